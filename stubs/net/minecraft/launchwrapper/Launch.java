// Stand-in for launchwrapper's Launch. Its main plays the host for this mod, on the game folder given
// as its argument: what launchwrapper, Forge and MixinBooter do to start the mod, then the game.
package net.minecraft.launchwrapper;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

import zone.rong.mixinbooter.IEarlyMixinLoader;
import zone.rong.mixinbooter.ILateMixinLoader;

public class Launch {

    public static File minecraftHome;
    public static Map<String, Object> blackboard;
    public static LaunchClassLoader classLoader;

    /**
     * The other mods the host loads: each id, then the packages its stand-ins hold.
     */
    private static final String[][] STAND_IN_MODS = {
        {"ae2", "appeng.api.storage.data", "appeng.tile.inventory", "appeng.util.item"},
        {"ae2supergiant", "ae2.api.inventories"},
        {"bdlib", "net.bdew.lib.tile.inventory", "net.bdew.lib.data", "net.bdew.lib.items.inventory", "net.bdew.lib.power"},
        {"brandonscore", "com.brandon3055.brandonscore.blocks"},
        {"cyclopscore", "org.cyclops.cyclopscore.inventory"},
        {"libnine", "io.github.phantamanta44.libnine.capability.impl"},
        {"retrosophisticatedbackpacks", "com.cleanroommc.retrosophisticatedbackpacks.inventory"},
        {"rftools", "mcjty.rftools.blocks.storagemonitor"},
        {"mcjtylib_ng", "mcjty.lib.container"},
    };

    /**
     * Loaded by the host's own class loader, so the host and the game share them.
     */
    private static final String[] CLASS_LOADER_EXCLUSIONS = {
        "org.objectweb.asm.", "com.llamalad7.mixinextras.", "net.minecraft.launchwrapper.", "org.spongepowered.",
        "org.apache.logging.", "net.minecraftforge.fml.", "net.minecraftforge.common.", "zone.rong.mixinbooter.",
    };

