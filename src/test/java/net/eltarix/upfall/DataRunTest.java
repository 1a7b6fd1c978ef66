/*
 * Runs data generation into a temporary folder, then reads back one sample of each output kind: a
 * language key, the duskbloom block's loot table, the Upfall dimension file and a compressed
 * structure template.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The data run writes the mod's generated language, loot, worldgen and test-structure files. */
class DataRunTest {

    @Test
    void dataRunWritesLanguageLootWorldgenAndTestStructures(@TempDir Path out) throws Exception {
        // The folder passed second is where the generated files land, since every path below
        // resolves against it.
        Launcher.start(true, out, false, false);

        assertTrue(Files.readString(out.resolve("assets/upfall/lang/en_us.json")).contains("\"block.upfall.duskbloom\""));
        JsonObject pool = JsonParser.parseString(Files.readString(out.resolve("data/upfall/loot_table/blocks/duskbloom.json")))
                .getAsJsonObject().getAsJsonArray("pools").get(0).getAsJsonObject();
        assertEquals("upfall:duskbloom", pool.getAsJsonArray("entries").get(0).getAsJsonObject().get("item").getAsString());
        assertEquals("explosion_condition", pool.getAsJsonArray("conditions").get(0).getAsJsonObject().get("type").getAsString());
        assertTrue(Files.exists(out.resolve("data/upfall/dimension/the_upfall.json")));
        try (InputStream in = Files.newInputStream(out.resolve("data/upfall/structure/empty_large.nbt"))) {
            CompoundTag template = NbtIo.readCompressed(in);
            // The first entry of the size list, the x extent, is 24.
            assertEquals(24, template.getListOrEmpty("size").getIntOr(0, 0));
            assertEquals("minecraft:stone", template.getListOrEmpty("palette").getCompoundOrEmpty(0).getStringOr("Name", ""));
            // One block entry for each position of a 24 by 16 by 24 volume, 9216 in all, so every
            // position in the template is listed.
            assertEquals(24 * 16 * 24, template.getListOrEmpty("blocks").size());
        }
    }
}
