// Stand-in for AE2's IAEItemStack: the stack an AE inventory keeps in a slot, with its size.
package appeng.api.storage.data;

import net.minecraft.item.ItemStack;

public interface IAEItemStack {

    long getStackSize();

    IAEItemStack setStackSize(long stackSize);

    ItemStack createItemStack();
}
