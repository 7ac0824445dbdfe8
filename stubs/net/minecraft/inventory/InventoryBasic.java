// Stand-in for Minecraft's InventoryBasic: a plain inventory, of the vanilla stack limit.
package net.minecraft.inventory;

public class InventoryBasic implements IInventory {

    @Override
    public int func_70297_j_() {
        return 64;
    }
}
