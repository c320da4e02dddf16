/*
 * A chat-style feedback screen where the user types a message that is sent through the remote API
 * and appended to the list at once, while pull-to-refresh reloads the whole conversation from the
 * server. Opening the screen starts an automatic refresh. Its callback hands results to the UI
 * thread, puts a developer prompt at the head of the list, replaces the adapter data, scrolls to
 * the end and records the highest message ID. Static helpers compare and store that ID under
 * "news_max_id_key", so callers can tell whether newer messages exist. A contact value, stored
 * under "news_contact_key" or taken from the logged-in user name, must exist before a message can
 * be sent.
 */
package android.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.OpenMtaSDK.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.ui.vo.FeedBackBean;
import com.normedex.sdk.utils.Spu;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.valsavia.mta.util.XMBApi;
import com.valsavia.mta.util.XMBApiCallback;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.DataCheckUtils;
import com.evtatro.sdk.payment.utils.UserIDUtils;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.ScreenUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.ImageSaver;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.DeviceInfoCollector;
import com.evnevex.musicalbum.KeyboardHeightWatcher;
import com.evnevex.musicalbum.ResourceUtils;
import com.evnevex.musicalbum.DisplayUtils;
import com.evnevex.musicalbum.StringUtils;
import com.evnevex.musicalbum.DialogUtils;
import com.evnevex.musicalbum.KeyboardUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One click handler serves both the send button and the contact row, telling them apart by view
 * ID.
 */
