/*
 * Stand-in for the BungeeCord proxy, the host program that loads this plugin; it is not the proxy.
 * It has no network and no game servers: it loads the plugin jars of one folder with the real
 * API's PluginManager, holds the console and the online players, prints "<name>: <text>" for each
 * message one of them is sent, and reads their chat lines from standard input. Only the members
 * that the plugin and the API call answer; every other one throws UnsupportedOperationException.
 */
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {

	public final PluginManager pluginManager;
	private final Logger logger = Logger.getLogger("BungeeCord");
	private final CommandSender console = sender(CommandSender.class, "CONSOLE", Collections.<String>emptySet());
	/** Online players by lower-case name, in the order they joined. */
	private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
	private final ProxyConfig config = (ProxyConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { ProxyConfig.class }, (self, method, args) -> {
				// isLogCommands always answers false here, so command lines are never logged; the
				// real proxy reads it from its configuration.
				if (method.getName().equals("isLogCommands")) {
					return false;
				}
				throw new UnsupportedOperationException(method.getName());
			});

	/** Starts the stand-in and loads and enables the plugin jars of the folder. */
	public BungeeCord(File pluginsFolder) {
		ProxyServer.setInstance(this);
		pluginManager = new PluginManager(this);
		pluginManager.detectPlugins(pluginsFolder);
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	/** Usage: BungeeCord PLUGINS_FOLDER, then one line of standard input at a time, as in line(). */
	public static void main(String[] args) throws IOException {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		BungeeCord proxy = new BungeeCord(new File(args.length > 0 ? args[0] : "plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			proxy.line(line);
		}
	}

	/**
	 * "join NAME [PERMISSION ...]" brings a player online, "console COMMAND" runs a command as the
	 * console, and "NAME TEXT" is that player's chat line.
	 */
	public void line(String line) {
		String[] words = line.trim().split(" +", 2);
		if (words[0].equals("join") && words.length == 2) {
			String[] join = words[1].split(" +");
			Set<String> permissions = new HashSet<>(Arrays.asList(join).subList(1, join.length));
			players.put(join[0].toLowerCase(Locale.ROOT), sender(ProxiedPlayer.class, join[0], permissions));
		} else if (words[0].equals("console") && words.length == 2) {
			pluginManager.dispatchCommand(console, words[1]);
		} else if (getPlayer(words[0]) != null && words.length == 2) {
			chat(getPlayer(words[0]), words[1]);
		} else if (!words[0].isEmpty()) {
			System.out.println("Unknown player or line: " + line);
		}
	}

	/**
	 * Sends a chat line as the proxy does: a ChatEvent first; if no listener cancels it, a command
	 * is dispatched as the player's, a command that no plugin registered is printed as handed to
	 * the game server, and any other line reaches every online player, standing in for the game
	 * server's chat.
	 */
	private void chat(ProxiedPlayer player, String message) {
		ChatEvent event = pluginManager.callEvent(new ChatEvent(player, null, message));
		if (event.isCancelled()) {
			return;
		}
		if (message.startsWith("/")) {
			if (!pluginManager.dispatchCommand(player, message.substring(1))) {
				System.out.println("To the game server from " + player.getName() + ": " + message);
			}
		} else {
			for (ProxiedPlayer all : getPlayers()) {
				all.sendMessage("<" + player.getName() + "> " + message);
			}
		}
	}

	/** A console or player that prints what it is sent and has the given permissions. */
	private static <T extends CommandSender> T sender(Class<T> type, String name, Set<String> permissions) {
		return type.cast(Proxy.newProxyInstance(BungeeCord.class.getClassLoader(), new Class<?>[] { type },
				(self, method, args) -> {
					switch (method.getName()) {
					case "getName":
					case "toString":
						return name;
					case "hasPermission":
						return permissions.contains(args[0]);
					case "equals":
						return self == args[0];
					case "hashCode":
						return System.identityHashCode(self);
					case "sendMessage":
						if (args[0] instanceof String) {
							System.out.println(name + ": " + args[0]);
							return null;
						}
					}
					throw new UnsupportedOperationException(method.getName());
				}));
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		return players.values();
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		return players.get(name.toLowerCase(Locale.ROOT));
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CommandSender getConsole() {
		return console;
	}

	@Override
	public Collection<String> getDisabledCommands() {
		// Always empty here, so no command is blocked; the real proxy returns the disabled
		// commands of its configuration.
		return Collections.emptySet();
	}

	@Override
	public ProxyConfig getConfig() {
		return config;
	}

	@Override
	public String getName() {
		// Throws here, as getVersion does; the real proxy returns its name and version.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getTranslation(String name, Object... args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ProxiedPlayer getPlayer(UUID uuid) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, ServerInfo> getServers() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo getServerInfo(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ConfigurationAdapter getConfigurationAdapter() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setConfigurationAdapter(ConfigurationAdapter adapter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReconnectHandler getReconnectHandler() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setReconnectHandler(ReconnectHandler handler) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stop() {
		// Throws here; the real proxy shuts down.
		throw new UnsupportedOperationException();
	}

	@Override
	public void stop(String reason) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void registerChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unregisterChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<String> getChannels() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getGameVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getProtocolVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public File getPluginsFolder() {
		throw new UnsupportedOperationException();
	}

	@Override
	public TaskScheduler getScheduler() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getOnlineCount() {
		// Throws here; the real proxy returns how many players are connected.
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(String message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent... message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<ProxiedPlayer> matchPlayer(String match) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Title createTitle() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Unsafe unsafe() {
		throw new UnsupportedOperationException();
	}
}
