/*
 * Drives an on-screen KeyboardView, the keyboard_view found in the activity's layout, from a
 * Keyboard XML in place of the system soft keyboard, for one EditText at a time. init must run
 * before attach, show or hide, because it loads the keys and finds the view. attach turns off the
 * system keyboard for the field, applies the key layout (shuffling digit keys first when
 * shuffleNumbers is set) and marks the instance attached. Key presses edit the field at its
 * cursor, and the done and cancel keys hide the view and then notify okListener or cancelListener.
 */
package com.draravan.customkeyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class BaseKeyboard {
    MyKeyBoardView keyboardView;
    private Activity activity;
    EditText editText;
    /**
     * Set true by attach; KeyboardUtils reads it to choose between show and a fresh attach on
     * click.
     */
    public boolean attached;
    Keyboard keyboard;
    int keyboardXmlId;
    /**
     * Defaults to false. When true, every applyKeyboard call rearranges the digit keys at random.
     */
    boolean shuffleNumbers;

    public void init(Activity activity, int keyboardXmlId) {
        this.activity = activity;
        this.keyboardXmlId = keyboardXmlId;
        attached = false;
        keyboard = new Keyboard(this.activity, keyboardXmlId);
        // The cast expects the keyboard_view to be a MyKeyBoardView; findViewById returns null if
        // the layout lacks that id.
        keyboardView = (MyKeyBoardView) this.activity.findViewById(R.id.keyboard_view);
    }
    /**
     * A later attach to another field just retargets editText, and the key listener writes to the
     * most recently attached field.
     */
    public void attach(EditText edittext2) {
        editText = edittext2;
        disableSoftInput(activity.getApplicationContext(), editText);
        applyKeyboard();
        attached = true;
    }

    public void applyKeyboard() {
        // The keyboard and view are re-created only when null, so repeated calls reuse the same
        // Key objects and a new shuffle rearranges labels that were already shuffled.
        if (keyboard == null) {
            keyboard = new Keyboard(activity, keyboardXmlId);
        }
        if (keyboardView == null)
            keyboardView = (MyKeyBoardView) activity.findViewById(R.id.keyboard_view);
        if (shuffleNumbers) {
            shuffleKeys();
        } else {
            keyboardView.setKeyboard(keyboard);
        }
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.VISIBLE);
        // The listener is set on every apply, so key events from the view always reach this
        // instance.
        keyboardView.setOnKeyboardActionListener(keyActionListener);
    }

    public static void disableSoftInput(Context context, EditText editText) {
        // On API 11 and up, setShowSoftInputOnFocus(false) is called by reflection, which keeps
        // the system keyboard from opening on focus while the cursor stays usable. Older versions
        // fall back to a TYPE_NULL input type. Reflection failures are only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
                method.setAccessible(true);
                method.invoke(editText, new Object[]{false});
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }

        // Also closes any system keyboard that is already open for this field's window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Edits happen at the selection start. For example, with "123" and the cursor at 2,
            // delete removes "2" to give "13", while key code 55 inserts "7" to give "1273".
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            Keyboard keyboardFinal = keyboard;
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // With empty text or the cursor at 0 there is nothing before the cursor, so delete
                // does nothing.
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                keyboardFinal = keyboard;
                // The view is hidden before the callback runs, so the listener already sees the
                // keyboard closed.
                hide();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                keyboardFinal = keyboard;
                hide();
                if (okListener != null) {
                    okListener.onOk();
                }
            } else {
                // Any other code becomes one char, so key codes in the XML must be character
                // codes.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    public interface OnOkClick {
        public void onOk();
    }

    public interface onCancelClick {
        public void onCancel();
    }

    /**
     * Set directly by the caller. When either is null, its key only hides the keyboard.
     */
    public OnOkClick okListener = null;
    public onCancelClick cancelListener;

    /**
     * Gets one key label and accepts a digit such as "7".
     */
    private boolean isDigitKey(String code) {
        return "0123456789".contains(code) && !code.equals("");
    }

    //打乱数字键位
    private void shuffleKeys() {
        // Digit keys are collected in the keyboard's own key order. Only their labels and codes
        // change, so the keys stay in place on screen.
        List<Key> keys = keyboard.getKeys();
        List<Key> oldKeys = new ArrayList<>();
        int count;
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).label != null && isDigitKey(keys.get(i).label.toString())) {
                oldKeys.add(keys.get(i));
            }
        }
        count = oldKeys.size();
        //新List<KeyModel>模型用于存放乱序后的键位
        List<KeyModel> newKeys = new ArrayList<>();
        //原List<KeyModel>模型
        LinkedList<KeyModel> keyModels = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            // Model i gets code 48 + i, the character code of digit i, so code and label stay
            // paired; for example, i = 3 gives code 51 and label "3".
            keyModels.add(new KeyModel(48 + i, i + ""));
        }
        //乱序后的数字在keyModels中的序列
        Random random = new Random();
        int s;
        for (int i = 0; i < count; i++) {
            // Each round draws one of the count - i models still left and removes it, so each
            // digit is used once. With 10 keys, the first draw picks from 10 and the last from 1.
            s = random.nextInt(count - i);
            newKeys.add(new KeyModel(keyModels.get(s).getCode(), keyModels.get(s).getLabel()));
            keyModels.remove(s);
        }
        //乱序键盘
        for (int i = 0; i < oldKeys.size(); i++) {
            // The Key objects are changed in place, and setKeyboard then makes the view redraw the
            // new labels.
            oldKeys.get(i).label = newKeys.get(i).getLabel();
            oldKeys.get(i).codes[0] = newKeys.get(i).getCode();
        }
        keyboardView.setKeyboard(keyboard);
    }

    public void show() {
        // Only makes a hidden view visible; it does not reapply the keyboard, reshuffle or reset
        // the listener.
        int keyboardVisibility = keyboardView.getVisibility();
        if (keyboardVisibility == View.GONE || keyboardVisibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }
}
