package net.eltarix.upfall.registry;

import net.eltarix.upfall.content.reliquary.item.FoldAnchorData;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The project's custom {@link DataComponentType}s: a stored updraft target and fold anchor data
 * (see {@link FoldAnchorData}).
 */
public final class ModDataComponents {

    private ModDataComponents() {
    }

    /**
     * Components register under "upfall" as updraft_target and fold_anchor. The persistent codec
     * writes each value into saved item stacks, and the stream codec sends it to clients. Renaming
     * an id or changing a codec's shape affects stacks that were already saved.
     */
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "upfall");

    /** The updraft target position. Persistent and synced to clients. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GlobalPos>> UPDRAFT_TARGET =
            DATA_COMPONENTS.registerComponentType("updraft_target", builder -> builder
                    .persistent(GlobalPos.CODEC)
                    .networkSynchronized(GlobalPos.STREAM_CODEC));

    /** The fold anchor's data ({@link FoldAnchorData}). Persistent and synced to clients. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<FoldAnchorData>> FOLD_ANCHOR =
            DATA_COMPONENTS.registerComponentType("fold_anchor", builder -> builder
                    .persistent(FoldAnchorData.CODEC)
                    .networkSynchronized(FoldAnchorData.STREAM_CODEC));
}
