// Stand-in for Bukkit's BukkitRunnable: a task the server runs on its ticks until cancelled.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private JavaPlugin plugin;
    private long nextTick;
    private long period;
    private boolean cancelled;

    /** First run after delay ticks (at the earliest the next tick), then every period ticks. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.nextTick = plugin.getServer().getCurrentTick() + Math.max(1, delay);
        this.period = Math.max(1, period);
        plugin.getServer().schedule(this);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    /** Whether the task runs at this tick; if so, its next run is set. */
    public boolean isDue(long tick) {
        if (tick < nextTick) {
            return false;
        }
        nextTick = tick + period;
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
