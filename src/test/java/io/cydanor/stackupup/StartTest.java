/*
 * Writes a config into a temporary game folder, launches a separate JVM through LaunchWrapper with
 * the coremod named by a system property, and checks the lines the game's entry prints. The child
 * runs on this test's class path, so it loads the same mod and game classes.
 */
package io.cydanor.stackupup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the start, as stubs/start does, on a game folder whose config raises limits to 512, caps
 * crafting at 32 and blacklists CyclopsCore.
 */
class StartTest {

    @TempDir
    Path game;

    @Test
    void startPrintsTheLimitOfEveryJob() throws Exception {
        Files.createDirectories(game.resolve("config"));
        // Each category sits under compat, as the startup reader expects; S:modIds < ... > is
        // Forge's list form, one ID per line.
        Files.write(game.resolve("config/stackupup.cfg"), Arrays.asList(
            "compat {", "vanilla {", "I:craftingSlotLimit=32", "}",
            "inventoryExpansion {", "I:stackLimit=512", "}",
            "inventoryStackLimitBlacklist {", "S:modIds <", "cyclopscore", ">", "}", "}"
        ));
        // The transformer only patches classes loaded through LaunchWrapper's class loader, so the
        // game has to start in its own process.
        Process start = new ProcessBuilder(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Dfml.coreMods.load=io.cydanor.stackupup.core.StackUpUpLoadingPlugin",
            "-cp", System.getProperty("java.class.path"),
            "net.minecraft.launchwrapper.Launch", game.toString()
        ).redirectErrorStream(true).start();
        List<String> printed;
        // Stderr is merged in, so a crash trace ends up in the failure messages.
        try (BufferedReader output = new BufferedReader(new InputStreamReader(start.getInputStream(), "UTF-8"))) {
            printed = output.lines().collect(Collectors.toList());
        }
        // The exit code is checked first, with all output as the message.
        assertEquals(0, start.waitFor(), String.join("\n", printed));
        // The values follow from the config: 512 for raised inventories, 32 for the crafting grid
        // and result, 64 for the blacklisted CyclopsCore, 16 × (512 / 64) = 128 for a 16-stacking
        // item, and 2000 items cut to 512. The AE2 lines expect 10 + 20 = 30 and then 30 − 5 = 25
        // in the kept stack.
        for (String expected : new String[] {
            "vanilla inventory: 512",
            "crafting grid: 32",
            "crafting result: 32",
            "handler slot, 16-stacking item: 128",
            "ae2 internal inventory, 10 then 20 inserted: 30",
            "ae2 internal inventory, 5 extracted: 25",
            "ae2supergiant ContainerAdapter: 512",
            "bdlib SimpleInventory: 512",
            "bdlib DataSlotInventory: 512",
            "bdlib InventoryItemAdapter: 512",
            "bdlib TileBaseProcessor: 512",
            "brandonscore TileInventoryBase field: 512",
            "brandonscore TileInventoryBase getter: 512",
            "cyclopscore SimpleInventory: 64",
            "libnine L9AspectSlot: 127",
            "backpack empty slot, 16-stacking item: 128",
            "backpack occupied slot: 512",
            "rftools storage scanner, 2000 stored: 512",
        }) {
            // contains compares whole lines, so extra output is allowed but each expected line
            // must match exactly.
            assertTrue(printed.contains(expected), expected + " not in:\n" + String.join("\n", printed));
        }
    }
}
