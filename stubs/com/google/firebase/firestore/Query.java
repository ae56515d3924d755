// Stand-in for the Firestore SDK (not served): a query over an in-memory collection. Ordering by a
// field leaves out the documents that lack it, as the service does.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Each orderBy call here replaces the earlier order, unlike Firestore, which adds it as a further
 * sort key; values of mixed types under the ordered field fail to compare here, while Firestore
 * orders them by type.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private final CollectionReference collection;
    private final Map<String, Object> filters;
    private final String orderField;
    private final Direction direction;
    private final int limit;

    Query(CollectionReference collection, Map<String, Object> filters, String orderField, Direction direction, int limit) {
        this.collection = collection != null ? collection : (CollectionReference) this;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> narrower = new HashMap<>(filters);
        narrower.put(field, value);
        return new Query(collection, narrower, orderField, direction, limit);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(collection, filters, field, direction, limit);
    }

    public Query limit(long limit) {
        return new Query(collection, filters, orderField, direction, (int) limit);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return collection.listen(() -> listener.onEvent(result(), null));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private QuerySnapshot result() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : collection.documents.entrySet()) {
            Map<String, Object> data = doc.getValue();
            boolean matches = orderField == null || data.get(orderField) != null;
            for (Map.Entry<String, Object> filter : filters.entrySet())
                matches &= Objects.equals(data.get(filter.getKey()), filter.getValue());
            if (matches) docs.add(new DocumentSnapshot(doc.getKey(), data));
        }
        if (orderField != null) {
            Comparator<DocumentSnapshot> order = (a, b) -> ((Comparable) a.data.get(orderField)).compareTo(b.data.get(orderField));
            docs.sort(direction == Direction.DESCENDING ? order.reversed() : order);
        }
        return new QuerySnapshot(docs.subList(0, Math.min(limit, docs.size())));
    }
}
