/*
 * Builds long-duration snackbars and recolors them by style code: 1 info blue, 2 success green, 3
 * caution yellow, 4 warning red, all with white text.
 */
package com.calvatix.ijj.linfen_society.util;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;

public class SnackbarUtil {
	/**
	 * These are public and non-final, so reassigning one changes the color of every later snackbar
	 * of that style.
	 */
	public static int colorWarning   = 0xfff44336;//red
	public static int colorSuccess   = 0xff4caf50;//green
	public static int colorInfo      = 0xff2195F3;//blue
	public static int colorCaution   = 0xffffc107;//yellow

	public static Snackbar makeSnackbar(View view, String message, int style) {
		Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
		SnackbarUtil.applyStyle(snackbar, style);
		return snackbar;
	}

	private static void applyStyle(Snackbar snackbar, int style) {
		switch (style) {
			case 1: setSnackbarColors(snackbar, Color.WHITE, colorInfo); break;
			case 2: setSnackbarColors(snackbar, Color.WHITE, colorSuccess); break;
			case 3: setSnackbarColors(snackbar, Color.WHITE, colorCaution); break;
			case 4: setSnackbarColors(snackbar, Color.WHITE, colorWarning); break;
			// Any other style code leaves the snackbar's default colors.
			default: break;
		}
	}

	public static void setSnackbarColors(Snackbar snackbar, int messageColor, int backgroundColor) {
		View sbView = snackbar.getView();
		if (sbView != null) {
			sbView.setBackgroundColor(backgroundColor);
			// Finds the message TextView through the design library's snackbar_text id.
			TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
			textView.setTextColor(messageColor);
		}
	}
}
