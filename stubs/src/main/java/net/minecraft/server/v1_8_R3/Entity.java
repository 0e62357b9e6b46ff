// Stand-in for Minecraft's Entity: saves its UUID as Minecraft does.
package net.minecraft.server.v1_8_R3;

import java.util.UUID;

public class Entity {

	private final UUID id;

	public Entity(UUID id) {
		this.id = id;
	}

	public UUID getUniqueID() {
		return id;
	}

	public NBTTagCompound save(NBTTagCompound tag) {
		tag.setLong("UUIDMost", id.getMostSignificantBits());
		tag.setLong("UUIDLeast", id.getLeastSignificantBits());
		return tag;
	}
}
