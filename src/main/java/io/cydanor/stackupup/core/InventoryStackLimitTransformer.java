/*
 * A launchwrapper class transformer. For classes that the hierarchy repository identifies as
 * IInventory, IItemHandler or Slot types, it replaces each bipush 64 in their capacity methods
 * with a call into InventoryStackLimitHook, passing the receiver's runtime class and 64. Each
 * class is first read for its header only. The class is skipped when the hook's class-load policy
 * disables expansion, when the class lies in this mod's own package, when it is one of two vanilla
 * crafting stores, or when it is blacklisted. A second, full pass through a ClassWriter rewrites
 * matching methods. The original bytes are returned when nothing was patched or when any runtime
 * error occurs.
 */
package io.cydanor.stackupup.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Rewrites the vanilla stack-limit literal in capacity methods of IInventory, IItemHandler and Slot classes.
 */
public final class InventoryStackLimitTransformer implements IClassTransformer {

    /**
     * Only this exact bipush operand is rewritten; a limit loaded by ldc, sipush or a field read
     * is left alone.
     */
    private static final int VANILLA_STACK_LIMIT = 64;
    private static final String CORE_PACKAGE_PREFIX = "io/cydanor/stackupup/";
    private static final Set<String> CONFIG_MANAGED_CAPACITY_CLASSES = Collections.unmodifiableSet(
        new HashSet<String>(Arrays.asList(
            "net/minecraft/inventory/InventoryCrafting",
            "net/minecraft/inventory/InventoryCraftResult"
        ))
    );
    private static final String INVENTORY_METHOD_DESCRIPTOR = "()I";
    private static final String ITEM_HANDLER_METHOD_DESCRIPTOR = "(I)I";
    private static final String SLOT_ITEM_STACK_METHOD_DESCRIPTOR = "(Lnet/minecraft/item/ItemStack;)I";
    private static final String HELPER_OWNER = "io/cydanor/stackupup/core/InventoryStackLimitHook";
    private static final String HELPER_METHOD = "resolveInventoryStackLimit";
    /**
     * Takes a Class and an int and returns an int; the hook's return value takes the place of the
     * literal on the operand stack.
     */
    private static final String HELPER_DESCRIPTOR = "(Ljava/lang/Class;I)I";

    private final InventoryClassHierarchyRepository hierarchyRepository;

    public InventoryStackLimitTransformer() {
        this(new InventoryClassHierarchyRepository());
    }

    InventoryStackLimitTransformer(InventoryClassHierarchyRepository hierarchyRepository) {
        this.hierarchyRepository = hierarchyRepository;
    }

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // A null class array passes through as null.
        if (basicClass == null) return null;
        InventoryStackLimitHook.ClassLoadPolicy policy = InventoryStackLimitHook.classLoadPolicy();
        // When expansion is off, the bytes are returned without being parsed.
        if (!policy.isExpansionEnabled()) return basicClass;

