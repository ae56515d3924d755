// Stand-in for the Firestore SDK (not served): a number added to the stored one (a missing one
// counts 0).
package com.google.firebase.firestore;

public class FieldValue {
    private final long delta;

    private FieldValue(long delta) {
        this.delta = delta;
    }

    public static FieldValue increment(long delta) {
        return new FieldValue(delta);
    }

    Object applyTo(Object current) {
        return (current instanceof Number ? ((Number) current).longValue() : 0L) + delta;
    }
}
