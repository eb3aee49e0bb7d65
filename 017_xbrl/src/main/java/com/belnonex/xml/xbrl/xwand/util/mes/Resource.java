/*
 * Supplies the default message texts under keys M001 and M002, which ListResourceBundle reads
 * through getContents when a key is looked up.
 */
package com.belnonex.xml.xbrl.xwand.util.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class Resource extends ListResourceBundle
        implements Serializable
{
    private static final long serialVersionUID = -2176878788287864358L;

    /**
     * M001 ends in a space, and M002 finishes the same sentence.
     */
    private static final Object[][] contents = {
        {"M001", "There are some inconsistencies between namespace URI and namespace prefix of the element "},
        {"M002", "or its attributes."}
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
