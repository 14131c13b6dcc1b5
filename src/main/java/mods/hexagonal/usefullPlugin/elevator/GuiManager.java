/*
 * Builds and handles the Elevator Settings screen, a one-row inventory. openSettings tags each
 * screen with a SettingsScreen holder that carries the elevator's id, and fills the slots through
 * show. handleClick recognises the screen by that holder, looks the elevator up again, and applies
 * the clicked slot's change to the elevator, its display entity and its barrier platform. It then
 * redraws the same inventory so the labels show the new values.
 */
package mods.hexagonal.usefullPlugin.elevator;

import mods.hexagonal.usefullPlugin.utils.ItemManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The Elevator Settings screen: one row with the elevator's material, size, speed and doors, and
 * a delete button.
 */
public class GuiManager {

    /**
     * Slot numbers lie within the nine-slot row, so they equal raw slots of the top inventory;
     * clicks in the player's own inventory (raw slot 9 and up) reach the default branch.
     */
    private static final int MATERIAL_SLOT = 0;
    private static final int SIZE_SLOT = 2;
    private static final int SPEED_SLOT = 4;
    private static final int DOORS_SLOT = 6;
    private static final int DELETE_SLOT = 8;

    private final ElevatorManager elevatorManager;

    public GuiManager(ElevatorManager elevatorManager) {
        this.elevatorManager = elevatorManager;
    }

    /**
     * Marks a screen opened here and names the elevator it shows.
     */
    private static class SettingsScreen implements InventoryHolder {
        /**
         * Only the id is kept, so a click after the elevator was deleted finds null and does
         * nothing.
         */
        private final int elevatorId;
        /**
         * Set after construction because createInventory needs the holder first; until then
         * getInventory returns null.
         */
        private Inventory inventory;

        SettingsScreen(int elevatorId) {
            this.elevatorId = elevatorId;
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }
    }

    public void openSettings(Player player, Elevator elevator) {
        SettingsScreen screen = new SettingsScreen(elevator.getId());
        // Nine slots make a single row.
        screen.inventory = Bukkit.createInventory(screen, 9, "Elevator #" + elevator.getId());
        show(screen.inventory, elevator);
        player.openInventory(screen.inventory);
    }

    private void show(Inventory inventory, Elevator elevator) {
        // Material.valueOf throws IllegalArgumentException if the stored name is not a Material
        // constant; handleClick only ever stores a Material's own name.
        inventory.setItem(MATERIAL_SLOT, ItemManager.createItem("§fMaterial: " + elevator.getMaterial(), Material.valueOf(elevator.getMaterial())));
        inventory.setItem(SIZE_SLOT, ItemManager.createItem("§fSize: " + elevator.getSize(), Material.SCAFFOLDING));
        inventory.setItem(SPEED_SLOT, ItemManager.createItem("§fSpeed: " + elevator.getSpeed(), Material.SUGAR));
        inventory.setItem(DOORS_SLOT, ItemManager.createItem("§fDoors: " + elevator.getDoors().size(), Material.IRON_DOOR));
        inventory.setItem(DELETE_SLOT, ItemManager.createItem("§cDelete elevator", Material.BARRIER));
    }

    /**
     * Handles only clicks in a settings screen, and cancels each of them so nothing can be taken out.
     * Left-click raises size or speed, right-click lowers it.
     */
    public void handleClick(InventoryClickEvent event) {
        // Other inventories are left alone and their clicks are not cancelled.
        if (!(event.getInventory().getHolder() instanceof SettingsScreen)) return;
        event.setCancelled(true);
        Elevator elevator = elevatorManager.getElevator(((SettingsScreen) event.getInventory().getHolder()).elevatorId);
        if (elevator == null) return;
        Player player = (Player) event.getWhoClicked();
        // The display entity is looked up in the clicker's world.
        BlockDisplay display = elevator.getEntity(player.getWorld());
        // Left gives +1 and right gives -1; any other click gives 0, which for size and speed just
        // redraws the same values.
        int step = event.isLeftClick() ? 1 : event.isRightClick() ? -1 : 0;

        switch (event.getRawSlot()) {
            case MATERIAL_SLOT:
                ItemStack cursor = event.getCursor();
                // Only a block item held on the cursor is taken: planks change the material, while
                // sugar or an empty cursor returns without a redraw.
                if (cursor == null || cursor.getType().isAir() || !cursor.getType().isBlock()) return;
                elevator.setMaterial(cursor.getType().name());
                display.setBlock(cursor.getType().createBlockData());
                break;
            case SIZE_SLOT:
                // The barriers of the old size go before the size changes.
                elevatorManager.togglePlatform(elevator.getId(), false);
                // Size never drops below 1: size 1 with a right-click gives max(1, 0) = 1, and a
                // left-click on 1 gives 2, scaling the display to 2 × 1 × 2.
                elevator.setSize(Math.max(1, elevator.getSize() + step));
                display.setTransformation(new Transformation(new Vector3f(), new Quaternionf(),
                        new Vector3f(elevator.getSize(), 1, elevator.getSize()), new Quaternionf()));
                elevatorManager.togglePlatform(elevator.getId(), true);
                break;
            case SPEED_SLOT:
                // Speed changes in steps of 0.5 and never drops below 0.5: from 1.0 a right-click
                // gives 0.5, and another gives max(0.5, 0) = 0.5.
                elevator.setSpeed(Math.max(0.5, elevator.getSpeed() + 0.5 * step));
                break;
            case DOORS_SLOT:
                // Any click type removes every bound door.
                elevator.clearDoors();
                break;
            case DELETE_SLOT:
                // The barriers are cleared while the id still names an elevator.
                elevatorManager.togglePlatform(elevator.getId(), false);
                elevatorManager.deleteElevator(elevator.getId());
                // -1 clears the player's selection, so getSelectedElevator then returns null.
                elevatorManager.setSelectedElevator(player, -1);
                // The screen is closed, so the method returns without the redraw below.
                player.closeInventory();
                return;
            default:
                return;
        }
        show(event.getInventory(), elevator);
    }
}
