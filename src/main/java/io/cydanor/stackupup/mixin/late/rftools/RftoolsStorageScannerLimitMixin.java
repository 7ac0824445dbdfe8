/*
 * Mixin for a storage scanner tile entity that, in its tick method, overrides the first int
 * argument of the InventoryHelper slot-setting call with the scanner's own inventory limit.
 */
package io.cydanor.stackupup.mixin.late.rftools;

import net.minecraft.inventory.IInventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * The target is named by string, and both method names are listed because remapping is off;
 * require = 1 makes a missing call site fail.
 */
@Pseudo
@Mixin(targets = "mcjty.rftools.blocks.storagemonitor.StorageScannerTileEntity", remap = false)
abstract class RftoolsStorageScannerLimitMixin {
    // Replaces the stack limit passed to InventoryHelper with this inventory's own stack limit.
    @ModifyArg(method = { "func_73660_a", "update" }, at = @At(value = "INVOKE", target = "Lmcjty/lib/container/InventoryHelper;setInventorySlotContents(IILnet/minecraft/item/ItemStack;)V"), index = 0, require = 1)
    private int stackupup$useReceiverInventoryLimit(final int stackLimit) {
        // The passed-in value is ignored. The cast works only because the mixin is merged into the
        // target class at runtime.
        return ((IInventory)this).func_70297_j_();
    }
}
