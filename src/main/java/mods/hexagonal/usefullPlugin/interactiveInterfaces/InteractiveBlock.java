package mods.hexagonal.usefullPlugin.interactiveInterfaces;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.util.Vector;

/**
 * Represents an interactive block in the world.
 * Stores its block, size, offset, the number of buttons and the button entity IDs.
 * Implements ConfigurationSerializable
 */
public class InteractiveBlock implements ConfigurationSerializable {

    private final Block block;
    private Vector size;
    private Vector offset;
    private int buttonCount;
    /**
     * This same live list is returned by both getters and changed directly by ButtonPanel, so its
     * contents are what serialize() saves.
     */
    private final List<UUID> buttonEntities;

    /**
     * Constructor for a new InteractiveBlock.
     * @param block The block in the world where it was placed.
     */
    public InteractiveBlock(Block block) {
        this.block = block;
        // New blocks start with one button, a 1x1 size with zero depth, and no offset.
        this.size = new Vector(1, 1, 0);
        this.offset = new Vector(0, 0, 0);
        this.buttonCount = 1;
        this.buttonEntities = new ArrayList<>();
    }

    /**
     * Constructor for deserialization, used by Configuration.
     * @param map The map containing the block's data.
     */
    @SuppressWarnings("unchecked")
    public InteractiveBlock(Map<String, Object> map) {
        // Keys must match those written by serialize(). A missing or wrong-typed entry makes the
        // casts fail, and a missing buttonCount throws NullPointerException on unboxing.
        this.block = ((Location) map.get("block")).getBlock();
        this.size = (Vector) map.get("size");
        this.offset = (Vector) map.get("offset");
        this.buttonCount = (int) map.get("buttonCount");
        this.buttonEntities = ((List<String>) map.get("buttonEntities")).stream().map(UUID::fromString).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Implements ConfigurationSerializable
     * Serializes the InteractiveBlock's data into a map for saving to a file.
     */
    @Override
    public Map<String, Object> serialize() {
        // LinkedHashMap keeps the keys in this order in the saved file.
        Map<String, Object> map = new LinkedHashMap<>();
        // YAML holds the block as its Location and the stand ids as strings.
        map.put("block", block.getLocation());
        map.put("size", size);
        map.put("offset", offset);
        map.put("buttonCount", buttonCount);
        map.put("buttonEntities", buttonEntities.stream().map(UUID::toString).collect(Collectors.toList()));
        return map;
    }

    public Block getBlock() {
        return block;
    }

    public Vector getSize() {
        return size;
    }

    public void setSize(Vector size) {
        this.size = size;
    }

    public Vector getOffset() {
        return offset;
    }

    public void setOffset(Vector offset) {
        this.offset = offset;
    }

    public int getButtonCount() {
        return buttonCount;
    }

    public void setButtonCount(int buttonCount) {
        this.buttonCount = buttonCount;
    }
    public List<UUID> getButtonEntities() {
        return buttonEntities;
    }

    /**
     * Same list as getButtonEntities(), not a copy.
     */
    public List<UUID> getButtonIds() {
        return buttonEntities;
    }
}
