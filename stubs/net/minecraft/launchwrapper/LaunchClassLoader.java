// Stand-in for launchwrapper's LaunchClassLoader: loads the game's classes from the class path and
// runs every registered transformer over them. Excluded packages are loaded by the host's loader.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LaunchClassLoader extends URLClassLoader {

    private final List<URL> sources;
    private final ClassLoader parent = getClass().getClassLoader();
    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
    // Mixin reads these four fields by reflection, under these names.
    private final Map<String, Class<?>> cachedClasses = new HashMap<String, Class<?>>();
    private final Set<String> invalidClasses = new HashSet<String>();
    private final Set<String> classLoaderExceptions = new HashSet<String>();
    private final Set<String> transformerExceptions = new HashSet<String>();

    /**
     * Starts with no exclusions, while launchwrapper's constructor already excludes java., sun.,
     * org.lwjgl., org.apache.logging. and net.minecraft.launchwrapper. from itself.
     */
    public LaunchClassLoader(URL[] sources) {
        super(sources, ClassLoader.getSystemClassLoader().getParent());
        this.sources = new ArrayList<URL>(Arrays.asList(sources));
    }

    public void registerTransformer(String transformerClassName) {
        try {
            transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
        } catch (ReflectiveOperationException failure) {
            // A failed registration throws here, while launchwrapper logs it and goes on.
            throw new IllegalStateException("Cannot register transformer " + transformerClassName, failure);
        }
    }

    public List<IClassTransformer> getTransformers() {
        return transformers;
    }

    public void addClassLoaderExclusion(String toExclude) {
        classLoaderExceptions.add(toExclude);
    }

    public void addTransformerExclusion(String toExclude) {
        transformerExceptions.add(toExclude);
    }

    public List<URL> getSources() {
        return sources;
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        if (invalidClasses.contains(name)) throw new ClassNotFoundException(name);
        if (startsWithAny(name, classLoaderExceptions)) return parent.loadClass(name);
        Class<?> cached = cachedClasses.get(name);
        if (cached != null) return cached;
        try {
            byte[] bytes = getClassBytes(name);
            if (!startsWithAny(name, transformerExceptions)) {
                // Transformers see null bytes too: Mixin makes some classes from nothing.
                for (IClassTransformer transformer : transformers) {
                    // Both name arguments are the same here, while launchwrapper passes as the
                    // second one the name given by its IClassNameTransformer.
                    bytes = transformer.transform(name, name, bytes);
                }
            }
            if (bytes == null) throw new ClassNotFoundException(name);
            Class<?> defined = defineClass(name, bytes, 0, bytes.length);
            cachedClasses.put(name, defined);
            return defined;
        } catch (ClassNotFoundException missing) {
            invalidClasses.add(name);
            throw missing;
        } catch (Throwable failure) {
            invalidClasses.add(name);
            throw new ClassNotFoundException(name, failure);
        }
    }

    /**
     * The untransformed bytes of a class on the class path, or null when it has none.
     */
    public byte[] getClassBytes(String name) throws IOException {
        URL resource = findResource(name.replace('.', '/') + ".class");
        if (resource == null) return null;
        try (InputStream input = resource.openStream(); ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) >= 0) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        }
    }

    private static boolean startsWithAny(String name, Set<String> prefixes) {
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }
}
