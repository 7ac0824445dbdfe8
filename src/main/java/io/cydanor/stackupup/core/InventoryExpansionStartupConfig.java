/*
 * Reads the startup policy from stackupup.cfg in the game's config directory and caches it once
 * per process using double-checked locking on a volatile field. The parser tracks nested
 * categories on a stack. It accepts each of its three settings only when nested exactly two deep
 * with compat outermost: the enabled flag in inventoryexpansion, the crafting slot limit in
 * vanilla, and a mod ID list in inventorystacklimitblacklist. A missing file gives defaults, but
 * malformed values, unbalanced braces and read errors throw IllegalStateException. The result has
 * final fields and an unmodifiable copy of the ID list.
 */
package io.cydanor.stackupup.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import net.minecraft.launchwrapper.Launch;

/**
 * Reads the early hook enablement, vanilla crafting slot limit, and capacity blacklist from the Forge config.
 */
public final class InventoryExpansionStartupConfig {

    static final String CONFIG_FILE_NAME = "stackupup.cfg";
    private static final boolean DEFAULT_ENABLED = true;
    private static final int DEFAULT_CRAFTING_SLOT_LIMIT = 64;
    /**
     * Volatile, so a thread taking the fast path sees a fully built policy that was published
     * under the lock.
     */
    private static volatile StartupPolicy startupPolicy;

    private InventoryExpansionStartupConfig() {}

    /**
     * Loads and caches the coremod startup policy from {@code stackupup.cfg}.
     *
     * @return effective startup policy
     */
    public static StartupPolicy load() {
        // A single volatile read serves the common case. The second check inside the lock stops
        // two threads from both parsing the file. If parsing throws, the field stays null and the
        // next call tries again.
        StartupPolicy current = startupPolicy;
        if (current != null) return current;
        synchronized (InventoryExpansionStartupConfig.class) {
            if (startupPolicy == null) {
                File configDirectory = new File(Launch.minecraftHome, "config");
                startupPolicy = load(new File(configDirectory, CONFIG_FILE_NAME));
            }
            return startupPolicy;
        }
    }

    /**
     * Returns only the feature enablement flag of the cached startup policy.
     *
     * @return {@code true} when the early hook should be active
     */
    public static boolean loadEnabled() {
        return load().enabled;
    }

    /**
     * Parses the given file directly, without touching the cache.
     */
    static boolean loadEnabled(File configFile) {
        return load(configFile).enabled;
    }

