// Stand-in for the Firestore SDK (not served): one document of an in-memory collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

/**
 * Returned tasks are already complete here, unlike Firestore, whose write tasks finish only once
 * the server confirms the write.
 */
public class DocumentReference {
    private final CollectionReference collection;
    final String id;

    DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        collection.write(id, data, options.merge);
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value) {
        if (!collection.documents.containsKey(id))
            return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + collection.path + "/" + id));
        collection.write(id, Collections.singletonMap(field, value), true);
        return Tasks.forResult(null);
    }
}
