// Stand-in for Minecraft's ItemStack: an item id, a count and a damage value.
package net.minecraft.server.v1_8_R3;

public class ItemStack {

	private final String id;
	private final int count;
	private final int damage;

	public ItemStack(String id, int count, int damage) {
		this.id = id;
		this.count = count;
		this.damage = damage;
	}

	public NBTTagCompound save(NBTTagCompound tag) {
		tag.setString("id", id);
		tag.setByte("Count", (byte) count);
		tag.setShort("Damage", (short) damage);
		return tag;
	}
}
