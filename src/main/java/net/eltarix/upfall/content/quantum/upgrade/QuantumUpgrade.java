/*
 * Defines the quantum upgrades, each pairing a tooltip colour with a predicate that decides which
 * item stacks accept it. The lowercase constant name is the single serialized form: the codec
 * stores it and both translation keys are built from it. Renaming a constant therefore changes
 * saved data and language keys together.
 */
package net.eltarix.upfall.content.quantum.upgrade;

import com.mojang.serialization.Codec;

import java.util.Locale;
import java.util.function.Predicate;

import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;

/// The upgrades a levitite piece can carry.
///
/// [QuantumUpgrades] stores them on the item stack; [QuantumUpgradeEffects] applies
/// them while the piece is equipped. Each upgrade carries the pieces it may be applied to.
public enum QuantumUpgrade implements StringRepresentable {
    VEILSIGHT(ChatFormatting.LIGHT_PURPLE, stack -> stack.is(ModItems.LEVITITE_HELMET.get())),
    UNCERTAINTY(ChatFormatting.AQUA, stack -> stack.is(ModItems.LEVITITE_CHESTPLATE.get())),
    ZIPLINE(ChatFormatting.GOLD, stack -> stack.is(ModItems.LEVITITE_CHESTPLATE.get())),
    ANCHORED(ChatFormatting.DARK_AQUA, stack -> stack.is(ModItems.LEVITITE_LEGGINGS.get())),
    SOLIDIFIER(ChatFormatting.WHITE, stack -> stack.is(ModItems.LEVITITE_LEGGINGS.get())),
    MOSSWALKER(ChatFormatting.GREEN, stack -> stack.is(ModItems.LEVITITE_BOOTS.get())),
    SUPERPOSITION(ChatFormatting.BLUE, stack -> stack.is(ModItems.LEVITITE_PICKAXE.get())),
    ENTANGLEMENT(ChatFormatting.DARK_PURPLE, stack -> stack.is(ModItems.LEVITITE_SWORD.get())),
    /**
     * Rewind accepts any item in the levitite armour tag, while every other constant matches
     * exactly one item.
     */
    REWIND(ChatFormatting.YELLOW, stack -> stack.is(ModTags.Items.LEVITITE_ARMOR));

    /**
     * Encodes each constant by its serialized name, so ZIPLINE is stored as "zipline".
     */
    public static final Codec<QuantumUpgrade> CODEC = StringRepresentable.fromEnum(QuantumUpgrade::values);

    private final ChatFormatting color;
    private final Predicate<ItemStack> applicable;

    QuantumUpgrade(ChatFormatting color, Predicate<ItemStack> applicable) {
        this.color = color;
        this.applicable = applicable;
    }

    public boolean canApplyTo(ItemStack stack) {
        return applicable.test(stack);
    }

    public ChatFormatting color() {
        return color;
    }

    public String translationKey() {
        // VEILSIGHT yields "upgrade.upfall.quantum.veilsight", and its description key appends
        // ".desc" to that.
        return "upgrade.upfall.quantum." + getSerializedName();
    }

    public String descriptionKey() {
        return translationKey() + ".desc";
    }

    @Override
    public String getSerializedName() {
        // Locale.ROOT keeps the lowercasing the same whatever the system's default locale is.
        return name().toLowerCase(Locale.ROOT);
    }
}
