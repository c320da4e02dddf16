package android.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.ui.BaseFragmentV4;
import com.normedex.sdk.ui.BaseUtils;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.RatingUtils;

public class AboutFgV4 extends BaseFragmentV4 implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xmta_about_ui, container, false);
        // show must run before the view is returned, because it looks up children on this freshly
        // inflated view rather than through getView().
        show(view);
        return view;
    }

    protected void show(View v) {


        ((TextView) v.findViewById(R.id.tvVersion)).setText("V" + AppInfoUtils.getVersionName(getActivity()));
        try {
            TextView tv = v.findViewById(R.id.tvCopyright);
            String copyright = BaseUtils.copyrightText(getActivity());
            if (copyright != null && !"".equals(copyright.trim())) {
                tv.setText(copyright);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        View more_update = v.findViewById(R.id.more_update);
        View more_feedback = v.findViewById(R.id.more_feedback);
        View more_rating_good = v.findViewById(R.id.more_rating_good);
        View more_feedback2 = v.findViewById(R.id.more_feedback2);
        View more_user_method = v.findViewById(R.id.more_user_method);

        more_update.setOnClickListener(this);
        more_feedback.setOnClickListener(this);
        more_rating_good.setOnClickListener(this);
        more_feedback2.setOnClickListener(this);
        more_user_method.setOnClickListener(this);

        // In debug mode, a long press on the update row downloads the update directly, instead of
        // the initialisation that a tap triggers.
        more_update.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BaseUtils.isDebugMode(getActivity())) {
                    AppInfoUtils.downloadUpdate(getActivity());
                    return true;
                }
                return false;
            }
        });
        more_feedback.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BaseUtils.isDebugMode(getActivity())) {
                    BaseUtils.showAppInfo(getActivity());
                    return true;
                }
                return false;
            }
        });

        // These last two long-press hooks need both conditions: rating must not be due
        // (shouldShowRate is false) and debug mode must be on; only then is a page opened by its
        // class name string.
        more_rating_good.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FragmentActivity activity = getActivity();
                if (!BaseUtils.shouldShowRate(activity)) {
                    if (BaseUtils.isDebugMode(activity)) {
                        BaseUtils.openPage(activity, "nilframe.app.all.ui.TopMainUI");
                        return true;
                    }
                }
                return false;
            }
        });

        more_feedback2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FragmentActivity activity = getActivity();
                if (!BaseUtils.shouldShowRate(activity)) {
                    if (BaseUtils.isDebugMode(activity)) {
                        BaseUtils.openPage(activity, "com.normedex.crash.utils.DefaultCrashUI");
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {

            // Both feedback rows open the same feedback screen, and the update row calls mtaInit
            // rather than downloading anything.
            if (v.getId() == R.id.more_rating_good) {
                RatingUtils.openRating(getActivity());
            } else if (v.getId() == R.id.more_update) {
                BaseUtils.mtaInit(getActivity());
            } else if (v.getId() == R.id.more_feedback) {
                BaseUtils.showFeedback(getActivity());
            } else if (v.getId() == R.id.more_feedback2) {
                BaseUtils.showFeedback(getActivity());
            }

    }
}
