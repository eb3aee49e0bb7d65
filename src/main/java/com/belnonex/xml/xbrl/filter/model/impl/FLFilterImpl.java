/*
 * Base for filter resources. It reports the filter resource type and requires each subclass to
 * name the namespace and local name of its element. getCurrentResourceElement turns a loaded
 * filter back into DOM: it creates an element from those two names and passes it to the
 * setResourceElement hook, where subclasses add their attributes.
 */
package com.belnonex.xml.xbrl.filter.model.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class FLFilterImpl extends FLResourceImpl
    implements FLFilter {

    public FLFilterImpl() {
    }

    protected FLFilterImpl(XWDLinkObject xWandLinkObject, 
                           GNLGenericLinkImpl gnlGenericLink)
        throws GNLDataModelException {
        super(xWandLinkObject, gnlGenericLink);
    }

    public short getFormulaResourceType() {
        return FLResource.FORMULA_RESOURCE_TYPE_FILTER;
    }
    
    public abstract String getNamespaceURI();

    public abstract String getElementLocalName();

    /**
     * The default hook writes nothing, so a subclass that does not override it produces an element
     * with no attributes.
     */
    public void setResourceElement(Linkbase xWandLinkbase, Document document,
                                   Element e) {
    }

    /**
     * Creates a new element and lets the subclass set its attributes.
     */
    public Element getCurrentResourceElement(Linkbase xWandLinkbase,
                                             Document document) {
        Element e = Utility.createElementNS(xWandLinkbase, document,
                                            getNamespaceURI(),
                                            getElementLocalName());
        // The hook runs after creation so that overrides can add attributes to e. Overrides such
        // as the match dimension filter call super first, so inherited attributes are written
        // before their own.
        setResourceElement(xWandLinkbase, document, e);

        return e;
    }
}
