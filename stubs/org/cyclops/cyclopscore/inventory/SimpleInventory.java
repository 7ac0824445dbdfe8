// Stand-in for CyclopsCore's SimpleInventory: a tile's inventory, of the vanilla stack limit.
package org.cyclops.cyclopscore.inventory;

public class SimpleInventory {

    public int func_70297_j_() {
        return 64;
    }
}
