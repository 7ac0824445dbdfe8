// Stand-in for MixinBooter's IEarlyMixinLoader: a coremod's mixin configs for the game's own classes.
package zone.rong.mixinbooter;

import java.util.List;

public interface IEarlyMixinLoader {

    List<String> getMixinConfigs();
}
