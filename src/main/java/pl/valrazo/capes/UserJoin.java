/*
 * Builds the "capes" metadata that Capes reads, both when a player joins and when Cmds or Main
 * call reloadThePlayer. Both methods follow the same steps. First any old value is cleared. Then
 * ops and holders of "*", capes.* or capes.admin get the configured Admins_capes particle, or
 * nothing if it is null. Everyone else gets a particle for each capes.<name> permission they hold.
 */
package pl.valrazo.capes;

import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class UserJoin implements Listener
{
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		Player p = e.getPlayer();
		
		// Clearing first means a revoked cape, or an Admins_capes set to none, leaves no stale
		// value.
		if(p.hasMetadata("capes"))
			p.removeMetadata("capes", Main.getInst());
		
		if((p.isOp() || p.hasPermission("*") || p.hasPermission("capes.*") || p.hasPermission("capes.admin")))
		{
			if(ConfigLoader.Admins_capes != null)
				p.setMetadata("capes", new FixedMetadataValue(Main.getInst(), ConfigLoader.Admins_capes));
		}
		else
		{
			for(Particle part : Particle.values())
			{
				
				// If several permissions match, each setMetadata from this plugin replaces the
				// previous one, so the last match in enum order is kept.
				if(p.hasPermission("capes." + part.toString().toLowerCase()))
				{
					p.setMetadata("capes", new FixedMetadataValue(Main.getInst(), part));
				}
				
			}
		}
		
	}

	void reloadThePlayer(Player p)
	{
		if(p.hasMetadata("capes"))
			p.removeMetadata("capes", Main.getInst());
		
		if((p.isOp() || p.hasPermission("*") || p.hasPermission("capes.*") || p.hasPermission("capes.admin")))
		{
			if(ConfigLoader.Admins_capes != null)
				p.setMetadata("capes", new FixedMetadataValue(Main.getInst(), ConfigLoader.Admins_capes));
		}
		else
		{
			for(Particle part : Particle.values())
			{
				
				if(p.hasPermission("capes." + part.toString().toLowerCase()))
				{
					p.setMetadata("capes", new FixedMetadataValue(Main.getInst(), part));
				}
				
			}
		}
		
	}
	
}
