package com.belnonex.xml.xbrl.swing.form;

public interface FormValidator {
}
