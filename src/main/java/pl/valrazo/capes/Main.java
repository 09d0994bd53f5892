/*
 * Plugin entry point. onEnable stores the static instance and reads the minor version from the
 * server's package name, disabling the plugin below 9 or when that text cannot be parsed. It then
 * hooks Vault's Permission service, loads the config, and registers the Capes and UserJoin
 * listeners and the Cmds executor. The static getters give those classes the instance and the
 * permission provider. reloadPlugin reloads the config and reapplies capes to online players.
 */
package pl.valrazo.capes;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	public static int version;
	private String serverVersion;
	
	private static Main instance;
	
	public static String console_prefix = "§7[§aParticleCapes§7] ";
	public static ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
	
	public static Boolean debugging = true;
	static String prefix = "§b[ParticleCapes] ";
	private static String cons_prefix = "§bParticleCapes ";
	
	String pl_version = null;
	
	private static Permission perms = null; 
	public boolean vault = false;
	
    public void onEnable() 
    {
    	Main.instance = this;  	
    	
    	   // For a package named org.bukkit.craftbukkit.v1_12_R1, the first "_" is followed by
    	   // "12", which becomes version 12.
    	   serverVersion = getServer().getClass().getPackage().getName();
	       int index= serverVersion.indexOf("_");
	       serverVersion = serverVersion.substring(index+1, index+3);
	       
	       try
	       {
	    	   version = Integer.parseInt(serverVersion);
	    	   
	    	   if(version < 9)
	    	   {
	    		   console.sendMessage(console_prefix + "§4ParticleCapes support only 1.9+ versions of Bukkit/Spigot, disabling plugin..");
	    		   Bukkit.getPluginManager().disablePlugin(this);
	    		   return;
	    	   }
	    	   
	       }
	       catch(NumberFormatException ex)
	       {
	    	   console.sendMessage(console_prefix + "§4ParticleCapes support only 1.9+ versions of Bukkit/Spigot/PaperSpigot, disabling plugin..");
    		   Bukkit.getPluginManager().disablePlugin(this);
    		   return;
	       }
    	
    	// Must run before Cmds is created, because Cmds reads the vault flag to enable set and
    	// drop.
    	vault = setupVault();
    	
    	if(vault)
    		debugConsole("Vault hooked, commands enabled!");
    	else
    		debugConsole("§7Vault not hooked, some functions may be unavible.");
    	
    	// The config is loaded before the listeners are registered, so Admins_capes is set before
    	// UserJoin handles any join.
    	ConfigLoader conf = new ConfigLoader();
    	
    	conf.createFiles();
    	conf.loadConfig();
    	
		pl_version = Bukkit.getPluginManager().getPlugin("ParticleCapes").getDescription().getVersion();
    	
		Bukkit.getPluginManager().registerEvents(new Capes(), this);
		Bukkit.getPluginManager().registerEvents(new UserJoin(), this);
	    getCommand("particlecapes").setExecutor(new Cmds());
	    
		console.sendMessage("§bParticleCaps v" + pl_version + " has been enabled!");

    }
    
    
	public void onDisable() 
    {
   
    	
    }
    
    
    public static Main getInst() 
    {
        return instance;
    }
    
    
    public static Permission getPermsMenager() 
    {
        return perms;
    }
    
    
 

    public Class<?> getNMSClass(String className) throws ClassNotFoundException
    {
        // Builds a name such as "net.minecraft.server.v1_12_R1.<className>", with the revision of the
        // server's own package.
        String pkg = getServer().getClass().getPackage().getName();
        // Uses the serverVersion computed in onEnable, so it must only be called after onEnable
        // has run.
        String name = "net.minecraft.server.v1_" + serverVersion + pkg.substring(pkg.lastIndexOf("_R")) + "." + className;
        return Class.forName(name);
    }
    
    
    
    
    
  
	public static void debug(String string) 
	{
		
		// When debugging is false, nothing is sent.
		if(!debugging)
			return;
		
		 for(Player p : Bukkit.getOnlinePlayers())
		  {
			  // Only ops and players with "*" or one of the listed iberion permissions receive the
			  // message.
			  if(p.isOp() || p.hasPermission("*") || p.hasPermission("iberion.*") || p.hasPermission("iberion.notify") || p.hasPermission("iberion.helper") || p.hasPermission("iberion.mod"))
			  {
				  String broad =  prefix + "§3Debugging: §7" + string;	 
				  p.sendMessage(broad);
			  }
		  }
	}
	
	public static void debugConsole(String string)
	{
		console.sendMessage(cons_prefix + string);
	}
	
	
	private boolean setupVault()
	{
	    // Returns false when Vault is absent, when no Permission provider is registered, or when
	    // the provider is null; in those cases perms can stay null, which is why Cmds checks the
	    // vault flag first.
	    if (getServer().getPluginManager().getPlugin("Vault") == null)
	    {
	        return false;
	    }
	    RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
	    
	    if(rsp == null)
	    	return false;
	    
	    perms = rsp.getProvider();
	    
	    if(perms != null)
	    	return true;
	    else
	    	return false;
	
	}
	
	
	
	void reloadPlugin()
	{
		// A new loader overwrites the static config and Admins_capes, so this change is seen by
		// all readers.
		ConfigLoader conf = new ConfigLoader();
		conf.createFiles();
		conf.loadConfig();
		
		UserJoin reloader = new UserJoin();
		
		for(Player p : Bukkit.getOnlinePlayers())
		{
			// Each online player's metadata is rebuilt so that a changed Admins_capes takes effect
			// at once.
			reloader.reloadThePlayer(p);
		}
	}
    

}
