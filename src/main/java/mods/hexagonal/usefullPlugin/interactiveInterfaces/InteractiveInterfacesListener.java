package mods.hexagonal.usefullPlugin.interactiveInterfaces;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class InteractiveInterfacesListener implements Listener {

    private final InteractiveBlockManager interactiveBlockManager;

    public InteractiveInterfacesListener(InteractiveBlockManager interactiveBlockManager) {
        this.interactiveBlockManager = interactiveBlockManager;
    }

    /**
     * Detects when a player places a stone button and turns it into an interactive interface.
     *
     * @param event The block place event.
     */
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // Any stone button placed, not only a special item, becomes an interactive block. It is
        // then replaced with an iron block.
        if (event.getBlockPlaced().getType() == Material.STONE_BUTTON) {
            Player player = event.getPlayer();

            interactiveBlockManager.addInteractiveBlock(event.getBlockPlaced());
            player.sendMessage("§aCreated interactive interface from placed button.");
        }
    }

    /**
     * Detects when a player breaks an interactive block.
     *
     * @param event The block break event.
     */
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // The break is not cancelled; removeInteractiveBlock sets the block to air in any case.
        if (interactiveBlockManager.isInteractiveBlock(event.getBlock())) {
            interactiveBlockManager.removeInteractiveBlock(event.getBlock());
            event.getPlayer().sendMessage("§cRemoved interactive interface.");
        }
    }

    /**
     * Detects when a player interacts with an armor stand (the fake button).
     *
     * @param event The player interact at entity event.
     */
    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        Entity clickedEntity = event.getRightClicked();
        // Only armor stands can be fake buttons; other entities are ignored.
        if (clickedEntity instanceof ArmorStand) {
            // Find the parent block from the interactive block manager that contains this ArmorStand.
            for (InteractiveBlock interactiveBlock : interactiveBlockManager.getInteractiveBlocks().values()) {
                // Check if the ArmorStand's unique ID is in the list of button IDs.
                if (interactiveBlock.getButtonIds().contains(clickedEntity.getUniqueId())) {
                    // Cancelling stops the player from taking the button off the stand.
                    event.setCancelled(true); // Prevent default armor stand behavior.
                    event.getPlayer().sendMessage("§eYou clicked a button on an interactive interface!");
                }
            }
        }
    }
}
