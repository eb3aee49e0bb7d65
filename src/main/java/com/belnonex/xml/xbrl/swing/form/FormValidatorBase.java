package com.belnonex.xml.xbrl.swing.form;

public abstract class FormValidatorBase implements FormValidator {
}
