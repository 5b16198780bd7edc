// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.*;

public class FileConfiguration extends LinkedHashMap<String, Object> {
    public FileConfiguration options() {
        return this;
    }

    // Nothing to copy: no default config ships.
    public void copyDefaults(boolean value) {
    }

    public boolean contains(String path) {
        return containsKey(path);
    }

    public void set(String path, Object value) {
        compute(path, (key, old) -> value);
    }

    /**
     * Ignores deep, whereas Bukkit also lists nested paths.
     */
    public Set<String> getKeys(boolean deep) {
        return keySet();
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }
}
