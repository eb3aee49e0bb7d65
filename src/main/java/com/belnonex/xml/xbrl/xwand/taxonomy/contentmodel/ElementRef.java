/*
 * A particle that refers to an element declaration, which can be read and replaced.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface ElementRef extends Particle
{
    // Methods
    public ElementDecl getElementDecl();
    public void setElementDecl(ElementDecl elementDecl);
}
