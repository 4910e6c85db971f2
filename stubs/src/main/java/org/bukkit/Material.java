// Stand-in for the Bukkit 1.8 API: the materials the plug-in and its configs name, with their 1.8 ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), LEAVES(18), WEB(30), TNT(46), FIRE(51), CHEST(54), ENDER_CHEST(130), TRAPPED_CHEST(146),
	FLINT_AND_STEEL(259), APPLE(260), BOW(261), ARROW(262), DIAMOND(264), IRON_SWORD(267), WOOD_SWORD(268), STONE_SWORD(272),
	BREAD(297), LEATHER_CHESTPLATE(299), IRON_CHESTPLATE(307), GOLDEN_APPLE(322), PAPER(339), FISHING_ROD(346), BED(355),
	COOKED_BEEF(364), ENDER_PEARL(368), BLAZE_ROD(369), EMERALD(388);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getTypeId() {
		return id;
	}
}
