package io.cydanor.stackupup;

import io.cydanor.stackupup.core.InventoryStackLimitHook;

import net.minecraft.item.ItemStack;

/**
 * Stack limits handed to the mixins. Every answer stays vanilla until expansion is enabled and the
 * hook is prepared.
 */
public final class StackLimitHooks {

    private static final int VANILLA_STACK_LIMIT = 64;

    private StackLimitHooks() {}

    /**
     * True when the inventory's class belongs to a blacklisted mod.
     */
    public static boolean shouldBypassInventoryStackLimit(Object inventory) {
        return InventoryStackLimitHook.classLoadPolicy().isBlacklisted(inventory.getClass().getName().replace('.', '/'));
    }

    /**
     * The same limit the coremod transform gives the inventory's class.
     */
    public static int getCoreInventoryStackSize(Object inventory, int original) {
        return InventoryStackLimitHook.resolveInventoryStackLimit(inventory.getClass(), original);
    }

    public static int getInventoryCompatibilityStackSize(int original) {
        if (!InventoryStackLimitHook.isExpansionEnabled() || !InventoryStackLimitHook.isPrepared()) {
            return original;
        }
        return InventoryStackLimitHook.preparedStackLimit();
    }

    /**
     * Bypass, enablement and preparation are the coremod hook's own checks.
     */
    public static int getInventoryCompatibilityStackSize(Object inventory, int original) {
        return getCoreInventoryStackSize(inventory, original);
    }

    /**
     * The stack's own max size scaled by the slot's expansion over the vanilla limit, never below
     * original. Example: a slot limit of 512 gives a 16-stacking item 128.
     */
    public static int resolveItemHandlerSlotLimit(ItemStack stack, int original, int slotStackLimit) {
        if (!InventoryStackLimitHook.isExpansionEnabled() || !InventoryStackLimitHook.isPrepared()
            || stack.func_190926_b()) {
            return original;
        }
        return Math.max(original, stack.func_77976_d() * (slotStackLimit / VANILLA_STACK_LIMIT));
    }
}
