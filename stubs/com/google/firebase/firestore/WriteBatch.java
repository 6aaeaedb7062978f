// Stand-in for the real Firebase Firestore WriteBatch: deletes and sets of the stand-in store that
// commit together, in one write.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<Runnable> changes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch delete(DocumentReference document) {
        changes.add(() -> firestore.docs(document.collection).remove(document.getId()));
        return this;
    }

    /** Replaces the whole document with the object (a map, or a POJO as its bean properties). */
    public WriteBatch set(DocumentReference document, Object data) {
        Object fields = FirebaseFirestore.toStored(data, 0);
        if (!(fields instanceof Map)) {
            throw new IllegalArgumentException("A document must be a map or an object, not " + data);
        }
        changes.add(() -> firestore.docs(document.collection).put(document.getId(), (Map<String, Object>) fields));
        return this;
    }

    public Task<Void> commit() {
        return firestore.write(() -> {
            changes.forEach(Runnable::run);
            return null;
        });
    }
}
