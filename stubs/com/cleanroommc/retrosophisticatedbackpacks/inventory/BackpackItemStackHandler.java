// Stand-in for Retro Sophisticated Backpacks' BackpackItemStackHandler: a backpack's slots, whose
// limit is the slot's, whatever stack is offered.
package com.cleanroommc.retrosophisticatedbackpacks.inventory;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class BackpackItemStackHandler extends ItemStackHandler {

    public BackpackItemStackHandler(int size) {
        super(size);
    }

    public int getStackLimit(int slot, ItemStack stack) {
        return getSlotLimit(slot);
    }
}
