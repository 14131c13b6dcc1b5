// Stand-in for Bukkit's ConfigurationSerializable: an object saved in YAML as its map.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
