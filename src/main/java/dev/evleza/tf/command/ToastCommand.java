/*
 * Registers the gamemaster-only /toastify command with a "show" branch for selected players and a
 * "broadcast" branch for everyone online. Each branch nests optional icon, color and duration
 * arguments, and every level has its own executes that fills the missing values with defaults: an
 * empty icon, white and 3000 ms. Both executors turn & codes in the message into styled
 * components, pass the result to ToastUtils, then report and return a player count. parseColor
 * resolves color names or hex strings to ARGB.
 */
package dev.evleza.tf.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.evleza.tf.client.toast.Toast;
import dev.evleza.tf.util.ToastUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ComponentArgument;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Comandos para gestionar Toastify
 */
public class ToastCommand {

	// Mapa de nombres de colores predefinidos
	private static final Map<String, Integer> COLOR_MAP = new HashMap<>();

	static {
		// Keys are all lowercase, and parseColor lowercases its input before the lookup, so "RED"
		// and "Rojo" match too; each Spanish and English alias maps to the same Toast constant.
		COLOR_MAP.put("info", Toast.COLOR_INFO);
		COLOR_MAP.put("azul", Toast.COLOR_INFO);
		COLOR_MAP.put("blue", Toast.COLOR_INFO);
		COLOR_MAP.put("success", Toast.COLOR_SUCCESS);
		COLOR_MAP.put("verde", Toast.COLOR_SUCCESS);
		COLOR_MAP.put("green", Toast.COLOR_SUCCESS);
		COLOR_MAP.put("warning", Toast.COLOR_WARNING);
		COLOR_MAP.put("naranja", Toast.COLOR_WARNING);
		COLOR_MAP.put("orange", Toast.COLOR_WARNING);
		COLOR_MAP.put("error", Toast.COLOR_ERROR);
		COLOR_MAP.put("rojo", Toast.COLOR_ERROR);
		COLOR_MAP.put("red", Toast.COLOR_ERROR);
		COLOR_MAP.put("default", Toast.COLOR_DEFAULT);
		COLOR_MAP.put("blanco", Toast.COLOR_DEFAULT);
		COLOR_MAP.put("white", Toast.COLOR_DEFAULT);
	}

