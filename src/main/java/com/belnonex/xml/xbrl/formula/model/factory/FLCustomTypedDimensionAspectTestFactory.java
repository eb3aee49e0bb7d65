/*
 * Builds FLCustomTypedDimensionAspectTestImpl nodes for link objects under a parent generic link.
 * Unlike its siblings it extends GNLElementDeclFactory and defines no support test of its own, so
 * any such test is inherited.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLElementDeclFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.impl.FLCustomTypedDimensionAspectTestImpl;

public class FLCustomTypedDimensionAspectTestFactory extends GNLElementDeclFactory {
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink)
        throws GNLDataModelException {
        return new FLCustomTypedDimensionAspectTestImpl(linkObject, parentLink);
    }
}
