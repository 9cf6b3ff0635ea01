// Stand-in for Minecraft's ServerPlayer: a name, a position, the item in the main hand,
// and the packets the server has sent it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer {
	public final String name;
	public final Vec3 position;
	public ItemStack mainHand = ItemStack.EMPTY;
	public final List<CustomPacketPayload> received = new ArrayList<>();

	public ServerPlayer(String name, Vec3 position) {
		this.name = name;
		this.position = position;
	}

	public ItemStack getMainHandItem() {
		return mainHand;
	}

	public double distanceToSqr(double x, double y, double z) {
		double dx = position.x() - x, dy = position.y() - y, dz = position.z() - z;
		return dx * dx + dy * dy + dz * dz;
	}
}
