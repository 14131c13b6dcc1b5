// Stand-in for Bukkit's BlockDisplay: an entity showing a block, scaled by its transformation.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class BlockDisplay extends Entity {
    private BlockData block = Material.AIR.createBlockData();
    private Transformation transformation = new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(1, 1, 1), new Quaternionf());

    public BlockDisplay(Location location) {
        super(location);
    }

    public BlockData getBlock() {
        return block.clone();
    }

    public void setBlock(BlockData block) {
        this.block = block.clone();
    }

    public Transformation getTransformation() {
        return transformation;
    }

    /**
     * A null transformation is stored here without complaint, unlike Bukkit, which rejects it with
     * an IllegalArgumentException.
     */
    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }
}
