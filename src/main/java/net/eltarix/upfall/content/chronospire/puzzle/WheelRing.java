package net.eltarix.upfall.content.chronospire.puzzle;

/**
 * The Chronospire wheels, minus the Minecraft: a ring of cells with four
 * positions each. Pressing a cell advances it one notch (mod 4) and
 * advances both ring-neighbours - except in rings of fewer than three
 * wheels, where the press touches only the pressed wheel. Pure ints, no
 * Minecraft types.
 */
public final class WheelRing {

    public static final int STATES = 4;

    private WheelRing() {}

    /** Press cell {@code index} in place. */
    public static void press(int[] wheels, int index) {
        int n = wheels.length;
        for (int d = -1; d <= 1; d++) {
            // Small rings: the neighbours would coincide with each other
            // or with the pressed wheel, so only the pressed wheel moves.
            if (n < 3 && d != 0) continue;
            // floorMod wraps the ring, so pressing cell 0 of 5 also advances cells 4 and 1.
            int i = Math.floorMod(index + d, n);
            wheels[i] = (wheels[i] + 1) % STATES;
        }
    }

    public static boolean solved(int[] wheels, int target) {
        for (int wheel : wheels) if (wheel != target) return false;
        return true;
    }

    /**
     * Solve the puzzle: presses per cell so that every wheel reads
     * {@code target}, or null when no such presses exist. Exhaustive over
     * all {@code STATES^n} press vectors.
     */
    public static int[] solution(int[] wheels, int target) {
        int n = wheels.length;
        // Two bits per cell encode 0 to 3 presses, giving 4^n combinations. n=5 gives 1024. From
        // n=16 upward the shift overflows the int.
        int combos = 1 << (2 * n);
        for (int code = 0; code < combos; code++) {
            int[] state = wheels.clone();
            int[] presses = new int[n];
            for (int i = 0; i < n; i++) {
                presses[i] = (code >> (2 * i)) & 3;
                for (int p = 0; p < presses[i]; p++) press(state, i);
            }
            // Codes are tried in increasing order, so the first match wins. A fifth press would
            // equal zero presses mod 4, so none are needed.
            if (solved(state, target)) return presses;
        }
        return null;
    }
}
