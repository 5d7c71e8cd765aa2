/*
 * Click listener that dismisses the Dialog passed in at construction; showRefreshDialog uses it
 * for the cancel button of the rescan dialog.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.view.View;

import android.app.Dialog;

public final class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;
    public DismissDialogListener(Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
