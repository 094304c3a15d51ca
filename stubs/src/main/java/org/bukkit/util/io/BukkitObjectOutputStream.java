// Stand-in for the Paper API (not the real one): Java serialization that also writes text components.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

/**
 * Writes items as Java objects; each text component (display names, pages) goes as its JSON text.
 */
public class BukkitObjectOutputStream extends ObjectOutputStream {

    /** A text component in its JSON form. */
    record ComponentJson(String json) implements Serializable {}

    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    @Override
    protected Object replaceObject(Object obj) {
        return obj instanceof Component c ? new ComponentJson(GsonComponentSerializer.gson().serialize(c)) : obj;
    }
}
