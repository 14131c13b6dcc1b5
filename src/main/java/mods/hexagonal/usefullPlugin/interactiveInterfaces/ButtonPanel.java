package mods.hexagonal.usefullPlugin.interactiveInterfaces;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

/**
 * Manages the creation and removal of the fake button panels.
 */
public class ButtonPanel {

    private final InteractiveBlock interactiveBlock;

    public ButtonPanel(InteractiveBlock interactiveBlock) {
        this.interactiveBlock = interactiveBlock;
    }

    /**
     * Creates the button panel in the world based on the InteractiveBlock's data.
     * This method calculates the position and rotation of the fake buttons based on the
     * number of buttons.
     */
    public void create() {
        // First, clear any old panel to prevent visual glitches.
        clear();

        // Get the base location and adjust the vector for the block's center.
        Location baseLocation = interactiveBlock.getBlock().getLocation().add(0.5, 0.5, 0.5);

        int buttonCount = interactiveBlock.getButtonCount();
        for (int i = 0; i < buttonCount; i++) {
            // Alternate buttons between a left and right column, stepping upwards from below the center.
            double x = i % 2 == 0 ? -0.25 : 0.25;
            // Rows run from half a block below the centre upward, one step of 1/buttonCount per
            // button. With 4 buttons, y is -0.5, -0.25, 0, 0.25 for i = 0..3. A single button sits
            // at -0.5.
            double y = (double) i / buttonCount - 0.5;
            Location buttonLocation = baseLocation.clone().add(new Vector(x, y, 0.0));
            buttonLocation.setDirection(interactiveBlock.getBlock().getFace(interactiveBlock.getBlock()).getDirection());

            spawnButton(buttonLocation);
        }
    }

    /**
     * Spawns a single fake button (invisible armor stand wearing a stone button).
     * @param location The exact location to spawn the button.
     */
    private void spawnButton(Location location) {
        ItemStack head = new ItemStack(Material.STONE_BUTTON);

        // Spawn the armor stand and set its properties.
        ArmorStand armorStand = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
        // Without gravity the stand stays exactly where it spawned, and invisibility leaves only
        // the helmet showing as the button.
        armorStand.setGravity(false);
        armorStand.setSmall(true);
        armorStand.setVisible(false);
        armorStand.setHelmet(head);
        armorStand.setHeadPose(new EulerAngle(0, 0, 0)); // Reset head rotation.

        // The ID goes into the block's own list so that clear() and the saved file can find this
        // stand later.
        interactiveBlock.getButtonIds().add(armorStand.getUniqueId());
    }

    /**
     * Clears the panel by removing all associated armor stands.
     */
    public void clear() {
        // Iterate through the list of button IDs and remove the entities.
        for (UUID id : interactiveBlock.getButtonIds()) {
            // Returns null when the entity is gone or not loaded; such IDs are skipped but still
            // dropped below.
            Entity entity = Bukkit.getEntity(id);
            if (entity != null) {
                entity.remove();
            }
        }
        // Emptied after the loop, because removing from the list while iterating it would throw
        // ConcurrentModificationException.
        interactiveBlock.getButtonIds().clear();
    }
}
