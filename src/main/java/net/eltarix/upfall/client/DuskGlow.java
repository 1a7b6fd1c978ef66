package net.eltarix.upfall.client;

/**
 * Colour of the dim, dusk-tinged glow.
 */
final class DuskGlow {

    /**
     * RGB components in the 0..1 range.
     */
    static final float RED = 0.91f;
    static final float GREEN = 0.62f;
    static final float BLUE = 0.66f;

    private DuskGlow() {
    }
}