    /**
     * Takes only the game folder, where launchwrapper's main parses options such as --gameDir and
     * --tweakClass.
     */
    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("Usage: Launch <game folder>");
            System.exit(2);
        }
        try {
            launch(new File(args[0]).getAbsoluteFile());
        } catch (Throwable failure) {
            System.err.println("Startup failed: " + failure);
            for (Throwable cause = failure.getCause(); cause != null; cause = cause.getCause()) {
                System.err.println("  caused by: " + cause);
            }
            System.exit(1);
        }
    }

    private static void launch(File gameDir) throws Exception {
        // launchwrapper: the class loader, the blackboard, and Mixin's tweakers.
        List<String> tweakClasses = new ArrayList<String>();
        // MixinTweaker is fixed here, while launchwrapper takes its first tweakers from
        // --tweakClass options.
        tweakClasses.add("org.spongepowered.asm.launch.MixinTweaker");
        List<ITweaker> tweaks = new ArrayList<ITweaker>();
        minecraftHome = gameDir;
        blackboard = new HashMap<String, Object>();
        blackboard.put("TweakClasses", tweakClasses);
        blackboard.put("Tweaks", tweaks);
        List<URL> classPath = new ArrayList<URL>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.add(new File(entry).toURI().toURL());
        }
        classLoader = new LaunchClassLoader(classPath.toArray(new URL[0]));
        Thread.currentThread().setContextClassLoader(classLoader);
        for (String exclusion : CLASS_LOADER_EXCLUSIONS) {
            classLoader.addClassLoaderExclusion(exclusion);
        }
        while (!tweakClasses.isEmpty()) {
            ITweaker tweaker = (ITweaker) Class.forName(tweakClasses.remove(0), true, classLoader).newInstance();
            tweaks.add(tweaker);
            tweaker.acceptOptions(Collections.<String>emptyList(), gameDir, null, null);
            tweaker.injectIntoClassLoader(classLoader);
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);

        // Forge: the coremods named by fml.coreMods.load; MixinBooter: their early mixin configs.
        List<Path> modSources = new ArrayList<Path>();
        // Coremods come only from this property here, while Forge also finds them through the
        // FMLCorePlugin manifest entry of jars in the mods folder.
        for (String pluginName : System.getProperty("fml.coreMods.load", "").split(",")) {
            if (pluginName.isEmpty()) continue;
            Class<?> pluginClass = Class.forName(pluginName, true, classLoader);
            IFMLLoadingPlugin.TransformerExclusions exclusions =
                pluginClass.getAnnotation(IFMLLoadingPlugin.TransformerExclusions.class);
            if (exclusions != null) {
                for (String exclusion : exclusions.value()) {
                    classLoader.addTransformerExclusion(exclusion);
                }
            }
            IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) pluginClass.newInstance();
            if (plugin.getASMTransformerClass() != null) {
                for (String transformer : plugin.getASMTransformerClass()) {
                    classLoader.registerTransformer(transformer);
                }
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("mcLocation", gameDir);
            plugin.injectData(data);
            if (plugin instanceof IEarlyMixinLoader) {
                for (String config : ((IEarlyMixinLoader) plugin).getMixinConfigs()) {
                    Mixins.addConfiguration(config);
                }
            }
            // The coremod's folder also holds its mod.
            modSources.add(sourceOf(pluginName));
        }
        MixinExtrasBootstrap.init();

        // Forge: the mods it loads, each with the packages it holds, for the blacklist.
        List<String> classNames = new ArrayList<String>();
        List<String> modClasses = new ArrayList<String>();
        List<String> configClasses = new ArrayList<String>();
        List<String> lateLoaders = new ArrayList<String>();
        for (Path source : modSources) {
            scan(source, classNames, modClasses, configClasses, lateLoaders);
        }
        List<Class<?>> modTypes = new ArrayList<Class<?>>();
        for (String modClassName : modClasses) {
            Class<?> modClass = Class.forName(modClassName, true, classLoader);
            modTypes.add(modClass);
            String modPackage = modClassName.substring(0, modClassName.lastIndexOf('.'));
            TreeSet<String> packages = new TreeSet<String>();
            for (String className : classNames) {
                if (className.startsWith(modPackage + ".")) packages.add(className.substring(0, className.lastIndexOf('.')));
            }
            Loader.instance().addMod(new ModContainer(modClass.getAnnotation(Mod.class).modid(), new ArrayList<String>(packages)));
        }
        for (String[] standIn : STAND_IN_MODS) {
            Loader.instance().addMod(new ModContainer(standIn[0], Arrays.asList(standIn).subList(1, standIn.length)));
        }

        // Forge constructs each mod and syncs its config; MixinBooter queues the late mixin configs.
        for (String configClass : configClasses) {
            ConfigManager.register(Class.forName(configClass, true, classLoader));
        }
        List<Object> mods = new ArrayList<Object>();
        for (Class<?> modClass : modTypes) {
            mods.add(modClass.newInstance());
            ConfigManager.sync(modClass.getAnnotation(Mod.class).modid(), Config.Type.INSTANCE);
        }
        for (String lateLoader : lateLoaders) {
            for (String config : ((ILateMixinLoader) Class.forName(lateLoader, true, classLoader).newInstance()).getMixinConfigs()) {
                Mixins.addConfiguration(config);
            }
        }
        for (Object mod : mods) {
            for (Method handler : mod.getClass().getMethods()) {
                if (handler.isAnnotationPresent(Mod.EventHandler.class)
                    && handler.getParameterTypes()[0] == FMLPreInitializationEvent.class) {
                    // Only pre-initialization is fired, and before the game's main runs, while
                    // Forge fires its mod events from inside the game's startup and follows
                    // preInit with init and postInit.
                    handler.invoke(mod, new FMLPreInitializationEvent());
                }
            }
        }

        // launchwrapper: Mixin moves to its DEFAULT phase, and the game starts.
        for (ITweaker tweaker : tweaks) {
            tweaker.getLaunchArguments();
        }
        // The target and its arguments are fixed here, and getLaunchArguments' results are
        // dropped, while launchwrapper starts the first tweaker's getLaunchTarget with every
        // tweaker's arguments joined.
        Class.forName("net.minecraft.client.main.Main", true, classLoader)
            .getMethod("main", String[].class)
            .invoke(null, (Object) new String[0]);
    }

    /**
     * The class path folder that holds a class.
     */
    private static Path sourceOf(String className) throws Exception {
        String resource = className.replace('.', '/') + ".class";
        Path path = Paths.get(classLoader.findResource(resource).toURI());
        for (int depth = resource.split("/").length; depth > 0; depth--) {
            path = path.getParent();
        }
        return path;
    }

    /**
     * Reads every class of a mod source, as Forge does to find its mods and their parts.
     */
    private static void scan(Path source, List<String> classNames, List<String> modClasses, List<String> configClasses,
        List<String> lateLoaders) throws Exception {
        List<Path> classFiles = new ArrayList<Path>();
        try (Stream<Path> files = Files.walk(source)) {
            files.filter(file -> file.toString().endsWith(".class")).forEach(classFiles::add);
        }
        for (Path classFile : classFiles) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(classFile)).accept(node, ClassReader.SKIP_CODE);
            String className = node.name.replace('/', '.');
            classNames.add(className);
            if (node.interfaces.contains(Type.getInternalName(ILateMixinLoader.class))) lateLoaders.add(className);
            if (node.visibleAnnotations == null) continue;
            for (AnnotationNode annotation : node.visibleAnnotations) {
                if (annotation.desc.equals(Type.getDescriptor(Mod.class))) modClasses.add(className);
                if (annotation.desc.equals(Type.getDescriptor(Config.class))) configClasses.add(className);
            }
        }
    }
}
