// Stand-in for the Bukkit API (1.12): an online player, implemented by the stand-in CraftPlayer.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

public interface Player extends CommandSender, OfflinePlayer
{
	Location getLocation();

	boolean hasMetadata(String key);

	List<MetadataValue> getMetadata(String key);

	void setMetadata(String key, MetadataValue value);

	void removeMetadata(String key, Plugin owner);

	boolean hasPotionEffect(PotionEffectType type);
}
