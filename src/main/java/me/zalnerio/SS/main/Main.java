/*
 * A BungeeCord plugin that, on enable, logs startup messages to the proxy console and registers
 * Support as both a command and an event listener.
 */
package me.zalnerio.SS.main;

import me.zalnerio.SS.commands.Support;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin {
	public static String Prefix = "§b[§aSupportSystem§b] §a";

	@Override
	public void onEnable() {
		getProxy().getConsole().sendMessage("§aDas Plugin wurde von Alex Beispiel gecoded!");
		getProxy().getConsole().sendMessage("§aDas SupportSystem startet...");

		BungeeCord.getInstance().pluginManager.registerCommand(this, new Support("Support"));
		// This is a second Support instance, separate from the command object, so instance fields
		// are not shared between them.
		BungeeCord.getInstance().pluginManager.registerListener(this, new Support("Support"));

		getProxy().getConsole().sendMessage("§aDas SupportSystem hat gestartet!");
	}

}
