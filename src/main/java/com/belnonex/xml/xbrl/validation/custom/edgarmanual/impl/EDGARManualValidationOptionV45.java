/*
 * Adds nothing to V44: the constructor only calls super, so V43 defaults apply unchanged.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 *
 * EDGARManualValidationOptionV45.java
 *
 * Version 45
 *
 */
public class EDGARManualValidationOptionV45 extends EDGARManualValidationOptionV44 {
    /**
     * Constructor.
     */
    public EDGARManualValidationOptionV45() {
        super();
    }
}
