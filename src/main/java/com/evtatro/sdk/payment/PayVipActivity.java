/*
 * Shows a list of VIP plans, lets the user pick one plan and a payment channel, and starts payment
 * either through a registered callback or through one of two pay helpers. onCreate wires the views
 * and picks the payment mode from remote switches. initData then loads the plan config from a
 * remote config value, or else from a URL with a built-in raw config as fallback, and loadData
 * fills the adapter on the UI thread. The adapter and the activity share mCurPos and mCurViPItem,
 * which drive the highlighting, the bottom price and what the pay button charges for. Payment
 * outcomes arrive from PayBusUtils through receivePayMsg and are handled in processUIMessage,
 * which manages the loading dialog and the result dialogs.
 */
package com.evtatro.sdk.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ui.WebHtmlActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.XMBEventUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.PayBusUtils;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.utils.UserIDUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.vo.PayDlgVO;
import com.evtatro.sdk.payment.vo.UserLoginVO;
import com.evtatro.sdk.payment.vo.ViPConfigVO;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.Logger;
import com.google.gson.Gson;
import com.evnevex.musicalbum.DateFormatter;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.LoadingDialog;
import com.evnevex.musicalbum.DeviceInfoCollector;
import com.google.gson.reflect.TypeToken;
import android.text.TextUtils;
import com.evnevex.musicalbum.ResourceUtils;
import com.evnevex.musicalbum.WxPayHelper;
import com.evnevex.musicalbum.AlipayPayHelper;
import com.evnevex.musicalbum.StringUtils;
import com.evnevex.musicalbum.WxApiHelper;
import com.evnevex.musicalbum.DialogUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PayVipActivity extends BaseHandlerACActivity implements View.OnClickListener {
    private static final String TAG = "PayVipActivity";
    /**
     * Set by start() before the screen launches and cleared in onDestroy; when non-null the pay
     * button hands the order to it instead of calling doPay.
     */
    static IPayCallback sPayCallback;
    RecyclerView rvVipList;
    ViPAdapter mAdapter;
    EditText etContactPhone;
    TextView tvPrice;
    TextView tvbtnPay;
    LinearLayout pBottom;

    LinearLayout loading;
    LinearLayout llRoot;
    LinearLayout llNotice;

    TextView tvBuyVipPs;
    TextView tvbuyAgreement;

    TextView tvUserID;

    LinearLayout llZfbPay;
    LinearLayout llWxPay;
    ImageView imgZfbPay;
    ImageView imgWxPay;
    /**
     * 0 routes doPay to doZfbPay and any other value to doWxPay; the row click listeners and the
     * remote pay_mode switch set it.
     */
    int payMode = 0;


    ViPConfigVO mViPConfigVO;
    ViPConfigVO.ViPItem mCurViPItem;
    /**
     * Index of the selected plan in the adapter list; convert compares each row's position with
     * it, and loadData clamps it into range.
     */
    int mCurPos = 0;

    /**
     * Seconds between notice refreshes; onCreate keeps it within 1..36000 and otherwise falls back
     * to 5.
     */
    int mNoticeGapSecond = 5;
    TextView tvNotice;

    String mUrl;
    private LoadingDialog mProgressDialog;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String title) {
        start(context, title, null);
    }

    /**
     * Every call overwrites the static callback, so the shorter overloads, which pass null, also
     * clear a callback left by an earlier launch.
     */
    public static void start(Context context, String title, IPayCallback callback) {
        Intent intent = new Intent(context, PayVipActivity.class);
        intent.putExtra("title", title);
        sPayCallback = callback;
        BaseUtils.startActivity(context, intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpay_activity_buy_vip);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setDisplayHomeAsUpEnabled(true);

        tvNotice = findViewById(R.id.tvNotice);
        rvVipList = findViewById(R.id.rvVipList);
        etContactPhone = findViewById(R.id.etContactPhone);
        tvPrice = findViewById(R.id.tvPrice);
        tvbtnPay = findViewById(R.id.tvbtnPay);
        pBottom = findViewById(R.id.pBottom);

        loading = findViewById(R.id.ll_load);
        llRoot = findViewById(R.id.ll_root);
        llNotice = findViewById(R.id.ll_notice);
        tvBuyVipPs = findViewById(R.id.tv_buy_vip_ps);
        tvbuyAgreement = findViewById(R.id.tv_buy_agreement);

        tvbtnPay.setOnClickListener(this);
        tvbuyAgreement.setOnClickListener(this);

        // A blank or missing title extra falls back to the default title string.
        String pTitle = getIntent().getStringExtra("title");
        if (StringUtils.isNotBlank(pTitle)) {
            setTitle(pTitle);
        } else {
            setTitle(getString(R.string.xpay_buy_vip_def_title));
        }

        mUrl = com.evtatro.sdk.payment.utils.Urls.URL_VIP_CONFIG;

        // A blank resource value becomes "5", so a value such as "30" gives a 30-second gap; a
        // missing resource keeps the field's default of 5.
        try {
            String gapNotice = ResourceUtils.getStringRes(getActivity(), R.string.notice_gap_second);
            gapNotice = StringUtils.defaultIfBlank(gapNotice, "5");
            mNoticeGapSecond = Integer.parseInt(gapNotice);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Out-of-range values are reset, e.g. 0 or 40000 both become 5.
        if (mNoticeGapSecond <= 0 || mNoticeGapSecond > 36000) {
            mNoticeGapSecond = 5;
        }

        // The loading view stays visible and the notice row stays hidden until loadData decides
        // what to show.
        loading.setVisibility(View.VISIBLE);
        llRoot.setVisibility(View.VISIBLE);
        llNotice.setVisibility(View.GONE);

        // Created with no data; loadData later fills it through getData() and
        // notifyDataSetChanged.
        mAdapter = new ViPAdapter(R.layout.xpay_item_buy_vip, null);
        // A grid with a span of 1 lays the plans out as a single vertical column.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvVipList.setLayoutManager(layoutManager);
        rvVipList.setAdapter(mAdapter);


        llZfbPay = findViewById(R.id.ll_zfb_pay);
        llWxPay = findViewById(R.id.ll_wx_pay);
        imgZfbPay = findViewById(R.id.img_zfb_pay);
        imgWxPay = findViewById(R.id.img_wx_pay);

        // Picking the Zfb row sets mode 0 and swaps the check icons so only that row looks
        // selected.
        llZfbPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMode = 0;
                imgZfbPay.setImageResource(R.drawable.xpay_pay_ic_checked);
                imgWxPay.setImageResource(R.drawable.xpay_pay_ic_unchecked);
            }
        });
        llWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMode = 1;
                imgZfbPay.setImageResource(R.drawable.xpay_pay_ic_unchecked);
                imgWxPay.setImageResource(R.drawable.xpay_pay_ic_checked);
            }
        });


        // The Wx row appears only when the helper reports support, its config is valid and the
        // remote Wx switch is on.
        if (WxApiHelper.isWxSupported()
                && WxApiHelper.isConfigValid()
                && AdSwitchUtils.Sws.Wx.flag) {
            llWxPay.setVisibility(View.VISIBLE);
        } else {
            llWxPay.setVisibility(View.GONE);
        }

        // The Zfb row is shown when its switch is on or when the Wx row is hidden, so at least one
        // channel always stays visible.
        if (AdSwitchUtils.Sws.Zfb.flag || llWxPay.getVisibility() == View.GONE) {
            llZfbPay.setVisibility(View.VISIBLE);
        } else {
            llZfbPay.setVisibility(View.GONE);
        }
        // The remote pay_mode value overrides the default; a parse failure keeps the current mode
        // and is logged only when the TAG debug switch is on.
        try {
            payMode = Integer.parseInt(AdSwitchUtils.Vs.pay_mode.value);
        } catch (Exception e) {
            if (Spu.isSwitchOn(TAG)) {
                Logger.logError(TAG, e.toString());
            }
        }
        // Mode 1 survives only if the Wx row is visible; any other value, such as 1 with Wx hidden
        // or 2, falls back to 0 with Zfb checked.
        if (payMode == 1 && llWxPay.getVisibility() == View.VISIBLE) {
            payMode = 1;
            imgZfbPay.setImageResource(R.drawable.xpay_pay_ic_unchecked);
            imgWxPay.setImageResource(R.drawable.xpay_pay_ic_checked);
        } else {
            payMode = 0;
            imgZfbPay.setImageResource(R.drawable.xpay_pay_ic_checked);
            imgWxPay.setImageResource(R.drawable.xpay_pay_ic_unchecked);
        }

        llPayModeTag = findViewById(R.id.ll_pay_mode_tag);
        // The payment-mode tag row is hidden when the device uses a large font.
        llPayModeTag.setVisibility(BaseUtils.isLargeFont(this) ? View.GONE : View.VISIBLE);

        // initData may fill the list at once from the remote config or later from a network
        // callback.
        initData();

        // Registration lets PayBusUtils deliver pay messages to receivePayMsg; onDestroy undoes
        // it.
        PayBusUtils.register(this);


        String userID = UserLoginDb.getUserID();
        // A blank stored user ID is replaced by the current date formatted as yyyyMMdd before
        // being shown in brackets.
        userID = StringUtils.isBlank(userID) ? DateFormatter.format("yyyyMMdd") : userID;
        tvUserID = findViewById(R.id.tvUserID);
        tvUserID.setText(String.format("[%s]", userID));
        tvUserID.setVisibility(View.VISIBLE);

        String tel = UserLoginDb.getUserName("");
        // The result of UserIDUtils.getStarTel for the stored user name prefills the contact
        // field, and onClick sends this text as the contact unless the user edits it.
        String starTel = UserIDUtils.getStarTel(tel);
        etContactPhone.setText(starTel);
    }

    public void initData() {
        // A null result means the remote value was absent or failed to parse, which sends loading
        // to the URL path.
        ViPConfigVO vipConfig = loadVIPConfigFromMTA();
        if (vipConfig != null) {
            loadData(vipConfig);
        } else {
            loadVIPConfigFromJsonURL();
        }
    }

    /**
     * Reads the "vip_config" string and deserializes it with Gson; an empty string or any
     * exception yields null instead of throwing.
     */
    private ViPConfigVO loadVIPConfigFromMTA() {
        try {
            String jsonString = AdSwitchUtils.getInstance(AppContextHolder.getContext())
                    .getConfigValue("vip_config");

            if (!TextUtils.isEmpty(jsonString)) {
                Gson mapper = new Gson();
                Type type = new TypeToken<ViPConfigVO>() {
                }.getType();

                return mapper.fromJson(jsonString, type);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * onFailure uses the built-in raw config only when it has at least one plan; otherwise it
     * shows the error dialog.
     */
    private void loadVIPConfigFromJsonURL() {
        PayWebAPI.loadViPConfig(mUrl, new PayWebApiCallback<ViPConfigVO>() {
            @Override
            public void onFailure(Call call, Exception e) {
                ViPConfigVO rawConfig = ViPConfigVO.getRawViPConfig();
                if (rawConfig != null && rawConfig.getVips() != null && rawConfig.getVips().size() > 0) {
                    loadData(rawConfig);
                } else {
                    popErrorTip();
                }
            }

            @Override
            public void onResponse(ViPConfigVO response, Call call, Response httpResponse) {
                // A null parsed response is replaced by the raw config, and loadData still reports
                // an error if that is null too.
                if (response == null) {
                    response = ViPConfigVO.getRawViPConfig();
                }
                loadData(response);
            }
        });
    }

    /**
     * Can be called from a network callback, so the guards run on the calling thread and all view
     * changes are posted to the UI thread.
     */
    public void loadData(final ViPConfigVO vipConfig) {
        if (getActivity() == null) {
            mCurPos = 0;
            popErrorTip();
            return;
        }
        if (vipConfig == null) {
            mCurPos = 0;
            popErrorTip();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViPConfigVO = vipConfig;

                final List<ViPConfigVO.ViPItem> list = mViPConfigVO.getVips();
                // The config's default index is clamped below, e.g. an index of 3 with two plans,
                // or -1, both select plan 0.
                mCurPos = vipConfig.getDef_vip_index();
                String announcements = vipConfig.getAnnouncements();
                if (StringUtils.isNotBlank(announcements)) {
                    tvBuyVipPs.setText(announcements);
                }

                boolean notice = mViPConfigVO.isNoticeSwitch();

                // Clearing before adding keeps a second load from duplicating rows.
                mAdapter.getData().clear();
                if (list != null && !list.isEmpty()) {
                    mAdapter.getData().addAll(list);

                    mCurPos = (mCurPos >= 0 && mCurPos < list.size()) ? mCurPos : 0;
                    mCurViPItem = list.get(mCurPos);

                    mAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    rvVipList.setVisibility(View.VISIBLE);
                    llRoot.setVisibility(View.VISIBLE);

                    // MSG_START_NOTICE reaches processUIMessage, which starts the
                    // self-rescheduling startNotice loop.
                    if (notice) {
                        // start the rotating notice text
                        postUIMessage(PayBusUtils.Type.MSG_START_NOTICE);
                        llNotice.setVisibility(View.VISIBLE);
                    } else {
                        llNotice.setVisibility(View.GONE);
                    }
                } else {
                    // A null or empty plan list is treated as a load failure.
                    mCurPos = 0;
                    popErrorTip();
                }
            }
        });
    }

    /**
     * Hides the loading view, the content and the notice row, then shows the data-init error
     * dialog; it runs on the UI thread because network callbacks call it.
     */
    public void popErrorTip() {
        if (getActivity() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.GONE);
                llRoot.setVisibility(View.GONE);
                llNotice.setVisibility(View.GONE);
                errorTipDlg(getActivity());
            }
        });

    }

    /**
     * Does nothing when either the activity or the order bean is null; the bean only decides
     * whether the dialog appears.
     */
    public static void popViPInfoDlg(Activity act, OrderBeanV2 bean) {
        if (act == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        vipInfoDlg(act, bean);
    }

    public static void popViPInfoDlg(Activity act) {
        // Uses the order bean stored by OrderBeanV2.
        OrderBeanV2 bean = OrderBeanV2.getOrderBean();
        popViPInfoDlg(act, bean);
    }

    /**
     * Removes the "ViPConfigVO" cache entry; any exception is printed rather than thrown.
     */
    public static void removeViPConfigVOCache() {
        try {
            AppDataStore.removeCache("ViPConfigVO");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it reads and writes the activity's mCurPos, mCurViPItem and tvPrice
     * directly.
     */
    public class ViPAdapter extends BaseQuickAdapter<ViPConfigVO.ViPItem, BaseViewHolder> {

        ViPAdapter(int layoutResId, List<ViPConfigVO.ViPItem> data) {
            super(layoutResId, data);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, final ViPConfigVO.ViPItem item) {
            // The row's position is looked up from the item and compared with mCurPos to decide
            // the highlight.
            final int pos = getItemPosition(item);
            final TextView tvName = helper.getView(R.id.tv_vip_type_name);
            final TextView tvOldPrice = helper.getView(R.id.tv_vip_type_old_price);
            final TextView tvCurPrice = helper.getView(R.id.tv_vip_type_price);
            final TextView tvDesc = helper.getView(R.id.tv_vip_group_desc);

            final RadioButton rbtnItem = helper.getView(R.id.rb_vip_type_item);
            final RadioButton rbtnItemPress = helper.getView(R.id.rb_vip_type_item_press);

            final View llViPItem = helper.getView(R.id.ll_vip_item);
            final View vipGroupDesc = helper.getView(R.id.group_desc_divider);

            // A yen-sign prefix, built from an HTML entity, is placed before every price shown.
            String realMoney = Html.fromHtml(" &yen ").toString();

            tvName.setText(item.getName());

            // The old price is drawn with a strike-through.
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldPrice.setText(realMoney + item.getOldPrice());

            tvCurPrice.setText(realMoney + item.getCurPirce());

            tvDesc.setText(item.getDescription());

            ColorStateList colorStateList = getResources().getColorStateList(R.color.pay_color_vip_text);
            // The selected row gets the pressed colors, backgrounds and radio button, and it also
            // writes the bottom price, so that price follows whichever row is bound as selected.
            if (pos == mCurPos) {
                colorStateList = getResources().getColorStateList(R.color.pay_color_vip_text_press);
                llViPItem.setBackgroundResource(R.drawable.xpay_pay_bg_vip_group_press);
                vipGroupDesc.setBackgroundResource(R.drawable.xpay_pay_dash_line_press);
                tvPrice.setText(realMoney + item.getCurPirce());
                rbtnItem.setVisibility(View.GONE);
                rbtnItemPress.setVisibility(View.VISIBLE);
            } else {
                llViPItem.setBackgroundResource(R.drawable.xpay_pay_bg_vip_group);
                vipGroupDesc.setBackgroundResource(R.drawable.xpay_pay_dash_line_normal);
                rbtnItem.setVisibility(View.VISIBLE);
                rbtnItemPress.setVisibility(View.GONE);
            }

            tvName.setTextColor(colorStateList);
            tvOldPrice.setTextColor(colorStateList);
            tvCurPrice.setTextColor(colorStateList);
            tvDesc.setTextColor(colorStateList);

            // A click moves the selection to this row and rebinds every row, so the previous
            // highlight clears and the bottom price updates.
            llViPItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurPos = pos;
                    mCurViPItem = item;
                    tvPrice.setText(realMoney + item.getCurPirce());
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvbtnPay) {
            String contactPhone = etContactPhone.getText().toString().trim();
            if (StringUtils.isNotBlank(contactPhone)) {
                mCurViPItem.setUserContact(contactPhone);
                // Uses the plan's Zfb remark as the banner, falling back to the plan name when the
                // remark is blank.
                String banner = StringUtils.defaultIfBlank(mCurViPItem.getZfbRemark(), mCurViPItem.getName());
                String amount = "" + mCurViPItem.getCurPirce();
                final String deadTime = buildDeadTime(mCurViPItem.getVipDays());

                if (sPayCallback != null) {
                    // A registered callback gets the whole plan, the stored login and this
                    // activity, and it takes over payment entirely.
                    sPayCallback.onPay(banner, amount, deadTime, mCurViPItem, UserLoginDb.get(), PayVipActivity.this);
                } else {
                    // Without a callback the user ID is passed as the extra ps field, and payMode
                    // picks the channel.
                    doPay(getActivity(), banner, amount, deadTime, getContactInfo(mCurViPItem), UserLoginDb.getUserID());
                }
            } else {
                BaseUtils.showToast(getActivity(), "联系方式不能为空");
            }
        } else if (id == R.id.tv_buy_agreement) {
            // Opens the purchase agreement page using the URL from the loaded config.
            WebHtmlActivity.startPage(getActivity(), "购买协议", mViPConfigVO.getBuy_agreement_url());
        }
    }

    /**
     * PayBusUtils hands every pay message to the registered screens through this receiver.
     */
    @Keep
    public void receivePayMsg(PayBusUtils.Msg payMsg) {
        // Null messages are ignored; the others are re-posted through postUIMessage so
        // processUIMessage handles them.
        if (payMsg == null) {
            return;
        }
        postUIMessage(payMsg.what, payMsg.arg1, payMsg.arg2, payMsg.obj);
    }

    @Override
    public void processUIMessage(Message message) {
        // The base class handles the message first, then the branches below react to the
        // PayBusUtils message types.
        super.processUIMessage(message);
        // Every payment outcome below first posts MSG_TIP_CLOSE to dismiss the loading dialog before
        // showing its own feedback.
        if (message.what == PayBusUtils.Type.MSG_START_NOTICE) {
            startNotice();
        } else if (message.what == PayBusUtils.Type.MSG_NET_FAILED) {
            // network error: hide the loading dialog and notify
            postUIMessage(PayBusUtils.Type.MSG_TIP_CLOSE);
            ToastUtils.showLong("网络异常，检查网络状态并重试！");
        } else if (message.what == PayBusUtils.Type.MSG_GET_ORDER_FAILED) {
            postUIMessage(PayBusUtils.Type.MSG_TIP_CLOSE);
            errorOrderDlg(PayVipActivity.this);
        } else if (message.what == PayBusUtils.Type.MSG_GET_ORDER_PARSE_FAILED) {
            postUIMessage(PayBusUtils.Type.MSG_TIP_CLOSE);
            errorOrderDlg(PayVipActivity.this);
        } else if (message.what == PayBusUtils.Type.MSG_PAY_SUCCESS) {
            // payment succeeded
            postUIMessage(PayBusUtils.Type.MSG_TIP_CLOSE);
            // On success it logs the event, refreshes the stored order bean, starts the success
            // dialog activity and finishes this screen.
            XMBEventUtils.logEvent(XMBEventUtils.EventType.pay_success);

            OrderBeanV2.updateOrderBean();
            paySuccessBackDlg(this);
            finish();
        } else if (message.what == PayBusUtils.Type.MSG_PAY_FAILED) {
            postUIMessage(PayBusUtils.Type.MSG_TIP_CLOSE);
            // The message object is cast to a String and shown as the failure reason; a blank
            // reason is shown as an unknown-reason text.
            String msg = (String) message.obj;
            checkOrderDlg(PayVipActivity.this, msg);
        } else if (message.what == PayBusUtils.Type.MSG_PAY_CANCEL) {
            postUIMessage(PayBusUtils.Type.MSG_TIP_CLOSE);
            ToastUtils.showLong("支付取消！");
        } else if (message.what == PayBusUtils.Type.MSG_TIP_SHOW) {
            // show or update the loading dialog
            try {
                // The dialog is created lazily and reused, and each MSG_TIP_SHOW updates its content with
                // the message object.
                if (mProgressDialog == null) {
                    mProgressDialog = new LoadingDialog(this, "正在努力加载中...");
                }
                // The message object becomes the dialog text, so repeated MSG_TIP_SHOW messages
                // update a dialog that is already showing.
                mProgressDialog.setMessage(message.obj);
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.what == PayBusUtils.Type.MSG_TIP_CLOSE) {
            // hide the loading dialog
            if (mProgressDialog != null) {
                // Only dismissed, so the same instance is reused by the next MSG_TIP_SHOW.
                mProgressDialog.dismiss();
            }
        }
        // Each handled message is logged only when the TAG debug switch is on.
        if (Spu.isSwitchOn(TAG)) {
            Logger.logDebug(TAG, "processUIMessage-->" + message);
        }
    }

    /**
     * Reschedules itself every mNoticeGapSecond seconds for as long as the handler runs, so each
     * MSG_START_NOTICE message starts another chain; for example, a gap of 5 posts a refresh every 5000 ms.
     */
    public void startNotice() {
        // The text is recomputed from the config on every tick, so the shown notice can change
        // between refreshes.
        String payNoticeText = UserIDUtils.getViPNoticeV2(mViPConfigVO);
        if (Spu.isSwitchOn(TAG)) {
            Logger.logDebug(TAG, "startNotice-->" + payNoticeText);
        }
        tvNotice.setText(payNoticeText);
        // Posted on the base class's uiHandler, so the refresh runs on the UI thread.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNotice();
            }
        }, mNoticeGapSecond * 1000);
    }

    /**
     * Builds AlipayPayHelper from two string resources and pays under the combined ID, passing the
     * banner for two parameters; a null activity only shows a toast and logs a warning.
     */
    public void doZfbPay(Activity act, String banner, String amount, String deadTime, String contact, String ps) {
        if (act != null) {
            AlipayPayHelper payHelper = new AlipayPayHelper(ResourceUtils.getStringRes(act, R.string.xmb_app_id), ResourceUtils.getStringRes(act, R.string.ALIPAY_APP_ID), act, null);
            payHelper.pay(getCombinedIDV2(), banner, banner, amount, deadTime, contact, ps);
        } else {
            ToastUtils.showLong("系统初始化异常，请检查网络后重启APP再试");
            Logger.logWarn(TAG, "系统初始化异常，请检查网络后重启APP再试");
        }
    }


    public void doWxPay(Activity act, String banner, String amount, String deadTime, String contact, String ps) {
        if (act != null) {
            // The Wx app ID and signing key come from remote switch values, not from resources.
            String wxAppID = AdSwitchUtils.Vs.weixin_appid.value;
            String wxSignKey = AdSwitchUtils.Vs.weixinpay_sys_key.value;
            WxPayHelper payHelper = new WxPayHelper(ResourceUtils.getStringRes(act, R.string.xmb_app_id), ResourceUtils.getStringRes(act, R.string.ALIPAY_APP_ID), act, null);
            payHelper.pay(getCombinedIDV2(), banner, banner, amount, deadTime, contact, ps, wxAppID, wxSignKey);
        } else {
            ToastUtils.showLong("系统初始化异常，请检查网络后重启APP再试");
            Logger.logWarn(TAG, "系统初始化异常，请检查网络后重启APP再试");
        }
    }

    /**
     * Only mode 0 goes to Zfb; every other payMode value goes to Wx.
     */
    public void doPay(Activity act, String banner, String amount, String deadTime, String contact, String ps) {
        if (payMode == 0) {
            doZfbPay(act, banner, amount, deadTime, contact, ps);
        } else {
            doWxPay(act, banner, amount, deadTime, contact, ps);
        }
    }

    /**
     * Starts from PayUtils.getCurNetDate and adds whole days with Calendar, which carries across
     * month and year boundaries. For example, days=0 returns the current time, and days=30 near a
     * month's end lands in the next month. The result is formatted as yyyy-MM-dd HH:mm:ss in the
     * default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public String buildDeadTime(int days) {
        Date curTime = PayUtils.getCurNetDate();
        Calendar localTime = Calendar.getInstance();
        localTime.setTime(curTime);
        localTime.add(Calendar.DATE, days);
        Date laterDate = localTime.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(laterDate);
    }

    /**
     * Prefers the stored combined ID; when that is blank it builds one from the xmb_app_id switch,
     * or from app_id when xmb_app_id is blank.
     */
    public static String getCombinedIDV2() {
        String combinedID = AppDataStore.getCombinedId();
        String defCID = AppDataStore.buildCombinedIdForType(StringUtils.defaultIfBlank(AdSwitchUtils.Vs.xmb_app_id.value, AdSwitchUtils.Vs.app_id.value));
        combinedID = StringUtils.defaultIfBlank(combinedID, defCID);
        return combinedID;
    }

    /**
     * Returns null for a null activity. Otherwise the callback pays through doPay with the login
     * ID as ps, or null when no login is given.
     */
    public IPayCallback getDefPayCallback(final Activity act) {
        if (act == null) {
            return null;
        }
        return new IPayCallback() {
            @Override
            public void onPay(String banner, String amount, String deadTime, ViPConfigVO.ViPItem item, UserLoginVO vo, Object context) {
                String ps = vo != null ? "" + vo.getId() : null;
                doPay(act, banner, amount, deadTime, getContactInfo(item), ps);
            }
        };
    }

    /**
     * Appends "/" plus the device phone number to the plan's contact text; if reading the number
     * throws, the contact is returned without the suffix.
     */
    public String getContactInfo(ViPConfigVO.ViPItem item) {
        String contact = null;
        if (item != null) {
            contact = item.getUserContact();
        }
        try {
            contact += "/" + DeviceInfoCollector.getInstance(this).getPhoneNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contact;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sPayCallback = null;
        PayBusUtils.unregister(this);
    }


    /**
     * Shows the failure reason; the first button opens feedback and the second restarts the
     * launcher UI.
     */
    public void checkOrderDlg(final Activity act, String ps) {
        DialogUtils.showQuadDialog(act, "检查订单", "检查订单异常，服务器开小差啦~如果你已经付款成功，重进APP看看VIP是否生效，如果未开通成功，请联系我们的客服。失败原因:" + (StringUtils.isBlank(ps) ? "未知原因" : ps)
                , "联系客服"
                , "立即重进APP", new DialogUtils.ButtonAdapter() {
                    @Override
                    public void sure() {
                        BaseUtils.showFeedback(act);
                    }

                    @Override
                    public void cancel() {
                        PayUtils.reStartLauncherUI(act);
                    }
                });
    }

    /**
     * A non-cancelable success dialog whose confirm button restarts the launcher UI.
     */
    public void paySuccessDlg(final Activity act) {
        PayDlgVO dlgVO = new PayDlgVO(ResourceUtils.getStringRes(act, R.string.pay_suc_dlg_title)
                , ResourceUtils.getStringRes(act, R.string.pay_suc_dlg_msg), ResourceUtils.getStringRes(act, R.string.pay_suc_dlg_confirm));
        dlgVO.setCancel(false);
        PayDlgActivity.start(act, dlgVO, new IPayDlgDefCallback() {
            @Override
            public void sure() {
                PayUtils.reStartLauncherUI(act);
            }
        });
    }

    /**
     * Same kind of non-cancelable dialog with the back texts and no button callback, so confirming
     * only closes it.
     */
    public void paySuccessBackDlg(final Activity act) {
        PayDlgVO dlgVO = new PayDlgVO(ResourceUtils.getStringRes(act, R.string.pay_suc_dlg_back_title)
                , ResourceUtils.getStringRes(act, R.string.pay_suc_dlg_back_msg), ResourceUtils.getStringRes(act, R.string.pay_suc_dlg_back));
        dlgVO.setCancel(false);
        PayDlgActivity.start(act, dlgVO, null);
    }

    /**
     * The shown expiry date comes from OrderBeanV2.getTotalDeadtime() formatted as yyyy/MM/dd, not
     * from the order argument.
     */
    public static void vipInfoDlg(final Activity act, final OrderBeanV2 order) {
        PayDlgVO dlgVO = new PayDlgVO("欢迎您，尊贵的VIP会员", "您当前可以尽情享受VIP专属特权，会员有效期至：" + DateFormatter.format(OrderBeanV2.getTotalDeadtime(), "yyyy/MM/dd"), "返回上级");
        dlgVO.setCancel(false);
        PayDlgActivity.start(act, dlgVO);
    }

    /**
     * A one-button dialog shown by popErrorTip when plan data can't be loaded.
     */
    public void errorTipDlg(Activity act) {
        String title = "数据初始化失败";
        String message = "请确认网络畅通后重启应用再试";
        String confirm = "关闭";
        DialogUtils.showDialogBasic(act, title, message, confirm);
    }

    /**
     * The first button opens feedback and the second opens the system wireless settings.
     */
    public void errorOrderDlg(final Activity act) {
        DialogUtils.showQuadDialog(act, "生成订单", "生成支付订单异常，请检查网络后再试或咨询客服"
                , "咨询客服"
                , "前往检查网络"
                , new DialogUtils.ButtonAdapter() {
                    @Override
                    public void sure() {
                        BaseUtils.showFeedback(act);
                    }

                    @Override
                    public void cancel() {
                        NetworkUtils.openWirelessSettings();
                    }
                });
    }

    /**
     * Assigned in onCreate after the payment rows are set up, and hidden under large fonts.
     */
    LinearLayout llPayModeTag;
}
