/*
 * Bootstraps the plugin in a fixed order: it sets the static instance, builds the module,
 * elevator, GUI and interactive-interface managers, initialises ItemManager and attaches the /up
 * executor. The elevator manager is always constructed. Loading stored elevators and button
 * bindings and registering ElevatorListener happen only when the "elevator" module is enabled. On
 * shutdown the elevator map is written back to disk, and the getters hand the shared managers to
 * the rest of the code.
 */
package mods.hexagonal.usefullPlugin;

import mods.hexagonal.usefullPlugin.command.UpCommand;
import mods.hexagonal.usefullPlugin.elevator.ElevatorListener;
import mods.hexagonal.usefullPlugin.elevator.ElevatorManager;
import mods.hexagonal.usefullPlugin.elevator.GuiManager;
import mods.hexagonal.usefullPlugin.interactiveInterfaces.InteractiveInterfaces;
import mods.hexagonal.usefullPlugin.modules.ModuleManager;
import mods.hexagonal.usefullPlugin.utils.ItemManager;

import org.bukkit.plugin.java.JavaPlugin;

public final class UsefullPlugin extends JavaPlugin {

    /**
     * Assigned at the start of onEnable, so getInstance returns null before the plugin has been
     * enabled.
     */
    private static UsefullPlugin instance;
    private ModuleManager moduleManager;
    private ElevatorManager elevatorManager;
    private GuiManager guiManager;
    private InteractiveInterfaces interactiveInterfaces;

    @Override
    public void onEnable() {
        instance = this;

        this.moduleManager = new ModuleManager(this);
        this.elevatorManager = new ElevatorManager(this);
        this.guiManager = new GuiManager(this.elevatorManager);
        this.interactiveInterfaces = new InteractiveInterfaces(this);
        ItemManager.init();

        getCommand("up").setExecutor(new UpCommand(this));

        // Stored elevators and bindings are loaded before the listener is registered, so events
        // handled by the listener can already see them.
        if (moduleManager.isModuleEnabled("elevator")) {
            elevatorManager.loadElevators();
            elevatorManager.loadButtonBindings();
            getServer().getPluginManager().registerEvents(new ElevatorListener(elevatorManager, guiManager), this);
            getLogger().info("Elevator module enabled!");
        }
        
        if (moduleManager.isModuleEnabled("interactiveinterfaces")) {
            getLogger().info("Interactive Interfaces module enabled!");
        }

        getLogger().info("UsefullPlugin has been enabled!");
    }

    @Override
    public void onDisable() {
        // The manager is null only if onEnable never reached its construction.
        if (elevatorManager != null) {
            elevatorManager.saveElevators();
        }
        getLogger().info("UsefullPlugin has been disabled!");
    }

    public static UsefullPlugin getInstance() {
        return instance;
    }

    public ModuleManager getModuleManager() {
        return moduleManager;
    }

    public ElevatorManager getElevatorManager() {
        return elevatorManager;
    }
    
    public GuiManager getGuiManager() {
        return guiManager;
    }
    
    public InteractiveInterfaces getInteractiveInterfaces() {
        return interactiveInterfaces;
    }
}
