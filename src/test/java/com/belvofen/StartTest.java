/*
 * Starts the plugin in two ways. Without database.yml it writes a file of empty defaults, logs
 * that the database is not set up and still answers commands. With settings it creates an empty
 * bans table and, on stop, releases its database connection.
 */
package com.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

	@TempDir
	File folder;

	@Test
	void startWithoutSettingsWritesThemAndRegistersTheCommands() throws Exception {
		TestServer server = new TestServer(folder);
		server.await("[SEVERE] [UltraBans] DATABASE IS NOT SETUP! PLEASE CHECK THE CONFIG!");
		// CommandManager starts first; the second test expects the services to stop in the reverse
		// order.
		assertTrue(server.output().contains("Starting service: CommandManager\n[INFO] [UltraBans] Starting service: SQLDatabaseMananger\n"));
		assertEquals("Host: ''\nPort: 3306\nUsername: ''\nPassword: ''\nDatabaseName: ''\n",
				Files.readString(new File(folder, "plugins/UltraBans/database.yml").toPath()));
		assertEquals("NO BANS!\n", server.type("banlist"));
		assertEquals("Incorrect Augruments!\n", server.type("ban"));
		assertEquals("Incorrect Augruments!\n", server.type("tempban"));
		assertEquals("Incorrect Augruments!\n", server.type("unban"));
		server.stop();
	}

	@Test
	void startWithSettingsCreatesTheTableAndStopClosesTheConnection() throws Exception {
		TestServer.query("DROP TABLE IF EXISTS bans");
		TestServer server = TestServer.withDatabase(folder);
		assertEquals("0", TestServer.query("SELECT COUNT(*) FROM bans")[0]);
		server.stop();
		assertTrue(server.output().contains("Stopping service: SQLDatabaseMananger\n[INFO] [UltraBans] Stopping service: CommandManager\n"));
		assertTrue(Files.readString(new File(folder, "plugins/UltraBans/database.yml").toPath()).contains("Username: " + TestServer.USER + "\n"));
		// Counts the test user's connections other than this query's own, and polls so that a
		// connection closing just after stop returns still passes.
		TestServer.await(() -> TestServer.query("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = ? AND ID <> CONNECTION_ID()", TestServer.USER)[0].equals("0"));
	}
}
