// Stand-in for Minecraft's Achievement: its name, e.g. achievement.openInventory.
package net.minecraft.server.v1_8_R3;

public class Achievement {

	public final String name;

	public Achievement(String name) {
		this.name = name;
	}
}
