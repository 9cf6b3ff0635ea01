/*
 * Runs the mod end to end through the Main host. Each test gets a fresh game with players Dev and
 * Alex, and Dev, listed first, is this client's player, so payloads sent to Dev reach the
 * ToastManager while payloads to Alex are only recorded. Tests raise toasts through game.run,
 * ToastUtils or the manager itself. They then check the players' received payloads, the manager's
 * active and pending queues, or rendered frames. The manager comes from getInstance, so start
 * clears it, and time-based tests step it with tickUntil.
 */
package dev.evleza.tf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evleza.tf.client.toast.Toast;
import dev.evleza.tf.client.toast.Toast.ToastState;
import dev.evleza.tf.client.toast.ToastManager;
import dev.evleza.tf.network.ShowToastPayload;
import dev.evleza.tf.util.ToastUtils;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The mod as the game joins it: the host builds the bus, constructs the mod and posts its events
class ToastifyTest {
	private final ToastManager manager = ToastManager.getInstance();
	private Main game;
	private ServerPlayer dev;
	private ServerPlayer alex;

	@BeforeEach
	void start() {
		manager.clear();
		// Puts the pointer at the window's top-left corner, so no toast is hovered unless a test
		// moves it.
		Minecraft.getInstance().mouseHandler.x = Minecraft.getInstance().mouseHandler.y = 0;
		game = new Main("Dev", "Alex");
		dev = game.server.getPlayerList().getPlayers().get(0);
		alex = game.server.getPlayerList().getPlayers().get(1);
	}

	/**
	 * Gives the newest payload the player received; it throws if nothing arrived, and the cast
	 * assumes every payload is a ShowToastPayload.
	 */
	private static ShowToastPayload last(ServerPlayer player) {
		return (ShowToastPayload) player.received.get(player.received.size() - 1);
	}

