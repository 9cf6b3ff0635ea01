// Stand-in for Minecraft's ServerLevel: one world, holding all the server's players.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public record ServerLevel(MinecraftServer server) {
	public List<ServerPlayer> getPlayers(Predicate<ServerPlayer> predicate) {
		return server.getPlayerList().getPlayers().stream().filter(predicate).toList();
	}
}
