// Stand-in for the Bukkit API (1.12): the server, implemented by the stand-in CraftServer.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server
{
	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	Collection<? extends Player> getOnlinePlayers();

	OfflinePlayer getOfflinePlayer(String name);

	ConsoleCommandSender getConsoleSender();

	PluginCommand getPluginCommand(String name);
}
