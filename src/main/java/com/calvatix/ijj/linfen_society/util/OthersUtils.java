/*
 * Small UI and validation helpers: hiding the soft keyboard, gating actions on login with a
 * prompt, format checks for ID numbers, phone numbers and Chinese names, mapping network errors to
 * messages, and an EditText filter. createInputFilter strips every character for which isValidChar
 * returns true; the other methods stand alone.
 */
package com.calvatix.ijj.linfen_society.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.view.activity.user.LoginActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.HttpException;

public class OthersUtils {
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (null != view) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 对话框弹出，引导用户登录
	 */
	public static boolean checkLoginOrPrompt(@Nullable final Context context) {
		boolean result = false;
		AppSingleton singleton = AppSingleton.getInstance();
		// When not logged in, the method returns false right away; the dialog only offers a way to
		// LoginActivity, and a null context yields false with no prompt.
		if (singleton.getLoggedIn()) {
			result = true;
		} else if (context != null) {
			AppDialog.createDialog(context, "请先登录哦", "去登录", "稍后登录", new AppDialog.ButtonActionListener() {
				@Override
				public void onPositiveClick(DialogInterface dialog, View view) {
					dialog.dismiss();
					context.startActivity(new Intent(context, LoginActivity.class));
				}

				@Override
				public void onNegativeClick(DialogInterface dialog, View view) {
					dialog.dismiss();
				}
			}).show();
		}
		return result;
	}

	/**
	 * 验证身份证合法性
	 *
	 * @param idCard 身份证号码
	 * @return boolean, 合法返回true, 不合法返回false
	 */
	public static Boolean isValidIdCard(String idCard) {
		if (TextUtils.isEmpty(idCard)) {
			return false;
		}
		// Checks the format only: 15 digits, 18 digits, or 17 digits followed by X or x, with no
		// checksum or date check.
		String regex = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(idCard);
		return matcher.matches();
	}

	/**
	 * 验证手机号合法性
	 *
	 * @param phone
	 * 			手机号
	 *
	 * @return boolean, true 是 false 不是
	 */
	public static boolean isValidPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		// Requires exactly eleven digits with a leading 1, so spaces, "+" or a country code fail.
		Pattern pattern = Pattern.compile("^1[0-9]{10}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	/**
	 * 验证姓名是否合法
	 *
	 * @param name
	 * 			姓名字符串
	 *
	 * @return boolean, true 是 false 不是
	 */
	public static boolean isChineseName(String name) {
		// A null name throws NullPointerException here. With a dot, exactly one · or • must sit
		// between two runs of U+4E00–U+9FA5 characters, so two dots, or a dot at either end, fail;
		// an empty string fails.
		if (name.contains("·") || name.contains("•")) {
			return name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$");
		} else {
			return name.matches("^[\\u4e00-\\u9fa5]+$");
		}
	}

	/**
	 * http请求错误时，解析错误信息
	 *
	 * @param throwable
	 * 			错误信息
	 *
	 * @return 错误字符串
	 */
	public static String getErrorMessage(Throwable throwable) {
		String message;
		throwable.printStackTrace();
		if (throwable instanceof SocketTimeoutException) {
			message = "请求超时,请检查您的网络哦";
		} else if (throwable instanceof ConnectException) {
			message = "网络中断，请检查您的网络哦";
		} else if (throwable instanceof UnknownHostException) {
			message = "网络错误，请检查您的网络哦";
		} else {
			// 401 and 403 share one message; other status codes and non-HTTP errors fall back to
			// getMessage, which may be null.
			if (throwable instanceof HttpException) {
				switch (((HttpException) throwable).code()) {
					case 401:
						message = "请求失败,晚点再试吧";
						break;
					case 403:
						message = "请求失败,晚点再试吧";
						break;
					case 404:
						message = "该业务正在休息中，晚些时候再来？";
						break;
					case 500:
						message = "服务器好忙啊,晚点再试吧";
						break;
					case 502:
						message = "网络开小差了，晚点再试吧";
						break;
					case 503:
						message = "服务器太忙了,晚点再试吧";
						break;
					default:
						message = throwable.getMessage();
						break;
				}
			} else {
				message = throwable.getMessage();
			}
		}
		return message;
	}

	/**
	 * 禁止EditText输入特殊字符
	 */
	public static void setInputFilter(EditText editText) {
		// This replaces every filter already on the EditText, including a maxLength set in layout
		// XML.
		InputFilter[] fillter = new InputFilter[1];
		fillter[0] = createInputFilter();
		editText.setFilters(fillter);
	}

	public static InputFilter createInputFilter() {
		return new InputFilter() {
            @SuppressWarnings("SuspiciousNameCombination")
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer buffer = new StringBuffer();
                // Characters for which isValidChar returns false are kept; any character above
                // U+FFFF, such as most emoji, arrives as a surrogate pair in 0xD800–0xDFFF and is
                // removed.
                for (int index = start; index < end; index++) {
                    char codePoint = source.charAt(index);
                    if (!isValidChar(codePoint)) {
                        buffer.append(codePoint);
                    } else {
                        // A blocked high surrogate takes its low surrogate along; any other
                        // blocked character is skipped alone.
                        if (Character.isHighSurrogate(codePoint) && index + 1 < end
                                && Character.isLowSurrogate(source.charAt(index + 1))) {
                            index++;
                        }
                    }
                }
                // Spans are copied when nothing was removed, so styled input, such as IME
                // composing text, keeps its formatting.
                if (source instanceof Spanned && buffer.length() == end - start) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    return buffer;
                }
            }
        };
	}

	public static boolean isValidChar(char c) {
		// Returns false for NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD, and true for other
		// control characters, surrogates, 0xFFFE and 0xFFFF. Example: 'A' (0x41) gives false and
		// the filter keeps it; 0x01 gives true and is dropped.
		if ((c == 0x0) ||
				(c == 0x9) ||
				(c == 0xA) ||
				(c == 0xD) ||
				((c >= 0x20) && (c <= 0xD7FF)) ||
				((c >= 0xE000) && (c <= 0xFFFD)) ||
				((c >= 0x10000) && (c <= 0x10FFFF))) {
			return false;
		} else {
			return true;
		}
	}
}
