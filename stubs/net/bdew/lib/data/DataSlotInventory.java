// Stand-in for bdlib's DataSlotInventory: an inventory kept in a tile's data slot, of the vanilla stack limit.
package net.bdew.lib.data;

public class DataSlotInventory {

    public int func_70297_j_() {
        return 64;
    }
}
