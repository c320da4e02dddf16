/*
 * A quantity picker with decrease and increase buttons around an editable number bounded by min
 * and max. A button click steps current by one and writes it into the field. That write triggers
 * afterTextChanged, which parses the text back into current, caps it at max and notifies the
 * listener. Typed input takes the same path. As a result, one click can notify the listener twice:
 * once from the text change and again at the end of onClick. Widths and text sizes come from
 * styleable attributes, while both heights are fixed at 35dp.
 */
package com.melleren.siweidaotu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landaria.yifang.R;
import com.evnevex.musicalbum.DisplayUtils;

/**
 * 继承LinearLayout实现可自定义修改的数量编辑框
 */
public class AmountView extends LinearLayout implements TextWatcher, View.OnClickListener {

    private EditText etAmount;
    private Button btnDecrease, btnIncrease;
    /**
     * The defaults give a range of 1 to 30 starting at 1. setMin and setMax do not move current
     * into a new range.
     */
    private int current = 1, min = 1, max = 30;
    private OnAmountChangeListener listener;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mm_amount_view, this);
        etAmount = findViewById(R.id.etAmount);
        btnDecrease = findViewById(R.id.btnDecrease);
        btnIncrease = findViewById(R.id.btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
        // Attribute defaults: button width wraps its content, the edit field is 80 px wide, and a
        // text size of 0 keeps the size set in the layout.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AmountView);
        //初始化默认值
        int buttonWidth = ta.getDimensionPixelSize(R.styleable.AmountView_amountBtnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int editWidth = ta.getDimensionPixelSize(R.styleable.AmountView_amountTvWidth, 80);
        int etTextSize = ta.getDimensionPixelSize(R.styleable.AmountView_amountTvTextSize, 0);
        int btnTextSize = ta.getDimensionPixelSize(R.styleable.AmountView_amountBtnTextSize, 0);
        ta.recycle();

        LinearLayout.LayoutParams params = new LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both buttons share one params object; this fixed height replaces the WRAP_CONTENT height
        // passed to the constructor.
        params.height = DisplayUtils.dpToPx(35.0F);
        btnDecrease.setLayoutParams(params);
        btnIncrease.setLayoutParams(params);
        if (btnTextSize != 0) {
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }
        LinearLayout.LayoutParams etLp = new LayoutParams(editWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        etLp.height = DisplayUtils.dpToPx(35.0F);
        etAmount.setLayoutParams(etLp);
        if (etTextSize != 0) {
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize);
        }
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    /**
     * setText fires afterTextChanged, which clamps a value above max and notifies the listener.
     */
    public void setCurrent(int current) {
        this.current = current;
        if (etAmount != null)
            etAmount.setText(String.valueOf(current));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDecrease:
                // At a bound, the click changes nothing but still clears focus and notifies the
                // listener with the unchanged value.
                if (current > min) {
                    --current;
                    etAmount.setText(current + "");
                }
                break;
            case R.id.btnIncrease:
                if (current < max) {
                    ++current;
                    etAmount.setText(current + "");
                }
                break;
        }
        etAmount.clearFocus();
        if (listener != null)
            listener.onAmountChanged(this, current);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text, such as a cleared field, leaves current unchanged and notifies no one.
        if (editable.toString().isEmpty())
            return;
        try {
            // Values below min are accepted as typed, and only values above max are rewritten. For
            // example, typing 45 with max 30 sets current to 45; the rewrite to "30" then
            // re-enters this method, sets current to 30 and notifies.
            current = Integer.valueOf(editable.toString());
            if (current > max) {
                etAmount.setText("" + max);
            } else {
                if (listener != null)
                    listener.onAmountChanged(this, current);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChanged(View amountView, int amount);
    }
}
