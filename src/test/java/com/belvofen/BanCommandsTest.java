/*
 * Runs the ban, tempban, unban and banlist commands as console lines through TestServer and checks
 * both the printed replies and the rows of the bans table. Each test starts from a dropped table
 * and a new server in its own temporary folder, and stops that server afterwards. A row may land
 * after the reply is printed, so rows are read through awaitRow or awaitNoRow, which poll.
 */
package com.belvofen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job as an admin runs it at the console or as a player, against MariaDB.
 */
class BanCommandsTest {

	/**
	 * Two two-digit fields and a four-digit year split by slashes, then a time made of three
	 * two-digit fields.
	 */
	private static final String DATE = "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d";

	@TempDir
	File folder;

	private TestServer server;

	@BeforeEach
	void start() throws Exception {
		// Dropped before the server starts, so the plugin creates the table anew and every count
		// starts at zero.
		TestServer.query("DROP TABLE IF EXISTS bans");
		server = TestServer.withDatabase(folder);
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	@Test
	void banKicksTheTargetAndStoresTheBan() throws Exception {
		server.type("join Steve");
		String answer = server.type("ban Steve grief again");
		// The message is rebuilt word by word with a space after each word, hence the trailing
		// space in "grief again "; the appeal code may be any digits.
		assertTrue(answer.matches("Steve was kicked: BANNED BY: CONSOLE\nMESSAGE: grief again \nTIME: FOREVER\nAPPEAL CODE: \\d+\n"
				+ "You have banned Steve forever!\n"), answer);
		assertArrayEquals(new String[] { "CONSOLE", "grief again ", "FOREVER" }, server.awaitRow("Steve"));
		assertEquals("Steve is already banned!\n", server.type("ban Steve"));
		assertEquals("Incorrect Augruments!\n", server.type("ban"));
		assertEquals("1", TestServer.query("SELECT COUNT(*) FROM bans")[0]);
	}

	@Test
	void tempbanHoldsUntilNowPlusTheChainedTime() throws Exception {
		long before = System.currentTimeMillis();
		String answer = server.type("tempban Alex d:1h:2m:30s:15 spam");
		long after = System.currentTimeMillis();
		assertTrue(answer.matches("You have banned Alex utill " + DATE + "!\n"), answer);
		String[] row = server.awaitRow("Alex");
		// d:1h:2m:30s:15 is a day, 2 hours, 30 minutes and 15 seconds: 86,400,000 + 7,200,000 +
		// 1,800,000 + 15,000 = 95,415,000 ms.
		long length = 86_400_000L + 7_200_000L + 1_800_000L + 15_000L;
		long until = Long.parseLong(row[2]);
		// The ban starts somewhere between the two clock readings, so its stored end must fall
		// inside that window shifted by the length.
		assertTrue(until >= before + length && until <= after + length, row[2]);
		assertEquals("spam ", row[1]);
		assertEquals("Incorrect Augruments!\n", server.type("tempban Alex"));
	}

	@Test
	void unbanRemovesTheBanFromMemoryAndTable() throws Exception {
		server.type("ban Steve");
		server.awaitRow("Steve");
		assertEquals("You have unbanned player, Steve\n", server.type("unban Steve"));
		server.awaitNoRow("Steve");
		assertEquals("Steve is not banned!\n", server.type("unban Steve"));
	}

	@Test
	void banlistNamesEachBan() throws Exception {
		assertEquals("NO BANS!\n", server.type("banlist"));
		server.type("ban Steve");
		server.type("tempban Alex h:1");
		String list = server.type("banlist");
		assertTrue(list.startsWith("VIEWING PAGE 1 OUT OF 1\n"), list);
		assertTrue(list.contains("Steve is banned forever!\n"), list);
		// (?s) lets .* span lines, so Alex's entry may sit anywhere in the list.
		assertTrue(list.matches("(?s).*Alex is banned until " + DATE + "!\n.*"), list);
	}

	@Test
	void banlistPagesHoldFiveBans() throws Exception {
		for (int i = 1; i <= 5; i++) {
			server.type("ban Player" + i);
		}
		assertTrue(server.type("banlist").startsWith("VIEWING PAGE 1 OUT OF 1\n"));
		assertEquals("Index must be below 1 and higher than 0!\n", server.type("banlist 2"));
		assertEquals("Index must be below 1 and higher than 0!\n", server.type("banlist 0"));
		// A page past the last, page 0 and a non-number all get the same refusal.
		assertEquals("Index must be below 1 and higher than 0!\n", server.type("banlist two"));
		server.type("ban Player6");
		String second = server.type("banlist 2");
		// Five bans fill a page, so one ban moves onto page 2 alone; which player that is stays
		// open.
		assertTrue(second.matches("VIEWING PAGE 2 OUT OF 2\nPlayer\\d is banned forever!\n\n"), second);
	}

	@Test
	void joiningKicksTheBannedAndLiftsAnExpiredTempban() throws Exception {
		server.type("ban Steve");
		// s:0 ends the ban at once, so it has already expired when Alex joins.
		server.type("tempban Alex s:0");
		server.awaitRow("Alex");
		String steve = server.type("join Steve");
		// Without a reason the message is the default one, with no trailing space.
		assertTrue(steve.matches("Steve was kicked: BANNED BY: CONSOLE\nMESSAGE: The Ban Hammer has spoken!\nTIME: FOREVER\nAPPEAL CODE: \\d+\n"), steve);
		assertEquals("Alex joined the game\n", server.type("join Alex"));
		server.awaitNoRow("Alex");
		assertEquals("Alex is not banned!\n", server.type("unban Alex"));
	}

	@Test
	void bansAreLoadedAgainAfterARestart() throws Exception {
		server.type("ban Steve");
		server.awaitRow("Steve");
		server.stop();
		server = TestServer.withDatabase(folder);
		assertTrue(server.type("join Steve").startsWith("Steve was kicked: BANNED BY: CONSOLE\n"));
		assertTrue(server.type("banlist").contains("Steve is banned forever!\n"));
	}

	@Test
	void onlyTheConsoleAndOpsMayBan() throws Exception {
		server.type("op Alex");
		server.type("join Alex");
		server.type("join Eve");
		assertEquals("To Alex: You have banned Bob forever!\n", server.type("as Alex /ban Bob"));
		// bannedby holds the name of the player who typed the command.
		assertArrayEquals(new String[] { "Alex", "The Ban Hammer has spoken!", "FOREVER" }, server.awaitRow("Bob"));
		assertEquals("To Eve: You don't have permission to use this command!\n", server.type("as Eve /ban Carl"));
		assertEquals("Carl is not banned!\n", server.type("unban Carl"));
	}
}