        try {
            ClassReader reader = new ClassReader(basicClass);
            InventoryClassHierarchyRepository.ClassMetadata metadata = readMetadata(reader);
            // All three names are tested: name and transformedName as given by the launcher, and
            // the remapped internal name. A match on any of them skips the class.
            if (metadata == null
                || metadata.name == null
                || isExcludedClass(metadata.name)
                || isExcludedClass(name)
                || isExcludedClass(transformedName)
                || policy.isBlacklisted(metadata.name)
                || !hierarchyRepository.isStackLimitTarget(metadata)) {
                return basicClass;
            }

            // Passing the reader lets ASM copy unchanged methods directly. COMPUTE_MAXS recomputes
            // the maximum stack depth, which grows by one because the replacement briefly holds
            // two values where the literal held one. Frames are not recomputed, since the patch
            // adds no branches or locals.
            ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
            LiteralPatchVisitor visitor = new LiteralPatchVisitor(writer);
            // Flags 0 reads method bodies, unlike the header-only metadata pass.
            reader.accept(visitor, 0);
            return visitor.patched ? writer.toByteArray() : basicClass;
        } catch (RuntimeException ignored) {
            // A runtime failure in parsing, hierarchy lookup or writing leaves the class as
            // loaded.
            return basicClass;
        }
    }

    private static InventoryClassHierarchyRepository.ClassMetadata readMetadata(ClassReader reader) {
        InventoryClassHierarchyRepository.MetadataVisitor visitor =
            new InventoryClassHierarchyRepository.MetadataVisitor();
        reader.accept(
            visitor,
            ClassReader.SKIP_CODE | ClassReader.SKIP_FRAMES | ClassReader.SKIP_DEBUG
        );
        return visitor.metadata;
    }

    private static boolean isExcludedClass(String className) {
        if (className == null) return false;
        // Dotted and slashed names are both accepted; for example, io.cydanor.stackupup.core.X
        // becomes io/cydanor/stackupup/core/X and matches the prefix.
        String internalName = className.replace('.', '/');
        // The second test also matches the bare package name, e.g. 'io.cydanor.stackupup'.
        return internalName.startsWith(CORE_PACKAGE_PREFIX)
            || CORE_PACKAGE_PREFIX.equals(internalName + '/')
            || isConfigManagedCapacityClass(internalName);
    }

    /**
     * Vanilla crafting stores whose capacity is managed by the config and which are therefore left untransformed.
     *
     * @param internalName transformed class name
     * @return whether the class is a config-managed vanilla crafting/result store
     */
    private static boolean isConfigManagedCapacityClass(String internalName) {
        return internalName != null && CONFIG_MANAGED_CAPACITY_CLASSES.contains(internalName);
    }

    private static boolean isInventoryMethod(String name, String descriptor) {
        // Either listed name is accepted with descriptor ()I; the method name itself is not
        // remapped here.
        return INVENTORY_METHOD_DESCRIPTOR.equals(descriptor)
            && ("getInventoryStackLimit".equals(name) || "func_70297_j_".equals(name));
    }

    private static boolean isItemHandlerMethod(String name, String descriptor) {
        // Only the name getSlotLimit is matched, with one int argument and an int result.
        return "getSlotLimit".equals(name) && ITEM_HANDLER_METHOD_DESCRIPTOR.equals(descriptor);
    }

    private static boolean isSlotMethod(String name, String descriptor) {
        if (("getSlotStackLimit".equals(name) || "func_75219_a".equals(name))
            && INVENTORY_METHOD_DESCRIPTOR.equals(descriptor)) return true;
        // The ItemStack descriptor is remapped before comparison. The cheaper name test runs
        // first, so remapping happens only for methods with a matching name.
        if (!"getItemStackLimit".equals(name) && !"func_178170_b".equals(name)) return false;
        return SLOT_ITEM_STACK_METHOD_DESCRIPTOR.equals(
            FMLDeobfuscatingRemapper.INSTANCE.mapDesc(descriptor)
        );
    }

    private static boolean isCapacityMethod(String name, String descriptor) {
        return isInventoryMethod(name, descriptor)
            || isItemHandlerMethod(name, descriptor)
            || isSlotMethod(name, descriptor);
    }

    /**
     * Forwards everything to the writer and wraps only concrete instance capacity methods; patched
     * records whether any literal in the class was replaced.
     */
    private static final class LiteralPatchVisitor extends ClassVisitor {

        private boolean patched;

        private LiteralPatchVisitor(ClassVisitor delegate) {
            super(Opcodes.ASM5, delegate);
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
            String[] exceptions) {
            MethodVisitor delegate = super.visitMethod(access, name, descriptor, signature, exceptions);
            // Abstract and native methods have no code, and static methods have no this in local 0
            // for the getClass call, so all three pass through unwrapped.
            if (!isCapacityMethod(name, descriptor)
                || (access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE | Opcodes.ACC_STATIC)) != 0) {
                return delegate;
            }
            return new MethodVisitor(Opcodes.ASM5, delegate) {

                @Override
                public void visitIntInsn(int opcode, int operand) {
                    // Every bipush 64 in a matched method is replaced, so a 64 used for any
                    // purpose within that method also becomes the hook's result.
                    if (opcode == Opcodes.BIPUSH && operand == VANILLA_STACK_LIMIT) {
                        // Replace the literal with a hook call that receives the runtime class and the vanilla limit
                        visitVarInsn(Opcodes.ALOAD, 0);
                        // getClass yields the runtime subclass, so the hook sees the concrete
                        // class even when the method body is inherited.
                        visitMethodInsn(
                            Opcodes.INVOKEVIRTUAL,
                            "java/lang/Object",
                            "getClass",
                            "()Ljava/lang/Class;",
                            false
                        );
                        // SIPUSH rather than BIPUSH keeps this self-call from matching the test
                        // above and being rewritten again.
                        visitIntInsn(Opcodes.SIPUSH, VANILLA_STACK_LIMIT);
                        visitMethodInsn(
                            Opcodes.INVOKESTATIC,
                            HELPER_OWNER,
                            HELPER_METHOD,
                            HELPER_DESCRIPTOR,
                            false
                        );
                        // Setting this makes transform return the rewritten bytes rather than the
                        // originals.
                        patched = true;
                    } else {
                        super.visitIntInsn(opcode, operand);
                    }
                }
            };
        }
    }
}
