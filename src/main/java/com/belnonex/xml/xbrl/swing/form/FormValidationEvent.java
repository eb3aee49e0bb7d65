package com.belnonex.xml.xbrl.swing.form;

public class FormValidationEvent {
}
