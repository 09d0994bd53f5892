// Stand-in for the server's player (CraftBukkit 1.12): one per name, online or not. Its permissions are the
// stand-in Vault store's; what it is sent is printed as "[to NAME] ...".
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.permission.Permission;
import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer implements Player
{
	private final String name;
	private final Permission perms;
	private final EntityPlayer handle;
	private final Map<String, Map<Plugin, MetadataValue>> metadata = new HashMap<>();
	public final Set<PotionEffectType> effects = EnumSet.noneOf(PotionEffectType.class);
	public boolean op, online;
	public Location location = new Location(0.5, 64, 0.5);

	public CraftPlayer(String name, Permission perms)
	{
		this.name = name;
		this.perms = perms;
		handle = new EntityPlayer(name);
	}

	public EntityPlayer getHandle()
	{
		return handle;
	}

	public String getName()
	{
		return name;
	}

	public boolean isOp()
	{
		return op;
	}

	public boolean isOnline()
	{
		return online;
	}

	public Player getPlayer()
	{
		return online ? this : null;
	}

	public void sendMessage(String message)
	{
		System.out.println("[to " + name + "] " + message);
	}

	public boolean hasPermission(String permission)
	{
		// Only the Vault store is read, so op grants nothing; on Bukkit, ops hold every permission
		// that no plug-in defines.
		return perms.playerHas(null, this, permission);
	}

	public Location getLocation()
	{
		return new Location(location.getX(), location.getY(), location.getZ());
	}

	public boolean hasMetadata(String key)
	{
		return !getMetadata(key).isEmpty();
	}

	public List<MetadataValue> getMetadata(String key)
	{
		return new ArrayList<>(metadata.getOrDefault(key, new HashMap<>()).values());
	}

	public void setMetadata(String key, MetadataValue value)
	{
		metadata.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(value.getOwningPlugin(), value);
	}

	public void removeMetadata(String key, Plugin owner)
	{
		metadata.getOrDefault(key, new HashMap<>()).remove(owner);
	}

	public boolean hasPotionEffect(PotionEffectType type)
	{
		return effects.contains(type);
	}
}
