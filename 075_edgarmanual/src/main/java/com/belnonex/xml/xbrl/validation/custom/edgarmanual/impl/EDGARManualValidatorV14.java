package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import java.util.Hashtable;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Collections;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import org.w3c.dom.NamedNodeMap;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.StringTokenizer;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.Stack;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.common.XBRLResultSetEx;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

public class EDGARManualValidatorV14 implements EDGARManualValidator {

    /**
     * Drops link models whose owning document is in excludedDocuments, then passes the rest to the
     * wrapped filter. Both constructor arguments must be non-null.
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {

        private Set excludedDocuments = null;
        private ResourceLinkFilter filter = null;

        ResourceLinkFilterImpl(Set excludedDocuments, ResourceLinkFilter filter) {
            this.excludedDocuments = excludedDocuments;
            this.filter = filter;
        }

        /**
         * Passes the resources on to the wrapped filter unchanged.
         *
         * @param	followingResourceLink	the ResourceLink being filtered.
         * @param	locator	the anchor of <code>resourceList</code>.
         * @param	resourceList	the list of resources to be filtered.
         * @param	xlinkRole	the role attribute value of the extended link.
         * @param	localArcrole	the arcrole attribute value of the arc.
         * @return	the result of the wrapped filter.
         */
        public ResourceList filter(ResourceLink followingResourceLink, Anchor locator, ResourceList resourceList, String xlinkRole, String localArcrole) {
            return this.filter.filter(followingResourceLink, locator, resourceList, xlinkRole, localArcrole);
        }

