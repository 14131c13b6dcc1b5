/*
 * Drives the elevator through the same events a server fires: tool right-clicks, call-button
 * presses, settings-screen clicks and restarts of the plug-in. Helpers summon an elevator at (0,
 * 64, 0), bind a button at (1, y+1, 1) and a door at (1, y+1, 0) for a floor, press a button, and
 * tick until the elevator is idle. The tests check rides with doors, barriers and the rider after
 * a restart, rides in a second world, refusals from the tools, relocation, and settings changes
 * surviving a restart.
 */
package mods.hexagonal.usefullPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mods.hexagonal.usefullPlugin.elevator.Elevator;
import mods.hexagonal.usefullPlugin.elevator.ElevatorManager;
import mods.hexagonal.usefullPlugin.utils.ItemManager;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Door;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** A shaft at x = 0, z = 0 with floors at y = 64 and y = 74; the platform is level with each floor. */
class ElevatorTest extends ServerTest {

    /**
     * Clicking the top of stone at y = 63 puts the elevator at (0, 64, 0), and summoning selects
     * it, so the selection returns it.
     */
    Elevator summon() {
        rightClick(ItemManager.SUMMON_ELEVATOR, block(0, 63, 0, Material.STONE), BlockFace.UP);
        return plugin.getElevatorManager().getSelectedElevator(player);
    }

    /** Binds a call button and a door standing on the floor at floorY, from that floor. */
    void bindFloor(int floorY) {
        // Standing at y = floorY + 1 makes the button's target floorY, since the target is the
        // block under the player's feet.
        player.teleport(new Location(world, 2.5, floorY + 1, 0.5));
        rightClick(ItemManager.BIND_CALL_BUTTON, block(1, floorY + 1, 1, Material.OAK_BUTTON), BlockFace.WEST);
        // The lower half is placed first, so the click on the upper half at floorY + 2 is stored
        // as the lower half with floor floorY.
        block(1, floorY + 1, 0, Material.OAK_DOOR);
        rightClick(ItemManager.BIND_ELEVATOR_DOOR, block(1, floorY + 2, 0, Material.OAK_DOOR), BlockFace.WEST);
    }

    boolean doorOpen(int floorY) {
        // Reads the lower half at floorY + 1, which is the block the door tool stores.
        return ((Door) world.getBlockAt(1, floorY + 1, 0).getBlockData()).isOpen();
    }

    /** Presses the call button of the floor at floorY and runs the first tick of the trip. */
    void press(int floorY) {
        // A bare-hand press on a bound button must not be cancelled; one tick is enough for the
        // trip to start.
        assertFalse(rightClick(null, world.getBlockAt(1, floorY + 1, 1), BlockFace.WEST).isCancelled());
        server.tick();
        assertEquals("moving", plugin.getElevatorManager().getElevator(1).getState());
    }

    void untilIdle() {
        // The 400-tick cap ends the loop even if the elevator never becomes idle; the position
        // checks that follow then fail.
        for (int i = 0; i < 400 && !"idle".equals(plugin.getElevatorManager().getElevator(1).getState()); i++) {
            server.tick();
        }
    }

