/*
 * Two callbacks, each given the OKCancelDialog: one for accepted, one for canceled.
 */
package com.belnonex.xml.xbrl.swing.dialog;

/**
 * OK/Cancel ダイアログの処理を実装
 */
public interface OkCancelDialogResultHandler {

    public void accepted(OKCancelDialog dialog);
    public void canceled(OKCancelDialog dialog);
}
