/*
 * Colour picker drawn as two horizontal strips: a hue strip at the top and, below it, a shade
 * strip running from black through the current hue to white. Touching the hue strip sets the
 * picked colour from its hue gradient and rebuilds the shade strip around it; touching the shade
 * strip darkens or lightens that colour by distance from the centre. Strip bounds and the view
 * size come from dimension resources in the constructor. A listener, if set, hears the picked
 * colour on each down, move and up event.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.CoolThemeShop.R;

public class ColorPickerView extends View {

	public static interface ColorListener {
		void onColorChanged(int color);
	}

	private final String tag = "ColorPickerView";
	private boolean pending = true;
	/**
	 * Three stops for the shade strip; index 1 is replaced with the picked hue each time it
	 * changes.
	 */
	private final int[] barColors;
	private final int[] gradientColors;

	private boolean extraTouched;
	private boolean secondaryTouched;

	private Paint barPaint;
	private Paint pickerPaint;
	private Paint pickedColor;

	private int initialColor;

	private ColorListener listener;

	private int viewWidth;
	private int viewHeight;

	private float barLeft;
	private float barTop;
	private float barRight;
	private float barBottom;
	private float pickerLeft;
	private float pickerTop;
	private float pickerRight;
	private float pickerBottom;

	private Shader barShader;
	/**
	 * Set on ACTION_DOWN so a drag only affects the strip it started in.
	 */
	private boolean barTouched;
	private boolean pickerTouched;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int res = context.getResources().getDimensionPixelSize(R.dimen.coolshow_lockscren_width); 
        this.viewWidth = res;
        res = context.getResources().getDimensionPixelSize(R.dimen.coolshow_lockscren_height); 
        this.viewHeight = res;

        this.pickerLeft = 0.0F; 
        this.pickerTop = 0.0F;
        this.pickerRight = this.viewWidth;
        res = context.getResources().getDimensionPixelSize(R.dimen.coolshow_lockscreen_rect_bottom_big);
        this.pickerBottom = res;

        // for different resolutions, decrease the view height
        res = context.getResources().getDimensionPixelSize(R.dimen.coolshow_lockscreen_offest);
        // The height is reduced only after pickerBottom is taken, so the strip bounds use the full
        // dimension values.
        this.viewHeight -= res;

        setMinimumWidth(this.viewWidth);
        setMinimumHeight(this.viewHeight);

        this.gradientColors = new int[] { Color.RED, Color.MAGENTA,
                Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW };

        // The gradient spans exactly the picker width, so an x position shows the same colour that
        // interpolateColor computes for it.
        LinearGradient pickerGradient = new LinearGradient(0.0F, 0.0F,
                this.pickerRight, 0.0F, this.gradientColors, null,
                Shader.TileMode.MIRROR);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.pickerPaint = new Paint(1);
        this.pickerPaint.setShader(pickerGradient);

        this.pickedColor = new Paint(1);
        // initialColor still holds its default 0 at this point, so the picked colour and the shade
        // strip's middle stop start as 0; a later setmInitialColor does not change them.
        this.pickedColor.setColor(this.initialColor);
        this.pickedColor.setStrokeWidth(5.0F);

        this.barColors = new int[] { Color.BLACK, this.pickedColor.getColor(),
                Color.WHITE };
        this.barPaint = new Paint(1);
        this.barPaint.setStrokeWidth(5.0F);

        this.barLeft = 0.0F;
        res = context.getResources().getDimensionPixelSize(R.dimen.coolshow_lockscreen_rect_top);
        this.barTop = res;
        this.barRight = this.viewWidth;
        res = context.getResources().getDimensionPixelSize(R.dimen.coolshow_lockscreen_rect_bottom);
        this.barBottom = res;

        this.barShader = new LinearGradient(this.barLeft, 0.0F, this.barRight,
                0.0F, this.barColors, null, Shader.TileMode.MIRROR);
        this.barPaint.setShader(this.barShader);
    }

    private int lerpInt(int a, int b, float t) {
        // Rounds to nearest: a = 0, b = 255, t = 0.5 gives 127.5, rounded to 128.
        return Math.round(a + (b - a) * t);
    }

    private int interpolateColor(int[] colors, float unit) {
        // The clamps also keep i + 1 in range: unit 1 would give i = 5 and read past the six
        // colours.
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        // Scales unit onto the segments between stops. Example with six colours and unit 0.5: p =
        // 2.5, so i = 2 (blue), and the fraction 0.5 blends toward cyan, giving green 128 and
        // 0xff0080ff.
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;

        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = lerpInt(Color.alpha(c0), Color.alpha(c1), p);
        int r = lerpInt(Color.red(c0), Color.red(c1), p);
        int g = lerpInt(Color.green(c0), Color.green(c1), p);
        int b = lerpInt(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    private boolean isInBar(float x, float y) {
        // Bounds are inclusive on all four sides.
        if ((x <= this.barRight) && (x >= this.barLeft) && (y <= this.barBottom)
                && (y >= this.barTop)) {
            return true;
        }
        return false;
    }

    /**
     * unit is the signed x offset from the view centre. A negative value blends black toward the
     * picked color; a positive value blends the picked color toward white. With barRight 720: unit
     * -180 gives p = 0.5 on the dark side, and unit 180 gives p = 0.5 on the light side.
     */
    private int interpolateBarColor(int[] colors, float unit) {
        int c0, c1;
        float p;
        float half = (this.barRight - this.barLeft) / 2;
        if (unit < 0) {
            c0 = colors[0];
            c1 = colors[1];
            p = (half + unit) / half;
        } else {
            c0 = colors[1];
            c1 = colors[2];
            p = unit / half;
        }

        int a = this.lerpInt(Color.alpha(c0), Color.alpha(c1), p);
        int r = this.lerpInt(Color.red(c0), Color.red(c1), p);
        int g = this.lerpInt(Color.green(c0), Color.green(c1), p);
        int b = this.lerpInt(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    private boolean isInPicker(float x, float y) {
        if ((x <= this.pickerRight) && (x >= this.pickerLeft)
                && (y <= this.pickerBottom) && (y >= this.pickerTop)) {
            return true;
        }
        return false;
    }

    public int getmInitialColor() {
        return this.initialColor;
    }

    public ColorListener getmListener() {
        return this.listener;
    }

    protected void onDraw(Canvas canvas) {

        canvas.save();
        canvas.drawRect(this.barLeft, this.barTop, this.barRight,
                this.barBottom, this.barPaint);
        canvas.restore();

        canvas.drawRect(this.pickerLeft, this.pickerTop, this.pickerRight,
                this.pickerBottom, this.pickerPaint);
        super.onDraw(canvas);

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The incoming specs are not used; the fixed pixel size from the constructor is passed on
        // instead.
        super.onMeasure(this.viewWidth, this.viewHeight);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // dx is the signed distance from the view centre and becomes the unit for
        // interpolateBarColor; with width 720, a touch at x 540 gives dx 180.
        int hWidth = this.viewWidth / 2;
        float dx = event.getX() - hWidth;

        int hHeight = this.viewHeight / 2;
        float dy = event.getY() - hHeight + 50.0F;

        // Hit tests run on every event, so a drag that leaves a strip stops changing the colour
        // until it comes back in.
        boolean inBar = isInBar(event.getX(), event.getY());
        boolean inPicker = isInPicker(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN records which strip was hit and falls through, so the first touch also
                // picks a colour.
                barTouched = inBar;
                pickerTouched = inPicker;
                // fall through
            case MotionEvent.ACTION_MOVE:
                // The listener is called before this event's update, so it gets the colour as the
                // previous event left it.
                if (listener != null) {
                    this.listener.onColorChanged(this.pickedColor.getColor());
                }
                if ((this.pickerTouched) && (inPicker)) {
                    float unit = (event.getX() - this.pickerLeft)
                            / (this.pickerRight - this.pickerLeft);
                    int color = interpolateColor(this.gradientColors, unit);
                    this.pickedColor.setColor(color);
                    // A LinearGradient fixes its colours when created, so a new shader is built to
                    // move the shade strip's middle stop.
                    this.barColors[1] = color;
                    this.barShader = new LinearGradient(this.barLeft, 0.0F,
                            this.barRight, 0.0F, this.barColors, null,
                            Shader.TileMode.MIRROR);
                    this.barPaint.setShader(this.barShader);
                }
                if ((this.barTouched) && (inBar)) {
                    // A touch left of centre blends from black toward the hue, right of centre
                    // from the hue toward white.
                    this.pickedColor.setColor(interpolateBarColor(
                            this.barColors, dx));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // On release the listener gets the final colour.
                if (listener != null) {
                    listener.onColorChanged(pickedColor.getColor());
                }

                if (pending) {
                    pending = false;
                }

                if (barTouched == true) {
                    barTouched = false;
                }

                if (secondaryTouched == true) {
                    secondaryTouched = false;
                }

                if (extraTouched == true) {
                    extraTouched = false;
                }

                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;

    }

    /**
     * Sets the colour from outside and rebuilds the shade strip around it; postInvalidate lets
     * this be called off the UI thread.
     */
    public void setCurColor(int color) {
        this.pickedColor.setColor(color);
        this.barColors[1] = color;

        this.barShader = new LinearGradient(this.barLeft, 0.0F, this.barRight,
                0.0F, this.barColors, null, Shader.TileMode.MIRROR);
        this.barPaint.setShader(this.barShader);
        postInvalidate();
    }

    /**
     * Only stores the value; the picked colour is not changed.
     */
    public void setmInitialColor(int color) {
        this.initialColor = color;
    }

    public void setmListener(ColorListener listener) {
        this.listener = listener;
    }
}
