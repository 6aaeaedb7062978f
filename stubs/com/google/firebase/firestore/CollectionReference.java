// Stand-in for the real Firebase Firestore CollectionReference: a query over the whole
// collection that can also add documents under generated ids.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;

public class CollectionReference extends Query {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new ArrayList<>(), new ArrayList<>());
    }

    /** Stores the object (a map, or a POJO as its bean properties) under a new 20-character id. */
    public Task<DocumentReference> add(Object data) {
        Object fields = FirebaseFirestore.toStored(data, 0);
        if (!(fields instanceof Map)) {
            throw new IllegalArgumentException("A document must be a map or an object, not " + data);
        }
        DocumentReference ref = document();
        return firestore.write(() -> {
            firestore.docs(path).put(ref.getId(), (Map<String, Object>) fields);
            return ref;
        });
    }

    /** A reference to a new document under a new 20-character id; nothing is stored yet. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return new DocumentReference(firestore, path, id.toString());
    }
}
