// Stand-in for bdlib's SimpleInventory: a tile's inventory, of the vanilla stack limit.
package net.bdew.lib.tile.inventory;

public class SimpleInventory {

    public int func_70297_j_() {
        return 64;
    }
}
