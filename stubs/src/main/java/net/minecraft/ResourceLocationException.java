// Stand-in for Minecraft's ResourceLocationException: only what the mod and the stand-in game use.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
