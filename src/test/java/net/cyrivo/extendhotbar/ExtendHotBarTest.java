/*
 * Exercises the ExtendHotBar plugin end to end: each test builds a fresh StandInServer over an
 * empty temporary folder, loads the plugin from plugin.yml and joins the player Steve. It then
 * drives the plugin the way a client would, through channel messages (send), typed commands
 * (command), held-slot events (held) and server ticks. Results are read from Steve's received list
 * and inventory, mostly as the last line. Where a step must produce no output, the test compares
 * the size of the received list before and after the step.
 */
package net.cyrivo.extendhotbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * The plugin as the stand-in server loads it, in a temporary server folder.
 */
public class ExtendHotBarTest {
	/**
	 * StandInPlayer records a channel message as "channel: text", so CH plus a payload matches
	 * what the plugin sent on its channel, while plain chat lines carry no prefix.
	 */
	private static final String CH = "EXHBCH_V2: ";
	/**
	 * Steve holds these from join because StandInServer grants the permissions that plugin.yml
	 * marks default true; the tests revoke them with setPermission to check the refusals.
	 */
	private static final String USE = "extendhotbar.use.extendhotbar";
	private static final String CMD = "extendhotbar.cmd.extendhotbar";
	/**
	 * Compared character for character, so any change to the plugin's wording or colour codes must
	 * be made here too.
	 */
	private static final String ARG_ERROR = "§c<!> 引数に誤りがあります. /extendhotbar help で引数を確認してください.";
	private static final String RANGE_ERROR = "§c<!> ホットバー番号は1～6を指定してください.";

