/*
 * Dialog button listener where the mode alone decides the action: any mode other than 0 dismisses
 * the dialog, whichever button was pressed.
 */
package app.wallpaper;

import android.content.DialogInterface;

public final class DismissClick implements android.content.DialogInterface.OnClickListener {

    public final int mode;

    public DismissClick(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            default:
                dialog.dismiss();
                return;
            case 0:
                // Nothing to do for this mode
        }
    }
}
