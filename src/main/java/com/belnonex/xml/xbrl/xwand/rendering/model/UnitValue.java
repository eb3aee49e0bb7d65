package com.belnonex.xml.xbrl.xwand.rendering.model;

/**
 * xwand.rendering:unit 
 * <xwand.rendering:unit
 *   rule="(id)"              // (必須) 単位書式定義. XBRL Unit format rule を参照するID文字列.
 */
public interface UnitValue extends Value {
    
    /**
     * Returns the resolved rule object, not the ID string from the rule attribute.
     */
    public UnitFormatRule getUnitFormatRule();

}