	/**
	 * A new empty server folder for each test keeps player files saved by one test away from the
	 * others.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private JavaPlugin plugin;
	private StandInPlayer steve;

	@Before
	public void start() throws Exception {
		// The order matters: load runs onEnable, which registers the listeners, and only then does
		// join fire PlayerJoinEvent; joining first would reach no handler.
		server = new StandInServer(folder.getRoot());
		plugin = server.load();
		steve = server.join("Steve");
	}

	private void send(String text) {
		// Goes through the listeners registered for the channel, exactly as a client message
		// would, encoded as UTF-8.
		server.receive(steve, "EXHBCH_V2", text.getBytes(StandardCharsets.UTF_8));
	}

	private void command(String args) {
		// The command line is split on single spaces, so args must not contain doubled or trailing
		// spaces.
		server.command(steve, "extendhotbar " + args);
	}

	private void held(int from, int to) {
		server.callEvent(new PlayerItemHeldEvent(steve, from, to));
	}

	private String last() {
		return steve.received.get(steve.received.size() - 1);
	}

	private static void assertItem(Material type, int amount, ItemStack item) {
		assertEquals(type, item.getType());
		assertEquals(amount, item.getAmount());
	}

	@Test
	public void enableRegistersCommandAndPlayerFolder() {
		assertTrue(plugin.getCommand("extendhotbar").getExecutor() instanceof ExtendHotBarCommand);
		assertTrue(new File(folder.getRoot(), "plugins/ExtendHotBar/player").isDirectory());
	}

	@Test
	public void joinAnnouncesPluginAfterTenTicksAndAnswersMod() {
		// The join happens at tick 0, so a task scheduled with a delay of 10 falls due at tick 10:
		// nine ticks must leave the list empty and the tenth must deliver the announcement.
		for (int i = 0; i < 9; i++) {
			server.tick();
		}
		assertTrue(steve.received.isEmpty());
		server.tick();
		assertEquals(Arrays.asList(CH + "ENB_PLUGIN"), steve.received);
		send("ENB_MOD");
		// Once the client has answered with ENB_MOD, the current hotbar name is sent on the
		// channel rather than as chat.
		assertEquals(CH + "CHGHBNM 1.ホットバー", last());
	}

	@Test
	public void scrollWrapSwitchesOnlyInCreativeWithScrollOn() {
		ItemStack stone = new ItemStack(Material.STONE, 5);
		steve.getInventory().setItem(0, stone);
		// A wrap from slot 0 to slot 8 steps back from hotbar 1 to hotbar 6. Hotbar 6 is empty, so
		// slot 0 is cleared, and 8 to 0 then steps forward again to give back the same stone
		// object.
		held(0, 8);
		assertEquals("6.ホットバー", last());
		assertNull(steve.getInventory().getItem(0));
		held(8, 0);
		assertEquals("1.ホットバー", last());
		assertSame(stone, steve.getInventory().getItem(0));
		send("ENB_MOD");
		held(8, 0);
		assertEquals(CH + "CHGHBNM 2.ホットバー", last());

		// None of the following moves may send anything: 3 to 4 and 8 to 7 are not wraps, the
		// player is in survival for the third, and scrolling is off for the last. The single extra
		// line is the scrollToggle confirmation.
		int count = steve.received.size();
		held(3, 4);
		held(8, 7);
		steve.setGameMode(GameMode.SURVIVAL);
		held(8, 0);
		steve.setGameMode(GameMode.CREATIVE);
		command("scrollToggle off");
		held(8, 0);
		assertEquals(count + 1, steve.received.size());
		assertNull(steve.getInventory().getItem(0));
	}

	@Test
	public void clientMessagesSelectAndStepHotbars() {
		// Counting down makes every message a real switch and leaves hotbar 1 current. Selecting
		// hotbar 1 again must keep the same stone object in slot 0.
		for (int i = 6; i >= 1; i--) {
			send("CHGHB_" + i);
			assertEquals(i + ".ホットバー", last());
		}
		ItemStack stone = new ItemStack(Material.STONE, 5);
		steve.getInventory().setItem(0, stone);
		send("CHGHB_1");
		assertSame(stone, steve.getInventory().getItem(0));
		// Client L and R still step with scroll switching off, wrapping 1 to 6 and 6 back to 1.
		command("scrollToggle off");
		send("CHGHB_L");
		assertEquals("6.ホットバー", last());
		send("CHGHB_R");
		assertEquals("1.ホットバー", last());

		// An out-of-range number, a missing use permission and survival mode must each be ignored
		// silently, so the count stays unchanged.
		int count = steve.received.size();
		send("CHGHB_7");
		steve.setPermission(USE, false);
		send("CHGHB_2");
		steve.setPermission(USE, true);
		steve.setGameMode(GameMode.SURVIVAL);
		send("CHGHB_2");
		send("CHGHB_R");
		assertEquals(count, steve.received.size());
	}

	@Test
	public void scrollToggleShowsAndSetsTheSetting() {
		// Without an argument the command only reports the state; any word other than on or off,
		// or an extra word, gives the argument error.
		command("scrollToggle");
		assertEquals("(i) スクロールによる切り替えは現在§9有効§rです.", last());
		command("scrollToggle off");
		assertEquals("§a(i) スクロールによる切り替えを§c無効§aにしました.", last());
		command("scrollToggle");
		assertEquals("(i) スクロールによる切り替えは現在§c無効§rです.", last());
		command("scrollToggle on");
		assertEquals("§a(i) スクロールによる切り替えを§9有効§aにしました.", last());
		command("scrollToggle yes");
		assertEquals(ARG_ERROR, last());
		command("scrollToggle on now");
		assertEquals(ARG_ERROR, last());
	}

	@Test
	public void renameHotBarChecksNumberAndLength() {
		// Ten characters is the longest accepted name.
		command("renameHotBar 2 ABCDEFGHIJ");
		assertEquals("§a(i) ホットバーの名前を変更しました.", last());
		send("CHGHB_2");
		assertEquals("2.ABCDEFGHIJ", last());
		send("ENB_MOD");
		command("renameHotBar 2 Tools");
		// When the client mod is active, renaming the current hotbar sends the channel update
		// before the chat confirmation, which is why it is second to last.
		assertEquals(CH + "CHGHBNM 2.Tools", steve.received.get(steve.received.size() - 2));
		int count = steve.received.size();
		command("renameHotBar 3 Blocks");
		// Renaming a hotbar that is not current sends only the confirmation, one line.
		assertEquals(count + 1, steve.received.size());

		// Zero, seven and a non-number all fall under the same range message.
		for (String number : new String[] {"0", "7", "x"}) {
			command("renameHotBar " + number + " A");
			assertEquals(RANGE_ERROR, last());
		}
		command("renameHotBar 1 ABCDEFGHIJK");
		assertEquals("§c<!> ホットバーの名前は1～10文字以下で指定してください.", last());
		command("renameHotBar 1");
		assertEquals(ARG_ERROR, last());
	}

	@Test
	public void clearHotBarEmptiesEveryHotbarAndKeepsNames() {
		// Stone goes into hotbar 1, then dirt into hotbar 2 while it is current. Clearing must
		// empty both the live slots and the stored hotbar 1 while keeping its name.
		steve.getInventory().setItem(0, new ItemStack(Material.STONE, 1));
		send("CHGHB_2");
		steve.getInventory().setItem(4, new ItemStack(Material.DIRT, 1));
		command("renameHotBar 1 Main");
		command("clearHotBar");
		assertEquals("§a(i) 全てのホットバーをクリアしました.", last());
		assertNull(steve.getInventory().getItem(4));
		send("CHGHB_1");
		assertEquals("1.Main", last());
		assertNull(steve.getInventory().getItem(0));
		command("clearHotBar all");
		assertEquals(ARG_ERROR, last());
	}

	@Test
	public void helpConsoleAndPermissionRefusals() {
		String title = "========== ExtendHotBar コマンド  ==========";
		server.command(steve, "extendhotbar");
		// The title is fourth from the end, so help prints it followed by three lines; bare
		// /extendhotbar prints the same.
		assertEquals(title, steve.received.get(steve.received.size() - 4));
		command("help");
		assertEquals(title, steve.received.get(steve.received.size() - 4));

		server.command(server.console, "extendhotbar scrollToggle");
		assertEquals(Arrays.asList("<!> プレイヤー以外からのコマンド実行はできません."), server.consoleReceived);

		steve.setPermission(CMD, false);
		// Without the command permission the executor returns false, and PluginCommand answers
		// with the usage line, its placeholder replaced by the label.
		assertFalse(server.command(steve, "extendhotbar scrollToggle"));
		assertEquals("/extendhotbar [scrollToggle|renameHotBar|clearHotBar]", last());
	}

	@Test
	public void tabCompletesSubcommandsAndArguments() {
		assertEquals(Arrays.asList("scrollToggle", "renameHotBar", "clearHotBar"), server.tab(steve, "extendhotbar "));
		assertEquals(Arrays.asList("clearHotBar"), server.tab(steve, "extendhotbar c"));
		assertEquals(Arrays.asList("on", "off"), server.tab(steve, "extendhotbar scrollToggle "));
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), server.tab(steve, "extendhotbar renameHotBar "));
		// An empty list, not null, is expected here, because null would make StandInServer fall
		// back to offering player names.
		assertEquals(Collections.emptyList(), server.tab(steve, "extendhotbar renameHotBar 1 "));
		steve.setPermission(CMD, false);
		// Without the command permission the completer gives null.
		assertNull(plugin.getCommand("extendhotbar").tabComplete(steve, "extendhotbar", new String[] {""}));
	}

	@Test
	public void quitSavesAndRejoinRestores() throws Exception {
		steve.getInventory().setItem(0, new ItemStack(Material.STONE, 5));
		send("CHGHB_2");
		steve.getInventory().setItem(1, new ItemStack(Material.DIRT, 7));
		command("renameHotBar 1 Stone");
		command("renameHotBar 2 Dirt");
		command("scrollToggle off");
		// Quitting saves Steve's hotbars, names and setting under the shared folder; the new
		// server below reads them back.
		server.quit("Steve");

		server = new StandInServer(folder.getRoot());
		server.load();
		steve = server.join("Steve");
		// Only the current hotbar name arrives, as chat, since the mod handshake is not repeated
		// after rejoin.
		assertEquals(Arrays.asList("2.Dirt"), steve.received);
		assertItem(Material.DIRT, 7, steve.getInventory().getItem(1));
		held(8, 0);
		// The wrap sends nothing because the saved scroll setting was off.
		assertEquals(1, steve.received.size());
		send("CHGHB_1");
		assertEquals("1.Stone", last());
		assertItem(Material.STONE, 5, steve.getInventory().getItem(0));
		assertNull(steve.getInventory().getItem(1));
	}

	@Test
	public void serializationKeepsOrderAmountsAndNullSlots() {
		// A null between two stacks checks that empty slots keep their position and the length
		// stays 3.
		ItemStack[] items = {new ItemStack(Material.STONE, 5), null, new ItemStack(Material.TORCH, 2)};
		ItemStack[] back = ItemStackSerialization.deserialize(ItemStackSerialization.serialize(items));
		assertEquals(3, back.length);
		assertItem(Material.STONE, 5, back[0]);
		assertNull(back[1]);
		assertItem(Material.TORCH, 2, back[2]);
	}
}
