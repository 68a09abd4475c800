package com.calvatix.society.linfen_app.util;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;

/**
 * Build Snackbars and modify their colors easily.
 *
 */
public class SnackbarUtils {

    /**
     * These are public and mutable, so reassigning one changes every Snackbar built afterwards.
     */
    public static int colorWarning = 0xfff44336;
    public static int colorInfo = 0xff4caf50;
    public static int colorSuccess = 0xff2195f3;
    public static int colorAlert = 0xffffc107;

    /**
     * Create Snackbar with different type and default color.
     *
     * @param text     The message to show, or it will be initial text.
     * @param severity 1 to 4 select the background color; other values keep the default.
     * @return {@link Snackbar}
     */
    public static Snackbar createSnackbar(View view, String text, int severity) {
        // Always LENGTH_LONG. The bar is returned unshown, so callers must call show().
        Snackbar bar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        applySeverity(bar, severity);

        return bar;
    }

    private static void applySeverity(Snackbar bar, int severity) {
        // Text is always white (0xffffffff). Severities 1 to 4 map to the success, info, alert and
        // warning backgrounds.
        switch (severity) {
            case 1:
                setSnackbarColors(bar, 0xffffffff, colorSuccess);
                break;
            case 2:
                setSnackbarColors(bar, 0xffffffff, colorInfo);
                break;
            case 3:
                setSnackbarColors(bar, 0xffffffff, colorAlert);
                break;
            case 4:
                setSnackbarColors(bar, 0xffffffff, colorWarning);
                break;
        }
    }


    /**
     * Set Snackbar's text color and background color.
     *
     * @param view    View instance of snackbar obtained by {@link Snackbar}
     * @param message Specific color value for the message text.
     * @param bgColor Specific color value for the background.
     */
    public static void setSnackbarColors(Snackbar view, int message, int bgColor) {

        View sbView = view.getView();
        if (sbView != null) {
            sbView.setBackgroundColor(bgColor);
            // Relies on the design library's R.id.snackbar_text inside the Snackbar layout being a
            // TextView.
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(message);
        }
    }




}
