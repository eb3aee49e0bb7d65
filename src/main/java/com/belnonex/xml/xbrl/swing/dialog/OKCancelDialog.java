package com.belnonex.xml.xbrl.swing.dialog;

public class OKCancelDialog extends javax.swing.JDialog {
}
