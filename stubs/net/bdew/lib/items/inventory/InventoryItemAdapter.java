// Stand-in for bdlib's InventoryItemAdapter: an item's inventory, of the vanilla stack limit.
package net.bdew.lib.items.inventory;

public class InventoryItemAdapter {

    public int func_70297_j_() {
        return 64;
    }
}
