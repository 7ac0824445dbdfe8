// Stand-in for McJtyLib's InventoryHelper: slots whose contents are cut to the stack limit given.
package mcjty.lib.container;

import java.util.Arrays;

import net.minecraft.item.ItemStack;

public class InventoryHelper {

    private final ItemStack[] stacks;

    public InventoryHelper(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.field_190927_a);
    }

    public void setInventorySlotContents(int stackLimit, int index, ItemStack stack) {
        stacks[index] = stack.func_190916_E() > stackLimit ? new ItemStack(stack.func_77976_d(), stackLimit) : stack;
    }

    public ItemStack getStackInSlot(int index) {
        return stacks[index];
    }
}
