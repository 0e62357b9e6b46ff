// Stand-in for Minecraft's Packet: what a player's connection sends.
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
