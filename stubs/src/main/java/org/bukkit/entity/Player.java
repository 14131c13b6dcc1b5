// Stand-in for Bukkit's Player: keeps what it is sent, its inventory, the inventory it has open and its velocity.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final List<String> messages = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory openInventory;
    private Vector velocity = new Vector(0, 0, 0);
    private float fallDistance;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** Every message sent to this player so far, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    /** 0.6 wide and 1.8 high, standing at its feet. */
    public BoundingBox getBoundingBox() {
        Location at = getLocation();
        return new BoundingBox(at.getX() - 0.3, at.getY(), at.getZ() - 0.3, at.getX() + 0.3, at.getY() + 1.8, at.getZ() + 0.3);
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    public void setFallDistance(float fallDistance) {
        this.fallDistance = fallDistance;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // No speaker here: sounds go nowhere.
    }

    public void stopSound(Sound sound) {
        // No speaker here: sounds go nowhere.
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        this.openInventory = inventory;
    }

    public void closeInventory() {
        this.openInventory = null;
    }
}
