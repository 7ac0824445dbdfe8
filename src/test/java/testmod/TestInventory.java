package testmod;

import net.minecraft.inventory.IInventory;

/**
 * An inventory of another mod, outside this mod's packages, so the transformer patches it.
 */
public class TestInventory implements IInventory {

    @Override
    public int func_70297_j_() {
        return 64;
    }
}
