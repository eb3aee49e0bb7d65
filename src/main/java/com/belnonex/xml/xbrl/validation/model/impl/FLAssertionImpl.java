/*
 * Abstract base for assertion resources wrapping XWand link objects: it creates generic arcs from
 * an assertion to message and severity resources and reads the instance and severity relationships
 * attached to it. Both add paths follow the same sequence: cast the linkbase and link declaration
 * to their implementations, wrap the source and target anchors in user relation links of that
 * declaration, create a generic arc with the requested arcrole in the linkbase's taxonomy set, and
 * register it on the generic link. XWand failures reach callers as GNLDataModelException with code
 * 16389, except where a helper passes an exception through.
 */
package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkDeclImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkbaseImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.message.model.impl.GNLMessageImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.FLAssertion;
import com.belnonex.xml.xbrl.validation.model.FLSeverity;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

import java.util.Hashtable;

/**
 * FLAssertionImpl is the base class of assertion resources,
 * which are wrappers of the data model XWand provides.
 */

public abstract class FLAssertionImpl
extends FLResourceImpl
implements FLAssertion {

    /**
     * Hands the wrapped XWand object and the owning generic link to FLResourceImpl, while each
     * concrete subclass supplies its element namespace and local name.
     */
    protected FLAssertionImpl(
        XWDLinkObject xwdModel, GNLGenericLinkImpl genericLink
    ) throws GNLDataModelException {
        super(xwdModel, genericLink);
    }

    public short getFormulaResourceType() {
        return FLResource.FORMULA_RESOURCE_TYPE_ASSERTION;
    }

    public abstract String getNamespaceURI();
    public abstract String getElementLocalName();


    /**
     * Follows instance-assertion arcs backwards, returning the links whose target is this
     * assertion, narrowed by the given filter.
     */
    public GNLLinkModelList getInstanceLinkModels(GNLLinkFilter instanceFilter) {
        return getParentsLinkModels(instanceFilter, null, "http://xbrl.org/arcrole/2010/instance-assertion", true);
    }


    /**
     * Both message methods delegate to the static helper, using this assertion's anchor as the arc
     * source and its own generic link as the place where the new link model is registered.
     */
    public void addAssertionSatisfiedMessage(
        FLLinkbase linkbase, FLLinkDecl linkDecl,
        String messageKey, GNLMessage message
    ) throws GNLDataModelException {
        addAssertionMessage(
            linkbase, linkDecl, messageKey, message, 
            ARCROLE_ASSERTION_SATISFIED_MESSAGE, getXWandAnchor(),
            getGNLGenericLink());
    }

    public void addAssertionUnsatisfiedMessage(
        FLLinkbase linkbase, FLLinkDecl linkDecl,
        String messageKey, GNLMessage message
    ) throws GNLDataModelException {
        addAssertionMessage(
            linkbase, linkDecl, messageKey, message, 
            ARCROLE_ASSERTION_UNSATISFIED_MESSAGE, getXWandAnchor(),
            getGNLGenericLink());
    }


    /**
     * Static so other resource types can reuse it with any source anchor and generic link; the
     * linkbase, link declaration and message must be the Impl classes, and both anchors must be
     * ResourceAnchor, or the cast fails and is reported as code 16389.
     */
    public static void addAssertionMessage(
        FLLinkbase linkbase, FLLinkDecl linkDecl,
        String messageKey, GNLMessage message, 
        String arcrole, Anchor xwdParentAnchor, GNLGenericLinkImpl genericLink
    ) throws GNLDataModelException {

        try {
        Linkbase xwdLinkbase = ((FLLinkbaseImpl)linkbase).getXWandLinkbase();
        XLinkDecl xwdLinkDecl = ((FLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
        ResourceAnchor xwdFrom = (ResourceAnchor)xwdParentAnchor;

        ResourceAnchor xwdTo = (ResourceAnchor)((GNLMessageImpl)message).getXWandAnchor();
        // The message key is stored as the role of the message's definition locator, so this
        // changes the message resource itself; adding the same message again under another key
        // overwrites the role.
        xwdTo.getDefinitionLocator().setRole(messageKey);

        // Each end gets a user relation link under the same link declaration, which is what places
        // both in one extended link for the arc.
        UserRelationLink xwdFromLink = genericLink.getUserRelationLink(xwdLinkDecl, xwdFrom);
        UserRelationLink xwdToLink = genericLink.getUserRelationLink(xwdLinkDecl, xwdTo);

        String relationNamespaceURI = "http://xbrl.org/2008/generic";
        String relationElemName = "arc";
        Hashtable schemaToNodeMap = new Hashtable();

        RelationLinkModel relLink = 
        Utility.createRelationLinkModel
        (xwdLinkbase.getOwnerTaxonomySet(), xwdLinkbase, 
         xwdLinkDecl, xwdFromLink, xwdToLink,
         relationNamespaceURI, relationElemName, arcrole, schemaToNodeMap);

        // The created link model is discarded here, whereas the severity helper returns it to its
        // caller.
        genericLink.createGNLLinkModel(relLink);

        } catch (GNLDataModelException e) {
            // Keeps the original code and arguments but rebuilds the text through
            // FLErrorMessageFormat, chaining the original exception as the cause.
            throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
        } catch (Exception e) {
            // 16389: other XWand errors
            Object[] noArguments = new Object[0];
            // Any other exception, a failed cast included, becomes the generic code 16389 with no
            // arguments.
            throw new GNLDataModelException(16389, noArguments, FLErrorMessageFormat.format(16389, noArguments), e);
        }

    }


    /**
     * The level string is resolved to a shared severity resource through the formula link, so
     * gnlGenericLink must be an FLFormulaLinkImpl; an unknown level yields null and an
     * IllegalArgumentException without message. The severity resource is returned, not the new
     * arc.
     */
    public FLSeverity addAssertionSeverity(
        FLLinkbase linkbase, FLLinkDecl linkDecl, String level
    ) throws GNLDataModelException {
        FLFormulaLinkImpl formulaLink = (FLFormulaLinkImpl)gnlGenericLink;
        FLSeverity severityNode =
           formulaLink.getPublicSeverity(formulaLink.getXWandTaxonomySet(), level);
        if (severityNode == null)
            throw new IllegalArgumentException();
        addAssertionSeverity_int(linkbase, linkDecl, severityNode);
        return severityNode;
    }
    /**
     * Always uses the REC arcrole, never the PR arcroles that the lookup below still accepts, and
     * returns the created link model.
     */
    public GNLLinkModel
        addAssertionSeverity_int(
        FLLinkbase linkbase, FLLinkDecl linkDecl,
        FLSeverity severity)
        throws GNLDataModelException {

        return addAssertionSeverity(
            linkbase, linkDecl, severity,
            ARCROLE_ASSERTION_UNSATISFIED_SEVERITY_REC,
            this, getGNLGenericLink());

    }


    /**
     * Unlike the message helper, this imports the standard schema for the severity namespace
     * before creating the arc and returns the new link model. IllegalArgumentException is rethrown
     * unchanged, while every other exception, GNLDataModelException included, is reported as code
     * 16389.
     */
    protected static GNLLinkModel
    addAssertionSeverity
        (FLLinkbase linkbase, FLLinkDecl linkDecl,
         FLSeverity severity, String arcrole, GNLResource parentResource, GNLGenericLinkImpl genericLink)
        throws GNLDataModelException {

        try {
        Linkbase xwdLinkbase = ((FLLinkbaseImpl)linkbase).getXWandLinkbase();
        XLinkDecl xwdLinkDecl = ((FLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

        ResourceAnchor xwdFrom = (ResourceAnchor)((GNLResourceImpl)parentResource).getXWandAnchor();
        ResourceAnchor xwdTo = (ResourceAnchor)((FLSeverityImpl)severity).getXWandAnchor();

        UserRelationLink xwdFromLink = genericLink.getUserRelationLink(xwdLinkDecl, xwdFrom);
        UserRelationLink xwdToLink = genericLink.getUserRelationLink(xwdLinkDecl, xwdTo);

        String relationNamespaceURI = "http://xbrl.org/2008/generic";
        String relationElemName = "arc";
        // The severity namespace is the one whose standard schema may need importing into the
        // linkbase so the new arc can be created.
        String arcroleNamespaceURI = FLSeverity.NAMESPACE_URI;
        Utility.importStandardSchemaWhenNeeded(
            ((FLLinkbaseImpl)linkbase).getXWandLinkbase(), arcroleNamespaceURI);
        Hashtable schemaToNodeMap = 
            new Hashtable();

        RelationLinkModel relLink = 
        Utility.createRelationLinkModel
        (xwdLinkbase.getOwnerTaxonomySet(), xwdLinkbase, 
         xwdLinkDecl, xwdFromLink, xwdToLink,
         relationNamespaceURI, relationElemName, arcrole, schemaToNodeMap);

        return genericLink.createGNLLinkModel(relLink);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            // 16389: other XWand errors
            Object[] noArguments = new Object[0];
            throw new GNLDataModelException(16389, noArguments, FLErrorMessageFormat.format(16389, noArguments), e);
        }

    }


    /**
     * This overload includes prohibited arcs by passing true.
     */
    public GNLLinkModelList getSeverityLinkModels(GNLLinkFilter severityFilter) {
        return getSeverityLinkModelsImpl(this, severityFilter, true);
    }


    public GNLLinkModelList getSeverityLinkModels(
        GNLLinkFilter severityFilter, boolean acceptProhibitedArc) {
        return getSeverityLinkModelsImpl(this, severityFilter, acceptProhibitedArc);
    }


    /**
     * Looks up severity links by the REC arcrole first,
     * then falls back to the PR arcroles.
     */
    protected static GNLLinkModelList getSeverityLinkModelsImpl(
        GNLLinkObject varSetAsrt,
        GNLLinkFilter severityFilter,
        boolean acceptProhibitedArc) {

            // Arcroles are tried in order REC, PR 2016-02-09, PR 2015-11-18, and the first
            // non-empty list wins: with one REC arc and two PR 2016-02-09 arcs, only the REC arc
            // is returned. Lists from different arcroles are never merged.
            GNLLinkModelList results =
            varSetAsrt.getChildLinkModels(
                severityFilter, null,
                ARCROLE_ASSERTION_UNSATISFIED_SEVERITY_REC,
                acceptProhibitedArc);
        if (results.size() > 0)
            return results;
        results =
            varSetAsrt.getChildLinkModels(
                severityFilter, null,
                ARCROLE_ASSERTION_UNSATISFIED_SEVERITY_PR20160209,
                acceptProhibitedArc);
        if (results.size() > 0)
            return results;
        results =
            varSetAsrt.getChildLinkModels(
                severityFilter, null,
                ARCROLE_ASSERTION_UNSATISFIED_SEVERITY_PR20151118,
                acceptProhibitedArc);
        // When the first two lookups are empty, the third list is returned as is, even if it is
        // empty too.
        return results;

}

    /**
     * arcrole information of assertion-unsatisfied-severity (REC).
     */
    public static final String ARCROLE_ASSERTION_UNSATISFIED_SEVERITY_REC =
      "http://xbrl.org/arcrole/2016/assertion-unsatisfied-severity";
    
    /**
     * arcrole information of assertion-unsatisfied-severity (PR-2016-02-09).
     */
    public static final String ARCROLE_ASSERTION_UNSATISFIED_SEVERITY_PR20160209 =
                "http://xbrl.org/arcrole/PR/2016-02-09/assertion-unsatisfied-severity";
    
    /**
     * arcrole information of assertion-unsatisfied-severity (PR-2015-11-18).
     */
    public static final String ARCROLE_ASSERTION_UNSATISFIED_SEVERITY_PR20151118 =
                "http://xbrl.org/arcrole/PR/2015-11-18/assertion-unsatisfied-severity";
}
