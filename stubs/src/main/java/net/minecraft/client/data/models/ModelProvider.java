// Plain stand-in for the host's net.minecraft.client.data.models.ModelProvider.
package net.minecraft.client.data.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataPaths;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;

/**
 * Runs registerModels and writes assets/<ns>/blockstates/, models/ and items/ files, one per
 * block, model and item. A block or model written twice fails the run.
 */
public class ModelProvider implements DataProvider {
    private final PackOutput.PathProvider blockStatePath;
    private final PackOutput.PathProvider itemInfoPath;
    private final PackOutput.PathProvider modelPath;
    protected final String modId;

    public ModelProvider(PackOutput output, String modId) {
        this.blockStatePath = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        this.itemInfoPath = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "items");
        this.modelPath = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
        this.modId = modId;
    }

    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
    }

    /**
     * The game's provider also checks that every block and item it expects got a definition and
     * fails the run when one is missing; this stub checks only for duplicates and writes whatever
     * registerModels produced.
     */
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        Map<String, JsonElement> blockStates = new LinkedHashMap<>();
        Map<String, JsonElement> models = new LinkedHashMap<>();
        Map<String, ItemModel.Unbaked> items = new LinkedHashMap<>();
        ItemModelOutput itemOutput = new ItemModelOutput() {
            @Override
            public void accept(Item item, ItemModel.Unbaked model) {
                String id = DataPaths.itemId(item);
                if (items.putIfAbsent(id, model) != null) {
                    throw new IllegalStateException("Duplicate item model definition for " + id);
                }
            }

            @Override
            public void copy(Item from, Item to) {
                accept(to, items.get(DataPaths.itemId(from)));
            }
        };
        BlockModelGenerators blocks = new BlockModelGenerators(generator -> {
            String id = DataPaths.blockId(generator.block());
            if (blockStates.put(id, generator.toJson()) != null) {
                throw new IllegalStateException("Duplicate blockstate definition for " + id);
            }
        }, itemOutput, (location, instance) -> {
            String id = DataPaths.str(location);
            if (models.put(id, instance.get()) != null) {
                throw new IllegalStateException("Duplicate model definition for " + id);
            }
        });
        ItemModelGenerators itemModels = new ItemModelGenerators(itemOutput, blocks.modelOutput);
        registerModels(blocks, itemModels);
        List<CompletableFuture<?>> saves = new ArrayList<>();
        blockStates.forEach((id, json) -> saves.add(DataPaths.save(cache, json, blockStatePath.json(id))));
        models.forEach((id, json) -> saves.add(DataPaths.save(cache, json, modelPath.json(id))));
        items.forEach((id, model) -> {
            JsonObject json = new JsonObject();
            json.add("model", ItemModelUtils.toJson(model));
            saves.add(DataPaths.save(cache, json, itemInfoPath.json(id)));
        });
        return CompletableFuture.allOf(saves.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Model Definitions - " + modId;
    }
}
