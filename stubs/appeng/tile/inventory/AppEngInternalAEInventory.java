// Stand-in for AE2's AppEngInternalAEInventory: slots kept as IAEItemStacks. Inserting and
// extracting change an ItemStack made from the kept stack, and do not write it back.
package appeng.tile.inventory;

import appeng.api.storage.data.IAEItemStack;
import appeng.util.item.AEItemStack;

import net.minecraft.item.ItemStack;

public class AppEngInternalAEInventory {

    private final IAEItemStack[] inv;

    public AppEngInternalAEInventory(int size) {
        inv = new IAEItemStack[size];
    }

    public IAEItemStack getAEStackInSlot(int slot) {
        return inv[slot];
    }

    /**
     * Every insert here reports the whole stack as accepted, with no slot limit checked, unlike
     * AE2, which returns what does not fit.
     */
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (inv[slot] == null) {
            if (!simulate) inv[slot] = AEItemStack.fromItemStack(stack);
            return ItemStack.field_190927_a;
        }
        ItemStack working = inv[slot].createItemStack();
        if (!simulate) working.func_190917_f(stack.func_190916_E());
        return ItemStack.field_190927_a;
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (inv[slot] == null) return ItemStack.field_190927_a;
        ItemStack working = inv[slot].createItemStack();
        int extracted = Math.min(amount, working.func_190916_E());
        if (!simulate) working.func_190917_f(-extracted);
        return new ItemStack(working.func_77976_d(), extracted);
    }
}
