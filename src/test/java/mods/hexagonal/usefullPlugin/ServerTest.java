/*
 * Base class for the plug-in tests. Before each test it builds a fresh Server on a JUnit temporary
 * folder, with a world named "world" and a player "Steve". enable loads the plug-in from the test
 * class path, and restart disables and enables it again to check saving and loading. Helpers fire
 * events, simulate right-clicks, set blocks and read the player's last chat message.
 */
package mods.hexagonal.usefullPlugin;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in from the class path into the stand-in server, as a server loads it from its jar. */
abstract class ServerTest {
    /**
     * A new folder for each test, so config and saved data never carry over between tests.
     */
    @TempDir
    File folder;
    Server server;
    World world;
    UsefullPlugin plugin;
    Player player;

    @BeforeEach
    void startServer() {
        server = new Server(folder);
        world = server.createWorld("world");
        // The player starts at x = 5.5, away from the shaft the elevator tests build at x = 0.
        player = server.addPlayer("Steve", new Location(world, 5.5, 65, 0.5));
    }

    void enable() throws Exception {
        plugin = (UsefullPlugin) server.loadPlugin(getClass().getClassLoader());
        server.enablePlugin(plugin);
    }

    /** Disables the plug-in (so it saves) and loads and enables it again on the same world. */
    void restart() throws Exception {
        // Disabling makes the plug-in save, and the same server and world are kept for the next
        // enable.
        server.disablePlugin(plugin);
        enable();
    }

    void writeConfig(String yaml) throws Exception {
        // The plug-in reads its config from plugins/UsefullPlugin, so YAML written here replaces
        // the shipped defaults.
        File config = new File(folder, "plugins/UsefullPlugin/config.yml");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), yaml);
    }

    <T extends Event> T fire(T event) {
        // Returns the same event, so callers can check isCancelled after the listeners ran.
        return server.getPluginManager().callEvent(event);
    }

    PlayerInteractEvent rightClick(ItemStack item, Block block, BlockFace face) {
        // A null block means a right-click in air, as with the settings tool.
        return fire(new PlayerInteractEvent(player, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, item, block, face));
    }

    Block block(int x, int y, int z, Material type) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(type);
        return block;
    }

    String lastMessage() {
        // Throws IndexOutOfBoundsException when the player has received no messages.
        return player.getMessages().get(player.getMessages().size() - 1);
    }
}
