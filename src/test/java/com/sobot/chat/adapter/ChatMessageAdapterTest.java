/*
 * Opens SobotChatActivity with a JSON message list in its messages extra and exercises the
 * ChatMessageAdapter that its sobot_lv_message ListView holds. Rows are bound by calling getView
 * with no recycled view, and views inside them are found by resource name through ResourceUtils.
 * Tests click those views and check what reaches the activity: the adapter's mDataList, dialogs,
 * popups, toasts, started intents, the clipboard and the MediaPlayerTools playback state. Some
 * tests also call addMessage, prependMessages and updateSendSuccess directly to see how reminds
 * replace each other and how failed sends are shown.
 */
package com.sobot.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.activity.WebViewActivity;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.utils.MediaPlayerTools;
import com.sobot.chat.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageAdapterTest {
    // robot text (suggestions, read more), own text, service picture, own picture failed, own voice failed,
    // robot voice, queue remind, consulting card, evaluate
    private static final String CHAT = "[{\"senderType\":\"1\",\"senderName\":\"Robot\",\"answer\":{\"msgType\":\"4\","
            + "\"msg\":\"Hello\",\"richpricurl\":\"pics/rich.png\",\"richmoreurl\":\"example.com/faq\"},\"sugguestions\":[\"Pay\",\"Password\"]},"
            + "{\"id\":\"m1\",\"senderType\":\"0\",\"answer\":{\"msgType\":\"0\",\"msg\":\"I can't log in\"}},"
            + "{\"senderType\":\"2\",\"answer\":{\"msgType\":\"1\",\"msg\":\"pics/a.png\"}},"
            + "{\"id\":\"m3\",\"senderType\":\"0\",\"mysendMessageState\":0,\"answer\":{\"msgType\":\"1\",\"msg\":\"pics/b.png\"}},"
            + "{\"id\":\"m4\",\"senderType\":\"8\",\"sendSuccessState\":0,\"answer\":{\"msgType\":\"2\",\"msg\":\"v/m4.amr\",\"duration\":\"00:03\"}},"
            + "{\"senderType\":\"1\",\"answer\":{\"msgType\":\"2\",\"msg\":\"v/r5.amr\",\"duration\":\"00:05\"}},"
            + "{\"senderType\":\"7\",\"action\":\"action_remind_info_paidui\",\"answer\":{\"msg\":\"Number 3 in the queue\",\"remindType\":3}},"
            + "{\"senderType\":\"13\",\"t\":\"60 gems\",\"url\":\"example.com/gems\"},"
            + "{\"senderType\":\"2\"}]";

    private SobotChatActivity activity;
    private ListView listView;
    private ChatMessageAdapter adapter;

    private void open(String messages) {
        Intent intent = new Intent().putExtra("messages", messages);
        // setup() takes the activity through create, start and resume, so the list already has its
        // adapter when it is read below.
        activity = Robolectric.buildActivity(SobotChatActivity.class, intent).setup().get();
        listView = (ListView) activity.findViewById(id("sobot_lv_message"));
        adapter = (ChatMessageAdapter) listView.getAdapter();
    }

    private int id(String name) {
        // Ids are resolved by name at runtime, so a view renamed in the layout makes find() return
        // null and the test fail with a NullPointerException.
        return ResourceUtils.getIdByName(activity, "id", name);
    }

    private View row(int position) {
        // Passing null as convertView inflates and binds a fresh row on each call, so calling
        // row() again after an action shows the updated message rather than an older view.
        return adapter.getView(position, null, listView);
    }

    private View find(View row, String name) {
        return row.findViewById(id(name));
    }

    private ZhiChiMessageBase message(int position) {
        // mDataList is read directly, so tests see every message the adapter holds, including ones
        // appended by sends.
        return (ZhiChiMessageBase) adapter.mDataList.get(position);
    }

    private void confirmResend() {
        // Takes the newest dialog Robolectric recorded, requires it to be open, clicks its
        // positive button and requires that click to close it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id("sobot_positiveButton")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rendersEachRowKindFromTheChatScreen() {
        open(CHAT);
        int[] types = new int[adapter.getCount()];
        for (int i = 0; i < types.length; i++) types[i] = adapter.getItemViewType(i);
        // Received text, picture and voice (positions 0, 2 and 5) all get type 12, while own text,
        // picture and voice get 0, 5 and 8; the queue remind is 7, the consulting card 13 and the
        // evaluate row 210.
        assertEquals("[12, 0, 12, 5, 8, 12, 7, 13, 210]", java.util.Arrays.toString(types));

        View robot = row(0);
        assertEquals("Hello", ((TextView) find(robot, "sobot_msg")).getText().toString());
        assertEquals(View.VISIBLE, find(robot, "sobot_rendAllText").getVisibility());
        assertEquals(View.VISIBLE, find(robot, "sobot_bigPicImage").getVisibility());
        LinearLayout suggestions = (LinearLayout) find(robot, "sobot_answersList");
        // Suggestions are numbered from 1 with a 、 separator, so the second child reads
        // 2、Password.
        assertEquals("2、Password", ((TextView) suggestions.getChildAt(1)).getText().toString());
        // The first row shows its time stamp, while the own row right after it hides it.
        assertEquals(View.VISIBLE, find(robot, "sobot_reminde_time_Text").getVisibility());

        View own = row(1);
        assertEquals("I can't log in", ((TextView) find(own, "sobot_msg")).getText().toString());
        // An own text with no failed send state keeps its status icon hidden.
        assertEquals(View.GONE, find(own, "sobot_msgStatus").getVisibility());
        assertEquals(View.GONE, find(own, "sobot_reminde_time_Text").getVisibility());
        assertEquals(View.VISIBLE, find(row(2), "sobot_simple_picture").getVisibility());
        // mysendMessageState 0 on the own picture makes its send status visible; the own voice
        // below does the same with sendSuccessState 0.
        assertEquals(View.VISIBLE, find(row(3), "sobot_pic_send_status").getVisibility());
        View voice = row(4);
        assertEquals("00:03", ((TextView) find(voice, "sobot_voiceTimeLong")).getText().toString());
        assertEquals(View.VISIBLE, find(voice, "sobot_voiceStatus").getVisibility());
        assertEquals(View.VISIBLE, find(row(5), "sobot_ll_voice_layout").getVisibility());
        TextView queue = (TextView) find(row(6), "sobot_center_Remind_note2");
        assertEquals(View.VISIBLE, queue.getVisibility());
        // Only the start is compared, since the bound text may carry more after the remind's msg.
        assertTrue(queue.getText().toString().startsWith("Number 3 in the queue"));
        assertEquals("60 gems", ((TextView) find(row(7), "sobot_title")).getText().toString());
        // The evaluate row shows a fixed Chinese hint, not text taken from its message.
        assertEquals("评价", ((TextView) find(row(8), "sobot_hint_evaluate")).getText().toString());
        // the list itself lays out its rows
        assertTrue(listView.getChildCount() > 0);
    }

    @Test
    public void actionsReachTheChatScreen() {
        open(CHAT);
        // copy on long press
        find(listView.getChildAt(1), "sobot_msg").performLongClick();
        // The long press opens a popup window; clicking its copy entry puts the row's text on the
        // clipboard.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id("sobot_tv_copy_txt")).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("I can't log in", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // send suggestion: the number of the suggestion is sent as an own message
        ((LinearLayout) find(row(0), "sobot_answersList")).getChildAt(1).performClick();
        // A suggestion click appends an own message (sender type 0) at the end of the list whose
        // text is the suggestion's number, so the second suggestion sends 2, not Password.
        assertEquals("2", message(adapter.getCount() - 1).getAnswer().getMsg());
        assertEquals("0", message(adapter.getCount() - 1).getSenderType());

        // send the consulted item's link
        find(row(7), "sobot_sendBtn").performClick();
        // The consulting card's send button appends its url as the new last message.
        assertEquals("example.com/gems", message(adapter.getCount() - 1).getAnswer().getMsg());

        // open link: read more opens the web view with a scheme added
        find(row(0), "sobot_rendAllText").performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://example.com/faq", link.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        assertEquals("http://example.com/faq",
                shadowOf((WebView) web.findViewById(id("sobot_mWebView"))).getLastLoadedUrl());

        // open picture
        find(row(2), "sobot_simple_picture").performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sobot.chat.activity.SobotPhotoActivity", photo.getComponent().getClassName());
        // The picture's msg travels under the extra key imageUrL.
        assertEquals("pics/a.png", photo.getStringExtra("imageUrL"));

        // resend picture and voice: confirm in the dialog, then the row shows sent
        find(row(3), "sobot_pic_send_status").performClick();
        confirmResend();
        // Confirming the picture resend sets mysendMessageState to 1, after which a freshly bound
        // row hides the status icon.
        assertEquals(1, message(3).getMysendMessageState());
        assertEquals(View.GONE, find(row(3), "sobot_pic_send_status").getVisibility());
        find(row(4), "sobot_voiceStatus").performClick();
        confirmResend();
        assertEquals(View.GONE, find(row(4), "sobot_voiceStatus").getVisibility());

        // play voice
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v/r5.amr"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The media info registered just above lets ShadowMediaPlayer play v/r5.amr: 5000 ms long,
        // prepared with no delay.
        View voiceRow = row(5);
        find(voiceRow, "sobot_ll_voice_layout").performClick();
        // Idling the main looper runs the pending preparation and start work, so playback has
        // begun before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaPlayerTools.isPlaying());
        // the playing row's icon shows the running voice animation
        Drawable icon = ((ImageView) find(voiceRow, "sobot_audio_picture")).getDrawable();
        assertTrue(icon instanceof AnimationDrawable && ((AnimationDrawable) icon).isRunning());
        // a second tap stops it, and the received voice's icon is back
        find(voiceRow, "sobot_ll_voice_layout").performClick();
        assertFalse(MediaPlayerTools.isPlaying());
        // The icon is compared by the drawable resource id the shadow recorded when it was
        // created.
        assertEquals(ResourceUtils.getIdByName(activity, "drawable", "sobot_pop_voice_receive_anime_3"),
                shadowOf(((ImageView) find(voiceRow, "sobot_audio_picture")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void evaluateOpensTheDialogOnTheLastRowOnly() {
        open(CHAT);
        // The last of the nine rows is the evaluate message, and only that row's evaluate area
        // opens the dialog.
        int last = adapter.getCount() - 1;
        find(row(last), "sobot_rl_evaluate").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled after the click, before isEvaluate is checked for 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, message(last).getIsEvaluate());

        // an older evaluate row only tells that it has expired
        open("[{\"senderType\":\"2\"},{\"senderType\":\"1\",\"answer\":{\"msgType\":\"0\",\"msg\":\"Hi\"}}]");
        // Here the evaluate message is at position 0 with a robot message after it, so its click
        // gives the expired toast.
        find(row(0), "sobot_rl_evaluate").performClick();
        assertEquals("消息已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remindsReplaceEarlierReminds() {
        open("[{\"senderType\":\"1\",\"answer\":{\"msgType\":\"0\",\"msg\":\"Hi\"},\"sugguestions\":[\"Pay\"]},"
                + "{\"senderType\":\"7\",\"action\":\"action_remind_info_post_msg\",\"answer\":{\"msg\":\"Leave a message\",\"remindType\":1}},"
                + "{\"senderType\":\"7\",\"action\":\"action_remind_info_paidui\",\"answer\":{\"msg\":\"Number 3\",\"remindType\":3}},"
                + "{\"senderType\":\"7\",\"action\":\"action_remind_info_paidui\",\"answer\":{\"msg\":\"Number 2\",\"remindType\":3}}]");
        // the newer queue remind replaced the older one and the leave-message remind
        assertEquals(2, adapter.getCount());
        // Of four messages (greeting, leave-message remind and two queue reminds), only the
        // greeting and the newest queue remind, Number 2, are left at positions 0 and 1.
        assertEquals("Number 2", message(1).getAnswer().getMsg());

        // The connected remind takes the queue remind's place rather than being appended, so the
        // count stays 2 and row 1 now binds the note3 view.
        adapter.addMessage(connectedRemind());
        assertEquals(2, adapter.getCount());
        assertEquals(View.VISIBLE, find(row(1), "sobot_center_Remind_note3").getVisibility());
        // earlier suggestions become history and can no longer be sent
        View suggestion = ((LinearLayout) find(row(0), "sobot_answersList")).getChildAt(0);
        assertFalse(suggestion.hasOnClickListeners());
    }

    /** The remind that a service's connection brings; it replaces the queue and leave-message reminds. */
    private static ZhiChiMessageBase connectedRemind() {
        ZhiChiMessageBase connected = new ZhiChiMessageBase();
        connected.setSenderType("7");
        connected.setAction("action_remind_connt_success");
        connected.setAnswer(com.sobot.chat.api.parser.JsonParser.parseReplyAnswer("{\"msg\":\"Connected\",\"remindType\":4}"));
        return connected;
    }

    @Test
    public void adjacentRemindsFromTheHistoryAreAllReplaced() throws Exception {
        open("[{\"senderType\":\"1\",\"answer\":{\"msgType\":\"0\",\"msg\":\"Hi\"}}]");
        // prependMessages puts the history in front, giving the order Number 3, Number 2, Hi
        // before the connected remind is added.
        adapter.prependMessages(com.sobot.chat.api.parser.JsonParser.parseMessages(
                "[{\"senderType\":\"7\",\"action\":\"action_remind_info_paidui\",\"answer\":{\"msg\":\"Number 3\",\"remindType\":3}},"
                + "{\"senderType\":\"7\",\"action\":\"action_remind_info_paidui\",\"answer\":{\"msg\":\"Number 2\",\"remindType\":3}}]"));
        adapter.addMessage(connectedRemind());
        // both queue reminds are gone: the greeting and the connected remind remain
        assertEquals(2, adapter.getCount());
        // With both reminds removed, Hi moves to position 0 and the connected remind is the only
        // other message.
        assertEquals("Hi", message(0).getAnswer().getMsg());
    }

    @Test
    public void aBubbleRemindAndAVoiceWithoutTextBindAfterTheFirstRow() {
        open("[{\"senderType\":\"1\",\"answer\":{\"msgType\":\"0\",\"msg\":\"Hi\"}},"
                + "{\"senderType\":\"7\",\"answer\":{\"msg\":\"Service joined\",\"remindType\":6}},"
                + "{\"senderType\":\"0\",\"answer\":{\"msgType\":\"2\",\"duration\":\"00:02\"}}]");
        // A remindType 6 remind binds its text into the note6 view.
        assertEquals("Service joined", ((TextView) find(row(1), "sobot_center_Remind_note6")).getText().toString());
        // The own voice message has no msg, yet its row still binds the duration.
        assertEquals("00:02", ((TextView) find(row(2), "sobot_voiceTimeLong")).getText().toString());
    }

    @Test
    public void unknownMessageTypesShowAsPlainText() {
        open("[{\"senderType\":\"99\",\"answer\":{\"msgType\":\"0\",\"msg\":\"odd sender\"}},"
                + "{\"senderType\":\"0\",\"answer\":{\"msgType\":\"9\",\"msg\":\"odd type\"}}]");
        // Sender type 99 and message type 9 are both unknown and fall back to view type 0, the own
        // text row.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals("odd type", ((TextView) find(row(1), "sobot_msg")).getText().toString());
    }

    @Test
    public void failedTextIsShownForResend() {
        open("[{\"id\":\"m1\",\"senderType\":\"0\",\"answer\":{\"msgType\":\"0\",\"msg\":\"Hello?\"}}]");
        // updateSendSuccess finds the message by id m1 and sets state 0, a failed send: the row
        // then shows the resend icon and hides the progress bar.
        adapter.updateSendSuccess("m1", 0);
        View own = row(0);
        assertEquals(View.VISIBLE, find(own, "sobot_msgStatus").getVisibility());
        assertEquals(View.GONE, find(own, "sobot_msgProgressBar").getVisibility());

        find(own, "sobot_msgStatus").performClick();
        confirmResend();
        // Confirming the resend sets sendSuccessState to 1 and hides the icon on the rebound row.
        assertEquals(1, message(0).getSendSuccessState());
        assertEquals(View.GONE, find(row(0), "sobot_msgStatus").getVisibility());
    }
}
