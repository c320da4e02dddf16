/*
 * Builds, entirely in code, a vertical colour chooser panel: a picker, a set of suggested colours,
 * a hex entry field, alpha and brightness sliders, and "last used" and "current" swatches. The
 * picker, the suggested colours, the hex field, the last-colour swatch and setCurrColor all pass
 * their colour to setColor, which stores the base channels and alpha, records the selected colour,
 * paints the current swatch and copies the value into the hex field unless it came from there. The
 * sliders leave the base channels alone; applyBrightness derives selectedColor from them, scaled
 * by the brightness value, with the current alpha. Host code seeds the panel with setLastColor and
 * setCurrColor and reads the result with getSelectColor.
 */
package com.melleren.siweidaotu.widget.colorselector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.landaria.yifang.R;
import com.evnevex.musicalbum.DisplayUtils;
import com.evnevex.musicalbum.ScreenUtils;

public class ColorPalette extends LinearLayout {
    /**
     * Alpha (0 to 255) given to the selected colour; written both by the alpha slider and by
     * setColor from the incoming colour.
     */
    private int alpha = 255;
    /**
     * Red, green and blue hold the base colour as last chosen, unscaled, so lowering and then
     * raising brightness restores the colour without loss; getHexString writes these values.
     */
    private int red;
    private int green;
    private int blue;
    /**
     * Brightness slider value, 0 to 255; 255 gives a scale factor of exactly 1 in applyBrightness.
     */
    private int brightness = 255;
    private View lastColorView;
    private View currColorView;
    private SeekBar alphaBar;
    private SeekBar brightnessBar;
    private EditText hexInput;
    private TextView brightnessValueText;
    private TextView alphaValueText;
    private TextView errorText;
    private ColorPicker colorPicker;
    private ColorBoard colorBoard;
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, opaque white, which matches the swatch's initial white
     * background, so clicking the swatch before setLastColor selects white.
     */
    private int lastColor = -1;
    /**
     * Value returned by getSelectColor; it stays 0 until setColor or a slider writes it.
     */
    private int selectedColor;

    public ColorPalette(Context context) {
        this(context, null);
    }

