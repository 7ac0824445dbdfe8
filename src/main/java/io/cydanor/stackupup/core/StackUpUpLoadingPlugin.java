package io.cydanor.stackupup.core;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.cydanor.stackupup.Tags;
import io.cydanor.stackupup.config.ConfigMigration;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import org.apache.logging.log4j.LogManager;

import zone.rong.mixinbooter.IEarlyMixinLoader;

/**
 * The coremod: registers the transformer, names the early mixins and migrates an old config file.
 * This package is left untransformed, since the transformer itself loads the hook and startup
 * config.
 */
@IFMLLoadingPlugin.TransformerExclusions("io.cydanor.stackupup.core.")
public final class StackUpUpLoadingPlugin implements IFMLLoadingPlugin, IEarlyMixinLoader {

    @Override
    public String[] getASMTransformerClass() {
        return new String[] {InventoryStackLimitTransformer.class.getName()};
    }

    @Override
    public String getModContainerClass() {
        return null;
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    /**
     * Runs before Forge reads the config, so the old file is rewritten first.
     */
    @Override
    public void injectData(Map<String, Object> data) {
        File configDirectory = new File((File) data.get("mcLocation"), "config");
        ConfigMigration.INSTANCE.migrate(
            new File(configDirectory, ConfigMigration.CONFIG_FILE_NAME),
            LogManager.getLogger(Tags.MOD_NAME)
        );
    }

    @Override
    public String getAccessTransformerClass() {
        return null;
    }

    @Override
    public List<String> getMixinConfigs() {
        return Collections.singletonList("mixins.stackupup.early.json");
    }
}
