/*
 * Turns right-clicks into elevator actions through ElevatorManager. ElevatorManager holds a
 * selected elevator per player: summoning or opening settings sets it, and the button, door and
 * relocate tools act on it. Each tool's click is cancelled and handled on its own; an empty-handed
 * or other-item right-click on a block is checked against the bound call buttons and starts a
 * trip. Inventory clicks are passed to GuiManager, which filters out screens that are not its own.
 */
package mods.hexagonal.usefullPlugin.elevator;

import mods.hexagonal.usefullPlugin.utils.ItemManager;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Door;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Turns right-clicks with the elevator tools and on bound call buttons into ElevatorManager calls.
 * A tool's own use (placing a stand, door, wart or path) is always cancelled.
 */
public class ElevatorListener implements Listener {

    /**
     * Shared by the button, door and relocate tools, which all need a selected elevator.
     */
    private static final String NO_SELECTION = "§cSelect an elevator first: summon one, or use Elevator Settings on it.";

    private final ElevatorManager elevatorManager;
    private final GuiManager guiManager;

    public ElevatorListener(ElevatorManager elevatorManager, GuiManager guiManager) {
        this.elevatorManager = elevatorManager;
        this.guiManager = guiManager;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Left-clicks and physical actions (such as pressure plates) are ignored; a right-click in
        // air only matters to the settings tool, since every later branch needs a clicked block.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR) return;
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // isSimilar compares type and meta but not amount, so a stack of the tool matches too, and
        // a bare hand (null item) matches no tool.
        if (ItemManager.ELEVATOR_SETTINGS.isSimilar(item)) {
            event.setCancelled(true);
            // The elevator the player stands on wins over the one selected before.
            Elevator elevator = elevatorManager.getElevatorPlayerIsOn(player);
            if (elevator == null) elevator = elevatorManager.getSelectedElevator(player);
            if (elevator == null) {
                player.sendMessage("§cStand on an elevator or select one first.");
                return;
            }
            // Storing the choice lets the bind and relocate tools act on this elevator afterwards.
            elevatorManager.setSelectedElevator(player, elevator.getId());
            guiManager.openSettings(player, elevator);
            return;
        }

        Block block = event.getClickedBlock();
        // A right-click in air carries no block, so it stops here for every tool except settings.
        if (block == null) return;
        Elevator selected = elevatorManager.getSelectedElevator(player);

        if (ItemManager.SUMMON_ELEVATOR.isSimilar(item)) {
            event.setCancelled(true);
            // The elevator goes in the block next to the clicked face: clicking the top of stone
            // at (0, 63, 0) with face UP puts it at (0, 64, 0).
            Elevator elevator = elevatorManager.createElevator(block.getRelative(event.getBlockFace()).getLocation());
            // Switching the platform on places the barrier blocks riders stand on; the new
            // elevator then becomes the player's selection.
            elevatorManager.togglePlatform(elevator.getId(), true);
            elevatorManager.setSelectedElevator(player, elevator.getId());
            player.sendMessage("§aSummoned elevator #" + elevator.getId() + ".");
        } else if (ItemManager.BIND_CALL_BUTTON.isSimilar(item)) {
            event.setCancelled(true);
            // The name suffix accepts every button material, such as OAK_BUTTON and STONE_BUTTON.
            if (!block.getType().name().endsWith("_BUTTON")) {
                player.sendMessage("§cThat is not a button.");
            } else if (selected == null) {
                player.sendMessage(NO_SELECTION);
            } else {
                // The platform stops level with the block under the player's feet.
                int targetY = player.getLocation().getBlockY() - 1;
                // Example: a player standing at y = 75.0 has block Y 75, so the button sends the
                // platform to 74.
                elevatorManager.bindButton(block.getLocation(), selected.getId(), targetY);
                player.sendMessage("§aButton bound to elevator #" + selected.getId() + " for floor " + targetY + ".");
            }
        } else if (ItemManager.BIND_ELEVATOR_DOOR.isSimilar(item)) {
            event.setCancelled(true);
            if (!(block.getBlockData() instanceof Door)) {
                player.sendMessage("§cThat is not a door.");
            } else if (selected == null) {
                player.sendMessage(NO_SELECTION);
            } else {
                // The lower half is kept, with the floor it stands on, as call buttons on that floor use.
                Block below = block.getRelative(BlockFace.DOWN);
                // Clicking the upper half of a door whose lower half is at y = 75 stores (x, 75,
                // z) with floor 74; clicking the lower half finds the floor block below, not a
                // door, and keeps the clicked block.
                Block lower = below.getBlockData() instanceof Door ? below : block;
                selected.addDoor(lower.getLocation(), lower.getY() - 1);
                player.sendMessage("§aDoor bound to elevator #" + selected.getId() + ".");
            }
        } else if (ItemManager.RELOCATE_ELEVATOR.isSimilar(item)) {
            event.setCancelled(true);
            if (selected == null) {
                player.sendMessage(NO_SELECTION);
                return;
            }
            // Barriers are taken away at the old place before the display moves and placed at the
            // new one after; in the other order the old barriers would stay behind.
            elevatorManager.togglePlatform(selected.getId(), false);
            // As with summoning, the target is the block next to the clicked face.
            selected.getEntity(block.getWorld()).teleport(block.getRelative(event.getBlockFace()).getLocation());
            elevatorManager.togglePlatform(selected.getId(), true);
            player.sendMessage("§aElevator #" + selected.getId() + " relocated.");
        } else {
            // -1 means the block is not a bound button; the event is left uncancelled, so the
            // button is still pressed as usual.
            int elevatorId = elevatorManager.getButtonElevatorId(block.getLocation());
            if (elevatorId != -1) {
                // The target Y is the one stored when the button was bound.
                elevatorManager.moveElevator(elevatorId, elevatorManager.getButtonTargetY(block.getLocation()));
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        guiManager.handleClick(event);
    }
}
