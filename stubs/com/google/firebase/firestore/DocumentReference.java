// Stand-in for the real Firebase Firestore DocumentReference: reads, writes, updates and deletes
// one document of the stand-in store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** "collection/id", with no leading slash, so it can be handed back to document(). */
    public String getPath() {
        return collection + "/" + id;
    }

    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        source.setResult(new DocumentSnapshot(this, firestore.read(collection, id)));
        return source.getTask();
    }

    /** Replaces the whole document with the object (a map, or a POJO as its bean properties). */
    public Task<Void> set(Object data) {
        Object fields = FirebaseFirestore.toStored(data, 0);
        if (!(fields instanceof Map)) {
            throw new IllegalArgumentException("A document must be a map or an object, not " + data);
        }
        return firestore.write(() -> {
            firestore.docs(collection).put(id, (Map<String, Object>) fields);
            return null;
        });
    }

    /** Sets the given fields (dotted paths reach into maps); fails when the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("update() needs field and value pairs");
        }
        Object[] pairs = new Object[moreFieldsAndValues.length + 2];
        pairs[0] = field;
        pairs[1] = FirebaseFirestore.toStored(value, 0);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            pairs[i + 2] = (String) moreFieldsAndValues[i];
            pairs[i + 3] = FirebaseFirestore.toStored(moreFieldsAndValues[i + 1], 0);
        }
        return firestore.write(() -> {
            Map<String, Object> doc = firestore.docs(collection).get(id);
            if (doc == null) {
                throw new FirebaseException("NOT_FOUND: No document to update: " + getPath());
            }
            for (int i = 0; i < pairs.length; i += 2) {
                FirebaseFirestore.put(doc, (String) pairs[i], pairs[i + 1]);
            }
            return null;
        });
    }

    public Task<Void> delete() {
        return firestore.write(() -> {
            firestore.docs(collection).remove(id);
            return null;
        });
    }

    @Override
    public String toString() {
        return "DocumentReference(" + getPath() + ")";
    }
}
