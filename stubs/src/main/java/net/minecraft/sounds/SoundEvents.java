// Plain stand-in for the host's net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The vanilla sound events the mod plays; each is registered in the sound event registry. */
public class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_BREAK = register("block.amethyst_block.break").value();
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime").value();
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("block.amethyst_block.resonate").value();
    public static final SoundEvent BARREL_CLOSE = register("block.barrel.close").value();
    public static final SoundEvent BARREL_OPEN = register("block.barrel.open").value();
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate").value();
    public static final SoundEvent BEACON_DEACTIVATE = register("block.beacon.deactivate").value();
    public static final SoundEvent BELL_RESONATE = register("block.bell.resonate").value();
    public static final SoundEvent BUCKET_EMPTY = register("item.bucket.empty").value();
    public static final SoundEvent BUCKET_FILL = register("item.bucket.fill").value();
    public static final SoundEvent CHAIN_PLACE = register("block.chain.place").value();
    public static final SoundEvent CHAIN_STEP = register("block.chain.step").value();
    public static final SoundEvent CHEST_CLOSE = register("block.chest.close").value();
    public static final SoundEvent CHEST_OPEN = register("block.chest.open").value();
    public static final SoundEvent CHORUS_FRUIT_TELEPORT = register("item.chorus_fruit.teleport").value();
    public static final SoundEvent COMPARATOR_CLICK = register("block.comparator.click").value();
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport").value();
    public static final SoundEvent FIRE_EXTINGUISH = register("block.fire.extinguish").value();
    public static final SoundEvent GRINDSTONE_USE = register("block.grindstone.use").value();
    public static final SoundEvent PISTON_EXTEND = register("block.piston.extend").value();
    public static final SoundEvent POINTED_DRIPSTONE_DRIP_WATER_INTO_CAULDRON = register("block.pointed_dripstone.drip_water_into_cauldron").value();
    public static final SoundEvent STONE_BUTTON_CLICK_ON = register("block.stone_button.click_on").value();
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASS = register("block.note_block.bass");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = register("block.note_block.chime");
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = register("item.armor.equip_iron");

    /**
     * This class registers only the sound events declared here, so the stub's sound event registry
     * holds just these entries, while the game's SoundEvents registers every vanilla sound.
     */
    private static Holder.Reference<SoundEvent> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return ((MappedRegistry<SoundEvent>) BuiltInRegistries.SOUND_EVENT)
                .register(ResourceKey.create(Registries.SOUND_EVENT, id), SoundEvent.createVariableRangeEvent(id));
    }
}
