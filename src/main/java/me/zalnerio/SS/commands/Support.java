/*
 * Runs a one-to-one support chat on a BungeeCord proxy. A player asks for help, a player holding
 * Support.get accepts them into one of five two-person rooms, and from then on chat from either
 * person is relayed only inside that room until one of them ends it. execute handles the three
 * command forms: the bare request, accept <name> and finish. The chat listener on(ChatEvent)
 * catches room members' chat and /support lines. The static lists Wait and Sup1 to Sup5 are the
 * only state and both methods share them; accept moves a player from Wait into the first room that
 * is not full, and finish, from either path, empties a room.
 */
package me.zalnerio.SS.commands;

import java.util.ArrayList;
import java.util.Collections;

import me.zalnerio.SS.main.Main;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * One class is both the Command and the Listener, so the waiting list and the rooms that the
 * command and the chat hook both read and change live in one place.
 */
public class Support extends Command implements Listener{

	/**
	 * The command name comes from the caller. The chat handler below only recognises lines whose
	 * first word is /support, so room members' commands are kept in the room only under that
	 * label.
	 */
	public Support(String name) {
		super(name);
		
	}

	/**
	 * Players who asked for support with a bare /support. A successful accept takes the player off;
	 * a request that finds all rooms busy stays here.
	 */
	public static ArrayList<ProxiedPlayer> Wait = new ArrayList<ProxiedPlayer>();
	/**
	 * Sup1 to Sup5 are the rooms. Each one is either empty or holds exactly [supporter, requester]
	 * in that order, because accept adds two entries at once and finish clears the whole list.
	 * Size 2 therefore means the room is full.
	 */
	public static ArrayList<ProxiedPlayer> Sup1 = new ArrayList<ProxiedPlayer>();
	public static ArrayList<ProxiedPlayer> Sup2 = new ArrayList<ProxiedPlayer>();
	public static ArrayList<ProxiedPlayer> Sup3 = new ArrayList<ProxiedPlayer>();
	public static ArrayList<ProxiedPlayer> Sup4 = new ArrayList<ProxiedPlayer>();
	/**
	 * Sup5 is tested last by accept, so it only fills when Sup1 to Sup4 each already hold two
	 * players.
	 */
	public static ArrayList<ProxiedPlayer> Sup5 = new ArrayList<ProxiedPlayer>();
	
	
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Only in-game players can use the command; a console sender just gets the error text.
		if(!(sender instanceof ProxiedPlayer)) {
			sender.sendMessage("§cDu musst ein Spieler sein, um diesen Befehl zu verwenden.");
		} else {
			ProxiedPlayer p = (ProxiedPlayer) sender;
			if(args.length == 0) {
				// Every online player with Support.get is told. If at least one was, the requester
				// is added to Wait once and confirmed once; otherwise no supporter is online.
				boolean told = false;
				// The loop includes the requester. A requester who holds Support.get sets told to
				// true alone and is then queued even if no other supporter is online.
				for(ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
					if(all.hasPermission("Support.get")) {
						all.sendMessage(Main.Prefix + "§aDer Spieler §6" + p.getName() + " §a benötigt Support!");
						told = true;
					}
				}
				if(!told) {
					p.sendMessage(Main.Prefix + "§aEs ist kein Supporter zurzeit Online!");
				} else {
					// Nothing stops repeats: running /support three times puts the same player in
					// Wait three times. The removeAll in accept later clears every copy at once.
					Wait.add(p);
					p.sendMessage(Main.Prefix + "Du hast erfolgreich Support angefordert!");
				}
			} else if(args.length == 2) {
				// A player without Support.get gets no reply at all, because this if has no else
				// branch.
				if(p.hasPermission("Support.get")) {
					if(args[0].equalsIgnoreCase("accept")) {
						// getPlayer returns null for a name that is not online. This check must
						// come first, or the Wait lookup and the messages below would act on null.
						if(!(BungeeCord.getInstance().getPlayer(args[1]) == null)) {
							// Only players who really asked are accepted. A name that is online
							// but not in Wait, for example one already taken into a room, gets the
							// "does not need support" reply.
							if(Wait.contains(BungeeCord.getInstance().getPlayer(args[1]))) {
								// The nested size checks pick the first room that does not hold
								// two players, in the order Sup1, Sup2, Sup3, Sup4, Sup5. Example:
								// Sup1 = [A, B] and Sup2 empty leads to the Sup2 branch, which
								// makes Sup2 = [supporter, requester].
								if(Sup1.size() == 2) {
									if(Sup2.size() == 2) {
										if(Sup3.size() == 2) {
											if(Sup4.size() == 2) {
												if(Sup5.size() == 2) {
													// When all five rooms are full, both sides are told
													// and the requester stays in Wait, so a later accept
													// after some room is finished can still take them.
													p.sendMessage(Main.Prefix + "§aSupport anfrage konnte nicht nagenommen werden da alle Support räume belegt sind!");
													BungeeCord.getInstance().getPlayer(args[1]).sendMessage(Main.Prefix + "§aSupport anfrage konnte nicht nagenommen werden da alle Support räume belegt sind!");
												} else {
													p.sendMessage(Main.Prefix + "§aDu hast erfolgreich den Support angenommen!");
													BungeeCord.getInstance().getPlayer(args[1]).sendMessage(Main.Prefix + "Deine Support anfrage wurde angenommen!");
													
													// The supporter is added before the requester, so
													// index 0 is always the supporter and index 1 the
													// requester. finish relies on exactly two entries to
													// find the other person.
													Sup5.add(p);
													Sup5.add(BungeeCord.getInstance().getPlayer(args[1]));
													// removeAll with a singleton drops every copy of the
													// requester, which covers the duplicate entries that
													// repeated /support calls leave in Wait.
													Wait.removeAll(Collections.singleton(BungeeCord.getInstance().getPlayer(args[1])));
												}
											} else {
												p.sendMessage(Main.Prefix + "§aDu hast erfolgreich den Support angenommen!");
												BungeeCord.getInstance().getPlayer(args[1]).sendMessage(Main.Prefix + "Deine Support anfrage wurde angenommen!");
												
												Sup4.add(p);
												Sup4.add(BungeeCord.getInstance().getPlayer(args[1]));
												Wait.removeAll(Collections.singleton(BungeeCord.getInstance().getPlayer(args[1])));
											}
										} else {
											p.sendMessage(Main.Prefix + "§aDu hast erfolgreich den Support angenommen!");
											BungeeCord.getInstance().getPlayer(args[1]).sendMessage(Main.Prefix + "Deine Support anfrage wurde angenommen!");
											
											Sup3.add(p);
											Sup3.add(BungeeCord.getInstance().getPlayer(args[1]));
											Wait.removeAll(Collections.singleton(BungeeCord.getInstance().getPlayer(args[1])));
										}
									} else {
										p.sendMessage(Main.Prefix + "§aDu hast erfolgreich den Support angenommen!");
										BungeeCord.getInstance().getPlayer(args[1]).sendMessage(Main.Prefix + "Deine Support anfrage wurde angenommen!");
										
										Sup2.add(p);
										Sup2.add(BungeeCord.getInstance().getPlayer(args[1]));
										Wait.removeAll(Collections.singleton(BungeeCord.getInstance().getPlayer(args[1])));
									}
								} else {
									p.sendMessage(Main.Prefix + "§aDu hast erfolgreich den Support angenommen!");
									BungeeCord.getInstance().getPlayer(args[1]).sendMessage(Main.Prefix + "Deine Support anfrage wurde angenommen!");
									
									Sup1.add(p);
									Sup1.add(BungeeCord.getInstance().getPlayer(args[1]));
									Wait.removeAll(Collections.singleton(BungeeCord.getInstance().getPlayer(args[1])));
								}
							} else {
								p.sendMessage(Main.Prefix + "§cDieser Spieler benötigt kein Support");
							}
						} else {
							p.sendMessage(Main.Prefix + "§cDieser Spieler ist nicht Online!");
						}
						
					} else {
						// A permitted player whose first word is not accept gets the usage text;
						// the text lists the three command forms.
						p.sendMessage(Main.Prefix + "Nutze entweder /Support oder /Support accept <name> oder /Support finish");
					}
				}
			} else if(args.length == 1) {
				// The rooms are searched in order and the first one containing the sender is
				// ended. The other member is found by position: if the sender is at index 0, the
				// partner is at index 1, and the reverse.
				if(args[0].equalsIgnoreCase("finish")) {
					if(Sup1.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						// == compares object identity, which works because the same player objects
						// that were added to the room are compared here.
						if(Sup1.get(0) == p) {
							Sup1.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							// Clearing the whole list frees the room at once, so accept sees size
							// 0 and can fill it again.
							Sup1.clear();
						} else {
							Sup1.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup1.clear();
						}
					} else if(Sup2.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup2.get(0) == p) {
							Sup2.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup2.clear();
						} else {
							Sup2.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup2.clear();
						}
					} else if(Sup3.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup3.get(0) == p) {
							Sup3.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup3.clear();
						} else {
							Sup3.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup3.clear();
						}
					} else if(Sup4.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup4.get(0) == p) {
							Sup4.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup4.clear();
						} else {
							Sup4.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup4.clear();
						}
					} else if(Sup5.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup5.get(0) == p) {
							Sup5.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup5.clear();
						} else {
							Sup5.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup5.clear();
						}
					} else {
						// A sender in no room only gets a notice, and no list changes.
						p.sendMessage(Main.Prefix + "Du bist in keinem Supportgespräch!");
					}
				} else {
					p.sendMessage(Main.Prefix + "Nutze entweder /Support oder /Support accept <name> oder /Support finish");
				}
			} else {
				// Three or more arguments are never valid and always get the usage text.
				p.sendMessage(Main.Prefix + "Nutze entweder /Support oder /Support accept <name> oder /Support finish");
			}
			
		}
	}
	
	/**
	 * Listens on every proxy chat event. Chat and /support lines from room members are swallowed
	 * and relayed only to the two people in that room; other commands run as usual.
	 */
	@EventHandler
	public void on(ChatEvent e) {
		ProxiedPlayer p = (ProxiedPlayer) e.getSender();
		// Commands also arrive as chat events. Only /support lines stay in the room, so a member is
		// neither queued nor booked into a second room; any other command is left to run.
		if(e.isCommand() && !e.getMessage().split(" ")[0].equalsIgnoreCase("/support")) {
			return;
		}
		// Relay example: with Sup1 = [A, B], B typing hi makes both A and B see Prefix + "B §6=>
		// hi". A room member's /support lines are relayed too, so "/support finish" is shown to
		// both before the room ends.
		if(Sup1.contains(p)) {
			// Cancelling keeps the message off the normal server chat.
			e.setCancelled(true);
			// If the room somehow held fewer than two entries, get(1) would throw. The message to
			// index 0 is already sent by then, and the catch only logs it, so the finish check
			// below still runs.
			try {
				Sup1.get(0).sendMessage(Main.Prefix + p.getName() + " §6=> " + e.getMessage());
				Sup1.get(1).sendMessage(Main.Prefix + p.getName() + " §6=> " + e.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// The whole message must equal "/support finish", ignoring case. "/support  finish"
			// with two spaces or with trailing text is only relayed and does not end the room.
			if(e.getMessage().equalsIgnoreCase("/support finish")) {
				// Inside the Sup1 block the first branch is the one that matches, because the
				// sender is in Sup1. The full chain repeats the finish logic from execute, because
				// a cancelled event is never dispatched as a command.
				if(Sup1.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup1.get(0) == p) {
						Sup1.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup1.clear();
					} else {
						Sup1.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup1.clear();
					}
				} else if(Sup2.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup2.get(0) == p) {
						Sup2.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup2.clear();
					} else {
						Sup2.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup2.clear();
					}
				} else if(Sup3.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup3.get(0) == p) {
						Sup3.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup3.clear();
					} else {
						Sup3.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup3.clear();
					}
				} else if(Sup4.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup4.get(0) == p) {
						Sup4.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup4.clear();
					} else {
						Sup4.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup4.clear();
					}
				} else if(Sup5.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup5.get(0) == p) {
						Sup5.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup5.clear();
					} else {
						Sup5.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup5.clear();
					}
				} else {
					p.sendMessage(Main.Prefix + "Du bist in keinem Supportgespräch!");
				}
			}
		}
		// These room blocks are separate ifs, not else-ifs. After a finish in Sup1 clears that
		// list, the later blocks check again and skip, because the sender is no longer in any
		// room.
		if(Sup2.contains(p)) {
			e.setCancelled(true);
			try {
				Sup2.get(0).sendMessage(Main.Prefix + p.getName() + " §6=> " + e.getMessage());
				Sup2.get(1).sendMessage(Main.Prefix + p.getName() + " §6=> " + e.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// Same exact-text test as for Sup1. Here the Sup2 branch is the one reached, since the
			// sender is a member of Sup2.
			if(e.getMessage().equalsIgnoreCase("/support finish")) {
				if(Sup1.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup1.get(0) == p) {
						Sup1.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup1.clear();
					} else {
						Sup1.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup1.clear();
					}
				} else if(Sup2.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup2.get(0) == p) {
						Sup2.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup2.clear();
					} else {
						Sup2.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup2.clear();
					}
				} else if(Sup3.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup3.get(0) == p) {
						Sup3.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup3.clear();
					} else {
						Sup3.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup3.clear();
					}
				} else if(Sup4.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup4.get(0) == p) {
						Sup4.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup4.clear();
					} else {
						Sup4.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup4.clear();
					}
				} else if(Sup5.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup5.get(0) == p) {
						Sup5.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup5.clear();
					} else {
						Sup5.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup5.clear();
					}
				} else {
					p.sendMessage(Main.Prefix + "Du bist in keinem Supportgespräch!");
				}
			}
		}
		// The Sup3 block follows the same steps as Sup1: cancel the line, relay it to both
		// members, then end the room on an exact finish.
		if(Sup3.contains(p)) {
			e.setCancelled(true);
			try {
				Sup3.get(0).sendMessage(Main.Prefix + p.getName() + " §6=> " + e.getMessage());
				Sup3.get(1).sendMessage(Main.Prefix + p.getName() + " §6=> " + e.getMessage());
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// The text is checked only after the relay, so both members still see the finish
				// line in the room chat before the end notice.
				if(e.getMessage().equalsIgnoreCase("/support finish")) {
					if(Sup1.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup1.get(0) == p) {
							Sup1.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup1.clear();
						} else {
							Sup1.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup1.clear();
						}
					} else if(Sup2.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup2.get(0) == p) {
							Sup2.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup2.clear();
						} else {
							Sup2.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup2.clear();
						}
					} else if(Sup3.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup3.get(0) == p) {
							Sup3.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup3.clear();
						} else {
							Sup3.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup3.clear();
						}
					} else if(Sup4.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup4.get(0) == p) {
							Sup4.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup4.clear();
						} else {
							Sup4.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup4.clear();
						}
					} else if(Sup5.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup5.get(0) == p) {
							Sup5.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup5.clear();
						} else {
							Sup5.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup5.clear();
						}
					} else {
						p.sendMessage(Main.Prefix + "Du bist in keinem Supportgespräch!");
					}
				}
			}
		// The Sup4 block has the same relay-then-finish order. A sender who reached here was not
		// in Sup1 to Sup3 when those checks ran.
		if(Sup4.contains(p)) {
			e.setCancelled(true);
			try {
				Sup4.get(0).sendMessage(Main.Prefix + p.getName() + " §6=> " + e.getMessage());
				Sup4.get(1).sendMessage(Main.Prefix + p.getName() + " §6=> " + e.getMessage());
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				if(e.getMessage().equalsIgnoreCase("/support finish")) {
					if(Sup1.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup1.get(0) == p) {
							Sup1.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup1.clear();
						} else {
							Sup1.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup1.clear();
						}
					} else if(Sup2.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup2.get(0) == p) {
							Sup2.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup2.clear();
						} else {
							Sup2.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup2.clear();
						}
					} else if(Sup3.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup3.get(0) == p) {
							Sup3.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup3.clear();
						} else {
							Sup3.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup3.clear();
						}
					} else if(Sup4.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup4.get(0) == p) {
							Sup4.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup4.clear();
						} else {
							Sup4.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup4.clear();
						}
					} else if(Sup5.contains(p)) {
						p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						if(Sup5.get(0) == p) {
							Sup5.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup5.clear();
						} else {
							Sup5.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
							Sup5.clear();
						}
					} else {
						p.sendMessage(Main.Prefix + "Du bist in keinem Supportgespräch!");
					}
				}
			}
		// The Sup5 block is the last room. A sender in no room leaves on() with the event
		// untouched, so ordinary chat and the /support request go through as usual.
		if(Sup5.contains(p)) {
			e.setCancelled(true);
			try {
				Sup5.get(0).sendMessage(Main.Prefix + p.getName() + " §6=> " + e.getMessage());
				Sup5.get(1).sendMessage(Main.Prefix + p.getName() + " §6=> " + e.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// If this matches, the chain below ends Sup5, clears it and tells both members.
			if(e.getMessage().equalsIgnoreCase("/support finish")) {
				if(Sup1.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup1.get(0) == p) {
						Sup1.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup1.clear();
					} else {
						Sup1.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup1.clear();
					}
				} else if(Sup2.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup2.get(0) == p) {
						Sup2.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup2.clear();
					} else {
						Sup2.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup2.clear();
					}
				} else if(Sup3.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup3.get(0) == p) {
						Sup3.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup3.clear();
					} else {
						Sup3.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup3.clear();
					}
				} else if(Sup4.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup4.get(0) == p) {
						Sup4.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup4.clear();
					} else {
						Sup4.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup4.clear();
					}
				} else if(Sup5.contains(p)) {
					p.sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
					if(Sup5.get(0) == p) {
						Sup5.get(1).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup5.clear();
					} else {
						Sup5.get(0).sendMessage(Main.Prefix + "Das Support gespräch wurde beendet!");
						Sup5.clear();
					}
				} else {
					p.sendMessage(Main.Prefix + "Du bist in keinem Supportgespräch!");
				}
			}
		}
		
	}

}
