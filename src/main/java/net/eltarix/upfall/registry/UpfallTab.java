package net.eltarix.upfall.registry;

/** The mod's creative tabs. */
public enum UpfallTab {

    /**
     * ModItems places every item in ITEMS; the other tabs are filled elsewhere.
     */
    BUILDING,
    NATURE,
    FUNCTIONAL,
    ITEMS;
}
