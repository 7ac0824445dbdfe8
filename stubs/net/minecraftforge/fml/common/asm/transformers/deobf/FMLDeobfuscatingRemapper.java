// Stand-in for Forge's FMLDeobfuscatingRemapper: the identity mapping, as in a game whose class
// names are not obfuscated.
package net.minecraftforge.fml.common.asm.transformers.deobf;

import org.objectweb.asm.commons.Remapper;

public class FMLDeobfuscatingRemapper extends Remapper {

    public static final FMLDeobfuscatingRemapper INSTANCE = new FMLDeobfuscatingRemapper();

    public String unmap(String typeName) {
        return typeName;
    }
}
