// Stand-in for the Bukkit API (1.12): the server console, printing what it is sent; it holds every permission.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender
{
	public void sendMessage(String message)
	{
		System.out.println(message);
	}

	public boolean hasPermission(String permission)
	{
		return true;
	}

	public boolean isOp()
	{
		return true;
	}
}