	// Ticks the queue until the condition holds
	private void tickUntil(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each tick, so a condition that already holds returns
		// without ticking; the sleep lets wall-clock animation time pass, and after five seconds
		// the assertion fails the test.
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); manager.tick()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(5);
		}
	}

	// Commands, payload, HUD and ToastUtils

	@Test
	void modLoadRegistersPayloadReceiverAndCommand() throws Exception {
		assertEquals("toastify:show_toast", ShowToastPayload.TYPE.id().toString());
		// Completing "toast" offers only the root literal, which shows RegisterCommandsEvent
		// reached the mod.
		assertEquals(List.of("toastify"), game.complete("toast"));
		ToastUtils.sendToast(dev, Component.literal("Hi"), ItemStack.EMPTY, Toast.COLOR_ERROR, 5000);
		// Dev is this client's player, so the payload goes through the S2C receiver into the
		// manager.
		assertEquals(1, manager.getActiveToastCount());
	}

	@Test
	void hudDrawsToastTopRightWithProgressBarInItsColor() throws Exception {
		ToastUtils.sendToast(dev, Component.literal("Hi"), ItemStack.EMPTY, Toast.COLOR_ERROR, 5000);
		// toast at GUI x 217-417, y 10-50, progress bar on its last 2 rows; the window's scale is 2
		BufferedImage frame = game.render(400);
		// GUI row 49 lies in the progress bar, which is drawn in the toast's own color; each GUI
		// coordinate is doubled to get window pixels.
		assertEquals(Toast.COLOR_ERROR, frame.getRGB(2 * 220, 2 * 49));
		// The masked RGB is compared as one number, so this mostly bounds the red channel of the
		// dark toast body.
		assertTrue((frame.getRGB(2 * 410, 2 * 15) & 0xFFFFFF) < 0x303030);
		// GUI x 210 is left of the toast at 217, so the background fill from render shows there
		// untouched.
		assertEquals(0xFF7BA05B, frame.getRGB(2 * 210, 2 * 15));
	}

	@Test
	void showSendsToTheSelectedPlayerOnly() {
		// Level 2 passes the command's requirement, while level 1 fails, as the refusal test
		// shows.
		assertEquals("Toast sent to 1 player(s)", game.run("/toastify show Alex \"Hi\" minecraft:diamond warning 5000", 2));
		ShowToastPayload payload = last(alex);
		assertEquals("Hi", payload.message().getString());
		assertEquals("minecraft:diamond", payload.icon().item().id());
		assertEquals(Toast.COLOR_WARNING, payload.color());
		assertEquals(5000, payload.duration());
		// Alex is not this client's player, so the payload is recorded but no toast appears here,
		// and Dev gets nothing.
		assertTrue(dev.received.isEmpty());
		assertEquals(0, manager.getActiveToastCount());
	}

	@Test
	void broadcastSendsToAllWithDefaults() {
		// Given only the message, the icon, color and duration fall back to stone, the default
		// color and 3000 ms.
		assertEquals("Toast sent to all 2 player(s) online", game.run("toastify broadcast \"Hi\"", 2));
		for (ServerPlayer player : List.of(dev, alex)) {
			ShowToastPayload payload = last(player);
			assertEquals("minecraft:stone", payload.icon().item().id());
			assertEquals(Toast.COLOR_DEFAULT, payload.color());
			assertEquals(3000, payload.duration());
		}
	}

	@Test
	void colorArgumentSuggestsTheFiveNames() throws Exception {
		// A trailing space leaves the color word empty, so all five names are offered; "w" narrows
		// them by prefix.
		assertEquals(List.of("info", "success", "warning", "error", "default"), game.complete("toastify show Dev \"x\" stone "));
		assertEquals(List.of("warning"), game.complete("toastify broadcast \"x\" stone w"));
	}

	@Test
	void payloadWithKnownIdResetsThatToast() {
		UUID id = UUID.randomUUID();
		Component message = Component.literal("a").append(Component.literal("b").withStyle(ChatFormatting.RED));
		ToastUtils.sendOrUpdateToast(dev, id, message, new ItemStack(new Item("minecraft:clock")), Toast.COLOR_ERROR, 1000);
		// The second call reuses the id, so the existing toast is reset instead of a second one
		// being added: only the duration becomes 9000, and the message, icon and color keep the
		// first call's values.
		ToastUtils.sendOrUpdateToast(dev, id, Component.literal("other"), ItemStack.EMPTY, Toast.COLOR_INFO, 9000);
		List<Toast> toasts = manager.getActiveToasts();
		assertEquals(1, toasts.size());
		Toast toast = toasts.get(0);
		assertEquals(id, toast.getId());
		assertEquals(9000, toast.getDuration());
		assertEquals("ab", toast.getMessage().getString());
		// The red "b" part must keep RED's RGB after the round trip through the payload.
		assertEquals(ChatFormatting.RED.color, toast.getMessage().getVisualOrderText().get(1).getStyle().color());
		assertEquals("minecraft:clock", toast.getIcon().item().id());
		assertEquals(Toast.COLOR_ERROR, toast.getColor());
	}

	@Test
	void queueAnimatesStacksAndRemovesToasts() throws Exception {
		Toast first = manager.addToast(Component.literal("1"), ItemStack.EMPTY, Toast.COLOR_INFO, 300);
		Toast second = manager.addToast(Component.literal("2"), ItemStack.EMPTY, Toast.COLOR_INFO, 5000);
		// The second toast stacks 45 GUI units below the first.
		tickUntil(() -> second.getCurrentY() == 45);
		tickUntil(() -> first.getState() == ToastState.VISIBLE);
		// Appearing lasts at least 300 ms before the toast turns VISIBLE.
		assertTrue(first.getStateStartTime() - first.getCreatedAt() >= 300);
		long visibleSince = first.getStateStartTime();
		tickUntil(() -> first.getState() == ToastState.DISAPPEARING);
		// The 300 ms duration is counted from VISIBLE, not from creation.
		assertTrue(first.getStateStartTime() - visibleSince >= 300);
		long disappearingSince = first.getStateStartTime();
		tickUntil(() -> !manager.getActiveToasts().contains(first));
		// Disappearing takes at least 200 ms before the toast is removed.
		assertTrue(System.currentTimeMillis() - disappearingSince >= 200);
		// Once the first toast is gone, the second slides up to offset 0.
		tickUntil(() -> second.getCurrentY() == 0);
	}

	@Test
	void toastUtilsUsesHandItemAndReachesOnlyNearbyPlayers() {
		// Dev and Alex stand at (0, 64, 0), which is exactly 5 from the centre (3, 64, 4) because
		// sqrt(3² + 4²) = 5, so the radius counts as inclusive; Far, at x 100, is out of reach.
		ServerPlayer far = new ServerPlayer("Far", new Vec3(100, 64, 0));
		game.server.getPlayerList().getPlayers().add(far);
		alex.mainHand = new ItemStack(new Item("minecraft:torch"));
		ToastUtils.sendToastToNearby(new ServerLevel(game.server), new Vec3(3, 64, 4), 5, Component.literal("near"));
		assertEquals("minecraft:torch", last(alex).icon().item().id());
		// Each toast's icon is that player's main-hand item; Dev's hand is empty, which gives
		// stone.
		assertEquals("minecraft:stone", last(dev).icon().item().id());
		assertTrue(far.received.isEmpty());
		ToastUtils.sendErrorToast(alex, Component.literal("e"));
		assertEquals(ToastUtils.COLOR_ERROR, last(alex).color());
	}

	// Rules and error paths

	@Test
	void commandRefusesShortDurationUnprivilegedSourceAndUnknownPlayer() {
		// 50 is below the duration's minimum of 100, so parsing fails before the command runs.
		assertEquals("Long must not be less than 100, found 50", game.run("toastify show Dev \"x\" stone info 50", 4));
		// At level 1 the requirement filters the node out, so even a well-formed line reports an
		// unknown command.
		assertEquals("Unknown or incomplete command", game.run("toastify show Dev \"x\"", 1));
		// The unknown name fails when the command runs, and nothing is sent.
		assertEquals("No player was found", game.run("toastify show Nobody \"x\"", 4));
		assertTrue(dev.received.isEmpty());
	}

	@Test
	void colorIsANameAliasOrHexElseWhite() {
		// Accepted forms are names, the alias "rojo", #RRGGBB and 0xAARRGGBB. #RRGGBB gains full
		// alpha (0xFF00FF00) and 0xAARRGGBB keeps its alpha. Anything else, such as "purple",
		// gives the default color.
		Map.of("success", Toast.COLOR_SUCCESS, "rojo", Toast.COLOR_ERROR, "#00FF00", 0xFF00FF00, "0x8000FF00", 0x8000FF00,
			"purple", Toast.COLOR_DEFAULT).forEach((color, expected) -> {
				game.run("toastify show Dev \"x\" stone " + color, 2);
				assertEquals(expected, last(dev).color(), color);
			});
	}

	@Test
	void ampersandCodesBecomeStyledParts() {
		game.run("toastify show Dev \"plain &aHello &l&cworld &zx\"", 2);
		List<String> parts = last(dev).message().getVisualOrderText().stream()
			.map(part -> part.getString() + "|" + part.getStyle()).toList();
		Style bold = Style.EMPTY.applyFormat(ChatFormatting.BOLD);
		// Each code starts a new part, so "&l" alone yields an empty bold part, and the color
		// after it keeps the bold. &z is not a code and stays in the text, and the root adds an
		// empty unstyled first part.
		assertEquals(List.of("|" + Style.EMPTY, "plain |" + Style.EMPTY, "Hello |" + Style.EMPTY.applyFormat(ChatFormatting.GREEN),
			"|" + bold, "world &zx|" + bold.applyFormat(ChatFormatting.RED)), parts);
	}

	@Test
	void sixthToastWaitsUntilAnActiveOneLeaves() throws Exception {
		Toast first = manager.addToast(Component.literal("1"), ItemStack.EMPTY, Toast.COLOR_INFO, 100);
		for (int i = 0; i < 4; i++) {
			manager.addToast(Component.literal("x"), ItemStack.EMPTY, Toast.COLOR_INFO, 10000);
		}
		Toast sixth = manager.addToast(Component.literal("6"), ItemStack.EMPTY, Toast.COLOR_INFO, 10000);
		// Five toasts are active at most, so the sixth waits in the pending queue.
		assertEquals(5, manager.getActiveToastCount());
		assertEquals(1, manager.getPendingToastCount());
		// A pending toast's duration can still be changed by id.
		assertTrue(manager.updateToastDuration(sixth.getId(), 20000));
		// The first toast's 100 ms runs out and frees the slot for the sixth.
		tickUntil(() -> manager.getPendingToastCount() == 0);
		assertFalse(manager.getActiveToasts().contains(first));
		assertTrue(manager.getActiveToasts().contains(sixth));
		assertEquals(20000, sixth.getDuration());
		// Removing by id drops the toast at once, which leaves four active.
		manager.removeToast(sixth.getId());
		assertEquals(4, manager.getActiveToastCount());
	}

	@Test
	void longMessageIsCutAndWholeInTooltipUnderMouse() throws Exception {
		List<String> drawn = new ArrayList<>();
		// Records text and tooltip calls in the order the HUD makes them instead of painting.
		GuiGraphics recorder = new GuiGraphics(new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB), 2) {
			@Override
			public int drawString(Minecraft.Font font, Component text, int x, int y, int color, boolean dropShadow) {
				drawn.add(text.getString());
				return x;
			}

			@Override
			public void renderTooltip(Minecraft.Font font, List<ClientTooltipComponent> lines, int mouseX, int mouseY,
				DefaultTooltipPositioner positioner, Identifier background) {
				drawn.add("tooltip: " + lines.get(0).text().get(0).getString());
			}
		};
		String message = "Server restarts in five minutes, please log out";
		ToastUtils.sendToast(dev, Component.literal(message), ItemStack.EMPTY, Toast.COLOR_INFO, 10000);
		Toast shortOne = manager.addToast(Component.literal("Short"), ItemStack.EMPTY, Toast.COLOR_INFO, 10000);
		// Waits until the short toast is fully shown in the second slot, so both texts sit at
		// fixed positions.
		tickUntil(() -> shortOne.getState() == ToastState.VISIBLE && shortOne.getCurrentY() == 45);
		// over each text (GUI y 25 and 70), in window pixels
		Minecraft.getInstance().mouseHandler.x = 2 * 250;
		Minecraft.getInstance().mouseHandler.y = 2 * 28;
		game.bus.post(new RenderGuiEvent.Post(recorder));
		// The long message is cut with "..." on the toast. With the pointer over it, the full text
		// comes as a tooltip, drawn after that toast's text and before the next toast's.
		assertEquals(List.of("Server restarts in five minute...", "tooltip: " + message, "Short"), drawn);
		drawn.clear();
		Minecraft.getInstance().mouseHandler.y = 2 * 73;
		game.bus.post(new RenderGuiEvent.Post(recorder));
		// Over the short toast, whose text fits, no tooltip is drawn.
		assertEquals(List.of("Server restarts in five minute...", "Short"), drawn);
	}
}
