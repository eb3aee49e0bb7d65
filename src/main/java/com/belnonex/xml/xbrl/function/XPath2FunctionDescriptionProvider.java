/*
 * Supplies descriptions of the functions a component makes available.
 */
package com.belnonex.xml.xbrl.function;

public interface XPath2FunctionDescriptionProvider
{
    public XPath2FunctionDescription[] getAvailableFunctionDescriptions();
}
