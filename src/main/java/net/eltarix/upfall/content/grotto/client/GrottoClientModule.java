package net.eltarix.upfall.content.grotto.client;

import net.eltarix.upfall.content.UpfallClientModule;

/**
 * Client side of the grotto content. It adds no client registrations of its own.
 */
public class GrottoClientModule implements UpfallClientModule {

}
