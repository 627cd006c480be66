// Stand-in for Minecraft's RenderType: a name with its vertex format and draw mode.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType {
    private static final RenderType ENTITY_TRANSLUCENT =
            new RenderType("entity_translucent", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS);

    private final String name;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode) {
        this.name = name;
        this.format = format;
        this.mode = mode;
    }

    // The one type the stand-in's entity renderer draws with.
    public static RenderType entityTranslucent() {
        return ENTITY_TRANSLUCENT;
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    @Override
    public String toString() {
        return name;
    }
}
