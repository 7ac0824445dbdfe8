// Stand-in for MixinBooter's ILateMixinLoader: a mod's mixin configs for other mods' classes.
package zone.rong.mixinbooter;

import java.util.List;

public interface ILateMixinLoader {

    List<String> getMixinConfigs();
}
