package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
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
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.StringTokenizer;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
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
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import java.math.BigDecimal;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import java.util.Stack;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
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
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

public class EDGARManualValidatorV17 implements EDGARManualValidator {

  /**
   * Handler used when none is set; prints every message to standard error.
   */
  static class DefaultValidationHandler implements EDGARManualValidationHandler {
    /**
     * All output goes to standard error and nothing is thrown. Under the default handler, even a
     * fatal error does not stop validation.
     */
    private void msgOut(String message) {
      System.err.println(message);
    }
    
    /**
     * Each method only adds its severity tag before the exception message. Replace the handler to
     * change how severities are acted on.
     */
    public void fatalError(EDGARManualValidationException e) {
      msgOut("[Fatal Error] " + e.getMessage());
    }

    public void error(EDGARManualValidationException e) {
      msgOut("[Error] " + e.getMessage());
    }

    public void warning(EDGARManualValidationException e) {
      msgOut("[Warning] " + e.getMessage());
    }

    public void message(EDGARManualValidationException e) {
      msgOut("[Message] " + e.getMessage());
    }
  }
  
  /**
   * Matches the V17 suffix of this class and of EDGARManualValidationOptionV17.
   */
  private static final String VERSION = "17";
  
  /**
   * NAMESPACES
   */
  private static final String NSURI_US_DEI_PATTERN        = "http://.*/dei/.*";
  /**
   * Same form as the DEI pattern. The path segment must be exactly "/us-types/", followed by
   * anything, including nothing.
   */
  private static final String NSURI_US_TYPES_PATTERN      = "http://.*/us-types/.*";
  private static final String NSURI_XBRLDT                = "http://xbrl.org/2005/xbrldt";
  private static final String NSURI_NONNUM                = "http://www.xbrl.org/dtr/type/non-numeric";
  private static final String NSURI_NUM                   = "http://www.xbrl.org/dtr/type/numeric";

  /**
   * TYPE DEFINITION
   */
  private static final String TYPE_DOMAINITEMTYPE         = "domainItemType";
  private static final String TYPE_TEXTBLOCKITEMTYPE      = "textBlockItemType";
  private static final String TYPE_ESCAPEDITEMTYPE        = "escapedItemType";
  private static final String ATT_TYPEDDOMAINREF          = "typedDomainRef";

  /**
   * ELEMENT DEFINITION
   */
  private static final String ELM_HYPERCUBEITEM           = "hypercubeItem";
  private static final String ELM_DIMENSIONITEM           = "dimensionItem";
  
  /**
   * LOCAL NAME OF ELEMENTS IN DEI NS
   */
  private static final String DEI_LOCAL_ENTITY_REGISTRANT_NAME                = "EntityRegistrantName";
  private static final String DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY              = "EntityCentralIndexKey";
  private static final String DEI_LOCAL_DOCUMENT_TYPE                         = "DocumentType";
  private static final String DEI_LOCAL_DOCUMENT_PERIOD_END_DATE              = "DocumentPeriodEndDate";
  private static final String DEI_LOCAL_AMENDMENT_FLAG                        = "AmendmentFlag";
  private static final String DEI_LOCAL_AMENDMENT_DESCRIPTION                 = "AmendmentDescription";
  private static final String DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE          = "CurrentFiscalYearEndDate";
  private static final String DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER     = "EntityWellKnownSeasonedIssuer";
  private static final String DEI_LOCAL_ENTITY_VOLUNTARY_FILERS               = "EntityVoluntaryFilers";
  private static final String DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS       = "EntityCurrentReportingStatus";
  private static final String DEI_LOCAL_ENTITY_FILER_CATEGORY                 = "EntityFilerCategory";
  private static final String DEI_LOCAL_ENTITY_PUBLIC_FLOAT                   = "EntityPublicFloat";
  private static final String DEI_LOCAL_ENTITY_COMMON_STOCK_SHARES_OUTSTANDING= "EntityCommonStockSharesOutstanding";
  private static final String DEI_LOCAL_DOCUMENT_FISCAL_YEAR_FOCUS            = "DocumentFiscalYearFocus";
  private static final String DEI_LOCAL_DOCUMENT_FISCAL_PERIOD_FOCUS          = "DocumentFiscalPeriodFocus";
    
  /**
   * Entity identifier scheme and class-of-stock axis
   */
  private static final String SCHEME                       = "http://www.sec.gov/CIK";
  /**
   * Compared as a local name only; the namespace is not part of this string.
   */
  private static final String AXIS_CLASS_OF_STOCK          = "StatementClassOfStockAxis"; 
  
  /**
   * Standard arcrole bag
   */
  private static final HashSet standardArcroleBag;
  private static final HashSet standardReferenceRoleBag;
  private static final HashSet standardLabelRoleBag;
  private static final HashSet uriBag;
  private static final HashSet singleFactDeiNameSet;
  
  /**
   * Static Initializer
   */
  static{
    // Runs once, when the class is loaded. The resource bundle is therefore registered before any
    // EDGARManualValidationException message is created. It uses this class's loader so the bundle
    // resolves even when the context loader differs.
    MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV17.class.getClassLoader());
    /**
     * Standard Arcrole
     */
    standardArcroleBag  = new HashSet();
    // Set membership is an exact string comparison. A URI that differs only by case or a trailing
    // slash is treated as non-standard. The set mixes the 2003 base arcroles with the dimensional
    // arcroles.
    standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/parent-child");
    standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/summation-item");
    standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/essence-alias");
    standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/general-special");
    standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/requires-element");
    standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
    standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
    standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
    standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/domain-member");
    standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/all");
    standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/notAll");
    standardArcroleBag.add("http://xbrl.org/int/dim/arcrole/dimension-default");
    standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/concept-label");
    standardArcroleBag.add("http://www.xbrl.org/2003/arcrole/concept-reference");
    
    /**
     * Standard Reference Role
     */
    standardReferenceRoleBag  = new HashSet();
    // Exact-match set of the standard reference roles. A role absent here is one the validator
    // does not treat as standard.
    standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/commentaryRef");
    standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/definitionRef");
    standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/disclosureRef");
    standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/exampleRef");
    standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
    standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/measurementRef");
    standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/presentationRef");
    standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
    standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/reference");
    standardReferenceRoleBag.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");

