// Stand-in for Bukkit's ArmorStand.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * There are no getters here, so unlike Bukkit's ArmorStand, what the setters store cannot be read
 * back.
 */
public class ArmorStand extends Entity {
    private boolean gravity = true;
    private boolean small;
    private boolean visible = true;
    private ItemStack helmet;
    private EulerAngle headPose = new EulerAngle(0, 0, 0);

    public ArmorStand(Location location) {
        super(location);
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    public void setHeadPose(EulerAngle headPose) {
        this.headPose = headPose;
    }
}
