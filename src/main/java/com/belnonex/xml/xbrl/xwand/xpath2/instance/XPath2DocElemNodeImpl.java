/*
 * Builds the root xbrl element of an XBRL instance as an XPath2 element node beneath the document
 * node. Its children come in a fixed order from the instance returned by getInstance: schema
 * references, linkbase references for each linkbase kind, contexts, units, and finally the
 * top-level items and tuples made by the shared base-class routine. Its attributes come from the
 * instance's base URI, id, language and schema location.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2AttrImpl;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * XPath2 XBRL instance document element node
 */
public final class XPath2DocElemNodeImpl extends XPath2InstanceElemNodeBaseCC {

    public XPath2DocElemNodeImpl(Node parent) {
        super(parent);
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "xbrl");
    }

    /**
     * Order matters for sibling navigation, because the base class gives each child its position
     * in this list as its index.
     */
    protected List createChildren() {
        List ret = new ArrayList();
        Instance instDoc = getInstance();

        // schemaRef
        XBRLDocumentList schemas = instDoc.getSchemas();
        for(int i=0, size=schemas.size(); i < size; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
        	ret.add(new XPath2SchemaRefElemNodeImpl(this, schema));
        }
        // *LinkbaseRef, for each linkbase kind 0 to 5
        for(short arcrole = 0; arcrole <= 5; arcrole++) {
	        // The loop covers the kind numbers 0 through 5 inclusive, so getLinkbases is called
	        // six times. The kind number under which a linkbase was found is passed to its
	        // reference node.
	        XBRLDocumentList linkbases= instDoc.getLinkbases(arcrole);
	        for(int i=0, size=linkbases.size(); i < size; i++) {
	            Linkbase linkbase = (Linkbase)linkbases.get(i);
	            ret.add(new XPath2LinkbaseRefElemNodeImpl(this, linkbase, arcrole));
	        }
        }

        // context
        ContextList contexts= instDoc.getContexts();
        // Contexts are added in the order getContexts returns them, and the same holds for units
        // below.
        for(int i=0, size=contexts.size(); i < size; i++) {
            Context context = contexts.get(i);
            ret.add(new XPath2ContextElemNodeImpl(this, context));
        }

        // unit
        UnitList units= instDoc.getUnits();
        for(int i=0, size=units.size(); i < size; i++) {
            Unit unit= units.get(i);
            ret.add(new XPath2UnitElemNodeImpl(this, unit));
        }

        // item or tuple
        ret.addAll(createChildren(instDoc));

        return ret;
    }

    /**
     * Each attribute is added only when its value is non-empty. base and lang go in the XML
     * namespace, schemaLocation goes in the XML Schema instance namespace, and id has no
     * namespace. The order is base, id, lang, schemaLocation.
     */
    protected List createAttributes() {
        ArrayList ret = new ArrayList(4);

        Instance instDoc = getInstance();

        String baseUri = instDoc.getBaseURI();
        if (baseUri != null && baseUri.length() > 0) {
            ret.add(new XPath2AttrImpl(this, "http://www.w3.org/XML/1998/namespace", "base", baseUri));
        }
        String id = instDoc.getId();
        if (id != null && id.length() > 0) {
            ret.add(new XPath2AttrImpl(this, null, "id", id));
        }
        String lang = instDoc.getLanguage();
        if (lang != null && lang.length() > 0) {
            ret.add(new XPath2AttrImpl(this, "http://www.w3.org/XML/1998/namespace", "lang", lang));
        }
        String schemaLocationValue = instDoc.getSchemaLocation();
        if (schemaLocationValue != null && schemaLocationValue.length() > 0) {
            ret.add(new XPath2AttrImpl(this, "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", schemaLocationValue));
        }

        return ret;
    }

    public Object getXWandDataModel() {
        return getInstance();
    }

}
