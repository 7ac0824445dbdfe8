package io.cydanor.stackupup.mixin;

import java.util.Collections;
import java.util.List;

import zone.rong.mixinbooter.ILateMixinLoader;

/**
 * Names the mixins into other mods' classes, which MixinBooter applies once the mods are loaded.
 */
public final class StackUpUpLateMixinLoader implements ILateMixinLoader {

    @Override
    public List<String> getMixinConfigs() {
        return Collections.singletonList("mixins.stackupup.late.json");
    }
}
