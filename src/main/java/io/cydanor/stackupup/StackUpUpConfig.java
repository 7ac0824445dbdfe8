/*
 * Declares the settings Forge's config system maps onto stackupup.cfg, where each nested object
 * becomes a nested category and each field's initial value is its default.
 */
package io.cydanor.stackupup;

import net.minecraftforge.common.config.Config;

/**
 * The mod's settings in stackupup.cfg. The coremod reads the same keys early, through
 * InventoryExpansionStartupConfig.
 */
@Config(modid = Tags.MOD_ID)
public final class StackUpUpConfig {

    @Config.Comment("Stack limits of vanilla and other mods' inventories.")
    public static final Compat compat = new Compat();

    private StackUpUpConfig() {}

    public static final class Compat {

        @Config.Comment("Vanilla crafting inventories.")
        public final Vanilla vanilla = new Vanilla();

        @Config.Comment("The raised stack limit of inventories.")
        public final InventoryExpansion inventoryExpansion = new InventoryExpansion();

        @Config.Comment("Mods whose inventories keep their own stack limit.")
        public final InventoryStackLimitBlacklist inventoryStackLimitBlacklist = new InventoryStackLimitBlacklist();
    }

    public static final class Vanilla {

        /**
         * The startup reader rejects a negative value here.
         */
        @Config.Comment("Stack limit of the crafting grid and its result slot.")
        public int craftingSlotLimit = 64;
    }

    public static final class InventoryExpansion {

        /**
         * The hook builds its policy from this value when first asked, so a change made while the
         * game runs is not seen by it.
         */
        @Config.Comment("Raise inventory stack limits. Read at startup; a change needs a restart.")
        public boolean enabled = true;

        /**
         * Handed to InventoryStackLimitHook.prepare at pre-init; item-handler slots divide it by
         * 64, so 1024 gives a 16-stacking item 16 × 16 = 256.
         */
        @Config.Comment("The stack limit that raised inventories take in place of 64.")
        public int stackLimit = 1024;
    }

    public static final class InventoryStackLimitBlacklist {

        /**
         * Compared with the loaded mods' IDs at pre-init; the startup reader rejects an ID
         * containing a space.
         */
        @Config.Comment("IDs of mods whose inventories are left as they are. Read at startup.")
        public String[] modIds = new String[0];
    }
}
