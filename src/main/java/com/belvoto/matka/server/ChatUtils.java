/*
 * Writes and queries chat messages in Firestore through a process-wide singleton that holds
 * references to a "chats" collection and a "users" collection. Each send adds one message document
 * to chats and merges a summary (last message, sender, timestamp) into the user's document keyed
 * by userId. User-side sends also increment an unread counter and post a notification request over
 * HTTP. Failure toasts and the notification only happen once init has supplied a Context, so init
 * should run before sending. Query methods return unexecuted queries for callers to fetch or
 * listen to.
 */
package com.belvoto.matka.server;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belvoto.matka.Utils.constant;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.SetOptions;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Central utility class for all Firestore chat operations.
 */
public class ChatUtils {

    /**
     * Created lazily on first getInstance; synchronized there so concurrent first calls still
     * produce one instance.
     */
    private static ChatUtils instance;
    private final FirebaseFirestore db;
    private final CollectionReference chatsRef;
    private final CollectionReference usersRef;
    /**
     * Null until init is called; while null, failure toasts and the admin notification are
     * silently skipped.
     */
    private Context context;
    /**
     * Built on the first notifyAdmin call and reused for every later request.
     */
    private RequestQueue requestQueue;

    private ChatUtils() {
        db       = FirebaseFirestore.getInstance();
        chatsRef = db.collection("chats");
        usersRef = db.collection("users");
    }

    public static synchronized ChatUtils getInstance() {
        if (instance == null) instance = new ChatUtils();
        return instance;
    }

    public void init(Context ctx) {
        this.context = ctx;
    }

    public CollectionReference getChatsRef() { return chatsRef; }
    public CollectionReference getUsersRef() { return usersRef; }

    /**
     * Combines an equality filter on userId with ordering on timestamp, which Firestore serves
     * only with a composite index on those two fields.
     */
    public Query getUserChatsQuery(String userId) {
        return chatsRef
                .whereEqualTo("userId", userId)
                .orderBy("timestamp", Query.Direction.ASCENDING);
    }

    public Query getUsersQuery() {
        return usersRef.orderBy("lastTimestamp", Query.Direction.DESCENDING);
    }

    public void sendMessage(String userId, String message) {
        sendMessage(userId, message, "text");
    }

    public void sendImageMessage(String userId, String imageUrl) {
        sendMessage(userId, imageUrl, "image");
    }

    /**
     * The chat add, the user merge and the notification are started independently and not awaited,
     * so one can succeed while another fails. The single "now" value is written to both documents
     * so they carry the same timestamp.
     */
    public void sendMessage(String userId, String message, String type) {
        com.google.firebase.Timestamp now = com.google.firebase.Timestamp.now();
        Map<String, Object> chat = new HashMap<>();
        chat.put("userId",       userId);
        chat.put("message",      message);
        chat.put("sender",       "user");
        chat.put("type",         type);
        // User messages start unseen by the admin; admin messages are written with true.
        chat.put("adminSeen",    false);
        chat.put("timestamp",    now);

        chatsRef.add(chat)
            .addOnFailureListener(e -> {
                if (context != null)
                    Toast.makeText(context, "Chat write fail: " + e.getMessage(), Toast.LENGTH_LONG).show();
            });

        Map<String, Object> userUpdate = new HashMap<>();
        userUpdate.put("mobile",        userId);
        userUpdate.put("lastMessage",   message);
        userUpdate.put("lastSender",    "user");
        userUpdate.put("lastTimestamp", now);
        // The increment is applied by the server, so concurrent sends each count; if the user
        // document is missing, the merge creates it with a count of 1.
        userUpdate.put("unreadCount",   FieldValue.increment(1));

        // Merge keeps any other fields already on the user document instead of replacing it.
        usersRef.document(userId).set(userUpdate, SetOptions.merge())
            .addOnFailureListener(e -> {
                if (context != null)
                    Toast.makeText(context, "User doc fail: " + e.getMessage(), Toast.LENGTH_LONG).show();
            });

        notifyAdmin(userId, message);
    }

    private void notifyAdmin(String userId, String message) {
        // A request queue cannot be built without a Context, so the call does nothing.
        if (context == null) return;
        final String url = constant.prefix + "notify_admin.php";
        // The response and error callbacks are empty, so the outcome of the request is never
        // reported.
        StringRequest req = new StringRequest(Request.Method.POST, url,
                response -> { },
                error -> { }) {
            @Override protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("userId",  userId);
                p.put("message", message);
                return p;
            }
        };
        // Using the application context keeps the queue from holding on to a shorter-lived
        // Context.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(req);
    }

    public void sendAdminMessage(String userId, String message) {
        sendAdminMessage(userId, message, "text");
    }

    public void sendAdminMessage(String userId, String message, String type) {
        com.google.firebase.Timestamp now = com.google.firebase.Timestamp.now();
        Map<String, Object> chat = new HashMap<>();
        chat.put("userId",    userId);
        chat.put("message",   message);
        chat.put("sender",    "admin");
        chat.put("type",      type);
        chat.put("adminSeen", true);
        chat.put("timestamp", now);

        chatsRef.add(chat)
            .addOnFailureListener(e -> {
                if (context != null)
                    Toast.makeText(context, "Admin chat fail: " + e.getMessage(), Toast.LENGTH_LONG).show();
            });

        // mobile and unreadCount are left out, so an admin reply merges without touching the
        // user's unread counter.
        Map<String, Object> userUpdate = new HashMap<>();
        userUpdate.put("lastMessage",   message);
        userUpdate.put("lastSender",    "admin");
        userUpdate.put("lastTimestamp", now);

        usersRef.document(userId).set(userUpdate, SetOptions.merge())
            .addOnFailureListener(e -> {
                if (context != null)
                    Toast.makeText(context, "Admin user doc fail: " + e.getMessage(), Toast.LENGTH_LONG).show();
            });
    }

    public void resetUnreadCount(String userId) {
        // Unlike set with merge, update fails when the user document does not exist; that failure
        // only shows as a toast.
        usersRef.document(userId).update("unreadCount", 0)
            .addOnFailureListener(e -> {
                if (context != null)
                    Toast.makeText(context, "Reset unread fail: " + e.getMessage(), Toast.LENGTH_LONG).show();
            });
    }

    public Query getAllChatsQuery() {
        // Returns at most the 200 newest messages across all users.
        return chatsRef.orderBy("timestamp", Query.Direction.DESCENDING).limit(200);
    }

    public static String formatTimestamp(com.google.firebase.Timestamp timestamp) {
        // A missing timestamp formats as an empty string rather than failing.
        if (timestamp == null) return "";
        java.util.Date date = timestamp.toDate();
        // Produces a 12-hour time with an AM/PM marker, then day/month/two-digit year, so 15:07
        // prints as "03:07 PM" followed by the date. A new formatter per call means no
        // SimpleDateFormat state is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a dd/MM/yy", Locale.US);
        return sdf.format(date);
    }
}
