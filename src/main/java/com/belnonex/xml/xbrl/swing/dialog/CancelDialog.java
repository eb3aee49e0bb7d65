package com.belnonex.xml.xbrl.swing.dialog;

public class CancelDialog extends javax.swing.JDialog {
}
