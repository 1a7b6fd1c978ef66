package net.eltarix.upfall.content.enchanting.client;

import net.eltarix.upfall.content.UpfallClientModule;

/** Client half of the enchanting module; it currently sets up nothing. */
public class EnchantingClientModule implements UpfallClientModule {
}
