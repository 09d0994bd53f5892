/*
 * Drives the plug-in end to end: each test builds a fresh CraftServer that enables it, feeds it
 * console lines (join, move, vanish, effect, as, or a command), and checks what was printed.
 * System.out is swapped for a buffer before each test and put back after, and run empties that
 * buffer each time, so each assertion sees only the output of its own lines. A player's cape is
 * read back from the "capes" metadata. Permissions are given by listing them after the name on a
 * join line, and "op" there makes the player an operator.
 */
package pl.valrazo.capes;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in on the stand-in server, which loads it from plugin.yml. */
class CapesTest
{
	/**
	 * Kept so tearDown can put the console back; without it the test runner would keep printing
	 * into a dead buffer.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Must match the data folder CraftServer hands the plug-in, which is plugins/ plus the name in
	 * plugin.yml.
	 */
	private final File config = new File("plugins/ParticleCapes/config.yml");
	private CraftServer server;

	@BeforeEach
	void setUp() throws Exception
	{
		// Each test starts with no file, so the plug-in writes its bundled config unless start is
		// given yml; a file left by an earlier test would change which cape is given.
		config.delete();
		// Autoflush pushes every println into out at once, and UTF-8 keeps the § and ♪ characters
		// intact for run to decode.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@AfterEach
	void tearDown()
	{
		System.setOut(stdout);
	}

	/** Writes config.yml unless yml is null, starts the server, runs the lines; returns what was printed. */
	private String start(boolean vault, String yml, String... lines) throws Exception
	{
		// With null the file is left as it is: absent after setUp, or as an earlier start in the
		// same test left it.
		if (yml != null)
			writeConfig(yml);
		// Each start makes a new server, which registers itself with Bukkit and enables a new
		// plug-in instance, so earlier players and permissions are gone.
		server = new CraftServer(vault);
		return run(lines);
	}

	private String run(String... lines) throws Exception
	{
		for (String line : lines)
			server.run(line);
		String printed = new String(out.toByteArray(), UTF_8);
		// Emptied so the next call returns only the output of its own lines.
		out.reset();
		return printed;
	}

	private void writeConfig(String yml) throws Exception
	{
		// The folder may not exist yet if the plug-in has not been enabled in this working
		// directory.
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), yml.getBytes(UTF_8));
	}

	private String cape(String player)
	{
		// getOfflinePlayer gives one CraftPlayer per name, and that object is a Player, so the
		// cast works even for a name that never joined; such a player has no metadata.
		List<MetadataValue> capes = ((Player) Bukkit.getOfflinePlayer(player)).getMetadata("capes");
		// Only the first value is read, as text, so "TOTEM" for an admin's cape and null when the
		// player has none.
		return capes.isEmpty() ? null : capes.get(0).value().toString();
	}

	@Test
	void enableHooksVaultWritesConfigAndRegistersCommandAndListeners() throws Exception
	{
		String log = start(true, null);
		assertEquals(12, Main.version);
		assertTrue(log.contains("Vault hooked, commands enabled!") && log.contains("ParticleCaps v1.0 has been enabled!"), log);
		assertTrue(config.exists());
		// No new start here: the command runs on the server started just above.
		assertTrue(run("cape help").contains("/capes list"));
		// Without Vault the server registers no Permission service, and the plug-in reports that
		// instead.
		assertTrue(start(false, null).contains("Vault not hooked"));
	}

	@Test
	void noneUnknownAndMissingAdminsCape() throws Exception
	{
		// The three starts show that NONE gives no cape and no error, while an unknown name or a
		// missing key falls back to TOTEM with an "incorrect" message.
		String log = start(true, "configVersion: 3\nAdmins_capes: NONE\n", "join Ann op");
		assertNull(cape("Ann"));
		assertFalse(log.contains("incorrect"));
		log = start(true, "configVersion: 3\nAdmins_capes: sparkles\n", "join Ann op");
		assertEquals("TOTEM", cape("Ann"));
		assertTrue(log.contains("§4Value of 'Admins_capes' in config is incorrect"), log);
		log = start(true, "configVersion: 3\n", "join Ann op");
		assertEquals("TOTEM", cape("Ann"));
		assertTrue(log.contains("incorrect"));
	}

	@Test
	void oldConfigIsReplacedByTheBundledOne() throws Exception
	{
		// A configVersion of 2 counts as old, so the bundled file overwrites it; the FLAME setting
		// is lost and Ann gets TOTEM.
		String log = start(true, "configVersion: 2\nAdmins_capes: FLAME\n", "join Ann op");
		assertTrue(log.contains("Found old config, installing new one.."));
		assertEquals("TOTEM", cape("Ann"));
		assertTrue(new String(Files.readAllBytes(config.toPath()), UTF_8).contains("configVersion: 3"));
	}

	@Test
	void joinGivesAdminsOrPermissionCapeAndDropsTheOldOne() throws Exception
	{
		// Ann's capes.admin outweighs her capes.flame, Bob holding both flame and heart ends with
		// HEART, and Cid with no cape permission gets none.
		start(true, null, "join Ann capes.admin capes.flame", "join Bob capes.flame capes.heart", "join Cid");
		assertEquals("TOTEM", cape("Ann"));
		assertEquals("HEART", cape("Bob"));
		assertNull(cape("Cid"));
		// Removes from the same Permission store that the server's players read, so Bob really
		// loses both.
		Main.getPermsMenager().playerRemove(null, Bukkit.getOfflinePlayer("Bob"), "capes.heart");
		Main.getPermsMenager().playerRemove(null, Bukkit.getOfflinePlayer("Bob"), "capes.flame");
		// Joining again reruns the join handler, which drops the HEART that Bob no longer has the
		// right to.
		run("join Bob");
		assertNull(cape("Bob"));
	}

	@Test
	void moveSendsTheCapeToEveryOnlinePlayer() throws Exception
	{
		start(true, null, "join Ann capes.flame", "join Bob");
		// Ann moves to 1, 64, 1, yet the packet is at 0.5, 65.15, 0.5: the event's from location
		// (the default 0.5, 64, 0.5) raised by 1.15. Ann's line comes before Bob's because online
		// players come out in name order.
		String packet = "FLAME at 0.5, 65.15, 0.5 offset 0.4 0.4 0.4 speed 0.0 count 1\n";
		assertEquals("[Ann sees] " + packet + "[Bob sees] " + packet, run("move Ann 1 64 1"));
	}

	@Test
	void noteGetsARandomSpeedFromZeroToOne() throws Exception
	{
		start(true, null, "join Ann capes.note");
		float most = 0;
		// Each move goes to a new x, so it is a real move and not a turn, and each yields one
		// packet.
		for (int i = 1; i <= 5; i++)
		{
			// (?s) lets .* cross line ends, so only the number after "speed " is kept.
			float speed = Float.parseFloat(run("move Ann " + i + " 64 0").replaceAll("(?s).*speed (\\S+) .*", "$1"));
			assertTrue(speed >= 0 && speed <= 1, "speed " + speed);
			most = Math.max(most, speed);
		}
		// At least one of five speeds must be above zero, which rules out a constant zero.
		assertTrue(most > 0);
		// A minimum above the maximum must throw.
		assertThrows(IllegalArgumentException.class, () -> Capes.getRandInt(2, 1));
	}

	@Test
	void noPacketsForTurningNoCapeVanishedOrInvisible() throws Exception
	{
		start(true, null, "join Ann capes.flame", "join Bob", "join Cid capes.flame", "join Dan capes.flame");
		// Ann stays at 0.5 64 0.5 and so only turns, Bob has no cape, Cid is vanished and Dan is
		// invisible; none of these may print a packet or a message.
		assertEquals("", run("move Ann 0.5 64 0.5", "move Bob 3 64 3", "vanish Cid", "move Cid 3 64 3", "effect Dan invisibility", "move Dan 3 64 3"));
	}

	@Test
	void helpStrikesSetAndDropWithoutVault() throws Exception
	{
		start(true, null);
		String help = run("capes");
		assertTrue(help.contains("ParticleCapes v1.0") && help.contains("§3/capes set") && !help.contains("Vault not hooked"), help);
		// The bare command prints the same help as "capes help".
		assertEquals(help, run("capes help"));
		start(false, null);
		help = run("capes help");
		// §m strikes through set and drop while Vault is missing.
		assertTrue(help.contains("§4Vault not hooked") && help.contains("§4§m/capes set") && help.contains("§4§m/capes drop"), help);
	}

	@Test
	void setChangesAnOnlineCapeAtOnceAndAnOfflineOneOnJoin() throws Exception
	{
		start(true, null, "join Bob capes.heart");
		assertTrue(run("capes set Bob FLAME").contains("§aCape has been set for target player!"));
		assertEquals("FLAME", cape("Bob"));
		// Cid has never joined, so the cape is stored and applied on join; the lower-case name
		// becomes HEART.
		run("capes set Cid heart", "join Cid");
		assertEquals("HEART", cape("Cid"));
	}

	@Test
	void dropRemovesTheCapeAtOnce() throws Exception
	{
		start(true, null, "join Bob capes.flame");
		assertTrue(run("capes drop Bob").contains("§aCape has been deleted for target player!"));
		assertNull(cape("Bob"));
	}

	@Test
	void setAndDropRefusals() throws Exception
	{
		start(true, null, "join Ann op", "join Bob capes.flame", "join Dan capes.admin");
		assertTrue(run("capes set Bob").contains("Usage: /capes set <player> <cape>"));
		assertTrue(run("capes drop").contains("Usage: /capes drop <player>"));
		assertTrue(run("capes set Bob footstep").contains("invalid cape name"));
		assertTrue(run("capes set Bob sparkles").contains("invalid cape name"));
		// A target that is op or holds capes.admin cannot have its cape set or dropped.
		assertTrue(run("capes set Ann heart").contains("is OP or has permission 'capes.admin'"));
		assertTrue(run("capes drop Dan").contains("is OP or has permission 'capes.admin'"));
		// None of the refused commands changed Bob's cape.
		assertEquals("FLAME", cape("Bob"));
		start(false, null, "join Bob capes.flame");
		// Without Vault both commands are refused, whatever their arguments.
		assertTrue(run("capes set Bob heart").contains("Command disabled, because vault not hooked"));
		assertTrue(run("capes drop Bob").contains("Command disabled, because vault not hooked"));
		assertEquals("FLAME", cape("Bob"));
	}

	@Test
	void reloadReadsTheEditedConfig() throws Exception
	{
		start(true, null, "join Ann op");
		// Reload reads the file again; the lower-case name is accepted as FLAME.
		writeConfig("configVersion: 3\nAdmins_capes: flame\n");
		assertTrue(run("capes reload").contains("Reload done!"));
		assertEquals("FLAME", cape("Ann"));
		writeConfig("configVersion: 1\nAdmins_capes: HEART\n");
		// A configVersion of 1 is old on reload too, so the bundled file replaces it and Ann goes
		// back to TOTEM instead of HEART.
		assertTrue(run("capes reload").contains("Found old config"));
		assertEquals("TOTEM", cape("Ann"));
	}

	@Test
	void listShowsWhatSetAccepts() throws Exception
	{
		start(true, null);
		// The first line ends with the count, and the second holds the names after a two-character
		// colour code, separated by ", ".
		String[] lines = run("capes list").split("\n");
		assertTrue(lines[0].endsWith("§8(39)"), lines[0]);
		List<String> names = Arrays.asList(lines[1].substring(2).split(", "));
		assertEquals(39, names.size());
		assertTrue(names.contains("§d♪§aN§2O§bT§3E§6♪§7") && names.contains("FLAME"));
		// No particle in Cmds' disabled list may be offered.
		for (Particle part : new Cmds().disabled)
			assertFalse(names.contains(part.name()), part.name());
	}

	@Test
	void onlyOpsAndAdminsMayUseCapes() throws Exception
	{
		start(true, null, "join Bob capes.flame", "join Ann capes.admin");
		// Bob has capes.flame but is neither op nor admin, so he is refused and only he gets the
		// message.
		assertEquals("[to Bob] §b[ParticleCapes] §cYou dont have permissions for that!\n", run("as Bob capes set Bob heart"));
		assertEquals("FLAME", cape("Bob"));
		assertTrue(run("as Ann capes list").startsWith("[to Ann] §b[ParticleCapes] §aAll available"));
	}

	@Test
	void debugReachesOpsAndListedPermissionsWhileDebugging() throws Exception
	{
		// Ann is op, Bob holds iberion.notify and Cid holds neither, so only Ann and Bob should
		// get debug messages.
		start(true, null, "join Ann op", "join Bob iberion.notify", "join Cid capes.flame");
		Main.debug("hello");
		// With no lines, run just collects what debug printed since the last call.
		String printed = run();
		assertTrue(printed.contains("[to Ann] §b[ParticleCapes] §3Debugging: §7hello") && printed.contains("[to Bob]"), printed);
		assertFalse(printed.contains("[to Cid]"));
		// debugging is static and outlives this test, so it is turned back on once the silent call
		// is checked.
		Main.debugging = false;
		Main.debug("hello");
		Main.debugging = true;
		assertEquals("", run());
		// debugConsole prints to the console, with its own prefix.
		Main.debugConsole("hi");
		assertEquals("§bParticleCapes hi\n", run());
	}
}
