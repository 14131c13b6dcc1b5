/*
 * Handles the /up command: a player gets the elevator tools if the "elevator" module is switched
 * on and the interactive-block tool if "interactiveinterfaces" is on, then a confirmation message,
 * while any other sender gets only a refusal.
 */
package mods.hexagonal.usefullPlugin.command;

import mods.hexagonal.usefullPlugin.UsefullPlugin;
import mods.hexagonal.usefullPlugin.modules.ModuleManager;
import mods.hexagonal.usefullPlugin.utils.ItemManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /up gives the player the tools of the enabled modules.
 */
public class UpCommand implements CommandExecutor {

    private final UsefullPlugin plugin;

    public UpCommand(UsefullPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a Player has an inventory to fill, so the console and command blocks stop here;
        // returning true keeps Bukkit from also printing the command's usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly players can use this command.");
            return true;
        }
        Player player = (Player) sender;
        ModuleManager modules = plugin.getModuleManager();
        // The names are the keys under "modules." that ModuleManager reads from config.yml.
        if (modules.isModuleEnabled("elevator")) {
            // addItem returns the items that did not fit, and that result is not used, so with a
            // full inventory some tools are not given.
            player.getInventory().addItem(ItemManager.SUMMON_ELEVATOR, ItemManager.ELEVATOR_SETTINGS, ItemManager.BIND_CALL_BUTTON,
                    ItemManager.BIND_ELEVATOR_DOOR, ItemManager.RELOCATE_ELEVATOR);
        }
        if (modules.isModuleEnabled("interactiveinterfaces")) {
            player.getInventory().addItem(ItemManager.CREATE_INTERACTIVE_BLOCK);
        }
        player.sendMessage("§aYou received the tools of the enabled modules.");
        return true;
    }
}
