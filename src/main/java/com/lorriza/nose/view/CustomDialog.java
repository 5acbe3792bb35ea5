package com.lorriza.nose.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's confirm dialog. Callers chain setTitle, setMessage, the two buttons and show; a null
 * listener only closes the dialog.
 */
public class CustomDialog extends AlertDialog.Builder {

    public CustomDialog(Context context) {
        super(context);
    }
}
