// Stand-in for the Firestore SDK and its cloud database, which are not served: one in-memory
// database in this process, with only the members the app calls.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public synchronized CollectionReference collection(String path) {
        return collections.computeIfAbsent(path, CollectionReference::new);
    }
}
