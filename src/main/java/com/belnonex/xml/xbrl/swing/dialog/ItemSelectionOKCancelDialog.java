package com.belnonex.xml.xbrl.swing.dialog;

public class ItemSelectionOKCancelDialog extends OKCancelDialog {
}