        /**
         * Filters link model prior to calling succeeding filter chain.
         *
         * @param	linkModelList	the list of prior-to-be-filtered LinkModel.
         * @param	xlinkRole	the role attribute value of the extended link.
         * @param	localArcrole	the arcrole attribute value of the arc.
         * @return	the filtered subset of <code>linkModelList</code>.
         */
        public LinkModelList filter(LinkModelList linkModelList, String xlinkRole, String localArcrole) {
            // A new list is built, so the caller's list is never changed.
            LinkModelListImpl list = new LinkModelListImpl(linkModelList.size());
            int linkModelCount = linkModelList.size();
            for (int i = 0; i < linkModelCount; i++) {
                LinkModel linkModel = (LinkModel) linkModelList.get(i);
                // exclude link models which belong to excluded documents and pass others
                if (!this.excludedDocuments.contains(linkModel.getLinkInformation().getOwnerDocument())) {
                    list.add(linkModel);
                }
            }

            return this.filter.filter(list, xlinkRole, localArcrole);
        }
    }

    /**
     * Same document exclusion as ResourceLinkFilterImpl, applied to relation links. Both
     * constructor arguments must be non-null.
     */
    private static class RelationLinkFilterImpl implements RelationLinkFilter {

        private Set excludedDocuments = null;
        private RelationLinkFilter filter = null;

        RelationLinkFilterImpl(Set excludedDocuments, RelationLinkFilter filter) {
            this.excludedDocuments = excludedDocuments;
            this.filter = filter;
        }

        /**
         * Filters link model prior to calling succeeding filter chain.
         *
         * @param	linkModelList	the list of prior-to-be-filtered LinkModel.
         * @param	xlinkRole	the role attribute value of the extended link.
         * @param	localArcrole	the arcrole attribute value of the arc.
         * @return	the filtered subset of <code>linkModelList</code>.
         */
        public LinkModelList filter(LinkModelList linkModelList, String xlinkRole, String localArcrole) {
            LinkModelListImpl list = new LinkModelListImpl(linkModelList.size());
            int linkModelCount = linkModelList.size();
            for (int i = 0; i < linkModelCount; i++) {
                LinkModel linkModel = (LinkModel) linkModelList.get(i);
                // exclude link models which belong to excluded documents and pass others
                if (!this.excludedDocuments.contains(linkModel.getLinkInformation().getOwnerDocument())) {
                    list.add(linkModel);
                }
            }

            return this.filter.filter(list, xlinkRole, localArcrole);
        }

        /**
         * Passes the links on to the wrapped filter unchanged.
         *
         * @param	sourceLocator	the source RelationLink.
         * @param	linkList	the list of links to be filtered.
         * @param	xlinkRole	the role attribute value of the extended link.
         * @param	localArcrole	the arcrole attribute value of the arc.
         * @return	the result of the wrapped filter.
         */
        public LinkList filter(RelationLink sourceLocator, LinkList linkList, String xlinkRole, String localArcrole) {
            return this.filter.filter(sourceLocator, linkList, xlinkRole, localArcrole);
        }

        /**
         * Passes the links on to the wrapped filter unchanged.
         *
         * @param	linkList	the list of links to be filtered.
         * @param	destinationLocator	the destination RelationLink.
         * @param	xlinkRole	the role attribute value of the extended link.
         * @param	localArcrole	the arcrole attribute value of the arc.
         * @return	the result of the wrapped filter.
         */
        public LinkList filter(LinkList linkList, RelationLink destinationLocator, String xlinkRole, String localArcrole) {
            return this.filter.filter(linkList, destinationLocator, xlinkRole, localArcrole);
        }
    }

    /**
     * Default validation handler that simply prints received messages on standard error.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {
        private void printMessage(String msg) {
            System.err.println(msg);
        }

        public void fatalError(EDGARManualValidationException exception) {
            printMessage("[Fatal Error] " + exception.getMessage());
        }

        public void error(EDGARManualValidationException exception) {
            printMessage("[Error] " + exception.getMessage());
        }

        public void warning(EDGARManualValidationException exception) {
            printMessage("[Warning] " + exception.getMessage());
        }

        public void message(EDGARManualValidationException exception) {
            printMessage("[Message] " + exception.getMessage());
        }
    }

    //========================================

    // option for this validator
    private EDGARManualValidationOption options;

    // handler that handles validation results
    private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();

    private ValidationState cachedState = null;

    private final static HashSet knownNames;
    private final static HashSet exemptRoleUris;
    private final static HashSet allowedTypes;
    private final static HashSet excludedNamespaces;
    private final static HashSet exclusiveSet;

    private List schemas = null;
    private List calculationLinkbases = null;
    private List labelLinkbases = null;
    private List definitionLinkbases = null;
    private List calculationLinkbases2 = null;
    private List referenceLinkbases = null;

    private List schemaLinkbases = null;

    private List balanceCheckElements = null;

    private SQLXBRLQuery query = null;
    private Context context = null;

    /**
     * This default is replaced in prepare when a taxonomy schema's target namespace qualifies as a
     * us-types namespace.
     */
    private String usTypesNamespace = "http://xbrl.us/us-types/";

    /**
     * This default is replaced in prepare when a taxonomy schema's target namespace qualifies as a
     * DEI namespace.
     */
    private String deiNamespace = "http://xbrl.us/dei/";

    private LocationReferenceChecker footnoteChecker;

    private ERXL erxl;
    private String warningMessage;

    /**
     * The validator starts with the default rule. prepare may swap in the listed-authority rule.
     */
    private SchemaLocationChecker defaultRule = new DefaultSchemaLocationChecker();
    private SchemaLocationChecker activeRuleSet = defaultRule;

    static {
        // The resource bundle is registered once per class load, before any message is built from
        // its keys.
        MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME,
                EDGARManualValidatorV14.class.getClassLoader());

        // standard arcroles
        knownNames = new HashSet();
        knownNames.add("http://www.xbrl.org/2003/arcrole/parent-child");
        knownNames.add("http://www.xbrl.org/2003/arcrole/summation-item");
        knownNames.add("http://www.xbrl.org/2003/arcrole/essence-alias");
        knownNames.add("http://www.xbrl.org/2003/arcrole/general-special");
        knownNames.add("http://www.xbrl.org/2003/arcrole/requires-element");
        knownNames.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
        knownNames.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
        knownNames.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
        knownNames.add("http://xbrl.org/int/dim/arcrole/domain-member");
        knownNames.add("http://xbrl.org/int/dim/arcrole/all");
        knownNames.add("http://xbrl.org/int/dim/arcrole/notAll");
        knownNames.add("http://xbrl.org/int/dim/arcrole/dimension-default");
        knownNames.add("http://www.xbrl.org/2003/arcrole/concept-label");
        knownNames.add("http://www.xbrl.org/2003/arcrole/concept-reference");

        // standard reference roles
        exemptRoleUris = new HashSet();
        exemptRoleUris.add("http://www.xbrl.org/2003/role/commentaryRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/definitionRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/disclosureRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/exampleRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/measurementRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/presentationRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/reference");
        exemptRoleUris.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");

        // standard label roles
        allowedTypes = new HashSet();
        allowedTypes.add("http://www.xbrl.org/2003/role/commentaryGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/definitionGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/disclosureGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/documentation");
        allowedTypes.add("http://www.xbrl.org/2003/role/exampleGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/label");
        allowedTypes.add("http://www.xbrl.org/2003/role/measurementGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/negativeLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/periodEndLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/periodStartLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/positiveLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/presentationGuidance");
        allowedTypes.add("http://www.xbrl.org/2003/role/terseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/totalLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/verboseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/zeroLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
        allowedTypes.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");

        excludedNamespaces = new HashSet();
        excludedNamespaces.add("http://www.xbrl.org/2003/instance");
        excludedNamespaces.add("http://www.xbrl.org/2003/linkbase");
        excludedNamespaces.add("http://www.w3.org/2001/XMLSchema");
        excludedNamespaces.add("http://www.xbrl.org/2003/XLink");
        excludedNamespaces.add("http://www.w3.org/1999/xlink");
        excludedNamespaces.add("http://www.w3.org/2001/XMLSchema-instance");
        excludedNamespaces.add("http://www.xbrl.org/2004/ref");
        excludedNamespaces.add("http://www.xbrl.org/2006/ref");

        excludedNamespaces.add("http://xbrl.org/2005/xbrldt");

        excludedNamespaces.add("http://xbrl.org/2006/xbrldi");

        exclusiveSet = new HashSet();
        exclusiveSet.add("DocumentType");
        exclusiveSet.add("CurrentFiscalYearEndDate");
        exclusiveSet.add("EntityCentralIndexKey");
        exclusiveSet.add("EntityCurrentReportingStatus");
        exclusiveSet.add("EntityFilerCategory");
        exclusiveSet.add("EntityRegistrantName");
        exclusiveSet.add("EntityVoluntaryFilers");
        exclusiveSet.add("EntityWellKnownSeasonedIssuer");
    }

    /**
     * Creates a new validator.
     */
    public EDGARManualValidatorV14() {
        this(new EDGARManualValidationOptionV14());
    }

    /**
     * Creates a new EDGARManualValidator with the specified EDGARManualValidationOptionV14.
     */
    public EDGARManualValidatorV14(EDGARManualValidationOptionV14 option) {
        this.options = option;
        // A null option is replaced with a default one, so options is never null after
        // construction.
        if (this.options == null) {
            this.options = new EDGARManualValidationOptionV14();
        }
    }

    /**
     * Level 1 goes to error and level 2 to warning. Every other level, including fatal-looking
     * ones, goes to message, so fatalError is never called from here.
     */
    private void report(String messageKey, String documentSystemId, String parameterName, Object[] args, int level) {
        EDGARManualValidationException exception = new EDGARManualValidationException(messageKey, documentSystemId,
                parameterName, args, level);
        switch (level) {
        case 1:
            validationHandler.error(exception);
            break;
        case 2:
            validationHandler.warning(exception);
            break;
        default:
            validationHandler.message(exception);
            break;
        }
    }

    /**
     * Returns the current EDGARManualValidationOption.
     */
    public EDGARManualValidationOption getValidationOption() {
        return this.options;
    }

    /**
     * Sets EDGARManualValidationOption of this validator.
     */
    public void setValidationOption(EDGARManualValidationOption option) {
        // Unlike the constructor and the handler setter, this setter rejects null rather than
        // substituting a default.
        if (option == null)
            throw new NullPointerException();
        this.options = option;
    }

    //Set validation handler
    public void setValidationHandler(EDGARManualValidationHandler handler) {
        // Passing null restores the printing handler, so report always has a handler to call.
        if (handler != null) {
            this.validationHandler = handler;
        } else {
            this.validationHandler = new DefaultValidationHandler();
        }
    }

    //Get validation handler
    public EDGARManualValidationHandler getValidationHandler() {
        return this.validationHandler;
    }

    private Set elementSet;
    private DimensionalInstance dimensionalInstance = null;
    private RelationLinkFilter domainFilter;
    private RelationLinkFilter parentChildFilter;
    private RelationLinkFilter notAllFilter;
    private ResourceLinkFilter referenceFilter;
    private ResourceLinkFilter documentationLabelFilter;
    private ResourceLinkFilter labelFilter;

    private List dimensionErrors = new ArrayList();

    private void prepare(Instance instance, Set exemptionSet) {

        // The exemption set is copied, so later changes by the caller do not affect this run. A
        // null set becomes an empty one, so the contains checks below never see null.
        elementSet = (exemptionSet != null ? new HashSet(exemptionSet) : new HashSet(0));

        cachedState = new ValidationState(instance);

        // Errors from a previous validation run are cleared so they do not carry over to this
        // instance.
        this.dimensionErrors.clear();

        this.dimensionalInstance = buildDimensionalInstance(instance);

        query = new SQLXBRLQuery(instance);

        // Schema and linkbase collection read elementSet, so they must run after it is set above.
        schemas = getSchemaList(instance);
        calculationLinkbases = collectLinkbases((short) 2, instance);
        labelLinkbases = collectLinkbases((short) 1, instance);
        definitionLinkbases = collectLinkbases((short) 3, instance);
        calculationLinkbases2 = collectLinkbases((short) 4, instance);
        referenceLinkbases = collectLinkbases((short) 5, instance);

        schemaLinkbases = collectLinkbases((short) 0, instance);

        // The list grows past its initial capacity of five as needed.
        balanceCheckElements = new ArrayList(5);

        {
            /* collect the roles whose definition mentions income, balance or financial position */
            TaxonomySet taxSet = instance.getTaxonomySet();
            List roles = XWandUtils.getXLinkRolesAsList(taxSet, (short) 1);
            for (int i = 0, size = roles.size(); i < size; i++) {
                String s = (String) roles.get(i);
                Definition defin = XWandUtils.getDefinition(taxSet, s);
                if (defin != null) {
                    String def = defin.getValue();
                    if (def != null) {
                        // Lower-casing and collapsing whitespace runs to one space lets a
                        // definition such as "Statement of Financial\n   Position" match as
                        // "statement of financial position". The collapse also turns line breaks
                        // into spaces, which the "." in the pattern would not otherwise cross.
                        String t = def.toLowerCase().replaceAll("\\s+", " ");
                        // String.matches must cover the whole string, so the pattern is wrapped in
                        // ".*" to find the words anywhere in the definition.
                        if (t.matches(".*(income|balance|financial position).*")) {
                            balanceCheckElements.add(s);
                        }
                    }
                }
            }
        }

        {
            XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
            for (int i = 0, size = schemas.size(); i < size; i++) {
                String ns = ((XMLSchema) schemas.get(i)).getTargetNamespace();
                if (ns != null) {
                    // If several schemas match, the last one in list order wins. If none match,
                    // the field keeps its prior value.
                    if (isUsTypesNamespace(ns)) {
                        usTypesNamespace = ns;
                    } else if (isDeiNamespace(ns)) {
                        deiNamespace = ns;
                    }
                }
            }
        }

        {
            // Find the context matching the given reporting period start and end dates.
            context = null;
            String reportingPeriodStartDate = options.getReportingPeriodStart();
            String reportingPeriodEndDate = options.getReportingPeriodEnd();
            if (reportingPeriodStartDate != null && reportingPeriodEndDate != null) {
                ContextList contexts = instance.getContexts();
                for (int i = 0, len = contexts.size(); i < len; i++) {
                    Context ci = contexts.get(i);
                    // With no CIK option, any identifier value is accepted, but the identifier
                    // scheme must still be the SEC CIK scheme.
                    if ((options.getCIKCode() == null || options.getCIKCode().equals(
                            ci.getEntity().getIdentifier().getValue()))
                            && "http://www.sec.gov/CIK".equals(ci.getEntity().getIdentifier().getScheme())) {
                        Period period = ci.getPeriod();
                        // Only periods of type 3 are cast to Duration and compared; contexts with
                        // any other period type are passed over.
                        if (period.getPeriodType() == 3) {
                            Duration d = (Duration) period;
                            String startDate = d.getStartDate();
                            String endDate = d.getEndDate();
                            //Compare the given start date and the end date with the date of the duration period.
                            if (reportingPeriodStartDate.equals(startDate) && reportingPeriodEndDate.equals(endDate)) {
                                // skip contexts whose segment has child elements
                                if (ci.getEntity().getSegment() != null
                                        && ci.getEntity().getSegment().getSegmentElements().getFirstChild() != null) {
                                    // A context whose segment has any child element is never
                                    // chosen, even when its period matches.
                                    continue;
                                }
                                // accept only a context without scenario content
                                if (ci.getScenario() == null
                                        || ci.getScenario().getScenarioElements().getFirstChild() == null) {
                                    // The first qualifying context wins. If none qualifies,
                                    // context stays null.
                                    this.context = ci;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // If either reporting-period date is missing, the period search is skipped
                // entirely.
                this.context = getRequiredContext(instance);
            }
        }

        footnoteChecker = new LocationReferenceChecker(instance);
        footnoteChecker.setEntityResolver(this.entityResolver);
        footnoteChecker.setFilter(this.activeRuleSet);
        // The footnote checker keeps the rule set that was in effect on entry; the field is then
        // reset so that it holds the default rule unless the taxonomy file list below loads.
        this.activeRuleSet = defaultRule;

        String refListPath = options.getTaxonomyFileListLocation();
        erxl = null;
        warningMessage = null;
        if (refListPath != null) {
            Source src = null;
            if (entityResolver != null) {
                // The resolver is asked first. The raw path is used as a system id only when there
                // is no resolver or it returns null.
                src = entityResolver.resolveInputEntity(null, refListPath);
            }
            if (src == null) {
                src = new StreamSource(refListPath);
            }
            // Any failure while parsing the list is not thrown. It leaves erxl null, keeps the
            // default rule set, and records a warning message naming the path.
            try {
                erxl = ERXL.parse(src);
                // The listed-authority rule replaces the default only after the list parsed
                // without error.
                this.activeRuleSet = new ListedAuthorityFilter(erxl);
            } catch (Exception e) {
                String s = e.getMessage();
                if (e instanceof UnknownHostException) {
                    s = MessageCreator.createMessage("common.errUnknownHost", new String[] { e.getMessage() });
                } else if (e instanceof FileNotFoundException) {
                    // fixException is expected to throw a rewritten exception whose message is
                    // used. If it returns normally, the original message is kept.
                    try {
                        URIUtils.fixException((FileNotFoundException) e);
                    } catch (FileNotFoundException fixed) {
                        s = fixed.getMessage();
                    }
                }
                this.warningMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
                        + " : " + refListPath + " " + s;
            }
        }

        // the filters below leave out link models owned by the excluded documents
        this.domainFilter = new RelationLinkFilterImpl(this.elementSet, RelationLink.FILTER_DO_NOTHING);

        this.parentChildFilter = new RelationLinkFilterImpl(this.elementSet, RelationLink.FILTER_RESOLVING);

        this.notAllFilter = new RelationLinkFilterImpl(this.elementSet, RelationLink.FILTER_RESOLVING_AND_ORDERING);

        this.referenceFilter = new ResourceLinkFilterImpl(this.elementSet, ResourceLink.FILTER_DO_NOTHING);

        this.documentationLabelFilter = new ResourceLinkFilterImpl(this.elementSet, ResourceLink.FILTER_RESOLVING);

        this.labelFilter = new ResourceLinkFilterImpl(this.elementSet, ResourceLink.FILTER_RESOLVING_AND_ORDERING);

    }

    private List getSchemaList(Instance instance) {
        List result = new ArrayList();
        collectSchemas(instance.getTaxonomySet().getAllSchemas(), result);
        return result;
    }

    private void collectSchemas(XBRLDocumentList documents, List list) {
        for (int i = 0, size = documents.size(); i < size; i++) {
            XMLSchema xs = (XMLSchema) documents.get(i);
            String ns = xs.getTargetNamespace();
            // A missing target namespace is treated as the empty string, so the namespace checks
            // always receive a non-null value.
            if (ns == null)
                ns = "";
            String uri = xs.getSystemId();
            if (!isExcludedNamespace(ns) && !elementSet.contains(xs)) {
                // skip schemas that are both in a standard namespace and at a standard location
                if (!activeRuleSet.isStandardNamespace(ns) || !activeRuleSet.isStandardLocation(uri)) {
                    list.add(xs);
                }
            }
        }
    }

    /**
     * Collects the linkbases of the given kind that are referenced by the supported schemas.
     */
    private List collectLinkbases(short kind, Instance instance) {
        List result = new ArrayList();
        // The supported schemas are fetched again on each call, that is, once per linkbase kind
        // collected in prepare.
        List schemaList = getSupportedSchemas(instance);

        XBRLDocumentList linkbases = instance.getTaxonomySet().getAllLinkbases(kind);
        SchemaLocationChecker rule = this.activeRuleSet;
        for (int i = 0, size = linkbases.size(); i < size; i++) {
            Linkbase lb = (Linkbase) linkbases.get(i);
            String uri = lb.getSystemId();
            // Linkbases at a standard location, or in the exemption set, are skipped before the
            // schema search.
            if (rule.isStandardLocation(uri))
                continue;

            if (this.elementSet.contains(lb))
                continue;

            // search the schema list
            for (int j = 0, len = schemaList.size(); j < len; j++) {
                XMLSchema xs = (XMLSchema) schemaList.get(j);
                // A linkbase is kept only if some supported schema references it. The break
                // ensures it is added at most once.
                if (xs.getLinkbaseRefProps(lb) != null) {
                    result.add(lb);
                    break;
                }
            }
        }

        return result;
    }

    private XBRLEntityResolver entityResolver;

    public XBRLEntityResolver getEntityResolver() {
        return entityResolver;
    }

    /**
     * Sets the entity resolver used to resolve the taxonomy file list location.
     */
    public void setEntityResolver(XBRLEntityResolver er) {
        this.entityResolver = er;
    }

    public void validate(Instance instance) {
        // Validation with no exempted documents.
        validate(instance, new HashSet(0));
    }


  static Class                        cachedClass;



  /*
   * Runs the document set checks and, if no version problem was found,
   * every section check selected in the options.
   */
  public void validate(Instance instance, Set instanceSet) {

    // argument check
    if ( instance == null ) {
      // Thrown without a message, before any check or option lookup runs.
      throw new NullPointerException( );
    }
    // A missing system ID is rejected up front, so no check ever starts on such an instance.
    if ( instance.getSystemId( ) == null ) {
      throw new IllegalArgumentException( "instance system ID is null" );
    }

    // Runs before the version check and is not gated by any section, so document set problems are
    // reported even when every later check is skipped.
    validateDocumentSet( instance, instanceSet );

    // The capacity of 5 is only a starting size; the list grows as needed.
    List versions = new ArrayList( 5 );
    // The list is filled only when 6.22 is targeted. Otherwise it stays empty and the gate below
    // always lets the section checks run.
    if ( options.isTargetSection( "6.22" ) ) {
      validateVersions( instance, versions );
    }

    // Any version problem skips every section check below. Only the document set pass above and
    // the cache clear at the end still run.
    if ( versions.isEmpty( ) ) {

      if ( options.isTargetSection( "6.3.1" ) ) {
        checkDocumentTypes( instance );
      }
      if ( options.isTargetSection( "6.3.2" ) ) {
        checkAttachmentDocumentTypes( instance );
      }
      if ( options.isTargetSection( "6.3.3" ) ) {
        checkDocumentNames( instance );
      }
      if ( options.isTargetSection( "6.3.4" ) ) {
        checkHtmlCharacterReferences( instance );
      }
      if ( options.isTargetSection( "6.3.5" ) ) {
        checkAmpersandReferences( instance );
      }
      if ( options.isTargetSection( "6.3.6" ) ) {
        checkUriReferences( instance );
      }
      if ( options.isTargetSection( "6.3.7" ) ) {
        checkCaseSensitiveNames( instance );
      }
      if ( options.isTargetSection( "6.3.8" ) ) {
        checkSingleInstanceDocument( instance );
      }
      if ( options.isTargetSection( "6.3.9" ) ) {
        checkStandardTaxonomy( instance );
      }
      if ( options.isTargetSection( "6.3.10" ) ) {
        checkSchemaPresent( instance );
      }
      if ( options.isTargetSection( "6.3.11" ) ) {
        checkXmlBaseAttribute( instance );
      }

      if ( options.isTargetSection( "6.4.1" ) ) {
        checkOnlyXbrlDocuments( instance );
      }
      if ( options.isTargetSection( "6.4.2" ) ) {
        checkSubmissionTruncation( instance );
      }
      if ( options.isTargetSection( "6.4.3" ) ) {
        checkXbrl21Validity( instance );
      }

      if ( options.isTargetSection( "6.5.1" ) ) {
        checkIdentifierScheme( instance );
      }
      if ( options.isTargetSection( "6.5.2" ) ) {
        checkIdentifierCik( instance );
      }
      if ( options.isTargetSection( "6.5.3" ) ) {
        checkIdentifierConsistency( instance );
      }
      if ( options.isTargetSection( "6.5.4" ) ) {
        checkNoScenario( instance );
      }
      if ( options.isTargetSection( "6.5.5" ) ) {
        checkSegmentChildren( instance );
      }
      if ( options.isTargetSection( "6.5.6" ) ) {
        checkExplicitMemberQName( instance );
      }
      if ( options.isTargetSection( "6.5.7" ) ) {
        checkDuplicateContexts( instance );
      }
      if ( options.isTargetSection( "6.5.8" ) ) {
        checkContextReferences( instance );
      }
      // Called even when neither 6.5.9 nor 6.5.10 is targeted. The two sections share one pass, so
      // their flags are handed over rather than guarded here.
      checkPeriodConflicts( instance, options.isTargetSection( "6.5.9" ), options
          .isTargetSection( "6.5.10" ) );
      if ( options.isTargetSection( "6.5.11" ) ) {
        checkDuplicateUnits( instance );
      }
      if ( options.isTargetSection( "6.5.12" ) ) {
        checkDuplicateFacts( instance );
      }
      if ( options.isTargetSection( "6.5.13" ) ) {
        checkDefaultLanguage( instance );
      }
      if ( options.isTargetSection( "6.5.14" ) ) {
        checkFactLanguages( instance );
      }
      // As above, 6.5.15 and 6.5.16 share one call, which runs whatever their flags are.
      validateTextBlocks( instance, options.isTargetSection( "6.5.15" ), options
          .isTargetSection( "6.5.16" ) );
      if ( options.isTargetSection( "6.5.17" ) ) {
        checkChildFacts( instance );
      }
      if ( options.isTargetSection( "6.5.18" ) ) {
        checkRequiredFacts( instance );
      }
      if ( options.isTargetSection( "6.5.19" ) ) {
        checkRequiredContext( instance );
      }
      if ( options.isTargetSection( "6.5.20" ) ) {
        checkDocumentInfo( instance );
      }
      if ( options.isTargetSection( "6.5.21" ) ) {
        checkEntityInfo( instance );
      }

      if ( options.isTargetSection( "6.5.22" ) ) {
        checkOptionalDei( instance );
      }
      if ( options.isTargetSection( "6.5.23" ) ) {
        checkEntityCentralIndexKey( instance );
      }
      if ( options.isTargetSection( "6.5.24" ) ) {
        checkRegistrantName( instance );
      }
      if ( options.isTargetSection( "6.5.25" ) ) {
        checkDomainItemFacts( instance );
      }
      if ( options.isTargetSection( "6.5.26" ) ) {
        checkCommonStockSharesRequired( instance );
      }

      // Sections 6.5.28 to 6.5.31 share one call, which runs before 6.5.27. The order here follows
      // the calls, not the section numbers.
      checkFootnoteRolesAndArcs(
          instance,
          options.isTargetSection( "6.5.28" ),
          options.isTargetSection( "6.5.29" ),
          options.isTargetSection( "6.5.30" ),
          options.isTargetSection( "6.5.31" ) );

      if ( options.isTargetSection( "6.5.27" ) ) {
        checkFootnoteLinkChildren( instance );
      }
      if ( options.isTargetSection( "6.5.32" ) ) {
        checkFootnoteLocHrefs( instance );
      }
      if ( options.isTargetSection( "6.5.33" ) ) {
        checkUnconnectedFootnotes( instance );
      }
      if ( options.isTargetSection( "6.5.34" ) ) {
        checkFootnoteEntities( instance );
      }

      if ( options.isTargetSection( "6.6.1" ) ) {
        checkFiscalYearContextRef( instance );
      }
      if ( options.isTargetSection( "6.6.2" ) ) {
        checkYearToDateContextRef( instance );
      }
      if ( options.isTargetSection( "6.6.3" ) ) {
        checkRegistrantDefaultEntity( instance );
      }
      if ( options.isTargetSection( "6.6.4" ) ) {
        checkConsolidatingInstance( instance );
      }
      if ( options.isTargetSection( "6.6.5" ) ) {
        checkEntityExplicitMembers( instance );
      }
      if ( options.isTargetSection( "6.6.6" ) ) {
        checkSubsidiaryContexts( instance );
      }
      if ( options.isTargetSection( "6.6.7" ) ) {
        checkParentCompanyContext( instance );
      }
      if ( options.isTargetSection( "6.6.8" ) ) {
        checkEliminationsContext( instance );
      }
      if ( options.isTargetSection( "6.6.9" ) ) {
        checkAllStockClassContext( instance );
      }
      if ( options.isTargetSection( "6.6.10" ) ) {
        checkStockClassDistinction( instance );
      }
      if ( options.isTargetSection( "6.6.11" ) ) {
        checkReportingAssumptions( instance );
      }
      if ( options.isTargetSection( "6.6.12" ) ) {
        checkLineItemPeriodFacts( instance );
      }
      if ( options.isTargetSection( "6.6.13" ) ) {
        checkLineItemElementConsistency( instance );
      }
      if ( options.isTargetSection( "6.6.14" ) ) {
        checkParentheticalAmounts( instance );
      }
      if ( options.isTargetSection( "6.6.15" ) ) {
        checkNilUsage( instance );
      }
      if ( options.isTargetSection( "6.6.16" ) ) {
        checkFootnoteBlocks( instance );
      }
      if ( options.isTargetSection( "6.6.17" ) ) {
        checkNoExtraFacts( instance );
      }
      if ( options.isTargetSection( "6.6.18" ) ) {
        checkPageHeaderFooter( instance );
      }
      if ( options.isTargetSection( "6.6.19" ) ) {
        checkAccountingPolicyFacts( instance );
      }
      if ( options.isTargetSection( "6.6.20" ) ) {
        checkFootnoteTables( instance );
      }
      if ( options.isTargetSection( "6.6.21" ) ) {
        checkExampleTable( instance );
      }
      if ( options.isTargetSection( "6.6.22" ) ) {
        checkFootnoteAmounts( instance );
      }
      if ( options.isTargetSection( "6.6.23" ) ) {
        checkPeriodTypeAttribute( instance );
      }
      if ( options.isTargetSection( "6.6.24" ) ) {
        checkDefinitionScope( instance );
      }
      if ( options.isTargetSection( "6.6.25" ) ) {
        checkDefinitionExclusion( instance );
      }
      if ( options.isTargetSection( "6.6.26" ) ) {
        checkNarrowestDefinition( instance );
      }
      if ( options.isTargetSection( "6.6.27" ) ) {
        checkMostSpecificType( instance );
      }
      if ( options.isTargetSection( "6.6.28" ) ) {
        checkMostSpecificReference( instance );
      }
      if ( options.isTargetSection( "6.6.29" ) ) {
        checkElementPrecedence( instance );
      }
      if ( options.isTargetSection( "6.6.30" ) ) {
        checkBalanceSign( instance );
      }
      if ( options.isTargetSection( "6.6.31" ) ) {
        checkScaleFactor( instance );
      }
      if ( options.isTargetSection( "6.6.32" ) ) {
        checkDecimalsAccuracy( instance );
      }
      if ( options.isTargetSection( "6.6.33" ) ) {
        checkCalculationInsertion( instance );
      }

      if ( options.isTargetSection( "6.6.34" ) ) {
        checkCurrencyUnitScale( instance );
      }
      if ( options.isTargetSection( "6.6.35" ) ) {
        checkUnitScaleOncePerInstance( instance );
      }
      if ( options.isTargetSection( "6.6.36" ) ) {
        checkDateStringFormat( instance );
      }
      if ( options.isTargetSection( "6.6.37" ) ) {
        checkDurationStringFormat( instance );
      }
      if ( options.isTargetSection( "6.6.38" ) ) {
        checkPeriodStringFormat( instance );
      }
      if ( options.isTargetSection( "6.6.39" ) ) {
        checkFootnoteSuperscriptText( instance );
      }
      if ( options.isTargetSection( "6.6.40" ) ) {
        checkDistinctFootnotes( instance );
      }

      if ( options.isTargetSection( "6.7.1" ) ) {
        checkSchemaIncludes( instance );
      }
      if ( options.isTargetSection( "6.7.2" ) ) {
        validateImportSchemaLocations( instance );
      }
      if ( options.isTargetSection( "6.7.3" ) ) {
        validateTargetNamespaces( instance );
      }

      // This call is the only place in this method where these sections are read, including 6.8.5,
      // 6.8.11 and 6.11.5. A section dropped from this list is never checked.
      validateSchemas( instance,
          options.isTargetSection( "6.7.4" ),
          options.isTargetSection( "6.7.7" ),
          options.isTargetSection( "6.7.8" ),
          options.isTargetSection( "6.7.9" ),
          options.isTargetSection( "6.7.11" ),
          options.isTargetSection( "6.7.12" ),
          options.isTargetSection( "6.7.13" ),
          options.isTargetSection( "6.7.15" ),
          options.isTargetSection( "6.7.16" ),
          options.isTargetSection( "6.7.17" ),
          options.isTargetSection( "6.7.18" ),
          options.isTargetSection( "6.7.19" ),
          options.isTargetSection( "6.7.20" ),
          options.isTargetSection( "6.7.21" ),
          options.isTargetSection( "6.7.22" ),
          options.isTargetSection( "6.7.23" ),
          options.isTargetSection( "6.7.24" ),
          options.isTargetSection( "6.7.25" ),
          options.isTargetSection( "6.7.26" ),
          options.isTargetSection( "6.7.27" ),
          options.isTargetSection( "6.7.28" ),
          options.isTargetSection( "6.8.5" ),
          options.isTargetSection( "6.8.11" ),
          options.isTargetSection( "6.11.5" ) );

      // 6.7.5 and 6.7.6 run after the grouped schema pass above, not in numeric order.
      if ( options.isTargetSection( "6.7.5" ) ) {
        checkReservedRule( instance );
      }
      if ( options.isTargetSection( "6.7.6" ) ) {
        checkDeprecatedRule( instance );
      }
      // 6.7.10 and 6.7.14 share one call, which runs even when both flags are false.
      checkDuplicateRoleTypes(
          instance,
          options.isTargetSection( "6.7.10" ),
          options.isTargetSection( "6.7.14" ) );

      if ( options.isTargetSection( "6.8.1" ) ) {
        checkSchemaVersionDate( instance );
      }
      if ( options.isTargetSection( "6.8.2" ) ) {
        checkRequiredLinkbaseRefs( instance );
      }
      if ( options.isTargetSection( "6.8.3" ) ) {
        checkArcroleTypeDuplicates( instance );
      }
      if ( options.isTargetSection( "6.8.4" ) ) {
        checkStandardLabelPreference( instance );
      }
      if ( options.isTargetSection( "6.8.6" ) ) {
        checkNoCompanySpecificNames( instance );
      }
      if ( options.isTargetSection( "6.8.7" ) ) {
        checkNameMatchesLabel( instance );
      }
      if ( options.isTargetSection( "6.8.8" ) ) {
        checkAbstractElementDeclared( instance );
      }

      if ( options.isTargetSection( "6.8.9" ) ) {
        checkMonetaryItemTypeUse( instance );
      }
      if ( options.isTargetSection( "6.8.10" ) ) {
        checkNoDuplicateLineItemElements( instance );
      }
      if ( options.isTargetSection( "6.8.12" ) ) {
        checkInstantPeriodType( instance );
      }
      if ( options.isTargetSection( "6.8.13" ) ) {
        checkAdjustmentPeriodType( instance );
      }
      if ( options.isTargetSection( "6.8.14" ) ) {
        checkPercentItemType( instance );
      }
      if ( options.isTargetSection( "6.8.15" ) ) {
        checkPureItemType( instance );
      }
      if ( options.isTargetSection( "6.8.16" ) ) {
        checkDateItemType( instance );
      }
      if ( options.isTargetSection( "6.8.17" ) ) {
        checkStringItemType( instance );
      }
      if ( options.isTargetSection( "6.8.18" ) ) {
        checkDomainItemType( instance );
      }
      if ( options.isTargetSection( "6.8.19" ) ) {
        checkNoTotalDomainMember( instance );
      }

      if ( options.isTargetSection( "6.8.20" ) ) {
        checkDimensionItemSubstitution( instance );
      }
      if ( options.isTargetSection( "6.8.21" ) ) {
        checkHypercubeItemSubstitution( instance );
      }
      if ( options.isTargetSection( "6.8.22" ) ) {
        checkTextBlockForHypercube( instance );
      }

      if ( options.isTargetSection( "6.8.23" ) ) {
        checkTextBlockItemType( instance );
      }

      if ( options.isTargetSection( "6.9.1" ) ) {
        checkLinkbaseXLinkValid( instance );
      }
      if ( options.isTargetSection( "6.9.2" ) ) {
        checkEffectiveRelationships( instance );
      }
      if ( options.isTargetSection( "6.9.3" ) ) {
        checkIneffectualRelationships( instance );
      }

      // The only call that reads 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1. It runs
      // regardless of their flags.
      checkAllLinkbases( instance, options.isTargetSection( "6.9.4" ), options
          .isTargetSection( "6.9.5" ), options.isTargetSection( "6.9.6" ), options
          .isTargetSection( "6.9.9" ), options.isTargetSection( "6.12.1" ), options
          .isTargetSection( "6.14.1" ), options.isTargetSection( "6.14.2" ), options
          .isTargetSection( "6.16.1" ) );

      if ( options.isTargetSection( "6.9.7" ) ) {
        checkExtendedLinkConsistency( instance );
      }
      if ( options.isTargetSection( "6.9.8" ) ) {
        reportDuplicateArcs( instance );
      }

      /*
       * for check 6.10.1,6.10.2,6.10.3,6.10.4
       */
      checkLabels( instance, options.isTargetSection( "6.10.1" ), options
          .isTargetSection( "6.10.2" ), options.isTargetSection( "6.10.3" ), options
          .isTargetSection( "6.10.4" ) );
      if ( options.isTargetSection( "6.10.5" ) ) {
        validateLabelLinkbases( instance );
      }
      // 6.10.6 to 6.10.8 share one call, which runs even when all three flags are false.
      checkLabelText( instance, options.isTargetSection( "6.10.6" ), options
          .isTargetSection( "6.10.7" ), options.isTargetSection( "6.10.8" ) );

      if ( options.isTargetSection( "6.11.1" ) ) {
        checkLineItemLabel( instance );
      }
      if ( options.isTargetSection( "6.11.2" ) ) {
        checkParentheticalLabel( instance );
      }
      if ( options.isTargetSection( "6.11.3" ) ) {
        checkNumericItemLabelUnits( instance );
      }
      if ( options.isTargetSection( "6.11.4" ) ) {
        checkTotalLabel( instance );
      }
      if ( options.isTargetSection( "6.11.6" ) ) {
        checkNegatingLabel( instance );
      }
      if ( options.isTargetSection( "6.11.7" ) ) {
        checkPeriodTypeLabel( instance );
      }
      if ( options.isTargetSection( "6.11.8" ) ) {
        checkTerseVerboseLabels( instance );
      }
      if ( options.isTargetSection( "6.11.9" ) ) {
        checkStandardLabelLinkbases( instance );
      }

      // 6.12.2 6.12.3 6.12.4 6.12.5
      if ( options.isTargetSection( "6.12.2" ) ) {
        checkPresentationOrderDistinct( instance );
      }
      if ( options.isTargetSection( "6.12.3" ) ) {
        checkElementsInPresentation( instance );
      }
      if ( options.isTargetSection( "6.12.4" ) ) {
        checkRootPresentationLinks( instance );
      }
      if ( options.isTargetSection( "6.12.5" ) ) {
        checkDistinctPreferredLabels( instance );
      }

      // for checking 6.13.1,6.13.2,6.13.3,6.13.4
      if ( options.isTargetSection( "6.13.1" ) ) {
        checkPresentationLinkbases( instance );
      }
      if ( options.isTargetSection( "6.13.2" ) ) {
        checkFactPresentationLocations( instance );
      }
      if ( options.isTargetSection( "6.13.3" ) ) {
        checkPresentationOrdering( instance );
      }
      if ( options.isTargetSection( "6.13.4" ) ) {
        checkParentheticalPresentation( instance );
      }

      if ( options.isTargetSection( "6.14.3" ) ) {
        checkCalculationPeriodTypes( instance );
      }

      // Unlike the other grouped calls, this one is skipped unless at least one of its two
      // sections is targeted.
      if ( options.isTargetSection( "6.14.4" ) || options.isTargetSection( "6.14.5" ) ) {
        checkCalculationRelationships( instance, options.isTargetSection( "6.14.4" ), options
            .isTargetSection( "6.14.5" ) );
      }
      if ( options.isTargetSection( "6.15.1" ) ) {
        checkCalculationLinkbases( instance );
      }
      if ( options.isTargetSection( "6.15.2" ) ) {
        checkCalculationTotals( instance );
      }
      if ( options.isTargetSection( "6.15.3" ) ) {
        checkAlternateCalculations( instance );
      }
      if ( options.isTargetSection( "6.15.4" ) ) {
        checkDuplicateCalculationTargets( instance );
      }

      if ( options.isTargetSection( "6.16.3" ) ) {
        checkDomainTargets( instance );
      }
      if ( options.isTargetSection( "6.16.4" ) ) {
        checkDomainMemberCycles( instance );
      }
      if ( options.isTargetSection( "6.16.5" ) ) {
        checkSingleAllArcPerSource( instance );
      }
      if ( options.isTargetSection( "6.16.6" ) ) {
        checkNegativeAxes( instance );
      }
      if ( options.isTargetSection( "6.16.7" ) ) {
        checkNotAllTargets( instance );
      }
      if ( options.isTargetSection( "6.16.8" ) ) {
        checkNotAllClosed( instance );
      }
      if ( options.isTargetSection( "6.16.9" ) ) {
        checkTargetRoleConsecutive( instance );
      }

      if ( options.isTargetSection( "6.17.1" ) ) {
        checkStandardDefinitionLinkbases( instance );
      }

      if ( options.isTargetSection( "6.18.1" ) ) {
        checkCompanyElementReferences( instance );
      }
      if ( options.isTargetSection( "6.18.2" ) ) {
        checkExtensionReferenceLinkbases( instance );
      }

      if ( options.isTargetSection( "6.19.1" ) ) {
        checkStandardReferenceLinkbases( instance );
      }
    }
    // Runs whether or not the section checks ran, so nothing cached while checking this instance
    // stays for the next call. It is not in a finally block, so an exception from any check leaves
    // the cache as it was.
    footnoteChecker.clearCache( );
  }



  /**
   * Never reads the instance. It only reports a fixed notice for 6.3.1 under the
   * mesNotContentValidation message key, with no location object, and always returns true.
   */
  private boolean checkDocumentTypes(Instance instance) {
    reportMessage(
        "6.3.1",
        "Use EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
        MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
        null,
        3 );
    return true;
  }



  /**
   * Same as 6.3.1. It reports a fixed notice for 6.3.2 without reading the instance and always
   * returns true.
   */
  private boolean checkAttachmentDocumentTypes(Instance instance) {
    reportMessage(
        "6.3.2",
        "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
        MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
        null,
        3 );
    return true;
  }

    private List presentationLinkbases = null;



    private boolean checkDocumentNames(Instance instance)
    {
        boolean ret = true;
        String prefix = null;
        String createdate = null;
        // Every name pattern is built on this base: a lowercase letter, then lowercase letters,
        // digits or underscores, then an optional hyphen and optional digits. For
        // "abc-20090630.xml", group(1) is "abc" and group(2) is "20090630". "abc.xml" also
        // matches, with group(2) empty.
        String base = "([a-z][a-z0-9_]*)-?(\\d*)";
        // Underscores are allowed inside the prefix, so a name such as "abc_cal.xml" also
        // satisfies the instance pattern.
        String insRegex = base + "\\.xml";
        String schemaRegex = base + "\\.xsd";
        String calRegex = base + "_cal\\.xml";
        String defRegex = base + "_def\\.xml";
        String labRegex = base + "_lab\\.xml";
        String preRegex = base + "_pre\\.xml";
        String refRegex = base + "_ref\\.xml";

        String systemId = instance.getSystemId();
        // Only the last path segment is compared, so the directory part of the system id plays no
        // role in these rules.
        String fileName = new File(systemId).getName();
        // selects the pattern check rather than the comparison with the expected names
        boolean checkFormat = false;
        Matcher matcher;
        if (prefix == null || createdate == null)
        {
            Pattern pattern = Pattern.compile(insRegex);
            matcher = pattern.matcher(fileName);
            if (matcher.matches())
            {
                prefix = matcher.group(1);
                createdate = matcher.group(2);
                checkFormat = true;
            }
            else
                checkFormat = true;
        }
        // The expected names share one base, e.g. "abc-20090630" gives "abc-20090630_cal.xml".
        String baseName = prefix + "-" + createdate;
        String insFileName = baseName + ".xml";
        String schemaFileName = baseName + ".xsd";
        String calFileName = baseName + "_cal.xml";
        String defFileName = baseName + "_def.xml";
        String labFileName = baseName + "_lab.xml";
        String preFileName = baseName + "_pre.xml";
        String refFileName = baseName + "_ref.xml";

        if (checkFormat)
        {
            // String.matches requires the whole name to match and is case sensitive, so
            // "ABC-20090630.xml" fails.
            if (!fileName.matches(insRegex))
            {
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_3_3_format_ins",
                        new String[]
                        {URIUtils.getUnescapedSystemId(fileName)});
                // A failing document is reported on its own and the method goes on, so every bad
                // name in the submission is reported in one pass.
                reportViolation("6.3.3",
                        "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                        message, new XBRLDocument[]
                        {instance}, 1);
                ret = false;
            }
        }
        else
        {
            if (!fileName.equals(insFileName))
            {
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_3_3_ins",
                        new String[]
                        {insFileName, URIUtils.getUnescapedSystemId(fileName)});
                reportViolation("6.3.3",
                        "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                        message, new XBRLDocument[]
                        {instance}, 1);
                ret = false;
            }
        }
        // In pattern mode each name is judged alone. "abc-2009.xml" next to "xyz-2009.xsd" passes,
        // because prefixes are not compared across documents.
        int count = schemas.size();
        for (int i = 0; i < count; i++)
        {
            XMLSchema document = (XMLSchema) schemas.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(schemaRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_sch",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(schemaFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_sch",
                            new String[]
                            {schemaFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }

        // Calculation linkbases must end in "_cal.xml". The other linkbase loops below follow the
        // same scheme with their own suffix.
        count = calculationLinkbases.size();
        for (int i = 0; i < count; i++)
        {
            Linkbase document = (Linkbase) calculationLinkbases.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(calRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_cal",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(calFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_cal",
                            new String[]
                            {calFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }

        count = presentationLinkbases.size();
        for (int i = 0; i < count; i++)
        {
            Linkbase document = (Linkbase) presentationLinkbases.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(preRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_pre",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(preFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_pre",
                            new String[]
                            {preFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }

        count = definitionLinkbases.size();
        for (int i = 0; i < count; i++)
        {
            Linkbase document = (Linkbase) definitionLinkbases.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(defRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_def",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(defFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_def",
                            new String[]
                            {defFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }

        count = labelLinkbases.size();
        for (int i = 0; i < count; i++)
        {
            Linkbase document = (Linkbase) labelLinkbases.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(labRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_lab",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(labFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_lab",
                            new String[]
                            {labFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }

        count = referenceLinkbases.size();
        for (int i = 0; i < count; i++)
        {
            Linkbase document = (Linkbase) referenceLinkbases.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(refRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_ref",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(refFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_ref",
                            new String[]
                            {refFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }
        return ret;
    }


    /**
     * Nothing is inspected here. A level 3 note points to XML validation, and the result is always
     * true.
     */
    private boolean checkHtmlCharacterReferences(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.mesDoneByXMLValidation");
        reportViolation("6.3.4",
                "An XBRL document must not contain HTML character name references.",
                message, null, 3);
        return ret;
    }


    /**
     * Nothing is inspected here. A level 3 note points to XML validation, and the result is always
     * true.
     */
    private boolean checkAmpersandReferences(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.mesDoneByXMLValidation");
        reportViolation("6.3.5",
                "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
                message, null, 3);
        return ret;
    }



    private boolean checkUriReferences(Instance instance)
    {
        boolean ret;
        // This order decides the order of the reports: instance, schemas, presentation,
        // calculation, definition, label, reference.
        List documentList = new ArrayList();
        documentList.add(instance);
        documentList.addAll(schemas);
        documentList.addAll(presentationLinkbases);
        documentList.addAll(calculationLinkbases);
        documentList.addAll(definitionLinkbases);
        documentList.addAll(labelLinkbases);
        documentList.addAll(referenceLinkbases);
        try
        {
            // All documents go to the checker in one call. Each invalid location it returns is
            // reported with its document, element, attribute and value.
            LocationReferenceChecker.InvalidLocationReference[] errors = footnoteChecker.findInvalidLocations(documentList);
            for (int i = 0; i < errors.length; i++)
            {
                LocationReferenceChecker.InvalidLocationReference error = errors[i];
                XBRLDocument document = error.getDocument();
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_3_6", new String[]
                        {URIUtils.getUnescapedSystemId(document.getSystemId()),
                        error.getElementName(), error.getAttributeName(),
                        error.getValue()});
                reportViolation("6.3.6",
                        "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        message, new Object[]
                        {document}, 1);
            }
            // The rule passes only when the checker returns no entries.
            ret = errors.length == 0;
        }
        catch (IOException ex)
        {
            // A read or parse failure counts as failing the rule. It is reported once, with the
            // exception message and no object.
            reportViolation("6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                    ex.getMessage(), null, 1);
            ret = false;
        }
        catch (SAXException ex)
        {
            reportViolation("6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                    ex.getMessage(), null, 1);
            ret = false;
        }
        return ret;
    }


    /**
     * Nothing is inspected here. A level 3 note points to XBRL validation, and the result is
     * always true.
     */
    private boolean checkCaseSensitiveNames(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.msgDoneByXBRLValidation");
        reportViolation("6.3.7", "XBRL document names are case sensitive. ",
                message, null, 3);
        return ret;
    }



    /**
     * Nothing is inspected here. A level 3 note marks this as outside content validation, and the
     * result is always true.
     */
    private boolean checkSingleInstanceDocument(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.mesNotContentValidation");
        reportViolation("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.",
                message, null, 3);
        return ret;
    }



    private boolean checkStandardTaxonomy(Instance instance)
    {
        // This starts false and becomes true at the first schema that the ERXL list knows.
        boolean ret = false;
        // Without an ERXL list the rule is skipped and passes without a report.
        if (erxl == null)
        {
            return true;
        }
        // This searches every schema in the taxonomy set, not only the filer's schemas, so a
        // recognized schema imported anywhere satisfies the rule.
        XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
        int count = schemaList.size();
        for (int i = 0; i < count; i++)
        {
            XMLSchema document = (XMLSchema) schemaList.get(i);
            String systemId = document.getSystemId();
            if (erxl.containsSystemId(systemId))
            {
                ret = true;
                break;
            }
        }
        if (!ret)
        {
            String message = MessageCreator.createMessage(
                    "edgarManual.err6_3_9");
            reportViolation("6.3.9",
                    "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
                    message, null, 1);
        }
        return ret;
    }



    private boolean checkSchemaPresent(Instance instance)
    {
        boolean ret = true;
        int count = schemas.size();
        // Only an empty schema list fails here. Names are checked by checkDocumentNames.
        if (count < 1)
        {
            ret = false;
            String message = MessageCreator.createMessage(
                    "edgarManual.err6_3_10", null);
            reportViolation("6.3.10",
                    "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.",
                    message, null, 1);
        }
        return ret;
    }



    private boolean checkXmlBaseAttribute(Instance instance)
    {
        boolean ret = true;
        // This covers the same documents as checkUriReferences, in the same order.
        List documentList = new ArrayList();
        documentList.add(instance);
        documentList.addAll(schemas);
        documentList.addAll(presentationLinkbases);
        documentList.addAll(calculationLinkbases);
        documentList.addAll(definitionLinkbases);
        documentList.addAll(labelLinkbases);
        documentList.addAll(referenceLinkbases);
        int count = documentList.size();
        for (int i = 0; i < count; i++)
        {
            XBRLDocument document = (XBRLDocument) documentList.get(i);
            // Each document carrying xml:base is reported separately, and checking continues.
            if (footnoteChecker.hasXmlBaseAttribute(document))
            {
                ret = false;
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_3_11",
                        new String[]
                        {URIUtils.getUnescapedSystemId(document.getSystemId())});
                reportViolation("6.3.11",
                        "Attribute xml:base must not appear in any Interactive Data document.",
                        message, new Object[]
                        {document}, 1);
            }
        }
        return ret;
    }


    /**
     * Nothing is inspected here. A level 3 note marks this as outside content validation, and the
     * result is always true.
     */
    private boolean checkOnlyXbrlDocuments(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.mesNotContentValidation");
        reportViolation("6.4.1",
                "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.",
                message, null, 3);
        return ret;
    }



    /**
     * Nothing is inspected here. A level 3 note marks this as outside content validation, and the
     * result is always true.
     */
    private boolean checkSubmissionTruncation(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.mesNotContentValidation");
        reportViolation("6.4.2",
                "EDGAR may truncate a submission if any rule in this manual is violated.",
                message, null, 3);
        return ret;
    }


    /**
     * Nothing is inspected here. A level 3 note points to XBRL validation, and the result is
     * always true.
     */
    private boolean checkXbrl21Validity(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.msgDoneByXBRLValidation");
        reportViolation("6.4.3",
                "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
                message, null, 3);
        return ret;
    }



    private boolean checkIdentifierScheme(Instance instance)
    {
        // The comparison is exact and case sensitive. A trailing slash or a different letter case
        // fails.
        String identifierScheme = "http://www.sec.gov/CIK";
        boolean ret = true;
        ContextList contextList = instance.getContexts();
        int count = contextList.size();
        for (int i = 0; i < count; i++)
        {
            Context context = contextList.get(i);
            Identifier identifier = context.getEntity().getIdentifier();
            // A missing scheme fails as well. getNonNullString keeps the message argument from
            // being null.
            if (!identifierScheme.equals(identifier.getScheme()))
            {
                ret = false;
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_5_1", new String[]
                        {identifierScheme, context.getId(),
                        StringUtils.getNonNullString(identifier.getScheme())});
                reportViolation("6.5.1",
                        "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
                        message, new Context[]
                        {context}, 1);
            }
        }
        return ret;
    }



    private boolean checkIdentifierCik(Instance instance)
    {
        // When a CIK is configured, every identifier must equal it as a string, so leading zeros
        // matter: "0000123456" does not equal "123456".
        String cik = options.getCIKCode();
        // Without a configured CIK, only the form is checked: the whole value must be exactly ten
        // digits.
        String pattern = "\\d{10}";
        boolean ret = true;
        ContextList contextList = instance.getContexts();
        int count = contextList.size();
        for (int i = 0; i < count; i++)
        {
            Context context = contextList.get(i);
            String identifierValue = context.getEntity().getIdentifier().getValue();
            if (cik != null)
            {
                if (!cik.equals(identifierValue))
                {
                    ret = false;
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_5_2_wrongCIK", new String[]
                            {cik, context.getId(), identifierValue});
                    reportViolation("6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content.",
                            message, new Context[]
                            {context}, 1);
                }
            }
            else
            {
                // The null test comes first, because calling matches on a null value would throw.
                if (identifierValue == null ||
                    identifierValue.matches(pattern) != true)
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_5_2_invalidCIK", new String[]
                            {context.getId(), identifierValue});
                    reportViolation("6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content.",
                            message, new Context[]
                            {context}, 1);
                }
            }
        }
        return ret;
    }



    private boolean checkIdentifierConsistency(Instance instance)
    {
        boolean ret = true;
        ContextList contextList = instance.getContexts();
        ArrayList list = new ArrayList();
        // An instance without contexts passes.
        if (contextList.size() > 0)
        {
            // The first context is the reference value. A null value becomes "" so that equals can
            // be called on it. A later null never equals it, so a later null is always reported as
            // a difference.
            String firstValue = contextList.get(0).getEntity().getIdentifier().getValue();
            if (firstValue == null)
            {
                firstValue = "";
            }
            list.add(firstValue);
            int count = contextList.size();
            for (int i = 1; i < count; i++)
            {
                String value = contextList.get(i).getEntity().getIdentifier().getValue();
                if (!firstValue.equals(value))
                {
                    ret = false;
                    // The list keeps the first value and then each differing value, in order,
                    // without collapsing repeats. Values A, B, B give "Detail: Identifier[3]{'A',
                    // 'B', 'B'}.".
                    list.add(value);
                }
            }
        }
        if (!ret)
        {
            int count = list.size();
            String detail = "Detail: Identifier[" + count + "]{";
            detail += "'" + list.get(0) + "'";
            for (int i = 1; i < count; i++)
            {
                detail += ", '" + list.get(i) + "'";
            }
            detail += "}.";
            String message = MessageCreator.createMessage("edgarManual.err6_5_3",
                    new String[]
                    {detail});
            // All differences go into one report with no object attached.
            reportViolation("6.5.3",
                    "All xbrli:identifier elements in an instance must have identical content.",
                    message, null, 1);
        }
        return ret;
    }



    private boolean checkNoScenario(Instance instance)
    {
        boolean ret = true;
        ContextList contextList = instance.getContexts();
        int count = contextList.size();
        for (int i = 0; i < count; i++)
        {
            Context context = contextList.get(i);
            // Any scenario, even an empty one, fails. There is one report per context.
            if (context.getScenario() != null)
            {
                ret = false;
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_5_4", new String[]
                        {context.getId()});
                reportViolation("6.5.4",
                        "The xbrli:scenario element must not appear in any xbrli:context.",
                        message, new Context[]
                        {context}, 1);
            }
        }
        return ret;
    }



    private boolean checkSegmentChildren(Instance instance)
    {
        // Without dimensional data the rule passes unchecked.
        if (dimensionalInstance == null)
            return true;
        boolean ret = true;
        DimensionalContextList dimContextList = dimensionalInstance.
                getDimensionalContexts();
        int count = dimContextList.size();
        for (int i = 0; i < count; i++)
        {
            DimensionalContext dimContext = dimContextList.get(i);
            ContextSubElementList elementList = dimContext.getSegmentElements();
            int count2 = elementList.size();
            for (int j = 0; j < count2; j++)
            {
                ContextSubElement element = elementList.get(j);
                // Typed members and any other segment children fail; only explicit members pass.
                // The break limits each context to one report, and checking goes on with the next
                // context.
                if (element.getType() == ContextSubElementType.TYPED_MEMBER ||
                    element.getType() == ContextSubElementType.OTHER)
                {
                    Context context = dimContext.getContext();
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_5_5", new String[]
                            {context.getId()});
                    reportViolation("6.5.5",
                            "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.",
                            message, new Context[]
                            {context}, 1);
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }



    /**
     * Nothing is inspected here. A level 3 note points to dimension validation, and the result is
     * always true.
     */
    private boolean checkExplicitMemberQName(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.msgDoneByDimensionValidation");
        reportViolation("6.5.6",
                "The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
                message, null, 3);
        return ret;
    }


    /** CHECKPOINT 6.5.7
     * An instance must not contain duplicate xbrli:context elements.
     */
    private boolean checkDuplicateContexts(Instance instance) {
        HashSet processed = new HashSet();
        boolean result = true;
        ContextList contexts = instance.getContexts();
        List list = new ArrayList();
        int size = contexts.size();
        for (int i = 0; i < size; i++) {
            Context context1 = contexts.get(i);
            if (!processed.contains(context1)) {
                processed.add(context1);
                list.clear();
                // Without a dimensional view, duplicates come from the cached state. With one,
                // each context is compared against every later context not yet grouped, which is
                // quadratic in the number of contexts.
                if (this.dimensionalInstance == null) {
                    if (this.cachedState.hasDuplicateContext(context1)) list.addAll(this.cachedState.getDuplicateContexts(context1));
                } else {
                    DimensionalContext dc1 = this.dimensionalInstance.getDimensionalContext(context1);
                    for (int j = i + 1; j < size; j++) {
                        Context context2 = contexts.get(j);
                        if (!processed.contains(context2)) {
                            DimensionalContext dc2 = this.dimensionalInstance.getDimensionalContext(context2);
                            if (DimensionalInstanceUtils.equalsExceptOneDimension(dc1, dc2, null)) list.add(context2);
                        }
                    }
                }
                if (list.size() > 0) {
                    String ids = new StringBuffer().append("Duplicated context IDs : '").append(context1.getId()).append("'").toString();
                    int s = list.size();
                    for (int j = 0; j < s; j++) {
                        Context con = (Context) list.get(j);
                        // The context itself is already named at the start of the message, so it
                        // is left out here.
                        if (context1 != con) {
                            // Marking the duplicates as processed stops them from starting a
                            // second report for the same group.
                            processed.add(con);
                            ids = new StringBuffer().append(ids).append(", '").append(con.getId()).append('\'').toString();
                        }
                    }
                    list.add(context1);
                    Context[] cons = new Context[list.size()];
                    list.toArray(cons);
                    result = false;
                    reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.", MessageCreator.createMessage("edgarManual.err6_5_7", new String[] { ids }), cons, 1);
                }
            }
        }
        return result;
    }


    /** CHECKPOINT 6.5.8
     * Every xbrli:context element must appear in at least one contextRef attribute in the same instance.
     */
    private boolean checkContextReferences(Instance instance) {
        boolean result = true;
        ContextList contexts = instance.getContexts();
        int size = contexts.size();
        for (int i = 0; i < size; i++) {
            Context context1 = contexts.get(i);
            if (this.cachedState.isUnreferenced(context1)) {
                result = false;
                reportError("6.5.8", "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.", MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { context1.getId() }), new Context[] { context1 }, 1);
            }
        }
        return result;
    }


    /** CHECKPOINT 6.5.9-10
     * If the original HTML/ASCII document represents a reporting period of one quarter or longer, then
     * the same date must not appear both as a start date and an end date, nor both as a start date and
     * an instant.
     */
    private boolean checkPeriodConflicts(Instance instance, boolean checkDuration, boolean checkInstant) {
        boolean result = true;
        String formType = getDocumentType(instance, this.context);
        // Only the listed form types keep the date checks. A null form type leaves both flags as
        // the caller passed them.
        if (formType != null && formType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS") == false) {
            checkDuration = false;
            checkInstant = false;
        }
        if (checkDuration || checkInstant) {
            ArrayList durationDate = new ArrayList();
            ArrayList endDate = new ArrayList();
            ArrayList instantDates = new ArrayList();
            Hashtable startDateMap = new Hashtable();
            Hashtable endDateMap = new Hashtable();
            Hashtable instantDateMap = new Hashtable();
            ContextList contexts = instance.getContexts();
            int size = contexts.size();
            for (int i = 0; i < size; i++) {
                Context context1 = contexts.get(i);
                Period period = context1.getPeriod();
                String date;
                // Only duration (3) and instant (1) periods are indexed. Any other period type
                // gives no dates and is never in conflict.
                switch(period.getPeriodType()) {
                    // duration
                    case 3:
                        Duration d = (Duration) period;
                        date = d.getStartDate();
                        // A longer value is cut to its first 10 characters, so a 19-character
                        // date-time keeps only its yyyy-mm-dd part and compares equal to a plain
                        // date on the same day.
                        if (isIsoDate(date) == false) date = date.substring(0, 10);
                        addToDateIndex(date, context1, durationDate, startDateMap);
                        date = d.getEndDate();
                        if (isIsoDate(date) == false) date = date.substring(0, 10);
                        addToDateIndex(date, context1, endDate, endDateMap);
                        break;
                    // instant
                    case 1:
                        date = ((Instant) period).getDate();
                        if (isIsoDate(date) == false) date = date.substring(0, 10);
                        addToDateIndex(date, context1, instantDates, instantDateMap);
                        break;
                    default:
                }
            }
            if (checkDuration) {
                int s = endDate.size();
                for (int i = 0; i < s; i++) {
                    String date = (String) endDate.get(i);
                    // The list named durationDate holds start dates. An end date that is also some
                    // start date breaks 6.5.9. The report lists the contexts with that end date
                    // first, then those with that start date, so a context whose start equals its
                    // end appears twice.
                    if (durationDate.contains(date)) {
                        result = false;
                        String msg = new StringBuffer().append("Conflict date :'").append(date).append("', Context IDs : ").toString();
                        List list = (List) endDateMap.get(date);
                        List list2 = new ArrayList(list);
                        list2.addAll(((List) startDateMap.get(date)));
                        int s2 = list2.size();
                        for (int j = 0; j < s2; j++) {
                            Context context1 = (Context) list2.get(j);
                            msg = new StringBuffer().append(msg).append(" '").append(context1.getId()).append("'").toString();
                        }
                        Context[] cons = (Context[]) list2.toArray(new Context[list2.size()]);
                        reportError("6.5.9", "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.", MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { msg }), cons, 1);
                    }
                }
            }
            if (checkInstant) {
                int s = instantDates.size();
                for (int i = 0; i < s; i++) {
                    String idate = (String) instantDates.get(i);
                    // Instants are compared only against start dates. An instant that equals an
                    // end date is allowed.
                    if (durationDate.contains(idate)) {
                        result = false;
                        String msg = new StringBuffer().append("Conflict date : '").append(idate).append("', Context IDs :").toString();
                        List list = (List) instantDateMap.get(idate);
                        List list2 = new ArrayList(list);
                        // The lookup cannot return null because the contains test above shows the
                        // date was indexed as a start date.
                        list2.addAll(((List) startDateMap.get(idate)));
                        int s2 = list2.size();
                        for (int j = 0; j < s2; j++) {
                            Context context1 = (Context) list2.get(j);
                            msg = new StringBuffer().append(msg).append(" '").append(context1.getId()).append("'").toString();
                        }
                        Context[] cons = (Context[]) list2.toArray(new Context[list2.size()]);
                        reportError("6.5.10", "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.", MessageCreator.createMessage("edgarManual.err6_5_10", new String[] { msg }), cons, 1);
                    }
                }
            }
        }
        return result;
    }


    /**
     * Records the date once in the list and adds the context to the contexts kept for that date.
     */
    private void addToDateIndex(String date, Context context, ArrayList dates, Hashtable dateMap) {
        // Each date is kept once, in the order it is first seen, which is the order conflicts are
        // reported. The map keeps every context for that date.
        if (!dates.contains(date)) dates.add(date);
        List list = (List) dateMap.get(date);
        if (list == null) {
            list = new ArrayList();
            dateMap.put(date, list);
        }
        list.add(context);
    }


    /**
     * True when the date is a plain yyyy-mm-dd value without a time part.
     */
    private boolean isIsoDate(String date) {
        // Only the length is checked, not the format.
        return date.length() == 10;
    }


    /** CHECKPOINT 6.5.11
     * Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
     */
    private boolean checkDuplicateUnits(Instance instance) {
        HashSet processed = new HashSet();
        boolean result = true;
        UnitList units = instance.getUnits();
        int size = units.size();
        for (int i = 0; i < size; i++) {
            Unit unit = units.get(i);
            if (!processed.contains(unit)) {
                processed.add(unit);
                // Like contexts, each unit group is reported once, through the first unit that
                // belongs to it.
                if (this.cachedState.hasDuplicateUnit(unit)) {
                    String ids = new StringBuffer().append("Duplicated unit IDs : '").append(unit.getId()).append("'").toString();
                    List list = this.cachedState.getDuplicateUnits(unit);
                    int s = list.size();
                    for (int j = 0; j < s; j++) {
                        Unit con = (Unit) list.get(j);
                        if (unit != con) {
                            processed.add(con);
                            ids = new StringBuffer().append(ids).append(", '").append(con.getId()).append('\'').toString();
                        }
                    }
                    Unit[] cons = new Unit[list.size()];
                    list.toArray(cons);
                    result = false;
                    reportError("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.", MessageCreator.createMessage("edgarManual.err6_5_11", new String[] { ids }), cons, 1);
                }
            }
        }
        return result;
    }


    /**
     * CHECKPOINT: 6.5.12
     * An instance must not have more than one fact having the same element name, equal contextRef
     * attributes, and if they are present, equal unitRef attributes and xml:lang attributes,
     * respectively. 
     */
    private boolean checkDuplicateFacts(Instance instance) {
        boolean result = true;
        Set facts = new HashSet();
        // The bag difference keeps one row for each extra occurrence of a fact key: a key held by
        // three facts leaves 3 - 1 = 2 rows, and a unique key leaves none. Each row re-queries the
        // whole group, so one key can come back more than once.
        XBRLResultSet margeList = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
        if (margeList != null) {
            while (margeList.next()) {
                XBRLResultSet sub = buildWhereQuery("select value from fact", margeList);
                List items = new ArrayList(2);
                StringBuffer msg = new StringBuffer();
                boolean alreadyProcessed = false;
                while (sub.next()) {
                    Item item = (Item) sub.getObject(0);
                    // A repeat row for a key that was already reported finds its items in the set
                    // and is skipped, so each group is reported once.
                    if (facts.contains(item)) {
                        alreadyProcessed = true;
                        break;
                    }
                    facts.add(item);
                    // The element, context and unit or language are written once from the first
                    // item of the group. Later items add only their values.
                    if (items.isEmpty()) {
                        msg.append("Element : '");
                        msg.append(getQualifiedName(item.getElementDecl()));
                        msg.append("', Context ID : '");
                        msg.append(item.getContext().getId());
                        msg.append("'");
                        if (item.getElementDecl().isNumericItemDecl()) {
                            NumericItem ni = (NumericItem) item;
                            if (ni.getUnit() != null) {
                                msg.append(", Unit ID : '");
                                msg.append(ni.getUnit().getId());
                                msg.append("'");
                            }
                        } else {
                            NonNumericItem nni = (NonNumericItem) item;
                            if (nni.getLanguage() != null) {
                                msg.append(", Lang : '");
                                msg.append(nni.getLanguage());
                                msg.append("'");
                            }
                        }
                        msg.append(", Values : ");
                    } else {
                        msg.append(", ");
                    }
                    items.add(item);
                    msg.append("'");
                    // A nil fact is shown as nil instead of its value, so the duplicates listed in
                    // the message can still be told apart.
                    if (item.isNil()) {
                        msg.append("nil");
                    } else {
                        msg.append(item.getSpecifiedValue());
                    }
                    msg.append("'");
                }
                if (!alreadyProcessed) {
                    result = false;
                    reportError("6.5.12", "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.", MessageCreator.createMessage("edgarManual.err6_5_12", new String[] { msg.toString() }), (Item[]) items.toArray(new Item[items.size()]), 1);
                }
            }
        }
        // The second pass starts with an empty set, so facts reported in the first pass can be
        // grouped again here.
        facts = new HashSet();
        // This pass leaves language out of the key, so a fact with no language and a fact tagged
        // en-US fall into the same group. The default language is en-US, so such facts count as
        // duplicates.
        margeList = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
        if (margeList != null) {
            while (margeList.next()) {
                XBRLResultSet sub = buildWhereQuery("select value from fact", margeList);
                List items = new ArrayList(2);
                StringBuffer msg = new StringBuffer();
                boolean alreadyProcessed = false;
                boolean noLang = false;
                boolean enLang = false;
                while (sub.next()) {
                    Item item = (Item) sub.getObject(0);
                    // Numeric facts carry no language and were already covered by the first pass,
                    // so any group containing one is dropped.
                    if (facts.contains(item) || item.getElementDecl().isNumericItemDecl()) {
                        alreadyProcessed = true;
                        break;
                    }
                    NonNumericItem nni = (NonNumericItem) item;
                    String lang = nni.getLanguage();
                    if (lang == null || "en-US".equals(lang)) {
                        if (lang == null) {
                            noLang = true;
                        } else {
                            enLang = true;
                        }
                        facts.add(item);
                        if (items.isEmpty()) {
                            msg.append("Element : '");
                            msg.append(getQualifiedName(item.getElementDecl()));
                            msg.append("', Context ID : '");
                            msg.append(item.getContext().getId());
                            msg.append("'");
                            if (item.getElementDecl().isNumericItemDecl()) {
                                NumericItem ni = (NumericItem) item;
                                if (ni.getUnit() != null) {
                                    msg.append(", Unit ID : '");
                                    msg.append(ni.getUnit().getId());
                                    msg.append("'");
                                }
                            }
                            msg.append(", Values : ");
                        } else {
                            msg.append(", ");
                        }
                        items.add(item);
                        msg.append("'");
                        if (item.isNil()) {
                            msg.append("nil");
                        } else {
                            msg.append(item.getSpecifiedValue());
                        }
                        msg.append("'");
                    }
                }
                // The error is raised only when the group mixes a fact with no language and an
                // en-US fact. Groups with just one of the two were already reported by the first
                // pass.
                if (!alreadyProcessed && items.size() > 0 && noLang && enLang) {
                    result = false;
                    reportError("6.5.12", "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.", MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang", new String[] { msg.toString() }), (Item[]) items.toArray(new Item[items.size()]), 1);
                }
            }
        }
        return result;
    }


    /**
     * CHECKPOINT: 6.5.13
     * The default value of the xml:lang attribute on non-numeric facts and on link:footnote is
     * "en-US".
     */
    private boolean checkDefaultLanguage(Instance instance) {
        // This checkpoint never fails. It only issues the message, at level 3 instead of the level
        // 1 used by the other reports here.
        reportError("6.5.13", "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.", MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);
        return true;
    }


    /**
     * CHECKPOINT: 6.5.14
     * An instance having a fact with non-nil content and the xml:lang attribute not starting with
     * "en" must also contain a fact using the same element and all other attributes with an
     * xml:lang attribute that begins with "en".
     */
    private boolean checkFactLanguages(Instance instance) {
        // The view holds only non-nil facts that have a language. It is dropped before the method
        // returns.
        createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
        XBRLResultSet margeList = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != /^en/");
        boolean result = true;
        if (margeList != null) {
            Set useds = new HashSet();
            Set columnList = new HashSet(1);
            columnList.add("value");
            while (margeList.next()) {
                Item item = (Item) margeList.getObject("value");
                // Element plus context ID identifies a missing-English case, so several
                // non-English facts for the same pair give one report.
                String key = new StringBuffer().append(item.getElementDecl().toString()).append(" ").append(item.getContext().getId()).toString();
                if (!useds.contains(key)) {
                    String whereClause = "language = /^en/";
                    XBRLResultSet sub = buildFilteredQuery("select value from factWithLang", whereClause, margeList, columnList);
                    // Any matching row is enough to satisfy the rule. The error is raised only
                    // when the lookup is empty.
                    if (!sub.next()) {
                        result = false;
                        // The key is stored only when no English counterpart was found. A pair
                        // that does have one is looked up again for each of its non-English facts.
                        useds.add(key);
                        reportError("6.5.14", "An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with 'en'.", MessageCreator.createMessage("edgarManual.err6_5_14", new String[] { getQualifiedName(item.getElementDecl()), item.getContext().getId() }), new Item[] { item }, 1);
                    }
                }
            }
        }
        this.query.dropView("factWithLang");
        return result;
    }

	private static final HashSet predefinedValues;


	private static final HashSet reservedValues;


	private boolean validateTextBlocks(Instance instance, final boolean performDoM, final boolean performDTD) {

		// With both checks off, no text block is examined and the result is true.
		if (!performDoM && !performDTD) {
			return true;
		}
		
		boolean result = true;

		/* retrieve all the text blocks */
		InstanceElementList textBlocks = instance.getDescendantsAndSelf(
			new InstanceElementFilter() {
				public boolean accept(InstanceElement element) {
					if (element.getElementType() == 3) {
						Item item = (Item)element;
						ElementDecl edecl = item.getElementDecl();
						return getUsTypesNamespaceOf(EDGARManualValidatorV14.this).equals(edecl.getTypeNamespaceURI())
								&&  "textBlockItemType".equals(edecl.getTypeLocalName());
					} else {
						return false;
					}
				}
			}
		);
		
		/* instantiate document builder first */
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Validation is on so the internal DTD is processed, and doc.getDoctype().getEntities()
		// can be compared against the value when searching for undeclared entities.
		factory.setValidating(true);
		DocumentBuilder parser = null;
		try {
			parser = factory.newDocumentBuilder();

		} catch (ParserConfigurationException e) {
		}
		
		// Every selected item is cast to Item, because the filter accepts only elements of type 3
		// whose type is textBlockItemType in the us-types namespace.
		int n = textBlocks.size();
		for (int i = 0; i < n; i++) {
			Item item = (Item)textBlocks.get(i);
			String value = item.getSpecifiedValue();
			
			// Values without markup skip every check in this loop, including the non-ASCII scan.
			if (value != null
				&& EDGARManualHTMLUtils.containsTag(value)
			) {
				/* non-ASCII characters */
				StringBuffer nonAscii = new StringBuffer();
				boolean foundNonAsciiChars = findNonAsciiChars(value, nonAscii);
				// Non-ASCII content is reported but leaves the return value unchanged.
				if (foundNonAsciiChars) {
					/* append error message */
					reportIssue(
						// EDGAR Filer Manual 6.5.16
						"6.5.16",
						"Facts of type \"text block\" whose un-escaped content contains markup must "
						+ "satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage(
							"edgarManual.err6_5_16_nonascii",
							new String[] {
								getQualifiedName(item.getElementDecl()),
								item.getContext().getId(),
								nonAscii.toString()
							}
						),	
						new Item[] {item},
						1
					);
				}
				
				StringBuffer preparedValue = new StringBuffer();
				
				// These handlers report nothing, so DTD validity errors never reach reportIssue.
				// Only exceptions thrown out of parse reach the catch block below.
				parser.setErrorHandler(
					new ErrorHandler() {
						public void error(SAXParseException exception) throws SAXException {
						}
						
						public void fatalError(SAXParseException exception) throws SAXException {
						}
						
						public void warning(SAXParseException exception) throws SAXException {
						}
					}
				);

				// DTDs are looked up as resources under "dtd/", relative to this class's package,
				// by the name URIUtils.getFileName derives from the system id. Any system id
				// without a matching resource resolves to empty input, so the parser never reads
				// the system id itself.
				parser.setEntityResolver(
					new EntityResolver() {
						public InputSource resolveEntity(String publicId, String systemId)
								throws SAXException, IOException {
							/* EDGAR dtd */
							if (systemId != null) {
								String edgarDtdFileName = "dtd/" + URIUtils.getFileName(systemId);
								InputStream is = EDGARManualValidatorV14.class.getResourceAsStream(edgarDtdFileName);
								if (is != null) {
									return new InputSource(is);
								}
							}

							return new InputSource(new StringReader(""));
						}
					}
				);

				/* For Line # support */
				int lineShiftOffset = 0;
				
				/* body */
				preparedValue.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
				// Counts the two lines prepended ahead of the fact value (DOCTYPE and <body>), so
				// a parser line number can be mapped back to the value. For example, parser line 5
				// is line 3 of the fact value.
				++lineShiftOffset;
				preparedValue.append("<body>\n");
				++lineShiftOffset;
				preparedValue.append(value);
				preparedValue.append("</body>");

				Document doc = null;
				try {
					/* parse */
					doc = parser.parse(
							new InputSource(new StringReader(preparedValue.toString()))
					);
					
					// The DTD-based checks run only after a successful parse. Of these, only
					// prohibited tags or attributes make the method return false. Undefined
					// entities, hrefs and srcs are reported without changing the result.
					if (performDTD) {
						String[] undeclaredEntityNames =
								EDGARManualHTMLUtils.getUnresolvedEntityNames(
										doc.getDoctype().getEntities(),
										value
								);

						if (undeclaredEntityNames.length > 0) {
							StringBuffer fullEntityString = new StringBuffer("Entities : ");
								
							for (int j = 0, m = undeclaredEntityNames.length; j < m; j++) {
								String entName = undeclaredEntityNames[j];
								if (j > 0) {
									fullEntityString.append(", ");
								}
								fullEntityString.append('\'').append(entName).append('\'');
							}

							/* undefined entities */
							reportIssue(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains markup must "
								+ "satisfy the content model of the BODY tag as defined in 5.2.2.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_16_undefinedEntity",
										new String[] {
										getQualifiedName(item.getElementDecl()),
										item.getContext().getId(),
										fullEntityString.toString()
									}
								),
								new Item[] {item},
								1
							);
						}
						
						/* EDGAR Filer Manual 6.5.16 */
						EDGARManualHTMLUtils.ProhibitedContent prohibited =
								EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
										doc.getDocumentElement().getChildNodes()
								);

						if (!prohibited.isEmpty()) {
								result = false;

								String[] prohibitedElemNames = prohibited.getTags();
								String[] prohibitedAttrNames = prohibited.getAttributes();
								StringBuffer fullNameString = new StringBuffer();

								/* elements */
								if (prohibitedElemNames.length > 0) {
									fullNameString.append("Tags : ");
									for (int j = 0, m = prohibitedElemNames.length; j < m; j++) {
										String elemName = prohibitedElemNames[j];
										if (j > 0) {
											fullNameString.append(", ");
										}
										fullNameString.append("'").append(elemName).append("'");
									}
								}

								/* attributes */
								if (prohibitedAttrNames.length > 0) {
									if (fullNameString.length() > 0) {
										fullNameString.append(", ");
									}
									fullNameString.append("Attributes : ");
									for (int j = 0; j < prohibitedAttrNames.length; j++) {
										String attrName = prohibitedAttrNames[j];
										if (j > 0) {
											fullNameString.append(", ");
										}
										fullNameString.append("'").append(attrName).append("'");
									}
								}

								reportIssue(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains markup must "
									+ "satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidtagattr",
											new String[] {
											getQualifiedName(item.getElementDecl()),
											item.getContext().getId(),
											fullNameString.toString()
										}
									),
									new Item[] {item},
									1
								);
						}

						/* href attribute */
						Attr[] invalidAttrs =
								EDGARManualHTMLUtils.getInvalidHrefAttr(
										instance.getSystemId(),
										doc.getDocumentElement()
								);
						if (invalidAttrs != null && invalidAttrs.length > 0) {
							for (int j = 0, m = invalidAttrs.length; j < m; j++) {
								Attr invalidAttr = invalidAttrs[j];
								reportIssue(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains markup must "
									+ "satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidhrefattr",
											new String[] {
											getQualifiedName(item.getElementDecl()),
											item.getContext().getId(),
											invalidAttr.getNodeValue()
										}
									),
									new Item[] {item},
									1
								);
							}
						}

						/* src attribute */
						invalidAttrs =
								EDGARManualHTMLUtils.getInvalidSrcAttr(
										instance.getSystemId(),
										doc.getDocumentElement()
								);
						if (invalidAttrs != null && invalidAttrs.length > 0) {
							for (int j = 0, m = invalidAttrs.length; j < m; j++) {
								Attr invalidAttr = invalidAttrs[j];
								reportIssue(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains markup must "
									+ "satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage(
										"edgarManual.err6_5_16_invalidsrcattr",
											new String[] {
											getQualifiedName(item.getElementDecl()),
											item.getContext().getId(),
											invalidAttr.getNodeValue()
										}
									),
									new Item[] {item},
									1
								);
							}
						}
					}
				} catch (Exception e) {

					// A parse failure is reported under 6.5.15 only when performDoM is set. With
					// performDTD alone, an unparsable value yields no issue, and the DTD checks
					// are skipped for it.
					if (performDoM) {
						result = false;

						Exception ex = e;

						// Unwraps the cause carried by a SAXException, so the shift and the
						// message below apply to the underlying exception rather than the wrapper.
						if (ex instanceof SAXException && ((SAXException)ex).getException() != null) {
							/* inner exception */
							ex = ((SAXException)ex).getException();
						}

						/* apply line# shiftoffset */
						Class exclass = ex.getClass();
						// The parser's own exception type is only matched by name and reached
						// through reflection, so no compile-time dependency on it is needed. The
						// line number is rewritten before getMessage() is used below, so the
						// reported position is relative to the fact value. If reflection fails,
						// the trace is printed and the issue is still reported with the unshifted
						// line.
						if ("com.belnonex.xml.parser.FjParseException".equals(exclass.getName())) {
							try {
								Method m = exclass.getDeclaredMethod(
										"getLineNumber",
										null
								);
								int lineNumber = ((Integer)m.invoke(ex, null)).intValue();

								m = exclass.getDeclaredMethod(
										"setLineNumber",
										new Class[] {int.class}
								);
								m.invoke(ex, new Object[] {new Integer(lineNumber - lineShiftOffset)});
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}

						/* append error message */
						reportIssue(
							"6.5.15",
							"If the un-escaped content of a fact with base type us-types:textBlockItemType contains the \"<\" "
							+ "character followed by a QName and whitespace, \"/>\" or \">\", "
							+ "then the un-escaped content must contain only a sequence "
							+ "of text and XML nodes.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_15",
								new String[] {
									getQualifiedName(item.getElementDecl()),
									item.getContext().getId(),
									ex.getMessage()
								}
							),	
							new Item[] {item},
							1
						);

					}
				}
			}
		}

		return result;
	}


	/**
	 * Appends each distinct character above 0x7f once, sorted by code, and returns whether any was
	 * found. For example, "ü é ü" appends "é (code: 233), ü (code: 252)". On no match, the buffer
	 * is left untouched.
	 */
	private boolean findNonAsciiChars(String value, StringBuffer nonAscii) {
		/* distinct characters above 0x7f */
		List chars = new ArrayList();
		int length = value.length();
		for (int i = 0; i < length; i++) {
			char ch = value.charAt(i);
			if (ch > '\u007f') {
				Character character = new Character(ch);
				if (!chars.contains(character)) {
					chars.add(character);
				}
			}
		}

		if (!chars.isEmpty()) {
			Collections.sort(chars);
			int n = chars.size();
			for (int i = 0; i < n; i++) {
				Character character = (Character)chars.get(i);
				nonAscii.append(character.charValue());
				nonAscii.append(" (code: ");
				nonAscii.append((int)character.charValue());
				nonAscii.append(")");
				if (i < n - 1) {
					nonAscii.append(", ");
				}
			}
			return true;
		}

		return false;
	}


	private boolean checkChildFacts(Instance instance) {
		return checkNumericPrecision(instance.getChildren());
	}

	
	/**
	 * Returns false only when a nested call returns false. A reported fact on its own does not
	 * change the result.
	 */
	private boolean checkNumericPrecision(InstanceElementList elems) {
		boolean rtn = true;
		int n = elems.size();

		for (int i = 0; i < n; i++) {
			InstanceElement elem = elems.get(i);
			switch (elem.getElementType()) {
			case 2:
				NumericItem numeric = (NumericItem)elem;
				String decimals = numeric.getDecimals();

				// Nil numeric facts are exempt. A non-nil numeric fact without a decimals
				// attribute is reported as using precision.
				if (!numeric.isNil() && decimals == null) {
					// EDGAR Filer Manual 6.5.17
					reportIssue(
							"6.5.17",
							"The xbrli:xbrl element must not have any facts with the precision attribute.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_17",
									new String[] {
											getQualifiedName(numeric.getElementDecl()),
											numeric.getContext().getId()
									}
							),
							new NumericItem[] {numeric},
							1
					);
				}
				break;
			// Elements of type 3 are not numeric and have no children to check.
			case 3:
				break;
			// Element types other than 2 and 3 are descended into, so facts nested at any depth
			// are checked.
			default:
				boolean ret = checkNumericPrecision(elem.getChildren());
				if (!ret)
					rtn = false;
			}
		}

		return rtn;
	}


	/**
	 * Always reports the 6.5.18 message and returns true. The instance is not inspected.
	 */
	private boolean checkFootnoteRule(Instance instance) {
		reportIssue(
			"6.5.18",
			"A fact is defined to have a footnote if it has an id attribute "
			+ "and a link:footnoteArc to a nonempty link:footnote in the same "
			+ "instance.",
			MessageCreator.createMessage("edgarManual.err6_5_18"),
			null,
			3
		);
		
		return true;
	}



	/**
	 * Fails only when no required context was set on this validator before the call.
	 */
	private boolean checkRequiredContext(Instance instance) {

		if (this.context == null) {
			reportIssue(
				"6.5.19",
				"An instance covering a reporting period must contain a Required Context "
				+ "that is an xbrli:context having xbrli:startDate equal to 00:00:00 "
				+ "on the first day of the reporting period and xbrli:endDate equal to "
				+ "24:00:00 on its last day.",
				MessageCreator.createMessage("edgarManual.err6_5_19"),
				null,
				1
			);
			return false;
		}
		
		return true;
	}


	private boolean checkDocumentInfo(Instance instance) {

		// Without a required context, nothing here is checked and the result is true. The missing
		// context is reported only by checkRequiredContext.
		if (this.context == null) return true;
		
		String dei = this.deiNamespace;
		
		/* DocumentType */
		String localName = "DocumentType";
		boolean result = checkSingleFact(instance, dei, localName);
						
		if (result) {
			List facts = getFactsByName(instance, dei, localName);
			if (facts.size() == 1) {
				Item item = (Item)facts.get(0);
				
				boolean isEnumeration = false;
				FacetList facetList = XWandUtils.getFacetList(item.getElementDecl());
				if (facetList != null) {
					int numFacets = facetList.size();
					for (int i = 0;  i < numFacets; i++) {
						// The scan stops at the first facet of type 11.
						if (facetList.get(i).getFacetType() == 11) {
							isEnumeration = true;
							break;
						}
					}
				}
				
				// without an enumeration facet, a value containing lower-case letters must be "Other"
				if (!isEnumeration) {
					// Without an enumeration facet, a value is accepted if it is "Other" (in any
					// case) or has no lower-case letter. For example, "10-K" and "OTHER" pass,
					// while "Annual" fails. Failing here returns at once, and the remaining
					// document information checks are not run.
					if (!"Other".equalsIgnoreCase(item.getSpecifiedValue())
							&& item.getSpecifiedValue().matches(".*[a-z].*")) {
						
						// EDGAR Filer Manual 6.5.20
						reportIssue(
							"6.5.20",
							"For each required Document Information element, "
							+ "an instance must contain a fact with that element "
							+ "and a contextRef attribute referring to its Required Context.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_20_invaliddocumenttype",
									new String[] {item.getSpecifiedValue()}
							),
							new Object[] {item},	/* characteristics */
							1
						);

						// Returning here skips the DocumentPeriodEndDate and amendment checks for
						// this instance.
						return false;
					}
				}
			}
		}
		
		/* DocumentPeriodEndDate */
		localName = "DocumentPeriodEndDate";
		// The non-short-circuit & runs every remaining check, so each missing or duplicated fact
		// gets its own report even after an earlier failure.
		result = result & checkSingleFact(instance, dei, localName);
						
		/* AmendmentFlag and AmendmentDescription */
		localName = "AmendmentFlag";
		result = result & checkSingleFact(instance, dei, localName);
			
		List amendmentFacts = getFactsByName(instance, dei, localName);
		if (amendmentFacts.size() == 1) {
			Item item = (Item)amendmentFacts.get(0);
			String value = item.getSpecifiedValue();

			// Only the exact string "true" makes AmendmentDescription required. For any other
			// value, each non-nil AmendmentDescription fact is unexpected.
			if ("true".equals(value)) {
				localName = "AmendmentDescription";
				if (amendmentFacts.size() == 1) {
					result = result & checkSingleFact(instance, dei, localName);
				}
			} else {
				amendmentFacts = getFactsByName(instance, dei, "AmendmentDescription");
				if (amendmentFacts.size() > 0) {
					int n = amendmentFacts.size();
					for (int i = 0; i < n; i++) {
						item = (Item)amendmentFacts.get(i);
						if (!item.isNil()) {
							reportIssue(
								"6.5.20",
								"For each required Document Information element, "
								+ "an instance must contain a fact with that element "
								+ "and a contextRef attribute referring to its Required Context.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_20_unnecessaryfact",
									new String[] {}
								),
								new Object[] {item},	/* characteristics */
								1
							);
							
							// At most one unnecessary-fact issue is reported, however many non-nil
							// descriptions exist.
							break;
						}
					}
				}
			}
		}
		
		return result;
	}

	
	/**
	 * Precondition: this.context is non-null, because it is dereferenced for every matched fact.
	 * Non-numeric facts whose language does not start with "en" are dropped, while facts with no
	 * language are kept.
	 */
	private List getFactsByName(Instance instance, String namespace, String name) {
		/* anonymous context checked in invoker */
		InstanceElementList elems = instance.getUserElementsByElementDecl(
									namespace, name);
		List result = new ArrayList(elems.size());
		int n = elems.size();
		
		for (int i = 0; i < n; i++) {
			Item item = (Item)elems.get(i);
			String language = null;
			if (item.getElementType() == 3
					&& (language = ((NonNumericItem)item).getLanguage()) != null
					&& !language.startsWith("en")) {
				continue;
			}

			// Duration facts must use the required context object itself (identity, not equality).
			// Other facts qualify when their period is of type 1 and their entity and scenario
			// match those of the required context.
			if ("duration".equals(item.getElementDecl().getPeriodType())) {
				if (item.getContext() == this.context) {
					result.add(item);
				}
			} else {
				Context facttx = item.getContext();
				ContextEntity entity = facttx.getEntity();
				Period period = facttx.getPeriod();
				Scenario scenario = facttx.getScenario();

				if (period != null
					&& period.getPeriodType() == 1
					&& entity != null && entity.s_equals(this.context.getEntity())
					&& (scenario == this.context.getScenario()
						|| (scenario != null && scenario.s_equals(this.context.getScenario())))) {
					result.add(item);
				}
			}
		}
		
		return result;
	}

	
	/**
	 * Reports a missing, duplicated or nil fact under 6.5.20 and returns false in each case. A nil
	 * fact is reported with the same message as a missing one. When the element is not declared in
	 * the taxonomy set, the issue carries no characteristics.
	 */
	private boolean checkSingleFact(Instance instance, String nsBase, String localName) {
		boolean rtn = true;
		
		List items = getFactsByName(instance, nsBase, localName);
		ElementDecl decl = instance.getTaxonomySet().getElementDecl(nsBase, localName); 
		Object[] characteristics = (decl != null) ? new Object[] {decl} : null;
		
		if (items.size() == 0) {
			reportIssue(
				"6.5.20",
				"For each required Document Information element, "
				+ "an instance must contain a fact with that element "
				+ "and a contextRef attribute referring to its Required Context.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_20_factmissing",
						new String[] {localName}
					),
					characteristics,
					1
			);

			rtn = false;
		} else if (items.size() > 1) {
			reportIssue(
				"6.5.20",
				"For each required Document Information element, "
				+ "an instance must contain a fact with that element "
				+ "and a contextRef attribute referring to its Required Context.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_20_multifacts",
						new String[] {localName}
					),
					characteristics,
					1
			);

			rtn = false;
		} else {
			Item item = (Item)items.get(0);
			
			if (item.isNil()) {
				reportIssue(
						"6.5.20",
						"For each required Document Information element, "
						+ "an instance must contain a fact with that element "
						+ "and a contextRef attribute referring to its Required Context.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_20_factmissing",
								new String[] {localName}
							),
							characteristics,
							1
				);

				rtn = false;
			}
		}
		
		return rtn;
	}


	private boolean checkEntityInfo(Instance instance) {

		// Without a required context, entity information is not checked, because getFactsByName
		// needs it.
		if (this.context == null) return true;

		String nsBase = this.deiNamespace;
		boolean result = true;
		
		/* 6.5.21 */
		String documentType = getDocumentType(instance, this.context);
		// Without a document type, no entity information is required and the check passes.
		if (documentType == null) {
			return true;
		}
		
		// String.matches requires the whole value to match an alternative. "10-K" therefore does
		// not match "10-K/A", and the alternative "10" matches only the exact value "10".
		if (documentType.matches(
				"10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|"
				+ "10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|"
				+ "497|485BPOS")) {
			result = result & checkEntityFact(instance, nsBase, "EntityRegistrantName");
			result = result & checkEntityFact(instance, nsBase, "EntityCentralIndexKey");
		}
		
		if  (documentType.matches("10-K|20-F|40-F")) {
			result = result & checkEntityFact(instance, nsBase, "EntityCurrentReportingStatus");
		}
		
		if (documentType.matches("10-K")) {
			result = result & checkEntityFact(instance, nsBase, "EntityVoluntaryFilers");
		}
		
		if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
			result = result & checkEntityFact(instance, nsBase, "CurrentFiscalYearEndDate");
			result = result & checkEntityFact(instance, nsBase, "DocumentFiscalYearFocus");
			result = result & checkEntityFact(instance, nsBase, "DocumentFiscalPeriodFocus");
		}
		
		if (documentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
			result = result & checkEntityFact(instance, nsBase, "EntityFilerCategory");
		}
		
		if (documentType.matches("10-K|20-F")) {
			result = result & checkEntityFact(instance, nsBase, "EntityWellKnownSeasonedIssuer");
		}

		if (documentType.matches("10-K")) {
			result = result & checkEntityFact(instance, nsBase, "EntityPublicFloat"); 
		}
		
		return result;
	}

	
	/**
	 * Same rules as checkSingleFact, but reported under 6.5.21: zero, more than one, or a nil fact
	 * fails.
	 */
	private boolean checkEntityFact(Instance instance, String nsBase, String localName) {
		List items = getFactsByName(instance, nsBase, localName);
		ElementDecl decl = instance.getTaxonomySet().getElementDecl(nsBase, localName); 
		Object[] characteristics = (decl != null) ? new Object[] {decl} : null;
		
		if (items.size() == 0) {
			reportIssue(
				"6.5.21",
				"An instance must contain one non-empty fact for each required Entity Information element, "
				+ "each with a contextRef attribute referring to a Required Context. "
				+ "The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only "
				+ "public debt.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_21_factmissing",
						new String[] {localName}
					),
				characteristics,
				1
			);
			
			return false;
		} else if (items.size() > 1) {
			reportIssue(
				"6.5.21",
				"An instance must contain one non-empty fact for each required Entity Information element, "
				+ "each with a contextRef attribute referring to a Required Context. "
				+ "The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only "
				+ "public debt.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_21_multifacts",
						new String[] {localName}
					),
					characteristics,
					1
			);
			
			return false;
		} else {
			Item item = (Item)items.get(0);
			
			if (item.isNil()) {
				reportIssue(
						"6.5.21",
						"An instance must contain one non-empty fact for each required Entity Information element, "
						+ "each with a contextRef attribute referring to a Required Context. "
						+ "The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only "
						+ "public debt.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_21_factmissing",
								new String[] {localName}
							),
							characteristics,
							1
				);
			
				return false;
			}
		}

		return true;
	}


	/**
	 * Always reports the 6.5.22 message and returns true. Nothing in the instance is inspected.
	 */
	private boolean checkOptionalDei(Instance instance) {
		reportIssue(
				// All other elements in the dei namespace are optional.
				"6.5.22",
				"All other elements in the dei namespace are optional.",
				MessageCreator.createMessage("edgarManual.err6_5_22"),
				null,
				3
		);
		
		return true;
	}

    static Class classRef;

    
    private boolean checkEntityCentralIndexKey(Instance instance) {
        boolean isValid = true;
        String s1 = deiNamespace;
        String s2 = "EntityCentralIndexKey";
        InstanceElementList list = instance.getUserElementsByElementDecl(s1, s2);
        int elementsSize = list.size();
        for (int i = 0; i < elementsSize; i++) {
            Item item = (Item) list.get(i);
            Context ctx = item.getContext();
            // With no required context set, every CIK fact is compared against the identifier of
            // its own context.
            if (ctx == context || context == null) {
                String specifiedValue = item.getSpecifiedValue();
                String identifierValue = ctx.getEntity().getIdentifier().getValue();
                // A fact without a value never equals the identifier, so it is always reported,
                // shown as "(nil)".
                if (!identifierValue.equals(specifiedValue)) {
                    if (specifiedValue == null) {
                        specifiedValue = "(nil)";
                    }
                    reportViolation("6.5.23", "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", MessageCreator.createMessage("edgarManual.err6_5_23", new String[] { specifiedValue, identifierValue }), new Item[]{ item }, 1);
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    
    private boolean checkRegistrantName(Instance instance) {
        String s1 = this.options.getOfficialRegistrantName();
        // Without an official name the rule cannot be applied, so the skip is reported and the
        // check passes.
        if (s1 == null) {
            reportViolation("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);
            return true;
        }
        String s2 = deiNamespace;
        String s3 = "EntityRegistrantName";
        boolean isValid = true;
        InstanceElementList list = instance.getUserElementsByElementDecl(s2, s3);
        int elementsSize = list.size();
        for (int j = 0; j < elementsSize; j++) {
            Item item = (Item) list.get(j);
            // Only facts with a value in the required context are compared. Both sides are
            // upper-cased, so the prefix test ignores case.
            if (item.getContext() == this.context && item.getSpecifiedValue() != null) {
                String specifiedValue = item.getSpecifiedValue();
                if (!specifiedValue.toUpperCase().startsWith(s1.toUpperCase())) {
                    reportViolation("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", MessageCreator.createMessage("edgarManual.err6_5_24", new String[] { specifiedValue, s1 }), new Item[]{ item }, 1);
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    
    private boolean checkDomainItemFacts(Instance instance) {
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
                public boolean accept(InstanceElement element) {
                    // Only element types 2 and 3 are cast to Item; everything else is rejected
                    // before the cast.
                    if (element.getElementType() != 3 && element.getElementType() != 2) {
                        return false;
                    }
                    ElementDecl decl = ((Item) element).getElementDecl();
                    return EDGARManualValidatorV14.isOfTypeFor(EDGARManualValidatorV14.this, decl, EDGARManualValidatorV14.getUsTypesNamespaceOf(EDGARManualValidatorV14.this), "domainItemType");
                }
            });
        // The check passes only when no such fact exists, and each fact found is reported
        // separately.
        boolean isValid = list.size() == 0;
        int elementsSize = list.size();
        for (int i = 0; i < elementsSize; i++) {
            Item item = (Item) list.get(i);
            reportViolation("6.5.25", "Elements with a type attribute equal to or a restriction of 'us-types:domainItemType' must not appear as facts in an instance. ", MessageCreator.createMessage("edgarManual.err6_5_25", new String[] { getQualifiedName(item.getElementDecl()), item.getContext().getId() }), new Item[]{ item }, 1);
        }
        return isValid;
    }

    
    private boolean checkCommonStockSharesRequired(Instance instance) {
        String namespace = deiNamespace;
        boolean isValid = true;
        String documentType = getDocumentType(instance, this.context);
        if (documentType == null) return true;
        // Segment inspection below goes through dimensionalInstance, so without it the check
        // passes with no report.
        if (this.dimensionalInstance == null) return true;
        // String.matches needs the whole value to match, so a type such as "10-K/A" is not
        // covered.
        if (documentType.matches("10-K|10-Q|20-F|40-F")) {
            boolean chk = checkClassOfStockFacts(instance, namespace, "EntityCommonStockSharesOutstanding");
            isValid = (isValid && chk);
        }
        return isValid;
    }

    
    /**
     * Counts the qualifying facts and checks that the ones with segments name distinct classes. A
     * fact counts when it is not nil and either has no segment, or has exactly one segment that is
     * an explicit member of StatementClassOfStockAxis. Other segment shapes are ignored. This
     * returns false only when nothing counts or a second segment-free fact appears. The other two
     * findings are reported but still return true.
     */
    private boolean checkClassOfStockFacts(Instance instance, String namespace, String localName) {
        int fdCnt = 0;
        boolean hasSegForAll = false;
        Set classOfStocks = new HashSet(5);
        InstanceElementList list = instance.getUserElementsByElementDecl(namespace, localName);
        ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        Object[] targets = null;
        // targets stays null when the taxonomy has no declaration for the element, so these
        // reports then carry no target.
        if (elemDecl != null) targets = new Object[] { elemDecl };
        int docNum = list.size();
        if (docNum == 0) {
            reportViolation("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), targets, 1);
            return false;
        }
        for (int i = 0; i < docNum; i++) {
            Item item = (Item) list.get(i);
            if (!item.isNil()) {
                Context ctxRef = item.getContext();
                if (ctxRef != null) {
                    ContextSubElementList segments = this.dimensionalInstance.getDimensionalContext(ctxRef).getSegmentElements();
                    int segCnt = segments.size();
                    if (segCnt == 0) {
                        // A second segment-free fact stops the check at once, before any later
                        // facts are counted.
                        if (hasSegForAll) {
                            reportViolation("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), targets, 1);
                            return false;
                        }
                        hasSegForAll = true;
                        fdCnt++;
                    } else {
                        if (segCnt == 1) {
                            ContextSubElement elem = segments.get(0);
                            if (elem.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                                ExplicitMemberElement cosElem = (ExplicitMemberElement) elem;
                                if ("StatementClassOfStockAxis".equals(cosElem.getDimensionItemDecl().getName())) {
                                    // The set drops repeats, so duplicate members make its size
                                    // fall below fdCnt.
                                    classOfStocks.add(cosElem.getDomainMemberDecl());
                                    fdCnt++;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (fdCnt == 0) {
            reportViolation("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), targets, 1);
            return false;
        } else {
            // A lone counted fact is acceptable only when it carries no segment.
            if (fdCnt == 1 && hasSegForAll == false) {
                reportViolation("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), targets, 1);
            } else {
                // The number of distinct members must equal the count. Facts for ClassA and ClassB
                // give fdCnt 2 and two members, which passes. Adding a segment-free fact gives
                // fdCnt 3 against two members, and two facts both on ClassA give fdCnt 2 against
                // one member, so both of those are reported.
                if (fdCnt > 1 && classOfStocks.size() != fdCnt) {
                    reportViolation("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), targets, 1);
                }
            }
        }
        return true;
    }


    private boolean checkFootnoteRolesAndArcs(Instance instance, boolean checkFootnoteRole, boolean checkLocatorRole, boolean checkArcrole, boolean additionalCheck) {
        // With every check turned off, nothing is read from the instance.
        if (checkFootnoteRole == false && checkLocatorRole == false && checkArcrole == false && additionalCheck == false) {
            return true;
        } else {
            boolean result = true;
            FootnoteLink footnoteLink = instance.getFootnoteLink();
            AnchorList anchors = footnoteLink.getAnchors();
            Set set1 = new HashSet();
            Set set2 = new HashSet();
            int listSize = anchors.size();
            for (int i = 0; i < listSize; i++) {
                // Resources are gathered from each anchor through referenceFilter. Each resulting
                // link model supplies the arc and the two locators checked below.
                LinkModelList resourceModels = footnoteLink.getResourceModels(anchors.get(i), this.referenceFilter, null, null, null, null);
                int linkModelListSize = resourceModels.size();
                for (int j = 0; j < linkModelListSize; j++) {
                    LinkInformation li = ((LinkModel) resourceModels.get(j)).getLinkInformation();
                    XLinkDecl xLinkDecl = li.getOwnerXLinkDecl();
                    Arc arc = li.getArc();
                    Locator loc1 = li.getSrcLocator();
                    Locator loc2 = li.getDestLocator();
                    StringBuffer stringbuffer = new StringBuffer();
                    stringbuffer.append(loc1.getLabel()).append(" ").append(loc2.getLabel());
                    String s2 = stringbuffer.toString();
                    if (checkFootnoteRole) {
                        String role = loc2.getRole();
                        // A missing role or any other role is reported for every link model, with
                        // no de-duplication.
                        if (role == null || (role != null && "http://www.xbrl.org/2003/role/footnote".equals(loc2.getRole()) == false)) {
                            result = false;
                            String s3;
                            if (role == null) {
                                s3 = "(not specified)";
                            } else {
                                s3 = new StringBuffer().append("'").append(role).append("'").toString();
                            }
                            String[] aobj1 = new String[] {"http://www.xbrl.org/2003/role/footnote", new StringBuffer().append("role : ").append(s3).append(", xlink:label : '").append(loc1.getLabel()).append("'").toString()};
                            reportViolation("6.5.28", "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.", MessageCreator.createMessage("edgarManual.err6_5_28", aobj1), new LinkModel[] {
                                li.getOwnerLinkModel()
                            }, 1);
                        }
                    }
                    // Any role at all on the source locator is reported.
                    if (checkLocatorRole && loc1.getRole() != null) {
                        result = false;
                        String[] aobj2 = new String[] {new StringBuffer().append("role : '").append(loc1.getRole()).append("' xlink:label : '").append(loc1.getLabel()).append("'").toString()};
                        reportViolation("6.5.29", "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ", MessageCreator.createMessage("edgarManual.err6_5_29", aobj2), new LinkModel[] {
                            li.getOwnerLinkModel()
                        }, 1);
                    }
                    if (checkArcrole) {
                        String arcrole = arc.getArcrole();
                        // The key is "fromLabel toLabel", so a wrong arcrole is reported once per
                        // label pair. An absent arcrole is not reported.
                        if (set1.contains(s2) == false && arcrole != null && arcrole.equals("http://www.xbrl.org/2003/arcrole/fact-footnote") == false) {
                            set1.add(s2);
                            result = false;
                            String[] aobj3 = new String[] { new StringBuffer().append("arcrole : '").append(arcrole).append(" xlink:from :'").append(loc1.getLabel()).append("' xlink:to : '").append(loc2.getLabel()).append("'").toString() };
                            reportViolation("6.5.30", "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1.", MessageCreator.createMessage("edgarManual.err6_5_30", aobj3), new LinkModel[] {
                                li.getOwnerLinkModel()
                            }, 1);
                        }
                    }
                }
            }
            return result;
        }
    }

    
    private boolean checkFootnoteLinkChildren(Instance instance) {
        try {
            FootnoteLinkChecker.InvalidFootnoteLinkChildElement[] arr = this.footnoteChecker.getFootnoteLinkChildElements();
            int elemNum = arr.length;
            for (int i = 0; i < elemNum; i++) {
                FootnoteLinkChecker.InvalidFootnoteLinkChildElement elem = arr[i];
                reportViolation("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", MessageCreator.createMessage("edgarManual.err6_5_27", new String[] { elem.getXLinkRole(), elem.getElementName() }), new Object[] { instance }, 1);
            }
            // This returns true only when the checker finds no offending child. A read or parse
            // failure is reported under the same rule and counts as a failure.
            if (arr.length == 0) return true;
        } catch (IOException ioException) {
            reportViolation("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", ioException.getMessage(), null, 1);
        } catch (SAXException saxException) {
            reportViolation("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", saxException.getMessage(), null, 1);
        }
        return false;
    }

    
    private boolean checkFootnoteLocHrefs(Instance instance) {
        try {
            FootnoteLinkChecker.InvalidFootnoteLocHref[] arr = this.footnoteChecker.getFootnoteLocHrefs();
            int hrefNum = arr.length;
            for (int i = 0; i < hrefNum; i++) {
                FootnoteLinkChecker.InvalidFootnoteLocHref href = arr[i];
                reportViolation("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", MessageCreator.createMessage("edgarManual.err6_5_32", new String[] { href.getXLinkRole(), href.getHref() }), new Object[] { instance }, 1);
            }
            // This returns true only when no offending href is found. A read or parse failure is
            // reported under the same rule and counts as a failure.
            if (arr.length == 0) return true;
        } catch (IOException ioException) {
            reportViolation("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", ioException.getMessage(), null, 1);
        } catch (SAXException saxException) {
            reportViolation("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", saxException.getMessage(), null, 1);
        }
        return false;
    }

    
    private boolean checkUnconnectedFootnotes(Instance instance) {
        boolean nRet = true;
        XLinkDeclList list = instance.getXLinkDecls();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl decl = (XLinkDecl) list.get(i);
            IsolatedLinkInformationList iList = decl.getIsolatedLinkInformationList();
            boolean hasError = false;
            if (iList.size() > 0) {
                List errFns = new ArrayList();
                // Any isolated entry makes the result false, even when none of them is a nonempty
                // footnote and nothing is reported.
                nRet = false;
                String errorMessage = "Unconnected footnotes : ";
                int len = iList.size();
                    for (int i2 = 0; i2 < len; i2++) {
                        Anchor anchor = iList.get(i2).getAnchor();
                        if (anchor instanceof ResourceAnchor) {
                            ResourceAnchor resAnchor = (ResourceAnchor) anchor;
                            if (resAnchor.getResource().getResourceType() == 6) {
                                Footnote fn = (Footnote) resAnchor.getResource();
                                String fnText = fn.getFootnoteElementsAsString();
                                // Empty footnotes are exempt from this rule.
                                if (fnText.length() > 0) {
                                    if (hasError) {
                                        // All unconnected footnotes of one link declaration go
                                        // into a single report. Two footnotes a and b give
                                        // "Unconnected footnotes :  footnote 'a', footnote 'b'".
                                        errorMessage = new StringBuffer().append(errorMessage).append(",").toString();
                                    }
                                    // Long texts are cut to 200 characters plus "..." to keep the
                                    // combined message short.
                                    if (fnText.length() > 200)
                                        fnText = new StringBuffer().append(fnText.substring(0, 200)).append("...").toString();
                                    errorMessage = new StringBuffer().append(errorMessage).append(" footnote '").append(fnText).append("'").toString();
                                    errFns.add(fn);
                                    hasError = true;
                                }
                            }
                         }
                    }
                    if (hasError) {
                        reportViolation("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.", MessageCreator.createMessage("edgarManual.err6_5_33", new String[] { errorMessage }), errFns.toArray(), 1);
                    }
                }
            }
        return nRet;
    }

    
    private boolean checkFootnoteEntities(Instance instance) {
        boolean nRet = true;
        // Validation is on so that the DTD is read and its entity declarations appear in the
        // doctype.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        DocumentBuilder documentBuilder = null;
        Document document = null;
        // Parse a stub document against the bundled XHTML DTD to obtain its entity declarations.
        try {
            documentBuilder = factory.newDocumentBuilder();
            // These handlers ignore every parse problem, because the stub body is not expected to
            // be valid. Only the entity declarations read from the DTD are used afterwards.
            documentBuilder.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException saxexc) throws SAXException {}
                
                public void fatalError(SAXParseException saxexc) throws SAXException {}
                
                public void warning(SAXParseException saxexc) throws SAXException {}
            });
            EntityResolver resolver = new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        // Only the file name of the system id is kept, and it is looked up under
                        // dtd/ relative to this class's package. Returning null leaves resolution
                        // to the parser's default.
                        String strDTDFile = new StringBuffer().append("dtd/").append(URIUtils.getFileName(systemId)).toString();
                        // The Class object is looked up once and then reused from classRef.
                        InputStream StrIn = (EDGARManualValidatorV14.classRef == null ? (EDGARManualValidatorV14.classRef = EDGARManualValidatorV14.classForName("com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV14")) : EDGARManualValidatorV14.classRef).getResourceAsStream(strDTDFile);
                        if (StrIn != null) 
                            return new InputSource(StrIn);
                        }
                        return null;
                    }
                };
            documentBuilder.setEntityResolver(resolver);
            StringBuffer buffer = new StringBuffer();
            buffer.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            buffer.append("<body/>");
            document = documentBuilder.parse(new InputSource(new StringReader(buffer.toString())));		
        } catch (ParserConfigurationException pce) {
        } catch (SAXException saxe) {
        } catch (IOException ioe) {}
        // When the DTD cannot be loaded or parsed, the entity check is skipped and counts as
        // passed.
        if(document == null) return true;
        
        NamedNodeMap map = document.getDoctype().getEntities();
        
        // checkedRoles holds footnotes already validated, so each one is validated once. This
        // holds whether it is reached through a link or only through the isolated list.
        XLinkDeclList linkdecllist = instance.getXLinkDecls();
        Set checkedRoles = new HashSet();
        int size = linkdecllist.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl decl = (XLinkDecl) linkdecllist.get(i);
            LinkInformationList infoList = decl.getLinkInformationList();
            int size2 = infoList.size();
            for (int i2 = 0; i2 < size2; i2++) {
                LinkInformation info = (LinkInformation) infoList.get(i2);
                LinkModel model = info.getOwnerLinkModel();
                // The owner model is cast to ResourceLinkModel without a check. Only resources of
                // type 6 go on to be cast to Footnote.
                Resource resource = ((ResourceLinkModel) model).getResource();
                if (checkedRoles.contains(resource) || resource.getResourceType() != 6) continue;
                checkedRoles.add(resource);
                nRet &= validateFootnote(instance, (Footnote) resource, map);
            }
            IsolatedLinkInformationList isoInfoList = decl.getIsolatedLinkInformationList();
            if (isoInfoList.size() > 0) {
                int size3 = isoInfoList.size();
                for (int i3 = 0; i3 < size3; i3++) {
                    Anchor anchor = isoInfoList.get(i3).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                    	ResourceAnchor resAnchor = (ResourceAnchor) anchor;
                        if (checkedRoles.contains(resAnchor.getResource()) || resAnchor.getResource().getResourceType() != 6) continue;
                        Footnote fn = (Footnote) resAnchor.getResource();
                        checkedRoles.add(fn);
                        nRet &= validateFootnote(instance, fn, map);
                    }
                }
            }
        }
        return nRet;
    }

	
	private static final HashSet prohibitedElementNames;

	private static final HashSet prohibitedAttributeNames;

	private List documents = null;


	
	/**
	 * Checks one footnote against rule 6.5.34 and reports every problem it finds instead of
	 * stopping at the first. A footnote with no content passes at once. Non-ASCII characters and
	 * prohibited tags or attributes make the result false.
	 */
	private boolean validateFootnote(Instance instance, Footnote footnote, NamedNodeMap contextRefMap) {		
		DocumentFragment footnoteElements = footnote.getFootnoteElements();
		
		// If the footnote has no content, no further validation is needed.
		if (footnoteElements == null) {
			return true;
		}

		// This flag stays true unless a check below that affects the result fails.
		boolean isValid = true;

		// The footnote text is only used to label messages, so it is cut to 200 characters plus
		// "...". A 350-character footnote therefore shows as its first 200 characters followed by
		// "...", 203 characters in all.
		String footnoteText = XMLUtils.documentFragmentToString(footnoteElements);
		if (footnoteText.length() > 200) {
			footnoteText = footnoteText.substring(0, 200) + "...";
		}
		
		String footnoteLabel = "Footnote : '" + footnoteText + "'";		
		// The non-ASCII scan below reads the full footnote string, not the shortened label text,
		// so characters past the first 200 are still found. Any offending characters are collected
		// here so they can be quoted in the message.
		StringBuffer nonAsciiChars = new StringBuffer();

		//-----------------------------------------------------------
		// Rule 6.5.34 - section 1
		// The BODY elements in the ft:content must include only ASCII characters.
		//-----------------------------------------------------------
		if (findNonAsciiChars(footnote.getFootnoteElementsAsString(), nonAsciiChars)) {
			isValid = false;
			// The whole set of non-ASCII characters found is reported in one message, after the
			// footnote label.
			reportMessage("6.5.34",
					"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_34_nonascii", new String[]{footnoteLabel + ", " + nonAsciiChars}),
					new Object[]{footnote}, 1);
		}
		
		// Only the fragment's child nodes are examined here, not a wrapping element.
		EDGARManualHTMLUtils.ProhibitedContent prohibitedContent =
			EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(footnoteElements.getChildNodes());
		// Any prohibited tag or attribute makes the footnote invalid. All of the names go into a
		// single message rather than one message per name.
		if (prohibitedContent.isEmpty() == false) {
			isValid = false;

			//Prepare a list of tags and attributes which are prohibited
			String[] tags = prohibitedContent.getTags();
			String[] attributes = prohibitedContent.getAttributes();
			
			//Concatenate their names into a string
			StringBuffer problems = new StringBuffer();
			// This builds one text that covers both lists. For example, two tags and one attribute
			// give "Tags : 'a', 'b', Attributes : 'c'".
			if (tags.length > 0) {
				problems.append("Tags : " );
				for (int i = 0; i < tags.length; i++) {
					String tag = tags[i];
					
					// A comma goes before every name except the first, so the list has no trailing
					// separator.
					if (i > 0) {
						problems.append(", ");
					}
					problems.append("'");
					problems.append(tag);
					problems.append("'");
				}
			}
			
			if (attributes.length > 0) {
				// The separator is added only when tag names came before, so a report with
				// attributes alone starts directly with "Attributes : ".
				if (problems.length() > 0) {
					problems.append(", ");
				}
				problems.append("Attributes : ");
				for (int i = 0; i < attributes.length; i++) {
					String attr = attributes[i];
					
					// The attribute names are joined by the same rule as the tag names above.
					if (i > 0) {
						problems.append(", ");
					}
					problems.append("'");
					problems.append(attr);
					problems.append("'");

				}
			}
			
			// The combined list of tags and attributes is appended after the footnote label in a
			// single message.
			reportMessage("6.5.34",
					"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr", new String[]{footnoteLabel +  ", " + problems.toString()}),
					new Object[]{footnote}, 1);
		}

		// Create a dummy node to import DocumentFragment 
		Element dummyEle = footnoteElements.getOwnerDocument().createElementNS(null, "dummy");
		// The fragment is deep-imported into its own owner document and the copy is hung under a
		// throwaway element. This gives the href and src checks one Element root to search, and
		// the footnote's own fragment is left untouched, because appending a DocumentFragment
		// moves its children into the new parent.
		dummyEle.appendChild((DocumentFragment) footnoteElements.getOwnerDocument().importNode(footnoteElements, true));

		//-----------------------------------------------------------
		// Rule 6.5.34 - section 2
		// HTML elements in the ft:content must not have an invalid href attribute.
		//-----------------------------------------------------------
		Attr[] invalidHrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummyEle);
		// A null or empty result means there are no bad href values. Otherwise each bad attribute
		// is reported on its own, with its value.
		if (invalidHrefAttrs != null && invalidHrefAttrs.length > 0) {
			for (int i = 0; i < invalidHrefAttrs.length; i++)
			{
				Attr invalidAttr = invalidHrefAttrs[i];
				reportMessage("6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr", 
								new String[]{footnoteLabel, invalidAttr.getNodeValue()}), new Object[]{footnote}, 1);
			}
		}
		
		//-----------------------------------------------------------
		// Rule 6.5.34 - section 3
		// HTML elements in the ft:content must not have an invalid src attribute.
		//-----------------------------------------------------------
		Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummyEle);
		// As with href, each bad src attribute gets its own message carrying its value.
		if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
			for (int i = 0; i < invalidSrcAttrs.length; i++)
			{
				Attr invalidAttr = invalidSrcAttrs[i];
				reportMessage("6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr", 
								new String[]{footnoteLabel, invalidAttr.getNodeValue()}), new Object[]{footnote}, 1);
			}
		}

		// This is false if either the non-ASCII check or the prohibited-content check failed
		// above.
		return isValid;
	}
	

	/**
	 * This and the following rule methods cannot be checked automatically. Each one only reports
	 * the rule text with a level 3 message, passes no target objects and always returns true. The
	 * failures elsewhere in this class are reported with level 1.
	 */
	private boolean checkFiscalYearContextRef(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.1",
				"In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
				null,
				3);
		// This is an informational rule only, so it never fails the instance.
		return true;
	}

	
	private boolean checkYearToDateContextRef(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.2",
				"In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkRegistrantDefaultEntity(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.3",
				"Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkConsolidatingInstance(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.4",
				"If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		
		return true;
	}

	
	private boolean checkEntityExplicitMembers(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.5",
				"The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicitMember with a dimension attribute equal to us-gaap:LegalEntityAxis and distinct values.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkSubsidiaryContexts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.6",
				"Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkParentCompanyContext(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.7",
				"In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkEliminationsContext(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.8",
				"In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkAllStockClassContext(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.9",
				"Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkStockClassDistinction(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.10",
				"An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkReportingAssumptions(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.11",
				"An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkLineItemPeriodFacts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.12",
				"An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkLineItemElementConsistency(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.13",
				"The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkParentheticalAmounts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.14",
				"An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkNilUsage(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.15",
				"The xsi:nil='true' attribute must be used only to convey a value that is different from both 'zero' and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkFootnoteBlocks(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.16",
				"An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkNoExtraFacts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.17",
				"An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkPageHeaderFooter(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.18",
				"Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkAccountingPolicyFacts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.19",
				"For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a 'level (ii)' fact containing the policy as a block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkFootnoteTables(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.20",
				"An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate 'level (iii)' fact block of text ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkExampleTable(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.21",
				"In the example given in Rule 6.6.16 above, the table would be tagged separately:",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkFootnoteAmounts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.22",
				"An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level (iv)\" fact.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkPeriodTypeAttribute(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.23",
				"An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkDefinitionScope(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.24",
				"If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the amounts reported for that line item in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;

	}

	
	private boolean checkDefinitionExclusion(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.25",
				"An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the amounts in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkNarrowestDefinition(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.26",
				"When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkMostSpecificType(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.27",
				"If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkMostSpecificReference(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.28",
				"When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkElementPrecedence(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.29",
				"When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkBalanceSign(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkScaleFactor(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.31",
				"The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkDecimalsAccuracy(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkCalculationInsertion(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkCurrencyUnitScale(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.34",
				"Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkUnitScaleOncePerInstance(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.35",
				"Each unit must appear with only one implicit scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	/**
	 * Rules 6.6.36 to 6.6.38 are covered by XBRL validation itself, so they only report that fact
	 * and always return true.
	 */
	private boolean checkDateStringFormat(Instance instance) {
		//This is done by XBRL Validation
		reportMessage("6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkDurationStringFormat(Instance instance) {
		//This is done by XBRL Validation
		reportMessage("6.6.37",
				"If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkPeriodStringFormat(Instance instance) {
		//This is done by XBRL Validation
		reportMessage("6.6.38",
				"If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkFootnoteSuperscriptText(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page or at the bottom of a table preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	private boolean checkDistinctFootnotes(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page or at the bottom of a table preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}

	
	/**
	 * Every schema is checked, with no early exit, and each schema that has an xsd:include gets
	 * its own message naming its target namespace. schemas and footnoteChecker must both be set
	 * before this runs, since the method dereferences them without a null check.
	 */
	private boolean checkSchemaIncludes(Instance instance) {
		//----------------------------------------------------------------
		// Rule 6.7.1: The xsd:schema must not have an xsd:include element.
		//----------------------------------------------------------------
		boolean isValid = true;
		
		// The size is read once. The list is not changed inside the loop.
		int size = schemas.size();
		for (int i = 0; i < size; i++) {
			// The schemas list is expected to hold only XMLSchema objects, since each entry is
			// cast without a check.
			XMLSchema schema = (XMLSchema)schemas.get(i);
			if (footnoteChecker.hasSchemaInclude(schema)) {
				isValid = false;
				
				reportMessage("6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1", new String[]{schema.getTargetNamespace()}),
						new XMLSchema[]{schema},
						1);
			}
		}
		
		// This is true only when none of the schemas contains an xsd:include.
		return isValid;
	}

    private List documentList = null;

    private Set collectedSet;


    private boolean validateImportSchemaLocations(final Instance instance) {
        // The field is copied into a local so that the null check and every later use see the same
        // checker.
        SchemaLocationChecker activeRuleSet = this.activeRuleSet;
        if (activeRuleSet == null) {
            return true;
        }
        boolean result = true;
        int size1 = schemas.size();
        for (int i1 = 0; i1 < size1; ++i1) {
            XMLSchema schema = (XMLSchema) schemas.get(i1);
            XBRLDocumentList baseSchemas = schema.getBaseSchemas();
            int size2 = baseSchemas.size();
            for (int i2 = 0; i2 < size2; ++i2) {
                XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i2);
                if (erxl != null) {
                    boolean isViolated = false;
                    ERXLItem erxlItem = erxl.getItemBySystemId(baseSchema.getSystemId());
                    if (erxlItem != null) {
                        // A base schema found in the ERXL by system id must declare that entry's
                        // namespace. A null target namespace always counts as a violation.
                        if (baseSchema.getTargetNamespace() == null
                                || !baseSchema.getTargetNamespace().equals(erxlItem.getNamespace())) {
                            isViolated = true;
                        }
                    } else if (baseSchema.getTargetNamespace() != null) {
                        erxlItem = erxl.getItemByTargetNamespace(baseSchema.getTargetNamespace());
                        // Reached only when the system id matched no ERXL entry. A schema that
                        // shares a listed namespace must then load from exactly that entry's href.
                        if (erxlItem != null && (baseSchema.getSystemId() == null
                                || !baseSchema.getSystemId().equals(erxlItem.getHref()))) {
                            isViolated = true;
                        }
                    }
                    // Schemas listed in the ERXL are checked against it only
                    if (erxlItem != null) {
                        if (isViolated) {
                            reportFinding("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.", MessageCreator.createMessage("edgarManual.err6_7_2",
                                    new String[]{
                                        baseSchema.getTargetNamespace(),
                                        URIUtils.getUnescapedSystemId(baseSchema.getSystemId())
                                    }), new Object[]{
                                        baseSchema
                                    }, 1);
                        }
                        continue;
                    }
                }
                // Reached when there is no ERXL, or when the base schema matched no ERXL entry by
                // system id or by namespace.
                if (activeRuleSet.isStandardNamespace(baseSchema.getTargetNamespace())
                        && !activeRuleSet.isAssignedLocation(baseSchema.getTargetNamespace(), baseSchema.getSystemId())) {
                    result = false;
                    reportFinding("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.", MessageCreator.createMessage("edgarManual.err6_7_2",
                            new String[]{
                                baseSchema.getTargetNamespace(),
                                URIUtils.getUnescapedSystemId(baseSchema.getSystemId())
                            }), new Object[]{
                                baseSchema
                            }, 1);
                }
            }
        }
        return result;
    }


    private boolean validateTargetNamespaces(final Instance instance) {
        SchemaLocationChecker activeRuleSet = this.activeRuleSet;
        if (activeRuleSet == null) {
            return true;
        }
        boolean result = true;
        int size1 = schemas.size();
        for (int i1 = 0; i1 < size1; ++i1) {
            XMLSchema schema = (XMLSchema) schemas.get(i1);
            // This checks each schema's own target namespace, not its imports. Any schema whose
            // namespace is a standard one is reported, and the method then returns false.
            if (activeRuleSet.isStandardNamespace(schema.getTargetNamespace())) {
                result = false;
                reportFinding("6.7.3", "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.", MessageCreator.createMessage("edgarManual.err6_7_3",
                        new String[]{
                            URIUtils.getUnescapedSystemId(schema.getSystemId()),
                            schema.getTargetNamespace()
                        }), new Object[]{
                            schema
                        }, 1);
            }
        }
        return result;
    }


    private boolean checkReservedRule(final Instance instance) {
        return false;
    }


    private boolean checkDeprecatedRule(final Instance instance) {
        return false;
    }


    private static String[] splitPath(final String uri) {
        StringTokenizer tokenizer = new StringTokenizer(uri, "/");
        String[] tokens = new String[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            tokens[i++] = tokenizer.nextToken();
        }
        return tokens;
    }


    private boolean checkDuplicateRoleTypes(final Instance instance, final boolean roleType, final boolean arcroleType) {
        // With both flags off, nothing is scanned and the DTS passes.
        if (!roleType
                && !arcroleType) {
            return true;
        }

        boolean result = true;
        // Roles and arcroles are tracked in separate sets, so one URI used as both a roleURI and
        // an arcroleURI is not a duplicate.
        HashSet roleURISet = new HashSet();
        HashSet arcroleURISet = new HashSet();
        ArrayList duplicateRoleURIs = new ArrayList();
        ArrayList duplicateArcroleURIs = new ArrayList();

        // This scans the instance's whole taxonomy set rather than the schemas field.
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            if (roleType) {
                RoleTypeList rtypes = schema.getRoleTypes();
                int rsize = rtypes.size();
                for (int j = 0; j < rsize; j++) {
                    String theroleURI = rtypes.get(j).getRoleURI();
                    // The first occurrence goes into the seen set. Each later occurrence marks the
                    // DTS as failing, but the URI is recorded only once, so a URI declared three
                    // times appears once in the report.
                    if (roleURISet.contains(theroleURI)) {
                        if (!duplicateRoleURIs.contains(theroleURI)) {
                            duplicateRoleURIs.add(theroleURI);
                        }
                        result = false;
                    } else {
                        roleURISet.add(theroleURI);
                    }
                }
            }
            if (arcroleType) {
                ArcroleTypeList atypes = schema.getArcroleTypes();
                int asize = atypes.size();
                for (int j = 0; j < asize; j++) {
                    String theArcroleURI = atypes.get(j).getArcroleURI();
                    if (arcroleURISet.contains(theArcroleURI)) {
                        if (!duplicateArcroleURIs.contains(theArcroleURI)) {
                            duplicateArcroleURIs.add(theArcroleURI);
                        }
                        result = false;
                    } else {
                        arcroleURISet.add(theArcroleURI);
                    }
                }
            }
        }

        int dupRole = duplicateRoleURIs.size();
        String duplicateRoleMessage = "Duplicated roles : ";
        if (dupRole > 0) {
            for (int i = 0; i < dupRole; ++i) {
                // Each URI is added with a leading space and quotes. For duplicates a and b this
                // gives "Duplicated roles :  'a' 'b'", with two spaces after the colon.
                duplicateRoleMessage = duplicateRoleMessage + " "
                        + "'" + duplicateRoleURIs.get(i) + "'";
            }
            String rid = "6.7.10";
            String description = "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.";
            String errMsg = MessageCreator.createMessage("edgarManual.err6_7_10_roleType",
                    new String[]{
                        duplicateRoleMessage
                    });
            // The error targets are the duplicated URI strings, not the schemas that declare them.
            Object[] errTargets = duplicateRoleURIs.toArray();
            // All role duplicates go into one finding, reported before the arcrole finding.
            reportFinding(rid,
                    description,
                    errMsg,
                    errTargets,
                    1);
        }
        int dupArcrole = duplicateArcroleURIs.size();
        String duplicateArcroleMessage = "Duplicated arcroles : ";
        if (dupArcrole > 0) {
            for (int i = 0; i < dupArcrole; ++i) {
                duplicateArcroleMessage = duplicateArcroleMessage + " "
                        + "'" + duplicateArcroleURIs.get(i) + "'";
            }
            String rid = "6.7.14";
            String description = "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.";
            String errMsg = MessageCreator.createMessage("edgarManual.err6_7_14",
                    new String[]{
                        duplicateArcroleMessage
                    });
            Object[] errTargets = duplicateArcroleURIs.toArray();
            reportFinding(rid,
                    description,
                    errMsg,
                    errTargets,
                    1);
        }
        return result;
    }

	//-----------------------------------------------------------------------------
	/**
	 * Runs the schema-level checks over all schemas (target namespace, role and arcrole
	 * types, element declarations). Returns false if any check reported an error.
	 */
	private boolean validateSchemas(Instance instance,
			boolean checkTargetNamespace,
			boolean checkNamespacePrefix,
			boolean checkNoEmbeddedLinkbases,
			boolean checkRoleUriScheme,
			boolean checkUsedOnPairs,
			boolean checkRoleDefinitions,
			boolean checkArcroleUriScheme,
			boolean checkArcroleDefinitions,
			boolean checkCompanyExtensionDuplicates,
			boolean checkElementIds,
			boolean checkNillable,
			boolean checkTupleSubstitution,
			boolean checkTypedDomainRef,
			boolean checkAbstractPeriodType,
			boolean checkAbstractType,
			boolean checkAxisNames,
			boolean checkTableNames,
			boolean checkItemSubstitutionGroup,
			boolean checkLineItemsAbstract,
			boolean checkDomainNames,
			boolean checkDomainPeriodType,
			boolean checkElementNameLC3,
			boolean checkMonetaryBalance,
			boolean checkMonetarySignDefinition)
	{
  		// This notice is emitted once per call, with no schema attached and before any schema is
  		// visited. The per-element name test runs later inside the element loop.
  		if (checkElementNameLC3) {
			report("6.8.5",
					"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
					MessageCreator.createMessage("edgarManual.msg6_8_5"),
					null, 3);
		}

        /* 6.8.11 warning */
        if (checkMonetaryBalance) {
            // Null and empty are treated alike. A level-3 notice is emitted and the per-element
            // balance check is switched off for the rest of this call.
            if (balanceCheckElements == null || balanceCheckElements.isEmpty()) {
                report("6.8.11",
                        "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                        MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),
                        null, 3);
            }
            // This reassigns the parameter, so the element loop below sees the reduced flag.
            checkMonetaryBalance = balanceCheckElements != null && !balanceCheckElements.isEmpty();
        }
        /* ---------- */

		boolean f_result = true;

		// This list is filled only when the duplicate check is on. The 6.7.16 block dereferences
		// it under the same flag, so the two guards must stay in step.
		List vUnsupportedNamespaceSchemas = null;
		if(checkCompanyExtensionDuplicates) {
			vUnsupportedNamespaceSchemas = getUnsupportedNamespaceSchemas(instance);
		}

        // schemas must be set before this runs, because it is dereferenced with no null check.
        int nSchemaCnt = schemas.size();
		for (int i = 0; i < nSchemaCnt; i++) {
			XMLSchema schema = (XMLSchema)schemas.get(i);

			String f_targetNamespace = schema.getTargetNamespace();
			// A missing target namespace is treated as empty, so splitPath and the regex below
			// never see null and the namespace fails 6.7.4.
			if (f_targetNamespace == null) {
				f_targetNamespace = "";
			}

			// Scheme and authority are taken here, before nameParts is reused for role and arcrole
			// URIs further down. With fewer than two parts, they stay empty and every role URI is
			// compared against those empty strings.
			String[] nameParts = splitPath(f_targetNamespace);
			String scheme = "";
			String authority = "";
			switch (nameParts.length) {
			case 0:
				break;
			case 1:
				scheme = nameParts[0];
				break;
			default:
				scheme = nameParts[0];
				authority = nameParts[1];
				break;
			}

			/* 6.7.4 */
			if (checkTargetNamespace) {
				String requiredAuthority = null;
				String requiredVersionDate = null;
				if (requiredAuthority == null || requiredVersionDate == null) {
					if (URIUtils.isValidURI(f_targetNamespace) && f_targetNamespace.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}")) {
						String versionDate = f_targetNamespace.substring(f_targetNamespace.lastIndexOf('/') + 1).replaceAll("-", "");
						DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
						// Without strict parsing, a day or month out of range would roll over into
						// a valid date and pass. A month of 13 matches the regex but fails here.
						dateFormat.setLenient(false);
						try {
							dateFormat.parse(versionDate);
						} catch(ParseException e) {
							f_result= false;
							report("6.7.4",
									"The targetNamespace attribute must match http://{authority}/{versionDate}",
							  		MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
		  							f_targetNamespace,
	  							}),
								new XMLSchema[] {schema} , 1);
						}
					} else {
						// A regex or URI failure and a parse failure produce the same message key.
						f_result = false;
						report("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}",
						  		MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
	  							f_targetNamespace,
  							}),
							new XMLSchema[] {schema} , 1);
					}
				} else {
					String namespaceURI = "http://" + requiredAuthority + "/" + requiredVersionDate;
					if (!f_targetNamespace.equals(namespaceURI)) {
						f_result = false;
						report("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}",
						  		MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {
	  							f_targetNamespace,
	  							namespaceURI
  							}),
							new XMLSchema[] {schema} , 1);
					}
				}
			}

			/* 6.7.7 */
			if (checkNamespacePrefix) {
				if (schema.getTargetNamespace() != null) {
					String recommendedPrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
					// If no prefix is bound to the target namespace, nothing is reported.
					if (recommendedPrefix != null) {
						if (recommendedPrefix.indexOf('_') >= 0) {
							f_result = false;
							report("6.7.7",
									"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							  		MessageCreator.createMessage("edgarManual.err6_7_7", new String[] {
									recommendedPrefix,
									schema.getTargetNamespace()
								}),
								new XMLSchema[] {schema} , 1);
						}
					}
				}
			}

			/* 6.7.8 */
			if (checkNoEmbeddedLinkbases) {
				// Any xlink declaration inside the schema counts as an embedded linkbase.
				if (schema.getXLinkDecls().size() > 0) {
					f_result = false;
					report("6.7.8",
							"Element xsd:schema must not contain any occurrences of 'embedded' linkbases.",
					  		MessageCreator.createMessage("edgarManual.err6_7_8", new String[] {
							URIUtils.getUnescapedSystemId(schema.getSystemId())
						}),
						new XMLSchema[] {schema} , 1);
				}
			}

			/* 6.7.9, 6.7.11, 6.7.12 */
			RoleTypeList roleTypes = schema.getRoleTypes();
			int nRoleCnt = roleTypes.size();
			for (int j = 0; j < nRoleCnt; j++) {
				RoleType roleType = (RoleType)roleTypes.get(j);

				/* 6.7.9 */
				if (checkRoleUriScheme) {
					String roleURI = roleType.getRoleURI();
					// This overwrites nameParts. Scheme and authority were already captured, so
					// this is harmless only while they are read before this point.
					nameParts = splitPath(roleURI);

					boolean uriMatching = true;
					// The first two parts must equal the target namespace's scheme and authority
					// exactly, with case significant. A URI with fewer than two parts always
					// fails.
					if (nameParts.length < 2) {
						uriMatching = false;
					} else if (!nameParts[0].equals(scheme) || !nameParts[1].equals(authority)) {
						uriMatching = false;
					}

					if (!uriMatching) {
						f_result = false;
						report("6.7.9",
							"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
							MessageCreator.createMessage("edgarManual.err6_7_9", new String[] {
									scheme,
									authority,
									roleType.getRoleURI(),
							}),
							new RoleType[] { roleType } , 1);
					}

					// The URI must end in /role/ followed by one non-empty segment with no
					// trailing slash. Otherwise a level-2 report is issued with an empty detail.
					// When the segment is found, the text left in the buffer after
					// checkNameAttributeChars becomes the detail of the message.
					Pattern pattern = Pattern.compile(".*/role/([^/]+)$");
					Matcher matcher = pattern.matcher(roleURI);
					if (matcher.matches()) {
						String roleId = matcher.group(1);
						StringBuffer message = new StringBuffer(" ");
						if (!checkNameAttributeChars(roleId, message)) {
							f_result = false;
							report("6.7.9",
		    						"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
									MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {
									roleType.getRoleURI(),
									message.toString(),
									}),
		    						new RoleType[] { roleType } , 2);
						}
					} else {
						f_result = false;
						report("6.7.9",
	    						"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {
								roleType.getRoleURI(),
								""
								}),
	    						new RoleType[] { roleType } , 2);
					}
				}

				/* 6.7.11 */
				if (checkUsedOnPairs) {
					// Only usedOn entries in the XBRL linkbase namespace count, and other entries
					// are ignored. Declaring none of the three links, or all three, passes.
					// Declaring one or two fails, so presentationLink alone is reported.
					boolean foundCal = false;
					boolean foundDef = false;
					boolean foundPre = false;
					UsedOnList usedOns = roleType.getUsedOns();
					int nUsedOnCnt = usedOns.size();
					for (int u = 0; u < nUsedOnCnt; u++) {
						UsedOn usedOn = (UsedOn)usedOns.get(u);
						if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())) {
							String localName = usedOn.getLocalName();
							if ("calculationLink".equals(localName)) {
								foundCal = true;
							} else if ("definitionLink".equals(localName)) {
								foundDef = true;
							} else if ("presentationLink".equals(localName)) {
								foundPre = true;
							}
						}
					}
					if ((!foundCal && !foundDef && !foundPre) || (foundCal && foundDef && foundPre)) {
						// ok
					} else {
						f_result= false;
						report("6.7.11",
							"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
							MessageCreator.createMessage("edgarManual.err6_7_11", new String[] {
									roleType.getRoleURI(),
							}),
							new RoleType[] { roleType } , 1);
					}
				}

				/* 6.7.12 */
				if (checkRoleDefinitions &&
					!allowedTypes.contains(roleType.getRoleURI()) &&
					!exemptRoleUris.contains(roleType.getRoleURI())) {
					// Role URIs listed in allowedTypes or exemptRoleUris skip the whole 6.7.12
					// check.
					Definition definition = roleType.getDefinition();
					// A null definition, a null value, or whitespace-only content is all reported
					// as missing, in the final else.
					if (definition != null && definition.getValue() != null && definition.getValue().trim().length() != 0) {
						// A value with a line break or with leading or trailing whitespace gets
						// only the whitespace report, because that test comes first. A value that
						// passes both tests still gets a level-3 report asking for a manual look,
						// and it does not clear the result.
						String value = definition.getValue();
						if (value.matches(".*(\r|\n).*") ||
							value.length() != value.trim().length()) {
							f_result = false;
							report("6.7.12",
								"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
						  		MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {
								roleType.getRoleURI(),
								value
							}),
							new RoleType[] { roleType } , 1);
						} else if (!value.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
							f_result = false;
							report("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
							  		MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[] {
									roleType.getRoleURI(),
									value
									}),
								new RoleType[] { roleType } , 1);
						} else {
							// 要目検のワーニングをだす
							report("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
							  		MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] {
									roleType.getRoleURI(),
									}),
								new RoleType[] { roleType } , 3);
						}
					} else {
						f_result = false;
						report("6.7.12",
							"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
					  		MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] {
							roleType.getRoleURI()
						}),
						new RoleType[] { roleType } , 1);
					}
				}
			}

			/* 6.7.13, 6.7.15 */
			ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
			int nArcroleCnt = arcroleTypes.size();
			for (int j = 0; j < nArcroleCnt; j++) {
				ArcroleType arcroleType = (ArcroleType)arcroleTypes.get(j);

				/* 6.7.13 */
				if (checkArcroleUriScheme) {
					String arcroleURI = arcroleType.getArcroleURI();
					// This follows the same scheme and authority rule as roles, compared against
					// the target namespace.
					nameParts = splitPath(arcroleURI);

					boolean uriMatching = true;
					if (nameParts.length < 2) {
						uriMatching = false;
					} else if (!nameParts[0].equals(scheme) || !nameParts[1].equals(authority)) {
						uriMatching = false;
					}

					if (!uriMatching) {
						f_result = false;
						report("6.7.13",
    							"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13", new String[] {
								scheme,
								authority,
								arcroleType.getArcroleURI()
								}),
    							new ArcroleType[] { arcroleType } , 1);
					}

					// The URI must end in /arcrole/ followed by one segment. Failures are reported
					// at level 2, the same as for roles.
					Pattern pattern = Pattern.compile(".*/arcrole/([^/]+)$");
					Matcher matcher = pattern.matcher(arcroleURI);
					if (matcher.matches()) {
						String arcId = matcher.group(1);
						StringBuffer message = new StringBuffer(" ");
						if (!checkNameAttributeChars(arcId, message)) {
							f_result = false;
							report("6.7.13",
		    						"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
									MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {
									arcroleType.getArcroleURI(),
									message.toString(),
									}),
		    						new ArcroleType[] { arcroleType } , 2);
						}
					} else {
						f_result = false;
						report("6.7.13",
	    						"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {
								arcroleType.getArcroleURI(),
								""
								}),
	    						new ArcroleType[] { arcroleType } , 2);
					}
				}
				/* 6.7.15 */
				if (checkArcroleDefinitions) {
					Definition definition = arcroleType.getDefinition();
					// Only presence and non-blank content are checked. Arcrole definitions have no
					// format rule, unlike roles.
					if (definition == null || definition.getValue() == null || definition.getValue().trim().length() == 0) {
						f_result = false;
						report("6.7.15",
							"A link:arcroleType element must have a nonempty link:definition.",
							MessageCreator.createMessage("edgarManual.err6_7_15", new String[] {
									arcroleType.getArcroleURI()
							}),
							new ArcroleType[] { arcroleType } , 1);
					}
				}
			}

			/* 6.7.16~, 6.8.x */
			ElementDeclList elementDecls = schema.getElementDecls();
			int nElementDeclCnt = elementDecls.size();
			for (int j = 0; j < nElementDeclCnt; j++) {
				ElementDecl elementDecl = (ElementDecl)elementDecls.get(j);

				// 6.8.5
				if (checkElementNameLC3) {
					// The per-element helpers do their own reporting. Only their boolean result is
					// folded in here.
					if (!checkElementNameLC3(elementDecl)) {
						f_result = false;
					}
				}
				// 6.8.11
                if (checkMonetaryBalance) {
                    if (!checkMonetaryBalanceAttribute(elementDecl)) {
                        f_result = false;
                    }
                }
		        if (checkMonetarySignDefinition) {
                    if (!checkMonetaryItemSignDefinition(elementDecl)) {
                        f_result = false;
                    }
		        }
                /* ---------- */

				String elementName = elementDecl.getName();
				String elementId = elementDecl.getId();
				String elementQName = getQualifiedName(elementDecl);

				/* 6.7.16 */
				if (checkCompanyExtensionDuplicates && elementName != null) {
					boolean duplicateFound = false;

					StringBuffer buf = new StringBuffer("Element name [");
					buf.append(elementName);
					buf.append("] in company extension {");
					buf.append(schema.getTargetNamespace());
					buf.append("} is also defined in ");
					int nSchemasCnt = vUnsupportedNamespaceSchemas.size();
					for (int k = 0; k < nSchemasCnt; k++) {
						XMLSchema s = (XMLSchema)vUnsupportedNamespaceSchemas.get(k);
						if (s.getElementDeclByName(elementName) != null) {
							duplicateFound = true;
							buf.append(" {");
							buf.append(s.getTargetNamespace());
							buf.append("}");
						}
					}

					if (duplicateFound) {
						f_result = false;
		  					report("6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
						  		MessageCreator.createMessage("edgarManual.err6_7_16", new String[] {
		  							elementName
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.17 */
				if (checkElementIds) {
					// The expected id is prefix, underscore, name. For prefix "abc" and name
					// "Revenue" that is "abc_Revenue". The comparison is exact and case-sensitive,
					// and a missing id attribute always fails.
					String id = (StringUtils.getNonNullString(elementDecl.getPrefix())) + "_" + (StringUtils.getNonNullString(elementDecl.getName()));
					if (!id.equals(elementId)) {
						f_result = false;
						report("6.7.17",
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.",
						  		MessageCreator.createMessage("edgarManual.err6_7_17", new String[] {
		  							id,
									StringUtils.getNonNullString(elementId),
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.18 */
				if (checkNillable) {
					boolean nillable = elementDecl.isNillable();
					if (!nillable) {
						f_result = false;
						report("6.7.18",
								"The nillable attribute value of an xsd:element must equal 'true'.",
						  		MessageCreator.createMessage("edgarManual.err6_7_18", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.19 */
				if (checkTupleSubstitution) {
					boolean isTupleDecl = elementDecl.isTupleDecl();
					if (isTupleDecl) {
						f_result = false;
						report("6.7.19",
								"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
						  		MessageCreator.createMessage("edgarManual.err6_7_19", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.20 */
				if (checkTypedDomainRef) {
					// A negative index means the attribute is absent, which is the passing case.
					int index = elementDecl.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef");
					if (index >= 0) {
						f_result = false;
						report("6.7.20",
								"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
						  		MessageCreator.createMessage("edgarManual.err6_7_20", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				if (elementDecl.isAbstract()) {
					/* 6.7.21 */
					if (checkAbstractPeriodType) {
						// A missing periodType passes this check. Only a present value other than
						// "duration" fails.
						String periodType = elementDecl.getPeriodType();
						if (periodType != null && !"duration".equals(periodType)) {
							f_result = false;
							report("6.7.21",
									"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
							  		MessageCreator.createMessage("edgarManual.err6_7_21", new String[] {
										elementQName,
		  							}),
								new ElementDecl[] { elementDecl } , 1);
						}
					}

					/* 6.7.22 */
					if (checkAbstractType) {
						// Both the local name and the XBRL instance namespace must match. A
						// stringItemType from another namespace fails.
						if (!"stringItemType".equals(elementDecl.getTypeLocalName()) ||
							!"http://www.xbrl.org/2003/instance".equals(elementDecl.getTypeNamespaceURI())) {
							f_result = false;
							report("6.7.22",
									"If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
							  		MessageCreator.createMessage("edgarManual.err6_7_22", new String[] {
										elementQName,
		  							}),
								new ElementDecl[] { elementDecl } , 1);
						}
					}
				}

				/* 6.7.23 */
				if (checkAxisNames && elementName != null) {
					boolean nameEndsWithAxis = elementName.endsWith("Axis");

					boolean isDimensionItem =
						"dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) &&
						"http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

					// This is the "if and only if" rule, written as exclusive-or. "FooAxis"
					// outside dimensionItem fails, and a dimensionItem named "Foo" fails as well.
					if (nameEndsWithAxis && !isDimensionItem
							|| !nameEndsWithAxis && isDimensionItem) {
						f_result = false;
						report("6.7.23",
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
						  		MessageCreator.createMessage("edgarManual.err6_7_23", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.24 */
				if (checkTableNames && elementName != null) {
					boolean nameEndsWithTable = elementName.endsWith("Table");

					boolean isHypercubeItem =
						"hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) &&
						"http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

					// This is the same two-way rule as the Axis check, for Table and
					// hypercubeItem.
					if (nameEndsWithTable && !isHypercubeItem
							|| !nameEndsWithTable && isHypercubeItem) {
						f_result = false;
						report("6.7.24",
								"The xsd:element name attribute ends with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
						  		MessageCreator.createMessage("edgarManual.err6_7_24", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.25 */
				if (checkItemSubstitutionGroup && elementDecl.isItemDecl()) {

					boolean isHypercubeItem =
							"hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

					boolean isDimensionItem =
							"dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

					boolean isItem =
							"item".equals(elementDecl.getSubstitutionGroupLocalName()) &&
							"http://www.xbrl.org/2003/instance".equals(elementDecl.getSubstitutionGroupNamespaceURI());

					if (!isHypercubeItem && !isDimensionItem && !isItem) {
						f_result = false;
						report("6.7.25",
								"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
						  		MessageCreator.createMessage("edgarManual.err6_7_25", new String[] {
										elementQName,
		  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.26 */
				if (checkLineItemsAbstract && elementName != null) {
					if (elementName.endsWith("LineItems") && !elementDecl.isAbstract()) {
						f_result = false;
						report("6.7.26",
								"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
						  		MessageCreator.createMessage("edgarManual.err6_7_26", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.27 */
				if (checkDomainNames && elementName != null) {
					// This is the first half of 6.7.27. A Domain or Member suffix requires type
					// domainItemType in a us-types namespace, and it uses its own message key.
					if ((elementName.endsWith("Domain") || elementName.endsWith("Member")) &&
						(!"domainItemType".equals(elementDecl.getTypeLocalName()) ||
						!isUsTypesNamespace(elementDecl.getTypeNamespaceURI()))) {
						f_result = false;
						report("6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
						  		MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[] {
										elementQName,
		  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}
				// This is the other half of 6.7.27, plus 6.7.28. It applies only to elements whose
				// type is domainItemType in a us-types namespace.
				if ("domainItemType".equals(elementDecl.getTypeLocalName()) &&
					isUsTypesNamespace(elementDecl.getTypeNamespaceURI())) {

					/* 6.7.27 */
					if (checkDomainNames && elementName != null) {
						if (!elementName.endsWith("Domain") &&
							!elementName.endsWith("Member")) {
							f_result = false;
							report("6.7.27",
									"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
							  		MessageCreator.createMessage("edgarManual.err6_7_27", new String[] {
											elementQName,
			  							}),
								new ElementDecl[] { elementDecl } , 1);
						}
					}

					/* 6.7.28 */
					if (checkDomainPeriodType && elementName != null) {
						// Unlike 6.7.21, a missing periodType fails here.
						if (!"duration".equals(elementDecl.getPeriodType())) {
							f_result = false;
							report("6.7.28",
									"If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.",
							  		MessageCreator.createMessage("edgarManual.err6_7_28", new String[] {
										elementQName,
		  							}),
								new ElementDecl[] { elementDecl } , 1);
						}
					}
				}
			}
		}

		// This is false if any level-1 or level-2 report was raised, or if a per-element helper
		// returned false. Level-3 notices alone leave it true.
		return f_result;
	}


  // ******************** manual checks ********************

  // 6.8

  private boolean checkSchemaVersionDate(Instance instance)
  {
    // Rules like this one cannot be tested from the DTS here. The method only announces the rule
    // with an informational message and always returns true.
    boolean pass = true;
    report("6.8.1", "A schema that changes any xsd:element or type declarations or changes "
    + "any relationships in its DTS from an earlier version of itself in such a way as to "
    + "invalidate earlier instances must use only the {versionDate} portion of its "
    + "targetNamespace attribute to identify the new version.", MessageCreator.createMessage("edgarManual.msg6_8_1"), null, 3);
    return pass;
  }


  private boolean checkRequiredLinkbaseRefs(Instance instance)
  {
    boolean pass = true;
    report("6.8.2", "A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }


  private boolean checkArcroleTypeDuplicates(Instance instance)
  {
    boolean pass = true;
    report("6.8.3", "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }


  private boolean checkStandardLabelPreference(Instance instance)
  {
    boolean pass = true;
    report("6.8.4", "Wherever possible, registrants should assign a standard and other labels "
     + "for an element defined in a standard taxonomy schema in preference to declaring a "
     + "new element in a company schema. "
     , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }


  /**
   * An empty or null name fails without any report being made.
   */
  private boolean checkElementNameLC3(ElementDecl elementDecl)
  {
    boolean pass = true;
    // Starts with a space so that the appended numbered reasons read as separate sentences in the
    // message.
    StringBuffer errorMessage = new StringBuffer(" ");

    String name = elementDecl.getName();

    if(name == null || name.length() == 0)
    {
      return false;
    }

    pass = checkNameAttributeChars(name, errorMessage);
    if(!pass)
    {
      report("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.", MessageCreator.createMessage("edgarManual.err6_8_5", new String[]{getQualifiedName(elementDecl), errorMessage.toString()}), new ElementDecl[]{elementDecl}, 1);
    }

    return pass;
  }


  /**
   * Appends every reason that applies rather than stopping at the first, so one name can report
   * several rules. Null or empty input returns false with nothing appended.
   */
  private boolean checkNameAttributeChars(String name, StringBuffer errorMessage)
  {
    boolean pass = true;

    if(name == null || name.length() == 0)
    {
      return false;
    }
    // first character
    char firstChar = name.charAt(0);
    // Underscore is not lowercase, so these two tests never both fire for the same character.
    if(firstChar == '_')
    {
      pass = false;
      errorMessage.append(" 3. The first character of a name attribute must not be underscore."); // don't localize
    }
    if(Character.isLowerCase(firstChar))
    {
      pass = false;
      errorMessage.append(" 4. The first character of the a name attribute must be capitalized."); // don't localize
    }
    // other characters
    int length = name.length();
    for(int i = 0; i < length; i++)
    {
      char c = name.charAt(i);
      // The message for rule 5 is appended once for each offending character, so a name with three
      // such characters repeats it three times.
      if(  c == '(' || c == ')'
        || c == '*' || c == '+'
        || c == '[' || c == ']'
        || c == '?' || c == '\\'
        || c == '/' || c == '^'
        || c == '{' || c == '}'
        || c == '|' || c == '@'
        || c == '#' || c == '%'
        || c == '^' || c == '='
        || c == '~' || c == '`'
        || c == '\u201c' || c == '\u2018' // don't localize
        || c == ';' || c == ':'
        || c == ',' || c == '<'
        || c == '>' || c == '&'
        || c == '$' || c == '\u20a4'
        || c == '\u20ac'
        )
      {
        pass = false;
        errorMessage.append(" 5. The following characters are not allowed in a name attribute:"); // don't localize
      }
    }

    // A name of exactly 200 characters is allowed; 201 fails.
    if(name.length() > 200)
    {
        pass = false;
        errorMessage.append(" 6. The name attribute may not exceed 200 characters."); // don't localize
    }

    return pass;
  }


  private boolean checkNoCompanySpecificNames(Instance instance)
  {
    boolean pass = true;
    report("6.8.6", "Do not include company-specific or period-specific information in an xsd:element name attribute.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }


  private boolean checkNameMatchesLabel(Instance instance)
  {
    boolean pass = true;
    report("6.8.7", "An xsd:element name attribute should be consistent with its standard label "
    + "and follow a similar style to the convention used in standard taxonomies.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }


  private boolean checkAbstractElementDeclared(Instance instance)
  {
    boolean pass = true;
    report("6.8.8", "Declare an xsd:element with an abstract attribute equal to 'true' if an "
    + "appropriate abstract element does not exist, and use the presentation linkbase to "
    + "have facts rendered sequentially.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }


  private boolean checkMonetaryItemTypeUse(Instance instance)
  {
    boolean pass = true;
    report("6.8.9", "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }


  private boolean checkNoDuplicateLineItemElements(Instance instance)
  {
    boolean pass = true;
    report("6.8.10", "Do not declare different elements for different values of the same underlying line item.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }


  /**
   * Only monetary items are tested. The element must have a balance attribute only if it has a
   * relation, in either direction, to one of the names in balanceCheckElements.
   */
  private boolean checkMonetaryBalanceAttribute(ElementDecl element)
  {
    if(!element.isMonetaryItemDecl()) return true;
    // look for a relation link to one of the balance check elements
    boolean pass = true;
    LinkModelList relationLinkModelList = null;
    // balanceCheckElements and notAllFilter must already be set. An empty list leaves
    // relationLinkModelList null, and the method then passes.
    int size = balanceCheckElements.size();
    for(int i = 0; i < size; i++)
    {
      String toElementName = (String)balanceCheckElements.get(i);
      relationLinkModelList = element.getParentRelationLinkModels((short)1, notAllFilter, toElementName, null);
      // Parent relations are tried first. Child relations are only looked up when the parent
      // lookup for the same name finds nothing.
      if(relationLinkModelList.size() == 0)
      {
        relationLinkModelList = element.getChildRelationLinkModels((short)1, notAllFilter, toElementName, null);
      }
      // The first name with any matching relation ends the search. The lists for the other names
      // are not consulted.
      if(relationLinkModelList.size() > 0) break;
    }
    if(relationLinkModelList == null || relationLinkModelList.size() == 0)
    {
      // element not part of an income sheet, balance sheet
      return true;
    }

    // appears on income or balance sheet
    if(element.getBalance() == null)
    {
      // The last argument of report is 1 where a rule is found violated and 3 where the rule is
      // only announced.
      report("6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.", MessageCreator.createMessage("edgarManual.err6_8_11", new String[]{getQualifiedName(element)}),  new ElementDecl[]{element}, 1);
      pass = false;
    }

    return pass;
  }


  private boolean checkInstantPeriodType(Instance instance)
  {
    boolean pass = true;
    report("6.8.12", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' "
    + "has an xbrli:periodType attribute equal to 'instant' if and only if it represents "
    + "beginning and end of period balances, as distinct to balances defined over a period "
    + "of time.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }


  private boolean checkAdjustmentPeriodType(Instance instance)
  {
    boolean pass = true;
    report("6.8.13", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' "
    + "that represents an adjustment must have a xbrli:periodType attribute equal to "
    + "'duration'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }


  private boolean checkPercentItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.14", "A ratio of values that would have the same unitRef attribute must be "
    + "declared as an xsd:element with a type attribute equal to us-types:percentItemType "
    + "even though its value is not scaled by 100.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }


  private boolean checkPureItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.15", "A ratio of values for which its facts would have different values for the "
    + "unitRef attribute and a denominator other than xbrli:shares must be declared as "
    + "an xsd:element with a type attribute equal to xbrli:pureItemType.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }


  private boolean checkDateItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.16", "If facts in an instance are dates, but no xsd:element in a standard "
    + "taxonomy with a type attribute equal to 'xbri:dateItemType' is appropriate, "
    + "declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }


  private boolean checkStringItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.17", "If facts in an instance are a mixture of text, date, numbers or other "
    + "values, and no xsd:element in a standard taxonomy with a type attribute equal to "
    + "'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type "
    + "attribute equal to 'xbrli:stringItemType'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
   }


  private boolean checkDomainItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.18", "If no standard taxonomy schema contains domain member elements specific "
     + "enough to distinguish between facts needing distinct values of "
     + "'xbrldi:explicitMember', then declare an xsd:element with a type attribute "
     + "equal to 'us-types:domainItemType'."
    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }


  private boolean checkNoTotalDomainMember(Instance instance)
  {
    boolean pass = true;
    report("6.8.19", "Do not declare an xsd:element with a type attribute equal to "
    + "'us-types:domainItemType' as an explicit 'total' domain member."
    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }


  private boolean checkDimensionItemSubstitution(Instance instance)
  {
    boolean pass = true;
    report("6.8.20", "For value and narrative facts, declare an xsd:element with a "
    + "substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard "
    + "taxonomy schema contains no Axis element for a reporting axis appearing in the "
    + "original HTML/ASCII document."
    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }


  private boolean checkHypercubeItemSubstitution(Instance instance)
  {
    boolean pass = true;
    report("6.8.21", "Declare an xsd:element with a substitutionGroup attribute equal to "
    + "'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements "
    + "appropriate to the reporting axis needed."
    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }


  /**
   * Tests the whole set of schemas, not each hypercube. A single text-block element anywhere
   * satisfies every hypercube, and at most one report is made.
   */
  private boolean checkTextBlockForHypercube(Instance instance)
  {
    boolean pass = true;
    boolean hasHypercube = false;
    boolean hasTextBlock = false;
    int size = schemas.size();
    for(int i = 0; i < size; i++)
    {
      XMLSchema schema = (XMLSchema)schemas.get(i);
      ElementDeclList edcl = schema.getElementDecls();
      int declSize = edcl.size();
      for(int j = 0; j < declSize; j++)
      {
        ElementDecl ed = edcl.get(j);
        // Hypercube items are counted whether or not they are abstract. Text blocks count only
        // when not abstract.
        if(DimensionalTaxonomyUtils.isHypercubeItem(ed))
        {
          hasHypercube = true;
        }
        else if(!ed.isAbstract())
        {
          // The namespace must equal usTypesNamespace exactly, including the trailing slash, and
          // the type local name must be textBlockItemType.
          if(usTypesNamespace.equals(ed.getTypeNamespaceURI()))
          {
            String typeLocalName = ed.getTypeLocalName();
            if("textBlockItemType".equals(typeLocalName))
            {
              hasTextBlock = true;
            }
          }
        }
      }
    }

    if(hasHypercube)
    {
      if(!hasTextBlock)
      {
        report("6.8.22", "If an xsd:element is declared with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' then an xsd:element with a type attribute equal to 'us-types:textBlockItemType' must also be declared, to be used for the fact that will contain the entire text of that table.", MessageCreator.createMessage("edgarManual.err6_8_22"), null, 1);
        pass = false;
      }
    }
    return pass;
  }


  private boolean checkTextBlockItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.23", "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table. "
    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }



  // 6.9.1 Linkbase test
  private boolean checkLinkbaseXLinkValid(Instance instance)
  {
    boolean pass = true;
    report("6.9.1", "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"), null, 3);
    return pass;
  }


  private boolean checkEffectiveRelationships(Instance instance)
  {
    boolean pass = true;
    report("6.9.2", "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of 'optional' that has a higher value of the priority attribute than any equivalent relationship in its base set. "
    , MessageCreator.createMessage("edgarManual.msg6_9_2"), null, 3);
    return pass;
  }


  /**
   * Reports every ineffectual relationship in all five linkbase lists. It does not stop at the
   * first one. All five lists must be non-null, because addAll throws on a null collection.
   */
  private boolean checkIneffectualRelationships(Instance instance)
  {
    boolean pass = true;
    List linkbases = new ArrayList();
    linkbases.addAll(labelLinkbases);
    linkbases.addAll(calculationLinkbases);
    linkbases.addAll(definitionLinkbases);
    linkbases.addAll(calculationLinkbases2);
    linkbases.addAll(referenceLinkbases);

    int largeSize = linkbases.size();
    for(int i = 0; i < largeSize; i++)
    {
      Linkbase linkbase = (Linkbase)linkbases.get(i);
      XLinkDeclList xldcl = linkbase.getXLinkDecls();
      int xlinkSize = xldcl.size();
      for(int j = 0; j < xlinkSize; j++)
      {
        XLinkDecl xlink = (XLinkDecl)xldcl.get(j);
        LinkInformationList linkInfoList = (LinkInformationList)xlink.getLinkInformationList();
        int linkInfoSize = linkInfoList.size();
        for(int k = 0; k < linkInfoSize; k++)
        {
          LinkInformation linkInfo = (LinkInformation)linkInfoList.get(k);
          // One report is made per failing LinkInformation, so a linkbase can produce many 6.9.3
          // messages.
          if(!isEffectiveLinkInformation(linkInfo))
          {
            pass = false;
            String linkbaseName = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
            String extLinkRole = xlink.getRole();
            String arcRole = linkInfo.getArc().getArcrole();
            int priority = linkInfo.getArc().getPriority();
            LinkModel linkModel = linkInfo.getOwnerLinkModel();
            String fromName = null;
            String toName = null;
            // Any link model that is not a RelationLinkModel is cast to ResourceLinkModel. Both
            // anchors, and the resource anchor, are cast to ElementDecl, so another kind of model
            // or anchor would throw ClassCastException.
            if(linkModel instanceof RelationLinkModel)
            {
              RelationLinkModel rlm = (RelationLinkModel)linkModel;
              fromName = getQualifiedName((ElementDecl)rlm.getParentRelationLink().getAnchor());
              toName = getQualifiedName((ElementDecl)rlm.getChildRelationLink().getAnchor());
            }
            else //Resource
            {
              ResourceLinkModel rlm = (ResourceLinkModel)linkModel;
              fromName = getQualifiedName((ElementDecl)rlm.getAnchor());
              toName = getResourceText(rlm.getResource());
            }
            report("6.9.3", "A link:linkbase in a submission must have no ineffectual relationships.", MessageCreator.createMessage("edgarManual.err6_9_3", new String[]{linkbaseName, extLinkRole, arcRole, String.valueOf(priority), fromName, toName}),  new Object[]{linkModel}, 1);
          }
        }
      }
    }

    return pass;
  }


  /**
   * Decides whether this relationship survives among its equivalents, including itself. With no
   * equivalents, only a prohibited arc loses. Otherwise no counted equivalent may outrank it by
   * priority, and it must also win the tie-break below. Example: priorities 0 and 1 with this one
   * at 0 returns false; with this one at 1 it wins.
   */
  private boolean isEffectiveLinkInformation(LinkInformation linkInfo)
  {
    LinkInformationList equivalentAndSelf = linkInfo.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();
    // A size of 1 means the list holds only this entry, so no ranking is needed.
    if(equivalentAndSelf.size() == 1)
    {
      // no equivalents
      if("prohibited".equals(linkInfo.getArc().getUse())) // don't localize
      {
        return false;
      }
      return true;
    }

    // equivalents exist, must be highest priority, prefer prohibited arcs
    LinkInformation approvedLinkInfo = null;
    int size = equivalentAndSelf.size();
    for(int i = 0; i < size; i++)
    {
      LinkInformation li = (LinkInformation)equivalentAndSelf.get(i);
      // Entries in elementSet are left out of the ranking. If this entry is itself in elementSet
      // it can never become approvedLinkInfo, so the method returns false.
      if(!elementSet.contains(li))
      {
        int priority = li.getArc().getPriority();
        // Returns early as soon as any counted equivalent has a strictly higher priority than this
        // one. Equal priority goes on to the tie-break.
        if(priority > linkInfo.getArc().getPriority())
        {
          return false;
        }
        // Keeps the highest priority seen so far. On a tie, a prohibited arc replaces the current
        // choice, but a non-prohibited one never displaces an earlier entry. Example: two arcs at
        // priority 1, first optional and second prohibited: the prohibited one is approved, and
        // the optional one is ineffectual.
        if(approvedLinkInfo != null)
        {
          int approvedPriority = approvedLinkInfo.getArc().getPriority();
          if(priority > approvedPriority)
          {
            approvedLinkInfo = li;
          }
          else if(priority == approvedPriority && "prohibited".equals(li.getArc().getUse())) // don't localize
          {
            approvedLinkInfo = li;
          }
        }
        else
        {
          approvedLinkInfo = li;
        }
      }
    }

    // This is a reference comparison, so the list must hold the same LinkInformation object that
    // was passed in.
    return approvedLinkInfo == linkInfo;
  }


  // resource types: 4 label, 6 footnote, 5 reference
  private String getResourceText(Resource res)
  {
    // Never returns null for a known type unless the label or footnote getter does. An
    // unrecognized resource type yields an empty string, so the report text always has a value.
    String resourceText = null;
    if (res.getResourceType() == 4)
    {
      resourceText = ((Label) res).getLabelElementsAsString();
    }
    else if (res.getResourceType() == 6)
    {
      resourceText = ((Footnote) res).getFootnoteElementsAsString();
    }
    else if (res.getResourceType() == 5)
    {
      StringBuffer refTxt = new StringBuffer();
      PartList parts = ((Reference) res).getParts();
      int size = parts.size();
      for (int i = 0; i < size; i++)
      {
        Part part = parts.get(i);
        refTxt.append(part.getLocalName()); // don't need to localize
        refTxt.append(" : "); // don't need to localize
        refTxt.append(part.getValue());
        // Parts are joined as "name : value" with two spaces between them and no trailing
        // separator. Example: parts Name=X and Section=3 give "Name : X  Section : 3".
        if (i < size - 1)
        {
          refTxt.append("  "); // don't need to localize
        }
      }
      resourceText = refTxt.toString();
    }
    else
    {
      resourceText = "";
    }
    return resourceText;
  }



  // ******************** Linkbase check ********************

  private boolean checkAllLinkbases(Instance instance, boolean roleTypes, boolean arcRoleTypes, boolean loc, boolean label, boolean reference, boolean part, boolean fact, boolean relationship)
  {
    // With every flag off, the linkbase lists are never read, so they may still be unset.
    if(!roleTypes && !arcRoleTypes && !loc && !label && !reference && !part && !fact && !relationship) return true;
    boolean pass = true;
    TaxonomySet taxoSet = instance.getTaxonomySet();

    // calculation
    int size = calculationLinkbases.size();
    // Each list is checked in full even after a failure, so every problem is reported. Reports
    // come out in list order: calculation, label, definition, calculationLinkbases2, reference.
    for(int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase)calculationLinkbases.get(i);
      if(!checkLinkbase(taxoSet, linkbase, roleTypes, arcRoleTypes, loc, label, reference, part, fact, relationship))
      {
        pass = false;
      }
    }

    // label
    size = labelLinkbases.size();
    for(int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase)labelLinkbases.get(i);
      if(!checkLinkbase(taxoSet, linkbase, roleTypes, arcRoleTypes, loc, label, reference, part, fact, relationship))
      {
        pass = false;
      }
    }

    // definition
    size = definitionLinkbases.size();
    for(int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase)definitionLinkbases.get(i);
      if(!checkLinkbase(taxoSet, linkbase, roleTypes, arcRoleTypes, loc, label, reference, part, fact, relationship))
      {
        pass = false;
      }
    }

    size = calculationLinkbases2.size();
    for(int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase)calculationLinkbases2.get(i);
      if(!checkLinkbase(taxoSet, linkbase, roleTypes, arcRoleTypes, loc, label, reference, part, fact, relationship))
      {
        pass = false;
      }
    }

    // reference
    size = referenceLinkbases.size();
    for(int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase)referenceLinkbases.get(i);
      if(!checkLinkbase(taxoSet, linkbase, roleTypes, arcRoleTypes, loc, label, reference, part, fact, relationship))
      {
        pass = false;
      }
    }

    return pass;
  }

  /**
   * Severity passed to addMessage for every rule violation in this class.
   */
  private static final int ERROR   = 1;


  /* Standard label role */
  private static final String STANDARD_LABEL_ROLE =
    "http://www.xbrl.org/2003/role/label";


  /**
   * Arcroles accepted without further lookup.
   */
  private static final HashSet arcroleTypes;


  /**
   * Label roles accepted without further lookup.
   */
  private static final HashSet guidanceRoles;


  /**
   * Checks every extended or resource xlink in one document against the 6.9.x, 6.12.1, 6.14.x and
   * 6.16.1 rules. Each flag turns on one rule, and each violation adds its own ERROR message.
   * Returns false if any check failed, so one call can report many messages.
   */
  private boolean checkDocumentRoles(TaxonomySet tset, XBRLDocument document,
    boolean checkExtendedRoles,
    boolean checkLabelReferenceRole,
    boolean checkArcroleRef,
    boolean checkArcPriority,
    boolean checkPresentationOrder,
    boolean checkCalculationOrder,
    boolean checkCalculationWeight,
    boolean checkDefinitionOrder)
  {
    // The flags are copied into names that match the rule numbers, so each check below can be
    // traced to its rule.
    final boolean err6_9_4 = checkExtendedRoles;
    final boolean err6_9_5 = checkLabelReferenceRole;
    final boolean err6_9_6 = checkArcroleRef;
    final boolean err6_9_9 = checkArcPriority;
    final boolean err6_12_1 = checkPresentationOrder;
    final boolean err6_14_1 = checkCalculationOrder;
    final boolean err6_14_2 = checkCalculationWeight;
    final boolean err6_16_1 = checkDefinitionOrder;

    boolean success = true;

    XLinkDeclList xlinks = document.getXLinkDecls();
    int xlinkCount = xlinks.size();
    for (int i = 0; i < xlinkCount; i++) {
      XLinkDecl xlink = xlinks.get(i);

      /*
       * error 6.9.4 : xlink:role specified
       */
      if (err6_9_4) {
        if (!xlink.isRoleSpecified()) {
          success = false;
          String message = MessageCreator.createMessage(
                           "edgarManual.err6_9_4_xlinkrole",
                           new String[] {
                           URIUtils.getUnescapedSystemId(document.
                             getSystemId())});
          addMessage(
            "6.9.4",
            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
            message, new XLinkDecl[] {xlink}, ERROR);
        }
      }

      // Arc-connected links: each has an arc and a destination locator. Role checks look at the
      // destination only.
      LinkInformationList links = xlink.getLinkInformationList();
      int linkCount = links.size();
      for (int j = 0; j < linkCount; j++) {
        LinkInformation link = links.get(j);
        Locator locator = link.getDestLocator();

        if (locator instanceof LabelLocator) {
          String role = locator.getRole();
          if (role == null) {
            if (err6_9_4) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_9_4_labelrole",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId()), locator.getLabel()});
              addMessage(
                "6.9.4",
                "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
          } else {
            // A non-null label role passes when it is a guidance role, or when it is declared by a
            // roleType owned by a schema outside the schemas list.
            if (!isStandardLabelRole(tset, role) &&
                err6_9_5) {
              success = false;
              String message =
                MessageCreator.createMessage(
                  "edgarManual.err6_9_5_label",
                  new String[] {
                  role, URIUtils.getUnescapedSystemId(document.
                    getSystemId())});
              addMessage(
                "6.9.5",
                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
          }
        }

        // The same role rules as for labels, but reference roles are matched against
        // exemptRoleUris instead of guidanceRoles.
        if (locator instanceof ReferenceLocator) {
          String role = locator.getRole();
          if (role == null) {
            if (err6_9_4) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_9_4_referencelrole",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId()), locator.getLabel()});
              addMessage(
                "6.9.4",
                "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
          } else {
            if (!isStandardReferenceRole(tset, role) &&
                err6_9_5) {
              success = false;
              String message =
                MessageCreator.createMessage(
                  "edgarManual.err6_9_5_ref",
                  new String[] {
                  role, URIUtils.getUnescapedSystemId(document.
                    getSystemId())});

              addMessage(
                "6.9.5",
                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
          }
        }

        Arc arc = link.getArc();
        // Every arc in the document is checked, whatever its link type. The message names only the
        // document, not the arcrole.
        if (err6_9_6 && !isStandardArcrole(tset, arc.getArcrole())) {
          String message =
            MessageCreator.createMessage(
              "edgarManual.err6_9_6",
              new String[] {
              URIUtils.getUnescapedSystemId(document.
              getSystemId())});
          addMessage(
            "6.9.6",
            "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
            message, new LinkModel[] {link.getOwnerLinkModel()}, ERROR);

          success = false;
        }

        if (err6_9_9) {
          int priority = arc.getPriority();
          // Priority 9 passes and priority 10 or more is reported. Negative priorities are never
          // reported.
          if (priority >= 10) {
            success = false;
            String message = MessageCreator.createMessage(
                             "edgarManual.err6_9_9",
                             new String[] {
                             String.valueOf(priority),
                             URIUtils.getUnescapedSystemId(document.
                               getSystemId())});
            addMessage(
              "6.9.9",
              "The value of the priority attribute must be strictly less than 10. ",
              message, new LinkModel[] {link.getOwnerLinkModel()},
              ERROR);
          }
        }

        if (arc.isOrderSpecified() == false) {
          success = false;

          int arcType = arc.getArcType();
          // Arc type codes follow the messages: 1 is presentation, 2 is calculation, 3 is
          // definition. Any other type gets no message.
          switch (arcType) {
          case 1:
            if (err6_12_1) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_12_1",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId())});
              addMessage(
                "6.12.1",
                "The link:presentationArc element requires an order attribute.",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
            break;
          case 2:
            if (err6_14_1) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_14_1",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId())});
              addMessage(
                "6.14.1",
                "Element link:calculationArc requires an order attribute.",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
            break;
          case 3:
            if (err6_16_1) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_16_1",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId())});
              addMessage(
                "6.16.1",
                "Element link:definitionArc requires an order attribute.",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
            break;

          default:
            break;
          }
        }

        // Only calculation arcs carry a weight, so the cast is guarded by instanceof.
        if (err6_14_2 && (arc instanceof CalculationArc)) {
          CalculationArc calcArc = (CalculationArc)arc;
          BigDecimal weight = calcArc.getWeight();
          // compareTo ignores scale, so "1.0" and "-1.00" pass, while 0.5 or 2 are reported. The
          // weight must be non-null here.
          if (weight.compareTo(new BigDecimal("-1")) != 0 &&
              weight.compareTo(new BigDecimal("1")) != 0) {
            success = false;
            String message = MessageCreator.createMessage(
                             "edgarManual.err6_14_2",
                             new String[] {
                             weight.toString(),
                             URIUtils.getUnescapedSystemId(document.
                               getSystemId())});
            addMessage(
              "6.14.2",
              "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
              message, new LinkModel[] {link.getOwnerLinkModel()},
              ERROR);
          }
        }
      }

      // Isolated links are locators with no connecting arc. Only those anchored on a resource are
      // role-checked. Their messages point at the whole document, since there is no owning link
      // model.
      IsolatedLinkInformationList linkList = xlink.
        getIsolatedLinkInformationList();
      int linkSize = linkList.size();
      for (int j = 0; j < linkSize; j++) {
        IsolatedLinkInformation link = linkList.get(j);
        Locator locator = link.getLocator();

        if (locator instanceof LabelLocator
            && link.getAnchor() instanceof ResourceAnchor) {
          String role = locator.getRole();
          if (role == null) {
            if (err6_9_4) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_9_4_labelrole",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId()), locator.getLabel()});
              addMessage(
                "6.9.4",
                "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                message, new XBRLDocument[] {document}, ERROR);
            }
          } else {
            if (!isStandardLabelRole(tset, role) &&
                err6_9_5) {
              success = false;
              String message =
                MessageCreator.createMessage(
                  "edgarManual.err6_9_5_label",
                  new String[] {
                  role, URIUtils.getUnescapedSystemId(document.
                    getSystemId())});
              addMessage(
                "6.9.5",
                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                message, new XBRLDocument[] {document}, ERROR);
            }
          }
        }

        if (locator instanceof ReferenceLocator
            && link.getAnchor() instanceof ResourceAnchor) {
          String role = locator.getRole();
          if (role == null) {
            if (err6_9_4) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_9_4_referencelrole",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId()), locator.getLabel()});
              addMessage(
                "6.9.4",
                "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                message, new XBRLDocument[] {document}, ERROR);
            }
          } else {
            if (!isStandardReferenceRole(tset, role) &&
                err6_9_5) {
              success = false;
              String message =
                MessageCreator.createMessage(
                  "edgarManual.err6_9_5_ref",
                  new String[] {
                  role, URIUtils.getUnescapedSystemId(document.
                    getSystemId())});

              addMessage(
                "6.9.5",
                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                message, new XBRLDocument[] {document}, ERROR);
            }
          }
        }
      }

    }
    return success;
  }


  /**
   * An arcrole counts as standard if it is listed in arcroleTypes, or if at least one arcroleType
   * declaring it is owned by a schema outside the schemas list. An arcrole with no declarations,
   * or declared only inside schemas, is not standard. For example, an arcrole declared once in a
   * listed schema and once in another schema passes.
   */
  private boolean isStandardArcrole(TaxonomySet tset, String arcrole) {
    if (arcroleTypes.contains(arcrole)) {
      return true;
    }

    ArcroleTypeList atlist = tset.getArcroleTypesByArcroleURI(arcrole);
    int size = atlist.size();
    for (int i = 0; i < size; i++) {
      XMLSchema schema = atlist.get(i).getOwnerXMLSchema();

      if (!schemas.contains(schema)) {
        return true;
      }
    }

    return false;
  }


  /**
   * Same rule as isStandardArcrole, but for roleType declarations with guidanceRoles as the exempt
   * set.
   */
  private boolean isStandardLabelRole(TaxonomySet tset, String role) {
    if (guidanceRoles.contains(role)) {
      return true;
    }

    RoleTypeList rlist = tset.getRoleTypesByRoleURI(role);
    int size = rlist.size();
    for (int i = 0; i < size; i++) {
      XMLSchema schema = rlist.get(i).getOwnerXMLSchema();

      if (!schemas.contains(schema)) {
        return true;
      }
    }

    return false;
  }


  /**
   * Same rule as isStandardLabelRole, but with exemptRoleUris as the exempt set.
   */
  private boolean isStandardReferenceRole(TaxonomySet tset, String role) {
    if (exemptRoleUris.contains(role)) {
      return true;
    }

    RoleTypeList rlist = tset.getRoleTypesByRoleURI(role);
    int size = rlist.size();
    for (int i = 0; i < size; i++) {
      XMLSchema schema = rlist.get(i).getOwnerXMLSchema();

      if (!schemas.contains(schema)) {
        return true;
      }
    }

    return false;
  }


  /**
   * Reports 6.9.7 once per linkbase that mixes extended link types. A linkbase held in two of the
   * lists is visited once for each list.
   */
  private boolean checkExtendedLinkConsistency(Instance instance) {
    boolean success = true;

    List linkbaseList = new ArrayList();
    linkbaseList.addAll(labelLinkbases);
    linkbaseList.addAll(calculationLinkbases);
    linkbaseList.addAll(definitionLinkbases);
    linkbaseList.addAll(calculationLinkbases2);
    linkbaseList.addAll(referenceLinkbases);
    linkbaseList.addAll(schemaLinkbases);

    int linkbaseCount = linkbaseList.size();
    for (int i = 0; i < linkbaseCount; i++) {
      Linkbase linkbase = (Linkbase)linkbaseList.get(i);
      if (footnoteChecker.hasSingleExtendedLinkType(linkbase) == false) {
        String message =
          MessageCreator.createMessage(
            "edgarManual.err6_9_7",
            new String[] {
            URIUtils.getUnescapedSystemId(linkbase.getSystemId())});
        addMessage(
          "6.9.7",
          "All extended link elements in a single linkbase must have the same namespace and local name. ",
          message, new Object[] {linkbase}, ERROR);
      }
    }

    return success;
  }


  /**
   * Emits the 6.9.8 message with severity 3 and no target objects on every call. It never fails.
   */
  private boolean reportDuplicateArcs(Instance instance) {
    addMessage("6.9.8", "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
               MessageCreator.createMessage("edgarManual.msg6_9_8"), null, 3);
    return true;
  }


  /**
   * Checks the labels for every <code>ElementDecl</code> in the DTS including
   * the labels for the <code>ElementDecl</code>s used in the Instance.
   *
   * @param instance <code>Instance</code> to be processed.
   * @param checkEnglishLabel <code>true</code> if and only if checking an
   *  element has an English standard label.
   * @param checkSingleLabel <code>true</code> if and only if checking an
   *  element has at most one label for any combination of the xlink:role
   *  attribute and the xml:lang attribute in the DTS.
   * @param checkLanguage <code>true</code> if and only if checking an element
   *  is assigned non-English labels and the same English labels.
   * @param checkDistinct <code>true</code> if and only if checking the DTS
   *  has no distinct elements having the same English standard label.
   * @return
   *  <code>true</code> if and only if the labels for <code>ElementDecl</code>
   *  used in an Instance are all correct.
   */
  private boolean checkLabels(Instance instance,
                              boolean checkEnglishLabel,
                              boolean checkSingleLabel,
                              boolean checkLanguage,
                              boolean checkDistinct) {
    // Return immediately if all the rules are suppressed.
    if (!(checkEnglishLabel || checkSingleLabel || checkLanguage ||
        checkDistinct)) {
      return true;
    }

    boolean success = true;

    /*
     * Enumerates all ElementDecls in the DTS.
     */
    Set elementSet = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
    // Sorting by toString fixes the order of elements. That order decides which element's label is
    // stored first in distinctLabels, and so the listing order in 6.10.4 messages.
    final List elementList = new ArrayList(elementSet);
    Collections.sort(
      elementList,
      new Comparator() {
      public int compare(Object lhs, Object rhs) {
        ElementDecl lhsDecl = (ElementDecl)lhs;
        ElementDecl rhsDecl = (ElementDecl)rhs;
        return lhsDecl.toString().compareTo(rhsDecl.toString());
      }
    }
    );

    /* Set of ElemetDecls used in the Instance. */
    Set usedElements = new HashSet();

    /*
     * Collects ElementDecls used as facts or dimensions.
     */
    List languageList = new ArrayList();
    // Facts, then dimensions, fill usedElements. Only those elements get the 6.10.1 to 6.10.3
    // checks. languageList is filled from the same set.
    collectElementDecls(instance.getChildren(), usedElements);
    collectDimensionDecls(instance, (Collection) usedElements);
    collectLabelLanguages(instance, usedElements, languageList);

    // Null languages sort before all others, and the rest sort by plain string order.
    Collections.sort(
        languageList,
        new Comparator() {
      public int compare(Object lhs, Object rhs) {
        String lhsLang = (String) lhs;
        String rhsLang = (String) rhs;
        if (lhsLang == null) {
          return -1;
        } else if (rhsLang == null) {
          return 1;
        } else {
          return lhsLang.compareTo(rhsLang);
        }
      }
    }
    );

    /*
     * Collects languages except "en*".
     */
    List nonEnglishLanguages = new ArrayList();
    int langSize = languageList.size();
    for (int i = 0; i < langSize; i++) {
      String lang = (String) languageList.get(i);
      // Any language not starting with "en" is non-English. For example, "en-GB" counts as English
      // and "fr" does not. The contains check keeps each language once even if languageList
      // repeats it.
      if ((lang == null || lang.startsWith("en") == false) &&
        nonEnglishLanguages.contains(lang) == false) {
        nonEnglishLanguages.add(lang);
      }
    }

    /*
     * Collects roles.
     */
    RoleExtractor extractor = new RoleExtractor();
    extractor.loadXLinkRoles(instance.getTaxonomySet());
    List normalizedXLinkRoles = extractor.getXLinkRoles((short) 4);
    List normalizedArcroles = extractor.getArcroles((short) 4);
    List normalizedResourceRoles = extractor.getResourceRoles((short) 4);

    /*
     * Collects the English standard labels to find duplicates.
     */
    Map duplicateLabels = new TreeMap();
    Map distinctLabels = new HashMap();

    /*
     * checks
     */
    Iterator itor = elementList.iterator();
    while (itor.hasNext()) {
      ElementDecl ed = (ElementDecl)itor.next();

      /*
       * English standard labels, used for error 6.10.4 and error 6.10.1.
       */
      LinkModelList rlmList =
        ed.getResourceLinkModels((short) 4, labelFilter,
          "http://www.xbrl.org/2003/role/link",
          "http://www.xbrl.org/2003/arcrole/concept-label", STANDARD_LABEL_ROLE, "en-US");
      if (rlmList.size() > 0) {
        ResourceLinkModel rlm = (ResourceLinkModel)rlmList.get(0);
        Label label = (Label)rlm.getResource();
        String labelStr = label.getLabelElementsAsString();
        // When a second element has the same text, a list is created seeded with the first holder,
        // then the new one is added. Three elements sharing a label give a list of 3.
        if (distinctLabels.containsKey(labelStr) == false) {
          distinctLabels.put(labelStr, rlm);

        } else {
          List list = (List)duplicateLabels.get(labelStr);
          if (list == null) {
            list = new ArrayList(5);
            duplicateLabels.put(labelStr, list);
            list.add(distinctLabels.get(labelStr));
          }
          list.add(rlm);
        }
      }

      // Label collection for 6.10.4 must stay above this skip, or unused elements would escape the
      // duplicate check.
      if (usedElements.contains(ed) == false) {
        continue;
      }

      /*
       * error 6.10.1 : check an element used in an instance must have a standard label.
       */
      if (checkEnglishLabel) {
        // This uses the same en-US standard-label lookup as above, so an element is reported when
        // that lookup finds nothing.
        if (rlmList.size() == 0) {
          success = false;
          String message = MessageCreator.createMessage(
                           "edgarManual.err6_10_1_setlabel",
                           new String[] {
                           getQualifiedName(ed)});
          addMessage(
            "6.10.1",
            "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
            message, new ElementDecl[] {ed}, ERROR);
        }
      }

      /*
       * error 6.10.2 : check an element used in an instance has at most
       * one label for any combination of the xlink:role attribute and the
       * xml:lang attribute in the DTS.
       * This rule is checked only if checkSingleLabel is true.
       */
      /*
       * error 6.10.3 : check an element is assigned non-English labels and the same
       * English labels.
       * If an element used in an instance is assigned a label , whose xml:lang
       * in the DTS attribute does not begin with en-xxx, then the DTS must
       * also contain a label for the same element with all other attributes
       * having identical values and a lang attribute that begins en-xxx.
       * This rule is checked only if checkLanguage is true.
       */
      int roleSize = normalizedXLinkRoles.size();
      // Every combination of extended link role, arcrole and resource role is tried, then each
      // instance language within it. Lookups grow as roles x arcroles x resource roles x languages
      // for each used element.
      for (int j = 0; j < roleSize; j++) {
        String extendedRole = (String)normalizedXLinkRoles.get(j);
        int arcroleSize = normalizedArcroles.size();
        for (int k = 0; k < arcroleSize; k++) {
          String arcrole = (String)normalizedArcroles.get(k);
          int roleSize2 = normalizedResourceRoles.size();
          for (int l = 0; l < roleSize2; l++) {
            String role = (String)normalizedResourceRoles.get(l);
            // Null resource roles are skipped.
            if (role == null) {
              continue;
            }
            LinkModelList list2 =
              ed.getResourceLinkModels((short) 4,
                labelFilter, extendedRole, arcrole, role, null);
            // Combinations where the null-language lookup finds nothing are skipped, so 6.10.2 and
            // 6.10.3 are judged only where the element has labels.
            if (list2.size() == 0) {
              continue;
            }
            boolean hasEn = false;
            int langSize2 = languageList.size();
            for (int n = 0; n < langSize2; n++) {
              String lang = (String) languageList.get(n);
              LinkModelList list3 = ed.getResourceLinkModels(
                (short) 4, labelFilter,
                extendedRole, arcrole, role, lang);
              if (list3.size() > 0) {
                // hasEn becomes true once any language outside nonEnglishLanguages, that is one
                // starting with "en", has a label for this combination.
                if (hasEn == false && !nonEnglishLanguages.contains(lang)) {
                  hasEn = true;
                }
              }

              /* error 6.10.2 */
              if (list3.size() > 1) {
                if (checkSingleLabel) {
                  success = false;
                  String message = MessageCreator.createMessage(
                                   "edgarManual.err6_10_2_duplicatelabel",
                                   new String[] {
                                   getQualifiedName(ed),
                                   role, lang});
                  addMessage(
                    "6.10.2",
                    "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                    message, new ElementDecl[] {ed}, ERROR);
                }
              } else if (list3.size() == 0) {
                // A language with no label for this combination is also reported under 6.10.2, but
                // only for elements whose schema is in the schemas list.
                XMLSchema schema = ed.getOwnerXMLSchema();
                if (checkSingleLabel && schemas.contains(schema)) {
                  success = false;
                  String message = MessageCreator.createMessage(
                                   "edgarManual.err6_10_2",
                                   new String[] {
                                   getQualifiedName(ed),
                                   role, lang});
                  addMessage(
                    "6.10.2",
                    "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                    message, new ElementDecl[] {ed}, ERROR);
                }
              }
            }

            /* error 6.10.3 */
            if (checkLanguage && !hasEn) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_10_3",
                               new String[] {
                               getQualifiedName(ed),
                               role});
              addMessage(
                "6.10.3",
                "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute does not start with 'en', then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute that starts with 'en'. ",
                message, new ElementDecl[] {ed}, ERROR);
            }
          }
        }
      }
    }

    /* error 6.10.4 */
    if (checkDistinct && duplicateLabels.size() > 0) {
      success = false;
      itor = duplicateLabels.entrySet().iterator();
      while (itor.hasNext()) {
        Map.Entry entry = (Map.Entry)itor.next();
        String label = (String)entry.getKey();
        List list = (List)entry.getValue();
        // The element names in the message keep discovery order, set by the element sort. Only
        // elemArray is reordered below.
        StringBuffer elements = new StringBuffer();
        int elementSize2 = list.size();
        for (int i = 0; i < elementSize2; i++) {
          ResourceLinkModel rlm = (ResourceLinkModel)list.get(i);
          ElementDecl decl = (ElementDecl)rlm.getAnchor();
          if (i > 0) {
            elements.append(", ");
          }
          elements.append("'").append(getQualifiedName(decl)).append("'");
        }
        Object[] elemArray = list.toArray();
        // Arrays.sort on objects is stable. Elements whose owner schema is in
        // getSupportedSchemaList move to the front, and the others keep their relative order.
        Arrays.sort(elemArray, new Comparator() {
          public int compare(Object lhs, Object rhs) {
            ResourceLinkModel rlm1 = (ResourceLinkModel)lhs;
            ResourceLinkModel rlm2 = (ResourceLinkModel)rhs;
            ElementDecl decl1 = (ElementDecl) rlm1.getAnchor();
            ElementDecl decl2 = (ElementDecl) rlm2.getAnchor();
            if (getSupportedSchemaList(EDGARManualValidatorV14.this).contains(decl1.getOwnerXMLSchema())) {
              return -1;
            } else if (getSupportedSchemaList(EDGARManualValidatorV14.this).contains(decl2.getOwnerXMLSchema())) {
              return 1;
            } else {
              return 0;
            }
          }
        });

        String message = MessageCreator.createMessage(
                         "edgarManual.err6_10_4",
                         new String[] {label, elements.toString()});
        addMessage(
          "6.10.4",
          "The DTS of an instance must have no distinct elements having the same English standard label.",
          message, elemArray, ERROR);
      }
    }

    return success;
  }


	/**
	 * Gathers the declarations of all items and tuples below the list into set, recursing into
	 * tuple children so nested items are included. The contains test keeps duplicates out even
	 * when set is a List.
	 */
	private void collectElementDecls(InstanceElementList list, Collection set) {
		int l = list.size();

		for (int i = 0; i < l; i++) {
			InstanceElement ie = list.get(i);

			switch (ie.getElementType()) {
				case 2: {
					NumericItem item = (NumericItem) ie;
					ElementDecl decl = item.getElementDecl();

					if (!(set.contains(decl))) {
						set.add(decl);
					}

					break;
				}
				case 3: {
					NonNumericItem item = (NonNumericItem) ie;
					ElementDecl decl = item.getElementDecl();

					if (!(set.contains(decl))) {
						set.add(decl);
					}

					break;
				}
				case 4: {
					Tuple t = (Tuple) ie;
					ElementDecl decl = t.getElementDecl();

					if (!(set.contains(decl))) {
						set.add(decl);
					}

					collectElementDecls(ie.getChildren(), set);
					break;
				}
				// Elements of any other kind add nothing themselves, but their children are still
				// searched.
				default: {
					collectElementDecls(ie.getChildren(), set);
				}
			}
		}
	}


	/**
	 * Adds the dimension declarations used in segment and scenario members. Explicit members also
	 * add their domain member; typed members add only the dimension. Nothing is added when no
	 * dimensional instance is set.
	 */
	private void collectDimensionDecls(Instance instance, Collection set) {
		if (dimensionalInstance == null) {
			return;
		}

		DimensionalContextList dcl = dimensionalInstance.getDimensionalContexts();
		int size = dcl.size();

		for (int i = 0; i < size; i++) {
			DimensionalContext dc = dcl.get(i);
			ExplicitMemberElement eme = null;
			TypedMemberElement tme = null;
			ElementDecl decl = null;

			ContextSubElementList csl = dc.getSegmentElements();
			int segmentSize = csl.size();

			for (int j = 0; j < segmentSize; j++) {
				ContextSubElement cse = csl.get(j);
				ContextSubElementType cselementType = cse.getType();

				if (cselementType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
					eme = (ExplicitMemberElement) cse;
					decl = eme.getDimensionItemDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}

					decl = eme.getDomainMemberDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}
				} else if (cselementType.equals(ContextSubElementType.TYPED_MEMBER)) {
					tme = (TypedMemberElement) cse;
					decl = tme.getDimensionItemDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}
				} else { // other sub-elements are ignored
					;
				}
			}

			csl = dc.getScenarioElements();
			int scenarioSize = csl.size();

			for (int j = 0; j < scenarioSize; j++) {
				ContextSubElement cse = csl.get(j);
				ContextSubElementType cselementType = cse.getType();

				if (cselementType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
					eme = (ExplicitMemberElement) cse;
					decl = eme.getDimensionItemDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}

					decl = eme.getDomainMemberDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}
				} else if (cselementType.equals(ContextSubElementType.TYPED_MEMBER)) {
					tme = (TypedMemberElement) cse;
					decl = tme.getDimensionItemDecl();

					if (!set.contains(decl)) {
						set.add(decl);
					}
				} else { // other sub-elements are ignored
					;
				}
			}
		}
	}


	/**
	 * Appends to list each distinct xml:lang of the labels of the given declarations, in the order
	 * first met.
	 */
	private void collectLabelLanguages(Instance instance, Collection set, List list) {
		LabelLink ll = instance.getTaxonomySet().getLabelLink();

		for (Iterator i = set.iterator(); i.hasNext();) {
			ElementDecl decl = (ElementDecl) i.next();
			LinkModelList llml = ll.getResourceModels(decl, labelFilter, null, null, null, null);
			int size = llml.size();

			for (int j = 0; j < size; j++) {
				ResourceLinkModel rlm = (ResourceLinkModel) llml.get(j);
				Label label = (Label) rlm.getResource();
				String xmlLang = label.getLanguage();

				if (!list.contains(xmlLang)) {
					list.add(xmlLang);
				}
			}
		}
	}


	/**
	 * Checks every label linkbase for definitions of elements defined in a
	 * standard taxonomy.
	 */
	private boolean validateLabelLinkbases(Instance instance) {
		boolean ret = true;
		// Every linkbase is checked even after a failure, so all offending linkbases are reported.
		List list = getLinkbasesForType((short) 4, instance);

		for (int i = 0, ii = list.size(); i < ii; i++) {
			Linkbase labelLinkbase = (Linkbase) list.get(i);

			if (!(checkLinkbaseDocumentationDefinitions(labelLinkbase, instance))) {
				ret = false;
			}
		}

		return ret;
	}


	/*
	 * A label linkbase must not have a definition for an element defined in a
	 * standard taxonomy.
	 */
	private boolean checkLinkbaseDocumentationDefinitions(Linkbase l, Instance instance) {
		boolean ret = true;
		XLinkDeclList xdl = l.getXLinkDecls();

		for (int i = 0, ii = xdl.size(); i < ii; i++) {
			LinkInformationList lil = xdl.get(i).getLinkInformationList();

			for (int j = 0, jj = lil.size(); j < jj; j++) {
				LinkInformation li = lil.get(j);
				String destRole = li.getDestLocator().getRole();

				if ("http://www.xbrl.org/2003/role/documentation".equals(destRole)) {
					Anchor anchor = li.getSrcLocator().getReferencedAnchor();

					// Only sources that resolve to an element declaration are checked; other
					// anchors are ignored.
					if (anchor instanceof ElementDecl) {
						ElementDecl decl = (ElementDecl) anchor;

						// An element whose schema isSupportedSchema rejects has a documentation
						// label defined here, which 6.10.5 forbids.
						if (!(isSupportedSchema(decl.getOwnerXMLSchema(), instance))) {
							String qName = getQualifiedName(decl);

							String id = "6.10.5";
							String deftr =
									"A label linkbase must not have a definition for an element defined in a standard taxonomy.";
							String msgId = "edgarManual.err6_10_5";
							String msgArgs[] = {qName, URIUtils.getUnescapedSystemId(l.getSystemId())};
							String errMsg = MessageCreator.createMessage(msgId, msgArgs);
							reportMessage(id, deftr, errMsg, new Linkbase[] { l }, 1);
						}
					}
				}
			}
		}

		return ret;
	}


	/**
	 * Each flag enables one group of checks: xml the 6.10.6 text rules, additional the 6.10.8
	 * whitespace rules. With all three off nothing is read and the check passes.
	 */
	private boolean checkLabelText(Instance ins, boolean xml, boolean compatibility, boolean additional) {
		if (!xml && !compatibility && !additional) {
			return true;
		}

		boolean ret = true;
		LabelLink ll = ins.getTaxonomySet().getLabelLink();
		AnchorList al = ll.getAnchors();
		int l = al.size();

		for (int i = 0; i < l; i++) {
			Anchor anchor = al.get(i);
			LinkModelList llml = ll.getResourceModels(anchor, labelFilter, null, null, null, null);
			int m = llml.size();

			for (int j = 0; j < m; j++) {
				ResourceLinkModel rlm = (ResourceLinkModel) llml.get(j);
				LinkInformation li = rlm.getLinkInformation();

				// Only labels whose owner document is in calculationLinkbases2 are checked; labels
				// from any other document are never examined here.
				if (this.calculationLinkbases2.contains(li.getOwnerDocument())) {
					Label l2 = (Label) rlm.getResource();
					String text = l2.getLabelElementsAsString();

					// Null and empty texts are skipped, which also keeps the charAt(0) and
					// charAt(length - 1) below from failing on an empty string.
					if (text != null && text.length() > 0) {
						String role = li.getDestLocator().getRole();

						// Documentation-role labels are exempt from the 6.10.6 rules but still go
						// through the 6.10.8 whitespace checks when additional is set.
						if (!("http://www.xbrl.org/2003/role/documentation".equals(role)) && xml) {
							// Length is counted in UTF-16 units, so a text of exactly 511
							// characters is already reported as too long.
							if (text.length() < 511) {
								int k = text.length();

								// The loop stops at the first offending character, so a label gets
								// at most one special-character report however many such
								// characters it holds.
								for (int ii = 0; ii < k; ii++) {
									char c = text.charAt(ii);

									// check for '<' or non-ASCII characters
									if (c == 60 || c > 127) {
										ret = false;

										String id = "6.10.6";
										String deftr =
												"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.";
										String msgId = "edgarManual.err6_10_6_specialchar";
										String msgArgs[] = {text};
										String errMsg = MessageCreator.createMessage(msgId, msgArgs);
										reportMessage(id, deftr, errMsg,
												new LinkModel[] { li.getOwnerLinkModel() },
												1);

										break;
									}
								}

								// CR, LF and tab are mapped to spaces first, so "a\t b" and
								// "a\r\n" both count as consecutive whitespace, not only two
								// literal spaces.
								if (text.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
									ret = false;

									String id = "6.10.6";
									String deftr =
											"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.";
									String msgId = "edgarManual.err6_10_6_consecutivespaces";
									String msgArgs[] = {text};
									String errMsg = MessageCreator.createMessage(msgId, msgArgs);
									reportMessage(id, deftr, errMsg,
											new LinkModel[] { li.getOwnerLinkModel() },
											1);
								}
							} else {
								ret = false;

								String id = "6.10.6";
								String deftr =
										"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.";
								String msgId = "edgarManual.err6_10_6_toolong";
								String msgArgs[] = {text};
								String errMsg = MessageCreator.createMessage(msgId, msgArgs);
								reportMessage(id, deftr, errMsg, new LinkModel[] { li.getOwnerLinkModel() },
										1);
							}
						}

						if (additional) {
							char c = text.charAt(0);

							// check leading whitespace
							if (c == 9 || c == 10 || c == 13 || c == ' ') {
								ret = false;

								String id = "6.10.8";
								String deftr = "The text of link:label must not have leading or trailing XML whitespace.";
								String msgId = "edgarManual.err6_10_8_pred";
								String msgArgs[] = {text};
								String errMsg = MessageCreator.createMessage(msgId, msgArgs);
								reportMessage(id, deftr, errMsg, new LinkModel[] { li.getOwnerLinkModel() },
										1);
							}

							c = text.charAt(text.length() - 1);

							// check trailing whitespace
							if (c == 9 || c == 10 || c == 13 || c == ' ') {
								ret = false;

								String id = "6.10.8";
								String deftr = "The text of link:label must not have leading or trailing XML whitespace.";
								String msgId = "edgarManual.err6_10_8_follow";
								String msgArgs[] = {text};
								String errMsg = MessageCreator.createMessage(msgId, msgArgs);
								reportMessage(id, deftr, errMsg, new LinkModel[] { li.getOwnerLinkModel() },
										1);
							}
						}
					}
				}
			}
		}

		return ret;
	}


	private boolean checkLineItemLabel(Instance ins) {
		String id = "6.11.1";
		String deftr =
				"Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		// Rules that cannot be tested automatically only post a note at level 3 and always return
		// true, so they never fail validation. The same holds for the other not-testable checks
		// below.
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}


	private boolean checkParentheticalLabel(Instance ins) {
		String id = "6.11.2";
		String deftr =
				"Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}


	private boolean checkNumericItemLabelUnits(Instance ins) {
		String id = "6.11.3";
		String deftr =
				"If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ";
		String msgId = "edgarManual.msgNotTestableQueryCanHelp";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}


	private boolean checkTotalLabel(Instance ins) {
		String id = "6.11.4";
		String deftr =
				"An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}


	private boolean checkMonetaryItemSignDefinition(ElementDecl decl) {
		boolean ret = false;

		// Only monetary items without a balance attribute need a documentation label to fix their
		// sign. Monetary items with a balance are never reported.
		if (decl.isMonetaryItemDecl() && decl.getBalance() == null) {
			LinkModelList roles = decl.getResourceLinkModels((short) 4, documentationLabelFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null);

			if (roles.size() == 0) {
				String id = "6.11.5";
				String deftr =
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.";
				String msgId = "edgarManual.err6_11_5";
				String msgArgs[] = {getQualifiedName(decl)};
				String errMsg = MessageCreator.createMessage(msgId, msgArgs);
				reportMessage(id, deftr, errMsg, new ElementDecl[] { decl }, 1);

				ret = false;
			}
		}

		return ret;
	}


	private boolean checkNegatingLabel(Instance ins) {
		String id = "6.11.6";
		String deftr =
				"Assign a 'negating' label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}


	private boolean checkPeriodTypeLabel(Instance ins) {
		String id = "6.11.7";
		String deftr =
				"If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}


	private boolean checkTerseVerboseLabels(Instance ins) {
		String id = "6.11.8";
		String deftr =
				"Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.";
		String msgId = "edgarManual.msgNotTestableCheckManually";
		String errMsg = MessageCreator.createMessage(msgId);
		reportMessage(id, deftr, errMsg, null, 3);

		return true;
	}


	/**
	 * This rule verifies that any standard taxonomy label linkbase does not appear to be included in the DTS
	 */
	private boolean checkStandardLabelLinkbases(Instance instance) {

		// With erxl available each label linkbase is tested. Without it, only the stored warning,
		// if any, is posted once at level 2.
		if (erxl != null) {
			XBRLDocumentList labelLinkbases = getLinkbasesOfType(instance.getTaxonomySet(), (short) 4);

			for (int i = 0, ii = labelLinkbases.size(); i < ii; i++) {
				Linkbase labelLinkbase = (Linkbase) labelLinkbases.get(i);

				// A linkbase is reported only when it is not in calculationLinkbases2, not
				// supported for this instance, and its system id is not listed by erxl.
				if (!(this.calculationLinkbases2.contains(labelLinkbase))) {
					if (!(isSupportedLinkbase(instance, labelLinkbase))) {
						if (!(erxl.containsSystemId(labelLinkbase.getSystemId()))) {
							String id = "6.11.9";
							String deftr =
									"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.";
							String msgId = "edgarManual.warning6_11_1";
							String args[] = {URIUtils.getUnescapedSystemId(labelLinkbase.getSystemId())};
							String errMsg = MessageCreator.createMessage(msgId, args);

							reportMessage(id, deftr, errMsg,
									new Object[] { labelLinkbase },
									1
							);
						}
					}
				}
			}
		} else if (warningMessage != null) {
			String id = "6.11.9";
			String deftr = "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.";

			reportMessage(id, deftr, warningMessage, null, 2);
		}

		// This rule only warns, so it never fails validation.
		return true;
	}


	private boolean checkPresentationOrderDistinct(Instance ins) {
		boolean res = true;
		String sql;
		// EXCEPT ALL removes one copy of each distinct row, so only surplus copies remain. A
		// triple that occurs three times leaves two rows, and a unique triple leaves none.
		sql = "select xlinkrole, parentelement, linkorder from presentation " +
				"except all select distinct xlinkrole, parentelement, linkorder from presentation";

		XBRLResultSet rs = executeQuery(sql);

		if (rs != null) {
			// Shared across all surplus rows, so a group of arcs with the same role, parent and
			// order is reported once. Later rows of the same group meet an already-seen link model
			// and set exists.
			Set linkModelSet = new HashSet();
			while (rs.next()) {
				res = false;

				// The linkorder column yields the Arc object itself, from which the role, parent
				// element and order value for the message are read.
				Arc arc = (Arc) rs.getObject("linkorder");
				RelationLinkModel rlm = (RelationLinkModel) getLinkModelForArc(arc);
				String linkRole = arc.getOwnerXLinkDecl().getRole();
				ElementDecl e1 = (ElementDecl) rlm.getParentRelationLink().getAnchor();
				double linkOrder = arc.getOrder();

				// The link models collected here become the objects attached to the 6.12.2 report.
				XBRLResultSet rs2 = buildWhereQuery("select linkorder from presentation", rs);

				List al = new ArrayList();
				boolean exists = false;

				while (rs2.next()) {
					Arc arc2 = (Arc) rs2.getObject("linkorder");
					LinkModel lm = getLinkModelForArc(arc2);
					al.add(lm);
					if (linkModelSet.contains(lm)) {
						exists = true;
						break;
					} else {
						linkModelSet.add(lm);
					}
				}

				if (!(exists)) {
					String id = "6.12.2";
					String deftr =
							"All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ";
					String msgId = "edgarManual.err6_12_2";
					String[] options = {linkRole, getQualifiedName(e1), String.valueOf(linkOrder)};
					String message = MessageCreator.createMessage(msgId, options);
					reportMessage(id, deftr, message, al.toArray(), 1);
				}
			}
		}

		return res;
	}


	private boolean checkElementsInPresentation(Instance ins) {

		boolean ret = true;
		Collection instanceElements = new HashSet();
		// Both reported items and the dimensions and members used in contexts must appear in
		// presentation, so both sources go into one set.
		collectElementDecls(ins.getChildren(), instanceElements);
		collectDimensionDecls(ins, instanceElements);
		String sql = "select distinct parentelement, element from presentation";
		XBRLResultSet rs = executeQuery(sql);

		// Without a query result the check is treated as passed rather than reporting every
		// element.
		if (rs == null) {
			return true;
		}

		// An element counts as presented whether it is the parent or the child of a relationship,
		// so both columns are removed.
		while (rs.next()) {
			instanceElements.remove((ElementDecl) rs.getObject("element"));
			instanceElements.remove((ElementDecl) rs.getObject("parentelement"));
		}

		if (!(instanceElements.isEmpty())) {
			ret = false;
			String id = "6.12.3";
			String deftr =
					"An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ";
			String msgId = "edgarManual.err6_12_3";
			List errorList = new ArrayList(instanceElements);
			// Sorting by id gives a stable report order. Elements without an id are placed first.
			Collections.sort(errorList, new Comparator() {
				public int compare(Object o1, Object o2) {
					ElementDecl elem1 = (ElementDecl) o1;
					ElementDecl elem2 = (ElementDecl) o2;
					String id1 = elem1.getId();
					String id2 = elem2.getId();

					if (id1 == null) {
						return -1;
					} else if (id2 == null) {
						return 1;
					}

					return id1.compareTo(id2);
				}
			});

			// One message per unpresented element, each pointing at its own declaration.
			for (int i = 0, ii = errorList.size(); i < ii; i++) {
				ElementDecl decl = (ElementDecl) errorList.get(i);
				String[] options = {getQualifiedName(decl)};
				String message = MessageCreator.createMessage(msgId, options);
				reportMessage(id, deftr, message, new Object[] { decl }, 1);
			}
		}

		return ret;
	}


	private boolean checkRootPresentationLinks(Instance ins) {
		boolean ret = true;
		LinkList rootPlinkList = ins.getTaxonomySet().getRootPresentationLinks();

		int l = rootPlinkList.size();

		// All roots are checked even after one fails, so every failing link is reported in one
		// run.
		for (int i = 0; i < l; i++) {
			PresentationLink right = (PresentationLink) rootPlinkList.get(i);
			// Each root link starts with a fresh Stack, so the path tracked for one root never
			// carries into the next.
			if (!(checkPresentationLinks(right, new Stack()))) {
				ret = false;
			}
		}
		return ret;
	}


   /**
    * Walks presentation children depth-first and checks rule 6.12.4 on each arc with a
    * preferredLabel. Returns false if any arc below fails. Reaching an anchor already on the path
    * returns true, so a cycle is not itself an error here. The stack must be balanced: every push
    * is popped before return.
    */
   private boolean checkPresentationLinks(PresentationLink link, Stack stack) {
      if (stack.contains(link.getAnchor())) {
         // cycle detected
         return true;
      }

      stack.push(link.getAnchor());

      boolean b = true;
      LinkModelList l = link.getChildModels(domainFilter, null, null);

      for (int i = 0, n = l.size(); i < n; i++) {
         RelationLinkModel m = (RelationLinkModel)l.get(i);
         PresentationArc arc = (PresentationArc)m.getLinkInformation().getArc();
         RelationLink rel = m.getChildRelationLink();

         // check preferredLabel
         String roleName = arc.getPreferredLabel();

         if (roleName != null) {
            ElementDecl ed = (ElementDecl)rel.getAnchor();
            boolean foundEnglish = false;
            LinkModelList m2 = ed.getResourceLinkModels((short)4, //label
                                                        documentationLabelFilter,
                                                        null,
                                                        "http://www.xbrl.org/2003/arcrole/concept-label",
                                                        roleName,
                                                        null);

            for (int j = 0, n2 = m2.size(); j < n2; j++) {
               ResourceLinkModel m3 = (ResourceLinkModel)m2.get(j);
               String language = m3.getResource().getLanguage();

               // Any language code that starts with "en" counts, such as "en" or "en-US". A null
               // language never counts.
               if (language != null && language.startsWith("en")) {
                  foundEnglish = true;

                  break;
               }
            }

            if (!foundEnglish) {
               b = false;

               String elName = getQualifiedName((ElementDecl)rel.getAnchor());

               report("6.12.4",
                 "If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.",
                 MessageCreator.createMessage("edgarManual.err6_12_4",
                                              new String[] {roleName, elName}),
                 new Object[] {rel.getAnchor(), roleName},
                 1);
            }
         }

         // Recursion continues after a failure so that every violation in the tree is reported,
         // not just the first.
         if (!checkPresentationLinks((PresentationLink)rel, stack)) {
            b = false;
         }
      }

      stack.pop();

      return b;
   }


   private boolean checkDistinctPreferredLabels(Instance inst) {
      boolean ret = true;
      // EXCEPT ALL removes one copy of each distinct row, so only rows that occur more than once
      // remain. A row present three times leaves two rows, and each one produces its own 6.12.5
      // report.
      XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");

      if (rs != null) {
         while (rs.next()) {
            ret = false;

            // The preferredlabel column yields the arc object, not its string value, so the model
            // and both anchors are reached through the arc.
            Arc arc = (Arc)rs.getObject("preferredlabel");
            RelationLinkModel m1 = (RelationLinkModel)getLinkModelForArc(arc);
            String xlinkRole = arc.getOwnerXLinkDecl().getRole();
            ElementDecl rel = (ElementDecl)m1.getParentRelationLink().getAnchor();
            ElementDecl ed = (ElementDecl)m1.getChildRelationLink().getAnchor();
            XBRLResultSet rs2 = executeWhereQuery("select preferredlabel from presentation",
                                                  rs);
            List list = new ArrayList();

            while (rs2.next()) {
               list.add(getLinkModelForArc((Arc)rs2.getObject("preferredlabel")));
            }

            report("6.12.5",
              "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
              MessageCreator.createMessage("edgarManual.err6_12_5",
                                           new String[] {xlinkRole,
                                                         getQualifiedName(rel), getQualifiedName(ed)}),
                                           list.toArray(),
              1);
         }
      }

      return ret;
   }


   private boolean checkPresentationLinkbases(Instance inst) {
      boolean b = true;

      // Without an ERXL list no linkbase can be judged. At most a severity-2 warning is issued,
      // and the check passes.
      if (erxl == null) {
         if (warningMessage != null) {
            report("6.13.1",
              "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
              warningMessage,
              null,
              2);
         }

         return true;
      }

      XBRLDocumentList l = getLinkbasesOfType(inst.getTaxonomySet(),
                                              (short)1);

      for (int i = 0, n = l.size(); i < n; i++) {
         Linkbase x = (Linkbase)l.get(i);

         // A linkbase is reported only if it is not in labelLinkbases, not supported for this
         // instance, and its system id is not in the ERXL list.
         if (!labelLinkbases.contains(x)) {
            if (!isSupportedLinkbase(inst, x)) {
               if (!erxl.containsSystemId(x.getSystemId())) {
                  b = false;

                  report("6.13.1",
                    "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    MessageCreator.createMessage("edgarManual.err6_13_1",
                                                 new String[] {URIUtils.getUnescapedSystemId(x.getSystemId())}),
                    new Linkbase[] {x},
                    1);
               }
            }
         }
      }

      return b;
   }


   private boolean checkFactPresentationLocations(Instance inst) {
      // Severity 3 is used for rules that need a person to check them. The method always returns
      // true.
      report("6.13.2",
        "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null,
        3);

      return true;
   }


   private boolean checkPresentationOrdering(Instance inst) {
      report("6.13.3",
        "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null,
        3);

      return true;
   }


   private boolean checkParentheticalPresentation(Instance inst) {
      report("6.13.4",
        "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null,
        3);

      return true;
   }


   private boolean checkCalculationPeriodTypes(Instance inst) {
      boolean ret = true;

      for (int i = 0, n = calculationLinkbases.size(); i < n; i++) {
         Linkbase l = (Linkbase)calculationLinkbases.get(i);
         XLinkDeclList l2 = l.getXLinkDecls();

         for (int j = 0, n2 = l2.size(); j < n2; j++) {
            XLinkDecl d = l2.get(j);
            LinkInformationList l3 = d.getLinkInformationList();

            for (int k = 0, n3 = l3.size(); k < n3; k++) {
               LinkInformation info = l3.get(k);

               if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(info.getArc().getArcrole())) {
                  if (isEffectiveLinkInformation(info)) {
                     if (!"prohibited".equals(info.getArc().getUse())) {
                        RelationLinkModel m = (RelationLinkModel)info.getOwnerLinkModel();
                        ElementDecl parent = (ElementDecl)m.getParentRelationLink().getAnchor();
                        ElementDecl child = (ElementDecl)m.getChildRelationLink().getAnchor();

                        // A source without a period type is skipped. A source with a period type
                        // and a target without one counts as a mismatch. Prohibited arcs and arcs
                        // judged not effective are ignored.
                        if (parent.getPeriodType() != null) {
                           if (!parent.getPeriodType().equals(child.getPeriodType())) {
                              ret = false;

                              String xlinkRole = d.getRole();

                              report("6.14.3",
                                "The source and target of an effective calculation arc must have equal values of the xblri:periodType attribute.",
                                MessageCreator.createMessage("edgarManual.err6_14_3",
                                                             new String[] {xlinkRole, getQualifiedName(parent), getQualifiedName(child)}),
                                new Object[] {m},
                                1);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      return ret;
   }


   private boolean checkCalculationRelationships(Instance inst, boolean checkCycles, boolean checkSums) {
      boolean b = true;
      // Check 6.14.4
      // There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item
      Set usedElements = collectUsedElementDecls(inst);
      Set cyclicNodes = new HashSet();
      String[] xlinkRoles = XWandUtils.getXLinkRoles(inst.getTaxonomySet(),
                                                     (short)2);

      for (int i = 0; i < xlinkRoles.length; i++) {
         String role = xlinkRoles[i];
         // Cycle detection runs for every calculation role even when checkCycles is false; only
         // the report is gated. cyclicNodes is reused, so it is cleared after each role.
         boolean cycleDetected = detectCycles(inst.getTaxonomySet(),
                                              (short)2,
                                              role,
                                              "http://www.xbrl.org/2003/arcrole/summation-item",
                                              cyclicNodes,
                                              usedElements);

         if ((checkCycles) && cycleDetected) {
            b = false;

            report("6.14.4",
              "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item",
              MessageCreator.createMessage("edgarManual.err6_14_4",
                                           new String[] {role}),
              new Object[] {role},
              1);
         }

         cyclicNodes.clear();
      }

      if (checkSums) {
         // Check 6.14.5
         // If an instance contains nonempty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.
         List sums = collectRelationModels(inst.getTaxonomySet(),
                                           (short)2,
                                           "http://www.xbrl.org/2003/arcrole/summation-item");
         Set parentLinks = new HashSet();

         for (int i = 0, n3 = sums.size(); i < n3; i++) {
            RelationLinkModel m = (RelationLinkModel)sums.get(i);
            ElementDecl parent = (ElementDecl)m.getParentRelationLink().getAnchor();
            ElementDecl child = (ElementDecl)m.getChildRelationLink().getAnchor();

            // Only sums whose source and target both occur as facts are checked. The test accepts
            // any presentation role shared by the two elements, whether each is a parent or a
            // child in it. For example, child in role R1 as a target and parent in R1 as a source
            // passes.
            if (usedElements.contains(parent) && usedElements.contains(child)) {
               LinkModelList m3 = child.getParentRelationLinkModels((short)1, //presentation
                                                                    parentChildFilter,
                                                                    null,
                                                                    "http://www.xbrl.org/2003/arcrole/parent-child");

               // The role set is per sum and must be emptied before it is refilled for the next
               // child.
               parentLinks.clear();

               for (int i2 = 0, n2 = m3.size(); i2 < n2; i2++) {
                  String xlinkRole = m3.get(i2).getLinkInformation().getOwnerXLinkDecl()
                                                           .getRole();

                  if (xlinkRole != null) {
                     parentLinks.add(xlinkRole);
                  }
               }

               m3 = child.getChildRelationLinkModels((short)1, //presentation
                                                                    parentChildFilter,
                                                                    null,
                                                                    "http://www.xbrl.org/2003/arcrole/parent-child");

               for (int i2 = 0, n2 = m3.size(); i2 < n2; i2++) {
                  String xlinkRole = m3.get(i2).getLinkInformation().getOwnerXLinkDecl()
                                                           .getRole();

                  if (xlinkRole != null) {
                     parentLinks.add(xlinkRole);
                  }
               }

               boolean found = false;
               m3 = parent.getParentRelationLinkModels((short)1, //presentation
                                                                    parentChildFilter,
                                                                    null,
                                                                    "http://www.xbrl.org/2003/arcrole/parent-child");

               for (int i2 = 0, n2 = m3.size(); i2 < n2; i2++) {
                  String xlinkRole = m3.get(i2).getLinkInformation().getOwnerXLinkDecl()
                                                           .getRole();

                  if (xlinkRole != null) {
                     if (parentLinks.contains(xlinkRole)) {
                        found = true;

                        break;
                     }
                  }
               }

               // The parent's outgoing presentation arcs are searched only when no incoming arc
               // shared a role.
               if (!found) {
                  m3 = parent.getChildRelationLinkModels((short)1, parentChildFilter,
                                                         null,
                                                         "http://www.xbrl.org/2003/arcrole/parent-child");

                  for (int i2 = 0, n2 = m3.size(); i2 < n2; i2++) {
                     String xlinkRole = m3.get(i2).getLinkInformation().getOwnerXLinkDecl()
                                                              .getRole();

                     if (xlinkRole != null) {
                        if (parentLinks.contains(xlinkRole)) {
                           found = true;

                           break;
                        }
                     }
                  }
               }

               if (!found) {
                  b = false;

                  String xlinkRole = m.getLinkInformation().getOwnerXLinkDecl()
                                                           .getRole();

                  report("6.14.5",
                    "If an instance contains nonempty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.",
                    MessageCreator.createMessage("edgarManual.err6_14_5",
                                                 new String[] {xlinkRole, getQualifiedName(parent), getQualifiedName(child)}),
                    new Object[] {m},
                    1);
               }
            }
         }
      }

      return b;
   }


   /**
    * Collects a list of <code>RelationLinkModel</code> objects from 
    * the specified linkbase.
    * @param ts The <code>TaxonomySet</code> to use.
    * @param linkbaseType The type of linkbase to search.
    * @param arcrole The arcrole of the relation links to collect.
    * @return a <code>List</code> containing <code>RelationLinkModel</code>
    * objects.
    */
   private List collectRelationModels(TaxonomySet ts, short linkbaseType,
                                      String arcrole) {
      ArrayList list = new ArrayList();
      String[] roles = XWandUtils.getXLinkRoles(ts, linkbaseType);
      // This set is shared across all roles and roots, so each link information appears once in
      // the result, even when several roots reach it.
      HashSet links = new HashSet(); // Uniqueness check

      // Only linkbase types 1, 2 and 3 are walked. Any other type returns an empty list.
      if ((linkbaseType == 1) ||
             (linkbaseType == 2) ||
             (linkbaseType == 3)) {
         for (int i = 0, n = roles.length; i < n; i++) {
            String role = roles[i];
            LinkList l2 = ts.getRootRelationLinks(linkbaseType,
                                                  parentChildFilter, role, arcrole);

            for (int j = 0, m = l2.size(); j < m; j++) {
               RelationLink link = (RelationLink)l2.get(j);
               // A fresh stack per root means cycle tracking covers only the path from that root.
               collectChildModels(list, link, role, new Stack(), links);
            }
         }
      }

      return list;
   }


   /**
    * Recursively collects the relation models.
    * @param list The output list.
    * @param link The input link.
    * @param xlinkRole The xlinkRole to filter by.
    * @param stack The anchors on the current path, used to stop at cycles.
    * @param links The link information already collected.
    */
   private void collectChildModels(List list, RelationLink link,
                                   String xlinkRole, Stack stack, Set links) {
      RelationLinkModel m;

      if (stack.contains(link.getAnchor())) {
         // Cycle detected
         return;
      }

      stack.push(link.getAnchor());

      LinkModelList m2 = link.getChildModels(parentChildFilter, xlinkRole,
                                             null);

      for (int i = 0, n = m2.size(); i < n; i++) {
         m = (RelationLinkModel)m2.get(i);

         // Skipping an arc already collected also stops the walk from descending again into a
         // subtree already reached through that arc.
         if (!links.contains(m.getLinkInformation())) { // check for uniqueness
            links.add(m.getLinkInformation());
            list.add(m);
            collectChildModels(list, m.getChildRelationLink(), xlinkRole, stack,
                               links);
         }
      }

      stack.pop();
   }


   /**
    * Collects a set of used<code>ElementDecl</code>s in the instance.
    * @param inst the <code>Instance</code> for which to collect the
    * element decls.
    * @return a <code>Set</code> of <code>ElementDecl</code>s, or an
    * empty <code>Set</code>if no elements are found.
    */
   private Set collectUsedElementDecls(Instance inst) {
      final HashSet set = new HashSet();

      // The filter visits every element and records its declaration as a side effect. It returns
      // false and the call's result is ignored; the set is the only output.
      inst.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement el) {
               if (el instanceof UserElement) {
                  set.add(((UserElement)el).getElementDecl());
               }

               return false;
            }
         });

      return set;
   }


   /**
    * Starts one walk from each root's child arcs in the given role and arcrole. The stack is
    * cleared before each walk, and the result is true if any walk found a cycle.
    */
   private boolean detectCycles(TaxonomySet ts, short linkbaseType, String xlinkRole,
                                String arcrole, Set cyclicNodes, Set usedElements) {
      LinkList l = ts.getRootRelationLinks(linkbaseType);
      LinkModelList m;
      RelationLinkModel m2;
      Stack stack = new Stack();
      boolean cyclesFound = false;

      for (int i = 0, n = l.size(); i < n; i++) {
         RelationLink link = (RelationLink)l.get(i);
         m = link.getChildModels(parentChildFilter, xlinkRole, arcrole);

         for (int j = 0, n2 = m.size(); j < n2; j++) {
            m2 = (RelationLinkModel)m.get(j);
            stack.clear();

            cyclesFound |= detectCycleFrom(m2, xlinkRole, arcrole, cyclicNodes,
                                           usedElements, stack);
         }
      }

      return cyclesFound;
   }


   private boolean detectCycleFrom(RelationLinkModel model, String xlinkRole,
                                   String arcrole, Set cyclicNodes,
                                   Set usedElements, Stack stack) {
      // The stack holds only child anchors on the current path, never the root's own anchor. A
      // cycle through the root is caught one step later: in A to B to A to B, the second B is the
      // hit.
      if (stack.contains(((RelationLinkModel)model).getChildRelationLink()
                                                   .getAnchor())) {
         // Cycle detected reference point
         return true;
      }

      stack.push(((RelationLinkModel)model).getChildRelationLink().getAnchor());

      ElementDecl child;
      ElementDecl parent;
      child = (ElementDecl)((RelationLinkModel)model).getChildRelationLink()
                                                     .getAnchor();
      parent = (ElementDecl)((RelationLinkModel)model).getParentRelationLink()
                                                      .getAnchor();

      // Every visited pair is recorded here, not only pairs on a cycle. When usedElements is
      // given, a pair is kept only if both ends occur in the instance; when it is null, every pair
      // is kept.
      if (usedElements != null) {
         if (usedElements.contains(parent) && usedElements.contains(child)) {
            cyclicNodes.add(parent);
            cyclicNodes.add(child);
         }
      } else {
         cyclicNodes.add(parent);
         cyclicNodes.add(child);
      }

      // Recurse
      LinkModelList m = ((RelationLinkModel)model).getChildRelationLink()
                                                  .getChildModels(parentChildFilter,
                                                                  xlinkRole,
                                                                  arcrole);
      RelationLinkModel m2;
      boolean cyclesFound = false;

      // No early exit: the whole subtree is walked even after a cycle is found, so cyclicNodes is
      // complete for this path.
      for (int j = 0, n2 = m.size(); j < n2; j++) {
         m2 = (RelationLinkModel)m.get(j);
         cyclesFound |= detectCycleFrom(m2, xlinkRole, arcrole, cyclicNodes,
                                        usedElements, stack);
      }

      stack.pop();

      return cyclesFound;
   }


   private boolean checkCalculationLinkbases(Instance inst) {
      boolean b = true;

      if (erxl == null) {
         if (warningMessage != null) {
            report("6.15.1",
              "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
              warningMessage,
              null,
              2);
         }

         return true;
      }

      XBRLDocumentList l = getLinkbasesOfType(inst.getTaxonomySet(),
                                              (short)2);

      for (int i = 0, n = l.size(); i < n; i++) {
         Linkbase x = (Linkbase)l.get(i);

         // A linkbase is reported only if it is not in calculationLinkbases, not supported for
         // this instance, and its system id is not in the ERXL list.
         if (!calculationLinkbases.contains(x)) {
            if (!isSupportedLinkbase(inst, x)) {
               if (!erxl.containsSystemId(x.getSystemId())) {
                  b = false;

                  report("6.15.1",
                    "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    MessageCreator.createMessage("edgarManual.err6_15_1",
                                                 new String[] {URIUtils.getUnescapedSystemId(x.getSystemId())}),
                    new Linkbase[] {x},
                    1);
               }
            }
         }
      }

      return b;
   }


   private boolean checkCalculationTotals(Instance inst) {
      report("6.15.2",
        "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null,
        3);

      return true;
   }


   private boolean checkAlternateCalculations(Instance inst) {
      report("6.15.3",
        "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null,
        3);

      return true;
   }


   private boolean checkDuplicateCalculationTargets(Instance inst) {
      // Rows come back sorted by parent and target, so every role that repeats the same pair
      // arrives in one adjacent run. A run of two or more roles breaks rule 6.15.4. For example,
      // rows (A,B,r1), (A,B,r2), (A,C,r1) report A to B with roles r1 and r2, and A to C passes.
      XBRLResultSet rs = executeQuery("select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element");
      boolean b = true;

      if (rs != null) {
         List roles = new ArrayList(5);
         String xlinkRole;
         ElementDecl parentElement = null;
         ElementDecl currElement = null;
         ElementDecl parentElement2;
         ElementDecl currElement2;

         while (rs.next()) {
            parentElement2 = (ElementDecl)rs.getObject("parentelement");
            currElement2 = (ElementDecl)rs.getObject("element");
            xlinkRole = rs.getString("xlinkrole");

            // Groups are matched by reference, not equals(). Before the first row both fields are
            // null and the role list is empty, so the first row always opens a new group without a
            // report.
            if ((parentElement == parentElement2) &&
                   (currElement == currElement2)) {
               roles.add(xlinkRole);
            } else {
               if (roles.size() > 1) {
                  b = false;
                  reportDuplicateCalculationTargets(roles, parentElement,
                                                    currElement);
               }

               parentElement = parentElement2;
               currElement = currElement2;
               roles.clear();
               roles.add(xlinkRole);
            }
         }

         // The last run has no following row to close it, so it is checked here after the loop.
         if (roles.size() > 1) {
            b = false;
            reportDuplicateCalculationTargets(roles, parentElement,
                                              currElement);
         }
      }

      return b;
   }


   /**
    * Builds one 6.15.4 report for a source and target pair found in more than one calculation
    * role, with one model slot per role.
    */
   private void reportDuplicateCalculationTargets(List roles,
                                                  ElementDecl parentElement,
                                                  ElementDecl currElement) {
      String s;
      RelationLinkModel x;
      RelationLinkModel[] models;
      LinkModelList l7;
      StringBuffer buff;

      models = new RelationLinkModel[roles.size()];
      buff = new StringBuffer();

      for (int i = 0, n = roles.size(); i < n; i++) {
         s = (String)roles.get(i);

         if (i > 0) {
            buff.append(", ");
         }

         // Roles are quoted and comma-separated, for example 'r1', 'r2'.
         buff.append("'");
         buff.append(s);
         buff.append("'");

         // The matching arc is looked up again per role for the report. If none has the same
         // target anchor, the slot in models stays null.
         l7 = parentElement.getChildRelationLinkModels((short)2,
                                                       notAllFilter, s,
                                                       "http://www.xbrl.org/2003/arcrole/summation-item");

         for (int j = 0, n2 = l7.size(); j < n2; j++) {
            x = (RelationLinkModel)l7.get(j);

            if (x.getChildRelationLink().getAnchor() == currElement) {
               models[i] = x;

               break;
            }
         }
      }

      report("6.15.4",
        "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
        MessageCreator.createMessage("edgarManual.err6_15_4",
                                     new String[] {buff.toString(), getQualifiedName(parentElement),
                                                   getQualifiedName(currElement)}),
        models,
        1);
   }


    private static final HashSet SHARED_SET;

    private Set itemSet;

    private RelationLinkFilter relationLinkFilter;


    //==============================================================================
    //
    //  Definition checks
    //
    //==============================================================================

    /**
     * Checks that the targets of dimension-domain and dimension-default
     * relationships are of type us-types:domainItemType (6.16.3).
     *
     * @return true if check is successful; false otherwise
     */
    private boolean checkDomainTargets(Instance instance) {
        boolean result = true;
        // 6.16.3
        StringBuffer sql = new StringBuffer();
        sql.append("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition");
        sql.append(" where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or ");
        sql.append("arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') ");
        sql.append(" and (elementtypeuri != \\" + usTypesNamespace + "\\");
        sql.append(" or elementtypename != 'domainItemType')");
        XBRLResultSet resultSet = executeQuery(sql.toString());
        if (resultSet != null) {
            XBRLDocument systemId = null;
            ElementDecl el = null;
            String elementId = null;
            String resourceType = null;
            String arcRole = null;
            LinkModel relation = null;

            while (resultSet.next()) {
                result = false;
                systemId = (XBRLDocument) resultSet.getObject("linkbasesystemid");
                if (!definitionLinkbases.contains(systemId)) continue;
                el = (ElementDecl) resultSet.getObject("element");
                resourceType = resultSet.getString("xlinkrole");
                arcRole = resultSet.getString("arcrole");
                // The arcrole column yields the role string through getString and the Arc through
                // getObject. The Arc is used to locate the relationship for the report.
                relation = getLinkModelForArc((Arc) resultSet.getObject("arcrole"));
                elementId = getQualifiedName(el);
                reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ", MessageCreator.createMessage("edgarManual.err6_16_3", new String[]{resourceType, arcRole, elementId}), new Object[]{relation}, 1);
            }
        }
        return result;
    }


    /**
     * Checks 6.16.4 on each explicit dimension. Every domain reached through its dimension-domain
     * relationships must be free of repeated members. One error is reported per failing domain,
     * and the check is skipped when no dimensional instance is present.
     */
    private boolean checkDomainMemberCycles(Instance instance) {
        // 6.16.4
        if (dimensionalInstance == null) return true;
        boolean result = true;

        DimensionItemList allSets = dimensionalInstance.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItems();

        Set set = new HashSet();
        for (int i = 0, size = allSets.size(); i < size; i++) {
            ExplicitDimensionItem explicitDimensionItem = (ExplicitDimensionItem) allSets.get(i);
            DimensionDomainRelationshipList domainRelationships = explicitDimensionItem.getDimensionDomainRelationships();
            for (int j = 0, size2 = domainRelationships.size(); j < size2; j++) {
                // check for cycles at the DomainMember-level
                DomainMember domainMember = domainRelationships.get(j).getDomainMember();
                boolean noCycle = hasNoCycle(domainMember, set);
                if (!noCycle) {
                    reportError("6.16.4", "The xlink:arcrole attribute 'http://xbrl.org/int/dim/arcrole/domain-member' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.", MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{domainMember.getXLinkRole()}), new Object[]{domainMember.getXLinkRole()}, 1);
                }
                // The visited set is cleared after each domain root, so a member shared by two
                // different domains is not taken for a cycle.
                set.clear();
                // The non-short-circuit & here means every domain is checked and reported, even
                // after one fails.
                result = result & noCycle;
            }
        }
        return result;
    }


    private boolean hasNoCycle(DomainMember domainMember, Set set) {
        // An element met twice while walking one domain counts as a cycle, so undirected cycles
        // are caught too. With A→B, A→C, B→D and C→D, D is reached a second time through C and the
        // walk returns false. Returning before descending also ends the walk on a directed cycle.
        if (set.contains(domainMember.getElementDecl())) return false;
        set.add(domainMember.getElementDecl());

        DomainMemberList children = domainMember.getChildren();
        boolean result = true;
        for (int i = 0, size = children.size(); i < size; i++) {
            DomainMember childMember = children.get(i);
            // The non-short-circuit & keeps visiting the remaining children after a cycle is
            // found.
            result = result & hasNoCycle(childMember, set);
        }
        return result;
    }


    /**
     * Checks 6.16.5: each (xlink:role, source element) pair may have at most one all relationship.
     */
    private boolean checkSingleAllArcPerSource(Instance instance) {
        boolean result = true;

        StringBuffer sql = new StringBuffer();
        sql.append("select xlinkrole, parentelement from definition ");
        sql.append("where arcrole = 'http://xbrl.org/int/dim/arcrole/all'");
        // EXCEPT ALL removes one copy of each distinct (role, parent) pair, so only the surplus
        // rows remain. A parent with three all arcs in one role leaves two rows, and a parent with
        // one leaves none.
        sql.append("except all ");
        sql.append("select distinct xlinkrole, parentelement from definition ");
        sql.append("where arcrole = 'http://xbrl.org/int/dim/arcrole/all'");
        sql.append("order by xlinkrole, parentelement");

        XBRLResultSet resultSet = executeQuery(sql.toString());

        if (resultSet != null) {
            Set set = new HashSet();

            while (resultSet.next()) {
                result = false;
                String xLinkRole = resultSet.getString("xlinkrole");
                ElementDecl parent = (ElementDecl) resultSet.getObject("parentelement");
                // The key joins the role with the parent's identity hash, so a pair left with
                // several surplus rows is reported only once. Any row at all still makes the
                // result false.
                String key = (new StringBuffer()).append(xLinkRole).append(" ").append(System.identityHashCode(parent)).toString();
                if (!set.contains(key)) {
                    set.add(key);
                    reportError("6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", MessageCreator.createMessage("edgarManual.err6_16_5", new String[]{xLinkRole, getQualifiedName(parent)}), new Object[]{xLinkRole, parent}, 1);
                }
            }
        }
        return result;
    }


    /**
     * Checks 6.16.6: every notAll arc must carry xbrldt:closed="false".
     */
    private boolean checkNotAllClosed(Instance instance) {
        boolean result = true;

        StringBuffer sql = new StringBuffer();
        sql.append("select arcrole from definition ");
        sql.append("where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");

        XBRLResultSet resultSet = executeQuery(sql.toString());

        if (resultSet != null) {
            Arc arc;
            RelationLinkModel linkModel;
            while (resultSet.next()) {

                arc = (Arc) resultSet.getObject("arcrole");
                linkModel = (RelationLinkModel) getLinkModelForArc(arc);
                String closed = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
                // Only an explicit "false" passes. A missing xbrldt:closed attribute gives null
                // and is reported the same as "true".
                if (!"false".equals(closed)) {
                    result = false;
                    String xLinkRole = arc.getOwnerXLinkDecl().getRole();
                    ElementDecl source = (ElementDecl) linkModel.getParentRelationLink().getAnchor();
                    ElementDecl target = (ElementDecl) linkModel.getChildRelationLink().getAnchor();
                    reportError("6.16.6", "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.", MessageCreator.createMessage("edgarManual.err6_16_6", new String[]{xLinkRole, getQualifiedName(source), getQualifiedName(target)}), new Object[]{linkModel}, 1);
                }
            }
        }
        return result;
    }


    /**
     * Checks 6.16.7 for each root primary item in each role. Returns true without checking when no
     * dimensional instance is present.
     */
    private boolean checkNegativeAxes(Instance instance) {
        // 6.16.7
        if (dimensionalInstance == null) return true;

        List negativeAxes = new ArrayList();
        List positiveAxes = new ArrayList();

        boolean result = true;

        for (String xLinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            PrimaryItemList primaryItems = dimensionalInstance.getDimensionalTaxonomy().getRootPrimaryItems(xLinkRole);
            for (int j = 0, size2 = primaryItems.size(); j < size2; j++) {
                PrimaryItem primaryItem = primaryItems.get(j);
                // The lists are cleared for each root primary item, so axes of one root's tables
                // never satisfy another root's negative tables.
                negativeAxes.clear();
                positiveAxes.clear();

                collectHypercubeAxes(primaryItem, positiveAxes, negativeAxes);
                // axes of negative tables that no positive table has
                negativeAxes.removeAll(positiveAxes);
                if (!negativeAxes.isEmpty()) {
                    for (int k = 0, size3 = negativeAxes.size(); k < size3; k++) {
                        ElementDecl extendedLinkEl = (ElementDecl) negativeAxes.get(k);
                        String axisName = getQualifiedName(extendedLinkEl);
                        reportError("6.16.7", "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.", MessageCreator.createMessage("edgarManual.err6_16_7", new String[]{xLinkRole, axisName}), new Object[]{xLinkRole, extendedLinkEl}, 1);
                    }
                    result = false;
                }
            }
        }
        return result;
    }


    /**
     * Adds the axes of every hypercube on this primary item and its descendants, without
     * duplicates. Axes of all relationships go to the positive list, and all others go to the
     * negative list.
     */
    private void collectHypercubeAxes(PrimaryItem primaryItem, List positiveAxes, List negativeAxes) {
        HasHypercubeRelationshipList hypercubeRelationships = primaryItem.getHasHypercubeRelationships();
        if (hypercubeRelationships.size() > 0) {
            for (int i = 0, size = hypercubeRelationships.size(); i < size; i++) {
                HasHypercubeRelationship hypercubeRelationship = hypercubeRelationships.get(i);
                List axes = null;
                // Every relationship type other than ALL is treated as a negative table.
                if (hypercubeRelationship.getType() == HasHypercubeRelationshipType.ALL) {
                    axes = positiveAxes;
                } else {
                    axes = negativeAxes;
                }
                HypercubeDimensionRelationshipList hypercubeDimensionRelationships = hypercubeRelationship.getHypercube().getHypercubeDimensionRelationships();
                for (int j = 0, size2 = hypercubeDimensionRelationships.size(); j < size2; j++) {
                    ElementDecl dimensionItem = hypercubeDimensionRelationships.get(j).getDimensionItem().getElementDecl();
                    if (!axes.contains(dimensionItem)) {
                        axes.add(dimensionItem);
                    }
                }
            }
        }
        PrimaryItemList childPrimaryItems = primaryItem.getChildPrimaryItems();
        for (int i = 0, size = childPrimaryItems.size(); i < size; i++) {
            PrimaryItem childPrimaryItem = childPrimaryItems.get(i);
            collectHypercubeAxes(childPrimaryItem, positiveAxes, negativeAxes);
        }
    }


    /**
     * Checks 6.16.8. For each root notAll relationship in a role, its target must not also be the
     * target of an all relationship in the same role. A target reached by several notAll arcs is
     * reported each time.
     */
    private boolean checkNotAllTargets(Instance instance) {
        // 6.16.8
        boolean result = true;
        for (String xLinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            LinkList notAllRelationships = instance.getTaxonomySet().getRootRelationLinks(
                    (short) 3,
                    xLinkRole,
                    "http://xbrl.org/int/dim/arcrole/notAll");

            for (int j = 0, size2 = notAllRelationships.size(); j < size2; j++) {
                RelationLink notAllLink = (RelationLink) notAllRelationships.get(j);
                LinkModelList allRelationships = notAllLink.getChildModels(notAllFilter, xLinkRole, "http://xbrl.org/int/dim/arcrole/notAll");
                for (int k = 0, size3 = allRelationships.size(); k < size3; k++) {
                    RelationLinkModel allLink = (RelationLinkModel) allRelationships.get(k);
                    RelationLink target = allLink.getChildRelationLink();
                    if (target.getParentModels(notAllFilter, xLinkRole, "http://xbrl.org/int/dim/arcrole/all").size() > 0) {
                        ElementDecl targetEl = (ElementDecl) target.getAnchor();
                        result = false;
                        reportError("6.16.8", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.", MessageCreator.createMessage("edgarManual.err6_16_8", new String[]{xLinkRole, getQualifiedName(targetEl)}), new Object[]{xLinkRole, targetEl}, 1);
                    }
                }
            }
        }
        return result;
    }


    /**
     * Reports one 6.16.9 error for each dimension exception collected earlier. Each exception's
     * source objects must be ordered as target role, xlink:role, source element, target element.
     * An empty or null list means the check passes.
     */
    private boolean checkTargetRoleConsecutive(Instance instance) {
        boolean result = true;

        // shortcut, if all definition links/arcs were syntactically valid, than all consecutive relations must be connected
        if (dimensionErrors == null || dimensionErrors.size() == 0) return true;

        result = false;
        for (int i = 0, noOfErrors = dimensionErrors.size(); i < noOfErrors; i++) {
            XBRLDimensionException e = (XBRLDimensionException) (dimensionErrors.get(i));
            String targetRole = (String) e.getSourceObjects()[0];
            String xlinkRole = (String) e.getSourceObjects()[1];
            ElementDecl source = (ElementDecl) e.getSourceObjects()[2];
            ElementDecl target = (ElementDecl) e.getSourceObjects()[3];

            // find the relationship of the source whose xbrldt:targetRole equals the reported target role
            LinkModelList directChildren = source.getChildRelationLinkModels((short) 3, parentChildFilter, xlinkRole, null);
            LinkModel definition = null;
            // There is no break, so the last arc whose xbrldt:targetRole matches is the one
            // located.
            for (int j = 0, longHand = directChildren.size(); j < longHand; j++) {
                LinkModel rLModel = directChildren.get(j);
                Arc arc = rLModel.getLinkInformation().getArc();
                UserAttrList userAttrs = arc.getUserAttrs();
                if (userAttrs != null) {
                	if(targetRole.equals(userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))) {
                		definition = rLModel; 
                	}
                }
            }
            // When no matching arc is found, the error is still reported, with null source
            // objects.
            Object[] sourceObjects = null;
            if (definition != null) {
                sourceObjects = new Object[]{definition};
            }
            reportError("6.16.9", "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).", MessageCreator.createMessage("edgarManual.err6_16_9", new String[]{targetRole, xlinkRole, getQualifiedName(source), getQualifiedName(target)}), sourceObjects, 1);
        }
        return result;
    }


    //==============================================================================
    //
    //  Standard taxonomy checks
    //
    //==============================================================================

    private boolean checkStandardDefinitionLinkbases(Instance instance) {
        boolean result = true;

        // Without an ERXL list, no linkbase can be classified. The check passes, and only the
        // stored warning, if any, is reported at level 2 instead of 1.
        if (erxl == null) {
            if (warningMessage != null) {
                reportError("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", warningMessage, null, 2);
            }
            return true;
        }

        XBRLDocumentList availableLinkbases = getLinkbasesOfType(instance.getTaxonomySet(), (short) 3);
        for (int i = 0, size = availableLinkbases.size(); i < size; i++) {
            Linkbase linkbase = (Linkbase) availableLinkbases.get(i);
            // A linkbase is reported only if it is not a company definition linkbase,
            // isSupportedLinkbase rejects it, and its system id is absent from the ERXL list.
            if (!definitionLinkbases.contains(linkbase)) {
                if (!isSupportedLinkbase(instance, linkbase)) {
                    if (!erxl.containsSystemId(linkbase.getSystemId())) {
                        result = false;
                        String unescapedSystemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        reportError("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_17_1", new String[]{unescapedSystemId}), new Linkbase[]{linkbase}, 1);
                    }
                }
            }
        }

        return result;
    }


    private boolean checkCompanyElementReferences(Instance instance) {
        boolean result = true;

        for (int i = 0, size = schemas.size(); i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            ElementDeclList elementDecls = schema.getElementDecls();
            for (int j = 0, size2 = elementDecls.size(); j < size2; j++) {
                ElementDecl elementDecl = elementDecls.get(j);
                // One reference link found through referenceFilter is enough to fail the element,
                // and each element is reported once.
                if (elementDecl.getResourceLinkModels((short) 5, referenceFilter, null, null).size() > 0) {
                    result = false;
                    reportError("6.18.1", "An element that has a company specific namespace must not have a reference.", MessageCreator.createMessage("edgarManual.err6_18_1", new String[]{getQualifiedName(elementDecl)}), new Object[]{elementDecl}, 1);
                }
            }
        }
        return result;
    }


    private boolean checkExtensionReferenceLinkbases(Instance instance) {
        boolean result = true;
        Set visitedElements = new HashSet();
        for (int k = 0, size3 = referenceLinkbases.size(); k < size3; k++) {
            Linkbase referenceLinkbase = (Linkbase) referenceLinkbases.get(k);
            XLinkDeclList xLinkDeclList = referenceLinkbase.getXLinkDecls();
            for (int i = 0, size = xLinkDeclList.size(); i < size; i++) {
                LinkInformationList linkInformationList = xLinkDeclList.get(i).getLinkInformationList();
                for (int j = 0, size2 = linkInformationList.size(); j < size2; j++) {
                    ResourceLinkModel resourceLinkModel = (ResourceLinkModel) linkInformationList.get(j).getOwnerLinkModel();
                    Anchor anchor = resourceLinkModel.getAnchor();
                    // Only anchors of type 1 are cast to ElementDecl; other anchors are passed
                    // over.
                    if (anchor.getAnchorType() == 1) {
                        ElementDecl elementDecl = (ElementDecl) anchor;

                        // -- check if the target element is not declared in a company schema
                        if (!schemas.contains(elementDecl.getOwnerXMLSchema())) {
                            // visitedElements limits an element referenced from several arcs or
                            // linkbases to a single error.
                            if (!visitedElements.contains(elementDecl)) {
                                visitedElements.add(elementDecl);
                                result = false;
                                reportError("6.18.2", "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.", MessageCreator.createMessage("edgarManual.err6_18_2", new String[]{getQualifiedName(elementDecl)}), new Object[]{elementDecl}, 1);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    private boolean checkStandardReferenceLinkbases(Instance instance) {
        boolean result = true;

        // This follows the same rule as the definition check. Without an ERXL list the check
        // passes, with at most a level 2 warning.
        if (erxl == null) {
            if (warningMessage != null) {
                reportError("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", warningMessage, null, 2);
            }
            return true;
        }

        XBRLDocumentList availableLinkbases = getLinkbasesOfType(instance.getTaxonomySet(), (short) 5);
        for (int i = 0, size = availableLinkbases.size(); i < size; i++) {
            Linkbase linkbase = (Linkbase) availableLinkbases.get(i);
            // A linkbase is reported only when it is not a company reference linkbase, is rejected
            // by isSupportedLinkbase, and is not listed in the ERXL.
            if (!referenceLinkbases.contains(linkbase)) {
                if (!isSupportedLinkbase(instance, linkbase)) {
                    if (!erxl.containsSystemId(linkbase.getSystemId())) {
                        result = false;
                        String unescapedSystemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        reportError("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_19_1", new String[]{unescapedSystemId}), new Linkbase[]{linkbase}, 1);
                    }
                }
            }
        }

        return result;
    }


    //==============================================================================
    //
    //  Helper methods
    //
    //==============================================================================

    private XBRLDocumentList getLinkbasesOfType(TaxonomySet taxonomySet, short linkbaseType) {
        // Returns the linkbases of the given type plus those simple links that getArcType classes
        // as the same type. When there are no simple links, the list from the taxonomy set is
        // returned as is.
        XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(linkbaseType);
        XBRLDocumentList simpleLinks = taxonomySet.getAllLinkbases((short) 0);

        // check if there are additional linkbases of given linkbaseType in a list of simple links
        if (simpleLinks.size() == 0) return linkbases;

        // The capacity covers both lists, which is the most that can be added.
        XBRLDocumentListImpl result = new XBRLDocumentListImpl(linkbases.size() + simpleLinks.size());

        for (int i = 0, size = linkbases.size(); i < size; i++) {
            XBRLDocument linkbase = linkbases.get(i);
            result.add(linkbase);
        }
        for (int i = 0, size = simpleLinks.size(); i < size; i++) {
            XBRLDocument simpleLink = simpleLinks.get(i);
            short simpleLinkType = getArcType(simpleLink);
            if (simpleLinkType == linkbaseType) {
                result.add(simpleLink);
            }
        }
        return result;
    }


    /**
     * The first arc with a non-zero type decides the result, so arcs of types 0, 5, 3 give 5. Null
     * arcs are skipped, and 0 is returned when no arc has a type.
     */
    private short getArcType(XBRLDocument simpleLink) {
        XLinkDeclList xLinkDeclList = simpleLink.getXLinkDecls();
        for (int i = 0, size = xLinkDeclList.size(); i < size; i++) {
            LinkInformationList linkInformationList = xLinkDeclList.get(i).getLinkInformationList();
            for (int j = 0, size2 = linkInformationList.size(); j < size2; j++) {
                Arc arc = linkInformationList.get(j).getArc();
                if (arc == null) {
                    continue;
                }
                if (arc.getArcType() != 0) return arc.getArcType();
            }
        }
        return 0;
    }

    private List incomeStatementRoles = null;

    private SQLXBRLQuery xbrlQuery = null;


    /**
     * Checks versions of standard taxonomies specified in an instance.
     *
     * @param	instance	an Instance
     * @param	registry	a List to store families of files violating the
     * rule 6.22
     * @return	whether all the specified standard taxonomies' versions are
     * supported and consistent in a family.
     */
    private boolean validateVersions(Instance instance, List registry) {
        boolean result = true;

        // if ERXL cannot be resolved, always true
        if (erxl == null) {
            if (warningMessage != null) {
                reportFinding("6.22", "Supported Versions of XBRL Standard Taxonomies", warningMessage,
                        null, 2);
            }
            return true;
        }

        // (1) construct the families and versions of specified files
        Map familyVersions = new TreeMap();
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int numOfSchema = schemas.size();

        for (int i = 0; i < numOfSchema; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);

            if (!this.schemas.contains(schema)
                    && !elementSet.contains(schema)
                    && !schema.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*")
                    && !erxl.containsSystemId(schema.getSystemId())) {
                result = false;
                reportFinding("6.22", "Supported Versions of XBRL Standard Taxonomies",
                        MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}),
                        new XMLSchema[]{schema},
                        1);
            }

            // Versions are recorded whether or not a finding was just reported. Each family lists
            // each distinct version once, so a list longer than one means the filing mixes
            // versions of that family.
            ERXLItem item = erxl.getItemBySystemId(schema.getSystemId());
            if (item != null && item.getFamily() != null && item.getVersion() != null) {
                List versionList = (List) familyVersions.get(item.getFamily());
                if (versionList == null) {
                    versionList = new ArrayList(5);
                    familyVersions.put(item.getFamily(), versionList);
                }
                if (!versionList.contains(item.getVersion())) {
                    versionList.add(item.getVersion());
                }
            }
        }

        // typeArr and listArr are parallel arrays: the linkbases returned for typeArr[i] are
        // checked against listArr[i]. Reordering or extending one without the other pairs
        // linkbases with the wrong allowed list.
        short[] typeArr = {1, 2, 3, 4, 5, 0};
        List[] listArr = new List[]{labelLinkbases, calculationLinkbases,
            definitionLinkbases, calculationLinkbases2, referenceLinkbases, schemaLinkbases};

        int numOfType = typeArr.length;
        for (int i = 0; i < numOfType; i++) {
            short type = typeArr[i];
            List lbases = listArr[i];
            XBRLDocumentList docList = instance.getTaxonomySet().getAllLinkbases(type);
            int docNum = docList.size();
            for (int k = 0; k < docNum; k++) {
                Linkbase linkbase = (Linkbase) docList.get(k);

                // Linkbases get no exemption for xbrl.org locations, unlike schemas. Each one must
                // be in the list for its type, in elementSet, or known to the ERXL.
                if (!lbases.contains(linkbase) && !isSupportedLinkbase(instance, linkbase) && !erxl.containsSystemId(linkbase.getSystemId())) {
                    result = false;
                    reportFinding("6.22", "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                            new Object[]{linkbase},
                            1);
                }

                ERXLItem item = erxl.getItemBySystemId(linkbase.getSystemId());
                if (item != null && item.getFamily() != null && item.getVersion() != null) {
                    List versionList = (List) familyVersions.get(item.getFamily());
                    if (versionList == null) {
                        versionList = new ArrayList(5);
                        familyVersions.put(item.getFamily(), versionList);
                    }
                    if (!versionList.contains(item.getVersion())) {
                        versionList.add(item.getVersion());
                    }
                }
            }
        }

        // (2) check the versions in a family
        for (Iterator iter = familyVersions.keySet().iterator(); iter.hasNext();) {
            String family = (String) iter.next();
            List versionList = (List) familyVersions.get(family);
            // Only families with more than one version are reported. For versions "a" and "b" the
            // message lists "a, b".
            if (versionList.size() > 1) {
                result = false;
                // Keys are unique, so each inconsistent family is added to the registry exactly
                // once.
                registry.add(family);
                // list the included versions, comma separated
                StringBuffer buf = new StringBuffer();
                int verNum = versionList.size();
                for (int k = 0; k < verNum; k++) {
                    String version = (String) versionList.get(k);
                    if (k > 0) {
                        buf.append(", ");
                    }
                    buf.append(version);
                }
                reportFinding("6.22", "Supported Versions of XBRL Standard Taxonomies",
                        MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent", new String[]{family, buf.toString()}),
                        null,
                        1);
            }
        }
        return result;
    }


    /**
     * Creates a DimensionalInstance from the give Instance.
     *
     * @param	instance	an Instance
     * @return	a DimensionalInstance parsed from the given Instance, or null
     * if the taxonomy is not dimensional or the creation failed
     */
    private DimensionalInstance buildDimensionalInstance(Instance instance)
            {
        // check its taxonomy's dimensionality
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
            return null;
        }

        // Clearing first keeps warnings from an earlier instance out of this build's results.
        dimensionErrors.clear();
        DimensionalInstance dinstance = null;
        try {
            // create an XBRLDimensionProcessor
            XBRLDimensionProcessor processor = new XBRLDimensionProcessor();

            // set an XBRLDimensionErrorHandler
            processor.setErrorHandler(
                    new XBRLDimensionErrorHandler() {

                        public void error(XBRLDimensionException exception) {
                        }

                        public void fatalError(XBRLDimensionException exception) {
                        }

                        public void message(String messageString) {
                        }

                        public void warning(XBRLDimensionException exception) {
                            // Only warnings with this code are kept. Errors, fatal errors,
                            // messages and all other warnings are dropped silently.
                            if (exception.getCode() == 769) {
                                dimensionErrors.add(exception);
                            }
                        }
                    });

            // create a DimensionalInstance via the XBRLDimensionProcessor
            dinstance = processor.createDimensionalInstance(instance);
        } catch (Exception e) {
            // Any failure yields null, the same as a non-dimensional taxonomy. dimensionErrors may
            // still hold warnings gathered before the failure.
            dinstance = null;
        }

        return dinstance;
    }


    /**
     * Checks whether a schema is supported or not.
     *
     * @param	schema	a Schema
     * @return	whether the specified schema is one of the supported schemas.
     */
    private boolean isSupportedSchema(XMLSchema schema, Instance instance) {
        boolean result = false;

        if (schemas.contains(schema)) {
            result = true;
        }
        return result;
    }


    /**
     * Retrieves the list of the supported schemas.
     *
     * @return	a List of the supported schemas.
     */
    private List getSupportedSchemas(Instance instance) {
        // The field itself is returned, not a copy, so a change made through the result changes
        // this validator's supported list.
        List result = new ArrayList();
        result = this.schemas;
        return result;
    }


    /**
     * Retrieves the list of supported linkbases for the given type.
     *
     * @param	type	a linkbase type
     * @return	the list of the supported type of linkbases
     */
    private List getLinkbasesForType(short type, Instance instance) {
        // Every type other than 5 falls back to calculationLinkbases2.
        List result = this.calculationLinkbases2;
        if (type == 5) {
            result = this.referenceLinkbases;
        }
        return result;
    }


    /**
     * Retrieves all the schema documents with unsupported namespaces from the
     * given instance.
     *
     * @param	instance an Instance
     * @return	A list of unsupported schemas.
     */
    private List getUnsupportedNamespaceSchemas(Instance instance) {
        // collect all the unsupported schemas from the uploaded instance
        List unsupportedSchemas = new ArrayList();
        List supportedSchemas = getSupportedSchemas(instance);
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int numOfSchema = schemas.size();
        for (int i = 0; i < numOfSchema; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String targetNamespace = schema.getTargetNamespace();
            // Schemas without a target namespace, and those in excluded namespaces, are never
            // reported as unsupported.
            if (targetNamespace != null && !isExcludedNamespace(targetNamespace)
                    && !supportedSchemas.contains(schema)) {
                unsupportedSchemas.add(schema);
            }
        }

        return unsupportedSchemas;
    }


    /**
     * Checks if a given target namespace is an excluded one.
     *
     * @param	targetNamespace a target namespace to determine
     * @return	whether the given target namespace is an excluded one.
     */
    private boolean isExcludedNamespace(String targetNamespace) {
        return excludedNamespaces.contains(targetNamespace);
    }


    private boolean isUsTypesNamespace(String targetNamespace) {
        // This is a prefix match, so any namespace under this base counts. Null gives false.
        return targetNamespace != null && targetNamespace.startsWith("http://xbrl.us/us-types/");
    }


    private boolean isDeiNamespace(String targetNamespace) {
        return targetNamespace != null && targetNamespace.startsWith("http://xbrl.us/dei/");
    }


    private String getQualifiedName(ElementDecl element) {
        String prefix = element.getPrefix();
        // With a null or empty prefix the element's toString() is used instead of prefix:name.
        if (prefix != null && prefix.length() != 0) {
            return prefix + ":" + StringUtils.getNonNullString(element.getName());
        } else {
            return element.toString();
        }
    }


    /**
     * Parse and runtime failures are printed and turned into null, so callers must check the
     * result for null.
     */
    private XBRLResultSet executeQuery(String query) {
        try {
            return xbrlQuery.execute(query);
        } catch (QueryParseException qpe) {
            qpe.printStackTrace();
        } catch (QueryRuntimeException qre) {
            qre.printStackTrace();
        }
        return null;
    }


    /**
     * Executes additional select query having a new where clause which
     * is formulated from the given query result set.
     *
     * @param select a select query
     * @param resultSet a result set of the query originally given.
     * @return a result set of the query
     */
    private XBRLResultSet buildWhereQuery(String select, XBRLResultSet resultSet) {
        return buildFilteredQuery(select, null, resultSet, null);
    }


    /**
     * Executes additional select query having a new where clause which
     * is formulated from the given another query result set and addtional expression.
     *
     * @param select a select query
     * @param wherePhrase the rest of where phrase
     * @param resultSet a result set of the query originally given.
     * @param excludeSet a set of column names lowercased which are exculded from the query criteria.
     * @return a result set of the query
     */
    private XBRLResultSet buildFilteredQuery(String select, String wherePhrase, XBRLResultSet resultSet, Set excludeSet) {
        // Numeric values are available only through XBRLResultSetEx. Columns of a plain
        // XBRLResultSet are always written as quoted strings.
        XBRLResultSetEx resultSetEx = (resultSet instanceof XBRLResultSetEx) ? (XBRLResultSetEx) resultSet : null;

        // make query with a new where clause in accordance with the original resultset
        StringBuffer buf = new StringBuffer(select);

        buf.append(" where ");
        // The flag records whether a criterion has been written yet, so " and " goes only between
        // criteria.
        boolean isFirst = false;
        for (int i = 0,  n = resultSet.getColumnCount(); i < n; i++) {
            // Column names are lowercased before lookup, so excludeSet must hold lowercase names.
            if (excludeSet != null && excludeSet.contains(resultSet.getColumn(i).getName().toLowerCase())) {
                continue;
            }
            if (isFirst) {
                buf.append(" and ");
            } else {
                isFirst = true;
            }
            buf.append(resultSet.getColumn(i).getName());
            // Numeric columns are written unquoted and all others as quoted literals. A null
            // string becomes ''. With columns name = "Cash's" and amount = 10 this gives "where
            // name = 'Cash''s' and amount = 10".
            if (resultSetEx != null && resultSetEx.getBigDecimal(i) != null) {
                buf.append(" = ").append(resultSetEx.getBigDecimal(i).toString());
            } else {
                buf.append(" = '");
                if (resultSet.getString(i) != null) {
                    buf.append(escapeStringLiteral(resultSet.getString(i)));
                }
                buf.append("'");
            }
        }
        if (wherePhrase != null) {
            buf.append(" and ").append(wherePhrase);
        }

        // execute query
        return executeQuery(buf.toString());
    }


    /**
     * Escapes a value to be placed inside a single-quoted string literal
     * of a query by doubling its single quotes.
     *
     * @param value a string value
     * @return the escaped value
     */
    private static String escapeStringLiteral(String value) {
        // Each single quote is doubled, so "O'Neil" becomes "O''Neil". The value must not be null;
        // the caller checks this before calling.
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0, n = value.length(); i < n; i++) {
            char c = value.charAt(i);
            if (c == '\'') {
                buf.append('\'');
            }
            buf.append(c);
        }
        return buf.toString();
    }


    /**
     * Failures are printed and not rethrown, so the caller cannot tell whether the view now
     * exists.
     */
    private void createView(String viewName, String query) {
        try {
            xbrlQuery.createView(viewName, query, false);
        } catch (QueryParseException se) {
            se.printStackTrace();
        } catch (QueryRuntimeException re) {
            re.printStackTrace();
        }
    }


    /**
     * Checks if the namespace and the name are the same as the given ones.
     *
     * @param   targetNamespace   a namespace
     * @param   name              a name
     * @param   namespace         a namespace to be compared
     * @param   localName         a name to be compared
     * @return  whether the namespace and the name are the same as the given ones.
     */
    private boolean matchesNamespaceAndName(String targetNamespace, String name, String namespace, String localName) {
        return XWandUtils.s_equals(namespace, targetNamespace) && XWandUtils.s_equals(localName, name);
    }


    private boolean hasTypeName(ElementDecl element, String namespace, String localName) {
        // namespace and localName must not be null. An element with no type name yields false.
        return namespace.equals(element.getTypeNamespaceURI()) && localName.equals(element.getTypeLocalName());
    }


    /**
     * Determines if the given element is of the given type directly or indirectly.
     *
     * @param   element       an element to be determined
     * @param   namespace     a namespace of a type name to be compared
     * @param   localName     a local name of a type name to be compared
     * @return  whether the given element is of the given type directly or indirectly.
     */
    private boolean isOfType(ElementDecl element, String namespace, String localName) {
        // check if given type is a direct type of the element
        if (hasTypeName(element, namespace, localName)) {
            return true;
        }

        // if element doesn't have a content type, return false
        ContentType elemContentType = XWandUtils.getContentType(element);
        if (elemContentType == null) {
            return false;
        }

        // check if element's content type is the given type or based on it directly or indirectly
        do {
            // The name is compared with the target namespace of the including schema, so a type
            // defined in an included schema matches under its includer's namespace.
            XMLSchema elemSchema = elemContentType.getOwnerXMLSchema();
            if (matchesNamespaceAndName(elemSchema.getTargetNamespaceOfIncludingSchema(),
                    elemContentType.getName(), namespace, localName)) {
                return true;
            }
            // The chain ends at a type with no base name, or at a base the element's taxonomy set
            // cannot resolve. Either way the result is false.
            if (elemContentType.getBaseNamespaceURI() == null
                    || elemContentType.getBaseLocalName() == null) {
                break;
            }
            // Base types are looked up in the taxonomy set of the element, not in the schema that
            // owns the current type.
            elemContentType = XWandUtils.getContentType(element.getOwnerXMLSchema().getOwnerTaxonomySet(),
                    elemContentType.getBaseNamespaceURI(), elemContentType.getBaseLocalName());
        } while (elemContentType != null);
        return false;
    }


    /**
     * Returns the LinkModel containing given arc.
     *
     * @param arc an arc for which linkmodel is requested.
     * @return a LinkModel containing given arc. If given arc doesn't correspond to any LinkModel, returns null.
     */
    private LinkModel getLinkModelForArc(Arc arc) {
        LinkInformationList linkInfos = arc.getOwnerXLinkDecl().getLinkInformationList();
        int linkInfoCount = linkInfos.size();
        for (int i = 0; i < linkInfoCount; i++) {
            LinkInformation linkInfo = (LinkInformation) linkInfos.get(i);
            // Matching is by object identity, so an equal but distinct Arc instance finds no model
            // and yields null.
            if (linkInfo.getArc() == arc) {
                return linkInfo.getOwnerLinkModel();
            }
        }
        return null;
    }


    /**
     * Determines if a given linkbase is supported or not.
     *
     * @param linkbase a linkbase
     * @return whether a given linkbase is supported or not.
     */
    private boolean isSupportedLinkbase(Instance instance, Linkbase linkbase) {
        // Only membership in elementSet counts here.
        return elementSet.contains(linkbase);
    }


    /**
     * Returns the version number of this validator.
     *
     * @return	the version number of this validator.
     */
    public String getVersion() {
        return "14";
    }


    /**
     * Returns the location of the filing manual document.
     *
     * @return the location of the filing manual document.
     */
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v14.pdf";
    }


    /**
     * Retrieves the required context of the specified instance if any, null
     * otherwise.
     *
     * @param	instance an Instance
     * @return	the required context of the specified instance if any, null
     * otherwise.
     */
    public static Context getRequiredContext(Instance instance) {
        // Uses the strict condition.
        return getRequiredContext(instance, true);
    }


    /**
     * Retrieves the required context of the specified instance if any, null
     * otherwise.
     *
     * @param	instance an Instance
     * @param	strict whether the condition is strict or not
     * @return	the required context of the specified instance if any, null
     * otherwise.
     */
    public static Context getRequiredContext(Instance instance,
            boolean strict) {
        // retrieve all items contained in the instance
        InstanceElementList allItems = instance.getDescendantsAndSelf(new InstanceElementFilter() {

            // Only items whose local name is in exclusiveSet and that have a context are
            // candidates; the namespace is not checked.
            public boolean accept(InstanceElement instanceElement) {
                boolean result = false;
                if (instanceElement instanceof Item) {
                    Item item = (Item) instanceElement;
                    result = exclusiveSet.contains(item.getElementDecl().getName())
                            && item.getContext() != null;
                }
                return result;
            }
        });
        if (allItems.size() > 0) {
            int itemNum = allItems.size();
            // if the item has a context whose segment and scenario are missing or empty,
            // return the context.
            for (int i = 0; i < itemNum; i++) {
                Item item = (Item) allItems.get(i);
                Context context = item.getContext();
                // In non-strict mode the context of the first candidate in document order is
                // returned, whatever its segment or scenario.
                if (!strict) {
                    return context;
                }
                // In strict mode a context qualifies only if its segment is missing or empty and
                // its scenario is missing or empty. An empty segment with a non-empty scenario
                // moves on to the next item.
                if (context.getEntity().getSegment() == null
                        || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null) {
                    if (context.getScenario() == null
                            || context.getScenario().getScenarioElements().getFirstChild() == null) {
                        return context;
                    }
                } else {
                    continue;
                }
            }
            // null means no candidate met the condition, or there were no candidates at all.
            return null;
        }
        return null;
    }


    private static String getItemValue(Instance instance, final Context context, final String elementName) {
        InstanceElementList allItems = instance.getDescendantsAndSelf(new InstanceElementFilter() {

            public boolean accept(InstanceElement instanceElement) {
                boolean result = false;
                if (instanceElement instanceof Item) {
                    Item item = (Item) instanceElement;
                    // Items are matched by local name only. A null context accepts an item in any
                    // context, and the first match in document order wins.
                    result = elementName.equals(item.getElementDecl().getName())
                            && (context == null || item.getContext().s_equals(context));
                }
                return result;
            }
        });
        if (allItems.size() > 0) {
            return ((Item) allItems.get(0)).getSpecifiedValue();
        } else {
            return null;
        }
    }


    public static String getRegistrantName(Instance instance, Context context) {
        return getItemValue(instance, context, "EntityRegistrantName");
    }


    public static String getDocumentType(Instance instance, Context context) {
        return getItemValue(instance, context, "DocumentType");
    }


    public static String getDocumentPeriodEndDate(Instance instance, Context context) {
        return getItemValue(instance, context, "DocumentPeriodEndDate");
    }
}
