/*
 * Checks the interactive interfaces module: placing a stone button turns the block to iron and
 * creates a panel with a single armor stand that answers clicks. After each restart the stand is a
 * new entity, and there is still only one. Breaking the block removes the panel, its stand and its
 * saved entry.
 */
package mods.hexagonal.usefullPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.junit.jupiter.api.Test;

class InteractiveInterfacesTest extends ServerTest {

    /**
     * Fails unless the world holds exactly one entity and it is an armor stand.
     */
    Entity onlyStand() {
        assertEquals(1, world.getEntities().size());
        Entity stand = world.getEntities().get(0);
        assertTrue(stand instanceof ArmorStand);
        return stand;
    }

    void assertAnswers(Entity stand) {
        // A click on the panel's stand is cancelled and answered with a message.
        assertTrue(fire(new PlayerInteractAtEntityEvent(player, stand)).isCancelled());
        assertEquals("§eYou clicked a button on an interactive interface!", lastMessage());
    }

    @Test
    void placedStoneButtonBecomesAPanelThatSurvivesARestart() throws Exception {
        enable();
        Block button = block(3, 65, -3, Material.STONE_BUTTON);
        fire(new BlockPlaceEvent(button, player));
        assertEquals(Material.IRON_BLOCK, button.getType());
        assertEquals("§aCreated interactive interface from placed button.", lastMessage());
        Entity first = onlyStand();
        assertAnswers(first);

        restart();
        Entity second = onlyStand();
        // The stand is a new object, and onlyStand's count of one shows the old stand did not stay
        // behind.
        assertFalse(second == first);
        assertAnswers(second);
        restart();
        assertAnswers(onlyStand());
        // An armor stand spawned by the test is not a panel, so clicks on it are not cancelled.
        assertFalse(fire(new PlayerInteractAtEntityEvent(player, world.spawn(player.getLocation(), ArmorStand.class, null))).isCancelled());

        fire(new BlockBreakEvent(button, player));
        assertEquals("§cRemoved interactive interface.", lastMessage());
        assertEquals(Material.AIR, button.getType());
        // The one entity left is the stand spawned above, so breaking the block removed the
        // panel's stand.
        assertEquals(1, world.getEntities().size());
        assertNull(plugin.getInteractiveInterfaces().getInteractiveBlockManager().getInteractiveBlock(button));
        // Saved panels are keyed by world and block coordinates joined with semicolons; the broken
        // block's key must be gone from the file.
        assertFalse(Files.readString(new File(plugin.getDataFolder(), "interactive_blocks.yml").toPath()).contains("world;3;65;-3"));
    }
}
