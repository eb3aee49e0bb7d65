package com.belnonex.xml.xbrl.formula.model.common.impl;
import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLAxisInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameExpression;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLArcroleInfoImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLAxisInfoImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLLinkroleInfoImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLMemberModelImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLMemberQNameExpressionImpl;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchDimensionFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFlexibleFilter;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodFlexibleFilterImpl;
import com.belnonex.xml.xbrl.formula.model.common.CommonResourceGenerator;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleOmit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleOmit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLExplicitDimensionRuleMemberImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLExplicitDimensionRuleOmitImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLTypedDimensionRuleOmitImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLTypedDimensionRuleValueImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLTypedDimensionRuleXpathImpl;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.message.model.impl.GNLMessageImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelLoadErrorHandler;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLReference;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLabelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkDeclImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLReferenceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base for generators that build formula-related resources inside a generic linkbase. It creates
 * filters, messages, labels and references as resources with isolated link information. It also
 * hands out plain rule and dimension helper objects. Link objects are created through factories
 * and recorded against their relation link or element declaration.
 */
public abstract class CommonResourceGeneratorImpl extends GNLGenericLinkImpl implements CommonResourceGenerator {
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    /**
     * Shared by every create method of this instance; each call only asks it for a new document. A
     * DocumentBuilder is not guaranteed to be thread-safe, so concurrent create calls on one
     * instance need outside coordination.
     */
    protected DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();


