package pl.valrazo.capes;

import org.bukkit.entity.Player;

/**
 * Builds and sends particle packets through the server's own classes, found by reflection for the
 * running version.
 */
public class Packets
{
	
	/**
	 * Returns a PacketPlayOutWorldParticles of the EnumParticle named like the Bukkit particle, or
	 * null when the server's classes can't be reached.
	 */
	public static Object createPacket(String particle, float x, float y, float z, float offsetX, float offsetY, float offsetZ, float speed, int count)
	{
		try
		{
			Class<?> enumParticle = Main.getInst().getNMSClass("EnumParticle");
			
			return Main.getInst().getNMSClass("PacketPlayOutWorldParticles")
					.getConstructor(enumParticle, boolean.class, float.class, float.class, float.class, float.class, float.class, float.class, float.class, int.class, int[].class)
					.newInstance(enumParticle.getField(particle).get(null), true, x, y, z, offsetX, offsetY, offsetZ, speed, count, new int[0]);
		}
		catch(ReflectiveOperationException ex)
		{
			Main.console.sendMessage(Main.console_prefix + "§4Could not create particle packet: " + ex);
			return null;
		}
	}
	
	/**
	 * Sends the packet through player.getHandle().playerConnection.sendPacket(Packet).
	 */
	public static void sendPacket(Object packet, Player player)
	{
		try
		{
			Object handle = player.getClass().getMethod("getHandle").invoke(player);
			Object connection = handle.getClass().getField("playerConnection").get(handle);
			
			connection.getClass().getMethod("sendPacket", Main.getInst().getNMSClass("Packet")).invoke(connection, packet);
		}
		catch(ReflectiveOperationException ex)
		{
			Main.console.sendMessage(Main.console_prefix + "§4Could not send particle packet: " + ex);
		}
	}
	
}
