// Stand-in for Bukkit's Block: a view of one block position in its world.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getY() {
        return y;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        BlockData data = world.getBlockData(x, y, z);
        return data == null ? Material.AIR : data.getMaterial();
    }

    public void setType(Material type) {
        // No physics runs here, while Bukkit's setType updates neighbouring blocks by default.
        world.setBlockData(x, y, z, type.createBlockData());
    }

    public BlockData getBlockData() {
        BlockData data = world.getBlockData(x, y, z);
        return data == null ? Material.AIR.createBlockData() : data.clone();
    }

    public void setBlockData(BlockData data) {
        world.setBlockData(x, y, z, data);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    /** The face toward a neighbouring block, SELF for this block, or null. */
    public BlockFace getFace(Block block) {
        // Only the six faces and SELF exist here, so a diagonal neighbour gives null, where Bukkit
        // returns a face such as NORTH_EAST.
        for (BlockFace face : BlockFace.values()) {
            if (getRelative(face).equals(block)) {
                return face;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Block)) {
            return false;
        }
        Block o = (Block) other;
        return world == o.world && x == o.x && y == o.y && z == o.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }
}
