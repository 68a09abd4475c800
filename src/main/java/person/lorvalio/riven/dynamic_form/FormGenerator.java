/*
 * Keeps one shared generator per Context. getInstance builds a new instance and inflates a fresh
 * root layout whenever a different context arrives. addElement appends each element's view to that
 * layout's container and returns the root. The context, root and container are static, so every
 * instance writes into the layout of the latest context.
 */
package person.lorvalio.riven.dynamic_form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import person.lorvalio.riven.dynamic_form.elements.FormElement;

public class FormGenerator {

    private static FormGenerator instance;
    private static LinearLayout container = null;
    private static Context context;
    private static View rootView;
    private List<FormElement> elements = new ArrayList<>();

    public static FormGenerator getInstance(Context cxt) {
        // Contexts are compared with equals, so calling again with the same context returns the
        // cached instance and keeps its elements.
        if (context == null||!context.equals(cxt)) {
            context = cxt;
            instance = new FormGenerator();
            rootView = LayoutInflater.from(context).inflate(R.layout.base_from,null);
            FormGenerator.container = (LinearLayout) rootView.findViewById(R.id.form_container);
        }
        return instance;
    }

    public View addElement(FormElement formElement) {
        // The container stays null until getInstance has run at least once.
        if (container == null) throw new NullPointerException("you must create view before you put element");
        if (formElement == null) throw new NullPointerException("formElement must not be null");
        elements.add(formElement);
        container.addView(formElement.getView());
        // Returns the whole form's root rather than the element's view, so the caller can attach
        // the complete form after any add.
        return rootView;
    }
}
