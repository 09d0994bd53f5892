// Stand-in for the Bukkit API (1.12): a metadata value fixed when it is made.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue
{
	private final Plugin owner;
	private final Object value;

	public FixedMetadataValue(Plugin owner, Object value)
	{
		this.owner = owner;
		this.value = value;
	}

	public Object value()
	{
		return value;
	}

	public boolean asBoolean()
	{
		return Boolean.parseBoolean(String.valueOf(value));
	}

	public Plugin getOwningPlugin()
	{
		return owner;
	}
}
