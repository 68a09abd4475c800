/*
 * Lets a form treat each item alike by asking only for its view.
 */
package person.lorvalio.riven.dynamic_form.fields;

import android.view.View;

public interface FormItem {
    View getView();
}
