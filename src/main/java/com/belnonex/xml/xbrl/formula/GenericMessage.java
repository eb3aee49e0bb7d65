package com.belnonex.xml.xbrl.formula;

import org.w3c.dom.DocumentFragment;

/**
 * Represents result of message evaluation.
 */
public interface GenericMessage extends ResourceInformation{
    /**
     * Returns the message elements.
     * @return {@link DocumentFragment} of the message elements.
     */
    public DocumentFragment getMessageElements();

    /**
     * Returns the message elements as a string.
     * @return Generated string from the message contents.
     */
    public String getMessageElementsAsString();

    /**
     * Returns the message separator.
     * @return Value specified as separator of the message.
     */
    public String getSeparator();
}
