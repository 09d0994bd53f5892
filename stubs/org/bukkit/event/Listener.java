// Stand-in for the Bukkit API (1.12): marks a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener
{
}
