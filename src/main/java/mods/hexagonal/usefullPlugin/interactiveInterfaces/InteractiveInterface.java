/*
 * Wraps a single inventory with no holder, created once in the constructor, that open shows to any
 * player.
 */
package mods.hexagonal.usefullPlugin.interactiveInterfaces;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InteractiveInterface {

    public InteractiveInterface(int size, String title) {
        inv = Bukkit.createInventory(null, size, title);
    }

    private Inventory inv;

    public void open(Player player) {
        player.openInventory(inv);
    }

}
