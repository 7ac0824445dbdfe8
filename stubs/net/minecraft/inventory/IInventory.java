// Stand-in for Minecraft's IInventory: an inventory and its stack limit.
package net.minecraft.inventory;

public interface IInventory {

    /**
     * getInventoryStackLimit
     */
    int func_70297_j_();
}
