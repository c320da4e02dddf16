/*
 * Shows the signed-in user's account page: a masked user name, membership status with its expiry,
 * and rows that open the password screen, a confirmation that returns to the launcher,
 * UserDestroyActivity, the purchase page and a help menu. onCreate binds the views and click
 * handlers, and refreshMineInfo rewrites the status texts each time the page is created or
 * resumed. When the order list is enabled (by the launch flag, debug mode or a long press on the
 * status line), pulling the refresh layout calls loadData. Its reply reloads sucOrderBeans from
 * OrderBeanV2 and runs fillData, which calls refreshMineInfo again. OrdersAdapter reads
 * sucOrderBeans directly, and getViPType and getPayColor turn each order's day span into a badge
 * label and colour.
 */
package com.evtatro.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.DialogXStyle;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valsavia.mta.util.ResultBean;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;
import com.kongzue.dialogx.style.KongzueStyle;
import com.kongzue.dialogx.style.MaterialStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.evnevex.musicalbum.NetworkUtils;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.DateFormatter;
import com.evnevex.musicalbum.QqCopyUtils;
import com.kongzue.dialogx.style.MaterialYouStyle;
import com.evnevex.musicalbum.DialogStyleIos;
import com.kongzue.dialogx.style.MIUIStyle;
import com.evnevex.musicalbum.StringUtils;
import com.evnevex.musicalbum.StringDecoder;
import com.evnevex.musicalbum.DialogUtils;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class UserPersonalDataActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = UserPersonalDataActivity.class.getSimpleName();
    /**
     * Static, so every instance of this page shares it; each onCreate overwrites it from the
     * launch intent.
     */
    private static boolean mIsShowOrder;
    SmartRefreshLayout refreshLayout;
    RelativeLayout rlModfiyPwd, rlLogoff, rlLogout, rlBuyViP;
    LinearLayout llUserInfo, llOrderDetails;
    ImageView ivModfiyPwdIcon, ivLogoffIcon, ivUserViPIcon, ivUserHelp;
    TextView tvModfiyPwdTitle, tvLogoffTitle, tvOrderTitle, tvUserName, tvLogout, tvUserTip;
    RecyclerView rvOrderInfo;
    OrdersAdapter ordersAdapter;
    /**
     * Orders shown in the list and counted in the order title; null until the list is enabled, and
     * reset to null at the start of each query reply.
     */
    private ArrayList<OrderBeanV2> sucOrderBeans;
    /**
     * Kept so an open confirmation is dismissed before a new one is shown from either the click or
     * the long press on the logoff row, so the two never stack.
     */
    private MessageDialog sLogoffDlg;

    /**
     * Opens the page with the default title and the order list hidden, unless debug mode shows it.
     */
    public static void start(Activity context) {
        start(context, null);
    }

    public static void start(Activity context, String title) {
        start(context, title, false);
    }

    /**
     * Both extras are read back in onCreate; a null or blank title falls back to the default title
     * string.
     */
    public static void start(Activity context, String title, boolean isShowOrder) {
        Intent intent = new Intent(context, UserPersonalDataActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("is_show_order", isShowOrder);
        BaseUtils.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xuser_activity_personal_data);
        setDisplayHomeAsUpEnabled(true);
        ivUserHelp = findViewById(R.id.ivUserHelp);
        ivUserViPIcon = findViewById(R.id.ivUserViPIcon);
        tvUserName = findViewById(R.id.tvUserName);
        BaseUtils.setLongClickMenu(tvUserName);
        tvUserTip = findViewById(R.id.tvUserTip);
        ivLogoffIcon = findViewById(R.id.ivLogoffIcon);
        tvLogoffTitle = findViewById(R.id.tvLogoffTitle);
        rlLogout = findViewById(R.id.rlLogout);
        tvLogout = findViewById(R.id.tv_logout);
        // Underlines the sign-out text so it reads as a link; anti-aliasing keeps the underline
        // smooth.
        tvLogout.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvLogout.getPaint().setAntiAlias(true);
        rlLogoff = findViewById(R.id.rlLogoff);
        ivModfiyPwdIcon = findViewById(R.id.ivModfiyPwdIcon);
        tvModfiyPwdTitle = findViewById(R.id.tvModfiyPwdTitle);
        rlModfiyPwd = findViewById(R.id.rlModfiyPwd);
        llUserInfo = findViewById(R.id.llUserInfo);
        tvOrderTitle = findViewById(R.id.tvOrderTitle);
        rvOrderInfo = findViewById(R.id.rvOrderInfo);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this));
        llOrderDetails = findViewById(R.id.llOrderDetails);
        rlBuyViP = findViewById(R.id.rlBuyViP);
        rlModfiyPwd.setOnClickListener(this);
        rlLogoff.setOnClickListener(this);
        rlLogout.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        rlBuyViP.setOnClickListener(this);
        ivUserHelp.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isNotBlank(title)) {
            setTitle(title);
        } else {
            setTitle(R.string.xuser_mine_def_title);
        }
        mIsShowOrder = getIntent().getBooleanExtra("is_show_order", false);
        // Debug mode always shows the order list. The adapter and refresh listener are built only
        // in this branch or by the long press below, so loadData can't be reached while the list
        // is hidden.
        if (mIsShowOrder || BaseUtils.isDebugMode(this)) {
            llOrderDetails.setVisibility(View.VISIBLE);
            sucOrderBeans = OrderBeanV2.getOrderBeans();
            ordersAdapter = new OrdersAdapter();
            rvOrderInfo.setAdapter(ordersAdapter);
            rvOrderInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
            buildRefresh();
        } else {
            llOrderDetails.setVisibility(View.GONE);
        }
        // A long press on the status line unlocks the order list at runtime. Each press rebuilds
        // the adapter and refresh listener, then refreshes the title with the current order count.
        tvUserTip.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                llOrderDetails.setVisibility(View.VISIBLE);
                sucOrderBeans = OrderBeanV2.getOrderBeans();
                ordersAdapter = new OrdersAdapter();
                rvOrderInfo.setAdapter(ordersAdapter);
                rvOrderInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
                buildRefresh();
                refreshMineInfo();
                return true;
            }
        });
        // A long press shows the same confirmation as a click, but confirming it calls
        // logoutToLoginUI instead of logoutToLauncherUI.
        rlLogoff.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (sLogoffDlg != null) {
                    sLogoffDlg.dismiss();
                }
                sLogoffDlg = DialogUtils.showQuadDialog(getActivity(), getString(R.string.xuser_mine_psk_logoff_title), getString(R.string.xuser_mine_psk_logoff_msg), getString(R.string.xuser_ok_btn_text), getString(R.string.xuser_cancel_btn_text), new DialogUtils.ButtonAdapter() {
                    @Override
                    public void sure() {
                        UserLoginActivity.logoutToLoginUI();
                    }
                });
                return true;
            }
        });
        // Runs here and again in onResume, so on first launch the texts are filled twice.
        refreshMineInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads login and membership state each time the page returns to the front, so changes
        // made on another screen appear here.
        refreshMineInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlLogoff) {
            if (sLogoffDlg != null) {
                sLogoffDlg.dismiss();
            }
            sLogoffDlg = DialogUtils.showQuadDialog(getActivity(), getString(R.string.xuser_mine_psk_logoff_title), getString(R.string.xuser_mine_psk_logoff_msg), getString(R.string.xuser_ok_btn_text), getString(R.string.xuser_cancel_btn_text), new DialogUtils.ButtonAdapter() {
                @Override
                public void sure() {
                    UserLoginActivity.logoutToLauncherUI(getActivity());
                }
            });
        } else if (v.getId() == R.id.rlModfiyPwd) {
            BaseUtils.startActivity(UserUpdatePskActivity.class);
        } else if (v.getId() == R.id.rlBuyViP) {
            PayUtils.gotoBuyViPUIV1(this);
        } else if (v.getId() == R.id.rlLogout || v.getId() == R.id.tv_logout) {
            UserDestroyActivity.start(this);

        } else if (v.getId() == R.id.ivUserHelp) {
            // Help items are handled by position, so their order must match the which checks
            // below; debug builds add a fourth item for switching dialog styles.
            String[] msgMenu = new String[]{"查看机器码", "复制客服QQ", "查看系统版本"};
            if (BaseUtils.isDebug()) {
                msgMenu = new String[]{"查看机器码", "复制客服QQ", "查看系统版本", "切换对话框风格（debug可见）"};
            }
            PopMenu.show((CharSequence[]) msgMenu).setOnMenuItemClickListener(new OnMenuItemClickListener<PopMenu>() {
                @Override
                public boolean onClick(PopMenu dialog, CharSequence text, int which) {
                    if (which == 0) {
                        BaseUtils.showDeviceCode();
                    } else if (which == 1) {
                        // Copies the contact number configured in AdSwitchUtils, or the built-in
                        // default when that value is blank.
                        QqCopyUtils.copyText(StringUtils.defaultIfBlank(AdSwitchUtils.Vs.kf_qq.value, "100000001"));
                        ToastUtils.showLong("QQ号已经复制成功，请到手机QQ添加好友咨询");
                    } else if (which == 2) {
                        BaseUtils.showSystemVersion();
                    } else if (which == 3) {
                        String[] menus = {"Material风格：0", "Kongzue风格：1", "IOS风格：2", "MIUI风格：3", "MaterialYou风格：4"};
                        DialogXStyle[] styles = new DialogXStyle[]{MaterialStyle.style(), KongzueStyle.style()
                                , DialogStyleIos.getStyle(), MIUIStyle.style(), MaterialYouStyle.style()};
                        int[] colors = new int[]{R.color.colorRed, R.color.colorBlue, R.color.colorBlack, R.color.orange, R.color.colorGreen};
                        // Replaces the items of the open menu in place. The inner listener maps
                        // the chosen index straight into styles, so menus and styles must keep the
                        // same order.
                        dialog.setMenuList(menus).setOnMenuItemClickListener(new OnMenuItemClickListener<PopMenu>() {
                            @Override
                            public boolean onClick(PopMenu dialog, CharSequence text, int which) {
                                TipDialog.show("已切换为" + menus[which], WaitDialog.TYPE.SUCCESS);
                                DialogX.globalStyle = styles[which];
                                return false;
                            }
                        });
                        // keep the menu open to show the style choices
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Draws the text in 12-pixel bold black on a bitmap just large enough to hold it.
     */
    public Bitmap generateTextImage(String string) {
        return generateTextImage(string, 12, getResources().getColor(R.color.black), Typeface.DEFAULT_BOLD);
    }

    public Bitmap generateTextImage(String string, int textSize, int color, Typeface typeface) {
        Paint paint = new Paint();                       // new一个画笔
        paint.setTextSize(textSize);                     // 设置字体大小
        paint.setColor(color);                           // 设置字体颜色
        paint.setTypeface(typeface);                     // 设置字体类型
        paint.setAntiAlias(true);                        // 打开抗锯齿

        // For instance, with an ascent of -11.2 and a descent of 2.9, baseline is 11.2 and height
        // is (int)(11.2 + 2.9 + 0.5) = 14; the added 0.5 rounds to the nearest pixel instead of
        // truncating.
        float baseline = -paint.ascent();                // ascent()是负值
        // 利用baseline和descent()算出画布高度
        int height = (int) (baseline + paint.descent() + 0.5f);
        // 计算位图宽度
        int width = (int) (paint.measureText(string) + 0.5f);
        // 构建位图
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);          // 利用Canvas把文字画到画布上
        // Drawing at y = baseline puts the tops of the tallest glyphs at the bitmap's top edge.
        canvas.drawText(string, 0, baseline, paint);

        return image;
    }

    /**
     * Called on the UI thread after every query reply. It stops the refresh spinner, redraws the
     * list from sucOrderBeans and updates the order-count title. Any exception is printed and
     * swallowed, so the page keeps running.
     */
    private void fillData() {
        try {
            refreshLayout.finishRefresh();
            ordersAdapter.notifyDataSetChanged();
            refreshMineInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshMineInfo() {
        tvUserName.setText(UserLoginDb.getHideUserName());
        if (OrderBeanV2.hasViP()) {
            Date deadtime = OrderBeanV2.getTotalDeadtime();
            Date curDate = PayUtils.getCurNetDate();
            // Counts whole days left, truncated toward zero: a deadline 10.5 days ahead gives
            // 907,200,000 / 86,400,000 = 10. The product 86,400,000 fits in an int, and the
            // subtraction is done in long.
            long days = (deadtime.getTime() - curDate.getTime()) / (24 * 3600 * 1000);
            String dsTip;
            // More than 2000 days left is shown as lifetime membership instead of a date; a
            // deadline that has already passed still takes the date branch.
            if (days > 2000) {
                dsTip = "终身会员";
            } else {
                dsTip = String.format(getString(R.string.xuser_mine_vip_expiry_date), DateFormatter.format(deadtime, "yyyy/MM/dd"));
            }
            tvUserTip.setText(dsTip);
            ivUserViPIcon.setVisibility(View.VISIBLE);
        } else {
            tvUserTip.setText(R.string.xuser_mine_normal_user);
            ivUserViPIcon.setVisibility(View.GONE);
        }
        String titleText = getString(R.string.xuser_mine_order_info_title_normal);
        // The title carries the order count only when at least one order is loaded.
        if (sucOrderBeans != null && !sucOrderBeans.isEmpty()) {
            titleText = String.format(getString(R.string.xuser_mine_order_info_title_vip), sucOrderBeans.size());
        }
        tvOrderTitle.setText(titleText);
        // The buy row appears only while OrderBeanV2.hasPayNoViP reports true.
        rlBuyViP.setVisibility(OrderBeanV2.hasPayNoViP() ? View.VISIBLE : View.GONE);
        // no password change for this particular account
        if (StringDecoder.decode("XWpscKr1dzWME1YoI0ym6ntAT3%2FLg%3D%3D").equals(UserLoginDb.getUserName())) {
            rlModfiyPwd.setVisibility(View.GONE);
        } else {
            rlModfiyPwd.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Installs the pull-to-refresh listener; until this runs, pulling never reaches loadData.
     */
    private void buildRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                UserPersonalDataActivity.this.loadData();
            }
        });
    }

    /**
     * Asks the server for orders. A reply is handled on the UI thread, and a failed call goes
     * through onLoadFailure.
     */
    private void loadData() {
        PayWebAPI.queryOrder(new PayWebApiCallback<ResultBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                onLoadFailure();
            }

            @Override
            public void onResponse(ResultBean obj, Call call, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Logging of the raw reply is gated by a switch keyed on this class's
                        // simple name.
                        if (Spu.isSwitchOn(TAG)) {
                            Logger.log(TAG, "拉取：ResultBean=" + String.valueOf(obj));
                        }
                        // Cleared first, so a -1 or error reply leaves an empty list. On code 200
                        // the list is reloaded from OrderBeanV2's store rather than taken from
                        // obj. fillData runs after all three branches.
                        sucOrderBeans = null;
                        if (obj != null && 200 == obj.getResult_code()) {
                            sucOrderBeans = OrderBeanV2.getOrderBeans();
                        } else if (obj != null && (-1 == obj.getResult_code())) {
                            // Code -1 hands the result data to PayUtils.checkLoginState; any other
                            // code, or a null reply, shows the query-failure dialog.
                            PayUtils.checkLoginState(getActivity(), obj.getResult_data());
                        } else {
                            DialogUtils.showDialogBasic(getActivity(), getString(R.string.xuser_mine_query_vip_fail_title), getString(R.string.xuser_mine_network_fail_tip), getString(R.string.xuser_know_btn_text));
                        }
                        fillData();
                    }
                });
            }
        });
    }

    /**
     * Stops the spinner and, only when the device has no network, offers a retry that calls
     * loadData again; with a network present the failure stays silent.
     */
    private void onLoadFailure() {
        refreshLayout.finishRefresh();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    DialogUtils.showQuadDialog(getActivity(), getString(R.string.xuser_error_network_title), getString(R.string.xuser_error_network_msg), getString(R.string.xuser_retry_btn_text),
                            getString(R.string.xuser_close_btn_text), new DialogUtils.ButtonAdapter() {
                                @Override
                                public void sure() {
                                    loadData();
                                }
                            });
                }
            }
        });
    }


    /**
     * Binds sucOrderBeans by position, so after that field is replaced the list changes only
     * through notifyDataSetChanged in fillData.
     */
    class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrdersViewHold> {

        private OrdersAdapter() {
        }

        @Override
        public OrdersViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.xuser_person_list_item, parent, false);
            return new OrdersViewHold(itemView);
        }

        @Override
        public void onBindViewHolder(OrdersViewHold holder, int position) {
            final OrderBeanV2 vo = sucOrderBeans.get(position);
            if (null == vo) {
                return;
            }
            String lifeText = getViPType(vo);
            // The label is padded with one space on each side, so the spans cover
            // lifeText.length() + 2 characters. For a 4-character label that is 0 to 6, the whole
            // string, which gives a coloured badge.
            SpannableString ss = new SpannableString(String.format(" %s ", lifeText));
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorWhite)), 0, lifeText.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new BackgroundColorSpan(getResources().getColor(getPayColor(vo))), 0, lifeText.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_title.setText(ss);
            String dsTip = String.format(getString(R.string.xuser_mine_expiry_date), DateFormatter.format(vo.getDead_time(), "yyyy/MM/dd"));
            holder.tv_des.setText(dsTip);
            holder.tv_time.setText(DateFormatter.format(vo.getOrder_time(), "yyyy/MM/dd HH:mm"));
            // A long press on the row icon shows the order's full toString text in a dialog.
            holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showDialogBasic(getActivity(), getString(R.string.xuser_mine_check_order_info_title_normal), vo.toString(), getString(R.string.xuser_close_btn_text));
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which is the state before any reply and after a failed
            // one.
            return sucOrderBeans == null ? 0 : sucOrderBeans.size();
        }


        public class OrdersViewHold extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView tv_title;
            public TextView tv_des;
            public TextView tv_time;
            public ImageView iv;

            public OrdersViewHold(View itemView) {
                super(itemView);
                rootView = itemView;
                tv_title = itemView.findViewById(R.id.tv_title);
                // tv_des is bound to the view with id tv_tel.
                tv_des = itemView.findViewById(R.id.tv_tel);
                tv_time = itemView.findViewById(R.id.tv_time);
                iv = itemView.findViewById(R.id.iv_icon);
            }
        }
    }

    /**
     * Span between the order's dead time and order time as computed by DateFormatter.getDays; a
     * null bean gives 0.
     */
    public int getOrderDays(OrderBeanV2 bean) {
        int days = 0;
        if (bean != null) {
            days = DateFormatter.getDays(bean.getDead_time(), bean.getOrder_time());
        }
        return days;
    }

    /**
     * Examples: 31 days gives the month label, 90 the quarter label, 366 the year label and 40000
     * the lifelong label. Spans such as 45 or 180 fall to the day-count form, e.g. "45天", and 0 or
     * a null bean gives "普通". The membership suffix is then appended, and an order whose dead time
     * is before the network time is wrapped in the expired format.
     */
    public String getViPType(OrderBeanV2 bean) {
        int days = getOrderDays(bean);
        String lifeText;
        if (days == 30 || days == 31) {
            lifeText = getString(R.string.xuser_mine_month);
        } else if (days == 90) {
            lifeText = getString(R.string.xuser_mine_quarter);
        } else if (days == 365 || days == 366) {
            lifeText = getString(R.string.xuser_mine_year);
        } else if (days > 365 * 100) {
            lifeText = getString(R.string.xuser_mine_lifelong);
        } else {
            lifeText = days < 1 ? "普通" : (days + "天");
        }
        lifeText += getString(R.string.xuser_vip);
        if (bean != null && bean.getDead_time().getTime() < PayUtils.getCurNetDate().getTime()) {
            lifeText = String.format(getString(R.string.xuser_mine_expired), lifeText);
        }
        return lifeText;
    }

    /**
     * Badge colour by span: up to 30 days blue, 31 to 90 purple, 91 to 366 gold, and anything
     * longer red, lifelong orders included. A dead time before the network time overrides all of
     * these with gray.
     */
    public int getPayColor(OrderBeanV2 bean) {
        int days = getOrderDays(bean);
        int colorId = R.color.colorRed;
        if (days <= 30) {
            colorId = R.color.colorBlue;
        } else if (days <= 90) {
            colorId = R.color.colorPurple;
        } else if (days <= 366) {
            colorId = R.color.colorGold;
        }
        if (bean != null && bean.getDead_time().getTime() < PayUtils.getCurNetDate().getTime()) {
            colorId = R.color.colorGray;
        }
        return colorId;
    }

}
