/*
 * Dialog button listener that only cancels the dialog; promptEnableLocation uses it as the No
 * button of the GPS prompt.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.content.DialogInterface;

public final class GpsCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface di, int which) {
        di.cancel();
    }
}
