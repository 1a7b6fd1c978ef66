package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The data run writes the mod's generated language, loot, worldgen and test-structure files. */
class DataRunTest {

    @Test
    void dataRunWritesLanguageLootWorldgenAndTestStructures(@TempDir Path out) throws Exception {
        Launcher.start(true, out, false, false);

        assertTrue(Files.readString(out.resolve("assets/upfall/lang/en_us.json")).contains("\"block.upfall.duskbloom\""));
        assertTrue(Files.readString(out.resolve("data/upfall/loot_table/blocks/duskbloom.json")).contains("upfall:duskbloom"));
        assertTrue(Files.exists(out.resolve("data/upfall/dimension/the_upfall.json")));
        assertTrue(Files.exists(out.resolve("data/upfall/structure/empty_large.json")));
    }
}
