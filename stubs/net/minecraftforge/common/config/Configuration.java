// Stand-in for Forge's Configuration: reads and saves a .cfg file of nested "name {" ... "}"
// categories holding "T:key=value" properties and "T:key <" ... ">" lists.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Configuration {

    private static final String INDENT = "    ";

    /**
     * Set by Forge when the file is part of its global config; never the case here.
     */
    public boolean isChild;

    private final File file;
    // By qualified name, such as compat.vanilla.
    private final Map<String, ConfigCategory> categories = new TreeMap<String, ConfigCategory>();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
        if (file.isFile()) load();
    }

    public boolean hasCategory(String category) {
        return categories.containsKey(category);
    }

    /**
     * Creates the category, and its parents, when absent.
     */
    public ConfigCategory getCategory(String category) {
        ConfigCategory found = categories.get(category);
        if (found == null) {
            int dot = category.lastIndexOf('.');
            ConfigCategory parent = dot < 0 ? null : getCategory(category.substring(0, dot));
            found = new ConfigCategory(category.substring(dot + 1), parent);
            categories.put(category, found);
            changed = true;
        }
        return found;
    }

    public void removeCategory(ConfigCategory category) {
        for (ConfigCategory child : new ArrayList<ConfigCategory>(category.getChildren())) {
            removeCategory(child);
        }
        categories.remove(category.getQualifiedName());
        // By identity: two empty categories are equal maps.
        if (category.parent != null) category.parent.getChildren().removeIf(child -> child == category);
        changed = true;
    }

    public boolean moveProperty(String oldCategory, String propName, String newCategory) {
        if (oldCategory.equals(newCategory) || !hasCategory(oldCategory) || !getCategory(oldCategory).containsKey(propName)) {
            return false;
        }
        getCategory(newCategory).put(propName, getCategory(oldCategory).remove(propName));
        changed = true;
        return true;
    }

    /**
     * The property, added with its default when absent; its comment is set either way.
     */
    public Property get(String category, String key, String defaultValue, String comment, Property.Type type) {
        return get(category, key, comment, new Property(key, type, defaultValue, null));
    }

    public Property get(String category, String key, String[] defaultValues, String comment) {
        return get(category, key, comment, new Property(key, Property.Type.STRING, null, defaultValues));
    }

    private Property get(String category, String key, String comment, Property defaults) {
        ConfigCategory owner = getCategory(category);
        Property property = owner.get(key);
        if (property == null) {
            property = defaults;
            owner.put(key, property);
            changed = true;
        }
        if (!Objects.equals(property.comment, comment)) {
            property.comment = comment;
            changed = true;
        }
        return property;
    }

    public boolean hasChanged() {
        return changed;
    }

    public void save() {
        StringBuilder out = new StringBuilder("# Configuration file\n");
        for (ConfigCategory category : categories.values()) {
            if (category.parent == null) write(out, category, "");
        }
        try {
            if (file.getParentFile() != null) Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException failure) {
            // A failed save throws here, while Forge logs it and goes on.
            throw new IllegalStateException("Cannot save " + file, failure);
        }
        changed = false;
    }

    private void load() {
        Deque<ConfigCategory> open = new ArrayDeque<ConfigCategory>();
        Property list = null;
        List<String> listValues = new ArrayList<String>();
        try {
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                if (list != null) {
                    if (">".equals(line)) {
                        list.values = listValues.toArray(new String[0]);
                        list = null;
                        listValues.clear();
                    } else if (!line.isEmpty()) {
                        listValues.add(line);
                    }
                } else if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                } else if (line.endsWith("{")) {
                    String name = line.substring(0, line.length() - 1).trim();
                    open.push(getCategory(open.isEmpty() ? name : open.peek().getQualifiedName() + "." + name));
                } else if ("}".equals(line)) {
                    open.pop();
                } else {
                    Property.Type type = Property.Type.of(line.charAt(0));
                    if (line.endsWith("<")) {
                        String name = line.substring(2, line.length() - 1).trim();
                        list = new Property(name, type, null, new String[0]);
                        open.peek().put(name, list);
                    } else {
                        int equals = line.indexOf('=');
                        String name = line.substring(2, equals);
                        open.peek().put(name, new Property(name, type, line.substring(equals + 1), null));
                    }
                }
            }
        } catch (IOException | RuntimeException failure) {
            // A read failure or malformed line stops startup here, while Forge renames the broken
            // file aside and writes a new one.
            throw new IllegalStateException("Cannot read config file " + file, failure);
        }
        changed = false;
    }

    private static void write(StringBuilder out, ConfigCategory category, String indent) {
        out.append('\n');
        writeComment(out, category.comment, indent);
        out.append(indent).append(category.getName()).append(" {\n");
        String inner = indent + INDENT;
        for (Property property : category.values()) {
            writeComment(out, property.comment, inner);
            // Names are written bare, while Forge quotes a name that holds characters outside its
            // allowed set and reads quoted names back.
            out.append(inner).append(property.type.id).append(':').append(property.getName());
            if (property.values == null) {
                out.append('=').append(property.value).append('\n');
            } else {
                out.append(" <\n");
                for (String value : property.values) {
                    out.append(inner).append(INDENT).append(value).append('\n');
                }
                out.append(inner).append(" >\n");
            }
        }
        for (ConfigCategory child : category.getChildren()) {
            write(out, child, inner);
        }
        out.append(indent).append("}\n");
    }

    private static void writeComment(StringBuilder out, String comment, String indent) {
        if (comment == null) return;
        for (String line : comment.split("\n")) {
            out.append(indent).append("# ").append(line).append('\n');
        }
    }
}
