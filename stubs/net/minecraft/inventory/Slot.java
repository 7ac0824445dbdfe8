// Stand-in for Minecraft's Slot: one slot of an inventory in a container.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class Slot {

    public final IInventory field_75224_c;
    public final int field_75222_d;

    public Slot(IInventory inventory, int index) {
        this.field_75224_c = inventory;
        this.field_75222_d = index;
    }

    /**
     * getSlotStackLimit
     */
    public int func_75219_a() {
        return field_75224_c.func_70297_j_();
    }

    /**
     * getItemStackLimit
     */
    public int func_178170_b(ItemStack stack) {
        return func_75219_a();
    }
}
