// Stand-in for the server's internal packet type (1.12): something sent to a player's client.
package net.minecraft.server.v1_12_R1;

public interface Packet
{
}
