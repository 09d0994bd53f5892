/*
 * Runs the particlecapes command for senders who are op or hold capes.* or capes.admin. The set
 * and drop subcommands change a target's per-particle "capes.<name>" permissions through the Vault
 * Permission that Main exposes. If the target is online, they then rebuild its cape metadata
 * through UserJoin.reloadThePlayer; an offline target gets the change when UserJoin handles its
 * next join. Help, list and reload work without Vault. The disabled list is shared by list and
 * validateCape, so a particle listed there can neither be shown nor assigned.
 */
package pl.valrazo.capes;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Cmds implements CommandExecutor
{
	//command: /capes set <player> <cape>
	// setting cape
	// command: /capes drop <player>
	// dropping cape permissions
	// command: /capes reload
	// command: /capes list
	// all capes
	
	public Cmds()
	{
		// Field initializers run before this constructor body, so disabled already exists here.
		disabled.add(Particle.BLOCK_CRACK);
		disabled.add(Particle.BARRIER);
		disabled.add(Particle.BLOCK_DUST);
		disabled.add(Particle.CLOUD);
		disabled.add(Particle.DAMAGE_INDICATOR);
		disabled.add(Particle.FOOTSTEP);
		disabled.add(Particle.ITEM_CRACK);
		disabled.add(Particle.ITEM_TAKE);
		disabled.add(Particle.MOB_APPEARANCE);
		disabled.add(Particle.FALLING_DUST);
		
	}
	
	/**
	 * Particles that list hides and validateCape rejects, which keeps set from granting them.
	 */
	List<Particle> disabled = new ArrayList<Particle>();

	

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
    	
        // Any other command name falls through to the final return true and does nothing.
        if(cmd.getName().equalsIgnoreCase("particlecapes"))
        {
        	 	  
      	   	  if(sender.isOp() || sender.hasPermission("capes.*") || sender.hasPermission("capes.admin"))
      	   	  {
      		
      		  // Read from Main on each call; Main sets it once, when the plugin is enabled.
      		  boolean vault = Main.getInst().vault;
      			
              if(args.length == 0)
              {
            	  sender.sendMessage(getHelp(vault));
              }
              else
              {
            	  if(args[0].equalsIgnoreCase("set"))
                  {
                	  if(!vault)
                  	{
                  		sender.sendMessage(Main.prefix + "§cCommand disabled, because vault not hooked");
                  		return false;
                  	}
                	  
                	  if(args.length != 3)
                	  {
                		  sender.sendMessage(Main.prefix + "§cOuu Fail! §7Usage: /capes set <player> <cape>" );
                		  return false;
                	  }
                	  
//the command is set then we must check if args are correct
                	  if(!validateCape(args[2]))
                	  {
                		  sender.sendMessage(Main.prefix + "§cHey! §7You entered an invalid cape name!\n" + Main.prefix + "§7Type §o/cape list §7to see all available capes.");
                		  return false;
                	  }
                	  
                	  OfflinePlayer offp = Bukkit.getOfflinePlayer(args[1]);
                	  
                	  // Ops and holders of capes.* or capes.admin are refused because UserJoin
                	  // gives them the configured Admins_capes particle whatever per-particle
                	  // permissions they hold.
                	  if(!offp.isOp() && !Main.getPermsMenager().playerHas(null, offp, "capes.*") && !Main.getPermsMenager().playerHas(null, offp, "capes.admin"))
                	  {
                		  // Clearing every existing capes.<particle> first leaves the target with
                		  // a single cape permission after the add below.
                		  removeOldPerms(offp);
                		  
                		  // Stored in the lowercase form that UserJoin checks, so "Flame" becomes
                		  // "capes.flame"; the null world argument makes it a global permission in
                		  // Vault.
                		  Main.getPermsMenager().playerAdd(null, offp, "capes." + args[2].toLowerCase());
                		  sender.sendMessage(Main.prefix + "§aCape has been set for target player!");
                		  
                		  
                		  // Rebuilding the metadata now makes the new cape appear without a
                		  // rejoin.
                		  if(offp.isOnline())
                		  {
                			  Player p = offp.getPlayer();
                			  UserJoin reloader = new UserJoin();
                			  reloader.reloadThePlayer(p);
                		  }
                		  
                		  return true;
                	  }
                	  else
                	  {
                		  sender.sendMessage(Main.prefix + "§7The Player you want to change cape is OP or has permission 'capes.admin'. You can change cape for OPs only in config!");
                		  return false;
                	  }
                  }
                  else if(args[0].equalsIgnoreCase("drop"))
                  {
                	  if(!vault)
                	  	{
                	  		sender.sendMessage(Main.prefix + "§4Command disabled, because vault not hooked");
                	  		return false;
                	  	}
                	  
                	  if(args.length != 2)
                	  {
                		  sender.sendMessage(Main.prefix + "§cOuu Fail! §7Usage: /capes drop <player>" );
                		  return false;
                	  }
                	  
                	  OfflinePlayer offp = Bukkit.getOfflinePlayer(args[1]);
                	  if(!offp.isOp() && !Main.getPermsMenager().playerHas(null, offp, "capes.*") && !Main.getPermsMenager().playerHas(null, offp, "capes.admin"))
                	  {
                		  // Dropping removes every capes.<particle> permission, so UserJoin then
                		  // finds no cape and leaves the metadata empty.
                		  removeOldPerms(offp);
                		  
                		  if(offp.isOnline())
                		  {
                			  Player p = offp.getPlayer();
                			  UserJoin reloader = new UserJoin();
                			  reloader.reloadThePlayer(p);
                		  }
                		  
                		  sender.sendMessage(Main.prefix + "§aCape has been deleted for target player!"); 
                		  return true;
                	  }
                	  else
                	  {
                		  sender.sendMessage(Main.prefix + "§7The Player you want to change cape is OP or has permission 'capes.admin'. You can change cape for OPs only in config!");
                		  return false;
                	  }
                  }
                  else if(args[0].equalsIgnoreCase("help"))
                  {
                	  sender.sendMessage(getHelp(vault));
                	  return true;
                  }
                  else if(args[0].equalsIgnoreCase("reload"))
                  {
                	  Main.getInst().reloadPlugin();
                	  sender.sendMessage(Main.prefix + "§aReload done!");
                	  return true;
                  }
                  else if(args[0].equalsIgnoreCase("list"))
                  {
                	  // Each enabled name is added with a leading ", ", and substring(2) below
                	  // strips the first one, so "A, B" rather than ", A, B" is sent.
                	  String capes = "";
                	  for(Particle part : Particle.values())
                	  {
                		  if(!disabled.contains(part))
                		  {
                    		  capes += ", " + (part.toString().equalsIgnoreCase("NOTE") ? "§d♪§aN§2O§bT§3E§6♪§7" : part.toString());
                		  }

                	  }
                	  
                	  capes = capes.substring(2);
                	  capes = "§7" + capes;
                	  
                	  // The count is the enum size minus the size of the disabled list, which
                	  // matches the number of names joined above.
                	  sender.sendMessage(Main.prefix + "§aAll available particle capes: §8(" + (Particle.values().length - disabled.size()) + ")\n" + capes);
                	  
                	  return true;
                	  
                  }
              }
              	   }
      	   	  else
      	   	  {
      	   		  sender.sendMessage(Main.prefix + "§cYou dont have permissions for that!");
      	   	  }
            
              
              // Returning true after a permission denial keeps Bukkit from also sending the usage
              // text.
              return true;
        }  
    	
		return true;
	}

	/**
	 * Without Vault, the set and drop lines are drawn in red with strikethrough (§4§m) and a
	 * warning line is added above them.
	 */
	private String getHelp(boolean vault)
	{
		
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("§3§l§m------- §bParticleCapes v" + Main.getInst().pl_version + " §oby SampleDev §3§l§m-------\n");
		
		if(!vault)
			sb.append("§4Vault not hooked, several commands disabled..\n");
		
		sb.append((vault ? "§3" : "§4§m") + "/capes set <player> <cape> " + (vault ? "§e" : "§4§m") + "sets cape for player\n");
		sb.append((vault ? "§3" : "§4§m") + "/capes drop <player> " + (vault ? "§e" : "§4§m") + "drops all capes for player\n");
		sb.append("§3/capes help §eshows this beautifull page\n");
		sb.append("§3/capes list §eshows all available particle capes\n");
		sb.append("§3/capes reload §ereload a whole plugin\n");
		sb.append("§3Have a nice day!");
		
		return sb.toString();
	}
     
	/**
	 * Matches the enum name case-insensitively, so "flame" and "FLAME" both pass; a disabled
	 * particle or an unknown name returns false.
	 */
	private boolean validateCape(String cape)
	{
		for(Particle part : Particle.values())
		{
			if(cape.equalsIgnoreCase(part.toString().toLowerCase()))
			{
				for(Particle disabledpart : disabled)
				{
					if(part.equals(disabledpart))
					{
						return false;
					}
				}
				
				
				
				return true;
			}
			
		}
		
		
		return false;
	}
	
	/**
	 * Goes through every particle, disabled ones included, and removes only the permissions the
	 * player holds.
	 */
	private void removeOldPerms(OfflinePlayer offp)
	{
		  for(Particle part : Particle.values())
    	  {
    		  if(Main.getPermsMenager().playerHas(null, offp, "capes." + part.toString().toLowerCase()))
    		  {
        		  Main.getPermsMenager().playerRemove(null, offp, "capes." + part.toString().toLowerCase());
    		  }
    		  
    	  }
	}
	
}
