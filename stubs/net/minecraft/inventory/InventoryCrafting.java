// Stand-in for Minecraft's InventoryCrafting: the crafting grid, of the vanilla stack limit.
package net.minecraft.inventory;

public class InventoryCrafting implements IInventory {

    @Override
    public int func_70297_j_() {
        return 64;
    }
}
