/*
 * Adapts a list of chat messages to ListView rows. getItemViewType maps a message's sender type
 * and answer message type to a row type. getView inflates that type's layout once, keeps its
 * holder in the view tag, calls the matching bind method and then bindTimeHolder. Each type's bind
 * method reads its message into the shared currentMessage field and sets visibility, text, images
 * and click handlers. The add and insert methods stamp the stored last session id without
 * refreshing the list, and addMessage also drops the reminders a new one replaces. Voice rows
 * share one player, tracked by playingPosition, playingSide and playingImage. Resend dialogs call
 * back into SobotChatActivity.
 */
package com.sobot.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.activity.SobotPhotoActivity;
import com.sobot.chat.activity.WebViewActivity;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;
import com.sobot.chat.api.parser.JsonParser;
import com.sobot.chat.utils.BitmapUtil;
import com.sobot.chat.utils.CustomToast;
import com.sobot.chat.utils.DateUtil;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.MediaPlayerTools;
import com.sobot.chat.utils.ResourceUtils;
import com.sobot.chat.utils.SharedPreferencesUtil;
import com.sobot.chat.utils.ViewBackgroundUtil;
import com.sobot.chat.widget.ReSendDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天消息列表的Adapter
 */
public class ChatMessageAdapter extends ChatBaseAdapter<ZhiChiMessageBase> {
    /**
     * ListView requires every value from getItemViewType to lie between 0 and getViewTypeCount()
     * minus 1. The largest type returned is 210, so a count of 211 is the smallest that fits.
     * Lowering this public field would put type 210 out of range.
     */
    public int viewTypeCount = 211;// 类型的数目
    /**
     * Base directory for the voice file path that bindVoiceHolder builds for side 2. The part of
     * the message text after "msg" is appended to it.
     */
    protected static final String RECORD_PATH = "/sdcard/Record/";

    /**
     * Host activity. It is used for image loading through BitmapUtil, for the display size of the
     * resend dialogs, and for posting the send-timeout result back to the UI thread.
     */
    private Activity activity;
    /**
     * Timer for the 7-second send timeout in bindTextHolder. A new one is scheduled only while
     * this field is null, and sendContextMessage sets it back to null when its reset flag is true.
     */
    private Timer timer = null;

    /**
     * Scratch field shared by the bind methods. Each one overwrites it with the message at the
     * position it binds, so its value belongs to whichever bind ran last. The long-press handler
     * in bindTextHolder sets it again before reading it.
     */
    private ZhiChiMessageBase currentMessage;
    /**
     * Adapter position of the voice row last started by playVoice, where -1 means nothing has been
     * started yet. playVoice compares it with the tapped position to decide between starting,
     * switching and toggling.
     */
    private int playingPosition = -1;
    /**
     * Side value (0 or 1) passed to the last startVoicePlayback call. playVoice uses it to pick
     * the resting icon when it stops that row.
     */
    private int playingSide = -1;
    /**
     * Icon view of the row last started by playVoice. It is set back to its still frame when
     * another row starts.
     */
    private ImageView playingImage;
    /**
     * showToast and the evaluate click handler both cancel the toast held here before showing a
     * new one.
     */
    public CustomToast toast; // 避免toast重复弹出延时显示

    /**
     * The context and list go to the base adapter. The activity is kept here for dialog sizing,
     * image loading and UI-thread posts.
     */
    public ChatMessageAdapter(Context context, Activity activity, List<ZhiChiMessageBase> list) {
        super(context, list);
        this.activity = activity;
    }

