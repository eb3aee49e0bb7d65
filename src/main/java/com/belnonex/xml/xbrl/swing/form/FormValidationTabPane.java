package com.belnonex.xml.xbrl.swing.form;

public class FormValidationTabPane extends javax.swing.JTabbedPane {
}
