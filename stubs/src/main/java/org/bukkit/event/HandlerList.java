// Stand-in for Bukkit's HandlerList, which each event class names; the stand-in's PluginManager keeps
// the handlers itself.
package org.bukkit.event;

public class HandlerList {
}
