package com.renrefen.agronomy.view.dialog;

/**
 * Dialog callback
 * can be overridden for getting events of positive and negative button clicks
 */
public interface IDialogCallback {

    /**
     * Called when the user clicks the dialog's positive button; onNegativeClicked covers the
     * other.
     */
    public void onPositiveClicked();

    public void onNegativeClicked();
}
