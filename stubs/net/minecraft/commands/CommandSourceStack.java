// Stand-in for Minecraft's CommandSourceStack: who runs a command (server, player, permission level)
// and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Ignores broadcastToAdmins; Minecraft also notifies operators.
 */
public record CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, Consumer<Component> feedback) {
	public MinecraftServer getServer() {
		return server;
	}

	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		feedback.accept(message.get());
	}
}
