// Stand-in for CraftBukkit's CraftItemStack: turns a Bukkit item into Minecraft's.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import net.minecraft.server.v1_8_R3.ItemStack;

public class CraftItemStack {

	public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack item) {
		return new ItemStack("minecraft:" + item.getType().name().toLowerCase(), item.getAmount(), item.getDurability());
	}
}
