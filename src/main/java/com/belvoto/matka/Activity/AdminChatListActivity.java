/*
 * Shows the admin a live list of chat users read from a Firestore query and opens a chat screen
 * for the tapped user. onCreate builds the query and the click handler, onStart attaches a
 * snapshot listener and onStop removes it, so the list updates only while the screen is visible.
 * Each snapshot rebuilds the shared userList from scratch and installs a fresh adapter over it,
 * which keeps list positions equal to userList indices. The Refresh menu item replaces the
 * listener with a new one on the same query.
 */
package com.belvoto.matka.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvoto.matka.R;
import com.belvoto.matka.server.ChatUtils;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdminChatListActivity extends AppCompatActivity {

    private ListView listView;
    /**
     * Rows as string maps keyed userId, userName, lastMessage and unreadCount; the adapter shows
     * the last three and the click handler passes on the first two.
     */
    private ArrayList<Map<String, String>> userList;
    private ChatUtils chatUtils;
    /**
     * Current snapshot registration, set to null by onStop so a later onDestroy finds nothing to
     * remove.
     */
    private ListenerRegistration listener;
    private Query query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_chat_list);

        listView = findViewById(R.id.userList);
        userList = new ArrayList<>();
        chatUtils = ChatUtils.getInstance();

        // Get the users query
        query = chatUtils.getUsersQuery();

        // Set item click listener
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes userList directly because updateList backs the adapter with
            // this same list.
            Map<String, String> user = userList.get(position);
            Intent intent = new Intent(this, AdminChatActivity.class);
            intent.putExtra("userId", user.get("userId"));
            intent.putExtra("userName", user.get("userName"));
            startActivity(intent);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        listenForUsers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listener != null) {
            listener.remove();
            listener = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, "Refresh")
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The old registration is removed before listenForUsers overwrites the field; without this the
     * old listener would keep firing alongside the new one.
     */
    private void refresh() {
        if (listener != null) {
            listener.remove();
        }
        listenForUsers();
        Toast.makeText(this, "Refreshing...", Toast.LENGTH_SHORT).show();
    }

    private void listenForUsers() {
        listener = query.addSnapshotListener((snapshots, e) -> {
            if (e != null) {
                Toast.makeText(this, "Firestore: " + e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }

            if (snapshots == null) return;

            // Each snapshot carries the full query result, so the list is rebuilt rather than
            // patched.
            userList.clear();

            for (DocumentSnapshot doc : snapshots.getDocuments()) {
                // Get userId from 'mobile' field, falling back to the document id
                String mobile = doc.getString("mobile");
                // For example, a document with id 9876, no mobile, no name, lastMessage hi,
                // lastSender admin and no unreadCount becomes the row userId 9876, userName 9876,
                // lastMessage Admin: hi, unreadCount 0.
                if (mobile == null) mobile = doc.getId();

                String name = doc.getString("name");
                String lastMessage = doc.getString("lastMessage");
                String lastSender = doc.getString("lastSender");
                Long unreadCount = doc.getLong("unreadCount");
                if (unreadCount == null) unreadCount = 0L;

                // Format display
                String displayName = name != null ? name : mobile;

                // If lastSender is 'admin', prefix with "Admin: "
                String displayMessage = lastMessage != null ? lastMessage : "";
                // An empty message gets no prefix, so a missing lastMessage shows as a blank line
                // rather than a bare Admin: label.
                if ("admin".equals(lastSender) && !displayMessage.isEmpty()) {
                    displayMessage = "Admin: " + displayMessage;
                }

                Map<String, String> u = new HashMap<>();
                u.put("userId", mobile);
                u.put("userName", displayName);
                u.put("lastMessage", displayMessage);
                u.put("unreadCount", String.valueOf(unreadCount));
                userList.add(u);
            }

            updateList();
        });
    }

    /**
     * A new adapter is built on every snapshot instead of notifying the old one; from and to pair
     * each map key with a view id in chat_user_item by index.
     */
    private void updateList() {
        String[] from = {"userName", "lastMessage", "unreadCount"};
        int[] to = {R.id.userName, R.id.lastMessage, R.id.unreadCount};

        SimpleAdapter adapter = new SimpleAdapter(
                this,
                userList,
                R.layout.chat_user_item,
                from,
                to
        );

        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers destruction without a prior onStop; after onStop the field is already null and
        // this does nothing.
        if (listener != null) {
            listener.remove();
        }
    }
}
