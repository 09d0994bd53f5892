// Stand-in for the Bukkit API (1.12): a configuration read from a YAML file with snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration
{
	private YamlConfiguration(Map<String, Object> values)
	{
		super(values == null ? new HashMap<>() : values);
	}

	/** A file that is missing or not YAML gives an empty configuration, as on a server. */
	public static YamlConfiguration loadConfiguration(File file)
	{
		try (InputStream in = new FileInputStream(file))
		{
			return new YamlConfiguration(new Yaml().load(in));
		}
		catch (IOException | YAMLException | ClassCastException ex)
		{
			System.out.println("Cannot load " + file + ": " + ex);
			return new YamlConfiguration(null);
		}
	}
}
