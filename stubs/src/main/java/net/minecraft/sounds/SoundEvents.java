// Stand-in for Minecraft's SoundEvents: only what the mod and the stand-in game use.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

// BuiltInRegistries registers these under their own locations.
public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = sound("entity.experience_orb.pickup");
    public static final SoundEvent PLAYER_LEVELUP = sound("entity.player.levelup");
    public static final SoundEvent NOTE_BLOCK_PLING = sound("block.note_block.pling");
    public static final SoundEvent UI_BUTTON_CLICK = sound("ui.button.click");
    public static final SoundEvent GENERIC_EXPLODE = sound("entity.generic.explode");

    private SoundEvents() {
    }

    private static SoundEvent sound(String path) {
        return new SoundEvent(new ResourceLocation("minecraft", path));
    }
}
