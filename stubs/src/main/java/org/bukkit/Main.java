// Stand-in for the server's start: makes the world "world", loads and enables the jars in plugins/, reads console commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.plugin.java.JavaPlugin;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.createWorld("world");
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.loadPlugin(jar);
        }
        server.getPlugins().forEach(server::enablePlugin);
        System.out.println("Done. Type a command, or stop.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                server.dispatchCommand(server.getConsoleSender(), line);
            }
        }
        for (JavaPlugin plugin : server.getPlugins()) {
            server.disablePlugin(plugin);
        }
    }
}
