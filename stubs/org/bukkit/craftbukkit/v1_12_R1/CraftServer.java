// Stand-in for the server (CraftBukkit 1.12): loads the plug-in that plugin.yml names, with Vault's
// Permission unless started with "novault", then runs the console lines that the README lists.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

public class CraftServer implements Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Permission perms = new Permission();
	private final Map<String, CraftPlayer> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, PluginCommand> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	public final JavaPlugin plugin;

	public static void main(String[] args) throws Exception
	{
		CraftServer server = new CraftServer(!Arrays.asList(args).contains("novault"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
		{
			try
			{
				server.run(line);
			}
			catch (Exception ex)
			{
				System.out.println("Error: " + ex);
			}
		}
		server.plugin.onDisable();
	}

	/** Sets this server as Bukkit's, then loads and enables the plug-in. */
	public CraftServer(boolean vault) throws ReflectiveOperationException
	{
		Bukkit.setServer(this);
		if (vault)
		{
			pluginManager.plugins.put("Vault", new JavaPlugin());
			servicesManager.register(Permission.class, perms);
		}
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File("plugins", description.getName()));
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet())
		{
			PluginCommand pluginCommand = new PluginCommand(command.getKey());
			commands.put(command.getKey(), pluginCommand);
			// Every command entry in plugin.yml must carry an aliases list here, or this loop
			// throws; Bukkit also loads commands that have none.
			for (Object alias : (List<?>) command.getValue().get("aliases"))
				commands.put(alias.toString(), pluginCommand);
		}
		pluginManager.plugins.put(description.getName(), plugin);
		plugin.onEnable();
	}

	/** Runs one console line. */
	public void run(String line) throws ReflectiveOperationException
	{
		String[] w = line.trim().split("\\s+");
		switch (w[0])
		{
			case "join":
				CraftPlayer joining = (CraftPlayer) getOfflinePlayer(w[1]);
				joining.online = true;
				for (String permission : Arrays.copyOfRange(w, 2, w.length))
					if (permission.equals("op"))
						joining.op = true;
					else
						perms.playerAdd(null, joining, permission);
				pluginManager.callEvent(new PlayerJoinEvent(joining));
				break;
			case "move":
				CraftPlayer moving = online(w[1]);
				Location to = new Location(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
				pluginManager.callEvent(new PlayerMoveEvent(moving, moving.getLocation(), to));
				moving.location = to;
				break;
			case "effect":
				online(w[1]).effects.add(PotionEffectType.valueOf(w[2].toUpperCase()));
				break;
			case "vanish":
				online(w[1]).setMetadata("vanished", new FixedMetadataValue(null, true));
				break;
			case "as":
				dispatch(online(w[1]), Arrays.copyOfRange(w, 2, w.length));
				break;
			default:
				dispatch(console, w);
		}
	}

	private void dispatch(CommandSender sender, String[] words)
	{
		PluginCommand command = commands.get(words[0]);
		if (command == null)
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private CraftPlayer online(String name)
	{
		CraftPlayer player = players.get(name);
		if (player == null || !player.online)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public ServicesManager getServicesManager()
	{
		return servicesManager;
	}

	public Collection<CraftPlayer> getOnlinePlayers()
	{
		// A new list on each call, not the live read-only view that CraftBukkit returns.
		return players.values().stream().filter(CraftPlayer::isOnline).collect(Collectors.toList());
	}

	public OfflinePlayer getOfflinePlayer(String name)
	{
		// Any name gets a CraftPlayer, made on first request and kept, even if it never joined;
		// CraftBukkit returns a separate offline player object for names that are not online.
		return players.computeIfAbsent(name, n -> new CraftPlayer(n, perms));
	}

	public ConsoleCommandSender getConsoleSender()
	{
		return console;
	}

	public PluginCommand getPluginCommand(String name)
	{
		return commands.get(name);
	}
}
