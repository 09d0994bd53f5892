// Stand-in for the Bukkit API (1.12): a value a plug-in attaches to a player.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue
{
	Object value();

	boolean asBoolean();

	Plugin getOwningPlugin();
}
