// Stand-in for Forge's SlotItemHandler: a container slot over one slot of an IItemHandler.
package net.minecraftforge.items;

import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class SlotItemHandler extends Slot {

    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index) {
        super(null, index);
        this.itemHandler = itemHandler;
    }

    @Override
    public int func_75219_a() {
        return itemHandler.getSlotLimit(field_75222_d);
    }

    /**
     * How many of the stack's item fit: its own max size, within the slot's limit.
     */
    @Override
    public int func_178170_b(ItemStack stack) {
        return Math.min(func_75219_a(), stack.func_77976_d());
    }
}
