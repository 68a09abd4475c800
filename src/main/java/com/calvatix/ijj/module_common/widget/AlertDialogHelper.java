package com.calvatix.ijj.module_common.widget;

/**
 * The dialog helper and its listener under their nested names.
 */
public class AlertDialogHelper {

    public static class DialogHelper extends com.calvatix.ijj.module_common.widget.DialogHelper {
    }

    public interface DialogClickListener extends com.calvatix.ijj.module_common.widget.DialogClickListener {
    }
}
