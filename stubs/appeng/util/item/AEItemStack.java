// Stand-in for AE2's AEItemStack: an item and a size, which may be larger than an ItemStack holds.
package appeng.util.item;

import appeng.api.storage.data.IAEItemStack;

import net.minecraft.item.ItemStack;

public class AEItemStack implements IAEItemStack {

    private final int maxStackSize;
    private long stackSize;

    private AEItemStack(int maxStackSize, long stackSize) {
        this.maxStackSize = maxStackSize;
        this.stackSize = stackSize;
    }

    public static AEItemStack fromItemStack(ItemStack stack) {
        return new AEItemStack(stack.func_77976_d(), stack.func_190916_E());
    }

    @Override
    public long getStackSize() {
        return stackSize;
    }

    @Override
    public IAEItemStack setStackSize(long stackSize) {
        this.stackSize = stackSize;
        return this;
    }

    @Override
    public ItemStack createItemStack() {
        return new ItemStack(maxStackSize, (int) stackSize);
    }
}
