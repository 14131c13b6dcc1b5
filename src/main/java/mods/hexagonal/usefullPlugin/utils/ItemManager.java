/*
 * Holds static item templates, each a single item of one material given a colour-coded display
 * name; the fields stay null until init has run.
 */
package mods.hexagonal.usefullPlugin.utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemManager {
    public static ItemStack SUMMON_ELEVATOR;
    public static ItemStack ELEVATOR_SETTINGS;
    public static ItemStack BIND_CALL_BUTTON;
    public static ItemStack BIND_ELEVATOR_DOOR;
    public static ItemStack RELOCATE_ELEVATOR;
    public static ItemStack CREATE_INTERACTIVE_BLOCK;


    /**
     * Must run before any field is read, and calling it again replaces each field with a new
     * ItemStack.
     */
    public static void init() {
        SUMMON_ELEVATOR = createItem("§bSummon Elevator", Material.ARMOR_STAND);
        ELEVATOR_SETTINGS = createItem("§eElevator Settings", Material.NETHER_WART);
        BIND_CALL_BUTTON = createItem("§dBind Call Button", Material.CARROT_ON_A_STICK);
        BIND_ELEVATOR_DOOR = createItem("§9Bind Elevator Door", Material.IRON_DOOR);
        RELOCATE_ELEVATOR = createItem("§6Relocate Elevator", Material.GOLDEN_SHOVEL);
        CREATE_INTERACTIVE_BLOCK = createItem("§aCreate Interactive Block", Material.STONE_BUTTON);
    }

    public static ItemStack createItem(String name, Material material) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // The §r reset code before the name stops the client from showing the custom name in
        // italics.
        meta.setDisplayName("§r" + name);
        item.setItemMeta(meta);
        return item;
    }
}
