/*
 * Keeps every elevator in an id-keyed map persisted to elevators.json, along with in-memory
 * per-player selections and button bindings. The bindings map a block-position key to an elevator
 * id and a target Y and are mirrored in the plugin config under "buttons". A trip starts in
 * moveElevator. It marks the elevator "moving", closes the doors at the current floor, clears the
 * barrier platform and schedules a MovementTask every tick. That task later calls togglePlatform
 * and toggleDoors and resets the state. loadElevators must run before lookups so that new ids
 * continue after the highest stored one.
 */
package mods.hexagonal.usefullPlugin.elevator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mods.hexagonal.usefullPlugin.UsefullPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Door;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.BoundingBox;

public class ElevatorManager {

    private final UsefullPlugin plugin;
    private final Map<Integer, Elevator> elevators = new HashMap<>();
    /**
     * Selections live only in memory and are lost on restart.
     */
    private final Map<UUID, Integer> selectedElevators = new HashMap<>(); // Player UUID -> Elevator ID
    /**
     * Keys come from locationToString; bindButton and loadButtonBindings always write this map and
     * buttonTargetYs together, so both share the same keys.
     */
    private final Map<String, Integer> buttonElevatorIds = new HashMap<>(); // Location String -> Elevator ID
    private final Map<String, Integer> buttonTargetYs = new HashMap<>(); // Location String -> Target Floor Y
    /**
     * Kept one above the highest id in use. createElevator advances it, and deleteAllElevators
     * resets it to 1.
     */
    private int nextId = 1;
    private final File dataFile;
    private final Gson gson;

