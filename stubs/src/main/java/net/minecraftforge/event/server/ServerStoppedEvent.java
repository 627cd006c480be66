// Stand-in for Forge's ServerStoppedEvent, posted once the server has stopped: only what the mod uses.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
