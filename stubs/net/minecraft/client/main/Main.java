// Stand-in for the game's entry: does what the game does with the inventories this mod changes
// (asks their limits, inserts items) and prints each result.
package net.minecraft.client.main;

import java.lang.reflect.Field;

import ae2.api.inventories.ContainerAdapter;
import appeng.tile.inventory.AppEngInternalAEInventory;
import com.brandon3055.brandonscore.blocks.TileInventoryBase;
import com.cleanroommc.retrosophisticatedbackpacks.inventory.BackpackItemStackHandler;
import io.github.phantamanta44.libnine.capability.impl.L9AspectSlot;
import mcjty.rftools.blocks.storagemonitor.StorageScannerTileEntity;
import net.bdew.lib.data.DataSlotInventory;
import net.bdew.lib.items.inventory.InventoryItemAdapter;
import net.bdew.lib.power.TileBaseProcessor;

import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.InventoryCraftResult;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class Main {

    /**
     * Unlike the game's Main, which parses its arguments and starts the client, this one ignores
     * args and only runs the inventory checks whose printed lines StartTest compares.
     */
    public static void main(String[] args) throws ReflectiveOperationException {
        print("vanilla inventory", new InventoryBasic().func_70297_j_());
        print("crafting grid", new InventoryCrafting().func_70297_j_());
        print("crafting result", new InventoryCraftResult().func_70297_j_());

        SlotItemHandler slot = new SlotItemHandler(new ItemStackHandler(1), 0);
        print("handler slot, 64-stacking item", slot.func_178170_b(new ItemStack(64, 1)));
        print("handler slot, 16-stacking item", slot.func_178170_b(new ItemStack(16, 1)));

        AppEngInternalAEInventory aeInventory = new AppEngInternalAEInventory(1);
        aeInventory.insertItem(0, new ItemStack(64, 10), false);
        aeInventory.insertItem(0, new ItemStack(64, 20), false);
        print("ae2 internal inventory, 10 then 20 inserted", (int) aeInventory.getAEStackInSlot(0).getStackSize());
        aeInventory.extractItem(0, 5, false);
        print("ae2 internal inventory, 5 extracted", (int) aeInventory.getAEStackInSlot(0).getStackSize());
        print("ae2supergiant ContainerAdapter", new ContainerAdapter().func_70297_j_());

        print("bdlib SimpleInventory", new net.bdew.lib.tile.inventory.SimpleInventory().func_70297_j_());
        print("bdlib DataSlotInventory", new DataSlotInventory().func_70297_j_());
        print("bdlib InventoryItemAdapter", new InventoryItemAdapter().func_70297_j_());
        print("bdlib TileBaseProcessor", new TileBaseProcessor().func_70297_j_());

        TileInventoryBase tile = new TileInventoryBase();
        Field stackLimit = TileInventoryBase.class.getDeclaredField("stackLimit");
        stackLimit.setAccessible(true);
        print("brandonscore TileInventoryBase field", stackLimit.getInt(tile));
        print("brandonscore TileInventoryBase getter", tile.func_70297_j_());

        print("cyclopscore SimpleInventory", new org.cyclops.cyclopscore.inventory.SimpleInventory().func_70297_j_());
        print("libnine L9AspectSlot", new L9AspectSlot().getSlotLimit());

        BackpackItemStackHandler backpack = new BackpackItemStackHandler(2);
        backpack.setStackInSlot(1, new ItemStack(64, 1));
        print("backpack empty slot, 16-stacking item", backpack.getStackLimit(0, new ItemStack(16, 1)));
        print("backpack occupied slot", backpack.getStackLimit(1, new ItemStack(64, 1)));

        StorageScannerTileEntity scanner = new StorageScannerTileEntity();
        scanner.func_70299_a(0, new ItemStack(64, 2000));
        scanner.func_73660_a();
        print("rftools storage scanner, 2000 stored", scanner.func_70301_a(0).func_190916_E());
    }

    private static void print(String what, int value) {
        System.out.println(what + ": " + value);
    }
}
