// Stand-in for the Bukkit API (1.12): whoever types a command.
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);

	boolean hasPermission(String permission);

	boolean isOp();
}
