/*
 * Raises the stack limit of the vanilla crafting grid and crafting result inventories. This
 * happens only when the inventory expansion is enabled and prepared and the instance is not
 * bypassed, and the result is capped by the configured crafting slot limit.
 */
package io.cydanor.stackupup.mixin.early;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.cydanor.stackupup.StackLimitHooks;
import io.cydanor.stackupup.StackUpUpConfig;
import io.cydanor.stackupup.core.InventoryStackLimitHook;

import net.minecraft.inventory.InventoryCraftResult;
import net.minecraft.inventory.InventoryCrafting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin({InventoryCrafting.class, InventoryCraftResult.class})
abstract class VanillaCraftingInventoryLimitMixin {
    @ModifyReturnValue(method = "getInventoryStackLimit()I", at = @At("RETURN"), require = 0)
    private int stackup$replaceCraftingLimit(int original) {
        // If any check fails, the vanilla value is kept, so crafting inventories stay unchanged
        // until InventoryStackLimitHook reports itself enabled and prepared.
        if (!InventoryStackLimitHook.isExpansionEnabled() || !InventoryStackLimitHook.isPrepared()
                || StackLimitHooks.shouldBypassInventoryStackLimit(this)) {
            return original;
        }
        // Apply the core inventory stack size used by the generic inventory hooks,
        // then clamp the crafting inventories to their configured slot limit.
        int compatibilityLimit = StackLimitHooks.getCoreInventoryStackSize(this, original);
        // If the core size is 256 and craftingSlotLimit is 64, the result is 64; a configured
        // limit above the core size changes nothing.
        return Math.min(compatibilityLimit, StackUpUpConfig.compat.vanilla.craftingSlotLimit);
    }
}
