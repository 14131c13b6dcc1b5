package mods.hexagonal.usefullPlugin.modules;

import mods.hexagonal.usefullPlugin.UsefullPlugin;

/**
 * Reads the module switches under "modules" in the plugin's config.yml.
 */
public class ModuleManager {

    private final UsefullPlugin plugin;

    public ModuleManager(UsefullPlugin plugin) {
        this.plugin = plugin;
        // The shipped config.yml, with every module on, is written only when there is none yet.
        plugin.saveDefaultConfig();
    }

    public boolean isModuleEnabled(String name) {
        return plugin.getConfig().getBoolean("modules." + name);
    }
}
