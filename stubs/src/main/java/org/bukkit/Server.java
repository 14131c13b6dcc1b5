// Stand-in for Bukkit's Server, with the host's part: worlds, players, plugin loading, commands and ticks.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private long currentTick;

    /** Plugins get their data folders under folder/plugins. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Player addPlayer(String name, Location location) {
        Player player = new Player(name, location);
        players.add(player);
        return player;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public World getWorld(String name) {
        // The match is exact-case here, while Bukkit matches world names ignoring case.
        return worlds.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public List<JavaPlugin> getPlugins() {
        return new ArrayList<>(plugins);
    }

    public JavaPlugin loadPlugin(File jar) throws Exception {
        // Resources are looked up in the plugin's own jar first, as a plugin class loader does.
        return loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            public URL getResource(String name) {
                URL url = findResource(name);
                return url != null ? url : super.getResource(name);
            }
        });
    }

    /** Reads plugin.yml (name, main, commands) through the loader and makes the main class. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        // A jar without plugin.yml throws a NullPointerException here, where Bukkit's loader
        // throws InvalidDescriptionException.
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        // Only name, main and commands are read, with no checks; Bukkit also requires a version
        // entry.
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> commands = new HashMap<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((command, values) -> commands.put(command, new PluginCommand(command, (String) values.get("usage"))));
        plugin.init(this, name, new File(folder, "plugins/" + name), commands);
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        // This calls onEnable every time; Bukkit skips a plugin that is already enabled.
        plugin.onEnable();
    }

    /** Also unregisters the plugin's listeners and cancels its tasks, so it can be enabled again. */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        pluginManager.unregister(plugin);
        tasks.removeIf(task -> task.getPlugin() == plugin);
    }

    /** Runs a command line, with or without its leading slash, through the plugin command it names. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command. Type \"help\" for help.");
        return false;
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    public long getCurrentTick() {
        return currentTick;
    }

    /** Runs each due task, then moves each player by its velocity once and stops it. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (!task.isCancelled() && task.isDue(currentTick)) {
                task.run();
            }
        }
        tasks.removeIf(BukkitRunnable::isCancelled);
        for (Player player : players) {
            player.teleport(player.getLocation().add(player.getVelocity()));
            // The whole velocity is spent in one tick here, while on a real server the client
            // applies it over several ticks with gravity and drag.
            player.setVelocity(new org.bukkit.util.Vector(0, 0, 0));
        }
    }
}
