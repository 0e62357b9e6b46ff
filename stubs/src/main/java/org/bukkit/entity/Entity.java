// Stand-in for Bukkit's Entity.
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {

	UUID getUniqueId();
}
