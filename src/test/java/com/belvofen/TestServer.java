/*
 * Runs a server in a temporary folder with the plugin loaded from target/classes. It captures
 * everything the server prints, so a test can type a console line and get back only the new
 * output. withDatabase writes database.yml from the environment before starting, and query opens
 * its own JDBC connection on each call to read the bans table directly. Every await polls its
 * condition ten times a second and fails the test after 100 tries.
 */
package com.belvofen;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The stand-in server in a folder of its own, with the plug-in loaded from target/classes by its
 * plugin.yml. The database settings come from the environment, with the defaults of .ci/run.
 */
class TestServer {

	private static final String HOST = env("DB_HOST", "127.0.0.1");
	private static final String PORT = env("DB_PORT", "3306");
	private static final String NAME = env("DB_NAME", "ultrabans");
	static final String USER = env("DB_USER", "ultrabans");
	private static final String PASSWORD = env("DB_PASSWORD", "ultrabans");

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final StandInServer server;

	TestServer(File folder) throws Exception {
		// Autoflush is on, so each printed line is in the buffer before type reads it.
		server = new StandInServer(folder, new PrintStream(bytes, true, "UTF-8"));
		server.loadPlugin(new File("target/classes"));
	}

	// Points database.yml at MariaDB, then starts and waits for the table to be set up.
	static TestServer withDatabase(File folder) throws Exception {
		File config = new File(folder, "plugins/UltraBans/database.yml");
		config.getParentFile().mkdirs();
		// Only the password is single-quoted, so YAML keeps it a string even when it looks like a
		// number.
		Files.writeString(config.toPath(), "Host: " + HOST + "\nPort: " + PORT + "\nUsername: " + USER + "\nPassword: '" + PASSWORD + "'\nDatabaseName: " + NAME + "\n");
		TestServer server = new TestServer(folder);
		server.await("DATABASE IS SETUP!");
		return server;
	}

	String output() {
		return bytes.toString(StandardCharsets.UTF_8);
	}

	// Types a console line and returns what the server printed meanwhile.
	String type(String line) {
		// Only output printed before console returns is caught; anything a background thread
		// prints later falls into the next call's slice.
		int start = output().length();
		server.console(line);
		return output().substring(start);
	}

	void await(String text) throws Exception {
		await(() -> output().contains(text));
	}

	void stop() {
		server.stop();
	}

	// The row of a player's ban (bannedby, bannedmessage, bannedtime), once the write has landed.
	String[] awaitRow(String player) throws Exception {
		await(() -> row(player) != null);
		return row(player);
	}

	void awaitNoRow(String player) throws Exception {
		await(() -> row(player) == null);
	}

	private static String[] row(String player) throws Exception {
		// This is the same name-based UUID that the server gives a player without sign-in, so rows
		// can be found by player name.
		UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
		return query("SELECT bannedby, bannedmessage, bannedtime FROM bans WHERE uuidplayerbanned = ?", uuid.toString());
	}

	// The first row of the query, or null when there is none.
	static String[] query(String sql, String... params) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + NAME, USER, PASSWORD);
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				statement.setString(i + 1, params[i]);
			}
			// execute returns false for statements with no result set, such as DROP TABLE, and
			// these then give null.
			if (!statement.execute()) {
				return null;
			}
			ResultSet rs = statement.getResultSet();
			if (!rs.next()) {
				return null;
			}
			// Every column is read as a string, so COUNT(*) comes back as "0".
			String[] row = new String[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = rs.getString(i + 1);
			}
			return row;
		}
	}

	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (condition.call()) {
				return;
			}
			Thread.sleep(100);
		}
		// Reached after 100 polls 100 ms apart, which is about 10 seconds plus the time the checks
		// take.
		fail("Still waiting after 10 seconds");
	}

	private static String env(String name, String otherwise) {
		String value = System.getenv(name);
		return value == null ? otherwise : value;
	}
}
