/*
 * Expands the stack limit of BrandonsCore tile inventories at two points. The shadowed stackLimit
 * field is rewritten at the end of each constructor, and the value returned by the inventory stack
 * limit method goes through StackLimitHooks. Both skip instances that StackLimitHooks marks for
 * bypass.
 */
package io.cydanor.stackupup.mixin.late.brandonscore;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.cydanor.stackupup.StackLimitHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.brandon3055.brandonscore.blocks.TileInventoryBase", remap = false)
abstract class BrandonsCoreInventoryLimitMixin {

    /**
     * Shadow of the target's limit field; the constructor hook writes it directly on each new
     * instance.
     */
    @Shadow(remap = false)
    private int stackLimit;

    @Inject(method = "<init>", at = @At("RETURN"), require = 0)
    private void stackupup$expandStackLimitOnInit(CallbackInfo ci) {
        if (StackLimitHooks.shouldBypassInventoryStackLimit(this)) {
            return;
        }
        // Uses the instance-aware overload with whatever value the constructor left, so a tile
        // created with its own limit passes that value rather than a fixed default.
        this.stackLimit = StackLimitHooks.getInventoryCompatibilityStackSize(this, this.stackLimit);
    }

    @ModifyReturnValue(method = {"func_70297_j_()I", "getInventoryStackLimit()I"}, at = @At("RETURN"), require = 0)
    private int stackupup$expandDefaultInventoryLimit(int original) {
        if (StackLimitHooks.shouldBypassInventoryStackLimit(this)) {
            return original;
        }
        // Unlike the constructor hook, this passes only the returned value, not the instance.
        return StackLimitHooks.getInventoryCompatibilityStackSize(original);
    }

}
