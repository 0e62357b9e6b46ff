// Stand-in for CraftBukkit's CraftPlayer: a connected player whose handle is Minecraft's EntityPlayer.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

	private final CraftServer server;
	private final EntityPlayer handle;

	public CraftPlayer(CraftServer server, String name, UUID id) {
		this.server = server;
		this.handle = new EntityPlayer(id, name);
	}

	/**
	 * The server entity of a player, as the builders look it up for a hover event.
	 */
	public static EntityPlayer asNMSCopy(CraftPlayer player) {
		return player.getHandle();
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public UUID getUniqueId() {
		return handle.getUniqueID();
	}

	@Override
	public String getName() {
		return handle.getName();
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[message to " + getName() + "] " + message);
	}

	/**
	 * An op has every permission; no other player has any.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return server.isOp(getName());
	}
}