	/**
	 * The arguments are positional, so a color can only be given after an icon, and a duration
	 * only after a color. Brigadier rejects durations outside 100 to 30000 before executeShow or
	 * executeBroadcast runs. The message argument's suggests returns an empty list, so no hints
	 * are offered for free text.
	 */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext) {
		dispatcher.register(
			Commands.literal("toastify")
				.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(
					Commands.literal("show")
						.then(
							Commands.argument("players", EntityArgument.players())
								.then(
									Commands.argument("message", ComponentArgument.textComponent(buildContext))
										.suggests((context, builder) -> builder.buildFuture())
										.executes(context -> executeShow(
											context,
											EntityArgument.getPlayers(context, "players"),
											context.getArgument("message", Component.class),
											ItemStack.EMPTY,
											Toast.COLOR_DEFAULT,
											3000
										))
										.then(
											Commands.argument("icon", ItemArgument.item(buildContext))
												.executes(context -> executeShow(
													context,
													EntityArgument.getPlayers(context, "players"),
													context.getArgument("message", Component.class),
													ItemArgument.getItem(context, "icon").createItemStack(1, false),
													Toast.COLOR_DEFAULT,
													3000
												))
												.then(
													Commands.argument("color", StringArgumentType.word())
														.suggests((context, builder) -> {
															// Sugerencias para colores
															String[] colorKeys = {"info", "success", "warning", "error", "default"};
															// Only the five canonical names are suggested, but
															// parseColor also accepts the aliases and hex
															// values, so the suggestions do not limit what can
															// be typed.
															for (String key : colorKeys) {
																builder.suggest(key);
															}
															return builder.buildFuture();
														})
														.executes(context -> executeShow(
															context,
															EntityArgument.getPlayers(context, "players"),
															context.getArgument("message", Component.class),
															ItemArgument.getItem(context, "icon").createItemStack(1, false),
															parseColor(StringArgumentType.getString(context, "color")),
															3000
														))
														.then(
															Commands.argument("duration", LongArgumentType.longArg(100, 30000))
																.executes(context -> executeShow(
																	context,
																	EntityArgument.getPlayers(context, "players"),
																	context.getArgument("message", Component.class),
																	ItemArgument.getItem(context, "icon").createItemStack(1, false),
																	parseColor(StringArgumentType.getString(context, "color")),
																	LongArgumentType.getLong(context, "duration")
																))
														)
												)
										)
								)
						)
				)
				.then(
					Commands.literal("broadcast")
						.then(
							Commands.argument("message", ComponentArgument.textComponent(buildContext))
								.suggests((context, builder) -> builder.buildFuture())
								.executes(context -> executeBroadcast(
									context,
									context.getArgument("message", Component.class),
									ItemStack.EMPTY,
									Toast.COLOR_DEFAULT,
									3000
								))
								.then(
									Commands.argument("icon", ItemArgument.item(buildContext))
										.executes(context -> executeBroadcast(
											context,
											context.getArgument("message", Component.class),
											ItemArgument.getItem(context, "icon").createItemStack(1, false),
											Toast.COLOR_DEFAULT,
											3000
										))
										.then(
											Commands.argument("color", StringArgumentType.word())
												.suggests((context, builder) -> {
													// Sugerencias para colores
													String[] colorKeys = {"info", "success", "warning", "error", "default"};
													// Same suggestion list as in "show"; any alias or
													// hex string is still accepted by parseColor.
													for (String key : colorKeys) {
														builder.suggest(key);
													}
													return builder.buildFuture();
												})
												.executes(context -> executeBroadcast(
													context,
													context.getArgument("message", Component.class),
													ItemArgument.getItem(context, "icon").createItemStack(1, false),
													parseColor(StringArgumentType.getString(context, "color")),
													3000
												))
												.then(
													Commands.argument("duration", LongArgumentType.longArg(100, 30000))
														.executes(context -> executeBroadcast(
															context,
															context.getArgument("message", Component.class),
															ItemArgument.getItem(context, "icon").createItemStack(1, false),
															parseColor(StringArgumentType.getString(context, "color")),
															LongArgumentType.getLong(context, "duration")
														))
												)
										)
								)
						)
				)
		);
	}

	private static int executeShow(
		CommandContext<CommandSourceStack> context,
		Collection<ServerPlayer> players,
		Component message,
		ItemStack icon,
		int color,
		long duration
	) {
		// Procesar códigos de formato en el mensaje
		Component formattedMessage = parseFormattedText(message);

		// The size of the selector result becomes the command's return value and the number in the
		// feedback message; it counts targets, not confirmed deliveries.
		int count = players.size();

		for (ServerPlayer player : players) {
			ToastUtils.sendToast(player, formattedMessage, icon, color, duration);
		}

		context.getSource().sendSuccess(
			() -> Component.translatable("command.toastify.show.success", count),
			true
		);

		return count;
	}

	private static int executeBroadcast(
		CommandContext<CommandSourceStack> context,
		Component message,
		ItemStack icon,
		int color,
		long duration
	) {
		// Procesar códigos de formato en el mensaje
		Component formattedMessage = parseFormattedText(message);

		ToastUtils.sendToastToAll(context.getSource().getServer(), formattedMessage, icon, color, duration);

		// Read from the server's player list after sending, so the returned value is the number of
		// players online at that moment.
		int playerCount = context.getSource().getServer().getPlayerList().getPlayerCount();

		context.getSource().sendSuccess(
			() -> Component.translatable("command.toastify.broadcast.success", playerCount),
			true
		);

		return playerCount;
	}

	/**
	 * Convierte un nombre de color o valor hexadecimal a int ARGB
	 */
	private static int parseColor(String colorStr) {
		// Primero verificar si es un nombre conocido
		Integer predefinedColor = COLOR_MAP.get(colorStr.toLowerCase());
		if (predefinedColor != null) {
			return predefinedColor;
		}

		try {
			// Intentar interpretar como código hexadecimal
			if (colorStr.startsWith("#")) {
				colorStr = colorStr.substring(1);
			}

			if (colorStr.startsWith("0x")) {
				colorStr = colorStr.substring(2);
			}

			// Worked example: "#3B82F6" loses the "#", has length 6, becomes "FF3B82F6" and parses
			// to the same bits as Toast.COLOR_INFO.
			if (colorStr.length() == 6) {
				// RGB sin transparencia, añadir FF como alfa
				colorStr = "FF" + colorStr;
			}

			// Parsing as a long lets eight hex digits with the top bit set, such as "FF3B82F6",
			// parse without overflow; the int cast then keeps those 32 bits as a negative ARGB
			// int. Any non-hex text lands in the catch and yields white.
			return (int) Long.parseLong(colorStr, 16);
		} catch (NumberFormatException e) {
			// Si no se puede interpretar, devolver blanco como predeterminado
			return Toast.COLOR_DEFAULT;
		}
	}

	/**
	 * Procesa un componente de texto y convierte los códigos de formato & a componentes estilizados
	 */
	private static Component parseFormattedText(Component originalText) {
		// getString flattens the component to plain text, so when & codes are present, any styling
		// already on the original component is not carried into the rebuilt one.
		String rawText = originalText.getString();

		// Si no hay códigos de formato, devolver el texto original
		if (!rawText.contains("&")) {
			// Messages without "&" are returned as the same component, keeping their original
			// styles.
			return originalText;
		}

		// Crear un nuevo componente con formato basado en los códigos &
		return parseFormattedString(rawText);
	}

	/**
	 * Convierte un string con códigos & a un componente con estilos
	 */
	private static Component parseFormattedString(String message) {
		MutableComponent result = Component.literal("");
		// Worked example "&l&cHi &zX": "&l" sets bold, and its fragment is empty because "&c"
		// follows at once. Style is kept, so "&c" adds red, and the fragment "Hi &zX" (where "&z"
		// is not a code) is appended bold and red.
		Style style = Style.EMPTY; // códigos seguidos (&l&c) se suman
		int lastIndex = 0;
		int i = 0;

		while (i < message.length()) {
			// A "&" in the last position has no code after it and stays as plain text.
			if (message.charAt(i) == '&' && i + 1 < message.length()) {
				char code = message.charAt(i + 1);
				ChatFormatting formatting = getFormattingByCode(code);

				if (formatting != null) {
					// Añadir el texto previo
					if (lastIndex < i) {
						// Text before the first valid code is appended with no style.
						result.append(Component.literal(message.substring(lastIndex, i)));
					}

					// Buscar hasta dónde se extiende este formato (hasta el próximo código válido; un & suelto es texto)
					i += 2; // Saltar el & y el código
					style = style.applyFormat(formatting);
					int nextIndex = i;
					// The scan stops only at "&" followed by a known code, so a lone "&" or an
					// unknown pair such as "&z" stays inside the fragment as literal text.
					while (nextIndex < message.length() && !(message.charAt(nextIndex) == '&' && nextIndex + 1 < message.length()
						&& getFormattingByCode(message.charAt(nextIndex + 1)) != null)) {
						nextIndex++;
					}

					// Aplicar formato solo al texto hasta el siguiente código de formato
					String fragment = message.substring(i, nextIndex);
					MutableComponent formattedPart = Component.literal(fragment)
						.withStyle(style);
					// Style is cleared only after a non-empty fragment. Chained codes therefore
					// combine, but formatting does not carry across text: "&lA&cB" gives a bold
					// "A" and a "B" that is only red.
					if (!fragment.isEmpty()) {
						style = Style.EMPTY;
					}

					result.append(formattedPart);
					// Both indices jump to the next code, so the fragment just appended is not
					// copied again as unstyled text.
					lastIndex = nextIndex;
					i = nextIndex;
				} else {
					// Código de formato inválido, ignorar y continuar
					i++;
				}
			} else {
				// Ordinary characters are skipped here; they are copied later in bulk through
				// lastIndex.
				i++;
			}
		}

		// Añadir cualquier texto restante
		if (lastIndex < message.length()) {
			// If "&" appears but no valid code follows it, lastIndex is still 0, and the whole
			// message is appended here as plain text.
			result.append(Component.literal(message.substring(lastIndex)));
		}

		// Si el resultado quedó vacío, devolver el texto original
		return result.getString().isEmpty() ? Component.literal(message) : result;
	}

	/**
	 * Convierte un código de formato de Minecraft (&a, &c, etc.) a ChatFormatting
	 */
	private static ChatFormatting getFormattingByCode(char code) {
		// Lowercasing makes "&C" and "&c" equivalent. The null default is what both the main loop
		// and the fragment scan use to treat a "&" as literal text.
		return switch (Character.toLowerCase(code)) {
			case '0' -> ChatFormatting.BLACK;
			case '1' -> ChatFormatting.DARK_BLUE;
			case '2' -> ChatFormatting.DARK_GREEN;
			case '3' -> ChatFormatting.DARK_AQUA;
			case '4' -> ChatFormatting.DARK_RED;
			case '5' -> ChatFormatting.DARK_PURPLE;
			case '6' -> ChatFormatting.GOLD;
			case '7' -> ChatFormatting.GRAY;
			case '8' -> ChatFormatting.DARK_GRAY;
			case '9' -> ChatFormatting.BLUE;
			case 'a' -> ChatFormatting.GREEN;
			case 'b' -> ChatFormatting.AQUA;
			case 'c' -> ChatFormatting.RED;
			case 'd' -> ChatFormatting.LIGHT_PURPLE;
			case 'e' -> ChatFormatting.YELLOW;
			case 'f' -> ChatFormatting.WHITE;
			case 'k' -> ChatFormatting.OBFUSCATED;
			case 'l' -> ChatFormatting.BOLD;
			case 'm' -> ChatFormatting.STRIKETHROUGH;
			case 'n' -> ChatFormatting.UNDERLINE;
			case 'o' -> ChatFormatting.ITALIC;
			case 'r' -> ChatFormatting.RESET;
			default -> null;
		};
	}
}
