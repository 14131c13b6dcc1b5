package mods.hexagonal.usefullPlugin.interactiveInterfaces;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

/**
 * Manages saving, loading, registration, and unregistration of interactive blocks.
 * Stores the data in a custom YML file.
 */
public class InteractiveBlockManager {

    /**
     * Keyed by block locations, which have whole-number coordinates and zero yaw and pitch.
     * stringToLocation builds keys the same way, so lookups with block.getLocation() match.
     */
    private final Map<Location, InteractiveBlock> interactiveBlocks = new HashMap<>();
    private final File configFile;
    private FileConfiguration config;

    public InteractiveBlockManager(File dataFolder) {
        // Saved blocks are read back only for a registered class.
        ConfigurationSerialization.registerClass(InteractiveBlock.class);
        this.configFile = new File(dataFolder, "interactive_blocks.yml");
        this.config = YamlConfiguration.loadConfiguration(configFile);
        // Loading also spawns panels, so the worlds named in the file must already be loaded;
        // entries for other worlds are skipped.
        load();
    }

    /**
     * Adds a new interactive block and its panel.
     * @param block The block to be converted into an interactive block.
     */
    public void addInteractiveBlock(Block block) {
        // Replace the placed button with an iron block to visualize the anchor.
        block.setType(Material.IRON_BLOCK);

        InteractiveBlock newBlock = new InteractiveBlock(block);
        interactiveBlocks.put(block.getLocation(), newBlock);
        // The panel is created before save() so that the new armor stand IDs are written too.
        new ButtonPanel(newBlock).create();
        save();
    }

    /**
     * Removes an interactive block and its panel.
     * @param block The block to be removed.
     */
    public void removeInteractiveBlock(Block block) {
        InteractiveBlock interactiveBlock = getInteractiveBlock(block);
        if (interactiveBlock != null) {
            // Stands are removed while the entry is still known; after remove() their IDs would be
            // unreachable.
            new ButtonPanel(interactiveBlock).clear();
            interactiveBlocks.remove(block.getLocation());
            block.setType(Material.AIR); // Remove the visual anchor
            save();
        }
    }

    /**
     * Gets the InteractiveBlock at a specific location.
     * @param block The block to check.
     * @return The InteractiveBlock instance, or null if it's not registered.
     */
    public InteractiveBlock getInteractiveBlock(Block block) {
        return interactiveBlocks.get(block.getLocation());
    }

    public Map<Location, InteractiveBlock> getInteractiveBlocks() {
        return interactiveBlocks;
    }

    /**
     * Checks if a block is a registered interactive block.
     * @param block The block to check.
     * @return true if it's an interactive block, false otherwise.
     */
    public boolean isInteractiveBlock(Block block) {
        return interactiveBlocks.containsKey(block.getLocation());
    }

    /**
     * Refreshes the panel of a specific interactive block.
     * @param interactiveBlock The block to refresh.
     */
    public void refreshPanel(InteractiveBlock interactiveBlock) {
        new ButtonPanel(interactiveBlock).clear();
        // create() calls clear() again itself, so the extra clear has no further effect.
        new ButtonPanel(interactiveBlock).create();
        save();
    }

    /**
     * Saves all registered interactive blocks to the config file.
     */
    public void save() {
        // A fresh configuration is used so that removed blocks do not linger in the file.
        config = new YamlConfiguration();
        for (Map.Entry<Location, InteractiveBlock> entry : interactiveBlocks.entrySet()) {
            // Keys look like "world;10;64;-3".
            config.set(locationToString(entry.getKey()), entry.getValue());
        }
        try {
            config.save(configFile);
        } catch (IOException e) {
            // A failed save is only printed; the in-memory blocks stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * Loads all interactive blocks from the config file.
     */
    public void load() {
        // Cleared first so that calling load() again does not keep stale entries.
        interactiveBlocks.clear();
        ConfigurationSection section = config.getConfigurationSection("");
        if (section == null) return;

        for (String key : section.getKeys(false)) {
            Location loc = stringToLocation(key);
            if (loc == null) {
                System.err.println("Could not parse location from key: " + key);
                continue;
            }

            InteractiveBlock interactiveBlock = (InteractiveBlock) config.get(key);
            if (interactiveBlock != null) {
                interactiveBlocks.put(loc, interactiveBlock);
                // create() first removes the stands whose IDs were saved, if they are loaded, then
                // spawns new ones.
                new ButtonPanel(interactiveBlock).create();
            }
        }
        // The new stand ids are written back, so the next load removes these stands in turn.
        save();
    }

    // Helper methods for converting Location to a unique string key
    private String locationToString(Location loc) {
        // Throws NullPointerException if the location has no world.
        return Objects.requireNonNull(loc.getWorld()).getName() + ";" + loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ();
    }

    private Location stringToLocation(String key) {
        try {
            // Too few parts or non-numeric coordinates throw and are caught below, giving null.
            String[] parts = key.split(";");
            World world = Bukkit.getWorld(parts[0]);
            int x = Integer.parseInt(parts[1]);
            int y = Integer.parseInt(parts[2]);
            int z = Integer.parseInt(parts[3]);
            if (world == null) {
                return null;
            }
            return new Location(world, x, y, z);
        } catch (Exception e) {
            System.err.println("Error parsing location string: " + key);
            return null;
        }
    }
}
