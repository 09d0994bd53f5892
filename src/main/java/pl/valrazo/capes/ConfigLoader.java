/*
 * Finds config.yml in the plugin data folder and copies the bundled default there if it is
 * missing. It loads the file into the static config, then reads Admins_capes into a static
 * Particle that UserJoin uses for admins. createFiles must run before loadConfig, because
 * loadConfig uses the configf and config fields that createFiles sets.
 */
package pl.valrazo.capes;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigLoader 
{
	File configf;
	
	public static FileConfiguration config;
	
	int configVersion;
	
	public static Particle Admins_capes;
	
	void createFiles()
	{   
		
        configf = new File(Main.getInst().getDataFolder(), "config.yml");
        if (!configf.exists())
        {
            configf.getParentFile().mkdirs();
            Main.getInst().saveResource("config.yml", false);
        }
	    
	       config = YamlConfiguration.loadConfiguration(configf);
	}
	
	void loadConfig()
	{
		// A missing key reads as 0, so a file without configVersion is also replaced.
		configVersion = config.getInt("configVersion");
		
		if(configVersion < 3)
		{
			Bukkit.getConsoleSender().sendMessage(Main.console_prefix + "§fFound old config, installing new one..");
			// The old file is deleted first because saveResource with false does not overwrite an
			// existing file.
			configf.delete();
			configf.getParentFile().mkdirs();
	        Main.getInst().saveResource("config.yml", false);
			   config = YamlConfiguration.loadConfiguration(configf);
		}
		
	    try
	    {
	    	// Case-insensitive: "totem" becomes TOTEM. A missing key makes getString return null,
	    	// and toUpperCase then throws NullPointerException.
	    	Admins_capes = Particle.valueOf(config.getString("Admins_capes").toUpperCase());
	    }
	    catch(IllegalArgumentException | NullPointerException ex)
	    {
	    	// Only "none", in any case, turns admin capes off; a missing key fails this test and
	    	// falls back to TOTEM.
	    	if("NONE".equalsIgnoreCase(config.getString("Admins_capes")))
	    		Admins_capes = null;
	    	else
	    	{
	    		Main.console.sendMessage(Main.console_prefix + "§4Value of 'Admins_capes' in config is incorrect, setting 'TOTEM' as default.");
	    		Admins_capes = Particle.TOTEM;
	    	}	
	    }
	    
 
	}
	
	FileConfiguration getConfig()
	{
		return config;
	}
	
	
	
}
