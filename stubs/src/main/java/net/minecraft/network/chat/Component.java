// Stand-in for Minecraft's Component: only what the mod and the stand-in game use.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
}
