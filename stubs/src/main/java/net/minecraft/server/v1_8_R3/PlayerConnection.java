// Stand-in for Minecraft's PlayerConnection: prints each chat packet it sends.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {

	private final String name;

	public PlayerConnection(String name) {
		this.name = name;
	}

	public void sendPacket(Packet packet) {
		if (packet instanceof PacketPlayOutChat chat)
			System.out.println("[chat to " + name + "] " + chat.component);
	}
}
