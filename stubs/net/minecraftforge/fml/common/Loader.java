// Stand-in for Forge's Loader: the list of loaded mods, filled by the host as it loads them.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Loader {

    private static final Loader INSTANCE = new Loader();

    private final List<ModContainer> mods = new ArrayList<ModContainer>();

    public static Loader instance() {
        return INSTANCE;
    }

    public List<ModContainer> getModList() {
        return Collections.unmodifiableList(mods);
    }

    public void addMod(ModContainer mod) {
        mods.add(mod);
    }
}
