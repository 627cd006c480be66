// Stand-in for Forge's ServerStoppedEvent, which Forge posts once the server has stopped. The stand-in
// game never stops its server, so it never posts this; the mod only subscribes to it.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
