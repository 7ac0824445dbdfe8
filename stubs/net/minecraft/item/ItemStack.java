// Stand-in for Minecraft's ItemStack: a count of one item, which stacks up to its own max size.
package net.minecraft.item;

public class ItemStack {

    /**
     * EMPTY: air, which stacks to 64.
     */
    public static final ItemStack field_190927_a = new ItemStack(64, 0);

    private final int maxStackSize;
    private int count;

    public ItemStack(int maxStackSize, int count) {
        this.maxStackSize = maxStackSize;
        this.count = count;
    }

    /**
     * getMaxStackSize
     */
    public int func_77976_d() {
        return maxStackSize;
    }

    /**
     * getCount
     */
    public int func_190916_E() {
        return count;
    }

    /**
     * grow
     */
    public void func_190917_f(int amount) {
        count += amount;
    }

    /**
     * isEmpty
     */
    public boolean func_190926_b() {
        return this == field_190927_a || count <= 0;
    }
}
