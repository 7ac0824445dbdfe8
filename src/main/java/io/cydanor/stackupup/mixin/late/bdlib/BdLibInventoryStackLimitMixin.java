/*
 * Passes the inventory stack limit returned by four BdLib inventory and processor classes through
 * StackLimitHooks, together with the instance itself.
 */
package io.cydanor.stackupup.mixin.late.bdlib;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.cydanor.stackupup.StackLimitHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = {
        "net.bdew.lib.tile.inventory.SimpleInventory",
        "net.bdew.lib.data.DataSlotInventory",
        "net.bdew.lib.items.inventory.InventoryItemAdapter",
        "net.bdew.lib.power.TileBaseProcessor"
}, remap = false)
abstract class BdLibInventoryStackLimitMixin {

    // Both SRG and mapped names are listed, and require = 0 lets the injection match nothing in a
    // target class without failing the mixin.
    @ModifyReturnValue(method = {"func_70297_j_()I", "getInventoryStackLimit()I"}, at = @At("RETURN"), require = 0)
    private int stackupup$expandInventoryStackLimit(int original) {
        return StackLimitHooks.getInventoryCompatibilityStackSize(this, original);
    }
}
