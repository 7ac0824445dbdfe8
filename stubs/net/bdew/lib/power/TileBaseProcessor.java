// Stand-in for bdlib's TileBaseProcessor: a machine's inventory, of the vanilla stack limit.
package net.bdew.lib.power;

public class TileBaseProcessor {

    public int func_70297_j_() {
        return 64;
    }
}
