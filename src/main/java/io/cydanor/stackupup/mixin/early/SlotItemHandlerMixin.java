/*
 * Lets the per-item limit of a Forge item-handler slot be replaced by StackLimitHooks. The hook is
 * given the item, the handler's own result and the value of func_75219_a.
 */
package io.cydanor.stackupup.mixin.early;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.cydanor.stackupup.StackLimitHooks;

import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = SlotItemHandler.class, remap = false)
public abstract class SlotItemHandlerMixin {

    // func_178170_b is the SRG name targeted in an obfuscated runtime
    @ModifyReturnValue(
            method = {"getItemStackLimit", "func_178170_b"},
            at = @At("RETURN"),
            require = 1
    )
    private int stackupup$resolveItemAwareLimit(int original, ItemStack stack) {
        // Going through Object lets this mixin, merged into a Slot subclass, call the inherited
        // Slot method.
        Slot self = (Slot) (Object) this;
        return StackLimitHooks.resolveItemHandlerSlotLimit(stack, original, self.func_75219_a());
    }
}
