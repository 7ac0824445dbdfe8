/*
 * Lets an empty backpack slot report a limit sized for the item being offered. The target's result
 * for an empty slot is treated as a whole multiple of the empty stack's max stack size, and that
 * multiplier is applied to the offered item's max stack size. Disabled, unprepared or bypassed
 * states, an empty offer, an occupied slot and any non-positive or non-whole ratio all return the
 * original.
 */
package io.cydanor.stackupup.mixin.late.retrosophisticatedbackpacks;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.cydanor.stackupup.StackLimitHooks;
import io.cydanor.stackupup.core.InventoryStackLimitHook;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = "com.cleanroommc.retrosophisticatedbackpacks.inventory.BackpackItemStackHandler", remap = false)
abstract class RetroSophisticatedBackpacksStackLimitMixin {

    @ModifyReturnValue(method = "getStackLimit(ILnet/minecraft/item/ItemStack;)I", at = @At("RETURN"), require = 0)
    private int stackupup$useOfferedLimitForEmptySlot(int original, int slotIndex, ItemStack offered) {
        if (!InventoryStackLimitHook.isExpansionEnabled() || !InventoryStackLimitHook.isPrepared() || StackLimitHooks.shouldBypassInventoryStackLimit(this)) {
            return original;
        }

        // Occupied slots keep their limit; for empty slots, the limit is rescaled from
        // the empty stack's baseline to the offered item's max stack size.
        if (offered.func_190926_b()) {
            return original;
        }

        // The mixin is merged into the backpack handler, which implements IItemHandler at runtime.
        IItemHandler handler = (IItemHandler) this;
        // The stored stack, not the offered one, decides whether the slot is empty.
        ItemStack stored = handler.getStackInSlot(slotIndex);
        if (!stored.func_190926_b()) {
            return original;
        }

        int storedBaseline = stored.func_77976_d();
        // Rejects zero divisors and uneven ratios: an original of 128 over a baseline of 64
        // passes, but 100 over 64 does not.
        if (storedBaseline <= 0 || original <= 0 || original % storedBaseline != 0) {
            return original;
        }

        int multiplier = original / storedBaseline;
        if (multiplier <= 0) {
            return original;
        }

        int offeredLimit = offered.func_77976_d();
        // An offered item reporting a max stack size of zero or less keeps the original limit.
        if (offeredLimit <= 0) {
            return original;
        }

        // An original of 256 over a baseline of 64 gives a multiplier of 4; an offered item with a
        // max stack size of 16 then yields 64.
        return offeredLimit * multiplier;
    }
}
