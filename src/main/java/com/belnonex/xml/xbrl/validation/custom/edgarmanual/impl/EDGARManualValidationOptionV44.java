/*
 * Adds nothing to the V43 options: its constructor only calls super, so every default comes from
 * V43.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 *
 * EDGARManualValidationOptionV44.java
 *
 * Version 44
 *
 */
public class EDGARManualValidationOptionV44 extends EDGARManualValidationOptionV43 {
    /**
     * Constructor.
     */
    public EDGARManualValidationOptionV44() {
        super();
    }
}
