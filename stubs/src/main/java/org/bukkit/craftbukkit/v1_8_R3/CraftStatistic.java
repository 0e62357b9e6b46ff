// Stand-in for CraftBukkit's CraftStatistic: maps a Bukkit achievement to Minecraft's, whose name
// is "achievement." and the constant in camel case, e.g. OPEN_INVENTORY to achievement.openInventory.
package org.bukkit.craftbukkit.v1_8_R3;

import net.minecraft.server.v1_8_R3.Achievement;

public class CraftStatistic {

	public static Achievement getNMSAchievement(org.bukkit.Achievement achievement) {
		String[] words = achievement.name().toLowerCase().split("_");
		StringBuilder name = new StringBuilder("achievement." + words[0]);
		for (int i = 1; i < words.length; i++)
			name.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
		return new Achievement(name.toString());
	}
}
