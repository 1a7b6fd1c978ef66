package net.eltarix.upfall.content.quantum.upgrade;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.content.quantum.QuantumComponents;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** The immutable list of {@link QuantumUpgrade}s installed on an item. */
public record QuantumUpgrades(List<QuantumUpgrade> upgrades) {

    public static final QuantumUpgrades EMPTY = new QuantumUpgrades(List.of());

    /**
     * The persistent codec stores upgrades by their own codec, while the network codec below sends
     * ordinals, so reordering or removing enum constants changes what clients decode.
     */
    public static final Codec<QuantumUpgrades> CODEC = QuantumUpgrade.CODEC.listOf().xmap(QuantumUpgrades::new, QuantumUpgrades::upgrades);
    /**
     * Each entry is an ordinal index into values(); an out-of-range index from the wire throws
     * instead of being skipped.
     */
    public static final StreamCodec<ByteBuf, QuantumUpgrades> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> QuantumUpgrade.values()[i], QuantumUpgrade::ordinal).apply(ByteBufCodecs.list())
                    .map(QuantumUpgrades::new, QuantumUpgrades::upgrades);

    /** Slots scanned for an installed upgrade, in this order. */
    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND};

    /**
     * Copying makes the list immutable regardless of what the caller passed, so the record can be
     * shared as a component value.
     */
    public QuantumUpgrades {
        upgrades = List.copyOf(upgrades);
    }

    public boolean has(QuantumUpgrade upgrade) {
        return upgrades.contains(upgrade);
    }

    /** A copy with {@code upgrade} appended. */
    public QuantumUpgrades with(QuantumUpgrade upgrade) {
        // A new list is built because the record's own list is immutable; the original instance is
        // left unchanged.
        List<QuantumUpgrade> list = new ArrayList<>(upgrades);
        list.add(upgrade);
        return new QuantumUpgrades(list);
    }

    public static QuantumUpgrades get(ItemStack stack) {
        return stack.getOrDefault(QuantumComponents.UPGRADES.get(), EMPTY);
    }

    public static boolean has(ItemStack stack, QuantumUpgrade upgrade) {
        // An empty stack never counts as having an upgrade, even if it somehow carries the
        // component.
        return !stack.isEmpty() && get(stack).has(upgrade);
    }

    /** Why an upgrade is refused, or {@code NONE} if it is accepted. */
    public enum Refusal { NONE, NOT_APPLICABLE, DUPLICATE, FULL }

    /**
     * Whether {@code upgrade} may be installed on {@code stack}, and if not, why.
     * The item must accept the upgrade, not already carry it, and stay under the {@link UpfallConfig#MAX_UPGRADES} cap.
     */
    public static Refusal canApply(ItemStack stack, QuantumUpgrade upgrade) {
        if (stack.isEmpty() || !upgrade.canApplyTo(stack)) return Refusal.NOT_APPLICABLE;
        QuantumUpgrades current = get(stack);
        if (current.has(upgrade)) return Refusal.DUPLICATE;
        // The cap is read from config on every call, so lowering it leaves already-full items as
        // they are but refuses further installs.
        if (current.upgrades().size() >= UpfallConfig.getInt(UpfallConfig.MAX_UPGRADES)) return Refusal.FULL;
        return Refusal.NONE;
    }

    /** Installs {@code upgrade}. The caller must have checked {@link #canApply} first. */
    public static void apply(ItemStack stack, QuantumUpgrade upgrade) {
        // No checks happen here; calling it without canApply can add duplicates or exceed the cap.
        stack.set(QuantumComponents.UPGRADES.get(), get(stack).with(upgrade));
    }

    /** Whether {@code entity} has {@code upgrade} on an equipped item in a slot where it takes effect. */
    public static boolean equipped(LivingEntity entity, QuantumUpgrade upgrade) {
        return equippedSlot(entity, upgrade) != null;
    }

    /**
     * The first slot of {@code entity} holding an item with {@code upgrade}, or {@code null} if none. SUPERPOSITION
     * and ENTANGLEMENT only count outside the armour slots; every other upgrade only counts in an armour slot.
     */
    public static EquipmentSlot equippedSlot(LivingEntity entity, QuantumUpgrade upgrade) {
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = entity.getItemBySlot(slot);
            // The upgrade must both be recorded on the item and still be applicable to it, so an
            // item that no longer accepts it is ignored.
            if (!has(stack, upgrade) || !upgrade.canApplyTo(stack)) continue;
            boolean armor = slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR;
            boolean tool = upgrade == QuantumUpgrade.SUPERPOSITION || upgrade == QuantumUpgrade.ENTANGLEMENT;
            // Armour slots match non-tool upgrades and the main hand matches only SUPERPOSITION
            // and ENTANGLEMENT; the first matching slot in SLOTS order wins.
            if (armor != tool) return slot;
        }
        return null;
    }
}
