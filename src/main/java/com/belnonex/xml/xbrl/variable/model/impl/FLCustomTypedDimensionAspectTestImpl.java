/*
 * Represents a custom typed-dimension aspect test as an element-declaration node of a generic
 * link, and connects it to equality definition resources through arcs with the equality-definition
 * arcrole. Reading goes through getChildLinkModels, filtered by that arcrole. Adding builds a
 * generic arc from this node's anchor to the resource's anchor inside a given linkbase and link
 * declaration, then hands the relation to the formula link, which turns it into a link model. Both
 * methods depend on the generic link being an FLFormulaLinkImpl.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkDeclImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLElementDeclImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.FLCustomTypedDimensionAspectTest;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;

/**
    カスタム型の次元の値の判定
    GNLElementDeclImpl
 */
public class FLCustomTypedDimensionAspectTestImpl extends GNLElementDeclImpl
    implements FLCustomTypedDimensionAspectTest {

    public FLCustomTypedDimensionAspectTestImpl(XWDLinkObject linkObject,
        GNLGenericLinkImpl genericLink) {
        super(linkObject, genericLink);
    }
    public GNLLinkModelList getEqualityDefinitionLinkModels(GNLLinkFilter genericLinkFilter,
        String extendedLinkRole) {
        // Arcs created by addEqualityDefinition use this same arcrole, so they are the ones
        // returned here, narrowed by the filter and the extended link role.
        return getChildLinkModels(genericLinkFilter, extendedLinkRole,
            "http://xbrl.org/arcrole/2008/equality-definition", true);
    }
    /**
     * Requires owner to be an FLLinkbaseImpl, xlinkDecl an FLLinkDeclImpl, resource an
     * FLEqualityDefinitionImpl and this node's anchor an ElementDecl; a mismatch raises
     * ClassCastException, which the second catch turns into code 16389.
     */
    public void addEqualityDefinition(FLLinkbase owner, FLLinkDecl xlinkDecl,
        FLEqualityDefinition resource) throws GNLDataModelException {
        try {
            Linkbase linkbase = ((FLLinkbaseImpl)owner).getXWandLinkbase();
            XLinkDecl decl = ((FLLinkDeclImpl)xlinkDecl).getXWandXLinkDecl();
            ElementDecl declaration = (ElementDecl)getXWandAnchor();
            ResourceAnchor target = (ResourceAnchor)((FLEqualityDefinitionImpl)resource).
                getXWandAnchor();
            // Both endpoints are looked up through the same link declaration decl that the arc is
            // then created in.
            UserRelationLink userSource = ((FLFormulaLinkImpl)gnlGenericLink).
                getUserRelationLink(decl, declaration);
            UserRelationLink userTarget = ((FLFormulaLinkImpl)gnlGenericLink).
                getUserRelationLink(decl, target);
            String arcNamespace = "http://xbrl.org/2008/generic";
            String arcHandle = "arc";
            String arcRole = "http://xbrl.org/arcrole/2008/equality-definition";
            // Left empty, so no extra attributes are put on the arc.
            Hashtable userAttributes = new Hashtable();
            
            RelationLinkModel model = Utility.
                createRelationLinkModel(linkbase.getOwnerTaxonomySet(), linkbase, decl,
                 userSource, userTarget, arcNamespace, arcHandle, arcRole, 
                 userAttributes);
            ((FLFormulaLinkImpl)gnlGenericLink).createGNLLinkModel(model);
        }
        catch(GNLDataModelException e) {
            // Rebuilt with the same code and arguments but a message formatted by
            // FLErrorMessageFormat, keeping the original exception as the cause.
            throw new GNLDataModelException(e.code, e.arguments, 
                FLErrorMessageFormat.format(e.code, e.arguments), e);
        }
        catch(Exception e) {
            // Any other failure, including the cast errors above, becomes code 16389 with no
            // arguments.
            throw new GNLDataModelException(
                16389, new Object[0], 
                FLErrorMessageFormat.format(16389, new Object[0]), e);
        }
    }
}
