// Stand-in for Forge's FMLEnvironment: only what the mod and the stand-in game use.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    // One process runs the server and the client, as single player does.
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
