// Stand-in for Forge's ConfigCategory: a category's properties by name, and its child categories.
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ConfigCategory extends TreeMap<String, Property> {

    private final String name;
    final ConfigCategory parent;
    private final List<ConfigCategory> children = new ArrayList<ConfigCategory>();
    String comment;

    ConfigCategory(String name, ConfigCategory parent) {
        this.name = name;
        this.parent = parent;
        if (parent != null) parent.children.add(this);
    }

    public String getName() {
        return name;
    }

    public String getQualifiedName() {
        return parent == null ? name : parent.getQualifiedName() + "." + name;
    }

    public List<ConfigCategory> getChildren() {
        return children;
    }
}
