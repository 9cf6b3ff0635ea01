// Stand-in for Minecraft's RegistryFriendlyByteBuf: typed writes and reads over a java.nio.ByteBuffer.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Strings here carry a four-byte int length and no length limit, unlike Minecraft's VarInt prefix
 * and 32767-character cap.
 */
public class RegistryFriendlyByteBuf {
	private final ByteBuffer buffer;

	public RegistryFriendlyByteBuf(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	public void writeInt(int value) {
		buffer.putInt(value);
	}

	public int readInt() {
		return buffer.getInt();
	}

	public void writeLong(long value) {
		buffer.putLong(value);
	}

	public long readLong() {
		return buffer.getLong();
	}

	public void writeUtf(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		writeInt(bytes.length);
		buffer.put(bytes);
	}

	public String readUtf() {
		byte[] bytes = new byte[readInt()];
		buffer.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public void writeUUID(UUID id) {
		writeLong(id.getMostSignificantBits());
		writeLong(id.getLeastSignificantBits());
	}

	public UUID readUUID() {
		return new UUID(readLong(), readLong());
	}

	public <T> void writeOptional(Optional<T> value, BiConsumer<RegistryFriendlyByteBuf, T> writer) {
		buffer.put((byte) (value.isPresent() ? 1 : 0));
		value.ifPresent(v -> writer.accept(this, v));
	}

	public <T> Optional<T> readOptional(Function<RegistryFriendlyByteBuf, T> reader) {
		return buffer.get() != 0 ? Optional.of(reader.apply(this)) : Optional.empty();
	}
}
