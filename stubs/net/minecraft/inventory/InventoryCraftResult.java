// Stand-in for Minecraft's InventoryCraftResult: the crafting result slot, of the vanilla stack limit.
package net.minecraft.inventory;

public class InventoryCraftResult implements IInventory {

    @Override
    public int func_70297_j_() {
        return 64;
    }
}
