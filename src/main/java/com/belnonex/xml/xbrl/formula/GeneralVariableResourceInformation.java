package com.belnonex.xml.xbrl.formula;

/**
 * Represents resource information of a general variable.
 */
public interface GeneralVariableResourceInformation extends ResourceInformation{
    /**
     * Returns value of @select.
     */
    public String getSelect();

    /**
     * Returns if this variable is bind as sequence.
     */
    public boolean isBindAsSequence();
}