    public ColorPalette(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The init calls add children in order, so their order fixes the top-to-bottom layout;
     * bindListeners must come last because it dereferences fields those methods assign.
     */
    public ColorPalette(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // These are raw pixels, unlike the dp-converted margins used elsewhere.
        setPadding(10, 10, 10, 10);
        setClickable(true);
        initColorPicker(context);
        initColorBoardSection(context);
        initHexInput(context);
        initAlphaBrightnessSliders(context);
        initLastAndCurrentColors(context);
        bindListeners();
    }

    private void initColorPicker(Context context) {
        colorPicker = new ColorPicker(context);
        LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(colorPicker, layoutParams);
    }

    private void initColorBoardSection(Context context) {
        TextView hintText = new TextView(context);
        hintText.setText("推荐颜色:");
        hintText.setTextSize(17);
        hintText.setTypeface(Typeface.DEFAULT_BOLD);
        hintText.setTextColor(Color.parseColor("#111111"));
        LayoutParams linearLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(DisplayUtils.dp2px(15), 0, DisplayUtils.dp2px(15), DisplayUtils.dp2px(5));
        addView(hintText, linearLayoutParams);
        colorBoard = new ColorBoard(context);
        addView(colorBoard, new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void initHexInput(Context context) {
        LinearLayout hexBox = new LinearLayout(context);
        hexBox.setOrientation(LinearLayout.HORIZONTAL);
        TextView hint = new TextView(context);
        hint.setText("自定义颜色:");
        hint.setTextSize(17);
        hint.setTextColor(Color.parseColor("#111111"));
        hint.setGravity(Gravity.CENTER_VERTICAL);
        hexBox.addView(hint);
        hexInput = new EditText(context);
        hexInput.setBackground(ContextCompat.getDrawable(context, R.drawable.s6));
        hexInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        hexInput.setHeight(DisplayUtils.dp2px(30));
        hexInput.setWidth(DisplayUtils.dp2px(90));
        hexInput.setPadding(DisplayUtils.dp2px(5), 0, DisplayUtils.dp2px(5), 0);
        hexInput.setGravity(Gravity.CENTER_VERTICAL);
        hexInput.setTextColor(ContextCompat.getColor(context, R.color.success_stroke_color));
        LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DisplayUtils.dp2px(5), 0, 0, 0);
        hexBox.addView(hexInput, layoutParams);
        errorText = new TextView(context);
        errorText.setTextSize(10);
        errorText.setText("无效输入");
        errorText.setTextColor(Color.parseColor("#e23a5b"));
        errorText.setVisibility(View.GONE);
        LayoutParams errorTextParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        errorTextParams.setMargins(DisplayUtils.dp2px(5), 0, 0, 0);
        hexBox.addView(errorText, errorTextParams);
        LayoutParams hexBoxLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hexBoxLayoutParams.setMargins(DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), DisplayUtils.dp2px(5));
        addView(hexBox, hexBoxLayoutParams);
    }

    private void initAlphaBrightnessSliders(Context context) {
        LinearLayout alphaBox = new LinearLayout(context);
        TextView alphaHint = new TextView(context);
        alphaHint.setText("透明度:");
        alphaHint.setTextSize(17);
        alphaHint.setTextColor(Color.parseColor("#111111"));
        // Measuring with UNSPECIFIED yields the label's natural text width, which becomes a fixed
        // width; the brightness label reuses these params, so both labels get the same width and
        // both bars start at the same horizontal position.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        alphaHint.measure(spec, spec);
        LayoutParams alphaHintParams = new LayoutParams(alphaHint.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
        alphaBox.addView(alphaHint, alphaHintParams);
        alphaBar = new SeekBar(context);
        alphaBar.setMax(255);
        alphaBar.setProgress(255);
        alphaBar.setFocusable(false);
        // Zero width with weight 1 lets the bar take whatever row width the two fixed-width
        // columns leave.
        LayoutParams alphaBarParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        alphaBox.addView(alphaBar, alphaBarParams);
        alphaValueText = new TextView(context);
        alphaValueText.setText("255");
        alphaValueText.setTextSize(15);
        alphaValueText.setTextColor(Color.parseColor("#1C1C1C"));
        // Measured while it shows "255", so the value column gets a fixed width sized for three
        // digits and the bar does not resize as the number changes.
        int valueSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        alphaValueText.measure(valueSpec, valueSpec);
        LayoutParams alphaValueTextParams = new LayoutParams(alphaValueText.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
        alphaBox.addView(alphaValueText, alphaValueTextParams);
        LayoutParams alphaBoxParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        alphaBoxParams.setMargins(DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), 0);
        addView(alphaBox, alphaBoxParams);
        LinearLayout brightnessBox = new LinearLayout(context);
        TextView brightnessHint = new TextView(context);
        brightnessHint.setText("亮度:");
        // END gravity pushes the shorter label to the right of the shared width, next to its bar.
        brightnessHint.setGravity(Gravity.END);
        brightnessHint.setTextSize(17);
        brightnessHint.setTextColor(Color.parseColor("#111111"));
        brightnessBox.addView(brightnessHint, alphaHintParams);
        brightnessBar = new SeekBar(context);
        brightnessBar.setMax(255);
        brightnessBar.setProgress(255);
        brightnessBar.setFocusable(false);
        brightnessBox.addView(brightnessBar, alphaBarParams);
        brightnessValueText = new TextView(context);
        brightnessValueText.setText("255");
        brightnessValueText.setTextSize(15);
        brightnessValueText.setTextColor(Color.parseColor("#1C1C1C"));
        brightnessBox.addView(brightnessValueText, alphaValueTextParams);
        LayoutParams brightnessBoxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        brightnessBoxParams.setMargins(DisplayUtils.dp2px(15), DisplayUtils.dp2px(5), DisplayUtils.dp2px(15), 0);
        addView(brightnessBox, brightnessBoxParams);
    }

    private void initLastAndCurrentColors(Context context) {
        // Swatches are 30% of the screen width and a quarter of that high; for example, a 1080 px
        // screen gives 324 by 81 px, shared by both swatches through one params object.
        int width = ScreenUtils.getScreenWidth() * 3 / 10;
        int height = width / 4;
        LayoutParams colorBoxParams = new LayoutParams(width, height);
        colorBoxParams.setMargins(0, DisplayUtils.dp2px(3), 0, 0);
        LinearLayout lastBox = new LinearLayout(context);
        lastBox.setOrientation(LinearLayout.VERTICAL);
        TextView lastColorHint = new TextView(context);
        lastColorHint.setText("上次使用颜色:");
        lastColorHint.setTextSize(17);
        lastColorHint.setTextColor(Color.parseColor("#111111"));
        lastBox.addView(lastColorHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        lastColorView = new View(context);
        lastColorView.setBackgroundColor(Color.WHITE);
        lastBox.addView(lastColorView, colorBoxParams);
        LinearLayout currBox = new LinearLayout(context);
        currBox.setOrientation(LinearLayout.VERTICAL);
        TextView currColorHint = new TextView(context);
        currColorHint.setText("当前选中颜色:");
        currColorHint.setTextSize(17);
        currColorHint.setTypeface(Typeface.DEFAULT_BOLD);
        currColorHint.setTextColor(Color.parseColor("#111111"));
        currBox.addView(currColorHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        currColorView = new View(context);
        currColorView.setBackgroundColor(Color.WHITE);
        currBox.addView(currColorView, colorBoxParams);
        LinearLayout parentBox = new LinearLayout(context);
        parentBox.setOrientation(LinearLayout.HORIZONTAL);
        // Equal weights split the row in half; currBox's END gravity then pushes the current
        // swatch to the right edge.
        LayoutParams lastBoxParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        parentBox.addView(lastBox, lastBoxParams);
        LayoutParams currBoxParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        currBox.setGravity(Gravity.END);
        parentBox.addView(currBox, currBoxParams);
        LayoutParams parentBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentBoxParams.setMargins(DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), 0);
        addView(parentBox, parentBoxParams);
    }

    private void bindListeners() {
        // Each bar is reset to its maximum before setColor; setProgress fires the slider listener
        // when the value changes, which runs applyBrightness on the old channels, and setColor
        // then overwrites the result, leaving the new colour at full brightness.
        colorPicker.setOnColorSelectListener(new ColorPicker.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                alphaBar.setProgress(alphaBar.getMax());
                brightnessBar.setProgress(brightnessBar.getMax());
                setColor(color, false);
            }
        });
        colorBoard.setOnColorSelectListener(new ColorBoard.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                alphaBar.setProgress(alphaBar.getMax());
                brightnessBar.setProgress(brightnessBar.getMax());
                setColor(color, false);
            }
        });
        hexInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error is cleared on every edit and shown again only when a parse fails.
                errorText.setVisibility(View.GONE);
                String colorHex = s.toString().trim();
                if (TextUtils.isEmpty(colorHex)) {
                    return;
                }
                // Text longer than 7 characters is cut to 7. setText runs this watcher again on
                // the shortened text, which then takes the length-7 branch, and the cursor is
                // placed at the end.
                if (colorHex.length() > 7) {
                    hexInput.setText(colorHex.substring(0, 7));
                    hexInput.setSelection(7);
                    return;
                }
                // Only a length of exactly 7 reaches this point; shorter partial input is ignored
                // and shows no error, as is a 7-character string without a leading '#'.
                if (colorHex.length() > 6) {
                    if (!colorHex.startsWith("#")) {
                        return;
                    }
                    try {
                        // Color.parseColor throws IllegalArgumentException for text such as
                        // "#12345g", so the error label appears and the stored colour stays as it
                        // was.
                        int color = Color.parseColor(colorHex);
                        // Passes true so that setColor does not write back into the field being
                        // edited. The field holds no alpha, so the current alpha is kept.
                        setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)), true);
                    } catch (Exception e) {
                        errorText.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            }
        });
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic setProgress as well as for drags, so the number label
                // follows the bar resets done in the selection listeners.
                alpha = progress;
                alphaValueText.setText("" + progress);
                applyBrightness();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the scale factor changes; applyBrightness recomputes selectedColor from the
                // unscaled base channels.
                brightness = progress;
                brightnessValueText.setText("" + progress);
                applyBrightness();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A plain View is not clickable by default; this lets the swatch act as a button that
        // reselects the stored last colour.
        lastColorView.setClickable(true);
        lastColorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same reset to full alpha and brightness as for picker and board selections.
                alphaBar.setProgress(alphaBar.getMax());
                brightnessBar.setProgress(brightnessBar.getMax());
                setColor(lastColor, false);
            }
        });
    }

    /**
     * Neither slider is moved here, so callers that want full brightness reset the bars first. The
     * swatch and selectedColor get the colour unscaled, and the brightness value applies only once
     * a slider moves.
     */
    private void setColor(int color, boolean isByText) {
        alpha = Color.alpha(color);
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
        selectedColor = color;
        currColorView.setBackgroundColor(color);
        if (!isByText) {
            String hex = getHexString();
            // Writing the hex text triggers the watcher, which parses it and calls setColor again
            // with isByText true. That call keeps the alpha set here.
            hexInput.setText(hex);
            hexInput.setSelection(hex.length());
        }
    }

    /**
     * Each channel is padded to two lowercase hex digits: red 10, green 255 and blue 0 give "0a",
     * "ff" and "00", so "#0aff00". Alpha and the brightness scale are not included.
     */
    private String getHexString() {
        String r = Integer.toHexString(red);
        String g = Integer.toHexString(green);
        String b = Integer.toHexString(blue);
        return "#" + (r.length() < 2 ? "0" + r : r) + (g.length() < 2 ? "0" + g : g) + (b.length() < 2 ? "0" + b : b);
    }

    /**
     * Scales each base channel by brightness/255 and truncates: with red 200 and brightness 128, f
     * is about 0.502 and r = (int) 100.39 = 100. Alpha is not scaled, and the hex field is not
     * updated.
     */
    private void applyBrightness() {
        float f = brightness / 255f;
        int r = (int) (red * f);
        int g = (int) (green * f);
        int b = (int) (blue * f);
        selectedColor = Color.argb(alpha, r, g, b);
        currColorView.setBackgroundColor(selectedColor);
    }

    /**
     * Changes only the stored last colour and its swatch; the current selection and the sliders
     * are left as they are.
     */
    public void setLastColor(int color) {
        this.lastColor = color;
        lastColorView.setBackgroundColor(color);
    }

    /**
     * Goes through setColor with isByText false, so the hex field is filled in too; the sliders
     * keep their current positions.
     */
    public void setCurrColor(int color) {
        setColor(color, false);
    }

    /**
     * Once a slider has moved, the value includes the brightness scale and the current alpha;
     * before any selection it is 0.
     */
    public int getSelectColor() {
        return selectedColor;
    }
}
