/*
 * Runs the support plugin end to end: start() sends standard output into a shared buffer, builds
 * the BungeeCord proxy from the plugin folder and keeps the startup lines. Each test then feeds
 * typed lines through send(), which calls proxy.line() and returns only what was printed since the
 * last read. The buffer, the proxy and the startup lines are static state that every test uses,
 * and leave() takes the players offline after each test.
 */
package me.zalnerio.SS;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.BungeeCord;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loads the packaged plugin jar into the stand-in proxy, as the start command does, and drives it
 * with the lines a user types. The proxy takes one instance per JVM, so all tests share it; each
 * test ends the sessions it opens, and its players go offline after it.
 */
public class SupportIT {

	/**
	 * Prefix of every plugin message, so the expected lines below are built from it rather than
	 * written out in full.
	 */
	private static final String P = "§b[§aSupportSystem§b] §a";
	private static final String ENDED = P + "Das Support gespräch wurde beendet!";
	private static final String USAGE = P + "Nutze entweder /Support oder /Support accept <name> oder /Support finish";
	/**
	 * Collects everything any sender prints; printed() empties it after each read.
	 */
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private static BungeeCord proxy;
	/**
	 * Startup output, captured once because enabling happens only when the proxy is built.
	 */
	private static List<String> started;

	@BeforeClass
	public static void start() throws UnsupportedEncodingException {
		// Must come before the proxy is built, or the plugin's enable messages would go to the
		// real console and never be captured.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// The "plugins" system property must name the folder holding the packaged jar; without it,
		// new File(null) throws NullPointerException.
		proxy = new BungeeCord(new File(System.getProperty("plugins")));
		started = printed();
	}

	@After
	public void leave() {
		// getPlayers() is the values view of the proxy's player map, so clearing it removes the
		// players themselves; the plugin's own state is not reset.
		proxy.getPlayers().clear();
	}

	/** Feeds the lines to the proxy as its standard input would and returns what it printed. */
	private static List<String> send(String... lines) {
		for(String line : lines) {
			// Each line is handled at once, so its messages are already in the buffer when the
			// loop ends.
			proxy.line(line);
		}
		return printed();
	}

