/*
 * A text node that behaves like TextNodeImpl but always reports that it can be stripped.
 */
package com.belnonex.xml.xpath2.sax;

class StripTextNodeImpl extends TextNodeImpl
{
    public StripTextNodeImpl( char[] chars, int offset, int length, int type, ContainerNodeImpl parent )
    {
        super( chars, offset, length, type, parent );
    }

    /**
     * Declared final, so no subclass can make this node unstrippable.
     */
    final boolean canStrip()
    {
        return true;
    }
}