    public ElevatorManager(UsefullPlugin plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "elevators.json");
        // Complex map key serialisation lets Elevator.doors, whose keys are SimpleLocation
        // objects, be written as key/value pairs instead of toString keys.
        this.gson = new GsonBuilder().setPrettyPrinting().enableComplexMapKeySerialization().create();
    }

    public UsefullPlugin getPlugin() {
        return plugin;
    }

    /**
     * Produces "world;x;y;z" from block coordinates; for example a block at (10.7, 64, -3.2) in
     * "world" gives "world;10;64;-4". Null means no key, which the button getters report as -1.
     */
    private String locationToString(Location location) {
        if (location == null || location.getWorld() == null) return null;
        return location.getWorld().getName() + ";" + location.getBlockX() + ";" + location.getBlockY() + ";" + location.getBlockZ();
    }

    public void moveElevator(int id, double targetY) {
        if (!plugin.getModuleManager().isModuleEnabled("elevator")) return;
        Elevator elevator = getElevator(id);
        // A call during a running trip is ignored, so two MovementTasks never drive the same
        // elevator.
        if (elevator == null || !"idle".equals(elevator.getState())) {
            return;
        }

        // The world is found through a global UUID lookup because Elevator.getEntity needs a world
        // to resolve an uncached entity.
        Entity found = Bukkit.getEntity(elevator.getEntityUuid());
        World world = found == null ? null : found.getWorld();
        if (world == null) return;

        elevator.setState("moving");
        // The current floor is the rounded platform Y (64.4 becomes 64), matching the floor values
        // stored with the doors.
        toggleDoors(id, (int) Math.round(elevator.getEntity(world).getLocation().getY()), false);
        // Barriers are removed at the old floor before moving so that the display can pass and no
        // invisible floor stays behind; MovementTask puts them back on arrival.
        togglePlatform(id, false); // make it non-solid

        // No delay and a period of one tick, so the platform moves every server tick.
        new MovementTask(this, elevator, targetY).runTaskTimer(plugin, 0L, 1L);
    }

    /**
     * Loaded entries are merged into the existing map, and a missing file leaves it unchanged.
     * nextId becomes the highest key plus one; keys 1, 4 and 7 give 8. Only IOException is caught,
     * so other exceptions from parsing reach the caller.
     */
    public void loadElevators() {
        if (!dataFile.exists()) {
            return;
        }

        try (FileReader reader = new FileReader(dataFile)) {
            Type type = new TypeToken<Map<Integer, Elevator>>() {}.getType();
            Map<Integer, Elevator> loadedElevators = gson.fromJson(reader, type);
            if (loadedElevators != null) {
                elevators.putAll(loadedElevators);
                if (!elevators.isEmpty()) {
                    nextId = elevators.keySet().stream().max(Integer::compareTo).orElse(0) + 1;
                }
            }
        } catch (IOException e) {
            plugin.getLogger().severe("Could not load elevators.json");
            e.printStackTrace();
        }
    }

    /**
     * The whole file is rewritten from the map. The cached entities are not written because they
     * are transient. A write failure is logged and the method returns normally.
     */
    public void saveElevators() {
        try (FileWriter writer = new FileWriter(dataFile)) {
            gson.toJson(elevators, writer);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save elevators.json");
            e.printStackTrace();
        }
    }

    public Elevator createElevator(Location location) {
        World world = location.getWorld();
        if (world == null) return null;
        // The consumer runs before the entity is added to the world, so the block is set when the
        // entity first appears; a failure there only logs a warning.
        BlockDisplay entity = world.spawn(location, BlockDisplay.class, e -> {
            try {
                e.setBlock(Material.SMOOTH_STONE_SLAB.createBlockData());
            } catch (Exception ex) {
                plugin.getLogger().warning("Failed to set default block for new elevator: " + ex.getMessage());
            }
        });
        // The id is taken from nextId and only then incremented, so each created elevator gets a
        // fresh id until deleteAllElevators resets the counter.
        Elevator elevator = new Elevator(nextId, entity);
        elevator.setMaterial("SMOOTH_STONE_SLAB");
        elevators.put(nextId, elevator);
        nextId++;
        return elevator;
    }

    public void deleteElevator(int id) {
        Elevator elevator = elevators.get(id);
        if (elevator != null) {
            // The entity is looked up by its UUID in every loaded world.
            Entity entity = Bukkit.getEntity(elevator.getEntityUuid());
            if (entity != null) {
                entity.remove();
            }
            elevators.remove(id);
        }
    }

    /**
     * nextId returns to 1, so ids are handed out again. Button bindings are dropped too, so an
     * old button cannot drive a newly created elevator that reuses its id.
     */
    public void deleteAllElevators() {
        // Iterate over a copy, deleteElevator removes entries from the map
        for (Integer id : new ArrayList<>(elevators.keySet())) {
            deleteElevator(id);
        }
        elevators.clear();
        nextId = 1;
        buttonElevatorIds.clear();
        buttonTargetYs.clear();
        // Setting the path to null removes the entire "buttons" section, so the saved config
        // matches the cleared maps.
        plugin.getConfig().set("buttons", null);
        plugin.saveConfig();
    }

    public Elevator getElevator(int id) {
        return elevators.get(id);
    }

    public Map<Integer, Elevator> getElevators() {
        return elevators;
    }

    public void setSelectedElevator(Player player, int id) {
        // -1 serves as the request to clear the player's selection.
        if (id == -1) {
            selectedElevators.remove(player.getUniqueId());
        } else {
            selectedElevators.put(player.getUniqueId(), id);
        }
    }

    public Elevator getSelectedElevator(Player player) {
        Integer id = selectedElevators.get(player.getUniqueId());
        // Returns null if the selected id has since been deleted.
        return id != null ? getElevator(id) : null;
    }

    /**
     * Returns the first match in the map's iteration order. The box here is 1.1 high, unlike the
     * 2-high box in Elevator.getPlayersOnPlatform.
     */
    public Elevator getElevatorPlayerIsOn(Player player) {
        for (Elevator elevator : elevators.values()) {
            BlockDisplay entity = elevator.getEntity(player.getWorld());
            if (entity == null) continue;

            Location loc = entity.getLocation();
            double s = elevator.getSize();
            BoundingBox platformBox = new BoundingBox(loc.getX(), loc.getY(), loc.getZ(), loc.getX() + s, loc.getY() + 1.1, loc.getZ() + s);
            if (platformBox.overlaps(player.getBoundingBox())) {
                return elevator;
            }
        }
        return null;
    }

    public boolean isAnyPlayerOnElevator(Elevator elevator) {
        Entity found = Bukkit.getEntity(elevator.getEntityUuid());
        // A null world still works when the entity is already cached on the Elevator; otherwise
        // the result is false.
        BlockDisplay entity = elevator.getEntity(found == null ? null : found.getWorld());
        if (entity == null) {
            return false;
        }

        Location loc = entity.getLocation();
        double s = elevator.getSize();
        BoundingBox platformBox = new BoundingBox(loc.getX(), loc.getY(), loc.getZ(), loc.getX() + s, loc.getY() + 1.1, loc.getZ() + s);

        for (Player player : plugin.getServer().getOnlinePlayers()) {
            if (player.getWorld().equals(entity.getWorld()) && platformBox.overlaps(player.getBoundingBox())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works on the size by size square at the display's block Y. For example, size 2 at (10.0,
     * 64.0, 20.0) covers x 10 to 11 and z 20 to 21 on y 64. Filling only air and removing only
     * barriers leaves any other blocks in that square unchanged.
     */
    public void togglePlatform(int id, boolean solid) {
        Elevator elevator = getElevator(id);
        if (elevator == null) return;

        Entity found = Bukkit.getEntity(elevator.getEntityUuid());
        World world = found == null ? null : found.getWorld();
        if (world == null) return;

        BlockDisplay entity = elevator.getEntity(world);
        if (entity == null) return;

        Location loc = entity.getLocation();
        int size = elevator.getSize();

        int x1 = loc.getBlockX();
        int y = loc.getBlockY();
        int z1 = loc.getBlockZ();
        int x2 = x1 + size - 1;
        int z2 = z1 + size - 1;

        for (int x = x1; x <= x2; x++) {
            for (int z = z1; z <= z2; z++) {
                Block block = world.getBlockAt(x, y, z);
                if (solid) {
                    if (block.getType().isAir()) {
                        block.setType(Material.BARRIER);
                    }
                } else {
                    if (block.getType() == Material.BARRIER) {
                        block.setType(Material.AIR);
                    }
                }
            }
        }
    }

    public void toggleDoors(int id, int floorY, boolean open) {
        Elevator elevator = getElevator(id);
        if (elevator == null) return;

        // Only doors recorded for exactly floorY are changed; a door whose block is no longer a
        // door is skipped.
        elevator.getDoors().forEach((simpleLocation, y) -> {
            if (y == floorY) {
                Location loc = simpleLocation.toLocation();
                if (loc != null) {
                    Block block = loc.getBlock();
                    if (block.getBlockData() instanceof Door) {
                        Door door = (Door) block.getBlockData();
                        door.setOpen(open);
                        block.setBlockData(door);
                    } else { // Check if it's the top half of a door
                        // If the stored position is one above a door block, the lower block's data
                        // is changed instead.
                        if (loc.clone().add(0, -1, 0).getBlock().getBlockData() instanceof Door) {
                            Block bottomBlock = loc.clone().add(0, -1, 0).getBlock();
                            Door door = (Door) bottomBlock.getBlockData();
                            door.setOpen(open);
                            bottomBlock.setBlockData(door);
                        }
                    }
                }
            }
        });
    }

    /**
     * Expects config paths of the form buttons.<world>.<x>_<y>_<z> with ".id" and ".target"
     * children. Clearing first means a reload drops bindings that are no longer in the config.
     * Worlds that are not loaded are skipped with a warning. Keys that do not split into three
     * parts are skipped silently, and non-numeric parts are logged.
     */
    public void loadButtonBindings() {
        buttonElevatorIds.clear();
        buttonTargetYs.clear();
        
        FileConfiguration config = plugin.getConfig();
        if (!config.isConfigurationSection("buttons")) {
            return;
        }

        plugin.getLogger().info("Loading elevator button bindings...");
        for (String worldName : config.getConfigurationSection("buttons").getKeys(false)) {
            World world = plugin.getServer().getWorld(worldName);
            if (world == null) {
                plugin.getLogger().warning("Could not find world '" + worldName + "' for button binding.");
                continue;
            }
            for (String coords : config.getConfigurationSection("buttons." + worldName).getKeys(false)) {
                // Negative coordinates still split into three parts, for example "-5_64_-3".
                String[] parts = coords.split("_");
                if (parts.length != 3) continue;
                try {
                    int x = Integer.parseInt(parts[0]);
                    int y = Integer.parseInt(parts[1]);
                    int z = Integer.parseInt(parts[2]);
                    Location loc = new Location(world, x, y, z);
                    String key = locationToString(loc);
                    if (key == null) continue;
                    
                    String path = "buttons." + worldName + "." + coords;
                    int elevatorId = config.getInt(path + ".id");
                    int targetY = config.getInt(path + ".target");

                    // getInt yields 0 for a missing id, and any entry whose id is 0 is skipped.
                    if (elevatorId != 0) {
                        buttonElevatorIds.put(key, elevatorId);
                        buttonTargetYs.put(key, targetY);
                    }
                } catch (NumberFormatException e) {
                    plugin.getLogger().warning("Invalid button coordinates in config: " + coords);
                }
            }
        }
        plugin.getLogger().info("Loaded " + buttonElevatorIds.size() + " elevator button bindings.");
    }

    /**
     * Updates the in-memory maps and the config together and saves the config on every call.
     * Binding the same block again overwrites both values.
     */
    public void bindButton(Location location, int elevatorId, int targetY) {
        String key = locationToString(location);
        if (key == null) return;
        buttonElevatorIds.put(key, elevatorId);
        buttonTargetYs.put(key, targetY);
        
        FileConfiguration config = plugin.getConfig();
        String path = "buttons." + location.getWorld().getName() + "." + location.getBlockX() + "_" + location.getBlockY() + "_" + location.getBlockZ();
        config.set(path + ".id", elevatorId);
        config.set(path + ".target", targetY);
        plugin.saveConfig();
    }

    public int getButtonElevatorId(Location location) {
        String key = locationToString(location);
        if (key == null) return -1;
        // -1 means no binding, or a location without a world.
        return buttonElevatorIds.getOrDefault(key, -1);
    }

    public int getButtonTargetY(Location location) {
        String key = locationToString(location);
        if (key == null) return -1;
        return buttonTargetYs.getOrDefault(key, -1);
    }
}