public class FeedbackUIV2 extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * This is both the log tag and the switch name checked by Spu.isSwitchOn, so the ID-cache
     * debug logs appear only when that switch is on.
     */
    protected static final String logTag = "FeedbackUIV2";

    EditText inputEdit;
    RecyclerView recyclerView;
    TextView sendButton;
    /**
     * The conversation list; its data list is changed in place and then redrawn with
     * notifyDataSetChanged rather than item-level notifications.
     */
    FeedbackV2Adapter adapter;
    RefreshLayout refreshLayout;
    LayoutInflater inflater;
    RelativeLayout contactItem;
    TextView contactText;

    /**
     * Resolves the title from the string resource and uses a built-in default when it resolves
     * blank, then passes it as the "title" extra that onCreate reads.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedbackUIV2.class);
        String title = StringUtils.defaultIfBlank(ResourceUtils.resolveText(activity, R.string.fb_title), "意见反馈");
        intent.putExtra("title", title);
        BaseUtils.startActivity(activity, intent);
    }

    /**
     * The title is passed unchanged; a null or blank title leaves the activity's default title,
     * because onCreate applies only non-blank values.
     */
    public static void startWithTitle(Activity activity, String title) {
        Intent intent = new Intent(activity, FeedbackUIV2.class);
        intent.putExtra("title", title);
        BaseUtils.startActivity(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmta_feedback_ui_v2);
        setDisplayHomeAsUpEnabled(true);

        String title = getIntent().getStringExtra("title");
        if (StringUtils.isNotBlank(title)) {
            setTitle(title);
        }

        inflater = getLayoutInflater();
        sendButton = findViewById(R.id.tvSend);
        inputEdit = findViewById(R.id.etContent);
        sendButton.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this));
        recyclerView = findViewById(R.id.rv);
        // The adapter starts with no data; loadFeedback fills it after the first refresh.
        adapter = new FeedbackV2Adapter(R.layout.xmta_feedback_news_item, null);
        // A grid with a span count of 1 acts as a single-column vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // This must run after refreshLayout and adapter are assigned, because the automatic
        // refresh it starts calls loadFeedback, which clears the adapter and finishes the refresh
        // on refreshLayout.
        initRefresh();
        // When the keyboard opens, the list scrolls to its last item so the newest message stays
        // visible above the keyboard.
        KeyboardHeightWatcher.attach(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onShow(int keyboardHeight) {
                Logger.d(logTag, "keyBoardShow-->" + keyboardHeight);
                scrollToBottom();
            }

            @Override
            public void onHide(int keyboardHeight) {
                Logger.d(logTag, "keyBoardHide-->" + keyboardHeight);
            }
        });

        contactItem = findViewById(R.id.item_contact);
        contactItem.setOnClickListener(this);
        contactText = findViewById(R.id.tvContact);
    }

    /**
     * First hides the keyboard and empties the list, then queries the server. Each callback posts
     * its work through runOnUiThread before touching views. A failure stops the spinner and shows
     * the initialization error dialog.
     */
    protected void loadFeedback() {
        clearFeedback();
        XMBApi.queryFeedback(new XMBApiCallback() {
            @Override
            public void onResponse(Serializable bizObj, Call call, Response response) {
                // The result is assumed to be an ArrayList of FeedBackBean; a null result passes
                // the cast and is ignored in handleResponse.
                ArrayList<FeedBackBean> news = (ArrayList<FeedBackBean>) bizObj;
                handleResponse(news, call, response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        showInitError(getActivity());
                    }
                });
            }

            public void handleResponse(ArrayList<FeedBackBean> feedBackBeans, Call call, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh is finished before the null check, so the spinner stops even
                        // when no data arrives.
                        refreshLayout.finishRefresh();
                        if (adapter == null || feedBackBeans == null) {
                            return;
                        }
                        // The default prompt message from the developer always heads the list
                        FeedBackBean promptBean = new FeedBackBean(getResources().getString(R.string.fb_default_prompt_message));
                        promptBean.setType(FeedbackUI.SenderType.developer.name());
                        // The prompt is inserted into the server list itself. For example, 3
                        // server messages become 4 rows with the prompt at position 0, and the
                        // scroll then targets index 3.
                        feedBackBeans.add(0, promptBean);
                        adapter.getData().clear();
                        adapter.getData().addAll(feedBackBeans);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                        // Stores the highest ID of this list so that hasNewerNews returns false
                        // for it later, and then clears the pending notification.
                        cacheLatestNews(feedBackBeans);
                        FeedbackService.cancelNotification();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The contact key is read once per click and used by both branches.
        String contactKey = getContactKey();
        if (v.getId() == R.id.tvSend) {
            String content = inputEdit.getText().toString();
            // Checks run in order: blank text, text rejected by isIllegalUTF8, then a missing
            // contact. Only when all three pass is the message sent.
            if (StringUtils.isBlank(content)) {
                BaseUtils.showToast(getActivity(), "输入的内容不能为空");
            } else if (DataCheckUtils.isIllegalUTF8(content)) {
                BaseUtils.showToast(getActivity(), R.string.fb_illegal_utf8_tip);
            } else if (StringUtils.isBlank(contactKey)) {
                // Saving the contact here does not send the message. The text stays in the box, so
                // the user must tap send again.
                BaseUtils.showInputDialog(this, "填写联系信息", "", "电话、邮箱、QQ、微信等", "保存", "取消", 50, new DialogUtils.ButtonAdapter() {
                    @Override
                    public void sure() {
                    }

                    @Override
                    public void sure(Object input) {
                        if (DataCheckUtils.isIllegalUTF8(input.toString())) {
                            BaseUtils.showToast(getActivity(), R.string.fb_illegal_utf8_tip);
                        } else {
                            // The value is checked through toString but stored through a String
                            // cast.
                            AppDataStore.putBothStrings("news_contact_key", (String) input);
                        }
                    }
                });
            } else {
                // The box is cleared before sending. The sender is "contact/phone"; for example,
                // contact "abc" and phone number "123" give "abc/123".
                inputEdit.setText("");
                String sender = String.format("%s/%s", contactKey, DeviceInfoCollector.getInstance(getActivity()).getPhoneNumber());
                XMBApi.sendFeedback(sender, content);
                // The message is added to the list right away, without waiting for the send to
                // finish; the next refresh replaces the list with the server's copy.
                FeedBackBean bean = new FeedBackBean(content);
                adapter.getData().add(bean);
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        } else if (v.getId() == R.id.item_contact) {
            String title = StringUtils.isBlank(contactKey) ? "填写联系信息" : "修改联系信息";
            // The dialog is pre-filled with UserIDUtils.getStarTel of the current key, and the
            // dialog title depends on whether a key exists yet.
            BaseUtils.showInputDialog(this, title, UserIDUtils.getStarTel(contactKey), "电话、邮箱、QQ或微信", "保存", "取消", 50, new DialogUtils.ButtonAdapter() {
                @Override
                public void sure() {
                }

                @Override
                public void sure(Object input) {
                    if (DataCheckUtils.isIllegalUTF8(input.toString())) {
                        BaseUtils.showToast(getActivity(), R.string.fb_illegal_utf8_tip);
                    } else if (!input.toString().equals(UserIDUtils.getStarTel(contactKey))) {
                        AppDataStore.putBothStrings("news_contact_key", (String) input);
                    }
                }
            });
        }
    }

    /**
     * A stored contact key wins. When it is blank, the login user name is used, with "" as its
     * default, so a blank result means neither value is set.
     */
    public String getContactKey() {
        String contactKey = AppDataStore.resolveString("news_contact_key");
        String userName = UserLoginDb.getUserName("");
        return StringUtils.defaultIfBlank(contactKey, userName);
    }

    /**
     * Targets the last index, size minus one, clamped to 0. For example, 5 rows scroll to position
     * 4 and an empty list to position 0. Any exception is printed and ignored.
     */
    public void scrollToBottom() {
        if (adapter == null || recyclerView == null) {
            return;
        }
        try {
            int count = adapter.getData().size() - 1;
            if (count < 0) {
                count = 0;
            }
            recyclerView.smoothScrollToPosition(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context falls back to the app-wide context from AppContextHolder.
     */
    public void showInitError(Context context) {
        Context mCtx = context == null ? AppContextHolder.getContext() : context;
        DialogUtils.showDialogBasic(mCtx, "初始化失败", "请确认网络畅通后重启应用再试", "关闭");
    }

    protected void initRefresh() {
        // The listener is registered before autoRefresh so that the automatic refresh reaches
        // loadFeedback.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFeedback();
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * Hides the keyboard and empties the list. Exceptions are printed and ignored, so a call made
     * before the adapter exists does nothing more.
     */
    public void clearFeedback() {
        try {
            KeyboardUtils.hideKeyboard(getActivity());
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the list's highest ID exceeds the stored one, and a blank stored
     * value counts as "0". For example, stored "12" with a list maximum of 15 gives true, and a
     * maximum of 12 gives false. A null or empty list, or a stored value that parseInt rejects,
     * gives false.
     */
    public static boolean hasNewerNews(ArrayList<FeedBackBean> news) {
        if (news == null || news.isEmpty()) return false;
        boolean hasLatest = false;
        try {
            String cacheIDStr = AppDataStore.resolveString("news_max_id_key");
            cacheIDStr = StringUtils.isBlank(cacheIDStr) ? "0" : cacheIDStr;
            int cacheID = Integer.parseInt(cacheIDStr);
            int curID = FeedBackBean.getMaxID(news);
            hasLatest = curID > cacheID;
            if (Spu.isSwitchOn(logTag)) Logger.d(logTag, "hasLatestNews...." +
                    "(curID/cacheID:" + curID + "/" + cacheID + "-" + hasLatest + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasLatest;
    }

    /**
     * Overwrites the stored ID with this list's maximum even when that is lower. For example, a
     * stored 20 and a list maximum of 15 leave 15, whereas cacheNewsBean keeps the larger value.
     */
    public static void cacheLatestNews(ArrayList<FeedBackBean> news) {
        if (news == null || news.isEmpty()) return;
        try {
            int curID = FeedBackBean.getMaxID(news);
            AppDataStore.putBothStrings("news_max_id_key", "" + curID);
            if (Spu.isSwitchOn(logTag)) Logger.d(logTag, "cacheLatesNews...." + curID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the larger of the bean's ID and the stored ID. With 20 stored, a bean with ID 25
     * stores 25 and one with ID 18 keeps 20. If the stored value cannot be parsed, nothing is
     * written.
     */
    public static void cacheNewsBean(FeedBackBean bean) {
        if (bean == null) return;
        try {
            String cacheIDStr = AppDataStore.resolveString("news_max_id_key");
            cacheIDStr = StringUtils.isBlank(cacheIDStr) ? "0" : cacheIDStr;
            int cacheID = Integer.parseInt(cacheIDStr);
            int maxID = Math.max(bean.getID(), cacheID);
            AppDataStore.putBothStrings("news_max_id_key", "" + maxID);
            if (Spu.isSwitchOn(logTag)) Logger.d(logTag, "cacheLatesNews...." + maxID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so item bindings can write into inputEdit and call getActivity.
     */
    public class FeedbackV2Adapter extends BaseQuickAdapter<FeedBackBean, BaseViewHolder> {

        @Override
        public void convert(BaseViewHolder helper, FeedBackBean item) {
            this.bindItem(helper, item);
        }

        public FeedbackV2Adapter(int layoutResId, List<FeedBackBean> data) {
            super(layoutResId, data);
        }

        protected void bindItem(BaseViewHolder helper, FeedBackBean bean) {
            ImageView userIcon = helper.getView(R.id.img_user);
            ImageView devIcon = helper.getView(R.id.img_kf);
            TextView contentText = helper.getView(R.id.tvContent);
            // Limits bubble width to the screen width minus 106dp. For example, a 1080px screen at
            // density 3 leaves 1080 - 318 = 762px.
            int textMaxWidth = ScreenUtils.getScreenWidth() - DisplayUtils.dpToPx(106f);
            contentText.setMaxWidth(textMaxWidth);

            String senderType = bean.getType();
            // The developer type shows the developer icon on a white bubble; any other type, null
            // included, shows the user icon on a green bubble.
            if (FeedbackUI.SenderType.developer.name().equals(senderType)) {
                devIcon.setVisibility(View.VISIBLE);
                userIcon.setVisibility(View.GONE);
                contentText.setBackgroundResource(R.drawable.xmta_fb_news_white);
            } else {
                devIcon.setVisibility(View.GONE);
                userIcon.setVisibility(View.VISIBLE);
                contentText.setBackgroundResource(R.drawable.xmta_fb_news_green);
            }

            String content = bean.getContent();
            // Nothing below runs for blank content, so such rows get no text, web view or
            // long-press handlers from this binding.
            if (StringUtils.isNotBlank(content)) {
                WebView agentView = helper.getView(R.id.agent_webview);
                // Messages with this prefix carry HTML and are shown in the web view
                if (content.startsWith(newsPrefix)) {
                    agentView.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                    // replace removes every occurrence of the prefix, not only the leading one.
                    String noPreContent = content.replace(newsPrefix, "");
                    if (StringUtils.isNotBlank(noPreContent)) {
                        // A style is added to each img tag so images scale to the view's width
                        // while keeping their aspect ratio.
                        String html = noPreContent.replace("<img", "<img style=\"max-width:100%;height:auto\"");
                        agentView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        agentView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                WebView webView = (WebView) v;
                                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                                // Only a long press on an image opens the save dialog and consumes
                                // the event; other hits return false and leave the press to the
                                // web view.
                                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                                    DialogUtils.showQuadDialog(getActivity(), "保存图片", "亲，您确定要保存本张图片至相册目录？", "确定保存", "取消", new DialogUtils.ButtonAdapter() {
                                        @Override
                                        public void sure() {
                                            ImageSaver.save(getActivity(), hitTestResult.getExtra());
                                        }
                                    });
                                    return true;
                                }
                                return false;
                            }
                        });

                    } else {
                        // A prefix with nothing after it shows this toast every time the row is
                        // bound.
                        BaseUtils.showToast(getActivity(), "加载失败，请检查网络后重试！");
                    }

                } else {
                    agentView.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(bean.getContent());
                    contentText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            DialogUtils.showQuadDialog(getActivity(), "复制", "亲，您确定要复制本条消息？", "确定", "取消", new DialogUtils.ButtonAdapter() {
                                @Override
                                public void sure() {
                                    // The full message text is copied, taken from the bean rather
                                    // than from the view.
                                    BaseUtils.copyText(getActivity(), bean.getContent(), false);
                                    BaseUtils.showToast(getActivity(), "消息复制成功");
                                }
                            });
                            return true;
                        }
                    });
                }

                // Long-pressing an avatar copies the message text into the input box
                String finalContent = content.replace(newsPrefix, "");
                devIcon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        inputEdit.setText(finalContent);
                        return true;
                    }
                });

                // Both avatars get the same handler, which puts the text, without the prefix, into
                // the input box; handlers are set again on each bind because rows are recycled.
                userIcon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        inputEdit.setText(finalContent);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * The marker that sends a message to the web view; bindItem reads this instance field.
     */
    final String newsPrefix = "[web_news]";
}