    /**
     * Creates a Period Flexible filter resource in a given linkbase and link declaration.
     *
     * @param linkbase The linkbase.
     * @param linkDecl The link declaration.
     * @return The Period Flexible filter.
     * @throws NullPointerException If some parameter is null.
     * @throws GNLDataModelException If something unexpected happens during creating an object.
     */
    public FLPeriodFlexibleFilter createPeriodFlexibleFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
                                                       throws GNLDataModelException {
        // This check runs outside the try block, so a null argument surfaces as a plain
        // NullPointerException. A failed cast below (linkbase not a GNLLinkbaseImpl, linkDecl not
        // a GNLLinkDeclImpl) happens inside the try. It is reported as a GNLDataModelException
        // with the generic creation code.
        if (linkbase == null || linkDecl == null) {
            throw new NullPointerException();
        }

        // The order matters. The element needs the linkbase, the anchor wraps the element, and the
        // link object and isolated information are both built from the anchor. The namespace
        // schema is imported only after the model is registered. If any step throws, the steps
        // already done are not undone here.
        try {
            // Pre-process
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            // xwandTaxonomySet, used below, is an inherited field and is not set by this method;
            // it must already be set.
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            // Target namespace
            String namespacePrefix = "pf";
            String namespace       = "http://xbrl.org/2008/filter/period";
            // Local name
            String localName       = "period";

            // Generate a resource element
            DocumentBuilder docBuilder2 = docBuilder;
            // Each call gets a fresh DOM document from the shared builder, so every resource
            // element has its own owner document.
            Document doc = docBuilder2.newDocument();
            Element resElem =
                    FLPeriodFlexibleFilterImpl.getDefaultResourceElement(xwandLinkbase, doc);

            // Generate a resource anchor associated with the element
            ResourceAnchor xwandResAnchor = createResourceAnchor(xwandTaxonomySet,
                    xwandLinkbase, xwandLinkDecl, namespace, namespacePrefix, localName,
                    resElem);

            // Generate the resource
            GNLLinkObject linkObj = createGNLLinkObject(xwandResAnchor);

            // Generate the resource's isolated link information
            IsolatedLinkInformation xwandIsolatedLinkInfo =
                    createIsolatedLinkInformation(xwandLinkDecl, xwandResAnchor);

            // Create a GNL isolated link model which has the isolated link information as the image
            createGNLIsolatedLinkModel(xwandLinkDecl, xwandIsolatedLinkInfo);

            // Import the pf namespace schema into the linkbase when needed
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

            // Clear all content of the new filter
            ((FLPeriodFlexibleFilterImpl)linkObj).clearAll();

            // Return the resource
            return (FLPeriodFlexibleFilter)linkObj;
        } catch (GNLDataModelException ex0) {
            // The exception is rethrown with the same code and arguments, plus a message formatted
            // for them. The original is kept as the cause.
            int code = ex0.code;
            Object[] args = ex0.arguments;
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex0);
        } catch (Exception ex) {
            // Any other failure is reported with the resource creation error code
            int code = 16387;
            Object[] args = new Object[0];
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex);
        }
    }


    /**
     * Creates a Match Dimension filter resource in a given linkbase and link declaration.
     *
     * @param linkbase The linkbase.
     * @param linkDecl The link declaration.
     * @return The Match Dimension filter.
     * @throws NullPointerException If some parameter is null.
     * @throws GNLDataModelException If something unexpected happens during creating an object.
     */
    public FLMatchDimensionFilter createMatchDimensionFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
                                                       throws GNLDataModelException {
        // Same argument rule as the period filter: a null argument is thrown unwrapped, and a bad
        // cast is wrapped with the creation error code.
        if (linkbase == null || linkDecl == null) {
            throw new NullPointerException();
        }

        try {
            // Pre-process
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            // Target namespace
            String namespacePrefix = "mf";
            String namespace       = "http://xbrl.org/2008/filter/match";
            // Local name
            String localName       = "matchDimension";

            // Generate a resource element
            DocumentBuilder docBuilder2 = docBuilder;
            Document doc = docBuilder2.newDocument();
            Element resElem =
                    FLMatchDimensionFilterImpl.getDefaultResourceElement(xwandLinkbase, doc);

            // Generate a resource anchor associated with the element
            ResourceAnchor xwandResAnchor = createResourceAnchor(xwandTaxonomySet,
                    xwandLinkbase, xwandLinkDecl, namespace, namespacePrefix, localName,
                    resElem);

            // Generate the resource
            GNLLinkObject linkObj = createGNLLinkObject(xwandResAnchor);

            // Generate the resource's isolated link information
            IsolatedLinkInformation xwandIsolatedLinkInfo =
                    createIsolatedLinkInformation(xwandLinkDecl, xwandResAnchor);

            // Create a GNL isolated link model which has the isolated link information as the image
            createGNLIsolatedLinkModel(xwandLinkDecl, xwandIsolatedLinkInfo);

            // Import the mf namespace schema into the linkbase when needed
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

            // Clear all content of the new filter
            ((FLMatchDimensionFilterImpl)linkObj).clearAll();

            // Return the resource
            return (FLMatchDimensionFilter)linkObj;
        } catch (GNLDataModelException ex0) {
            int code = ex0.code;
            Object[] args = ex0.arguments;
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex0);
        } catch (Exception ex) {
            // Any other failure is reported with the resource creation error code
            int code = 16387;
            Object[] args = new Object[0];
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex);
        }
    }


    /**
     * Creates a generic message resource in a given linkbase and link declaration.
     *
     * @param linkbase The linkbase.
     * @param linkDecl The link declaration.
     * @return The generic message.
     * @throws NullPointerException If some parameter is null.
     * @throws GNLDataModelException If something unexpected happens during creating an object.
     */
    public GNLMessage createGenericMessage(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
                                                       throws GNLDataModelException {
        // Same argument rule as the other creators. Unlike the filters, the message is not cleared
        // after creation.
        if (linkbase == null || linkDecl == null) {
            throw new NullPointerException();
        }

        try {
            // Pre-process
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            // Target namespace
            String namespacePrefix = "msg";
            String namespace       = "http://xbrl.org/2010/message";
            // Local name
            String localName       = "message";

            // Generate a resource element
            DocumentBuilder docBuilder2 = docBuilder;
            Document doc = docBuilder2.newDocument();
            // Message resources import two standard schemas below: the message namespace and its
            // validation namespace. Each import happens only when needed.
            Element resElem = GNLMessageImpl.getDefaultResourceElement(
                                                 xwandLinkbase, doc);

            // Generate a resource anchor associated with the element
            ResourceAnchor xwandResAnchor = createResourceAnchor(xwandTaxonomySet,
                    xwandLinkbase, xwandLinkDecl, namespace, namespacePrefix, localName,
                    resElem);

            // Generate the resource
            GNLLinkObject linkObj = createGNLLinkObject(xwandResAnchor);

            // Generate the resource's isolated link information
            IsolatedLinkInformation xwandIsolatedLinkInfo =
                    createIsolatedLinkInformation(xwandLinkDecl, xwandResAnchor);

            // Create a GNL isolated link model which has the isolated link information as the image
            createGNLIsolatedLinkModel(xwandLinkDecl, xwandIsolatedLinkInfo);

            // Import the msg namespace schema into the linkbase when needed
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            /* Validation Information */
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,
                                                   "http://xbrl.org/2010/message/validation");
            // Return the resource
            return (GNLMessage)linkObj;
        } catch (GNLDataModelException ex0) {
            int code = ex0.code;
            Object[] args = ex0.arguments;
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex0);
        } catch (Exception ex) {
            // Any other failure is reported with the resource creation error code
            int code = 16387;
            Object[] args = new Object[0];
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex);
        }
    }


    /**
     * Creates a generic label resource in a given linkbase and link declaration.
     *
     * @param linkbase The linkbase.
     * @param linkDecl The link declaration.
     * @return The generic label.
     * @throws NullPointerException If some parameter is null.
     * @throws GNLDataModelException If something unexpected happens during creating an object.
     */
    public GNLLabel createGenericLabel(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
                                                       throws GNLDataModelException {
        // Same argument rule as the other creators. The label is returned without clearing, with
        // its language already set on the resource.
        if (linkbase == null || linkDecl == null) {
            throw new NullPointerException();
        }

        try {
            // Pre-process
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            // Target namespace
            String namespacePrefix = "label";
            String namespace       = "http://xbrl.org/2008/label";
            // Local name
            String localName       = "label";

            // Generate a resource element
            DocumentBuilder docBuilder2 = docBuilder;
            Document doc = docBuilder2.newDocument();
            // The language is set on the anchor's resource before the link object is built from
            // that anchor.
            Element resElem = GNLLabelImpl.getDefaultResourceElement(
                                                 xwandLinkbase, doc);

            // Generate a resource anchor associated with the element
            ResourceAnchor xwandResAnchor = createResourceAnchor(xwandTaxonomySet,
                    xwandLinkbase, xwandLinkDecl, namespace, namespacePrefix, localName,
                    resElem);

            /* Set Generic Label Language to 'en' */
            xwandResAnchor.getResource().setLanguage("en");

            // Generate the resource
            GNLLinkObject linkObj = createGNLLinkObject(xwandResAnchor);

            // Generate the resource's isolated link information
            IsolatedLinkInformation xwandIsolatedLinkInfo =
                    createIsolatedLinkInformation(xwandLinkDecl, xwandResAnchor);

            // Create a GNL isolated link model which has the isolated link information as the image
            createGNLIsolatedLinkModel(xwandLinkDecl, xwandIsolatedLinkInfo);

            // Import the label namespace schema into the linkbase when needed
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

            // Return the resource
            return (GNLLabel)linkObj;
        } catch (GNLDataModelException ex0) {
            int code = ex0.code;
            Object[] args = ex0.arguments;
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex0);
        } catch (Exception ex) {
            // Any other failure is reported with the resource creation error code
            int code = 16387;
            Object[] args = new Object[0];
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex);
        }
    }

    /**
     * Creates a generic reference resource in a given linkbase and link declaration.
     *
     * @param linkbase The linkbase.
     * @param linkDecl The link declaration.
     * @return The generic reference.
     * @throws NullPointerException If some parameter is null.
     * @throws GNLDataModelException If something unexpected happens during creating an object.
     */
    public GNLReference createGenericReference(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
                                                       throws GNLDataModelException {
        if (linkbase == null || linkDecl == null) {
            throw new NullPointerException();
        }

        try {
            // Pre-process
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            // Target namespace
            String namespacePrefix = "ref";
            String namespace       = "http://xbrl.org/2008/reference";
            // Local name
            String localName       = "reference";

            // Generate a resource element
            DocumentBuilder docBuilder2 = docBuilder;
            Document doc = docBuilder2.newDocument();
            Element resElem = GNLReferenceImpl.getDefaultResourceElement(
                                                 xwandLinkbase, doc);

            // Generate a resource anchor associated with the element
            ResourceAnchor xwandResAnchor = createResourceAnchor(xwandTaxonomySet,
                    xwandLinkbase, xwandLinkDecl, namespace, namespacePrefix, localName,
                    resElem);

            // Generate the resource
            GNLLinkObject linkObj = createGNLLinkObject(xwandResAnchor);

            // Generate the resource's isolated link information
            IsolatedLinkInformation xwandIsolatedLinkInfo =
                    createIsolatedLinkInformation(xwandLinkDecl, xwandResAnchor);

            // Create a GNL isolated link model which has the isolated link information as the image
            createGNLIsolatedLinkModel(xwandLinkDecl, xwandIsolatedLinkInfo);

            // Import the reference namespace schema into the linkbase when needed
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

            // Return the resource
            return (GNLReference)linkObj;
        } catch (GNLDataModelException ex0) {
            int code = ex0.code;
            Object[] args = ex0.arguments;
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex0);
        } catch (Exception ex) {
            // Any other failure is reported with the resource creation error code
            int code = 16387;
            Object[] args = new Object[0];
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex);
        }
    }

    /**
     * Wraps any throwable under code 16385 with no arguments and no preformatted message, keeping
     * the throwable as the cause.
     */
    private GNLDataModelException wrapThrowable(Throwable th) {
        return new GNLDataModelException(
                        16385, EMPTY_OBJECT_ARRAY, th);
    }

    /**
     * Returns null either when there is no data model context or when the context has no handler.
     * Callers must accept null.
     */
    private GNLDataModelLoadErrorHandler getLoadErrorHandler() {
        GNLDataModelLoadErrorHandler handler = null;

        if (dmContext != null) {
            handler = dmContext.getLoadErrorHandler();
        }

        return handler;
    }

    /**
     * True only when the child anchor is a ResourceAnchor whose definition locator is a different
     * object from the link's destination locator. Any other anchor kind yields false. Both
     * comparisons are by reference.
     */
    protected boolean isChildResAnchorPointedByLocator(RelationLinkModel linkModel) {
        LinkInformation linkInfo = linkModel.getLinkInformation();
        RelationLink relationLink = linkModel.getChildRelationLink();

        Anchor anchor = relationLink.getAnchor();
        if (anchor instanceof ResourceAnchor) {
            return (((ResourceAnchor)anchor).getDefinitionLocator() !=
                      linkInfo.getDestLocator());
        } else {
            return false;
        }
    }

    /**
     * The load error arguments are, in order: the arc, the source anchor, the destination anchor
     * and the link information. srcObj and dstObj must be non-null.
     */
    protected void reportFactoryError(int errorCode, UserArc xwandArc,
                                    XWDLinkObject srcObj, XWDLinkObject dstObj,
                                    LinkInformation linkInfo)
                                    throws GNLDataModelException {
        reportLoadError(errorCode, new Object[] {
                                       xwandArc,
                                       srcObj.getXWandAnchor(),
                                       dstObj.getXWandAnchor(),
                                       linkInfo
                                   });
    }

    /**
     * Mirror of the child check on the parent side. True only for a ResourceAnchor whose
     * definition locator is not the same object as the link's source locator.
     */
    protected boolean isParentResAnchorPointedByLocator(RelationLinkModel linkModel) {
        LinkInformation linkInfo = linkModel.getLinkInformation();
        RelationLink relationLink = linkModel.getParentRelationLink();

        Anchor anchor = relationLink.getAnchor();
        if (anchor instanceof ResourceAnchor) {
            return (((ResourceAnchor)anchor).getDefinitionLocator() !=
                      linkInfo.getSrcLocator());
        } else {
            return false;
        }
    }

    /**
     * Returns the taxonomy set's relation link for the resource, creating one as a root link when
     * none exists. If the resource's definition locator belongs to xwandLinkDecl, the resource
     * stops being isolated: its entry is dropped from both the link declaration and the GNL model.
     * If the locator belongs to another declaration, no isolated information is touched. The
     * definition locator must be a UserLocator, or the cast fails.
     */
    @Override
    public UserRelationLink getUserRelationLink(XLinkDecl xwandLinkDecl,
                                                ResourceAnchor xwandResAnchor) {
        // Get a user relation link for the resource
        UserRelationLink userRelationLink = getUserRelationLink(xwandResAnchor);
        if (userRelationLink == null) {
            // Not found, so create a user relation link
            userRelationLink = createUserRelationLink(xwandResAnchor, true);
        }

        // Delete the resource's isolated link information from its link declaration
        UserLocator xwandLocator =
            (UserLocator)xwandResAnchor.getDefinitionLocator();

        XLinkDecl ownerXLinkDecl = xwandLocator.getOwnerXLinkDecl();
        if (ownerXLinkDecl == xwandLinkDecl) {
            // Get a isolated link information from the link declaration
            IsolatedLinkInformationList linkInfoList = xwandLinkDecl.getIsolatedLinkInformationList();
            // Only the first entry whose locator is this same object (identity, not equals) is
            // removed. The loop breaks right after the removal, so n, taken before any removal, is
            // never used on a changed list.
            for (int i = 0, n = linkInfoList.size(); i < n; i++) {
                IsolatedLinkInformation linkInfo = linkInfoList.get(i);
                if (linkInfo.getLocator() == xwandLocator) {
                    // Found, so delete the information

                    // Delete the information from the link declaration
                    xwandLocator.getOwnerXLinkDecl().removeIsolatedLinkInformation(linkInfo);

                    // Delete the information from the GNL model
                    removeGNLIsolatedLinkModel(linkInfo);

                    break;
                }
            }
        }

        // Return the user relation link for the resource
        return userRelationLink;
    }

    /**
     * Looks up an existing relation link for the anchor. A null result means none exists yet. The
     * taxonomy set is reached through the anchor's owner document, which must be a Linkbase.
     */
    private UserRelationLink getUserRelationLink(ResourceAnchor xwandResAnchor) {
        Linkbase xwandResLinkbase = (Linkbase)xwandResAnchor.getOwnerDocument();
        TaxonomySet xwandTaxonomySet = xwandResLinkbase.getOwnerTaxonomySet();

        return (UserRelationLink)xwandTaxonomySet.getRelationLinkByAnchor(
                    (short) 0, xwandResAnchor);
    }

    /**
     * Creates a relation link for the resource anchor in its own taxonomy set. When isAddedToRoot
     * is true, the link is also registered as a root user relation link; both callers in this
     * class pass true.
     */
    private UserRelationLink createUserRelationLink(ResourceAnchor xwandResAnchor,
                                                    boolean isAddedToRoot) {
        Linkbase xwandResLinkbase = (Linkbase)xwandResAnchor.getOwnerDocument();
        TaxonomySet xwandTaxonomySet = xwandResLinkbase.getOwnerTaxonomySet();

        UserRelationLink userRelationLink =
            (UserRelationLink)xwandTaxonomySet.createUserRelationLink(xwandResAnchor);

        if (isAddedToRoot) {
            // Set it as a root relation link of the taxonomy set
            xwandTaxonomySet.addRootUserRelationLink(userRelationLink);
        }

        return userRelationLink;
    }

    /**
     * Unlike the resource overload, there is no ownership check here. The given declaration is
     * searched directly for an isolated entry whose anchor is this element declaration (identity).
     * Only the first match is removed, from the declaration and from the GNL model.
     */
    @Override
    public UserRelationLink getUserRelationLink(XLinkDecl xwandLinkDecl,
                                                ElementDecl xwandElemDecl) {
        // Get the user relation link for the element declaration
        UserRelationLink userRelationLink = getUserRelationLink(xwandElemDecl);
        if (userRelationLink == null) {
            // Not found, so create a user relation link
            userRelationLink = createUserRelationLink(xwandElemDecl, true);
        }

        // Get a isolated link information from the link declaration
        IsolatedLinkInformationList linkInfoList = xwandLinkDecl.getIsolatedLinkInformationList();
        for (int i = 0, n = linkInfoList.size(); i < n; i++) {
            // Get an isolated link information
            IsolatedLinkInformation linkInfo = linkInfoList.get(i);

            // Get an anchor of the isolated link information
            Anchor anchor = linkInfo.getAnchor();

            // Check if the anchor is equal to the element declaration
            if (anchor == xwandElemDecl) {
                // Found, so delete the information
                xwandLinkDecl.removeIsolatedLinkInformation(linkInfo);
                removeGNLIsolatedLinkModel(linkInfo);

                // Exit loop
                break;
            }
        }

        // Return the user relation link for the element declaration
        return userRelationLink;
    }

    /**
     * The taxonomy set comes from the element's owning schema rather than from a linkbase. A null
     * result means no relation link exists yet.
     */
    private UserRelationLink getUserRelationLink(ElementDecl xwandElemDecl) {
        TaxonomySet xwandTaxonomySet = xwandElemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();

        return (UserRelationLink)xwandTaxonomySet.getRelationLinkByAnchor(
                    (short) 0, xwandElemDecl);
    }

    /**
     * Same as the resource-anchor variant, but for an element declaration; root registration again
     * depends on isAddedToRoot.
     */
    private UserRelationLink createUserRelationLink(ElementDecl xwandElemDecl,
                                                    boolean isAddedToRoot) {
        TaxonomySet xwandTaxonomySet = xwandElemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();

        UserRelationLink userRelationLink =
            (UserRelationLink)xwandTaxonomySet.createUserRelationLink(xwandElemDecl);

        if (isAddedToRoot) {
            // Set it as a root relation link of the taxonomy set
            xwandTaxonomySet.addRootUserRelationLink(userRelationLink);
        }

        return userRelationLink;
    }

    /**
     * Wraps the relation link, builds the object with the factory chosen for it, then registers it
     * under the relation link. A factory failure propagates before registration, so nothing is
     * registered for that link.
     */
    public GNLLinkObject createGNLLinkObject(RelationLink xwandRelationLink)
                                      throws GNLDataModelException {
        XWDLinkObject xwdLinkObject = new XWDLinkObject(xwandRelationLink);

        // Create the link object with the factory that matches it
        GNLLinkObject gnlLinkObject = getGNLLinkObjectFactory(xwdLinkObject).create(xwdLinkObject, this);

        // Register the link object for the relation link
        putGNLLinkObject(xwandRelationLink, gnlLinkObject);

        return gnlLinkObject;
    }

    /**
     * Same sequence as the relation-link overload. The object is registered under the element
     * declaration instead.
     */
    public GNLLinkObject createGNLLinkObject(ElementDecl xwandElemDecl)
                                      throws GNLDataModelException {
        XWDLinkObject xwdLinkObject = new XWDLinkObject(xwandElemDecl);

        // Create the link object with the factory that matches it
        GNLLinkObject gnlLinkObject = getGNLLinkObjectFactory(xwdLinkObject).create(xwdLinkObject, this);

        // Register the link object for the element declaration
        putGNLLinkObject(xwandElemDecl, gnlLinkObject);

        return gnlLinkObject;
    }

    /**
     * localName is required; namespace is not checked and is passed to the QName value as given,
     * null included.
     */
    public FLQNameType createQNameType(String namespace, String localName) {
        if (localName == null) {
            throw new NullPointerException();
        }

        FLQNameType ret = new FLQNameTypeImpl();
        ret.setQName(new QNameValue(namespace, localName));

        return ret;
    }
    /**
     * Each of these factory methods returns a new, unattached instance on every call; nothing is
     * cached or registered.
     */
    public FLExplicitDimensionRuleMember createExplicitDimensionRuleMember(){
        return new FLExplicitDimensionRuleMemberImpl();
    }
    public FLExplicitDimensionRuleOmit createExplicitDimensionRuleOmit(){
        return new FLExplicitDimensionRuleOmitImpl();
    }
    public FLTypedDimensionRuleOmit createTypedDimensionRuleOmit(){
        return new FLTypedDimensionRuleOmitImpl();
    }
    public FLTypedDimensionRuleValue createTypedDimensionRuleValue(){
        return new FLTypedDimensionRuleValueImpl();
    }
    public FLTypedDimensionRuleXpath createTypedDimensionRuleXpath(){
        return new FLTypedDimensionRuleXpathImpl();
    }
    public FLMemberModel createMemberModel(){
        return new FLMemberModelImpl();
    }
    public FLArcroleInfo createArcroleInfo(){
        return new FLArcroleInfoImpl();
    }
    public FLLinkroleInfo createLinkroleInfo(){
        return new FLLinkroleInfoImpl();
    }
    public FLAxisInfo createAxisInfo(){
        return new FLAxisInfoImpl();
    }
    /**
     * The expression is required and passed as is; no syntax check is made here.
     */
    public FLMemberQNameExpression createMemberQNameExpression(String expression){
        if (expression == null) {
            throw new NullPointerException();
        }

        FLMemberQNameExpression ret = new FLMemberQNameExpressionImpl(expression);
        return ret;
    }
}
