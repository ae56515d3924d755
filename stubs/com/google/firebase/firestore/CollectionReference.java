// Stand-in for the Firestore SDK (not served): a collection's documents held in memory. Every
// write gives each live listener of the collection a fresh result on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {
    final String path;
    final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    CollectionReference(String path) {
        super(null, new HashMap<>(), null, Direction.ASCENDING, Integer.MAX_VALUE);
        this.path = path;
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference doc = document(UUID.randomUUID().toString());
        write(doc.id, data, false);
        return Tasks.forResult(doc);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(this, id);
    }

    // Field values such as increments are applied to what the document holds before the write.
    void write(String id, Map<String, Object> data, boolean merge) {
        Map<String, Object> old = documents.get(id);
        Map<String, Object> doc = merge && old != null ? new HashMap<>(old) : new HashMap<>();
        for (Map.Entry<String, Object> field : data.entrySet()) {
            Object value = field.getValue();
            if (value instanceof FieldValue) value = ((FieldValue) value).applyTo(doc.get(field.getKey()));
            doc.put(field.getKey(), value);
        }
        documents.put(id, doc);
        for (Runnable listener : listeners) post(listener);
    }

    ListenerRegistration listen(Runnable deliver) {
        listeners.add(deliver);
        post(deliver);
        return () -> listeners.remove(deliver);
    }

    private void post(Runnable deliver) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(deliver)) deliver.run();
        });
    }
}
