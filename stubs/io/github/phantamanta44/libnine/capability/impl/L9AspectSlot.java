// Stand-in for LibNine's L9AspectSlot: one item slot, of the vanilla stack limit.
package io.github.phantamanta44.libnine.capability.impl;

public class L9AspectSlot {

    public int getSlotLimit() {
        return 64;
    }
}
