/*
 * Adds nothing to V45: the constructor only calls super, so V43 defaults apply unchanged.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 *
 * EDGARManualValidationOptionV46.java
 *
 * Version 46
 *
 */
public class EDGARManualValidationOptionV46 extends EDGARManualValidationOptionV45 {
    /**
     * Constructor.
     */
    public EDGARManualValidationOptionV46() {
        super();
    }
}
