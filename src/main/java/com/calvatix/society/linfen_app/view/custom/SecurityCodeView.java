/*
 * Collects a four-digit numeric code. A cursorless EditText receives each keystroke; the text
 * watcher moves the typed digits into codeBuilder, empties the EditText, and paints each filled
 * box with its digit and a highlighted background. The delete key goes through deleteLastCode,
 * which drops the last digit and resets its box. codeBuilder, cursorPos and editContent are
 * updated together after each change. The listener gets onInputComplete when the fourth digit
 * arrives and onInputChanged(true) after each deletion.
 */
package com.calvatix.society.linfen_app.view.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;

/**
 * Description: 验证码View
 */

public class SecurityCodeView extends RelativeLayout {
    private EditText editText;//总输入框
    /**
     * Indexes 0 to 3 map to the four layout boxes. codeBuilder is capped at four characters, which
     * keeps every index used below in range.
     */
    private TextView[] codeViews = new TextView[4];//4个验证码小View

    private StringBuffer codeBuilder = new StringBuffer();//code拼接对象
    /**
     * Starts at 4 rather than 0, so a delete on an empty code skips the cursorPos == 0 branch and
     * returns false.
     */
    private int cursorPos = 4;//当前光标所在的位置

    private InputCompleteListener listener;

    /**
     * Stays null until the first digit is entered, so getEditContent returns null before then.
     */
    private String editContent;//输入框中的内容


    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_security_code, this);
        editText = (EditText) findViewById(R.id.item_edittext);
        codeViews[0] = (TextView) findViewById(R.id.item_code_iv1);
        codeViews[1] = (TextView) findViewById(R.id.item_code_iv2);
        codeViews[2] = (TextView) findViewById(R.id.item_code_iv3);
        codeViews[3] = (TextView) findViewById(R.id.item_code_iv4);

        editText.setInputType(InputType.TYPE_CLASS_NUMBER);//验证码输入类型
        editText.setCursorVisible(false);
        setupListeners();
    }

    private void setupListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The empty check matters because setText("") below re-enters this watcher with an
                // empty editable, and that pass must change nothing.
                if (!editable.toString().equals("")) {
                    // Once four digits are held, any further input is discarded by clearing the
                    // EditText.
                    if (codeBuilder.length() > 3) {
                        editText.setText("");
                    } else {
                        // A multi-character paste is appended, then cut back to four digits so the
                        // loop below stays within codeViews.
                        codeBuilder.append(editable);
                        if (codeBuilder.length() > 4) {
                            codeBuilder.setLength(4);
                        }
                        editText.setText("");
                        cursorPos = codeBuilder.length();
                        editContent = codeBuilder.toString();
                        // The listener is notified before the boxes are repainted, so at that
                        // moment the boxes still show the previous digits.
                        if (codeBuilder.length() == 4 && listener != null) {
                            listener.onInputComplete();
                        }
                        // Every held digit is repainted, not only new ones. A paste of 123456 onto
                        // an empty code is cut to 1234 and fills all four boxes in one pass.
                        for (int i = 0; i < codeBuilder.length(); i++) {
                            codeViews[i].setText(String.valueOf(editContent.charAt(i)));
                            codeViews[i].setBackgroundResource(R.drawable.bg_user_verify_code_blue);
                        }
                    }

                }

            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled so one press removes one digit rather than two.
                // Returning true keeps the key from reaching the EditText.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // 删除键按下时始终消费该事件
                    deleteLastCode();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 删除密码，并返回密码是否为空
     */
    public boolean deleteLastCode() {
        // cursorPos reaches 0 after the last digit is deleted. The next call resets it to 4 and
        // returns true without notifying the listener; a further call with an empty buffer then
        // returns false.
        if (cursorPos == 0) {
            cursorPos = 4;
            return true;
        }
        if (codeBuilder.length() > 0) {
            // Example: with 123 held and cursorPos 3, index 2 is removed and cursorPos drops to 2.
            // Box 2 is then cleared, because the new length equals the freed index.
            codeBuilder.delete(cursorPos - 1, cursorPos);//删除光标前的那一个
            cursorPos--;
            editContent = codeBuilder.toString();
            codeViews[codeBuilder.length()].setText("");
            codeViews[codeBuilder.length()].setBackgroundResource(R.drawable.bg_user_verify_code);
            if (listener != null) {
                listener.onInputChanged(true);
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces any earlier listener. Passing null turns notifications off, since both call sites
     * check for null first.
     */
    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getEditContent() {
        return editContent;
    }

    //输入监听
    public interface InputCompleteListener {
        void onInputComplete();

        void onInputChanged(boolean flag);
    }

}
