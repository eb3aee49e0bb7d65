/*
 * Describes one function by namespace, local name, completion text and description text.
 */
package com.belnonex.xml.xbrl.function;

public interface XPath2FunctionDescription
{
    public String getNamespaceURI();
    public String getLocalName();
    public String getCompletionString();
    public String getDescription();
}
