// Stand-in for launchwrapper's IClassNameTransformer: Mixin checks for it; no transformer here renames.
package net.minecraft.launchwrapper;

public interface IClassNameTransformer {

    String unmapClassName(String name);
}
