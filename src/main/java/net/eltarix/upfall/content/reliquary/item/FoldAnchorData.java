package net.eltarix.upfall.content.reliquary.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Where the player left their anchor and when (game time, for the recall
 * window). Stored per-stack; absent until the anchor is set.
 */
public record FoldAnchorData(GlobalPos pos, long time) {

    /**
     * Saved form keeps the anchor with the stack, keyed "pos" and "time"; renaming either key
     * drops the anchor stored on existing stacks.
     */
    public static final Codec<FoldAnchorData> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    GlobalPos.CODEC.fieldOf("pos").forGetter(FoldAnchorData::pos),
                    Codec.LONG.fieldOf("time").forGetter(FoldAnchorData::time)
            ).apply(instance, FoldAnchorData::new));

    /**
     * Network form for syncing the stack; the time is sent as a variable-length long, so field
     * order here must match on both ends.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FoldAnchorData> STREAM_CODEC = StreamCodec.composite(
            GlobalPos.STREAM_CODEC, FoldAnchorData::pos,
            ByteBufCodecs.VAR_LONG, FoldAnchorData::time,
            FoldAnchorData::new);
}
