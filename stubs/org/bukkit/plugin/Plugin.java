// Stand-in for the Bukkit API (1.12): a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin
{
	PluginDescriptionFile getDescription();

	void onDisable();
}
