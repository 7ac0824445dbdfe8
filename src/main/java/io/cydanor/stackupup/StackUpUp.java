package io.cydanor.stackupup;

import io.cydanor.stackupup.core.InventoryStackLimitHook;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * The mod. Its config is synced when Forge constructs it, before pre-init.
 */
@Mod(modid = Tags.MOD_ID, name = Tags.MOD_NAME, version = Tags.VERSION)
public class StackUpUp {

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        InventoryStackLimitHook.prepare(StackUpUpConfig.compat.inventoryExpansion.stackLimit);
    }
}
