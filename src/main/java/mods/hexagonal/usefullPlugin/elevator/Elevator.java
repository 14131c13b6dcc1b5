/*
 * Holds one elevator's persisted settings: id, display-entity UUID, material name, footprint size,
 * speed factor, state string, floors, and door positions mapped to floor heights. ElevatorManager
 * serialises these objects with Gson and reads and changes them while a trip runs. The live
 * BlockDisplay reference is transient. It is therefore absent after loading and is resolved again
 * from the stored UUID the first time getEntity is called with a world.
 */
package mods.hexagonal.usefullPlugin.elevator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.BoundingBox;

public class Elevator {
    private final int id;
    /**
     * The persisted link to the display entity; it is the only way to find the entity again after
     * a restart.
     */
    private UUID entityUuid;
    private String material;
    private int size;
    private double speed;
    /**
     * ElevatorManager and MovementTask use "idle" and "moving"; moveElevator starts a trip only
     * while the state is "idle".
     */
    private String state;
    private List<Integer> floors;
    /**
     * The value is a floor Y; toggleDoors compares it with the rounded platform Y to decide which
     * doors to open or close.
     */
    private Map<SimpleLocation, Integer> doors;
    /**
     * Gson skips transient fields, so this is null after loading until getEntity or setEntity
     * fills it.
     */
    private transient BlockDisplay entity;

    public Elevator(int id, BlockDisplay entity) {
        this.id = id;
        this.entity = entity;
        this.entityUuid = entity.getUniqueId();
        this.material = "SMOOTH_STONE_SLAB";
        this.size = 1;
        this.speed = 1.0;
        this.state = "idle";
        this.floors = new ArrayList<>();
        this.doors = new HashMap<>();
    }

    public int getId() {
        return id;
    }

    public UUID getEntityUuid() {
        return entityUuid;
    }

    /**
     * The lookup runs only while nothing is cached. If the world has no entity with that UUID, or
     * the entity is not a BlockDisplay, null is returned and the next call tries again. Once an
     * entity is cached, the world argument is ignored.
     */
    public BlockDisplay getEntity(World world) {
        if (this.entity == null && this.entityUuid != null && world != null) {
            Entity e = world.getEntity(this.entityUuid);
            if (e instanceof BlockDisplay) {
                this.entity = (BlockDisplay) e;
            }
        }
        return this.entity;
    }

    public void setEntity(BlockDisplay entity) {
        this.entity = entity;
        this.entityUuid = entity.getUniqueId();
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    public List<Integer> getFloors() {
        return floors;
    }

    public void setFloors(List<Integer> floors) {
        this.floors = floors;
    }

    public Map<SimpleLocation, Integer> getDoors() {
        return doors;
    }

    public void setDoors(Map<SimpleLocation, Integer> doors) {
        this.doors = doors;
    }

    public void addDoor(Location location, int floorY) {
        this.doors.put(new SimpleLocation(location), floorY);
    }

    public void clearDoors() {
        this.doors.clear();
    }

    /**
     * Reads only the cached entity, so the list is empty until getEntity or setEntity has supplied
     * one. The box is size by size blocks wide and 2 high from the entity's corner. For example,
     * size 3 at (10, 64, 20) covers x 10 to 13, y 64 to 66 and z 20 to 23.
     */
    public List<Player> getPlayersOnPlatform() {
        List<Player> players = new ArrayList<>();
        if (this.entity == null) {
            return players;
        }

        Location loc = this.entity.getLocation();
        double s = this.size;
        BoundingBox box = new BoundingBox(loc.getX(), loc.getY(), loc.getZ(), loc.getX() + s, loc.getY() + 2, loc.getZ() + s);

        for (Player p : Bukkit.getOnlinePlayers()) {
            // The world check stops players in another world at matching coordinates from being
            // counted.
            if (p.getWorld().equals(loc.getWorld()) && box.overlaps(p.getBoundingBox())) {
                players.add(p);
            }
        }
        return players;
    }
}
