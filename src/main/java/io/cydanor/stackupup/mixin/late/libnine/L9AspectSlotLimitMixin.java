/*
 * Raises the slot limit of LibNine's L9AspectSlot through StackLimitHooks but caps it at
 * Byte.MAX_VALUE.
 */
package io.cydanor.stackupup.mixin.late.libnine;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.cydanor.stackupup.StackLimitHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = "io.github.phantamanta44.libnine.capability.impl.L9AspectSlot", remap = false)
abstract class L9AspectSlotLimitMixin {

    /**
     * Byte.MAX_VALUE is 127, the largest count this mixin will report for an aspect slot.
     */
    @Unique
    private static final int BYTE_SAFE_LIMIT = Byte.MAX_VALUE;

    @ModifyReturnValue(method = "getSlotLimit()I", at = @At("RETURN"), require = 0)
    private int stackupup$expandAspectSlotLimit(int original) {
        int compat = StackLimitHooks.getInventoryCompatibilityStackSize(this, original);
        // With an original of 64, a compatibility size of 256 yields 127, while a size of 100
        // yields 100.
        return Math.min(compat, BYTE_SAFE_LIMIT);
    }
}
