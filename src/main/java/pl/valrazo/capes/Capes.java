/*
 * Draws a particle trail behind moving players. On each move event that changes a player's
 * coordinates, every particle name stored under the player's "capes" metadata is turned into a
 * packet through Packets, placed 1.15 blocks above the player, and sent to every online player.
 * Players with a true "vanished" value or the invisibility effect are skipped. UserJoin fills the
 * metadata, and getRandInt supplies the random value for NOTE.
 */
package pl.valrazo.capes;

import java.util.Random;

import org.apache.commons.lang.Validate;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffectType;

public class Capes  implements Listener
{
	
	private static final Random RAND = new Random();
	
	public static int getRandInt(int min, int max) throws IllegalArgumentException 
	{
		Validate.isTrue(max >= min, "Min can't be bigger than max!");  
	    // Both bounds are inclusive: getRandInt(0, 255) calls nextInt(256), which gives 0 to 255,
	    // and then adds 0.
	    return RAND.nextInt((max - min) + 1) + min;
	}
	
    @SuppressWarnings("deprecation")
	@EventHandler
    public void onMove(PlayerMoveEvent e)
    {
    	
        Player p = e.getPlayer();
        
        if(isVanished(p))
        	return;
        
	    	      
	    if(!(p.hasMetadata("capes")))
	    	return;
	    	    
	    
	    
	    Location from = e.getFrom();
        Location to = e.getTo();
        // Stops here when only the view turned, because all three coordinates are then equal.
        if(!(from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ()))
        	return;
	    
        
        
	     
	     Location l = p.getLocation().add(0.0, 1.15, 0.0);   //getting player's particles position


	     for (MetadataValue meta : p.getMetadata("capes"))    //looping all places of metadata containing 'capes:' values
	     {
	    	 // The cast relies on UserJoin storing each "capes" value as a FixedMetadataValue
	    	 // holding a Particle, whose string form is the enum name.
	    	 FixedMetadataValue fixedmeta = (FixedMetadataValue) meta;    //setting fixed metadata value
		 	 // For NOTE, the random 0 to 255 is divided by 255, so 128 gives about 0.502; every
		 	 // other particle gets 0.
		 	 Object packet = Packets.createPacket(fixedmeta.value().toString(),(float)l.getX(), (float)l.getY(), (float)l.getZ(), 0.4f, 0.4f, 0.4f, (fixedmeta.value().toString().equals("NOTE") ? (float) getRandInt(0, 255) / 255 : 0f), 1);
		 	 
		 	 for (Player q : Bukkit.getOnlinePlayers()) 
		 		 Packets.sendPacket(packet, q);
		 	 
	     }
	        
    }
    
    // a player counts as vanished if flagged by a vanish plugin or invisible
    private boolean isVanished(Player player)
    {
    	 // One true value from any plugin is enough to hide the trail.
    	 for (MetadataValue meta : player.getMetadata("vanished")) 
    		 if (meta.asBoolean()) 
    			 return true;
    	 
    	 if(player.hasPotionEffect(PotionEffectType.INVISIBILITY))
    		 return true;

		return false;
    }
	
	
}
