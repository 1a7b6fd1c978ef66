// Plain stand-in for the host's net.neoforged.fml.loading.FMLEnvironment.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The physical side of this run; the host sets it at start (dedicated server unless told otherwise). */
public class FMLEnvironment {
    private static Dist dist = Dist.DEDICATED_SERVER;

    public static Dist getDist() {
        return dist;
    }

    public static void setDist(Dist value) {
        dist = value;
    }
}
