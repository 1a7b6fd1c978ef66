/*
 * Wires the gravity content into the mod: registration hooks up inverted gravity with its
 * attachment type and the set-bonus tooltip listener, and data generation supplies the English
 * text for the weightless effect and each tooltip key.
 */
package net.eltarix.upfall.content.gravity;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.neoforged.bus.api.IEventBus;

/** Inverted gravity and the gravity armor set-bonus tooltips, with their language entries. */
public class GravityModule implements UpfallModule {

    @Override
    public void register(IEventBus modEventBus) {
        // Takes the mod bus because its attachment-type register must bind to it; the tooltip
        // listener needs only the game bus.
        InvertedGravity.register(modEventBus);
        SetBonusTooltips.register();
    }

    @Override
    public DataContribution data() {
        return new DataContribution() {
            @Override
            public void lang(ModLanguageProvider lang) {
                lang.add("effect.upfall.weightless.description",
                        "Lowers gravity. Beneath a ceiling, gravity flips: you fall up and walk on it. Sneak to let go.");
                lang.add(SetBonusTooltips.HEADER, "Full set bonus:");
                // Gets the worn count and the slot total, so a player wearing three pieces sees
                // "Full set bonus (3/4):".
                lang.add(SetBonusTooltips.HEADER_WORN, "Full set bonus (%s/%s):");
                // The argument is already a percentage string such as "75%", so the entry adds no
                // percent sign.
                lang.add(SetBonusTooltips.NIMBUSITE_FALL_DAMAGE, "Fall damage reduced by %s");
                lang.add(SetBonusTooltips.LEVITITE_NO_FALL_DAMAGE, "No fall damage");
                lang.add(SetBonusTooltips.LEVITITE_DOUBLE_JUMP, "Double jump: press jump in mid-air");
                lang.add(SetBonusTooltips.LEVITITE_GLIDE, "Glide by holding jump while falling");
            }
        };
    }
}
