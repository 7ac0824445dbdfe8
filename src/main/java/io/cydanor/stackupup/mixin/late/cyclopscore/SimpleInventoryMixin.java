/*
 * Replaces the stack limit returned by Cyclops Core's SimpleInventory with StackLimitHooks'
 * compatibility size, computed from the returned value alone. The original is kept for instances
 * marked for bypass.
 */
package io.cydanor.stackupup.mixin.late.cyclopscore;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.cydanor.stackupup.StackLimitHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = "org.cyclops.cyclopscore.inventory.SimpleInventory", remap = false)
abstract class SimpleInventoryMixin {

    @ModifyReturnValue(method = {"func_70297_j_()I", "getInventoryStackLimit()I"}, at = @At("RETURN"), require = 0)
    private int stackupup$expandDefaultInventoryLimit(int original) {
        // The bypass check is given the instance even though the size calculation is not.
        if (StackLimitHooks.shouldBypassInventoryStackLimit(this)) {
            return original;
        }
        return StackLimitHooks.getInventoryCompatibilityStackSize(original);
    }
}
