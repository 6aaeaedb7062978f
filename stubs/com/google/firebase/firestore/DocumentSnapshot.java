// Stand-in for the real Firebase Firestore DocumentSnapshot: a copy of one document's fields
// taken when it was read, with Firestore's typed getters.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    /** The fields, or null when the document does not exist. */
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    /** Whether the field (a dotted path reaches into maps) is present, even with a null value. */
    public boolean contains(String field) {
        return data != null && FirebaseFirestore.lookup(data, field) != FirebaseFirestore.MISSING;
    }

    /** The field's value: numbers as Long or Double, lists as ArrayList, maps as HashMap; null when missing. */
    public Object get(String field) {
        Object value = data == null ? null : FirebaseFirestore.lookup(data, field);
        return value == FirebaseFirestore.MISSING ? null : value;
    }

    /** The field's value as the given type, converting between Integer, Long and Double. */
    public <T> T get(String field, Class<T> type) {
        Object value = get(field);
        if (value == null) {
            return null;
        }
        if (value instanceof Number && (type == Integer.class || type == Long.class || type == Double.class)) {
            Number n = (Number) value;
            if (type == Double.class) {
                return type.cast(n.doubleValue());
            }
            double d = n.doubleValue();
            if (type == Integer.class && (d < Integer.MIN_VALUE || d > Integer.MAX_VALUE)) {
                throw new RuntimeException("Field '" + field + "': numeric value out of 32-bit integer range");
            }
            return type == Integer.class ? type.cast(n.intValue()) : type.cast(n.longValue());
        }
        if (!type.isInstance(value)) {
            throw new RuntimeException("Field '" + field + "': failed to convert value of type "
                    + value.getClass().getName() + " to " + type.getName());
        }
        return type.cast(value);
    }

    /** The field's String value; null when missing; throws when the value is not a String. */
    public String getString(String field) {
        return get(field, String.class);
    }

    public Boolean getBoolean(String field) {
        return get(field, Boolean.class);
    }

    /** The document as an object of the class (BeanMapper); null when the document does not exist. */
    public <T> T toObject(Class<T> type) {
        return data == null ? null : BeanMapper.toObject(data, type);
    }
}
