// Stand-in for the server's internal connection to a player's client (1.12). The client is not rebuilt:
// what it would receive is printed instead.
package net.minecraft.server.v1_12_R1;

public class PlayerConnection
{
	private final String name;

	public PlayerConnection(String name)
	{
		this.name = name;
	}

	public void sendPacket(Packet packet)
	{
		System.out.println("[" + name + " sees] " + packet);
	}
}