    @Test
    void ridesBetweenBoundFloorsAfterARestart() throws Exception {
        enable();
        summon();
        // Floor 74 is bound first and 64 last, so the player ends on the lower floor; the restart
        // then checks that bindings and doors were saved and loaded.
        bindFloor(74);
        bindFloor(64);
        restart();

        Block lowerDoor = world.getBlockAt(1, 65, 0);
        // The lower door is opened by hand, so the next checks can see the trip close it.
        Door open = (Door) lowerDoor.getBlockData();
        open.setOpen(true);
        lowerDoor.setBlockData(open);
        // The player stands on the platform, one block above the display at y = 64.
        player.teleport(new Location(world, 0.5, 65, 0.5));

        press(74);
        BlockDisplay display = plugin.getElevatorManager().getElevator(1).getEntity(world);
        assertFalse(doorOpen(64));
        // Once the trip starts, the barrier at the old floor is gone and the display has left y =
        // 64.
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 0).getType());
        assertTrue(display.getLocation().getY() > 64);
        // A second call is made while the elevator is moving; the checks below show it still stops
        // at 74 first.
        press(64);
        untilIdle();
        assertEquals(74, display.getLocation().getY(), 1e-9);
        assertEquals(Material.BARRIER, world.getBlockAt(0, 74, 0).getType());
        // The rider is carried along and ends 0.1 above the platform top: 74 + 1 + 0.1.
        assertEquals(75.1, player.getLocation().getY(), 1e-9);
        assertTrue(doorOpen(74));

        press(64);
        untilIdle();
        assertEquals(64, display.getLocation().getY(), 1e-9);
        assertEquals(65.1, player.getLocation().getY(), 1e-9);
        assertFalse(doorOpen(74));
        assertTrue(doorOpen(64));
    }

    @Test
    void ridesInASecondWorldAfterARestartAndIgnoresAMissingDisplay() throws Exception {
        // Reassigning the field makes every helper build in the "nether" world, so the elevator
        // must be found by world name after the restart.
        world = server.createWorld("nether");
        enable();
        summon();
        bindFloor(74);
        restart();
        press(74);
        untilIdle();
        BlockDisplay display = plugin.getElevatorManager().getElevator(1).getEntity(world);
        assertEquals(74, display.getLocation().getY(), 1e-9);

        // With the display entity gone, pressing the button after a restart must leave the
        // elevator idle rather than start a trip.
        display.remove();
        restart();
        rightClick(null, world.getBlockAt(1, 75, 1), BlockFace.WEST);
        assertEquals("idle", plugin.getElevatorManager().getElevator(1).getState());
    }

    @Test
    void toolMistakesOnlyAnswerAndRelocateMovesDisplayAndBarriers() throws Exception {
        enable();
        Block button = block(1, 65, 1, Material.OAK_BUTTON);
        Block door = block(1, 65, 0, Material.OAK_DOOR);
        // With no selection and not standing on an elevator, the settings tool only sends a
        // message.
        rightClick(ItemManager.ELEVATOR_SETTINGS, null, null);
        assertEquals("§cStand on an elevator or select one first.", lastMessage());
        // A refused tool click is still cancelled, so the button is not pressed.
        assertTrue(rightClick(ItemManager.BIND_CALL_BUTTON, button, BlockFace.WEST).isCancelled());
        assertTrue(lastMessage().startsWith("§cSelect an elevator first"));
        rightClick(ItemManager.BIND_ELEVATOR_DOOR, door, BlockFace.WEST);
        assertTrue(lastMessage().startsWith("§cSelect an elevator first"));
        rightClick(ItemManager.RELOCATE_ELEVATOR, door, BlockFace.WEST);
        assertTrue(lastMessage().startsWith("§cSelect an elevator first"));

        Elevator elevator = summon();
        rightClick(ItemManager.BIND_CALL_BUTTON, block(2, 65, 1, Material.STONE), BlockFace.WEST);
        assertEquals("§cThat is not a button.", lastMessage());
        rightClick(ItemManager.BIND_ELEVATOR_DOOR, button, BlockFace.WEST);
        assertEquals("§cThat is not a door.", lastMessage());
        // The refusals stored no button binding and no door.
        assertEquals(-1, plugin.getElevatorManager().getButtonElevatorId(button.getLocation()));
        assertTrue(elevator.getDoors().isEmpty());

        // Relocating onto the top of stone at (5, 63, 5) moves the display to (5, 64, 5) and the
        // barrier with it.
        rightClick(ItemManager.RELOCATE_ELEVATOR, block(5, 63, 5, Material.STONE), BlockFace.UP);
        assertEquals(new Location(world, 5, 64, 5), elevator.getEntity(world).getLocation());
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 0).getType());
        assertEquals(Material.BARRIER, world.getBlockAt(5, 64, 5).getType());
    }

    @Test
    void settingsScreenChangesTheElevatorAndTheChangesAreSaved() throws Exception {
        enable();
        summon();
        bindFloor(64);
        player.teleport(new Location(world, 0.5, 65, 0.5));
        // With the selection cleared, the settings tool has to find the elevator the player stands
        // on.
        plugin.getElevatorManager().setSelectedElevator(player, -1);
        rightClick(ItemManager.ELEVATOR_SETTINGS, null, null);
        Inventory screen = player.getOpenInventory();
        Elevator elevator = plugin.getElevatorManager().getSelectedElevator(player);

        // The fourth argument is the right-click flag, so this is a left-click on the size slot:
        // size becomes 2, and the barrier at (1, 64, 1) shows the platform now covers 2 × 2.
        assertTrue(fire(new InventoryClickEvent(player, screen, 2, false, null)).isCancelled());
        assertEquals(Material.BARRIER, world.getBlockAt(1, 64, 1).getType());
        assertEquals(2, elevator.getEntity(world).getTransformation().getScale().x);
        // Two right-clicks give 2 → 1 → 1, and the barrier outside the 1 × 1 platform is gone.
        click(screen, 2, true);
        click(screen, 2, true);
        assertEquals(1, elevator.getSize());
        assertEquals(Material.AIR, world.getBlockAt(1, 64, 1).getType());
        click(screen, 4, true);
        click(screen, 4, true);
        assertEquals(0.5, elevator.getSpeed());
        // The label carries a leading §r in front of the text show builds.
        assertEquals("§r§fSpeed: 0.5", screen.getItem(4).getItemMeta().getDisplayName());
        fire(new InventoryClickEvent(player, screen, 0, false, new ItemStack(Material.OAK_PLANKS)));
        // Sugar is not a block, so the material stays OAK_PLANKS.
        fire(new InventoryClickEvent(player, screen, 0, false, new ItemStack(Material.SUGAR)));
        assertEquals(Material.OAK_PLANKS, elevator.getEntity(world).getBlock().getMaterial());
        assertEquals(Material.OAK_PLANKS, screen.getItem(0).getType());
        click(screen, 6, false);
        assertEquals("§r§fDoors: 0", screen.getItem(6).getItemMeta().getDisplayName());

        // After the restart the material, speed and cleared doors come back from storage.
        restart();
        ElevatorManager manager = plugin.getElevatorManager();
        assertEquals("OAK_PLANKS", manager.getElevator(1).getMaterial());
        assertEquals(0.5, manager.getElevator(1).getSpeed());
        assertTrue(manager.getElevator(1).getDoors().isEmpty());

        // An inventory with no holder is not a settings screen, so its click is not cancelled.
        assertFalse(fire(new InventoryClickEvent(player, new Inventory(null, 9), 8, false, null)).isCancelled());
        rightClick(ItemManager.ELEVATOR_SETTINGS, null, null);
        click(player.getOpenInventory(), 8, false);
        assertNull(manager.getElevator(1));
        assertNull(manager.getSelectedElevator(player));
        assertNull(player.getOpenInventory());
        // Deleting also removes the display entity and the barrier.
        assertTrue(world.getEntities().isEmpty());
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 0).getType());
    }

    /**
     * The right flag is passed as the event's right-click argument; false makes a left-click.
     */
    void click(Inventory screen, int slot, boolean right) {
        fire(new InventoryClickEvent(player, screen, slot, right, null));
    }
}
