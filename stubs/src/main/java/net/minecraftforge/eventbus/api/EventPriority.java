// Stand-in for Forge's EventPriority: only what the mod and the stand-in game use.
package net.minecraftforge.eventbus.api;

// Declared from first called to last called.
public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
