// Stand-in for the host's start: loads the plug-in whose plugin.yml is on the class path, with its data folder in
// plugins/, and reads console lines: join NAME [PERMISSION...], quit NAME, NAME: TEXT, wait SECONDS (in real time), a command, stop.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.Server;

public class Main {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.tickMillis = 50;
		server.load(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while (!server.stopped && (line = in.readLine()) != null) {
			String[] words = line.trim().split(" +");
			if (line.trim().isEmpty()) {
				continue;
			} else if (line.trim().equals("stop")) {
				server.shutdown();
			} else if (words[0].equals("join") && words.length > 1) {
				server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
			} else if (words[0].equals("quit") && server.getPlayer(words[1]) != null) {
				server.quit(server.getPlayer(words[1]));
			} else if (words[0].equals("wait")) {
				server.runSeconds(Integer.parseInt(words[1]));
			} else if (words[0].endsWith(":") && server.getPlayer(words[0].substring(0, words[0].length() - 1)) != null) {
				server.getPlayer(words[0].substring(0, words[0].length() - 1)).chat(line.substring(line.indexOf(':') + 1).trim());
			} else {
				server.dispatchCommand(server.getConsoleSender(), line);
			}
		}
	}
}
