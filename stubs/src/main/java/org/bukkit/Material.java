// Stand-in for Bukkit's Material: the materials the plugin and its tests use.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Door;

public enum Material {
    AIR(true), STONE(true), IRON_BLOCK(true), SMOOTH_STONE_SLAB(true), OAK_PLANKS(true), BARRIER(true),
    STONE_BUTTON(true), OAK_BUTTON(true), IRON_DOOR(true), OAK_DOOR(true), NETHER_WART(true), SCAFFOLDING(true),
    ARMOR_STAND(false), CARROT_ON_A_STICK(false), GOLDEN_SHOVEL(false), SUGAR(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isBlock() {
        return block;
    }

    /**
     * Only doors get a subtype here; in Bukkit, buttons, slabs and nether wart also get their own
     * BlockData types.
     */
    public BlockData createBlockData() {
        return name().endsWith("_DOOR") ? new Door(this) : new BlockData(this);
    }
}
