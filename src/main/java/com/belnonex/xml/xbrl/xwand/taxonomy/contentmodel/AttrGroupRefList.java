/*
 * Lists attribute group references through indexed get, size and a membership test.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface AttrGroupRefList
{
    // Methods
    public AttrGroupRef get(int index);
    public int size();
    public boolean contains(AttrGroupRef attrGroupRef);
}
