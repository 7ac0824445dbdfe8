// Stand-in for BrandonsCore's TileInventoryBase: a tile's inventory whose limit is a field.
package com.brandon3055.brandonscore.blocks;

public class TileInventoryBase {

    private int stackLimit = 64;

    public int func_70297_j_() {
        return stackLimit;
    }
}
