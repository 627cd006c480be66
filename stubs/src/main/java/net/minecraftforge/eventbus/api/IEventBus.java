// Stand-in for Forge's IEventBus: only what the mod and the stand-in game use.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    // A Class target registers its static @SubscribeEvent methods.
    void register(Object target);

    // Returns whether the event ended up cancelled.
    boolean post(Event event);
}
