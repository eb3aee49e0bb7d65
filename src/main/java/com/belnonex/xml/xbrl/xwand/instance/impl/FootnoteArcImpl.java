/*
 * Footnote arc built on ArcImpl that fills in footnote defaults. The arc type is the constant 6.
 * Each name accessor first asks the superclass and uses its value when it is non-null. Only a null
 * falls back to a fixed value: the linkbase namespace, the local name footnoteArc, or both
 * together in {namespace}local form. FOOTNOTE_ARCROLE_STD_DEFINITIONS is a public list of arcrole
 * strings that the accessors themselves never read.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;

/**
 * Implementation class for {@link FootnoteArc}.
 */
public final class FootnoteArcImpl extends ArcImpl implements FootnoteArc {
    
    private static final long serialVersionUID = 3141550125729547688L;
    
    /**
     * default values of arcrole.
     */
    public static final String[] FOOTNOTE_ARCROLE_STD_DEFINITIONS = new String[] {
        "http://www.xbrl.org/2003/arcrole/fact-footnote",
        "none"
    };

    /**
     * constructor.
     * @param decl designated xlink declarations.
     */
    public FootnoteArcImpl(final XLinkDeclInt decl) {
        // The declarations go to ArcImpl unchanged; this class adds no state of its own.
        super(decl);
    }
    
    /**
     * {@inheritDoc}
     * @see ArcImpl#getArcType()
     */
    public short getArcType() {
        // A constant code that does not depend on the declarations or on any later change to the
        // arc.
        return 6;
    }
    
    /**
     * {@inheritDoc}
     * @see ArcImpl#getExpandedName()
     */
    protected String getExpandedName() {
        // A non-null superclass result always takes precedence, so the default below only applies
        // when the superclass yields nothing.
        String expandedName = super.getExpandedName();
        if (expandedName != null) {
            return expandedName;
        }
        //default.
        return "{http://www.xbrl.org/2003/linkbase}footnoteArc";
    }

    /**
     * {@inheritDoc}
     * @see ArcImpl#getNamespaceURI()
     */
    public String getNamespaceURI() {
        // Same precedence rule as getExpandedName: a non-null superclass namespace is returned as
        // is.
        String namespaceURI = super.getNamespaceURI();
        if (namespaceURI != null) {
            return namespaceURI;
        }
        //default.
        return "http://www.xbrl.org/2003/linkbase";
    }

    /**
     * {@inheritDoc}
     * @see ArcImpl#getLocalName()
     */
    public String getLocalName() {
        // Same precedence rule again: the footnoteArc default is used only when the superclass
        // local name is null.
        String localName = super.getLocalName();
        if (localName != null) {
            return localName;
        }
        //default.
        return "footnoteArc";
    }
}
