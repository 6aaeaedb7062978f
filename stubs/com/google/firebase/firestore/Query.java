// Stand-in for the real Firebase Firestore Query: equality filters (plain and dotted fields) and
// ordering, evaluated against the stand-in store when get() is called.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;
    private final List<Object[]> orders;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters, List<Object[]> orders) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
    }

    /** Matches documents that hold the field with an equal value (numbers equal across types). */
    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[] {field, FirebaseFirestore.toStored(value, 0)});
        return new Query(firestore, path, more, orders);
    }

    /** Sorts by the field; documents without it, or with null, come first when ascending. */
    public Query orderBy(String field, Direction direction) {
        List<Object[]> more = new ArrayList<>(orders);
        more.add(new Object[] {field, direction});
        return new Query(firestore, path, filters, more);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (DocumentSnapshot doc : firestore.readAll(path)) {
            boolean match = true;
            for (Object[] filter : filters) {
                Object value = FirebaseFirestore.lookup(doc.data, (String) filter[0]);
                match &= value != FirebaseFirestore.MISSING && FirebaseFirestore.same(value, filter[1]);
            }
            if (match) {
                result.add(doc);
            }
        }
        result.sort((a, b) -> {
            for (Object[] order : orders) {
                int c = FirebaseFirestore.compare(FirebaseFirestore.lookup(a.data, (String) order[0]),
                        FirebaseFirestore.lookup(b.data, (String) order[0]));
                if (c != 0) {
                    return order[1] == Direction.DESCENDING ? -c : c;
                }
            }
            return 0;
        });
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        source.setResult(new QuerySnapshot(result));
        return source.getTask();
    }
}
