// Stand-in for Forge's Property: one typed value, or list of values, of a config category.
package net.minecraftforge.common.config;

public class Property {

    public enum Type {
        STRING('S'), INTEGER('I'), BOOLEAN('B'), DOUBLE('D');

        final char id;

        Type(char id) {
            this.id = id;
        }

        static Type of(char id) {
            for (Type type : values()) {
                if (type.id == id) return type;
            }
            return STRING;
        }
    }

    private final String name;
    final Type type;
    String value;
    // Null for a single value.
    String[] values;
    String comment;

    Property(String name, Type type, String value, String[] values) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public String getString() {
        return value;
    }

    public int getInt() {
        // A value that is not an integer throws NumberFormatException in this stub, unlike Forge,
        // which returns the default instead.
        return Integer.parseInt(value);
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(value);
    }

    public String[] getStringList() {
        return values;
    }
}
