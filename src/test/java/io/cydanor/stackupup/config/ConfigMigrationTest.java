/*
 * Checks how ConfigMigration rewrites an old stackupup.cfg. Each case writes the file, migrates it
 * in place and reads it back with Forge's Configuration.
 */
package io.cydanor.stackupup.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraftforge.common.config.Configuration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigMigrationTest {

    @TempDir
    Path config;

    private Configuration migrate(String... lines) throws IOException {
        // The file lives under the @TempDir, so each test starts without one.
        File file = config.resolve(ConfigMigration.CONFIG_FILE_NAME).toFile();
        Files.write(file.toPath(), Arrays.asList(lines));
        ConfigMigration.INSTANCE.migrate(file, null);
        return new Configuration(file);
    }

    @Test
    void movesCraftingSlotLimitAndDropsNuclearCraftUpgradeLimits() throws IOException {
        Configuration migrated = migrate(
            "general {", "I:craftingSlotLimit=32", "}",
            "compat {", "nuclearcraft {", "I:speedUpgradeLimit=16", "I:energyUpgradeLimit=8", "}", "}"
        );
        // The old 32 now sits under compat.vanilla.
        assertEquals("32", migrated.getCategory("compat.vanilla").get("craftingSlotLimit").getString());
        // The moved key leaves general empty.
        assertTrue(migrated.getCategory("general").isEmpty());
        // With both upgrade keys gone and nothing else in it, the category itself is removed.
        assertFalse(migrated.hasCategory("compat.nuclearcraft"));
    }

    @Test
    void keepsTheTargetValueAndCategoriesInUseAndIgnoresAMissingFile() throws IOException {
        Configuration migrated = migrate(
            "general {", "I:CraftingSlotLimit=32", "}",
            "compat {", "vanilla {", "I:craftingSlotLimit=48", "}",
            "nuclearcraft {", "I:speedUpgradeLimit=16", "I:otherLimit=4", "}", "}"
        );
        // The target already holds 48, so the old 32 does not overwrite it.
        assertEquals("48", migrated.getCategory("compat.vanilla").get("craftingSlotLimit").getString());
        assertTrue(migrated.getCategory("general").isEmpty());
        // Only the known upgrade keys are dropped; otherLimit keeps the category alive.
        assertEquals("[otherLimit]", migrated.getCategory("compat.nuclearcraft").keySet().toString());

        File missing = config.resolve("missing.cfg").toFile();
        ConfigMigration.INSTANCE.migrate(missing, null);
        // Migrating a file that does not exist does not create it.
        assertFalse(missing.exists());
    }
}
