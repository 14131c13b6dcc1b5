// Stand-in for Bukkit's ConsoleCommandSender: prints what it is sent, without colour codes.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        System.out.println(message.replaceAll("§.", ""));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
