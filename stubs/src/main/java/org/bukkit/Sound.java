// Stand-in for Bukkit's Sound: the sounds the plugin plays.
package org.bukkit;

public enum Sound {
    BLOCK_CONDUIT_AMBIENT, BLOCK_NOTE_BLOCK_PLING
}
