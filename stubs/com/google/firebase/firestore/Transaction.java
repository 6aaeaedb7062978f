// Stand-in for the real Firebase Firestore Transaction: the reads and sets of one runTransaction,
// which runs whole under the stand-in store's lock, so that no other write comes between them.
package com.google.firebase.firestore;

public class Transaction {
    final WriteBatch writes;

    Transaction(WriteBatch writes) {
        this.writes = writes;
    }

    public interface Function<T> {
        T apply(Transaction transaction);
    }

    public DocumentSnapshot get(DocumentReference document) {
        return document.get().getResult();
    }

    /** Replaces the whole document with the object when the transaction commits. */
    public Transaction set(DocumentReference document, Object data) {
        writes.set(document, data);
        return this;
    }
}
