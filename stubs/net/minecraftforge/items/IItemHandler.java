// Stand-in for Forge's IItemHandler: an inventory of item slots.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;

public interface IItemHandler {

    ItemStack getStackInSlot(int slot);

    int getSlotLimit(int slot);
}