    /**
     * Standard Label Role
     */
    standardLabelRoleBag  = new HashSet();
    // Exact-match set of the standard label roles. Any other role string, including one with a
    // different case, is not in the set.
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/commentaryGuidance");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/definitionGuidance");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/disclosureGuidance");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/documentation");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/exampleGuidance");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/label");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/measurementGuidance");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/periodEndLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/periodStartLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/presentationGuidance");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/terseLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/totalLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/verboseLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
    standardLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");

    // Standard namespace URIs
    uriBag  = new HashSet();
    // Both the 2004 and 2006 reference namespaces are listed, so either one counts as standard.
    uriBag.add("http://www.xbrl.org/2003/instance");
    uriBag.add("http://www.xbrl.org/2003/linkbase");
    uriBag.add("http://www.w3.org/2001/XMLSchema");
    uriBag.add("http://www.xbrl.org/2003/XLink");
    uriBag.add("http://www.w3.org/1999/xlink");
    uriBag.add("http://www.w3.org/2001/XMLSchema-instance");
    uriBag.add("http://www.xbrl.org/2004/ref");
    uriBag.add("http://www.xbrl.org/2006/ref");
    uriBag.add("http://xbrl.org/2005/xbrldt");
    uriBag.add("http://xbrl.org/2006/xbrldi");
    
    // Local names of DEI elements expected as a single fact
    singleFactDeiNameSet = new HashSet();
    // These are bare local names with no namespace. Whatever checks membership must confirm
    // separately that the element lies in the DEI namespace. Otherwise a same-named element from
    // another namespace would also count.
    singleFactDeiNameSet.add(DEI_LOCAL_DOCUMENT_TYPE);
    singleFactDeiNameSet.add(DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE);
    singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY);
    singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS);
    singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_FILER_CATEGORY);
    singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_REGISTRANT_NAME);
    singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_VOLUNTARY_FILERS);
    singleFactDeiNameSet.add(DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER);
  }
  
  /*
   * ISO-4217
   */
  private static final HashSet iso4217 = new HashSet();
  
  static {
    // This is a second static block. It runs after the first, in textual order, and after the
    // iso4217 field initializer above it. Membership is an exact, case-sensitive string match, so
    // "usd" is not found.
    iso4217.add("AED");
    iso4217.add("AFN");
    iso4217.add("ALL");
    iso4217.add("AMD");
    iso4217.add("ANG");
    iso4217.add("AOA");
    iso4217.add("ARS");
    iso4217.add("AUD");
    iso4217.add("AWG");
    iso4217.add("AZN");
    iso4217.add("BAM");
    iso4217.add("BBD");
    iso4217.add("BDT");
    iso4217.add("BGN");
    iso4217.add("BHD");
    iso4217.add("BIF");
    iso4217.add("BMD");
    iso4217.add("BND");
    iso4217.add("BOB");
    iso4217.add("BOV");
    iso4217.add("BRL");
    iso4217.add("BSD");
    iso4217.add("BTN");
    iso4217.add("BWP");
    iso4217.add("BYR");
    iso4217.add("BZD");
    iso4217.add("CAD");
    iso4217.add("CDF");
    iso4217.add("CHE");
    iso4217.add("CHF");
    iso4217.add("CHW");
    iso4217.add("CLF");
    iso4217.add("CLP");
    iso4217.add("CNY");
    iso4217.add("COP");
    iso4217.add("COU");
    iso4217.add("CRC");
    iso4217.add("CUC");
    iso4217.add("CUP");
    iso4217.add("CVE");
    iso4217.add("CZK");
    iso4217.add("DJF");
    iso4217.add("DKK");
    iso4217.add("DOP");
    iso4217.add("DZD");
    iso4217.add("EEK");
    iso4217.add("EGP");
    iso4217.add("ERN");
    iso4217.add("ETB");
    iso4217.add("EUR");
    iso4217.add("FJD");
    iso4217.add("FKP");
    iso4217.add("GBP");
    iso4217.add("GEL");
    iso4217.add("GHS");
    iso4217.add("GIP");
    iso4217.add("GMD");
    iso4217.add("GNF");
    iso4217.add("GTQ");
    iso4217.add("GYD");
    iso4217.add("HKD");
    iso4217.add("HNL");
    iso4217.add("HRK");
    iso4217.add("HTG");
    iso4217.add("HUF");
    iso4217.add("IDR");
    iso4217.add("ILS");
    iso4217.add("INR");
    iso4217.add("IQD");
    iso4217.add("IRR");
    iso4217.add("ISK");
    iso4217.add("JMD");
    iso4217.add("JOD");
    iso4217.add("JPY");
    iso4217.add("KES");
    iso4217.add("KGS");
    iso4217.add("KHR");
    iso4217.add("KMF");
    iso4217.add("KPW");
    iso4217.add("KRW");
    iso4217.add("KWD");
    iso4217.add("KYD");
    iso4217.add("KZT");
    iso4217.add("LAK");
    iso4217.add("LBP");
    iso4217.add("LKR");
    iso4217.add("LRD");
    iso4217.add("LSL");
    iso4217.add("LTL");
    iso4217.add("LVL");
    iso4217.add("LYD");
    iso4217.add("MAD");
    iso4217.add("MDL");
    iso4217.add("MGA");
    iso4217.add("MKD");
    iso4217.add("MMK");
    iso4217.add("MNT");
    iso4217.add("MOP");
    iso4217.add("MRO");
    iso4217.add("MUR");
    iso4217.add("MVR");
    iso4217.add("MWK");
    iso4217.add("MXN");
    iso4217.add("MXV");
    iso4217.add("MYR");
    iso4217.add("MZN");
    iso4217.add("NAD");
    iso4217.add("NGN");
    iso4217.add("NIO");
    iso4217.add("NOK");
    iso4217.add("NPR");
    iso4217.add("NZD");
    iso4217.add("OMR");
    iso4217.add("PAB");
    iso4217.add("PEN");
    iso4217.add("PGK");
    iso4217.add("PHP");
    iso4217.add("PKR");
    iso4217.add("PLN");
    iso4217.add("PYG");
    iso4217.add("QAR");
    iso4217.add("RON");
    iso4217.add("RSD");
    iso4217.add("RUB");
    iso4217.add("RWF");
    iso4217.add("SAR");
    iso4217.add("SBD");
    iso4217.add("SCR");
    iso4217.add("SDG");
    iso4217.add("SEK");
    iso4217.add("SGD");
    iso4217.add("SHP");
    iso4217.add("SLL");
    iso4217.add("SOS");
    iso4217.add("SRD");
    iso4217.add("STD");
    iso4217.add("SVC");
    iso4217.add("SYP");
    iso4217.add("SZL");
    iso4217.add("THB");
    iso4217.add("TJS");
    iso4217.add("TMT");
    iso4217.add("TND");
    iso4217.add("TOP");
    iso4217.add("TRY");
    iso4217.add("TTD");
    iso4217.add("TWD");
    iso4217.add("TZS");
    iso4217.add("UAH");
    iso4217.add("UGX");
    iso4217.add("USD");
    iso4217.add("USN");
    iso4217.add("USS");
    iso4217.add("UYI");
    iso4217.add("UYU");
    iso4217.add("UZS");
    iso4217.add("VEF");
    iso4217.add("VND");
    iso4217.add("VUV");
    iso4217.add("WST");
    iso4217.add("XAF");
    iso4217.add("XAG");
    iso4217.add("XAU");
    iso4217.add("XBA");
    iso4217.add("XBB");
    iso4217.add("XBC");
    iso4217.add("XBD");
    iso4217.add("XCD");
    iso4217.add("XDR");
    iso4217.add("XFU");
    iso4217.add("XOF");
    iso4217.add("XPD");
    iso4217.add("XPF");
    iso4217.add("XPT");
    iso4217.add("XSU");
    iso4217.add("YER");
    iso4217.add("ZAR");
    iso4217.add("ZMK");
    iso4217.add("ZWL");
  } 
  
  /*
   * Lists of extension schemas and of extension linkbases by linkbase type.
   */
  private List extensionSchemaList            = null;
  private List extensionCalculationLinkbaseList    = null;
  private List extensionPresentationLinkbaseList   = null;
  private List extensionDefinitionLinkbaseList     = null;
  private List extensionLabelLinkbaseList          = null;
  private List extensionReferenceLinkbaseList      = null;
  private List extensionUnspecifiedLinkbaseList    = null;
  
  /*
   * List of linkroles for the BS or PL
   */
  private List linkroleForBSorPL = null;  
  
  /*
   * Standard type and DEI namespace URIs
   */
  private String usTypeURI = "";
  /**
   * These start as empty strings rather than null, so string methods can be called on them before
   * they are assigned.
   */
  private String usDeiURI  = "";
    /**
     * Selects the error level used by the 6.5.35 unit checks.
     */
    private boolean containsStandardNumericSchema = false;
  
  // --------------------------------------------------------------------------
  // Member Variables
  // --------------------------------------------------------------------------
  private EDGARManualValidationHandler handler = new DefaultValidationHandler();
  private EDGARManualValidationOption option;
  private InstanceAccessUtility   instanceUtil = null;
  private SQLXBRLQuery            query        = null;
  private Context                 requiredContext = null;
  
  /**
   *  A validator for DOM
   */
  private EDGARManualDOMValidator domValidator;
  
  /**
   *  A XBRL Entity Resolver
   */
  private XBRLEntityResolver entityResolver;

  
  /**
   * Dimensional instance
   */
  private DimensionalInstance dimInstance = null;
  
  /**
   * ERXL and the message of a failed load
   */
  private ERXL erxl;
  private String erxlLoadFailedMessage;
  
  /**
   * Ignorable XBRL Files...
   */
  private Set   ignoreXBRLDocuments;  
  
  /**
   * RelationLinkFilter
   */
  private RelationLinkFilter relDoNothingFilter ;
  private RelationLinkFilter relResolvingFilter ;
  private RelationLinkFilter relResolvingOrderingFilter ;

  private ResourceLinkFilter resDoNothingFilter;
  private ResourceLinkFilter resResolvingFilter;
  private ResourceLinkFilter resResolvingOrderingFilter;
  
  /**
   * List for dimension warning
   */
  private List dimWarningList = new ArrayList();;
  
  /**
   * Created per validator instance, so two validators never share schema-manager state.
   */
  private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
  /**
   * Both fields start as the same instance. Reassigning stdSchemaManager later leaves
   * simpleStdSchemaManager pointing at the simple manager. This field must stay declared after
   * simpleStdSchemaManager, because instance initializers run in textual order.
   */
  private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
  
  public EDGARManualValidatorV17() {
    // Delegates so the default options are built in one place.
    this(new EDGARManualValidationOptionV17());
  }
  
  /**
   * Constructor of the validator.
   */
  public EDGARManualValidatorV17(EDGARManualValidationOptionV17 option) {
    this.option = option;
    // A null option is quietly replaced with default options here. setValidationOption rejects
    // null instead, so callers see different behaviour depending on which path they use.
    if (this.option == null) {
      this.option = new EDGARManualValidationOptionV17();
    }
  }

  /**
   * Create new validation exception and send it to the handler.
   * 
   * @param messageKey Message key for creating the exception.
   * @param ruleName   Rule which corresponds to the error.
   * @param detail     Detail passed to the exception.
   * @param args       Parameter for messageKey
   * @param severity   1 for error, 2 for warning, anything else for message
   */
  private void reportError(String messageKey, String ruleName, String detail, Object[] args, int severity) {

    EDGARManualValidationException e = new EDGARManualValidationException(messageKey, ruleName, detail, args, severity);

    // Only 1 and 2 are singled out. Every other value, including 0, 3 and negatives, goes to
    // message(). This method never calls fatalError(), whatever the severity.
    switch(severity) {
    case 1:
      handler.error(e);
      break;
    case 2:
      handler.warning(e);
      break;
    default:
      handler.message(e);
      break;
    }
  }
   
  /**
   * @return the validationOption
   */
  public EDGARManualValidationOption getValidationOption() {
    return option;
  }

  /**
   * @param option the validationOption to set
   */
  public void setValidationOption(EDGARManualValidationOption option) {
    // Fails fast so that option is never null after construction. Code that reads the option does
    // not need to check for null.
    if (option == null) {
      throw new NullPointerException();
    }
    this.option = option;
  }

  /**
   * @param handler the validationHandler to set
   */
  public void setValidationHandler(EDGARManualValidationHandler handler) {
    // Passing null restores a fresh stderr handler instead of storing null. reportError can
    // therefore call handler without a null check.
    if(handler != null) {
        this.handler = handler;
    } else {
        this.handler = new DefaultValidationHandler();
    }
  }

  /**
   * @return the validationHandler
   */
  public EDGARManualValidationHandler getValidationHandler() {
    return this.handler;
  }

	private static final String NUMERIC_URI = "http://www.xbrl.org/dtr/type/numeric";


	private static final String CIK_SCHEME = "http://www.sec.gov/CIK";

	{stdSchemaManager=simpleStdSchemaManager;}


	/**
	 * Initialize internal data information
	 * 
	 * @param instance
	 *            target XBRL instance
	 *  @param ignoreXBRLDocuments
	 *            set of XBRL documents to ignore
	 */
	private void initialize(Instance instance,Set ignoreXBRLDocuments) {
		// The caller's set is copied, and null becomes an empty set, so the filters below always
		// get a non-null set.
		this.ignoreXBRLDocuments = (ignoreXBRLDocuments != null) ?new HashSet(ignoreXBRLDocuments) :new HashSet(0);
		this.instanceUtil = new InstanceAccessUtility(instance);
		this.dimWarningList.clear();
		this.dimInstance = getDimensionalInstance(instance);
		this.query = new SQLXBRLQuery(instance);
		// Reset on every run so a manager built from a previous instance's taxonomy file list is
		// not reused.
		this.stdSchemaManager=this.simpleStdSchemaManager;
		//--create ERXL
		String erxlFile = this.option.getTaxonomyFileListLocation();
		this.erxl = null;
		this.erxlLoadFailedMessage = null;
		if(erxlFile != null){
			Source ss = null;
			if(this.entityResolver != null){
				// A resolver may redirect the file list location; a null result falls back to
				// opening the location directly.
				ss = this.entityResolver.resolveInputEntity(null, erxlFile);
			}
			if(ss == null){
				ss = new StreamSource(erxlFile);
			}
			try{
				this.erxl = ERXL.parse(ss);
				// The ERXL manager replaces the simple one only when parsing succeeds; on failure
				// the simple manager stays and only the warning text is kept. This must run before
				// the extension lists are built, because they are classified with
				// stdSchemaManager.
				this.stdSchemaManager = new ERXLStandardSchemaManager(this.erxl);
			}catch(Exception e0){
				String errmesg = e0.getMessage();
				if(e0 instanceof UnknownHostException){
					errmesg = MessageCreator.createMessage("common.errUnknownHost",
						new String[]{e0.getMessage()});
				}else if(e0 instanceof FileNotFoundException){
					// Any message from the rethrown exception replaces the original; if nothing is
					// thrown, the original message is kept.
					try{
					URIUtils.fixException( (FileNotFoundException)e0 );
					}catch(FileNotFoundException fnf){
						errmesg = fnf.getMessage();
					}
				}
				this.erxlLoadFailedMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
					+ " : " + erxlFile + " " + errmesg;
			}
		} 

		//--create extension schema list
		this.extensionSchemaList = createExtensionScehma(instance);

		//--create extension calculation linkbase list
		this.extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instance);

		//--create extension presentation linkbase list
		this.extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instance);

		//create extension definition linkbase list
		this.extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instance);

		//create extension label linkbase list
		this.extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instance);

		//create extension reference linkbase list
		this.extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instance);

		//create extension unspecified linkbase list
		this.extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0,instance);

		// create a list of presentation link roles whose definition names an income statement, balance sheet or financial position
		this.linkroleForBSorPL = new ArrayList(5);
		TaxonomySet taxl = instance.getTaxonomySet();
		List linkroles = XWandUtils.getXLinkRolesAsList(taxl, (short) 1);
		int lr_cnt = linkroles.size();
		for (int index = 0;index<lr_cnt;index++) {
			String linkrole = (String)(linkroles.get(index));
			Definition def = XWandUtils.getDefinition(taxl, linkrole);
			if (def != null) {
				String roleDef = def.getValue();
				if (roleDef != null) {
					// Lower-casing and collapsing whitespace runs lets titles with odd spacing or
					// line breaks match, e.g. "Statement of Financial\n  Position" becomes
					// "statement of financial position".
					roleDef = roleDef.toLowerCase().replaceAll("\\s+", " ");
					// matches() must cover the whole string, so the leading and trailing .* allow
					// the keyword anywhere in the definition, including titles such as
					// "comprehensive income".
					if (roleDef.matches(".*(income|balance|financial position).*")) {
						this.linkroleForBSorPL.add(linkrole);
					}
				}
			}
		}//--- for (int index = 0;index<lr_cnt;index++) { 
		
		//--record us-types & dei namespaces and check for the standard numeric schema
		this.containsStandardNumericSchema = false;
		XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
		int cnt = schemaList.size();
		for( int i = 0; i < cnt; i++ ){
		    XMLSchema xsd = (XMLSchema)schemaList.get(i);
			String namespace = xsd.getTargetNamespace();
			if(namespace != null){
				// If several schemas match, the last one in list order wins.
				if ( isUsTypeURI(namespace) ) {
					this.usTypeURI = namespace;
				} else if ( isUsDeiURI(namespace) ) {
					this.usDeiURI = namespace;
				} else if ( NUMERIC_URI.equals(namespace) ) {
					this.containsStandardNumericSchema = true;
				}
			}
		}

		// get required context for the instance
		this.requiredContext = null;
		String reportingPeriodStart = option.getReportingPeriodStart();
		String reportingPeriodEnd = option.getReportingPeriodEnd();
		// Both bounds must be set to search for an explicit period; otherwise the context is
		// derived from the instance.
		if (reportingPeriodStart != null && reportingPeriodEnd != null) {
			ContextList contextList = instance.getContexts();
			int contextListCount = contextList.size();
			for (int j = 0; j < contextListCount; j++) {
				Context cx = contextList.get(j);
				// A null CIK code accepts any identifier value, but the scheme must still be the
				// CIK scheme.
				if ((option.getCIKCode() == null
					|| option.getCIKCode().equals(cx.getEntity().getIdentifier().getValue()))
					&& CIK_SCHEME.equals(cx.getEntity().getIdentifier().getScheme())) {
					Period p = cx.getPeriod();
					// 3 is the duration period type
					if (p.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
						Duration duration = (Duration) p;
						String startDate = duration.getStartDate();
						String endDate = duration.getEndDate();
						// Dates are compared as plain strings, so the text must be identical, not
						// just the same date.
						if (reportingPeriodStart.equals(startDate) && reportingPeriodEnd.equals(endDate)) {
							// Only contexts with no segment or scenario content qualify; an
							// element with no children counts as empty. The first match wins, and
							// requiredContext stays null if none matches.
							if ((cx.getEntity().getSegment() == null || cx.getEntity().getSegment().getSegmentElements().getFirstChild() == null) &&
							(cx.getScenario() == null || cx.getScenario().getScenarioElements().getFirstChild() == null)) {
								this.requiredContext = cx;
								break;
							}
						}
					}
				}
			}
		} else {
			// Otherwise, determine the required context from the instance itself.
			this.requiredContext = getRequiredContext(instance);
		}


		//--create DOM Validator
		this.domValidator = new EDGARManualDOMValidator( instance );
		// The DOM validator must get the same resolver and the manager chosen above, so this has
		// to follow the ERXL loading.
		this.domValidator.setEntityResolver(this.entityResolver);
		this.domValidator.setStandardSchemaManager(this.stdSchemaManager);

		// All six filters share the copied ignore set, so a later change to the caller's set does
		// not affect them.
		this.relDoNothingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
		this.relResolvingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
		this.relResolvingOrderingFilter = new RelationLinkFilterImpl(this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
		
		this.resDoNothingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
		this.resResolvingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
		this.resResolvingOrderingFilter = new ResourceLinkFilterImpl(this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);

	}


	/**
	 * Create list of extension schema
	 * 
	 * @param instance instance document to validate
	 * @return list of extension schema
	 */
	private List createExtensionScehma( Instance instance ) {
		List extension = new ArrayList();

		XBRLDocumentList alllist = instance.getTaxonomySet().getAllSchemas();
		createExtensionSchemaSub(alllist, extension);
		
		return extension;
	}


	private void createExtensionSchemaSub(XBRLDocumentList alllist, List extension){

		int cnt = alllist.size();

		label_1: for(int i = 0; i < cnt; i++){
			XMLSchema xsd = (XMLSchema)alllist.get(i);

			String namespace = xsd.getTargetNamespace();
			String sysid = xsd.getSystemId();
			
			if(namespace == null){
				namespace = "";
			}
			
			//--First, check the targetNamespace and the ignored documents
			if(this.isXBRLPublicURI(namespace) == true||this.ignoreXBRLDocuments.contains(xsd)){
				continue label_1;
			}
			//--a standard schema needs both a standard namespace and a standard system id
			if(this.stdSchemaManager.isStandardTaxonomyTargetNamespace(namespace)&&this.stdSchemaManager.isStandardTaxonomySystemId(sysid)){	
				continue label_1;
			}
						
			extension.add(xsd);
		}
	}


	/**
	 * Create list of extension linkbase
	 * 
	 * @param linkbaseType type of extension linkbase
	 * @param instance instance document to validate
	 * @return list of extension linkbase
	 */
	private List createExtensionLinkbases(short linkbaseType, Instance instance) {
		List extension = new ArrayList();
		List extensionSchema = this.getExtensionSchemas(instance);
		XBRLDocumentList linkbaseList = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
		StandardSchemaManager std = this.stdSchemaManager;
		int lbCnt = linkbaseList.size();

		label_1: for( int i = 0; i < lbCnt; i++ ){
			Linkbase lb = (Linkbase)linkbaseList.get(i);
			String lbSystemId = lb.getSystemId();

			//check this linkbase is extension or not
			boolean isStandard = std.isStandardTaxonomySystemId(lbSystemId);
			boolean isIgnore = this.ignoreXBRLDocuments.contains(lb);
			if(isStandard == true || isIgnore == true){ //ignore standard or ignore documents
				continue label_1;
			}
			
			int schemaCnt = extensionSchema.size();
			// A linkbase is an extension only if some extension schema references it; an
			// unreferenced linkbase is dropped. The continue adds each linkbase at most once.
			for(int j = 0; j < schemaCnt; j++){
				XMLSchema xsd = (XMLSchema)extensionSchema.get(j);

				if(xsd.getLinkbaseRefProps(lb) != null){
					//--consider as extension linkbase!
					extension.add(lb);
					continue label_1;
				}
			}
		}//--- label_1: for( int i = 0; i < lbCnt; i++ ){

		return extension;
	}

	
	/**
	 * Set entity resolver.
	 * @param er entity resolver
	 * 
	 */
	@Override
	public void setEntityResolver(XBRLEntityResolver er){
		this.entityResolver = er;
	}

	
	/**
	 * Returns entity resolver
	 * 
	 * @return entity resolver
	 * 
	 */
	@Override
	public XBRLEntityResolver getEntityResolver(){
		return this.entityResolver;
	}
	
	
	/**
	 * Validate instance document by calling suitable methods.
	 * @param instance the instance model.
	 */
	@Override
	public void validate(Instance instance){
		// No documents are ignored in this form.
		this.validate(instance, new HashSet(0));
	}


    /**
     * Instanceドキュメントをアサーションの検証を行う。
     *
     * @param instance Instance
     * @param locator ロケータリゾルバ
     * @exception NullPointerException 引数instanceがnullの場合
     * @exception IllegalArgumentException 引数instanceのシステムIDがnullの場合
     */
    public void validate(Instance instance, Set locator) {
        // Rejected before initialize is called, so a null argument leaves the validator's fields
        // as they were.
        if(instance == null){
            throw new NullPointerException();
        }

        // Also checked before initialize, so an instance without a system ID throws without
        // changing the option or DOM validator state.
        if(instance.getSystemId() == null){
            throw new IllegalArgumentException("instance system ID is null");
        }

        //初期化
        initialize(instance, locator);

        // Only the 6.22 check writes to this list. No later check receives it, so its emptiness
        // reflects 6.22 alone. The capacity of 5 is just a starting size, not a limit.
        List errors = new ArrayList(5);

        // When 6.22 is not a target section, nothing is added to errors and every other section
        // still runs. Only an actual 6.22 finding skips the rest.
        if(this.option.isTargetSection("6.22")){
            checkEM_6_22(instance, errors);
        }

        // 6.22 でエラーがあった場合、以降のチェックは行わない
        if(errors.isEmpty()){

            // From here on each section is gated on its own. Sections that are not target sections
            // are skipped without affecting the others.
            if(this.option.isTargetSection("6.3.1")){
                checkEM_6_3_1(instance);
            }

            if(this.option.isTargetSection("6.3.2")){
                checkEM_6_3_2(instance);
            }

            if(this.option.isTargetSection("6.3.3")){
                checkEM_6_3_3(instance);
            }

            if(this.option.isTargetSection("6.3.4")){
                checkEM_6_3_4(instance);
            }

            if(this.option.isTargetSection("6.3.5")){
                checkEM_6_3_5(instance);
            }

            if(this.option.isTargetSection("6.3.6")){
                checkEM_6_3_6(instance);
            }

            if(this.option.isTargetSection("6.3.7")){
                checkEM_6_3_7(instance);
            }

            if(this.option.isTargetSection("6.3.8")){
                checkEM_6_3_8(instance);
            }

            if(this.option.isTargetSection("6.3.9")){
                checkEM_6_3_9(instance);
            }

            if(this.option.isTargetSection("6.3.10")){
                checkEM_6_3_10(instance);
            }

            if(this.option.isTargetSection("6.3.11")){
                checkEM_6_3_11(instance);
            }

            if(this.option.isTargetSection("6.4.1")){
                checkEM_6_4_1(instance);
            }

            if(this.option.isTargetSection("6.4.2")){
                checkEM_6_4_2(instance);
            }

            if(this.option.isTargetSection("6.4.3")){
                checkEM_6_4_3(instance);
            }

            if(this.option.isTargetSection("6.5.1")){
                checkEM_6_5_1(instance);
            }

            if(this.option.isTargetSection("6.5.2")){
                checkEM_6_5_2(instance);
            }

            if(this.option.isTargetSection("6.5.3")){
                checkEM_6_5_3(instance);
            }

            if(this.option.isTargetSection("6.5.4")){
                checkEM_6_5_4(instance);
            }

            if(this.option.isTargetSection("6.5.5")){
                checkEM_6_5_5(instance);
            }

            if(this.option.isTargetSection("6.5.6")){
                checkEM_6_5_6(instance);
            }

            if(this.option.isTargetSection("6.5.7")){
                checkEM_6_5_7(instance);
            }

            if(this.option.isTargetSection("6.5.8")){
                checkEM_6_5_8(instance);
            }

            {
                boolean targetSection9 = this.option.isTargetSection("6.5.9");
                boolean targetSection10 = this.option.isTargetSection("6.5.10");
                // This combined check is called unconditionally, even when both flags are false.
                // Each flag only selects which of the two sections the callee evaluates.
                checkEM_6_5_9_and_6_5_10(instance, targetSection9, targetSection10);
            }

            if(this.option.isTargetSection("6.5.11")){
                checkEM_6_5_11(instance);
            }

            if(this.option.isTargetSection("6.5.12")){
                checkEM_6_5_12(instance);
            }

            if(this.option.isTargetSection("6.5.13")){
                checkEM_6_5_13(instance);
            }

            if(this.option.isTargetSection("6.5.14")){
                checkEM_6_5_14(instance);
            }

            {
                boolean targetSection15 = this.option.isTargetSection("6.5.15");
                boolean targetSection16 = this.option.isTargetSection("6.5.16");
                // Called unconditionally with both flags, like the 6.5.9 and 6.5.10 pair. The
                // callee handles the case where neither section is targeted.
                checkEM_6_5_15__16(instance, targetSection15, targetSection16);
            }

            if(this.option.isTargetSection("6.5.17")){
                checkEM_6_5_17(instance);
            }

            if(this.option.isTargetSection("6.5.18")){
                checkEM_6_5_18(instance);
            }

            if(this.option.isTargetSection("6.5.19")){
                checkEM_6_5_19(instance);
            }

            if(this.option.isTargetSection("6.5.20")){
                checkEM_6_5_20(instance);
            }

            if(this.option.isTargetSection("6.5.21")){
                checkEM_6_5_21(instance);
            }

            if(this.option.isTargetSection("6.5.22")){
                checkEM_6_5_22(instance);
            }

            if(this.option.isTargetSection("6.5.23")){
                checkEM_6_5_23(instance);
            }

            if(this.option.isTargetSection("6.5.24")){
                checkEM_6_5_24(instance);
            }

            if(this.option.isTargetSection("6.5.25")){
                checkEM_6_5_25(instance);
            }

            if(this.option.isTargetSection("6.5.26")){
                checkEM_6_5_26(instance);
            }

            {
                // Sections 6.5.28 to 6.5.31 are evaluated together and before 6.5.27. The run
                // order here does not follow the section numbering.
                boolean targetSection28 = this.option.isTargetSection("6.5.28");
                boolean targetSection29 = this.option.isTargetSection("6.5.29");
                boolean targetSection30 = this.option.isTargetSection("6.5.30");
                boolean targetSection31 = this.option.isTargetSection("6.5.31");
                // The four flags are passed in section order 28, 29, 30, 31. Reordering them
                // changes which section the callee treats as targeted.
                checkEM_6_5_28__31(instance, targetSection28, targetSection29, targetSection30, targetSection31);
            }

            // 6.5.27 runs only after the 6.5.28 to 6.5.31 block. Any findings it reports follow
            // theirs.
            if(this.option.isTargetSection("6.5.27")){
                checkEM_6_5_27(instance);
            }

            if(this.option.isTargetSection("6.5.32")){
                checkEM_6_5_32(instance);
            }

            if(this.option.isTargetSection("6.5.33")){
                checkEM_6_5_33(instance);
            }

            if(this.option.isTargetSection("6.5.34")){
                checkEM_6_5_34(instance);
            }

            if(this.option.isTargetSection("6.5.35")){
                checkEM_6_5_35(instance);
            }

            if(this.option.isTargetSection("6.6.1")){
                checkEM_6_6_1(instance);
            }

            if(this.option.isTargetSection("6.6.2")){
                checkEM_6_6_2(instance);
            }

            if(this.option.isTargetSection("6.6.3")){
                checkEM_6_6_3(instance);
            }

            if(this.option.isTargetSection("6.6.4")){
                checkEM_6_6_4(instance);
            }

            if(this.option.isTargetSection("6.6.5")){
                checkEM_6_6_5(instance);
            }

            if(this.option.isTargetSection("6.6.6")){
                checkEM_6_6_6(instance);
            }

            if(this.option.isTargetSection("6.6.7")){
                checkEM_6_6_7(instance);
            }

            if(this.option.isTargetSection("6.6.8")){
                checkEM_6_6_8(instance);
            }

            if(this.option.isTargetSection("6.6.9")){
                checkEM_6_6_9(instance);
            }

            if(this.option.isTargetSection("6.6.10")){
                checkEM_6_6_10(instance);
            }

            if(this.option.isTargetSection("6.6.11")){
                checkEM_6_6_11(instance);
            }

            if(this.option.isTargetSection("6.6.12")){
                checkEM_6_6_12(instance);
            }

            if(this.option.isTargetSection("6.6.13")){
                checkEM_6_6_13(instance);
            }

            if(this.option.isTargetSection("6.6.14")){
                checkEM_6_6_14(instance);
            }

            if(this.option.isTargetSection("6.6.15")){
                checkEM_6_6_15(instance);
            }

            if(this.option.isTargetSection("6.6.16")){
                checkEM_6_6_16(instance);
            }

            if(this.option.isTargetSection("6.6.17")){
                checkEM_6_6_17(instance);
            }

            if(this.option.isTargetSection("6.6.18")){
                checkEM_6_6_18(instance);
            }

            if(this.option.isTargetSection("6.6.19")){
                checkEM_6_6_19(instance);
            }

            if(this.option.isTargetSection("6.6.20")){
                checkEM_6_6_20(instance);
            }

            if(this.option.isTargetSection("6.6.21")){
                checkEM_6_6_21(instance);
            }

            if(this.option.isTargetSection("6.6.22")){
                checkEM_6_6_22(instance);
            }

            if(this.option.isTargetSection("6.6.23")){
                checkEM_6_6_23(instance);
            }

            if(this.option.isTargetSection("6.6.24")){
                checkEM_6_6_24(instance);
            }

            if(this.option.isTargetSection("6.6.25")){
                checkEM_6_6_25(instance);
            }

            if(this.option.isTargetSection("6.6.26")){
                checkEM_6_6_26(instance);
            }

            if(this.option.isTargetSection("6.6.27")){
                checkEM_6_6_27(instance);
            }

            if(this.option.isTargetSection("6.6.28")){
                checkEM_6_6_28(instance);
            }

            if(this.option.isTargetSection("6.6.29")){
                checkEM_6_6_29(instance);
            }

            if(this.option.isTargetSection("6.6.30")){
                checkEM_6_6_30(instance);
            }

            if(this.option.isTargetSection("6.6.31")){
                checkEM_6_6_31(instance);
            }

            if(this.option.isTargetSection("6.6.32")){
                checkEM_6_6_32(instance);
            }

            if(this.option.isTargetSection("6.6.33")){
                checkEM_6_6_33(instance);
            }

            if(this.option.isTargetSection("6.6.34")){
                checkEM_6_6_34(instance);
            }

            if(this.option.isTargetSection("6.6.35")){
                checkEM_6_6_35(instance);
            }

            if(this.option.isTargetSection("6.6.36")){
                checkEM_6_6_36(instance);
            }

            if(this.option.isTargetSection("6.6.37")){
                checkEM_6_6_37(instance);
            }

            if(this.option.isTargetSection("6.6.38")){
                checkEM_6_6_38(instance);
            }

            if(this.option.isTargetSection("6.6.39")){
                checkEM_6_6_39(instance);
            }

            if(this.option.isTargetSection("6.6.40")){
                checkEM_6_6_40(instance);
            }

            if(this.option.isTargetSection("6.7.1")){
                checkEM_6_7_1(instance);
            }

            if(this.option.isTargetSection("6.7.2")){
                checkEM_6_7_2(instance);
            }

            if(this.option.isTargetSection("6.7.3")){
                checkEM_6_7_3(instance);
            }

            {
                boolean targetSection4 = this.option.isTargetSection("6.7.4");
                boolean targetSection7 = this.option.isTargetSection("6.7.7");
                boolean targetSection8 = this.option.isTargetSection("6.7.8");
                boolean targetSection9 = this.option.isTargetSection("6.7.9");
                boolean targetSection11 = this.option.isTargetSection("6.7.11");
                boolean targetSection12 = this.option.isTargetSection("6.7.12");
                boolean targetSection13 = this.option.isTargetSection("6.7.13");
                boolean targetSection15 = this.option.isTargetSection("6.7.15");
                boolean targetSection16 = this.option.isTargetSection("6.7.16");
                boolean targetSection17 = this.option.isTargetSection("6.7.17");
                boolean targetSection18 = this.option.isTargetSection("6.7.18");
                boolean targetSection19 = this.option.isTargetSection("6.7.19");
                boolean targetSection20 = this.option.isTargetSection("6.7.20");
                boolean targetSection21 = this.option.isTargetSection("6.7.21");
                boolean targetSection22 = this.option.isTargetSection("6.7.22");
                boolean targetSection23 = this.option.isTargetSection("6.7.23");
                boolean targetSection24 = this.option.isTargetSection("6.7.24");
                boolean targetSection25 = this.option.isTargetSection("6.7.25");
                boolean targetSection26 = this.option.isTargetSection("6.7.26");
                boolean targetSection27 = this.option.isTargetSection("6.7.27");
                boolean targetSection28 = this.option.isTargetSection("6.7.28");
                // Despite its name, targetSection6 carries the 6.8.5 flag. The callee receives the
                // flags by position only, so this argument slot, not the variable name, decides
                // which section it enables.
                boolean targetSection6 = this.option.isTargetSection("6.8.5");
                // targetSection8_1 carries the 6.8.11 flag, not a 6.7 one. It is passed in the
                // slot after targetSection6.
                boolean targetSection8_1 = this.option.isTargetSection("6.8.11");
                // targetSection5 carries the 6.11.5 flag and is the last positional argument. That
                // is why 6.8.5, 6.8.11 and 6.11.5 are skipped in their own sections below.
                boolean targetSection5 = this.option.isTargetSection("6.11.5");
                // All 24 flags are positional booleans of the same type. Swapping any two compiles
                // cleanly but silently enables the wrong section. Keep the order in step with the
                // callee's parameter list.
                checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(instance, targetSection4, targetSection7, targetSection8, targetSection9, targetSection11, targetSection12, targetSection13, targetSection15, targetSection16, targetSection17, targetSection18, targetSection19, targetSection20, targetSection21, targetSection22, targetSection23, targetSection24, targetSection25, targetSection26, targetSection27, targetSection28, targetSection6, targetSection8_1, targetSection5);
            }

            // 6.7.5 and 6.7.6 run only after the large combined 6.7 block. Their findings follow
            // those of 6.7.4 and the later 6.7 sections.
            if(this.option.isTargetSection("6.7.5")){
                checkEM_6_7_5(instance);
            }

            if(this.option.isTargetSection("6.7.6")){
                checkEM_6_7_6(instance);
            }

            {
                boolean targetSection10 = this.option.isTargetSection("6.7.10");
                boolean targetSection14 = this.option.isTargetSection("6.7.14");
                // 6.7.10 and 6.7.14 are handled in one call, so neither has a separate section
                // test.
                checkEM_6_7_10_14(instance, targetSection10, targetSection14);
            }

            if(this.option.isTargetSection("6.8.1")){
                checkEM_6_8_1(instance);
            }

            if(this.option.isTargetSection("6.8.2")){
                checkEM_6_8_2(instance);
            }

            if(this.option.isTargetSection("6.8.3")){
                checkEM_6_8_3(instance);
            }

            if(this.option.isTargetSection("6.8.4")){
                checkEM_6_8_4(instance);
            }

            if(this.option.isTargetSection("6.8.6")){
                checkEM_6_8_6(instance);
            }

            if(this.option.isTargetSection("6.8.7")){
                checkEM_6_8_7(instance);
            }

            if(this.option.isTargetSection("6.8.8")){
                checkEM_6_8_8(instance);
            }

            if(this.option.isTargetSection("6.8.9")){
                checkEM_6_8_9(instance);
            }

            if(this.option.isTargetSection("6.8.10")){
                checkEM_6_8_10(instance);
            }

            if(this.option.isTargetSection("6.8.12")){
                checkEM_6_8_12(instance);
            }

            if(this.option.isTargetSection("6.8.13")){
                checkEM_6_8_13(instance);
            }

            if(this.option.isTargetSection("6.8.14")){
                checkEM_6_8_14(instance);
            }

            if(this.option.isTargetSection("6.8.15")){
                checkEM_6_8_15(instance);
            }

            if(this.option.isTargetSection("6.8.16")){
                checkEM_6_8_16(instance);
            }

            if(this.option.isTargetSection("6.8.17")){
                checkEM_6_8_17(instance);
            }

            if(this.option.isTargetSection("6.8.18")){
                checkEM_6_8_18(instance);
            }

            if(this.option.isTargetSection("6.8.19")){
                checkEM_6_8_19(instance);
            }

            if(this.option.isTargetSection("6.8.20")){
                checkEM_6_8_20(instance);
            }

            if(this.option.isTargetSection("6.8.21")){
                checkEM_6_8_21(instance);
            }

            if(this.option.isTargetSection("6.8.22")){
                checkEM_6_8_22(instance);
            }

            if(this.option.isTargetSection("6.8.23")){
                checkEM_6_8_23(instance);
            }

            if(this.option.isTargetSection("6.9.1")){
                checkEM_6_9_1(instance);
            }

            if(this.option.isTargetSection("6.9.2")){
                checkEM_6_9_2(instance);
            }

            if(this.option.isTargetSection("6.9.3")){
                checkEM_6_9_3(instance);
            }

            {
                boolean targetSection4 = this.option.isTargetSection("6.9.4");
                boolean targetSection5 = this.option.isTargetSection("6.9.5");
                boolean targetSection6 = this.option.isTargetSection("6.9.6");
                boolean targetSection9 = this.option.isTargetSection("6.9.9");
                // targetSection12, targetSection14, targetSection14_2 and targetSection16_1 hold
                // the 6.12.1, 6.14.1, 6.14.2 and 6.16.1 flags. Those sections therefore have no
                // separate call further down.
                boolean targetSection12 = this.option.isTargetSection("6.12.1");
                boolean targetSection14 = this.option.isTargetSection("6.14.1");
                boolean targetSection14_2 = this.option.isTargetSection("6.14.2");
                boolean targetSection16_1 = this.option.isTargetSection("6.16.1");
                // Called even when all eight flags are false. The callee alone decides what each
                // flag turns on.
                checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance, targetSection4, targetSection5, targetSection6, targetSection9, targetSection12, targetSection14, targetSection14_2, targetSection16_1);
            }

            if(this.option.isTargetSection("6.9.7")){
                checkEM_6_9_7(instance);
            }

            if(this.option.isTargetSection("6.9.8")){
                checkEM_6_9_8(instance);
            }

            {
                boolean targetSection1 = this.option.isTargetSection("6.10.1");
                boolean targetSection2 = this.option.isTargetSection("6.10.2");
                boolean targetSection3 = this.option.isTargetSection("6.10.3");
                boolean targetSection4 = this.option.isTargetSection("6.10.4");
                // Sections 6.10.1 to 6.10.4 are evaluated in one call with positional flags. The
                // call is made even when all four are false.
                checkEM_6_10_1__4(instance, targetSection1, targetSection2, targetSection3, targetSection4);
            }

            if(this.option.isTargetSection("6.10.5")){
                checkEM_6_10_5(instance);
            }

            {
                boolean targetSection6 = this.option.isTargetSection("6.10.6");
                boolean targetSection7 = this.option.isTargetSection("6.10.7");
                boolean targetSection8 = this.option.isTargetSection("6.10.8");
                // 6.10.6 to 6.10.8 follow the same unconditional pattern. 6.10.5 runs between the
                // two groups.
                checkEM_6_10_6__8(instance, targetSection6, targetSection7, targetSection8);
            }

            if(this.option.isTargetSection("6.11.1")){
                checkEM_6_11_1(instance);
            }

            if(this.option.isTargetSection("6.11.2")){
                checkEM_6_11_2(instance);
            }

            if(this.option.isTargetSection("6.11.3")){
                checkEM_6_11_3(instance);
            }

            if(this.option.isTargetSection("6.11.4")){
                checkEM_6_11_4(instance);
            }

            // 6.11.5 is absent from this run of 6.11 sections because its flag goes to the
            // combined 6.7 call.
            if(this.option.isTargetSection("6.11.6")){
                checkEM_6_11_6(instance);
            }

            if(this.option.isTargetSection("6.11.7")){
                checkEM_6_11_7(instance);
            }

            if(this.option.isTargetSection("6.11.8")){
                checkEM_6_11_8(instance);
            }

            if(this.option.isTargetSection("6.11.9")){
                checkEM_6_11_9(instance);
            }

            // 6.12.1 is handled in the combined 6.9 call, so only 6.12.2 onward are tested here.
            if(this.option.isTargetSection("6.12.2")){
                checkEM_6_12_2(instance);
            }

            if(this.option.isTargetSection("6.12.3")){
                checkEM_6_12_3(instance);
            }

            if(this.option.isTargetSection("6.12.4")){
                checkEM_6_12_4(instance);
            }

            if(this.option.isTargetSection("6.12.5")){
                checkEM_6_12_5(instance);
            }

            if(this.option.isTargetSection("6.13.1")){
                checkEM_6_13_1(instance);
            }

            if(this.option.isTargetSection("6.13.2")){
                checkEM_6_13_2(instance);
            }

            if(this.option.isTargetSection("6.13.3")){
                checkEM_6_13_3(instance);
            }

            if(this.option.isTargetSection("6.13.4")){
                checkEM_6_13_4(instance);
            }

            // 6.14.1 and 6.14.2 are handled in the combined 6.9 call. This sequence starts at
            // 6.14.3.
            if(this.option.isTargetSection("6.14.3")){
                checkEM_6_14_3(instance);
            }

            // Unlike the other combined checks, this call is skipped entirely when neither 6.14.4
            // nor 6.14.5 is targeted. The flags are then read again to tell the callee which of
            // the two to evaluate.
            if(this.option.isTargetSection("6.14.4") || this.option.isTargetSection("6.14.5")){
                boolean targetSection14_4 = this.option.isTargetSection("6.14.4");
                boolean targetSection14_5 = this.option.isTargetSection("6.14.5");
                checkEM_6_14_4__5(instance, targetSection14_4,targetSection14_5);
            }

            if(this.option.isTargetSection("6.15.1")){
                checkEM_6_15_1(instance);
            }

            if(this.option.isTargetSection("6.15.2")){
                checkEM_6_15_2(instance);
            }

            if(this.option.isTargetSection("6.15.3")){
                checkEM_6_15_3(instance);
            }

            if(this.option.isTargetSection("6.15.4")){
                checkEM_6_15_4(instance);
            }

            // 6.16.1 is handled in the combined 6.9 call. 6.16.2 has no test in this method.
            if(this.option.isTargetSection("6.16.3")){
                checkEM_6_16_3(instance);
            }

            if(this.option.isTargetSection("6.16.4")){
                checkEM_6_16_4(instance);
            }

            if(this.option.isTargetSection("6.16.5")){
                checkEM_6_16_5(instance);
            }

            if(this.option.isTargetSection("6.16.6")){
                checkEM_6_16_6(instance);
            }

            if(this.option.isTargetSection("6.16.7")){
                checkEM_6_16_7(instance);
            }

            if(this.option.isTargetSection("6.16.8")){
                checkEM_6_16_8(instance);
            }

            if(this.option.isTargetSection("6.16.9")){
                checkEM_6_16_9(instance);
            }

            if(this.option.isTargetSection("6.17.1")){
                checkEM_6_17_1(instance);
            }

            if(this.option.isTargetSection("6.18.1")){
                checkEM_6_18_1(instance);
            }

            if(this.option.isTargetSection("6.18.2")){
                checkEM_6_18_2(instance);
            }

            if(this.option.isTargetSection("6.19.1")){
                checkEM_6_19_1(instance);
            }

        }

        // Reached whether or not the 6.22 gate let the remaining sections run. It is skipped only
        // when an argument check throws first or when a check throws.
        this.domValidator.clearCache();

    }


    
    /**
     * Source形式のドキュメントに対しては何も行わない。
     *
     * @param instance Source
     */
    public void validate(Source instance) {
    }


    /**
     * Source形式のドキュメントに対しては何も行わない。
     *
     * @param instance Source
     * @param locator ロケータリゾルバ
     */
    public void validate(Source instance, Set locator) {
    }


    /**
     * 6.3.1 チェック。
     *
     * <p>
     * 内容の検証は行わず、内容検証の対象外である旨を報告する。
     *
     * @param target 対象
     * @return 常にtrue
     */
    private boolean checkEM_6_3_1(Instance target) {
        //6.3.1:エラーを追加
            reportError(
                "6.3.1",
                "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null,
                3);

        // No content of the target is examined. Whenever 6.3.1 is targeted it reports the
        // not-content-validated message, and the caller ignores the return value.
        return true;
    }


    /**
     * 6.3.2 チェック。
     *
     * <p>
     * 内容の検証は行わず、内容検証の対象外である旨を報告する。
     *
     * @param target 対象
     * @return 常にtrue
     */
    private boolean checkEM_6_3_2(Instance target) {
        //6.3.2:エラーを追加
            reportError(
                "6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null,
                3);
        
        // Like 6.3.1, this reports unconditionally whenever 6.3.2 is targeted, passing null and 3
        // through to reportError unchanged.
        return true;
    }
 // 検証オプション（CIKコード等）

	/**
	 * EDGAR Manual: 6.3.3 XBRLドキュメントの命名規則
	 */
	private boolean checkEM_6_3_3(Instance instance)
	{

		boolean isValid = true;

		// 標準接頭辞とサフィックス
		String STD_PREFIX = null;
		String STD_SUFFIX = null;

		// 命名規則（RegExp）
		final String REGEXP_TOKEN = "([a-z][a-z0-9_]*)-?(\\d*)";
		final String REGEXP_XML = REGEXP_TOKEN + "\\.xml";
		final String REGEXP_XSD = REGEXP_TOKEN + "\\.xsd";
		final String REGEXP_CAL = REGEXP_TOKEN + "_cal\\.xml";
		final String REGEXP_DEF = REGEXP_TOKEN + "_def\\.xml";
		final String REGEXP_LAB = REGEXP_TOKEN + "_lab\\.xml";
		final String REGEXP_PRE = REGEXP_TOKEN + "_pre\\.xml";
		final String REGEXP_REF = REGEXP_TOKEN + "_ref\\.xml";

		// XBRLインスタンスファイルのシステムIDとファイル名
		String systemId = instance.getSystemId();
		String fileName = new File(systemId).getName();

		// XBRLインスタンスファイル名から接頭辞とサフィックスを取得
		boolean judgedInstanceFileName = false;
		// Both locals were just set to null, so this block always runs and takes the prefix and
		// suffix from the instance file name.
		if (STD_PREFIX == null || STD_SUFFIX == null)
		{
			judgedInstanceFileName = true;

			// チェック：正規表現との比較
			Pattern patternXML = Pattern.compile(REGEXP_XML);
			Matcher matcherXML = patternXML.matcher(fileName);
			if (matcherXML.matches())
			{
				STD_PREFIX = matcherXML.group(1);
				STD_SUFFIX = matcherXML.group(2);
			} else
			{
				judgedInstanceFileName = true;
			}
		}

		// 比較用の期待されるファイル名を生成します
		String extensionPrefix = STD_PREFIX + "-" + STD_SUFFIX;
		String regXML = extensionPrefix + ".xml";
		String regXSD = extensionPrefix + ".xsd";
		String regCAL = extensionPrefix + "_cal.xml";
		String regDEF = extensionPrefix + "_def.xml";
		String regLAB = extensionPrefix + "_lab.xml";
		String regPRE = extensionPrefix + "_pre.xml";
		String regREF = extensionPrefix + "_ref.xml";

		// チェック：インスタンス
		if (judgedInstanceFileName)
		{
			// 正規表現との比較
			if (!fileName.matches(REGEXP_XML))
			{
				// インスタンスの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[]{URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
						 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
						 message, new XBRLDocument[]{instance}, 1);

				isValid = false;
			}
		} else if (!fileName.equals(regXML))
		{
			// インスタンスの構文チェック
			String message = MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[]{regXML, URIUtils.getUnescapedSystemId(fileName)});

			reportError("6.3.3",
			 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
			 message, new XBRLDocument[]{instance}, 1);

			isValid = false;
		}

		// チェック：XBRLスキーマファイル
		int schemaCount = extensionSchemaList.size();
		for (int i = 0; i < schemaCount; i++)
		{
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);

			String sssystemId = schema.getSystemId();
			fileName = new File(sssystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_XSD))
				{
					// スキーマの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
							 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							 message, new XBRLDocument[]{schema}, 1);


					isValid = false;
				}
			} else if (!fileName.equals(regXSD))
			{
				// スキーマの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[]{regXSD, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
				 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
				 message, new XBRLDocument[]{schema}, 1);


				isValid = false;
			}
		}

		// チェック：CAL
		int calCount = extensionCalculationLinkbaseList.size();
		for (int i = 0; i < calCount; i++)
		{
			Linkbase linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);

			String lbsystemId = linkbase.getSystemId();
			fileName = new File(lbsystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_CAL))
				{
					// 計算リンクベースの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
								"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
								message, new XBRLDocument[]{linkbase}, 1);

					isValid = false;
				}
			} else if (!fileName.equals(regCAL))
			{
				// 計算リンクベースの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[]{regCAL, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

				isValid = false;
			}
		}

		// チェック：PRE
		int preCount = extensionPresentationLinkbaseList.size();
		for (int i = 0; i < preCount; i++)
		{
			Linkbase linkbase = (Linkbase)extensionPresentationLinkbaseList.get(i);

			String lbsystemId = linkbase.getSystemId();
			fileName = new File(lbsystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_PRE))
				{
					// 表示リンクベースの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
								"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
								message, new XBRLDocument[]{linkbase}, 1);

					isValid = false;
				}
			} else if (!fileName.equals(regPRE))
			{
				// 表示リンクベースの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[]{regPRE, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

				isValid = false;
			}
		}

		// チェック：DEF
		int defCount = extensionDefinitionLinkbaseList.size();
		for (int i = 0; i < defCount; i++)
		{
			Linkbase linkbase = (Linkbase)extensionDefinitionLinkbaseList.get(i);

			String lbsystemId = linkbase.getSystemId();
			fileName = new File(lbsystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_DEF))
				{
					// 定義リンクベースの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

					isValid = false;
				}
			} else if (!fileName.equals(regDEF))
			{
				// 定義リンクベースの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[]{regDEF, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
						"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
						message, new XBRLDocument[]{linkbase}, 1);
				isValid = false;
			}
		}

		// チェック：LAB
		int labCount = extensionLabelLinkbaseList.size();
		for (int i = 0; i < labCount; i++)
		{
			Linkbase linkbase = (Linkbase)extensionLabelLinkbaseList.get(i);

			String lbsystemId = linkbase.getSystemId();
			fileName = new File(lbsystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_LAB))
				{
					// ラベルリンクベースの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

					isValid = false;
				}
			} else if (!fileName.equals(regLAB))
			{
				// ラベルリンクベースの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[]{regLAB, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

				isValid = false;
			}
		}

		// チェック：REF
		int refCount = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < refCount; i++)
		{
			Linkbase linkbase = (Linkbase)extensionReferenceLinkbaseList.get(i);

			String lbsystemId = linkbase.getSystemId();
			fileName = new File(lbsystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_REF))
				{
					// 参照リンクベースの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
								"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
								message, new XBRLDocument[]{linkbase}, 1);

					isValid = false;
				}
			} else if (!fileName.equals(regREF))
			{
				// 参照リンクベースの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[]{regREF, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

				isValid = false;
			}
		}

		return isValid;
	}


	/**
	 * ＜未サポート＞EDGAR Manual: 6.3.4 HTML文字エンティティ参照
	 *
	 */
	private boolean checkEM_6_3_4(Instance instance)
	{
		// 本検証はXML検証で対応済みのため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");

		// Level 3 is used for information-only messages, and level 1 for rule failures. No
		// document is attached because nothing in the instance is examined.
		reportError("6.3.4",
					"An XBRL document must not contain HTML character name references.",
					message, null, 3);

		return true;
	}


	/**
	 * ＜未サポート＞EDGAR Manual: 6.3.5 XMLエンティティ参照
	 *
	 */
	private boolean checkEM_6_3_5(Instance instance)
	{
		// 本検証はXML検証で対応済みのため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");

		reportError("6.3.5",
					"The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
					message, null, 3);


		return true;
	}


	/**
	 * EDGAR Manual: 6.3.6 相対リンク参照
	 *
	 */
	private boolean checkEM_6_3_6(Instance instance)
	{
		// The order is the instance, then schemas, then presentation, calculation, definition,
		// label and reference linkbases. 6.3.11 builds the same list in the same order.
		List docList = new ArrayList();
		docList.add(instance);
		docList.addAll(extensionSchemaList);
		docList.addAll(extensionPresentationLinkbaseList);
		docList.addAll(extensionCalculationLinkbaseList);
		docList.addAll(extensionDefinitionLinkbaseList);
		docList.addAll(extensionLabelLinkbaseList);
		docList.addAll(extensionReferenceLinkbaseList);

		try
		{
			EDGARManualDOMValidator.InvalidLocationReference[] refs = domValidator.getInvalidLocationReference(docList);
			for (EDGARManualDOMValidator.InvalidLocationReference ref : refs)
			{
				String message = MessageCreator.createMessage("edgarManual.err6_3_6",
							new String[]{URIUtils.getUnescapedSystemId(ref.getDocument()
							 .getSystemId()), ref.getElementName(), ref.getAttributeName(), ref.getValue()});

				reportError("6.3.6",
							"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
							message, new Object[]{ref.getDocument()}, 1);
			}

			// 戻り値
			return refs.length == 0;
		} catch (IOException ex)
		{
			String message = ex.getMessage();
			reportError("6.3.6",
						"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
						message, null, 1);


			return false;
		} catch (SAXException ex)
		{
			String message = ex.getMessage();
			reportError("6.3.6",
			 "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
			 message, null, 1);


			return false;
		}
	}


	/**
	 * ＜未サポート＞EDGAR Manual: 6.3.7 ファイル名の大文字小文字
	 *
	 */
	private boolean checkEM_6_3_7(Instance instance)
	{
		// 本検証はXBRL検証で対応済みのため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation");

		// Information only; this rule is left to XBRL validation, so it always passes.
		reportError("6.3.7",
					"XBRL document names are case sensitive. ",
					message, null, 3);


		return true;
	}


	/**
	 * ＜未サポート＞EDGAR Manual: 6.3.8 インスタンスファイルの件数
	 *
	 */
	private boolean checkEM_6_3_8(Instance instance)
	{
		// 本検証は提出物の構成に関するため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation");

		// Information only; the count of instance files is a property of the whole submission, not
		// of this instance.
		reportError("6.3.8",
					"A submission must contain exactly one EX-100.INS or EX-101.INS.",
					message, null, 3);


		return true;
	}


	/**
	 * EDGAR Manual: 6.3.9 スタンダードタクソノミ
	 *
	 */
	private boolean checkEM_6_3_9(Instance instance)
	{
		// This check starts as failed and passes only when at least one schema in the taxonomy set
		// is listed in the ERXL and lies outside the "BASE" family.
		boolean isValid = false;

		// With no ERXL resource loaded the rule cannot be judged, so it passes without any
		// message.
		if (erxl == null)
		{
			// 本検証のリソースがないため、検証をスキップします
			isValid = true;
		} else
		{
			XBRLDocumentList taxonomySet = instance.getTaxonomySet().getAllSchemas();
			int taxonomySetLength = taxonomySet.size();

			// ERXLに登録され、かつ"BASE"ファミリーに属さないスキーマが参照されているかを判定します.
			for (int i = 0; i < taxonomySetLength; i++)
			{
				XMLSchema schema = (XMLSchema)taxonomySet.get(i);

				if (erxl.containsSystemId(schema.getSystemId()))
				{
					if (!erxl.isSystemIdInFamily(schema.getSystemId(), "BASE"))
					{
						isValid = true;
						break;
					}
				}
			}
		}

		// エラー出力
		if (!isValid)
		{
			// エラーメッセージ
			String message = MessageCreator.createMessage("edgarManual.err6_3_9");

			reportError("6.3.9",
						"Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
						message, null, 1);

		}

		return isValid;
	}


	/**
	 * EDGAR Manual: 6.3.10 拡張スキーマの存在
	 *
	 */
	private boolean checkEM_6_3_10(Instance instance)
	{
		// At least one extension schema is required. An empty list is the only failing case.
		if (extensionSchemaList.size() < 1)
		{
			// エラーメッセージ
			String message = MessageCreator.createMessage("edgarManual.err6_3_10", null);

			reportError("6.3.10",
						"A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.",
						message, null, 1);

			return false;
		}

		return true;
	}


	/**
	 * EDGAR Manual: 6.3.11 xml:base属性
	 */
	private boolean checkEM_6_3_11(Instance instance)
	{
		List docList = new ArrayList();
		docList.add(instance);
		docList.addAll(extensionSchemaList);
		docList.addAll(extensionPresentationLinkbaseList);
		docList.addAll(extensionCalculationLinkbaseList);
		docList.addAll(extensionDefinitionLinkbaseList);
		docList.addAll(extensionLabelLinkbaseList);
		docList.addAll(extensionReferenceLinkbaseList);

		// 戻り値
		boolean isValid = true;

		int docLength = docList.size();
		// Every document is checked, and each one containing xml:base gets its own error rather
		// than stopping at the first.
		for (int i = 0; i < docLength; i++)
		{
			XBRLDocument doc = (XBRLDocument)docList.get(i);

			if (domValidator.containsXMLBase(doc))
			{
				isValid = false;

				String message = MessageCreator.createMessage("edgarManual.err6_3_11", new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())});

				reportError("6.3.11",
							"Attribute xml:base must not appear in any Interactive Data document.",
							message, new Object[]{doc}, 1);
			}
		}

		return isValid;
	}


	/**
	 * ＜未サポート＞EDGAR Manual: 6.4.1 XBRL提出の制限
	 *
	 */
	private boolean checkEM_6_4_1(Instance instance)
	{
		// 本検証はXBRL文書の提出形態に関するため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation");

		// Information only; this concerns how the submission is handled, so it always passes.
		reportError("6.4.1",
					"Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.",
				 message, null, 3);


		return true;
	}


	/**
	 * ＜未サポート＞EDGAR Manual: 6.4.2 EDGARにおける提出文書の取扱い
	 *
	 */
	private boolean checkEM_6_4_2(Instance instance)
	{
		// 本検証はEDGAR側の取扱いに関するため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation");

		reportError("6.4.2",
					"EDGAR may truncate a submission if any rule in this manual is violated.",
				 message, null, 3);

		return true;
	}


	/**
	 * ＜未サポート＞EDGAR Manual: 6.4.3 XBRLインスタンスのXBRL標準準拠
	 */
	private boolean checkEM_6_4_3(Instance instance)
	{
		// 本検証はXBRL検証で対応済みのため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation");

		// Information only; XBRL 2.1 validity is left to XBRL validation.
		reportError("6.4.3",
					"The XBRL instance documents in a submission must be XBRL 2.1 valid.",
					message, null, 3);


		return true;
	}


	/**
	 * EDGAR Manual: 6.5.1 identifier elementのscheme属性値
	 *
	 */
	private boolean checkEM_6_5_1(Instance instance)
	{
		// EDGAR(CIK)の固定SCHEME値
		final String CIK_SCHEME_SEC = "http://www.sec.gov/CIK";

		// 戻り値
		boolean isValid = true;

		ContextList contextList = instance.getContexts();

		int len = contextList.size();
		for (int i = 0; i < len; i++)
		{
			Context c = contextList.get(i);

			Identifier idt = c.getEntity().getIdentifier();

			// The comparison is exact and case-sensitive. A missing scheme fails and is shown as a
			// non-null string in the message.
			if (!CIK_SCHEME_SEC.equals(idt.getScheme()))
			{
				isValid = false;

				String message = MessageCreator.createMessage("edgarManual.err6_5_1",
							 new String[]{CIK_SCHEME_SEC, c.getId(), StringUtils.getNonNullString(idt.getScheme())});

				reportError("6.5.1",
							"The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
							 message, new Context[] {c}, 1);
			}
		}

		return isValid;
	}


	/**
	 * EDGAR Manual: 6.5.2 identifier elementの内容
	 *
	 */
	private boolean checkEM_6_5_2(Instance instance)
	{
		// ユーザがオプション指定したCIKコード
		String CIKCode = option.getCIKCode();

		// CIKコード（数字10桁固定）
		final String P_TX_CIKS = "\\d{10}";

		// 戻り値
		boolean isValid = true;

		ContextList contextList = instance.getContexts();

		int len = contextList.size();
		for (int i = 0; i < len; i++)
		{
			Context c = contextList.get(i);

			Identifier idt = c.getEntity().getIdentifier();

			String idValue = idt.getValue();

			// A CIK code given as an option replaces the ten-digit format rule with exact
			// equality, so a value of the wrong length passes if it equals the option.
			if (CIKCode != null)
			{
				// ユーザがCIKコードをオプション指定した場合、コードをチェックします
				if (!CIKCode.equals(idValue))
				{
					isValid = false;

					String message = MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK",
								 new String[]{CIKCode, c.getId(), idValue});


					reportError("6.5.2",
								"An xbrli:identifier element must have the CIK of the registrant as its content.",
								message, new Context[] {c}, 1);
				}
			} else if ((idValue == null) || (!idValue.matches(P_TX_CIKS)))
			{
				isValid = false;

				String message = MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK",
							 new String[]{c.getId(), idValue});


				reportError("6.5.2",
							"An xbrli:identifier element must have the CIK of the registrant as its content.",
							message, new Context[] {c}, 1);
			}
		}

		return isValid;
	}


	/**
	 * EDGAR Manual: 6.5.3 identifier elementの内容の統一
	 *
	 */
	private boolean checkEM_6_5_3(Instance instance)
	{
		// 戻り値
		boolean isValid = true;

		ContextList contextList = instance.getContexts();

		// 相違するidentifierのリスト
		ArrayList dutyId = new ArrayList();

		// An instance with no contexts passes this rule.
		if (contextList.size() > 0)
		{
			String firstId = contextList.get(0).getEntity().getIdentifier().getValue();

			// A null first identifier is compared as an empty string.
			if (firstId == null)
			{
				// nullの場合は空文字として比較します.
				firstId = "";
			}

			// entry add
			dutyId.add(firstId);

			// 2番目以降を先頭のidentifierと比較します.
			int len = contextList.size();
			for (int i = 1; i < len; i++)
			{
				String c = contextList.get(i).getEntity().getIdentifier().getValue();

				// A later identifier that differs is recorded each time it appears, so repeated
				// values are listed repeatedly.
				if (!firstId.equals(c))
				{
					// 戻り値
					isValid = false;

					// entry add
					dutyId.add(c);
				}
			}
		}

		// エラー出力
		if (!isValid)
		{
			// The first identifier is always listed first, followed by every differing one, and
			// the bracketed count includes it. For example, a first value of '0000123456' and two
			// contexts with '0000999999' give "Detail: Identifier[3]{'0000123456', '0000999999',
			// '0000999999'}."
			String strDutyId = "Detail: Identifier";

			int dutyIdLen = dutyId.size();

			// output data
			strDutyId = strDutyId + "[" + dutyIdLen + "]" + "{";

			// real strDutyId
			strDutyId = strDutyId + "'" + dutyId.get(0) + "'";

			for (int i = 1; i < dutyIdLen; i++)
			{
				strDutyId += ", " + "'" + dutyId.get(i) + "'";
			}

			// real strDutyId
			strDutyId += "}";

			strDutyId += ".";

			// エラーメッセージ
			String message = MessageCreator.createMessage("edgarManual.err6_5_3",
						 new String[]{strDutyId});

			// One error is raised for the whole instance with no document attached, not one per
			// context.
			reportError("6.5.3",
						"All xbrli:identifier elements in an instance must have identical content.",
						message, null, 1);
		}


		return isValid;
	}


	/**
	 * EDGAR Manual: 6.5.4 scenario elementの出現
	 */
	private boolean checkEM_6_5_4(Instance instance)
	{
		// 戻り値
		boolean isValid = true;

		ContextList contextList = instance.getContexts();

		int len = contextList.size();
		for (int i = 0; i < len; i++)
		{
			Context c = contextList.get(i);

			// Any scenario on a context fails the rule, and every such context is reported.
			if (c.getScenario() != null)
			{
				isValid = false;

				String cId = c.getId();

				String message = MessageCreator.createMessage("edgarManual.err6_5_4",
								 new String[]{cId});


				reportError("6.5.4",
							"The xbrli:scenario element must not appear in any xbrli:context.",
						 message, new Context[]{c}, 1);

			}
		}

		return isValid;
	}


	/**
	 * EDGAR Filer Manual Part 6.5.5
	 */
	private boolean checkEM_6_5_5(Instance instance) {
		// Without a dimensional view this check is skipped and passes.
		if (dimInstance == null) {
			return true;
		}
		boolean result = true;
		DimensionalContextList dcl = dimInstance.getDimensionalContexts();
		for (int i = 0, size1 = dcl.size(); i < size1; ++i) {
			DimensionalContext dc = dcl.get(i);
			ContextSubElementList cl = dc.getSegmentElements();
			for (int j = 0, size2 = cl.size(); j < size2; ++j) {
				ContextSubElement cse = cl.get(j);
				// One typed-member or other child is enough to flag the context. The break below
				// reports each context at most once.
				if (cse.getType() == ContextSubElementType.TYPED_MEMBER ||
						cse.getType() == ContextSubElementType.OTHER) {
					// The context may be null. The message then shows "null".
					Context context = dc.getContext();
					reportError("6.5.5",
							"If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.",
							MessageCreator.createMessage("edgarManual.err6_5_5",
									new String[] {context != null ? context.getId() : "null"}),
							new Context[] {context}, 1);
					result = false;
					break;
				}
			}
		}
		return result;
	}


	/**
	 * EDGAR Filer Manual Part 6.5.6
	 */
	private boolean checkEM_6_5_6(Instance instance) {
		// Only a notice is reported here, since dimension validation does this check. It always
		// passes.
		reportError("6.5.6",
				"The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
				MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"),
				null, 3);
		return true;
	}


	/**
	 * EDGAR Filer Manual Part 6.5.7
	 */
	private boolean checkEM_6_5_7(Instance instance) {
		// Contexts placed in a reported group are marked here, so a group of three is reported
		// once, not three times.
		HashSet<Context> processed = new HashSet<Context>();
		boolean result = true;
		ContextList cl = instance.getContexts();
		List<Context> targets = new ArrayList<Context>();
		for (int i = 0, size1 = cl.size(); i < size1; ++i) {
			Context ct = cl.get(i);
			if (processed.contains(ct)) {
				continue;
			}
			processed.add(ct);
			targets.clear();
			// Without a dimensional view, duplicates come from s-equality. With one, only later
			// contexts are compared, since earlier ones were already grouped or passed over.
			if (dimInstance == null) {
				if (instanceUtil.isOtherSEqualContexts(ct)) {
					targets.addAll(instanceUtil.getSEqualContexts(ct));
				}
			} else {
				DimensionalContext dct = dimInstance.getDimensionalContext(ct);
				for (int j = i + 1; j < size1; ++j) {
					Context t = cl.get(j);
					if (processed.contains(t)) {
						continue;
					}
					DimensionalContext dt = dimInstance.getDimensionalContext(t);
					if (DimensionalInstanceUtils.equalsExceptOneDimension(dct, dt, null)) {
						targets.add(t);
					}
				}
			}
			if (targets.size() > 0) {
				String duplicateds = "Duplicated context IDs : '" + ct.getId() + "'";
				for (int j = 0, size = targets.size(); j < size; ++j) {
					Context target = targets.get(j);
					// The context itself is skipped in case the returned list includes it, so its
					// id is not listed twice.
					if (ct != target) {
						processed.add(target);
						duplicateds += ", '" + target.getId() + '\'';
					}
				}
				// The context is added last so the report covers the whole group.
				targets.add(ct);
				Context[] objs = new Context[targets.size()];
				targets.toArray(objs);
				result = false;
				reportError("6.5.7",
						"An instance must not contain duplicate xbrli:context elements.",
						MessageCreator.createMessage("edgarManual.err6_5_7",
								new String[] {duplicateds}),
								objs, 1);
			}
		}
		return result;
	}


	/**
	 * EDGAR Filer Manual Part 6.5.8
	 */
	private boolean checkEM_6_5_8(Instance instance) {
		boolean result = true;
		ContextList cl = instance.getContexts();
		for (int i = 0, size1 = cl.size(); i < size1; ++i) {
			Context ct = cl.get(i);
			// A context no fact refers to is reported once, by its id.
			if (instanceUtil.isUnsedContext(ct)) {
				result = false;
				reportError("6.5.8",
						"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
						MessageCreator.createMessage("edgarManual.err6_5_8",
								new String[] {ct.getId()}),
								new Context[]{ct}, 1);
			}
		}
		return result;
	}


	/**
	 * EDGAR Filer Manual Part 6.5.9 & 6.5.10
	 */
	private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean needCheck6_5_9, boolean needCheck6_5_10) {
		// String.matches needs the whole type to match, so "10-K/A" is not in the list and skips
		// both checks. A null document type leaves the checks as the caller asked.
		String docType = getDocumentType(instance, requiredContext);
		if (docType != null &&
				!docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
			needCheck6_5_9 = needCheck6_5_10 = false;
		}
		if (!needCheck6_5_9 && !needCheck6_5_10) {
			return true;
		}
		ArrayList<String> startDateList = new ArrayList<String>();
		ArrayList<String> endDateList = new ArrayList<String>();
		ArrayList<String> instantList = new ArrayList<String>();
		Hashtable<String, List<Context>> startTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> endTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> instantTable = new Hashtable<String, List<Context>>();

		boolean result = true;

		ContextList cl = instance.getContexts();
		for (int i = 0, size = cl.size(); i < size; ++i) {
			Context ct = cl.get(i);
			Period p = ct.getPeriod();
			// Period types other than instant and duration add no dates.
			switch (p.getPeriodType()) {
			case Period.PERIOD_TYPE_INSTANT: // instant
				String date = ((Instant) p).getDate();
				// A value longer than 10 characters is cut to its date part. For example,
				// "2010-03-31T00:00:00" becomes "2010-03-31", so dates with a time compare by day.
				// Values must be at least 10 characters long, or substring throws.
				if (!this.noTimeForPeriodDate(date)) {
					date = date.substring(0, 10);
				}
				updateList(date, ct, instantList, instantTable);
				break;
			case Period.PERIOD_TYPE_DURATION: // duration
				Duration duration = (Duration) p;
				String startDate = duration.getStartDate();
				if (!this.noTimeForPeriodDate(startDate)) {
					startDate = startDate.substring(0, 10);
				}
				updateList(startDate, ct, startDateList, startTable);
				String endDate = duration.getEndDate();
				if (!this.noTimeForPeriodDate(endDate)) {
					endDate = endDate.substring(0, 10);
				}
				updateList(endDate, ct, endDateList, endTable);
				break;
			default:
				break;
			}
		}
		
		if (needCheck6_5_9) {
			for (int i = 0, size = endDateList.size(); i < size; ++i) {
				String date = endDateList.get(i);
				// Each shared date is reported once. The report lists every context ending on it
				// and every context starting on it. startTable has an entry because startDateList
				// holds the date.
				if (startDateList.contains(date)) {
					result = false;
					String dateConflicted = "Conflict date :'" + date + "', Context IDs : ";
					List<Context> list1 = endTable.get(date);
					List<Context> mergedList = new ArrayList<Context>(list1);
					mergedList.addAll(startTable.get(date));
					for (int j = 0, size2 = mergedList.size(); j < size2; ++j) {
						Context context = mergedList.get(j);
						dateConflicted += " '" + context.getId() + "'";
					}
					Context[] contexts = new Context[mergedList.size()];
					mergedList.toArray(contexts);
					reportError("6.5.9",
							"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
							MessageCreator.createMessage("edgarManual.err6_5_9_startEnd",
									new String[] {dateConflicted}),
									contexts, 1);
				}
			}
		}
		if (needCheck6_5_10) {
			for (int i = 0, size = instantList.size(); i < size; ++i) {
				String date = instantList.get(i);
				// Same as the 6.5.9 loop, with instants in place of end dates.
				if (startDateList.contains(date)) {
					result = false;
					String dateConflicted = "Conflict date : '" + date + "', Context IDs :";
					List<Context> list1 = instantTable.get(date);
					List<Context> mergedList = new ArrayList<Context>(list1);
					mergedList.addAll(startTable.get(date));
					for (int j = 0, size2 = mergedList.size(); j < size2; ++j) {
						Context context = mergedList.get(j);
						dateConflicted += " '" + context.getId() + "'";
					}
					Context[] contexts = new Context[mergedList.size()];
					mergedList.toArray(contexts);
					reportError("6.5.10",
							"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
							MessageCreator.createMessage("edgarManual.err6_5_10",
									new String[] {dateConflicted}),
									contexts, 1);
				}
			}
		}
		return result;
	}


	/**
	 * Keeps the distinct dates in first-seen order, which sets the report order. The table maps
	 * each date to every context carrying it.
	 */
	private void updateList(String publicDate, Context ct,
			ArrayList<String> uniqueList, Hashtable<String, List<Context>> table) {
		if (!uniqueList.contains(publicDate)) {
			uniqueList.add(publicDate);
		}
		List<Context> list = table.get(publicDate);
		if (list == null) {
			list = new ArrayList<Context>();
			table.put(publicDate, list);
		}
		list.add(ct);
	}


	/**
	 * A length of 10 is a bare yyyy-mm-dd date with no time part.
	 */
	private boolean noTimeForPeriodDate(String date) {
		return date.length() == 10;
	}


	/**
	 * EDGAR Filer Manual Part 6.5.11
	 */
	private boolean checkEM_6_5_11(Instance instance) {
		HashSet<Unit> processed = new HashSet<Unit>();
		boolean result = true;
		UnitList ul = instance.getUnits();
		for (int i = 0, size1 = ul.size(); i < size1; ++i) {
			Unit ut = ul.get(i);
			if (processed.contains(ut)) {
				continue;
			}
			processed.add(ut);
			// Same grouping as 6.5.7. Here the reported array is the returned list as is, with
			// nothing appended.
			if (instanceUtil.isOtherSEqualUnits(ut)) {
				String duplicateds = "Duplicated unit IDs : '" + ut.getId() + "'";
				List<Unit> list = instanceUtil.getSequalUnits(ut);
				for (int j = 0, size2 = list.size(); j < size2; ++j) {
					Unit u = list.get(j);
					if (ut != u) {
						processed.add(u);
						duplicateds += ", '" + u.getId() + '\'';
					}
				}
				Unit[] units = new Unit[list.size()];
				list.toArray(units);
				result = false;
				reportError("6.5.11",
						"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
						MessageCreator.createMessage("edgarManual.err6_5_11",
								new String[] {duplicateds}),
								units, 1);
			}
		}
		return result;
	}


	/**
	 * EDGAR Filer Manual Part 6.5.12
	 */
	private boolean checkEM_6_5_12(Instance instance) {
		boolean result = true;
		Set<Object> processed = new HashSet<Object>();
		// "except all" minus the distinct rows leaves one row per extra occurrence of a key. A key
		// found on three facts yields two rows, so the processed set is what keeps each group to a
		// single report.
		String sql = "select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact";
		XBRLResultSet valueResult = executeQuery(sql);
		if (valueResult != null) {
			while (valueResult.next()) {
				// Fetches every fact that shares the current row's key values, so the report lists
				// the whole group.
				XBRLResultSet vr = executeQueryWithWhere("select value from fact", valueResult);
				List<Item> conflicteds = new ArrayList<Item>(2);
				StringBuffer consideredValues = new StringBuffer();
				boolean continued = false;
				while (vr.next()) {
					Item item = (Item) vr.getObject(0);
					// The first fact was already seen, which means an earlier row reported this
					// whole group.
					if (processed.contains(item)) {
						// already reported conflictions in others.
						continued = true;
						break;
					}
					processed.add(item);
					if (conflicteds.isEmpty()) {
						consideredValues.append("Element : '");
						consideredValues.append(getElementDeclQName(item.getElementDecl()));
						consideredValues.append("', Context ID : '");
						consideredValues.append(item.getContext() != null ? item.getContext().getId() : "null");
						consideredValues.append("'");
						if (item.getElementDecl().isNumericItemDecl()) {
							NumericItem ni = (NumericItem) item;
							if (ni.getUnit() != null) {
								consideredValues.append(", Unit ID : '");
								consideredValues.append(ni.getUnit().getId());
								consideredValues.append("'");
							}
						} else {
							NonNumericItem ni = (NonNumericItem) item;
							if (ni.getLanguage() != null) {
								consideredValues.append(", Lang : '");
								consideredValues.append(ni.getLanguage());
								consideredValues.append("'");
							}
						}
						consideredValues.append(", Values : ");
					} else {
						consideredValues.append(", ");
					}
					conflicteds.add(item);
					consideredValues.append("'");
					if (item.isNil()) {
						consideredValues.append("nil");
					} else {
						consideredValues.append(item.getSpecifiedValue());
					}
					consideredValues.append("'");
				}
				if (continued) {
					continue; // already reported conflictions in others.
				}				
				result = false;
				reportError("6.5.12",
						"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
						MessageCreator.createMessage("edgarManual.err6_5_12",
								new String[] {consideredValues.toString()}),
								(Item[]) conflicteds.toArray(new Item[conflicteds.size()]),
								1);
			}
		}

		// check default lang & en-US for non-numeric items.
		processed.clear();
		// The key here omits language, so facts with no language and facts with en-US fall into
		// one group.
		sql = "select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'";
		valueResult = executeQuery(sql);
		if (valueResult != null) {
			while (valueResult.next()) {
				XBRLResultSet vr = executeQueryWithWhere("select value from fact", valueResult);
				List<Item> conflicteds = new ArrayList<Item>(2);
				StringBuffer consideredValues = new StringBuffer();
				boolean continued = false;
				boolean isDefaultLang = false;
				boolean isENUSLang = false;
				while (vr.next()) {
					Item item = (Item) vr.getObject(0);
					// Numeric facts skip this pass, and so does a group already reported above.
					if (processed.contains(item) ||
							item.getElementDecl().isNumericItemDecl()) {
						continued = true; // already reported conflictions or numeric item in others.
						break;
					}
					String lang = ((NonNumericItem) item).getLanguage();
					if (lang == null || "en-US".equals(lang)) {
						if (lang == null) {
							isDefaultLang = true;
						} else {
							isENUSLang = true;
						}						
					} else {
						continue;
					}

					processed.add(item);
					if (conflicteds.isEmpty()) {
						consideredValues.append("Element : '");
						consideredValues.append(getElementDeclQName(item.getElementDecl()));
						consideredValues.append("', Context ID : '");
						consideredValues.append(item.getContext() != null ? item.getContext().getId() : "null");
						consideredValues.append("'");
						if (item.getElementDecl().isNumericItemDecl()) {
							NumericItem ni = (NumericItem) item;
							if (ni.getUnit() != null) {
								consideredValues.append(", Unit ID : '");
								consideredValues.append(ni.getUnit().getId());
								consideredValues.append("'");
							}
						}
						consideredValues.append(", Values : ");
					} else {
						consideredValues.append(", ");
					}
					conflicteds.add(item);
					consideredValues.append("'");
					if (item.isNil()) {
						consideredValues.append("nil");
					} else {
						consideredValues.append(item.getSpecifiedValue());
					}
					consideredValues.append("'");

				}
				if (continued) {
					continue; // already reported conflictions or numeric item in others.
				}
				// Only a group mixing default-language and en-US facts is reported here. A group
				// of just one kind was already caught by the first pass.
				if (conflicteds.size() > 0
						&& isDefaultLang
						&& isENUSLang) {
					result = false;
					reportError("6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
							MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
									new String[] {consideredValues.toString()}),
									(Item[]) conflicteds.toArray(new Item[conflicteds.size()]),
									1);
				}
			}
		}

		return result;
	}


	/**
	 * EDGAR Filer Manual Part 6.5.13
	 */
	private boolean checkEM_6_5_13(Instance instance) {
		// Only a notice is reported here. This check always passes.
		reportError("6.5.13",
				"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
				MessageCreator.createMessage("edgarManual.msg6_5_13"),
				null, 3);
		return true;
	}


	/**
	 * EDGAR Filer Manual Part 6.5.14
	 */
	private boolean checkEM_6_5_14(Instance instance) {
		// The view holds non-nil facts that have an explicit language. It is dropped before
		// returning.
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet valueResult = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != /^en/");
		boolean result = true;
		if (valueResult != null) {
			Set<String> processed = new HashSet<String>();
			Set<String> valueName = new HashSet<String>(1);
			valueName.add("value");
			while (valueResult.next()) {
				Item item = (Item) valueResult.getObject("value");
				// Facts are keyed by element and context id, so a missing en fact for one element
				// and context is reported only once.
				String loc = item.getElementDecl().toString() + " " + (item.getContext() != null ? item.getContext().getId() : "null");
				if (processed.contains(loc)) {
					// already reported conflictions in others.
					continue;
				}
				// Any en-prefixed fact in the view that matches this row means the fact passes.
				XBRLResultSet vr = executeQueryWithWhere("select value from factWithLang", "language = /^en/", valueResult, valueName);
				if (vr.next()) {
					// this fact is OK.
					continue;
				}
				result = false;
				processed.add(loc);
				reportError("6.5.14",
						"An instance having a fact with non-nil content and the xml:lang attribute not starting with \"en\" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with \"en\".",
						MessageCreator.createMessage("edgarManual.err6_5_14",
								new String[] {getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null"}),
								new Item[] {item}, 1);
			}
		}
		// Dropping the view lets the next call create factWithLang again.
		query.dropView("factWithLang");
		return result;
	}


    /**
     * Check rules 6.5.15 and 6.5.16<br>
     * @param instance instance.
     * @param failOnParseParseError apply rule 6.5.15<br>
     * @param verifyBodyTagContent apply rule 6.5.16<br>
     * @return true if there are no validation errors.
     */
    private boolean checkEM_6_5_15__16(Instance instance, boolean failOnParseParseError, boolean verifyBodyTagContent) {

        if (!failOnParseParseError && !verifyBodyTagContent) {
            // don't validate
            return true;
        }

        // collect all items of type 'textBlockItemType' or 'escapedItemType'
        InstanceElementList items = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            @Override
            public boolean accept(InstanceElement element) {
                // 3: non-numeric item
                if (element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                    Item item = (Item) element;
                    ElementDecl elementDecl = item.getElementDecl();
                    return isRestrictedItemType(elementDecl, usTypeURI, "textBlockItemType")
                        || isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType");
                }
                return false;
            }
        });

        // validate contents of each of 'textBlockItem'
        boolean valid = true;
        DocumentBuilder builder = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        try {
            builder = factory.newDocumentBuilder();
        } catch(ParserConfigurationException ex) {
            // this exception will not occur
        }

        for (int i = 0, size = items.size(); i < size; i++) {
            Item item = (Item) items.get(i);
            String body = item.getSpecifiedValue();
            if (body == null || !EDGARManualHTMLUtils.containsTag(body)) {
                // has no tag
                continue;
            }

            // check for a character which is not within the ASCII code page
            StringBuffer msg = new StringBuffer();
            if (containsNonASCIIChars(body, msg)) {
                reportError("6.5.16",
                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_16_nonascii",
                        new String[]{
                            getElementDeclQName(item.getElementDecl()),
                            item.getContext() != null ? item.getContext().getId() : "null",
                            msg.toString() }),
                        new Item[] {item}, 1);
            }

            // wrap the content in a body element which refers to 'edxhtml.dtd'
            StringBuffer dtd = new StringBuffer();
            dtd.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            dtd.append("<body>\n");
            dtd.append(body);
            dtd.append("</body>");

            // add an error handler
            builder.setErrorHandler(new ErrorHandler() {
                @Override
                public void error(SAXParseException exception) throws SAXException {
                }
                @Override
                public void fatalError(SAXParseException exception) throws SAXException {
                }
                @Override
                public void warning(SAXParseException exception) throws SAXException {
                }
            });
            // add an entity resolver
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        // get the last part of systemId
                        String last = URIUtils.getFileName(systemId);
                        // look the file up in the 'dtd' resource folder next to this class
                        String path = "dtd/" + last;
                        InputStream is = EDGARManualValidatorV17.class.getResourceAsStream(path);
                        if (is != null) {
                            return new InputSource(is);
                        }
                    }
                    return null;
                }
            });

            // parse the doc. with validation
            try {
                Document doc = builder.parse(new InputSource(new StringReader(dtd.toString())));
                if (verifyBodyTagContent) {
                    // find entities being used but are not defined
                    String[] entities = EDGARManualHTMLUtils.getUnresolvedEntityNames(doc.getDoctype().getEntities(), body);
                    if (entities.length > 0) {
                        StringBuffer messages = new StringBuffer("Entities : ");
                        for (int j = 0, len = entities.length; j < len; j++) {
                            if (j > 0) {
                                messages.append(", ");
                            }
                            messages.append('\'');
                            messages.append(entities[j]);
                            messages.append('\'');
                        }
                        reportError("6.5.16",
                            "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_5_16_undefinedEntity",
                                new String[]{
                                    getElementDeclQName(item.getElementDecl()),
                                    item.getContext() != null ? item.getContext().getId() : "null",
                                    messages.toString() }),
                                new Item[] {item}, 1);
                    }
                    EDGARManualHTMLUtils.ProhibitedContent prohibited = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(doc.getDocumentElement().getChildNodes());
                    if (!prohibited.isEmpty()) {
                        // there are prohibited tags or attributes
                        valid = false;
                        String[] tags = prohibited.getTags();
                        String[] attrs = prohibited.getAttributes();
                        StringBuffer prohibitedMsg = new StringBuffer();
                        if (tags.length > 0) {
                            prohibitedMsg.append("Tags : ");
                            for (int j = 0, len = tags.length; j < len; j++) {
                                if (j > 0) {
                                    prohibitedMsg.append(", ");
                                }
                                prohibitedMsg.append("'");
                                prohibitedMsg.append(tags[j]);
                                prohibitedMsg.append("'");
                            }
                        }
                        if (attrs.length > 0) {
                            if (prohibitedMsg.length() > 0) {
                                prohibitedMsg.append(", ");
                            }
                            prohibitedMsg.append("Attributes : ");
                            for (int j = 0, len = attrs.length; j < len; j++) {
                                if (j > 0) {
                                    prohibitedMsg.append(", ");
                                }
                                prohibitedMsg.append("'");
                                prohibitedMsg.append(attrs[j]);
                                prohibitedMsg.append("'");
                            }
                        }
                        reportError("6.5.16",
                            "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_5_16_invalidtagattr",
                                new String[]{
                                    getElementDeclQName(item.getElementDecl()),
                                    item.getContext() != null ? item.getContext().getId() : "null",
                                    prohibitedMsg.toString() }),
                                new Item[] {item}, 1);
                    } // there are prohibited tags or attributes

                    // check for invalid href attributes
                    Attr[] invalidHrefs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), doc.getDocumentElement());
                    if (invalidHrefs != null && invalidHrefs.length > 0) {
                        for (Attr attr : invalidHrefs) {
                            reportError("6.5.16",
                                "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                MessageCreator.createMessage(
                                    "edgarManual.err6_5_16_invalidhrefattr",
                                    new String[]{
                                        getElementDeclQName(item.getElementDecl()),
                                        item.getContext() != null ? item.getContext().getId() : "null",
                                        attr.getNodeValue() }),
                                    new Item[] {item}, 1);
                        }
                    }

                    // check for invalid src attributes
                    Attr[] invalidSrcs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), doc.getDocumentElement());
                    if (invalidSrcs != null && invalidSrcs.length > 0) {
                        for (Attr attr : invalidSrcs) {
                            reportError("6.5.16",
                                "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                MessageCreator.createMessage(
                                    "edgarManual.err6_5_16_invalidsrcattr",
                                    new String[]{
                                        getElementDeclQName(item.getElementDecl()),
                                        item.getContext() != null ? item.getContext().getId() : "null",
                                        attr.getNodeValue() }),
                                    new Item[] {item}, 1);
                        }
                    }
                } // verifyBodyTagContent
            } catch (Exception ex) {
                if (failOnParseParseError) {
                    valid = false;
                    Exception ex2 = ex;
                    if (ex2 instanceof SAXException && ((SAXException) ex2).getException() != null) {
                        ex2 = ((SAXException) ex2).getException();
                    }
                    Class exClass = ex2.getClass();
                    if ("com.belnonex.xml.parser.FjParseException".equals(exClass.getName())) {
                        try {
                            // shift the line number back by the two wrapper lines (DOCTYPE and <body>)
                            Method method = exClass.getDeclaredMethod("getLineNumber", null);
                            int lineNumber = ((Integer) method.invoke(ex2, null)).intValue();
                            method = exClass.getDeclaredMethod("setLineNumber", new Class[]{int.class});
                            method.invoke(ex2, new Integer(lineNumber - 2));
                        } catch (Exception exceptions) {
                            exceptions.printStackTrace();
                        }
                    }
                    reportError("6.5.15",
                        "If the un-escaped content of a fact with base type " +
                        "us-types:textBlockItemType or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a " +
                        "QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_15",
                            new String[]{
                                getElementDeclQName(item.getElementDecl()),
                                item.getContext() != null ? item.getContext().getId() : "null",
                                ex2.getMessage() }),
                            new Item[] {item}, 1);
                }
            }
        } // loop for each fact with textBlockItemType
        return valid;
    }


    /**
     * checks content has any non-ascii chars<br>
     * @param value content to check
     * @param msg has characters which are detected as non-ascii
     * @return true if any non-ascii character was found
     */
    private boolean containsNonASCIIChars(String value, StringBuffer msg) {
        List list = null;
        // find any non-ascii char
        for (int i = 0, length = value.length(); i < length; i++) {
            char ch = value.charAt(i);
            if (ch > 127) {
                Character c = new Character(ch);
                if (list == null) {
                    list = new ArrayList();
                }
                if (!list.contains(c)) {
                    list.add(c);
                }
            }
        }
        if (list == null || list.isEmpty()) {
            return false;
        }

        Collections.sort(list);
        for (int i = 0, size = list.size(); i < size; i++) {
            Character c = (Character) list.get(i);
            msg.append(c.charValue());
            msg.append(" (code: ");
            msg.append((int) c.charValue());
            msg.append(")");
            if (i < size -1) {
                msg.append(", ");
            }
        }
        return true;
    }


    /**
     * Check rule 6.5.17
     * @param instance instance.
     * @return true if there are no validation errors.
     */
    private boolean checkEM_6_5_17(Instance instance) {
        return checkEM_6_5_17_Sub(instance.getChildren());
    }


    /**
     * container method of 'checkEM_6_5_17'
     * @param list elements to check
     * @return false if a nested check failed
     */
    private boolean checkEM_6_5_17_Sub(InstanceElementList list) {

        boolean valid = true;

        for (int i = 0, size = list.size(); i < size; i++) {
            InstanceElement element = list.get(i);
            switch (element.getElementType()) {
            case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM :
                // numeric item
                NumericItem item = (NumericItem) element;
                String decimals = item.getDecimals();
                if (!item.isNil() && decimals == null) {
                    reportError("6.5.17",
                                "The xbrli:xbrl element must not have any facts with the precision attribute.",
                                MessageCreator.createMessage(
                                    "edgarManual.err6_5_17",
                                    new String[]{
                                        getElementDeclQName(item.getElementDecl()),
                                        item.getContext() != null ? item.getContext().getId() : "null"
                                    }),
                                new NumericItem[] {item}, 1);
                }
                break;
            case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM :
                // non-numeric item
                break;
            default :
                if (!checkEM_6_5_17_Sub(element.getChildren())) {
                    valid = false;
                }
                break;
            }
        }
        return valid;
    }



    /**
     * Check rule 6.5.18<br>
     * @param instance instance.
     * @return true if there are no validation errors.
     */
    private boolean checkEM_6_5_18(Instance instance) {
        reportError("6.5.18",
            "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
            MessageCreator.createMessage(
                "edgarManual.err6_5_18"
               ),
                null, 3);
        return true;
    }


    /**
     * Check rule 6.5.19<br>
     * @param instance instance.
     * @return true if there are no validation errors.
     */
    private boolean checkEM_6_5_19(Instance instance) {
        if (requiredContext == null) {
            reportError("6.5.19",
                "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
                MessageCreator.createMessage("edgarManual.err6_5_19"), null, 1);
            return false;
        }
        return true;
    }


    /**
     * Check rule 6.5.20<br>
     * @param instance instance.
     * @return true if there are no validation errors.
     */
    private boolean checkEM_6_5_20(Instance instance) {
        if (requiredContext == null) {
            return true;
        }
        boolean validPeriod = true;
        boolean sub = true;

        // DocumentType
        sub = checkEM_6_5_20_sub(
                                 instance,
                                 usDeiURI,
                                 "DocumentType"
                                );
        if (validPeriod && sub) {
            validPeriod = true;
        } else {
            validPeriod = false;
        }
        // check for DocumentType, need to check whether the DocumentType may have 'enumeration'
        List facts = getUserElementOfRequiredContext(instance, usDeiURI, "DocumentType");
        if (sub && facts.size() == 1) {
            Item item = (Item) facts.get(0);
            FacetList facets = XWandUtils.getFacetList(item.getElementDecl());
            boolean hasEnumeration = false;
            if (facets != null) {
                for (int i = 0, size = facets.size(); i < size; i++) {
                    // 11: enumeration facet
                    if (facets.get(i).getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
                        hasEnumeration = true;
                        break;
                    }
                }
            }
            if (!hasEnumeration) {
                if ("Other".equalsIgnoreCase(item.getSpecifiedValue())) {
                } else if (item.getSpecifiedValue().matches(".*[a-z].*")) {
                    reportError(
                        "6.5.20",
                        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_20_invaliddocumenttype",
                            new String[]{item.getSpecifiedValue()}
                           ),
                        new Object[] {item},
                        1
                    );
                    return false;
                }
            }
        }

        // DocumentPeriodEndDate
        sub = checkEM_6_5_20_sub(
                           instance,
                           usDeiURI,
                           "DocumentPeriodEndDate"
                         );
        if (validPeriod && sub) {
            validPeriod = true;
        } else {
            validPeriod = false;
        }

        // AmendmentFlag
        boolean validAmendmentFlag = true;
        sub = checkEM_6_5_20_sub(
                           instance,
                           usDeiURI,
                           "AmendmentFlag"
                          );
        if (validPeriod && sub) {
            validAmendmentFlag = true;
        } else {
            validAmendmentFlag = false;
        }

        facts = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentFlag");
        if (facts.size() == 1) {
            Item item = (Item) facts.get(0);
            if ("true".equals(item.getSpecifiedValue())) {
                // AmendmentDescription
                if (facts.size() == 1) {
                    sub = checkEM_6_5_20_sub(
                        instance,
                        usDeiURI,
                        "AmendmentDescription"
                    );
                    if (validAmendmentFlag && sub) {
                        validAmendmentFlag = true;
                    } else {
                        validAmendmentFlag = false;
                    }
                }
            } else {
                // AmendmentFlag == false
                // generate an error if there is 'AmendmentDescription' fact(s)
                facts = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentDescription");
                if (facts.size() > 0) {
                    for (int i = 0, size = facts.size(); i < size; i++) {
                        item = (Item) facts.get(i);
                        if (!item.isNil()) {
                            reportError(
                                "6.5.20",
                                "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                                MessageCreator.createMessage(
                                    "edgarManual.err6_5_20_unnecessaryfact",
                                    new String[0]
                                ),
                                new Object[] {item},
                                1
                            );
                            break;
                        } // if
                    } // for
                } // if
            } // if
        } // if

        return validAmendmentFlag;
    }


    /**
     * get a list of facts which are related to the Required Context<br>
     * @param instance instance
     * @param namespaceURI namespace URI of the element
     * @param elementName local name of the element
     * @return list of Item
     */
    private List getUserElementOfRequiredContext(Instance instance, String namespaceURI, String elementName) {
        InstanceElementList facts =
                        instance.getUserElementsByElementDecl(
                                                              namespaceURI, elementName
                                                             );
        List list = new ArrayList(facts.size());
        for (int i = 0, size = facts.size(); i < size; i++) {
            Item item = (Item) facts.get(i);
            // 3: non-numeric item
            if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                String lang = ((NonNumericItem) item).getLanguage();
                if (lang != null && !lang.startsWith("en")) {
                    // skip non-En fact
                    continue;
                }
            }
            String periodType = item.getElementDecl().getPeriodType();
            if ("duration".equals(periodType)) {
                if (item.getContext() == requiredContext) {
                    list.add(item);
                }
            } else {
                // for an item whose 'periodType' is not duration, accept an instant context
                // having the same entity and scenario as the required context
                Context ctx = item.getContext();
                if (ctx != null) {
                    ContextEntity entity = ctx.getEntity();
                    Period period = ctx.getPeriod();
                    Scenario scenerio = ctx.getScenario();
                    // period type 1: instant
                    if (period != null && period.getPeriodType() == Period.PERIOD_TYPE_INSTANT &&
                        entity != null && entity.s_equals(requiredContext.getEntity()) &&
                        (scenerio == requiredContext.getScenario() ||
                         (scenerio != null && scenerio.s_equals(requiredContext.getScenario())))) {
                        list.add(item);
                    }
                }
            }
        }

        return list;
    }


    /**
     * container method for checkEM_6_5_20<br>
     * @param instance instance
     * @param namespaceURI namespace URI of the element
     * @param elementName local name of the element
     * @return true if validation passed
     */
    private boolean checkEM_6_5_20_sub(
        Instance instance,
        String namespaceURI,
        String elementName
    ) {
        List facts = getUserElementOfRequiredContext(instance, namespaceURI, elementName);

        ElementDecl elem = instance.getTaxonomySet().getElementDecl(namespaceURI, elementName);
        Object[] params = elem != null ? new Object[] {elem} : null;

        if (facts.size() == 0) {
            reportError(
                "6.5.20",
                "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                MessageCreator.createMessage(
                    "edgarManual.err6_5_20_factmissing",
                    new String[] {elementName}
                ),
                params,
                1
            );
            return false;
        } else if (facts.size() > 1) {
            reportError(
                "6.5.20",
                "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                MessageCreator.createMessage(
                    "edgarManual.err6_5_20_multifacts",
                    new String[] {elementName}
                ),
                params,
                1
            );
            return false;
        } else {
            Item item = ((Item) facts.get(0));
            if (item.isNil()) {
                reportError(
                    "6.5.20",
                    "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_20_factmissing",
                        new String[] {elementName}
                    ),
                    params,
                    1
                );
                return false;
            }
        }

        return true;
    }


	// Entity Information
	private boolean checkEM_6_5_21(Instance instance) {

		// Without a Required Context no fact can be tied to it, so the entity information rules
		// pass.
		if (requiredContext == null) {
			return true;
		}

		String usDeiURI = this.usDeiURI;
		boolean result = true;
		boolean tmpResult;
		String docType = getDocumentType(instance, requiredContext);
		// An unknown document type requires no elements.
		if (docType == null) {
			return true;
		}

		// String.matches needs the whole value to match, so "10" accepts only exactly "10" and
		// never "10-K" or "10-Q".
		if (docType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityRegistrantName");
			// The sub-check runs before the && so every required element is checked and reported
			// even after an earlier one has failed.
			result = result && tmpResult;

			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityCentralIndexKey");
			result = result && tmpResult;
		}

		if (docType.matches("10-K|20-F|40-F")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityCurrentReportingStatus");
			result = result && tmpResult;
		}

		if (docType.matches("10-K")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityVoluntaryFilers");
			result = result && tmpResult;
		}

		if (docType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "CurrentFiscalYearEndDate");
			result = result && tmpResult;

			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "DocumentFiscalYearFocus");
			result = result && tmpResult;

			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "DocumentFiscalPeriodFocus");
			result = result && tmpResult;
		}

		if (docType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityFilerCategory");
			result = result && tmpResult;
		}

		if (docType.matches("10-K|20-F")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityWellKnownSeasonedIssuer");
			result = result && tmpResult;
		}

		if (docType.matches("10-K")) {
			tmpResult = checkEM_6_5_21_sub(instance, usDeiURI, "EntityPublicFloat");
			result = result && tmpResult;
		}

		return result;
	}


	/**
	 * Exactly one non-nil fact must exist in the Required Context: none or a nil one gives
	 * "factmissing", two or more give "multifacts". ed_list stays null when the taxonomy set has
	 * no declaration for the element.
	 */
	private boolean checkEM_6_5_21_sub(Instance instance, String deiNamespace, String elementName) {
		ElementDecl ed;
		List list = getUserElementOfRequiredContext(instance, deiNamespace, elementName);
		ed = instance.getTaxonomySet().getElementDecl(deiNamespace, elementName);
		Object[] ed_list = null;
		if (ed != null) {
			ed_list = new Object[] { ed };
		}
		if (list.size() == 0) {
			reportError(
					"6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[] { elementName }),
					ed_list, 1);
			return false;
		} else if (list.size() > 1) {
			reportError("6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[] { elementName }),
					ed_list, 1);
			return false;
		} else if ((((Item) list.get(0)).isNil())) {
			reportError(
					"6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[] { elementName }),
					ed_list, 1);
			return false;
		}
		return true;
	}


	private boolean checkEM_6_5_22(Instance instance) {
		// This rule is reported on every call and never fails the validation.
		reportError("6.5.22", "All other elements in the dei namespace are optional.",
				MessageCreator.createMessage("edgarManual.err6_5_22"), null, 3);
		return true;
	}


	private boolean checkEM_6_5_23(Instance instance) {
		String dein = usDeiURI;
		String elementName = "EntityCentralIndexKey";
		boolean result = true;
		Context context;
		InstanceElementList list = instance.getUserElementsByElementDecl(dein, elementName);
		int count = list.size();
		Item ite;
		for (int i = 0; i < count; i++) {
			ite = (Item) list.get(i);
			context = ite.getContext();
			// Contexts are compared by identity; when there is no Required Context, every
			// EntityCentralIndexKey fact is compared with its own context.
			if (context == requiredContext || requiredContext == null) {
				if (context != null) {
					String cikValue = ite.getSpecifiedValue();
					String vPart = context.getEntity().getIdentifier().getValue();

					// The match is exact and case-sensitive, so "0000123456" and "123456" differ;
					// a nil fact (null value) never matches.
					if (!vPart.equals(cikValue)) {
						if (cikValue == null) {
							// The placeholder is only for the message text.
							cikValue = "(nil)";
						}
						reportError(
								"6.5.23",
								"The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.",
								MessageCreator.createMessage("edgarManual.err6_5_23", new String[] { cikValue, vPart }),
								new Item[] { ite }, 1);
						result = false;
					}
				}
			}
		}
		return result;
	}


	private boolean checkEM_6_5_24(Instance instance) {
		String off = option.getOfficialRegistrantName();
		// Without an official name to compare against, the rule is skipped with a notice and
		// passes.
		if (off == null) {
			reportError(
					"6.5.24",
					"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
					MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);
			return true;
		}

		String dein = usDeiURI;
		String elementName = "EntityRegistrantName";
		boolean result = true;
		InstanceElementList list = instance.getUserElementsByElementDecl(dein, elementName);
		int count = list.size();
		Item ite;
		for (int i = 0; i < count; i++) {
			ite = (Item) list.get(i);
			// If requiredContext is null, only facts with no context match here.
			if (ite.getContext() == requiredContext) {
				if (ite.getSpecifiedValue() != null) {
					String registrantName = ite.getSpecifiedValue();
					// Case-insensitive prefix: an official name "Example Co" accepts "EXAMPLE CO
					// INC" but not "The Example Co".
					if (!registrantName.toUpperCase().startsWith(off.toUpperCase())) {
						reportError(
								"6.5.24",
								"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
								MessageCreator.createMessage("edgarManual.err6_5_24", new String[] { registrantName, off }),
								new Item[] { ite }, 1);

						result = false;
					}
				}
			}
		}
		return result;
	}


	private boolean checkEM_6_5_25(Instance instance) {
		InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement element) {
				// Only element types 2 and 3 are cast to Item; other kinds are never reported.
				if (element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM
						|| element.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
					ElementDecl ed = ((Item) element).getElementDecl();
					// Restrictions count too, in either the us-types namespace or the DTR
					// non-numeric namespace.
					if (isRestrictedItemType(ed, usTypeURI, "domainItemType")
							|| isRestrictedItemType(ed, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
						return true;
					}
				}
				return false;
			}
		});
		// Fails when any such fact exists; each one is reported separately.
		boolean result = (list.size() == 0);
		int count = list.size();
		Item i;
		for (int t = 0; t < count; t++) {
			i = (Item) list.get(t);
			reportError(
					"6.5.25",
					"Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.",
					MessageCreator.createMessage("edgarManual.err6_5_25",
							new String[] { getElementDeclQName(i.getElementDecl()),
									(i.getContext() != null) ? i.getContext().getId() : "null" }), new Item[] { i }, 1);
		}
		return result;
	}


	private boolean checkEM_6_5_26(Instance instance) {
		boolean result = true;
		String dein = usDeiURI;
		boolean causeError;
		String docType = getDocumentType(instance, requiredContext);
		if (docType == null) {
			return true;
		}
		// Segments cannot be read without the dimensional view, so the rule passes.
		if (dimInstance == null) {
			return true;
		}
		if (docType.matches("10-K|10-Q|20-F|40-F")) {
			causeError = checkEM_6_5_26_sub(instance, dein, "EntityCommonStockSharesOutstanding");
			result = result && causeError;
		}
		return result;
	}


	/**
	 * Counts the non-nil facts: a fact with no segment is the single class-less fact, and only one
	 * is allowed. A fact whose segment is exactly one explicit member on StatementClassOfStockAxis
	 * is counted and its member collected. Any other segment is not counted.
	 */
	private boolean checkEM_6_5_26_sub(Instance instance, String deiNamespace, String elementName) {
		InstanceElementList list = instance.getUserElementsByElementDecl(deiNamespace, elementName);
		ElementDecl ed = instance.getTaxonomySet().getElementDecl(deiNamespace, elementName);
		Object[] ed_list = null;
		if (ed != null) {
			ed_list = new Object[] { ed };
		}
		if (list.size() == 0) {
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), ed_list, 1);
			return false;
		}

		Item i;
		ContextSubElementList subList;
		ContextSubElement subElem;
		ExplicitMemberElement expMem;

		int count = 0;
		boolean nonClassOfStock = false;
		Set uniqueMember = new HashSet(5);

		for (int k = 0, s = list.size(); k < s; k++) {
			i = (Item) list.get(k);
			if (i.isNil()) {
				continue;
			}

			Context cxt = i.getContext();
			if (cxt != null) {
				subList = dimInstance.getDimensionalContext(cxt).getSegmentElements();
				if (subList.size() == 0) {
					// NON CLASS OF STOCK SEGMENT
					if (nonClassOfStock) {
						reportError(
								"6.5.26",
								"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
								MessageCreator.createMessage(
										"edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), ed_list, 1);
						// A second fact without a segment ends the check at once.
						return false;
					} else {
						nonClassOfStock = true;
						count++;
					}
				} else if (subList.size() == 1) {
					subElem = subList.get(0);
					if (subElem.getType() == ContextSubElementType.EXPLICIT_MEMBER) {

						expMem = (ExplicitMemberElement) subElem;
						if ("StatementClassOfStockAxis".equals(expMem.getDimensionItemDecl().getName())) {
							uniqueMember.add(expMem.getDomainMemberDecl());
							count++;
						}
					}
				}
			}
		}
		// Every fact was nil, had no context or had a segment that does not count.
		if (count == 0) {
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), ed_list, 1);
			return false;
		}

		else if (count == 1 && !nonClassOfStock) {
			// A single class-of-stock fact with no class-less fact is reported here.
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), ed_list, 1);
		} else if (count > 1 && uniqueMember.size() != count) {
			// The class-less fact adds to count but not to uniqueMember. Example: one class-less
			// fact plus facts for members A and B gives count 3 and set size 2. Two facts for A
			// give count 2 and size 1.
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
					ed_list, 1);
		}

		// Only the missing-fact and duplicate class-less cases return false; the two reports above
		// leave the result true.
		return true;
	}


	// Footnote Links
	private boolean checkEM_6_5_28__31(Instance instance, boolean b6_5_28, boolean b6_5_29, boolean b6_5_30, boolean b6_5_31) {
		// When every flag is false, the footnote link is not read at all.
		if (!b6_5_28 && !b6_5_29 && !b6_5_30 && !b6_5_31) {
			return true;
		}

		boolean result = true;
		FootnoteLink fl = instance.getFootnoteLink();
		AnchorList anchors = fl.getAnchors();
		LinkModelList list;
		LinkModel model;
		Arc arc;
		int mCount;

		// アンカーループ
		for (int r = 0, o = anchors.size(); r < o; r++) {
			// Each anchor can lead to several footnote resources, and each one is checked on its
			// own.
			list = fl.getResourceModels(anchors.get(r), resDoNothingFilter, null, null, null, null);
			mCount = list.size();
			// リソースループ
			for (int t = 0; t < mCount; t++) {
				model = list.get(t);
				LinkInformation li = model.getLinkInformation();

				arc = li.getArc();
				Locator src = li.getSrcLocator();
				Locator dest = li.getDestLocator();

				if (b6_5_28) {
					String role = dest.getRole();
					// A missing role is a violation as well as a role other than the standard
					// footnote role.
					if (role == null || (role != null && !"http://www.xbrl.org/2003/role/footnote".equals(dest.getRole()))) {
                        result = false;
						String errorMsg;
						if (role == null) {
							errorMsg = "(not specified)";
						} else {
							errorMsg = "'" + role + "'"; //$NON-NLS-1$
						}
						String appendixMsg;
						appendixMsg = "role : " + errorMsg + ", xlink:label : '" + src.getLabel() + "'";
						reportError(
								"6.5.28",
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
								MessageCreator.createMessage("edgarManual.err6_5_28", new String[] { "http://www.xbrl.org/2003/role/footnote", appendixMsg }),
								new LinkModel[] { li.getOwnerLinkModel() },1);
					}
				}

					// Checking for 6.5.29
					if(b6_5_29) {
					// Any role on the locator is reported, whatever its value.
					if (src.getRole() != null) {
                        result = false;
						String appendixMsg;
						appendixMsg = "role : '" + src.getRole() + "' xlink:label : '" + src.getLabel() + "'";
						reportError(
								"6.5.29",
								"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
								MessageCreator.createMessage("edgarManual.err6_5_29", new String[] { appendixMsg }),
								new LinkModel[] { li.getOwnerLinkModel() },1);
					}
					}
				// Checking for 6.5.30
				if(b6_5_30) {
					String dtsArcrole = arc.getArcrole();
					// An absent arcrole, or one that resolves to no arcroleType, is not reported.
					// Only arcroles declared in a schema outside the standard set are reported.
					if (dtsArcrole != null) {
						ArcroleType arcroleType = XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(), arc.getArcrole());
						if (arcroleType != null) {
							String systemid = arcroleType.getOwnerXMLSchema().getSystemId();
							if (!stdSchemaManager.isStandardTaxonomySystemId(systemid)) {
								String appendixMsg;
								appendixMsg = "arcrole : '" + dtsArcrole + " xlink:from :'" + src.getLabel()
										+ "' xlink:to : '" + dest.getLabel() + "'";
								// This report does not change the returned result, unlike 6.5.28
								// and 6.5.29.
								reportError(
										"6.5.30",
										"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
										MessageCreator.createMessage("edgarManual.err6_5_30", new String[] { appendixMsg }),
										new LinkModel[] { li.getOwnerLinkModel() },1);
							}
						}
					}
				}
			} // End of resource loop
		} // End of anchor loop
		return result;
	}


	// Footnote Links
	private boolean checkEM_6_5_27(Instance instance) {
		try {
			// The DOM validator reads the document again. An IOException or SAXException there
			// becomes a single report and a failure.
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] err = this.domValidator.getInvalidFootnoteLinkChildElement();
			for (EDGARManualDOMValidator.InvalidFootnoteLinkChildElement err1 : err) {
				reportError(
						"6.5.27",
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						MessageCreator.createMessage("edgarManual.err6_5_27",
								new String[] { err1.getXLinkRole(), err1.getElementName() }), new Object[] { instance }, 1);
			}
			// Passes only when no footnoteLink has an invalid child.
			return err.length == 0;
		} catch (IOException e) {
			reportError("6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			reportError("6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(), null, 1);
			return false;
		}
	}


    /**
     * 6.5.32 Each link:footnoteLink link:loc xlink:href attribute must start with the
     * sharp sign "#".
     */
    private boolean checkEM_6_5_32(Instance ins) {
        try {
            // The problem list comes from the DOM validator; each entry gives the role and href
            // for one error message.
            EDGARManualDOMValidator.InvalidFootnoteLocHref[] result = domValidator.getInvalidFootnoteLocHrefs();
            
            // If any problems are found, report them as errors
            for (EDGARManualDOMValidator.InvalidFootnoteLocHref hrefAtt : result) {
                reportError("6.5.32",
                        "A link:footnoteLink link:loc xlink:href attribute must start " +
                        "with the sharp sign \"#\".",
                        MessageCreator.createMessage("edgarManual.err6_5_32", new String[] {
                               hrefAtt.getXLinkRole(),
                               hrefAtt.getHref() }),
                        new Object[] { ins },
                        1);
            }
            
            // If no problems descriptions were returned, the check was successful
            return (result.length == 0); 
        }
        catch (IOException e) {
            // Failing to read the document counts as failing the rule; the exception message is
            // reported with no related objects.
            reportError("6.5.32",
                    "A link:footnoteLink link:loc xlink:href attribute must start " +
                    "with the sharp sign \"#\".",
                    e.getMessage(),
                    null,
                    1);
            return false;
        } catch (SAXException e) {
            reportError("6.5.32",
                    "A link:footnoteLink link:loc xlink:href attribute must start " +
                    "with the sharp sign \"#\".",
                    e.getMessage(),
                    null,
                    1);
            return false;
        }

    }

    
    
    
    private boolean checkEM_6_5_33(Instance instance) {
        boolean ok = true;
        XLinkDeclList linkModelList = instance.getXLinkDecls();
        final int listSize = linkModelList.size();
        for (int i = 0; i < listSize; i++) {
            XLinkDecl xlinkModel = linkModelList.get(i);
            IsolatedLinkInformationList isoInfoList = xlinkModel.getIsolatedLinkInformationList();
            if (isoInfoList.size() > 0) {
                List lcFootnoteList = new ArrayList();
                // Any isolated link information makes the result false, even when every
                // unconnected footnote is empty and nothing is reported.
                ok = false;
                String detailMsg = "Unconnected footnotes : ";
                boolean errFlag = false;
                // Collect the nonempty footnotes that are not connected to any fact.
                final int size = isoInfoList.size();
                for (int ii = 0; ii < size; ii++) {
                    Anchor anchor = isoInfoList.get(ii).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        Resource resource = ((ResourceAnchor) anchor).getResource();
                        if (resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
                            Footnote footnote = (Footnote) ((ResourceAnchor) anchor)
                                    .getResource();
                            String footnoteElementsString = footnote
                                    .getFootnoteElementsAsString();
                            // Empty footnotes may stay unconnected; only nonempty ones are listed
                            // and reported.
                            if (footnoteElementsString.length() > 0) {
                                // errFlag also records that an entry is already in the message, so
                                // entries are comma-separated: "Unconnected footnotes :  footnote
                                // 'a', footnote 'b'".
                                if (errFlag) {
                                    detailMsg += ",";
                                }
                                /* Shorten message string for this error */
                                String footnoteStringToPrint = footnoteElementsString;
                                if (footnoteStringToPrint.length() > 200) {
                                    footnoteStringToPrint = 
                                        footnoteStringToPrint.substring(0, 200) + "...";
                                }
                                detailMsg += " footnote '" + footnoteStringToPrint + "'";
                                errFlag = true;
                                // The unconnected footnotes are passed as the related objects of
                                // the single error reported for this XLinkDecl.
                                lcFootnoteList.add(footnote);
                            }
                        }
                    }
                }
                if (errFlag) {
                    
                    reportError("6.5.33",
                                "Every nonempty link:footnote element must be linked to at " +
                                "least one fact.",
                                MessageCreator.createMessage("edgarManual.err6_5_33",
                                new String[] { detailMsg }),
                                lcFootnoteList.toArray(),
                                1);
                }
            }
        }

        return ok;
    }


    private boolean checkEM_6_5_34(Instance instance) {
        // Stays true unless a checked footnote's content fails.
        boolean ok = true;
      
      //Get the entities declared in the EDGAR XHTML DTD using DOM.

      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      // Validation is switched on so the parser reads the external DTD and fills the doctype's
      // entity map that checkFootnoteContent receives.
      dbf.setValidating(true);
      Document doc = null;
      NamedNodeMap nkElement;
      try {
          DocumentBuilder db = dbf.newDocumentBuilder();
          // Validating the dummy document below against the XHTML DTD may raise errors; these
          // empty handlers keep them from being printed or thrown, since only the entity
          // declarations are wanted.
          db.setErrorHandler(new ErrorHandler () {
              public void warning(SAXParseException e) throws SAXException{ }
              public void error  (SAXParseException e) throws SAXException{ }
              public void fatalError (SAXParseException e) throws SAXException { }
          });
          //Resolve the DTD from the resources of this class
          db.setEntityResolver(
              new EntityResolver() {
                  //Load the DTD file of the same name from the "dtd" resource directory
                  public InputSource resolveEntity(String publicId, String systemId)
                    throws SAXException,IOException{
                    if (systemId != null) {
                      // Only the name that URIUtils.getFileName returns is kept, so the DTD is
                      // always looked up under this class's "dtd/" resource directory, whatever
                      // path the system id carries.
                      String filePath = "dtd/" + URIUtils.getFileName(systemId);
                      InputStream is =
                      EDGARManualValidatorV17.class.
                              getResourceAsStream(filePath);
                      if(is != null){
                          return new InputSource(is);
                      }
                    }
                    // Returning null lets the parser fall back to its default resolution of the
                    // system id, which happens when there is no system id or no matching resource.
                    return null;
                  }
              });
          
          //Parse the xml text which is merged DTD with DOCTYPE statement.
          StringBuffer sbDoc = new StringBuffer();
          // A minimal document whose DOCTYPE names edxhtml.dtd; the parsed body itself is never
          // used, only the DTD's entities.
          sbDoc.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
          sbDoc.append("<body/>");
          doc = db.parse(new InputSource( new StringReader(sbDoc.toString()) ));
      } catch (ParserConfigurationException e) {
      } catch (SAXException e) {
      } catch (IOException e) {
      } 
      // If the DTD could not be configured, read or parsed, doc stays null, the footnote check is
      // skipped entirely, and it passes.
      if(doc == null){
          return true;
      }
      // The parsed string always carries a DOCTYPE, so getDoctype() is non-null once doc is.
      nkElement = doc.getDoctype().getEntities();
      
        XLinkDecl xlinkModel;
        XLinkDeclList linkModelList = instance.getXLinkDecls();
        // Shared across every XLinkDecl, so each footnote is checked once, even when several links
        // or both the connected and the isolated lists reach it.
        Set lcSet = new HashSet();
        final int size = linkModelList.size();
        for (int i = 0; i < size; i++) {
            xlinkModel = linkModelList.get(i);

            LinkInformationList linkInfoList = xlinkModel.getLinkInformationList();
            final int listSize = linkInfoList.size();
            for (int ii = 0; ii < listSize; ii++) {
                LinkInformation linkInfo = linkInfoList.get(ii);
                
                if (!(linkInfo.getOwnerLinkModel() instanceof ResourceLinkModel)) {
                    continue;
                }
                ResourceLinkModel resourceLinkModel =
                    (ResourceLinkModel) linkInfo.getOwnerLinkModel();
                Resource resource = resourceLinkModel.getResource();
                
                // Membership is tested before the type, so a resource is added to the set only
                // when it is a type-6 resource, cast to Footnote below.
                if (lcSet.contains(resource)) {
                    continue;
                }
                
                if (resource.getResourceType() != Resource.RESOURCE_TYPE_FOOTNOTE) {
                    continue;
                }
                lcSet.add(resource);
                // The &= keeps ok false once any footnote fails, yet every remaining footnote is
                // still checked, so all errors are reported in one run.
                ok &= checkFootnoteContent(instance, 
                        (Footnote) resource, nkElement);
            }
            
            // Footnotes no arc connects are checked too; this runs after the connected ones, so
            // any footnote they already covered is skipped.
            IsolatedLinkInformationList isoInfoList = xlinkModel.getIsolatedLinkInformationList();
            if (isoInfoList.size() > 0) {
                final int ListSize = isoInfoList.size();
                for (int ii = 0; ii < ListSize; ii++) {
                    Anchor anchor = isoInfoList.get(ii).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor ra = (ResourceAnchor) anchor;
                        if (lcSet.contains(ra.getResource())) {
                            continue;
                        }
                        if (ra.getResource().getResourceType() != Resource.RESOURCE_TYPE_FOOTNOTE) {
                            continue;
                        }
                        Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
                        lcSet.add(footnote);
                        ok &= checkFootnoteContent(instance, footnote, nkElement);
                    }
                }
            }
        }

        return ok;
    }


    

    

    
    /**
     * 6.5.35 
     * If a standard numeric data type registry namespace is in the DTS of
     * an instance, then the value of each unitRef attribute on each fact
     * of a type in that registry must refer to a unit declaration consistent
     * with the data type of that fact, where consistency is defined by that registry.
     */
    private boolean checkEM_6_5_35( Instance ins) {
        boolean ok = true;
        // The flag set elsewhere picks the level: 1 when a standard numeric schema is present,
        // otherwise 2.
        int errorLevel = (containsStandardNumericSchema) ? 1 :
                                                          2;
        InstanceElementList insElemList = ins.getDescendantsAndSelf( (short) 2);
        final int size = insElemList.size();
        for( int i = 0; i < size; i++){ // For all instance elements...
            UserElement uElem = ( UserElement) insElemList.get( i);
            ElementDecl ed = uElem.getElementDecl();
            ed.getTypeLocalName(); 
            // Only for NumericItem
            NumericItem nItem = ( NumericItem) insElemList.get( i);
            Unit unit = nItem.getUnit();
            // Facts with no unit are skipped without an error.
            if( unit != null){
              // Prepare parameters
    
              String unitId = unit.getId();
              String elementName = getElementDeclQName( nItem.getElementDecl());
              // The literal "null" stands in so the message can still be built when the fact has
              // no context.
              String cntxtId = (nItem.getContext()==null)?
                                    "null" : nItem.getContext().getId();
              String[] param = { elementName, cntxtId, unitId, ""};
              Object[] relObj = { nItem };
              
              // Type is derived from "perShareItemType"?
              if( isRestrictedItemType( ed, null, "perShareItemType")){
                if( ! checkperShareItemType( unit)){
                  // ERROR
                  param[ 3] = "iso4217:.../xbrli:shares";
                  reportError("6.5.35",
                      "If a standard numeric data type registry namespace is in the DTS of " +
                      "an instance, then the value of each 'unitRef' attribute on each " +
                      "fact of a type in that registry must refer to a unit declaration consistent " +
                       "with the data type of that fact, where consistency is defined by that "+
                       "registry.",
                      MessageCreator.createMessage("edgarManual.err6_5_35", param),
                      relObj,
                      errorLevel);
                  ok = false;
                }
              // Type is derived from "areaItemType"?
              } else if( isRestrictedItemType( ed, null, "areaItemType")){
                if( ! checkareaItemType( unit)){
                  // ERROR
                  param[ 3] = "a measure of area";
                  reportError("6.5.35",
                      "If a standard numeric data type registry namespace is in the DTS of " +
                      "an instance, then the value of each 'unitRef' attribute on each " +
                      "fact of a type in that registry must refer to a unit declaration consistent " +
                       "with the data type of that fact, where consistency is defined by that "+
                       "registry.",
                      MessageCreator.createMessage("edgarManual.err6_5_35", param),
                      relObj,
                      errorLevel);
                  ok = false;
                }
              }
            }
        }
        
        return ok;
    }

    
    /**
     * checkperShareItemType
     * The unitRef must be a <code>xbrli:divide</code> valued
     * qualified name as follows:
     * <code>
     *   xbrli:divide ( numerator='iso4217:<em>ISO code</em>' denominator='xbrli:shares')
     * </code>
     * 
     * @param unit Unit of the item
     * @return true--ok false--error
     */
    private boolean checkperShareItemType( Unit unit){
      
      boolean ok = true;
      // Only unit type 2 is cast to Divide; any other type fails at once.
      if( unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE){
        return false;
      }
      Divide divide = ( Divide) unit;
      MeasureList mList = divide.getNumeratorMeasures();
      // Exactly one numerator measure is required: a single iso4217 measure passes this step,
      // while two measures fail even if both are currency codes.
      if( mList.size() != 1){
        return false;
      }
      String uri = mList.get( 0).getNamespaceURI();
      String name = mList.get( 0).getLocalName();
      // Check if the qualified name is ( iso4217:..)
      if( (
            ! "http://www.xbrl.org/2003/iso4217".equals( uri)
          )
      ||
        ! checkiso4217( name)){
        // ERROR
        return false;
      }
      mList = divide.getDenominatorMeasures();
      if( mList.size() != 1){
        return false;
      }
      uri = mList.get( 0).getNamespaceURI();
      name = mList.get( 0).getLocalName();

      // With numerator iso4217:USD and denominator xbrli:shares the unit passes, provided "USD" is
      // in the iso4217 set; any other denominator fails.
      if( ! "http://www.xbrl.org/2003/instance".equals( uri)
        || ! "shares".equals( name)){
        return false;
      }
      return ok;
    }

    
    /**
     * checkareaItemType
     * The unitRef must be a product <code>xbrli:multiply</code>
     * qualified with <code>sqft, sqyd, ....</code>
     * as follows:
     * <code>
     *   xbrli:multiply ( muliplicand = ( sqft|sqyd|...)
     * </code>
     * @param unit Unit of the item
     * @return true--ok false--error
     */
    private boolean checkareaItemType( Unit unit){
      
      boolean ok = true;
      // Only unit type 1 is cast to Multiply; a divide unit fails here.
      if( unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY){
        return false;
      }
      MeasureList mList = ( ( Multiply) unit).getMeasures();
      // A single measure is required, so a product such as sqft times sqft fails.
      if( mList.size() != 1){
        return false;
      }
      String name = mList.get( 0).getLocalName();
      // Check if the local name is ( sqft|sqyd|...)
      if( ! "sqft".equals( name) && ! "sqyd".equals( name) && ! "sqmi".equals( name)
          && ! "acre".equals( name) && ! "sqm".equals( name) && ! "sqkm".equals( name)){
        return false;
      }
      return ok;
    }

        
    /**
     * Determines if the value is in the list of ISO 4217 codes.
     * @param value   value to be checked
     * @return  true--ok false--error
     */
    private boolean checkiso4217(String value){
        // A null value is rejected; otherwise the match is an exact, case-sensitive lookup in the
        // iso4217 set.
        if ((value != null) && iso4217.contains(value)) {
          return true;
        }
      return false;
    }

    
    /**
     * Footnote content contains prohibited tags or attributes
     * and check links
     */
    private boolean checkFootnoteContent(Instance ins,
                                         Footnote footnote,
                                         NamedNodeMap nkElement){
        DocumentFragment docFragment = footnote
                .getFootnoteElements();
        // Return if empty
        if( docFragment == null){
          // A null fragment means the footnote has no content, which cannot break the rule.
          return true;
        }
        boolean ok = true;
        
        String footnoteElementsString = XMLUtils
                .documentFragmentToString(docFragment);
        // Footnote string
        /* shorten message string for this error */
        String footnoteStringToPrint = footnoteElementsString;
        // A 250-character footnote prints as its first 200 characters plus "...", 203 in all;
        // shorter ones print whole.
        if (footnoteStringToPrint.length() > 200) {
            footnoteStringToPrint = footnoteStringToPrint.substring(0,
                200) + "...";
        }
        String commonMsg = "Footnote : '" + footnoteStringToPrint+"'";

        EDGARManualHTMLUtils.ProhibitedContent pc =
            EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(docFragment.getChildNodes());
            
        // Only prohibited tags or attributes change the return value; the href and src findings
        // further down are reported without affecting it.
        if (!pc.isEmpty()) {
            ok = false;
            // error
            String[] prohibitedTags = pc.getTags();
            String[] prohibitedAttrs = pc.getAttributes();

            StringBuffer prohibitedErrorMsgBuf = new StringBuffer();
            // Builds, for example, "Tags : 'x', 'y', Attributes : 'z'"; the ", " before
            // "Attributes" is added only when tags were written first.
            if (prohibitedTags.length > 0) {
                prohibitedErrorMsgBuf.append("Tags : ");
                for (int i = 0; i < prohibitedTags.length; i++) {
                    String elementName = prohibitedTags[i];
                    if (i > 0) {
                        prohibitedErrorMsgBuf.append(", ");
                    }
                    prohibitedErrorMsgBuf.append("'");
                    prohibitedErrorMsgBuf.append(elementName);
                    prohibitedErrorMsgBuf.append("'");

                }
            }
            if (prohibitedAttrs.length > 0) {
                if (prohibitedErrorMsgBuf.length() > 0) {
                    prohibitedErrorMsgBuf.append(", ");
                }
                prohibitedErrorMsgBuf.append("Attributes : ");
                for (int i = 0; i < prohibitedAttrs.length; i++) {
                    String attrName = prohibitedAttrs[i];
                    if (i > 0) {
                        prohibitedErrorMsgBuf.append(", ");
                    }
                    prohibitedErrorMsgBuf.append("'");
                    prohibitedErrorMsgBuf.append(attrName);
                    prohibitedErrorMsgBuf.append("'");
                }
            }
            

            reportError(
                    "6.5.34" ,
                    "The content of a link:footnote element must satisfy the " +
                    "content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage(
                            "edgarManual.err6_5_34_invalidtagattr",
                            new String[] { commonMsg + ", " + prohibitedErrorMsgBuf.toString() }),
                    new Object[] { footnote },
                    1);
        }
        
        // Wrap a copy of the footnote content in a dummy element
        // to look for invalid href and src attributes.
        Document ownerDoc = docFragment.getOwnerDocument();
        Element tmpNode = null;
        // The wrapper gives the href and src searches one element to work from; it is never
        // attached to the owner document.
        tmpNode = ownerDoc.createElementNS(null, "dummy");
        // importNode with deep=true makes a copy, so appending it below moves the copy's children
        // into the wrapper and leaves the footnote's own fragment untouched.
        Node importedDocFragment = ownerDoc.importNode(docFragment, true);
        tmpNode.appendChild ((DocumentFragment) importedDocFragment);

        Attr[] invalidHrefAttr = 
            EDGARManualHTMLUtils.getInvalidHrefAttr(ins.getSystemId(), tmpNode);
        if (invalidHrefAttr != null && invalidHrefAttr.length > 0) {
            for (int i = 0; i < invalidHrefAttr.length; i++) {
                Attr invalidAttr = invalidHrefAttr[i];
                reportError(
                        "6.5.34" ,
                        "The content of a link:footnote element must satisfy the " +
                        "content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage(
                                "edgarManual.err6_5_34_invalidhrefattr",
                                new String[] { commonMsg, invalidAttr.getNodeValue() }),
                        new Object[] { footnote },
                        1);
            }
        }

        Attr[] invalidSrcAttr = 
            EDGARManualHTMLUtils.getInvalidSrcAttr(ins.getSystemId(), tmpNode);
        if (invalidSrcAttr != null && invalidSrcAttr.length > 0) {
            for (int i = 0; i < invalidSrcAttr.length; i++) {
                Attr invalidAttr = invalidSrcAttr[i];
                reportError(
                        "6.5.34" ,
                        "The content of a link:footnote element must satisfy the " +
                        "content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage(
                                "edgarManual.err6_5_34_invalidsrcattr",
                                new String[] { commonMsg , invalidAttr.getNodeValue()}),
                        new Object[] { footnote },
                        1);
            }
        }
        return ok;
    }

    
    /**
     * 6.6.1 In an instance reporting a fiscal year, non-numeric facts containing text about any portion
     * of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.
     */
    private boolean checkEM_6_6_1( Instance ins){
      // This rule is not tested automatically: a level-3 notice pointing to checking numeric items
      // is always issued, with no related objects, and the method always returns true.
      reportError("6.6.1",
                  "In an instance reporting a fiscal year, non-numeric facts containing text about "+ 
                  "any portion of that or a prior year must have a contextRef attribute to an xbrli:context "+
                  "for the reporting period year.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
                  null,
                  3);

      return true;
    }



    /**
     * 6.6.2 In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion
     * of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.
     */
    private boolean checkEM_6_6_2( Instance ins){
      reportError("6.6.2",
                  "In an instance reporting a fiscal year-to-date, the non-numeric facts containing "+
              "text about any portion "+
              "of the year-to-date or prior year must have a contextRef attribute to an xbrli:context "+
              "representing the year-to-date.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
                  null,
                  3);
    
      return true;
    }


    /**
     * 6.6.3 Facts about a registrant must have an xbrli:context element in the default legal
     * entity, except for facts that apply only to a reportable segment or a subsidiary with separate
     * reporting obligations to the Commission.
     */
    private boolean checkEM_6_6_3( Instance ins){
      // Like 6.6.1, this only issues a level-3 notice, here asking for a manual check, and always
      // returns true.
      reportError("6.6.3",
                  "Facts about a registrant must have an xbrli:context element in the default legal " +
              "entity, except for facts that apply only to a reportable segment or a subsidiary " +
              "with separate reporting obligations to the Commission.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                  null,
                  3);
      return true;
    }

    /**
     * 6.6.4 If facts about a Consolidated Entity and one or more of its subsidiaries, each with
     * separate reporting obligations to the Commission, appear in a single instance, it is a
     * consolidating instance.
     */
    private boolean checkEM_6_6_4( Instance ins){
      
      reportError("6.6.4",
                  "If facts about a Consolidated Entity and one or more of its subsidiaries, "+
              "each with separate reporting obligations to the Commission, appear in a single "+
              "instance, it is a consolidating instance.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                  null,
                  3);
    
      return true;
    }

    /**
     * 6.6.5 The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit
     * Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.
     */
    private boolean checkEM_6_6_5( Instance ins){

      // Only a level-3 notice is issued, saying a query can help; the method always returns true
      // whatever the contexts hold.
      reportError("6.6.5",
                  "The contexts for facts about entities other than the Consolidated Entity "+
              "must have xbrli:explicit Member "+
              "with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);

      return true;
    }

    /**
     * 6.6.6 Facts in a consolidating instance with a context that names an entity with subsidiaries,
     * applies collectively to subsidiaries within that subset.
     */
    private boolean checkEM_6_6_6( Instance ins){

      reportError("6.6.6",
                  "Facts in a consolidating instance with a context that names an entity with subsidiaries, "+
                          "applies collectively to subsidiaries within that subset.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                  null,
                  3);
    
      return true;
    }

    /**
     * 6.6.7 In a consolidating instance, facts that apply only to the parent company and not to any
     * specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a
     * dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.
     */
    private boolean checkEM_6_6_7( Instance ins){

      reportError("6.6.7",
                  "In a consolidating instance, facts that apply only to the parent company "+
                  "and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember "+
                  "elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);

      return true;
    }

    /**
     * 6.6.8 Facts in a consolidating instance that apply only to eliminations between subsidiaries
     * must have contexts whose xbrldi:explicitMember elements have a dimension attribute
     * of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.
     */
    private boolean checkEM_6_6_8( Instance ins){

      reportError("6.6.8",
                  "In a consolidating instance, facts that apply only to eliminations between subsidiaries "+
                  "must have contexts whose xbrldi:explicitMember elements have a dimension attribute of "+
                  "dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);

      return true;
    }

    /**
     * 6.6.9 Facts that apply to all classes of stock in a submission must have an xbrli:context
     * element "without a dimension attribute equal to us-gaap:StatementClassOfStockAxis".
     */
    private boolean checkEM_6_6_9( Instance ins){

      reportError("6.6.9",
                  "Facts that apply to all classes of stock in a submission "+
                  "must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);

    
      return true;
    }

    /**
     * 6.6.10 An instance containing facts that are only specific to distinct stock classes in a statement
     * must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember
     * elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.
     */
    private boolean checkEM_6_6_10( Instance ins){

      reportError("6.6.10",
                  "An instance containing facts that are only specific to distinct stock classes in a statement must "+ 
                  "distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements "+
                  "have a dimension attribute of us-gaap:StatementClassOfStockAxis.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);
    
      return true;
    }

    /**
     * 6.6.11 An instance containing multiple reports about the same entity for the same periods under
     * different reporting assumptions must distinguish the facts in different reports using
     * xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute
     * of us-gaap:StatementScenarioAxis.
     */
    private boolean checkEM_6_6_11( Instance ins){
    
      reportError("6.6.11",
                  "An instance containing multiple reports about the same entity for the same periods "+
                  "under different reporting assumptions must distinguish the facts in different reports "+
                  "using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute "+
                  "of us-gaap:StatementScenarioAxis.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                  null,
                  3);

      return true;
    }

    /**
     * 6.6.12 An instance must contain a fact for each combination of line item and period that appears
     * on the face of the financial statements of the corresponding official HTML/ASCII document.
     */
    private boolean checkEM_6_6_12( Instance ins){

      reportError("6.6.12",
                  "An instance must contain a fact for each combination of line item and period "+
                  "that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                  null,
                  3);
    
      return true;
    }


  /**
   * Rules 6.6.13 to 6.6.40 cannot be decided from the instance alone. Each one always emits a
   * notice with level 3 and no target objects, and always returns true, so none of them can fail
   * validation. Detected violations elsewhere use level 1.
   */
  private boolean checkEM_6_6_13(Instance instance) {
    reportError("6.6.13",
      "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_14(Instance instance) {
    reportError("6.6.14",
      "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_15(Instance instance) {
    reportError("6.6.15",
      "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_16(Instance instance) {
    reportError("6.6.16",
      "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_17(Instance instance) {
    reportError("6.6.17",
      "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_18(Instance instance) {
    reportError("6.6.18",
      "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_19(Instance instance) {
    reportError("6.6.19",
      "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_20(Instance instance) {
    reportError("6.6.20",
      "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_21(Instance instance) {
    reportError("6.6.21",
      "Reserved.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_22(Instance instance) {
    reportError("6.6.22",
      "An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level 4\" fact.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_23(Instance instance) {
    reportError("6.6.23",
      "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_24(Instance instance) {
    reportError("6.6.24",
      "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_25(Instance instance) {
    reportError("6.6.25",
      "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_26(Instance instance) {
    reportError("6.6.26",
      "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_27(Instance instance) {
    reportError("6.6.27",
      "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_28(Instance instance) {
    reportError("6.6.28",
      "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_29(Instance instance) {
    reportError("6.6.29",
      "When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_30(Instance instance) {
    reportError("6.6.30",
      "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_31(Instance instance) {
    reportError("6.6.31",
      "The content of a numeric fact never has a scale factor.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_32(Instance instance) {
    reportError("6.6.32",
      "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_33(Instance instance) {
    reportError("6.6.33",
      "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_34(Instance instance) {
    reportError("6.6.34",
      "Do not define or use units that imply a scale factor on a currency.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_35(Instance instance) {
    reportError("6.6.35",
      "Each unit must appear with only one implicit scale factor per instance.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }


  /**
   * The ISO 8601 date, duration and period rules are left to XBRL validation, so they only emit
   * the "done by XBRL validation" notice here.
   */
  private boolean checkEM_6_6_36(Instance instance) {
    reportError("6.6.36",
      "If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_37(Instance instance) {
    reportError("6.6.37",
      "If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_38(Instance instance) {
    reportError("6.6.38",
      "If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_39(Instance instance) {
    reportError("6.6.39",
      "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }


  private boolean checkEM_6_6_40(Instance instance) {
    reportError("6.6.40",
      "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }


  /**
   * Each extension schema with an xsd:include gets its own report, targeting that schema. The
   * other schemas are still checked after a failure.
   */
  private boolean checkEM_6_7_1(Instance instance) {
    int schemaSize = extensionSchemaList.size();
    boolean result = true;
    for (int i = 0; i < schemaSize; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      if (domValidator.checkSchemaInclude(schema)) {
        result = false;
        reportError("6.7.1",
          "The xsd:schema must not have an xsd:include element.",
          MessageCreator.createMessage("edgarManual.err6_7_1", new String[]{schema.getTargetNamespace()}),
          new XMLSchema[]{schema}, 1);
      }
    }
    return result;
  }


  private boolean checkEM_6_7_2(Instance instance) {
    // Without a standard-schema manager there is nothing to compare against, so the rule reports a
    // pass instead of failing.
    if (stdSchemaManager == null) return true;
    int schemaSize = extensionSchemaList.size();
    boolean result = true;
    for (int i = 0; i < schemaSize; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      // The base schemas are the schemas an extension schema imports, and each one is checked on
      // its own.
      XBRLDocumentList baseticList = schema.getBaseSchemas();
      int baseticsSize = baseticList.size();
      for (int j = 0; j < baseticsSize; j++) {
        XMLSchema source = (XMLSchema) baseticList.get(j);
        // Checking by HREF
        ERXLItem item = null;
        // When an ERXL is present and lists this import, its verdict is final: the continue below
        // skips the standard-schema manager for that import. Only imports the ERXL does not know
        // fall through to the manager check.
        if (erxl != null) {
          boolean invalid = false;
          // The system id is looked up first. A match there requires the import's target namespace
          // to equal the item's namespace, and a null target namespace counts as a mismatch.
          item = erxl.getItemBySystemId(source.getSystemId());
          if (item != null) {
            invalid = (source.getTargetNamespace() == null || !source.getTargetNamespace().equals(item.getNamespace()));
          } else {
            // The namespace lookup runs only when the system id is unknown and a target namespace
            // exists. A namespace match then requires the system id to equal the item's href, and
            // a null system id counts as a mismatch.
            if (source.getTargetNamespace() != null) {
              item = erxl.getItemByTargetNamespace(source.getTargetNamespace());
              invalid =
                (item != null && (source.getSystemId() == null || !source.getSystemId().equals(item.getHref())));
            }
          }
          if (item != null) {
            if (invalid) {
              reportError("6.7.2",
                "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
                MessageCreator.createMessage("edgarManual.err6_7_2", new String[]{source.getTargetNamespace(), URIUtils.getUnescapedSystemId(source.getSystemId())}),
                new Object[]{source}, 1);
            }
            // The ERXL decided this import, so the standard-schema manager must not judge it a
            // second time.
            continue;
          }
        }
        // This is reached when there is no ERXL, or when the ERXL lists neither this system id nor
        // this namespace.
        if (stdSchemaManager.isStandardTaxonomyTargetNamespace(source.getTargetNamespace())) {
          if (!stdSchemaManager.isValidSystemIdForTargetNamespace(source.getTargetNamespace(),
            source.getSystemId())) {
            result = false;
            reportError("6.7.2",
              "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
              MessageCreator.createMessage("edgarManual.err6_7_2", new String[]{source.getTargetNamespace(), URIUtils.getUnescapedSystemId(source.getSystemId())}),
              new Object[]{source}, 1);
          }
        }
      }
    }
    return result;
  }


  private boolean checkEM_6_7_3(Instance instance) {
    // Without a standard-schema manager the rule is skipped and reports a pass.
    if (stdSchemaManager == null) return true;
    int schemaSize = extensionSchemaList.size();
    boolean result = true;
    for (int i = 0; i < schemaSize; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      // An extension schema fails when the manager recognizes its targetNamespace as a standard
      // one. There is one report per offending schema.
      if (stdSchemaManager.isStandardTaxonomyTargetNamespace(schema.getTargetNamespace())) {
        result = false;
        reportError("6.7.3",
          "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
          MessageCreator.createMessage("edgarManual.err6_7_3", new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId()), schema.getTargetNamespace()}),
          new Object[]{schema}, 1);
      }
    }

    return result;
  }


  private boolean checkEM_6_7_5(Instance instance) {
    return false;
  }


  private boolean checkEM_6_7_6(Instance instance) {
    return false;
  }


  private static String[] tokenizeNamespace(String targetNamespace) {
    StringTokenizer st = new StringTokenizer(targetNamespace, "/");
    String[] partialNamespace = new String[st.countTokens()];
    int i = 0;
    while (st.hasMoreTokens()) {
      partialNamespace[i++] = st.nextToken();
    }
    return partialNamespace;
  }


  /**
   * Rules 6.7.10 and 6.7.14 share one scan of the whole DTS, standard schemas included. The flags
   * pick which rule runs, and with both false nothing is scanned and the result is a pass.
   */
  private boolean checkEM_6_7_10_14(Instance instance, boolean needCheckRoleType, boolean needCheckArcroleType) {
    if (!needCheckRoleType && !needCheckArcroleType) return true;
    boolean result = true;
    HashSet roleTypes = new HashSet();
    HashSet arcroleTypes = new HashSet();
    ArrayList duplicateRoleTypes = new ArrayList();
    ArrayList duplicateArcroleTypes = new ArrayList();

    // Rules 6.7.1 to 6.7.3 use only the extension schema list, but this scan covers every schema
    // in the taxonomy set.
    XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
    int schemasSize = schemas.size();
    for (int i = 0; i < schemasSize; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      if (needCheckRoleType) {
        RoleTypeList roles = schema.getRoleTypes();
        int rolesSize = roles.size();
        for (int j = 0; j < rolesSize; j++) {
          String roleURI = roles.get(j).getRoleURI();
          // A roleType without a roleURI is ignored rather than counted as a duplicate.
          if (roleURI != null) {
            // The first occurrence of a URI is only recorded. A second or later occurrence fails
            // the rule, and the duplicate list keeps each URI once, in the order it first
            // repeated.
            if (!roleTypes.contains(roleURI)) {
              roleTypes.add(roleURI);
            } else {
              if (!duplicateRoleTypes.contains(roleURI)) {
                duplicateRoleTypes.add(roleURI);
              }
              result = false;
            }
          }
        }
      }
      if (needCheckArcroleType) {
        ArcroleTypeList arcroles = schema.getArcroleTypes();
        int arcrolesSize = arcroles.size();
        for (int j = 0; j < arcrolesSize; j++) {
          String arcroleURI = arcroles.get(j).getArcroleURI();
          // An arcroleType without an arcroleURI is ignored rather than counted as a duplicate.
          if (arcroleURI != null) {
            if (!arcroleTypes.contains(arcroleURI)) {
              arcroleTypes.add(arcroleURI);
            } else {
              if (!duplicateArcroleTypes.contains(arcroleURI)) {
                duplicateArcroleTypes.add(arcroleURI);
              }
              result = false;
            }
          }
        }
      }
    }
    // All duplicates go into a single report per rule. Each entry adds " 'uri'", so two duplicates
    // a and b give "Duplicated roles :  'a' 'b'", with two spaces after the colon.
    String message = "Duplicated roles : ";
    int size = duplicateRoleTypes.size();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        message += " '" + duplicateRoleTypes.get(i) + "'";
      }
      // There is no report when no role URI repeats, even if arcroles did.
      reportError("6.7.10",
        "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
        MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[]{message}),
        duplicateRoleTypes.toArray(), 1);
    }

    message = "Duplicated arcroles : ";
    size = duplicateArcroleTypes.size();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        message += " '" + duplicateArcroleTypes.get(i) + "'";
      }
      // There is no report when no arcrole URI repeats.
      reportError("6.7.14",
        "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
        MessageCreator.createMessage("edgarManual.err6_7_14", new String[]{message}),
        duplicateArcroleTypes.toArray(), 1);
    }

    return result;
  }

  

		/**
		 * Runs every enabled check over each extension schema and returns false if any check that
		 * clears isValid failed. Calls passing 3 as the last argument (the LC3 notice, the 6.8.11
		 * skip notice and the 6.7.12 manual-check notice) never clear isValid. Calls passing 2 do.
		 * extensionSchemaList must be set before this runs.
		 */
		private boolean checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5
        (Instance instance, boolean checkTargetNamespaceFormat,
         boolean checkSchemaPrefixUnderscore,
         boolean checkNoEmbeddedLinkbase, boolean checkRoleURIScheme,
         boolean checkRoleTypeUsedOns, boolean checkRoleDefinition,
         boolean checkArcroleURIScheme, boolean checkArcroleDefinition,
         boolean checkStandardElementNameClash, boolean checkElementId,
         boolean checkNillable, boolean checkNotTupleSubstitution,
         boolean checkNoTypedDomainRef, boolean checkAbstractPeriodType,
         boolean checkUsedElementUnder_fr, boolean checkAxisSuffix,
         boolean checkTableSuffix, boolean checkItemSubstitutionGroup,
         boolean checkLineItemsAbstract, boolean checkDomainMemberName,
         boolean checkDomainPeriodType, boolean checkLC3,
         boolean checkMonetaryItemBalanceInBSPL,
         boolean checkEM_6_11_5) {
    //check ElementDeclName Convention
    if(checkLC3){
      reportError( "6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.", MessageCreator.createMessage( "edgarManual.msg6_8_5" ), null, 3);
    }

    //check balances of monetaryItemType Elements in Balance Sheet and profit and loss.
    if( checkMonetaryItemBalanceInBSPL ){
      if( linkroleForBSorPL == null || linkroleForBSorPL.isEmpty() ){
        reportError( "6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
MessageCreator.createMessage( "edgarManual.msg6_8_11_skipBS" ), null, 3);
      }

      //if there is no linkrole for BS,PL, This check is skipped.
      checkMonetaryItemBalanceInBSPL = linkroleForBSorPL != null && !linkroleForBSorPL.isEmpty();

    }

    boolean isValid = true;

    //set standard taxonomy schema list
    List standardSchemas = null;
    if (checkStandardElementNameClash) {
      standardSchemas = getPublicSchema(instance);
    }

    int eSize = extensionSchemaList.size();
    for( int i = 0; i < eSize; i++ ){
      XMLSchema extensionSchema = (XMLSchema)extensionSchemaList.get( i );
      String targetNSURI = extensionSchema.getTargetNamespace();
      // A null target namespace is treated as an empty string so the tokenizing and comparisons
      // below do not fail on null.
      if( targetNSURI == null ){
        targetNSURI = "";
      }

      /** Company extension {scheme} value */
      String scheme = "";

      /** Company extension {authority} value */
      String authority = "";

      String[] tokens2 = tokenizeNamespace( targetNSURI );

      // With a single token the authority stays empty. In that case any role or arcrole URI that
      // does yield two tokens will mismatch on authority.
      switch( tokens2.length ){
        case 0:
          scheme = "";
          authority = "";
          break;
        case 1:
          scheme = tokens2[0];
          authority = "";
          break;
        default:
          scheme = tokens2[0];
          authority = tokens2[1];
          break;
      }

      // 6.7.4. The targetNamespace attribute must match http://{authority}/{versionDate},
      // where versionDate matches CCYYMMDD.
      if( checkTargetNamespaceFormat ){
      	// Both expected parts are null, so only the generic format check in the else branch
      	// applies. The exact-match comparison is reached only when both are non-null.
      	String expectedAuthority = null;
    		String expectedVersionDate = null;
      	
    		if (expectedAuthority != null && expectedVersionDate != null) {
    			String expectedTargetNamespace = "http://" + expectedAuthority + "/" + expectedVersionDate;
        	
        	if( !targetNSURI.equals(expectedTargetNamespace) ){
        		isValid = false;
        		reportError( "6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage( "edgarManual.err6_7_4", new String[] {targetNSURI, expectedTargetNamespace} ), new XMLSchema[]{extensionSchema}, 1);
        	} 
        } else {
        	// The URI must be exactly an authority, one slash and eight digits, with no further
        	// path. Non-lenient parsing then rejects impossible dates. For example, 20090230
        	// throws ParseException instead of rolling over into March.
        	if (URIUtils.isValidURI(targetNSURI) && targetNSURI.matches("http://[^/]+/\\d{8}")) {
        		String versionDate = targetNSURI.substring(targetNSURI.lastIndexOf('/') + 1);
        		DateFormat	dateFormat = new SimpleDateFormat("yyyyMMdd");
        		dateFormat.setLenient(false);
        		try {
        			dateFormat.parse(versionDate);
        		} catch (ParseException e) {
                isValid = false;
              	reportError( "6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage( "edgarManual.err6_7_4_format", new String[] {targetNSURI} ), new XMLSchema[]{extensionSchema}, 1);
        		}
        	} else {
            isValid = false;
          	reportError( "6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage( "edgarManual.err6_7_4_format", new String[] {targetNSURI} ), new XMLSchema[]{extensionSchema}, 1);
        	}
        }
      }

      //6.7.7. The underscore character must not be used in the Recommended Namespace Prefix bound to an xsd:schema targetNamespace.
      if( checkSchemaPrefixUnderscore && extensionSchema.getTargetNamespace() != null){
        String recommendedNamespacePrefix = extensionSchema.getNamespacePrefix( extensionSchema.getTargetNamespace() );
        if( recommendedNamespacePrefix != null && recommendedNamespacePrefix.indexOf( '_' ) >= 0 ){
          isValid = false;
          reportError( "6.7.7", "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.", MessageCreator.createMessage( "edgarManual.err6_7_7", new String[] {recommendedNamespacePrefix, extensionSchema.getTargetNamespace()}), new XMLSchema[]{extensionSchema}, 1 );
        }
      }

      // 6.7.8. Element xsd:schema must not contain any occurrences of "embedded" linkbases.
      if( checkNoEmbeddedLinkbase && extensionSchema.getXLinkDecls().size() > 0 ){
          isValid = false;
          reportError( "6.7.8", "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.", MessageCreator.createMessage( "edgarManual.err6_7_8", new String[] {URIUtils.getUnescapedSystemId( extensionSchema.getSystemId() )}), new XMLSchema[]{extensionSchema}, 1 );
      }

      // Start of role type check. --------------------------------------------------------------

      RoleTypeList rts = extensionSchema.getRoleTypes();

      int rSize = rts.size();
      for( int j = 0; j < rSize; j++ ){
        RoleType rt = rts.get( j );

        //6.7.9 Schema authority check for Role URI scheme
        if( checkRoleURIScheme ){
          String rtRoleURI = rt.getRoleURI();

          /** Array string token for schemeauthority */
          String[] tokens = tokenizeNamespace( rtRoleURI );

          /** Company extension {scheme} value */
          String scheme_ = "";

          /** Company extension {authority} value */
          String authority_ = "";

          boolean isValidRoleURIScheme = true;

          if(tokens.length < 2){
            isValidRoleURIScheme = false;
          }
          else{
            scheme_ = tokens[0];
            authority_ = tokens[1];

            // The role URI must share both its scheme and its authority tokens with the target
            // namespace of its own schema. A URI with fewer than two tokens can never match. This
            // test and the LC3 test below are independent, so one roleType can yield two 6.7.9
            // errors.
            if( !scheme_.equals( scheme ) || !authority_.equals( authority ) ){
              isValidRoleURIScheme = false;
            }
          }

          if( !isValidRoleURIScheme ){
            isValid = false;
            reportError( "6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage( "edgarManual.err6_7_9", new String[] {scheme, authority, rt.getRoleURI()} ), new RoleType[]{rt} , 1);
          }

          // This captures the last path segment after "/role/". For example,
          // ".../role/BalanceSheet" yields "BalanceSheet". A URI with no such segment, or one
          // ending in "/", fails the match and gets the level 2 error below.
          Matcher m = Pattern.compile(".*/role/([^/]+)$").matcher(rtRoleURI);
          if(m.matches()) {
              String profix = m.group(1);

              // The buffer starts as one space and is handed to checkLC3. Whatever it holds
              // afterwards is placed in the error message.
              StringBuffer message = new StringBuffer(" ");
              if(!checkLC3(profix, message)){
                  isValid = false;
                  reportError( "6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage( "edgarManual.err6_7_9_2", new String[] {rt.getRoleURI(), message.toString()} ), new RoleType[]{rt} , 2);
              }
          }
          else{
              isValid = false;
              reportError( "6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage( "edgarManual.err6_7_9_2", new String[] {rt.getRoleURI(), ""} ), new RoleType[]{rt} , 2);
          }
        }

        if( checkRoleTypeUsedOns ){
          //6.7.11 A role type used on one of the presentation, definition or calculation links must be used on all three
          boolean isUsedOnDefinitionLinkbase = false;
          boolean isUsedOnCalculationLinkbase = false;
          boolean isUsedOnPresentationLinkbase = false;
          UsedOnList uol = rt.getUsedOns();

          int uolSize = uol.size();
          for( int k = 0; k < uolSize; k++ ){
            UsedOn uo = uol.get( k );

            if( "http://www.xbrl.org/2003/linkbase".equals( uo.getNamespaceURI() ) ){
              String lname = uo.getLocalName();
              if( "calculationLink".equals( lname ) ){
                isUsedOnCalculationLinkbase = true;
              } else if( "definitionLink".equals( lname ) ){
                isUsedOnDefinitionLinkbase = true;
              } else if( "presentationLink".equals( lname ) ){
                isUsedOnPresentationLinkbase = true;
              }
            }
          }

          // Only a partial set is an error. A roleType used on none of the three links, or on all
          // three, passes. One used on presentationLink and definitionLink but not calculationLink
          // fails.
          if( ( isUsedOnDefinitionLinkbase || isUsedOnCalculationLinkbase || isUsedOnPresentationLinkbase ) && !( isUsedOnDefinitionLinkbase && isUsedOnCalculationLinkbase && isUsedOnPresentationLinkbase ) ){
            isValid = false;
            reportError( "6.7.11", "A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.", MessageCreator.createMessage( "edgarManual.err6_7_11", new String[] {rt.getRoleURI()} ), new RoleType[]{rt} , 1);
          }
        }

        if(checkRoleDefinition){
            // 6.7.12
            // A link:roleType element must contain a link:definition child element whose content will
            // communicate the title of the financial statement section, the level of facts in the instance
            // that a presentation relationship in the base set of that role would display, and sort
            // alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII
            // document.

            if(!standardLabelRoleBag.contains(rt.getRoleURI()) &&
                !standardReferenceRoleBag.contains(rt.getRoleURI())){

                // 1. ignore checks of linkrole with standard label or reference linkroles

                // 2.The roleType must have link:definition
                Definition rtdef = rt.getDefinition();
                if(rtdef == null || rtdef.getValue() == null || rtdef.getValue().trim().length() == 0){
                    isValid = false;
                    reportError( "6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage( "edgarManual.err6_7_12_defmissing", new String[] {rt.getRoleURI()} ), new RoleType[]{rt} , 1);
                }
                // 3.The definition must not contain line breaks or leading/trailing whitespace
                else{
									String message = rtdef.getValue();
									// Comparing the trimmed length catches whitespace at either
									// end. For example, " 100 - Statement - X" has length 20 but
									// trims to 19.
									if(message.matches(".*(\r|\n).*") || message.length() != message.trim().length()){
										isValid = false;
										reportError( "6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage( "edgarManual.err6_7_12_whitespace", new String[] {rt.getRoleURI(), message} ), new RoleType[]{rt} , 1);
                	}
                	else{
                		// 4.The definition must have the following format
                		// "{Digits} - {Statement | Disclosure | Schedule | Document} - {Title}"
                		// e.g.) "102000 - Disclosure - Accounting Policies [Policies]"
                		String pattern = "[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$";
                		// matches() tests the whole string. "102000 - Disclosure - Accounting
                		// Policies" passes. "102000-Disclosure-Accounting Policies" fails, because
                		// the spaces around both dashes are required, as is one of the four
                		// category words.
                		if(!message.matches(pattern)){
											isValid = false;
											reportError( "6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage( "edgarManual.err6_7_12_nodashordigit", new String[] {rt.getRoleURI(), message} ), new RoleType[]{rt} , 1);
                		}
                		else{
                			// This is reached only when the definition passes every automatic
                			// test. It still reports, at level 3, because title and sort order can
                			// only be judged by hand. isValid is left unchanged.
                			reportError( "6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage( "edgarManual.err6_7_12_manualcheck", new String[] {rt.getRoleURI()} ), new RoleType[]{rt} , 3);
                		}

                  }
                }
            }
        }
      }

      // End of role type check. ---------------------------------------------------------------

      // Start of arcrole type check. -----------------------------------------------------------

      ArcroleTypeList ats = extensionSchema.getArcroleTypes();
      int aSize = ats.size();
      for( int j = 0; j < aSize; j++ ){
        ArcroleType at = ats.get( j );

        //6.7.13 Schema authority check for Arcrole URI scheme
        if( checkArcroleURIScheme ){
          String atArcroleURI = at.getArcroleURI();

          /** Array string token for schemeauthority */
          String[] tokens_ = tokenizeNamespace( atArcroleURI );

          /** Company extension {scheme} value */
          String scheme_ = "";

          /** Company extension {authority} value */
          String authority_ = "";
          boolean isValidArcRoleURIScheme = true;

          if( tokens_.length < 2 ){
            isValidArcRoleURIScheme = false;
          } else{
            scheme_ = tokens_[0];
            authority_ = tokens_[1];

            if( !scheme_.equals( scheme ) || !authority_.equals( authority ) ){
              isValidArcRoleURIScheme = false;
            }
          }

          if( !isValidArcRoleURIScheme ){
            isValid = false;
            reportError( "6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
MessageCreator.createMessage( "edgarManual.err6_7_13", new String[] {scheme, authority, at.getArcroleURI()} ), new ArcroleType[]{at}, 1);
          }

          // This is the same final-segment capture as for roles, but after "/arcrole/". A
          // non-matching URI is a level 2 error.
          Matcher m = Pattern.compile(".*/arcrole/([^/]+)$").matcher(atArcroleURI);
          if(m.matches()) {
              String profix = m.group(1);

              StringBuffer message = new StringBuffer(" ");
              if(!checkLC3(profix, message)){
                  isValid = false;
                  reportError( "6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", MessageCreator.createMessage( "edgarManual.err6_7_13_2", new String[] {at.getArcroleURI(), message.toString()} ), new ArcroleType[]{at} , 2);
              }
          }
          else{
              isValid = false;
              reportError( "6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", MessageCreator.createMessage( "edgarManual.err6_7_13_2", new String[] {at.getArcroleURI(), ""} ), new ArcroleType[]{at} , 2);
          }
        }

        // 6.7.15
        // A link:arcroleType element must have a nonempty link:definition.
        if( checkArcroleDefinition ){
          Definition adef = at.getDefinition();
          // A definition holding only whitespace counts as empty.
          if( adef == null || adef.getValue() == null || adef.getValue().trim().length() == 0 ){
            isValid = false;
            reportError( "6.7.15", "A link:arcroleType element must have a nonempty link:definition.", MessageCreator.createMessage( "edgarManual.err6_7_15", new String[] {at.getArcroleURI()} ), new ArcroleType[]{at}, 1 );

          }
        }
      }
      // End of arcrole type check. -------------------------------------------------------------

      // Start of element declaration check. ----------------------------------------------------

      ElementDeclList edList = extensionSchema.getElementDecls();


      int edSize = edList.size();
      for( int j = 0; j < edSize; j++ ){
				ElementDecl element = edList.get( j );

				//LC3 Check for all Element Decls
				if(checkLC3 && !checkLC3(element)){
					isValid = false;
				}

				//6.8.11 Monetary item balances check in balance sheet or profit and loss.
				if (checkMonetaryItemBalanceInBSPL && !checkMonetaryItemBalanceInBSPL(element)) {
					isValid = false;
				}
				
				//6.11.5.
				if (checkEM_6_11_5 && !checkEM_6_11_5(element)) {
					isValid = false;
				} 

      	String name = element.getName();
      	String id = element.getId();
      	String qname = getElementDeclQName(element);

      	//6.7.16 Not clash standard taxonomy element name.
      	if( checkStandardElementNameClash && name != null ){
      		boolean noClash = true;

      		/** Message listing the standard schemas that also define the element */
      		String conflictElementsMsg = "Element name [" + name + "] in company extension {" + extensionSchema.getTargetNamespace() + "} is also defined in ";

      		// standardSchemas is non-null here, because it was loaded above under the same
      		// checkStandardElementNameClash flag.
      		int sSize = standardSchemas.size();
      		for( int k = 0; k < sSize; k++ ){
      			XMLSchema standardSchema = (XMLSchema)standardSchemas.get( k );

      			// A clash is found by element name alone in each standard schema, whatever its
      			// namespace. One error is reported however many schemas clash.
      			ElementDecl foundEl = standardSchema.getElementDeclByName( name );

      			if( foundEl != null ){
      				noClash = false;

      				String uri = standardSchema.getTargetNamespace();
      				conflictElementsMsg += " {" + uri + "}";
      			}
      		}

      		if( noClash == false ){
            isValid = false;
            reportError( "6.7.16", "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.", MessageCreator.createMessage( "edgarManual.err6_7_16", new String[] {name} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.17. id attribute must equal concat( Recommended Namespace Prefix, "_", name)
      	if( checkElementId ){
					/** Concatenated id */
      		String concatId = StringUtils.getNonNullString( element.getPrefix() ) + '_' + StringUtils.getNonNullString( element.getName() );

      		if( !concatId.equals( id ) ){
      			isValid = false;
      			reportError( "6.7.17", "The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.", MessageCreator.createMessage( "edgarManual.err6_7_17", new String[] {concatId, StringUtils.getNonNullString( id )} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.18. nillable must be true
      	if( checkNillable ){
      		if( !element.isNillable() ){
      			isValid = false;
      			reportError( "6.7.18", "The nillable attribute value of an xsd:element must equal 'true'.", MessageCreator.createMessage( "edgarManual.err6_7_18", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.19. The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.
      	if( checkNotTupleSubstitution ){
      		if( element.isTupleDecl() ){
      			isValid = false;
      			reportError( "6.7.19", "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.", MessageCreator.createMessage( "edgarManual.err6_7_19", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.20. An xsd:element must not have an xbrldt:typedDomainRef attribute.
      	if( checkNoTypedDomainRef ){
      		// A non-negative index means the attribute is present in the xbrldt namespace,
      		// whatever its value.
      		if( element.getUserAttrs().getIndex( "http://xbrl.org/2005/xbrldt", "typedDomainRef" ) >= 0 ){
      			isValid = false;
      			reportError( "6.7.20", "An xsd:element must not have an xbrldt:typedDomainRef attribute.", MessageCreator.createMessage( "edgarManual.err6_7_20", new String[] {qname}), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.21. If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.
      	if( element.isAbstract() && checkAbstractPeriodType ){
      		String ptype = element.getPeriodType();
      		// An abstract element with no periodType passes. Only an explicit non-duration value
      		// fails.
      		if( ptype != null && !"duration".equals( ptype ) ){
      			isValid = false;
      			reportError( "6.7.21", "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.", MessageCreator.createMessage( "edgarManual.err6_7_21", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.23. The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'.
      	if( checkAxisSuffix && name != null ){
      		boolean endsWithAxis = name.endsWith( "Axis" );

      		boolean isDimensionItem = "dimensionItem".equals( element.getSubstitutionGroupLocalName() ) && "http://xbrl.org/2005/xbrldt".equals( element.getSubstitutionGroupNamespaceURI() );

      		// This is a two-way rule. "FooAxis" without xbrldt:dimensionItem fails, and so does a
      		// dimensionItem element named "Foo". Both the local name and the namespace must match.
      		if( ( endsWithAxis && !isDimensionItem ) || ( !endsWithAxis && isDimensionItem )){
      			isValid = false;
      			reportError( "6.7.23", "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ", MessageCreator.createMessage( "edgarManual.err6_7_23", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.24. The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.
      	if( checkTableSuffix && name != null ){
      		boolean endsWithTable = name.endsWith( "Table" );
      		boolean isHypercubeItem = "hypercubeItem".equals( element.getSubstitutionGroupLocalName() ) && "http://xbrl.org/2005/xbrldt".equals( element.getSubstitutionGroupNamespaceURI() );

      		// This is the same two-way rule as 6.7.23, pairing the "Table" suffix with
      		// xbrldt:hypercubeItem.
      		if( ( endsWithTable && !isHypercubeItem ) || ( !endsWithTable && isHypercubeItem )){
      			isValid = false;
      			reportError( "6.7.24", "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.", MessageCreator.createMessage( "edgarManual.err6_7_24", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.25. If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal
      	//to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.
      	if( checkItemSubstitutionGroup && element.isItemDecl() ){
      		boolean isHypercubeItem = "hypercubeItem".equals( element.getSubstitutionGroupLocalName() ) && "http://xbrl.org/2005/xbrldt".equals( element.getSubstitutionGroupNamespaceURI() );
      		boolean isDimensionItem = "dimensionItem".equals( element.getSubstitutionGroupLocalName() ) && "http://xbrl.org/2005/xbrldt".equals( element.getSubstitutionGroupNamespaceURI() );
      		// Only item declarations are checked. Any substitution group other than these three,
      		// compared by namespace and local name, is rejected.
      		boolean isItem =  "item".equals( element.getSubstitutionGroupLocalName() ) && "http://www.xbrl.org/2003/instance".equals( element.getSubstitutionGroupNamespaceURI() );

      		if( !isHypercubeItem && !isDimensionItem && !isItem ){
      			isValid = false;
      			reportError( "6.7.25", "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.", MessageCreator.createMessage( "edgarManual.err6_7_25", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.26. If xsd:element name attribute ends with LineItems then the abstract attribute must equal 'true'.
      	if( checkLineItemsAbstract && name != null ){
      		if( name.endsWith( "LineItems" ) && !element.isAbstract() ){
      			isValid = false;
      			reportError( "6.7.26", "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.", MessageCreator.createMessage( "edgarManual.err6_7_26", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.27. The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the
      	//type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.
      	//Here: names ending with 'Domain' or 'Member' whose type is not a domainItemType.
      	if( checkDomainMemberName && name != null ){
      		boolean endsWithDomainOrMember = name.endsWith( "Domain" ) || name.endsWith( "Member" );
      		// The domainItemType is looked for first in usTypeURI, then in the non-numeric type
      		// namespace. Either one counts.
      		boolean isDomainOrMemberItem = isRestrictedItemType( element, usTypeURI, "domainItemType" );

      		if( !isDomainOrMemberItem ){
      			isDomainOrMemberItem = isRestrictedItemType( element, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType" );
      		}

      		// This direction covers only names with the suffix whose type is not a domainItemType.
      		// The reverse is handled in the block below.
      		if( endsWithDomainOrMember && !isDomainOrMemberItem ){
      			isValid = false;
      			reportError( "6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", MessageCreator.createMessage( "edgarManual.err6_7_27_invalidtype", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.27. The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the
      	//type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.
      	if( isRestrictedItemType( element, usTypeURI, "domainItemType" )
      			|| isRestrictedItemType( element, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType" ) ){
      		if( checkDomainMemberName && name != null && !name.endsWith( "Domain" ) && !name.endsWith( "Member" ) ){
      			isValid = false;
      			reportError( "6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", MessageCreator.createMessage( "edgarManual.err6_7_27", new String[] {qname}), new ElementDecl[]{element}, 1 );
      		}

      		//6.7.28. If xsd:element type attribute equals or is derived from 'domainItemType' in a standard
      		//taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.
      		if( checkDomainPeriodType && name != null && !"duration".equals( element.getPeriodType() ) ){
      			isValid = false;
      			reportError( "6.7.28", "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.", MessageCreator.createMessage( "edgarManual.err6_7_28", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}
      }
    }

    return isValid;
  }


	//-- Private methods for DTS Creation Rules: BEGIN -------------------------------------------------------------------------------

    /**
     * Check EDGAR Manual Rule 6.8.1
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_1(Instance instance) {
        // This rule cannot be checked automatically, so it is always reported with level 3 and the
        // method always returns true. The same pattern applies to every other rule method that
        // only calls reportError.
        reportError(
            "6.8.1", 
            "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
            MessageCreator.createMessage("edgarManual.msg6_8_1"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.2
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_2(Instance instance) {
        // Not checked; always reported and always passes.
        reportError(
            "6.8.2", 
            "A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.3
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_3(Instance instance) {
        reportError(
            "6.8.3", 
            "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.4
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_4(Instance instance) {
        reportError(
            "6.8.4", 
            "Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.5
     * @param element   A element decl
     * @return true     No error
     *         false    Error found
     */
    private boolean checkLC3(ElementDecl element) {
        // Starts with a single space, so the messages appended by checkLC3(String, StringBuffer)
        // follow the element name with a separator.
        StringBuffer errMsg = new StringBuffer(" ");
        String name = element.getName();
        
        // Technically, name should not be null in case of a element decl, but just in case.
        if ((name == null) || (name.length() == 0)) {
            // An empty or missing name returns false without reporting anything, so callers may
            // see a failure that produced no message.
            return false;
        }
        // All sub-rules are evaluated and their messages collected in errMsg. A name that breaks
        // several rules is reported once with every reason.
        boolean result = checkLC3(name, errMsg);
        // At most one report per element, however many sub-rules failed.
        if (! result) {
            // Error found.
            reportError(
               "6.8.5", 
                "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
                MessageCreator.createMessage("edgarManual.err6_8_5",      
                new String[]{getElementDeclQName(element),errMsg.toString()}),      
                new ElementDecl[]{element},
                1
            );            
        }
        return result;
    }


    /**
     * Check EDGAR Manual Rule 6.8.5
     * @param name      A name (String)
     * @param errMsg    An error message (StringBuffer)
     * @return true     No error
     *         false    Error found
     */
     private boolean checkLC3(String name, StringBuffer errMsg) {
        // The checks below do not stop at the first failure. Each failing rule sets result to
        // false and appends its own text, so the caller gets one combined message.
        boolean result = true;
        char ch;
        
        // Same guard as the ElementDecl overload. Here nothing is appended to errMsg.
        if ((name == null) || (name.length() == 0)) {
            return false;
        }
        
        ch = name.charAt(0);

        // 3. The first character of a the a name attribute must not be underscore.
        if (ch == '_') {
            result = false;
            errMsg.append(" 3. The first character of a name attribute must not be underscore.");
        }
        // 4. The first character of a name attribute must be capitalized.
        if (Character.isLowerCase(ch)) {
            result = false;
            errMsg.append(" 4. The first character of the a name attribute must be capitalized.");
        }
        
        int length = name.length();
        // 5. Any parentheses or parentheses characters (i.e. ( ) & * + [ ] / ? \\ / ^ { } | @ # % ^ = ~ ` \u201C \u2018 ; : , ...)
        for (int i=0; i<length; i++) {
            ch = name.charAt(i);
            if ((ch == '(') || (ch == ')') || (ch == '*') || (ch == '+') || (ch == '[') ||
                (ch == ']') || (ch == '?') || (ch == '\\') || (ch == '/') || (ch == '^') || (ch == '{')
                || (ch == '}') || (ch == '|') || (ch == '@') || (ch == '#') || (ch == '%') 
                || (ch == '^') || (ch == '=') || (ch == '~') || (ch == '`') || (ch == '\u201C') 
                || (ch == '\u2018') || (ch == ';') || (ch == ':') || (ch == ',') 
                || (ch == '<') || (ch == '>') || (ch == '&') || (ch == '$') || (ch == '\u20A4') || (ch == '\u20AC') ) {
                result = false;
                errMsg.append(" 5. The following characters are not allowed in a name attribute:");
            }
        }
        // 6. The maximum length of the name attribute must not exceed 200 characters.
        if (name.length() > 200) {
            result = false;
            errMsg.append(" 6. The name attribute may not exceed 200 characters.");            
        }
        return result;
    }


    /**
     * Check EDGAR Manual Rule 6.8.6
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_6(Instance instance) {
        reportError(
            "6.8.6", 
            "Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.7
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_7(Instance instance) {
        reportError(
            "6.8.7", 
            "An xsd:element name attribute should be consistent with its standard label and follow a style similar to the convention used in standard taxonomies.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.8
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_8(Instance instance) {
        reportError(
            "6.8.8", 
            "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.9
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_9(Instance instance) {
        reportError(
            "6.8.9", 
            "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.10
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_10(Instance instance) {
        reportError(
            "6.8.10", 
            "Do not declare different elements for different values of the same underlying line item.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.11
     * @param element   The ElementDecl to be checked
     * @return true     No error
     *         false    Error found
     */
    private boolean checkMonetaryItemBalanceInBSPL(ElementDecl element) {
        // Non-monetary elements always pass this rule.
        if (! element.isMonetaryItemDecl()) {
            return true;
        }
        int size;
        String role;
        LinkModelList lmList = null;
        // linkroleForBSorPL must be set before this runs. If it is empty, the loop does not
        // execute, lmList stays null, and the element passes as unused.
        size = linkroleForBSorPL.size();
        for (int i=0; i<size; i++) {
            role = (String)linkroleForBSorPL.get(i);
            // Parent relationships in the role are tried first. Child relationships are only
            // consulted when the element has no parent there.
            lmList = element.getParentRelationLinkModels(
                                    (short) 1,
                                    relResolvingOrderingFilter,
                                    role,
                                    null
                                    );
            if (lmList.size() == 0) {
                lmList = element.getChildRelationLinkModels(
                                    (short) 1,
                                    relResolvingOrderingFilter,
                                    role,
                                    null
                                    );
            }
            // The first balance sheet or income statement role in which the element has any
            // relationship is enough. Later roles are not examined.
            if (lmList.size() > 0) {
                break;
            }
        }

        if ((lmList == null) || (lmList.size() == 0)) {
            // This element is not used in BS or PL.
            return true;    // no error
        }
        boolean result = true;
		// Only the presence of a balance attribute is checked, not its value.
		if (element.getBalance() == null) {
            reportError(
                "6.8.11", 
                "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                MessageCreator.createMessage("edgarManual.err6_8_11",      
                new String[]{getElementDeclQName(element)}),      
                new ElementDecl[]{element},
                1
            ); 
            result = false;      
        }
        return result;
    }


    /**
     * Check EDGAR Manual Rule 6.8.12
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_12(Instance instance) {
        reportError(
            "6.8.12", 
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.13
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_13(Instance instance) {
        reportError(
            "6.8.13", 
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.14
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_14(Instance instance) {
        reportError(
            "6.8.14", 
            "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.15
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_15(Instance instance) {
        reportError(
            "6.8.15", 
            "A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.16
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_16(Instance instance) {
        reportError(
            "6.8.16", 
            "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.17
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_17(Instance instance) {
        reportError(
            "6.8.17", 
            "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.18
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_18(Instance instance) {
        reportError(
            "6.8.18", 
            "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.19
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_19(Instance instance) {
        reportError(
            "6.8.19", 
            "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.20
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_20(Instance instance) {
        reportError(
            "6.8.20", 
            "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.21
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_21(Instance instance) {
        reportError(
            "6.8.21", 
            "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.22. Nothing is checked for this rule.
     * @param instance  An instance
     * @return true     Always
     */
    private boolean checkEM_6_8_22(Instance instance) {
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.8.23
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_23(Instance instance) {
        reportError(
            "6.8.23", 
            "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }


	//-- Private methods for DTS Creation Rules: END ---------------------------------------------------------------------------------

	//-- Private methods for other Rules: BEGIN --------------------------------------------------------------------------------------

    /**
     * Check EDGAR Manual Rule 6.9.1
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_9_1(Instance instance) {
        reportError(
            "6.9.1", 
            "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
            MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.9.2
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_9_2(Instance instance) {
        reportError(
            "6.9.2", 
            "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.",
            MessageCreator.createMessage("edgarManual.msg6_9_2"),      
            null,
            3
        );
        return true;
    }


    /**
     * Check EDGAR Manual Rule 6.9.3
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_9_3(Instance instance) {
        boolean result = true;
        int size;
        // A fresh list keeps the field lists unchanged. All five extension lists must be non-null
        // here, because addAll on a null list throws NullPointerException.
        List linkbaseList = new ArrayList();
        linkbaseList.addAll(extensionPresentationLinkbaseList);
        linkbaseList.addAll(extensionCalculationLinkbaseList);
        linkbaseList.addAll(extensionDefinitionLinkbaseList);
        linkbaseList.addAll(extensionLabelLinkbaseList);
        linkbaseList.addAll(extensionReferenceLinkbaseList);
		size = linkbaseList.size();
        // Every arc of every extended link in every extension linkbase is examined. Scanning
        // continues after a failure, so each ineffectual relationship gets its own report.
        for (int i=0; i<size; i++) {
            Linkbase linkbase = (Linkbase)linkbaseList.get(i);
                XLinkDeclList xdList = linkbase.getXLinkDecls();
                int size2 = xdList.size();
                for (int k=0; k<size2; k++) {
                    XLinkDecl xd = xdList.get(k);
                    LinkInformationList libList = xd.getLinkInformationList();
                    int size3 = libList.size();
                    for (int l=0; l<size3; l++) {
                        LinkInformation lInfo = libList.get(l);
                        if (isEffectualLinkInformation(lInfo)) {
                            continue;
                        } else {
                            result = false;
                            String linkbaseSystemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                            String extendedLinkRole = xd.getRole();
                            String arcRole = lInfo.getArc().getArcrole();
                            int priority = lInfo.getArc().getPriority();
                            LinkModel lm = lInfo.getOwnerLinkModel();
                            String linkSource, linkTarget; 
                            // Relationship arcs are assumed to connect element declarations on
                            // both ends. Any other owner is assumed to be a ResourceLinkModel
                            // whose anchor is an element declaration. Another shape fails with
                            // ClassCastException.
                            if (lm instanceof RelationLinkModel) {
                                RelationLinkModel rlm = (RelationLinkModel)lm;
                                linkSource = getElementDeclQName((ElementDecl)rlm.getParentRelationLink().getAnchor());
                                linkTarget = getElementDeclQName((ElementDecl)rlm.getChildRelationLink().getAnchor());
                            } else {
                                ResourceLinkModel rlm = (ResourceLinkModel)lm;
                                linkSource = getElementDeclQName((ElementDecl)rlm.getAnchor());
                                linkTarget = getResourceAsString(rlm.getResource());
                            }
                            reportError(
                                "6.9.3", 
                                "A link:linkbase in a submission must have no ineffectual relationships.",
                                MessageCreator.createMessage("edgarManual.err6_9_3",      
                                new String[]{linkbaseSystemId,extendedLinkRole,arcRole,String.valueOf(priority),linkSource,linkTarget}),      
                                new Object[]{lm},
                                1
                            );
                        }
                    }
                }
        }
        return result;
    }



    /**
     * Returns whether this instance is an effectual link.
     * @param li A LinkInformation instance to be checked
     */
    private boolean isEffectualLinkInformation(LinkInformation li) {
        // The list contains this arc plus all arcs equivalent to it, so a single entry means no
        // other arc competes with it.
        LinkModel lm = li.getOwnerLinkModel();
        LinkInformationList libList = lm.getEquivalentAndSelfLinkInformationList();
        // With no competitor, the arc is effective unless it is itself a prohibiting arc.
        if (libList.size() == 1) {
            String use = li.getArc().getUse();
            return (! "prohibited".equals(use));
        }
        int size = libList.size();
        LinkInformation searchedLinkInformation = null;
        // Finds the arc that wins among the equivalent ones. Any arc with a higher priority than
        // li makes li ineffective immediately. Among the rest, the highest priority wins, and on a
        // tie a prohibited arc replaces the current winner. Example: A (priority 0, optional) and
        // B (priority 1, prohibited). For li = A, B's priority 1 is greater than 0, so the result
        // is false. For li = B, A is picked first, then B replaces it because 1 > 0, so the result
        // is true.
        for (int i=0; i<size; i++) {
            LinkInformation lInfo = libList.get(i);
            // Skip entries held in the ignored XBRL documents.
            if (ignoreXBRLDocuments.contains(lInfo.getOwnerDocument())) {
                continue;
            }
            int priority = lInfo.getArc().getPriority();
            if (priority > li.getArc().getPriority()) {
                // There is a link information whose priority is higher than this link information.
                return false;
            }
            if (searchedLinkInformation != null) {
                int priority2 = searchedLinkInformation.getArc().getPriority();
                if (priority > priority2) {
                    searchedLinkInformation = lInfo;
                    continue;
                }
                // For two non-prohibited arcs with equal priority, the one met first stays the
                // winner. The later one is therefore reported as ineffectual.
                if (priority == priority2) {
                    if ("prohibited".equals(lInfo.getArc().getUse())) {
                        searchedLinkInformation = lInfo;
                        continue;
                    }
                }
            } else {
                searchedLinkInformation = lInfo;
            }
        }
        // Identity comparison: li is effective only if it is the very object chosen above.
        return (searchedLinkInformation == li);
    }


    /**
     * Returns the resource as String. This method only supports label, footnote
     * and reference.
     * @param resource The resource object
     * @return         The resource as String
     */
    private String getResourceAsString(Resource resource) {
        // The resource type codes are mapped by the casts they guard: 4 is read as a Label, 6 as a
        // Footnote and 5 as a Reference.
        if (resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
            return ((Label)resource).getLabelElementsAsString();
        } else if (resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
            return ((Footnote)resource).getFootnoteElementsAsString();
        } else if (resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
            // Parts are written as "localName : value" and separated by two spaces, with none
            // after the last. For example, two parts give "Name : X  Section : 3".
            StringBuffer sb = new StringBuffer();
            PartList parts = ((Reference)resource).getParts();
            int size = parts.size();
            for (int i=0; i<size; i++) {
                Part part = parts.get(i);
                sb.append(part.getLocalName());
                sb.append(" : ");
                sb.append(part.getValue());
                if (i < size-1) {
                    sb.append("  ");
                }
            }
            return sb.toString();
        }
        // Any other resource type yields an empty string rather than an error, so the report still
        // has a target text.
        return "";
    }



    /**
     * Checks the role attributes of all extension linkbases for the rules enabled by the given flags.
     * @param instance  An instance
     * @param b6_9_4    Flag for 6.9.4
     * @param b6_9_5    Flag for 6.9.5
     * @param b6_9_6    Flag for 6.9.6
     * @param b6_9_7    Flag for 6.9.7
     * @param b6_9_8    Flag for 6.9.8
     * @param b6_9_9    Flag for 6.9.9
     * @param b6_9_10   Flag for 6.9.10
     * @param b6_12_1   Flag for 6.12.1
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
       Instance instance,
       boolean b6_9_4,
       boolean b6_9_5,
       boolean b6_9_6,
       boolean b6_9_7,
       boolean b6_9_8,
       boolean b6_9_9,
       boolean b6_9_10,
       boolean b6_12_1) {

            // When no rule is enabled, nothing is read from the instance and the check passes.
            if (
                (!b6_9_4) &&
                (!b6_9_5) &&
                (!b6_9_6) &&
                (!b6_9_7) &&
                (!b6_9_8) &&
                (!b6_9_9) &&
                (!b6_9_10) &&
                (!b6_12_1)
            ) {
                return true;
            }
            TaxonomySet ts = instance.getTaxonomySet();
            boolean result = true; 
            // Every linkbase is checked even after a failure, so all errors are reported. The
            // order is calculation, presentation, definition, label, then reference, and the
            // report order follows it.
            for (int i=0; i<extensionCalculationLinkbaseList.size(); i++) {
               Linkbase lb = (Linkbase)extensionCalculationLinkbaseList.get(i);
               boolean b = checkRoleAttributeNonEmpty(ts, lb, b6_9_4, b6_9_5, b6_9_6, b6_9_7, b6_9_8, b6_9_9, b6_9_10, b6_12_1);
               if (!b) {
                   result = false;
               }
            }
            for (int i=0; i<extensionPresentationLinkbaseList.size(); i++) {
                Linkbase lb = (Linkbase)extensionPresentationLinkbaseList.get(i);
                boolean b = checkRoleAttributeNonEmpty(ts, lb, b6_9_4, b6_9_5, b6_9_6, b6_9_7, b6_9_8, b6_9_9, b6_9_10, b6_12_1);
                if (!b) {
                    result = false;
                }
             }

             for (int i=0; i<extensionDefinitionLinkbaseList.size(); i++) {
                Linkbase lb = (Linkbase)extensionDefinitionLinkbaseList.get(i);
                boolean b = checkRoleAttributeNonEmpty(ts, lb, b6_9_4, b6_9_5, b6_9_6, b6_9_7, b6_9_8, b6_9_9, b6_9_10, b6_12_1);
                if (!b) {
                    result = false;
                }
             }

             for (int i=0; i<extensionLabelLinkbaseList.size(); i++) {
                Linkbase lb = (Linkbase)extensionLabelLinkbaseList.get(i);
                boolean b = checkRoleAttributeNonEmpty(ts, lb, b6_9_4, b6_9_5, b6_9_6, b6_9_7, b6_9_8, b6_9_9, b6_9_10, b6_12_1);
                if (!b) {
                    result = false;
                } 
             }

             for (int i=0; i<extensionReferenceLinkbaseList.size(); i++) {
                Linkbase lb = (Linkbase)extensionReferenceLinkbaseList.get(i);
                boolean b = checkRoleAttributeNonEmpty(ts, lb, b6_9_4, b6_9_5, b6_9_6, b6_9_7, b6_9_8, b6_9_9, b6_9_10, b6_12_1);
                if (!b) {
                    result = false;
                } 
             }
             // False if any single linkbase failed any enabled rule.
             return result;
    }


	/**
	 * checkRoleAttributeNonEmptyメソッド<br>
	 * Roleの属性値が空でないこと等をチェックするdocument単位のメソッド。
	 * @param ts 対象となるTaxonomySet
	 * @param document 検査対象となるドキュメント
	 * @param requestRole EDGAR V17 [6.9.4] をチェックする場合はtrue
	 * @param requestRoleCheck EDGAR V17 [6.9.5] をチェックする場合はtrue
	 * @param requestArcroleCheck EDGAR V17 [6.9.6] をチェックする場合はtrue
	 * @param requestPriorityCheck EDGAR V17 [6.9.9] をチェックする場合はtrue
	 * @param requestPresentationArcOrder EDGAR V17 [6.12.1] をチェックする場合はtrue
	 * @param requestCalculationArcOrder EDGAR V17 [6.14.1] をチェックする場合はtrue
	 * @param requestCalculationArcWeight EDGAR V17 [6.14.2] をチェックする場合はtrue
	 * @param requestDefinitionArcOrder EDGAR V17 [6.16.1] をチェックする場合はtrue
	 * @return エラーが報告されなかった場合はtrue
	 * @see com.belnonex.xml.xbrl.xwand.common.LinkInformation
	 * @see com.belnonex.xml.xbrl.xwand.common.Arc
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList
	 */
	private boolean checkRoleAttributeNonEmpty(TaxonomySet ts, XBRLDocument document,
			boolean requestRole, boolean requestRoleCheck, boolean requestArcroleCheck, boolean requestPriorityCheck,
			boolean requestPresentationArcOrder, boolean requestCalculationArcOrder, boolean requestCalculationArcWeight, boolean requestDefinitionArcOrder) {
		// result is only ever cleared, never reset, and the loops do not stop at the first
		// failure, so every violation in the document is reported. It is true only if no enabled
		// rule fired.
		boolean result = true;
		XLinkDeclList le = document.getXLinkDecls();
		int lecount = le.size();
		for (int i = 0; i < lecount; i++) {
			XLinkDecl le_e = le.get(i);
			// 6.9.4-1-1
			if (requestRole) {
				if (!le_e.isRoleSpecified()) {
					result = false;
					reportError("6.9.4",
							"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
							MessageCreator.createMessage(
								"edgarManual.err6_9_4_xlinkrole",
								new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }), 
							new XLinkDecl[] { le_e },
							1);
				}
			}
			// 6.9.4-1-2 6.9.5-1
			LinkInformationList linkList = le_e.getLinkInformationList();
			int llcount = linkList.size();
			for (int j = 0; j < llcount; j++) {
				LinkInformation l = linkList.get(j);
				Locator loc = l.getDestLocator();
				// Only the destination locator of each relationship is inspected, so a label or
				// reference resource is checked only where an arc points to it. Resources with no
				// arc are handled in the isolated loop further down.
				if (loc instanceof LabelLocator) {
					String role = loc.getRole();
					if (role == null) {
						if (requestRole) {
							result = false;
							reportError("6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator.createMessage(
											"edgarManual.err6_9_4_labelrole",
											new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), loc.getLabel() }),
									new LinkModel[] { l.getOwnerLinkModel() },
									1);
						}
					}
					else {
						// The standard-role lookup runs whenever a role is present, but an error
						// is only reported when requestRoleCheck is set. A missing role is
						// reported under 6.9.4 instead and is never looked up.
						if (!checkRoleDefinitionInStandardForLabelResource(ts, role)) {
							if (requestRoleCheck) {
								result = false;
								reportError("6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage(
												"edgarManual.err6_9_5_label",
												new String[] { role, URIUtils.getUnescapedSystemId(document.getSystemId()) }),
										new LinkModel[] { l.getOwnerLinkModel() },
										1);
							}
						}
					}
				}
				// This is a separate if rather than else-if, and it mirrors the label branch,
				// using the reference role set and message key.
				if (loc instanceof ReferenceLocator) {
					String role = loc.getRole();
					if (role == null) {
						if (requestRole) {
							result = false;
							reportError("6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator.createMessage(
											"edgarManual.err6_9_4_referencelrole",
											new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), loc.getLabel() }),
									new LinkModel[] { l.getOwnerLinkModel() },
									1);
						}
					}
					else {
						if (!checkRoleDefinitionInStandardForReferenceResource(ts, role)) {
							if (requestRoleCheck) {
								result = false;
								reportError("6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage(
												"edgarManual.err6_9_5_ref",
												new String[] { role, URIUtils.getUnescapedSystemId(document.getSystemId()) }),
												new LinkModel[] { l.getOwnerLinkModel() },
												1);
						    }
						}
					}
				}
				// Every relationship in the list carries its own arc, so the arcrole, priority,
				// order and weight rules run once per relationship.
				Arc arc = l.getArc();
				// 6.9.6-1
				if (requestArcroleCheck) {
					if (!checkArcroleDefinitionInStandard(ts, arc.getArcrole())) {
						result = false;
						reportError("6.9.6",
								"The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
								MessageCreator.createMessage(
										"edgarManual.err6_9_6",
										new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }),
										new LinkModel[] { l.getOwnerLinkModel() },
										1);
					}
				}
				// 6.9.9-1
				if (requestPriorityCheck) {
					int priority = arc.getPriority();
					// The limit is exclusive: priority 9 passes, and 10 or more is reported along
					// with its value.
					if (priority >= 10) {
						result = false;
						reportError("6.9.9",
								"The value of the priority attribute must be strictly less than 10. ",
								MessageCreator.createMessage(
										"edgarManual.err6_9_9",
										new String[] { String.valueOf(priority), URIUtils.getUnescapedSystemId(document.getSystemId()) }),
										new LinkModel[] { l.getOwnerLinkModel() },
										1);
					}
				}
				// 6.12.1-1
				if (!arc.isOrderSpecified()) {
					// Only arc types 1, 2 and 3 need an order attribute. Any other arc type
					// reaches the default branch and is never reported, whatever the flags are.
					switch (arc.getArcType()) {
					case 1: // presentationArc
						if (requestPresentationArcOrder){
							result = false;
							reportError("6.12.1",
									"The link:presentationArc element requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_12_1",
											new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }),
											new LinkModel[] { l.getOwnerLinkModel() },
											1);
						}
						break;
					case 2: // calculationArc
						if (requestCalculationArcOrder) {
							result = false;
							reportError("6.14.1",
									"Element link:calculationArc requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_14_1",
											new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }),
									new LinkModel[] { l.getOwnerLinkModel() },
									1);
						}
						break;
					case 3: // definitionArc
						if (requestDefinitionArcOrder) {
							result = false;
							reportError("6.16.1",
									"Element link:definitionArc requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_16_1",
											new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }),
									new LinkModel[] { l.getOwnerLinkModel() },
									1);
						}
						break;
					default:
						break;
					}
				}
				// 6.14.2-1
				if (requestCalculationArcWeight && arc instanceof CalculationArc) {
					BigDecimal weight = ((CalculationArc)arc).getWeight();
					// BigDecimal.compareTo is used instead of equals so that scale is ignored: a
					// weight written as 1.00 or -1.0 passes, while equals would reject it against
					// "1". A weight of 0.5 or 2 fails, and the actual value is put into the
					// message.
					if ( weight.compareTo(new BigDecimal("-1")) != 0 && weight.compareTo(new BigDecimal("1")) != 0) {
						result = false;
						reportError("6.14.2",
								"Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
								MessageCreator.createMessage(
										"edgarManual.err6_14_2",
										new String[] { weight.toString(), URIUtils.getUnescapedSystemId(document.getSystemId()) }),
										new LinkModel[] { l.getOwnerLinkModel() },
										1);
					}
				}
			}
			// 6.9.4-2-1 6.9.5-2-1
			IsolatedLinkInformationList ill = le_e.getIsolatedLinkInformationList();
			int illcount = ill.size();
			for (int k = 0; k < illcount; k++) {
				IsolatedLinkInformation il = ill.get(k);
				Locator loc = il.getLocator();
				if (loc instanceof LabelLocator) {
					// Only isolated resources are role-checked. An isolated locator that is not a
					// resource anchor is skipped even when it is a LabelLocator.
					if (il.getAnchor() instanceof ResourceAnchor) {
						String role = loc.getRole();
						if (role == null) {
							if (requestRole) {
								result = false;
								reportError("6.9.4",
										"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage(
												"edgarManual.err6_9_4_labelrole",
												new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), loc.getLabel() }),
										new XBRLDocument[] { document },
										1);
							}
						}
						else {
							if (!checkRoleDefinitionInStandardForLabelResource(ts, role)) {
								if (requestRoleCheck) {
									result = false;
									reportError("6.9.5",
											"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
											MessageCreator.createMessage(
													"edgarManual.err6_9_5_label",
													new String[] { role, URIUtils.getUnescapedSystemId(document.getSystemId()) }),
											new XBRLDocument[] { document },
											1);
								}
							}
						}
					}
				}
				if (loc instanceof ReferenceLocator) {
					if (il.getAnchor() instanceof ResourceAnchor) {
						String role = loc.getRole();
						if (role == null) {
							if (requestRole) {
								result = false;
								reportError("6.9.4",
										"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage(
												"edgarManual.err6_9_4_referencelrole",
												new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), loc.getLabel() }),
										new XBRLDocument[] { document },
										1);
							}
						}
						else {
							if (!checkRoleDefinitionInStandardForReferenceResource(ts, role)) {
								if (requestRoleCheck) {
									result = false;
									reportError("6.9.5",
											"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
											MessageCreator.createMessage(
													"edgarManual.err6_9_5_ref",
													new String[] { role, URIUtils.getUnescapedSystemId(document.getSystemId()) }),
											new XBRLDocument[] { document },
											1);
								}
							}
						}
					}
				}
			}
		}
		return result;
	}


	/**
	 * checkArcroleDefinitionInStandardメソッド<br>
	 * 当メソッドはArcroleの属性値が標準のArcroleで定義されているかをチェックする。
	 * <p>
	 * 6.9.6-1
	 * @param ts 対象となるTaxonomySet
	 * @param arcroleURI チェックするarcroleの値
	 * @return 標準のArcroleで定義されている場合はtrue
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList
	 */
	private boolean checkArcroleDefinitionInStandard(TaxonomySet ts, String arcroleURI) {
		// A URI in the fixed arcrole set is accepted straight away. Otherwise the arcrole counts
		// as standard if at least one arcroleType defining it lives in a schema that is not in
		// extensionSchemaList. A URI with no definition at all returns false.
		if (standardArcroleBag.contains(arcroleURI)) {
			return true;
		}
		else {
			ArcroleTypeList list = ts.getArcroleTypesByArcroleURI(arcroleURI);
			int listCount = list.size();
			for (int i = 0; i < listCount; i++) {
				XMLSchema schema = list.get(i).getOwnerXMLSchema();
				// extensionSchemaList must already be populated when this runs. One definition
				// outside the extension schemas is enough, even if an extension schema also
				// defines the same URI.
				if (!extensionSchemaList.contains(schema)) {
					return true;
				}
			}
			return false;
		}
	}


	/**
	 * checkRoleDefinitionInStandardForLabelResourceメソッド<br>
	 * 当メソッドはLabelResourceのRoleの値が標準で定義されているかチェックする。
	 * <p>
	 * Role属性値が標準分で定義されているかをチェックする。
	 * 同メソッドはcheckRoleAttributeNonEmpty()から呼ばれ、定義済みか否かを返す。
	 * 6.9.5-1-1
	 * @param ts 対象となるTaxonomySet
	 * @param roleURI チェックするroleの値
	 * @return LabelResourceのRoleの値が標準で定義されている場合はtrue
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList
	 */
	private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet ts, String roleURI) {
		// Same rule as the arcrole check, but against the label role set: a fixed standard role,
		// or a roleType owned by a schema outside extensionSchemaList.
		if (standardLabelRoleBag.contains(roleURI)) {
			return true;
		}
		else {
			RoleTypeList list = ts.getRoleTypesByRoleURI(roleURI);
			int listCount = list.size();
			for (int i = 0; i < listCount; i++) {
				XMLSchema schema = list.get(i).getOwnerXMLSchema();
				if (!extensionSchemaList.contains(schema)) {
					return true;
				}
			}
			return false;
		}
	}


	/**
	 * checkRoleDefinitionInStandardForReferenceResourceメソッド<br>
	 * 当メソッドはReferenceResourceのRoleの値が標準で定義されているかチェックする。
	 * <p>
	 * Role属性値が標準分で定義されているかをチェックする。
	 * 同メソッドはcheckRoleAttributeNonEmpty()から呼ばれ、定義済みか否かを返す。
	 * 6.9.5-1-2
	 * @param ts 対象となるTaxonomySet
	 * @param roleURI チェックするroleの値
	 * @return ReferenceResourceのRoleの値が標準で定義されている場合はtrue
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList
	 */
	private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet ts, String roleURI) {
		// Same rule as the label check, but the fixed set here holds the standard reference roles.
		if (standardReferenceRoleBag.contains(roleURI)) {
			return true;
		}
		else {
			RoleTypeList list = ts.getRoleTypesByRoleURI(roleURI);
			int listCount = list.size();
			for (int i = 0; i < listCount; i++) {
				XMLSchema schema = list.get(i).getOwnerXMLSchema();
				if (!extensionSchemaList.contains(schema)) {
					return true;
				}
			}
			return false;
		}
	}


	/**
	 * checkEM_6_9_7メソッド<br>
	 * 各拡張リンクベースの拡張リンクがすべて同じ名前空間とローカル名を持つかチェックする。
	 * <p>
	 * 6.9.7-1
	 * @param inst 当メソッドのターゲットとなるインスタンス
	 * @return 常にtrue
	 */
	private boolean checkEM_6_9_7(Instance inst) {
		boolean result = true;
		// All six extension linkbase lists are combined so that one loop covers every linkbase
		// kind. Each list must already be set before this runs.
		List linksToBeChecked = new ArrayList();
		linksToBeChecked.addAll(this.extensionPresentationLinkbaseList);
		linksToBeChecked.addAll(this.extensionCalculationLinkbaseList);
		linksToBeChecked.addAll(this.extensionDefinitionLinkbaseList);
		linksToBeChecked.addAll(this.extensionLabelLinkbaseList);
		linksToBeChecked.addAll(this.extensionReferenceLinkbaseList);
		linksToBeChecked.addAll(this.extensionUnspecifiedLinkbaseList);
		int count = linksToBeChecked.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) linksToBeChecked.get(i);
			// Each failing linkbase gets its own report. result is never cleared, so the return
			// value stays true and failures show up only through reportError.
			if (!domValidator.checkOnlyOneTypeExtendedLink(linkbase)){
				reportError("6.9.7",
						"All extended link elements in a single linkbase must have the same namespace and local name. ",
						MessageCreator.createMessage(
								"edgarManual.err6_9_7",
								new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
								new Object[] { linkbase },
								1);
			}
		}
		return result;
	}


	/**
	 * checkEM_6_9_8メソッド<br>
	 * 重複する関係についてのメッセージを報告する。
	 * <p>
	 * 6.9.8-1
	 * @param inst 当メソッドのターゲットとなるインスタンス
	 * @return 常にtrue
	 */
	private boolean checkEM_6_9_8(Instance inst) {
		// This report is issued unconditionally, without inspecting the instance. Unlike the other
		// reports, which pass 1, it passes a null target and 3 as the last argument.
		reportError("6.9.8",
				"Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
				MessageCreator.createMessage(
						"edgarManual.msg6_9_8"),
						null,
						3);
		return true;
	}


	/** EDGAR Manual 6.10.1, 6.10.2, 6.10.3 and 6.10.4 checker */
	private boolean checkEM_6_10_1__4( Instance inst,
									   boolean is10_1, boolean is10_2, boolean is10_3, boolean is10_4 ) {
		// With every check disabled, nothing is loaded and the result is a pass.
		if ( !is10_1 && !is10_2 && !is10_3 && !is10_4 ) {
			return true;
		} 
		
		boolean ret = true;
		
		// get all element declarations
		Set declSet = XWandUtils.getAllElementDeclSet( inst.getTaxonomySet() );
		List declSetList = new ArrayList( declSet );
		// Sorting by toString fixes the walk order, so for each shared label text the first
		// declaration in this order is the one kept in firstMap and listed first in the 6.10.4
		// message.
		Collections.sort( declSetList, new Comparator() {
			public int compare( Object o1, Object o2 ) {
				ElementDecl dcl1 = (ElementDecl) o1;
				ElementDecl dcl2 = (ElementDecl) o2;
				return dcl1.toString().compareTo( dcl2.toString() );
			}
		});
		
		// get element declarations of elements used in the instance
		Set usedDeclSet = new HashSet();
		ArrayList usedLangList = new ArrayList();
		// Used declarations must be collected before analyze_label, which reads languages only
		// from the labels of those declarations.
		analyze_instance_tree( inst.getChildren(), usedDeclSet );
		// Dimension
		analyze_dimension( inst, usedDeclSet );			
		// Label
		analyze_label( inst, usedDeclSet, usedLangList );
		
		// Sorting keeps the language loops in a stable order, with null placed first.
		Collections.sort( usedLangList, new Comparator() {
			public int compare( Object o1, Object o2 ) {
				String lang1 = (String) o1;
				String lang2 = (String) o2;
				if ( lang1 == null )
					return -1;
				else if ( lang2 == null ) 
					return 1;
				return lang1.compareTo( lang2 );
			}
		});
		
		//get other-than-English lang
		List srcLangList = new ArrayList();
		// Each non-en-US language is added once, even if it occurs more than once in the used
		// list.
		for ( int i=0, len=usedLangList.size(); i<len; i++ ) {
			String lang = (String) usedLangList.get(i);
			if ( !"en-US".equals(lang) && !srcLangList.contains( lang ) ) {
				srcLangList.add( lang );
			}
		}
		
		RoleExtractor extractor = new RoleExtractor();
		extractor.loadXLinkRoles( inst.getTaxonomySet() );
		
		//get XLinkRoles defined in label linkbase.
		List xlRoles = extractor.getXLinkRoles( (short) 4 );
		
		//get Arcroles defined in label linkbase.
		List arcRoles = extractor.getArcroles( (short) 4 );
		
		//get ResourceRoles defined in label linkbase.
		List resRoles = extractor.getResourceRoles( (short) 4 );
		
		// A TreeMap reports the 6.10.4 groups in label text order.
		Map dups = new TreeMap();
		Map firstMap = new HashMap();
		
		for ( Iterator itr = declSetList.iterator(); itr.hasNext();) {
			ElementDecl decl = (ElementDecl) itr.next();
			// Only the first standard-role en-US label counts for 6.10.1 and 6.10.4; an empty list
			// means the element has no such label.
			LinkModelList lst = decl.getResourceLinkModels( (short) 4, this.resResolvingOrderingFilter,
					"http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label",
                    "http://www.xbrl.org/2003/role/label", "en-US" );
			if ( lst.size() > 0 ) {
				ResourceLinkModel model = (ResourceLinkModel) lst.get(0);
				Label label = (Label) model.getResource();
				String xy = label.getLabelElementsAsString();
				// Duplicate English labels are gathered across every declaration in the DTS, not
				// only used ones. For A, B and C all labelled "Revenue", firstMap keeps A, then
				// dups gets [A, B] when B is seen and [A, B, C] after C.
				if ( !firstMap.containsKey( xy ) ) {
					firstMap.put( xy, model );
				} else {
					List l = (List) dups.get( xy );
					if ( l == null ) {
						l = new ArrayList( 5 );
						dups.put( xy, l );
						l.add( firstMap.get(xy) );
					}
					l.add( model );
				}
			}
			
			// Check if the decl is used in fact or xbrldi:explicitMember in the instance
			if ( usedDeclSet.contains( decl ) ) {
				
				// 6.10.1
				if ( is10_1 ) {
					if ( lst.size() == 0 ) {
						ret = false;
						reportError( "6.10.1", "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.", // xwand doc
								MessageCreator.createMessage( "edgarManual.err6_10_1_setlabel",  // error message key
								new String[] { getElementDeclQName(decl) } ), 
									new ElementDecl[] { decl }, 1 
						);
					}
				}
				// 6.10.2 & 6.10.3
				for ( int i=0, len=xlRoles.size(); i<len; i++ ) {
					String xlrole = (String) xlRoles.get(i);
					for ( int j=0, jlen=arcRoles.size(); j<jlen; j++ ) {
						String arcrole = (String) arcRoles.get(j);
						for ( int k=0, klen=resRoles.size(); k<klen; k++ ) {
							String resrole = (String) resRoles.get(k);
							if ( resrole == null )
								continue;
							
							LinkModelList mlst1 = decl.getResourceLinkModels( (short) 4, this.resResolvingOrderingFilter,
									xlrole, arcrole, resrole, null
							);
							
							//It is not assertable when mlst1 is empty.
							if ( mlst1.size() != 0 ) {
								
								boolean enUSLabelFound = false;
								for ( int l=0, llen=usedLangList.size(); l<llen; l++ ) {
									String lang = (String) usedLangList.get(l);
									
									LinkModelList mlst = decl.getResourceLinkModels( (short) 4, this.resResolvingOrderingFilter,
											xlrole, arcrole, resrole, lang
									);
									
									// srcLangList holds the used languages other than en-US, so
									// enUSLabelFound turns true only once a label for this role combination
									// is found in en-US.
									if ( mlst.size() > 0 && !enUSLabelFound && !srcLangList.contains( lang ) ) {
										enUSLabelFound = true;
									}
									
									// More than one label for the same role and language is a
									// 6.10.2 duplicate, whatever schema owns the element.
									if ( mlst.size() > 1 ) {
										if ( is10_2 ) {
											ret = false;
											reportError( "6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
													MessageCreator.createMessage( "edgarManual.err6_10_2_duplicatelabel",
													new String[] { getElementDeclQName(decl), resrole, lang } ), 
														new ElementDecl[] { decl }, 1 
											);
										}
									} else if ( mlst.size() == 0 ) {
										//mlst must not be empty
										if ( is10_2 && this.extensionSchemaList.contains( decl.getOwnerXMLSchema() )) {
											ret = false;
											reportError( "6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.", // xwand doc
													MessageCreator.createMessage( "edgarManual.err6_10_2",
													new String[] { getElementDeclQName(decl), resrole, lang } ), 
														new ElementDecl[] { decl }, 1 
											);
										}
									}
								}
								
								// Labels exist for this role combination but none in en-US, which
								// breaks 6.10.3.
								if ( is10_3 && !enUSLabelFound ) {
									//Could not find the label.
									ret = false;
									reportError( "6.10.3", "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
											MessageCreator.createMessage( "edgarManual.err6_10_3",
											new String[] { getElementDeclQName(decl), resrole } ), 
												new ElementDecl[] { decl }, 1 
									);
								}
							}
						}
					}
				}
			}
		}
		
		// 6_10_4
		if ( is10_4 && dups.size() > 0 ) {
			ret = false;
			for ( Iterator itr = dups.entrySet().iterator(); itr.hasNext(); ) {
				Map.Entry entry = (Map.Entry) itr.next();
				String label = (String) entry.getKey();
				List addedList = (List) entry.getValue();
				// The names in the message follow the sorted declaration order because they are
				// built before the anchors are re-sorted.
				StringBuffer buf = new StringBuffer();
				for ( int i=0, len=addedList.size(); i<len; i++ ) {
					ResourceLinkModel model = (ResourceLinkModel) addedList.get(i);
					ElementDecl decl = (ElementDecl) model.getAnchor();
					if ( i>0 ) {
						buf.append( ", " );
					}
					buf.append( "'" );
					buf.append( getElementDeclQName( decl ) );
					buf.append( "'" );
				}
				// Sorting the anchors puts extension schema elements ahead of standard ones in the
				// reported objects.
				Object[] o = addedList.toArray();
				// elements of extension schemas come first
				Arrays.sort( o, new Comparator() {
					public int compare( Object o1, Object o2 ) {
						ResourceLinkModel m1 = (ResourceLinkModel) o1;
						ResourceLinkModel m2 = (ResourceLinkModel) o2;
						ElementDecl d1 = (ElementDecl) m1.getAnchor();
						ElementDecl d2 = (ElementDecl) m2.getAnchor();
						if ( extensionSchemaList.contains( d1.getOwnerXMLSchema() ) ) {
							return -1;
						} else if ( extensionSchemaList.contains( d2.getOwnerXMLSchema() ) ) {
							return 1;
						} else {
							return 0;
						}
					}
				});
				reportError( "6.10.4", "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
						MessageCreator.createMessage( "edgarManual.err6_10_4",
						new String[] { label, buf.toString() } ), 
							o, 1
				);
			}
		}
		
		return ret;
	}

	
	// utility for 6.10.1, 6.10.2, 6.10.3 and 6.10.4
	private void analyze_instance_tree( InstanceElementList list, 
			Collection addedList ) {
		for ( int i=0, len=list.size(); i<len; i++ ) {
			InstanceElement element = list.get(i);
			switch ( element.getElementType() ) {
			// Numeric items, non-numeric items and tuples add their declaration once each. Any
			// other element type adds nothing itself, but its children are still walked.
			case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM :
				{
					ElementDecl decl = ((NumericItem) element).getElementDecl();
					if ( !addedList.contains( decl ) ) {
						addedList.add( decl );
					}
					break;
				}
			case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM :
				{
					ElementDecl decl = ((NonNumericItem) element).getElementDecl();
					if ( !addedList.contains( decl ) ) {
						addedList.add( decl );
					}	
					break;
				}
			case InstanceElement.ELEMENT_TYPE_TUPLE :
				{
					// Tuples count as used, and their nested items are collected as well.
					ElementDecl decl = ((Tuple) element).getElementDecl();
					if ( !addedList.contains( decl ) ) {
						addedList.add( decl );
					}
					analyze_instance_tree( element.getChildren(), addedList );
					break;
				}
			default : 
				analyze_instance_tree( element.getChildren(), addedList );
				break;
			}
		}
	}

	
	// utility for 6.10.1, 6.10.2, 6.10.3 and 6.10.4
	private void analyze_dimension( Instance inst,
			Collection addedList ) {
		
		// Without a dimensional instance no dimension or member declarations are added, so only
		// fact declarations count as used.
		if ( this.dimInstance == null )
			return;
		
		DimensionalContextList list = dimInstance.getDimensionalContexts();
		for ( int i=0, len=list.size(); i<len; i++ ) {
			DimensionalContext ctx = list.get(i);
			
			ContextSubElementType type;
			ContextSubElement element;
			
			ContextSubElementList segList = ctx.getSegmentElements();
			
			for ( int j=0, len2=segList.size(); j<len2; j++ ) {
				element = segList.get(j);
				type = element.getType();
				// An explicit member marks both its dimension and its member declaration as used,
				// while a typed member marks only the dimension.
				if ( type.equals( ContextSubElementType.EXPLICIT_MEMBER ) ) {
					ExplicitMemberElement ememb = (ExplicitMemberElement) element;
					ElementDecl decl1 = ememb.getDimensionItemDecl();
					if ( !addedList.contains( decl1 ) ) {
						addedList.add( decl1 );
					}
					ElementDecl decl2 = ememb.getDomainMemberDecl();
					if ( !addedList.contains( decl2 ) ) {
						addedList.add( decl2 );
					}
				} else if ( type.equals( ContextSubElementType.TYPED_MEMBER ) ) {
					TypedMemberElement tmemb = (TypedMemberElement) element;
					ElementDecl decl1 = tmemb.getDimensionItemDecl();
					if ( !addedList.contains( decl1 ) ) {
						addedList.add( decl1 );
					}
				}
			}
			
			// Scenario members are collected the same way as segment members.
			ContextSubElementList scnList = ctx.getScenarioElements();
			for ( int j=0, len2=scnList.size(); j<len2; j++ ) {
				element = scnList.get(j);
				type = element.getType();
				if ( type.equals( ContextSubElementType.EXPLICIT_MEMBER ) ) {
					ExplicitMemberElement ememb = (ExplicitMemberElement) element;
					ElementDecl decl1 = ememb.getDimensionItemDecl();
					if ( !addedList.contains( decl1 ) ) {
						addedList.add( decl1 );
					}
					ElementDecl decl2 = ememb.getDomainMemberDecl();
					if ( !addedList.contains( decl2 ) ) {
						addedList.add( decl2 );
					}
				} else if ( type.equals( ContextSubElementType.TYPED_MEMBER ) ) {
					TypedMemberElement tmemb = (TypedMemberElement) element;
					ElementDecl decl1 = tmemb.getDimensionItemDecl();
					if ( !addedList.contains( decl1 ) ) {
						addedList.add( decl1 );
					}
				}
			}
			
		}
	}

	
	private void analyze_label( Instance inst, 
			Collection addedList,
			List langList ) {
		// Every distinct language found on any label of a used declaration is recorded once, in
		// the order first seen.
		LabelLink labelLink = inst.getTaxonomySet().getLabelLink();
		for ( Iterator itr = addedList.iterator(); itr.hasNext(); ) {
			ElementDecl decl = (ElementDecl) itr.next();
			LinkModelList mlst = labelLink.getResourceModels(
					decl, this.resResolvingOrderingFilter,
					null, null, null, null
			);
			for ( int j=0, len=mlst.size(); j<len; j++ ) {
				ResourceLinkModel model = (ResourceLinkModel) mlst.get(j);
				Label label = (Label) model.getResource();
				String lang = label.getLanguage();
				if ( !langList.contains( lang ) ) {
					langList.add( lang );
				}
			}
		}
	}

	
	/** EDGAR Manual 6.10.5 checker*/
	private boolean checkEM_6_10_5( Instance inst ) {
		boolean ret = true;
		// All extension label linkbases are checked, even after a failure, so every violation is
		// reported.
		List list = getExtensionLinkbases( (short) 4, inst );
		for ( int i=0, len=list.size(); i<len; i++ ) {
			Linkbase linkbase = (Linkbase) list.get(i);
			if ( !this.checkEM_6_10_5_sub( linkbase, inst ) ) {
				ret = false;
			}
		}
		return ret;
	}

	
	private boolean checkEM_6_10_5_sub( Linkbase linkbase, Instance inst ) {
		boolean ret = true;
		XLinkDeclList list = linkbase.getXLinkDecls();
		for ( int i=0, len=list.size(); i<len; i++ ) {
			LinkInformationList infolist = list.get(i).getLinkInformationList();
			for ( int j=0, jlen=infolist.size(); j<jlen; j++ ) {
				LinkInformation info = infolist.get(j);
				// Only arcs whose destination has the documentation role are examined.
				if ( "http://www.xbrl.org/2003/role/documentation".equals( info.getDestLocator().getRole() ) ) {
					Anchor src = info.getSrcLocator().getReferencedAnchor();
					// Sources that are not element declarations are ignored.
					if ( src instanceof ElementDecl ) {
						//element decl
						ElementDecl decl = (ElementDecl) src;
						// A documentation label is allowed only for elements owned by an extension
						// schema.
						if ( !isExtensionSchema( decl.getOwnerXMLSchema(), inst ) ) {
							String key = getElementDeclQName( decl );
							//wrong use of label linkbase
							ret = false;
							reportError( "6.10.5", "A label linkbase must not have a definition for an element defined in a standard taxonomy.",
									MessageCreator.createMessage( "edgarManual.err6_10_5",
									new String[] { key, URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) } ),
										new Linkbase[] { linkbase }, 1
							);
						}
					}
				}
			}
		}
		return ret;
	}



    //// Test cases: EDGAR Filer Manual ////

    
    // 6.10.6: ASCII content
    // 6.10.8: leading and trailing whitespace
    private boolean checkEM_6_10_6__8(Instance instance,
            boolean checkContent, boolean checkOther, boolean checkWhitespace) {

        // With all three checks off there is nothing to scan, so the label linkbase is never
        // walked.
        if(!checkContent && !checkOther && !checkWhitespace)
            return true;

        boolean valid = true;
        LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
        AnchorList anchors = labelLink.getAnchors();
        int anchorSize = anchors.size();
        for(int i = 0; i < anchorSize; i++) {
            LinkModelList labels = labelLink.getResourceModels(anchors.get(i),
                    resResolvingOrderingFilter, null, null, null, null);
            int labelSize = labels.size();
            for(int li = 0; li < labelSize; li++) {
                ResourceLinkModel labelModel = (ResourceLinkModel)labels.get(li);
                LinkInformation li2 = labelModel.getLinkInformation();
                // only labels in extension label linkbases are checked
                if(!extensionLabelLinkbaseList.contains(li2.getOwnerDocument())) {
                    continue;
                }
                String label = ((Label) labelModel.getResource()).getLabelElementsAsString();
                // Null or empty labels skip every check, which is what keeps charAt(0) and
                // charAt(length - 1) below in range.
                if(label != null && label.length() > 0) {
                    // check ASCII contents
                    if(!"http://www.xbrl.org/2003/role/documentation".equals(
                            li2.getDestLocator().getRole())) {  // if not a documentation/remark
                        if(checkContent) {
                            // "Fewer than 511" means 510 characters pass and 511 go to the
                            // too-long branch. length() counts UTF-16 chars, so a character
                            // outside the BMP counts as two.
                            if(label.length() < 511) {  // check length first
                                final int byteLength = label.length();
                                for(int bi = 0; bi < byteLength; bi++) {
                                    char b = label.charAt(bi);
                                    // Any char above 127 counts as non-ASCII. The break stops at
                                    // the first offending char, so a label gives at most one
                                    // special-character report.
                                    if(b == '<' || b > '\u007f') {  // '<' or not ASCII
                                        valid = false;
                                        reportError(
                                            "6.10.6",
                                            "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                            MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[] { label }),
                                                new LinkModel[] { li2.getOwnerLinkModel() },
                                            1);
                                        // report one error only
                                        break;
                                    }
                                }
                                // check consecutive whitespace
                                if(label.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                                    valid = false;
                                    reportError(
                                        "6.10.6",
                                        "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                        MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[] { label }),
                                            new LinkModel[] { li2.getOwnerLinkModel() },
                                        1);
                                }
                            } else {
                                // Labels of 511 or more characters get only this report; the '<',
                                // non-ASCII and consecutive-whitespace scans are skipped for them.
                                valid = false;
                                reportError(
                                    "6.10.6",
                                    "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                    MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[] { label }),
                                        new LinkModel[] { li2.getOwnerLinkModel() },
                                    1);
                            }
                        }
                    }
                    // check leading and trailing whitespace
                    if(checkWhitespace) {
                        // This runs for documentation labels too, unlike the 6.10.6 checks above.
                        // A one-character label " " fails both the leading and the trailing test
                        // and gets two reports.
                        char c0 = label.charAt(0);
                        if(c0 == '\t' || c0 == '\n' || c0 == '\r' || c0 == ' ') {
                            valid = false;
                            reportError(
                                "6.10.8",
                                "The text of link:label must not have leading or trailing XML whitespace.",
                                MessageCreator.createMessage("edgarManual.err6_10_8_pred", new String[] { label }),
                                    new LinkModel[] { li2.getOwnerLinkModel() },
                                1);
                        }
                        char cn = label.charAt(label.length() - 1);
                        if(cn == '\t' || cn == '\n' || cn == '\r' || cn == ' ') {
                            valid = false;
                            reportError(
                                "6.10.8",
                                "The text of link:label must not have leading or trailing XML whitespace.",
                                MessageCreator.createMessage("edgarManual.err6_10_8_follow", new String[] { label }),
                                    new LinkModel[] { li2.getOwnerLinkModel() },
                                1);
                        }
                    }
                }
            }
        }

        // False once any label drew an error report.
        return valid;
    }


    // 6.11.1: Label an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document.  
    private boolean checkEM_6_11_1(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.1",
            "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        // Always true: this rule cannot be judged from the DTS, so the level-3 manual-check notice
        // above is its only outcome. The other not-testable rules below follow the same pattern.
        return true;
    }


    // 6.11.2: Label a parenthetical element the same text as the corresponding text in the original HTML/ASCII document.  
    private boolean checkEM_6_11_2(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.2",
            "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        return true;
    }


    // 6.11.3: An numeric element in presentation relationships in a relationship group with other numeric elements, its units differ from the other elements and in the minority: label suffix must specify those units.  
    private boolean checkEM_6_11_3(Instance instance) {
        // Not testable automatically; a query can help.
        reportError(
            "6.11.3",
            "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            (Object[])null,
            3);

        // Also always true. The notice points to a query as an aid rather than to a purely manual
        // check.
        return true;
    }


    // 6.11.4: If an xsd:element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items, then it should be assigned a total label. 
    private boolean checkEM_6_11_4(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.4",
            "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        return true;
    }


    // 6.11.5: An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' and not having an xbrli:balance attribute must have a definition that disambiguates its sign. 
    private boolean checkEM_6_11_5(ElementDecl element) {
        boolean valid = true;

        // Reported only when all three hold: monetary type, no balance, and no label reached
        // through a concept-label arc with the documentation role. Any balance value exempts the
        // element, whatever its labels.
        if(element.isMonetaryItemDecl()
                && element.getBalance() == null
                && element.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null).size() == 0) {
            valid = false;
            reportError(
                "6.11.5",
                "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
                MessageCreator.createMessage("edgarManual.err6_11_5", new String[] { getElementDeclQName(element) }),
                new ElementDecl[] { element },
                1);
        }

        return valid;
    }


    // 6.11.6: Assign a "negating" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.
    private boolean checkEM_6_11_6(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.6",
            "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        return true;
    }


    // 6.11.7: If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, then you must assign period start labels or period end labels. 
    private boolean checkEM_6_11_7(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.7",
            "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        return true;
    }


    // 6.11.8: Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.
    private boolean checkEM_6_11_8(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.8",
            "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        return true;
    }


    // 6.11.9: A label linkbase of a standard taxonomy should not be included in an instance DTS.
    private boolean checkEM_6_11_9(Instance instance) {
        // Without erxl nothing is scanned. A recorded load failure is reported once at level 2,
        // and with neither set the check is silent.
        if(erxl != null) {
            // scan all linkbases
            XBRLDocumentList lblLinkbases = getAllLinkbases(
                instance.getTaxonomySet(), (short) 4);
            int size = lblLinkbases.size();
            for(int i = 0; i < size; i++) {
                Linkbase linkbase = (Linkbase)lblLinkbases.get(i);
                // Reported only when the linkbase is none of these: an extension label linkbase,
                // an additional linkbase, or one whose system id erxl lists.
                if(!extensionLabelLinkbaseList.contains(linkbase)     // NOT an extension taxonomy
                        && !isAdditionalLinkbase(instance, linkbase) // NOT an "additional link base"
                        && !erxl.containsSystemId(linkbase.getSystemId())) { // NOT a member of the standard taxonomy
                    reportError(
                        "6.11.9",
                        "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                        MessageCreator.createMessage("edgarManual.warning6_11_1",
                                new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
                        new Object[] { linkbase },
                        1);
                }
            }
        } else if(erxlLoadFailedMessage != null) {
            reportError(
                "6.11.9",
                "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                erxlLoadFailedMessage,
                (Object[])null,
                2);
        }
        // Always true, so linkbases reported above never fail this check; 6.13.1 below returns
        // false for the same kind of finding.
        return true;
    }


    // 6.12.2: All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. 

    private boolean checkEM_6_12_2(Instance instance) {
        boolean ret = true;

        // select duplicated orders
        XBRLResultSet distinctRS = executeQuery(
            "select xlinkrole, parentelement, linkorder from presentation"
            + " except all"
            + " select distinct xlinkrole, parentelement, linkorder from presentation");
        // With no result set nothing is reported and the check passes.
        if(distinctRS != null) {
            // Holds link models collected for earlier rows, so a group whose arcs are seen again
            // is not reported a second time.
            Set checked = new HashSet();
            while(distinctRS.next()) {
                // Any surviving row proves a duplicate order, so the result is false even for a
                // row whose group was already reported.
                ret = false;
                Arc arc = (Arc)distinctRS.getObject("linkorder");
                RelationLinkModel rl = (RelationLinkModel)getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl)rl.getParentRelationLink().getAnchor();
                double order = arc.getOrder();

                XBRLResultSet rs = executeQueryWithWhere("select linkorder from presentation", distinctRS);
                List orderArcs = new ArrayList();
                // Turns true at the first arc already in checked. The loop then stops and leaves
                // orderArcs partial, but that list is then not used.
                boolean isChecked = false;  // whether this group has already been reported
                while(rs.next()) {
                    LinkModel lm = getLinkModelFromArc((Arc)rs.getObject("linkorder"));
                    orderArcs.add(lm);
                    if(checked.contains(lm)) {
                        isChecked = true;
                        break;
                    } else {
                        checked.add(lm);
                    }
                }
                if(!isChecked) {
                    reportError(
                        "6.12.2",
                        "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
                        MessageCreator.createMessage("edgarManual.err6_12_2", new String[] { role, getElementDeclQName(parentElement), String.valueOf(order) }),
                        orderArcs.toArray(),
                        1);
                }
            }
        }

        return ret;
    }


    // 6.12.3: An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance.
    private boolean checkEM_6_12_3(Instance instance) {
        boolean ret = true;
        Set elements = new HashSet();  // Set<ElementDecl>
        // Get all the elements used in the instance.
        analyze_instance_tree(instance.getChildren(), elements);
        analyze_dimension(instance, elements);

        // filter elements used in the presentation relationship.
        XBRLResultSet rs = executeQuery(
            "select distinct parentelement, element from presentation");
        // With no result set the remaining elements are not reported and the check passes.
        if(rs != null) {
            while(rs.next()) {
                // Appearing as either source or target of any presentation relationship, in any
                // role, counts as participating.
                elements.remove((ElementDecl)rs.getObject("element"));
                elements.remove((ElementDecl)rs.getObject("parentelement"));
            }
            // report elements not used in any presentation relationship
            if(!elements.isEmpty()) {
                ret = false;
                List el = new ArrayList(elements);
                // Sorting by id gives a stable report order; elements with a null id sort ahead of
                // those with one.
                Collections.sort(el, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        ElementDecl el1 = (ElementDecl)obj1;
                        ElementDecl el2 = (ElementDecl)obj2;
                        String id1 = el1.getId();
                        String id2 = el2.getId();
                        if(id1 == null) {
                            return -1;
                        } else if(id2 == null) {
                            return 1;
                        }
                        return id1.compareTo(id2);
                    }
                });
                int size = el.size();
                for(int i = 0; i < size; i++) {
                    ElementDecl decl = (ElementDecl)el.get(i);
                    reportError(
                        "6.12.3",
                        "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
                        MessageCreator.createMessage("edgarManual.err6_12_3", new String[] { getElementDeclQName(decl) }),
                        new Object[] { decl },
                        1);
                }
            }
        }

        return ret;
    }

    
    // 6.12.4: not checked.
    private boolean checkEM_6_12_4(Instance instance) {
        // 6.12.4 is not checked and always passes.
        boolean ret = true;
        return ret;
    }


    // 6.12.5: preferredLabel
    private boolean checkEM_6_12_5(Instance instance) {
        boolean ret = true;
        // select duplicated preferredLabel attributes
        XBRLResultSet distinctRS = executeQuery(
                "select xlinkrole, parentelement, element, preferredlabel from presentation"
                + " where element in (select distinct element from fact)"
                + " except all"
                + " select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
        if(distinctRS != null) {
            while(distinctRS.next()) {
                ret = false;
                Arc arc = (Arc)distinctRS.getObject("preferredlabel");
                RelationLinkModel rl = (RelationLinkModel)getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl)rl.getParentRelationLink().getAnchor();
                ElementDecl element = (ElementDecl)rl.getChildRelationLink().getAnchor();
                XBRLResultSet rs = executeQueryWithWhere("select preferredlabel from presentation", distinctRS);
                List orderArcs = new ArrayList();
                while(rs.next()) {
                    orderArcs.add(getLinkModelFromArc((Arc)rs.getObject("preferredlabel")));
                }
                reportError(
                    "6.12.5",
                    "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
                    MessageCreator.createMessage("edgarManual.err6_12_5", new String[] { role, getElementDeclQName(parentElement), getElementDeclQName(element) }),
                    orderArcs.toArray(),
                    1);
            }
        }
        return ret;
    }

    
    // 6.13.1: Check if a presentation linkbase of a standard taxonomy is included in the DTS of an instance.
    private boolean checkEM_6_13_1(Instance instance) {
        boolean bret = true;
        // As in 6.11.9, a missing erxl returns true before any scan, after reporting a recorded
        // load failure at level 2.
        if (this.erxl == null) {
            if (this.erxlLoadFailedMessage != null) {
                reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", this.erxlLoadFailedMessage, null, 2);
            }
            return bret;
        }
        XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short)1);
        int size = linkbaseList.size();
        for (int i = 0; i < size; i++) {
            Object tmp = linkbaseList.get(i);
            // Same exclusions as 6.11.9, but each report here also makes the result false.
            if (!this.extensionPresentationLinkbaseList.contains(tmp)) {
                Linkbase linkbase = (Linkbase)tmp;
                if (!isAdditionalLinkbase(instance, linkbase)) {
                    if (!this.erxl.containsSystemId(linkbase.getSystemId())) {
                        bret = false;
                        reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_13_1", new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[] { linkbase }, 1);
                    }
                }
            }
        }
        return bret;
    }


    // 6.13.2: Find every fact with an element for which there is no effective presentation relationship in a base set whose xlink:role attribute corresponds to any of the locations where the fact appears in the original HTML/ASCII document.
    private boolean checkEM_6_13_2(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.13.2",
            "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);
        return true;
    }


    // 6.13.3: Check the element relationships in a presentation linkbase.
    private boolean checkEM_6_13_3(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.13.3",
            "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);
        return true;
    }


    // 6.13.4: Check element relationships in each presentation linkbase for parentheticals.
    private boolean checkEM_6_13_4(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.13.4",
            "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);
        return true;
    }


    // 6.14.3: The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute. 
    private boolean checkEM_6_14_3(Instance instance) {
        boolean ret = true;
        // Only extension calculation linkbases are scanned; relationships that exist only in other
        // linkbases are never compared.
        int presentationSize = this.extensionCalculationLinkbaseList.size();
        for (int i = 0; i < presentationSize; i++) {
            Linkbase lb = (Linkbase)this.extensionCalculationLinkbaseList.get(i);
            XLinkDeclList XLinkDeclList1 = lb.getXLinkDecls();
            int size1 = XLinkDeclList1.size();
            for (int k = 0; k < size1; k++) {
                XLinkDecl current1 = XLinkDeclList1.get(k);

                LinkInformationList linkInformationList1 = current1.getLinkInformationList();
                int size2 = linkInformationList1.size();
                for (int l = 0; l < size2; ++l) {
                    LinkInformation li = linkInformationList1.get(l);
                    // Only effective arcs will be checked.
                    if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(li.getArc().getArcrole()) && isEffectualLinkInformation(li) && !"prohibited".equals(li.getArc().getUse())) {
                        RelationLinkModel rl = (RelationLinkModel)li.getOwnerLinkModel();
                        ElementDecl parentElement = (ElementDecl)rl.getParentRelationLink().getAnchor();
                        ElementDecl element = (ElementDecl)rl.getChildRelationLink().getAnchor();
                        // A parent without a period type is skipped. A parent with one and a child
                        // without one counts as a mismatch, and each offending arc gets its own
                        // report.
                        if (parentElement.getPeriodType() != null && !parentElement.getPeriodType().equals(element.getPeriodType())) {
                            ret = false;
                            String role = current1.getRole();
                            reportError(
                                "6.14.3",
                                "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
                                MessageCreator.createMessage("edgarManual.err6_14_3", new String[] { role, getElementDeclQName(parentElement), getElementDeclQName(element) }),
                                new Object[] { li.getOwnerLinkModel() },
                                1);
                        }
                    }
                }
            }
        }
        return ret;
    }


	/**
	 * Runs the 6.14.4 cycle check and the 6.14.5 presentation check and returns false if either
	 * one reports. Cycle detection always runs, but it is only reported when bReportCycle is set.
	 */
	private boolean checkEM_6_14_4__5(final Instance instance, final boolean bReportCycle, final boolean bReportEM695) {
		boolean ret = true;

		// Declarations that have facts in the instance. Both checks below look only at
		// relationships whose two ends are in this set.
		final Set setElementDecl = this.getElementDeclsUsedInInstance(instance);
		final Set setTemp = new HashSet();
		final String[] aExtendedRoles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);

		// 6.14.4
		for (final String role : aExtendedRoles) {
			// Check if there are cycles within each base set.
			final boolean bCycle = this.getElementDeclsInRelationLink(instance.getTaxonomySet(), (short) 2, role, "http://www.xbrl.org/2003/arcrole/summation-item", setTemp, setElementDecl);
			if (bReportCycle && bCycle) {
				ret = false;
				this.reportError(
					"6.14.4",
					"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
					MessageCreator.createMessage("edgarManual.err6_14_4", new String[] {role}),
					new Object[] { role },
					1);
			}
			// setTemp only gathers visited pairs while a traversal runs, so it is emptied before
			// each role.
			setTemp.clear();
		}

		// 6.14.5
		if (bReportEM695) {
			final List relationLinkModelList = this.getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");

			final Set setParentRole = new HashSet();
			final int nModels = relationLinkModelList.size();
			for (int i = 0; i < nModels; i++) {
				final RelationLinkModel model = (RelationLinkModel)relationLinkModelList.get(i);
				final ElementDecl parent = (ElementDecl)model.getParentRelationLink().getAnchor();
				final ElementDecl child = (ElementDecl)model.getChildRelationLink().getAnchor();

				// 6.14.5 applies only when both the source and the target of the calculation arc
				// have facts.
				if (!setElementDecl.contains(parent) || !setElementDecl.contains(child)) {
					continue;
				}

				// Check 6.14.5
				// - extract extended link roles of presentation arcs into child
				final LinkModelList listParent = child.getParentRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				// The set is reused for every model, so it must be emptied here. Otherwise roles
				// from an earlier child would produce false matches.
				setParentRole.clear();
				final int nParent = listParent.size();
				for (int j = 0; j < nParent; j++) {
					final String roleParent = listParent.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					if (roleParent != null) {
						setParentRole.add(roleParent);
					}
				}
				// - extract extended link roles of presentation arcs out of child
				final LinkModelList listChild = child.getChildRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				final int nChild = listChild.size();
				for (int j = 0; j < nChild; j++) {
					final String roleChild = listChild.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					if (roleChild != null) {
						setParentRole.add(roleChild);
					}
				}
				// - check these extended link roles against those of parent
				boolean bMatched = false;
				// - presentation arcs into parent
				final LinkModelList listParentParent = parent.getParentRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				final int nParentParent = listParentParent.size();
				for (int j = 0; j < nParentParent; j++) {
					final String roleParentParent = listParentParent.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					if (roleParentParent != null && setParentRole.contains(roleParentParent)) {
						bMatched = true;
						break;
					}
				}
				// Arcs out of the parent are searched only when no arc into the parent shares a
				// role with the child.
				if (!bMatched) {
					// - presentation arcs out of parent
					final LinkModelList listParentChild = parent.getChildRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					final int nParentChild = listParentChild.size();
					for (int j = 0; j < nParentChild; j++) {
						final String roleParentChild = listParentChild.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if (roleParentChild != null && setParentRole.contains(roleParentChild)) {
							bMatched = true;
							break;
						}
					}
				}
				if (!bMatched) {
					ret = false;
					this.reportError(
						"6.14.5",
						"If an instance contains non-empty facts for the source and target of an effective calculation relationship, " +
						"then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) " +
						"must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
						MessageCreator.createMessage("edgarManual.err6_14_5", new String[] {
							model.getLinkInformation().getOwnerXLinkDecl().getRole(),
							this.getElementDeclQName(parent),
							this.getElementDeclQName(child)
						}),
						new Object[] { model },
						1);
				}
			}
		}

		return ret;
	}


	/*
	 * Lists the relation link models reachable from the roots of each extended
	 * link role of the given link type, taking each link information only once.
	 */
	private List getRelationLinkModelList(final TaxonomySet taxonomySet, final short linkType, final String arcrole) {
		final ArrayList supplyUp = new ArrayList();
		final String[] roleList = XWandUtils.getXLinkRoles(taxonomySet, linkType);
		// Shared across all roles and roots, so each link information is listed once even when
		// several paths reach it.
		final HashSet shortCircuit = new HashSet();
		// Any other link type returns an empty list.
		if (linkType == 1 || linkType == 2 || linkType == 3) {
			for (final String role : roleList) {
				final LinkList roots = taxonomySet.getRootRelationLinks(linkType, this.relResolvingFilter, role, arcrole);
				final int nRoot = roots.size();
				for (int i = 0; i < nRoot; i++) {
					// Each root starts with a fresh path stack. Only the shortCircuit set carries
					// over between roots.
					this.getChildModelsRecursive(supplyUp, (RelationLink)roots.get(i), role, new Stack(), shortCircuit);
				}
			}
		}
		return supplyUp;
	}


	private void getChildModelsRecursive(final List supplyUp, final RelationLink current, final String role, final Stack noCycle, final Set contained) {
		// noCycle holds the anchors on the current path. Reaching one again stops the descent
		// instead of recursing forever. It returns before pushing, so push and pop stay paired.
		if (noCycle.contains(current.getAnchor()))
			return;
		noCycle.push(current.getAnchor());
		final LinkModelList childModels = current.getChildModels(this.relResolvingFilter, role, null);
		final int nChildModels = childModels.size();
		for (int i = 0; i < nChildModels; i++) {
			final RelationLinkModel linkChild = (RelationLinkModel)childModels.get(i);
			// A link information that is already listed is skipped together with its subtree.
			if (!contained.contains(linkChild.getLinkInformation())) {
				contained.add(linkChild.getLinkInformation());
			} else {
				continue;
			}
			supplyUp.add(linkChild);
			this.getChildModelsRecursive(supplyUp, linkChild.getChildRelationLink(), role, noCycle, contained);
		}
		noCycle.pop();
	}


	private Set getElementDeclsUsedInInstance(final Instance instance) {
		final HashSet result = new HashSet();
		// The filter only collects declarations. Only the set built inside it is used, not the
		// filter's own return value.
		instance.getDescendantsAndSelf(new InstanceElementFilter() {

			public boolean accept(final InstanceElement e) {
				if (e instanceof UserElement) {
					result.add(((UserElement)e).getElementDecl());
				}
				return false;
			}

		});
		return result;
	}


	/**
	 * @param role
	 *            If a null is passed, no restriction is applied (all extended links are traversed).
	 * @param arcrole
	 *            If a null is passed, no restriction is applied (all arcs are traversed).
	 * @param visitedItem
	 *            The target set to which visited items are added.
	 * @param limiterSet
	 *            If not null, only pairs whose both ends are in this set are added.
	 * @return true if a cycle is detected
	 */
	private boolean getElementDeclsInRelationLink(final TaxonomySet taxonomySet, final short linkType, final String role, final String arcrole, final Set visitedItem, final Set limiterSet) {
		// Roots are fetched for every role and arcrole. The role and arcrole restrictions apply
		// only to the child models below.
		final LinkList roots = taxonomySet.getRootRelationLinks(linkType);
		final Stack noCycle = new Stack();
		boolean bCycle = false;
		final int nRoots = roots.size();
		for (int i = 0; i < nRoots; i++) {
			final LinkModelList models = ((RelationLink)roots.get(i)).getChildModels(this.relResolvingFilter, role, arcrole);
			final int nModels = models.size();
			for (int j = 0; j < nModels; j++) {
				// Each top-level model starts a new path, so cycles are judged per path and not
				// across siblings.
				noCycle.clear();
				// The |= keeps the traversal going after a cycle, so visitedItem still receives
				// every qualifying pair.
				bCycle |= this.getElementDeclsInRelationLinkSub((RelationLinkModel)models.get(j), role, arcrole, visitedItem, limiterSet, noCycle);
			}
		}
		return bCycle;
	}


	private boolean getElementDeclsInRelationLinkSub(final RelationLinkModel model, final String role, final String arcrole, final Set visitedItem, final Set limiterSet, final Stack noCycle) {
		// The root's own anchor is never pushed. For A->B->A->B, the cycle is found when B comes
		// up a second time.
		if (noCycle.contains(model.getChildRelationLink().getAnchor())) {
			// cycle detected
			return true;
		}
		noCycle.push(model.getChildRelationLink().getAnchor());

		final ElementDecl decl = (ElementDecl)model.getChildRelationLink().getAnchor();
		final ElementDecl declParent = (ElementDecl)model.getParentRelationLink().getAnchor();
		if (limiterSet != null) {
			if (limiterSet.contains(declParent) && limiterSet.contains(decl)) {
				visitedItem.add(declParent);
				visitedItem.add(decl);
			}
		} else {
			visitedItem.add(declParent);
			visitedItem.add(decl);
		}

		final LinkModelList models = model.getChildRelationLink().getChildModels(this.relResolvingFilter, role, arcrole);
		boolean bCycle = false;
		final int nModels = models.size();
		for (int i = 0; i < nModels; i++) {
			bCycle |= this.getElementDeclsInRelationLinkSub((RelationLinkModel)models.get(i), role, arcrole, visitedItem, limiterSet, noCycle);
		}

		// Popped even when a cycle was found below, so the stack always matches the current path.
		noCycle.pop();
		return bCycle;
	}


	private boolean checkEM_6_15_1(final Instance instance) {
		boolean bValid = true;

		// Without a standard-taxonomy list, the load failure is reported with level 2 if a message
		// exists, and the check passes.
		if (this.erxl == null) {
			if (this.erxlLoadFailedMessage != null) {
				this.reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", this.erxlLoadFailedMessage, null, 2);
			}
			return bValid;
		}

		final XBRLDocumentList calculationlinkbaseList = this.getAllLinkbases(instance.getTaxonomySet(), (short) 2);
		final int nCalcLb = calculationlinkbaseList.size();
		for (int i = 0; i < nCalcLb; i++) {
			final Linkbase linkbase = (Linkbase)calculationlinkbaseList.get(i);

			// Extension and additional linkbases are exempt. Every other calculation linkbase must
			// appear in the erxl list.
			if (this.extensionCalculationLinkbaseList.contains(linkbase) || this.isAdditionalLinkbase(instance, linkbase)) {
				continue;
			}

			// Look for the calculation linkbase in the standard taxonomy list
			final String systemId = linkbase.getSystemId();
			if (!this.erxl.containsSystemId(systemId)) {
				bValid = false;
				this.reportError(
					"6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_15_1", new String[] { URIUtils.getUnescapedSystemId(systemId) }),
					new Linkbase[] { linkbase },
					1);
			}
		}

		return bValid;
	}


	private boolean checkEM_6_15_2(final Instance instance) {
		// Always reports a manual-check note with level 3 and always returns true.
		boolean bValid = true;

		// Not tested automatically; reported for manual check.

		this.reportError(
			"6.15.2",
			"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, "
				+ "and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from "
				+ "the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return bValid;
	}


	private boolean checkEM_6_15_3(final Instance instance) {
		// Always reports a manual-check note with level 3 and always returns true.
		boolean bValid = true;

		// Not tested automatically; reported for manual check.

		this.reportError(
			"6.15.3",
			"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, "
				+ "then the XBRL instance document for that footnote must have calculation relationships for the original and alternate "
				+ "line items in distinct base sets.",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return bValid;
	}


	private boolean checkEM_6_15_4(final Instance instance) {
		boolean bValid = true;

		// Ordering by parent and child places all rows for one calculation pair next to each
		// other, which the grouping below depends on.
		final String sql = "select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element";
		final XBRLResultSet result = this.executeQuery(sql);
		if (result != null) {
			final List roles = new ArrayList(5);
			ElementDecl lastParentElement = null;
			ElementDecl lastElement = null;
			while (result.next()) {
				final ElementDecl parentelement = (ElementDecl)result.getObject("parentelement");
				final ElementDecl element = (ElementDecl)result.getObject("element");
				final String role = result.getString("xlinkrole");

				// Groups rows by declaration identity. For rows (r1,A,B), (r2,A,B), (r1,A,C), the
				// pair A,B is reported with roles r1 and r2.
				if (lastParentElement == parentelement && lastElement == element) {
					roles.add(role);
				} else {
					// On the first row no group exists yet and roles is empty, so nothing is
					// reported.
					if (roles.size() > 1) {
						bValid = false;
						this.reportError_6_15_4(roles, lastParentElement, lastElement);
					}
					lastParentElement = parentelement;
					lastElement = element;
					roles.clear();
					roles.add(role);
				}
			}
			// Flushes the last group, which has no following row to trigger the check.
			if (roles.size() > 1) {
				bValid = false;
				this.reportError_6_15_4(roles, lastParentElement, lastElement);
			}
		}

		return bValid;
	}


	private void reportError_6_15_4(final List roles, final ElementDecl parentElement, final ElementDecl element) {

		// models[i] matches roles[i]. An entry stays null if no summation-item arc from
		// parentElement to element is found in that role.
		final RelationLinkModel[] models = new RelationLinkModel[roles.size()];
		final StringBuffer roleBuf = new StringBuffer();

		final int n = roles.size();
		for (int i = 0; i < n; i++) {
			final String role = (String)roles.get(i);
			if (i > 0) {
				roleBuf.append(", ");
			}
			roleBuf.append("'");
			roleBuf.append(role);
			roleBuf.append("'");

			final LinkModelList list = parentElement.getChildRelationLinkModels((short) 2, this.relResolvingOrderingFilter, role, "http://www.xbrl.org/2003/arcrole/summation-item");

			final int nList = list.size();
			for (int j = 0; j < nList; j++) {
				final RelationLinkModel model = (RelationLinkModel)list.get(j);
				if (model.getChildRelationLink().getAnchor() == element) {
					models[i] = model;
					break;
				}
			}
		}
		this.reportError(
			"6.15.4",
			"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
			MessageCreator.createMessage("edgarManual.err6_15_4", new String[] {
				roleBuf.toString(),
				this.getElementDeclQName(parentElement),
				this.getElementDeclQName(element)
			}),
			models,
			1);
	}


	private boolean checkEM_6_16_2(final Instance instance) {
		boolean bValid = true;

		// Axes with a dimension-domain but no dimension-default relationship
		String sql = "select distinct parentelement from definition where parentelement in "
			+ " (select parentelement from definition where arcrole = '"
			+ "http://xbrl.org/int/dim/arcrole/dimension-domain"
			+ "') and not (parentelement in "
			+ " (select parentelement from definition where arcrole = '"
			+ "http://xbrl.org/int/dim/arcrole/dimension-default"
			+ "'))";
		XBRLResultSet result = this.executeQuery(sql);
		if (result != null) {
			while (result.next()) {
				final ElementDecl parentelement = (ElementDecl)result.getObject("parentelement");
				if (this.isAxisDefinedInExtendedTaxonomy(parentelement)) {
					bValid = false;
					this.reportError(
						"6.16.2",
						"Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2", new String[] { this.getElementDeclQName(parentelement) }),
						new Object[] { parentelement },
						1);
				}
			}
		}

		// Axes with more than one dimension-default relationship
		sql = "select parentelement from definition where arcrole = '" + "http://xbrl.org/int/dim/arcrole/dimension-default" + "'";
		result = this.executeQuery(sql);
		if (result != null) {
			// setRoot records each axis seen once. The second default arc reports the axis and
			// adds it to setDuplicateRoot, so a third or later arc does not report it again.
			final Set setDuplicateRoot = new HashSet();
			final Set setRoot = new HashSet();
			while (result.next()) {
				final ElementDecl root = (ElementDecl)result.getObject("parentelement");

				if (setDuplicateRoot.contains(root)) {
					continue;
				} else if (!this.isAxisDefinedInExtendedTaxonomy(root)) {
					continue;
				} else if (setRoot.contains(root)) {
					setDuplicateRoot.add(root);
					bValid = false;
					this.reportError(
						"6.16.2",
						"Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", new String[] { this.getElementDeclQName(root) }),
						new Object[] { root },
						1);
				}
				setRoot.add(root);
			}
		}

		return bValid;
	}


	/**
	 * True when any dimension-domain arc from the element comes from an extension definition
	 * linkbase. Dimension-default arcs are consulted only when no such domain arc exists.
	 */
	private boolean isAxisDefinedInExtendedTaxonomy(final ElementDecl elementDecl) {
		boolean result = false;
		final LinkModelList childRelationLinkModelList = elementDecl.getChildRelationLinkModels((short) 3, this.relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
		final int nOut = childRelationLinkModelList.size();
		for (int i = 0; i < nOut; i++) {
			final LinkModel model = childRelationLinkModelList.get(i);
			final XBRLDocument linkbase = model.getLinkInformation().getOwnerDocument();
			if (this.extensionDefinitionLinkbaseList.contains(linkbase)) {
				result = true;
				break;
			}
		}
		if (!result) {
			// when no dimension-domain, search dimension-default arc
			final LinkModelList defaultRelationLinkModelList = elementDecl.getChildRelationLinkModels((short) 3, this.relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default");
			final int nDefault = defaultRelationLinkModelList.size();
			for (int i = 0; i < nDefault; i++) {
				final LinkModel model = defaultRelationLinkModelList.get(i);
				final XBRLDocument linkbase = model.getLinkInformation().getOwnerDocument();
				if (this.extensionDefinitionLinkbaseList.contains(linkbase)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}


	private boolean checkEM_6_16_3(final Instance instance) {
		boolean bValid = true;

		// Selects dimension-domain and dimension-default arcs whose target type fails the rule. A
		// target passes only when its type name is domainItemType and its namespace is usTypeURI
		// or the non-numeric namespace.
		final String sql = "select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where "
			+ "(arcrole = '"
			+ "http://xbrl.org/int/dim/arcrole/dimension-domain"
			+ "' "
			+ "or arcrole = '"
			+ "http://xbrl.org/int/dim/arcrole/dimension-default"
			+ "') "
			+ " and ((elementtypeuri != \\"
			+ this.usTypeURI
			+ "\\ "
			+ "and elementtypeuri !=\\"
			+ "http://www.xbrl.org/dtr/type/non-numeric"
			+ "\\)"
			+ " or elementtypename != 'domainItemType')";
		final XBRLResultSet result = this.executeQuery(sql);
		if (result != null) {
			while (result.next()) {
				bValid = false;
				final XBRLDocument linkbase = (XBRLDocument)result.getObject("linkbasesystemid");
				// Only arcs from extension definition linkbases are reported.
				if (!this.extensionDefinitionLinkbaseList.contains(linkbase))
					continue;

				final ElementDecl element = (ElementDecl)result.getObject("element");
				final String role = result.getString("xlinkrole");
				final String arcrole = result.getString("arcrole");
				final LinkModel model = this.getLinkModelFromArc((Arc)result.getObject("arcrole"));
				this.reportError(
					"6.16.3",
					"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a Domain or Member.",
					MessageCreator.createMessage("edgarManual.err6_16_3", new String[] {
						role,
						arcrole,
						this.getElementDeclQName(element)
					}),
					new Object[] { model },
					1);
			}
		}

		return bValid;
	}

    
    /**
     *  EDGAR Manual Error 6.16.4.
     *  
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_4(Instance instance) {
        // no dimension data
        if (dimInstance == null) {
            // Without dimensional data there is nothing to traverse, so the rule passes trivially.
            return true;
        }
        boolean result = true;  
        DimensionalTaxonomy dimTax = dimInstance.getDimensionalTaxonomy();
        // The set of element declaration objects
        // when traversing hierarch of root and explicit dimensions.
        Set pathSet = new HashSet();
        
        // for all primary items in all roots
        PrimaryItemList rootList = dimTax.getRootPrimaryItems();
        int len = rootList.size();
        // Each root primary item gets a fresh visited set and its own error report, so a failure
        // under one root does not hide failures under another.
        for (int i = 0; i < len; i++) {
            PrimaryItem primaryItem = rootList.get(i);
            // The same element reached twice under one root fails the check, because the set is
            // never pruned on the way back up. That covers a diamond (two paths to one member) as
            // well as a directed loop.
            boolean sub_result = checkEM_6_16_4_sub(primaryItem, pathSet);
            if (!sub_result) {
                reportError(
                    "6.16.4",
                    "The xlink:arcrole attributes \'http://xbrl.org/int/dim/arcrole/domain-member\' and \'http://xbrl.org/int/dim/arcrole/dimension-domain\' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                    MessageCreator.createMessage("edgarManual.err6_16_4",
                        new String[] {primaryItem.getXLinkRole()}),
                    new Object[] {
                        primaryItem.getXLinkRole()}, 1);
            }
            // Cleared after each root so that elements shared between separate root trees are not
            // counted as revisits.
            pathSet.clear();
            // Non-short-circuit '&' keeps the result false once any root fails, without skipping
            // the remaining roots.
            result = result & sub_result;
        }
        
        // for all domain member in all explicit dimension
        DimensionItemList dimItemList = dimTax.getDimensionItemSet().getExplicitDimensionItems();
        // `len` is reused here for the explicit dimension items; the root loop above is finished
        // with it.
        len = dimItemList.size();
        for (int i = 0; i < len; i++) {
            ExplicitDimensionItem dimItem = (ExplicitDimensionItem)dimItemList.get(i);
            DimensionDomainRelationshipList domRelList = dimItem.getDimensionDomainRelationships();
            int domRelListsize = domRelList.size();
            for (int j = 0; j < domRelListsize; j++) {
                DomainMember dom = domRelList.get(j).getDomainMember();
                // All domain members of one dimension share one visited set, which is cleared only
                // after the whole dimension (see below). A member reachable from two domains of
                // the same dimension therefore also fails.
                boolean sub_result = checkEM_6_16_4_sub(dom, pathSet);
                if (!sub_result) {
                    reportError(
                        "6.16.4",
                        "The xlink:arcrole attributes \'http://xbrl.org/int/dim/arcrole/domain-member\' and \'http://xbrl.org/int/dim/arcrole/dimension-domain\' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                        MessageCreator.createMessage("edgarManual.err6_16_4",
                            new String[] {dom.getXLinkRole()}),
                        new Object[] {
                            dom.getXLinkRole()}, 1);
                }
                // The error is reported per domain, but the overall result only records whether
                // any domain failed.
                result = result & sub_result;
            }
            // Clearing per dimension, not per domain, is what lets overlap between domains of the
            // same dimension be detected.
            pathSet.clear();
        }
        
        return result;
    }

    
    /**
     * Sub method of EDGAR Manual 6.16.4
     * 
     * @param parent The tree node to check.
     * @param pathSet The set of explorered path... to detect cycle.
     * @return true if no cycle was found, false otherwise.
     */
    private boolean checkEM_6_16_4_sub(DomainMember parent, Set pathSet) {
        // if already found in current path, should be cycle.
        if (pathSet.contains(parent.getElementDecl())) {
            // Returning at the first revisit also stops the recursion, so a directed cycle cannot
            // cause infinite descent.
            return false;
        }
        // The element declaration, not the DomainMember node, is the identity key. The same
        // concept appearing at two tree positions counts as a repeat.
        pathSet.add(parent.getElementDecl());
        boolean result = true;
        DomainMemberList chilList = parent.getChildren();
        int chilListSize = chilList.size();
        for (int i = 0; i < chilListSize; i++) {
            DomainMember child = chilList.get(i);
            // '&' with `result` on the left still evaluates the recursive call. Every child is
            // visited even after a failure, so later siblings are still added to the visited set.
            result = result & checkEM_6_16_4_sub(child, pathSet);
        }
        
        return result;
    }

  
    /**
     * EDGAR Manual Error 6.16.5.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_5(Instance instance) {
        boolean result = true;
        
        // The first SQL retrieves all combinations of role and parent element
        // of "all" relationships; the second one retrieves each distinct combination once.
        // Using "except all", only the combinations that occur more than once remain.
        XBRLResultSet rs = executeQuery(
                  "select xlinkrole, parentelement from definition "
                + "where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
                + "except all "
                + "select distinct xlinkrole, parentelement from definition "
                + "where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
                + "order by xlinkrole, parentelement");
        // A null result set is treated as "no duplicates", so the rule passes.
        if (rs != null) {
            Set reportedSet = new HashSet();
            while (rs.next()) {
                // With "except all" as a multiset difference, any row left over is an extra
                // occurrence of a role/parent pair. For example, a pair appearing 3 times leaves 2
                // rows.
                result = false;
                String xlinkrole = rs.getString("xlinkrole");
                ElementDecl parentElem = (ElementDecl) rs.getObject("parentelement");
                // uniquify
                String uniqueID = xlinkrole + " " + System.identityHashCode(parentElem);
                // Rows for the same role and the same element object collapse to one report, so
                // the 2 leftover rows in that example produce a single error.
                if (!reportedSet.contains(uniqueID)) {
                    reportedSet.add(uniqueID);
                    reportError(
                        "6.16.5",
                        "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to \'http://xbrl.org/int/dim/arcrole/all\'.",
                        MessageCreator.createMessage("edgarManual.err6_16_5",
                            new String[] {
                                xlinkrole, getElementDeclQName(parentElem)}),
                        new Object[] {xlinkrole, parentElem}, 1);
                }
            }
        }
        return result;
    }

  
    /**
     * EDGAR Manual Error 6.16.6.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_6(Instance instance) {
        boolean result = true;
        
        // Check definitions 
        XBRLResultSet rs = executeQuery(
                  "select arcrole "
                + "from definition "
                + "where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
        if (rs != null) {
            while (rs.next()) {
                // The "arcrole" column yields the Arc object itself, not the string, so its owner
                // link and attributes can be reached.
                Arc arc = (Arc) rs.getObject("arcrole");
                RelationLinkModel relModel = (RelationLinkModel) getLinkModelFromArc(arc);
                
                // if xbrldt:closed is false, its all fine.
                String xbrldtClosedValue = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
                // Only an explicit "false" passes. An absent xbrldt:closed attribute (null) or
                // "true" falls through and is reported; "false".equals also tolerates the null.
                if ("false".equals(xbrldtClosedValue)) {
                    continue;
                }
                
                // Every notAll arc that is not explicitly open is reported individually, so one
                // check can produce several errors.
                result = false;
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElem = (ElementDecl) relModel.getParentRelationLink().getAnchor();
                ElementDecl childElem = (ElementDecl) relModel.getChildRelationLink().getAnchor();
                
                reportError(
                    "6.16.6",
                    "An effective relationship with an xlink:arcrole attribute equal to \'http://xbrl.org/int/dim/arcrole/notAll\' must have an xbrldt:closed attribute equal to \'false\'.",
                    MessageCreator.createMessage("edgarManual.err6_16_6",
                        new String[] {
                            role, getElementDeclQName(parentElem),
                            getElementDeclQName(childElem)}),
                    new Object[] {relModel}, 1);
            }
        }
        return result;
    }

    
    /**
     * EDGAR Manual Error 6.16.7.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_7(Instance instance) {
        // Without dimensional data no tables exist, so the rule passes.
        if (dimInstance == null) {
            return true;
        }
        List positiveAxisList = new ArrayList();
        List negativeAxisList = new ArrayList();
        boolean result = true;
        // for all xlink:role of definition links in dts
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            // Axes are compared only among root primary items of the same xlink:role, matching the
            // "equal value of xlink:role" condition.
            PrimaryItemList rootList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
            int len = rootList.size();
            for (int j = 0; j < len; j++) {
                PrimaryItem primaryItem = rootList.get(j);
                
                // The lists are reused across roots and cleared here. Each root tree is therefore
                // compared only against its own positive axes, not against other roots in the
                // role.
                positiveAxisList.clear();
                negativeAxisList.clear();
                getAxisList(primaryItem, positiveAxisList, negativeAxisList);
                
                // This leaves negative-only axes. For example, positive {A, B} and negative {B, C}
                // leave {C}, and C is reported.
                negativeAxisList.removeAll(positiveAxisList);
                // All offending axes are reported before the result is set to false.
                if (!negativeAxisList.isEmpty()) {
                    int axisLen = negativeAxisList.size();
                    for (int k = 0; k < axisLen; k++) {
                        ElementDecl axisElemDecl = (ElementDecl) negativeAxisList.get(k);
                        reportError(
                            "6.16.7",
                            "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
                            MessageCreator.createMessage("edgarManual.err6_16_7",
                                new String[] {
                                    role, getElementDeclQName(axisElemDecl)}),
                            new Object[] {
                                role, axisElemDecl}, 1);
                    }
                    result = false;
                }
            }
        }
        return result;
    }

    
    /**
     * Put all positive/negative axis of a primary item and its descendants into two lists.
     * 
     * @param domMem The primary item whose axis to be resolved.
     * @param positiveAxisList Positive Axis list to store resolved positive axis.
     * @param negativeAxisList Negative Axis list to store resolved negative axis.
     */
    private void getAxisList(PrimaryItem domMem, List positiveAxisList, List negativeAxisList) {
        // Axes from every hypercube on this item are collected. The lists accumulate across the
        // recursion and are never cleared here; the caller owns and clears them.
        HasHypercubeRelationshipList hypercubeRelList = domMem.getHasHypercubeRelationships();
        if (hypercubeRelList.size() > 0) {
            int hypercubeListSize = hypercubeRelList.size();
            for (int i = 0; i < hypercubeListSize; i++) {
                HasHypercubeRelationship hypercubeRel = hypercubeRelList.get(i);
                // Only "all" relationships feed the positive list. Every other hypercube
                // relationship type goes to the negative list.
                List axisList = (hypercubeRel.getType() == HasHypercubeRelationshipType.ALL) ?
                    positiveAxisList : negativeAxisList;
                HypercubeDimensionRelationshipList hypercubeDimList = hypercubeRel.getHypercube()
                    .getHypercubeDimensionRelationships();
                int dimensionListSize = hypercubeDimList.size();
                for (int j = 0; j < dimensionListSize; j++) {
                    ElementDecl axis = hypercubeDimList.get(j).getDimensionItem().getElementDecl();
                    // The contains check keeps each axis at most once per list, so the caller's
                    // removeAll and report loop see no duplicates.
                    if (!axisList.contains(axis)) {
                        axisList.add(axis);
                    }
                }
            }
        }
        // check for descendants
        PrimaryItemList chilList = domMem.getChildPrimaryItems();
        // Descendant primary items inherit into the same lists, so a hypercube anywhere in the
        // subtree counts for the root.
        int chilListSize = chilList.size();
        for (int i = 0; i < chilListSize; i++) {
            PrimaryItem chilDom = chilList.get(i);
            getAxisList(chilDom, positiveAxisList, negativeAxisList);
        }
    }

    
    /**
     * EDGAR Manual Error 6.16.8.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_8(Instance instance) {
        boolean result = true;
        // Check definitions
        // Get all xlinkRole of definition links in instance.
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            // Starts from the roots of notAll relationships in this role, so only notAll targets
            // within the same role are examined.
            LinkList parentList = instance.getTaxonomySet().getRootRelationLinks((short) 3, role, 
                "http://xbrl.org/int/dim/arcrole/notAll");
            int parentListSize = parentList.size();
            for (int j = 0; j < parentListSize; j++) {
                RelationLink parentLink = (RelationLink)parentList.get(j);
                // Children are resolved with the targetRole-resolving filter, so notAll arcs that
                // continue through xbrldt:targetRole are included.
                LinkModelList chilModelList = parentLink.getChildModels(relResolvingOrderingFilter, role, 
                    "http://xbrl.org/int/dim/arcrole/notAll");
                int chilModelListSize = chilModelList.size();
                for (int k = 0; k < chilModelListSize; k++) {
                    RelationLinkModel chilModel = (RelationLinkModel)chilModelList.get(k);
                    RelationLink chilLink = chilModel.getChildRelationLink();
                    // The "all" lookup is restricted to the same role. The same target under an
                    // "all" arc in a different role does not count.
                    LinkModelList alsoAllModelList = chilLink.getParentModels(relResolvingOrderingFilter, role, 
                        "http://xbrl.org/int/dim/arcrole/all");
                    // A target reached by several notAll arcs is reported once per arc, so
                    // duplicate errors for one element are possible.
                    if (alsoAllModelList.size() > 0) {
                        ElementDecl chilElem = (ElementDecl) chilLink.getAnchor();
                        result = false;
                        reportError(
                           "6.16.8",
                           "The target of an effective relationship with an xlink:arcrole attribute equal to \'http://xbrl.org/int/dim/arcrole/notAll\' must not be the target of an effective arc with an xlink:arcrole attribute equal to \'http://xbrl.org/int/dim/arcrole/all\' in link:definitionLink elements having equal values of xlink:role.",
                           MessageCreator.createMessage("edgarManual.err6_16_8",
                               new String[] {
                                   role, getElementDeclQName(chilElem)}),
                           new Object[] {
                               role, chilElem}, 1);
                    }
                }
            }
        }
        return result;
    }

    
    /**
     * EDGAR Manual Error 6.16.9.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_9(Instance instance) {
        // When no warning occurs, nothing to be done.
        if ((dimWarningList == null) || (dimWarningList.size() == 0)) {
            return true;
        }
        // Reaching here means at least one dimensional warning exists, so the check fails
        // regardless of what the loop finds.
        boolean result = false;
      
        // Report each warning.
        int warnCount = dimWarningList.size();
        for (int i = 0; i < warnCount; i++) {
            XBRLDimensionException warning = (XBRLDimensionException) dimWarningList.get(i);
            // Each warning's source objects must be, in this order, target role, role, parent
            // element and child element. Element 0 must be non-null for the equals call below.
            String targetRole = (String) warning.getSourceObjects()[0];
            String role = (String) warning.getSourceObjects()[1];
            ElementDecl parentElem = (ElementDecl) warning.getSourceObjects()[2];
            ElementDecl childElem = (ElementDecl) warning.getSourceObjects()[3];
            // Resolve linkrole to find relationship.
            LinkModelList relList = parentElem.getChildRelationLinkModels(
                    (short) 3, relResolvingFilter, role, null);
            // Stays null when no relationship carries a matching xbrldt:targetRole. The error is
            // then still reported, only without a source object.
            LinkModel linkModel = null;
            int relListSize = relList.size();
            for (int j = 0; j < relListSize; j++) {
                LinkModel tmpLinkModel = relList.get(j);
                Arc arc = tmpLinkModel.getLinkInformation().getArc();
                UserAttrList attrList = arc.getUserAttrs();
                if (attrList != null) {
                    String linktargetRole = attrList.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
                    // There is no break, so when several arcs match, the last one in list order is
                    // reported.
                    if (targetRole.equals(linktargetRole)) {
                        linkModel = tmpLinkModel;
                    }
                }
            }
            Object[] srcObjAry;
            if (linkModel != null) {
                srcObjAry = new Object[] {linkModel};
            } else {
                srcObjAry = null;
            }
            reportError(
                "6.16.9",
                "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
                MessageCreator.createMessage("edgarManual.err6_16_9",
                    new String[] {
                        targetRole, role, getElementDeclQName(parentElem),
                        getElementDeclQName(childElem)}), srcObjAry,
                1);
        }
        return result;
    }


    /**
     * EDGAR Manual Error 6.17.1.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_17_1(Instance instance) {
        boolean result = true;
        
        // When the ERXL is unavailable the load failure is reported once, but the check itself
        // does not fail.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null) {
                reportError(
                    "6.17.1",
                    "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    erxlLoadFailedMessage, null, 2);
            }
            return true;
        }
        XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
        int linkbaseListSize = linkbaseList.size();
        for (int i = 0; i < linkbaseListSize; i++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            // Company extension linkbases are skipped; only linkbases outside the extension list
            // are checked.
            if (!extensionDefinitionLinkbaseList.contains(linkbase)) {
                String systemId = linkbase.getSystemId();
        
                // Additional linkbases are exempt before the ERXL lookup is consulted.
                if (!isAdditionalLinkbase(instance, linkbase)) {
                    // A remaining linkbase is reported when the ERXL does not list its system ID.
                    if (!erxl.containsSystemId(systemId)) {
                        result = false;
                        reportError(
                            "6.17.1",
                            "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            MessageCreator.createMessage("edgarManual.err6_17_1",
                                new String[] {
                                    URIUtils.getUnescapedSystemId(systemId)}),
                            new Linkbase[] {linkbase}, 1);
                    }         
                }
            }
        }
        return result;
    }

   
    /**
     * EDGAR Manual Error 6.18.1.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_18_1(Instance instance) {
        boolean result = true;
       
        // Requires extensionSchemaList to be set before this check runs; a null list would throw
        // here.
        int xmlSchemaNum = extensionSchemaList.size();
        for (int i = 0; i < xmlSchemaNum; i++) {
            XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
            ElementDeclList elemDeclList = xmlSchema.getElementDecls();
            int elemDeclListSize = elemDeclList.size();
            for (int j = 0; j < elemDeclListSize; j++) {
                ElementDecl elemDecl = elemDeclList.get(j);
                // Any resource link at all on an extension element fails it; a single link is
                // enough. The element is reported once however many links it has.
                LinkModelList resLinkModelList = 
                    elemDecl.getResourceLinkModels((short) 5, resDoNothingFilter , null, null);
                if (resLinkModelList.size() > 0) {
                    result = false;
                    reportError(
                        "6.18.1",
                        "An element that has a company specific namespace must not have a reference.",
                        MessageCreator.createMessage("edgarManual.err6_18_1",
                            new String[] {getElementDeclQName(elemDecl)}),
                        new Object[] {elemDecl}, 1);
                }
            }
        }
        return result;
    }

    
    /**
     * EDGAR Manual Error 6.18.2.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_18_2(Instance instance) {
        boolean result = true;

        // Check if there are some resourceLinks attached on standard elements.

        // use set to avoid reporting same element too many times
        Set reportedElemSet = new HashSet();
        // Requires extensionReferenceLinkbaseList to be set before this check runs.
        int extensionReferenceLinkbaseListSize = extensionReferenceLinkbaseList.size();
        for (int i = 0; i < extensionReferenceLinkbaseListSize; i++) {
            Linkbase refLinkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            XLinkDeclList refLinkList = refLinkbase.getXLinkDecls();
            int refLinkListSize = refLinkList.size();
            for (int j = 0; j < refLinkListSize; j++) {
                LinkInformationList refLinkInformationList = refLinkList.get(j).getLinkInformationList();
                int refLinkInformationListSize = refLinkInformationList.size();
                for (int k = 0; k < refLinkInformationListSize; k++) {
                    LinkModel linkModel = refLinkInformationList.get(k).getOwnerLinkModel();
                    Anchor anchor = ((ResourceLinkModel)linkModel).getAnchor();
                    // Only anchors of type 1 are treated as element declarations and cast; other
                    // anchor types are ignored.
                    if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                        ElementDecl elem = (ElementDecl) anchor;
                        XMLSchema xs = elem.getOwnerXMLSchema();
                        // An element whose schema is not an extension schema counts as standard.
                        // The set ensures it is reported only once even if many references point
                        // to it.
                        if (!(extensionSchemaList.contains(xs)) && !reportedElemSet.contains(elem)) {
                            // standard element
                            reportedElemSet.add(elem);
                            result = false;
                            reportError(
                                "6.18.2",
                                "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
                                MessageCreator.createMessage("edgarManual.err6_18_2",
                                    new String[] {getElementDeclQName(elem)}),
                                new Object[] {elem}, 1);
                        }
                    }
                }
            }
        }
        return result;
    }

    
    /**
     * EDGAR Manual Error 6.19.1.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_19_1(Instance instance) {
        boolean result = true;    
        
        // Mirrors 6.17.1: a missing ERXL is reported but does not fail the check.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null) {
                reportError(
                    "6.19.1",
                    "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    erxlLoadFailedMessage, null, 2);
            }
            return true;
        }

        XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
        int linkbaseListSize = linkbaseList.size();
        for (int i = 0; i < linkbaseListSize; i++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            // As in 6.17.1, only non-extension linkbases are checked, here against the reference
            // linkbase list.
            if (!extensionReferenceLinkbaseList.contains(linkbase)) {
                String systemId = linkbase.getSystemId();
            
                if (!isAdditionalLinkbase(instance, linkbase)) {
                    if (!erxl.containsSystemId(systemId)) {
                        result = false;
                        reportError(
                            "6.19.1",
                            "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            MessageCreator.createMessage("edgarManual.err6_19_1",
                                new String[] {
                                    URIUtils.getUnescapedSystemId(systemId)}),
                            new Linkbase[] {linkbase}, 1);
                    }         
                }
            }
        }
        return result;
    }

    
    /**
     * Get all linkbases of specified linkType including no linkbase ref link base.
     * 
     * @param taxonomySet TaxonomySet to find linkbases
     * @param linkType The link type of the linkbases to return
     * @return List of all linkbases of the specified link type.
     */
    private XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet, short linkType) {
        XBRLDocumentList lbA = taxonomySet.getAllLinkbases(linkType);
        XBRLDocumentList lbB = taxonomySet.getAllLinkbases((short) 0); // for no linkbaseRef
        // With no linkbases in the second group, the first list is returned as is, without
        // building a new list.
        if (lbB.size() == 0) {
            return lbA;
        }
        // Sized for both lists so that every matching document fits. Documents from the first list
        // come first, then the matching ones from the second.
        XBRLDocumentListImpl filteredLb = new XBRLDocumentListImpl(lbA.size() + lbB.size());
        int len = lbA.size();
        for (int i = 0; i < len; i++) {
            filteredLb.add(lbA.get(i));
        }
        len = lbB.size();
        for (int j = 0; j < len; j++) {
            XBRLDocument linkbase = lbB.get(j); 
            // Documents from the second group are kept only when their own detected link type
            // equals the requested one.
            if (getLinkType(linkbase) == linkType) {
                filteredLb.add(linkbase);
            }
        }
        return filteredLb;
    }


    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#getVersion()
     */
    public String getVersion() {
        return "17";
    }


    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#getDocumentLocation()
     */
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v17.pdf";
    }


    /**
     * ドキュメントの拡張リンクに含まれる最初の種類指定のあるarcから、linkbaseの種類を取得する。
     * 
     * @param document
     * @return
     */
    private short getLinkType(XBRLDocument document) {
        XLinkDeclList xLinkDeclList = document.getXLinkDecls();
        int size = xLinkDeclList.size();
        for ( int i = 0 ; i < size ; i++ ) {
            LinkInformationList linkInformationList = xLinkDeclList.get(i).getLinkInformationList();
            int linkInformationListSize = linkInformationList.size();
            for ( int k = 0 ; k < linkInformationListSize ; k++ ) {
                LinkInformation linkInformation = linkInformationList.get(k);
                Arc arc = linkInformation.getArc();
                if ( arc != null ) {
                    if ( arc.getArcType() != 0 ) {
                        return arc.getArcType();
                    }
                }
            }
        }
        return 0;
    }

    
    /**
     * 6.22 チェック
     * 
     * @param instance
     * @param supportXBRLVersionList
     * @return
     */
    private boolean checkEM_6_22(com.belnonex.xml.xbrl.xwand.instance.Instance instance, List supportXBRLVersionList) {
        boolean result = true;
        
        // Without a loaded erxl the check is skipped and passes. The load failure, if one was
        // recorded, is reported at level 2 instead of the level 1 used for unsupported files.
        if ( erxl == null ) {
            if ( erxlLoadFailedMessage != null ) {
                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", erxlLoadFailedMessage, null, 2);
            }
            return true;
        }
        
        Map discoveredFamilyAndVersion = new TreeMap();
        
        {// スキーマ対応
            XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
            int size = schemaList.size();
            for ( int i = 0 ; i < size ; i++ ) {
                XMLSchema xmlSchema = (XMLSchema)schemaList.get(i);
                
                if ( !extensionSchemaList.contains(xmlSchema)
                        && !ignoreXBRLDocuments.contains(xmlSchema)
                        && !xmlSchema.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*")
                        && !erxl.containsSystemId(xmlSchema.getSystemId())) {
                    result = false;
                    String options[] = {
                            URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())    
                    };
                    reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", options), new XMLSchema[]{xmlSchema}, 1);
                }
                {
                    // Family and version are collected for every schema, whether or not it was
                    // reported. Each family keeps its versions without duplicates, and the TreeMap
                    // keeps families in sorted order.
                    ERXLItem item = erxl.getItemBySystemId(xmlSchema.getSystemId());
                    if ( item != null ) {
                        if ( item.getFamily() != null && item.getVersion() != null ) {
                            List versionList = (List) discoveredFamilyAndVersion.get(item.getFamily());
                            if ( versionList == null ) {
                                versionList = new ArrayList(5);
                                discoveredFamilyAndVersion.put(item.getFamily(), versionList);
                            }
                            if ( !versionList.contains(item.getVersion())) {
                                versionList.add(item.getVersion());
                            }
                        }
                    }
                }

            }
        }

        {// linkbase対応
            // Each type here pairs by index with the extension list at the same position in
            // linkbaseTypeExtensionList. The two arrays must keep the same order and length.
            short linkbaseTypes[] = {
                    1,
                    2,
                    3,
                    4,
                    5,
                    0,
            };
            
            List linkbaseTypeExtensionList[] = {
                    extensionPresentationLinkbaseList,
                    extensionCalculationLinkbaseList,
                    extensionDefinitionLinkbaseList,
                    extensionLabelLinkbaseList,
                    extensionReferenceLinkbaseList,
                    extensionUnspecifiedLinkbaseList,
            };
            
            int typeSize = linkbaseTypes.length;
            for ( int k = 0 ; k < typeSize ; k++ ) {
                short linkbaseType = linkbaseTypes[k];
                List extensionLinkbaseList = linkbaseTypeExtensionList[k];
                
                XBRLDocumentList linkbaseList = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
                int size = linkbaseList.size();
                for ( int i = 0 ; i < size ; i++ ) {
                    Linkbase linkbase = (Linkbase) linkbaseList.get(i);
                    // Unlike schemas, linkbases get no xbrl.org pattern test. They pass only as
                    // extensions of their type, as documents in ignoreXBRLDocuments, or as
                    // systemIds listed in erxl.
                    if ( !extensionLinkbaseList.contains(linkbase)
                            && !isAdditionalLinkbase(instance, linkbase)
                            && !erxl.containsSystemId(linkbase.getSystemId())) {
                        result = false;
                        String options[] = {
                                URIUtils.getUnescapedSystemId(linkbase.getSystemId())    
                        };
                        reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", options), new Object[]{linkbase}, 1);
                    }
                    {
                        ERXLItem item = erxl.getItemBySystemId(linkbase.getSystemId());
                        if ( item != null ) {
                            if ( item.getFamily() != null && item.getVersion() != null ) {
                                List versionList = (List) discoveredFamilyAndVersion.get(item.getFamily());
                                if ( versionList == null ) {
                                    versionList = new ArrayList(5);
                                    discoveredFamilyAndVersion.put(item.getFamily(), versionList);
                                }
                                if ( !versionList.contains(item.getVersion())) {
                                    versionList.add(item.getVersion());
                                }
                            }
                        }
                    }

                }
            }
        }
        return result;
    }

    
    /**
     * 指定されたインスタンスを元に、ディメンションインスタンス({@link DimensionalInstance})を生成する。
     * 
     * @param instance インスタンスファイル
     * @return ディメンションインスタンス
     */
    private DimensionalInstance getDimensionalInstance(Instance instance) {
        DimensionalInstance di = null;
        
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
            return null;
        }

        // Cleared before each run, so dimWarningList holds only warnings from this instance.
        dimWarningList.clear();
        
        try {
            XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
            processor.setErrorHandler(new XBRLDimensionErrorHandler() {
                public void error(XBRLDimensionException ex) {
                }

                public void fatalError(XBRLDimensionException ex) {
                }

                public void message(String message) {
                }

                public void warning(XBRLDimensionException ex) {
                    // Only warnings with code 769 are kept. Errors, fatal errors, messages and
                    // other warnings are dropped silently.
                    if (ex.getCode() == XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING) {
                        dimWarningList.add(ex);
                    }
                }
                
            });
            di = processor.createDimensionalInstance(instance);
        } catch (Exception e) {
            di = null;
        }
        
        return di;
    }


    private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
        // instance is not used; membership is decided by extensionSchemaList alone.
        return extensionSchemaList.contains(schema);
    }


    /**
     * extensionカスタムタクソノミに含まれるスキーマのListを返す。
     * 
     * @param instance
     * @return
     */
    private List getExtensionSchemas(Instance instance) {
        // Returns the field's own list rather than a copy, so a change made by a caller also
        // changes the extension set used by every check.
        return extensionSchemaList;
    }

    
    private List getExtensionLinkbases(short linkbaseType, Instance instance) {
        List list = extensionLabelLinkbaseList;
        if (linkbaseType == 5) {
            list = extensionReferenceLinkbaseList;
        }
        return list;
    }


    /**
     * publicタクソノミに含まれるスキーマのListを返す。
     * 
     * @param instance
     * @return
     */
    private List getPublicSchema(Instance instance) {
        // Keeps only schemas with a target namespace that is neither in uriBag nor an extension
        // schema. Schemas without a target namespace are skipped.
        List schemaList = new ArrayList();
        List extensionSchemaList = getExtensionSchemas(instance);
        XBRLDocumentList docList = instance.getTaxonomySet().getAllSchemas();
        int size = docList.size();
        for ( int i = 0 ; i < size ; i++ ) {
            XMLSchema xmlSchema = (XMLSchema) docList.get(i);
            String targetNamespace = xmlSchema.getTargetNamespace();
            if (targetNamespace != null) {
                if ( !isXBRLPublicURI(targetNamespace) && !extensionSchemaList.contains(xmlSchema)) {
                    schemaList.add(xmlSchema);
                }
            }
        }
        return schemaList;
    }


    private boolean isXBRLPublicURI(String uri) {
        return uriBag.contains(uri);
    }

    
    private boolean isUsTypeURI(String uri) {
        return uri != null && uri.matches("http://.*/us-types/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
    }


    private boolean isUsDeiURI(String uri) {
        // Same rule as isUsTypeURI, but for a "/dei/" segment.
        return uri != null && uri.matches("http://.*/dei/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
    }


    /**
     * ElementDeclから修飾名を取得する。
     * 
     * @param elem
     * @return
     */
    private String getElementDeclQName(ElementDecl elem) {
        String prefix = elem.getPrefix();
        // Without a prefix, elem.toString() is used as the name.
        if (prefix == null || prefix.length() == 0) {
            return elem.toString();
        } else {
            return prefix + ":" + StringUtils.getNonNullString(elem.getName());
        }
    }

    
    /**
     * クエリー文を使用します。
     * 
     * @param sql クエリー文
     * @return 実行結果
     */
    private XBRLResultSet executeQuery(String sql) {
        // Parse and runtime errors are printed and yield null, so every caller must handle a null
        // result.
        try {
            return query.execute(sql);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    
    /**
     * 指定されたクエリーの「WHERE」部分に条件（XBRLResultSetの各カラムの値に対してのAND条件）を追加してクエリーを発行します。
     * 
     * @param sql クエリー文
     * @param resultSet 条件となる値が設定されたXBRLResultSet
     * @return 実行結果
     */
    private XBRLResultSet executeQueryWithWhere(String sql, XBRLResultSet resultSet) {
            return executeQueryWithWhere(sql, null, resultSet, null);
    }

    /**
     * 指定されたクエリーの「WHERE」部分に条件（XBRLResultSetの各カラムの値に対してのAND条件）を追加してクエリーを発行します。
     * 
     * @param sql クエリー文
     * @param where 条件となる追加のWhere文
     * @param resultSet 条件となる値が設定されたXBRLResultSet
     * @param exclusionColumns 条件から除外するカラム名のSet(カラム名は小文字にすること）
     * @return 実行結果
     */
    private XBRLResultSet executeQueryWithWhere(String sql, String where, XBRLResultSet resultSet, Set exclusionColumns) {
        // Builds "sql where col1 = v1 and col2 = 'v2'" from every column of resultSet, with all
        // conditions joined by AND. For example, columns name="O'Brien" and amount=10 (as a
        // BigDecimal) give "... where name = 'O''Brien' and amount = 10". Names in
        // exclusionColumns are compared in lower case, so the set must hold lower-case names.
        XBRLResultSetEx resultSetEx = null;
        if (resultSet instanceof XBRLResultSetEx) {
            resultSetEx = (XBRLResultSetEx) resultSet;
        }
        
        StringBuffer buf = new StringBuffer(sql);
        buf.append(" where ");
        // first turns true once the first condition has been written, so " and " goes only between
        // conditions.
        boolean first = false;
        for (int i = 0, imax = resultSet.getColumnCount(); i < imax; i++) {
        	if (exclusionColumns != null && exclusionColumns.contains(resultSet.getColumn(i).getName().toLowerCase())) {
        		continue;
        	}
            if (!first) {
                first = true;
            } else {
                buf.append(" and ");
            }
            buf.append(resultSet.getColumn(i).getName());
            // A number is written unquoted only when resultSet is an XBRLResultSetEx and the
            // column has a BigDecimal value. Everything else becomes a quoted string, and a null
            // string becomes ''.
            if (resultSetEx != null && resultSetEx.getBigDecimal(i) != null) {
                buf.append(" = ");
                buf.append(resultSetEx.getBigDecimal(i).toString());
            } else {
                buf.append(" = '");
                if (resultSet.getString(i) != null) {
                    appendQuotedLiteralBody(buf, resultSet.getString(i));
                }
                buf.append("'");
            }
        }
        if (where != null) {
            buf.append(" and ");
            buf.append(where);
        }
        return executeQuery(buf.toString());
    }


    /**
     * 文字列リテラルの中身として値を追加します（単一引用符は二重化します）。
     * 
     * @param buf 追加先
     * @param value 値
     */
    private static void appendQuotedLiteralBody(StringBuffer buf, String value) {
        // Doubles each single quote, so "it's" becomes "it''s". The surrounding quotes are added
        // by the caller.
        for (int i = 0, imax = value.length(); i < imax; i++) {
            char c = value.charAt(i);
            if (c == '\'') {
                buf.append('\'');
            }
            buf.append(c);
        }
    }

    
    /**
     * ビューを作成します。
     * 
     * @param name ビュー名
     * @param sql クエリー文
     */
    private void createView(String name, String sql) {
        // Failures are only printed, and a view that could not be created is not reported to the
        // caller.
        try {
            query.createView(name, sql, false);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
    }

    
    /**
     * ItemType判定
     * 
     * @param namespaceURI
     * @param localName
     * @param checkURI
     * @param checkLocal
     * @return
     */
    private boolean isItemType(String namespaceURI, String localName, String checkURI, String checkLocal) {
        // A null checkURI skips the namespace test, so only the local names are compared.
        if ( checkURI != null ) {
            if ( ! XWandUtils.s_equals(checkURI, namespaceURI)) {
                return false;
            }
        }
        return XWandUtils.s_equals(checkLocal, localName);
    }


    /**
     * ItemType判定（要素のtypeが指定されたTypeと一致するか）
     * 
     * @param elem
     * @param namespaceURI
     * @param checkLocal
     * @return
     */
    private boolean isItemType(ElementDecl elem, String namespaceURI, String checkLocal) {
        // A null namespaceURI skips the namespace test. checkLocal must not be null.
        if (namespaceURI != null) {
            if (!namespaceURI.equals(elem.getTypeNamespaceURI())) {
                return false;
            }
        }
        return checkLocal.equals(elem.getTypeLocalName());
    }


    /**
     * 要素のItemTypeが指定されたItemTypeであるか、またはそのItemTypeを基底とする制限されたItemTypeである場合にtrueを返す。
     * 
     * @param elem
     * @param namespaceURI
     * @param checkLocal
     * @return
     * 
     */
    private boolean isRestrictedItemType(ElementDecl elem, String namespaceURI, String checkLocal) {
        // The element's own declared type is checked first, so a direct match never needs a
        // content type lookup.
        if (isItemType(elem, namespaceURI, checkLocal)) {
            return true;
        }
        
        ContentType contentType = XWandUtils.getContentType(elem);
        if (contentType == null ) {
            return false;
        }
        
        // Walks the base-type chain upward from the element's content type. It stops with false
        // when a type has no base name or the base type cannot be found in the taxonomy set.
        do {
            if (isItemType(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), contentType.getName(), namespaceURI, checkLocal)) {
                return true;
            }
            if (contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null) {
                return false;
            } else {
                contentType = XWandUtils.getContentType(elem.getOwnerXMLSchema().getOwnerTaxonomySet(), contentType.getBaseNamespaceURI(), contentType.getBaseLocalName());
                if (contentType == null) {
                    return false;
                }
            }
        } while (true);
    }


    /**
     * arcを含むLinkModelを取得する。
     * 
     * @param arc
     * @return
     */
    private LinkModel getLinkModelFromArc(Arc arc) {
        // Returns null when the arc is not found in its own declaration's link information list.
        LinkInformationList linkInformationList = arc.getOwnerXLinkDecl().getLinkInformationList();
        int size = linkInformationList.size();
        for (int i = 0; i < size; i++) {
            LinkInformation linkInformation = linkInformationList.get(i);
            if (linkInformation.getArc() == arc) {
                return linkInformation.getOwnerLinkModel();
            }
        }
        return null;
    }


    /**
     * instance is not used; membership in ignoreXBRLDocuments alone marks a linkbase as
     * additional.
     */
    private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
        return ignoreXBRLDocuments.contains(linkbase);
    }


    
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {

        private Set ignoreLinkbaseSet;
        private ResourceLinkFilter delegate;
        
        /**
         * @param ignoreLinkbaseSet
         * @param delegate
         */
        ResourceLinkFilterImpl(Set ignoreLinkbaseSet, ResourceLinkFilter delegate) {
            super();
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegate = delegate;
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.ResourceLink, com.belnonex.xml.xbrl.xwand.common.Anchor, com.belnonex.xml.xbrl.xwand.common.ResourceList, java.lang.String, java.lang.String)
         */
        public ResourceList filter(ResourceLink link, Anchor destinationAnchor, ResourceList list, String context, String role) {
            return delegate.filter(link, destinationAnchor, list, context, role);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.LinkModelList, java.lang.String, java.lang.String)
         */
        public LinkModelList filter(LinkModelList linkModelList, String context, String role) {
            // Drops link models whose owning document is in ignoreLinkbaseSet before the delegate
            // sees them. The other filter method passes through unchanged.
            LinkModelListImpl list = new LinkModelListImpl(linkModelList.size());
            
            int size = linkModelList.size();
            for (int i = 0; i < size; i++) {
                LinkModel m = linkModelList.get(i);
                XBRLDocument linkbase = m.getLinkInformation().getOwnerDocument();
                if (!ignoreLinkbaseSet.contains(linkbase)) {
                    list.add(m);
                }
            }
            
            return delegate.filter(list, context, role);
        }
    }

    
    private static class RelationLinkFilterImpl implements RelationLinkFilter {

        private Set ignoreLinkbaseSet;
        private RelationLinkFilter delegate;
        
        /**
         * @param ignoreLinkbaseSet
         * @param delegate
         */
        RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate) {
            super();
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegate = delegate;
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.LinkModelList, java.lang.String, java.lang.String)
         */
        public LinkModelList filter(LinkModelList linkModelList, String context, String role) {
            // Same document-based removal as ResourceLinkFilterImpl. The two LinkList filters
            // below pass through to the delegate untouched.
            LinkModelListImpl list = new LinkModelListImpl(linkModelList.size());
            
            int size = linkModelList.size();
            for (int i = 0; i < size; i++) {
                LinkModel m = linkModelList.get(i);
                XBRLDocument linkbase = m.getLinkInformation().getOwnerDocument();
                if (!ignoreLinkbaseSet.contains(linkbase)) {
                    list.add(m);
                }
            }
            
            return delegate.filter(list, context, role);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.LinkList, java.lang.String, java.lang.String)
         */
        public LinkList filter(RelationLink relationLink, LinkList linkList,
                String context, String role) {
            return delegate.filter(relationLink, linkList, context, role);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.LinkList, com.belnonex.xml.xbrl.xwand.common.RelationLink, java.lang.String, java.lang.String)
         */
        public LinkList filter(LinkList linkList, RelationLink relationLink,
                String context, String role) {
            return delegate.filter(linkList, relationLink, context, role);
        }
    }


    /**
     * コンテキストを取得します。
     * 
     * @param instance instance
     * @return コンテキスト
     */
    public static Context getRequiredContext(Instance instance) {
    	// Defaults to requiring a context with no segment or scenario children.
    	return getRequiredContext(instance, true);
    }

    /**
     * コンテキストを取得します。
     * 
     * @param instance instance
     * @param mustNoExplicitMembers trueの場合、segment・scenarioに子要素を持たないコンテキストのみを返す
     * @return コンテキスト
     */
    public static Context getRequiredContext(Instance instance, boolean mustNoExplicitMembers) {
        // Accepts only items whose element local name is in singleFactDeiNameSet and that have a
        // context. The namespace is not compared.
        InstanceElementFilter filter = new InstanceElementFilter() {
                public boolean accept(InstanceElement ie) {
                    if (ie instanceof Item) {
                        Item item = (Item) ie;
                        return singleFactDeiNameSet.contains(item.getElementDecl().getName()) && item.getContext() != null;
                    }
                    return false;
                }
            };
        InstanceElementList list = instance.getDescendantsAndSelf(filter);
        if (list.size() > 0) {
        	int size = list.size();
        	for (int i = 0; i < size; i++) {
                Context context = ((Item) list.get(i)).getContext();
        		// Without the member restriction, the first matching item's context is returned as
        		// it is.
        		if (!mustNoExplicitMembers) {
        			return context;
        		} else if (      (context != null)
                		      && (context.getEntity().getSegment() == null || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
                		      && (context.getScenario() == null     || context.getScenario().getScenarioElements().getFirstChild() == null)) {
        			return context;
        		}
        	}
        	return null;
        } else {
            return null;
        }
    }


    /*
     * 指定されたコンテキストと要素名に一致するfactの値を取得します。
     */
    private static String getFactValue(Instance instance, Context context, final String elementName) {
        // Matches on element local name only. A null context matches facts in any context, and the
        // first match found is returned.
        InstanceElementFilter filter = new InstanceElementFilter() {
                public boolean accept(InstanceElement ie) {
                    if (ie instanceof Item) {
                        Item item = (Item) ie;
                            return elementName.equals(item.getElementDecl().getName())
                                   &&  (context == null || context.s_equals(item.getContext()));
                    }
                    return false;
                }
            };
        InstanceElementList list = instance.getDescendantsAndSelf(filter);
        if (list.size() > 0) {
            return ((Item) list.get(0)).getSpecifiedValue();
        }
        return null;
    }


    /**
     * 会社の名前を取得します。
     * 
     * @param instance instance
     * @param context コンテキスト
     * @return 会社の名前
     */
    public static String getRegistrantName(Instance instance, Context context) {
        return getFactValue(instance, context, "EntityRegistrantName");
    }


    /**
     * ドキュメント・タイプを取得します。
     * 
     * @param instance instance
     * @param context コンテキスト
     * @return ドキュメント・タイプ
     */
    public static String getDocumentType(Instance instance, Context context) {
        return getFactValue(instance, context, "DocumentType");
    }


    /**
     * 文章期間に基づいた文章の終了日を取得します。
     * 
     * @param instance instance
     * @param context コンテキスト
     * @return  文章期間に基づいた文章の終了日
     */
    public static String getDocumentPeriodEndDate(Instance instance, Context context) {
        return getFactValue(instance, context,"DocumentPeriodEndDate");
    }
}
