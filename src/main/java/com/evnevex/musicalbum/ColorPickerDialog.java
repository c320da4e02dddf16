/*
 * Lets the user compose an RGB color with three seek bars, mirroring it in a preview swatch, a
 * read-only hex code and a number tooltip above each thumb. onCreate must run first: it looks up
 * every view and seeds the bars from the channels the constructor stored. onWindowFocusChanged
 * then places the tooltips, and onProgressChanged keeps channels, tooltips, swatch and hex code in
 * step as the bars move. getColor returns whatever channels are held at call time.
 */
package com.evnevex.musicalbum;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xinlan.imageeditlibrary.R;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public Activity activity;

    /**
     * Current channel values; the constructor keeps each within 0 to 255, and later values come
     * from seek bar progress.
     */
    private int red, green, blue;

    View colorView;

    SeekBar redSeekBar, greenSeekBar, blueSeekBar;

    TextView redToolTip, greenToolTip, blueToolTip;

    EditText hexCode;

    /**
     * Read from the red seek bar in onCreate and added to a thumb's left edge to place the red and
     * blue tooltips.
     */
    int paddingLeft;

    /**
     * Scratch rectangle overwritten by each tooltip placement; it carries nothing between calls.
     */
    Rect thumbBounds;

    /**
     * Any channel outside 0 to 255 is replaced by 0 rather than clamped, so (300, 128, -5) starts
     * as (0, 128, 0).
     */
    public ColorPickerDialog(Activity activity, int r, int g, int b) {

        super(activity);
        this.activity = activity;

        if(r>=0 && r<=255){
            this.red = r;
        }else {
            this.red = 0;
        }

        if(g>=0 && g<=255){
            this.green = g;
        }else{
            this.green = 0;
        }

        if(b>=0 && b<=255){
            this.blue = b;
        }else{
            this.blue = 0;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstance){

        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Lollipop and later use one layout resource and older releases another; both must define
        // every view id looked up below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.materialcolorpicker__layout_color_picker);
        } else {
            setContentView(R.layout.materialcolorpicker__layout_color_picker_old_android);
        }

        this.colorView = findViewById(R.id.colorView);

        this.redSeekBar = findViewById(R.id.redSeekBar);
        this.greenSeekBar = findViewById(R.id.greenSeekBar);
        this.blueSeekBar = findViewById(R.id.blueSeekBar);

        this.paddingLeft = this.redSeekBar.getPaddingLeft();

        this.redToolTip = findViewById(R.id.redToolTip);
        this.greenToolTip = findViewById(R.id.greenToolTip);
        this.blueToolTip = findViewById(R.id.blueToolTip);


        this.hexCode = findViewById(R.id.codHex);

        // Listeners go on before setProgress, so any progress callback that call fires finds the
        // tooltip, swatch and hex views already set.
        this.redSeekBar.setOnSeekBarChangeListener(this);
        this.greenSeekBar.setOnSeekBarChangeListener(this);
        this.blueSeekBar.setOnSeekBarChangeListener(this);

        this.redSeekBar.setProgress(this.red);
        this.greenSeekBar.setProgress(this.green);
        this.blueSeekBar.setProgress(this.blue);

        this.colorView.setBackgroundColor(Color.rgb(this.red, this.green, this.blue));

        // Two lowercase hex digits per channel, e.g. (255, 128, 0) gives #ff8000; the field is
        // display-only.
        this.hexCode.setText(String.format("#%02x%02x%02x", this.red, this.green, this.blue));
        this.hexCode.setEnabled(false);

    }

    /**
     * Thumb drawable bounds are only filled in once the bars are laid out, so tooltips are first
     * placed here; this runs on every focus change, gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        thumbBounds = this.redSeekBar.getThumb().getBounds();
        this.redToolTip.setX(this.paddingLeft+thumbBounds.left);
        // Leading spaces pad each value to three characters: 7 shows as two spaces then 7, 42 as
        // one space then 42, and 200 unpadded.
        if(red<10){
            this.redToolTip.setText("  "+this.red);
        }else if(red<100){
            this.redToolTip.setText(" "+this.red);
        }else{
            this.redToolTip.setText(""+this.red);
        }

        thumbBounds = this.greenSeekBar.getThumb().getBounds();
        this.greenToolTip.setX(this.paddingLeft+thumbBounds.left);
        if(green<10){
            this.greenToolTip.setText("  "+this.green);
        }else if(green<100){
            this.greenToolTip.setText(" "+this.green);
        }else{
            this.greenToolTip.setText(""+this.green);
        }

        thumbBounds = this.blueSeekBar.getThumb().getBounds();
        this.blueToolTip.setX(this.paddingLeft+thumbBounds.left);
        if(blue<10){
            this.blueToolTip.setText("  "+this.blue);
        }else if(blue<100){
            this.blueToolTip.setText(" "+this.blue);
        }else{
            this.blueToolTip.setText(""+this.blue);
        }

    }

    /**
     * One listener serves all three bars; the bar's id picks which channel and tooltip change,
     * then swatch and hex code are rebuilt from all three channels.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if(seekBar.getId() == R.id.redSeekBar){
            this.red = progress;

            thumbBounds = seekBar.getThumb().getBounds();
            this.redToolTip.setX(this.paddingLeft+thumbBounds.left);
            if(progress<10){
                this.redToolTip.setText("  "+this.red);
            }else if(progress<100){
                this.redToolTip.setText(" "+this.red);
            }else{
                this.redToolTip.setText(""+this.red);
            }

        }else if(seekBar.getId() == R.id.greenSeekBar){
            this.green = progress;

            thumbBounds = seekBar.getThumb().getBounds();
            this.greenToolTip.setX(seekBar.getPaddingLeft()+thumbBounds.left);
            if(progress<10){
                this.greenToolTip.setText("  "+this.green);
            }else if(progress<100){
                this.greenToolTip.setText(" "+this.green);
            }else{
                this.greenToolTip.setText(""+this.green);
            }

        }else if(seekBar.getId() == R.id.blueSeekBar){
            this.blue = progress;

            thumbBounds = seekBar.getThumb().getBounds();
            this.blueToolTip.setX(this.paddingLeft+thumbBounds.left);
            if(progress<10){
                this.blueToolTip.setText("  "+this.blue);
            }else if(progress<100){
                this.blueToolTip.setText(" "+this.blue);
            }else{
                this.blueToolTip.setText(""+this.blue);
            }
        }

        this.colorView.setBackgroundColor(Color.rgb(this.red, this.green, this.blue));
        this.hexCode.setText(String.format("#%02x%02x%02x", this.red, this.green, this.blue));
    }

    /**
     * Packs the current channels with full alpha, reflecting the latest slider positions.
     */
    public int getColor(){
        return Color.rgb(this.red, this.green, this.blue);
    }

    /**
     * Required by the listener interface; every change already arrives through onProgressChanged,
     * so drag start and end need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
