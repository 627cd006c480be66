// Stand-in for Minecraft's GameRenderer: only the position-colour shader the mod asks for.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR_SHADER = new ShaderInstance("position_color");

    public static ShaderInstance m_172811_() {
        return POSITION_COLOR_SHADER;
    }
}
