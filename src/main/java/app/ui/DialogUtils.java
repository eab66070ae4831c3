package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows a list dialog of the items. A tap closes it and, when a listener is given, reports the
     * tapped index to it.
     */
    public static void showItems(Context context, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        }).show();
    }
}
