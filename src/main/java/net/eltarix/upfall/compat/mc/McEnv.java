package net.eltarix.upfall.compat.mc;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Physical side queries, with {@link Dist} from NeoForge.
 */
public final class McEnv {

    private McEnv() {}

    public static Dist dist() {
        // This is the physical side of the running install, not the logical side of a particular
        // level.
        return FMLEnvironment.getDist();
    }

    public static boolean isClient() {
        return dist().isClient();
    }
}
