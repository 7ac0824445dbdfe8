package io.cydanor.stackupup.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;

/**
 * Resolves the stack limit of classes patched by InventoryStackLimitTransformer.
 */
public final class InventoryStackLimitHook {

    /**
     * Volatile, so the unlocked first read in classLoadPolicy() sees a fully built policy.
     */
    private static volatile ClassLoadPolicy classLoadPolicy;
    private static volatile boolean prepared;
    private static volatile int stackLimit;

    private InventoryStackLimitHook() {}

    /**
     * Built once from the startup config. It is asked for every class the transformer sees.
     *
     * @return the class-load policy
     */
    public static ClassLoadPolicy classLoadPolicy() {
        ClassLoadPolicy current = classLoadPolicy;
        if (current != null) return current;
        synchronized (InventoryStackLimitHook.class) {
            if (classLoadPolicy == null) {
                classLoadPolicy = new ClassLoadPolicy(InventoryExpansionStartupConfig.load().enabled);
            }
            return classLoadPolicy;
        }
    }

    public static boolean isExpansionEnabled() {
        return classLoadPolicy().isExpansionEnabled();
    }

    public static boolean isPrepared() {
        return prepared;
    }

    /**
     * The expanded stack limit kept by prepare.
     */
    public static int preparedStackLimit() {
        return stackLimit;
    }

    /**
     * Runs at the mod's pre-init, once Forge knows the loaded mods. Keeps the stack limit and the
     * packages owned by the loaded mods whose ID is in the startup blacklist.
     *
     * @param stackLimit expanded stack limit
     */
    public static void prepare(int stackLimit) {
        List<String> modIds = InventoryExpansionStartupConfig.load().modIds;
        Set<String> packages = new HashSet<String>();
        for (ModContainer mod : Loader.instance().getModList()) {
            if (modIds.contains(mod.getModId())) packages.addAll(mod.getOwnedPackages());
        }
        classLoadPolicy().blacklistedPackages = Collections.unmodifiableSet(packages);
        InventoryStackLimitHook.stackLimit = stackLimit;
        prepared = true;
    }

    /**
     * Called from the patched capacity methods in place of their literal 64.
     *
     * @param owner runtime class of the inventory
     * @param vanillaLimit the replaced literal
     * @return the prepared stack limit, or vanillaLimit until the hook is enabled and prepared and
     *     for a blacklisted owner
     */
    public static int resolveInventoryStackLimit(Class<?> owner, int vanillaLimit) {
        if (!isExpansionEnabled() || !prepared
            || classLoadPolicy().isBlacklisted(owner.getName().replace('.', '/'))) {
            return vanillaLimit;
        }
        return stackLimit;
    }

    /**
     * Clears cached hook and startup state for deterministic tests.
     */
    static void resetForTesting() {
        classLoadPolicy = null;
        prepared = false;
        stackLimit = 0;
        InventoryExpansionStartupConfig.resetForTesting();
    }

    public static final class ClassLoadPolicy {

        private final boolean expansionEnabled;
        /**
         * Dotted package names. Empty until prepare, so no class is blacklisted before Forge knows
         * the mods.
         */
        private volatile Set<String> blacklistedPackages = Collections.emptySet();

        private ClassLoadPolicy(boolean expansionEnabled) {
            this.expansionEnabled = expansionEnabled;
        }

        public boolean isExpansionEnabled() {
            return expansionEnabled;
        }

        /**
         * A look-up of the class's package only, so it loads no class itself.
         *
         * @param internalName slash-separated class name
         * @return whether the class's package belongs to a blacklisted mod
         */
        public boolean isBlacklisted(String internalName) {
            int packageEnd = internalName.lastIndexOf('/');
            return packageEnd > 0
                && blacklistedPackages.contains(internalName.substring(0, packageEnd).replace('/', '.'));
        }
    }
}
