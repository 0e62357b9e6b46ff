// Stand-in for Bukkit's Material: a few item types.
package org.bukkit;

public enum Material {
	STONE, DIAMOND, WRITTEN_BOOK
}
