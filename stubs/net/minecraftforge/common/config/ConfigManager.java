// Stand-in for Forge's ConfigManager: syncs the fields of @Config classes with config/<modid>.cfg,
// writing missing keys with their defaults and comments.
package net.minecraftforge.common.config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.Launch;

public class ConfigManager {

    private static final List<Class<?>> CONFIG_CLASSES = new ArrayList<Class<?>>();

    /**
     * Called by the host for each @Config class it finds in a mod.
     */
    public static void register(Class<?> configClass) {
        CONFIG_CLASSES.add(configClass);
    }

    public static void sync(String modid, Config.Type type) {
        for (Class<?> configClass : CONFIG_CLASSES) {
            Config config = configClass.getAnnotation(Config.class);
            if (!config.modid().equals(modid) || config.type() != type) continue;
            Configuration file = new Configuration(new File(new File(Launch.minecraftHome, "config"), modid + ".cfg"));
            try {
                // Top-level fields go into a category with an empty name, while Forge puts them
                // under @Config's category, which is general by default.
                sync(file, configClass, null, "");
            } catch (IllegalAccessException failure) {
                throw new IllegalStateException(failure);
            }
            if (file.hasChanged()) file.save();
        }
    }

    private static void sync(Configuration file, Class<?> type, Object instance, String category)
        throws IllegalAccessException {
        for (Field field : type.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) != (instance == null)) continue;
            Config.Comment comment = field.getAnnotation(Config.Comment.class);
            String text = comment == null ? null : String.join("\n", comment.value());
            String name = field.getName();
            Object value = field.get(instance);
            if (field.getType() == int.class) {
                field.setInt(instance, file.get(category, name, value.toString(), text, Property.Type.INTEGER).getInt());
            } else if (field.getType() == boolean.class) {
                field.setBoolean(instance, file.get(category, name, value.toString(), text, Property.Type.BOOLEAN).getBoolean());
            } else if (field.getType() == String[].class) {
                field.set(instance, file.get(category, name, (String[]) value, text).getStringList());
            } else {
                String child = category.isEmpty() ? name : category + "." + name;
                file.getCategory(child).comment = text;
                sync(file, field.getType(), value, child);
            }
        }
    }
}
