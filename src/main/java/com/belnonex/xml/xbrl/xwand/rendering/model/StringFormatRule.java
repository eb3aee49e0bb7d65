package com.belnonex.xml.xbrl.xwand.rendering.model;

/**
 * XBRL Rendering string-format rule interface.
 *
 */
public interface StringFormatRule extends FactFormatRule {

    /**
     * Get pattern.
     * @return pattern.
     */
    public String getPattern();
}
