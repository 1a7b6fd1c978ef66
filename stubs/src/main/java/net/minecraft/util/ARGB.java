// Plain stand-in for the host's net.minecraft.util.ARGB.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {
    }

    public static int alpha(int c) { return c >>> 24; }
    public static int red(int c) { return c >> 16 & 0xFF; }
    public static int green(int c) { return c >> 8 & 0xFF; }
    public static int blue(int c) { return c & 0xFF; }

    public static int color(int a, int r, int g, int b) {
        return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
    }

    public static int color(int r, int g, int b) {
        return color(255, r, g, b);
    }

    public static int opaque(int c) {
        return c | 0xFF000000;
    }

    private static int as8(float f) {
        return Mth.floor(Mth.clamp(f, 0.0F, 1.0F) * 255.0F);
    }

    public static int colorFromFloat(float a, float r, float g, float b) {
        return color(as8(a), as8(r), as8(g), as8(b));
    }

    public static float alphaFloat(int c) { return alpha(c) / 255.0F; }
    public static float redFloat(int c) { return red(c) / 255.0F; }
    public static float greenFloat(int c) { return green(c) / 255.0F; }
    public static float blueFloat(int c) { return blue(c) / 255.0F; }

    public static int scaleRGB(int c, float r, float g, float b) {
        return color(alpha(c), Mth.clamp((int) (red(c) * r), 0, 255), Mth.clamp((int) (green(c) * g), 0, 255),
                Mth.clamp((int) (blue(c) * b), 0, 255));
    }
}
