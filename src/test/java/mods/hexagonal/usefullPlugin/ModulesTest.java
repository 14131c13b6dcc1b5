/*
 * Checks that config.yml's module switches decide which tools /up gives and which features react.
 * It also checks that the console is refused, and that turning off one module leaves the other
 * working.
 */
package mods.hexagonal.usefullPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import mods.hexagonal.usefullPlugin.utils.ItemManager;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ModulesTest extends ServerTest {

    /**
     * Collects the filled slots in slot order, then compares their count and order with the
     * expected tools using isSimilar.
     */
    void assertUpGives(ItemStack... tools) {
        server.dispatchCommand(player, "/up");
        List<ItemStack> given = new ArrayList<>();
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            if (player.getInventory().getItem(slot) != null) given.add(player.getInventory().getItem(slot));
        }
        assertEquals(tools.length, given.size());
        for (int i = 0; i < tools.length; i++) {
            assertTrue(given.get(i).isSimilar(tools[i]));
        }
    }

    @Test
    void upGivesEveryToolToPlayersOnly() throws Exception {
        enable();
        assertUpGives(ItemManager.SUMMON_ELEVATOR, ItemManager.ELEVATOR_SETTINGS, ItemManager.BIND_CALL_BUTTON,
                ItemManager.BIND_ELEVATOR_DOOR, ItemManager.RELOCATE_ELEVATOR, ItemManager.CREATE_INTERACTIVE_BLOCK);
        // System.out is swapped to capture the console's reply and restored in finally, so later
        // output goes to the real stream even if dispatching throws.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            server.dispatchCommand(server.getConsoleSender(), "up");
        } finally {
            System.setOut(out);
        }
        // The expected text lacks the §c prefix the command sends.
        assertEquals("Only players can use this command.", console.toString().trim());
    }

    @Test
    void elevatorModuleOffLeavesInteractiveBlocksWorking() throws Exception {
        // Written before enable, so saveDefaultConfig finds a file and leaves it as it is.
        writeConfig("modules:\n  elevator: false\n  interactiveinterfaces: true\n");
        enable();
        assertUpGives(ItemManager.CREATE_INTERACTIVE_BLOCK);
        // With the elevator module off, the summon tool creates nothing.
        rightClick(ItemManager.SUMMON_ELEVATOR, block(0, 63, 0, Material.STONE), BlockFace.UP);
        assertTrue(plugin.getElevatorManager().getElevators().isEmpty());
        // The manager still exists and can make an elevator directly, but moveElevator leaves it
        // idle.
        plugin.getElevatorManager().createElevator(world.getBlockAt(0, 64, 0).getLocation());
        plugin.getElevatorManager().moveElevator(1, 70);
        assertEquals("idle", plugin.getElevatorManager().getElevator(1).getState());

        Block button = block(3, 65, 3, Material.STONE_BUTTON);
        fire(new BlockPlaceEvent(button, player));
        assertEquals(Material.IRON_BLOCK, button.getType());
    }

    @Test
    void interactiveModuleOffLeavesElevatorsWorking() throws Exception {
        writeConfig("modules:\n  elevator: true\n  interactiveinterfaces: false\n");
        enable();
        assertUpGives(ItemManager.SUMMON_ELEVATOR, ItemManager.ELEVATOR_SETTINGS, ItemManager.BIND_CALL_BUTTON,
                ItemManager.BIND_ELEVATOR_DOOR, ItemManager.RELOCATE_ELEVATOR);
        Block button = block(3, 65, 3, Material.STONE_BUTTON);
        fire(new BlockPlaceEvent(button, player));
        // With interactive interfaces off, the placed button stays a button and no panel is
        // stored.
        assertEquals(Material.STONE_BUTTON, button.getType());
        assertNull(plugin.getInteractiveInterfaces().getInteractiveBlockManager().getInteractiveBlock(button));
        rightClick(ItemManager.SUMMON_ELEVATOR, block(0, 63, 0, Material.STONE), BlockFace.UP);
        assertEquals(Material.BARRIER, world.getBlockAt(0, 64, 0).getType());
    }
}
