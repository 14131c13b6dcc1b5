package mods.hexagonal.usefullPlugin.elevator;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * A block position by world name, so Gson can save it as a key of Elevator.doors.
 */
public class SimpleLocation {
    private final String world;
    private final int x;
    private final int y;
    private final int z;

    public SimpleLocation(Location location) {
        this.world = location.getWorld().getName();
        this.x = location.getBlockX();
        this.y = location.getBlockY();
        this.z = location.getBlockZ();
    }

    /**
     * Returns null when the world is not loaded.
     */
    public Location toLocation() {
        World w = Bukkit.getWorld(world);
        return w == null ? null : new Location(w, x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SimpleLocation)) return false;
        SimpleLocation other = (SimpleLocation) o;
        return world.equals(other.world) && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }
}
