/*
 * Sets up the interactive-interfaces feature: builds the block manager, which loads saved blocks
 * and respawns their panels, and registers the event listener only if the module is enabled.
 */
package mods.hexagonal.usefullPlugin.interactiveInterfaces;

import mods.hexagonal.usefullPlugin.UsefullPlugin;

public class InteractiveInterfaces {

    private final InteractiveBlockManager interactiveBlockManager;

    public InteractiveInterfaces(UsefullPlugin plugin) {
        this.interactiveBlockManager = new InteractiveBlockManager(plugin.getDataFolder());
        // The manager is built either way, so a disabled module only skips event handling.
        if (plugin.getModuleManager().isModuleEnabled("interactiveinterfaces")) {
            plugin.getServer().getPluginManager().registerEvents(new InteractiveInterfacesListener(interactiveBlockManager), plugin);
        }
    }

    /**
     * Returns the manager for interactive blocks.
     */
    public InteractiveBlockManager getInteractiveBlockManager() {
        return interactiveBlockManager;
    }
}
