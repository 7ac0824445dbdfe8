// Stand-in for Forge's @Config: marks a class whose public fields Forge keeps in step with a
// config file; fields of other classes become categories.
package net.minecraftforge.common.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Config {

    String modid();

    Type type() default Type.INSTANCE;

    enum Type {
        INSTANCE
    }

    /**
     * The comment written above the property or category in the file.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD, ElementType.TYPE})
    @interface Comment {

        String[] value();
    }
}
