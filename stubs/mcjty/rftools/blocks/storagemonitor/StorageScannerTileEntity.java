// Stand-in for RFTools' StorageScannerTileEntity: a stack put in its slot is stored on the next
// update, through InventoryHelper with the vanilla stack limit.
package mcjty.rftools.blocks.storagemonitor;

import mcjty.lib.container.InventoryHelper;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class StorageScannerTileEntity implements IInventory {

    private final InventoryHelper inventoryHelper = new InventoryHelper(1);
    private ItemStack input = ItemStack.field_190927_a;

    @Override
    public int func_70297_j_() {
        return 64;
    }

    /**
     * setInventorySlotContents
     */
    public void func_70299_a(int index, ItemStack stack) {
        input = stack;
    }

    /**
     * getStackInSlot
     */
    public ItemStack func_70301_a(int index) {
        return inventoryHelper.getStackInSlot(index);
    }

    /**
     * update
     */
    public void func_73660_a() {
        inventoryHelper.setInventorySlotContents(64, 0, input);
    }
}
