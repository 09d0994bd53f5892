// Stand-in for the Bukkit API (1.12): the top-level keys of a configuration file.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration
{
	final Map<String, Object> values;

	FileConfiguration(Map<String, Object> values)
	{
		this.values = values;
	}

	/** 0 when the key is missing or not a number. */
	public int getInt(String path)
	{
		Object v = values.get(path);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	/** null when the key is missing. */
	public String getString(String path)
	{
		Object v = values.get(path);
		return v == null ? null : v.toString();
	}
}
