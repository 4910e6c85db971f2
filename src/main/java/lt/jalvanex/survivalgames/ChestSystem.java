/*
 * Fills chest inventories with random entries from the Chest-settings.Tier1-items or Tier2-items
 * list in chests.yml. The number of draws comes from the matching amount setting, and ender chests
 * take enderchest-amount with the tier 2 list.
 */
package lt.jalvanex.survivalgames;

import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ChestSystem {
	Main plugin;
	Random random = new Random();

	public ChestSystem(Main p) {
		plugin = p;
	}

	public Integer getType() {
		return plugin.chest.getCustomConfig().getBoolean("Custom-Chests.enable") ? 1 : 0;
	}

	public void fillTier1(Inventory inv) {
		fill(inv, "Tier1-items", plugin.chest.getCustomConfig().getInt("Chest-settings.tier1-amount"));
	}

	public void fillTier2(Inventory inv, boolean enderChest) {
		fill(inv, "Tier2-items", plugin.chest.getCustomConfig().getInt(enderChest ? "Chest-settings.enderchest-amount" : "Chest-settings.tier2-amount"));
	}

	private void fill(Inventory inv, String tier, int amount) {
		List<String> items = plugin.chest.getCustomConfig().getStringList("Chest-settings." + tier);
		// Each draw picks a random slot, so a repeated slot is overwritten and fewer than amount
		// stacks may remain. An empty item list makes nextInt(0) throw.
		for (int i = 0; i < amount; i++) {
			inv.setItem(random.nextInt(inv.getSize()), toItem(items.get(random.nextInt(items.size()))));
		}
	}

	// "MATERIAL:amount"
	public ItemStack toItem(String s) {
		String[] item = s.split(":");
		// For example, "BREAD:3" gives 3 bread; an unknown material name, a missing colon or a
		// non-numeric amount throws.
		return new ItemStack(Material.valueOf(item[0]), Integer.parseInt(item[1]));
	}
}
