/*
 * Passes a print previewer panel to the OK/Cancel base dialog as its content.
 */
package com.belnonex.xml.xbrl.swing.print;

import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;

import java.awt.Frame;

public class PreviewDialog extends OKCancelDialog
{
    public PreviewDialog(Frame owner, String title, PrintPreviewer previewer)
    {
        super(owner, title, previewer);
    }
}
