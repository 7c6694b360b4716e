/*
 * Pairs a field name with a property map and compares by value. Two descriptors are equal when
 * both name and map are equal, and hashCode mixes the same two values, so equal descriptors hash
 * alike.
 */
package app.descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final Map properties;
    public final String name;

    public FieldDescriptor(Map properties, String name) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor create(String fieldName) {
        // The shared empty map gives no properties, so this descriptor equals any other with the
        // same name and an empty map.
        return new FieldDescriptor(Collections.EMPTY_MAP, fieldName);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) o;
        // Both name and properties must be non-null, or equals and hashCode throw
        // NullPointerException.
        return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
    }

    @Override
    public final int hashCode() {
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
