// Stand-in for Bukkit's ConfigurationSerialization: the registered classes, and turning maps back into them.
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public final class ConfigurationSerialization {
    /** The key of a saved map that names its class. */
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> CLASSES = new HashMap<>();

    static {
        registerClass(Vector.class);
        registerClass(Location.class);
    }

    private ConfigurationSerialization() {
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> type) {
        CLASSES.put(type.getName(), type);
    }

    /** The object that the map describes; a class that is not registered cannot be read back. */
    public static ConfigurationSerializable deserializeObject(Map<String, Object> map) {
        Class<? extends ConfigurationSerializable> type = CLASSES.get(String.valueOf(map.get(SERIALIZED_TYPE_KEY)));
        if (type == null) {
            throw new IllegalArgumentException("Specified class does not exist ('" + map.get(SERIALIZED_TYPE_KEY) + "')");
        }
        try {
            try {
                return type.cast(type.getMethod("deserialize", Map.class).invoke(null, map));
            } catch (NoSuchMethodException e) {
                return type.getConstructor(Map.class).newInstance(map);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize " + type.getName(), e);
        }
    }
}
