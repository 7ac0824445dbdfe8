/*
 * Tests the hook three ways: a test inventory run through InventoryStackLimitTransformer and
 * defined in a fresh class loader, direct calls to the hook's policy, and the StackLimitHooks
 * methods the mixins call. Before each test the hook's static state is cleared and the config
 * deleted, so every case starts unprepared, with expansion enabled and nothing blacklisted.
 * testmod is registered once with Loader, with testmod as its owned package, so the blacklist
 * cases can resolve it.
 */
package io.cydanor.stackupup.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import io.cydanor.stackupup.StackLimitHooks;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testmod.TestInventory;

class InventoryStackLimitHookTest {

    /**
     * The dotted name serves as both transformer names and as the name defineClass needs.
     */
    private static final String INVENTORY = TestInventory.class.getName();

    @TempDir
    Path game;

    @BeforeAll
    static void loadTestMod() {
        // prepare collects this package once testmod's ID is in the blacklist.
        Loader.instance().addMod(new ModContainer("testmod", Collections.singletonList("testmod")));
    }

    @BeforeEach
    void startWithoutConfig() throws IOException {
        // The no-argument load reads config/stackupup.cfg under this folder, which the cases below
        // rely on.
        Launch.minecraftHome = game.toFile();
        Files.deleteIfExists(game.resolve("config/stackupup.cfg"));
        // Drops the cached policy, so the next hook call builds it from whatever file exists at
        // that point.
        InventoryStackLimitHook.resetForTesting();
    }

    private void startWith(String... categoryLines) throws IOException {
        // It resets first and writes the file after, so the policy built lazily on the next hook
        // call reads these lines.
        startWithoutConfig();
        Files.createDirectories(game.resolve("config"));
        Files.write(game.resolve("config/stackupup.cfg"), Arrays.asList(categoryLines));
    }

    private static byte[] inventoryBytes() throws Exception {
        return Files.readAllBytes(Paths.get(TestInventory.class.getResource("TestInventory.class").toURI()));
    }

    /**
     * Runs the inventory through the transformer, loads it and asks its limit.
     */
    private static int transformedLimit() throws Exception {
        // The patched method asks the hook when it is called, so the limit returned follows the
        // hook's state at that moment.
        byte[] bytes = new InventoryStackLimitTransformer().transform(INVENTORY, INVENTORY, inventoryBytes());
        // The child loader's parent supplies IInventory and the hook, so the cast works and the
        // hook's statics are shared.
        Class<?> loaded = new ClassLoader(InventoryStackLimitHookTest.class.getClassLoader()) {
            Class<?> define() {
                return defineClass(INVENTORY, bytes, 0, bytes.length);
            }
        }.define();
        return ((IInventory) loaded.newInstance()).func_70297_j_();
    }

    @Test
    void patchedInventoryReportsThePreparedLimit() throws Exception {
        // On the defaults (enabled, empty blacklist) the patched literal 64 comes back as 1024.
        InventoryStackLimitHook.prepare(1024);
        assertEquals(1024, transformedLimit());
    }

    @Test
    void policyKeepsTheVanillaLimitUntilPreparedWhenDisabledAndForBlacklistedMods() throws Exception {
        // Not yet prepared, so the replaced 64 comes back.
        assertEquals(64, transformedLimit());

        startWith("compat {", "inventoryExpansion {", "B:enabled=false", "}", "}");
        // Prepared but disabled, so limits stay at 64.
        InventoryStackLimitHook.prepare(1024);
        assertFalse(InventoryStackLimitHook.isExpansionEnabled());
        byte[] bytes = inventoryBytes();
        // When expansion is disabled, the transformer returns the very same array unchanged.
        assertSame(bytes, new InventoryStackLimitTransformer().transform(INVENTORY, INVENTORY, bytes));
        // String is in no blacklisted package, so this 64 comes only from the disabled flag.
        assertEquals(64, InventoryStackLimitHook.resolveInventoryStackLimit(String.class, 64));

        startWith("compat {", "inventoryStackLimitBlacklist {", "S:modIds <", "testmod", ">", "}", "}");
        // Before prepare the blacklist is empty, although the file names testmod.
        assertFalse(InventoryStackLimitHook.classLoadPolicy().isBlacklisted("testmod/TestInventory"));
        InventoryStackLimitHook.prepare(1024);
        // After prepare, testmod's owned package is blacklisted.
        assertTrue(InventoryStackLimitHook.classLoadPolicy().isBlacklisted("testmod/TestInventory"));
        // The match is on the exact package, so testmod.inner is not covered.
        assertFalse(InventoryStackLimitHook.classLoadPolicy().isBlacklisted("testmod/inner/TestInventory"));
        // TestInventory lives in testmod, so its patched method keeps 64.
        assertEquals(64, transformedLimit());
        // An unrelated class still gets the prepared 1024.
        assertEquals(1024, InventoryStackLimitHook.resolveInventoryStackLimit(String.class, 64));
    }

    @Test
    void mixinHooksBypassBlacklistedModsAndRescaleHandlerSlots() throws Exception {
        ItemStack sixteenStacking = new ItemStack(16, 1);
        // Unprepared, both methods return the original value.
        assertEquals(64, StackLimitHooks.getInventoryCompatibilityStackSize(64));
        assertEquals(16, StackLimitHooks.resolveItemHandlerSlotLimit(sixteenStacking, 16, 512));

        startWith("compat {", "inventoryStackLimitBlacklist {", "S:modIds <", "testmod", ">", "}", "}");
        InventoryStackLimitHook.prepare(512);
        assertTrue(StackLimitHooks.shouldBypassInventoryStackLimit(new TestInventory()));
        // Both methods that take the inventory resolve it through resolveInventoryStackLimit, so
        // the blacklisted inventory keeps 64.
        assertEquals(64, StackLimitHooks.getInventoryCompatibilityStackSize(new TestInventory(), 64));
        assertEquals(64, StackLimitHooks.getCoreInventoryStackSize(new TestInventory(), 64));
        // Object's package, java.lang, is not blacklisted, so it gets 512.
        assertEquals(512, StackLimitHooks.getInventoryCompatibilityStackSize(new Object(), 64));
        // 16 × (512 / 64) = 128, which is above the original 16.
        assertEquals(128, StackLimitHooks.resolveItemHandlerSlotLimit(sixteenStacking, 16, 512));
        // Math.max keeps the original 200 over the computed 128.
        assertEquals(200, StackLimitHooks.resolveItemHandlerSlotLimit(sixteenStacking, 200, 512));
        // An empty stack returns the original without scaling.
        assertEquals(64, StackLimitHooks.resolveItemHandlerSlotLimit(ItemStack.field_190927_a, 64, 512));
    }
}