    /**
     * Stamps each older message with the stored last session id when it has none (see fillCid),
     * then inserts the whole batch at the head in its given order. For a list [C] and a batch [A,
     * B], the result is [A, B, C]. The caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void prependMessages(List<ZhiChiMessageBase> messages) {
        fillCids(messages);
        mDataList.addAll(0, messages);
    }

    /**
     * 先过滤掉被新消息替代的提醒消息，再补上上一次的Cid后加入列表
     */
    public void addMessage(ZhiChiMessageBase message) {

        // A connect-success message sets every existing message's suggestion colour flag to 1.
        // bindTextHolder then draws those suggestion lines in the history colour and gives them no
        // click handler.
        if (message.getAction() != null && message.getAction().equals("action_remind_connt_success")) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getSugguestionsFontColor() != 1) {
                    mDataList.get(i).setSugguestionsFontColor(1);
                }
            }
        }

        // Each call removes earlier reminders of the second action when the new message carries
        // the first. A new no-service reminder drops older ones, a queue reminder drops older
        // queue and post-message reminders, and a connect success drops both queue and
        // post-message reminders. A post-message reminder drops older ones, and a consulting card
        // drops an older card. These removals run before the add, so the new message itself is
        // never removed.
        removeByAction(message, "action_remind_no_service", "action_remind_no_service");
        removeByAction(message, "action_remind_info_paidui", "action_remind_info_paidui");
        removeByAction(message, "action_remind_info_paidui", "action_remind_info_post_msg");
        removeByAction(message, "action_remind_connt_success", "action_remind_info_paidui");
        removeByAction(message, "action_remind_info_post_msg", "action_remind_info_post_msg");
        removeByAction(message, "action_remind_connt_success", "action_remind_info_post_msg");
        removeByAction(message, "action_consultingContent_info", "action_consultingContent_info");

        // The "lastCid" preference defaults to "" when absent. fillCid stores that value only on
        // messages whose id is null.
        String cid = SharedPreferencesUtil.getStringData(mContext, "lastCid", "");
        fillCid(cid, message);
        // Appended last, so the new message takes the tail position. bindEvaluateHolder and
        // bindRemindHolder treat that position as the newest message.
        mDataList.add(message);
    }


    /**
     * trigger ActionStr action在trigger的条件下
     * 然后移除tobeRemove的action对应的类
     */
    private void removeByAction(ZhiChiMessageBase message, String triggerActionStr, String toBeRemoveActionStr) {
        // Does nothing unless the incoming action equals triggerActionStr; a null action never
        // matches.
        if (message.getAction() != null && message.getAction().equals(triggerActionStr)) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getAction() != null && mDataList.get(i).getAction().equals(toBeRemoveActionStr)) {
                    // Stepping i back after a removal keeps the index on the element that slid
                    // into the removed slot. For [X, P, P] removing P: at i=1 the first P is
                    // removed, i becomes 0 and then 1, and the second P is checked, leaving [X].
                    mDataList.remove(i--);
                }
            }
        }
    }

    /**
     * Works like insertMessage at index 0: it stamps the stored session id and puts the message at
     * the head without refreshing the list.
     */
    public void insertAtTop(ZhiChiMessageBase message) {
        String cid = SharedPreferencesUtil.getStringData(mContext, "lastCid", "");
        fillCid(cid, message);
        mDataList.add(0, message);
    }

    /**
     * location must be within 0 to size, or List.add throws IndexOutOfBoundsException.
     */
    public void insertMessage(int location, ZhiChiMessageBase message) {
        String cid = SharedPreferencesUtil.getStringData(mContext, "lastCid", "");
        fillCid(cid, message);
        mDataList.add(location, message);
    }


    private void fillCid(String cid, ZhiChiMessageBase message) {
        ZhiChiReplyAnswer answer = message.getAnswer();
        // A message whose answer has remind type 6 gets no session id filled in. bindTimeHolder
        // likewise hides the time header for such a message at position 0.
        if (answer != null && answer.getRemindType() == 6) {
            return;
        }

        // An existing id is kept, even an empty one; only null is replaced.
        if (message.getCid() == null) {
            message.setCid(cid);
        }
    }

    /**
     * Reads the preference once for the whole batch, so every message in it gets the same id.
     */
    private void fillCids(List<ZhiChiMessageBase> messages) {
        String cid = SharedPreferencesUtil.getStringData(mContext, "lastCid", "");
        for (int i = 0; i < messages.size(); i++) {
            ZhiChiMessageBase message = messages.get(i);
            fillCid(cid, message);
        }
    }


    @Override
    public Object getItem(int position) {
        // Besides returning the item, this marks the message at the position as evaluated (1) and
        // refreshes the list. An evaluate row at that position then binds in its evaluated style.
        mDataList.get(position).setIsEvaluate(1);
        notifyDataSetChanged();
        return super.getItem(position);
    }

    /**
     * Records a new send state for the message with this id and raises its fail counter.
     * bindTextHolder reads the parity of that counter to choose between the retry icon and the
     * spinner. An unknown id changes nothing.
     */
    public void updateSendingState(String id, int sendMessageState, int progressBar) {
        ZhiChiMessageBase message = findById(id);
        if (message != null) {
            message.setMysendMessageState(sendMessageState);
            message.setSendMessageTime(System.currentTimeMillis());
            message.setTextFailTimes(message.getTextFailTimes() + 1);
            message.setProgressBar(progressBar);
        }
    }

    /**
     * Also raises the fail counter, like updateSendingState. The 7-second timer in bindTextHolder
     * calls this with state 0, so a counter of 2 becomes 3 and the next bind shows the retry icon.
     */
    public void updateSendSuccess(String id, int sendSuccessState) {
        ZhiChiMessageBase message = findById(id);
        if (message != null) {
            message.setSendSuccessState(sendSuccessState);
            message.setTextFailTimes(message.getTextFailTimes() + 1);
            message.setSendMessageTime(System.currentTimeMillis());
        }
    }

    /**
     * Linear search that returns the first message with an equal id. Messages with a null id never
     * match, and a null argument matches nothing.
     */
    private ZhiChiMessageBase findById(String id) {
        for (Object object : mDataList) {
            if (!(object instanceof ZhiChiMessageBase)) {
                continue;
            }
            ZhiChiMessageBase message = (ZhiChiMessageBase) object;
            if (message.getId() != null && message.getId().equals(id)) {
                return message;
            }
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The same row type picks both the layout to inflate and the bind method, so a recycled
        // view always carries the holder class its type created.
        int type = getItemViewType(position); // 查看类型
        // For a new view, the layout for the type is inflated, its holder created and kept in the
        // tag. The last bind argument tells the method whose message the row shows, and this
        // type-to-argument mapping is the same in both branches.
        if (convertView == null) {
            switch (type) {
                case 0: {
                    convertView = View.inflate(mContext, ResourceUtils.getIdByName(mContext, "layout", "sobot_list_item_wo_text"), null);
                    TextHolder holder = new TextHolder(mContext, convertView);
                    convertView.setTag(holder); // 用tag传递数据
                    bindTextHolder(holder, position, convertView, 1);
                    break;
                }
                case 1: {
                    convertView = View.inflate(mContext, ResourceUtils.getIdByName(mContext, "layout", "sobot_list_item_robot_text"), null);
                    TextHolder holder = new TextHolder(mContext, convertView);
                    convertView.setTag(holder); // 用tag传递数据
                    bindTextHolder(holder, position, convertView, 0);
                    break;
                }
                case 5: {
                    convertView = View.inflate(mContext, ResourceUtils.getIdByName(mContext, "layout", "sobot_list_item_wo_image"), null);
                    PictureHolder holder = new PictureHolder(mContext, convertView);
                    convertView.setTag(holder); // 用tag传递数据
                    bindPictureHolder(holder, position, convertView, 1);
                    break;
                }
                case 6: {
                    convertView = View.inflate(mContext, ResourceUtils.getIdByName(mContext, "layout", "sobot_list_item_wo_image"), null);
                    PictureHolder holder = new PictureHolder(mContext, convertView);
                    convertView.setTag(holder); // 用tag传递数据
                    bindPictureHolder(holder, position, convertView, 2);
                    break;
                }
                case 7: {// 气泡消息提醒
                    convertView = View.inflate(mContext, ResourceUtils.getIdByName(mContext, "layout", "sobot_list_item_wo_text"), null);
                    TextHolder holder = new TextHolder(mContext, convertView);
                    convertView.setTag(holder); // 用tag传递数据
                    bindRemindHolder(holder, position, convertView);
                    break;
                }
                case 8: {
                    convertView = View.inflate(mContext, ResourceUtils.getIdByName(mContext, "layout", "sobot_list_item_wo_voice"), null);
                    VoiceHolder holder = new VoiceHolder(mContext, convertView);
                    convertView.setTag(holder); // 用tag传递数据
                    bindVoiceHolder(holder, position, convertView, 1);
                    break;
                }
                case 9: {
                    convertView = View.inflate(mContext, ResourceUtils.getIdByName(mContext, "layout", "sobot_list_item_robot_voice"), null);
                    VoiceHolder holder = new VoiceHolder(mContext, convertView);
                    convertView.setTag(holder); // 用tag传递数据
                    bindVoiceHolder(holder, position, convertView, 0);
                    break;
                }
                case 10: {
                    convertView = View.inflate(mContext, ResourceUtils.getIdByName(mContext, "layout", "sobot_list_item_wo_voice"), null);
                    VoiceHolder holder = new VoiceHolder(mContext, convertView);
                    convertView.setTag(holder); // 用tag传递数据
                    bindVoiceHolder(holder, position, convertView, 2);
                    break;
                }
                case 12: {
                    convertView = View.inflate(mContext, ResourceUtils.getIdByName(mContext, "layout", "sobot_list_item_robot_text"), null);
                    TextHolder holder = new TextHolder(mContext, convertView);
                    convertView.setTag(holder); // 用tag传递数据
                    bindTextHolder(holder, position, convertView, 2);
                    break;
                }
                case 13: {// 咨询商品信息
                    convertView = View.inflate(mContext, ResourceUtils.getIdByName(mContext, "layout", "sobot_list_item_consulting_content_info"), null);
                    ConsultingHolder holder = new ConsultingHolder(mContext, convertView);
                    convertView.setTag(holder); // 用tag传递数据
                    bindConsultingHolder(holder, position, convertView);
                    break;
                }
                // Type 210 comes from sender types 0 to 2 whose message has no answer; it uses the
                // evaluate layout.
                case 210: {
                    convertView = View.inflate(mContext, ResourceUtils.getIdByName(mContext, "layout", "sobot_custom_push_evaluate"), null);
                    EvaluateHolder holder = new EvaluateHolder(mContext, convertView);
                    convertView.setTag(holder); // 用tag传递数据
                    bindEvaluateHolder(holder, position, convertView, 0);
                    break;
                }
            }
        } else { // 挨个绑定
            // For a recycled view, the tag already holds the holder built for this type, so only
            // the bind runs.
            switch (type) {
                case 0:
                    bindTextHolder((TextHolder) convertView.getTag(), position, convertView, 1);
                    break;
                case 1:
                    bindTextHolder((TextHolder) convertView.getTag(), position, convertView, 0);
                    break;
                case 5:
                    bindPictureHolder((PictureHolder) convertView.getTag(), position, convertView, 1);
                    break;
                case 6:
                    bindPictureHolder((PictureHolder) convertView.getTag(), position, convertView, 2);
                    break;
                case 7:
                    bindRemindHolder((TextHolder) convertView.getTag(), position, convertView);
                    break;
                case 8:
                    bindVoiceHolder((VoiceHolder) convertView.getTag(), position, convertView, 1);
                    break;
                case 9:
                    bindVoiceHolder((VoiceHolder) convertView.getTag(), position, convertView, 0);
                    break;
                case 10:
                    bindVoiceHolder((VoiceHolder) convertView.getTag(), position, convertView, 2);
                    break;
                case 12:
                    bindTextHolder((TextHolder) convertView.getTag(), position, convertView, 2);
                    break;
                case 13:// 咨询商品信息
                    bindConsultingHolder((ConsultingHolder) convertView.getTag(), position, convertView);
                    break;
                case 4:
                    bindPictureHolder((PictureHolder) convertView.getTag(), position, convertView, 0);
                    break;
                case 210:
                    bindEvaluateHolder((EvaluateHolder) convertView.getTag(), position, convertView, 0);
                    break;
            }
        }
        // 展示时间日期的,绑定
        bindTimeHolder((BaseHolder) convertView.getTag(), position, convertView);

        return convertView;
    }

    /**
     * The row keeps the same label in both states. An isEvaluate of 0 makes the row tappable; any
     * other value shows the disabled icon and grey text.
     */
    private void bindEvaluateHolder(EvaluateHolder holder, final int position, View convertView, int i) {
        currentMessage = mDataList.get(position);
        if (currentMessage.getIsEvaluate() == 0) {
            holder.evaluateText.setText("评价");

            holder.evaluateLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the newest message in the list opens the evaluate dialog; an older row
                    // shows a 1000 ms toast at the bottom instead. mContext is cast to
                    // SobotChatActivity, so any other context throws ClassCastException on tap.
                    if (position == mDataList.size() - 1) {// 说明是最后一条数据进行的点击
                        ((SobotChatActivity) mContext).showEvaluateDialog();
                    } else {// 说明是历史消息,点击提示 消息已经过期
                        // Cancelling the previous toast first keeps repeated taps from queueing
                        // several toasts.
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = CustomToast.makeText(mContext, mContext.getResources()
                                .getString(ResourceUtils.getIdByName(mContext, "string", "sobot_message_soon_past")), 1000, Gravity.BOTTOM);
                        toast.show();
                    }
                }
            });

        } else {
            // 说明已经评价了
            holder.hintImage.setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_satisfaction_disabled2x"));
            holder.evaluateText.setTextColor(Color.parseColor("#e1e5e5"));
            holder.evaluateText.setText("评价");
        }
    }

    /**
     * 绑定语音的
     */
    private void bindVoiceHolder(final VoiceHolder holder, final int position, View convertView, int side) {
        currentMessage = mDataList.get(position);
        // A null duration shows as "00:00".
        holder.voiceTime
                .setText(currentMessage.getAnswer().getDuration() == null ? "00:00" : currentMessage.getAnswer().getDuration());
        final String msg = currentMessage.getAnswer().getMsg();
        // While a different row is the playing one (playingPosition above 0 and not this
        // position), this row's icon is set to the still frame. This keeps a recycled view from
        // carrying another row's animation frame.
        if ((playingPosition > 0) && (playingPosition != position)) {
            if (side == 1 || side == 2) {
                holder.voiceIcon
                        .setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_send_anime_3"));
            } else if (side == 0) {
                holder.voiceIcon
                        .setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_receive_anime_3"));
            }
        }
        // Side 0 shows the sender name and plays with the receive-style animation. Sides 1 and 2
        // clear the name and play with the send-style animation as side 1.
        if (side == 0) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(currentMessage.getSenderName());
            holder.voiceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationDrawable animation = (AnimationDrawable) mContext.getResources().getDrawable(
                            ResourceUtils.getIdByName(mContext, "drawable", "sobot_voice_from_icon"));
                    playVoice(position, msg, animation, holder.voiceIcon, 0, ResourceUtils.getIdByName(mContext, "drawable",
                            "sobot_pop_voice_send_anime_3"), ResourceUtils.getIdByName(mContext, "drawable",
                            "sobot_pop_voice_receive_anime"));
                }
            });
        } else if (1 == side) {// 我的 语音信息
            // VoiceHolder's constructor does not look up the status icon, so each bind finds it in
            // the row view.
            holder.voiceStatus = (ImageView) convertView.findViewById(ResourceUtils.getIdByName(mContext, "id", "sobot_voiceStatus"));
            holder.voiceStatus.setClickable(true);
            // 如果发送成功
            if (currentMessage.getSendSuccessState() == 1) {
                holder.voiceStatus.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else if (currentMessage.getSendSuccessState() == 0) {// 发送失败
                holder.voiceStatus.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.voiceStatus.setClickable(true);
                // The listener captures the id, text, duration and position at bind time; a later
                // tap resends those values.
                holder.voiceStatus.setOnClickListener(new ResendVoiceClickListener(currentMessage.getId(),
                        currentMessage.getAnswer().getMsg(), currentMessage.getDuration(), holder.voiceStatus, position));// 调用重新发送
            } else if (currentMessage.getSendSuccessState() == 2) {// 正在发送中
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.voiceStatus.setVisibility(View.GONE);
            }

            holder.nameView.setText(null);
            holder.voiceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationDrawable animation = (AnimationDrawable) mContext.getResources().getDrawable(
                            ResourceUtils.getIdByName(mContext, "drawable", "sobot_voice_to_icon"));
                    playVoice(position, msg, animation, holder.voiceIcon, 1,
                            ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_send_anime_3"),
                            ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_receive_anime"));
                }
            });

        } else if (2 == side) {// 别人 发过来的
            holder.voiceStatus = (ImageView) convertView.findViewById(ResourceUtils.getIdByName(mContext, "id", "sobot_voiceStatus"));
            holder.voiceStatus.setVisibility(View.GONE);
            holder.nameView.setText(null);
            String msgContentContent = currentMessage.getAnswer().getMsg();
            LogUtils.i("获取我的语音消息："+"msgContentContent:" + msgContentContent);
            // A null or empty message text sets no new click handler on this row.
            if ((msgContentContent != null) && (msgContentContent.length() > 0)) {
                // Skips "msg" and the one character after it. For ".../msg/a.amr" this gives "a.amr",
                // which becomes a file name under RECORD_PATH. If "msg" is absent, indexOf gives -1
                // and only the first three characters are dropped; a text ending before that gives "".
                String fileLastPath = msgContentContent.substring(Math.min(msgContentContent.indexOf("msg") + 4, msgContentContent.length()), msgContentContent.length());
                // 生成文件存储路径
                File file = new File(RECORD_PATH + fileLastPath);
                // The parent is the folder under RECORD_PATH, including any subfolders named in
                // fileLastPath.
                File parentFile = file.getParentFile();
                // 创建sdcard存储目录
                if (!parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        try {
                            parentFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                holder.voiceLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationDrawable animation = (AnimationDrawable) mContext.getResources().getDrawable(
                                ResourceUtils.getIdByName(mContext, "drawable", "sobot_voice_to_icon"));
                        playVoice(position, msg, animation, holder.voiceIcon, 1,
                                ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_send_anime_3"),
                                ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_receive_anime"));
                    }
                });
            }
        }
    }


    public void playVoice(int position, String msg, AnimationDrawable animation, ImageView voiceIcon, int side, int sendPic,
                          int receivePic) {
        // There are three cases. If nothing has been started, this row starts. If another row was
        // started, that row is stopped while still playing, its icon is reset from playingSide,
        // and this row starts. If it is the same row, the tap toggles. Example: tapping row 3 and
        // then row 5 first records 3, then stops row 3 and records 5.
        if (playingPosition != position) {
            if (playingPosition == -1) {
                startVoicePlayback(position, side, msg, animation, voiceIcon);
            } else if (playingPosition != -1) {
                if (MediaPlayerTools.getInstance().isPlaying()) {
                    MediaPlayerTools.stop();
                    if (playingSide == 0) {
                        playingImage.setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_receive_anime_3"));
                    } else if (playingSide == 1) {
                        playingImage.setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_send_anime_3"));
                    }
                }
                startVoicePlayback(position, side, msg, animation, voiceIcon);
            }
            // Recorded after starting; the completion listener compares against this field when
            // the sound ends.
            playingPosition = position;
            playingImage = voiceIcon;
        } else if (playingPosition == position) { // 位置相同
            // A second tap on the row that is playing stops it and restores the still icon. A tap
            // after the sound has ended starts it again.
            if ((playingPosition == position) && MediaPlayerTools.getInstance().isPlaying()) {
                MediaPlayerTools.stop();
                if (side == 0) {
                    voiceIcon.setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_receive_anime_3"));
                } else if (side == 1) {
                    voiceIcon.setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_send_anime_3"));
                }
            } else {
                startVoicePlayback(position, side, msg, animation, voiceIcon);
            }
            playingPosition = position;
        }
    }

    /**
     * Plays msg through the shared MediaPlayerTools player. It marks the message as playing,
     * remembers the side, stops any current sound, resets the player, sets the new source and
     * prepares it without blocking. Playback and the icon animation begin only in onPrepared.
     */
    public void startVoicePlayback(final int position, final int side, String msg, final AnimationDrawable animation, final ImageView voiceIcon) {
        LogUtils.i("sobot---111"+msg);
        mDataList.get(position).setVoideIsPlaying(true);
        playingSide = side;
        try {
            MediaPlayerTools.getInstance();
            if (MediaPlayerTools.isPlaying()) {
                MediaPlayerTools.stop();
            }
            // STREAM_MUSIC ties the sound to the media volume.
            MediaPlayerTools.getInstance().setAudioStreamType(AudioManager.STREAM_MUSIC);
            MediaPlayerTools.getInstance().reset();
            MediaPlayerTools.getInstance().setDataSource(msg);
            MediaPlayerTools.getInstance().prepareAsync();
            MediaPlayerTools.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    voiceIcon.setImageDrawable(animation);
                    animation.start();
                }
            });
            MediaPlayerTools.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // On completion the animation stops on frame index 3, but only if this row is
                    // still the one recorded in playingPosition. Without an animation, the icon is
                    // set to the still frame for its side.
                    if (animation != null) {
                        if (playingPosition == position) {
                            animation.stop();
                            animation.selectDrawable(3);
                        }
                    } else if (side == 0) {
                        voiceIcon.setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_receive_anime_3"));
                    } else if (side == 1) {
                        voiceIcon.setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_send_anime_3"));
                    }

                }
            });
        } catch (Exception e) {
            // Any failure while setting the source or preparing sets the row back to its still
            // icon.
            e.printStackTrace();
            LogUtils.i("音频播放失败");
            if (side == 0) {
                voiceIcon.setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_receive_anime_3"));
            } else if (side == 1) {
                voiceIcon.setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_send_anime_3"));
            }
        } finally {
            if (MediaPlayerTools.getInstance() != null) {
                if (MediaPlayerTools.getInstance().isPlaying()) {
                    MediaPlayerTools.getInstance().stop();
                }
            }
            mDataList.get(position).setVoideIsPlaying(false);
        }
    }

    /**
     * 绑定图片的holder 不光光图片（我的，也有可能缺省的，或者是别人回复三个类型） <br/>
     * 注意gif图的显示，注意加载是否动图
     */
    @SuppressLint("NewApi")
    private void bindPictureHolder(PictureHolder holder, final int position, View convertView, final int who) {
        // The text and name views are hidden first so a recycled row shows only the picture.
        // gifText and progressBar here are PictureHolder's own fields, which hide the TextHolder
        // fields of the same name.
        holder.gifText.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.GONE);
        holder.msgText.setVisibility(View.GONE);
        holder.pictureView.setVisibility(View.VISIBLE);
        currentMessage = mDataList.get(position);
        // mysendMessageState 0 shows the resend icon, 1 hides both status views, 403 shows the
        // upload spinner, and any other value hides both.
        if (currentMessage.getMysendMessageState() == 0) {
            holder.sendStatus.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.sendStatus.setOnClickListener(new ResendClickListener(currentMessage.getId(), currentMessage
                    .getAnswer().getMsg(), holder.sendStatus, position));
        } else if (1 == currentMessage.getMysendMessageState()) {
            holder.sendStatus.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else if (403 == currentMessage.getMysendMessageState()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.sendStatus.setVisibility(View.GONE);
            LogUtils.i("进度的百分比的："+currentMessage.getProgressBar());
        } else {
            holder.sendStatus.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        // For who 0, the name and avatar are shown and the URLs pass through encodeChinese. Who 1
        // and who 2 load the raw text as the image source and open the viewer with "isRight".
        if (who == 0) {// 客服发来的图片
            LogUtils.i("---745" + currentMessage.getSenderFace());
            try { // 渲染到 ui
                holder.nameView.setText(currentMessage.getSender());
                holder.nameView.setVisibility(View.VISIBLE);
                String url = encodeChinese(currentMessage.getAnswer().getMsg());
                // The GIF label test checks the suffix case-sensitively: "a.gif" and "a.GIF" show
                // it, but "a.Gif" does not.
                if (url.endsWith("gif") || url.endsWith("GIF")) {
                    // 说明是gif图片
                    holder.gifText.setVisibility(View.VISIBLE);
                } else {
                    holder.gifText.setVisibility(View.GONE);
                }
                BitmapUtil.display(activity, encodeChinese(currentMessage.getAnswer().getMsg()),
                        holder.pictureView);

                BitmapUtil.displayWithDefault(activity, encodeChinese(currentMessage.getSenderFace()),
                        holder.avatar, ResourceUtils.getIdByName(mContext, "drawable", "sobot_avatar_robot"));
                holder.avatar.setVisibility(View.VISIBLE);

                holder.pictureView.setOnClickListener(new PhotoClickListener(currentMessage.getAnswer().getMsg()));
                holder.progressBar.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    holder.pictureView.setAlpha(1f);
                }
            } catch (Exception e) {
                // An exception anywhere in this block is only printed, leaving the row partly
                // bound.
                e.printStackTrace();
            }
        } else if (1 == who) {// 自己发的图片
            String msgContent = currentMessage.getAnswer().getMsg();
            if (msgContent.endsWith("gif") || msgContent.endsWith("GIF")) {
                // 说明是gif图片
                holder.gifText.setVisibility(View.VISIBLE);
            } else {
                holder.gifText.setVisibility(View.GONE);
            }
            BitmapUtil.display(activity, currentMessage.getAnswer().getMsg(), holder.pictureView);
            holder.pictureView.setOnClickListener(new PhotoClickListener(currentMessage.getAnswer().getMsg(),
                    "isRight"));
            holder.progressBar.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                holder.pictureView.setAlpha(1f);
            }
        } else if (2 == who) {
            String msgContentContent = currentMessage.getAnswer().getMsg();
            if (msgContentContent.endsWith("gif") || msgContentContent.endsWith("GIF")) {
                // 说明是gif图片
                holder.gifText.setVisibility(View.VISIBLE);
            } else {
                holder.gifText.setVisibility(View.GONE);
            }
            BitmapUtil.display(activity, currentMessage.getAnswer().getMsg(), holder.pictureView);
            holder.pictureView.setOnClickListener(new PhotoClickListener(currentMessage.getAnswer().getMsg(),
                    "isRight"));
        }

    }

    @SuppressLint("NewApi")
    private void bindRemindHolder(TextHolder holder, final int position, View convertView) {
        // Reminder rows reuse the text layout: the normal message parts are hidden and one centre
        // note is shown. Each showRemindView call hides all notes first, so a later step below
        // overrides an earlier one.
        currentMessage = mDataList.get(position);
        holder.contentWrapper.setVisibility(View.GONE);
        holder.msgText.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.GONE);
        holder.myMsgLayout.setVisibility(View.GONE);

        // Without the grey-back flag, both plain notes lose their background and use the remind
        // colour. With it, they get the toast-style background and the list reminder text colour.
        if (!currentMessage.getAnswer().isHasGreyBackColor()) {
            ViewBackgroundUtil.setBackground(null, holder.remindNote);
            ViewBackgroundUtil.setBackground(null, holder.remindNote6);
            holder.remindNote.setTextColor(mContext.getResources().getColor(
                    ResourceUtils.getIdByName(mContext, "color", "sobot_color_remind_bg")));
            holder.remindNote6.setTextColor(mContext.getResources().getColor(
                    ResourceUtils.getIdByName(mContext, "color", "sobot_color_remind_bg")));
        } else {
            holder.remindNote.setBackgroundResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_toast_selector"));

            holder.remindNote.setTextColor(mContext.getResources().getColor(
                    ResourceUtils.getIdByName(mContext, "color", "sobot_listview_remind_text_color")));
            holder.remindNote6.setBackgroundResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_toast_selector"));
            holder.remindNote6.setTextColor(mContext.getResources().getColor(
                    ResourceUtils.getIdByName(mContext, "color", "sobot_listview_remind_text_color")));
        }
        // A reconnect reminder is tappable only while it is the last message. Once a newer message
        // follows, the same text is shown disabled.
        if (currentMessage.getReconnectCustom() && (position == mDataList.size() - 1)) {
            holder.remindNote.setText(Html.fromHtml(currentMessage.getAnswer().getMsg()));

            holder.remindNote.setEnabled(true);
        } else if (currentMessage.getReconnectCustom() && position < (mDataList.size() - 1)) {
            holder.remindNote.setText(Html.fromHtml(currentMessage.getAnswer().getMsg()));
            holder.remindNote.setEnabled(false);
        } else if ((currentMessage != null) && (currentMessage.getAnswer() != null)
                && (!TextUtils.isEmpty(currentMessage.getAnswer().getMsg()))) {
            // The fixed success text hides every note through showRemindView with null. Remind
            // type 6 uses the bubble note, and any other text uses the plain note; both of those
            // hide the unread bar.
            if (currentMessage.getAnswer().getMsg().equals("成功")) {
                LogUtils.i("msg---->" + currentMessage.getAnswer().getMsg());
                showRemindView(null, holder, currentMessage);
            } else if (currentMessage.getAnswer().getRemindType() == 6) {
                showRemindView(holder.remindNote6, holder, currentMessage);
                holder.remindNote6.setText(Html.fromHtml(currentMessage.getAnswer().getMsg()));
                holder.notReadLayout.setVisibility(View.GONE);
            } else {
                showRemindView(holder.remindNote, holder, currentMessage);
                holder.remindNote.setText(Html.fromHtml(currentMessage.getAnswer().getMsg()));
                holder.notReadLayout.setVisibility(View.GONE);
            }
        }

        // 设置未读消息
        if (currentMessage.getAnswer() != null
                && mContext.getResources().getString(ResourceUtils.getIdByName(mContext, "string", "sobot_no_read"))
                .equals(currentMessage.getAnswer().getMsg()) && "000".equals(currentMessage.getAnswer().getId())) {
            // The unread bar shows only when the text equals the sobot_no_read string and the
            // answer id is "000"; the plain note is then hidden.
            holder.notReadLayout.setVisibility(View.VISIBLE);
            holder.remindNote.setVisibility(View.GONE);
        }

        // 留言类消息
        if ((currentMessage != null) && (currentMessage.getAnswer() != null)
                && (!TextUtils.isEmpty(currentMessage.getAction()))
                && (currentMessage.getAction().equals("action_remind_info_post_msg"))) {
            // These action checks run after the text checks and call showRemindView again, so a
            // matching action replaces whatever note was shown before. For example, a post-message
            // reminder with remind type 1 ends on remindNote1 with the leave-message link.
            int remindType = currentMessage.getAnswer().getRemindType();
            if ((remindType == 1) || (remindType == 2)) { // 留言提示语
                // 展示此条信息
                showRemindView(holder.remindNote1, holder, currentMessage);
                showLeaveMsgLink(holder.remindNote1, currentMessage);
            }
        } else if ((currentMessage != null) && (currentMessage.getAnswer() != null)
                && (!TextUtils.isEmpty(currentMessage.getAction()))
                && (currentMessage.getAction().equals("action_remind_info_paidui"))
                && currentMessage.getAnswer().getRemindType() == 3) { // 排队提示语信息
            showRemindView(holder.remindNote2, holder, currentMessage);
            showLeaveMsgLink(holder.remindNote2, currentMessage);
        } else if ((currentMessage != null) && (!TextUtils.isEmpty(currentMessage.getAction()))
                && (currentMessage.getAction().equals("action_remind_connt_success"))
                && currentMessage.getAnswer().getRemindType() == 4) {
            showRemindView(holder.remindNote3, holder, currentMessage);
            holder.remindNote3.setText(Html.fromHtml(currentMessage.getAnswer().getMsg()));
        } else if ((currentMessage != null) && (!TextUtils.isEmpty(currentMessage.getAction()))
                && (currentMessage.getAction().equals("sobot_outline_leverByManager"))) { // 离线提示语
            showRemindView(holder.remindNote4, holder, currentMessage);
            // Offline and expired-time reminders share remindNote4 and are drawn as rich text in
            // the remind link colour.
            mHtmlUtils.setRichText(holder.remindNote4,
                    currentMessage.getAnswer().getMsg(),
                    ResourceUtils.getIdByName(mContext, "color", "sobot_color_link_remind"));
        } else if ((currentMessage != null) && (!TextUtils.isEmpty(currentMessage.getAction()))
                && (currentMessage.getAction().equals("action_remind_past_time"))) {
            showRemindView(holder.remindNote4, holder, currentMessage);
            mHtmlUtils.setRichText(holder.remindNote4,
                    currentMessage.getAnswer().getMsg(),
                    ResourceUtils.getIdByName(mContext, "color", "sobot_color_link_remind"));
        }
    }


    private void showLeaveMsgLink(TextView textView, ZhiChiMessageBase currentMessage) {
        // sobot_msg_flag defaults to 0 when unset. Only 0 appends the link; any other value shows
        // the reminder text alone.
        int flag = SharedPreferencesUtil.getIntData(mContext, "sobot_msg_flag", 0);
        // The link uses a sobot: scheme naming SobotPostMsgActivity, and its label comes from the
        // sobot_leavemsg string. The text starts with a full-width space.
        String hintStr = "　您可以<a href=\'sobot:SobotPostMsgActivity\'>"
                + mContext.getResources().getString(ResourceUtils.getIdByName(mContext, "string", "sobot_leavemsg")) + "</a>";
        String answers = currentMessage.getAnswer().getMsg(); // 获取提示信息
        if (flag == 0) {
            answers += hintStr; // 直接拼接
        }
        mHtmlUtils.setRichText(textView, answers,
                ResourceUtils.getIdByName(mContext, "color", "sobot_color_link_remind"));
        textView.setEnabled(true);
        // showRemindView runs before this and adds the shake while isShake is true. Clearing the
        // flag here means a reminder shakes only on the first bind that shows it.
        currentMessage.setShake(false);// 震动设置代表已经展示过了
    }

    /**
     * 设置抖动
     */
    public static Animation shakeAnimation(int count) {
        // The animation moves 0 to 10 pixels on x. CycleInterpolator returns sin(2π·count·t),
        // which swings between -1 and 1, so the view shifts between -10 and +10 pixels. With count
        // 5 over 1000 ms, that gives five swings of 200 ms each.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        Interpolator interpolator = new CycleInterpolator(count);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * 设置咨询商品的信息
     */
    public void bindConsultingHolder(ConsultingHolder consultingHolder, final int position, View convertView) {
        // 获取当前的消息对象
        currentMessage = mDataList.get(position);
        // The title, picture URL and link come from the message itself, not from its answer.
        String title = currentMessage.getT();// 商品标题
        String target = currentMessage.getPicurl();// 商品图片
        final String jump = currentMessage.getUrl();// 商品链接
        if (!TextUtils.isEmpty(target)) {
            consultingHolder.picture.setVisibility(View.VISIBLE);
            // The same default drawable serves as both placeholder and error image, and the URL
            // passes through encodeChinese first.
            Drawable drawable = mContext.getResources()
                    .getDrawable(ResourceUtils.getIdByName(mContext, "drawable", "sobot_icon_consulting_default_pic"));
            BitmapUtil.displayWithPlaceholders(activity, encodeChinese(target), consultingHolder.picture,
                    drawable, drawable);
        } else {
            // With no picture URL, the image view is hidden and reset to the default so a recycled
            // row does not keep an old picture.
            consultingHolder.picture.setVisibility(View.GONE);
            consultingHolder.picture
                    .setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_icon_consulting_default_pic"));
        }
        consultingHolder.title.setText(title);

        // sendConsultingMessage receives the link captured at bind time. mContext is cast to
        // SobotChatActivity, so any other context throws ClassCastException on tap.
        consultingHolder.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发送咨询的商品
                ((SobotChatActivity) mContext).sendConsultingMessage(jump);
            }
        });
    }


    /**
     * 渲染集合的值
     */
    public void bindTextHolder(final TextHolder holder, final int position, View convertView, int who) {
        // 复用的视图先隐藏图片相关控件
        if (holder != null && holder.gifText != null && holder.realPicLayout != null) {
            holder.gifText.setVisibility(View.GONE);
            holder.realPicLayout.setVisibility(View.GONE);
        }

        currentMessage = new ZhiChiMessageBase();
        currentMessage = mDataList.get(position);

        // For who 0 (server rows), this sets the avatar, name and the answer as rich text; who 1
        // and who 2 skip this block.
        if ((1 != who) && (2 != who)) {// 服务器
            holder.avatar.setImageResource(ResourceUtils.getIdByName(mContext, "drawable", "sobot_avatar_robot"));
            BitmapUtil.displayWithDefault(activity, encodeChinese(currentMessage.getSenderFace()), holder.avatar,
                    ResourceUtils.getIdByName(mContext, "drawable", "sobot_avatar_robot"));
            LogUtils.i("---1050" + currentMessage.getSenderFace());
            holder.nameView.setText(currentMessage.getSenderName());

            holder.msgText.setText(null);
            if ((currentMessage.getAnswer() != null) && !(TextUtils.isEmpty(currentMessage.getAnswer().getMsg()))) {
                try {
                    holder.msgText.setVisibility(View.VISIBLE);
                    LogUtils.i(" msg ： " + currentMessage.getAnswer().getMsg());
                    mHtmlUtils.setRichText(holder.msgText, currentMessage.getAnswer().getMsg(),
                            ResourceUtils.getIdByName(mContext, "color", "sobot_color_link"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.msgText.setText(null);
                holder.msgText.setVisibility(View.GONE);
            }
        }

        // For who 0, this block runs after the one above, loading the avatar again with the
        // customer-service default, and then renders by message type. Integer.parseInt of the
        // answer's msgType throws NumberFormatException for null or non-numeric values.
        if ((0 == who) || (2 == who)) {// 给我的文本消息
            holder.stripeText.setText(null);
            BitmapUtil.displayWithDefault(activity, encodeChinese(currentMessage.getSenderFace()), holder.avatar,
                    ResourceUtils.getIdByName(mContext, "drawable", "sobot_avatar_customerservice"));
            holder.avatar.setVisibility(View.VISIBLE);
            holder.nameView.setText(currentMessage.getSenderName());

            if (currentMessage.getAnswer() != null) {
                // msgType 0 is text, 1 a small picture, 2 a short voice clip, 3 and 4 rich text (4
                // adds the big picture), 5 multi-line text, and 7 a JSON-wrapped answer. For 0, 1,
                // 2, 3 and 5, an empty text also sets the answer's msg to null.
                if (Integer.parseInt(currentMessage.getAnswer().getMsgType()) == 0) {// 文本类型.只设置文本就ok了
                    if (!TextUtils.isEmpty(currentMessage.getAnswer().getMsg())) {
                        holder.msgText.setVisibility(View.VISIBLE);
                        mHtmlUtils.setRichText(holder.msgText, currentMessage.getAnswer()
                                        .getMsg(),
                                ResourceUtils.getIdByName(mContext, "color", "sobot_color_link"));
                    } else {
                        holder.msgText.setVisibility(View.GONE);
                        currentMessage.getAnswer().setMsg(null);
                    }
                } else if (1 == Integer.parseInt(currentMessage.getAnswer().getMsgType())) {// 只展示小图片
                    if ((currentMessage.getAnswer() != null) && !(TextUtils.isEmpty(currentMessage.getAnswer().getMsg()))) {
                        holder.simplePicture.setVisibility(View.VISIBLE);
                        LogUtils.i("输入的action:filePath:" + currentMessage.getAnswer().getMsg());
                        final String filePicUrl = encodeChinese(currentMessage.getAnswer().getMsg());
                        holder.realPicLayout.setVisibility(View.VISIBLE);
                        if (filePicUrl.endsWith("gif") || filePicUrl.endsWith("GIF")) {
                            // 说明是gif图片
                            holder.gifText.setVisibility(View.VISIBLE);
                        } else {
                            holder.gifText.setVisibility(View.GONE);
                        }

                        BitmapUtil.display(activity, encodeChinese(currentMessage.getAnswer().getMsg()),
                                holder.simplePicture);

                        // The viewer gets the raw text, while the thumbnail above is loaded from
                        // its encoded form.
                        holder.simplePicture.setOnClickListener(new PhotoClickListener(currentMessage.getAnswer().getMsg()));
                    } else {
                        holder.simplePicture.setVisibility(View.GONE);
                        currentMessage.getAnswer().setMsg(null);
                    }


                } else if (2 == Integer.parseInt(currentMessage.getAnswer().getMsgType())) { // 播放小语音
                    if (currentMessage.getAnswer() != null && !TextUtils.isEmpty(currentMessage.getAnswer().getMsg())) {
                        final String voiceMsg = currentMessage.getAnswer().getMsg();
                        holder.voiceLayout.setVisibility(View.VISIBLE);
                        holder.audioPicture.setVisibility(View.VISIBLE);// 设置语音图标
                        holder.voiceTime.setVisibility(View.VISIBLE);// 语音的时间长度
                        holder.voiceTime.setText(currentMessage.getAnswer().getDuration());// 也要设置数据

                        // Same rule as in bindVoiceHolder: a row that is not the current player
                        // shows the still receive frame.
                        if ((playingPosition > 0) && (playingPosition != position)) {
                            holder.audioPicture.setImageResource(ResourceUtils.getIdByName(mContext, "drawable",
                                    "sobot_pop_voice_receive_anime_3"));
                        }
                        // 播放语音
                        holder.voiceLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnimationDrawable animation = (AnimationDrawable) mContext.getResources().getDrawable(
                                        ResourceUtils.getIdByName(mContext, "drawable", "sobot_voice_from_icon"));
                                // Plays as side 0 with the receive animation, sharing playVoice's
                                // state with the voice rows.
                                playVoice(position, voiceMsg, animation, holder.audioPicture, 0, ResourceUtils.getIdByName(
                                                mContext, "drawable", "sobot_pop_voice_send_anime_3"),
                                        ResourceUtils.getIdByName(mContext, "drawable", "sobot_pop_voice_receive_anime"));

                            }
                        });

                    } else {
                        currentMessage.getAnswer().setMsg(null);
                        holder.voiceLayout.setVisibility(View.GONE);
                    }

                } else if (3 == Integer.parseInt(currentMessage.getAnswer().getMsgType())) {// 展示多轮对话的答案
                    if ((currentMessage.getAnswer() != null) && !(TextUtils.isEmpty(currentMessage.getAnswer().getMsg()))) {
                        holder.msgText.setVisibility(View.VISIBLE);
                        mHtmlUtils.setRichText(holder.msgText, currentMessage.getAnswer()
                                        .getMsg(),
                                ResourceUtils.getIdByName(mContext, "color", "sobot_color_link"));
                    } else {
                        currentMessage.getAnswer().setMsg(null);
                        holder.msgText.setVisibility(View.GONE);
                    }

                } else if (4 == Integer.parseInt(currentMessage.getAnswer().getMsgType())) { // 富文本 图片
                    // 设置参数
                    if ((currentMessage.getAnswer().getMsg() != null)) {
                        // Whitespace-only text hides the text view. The big picture below is shown
                        // on its own whenever richpricurl is non-null.
                        if (!(currentMessage.getAnswer().getMsg().trim().length() > 0)) {
                            holder.msgText.setVisibility(View.GONE);
                        } else {
                            holder.msgText.setVisibility(View.VISIBLE);
                            mHtmlUtils.setRichText(holder.msgText, currentMessage.getAnswer()
                                            .getMsg(),
                                    ResourceUtils.getIdByName(mContext, "color", "sobot_color_link"));
                        }
                    } else {
                        holder.msgText.setVisibility(View.GONE);
                    }

                    if (currentMessage.getAnswer().getRichpricurl() != null) { // 显示图片
                        holder.bigPicture.setVisibility(View.VISIBLE);
                        BitmapUtil.display(activity, encodeChinese(currentMessage
                                .getAnswer().getRichpricurl()), holder.bigPicture);
                        // 设置超链接
                        holder.bigPicture.setOnClickListener(new PhotoClickListener(currentMessage
                                .getAnswer().getRichpricurl()));
                    } else {
                        holder.bigPicture.setVisibility(View.GONE);
                    }

                } else if (5 == Integer.parseInt(currentMessage.getAnswer().getMsgType())) {// 多文本信息
                    if ((currentMessage.getAnswer() != null) && !(TextUtils.isEmpty(currentMessage.getAnswer().getMsg()))) {
                        holder.msgText.setVisibility(View.VISIBLE);

                        // Newlines become <br/>, then one leading and one trailing <br/> are cut
                        // (5 characters each). "\nA\nB\n" becomes "<br/>A<br/>B<br/>" and then
                        // "A<br/>B".
                        String multiReplyMsgHandle = currentMessage.getAnswer().getMsg().replaceAll("\n", "<br/>");
                        if (multiReplyMsgHandle.startsWith("<br/>")) {// 判断前半段是否是
                            multiReplyMsgHandle = multiReplyMsgHandle
                                    .substring(5, multiReplyMsgHandle.length());
                        }
                        if (multiReplyMsgHandle.endsWith("<br/>")) {// 判断后半段是否是
                            multiReplyMsgHandle = multiReplyMsgHandle
                                    .substring(0, multiReplyMsgHandle.length() - 5);
                        }

                        mHtmlUtils.setRichText(
                                holder.msgText, multiReplyMsgHandle, ResourceUtils.getIdByName(mContext, "color", "sobot_color_link"));
                    } else {
                        holder.msgText.setVisibility(View.GONE);
                        currentMessage.getAnswer().setMsg(null);
                    }
                } else if (7 == Integer.parseInt(currentMessage.getAnswer().getMsgType())) { // 咨询商品富文本数据

                    // The answer text holds JSON that JsonParser turns into a nested answer whose
                    // msg, richpricurl, richmoreurl and msgType drive the row. The text must be
                    // non-null here, since trim is called on it.
                    if (currentMessage.getAnswer() != null && !TextUtils.isEmpty(currentMessage.getAnswer().getMsg().trim())) { // 解析数据
                        ZhiChiReplyAnswer replyAnswer = JsonParser.parseReplyAnswer(currentMessage.getAnswer()
                                .getMsg());
                        if (replyAnswer != null && !TextUtils.isEmpty(replyAnswer.getMsg())) {// 展示文本信息
                            holder.msgText.setVisibility(View.VISIBLE);
                            mHtmlUtils.setRichText(holder.msgText, replyAnswer.getMsg(),
                                    ResourceUtils.getIdByName(mContext, "color", "sobot_color_link"));
                        } else {
                            holder.msgText.setVisibility(View.GONE);//  隐藏文本信息
                            holder.msgText.setText(null);// 将msg重新设置为null,不然会导致界面布局显示错误
                        }

                        // 展示图片
                        if (replyAnswer != null && !TextUtils.isEmpty(replyAnswer.getRichpricurl())) {
                            holder.bigPicture.setVisibility(View.VISIBLE);
                            BitmapUtil.display(activity, encodeChinese(replyAnswer.getRichpricurl()),
                                    holder.bigPicture);
                            holder.bigPicture.setOnClickListener(new PhotoClickListener(replyAnswer.getRichpricurl()));
                        } else {
                            holder.bigPicture.setVisibility(View.GONE);
                        }

                        // 富文本查看详情链接的跳转
                        if (replyAnswer != null && !TextUtils.isEmpty(replyAnswer.getRichmoreurl())) {
                            holder.richMoreText.setVisibility(View.VISIBLE);
                            String current = SharedPreferencesUtil.getStringData(mContext, "robot_current_themeColor", "");
                            if (!TextUtils.isEmpty(current)) {
                                // Color.parseColor accepts forms such as "#RRGGBB"; a stored theme
                                // colour in any other form throws IllegalArgumentException.
                                holder.richMoreText.setTextColor(Color.parseColor(current));
                            }
                            holder.richMoreText.setOnClickListener(new LinkClickListener(replyAnswer.getRichmoreurl()));
                        } else {
                            holder.richMoreText.setVisibility(View.GONE);
                        }

                        // Visibility follows the nested answer's type; without one, the row is
                        // treated as text only (type 0).
                        if (replyAnswer != null && !TextUtils.isEmpty(replyAnswer.getMsgType())) {
                            hideViewsForType(holder, Integer.parseInt(replyAnswer.getMsgType()));
                        } else {
                            hideViewsForType(holder, 0);
                        }
                    }
                    // Returning here skips the link, rictype, stripe and suggestion steps below,
                    // as well as the long-press copy handler at the end of this method.
                    return;
                }

                // 提取对应的链接
                if (currentMessage.getAnswer().getRichmoreurl() != null
                        && currentMessage.getAnswer().getRichmoreurl().length() > 0) {
                    holder.richMoreText.setVisibility(View.VISIBLE);
                    String current = SharedPreferencesUtil.getStringData(mContext, "robot_current_themeColor", "");
                    if (!TextUtils.isEmpty(current)) {
                        holder.richMoreText.setTextColor(Color.parseColor(current));
                    }
                    holder.richMoreText.setOnClickListener(new LinkClickListener(mDataList.get(position).getAnswer()
                            .getRichmoreurl()));
                } else {
                    holder.richMoreText.setVisibility(View.GONE);
                }

                // Hides the views that each type does not use. It runs after the type branch so a
                // recycled row loses views a previous type turned on.
                hideViewsForType(holder, Integer.parseInt(currentMessage.getAnswer().getMsgType()));
            }

            // The message's rictype overrides the steps above. Value 0 hides the big picture and
            // link; value 1 shows both, with the message's picurl as the image and the answer's
            // richmoreurl as the link. A null or empty rictype leaves them as set.
            if (null != currentMessage.getRictype() && currentMessage.getRictype().length() > 0) {
                if (Integer.parseInt(currentMessage.getRictype()) == 0) {// 无富文本
                    holder.bigPicture.setVisibility(View.GONE);
                    holder.richMoreText.setVisibility(View.GONE);
                } else if (1 == Integer.parseInt(currentMessage.getRictype())) {
                    holder.bigPicture.setVisibility(View.VISIBLE);
                    holder.richMoreText.setVisibility(View.VISIBLE);
                    BitmapUtil.display(activity, encodeChinese(currentMessage.getPicurl()),
                            holder.bigPicture);

                    String current = SharedPreferencesUtil.getStringData(mContext, "robot_current_themeColor", "");
                    if (!TextUtils.isEmpty(current)) {
                        holder.richMoreText.setTextColor(Color.parseColor(current));
                    }

                    holder.richMoreText.setVisibility(View.VISIBLE);
                    holder.richMoreText.setOnClickListener(new LinkClickListener(mDataList.get(position).getAnswer()
                            .getRichmoreurl()));
                }
            }

            // The stripe text is trimmed; blank or null hides the line.
            String stripe = null;
            if (currentMessage.getStripe() != null) {
                stripe = currentMessage.getStripe().trim();
            }

            if (stripe != null && stripe.length() > 0) {
                holder.stripeText.setVisibility(View.VISIBLE);
                mHtmlUtils.setRichText(holder.stripeText, stripe,
                        ResourceUtils.getIdByName(mContext, "color", "sobot_color_link"));
            } else {
                holder.stripeText.setText(null);
                holder.stripeText.setVisibility(View.GONE);
            }


            // Suggestions are rebuilt on every bind: the list is hidden, then shown, cleared and
            // refilled only when there are entries.
            holder.answersList.setVisibility(View.GONE);
            if (currentMessage.getSugguestions() != null && currentMessage.getSugguestions().length > 0) { // 建议语
                String answersList[] = currentMessage.getSugguestions();
                holder.answersList.setVisibility(View.VISIBLE);
                holder.answersList.removeAllViews();// 清除所有的子视图
                for (int i = 0; i < answersList.length; i++) {
                    TextView textView = new TextView(mContext);
                    textView.setTextSize(16);
                    textView.setLineSpacing(2, 1);
                    // Numbering is 1-based: ["A", "B"] becomes "1、A" and "2、B", and tapping the
                    // second sends {"context":"2"} through SuggestionClickListener.
                    int x = i + 1;
                    // 增加状态判断
                    if (currentMessage.getSugguestionsFontColor() == 1) { // 历史已经点击过的
                        // 增加历史 颜色差
                        textView.setTextColor(mContext.getResources().getColor(
                                ResourceUtils.getIdByName(mContext, "color", "sobot_color_suggestion_history")));
                    } else { // 未点击过的
                        // Unclicked lines use the stored theme colour if one is set, otherwise the
                        // default suggestion colour, and get a click handler. History-coloured
                        // lines get none.
                        String current = SharedPreferencesUtil.getStringData(mContext, "robot_current_themeColor", "");
                        if (!TextUtils.isEmpty(current)) {
                            textView.setTextColor(Color.parseColor(current));
                        } else {
                            textView.setTextColor(mContext.getResources().getColor(
                                    ResourceUtils.getIdByName(mContext, "color", "sobot_color_suggestion")));
                        }
                        textView.setOnClickListener(new SuggestionClickListener(null, x + "", null));
                    }
                    textView.setText(x + "、" + answersList[i]);
                    holder.answersList.addView(textView);
                }
            }
        } else if (1 == who) {// 我发送的文本消息
            try {
                // The send-status views are looked up on each bind, since TextHolder's constructor
                // does not find them.
                holder.sendFrame = (FrameLayout) convertView.findViewById(ResourceUtils.getIdByName(mContext, "id", "sobot_frame_layout"));
                holder.msgStatus = (ImageView) convertView.findViewById(ResourceUtils.getIdByName(mContext, "id", "sobot_msgStatus"));
                holder.msgStatus.setClickable(true);
                holder.picSendStatus = (TextView) convertView.findViewById(ResourceUtils.getIdByName(mContext, "id", "sobot_pic_send_status"));
                // With state 1, all status views are hidden. With state 0, the fail counter
                // decides: a counter of 1 shows the retry icon; an even counter shows the spinner
                // and arms a 7-second timer whose updateSendSuccess call makes the counter odd; an
                // odd counter shows the retry icon. State 2 shows the spinner.
                if (currentMessage.getSendSuccessState() == 1) {// 发送成功
                    holder.msgStatus.setVisibility(View.GONE);
                    holder.sendFrame.setVisibility(View.GONE);
                    holder.picSendStatus.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }
                if (currentMessage.getSendSuccessState() == 0 && currentMessage.getTextFailTimes() == 1) {
                    LogUtils.i("消息失败了******************");
                    holder.sendFrame.setVisibility(View.VISIBLE);
                    holder.msgStatus.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.msgStatus.setOnClickListener(new RetryClickListener(currentMessage.getId(),
                            currentMessage.getAnswer().getMsg(), position, false, holder.msgStatus));
                } else if (currentMessage.getSendSuccessState() == 0 && currentMessage.getTextFailTimes() % 2 == 0) {
                    holder.sendFrame.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.msgStatus.setVisibility(View.GONE);
                    // At most one timeout is pending: while timer is non-null, no new one is
                    // scheduled.
                    if (timer == null) {
                        final String id = currentMessage.getId();
                        timer = new Timer();
                        // 等待7秒后再次判定为发送失败
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the Timer thread after 7000 ms. The message, found
                                // by the id captured at bind time, is updated and the list
                                // refreshed on the UI thread, which owns the list and its messages.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateSendSuccess(id, 0);
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }, 7000L);
                    }
                } else if (currentMessage.getSendSuccessState() == 0 && currentMessage.getTextFailTimes() % 2 == 1) {
                    holder.sendFrame.setVisibility(View.VISIBLE);
                    holder.msgStatus.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.msgStatus.setOnClickListener(new RetryClickListener(currentMessage.getId(),
                            currentMessage.getAnswer().getMsg(), position, false, holder.msgStatus));
                } else if (currentMessage.getSendSuccessState() == 2) {// 正在发送中
                    holder.sendFrame.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.msgStatus.setVisibility(View.GONE);
                }

                if (currentMessage.getAnswer() != null && currentMessage.getAnswer().getMsg() != null
                        && currentMessage.getAnswer().getMsg().length() > 0) {
                    holder.msgText.setVisibility(View.VISIBLE);
                    mHtmlUtils.setRichText(holder.msgText, currentMessage.getAnswer().getMsg(),
                            ResourceUtils.getIdByName(mContext, "color", "sobot_color_rlink"));
                } else {
                    // A null or empty text still shows the bubble, with a fixed error text.
                    holder.msgText.setVisibility(View.VISIBLE);
                    holder.msgText.setText("数据错误");
                }
                holder.nameView.setVisibility(View.GONE);
            } catch (Exception e) {
                // Any exception in this block is only printed.
                e.printStackTrace();
            }
        }
        holder.msgText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Reads the message at the captured position again when pressed, so the copied
                // text is the answer text at that position at press time.
                currentMessage = mDataList.get(position);
                showCopyPopup(view, currentMessage.getAnswer().getMsg(), 0, 0);
                return true;
            }
        });
    }

    /**
     * Hides the views a type does not use and leaves the rest alone; types outside 0 to 5 change
     * nothing. The views a type does use, such as voiceLayout for type 2, are shown by its branch
     * in bindTextHolder.
     */
    public void hideViewsForType(TextHolder holder, int msgType) {
        if (msgType == 0) { // 只显示文本信息
            holder.voiceLayout.setVisibility(View.GONE);
            holder.bigPicture.setVisibility(View.GONE);
            holder.simplePicture.setVisibility(View.GONE);
            holder.audioPicture.setVisibility(View.GONE);
            holder.richMoreText.setVisibility(View.GONE);
            holder.voiceTime.setVisibility(View.GONE);
        } else if (1 == msgType) { // 图片
            holder.msgText.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            holder.bigPicture.setVisibility(View.GONE);
            holder.audioPicture.setVisibility(View.GONE);
            holder.richMoreText.setVisibility(View.GONE);
            holder.voiceTime.setVisibility(View.GONE);
        } else if (2 == msgType) { // 语音
            holder.msgText.setVisibility(View.GONE);
            holder.bigPicture.setVisibility(View.GONE);
            holder.simplePicture.setVisibility(View.GONE);
        } else if (3 == msgType) { // 多文本问答
            holder.voiceLayout.setVisibility(View.GONE);
            holder.bigPicture.setVisibility(View.GONE);
            holder.simplePicture.setVisibility(View.GONE);
            holder.audioPicture.setVisibility(View.GONE);
            holder.richMoreText.setVisibility(View.GONE);
            holder.voiceTime.setVisibility(View.GONE);
        } else if (4 == msgType) { // 富文本 图片
            holder.simplePicture.setVisibility(View.GONE);
            holder.audioPicture.setVisibility(View.GONE);
            holder.voiceTime.setVisibility(View.GONE);
        } else if (5 == msgType) { // 多文本显示
            holder.bigPicture.setVisibility(View.GONE);
            holder.audioPicture.setVisibility(View.GONE);
            holder.simplePicture.setVisibility(View.GONE);
            holder.voiceTime.setVisibility(View.GONE);
        }
    }

    /**
     * 所有holder共用的控件，中间提醒消息：<br/>
     * remindNote 提醒消息 <br/>
     * remindNote1 留言提示 <br/>
     * remindNote2 排队提示 <br/>
     * remindNote3 接入成功提示 <br/>
     * remindNote4 离线提示语 <br/>
     * remindNote6 气泡样式的消息
     */
    private static class BaseHolder {
        /**
         * The centre notes, unread bar, name and avatar are declared here but assigned in subclass
         * constructors. Only timeText is looked up in this constructor, which lets getView bind
         * the time header through any holder.
         */
        TextView remindNote;
        TextView remindNote1;
        TextView remindNote2;
        TextView remindNote3;
        TextView remindNote4;
        TextView remindNote6;
        RelativeLayout notReadLayout;// 未读消息
        TextView nameView; // 文本姓名
        ImageView avatar; // 头像
        TextView timeText; // 时间

        public BaseHolder(Context context, View view) {
            // 时间都放到前面去
            timeText = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_reminde_time_Text"));
        }
    }

    /**
     * 文本消息和中间提醒消息的holder
     */
    static class TextHolder extends BaseHolder {
        /**
         * The constructor looks up every view the text and reminder layouts may contain.
         * findViewById returns null for ids missing from the inflated layout, which is why
         * bindTextHolder null-checks gifText and realPicLayout.
         */
        TextView msgText; // 消息内容
        ImageView msgStatus; // 消息状态
        FrameLayout sendFrame; // 超时时的frame
        ProgressBar progressBar; // 进度条 由FrameLayout 包裹
        ImageView bigPicture; // 大图片的显示
        ImageView simplePicture; // 小图片(与大图片显示一个属性，只是一个变小了一点)
        TextView stripeText; // 红色字体显示
        TextView richMoreText; // 查看详情
        TextView picSendStatus; // 显示上传状态
        LinearLayout voiceLayout;// 语音的最外面的整个layout
        ImageView audioPicture; // 语音图片
        TextView voiceTime; // 语音时常
        TextView gifText;// 图片显示是否是gif动态图标
        LinearLayout contentWrapper; // 消息内容
        LinearLayout contentLayout; // 机器人消息
        LinearLayout myMsgLayout; // 客服消息
        LinearLayout answersList; // 多文本，猜你想问
        RelativeLayout realPicLayout;// 小图片的外围


        public TextHolder(Context context, View view) {
            super(context, view);
            realPicLayout = (RelativeLayout) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_rl_real_pic"));
            gifText = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_pic_isgif"));
            contentLayout = (LinearLayout) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_real_ll_content"));
            avatar = (ImageView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_imgHead"));
            nameView = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_name"));
            msgText = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_msg"));
            simplePicture = (ImageView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_simple_picture"));
            bigPicture = (ImageView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_bigPicImage"));
            richMoreText = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_rendAllText"));
            voiceLayout = (LinearLayout) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_ll_voice_layout"));
            audioPicture = (ImageView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_audio_picture"));
            voiceTime = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_voiceTimeLong"));
            stripeText = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_stripe"));
            answersList = (LinearLayout) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_answersList"));
            // 发送失败提示
            progressBar = (ProgressBar) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_msgProgressBar"));
            remindNote = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_center_Remind_note"));
            remindNote1 = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_center_Remind_note1"));
            remindNote2 = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_center_Remind_note2"));
            remindNote3 = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_center_Remind_note3"));
            remindNote4 = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_center_Remind_note4"));
            // 气泡样式的消息
            remindNote6 = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_center_Remind_note6"));
            contentWrapper = (LinearLayout) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_ll_content"));
            myMsgLayout = (LinearLayout) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_my_msg"));
            notReadLayout = (RelativeLayout) view.findViewById(ResourceUtils.getIdByName(context, "id", "rl_not_read"));
        }
    }

    /**
     * 图片消息的holder
     */
    private static class PictureHolder extends TextHolder {

        /**
         * These fields hide TextHolder's progressBar and gifText. This progressBar comes from
         * sobot_pic_progress, while TextHolder's still points at sobot_msgProgressBar.
         */
        ProgressBar progressBar;
        ImageView pictureView;// 图片
        ImageView sendStatus;// 发送状态
        TextView gifText;// 图片显示是否是gif动态图标

        /**
         * gifText reads the same id as TextHolder's; the picture, send status and picture spinner
         * come from the image layout.
         */
        public PictureHolder(Context context, View view) {
            super(context, view);
            gifText = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_pic_isgif"));
            pictureView = (ImageView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_iv_picture"));
            sendStatus = (ImageView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_pic_send_status"));
            progressBar = (ProgressBar) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_pic_progress"));
        }
    }

    /**
     * 语音消息的holder
     */
    static class VoiceHolder extends BaseHolder {
        /**
         * The status icon is not looked up here; bindVoiceHolder finds it for sides 1 and 2.
         */
        ImageView voiceIcon; // 语音的图标
        TextView voiceTime; // 语音的时间
        LinearLayout voiceLayout; // 语音的整个布局
        ImageView voiceStatus; // 语音的状态
        ProgressBar progressBar; // 进度条 由FrameLayout 包裹

        public VoiceHolder(Context context, View view) {
            super(context, view);
            avatar = (ImageView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_imgHead"));
            nameView = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_name"));
            voiceIcon = (ImageView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_iv_voice"));
            voiceTime = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_voiceTimeLong"));
            voiceLayout = (LinearLayout) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_ll_voice_layout"));
            progressBar = (ProgressBar) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_msgProgressBar"));
        }
    }

    /**
     * 咨询产品的holder
     */
    private static class ConsultingHolder extends BaseHolder {
        /**
         * Holds the title, send button and product image of the consulting layout that
         * bindConsultingHolder fills.
         */
        TextView title; // 标题
        ImageView sendButton;// 发送按钮
        ImageView picture;// 商品图片

        public ConsultingHolder(Context context, View view) {
            super(context, view);
            sendButton = (ImageView) view
                    .findViewById(ResourceUtils.getIdByName(context, "id", "sobot_sendBtn"));
            picture = (ImageView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_pic"));
            title = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_title"));
        }

    }

    private static class EvaluateHolder extends BaseHolder {
        /**
         * Of these views, bindEvaluateHolder reads only hintImage, evaluateLayout and
         * evaluateText.
         */
        TextView hintText1;//提醒信息1
        TextView hintText2;//提醒信息2
        ImageView hintImage;//提醒图片
        RelativeLayout hintLayout;//整体提醒布局
        RelativeLayout evaluateLayout;
        TextView evaluateText;//评价按钮

        public EvaluateHolder(Context context, View view) {
            super(context, view);
            avatar = (ImageView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_imgHead"));
            nameView = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_name"));

            hintText1 = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_hint_tv1"));
            hintText2 = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_hint_tv2"));
            hintImage = (ImageView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_hint_img"));
            hintLayout = (RelativeLayout) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_rl_hint"));
            evaluateLayout = (RelativeLayout) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_rl_evaluate"));
            evaluateText = (TextView) view.findViewById(ResourceUtils.getIdByName(context, "id", "sobot_hint_evaluate"));
        }

    }

    // 图片的放大
    public class PhotoClickListener implements OnClickListener {
        /**
         * Opens SobotPhotoActivity with the image source in the "imageUrL" extra. The "isRight"
         * extra is added only when it is non-empty, which is the case for the two-argument form.
         */
        private String imageUrL;
        private String isRight;

        public PhotoClickListener(String filePicUrl) {
            imageUrL = filePicUrl;
        }

        // 自己发的消息
        public PhotoClickListener(String filePicUrl, String isRight) {
            imageUrL = filePicUrl;
            this.isRight = isRight;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, SobotPhotoActivity.class);
            intent.putExtra("imageUrL", imageUrL);
            if (!TextUtils.isEmpty(isRight)) {
                intent.putExtra("isRight", isRight);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns the first double-quoted href value, matched lazily. For '<a class="k"
     * href="p.html">' it returns "p.html". Single-quoted or unquoted values, or no match, give
     * null.
     */
    public String extractHref(String aTag) {
        String patternTag = "href=\"(.+?)\"";

        Pattern pattern = Pattern.compile(patternTag);
        Matcher matcher = pattern.matcher(aTag);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    /**
     * Uses the same lazy match for the class attribute: '<a class="k">' gives "k", and no
     * double-quoted class gives null.
     */
    public String extractClass(String aTag) {
        String patternTag = "class=\"(.+?)\"";

        Pattern pattern = Pattern.compile(patternTag);
        Matcher matcher = pattern.matcher(aTag);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    // 字符串中的图片标签
    private static final String IMG_TAG_REGEX = "<img.*src=(.*?)[^>]*?>";

    // 图片标签中的链接
    private static final String URL_REGEX = "http:\"?(.*?)(\"|>|\\s+)";

    /**
     * Collects the full matched text of each img tag, from "<img" to a closing ">", in order of
     * appearance. Text with no tag gives an empty list.
     */
    public List<String> extractImages(String htmlStr) {
        Pattern p = Pattern.compile(IMG_TAG_REGEX);
        Matcher m = p.matcher(htmlStr);
        List<String> pics = new ArrayList<String>();
        while (m.find()) {
            pics.add(m.group());
        }
        return pics;
    }

    /**
     * For each tag, keeps every match of URL_REGEX minus its last character, which is the
     * terminator. A double-quoted value starting with http: matches through its closing quote, and
     * dropping that quote leaves the address. Only "http:" values match, and a run of whitespace
     * used as the terminator loses only its last character.
     */
    public List<String> extractImageUrls(List<String> imgTags) {
        List<String> imgUrls = new ArrayList<String>();
        for (String imgTag : imgTags) {
            Pattern p = Pattern.compile(URL_REGEX);
            Matcher m = p.matcher(imgTag);
            while (m.find()) {
                imgUrls.add(m.group().substring(0, m.group().length() - 1));

            }
        }
        return imgUrls;
    }

    public class RetryClickListener implements OnClickListener {
        private String id;
        private String msg;
        private ImageView button;

        public RetryClickListener(String id, String msg, int position, boolean ishow, ImageView button) {
            this.id = id;
            this.msg = msg;
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            // The retry icon is made unclickable here; showRetryDialog makes it clickable again
            // after showing its dialog.
            if (button != null) {
                button.setClickable(false);
            }
            showRetryDialog(id, msg, false, button);
        }
    }

    // 点击后弹出确定框
    public class ResendClickListener implements OnClickListener {
        /**
         * Captures the image source, id and position at bind time for showResendDialog, which
         * passes them to resendImage.
         */
        private int position;
        private String id;
        private String msg;
        private ImageView button;

        public ResendClickListener(String id, String msg, ImageView button, int position) {
            this.id = id;
            this.msg = msg;
            this.button = button;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Hides the resend icon before the dialog opens; the next bind decides whether it
            // shows again.
            if (button != null) {
                button.setVisibility(View.GONE);
            }
            showResendDialog(position, msg, id);
        }
    }

    /**
     * 点击后弹出重新发送语音消息
     */
    public class ResendVoiceClickListener implements OnClickListener {
        /**
         * Captures the text, id, duration and position at bind time for showResendDialogWithId,
         * which passes them to resendVoice.
         */
        private int po;
        private String id;
        private String msg;
        private ImageView button;
        private String duration;

        public ResendVoiceClickListener(String id, String msg, String duration, ImageView button, int position) {
            this.msg = msg;
            this.id = id;
            this.duration = duration;
            this.button = button;
            po = position;
        }

        @Override
        public void onClick(View view) {
            // The voice resend icon is hidden and made unclickable; bindVoiceHolder makes it
            // clickable again on the next bind.
            if (button != null) {
                button.setVisibility(View.GONE);
                button.setClickable(false);
            }
            showResendDialogWithId(msg, id, duration, po);
        }
    }

    // 显示重发/重试 第一种情况
    private void showResendDialog(final int position, final String filePath, final String msgId) {
        // The dialog width is the display width minus 120 pixels, or minus 80 when widthPixels is
        // exactly 480. So 1080 gives 960 and 480 gives 400. The width is applied after show.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int ramp = 120;
        if (width == 480) {
            ramp = 80;
        }
        final ReSendDialog dialog = new ReSendDialog(mContext);
        dialog.setOnConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm acts and dismisses only when mContext is a SobotChatActivity; otherwise
                // the tap does nothing and the dialog stays open.
                if (mContext instanceof SobotChatActivity) {
                    ((SobotChatActivity) mContext).resendImage(position, filePath, msgId);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth() - ramp;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 显示发送 二种和第三种情况
     *
     * @param msg     消息体
     * @param id      消息id
     * @param reset   判断当前是不是在 “重试” or “ 重新发送” 状态中
     */
    private void showRetryDialog(final String id, final String msg, final boolean reset, final ImageView button) {
        // Sized the same way as showResendDialog: 120 pixels narrower than the display, or 80 at a
        // width of 480.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int ramp = 120;
        if (width == 480) {
            ramp = 80;
        }
        final ReSendDialog dialog = new ReSendDialog(mContext);
        dialog.setOnConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof SobotChatActivity) {
                    // Resends with reset false, so the timer field is left as it is.
                    sendContextMessage(mContext, id, msg, reset);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        button.setClickable(true);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth() - ramp;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 语音重发的显示
     *
     * @param msg      消息
     * @param id       id
     * @param duration 时长
     */
    private void showResendDialogWithId(final String msg, final String id, final String duration, final int position) {
        // Sized the same way as the other resend dialogs.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int ramp = 120;
        if (width == 480) {
            ramp = 80;
        }
        final ReSendDialog dialog = new ReSendDialog(mContext);

        dialog.setOnConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof SobotChatActivity) {
                    ((SobotChatActivity) mContext).resendVoice(msg, id, duration, position);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth() - ramp;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * A reset of true clears the timer field, so the next bind with an even counter can arm a new
     * timeout. The JSON carries the text under "context" and the id under "id" and is sent with
     * second argument 1, while suggestion taps pass 0. cxt must be a SobotChatActivity, or the
     * cast throws.
     */
    public void sendContextMessage(Context cxt, String messageId, String text, boolean reset) {
        if (reset) {
            timer = null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("context", text);
            json.put("id", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((SobotChatActivity) cxt).sendMessage(json.toString(), 1);
    }

    static String encodeChinese(String currentAvatarURL) {
        if (currentAvatarURL != null) {
            Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
            Matcher m = p.matcher(currentAvatarURL);
            // The matcher walks the original text while the result changes. replaceAll already
            // swaps every occurrence, so later matches of a repeated character find nothing left
            // to replace. Each character works as a regex that matches only itself, since none in
            // this range is a metacharacter.
            while (m.find()) {
                String s = m.group();
                try { // 按 UTF-8的形势来编码
                    currentAvatarURL = currentAvatarURL.replaceAll(s, URLEncoder.encode(s, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return currentAvatarURL;
    }

    /**
     * 按类型只显示对应的提醒控件
     */
    private void showRemindView(TextView remindView, TextHolder holder, ZhiChiMessageBase message) {
        // Hides all six notes and the unread bar, then shows only remindView; a null remindView
        // leaves them all hidden. remindNote1 and remindNote2 also get the shake while the
        // message's shake flag is set.
        holder.remindNote.setVisibility(View.GONE);
        holder.remindNote1.setVisibility(View.GONE);
        holder.remindNote2.setVisibility(View.GONE);
        holder.remindNote3.setVisibility(View.GONE);
        holder.remindNote4.setVisibility(View.GONE);
        holder.remindNote6.setVisibility(View.GONE);
        holder.notReadLayout.setVisibility(View.GONE);
        if (remindView != null) {
            if (remindView == holder.remindNote) {
                holder.remindNote.setVisibility(View.VISIBLE);
            } else if (remindView == holder.remindNote1) {
                holder.remindNote1.setVisibility(View.VISIBLE);
                if (message.isShake()) {
                    holder.remindNote1.setAnimation(shakeAnimation(5));
                }
            } else if (remindView == holder.remindNote2) {
                holder.remindNote2.setVisibility(View.VISIBLE);
                holder.remindNote1.setText(!TextUtils.isEmpty(message.getAnswer().getMsg()) ? message.getAnswer().getMsg() : "");
                if (message.isShake()) {
                    holder.remindNote2.setAnimation(shakeAnimation(5));
                }
            } else if (remindView == holder.remindNote3) {
                holder.remindNote3.setVisibility(View.VISIBLE);
            } else if (remindView == holder.remindNote4) {
                holder.remindNote4.setVisibility(View.VISIBLE);
            } else if (remindView == holder.remindNote6) {
                holder.remindNote6.setVisibility(View.VISIBLE);
            }
        }
    }

    // 设置链接
    public class LinkClickListener implements OnClickListener {
        private String url;

        public LinkClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    }

    public class SuggestionClickListener implements OnClickListener {
        private String context;
        private String id;
        private ImageView hideView; // 弹窗消失的view

        public SuggestionClickListener(String id, String context, ImageView hideView) {
            this.context = context;
            this.id = id;
            this.hideView = hideView;
        }

        @Override
        public void onClick(View v) {
            if (hideView != null) {
                hideView.setVisibility(View.GONE);
            }
            // Hides the soft keyboard from the tapped view's window before sending.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏
            String json = null;
            // The JSON is built by joining strings. A context of 2 with a null id gives
            // {"context":"2"}; with an id, an "id" entry is added. It is sent with second argument
            // 0, and the cast needs mContext to be a SobotChatActivity.
            if (id == null) {
                json = "{\"context\":\"" + this.context + "\"}";
            } else {
                json = "{\"context\":\"" + this.context + "\",\"id\":\"" + id
                        + "\"}";
            }
            ((SobotChatActivity) mContext).sendMessage(json, 0);
        }
    }

    /**
     * 复制文本
     */
    private void showCopyPopup(View view, final String text, int rampX, int rampY) {
        LayoutInflater _Inflater = LayoutInflater.from(mContext);
        View _View = _Inflater.inflate(ResourceUtils.getIdByName(mContext, "layout", "sobot_pop_chat_room_long_press"), null);
        // Focusable, wrap-content popup; its content view is measured by hand below, because it
        // has not been laid out yet.
        final PopupWindow mPopupWindow = new PopupWindow(_View, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _View.measure(150, 150);

        int _Width = _View.getMeasuredWidth();
        // Twenty extra pixels of height raise the popup that far above the pressed view.
        int _Height = _View.getMeasuredHeight() + 20;

        int[] _Location = new int[2];
        view.getLocationOnScreen(_Location);
        // x = view left + half the view width - half the popup width + rampX; for a view at 100
        // that is 400 wide and a popup 120 wide, x = 100 + 200 - 60 = 240. y = view top - (popup
        // height + 20) + rampY.
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, _Location[0]
                        + (view.getWidth() / 2) - (_Width / 2) + rampX,
                _Location[1] - _Height + (rampY));
        mPopupWindow.update();

        _View.findViewById(ResourceUtils.getIdByName(mContext, "id", "sobot_tv_copy_txt")).setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                // Copies the text captured when the popup was created, then closes the popup.
                ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(text);
                mPopupWindow.dismiss();
            }
        });
    }


    /**
     * 封装toast信息
     *
     * @param s
     * @param len
     */
    public void showToast(String s, int len) {
        // Only the newest toast shows. A null or empty text is replaced by a fixed server-error
        // text. len goes in the slot where bindEvaluateHolder passes a Gravity value, after a
        // fixed 1000.
        if (toast != null) {
            toast.cancel();
        }
        if (TextUtils.isEmpty(s)) {
            s = "服务器请求错误！";
        }
        toast = CustomToast.makeText(mContext, s, 1000, len);
        toast.show();
    }

    /**
     * 同一会话只在第一条消息上显示时间
     */
    public void bindTimeHolder(BaseHolder holder, int position, View convertView) {
        // Shows a time header on the first row and wherever the session id differs from the
        // previous row; ids [A, A, B] give headers on rows 0 and 2. Row 0 hides it when its answer
        // has remind type 6. Background and colour are reset on each bind for recycled views, and
        // TextUtils.equals treats two null ids as equal.
        ZhiChiMessageBase message = mDataList.get(position);
        ViewBackgroundUtil.setBackground(null, holder.timeText);
        holder.timeText.setTextColor(mContext.getResources().getColor(
                ResourceUtils.getIdByName(mContext, "color", "sobot_color_remind_bg")));
        if (position == 0) {
            ZhiChiReplyAnswer answer = message.getAnswer();
            if (answer != null && answer.getRemindType() == 6) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                String time = getTimeText(message, position);
                holder.timeText.setText(time);
                holder.timeText.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.equals(message.getCid(), mDataList.get(position - 1).getCid())) {
            String time = getTimeText(message, position);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(time);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
    }

    private String getTimeText(ZhiChiMessageBase message, int position) {
        // A message with no timestamp gets the current time written back to it, so later binds
        // show the same time.
        String lastCid = SharedPreferencesUtil.getStringData(mContext, "lastCid", "");
        message.setTs(TextUtils.isEmpty(message.getTs())
                ? DateUtil.formatSeconds("" + System.currentTimeMillis() / 1000L, "yyyy-MM-dd HH:mm:ss")
                : message.getTs());
        // Both dates are reduced to yyyy-MM-dd: DateUtil.toSeconds turns the stored timestamp back
        // into seconds for formatting.
        String messageDay = DateUtil.formatSeconds("" + DateUtil.toSeconds(message.getTs()), "yyyy-MM-dd");
        String today = DateUtil.formatSeconds("" + System.currentTimeMillis() / 1000L, "yyyy-MM-dd");
        // 当前会话且是今天的消息用简短格式
        return lastCid.equals(message.getCid()) && today.equals(messageDay)
                ? DateUtil.formatChatTime(message.getTs(), true, "")
                : DateUtil.formatSeconds("" + DateUtil.toSeconds(mDataList.get(position).getTs()), "MM-dd HH:mm");
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * 不同样式的msg,对应不同的type
     */
    @Override
    public int getItemViewType(int position) {
        // 判断他的消息属于哪种类型，回复你的还是发送给客服 的
        ZhiChiMessageBase base = mDataList.get(position);
        // 初始化
        if ("0".equalsIgnoreCase(base.getSenderType()) || "1".equalsIgnoreCase(base.getSenderType())
                || "2".equalsIgnoreCase(base.getSenderType())) {
            // A message without an answer becomes the evaluate row, type 210.
            if (base.getAnswer() == null) {
                return 210;
            }
            if ((1 == Integer.parseInt(base.getAnswer().getMsgType()))) { // 图片消息
                if (1 == Integer.parseInt(base.getSenderType()) || 2 == Integer.parseInt(base.getSenderType())) {
                    return 12;
                } else if (Integer.parseInt(base.getSenderType()) == 0) {
                    return 5;
                }
            } else if ((2 == Integer.parseInt(base.getAnswer().getMsgType()))) {// 语音消息
                if (1 == Integer.parseInt(base.getSenderType()) || 2 == Integer.parseInt(base.getSenderType())) {
                    return 12;
                } else {
                    return 10;
                }
            } else if ((3 == Integer.parseInt(base.getAnswer().getMsgType()))) {// 答案
                if (1 == Integer.parseInt(base.getSenderType()) || 2 == Integer.parseInt(base.getSenderType())) {
                    return 12;
                } else if (Integer.parseInt(base.getSenderType()) == 0) {
                    return 0;
                }
            } else if ((4 == Integer.parseInt(base.getAnswer().getMsgType()))) {// 富文本图片
                if (1 == Integer.parseInt(base.getSenderType()) || 2 == Integer.parseInt(base.getSenderType())) {
                    return 12;
                } else if (Integer.parseInt(base.getSenderType()) == 0) {
                    return 0;
                }
            } else if ((5 == Integer.parseInt(base.getAnswer().getMsgType()))) {// 多文本信息
                if (1 == Integer.parseInt(base.getSenderType()) || 2 == Integer.parseInt(base.getSenderType())) {
                    return 12;
                } else if (Integer.parseInt(base.getSenderType()) == 0) {
                    return 0;
                }
            } else if (((0 == Integer.parseInt(base.getAnswer().getMsgType()))) || (4 == Integer.parseInt(base.getAnswer().getMsgType()))) {// 文本信息
                if (1 == Integer.parseInt(base.getSenderType()) || 2 == Integer.parseInt(base.getSenderType())) {
                    return 12;
                } else if (Integer.parseInt(base.getSenderType()) == 0) {
                    return 0;
                }
            } else if ((7 == Integer.parseInt(base.getAnswer().getMsgType()))) {
                return 12;
            }
        } else if (7 == Integer.parseInt(base.getSenderType())) {
            return 7;
        } else if (6 == Integer.parseInt(base.getSenderType())) {
            return 6;
        } else if (8 == Integer.parseInt(base.getSenderType())) {
            return 8;
        } else if (12 == Integer.parseInt(base.getSenderType())) {
            return 12;
        } else if (13 == Integer.parseInt(base.getSenderType())) { // 咨询商品信息的类型
            return 13;
        }
        return 0;
    }

    public interface OnActionListener {
        void onAction();
    }
}
