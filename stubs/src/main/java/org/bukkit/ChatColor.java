// Stand-in for the Bukkit 1.8 API: the colour and format codes the plug-in uses.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char alt, String text) {
		return text.replaceAll(alt + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}
}
