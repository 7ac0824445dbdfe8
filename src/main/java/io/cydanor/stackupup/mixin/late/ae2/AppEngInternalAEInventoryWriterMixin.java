/*
 * Keeps AppEngInternalAEInventory's array of IAEItemStack entries in step with the ItemStack
 * objects that its insertItem and extractItem methods grow. Each wrapper wraps every grow call in
 * its method, under both its SRG and mapped names. It lets the original growth run, then copies
 * the resulting count into the inv entry for the slot that method was called with.
 */
package io.cydanor.stackupup.mixin.late.ae2;

import appeng.api.storage.data.IAEItemStack;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = "appeng.tile.inventory.AppEngInternalAEInventory", remap = false)
abstract class AppEngInternalAEInventoryWriterMixin {

    /**
     * Shadow of the target's own array, so setting a size here changes the inventory's stored
     * entry in place.
     */
    @Shadow @Final private IAEItemStack[] inv;

    @WrapOperation(
            method = "insertItem(ILnet/minecraft/item/ItemStack;Z)Lnet/minecraft/item/ItemStack;",
            at = {
                    @At(value = "INVOKE", target = "Lnet/minecraft/item/ItemStack;func_190917_f(I)V"),
                    @At(value = "INVOKE", target = "Lnet/minecraft/item/ItemStack;grow(I)V")
            }
    )
    private void writeBackInsertedStack(
            ItemStack instance,
            int amount,
            Operation<Void> original,
            int slot,
            ItemStack stack,
            boolean simulate
    ) {
        // The original grow must run first so the count read on the next line already includes the
        // added amount.
        original.call(instance, amount);
        // A stack of 10 grown by 5 makes the entry for that slot store 15.
        inv[slot].setStackSize(instance.func_190916_E());
    }

    @WrapOperation(
            method = "extractItem(IIZ)Lnet/minecraft/item/ItemStack;",
            at = {
                    @At(value = "INVOKE", target = "Lnet/minecraft/item/ItemStack;func_190917_f(I)V"),
                    @At(value = "INVOKE", target = "Lnet/minecraft/item/ItemStack;grow(I)V")
            }
    )
    private void writeBackExtractedStack(
            ItemStack instance,
            int amount,
            Operation<Void> original,
            int slot,
            int requestedAmount,
            boolean simulate
    ) {
        original.call(instance, amount);
        // Same write-back as on insert, keyed by extractItem's slot argument; requestedAmount and
        // simulate are captured only to match the target's signature.
        inv[slot].setStackSize(instance.func_190916_E());
    }
}
