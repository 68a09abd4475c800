package person.lorvalio.riven.dynamic_form.elements;

import android.view.View;

/**
 * FormElement
 * interface of every form element that in the FormGenerator
 */
public interface FormElement {
    /**
     * Each call should return the same view, since it is added to the form container once.
     */
    View getView();
}
