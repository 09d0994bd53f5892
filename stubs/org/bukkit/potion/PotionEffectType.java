// Stand-in for the Bukkit API (1.12): the potion effect the plug-in asks about.
package org.bukkit.potion;

public enum PotionEffectType
{
	INVISIBILITY
}
