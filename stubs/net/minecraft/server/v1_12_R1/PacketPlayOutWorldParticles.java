// Stand-in for the server's internal particle packet (1.12): keeps what it was built with, as text.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutWorldParticles implements Packet
{
	private final String text;

	public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z, float offsetX, float offsetY, float offsetZ, float speed, int count, int... data)
	{
		text = particle + " at " + x + ", " + y + ", " + z + " offset " + offsetX + " " + offsetY + " " + offsetZ + " speed " + speed + " count " + count;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
