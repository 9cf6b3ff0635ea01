// Stand-in for Architectury's NetworkManager: a send encodes the payload with the codec registered for its
// type and decodes it again, as the wire would; the player keeps it, and when that player is this client's,
// it goes to the S2C receiver.
package dev.architectury.networking;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class NetworkManager {
	// The player whose connection is this client's
	public static ServerPlayer clientPlayer;
	private static final Map<CustomPacketPayload.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ?>> CODECS = new HashMap<>();
	private static final Map<CustomPacketPayload.Type<?>, NetworkReceiver<?>> RECEIVERS = new HashMap<>();

	public enum Side {
		S2C, C2S
	}

	public interface PacketContext {
		void queue(Runnable task);
	}

	public interface NetworkReceiver<T> {
		void receive(T value, PacketContext context);
	}

	public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
		StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
		CODECS.put(type, codec);
		if (side == Side.S2C) {
			RECEIVERS.put(type, receiver);
		}
	}

	@SuppressWarnings("unchecked")
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec =
			(StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) CODECS.get(payload.type());
		ByteBuffer wire = ByteBuffer.allocate(Short.MAX_VALUE);
		codec.encode(new RegistryFriendlyByteBuf(wire), payload);
		CustomPacketPayload received = codec.decode(new RegistryFriendlyByteBuf(wire.flip()));
		player.received.add(received);
		// Delivery happens inside this call, before sendToPlayer returns; over a real connection
		// the packet arrives later.
		if (player == clientPlayer) {
			// the client runs queued work on its own thread; here, at once
			((NetworkReceiver<CustomPacketPayload>) RECEIVERS.get(payload.type())).receive(received, Runnable::run);
		}
	}
}