    /**
     * Parses a startup policy from a minimal standalone config file.
     *
     * @param configFile Forge config file to inspect
     * @return parsed startup policy, or safe defaults when the file is absent
     */
    public static StartupPolicy load(File configFile) {
        // A missing path or a directory gives the defaults: enabled, limit 64 and an empty
        // blacklist.
        if (!configFile.isFile()) {
            return new StartupPolicy(DEFAULT_ENABLED, DEFAULT_CRAFTING_SLOT_LIMIT, Collections.emptyList());
        }
        Deque<String> categories = new ArrayDeque<String>();
        boolean enabled = DEFAULT_ENABLED;
        boolean enabledSeen = false;
        int craftingSlotLimit = DEFAULT_CRAFTING_SLOT_LIMIT;
        List<String> modIds = new ArrayList<String>();
        boolean modIdsSeen = false;
        boolean readingModIds = false;
        try (BufferedReader reader = new BufferedReader(new FileReader(configFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String value = line.trim();
                // Keys and category names are matched case-insensitively through the lowered copy,
                // while list entries use the trimmed original text.
                String lower = value.toLowerCase(Locale.ROOT);
                // Inside an S:modIds block, each trimmed line up to a lone > is one mod ID. It
                // must contain only lowercase letters, digits, underscore, dot or hyphen, so a
                // blank line or an uppercase ID throws.
                if (readingModIds) {
                    if (">".equals(value)) {
                        readingModIds = false;
                        continue;
                    }
                    String modId = value.trim();
                    if (!modId.matches("[a-z0-9_.-]+")) {
                        throw new IllegalStateException(
                            "Invalid inventory capacity blacklist mod ID in " + configFile + ": " + modId
                        );
                    }
                    modIds.add(modId);
                } else if (lower.endsWith("{")) {
                    // Any line ending in { opens a category named by the lowered text before the
                    // brace; for example "Compat {" pushes compat.
                    categories.push(lower.substring(0, lower.length() - 1).trim());
                } else if ("}".equals(value)) {
                    // A lone } closes the innermost category; a } with nothing open throws.
                    if (categories.isEmpty()) {
                        throw new IllegalStateException("Unbalanced category in " + configFile);
                    }
                    categories.pop();
                } else if (categories.size() == 2
                    && "inventoryexpansion".equals(categories.peek())
                    && "compat".equals(categories.toArray(new String[0])[1])
                    && lower.startsWith("b:enabled=")) {
                    // Reached only when the stack holds inventoryexpansion inside compat: peek
                    // gives the innermost name and toArray index 1 gives the outer one. The value
                    // is compared after lowercasing, so TRUE is accepted and yes throws. A later
                    // occurrence overwrites an earlier one.
                    String setting = lower.substring("b:enabled=".length());
                    if (!"true".equals(setting) && !"false".equals(setting)) {
                        throw new IllegalStateException("Invalid inventory expansion setting in " + configFile + ": " + setting);
                    }
                    enabled = Boolean.parseBoolean(setting);
                    enabledSeen = true;
                } else if (categories.size() == 2
                    && "vanilla".equals(categories.peek())
                    && "compat".equals(categories.toArray(new String[0])[1])
                    && lower.startsWith("i:craftingslotlimit=")) {
                    String setting = lower.substring("i:craftingslotlimit=".length());
                    try {
                        // Non-numeric text throws with the parse error as cause, and negative
                        // values throw, so 0 is the smallest accepted limit. A later occurrence
                        // overwrites an earlier one.
                        craftingSlotLimit = Integer.parseInt(setting);
                    } catch (NumberFormatException parseError) {
                        throw new IllegalStateException(
                            "Invalid vanilla crafting slot limit in " + configFile + ": " + setting,
                            parseError
                        );
                    }
                    if (craftingSlotLimit < 0) {
                        throw new IllegalStateException(
                            "Invalid vanilla crafting slot limit in " + configFile + ": " + setting
                        );
                    }
                } else if (categories.size() == 2
                    && "inventorystacklimitblacklist".equals(categories.peek())
                    && "compat".equals(categories.toArray(new String[0])[1])
                    && lower.startsWith("s:modids")) {
                    // The whole line must be the opening form "S:modIds <", with optional spaces
                    // before the <, and only once per file. An inline value or a second list
                    // header throws.
                    if (!modIdsSeen && lower.matches("s:modids\\s*<")) {
                        modIdsSeen = true;
                        readingModIds = true;
                    } else {
                        throw new IllegalStateException(
                            "Invalid inventory capacity blacklist in " + configFile
                        );
                    }
                }
            }
            // An unfinished list or an unclosed category at end of file throws instead of yielding
            // a partial policy.
            if (readingModIds || !categories.isEmpty()) {
                throw new IllegalStateException("Unbalanced startup config structure in " + configFile);
            }
        } catch (IOException ioError) {
            // Also covers the file disappearing between the isFile check and opening it.
            throw new IllegalStateException("Unable to read inventory expansion startup config " + configFile, ioError);
        }
        return new StartupPolicy(
            enabledSeen ? enabled : DEFAULT_ENABLED,
            craftingSlotLimit,
            modIds
        );
    }

    /**
     * Clears cached policy state for deterministic tests.
     */
    static void resetForTesting() {
        // Forces the next load() to read the file again.
        startupPolicy = null;
    }

    /**
     * Snapshot of the parsed settings; modIds is copied, so later changes to the parser's list do
     * not show through.
     */
    public static final class StartupPolicy {

        public final boolean enabled;
        public final int craftingSlotLimit;
        public final List<String> modIds;
        public final boolean capacityAllowed;

        private StartupPolicy(boolean enabled, int craftingSlotLimit, List<String> modIds) {
            this.enabled = enabled;
            this.craftingSlotLimit = craftingSlotLimit;
            this.modIds = Collections.unmodifiableList(new ArrayList<String>(modIds));
            // Always equal to enabled as set by this constructor.
            this.capacityAllowed = enabled;
        }
    }
}
