// Stand-in for the Bukkit API (1.12): a plug-in's plugin.yml, read with snakeyaml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in)
	{
		// Nothing is checked; Bukkit rejects files missing name, main or version.
		yml = new Yaml().load(in);
	}

	public String getName()
	{
		return (String) yml.get("name");
	}

	public String getMain()
	{
		return (String) yml.get("main");
	}

	public String getVersion()
	{
		return String.valueOf(yml.get("version"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands()
	{
		return (Map<String, Map<String, Object>>) yml.get("commands");
	}
}
