// Stand-in for the game that loads Toastify: it builds the event bus, registers the mod's subscribers,
// constructs the @Mod class, loads its language file, starts a server with the players named, posts
// RegisterCommandsEvent, then runs typed commands as the first player and draws the HUD.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.architectury.networking.NetworkManager;
import dev.evleza.tf.neoforge.ToastifyNeoForge;
import dev.evleza.tf.neoforge.client.ToastifyNeoForgeClient;
import dev.evleza.tf.network.ShowToastPayload;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class Main {
	public final IEventBus bus = BusBuilder.builder().build();
	public final MinecraftServer server = new MinecraftServer();
	public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/**
	 * Builds a whole loaded game from player names alone, unlike the game's Main, which only
	 * launches the client.
	 */
	public Main(String... players) {
		bus.register(ToastifyNeoForge.class);
		bus.register(ToastifyNeoForgeClient.class);
		new ToastifyNeoForge();
		String modId = ToastifyNeoForge.class.getAnnotation(Mod.class).value();
		MutableComponent.loadLanguage(Main.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"));
		for (String name : players) {
			server.getPlayerList().getPlayers().add(new ServerPlayer(name, new Vec3(0, 64, 0)));
		}
		NetworkManager.clientPlayer = server.getPlayerList().getPlayers().get(0);
		bus.post(new RegisterCommandsEvent(dispatcher, new CommandBuildContext()));
	}

	// Runs a line as the first player: what it prints is the feedback, or the error
	public String run(String line, int permissionLevel) {
		List<String> output = new ArrayList<>();
		try {
			dispatcher.execute(line.replaceFirst("^/", ""), source(permissionLevel, output));
		} catch (CommandSyntaxException e) {
			output.add(e.getMessage());
		}
		return String.join("\n", output);
	}

	public List<String> complete(String line) throws CommandSyntaxException {
		return dispatcher.complete(line.replaceFirst("^/", ""), source(4, new ArrayList<>()));
	}

	private CommandSourceStack source(int permissionLevel, List<String> output) {
		return new CommandSourceStack(server, NetworkManager.clientPlayer, permissionLevel, message -> output.add(message.getString()));
	}

	// GUI frames for the time given; the last one
	public BufferedImage render(long millis) throws InterruptedException {
		Minecraft.Window window = Minecraft.getInstance().getWindow();
		long end = System.currentTimeMillis() + millis;
		BufferedImage frame;
		do {
			frame = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
			GuiGraphics graphics = new GuiGraphics(frame, window.scale);
			graphics.fill(0, 0, window.getGuiScaledWidth(), window.getGuiScaledHeight(), 0xFF7BA05B);
			bus.post(new RenderGuiEvent.Post(graphics));
			Thread.sleep(16);
		} while (System.currentTimeMillis() < end);
		return frame;
	}

	// Players' names as arguments, the first one is this client's and an operator; commands on standard input
	public static void main(String[] args) throws IOException, InterruptedException {
		// the game brings its own logging; the bus's plain logger will do here
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		// Arguments are read as player names; the game's own main reads them as launch options.
		Main game = new Main(args.length > 0 ? args : new String[] {"Dev"});
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		File png = new File(System.getProperty("java.io.tmpdir"), "toastify-hud.png");
		for (String line; (line = in.readLine()) != null; ) {
			System.out.println("> " + line.replace("\t", "<TAB>"));
			if (line.endsWith("\t")) {
				try {
					System.out.println(String.join(", ", game.complete(line.substring(0, line.length() - 1))));
				} catch (CommandSyntaxException e) {
					System.out.println(e.getMessage());
				}
				continue;
			}
			List<ServerPlayer> players = game.server.getPlayerList().getPlayers();
			int[] before = players.stream().mapToInt(player -> player.received.size()).toArray();
			System.out.println(game.run(line, 4));
			for (int i = 0; i < players.size(); i++) {
				for (CustomPacketPayload payload : players.get(i).received.subList(before[i], players.get(i).received.size())) {
					ShowToastPayload toast = (ShowToastPayload) payload;
					System.out.printf("  %s got \"%s\" %s #%08X %d ms%n", players.get(i).name, toast.message().getString(),
						toast.icon().item().id(), toast.color(), toast.duration());
				}
			}
			ImageIO.write(game.render(500), "png", png);
			System.out.println("HUD: " + png);
		}
	}
}
