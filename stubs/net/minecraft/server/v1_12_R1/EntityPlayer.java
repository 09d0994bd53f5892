// Stand-in for the server's internal player entity (1.12): only its connection.
package net.minecraft.server.v1_12_R1;

public class EntityPlayer
{
	public final PlayerConnection playerConnection;

	public EntityPlayer(String name)
	{
		playerConnection = new PlayerConnection(name);
	}
}
