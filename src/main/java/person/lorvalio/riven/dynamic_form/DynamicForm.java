/*
 * Keeps one shared form for the most recent Context. getInstance inflates the base layout and
 * finds its container on first use or when a different Context is passed. addElement appends items
 * to that container, and release clears all the static state when given that same Context object.
 */
package person.lorvalio.riven.dynamic_form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import person.lorvalio.riven.dynamic_form.fields.FormItem;

public class DynamicForm {

    private List<FormItem> elements = new ArrayList<FormItem>();
    private static LinearLayout formContainer = null;
    private static Context context;
    private static DynamicForm instance;
    private static View formView;

    private DynamicForm() {

    }

    public static DynamicForm getInstance(Context col) {
        // Passing another Context builds a fresh instance and layout, so items added before are no
        // longer in the returned form.
        if (context == null || !context.equals(col)) {
            context = col;
            instance = new DynamicForm();
            formView = LayoutInflater.from(context).inflate(R.layout.base_from, null);
            formContainer = (LinearLayout) formView.findViewById(R.id.form_container);
        }
        return instance;
    }

    /**
     * Drops the shared form of a screen that is being destroyed, so that the screen and its views
     * can be freed.
     */
    public static void release(Context col) {
        if (col == context) {
            context = null;
            instance = null;
            formView = null;
            formContainer = null;
        }
    }

    public View addElement(FormItem element) {
        if (formContainer == null) {
            throw new NullPointerException("you must create view before you put element");
        }
        if (element == null) {
            throw new NullPointerException("formElement must not be null");
        }
        elements.add(element);
        // Items appear in the container in the order they are added.
        formContainer.addView(element.getView());
        // Returns the form's root view rather than the item's own view.
        return formView;
    }
}
