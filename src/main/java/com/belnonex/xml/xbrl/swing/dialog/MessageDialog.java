package com.belnonex.xml.xbrl.swing.dialog;

public class MessageDialog {
}
