package com.lanterel.customkeyboardview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

/**
 * 带清除按钮的EditText
 */

public class ClearIdentifyEditText extends CustomKeyboardEditText {

    private Bitmap iconBitmap;
    private final int iconResId = R.drawable.ic_delete;

    private final int animDuration = 200; // 动画时间

    private int marginPx;           // 删除按钮边距
    private int iconSizePx;         // 删除按钮大小
    private int totalPaddingPx;     // 右侧总间距

    private final int marginDp = 5;           // 删除按钮边距
    private final int iconSizeDp = 23;        // 删除按钮大小

    /**
     * Despite the names, showAnimator runs when the button hides and hideAnimator when it shows;
     * startShowAnimation and startHideAnimation pair them crosswise.
     */
    private ValueAnimator showAnimator;   // 清空按钮隐藏时的缩放动画
    private ValueAnimator hideAnimator;   // 清空按钮展示时的平移动画
    private boolean clearShown = false;   // 清空按钮是否显示
    private int extraPadding = 0;         // 更多的右侧间距
    private boolean canClear = true;


    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public ClearIdentifyEditText(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file.
     * <p>
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @see #ClearIdentifyEditText(Context, AttributeSet, int)
     */
    public ClearIdentifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of View allows subclasses to use their
     * own base style when they are inflating. For example, a Button class's
     * constructor would call this version of the super class constructor and
     * supply <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>; this
     * allows the theme's button style to modify all of the base view attributes
     * (in particular its background) as well as the Button class's attributes.
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     * @see #ClearIdentifyEditText(Context, AttributeSet)
     */
    public ClearIdentifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        iconBitmap = loadTintedBitmap(iconResId, context);
        marginPx = dpToPx(marginDp);
        iconSizePx = dpToPx(iconSizeDp);
        // Right padding reserves margin, icon and margin again, so text never runs under the
        // button; at density 2 this is 10 + 46 + 10 = 66 px.
        totalPaddingPx = marginPx + iconSizePx + marginPx;

        // Scale runs 1 to 0 over 200 ms, so drawFadingIcon shrinks the icon about its centre until
        // it vanishes.
        showAnimator = ValueAnimator.ofFloat(1, 0).setDuration(animDuration);
        // Shift runs from icon size plus one margin down to 0, sliding the icon in from the right;
        // with 23 dp and 5 dp at density 2 it starts 56 px off its resting place.
        hideAnimator = ValueAnimator.ofInt(iconSizePx + marginPx, 0).setDuration(animDuration);
        clearShown = canClear && getText() != null && getText().length() > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is reapplied on every measure, so any right padding set elsewhere is replaced by
        // the reserved width plus extraPadding.
        setPadding(getPaddingLeft(), getPaddingTop(), totalPaddingPx + extraPadding, getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // While an animation runs, invalidate keeps requesting frames; without it the icon
            // would freeze mid-animation.
            if (hideAnimator.isRunning()) {
                drawIcon((Integer) hideAnimator.getAnimatedValue(), canvas);
                invalidate();
            } else if (clearShown) {
                drawIcon(0, canvas);
            }

            if (showAnimator.isRunning()) {
                drawFadingIcon((Float) showAnimator.getAnimatedValue(), canvas);
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param shift 负往左移动，正往右边移动
     * @param canvas
     */
    protected void drawIcon(int shift, Canvas canvas) {
        // getScrollX is added because the canvas scrolls with the text, keeping the icon pinned to
        // the visible right edge.
        int r = getWidth() + getScrollX() - marginPx - extraPadding + shift;
        int l = r - iconSizePx;
        int t = (getHeight() - iconSizePx) / 2;
        int b = t + iconSizePx;

        Rect rectf = new Rect(l, t, r, b);
        canvas.drawBitmap(iconBitmap, null, rectf, null);
    }

    /**
     * @param scale 0-1 逐渐变小到隐藏
     * @param canvas
     */
    protected void drawFadingIcon(float scale, Canvas canvas) {
        // Left and right close in by half the lost width each, so the icon stays centred on its
        // resting position.
        int l = (int) (getWidth() + getScrollX() - marginPx - extraPadding - iconSizePx * ((1 - scale) / 2 + scale));
        int r = (int) (getWidth() + getScrollX() - marginPx - extraPadding - iconSizePx * (1 - scale) / 2);
        int t = (int) ((getHeight() - iconSizePx * scale) / 2);
        int b = (int) (t + iconSizePx * scale);

        Rect rectf = new Rect(l, t, r, b);
        canvas.drawBitmap(iconBitmap, null, rectf, null);
    }

    private void startShowAnimation() {
        // Ending both animators first jumps any running one to its final value, so a quick show
        // after hide never draws two icons.
        cancelAnimations();
        hideAnimator.start();
        invalidate();
    }

    private void startHideAnimation() {
        cancelAnimations();
        showAnimator.start();
        invalidate();
    }

    private void cancelAnimations() {
        showAnimator.end();
        hideAnimator.end();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The button appears only for non-empty text while clearing is allowed; empty text hides
        // it.
        if (text.length() > 0 && canClear) {
            showClear();
        } else {
            hideClear();
        }
    }

    public void showClear() {
        // The flag guard stops repeated text changes from restarting the animation on every
        // keystroke.
        if (!clearShown) {
            clearShown = true;
            startShowAnimation();
        }
    }

    public void hideClear() {
        if (clearShown) {
            clearShown = false;
            startHideAnimation();
        }
    }

    public void setCanClear(boolean canClear) {
        this.canClear = canClear;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit area ignores scroll and checks only x, so any height within the view counts
            // when the release lands in the icon column.
            final int actualRight = getWidth() - marginPx - extraPadding;
            final int actualLeft = actualRight - iconSizePx;
            boolean deleteTouched = actualLeft < event.getX() && event.getX() < actualRight;
            if (deleteTouched) {
                if (canClear) {
                    // Clearing the error first removes the error popup before the emptied text
                    // triggers hideClear.
                    setError(null);
                    setText("");
                } else {
                    Toast.makeText(getContext(), "无法删除", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public Bitmap loadTintedBitmap(int resId, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable = DrawableCompat.wrap(drawable);
        // The icon takes the hint colour as read when the view is built; later hint colour changes
        // do not retint it.
        DrawableCompat.setTint(drawable, getCurrentHintTextColor());
        return drawableToBitmap(drawable);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables that are not fully opaque need ARGB_8888 to keep transparency; opaque ones use
        // the smaller RGB_565.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap); // 注意，下面三行代码要用到，否则在View或者SurfaceView里的canvas.drawBitmap会看不到图
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 23 dp at density 1.5 is 34.5 + 0.5, giving
        // 35 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

}