	private static List<String> printed() {
		try {
			String text = out.toString("UTF-8");
			out.reset();
			// The reset lets the next call see only new output; an empty buffer gives an empty
			// list, because "".split("\n") would give one empty string.
			return text.isEmpty() ? Arrays.<String>asList() : Arrays.asList(text.split("\n"));
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void startEnablesThePluginWithItsCommandAndListener() {
		assertEquals(Arrays.asList(
				"CONSOLE: §aDas Plugin wurde von Alex Beispiel gecoded!",
				"CONSOLE: §aDas SupportSystem startet...",
				"CONSOLE: §aDas SupportSystem hat gestartet!"), started);
		// Exactly one registered command has the key "support".
		assertEquals(1, proxy.pluginManager.getCommands().stream().filter(c -> c.getKey().equals("support")).count());
	}

	@Test
	public void requestTellsEachSupporterOnceAndQueuesTheRequesterOnce() {
		assertEquals(Arrays.asList(
				"Sup1: " + P + "§aDer Spieler §6Req §a benötigt Support!",
				"Sup2: " + P + "§aDer Spieler §6Req §a benötigt Support!",
				"Req: " + P + "Du hast erfolgreich Support angefordert!",
				"Sup2: " + P + "§aDu hast erfolgreich den Support angenommen!",
				"Req: " + P + "Deine Support anfrage wurde angenommen!",
				"Sup2: " + P + "Req §6=> /support finish",
				"Req: " + P + "Req §6=> /support finish",
				"Req: " + ENDED,
				"Sup2: " + ENDED),
				send("join Req", "join Sup1 Support.get", "join Sup2 Support.get", "Req /support",
						"Sup2 /support accept Req", "Req /support finish"));
	}

	@Test
	public void requestWithNoSupporterOnlineIsNotQueued() {
		assertEquals(Arrays.asList(
				"Lone: " + P + "§aEs ist kein Supporter zurzeit Online!"),
				send("join Lone", "Lone /support"));
		// Lone was never queued, so Late's accept finds nothing to take.
		assertEquals(Arrays.asList(
				"Late: " + P + "§cDieser Spieler benötigt kein Support"),
				send("join Late Support.get", "Late /support accept Lone"));
	}

	@Test
	public void acceptedPlayerIsOffTheQueueAndChatsInOneRoomOnly() {
		send("join Alice", "join Sup3 Support.get", "join Sup4 Support.get", "Alice /support",
				"Sup3 /support accept Alice");
		// Alice is off the queue, her chat goes only to her room, and an unregistered command is
		// passed to the game server.
		assertEquals(Arrays.asList(
				"Sup4: " + P + "§cDieser Spieler benötigt kein Support",
				"Sup3: " + P + "Alice §6=> hallo",
				"Alice: " + P + "Alice §6=> hallo",
				"To the game server from Alice: /list"),
				send("Sup4 /support accept Alice", "Alice hallo", "Alice /list"));
		// After the finish, Sup3's plain chat reaches all three online players again.
		assertEquals(Arrays.asList(
				"Sup3: " + P + "Sup3 §6=> /support finish",
				"Alice: " + P + "Sup3 §6=> /support finish",
				"Sup3: " + ENDED,
				"Alice: " + ENDED,
				"Alice: <Sup3> frei",
				"Sup3: <Sup3> frei",
				"Sup4: <Sup3> frei"),
				send("Sup3 /support finish", "Sup3 frei"));
	}

	@Test
	public void acceptRefusesUnknownAndUnaskedPlayersAndNonSupporters() {
		// Quiet lacks Support.get, so its accept prints nothing and only two lines appear.
		assertEquals(Arrays.asList(
				"Helper: " + P + "§cDieser Spieler ist nicht Online!",
				"Helper: " + P + "§cDieser Spieler benötigt kein Support"),
				send("join Helper Support.get", "join Quiet", "Helper /support accept Nobody",
						"Helper /support accept Quiet", "Quiet /support accept Helper"));
	}

	@Test
	public void fiveBusyRoomsRefuseASixthSessionUntilOneIsFree() {
		// Fills all five rooms, one supporter and one requester each.
		for(int i = 1; i <= 5; i++) {
			send("join S" + i + " Support.get", "join R" + i, "R" + i + " /support", "S" + i + " /support accept R" + i);
		}
		send("join S6 Support.get", "join R6", "R6 /support");
		String busy = P + "§aSupport anfrage konnte nicht nagenommen werden da alle Support räume belegt sind!";
		assertEquals(Arrays.asList("S6: " + busy, "R6: " + busy), send("S6 /support accept R6"));
		// Freeing R3's room lets S6 take R6 on the next accept.
		send("R3 /support finish");
		assertEquals(Arrays.asList(
				"S6: " + P + "§aDu hast erfolgreich den Support angenommen!",
				"R6: " + P + "Deine Support anfrage wurde angenommen!",
				"S6: " + P + "R6 §6=> im Raum",
				"R6: " + P + "R6 §6=> im Raum"),
				send("S6 /support accept R6", "R6 im Raum"));
		for(int i : new int[] {1, 2, 4, 5, 6}) {
			send("S" + i + " /support finish");
		}
		// S1 already finished, so R1 is in no session.
		assertEquals(Arrays.asList("R1: " + P + "Du bist in keinem Supportgespräch!"), send("R1 /support finish"));
	}

	@Test
	public void wrongFormsGetTheUsageLine() {
		assertEquals(Arrays.asList(
				"Usr: " + USAGE,
				"Usr: " + USAGE,
				"Usr: " + USAGE,
				"CONSOLE: §cDu musst ein Spieler sein, um diesen Befehl zu verwenden."),
				send("join Usr Support.get", "Usr /support x", "Usr /support a b", "Usr /support a b c",
						"console support"));
	}
}
