/*
 * Click handler for the two buttons of CancelSureDialog, where the type given at construction
 * selects the cancel or the sure settings of the dialog's Builder. The dialog is dismissed first
 * if the Builder asks for it, and then the matching callback, when set, receives the dialog.
 */
package com.lordara.diary.utils;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public static final int TYPE_CANCEL = 0;
    public static final int TYPE_SURE = 1;

    private final int buttonType;
    private final CancelSureDialog dialog;

    public ButtonClickListener(int buttonType, CancelSureDialog dialog) {
        this.buttonType = buttonType;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // A type other than the two constants matches no case, so the click does nothing.
        switch (buttonType) {
            case TYPE_CANCEL:
                if (dialog.getBuilder().dismissOnCancel) {
                    // dismissAllowingStateLoss still closes the dialog after the host has saved
                    // its state, where dismiss would throw.
                    dialog.dismissAllowingStateLoss();
                }
                if (dialog.getBuilder().cancelCallback != null) {
                    dialog.getBuilder().cancelCallback.invoke(dialog);
                }
                break;
            case TYPE_SURE:
                if (dialog.getBuilder().dismissOnSure) {
                    dialog.dismissAllowingStateLoss();
                }
                if (dialog.getBuilder().sureCallback != null) {
                    dialog.getBuilder().sureCallback.invoke(dialog);
                }
                break;
        }
    }
}
