// Stand-in for Minecraft's EntityArgument: @a, @s or a player's name, resolved against the players online.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument {
	public static ArgumentType<String> players() {
		return StringReader::readUnquotedString;
	}

	public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name)
		throws CommandSyntaxException {
		String selector = context.getArgument(name, String.class);
		CommandSourceStack source = context.getSource();
		// Only @a, @s and exact names; Minecraft also takes @p, @r.
		List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers().stream()
			.filter(player -> selector.equals("@a") || (selector.equals("@s") ? player == source.player() : player.name.equals(selector)))
			.toList();
		if (players.isEmpty()) {
			throw new CommandSyntaxException("No player was found");
		}
		return players;
	}
}
