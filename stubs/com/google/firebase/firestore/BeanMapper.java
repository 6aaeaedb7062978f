// Part of the Firebase Firestore stand-in: turns a stored document back into an app object, as
// DocumentSnapshot.toObject does. Each field goes through the property's setter, or else into the
// object's own field of that name; fields the class does not have are skipped. Numbers convert to
// the property's number type, lists and maps item by item, nested maps into objects; arrays are
// refused, as Firestore refuses them.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rebuilds an app object from a stored document's fields by reflection: a no-argument constructor
 * first, then each field through a matching setter or same-named field; fields the class lacks are
 * skipped silently, whereas Firestore's mapper logs a warning for them.
 */
final class BeanMapper {
    private BeanMapper() {
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        T object;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Class " + type.getName()
                    + " does not define a no-argument constructor", e);
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            try {
                set(object, e.getKey(), e.getValue());
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException("Could not set property " + e.getKey() + " of " + type.getName(), ex);
            }
        }
        return object;
    }

    private static void set(Object object, String property, Object value) throws ReflectiveOperationException {
        for (Method m : object.getClass().getMethods()) {
            if (m.getName().startsWith("set") && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())
                    && property.equals(propertyName(m.getName().substring(3)))) {
                Object converted = convert(value, m.getGenericParameterTypes()[0], property);
                if (converted != null || !m.getParameterTypes()[0].isPrimitive()) {
                    m.invoke(object, converted);
                }
                return;
            }
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Any declared field of the class or its superclasses qualifies here, private ones
                // included, whereas Firestore's mapper considers only public fields.
                if (f.getName().equals(property) && !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    Object converted = convert(value, f.getGenericType(), property);
                    if (converted != null || !f.getType().isPrimitive()) {
                        f.setAccessible(true);
                        f.set(object, converted);
                    }
                    return;
                }
            }
        }
    }

    /** setZohoID -> zohoID, setID -> id: the names getters give in FirebaseFirestore.toStored. */
    private static String propertyName(String rest) {
        int i = 0;
        while (i < rest.length() && Character.isUpperCase(rest.charAt(i))) {
            i++;
        }
        return rest.substring(0, i).toLowerCase(Locale.US) + rest.substring(i);
    }

    private static Object convert(Object value, Type type, String property) {
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (raw.isArray()) {
            throw new RuntimeException("Property " + property + ": converting to Arrays is not supported, please use Lists instead");
        }
        if (value == null || raw == Object.class) {
            return value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (raw == int.class || raw == Integer.class) {
                // A value outside the 32-bit range wraps here through intValue, unlike Firestore,
                // which throws for it.
                return n.intValue();
            } else if (raw == long.class || raw == Long.class) {
                return n.longValue();
            } else if (raw == double.class || raw == Double.class) {
                return n.doubleValue();
            } else if (raw == float.class || raw == Float.class) {
                return n.floatValue();
            }
        } else if (value instanceof Boolean && (raw == boolean.class || raw == Boolean.class)) {
            return value;
        } else if (value instanceof String && raw == String.class) {
            return value;
        } else if (value instanceof List && Collection.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(convert(item, argument(type, 0), property));
            }
            return list;
        } else if (value instanceof Map && Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put((String) e.getKey(), convert(e.getValue(), argument(type, 1), property));
            }
            return map;
        } else if (value instanceof Map && !raw.isPrimitive() && !raw.isInterface()) {
            return toObject((Map<String, Object>) value, raw);
        }
        throw new RuntimeException("Property " + property + ": failed to convert value of type "
                + value.getClass().getName() + " to " + raw.getName());
    }

    private static Type argument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }
}
