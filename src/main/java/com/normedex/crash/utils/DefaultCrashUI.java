package com.normedex.crash.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The crash screen CustomOnCrash opens: the stack trace, "restart" (the launcher) and "close".
 */
public class DefaultCrashUI extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A start without the extra shows the no-information text instead of "null".
        String trace = getIntent().getStringExtra(CustomOnCrash.EXTRA_STACK_TRACE);
        TextView text = new TextView(this);
        text.setTextIsSelectable(true);
        text.setText("很抱歉，程序出现异常。\n\n" + (trace != null ? trace : "没有崩溃信息"));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);

        Button restart = new Button(this);
        restart.setText("重启");
        restart.setOnClickListener(v -> {
            // Without a launch intent, restart behaves like close: the screen finishes and the
            // process ends.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
            // The process ends on both buttons, so no state of the crashed run goes on.
            Process.killProcess(Process.myPid());
        });
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            finish();
            Process.killProcess(Process.myPid());
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(restart);
        root.addView(close);
        // Height 0 with weight 1 gives the trace the space left below the two buttons, where it
        // scrolls.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }
}
