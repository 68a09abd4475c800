/*
 * Static helpers for screens, with no shared state: keyboard and focus control for EditText, a
 * login check that prompts through a dialog, and format checks for ID numbers, phone numbers and
 * Chinese names. They also map network exceptions to user messages and convert raw menu maps into
 * SocialCardMenuBean objects. An input filter removes characters by isAllowedChar;
 * createCharFilter builds it, applyCharFilter installs it, and it calls isAllowedChar for each
 * char.
 */
package com.calvatix.society.linfen_app.util;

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

import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.bean.SocialCardMenuBean;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.user.LoginActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.HttpException;

/**
 * 工具类
 */
public class NameValidator {

    //隐藏键盘
    public static void hideKeyboard(Activity activity) {
        // hideSoftInputFromWindow needs the window token of the focused view; with no focus there
        // is nothing to hide.
        View currentFocus = activity.getCurrentFocus();
        //当前有获取焦点的view时才隐藏
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) activity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    //禁用焦点
    public static void disableFocus(EditText et) {
        //不允许接收焦点
        et.setFocusable(false);
        //不允许在触摸模式下接收焦点
        et.setFocusableInTouchMode(false);
    }

    //允许接收焦点
    public static void enableFocus(EditText et) {
        // requestFocus only succeeds in touch mode when focusable-in-touch-mode is set, so both
        // flags come before it.
        et.setFocusableInTouchMode(true);
        et.setFocusable(true);
        //让指定控件获取焦点
        et.requestFocus();
    }

    //检查登陆状态
    public static boolean checkLoggedIn(@Nullable final Context context) {
        // Returns true while SessionManager reports refreshing. Otherwise it returns false and,
        // when a context is given, shows a dialog offering the login screen.
        if (SessionManager.getInstance().isRefreshing()) {
            return true;
        } else {
            // A null context still returns false but shows no dialog.
            if (context != null) {
                AlertDialogHelper.DialogHelper
                        .createDialog(context, "请先登录哦", "去登录", "稍后登录",
                                new AlertDialogHelper.DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(DialogInterface dialog, View v) {
                                        dialog.dismiss();
                                        //点击确定时的逻辑
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                    }

                                    @Override
                                    public void onNegativeClick(DialogInterface dialog, View v) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
            return false;
        }
    }

    /**
     * Accepts 15 digits, 18 digits, or 17 digits followed by X or x. "12345678901234567X" matches,
     * while a 16-digit string does not. Only length and characters are checked, and null or empty
     * gives false.
     */
    public static Boolean isValidIdCard(String nativePlace) {
        if (TextUtils.isEmpty(nativePlace))
            return false;
        Pattern pattern = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
        return pattern.matcher(nativePlace).matches();
    }

    /**
     * Requires exactly 11 digits starting with 1: a "1" followed by ten digits passes, twelve
     * digits fail. Null or empty gives false.
     */
    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        return pattern.matcher(phone).matches();
    }

    /**
     * name must not be null. Without a dot, the whole name must be ideographs in U+4E00–U+9FA5.
     * With a dot, exactly one · or • must sit between two non-empty ideograph runs, so a leading,
     * trailing or second dot fails.
     */
    public static boolean isValidChineseName(String name) {
        if (name.contains("·") || name.contains("•"))
            return name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$");
        return name.matches("^[\\u4e00-\\u9fa5]+$");
    }

    /**
     * Gives a message for timeouts, refused connections, unknown hosts and some HTTP status codes.
     * Any other exception or status gives the empty string, which callers must handle.
     */
    public static String getErrorMessage(Throwable e) {
        e.printStackTrace();
        String message = "";
        if (e instanceof SocketTimeoutException) {
            message = "请求超时,请检查您的网络哦";
        } else if (e instanceof ConnectException) {
            message = "网络中断，请检查您的网络哦";
        } else if (e instanceof UnknownHostException) {
            message = "网络错误，请检查您的网络哦";
        } else if (e instanceof HttpException) {           //HTTP错误
            // 401 and 403 share one message. A 502 gives its own text, while an unlisted code such
            // as 418 reaches default and yields "".
            switch (((HttpException) e).code()) {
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
                case 504:
                    message = "网络超时，晚点再试吧";
                    break;
                default:
                    message = "";
                    break;
            }
        } else {
            //其它错误
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Replaces any filters the EditText already had, such as a length limit.
     */
    public static void applyCharFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{createCharFilter()});

    }

    /**
     * A non-null return from an InputFilter replaces the inserted text, so this filter always
     * rewrites the range start..end with only the kept chars.
     */
    public static InputFilter createCharFilter() {

        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A character for which isAllowedChar is true is dropped. A high surrogate takes
                // its low surrogate along, so emoji go whole.
                // Everything else is kept.
                StringBuffer buffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    if (!isAllowedChar(codePoint)) {
                        buffer.append(codePoint);
                    } else {
                        //跳过该字符，高代理字符连同其后的低代理字符一起跳过
                        if (Character.isHighSurrogate(codePoint) && i + 1 < end
                                && Character.isLowSurrogate(source.charAt(i + 1))) {
                            i++;
                        }
                    }
                }
                // Spans are copied only when nothing was removed, because only then do buffer
                // positions match source positions. After a removal, the plain buffer is returned
                // and the spans are lost.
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

    // 对 0、制表符、换行、回车及常规字符范围内的字符返回 false，其余（如代理字符）返回 true
    public static boolean isAllowedChar(char codePoint) {
        // 'A' (0x41) lies in 0x20–0xD7FF and gives false, so it is kept. 0x01 is below 0x20 and
        // gives true, so it is dropped. The high surrogate 0xD83D lies between 0xD7FF and 0xE000
        // and gives true, so it is dropped together with its low surrogate.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) && (codePoint != 0xD) &&
                ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                ((codePoint < 0xE000) || (codePoint > 0xFFFD)) &&
                ((codePoint < 0x10000) || (codePoint > 0x10FFFF));
    }

    /**
     * Each map becomes one bean, in list order. A missing key passes null to its setter, and a
     * value of the wrong type throws ClassCastException out of the loop.
     */
    public static List<SocialCardMenuBean> parseMenuList(List<Map<String, Object>> serviceNav) {
        List<SocialCardMenuBean> menuList = new ArrayList<>();
        for (int i = 0; i < serviceNav.size(); i++) {
            SocialCardMenuBean bean = new SocialCardMenuBean();
            bean.setAttachName((String) serviceNav.get(i).get("attachName"));
            bean.setAttachPath((String) serviceNav.get(i).get("attachPath"));
            bean.setAttachType((String) serviceNav.get(i).get("attachType"));
            try {
                // The id may arrive as an Integer, a numeric String or a Long. 7 becomes 7L here;
                // "12" fails this cast and is parsed to 12L below; a Long fails both and is cast
                // directly.
                int id = (int) serviceNav.get(i).get("id");
                bean.setId(Long.valueOf(id));
            } catch (Exception idE) {
                try {
                    String id = (String) serviceNav.get(i).get("id");
                    bean.setId(Long.valueOf(id));
                } catch (Exception idStrE) {
                    idStrE.printStackTrace();
                    bean.setId((Long) serviceNav.get(i).get("id"));
                }
            }
            bean.setMenuIco((String) serviceNav.get(i).get("menuIco"));
            bean.setMenuName((String) serviceNav.get(i).get("menuName"));
            // subNav is stored as a raw List, with no check on its element type.
            bean.setSubNav((List) serviceNav.get(i).get("subNav"));
            menuList.add(bean);
        }
        return menuList;
    }

}
