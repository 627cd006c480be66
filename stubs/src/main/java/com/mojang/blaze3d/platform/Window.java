// Stand-in for Minecraft's Window: a 1920x1080 window at GUI scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width = 1920;
    private final int height = 1080;
    private final int guiScale = 2;

    public int m_85445_() {
        return width / guiScale;
    }

    public int m_85446_() {
        return height / guiScale;
    }
}
