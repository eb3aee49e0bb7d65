package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * Settings for EDGAR Filer Manual validation engine.
 * Use this class (or subclass) for accessing APIs specific to EDGAR Filer Manual.
 * 
 * <p>
 * This class covers up to EDGAR Filer Manual 36.
 * Use the class specific to EDGAR Filer Manual version that you want to validate.
 * </p>
 */
public class EDGARManualValidationOptionV36 extends EDGARManualValidationOptionV35 {
}
