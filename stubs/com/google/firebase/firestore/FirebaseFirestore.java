// Stand-in for the real Firebase Firestore entry point (firebase-firestore is not served): a small
// document store held in memory, loaded from and saved to the JSON file named by the system
// property stems.firestore ({"collection": {"docId": {"field": value, ...}}}) when it is set.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class FirebaseFirestore {
    /** All state of the store hangs off this field; setting it to null starts afresh. */
    private static FirebaseFirestore instance;

    /** Marks a field that a document does not hold. */
    static final Object MISSING = new Object();

    /** Collection path -> document id -> fields. Ids are kept in order, as Firestore returns them. */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new TreeMap<>();
    private final File file;

    private FirebaseFirestore(File file) {
        this.file = file;
        if (file == null || !file.exists()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> c = root.keys(); c.hasNext(); ) {
                String name = c.next();
                JSONObject docs = root.getJSONObject(name);
                TreeMap<String, Map<String, Object>> collection = new TreeMap<>();
                for (Iterator<String> d = docs.keys(); d.hasNext(); ) {
                    String id = d.next();
                    collection.put(id, (Map<String, Object>) fromJson(docs.getJSONObject(id)));
                }
                collections.put(name, collection);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the Firestore file " + file, e);
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            String path = System.getProperty("stems.firestore");
            instance = new FirebaseFirestore(path == null || path.isEmpty() ? null : new File(path));
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        String[] parts = split(path);
        if (parts.length % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection path: " + path);
        }
        return new CollectionReference(this, String.join("/", parts));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs the function under the store's lock, then commits its sets, as one write. */
    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        return write(() -> {
            Transaction transaction = new Transaction(batch());
            T result = function.apply(transaction);
            transaction.writes.commit();
            return result;
        });
    }

    /** Accepts "collection/id", with or without a leading slash. */
    public DocumentReference document(String path) {
        String[] parts = split(path);
        if (parts.length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document path, it needs an even number of segments: " + path);
        }
        String collection = String.join("/", Arrays.copyOf(parts, parts.length - 1));
        return new DocumentReference(this, collection, parts[parts.length - 1]);
    }

    private static String[] split(String path) {
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        String[] parts = trimmed.split("/", -1);
        for (String part : parts) {
            if (part.isEmpty()) {
                throw new IllegalArgumentException("Invalid path: " + path);
            }
        }
        return parts;
    }

    // ---- store access, used by the references ----

    /** A copy of one document, or null when it does not exist. */
    synchronized Map<String, Object> read(String collection, String id) {
        Map<String, Object> doc = collections.getOrDefault(collection, new TreeMap<>()).get(id);
        return doc == null ? null : (Map<String, Object>) copy(doc);
    }

    /** Copies of all documents of a collection, in id order. */
    synchronized List<DocumentSnapshot> readAll(String collection) {
        List<DocumentSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : collections.getOrDefault(collection, new TreeMap<>()).entrySet()) {
            list.add(new DocumentSnapshot(new DocumentReference(this, collection, e.getKey()),
                    (Map<String, Object>) copy(e.getValue())));
        }
        return list;
    }

    /** The live documents of a collection; callers hold the lock. */
    TreeMap<String, Map<String, Object>> docs(String collection) {
        return collections.computeIfAbsent(collection, k -> new TreeMap<>());
    }

    /** Runs a change under the lock, saves the file, and returns a task with its outcome. */
    synchronized <T> Task<T> write(Callable<T> change) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        try {
            T result = change.call();
            save();
            source.setResult(result);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private void save() throws Exception {
        if (file == null) {
            return;
        }
        JSONObject root = new JSONObject();
        for (Map.Entry<String, TreeMap<String, Map<String, Object>>> c : collections.entrySet()) {
            JSONObject docs = new JSONObject();
            for (Map.Entry<String, Map<String, Object>> d : c.getValue().entrySet()) {
                docs.put(d.getKey(), toJson(d.getValue()));
            }
            root.put(c.getKey(), docs);
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.write(file.toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
    }

    // ---- values ----

    private static Object fromJson(Object value) throws Exception {
        if (value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> k = json.keys(); k.hasNext(); ) {
                String key = k.next();
                map.put(key, fromJson(json.get(key)));
            }
            return map;
        } else if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                list.add(fromJson(json.get(i)));
            }
            return list;
        } else if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    private static Object toJson(Object value) throws Exception {
        if (value == null) {
            return JSONObject.NULL;
        } else if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> e : new TreeMap<>((Map<String, Object>) value).entrySet()) {
                json.put(e.getKey(), toJson(e.getValue()));
            }
            return json;
        } else if (value instanceof List) {
            JSONArray json = new JSONArray();
            for (Object item : (List<?>) value) {
                json.put(toJson(item));
            }
            return json;
        }
        return value;
    }

    /** A deep copy, with maps as HashMap and lists as ArrayList. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put((String) e.getKey(), copy(e.getValue()));
            }
            return map;
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }

    /**
     * Turns a value the app hands in into what the store keeps: whole numbers as Long, other
     * numbers as Double, maps and collections copied, and any other object as a map of its bean
     * properties (public getX()/isX() getters), as Firestore's mapper does.
     */
    static Object toStored(Object value, int depth) {
        if (depth > 500) {
            throw new IllegalArgumentException("Exceeded maximum depth of 500, which likely indicates there's an object cycle");
        }
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        } else if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), toStored(e.getValue(), depth + 1));
            }
            return map;
        } else if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toStored(item, depth + 1));
            }
            return list;
        } else if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing arrays is not supported, use Lists instead");
        }
        Method[] methods = value.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        Map<String, Object> map = new HashMap<>();
        for (Method m : methods) {
            String name = propertyName(m);
            if (name == null) {
                continue;
            }
            try {
                m.setAccessible(true);
                map.put(name, toStored(m.invoke(value), depth + 1));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not read property " + name + " of " + value.getClass().getName(), e);
            }
        }
        return map;
    }

    /** The bean property a getter gives: getZohoID -> zohoID, getID -> id, getzRoleID -> zRoleID. */
    private static String propertyName(Method m) {
        if (m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class || m.isBridge() || m.isSynthetic()
                || Modifier.isStatic(m.getModifiers()) || m.getReturnType() == void.class) {
            return null;
        }
        String rest;
        if (m.getName().startsWith("get") && m.getName().length() > 3) {
            rest = m.getName().substring(3);
        } else if (m.getName().startsWith("is") && m.getName().length() > 2
                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            rest = m.getName().substring(2);
        } else {
            return null;
        }
        int i = 0;
        while (i < rest.length() && Character.isUpperCase(rest.charAt(i))) {
            i++;
        }
        return rest.substring(0, i).toLowerCase(Locale.US) + rest.substring(i);
    }

    /** The value at a dotted field path ("a.b.c" walks nested maps), or MISSING. */
    static Object lookup(Map<String, Object> data, String field) {
        Object current = data;
        for (String part : field.split("\\.", -1)) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(part)) {
                return MISSING;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        return current;
    }

    /** Sets the value at a dotted field path, making the nested maps on the way. */
    static void put(Map<String, Object> data, String field, Object value) {
        String[] parts = field.split("\\.", -1);
        Map<String, Object> current = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                current.put(parts[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(parts[parts.length - 1], value);
    }

    /** Firestore equality: numbers compare by value whatever their Java type. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Orders values as Firestore does across types: null, booleans, numbers, strings, then the rest. */
    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || rank(a) == 0) {
            return rank;
        } else if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        } else if (a instanceof Number) {
            if ((a instanceof Long || a instanceof Integer) && (b instanceof Long || b instanceof Integer)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static int rank(Object v) {
        if (v == null || v == MISSING) {
            return 0;
        }
        return v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }
}
