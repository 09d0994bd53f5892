// Stand-in for the Bukkit API (1.12): a plug-in loaded from its jar, with its description and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin
{
	private PluginDescriptionFile description;
	private File dataFolder;

	/** Called by the server once it has made the plug-in. */
	public void init(PluginDescriptionFile description, File dataFolder)
	{
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public Server getServer()
	{
		return Bukkit.getServer();
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public PluginCommand getCommand(String name)
	{
		return getServer().getPluginCommand(name);
	}

	/** Copies the bundled resource into the data folder, unless it is there and replace is false. */
	public void saveResource(String path, boolean replace)
	{
		File out = new File(dataFolder, path);
		if (out.exists() && !replace)
			return;
		out.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path))
		{
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException(ex);
		}
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}
}
