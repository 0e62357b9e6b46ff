// Stand-in for Minecraft's EntityPlayer: a player with its connection.
package net.minecraft.server.v1_8_R3;

import java.util.UUID;

public class EntityPlayer extends Entity {

	private final String name;

	public PlayerConnection playerConnection;

	public EntityPlayer(UUID id, String name) {
		super(id);
		this.name = name;
		this.playerConnection = new PlayerConnection(name);
	}

	public String getName() {
		return name;
	}
}
