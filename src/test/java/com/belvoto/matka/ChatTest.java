package com.belvoto.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.belvoto.matka.Activity.AdminChatActivity;
import com.belvoto.matka.Activity.AdminChatListActivity;
import com.belvoto.matka.Activity.ChatActivity;
import com.belvoto.matka.server.ChatUtils;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final ChatUtils chat = ChatUtils.getInstance();
    private final String user = UUID.randomUUID().toString();

    @Before
    public void setUp() throws Exception {
        BackendServer.start(BackendServer.PORT);
        chat.init(RuntimeEnvironment.getApplication());
    }

    private ChatActivity openUserChat() {
        Screens.store("mobile", user);
        return Robolectric.buildActivity(ChatActivity.class).setup().get();
    }

    private AdminChatActivity openAdminChat(String userName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminChatActivity.class)
                .putExtra("userId", user).putExtra("userName", userName);
        return Robolectric.buildActivity(AdminChatActivity.class, intent).setup().get();
    }

    private static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.messageInput)).setText(text);
        screen.findViewById(R.id.send).performClick();
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        Screens.until(() -> list.getAdapter().getItemCount() > position);
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(ListView list, int position) throws InterruptedException {
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void userSendsAMessageThatShowsLiveAndNotifiesTheAdmin() throws Exception {
        ChatActivity screen = openUserChat();
        send(screen, "hello");
        View sent = row((RecyclerView) screen.findViewById(R.id.chatList), 0);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.sent).getVisibility());
        assertEquals("hello", text(sent, R.id.msgSent));
        assertFalse(text(sent, R.id.sentTime).isEmpty());
        assertEquals("", ((EditText) screen.findViewById(R.id.messageInput)).getText().toString());
        Screens.until(() -> BackendServer.notifications.contains(user + ": hello"));
        long dispatchers = volleyDispatchers();
        send(screen, "again");
        Screens.until(() -> BackendServer.notifications.contains(user + ": again"));
        assertEquals(dispatchers, volleyDispatchers());

        send(screen, "  ");
        Screens.until(() -> true);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.chatList)).getAdapter().getItemCount());
    }

    @Test
    public void adminListShowsTheNewestUserFirstAndOpensTheirChat() throws Exception {
        String older = UUID.randomUUID().toString();
        chat.sendMessage(older, "first");
        Thread.sleep(5);
        chat.sendMessage(user, "one");
        chat.sendMessage(user, "two");
        AdminChatListActivity screen = Robolectric.buildActivity(AdminChatListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.userList);
        assertEquals(older, text(row(list, 1), R.id.userName));
        View newest = row(list, 0);
        assertEquals(user, text(newest, R.id.userName));
        assertEquals("two", text(newest, R.id.lastMessage));
        assertEquals("2", text(newest, R.id.unreadCount));

        int rows = list.getAdapter().getCount();
        shadowOf(screen).clickMenuItem(1);
        Screens.until(() -> true);
        assertEquals(rows, list.getAdapter().getCount());

        list.performItemClick(newest, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AdminChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(user, opened.getStringExtra("userId"));
        assertEquals(user, opened.getStringExtra("userName"));
    }

    @Test
    public void adminOpensAChatClearsItsCountAndReplies() throws Exception {
        ChatActivity userScreen = openUserChat();
        send(userScreen, "hi");
        AdminChatActivity screen = openAdminChat("Ravi");
        assertEquals("Ravi", screen.getTitle().toString());
        ListView messages = screen.findViewById(R.id.messageList);
        assertEquals("hi", text(row(messages, 0), R.id.receivedText));

        send(screen, "hello back");
        View reply = row(messages, 1);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.sentLayout).getVisibility());
        assertEquals("hello back", text(reply, R.id.sentText));
        View received = row((RecyclerView) userScreen.findViewById(R.id.chatList), 1);
        assertEquals(View.VISIBLE, received.findViewById(R.id.received).getVisibility());
        assertEquals("hello back", text(received, R.id.msgReceived));

        ListView users = Robolectric.buildActivity(AdminChatListActivity.class).setup().get().findViewById(R.id.userList);
        View userRow = row(users, 0);
        assertEquals("Admin: hello back", text(userRow, R.id.lastMessage));
        assertEquals("0", text(userRow, R.id.unreadCount));
    }

    @Test
    public void imageMessagesLoadAndOpenFullScreen() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/photo.png", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        images.start();
        String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/photo.png";
        try {
            chat.sendImageMessage(user, url);
            chat.sendAdminMessage(user, url, "image");
            RecyclerView userList = openUserChat().findViewById(R.id.chatList);
            ImageView sent = row(userList, 0).findViewById(R.id.sentImage);
            assertEquals(View.VISIBLE, row(userList, 1).findViewById(R.id.receivedImage).getVisibility());
            Screens.until(() -> sent.getDrawable() != null);
            sent.performClick();
            closesFullScreen();

            ListView adminList = openAdminChat(user).findViewById(R.id.messageList);
            assertEquals(View.VISIBLE, row(adminList, 1).findViewById(R.id.sentImage).getVisibility());
            row(adminList, 0).findViewById(R.id.receivedImage).performClick();
            closesFullScreen();
        } finally {
            images.stop(0);
        }
    }

    private static void closesFullScreen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.photoView));
        dialog.findViewById(R.id.closeBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void allChatsComeNewestFirstWithReadableTimes() throws Exception {
        chat.sendMessage(user, "question");
        Thread.sleep(5);
        chat.sendAdminMessage(user, "answer");
        List<DocumentSnapshot> all = new ArrayList<>();
        chat.getAllChatsQuery().addSnapshotListener((snapshots, e) -> all.addAll(snapshots.getDocuments()));
        Screens.until(() -> !all.isEmpty());
        assertEquals("answer", all.get(0).getString("message"));
        assertEquals("admin", all.get(0).getString("sender"));
        assertTrue(all.size() <= 200);
        assertTrue(ChatUtils.formatTimestamp(all.get(0).getTimestamp("timestamp")).matches("\\d\\d:\\d\\d [AP]M \\d\\d/\\d\\d/\\d\\d"));
        assertEquals("", ChatUtils.formatTimestamp(null));
    }

    @Test
    public void openingTheChatOfAUserWithNoDocumentShowsTheFailure() throws Exception {
        openAdminChat(user);
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Reset unread fail: NOT_FOUND"));
    }

    @Test
    public void adminListStopsUpdatingAfterOnStop() throws Exception {
        ActivityController<AdminChatListActivity> controller = Robolectric.buildActivity(AdminChatListActivity.class).setup();
        chat.sendMessage(user, "seen");
        ListView list = controller.get().findViewById(R.id.userList);
        assertEquals(user, text(row(list, 0), R.id.userName));
        controller.pause().stop();
        chat.sendMessage(UUID.randomUUID().toString(), "unseen");
        Screens.until(() -> true);
        assertEquals(user, text(row(list, 0), R.id.userName));
    }

    @Test
    public void aUserRowFallsBackToTheMobileAndABlankPreview() throws Exception {
        chat.getUsersRef().document(user).set(Map.of("mobile", user, "lastTimestamp", Timestamp.now()), SetOptions.merge());
        ListView list = Robolectric.buildActivity(AdminChatListActivity.class).setup().get().findViewById(R.id.userList);
        View quiet = row(list, 0);
        assertEquals(user, text(quiet, R.id.userName));
        assertEquals("", text(quiet, R.id.lastMessage));
        assertEquals("0", text(quiet, R.id.unreadCount));
    }
}
