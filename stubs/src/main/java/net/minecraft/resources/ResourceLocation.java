// Stand-in for Minecraft's ResourceLocation: only what the mod and the stand-in game use.
package net.minecraft.resources;

import net.minecraft.ResourceLocationException;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!validChars(namespace, "_.-")) {
            throw new ResourceLocationException("Invalid resource location " + namespace + ":" + path
                    + ": the namespace may only hold [a-z0-9_.-]");
        }
        if (!validChars(path, "/._-")) {
            throw new ResourceLocationException("Invalid resource location " + namespace + ":" + path
                    + ": the path may only hold [a-z0-9/._-]");
        }
        this.namespace = namespace;
        this.path = path;
    }

    // "ns:path", or "path" alone meaning minecraft:path.
    public ResourceLocation(String id) {
        this(id.indexOf(':') > 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    private static boolean validChars(String s, String extra) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || extra.indexOf(c) >= 0;
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }
}
