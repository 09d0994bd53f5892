// Stand-in for the Bukkit API (1.12): the loaded plug-ins by name, and the listeners that events are handed to.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager
{
	public final Map<String, Plugin> plugins = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final List<Listener> listeners = new ArrayList<>();

	public Plugin getPlugin(String name)
	{
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin)
	{
		listeners.add(listener);
	}

	public void disablePlugin(Plugin plugin)
	{
		if (plugins.values().remove(plugin))
			plugin.onDisable();
	}

	/** Hands the event to every registered @EventHandler method that takes its type. */
	public void callEvent(Object event) throws ReflectiveOperationException
	{
		for (Listener listener : listeners)
			for (Method m : listener.getClass().getMethods())
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
					m.invoke(listener, event);
	}
}
