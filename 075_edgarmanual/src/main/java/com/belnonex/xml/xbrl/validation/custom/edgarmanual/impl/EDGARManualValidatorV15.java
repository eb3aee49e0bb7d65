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
import javax.xml.XMLConstants;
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
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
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
import java.util.Collections;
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
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * <p>
 * An implementation of {@link EDGARManualValidator} to check compliance violations of the SEC's EDGAR(R) Filer Manual.
 * </p>
 * <p>
 * Dissatisfaction with the validation conditions is reported through the {@link EDGARManualValidationHandler} registered with this object.
 * </p>
 * 
 * @see EDGARManualValidator
 * @see EDGARManualValidationHandler
 * @see EDGARManualValidationOptionV15
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {

  static {
    // Registers the resource bundle when the class loads, so the createMessage calls in initialize
    // can resolve the common and edgarManual keys on the first run.
    MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV15.class.getClassLoader());
  }

    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
        private Set excludedDocuments;
        private ResourceLinkFilter delegate;

        ResourceLinkFilterImpl(Set excludedDocuments, ResourceLinkFilter delegate) {
            this.excludedDocuments = excludedDocuments;
            this.delegate = delegate;
        }

        /**
         * Same pruning as RelationLinkFilterImpl, applied to resource links.
         */
        public LinkModelList filter(LinkModelList lmlist, String linkbaseNamespace, String linkbaseLocalName) {
            LinkModelListImpl impl = new LinkModelListImpl(lmlist.size());
            for (int i = 0, length = lmlist.size(); i < length; i++) {
                LinkModel lm = lmlist.get(i);
                if (!excludedDocuments.contains(lm.getLinkInformation().getOwnerDocument())) {
                    impl.add(lm);
                }
            }
            return delegate.filter(impl, linkbaseNamespace, linkbaseLocalName);
        }

        public ResourceList filter(ResourceLink resourceLink, Anchor relatedElement, ResourceList resourceList, String arcNamespace, String arcLocalName) {
            return delegate.filter(resourceLink, relatedElement, resourceList, arcNamespace, arcLocalName);
        }
    }

    private static class RelationLinkFilterImpl implements RelationLinkFilter {
        private Set excludedDocuments;
        private RelationLinkFilter delegate;

        RelationLinkFilterImpl(Set excludedDocuments, RelationLinkFilter delegate) {
            this.excludedDocuments = excludedDocuments;
            this.delegate = delegate;
        }

        /**
         * Link models owned by an excluded document are removed before the delegate runs, so the
         * delegate never sees them.
         */
        public LinkModelList filter(LinkModelList lmlist, String linkbaseNamespace, String linkbaseLocalName) {
            LinkModelListImpl impl = new LinkModelListImpl(lmlist.size());
            for (int i = 0, length = lmlist.size(); i < length; i++) {
                LinkModel lm = lmlist.get(i);
                if (!excludedDocuments.contains(lm.getLinkInformation().getOwnerDocument())) {
                    impl.add(lm);
                }
            }
            return delegate.filter(impl, linkbaseNamespace, linkbaseLocalName);
        }

        /**
         * Arc-level filtering passes straight through to the delegate without any document
         * exclusion.
         */
        public LinkList filter(RelationLink relationLink, LinkList linkList, String arcNamespace, String arcLocalName) {
            return delegate.filter(relationLink, linkList, arcNamespace, arcLocalName);
        }

        public LinkList filter(LinkList linkList, RelationLink relationLink, String arcNamespace, String arcLocalName) {
            return delegate.filter(linkList, relationLink, arcNamespace, arcLocalName);
        }
    }


  /**
   * A simple {@link EDGARManualValidationHandler} implementation that is used as the default
   * handler. All errors are simply printed to <code>System.err</code>
   */
  static class DefaultValidationHandler implements EDGARManualValidationHandler {
    private void print(String str) {
      System.err.println(str);
    }


    @Override
	public void fatalError(EDGARManualValidationException exception) {
      print("[Fatal Error] " + exception.getMessage());
    }

    @Override
	public void error(EDGARManualValidationException exception) {
      print("[Error] " + exception.getMessage());
    }

    @Override
	public void warning(EDGARManualValidationException exception) {
      print("[Warning] " + exception.getMessage());
    }

    @Override
	public void message(EDGARManualValidationException exception) {
      print("[Message] " + exception.getMessage());
    }
  }

  private static final HashSet allowedKeywords;
  private static final HashSet exemptRoleUris;
  private static final HashSet labelRoles;
  private static final HashSet elementNameSet;
  private static final HashSet deiElementNames;
  private java.util.List schemas = null;
  private List labelLinkbases = null;
  private List definitionLinkbases = null;
  private List presentationLinkbases = null;
  private List calculationLinkbases2 = null;
  private List formulaLinkbases = null;
  private List calculationLinkbases = null;
  private java.util.List documents = null;
  private String currentSection = "";
  private String currentRule = "";
  private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();
  private EDGARManualValidationOption validationOption;
  private ValidationState validationState = null;
  private SQLXBRLQuery query = null;
  private Context requiredContext = null;
	private LocationReferenceChecker footnoteChecker;
  private XBRLEntityResolver entityResolver;
  private DimensionalInstance dimensionalInstance = null;
  private ERXL erxlUtil;
  private String baseUri;

  private java.util.Set processedItems;
  private RelationLinkFilter relationFilter;
  private RelationLinkFilter defRelationFilter;
  private RelationLinkFilter dimensionRelationFilter;
  private ResourceLinkFilter noResolveResourceFilter;
  private ResourceLinkFilter documentationLabelFilter;
  private ResourceLinkFilter footnoteResourceFilter;
  private List cachedItems = new ArrayList();

	/**
	 * 標準タクソノミ判定ルール(既定)
	 */
	private StandardTaxonomyRuleSet defaultRuleSet = new DefaultStandardTaxonomyRuleSet();

	/**
	 * 使用する標準タクソノミ判定ルール
	 */
	private StandardTaxonomyRuleSet ruleSet = defaultRuleSet;

  static {
    // standard arcroles
    allowedKeywords = new HashSet();
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/parent-child");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/summation-item");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/essence-alias");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/general-special");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/requires-element");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/domain-member");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/all");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/notAll");
    allowedKeywords.add("http://xbrl.org/int/dim/arcrole/dimension-default");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/concept-label");
    allowedKeywords.add("http://www.xbrl.org/2003/arcrole/concept-reference");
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
    labelRoles = new HashSet();
    labelRoles.add("http://www.xbrl.org/2003/role/commentaryGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/definitionGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/disclosureGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/documentation");
    labelRoles.add("http://www.xbrl.org/2003/role/exampleGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/label");
    labelRoles.add("http://www.xbrl.org/2003/role/measurementGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/negativeLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/periodEndLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/periodStartLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/positiveLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/presentationGuidance");
    labelRoles.add("http://www.xbrl.org/2003/role/terseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/totalLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/verboseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/zeroLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
    labelRoles.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");
    // XBRL and XML infrastructure namespaces
    elementNameSet = new HashSet();
    elementNameSet.add("http://www.xbrl.org/2003/instance");
    elementNameSet.add("http://www.xbrl.org/2003/linkbase");
    elementNameSet.add("http://www.w3.org/2001/XMLSchema");
    elementNameSet.add("http://www.xbrl.org/2003/XLink");
    elementNameSet.add("http://www.w3.org/1999/xlink");
    elementNameSet.add("http://www.w3.org/2001/XMLSchema-instance");
    elementNameSet.add("http://www.xbrl.org/2004/ref");
    elementNameSet.add("http://www.xbrl.org/2006/ref");
    elementNameSet.add("http://xbrl.org/2005/xbrldt");
    elementNameSet.add("http://xbrl.org/2006/xbrldi");
    deiElementNames = new HashSet();
    deiElementNames.add("DocumentType");
    deiElementNames.add("CurrentFiscalYearEndDate");
    deiElementNames.add("EntityCentralIndexKey");
    deiElementNames.add("EntityCurrentReportingStatus");
    deiElementNames.add("EntityFilerCategory");
    deiElementNames.add("EntityRegistrantName");
    deiElementNames.add("EntityVoluntaryFilers");
    deiElementNames.add("EntityWellKnownSeasonedIssuer");
  }

  public EDGARManualValidatorV15() {
    this(new EDGARManualValidationOptionV15());
  }

  public EDGARManualValidatorV15(EDGARManualValidationOptionV15 option) {
    this.validationOption = option;
    // A null option falls back to the default here, while setValidationOption rejects null with an
    // exception.
    if (this.validationOption == null) {
      this.validationOption = new EDGARManualValidationOptionV15();
    }
  }

  /**
   * Severity 1 goes to error, 2 to warning, and every other value, including 0 and negatives, goes
   * to message. No severity value reaches fatalError from this method.
   */
  private void reportError(String errorCode, String errorDetail, String columnNumber, Object[] lineExcerpt, int severity) {
    EDGARManualValidationException ex = new EDGARManualValidationException(errorCode, errorDetail, columnNumber,
        lineExcerpt, severity);
    switch (severity) {
      case 1:
        validationHandler.error(ex);
        break;
      case 2:
        validationHandler.warning(ex);
        break;
      default:
        validationHandler.message(ex);
        break;
    }
  }

  /**
   * Retrieves the {@link EDGARManualValidationOption} object for this object.
   * 
   * @return the {@link EDGARManualValidationOption} object
   */
  @Override
  public EDGARManualValidationOption getValidationOption() {
    return validationOption;
  }

  /**
   * Sets an EDGAR validation Option object.
   * 
   * @param option
   *          the new {@link EDGARManualValidationOption} to use
   * @throws NullPointerException
   *           if the given {@link EDGARManualValidationOption} is null
   */
  @Override
  public void setValidationOption(EDGARManualValidationOption option) {
    if (option == null) {
      throw new NullPointerException();
    }
    this.validationOption = option;
  }

  /**
   * <p>
   * Sets the {@link EDGARManualValidationHandler} to use for exception handling.
   * </p>
   * <p>
   * If null is passed to this method, a default handler is used which prints exception messages to
   * System.err
   * </p>
   * 
   * @param handler
   *          the {@link EDGARManualValidationHandler} to use, or <code>null</code> to use a default
   *          validation handler.
   */
  @Override
  public void setValidationHandler(EDGARManualValidationHandler handler) {
    if (handler != null) {
      validationHandler = handler;
    } else {
      validationHandler = new DefaultValidationHandler();
    }
  }

  /**
   * Gets the {@link EDGARManualValidationHandler} which is used as the exception handler
   * 
   * @return the registered {@link EDGARManualValidationHandler}
   */
  @Override
  public EDGARManualValidationHandler getValidationHandler() {
    return validationHandler;
  }


  private void initialize(Instance instance, Set ignoredItems) {
    // Copies the caller's set so that marking items as processed never changes it. A null set
    // behaves like an empty one.
    processedItems = ignoredItems != null ? new HashSet(ignoredItems) : new HashSet(0);

    validationState = new ValidationState(instance);

    // Per-run state is cleared because the same validator may validate several instances.
    cachedItems.clear();
    dimensionalInstance = createDimensionalInstance(instance);
    query = new SQLXBRLQuery(instance);

    // ruleSet, erxlUtil and baseUri are reset first so that a taxonomy list loaded by an earlier
    // run does not carry over if this run has none or fails to load it.
    ruleSet = defaultRuleSet;
    String taxonomyFileListLocation = validationOption.getTaxonomyFileListLocation();
    erxlUtil = null;
    baseUri = null;
    if (taxonomyFileListLocation != null) {
      Source input = null;
      // A resolver mapping takes precedence. Without a resolver, or when it returns null, the
      // location is used directly as a stream system id.
      if (entityResolver != null) {
        input = entityResolver.resolveInputEntity(null, taxonomyFileListLocation);
      }
      if (input == null) {
        input = new StreamSource(taxonomyFileListLocation);
      }
      try {
        erxlUtil = ERXL.parse(input);
        ruleSet = new ListedAuthorityFilter(erxlUtil);
      } catch (Exception e) {
        String errMsg = e.getMessage();
        // An unknown host gets a localized message. For a missing file, URIUtils.fixException
        // supplies the message only if it throws; otherwise the original message is kept.
        if (e instanceof UnknownHostException) {
          errMsg = MessageCreator.createMessage("common.errUnknownHost", new String[] { e.getMessage() });
        } else if (e instanceof FileNotFoundException) {
          FileNotFoundException fnfe = (FileNotFoundException) e;
          try {
            URIUtils.fixException(fnfe);
          } catch (FileNotFoundException fe) {
            errMsg = fe.getMessage();
          }

        }

        // The stored text has the form "<warning> : <location> <detail>".
        baseUri = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
            + " : " + taxonomyFileListLocation + " " + errMsg;
      }
    }

    // Must run after ruleSet is settled, because collectSchemas and collectLinkbases both consult
    // ruleSet and processedItems.
    schemas = collectSchemas(instance);
    labelLinkbases = collectLinkbases((short) 2, instance);
    definitionLinkbases = collectLinkbases((short) 1, instance);
    presentationLinkbases = collectLinkbases((short) 3, instance);
    calculationLinkbases2 = collectLinkbases((short) 4, instance);
    formulaLinkbases = collectLinkbases((short) 5, instance);
    calculationLinkbases = collectLinkbases((short) 0, instance);

    // link roles whose definition mentions an income statement, balance sheet or financial position
    documents = new ArrayList(5);
    TaxonomySet taxonomies = instance.getTaxonomySet();
    // Each role is selected only by its definition text. A role with no definition, or a null
    // value, is skipped.
    List roles = XWandUtils.getXLinkRolesAsList(taxonomies, (short) 1);
    int numRoles = roles.size();
    for (int i = 0; i < numRoles; i++) {
      String linkrole = (String) roles.get(i);
      Definition def = XWandUtils.getDefinition(taxonomies, linkrole);
      if (def != null) {
        String definition = def.getValue();
        if (definition != null) {
          // Lower-casing and collapsing whitespace lets line-wrapped or tabbed text match. For
          // example, "Statement of\n  Financial\tPosition" becomes "statement of financial
          // position".
          definition = definition.toLowerCase().replaceAll("\\s+", " ");
          // This is a plain substring test, so a word such as "incomes" anywhere in the text also
          // qualifies.
          if (definition.matches(".*(income|balance|financial position).*")) {
            documents.add(linkrole);
          }
        }
      }
    }

    // This local list shadows the schemas field. It scans every schema, not only the filtered
    // ones. If several namespaces match, the last schema in list order wins.
    XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
    int numSchemas = schemas.size();
    for (int i = 0; i < numSchemas; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      String namespace = schema.getTargetNamespace();
      if (namespace != null) {
        if (isUsTypeUri(namespace)) {
          currentSection = namespace;
        } else if (isDeiUri(namespace)) {
          currentRule = namespace;
        }
      }
    }

    // find the undimensioned duration context matching the reporting period, if one is configured
    requiredContext = null;
    // Dates are compared as exact strings, so "2009-12-31" and "2009-12-31T00:00:00" do not match.
    String startDate = validationOption.getReportingPeriodStart();
    String endDate = validationOption.getReportingPeriodEnd();
    if (startDate != null && endDate != null) {
      ContextList contexts = instance.getContexts();
      int numContexts = contexts.size();
      for (int i = 0; i < numContexts; i++) {
        Context context = contexts.get(i);
        // A null CIK accepts any identifier value, but the scheme must always be the SEC CIK
        // scheme.
        if ((validationOption.getCIKCode() == null || validationOption.getCIKCode().equals(
            context.getEntity().getIdentifier().getValue()))
            && "http://www.sec.gov/CIK".equals(context.getEntity().getIdentifier().getScheme())) {
          Period tmpPeriod = context.getPeriod();
          // The cast below depends on period type 3 being a Duration.
          if (tmpPeriod.getPeriodType() == 3) {
            Duration duration = (Duration) tmpPeriod;
            String tmpStartDate = duration.getStartDate();
            String tmpEndDate = duration.getEndDate();
            // The context counts only when both segment and scenario are absent or have no child
            // content. The first match in document order is taken.
            if (startDate.equals(tmpStartDate) && endDate.equals(tmpEndDate)
                && (context.getEntity().getSegment() == null
                || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
                && (context.getScenario() == null
                || context.getScenario().getScenarioElements().getFirstChild() == null)) {
              requiredContext = context;
              break;
            }
          }
        }
      }
    } else {
      // When either configured date is missing, the static lookup is used instead of the date
      // match.
      requiredContext = EDGARManualValidatorV15.getRequiredContext(instance);
    }

    footnoteChecker = new FootnoteLinkChecker(instance);
    footnoteChecker.setEntityResolver(entityResolver);
    // Given the final ruleSet for this run, so footnote checks apply the same standard-location
    // rules as schema and linkbase collection.
    footnoteChecker.setFilter(this.ruleSet);

    // All six filters share processedItems by reference and differ only in the delegate they wrap.
    relationFilter = new RelationLinkFilterImpl(processedItems, RelationLink.FILTER_DO_NOTHING);
    defRelationFilter = new RelationLinkFilterImpl(processedItems, RelationLink.FILTER_RESOLVING);
    dimensionRelationFilter = new RelationLinkFilterImpl(processedItems, RelationLink.FILTER_RESOLVING_AND_ORDERING);
    noResolveResourceFilter = new ResourceLinkFilterImpl(processedItems, ResourceLink.FILTER_DO_NOTHING);
    documentationLabelFilter = new ResourceLinkFilterImpl(processedItems, ResourceLink.FILTER_RESOLVING);
    footnoteResourceFilter = new ResourceLinkFilterImpl(processedItems, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
  }

  private List collectSchemas(Instance instance) {
    ArrayList schemas = new ArrayList();
    addSchemas(instance.getTaxonomySet().getAllSchemas(), schemas);
    return schemas;
  }

  /**
   * A schema is kept unless its namespace is ignored, it was already processed, or it is both in a
   * standard namespace and at a standard location. A standard namespace at a non-standard location
   * is still kept. A null namespace is checked as "".
   */
  private void addSchemas(XBRLDocumentList xbrlDocuments, List schemas) {
    int numSchemas = xbrlDocuments.size();
    for (int i = 0; i < numSchemas; i++) {
      XMLSchema schema = (XMLSchema) xbrlDocuments.get(i);
      String namespace = schema.getTargetNamespace();
      if (namespace == null)
        namespace = "";
      String documentName = schema.getSystemId();
      if (!isIgnoredNamespace(namespace) && !processedItems.contains(schema)
          && !(ruleSet.isStandardNamespace(namespace) && ruleSet.isStandardLocation(documentName))) {
        schemas.add(schema);
      }
    }
  }

  /**
   * Keeps linkbases of the given type that are not at a standard location, were not already
   * processed, and are referenced through a linkbaseRef by at least one schema from
   * getSupportedSchemas.
   */
  private List collectLinkbases(short linkbaseType, Instance instance) {
    ArrayList linkbases = new ArrayList();
    List schemas = this.getSupportedSchemas(instance);
    XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
    // The local copy pins the checker for the whole loop.
    SchemaLocationChecker ruleSet = this.ruleSet;
    int numLinkbases = allLinkbases.size();
    for (int i = 0; i < numLinkbases; i++) {
      Linkbase linkbase = (Linkbase) allLinkbases.get(i);
      if (ruleSet.isStandardLocation(linkbase.getSystemId()))
        continue;
      if (processedItems.contains(linkbase)) {
        continue;
      }
      int numSchemas = schemas.size();
      for (int j = 0; j < numSchemas; j++) {
        XMLSchema schema = (XMLSchema) schemas.get(j);
        if (schema.getLinkbaseRefProps(linkbase) != null) {
          linkbases.add(linkbase);
          // Stops after the first referencing schema, so a linkbase is added at most once even if
          // several schemas refer to it.
          break;
        }
      }
    }
    return linkbases;
  }

  /**
   * Retrieves the {@link XBRLEntityResolver} used in this object.
   * 
   * @return the {@link XBRLEntityResolver}, or <code>null</code> if no resolver has been set
   */
  @Override
  public XBRLEntityResolver getEntityResolver() {
    return entityResolver;
  }

  /**
   * Sets an {@link XBRLEntityResolver} to this object.
   * 
   * @param newEntityResolver
   *          the new entity resolver to use
   */
  @Override
  public void setEntityResolver(XBRLEntityResolver newEntityResolver) {
    entityResolver = newEntityResolver;
  }

  /**
   * Validate the given instance file against the EDGAR manual.
   * 
   * @param instance
   *          an XBRL Instance object.
   */
  @Override
  public void validate(Instance instance) {
    // No items are pre-marked as processed, so everything non-standard is checked.
    validate(instance, new HashSet(0));
  }

	private static final HashSet conceptNameSet;

	private String lastErrorText = "";

	static Class classCache;


	/**
	 * Validates the instance against the sections the validation option selects. A null instance
	 * throws NullPointerException. An instance whose system ID is null throws
	 * IllegalArgumentException. Nothing is returned; findings go out through reportError.
	 */
	public void validate(Instance instance, Set processedItems) {
		// Both argument checks come before initialize, so a rejected instance never reaches it.
		if (instance == null) throw new NullPointerException();
		if (instance.getSystemId() == null) throw new IllegalArgumentException("instance system ID is null");
		// Runs on every call, before any section check, with this call's instance and
		// processedItems.
		initialize(instance, processedItems);
		// The initial capacity is only a size hint. The list is filled only by the 6.22 check and
		// is read only by the gate below.
		List extResults = new ArrayList(5);
		
		if (validationOption.isTargetSection("6.22"))
		checkSupportedVersions(instance, extResults);
		// Every remaining check runs only while extResults is still empty. Only
		// checkSupportedVersions adds to it, so when 6.22 is selected and reports anything, none
		// of the other sections are checked. When 6.22 is not selected, the list stays empty and
		// every selected section runs.
		if (extResults.isEmpty()){
		if (validationOption.isTargetSection("6.3.1"))
			checkTemplateAttachment(instance);
		if (validationOption.isTargetSection("6.3.2"))
			checkExhibitDocumentTypes(instance);
		if (validationOption.isTargetSection("6.3.3"))
			validateDocumentNames(instance);
		if (validationOption.isTargetSection("6.3.4"))
			checkHtmlEntityReferences(instance);
		if (validationOption.isTargetSection("6.3.5"))
			checkAmpersandEntities(instance);
		if (validationOption.isTargetSection("6.3.6"))
			checkLocationReferences(instance);
		if (validationOption.isTargetSection("6.3.7"))
			checkCaseSensitiveNames(instance);
		if (validationOption.isTargetSection("6.3.8"))
			checkSingleInstanceSubmission(instance);
		if (validationOption.isTargetSection("6.3.9"))
			checkStandardTaxonomy(instance);
		if (validationOption.isTargetSection("6.3.10"))
			checkCompanySchemaPresent(instance);
		if (validationOption.isTargetSection("6.3.11"))
			checkNoXmlBase(instance);
		if (validationOption.isTargetSection("6.4.1"))
			checkNotOnlyXbrlDocuments(instance);
		if (validationOption.isTargetSection("6.4.2"))
			checkTruncationNotice(instance);
		if (validationOption.isTargetSection("6.4.3"))
			checkXbrl21Validity(instance);
		if (validationOption.isTargetSection("6.5.1"))
			checkCikScheme(instance);
		if (validationOption.isTargetSection("6.5.2"))
			checkCikContent(instance);
		if (validationOption.isTargetSection("6.5.3"))
			checkIdenticalIdentifiers(instance);
		if (validationOption.isTargetSection("6.5.4"))
			checkNoScenario(instance);
		if (validationOption.isTargetSection("6.5.5"))
			checkSegmentChildren(instance);
		if (validationOption.isTargetSection("6.5.6"))
			checkQNameContent(instance);
		if (validationOption.isTargetSection("6.5.7"))
			checkDuplicateContexts(instance);
		if (validationOption.isTargetSection("6.5.8"))
			checkUnreferencedContexts(instance);
		// Sections 6.5.9 and 6.5.10 share one call that is made even when neither is selected; the
		// two flags carry the selection.
		checkSections6_5_9And10(instance, validationOption.isTargetSection("6.5.9"), validationOption.isTargetSection("6.5.10"));
		if (validationOption.isTargetSection("6.5.11"))
			checkDuplicateUnits(instance);
		if (validationOption.isTargetSection("6.5.12"))
			checkDuplicateFacts(instance);
		if (validationOption.isTargetSection("6.5.13"))
			checkDefaultLang(instance);
		if (validationOption.isTargetSection("6.5.14"))
			checkFactLanguageEnglish(instance);
		// Sections 6.5.15 and 6.5.16 share one call that is made unconditionally; the flags carry
		// the selection.
		validateTextBlockContent(instance, validationOption.isTargetSection("6.5.15"), validationOption.isTargetSection("6.5.16"));
		if (validationOption.isTargetSection("6.5.17"))
			validateInstanceChildren(instance);
		if (validationOption.isTargetSection("6.5.18"))
			checkSection6_5_18(instance);
		if (validationOption.isTargetSection("6.5.19"))
			checkRequiredContext(instance);
		if (validationOption.isTargetSection("6.5.20"))
			checkDocumentInformation(instance);
		if (validationOption.isTargetSection("6.5.21"))
			checkEntityInformation(instance);
		if (validationOption.isTargetSection("6.5.22"))
			checkOptionalDeiElements(instance);
		if (validationOption.isTargetSection("6.5.23"))
			checkEntityCentralIndexKey(instance);
		if (validationOption.isTargetSection("6.5.24"))
			checkRegistrantName(instance);
		if (validationOption.isTargetSection("6.5.25"))
			checkDomainItemFacts(instance);
		if (validationOption.isTargetSection("6.5.26"))
			checkStockSharesFacts(instance);
		// Sections 6.5.28 to 6.5.31 share one call, which is made even when none of them is
		// selected; the selection is passed in as flags rather than tested here. This call comes
		// before the 6.5.27 check on the next line, so the order does not follow the section
		// numbers.
		checkFootnoteLinkRoles(instance, validationOption.isTargetSection("6.5.28"), validationOption.isTargetSection("6.5.29"), validationOption.isTargetSection("6.5.30"), validationOption.isTargetSection("6.5.31"));
		if (validationOption.isTargetSection("6.5.27"))
			checkFootnoteLinkChildren(instance);
		if (validationOption.isTargetSection("6.5.32"))
			checkFootnoteLocHrefs(instance);
		if (validationOption.isTargetSection("6.5.33"))
			checkUnconnectedFootnotes(instance);
		if (validationOption.isTargetSection("6.5.34"))
			checkFootnoteEntities(instance);
		if (validationOption.isTargetSection("6.6.1"))
			checkSection6_6_1(instance);
		if (validationOption.isTargetSection("6.6.2"))
			checkSection6_6_2(instance);
		if (validationOption.isTargetSection("6.6.3"))
			checkSection6_6_3(instance);
		if (validationOption.isTargetSection("6.6.4"))
			checkSection6_6_4(instance);
		if (validationOption.isTargetSection("6.6.5"))
			checkSection6_6_5(instance);
		if (validationOption.isTargetSection("6.6.6"))
			checkSection6_6_6(instance);
		if (validationOption.isTargetSection("6.6.7"))
			checkSection6_6_7(instance);
		if (validationOption.isTargetSection("6.6.8"))
			checkSection6_6_8(instance);
		if (validationOption.isTargetSection("6.6.9"))
			checkSection6_6_9(instance);
		if (validationOption.isTargetSection("6.6.10"))
			checkSection6_6_10(instance);
		if (validationOption.isTargetSection("6.6.11"))
			checkSection6_6_11(instance);
		if (validationOption.isTargetSection("6.6.12"))
			checkSection6_6_12(instance);
		if (validationOption.isTargetSection("6.6.13"))
			checkSection6_6_13(instance);
		if (validationOption.isTargetSection("6.6.14"))
			checkSection6_6_14(instance);
		if (validationOption.isTargetSection("6.6.15"))
			checkSection6_6_15(instance);
		if (validationOption.isTargetSection("6.6.16"))
			checkSection6_6_16(instance);
		if (validationOption.isTargetSection("6.6.17"))
			checkSection6_6_17(instance);
		if (validationOption.isTargetSection("6.6.18"))
			checkSection6_6_18(instance);
		if (validationOption.isTargetSection("6.6.19"))
			checkSection6_6_19(instance);
		if (validationOption.isTargetSection("6.6.20"))
			checkSection6_6_20(instance);
		if (validationOption.isTargetSection("6.6.21"))
			checkSection6_6_21(instance);
		if (validationOption.isTargetSection("6.6.22"))
			checkSection6_6_22(instance);
		if (validationOption.isTargetSection("6.6.23"))
			checkSection6_6_23(instance);
		if (validationOption.isTargetSection("6.6.24"))
			checkSection6_6_24(instance);
		if (validationOption.isTargetSection("6.6.25"))
			checkSection6_6_25(instance);
		if (validationOption.isTargetSection("6.6.26"))
			checkSection6_6_26(instance);
		if (validationOption.isTargetSection("6.6.27"))
			checkSection6_6_27(instance);
		if (validationOption.isTargetSection("6.6.28"))
			checkSection6_6_28(instance);
		if (validationOption.isTargetSection("6.6.29"))
			checkSection6_6_29(instance);
		if (validationOption.isTargetSection("6.6.30"))
			checkSection6_6_30(instance);
		if (validationOption.isTargetSection("6.6.31"))
			checkSection6_6_31(instance);
		if (validationOption.isTargetSection("6.6.32"))
			checkSection6_6_32(instance);
		if (validationOption.isTargetSection("6.6.33"))
			checkSection6_6_33(instance);
		if (validationOption.isTargetSection("6.6.34"))
			checkSection6_6_34(instance);
		if (validationOption.isTargetSection("6.6.35"))
			checkSection6_6_35(instance);
		if (validationOption.isTargetSection("6.6.36"))
			checkSection6_6_36(instance);
		if (validationOption.isTargetSection("6.6.37"))
			checkSection6_6_37(instance);
		if (validationOption.isTargetSection("6.6.38"))
			checkSection6_6_38(instance);
		if (validationOption.isTargetSection("6.6.39"))
			checkSection6_6_39(instance);
		if (validationOption.isTargetSection("6.6.40"))
			checkSection6_6_40(instance);
		if (validationOption.isTargetSection("6.7.1"))
			checkSection6_7_1(instance);
		if (validationOption.isTargetSection("6.7.2"))
			checkSection6_7_2(instance);
		if (validationOption.isTargetSection("6.7.3"))
			checkSection6_7_3(instance);
		// Besides the 6.7.x sections, this call carries the flags for 6.8.5, 6.8.11 and 6.11.5,
		// which have no check of their own in this method. It is made unconditionally and runs
		// before 6.7.5 and 6.7.6.
		checkSchemaSections(instance, validationOption.isTargetSection("6.7.4"),
			validationOption.isTargetSection("6.7.7"),
			validationOption.isTargetSection("6.7.8"),
			validationOption.isTargetSection("6.7.9"),
			validationOption.isTargetSection("6.7.11"),
			validationOption.isTargetSection("6.7.12"),
			validationOption.isTargetSection("6.7.13"),
			validationOption.isTargetSection("6.7.15"),
			validationOption.isTargetSection("6.7.16"),
			validationOption.isTargetSection("6.7.17"),
			validationOption.isTargetSection("6.7.18"),
			validationOption.isTargetSection("6.7.19"),
			validationOption.isTargetSection("6.7.20"),
			validationOption.isTargetSection("6.7.21"),
			validationOption.isTargetSection("6.7.22"),
			validationOption.isTargetSection("6.7.23"),
			validationOption.isTargetSection("6.7.24"),
			validationOption.isTargetSection("6.7.25"),
			validationOption.isTargetSection("6.7.26"),
			validationOption.isTargetSection("6.7.27"),
			validationOption.isTargetSection("6.7.28"),
			validationOption.isTargetSection("6.8.5"),
			validationOption.isTargetSection("6.8.11"),
			validationOption.isTargetSection("6.11.5"));
		if (validationOption.isTargetSection("6.7.5"))
			checkSection6_7_5(instance);
		if (validationOption.isTargetSection("6.7.6"))
			checkSection6_7_6(instance);
		// Sections 6.7.10 and 6.7.14 share one call that is made unconditionally, after 6.7.5 and
		// 6.7.6.
		checkDuplicateRoles(instance, validationOption.isTargetSection("6.7.10"), validationOption.isTargetSection("6.7.14"));
		if (validationOption.isTargetSection("6.8.1"))
			checkVersionedNamespace(instance);
		if (validationOption.isTargetSection("6.8.2"))
			checkLinkbaseRefs(instance);
		if (validationOption.isTargetSection("6.8.3"))
			checkArcroleTypes(instance);
		if (validationOption.isTargetSection("6.8.4"))
			checkStandardLabels(instance);
		if (validationOption.isTargetSection("6.8.6"))
			checkCompanySpecificNames(instance);
		if (validationOption.isTargetSection("6.8.7"))
			checkNameLabelConsistency(instance);
		if (validationOption.isTargetSection("6.8.8"))
			checkAbstractElements(instance);
		if (validationOption.isTargetSection("6.8.9"))
			checkMonetaryTypeUse(instance);
		if (validationOption.isTargetSection("6.8.10"))
			checkDistinctLineItems(instance);
		if (validationOption.isTargetSection("6.8.12"))
			checkInstantPeriodType(instance);
		if (validationOption.isTargetSection("6.8.13"))
			checkAdjustmentPeriodType(instance);
		if (validationOption.isTargetSection("6.8.14"))
			checkPercentItemType(instance);
		if (validationOption.isTargetSection("6.8.15"))
			checkPureItemType(instance);
		if (validationOption.isTargetSection("6.8.16"))
			checkDateItemType(instance);
		if (validationOption.isTargetSection("6.8.17"))
			checkStringItemType(instance);
		if (validationOption.isTargetSection("6.8.18"))
			checkDomainItemType(instance);
		if (validationOption.isTargetSection("6.8.19"))
			checkTotalDomainMember(instance);
		if (validationOption.isTargetSection("6.8.20"))
			checkDimensionItem(instance);
		if (validationOption.isTargetSection("6.8.21"))
			checkHypercubeItem(instance);
		if (validationOption.isTargetSection("6.8.22"))
			checkAlwaysValid(instance);
		if (validationOption.isTargetSection("6.8.23"))
			checkTextBlockItemType(instance);
		if (validationOption.isTargetSection("6.9.1"))
			checkSection6_9_1(instance);
		if (validationOption.isTargetSection("6.9.2"))
			checkSection6_9_2(instance);
		if (validationOption.isTargetSection("6.9.3"))
			checkSection6_9_3(instance);
		// Also carries the flags for 6.12.1, 6.14.1, 6.14.2 and 6.16.1; no other call in this
		// method is given those sections. It is made even when none of its sections is selected.
		validateLinkbases(instance,
			validationOption.isTargetSection("6.9.4"),
			validationOption.isTargetSection("6.9.5"),
			validationOption.isTargetSection("6.9.6"),
			validationOption.isTargetSection("6.9.9"),
			validationOption.isTargetSection("6.12.1"),
			validationOption.isTargetSection("6.14.1"),
			validationOption.isTargetSection("6.14.2"),
			validationOption.isTargetSection("6.16.1"));
		if (validationOption.isTargetSection("6.9.7"))
			checkLinkbaseNamespaces(instance);
		if (validationOption.isTargetSection("6.9.8"))
			checkDuplicateArcs(instance);
		// Sections 6.10.1 to 6.10.4 share one call that is made unconditionally, before the
		// separate 6.10.5 check.
		checkElementLabels(instance,
			validationOption.isTargetSection("6.10.1"),
			validationOption.isTargetSection("6.10.2"),
			validationOption.isTargetSection("6.10.3"),
			validationOption.isTargetSection("6.10.4"));
		if (validationOption.isTargetSection("6.10.5"))
			validateLabelLinkbases(instance);
		// Sections 6.10.6 to 6.10.8 share one call that is made unconditionally.
		checkLabelText(instance,
			validationOption.isTargetSection("6.10.6"),
			validationOption.isTargetSection("6.10.7"),
			validationOption.isTargetSection("6.10.8"));
		if (validationOption.isTargetSection("6.11.1"))
			checkLineItemLabels(instance);
		if (validationOption.isTargetSection("6.11.2"))
			checkParentheticalLabels(instance);
		if (validationOption.isTargetSection("6.11.3"))
			checkNumericLabelSuffix(instance);
		if (validationOption.isTargetSection("6.11.4"))
			checkTotalLabels(instance);
		if (validationOption.isTargetSection("6.11.6"))
			checkNegatingLabels(instance);
		if (validationOption.isTargetSection("6.11.7"))
			checkPeriodTypeLabels(instance);
		if (validationOption.isTargetSection("6.11.8"))
			checkTerseVerboseLabels(instance);
		if (validationOption.isTargetSection("6.11.9"))
			checkStandardLabelLinkbases(instance);
		if (validationOption.isTargetSection("6.12.2"))
			checkPresentationOrderDistinct(instance);
		if (validationOption.isTargetSection("6.12.3"))
			checkElementsInPresentation(instance);
		if (validationOption.isTargetSection("6.12.4"))
			checkRootPresentationLinks(instance);
		if (validationOption.isTargetSection("6.12.5"))
			checkDistinctPreferredLabels(instance);
		if (validationOption.isTargetSection("6.13.1"))
			checkPresentationLinkbaseInclusion(instance);
		if (validationOption.isTargetSection("6.13.2"))
			checkFactRoleLocations(instance);
		if (validationOption.isTargetSection("6.13.3"))
			checkPresentationOrdering(instance);
		if (validationOption.isTargetSection("6.13.4"))
			checkParentheticalFacts(instance);
		if (validationOption.isTargetSection("6.14.3"))
			checkCalculationPeriodTypes(instance);
		// Unlike the other combined calls, this one is skipped unless 6.14.4 or 6.14.5 is
		// selected, and both flags are still passed in.
		if ((validationOption.isTargetSection("6.14.4") || validationOption.isTargetSection("6.14.5")))
		checkCalculationRelations(instance, validationOption.isTargetSection("6.14.4"), validationOption.isTargetSection("6.14.5"));
		if (validationOption.isTargetSection("6.15.1"))
			checkCalculationLinkbaseInclusion(instance);
		if (validationOption.isTargetSection("6.15.2"))
			checkTotalCalculations(instance);
		if (validationOption.isTargetSection("6.15.3"))
			checkAlternateLineItems(instance);
		if (validationOption.isTargetSection("6.15.4"))
			checkDuplicateCalculationTargets(instance);
		if (validationOption.isTargetSection("6.16.3"))
			checkDomainArcTargets(instance);
		if (validationOption.isTargetSection("6.16.4"))
			checkDomainMemberCycles(instance);
		if (validationOption.isTargetSection("6.16.5"))
			checkSingleAllPerSource(instance);
		if (validationOption.isTargetSection("6.16.6"))
			checkNotAllClosed(instance);
		if (validationOption.isTargetSection("6.16.7"))
			checkNegativeTableAxes(instance);
		if (validationOption.isTargetSection("6.16.8"))
			checkNotAllTargets(instance);
		if (validationOption.isTargetSection("6.16.9"))
			checkTargetRoleConsecutive(instance);
		if (validationOption.isTargetSection("6.17.1"))
			checkStandardDefinitionLinkbases(instance);
		if (validationOption.isTargetSection("6.18.1"))
			checkCompanyElementReferences(instance);
		if (validationOption.isTargetSection("6.18.2"))
			checkStandardElementReferenceChanges(instance);
		if (validationOption.isTargetSection("6.19.1"))
			checkStandardReferenceLinkbases(instance);
		}
		// Reached on both paths, whether the gated checks ran or were skipped after a 6.22 result,
		// so the footnote checker's cache is cleared once at the end of every call that gets past
		// the argument checks.
		footnoteChecker.clearCache();

	}


	/**
	 * This rule cannot be checked from the instance content. Whenever the section is selected, the
	 * method reports it with a fixed message, a null fourth argument and the value 3 as the last
	 * argument, and it always returns true.
	 */
	private boolean checkTemplateAttachment(Instance instance) {
		// Not checked from the content; only reported
		reportError("6.3.1", "Use EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}


	/**
	 * Same pattern as 6.3.1: the rule is reported, not checked, each time the section is selected,
	 * and the method always returns true.
	 */
	private boolean checkExhibitDocumentTypes(Instance instance) {
		// Not checked from the content; only reported
		reportError("6.3.2", "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}

	/**
	 * バリデータが有するReferenceLinkbase文書。
	 */
	private List referenceLinkbases = null;


	private ResourceLinkFilter resourceLinkFilter;


	private List collectedItems = new ArrayList<>();


	/**
	 * Checks that the instance, schemas and each linkbase kind follow the {base}-{date} naming.
	 * All failures are reported before it returns, and it returns false if any name failed.
	 */
	private boolean validateDocumentNames(Instance instance) {
		boolean valid = true;
		String base   = null;
		String date   = null;
		{
			// Group 1 is the base (a lowercase letter, then lowercase letters, digits or
			// underscores) and group 2 is the date digits. The hyphen is optional. For
			// "abc-20100331.xml" group 1 is "abc" and group 2 is "20100331". Because group 1 is
			// greedy, "abc20100331.xml" gives base "abc20100331" and an empty date.
			String baseName  = "([a-z][a-z0-9_]*)-?(\\d*)";       // {base}-{date}

			String insPattern   = new StringBuffer().append(baseName).append("\\.xml").toString();
			String schPattern   = new StringBuffer().append(baseName).append("\\.xsd").toString();
			String calPattern   = new StringBuffer().append(baseName).append("_cal\\.xml").toString();
			String defPattern   = new StringBuffer().append(baseName).append("_def\\.xml").toString();
			String labPattern   = new StringBuffer().append(baseName).append("_lab\\.xml").toString();
			String prePattern   = new StringBuffer().append(baseName).append("_pre\\.xml").toString();
			String refPattern   = new StringBuffer().append(baseName).append("_ref\\.xml").toString();

			String insUri = instance.getSystemId();
			// Only the last path segment is compared, so directories in the system ID do not
			// affect the result.
			String insName = new File(insUri).getName();
			boolean usePattern = false;
			{
				// 文書名 - 拡張子の前がアルファベット+数字+[-]および数字
				Matcher matcher = null;
				if (base == null || date == null) {
					matcher = Pattern.compile(insPattern).matcher(insName);
					if (matcher.matches()) {
						base    = matcher.group(1);
						date    = matcher.group(2);
						usePattern = true;
					}
					else {
						usePattern = true;
					}
				}
			}
			// This rebuilds the expected names from the parsed parts. For base "abc" and date
			// "20100331" it gives "abc-20100331.xsd", "abc-20100331_cal.xml" and so on.
			String base_  = new StringBuffer().append(base).append("-").append(date).toString();
			String insUri_ = new StringBuffer().append(base_).append(".xml").toString();  // ins(instance)
			String schUri_ = new StringBuffer().append(base_).append(".xsd").toString();  // sch(schema)
			String calUri_ = new StringBuffer().append(base_).append("_cal.xml").toString();  // cal(calculation)
			String defUri_ = new StringBuffer().append(base_).append("_def.xml").toString();  // def(definitionLinkbase)
			String labUri_ = new StringBuffer().append(base_).append("_lab.xml").toString();  // lab(label)
			String preUri_ = new StringBuffer().append(base_).append("_pre.xml").toString();  // pre(presentation)
			String refUri_ = new StringBuffer().append(base_).append("_ref.xml").toString();  // ref(referenceLinkbase)

			// In pattern mode each document is checked only against its own suffix pattern. A
			// schema or linkbase whose base or date differs from the instance's therefore still
			// passes. Each failing document gets its own error and checking continues, so every
			// misnamed file is listed.
			if (usePattern) {
				if (!insName.matches(insPattern)) {
					reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[] {URIUtils.getUnescapedSystemId(insName)}), new XBRLDocument[] {instance}, 1);
					valid = false;
				}
			}
			else {
				if (!insName.equals(insUri_)) {
					reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[] {insUri_, URIUtils.getUnescapedSystemId(insName)}), new XBRLDocument[] {instance}, 1);
					valid = false;
				}
			}
			{
				// The schema and linkbase lists must already be set before this method runs. An
				// empty list adds no check.
				int size = schemas.size();
				for (int i = 0; i < size; i++) {
					XMLSchema xmlSchema = (XMLSchema)schemas.get(i);
					String xmlSchemaUri = xmlSchema.getSystemId();
					File file      = new File(xmlSchemaUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(schPattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {xmlSchema}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(schUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[] {schUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {xmlSchema}, 1);
							valid = false;
						}
					}
				}
			}
			{
				int size = calculationLinkbases.size();
				for (int i = 0; i < size; i++) {
					Linkbase calLinkbase = (Linkbase)calculationLinkbases.get(i);
					String calLinkbaseUri = calLinkbase.getSystemId();
					File file      = new File(calLinkbaseUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(calPattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {calLinkbase}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(calUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[] {calUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {calLinkbase}, 1);
							valid = false;
						}
					}
				}
			}
			{
				int size = presentationLinkbases.size();
				for (int i = 0; i < size; i++) {
					Linkbase preLinkbase = (Linkbase)presentationLinkbases.get(i);
					String preLinkbaseUri = preLinkbase.getSystemId();
					File file      = new File(preLinkbaseUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(prePattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {preLinkbase}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(preUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[] {preUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {preLinkbase}, 1);
							valid = false;
						}
					}
				}
			}
			{
				int size = definitionLinkbases.size();
				for (int i = 0; i < size; i++) {
					Linkbase defLinkbase = (Linkbase)definitionLinkbases.get(i);
					String defLinkbaseUri = defLinkbase.getSystemId();
					File file      = new File(defLinkbaseUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(defPattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {defLinkbase}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(defUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[] {defUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {defLinkbase}, 1);
							valid = false;
						}
					}
				}
			}
			{
				int size = labelLinkbases.size();
				for (int i = 0; i < size; i++) {
					Linkbase labLinkbase = (Linkbase)labelLinkbases.get(i);
					String labLinkbaseUri = labLinkbase.getSystemId();
					File file      = new File(labLinkbaseUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(labPattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {labLinkbase}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(labUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[] {labUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {labLinkbase}, 1);
							valid = false;
						}
					}
				}
			}
			{
				int size = referenceLinkbases.size();
				for (int i = 0; i < size; i++) {
					Linkbase refLinkbase = (Linkbase)referenceLinkbases.get(i);
					String refLinkbaseUri = refLinkbase.getSystemId();
					File file      = new File(refLinkbaseUri);
					String filen   = file.getName();
					if (usePattern) {
						if (!filen.matches(refPattern)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[] {URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {refLinkbase}, 1);
							valid = false;
						}
					}
					else {
						if (!filen.equals(refUri_)) {
							reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[] {refUri_, URIUtils.getUnescapedSystemId(filen)}), new XBRLDocument[] {refLinkbase}, 1);
							valid = false;
						}
					}
				}
			}
		}
		return valid;
	}


	private boolean checkHtmlEntityReferences(Instance instance) {
		// This only records the rule with a fixed message and never fails the run. The rule itself
		// is not checked in this class.
		reportError("6.3.4", "An XBRL document must not contain HTML character name references.", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}


	private boolean checkAmpersandEntities(Instance instance) {
		reportError("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
		return true;
	}


	private boolean checkLocationReferences(Instance instance) {
		List documents = new ArrayList();
		documents.add(instance);
		documents.addAll(schemas);
		documents.addAll(presentationLinkbases);
		documents.addAll(calculationLinkbases);
		documents.addAll(definitionLinkbases);
		documents.addAll(labelLinkbases);
		documents.addAll(referenceLinkbases);

		try {
			// The list holds the instance first, then the schemas, then the linkbases in
			// presentation, calculation, definition, label and reference order. Errors follow the
			// order in which the checker returns the flagged references.
			LocationReferenceChecker.InvalidLocationReference[] invalidLocations = footnoteChecker.findInvalidLocations(documents);
			for (LocationReferenceChecker.InvalidLocationReference invalidLocation : invalidLocations) {
				reportError("6.3.6",
					"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
					MessageCreator.createMessage("edgarManual.err6_3_6", new String[]{URIUtils.getUnescapedSystemId(invalidLocation.getDocument().getSystemId()), invalidLocation.getElementName(), invalidLocation.getAttributeName(), invalidLocation.getValue()}),
					new Object[] {invalidLocation.getDocument()}, 1);
			}
			// The rule passes only when no reference was flagged. Each flagged reference has
			// already been reported above with its document, element, attribute and value.
			return invalidLocations.length == 0;
		} catch (IOException e) {
			// A read or parse failure is reported once, with the exception message and no
			// document, and it fails the rule.
			reportError("6.3.6",
					"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
					e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			reportError("6.3.6",
					"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
					e.getMessage(), null, 1);
			return false;
		}
	}


	private boolean checkCaseSensitiveNames(Instance instance) {
		// This only records the rule and always returns true.
		reportError("6.3.7", "XBRL document names are case sensitive. ", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}


	private boolean checkSingleInstanceSubmission(Instance instance) {
		// This only records the rule and always returns true. The number of instances in a
		// submission is not counted here.
		reportError("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}


	private boolean checkStandardTaxonomy(Instance instance) {
		boolean valid = false;

		if (erxlUtil == null)
			return true;   // erxlUtilが指定されていない場合は判定しない

		// All schemas of the taxonomy set are searched, not only the company schemas, so a
		// standard schema reached through imports satisfies the rule. One listed schema is enough.
		// If none is listed in erxlUtil, a single error is reported and the rule fails.
		XBRLDocumentList xmlSchemas = instance.getTaxonomySet().getAllSchemas();
		int size = xmlSchemas.size();
		for (int i = 0; i < size; i++) {
			XMLSchema xmlSchema = (XMLSchema)xmlSchemas.get(i);
			String targetUri = xmlSchema.getSystemId();
			if (erxlUtil.containsSystemId(targetUri)) {
				valid = true;
				break;
			}
		}
		if (!valid) {
			reportError("6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1);
		}
		return valid;
	}


	private boolean checkCompanySchemaPresent(Instance instance) {
		// Only the validator's own schema list counts here. Standard schemas in the taxonomy set
		// are not included.
		int size = schemas.size();
		if (size < 1) {
			reportError("6.3.10", "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.", MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
			return false;
		}
		return true;
	}


	private boolean checkNoXmlBase(Instance instance) {
		List documents = new ArrayList();
		documents.add(instance);
		documents.addAll(schemas);
		documents.addAll(presentationLinkbases);
		documents.addAll(calculationLinkbases);
		documents.addAll(definitionLinkbases);
		documents.addAll(labelLinkbases);
		documents.addAll(referenceLinkbases);

		boolean valid = true;
		int size = documents.size();
		for (int i = 0; i < size; i++) {
			XBRLDocument document = (XBRLDocument) documents.get(i);
			// Every document is inspected, so each one carrying xml:base gets its own error. The
			// document list is the same as for the location reference check.
			if (footnoteChecker.hasXmlBaseAttribute(document)) {
				valid = false;
				reportError("6.3.11",
						"Attribute xml:base must not appear in any Interactive Data document.",
						MessageCreator.createMessage("edgarManual.err6_3_11", new String[] {URIUtils.getUnescapedSystemId(document.getSystemId())}), new Object[] {document}, 1);
			}
		}
		return valid;
	}


	private boolean checkNotOnlyXbrlDocuments(Instance instance) {
		// This only records the rule and always returns true.
		reportError("6.4.1", "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}


	private boolean checkTruncationNotice(Instance instance) {
		reportError("6.4.2", "EDGAR may truncate a submission if any rule in this manual is violated.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
		return true;
	}


	private boolean checkXbrl21Validity(Instance instance) {
		// This only records the rule and always returns true.
		reportError("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}


	private boolean checkCikScheme(Instance instance) {
		String cikSchemeUri = "http://www.sec.gov/CIK";

		boolean valid = true;
		ContextList contextList = instance.getContexts();
		int size = contextList.size();
		for (int i = 0; i < size; i++) {
			Context context = (Context)contextList.get(i);
			Identifier identifier = context.getEntity().getIdentifier();
			// The scheme must match exactly and case-sensitively. A missing scheme fails and is
			// shown in the message as a non-null string.
			if (!(cikSchemeUri.equals(identifier.getScheme()))) {
				valid = false;
				// One error is reported per context with a wrong scheme, so every offending
				// context is listed.
				reportError("6.5.1", "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.", MessageCreator.createMessage("edgarManual.err6_5_1", new String[] {cikSchemeUri, context.getId(), StringUtils.getNonNullString(identifier.getScheme())}), new Context[] {context}, 1);
			}
		}
		return valid;
	}


	private boolean checkCikContent(Instance instance) {
		String cikNumber = validationOption.getCIKCode();
		String cikPattern = "\\d{10}";

		boolean valid = true;
		ContextList contextList = instance.getContexts();
		int size = contextList.size();
		for (int i = 0; i < size; i++) {
			Context context = (Context)contextList.get(i);
			String identifierValue = context.getEntity().getIdentifier().getValue();

			if (cikNumber != null) {
				// When the option supplies a CIK, the identifier must equal it exactly as a
				// string, so "0000012345" and "12345" differ.
				if (!(cikNumber.equals(identifierValue))) {
					valid = false;
					reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[] {cikNumber, context.getId(), identifierValue}), new Context[] {context}, 1);
				}
			}
			else {
				// Without a configured CIK only the form is checked: exactly ten digits. A null
				// identifier is reported.
				if (identifierValue == null || !(identifierValue.matches(cikPattern))) {
					reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.", MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] {context.getId(), identifierValue}), new Context[] {context}, 1);
				}
			}
		}
		return valid;
	}


	private boolean checkIdenticalIdentifiers(Instance instance) {
		boolean valid = true;
		ArrayList list = null;
		ContextList contextList = instance.getContexts();
		list = new ArrayList();
		if (contextList.size() > 0) {
			// The first context sets the expected value. A null first value is taken as "", and
			// any later null identifier then counts as a mismatch. An instance with no contexts
			// passes.
			String identifierValue01 = contextList.get(0).getEntity().getIdentifier().getValue();
			if (identifierValue01 == null)
				identifierValue01 = "";
			list.add(identifierValue01);
			int size = contextList.size();
			for (int i = 1; i < size; i++) {
				String identifierValue02 = contextList.get(i).getEntity().getIdentifier().getValue();
				if (!(identifierValue01.equals(identifierValue02))) {
					valid = false;
					// Every mismatching context adds its value, duplicates included, so the count
					// in the message is one plus the number of mismatches. For identifiers A, B,
					// B, A the detail is "Detail: Identifier[3]{'A', 'B', 'B'}.". All mismatches
					// are reported as a single error that is not tied to any context.
					list.add(identifierValue02);
				}
			}
		}
		if (!valid) {
			int size = list.size();
			String messageDetail = new StringBuffer().append("Detail: Identifier[").append(size).append("]{").toString();
			messageDetail = new StringBuffer().append(messageDetail).append("'").append(list.get(0)).append("'").toString();
			for (int i = 1; i < size; i++) {
				messageDetail = new StringBuffer().append(messageDetail).append(", '").append(list.get(i)).append("'").toString();
			}
			messageDetail = new StringBuffer().append(messageDetail).append("}.").toString();
			reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.", MessageCreator.createMessage("edgarManual.err6_5_3", new String[] {messageDetail}), null, 1);
		}
		return valid;
	}


	private boolean checkNoScenario(Instance instance) {
		boolean valid = true;
		ContextList contextList = instance.getContexts();
		int size = contextList.size();
		for (int i = 0; i < size; i++) {
			Context context = (Context)contextList.get(i);
			if (context.getScenario() != null) {
				valid = false;
				// One error is reported per context that carries a scenario, and checking
				// continues through all contexts.
				reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.", MessageCreator.createMessage("edgarManual.err6_5_4", new String[] {context.getId()}), new Context[] {context}, 1);
			}
		}
		return valid;
	}


	private boolean checkSegmentChildren(Instance instance) {
		if (dimensionalInstance == null)
			return true;   // dimensionalInstanceが作成されていない場合は判定しない。
		boolean valid = true;

		DimensionalContextList dimensionalContextList = dimensionalInstance.getDimensionalContexts();
		int size = dimensionalContextList.size();
		for (int i = 0; i < size; i++) {
			DimensionalContext dimensionalContext = (DimensionalContext)dimensionalContextList.get(i);
			ContextSubElementList segmentElements = dimensionalContext.getSegmentElements();
			int segSize = segmentElements.size();
			for (int j = 0; j < segSize; j++) {
				ContextSubElement seg = (ContextSubElement)segmentElements.get(j);
				ContextSubElementType type = seg.getType();

				// Typed members and any other child elements fail, while explicit members pass.
				// The break limits each context to one error however many bad children it has.
				if ((type == ContextSubElementType.TYPED_MEMBER) ||
						(type == ContextSubElementType.OTHER)) {
					Context context = dimensionalContext.getContext();
					reportError("6.5.5", "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.", MessageCreator.createMessage("edgarManual.err6_5_5", new String[] {context.getId()}), new Context[] {context}, 1);
					valid = false;
					break;
				}
			}
		}

		return valid;
	}


	private boolean checkQNameContent(Instance instance) {
		// This only records the rule and always returns true. QName content is not inspected here.
		reportError("6.5.6", "The content of xbrldi:explicitMember and xbrldi:measure is a QName.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null, 3);
		return true;
	}

	private String label = "";

	private Set itemSet;

	private RelationLinkFilter linkFilter;

	
	/**
	 * Reports each group of duplicate contexts once. Members of a reported group go into
	 * checkedContexts so that later iterations skip them.
	 */
	private boolean checkDuplicateContexts(Instance instance) {
		HashSet checkedContexts  = new HashSet(); 		//contexts on which we have finished our check phase
		boolean validContext = true;
		ContextList contexts = instance.getContexts();
		List conflictingContexts = new ArrayList();
		int numContexts = contexts.size();
		for (int i = 0; i < numContexts; i++) {
			Context currentContext = contexts.get(i);
			if (!checkedContexts.contains(currentContext)) {
				checkedContexts.add(currentContext);
				conflictingContexts.clear();
				// Without dimensions the validation state already knows the duplicates. With
				// dimensions, each later, still-unchecked context is compared pairwise instead.
				if (dimensionalInstance == null) {
					// check for duplicate Base Contexts
					if (validationState.hasDuplicateContexts(currentContext)) {
						conflictingContexts.addAll(validationState.getDuplicateContexts(currentContext));
					}
				}
				else {
					DimensionalContext dimensionalContext = dimensionalInstance.getDimensionalContext(currentContext);
					// Starting at i + 1 means every pair is compared once; earlier contexts have
					// either been checked already or were matched in their own pass.
					for (int j = i + 1; j < numContexts; j++) {
						Context conflict = contexts.get(j);
						if (!checkedContexts.contains(conflict)) {
							if (DimensionalInstanceUtils.equalsExceptOneDimension(dimensionalContext
									,dimensionalInstance.getDimensionalContext(conflict)
									,null)) {
								conflictingContexts.add(conflict);
							}
						}
					}
				}
				if (conflictingContexts.size() > 0) {
					
					// build a context id list
					StringBuffer contextIds = new StringBuffer("Duplicated context IDs : '").append(currentContext.getId()).append("'");
					int length = conflictingContexts.size();
					for (int j = 0; j < length; j++) {
						Context conflictingContext = (Context)conflictingContexts.get(j);
						// The identity check keeps the current context from being listed a second
						// time in the ID string, because its ID already opens that string.
						if (currentContext != conflictingContext) {
							checkedContexts.add(conflictingContext);
							contextIds.append(", '").append( conflictingContext.getId() ).append('\'');
						}
					}
					
					// add the currentContext to the list of conflicting contexts
					conflictingContexts.add(currentContext);
					
					// 6.5.7 fail : An instance must not contain duplicate xbrli:context elements.
					Context[] conflicts = new Context[conflictingContexts.size()];
					conflictingContexts.toArray(conflicts);
					validContext = false;
					reportError("6.5.7"
							,"An instance must not contain duplicate xbrli:context elements."
							,MessageCreator.createMessage("edgarManual.err6_5_7", new String[] {contextIds.toString()})
							,conflicts
							,1);
				}
			}
		}
		return validContext;
	}


	// check that every context appears in an item
	private boolean checkUnreferencedContexts(Instance instance) {
		boolean valid = true;
		ContextList contexts = instance.getContexts();
		int numContexts = contexts.size();
		for (int i = 0; i < numContexts; i++) {
			Context context = contexts.get(i);
			if (validationState.isUnreferenced(context)) {
				valid = false;

				// 6.5.8 fail : Every xbrli:context element must appear in at least one contextRef attribute in the same instance.
				reportError("6.5.8"
						,"Every xbrli:context element must appear in at least one contextRef attribute in the same instance."
						,MessageCreator.createMessage("edgarManual.err6_5_8", new String[] {context.getId()})
						,new Context[] {context}
						,1);
			}
		}
		return valid;
	}

	
	private boolean checkContextDates(Instance instance, boolean reportStartEndDateMatch, boolean reportStartInstantDateMatch) {
		// A null document type leaves both flags as the caller passed them; any other type outside
		// this list turns both rules off.
		String docType = getDocumentType(instance, requiredContext);
		if (docType != null && ! docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
			reportStartEndDateMatch = reportStartInstantDateMatch = false;
		}
		// With both rules off, nothing is collected and the instance counts as valid.
		if (!reportStartEndDateMatch && !reportStartInstantDateMatch) {
			return true;
		}
		else {
			ArrayList startDates = new ArrayList();
			ArrayList endDates = new ArrayList();
			ArrayList instantDates = new ArrayList();
			Hashtable startDateMap = new Hashtable();
			Hashtable endDateMap = new Hashtable();
			Hashtable instantDateMap = new Hashtable();
			boolean valid = true;
			ContextList contexts = instance.getContexts();
			int numContexts = contexts.size();
			for (int i = 0; i < numContexts; i++) {
				Context context = contexts.get(i);
				Period period = context.getPeriod();
				// Only durations (3) and instants (1) are indexed; any other period type takes
				// part in neither rule.
				switch (period.getPeriodType()) {
					case 3 : // duration
						Duration duration = (Duration)period;
						String startDate = duration.getStartDate();
						if (!isDateOnly(startDate)) {
							// Keeps only the date part so that a dateTime matches a plain date,
							// e.g. "2009-12-31T00:00:00" becomes "2009-12-31".
							startDate = startDate.substring(0,10);
						}
						indexContextByDate(startDate, context, startDates, startDateMap);
						String endDate = duration.getEndDate();
						if (!isDateOnly(endDate)) {
							endDate = endDate.substring(0,10);
						}
						indexContextByDate(endDate, context, endDates, endDateMap);
						break;
					case 1 : // instant
						String date = ((Instant)period).getDate();
						if (!isDateOnly(date)) {
							date = date.substring(0,10);
						}
						indexContextByDate(date, context, instantDates, instantDateMap);
						break;
				}
			}
			if (reportStartEndDateMatch) {
				int numEndDates = endDates.size();
				for (int i = 0; i < numEndDates; i++) {
					// 6.5.9 fail : If the original HTML/ASCII document represents a reporting period of one quarter or longer
					//              , then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.
					String endDate = (String)endDates.get(i);
					// Because endDate was found in startDates, startDateMap has a list for it. The
					// report names both the contexts that end on this date and those that start on
					// it.
					if (startDates.contains(endDate)) {
						valid = false;
						String messageText = "Conflict date :'" + endDate + "', Context IDs : ";
						List conflicts = (List)endDateMap.get(endDate);
						List allConflicts = new ArrayList(conflicts);
						allConflicts.addAll((List)startDateMap.get(endDate));
						int numConflicts = allConflicts.size();
						for (int j = 0; j < numConflicts; j++) {
							Context conflict = (Context)allConflicts.get(j);
							messageText += " '" + conflict.getId() + "'";
						}
						Context[] conflictArray = (Context[])allConflicts.toArray(new Context[allConflicts.size()]);
						reportError("6.5.9"
								,"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance."
								,MessageCreator.createMessage("edgarManual.err6_5_9_startEnd"
											,new String[] {messageText})
								,conflictArray
								,1);
					}
				}
			}
			if (reportStartInstantDateMatch) {
				int numInstantDates = instantDates.size();
				for (int i = 0; i < numInstantDates; i++) {
					// 6.5.10 fail : If the original HTML/ASCII document represents a reporting period of one quarter or longer
					//              , then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.
					String instantDate = (String)instantDates.get(i);
					// The same test as for end dates, but against instants: an instant on a day
					// that some duration starts on is reported.
					if (startDates.contains(instantDate)) {
						valid = false;
						String messageText = "Conflict date : '" + instantDate + "', Context IDs :";
						List conflicts = (List)instantDateMap.get(instantDate);
						List allConflicts = new ArrayList(conflicts);
						allConflicts.addAll((List)startDateMap.get(instantDate));
						int numConflicts = allConflicts.size();
						for (int j = 0; j < numConflicts; j++) {
							Context conflict = (Context)allConflicts.get(j);
							messageText += " '" + conflict.getId() + "'";
						}
						Context[] conflictArray = (Context[])allConflicts.toArray(new Context[allConflicts.size()]);
						reportError("6.5.10"
								,"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance."
								,MessageCreator.createMessage("edgarManual.err6_5_10", new String[] {messageText})
								,conflictArray
								,1);
					}
				}
			}
			return valid;
		}
	}

	
	/**
	 * dateList keeps each date once, in first-seen order, and drives the report loops. dateMap
	 * collects every context for a date, so one report names all of them.
	 */
	private void indexContextByDate(String date, Context context, ArrayList dateList, Hashtable dateMap) {
		if (!dateList.contains(date)) {
			dateList.add(date);
		}
		List contexts = (List)dateMap.get(date);
		if (contexts == null) {
			contexts = new ArrayList();
			dateMap.put(date, contexts);
		}
		contexts.add(context);
	}

	
	private boolean isDateOnly(String date) {
		// YYYY-MM-DD is exactly 10 characters long, any date with a timezone or time must be longer
		return (date.length() == 10);
	}

	
	/**
	 * Same grouping as for contexts: each set of duplicate units produces one report, and its
	 * members are marked as checked.
	 */
	private boolean checkDuplicateUnits(Instance instance) {
		HashSet checkedUnits  = new HashSet(); 		//units on which we have finished our check phase
		boolean validUnit = true;
		UnitList units = instance.getUnits();
		int numUnits = units.size();
		for (int i = 0; i < numUnits; i++) {
			Unit currentUnit = units.get(i);
			if (!checkedUnits.contains(currentUnit)) {
				checkedUnits.add(currentUnit);
				if (validationState.hasDuplicateUnits(currentUnit)) {
					
					// build a unit id list
					StringBuffer unitIds = new StringBuffer("Duplicated unit IDs : '").append(currentUnit.getId()).append("'");
					List conflictingUnits = validationState.getDuplicateUnits(currentUnit);
					int length = conflictingUnits.size();
					for (int j = 0; j < length; j++) {
						Unit conflictingUnit = (Unit)conflictingUnits.get(j);
						if (currentUnit != conflictingUnit) {
							checkedUnits.add(conflictingUnit);
							unitIds.append(", '").append( conflictingUnit.getId() ).append('\'');
						}
					}

					// 6.5.11 fail : Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
					Unit[] conflicts = new Unit[conflictingUnits.size()];
					conflictingUnits.toArray(conflicts);
					validUnit = false;
					reportError("6.5.11"
							,"Element xbrli:xbrl must not have duplicate child xbrli:unit elements."
							,MessageCreator.createMessage("edgarManual.err6_5_11", new String[] {unitIds.toString()})
							,conflicts
							,1);
				}
			}
		}
		return validUnit;
	}

	
	private boolean checkDuplicateFacts(Instance instance) {
		boolean validFact = true;
		
		// identify sets of duplicated facts
		Set reportedFacts = new HashSet();
		// "except all" against the distinct rows leaves one row for each extra occurrence of a
		// key. A key used by three facts yields two rows, and both rows find the same facts.
		XBRLResultSet conflictingFactSets = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact "
															+ "except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if (conflictingFactSets != null) {
			while (conflictingFactSets.next()) {
				XBRLResultSet conflictingFacts = buildWhereQuery("select value from fact", conflictingFactSets);
				boolean reportedFact = false;
				List factsToReport = new ArrayList(2);
				StringBuffer factList = new StringBuffer();
				while (conflictingFacts.next()) {
					Item fact = (Item)conflictingFacts.getObject(0);
					// A fact seen before means this key's group was already reported through an
					// earlier row, so the whole group is skipped.
					if (reportedFacts.contains(fact)) {
						// all the conflicting facts have been identified in an overlapping previous match
						reportedFact = true;
						break;
					}
					else {
						reportedFacts.add(fact);
						// The element, context and unit or language are written once per group,
						// followed by each fact's value, e.g. "Element : 'a:B', Context ID : 'c1',
						// Values : '5', '6'".
						if (factsToReport.isEmpty()) {
							// first fact in set, add the element, context and unit/language if present
							factList.append("Element : '");
							factList.append(getQualifiedName(fact.getElementDecl()));
							factList.append("', Context ID : '");
							factList.append(fact.getContext().getId());
							factList.append("'");
							if (fact.getElementDecl().isNumericItemDecl() ) {
								NumericItem numericFact = (NumericItem) fact;
								if (numericFact.getUnit() != null) {
									factList.append(", Unit ID : '");
									factList.append(numericFact.getUnit().getId());
									factList.append("'");
								}
							}
							else {
								// Any item whose declaration is not numeric is treated as
								// non-numeric here.
								NonNumericItem nonNumericFact = (NonNumericItem) fact;
								if(nonNumericFact.getLanguage() != null) {
									factList.append(", Lang : '");
									factList.append(nonNumericFact.getLanguage());
									factList.append("'");
								}
							}
							factList.append(", Values : ");
						}
						else {
							factList.append(", ");
						}
						factsToReport.add(fact);
						factList.append("'");
						if (fact.isNil()) {
							factList.append("nil");
						}
						else {
							factList.append(fact.getSpecifiedValue());
						}
						factList.append("'");
					}
				}
				// A group is reported only if none of its facts was reported before; the break
				// above stops the scan as soon as one has been.
				if (!reportedFact) {
					validFact = false;
					reportError("6.5.12"
							,"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively."
							,MessageCreator.createMessage("edgarManual.err6_5_12", new String[] {factList.toString()})
							,(Item[])factsToReport.toArray(new Item[factsToReport.size()])
							,1);
				}
			}
		}
		
		// identify facts duplicated between the default language and 'en-US'
		Set reportedStringFacts = new HashSet();
		// The language column is left out of the key, so facts that differ only between no
		// language and 'en-US' fall into the same group.
		conflictingFactSets = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' "
										+ "except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		if (conflictingFactSets != null) {
			while (conflictingFactSets.next()) {
				XBRLResultSet conflictingFacts = buildWhereQuery("select value from fact", conflictingFactSets);
				boolean reportedFact = false;
				List factsToReport = new ArrayList(2);
				StringBuffer factList = new StringBuffer();
				boolean hasDefaultLang = false;
				boolean hasEnUSLang = false;
				while (conflictingFacts.next()) {
					Item fact = (Item)conflictingFacts.getObject(0);
					// Numeric facts are not checked for language, so finding one abandons the
					// whole group.
					if (reportedStringFacts.contains(fact) || fact.getElementDecl().isNumericItemDecl() ) {
						// already identified in an overlapping previous match, or numeric
						reportedFact = true;
						break;
					}
					else {
						String lang = ((NonNumericItem)fact).getLanguage();
						if (lang != null && !"en-US".equals(lang)) {
							// ignore languages other than 'en-US'
						}
						else {
							// A null language is counted as the default; that is the row selected
							// by language = ''.
							if (lang == null) {
								hasDefaultLang = true;
							}
							else {
								hasEnUSLang = true;
							}
							reportedStringFacts.add(fact);
							if (factsToReport.isEmpty()) {
								// first fact in set, add the element, context and unit if present
								factList.append("Element : '");
								factList.append(getQualifiedName(fact.getElementDecl()));
								factList.append("', Context ID : '");
								factList.append(fact.getContext().getId());
								factList.append("'");
								if (fact.getElementDecl().isNumericItemDecl() ) {
									NumericItem numericFact = (NumericItem) fact;
									if (numericFact.getUnit() != null) {
										factList.append(", Unit ID : '");
										factList.append(numericFact.getUnit().getId());
										factList.append("'");
									}
								}
								factList.append(", Values : ");
							}
							else {
								factList.append(", ");
							}
							factsToReport.add(fact);
							factList.append("'");
							if (fact.isNil()) {
								factList.append("nil");
							}
							else {
								factList.append(fact.getSpecifiedValue());
							}
							factList.append("'");
						}
					}
				}
				// Only groups that mix the default and 'en-US' are reported here. Duplicates
				// within a single language were already caught by the first query.
				if (!reportedFact && factsToReport.size() > 0 && hasDefaultLang && hasEnUSLang) {
					validFact = false;
					reportError("6.5.12"
							,"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively."
							,MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang", new String[] {factList.toString()})
							,(Item[])factsToReport.toArray(new Item[factsToReport.size()])
							,1);
				}
			}
		}
		
		return validFact;
	}

	
	// 6.5.13 info : The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.
	private boolean checkDefaultLang(Instance instance) {
		reportError("6.5.13"
				,"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'."
				,MessageCreator.createMessage("edgarManual.msg6_5_13")
				,null
				,3);
		return true;
	}

	
	// 6.5.14 fail : An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also
	//		      contain a fact using the same element and all other attributes with an xml:lang attribute that begins with 'en'.
	private boolean checkFactLanguageEnglish(Instance instance) {
		// The view holds only non-nil facts that have a language. It is dropped at the end of this
		// method, so the name can be created again on the next call.
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		// Picks the facts whose language does not start with "en"; each one then needs an English
		// counterpart.
		XBRLResultSet conflictingFacts = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != /^en/");
		boolean validFact = true;
		if (conflictingFacts != null) {
			// cache data to prevent repeated valid fact queries
			Set conflictingFactIdentifiers = new HashSet();
			Set factColumns = new HashSet(1);
			factColumns.add("value");
			while (conflictingFacts.next()) {
				Item fact = (Item)conflictingFacts.getObject("value");
				// One report per element and context id, even when several non-English facts share
				// them.
				String factIdentifier = new StringBuffer().append(fact.getElementDecl().toString()).append(" ").append(fact.getContext().getId()).toString();
				// The identifier is tested first, so a pair already reported does not cost another
				// query. A non-empty result means an English fact with matching columns exists.
				if (conflictingFactIdentifiers.contains(factIdentifier) 		// fact already reported on
						|| buildFilteredQuery("select value from factWithLang", "language = /^en/", conflictingFacts, factColumns).next()) {
					// an English fact exists, or the fact was already reported
				}
				else {
					validFact = false;
					conflictingFactIdentifiers.add(factIdentifier);
					reportError("6.5.14"
							,"An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with 'en'."
							,MessageCreator.createMessage("edgarManual.err6_5_14"
										,new String[] {getQualifiedName(fact.getElementDecl()), fact.getContext().getId()})
							,new Item[] {fact}
							,1); 
				}
			}
		}
		query.dropView("factWithLang");
		return validFact;
	}

  private String taxonomyNamespace = "";


  // 6.5.15, 6.5.16 Text Block Content
  // "edgarManual.err6_5_15", "edgarManual.err6_5_16_*"
  private boolean validateTextBlockContent(Instance instance,
      boolean bErrorToCallback, boolean checkValidity) {
    // With neither flag set there is nothing to report or check, so the method passes at once.
    if (!bErrorToCallback && !checkValidity) {
      return true;
    }
    boolean result = true;
    InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
      public boolean accept(InstanceElement e) {
        if (e.getElementType() == 3) {
          ElementDecl decl = ( (Item) e).getElementDecl();
          return taxonomyNamespace.equals(decl.getTypeNamespaceURI()) &&
              "textBlockItemType".equals(decl.getTypeLocalName());
        }
        return false;
      }
    });
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    // Validating makes the parser read the DTD named at 134. Its entity declarations are then
    // available from document.getDoctype() at 146.
    factory.setValidating(true);
    factory.setXIncludeAware(false);
    setFactoryFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
    setFactoryFeature(factory, "http://xml.org/sax/features/external-general-entities", false);

    DocumentBuilder builder = null;
    try {
      builder = factory.newDocumentBuilder();
    } catch (ParserConfigurationException ex) {
    }

    int n = list.size();
    for (int i = 0; i < n; i++) {
      Item item = (Item) list.get(i);
      String value = item.getSpecifiedValue();
      // Only facts whose value contains a tag are checked; plain text values are skipped. Because
      // the value is appended unescaped at 138, its markup becomes child nodes of the wrapper
      // body.
      if (value != null && EDGARManualHTMLUtils.containsTag(value)) {
        StringBuffer nonASCIIChars = new StringBuffer();
        // Non-ASCII characters are reported but do not change the returned result. Undefined
        // entities at 147 and bad href or src values at 212 and 225 behave the same way.
        if (collectNonAsciiChars(value, nonASCIIChars)) {
          reportError(
              "6.5.16",
              "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
              MessageCreator.createMessage("edgarManual.err6_5_16_nonascii",
              new String[] {getQualifiedName(item.getElementDecl()),
              item.getContext().getId(), nonASCIIChars.toString()}),
              new Item[] {item}, 1
              );
        }
        StringBuffer tmp = new StringBuffer();
        final ErrorHandler dummyHandler = new ErrorHandler() {
          public void error(SAXParseException x) throws SAXException {
            // emulate no-op
          }

          public void fatalError(SAXParseException x) throws SAXException {
            // emulate no-op
          }

          public void warning(SAXParseException x) throws SAXException {
            // emulate no-op
          }
        };

        // Errors and warnings passed to the handler are dropped, so DTD validity errors are never
        // reported. Only an exception thrown out of parse reaches the 6.5.15 report.
        builder.setErrorHandler(dummyHandler);
        builder.setEntityResolver(new EntityResolver() {
          public InputSource resolveEntity(String publicId, String systemId) throws SAXException,
              IOException {
            if (systemId != null) {
              // Only the file name of the system id is kept, so "a/b/edxhtml.dtd" and
              // "edxhtml.dtd" both load the resource dtd/edxhtml.dtd.
              String fileName = URIUtils.getFileName(systemId);
              String dtdPath = "dtd/" + fileName;
              InputStream is = EDGARManualValidatorV15.class.getResourceAsStream(dtdPath);
              if (is != null) {
                return new InputSource(is);
              }
            }
            // Any system id that is not found under dtd/ resolves to empty input, so it
            // contributes no declarations and nothing is read from its location.
            return new InputSource(new StringReader(""));
          }
        });
        tmp.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
        tmp.append("<body>\n");
        // number of lines prepended before the content
        int offset = 2;
        tmp.append(value);
        tmp.append("</body>");
        try {
          Document document = builder.parse(new InputSource(new StringReader(tmp.
              toString())));
          // The entity, tag, attribute, href and src checks run only when checkValidity is set.
          // The parse itself always runs once either flag is set.
          if (checkValidity) {
            String[] undefinedEntityNames = EDGARManualHTMLUtils.
                getUnresolvedEntityNames(document.getDoctype().getEntities(),
                value);
            if (undefinedEntityNames.length > 0) {
              StringBuffer buf = new StringBuffer("Entities : ");
              int length = undefinedEntityNames.length;
              for (int k = 0; k < length; k++) {
                String name = undefinedEntityNames[k];
                if (k > 0) {
                  buf.append(", ");
                }
                buf.append('\'');
                buf.append(name);
                buf.append('\'');
              }
              reportError(
                  "6.5.16",
                  "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                  MessageCreator.createMessage(
                  "edgarManual.err6_5_16_undefinedEntity",
                  new String[] {getQualifiedName(item.getElementDecl()),
                  item.getContext().getId(), buf.toString()}),
                  new Item[] {item}, 1
                  );
            }
            // Only the children of the wrapper body are inspected, so the body element added at
            // 135 is never itself reported.
            EDGARManualHTMLUtils.ProhibitedContent content =
                EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(document.getDocumentElement().getChildNodes());
            if (!content.isEmpty()) {
              // Prohibited tags or attributes are the only validity finding that makes the result
              // false.
              result = false;
              String[] tags = content.getTags();
              String[] attributes = content.getAttributes();
              StringBuffer tagAttrStr = new StringBuffer();
              if (tags.length > 0) {
                tagAttrStr.append("Tags : ");
                for (int k = 0; k < tags.length; k++) {
                  if (k > 0) {
                    tagAttrStr.append(", ");
                  }
                  tagAttrStr.append("'");
                  tagAttrStr.append(tags[k]);
                  tagAttrStr.append("'");
                }
              }

              if (attributes.length > 0) {
                if (tagAttrStr.length() > 0) {
                  tagAttrStr.append(", ");
                }
                tagAttrStr.append("Attributes : ");
                for (int k = 0; k < attributes.length; k++) {
                  if (k > 0) {
                    tagAttrStr.append(", ");
                  }
                  tagAttrStr.append("'");
                  tagAttrStr.append(attributes[k]);
                  tagAttrStr.append("'");
                }
              }
              reportError(
                  "6.5.16",
                  "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                  MessageCreator.createMessage("edgarManual.err6_5_16_invalidtagattr",
                  new String[] {getQualifiedName(item.getElementDecl()),
                  item.getContext().getId(), tagAttrStr.toString()}),
                  new Item[] {item}, 1
                  );
            }
            // href and src values are judged against the instance's system id. Each offending
            // attribute gets its own report.
            Attr[] invalidHrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), document.getDocumentElement());
            if (invalidHrefAttrs != null && invalidHrefAttrs.length > 0) {
              for (Attr attr : invalidHrefAttrs) {
                reportError(
                    "6.5.16",
                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr",
                    new String[] {getQualifiedName(item.getElementDecl()),
                    item.getContext().getId(), attr.getNodeValue()}),
                    new Item[] {item}, 1
                    );
              }
            }
            Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), document.getDocumentElement());
            if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
              for (Attr attr : invalidSrcAttrs) {
                reportError(
                    "6.5.16",
                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr",
                    new String[] {getQualifiedName(item.getElementDecl()),
                    item.getContext().getId(), attr.getNodeValue()}),
                    new Item[] {item}, 1
                    );
              }
            }
          }
        } catch (Exception se) {
          // Parse failures are reported and make the result false only when bErrorToCallback is
          // set. With only checkValidity set, a fact that does not parse is passed over silently.
          if (bErrorToCallback) {
            Exception ex = se;
            result = false;
            int returnedParseRow = -1;
            Exception embededException = null;
            // A SAXException that wraps another exception is unwrapped, so the report shows the
            // inner exception's class and message.
            if (ex instanceof SAXException) {
              embededException = ( (SAXException) ex).getException();
              if (embededException != null) {
                ex = embededException;
              }
            }
            Class c = ex.getClass();

            // The parser exception is matched by class name and accessed by reflection. Any other
            // exception type is reported with its line numbers as the parser gave them.
            if ("com.belnonex.xml.parser.FjParseException".equals(c.getName())) {
              try {
                Method m = c.getDeclaredMethod("getLineNumber", null);
                Object val = m.invoke(ex, null);
                returnedParseRow = ( (Integer) val).intValue();
                //  返された行数を戻して設定
                m = c.getDeclaredMethod("setLineNumber", new Class[] {int.class});
                // The line number is rewritten on the exception itself before its message is read
                // for the report at 264. If this reflective step fails, the trace is printed and
                // the unadjusted number stays in the message.
                m.invoke(ex, new Object[] {new Integer(returnedParseRow - offset)});
              } catch (Exception ee) {
                ee.printStackTrace();
              }
            }
            reportError(
                "6.5.15",
                "If the un-escaped content of a fact with base type us-types:textBlockItemType contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
                MessageCreator.createMessage("edgarManual.err6_5_15",
                new String[] {getQualifiedName(item.getElementDecl()),
                item.getContext().getId(), ex.getMessage()}),
                new Item[] {item}, 1
                );
          }
        }
      }
    }
    return result;
  }


  /**
   * A feature the parser does not support is ignored, and the builder is created with the other
   * settings only.
   */
  private static void setFactoryFeature(DocumentBuilderFactory factory, String feature, boolean value) {
    try {
      factory.setFeature(feature, value);
    } catch (ParserConfigurationException ex) {
      // feature not supported by this parser
    }
  }


  /**
   * Collects each distinct char above 127, sorted by code, as "char (code: n)" joined with ", ".
   * For "café é" this gives "é (code: 233)" and returns true; for pure ASCII it returns false and
   * leaves the buffer untouched.
   */
  private boolean collectNonAsciiChars(String value, StringBuffer nonASCIIChars) {
    List chars = new ArrayList();
    int l = value.length();
    for (int p = 0; p < l; p++) {
      char c = value.charAt(p);
      // This works on UTF-16 chars, so a character outside the BMP shows up as its two surrogate
      // chars.
      if (c > 127) {
        Character character = new Character(c);
        if (!chars.contains(character)) {
          chars.add(character);
        }
      }
    }

    if (!chars.isEmpty()) {
      java.util.Collections.sort(chars);
      for (int i = 0, n = chars.size(); i < n; i++) {
        Character c = (Character) chars.get(i);
        nonASCIIChars.append(c.charValue());
        nonASCIIChars.append(" (code: ");
        nonASCIIChars.append( (int) c.charValue());
        nonASCIIChars.append(")");
        if (i < n - 1) {
          nonASCIIChars.append(", ");
        }
      }
      return true;
    }
    return false;
  }


  // 6.5.17 Precision Attribute
  // "edgarManual.err6_5_17"
  private boolean validateInstanceChildren(Instance instance) {
    return validateElements(instance.getChildren());
  }


  /**
   * Elements of type 2 are checked as numeric facts, and type 3 elements are skipped without
   * descending. All other elements are searched recursively through their children.
   */
  private boolean validateElements(InstanceElementList list) {
    boolean result = true;
    for (int i = 0, n = list.size(); i < n; i++) {
      InstanceElement e = list.get(i);
      switch (e.getElementType()) {
        case 2:
          NumericItem item = (NumericItem) e;
          String decimals = item.getDecimals();
          // Nil facts are exempt. A non-nil numeric fact with no decimals attribute is reported as
          // carrying precision.
          if (!item.isNil() && decimals == null) {
            reportError(
                "6.5.17",
                "The xbrli:xbrl element must not have any facts with the precision attribute.",
                MessageCreator.createMessage("edgarManual.err6_5_17",
                new String[] {getQualifiedName(item.getElementDecl()),
                item.getContext().getId()}),
                new NumericItem[] {item}, 1
                );
          }
          break;

        case 3:
          break;
        default:
          if (!validateElements(e.getChildren())) {
            result = false;
          }
      }
    }
    return result;
  }


  // 6.5.18 Footnotes
  // edgarManual.err6_5_18
  private boolean checkFactFootnotes(Instance instance) {
    // Does not inspect the instance. It always reports at level 3 and passes.
    reportError(
        "6.5.18",
        "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
        MessageCreator.createMessage("edgarManual.err6_5_18"), null, 3);
    return true;
  }


  // 6.5.19 Required Context
  // "edgarManual.err6_5_19"
  private boolean checkRequiredContext(Instance instance) {
    // A missing Required Context is reported only here. The checks for 6.5.20 and 6.5.21 pass
    // without reporting when it is null.
    if (this.requiredContext == null) {
      reportError(
          "6.5.19",
          "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
          MessageCreator.createMessage("edgarManual.err6_5_19"), null, 1);
      return false;
    }
    return true;
  }


  // 6.5.20 Document Information Elements
  // "edgarManual.err6_5_20"
  private boolean checkDocumentInformation(Instance instance) {
    if (this.requiredContext == null) {
      return true;
    }

    String namespace = taxonomyNamespace;
    String conceptName;
    boolean validEntry = true;

    conceptName = "DocumentType";
    boolean documentTypeResult = checkSingleFact(instance, namespace, conceptName);
    validEntry = validEntry && documentTypeResult;

    List facts = findFactsInRequiredContext(instance, namespace, conceptName);
    // The value is checked here only when the DocumentType declaration has no facet of type 11.
    // Any lowercase letter then fails, except "Other" in any case: "10-K" passes, "10-k" fails,
    // "other" passes.
    if (documentTypeResult && facts.size() == 1) {
      Item documentTypeItem = (Item) facts.get(0);
      FacetList facets = XWandUtils.getFacetList(documentTypeItem.getElementDecl());
      boolean hasEnumeration = false;
      if (facets != null) {
        for (int i = 0, n = facets.size(); i < n; i++) {
          if (facets.get(i).getFacetType() == 11) {
            hasEnumeration = true;
            break;
          }
        }
      }
      if (!hasEnumeration) {
        // Take OTHER as a valid value.
        String value = documentTypeItem.getSpecifiedValue();
        if (!"Other".equalsIgnoreCase(value)) {
          if (value.matches(".*[a-z].*")) {
            reportError(
                "6.5.20",
                "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype",
                new String[] {documentTypeItem.getSpecifiedValue()}),
                new Object[] {documentTypeItem},
                1
                );
            // Returning here skips the DocumentPeriodEndDate and AmendmentFlag checks for this
            // instance.
            return false;
          }
        }
      }
    }

    conceptName = "DocumentPeriodEndDate";
    boolean documentPeriodEndDateResult = checkSingleFact(instance, namespace, conceptName);
    validEntry = validEntry && documentPeriodEndDateResult;

    conceptName = "AmendmentFlag";
    boolean amendmentFlagResult = checkSingleFact(instance, namespace, conceptName);
    validEntry = validEntry && amendmentFlagResult;

    facts = findFactsInRequiredContext(instance, namespace, conceptName);

    if (facts.size() == 1) {
      Item amendmentFlagItem = (Item) facts.get(0);
      String value = amendmentFlagItem.getSpecifiedValue();
      // Only the exact string "true" requires an AmendmentDescription fact. Any other value makes
      // a non-nil AmendmentDescription an error.
      if ("true".equals(value)) {
        conceptName = "AmendmentDescription";
        if (facts.size() == 1) {
          boolean amendmentDescriptionResult = checkSingleFact(instance, namespace, conceptName);
          validEntry = validEntry && amendmentDescriptionResult;
        }
      } else {
        facts = findFactsInRequiredContext(instance, namespace, "AmendmentDescription");
        if (facts.size() > 0) {
          for (int i = 0, n = facts.size(); i < n; i++) {
            Item item = (Item) facts.get(i);
            if (!item.isNil()) {
              reportError(
                  "6.5.20",
                  "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                  MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", new String[0]),
                  new Object[] {item}, 1
                  );
              // Only the first non-nil AmendmentDescription is reported.
              return validEntry;
            }
          }
        }
      }
    }
    return validEntry;
  }


  /**
   * Returns the facts for the concept that count as being in the Required Context. requiredContext
   * must be non-null.
   */
  private List findFactsInRequiredContext(Instance instance, String namespace,
      String conceptName) {
    InstanceElementList items =
        instance.getUserElementsByElementDecl(namespace, conceptName);
    List list = new ArrayList(items.size());
    for (int i = 0, n = items.size(); i < n; i++) {
      Item item = (Item) items.get(i);
      if (item.getElementType() == 3) {
        String lang = ( (NonNumericItem) item).getLanguage();
        // Type 3 facts with a language not starting with "en" are ignored. Facts with no language
        // are kept.
        if (lang != null && !lang.startsWith("en")) {
          continue;
        }
      }
      if ("duration".equals(item.getElementDecl().getPeriodType())) {
        // Duration facts must reference the very same Context object as the Required Context.
        if (item.getContext() == requiredContext) {
          list.add(item);
        }
      } else {
        Context context = item.getContext();
        ContextEntity entity = context.getEntity();
        Period period = context.getPeriod();
        Scenario scenario = context.getScenario();
        // Other facts qualify when their period is of type 1 and their entity and scenario equal
        // those of the Required Context by s_equals. The scenario may also be the same reference.
        if ( (period != null && period.getPeriodType() == 1) &&
            entity != null &&
            entity.s_equals(requiredContext.getEntity()) &&
            (scenario == requiredContext.getScenario() ||
            (scenario != null && scenario.s_equals(requiredContext.getScenario())))) {
          list.add(item);
        }
      }
    }
    return list;
  }


  /**
   * Passes only when exactly one matching fact exists and it is not nil. A nil fact is reported as
   * missing, the same as no fact.
   */
  private boolean checkSingleFact(Instance instance, String namespace, String conceptName) {
    List facts = findFactsInRequiredContext(instance, namespace, conceptName);
    ElementDecl elementDecl = instance.getTaxonomySet().
        getElementDecl(namespace, conceptName);

    // When the taxonomy does not declare the concept, the report carries no error objects.
    Object[] errorObjects = elementDecl != null ? new Object[] {elementDecl} : null;

    if (facts.size() == 0) {
      reportError(
          "6.5.20",
          "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    } else if (facts.size() > 1) {
      reportError(
          "6.5.20",
          "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage("edgarManual.err6_5_20_multifacts",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    }

    if (( (Item) facts.get(0)).isNil()) {
      reportError(
          "6.5.20",
          "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    }
    return true;
  }


  // 6.5.21 Entity Information Elements
  // "edgarManual.err6_5_21"
  private boolean checkEntityInformation(Instance instance) {
    if (this.requiredContext == null) {
      return true;
    }
    String namespace = taxonomyNamespace;
    String conceptName;
    boolean validEntry = true;

    // With no document type found, no entity elements are required.
    String documentType = getDocumentType(instance, requiredContext);
    if (documentType == null) {
      return true;
    }

    // String.matches must match the whole value, so "10-K/A" does not match "10-K" and requires
    // none of the facts in that group.
    if (documentType.matches(
        "10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
      conceptName = "EntityRegistrantName";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;

      conceptName = "EntityCentralIndexKey";
      result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K|20-F|40-F")) {
      conceptName = "EntityCurrentReportingStatus";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K")) {
      conceptName = "EntityVoluntaryFilers";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
      conceptName = "CurrentFiscalYearEndDate";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;

      conceptName = "DocumentFiscalYearFocus";
      result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;

      conceptName = "DocumentFiscalPeriodFocus";
      result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
      conceptName = "EntityFilerCategory";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K|20-F")) {
      conceptName = "EntityWellKnownSeasonedIssuer";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K")) {
      conceptName = "EntityPublicFloat";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }
    return validEntry;
  }


  /**
   * Same rule as checkSingleFact, reported under 6.5.21: exactly one matching, non-nil fact.
   */
  private boolean checkRequiredEntityFact(Instance instance, String namespace, String conceptName) {
    List facts = findFactsInRequiredContext(instance, namespace, conceptName);
    ElementDecl elementDecl = instance.getTaxonomySet().
        getElementDecl(namespace, conceptName);

    Object[] errorObjects = elementDecl != null ? new Object[] {elementDecl} : null;

    if (facts.size() == 0) {
      reportError(
          "6.5.21",
          "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
          MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    } else if (facts.size() > 1) {
      reportError(
          "6.5.21",
          "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
          MessageCreator.createMessage("edgarManual.err6_5_21_multifacts",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    }

    if (( (Item) facts.get(0)).isNil()) {
      reportError(
          "6.5.21",
          "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
          MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    }
    return true;

  }


  // 6.5.22 Optional dei Elements
  // edgarManual.err6_5_22
  private boolean checkOptionalDeiElements(Instance instance) {
    // Does not inspect the instance. It always reports at level 3 and passes.
    reportError(
        "6.5.22",
        "All other elements in the dei namespace are optional.",
        MessageCreator.createMessage("edgarManual.err6_5_22"), null, 3);
    return true;
  }


    /**
     * The purpose of this is to check whether the reported entity central index key agrees with the
     * xbrli:identifier of its context. <br>
     * <br>
     * The content of the 'dei:EntityCentralIndexKey' element must agree with the ID that is reported.
     *
     * @param instance  instance to check
     */
    private boolean checkEntityCentralIndexKey(final Instance instance) {

        boolean result = true;

        // currentRule is used as the namespace URI of the dei elements, so it must hold that URI
        // before any check that reads it runs.
        final String  namespace        = currentRule;
        final String localPart = "EntityCentralIndexKey";
        final InstanceElementList  entityCentricIdElementList = instance.getUserElementsByElementDecl(namespace, localPart);

        for (int i = 0, l = entityCentricIdElementList.size(); i < l; i++) {
            final Item  entityElem               = (Item)(entityCentricIdElementList.get(i));
            final Context cxt        = entityElem.getContext();
            // A null requiredContext widens this check to every fact, whatever its context.
            if ((cxt == requiredContext) || (requiredContext == null)){

                final String specifiedValue      = entityElem.getSpecifiedValue();
                String                 plgEntityCentIdCxt = cxt.getEntity().getIdentifier().getValue();

                if (!(plgEntityCentIdCxt.equals(specifiedValue))) {
                    // A missing value reaches this branch because equals(null) is false, and it is
                    // shown as "(nil)" in the message.
                    if (specifiedValue == null) {
                        reportError("6.5.23"
                        ,"The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context."
                        , MessageCreator.createMessage("edgarManual.err6_5_23",
                              new String[]{"(nil)", plgEntityCentIdCxt})
                        ,(new Item[]{entityElem})
                        ,1);
                        result = false;
                        }
                     else {
                        reportError("6.5.23"
                        ,"The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context."
                        , MessageCreator.createMessage("edgarManual.err6_5_23",
                                new String[]{specifiedValue, plgEntityCentIdCxt})
                        ,(new Item[]{entityElem})
                        ,1);
                        result = false;

                    }
                }
            }
        }
        return result;
    }


    /**
     * The purpose of this is to check whether the reported entity name starts with the official registrant name
     * set in the validation option. <br>
     * <br>
     * The official registrant name must be a case-insensitive prefix of 'dei:EntityRegistrantName' in the
     * Required Context. The check is skipped with a warning when no official name is set.
     *
     */
    private boolean checkRegistrantName(final Instance instance) {

        boolean result = true;
        String  namespace        = currentRule;
        String localPart = "EntityRegistrantName";
        String globalName           = validationOption.getOfficialRegistrantName();
        // With no official name set, the skip is reported at level 3 rather than the level 1 used
        // for failures, and the check passes.
        if (globalName == null) {
            String message = MessageCreator.createMessage("edgarManual.msg6_5_24_skip");
            reportError("6.5.24"
            ,"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context."
            , message
            ,null
            ,3);
            return true;
        }

        InstanceElementList  entityRegistrantNameList = instance.getUserElementsByElementDecl(namespace, localPart);
        int       l                        = entityRegistrantNameList.size();
        for (int i = 0; i < l; i++) {
            Item  nameElem              = (Item)(entityRegistrantNameList.get(i));
            // Unlike the CIK check, a null requiredContext does not widen this one: only facts
            // whose context is null would match. Contexts are compared by identity, and nil facts
            // are skipped.
            if (nameElem.getContext() == requiredContext && nameElem.getSpecifiedValue() != null) {
                String value    = nameElem.getSpecifiedValue();
                // A case-insensitive prefix match. For example, official name "Acme" passes for
                // "ACME CORPORATION" but fails for "The Acme Co". toUpperCase uses the default
                // locale.
                if (!value.toUpperCase().startsWith(globalName.toUpperCase())) {
                    String message = MessageCreator.createMessage("edgarManual.err6_5_24",
                            new String[]{value, globalName});
                    reportError("6.5.24"
                    ,"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context."
                    , message
                    ,(new Item[]{nameElem})
                    ,1);
                    result = false;
                }
            }
        }
        return result;
    }


    /**
     * Check to make sure that there are no domain-item Facts in the document. <br>
     * <br>
     * There should be no domain-item-type Facts in a Filing.
     */
    private boolean checkDomainItemFacts(final Instance instance) {

        /* Get domain-itemType subelements. */
        final InstanceElementList al = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(final InstanceElement ce) {
                int ceType = ce.getElementType();
                // Only element types 2 and 3 are cast to Item. Every other type is rejected
                // without looking at its declaration.
                if (ceType == 3 || ceType == 2) {
                    final Item        e        = (Item)ce;
                    final ElementDecl  edecl      = e.getElementDecl();
                    final boolean          result = matchesType(edecl, getTaxonomyVersion(), "domainItemType");
                    return result;
                } else {
                    return false;
                }
            }
        });

        // Every domain-item fact is reported individually, and any one of them fails the check.
        boolean result = al.size() == 0;
        int     cnt    = al.size();

        for (int i = 0; i < cnt; i++) {
            final Item    itemElement = (Item)al.get(i);
            final String errMsg    = "Elements with a type attribute equal to or a restriction"
                    + " of 'us-types:domainItemType' must not appear as facts in an instance. ";

            String message = MessageCreator.createMessage("edgarManual.err6_5_25",
                    new String[]{getQualifiedName(itemElement.getElementDecl()),itemElement.getContext().getId()});

            reportError("6.5.25"
            , errMsg
            , message
            ,(new Item[]{itemElement})
            , 1);
        }
        return result;
    }


    private boolean checkStockSharesFacts(final Instance inst) {

        boolean result = true;
        String  namespace       = currentRule ;
        String  docTypeName = getDocumentType(inst, requiredContext);

        if (docTypeName == null) {
            return true;
        }
        // Segment inspection needs the dimensional view, so without it the stock-shares check
        // passes silently. So does a missing DocumentType.
        if (dimensionalInstance == null) {
            return true;

        }
        // String.matches requires the whole value to match, so "10-K/A" or a value with spaces
        // around it is not checked.
        if (docTypeName.matches("10-K|10-Q|20-F|40-F")) {
            boolean b = checkCommonStockSharesFacts(inst, namespace, "EntityCommonStockSharesOutstanding");

            result = result && b;
        }
        return result;
    }


    /**
     * Counts the facts that satisfy rule 6.5.26: at most one fact with no segment, plus every fact
     * whose only segment member is on StatementClassOfStockAxis. Nil facts, facts with two or more
     * segment members, and facts on any other axis are not counted. It returns false only when
     * nothing counts or when a second segment-less fact appears. The other two errors are
     * reported, but the method still returns true.
     */
    private boolean checkCommonStockSharesFacts(final Instance inst, final String namespace, final String localPartName) {

        final InstanceElementList srcList = inst.getUserElementsByElementDecl(namespace, localPartName);
        final ElementDecl elemdecl   = inst.getTaxonomySet().getElementDecl(namespace, localPartName);

        // Without a declaration in the taxonomy set, the errors carry no location.
        final Object[]    loc        = ((elemdecl != null)
                ? (new Object[]{elemdecl})
                : null);

        if (srcList.size() == 0) {
            String message = MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null);
            String errMsg = "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.";
            reportError("6.5.26",errMsg,message,loc,1);

            return false;
        }
        int     cnt                = 0;
        boolean classContextExists = false;
        final Set classofstocks = new HashSet(5);
        for (int i = 0, l = srcList.size(); i < l; i++) {
            Item  cefacts                = (Item)srcList.get(i);
            if (!cefacts.isNil()) {
            Context  cx                    = cefacts.getContext();

                if (cx != null) {
                    final ContextSubElementList contextElements                = dimensionalInstance.getDimensionalContext(cx).getSegmentElements();

                // Only the first segment-less fact counts. A second one reports the error and
                // stops the scan at once, so later facts are never examined.
                if (contextElements.size() == 0) {
                    if (!classContextExists) {
                        classContextExists = true;
                        cnt++;
                    }
                    else {
                        String message = MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null);
                        reportError("6.5.26",
                                "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                                message, loc, 1);
                        return false;
                    }

                } else if (contextElements.size() == 1) {
                    final ContextSubElement ctx = contextElements.get(0);
                    if (ctx.getType() == ContextSubElementType.EXPLICIT_MEMBER) {

                        final ExplicitMemberElement  emem  = (ExplicitMemberElement)ctx;

                        if ("StatementClassOfStockAxis".equals(emem.getDimensionItemDecl().getName())) {

                            classofstocks.add(emem.getDomainMemberDecl());
                            cnt++;
                        }

                    }
                }

                }
            }
        }

        if (cnt == 0) {
            String message = MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null);
            String errMsg = "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.";
            reportError("6.5.26",errMsg,message,loc,1);

            return false;
        }
        // A single counted fact that carries a class-of-stock segment, with no segment-less fact
        // beside it, is reported under this rule.
        if (cnt == 1 && !classContextExists) {
            String message = MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null);
            reportError("6.5.26",
                    "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                    message, loc, 1);
        } else if (cnt > 1 && classofstocks.size() != cnt) {

            String message = MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null);
            reportError("6.5.26",
                    "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                    message, loc, 1);
        }
        return true;
    }


    /**
     * @param inst
     *            instance to check
     * @param includeFootnote
     *            check reference role of link:footnote
     * @param includeLoc
     *            check reference role of link:loc
     * @param includeArcrole
     *            check reference role of link:footnoteArc
     * @param checkStandard
     *            only consulted when deciding whether any check runs at all
     * @return true if all checks are passed.
     */
    private boolean checkFootnoteLinkRoles(final Instance inst, final boolean includeFootnote,
            final boolean includeLoc, final boolean includeArcrole, final boolean checkStandard) {

        boolean result = true;

        // checkStandard matters only here: it keeps the scan running, but it enables none of the
        // three checks.
        if (!(includeFootnote || includeLoc || includeArcrole || checkStandard)) {
            return true;
        }

        final FootnoteLink  flink                = inst.getFootnoteLink();
        final AnchorList    elist                = flink.getAnchors();
        final Set           resourceWithNoRoles  = new HashSet();
        final Set           arcWithInvalidRoles  = new HashSet();

        for (int j = 0, cnt2 = elist.size(); j < cnt2; j++) {
            final LinkModelList resourceLinkModelList = flink.getResourceModels(elist.get(j), noResolveResourceFilter, null, null, null, null);

            for (int k = 0, cnt3 = resourceLinkModelList.size(); k < cnt3; k++) {

                final LinkModel         rl             = resourceLinkModelList.get(k);
                final LinkInformation   li             = rl.getLinkInformation();
                li.getOwnerXLinkDecl();

                final Arc       arc            = li.getArc();
                final Locator   src            = li.getSrcLocator();
                final Locator   dest           = li.getDestLocator();
                // A from/to key such as "f1 fn1" is built for label pairs "f1" and "fn1". It
                // limits arcrole errors to one per pair. Footnote and loc role errors are not
                // deduplicated and may repeat for each resource model.
                final String    arcKey         = new StringBuffer().append(src.getLabel()).append(" ").append(dest.getLabel()).toString();

                if (includeFootnote) {

                    final String destRole = dest.getRole();
                    // Anything other than exactly the standard footnote role fails, including a
                    // missing role.
                    if (destRole == null
                            || (destRole != null && !"http://www.xbrl.org/2003/role/footnote".equals(dest
                                    .getRole()))) {
                        result = false;
                        final String s1 = (destRole == null)
                                ? "(not specified)"
                                : (new StringBuffer().append("'").append(destRole).append("'").toString());
                        final String s3 = "role : " + s1 + ", xlink:label : '" + src.getLabel() + "'";

                        reportError("6.5.28", "The xlink:role attribute of a link:footnote element must be defined in the "
                                        + "XBRL Specification 2.1."

                                ,
                                MessageCreator.createMessage("edgarManual.err6_5_28",
                                        new String[]{"http://www.xbrl.org/2003/role/footnote", s3})
                                ,
                                (new LinkModel[]{li.getOwnerLinkModel()}), 1);
                    }
                }
                // Any role on a loc is reported, whatever its value. Only an absent role passes.
                if (includeLoc && (src.getRole() != null)) {

                    result = false;
                    final String s3 = "role : '" + src.getRole() + "' xlink:label : '" + src.getLabel()
                            + "'";
                    reportError("6.5.29",
                            "The xlink:role attribute of a link:loc element must be empty, or defined in the "
                                    + "XBRL Specification 2.1. ",
                            MessageCreator.createMessage("edgarManual.err6_5_29",
                                    new String[]{s3})
                            , (new LinkModel[]{li.getOwnerLinkModel()}), 1);
                }
                if (includeArcrole) {
                    final String arcrole = arc.getArcrole();
                    // A missing arcrole is not reported by this check.
                    if ((!arcWithInvalidRoles.contains(arcKey)) && arcrole != null
                            && !(arcrole.equals("http://www.xbrl.org/2003/arcrole/fact-footnote"))) {
                        arcWithInvalidRoles.add(arcKey);
                        result = false;
                        final String s2 = "arcrole : '" + arcrole + " xlink:from :'" + src.getLabel()
                                + "' xlink:to : '" + dest.getLabel() + "'";
                        reportError("6.5.30"
                        , "The xlink:arcrole attribute of a link:footnoteArc element must be defined "
                                + "in the XBRL Specification 2.1."
                        , MessageCreator.createMessage("edgarManual.err6_5_30",
                                new String[]{"http://www.xbrl.org/2003/arcrole/fact-footnote", s2})
                        ,(new LinkModel[]{li.getOwnerLinkModel()})
                        ,1);
                    }
                }
            }
        }
        return result;
    }


    /**
     * @param inst
     *            instance to check
     * @return true if all checks passed.
     */
    private boolean checkFootnoteLinkChildren(final Instance inst) {
        try {
            final LocationReferenceChecker.InvalidFootnoteLinkChildElement[] lst = footnoteChecker
                    .getFootnoteLinkChildElements();

            for (int i = 0, l = lst.length; i < l; i++) {
                final LocationReferenceChecker.InvalidFootnoteLinkChildElement elm = lst[i];
                reportError("6.5.27",
                        "A link:footnoteLink element must have no children "
                                + "other than link:loc, link:footnote, and link:footnoteArc."

                        ,
                        MessageCreator.createMessage("edgarManual.err6_5_27",
                                new String[]{elm.getXLinkRole(), elm.getElementName()})
                        ,(new Object[]{inst}),1);
            }
            // The checker's findings, not the instance, decide the result. Each offending child is
            // reported with the instance as its location.
            return (lst.length == 0);
        } catch (final IOException e) {
            reportError("6.5.27",
                    "A link:footnoteLink element must have no children other than link:loc, link:footnote, and "
                            + "link:footnoteArc.",
                    e.getMessage() ,null,1);
            return false;
        } catch (final SAXException e) {
            reportError("6.5.27",
                    "A link:footnoteLink element must have no children other than link:loc, link:footnote, and "
                            + "link:footnoteArc.",
                    e.getMessage(),null ,1);
            return false;
        }
    }


    /**
     * @param inst
     *            instance to check
     * @return true if no link:loc href of a footnote link is invalid.
     */
    private boolean checkFootnoteLocHrefs(final Instance inst) {
        try {
            final LocationReferenceChecker.InvalidFootnoteLocHref[] lst = footnoteChecker.getFootnoteLocHrefs();

            for (int i = 0, l = lst.length; i < l; i++) {
                final LocationReferenceChecker.InvalidFootnoteLocHref elm = lst[i];

                reportError("6.5.32",
            "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'."

                ,
            MessageCreator.createMessage("edgarManual.err6_5_32",
                    new String[]{elm.getXLinkRole(), elm.getHref()})
                ,(new Object[]{inst}),1);
            }
            return (lst.length == 0);
        } catch (final IOException e) {
            reportError("6.5.32"
                ,"A link:footnoteLink link:loc xlink:href attribute " + "must start with the sharp sign '#'."
                ,e.getMessage(),null,1);
                return false;
        } catch (final SAXException e) {
            reportError("6.5.32"
                ,"A link:footnoteLink link:loc xlink:href attribute " + "must start with the sharp sign '#'."
                    ,e.getMessage(),null,1);
            return false;
        }
    }


    /**
     * The purpose of this is to check the existence of unconnected footnote element.<br>
     * <br>
     * Every nonempty link:footnoteLink element must be linked to at least one fact.
     *
     * @param instance
     *            instance to check
     * @return true if no extended link has isolated link information.
     */
    private boolean checkUnconnectedFootnotes(final Instance instance) {

        boolean result = true;

        XLinkDeclList instance_xlinks = instance.getXLinkDecls();
        for (int i = 0, l1 = instance_xlinks.size(); i < l1; i++) {
            XLinkDecl xlink_decl = instance_xlinks.get(i);

            IsolatedLinkInformationList resources = xlink_decl.getIsolatedLinkInformationList();

            boolean exist = false;
            if (resources.size() > 0) {
                List resourceList = new ArrayList();
                // The method fails for any extended link that has isolated entries. This holds
                // even when none of them is a nonempty footnote, in which case no error is
                // reported.
                result = false;
                String unconnectedText = "Unconnected footnotes : ";
                for (int j = 0, l2 = resources.size(); j < l2; j++) {

                    Anchor anchor = resources.get(j).getAnchor();

                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resache = (ResourceAnchor)anchor;
                        // resource type 6 is a footnote
                        String val =
                            ((Resource)resache.getResource())
                                .getResourceType() == 6
                                ? ((Footnote)resache.getResource()).getFootnoteElementsAsString()
                                : "";
                        // Empty footnotes and non-footnote resources are left out of both the text
                        // and the located resources.
                        if (val.length() > 0) {
                            if (exist) {
                                unconnectedText = unconnectedText + ",";
                            }

                            Footnote resource =
                                (Footnote)((ResourceAnchor)anchor).getResource();

                            val = resource.getFootnoteElementsAsString();
                            // Each footnote's text is cut to its first 200 characters plus "..."
                            // so that one message can list many footnotes.
                            if (val.length() > 200) {
                                val = val.substring(0, 200) + "...";
                            }
                            unconnectedText = unconnectedText + " footnote '" + val + "'";
                            exist = true;
                            resourceList.add(resource);
                        }
                    }
                }
                // One error per extended link lists all of its unconnected footnotes.
                if (exist) {
                    reportError("6.5.33"

                        , "Every nonempty link:footnote element must be linked to at least one fact."
                        , MessageCreator.createMessage("edgarManual.err6_5_33",
                                new String[]{unconnectedText})
                        ,(resourceList.toArray())
                        , 1);
                }
            }
        }
        return result;
    }


    /**
     * @return true if all entity checks passed.
     */
    private boolean checkFootnoteEntities(final Instance instance) {

        boolean result = true;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Validation makes the parser read the DTD, so its entity declarations become reachable
        // through the doctype.
        factory.setValidating(true);

        /* get entity declarations. */
        Document d = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Parse errors are ignored on purpose, so that the throwaway document still yields a
            // doctype even if it does not conform to the DTD.
            builder.setErrorHandler(new ErrorHandler(){
                public void error(SAXParseException exception) throws SAXException {
                }
                public void fatalError(SAXParseException exception) throws SAXException{
                }
                public void warning(SAXParseException exception) throws SAXException{
                }
            });

            // A system id such as ".../edxhtml.dtd" is mapped to the resource "dtd/edxhtml.dtd"
            // beside this class. Returning null leaves the parser to its default resolution.
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId)
                        throws SAXException, IOException {
                    InputSource ret = null;
                    if (systemId != null) {
                        String dtdfile = new StringBuffer().append("dtd/")
                                .append(URIUtils.getFileName(systemId)).toString();

                        InputStream is = EDGARManualValidatorV15.class.getResourceAsStream(dtdfile);

                        if (is != null) {
                            ret = new InputSource(is);
                        }
                    }
                    return ret;
                }
            });

            StringBuffer xml = new StringBuffer();
            // This minimal document exists only to load the entity declarations of edxhtml.dtd.
            // Its body content is irrelevant.
            xml.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            xml.append("<body" + "/>");

            d = builder.parse(new InputSource(new StringReader(xml.toString())));
        } catch (ParserConfigurationException e) {
            // no document: the check is skipped below
        } catch (SAXException e1) {
            // no document: the check is skipped below
        } catch (IOException e2) {
            // no document: the check is skipped below
        }

        // If the DTD could not be parsed, footnote entities go unchecked and the check passes.
        if (d == null) {
            return true;
        }

        // Not null here, because the parsed document always declares a DOCTYPE.
        final NamedNodeMap entities = d.getDoctype().getEntities(); /* get entity declarations. */

        final XLinkDeclList xlinkElements = instance.getXLinkDecls();
        // Holds the footnotes already checked, so a footnote reached by several arcs, or by arcs
        // and also as isolated, is checked once.
        final Set resourceSet = new HashSet();
        for (int i = 0, cnt4 = xlinkElements.size(); i < cnt4; i++) {
            final XLinkDecl xlinkElement = xlinkElements.get(i);
            final LinkInformationList infoList = xlinkElement.getLinkInformationList();
            for (int j = 0, cnt5 = infoList.size(); j < cnt5; j++) {
                final LinkInformation linkInfo = infoList.get(j);
                // Assumes every link information's owner is a resource link model. Any other owner
                // would throw ClassCastException.
                final ResourceLinkModel  linkModel  = (ResourceLinkModel)linkInfo.getOwnerLinkModel();
                final Resource           resource   = linkModel.getResource();
                if (!resourceSet.contains(resource)) {
                    if (resource.getResourceType() == 6) {
                        resourceSet.add(resource);
                        // &= keeps checking the remaining footnotes after a failure, while still
                        // reporting the overall failure.
                        result &= checkFootnoteEntity(instance, (Footnote)resource,
                                entities);
                    }
                }
            }
            // Isolated footnotes have no link information, so they are checked here as well.
            final IsolatedLinkInformationList resources = xlinkElement.getIsolatedLinkInformationList();
            if (resources.size() > 0) {
                IsolatedLinkInformationList isolatedLinkInformationList = resources;
                for (int j = 0, l2 = isolatedLinkInformationList.size(); j < l2; j++) {
                    Anchor anchor = isolatedLinkInformationList.get(j).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor anchors = (ResourceAnchor)anchor;
                        if(!resourceSet.contains(anchors.getResource())) {
                            if (anchors.getResource().getResourceType() == 6) {
                                Footnote r = (Footnote)((ResourceAnchor)anchor).getResource();
                                resourceSet.add(r);
                                result &= checkFootnoteEntity(instance, r,
                                        entities);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


	private String currentUri;


	/**
	 * 関係リンクフィルタ
	 */
	private RelationLinkFilter relationLinkFilter;


	/**
	 * フットノートの内容のチェック
	 * 
	 * @param instance インスタンス
	 * @param footnote フットノート
	 * @param namedNodeMap NamedNodeMap
	 * @return 結果
	 */
	private boolean checkFootnote(Instance instance,
			Footnote footnote,
			NamedNodeMap namedNodeMap) {

		DocumentFragment content = footnote.getFootnoteElements();
		// A footnote without element content has nothing to check and produces no report.
		if (content == null) {
			return true;
		}

		boolean isValid = true;

		String contentString = XMLUtils.documentFragmentToString(content);
		// This shortens only the text shown in messages. For example, a 350-character footnote
		// becomes its first 200 characters plus "...", which is 203 characters. The non-ASCII scan
		// below still reads the full content.
		if (contentString.length() > 200) {
			contentString = contentString.substring(0, 200) + "...";
		}
		// Every 6.5.34 report for this footnote starts with this prefix, so the reports can be
		// matched to one footnote.
		String prefix = "Footnote : '" + contentString + "'";

		StringBuffer error = new StringBuffer();
		// The whole footnote text is scanned, not the 200-character snippet. The helper writes the
		// offending characters into `error`, which is appended after the prefix in the message.
		if (this.collectNonAsciiChars(footnote.getFootnoteElementsAsString(), error)) {
			isValid = false;
			reportError("6.5.34",
					"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_34_nonascii",
							new String[] { prefix + ", " + error }),
					new Object[] { footnote }, 1);
		}

		// Only the child nodes of the fragment are inspected. One report lists every prohibited
		// tag and attribute found.
		EDGARManualHTMLUtils.ProhibitedContent illegalTags = EDGARManualHTMLUtils
				.getProhibitedElementOrAttributeNames(content.getChildNodes());
		if (illegalTags.isEmpty() == false) {
			isValid = false;
			String[] tags = illegalTags.getTags();
			String[] attrs = illegalTags.getAttributes();

			// This builds the detail text. For example, tags {x, y} and attribute {z} give "Tags :
			// 'x', 'y', Attributes : 'z'". The ", " between the two parts is added only when a
			// tags part was written first.
			StringBuffer buf = new StringBuffer();
			if (tags.length > 0) {
				buf.append("Tags : ");
				for (int i = 0; i < tags.length; i++) {
					String tname = tags[i];
					if (i > 0) {
						buf.append(", ");
					}
					buf.append("'");
					buf.append(tname);
					buf.append("'");
				}
			}

			if (attrs.length > 0) {
				if (buf.length() > 0) {
					buf.append(", ");
				}
				buf.append("Attributes : ");
				for (int i = 0; i < attrs.length; i++) {
					String aname = attrs[i];
					if (i > 0) {
						buf.append(", ");
					}
					buf.append("'");
					buf.append(aname);
					buf.append("'");
				}
			}
			//不正なタグ
			reportError(
					"6.5.34",
					"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
							new String[] { prefix + ", " + buf.toString() }),
					new Object[] { footnote }, 1);
		}

		//フットノートの内容をダミーエレメントに追加してアトリビュートのチェックをする
		Element dummy = content.getOwnerDocument().createElementNS(null, "dummy");
		// The fragment already belongs to this document, so importNode makes a deep copy and the
		// footnote's own content is left in place. Appending a DocumentFragment moves its children
		// under the dummy element rather than the fragment node itself. This gives the href and
		// src checks one Element root that holds every top-level node of the footnote.
		dummy.appendChild((DocumentFragment) content.getOwnerDocument().importNode(content, true));

		//不正なアトリビュート htmlアトリビュートのhref
		Attr[] attributes = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummy);
		// A null or empty array means nothing was found. Each offending href is reported on its
		// own with its value, so one footnote can produce several 6.5.34 reports.
		if (attributes != null && attributes.length > 0) {
			for (int i = 0; i < attributes.length; i++) {
				Attr attr = attributes[i];
				reportError(
						"6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
								new String[] { prefix, attr.getNodeValue() }),
						new Object[] { footnote }, 1);
			}
		}

		//不正なアトリビュート htmlアトリビュートのsrc
		attributes = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummy);
		// Same as the href check but for src attributes. It runs on the same dummy copy, so both
		// checks see identical content.
		if (attributes != null && attributes.length > 0) {
			for (int i = 0; i < attributes.length; i++) {
				Attr attr = attributes[i];
				reportError(
						"6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
								new String[] { prefix, attr.getNodeValue() }),
						new Object[] { footnote }, 1);
			}
		}

		return isValid;
	}


	//--------------------------------------------------------------------------
	// 6. instance document
	//--------------------------------------------------------------------------

	/**
	 * fiscalYearに関するfactの確認 ※自動では判定不可のため、通知のみ
	 * 
	 * @param instance インスタンス
	 * @return 判定結果
	 */
	private boolean checkFiscalYearTextContext(Instance instance) {

		//自動では判定不可のため、通知のみ
		this.reportError(
				"6.6.1",
				"In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), //$NON-NLS-1$
				null, 3);
		// Always true: a rule that cannot be tested automatically never counts as a failure here.
		// Only the notice is produced.
		return true;
	}


	/**
	 * yearToDateに関するfactの確認 ※自動では判定不可のため、通知のみ
	 * 
	 * @param instance インスタンス
	 * @return 判定結果
	 */
	private boolean checkYearToDateTextContext(Instance instance) {

		// Notice only, like 6.6.1. The instance is not inspected.
		this.reportError(
				"6.6.2",
				"In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.3 登録者のファクトのコンテキスト確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkRegistrantDefaultContext(Instance instance) {

		// Notice only. Which facts concern the registrant cannot be told from the instance, so a
		// manual check is requested.
		this.reportError(
				"6.6.3",
				"Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * 6.6.4 連結インスタンスの確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkConsolidatingInstance(Instance instance) {

		this.reportError(
				"6.6.4",
				"If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.5 contextに含まれるexplicit Member要素の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkEntityDimensionMembers(Instance instance) {

		// Notice only. The message says a query can help, but no query is run here.
		this.reportError(
				"6.6.5",
				"The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicitMember with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.6 factのスコープ確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkSubsidiaryContextFacts(Instance instance) {

		this.reportError(
				"6.6.6",
				"Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.7 contextに含まれるexplicit Member要素の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkParentCompanyContext(Instance instance) {

		this.reportError(
				"6.6.7",
				"In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.8 contextに含まれるexplicit Member要素の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkEliminationsContext(Instance instance) {

		this.reportError(
				"6.6.8",
				"In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.9 factのコンテキスト確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkAllClassesStockContext(Instance instance) {

		this.reportError(
				"6.6.9",
				"Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.10 contextに含まれるexplicit Member要素の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkStockClassDistinction(Instance instance) {

		this.reportError(
				"6.6.10",
				"An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.11 contextに含まれるexplicit Member要素の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkScenarioAxisDistinction(Instance instance) {

		this.reportError(
				"6.6.11",
				"An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.12 line Item が用いられているかのチェック 自動では判断不可能のため、通知のみ
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkLineItemFacts(Instance instance) {

		this.reportError(
				"6.6.12",
				"An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.13 line Item が期をまたいで同じものが用いられているかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkSameElementAcrossPeriods(Instance instance) {

		this.reportError(
				"6.6.13",
				"The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.14 括弧書きの金額が用いられているかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkParentheticalAmounts(Instance instance) {

		//自動では判定不可のため、通知のみ
		this.reportError(
				"6.6.14",
				"An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.15 空の要素にNILが用いられているかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkNilUsage(Instance instance) {

		this.reportError(
				"6.6.15",
				"The xsi:nil='true' attribute must be used only to convey a value that is different from both 'zero' and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.16 footnoteの内容のチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkCompleteFootnotes(Instance instance) {

		this.reportError(
				"6.6.16",
				"An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);

		return true;
	}


	/**
	 * 6.6.17 公式文書に存在しないfactが含まれていないかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkNoExtraFacts(Instance instance) {

		this.reportError(
				"6.6.17",
				"An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);

		return true;
	}


	/**
	 * 6.6.18 factやfootnoteにheaderやfooterが含まれていないかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkPageHeadersFooters(Instance instance) {

		this.reportError(
				"6.6.18",
				"Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.19 accountingがどのレベルかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkAccountingPolicyFacts(Instance instance) {

		//自動では判定不可のため、通知のみ
		this.reportError(
				"6.6.19",
				"For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a 'level (ii)' fact containing the policy as a block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.20 tableの有無を確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkFootnoteTables(Instance instance) {

		this.reportError(
				"6.6.20",
				"An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate 'level (iii)' fact block of text ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.21 reservedのセクション
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkReservedSection(Instance instance) {

		// The reserved section still reports a notice, so every section number from 6.6.1 to
		// 6.6.40 appears in the output.
		this.reportError(
				"6.6.21",
				"Reserved.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.22 notice only. Each footnote amount has to be compared with the official document by
	 * hand, so this always returns true.
	 */
	private boolean checkFootnoteAmounts(Instance instance) {

		this.reportError(
				"6.6.22",
				"An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level (iv)\" fact.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);

		return true;
	}


	/**
	 * 6.6.23 要素とperiodの整合性チェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkPeriodType(Instance instance) {

		this.reportError(
				"6.6.23",
				"An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.24 documentation(definition)の記述との整合性
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDefinitionScope(Instance instance) {

		this.reportError(
				"6.6.24",
				"If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the amounts reported for that line item in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.25
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDefinitionExclusion(Instance instance) {

		this.reportError(
				"6.6.25",
				"An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the amounts in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.26 コンセプト名称・要素名称の粒度
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkNarrowestElement(Instance instance) {

		this.reportError(
				"6.6.26",
				"When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.27 type属性の粒度
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkMostSpecificType(Instance instance) {

		this.reportError(
				"6.6.27",
				"If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.28 Referenceの粒度
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkMostSpecificReference(Instance instance) {

		this.reportError(
				"6.6.28",
				"When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.29 要素の選定
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkElementPrecedence(Instance instance) {

		this.reportError(
				"6.6.29",
				"When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.30 符号の反転
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkBalanceSign(Instance instance) {

		this.reportError(
				"6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.31 スケールファクタの確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkScaleFactor(Instance instance) {

		this.reportError(
				"6.6.31",
				"The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.32 精度の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDecimalsAccuracy(Instance instance) {

		this.reportError(
				"6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.33 算術リンクとの不整合があった場合の修正禁止
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkCalculationInconsistency(Instance instance) {

		//自動では判定不可のため、通知のみ
		this.reportError(
				"6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.34 通貨の単位のチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkCurrencyUnits(Instance instance) {
		// Notice only. Whether a unit implies a scale factor is not determined here.
		this.reportError("6.6.34",
				"Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.35 単位のスケールファクタの確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkUnitScaleFactor(Instance instance) {
		// Notice only. Implicit scale factors per unit are not counted here.
		this.reportError("6.6.35",
				"Each unit must appear with only one implicit scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.36 dateStringのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDateStringFormat(Instance instance) {
		//XBRLのバリデーションでチェック済み
		this.reportError("6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), //$NON-NLS-1$
				null, 3);
		// Always true. The ISO 8601 date form is left to XBRL validation, and this notice only
		// says so.
		return true;
	}


	/**
	 * 6.6.37 durationStringのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDurationStringFormat(Instance instance) {
		//XBRLのバリデーションでチェック済み
		this.reportError("6.6.37",
				"If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), //$NON-NLS-1$
				null, 3);
		// Always true. The duration form is left to XBRL validation, as with 6.6.36.
		return true;
	}


	/**
	 * 6.6.38 periodStringのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkPeriodStringFormat(Instance instance) {
		//XBRLのバリデーションでチェック済み
		this.reportError("6.6.38",
				"If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), //$NON-NLS-1$
				null, 3);
		// Always true. The period form is left to XBRL validation, as with 6.6.36.
		return true;
	}


	/**
	 * 6.6.39 superscriptのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkSuperscriptFootnoteText(Instance instance) {
		this.reportError("6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	/**
	 * 6.6.40 superscriptのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDistinctSuperscriptFootnotes(Instance instance) {
		this.reportError("6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}


	//--------------------------------------------------------------------------
	//  7. Schema
	//--------------------------------------------------------------------------

	/**
	 * ユーザスキーマに対するincludeタグの存在チェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkSchemaIncludes(Instance instance) {

		// schemas and footnoteChecker must be set before this runs. Every schema with an
		// xsd:include is reported, not only the first, and any one of them makes the result false.
		int count;
		boolean isValid = true;

		//==========================================================================
		// check schemas
		//==========================================================================

		count = this.schemas.size();
		for (int i = 0; i < count; i++) {

			XMLSchema schema = (XMLSchema) this.schemas.get(i);
			// The report names the schema by its target namespace and passes the schema object so
			// the handler can locate it.
			if (this.footnoteChecker.hasSchemaInclude(schema) == true) {
				isValid = false;

				this.reportError(
						"6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1", //$NON-NLS-1$
								new String[] { schema.getTargetNamespace() }),
						new XMLSchema[] { schema }, 1);
			}

		}
		return isValid;
	}


	/**
	 * checks schema-imports (6.7.2)
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkSchemaImports(Instance instance) {

		boolean isValid = true;
		// With no rule set, the whole 6.7.2 check is skipped, including the ERXL lookups.
		if (this.ruleSet == null) {
			return true;
		}

		//--------------------------------------------------------------------------
		// 6.7.2: IMPORTS TO STANDARD TAXONOMY SCHEMAS MUST MATCH THE STANDARD LOCATIONS
		//--------------------------------------------------------------------------

		int count = this.schemas.size();
		for (int i = 0; i < count; i++) {

			XMLSchema schema = (XMLSchema) this.schemas.get(i);
			// Every base schema of every schema is checked. A base imported by several schemas is
			// therefore checked, and possibly reported, once for each importer.
			XBRLDocumentList list = schema.getBaseSchemas();

			int size = list.size();
			for (int j = 0; j < size; j++) {
				XMLSchema base = (XMLSchema) list.get(j);

				// Reset for each base, so one mismatch never carries over to the next import.
				boolean unmatchResult = false;
				// When the ERXL data knows the base schema, its verdict is final and the
				// `continue` below skips the rule set. The base is known either by system id or,
				// failing that, by target namespace. Only a base unknown to ERXL, or a null
				// erxlUtil, reaches the rule-set check.
				if (this.erxlUtil != null) {
					ERXLItem item = erxlUtil.getItemBySystemId(base.getSystemId());
					if (item != null) {
						// ネームスペースもチェックする
						if (base.getTargetNamespace() != null && base.getTargetNamespace().equals(item.getNamespace())) {
							// OK
						} else {
							unmatchResult = true;
						}
					} else {

						// Without a system-id match, the namespace decides. If a standard schema
						// has this namespace, the import must point at exactly that entry's href,
						// and a null system id is a mismatch. If no entry has the namespace, item
						// stays null and the rule set is consulted instead.
						if (base.getTargetNamespace() != null) {
							// ネームスペースから標準タクソノミ内に同じネームスペースのスキーマを探す
							item = this.erxlUtil.getItemByTargetNamespace(base.getTargetNamespace());
							if (item != null) {
								if (base.getSystemId() == null || base.getSystemId().equals(item.getHref()) == false) {
									unmatchResult = true;
								}
							}
						}

					}
					// A null item means ERXL did not recognise the base by either key. In that
					// case control falls through to the rule set.
					if (item != null) {
						if (unmatchResult) {
							// An ERXL mismatch is reported with the namespace and the unescaped
							// system id, the same message as the rule-set path below.
							reportError(
									"6.7.2",
									"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2", //$NON-NLS-1$
											new String[] { base.getTargetNamespace(),
													URIUtils
															.getUnescapedSystemId(base
																	.getSystemId()) }),
									new Object[] { base }, 1);
						}
						continue;
					}
				}
				// The rule-set fallback only judges imports of standard namespaces. An import of
				// any other namespace is accepted here whatever its location.
				if (this.ruleSet.isStandardNamespace(base.getTargetNamespace())) {
					if (this.ruleSet.isStandardSchema(base.getTargetNamespace(), base.getSystemId()) == false) {

						// A standard namespace imported from a location the rule set does not
						// accept makes the result false.
						isValid = false;
						reportError(
								"6.7.2",
								"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_2", //$NON-NLS-1$
										new String[] { base.getTargetNamespace(),
												URIUtils.getUnescapedSystemId(base.getSystemId()) }),
								new Object[] { base }, 1);
					}

				}
			}
		}

		return isValid;
	}


    /*
      6.7.3
      The authority part of an xsd:schema targetNamespace attribute must not
      equal the authority part of a targetNamespace attribute of any
      standard taxonomy schema.
    */
    private boolean checkTargetNamespaces(Instance instance) {
        // A null rule set disables rule 6.7.3, so the check passes without looking at any schema.
        SchemaLocationChecker locChecker = ruleSet;
	if (locChecker == null) {
	    return true;
	}
        boolean result = true;
	int size = schemas.size();
	// The loop does not stop at the first match, so every schema with a standard target namespace
	// gets its own error.
	for (int i = 0; i < size; i++) {
	    XMLSchema schema = (XMLSchema) schemas.get(i);
	    if (locChecker.isStandardNamespace(schema.getTargetNamespace())) {
		result = false;
		reportError(
				"6.7.3",
				"The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
				MessageCreator.createMessage("edgarManual.err6_7_3",
				    new String[] {
				        URIUtils.getUnescapedSystemId(schema.getSystemId()),
				        schema.getTargetNamespace() } ),
				new Object[] { schema }, 1);
	    }
	}
	return result;
    }


    /*
      6.7.10
      A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.
      6.7.14
      A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.
    */
    private boolean checkDuplicateRoles(Instance instance, boolean checkRole, boolean checkArcrole) {
	// With both rules switched off, no schema is scanned and the check passes.
	if (!checkRole && !checkArcrole) {
	    return true;
	}
	boolean result = true;
	// Roles and arcroles use separate sets, so the same URI used once as a roleURI and once as an
	// arcroleURI is not a duplicate.
	Set roleSet = new HashSet();
        Set arcroleSet = new HashSet();
        List duplicatedRoleList = new ArrayList();
        List duplicatedArcroleList = new ArrayList();

	XBRLDocumentList list = instance.getTaxonomySet().getAllSchemas();

	int size = list.size();
	for (int i = 0; i < size; i++) {
	    XMLSchema schema = (XMLSchema) list.get(i);
	    if (checkRole) {
		RoleTypeList roleTypes = schema.getRoleTypes();
		int count = roleTypes.size();
                for (int j = 0; j < count; j++) {
                    String roleURI = roleTypes.get(j).getRoleURI();
	            if (roleSet.contains(roleURI)) {
                        // Each duplicated URI is listed once, however often it repeats. For
                        // example, roleURIs A, B, A, A give the list [A].
                        if (!duplicatedRoleList.contains(roleURI)) {
                            duplicatedRoleList.add(roleURI);
                        }
                        result = false;
                    } else {
                        roleSet.add(roleURI);
                    }
                }
	    }
	    if (checkArcrole) {
		ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
		int count = arcroleTypes.size();
                for (int j = 0; j < count; j++) {
                    String arcroleURI = arcroleTypes.get(j).getArcroleURI();
                    if (arcroleSet.contains(arcroleURI)) {
                        if (!duplicatedArcroleList.contains(arcroleURI)) {
                            duplicatedArcroleList.add(arcroleURI);
                        }
                        result = false;
                    } else {
                        arcroleSet.add(arcroleURI);
                    }
                }
	    }
        }
        // At most one error is reported per rule, and it names all duplicated URIs together. For
        // the list [A, C] the text is "Duplicated roles :  'A' 'C'", with two spaces after the
        // colon.
        int dupRoleCount = duplicatedRoleList.size();
	String dupRoles = "Duplicated roles : ";
        if (dupRoleCount > 0) {
            // Report Error 6.7.10 in manual
            for (int i = 0; i < dupRoleCount; i++) {
                dupRoles = dupRoles + " '" +
                            duplicatedRoleList.get(i) + "'";
            }
            reportError(
                "6.7.10",
                "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
                MessageCreator.createMessage("edgarManual.err6_7_10_roleType",
                new String[] {dupRoles}),
                duplicatedRoleList.toArray(),
                1);
        }
        int dupArcroleCount = duplicatedArcroleList.size();
	String dupArcroles = "Duplicated arcroles : ";
        if (dupArcroleCount > 0) {
            // Report Error 6.7.14 in manual
            for (int i = 0; i < dupArcroleCount; i++) {
                dupArcroles = dupArcroles + " '" +
                            duplicatedArcroleList.get(i) + "'";
            }
            reportError(
                "6.7.14",
                "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
                MessageCreator.createMessage("edgarManual.err6_7_14",
                new String[] {dupArcroles}),
                duplicatedArcroleList.toArray(),
                1);
        }
        return result;
    }


    private boolean isUnchecked(Instance instance) {
        return false;
    }


    private boolean isSkipped(Instance instance) {
        return false;
    }



    // Splits a path into its '/'-separated components
    private static String[] splitPath(String path) {
        StringTokenizer tokenizer = new StringTokenizer(path, "/");
        // The token count is taken before any token is read, so the array exactly fits the
        // components.
        String[] components = new String[tokenizer.countTokens()];
        int index = 0;
        // StringTokenizer skips empty tokens, so "/a//b/" gives {"a", "b"}, and "" or "/" gives an
        // empty array.
        while (tokenizer.hasMoreTokens()) {
            components[index++] = tokenizer.nextToken();
        }
        return components;
    }

    private static final HashSet uriSet;

    private SQLXBRLQuery sqlQuery = null;


    /**
     * Validates the schemas of the DTS using the specified subset of rules.
     *
     * @param instance the XBRL instance object
     * @param targetNamespace16_7_4 6.7.4 The targetNamespace attribute of the xsd:schema element must match <code>http://{authority}/{versionDate}</code>.
     * @param nsPrefix16_7_7 6.7.7 Element <code>xsd:schema</code> must bind a <em>Recommended Namespace Prefix</em> that does not contain the underscore character.
     * @param linkbaseAllowed16_7_8 6.7.8 Element <code>xsd:schema</code> must not contain any occurrences of <em>embedded</em> linkbases.
     * @param roleUri16_7_9 6.7.9 The roleURI attribute of a <code>link:roleType</code> element must begin with the same {scheme} and {authority} as the targetNamespace attribute.
     * @param roleUsedOn16_7_11 6.7.11 A <code>link:roleType</code> declaration with <code>link:usedOn</code> containing <code>link:presentationLink</code>, <code>link:definitionLink</code> or <code>link:calculationLink</code> must also have a <code>link:usedOn</code> for the other two.
     * @param roleDefinition16_7_12 6.7.12 A <code>link:roleType</code> element must contain a <code>link:definition</code> child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document.
     * @param arcroleUri16_7_13 6.7.13 The arcroleURI attribute of a <code>link:arcroleType</code> element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.
     * @param arcroleDefinition16_7_15 6.7.15 A <code>link:arcroleType</code> element must have a nonempty <code>link:definition</code>.
     * @param companyExtensionElementNames16_7_16 6.7.16 The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.
     * @param elementIdFormat16_7_17 6.7.17 The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.
     * @param elementNillabletrue16_7_18 6.7.18 The nillable attribute value of an xsd:element must equal 'true'.
     * @param elementMemberOfTuple16_7_19 6.7.19 The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.
     * @param elementTypedDomainRef 6.7.20 An xsd:element must not have an xbrldt:typedDomainRef attribute.
     * @param elementAbstractDuration16_7_21 6.7.21 If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.
     * @param elementAbstractType16_7_22 6.7.22 If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.
     * @param dimensionNameEnding16_7_23 6.7.23 The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'.
     * @param hypercubeNameEnding16_7_24 6.7.24 The xsd:element name attribute ends with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.
     * @param nonAxisTableMembers 6.7.25 If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.
     * @param dimMemLineItems 6.7.26 If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.
     * @param domainNameDomainType 6.7.27 The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'.
     * @param domainPeriodDuration 6.7.28 If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.
     * @param camelCaseElementName 6.8.5 The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.
     * @param balanceAttribute 6.8.11 An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.
     * @param balanceSense checks the balance definition of each element
     * @return true if no error was found
     */
    private boolean validateSchemas(Instance instance,
        boolean targetNamespace16_7_4,
        boolean nsPrefix16_7_7,
        boolean linkbaseAllowed16_7_8,
        boolean roleUri16_7_9,
        boolean roleUsedOn16_7_11,
        boolean roleDefinition16_7_12,
        boolean arcroleUri16_7_13,
        boolean arcroleDefinition16_7_15,
        boolean companyExtensionElementNames16_7_16,
        boolean elementIdFormat16_7_17,
        boolean elementNillabletrue16_7_18,
        boolean elementMemberOfTuple16_7_19,
        boolean elementTypedDomainRef,
        boolean elementAbstractDuration16_7_21,
        boolean elementAbstractType16_7_22,
        boolean dimensionNameEnding16_7_23,
        boolean hypercubeNameEnding16_7_24,
        boolean nonAxisTableMembers,
        boolean dimMemLineItems,
        boolean domainNameDomainType,
        boolean domainPeriodDuration,
        boolean camelCaseElementName,
        boolean balanceAttribute,
        boolean balanceSense) {
        final String sRULE;
        if (camelCaseElementName) {
            // sRULE is assigned inside the call so the message key can be built from it: "6.8.5"
            // becomes "edgarManual.msg6_8_5". This notice is issued once per call, before any
            // schema is read, and does not clear passed.
            reportError(sRULE = "6.8.5",
                "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
                MessageCreator.createMessage("edgarManual.msg" + sRULE.replace('.', '_')),
                null, 3);
        }
        // if balance attribute check is requested, do it only if Balance Sheet or Income Statement check works
        if (balanceAttribute) {
            // With no documents the statement check cannot be made, so a skip notice is issued
            // instead of per-element results.
            if (documents == null || documents.isEmpty()) {
                reportError("6.8.11",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                    MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null, 3);
            }
            // The parameter is overwritten so the per-element 6.8.11 check below is skipped
            // entirely when there are no documents. In that case the skip notice above is the only
            // 6.8.11 output, and it does not clear passed.
            balanceAttribute = documents != null && !documents.isEmpty();
        }
        // passed only ever changes from true to false. Notices issued with 3 as the last argument
        // never clear it.
        boolean passed = true;

        // get list of schemas to check element names against
        List supportingSchemas = null;
        // supportingSchemas is filled only when 6.7.16 is on. The element loop reads it only under
        // the same flag, so it stays null otherwise.
        if (companyExtensionElementNames16_7_16) {
            supportingSchemas = getUnsupportedSchemas(instance);
        }
        // validate all schemas
        for (int i = 0, lim = schemas.size(); i < lim; i++) {
            // get the taxonomy XMLSchema object
            XMLSchema xmlSchema = (XMLSchema)schemas.get(i);
            // get namespace
            String ns = xmlSchema.getTargetNamespace();
            // A schema without a targetNamespace is treated as "". That value fails the 6.7.4
            // pattern, so it is reported there rather than causing a null failure.
            ns = ns != null ? ns : "";
            // get scheme and path
            String[] nsElements = splitPath(ns);
            // try to get "scheme://authority/" part of the namespace URI
            String scheme = "";
            String authority = "";
            // Only the first two parts of the split are used: part 0 as scheme and part 1 as
            // authority. Role and arcrole URIs are split the same way below, so like parts are
            // compared.
            switch (nsElements.length) {
                case 0 : break;
                case 1 : scheme = nsElements[0]; break;
                default:
                    scheme = nsElements[0];
                    authority = nsElements[1];
            }
            // 6.7.4 The targetNamespace attribute of the xsd:schema element must match "http://{authority}/{yyyy}-{mm}-{dd}".
            if (targetNamespace16_7_4) {
                // authority and version are not determined here, so only the format is checked
                String entryAuthority = null;
                String entryVersion = null;
                // check namespace consistency
                if (entryAuthority != null && entryVersion != null) {
                    // try to match the entry URI
                    String entryNamespace = "http://" + entryAuthority + '/' + entryVersion;
                    // inconsistent namespace found
                    if (!ns.equals(entryNamespace)) {
                        passed = false;
                        reportError("6.7.4",
                            "The targetNamespace attribute must match http://{authority}/{versionDate}",
                            MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {ns, entryNamespace}),
                            new XMLSchema[] {xmlSchema}, 1);
                    }
                } else if (URIUtils.isValidURI(ns) && ns.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}")) {
                    // Dashes are removed so one pattern parses both accepted forms: yyyy-mm-dd and
                    // yyyymmdd both become eight digits. The regex above already fixed the length.
                    String dateStr = ns.substring(ns.lastIndexOf('/') + 1).replaceAll("-", "");
                    DateFormat df = new SimpleDateFormat("yyyyMMdd");
                    // With lenient parsing, month 13 or February 30 would roll over into a valid
                    // date. Here they throw ParseException and are reported with the format
                    // message.
                    df.setLenient(false);
                    try {
                        df.parse(dateStr);
                    } catch (ParseException e) {
                        passed = false;
                        reportError("6.7.4",
                            "The targetNamespace attribute must match http://{authority}/{versionDate}",
                            MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {ns}),
                            new XMLSchema[] {xmlSchema}, 1);
                    }
                } else {
                    // inconsistent namespace found
                    passed = false;
                    reportError("6.7.4",
                        "The targetNamespace attribute must match http://{authority}/{versionDate}",
                        MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {ns}),
                        new XMLSchema[] {xmlSchema}, 1);
                }
            }
            // find default prefix for the target namespace (of xsd:schema)
            // 6.7.7 Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute
            if (nsPrefix16_7_7 && xmlSchema.getTargetNamespace() != null) {
                // A namespace with no bound prefix yields null here and passes. Only an underscore
                // in a bound prefix fails.
                String prefix = xmlSchema.getNamespacePrefix(xmlSchema.getTargetNamespace());
                // only the underscore is checked here
                // 6.7.7 ... that does not contain the underscore character
                if (prefix != null && prefix.indexOf('_') >= 0) {
                    passed = false;
                    reportError("6.7.7",
                        "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that " +
                        "does not contain the underscore character.",
                        MessageCreator.createMessage("edgarManual.err6_7_7", new String[] {prefix, xmlSchema.getTargetNamespace()}),
                        new XMLSchema[] {xmlSchema}, 1);
                }
            }

            // 6.7.8 Element xsd:schema must not contain any occurrences of embedded linkbases.
            if (linkbaseAllowed16_7_8) {
                // Any XLink declaration in the schema counts as an embedded linkbase.
                if (xmlSchema.getXLinkDecls().size() > 0) {
                    passed = false;
                    reportError("6.7.8",
                        "Element xsd:schema must not contain any occurrences of 'embedded' linkbases.",
                        MessageCreator.createMessage("edgarManual.err6_7_8", new String[] {URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())}),
                        new XMLSchema[] {xmlSchema}, 1);
                }
            }
            // 6.7.9, 6.7.11, 6.7.12
            RoleTypeList roleTypeList = xmlSchema.getRoleTypes();
            for (int j = 0, lim2 = roleTypeList.size(); j < lim2; j++) {
                RoleType roleType = roleTypeList.get(j);

                // 6.7.9 The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.
                if (roleUri16_7_9) {
                    // get roleURI
                    String roleURI = roleType.getRoleURI();
                    // split string
                    String[] uriElements = splitPath(roleURI);
                    String currentScheme = "";
                    String currentAuthority = "";
                    boolean correct = true;
                    // need at least two elements
                    if (uriElements.length < 2) {
                        correct = (false);
                    } else {
                        currentScheme = uriElements[0];
                        currentAuthority = uriElements[1];
                        //check current prefix
                        if (! (currentScheme.equals(scheme) && currentAuthority.equals(authority))) {
                            correct = (false);
                        }
                    }
                    if (!correct) {
                        passed = false;
                        reportError("6.7.9",
                        "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                        MessageCreator.createMessage("edgarManual.err6_7_9", new String[] {scheme, authority, roleType.getRoleURI()}),
                        new RoleType[] {roleType}, 1);
                    }

                    // 6.7.9 the role name must consist of valid name characters
                    Matcher m = Pattern.compile(".*/role/([^/]+)$").matcher(roleURI);
                    if (m.matches()) {
                        String role = m.group(1);
                        // The buffer starts with a space and is passed to checkNameCharacters. Its
                        // final content is inserted into the error message.
                        StringBuffer buf = new StringBuffer(" ");
                        // valid characters
                        boolean validChars = checkNameCharacters(role, buf);
                        if (!validChars) {
                            passed = false;
                            reportError("6.7.9",
                            "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                            MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {roleType.getRoleURI(), buf.toString()}),
                            new RoleType[] {roleType}, 2);
                        }
                    } else { // role name not found
                        passed = false;
                        reportError("6.7.9",
                        "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                        MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {roleType.getRoleURI(), ""}),
                        new RoleType[] {roleType}, 2);
                    }
                }
                // 6.7.11 A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.
                if (roleUsedOn16_7_11) {
                    // validate usedOn
                    boolean hasDefinitionLink = false;
                    boolean hasCalculationLink = false;
                    boolean hasPresentationLink = false;
                    UsedOnList usedOnList = roleType.getUsedOns();
                    for (int k = 0, krim = usedOnList.size(); k < krim; k++) {
                        UsedOn usedOn = usedOnList.get(k);
                        final String localName;
                        // if the element is link:usedOn,
                        if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())) {
                            localName = usedOn.getLocalName();
                            // set flags if true
                            if ("calculationLink".equals(localName)) {
                                hasCalculationLink = true;
                            } else if ("definitionLink".equals(localName)) {
                                hasDefinitionLink = true;
                            } else if ("presentationLink".equals(localName)) {
                                hasPresentationLink = true;
                            }
                        }
                    }
                    // Enforces all-or-none over the three standard link types: the error fires
                    // when at least one of them is present but not all three. Example: usedOn for
                    // presentationLink and calculationLink only fails. A role with none of the
                    // three, or with only other usedOn elements, passes.
                    if ((hasDefinitionLink || hasCalculationLink || hasPresentationLink) &&
                        (!hasDefinitionLink || !hasCalculationLink || !hasPresentationLink)) {
                        passed = false;
                        reportError("6.7.11",
                        "A link:roleType declaration with link:usedOn containing link:presentationLink,"
                        + " link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
                        MessageCreator.createMessage("edgarManual.err6_7_11", new String[] {roleType.getRoleURI()}),
                        new RoleType[] {roleType}, 1);
                    }
                }
                // 6.7.12 A link:roleType element must contain a link:definition child element whose content will communicate
                // the title of the financial statement section, the level of facts in the instance that a presentation relationship
                // in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes
                // appear in the official HTML/ASCII document.
                if (roleDefinition16_7_12 && !conceptNameSet.contains(roleType.getRoleURI()) && !exemptRoleUris.contains(roleType.getRoleURI())) {
                    Definition definition = roleType.getDefinition();
                    // definitions must be nonempty
                    if (definition == null || definition.getValue() == null ||
                        definition.getValue().trim().length() == 0) {
                        // needs to report error
                        passed = false;
                        reportError("6.7.12",
                        "A link:roleType element must contain a link:definition child element whose content will communicate "
                        + "the title of the financial statement section, the level of facts in the instance that a presentation relationship "
                        + "in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes "
                        + "appear in the official HTML/ASCII document. ",
                        MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] {roleType.getRoleURI()}),
                        new RoleType[] {roleType}, 1);
                    } else {
                        String value = definition.getValue();
                        // no newline, no leading/trailing space
                        if (value.matches(".*(\r|\n).*") || value.length() != value.trim().length()) {
                            passed = false;
                            reportError("6.7.12",
                            "A link:roleType element must contain a link:definition child element whose content will communicate "
                            + "the title of the financial statement section, the level of facts in the instance that a presentation relationship "
                            + "in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes "
                            + "appear in the official HTML/ASCII document. ",
                            MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {roleType.getRoleURI(), value}),
                            new RoleType[] {roleType}, 1);
                        } else if (!value.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
                            passed = false;
                            reportError("6.7.12",
                            "A link:roleType element must contain a link:definition child element whose content will communicate "
                            + "the title of the financial statement section, the level of facts in the instance that a presentation relationship "
                            + "in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes "
                            + "appear in the official HTML/ASCII document. ",
                            MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[] {roleType.getRoleURI(), value}),
                            new RoleType[] {roleType}, 1);
                        } else {
                            // possible case, manual check
                            reportError("6.7.12",
                            "A link:roleType element must contain a link:definition child element whose content will communicate "
                            + "the title of the financial statement section, the level of facts in the instance that a presentation relationship "
                            + "in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes "
                            + "appear in the official HTML/ASCII document. ",
                            MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] {roleType.getRoleURI()}),
                            new RoleType[] {roleType}, 3);
                        }
                    }
                }
            }
            // 6.7.13, 6.7.15
            ArcroleTypeList arcroleTypeList = xmlSchema.getArcroleTypes();
            for (int j = 0, lim2 = arcroleTypeList.size(); j < lim2; j++) {
                ArcroleType arcroleType = arcroleTypeList.get(j);

                // 6.7.13 The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.
                if (arcroleUri16_7_13) {
                    String arcroleURI = arcroleType.getArcroleURI();
                    String[] uriElements = splitPath(arcroleURI);
                    String currentScheme = "";
                    String currentAuthority = "";
                    boolean correct = true;

                    // need at least two elements
                    if (uriElements.length < 2) {
                        correct = (false);
                    } else {
                        currentScheme = uriElements[0];
                        currentAuthority = uriElements[1];
                        //check current scheme and authority
                        if (! (currentScheme.equals(scheme) && currentAuthority.equals(authority))) {
                            correct = (false);
                        }
                    }
                    if (!correct) {
                        passed = false;
                        reportError("6.7.13",
                        "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                        MessageCreator.createMessage("edgarManual.err6_7_13", new String[] {scheme, authority, arcroleType.getArcroleURI()}),
                        new ArcroleType[] {arcroleType}, 1);
                    }
                    // 6.7.13 the arcrole name must consist of valid name characters
                    Matcher m = Pattern.compile(".*/arcrole/([^/]+)$").matcher(arcroleURI);
                    if (m.matches()) {
                        String arcrole = m.group(1);
                        StringBuffer buf = new StringBuffer(" ");
                        // valid characters
                        boolean validChars = checkNameCharacters(arcrole, buf);
                        if (!validChars) {
                            passed = false;
                            reportError("6.7.13",
                            "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {arcroleType.getArcroleURI(), buf.toString()}),
                            new ArcroleType[] {arcroleType}, 2);
                        }
                    } else { // arcrole name not found
                        passed = false;
                            reportError("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {arcroleType.getArcroleURI(), ""}),
                            new ArcroleType[] {arcroleType}, 2);
                    }
                }

                // 6.7.15 A link:arcroleType element must have a nonempty link:definition.
                if (arcroleDefinition16_7_15) {
                    Definition definition = arcroleType.getDefinition();
                    // definitions must be nonempty
                    if (definition == null || definition.getValue() == null ||
                        definition.getValue().trim().length() == 0) {
                        // needs to report error
                        passed = false;
                        reportError("6.7.15",
                        "A link:arcroleType element must have a nonempty link:definition.",
                        MessageCreator.createMessage("edgarManual.err6_7_15", new String[] {arcroleType.getArcroleURI()}),
                        new ArcroleType[] {arcroleType}, 1);
                    }
                }
            }
            // 6.7.16 to 6.7.28, 6.8.5 and 6.8.11
            ElementDeclList elementDecls = xmlSchema.getElementDecls();
            for (int j = 0, lim2 = elementDecls.size(); j < lim2; j++) {
                ElementDecl elementDecl = elementDecls.get(j);

                // 6.8.5 Capitalize words
                if (camelCaseElementName && !checkElementName(elementDecl)) {
                    passed = false;
                }
                // 6.8.11 Check balance attribute [monetaryItemType etc.]
                if (balanceAttribute && !checkBalanceAttribute(elementDecl)) {
                    passed = false;
                }
                // check balance definition of the element
                if (balanceSense && !checkMonetaryBalanceDefinition(elementDecl)) {
                    passed = false;
                }

                String localName = elementDecl.getName();
                String elementId = elementDecl.getId();
                // qName is computed once per element and used in the messages from 6.7.18 onward.
                String qName = getQualifiedName(elementDecl);
                // 6.7.16 The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy
                // schema that appears in the same instance DTS.
                // Every element name is checked against each listed schema.
                if (companyExtensionElementNames16_7_16 && localName != null) {
                    boolean isUnique = true;
                    String errorMessage = "Element name [" + localName +
                        "] in company extension {" + xmlSchema.getTargetNamespace() + "} is also defined in ";
                    for (int index = 0, elim = supportingSchemas.size(); index < elim; index++) {
                        XMLSchema schema = (XMLSchema)supportingSchemas.get(index);
                        // Every listed schema is consulted, but the element gets one 6.7.16 report
                        // however many schemas share the name.
                        if (schema.getElementDeclByName(localName) != null) {
                            isUnique = false;
                            errorMessage += " {" + schema.getTargetNamespace() + "}";
                        }
                    }
                    if (!isUnique) {
                        passed = false;
                        reportError("6.7.16",
                        "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy"
                        + " schema that appears in the same instance DTS.",
                        MessageCreator.createMessage("edgarManual.err6_7_16", new String[] {localName}),
                            new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // 6.7.17 The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element
                // namespace, followed by one underscore, followed by its name attribute.
                if (elementIdFormat16_7_17) {
                    String prefix = StringUtils.getNonNullString(elementDecl.getPrefix());
                    String name = StringUtils.getNonNullString(elementDecl.getName());
                    // Example: prefix abc and name Revenue give the expected id abc_Revenue.
                    String elementIdFormat = prefix + "_" + name;
                    // An element without an id never equals the expected string, so it is
                    // reported.
                    if (!elementIdFormat.equals(elementId)) {
                        passed = false;
                        reportError("6.7.17", "The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element "
                        + "namespace, followed by one underscore, followed by its name attribute.",
                        MessageCreator.createMessage("edgarManual.err6_7_17", new String[] {elementIdFormat, StringUtils.getNonNullString(elementId)}),
                        new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // 6.7.18 The nillable attribute value of an xsd:element must equal 'true'.
                if (elementNillabletrue16_7_18 && !elementDecl.isNillable()) {
                    passed = false;
                    // needs to report error
                    reportError("6.7.18", "The nillable attribute value of an xsd:element must equal 'true'.",
                    MessageCreator.createMessage("edgarManual.err6_7_18", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                }
                // 6.7.19 The xsd:element substitutionGroup attribute must not be a member of a substitution group with head xbrli:tuple.
                if (elementMemberOfTuple16_7_19 && elementDecl.isTupleDecl()) {
                    passed = false;
                    // needs to report error
                    reportError("6.7.19", "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
                    MessageCreator.createMessage("edgarManual.err6_7_19", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                }
                // rule 6.7.20 An xsd:element must not have an xbrldt:typedDomainRef attribute.
                if (elementTypedDomainRef &&
                    (elementDecl.getUserAttrs().getIndex(
                        "http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0)) {
                    passed = false;
                    reportError("6.7.20", "An xsd:element must not have an xbrldt:typedDomainRef attribute.",
                    MessageCreator.createMessage("edgarManual.err6_7_20", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                }
                // 6.7.21 An xsd:element has abstract attribute which is 'true' and has xbrli:periodType attribute which is 'duration'.
                if (elementDecl.isAbstract()) {
                    if (elementAbstractDuration16_7_21) {
                        String conceptPeriodType = elementDecl.getPeriodType();
                        // A declaration without a periodType passes 6.7.21; only a present value
                        // other than "duration" fails. Under 6.7.28 below, a missing periodType
                        // fails instead.
                        if (conceptPeriodType != null && !"duration".equals(conceptPeriodType)) {
                            passed = false;
                            reportError("6.7.21",
                            "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
                            MessageCreator.createMessage("edgarManual.err6_7_21", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                        }
                    }
                    // 6.7.22 An xsd:element has abstract attribute which is 'true' and type attribute which is 'xbrli:stringItemType'.
                    if (elementAbstractType16_7_22 && (
                        !"stringItemType".equals(elementDecl.getTypeLocalName()) ||
                        !"http://www.xbrl.org/2003/instance".equals(elementDecl.getTypeNamespaceURI()))) {
                        passed = false;
                        reportError("6.7.22", "If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
                        MessageCreator.createMessage("edgarManual.err6_7_22", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // 6.7.23 An xsd:element's name ends with 'Axis' if and only if it is a dimensionItem.
                if (dimensionNameEnding16_7_23 && localName != null) {
                    boolean nameEnds = localName.endsWith("Axis");
                    // get substitution group
                    boolean inSG = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && // not QName
                        "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    // A mismatch in either direction fails. Example: a name ending in "Axis"
                    // outside xbrldt:dimensionItem fails, and so does a dimensionItem whose name
                    // lacks "Axis". endsWith is case-sensitive, so "AXIS" does not count.
                    if (nameEnds && !inSG || !nameEnds && inSG) {
                        passed = false;
                        reportError("6.7.23", "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
                        MessageCreator.createMessage("edgarManual.err6_7_23", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // 6.7.24
                if (hypercubeNameEnding16_7_24) {
                    if (localName != null) {
                        boolean nameEnds = localName.endsWith("Table");
                        // get substitution group
                        boolean inSG = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && // not QName
                            "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                        // Same two-way test as 6.7.23, here for "Table" and xbrldt:hypercubeItem.
                        if (nameEnds && !inSG || !nameEnds && inSG) {
                            passed = false;
                            reportError("6.7.24",
                            "The xsd:element name attribute ends with 'Table' " +
                            "if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
                            MessageCreator.createMessage("edgarManual.err6_7_24", new String[] {qName}),
                            new ElementDecl[] {elementDecl}, 1);
                        }
                    }
                }
                // 6.7.25
                if (nonAxisTableMembers) {
                    // Only item declarations are checked; tuples fall under 6.7.19. An item whose
                    // substitutionGroup is any head other than the three accepted here fails.
                    if (elementDecl.isItemDecl()) {
                        boolean inSG_hypercube = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && // not QName
                            "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                        boolean inSG_dimension = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && // not QName
                            "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                        boolean inSG_item = "item".equals(elementDecl.getSubstitutionGroupLocalName()) && // not QName
                            "http://www.xbrl.org/2003/instance".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                        if (!inSG_hypercube && !inSG_dimension && !inSG_item) {
                            // error
                            passed = false;
                            reportError("6.7.25",
                            "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
                            MessageCreator.createMessage("edgarManual.err6_7_25", new String[] {qName}),
                            new ElementDecl[] {elementDecl}, 1);
                        }
                    }
                }
                // 6.7.26 If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.
                if (dimMemLineItems && localName != null) {
                    if (localName.endsWith("LineItems") && !elementDecl.isAbstract()) {
                        // error
                        passed = false;
                        reportError("6.7.26",
                        "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
                        MessageCreator.createMessage("edgarManual.err6_7_26", new String[] {qName}),
                        new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // 6.7.27 The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'.
                if (domainNameDomainType && localName != null) {
                    // First direction of the two-way rule: a name ending in "Domain" or "Member"
                    // needs type domainItemType in a namespace that isUsTypeUri accepts. Example:
                    // "ProductMember" typed xbrli:stringItemType fails with the invalidtype
                    // message.
                    if ((localName.endsWith("Domain") || localName.endsWith("Member")) &&
                        // validate against "us-types"
                        (!"domainItemType".equals(elementDecl.getTypeLocalName()) ||
                        !isUsTypeUri(elementDecl.getTypeNamespaceURI()))) {
                        passed = false;
                        reportError("6.7.27",
                        "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
                        MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[] {qName}),
                        new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // Reverse direction: a domainItemType element whose name ends in neither suffix
                // fails, with a different message key. 6.7.28 is nested here because it applies
                // only to this type.
                if ("domainItemType".equals(elementDecl.getTypeLocalName()) && isUsTypeUri(elementDecl.getTypeNamespaceURI())) {
                    if (domainNameDomainType && localName != null) {
                        if (!localName.endsWith("Domain") && !localName.endsWith("Member")) {
                            passed = false;
                            reportError("6.7.27",
                            "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
                            MessageCreator.createMessage("edgarManual.err6_7_27", new String[] {qName}),
                            new ElementDecl[] {elementDecl}, 1);
                        }
                    }
                    // 6.7.28 If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.
                    if (domainPeriodDuration && localName != null) {
                        // equals on a null periodType is false, so a domain-type element without a
                        // periodType is reported.
                        if (!"duration".equals(elementDecl.getPeriodType())) {
                            passed = false;
                            reportError("6.7.28",
                            "If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.",
                            MessageCreator.createMessage("edgarManual.err6_7_28", new String[] {qName}),
                            new ElementDecl[] {elementDecl}, 1);
                        }
                    }
                }
            }
        }
        return passed;
    }

    private static final HashSet lookupSet;

    private static final HashSet auxiliaryLookupSet;

    /**
     * Holds instance system ids as Strings; checkBalanceAttribute casts each entry.
     */
    private List instanceFacts = null;


    private XBRLEntityResolver xbrlEntityResolver;



    /**
     * Rules the code cannot decide register a message with no target objects and a last argument
     * of 3, then return true so they never fail validation. Detected breaches use 1 and pass the
     * offending objects instead.
     */
    private boolean checkVersionedNamespace(Instance instance){
        registerMessage("6.8.1",
        "A schema that changes any xsd:element or type declarations or changes any relationships in " +
         "its DTS from an earlier version of itself " +
         "in such a way as to invalidate earlier instances must use only the {versionDate} portion of its " +
         "targetNamespace attribute to identify the new version.",
        MessageCreator.createMessage("edgarManual.msg6_8_1"),
        null, 3);
        return true;
	}


    private boolean checkLinkbaseRefs(Instance instance){
        registerMessage("6.8.2",
        "A schema must contain at least one link:linkbaseRef element for each of the linkbases "
            + "that are required for the submission to be valid.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }


    private boolean checkArcroleTypes(Instance instance){
        registerMessage("6.8.3",
        "Do not define link:arcroleType (or link:roleType for a resource-type element) " +
            "that means the same as arc roles or resource roles " +
            "that are already defined in the XBRL 2.1 specification " +
            "or in a standard taxonomy.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }


    private boolean checkStandardLabels(Instance instance){
        registerMessage("6.8.4",
        "Wherever possible, registrants should assign " +
            "a standard and other labels for an element defined in a standard taxonomy schema " +
            "in preference to declaring a new element in a company schema. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }


    /**
     * A null or empty name fails without registering a message. Otherwise the text gathered by
     * checkNameCharacters becomes the second argument of the 6.8.5 message.
     */
    private boolean checkElementName(ElementDecl elementDecl){
        // Starts with a space; checkNameCharacters appends to it, and its full content goes into
        // the message.
        StringBuffer s = new StringBuffer(" ");
        String name = elementDecl.getName();

        if (name == null || name.length() == 0){
            return false;
        }else{
            boolean result = checkNameCharacters(name ,s);
            if (!result){
                registerMessage("6.8.5",
                "The name attribute of an xsd:element should consist of " +
                "capitalized words corresponding to the standard label, a convention called LC3.",
                MessageCreator.createMessage(
                        "edgarManual.err6_8_5",
                        new String[]{getQualifiedName(elementDecl), s.toString()}
                ),
                new ElementDecl[]{elementDecl},
                1);
            }
            return result;
        }
    }




    // Appends a description of every naming rule the name breaks to s.
    private boolean checkNameCharacters(String name , StringBuffer s){
        boolean result = true;
        if (name == null || name.length() == 0){
            return false;
        }

        char firstCharacter = name.charAt(0);
        // An underscore is not lower case, so a leading underscore triggers only rule 3, not rule
        // 4. A leading digit passes both first-character checks.
        if (firstCharacter == '_'){
            result = false;
            s.append(" 3. The first character of a name attribute must not be underscore.");
        }
        if (Character.isLowerCase(firstCharacter)){
            result = false;
            s.append(" 4. The first character of the a name attribute must be capitalized.");
        }
        int length = name.length();
        // The rule 5 sentence is appended once per forbidden character found. For example, "A(b)"
        // appends it twice, for '(' and ')'.
        for (int i=0;i<length;i++){
            char c = name.charAt(i);
            if ( c=='(' || c==')' || c=='*' || c=='+' || c=='[' || c==']' || c=='?' || c=='\\'
             ||  c=='/' || c=='^' || c=='{' || c=='}' || c=='|' || c=='@' || c=='#' || c=='%'
             ||  c=='^' || c=='=' || c=='~' || c=='`' || c=='\u201c' || c=='\u2018' || c==';'  || c==':'
             ||  c==',' || c=='<' || c=='>' || c=='&'
             ||  c=='$' || c=='\u20a4' || c=='\u20ac'
            ){
               result = false;
               s.append(" 5. The following characters are not allowed in a name attribute:");
            }
        }

        // The limit is exclusive of 200: a 200-character name passes and a 201-character name
        // fails.
        if (name.length() > 200){
            result = false;
            s.append(" 6. The name attribute may not exceed 200 characters.");
        }

        return result;
    }



    private boolean checkCompanySpecificNames(Instance instance){
        registerMessage("6.8.6",
        "Do not include company-specific or period-specific information " +
            "in an xsd:element name attribute for elements having other than type 'domainItem Type'.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }


    private boolean checkNameLabelConsistency(Instance instance){
        registerMessage("6.8.7",
        "An xsd:element name attribute should be consistent with its standard label " +
            "and follow a similar style to the convention used in standard taxonomies.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }


    private boolean checkAbstractElements(Instance instance){
        registerMessage("6.8.8",
        "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, " +
            "and use the presentation linkbase to have facts rendered sequentially.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }




    private boolean checkMonetaryTypeUse(Instance instance){
        registerMessage("6.8.9",
        "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema "
            + "contains only monetary type elements that, in the judgment of the registrant, "
            + "are too broadly defined for a given line item.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }



    private boolean checkDistinctLineItems(Instance instance){
        registerMessage("6.8.10",
        "Do not declare different elements for different values " +
            "of the same underlying line item.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }


    /**
     * Only monetary items are checked. An element that takes part in no relationships in any
     * instance's DTS passes, and so does any element when instanceFacts is empty. Only elements
     * that do appear must carry a balance attribute.
     */
    private boolean checkBalanceAttribute(ElementDecl elementDecl){
        if (!elementDecl.isMonetaryItemDecl()) return true;

        LinkModelList linkModelList = null;
        int size = instanceFacts.size();
        // Parent relationships are tried first and child relationships only when there are none.
        // The search stops at the first instance that yields any.
        for (int i=0;i<size;i++){
            String instanceSystemId = (String)instanceFacts.get(i);
            linkModelList = elementDecl.getParentRelationLinkModels((short) 1,
                                                                    dimensionRelationFilter, instanceSystemId, null);
            if (linkModelList.size() == 0){
                linkModelList = elementDecl.getChildRelationLinkModels((short) 1,
                                                                       dimensionRelationFilter, instanceSystemId, null);
            }
            if (linkModelList.size() > 0){
                break;
            }
        }
        // linkModelList is still null here when instanceFacts is empty.
        if (linkModelList == null || linkModelList.size() == 0) return true;

        if (elementDecl.getBalance() == null){
            registerMessage("6.8.11",
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute " +
            "if it appears on a statement of income or balance sheet.",
            MessageCreator.createMessage(
                 "edgarManual.err6_8_11",
                 new String[]{getQualifiedName(elementDecl)}
               ),
               new ElementDecl[]{elementDecl},
               1);
            return false;
        }

        return true;
    }



    private boolean checkInstantPeriodType(Instance instance){
        registerMessage("6.8.12",
        "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to "
         + "'instant' if and only if it represents beginning and end of period balances, as distinct to "
         + "balances defined over a period of time.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }


    private boolean checkAdjustmentPeriodType(Instance instance){
        registerMessage("6.8.13",
        "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' "
            + "that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }


    private boolean checkPercentItemType(Instance instance){
        registerMessage("6.8.14",
        "A ratio of values that would have the same unitRef attribute " +
            "must be declared as an xsd:element with a type attribute equal to " +
            "us-types:percentItemType even though its value is not scaled by 100.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }


    private boolean checkPureItemType(Instance instance){
        registerMessage("6.8.15",
        "A ratio of values for which its facts would have "
            + "different values for the unitRef attribute and "
            + "a denominator other than xbrli:shares "
            + "must be declared as an xsd:element with a type attribute equal to "
            + "xbrli:pureItemType.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }


    private boolean checkDateItemType(Instance instance){
        registerMessage("6.8.16",
        "If facts in an instance are dates, " +
            "but no xsd:element in a standard taxonomy with a type attribute equal " +
            "to 'xbri:dateItemType' is appropriate, " +
            "declare an xsd:element with a type attribute equal " +
            "to 'xbrli:dateItemType'.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }



    private boolean checkStringItemType(Instance instance){
        registerMessage("6.8.17",
        "If facts in an instance are a mixture of text, date, numbers or other values, "
            + "and no xsd:element in a standard taxonomy with a type attribute equal to "
            + "'xbrli:stringItemType' is appropriate, "
            + "then declare an xsd:element with a type attribute equal to "
            + "'xbrli:stringItemType'.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }


    private boolean checkDomainItemType(Instance instance){
        registerMessage("6.8.18",
        "If no standard taxonomy schema contains domain member elements specific enough to "
            + "distinguish between facts needing distinct values of 'xbrldi:explicitMember', "
            + "then declare an xsd:element with a type attribute equal to 'us-types:domainItemType'.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }


    private boolean checkTotalDomainMember(Instance instance){
        registerMessage("6.8.19",
        "Do not declare an xsd:element with a type attribute " +
            "equal to 'us-types:domainItemType' as an explicit 'total' domain member.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }



    private boolean checkDimensionItem(Instance instance){
        registerMessage("6.8.20",
        "For value and narrative facts, declare an xsd:element with "
            + "a substitutionGroup attribute equal to 'xbrldt:dimensionItem' "
            + "if a standard taxonomy schema contains no Axis element for a reporting axis "
            + "appearing in the original HTML/ASCII document.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }


    private boolean checkHypercubeItem(Instance instance){
        registerMessage("6.8.21",
        "Declare an xsd:element with a substitutionGroup attribute "
            + "equal to 'xbrldt:hypercubeItem' "
            + "if a standard taxonomy schema contains no Table elements appropriate "
            + "to the reporting axis needed.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }


    /**
     * Registers no message and always passes.
     */
    private boolean checkAlwaysValid(Instance instance){
        return true;
    }


    private boolean checkTextBlockItemType(Instance instance){
        registerMessage("6.8.23",
        "Define an xsd:element with a type attribute equal to "
            + "'us-types:textBlockItemType' if the standard taxonomy schema "
            + "contains only text block type elements that, in the judgment of the registrant, "
            + "are too broadly defined for a footnote or table. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }


    private boolean checkLinkbaseXLink(Instance instance){
        registerMessage("6.9.1",
        "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
        MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
        null, 3);

        return true;
    }


    private boolean checkEffectiveRelationships(Instance instance){
        registerMessage("6.9.2",
        "An effective relationship exists between a target and source element " +
            "when there is an element with an xlink:type attribute of 'arc' " +
            "and a use attribute of 'optional' " +
            "that has a higher value of the priority attribute " +
            "than any equivalent relationship in its base set. ",
        MessageCreator.createMessage("edgarManual.msg6_9_2"),
        null, 3);

        return true;
    }


    /**
     * Reports every relationship in every linkbase that isEffectiveLink rejects. It keeps going
     * after the first one, so a single run lists them all. All five linkbase lists must be set
     * before this runs, because addAll throws on a null list.
     */
    private boolean checkIneffectualRelationships(Instance instance){
        boolean result = true;
        List allLinkbases = new ArrayList();
        allLinkbases.addAll(this.definitionLinkbases);
        allLinkbases.addAll(this.labelLinkbases);
        allLinkbases.addAll(this.presentationLinkbases);
        allLinkbases.addAll(this.calculationLinkbases2);
        allLinkbases.addAll(this.formulaLinkbases);
        int countLinkbases = allLinkbases.size();

        for (int i=0;i<countLinkbases;i++){
            Linkbase linkbase = (Linkbase)allLinkbases.get(i);
            XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
            int countXLinkDecls = xLinkDeclList.size();
            for (int j=0;j<countXLinkDecls;j++){
                XLinkDecl xLinkDecl = xLinkDeclList.get(j);
                LinkInformationList linkInformationList = xLinkDecl.getLinkInformationList();
                int countLinkInformation = linkInformationList.size();
                for (int k=0;k<countLinkInformation;k++){
                    LinkInformation linkInformation = linkInformationList.get(k);
                    if (!isEffectiveLink(linkInformation)){
                        result = false;

                        // The system id is unescaped so the message shows a readable path.
                        String href = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        String linkrole = xLinkDecl.getRole();
                        String arcRole = linkInformation.getArc().getArcrole();
                        int priority = linkInformation.getArc().getPriority();
                        LinkModel linkModel = linkInformation.getOwnerLinkModel();
                        String fromConceptStr = null;
                        String toConceptStr = null;
                        // A relation link model joins two concepts, so both ends are cast to
                        // ElementDecl. Any other model is cast to ResourceLinkModel, and the "to"
                        // side is shown as the resource's text.
                        if (linkModel instanceof RelationLinkModel){
                           RelationLinkModel relationLinkModel = (RelationLinkModel)linkModel;
                           fromConceptStr = getQualifiedName(
                                                (ElementDecl)relationLinkModel.
                                                getParentRelationLink().getAnchor());
                           toConceptStr = getQualifiedName(
                                                (ElementDecl)relationLinkModel.
                                                getChildRelationLink().getAnchor());
                        }else{
                           ResourceLinkModel resourceLinkModel = (ResourceLinkModel)linkModel;
                           fromConceptStr = getQualifiedName(
                                              (ElementDecl)resourceLinkModel.getAnchor());
                           toConceptStr = getResourceText(resourceLinkModel.getResource());
                        }

                        registerMessage("6.9.3",
                        "A link:linkbase in a submission must have no ineffectual relationships.",
                        MessageCreator.createMessage(
                             "edgarManual.err6_9_3",
                             new String[]{href, linkrole, arcRole, String.valueOf(priority), fromConceptStr, toConceptStr }
                           ),
                           new Object[]{linkModel},
                           1);
                    }
                }
            }
        }

        return result;
    }

    //it checks if it is effective relations from the relations link information.
    private boolean isEffectiveLink(LinkInformation linkInformation){
        LinkInformationList minimizedBaseSetList = linkInformation.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();
        // A relationship with no equivalents is effective unless its own arc is prohibited.
        if (minimizedBaseSetList.size() == 1){
            if (("prohibited").equals(linkInformation.getArc().getUse())) return false;
            return true;
        }
        LinkInformation currentLinkInfo = null;
        int size = minimizedBaseSetList.size();
        for (int i=0;i<size;i++){
            LinkInformation minimizedBaseSetLinkInformation = minimizedBaseSetList.get(i);
            // Entries in processedItems are ignored. If linkInformation itself is in that set, it
            // can never become currentLinkInfo, and the method returns false.
            if (this.processedItems.contains(minimizedBaseSetLinkInformation)) continue;
            int priority = minimizedBaseSetLinkInformation.getArc().getPriority();
            // Any equivalent with a strictly higher priority overrides this relationship, so there
            // is no need to look further.
            if (priority > linkInformation.getArc().getPriority()){
                return false;
            }else{
                // currentLinkInfo tracks the highest priority seen so far. On equal priority the
                // earlier entry is kept unless the later one is prohibited. For example, two
                // optional arcs of priority 0 leave the first one as the winner, so the second is
                // reported ineffectual.
                if (currentLinkInfo != null){
                    int currentLinkPriority = currentLinkInfo.getArc().getPriority();
                    if (priority > currentLinkPriority)
                        currentLinkInfo = minimizedBaseSetLinkInformation;
                    else if (priority == currentLinkPriority ){
                        if (("prohibited").equals(minimizedBaseSetLinkInformation.getArc().getUse())){
                           currentLinkInfo = minimizedBaseSetLinkInformation;
                        }
                    }
                }else{
                   currentLinkInfo = minimizedBaseSetLinkInformation;
                }
            }
        }

        // Reference comparison: the relationship is effective only if this exact LinkInformation
        // object won, not an equal-looking one.
        if (currentLinkInfo == linkInformation) return true;
        else return false;
    }

    /**
     * Turns a resource into display text for the ineffectual-relationship message. Type 4 is read
     * as a Label, 6 as a Footnote and 5 as a Reference. Any other type yields an empty string.
     */
    private String getResourceText(Resource resource){
        if (resource.getResourceType() == 4){
            return ((Label)resource).getLabelElementsAsString();
        }else if (resource.getResourceType() == 6){
            return ((Footnote)resource).getFootnoteElementsAsString();
        }else if (resource.getResourceType() == 5){
            // Reference parts are joined as "localName : value" with two spaces between parts. For
            // example, parts Name=X and Number=1 give "Name : X  Number : 1", with no trailing
            // separator.
            StringBuffer strBuffer = new StringBuffer();
            PartList partList = ((Reference)resource).getParts();
            int countParts = partList.size();
            for (int i=0;i<countParts;i++){
                Part part = partList.get(i);
                strBuffer.append(part.getLocalName());
                strBuffer.append(" : ");
                strBuffer.append(part.getValue());
                if (i<countParts-1) strBuffer.append("  ");
            }
            return strBuffer.toString();
        }else{
            return "";
        }
    }




    /**
     * Runs checkXLinkRoles on the label, definition, presentation, calculation and formula
     * linkbases, in that order. A failure does not stop the loop, so every linkbase is checked and
     * the result is false if any failed.
     */
    private boolean validateLinkbases(Instance instance,
        boolean dimensionDomainChecksFlag, boolean elementReferenceFlag,
        boolean standardChecksFlag,boolean customChecksFlag, boolean definitionFlag,
        boolean labelFlag, boolean presentationFlag, boolean calculationFlag){

        // With every check flag off there is nothing to run, so the method passes without touching
        // the linkbase lists.
        if ( !dimensionDomainChecksFlag && !elementReferenceFlag && !standardChecksFlag && !customChecksFlag && !definitionFlag
             && !labelFlag && !presentationFlag && !calculationFlag)
          return true;

        TaxonomySet taxonomySet = instance.getTaxonomySet();
        boolean result = true;

        int size = labelLinkbases.size();
        for (int i=0;i<size;i++){
            if (!checkXLinkRoles(taxonomySet, (Linkbase)labelLinkbases.get(i),
                dimensionDomainChecksFlag,elementReferenceFlag, standardChecksFlag,customChecksFlag,
                definitionFlag, labelFlag, presentationFlag, calculationFlag))
                result = false;
        }
        size = definitionLinkbases.size();
        for (int i=0;i<size;i++){
            if (!checkXLinkRoles(taxonomySet, (Linkbase)definitionLinkbases.get(i),
                dimensionDomainChecksFlag, elementReferenceFlag, standardChecksFlag, customChecksFlag,
                definitionFlag, labelFlag, presentationFlag, calculationFlag))
                result = false;
        }
        size = presentationLinkbases.size();
        for (int i=0;i<size;i++){
            if (!checkXLinkRoles(taxonomySet, (Linkbase)presentationLinkbases.get(i),
                dimensionDomainChecksFlag,elementReferenceFlag, standardChecksFlag, customChecksFlag,
                definitionFlag, labelFlag, presentationFlag, calculationFlag))
                result = false;
        }
        size = this.calculationLinkbases2.size();
        for (int i=0;i<size;i++){
            if (!checkXLinkRoles(taxonomySet, (Linkbase)calculationLinkbases2.get(i),
                dimensionDomainChecksFlag, elementReferenceFlag, standardChecksFlag, customChecksFlag,
                definitionFlag, labelFlag, presentationFlag, calculationFlag))
                result = false;
        }
        size = this.formulaLinkbases.size();
        for (int i=0;i<size;i++){
            if (!checkXLinkRoles(taxonomySet, (Linkbase)formulaLinkbases.get(i),
                dimensionDomainChecksFlag,elementReferenceFlag, standardChecksFlag, customChecksFlag,
                definitionFlag, labelFlag, presentationFlag, calculationFlag))
                result = false;
        }
        return result;
    }

	private static final HashSet prohibitedElementNames;


	private SQLXBRLQuery xbrlQuery = null;

	private Set referencedSet;

	private ResourceLinkFilter resourceFilter;


	/**
	 * Walks every XLink declaration in doc and checks its arcs, locators and isolated resources.
	 * Each flag turns on one rule. Checking goes on after a failure so that all violations in the
	 * document are reported, not just the first.
	 */
	private boolean checkXLinkRoles(TaxonomySet ts, XBRLDocument doc,
		boolean roleValCheck, boolean roleDstCheck, boolean arcroleCheck,
		boolean priorityCheck, boolean presentationCheck, boolean calcOrderCheck,
		boolean calWeightCheck, boolean defOrderCheck)
	{
		boolean checkResult = true;

		XLinkDeclList xldecls = doc.getXLinkDecls();
		int xldsize = xldecls.size();
		for (int i = 0;i < xldsize;i++) {
			XLinkDecl xldecl = xldecls.get(i);

			if (roleValCheck) {
				if (!xldecl.isRoleSpecified()) {
					checkResult = false;
					String msg = MessageCreator.createMessage(//$NON-NLS-1$
						"edgarManual.err6_9_4_xlinkrole", new String[] { URIUtils//$NON-NLS-1$
							.getUnescapedSystemId(doc.getSystemId()) });
					reportError("6.9.4", //$NON-NLS-1$
						"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
						msg, new XLinkDecl[]{ xldecl }, 1);//$NON-NLS-1$
				}
			}

			LinkInformationList ilist = xldecl.getLinkInformationList();
			int ilsize = ilist.size();
			for (int j = 0;j < ilsize;j++) {
				LinkInformation linfo = ilist.get(j);

				Locator dloc = linfo.getDestLocator();
				if (dloc instanceof LabelLocator) {
					String roleUri = dloc.getRole();
					// A null role means the attribute is absent, which is rule 6.9.4. A role that
					// is present but not standard is the separate rule 6.9.5.
					if (roleUri == null) {
						if (roleValCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_9_4_labelrole", new String[] { URIUtils//$NON-NLS-1$
									.getUnescapedSystemId(doc.getSystemId()), dloc.getLabel() });
							reportError("6.9.4", //$NON-NLS-1$
								"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
					} else {
						// Label locators are checked with isStandardRole, and reference locators
						// below with isStandardResourceRole. The two use different exemption sets,
						// so the branches are not interchangeable.
						if (!isStandardRole(ts, roleUri)) {
							if (roleDstCheck) {
								checkResult = false;
								String msg = MessageCreator.createMessage(//$NON-NLS-1$
									"edgarManual.err6_9_5_label", new String[] { //$NON-NLS-1$
											roleUri, URIUtils.getUnescapedSystemId(doc//$NON-NLS-1$
														.getSystemId()) });
								reportError("6.9.5", //$NON-NLS-1$
									"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
									msg, new LinkModel[]{ linfo.getOwnerLinkModel() },
									1);
							}
						}
					}
				}

				if (dloc instanceof ReferenceLocator) {
					String roleUri = dloc.getRole();
					if (roleUri == null) {
						if (roleValCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_9_4_referencelrole", new String[] { URIUtils//$NON-NLS-1$
									.getUnescapedSystemId(doc.getSystemId()), dloc.getLabel() });
							reportError("6.9.4", //$NON-NLS-1$
								"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
					} else {
						if (!isStandardResourceRole(ts, roleUri)) {
							if (roleDstCheck) {
								checkResult = false;
								String msg = MessageCreator.createMessage(//$NON-NLS-1$
									"edgarManual.err6_9_5_ref", new String[] { roleUri,//$NON-NLS-1$
										URIUtils.getUnescapedSystemId(doc.getSystemId()) });
								reportError("6.9.5", //$NON-NLS-1$
									"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
									msg, new LinkModel[]{ linfo.getOwnerLinkModel() },
									1);
							}
						}
					}
				}

				Arc arc = linfo.getArc();

				if (arcroleCheck) {
					String arcrole = arc.getArcrole();
					if (!isStandardArcrole(ts, arcrole)) {
						checkResult = false;
						String msg = MessageCreator.createMessage(//$NON-NLS-1$
							"edgarManual.err6_9_6", new String[] { URIUtils//$NON-NLS-1$
									.getUnescapedSystemId(doc.getSystemId()) });
						reportError("6.9.6", //$NON-NLS-1$
							"The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
							msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
					}
				}

				if (priorityCheck) {
					int priority = arc.getPriority();
					// Priorities of 10 and above are rejected. For example, 9 passes and 10 fails.
					if (priority >= 10) {
						checkResult = false;
						String msg = MessageCreator.createMessage(//$NON-NLS-1$
							"edgarManual.err6_9_9", new String[] { String.valueOf(priority),//$NON-NLS-1$
									URIUtils.getUnescapedSystemId(doc.getSystemId()) });
						reportError("6.9.9", //$NON-NLS-1$
							"The value of the priority attribute must be strictly less than 10. ",
							msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
					}
				}

				// Only arcs without an order attribute reach the switch. Arc types other than 1 to
				// 3 are never reported here.
				if (!arc.isOrderSpecified()) {
					int atype = arc.getArcType();
					// arc types: 1 presentation, 2 calculation, 3 definition
					switch (atype) {
					case 1:
						if (presentationCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_12_1", new String[] { URIUtils//$NON-NLS-1$
										.getUnescapedSystemId(doc.getSystemId()) });
							reportError("6.12.1", //$NON-NLS-1$
								"The link:presentationArc element requires an order attribute.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
						break;
					case 2:
						if (calcOrderCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_14_1", new String[] { URIUtils//$NON-NLS-1$
										.getUnescapedSystemId(doc.getSystemId()) });
							reportError("6.14.1", //$NON-NLS-1$
								"Element link:calculationArc requires an order attribute.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
						break;
					case 3:
						if (defOrderCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_16_1", new String[] { URIUtils//$NON-NLS-1$
										.getUnescapedSystemId(doc.getSystemId()) });
							reportError("6.16.1", //$NON-NLS-1$
								"Element link:definitionArc requires an order attribute.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
						break;
					default:
						break;
					}
				}

				if (calWeightCheck) {
					if (arc instanceof CalculationArc) {
						CalculationArc carc = (CalculationArc) arc;
						BigDecimal weight = carc.getWeight();
						// Uses compareTo rather than equals because BigDecimal.equals also
						// compares scale. With compareTo, weights "1.0" and "-1.00" pass as 1 and
						// -1, while 0.5 or 2 is reported.
						if (weight.compareTo(new BigDecimal("-1")) != 0
							&& weight.compareTo(new BigDecimal("1")) != 0) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_14_2", new String[] { weight.toString(),//$NON-NLS-1$
										URIUtils.getUnescapedSystemId(doc.getSystemId()) });
							reportError("6.14.2", //$NON-NLS-1$
								"Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
								msg, new LinkModel[]{ linfo.getOwnerLinkModel() }, 1);//$NON-NLS-1$
						}
					}
				}
			}

			// Isolated link entries have no owner link model, so their errors are attached to the
			// whole document. Only entries whose anchor is a ResourceAnchor are checked.
			IsolatedLinkInformationList isolist = xldecl
				.getIsolatedLinkInformationList();
			int ilolsize = isolist.size();
			for (int j = 0;j < ilolsize;j++) {
				IsolatedLinkInformation ilinfo = isolist.get(j);

				Locator loc = ilinfo.getLocator();
				if (loc instanceof LabelLocator && ilinfo.getAnchor() instanceof ResourceAnchor) {
					String roleUri = loc.getRole();
					if (roleUri == null) {
						if (roleValCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_9_4_labelrole", new String[] { URIUtils//$NON-NLS-1$
									.getUnescapedSystemId(doc.getSystemId()), loc.getLabel() });
							reportError("6.9.4", //$NON-NLS-1$
								"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
								msg, new XBRLDocument[]{ doc },
								1);
						}
					} else {
						if (!isStandardRole(ts, roleUri)) {
							if (roleDstCheck) {
								checkResult = false;
								String msg = MessageCreator.createMessage(//$NON-NLS-1$
									"edgarManual.err6_9_5_label", new String[] { roleUri,//$NON-NLS-1$
										URIUtils.getUnescapedSystemId(doc.getSystemId()) });
								reportError("6.9.5", //$NON-NLS-1$
									"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
									msg, new XBRLDocument[]{ doc }, 1);
							}
						}
					}
				}
				if (loc instanceof ReferenceLocator && ilinfo.getAnchor() instanceof ResourceAnchor) {
					String roleUri = loc.getRole();
					if (roleUri == null) {
						if (roleValCheck) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_9_4_referencelrole", new String[] { URIUtils//$NON-NLS-1$
									.getUnescapedSystemId(doc.getSystemId()), loc.getLabel() });
							reportError("6.9.4", //$NON-NLS-1$
								"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
								msg, new XBRLDocument[]{ doc },
								1);
						}
					} else {
						if (!isStandardResourceRole(ts, roleUri)) {
							if (roleDstCheck) {
								checkResult = false;
								String msg = MessageCreator.createMessage(//$NON-NLS-1$
									"edgarManual.err6_9_5_ref", new String[] { roleUri,//$NON-NLS-1$
										URIUtils.getUnescapedSystemId(doc.getSystemId()) });
								reportError("6.9.5", //$NON-NLS-1$
									"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
									msg, new XBRLDocument[]{ doc }, 1);
							}
						}
					}
				}
			}
		}

		return checkResult;
	}


	/**
	 * An arcrole in allowedKeywords passes at once. Otherwise it passes only if at least one of
	 * its definitions is owned by a schema outside schemas. It fails if it has no definition at
	 * all, or if every definition is owned by a schema in schemas. schemas must be set before this
	 * is called.
	 */
	private boolean isStandardArcrole(TaxonomySet ts, String arcroleUri)
	{
		if (allowedKeywords.contains(arcroleUri)) {
			return true;
		}
		ArcroleTypeList atypes = ts.getArcroleTypesByArcroleURI(arcroleUri);
		int asize = atypes.size();
		for (int i = 0;i < asize;i++) {
			XMLSchema owner = atypes.get(i).getOwnerXMLSchema();
			if (!schemas.contains(owner)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Same rule as isStandardArcrole, applied to role types, with prohibitedElementNames as the
	 * set of roles that pass at once.
	 */
	private boolean isStandardRole(TaxonomySet ts, String roleUri)
	{
		if (prohibitedElementNames.contains(roleUri)) {
			return true;
		}
		RoleTypeList rtypes = ts.getRoleTypesByRoleURI(roleUri);
		int rsize = rtypes.size();
		for (int i = 0;i < rsize;i++) {
			XMLSchema owner = rtypes.get(i).getOwnerXMLSchema();
			if (!schemas.contains(owner)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Same rule as isStandardRole, except that the roles passing at once come from exemptRoleUris.
	 */
	private boolean isStandardResourceRole(TaxonomySet ts, String roleUri)
	{
		if (exemptRoleUris.contains(roleUri)) {
			return true;
		}
		RoleTypeList rtypes = ts.getRoleTypesByRoleURI(roleUri);
		int rsize = rtypes.size();
		for (int i = 0;i < rsize;i++) {
			XMLSchema owner = rtypes.get(i).getOwnerXMLSchema();
			if (!schemas.contains(owner)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Checks every linkbase list under rule 6.9.7, one report per linkbase whose extended links
	 * are of more than one type. All six lists must be non-null, because addAll on a null list
	 * throws.
	 */
	private boolean checkLinkbaseNamespaces(Instance inst)
	{
		boolean checkResult = true;
		List linkbases = new ArrayList();
		linkbases.addAll(definitionLinkbases);
		linkbases.addAll(labelLinkbases);
		linkbases.addAll(presentationLinkbases);
		linkbases.addAll(calculationLinkbases2);
		linkbases.addAll(formulaLinkbases);
		linkbases.addAll(calculationLinkbases);

		int lsize = linkbases.size();
		for (int i = 0;i < lsize;i++) {
			Linkbase ln = (Linkbase) linkbases.get(i);
			boolean sing = footnoteChecker.hasSingleExtendedLinkType(ln);
			if (!sing) {
				String msg = MessageCreator.createMessage(//$NON-NLS-1$
					"edgarManual.err6_9_7", //$NON-NLS-1$
					new String[] { URIUtils.getUnescapedSystemId(ln.getSystemId()) });
				reportError("6.9.7", //$NON-NLS-1$
					"All extended link elements in a single linkbase must have the same namespace and local name. ",
					msg, new Object[] { ln }, 1);
			}
		}
		return checkResult;
	}


	private boolean checkDuplicateArcs(Instance inst)
	{
		String msg = MessageCreator.createMessage("edgarManual.msg6_9_8"); //$NON-NLS-1$

		reportError("6.9.8", //$NON-NLS-1$
			"Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
			msg, null, 3);
		return true;
	}


	/**
	 * Label rules 6.10.1 to 6.10.4. The standard English label of every declaration is collected
	 * for 6.10.4, while the other rules apply only to declarations used in facts or dimensions.
	 */
	private boolean checkElementLabels(final Instance inst, boolean missingCheck,
		boolean dupCheck, boolean nonEnglishBackingCheck,
		boolean dupEnglishCheck)
	{
		// With every check turned off, this returns before the taxonomy is walked.
		if (!missingCheck && !dupCheck && !nonEnglishBackingCheck && !dupEnglishCheck) {
			return true;
		}

		boolean checkResult = true;

		Set lset = XWandUtils.getAllElementDeclSet(inst.getTaxonomySet());
		List lset2 = new ArrayList(lset);
		// Sorting by toString fixes the order of declarations, and so the order of reports and of
		// names within each duplicate list.
		Collections.sort(lset2, new java.util.Comparator() {

			public int compare(Object o1, Object o2)
			{
				ElementDecl d1 = (ElementDecl) o1;
				ElementDecl d2 = (ElementDecl) o2;
				return d1.toString().compareTo(d2.toString());
			}
		});

		Set usedset = new HashSet();

		List alllabl = new ArrayList();

		collectElementDecls(inst.getChildren(), usedset);

		collectDimensionDecls(inst, (Collection) usedset);

		collectLabelLanguages(inst, usedset, alllabl);

		Collections.sort(alllabl, new java.util.Comparator() {

			public int compare(Object o1, Object o2)
			{
				String l1 = (String) o1;
				String l2 = (String) o2;
				if (l1 == null) {
					return -1;
				}
				if (l2 == null) {
					return 1;
				}
				return l1.compareTo(l2);
			}
		});

		List nonEnList = new ArrayList();
		int labsize = alllabl.size();
		for (int i = 0;i < labsize;i++) {
			String lang = (String) alllabl.get(i);
			// Any language starting with "en" counts as English, so "en-US" and "en-GB" both
			// qualify. Each other language is kept once; for example, de, en-US, fr, de gives de,
			// fr.
			if ((lang == null || !lang.startsWith("en")) && !nonEnList.contains(lang)) {
				nonEnList.add(lang);
			}
		}

		// link type 4: concept-label relationships
		RoleExtractor roleExt = new RoleExtractor();
		roleExt.loadXLinkRoles(inst.getTaxonomySet());
		List linkList = roleExt.getXLinkRoles((short) 4);
		List arcList = roleExt.getArcroles((short) 4);
		List resList = roleExt.getResourceRoles((short) 4);

		Map dupEnLabelLinkModelMap = new TreeMap();
		Map enLabelLinkModelMap = new HashMap();

		int lsize2 = lset2.size();
		for (int i = 0;i < lsize2;i++) {
			ElementDecl decl = (ElementDecl) lset2.get(i);
			// Looks up the en-US standard label in the standard link role. This runs before the
			// usedset filter, so duplicate English labels are found across the whole DTS.
			LinkModelList allList = decl.getResourceLinkModels((short) 4,
				resourceFilter, "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label",
				"http://www.xbrl.org/2003/role/label", "en-US");

			if (allList.size() > 0) {
				ResourceLinkModel lm = (ResourceLinkModel) allList.get(0);
				Label label = (Label) lm.getResource();
				String lstring = label.getLabelElementsAsString();
				// The first declaration with a given label text is remembered. On the second, a
				// duplicate list is created and seeded with the first, so each list holds every
				// declaration sharing that text, in sorted order.
				if (!enLabelLinkModelMap.containsKey(lstring)) {
					enLabelLinkModelMap.put(lstring, lm);
				} else {
					List dupList = (List) dupEnLabelLinkModelMap.get(lstring);
					if (dupList == null) {
						dupList = new ArrayList(5);
						dupEnLabelLinkModelMap.put(lstring, dupList);
						dupList.add(enLabelLinkModelMap.get(lstring));
					}
					dupList.add(lm);
				}
			}

			// The remaining checks apply only to declarations used in facts or dimensions.
			if (!usedset.contains(decl)) {
				continue;
			}

			if (missingCheck) {
				// An empty list means no en-US standard label was found for this declaration.
				if (allList.size() == 0) {
					checkResult = false;
					String msg = MessageCreator.createMessage(//$NON-NLS-1$
						"edgarManual.err6_10_1_setlabel", new String[] { getQualifiedName(decl) });
					reportError("6.10.1", //$NON-NLS-1$
						"An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
						msg, new ElementDecl[]{ decl }, 1);
				}
			}

			// Tries every link role, arcrole and resource role seen in the taxonomy. Combinations
			// for which the declaration has no labels are skipped.
			int irsize = linkList.size();
			for (int r = 0;r < irsize;r++) {
				String lrole = (String) linkList.get(r);
				int sarcsize = arcList.size();
				for (int s = 0;s < sarcsize;s++) {
					String arole = (String) arcList.get(s);
					int irsize2 = resList.size();
					for (int t = 0;t < irsize2;t++) {
						String rrole = (String) resList.get(t);
						if (rrole == null) {
							continue;
						}
						LinkModelList lmlist = decl.getResourceLinkModels((short) 4,
							resourceFilter, lrole, arole, rrole, null);
						if (lmlist.size() == 0) {
							continue;
						}

						boolean foundEn = false;
						int jsize = alllabl.size();
						for (int j = 0;j < jsize;j++) {
							String lang = (String) alllabl.get(j);
							LinkModelList alpList = decl.getResourceLinkModels((short) 4,
								resourceFilter, lrole, arole, rrole, lang);
							// foundEn becomes true once any language that is not in nonEnList,
							// meaning one starting with "en", has a label for this combination.
							if (alpList.size() > 0 && !foundEn && !nonEnList.contains(lang)) {
								foundEn = true;
							}
							// More than one label for the same role combination and language
							// breaks rule 6.10.2.
							if (alpList.size() > 1) {
								if (dupCheck) {
									checkResult = false;
									String msg = MessageCreator.createMessage(//$NON-NLS-1$
										"edgarManual.err6_10_2_duplicatelabel",
										new String[] { getQualifiedName(decl), rrole, lang });
									reportError("6.10.2", //$NON-NLS-1$
										"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
										msg, new ElementDecl[] { decl }, 1);
								}
							} else if (alpList.size() == 0) {
								// A missing label in a language used elsewhere is reported only
								// for declarations owned by a schema in schemas.
								if (dupCheck && schemas.contains(decl.getOwnerXMLSchema())) {
									checkResult = false;
									String msg = MessageCreator.createMessage(//$NON-NLS-1$
										"edgarManual.err6_10_2",
										new String[] { getQualifiedName(decl), rrole, lang });
									reportError("6.10.2", //$NON-NLS-1$
										"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
										msg, new ElementDecl[] { decl }, 1);
								}
							}
						}

						// Labels exist for this combination, but none of them is in an English
						// language.
						if (nonEnglishBackingCheck && !foundEn) {
							checkResult = false;
							String msg = MessageCreator.createMessage(//$NON-NLS-1$
								"edgarManual.err6_10_3",
								new String[] { getQualifiedName(decl), rrole });
							reportError("6.10.3", //$NON-NLS-1$
								"If an element used in an instance is assigned a label in the DTS whose xml:lang attribute does not start with 'en', then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute that starts with 'en'. ",
								msg, new ElementDecl[] { decl }, 1);
						}
					}
				}
			}
		}

		// One 6.10.4 report is made per shared label text. The TreeMap keeps these reports in
		// label order.
		if (dupEnglishCheck && dupEnLabelLinkModelMap.size() > 0) {
			checkResult = false;
			Iterator keys = dupEnLabelLinkModelMap.entrySet().iterator();
			while (keys.hasNext()) {
				Map.Entry entry = (Map.Entry) keys.next();
				String key = (String) entry.getKey();
				List list = (List) entry.getValue();
				StringBuffer nameList = new StringBuffer();
				int sizedup = list.size();
				for (int i = 0;i < sizedup;i++) {
					// For these link models the anchor is the element declaration that carries the
					// label.
					ElementDecl decl = (ElementDecl) ((ResourceLinkModel) list.get(i)).getAnchor();
					if (i > 0) {
						nameList.append(", ");
					}
					nameList.append("'");
					nameList.append(getQualifiedName(decl));
					nameList.append("'");
				}

				Object[] obj = list.toArray();
				// Declarations owned by a schema in schemas are moved to the front of the reported
				// objects. The name list above was built earlier, so it keeps the sorted
				// declaration order.
				Arrays.sort(obj, new Comparator() {

					public int compare(Object o1, Object o2)
					{
						ResourceLinkModel rm1 = (ResourceLinkModel) o1;
						ResourceLinkModel rm2 = (ResourceLinkModel) o2;
						ElementDecl d1 = (ElementDecl) rm1.getAnchor();
						ElementDecl d2 = (ElementDecl) rm2.getAnchor();
						if (schemas.contains(d1.getOwnerXMLSchema())) {
							return -1;
						}
						if (schemas.contains(d2.getOwnerXMLSchema())) {
							return 1;
						}
						return 0;
					}
				});

				String msg = MessageCreator.createMessage(//$NON-NLS-1$
					"edgarManual.err6_10_4", new String[] { key, nameList.toString() });
				reportError("6.10.4", //$NON-NLS-1$
					"The DTS of an instance must have no distinct elements having the same English standard label.",
					msg, obj, 1);
			}
		}
		return checkResult;
	}


  private static final HashSet FIXED_ENTRIES;

  private ValidatorSupport validatorSupport = null;

  private Set trackedItems;


  // Collect the element declarations used in an instance.
  private void collectElementDecls(InstanceElementList list, Collection elementDecls) {
    InstanceElement elem;
    ElementDecl decl;
    // The contains test keeps elementDecls free of duplicates even when the caller passes a List.
    final int _count = list.size();
    for (int i = 0; i < _count; ++i) {
      elem = list.get(i);
      switch (elem.getElementType()) {
      case 2:
        decl = ((NumericItem)elem).getElementDecl();
        if (!elementDecls.contains(decl)) {
          elementDecls.add(decl);
        }
        break;
      case 3:
        decl = ((NonNumericItem)elem).getElementDecl();
        if (!elementDecls.contains(decl)) {
          elementDecls.add(decl);
        }
        break;
      case 4:
        decl = ((Tuple)elem).getElementDecl();
        if (!elementDecls.contains(decl)) {
          elementDecls.add(decl);
        }
        // A tuple adds its own declaration and then those of its nested items.
        collectElementDecls(elem.getChildren(), elementDecls);
        break;
      default:
        // Other element types add nothing themselves, but their children are still searched.
        collectElementDecls(elem.getChildren(), elementDecls);
        break;
      }
    }
  }


  private void collectDimensionDecls(Instance instance, Collection elementDecls) {
    // Without a dimensional instance no dimension declarations are added, so only elements used by
    // facts are checked.
    if (dimensionalInstance == null) {
      return;
    }

    DimensionalContextList dc_list = dimensionalInstance.getDimensionalContexts();
    final int _count = dc_list.size();
    for (int i = 0; i < _count; ++i) {
      DimensionalContext dc = dc_list.get(i);
      ElementDecl decl;

      // xbrli:segment
      ContextSubElementList dim_list = dc.getSegmentElements();
      int dim_count = dim_list.size();
      for (int j = 0; j < dim_count; ++j) {
        ContextSubElement csub_elem = dim_list.get(j);
        ContextSubElementType type = csub_elem.getType();
        // An explicit member contributes both its dimension and its domain member declaration. A
        // typed member contributes only its dimension declaration, and other sub-element types
        // contribute nothing.
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          ExplicitMemberElement elem = (ExplicitMemberElement)csub_elem;
          decl = elem.getDimensionItemDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
          decl = elem.getDomainMemberDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
          TypedMemberElement elem = (TypedMemberElement)csub_elem;
          decl = elem.getDimensionItemDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
        }
      }

      // xbrli:scenario
      dim_list = dc.getScenarioElements();
      dim_count = dim_list.size();
      for (int j = 0; j < dim_count; ++j) {
        ContextSubElement csub_elem = dim_list.get(j);
        ContextSubElementType type = csub_elem.getType();
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          ExplicitMemberElement elem = (ExplicitMemberElement)csub_elem;
          decl = elem.getDimensionItemDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
          decl = elem.getDomainMemberDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
          TypedMemberElement elem = (TypedMemberElement)csub_elem;
          decl = elem.getDimensionItemDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
        }
      }
    }
  }


  // Collect the languages available for labels related to the elements in
  // ’elementDecls’.
  private void collectLabelLanguages(Instance instance, Collection elementDecls, List languages) {
    LabelLink label_link = instance.getTaxonomySet().getLabelLink();
    // Languages are kept in first-seen order, with no duplicates.
    Iterator it = elementDecls.iterator();

    while (it.hasNext()) {
      ElementDecl elem = (ElementDecl)it.next();
      LinkModelList label_list = label_link.getResourceModels(elem, footnoteResourceFilter, null, null, null, null);
      final int _count = label_list.size();
      for (int i = 0; i < _count; ++i) {
        ResourceLinkModel model = (ResourceLinkModel)label_list.get(i);
        Label label = (Label)model.getResource();
        String language = label.getLanguage();
        if (!languages.contains(language)) {
          languages.add(language);
        }
      }
    }
  }


  private boolean validateLabelLinkbases(Instance instance) {
    boolean result = true;

    List linkbases = getLinkbases((short) 4, instance);
    final int _count = linkbases.size();
    // Every linkbase is checked even after one fails, so all violations are reported in one pass.
    for (int i = 0; i < _count; ++i) {
      Linkbase linkbase = (Linkbase)linkbases.get(i);
      if (!checkLinkbaseDefinitions(linkbase, instance)) {
        result = false;
      }
    }

    return result;
  }


  // 6.10.5.
  private boolean checkLinkbaseDefinitions(Linkbase linkbase, Instance instance) {
    boolean result = true;

    XLinkDeclList xlink_list = linkbase.getXLinkDecls();
    final int _count = xlink_list.size();
    for (int i = 0; i < _count; ++i) {
      LinkInformationList link_info_list = xlink_list.get(i).getLinkInformationList();
      final int _count2 = link_info_list.size();
      for (int j = 0; j < _count2; ++j) {
        LinkInformation link_info = link_info_list.get(j);
        // Only relationships whose destination carries the documentation role are examined.
        if ("http://www.xbrl.org/2003/role/documentation".equals(link_info.getDestLocator().getRole())) {
          Anchor anchor = link_info.getSrcLocator().getReferencedAnchor();
          if (anchor instanceof ElementDecl) {
            ElementDecl elem = (ElementDecl)anchor;
            // Definitions for elements under standard taxonomies are not allowed.
            if (!isSupportedSchema(elem.getOwnerXMLSchema(), instance)) {
              String elem_uri = getQualifiedName(elem);
              reportError("6.10.5",
                          "A label linkbase must not have a definition for an element defined in a standard taxonomy.",
                          MessageCreator.createMessage("edgarManual.err6_10_5",
                                                       new String[] { elem_uri,
                                                                      URIUtils.getUnescapedSystemId(linkbase.getSystemId())
                                                                    }),
                          new Linkbase[] { linkbase },
                          1);
            }
          }
        }
      }
    }

    return result;
  }


  // 6.10.6, 6.10.8.
  private boolean checkLabelText(Instance instance, boolean checkSyntax, boolean checkSpaces, boolean checkTrimmed) {
    // With every check disabled, the label link is not read at all and the result is true.
    if (!checkSyntax && !checkSpaces && !checkTrimmed) {
      return true;
    }

    boolean result = true;

    LabelLink label_link = instance.getTaxonomySet().getLabelLink();
    AnchorList anchors = label_link.getAnchors();
    final int _count = anchors.size();
    for (int i = 0; i < _count; ++i) {
      Anchor anchor = anchors.get(i);
      LinkModelList res_list = label_link.getResourceModels(anchor, footnoteResourceFilter, null, null, null, null);
      final int _count2 = res_list.size();
      for (int j = 0; j < _count2; ++j) {
        ResourceLinkModel res_model = (ResourceLinkModel)res_list.get(j);
        LinkInformation link_info = res_model.getLinkInformation();
        // Only labels whose link sits in a document held in calculationLinkbases2 are checked.
        // Labels from every other linkbase are skipped.
        if (!calculationLinkbases2.contains(link_info.getOwnerDocument())) {
          continue;
        }
        Label label = (Label)res_model.getResource();
        String text = label.getLabelElementsAsString();
        if (text == null || text.length() <= 0) {
          // Omit if empty.
          continue;
        }
        // 6.10.6.
        if (!"http://www.xbrl.org/2003/role/documentation".equals(link_info.getDestLocator().getRole())
            && checkSyntax) {
          // A label of 510 characters passes the length test, while one of 511 or more is reported
          // as too long and skips the character and spacing tests.
          if (text.length() < 511) {
            final int _length = text.length();
            for (int k = 0; k < _length; ++k) {
              char ch = text.charAt(k);
              // A '<' or any character above 0x7f fails. The loop stops at the first such
              // character, so a label gets at most one report of this kind.
              if (ch == '<' || ch > 0x7f) {
                result = false;
                reportError("6.10.6",
                            "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                            MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[] { text }),
                            new LinkModel[] { link_info.getOwnerLinkModel() },
                            1);
                break;
              }
            }
            // Tabs, carriage returns and line feeds become spaces first, so "a\t b" counts as two
            // consecutive spaces. It also means no line break is left for '.' to fail on, so the
            // pattern sees the whole label.
            if (text.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
              result = false;
              reportError("6.10.6",
                          "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                          MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[] { text }),
                          new LinkModel[] { link_info.getOwnerLinkModel() },
                          1);
            }
          } else {
            result = false;
            reportError("6.10.6",
                        "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                        MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[] { text }),
                        new LinkModel[] { link_info.getOwnerLinkModel() },
                        1);
          }
        }
        // 6.10.8.
        if (checkTrimmed) {
          // The text cannot be empty here, because empty labels were skipped above, so charAt(0)
          // and charAt(length - 1) cannot go out of range.
          char tmp1 = text.charAt(0);
          if ((tmp1 == '\t') || (tmp1 == '\n') || (tmp1 == '\r') || (tmp1 == ' ')) {
            result = false;
            reportError("6.10.8",
                        "The text of link:label must not have leading or trailing XML whitespace.",
                        MessageCreator.createMessage("edgarManual.err6_10_8_pred", new String[] { text }),
                        new LinkModel[] { link_info.getOwnerLinkModel() },
                        1);
          }
          // The leading and trailing checks are independent, so a label padded at both ends
          // produces two errors.
          tmp1 = text.charAt(text.length() - 1);
          if ((tmp1 == '\t') || (tmp1 == '\n') || (tmp1 == '\r') || (tmp1 == ' ')) {
            result = false;
            reportError("6.10.8",
                        "The text of link:label must not have leading or trailing XML whitespace.",
                        MessageCreator.createMessage("edgarManual.err6_10_8_follow", new String[] { text }),
                        new LinkModel[] { link_info.getOwnerLinkModel() },
                        1);
          }
        }
      }
    }

    return result;
  }


  // (Not testable. Comparison of labeled values with values in end- user
  // viewable documents required.)
  // 6.11.1.
  private boolean checkLineItemLabels(Instance instance) {
    // Rules that cannot be decided from the DTS report a reminder with level 3 and no target
    // objects. The other checks pass 1 for detected violations, and these methods always return
    // true.
    reportError("6.11.1",
                "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  // (Not testable. Comparison of labeled and displayed values with values in
  // end-user viewable documents required.)
  // 6.11.2.
  private boolean checkParentheticalLabels(Instance instance) {
    reportError("6.11.2",
                "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  // 6.11.3.
  private boolean checkNumericLabelSuffix(Instance instance) {
    // This rule is also only reported, with a message pointing to queries instead of a manual
    // check.
    reportError("6.11.3",
                "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
    return true;
  }


  // (Not testable. Require comparison with HTML document.)
  // 6.11.4.
  private boolean checkTotalLabels(Instance instance) {
    reportError("6.11.4",
                "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  // 6.11.5.
  private boolean checkMonetaryBalanceDefinition(ElementDecl elem) {
    boolean result = false;
    // Only monetary declarations without a balance attribute are examined; every other declaration
    // passes without a lookup.
    if (elem.isMonetaryItemDecl()
        && (elem.getBalance() == null)) {
      LinkModelList model_list = elem.getResourceLinkModels((short) 4,
                                                            documentationLabelFilter, // filter
                                                            null,
                                                            "http://www.xbrl.org/2003/arcrole/concept-label",
                                                            "http://www.xbrl.org/2003/role/documentation",
                                                            null);
      // An error is raised when there is no label with the documentation role reached through a
      // concept-label arc.
      if (model_list.size() == 0) {
        result = false;
        reportError("6.11.5",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
                    MessageCreator.createMessage("edgarManual.err6_11_5",
                                                 new String[] { getQualifiedName(elem) }),
                    new ElementDecl[] { elem },
                    1);
      }
    }

    return result;
  }


  // (Not testable. Require comparison with HTML document.)
  // 6.11.6.
  private boolean checkNegatingLabels(Instance instance) {
    reportError("6.11.6",
                "Assign a 'negating' label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  // (Not testable. Check manually.)
  // 6.11.7.
  private boolean checkPeriodTypeLabels(Instance instance) {
    reportError("6.11.7",
                "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
    return true;
  }


  // (Not testable. Check manually.)
  // 6.11.8.
  private boolean checkTerseVerboseLabels(Instance instance) {
    reportError("6.11.8",
                "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  // 6.11.9.
  private boolean checkStandardLabelLinkbases(Instance instance) {
    // A label linkbase is skipped when it is in calculationLinkbases2 or allowed for the instance.
    // One whose system id is known to erxlUtil is accepted silently, and any other is reported.
    if (erxlUtil != null) {
      XBRLDocumentList all_indtd_linkbases = getLinkbasesByType(instance.getTaxonomySet(), (short) 4);
      final int _count = all_indtd_linkbases.size();
      for (int i = 0; i < _count; ++i) {
        Linkbase linkbase = (Linkbase)all_indtd_linkbases.get(i);
        if (calculationLinkbases2.contains(linkbase)
            || isAllowedLinkbase(instance, linkbase)) {
          continue;
        }
        if (erxlUtil.containsSystemId(linkbase.getSystemId())) {
          ;
        } else {
          reportError("6.11.9",
                      "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                      MessageCreator.createMessage("edgarManual.warning6_11_1",
                                                    new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                      new Object[] { linkbase },
                      1);
        }
      }
    } else {
      // Without erxlUtil each linkbase cannot be checked, so one report carrying baseUri is made
      // instead, and only when baseUri is set.
      if (baseUri != null) {
        reportError("6.11.9",
                    "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    baseUri,
                    null,
                    2);
      }
    }
    // This rule never fails the validation; it only reports.
    return true;
  }


  // 6.12.2.
  private boolean checkPresentationOrderDistinct(Instance instance) {
    boolean result = true;

    // EXCEPT ALL removes one copy of each distinct (role, parent, order) triple, so only surplus
    // rows remain. A triple that occurs three times yields two rows here. A triple that occurs
    // once yields none.
    XBRLResultSet result_set = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");
    if (result_set != null) {
      // This set is shared by every row. The second surplus row of a group finds that group's
      // models already recorded, sets e_found and skips the report, so each duplicate group is
      // reported once.
      Set checked_set = new HashSet();
      while (result_set.next()) {
        // Any surplus row means the rule is broken, even when the report for it is skipped as a
        // repeat.
        result = false;
        Arc arc = (Arc)result_set.getObject("linkorder");
        RelationLinkModel rel_model = (RelationLinkModel)findLinkModel(arc);
        String role = arc.getOwnerXLinkDecl().getRole();
        ElementDecl elem = (ElementDecl)rel_model.getParentRelationLink().getAnchor();
        double order = arc.getOrder();
        XBRLResultSet result_set2 = buildWhereQuery("select linkorder from presentation", result_set);
        List linkmodel_list = new ArrayList();
        boolean e_found = false;
        while (result_set2.next()) {
          LinkModel model = findLinkModel((Arc)result_set2.getObject("linkorder"));
          linkmodel_list.add(model);
          if (checked_set.contains(model)) {
            e_found = true;
            break;
          }
          checked_set.add(model);
        }
        if (!e_found) {
          reportError("6.12.2",
                      "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
                      MessageCreator.createMessage("edgarManual.err6_12_2",
                                                   new String[] { role, getQualifiedName(elem), String.valueOf(order) }),
                      linkmodel_list.toArray(),
                      1);
        }
      }
    }

    return result;
  }


  // 6.12.3.
  private boolean checkElementsInPresentation(Instance instance) {
    boolean result = true;

    // A set, so an element used by many facts or contexts is checked and reported once.
    Set elem_set = new HashSet();
    collectElementDecls(instance.getChildren(), elem_set);

    // And dimensions used in xbrli:segment and xbrli:scenario.
    collectDimensionDecls(instance, elem_set);

    // An element counts as present whether it appears as parent or as child of any presentation
    // relationship.
    XBRLResultSet result_set = executeQuery("select distinct parentelement, element from presentation");
    // If the query yields no result set, nothing is reported and the check passes.
    if (result_set != null) {
      while (result_set.next()) {
        ElementDecl elem = (ElementDecl)result_set.getObject("element");
        elem_set.remove(elem);
        elem = (ElementDecl)result_set.getObject("parentelement");
        elem_set.remove(elem);
      }

      if (!elem_set.isEmpty()) {
        result = false;
        List elem_list = new ArrayList(elem_set);
        // The sort gives a stable report order by id. Elements without an id are placed before
        // those that have one.
        Collections.sort(elem_list, new Comparator() {
          public int compare(Object o1, Object o2) {
            ElementDecl elem1 = (ElementDecl)o1;
            ElementDecl elem2 = (ElementDecl)o2;
            String id1 = elem1.getId();
            String id2 = elem2.getId();
            if (id1 == null) {
              return -1;
            }
            if (id2 == null) {
              return 1;
            }
            return id1.compareTo(id2);
          }
        });
        final int _count = elem_list.size();
        for (int i = 0; i < _count; ++i) {
          ElementDecl elem = (ElementDecl)elem_list.get(i);
          reportError("6.12.3",
                      "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
                      MessageCreator.createMessage("edgarManual.err6_12_3",
                                                   new String[] { getQualifiedName(elem) }),
                      new Object[] { elem },
                      1);
        }
      }
    }

    return result;
  }


  private boolean checkRootPresentationLinks(Instance instance) {
    boolean result = true;

    LinkList plink_list = instance.getTaxonomySet().getRootPresentationLinks();
    final int _count = plink_list.size();
    for (int i = 0; i < _count; ++i) {
      // Each root link gets a fresh, empty route, so paths from one link do not carry over into
      // the next.
      Stack route = new Stack();
      PresentationLink plink = (PresentationLink)plink_list.get(i);
      // Every root link is checked even after one fails.
      if (!validatePresentationLabels(plink, route)) {
        result = false;
      }
    }

    return result;
  }


	/**
	 * Check 6.12.4
	 */
	private boolean validatePresentationLabels(PresentationLink link, Stack processedElems) {
		// processedElems holds only the anchors on the current path. Each one is popped after its
		// children, so an element reached by another branch is checked again, while a cycle stops
		// here.
		Object curAnchor = link.getAnchor(); 
		if (processedElems.contains(curAnchor)) {
			return true;
		} else {
			processedElems.push(curAnchor);
			boolean result = true;
			LinkModelList children = link.getChildModels(relationFilter, null, null);
			int i, n = children.size();
			for (i = 0; i < n; ++i) {
				RelationLinkModel child = (RelationLinkModel)children.get(i);
				PresentationArc parc = (PresentationArc)child.getLinkInformation().getArc();
				RelationLink childAnchor = child.getChildRelationLink();
				String preferredLabel = parc.getPreferredLabel();
				if (preferredLabel != null) {
					ElementDecl anchor = (ElementDecl)childAnchor.getAnchor();
					boolean found = false;
					// Only labels reached by a concept-label arc whose role equals the preferred
					// label are considered.
					LinkModelList llm = anchor.getResourceLinkModels((short) 4, documentationLabelFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", preferredLabel, null);
					int j, l = llm.size();
					for (j = 0; j < l; ++j) {
						String lang = ((ResourceLinkModel)llm.get(j)).getResource().getLanguage();
						// Any language starting with "en" counts, such as "en-US". A label with no
						// language never satisfies the check.
						if (lang != null && lang.startsWith("en")) {
							found = true;
							break;
						}
					}
					if (!found) {
						result = false;
						String anchorName = getQualifiedName((ElementDecl)childAnchor.getAnchor());
						reportError("6.12.4", "If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.", MessageCreator.createMessage("edgarManual.err6_12_4", new String[] { preferredLabel, anchorName }), new Object[] { childAnchor.getAnchor(), preferredLabel }, 1);
					}
				}
				// Recursion continues into every child, including those without a preferredLabel,
				// so errors deeper in the tree are still found.
				if (!validatePresentationLabels((PresentationLink)childAnchor, processedElems)) {
					result = false;
				}
			}
			// Pop before returning so that sibling branches can visit this anchor again.
			processedElems.pop();
			return result;
		}
	}
	
	
	/**
	 * Check 6.12.5
	 */
	private boolean checkDistinctPreferredLabels(Instance instance) {
		boolean result = true;
		// The bag of presentation rows minus one copy of each distinct row leaves one row for
		// every extra duplicate. For example, a tuple present three times yields two rows, so it
		// is reported twice. A unique tuple yields none.
		XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if (rs != null) {
			while (rs.next()) {
				result = false;
				Arc arc = (Arc)rs.getObject("preferredlabel");
				RelationLinkModel model = (RelationLinkModel)findLinkModel(arc);
				String xlinkrole = arc.getOwnerXLinkDecl().getRole();
				ElementDecl parentElement = (ElementDecl)model.getParentRelationLink().getAnchor();
				ElementDecl element = (ElementDecl)model.getChildRelationLink().getAnchor();
				// The rows returned here become the related objects attached to this report.
				XBRLResultSet rs2 = buildWhereQuery("select preferredlabel from presentation", rs);
				List relsList = new ArrayList();
				while (rs2.next()) {
					relsList.add(findLinkModel((Arc)rs2.getObject("preferredlabel")));
				}
				reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.", MessageCreator.createMessage("edgarManual.err6_12_5", new String[] { xlinkrole, getQualifiedName(parentElement), getQualifiedName(element) }), relsList.toArray(), 1);
			}
		}
		return result;
	}


	/**
	 * Check 6.13.1
	 */
	private boolean checkPresentationLinkbaseInclusion(Instance instance) {
		boolean result = true;
		// Without erxlUtil no linkbase is examined. At most one level-2 notice is issued when
		// baseUri is set, and the check always passes.
		if (erxlUtil == null) {
			if (baseUri != null) {
				reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", baseUri, null, 2);
			}
			return true;
		}
		XBRLDocumentList linkbaseList = getLinkbasesByType(instance.getTaxonomySet(), (short) 1);
		int i, n = linkbaseList.size();
		for (i = 0; i < n; ++i) {
			Linkbase p = (Linkbase)linkbaseList.get(i);
			// A linkbase is reported only if it is not in definitionLinkbases, not excluded for
			// this instance, and its system id is unknown to erxlUtil.
			if (!(definitionLinkbases.contains(p)) && !isExcludedLinkbase(instance, p) && 
				(!erxlUtil.containsSystemId(p.getSystemId()))) {
				result = false;
				reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_13_1", new String[] { URIUtils.getUnescapedSystemId(p.getSystemId()) }), new Linkbase[] { p }, 1);
			}
		}
		return result;
	}

	
	/**
	 * Check 6.13.2
	 */
	private boolean checkFactRoleLocations(Instance instance) {
		// This rule cannot be tested automatically. It is reported at level 3 as a manual check,
		// and the check always passes.
		reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	
	/**
	 * Check 6.13.3
	 */
	private boolean checkPresentationOrdering(Instance instance) {
		// Manual-check notice only, reported at level 3; always passes.
		reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	
	/**
	 * Check 6.13.4
	 */
	private boolean checkParentheticalFacts(Instance instance) {
		// Manual-check notice only, reported at level 3; always passes.
		reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	
	/**
	 * Check 6.14.3
	 */
	private boolean checkCalculationPeriodTypes(Instance instance) {
		boolean result = true;
		Linkbase linkbase;
		XLinkDeclList xlinkList;
		int linkbaseCount = labelLinkbases.size();
		for (int i = 0; i < linkbaseCount; ++i) {
			linkbase = (Linkbase)labelLinkbases.get(i);
			xlinkList = linkbase.getXLinkDecls();
			int j, m = xlinkList.size();
			for (j = 0; j < m; ++j) {
				XLinkDecl xlink = xlinkList.get(j);
				LinkInformationList lilist = xlink.getLinkInformationList();
				int k, n = lilist.size();
				for (k = 0; k < n; ++k) {
					LinkInformation li = lilist.get(k);
					// Only effective, non-prohibited summation-item arcs are compared.
					if (!"http://www.xbrl.org/2003/arcrole/summation-item".equals(li.getArc().getArcrole()) || !isEffectiveLink(li) || "prohibited".equals(li.getArc().getUse())) {
						continue;
					}
					RelationLinkModel relModel = (RelationLinkModel)li.getOwnerLinkModel();
					ElementDecl parent = (ElementDecl)relModel.getParentRelationLink().getAnchor();
					ElementDecl child = (ElementDecl)relModel.getChildRelationLink().getAnchor();
					// A parent with no period type is never reported. A child with none is
					// reported whenever the parent has one.
					if (parent.getPeriodType() != null && !parent.getPeriodType().equals(child.getPeriodType())) {
						result = false;
						String role = xlink.getRole();
						reportError("6.14.3", "The source and target of an effective calculation arc must have equal values of the xblri:periodType attribute.", MessageCreator.createMessage("edgarManual.err6_14_3", new String[] { role, getQualifiedName(parent), getQualifiedName(child) }), new Object[] { relModel }, 1);
					}
				}
			}
		}
		return result;
	}


	/**
	 * Check 6.14.4
	 */
	private boolean checkCalculationRelations(Instance instance, boolean relcycl, boolean relcont) {
		boolean result = true;
		Set elems = collectUserElementDecls(instance);
		Set rmodels = new HashSet();
		String roles[] = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
		int i, n = roles.length;
		for (i = 0; i < n; ++i) {
			String role = roles[i];
			// Cycle detection runs for every role even when relcycl is false; only the report
			// depends on the flag.
			boolean cycleFound = detectCycles(instance.getTaxonomySet(), (short) 2, role, "http://www.xbrl.org/2003/arcrole/summation-item", rmodels, elems);
			if (relcycl) {
				if (cycleFound) {
					result = false;
					reportError("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item", MessageCreator.createMessage("edgarManual.err6_14_4", new String[] { role }), new Object[] { role }, 1);
				}
			}
			// rmodels is reset per role, so elements seen in one role's traversal do not carry
			// over to the next.
			rmodels.clear();
		}
		// Check 6.14.5
		if (relcont) {
			List arcs = collectRelationLinkModels(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
			Set defRoles = new HashSet();
			int o, p, q, r, s;
			n = arcs.size();
			for (i = 0; i < n; ++i) {
				RelationLinkModel rm = (RelationLinkModel)arcs.get(i);
				ElementDecl source = (ElementDecl)rm.getParentRelationLink().getAnchor();
				ElementDecl target = (ElementDecl)rm.getChildRelationLink().getAnchor();
				// Only relationships whose source and target are both used in the instance are
				// tested.
				if (elems.contains(source) && elems.contains(target)) {
					// look for a presentation base set common to source and target
					LinkModelList parentModels = target.getParentRelationLinkModels((short) 1, defRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					defRoles.clear();
					r = parentModels.size();
					for (o = 0; o < r; ++o) {
						String lrole = parentModels.get(o).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (lrole != null) {
							defRoles.add(lrole);
						}
					}
					LinkModelList childModels = target.getChildRelationLinkModels((short) 1, defRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					p = childModels.size();
					for (o = 0; o < p; ++o) {
						String lrole = childModels.get(o).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (lrole != null) {
							defRoles.add(lrole);
						}
					}
					boolean sourceFound = false;
					// if there are any roles in common with source
					parentModels = source.getParentRelationLinkModels((short) 1, defRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					q = parentModels.size();
					for (o = 0; o < q; ++o) {
						String lrole = parentModels.get(o).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (lrole != null && defRoles.contains(lrole)) {
							sourceFound = true;
							break;
						}
					}
					// The source's child relationships are searched only if no shared role was
					// found among its parents.
					if (!sourceFound) {
						childModels = source.getChildRelationLinkModels((short) 1, defRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
						s = childModels.size();
						for (o = 0; o < s; ++o) {
							String lrole = childModels.get(o).getLinkInformation().getOwnerXLinkDecl().getRole();
							if (lrole != null && defRoles.contains(lrole)) {
								sourceFound = true;
								break;
							}
						}
					}
					if (!sourceFound) {
						result = false;
						reportError("6.14.5", "If an instance contains nonempty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.", MessageCreator.createMessage("edgarManual.err6_14_5", new String[] { rm.getLinkInformation().getOwnerXLinkDecl().getRole(), getQualifiedName(source), getQualifiedName(target) }), new Object[] { rm }, 1);
					}
				}
			}
		}
		return result;
	}


	/**
	 * Any link type other than 1, 2 or 3 yields an empty list.
	 */
	private List collectRelationLinkModels(TaxonomySet tset, short linkType, String arcRole) {
		List result = new ArrayList();
		String roles[] = XWandUtils.getXLinkRoles(tset, linkType);
		// visitedItems is shared across all roles, so each arc appears at most once in the result.
		Set visitedItems = new HashSet();
		if (linkType == 1 || 
			linkType == 2 || 
			linkType == 3) {
			int i, n = roles.length;
			for (i = 0; i < n; ++i) {
				LinkList children = tset.getRootRelationLinks(linkType, defRelationFilter, roles[i], arcRole);
				int j, m = children.size();
				for (j = 0; j < m; ++j) {
					collectChildModels(result, (RelationLink)children.get(j), roles[i], new Stack(), visitedItems);
				}
			}
		}
		return result;
	}


	/**
	 * visitedLinks is the current path and stops cycles. visitedItems keeps an arc from being
	 * collected twice when reached by different branches.
	 */
	private void collectChildModels(List result, RelationLink link, String role, Stack visitedLinks, Set visitedItems) {
		if (visitedLinks.contains(link.getAnchor())) {
			return;
		}
		visitedLinks.push(link.getAnchor());
		LinkModelList models = link.getChildModels(defRelationFilter, role, null);
		int j, m = models.size();
		for (j = 0; j < m; ++j) {
			RelationLinkModel model = (RelationLinkModel)models.get(j);
			if (!visitedItems.contains(model.getLinkInformation())) {
				visitedItems.add(model.getLinkInformation());
				result.add(model);
				collectChildModels(result, model.getChildRelationLink(), role, visitedLinks, visitedItems);
			}
		}
		// Pop so that other branches may pass through this anchor again.
		visitedLinks.pop();
	}


	/**
	 * Collects the element declarations of all user elements in the instance
	 */
	private Set collectUserElementDecls(Instance instance) {
		final HashSet names = new HashSet();
		InstanceElementFilter filter = new InstanceElementFilter() {
			public boolean accept(InstanceElement elem) {
				if (elem instanceof UserElement) {
					names.add(((UserElement)elem).getElementDecl());
				}
				// Returning false keeps every element out of the filter's result. The decls are
				// gathered as a side effect, and the set removes repeats.
				return false;
			}
		};
		instance.getDescendantsAndSelf(filter);
		return names;
	}


	private boolean detectCycles(TaxonomySet tset, short linkType, String role, String arcRole, Set visitedRootModels, Set restrict) {
		LinkList roots = tset.getRootRelationLinks(linkType);
		int i, n = roots.size();
		boolean result = false;
		Stack path = new Stack();
		for (i = 0; i < n; ++i) {
			RelationLink root = (RelationLink)roots.get(i);
			LinkModelList models = root.getChildModels(defRelationFilter, role, arcRole);
			int j, m = models.size(); 
			for (j = 0; j < m; ++j) {
				// The path is cleared per top-level arc; each arc from a root starts a fresh path.
				path.clear();
				// Results are OR-ed rather than returned early, so every root is walked and
				// visitedRootModels is filled even after a cycle is found.
				result |= detectCycleFrom((RelationLinkModel)models.get(j), role, arcRole, visitedRootModels, restrict, path);
			}
		}
		return result;
	}


	private boolean detectCycleFrom(RelationLinkModel model, String role, String arcRole, Set visitedRootModels, Set restrict, Stack path) {
		// A cycle means this arc's child is already on the current path. The first arc's parent is
		// never pushed, so a loop A→B→A is caught one arc later, when B repeats.
		if (path.contains(model.getChildRelationLink().getAnchor())) {
			return true;
		}
		path.push(model.getChildRelationLink().getAnchor());
		ElementDecl child = (ElementDecl)model.getChildRelationLink().getAnchor();
		ElementDecl parent = (ElementDecl)model.getParentRelationLink().getAnchor();
		// With a restrict set, an arc's ends are recorded only if both are in it. Without one,
		// every arc's ends are recorded.
		if (restrict != null) {
			if (restrict.contains(parent) && restrict.contains(child)) {
				visitedRootModels.add(parent);
				visitedRootModels.add(child);
			}
		} else {
			visitedRootModels.add(parent);
			visitedRootModels.add(child);
		}
		LinkModelList models = model.getChildRelationLink().getChildModels(defRelationFilter, role, arcRole);
		int j, m = models.size();
		boolean result = false;
		for (j = 0; j < m; ++j) {
			result |= detectCycleFrom((RelationLinkModel)models.get(j), role, arcRole, visitedRootModels, restrict, path);
		}
		path.pop();
		return result;
	}

	
	/**
	 * Check 6.15.1
	 */
	private boolean checkCalculationLinkbaseInclusion(Instance instance) {
		boolean result = true;
		if (erxlUtil == null) {
			if (baseUri != null) {
				reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", baseUri, null, 2);
			}
			return true;
		}
		XBRLDocumentList linkbaseList = getLinkbasesByType(instance.getTaxonomySet(), (short) 2);
		int i, n = linkbaseList.size();
		for (i = 0; i < n; ++i) {
			Linkbase p = (Linkbase)linkbaseList.get(i);
			// Same rule as the presentation check, but the list consulted is labelLinkbases.
			if (!(labelLinkbases.contains(p)) && !isExcludedLinkbase(instance, p) && 
				(!erxlUtil.containsSystemId(p.getSystemId()))) {
				result = false;
				reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_15_1", new String[] { URIUtils.getUnescapedSystemId(p.getSystemId()) }), new Linkbase[] { p }, 1);
			}
		}
		return result;
	}


	/**
	 * Check 6.15.2
	 */
	private boolean checkTotalCalculations(Instance instance) {
		// Manual-check notice only, reported at level 3; always passes.
		reportError("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	
	/**
	 * Check 6.15.3
	 */
	private boolean checkAlternateLineItems(Instance instance) {
		// Manual-check notice only, reported at level 3; always passes.
		reportError("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	
	/**
	 * Check 6.15.4
	 */
	private boolean checkDuplicateCalculationTargets(Instance instance) {
		// Ordering by parent and element makes rows for the same pair adjacent, which the grouping
		// loop below depends on.
		XBRLResultSet rs = executeQuery("select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element");
		boolean result = true;
		if (rs != null) {
			List roles = new ArrayList(5);
			ElementDecl parent = null;
			ElementDecl child = null;
			while (rs.next()) {
				ElementDecl parent2 = (ElementDecl)rs.getObject("parentelement");
				ElementDecl child2 = (ElementDecl)rs.getObject("element");
				String role = rs.getString("xlinkrole");
				// Pairs are compared by identity. On the first row parent and child are null, so
				// the else branch runs with an empty list and reports nothing.
				if (parent == parent2 && child == child2) {
					roles.add(role);
				} else {
					// Flush the finished pair. For rows (P,C,r1), (P,C,r2), (P,D,r1), reaching
					// (P,D) reports P→C with roles r1 and r2.
					if (roles.size() > 1) {
						result = false;
						reportDuplicateCalculationArcs(roles, parent, child);
					}
					parent = parent2;
					child = child2;
					roles.clear();
					roles.add(role);
				}
			}
			// The last group has no following row to trigger the flush, so it is checked here.
			if (roles.size() > 1) {
				result = false;
				reportDuplicateCalculationArcs(roles, parent, child);
			}
		}
		return result;
	}


	private void reportDuplicateCalculationArcs(List roles, ElementDecl parent, ElementDecl child) {
		RelationLinkModel[] models = new RelationLinkModel[roles.size()];
		StringBuffer sb = new StringBuffer();
		int i, n = roles.size();
		for (i = 0; i < n; ++i) {
			String role = (String)roles.get(i);
			// Builds a list such as 'r1', 'r2' for the message.
			if (i > 0) {
				sb.append(", ");
			}
			sb.append("'");
			sb.append(role);
			sb.append("'");
			LinkModelList lml = parent.getChildRelationLinkModels((short) 2, dimensionRelationFilter, role, "http://www.xbrl.org/2003/arcrole/summation-item");
			int j, m = lml.size();
			for (j = 0; j < m; ++j) {
				RelationLinkModel model = (RelationLinkModel)lml.get(j);
				if (model.getChildRelationLink().getAnchor() == child) {
					// If no summation arc to child is found for a role, that slot stays null in
					// the array passed to reportError.
					models[i] = model;
					break;
				}
			}
		}
		reportError("6.15.4", "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.", MessageCreator.createMessage("edgarManual.err6_15_4", new String[] { sb.toString(), getQualifiedName(parent), getQualifiedName(child) }), models, 1);
	}


  /**
   * Rows come from the definition table: dimension-domain or dimension-default arcs whose target
   * is not a domainItemType in the currentSection namespace.
   */
  private boolean checkDomainArcTargets(Instance instance) {
    boolean success = true;
    StringBuffer buf = new StringBuffer();
    buf.append("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where");
    buf.append(" (arcrole = '").append("http://xbrl.org/int/dim/arcrole/dimension-domain");
    buf.append("' or arcrole = '").append("http://xbrl.org/int/dim/arcrole/dimension-default");
    buf.append("') ");
    buf.append(" and (");
    buf.append("elementtypeuri != ").append("\\");
    buf.append(currentSection).append("\\");
    buf.append(" or elementtypename != 'domainItemType'");
    buf.append(")");


    XBRLResultSet rs = executeQuery(buf.toString());
    if (rs != null) {
      while (rs.next()) {
        // Any returned row makes the result false, but only rows whose linkbase is in
        // presentationLinkbases are reported.
        success = false;
        XBRLDocument linkbase = (XBRLDocument)rs.getObject("linkbasesystemid");
        if (!presentationLinkbases.contains(linkbase)) {
          continue;
        }
        ElementDecl child = (ElementDecl)rs.getObject("element");

        String role = rs.getString("xlinkrole");
        String arcrole = rs.getString("arcrole");
        LinkModel model = findLinkModel((Arc)rs.getObject("arcrole"));

        String unacceptableRoleConst = getQualifiedName(child);
        String[] param = new String[]{role, arcrole, unacceptableRoleConst};
        String msg = MessageCreator.createMessage("edgarManual.err6_16_3", param);
        reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ", msg, new Object[]{model}, 1);
      }
    }
    return success;
  }


  private boolean checkDomainMemberCycles(Instance instance) {
    if (dimensionalInstance == null) {
      return true;
    }
    boolean success = true;

    DimensionItemList itemList = dimensionalInstance.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItems();
    // One visited set is reused for every dimension-domain root and cleared after each one.
    // Because of that, a member shared by two domains is not treated as a cycle.
    Set checked = new HashSet();
    for (int i = 0, n = itemList.size(); i < n; i++) {
      DimensionDomainRelationshipList relList  = ((ExplicitDimensionItem)itemList.get(i)).getDimensionDomainRelationships();
      for (int j = 0, m = relList.size(); j < m; j++) {
        DomainMember root = relList.get(j).getDomainMember();
        boolean res = isAcyclic(root, checked);
        if (!res) {
          String role = root.getXLinkRole();
          String msg = MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{role});
          reportError("6.16.4", "The xlink:arcrole attribute 'http://xbrl.org/int/dim/arcrole/domain-member' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.", msg, new Object[]{role}, 1);
        }
        checked.clear();
        // Every root is checked and reported, even after an earlier one has failed.
        success &= res;
      }
    }
    return success;
  }


  /**
   * The visited set is shared across sibling branches, so reaching any element twice counts as a
   * cycle, not only a path back to an ancestor. Example: domain D has members A and B, and both
   * have child C. C is added under A, found again under B, and false is returned.
   */
  private boolean isAcyclic(DomainMember root, Set visited) {
    if (visited.contains(root.getElementDecl())) {
      return false;
    }
    visited.add(root.getElementDecl()); // 複数のドメインに含まれていてもいい
    DomainMemberList children = root.getChildren();
    boolean res = true;
    for (int i = 0, n = children.size(); i < n; i++) {
      // The &= keeps walking the remaining children after a failure, so the whole subtree is added
      // to visited.
      res &= isAcyclic(children.get(i), visited);
    }
    return res;
  }


  /**
   * "except all" takes the distinct pairs away from all pairs, so only duplicated (role, source)
   * pairs remain. A pair that occurs three times leaves two rows.
   */
  private boolean checkSingleAllPerSource(Instance instance) {
    boolean success = true;
    StringBuffer buf = new StringBuffer();
    buf.append("select xlinkrole, parentelement from definition where arcrole = '");
    buf.append("http://xbrl.org/int/dim/arcrole/all");
    buf.append("'");
    buf.append("except all ");
    buf.append("select distinct xlinkrole, parentelement from definition where arcrole = '");
    buf.append("http://xbrl.org/int/dim/arcrole/all");
    buf.append("'");
    buf.append("order by xlinkrole, parentelement");
    XBRLResultSet rs = executeQuery(buf.toString());
    if (rs != null) {
      Set set = new HashSet();
      while (rs.next()) {
        success = false;
        String xlinkrole = rs.getString("xlinkrole");
        ElementDecl source = (ElementDecl)rs.getObject("parentelement");
        // The key joins the role and the identity hash of the source, so each duplicated pair is
        // reported once no matter how many extra rows it left.
        String key = xlinkrole + " " + System.identityHashCode(source);
        if (!set.contains(key)) {
          set.add(key);
          String src = getQualifiedName(source);
          String param[] = new String[]{xlinkrole, src};
          String msg = MessageCreator.createMessage("edgarManual.err6_16_5", param);
          reportError("6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", msg, new Object[]{xlinkrole, source}, 1);
        }
      }
    }
    return success;
  }


  private boolean checkNotAllClosed(Instance instance) {
    boolean success = true;
    XBRLResultSet rs = executeQuery("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
    if (rs != null) {
      while (rs.next()) {
        Arc arc = (Arc)rs.getObject("arcrole");
        RelationLinkModel linkModel = (RelationLinkModel)findLinkModel(arc);
        String closed = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
        // Anything other than the exact string "false" is reported, including a missing closed
        // attribute.
        if (!"false".equals(closed)) {
          success = false;
          String role = arc.getOwnerXLinkDecl().getRole();
          RelationLink parent = linkModel.getParentRelationLink();
          RelationLink child = linkModel.getChildRelationLink();
          String parentName = getQualifiedName((ElementDecl)parent.getAnchor());
          String childName = getQualifiedName((ElementDecl)child.getAnchor());
          String msg = MessageCreator.createMessage("edgarManual.err6_16_6", new String[]{role, parentName, childName});
          reportError("6.16.6", "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.", msg, new Object[]{linkModel}, 1);
        }
      }
    }
    return success;
  }


  private boolean checkNegativeTableAxes(Instance instance) {
    if (dimensionalInstance == null) {
      return true;
    }
    List notAll = new ArrayList();
    List all = new ArrayList();
    boolean success = true;

    String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short)3);
    for (int i = 0; i < roles.length; i++) {
      PrimaryItemList roots = dimensionalInstance.getDimensionalTaxonomy().getRootPrimaryItems(roles[i]);
      for (int j = 0, n = roots.size(); j < n; j++) {
        // Both lists are cleared for each root primary item, so axes from one root never mask axes
        // of another. Example: notAll {X, Y} and all {Y} leaves X, which is reported.
        notAll.clear();
        all.clear();
        collectHypercubeDimensions(roots.get(j), all, notAll);
        notAll.removeAll(all); // 正のテーブルに現れない軸だけが残る
        if (!notAll.isEmpty()) {
          for (int k = 0, m = notAll.size(); k < m; k++) {
            ElementDecl absent = (ElementDecl)notAll.get(k);
            String msg = MessageCreator.createMessage("edgarManual.err6_16_7", new String[]{roles[i], getQualifiedName(absent)});
            reportError("6.16.7", "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.", msg, new Object[]{roles[i], absent}, 1);
          }
          // The result is marked false once per root that has leftovers, after every leftover axis
          // has been reported.
          success = false;
        }
      }
    }
    return success;
  }


  /**
   * Walks the primary item and all its child primary items. Each hypercube axis goes into one
   * list, and each list holds an axis at most once.
   */
  private void collectHypercubeDimensions(PrimaryItem root, List all, List notAll) {
    List targetList = null;
    HasHypercubeRelationshipList relations = root.getHasHypercubeRelationships();
    if (relations.size() > 0) {
      for (int k = 0, m = relations.size(); k < m; k++) {
        HasHypercubeRelationship rel = relations.get(k);
        // ALL relationships feed the positive list. Every other type feeds the negative list.
        targetList = (rel.getType() == HasHypercubeRelationshipType.ALL) ? all : notAll;
        HypercubeDimensionRelationshipList dimRels = rel.getHypercube().getHypercubeDimensionRelationships();
        for (int i = 0, n = dimRels.size(); i < n; i++) {
          ElementDecl dimElem = dimRels.get(i).getDimensionItem().getElementDecl();
          if (!targetList.contains(dimElem)) {
            targetList.add(dimElem);
          }
        }
      }
    }
    PrimaryItemList children = root.getChildPrimaryItems();
    for (int k = 0, m = children.size(); k < m; k++) {
      collectHypercubeDimensions(children.get(k), all, notAll);
    }
  }


  private boolean checkNotAllTargets(Instance instance) {
    boolean success = true;
    String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short)3);
    for (int i = 0; i < roles.length; i++) {
      String role = roles[i];
      LinkList roots = instance.getTaxonomySet().getRootRelationLinks((short)3, role, "http://xbrl.org/int/dim/arcrole/notAll");
      for (int k = 0, m = roots.size(); k < m; k++) {
        RelationLink r = (RelationLink)roots.get(k);
        // For every target of a notAll arc in this role, any all arc in the same role that also
        // points at it is a violation.
        LinkModelList children = r.getChildModels(dimensionRelationFilter, role, "http://xbrl.org/int/dim/arcrole/notAll");
        for (int j = 0, n = children.size(); j < n; j++) {
          RelationLink target = ((RelationLinkModel)children.get(j)).getChildRelationLink();
          LinkModelList linps = target.getParentModels(dimensionRelationFilter, role, "http://xbrl.org/int/dim/arcrole/all");
          if (linps.size() > 0) {
            ElementDecl child = (ElementDecl)target.getAnchor();
            success = false;
            String param[] = new String[]{role, getQualifiedName(child)};
            String msg = MessageCreator.createMessage("edgarManual.err6_16_8", param);
            reportError("6.16.8", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.", msg, new Object[]{role, child}, 1);
          }
        }
      }
    }
    return success;
  }


  /**
   * This relies on cachedItems holding XBRLDimensionException objects whose source objects are, in
   * order, target role, link role, parent and child. It returns true only when there are none;
   * otherwise it returns false.
   */
  private boolean checkTargetRoleConsecutive(Instance instance) {
    if (cachedItems == null || cachedItems.size() == 0) { // bypass
      return true;
    }
    boolean success = false;
    for (int i = 0, n = cachedItems.size(); i < n; i++) {
      XBRLDimensionException e = (XBRLDimensionException)cachedItems.get(i);
      String targetRole = (String)e.getSourceObjects()[0];
      String linkRole = (String)e.getSourceObjects()[1];

      ElementDecl parent = (ElementDecl)e.getSourceObjects()[2];
      ElementDecl child = (ElementDecl)e.getSourceObjects()[3];

      LinkModelList linkModels = parent.getChildRelationLinkModels((short)3, defRelationFilter, linkRole, null);
      Object[] ref = null;
      // Only arcs whose xbrldt:targetRole equals the cached one qualify. If several match, the
      // last one is used. If none match, ref stays null and the error is reported without a model.
      for (int k = 0, m = linkModels.size(); k < m; k++) {
        LinkModel model = linkModels.get(k);
        UserAttrList attrs = model.getLinkInformation().getArc().getUserAttrs();
        if (attrs != null
            && targetRole.equals(attrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))) { // XBRLDT:targetRoleで特定する
          ref = new Object[]{model};
        }
      }
      String param[] = new String[]{targetRole, linkRole, getQualifiedName(parent), getQualifiedName(child)};
      String msg = MessageCreator.createMessage("edgarManual.err6_16_9", param);
      reportError("6.16.9", "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).", msg, ref, 1);
    }
    return success;
  }


  private boolean checkStandardDefinitionLinkbases(Instance instance) {
    boolean success = true;
    // Without ERXL data, a single level 2 report is made, and only when baseUri is set. The check
    // does not fail in that case.
    if (erxlUtil == null) { // fall back
      if (baseUri != null) {
        reportError("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", baseUri, null, 2);
      }
      return true;
    }
    XBRLDocumentList all = getLinkbasesByType(instance.getTaxonomySet(), (short)3);
    for (int i = 0, n = all.size(); i < n; i++) {
      Linkbase linkbase = (Linkbase)all.get(i);
      // Linkbases in presentationLinkbases and excluded linkbases are skipped. Any other linkbase
      // whose system id ERXL does not list is reported.
      if (!presentationLinkbases.contains(linkbase) && !isExcludedLinkbase(instance, linkbase)) {
        if (!erxlUtil.containsSystemId(linkbase.getSystemId())) {
          success = false;
          String systemId = linkbase.getSystemId();
          String msg = MessageCreator.createMessage("edgarManual.err6_17_1", new String[]{URIUtils.getUnescapedSystemId(systemId)});
          reportError("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", msg, new Linkbase[]{linkbase}, 1);
        }
      }
    }
    return success;
  }


  private boolean checkCompanyElementReferences(Instance instance) {
    boolean success = true;

    // Each element declared in the listed schemas is visited once. It fails if the filter yields
    // at least one resource link model for it.
    for (int i = 0, n = schemas.size(); i < n; i++) {
      ElementDeclList list = ((XMLSchema)schemas.get(i)).getElementDecls();
      for (int j = 0, m = list.size(); j < m; j++) {
        ElementDecl elem = list.get(j);
        if (elem.getResourceLinkModels((short)5, noResolveResourceFilter, null, null).size() > 0) {
          success = false;
          String param[] = new String[]{getQualifiedName(elem)};
          String msg = MessageCreator.createMessage("edgarManual.err6_18_1", param);
          reportError("6.18.1", "An element that has a company specific namespace must not have a reference.", msg, new Object[]{elem}, 1);
        }
      }
    }
    return success;
  }


  private boolean checkStandardElementReferenceChanges(Instance instance) {
    boolean success = true;
    Set elemSet = new HashSet();
    // An element is reported only if its schema is not in schemas. elemSet makes sure it is
    // reported once, however many resources point at it.
    for (int i = 0, n = formulaLinkbases.size(); i < n; i++) {
      XLinkDeclList xlinks = ((Linkbase)formulaLinkbases.get(i)).getXLinkDecls();
      for (int k = 0, m = xlinks.size(); k < m; k++) {
        LinkInformationList linkInfos = xlinks.get(k).getLinkInformationList();
        for (int j = 0, l = linkInfos.size(); j < l; j++) {
          ResourceLinkModel resModel = (ResourceLinkModel)linkInfos.get(j).getOwnerLinkModel();
          Anchor anchor = resModel.getAnchor();
          // Only anchors of type 1 are cast to ElementDecl; all other anchors are ignored.
          if (anchor.getAnchorType() == 1) {
            ElementDecl elem = (ElementDecl)anchor;
            if (!schemas.contains(elem.getOwnerXMLSchema())
                && !elemSet.contains(elem)) {
              elemSet.add(elem);
              success = false;
              String param[] = new String[]{getQualifiedName(elem)};
              String msg = MessageCreator.createMessage("edgarManual.err6_18_2", param);
              reportError("6.18.2", "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.", msg, new Object[]{elem}, 1);
            }
          }
        }
      }
    }
    return success;
  }


  private boolean checkStandardReferenceLinkbases(Instance instance) {
    boolean success = true;
    if (erxlUtil == null) { // fall back
      if (baseUri != null) {
        reportError("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", baseUri, null, 2);
      }
      return true;
    }
    XBRLDocumentList all = getLinkbasesByType(instance.getTaxonomySet(), (short)5);
    for (int i = 0, n = all.size(); i < n; i++) {
      Linkbase linkbase = (Linkbase)all.get(i);
      // Linkbases in formulaLinkbases and excluded linkbases are skipped. Any other linkbase whose
      // system id ERXL does not list is reported.
      if (!formulaLinkbases.contains(linkbase) && !isExcludedLinkbase(instance, linkbase)) {
        if (!erxlUtil.containsSystemId(linkbase.getSystemId())) {
          success = false;
          String systemId = linkbase.getSystemId();
          String msg = MessageCreator.createMessage("edgarManual.err6_19_1", new String[]{URIUtils.getUnescapedSystemId(systemId)});
          reportError("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", msg, new Linkbase[]{linkbase}, 1);
        }
      }
    }
    return success;
  }


  /**
   * Returns the linkbases of the given type plus the type 0 linkbases whose first typed arc has
   * that type. If there are no type 0 linkbases, the list from the taxonomy is returned as is.
   */
  private XBRLDocumentList getLinkbasesByType(TaxonomySet taxonomy, short type) {
    XBRLDocumentList mixedList = taxonomy.getAllLinkbases(type);
    XBRLDocumentList generisList = taxonomy.getAllLinkbases((short)0);
    if (generisList.size() == 0) {
      return mixedList;
    }

    // The capacity is an upper bound, because not every type 0 linkbase is added.
    XBRLDocumentListImpl result = new XBRLDocumentListImpl(mixedList.size() + generisList.size());
    for (int i = 0, n = mixedList.size(); i < n; i++) {
      result.add(mixedList.get(i));
    }

    for (int i = 0, n = generisList.size(); i < n; i++) {
      XBRLDocument linkbase = generisList.get(i);
      short linkbaseType = getArcType(linkbase);
      // A type 0 linkbase with no typed arc stays 0, so it is added only when type 0 itself is
      // requested.
      if (linkbaseType == type) {
        result.add(linkbase);
      }
    }
    return result;
  }
 // getLinkbasesByType

  /**
   * Returns the first nonzero arc type found, in link and arc order. A linkbase that mixes arc
   * types is classified by its first one. Returns 0 when no arc has a type.
   */
  private short getArcType(XBRLDocument linkbase) {
    XLinkDeclList decls = linkbase.getXLinkDecls();
    for (int i = 0, n = decls.size(); i < n; i++) {
      LinkInformationList links = decls.get(i).getLinkInformationList();
      for (int k = 0, m = links.size(); k < m; k++) {
        Arc arc = links.get(k).getArc();
        // Link information without an arc is skipped.
        if (arc == null) {
          continue;
        }
        short arcType = arc.getArcType();
        if (arcType != 0) {
          return arcType;
        }
      }
    }
    return 0;
  }


    /**
     * Returns false if any schema or linkbase is unsupported, or if any family appears with more
     * than one version. Each such family is appended to the caller's list. Without an ERXL, the
     * check only reports against baseUri (when set) and still returns true.
     */
    private boolean checkSupportedVersions(Instance inst, List families) {
        boolean res = true;

        if (erxlUtil == null) {
            if (baseUri != null) {
                String section = "Supported Versions of XBRL Standard Taxonomies";
                String id = "6.22";
                reportError(id, section, baseUri, null, 2);
            }
            return true;
        }

        // The TreeMap keeps families sorted, so version-mismatch errors are reported in family
        // order. Each list holds distinct versions in first-seen order.
        Map prefixNamespaceMap = new TreeMap();

        // check schemas
        XBRLDocumentList schemas = inst.getTaxonomySet().getAllSchemas();
        int length = schemas.size();
        for (int i = 0; i < length; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            if (!this.schemas.contains(schema) && !processedItems.contains(schema) && !schema.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*") && !erxlUtil.containsSystemId(schema.getSystemId())) {
                res = false;
                String section = "Supported Versions of XBRL Standard Taxonomies";
                String id = "6.22";
                String message = MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())});
                reportError(id, section, message, new XMLSchema[]{schema}, 1);
            }
            // The family and version are recorded for every schema, whether or not it was just
            // reported. The version-consistency check below therefore also covers accepted files.
            ERXLItem item = erxlUtil.getItemBySystemId(schema.getSystemId());
            if (item != null && item.getFamily() != null && item.getVersion() != null) {
                List list = (List) prefixNamespaceMap.get(item.getFamily());
                if (list == null) {
                    list = new ArrayList(5);
                    prefixNamespaceMap.put(item.getFamily(), list);
                }
                if (!list.contains(item.getVersion())) {
                    list.add(item.getVersion());
                }
            }
        }

        // check linkbases
        short[] types = {1, 2, 3, 4, 5, 0};
        // The types and expected arrays are parallel: types[i] is checked against expected[i].
        // Reordering one without the other compares linkbases against the wrong list. Every
        // expected list must be non-null here, or contains throws.
        List[] expected = {definitionLinkbases, labelLinkbases, presentationLinkbases, calculationLinkbases2, formulaLinkbases, calculationLinkbases};
        length = types.length;
        for (int i = 0; i < length; i++) {
            short type = types[i];
            List v = expected[i];
            XBRLDocumentList linkbases = inst.getTaxonomySet().getAllLinkbases(type);
            int length2 = linkbases.size();
            for (int j = 0; j < length2; j++) {
                Linkbase linkbase = (Linkbase) linkbases.get(j);
                // Unlike schemas, linkbases get no xbrl.org exemption. Only the expected list,
                // processedItems or the ERXL lets them through.
                if (!v.contains(linkbase) && !isExcludedLinkbase(inst, linkbase) && !erxlUtil.containsSystemId(linkbase.getSystemId())) {
                    res = false;
                    String section = "Supported Versions of XBRL Standard Taxonomies";
                    String id = "6.22";
                    String message = MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())});
                    reportError(id, section, message, new Object[]{linkbase}, 1);
                }
                ERXLItem item = erxlUtil.getItemBySystemId(linkbase.getSystemId());
                if (item != null && item.getFamily() != null && item.getVersion() != null) {
                    List list = (List) prefixNamespaceMap.get(item.getFamily());
                    if (list == null) {
                        list = new ArrayList(5);
                        prefixNamespaceMap.put(item.getFamily(), list);
                    }
                    if (!list.contains(item.getVersion())) {
                        list.add(item.getVersion());
                    }
                }
            }
        }

        // version check
        Set set = prefixNamespaceMap.keySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String family = (String) it.next();
            List versions = (List) prefixNamespaceMap.get(family);
            // Only families with two or more distinct versions fail. For example, versions A and B
            // are joined as "A, B" into the message.
            if (versions.size() > 1) {
                res = false;
                families.add(family);
                StringBuffer vs = new StringBuffer();
                int length2 = versions.size();
                for (int j = 0; j < length2; j++) {
                    String version = (String) versions.get(j);
                    if (j > 0) {
                        vs.append(", ");
                    }
                    vs.append(version);
                }
                String section = "Supported Versions of XBRL Standard Taxonomies";
                String id = "6.22";
                String message = MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent", new String[]{family, vs.toString()});
                reportError(id, section, message, null, 1);
            }
        }

        return res;
    }


    private DimensionalInstance createDimensionalInstance(Instance instance) {
        DimensionalInstance dimensionalInstance;
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
            return null;
        } else {
            // Warnings from any earlier instance are dropped only on the dimensional path. A
            // non-dimensional taxonomy returns null and leaves cachedItems untouched.
            cachedItems.clear();
        }

        try {
            dimensionalInstance = null;
            XBRLDimensionProcessor dimensionProcessor = new XBRLDimensionProcessor();
            dimensionProcessor.setErrorHandler(new XBRLDimensionErrorHandler() {
                public void error(XBRLDimensionException ex) {
                }

                public void fatalError(XBRLDimensionException ex) {
                }

                public void message(String message) {
                }

                public void warning(XBRLDimensionException ex) {
                    // Only warnings with code 769 are kept. All errors, fatal errors, messages and
                    // other warnings from the processor are discarded.
                    if (ex.getCode() == 769) {
                        getWarnings(EDGARManualValidatorV15.this).add(ex);
                    }
                }
            });
            dimensionalInstance = dimensionProcessor.createDimensionalInstance(instance);
        } catch (Exception e) {
            dimensionalInstance = null;
        }
        return dimensionalInstance;
    }


    private boolean isSupportedSchema(XMLSchema schema, Instance inst) {
        return this.getSupportedSchemas(inst).contains(schema);
    }


    /**
     * The instance is ignored; the same configured list is returned for any instance.
     */
    private List getSupportedSchemas(Instance inst) {
        return this.schemas;
    }


    /**
     * Type 5 selects the formula linkbases. Every other type, including unrelated ones, gets
     * calculationLinkbases2.
     */
    private List getLinkbases(short type, Instance inst) {
        List linkbases = this.calculationLinkbases2;
        if (type == 5) {
            linkbases = this.formulaLinkbases;
        }
        return linkbases;
    }


    /**
     * Schemas with no target namespace, or whose namespace is in elementNameSet, are never counted
     * as unsupported.
     */
    private List getUnsupportedSchemas(Instance inst) {
        List res = new ArrayList();
        List supportedSchemas = this.getSupportedSchemas(inst);
        XBRLDocumentList allschemas = inst.getTaxonomySet().getAllSchemas();
        int length = allschemas.size();
        for (int i = 0; i < length; i++) {
            XMLSchema schema = (XMLSchema) allschemas.get(i);
            String ns = schema.getTargetNamespace();
            if (ns != null && !this.isIgnoredNamespace(ns) && !supportedSchemas.contains(schema)) {
                res.add(schema);
            }
        }
        return res;
    }


    private boolean isIgnoredNamespace(String ns) {
        return elementNameSet.contains(ns);
    }


    private boolean isUsTypeUri(String ns) {
        // The namespace must be http and contain "/us-types/" followed by more text, and the rule
        // set must also accept it. A namespace ending in "/us-types" does not match.
        return ns != null && ns.matches("http://.*/us-types/.*") && this.ruleSet.isStandardNamespace(ns);
    }


    private boolean isDeiUri(String ns) {
        // Same pattern rule as isUsTypeUri, for a "/dei/" path segment.
        return ns != null && ns.matches("http://.*/dei/.*") && this.ruleSet.isStandardNamespace(ns);
    }


    private String getQualifiedName(ElementDecl eld) {
        String prefix = eld.getPrefix();
        // An empty prefix is treated like a missing one, and the declaration's own string form is
        // used.
        if (prefix == null || prefix.length() == 0) {
            return eld.toString();
        } else {
            return prefix + ":" + StringUtils.getNonNullString(eld.getName());
        }
    }


    /**
     * Parse and runtime errors are printed and swallowed. Callers receive null and must handle it.
     */
    private XBRLResultSet executeQuery(String query) {
        try {
            return this.query.execute(query);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Create where query
     *
     * @param baseQuery   select XXX from yyy queries
     * @param resultSet   where condition
     * @return XBRL queryable object
     */
    private XBRLResultSet buildWhereQuery(String baseQuery, XBRLResultSet resultSet) {
        return buildFilteredQuery(baseQuery, null, resultSet, null);
    }


    /**
     * Builds "baseQuery where col = value and ..." from the current row of resultSet. Numeric
     * values from an XBRLResultSetEx are written unquoted and everything else is quoted. For
     * example, name "Assets" and decimals 2 give "where name = 'Assets' and decimals = 2". The
     * extra condition is appended last.
     */
    private XBRLResultSet buildFilteredQuery(String baseQuery, String condition, XBRLResultSet resultSet, Set excludeList) {
        XBRLResultSetEx extendedResultSet = (resultSet instanceof XBRLResultSetEx ? (XBRLResultSetEx) resultSet : null);
        StringBuffer sb = new StringBuffer(baseQuery);
        sb.append(" where ");
        // Despite its name, this flag becomes true once a column has been written, so " and "
        // precedes every later column.
        boolean first = false;
        for (int i = 0, length = resultSet.getColumnCount(); i < length; i++) {
            // Column names are lowercased before lookup, so excludeList entries must be lowercase
            // to match.
            if (excludeList != null && excludeList.contains(resultSet.getColumn(i).getName().toLowerCase())) {
                continue;
            }
            if (first) {
                sb.append(" and ");
            } else {
                first = true;
            }
            sb.append(resultSet.getColumn(i).getName());
            if (extendedResultSet != null && extendedResultSet.getBigDecimal(i) != null) {
                sb.append(" = ");
                sb.append(extendedResultSet.getBigDecimal(i).toString());
            } else {
                sb.append(" = '");
                // A null string value is written as the empty literal ''.
                if (resultSet.getString(i) != null) {
                    sb.append(resultSet.getString(i));
                }
                sb.append("'");

            }
        }
        if (condition != null) {
            sb.append(" and ");
            sb.append(condition);
        }
        return executeQuery(sb.toString());
    }


    /**
     * Failures are printed and swallowed, so the view may not exist after this returns.
     */
    private void createView(String name, String query) {
        try {
            this.query.createView(name, query, false);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
    }


    private boolean matchesNames(String namespaceA, String localNameA, String namespaceB, String localNameB) {
        return XWandUtils.s_equals(namespaceB, namespaceA) && XWandUtils.s_equals(localNameB, localNameA);
    }


    private boolean hasTypeName(ElementDecl element, String typeNamespace, String typeLocalName) {
        // typeNamespace and typeLocalName must be non-null, since equals is called on them.
        return typeNamespace.equals(element.getTypeNamespaceURI()) && typeLocalName.equals(element.getTypeLocalName());
    }


    /**
     * Walks the derivation chain from the element's own type through each base type. It stops true
     * on a match, or false when a base is missing or cannot be resolved in the element's taxonomy
     * set.
     */
    private boolean hasTypeOrBaseType(ElementDecl element, String typeNamespace, String typeLocalName) {
        if (hasTypeName(element, typeNamespace, typeLocalName)) {
            return true;
        }
        ContentType contentType = XWandUtils.getContentType(element);
        if (contentType == null) {
            return false;
        }
        while (true) {
            // Compares against the namespace of the including schema, so a type defined in an
            // included schema is matched under the includer's namespace.
            if (matchesNames(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), contentType.getName(), typeNamespace, typeLocalName)) {
                return true;
            }
            if (contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null) {
                return false;
            }
            contentType = XWandUtils.getContentType(element.getOwnerXMLSchema().getOwnerTaxonomySet(), contentType.getBaseNamespaceURI(), contentType.getBaseLocalName());
            if (contentType == null) {
                return false;
            }
        }
    }


    /**
     * Matches the arc by identity within its owning link. Returns null if the arc is not in that
     * link's information list.
     */
    private LinkModel findLinkModel(Arc arc) {
        LinkInformationList linkInformationList = arc.getOwnerXLinkDecl().getLinkInformationList();
        int length = linkInformationList.size();
        for (int i = 0; i < length; i++) {
            LinkInformation linkInformation = linkInformationList.get(i);
            if (linkInformation.getArc() == arc) {
                return linkInformation.getOwnerLinkModel();
            }
        }
        return null;
    }


    /**
     * The instance is not consulted; exclusion depends only on processedItems.
     */
    private boolean isExcludedLinkbase(Instance instance, Linkbase linkbase) {
        return processedItems.contains(linkbase);
    }


    //----------------------------------------------------------------------
    //  Others
    //----------------------------------------------------------------------

    public String getVersion() {
        return "15";
    }


    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v15.pdf";
    }


    public static Context getRequiredContext(Instance instance) {
        return getRequiredContext(instance, true);
    }


    /**
     * With nonDimensional false, this returns the context of the first matching item. Otherwise it
     * returns the first context whose segment and scenario are absent or empty, or null if none
     * qualifies. Items are matched on local name only.
     */
    public static Context getRequiredContext(Instance instance, boolean nonDimensional) {
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement node) {
                if (node instanceof Item) {
                    Item item = (Item) node;
                    return getRequiredElementNames().contains(item.getElementDecl().getName()) && item.getContext() != null;
                }
                return false;
            }
        });
        if (list.size() > 0) {
            for (int i = 0, length = list.size(); i < length; i++) {
                Item item = (Item) list.get(i);
                Context context = item.getContext();
                if (!nonDimensional) {
                    return context;
                } else if ((context.getEntity().getSegment() == null || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null) && (context.getScenario() == null || context.getScenario().getScenarioElements().getFirstChild() == null)) {
                    return context;
                } else {
                    continue;
                }
            }
            return null;
        } else {
            return null;
        }
    }


    static HashSet getRequiredElementNames() {
        return deiElementNames;
    }


    /**
     * Matches on local name only. A null context accepts items in any context. Returns the
     * specified value of the first match, or null when nothing matches.
     */
    private static String getItemValue(Instance instance, final Context context, final String name) {
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement node) {
                if (node instanceof Item) {
                    Item item = (Item) node;
                    return name.equals(item.getElementDecl().getName()) && (context == null || item.getContext().s_equals(context));
                }
                return false;
            }
        });
        if (list.size() > 0) {
            return ((Item) list.get(0)).getSpecifiedValue();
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


    static String getTaxonomyVersion(EDGARManualValidatorV15 validator) {
        return validator.currentSection;
    }


    static boolean matchesType(EDGARManualValidatorV15 validator, ElementDecl element, String typeNamespace, String typeLocalName) {
        return validator.hasTypeOrBaseType(element, typeNamespace, typeLocalName);
    }


    /**
     * Returns the field itself, so the caller shares this validator's supported-schema list.
     */
    static List getSchemaList(EDGARManualValidatorV15 validator) {
        return validator.schemas;
    }


    /**
     * Returns the live cachedItems list. Additions by the caller are visible here, and
     * createDimensionalInstance clears it.
     */
    static List getWarnings(EDGARManualValidatorV15 validator) {
        return validator.cachedItems;
    }
}
