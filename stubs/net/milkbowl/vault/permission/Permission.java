// Stand-in for Vault's Permission service: one in-memory store of permissions by player name, which the
// stand-in server's players read too. The world argument is ignored.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Permission
{
	private final Map<String, Set<String>> perms = new HashMap<>();

	private Set<String> of(OfflinePlayer player)
	{
		return perms.computeIfAbsent(player.getName(), name -> new HashSet<>());
	}

	public boolean playerHas(String world, OfflinePlayer player, String permission)
	{
		return of(player).contains(permission);
	}

	public boolean playerAdd(String world, OfflinePlayer player, String permission)
	{
		return of(player).add(permission);
	}

	public boolean playerRemove(String world, OfflinePlayer player, String permission)
	{
		return of(player).remove(permission);
	}
}
