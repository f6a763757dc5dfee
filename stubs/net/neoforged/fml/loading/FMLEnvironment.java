// Stand-in for NeoForge's FMLEnvironment: the game sets dist before it loads the mod.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist;

    private FMLEnvironment() {
    }
}
