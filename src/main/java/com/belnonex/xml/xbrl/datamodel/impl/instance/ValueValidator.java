package com.belnonex.xml.xbrl.datamodel.impl.instance;

/**
 * An interface for policy class of value component.
 * Value component can have validators. Any value of value component is validated when setting it.
 *
 */
public interface ValueValidator{
    /**
     * A validator can reject a value only by throwing; returning normally lets setSpecified store
     * it.
     */
    public void validateValue(String value);
}
