// Stand-in for Bukkit's Entity: something with an id and a location in a world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private Location location;

    public Entity(Location location) {
        this.location = location.clone();
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location location) {
        // This always returns true here; Bukkit returns false for an entity that has passengers or
        // has been removed.
        this.location = location.clone();
        return true;
    }

    public void remove() {
        getWorld().removeEntity(this);
    }
}
