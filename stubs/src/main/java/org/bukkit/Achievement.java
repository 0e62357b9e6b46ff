// Stand-in for Bukkit's Achievement: a few of Minecraft 1.8's achievements.
package org.bukkit;

public enum Achievement {
	OPEN_INVENTORY, MINE_WOOD, KILL_ENEMY
}
