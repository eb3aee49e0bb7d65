/*
 * Accumulates text for an owner object and hands it back through ProcessInformationSax.trimIntern
 * with the requested trimming.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;

public final class VTextHolder
    implements VComponent
{
    private final Object owner;


    private String text;


    public VTextHolder(Object owner)
    {
        this.owner = owner;
        text = null;
    }


    public Object getOwner()
    {
        return owner;
    }


    public String getText(boolean trimLeft, boolean trimRight,
                          ProcessInformationSax pis)
    {
        return pis.trimIntern(text, trimLeft, trimRight);
    }


    /**
     * Appends each non-null piece, so bindText("ab"), bindText(null), bindText("c") leaves "abc".
     * Before any binding the text is null.
     */
    public void bindText(String text)
    {
        if (text != null) {
            this.text = (this.text != null) ? this.text + text : text;
        }
    }
}
