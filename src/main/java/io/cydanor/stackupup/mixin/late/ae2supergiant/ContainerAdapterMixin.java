/*
 * Replaces the literal 64 inside ContainerAdapter's inventory stack limit method with the
 * compatibility stack size from StackLimitHooks. Instances that the hook marks for bypass keep the
 * literal.
 */
package io.cydanor.stackupup.mixin.late.ae2supergiant;

import io.cydanor.stackupup.StackLimitHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Pseudo
@Mixin(targets = "ae2.api.inventories.ContainerAdapter", remap = false)
abstract class ContainerAdapterMixin {

    @ModifyConstant(method = {"func_70297_j_()I", "getInventoryStackLimit()I"}, constant = @Constant(intValue = 64), require = 0)
    private int replaceCompatibilityLimit(int original) {
        if (StackLimitHooks.shouldBypassInventoryStackLimit(this)) {
            return original;
        }
        // This overload is given only the constant, so a 64 in the target becomes whatever
        // compatibility size the hook returns.
        return StackLimitHooks.getInventoryCompatibilityStackSize(original);
    }
}
