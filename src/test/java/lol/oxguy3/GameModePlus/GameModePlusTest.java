package lol.oxguy3.GameModePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameModePlusTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	/**
	 * The folder named after a plugin is the data folder Server.load gives it, so a config written
	 * here is read on the next run.
	 */
	private Path write(String path, String yml) throws Exception {
		Path file = folder.getRoot().toPath().resolve(path + "/config.yml");
		Files.createDirectories(file.getParent());
		return Files.write(file, yml.getBytes());
	}

	// Loads and enables the named stand-ins and GameModePlus as Server.main does; returns what lines print.
	private String run(String lines, String... plugins) throws Exception {
		GameModePlus.permissionHandler = null;
		server = new Server(folder.getRoot());
		for (String plugin : plugins) {
			server.load(new FileInputStream("stubs/" + plugin + ".yml"));
		}
		server.load(getClass().getResourceAsStream("/plugin.yml"));
		server.enable();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Output is redirected only after enable, so the result holds command output alone.
		System.setOut(new PrintStream(out, true));
		for (String line : lines.split("\n")) {
			server.line(line);
		}
		System.setOut(stdout);
		return out.toString();
	}

	private GameMode mode(String name) {
		// An exact name matches that player alone, so bob is not mixed up with bobby.
		return server.matchPlayer(name).get(0).getGameMode();
	}

	@Test
	public void configIsCreatedSavedAndLoaded() throws Exception {
		Path config = folder.getRoot().toPath().resolve("GameModePlus/config.yml");
		run("");
		assertTrue(Files.exists(config));
		GameModePlus.config.setProperty("message_prefix", "[Mine]");
		server.disable();
		assertEquals("plugin_version: '0.1'\nmessage_prefix: '[Mine]'\npermissions: {force_superperms: false, ops_have_all_perms: true}\n"
				+ "logging: {log_commands: true, log_methods: false}\n", new String(Files.readAllBytes(config)));
		assertTrue(run("op alice\nalice: gmc").contains("[Mine] Your game mode"));
		write("GameModePlus", "plugin_version: '0.0'\nmessage_prefix: '[Old]'");
		assertTrue(run("op alice\nalice: gmc").contains("[Old] Your game mode"));
	}

	@Test
	public void gmsAndGmcSetTheSendersOrAnotherPlayersMode() throws Exception {
		// Console gmc bo matches both bob and bobby, yet only bob should turn creative. Carol
		// matches nobody, a bare console gms has no player, and two arguments make Server.line
		// print the usage.
		String out = run("op alice\nalice: gmc\nbob:\nbobby:\ngmc bo\nbob: gms\ngms carol\ngms\nalice: gms a b");
		assertEquals(GameMode.CREATIVE, mode("alice"));
		assertEquals(GameMode.CREATIVE, mode("bob"));
		assertEquals(GameMode.SURVIVAL, mode("bobby"));
		assertTrue(out.contains("Player not found."));
		assertTrue(out.contains("Only players can have their game mode changed."));
		assertTrue(out.contains("[alice] /gms [username]"));
	}

	@Test
	public void permissionsPluginDecidesUnlessSuperpermsAreForced() throws Exception {
		write("Permissions", "users: {bob: [gamemodeplus.creative]}");
		write("GameModePlus", "plugin_version: '0.1'\npermissions: {ops_have_all_perms: false}");
		// Bob holds only the creative node, so gms leaves him creative; op alice lacks the node
		// and, with ops_have_all_perms off, stays survival.
		run("bob: gmc\nbob: gms\nop alice\nalice: gmc", "Permissions");
		assertEquals(GameMode.CREATIVE, mode("bob"));
		assertEquals(GameMode.SURVIVAL, mode("alice"));
		write("GameModePlus", "plugin_version: '0.1'\npermissions: {force_superperms: true}");
		run("bob: gmc", "Permissions");
		assertEquals(GameMode.SURVIVAL, mode("bob"));
	}

	@Test
	public void helpListsTheRegisteredEntries() throws Exception {
		// split drops the empty piece after the last newline, so 6 counts printed lines.
		String out = run("help\nhelp GameModePlus", "Help");
		assertTrue(out.startsWith("/help GameModePlus - Help for all GMP commands\n/help GameModePlus"));
		assertEquals(6, out.split("\n").length);
	}
}
