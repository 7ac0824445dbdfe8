/*
 * Tests the early reader that parses stackupup.cfg before Forge's config system runs: which keys
 * it takes, how it parses their values, and which malformed files make it throw
 * IllegalStateException. Each file is written under a @TempDir and passed straight to load(File).
 */
package io.cydanor.stackupup.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InventoryExpansionStartupConfigTest {

    @TempDir
    Path config;

    private InventoryExpansionStartupConfig.StartupPolicy load(String... lines) throws IOException {
        File file = config.resolve("stackupup.cfg").toFile();
        Files.write(file.toPath(), Arrays.asList(lines));
        return InventoryExpansionStartupConfig.load(file);
    }

    private void assertRejected(String message, String... lines) {
        // Only the start of the message is compared, so the reader may add detail after it; the
        // full message is shown on failure.
        IllegalStateException failure = assertThrows(IllegalStateException.class, () -> load(lines));
        assertTrue(failure.getMessage().startsWith(message), failure.getMessage());
    }

    @Test
    void readsOnlyKeysNestedUnderCompatAndRejectsMalformedFiles() throws IOException {
        // The reader accepts FALSE in capitals as false.
        InventoryExpansionStartupConfig.StartupPolicy policy = load(
            "general {", "B:enabled=false", "}",
            "compat {", "inventoryExpansion {", "B:enabled=FALSE", "}",
            "vanilla {", "I:craftingSlotLimit=32", "}",
            "inventoryStackLimitBlacklist {", "S:modIds <", "bdlib", "rftools", ">", "}", "}"
        );
        assertEquals(false, policy.enabled);
        assertEquals(32, policy.craftingSlotLimit);
        assertEquals(Arrays.asList("bdlib", "rftools"), policy.modIds);
        // A missing file gives the defaults, with expansion enabled.
        assertEquals(true, InventoryExpansionStartupConfig.load(config.resolve("missing.cfg").toFile()).enabled);

        // yes is not accepted as a boolean.
        assertRejected("Invalid inventory expansion setting", "compat {", "inventoryExpansion {", "B:enabled=yes", "}", "}");
        // A negative limit is rejected.
        assertRejected("Invalid vanilla crafting slot limit", "compat {", "vanilla {", "I:craftingSlotLimit=-1", "}", "}");
        // The space makes the ID invalid.
        assertRejected("Invalid inventory capacity blacklist mod ID",
            "compat {", "inventoryStackLimitBlacklist {", "S:modIds <", "Bad Mod", ">", "}", "}");
        // Two categories are opened and only one is closed.
        assertRejected("Unbalanced startup config structure", "compat {", "vanilla {", "}");
    }
}
