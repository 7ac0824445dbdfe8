// Stand-in for Forge's ModContainer: a loaded mod's id and the packages its jar holds.
package net.minecraftforge.fml.common;

import java.util.List;

public class ModContainer {

    private final String modId;
    private final List<String> ownedPackages;

    public ModContainer(String modId, List<String> ownedPackages) {
        this.modId = modId;
        this.ownedPackages = ownedPackages;
    }

    public String getModId() {
        return modId;
    }

    public List<String> getOwnedPackages() {
        return ownedPackages;
    }
}
