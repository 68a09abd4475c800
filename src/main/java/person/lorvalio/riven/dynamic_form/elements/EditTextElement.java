/*
 * Builds one titled text input for the form. The constructor inflates the layout, sets the title
 * and hint, attaches a text watcher, and marks the field as required when asked. Subclasses
 * receive the full text through onValueChanged after each edit, and getView exposes the inflated
 * view for the generator's container.
 */
package person.lorvalio.riven.dynamic_form.elements;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import person.lorvalio.riven.dynamic_form.R;

public abstract class EditTextElement implements FormElement {
    private Context context;
    private final View view;

    private TextView titleView;
    private final TextInputLayout inputLayout;
    /**
     * Only afterTextChanged forwards anything, and it passes the whole current text; typing "ab"
     * yields "a" and then "ab".
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            onValueChanged(editable.toString());
        }
    };

    public EditTextElement(Context context, String title, @Nullable String hint,Boolean required) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.simple_edit_text_view,null);

        titleView = (TextView) view.findViewById(R.id.edit_title);

        titleView.setText(title);

        inputLayout = (TextInputLayout) view.findViewById(R.id.edit_content);

        // When the layout holds no EditText, the hint and watcher are skipped, so onValueChanged
        // is never called.
        if (inputLayout.getEditText() != null) {
            inputLayout.getEditText().setHint(hint);
            inputLayout.getEditText().addTextChangedListener(textWatcher);
        }

        // A null Boolean here throws NullPointerException when it is unboxed.
        if (required) {
            showRequiredIcon();
        }
    }

    /**
     * show required icon
     */
    private void showRequiredIcon() {
        Drawable requiredIcon;
        // The theme-aware getDrawable overload only exists from API 21, so older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requiredIcon = context.getResources().getDrawable(R.drawable.ic_required,context.getTheme());
        } else {
            requiredIcon = context.getResources().getDrawable(R.drawable.ic_required);
        }
        if (requiredIcon != null) {
            // setCompoundDrawables draws nothing without bounds, so they are set to the icon's
            // minimum size, placing it left of the title.
            requiredIcon.setBounds(0,0,requiredIcon.getMinimumWidth(),requiredIcon.getMinimumHeight());
            titleView.setCompoundDrawables(requiredIcon,null,null,null);
        }
    }


    @Override
    public View getView() {
        return view;
    }

    /**
     * Clearing the field delivers an empty string.
     */
    public abstract void onValueChanged(String value);
}
