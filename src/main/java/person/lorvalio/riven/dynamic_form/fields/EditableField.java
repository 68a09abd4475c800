/*
 * Inflates a labelled text-input layout, sets its hint and exposes the inflated view as a form
 * item. After each edit it passes the field's whole text to the subclass's onTextEdited.
 */
package person.lorvalio.riven.dynamic_form.fields;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import person.lorvalio.riven.dynamic_form.R;

public abstract class EditableField implements FormItem {
    private Context context;
    private final View view;
    private String label;
    private final TextInputLayout inputLayout;

    public EditableField(Context context, String label, @Nullable String hint) {
        this.context = context;
        this.label = label;

        // Inflated with no parent, so the caller must attach the returned view to a container
        // itself.
        view = LayoutInflater.from(context).inflate(R.layout.simple_edit_text_view, null);
        inputLayout = (TextInputLayout) view.findViewById(R.id.edit_content);
        // If the layout has no EditText, neither the hint nor the watcher is set, and onTextEdited
        // is never called.
        if (inputLayout.getEditText() != null) {
            inputLayout.setHint(hint);
            inputLayout.getEditText().addTextChangedListener(textWatcher);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Field initializers run before the constructor body, so this watcher already exists when the
     * constructor registers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onTextEdited(s.toString());
        }
    };

    /** Called with the full field text after every edit. */
    public abstract void onTextEdited(String content);
}
