// Stand-in for the Paper API (not the real one): reads what BukkitObjectOutputStream wrote.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

/**
 * Reads items written by {@link BukkitObjectOutputStream}, turning their JSON text back into components.
 */
public class BukkitObjectInputStream extends ObjectInputStream {

    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
        enableResolveObject(true);
    }

    @Override
    protected Object resolveObject(Object obj) {
        return obj instanceof BukkitObjectOutputStream.ComponentJson c
                ? GsonComponentSerializer.gson().deserialize(c.json()) : obj;
    }
}
