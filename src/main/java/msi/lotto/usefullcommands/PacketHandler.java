/*
 * Owns the single SimpleChannel that all of this mod's packets share, and assigns their ids in the
 * order their register methods run during common setup. Both sides must register the same packets
 * in the same order, because ids come from a counter rather than from the packet class.
 */
package msi.lotto.usefullcommands;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class PacketHandler {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Client and server must both report the version string "1" to use this channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("usefull_commands", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    private static int packetId = 0;
    /**
     * Post-increment: the first packet registered gets 0, the next 1, and so on.
     */
    public static int nextId() { return packetId++; }

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // The sixteen register calls run in the listed order, so reordering or inserting one
        // shifts every later id.
        event.enqueueWork(() -> {
            BlackScreenPacket.register();
            ScreenShakePacket.register();
            ScreenFlashPacket.register();
            VignettePacket.register();
            CinematicBarsPacket.register();
            AfterimageStartPacket.register();
            SfxPacket.register();
            PopupPacket.register();
            GlowColorPacket.register();
            TimerPacket.register();
            SkyTintPacket.register();
            CameraLockPacket.register();
            ForceViewPacket.register();
            DomePacket.register();
            SilhouettePacket.register();
            ClonePacket.register();
        });
    }
}
