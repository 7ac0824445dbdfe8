package io.cydanor.stackupup.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Resolves inventory stack-limit hierarchy queries with SRG-normalized class metadata.
 */
final class InventoryClassHierarchyRepository {

    private static final String INVENTORY_INTERFACE = "net/minecraft/inventory/IInventory";
    private static final String ITEM_HANDLER_INTERFACE = "net/minecraftforge/items/IItemHandler";
    private static final String SLOT_CLASS = "net/minecraft/inventory/Slot";

    private final MetadataSource source;
    /**
     * computeIfAbsent stores nothing when the loader returns null, so a class that failed to load
     * is read again on each later query.
     */
    private final ConcurrentHashMap<String, ClassMetadata> metadataCache = new ConcurrentHashMap<>();

    InventoryClassHierarchyRepository() {
        this(new ClassLoaderMetadataSource(InventoryClassHierarchyRepository.class.getClassLoader()));
    }

    InventoryClassHierarchyRepository(MetadataSource source) {
        this.source = source;
    }

    /**
     * The checks run in order and stop at the first match, so ancestors are read only as far as
     * needed.
     */
    boolean isStackLimitTarget(ClassMetadata root) {
        return implementsInventory(root) || implementsItemHandler(root) || extendsSlot(root);
    }

    boolean implementsInventory(ClassMetadata root) {
        return implementsInterface(root, INVENTORY_INTERFACE);
    }

    private boolean implementsItemHandler(ClassMetadata root) {
        return implementsInterface(root, ITEM_HANDLER_INTERFACE);
    }

    private boolean extendsSlot(ClassMetadata root) {
        // Only the superclass chain is followed, starting from the root's parent, so Slot itself
        // does not count as extending Slot. For a chain A to B to Slot, only B is read before
        // returning true. The visited set stops a cyclic chain.
        if (root == null) return false;
        Set<String> visited = new HashSet<>();
        String current = root.superName;
        while (current != null && visited.add(current)) {
            if (SLOT_CLASS.equals(current)) {
                return true;
            }
            ClassMetadata metadata = read(current);
            if (metadata == null) {
                return false;
            }
            current = metadata.superName;
        }
        return false;
    }

    private boolean implementsInterface(ClassMetadata root, String targetInterface) {
        if (root == null) return false;
        Set<String> visited = new HashSet<>();
        // Seeding visited with the root's own name keeps a hierarchy that points back to the root
        // from reading it again.
        if (root.name != null) visited.add(root.name);
        return implementsInterface(root.interfaces, root.superName, targetInterface, visited);
    }

    private boolean implementsInterface(String[] interfaces, String superName, String targetInterface,
        Set<String> visited) {
        // Direct interfaces are checked first, each recursing into its own super-interfaces, then
        // the superclass. The visited set is shared across all branches, so a name reached twice
        // is expanded only once.
        if (interfaces != null) {
            for (String interfaceName : interfaces) {
                if (targetInterface.equals(interfaceName)
                    || implementsInterface(interfaceName, targetInterface, visited)) {
                    return true;
                }
            }
        }
        return superName != null && implementsInterface(superName, targetInterface, visited);
    }

    private boolean implementsInterface(String className, String targetInterface, Set<String> visited) {
        // Matching before marking means the target name itself is never read from the source.
        if (targetInterface.equals(className)) return true;
        if (!visited.add(className)) return false;
        ClassMetadata metadata = read(className);
        return metadata != null
            && implementsInterface(metadata.interfaces, metadata.superName, targetInterface, visited);
    }

    private ClassMetadata read(String internalName) {
        // ConcurrentHashMap rejects null keys, so a null name bypasses the cache and goes straight
        // to the source.
        if (internalName == null) return readUncached(null);
        return metadataCache.computeIfAbsent(internalName, this::readUncached);
    }

    private ClassMetadata readUncached(String internalName) {
        final byte[] bytes;
        try {
            // Source failures, including runtime exceptions from remapping or lookup, yield null,
            // so callers treat an unreadable class the same as an absent one.
            bytes = source.read(internalName);
        } catch (IOException | RuntimeException ignored) {
            return null;
        }
        if (bytes == null) return null;
        try {
            ClassReader reader = new ClassReader(bytes);
            MetadataVisitor visitor = new MetadataVisitor();
            reader.accept(
                visitor,
                ClassReader.SKIP_CODE | ClassReader.SKIP_FRAMES | ClassReader.SKIP_DEBUG
            );
            return visitor.metadata;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Supplies raw class-file bytes for an internal name, or null when there are none; the second
     * constructor lets a different source replace the class loader lookup.
     */
    interface MetadataSource {

        byte[] read(String internalName) throws IOException;
    }

    /**
     * Loads bytes as a resource from the given loader, or from the system loader when that loader
     * is null.
     */
    private static final class ClassLoaderMetadataSource implements MetadataSource {

        private final ClassLoader loader;

        private ClassLoaderMetadataSource(ClassLoader loader) {
            this.loader = loader;
        }

        @Override
        public byte[] read(String internalName) throws IOException {
            // The name arrives in remapped form, but the resource path is built from the unmapped
            // name: a name N becomes unmap(N) plus ".class".
            String unmappedName = FMLDeobfuscatingRemapper.INSTANCE.unmap(internalName);
            String resourceName = unmappedName + ".class";
            final InputStream stream = loader == null
                ? ClassLoader.getSystemResourceAsStream(resourceName)
                : loader.getResourceAsStream(resourceName);
            if (stream == null) return null;
            // Try-with-resources closes the stream on every exit; a zero-length read is skipped,
            // and only a negative count ends the loop.
            try (InputStream input = stream; ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = input.read(buffer)) >= 0) {
                    if (read > 0) output.write(buffer, 0, read);
                }
                return output.toByteArray();
            }
        }
    }

    /**
     * Header of one class with its names already remapped; the constructor replaces a null
     * interfaces array with an empty one so callers can iterate without a null check.
     */
    static final class ClassMetadata {

        final String name;
        final int access;
        final String superName;
        final String[] interfaces;

        ClassMetadata(String name, int access, String superName, String[] interfaces) {
            this.name = name;
            this.access = access;
            this.superName = superName;
            this.interfaces = interfaces == null ? new String[0] : interfaces;
        }
    }

    /**
     * Captures the header from ClassReader.visit. The transformer also uses it to read the class
     * it is transforming.
     */
    static final class MetadataVisitor extends ClassVisitor {

        ClassMetadata metadata;

        MetadataVisitor() {
            super(Opcodes.ASM5);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName,
            String[] interfaces) {
            // A fresh array is filled with the mapped names, so the array ASM passes in is left
            // unchanged.
            metadata = new ClassMetadata(
                mapName(name),
                access,
                mapName(superName),
                interfaces == null ? new String[0] : new String[interfaces.length]
            );
            if (interfaces != null) {
                for (int index = 0; index < interfaces.length; index++) {
                    metadata.interfaces[index] = mapName(interfaces[index]);
                }
            }
        }

        private static String mapName(String internalName) {
            // A null name, such as the superclass of java/lang/Object, passes through without
            // remapping.
            return internalName == null ? null : FMLDeobfuscatingRemapper.INSTANCE.map(internalName);
        }
    }
}
