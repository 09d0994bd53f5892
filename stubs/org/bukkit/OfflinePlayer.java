// Stand-in for the Bukkit API (1.12): a player known by name, online or not.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer
{
	String getName();

	boolean isOp();

	boolean isOnline();

	Player getPlayer();
}
