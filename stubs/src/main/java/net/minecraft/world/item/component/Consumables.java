// Plain stand-in for the host's net.minecraft.world.item.component.Consumables.
package net.minecraft.world.item.component;

public class Consumables {
    public static final Consumable DEFAULT_FOOD = defaultFood().build();

    public static Consumable.Builder defaultFood() {
        // Sets only the eating time; Minecraft's default food also sets the eat animation and
        // sound.
        return Consumable.builder().consumeSeconds(Consumable.DEFAULT_CONSUME_SECONDS);
    }
}
