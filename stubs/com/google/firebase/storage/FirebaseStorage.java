// Stand-in for the real Firebase Storage entry point (firebase-storage is not served): files kept
// under a local folder, the system property stems.storage if set, else "firebase-storage" in the
// app's files dir.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    /** All state of the stand-in hangs off this field; setting it to null starts afresh. */
    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("stems.storage");
            instance = new FirebaseStorage(dir != null && !dir.isEmpty() ? new File(dir)
                    : new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage"));
        }
        return instance;
    }

    /** The file at the path ("profile_pics/abc", a leading slash is allowed) under the root folder. */
    public StorageReference getReference(String path) {
        if (path == null || path.replaceAll("^/+", "").isEmpty()) {
            throw new IllegalArgumentException("location must not be null or empty");
        }
        String trimmed = path.replaceAll("^/+", "");
        return new StorageReference(trimmed, new File(root, trimmed));
    }
}
