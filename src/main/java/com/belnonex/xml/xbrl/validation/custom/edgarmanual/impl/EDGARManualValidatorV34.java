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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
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
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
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
import org.w3c.dom.DocumentType;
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
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.StringTokenizer;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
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
import java.util.Map;
import java.util.TreeMap;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import java.util.Stack;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import java.io.UnsupportedEncodingException;

public class EDGARManualValidatorV34 implements EDGARManualValidator {

  private static final String VERSION = "34";

  private static final String NSURI_US_DEI_PATTERN = "http://.*/dei/.*";
  private static final String NSURI_US_TYPES_PATTERN = "http://.*/us-types/.*";
  /**
   * A plain URI, not a pattern like the two above.
   */
  private static final String NSURI_XBRLDT = "http://xbrl.org/2005/xbrldt";
  private static final String NSURI_NONNUM = "http://www.xbrl.org/dtr/type/non-numeric";
  private static final String STDNS_LOCAL_UTR = "UTR";

  private static final String TYPE_DOMAINITEMTYPE = "domainItemType";
  private static final String TYPE_TEXTBLOCKITEMTYPE = "textBlockItemType";
  private static final String TYPE_ESCAPEDITEMTYPE = "escapedItemType";

  private static final String ATT_TYPEDDOMAINREF = "typedDomainRef";

  private static final String ELM_HYPERCUBEITEM = "hypercubeItem";
  private static final String ELM_DIMENSIONITEM = "dimensionItem";

  private static final String DEI_LOCAL_ENTITY_REGISTRANT_NAME
  = "EntityRegistrantName";
  private static final String DEI_LOCAL_ENTITY_CENTRAL_INDEX_KEY
  = "EntityCentralIndexKey";
  private static final String DEI_LOCAL_DOCUMENT_TYPE
  = "DocumentType";
  private static final String DEI_LOCAL_DOCUMENT_PERIOD_END_DATE
  = "DocumentPeriodEndDate";
  private static final String DEI_LOCAL_AMENDMENT_FLAG
  = "AmendmentFlag";
  private static final String DEI_LOCAL_AMENDMENT_DESCRIPTION
  = "AmendmentDescription";
  private static final String DEI_LOCAL_CURRENT_FISCAL_YEAR_END_DATE
  = "CurrentFiscalYearEndDate";
  private static final String DEI_LOCAL_ENTITY_WELL_KNOWN_SEASONED_ISSUER
  = "EntityWellKnownSeasonedIssuer";
  private static final String DEI_LOCAL_ENTITY_VOLUNTARY_FILERS
  = "EntityVoluntaryFilers";
  private static final String DEI_LOCAL_ENTITY_CURRENT_REPORTING_STATUS
  = "EntityCurrentReportingStatus";
  private static final String DEI_LOCAL_ENTITY_FILER_CATEGORY
  = "EntityFilerCategory";
  private static final String DEI_LOCAL_ENTITY_PUBLIC_FLOAT
  = "EntityPublicFloat";
  private static final String DEI_LOCAL_ENTITY_COMMON_STOCK_SHARES_OUTSTANDING
  = "EntityCommonStockSharesOutstanding";
  private static final String DEI_LOCAL_DOCUMENT_FISCAL_YEAR_FOCUS
  = "DocumentFiscalYearFocus";
  private static final String DEI_LOCAL_DOCUMENT_FISCAL_PERIOD_FOCUS
  = "DocumentFiscalPeriodFocus";
  private static final String SCHEME
  = "http://www.sec.gov/CIK";
  private static final String AXIS_CLASS_OF_STOCK
  = "StatementClassOfStockAxis";

  private static final HashSet standardArcroleBag;
  private static final HashSet standardReferenceRoleBag;
  private static final HashSet standardLabelRoleBag;
  private static final HashSet uriBag;
  private static final HashSet singleFactDeiNameSet;
  private static final Set numericLabelRoleBag;
  private static final HashSet iso4217;

  static {
    // Runs first at class initialization, so the message bundle is registered with this class's
    // loader before any instance can report a message.
    MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME,
        EDGARManualValidatorV34.class.getClassLoader());
    // Lookups against these bags compare whole URI strings. A different scheme, case or trailing
    // slash therefore makes a role or arcrole count as non-standard. This set mixes the XBRL 2003
    // base arcroles with the dimension arcroles.
    standardArcroleBag = new HashSet();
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
  }

  static {
    standardReferenceRoleBag = new HashSet();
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
  }

  static {
    standardLabelRoleBag = new HashSet();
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
  }

  static {
    // Holds both XLink namespaces (the XBRL 2003 one and the W3C one) and both reference
    // namespaces (2004 and 2006). Each entry has to match a namespace URI character for character.
    uriBag = new HashSet();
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
  }

  static {
    // Holds local names only, with no namespace. They repeat the DEI_LOCAL_ constants as literals,
    // so renaming a constant does not change this set. Names such as DocumentPeriodEndDate and
    // AmendmentFlag are not in it.
    singleFactDeiNameSet = new HashSet();
    singleFactDeiNameSet.add("DocumentType");
    singleFactDeiNameSet.add("CurrentFiscalYearEndDate");
    singleFactDeiNameSet.add("EntityCentralIndexKey");
    singleFactDeiNameSet.add("EntityCurrentReportingStatus");
    singleFactDeiNameSet.add("EntityFilerCategory");
    singleFactDeiNameSet.add("EntityRegistrantName");
    singleFactDeiNameSet.add("EntityVoluntaryFilers");
    singleFactDeiNameSet.add("EntityWellKnownSeasonedIssuer");
  }

  static {
    // Overlaps standardLabelRoleBag on the positive, negative, zero and total roles. It also adds
    // the 2009 negated roles and the us-gaap negated roles, which that set lacks. Declared as Set,
    // while the other bags are HashSet.
    numericLabelRoleBag = new HashSet();
    numericLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2003/role/totalLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedPeriodEndLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedPeriodStartLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedTotalLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedNetLabel");
    numericLabelRoleBag.add("http://www.xbrl.org/2009/role/negatedTerseLabel");
    numericLabelRoleBag.add("http://xbrl.us/us-gaap/role/label/negated");
    numericLabelRoleBag.add("http://xbrl.us/us-gaap/role/label/negatedTotal");
    numericLabelRoleBag.add("http://xbrl.us/us-gaap/role/label/negatedPeriodStart");
    numericLabelRoleBag.add("http://xbrl.us/us-gaap/role/label/negatedPeriodEnd");
  }

  static {
    // Currency codes are matched as exact, case-sensitive strings: "USD" is a member, "usd" is
    // not.
    iso4217 = new HashSet();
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
    iso4217.add("VEB");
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

  private List extensionSchemaList = null;
  private List extensionCalculationLinkbaseList = null;
  private List extensionPresentationLinkbaseList = null;
  private List extensionDefinitionLinkbaseList = null;
  private List extensionLabelLinkbaseList = null;
  private List extensionReferenceLinkbaseList = null;
  private List extensionUnspecifiedLinkbaseList = null;
  private List linkroleForBSorPL = null;

  private String usTypeURI = "";
  private String usDeiURI = "";
  private boolean containsUTRElementInStandardNamespace;

  private EDGARManualValidationHandler handler = new DefaultValidationHandler();
    private EDGARManualValidationOption option = null;
  private InstanceAccessUtility instanceUtil = null;
  private SQLXBRLQuery query = null;
  private Context requiredContext = null;
    private EDGARManualDOMValidator domValidator = null;
  private XBRLEntityResolver entityResolver;
  private DimensionalInstance dimInstance = null;
    private ERXL erxl = null;
  private String erxlLoadFailedMessage;
  private Set ignoreXBRLDocuments;
  private RelationLinkFilter relDoNothingFilter;
  private RelationLinkFilter relResolvingFilter;
  private RelationLinkFilter relResolvingOrderingFilter;
  private ResourceLinkFilter resDoNothingFilter;
  private ResourceLinkFilter resResolvingFilter;
  private ResourceLinkFilter resResolvingOrderingFilter;
  /**
   * Created up front, unlike the list fields above, which start as null.
   */
  private List dimWarningList = new ArrayList();

  private StandardSchemaManager simpleStdSchemaManager =
      new SimpleStandardSchemaManager();
  /**
   * Starts out as the same object as simpleStdSchemaManager, not a copy of it.
   */
  private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
  private EDGARHTMLSchemaValidator htmlSchemaValidator =
      new EDGARHTMLSchemaValidator();

  /**
   * Stays true for a validator built with an explicit option; only the no-argument constructor
   * turns it off.
   */
  private boolean lc3CheckEnabled = true;

  /**
   * Delegates to the option constructor first, so the option and every field initializer below are
   * in place before the LC3 flag is cleared.
   */
  public EDGARManualValidatorV34() {

    this(new EDGARManualValidationOptionV34());
    // the default validator runs without the LC3 check
    setLC3CheckEnabled(false);

  }

  /**
   * Accepts null: a fresh EDGARManualValidationOptionV34 is used instead, so after either
   * constructor the option field is never null.
   */
  public EDGARManualValidatorV34(EDGARManualValidationOption option) {

    this.option = option;

    if (this.option == null)
      this.option = new EDGARManualValidationOptionV34();

  }

  /**
   * SimpleDateFormat keeps mutable parse state and is not thread-safe; these formats are per
   * instance, so one validator must not be used by several threads at once. They are also lenient
   * by default, so a day 30 in February rolls over into March instead of failing to parse.
   */
  private DateFormat dateFormat659_date =
      new SimpleDateFormat("yyyy-MM-dd");
  private DateFormat dateFormat659_datetime =
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

  /**
   * Built per validator from the shared static iso4217 set. That set is filled in a static block,
   * which always runs before any instance exists.
   */
  private UnitTypeRegistryManager UTRManager =
      new UnitTypeRegistryManagerV34(iso4217);

  /**
   * Compact form with no separators: eight digits, year then month then day. The dashed form
   * follows below.
   */
  private DateFormat dateFormat674_1 =
      new SimpleDateFormat("yyyyMMdd");

  /**
   * Same pattern as dateFormat659_date but a separate instance, so parsing through one never
   * touches the other's state.
   */
  private DateFormat dateFormat674_2 =
      new SimpleDateFormat("yyyy-MM-dd");

    /**
     * EDGARManualValidationHandler implementation class to simply output messages of validation errors.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {
        /**
         * Every severity goes to standard error, marked with its label.
         */
        private void msgOut(String msg) {
            System.err.println(msg);
        }
        
        /** @see EDGARManualValidationHandler#fatalError */
        public void fatalError(EDGARManualValidationException exception) {
            msgOut("[Fatal Error] " + exception.getMessage());
        }
        
        /** @see EDGARManualValidationHandler#error */
        public void error(EDGARManualValidationException exception) {
            msgOut("[Error] " + exception.getMessage());
        }
        
        /** @see EDGARManualValidationHandler#warning */
        public void warning(EDGARManualValidationException exception) {
            msgOut("[Warning] " + exception.getMessage());
        }
        
        /** @see EDGARManualValidationHandler#message */
        public void message(EDGARManualValidationException exception) {
            msgOut("[Message] " + exception.getMessage());
        }
    }


  /*
   * Reports validation error
   */
  private void reportError(String code, String context, String msg
                          , Object[] params, int severity){
    EDGARManualValidationException e
      = new EDGARManualValidationException(code, context, msg, params
                                           , severity);
    // Severity 1 goes to error and 2 to warning. Any other value, including 0 or negatives, goes
    // to message. fatalError is never called from here.
    switch (severity){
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



  /*
   * Returns the validation option
   */
  public EDGARManualValidationOption getValidationOption(){
    return option;
  }


  /*
   * Sets the validation option
   */
  public void setValidationOption(EDGARManualValidationOption option){
    // A null option is rejected at once, because initialize reads it without a null check.
    if(option == null)
      throw new NullPointerException();
    this.option = option;
  }


  public void setValidationHandler(EDGARManualValidationHandler handler){
    // Null restores the default handler, so handler is never null when reportError uses it.
    if(handler != null){
      this.handler = handler;
    }else{
      this.handler = new DefaultValidationHandler();
    }
  }


  public EDGARManualValidationHandler getValidationHandler(){
    return handler;
  }


  protected boolean isLC3CheckEnabled(){
    return lc3CheckEnabled;
  }


  protected void setLC3CheckEnabled(boolean isLc3CheckEnabled){
    this.lc3CheckEnabled = isLc3CheckEnabled;
  }


  /*
   * initialize
   */
  private void initialize(Instance instance, Set ignoreXBRLDocuments){
    // The caller's set is copied and null becomes empty, so later contains() checks need no null
    // guard.
    this.ignoreXBRLDocuments
      = ignoreXBRLDocuments != null
      ? new HashSet(ignoreXBRLDocuments) : new HashSet(0);

    instanceUtil = new InstanceAccessUtility(instance);
    dimWarningList.clear();
    dimInstance = getDimensionalInstance(instance);
    query = new SQLXBRLQuery(instance);
    // Start from the simple manager on every run, so an ERXL manager from an earlier run never
    // carries over when this run has no taxonomy file list or fails to load one.
    stdSchemaManager = simpleStdSchemaManager;
    String taxonomyFileListLocation
      = option.getTaxonomyFileListLocation();
    erxl = null;
    erxlLoadFailedMessage = null;
    if(taxonomyFileListLocation != null){
      Source erxlSource = null;
      if(entityResolver != null){
        erxlSource = entityResolver.resolveInputEntity
          ((String)null, taxonomyFileListLocation);
      }
      if(erxlSource == null){
        erxlSource = new StreamSource(taxonomyFileListLocation);
      }
      // On failure erxl stays null and the simple manager stays in effect. The reason is kept in
      // erxlLoadFailedMessage instead of being thrown, so initialization goes on.
      try{
        erxl = ERXL.parse(erxlSource);
        stdSchemaManager = new ERXLStandardSchemaManager(erxl);
      }catch(Exception e){
        String errorMessage = e.getMessage();
        if(e instanceof UnknownHostException){
          errorMessage = MessageCreator.createMessage
            ("common.errUnknownHost", new String[]{e.getMessage()});
        }else if(e instanceof FileNotFoundException){
          try{
            URIUtils.fixException((FileNotFoundException)e);
          }catch(FileNotFoundException notFound){
            errorMessage = notFound.getMessage();
          }
        }
        erxlLoadFailedMessage = MessageCreator.createMessage
          ("edgarManual.warnFailedToLoadTaxonomyFileList")
          + " : " + taxonomyFileListLocation
          + " " + errorMessage;
      }
    }

    // This must run after stdSchemaManager is settled above, because deciding what counts as an
    // extension schema or linkbase asks the manager what is standard.
    extensionSchemaList = createExtensionScehma(instance);

    // Linkbase types: 2 calculation, 1 presentation, 3 definition, 4 label, 5 reference, 0 unspecified
    extensionCalculationLinkbaseList
      = createExtensionLinkbases((short) 2, instance);
    extensionPresentationLinkbaseList
      = createExtensionLinkbases((short) 1, instance);
    extensionDefinitionLinkbaseList
      = createExtensionLinkbases((short) 3, instance);
    extensionLabelLinkbaseList
      = createExtensionLinkbases((short) 4, instance);
    extensionReferenceLinkbaseList
      = createExtensionLinkbases((short) 5, instance);
    extensionUnspecifiedLinkbaseList
      = createExtensionLinkbases((short) 0, instance);

    // Holds presentation role URIs whose definition names an income, balance-sheet or
    // financial-position statement.
    linkroleForBSorPL = new ArrayList(5);

    TaxonomySet taxonomySet = instance.getTaxonomySet();
    List roleuris
        = XWandUtils.getXLinkRolesAsList(taxonomySet,(short) 1);

    for(int i = 0, l = roleuris.size();i < l;i++){
      String uri = (String)roleuris.get(i);
      Definition def = XWandUtils.getDefinition(taxonomySet,uri);
      if(def != null){
        String str = def.getValue();
        if(str != null){
        // Lowercasing and collapsing whitespace make the match case-insensitive and immune to tabs
        // or line breaks. For example, "100 - Statement -\tBalance Sheet" becomes "100 - statement
        // - balance sheet" and is kept.
        str = str.toLowerCase().replaceAll("\\s+", " ");
        if(str.matches(".* - [Ss]tatement - .*")
          && str.matches
              (".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*"))linkroleForBSorPL.add(uri);
        }
      }
    }

    containsUTRElementInStandardNamespace = false;
    XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
    for(int i = 0, l = schemas.size();i < l;i++){
      XMLSchema sch = (XMLSchema)schemas.get(i);
      String namespace = sch.getTargetNamespace();
      // Schemas with no target namespace take no part in the namespace or UTR checks. If several
      // schemas match, the last one sets usTypeURI or usDeiURI.
      if(namespace == null)continue;
      else if(isUsTypeURI(namespace)){
        usTypeURI = namespace;
      }else if(isUsDeiURI(namespace)){
        usDeiURI = namespace;
      }
      if(stdSchemaManager.isStandardTaxonomyTargetNamespace(namespace)){
        // Once a standard schema declaring UTR is found the flag stays true, and the lookup is
        // skipped for the remaining schemas.
        if(!containsUTRElementInStandardNamespace){
          containsUTRElementInStandardNamespace
            = sch.getElementDeclByName("UTR") != null;
        }
      }
    }

    requiredContext = null;
    String periodStart = option.getReportingPeriodStart();
    String periodEnd = option.getReportingPeriodEnd();
    // With both period bounds given, the first context that meets all of these is chosen: the CIK
    // scheme, the configured CIK if one is set, a duration period, and an empty or absent segment
    // and scenario. Dates are compared as plain strings, so "2010-01-01" does not match
    // "2010-1-1". If nothing matches, requiredContext stays null.
    if(periodStart != null && periodEnd != null){
      ContextList contextList = instance.getContexts();
      for(int i = 0, l = contextList.size();i < l;i++){
        Context c = contextList.get(i);
        // A null CIK option accepts any identifier value.
        if(option.getCIKCode() == null
           || option.getCIKCode().equals(
                c.getEntity().getIdentifier().getValue()))
        if("http://www.sec.gov/CIK".equals(
                 c.getEntity().getIdentifier().getScheme())){
          Period period = c.getPeriod();
          // 3: duration period
          if(period.getPeriodType() == Period.PERIOD_TYPE_DURATION){
            Duration dur = (Duration)period;
            String start = dur.getStartDate();
            String end = dur.getEndDate();
            if(periodStart.equals(start) && periodEnd.equals(end)
               && (c.getEntity().getSegment() == null
                   || c.getEntity().getSegment().getSegmentElements()
                        .getFirstChild() == null)
               && (c.getScenario() == null
                   || c.getScenario().getScenarioElements()
                        .getFirstChild() == null)){
              requiredContext = c;
              break;
            }
          }
        }
      }
    }else{
      requiredContext = getRequiredContext(instance);
    }

    // The DOM validator is built last, so it receives the final manager and resolver.
    domValidator = new EDGARManualDOMValidator(instance);
    domValidator.setEntityResolver(entityResolver);
    domValidator.setStandardSchemaManager(stdSchemaManager);

    // All six filters share the copied ignore set, not the caller's set.
    relDoNothingFilter = new RelationLinkFilterImpl(
        this.ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
    relResolvingFilter = new RelationLinkFilterImpl(
       this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
    relResolvingOrderingFilter = new RelationLinkFilterImpl(
       this.ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
    resDoNothingFilter = new ResourceLinkFilterImpl(
         this.ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
    resResolvingFilter = new ResourceLinkFilterImpl(
         this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
    resResolvingOrderingFilter = new ResourceLinkFilterImpl(
         this.ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);

  }



  /*
   * Create the extension schema list
   */
  private List createExtensionScehma(Instance instance){
    ArrayList schemas = new ArrayList();

    TaxonomySet taxonomySet = instance.getTaxonomySet();
    createExtensionSchemaSub(taxonomySet.getAllSchemas(), schemas);
    return schemas;
  }


  /*
   * Create the extension schema list
   */
  private void createExtensionSchemaSub(XBRLDocumentList children
                                        , List result){
    int count = children.size();
    for(int c = 0; c < count; c++){
      XMLSchema schema = (XMLSchema)children.get(c);
      String targetNamespace = schema.getTargetNamespace();
      // A null target namespace is treated as "" for the checks below.
      if(targetNamespace == null){
        targetNamespace = "";
      }
      String systemId = schema.getSystemId();
      // A schema is left out as standard only when both its namespace and its system id are
      // standard. A standard namespace at another location still counts as an extension.
      if(!isXBRLPublicURI(targetNamespace)
         && !ignoreXBRLDocuments.contains(schema)
         && !(stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNamespace)
              && stdSchemaManager.isStandardTaxonomySystemId(systemId))
         && !isnotExtensionList(systemId)){
        result.add(schema);
      }
    }
  }


  /*
   * Create the extension linkbase list
   */
  private List createExtensionLinkbases(short useType, Instance instance){
    List list = new ArrayList();

    List extensionSchemas = getExtensionSchemas(instance);
    XBRLDocumentList linkbases
      = instance.getTaxonomySet().getAllLinkbases(useType);
    StandardSchemaManager stdSchemaManager = this.stdSchemaManager;
    for(int i = 0, l = linkbases.size(); i < l; i++){
      Linkbase lbQuery = (Linkbase)linkbases.get(i);
      String systemId = lbQuery.getSystemId();
      // A linkbase is kept only if it is not standard, not ignored, and referenced by at least one
      // extension schema. The break stops a linkbase referenced by several schemas from being
      // added twice.
      if(!stdSchemaManager.isStandardTaxonomySystemId(systemId)
         && !ignoreXBRLDocuments.contains(lbQuery)
         && !isnotExtensionList(systemId)){
        for(int j = 0, jc = extensionSchemas.size(); j < jc; j++){
          XMLSchema schema = (XMLSchema)extensionSchemas.get(j);
          if(schema.getLinkbaseRefProps(lbQuery) != null){
            list.add(lbQuery);
            break;
          }
        }
      }
    }

    return list;
  }



  /*
   * Returns the entityResolver
   */
  public XBRLEntityResolver getEntityResolver(){
    return entityResolver;
  }


  /*
   * Sets the entityResolver
   */
  public void setEntityResolver(XBRLEntityResolver entityResolver){
    this.entityResolver = entityResolver;
  }


  /*
   * Validates the Instance
   */
  public void validate(Instance instance){
    // No documents are ignored by default.
    validate(instance, new HashSet(0));
  }



    //*************************
    // EDGARManualValidator
    //*************************
    @Override
    public void validate(Instance xbrlInstance, Set interestedSet) {
        // A null instance fails fast with a bare NullPointerException, before any per-run state is
        // built, so no cleanup is needed on this path.
        if(xbrlInstance == null){
            throw new NullPointerException();
        }
        // The system ID is required before initialize runs. A missing one is reported as an
        // IllegalArgumentException rather than surfacing later from a check.
        if(xbrlInstance.getSystemId() == null){
            throw new IllegalArgumentException("instance system ID is null");
        }
        // Builds the per-run state in the fields that the check methods read, so it must come
        // before any checkEM_ call. The state is released at the end of this method.
        initialize(xbrlInstance, interestedSet);
        // The capacity of 5 is only a sizing hint. The list starts empty, and only the 6.22 check
        // can add to it here.
        List targetList = new ArrayList(5);
        // 6.22 runs first because it gates the others. If it adds anything to targetList, every
        // remaining section is skipped for this instance, even sections the option selects.
        if(option.isTargetSection("6.22")){
            this.checkEM_6_22(xbrlInstance, targetList);
        }
        
        // Sections run in this fixed order. A check that reads state left by an earlier one must
        // stay after it.
        if(targetList.isEmpty()){
            if(option.isTargetSection("6.3.1")){
                this.checkEM_6_3_1(xbrlInstance);
            }
            if(option.isTargetSection("6.3.2")){
                this.checkEM_6_3_2(xbrlInstance);
            }
            if(option.isTargetSection("6.3.3")){
                this.checkEM_6_3_3(xbrlInstance);
            }
            if(option.isTargetSection("6.3.4")){
                this.checkEM_6_3_4(xbrlInstance);
            }
            if(option.isTargetSection("6.3.5")){
                this.checkEM_6_3_5(xbrlInstance);
            }
            if(option.isTargetSection("6.3.6")){
                this.checkEM_6_3_6(xbrlInstance);
            }
            if(option.isTargetSection("6.3.7")){
                this.checkEM_6_3_7(xbrlInstance);
            }
            if(option.isTargetSection("6.3.8")){
                this.checkEM_6_3_8(xbrlInstance);
            }
            if(option.isTargetSection("6.3.9")){
                this.checkEM_6_3_9(xbrlInstance);
            }
            if(option.isTargetSection("6.3.10")){
                this.checkEM_6_3_10(xbrlInstance);
            }
            if(option.isTargetSection("6.3.11")){
                this.checkEM_6_3_11(xbrlInstance);
            }
            if(option.isTargetSection("6.4.1")){
                this.checkEM_6_4_1(xbrlInstance);
            }
            if(option.isTargetSection("6.4.2")){
                this.checkEM_6_4_2(xbrlInstance);
            }
            if(option.isTargetSection("6.4.3")){
                this.checkEM_6_4_3(xbrlInstance);
            }
            if(option.isTargetSection("6.4.4")){
                this.checkEM_6_4_4(xbrlInstance);
            }
            if(option.isTargetSection("6.5.1")){
                this.checkEM_6_5_1(xbrlInstance);
            }
            if(option.isTargetSection("6.5.2")){
                this.checkEM_6_5_2(xbrlInstance);
            }
            if(option.isTargetSection("6.5.3")){
                this.checkEM_6_5_3(xbrlInstance);
            }
            if(option.isTargetSection("6.5.4")){
                this.checkEM_6_5_4(xbrlInstance);
            }
            if(option.isTargetSection("6.5.5")){
                this.checkEM_6_5_5(xbrlInstance);
            }
            if(option.isTargetSection("6.5.6")){
                this.checkEM_6_5_6(xbrlInstance);
            }
            if(option.isTargetSection("6.5.7")){
                this.checkEM_6_5_7(xbrlInstance);
            }
            if(option.isTargetSection("6.5.8")){
                this.checkEM_6_5_8(xbrlInstance);
            }
            if(option.isTargetSection("6.5.9")){
                this.checkEM_6_5_9(xbrlInstance);
            }
            if(option.isTargetSection("6.5.11")){
                this.checkEM_6_5_11(xbrlInstance);
            }
            if(option.isTargetSection("6.5.12")){
                this.checkEM_6_5_12(xbrlInstance);
            }
            if(option.isTargetSection("6.5.13")){
                this.checkEM_6_5_13(xbrlInstance);
            }
            if(option.isTargetSection("6.5.14")){
                this.checkEM_6_5_14(xbrlInstance);
            }
            // This combined check is called even when neither 6.5.15 nor 6.5.16 is selected. The
            // two flags are passed in and the method decides what to report, so a new flag belongs
            // in this argument list, not in an if around the call.
            this.checkEM_6_5_15__16(xbrlInstance, option.isTargetSection("6.5.15"), option.isTargetSection("6.5.16"));
            if(option.isTargetSection("6.5.17")){
                this.checkEM_6_5_17(xbrlInstance);
            }
            if(option.isTargetSection("6.5.18")){
                this.checkEM_6_5_18(xbrlInstance);
            }
            if(option.isTargetSection("6.5.19")){
                this.checkEM_6_5_19(xbrlInstance);
            }
            if(option.isTargetSection("6.5.20")){
                this.checkEM_6_5_20(xbrlInstance);
            }
            if(option.isTargetSection("6.5.21")){
                this.checkEM_6_5_21(xbrlInstance);
            }
            if(option.isTargetSection("6.5.22")){
                this.checkEM_6_5_22(xbrlInstance);
            }
            if(option.isTargetSection("6.5.23")){
                this.checkEM_6_5_23(xbrlInstance);
            }
            if(option.isTargetSection("6.5.24")){
                this.checkEM_6_5_24(xbrlInstance);
            }
            if(option.isTargetSection("6.5.25")){
                this.checkEM_6_5_25(xbrlInstance);
            }
            if(option.isTargetSection("6.5.26")){
                this.checkEM_6_5_26(xbrlInstance);
            }
            // The combined 6.5.28–6.5.31 check runs before 6.5.27, out of numeric order. Keep this
            // order when adding or moving sections. Like 6.5.15/16, it is called unconditionally
            // with one flag per section.
            this.checkEM_6_5_28__31(xbrlInstance, option.isTargetSection("6.5.28"), option.isTargetSection("6.5.29"), option.isTargetSection("6.5.30"), option.isTargetSection("6.5.31"));
            if(option.isTargetSection("6.5.27")){
                this.checkEM_6_5_27(xbrlInstance);
            }
            if(option.isTargetSection("6.5.32")){
                this.checkEM_6_5_32(xbrlInstance);
            }
            if(option.isTargetSection("6.5.33")){
                this.checkEM_6_5_33(xbrlInstance);
            }
            if(option.isTargetSection("6.5.34")){
                this.checkEM_6_5_34(xbrlInstance);
            }
            if(option.isTargetSection("6.5.35")){
                this.checkEM_6_5_35(xbrlInstance);
            }
            if(option.isTargetSection("6.5.36")){
                this.checkEM_6_5_36(xbrlInstance);
            }
            if(option.isTargetSection("6.5.37")){
                this.checkEM_6_5_37(xbrlInstance);
            }
            if(option.isTargetSection("6.5.38")){
                this.checkEM_6_5_38(xbrlInstance);
            }
            if(option.isTargetSection("6.6.1")){
                this.checkEM_6_6_1(xbrlInstance);
            }
            if(option.isTargetSection("6.6.2")){
                this.checkEM_6_6_2(xbrlInstance);
            }
            if(option.isTargetSection("6.6.3")){
                this.checkEM_6_6_3(xbrlInstance);
            }
            if(option.isTargetSection("6.6.4")){
                this.checkEM_6_6_4(xbrlInstance);
            }
            if(option.isTargetSection("6.6.5")){
                this.checkEM_6_6_5(xbrlInstance);
            }
            if(option.isTargetSection("6.6.6")){
                this.checkEM_6_6_6(xbrlInstance);
            }
            if(option.isTargetSection("6.6.7")){
                this.checkEM_6_6_7(xbrlInstance);
            }
            if(option.isTargetSection("6.6.8")){
                this.checkEM_6_6_8(xbrlInstance);
            }
            if(option.isTargetSection("6.6.9")){
                this.checkEM_6_6_9(xbrlInstance);
            }
            if(option.isTargetSection("6.6.10")){
                this.checkEM_6_6_10(xbrlInstance);
            }
            if(option.isTargetSection("6.6.11")){
                this.checkEM_6_6_11(xbrlInstance);
            }
            if(option.isTargetSection("6.6.12")){
                this.checkEM_6_6_12(xbrlInstance);
            }
            if(option.isTargetSection("6.6.13")){
                this.checkEM_6_6_13(xbrlInstance);
            }
            if(option.isTargetSection("6.6.14")){
                this.checkEM_6_6_14(xbrlInstance);
            }
            if(option.isTargetSection("6.6.15")){
                this.checkEM_6_6_15(xbrlInstance);
            }
            if(option.isTargetSection("6.6.16")){
                this.checkEM_6_6_16(xbrlInstance);
            }
            if(option.isTargetSection("6.6.17")){
                this.checkEM_6_6_17(xbrlInstance);
            }
            if(option.isTargetSection("6.6.18")){
                this.checkEM_6_6_18(xbrlInstance);
            }
            if(option.isTargetSection("6.6.19")){
                this.checkEM_6_6_19(xbrlInstance);
            }
            if(option.isTargetSection("6.6.20")){
                this.checkEM_6_6_20(xbrlInstance);
            }
            if(option.isTargetSection("6.6.21")){
                this.checkEM_6_6_21(xbrlInstance);
            }
            if(option.isTargetSection("6.6.22")){
                this.checkEM_6_6_22(xbrlInstance);
            }
            if(option.isTargetSection("6.6.23")){
                this.checkEM_6_6_23(xbrlInstance);
            }
            if(option.isTargetSection("6.6.24")){
                this.checkEM_6_6_24(xbrlInstance);
            }
            if(option.isTargetSection("6.6.25")){
                this.checkEM_6_6_25(xbrlInstance);
            }
            if(option.isTargetSection("6.6.26")){
                this.checkEM_6_6_26(xbrlInstance);
            }
            if(option.isTargetSection("6.6.27")){
                this.checkEM_6_6_27(xbrlInstance);
            }
            if(option.isTargetSection("6.6.28")){
                this.checkEM_6_6_28(xbrlInstance);
            }
            if(option.isTargetSection("6.6.29")){
                this.checkEM_6_6_29(xbrlInstance);
            }
            if(option.isTargetSection("6.6.30")){
                this.checkEM_6_6_30(xbrlInstance);
            }
            if(option.isTargetSection("6.6.31")){
                this.checkEM_6_6_31(xbrlInstance);
            }
            if(option.isTargetSection("6.6.32")){
                this.checkEM_6_6_32(xbrlInstance);
            }
            if(option.isTargetSection("6.6.33")){
                this.checkEM_6_6_33(xbrlInstance);
            }
            if(option.isTargetSection("6.6.34")){
                this.checkEM_6_6_34(xbrlInstance);
            }
            if(option.isTargetSection("6.6.35")){
                this.checkEM_6_6_35(xbrlInstance);
            }
            if(option.isTargetSection("6.6.36")){
                this.checkEM_6_6_36(xbrlInstance);
            }
            if(option.isTargetSection("6.6.37")){
                this.checkEM_6_6_37(xbrlInstance);
            }
            if(option.isTargetSection("6.6.38")){
                this.checkEM_6_6_38(xbrlInstance);
            }
            if(option.isTargetSection("6.6.39")){
                this.checkEM_6_6_39(xbrlInstance);
            }
            if(option.isTargetSection("6.6.40")){
                this.checkEM_6_6_40(xbrlInstance);
            }
            if(option.isTargetSection("6.7.1")){
                this.checkEM_6_7_1(xbrlInstance);
            }
            if(option.isTargetSection("6.7.2")){
                this.checkEM_6_7_2(xbrlInstance);
            }
            if(option.isTargetSection("6.7.3")){
                this.checkEM_6_7_3(xbrlInstance);
            }
            // This one call carries 26 flags, spanning 6.7, 6.8.5, 6.8.11 and 6.11.5. Those
            // sections have no separate call of their own below, so selecting, for example, 6.8.5
            // only takes effect through this argument. The flag order must match the parameter
            // order of the method exactly, since all are plain booleans and a swap would still
            // compile.
            this.checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(xbrlInstance, option.isTargetSection("6.7.4"), option.isTargetSection("6.7.7"), option.isTargetSection("6.7.8"), option.isTargetSection("6.7.9"), option.isTargetSection("6.7.11"), option.isTargetSection("6.7.12"), option.isTargetSection("6.7.13"), option.isTargetSection("6.7.15"), option.isTargetSection("6.7.16"), option.isTargetSection("6.7.17"), option.isTargetSection("6.7.18"), option.isTargetSection("6.7.19"), option.isTargetSection("6.7.20"), option.isTargetSection("6.7.21"), option.isTargetSection("6.7.22"), option.isTargetSection("6.7.23"), option.isTargetSection("6.7.24"), option.isTargetSection("6.7.25"), option.isTargetSection("6.7.26"), option.isTargetSection("6.7.27"), option.isTargetSection("6.7.28"), option.isTargetSection("6.7.29"), option.isTargetSection("6.7.30"), option.isTargetSection("6.8.5"), option.isTargetSection("6.8.11"), option.isTargetSection("6.11.5"));
            if(option.isTargetSection("6.7.5")){
                this.checkEM_6_7_5(xbrlInstance);
            }
            if(option.isTargetSection("6.7.6")){
                this.checkEM_6_7_6(xbrlInstance);
            }
            // 6.7.10 and 6.7.14 are checked together and called unconditionally, after 6.7.5 and
            // 6.7.6 rather than in numeric order.
            this.checkEM_6_7_10_14(xbrlInstance, option.isTargetSection("6.7.10"), option.isTargetSection("6.7.14"));
            if(option.isTargetSection("6.7.31")){
                // 6.7.31 and 6.7.32 take no instance argument. They work only from the fields set
                // up by initialize.
                this.checkEM_6_7_31();
            }
            if(option.isTargetSection("6.7.32")){
                this.checkEM_6_7_32();
            }
            if(option.isTargetSection("6.8.1")){
                this.checkEM_6_8_1(xbrlInstance);
            }
            if(option.isTargetSection("6.8.2")){
                this.checkEM_6_8_2(xbrlInstance);
            }
            if(option.isTargetSection("6.8.3")){
                this.checkEM_6_8_3(xbrlInstance);
            }
            if(option.isTargetSection("6.8.4")){
                this.checkEM_6_8_4(xbrlInstance);
            }
            if(option.isTargetSection("6.8.6")){
                this.checkEM_6_8_6(xbrlInstance);
            }
            if(option.isTargetSection("6.8.7")){
                this.checkEM_6_8_7(xbrlInstance);
            }
            if(option.isTargetSection("6.8.8")){
                this.checkEM_6_8_8(xbrlInstance);
            }
            if(option.isTargetSection("6.8.9")){
                this.checkEM_6_8_9(xbrlInstance);
            }
            if(option.isTargetSection("6.8.10")){
                this.checkEM_6_8_10(xbrlInstance);
            }
            if(option.isTargetSection("6.8.12")){
                this.checkEM_6_8_12(xbrlInstance);
            }
            if(option.isTargetSection("6.8.13")){
                this.checkEM_6_8_13(xbrlInstance);
            }
            if(option.isTargetSection("6.8.14")){
                this.checkEM_6_8_14(xbrlInstance);
            }
            if(option.isTargetSection("6.8.15")){
                this.checkEM_6_8_15(xbrlInstance);
            }
            if(option.isTargetSection("6.8.16")){
                this.checkEM_6_8_16(xbrlInstance);
            }
            if(option.isTargetSection("6.8.17")){
                this.checkEM_6_8_17(xbrlInstance);
            }
            if(option.isTargetSection("6.8.18")){
                this.checkEM_6_8_18(xbrlInstance);
            }
            if(option.isTargetSection("6.8.19")){
                this.checkEM_6_8_19(xbrlInstance);
            }
            if(option.isTargetSection("6.8.20")){
                this.checkEM_6_8_20(xbrlInstance);
            }
            if(option.isTargetSection("6.8.21")){
                this.checkEM_6_8_21(xbrlInstance);
            }
            if(option.isTargetSection("6.8.22")){
                this.checkEM_6_8_22(xbrlInstance);
            }
            if(option.isTargetSection("6.8.23")){
                this.checkEM_6_8_23(xbrlInstance);
            }
            if(option.isTargetSection("6.9.1")){
                this.checkEM_6_9_1(xbrlInstance);
            }
            if(option.isTargetSection("6.9.2")){
                this.checkEM_6_9_2(xbrlInstance);
            }
            if(option.isTargetSection("6.9.3")){
                this.checkEM_6_9_3(xbrlInstance);
            }
            // This combined call covers sections from 6.9, 6.12, 6.14 and 6.16. 6.12.1, 6.14.1,
            // 6.14.2 and 6.16.1 have no separate call elsewhere in this method. The call is made
            // whether or not any of the eight flags is true.
            this.checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(xbrlInstance, option.isTargetSection("6.9.4"), option.isTargetSection("6.9.5"), option.isTargetSection("6.9.6"), option.isTargetSection("6.9.9"), option.isTargetSection("6.12.1"), option.isTargetSection("6.14.1"), option.isTargetSection("6.14.2"), option.isTargetSection("6.16.1"));
            if(option.isTargetSection("6.9.7")){
                this.checkEM_6_9_7(xbrlInstance);
            }
            if(option.isTargetSection("6.9.8")){
                this.checkEM_6_9_8(xbrlInstance);
            }
            // The 6.10.1–6.10.4 and 6.10.6–6.10.8 groups are each called unconditionally. 6.10.5
            // and 6.10.9 run separately between and after them.
            this.checkEM_6_10_1__4(xbrlInstance, option.isTargetSection("6.10.1"), option.isTargetSection("6.10.2"), option.isTargetSection("6.10.3"), option.isTargetSection("6.10.4"));
            if(option.isTargetSection("6.10.5")){
                this.checkEM_6_10_5(xbrlInstance);
            }
            this.checkEM_6_10_6__8(xbrlInstance, option.isTargetSection("6.10.6"), option.isTargetSection("6.10.7"), option.isTargetSection("6.10.8"));
            if(option.isTargetSection("6.10.9")){
                this.checkEM_6_10_9(xbrlInstance);
            }
            if(option.isTargetSection("6.11.1")){
                this.checkEM_6_11_1(xbrlInstance);
            }
            if(option.isTargetSection("6.11.2")){
                this.checkEM_6_11_2(xbrlInstance);
            }
            if(option.isTargetSection("6.11.3")){
                this.checkEM_6_11_3(xbrlInstance);
            }
            if(option.isTargetSection("6.11.4")){
                this.checkEM_6_11_4(xbrlInstance);
            }
            if(option.isTargetSection("6.11.6")){
                this.checkEM_6_11_6(xbrlInstance);
            }
            if(option.isTargetSection("6.11.7")){
                this.checkEM_6_11_7(xbrlInstance);
            }
            if(option.isTargetSection("6.11.8")){
                this.checkEM_6_11_8(xbrlInstance);
            }
            if(option.isTargetSection("6.11.9")){
                this.checkEM_6_11_9(xbrlInstance);
            }
            if(option.isTargetSection("6.12.2")){
                this.checkEM_6_12_2(xbrlInstance);
            }
            if(option.isTargetSection("6.12.3")){
                this.checkEM_6_12_3(xbrlInstance);
            }
            if(option.isTargetSection("6.12.4")){
                this.checkEM_6_12_4(xbrlInstance);
            }
            if(option.isTargetSection("6.12.5")){
                this.checkEM_6_12_5(xbrlInstance);
            }
            if(option.isTargetSection("6.13.1")){
                this.checkEM_6_13_1(xbrlInstance);
            }
            if(option.isTargetSection("6.13.2")){
                this.checkEM_6_13_2(xbrlInstance);
            }
            if(option.isTargetSection("6.13.3")){
                this.checkEM_6_13_3(xbrlInstance);
            }
            if(option.isTargetSection("6.13.4")){
                this.checkEM_6_13_4(xbrlInstance);
            }
            if(option.isTargetSection("6.14.3")){
                this.checkEM_6_14_3(xbrlInstance);
            }
            // Unlike the other combined checks, this one is only entered when 6.14.4 or 6.14.5 is
            // selected. The flags are still passed, so the method can tell which of the two was
            // asked for.
            if((option.isTargetSection("6.14.4")) || (option.isTargetSection("6.14.5"))){
                this.checkEM_6_14_4__5(xbrlInstance, option.isTargetSection("6.14.4"), option.isTargetSection("6.14.5"));
            }
            if(option.isTargetSection("6.15.1")){
                this.checkEM_6_15_1(xbrlInstance);
            }
            if(option.isTargetSection("6.15.2")){
                this.checkEM_6_15_2(xbrlInstance);
            }
            if(option.isTargetSection("6.15.3")){
                this.checkEM_6_15_3(xbrlInstance);
            }
            if(option.isTargetSection("6.15.4")){
                this.checkEM_6_15_4(xbrlInstance);
            }
            if(option.isTargetSection("6.16.3")){
                this.checkEM_6_16_3(xbrlInstance);
            }
            if(option.isTargetSection("6.16.4")){
                this.checkEM_6_16_4(xbrlInstance);
            }
            if(option.isTargetSection("6.16.5")){
                this.checkEM_6_16_5(xbrlInstance);
            }
            if(option.isTargetSection("6.16.6")){
                this.checkEM_6_16_6(xbrlInstance);
            }
            if(option.isTargetSection("6.16.7")){
                this.checkEM_6_16_7(xbrlInstance);
            }
            if(option.isTargetSection("6.16.8")){
                this.checkEM_6_16_8(xbrlInstance);
            }
            if(option.isTargetSection("6.16.9")){
                this.checkEM_6_16_9(xbrlInstance);
            }
            if(option.isTargetSection("6.17.1")){
                this.checkEM_6_17_1(xbrlInstance);
            }
            if(option.isTargetSection("6.18.1")){
                this.checkEM_6_18_1(xbrlInstance);
            }
            if(option.isTargetSection("6.18.2")){
                this.checkEM_6_18_2(xbrlInstance);
            }
            if(option.isTargetSection("6.19.1")){
                this.checkEM_6_19_1(xbrlInstance);
            }
        }
        
        // Per-run state is dropped after the checks. This is not in a finally block, so if a check
        // throws, the cache and references stay held until the next validate call replaces them.
        // The same happens when 6.22 stops the run early, since this cleanup runs either way once
        // the checks return normally.
        domValidator.clearCache();
        // Setting the fields to null lets the instance's schemas, linkbases and query objects be
        // collected between runs. A later use outside validate would see null.
        extensionSchemaList = null;
        extensionCalculationLinkbaseList = null;
        extensionPresentationLinkbaseList = null;
        extensionDefinitionLinkbaseList = null;
        extensionLabelLinkbaseList = null;
        extensionReferenceLinkbaseList = null;
        extensionUnspecifiedLinkbaseList =null;
        linkroleForBSorPL = null;
        instanceUtil = null;
        query = null;
        erxl = null;
        erxl = null;
        relDoNothingFilter = null;
        relResolvingFilter = null;
        relResolvingOrderingFilter = null;
        resDoNothingFilter = null;
        resResolvingFilter = null;
        resResolvingOrderingFilter = null;
        requiredContext = null;
        dimInstance = null;
        // dimWarningList is cleared, not nulled, so it is never null and can be appended to by the
        // next run without re-creating it.
        dimWarningList.clear();
    }

    @Override
    public void validate(Source xbrlInstanceSource) {
    }

    @Override
    public void validate(Source target, Set ussl) {
    }


    
    /**
     * EM Rule 6_3_1
     */
    private boolean checkEM_6_3_1(Instance xbrlInstance) {
        // The instance is not inspected. Whenever 6.3.1 is selected, this entry is reported with
        // the same message key and last argument as 6.3.2.
        reportError("6.3.1", "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
        
        // Always returns true. validate ignores the result, so the return value has no effect on
        // which later sections run.
        return true;
    }

    /**
     * EM Rule 6_3_2
     */
    private boolean checkEM_6_3_2(Instance xbrlInstance) {
        // Reported unconditionally whenever 6.3.2 is selected, using the same message key as
        // 6.3.1. The instance's attachments are not examined here.
        reportError("6.3.2", "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
        
        // Always true, and the caller discards it.
        return true;
    }


    /**
     * Checks the 6.3.3 naming rule for the instance and for every extension schema and linkbase.
     * Returns false if any name fails, after reporting each failure.
     */
    private boolean checkEM_6_3_3( Instance instance)
    {
        boolean result = true;

        // Regular expression patterns of a base name followed by an optional digit part
        String base = null;
        String digit = null;
        // The whole file name must match, not just a prefix: a letter, then letters, digits or
        // underscores, an optional single hyphen, then an optional run of digits. For
        // "abc-20090630.xml" group 1 is "abc" and group 2 is "20090630". "abc.xml" also matches,
        // with an empty group 2. "1abc-2009.xml", "ab-c.xml" and "ABC.XML" do not match.
        String pattern = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
        // The digit part is not checked as a date, so a run of any length, or none, is accepted
        // before the extension.
        String patternXML = pattern+"\\.xml";
        String patternXSD = pattern+"\\.xsd";
        // Each linkbase name must end in its own lowercase suffix before ".xml".
        // "abc-20090630_cal.xml" passes the calculation check and "abc-20090630-cal.xml" fails it.
        String patternCAL = pattern+"_cal\\.xml";
        String patternDEF = pattern+"_def\\.xml";
        String patternLAB = pattern+"_lab\\.xml";
        String patternPRE = pattern+"_pre\\.xml";
        String patternREF = pattern+"_ref\\.xml";

        String expectedXML = null;
        String expectedXSD = null;
        String expectedCAL = null;
        String expectedDEF = null;
        String expectedLAB = null;
        String expectedPRE = null;
        String expectedREF = null;

        boolean useRegularExpression = true;
        String sysId = instance.getSystemId();
        // Only the last path segment of the system id is tested, so the folder a document sits in
        // never affects the naming rule.
        String fileName = (new File(sysId)).getName();
        
        // Regular expression
        if (base == null || digit == null)
        {
            Pattern p = Pattern.compile(patternXML);
            Matcher m = p.matcher(fileName);
            
            if (m.matches())
            {
                base = m.group(1);
                digit = m.group(2);
                useRegularExpression = true;
            }
            else
            {
                useRegularExpression = true;
            }
        }
        
        // Use regular expression
        if (useRegularExpression)
        {
            expectedXML = base + "-" + digit + ".xml";
            expectedXSD = base + "-" + digit + ".xsd";
            expectedCAL = base + "-" + digit + "_cal.xml";
            expectedDEF = base + "-" + digit + "_def.xml";
            expectedLAB = base + "-" + digit + "_lab.xml";
            expectedPRE = base + "-" + digit + "_pre.xml";
            expectedREF = base + "-" + digit + "_ref.xml";
        }
        else
        {
            expectedXML = base + "-" + digit + ".xml";
            expectedXSD = base + "-" + digit + ".xsd";
            expectedCAL = base + "-" + digit + "_cal.xml";
            expectedDEF = base + "-" + digit + "_def.xml";
            expectedLAB = base + "-" + digit + "_lab.xml";
            expectedPRE = base + "-" + digit + "_pre.xml";
            expectedREF = base + "-" + digit + "_ref.xml";
        }

        // Check XBRL document
        XBRLDocument xbrldoc = instance;
        sysId = xbrldoc.getSystemId();
        fileName = (new File(sysId)).getName();
        if (useRegularExpression)
        {
            // The raw file name is matched, so a percent-escaped character such as "%20" fails the
            // pattern. The unescaped form appears only in the message text.
            if (!fileName.matches(patternXML))
            {
                String msg = null;
                String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                // fileName dose not match the base pattern.
                msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_ins" , detailStr);
                reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                            msg,
                            new XBRLDocument[] { xbrldoc }, 1);
                // A mismatch clears the result but does not stop the method, so every badly named
                // document in the submission gets its own report.
                result = false;
            }
        }
        else
        {
           if(!fileName.equals(expectedXML))
           {
                String msg = null;
                String[] detailStr = { expectedXML, URIUtils.getUnescapedSystemId(fileName) };

                // Not expected XBRL document
                msg = MessageCreator.createMessage( "edgarManual.err6_3_3_ins" , detailStr);
                reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                            msg,
                            new XBRLDocument[] { xbrldoc }, 1);
                result = false;
                
            }
        }

        // Check Schema
        XMLSchema schema = null;
        int size = extensionSchemaList.size();
        for (int i = 0; i < size; i++)
        {
            schema = (XMLSchema)extensionSchemaList.get(i);
            sysId = schema.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternXSD))
                {
                    String msg = null;

                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base pattern.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_sch" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { schema }, 1);
                    result = false;

                }
            }
            else
            {
               if(!fileName.equals(expectedXSD))
                {
                     String msg = null;
                     String[] detailStr = { expectedXSD, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected XSD document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_sch" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { schema }, 1);
                    result = false;
                }
            }
        }

        // Check Calculation Linkbase document
        Linkbase cal = null;
        size = extensionCalculationLinkbaseList.size();
        for (int i = 0; i < size; i++)
        {
            cal = (Linkbase)extensionCalculationLinkbaseList.get(i);
            sysId = cal.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternCAL))
                {
                    String msg = null;
                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base pattern.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_cal" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { cal }, 1);
                    result = false;

                }

            }
            else
            {
               if(!fileName.equals(expectedCAL))
                {
                     String msg = null;
                     String[] detailStr = { expectedCAL, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected Calculation Linkbase document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_cal" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { cal }, 1);
                    result = false;
                }
            }
        }

        // Check Presentation Linkbase document
        Linkbase pre = null;
        size = extensionPresentationLinkbaseList.size();
        for (int i = 0; i < size; i++)
        {
            pre = (Linkbase)extensionPresentationLinkbaseList.get(i);
            sysId = pre.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternPRE))
                {
                    String msg = null;
                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base patternPRE.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_pre" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { pre }, 1);
                    result = false;

                }
            }
           else
           {
               if(!fileName.equals(expectedPRE))
                {
                     String msg = null;
                     String[] detailStr = { expectedPRE, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected Presentation Linkbase document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_pre" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { pre }, 1);
                    result = false;
                }
            }
        }

        // Check Definition Linkbase document
        Linkbase def = null;
        size = extensionDefinitionLinkbaseList.size();
        for (int i = 0; i < size; i++)
        {
            def = (Linkbase)extensionDefinitionLinkbaseList.get(i);
            sysId = def.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternDEF))
                {
                    String msg = null;
                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base patternDEF.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_def" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { def }, 1);
                    result = false;

                }
            }
           else
           {
               if(!fileName.equals(expectedDEF))
                {
                     String msg = null;
                     String[] detailStr = { expectedDEF, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected Definition Linkbase document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_def" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { def }, 1);
                    result = false;
                }
            }
        }

        // Check Label Linkbase document
        Linkbase lab = null;
        size = extensionLabelLinkbaseList.size();
        for (int i = 0; i < size; i++)
        {
            lab = (Linkbase)extensionLabelLinkbaseList.get(i);
            sysId = lab.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternLAB))
                {
                    String msg = null;
                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base patternLAB.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_lab" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { lab }, 1);
                    result = false;

                }
            }
           else
           {
               if(!fileName.equals(expectedLAB))
                {
                     String msg = null;
                     String[] detailStr = { expectedLAB, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected Label Linkbase document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_lab" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { lab }, 1);
                    result = false;
                }
            }
        }

        // Check Reference Linkbase document
        Linkbase ref = null;
        size = extensionReferenceLinkbaseList.size();
        for (int i = 0; i < size; i++)
        {
            ref = (Linkbase)extensionReferenceLinkbaseList.get(i);
            sysId = ref.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternREF))
                {
                    String msg = null;
                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base patternREF.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_ref" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { ref }, 1);
                    result = false;

                }
            }
           else
           {
               if(!fileName.equals(expectedREF))
                {
                     String msg = null;
                     String[] detailStr = { expectedREF, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected Reference Linkbase document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_ref" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { ref }, 1);
                    result = false;
                }
            }
       }

        return result;
    }


    private boolean checkEM_6_3_4( Instance instance)
    {
        boolean result = true;

        // Character references are checked by the XML validation.
        reportError("6.3.4", 
                    "An XBRL document must not contain HTML character name references.",
                    MessageCreator.createMessage( "edgarManual.mesDoneByXMLValidation" ),
                    null, 3);
        return result;
    }


    private boolean checkEM_6_3_5( Instance instance)
    {
        boolean result = true;

        // The ampersand character shall begin a valid XML predefined entity or numeric
        // character reference.
        reportError("6.3.5", 
                    "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
                    MessageCreator.createMessage( "edgarManual.mesDoneByXMLValidation" ),
                    null, 3);
       return result;
    }


    private boolean checkEM_6_3_6( Instance instance)
    {
        boolean result = true;

        // xlink:href, xsi:schemaLocation and schemaLocation attributes must be relative and contain no
        // forward slashes, or a recognized external location of a standard taxonomy schema file, or a “#”
        // followed by a shorthand xpointer.
        List xbrlDocList = new ArrayList();
        // The instance goes first, then the schemas, then the presentation, calculation,
        // definition, label and reference linkbases. This is the order in which the documents are
        // handed to the DOM validator.
        xbrlDocList.add( instance);
        xbrlDocList.addAll(extensionSchemaList);
        xbrlDocList.addAll(extensionPresentationLinkbaseList);
        xbrlDocList.addAll(extensionCalculationLinkbaseList);
        xbrlDocList.addAll(extensionDefinitionLinkbaseList);
        xbrlDocList.addAll(extensionLabelLinkbaseList);
        xbrlDocList.addAll(extensionReferenceLinkbaseList);

        try
        {
            // Each returned entry is one offending attribute, so a document with several bad
            // references produces several reports.
            EDGARManualDOMValidator.InvalidLocationReference[] ref = domValidator.getInvalidLocationReference(xbrlDocList);
            int size = ref.length;
            for (int i = 0; i < size; i++)
            {
                String systemId = ref[i].getDocument().getSystemId();
                systemId = URIUtils.getUnescapedSystemId( systemId);
                String element = ref[i].getElementName();
                String attribute = ref[i].getAttributeName();
                String value = ref[i].getValue();

                String description = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
                String[] detailStr = { systemId, element, attribute, value };
                String msg = MessageCreator.createMessage( "edgarManual.err6_3_6" , detailStr);
                reportError("6.3.6", 
                            description,
                            msg,
                            new Object[] { ref[i].getDocument() }, 1);
            }
            if (result) 
            { 
                // The rule passes only when no invalid reference was found.
                result = ref.length == 0;
            } 
        }
        catch (IOException e) {
            String description = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
            reportError("6.3.6", 
                        description,
                        e.getMessage(),
                        null, 1);
            result = false;
        }
        catch (SAXException e) {
            String description = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
            reportError("6.3.6", 
                        description,
                        e.getMessage(),
                        null, 1);
            result = false;
        }

        return result;
    }


    private boolean checkEM_6_3_7( Instance instance)
    {
        // XBRL document names are case sensitive; this is checked by the XBRL validation.
        reportError("6.3.7", 
                    "XBRL document names are case sensitive. ",
                    MessageCreator.createMessage( "edgarManual.msgDoneByXBRLValidation" ),
                    null, 3);
        return true;
    }


    
    private boolean checkEM_6_3_8( Instance instance)
    {
        boolean result = true;
        
        // Not checked here; the rule is recorded and the method always returns true.
        reportError("6.3.8", 
                    "A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.",
                    MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
                    null, 3);
        return result;
    }


    private boolean checkEM_6_3_9( Instance instance)
    {
        
        // The result starts false, unlike the other checks, because this rule passes only on
        // positive evidence of a listed standard taxonomy.
        boolean result = false;

        // With no ERXL loaded the rule cannot be judged, so it is treated as passed and nothing is
        // reported.
        if(erxl == null)
        {
            return true;
        }

        // All schemas in the taxonomy set are scanned, not just the extension ones. The rule
        // passes as soon as one schema is both listed in the ERXL and outside the "BASE" family. A
        // DTS whose listed schemas all belong to "BASE" fails.
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        XMLSchema schema = null;
        int size = schemas.size();
        for (int i = 0; i < size; i++)
        {
            schema = (XMLSchema)schemas.get( i);

            if (erxl.containsSystemId( schema.getSystemId()))
            {
                if (!erxl.isSystemIdInFamily( schema.getSystemId(), "BASE"))
                {
                    result = true;
                    break;
                }
            }
        }

        if (result == false)
        {
            reportError("6.3.9", 
                        "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
                        MessageCreator.createMessage( "edgarManual.err6_3_9"),
                        null, 1);
        }

        return result;
    }


    private boolean checkEM_6_3_10( Instance instance)
    {
        boolean result = true;

        // Zero extension schemas fails the rule. One or more passes, with no upper bound.
        if (extensionSchemaList.size() < 1)
        {
            reportError("6.3.10", 
                        "A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.",
                        MessageCreator.createMessage( "edgarManual.err6_3_10", null),
                        null, 1);
            result = false;
        }
        return result;
    }


    private boolean checkEM_6_3_11( Instance instance)
    {
        boolean result = true;

        // Interactive Data documents must not use the xml:base attribute.
        List xbrlDocList = new ArrayList();
        xbrlDocList.add( instance);
        xbrlDocList.addAll(extensionSchemaList);
        xbrlDocList.addAll(extensionPresentationLinkbaseList);
        xbrlDocList.addAll(extensionCalculationLinkbaseList);
        xbrlDocList.addAll(extensionDefinitionLinkbaseList);
        xbrlDocList.addAll(extensionLabelLinkbaseList);
        xbrlDocList.addAll(extensionReferenceLinkbaseList);
        
        // Every document is checked with no early exit, and each one that carries xml:base is
        // reported separately.
        int size = xbrlDocList.size();
        for (int i = 0; i < size; i++)
        {
            XBRLDocument doc = (XBRLDocument)xbrlDocList.get( i);
            if (domValidator.containsXMLBase( doc))
            {
                result = false;
                String systemId = doc.getSystemId();
                systemId = URIUtils.getUnescapedSystemId( systemId);
                String[] detailStr = { systemId };
                String msg = MessageCreator.createMessage( "edgarManual.err6_3_11" , detailStr);
                reportError("6.3.11", 
                            "Attribute xml:base must not appear in any Interactive Data document.",
                            msg,
                            new Object[] { doc }, 1);
                
            }
        }

        return result;
    }


    /**
     * Rules 6.4.1 to 6.4.4 are only recorded, never checked, and each always returns true.
     */
    private boolean checkEM_6_4_1( Instance instance)
    {
        reportError("6.4.1", 
                    "Reserved.",
                    MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
                    null, 3);
        return true;            
    }


    private boolean checkEM_6_4_2( Instance instance)
    {
        reportError("6.4.2", 
                    "EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.",
                    MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
                    null, 3);
        return true;
    }


    private boolean checkEM_6_4_3( Instance instance)
    {
        reportError("6.4.3", 
                    "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
                    MessageCreator.createMessage( "edgarManual.msgDoneByXBRLValidation" ),
                    null, 3);
        return true;
    }


    private boolean checkEM_6_4_4( Instance instance)
    {
        reportError("6.4.4", 
                    "EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.",
                    MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
                    null, 3);
        return true;
    }


    /**
     * Every context must use the CIK scheme; each failing context is reported on its own.
     */
    private boolean checkEM_6_5_1( Instance instance)
    {
        String CIK_SCHEME = "http://www.sec.gov/CIK";
        boolean result = true;

        ContextList contextList = instance.getContexts();
        int size = contextList.size();
        for (int i = 0; i < size; i++)
        {
            Context context = contextList.get( i);

            Identifier identifier = context.getEntity().getIdentifier();

            // The comparison is exact and case-sensitive. A null scheme never equals the constant
            // and so fails. getNonNullString keeps null out of the message.
            if( !CIK_SCHEME.equals( identifier.getScheme()))
            {
                result = false;
                
                String description = "The scheme attribute of the xbrli:identifier element must be " + CIK_SCHEME + ".";
                String[] detailStr = new String[] { CIK_SCHEME,
                                                    context.getId(),
                                                    StringUtils.getNonNullString( identifier.getScheme()) };

                reportError( "6.5.1", 
                             description,
                             MessageCreator.createMessage( "edgarManual.err6_5_1", detailStr),
                             new Context[] { context }, 1);
            }

        }

        return result;
    }


    private boolean checkEM_6_5_2( Instance instance)
    {
        boolean result = true;

        // When a CIK is configured, each identifier must equal it exactly as a string, so "12345"
        // fails against "0000012345". In that branch the SDR L exception is not applied.
        String cikCode = this.option.getCIKCode();
        String cikPattern = "\\d{10}";

        // An EX-99.SDR L instance may report an entity without a CIK.
        boolean isSDR_L = false;
        // The document type is read through the required context. Only an exact "SDR L" value
        // switches on the relaxed identifier rule below.
        String docType = getDocumentType( instance, this.requiredContext);
        if(docType != null && docType.equals("SDR L"))
        {
            isSDR_L = true;
        }

        ContextList contextList = instance.getContexts();
        int size = contextList.size();
        for (int i = 0; i < size; i++)
        {
            Context context = contextList.get( i);

            String identifier = context.getEntity().getIdentifier().getValue();
            
            if(cikCode != null)
            {
                if( !cikCode.equals( identifier))
                {
                    result = false;
                                    
                    String description = "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.";
                    String[] detailStr = new String[] { cikCode,
                                                        context.getId(),
                                                        identifier };
                    String msg = MessageCreator.createMessage( "edgarManual.err6_5_2_wrongCIK", detailStr);
                    reportError( "6.5.2", 
                                 description,
                                 msg,
                                 new Context[] { context }, 1);
                    
                }

            }
            else
            {
                if(isSDR_L == false)
                {
                    // With no configured CIK, an identifier must be exactly ten digits:
                    // "0000012345" passes, while "12345", "00000123456" and a null value fail.
                    if( identifier == null || !identifier.matches( cikPattern))
                    {
                        result = false;
                        String description = "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.";
                        String msg = MessageCreator.createMessage( "edgarManual.err6_5_2_invalidCIK", new String[] { context.getId(), identifier });
                        
                        reportError( "6.5.2", 
                                     description,
                                     msg,
                                     new Context[] { context }, 1);
                                        
                    }
                    
                }
                else
                {
                    // For SDR L a null identifier passes. The only non-null value accepted is the
                    // literal compared here, and any other value fails.
                    if( identifier != null && !identifier.equals( "0000000000"))
                    {
                        result = false;
                        String description = "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.";
                        String msg = MessageCreator.createMessage( "edgarManual.err6_5_2_invalidCIK", new String[] { context.getId(), identifier });
                        
                        reportError( "6.5.2", 
                                     description,
                                     msg,
                                     new Context[] { context }, 1);
                    }
                    
                }
                
            }

        }

        return result;
    }


    private boolean checkEM_6_5_3( Instance instance)
    {
        boolean result = true;
        ContextList contextList = instance.getContexts();
        ArrayList list = new ArrayList();

        if (contextList.size() > 0)
        {
            // The first context's identifier value sets the baseline, with null read as an empty
            // string. A context list with no entries passes.
            Context context = contextList.get( 0);
            String baseID = context.getEntity().getIdentifier().getValue();
            baseID = (baseID == null) ? "" : baseID;
            list.add( baseID);

            int size = contextList.size();
            for (int i = 1; i < size; i++)
            {
               context = contextList.get( i);

               String scheme = context.getEntity().getIdentifier().getValue();
               // Only identifier values are compared, not schemes. A later null value never equals
               // the baseline and counts as different, even when the baseline itself came from a
               // null.
               if (baseID.equals( scheme) == false)
               {
                   result = false;
                   // The baseline is listed once, followed by each differing value in context
                   // order, repeats included. For values "A", "B", "A", "C" the list is A, B, C,
                   // and the detail reads "Detail: Identifier[3]{'A', 'B', 'C'}.".
                   list.add( scheme);
               }
            }
        }


        if (result == false)
        {

            int size = list.size();
            String msg = "Detail: Identifier[" + size + "]{";
            // The list holds at least the baseline whenever result is false, so reading index 0 is
            // always valid here.
            msg = msg + "'" + list.get( 0) + "'";
            for (int i = 1; i < size; i++)
            {
                msg = msg + ", '" + list.get( i) + "'";
            }
            msg = msg + "}.";

            String description = "All xbrli:identifier elements in an instance must have identical content.";
            String msgerr = MessageCreator.createMessage( "edgarManual.err6_5_3", new String[] { msg });
            
            // One error covers the whole instance and carries no context, unlike the per-context
            // reports of the other identifier rules.
            reportError( "6.5.3", 
                         description,
                         msgerr,
                         null, 1);
        }

        return result;
    }



    private boolean checkEM_6_5_4( Instance instance)
    {
        boolean result = true;

        ContextList contextList = instance.getContexts();
        int size = contextList.size();
        for (int i = 0; i < size; i++)
        {
            Context context = contextList.get( i);

            // Each context that has a scenario is reported separately, and the rule fails if any
            // context has one.
            if (context.getScenario() != null)
            {
                result = false;

                String description = "The xbrli:scenario element must not appear in any xbrli:context.";
                String msg = MessageCreator.createMessage( "edgarManual.err6_5_4", new String[] { context.getId() });
                
                reportError( "6.5.4", 
                             description,
                             msg,
                             new Context[] { context }, 1);
                                
                
            }

        }

        return result;
    }


    private boolean checkEM_6_5_5(Instance instance)
    {
        if (dimInstance == null) return true;    //skip
        boolean errorFound = false;
        DimensionalContextList dctxList = dimInstance.getDimensionalContexts();
        int dimCtxSize = dctxList.size();
        for (int index1 = 0; index1 < dimCtxSize; index1++) {
            DimensionalContext dctx = dctxList.get(index1);
            ContextSubElementList segList = dctx.getSegmentElements();
            int segSize = segList.size();
            for (int index2 = 0; index2 < segSize; index2++) {
                ContextSubElement subElem = segList.get(index2);    //ContextSubElement
                if (subElem.getType() == ContextSubElementType.TYPED_MEMBER ||
                    subElem.getType() == ContextSubElementType.OTHER) {
                    Context ctx = dctx.getContext();
                    Context[] errContexts = {ctx};
                    reportError("6.5.5", "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.", MessageCreator.createMessage("edgarManual.err6_5_5", new String[] { (ctx != null ? ctx.getId() : "null") }), errContexts, 1);
                    errorFound = true;
                    break;
                }
            }
        }
        return (!errorFound);
    }


    private boolean checkEM_6_5_6(Instance instance)
    {
        reportError("6.5.6", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null, 3);
        return true;
    }


    /**
     * 6.5.7
     * <p>An instance must not contain duplicate xbrli:context elements. 
     * Two contexts are duplicates when one of the following is true:
     *  <lu>
     *  <li>When an instance does not contain any elements in the dimensions namespace, 
     *   two xbrli:context elements must not be S-equal (i.e. excluding the id attribute).</li>
     *  <li>When an instance contains elements in the dimensions namespace, 
     *  two xbrli:context elements are duplicates if when choosing any one dimension and
     *  excluding that dimension, the others are S-equal. If an xbrli:context element 
     *  does not have a particular dimension, for comparison purposes assume the 
     *  xbrli:context element to have any possible segment with a default value or 
     *  any scenario with a default value for that dimension.</li>
     *  </lu>
     */
    private boolean checkEM_6_5_7(Instance instance)
    {
        Set dups = new HashSet();
        boolean retval = true;
        ContextList clist = instance.getContexts();
        List ldups = new ArrayList();
        int clistSize = clist.size();
        for (int index = 0; index < clistSize; index++) {
            Context ctx1 = clist.get(index);
            if (dups.contains(ctx1)) continue;    //skip
            dups.add(ctx1);
            ldups.clear();
            if (dimInstance == null) {
                if (instanceUtil.isOtherSEqualContexts(ctx1)) {
                    ldups.addAll(instanceUtil.getSEqualContexts(ctx1));
                }
            }
            else {
                DimensionalContext dctx1 = dimInstance.getDimensionalContext(ctx1);
                for (int index2 = index + 1; index2 < clistSize; index2++) {
                    Context ctx2 = clist.get(index2);
                    if (dups.contains(ctx2)) continue;
                    DimensionalContext dctx2 = dimInstance.getDimensionalContext(ctx2);
                    if (DimensionalInstanceUtils.equalsExceptOneDimension(dctx1, dctx2, null)) {
                        ldups.add(ctx2);
                    }
                }
            }
            if (ldups.size() > 0) {
                String ids = "Duplicated context IDs : " + '\'' + ctx1.getId() + '\'';
                int ldupsSize = ldups.size();
                for (int index1 = 0; index1 < ldupsSize; index1++) {
                    Context ctx2 = (Context)ldups.get(index1);
                    if (ctx1 != ctx2) {
                        dups.add(ctx2);
                        ids += ", " + '\'' + ctx2.getId() + '\'';
                    }
                }
                ldups.add(ctx1);
                Context[] arr = new Context[ldups.size()];
                ldups.toArray(arr);
                retval = false;
                reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.", MessageCreator.createMessage("edgarManual.err6_5_7", new String[] { ids }), arr, 1);
            }
        }
        return retval;
    }


    private boolean checkEM_6_5_8(Instance instance)
    {
        boolean retval = true;
        ContextList clist = instance.getContexts();
        int sz = clist.size();
        for (int index = 0; index < sz; index++) {
            Context ctx = clist.get(index);
            if (instanceUtil.isUnsedContext(ctx)) {
                retval = false;
                reportError("6.5.8", "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.", MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { ctx.getId() }), new Context[] { ctx }, 1);
            }
        }
        return retval;
    }


    /**
     * 6.5.9 <br>
     *  Check rules in 6.5.9 and 6.5.10.
     */
    private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean check69, boolean check610)
    {
        String docType = getDocumentType(instance, requiredContext);
        if (docType != null && !docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
            check69 = false;
            check610 = false;
        }
        if (!check69 && !check610) return true;    //skip
        
        ArrayList startdateArr = new ArrayList();
        ArrayList enddateArr = new ArrayList();
        ArrayList instantArr = new ArrayList();
        Hashtable startCtxArr = new Hashtable();
        Hashtable endCtxArr = new Hashtable();
        Hashtable instantCtxArr = new Hashtable();
        boolean retval = true;
        ContextList clist = instance.getContexts();
        Context ctx = null;
        Set sdEscCtx = new HashSet();
        for (int index = 0, sz = clist.size(); index < sz; index++) {
            ctx = clist.get(index);
            Period period = ctx.getPeriod();
            int ptype = period.getPeriodType();
            switch (ptype) {
                case Period.PERIOD_TYPE_DURATION:    //duration
                    Duration duration = (Duration)period;
                    String sdate = duration.getStartDate();
                    if (!noTimeForPeriodDate(sdate)) {
                        sdate = sdate.substring(0, 10);
                    }
                    updateList(sdate, ctx, startdateArr, startCtxArr);
                    String edate = duration.getEndDate();
                    if (!noTimeForPeriodDate(edate)) {
                        edate = edate.substring(0, 10);
                    }
                    updateList(edate, ctx, enddateArr, endCtxArr);
                    if (sdate.equals(edate)) {    //same day excepted
                        sdEscCtx.add(ctx);
                    }
                    break;
                case Period.PERIOD_TYPE_INSTANT:    //instant
                    String idate = ((Instant)period).getDate();
                    if (!noTimeForPeriodDate(idate)) {
                        idate = idate.substring(0, 10);
                    }
                    updateList(idate, ctx, instantArr, instantCtxArr);
                    break;
            }
        }
        if (check69) {
            for (int index = 0, sz = enddateArr.size(); index < sz; index++) {
                Object endDate = enddateArr.get(index);
                if (startdateArr.contains(endDate)) {    //conflict
                    retval = false;
                    String datestr = (String)endDate;
                    String ids = "Conflict date :" + '\'' + datestr + '\'' + ", Context IDs : ";
                    Object objCtxs = endCtxArr.get(endDate);
                    List ctxs = new ArrayList((List)objCtxs);
                    objCtxs = startCtxArr.get(endDate);
                    ctxs.addAll((List)objCtxs);
                    Context c = null;
                    for (Iterator ite = ctxs.iterator(); ite.hasNext(); ) {
                        c = (Context)ite.next();
                        if (sdEscCtx.contains(c)) {
                            //exception for same day.
                            ite.remove();
                            continue;
                        }
                        ids += " " + '\'' + c.getId() + '\'';
                    }
                    if (!ctxs.isEmpty()) {
                        Context[] arr = new Context[ctxs.size()];
                        arr = (Context[])ctxs.toArray(arr);
                        reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.", MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { ids }), arr, 1);
                    }
                }
            }
        }
        if (check610) {
            for (int index = 0, sz = instantArr.size(); index < sz; index++) {
                Object instant = instantArr.get(index);
                if (startdateArr.contains(instant)) {    //conflict
                    retval = false;
                    String datestr = (String)instant;
                    String ids = "Conflict date : " + '\'' + datestr + '\'' + ", Context IDs :";
                    Object objCtxs = instantCtxArr.get(instant);
                    List ctxs = new ArrayList((List)objCtxs);
                    objCtxs = startCtxArr.get(instant);
                    ctxs.addAll((List)objCtxs);
                    for (int isz = ctxs.size(), i = 0; i < isz; i++) {
                        Context c = (Context)ctxs.get(i);
                        ids += " " + '\'' + c.getId() + '\'';
                    }
                    Context[] arr = new Context[ctxs.size()];
                    arr = (Context[])ctxs.toArray(arr);
                    reportError("6.5.10", "Reserved.", MessageCreator.createMessage("edgarManual.err6_5_10", new String[] { ids }), arr, 1);
                }
            }
        }
        return retval;
    }


    private boolean checkEM_6_5_9(Instance instance)
    {
        boolean retval = true;
        ContextList clist = instance.getContexts();
        List targetCtxArr = new ArrayList();
        DurationInfo targetDuratioinInfo = null;
        for (int index = 0, sz = clist.size(); index < sz; index++) {
            Context ctx = clist.get(index);
            Period period = ctx.getPeriod();
            if (period == null) continue;    //error will be flagged by another validation.
            if (period.getPeriodType() != Period.PERIOD_TYPE_DURATION) continue;    //skip non-duration periods
            Duration duration = (Duration)period;
            if (duration.getStartDate() == null || duration.getEndDate() == null) {
                //error will be flagged by another validation.
                continue;
            }
            DurationInfo durationInfo = new DurationInfo(ctx);
            if (durationInfo.isIntevalOver24h()) {
                targetCtxArr.add(durationInfo);
            }
        }
        for (int index = 0, sz = targetCtxArr.size(); index < sz; index++) {
            targetDuratioinInfo = (DurationInfo)targetCtxArr.get(index);
            for (int index2 = 0; index2 < sz; index2++) {
                if (index2 == index) continue;
                DurationInfo work = (DurationInfo)targetCtxArr.get(index2);
                if (work.isOverlapBy24hOrLess(targetDuratioinInfo)) {
                    retval = false;
                    Context[] ctxArr = { work.context, targetDuratioinInfo.context };
                    String ctxId1 = work.context.getId();
                    String ctxId2 = targetDuratioinInfo.context.getId();
                    String docType = getDocumentType(instance, requiredContext);
                    reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.", MessageCreator.createMessage("edgarManual.err6_5_9", new String[] { ctxId1, ctxId2, docType }), ctxArr, 1);
                }
            }
        }
        return retval;
    }

    private int compareDate(Date d1, Date d2)
    {
        Calendar c1 = new GregorianCalendar();    //ToDo:Time Zone must be adjusted for each?
        Calendar c2 = new GregorianCalendar();
        c1.setTime(d1);
        c2.setTime(d2);
        if (c1.equals(c2))
            return 0;
        else if (c1.before(c2))
            return -1;
        else
            return 1;
    }

    private Date getDurationStartDateTime(Duration d)
    {
        Date date = getDate(d.getStartDate(), true);
        if (date != null) return date;
        return d.getStartDateAsDateObject();
    }

    private Date getDurationEndDateTime(Duration d)
    {
        Date date = getDate(d.getEndDate(), false);
        if (date != null) return date;
        return d.getEndDateAsDateObject();
    }

    private Date getDate(String sdate, boolean isStartDate)    //if endDate, add P1D
    {
        Date date = null;
        Calendar c1 = new GregorianCalendar();
        if (noTimeForPeriodDate(sdate)) {    //yyyy-MM-dd
            try {
                synchronized (dateFormat659_date) {
                    dateFormat659_date.setLenient(false);
                    date = dateFormat659_date.parse(sdate);
                }
            }
            catch (ParseException pe) {
                return null;    //error
            }
            c1.setTime(date);
            if (!isStartDate) {
                c1.add(Calendar.DAY_OF_MONTH, 1);    //endDate only
                date = c1.getTime();
            }
        }
        else {    //yyyy-MM-ddTHH:mm:ss
            try {
                synchronized (dateFormat659_datetime) {
                    dateFormat659_datetime.setLenient(false);
                    date = dateFormat659_datetime.parse(sdate);
                }
            }
            catch (ParseException pe) {
                return null;    //error
            }
        }
        return date;
    }

    private Date getDatePlusP1D(Date date)
    {
        Calendar c1 = new GregorianCalendar();
        c1.setTime(date);
        c1.add(Calendar.DAY_OF_MONTH, 1);
        return c1.getTime();
    }

    private void dump(Date date)
    {
        Calendar c1 = new GregorianCalendar();
        c1.setTime(date);
        dump(c1);
    }

    private void dump(Calendar c1)
    {
        int y = c1.get(Calendar.YEAR);
        int mo = c1.get(Calendar.MONTH) + 1;
        int d = c1.get(Calendar.DATE);
        int h = c1.get(Calendar.HOUR_OF_DAY);
        int mi = c1.get(Calendar.MINUTE);
        int s = c1.get(Calendar.SECOND);
        System.out.println(y + "-" + mo + "-" + d + "T" + h + ":" + mi + ":" + s);
    }


    private void updateList(String stringdate, Context ctx, ArrayList datearr, Hashtable ctxhash)
    {
        if (!datearr.contains(stringdate)) datearr.add(stringdate);
        List thisHashCtxs = (List)ctxhash.get(stringdate);
        if (thisHashCtxs == null) {
            thisHashCtxs = new ArrayList();
            ctxhash.put(stringdate, thisHashCtxs);
        }
        thisHashCtxs.add(ctx);
    }

    /**
     * Judge date is  yyyy-MM-dd
     * @param date
     * @return true if the date has no time part
     */
    private boolean noTimeForPeriodDate(String date)
    {
        if (10 == date.length()) return true;
        return false;
    }


    /**
     * 6.5.11
     * <p>
     * <code>xbrli:xbrl</code> must not have Duplicate child <code>xbrli:unit</code> 
     * elements. Two <code>xbrli:unit</code> elements are duplicates when they are 
     * S-equal (i.e. excluding the id attribute).
     */
    private boolean checkEM_6_5_11(Instance instance)
    {
        Set dups = new HashSet();
        boolean retval = true;
        UnitList unitList = instance.getUnits();
        int unitListSize = unitList.size();
        for (int index = 0; index < unitListSize; index++) {
            Unit unit1 = unitList.get(index);
            if (dups.contains(unit1)) continue;    //skip
            dups.add(unit1);
            if (instanceUtil.isOtherSEqualUnits(unit1)) {
                String ids = "Duplicated unit IDs : " + '\'' + unit1.getId() + '\'';
                List lunits = instanceUtil.getSequalUnits(unit1);
                int lunitsSize = lunits.size();
                for (int index1 = 0; index1 < lunitsSize; index1++) {
                    Unit unit2 = (Unit)lunits.get(index1);
                    if (unit1 != unit2) {
                        dups.add(unit2);
                        ids += ", " + '\'' + unit2.getId() + '\'';
                    }
                }
                Unit[] arr = new Unit[lunits.size()];
                lunits.toArray(arr);
                retval = false;
                reportError("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.", MessageCreator.createMessage("edgarManual.err6_5_11", new String[] { ids }), arr, 1);
            }
        }
        return retval;
    }


    private boolean checkEM_6_5_12(Instance instance)
    {
        boolean retval = true;
        Set sFacts = new HashSet();
        {
            String sql = "select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact";
            XBRLResultSet rs = executeQuery(sql);
            if (rs != null) {
                while (rs.next()) {
                    XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
                
                    List facts = new ArrayList(2);
                    StringBuffer sb = new StringBuffer();
                    boolean mayOut = true;
                    while (rs2.next()) {
                        Object o = rs2.getObject(0);
                        if (sFacts.contains(o)) {
                            mayOut = false;
                            break;
                        }
                        sFacts.add(o);
                        if (facts.isEmpty()) {
                            sb.append("Element : ").append('\'').append(getElementDeclQName(((Item)o).getElementDecl())).append('\'');
                            sb.append(", Context ID : ").append('\'').append((((Item)o).getContext() != null) ? ((Item)o).getContext().getId() : "null").append('\'');
                            if (((Item)o).getElementDecl().isNumericItemDecl()) {
                                if (((NumericItem)o).getUnit() != null) {    //exclude other than Item(Item which has unit shall be numeric)
                                    sb.append(", Unit ID : ").append('\'').append(((NumericItem)o).getUnit().getId()).append('\'');
                                }
                            }
                            else {
                                if (((NonNumericItem)o).getLanguage() != null) {
                                    sb.append(", Lang : ").append('\'').append((((NonNumericItem)o).getLanguage())).append('\'');
                                }
                            }
                            sb.append(", Values : ");
                        }
                        else {
                            sb.append(", ");
                        }
                        facts.add(o);
                        sb.append('\'');
                        if (((Item)o).isNil())
                            sb.append("nil");
                        else
                            sb.append(((Item)o).getSpecifiedValue());
                        sb.append('\'');
                    }
                    if (mayOut) {
                        if (!isEquals(facts)) {
                            retval = false;
                            reportError("6.5.12", "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.", MessageCreator.createMessage("edgarManual.err6_5_12", new String[] { sb.toString() }), (Item[])facts.toArray(new Item[facts.size()]), 1);
                        }
                        else {
                            for (Iterator ite = facts.iterator(); ite.hasNext(); ) {
                                Item item = (Item)ite.next();
                                sFacts.remove(item);    //removed from Set to create the same error message before.
                            }
                        }
                    }
                }
            }
        }
        {
            Set sFacts2 = new HashSet();
            String sql = "select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'";
            XBRLResultSet rs = executeQuery(sql);
            if (rs != null) {
                while (rs.next()) {
                    XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
                
                    List facts = new ArrayList(2);
                    StringBuffer sb = new StringBuffer();
                    boolean mayOut = true;
                    boolean hasNoLang = false;
                    boolean hasEnUs = false;
                    while (rs2.next()) {
                        Object o = rs2.getObject(0);
                        if (sFacts2.contains(o)) {
                            mayOut = false;
                            break;
                        }
                        if (((Item)o).getElementDecl().isNumericItemDecl()) {
                            mayOut = false;
                            break;
                        }
                        String lang = ((NonNumericItem)o).getLanguage();
                        if (lang != null && !"en-US".equals(lang)) {
                            continue;
                        }
                        if (lang == null) {
                            hasNoLang = true;
                        }
                        else if ("en-US".equals(lang)) {
                            hasEnUs = true;
                        }
                        sFacts2.add(o);
                        if (facts.isEmpty()) {
                            sb.append("Element : ").append('\'').append(getElementDeclQName(((Item)o).getElementDecl())).append('\'');
                            sb.append(", Context ID : ").append('\'').append((((Item)o).getContext() != null) ? ((Item)o).getContext().getId() : "null").append('\'');
                            if (((Item)o).getElementDecl().isNumericItemDecl()) {
                                if (((NumericItem)o).getUnit() != null) {    //exclude other than Item(Item which has unit shall be numeric)
                                    sb.append(", Unit ID : ").append('\'').append(((NumericItem)o).getUnit().getId()).append('\'');
                                }
                            }
                            sb.append(", Values : ");
                        }
                        else {
                            sb.append(", ");
                        }
                        facts.add(o);
                        sb.append('\'');
                        if (((Item)o).isNil())
                            sb.append("nil");
                        else
                            sb.append(((Item)o).getSpecifiedValue());
                        sb.append('\'');
                    }
                    if (mayOut) {
                        if (facts.isEmpty() || !hasNoLang || !hasEnUs) {
                            mayOut = false;
                        }
                    }
                    if (mayOut) {
                        if (!isEquals(facts)) {
                            retval = false;
                            reportError("6.5.12", "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.", MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang", new String[] { sb.toString() }), (Item[])facts.toArray(new Item[facts.size()]), 1);
                        }
                        else {
                            for (Iterator ite = facts.iterator(); ite.hasNext(); ) {
                                Item item = (Item)ite.next();
                                sFacts2.remove(item);    //removed from Set to create the same error message before.
                            }
                        }
                    }
                }
            }
        }
        return retval;
    }


    /**
     * Returns whether two or more items have the same value.
     * <p>Care for nil
     * @param itemlist  list of Item
     * @return  true if the list holds two or more items and all item values are the same. 
     * Otherwise false
     */
    private boolean isEquals(List itemlist)
    {
        int lstSize = itemlist.size();
        if (lstSize < 2) {
            return false;
        }
        
        Item item = (Item)itemlist.get(0);
        for (int index = 1; index < lstSize; index++) {
            if (!(item.v_equals((Item)itemlist.get(index)))) {
                return false;
            }
        }
        return true;
    }


    private boolean checkEM_6_5_13(Instance instance)
    {
        reportError("6.5.13", "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.", MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);
        return true;
    }


	/**
	 * Checks whether an instance having a fact with non-nil content and the
	 * xml:lang attribute not equal to "en-US" must also contain a fact using
	 * the same element and all other attributes with an xml:lang attribute
	 * equal to "en-US".
	 * 
	 * Error Code : 6.5.14
	 *
	 * @param instance
	 *            The instance to validate.
	 * @return <code>true</code> if no error was found; <code>false</code>
	 *         otherwise.
	 */
	private boolean checkEM_6_5_14(Instance instance) {
		// Holds every non-nil fact with an explicit language. The query below narrows it to
		// languages other than "en-US". The view is dropped before returning on every path,
		// including when the query returns null.
		createView("factWithLang",
			"select elementuri, elementname, value, tuple, contextid, language"
			+ " from fact"
			+ " where language != '' and nil = 'false'"
		);

		boolean isValid = true;

		XBRLResultSet rset = executeQuery(
			"select elementuri, elementname, value, tuple, contextid"
			+ " from factWithLang"
			+ " where language != 'en-US'"
		);
		if( rset != null) {
			// Keys have the form "<element decl> <context id>", or "<element decl> null" without a
			// context. A key is added only when an error is reported, so each element and context
			// pair is reported once even when several languages lack an English counterpart.
			Set preFactKeys = new HashSet();
			// The single column name handed to executeQueryWithWhere together with the current
			// row.
			Set propertyList = new HashSet(1);
			propertyList.add("value");
			while( rset.next()) {
				Item item = (Item) rset.getObject("value");
				String key = item.getElementDecl().toString() + " "
					+ ((item.getContext() != null) ? item.getContext().getId() : "null");
				if( preFactKeys.contains( key)) {
					continue; // Display only the first fact. 
				}
				// A fact with an empty language counts as the English counterpart, as does one
				// with "en-US".
				XBRLResultSet rsCheck = executeQueryWithWhere(
					"select value from fact",
					"(language = 'en-US' or language = '')",
					rset,
					propertyList
				);
				if( !rsCheck.next()) {
					isValid = false;
					preFactKeys.add( key);
					reportError(
						"6.5.14",
						"An instance having a fact with non-nil content and the"
						+ " xml:lang attribute not equal to \"en-US\" must also contain"
						+ " a fact using the same element and all other attributes with an"
						+ " xml:lang attribute equal to \"en-US\".",
						MessageCreator.createMessage("edgarManual.err6_5_14",
							new String[] {
								getElementDeclQName(item.getElementDecl()),
								(item.getContext() != null) ? item.getContext().getId() : "null",
							}
						),
						new Item[] {
							item
						},
						1
					);
				}
			}
		}
		query.dropView("factWithLang");
		return isValid;
	}


	/**
	 * Checks the un-escaped content of facts whose type is
	 * us-types:textBlockItemType or derived by restriction of
	 * 'escapedItemType'.
	 * <p>
	 * Error Code : 6.5.15
	 * </p>
	 * <p>
	 * If the content contains markup, it must parse as a sequence of text and
	 * XML nodes.
	 * </p>
	 * <p>
	 * Error Code : 6.5.16
	 * </p>
	 * <p>
	 * Content containing markup must not contain non-ASCII characters and must
	 * satisfy the content model of the BODY tag: entities must be defined,
	 * HREF and SRC attributes must be valid, and tables must not be nested.
	 * </p>
	 * @param instance
	 *            The instance to validate.
     * @param checkParseErrors Indicates whether parse errors are reported
     * @param checkContent Indicates whether check contents of the parsed document
	 * @return <code>true</code> if no parse error was found; <code>false</code>
	 *         otherwise.
	 */
	private boolean checkEM_6_5_15__16(Instance instance, boolean checkParseErrors, boolean checkContent) {
		// With both flags off there is nothing to check, so facts are not even gathered.
		if ( !checkParseErrors && !checkContent) {
		    return true;
		}
		boolean isValid = true;
		// Gather facts whose type is "us-types:textBlockItemType",
		// "escapedItemType" or a restriction of them
		InstanceElementList eList = instance.getDescendantsAndSelf(
			new InstanceElementFilter() {
				public boolean accept(InstanceElement el) {
					// Only type 3 items are candidates. A text block type is matched against
					// usTypeURI, and an escaped type against the fixed non-numeric type namespace.
					if (el.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) { // non-numeric item
						ElementDecl decl = ((Item) el).getElementDecl();
						String namespaceURI = usTypeURI;
						if (isRestrictedItemType(decl, namespaceURI, "textBlockItemType")
								|| isRestrictedItemType(decl, 
										"http://www.xbrl.org/dtr/type/non-numeric",
										"escapedItemType")) {
							return true;
						}
					}
					return false;
				}
			}
		);
		// Parsing is validating, so the DOCTYPE added below loads edxhtml.dtd, whose entities are
		// read back from the DocumentType. Validity errors go to the ignoring handler. Only a
		// parse that throws reaches the catch block and becomes 6.5.15.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setValidating(true);
		DocumentBuilder db = null;
		Document doc;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
			// ignore
		}
		int size = eList.size();
		for (int i = 0; i < size; i++) {
			Item item = (Item) eList.get(i);
			String value = item.getSpecifiedValue();
			// If the value does not contain tags, skip parsing.
			if (value != null && EDGARManualHTMLUtils.containsTag(value)) {
                //Check non-ASCII characters
    		    StringBuffer invalidCharBuf = new StringBuffer();
    		    // Runs before the parse and whatever checkContent is, so a value that fails to
    		    // parse can still get this report. Content reports under 6.5.16 never change
    		    // isValid. The result reflects parse errors only, as documented.
    		    if (containsNonASCIIChars(value, invalidCharBuf)) {
    			    String invalidChars = invalidCharBuf.toString();
    		        // Invalid character(s) found.
    			    reportError(
    					"6.5.16",
    					"Facts of type \"text block\" whose un-escaped content"
    					+ " contains markup must satisfy the content model of"
    					+ " the BODY tag as defined in 5.2.2.",
    					MessageCreator.createMessage(
    						"edgarManual.err6_5_16_nonascii",
    						new String[] {
    							getElementDeclQName( item.getElementDecl()),
    							(item.getContext() != null) ? item.getContext().getId() : "null",
    							invalidChars
    						}
    					),
    					new Item[] {
    						item
    					},
    					1
    				);
    		    }
                //Parsing
                StringBuffer docBuf = new StringBuffer();
                // The handler and resolver are set again for each item on the single shared
                // builder.
                db.setErrorHandler(
                	new ErrorHandler() {
                		public void error(SAXParseException ex)
                			throws SAXException {
                			// Ignored.
                		}
                
                		public void fatalError(SAXParseException ex)
                			throws SAXException {
                			// Ignored; the parse still fails and is caught
                			// by the outer try-catch statement.
                		}
                                
                		public void warning(SAXParseException ex)
                			throws SAXException {
                			// Ignored.
                		}
                	}
                );
                // DTDs are loaded from the bundled "dtd/" resources
                db.setEntityResolver(
                	new EntityResolver() {
                		// Every system id is mapped to a bundled resource by its file name, so
                		// "a/b/edxhtml.dtd" resolves to "dtd/edxhtml.dtd". Returning null lets the
                		// parser resolve the system id itself.
                		public InputSource resolveEntity(
                			String publicId,
                			String systemId
                		) throws SAXException, IOException {
                			if (systemId != null) {
                				String resPath = "dtd/"
                					+ URIUtils.getFileName(systemId);
                				InputStream is =
                					EDGARManualValidatorV34.class
                						.getResourceAsStream(resPath);
                				if (is != null) {
                					return new InputSource(is);
                				} else {
                					return null;
                				}
                			}
                			return null;
                		}
                	}
                );
                // The DOCTYPE line and the "<body>" line put the first line of the value on line 3
                // of the parsed text, so additionalLineCount must equal the number of lines added
                // here. For example, an error on line 1 of the value is reported by the parser as
                // line 3, and 3 - 2 = 1. Nothing is added after the value that would shift lines.
                docBuf.append( "<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
                docBuf.append( "<body>\n");
                // Lines added before the value, subtracted from reported line numbers
                int additionalLineCount = 2;
                docBuf.append( value);
                docBuf.append( "</body>");
                try {
                	StringReader sr =
                		new StringReader(docBuf.toString());
                	InputSource is = new InputSource(sr);
                	doc = db.parse(is);
                    // The content checks run only after a successful parse. A value that fails to
                    // parse gets none of them.
                    if (checkContent) {
                        //Undefined entities
                        DocumentType docType = doc.getDoctype();
                        // Undefined entities are looked for in the raw value, compared against the
                        // entities declared by the loaded DTD.
                        String[] invalidEntityNames = EDGARManualHTMLUtils.getUnresolvedEntityNames(
                    		docType.getEntities(), value
                        );
                        // Names are listed as "Entities : 'a', 'b'".
                        if (invalidEntityNames.length > 0) {
                    	    StringBuffer entityNames = new StringBuffer("Entities : ");
                    	    {
                    		    int length = invalidEntityNames.length;
                    		    for (int j = 0; j < length; j++) {
                    			    String entName = invalidEntityNames[j];
                    			    if (j > 0) {
                    				    entityNames.append( ", ");
                    			    }
                    			    entityNames.append( '\'');
                    			    entityNames.append( entName);
                    			    entityNames.append( '\'');
                    		    }
                    	    }
                    	    reportError(
                    		"6.5.16",
                    		"Facts of type \"text block\" whose un-escaped content"
                    		+ " contains markup must satisfy the content model of"
                    		+ " the BODY tag as defined in 5.2.2.",
                    		MessageCreator.createMessage(
                    			"edgarManual.err6_5_16_undefinedEntity",
                    			new String[] {
                    				getElementDeclQName( item.getElementDecl()),
                    				(item.getContext() != null) ? item.getContext().getId() : "null",
                    				entityNames.toString()
                    			}
                    		),
                    		new Item[] {
                    			item
                    		},
                    		1
                    	    );
                        }
        
                        //Content model of the BODY tag
                        EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] htmlSchemaExceptions =
                    	htmlSchemaValidator.validate( value);
                        // The schema validator checks the raw value, so its line and column are
                        // relative to the value and need no shift.
                        for (int j = 0; j < htmlSchemaExceptions.length; j++) {
                    	EDGARHTMLSchemaValidator.EDGARHTMLSchemaException htmlSchemaException =
                    		htmlSchemaExceptions[j];
                    	reportError(
                    	    "6.5.16",
                    	    "Facts of type \"text block\" whose un-escaped content"
                    	    + " contains markup must satisfy the content model of"
                    	    + " the BODY tag as defined in 5.2.2.",
                    	    MessageCreator.createMessage(
                    		"edgarManual.err6_5_16_invalidcontent",
                    		new String[] {
                    		    htmlSchemaException.getPlainMessage(),
                    		    getElementDeclQName(item.getElementDecl()),
                    		    (item.getContext() != null) ? item.getContext().getId() : "null",
                    		    String.valueOf( htmlSchemaException.getLine()),
                    		    String.valueOf( htmlSchemaException.getColumn())
                    		}
                    	    ),
                    	    new Object[] {
                    		item,
                    		new Integer( htmlSchemaException.getLine()),
                    		new Integer( htmlSchemaException.getColumn())
                    	    },
                    	    1
                        );
                        }
        
                        //HREF attributes
                        Attr[] invalidAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(
                    	    instance.getSystemId(),
                    	    doc.getDocumentElement()
                        );
                        if (invalidAttrs != null && invalidAttrs.length > 0) {
                    	for (int j = 0; j < invalidAttrs.length; j++) {
                    	    Attr attr = invalidAttrs[j];
                    	    reportError(
                    		"6.5.16",
                    		"Facts of type \"text block\" whose un-escaped content"
                    		+ " contains markup must satisfy the content model of"
                    		+ " the BODY tag as defined in 5.2.2.",
                    		MessageCreator.createMessage(
                    			"edgarManual.err6_5_16_invalidhrefattr",
                    			new String[] {
                    				getElementDeclQName(item.getElementDecl()),
                    				(item.getContext() != null) ? item.getContext().getId() : "null",
                    				attr.getNodeValue()
                    			}
                    		),
                    		new Item[] {
                    			item
                    		},
                    		1
                    	    );
                    	}
                        }
        
                        //SRC attributes
                        invalidAttrs =
                    	EDGARManualHTMLUtils.getInvalidSrcAttr(
                    		instance.getSystemId(),
                    		doc.getDocumentElement()
                    	);
                        if (invalidAttrs != null && invalidAttrs.length > 0) {
                    	for (int j = 0; j < invalidAttrs.length; j++) {
                    		Attr attr = invalidAttrs[j];
                    		reportError(
                    			"6.5.16",
                    			"Facts of type \"text block\" whose un-escaped content"
                    			+ " contains markup must satisfy the content model of"
                    			+ " the BODY tag as defined in 5.2.2.",
                    			MessageCreator.createMessage(
                    				"edgarManual.err6_5_16_invalidsrcattr",
                    				new String[] {
                    					getElementDeclQName(item.getElementDecl()),
                    					(item.getContext() != null) ? item.getContext().getId() : "null",
                    					attr.getNodeValue()
                    				}
                    			),
                    			new Item[] {
                    				item
                    			},
                    			1
                    		);
                    	}
                        }
                        
                        //nested table
                        if (EDGARManualHTMLUtils.containsNestedTable( doc.getDocumentElement())) {
                    	    reportError(
                    		"6.5.16",
                    		"Facts of type \"text block\" whose un-escaped content"
                    		+ " contains markup must satisfy the content model of"
                    		+ " the BODY tag as defined in 5.2.2.",
                    		MessageCreator.createMessage(
                    			"edgarManual.err6_5_16_nestedtable",
                    			new String[] {
                    				getElementDeclQName(item.getElementDecl()),
                    				(item.getContext() != null) ? item.getContext().getId() : "null"
                    			}
                    		),
                    		new Item[] {
                    			item
                    		},
                    		1
                    	    );
                        }
                    }
                } catch (Exception ex) {
                    // With checkParseErrors off, a failed parse produces no report and leaves
                    // isValid unchanged.
                    if (checkParseErrors) {
                        isValid = false;
            	    // Unwraps a wrapped cause so that the line number and message come from the
            	    // underlying parser exception.
            	    if (ex instanceof SAXException
            	            && ((SAXException) ex).getException() != null) {
            	        ex = ((SAXException) ex).getException();
            	    }
            	    // Shift the line number of the parser's exception back to the original value
            	    Class exClass = ex.getClass();
            	    // Only this parser's exception class has its line number shifted back, and
            	    // this is done through reflection. getDeclaredMethod sees only methods
            	    // declared on that class itself. If either call fails, the stack trace is
            	    // printed and the error is still reported with the unshifted line.
            	    if ("com.belnonex.xml.parser.FjParseException".equals(exClass.getName())) {
            	        try {
            	    	    Method method = exClass.getDeclaredMethod( "getLineNumber", null);
            	    	    int lineNumber = ((Integer) method.invoke( ex, (Object[]) null)).intValue();
            	    	    method = exClass.getDeclaredMethod( "setLineNumber", new Class[] { int.class});
            	    	    // For example, a parser line of 5 becomes 3 in the value's own
            	    	    // numbering.
            	    	    method.invoke( ex, new Object[] { Integer.valueOf( lineNumber - additionalLineCount)});
            	        } catch (Exception exception) {
            	    	    exception.printStackTrace();
            	        }
            	    }
                        reportError(
                    	    "6.5.15",
                    	    "If the un-escaped content of a fact with base type"
                    	    + " us-types:textBlockItemType or a type equal to or"
                    	    + " derived by restriction of the type 'escapedItemType'"
                    	    + " in a standard taxonomy schema namespace contains the"
                    	    + " \"<\" character followed by a QName and whitespace,"
                    	    + " \"/>\" or \">\", then the un-escaped content must contain only"
                    	    + " a sequence of text and XML nodes.",
                    	    MessageCreator.createMessage("edgarManual.err6_5_15",
                    		new String[] {
                    			getElementDeclQName(
                    				item.getElementDecl()
                    			),
                    			(item.getContext() != null) ? item.getContext().getId() : "null",
                    			ex.getMessage()
                    		}
                    	    ),
                    	    new Item[] {
                    		item
                    	    },
                    	    1
                        );
                    }
                }
			}
		}
		return isValid;
	}

	
	/**
	 * Checks if the given text contains non-ASCII characters.
	 * 
	 * @param text the text to be checked if it contains non-ASCII characters.
	 * @param invalidChars names of invalid characters are appended to this 
	 * StringBuffer.
	 * @return true if the text contains non-ASCII characters, otherwise false.
	 */
	private boolean containsNonASCIIChars( String text, StringBuffer invalidChars) {
		// Each distinct character is listed once, sorted by code value. For example, "é" and "©"
		// give "© (code: 169), é (code: 233)". Characters are checked per char, so a character
		// outside the BMP is listed as its two surrogate halves. 0x7f itself counts as ASCII.
		List invChars = new ArrayList();
		char ch;
		int length = text.length();
		for( int i=0; i < length; i++) {
			ch = text.charAt( i);
			if( ch > 0x7f) {
				Character ch2 = new Character( ch);
				if( !invChars.contains( ch2)) {
					invChars.add( ch2);
				}
			}
		}
		// invalidChars is appended to only when true is returned.
		if( !invChars.isEmpty()) {
			Collections.sort( invChars);
			length = invChars.size();
			Character ch2;
			for( int i=0; i < length; i++) {
				ch2 = (Character) invChars.get( i);
				invalidChars.append( ch2.charValue());
				invalidChars.append( " (code: ");
				invalidChars.append( (int) ch2.charValue());
				invalidChars.append( ")");
				if( i < length - 1) {
					invalidChars.append( ", ");
				}
			}
			return true;
		}
		return false;
	}


	/**
	 * Checks if the instance element meets the error condition 6.5.17.
	 *
	 * @param instance the instance to be validated.
	 * @return The {@link #checkEM_6_5_17_Sub(InstanceElementList)} result
	 */
	private boolean checkEM_6_5_17(Instance instance) {
		return checkEM_6_5_17_Sub(instance.getChildren());
	}


	/**
	 * Checks if the instance element meets the error condition 6.5.17.
	 *
	 * @param elementList the instance element to be validated.
	 * @return <code>false</code> if a nested check returned
	 * <code>false</code>, <code>true</code> otherwise.
	 */
	private boolean checkEM_6_5_17_Sub(InstanceElementList elementList) {
		boolean result = true;
		// Elements of any type other than 2 and 3 are descended into through their children.
		for (int i = 0, limit = elementList.size(); i < limit; i++) {
			InstanceElement element = elementList.get(i);
			switch (element.getElementType()) {
				case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: // numeric item
					NumericItem numItem = (NumericItem) element;
					String precision =
						numItem.getDecimals();

					// Reported for a non-nil numeric item whose decimals value is null. Nil items
					// are never reported.
					if ((numItem.isNil() == false) && (precision == null)) {
						reportError("6.5.17",
								"The xbrli:xbrl element must not have any facts with the precision attribute.",
								MessageCreator.createMessage(
										"edgarManual.err6_5_17",
										new String[] {
											getElementDeclQName(
													numItem.getElementDecl()),
											(numItem.getContext() != null) ? numItem.getContext().getId() : "null"
										}),
								new NumericItem[] { numItem },
								1
							);
					}
					break;

				case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM: // non-numeric item
					// OK
					break;

				default:
					if (checkEM_6_5_17_Sub(element.getChildren()) == false) {
						result = false;
					}
					break;
			}
		}

		return result;
	}


	/**
	 * Reports that error code 6.5.18 is reserved.
	 *
	 * @param instance
	 *            The instance to validate.
	 * @return This method always returns true.
	 */
	private boolean checkEM_6_5_18(Instance instance) {
		// Reported unconditionally at level 3 with no target objects. The method returns true
		// regardless.
		reportError(
				"6.5.18",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.err6_5_18"),
				null,
				3
				);

		return true;
	}


	/**
	 * Checks whether the instance contains a Required Context.
	 * <p>
	 * Error Code : 6.5.19
	 * </p>
	 *
	 * @param instance
	 *            The instance to validate.
	 * @return <code>true</code> if no error was found; <code>false</code>
	 *         otherwise.
	 */
	private boolean checkEM_6_5_19(Instance instance) {
		// A null requiredContext is the only failure condition of this check.
		if (requiredContext == null) {
			reportError(
				"6.5.19",
				"An instance covering a reporting period must contain a Required Context that is"
				+ " an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of"
				+ " the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
				MessageCreator.createMessage("edgarManual.err6_5_19"),
				null,
				1
			);
		} else {
			return true;
		}

		return false;
	}


	/**
	 * Checks whether the required Document Information facts (DocumentType,
	 * DocumentPeriodEndDate, AmendmentFlag and, when AmendmentFlag is "true",
	 * AmendmentDescription) are present in the Required Context and contain
	 * the required data. When AmendmentFlag is not "true", a non-nil
	 * AmendmentDescription fact is reported.
	 * <p>
	 * Error Code : 6.5.20
	 * </p>
	 *
	 * @param instance
	 *            The instance to validate.
	 * @return <code>true</code> if no error was found; <code>false</code>
	 *         otherwise.
	 */
	private boolean checkEM_6_5_20(Instance instance) {
		boolean result = true;
		// Without a Required Context this check is skipped, and 6.5.19 reports the missing
		// context.
		if (requiredContext == null) {
			return true;
		}


		boolean result_tmp = checkEM_6_5_20_sub(
				instance, usDeiURI, "DocumentType");
		result = result && result_tmp;

		List factList_documentType = getUserElementOfRequiredContext(
				instance, usDeiURI, "DocumentType");
		// The value checks run only when exactly one non-nil DocumentType fact was found.
		if (result_tmp && factList_documentType.size() == 1) {
			Item fact_documentType =
				(Item) factList_documentType.get(0);

			// isCodeType is true when any facet of the element's type has facet type 11.
			boolean isCodeType = false;
			FacetList facetList =
				XWandUtils.getFacetList(fact_documentType.getElementDecl());
			if (facetList != null) {
				for (int i = 0, limit = facetList.size(); i < limit; i++) {
					if (facetList.get(i).getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
						isCodeType = true;
						break;
					}
				}
			}

			// A document type without a facet of type 11 must not contain
			// lowercase letters, except the value "Other".
			if (!isCodeType
				&& !"Other".equalsIgnoreCase(
					fact_documentType.getSpecifiedValue()
				   )
				&& fact_documentType.getSpecifiedValue().matches(".*[a-z].*"))
			{
				reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain"
					+ " a fact with that element and a contextRef attribute referring to its"
					+ " Required Context.",
					MessageCreator.createMessage(
						"edgarManual.err6_5_20_invaliddocumenttype",
						new String[] {
							fact_documentType.getSpecifiedValue()
						}
					),
					new Object[] {
						fact_documentType
					},
					1
				);
				// Returning here skips the DocumentPeriodEndDate and AmendmentFlag checks for this
				// instance.
				return false;
			} else if (isCodeType && fact_documentType.getSpecifiedValue() == null) {
				// A document type with a facet of type 11 must have a value
				reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain"
					+ " a fact with that element and a contextRef attribute referring to its"
					+ " Required Context.",
					MessageCreator.createMessage(
						"edgarManual.err6_5_20_invaliddocumenttype_noValue",
						new String[0]
					),
					new Object[] {
						fact_documentType
					},
					1
				);
				return false;
			}
		}


		result_tmp = checkEM_6_5_20_sub(instance, usDeiURI, "DocumentPeriodEndDate");
		result = result && result_tmp;

		result_tmp = checkEM_6_5_20_sub(instance, usDeiURI, "AmendmentFlag");
		result = result && result_tmp;

		List factList_AmendmentFlag = getUserElementOfRequiredContext(
				instance, usDeiURI, "AmendmentFlag");
		// The amendment checks run only when exactly one AmendmentFlag fact was found.
		// AmendmentDescription is required only for the exact value "true".
		if (factList_AmendmentFlag.size() == 1) {
			if ("true".equals(
				((Item) factList_AmendmentFlag.get(0)).getSpecifiedValue())
			) {
				if (factList_AmendmentFlag.size() == 1) {
					result_tmp = checkEM_6_5_20_sub(
							instance, usDeiURI, "AmendmentDescription");
					result = result && result_tmp;
				}
			} else {
				// For any other flag value, only the first non-nil AmendmentDescription is
				// reported, and result is not changed.
				List factList_AmendmentDescription = getUserElementOfRequiredContext(
					instance, usDeiURI, "AmendmentDescription");
				if (factList_AmendmentDescription.size() > 0) {
					for (int i = 0, limit = factList_AmendmentDescription.size();
					     i < limit;
					     i++) {
						Item fact_AmendmentDescription =
							(Item) factList_AmendmentDescription.get(i);
						if (! fact_AmendmentDescription.isNil()) {
							reportError(
								"6.5.20",
	                            "For each required Document Information element, an instance"
	                            + " must contain a fact with that element and a contextRef"
	                            + " attribute referring to its Required Context.",
								MessageCreator.createMessage(
									"edgarManual.err6_5_20_unnecessaryfact",
									new String[] {}
								),
								new Object[] {
									fact_AmendmentDescription
								},
								1
							);
							break;
						}
					}
				}
			}
		}

		return result;
	}


	/**
	 * Returns the facts of the given element that refer to the Required
	 * Context (duration elements) or to an instant context with the same
	 * entity and scenario (other elements). Non-numeric facts whose language
	 * does not start with "en" are skipped.
	 */
	private List getUserElementOfRequiredContext(
		Instance instance, String namespaceURI, String localName)
	{
		InstanceElementList list =
			instance.getUserElementsByElementDecl(namespaceURI, localName);
		List filteredList = new ArrayList(list.size());
		for (int i = 0, limit = list.size(); i < limit; i++) {
			Item item = (Item) list.get(i);
			String language;
			// A non-numeric fact with no language is kept. So is any fact whose language starts
			// with "en", such as "en-GB".
			if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM
				&&  (language = ((NonNumericItem) item).getLanguage()) != null
				&& !language.startsWith("en")
			) {
				continue;
			}

			ElementDecl elem = item.getElementDecl();
			// A duration fact must refer to the requiredContext object itself, not an equal copy.
			// Any other fact is kept when its context has period type 1 and the same entity and
			// scenario, with no comparison of dates.
			if ("duration".equals(elem.getPeriodType())) {
				if (item.getContext() == requiredContext) {
					filteredList.add(item);
				}
			} else {
				Context context = item.getContext();
				if (context == null) {
					continue;
				}
				ContextEntity entity = context.getEntity();
				Period period = context.getPeriod();
				Scenario scenario = context.getScenario();
				if (period != null
					&& period.getPeriodType() == Period.PERIOD_TYPE_INSTANT
					&& entity != null
					&& entity.s_equals(requiredContext.getEntity())
					&& (scenario == requiredContext.getScenario()
						|| (scenario != null && scenario.s_equals(requiredContext.getScenario()))))
				{
					filteredList.add(item);
				}
			}
		}
		return filteredList;
	}


	/**
	 * Checks that exactly one non-nil fact of the given element refers to
	 * the Required Context.
	 */
	private boolean checkEM_6_5_20_sub(Instance instance, String namespaceURI, String localName) {
		boolean result = true;

		List factList = getUserElementOfRequiredContext(
			instance, namespaceURI, localName);
		ElementDecl decl = instance.getTaxonomySet().getElementDecl(
				namespaceURI, localName);
		// The declaration is passed as the error target when the taxonomy has it; otherwise the
		// target is null.
		Object[] elemDeclArray = (decl != null) ? new Object[] { decl } : null;

		// A count of 0 is reported as missing and more than 1 as multiple facts. A single nil fact
		// is reported as missing as well.
		if (factList.size() == 0) {
			result = false;
			reportError(
				"6.5.20",
				"For each required Document Information element, an instance must contain"
				+ " a fact with that element and a contextRef attribute referring to its"
				+ " Required Context.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_20_factmissing",
					new String[] {
						localName
					}
				),
				elemDeclArray,
				1
			);
		} else if (factList.size() > 1) {
			result = false;
			reportError(
				"6.5.20",
				"For each required Document Information element, an instance must contain"
				+ " a fact with that element and a contextRef attribute referring to its"
				+ " Required Context.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_20_multifacts",
					new String[] {
						localName
					}
				),
				elemDeclArray,
				1
			);
		} else if (((Item) factList.get(0)).isNil()) {
			result = false;
			reportError(
				"6.5.20",
				"For each required Document Information element, an instance must contain"
				+ " a fact with that element and a contextRef attribute referring to its"
				+ " Required Context.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_20_factmissing",
					new String[] {
						localName
					}
				),
				elemDeclArray,
				1
			);
		}

		return result;
	}


  /**
   * With no Required Context or no document type the rule passes silently. Each document type
   * group adds its own required dei elements.
   */
  private boolean checkEM_6_5_21(Instance instance)
  {
    if(requiredContext == null)
    {
      return true;
    }

    String target = usDeiURI;
    String docType = getDocumentType(instance,requiredContext);
    boolean ret = true;
    if(docType == null)
    {
      return true;
    }

    // String.matches must match the whole string, so the "10" alternative accepts only "10" and
    // never "10-K". The same document type can fall into several groups below.
    if(docType.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|40-F|6-K|N-CSR|NCSR|N-Q|NCSRS|N-CSRS|10|S-1|S-3|S-4|S-11|POS AM|8-K|F-1|F-3|F-10|497|485BPOS"))
    {
      boolean r;
      // Each sub-check is called before it is combined with ret, so a failure never stops the
      // later checks. Every missing required fact gets its own report.
      r = checkEM_6_5_21_sub(instance,target,"EntityRegistrantName");
      ret = ret && r;
      r = checkEM_6_5_21_sub(instance,target,"EntityCentralIndexKey");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT|20-F|40-F"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"EntityCurrentReportingStatus");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"EntityVoluntaryFilers");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|40-F|6-K|NCSR|N-CSR|N-Q|NCSRS|N-CSRS"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"CurrentFiscalYearEndDate");
      ret = ret && r;
      r = checkEM_6_5_21_sub(instance,target,"DocumentFiscalYearFocus");
      ret = ret && r;
      r = checkEM_6_5_21_sub(instance,target,"DocumentFiscalPeriodFocus");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|10|S-1|S-3|S-4|S-11|POS AM"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"EntityFilerCategory");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT|20-F"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"EntityWellKnownSeasonedIssuer");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"EntityPublicFloat");
      ret = ret && r;
    }
    return ret;
  }


  /**
   * Exactly one non-nil fact in the Required Context passes. Zero facts and a single nil fact are
   * both reported as missing; two or more are reported as multiple. ref stays null when the
   * taxonomy has no declaration for the element.
   */
  private boolean checkEM_6_5_21_sub(Instance instance, String namespaceURI, String localpart)
  {
    List targetElements = getUserElementOfRequiredContext(instance, namespaceURI, localpart);
    ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localpart);
    Object[] ref = (elementDecl != null) ? (new Object[]{elementDecl}) : null;

    if(targetElements.size() == 0)
    {
      reportError("6.5.21",
                  "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                  MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{localpart}), ref,
                  1);
      return false;
    }
    else
    {
      if(targetElements.size() > 1)
      {
        reportError("6.5.21",
                    "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                    MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[]{localpart}), ref,
                    1);
        return false;
      }
      else
      {
        Item item = (Item)targetElements.get(0);
        if(item.isNil())
        {
          reportError("6.5.21",
                      "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                      MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{localpart}), ref,
                      1);
          return false;
        }
        else
        {
          return true;
        }
      }
    }
  }


  private boolean checkEM_6_5_22(Instance instance)
  {
    // This rule always reports a level-3 message and never fails.
    reportError("6.5.22",
                "All other elements in the dei namespace are optional.",
                MessageCreator.createMessage("edgarManual.err6_5_22"),
                null,
                3);
    return true;
  }


  private boolean checkEM_6_5_23(Instance instance)
  {
    String namespaceURI = usDeiURI;
    String localpart = "EntityCentralIndexKey";

    boolean ret = true;
    InstanceElementList elements = instance.getUserElementsByElementDecl(namespaceURI, localpart);
    for(int i = 0, size = elements.size(); i < size; i++)
    {
      Item item = (Item)elements.get(i);
      Context context = item.getContext();
      // Contexts are compared by identity. When there is no Required Context, every fact with a
      // context is checked.
      if(context == requiredContext || requiredContext == null)
      {
        if(context != null)
        {
          String value = item.getSpecifiedValue();
          String identifier = context.getEntity().getIdentifier().getValue();
          // A nil fact has a null value, which never equals the identifier, so it is always
          // reported; "(nil)" is only for the message text.
          if(!identifier.equals(value))
          {
            if(value == null)
            {
              value = "(nil)";
            }
            reportError("6.5.23",
                        "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.",
                        MessageCreator.createMessage("edgarManual.err6_5_23", new String[]{value, identifier}),
                        new Item[]{item},
                        1);
            ret = false;
          }
        }
      }
    }
    return ret;
  }


  private boolean checkEM_6_5_24(Instance instance)
  {
    // Without an official name the rule is skipped. A level-3 notice is reported and the check
    // passes.
    String officialRegistrantName = option.getOfficialRegistrantName();
    if(officialRegistrantName == null)
    {
      reportError("6.5.24",
                  "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000.",
                  MessageCreator.createMessage("edgarManual.msg6_5_24_skip"),
                  null,
                  3);
      return true;
    }

    String namespaceURI = usDeiURI;
    String localpart = "EntityRegistrantName";

    boolean ret = true;
    InstanceElementList elements = instance.getUserElementsByElementDecl(namespaceURI, localpart);
    for(int i = 0, size = elements.size(); i < size; i++)
    {
      Item item = (Item)elements.get(i);
      if(item.getContext() == requiredContext)
      {
        // Nil registrant name facts are not checked here.
        if(item.getSpecifiedValue() != null)
        {
          String registrantName = item.getSpecifiedValue();
          // The prefix test is case-insensitive because both sides are upper-cased, so the
          // official name must begin the fact value and not the other way round.
          if(!registrantName.toUpperCase().startsWith(officialRegistrantName.toUpperCase()))
          {
            // A CIK given in the options takes precedence. The instance identifier is consulted
            // only when the option is null, and in either case "0000000000" exempts the fact.
            String cik = option.getCIKCode();
            if(cik != null)
            {
              if(cik.equals("0000000000"))
              {
                continue;
              }
            }
            else
            {
              String cikInInstance = item.getContext().getEntity().getIdentifier().getValue();
              if(cikInInstance != null && cikInInstance.equals("0000000000"))
              {
                continue;
              }
            }
            reportError("6.5.24",
                        "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000.",
                        MessageCreator.createMessage("edgarManual.err6_5_24", new String[]{registrantName, officialRegistrantName}),
                        new Item[]{item},
                        1);
            ret = false;
          }
        }
      }
    }


    return ret;
  }


  private boolean checkEM_6_5_25(Instance instance)
  {
    boolean ret = true;
    InstanceElementList elements = instance.getDescendantsAndSelf(
      new InstanceElementFilter(){
        public boolean accept(InstanceElement ie)
        {
          // Only element types 2 and 3 are cast to Item. Every other instance element is rejected
          // before the cast.
          if(ie.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || ie.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)
          {
            Item item = (Item)ie;
            ElementDecl decl = item.getElementDecl();
            if(isRestrictedItemType(
              decl,
              usTypeURI,
              "domainItemType"))
            {
              return true;
            }
            // A domainItemType from the DTR non-numeric namespace is rejected as well as one from
            // the us-types namespace.
            if(isRestrictedItemType(
              decl,
              "http://www.xbrl.org/dtr/type/non-numeric",
              "domainItemType"))
            {
              return true;
            }
          }
          return false;
        }
      }
    );
    // The check passes only when no such fact exists. Every offending fact is reported, with
    // "null" as the context id when it has none.
    ret = (elements.size() == 0);
    for(int i = 0, size = elements.size(); i < size; i++)
    {
      Item item = (Item)elements.get(i);
      String elementQName = getElementDeclQName(item.getElementDecl());
      String contextId = "null";
      if(item.getContext() != null)
      {
        contextId = item.getContext().getId();
      }
      reportError("6.5.25",
                  "Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.",
                  MessageCreator.createMessage("edgarManual.err6_5_25", new String[]{elementQName, contextId}),
                  new Item[]{item},
                  1);
    }
    return ret;
  }


  private boolean checkEM_6_5_26(Instance instance)
  {
    String target = usDeiURI;
    // The document type is read before the dimensional instance is checked. When either is
    // missing, the rule passes without a report.
    String docType = getDocumentType(instance,requiredContext);
    boolean ret = true;
    if(docType == null)
    {
      return true;
    }
    if(dimInstance == null)
    {
      // Skipped when no dimensional instance is available.
      return true;
    }
    if(docType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F"))
    {
      boolean rc = true;
      rc = checkEM_6_5_26_sub(instance,target,"EntityCommonStockSharesOutstanding");
      ret = ret && rc;
    }
    return ret;
  }


  private boolean checkEM_6_5_26_sub(Instance instance, String namespaceURI, String localpart)
  {
    InstanceElementList targetElements = instance.getUserElementsByElementDecl(namespaceURI, localpart);
    ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localpart);
    Object[] ref = (elementDecl != null) ? (new Object[]{elementDecl}) : null;

    if(targetElements.size() == 0)
    {
      reportError("6.5.26",
                  "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                  MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), ref,
                  1);
      return false;
    }
    else
    {
      // Only non-nil facts with a context count. A fact with no segment counts once; a fact whose
      // single segment child is an explicit member on StatementClassOfStockAxis counts and records
      // its member. Facts with any other segment content are ignored entirely.
      int effectiveFactCount = 0;
      int factCountWithOutSegment = 0;

      Set memberSet = new HashSet(5);
      for(int i = 0, size = targetElements.size(); i < size; i++)
      {
        Item item = (Item)targetElements.get(i);
        if(!item.isNil())
        {
          Context context = item.getContext();
          if(context != null)
          {
            ContextSubElementList segmentElements = dimInstance.getDimensionalContext(context).getSegmentElements();
            if(segmentElements.size() == 0)
            {
              // A second fact without a segment ends the check at once with false, before the
              // remaining facts are looked at.
              if(factCountWithOutSegment != 0)
              {
                //There is more than one fact without a class of stock member.
                reportError("6.5.26",
                            "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                            MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), ref,
                            1);
                return false;
              }
              factCountWithOutSegment++;
              effectiveFactCount++;
            }
            else if(segmentElements.size() == 1)
            {
              ContextSubElement element = segmentElements.get(0);
              if(element.getType() == ContextSubElementType.EXPLICIT_MEMBER)
              {
                ExplicitMemberElement memberElement = (ExplicitMemberElement)element;
                if("StatementClassOfStockAxis".equals(memberElement.getDimensionItemDecl().getName()))
                {
                  memberSet.add(memberElement.getDomainMemberDecl());
                  effectiveFactCount++;
                }
              }
            }
          }
        }
      }

      if(effectiveFactCount == 0)
      {
        reportError("6.5.26",
                    "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                    MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), ref,
                    1);
        return false;
      }
      else
      {
        // These last two outcomes are reported, but the method still returns true. A single fact
        // that carries only a class-of-stock member is reported as too few classes.
        if((effectiveFactCount == 1) && (factCountWithOutSegment == 0))
        {
          reportError("6.5.26",
                      "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                      MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), ref,
                      1);
        }
        else
        {
          // This catches repeated members. Example: two facts both on member A give an effective
          // count of 2 but a set size of 1, so this is reported; members A and B give 2 and 2 and
          // pass.
          if((effectiveFactCount > 1) && (memberSet.size() != effectiveFactCount))
          {
            //Some facts do not have a distinct class of stock member.
            reportError("6.5.26",
                        "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                        MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), ref,
                        1);
          }
        }
      }
    }

    return true;
  }


  private boolean checkEM_6_5_28__31(Instance instance, boolean checkFootNoteRole, boolean checkLocRole, boolean checkFootnoteArcArcrole, boolean checkFootnoteLinkRole)
  {
    // When every flag is off, nothing is read from the footnote link.
    if((!checkFootNoteRole) && (!checkLocRole) && (!checkFootnoteArcArcrole) && (!checkFootnoteLinkRole))
    {
      return true;
    }

    boolean ret = true;
    FootnoteLink footnotelink = instance.getFootnoteLink();
    AnchorList anchors = footnotelink.getAnchors();
    Set dupcheck = new HashSet();
    Set dupcheck2 = new HashSet();
    for(int i = 0, size = anchors.size(); i < size; i++)
    {
      // Reports come per link model, so a resource reached through several anchors or arcs can be
      // reported more than once.
      LinkModelList models = footnotelink.getResourceModels(anchors.get(i), resDoNothingFilter, null, null, null, null);

      for(int mi = 0, msize = models.size(); mi < msize; mi++)
      {
        LinkModel model = models.get(mi);
        LinkInformation linkinfo = model.getLinkInformation();

        linkinfo.getOwnerXLinkDecl();
        Arc arc = linkinfo.getArc();
        Locator referSrc = linkinfo.getSrcLocator();
        Locator referDst = linkinfo.getDestLocator();

        String pairLabel = referSrc.getLabel() + " " + referDst.getLabel();

        if(checkFootNoteRole)
        {
          String footnoteResRole = referDst.getRole();
          // A missing role fails just as a role other than the standard footnote role does.
          if(footnoteResRole == null || ((footnoteResRole != null) && !"http://www.xbrl.org/2003/role/footnote".equals(referDst.getRole())))
          {
            ret = false;
            //Role : ${role}, xlink:label ${xlink:label}
            String role;
            if(footnoteResRole == null)
            {
              role = "(not specified)";
            }
            else
            {
              role = "'" + footnoteResRole + "'";
            }
            String info = "role : " + role + ", xlink:label : '" + referSrc.getLabel() + "'";
            reportError("6.5.28",
                        "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
                        MessageCreator.createMessage("edgarManual.err6_5_28", new String[]{"http://www.xbrl.org/2003/role/footnote", info}),
                        new LinkModel[]{linkinfo.getOwnerLinkModel()},
                        1);
          }
        }

        if(checkLocRole)
        {
          // Any role on the source locator is reported, whatever its value.
          if(referSrc.getRole() != null)
          {
            ret = false;
            //role : '${role}' xlink:label : '${xlink:label}'
            String info = "role : '" + referSrc.getRole() + "' xlink:label : '" + referSrc.getLabel() + "'";
            reportError("6.5.29",
                        "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
                        MessageCreator.createMessage("edgarManual.err6_5_29", new String[]{info}),
                        new LinkModel[]{linkinfo.getOwnerLinkModel()},
                        1);
          }
        }

        if(checkFootnoteArcArcrole)
        {
          String arcrole = arc.getArcrole();
          if(arcrole != null)
          {
            // Only arcroles that resolve to an arcrole type in the taxonomy set are tested. An
            // arcrole with no declared type is not reported.
            ArcroleType arcroleType = XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(), arc.getArcrole());
            if(arcroleType != null)
            {
              if(!stdSchemaManager.isStandardTaxonomySystemId(arcroleType.getOwnerXMLSchema().getSystemId()))
              {
                //arcrole ${arcroleURI}, source ${from}, target ${target}
                String info = "arcrole : '" + arcrole + " xlink:from :'" + referSrc.getLabel() + "' xlink:to : '" + referDst.getLabel() + "'";
                reportError("6.5.30",
                            "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
                            MessageCreator.createMessage("edgarManual.err6_5_30", new String[]{info}),
                            new LinkModel[]{linkinfo.getOwnerLinkModel()},
                            1);
              }
            }
          }
        }

      }
    }
    return ret;
  }


  private boolean checkEM_6_5_27(Instance instance)
  {
    try
    {
      // Invalid children come from the DOM validator rather than the instance model. The result is
      // true only when that list is empty.
      EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] errElements = domValidator.getInvalidFootnoteLinkChildElement();
      for(int i = 0, len = errElements.length; i < len; i++)
      {
        EDGARManualDOMValidator.InvalidFootnoteLinkChildElement errElement = errElements[i];
        reportError("6.5.27",
                    "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                    MessageCreator.createMessage("edgarManual.err6_5_27", new String[]{errElement.getXLinkRole(), errElement.getElementName()}),
                    new Object[]{instance},
                    1);
      }
      return (errElements.length == 0);
    }
    catch(IOException t)
    {
      reportError("6.5.27",
                  "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                  t.getMessage(),
                  null,
                  1);
      return false;
    }
    catch(SAXException t)
    {
      reportError("6.5.27",
                  "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                  t.getMessage(),
                  null,
                  1);
      return false;
    }
  }


    /**
     * Rule 6.5.32 is decided on the raw DOM, because the hrefs to check come from the DOM
     * validator rather than from the instance model.
     */
    private boolean checkEM_6_5_32(Instance instance) {
        boolean result = true;

        try {
            EDGARManualDOMValidator.InvalidFootnoteLocHref[] hrefs = this.domValidator.getInvalidFootnoteLocHrefs();
            for (EDGARManualDOMValidator.InvalidFootnoteLocHref href : hrefs) {
                reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", MessageCreator.createMessage("edgarManual.err6_5_32", new String[]{href.getXLinkRole(), href.getHref()}), new Object[]{instance}, 1);
            }
            result = hrefs.length == 0;
        } catch (IOException e) {
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", e.getMessage(), null, 1);
            result = false;
        } catch (SAXException e) {
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", e.getMessage(), null, 1);
            result = false;
        }
        return result;
    }


    /**
     * Rule 6.5.33 lists the footnotes in each link's isolated link information. Footnotes that are
     * not resource anchors or not type 6 are skipped, and so are empty ones.
     */
    private boolean checkEM_6_5_33(Instance instance) {
        boolean result = true;
        XLinkDeclList linkDeclList = instance.getXLinkDecls();
        int size = linkDeclList.size();
        for (int i = 0; i < size; ++i) {
            List footnotes;
            XLinkDecl xLinkDecl = linkDeclList.get(i);
            IsolatedLinkInformationList list = xLinkDecl.getIsolatedLinkInformationList();
            boolean appended = false;
            if (list.size() > 0) {
                footnotes = new ArrayList();
                // Any non-empty isolated list makes the result false, even when none of its
                // entries end up in the message.
                result = false;
                String msg = "Unconnected footnotes : ";
                int listSize = list.size();
                for (int j = 0; j < listSize; ++j) {
                    Anchor anchor = list.get(j).getAnchor();
                    if (!(anchor instanceof ResourceAnchor)) continue;
                    ResourceAnchor res = (ResourceAnchor) anchor;
                    if (res.getResource().getResourceType() != Resource.RESOURCE_TYPE_FOOTNOTE) continue;
                    Footnote footnote = (Footnote) res.getResource();
                    if (footnote.getFootnoteElementsAsString().length() <= 0) continue;
                    if (appended) {
                        msg = msg + ",";
                    }
                    String content = footnote.getFootnoteElementsAsString();
                    // Footnote text is cut to 200 characters plus "..." so a long footnote cannot
                    // swamp the message.
                    if (content.length() > 200) {
                        content = content.substring(0, 200) + "...";
                    }
                    msg = msg + " footnote '" + content + "'";
                    appended = true;
                    footnotes.add(footnote);
                }
                // One error per link declaration, covering all the footnotes collected from it.
                if (appended) {
                    reportError("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.", MessageCreator.createMessage("edgarManual.err6_5_33", new String[]{msg}), footnotes.toArray(), 1);
                }
            }
        }
        return result;
    }


    /**
     * Rule 6.5.34 checks the markup inside every footnote, whether it is connected to a fact or
     * isolated.
     */
    private boolean checkEM_6_5_34(Instance instance) {
        boolean result = true;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        Document doc = null;
        // Parse a dummy document against the EDGAR XHTML DTD to obtain its entity declarations
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The handler swallows every parse problem, because the empty body in the probe
            // document need not satisfy the DTD. Only the doctype's entities are wanted.
            builder.setErrorHandler(new ErrorHandler() {

                public void error(SAXParseException e) throws SAXException {
                }

                public void fatalError(SAXParseException e) throws SAXException {
                }

                public void warning(SAXParseException e) throws SAXException {
                }
            });
            builder.setEntityResolver(new EntityResolver() {

                public InputSource resolveEntity(String publicID, String systemID) throws SAXException, IOException {
                    InputSource result = null;
                    if (systemID != null) {
                        InputStream in;
                        String filename = "dtd/" + URIUtils.getFileName(systemID);
                        if ((in = EDGARManualValidatorV34.class.getResourceAsStream(filename)) != null) {
                            result = new InputSource(in);
                        }
                    }
                    return result;
                }
            });
            StringBuffer sb = new StringBuffer();
            sb.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            sb.append("<body/>");
            doc = builder.parse(new InputSource(new StringReader(sb.toString())));
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        }
        // If the DTD cannot be loaded, the rule is skipped and treated as passed rather than
        // failed.
        if (doc == null) {
            return true;
        }
        NamedNodeMap entities = doc.getDoctype().getEntities();
        XLinkDeclList linkDeclList = instance.getXLinkDecls();
        // Identity set of footnotes already checked. A footnote reachable from several arcs or
        // lists is validated and reported only once.
        Set footnotes = new HashSet();
        int size = linkDeclList.size();
        for (int i = 0; i < size; ++i) {
            XLinkDecl xLinkDecl = linkDeclList.get(i);
            LinkInformationList linkInfoList = xLinkDecl.getLinkInformationList();
            int listSize = linkInfoList.size();
            for (int j = 0; j < listSize; ++j) {
                LinkInformation info = linkInfoList.get(j);
                if (!(info.getOwnerLinkModel() instanceof ResourceLinkModel)) continue;
                Resource res = ((ResourceLinkModel) info.getOwnerLinkModel()).getResource();
                // Only resources of type 6 are footnotes; the cast below relies on this test.
                if (footnotes.contains(res) || res.getResourceType() != Resource.RESOURCE_TYPE_FOOTNOTE) continue;
                footnotes.add(res);
                // &= keeps evaluating the remaining footnotes after the first failure, so every
                // footnote is reported.
                result &= this.checkFootnoteContent(instance, (Footnote) res, entities);
            }
            IsolatedLinkInformationList list = xLinkDecl.getIsolatedLinkInformationList();
            if (list.size() <= 0) continue;
            int isolizedListSize = list.size();
            for (int j = 0; j < isolizedListSize; ++j) {
                Anchor anchor = list.get(j).getAnchor();
                if (!(anchor instanceof ResourceAnchor)) continue;
                ResourceAnchor resAnchor = (ResourceAnchor) anchor;
                if (footnotes.contains(resAnchor.getResource()) || resAnchor.getResource().getResourceType() != Resource.RESOURCE_TYPE_FOOTNOTE) continue;
                Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
                footnotes.add(footnote);
                result &= this.checkFootnoteContent(instance, footnote, entities);
            }
        }
        return result;
    }


    private boolean checkEM_6_5_35(Instance instance) {
        boolean result = true;
        // The cast to NumericItem below assumes every element returned for type 2 is a numeric
        // item.
        InstanceElementList list = instance.getDescendantsAndSelf((short) 2);
        int severity = 1;
        if (!this.containsUTRElementInStandardNamespace) {
            severity = 2;
        }
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            ElementDecl edecl = ((UserElement) list.get(i)).getElementDecl();
            NumericItem item = (NumericItem) list.get(i);
            Unit unit = item.getUnit();
            // Facts without a unit have no unitRef to check.
            if (unit == null) continue;
            String unitRef = unit.getId();
            String factElementName = this.getElementDeclQName(item.getElementDecl());
            String contextRef = item.getContext() == null ? "null" : item.getContext().getId();
            String[] params = new String[]{factElementName, contextRef, unitRef, ""};
            Object[] relations = new Object[]{item};
            String msg = this.UTRManager.isValidUnit(edecl, unit);
            // A null message from the registry manager means the unit is consistent with the
            // fact's type.
            if (msg == null) continue;
            params[3] = msg;
            reportError("6.5.35", "If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.", MessageCreator.createMessage("edgarManual.err6_5_35", params), relations, severity);
            result = false;
        }
        return result;
    }


    private boolean checkEM_6_5_36(Instance instance) {
        boolean result = true;
        if (instance != null) {
            UnitList units = instance.getUnits();
            int size = units.size();
            for (int i = 0; i < size; ++i) {
                Unit unit = units.get(i);
                if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
                    Divide divide = (Divide) unit;
                    // & rather than && so that both denominator and numerator are examined and
                    // reported even when one side already failed.
                    result = result & this.checkEM_6_5_36_sub(unit, divide.getDenominatorMeasures()) & this.checkEM_6_5_36_sub(unit, divide.getNumeratorMeasures());
                    continue;
                }
                if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY) continue;
                Multiply multiply = (Multiply) unit;
                result &= this.checkEM_6_5_36_sub(unit, multiply.getMeasures());
            }
        }
        return result;
    }


    /**
     * Reports every measure whose local name is over 200 bytes in UTF-8. For non-ASCII names this
     * limit is reached with fewer than 200 characters.
     */
    private boolean checkEM_6_5_36_sub(Unit unit, MeasureList measureList) {
        int size = measureList.size();
        for (int i = 0; i < size; ++i) {
            Measure measure = measureList.get(i);
            if (!this.isStringExceedInUTF8ByteCount(measure.getLocalName(), 200)) continue;
            reportError("6.5.36", "The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.", MessageCreator.createMessage("edgarManual.err6_5_36", new String[]{unit.getId(), measure.getLocalName()}), new Unit[]{unit}, 1);
        }
        return true;
    }


    /**
     * Rule 6.5.37: decimals must not round away a non-zero digit. Facts with no value, no
     * decimals, or decimals "INF" are not checked.
     */
    private boolean checkEM_6_5_37(Instance instance) {
        boolean result = true;
        InstanceElementList list = instance.getDescendantsAndSelf((short) 2);
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            String innerText;
            boolean invalid;
            NumericItem item = (NumericItem) list.get(i);
            if (item.getSpecifiedValue() == null || item.getDecimals() == null || "INF".equals(item.getDecimals())) continue;
            String numericValueStr = item.getSpecifiedValue();
            // Character 46 is '.'.
            int dotPos = numericValueStr.indexOf(46);
            invalid = false;
            // A trailing point such as "100." adds no fractional digits, so it is dropped and the
            // value is treated as an integer.
            if (dotPos == numericValueStr.length() - 1) {
                numericValueStr = numericValueStr.substring(0, numericValueStr.length() - 1);
                dotPos = -1;
            }
            int decimals = Integer.parseInt(item.getDecimals());
            // With decimals of zero or below, any fractional part is flagged, and an integer must
            // keep its lowest non-zero digit at or left of 10^-decimals.
            if (decimals <= 0) {
                if (dotPos != -1) {
                    invalid = true;
                } else {
                    boolean nonZeroFound = false;
                    int leastSigPlaceIdx = -1;
                    int idx = 0;
                    int strLen = numericValueStr.length();
                    // Count trailing zeros up to the least significant non-zero digit
                    while (idx < strLen) {
                        // Scans from the right. For "1500", idx stops at 2 on the '5', giving
                        // leastSigPlaceIdx 2.
                        char chr = numericValueStr.charAt(numericValueStr.length() - idx - 1);
                        if (chr == '0') {
                            ++idx;
                            continue;
                        }
                        nonZeroFound = true;
                        // A non-digit found first, such as a sign after only zeros, ends the scan
                        // without setting leastSigPlaceIdx, so the value is not flagged.
                        if (chr >= '1' && chr <= '9') {
                            leastSigPlaceIdx = idx;
                        }
                        break;
                    }
                    if (nonZeroFound && leastSigPlaceIdx >= 0) {
                        // "1500" with decimals -2 gives 2 < 2, which is valid. With decimals -3 it
                        // gives 2 < 3, which is flagged because the 5 would be rounded to zero.
                        invalid = leastSigPlaceIdx < - decimals;
                    }

                }
            } else if (dotPos != -1) {
                // Counts the fractional digits. "1.234" with decimals 2 has 3 digits after the
                // point, so it is flagged.
                invalid = numericValueStr.length() - dotPos - 1 > decimals;
            }
            if (!invalid) continue;
            result = false;
            String factElementName = this.getElementDeclQName(item.getElementDecl());
            innerText = item.getContext() != null ? item.getContext().getId() : null;
            reportError("6.5.37", "The decimals attribute value must not cause non-zero digits in the fact value to be interpreted as zero.", MessageCreator.createMessage("edgarManual.err6_5_37", new String[]{factElementName, innerText, item.getSpecifiedValue(), item.getDecimals()}), new Object[]{item}, 1);
        }
        return result;
    }


    private boolean checkEM_6_5_38(Instance instance) {
        boolean result = true;
        ContextList clist = instance.getContexts();
        int size = clist.size();
        for (int i = 0; i < size; ++i) {
            Context context = clist.get(i);
            Period period = context.getPeriod();
            // Contexts whose period type is 2 are reported as using xbrli:forever; contexts
            // without a period are ignored.
            if (period == null || period.getPeriodType() != Period.PERIOD_TYPE_FOREVER) continue;
            result = false;
            reportError("6.5.38", "Do not use element xbrli:forever in contexts.", MessageCreator.createMessage("edgarManual.err6_5_38", new String[]{context.getId()}), new Object[]{context}, 1);
        }
        return result;
    }


    /**
     * True only for a single ISO 4217 currency measure divided by a single xbrli:shares measure,
     * for example iso4217:USD over xbrli:shares, provided the code is in the currency set.
     */
    private boolean checkperShareItemType(Unit unit) {
        if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE) {
            return false;
        }
        Divide div = (Divide) unit;
        MeasureList numeratorMList = div.getNumeratorMeasures();
        if (numeratorMList.size() != 1) {
            return false;
        }
        String ISOCurrencyNS = numeratorMList.get(0).getNamespaceURI();
        String ISOCurrency = numeratorMList.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/iso4217".equals(ISOCurrencyNS) || !this.checkiso4217(ISOCurrency)) {
            return false;
        }
        MeasureList denominatorMList = div.getDenominatorMeasures();
        if (denominatorMList.size() != 1) {
            return false;
        }
        String NS = denominatorMList.get(0).getNamespaceURI();
        String sharesType = denominatorMList.get(0).getLocalName();
        if ("http://www.xbrl.org/2003/instance".equals(NS) && "shares".equals(sharesType)) {
            return true;
        }
        return false;
    }


    /**
     * Matches a single multiplied measure by local name alone; its namespace is not compared.
     */
    private boolean checkareaItemType(Unit unit) {
        if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY) {
            return false;
        }
        Multiply mul = (Multiply) unit;
        MeasureList measureList = mul.getMeasures();
        if (measureList.size() != 1) {
            return false;
        }
        String localName = measureList.get(0).getLocalName();
        if ("sqft".equals(localName) || "sqyd".equals(localName) || "sqmi".equals(localName) || "acre".equals(localName) || "sqm".equals(localName) || "sqkm".equals(localName)) return true;
        return false;
    }


    /**
     * A null code is never accepted.
     */
    private boolean checkiso4217(String code) {
        if (code != null && iso4217.contains(code)) {
            return true;
        }
        return false;
    }


    /**
     * Reports prohibited tags and attributes, then invalid href and src values. Returns false only
     * for the prohibited-content case.
     */
    private boolean checkFootnoteContent(Instance instance, Footnote footnote, NamedNodeMap entities) {
        DocumentFragment content = footnote.getFootnoteElements();
        if (content == null) {
            return true;
        }
        boolean result = true;
        String truncatedFootnote = XMLUtils.documentFragmentToString(content);
        if (truncatedFootnote.length() > 200) {
            truncatedFootnote = truncatedFootnote.substring(0, 200) + "...";
        }
        String footnoteName = "Footnote : '" + truncatedFootnote + "'";
        EDGARManualHTMLUtils.ProhibitedContent contents = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(content.getChildNodes());
        if (!contents.isEmpty()) {
            String errorType;
            String errorMsg;
            result = false;
            String[] tags = contents.getTags();
            String[] attributes = contents.getAttributes();
            StringBuffer buffer = new StringBuffer();
            if (tags.length > 0) {
                buffer.append("Tags : ");
                int i = 0;
                while (true) {
                    if (i >= tags.length) {
                        break;
                    }
                    String tag = tags[i];
                    if (i > 0) {
                        buffer.append(", ");
                    }
                    buffer.append("'");
                    buffer.append(tag);
                    buffer.append("'");
                    ++i;
                }
            }
            if (attributes.length > 0) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append("Attributes : ");
                for (int i = 0; i < attributes.length; ++i) {
                    String attribute = attributes[i];
                    if (i > 0) {
                        buffer.append(", ");
                    }
                    buffer.append("'");
                    buffer.append(attribute);
                    buffer.append("'");
                }
            }
            errorType = "invalidtagattr";

            errorMsg = MessageCreator.createMessage("edgarManual.err6_5_34_" + errorType, new String[]{footnoteName + ", " + buffer.toString()});
            Object[] relatedObjects = new Object[]{footnote};
            this.reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", errorMsg, relatedObjects, 1);
        }
        // A deep copy of the fragment is wrapped in one element so the href and src scans get a
        // single root to walk.
        Element dummyElement = content.getOwnerDocument().createElementNS(null, "dummy");
        dummyElement.appendChild((DocumentFragment)content.getOwnerDocument().importNode(content, true));
        // The instance's system ID is passed along with the copied content.
        Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummyElement);
        if (attrs != null && attrs.length > 0) {
            for (int i = 0; i < attrs.length; ++i) {
                String errorMsg;
                String errorType;
                Attr attr = attrs[i];
                errorType = "invalidhrefattr";

                errorMsg = MessageCreator.createMessage("edgarManual.err6_5_34_" + errorType, new String[]{footnoteName, attr.getNodeValue()});
                Object[] relatedObjects = new Object[]{footnote};
                this.reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", errorMsg, relatedObjects, 1);
            }
        }
        if ((attrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummyElement)) != null && attrs.length > 0) {
            for (int i = 0; i < attrs.length; ++i) {
                String errorMsg;
                String errorType;
                Attr attr = attrs[i];
                errorType = "invalidsrcattr";

                errorMsg = MessageCreator.createMessage("edgarManual.err6_5_34_" + errorType, new String[]{footnoteName, attr.getNodeValue()});
                Object[] relatedObjects = new Object[]{footnote};
                this.reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", errorMsg, relatedObjects, 1);
            }
        }
        return result;
    }


    /**
     * The 6.6.x rules cannot be decided automatically. Each one only reports a notice at severity
     * 3 and always passes.
     */
    private boolean checkEM_6_6_1(Instance instance) {
        this.reportError("6.6.1", "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        return true;
    }


    private boolean checkEM_6_6_2(Instance instance) {
        this.reportError("6.6.2", "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        return true;
    }


    private boolean checkEM_6_6_3(Instance instance) {
        this.reportError("6.6.3", "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    private boolean checkEM_6_6_4(Instance instance) {
        this.reportError("6.6.4", "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    private boolean checkEM_6_6_5(Instance instance) {
        this.reportError("6.6.5", "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    private boolean checkEM_6_6_6(Instance instance) {
        this.reportError("6.6.6", "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


	//////////////////////////////////////////////////////////
	// チェック実装メソッド
	//////////////////////////////////////////////////////////

	/**
	 * EM 6.6.7 In a consolidating instance, facts that apply only to the parent
	 * company and not to any specific subsidiaries must have contexts whose
	 * xbrldi:explicitMember elements have a dimension attribute of
	 * dei:LegalEntityAxis and value us-gaap:ParentCompanyMember
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_7(Instance instance)
	{
		// This rule cannot be decided from the instance, so it is reported with no target objects
		// and a last argument of 3, where the failing 6.7.x checks pass 1. The method returns
		// true, so it never turns the overall result into a failure. All 6.6.x checks here follow
		// this pattern.
		reportError(
				"6.6.7",
				"In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
				3);
		return true;
	}


	/**
	 * EM 6.6.8 In a consolidating instance, facts that apply only to
	 * eliminations between subsidiaries must have contexts whose xbrldi:
	 * explicitMember elements have a dimension attribute of dei:LegalEntityAxis
	 * and value us-gaap:ConsolidationEliminationsMember
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_8(Instance instance)
	{
		reportError(
				"6.6.8",
				"In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
				3);
		return true;
	}


	/**
	 * EM 6.6.9 Facts that apply to all classes of stock in a submission must
	 * have an xbrli:context element without a dimension attribute equal to
	 * us-gaap:StatementClassOfStockAxis
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_9(Instance instance)
	{
		reportError(
				"6.6.9",
				"Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
				3);
		return true;
	}


	/**
	 * EM 6.6.10 An instance containing facts that are only specific to distinct
	 * stock classes in a statement must distinguish those facts using
	 * xbrli:context elements whose xbrldi:explicitMember elements have a
	 * dimension attribute of us-gaap:StatementClassOfStockAxis
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_10(Instance instance)
	{
		reportError(
				"6.6.10",
				"An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
				3);
		return true;
	}


	/**
	 * EM 6.6.11 An instance containing multiple reports about the same entity
	 * for the same periods under different reporting assumptions must
	 * distinguish the facts in different reports using xbrli:context elements
	 * whose xbrldi:explicitMember elements have a dimension attribute of
	 * us-gaap:StatementScenarioAxis
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_11(Instance instance)
	{
		reportError(
				"6.6.11",
				"An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.", MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
				3);
		return true;
	}


	/**
	 * EM 6.6.12 An instance must contain a fact for each combination of line
	 * item and period that appears on the face of the financial statements of
	 * the corresponding official HTML/ASCII document
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_12(Instance instance)
	{
		// From here on most rules use the msgNotTestableCheckManually key instead of
		// msgNotTestableQueryCanHelp. The key chosen is the only difference in how these
		// untestable rules are reported.
		reportError(
				"6.6.12",
				"An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.13 The facts representing a line item that appears on the face of
	 * the financial statements of the corresponding official HTML/ASCII
	 * document must use the same element in different periods.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_13(Instance instance)
	{
		reportError(
				"6.6.13",
				"The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.14 An instance must contain a fact for each amount disclosed
	 * parenthetically in line items that appears on the face of the financial
	 * statements of the corresponding official HTML/ASCII document
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_14(Instance instance)
	{
		reportError(
				"6.6.14",
				"An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.15 The xsi:nil="true" attribute must be used only to convey a
	 * value that is different from both "zero" and different from not reporting
	 * the fact at all, or to identify a fact detailed only by a link:footnote
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_15(Instance instance)
	{
		reportError(
				"6.6.15",
				"The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.", MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.16 An instance must contain facts containing each complete
	 * footnote and each required schedule (as set forth in Article 12 of
	 * Regulation S-X) of the corresponding official HTML/ASCII document, as a
	 * single block of text
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_16(Instance instance)
	{
		reportError(
				"6.6.16",
				"An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.17 An instance must not contain facts that do not appear in the
	 * corresponding official HTML/ASCII document.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_17(Instance instance)
	{
		reportError(
				"6.6.17",
				"An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.18 Page headers and footers appearing in an official HTML/ASCII
	 * document must not appear in any of the facts or link:footnote elements of
	 * an instance.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_18(Instance instance)
	{
		reportError(
				"6.6.18",
				"Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.", MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.19 For each significant accounting policy within the accounting
	 * policies footnote of the corresponding official HTML/ASCII document, an
	 * instance must contain a fact containing the policy as a block of text, if
	 * the DocumentType requires "level 2" tagging.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_19(Instance instance)
	{
		reportError(
				"6.6.19",
				"For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a fact containing the policy as a block of text, if the DocumentType requires \"level 2\" tagging.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.20 An instance must contain each table within each footnote in the
	 * corresponding official HTML/ASCII document as a separate fact block of
	 * text, if the DocumentType requires "level 3" tagging.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_20(Instance instance)
	{
		reportError(
				"6.6.20",
				"An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate fact block of text, if the DocumentType requires \"level 3\" tagging.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.21 Reserved.
	 */
	private boolean checkEM_6_6_21(Instance instance)
	{
		// A reserved number still yields a report, using the manual-check message.
		reportError("6.6.21", "Reserved.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.22 An instance must contain separately each monetary value,
	 * percentage, and number in each footnote in the corresponding official
	 * HTML/ASCII document, as a fact, if the DocumentType requires "level 4"
	 * tagging.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_22(Instance instance)
	{
		reportError(
				"6.6.22",
				"An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a fact, if the DocumentType requires \"level 4\" tagging.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.23 An element used in numeric facts representing amounts must have
	 * an xbrli:periodType attribute that is the same as the amounts reported.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_23(Instance instance)
	{
		reportError(
				"6.6.23",
				"An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.24 If an element used in numeric facts representing amounts in one
	 * or more periods has a definition, then the scope of that definition must
	 * include the material amounts reported for that line item in the
	 * corresponding official HTML/ASCII document
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_24(Instance instance)
	{
		reportError(
				"6.6.24",
				"If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.25 An element must not be used in numeric facts representing
	 * amounts of a line item in different periods if it has a definition that
	 * explicitly excludes one or more of the material amounts in the
	 * corresponding official HTML/ASCII document.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_25(Instance instance)
	{
		reportError("6.6.25",
				"An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.26 When there is a choice among different elements that have
	 * definitions consistent with a set of facts in one or more periods, use
	 * the element with the narrowest definition.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_26(Instance instance)
	{
		reportError(
				"6.6.26",
				"When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.27 If there is a choice among different elements whose type
	 * attribute is consistent with a set of facts in one or more periods, use
	 * the element with the most specific type attribute.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_27(Instance instance)
	{
		reportError(
				"6.6.27",
				"If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.28 When there is a choice among different elements having distinct
	 * link:reference elements in a standard taxonomy, use the element with the
	 * most specific reference.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_28(Instance instance)
	{
		reportError(
				"6.6.28",
				"When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.29 When choosing the most appropriate element for facts in one or
	 * more periods, the element's xbrli:periodType attribute takes precedence
	 * over the type attribute, which takes precedence over the element's
	 * documentation string if present, which in turn takes precedence over the
	 * label string, which in turn takes precedence over
	 * link:reference elements.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_29(Instance instance)
	{
		reportError(
				"6.6.29",
				"When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.30 Invert the sign of a numeric fact whose element has an
	 * xbrli:balance value that is inconsistent with the reporting concept being
	 * reported.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_30(Instance instance)
	{
		reportError(
				"6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.31 The content of a numeric fact never has a scale factor.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_31(Instance instance)
	{
		reportError("6.6.31", "The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.32 The value of the decimals attribute of a fact must correspond
	 * to the accuracy of the corresponding amount as reported in the official
	 * HTML/ASCII document.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_32(Instance instance)
	{
		reportError(
				"6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.33 Do not resolve calculation inconsistencies by inserting digits
	 * that do not appear in the official HTML/ASCII document.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_33(Instance instance)
	{
		reportError(
				"6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.34 Do not define or use units that imply a scale factor on a
	 * currency.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_34(Instance instance)
	{
		reportError("6.6.34", "Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.35 Each unit must appear with only one implicit power-of-ten scale
	 * factor per instance.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_35(Instance instance)
	{
		reportError("6.6.35",
				"Each unit must appear with only one implicit power-of-ten scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.36 If a fact whose element type attribute equals
	 * 'us-types:dateStringItemType' or a restriction of it refers to a specific
	 * date, then its value must be a valid XML Schema date.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_36(Instance instance)
	{
		// The date format is reported as covered by XBRL validation (msgDoneByXBRLValidation), so
		// no date parsing is done here.
		reportError(
				"6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date.", MessageCreator
						.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.37 If a fact whose element type attribute is
	 * 'us-types:durationStringItemType' or a restriction of it refers to a
	 * specific length of time, then its value must be a valid XML Schema
	 * duration.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_37(Instance instance)
	{
		reportError(
				"6.6.37",
				"If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration.", MessageCreator
						.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.38 Reserved.
	 */
	private boolean checkEM_6_6_38(Instance instance)
	{
		// Reserved, but reported with the msgDoneByXBRLValidation key like the two rules before
		// it.
		reportError("6.6.38", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null,
				3);
		return true;
	}


	/**
	 * EM 6.6.39 Text that is shown in the official HTML/ASCII document at the
	 * bottom of a page on the face of the financials preceded by a superscript
	 * must appear in the corresponding instance as the text of a
	 * link:footnote element
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_39(Instance instance)
	{
		reportError(
				"6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.", MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * EM 6.6.40 Distinct texts that are shown in the official HTML/ASCII
	 * document at the bottom of a page on the face of the financials preceded
	 * by distinct superscripts must appear in the corresponding instance as the
	 * text of distinct link:footnote elements.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_40(Instance instance)
	{
		reportError(
				"6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.", MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * EM 6.7.1 The xsd:schema must not have an xsd:include element.
	 */
	private boolean checkEM_6_7_1(Instance instance)
	{
		// xsd:includeのチェックを行う。
		boolean result = true;
		// extensionSchemaList must be set before this runs. It starts as null, and size() would
		// throw.
		int len = extensionSchemaList.size();
		for (int i = 0; i < len; i++)
		{
			XMLSchema xschema = (XMLSchema) extensionSchemaList.get(i);
			// Every extension schema that contains an xsd:include is reported on its own, with
			// that single schema as the target, so one run can report several schemas.
			if (domValidator.checkSchemaInclude(xschema))
			{
				if (result)
					result = false;
				String msgKey = "edgarManual.err6_7_1";
				String msg = MessageCreator.createMessage(msgKey, new String[]
				{ xschema.getTargetNamespace() });
				XMLSchema[] xschemas = new XMLSchema[]
				{ xschema };
				reportError("6.7.1", "The xsd:schema must not have an xsd:include element.", msg,
						xschemas, 1);
			}
		}
		// False if at least one extension schema had an include. True for an empty schema list.
		return result;
	}


	/**
	 * EM 6.7.2 If an xsd:import element has a namespace attribute equal to a
	 * standard taxonomy schema, then its schemaLocation attribute must be the
	 * standard taxonomy assigned to that namespace.
	 */
	private boolean checkEM_6_7_2(Instance instance)
	{
		// Without a standard schema manager the check is skipped and counts as passed, even when
		// an ERXL is available.
		if (stdSchemaManager == null)
			return true;
		// xsd:importのチェックを行う。
		boolean result = true;
		ERXLItem erxlItem;
		XBRLDocumentList importList;
		int len = extensionSchemaList.size();
		for (int i = 0; i < len; i++)
		{
			XMLSchema xschema = (XMLSchema) extensionSchemaList.get(i);

			// 拡張スキーマのimport先のスキーマを取得する。
			importList = xschema.getBaseSchemas();
			int impLen = importList.size();
			for (int j = 0; j < impLen; j++)
			{
				XMLSchema ischema = (XMLSchema) importList.get(j);

				// Only the ERXL path sets this flag. The standard schema manager path below never
				// reads it.
				boolean included = false;

				// The ERXL lookup goes by system id first and falls back to the target namespace
				// only when no item matches the system id. An item found either way decides this
				// import on its own.
				if (erxl != null)
				{
					// ERXLからSystemIdで指定するスキーマの取得を試みる。
					erxlItem = erxl.getItemBySystemId(ischema.getSystemId());
					// Matched by location: the import passes when its targetNamespace equals the
					// item's namespace. A null targetNamespace always fails here.
					if (erxlItem != null)
					{
						// SystemIdで指定するスキーマの取得にERXLが利用できる場合

						// ERXLItemのnamespace属性値とimport先のtargetNamespaceが一致する場合も許可する。
						if (ischema.getTargetNamespace() != null
								&& ischema.getTargetNamespace().equals(erxlItem.getNamespace()))
							included = true;
					}
					else
					{
						// targetNamespaceでERXLItemを指定できる場合
						if (ischema.getTargetNamespace() != null)
						{
							// Matched by namespace: the import passes only when its system id
							// equals the item's href as a plain string comparison. A location
							// written differently, for example relative or escaped differently, is
							// therefore reported.
							erxlItem = erxl.getItemByTargetNamespace(ischema.getTargetNamespace());
							if (erxlItem != null)
							{
								// ERXLItemのhref属性値とimport先のSystemIdが一致する場合も許可する。
								if (ischema.getSystemId() != null
										&& ischema.getSystemId().equals(erxlItem.getHref()))
									included = true;
							}
						}
					}

					// ERXLから取得できるsystemIdを持つXMLSchemaがimportされているかを検証する。
					// この場合はエラーを報告するが、戻り値は変更しない。
					if (erxlItem != null)
					{
						// An ERXL mismatch is reported but leaves result unchanged. The method can
						// therefore return true after reporting 6.7.2 errors.
						if (!included)
						{
							String msgKey = "edgarManual.err6_7_2";
							String msg = MessageCreator.createMessage(msgKey, new String[]
							{ ischema.getTargetNamespace(),
									URIUtils.getUnescapedSystemId(ischema.getSystemId()) });
							Object[] schemas = new Object[]
							{ ischema };
							reportError("6.7.2", "If an xsd:import element has a namespace attribute "
									+ "equal to a standard taxonomy schema, " + "then its schemaLocation"
									+ " attribute must be the standard taxonomy " + "assigned to that namespace.",
									msg, schemas, 1);
						}
						// Skips the standard schema manager check. An import the ERXL knows is
						// judged by the ERXL only.
						continue;
					}
				}

				// ERXLが利用できない場合やERXLItemが取得できなかった場合

				// xschemaからimportされたスキーマのSystemIdが標準TaxonomySchemaのものと
				// 一致しているかを検証する。
				if (stdSchemaManager.isStandardTaxonomyTargetNamespace(ischema.getTargetNamespace()))
				{
					// Reached when there is no ERXL or neither lookup found an item. Only imports
					// of a namespace the manager lists as standard are checked, and other
					// namespaces pass without a report. Unlike the ERXL path, a mismatch here sets
					// result to false.
					if (!stdSchemaManager.isValidSystemIdForTargetNamespace(ischema
							.getTargetNamespace(), ischema.getSystemId()))
					{
						if (result)
							result = false;
						String msgKey = "edgarManual.err6_7_2";
						String msg = MessageCreator.createMessage(msgKey, new String[]
						{ ischema.getTargetNamespace(),
								URIUtils.getUnescapedSystemId(ischema.getSystemId()) });
						Object[] schemas = new Object[]
						{ ischema };
						reportError("6.7.2", "If an xsd:import element has a namespace attribute "
								+ "equal to a standard taxonomy schema, " + "then its schemaLocation"
								+ " attribute must be the standard taxonomy " + "assigned to that namespace.",
								msg, schemas, 1);
					}
				}
			}
		}
		// False only for mismatches found through the standard schema manager. ERXL mismatches are
		// reported without affecting this value.
		return result;
	}


	/**
	 * EM 6.7.3 The authority part of an xsd:schema targetNamespace attribute
	 * must not equal the authority part of a targetNamespace attribute of any
	 * standard taxonomy schema.
	 */
	private boolean checkEM_6_7_3(Instance instance)
	{

		// As in 6.7.2, a missing standard schema manager means the rule is skipped and counts as
		// passed.
		if (stdSchemaManager == null)
			return true;
		// 拡張スキーマのtargetNamespaceを検証する。
		boolean result = true;
		int len = extensionSchemaList.size();
		for (int i = 0; i < len; i++)
		{
			XMLSchema xschema = (XMLSchema) extensionSchemaList.get(i);

			// 標準のtargetNamespaceと等しくないかを検証する。
			if (stdSchemaManager.isStandardTaxonomyTargetNamespace(xschema.getTargetNamespace()))

			{
				// The decision rests on isStandardTaxonomyTargetNamespace applied to the whole
				// targetNamespace string. Each matching extension schema is reported separately.
				// The message arguments are the system id first and then the namespace, the
				// reverse of the order used in 6.7.2.
				if (result)
					result = false;
				String msgKey = "edgarManual.err6_7_3";
				String msg = MessageCreator.createMessage(msgKey, new String[]
				{ URIUtils.getUnescapedSystemId(xschema.getSystemId()), xschema.getTargetNamespace() });
				reportError("6.7.3", "The authority part of an xsd:schema targetNamespace attribute "
						+ "must not equal the authority part of a targetNamespace "
						+ "attribute of any standard taxonomy schema.", msg, new Object[]
				{ xschema }, 1);
			}
		}
		return result;
	}


	/**
	 * EM 6.7.5
	 * <p>
	 * このチェックは行わず、常にfalseを返す。
	 */
	private boolean checkEM_6_7_5(Instance instance)
	{
		return false;
	}


	/**
	 * EM 6.7.6
	 * <p>
	 * このチェックは行わず、常にfalseを返す。
	 */
	private boolean checkEM_6_7_6(Instance instance)
	{
		return false;
	}


	/**
	 * URIを'/'で分割する。
	 * 
	 * @param targetNamespace
	 *            分割対象のtargetNamespace
	 * @return URIを'/'で分割された配列。区切り文字自身は含まない。
	 */
	private static String[] tokenizeNamespace(String targetNamespace)
	{
		// '/'をセパレータとしてtokenizeする。
		StringTokenizer tokens = new StringTokenizer(targetNamespace, "/");
		String[] result = new String[tokens.countTokens()];
		int i = 0;
		while (tokens.hasMoreTokens())
		{
			result[i++] = tokens.nextToken();
		}
		return result;
	}


	/**
	 * <p>
	 * EM 6.7.10(roleType) DTSが含むスキーマに重複する@roleURIを持つlink:roleTypeがあるかチェック 。
	 * <br>
	 * EM 6.7.14(arcroleType) DTSが含むスキーマに重複する@arcroleURIを持つlink:arcroleTypeがあるかチェック
	 * 。
	 * </p>
	 * 
	 * @param instance
	 *            検証データ
	 * @param validateRole
	 *            roleTypeの検証を行う場合はtrue
	 * @param validateArcrole
	 *            arcroleTypeの検証を行う場合はtrue
	 * @return エラーがなければtrue、エラーがあればfalse
	 */
	private boolean checkEM_6_7_10_14(Instance instance, boolean validateRole,
			boolean validateArcrole)
	{
		// 検証対象がなければ何もしない。
		if (!validateRole && !validateArcrole)
			return true;

		// result becomes false on the first duplicate, but the scan continues so that every
		// duplicated URI is collected.
		boolean result = true;

		// roleTypeのリスト。roleURIで重複を検証する。
		HashSet roleUriList = new HashSet();
		// arcroleTypeのリスト。arcroleURIで重複を検証する。
		HashSet arcroleUriList = new HashSet();

		// roleURIに重複があったロール
		ArrayList byDuplicatedRoleUriRoles = new ArrayList();
		// arcroleURIに重複があったアークロール
		ArrayList byDuplicatedArcroleUriRoles = new ArrayList();

		// スキーマファイルを取得する。
		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();

		XMLSchema schema;
		// すべてのスキーマファイルについてチェックを行う。
		for (int i = 0, allSchemasSize = allSchemas.size(); i < allSchemasSize; i++)
		{
			// All schemas of the DTS are scanned, standard taxonomy schemas included, so a clash
			// between an extension schema and a standard schema also counts. The order returned by
			// getAllSchemas decides which occurrence is treated as the first.
			schema = (XMLSchema) (allSchemas.get(i));

			// roleTypeのチェックを行わない場合は次へ。
			if (validateRole)
			{
				// roleTypeのURIを取得する。
				RoleTypeList rtlst = schema.getRoleTypes();
				for (int j = 0, arcLen = rtlst.size(); j < arcLen; j++)
				{
					String roleURI = rtlst.get(j).getRoleURI();
					// Role types without a roleURI are skipped rather than treated as duplicates
					// of each other.
					if (roleURI != null)
					{
						// すでにリストに登録済みならエラーリストにも追加する。
						if (roleUriList.contains(roleURI))
						{
							// The HashSet holds every URI seen so far. This list keeps each
							// duplicated URI once, in the order of its first repeat, even when the
							// URI occurs three or more times.
							if (!byDuplicatedRoleUriRoles.contains(roleURI))
							{
								byDuplicatedRoleUriRoles.add(roleURI);
							}
							result = false;
						}
						else
						{
							// 登録済みでない場合はリストに登録する。
							roleUriList.add(roleURI);
						}
					}
				}
			}

			// arcroleTypeのチェックを行わない場合は次へ。
			if (validateArcrole)
			{
				// arcroleTypeのURIを取得する。
				ArcroleTypeList artlst = schema.getArcroleTypes();
				for (int j = 0, arcLen = artlst.size(); j < arcLen; j++)
				{
					String arcroleURI = artlst.get(j).getArcroleURI();
					// Same rules as for roleURI: null URIs are skipped, and each duplicated URI is
					// recorded once.
					if (arcroleURI != null)
					{
						// すでにリストに登録済みならエラーリストにも追加する。
						if (arcroleUriList.contains(arcroleURI))
						{
							if (!byDuplicatedArcroleUriRoles.contains(arcroleURI))
							{
								byDuplicatedArcroleUriRoles.add(arcroleURI);
							}
							result = false;
						}
						else
						{
							// 登録済みでない場合はリストに登録する。
							arcroleUriList.add(arcroleURI);
						}
					}
				}
			}
		}

		// エラーリストをチェックする。

		int roleListSize = byDuplicatedRoleUriRoles.size();
		// Each URI is appended as " '<uri>'" after a prefix that already ends in a space. Two
		// duplicates a and b therefore give "Duplicated roles :  'a' 'b'", with two spaces after
		// the colon.
		String parms = "Duplicated roles : ";
		if (roleListSize > 0)
		{
			for (int i = 0; i < roleListSize; i++)
			{
				parms += " '" + byDuplicatedRoleUriRoles.get(i) + "'";
			}
			// メッセージを登録する
			String msgKey = "edgarManual.err6_7_10_roleType";
			String message = MessageCreator.createMessage(msgKey, new String[]
			{ parms });
			// All duplicated roles go into a single report whose targets are the URI strings, not
			// the schemas that declare them.
			reportError("6.7.10", "A DTS must not contain more than one link:roleType element "
					+ "with equal values of the roleURI attribute.", message,
					byDuplicatedRoleUriRoles.toArray(), 1);
		}

		// エラーリストをチェックする。

		int arcroleListSize = byDuplicatedArcroleUriRoles.size();
		if (arcroleListSize > 0)
		{
			// parms is reassigned rather than appended to, so the arcrole message never carries
			// the role list.
			parms = "Duplicated arcroles : ";
			for (int i = 0; i < arcroleListSize; i++)
			{
				parms += " '" + byDuplicatedArcroleUriRoles.get(i) + "'";
			}
			// メッセージを登録する
			String msgKey = "edgarManual.err6_7_14";
			String message = MessageCreator.createMessage(msgKey, new String[]
			{ parms });
			reportError("6.7.14", "A DTS must not contain more than one link:arcroleType element "
					+ "with equal values of the arcroleURI attribute.", message,
					byDuplicatedArcroleUriRoles.toArray(), 1);
		}

		// Only duplicates make this false. With both flags false, the method returns true before
		// any scanning.
		return result;
	}


    /**
     * EDGAR Manual validation<br>
     * 
     *
     * @param instance the instance
     * @param isCheckElementId whether to examine an element id
     * @param isCheckNillable whether to examine a nillable
     * @param isCheckTupleSubstitution whether to examine a substitution group for tuples.
     * @param isCheckTypedDomainRef whether to examine a typed domain ref.
     * @param isCheckAbstractPeriodType whether to examine the period type of abstract elements
     * @param isCheckSubstitutionGroup whether to examine that an item's substitution group is xbrli:item, xbrldt:hypercubeItem or xbrldt:dimensionItem
     * @param isCheckLineItemsAbstract whether to examine a line items abstract
     * @param isCheckDomainMemberName whether to examine a domain member name
     * @param isCheckDomainPeriodType whether to examine a domain period type
     * @return true if no errors found.
     *
     */
    private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(final Instance instance,
                                                                                 final boolean isCheckTargetNamespaceFormat,
                                                                                 final boolean isCheckSchemaPrefix,
                                                                                 final boolean isCheckEmbeddedLinkbase,
                                                                                 final boolean isCheckRoleURIs,
                                                                                 final boolean isCheckRoleUsedOn,
                                                                                 final boolean isCheckRoleDefinition,
                                                                                 final boolean isCheckArcroleURIs,
                                                                                 final boolean isCheckArcroleDefinition,
                                                                                 final boolean isCheckExtensionNameConflict,
                                                                                 final boolean isCheckElementId,
                                                                                 final boolean isCheckNillable,
                                                                                 final boolean isCheckTupleSubstitution,
                                                                                 final boolean isCheckTypedDomainRef,
                                                                                 final boolean isCheckAbstractPeriodType,
                                                                                 final boolean isCheckEM_6_7_22,
                                                                                 final boolean isCheckAxisName,
                                                                                 final boolean isCheckTableName,
                                                                                 final boolean isCheckSubstitutionGroup,
                                                                                 final boolean isCheckLineItemsAbstract,
                                                                                 final boolean isCheckDomainMemberName,
                                                                                 final boolean isCheckDomainPeriodType,
                                                                                 final boolean isCheckNameByteLength,
                                                                                 final boolean isCheckUriByteLength,
                                                                                 final boolean isCheckElementLC3Rules,
                                                                                 boolean isCheckMonetaryBalance,
                                                                                 final boolean isCheckEM6115Enabled) {
        // Runs the EDGAR manual checks on each extension schema: target namespace, prefix, URI
        // lengths, embedded linkbases, roleType, arcroleType, element declarations and type-name
        // lengths. Each flag turns one rule on independently. extensionSchemaList must be set
        // before the call, since the loop reads it without a null check. The 6.8.5 notice below is
        // reported whenever LC3 checking is requested and never clears result; the per-element LC3
        // check at the element loop still runs.
        if (isCheckElementLC3Rules) {
            reportError("6.8.5",
                "Reserved.",
                MessageCreator.createMessage("edgarManual.msg6_8_5"),
                null, 3);
        }
        // With no balance sheet or income statement link roles known, 6.8.11 cannot be decided. It
        // is reported as skipped instead.
        if (isCheckMonetaryBalance) {
            if (linkroleForBSorPL == null || linkroleForBSorPL.isEmpty()) {
                reportError("6.8.11",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                    MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null, 3);
            }
            // The parameter is reassigned so the element loop below skips
            // checkMonetaryItemBalanceInBSPL when no such link role exists.
            isCheckMonetaryBalance = linkroleForBSorPL != null && !(linkroleForBSorPL.isEmpty());
        }

        // Only reports that set result to false make the method return false. The notices reported
        // at level 3 (6.8.5, the 6.8.11 skip and the 6.7.12 manual check) leave it unchanged.
        boolean result = true;

        // Loaded only when name conflicts are checked. The conflict loop reads it only under the
        // same flag, so it stays null otherwise.
        List publicSchemaList = null;

        if (isCheckExtensionNameConflict) {
            publicSchemaList = getPublicSchema(instance);
        }

        // for each extension schema list
        for (int i = 0, iCount = extensionSchemaList.size(); i < iCount; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);

            // A missing target namespace is treated as "" so the tokenizing and equals calls below
            // need no null checks. The 6.7.4 format check then reports it as malformed.
            String namespace = schema.getTargetNamespace();
            if (namespace == null) {
                namespace = "";
            }

            // tokenize namespace
            String[] part = tokenizeNamespace(namespace);

            // declaration
            String scheme = "";
            // scheme and authority of this schema's namespace. Every roleURI and arcroleURI in the
            // schema must begin with the same pair (6.7.9, 6.7.13).
            String authority = "";

            // assign scheme, authority according to the number of parts
            switch (part.length) {
            // No parts: both stay "", so every role and arcrole URI in this schema fails the
            // scheme/authority match.
            case 0:
                // blank (every member is blank)
                break;
            case 1:
                // only scheme
                scheme = part[0];
                break;
            // Only the first two parts are used. Any later path parts of the namespace are ignored
            // for the match.
            default:
                scheme = part[0];
                authority = part[1];
                break;
            }

            // if target namespace format should be checked
            if (isCheckTargetNamespaceFormat) {
                String baseUri = null;
                String before = null;

                // if there is base URI and versioning date
                String expected;
                if (baseUri != null && before != null) {
                    // create expected value
                    expected = "http://" + baseUri + "/" + before;

                    if (!namespace.equals(expected)) { // if different
                        result = false;

                        // output message
                        reportError("6.7.4",
                            "The targetNamespace attribute must match http://{authority}/{versionDate}.",
                            MessageCreator.createMessage("edgarManual.err6_7_4",
                                new String[] {namespace, expected}), new XMLSchema[] { schema}, 1);
                    }
                    
                } else { // other way (Check that only http://{authority}/{VersionDate} format)
                    
                    if ( URIUtils.isValidURI( namespace ) && namespace.matches("http://[^/]+/[^/]+") ) { //Target namespace should only consist of 3 parts
                        //Retrieve the third part
                        String versionDate = namespace.substring( namespace.lastIndexOf('/') + 1 );
                        //Parse date 
                        try {
                            // SimpleDateFormat keeps parse state in the instance and is not
                            // thread-safe. The shared field is locked for setLenient and parse
                            // together. With lenient off, impossible dates such as month 13 are
                            // rejected rather than rolled over.
                            synchronized ( dateFormat674_1 ) {
                                dateFormat674_1.setLenient( false );
                                dateFormat674_1.parse( versionDate );
                            }
                        } catch ( ParseException e) {
                            // The compact yyyyMMdd form failed, so the dashed yyyy-MM-dd form is
                            // tried next.
                            try {
                                synchronized ( dateFormat674_2 ) {
                                    dateFormat674_2.setLenient( false );
                                    dateFormat674_2.parse( versionDate );
                                } 
                                // DateFormat.parse(String) accepts one-digit month or day fields
                                // and stops at the first unused character. The regex therefore
                                // also demands exactly four, two and two digits, so "2020-1-5" is
                                // rejected even though it parses.
                                if ( ! versionDate.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}") ) {
                                    result = false;
                                    //Report error
                                    reportError("6.7.4",
                                        "The targetNamespace attribute must match http://{authority}/{versionDate}.",
                                        MessageCreator.createMessage("edgarManual.err6_7_4_format",
                                            new String[] {namespace}), new XMLSchema[] { schema}, 1);                                    
                                }
                            } catch ( ParseException e2 ) {
                                // Neither date form parses, so the last segment is not a version
                                // date.
                                result = false;
                                //Report error
                                reportError("6.7.4",
                                    "The targetNamespace attribute must match http://{authority}/{versionDate}.",
                                    MessageCreator.createMessage("edgarManual.err6_7_4_format",
                                        new String[] {namespace}), new XMLSchema[] { schema}, 1);
                            }
                        }                        
                    } else {
                        //Targetnamespace format error
                        result = false;
                        //Report error
                        reportError("6.7.4",
                            "The targetNamespace attribute must match http://{authority}/{versionDate}.",
                            MessageCreator.createMessage("edgarManual.err6_7_4_format",
                                        new String[] {namespace}), new XMLSchema[] { schema}, 1);
                    }
                }
            }

            // if schema prefix should be checked
            if (isCheckSchemaPrefix) {
                // if targetNamespace is not empty
                if (schema.getTargetNamespace() != null) {
                    // get the prefix mapped to targetNamespace
                    String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());

                    // The underscore test comes first because it needs a non-null prefix. A schema
                    // with no target namespace skips 6.7.7 entirely.
                    if (prefix != null && prefix.indexOf('_') >= 0) {
                        // if the underscore character is included
                        result = false;

                        // output message
                        reportError("6.7.7",
                            "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
                            MessageCreator.createMessage("edgarManual.err6_7_7",
                                new String[] {prefix, schema.getTargetNamespace()}), new XMLSchema[] { schema}, 1);
                    } else if (prefix == null) {
                        // if the prefix is not set
                        result = false;

                        // output message
                        reportError("6.7.7",
                            "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
                            MessageCreator.createMessage("edgarManual.err6_7_7_1",
                                new String[] {schema.getTargetNamespace()}), new XMLSchema[] { schema}, 1);
                    }
                }
            }

            // if the targetNamespace length (in UTF-8 bytes) should be checked
            if (isCheckUriByteLength) {
                // 255 is the limit for the target namespace, roleURI and arcroleURI (6.7.30).
                // Element and type names use 200 under 6.7.29.
                if (isStringExceedInUTF8ByteCount(namespace, 255)) {
                    result = false;
                    reportError("6.7.30",
                        "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
                        MessageCreator.createMessage("edgarManual.err6_7_30_targetNS",
                            new String[] {schema.getTargetNamespace()}), new XMLSchema[] { schema}, 1);
                }
            }            

            // if embedded linkbases should be checked
            if (isCheckEmbeddedLinkbase && schema.getXLinkDecls().size() > 0) {
                result = false;

                // output message
                reportError("6.7.8",
                    "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
                    MessageCreator.createMessage("edgarManual.err6_7_8",
                        new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId())}), new XMLSchema[] { schema}, 1);
            }

            // roleType validation
            // get target roleType list
            RoleTypeList roleTypeList = schema.getRoleTypes();

            // get the number of roleType
            int size = roleTypeList.size();

            // for each roleType
            for (int j = 0; j < size; j++) {
                // get roleType
                RoleType roleType = roleTypeList.get(j);

                // if roleURI base is to be checked
                if (isCheckRoleURIs) {
                    // get roleURI
                    String roleURI = roleType.getRoleURI();

                    // tokenize roleURI
                    String[] roleURIPart = tokenizeNamespace(roleURI);

                    // declaration
                    String roleURIScheme = "";
                    // scheme and authority of this roleURI, compared with the schema's pair taken
                    // above.
                    String roleURIAuthoruity = "";

                    // Starts true and is cleared when the URI has fewer than two parts or either
                    // part differs.
                    boolean matched = true;

                    // assign scheme, authority according to the number of parts
                    switch (roleURIPart.length) {
                    // With fewer than two parts there is no authority to compare, so the URI is
                    // always a mismatch.
                    case 0:
                    case 1:
                        // no authority
                        matched = false;
                        break;
                    default:
                        roleURIScheme = roleURIPart[0];
                        roleURIAuthoruity = roleURIPart[1];

                        // Exact, case-sensitive comparison of both parts.
                        if (!roleURIScheme.equals(scheme) || !roleURIAuthoruity.equals(authority)) {
                            matched = false;
                        }

                        break;
                    }

                    // if not match
                    if (!matched) {
                        result = false;

                        // output error
                        reportError("6.7.9",
                            "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                            MessageCreator.createMessage("edgarManual.err6_7_9",
                                new String[] {scheme, authority, roleType.getRoleURI()}), new RoleType[] { roleType}, 1);
                    }
                    // the last path segment after "/role/" must follow the LC3 rules
                    Pattern p = Pattern.compile(".*/role/([^/]+)$");
                    Matcher m = p.matcher( roleURI );
                    if ( m.matches() ) {
                        String text = m.group(1);
                        // checkLC3 receives this buffer, and its content after the call is put
                        // into the message text.
                        StringBuffer rule = new StringBuffer(" ");
                        if( lc3CheckEnabled ) {
                            if ( !checkLC3(text, rule) ) {
                                result = false;
                                // output error
                                reportError("6.7.9",
                                    "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                                    MessageCreator.createMessage("edgarManual.err6_7_9_2",
                                        new String[] {roleType.getRoleURI(), rule.toString()}), new RoleType[] { roleType}, 2);
                            }
                        }
                    } else {
                        result = false;
                        // output error
                        reportError("6.7.9",
                            "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                            MessageCreator.createMessage("edgarManual.err6_7_9_2",
                                new String[] {roleType.getRoleURI(), ""}), new RoleType[] { roleType}, 2);
                    }
                }


                // if usedOn is to be checked
                if (isCheckRoleUsedOn) {
                    // flags for the used link types
                    boolean linkDefinition = false;
                    // Only usedOn entries in the XBRL 2003 linkbase namespace set these flags.
                    // Other link types are ignored.
                    boolean linkCalculation = false;
                    boolean linkPresentation = false;

                    // get the usedOns of roleType
                    UsedOnList usedOnList = roleType.getUsedOns();

                    // for each usedOn
                    for (int k = 0, kcount = usedOnList.size(); k < kcount; k++) {
                        // get usedOn
                        UsedOn usedOn = usedOnList.get(k);

                        // if the namespace is from XBRL Linkbase
                        if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())) {
                            String localName = usedOn.getLocalName();

                            if ("calculationLink".equals(localName)) {
                                linkCalculation = true;
                            } else if ("definitionLink".equals(localName)) {
                                linkDefinition = true;
                            } else if ("presentationLink".equals(localName)) {
                                linkPresentation = true;
                            }
                        }
                    }

                    // if any of the three links is used
                    if (linkDefinition || linkCalculation || linkPresentation) {
                        // All or none: a role naming any of the three links must name all three. A
                        // role naming none of them passes 6.7.11.
                        if (!(linkDefinition && linkCalculation && linkPresentation)) {
                            // if there is something that's not defined
                            result = false;
                            // output error
                            reportError("6.7.11",
                                "A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
                                MessageCreator.createMessage("edgarManual.err6_7_11",
                                    new String[] {roleType.getRoleURI()}), new RoleType[] { roleType}, 1);
                        }
                    }
                }

                // if the definition of a non-standard role should be checked
                if (isCheckRoleDefinition
                    && !standardLabelRoleBag.contains(roleType.getRoleURI())
                    && !standardReferenceRoleBag.contains(roleType.getRoleURI())) {
                    // A missing definition, a missing value or a whitespace-only value all count
                    // as no definition.
                    if (roleType.getDefinition() == null
                        || roleType.getDefinition().getValue() == null
                        || roleType.getDefinition().getValue().trim().length() == 0) {
                        result = false;
                        // output error
                        reportError("6.7.12",
                            "A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
                            MessageCreator.createMessage("edgarManual.err6_7_12_defmissing",
                                new String[] {roleType.getRoleURI()}), new RoleType[] { roleType}, 1);

                    } else {
                        // Format checks run in order and stop at the first failure: line breaks or
                        // edge whitespace, then the numbered pattern. Only a definition passing
                        // both gets the manual-check notice.
                        String defValue = roleType.getDefinition().getValue();
                        //Definition cannot contain line breaks or have whitespace at the beginning or end
                        if ( defValue.matches(".*(\r|\n).*") ||  defValue.length() != defValue.trim().length() ) {
                            result = false;
                            //Report error
                            reportError("6.7.12",
                                "A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
                                MessageCreator.createMessage("edgarManual.err6_7_12_whitespace",
                                    new String[] {roleType.getRoleURI(), defValue}), new RoleType[] { roleType}, 1);                            
                        } else {
                            //Contain dash and digit
                            if ( ! defValue.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$") ) {
                                result = false;
                                //Report error
                                reportError("6.7.12",
                                    "A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
                                    MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit",
                                        new String[] {roleType.getRoleURI(), defValue}), new RoleType[] { roleType}, 1);  
                            } else {
                                //Request a manual check of the definition content
                                reportError("6.7.12",
                                    "A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
                                    MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck",
                                        new String[] {roleType.getRoleURI()}), new RoleType[] { roleType}, 3);
                            }
                        }
                    }       
                }
                
                //If the roleURI should be checked against byte length
                if (isCheckUriByteLength ) {
                    // The roleURI byte-length check runs whether or not the roleURI base checks
                    // above are enabled.
                    String roleURI = roleType.getRoleURI();
                    if (isStringExceedInUTF8ByteCount(roleURI, 255)) {
                        result = false;
                        reportError("6.7.30",
                            "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
                            MessageCreator.createMessage("edgarManual.err6_7_30_roleURI",
                                new String[] {roleURI}), new RoleType[] { roleType}, 1);
                    }
                }
            }

            // arcroleType validation
            // get target arcroleType list
            ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();

            // get the number of arcroleType
            size = arcroleTypeList.size();

            // for each arcroleType
            for (int j = 0; j < size; j++) {
                // get arcroleType
                ArcroleType arcroleType = arcroleTypeList.get(j);

                // if arcroleURI base is to be checked
                if (isCheckArcroleURIs) {
                    // get arcroleURI
                    String arcroleURI = arcroleType.getArcroleURI();

                    // tokenize arcroleURI
                    String[] arcroleURIPart = tokenizeNamespace(arcroleURI);

                    // declaration
                    String arcroleURIScheme = "";
                    // scheme and authority of this arcroleURI, compared with the schema's pair as
                    // for roles.
                    String arcroleURIAuthoruity = "";

                    boolean matched = true;

                    // assign scheme, authority according to the number of parts
                    switch (arcroleURIPart.length) {
                    // With fewer than two parts there is no authority, so the arcroleURI is always
                    // a mismatch.
                    case 0:
                    case 1:
                        // no authority
                        matched = false;
                        break;
                    default:
                        arcroleURIScheme = arcroleURIPart[0];
                        arcroleURIAuthoruity = arcroleURIPart[1];

                        if (!arcroleURIScheme.equals(scheme) || !arcroleURIAuthoruity.equals(authority)) {
                            matched = false;
                        }

                        break;
                    }

                    // if not match
                    if (!matched) {
                        result = false;

                        // output error
                        reportError("6.7.13",
                            "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_13",
                                new String[] {scheme, authority, arcroleType.getArcroleURI()}), new ArcroleType[] { arcroleType}, 1);
                    }
                    // the last path segment after "/arcrole/" must follow the LC3 rules
                    Pattern p = Pattern.compile(".*/arcrole/([^/]+)$");
                    Matcher m = p.matcher( arcroleURI );
                    if ( m.matches() ) {
                        String text = m.group(1);
                        StringBuffer rule = new StringBuffer(" ");
                        if( lc3CheckEnabled ) {
                            if ( !checkLC3(text, rule) ) {
                                result = false;
                                // output error
                                reportError("6.7.13",
                                    "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_7_13_2",
                                        new String[] {arcroleType.getArcroleURI(), rule.toString()}), new ArcroleType[] { arcroleType}, 2);
                            }
                        }
                    } else {
                        result = false;
                        reportError("6.7.13",
                            "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_13_2",
                                new String[] {arcroleType.getArcroleURI(), ""}), new ArcroleType[] { arcroleType}, 2);
                    }
                }

                // if the definition should be checked
                if (isCheckArcroleDefinition) {
                    // Unlike roleType at 6.7.12, no arcrole is exempt here, and only emptiness is
                    // checked.
                    if (arcroleType.getDefinition() == null
                        || arcroleType.getDefinition().getValue() == null
                        || arcroleType.getDefinition().getValue().trim().length() == 0) {
                        result = false;
                        // output error
                        reportError("6.7.15",
                            "A link:arcroleType element must have a nonempty link:definition.",
                            MessageCreator.createMessage("edgarManual.err6_7_15",
                                new String[] {arcroleType.getArcroleURI()}), new ArcroleType[] { arcroleType}, 1);
                    }
                }
                
                //If the arcroleURI should be checked against byte length
                if (isCheckUriByteLength ) {
                    // The byte-length check runs whether or not the arcroleURI base checks above
                    // are enabled.
                    String arcroleURI = arcroleType.getArcroleURI();
                    if (isStringExceedInUTF8ByteCount(arcroleURI, 255)) {
                        result = false;
                        reportError("6.7.30",
                            "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
                            MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI",
                                new String[] {arcroleURI}), new ArcroleType[] { arcroleType}, 1);
                    }
                }
            }

            // element declaration validation
            // get target element list
            ElementDeclList elementDeclList = schema.getElementDecls();

            // get element size
            size = elementDeclList.size();

            // for each elements
            for (int j = 0; j < size; j++) {
                // get elements
                ElementDecl elementDecl = elementDeclList.get(j);
                
                // The per-element LC3 check needs both the parameter and the lc3CheckEnabled
                // field.
                if (isCheckElementLC3Rules && lc3CheckEnabled) {
                    if ( !checkLC3(elementDecl) ) {
                        result = false;
                    }
                }
                
                // Already false here when no BS/PL link role was available.
                if (isCheckMonetaryBalance) {
                    if ( !checkMonetaryItemBalanceInBSPL(elementDecl) ) {
                        result = false;
                    } 
                }
                
                if (isCheckEM6115Enabled) {
                    if ( !checkEM_6_11_5(elementDecl) ) {
                        result = false;
                    } 
                }

                // get elements name
                String elemName = elementDecl.getName();
                
                // get element id
                String id = elementDecl.getId();
                
                // get qualified name of element
                // (if the prefix is not registered use namespace)
                String elemQName = getElementDeclQName(elementDecl);

                // if the name conflict with other taxonomy schema should be checked
                if (isCheckExtensionNameConflict && elemName != null) {
                    boolean isUnique = true;
                    String errorMessage = "Element name [" + elemName
                        + "] in company extension {" + schema.getTargetNamespace() + "} is also defined in ";
                    // Every public schema is searched so that all conflicts are found. At most one
                    // 6.7.16 report is made per element.
                    for (int k = 0, kcount = publicSchemaList.size(); k < kcount; k++) {
                        XMLSchema publicSchema = (XMLSchema) publicSchemaList.get(k);
                        if (publicSchema.getElementDeclByName(elemName) != null) {
                            isUnique = false;
                            errorMessage += " {" + publicSchema.getTargetNamespace() + "}";
                        }
                    }

                    // if conflict exists
                    if (!isUnique) {
                        result = false;
                        // output error
                        reportError("6.7.16",
                            "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
                            MessageCreator.createMessage("edgarManual.err6_7_16",
                                new String[] {elemName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if the element's id should be checked
                if (isCheckElementId) {
                    // The expected id is prefix, underscore, name, with null parts treated as "".
                    // For example, prefix "abc" and name "Revenue" give "abc_Revenue". A missing
                    // id therefore always fails.
                    String correctId = StringUtils.getNonNullString(elementDecl.getPrefix())
                        + "_" + StringUtils
                            .getNonNullString(elementDecl.getName());
                    if (!correctId.equals(id)) {
                        result = false;
                        // output error
                        reportError("6.7.17",
                            "The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_17",
                                new String[] {correctId, StringUtils.getNonNullString(id)}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if nillable should be checked
                if (isCheckNillable) {
                    // Only item declarations must be nillable. Tuples are handled by 6.7.19
                    // instead.
                    if (elementDecl.isItemDecl()
                        && !elementDecl.isNillable()) {
                        result = false;
                        // output error
                        reportError("6.7.18",
                            "The nillable attribute value of an xsd:element must equal 'true'.",
                            MessageCreator.createMessage("edgarManual.err6_7_18",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if tuple elements should be checked (xbrli:tuple substitutionGroup)
                if (isCheckTupleSubstitution) {
                    if (elementDecl.isTupleDecl()) {
                        result = false;
                        // output error
                        reportError("6.7.19",
                            "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
                            MessageCreator.createMessage("edgarManual.err6_7_19",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if typed domain refs should be checked
                if (isCheckTypedDomainRef) {
                    // A negative index means the xbrldt:typedDomainRef attribute is absent. Only
                    // that namespace and local name are looked up.
                    int index = elementDecl.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt",
                        "typedDomainRef");

                    // if there is a typedDomainRef attribute in the xbrldt namespace
                    if (index >= 0) {
                        result = false;
                        // output error
                        reportError("6.7.20",
                            "An xsd:element must not have an xbrldt:typedDomainRef attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_20",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if the period type of abstract elements should be checked
                if (elementDecl.isAbstract() && isCheckAbstractPeriodType) {
                    // An abstract element with no periodType passes 6.7.21.
                    String periodType = elementDecl.getPeriodType();

                    // if there is period type and no "duration"
                    if (periodType != null && !"duration".equals(periodType)) {
                        result = false;
                        // output error
                        reportError("6.7.21",
                            "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
                            MessageCreator.createMessage("edgarManual.err6_7_21",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if name should be checked
                if (isCheckAxisName && elemName != null) {
                    boolean nameEndsWithAxis = elemName.endsWith("Axis");

                    // Both the local name and the xbrldt namespace must match. A dimensionItem in
                    // another namespace is not treated as a dimension. The test below is an
                    // exclusive-or: the name ending and the group must agree.
                    boolean substitutionGroupIsDimension = "dimensionItem".equals(elementDecl
                            .getSubstitutionGroupLocalName())
                        && "http://xbrl.org/2005/xbrldt".equals(elementDecl
                            .getSubstitutionGroupNamespaceURI());

                    // if name ends with "..Axis" and substitutionGroup is not "xbrldt:dimensionItem"
                    // if "Axis ".. does not in the name, but substitutionGroup is "xbrldt:dimensionItem"
                    if (nameEndsWithAxis && !substitutionGroupIsDimension
                        || !nameEndsWithAxis && substitutionGroupIsDimension) {
                        result = false;
                        // output error
                        reportError("6.7.23",
                            "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
                            MessageCreator.createMessage("edgarManual.err6_7_23",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if name should be checked
                if (isCheckTableName && elemName != null) {
                    boolean nameEndsWithTable = elemName.endsWith("Table");

                    // Same two-way test as 6.7.23, here pairing the "Table" suffix with
                    // xbrldt:hypercubeItem.
                    boolean substitutionGroupIsHypercube = "hypercubeItem".equals(elementDecl
                            .getSubstitutionGroupLocalName())
                        && "http://xbrl.org/2005/xbrldt".equals(elementDecl
                            .getSubstitutionGroupNamespaceURI());

                    // if name ends with "..Table" and substitutionGroup is not "xbrldt:hypercubeItem"
                    // if "Table" does not exist in the name but substitutionGroup is "xbrldt:hypercubeItem"
                    if (nameEndsWithTable && !substitutionGroupIsHypercube
                        || !nameEndsWithTable && substitutionGroupIsHypercube) {
                        result = false;
                        // output error
                        reportError("6.7.24",
                            "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
                            MessageCreator.createMessage("edgarManual.err6_7_24",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if the substitutionGroup is not hypercubeItem and dimensionItem,
                // it must be item
                if (isCheckSubstitutionGroup) {
                    // Only item declarations are checked. xbrldt:hypercubeItem,
                    // xbrldt:dimensionItem and xbrli:item are the three accepted heads, each
                    // matched by namespace and local name.
                    if (elementDecl.isItemDecl()) {
                        boolean substitutionGroupIsHypercube = "hypercubeItem".equals(elementDecl
                                .getSubstitutionGroupLocalName())
                            && "http://xbrl.org/2005/xbrldt".equals(elementDecl
                                .getSubstitutionGroupNamespaceURI());
                        boolean substitutionGroupIsDimension = "dimensionItem".equals(elementDecl
                                .getSubstitutionGroupLocalName())
                            && "http://xbrl.org/2005/xbrldt".equals(elementDecl
                                .getSubstitutionGroupNamespaceURI());
                        boolean substitutionGroupIsItem = "item".equals(elementDecl
                                .getSubstitutionGroupLocalName())
                            && "http://www.xbrl.org/2003/instance".equals(elementDecl
                                .getSubstitutionGroupNamespaceURI());

                        // if it is not hypercbue or dimensionItem or item then error
                        if (!substitutionGroupIsHypercube && !substitutionGroupIsDimension
                            && !substitutionGroupIsItem) {
                            result = false;
                            // output error
                            reportError("6.7.25",
                                "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
                                MessageCreator.createMessage("edgarManual.err6_7_25",
                                    new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                        }
                    }
                }

                // if "LineItems" should be checked within element name while abstract check 
                if (isCheckLineItemsAbstract && elemName != null && elemName.endsWith("LineItems")
                    && !elementDecl.isAbstract()) {
                    // Only the name suffix decides this. Whether the element is an item or a tuple
                    // is not considered.
                    result = false;
                    // output error
                    reportError("6.7.26",
                        "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
                        MessageCreator.createMessage("edgarManual.err6_7_26",
                            new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                }

                // if member name end with "Domain" or "Member" should be checked
                if (isCheckDomainMemberName && elemName != null) {
                    // This is one direction of 6.7.27: a Domain or Member name needs a
                    // domainItemType. The reverse direction is checked in the block after this
                    // one.
                    boolean elemNameEndsWithDomain = elemName.endsWith("Domain");
                    boolean elemNameEndsWithMember = elemName.endsWith("Member");
                    // domainItemType may come from the US type or the non-numeric standard taxonomy
                    boolean elemTypeIsDomainItemType = isRestrictedItemType(elementDecl, usTypeURI, "domainItemType")
                        || isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType");
                    // Either suffix is enough. A name ending in neither suffix is never reported
                    // by this block.
                    if ( (elemNameEndsWithDomain || elemNameEndsWithMember) && !elemTypeIsDomainItemType ) {
                        result = false;
                        // output error
                        reportError("6.7.27",
                                "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                                MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype",
                                        new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);                            
                    }
                }
                
                // if the type name is domainItemType
                if (isRestrictedItemType(elementDecl, usTypeURI, "domainItemType")
                    || isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {

                    // if member name end with "Domain" or "Member"
                    if (isCheckDomainMemberName && elemName != null
                        && !elemName.endsWith("Domain") && !elemName.endsWith("Member")) {
                        // Reverse direction of 6.7.27: a domainItemType element whose name ends in
                        // neither Domain nor Member.
                        result = false;
                        // output error
                        reportError("6.7.27",
                            "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                            MessageCreator.createMessage("edgarManual.err6_7_27",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }

                    // if periodType name is "duration" only
                    if (isCheckDomainPeriodType && elemName != null
                        && !"duration".equals(elementDecl.getPeriodType())) {
                        // Also reached when periodType is missing. Unlike 6.7.21, a null period
                        // type fails here.
                        result = false;
                        // output error
                        reportError("6.7.28",
                            "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
                            MessageCreator.createMessage("edgarManual.err6_7_28",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                //If name is too long
                if ( isCheckNameByteLength && isStringExceedInUTF8ByteCount(elemName, 200)) {
                    // Element names are limited to 200, the same as the simple and complex type
                    // names checked after this loop.
                    result = false;
                    reportError("6.7.29",
                        "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
                        MessageCreator.createMessage("edgarManual.err6_7_29_element",
                            new String[] {elemName}), new ElementDecl[] { elementDecl}, 1);
                }
            }
            
            // Simple and complex type names are checked once per schema, outside the element loop,
            // under the same 200 limit.
            if ( isCheckNameByteLength ) {
                //Check simple type names
                SimpleTypeList simpleTypes = schema.getSimpleTypes();
                for (int j = 0, jcount = simpleTypes.size(); j < jcount; j++ ) {
                    SimpleType simpleType = simpleTypes.get(j);
                    String name = simpleType.getName();
                    if (isStringExceedInUTF8ByteCount( name, 200 ) ) {
                        result = false;
                       reportError("6.7.29",
                            "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
                            MessageCreator.createMessage("edgarManual.err6_7_29_simpleType",
                                new String[] {name}), new SimpleType[] { simpleType}, 1); 
                    }
                }
                
                //Check complex type names
                ContentTypeList contentTypes = schema.getContentTypes();
                for (int j = 0, jcount = contentTypes.size(); j < jcount; j++) {
                    ContentType contentType = contentTypes.get(j);
                    String name = contentType.getName();
                    if (isStringExceedInUTF8ByteCount( name, 200 ) ) {
                        result = false;
                       reportError("6.7.29",
                            "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
                            MessageCreator.createMessage("edgarManual.err6_7_29_complexType",
                                new String[] {name}), new ContentType[] { contentType}, 1); 
                    }
                }
            }
        }

        // False if any reported rule failed in any extension schema. Checking does not stop at the
        // first failure.
        return result;
    }


	private boolean checkEM_6_7_31(){
		boolean result = true;
		int size = extensionSchemaList.size();
		for(int i=0;i<size;i++){
			ElementDeclList list = ((XMLSchema)extensionSchemaList.get(i)).getElementDecls();
			int size2 = list.size();
			for(int j=0;j<size2;j++){
				ElementDecl decl = list.get(j);
				// Scans every element of every extension schema, reporting each fraction item so
				// all of them are listed.
				if(decl.isFractionItemDecl()){
					result = false;
					reportError("6.7.31",
							"The xsd:element type must not be equal to or derived from xbrli:fractionItemType.",
							MessageCreator.createMessage("edgarManual.err6_7_31",
								new String[]{getElementDeclQName(decl)}),
							new Object[]{decl},
							1);
				}
			}
		}
		return result;
	}


	private boolean checkEM_6_7_32(){
		boolean result = true;
		int size = extensionSchemaList.size();
		for(int i=0;i<size;i++){
			ElementDeclList list = ((XMLSchema)extensionSchemaList.get(i)).getElementDecls();
			int size2 = list.size();
			for(int j=0;j<size2;j++){
				ElementDecl decl = list.get(j);
				// Numeric items are skipped. Any other element whose periodType is exactly
				// "instant" is reported, and a missing periodType passes.
				if(decl.isNumericItemDecl()) continue;
				if("instant".equals(decl.getPeriodType())){
					result = false;
					reportError("6.7.32",
							"An element declaration having a non-numeric base type, abstract not 'true', " +
							"and not derived from domainItemType must have the value 'duration' for xbrli:periodType.",
							MessageCreator.createMessage("edgarManual.err6_7_32",
								new String[]{getElementDeclQName(decl)}),
							new Object[]{decl},
							1);
				}
			}
		}
		return result;
	}


	/**
	 * This method and the others that only call reportError with 3 and no objects do not test the
	 * Instance. They record the rule for manual or query-assisted checking and always return true.
	 */
	private boolean checkEM_6_8_1(Instance inst){
		reportError("6.8.1",
				"A schema that changes any xsd:element or type declarations or changes any relationships " +
				"in its DTS from an earlier version of itself in such a way as to invalidate earlier instances " +
				"must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
				MessageCreator.createMessage("edgarManual.msg6_8_1"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_2(Instance inst){
		reportError("6.8.2",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_3(Instance inst){
		reportError("6.8.3",
				"Do not define link:arcroleType (or link:roleType for a resource-type element) " +
				"that means the same as arc roles or resource roles that are already defined " +
				"in the XBRL 2.1 specification or in a standard taxonomy.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_4(Instance inst){
		reportError("6.8.4",
				"Wherever possible, registrants should assign a standard and other labels for an element " +
				"defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	private boolean checkLC3(ElementDecl decl){
		// Starts with a space so the appended rule sentences follow the name in the message.
		StringBuffer smplinf = new StringBuffer(" ");
		String name = decl.getName();
		// A missing or empty name fails without reporting anything.
		if(name == null || name.length() == 0) return false;
		boolean result = checkLC3(name,smplinf);
		if(!result){
			// Reported under 6.8.5 with the collected rule sentences appended.
			reportError("6.8.5",
					"Reserved.",
					MessageCreator.createMessage("edgarManual.err6_8_5",
						new String[]{getElementDeclQName(decl),smplinf.toString()}),
					new ElementDecl[]{decl},
					1);
		}
		return result;
	}


	private boolean checkLC3(String name,StringBuffer smplinf){
		boolean result = true;
		if(name == null || name.length()==0) return false;
		// Rules 3 and 4 look only at the first character. A character that is neither upper nor
		// lower case, such as a digit, passes rule 4.
		char c = name.charAt(0);
		if(c=='_'){
			result = false;
			smplinf.append(" 3. The first character of a name attribute must not be underscore.");
		}
		if(Character.isLowerCase(c)){
			result = false;
			smplinf.append(" 4. The first character of a name attribute must be capitalized.");
		}
		int size = name.length();
		// Rule 5's sentence is appended once for each offending character, so a name with two such
		// characters carries it twice. The list includes typographic quotes and currency signs
		// given as escapes.
		for(int i=0;i<size;i++){
			c = name.charAt(i);
			if(c=='(' || c==')' || c=='*' || c=='+' ||
				c=='[' || c==']' || c=='?' || c=='\\' ||
				c=='/' || c=='^' || c=='{' || c=='}' ||
				c=='|' || c=='@' || c=='#' || c=='%' ||
				c=='^' || c=='=' || c=='~' || c=='`' ||
				c=='\u201c' || c=='\u2018' || c==';' || c==':' ||
				c==',' || c=='<' || c=='>' || c=='&' ||
				c=='$' || c=='\u20a4' || c=='\u20AC'
				){
				result = false;
				smplinf.append(" 5. The following characters are not allowed in a name attribute:");
			}
		}
		return result;
	}


	private boolean checkEM_6_8_6(Instance inst){
		reportError("6.8.6",
				"Do not include company-specific or period-specific information " +
				"in an xsd:element name attribute for elements having other than type 'domainItem Type'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_7(Instance inst){
		reportError("6.8.7",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_8(Instance inst){
		reportError("6.8.8",
				"Declare an xsd:element with an abstract attribute equal to 'true' " +
				"if an appropriate abstract element does not exist, and use the presentation linkbase " +
				"to have facts rendered sequentially.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_9(Instance inst){
		reportError("6.8.9",
				"Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the " +
				"standard taxonomy schema contains only monetary type elements that, in the judgment of " +
				"the registrant, are too broadly defined for a given line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_10(Instance inst){
		reportError("6.8.10",
				"Do not declare different elements for different values of the same underlying line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	private boolean checkMonetaryItemBalanceInBSPL(ElementDecl decl){
		// Non-monetary elements are outside this rule and always pass.
		if(!decl.isMonetaryItemDecl()) return true;
		LinkModelList linkModels = null;
		String roleURI;
		int size = linkroleForBSorPL.size();
		// Roles are tried in list order, parent relationships before child ones, and the search
		// stops at the first role where the element takes part at all.
		for(int i=0;i<size;i++){
			roleURI = (String)linkroleForBSorPL.get(i);
			linkModels = decl.getParentRelationLinkModels((short)1,
												relResolvingOrderingFilter,
												roleURI,
												null);
			if(linkModels.size()==0){
				linkModels = decl.getChildRelationLinkModels((short)1,
												relResolvingOrderingFilter,
												roleURI,
												null);
			}
			if(linkModels.size() > 0) break;
		}
		// Stays null when linkroleForBSorPL is empty, so an element is only required to have a
		// balance once it is found on one of those roles.
		if(linkModels == null || linkModels.size()==0) return true;
		if(decl.getBalance()==null){
			reportError("6.8.11",
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute " +
					"if it appears on a statement of income or balance sheet.",
					MessageCreator.createMessage("edgarManual.err6_8_11",
						new String[]{getElementDeclQName(decl)}),
					new ElementDecl[]{decl},
					1);
			return false;
		}
		return true;
	}


	private boolean checkEM_6_8_12(Instance inst){
		reportError("6.8.12",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute " +
				"equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances " +
				"defined over a period of time.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_13(Instance inst){
		reportError("6.8.13",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment " +
				"must have a xbrli:periodType attribute equal to 'duration'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_14(Instance inst){
		reportError("6.8.14",
				"A ratio of values that would have the same unitRef attribute must be declared as an xsd:element " +
				"with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, " +
				"even though its value is not scaled by 100.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_15(Instance inst){
		reportError("6.8.15",
				"A ratio of values for which its facts would have an ISO 4217 currency in the numerator and " +
				"a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type " +
				"equal to or derived from xbrli:pureItemType.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_16(Instance inst){
		reportError("6.8.16",
				"If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal " +
				"to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to " +
				"'xbrli:dateItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_17(Instance inst){
		reportError("6.8.17",
				"If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element " +
				"in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then " +
				"declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_18(Instance inst){
		reportError("6.8.18",
				"If no standard taxonomy schema contains domain member elements specific enough to distinguish between " +
				"facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute " +
				"equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_19(Instance inst){
		reportError("6.8.19",
				"Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a " +
				"standard taxonomy schema target namespace as an explicit \"total\" domain member.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_20(Instance inst){
		reportError("6.8.20",
				"For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' " +
				"if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_8_21(Instance inst){
		reportError("6.8.21",
				"Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a " +
				"standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	/**
	 * Reports nothing and always passes.
	 */
	private boolean checkEM_6_8_22(Instance inst){
		return true;
	}


	private boolean checkEM_6_8_23(Instance inst){
		reportError("6.8.23",
				"Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived " +
				"by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy " +
				"schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined " +
				"for a footnote or table.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_9_1(Instance inst){
		reportError("6.9.1",
				"A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_9_2(Instance inst){
		reportError("6.9.2",
				"An effective relationship exists between a target and source element when there is an element " +
				"with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value " +
				"of the priority attribute than any equivalent relationship in its base set.",
				MessageCreator.createMessage("edgarManual.msg6_9_2"),
				null,
				3);
		return true;
	}


	private boolean checkEM_6_9_3(Instance inst){
		boolean result = true;
		// The five extension linkbase lists are joined in this order, which is also the order
		// errors are reported in. Schemas are not included here.
		List linkbaseList = new ArrayList();
		linkbaseList.addAll(extensionPresentationLinkbaseList);
		linkbaseList.addAll(extensionCalculationLinkbaseList);
		linkbaseList.addAll(extensionDefinitionLinkbaseList);
		linkbaseList.addAll(extensionLabelLinkbaseList);
		linkbaseList.addAll(extensionReferenceLinkbaseList);
		Linkbase linkbase;
		XLinkDecl xlink;
		LinkInformation linkInformation;
		int size1 = linkbaseList.size();
		for(int i=0;i<size1;i++){
			linkbase = (Linkbase)linkbaseList.get(i);
			XLinkDeclList xlinkList = linkbase.getXLinkDecls();
			int size2 = xlinkList.size();
			for(int j=0;j<size2;j++){
				xlink = xlinkList.get(j);
				LinkInformationList linkInformationList = xlink.getLinkInformationList();
				int size3 = linkInformationList.size();
				for(int k=0;k<size3;k++){
					linkInformation = linkInformationList.get(k);
					// Every ineffectual relationship is reported, not just the first, and any one
					// of them makes the result false.
					if(!isEffectualLinkInformation(linkInformation)){
						result = false;
						String linkbaseURI = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
						String linkrole = xlink.getRole();
						String arcrole = linkInformation.getArc().getArcrole();
						int priority = linkInformation.getArc().getPriority();
						LinkModel linkModel = linkInformation.getOwnerLinkModel();
						String from,to;
						// Both ends of a relationship link are cast to ElementDecl. For a resource
						// link only the anchor is, and the resource is shown as text.
						if(linkModel instanceof RelationLinkModel){
							RelationLinkModel relationLinkModel = (RelationLinkModel)linkModel;
							from = getElementDeclQName((ElementDecl)relationLinkModel.getParentRelationLink().getAnchor());
							to = getElementDeclQName((ElementDecl)relationLinkModel.getChildRelationLink().getAnchor());
						}else{
							ResourceLinkModel resourceLinkModel = (ResourceLinkModel)linkModel;
							from = getElementDeclQName((ElementDecl)resourceLinkModel.getAnchor());
							to = getResourceAsString(resourceLinkModel.getResource());
						}
						reportError("6.9.3",
								"A link:linkbase in a submission must have no ineffectual relationships.",
								MessageCreator.createMessage("edgarManual.err6_9_3",
									new String[]{linkbaseURI,linkrole,arcrole,String.valueOf(priority),from,to}),
								new Object[]{linkModel},
								1);
					}
				}
			}
		}
		return result;
	}


	// A relationship is effectual unless an equivalent one of higher priority,
	// or a prohibiting one of the same priority, overrides it.
	private boolean isEffectualLinkInformation(LinkInformation li){
		LinkModel linkModel = li.getOwnerLinkModel();
		// A relationship with no owning link model has nothing to compete with and counts as
		// effectual.
		if(linkModel == null) return true;
		LinkInformationList effectualLiList = linkModel.getEquivalentAndSelfLinkInformationList();
		// A list of one holds only li itself, so it counts unless it is itself a prohibiting arc.
		if(effectualLiList.size()==1){
			return !"prohibited".equals(li.getArc().getUse());
		}
		LinkInformation resultLi = null;
		int size = effectualLiList.size();
		for(int i=0;i<size;i++){
			LinkInformation equivalentLi = effectualLiList.get(i);
			if(ignoreXBRLDocuments.contains(equivalentLi.getOwnerDocument())) continue;
			int priority = equivalentLi.getArc().getPriority();
			if(priority > li.getArc().getPriority()){
				return false;
			}
			if(resultLi != null){
				int resultPriority = resultLi.getArc().getPriority();
				if(priority > resultPriority){
					resultLi = equivalentLi;
				}else if(priority == resultPriority){
					if("prohibited".equals(equivalentLi.getArc().getUse())){
						resultLi = equivalentLi;
					}
				}
			}else{
				resultLi = equivalentLi;
			}
		}
		// Compared by identity, so li is effectual only if it is the very object that won, not
		// merely an equal one.
		return resultLi == li;
	}


	private String getResourceAsString(Resource resource){
		// Each known type is cast to the matching resource class. A Reference becomes "name :
		// value" pairs separated by two spaces, with none after the last. Any other type yields an
		// empty string.
		if(resource.getResourceType()==Resource.RESOURCE_TYPE_LABEL){
			return ((Label)resource).getLabelElementsAsString();
		}else if(resource.getResourceType()==Resource.RESOURCE_TYPE_FOOTNOTE){
			return ((Footnote)resource).getFootnoteElementsAsString();
		}else if(resource.getResourceType()==Resource.RESOURCE_TYPE_REFERENCE){
			StringBuffer buf = new StringBuffer();
			PartList partList = ((Reference)resource).getParts();
			int size = partList.size();
			Part part;
			for(int i=0;i<size;i++){
				part = partList.get(i);
				buf.append(part.getLocalName());
				buf.append(" : ");
				buf.append(part.getValue());
				if(i < size-1){
					buf.append("  ");
				}
			}
			return buf.toString();
		}else{
			return "";
		}
	}


    /**
     * Returns true before touching any list when every flag is off. Unspecified linkbases are not
     * visited here; only 6.9.7 covers them.
     */
    private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(Instance instance, boolean check_6_9_4, boolean check_6_9_5, boolean check_6_9_6, boolean check_6_9_9, boolean check_6_12_1, boolean check_6_14_1, boolean check_6_14_2, boolean check_6_16_1) {
        if (!check_6_9_4 && !check_6_9_5 && !check_6_9_6 && !check_6_9_9 && !check_6_12_1 && !check_6_14_1 && !check_6_14_2 && !check_6_16_1) {
            return true;
        }
        TaxonomySet ts = instance.getTaxonomySet();
        boolean valid = true;

        {
            // The size is read once, so the list must not change while the loop runs.
            int len = extensionCalculationLinkbaseList.size();
            for (int i = 0; i < len; i++) {
                if (!checkRoleAttributeNonEmpty(ts, (Linkbase) extensionCalculationLinkbaseList.get(i), check_6_9_4, check_6_9_5, check_6_9_6, check_6_9_9, check_6_12_1, check_6_14_1, check_6_14_2, check_6_16_1)) {
                    valid = false;
                }
            }
        }

        {
            int len = extensionPresentationLinkbaseList.size();
            for (int i = 0; i < len; i++) {
                if (!checkRoleAttributeNonEmpty(ts, (Linkbase) extensionPresentationLinkbaseList.get(i), check_6_9_4, check_6_9_5, check_6_9_6, check_6_9_9, check_6_12_1, check_6_14_1, check_6_14_2, check_6_16_1)) {
                    valid = false;
                }
            }
        }

        {
            int len = extensionDefinitionLinkbaseList.size();
            for (int i = 0; i < len; i++) {
                if (!checkRoleAttributeNonEmpty(ts, (Linkbase) extensionDefinitionLinkbaseList.get(i), check_6_9_4, check_6_9_5, check_6_9_6, check_6_9_9, check_6_12_1, check_6_14_1, check_6_14_2, check_6_16_1)) {
                    valid = false;
                }
            }
        }

        {
            int len = extensionLabelLinkbaseList.size();
            for (int i = 0; i < len; i++) {
                if (!checkRoleAttributeNonEmpty(ts, (Linkbase) extensionLabelLinkbaseList.get(i), check_6_9_4, check_6_9_5, check_6_9_6, check_6_9_9, check_6_12_1, check_6_14_1, check_6_14_2, check_6_16_1)) {
                    valid = false;
                }
            }
        }

        {
            int len = extensionReferenceLinkbaseList.size();
            for (int i = 0; i < len; i++) {
                if (!checkRoleAttributeNonEmpty(ts, (Linkbase) extensionReferenceLinkbaseList.get(i), check_6_9_4, check_6_9_5, check_6_9_6, check_6_9_9, check_6_12_1, check_6_14_1, check_6_14_2, check_6_16_1)) {
                    valid = false;
                }
            }
        }
        return valid;
    }


    /**
     * Walks every extended link in one linkbase and reports every failure it finds rather than
     * stopping at the first. The flags choose which rules report.
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet ts, XBRLDocument linkbase, boolean check_6_9_4, boolean check_6_9_5, boolean check_6_9_6, boolean check_6_9_9, boolean check_6_12_1, boolean check_6_14_1, boolean check_6_14_2, boolean check_6_16_1) {
        boolean valid = true;
        XLinkDeclList xlinkElemList = linkbase.getXLinkDecls();
        int numXLinkDecls = xlinkElemList.size();
        for (int i = 0; i < numXLinkDecls; ++i) {
            XLinkDecl xlinkElem = xlinkElemList.get(i);

            //6.9.4
            if (check_6_9_4 && !xlinkElem.isRoleSpecified()) {
                valid = false;
                reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new XLinkDecl[]{xlinkElem}, 1);
            }

            LinkInformationList linkInfoList = xlinkElem.getLinkInformationList();
            int linkInfoListSize = linkInfoList.size();
            for (int j = 0; j < linkInfoListSize; ++j) {
                LinkInformation linfo = linkInfoList.get(j);
                Locator locator = linfo.getDestLocator();
                // A label or reference destination with no role fails 6.9.4. A destination with a
                // role is checked against the standard roles instead, so one locator is reported
                // under at most one of the two rules.
                if (locator instanceof LabelLocator) {
                    String role = locator.getRole();
                    if (role == null) {
                        //6.9.4
                        if (check_6_9_4) {
                            valid = false;
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId()), locator.getLabel()}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                        }
                    } else {
                        //6.9.5
                        if (!checkRoleDefinitionInStandardForLabelResource(ts, role) && check_6_9_5) {
                            valid = false;
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }
                if (locator instanceof ReferenceLocator) {
                    String role = locator.getRole();
                    if (role == null) {
                        //6.9.4
                        if (check_6_9_4) {
                            valid = false;
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId()), locator.getLabel()}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                        }
                    } else {
                        //6.9.5
                        if (!checkRoleDefinitionInStandardForReferenceResource(ts, role) && check_6_9_5) {
                            valid = false;
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }
                // 6.9.6
                Arc arc = linfo.getArc();
                // The arcrole is looked up in the standard set first and then among the taxonomy
                // set's declarations (see checkArcroleDefinitionInStandard).
                if (check_6_9_6) {
                    if (!checkArcroleDefinitionInStandard(ts, arc.getArcrole())) {
                        valid = false;
                        reportError("6.9.6", "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_9_6", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                    }
                }

                //6.9.9
                if (check_6_9_9) {
                    int priority = arc.getPriority();
                    // The limit is exclusive, so priority 9 passes and 10 fails.
                    if (priority >= 10) {
                        valid = false;
                        reportError("6.9.9", "The value of the priority attribute must be strictly less than 10. ", MessageCreator.createMessage("edgarManual.err6_9_9", new String[]{String.valueOf(priority), URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                    }
                }

                //6.12.1, 6.14.1, 6.16.1 (arc types: 1 presentation, 2 calculation, 3 definition)
                if (!arc.isOrderSpecified()) {
                    valid = false;
                    // An arc type other than 1, 2 or 3 matches no case and produces no report.
                    switch (arc.getArcType()) {
                        case 1:
                            if (check_6_12_1) {
                                valid = false;
                                reportError("6.12.1", "The link:presentationArc element requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_12_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                        case 2:
                            if (check_6_14_1) {
                                valid = false;
                                reportError("6.14.1", "Element link:calculationArc requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_14_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                        case 3:
                            if (check_6_16_1) {
                                valid = false;
                                reportError("6.16.1", "Element link:definitionArc requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_16_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                    }
                }

                //6.14.2
                if (check_6_14_2) {
                    // Only calculation arcs carry a weight, so other arc types skip 6.14.2 even
                    // when the flag is set.
                    if (arc instanceof CalculationArc) {
                        Object obj = arc;
                        CalculationArc ca = (CalculationArc) obj;
                        BigDecimal weight = ca.getWeight();
                        // compareTo is used rather than equals because BigDecimal.equals also
                        // compares scale. With compareTo, a weight of 1.00 or -1.0 passes, while
                        // 0.5 or 2 is reported.
                        BigDecimal minus = new BigDecimal("-1");
                        BigDecimal one = new BigDecimal("1");
                        if (weight.compareTo(minus) != 0 && weight.compareTo(one) != 0) {
                            valid = false;
                            reportError("6.14.2", "Element link:calculationArc requires a weight attribute value equal to 1 or -1.", MessageCreator.createMessage("edgarManual.err6_14_2", new String[]{weight.toString(), URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }
            }

            // Isolated links have no arc, so only the role rules 6.9.4 and 6.9.5 apply to them.
            // Errors point at the whole linkbase because there is no owning link model to report.
            IsolatedLinkInformationList isoLinkInfoList = xlinkElem.getIsolatedLinkInformationList();
            int isoLinkInfoListSize = isoLinkInfoList.size();
            for (int j = 0; j < isoLinkInfoListSize; ++j) {
                IsolatedLinkInformation ilinfo = isoLinkInfoList.get(j);
                Locator locator = ilinfo.getLocator();
                // A locator is only checked when its anchor is a resource; a locator anchored any
                // other way is skipped.
                if (locator instanceof LabelLocator && ilinfo.getAnchor() instanceof ResourceAnchor) {
                    String role = locator.getRole();
                    if (role == null) {
                        //6.9.4
                        if (check_6_9_4) {
                            valid = false;
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId()), locator.getLabel()}), new XBRLDocument[]{linkbase}, 1);
                        }
                    } else {
                        //6.9.5
                        if (!checkRoleDefinitionInStandardForLabelResource(ts, role) && check_6_9_5) {
                            valid = false;
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new XBRLDocument[]{linkbase}, 1);
                        }
                    }
                }
                if (locator instanceof ReferenceLocator && ilinfo.getAnchor() instanceof ResourceAnchor) {
                    String role = locator.getRole();
                    if (role == null) {
                        //6.9.4
                        if (check_6_9_4) {
                            valid = false;
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId()), locator.getLabel()}), new XBRLDocument[]{linkbase}, 1);
                        }
                    } else {
                        //6.9.5
                        if (!checkRoleDefinitionInStandardForReferenceResource(ts, role) && check_6_9_5) {
                            valid = false;
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new XBRLDocument[]{linkbase}, 1);
                        }
                    }
                }
            }
        }
        return valid;
    }


    /**
     * Returns true for any arcrole in the standard set without consulting the taxonomy set.
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet ts, String arcrole) {
        if (standardArcroleBag.contains(arcrole)) {
            return true;
        }

        ArcroleTypeList arcroleList = ts.getArcroleTypesByArcroleURI(arcrole);
        int arcroleListLen = arcroleList.size();
        for (int k = 0; k < arcroleListLen; ++k) {
            XMLSchema arcroleSchema = arcroleList.get(k).getOwnerXMLSchema();
            // An arcrole counts as standard if at least one declaring schema lies outside the
            // extension schemas, even if an extension declares it too. An arcrole declared nowhere
            // returns false.
            if (!extensionSchemaList.contains(arcroleSchema)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Label roles and reference roles are checked against separate standard sets. A role that is
     * standard for references does not pass here by that alone.
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet ts, String role) {
        if (standardLabelRoleBag.contains(role)) {
            return true;
        }
        RoleTypeList roleList = ts.getRoleTypesByRoleURI(role);
        int roleListLen = roleList.size();
        for (int k = 0; k < roleListLen; ++k) {
            XMLSchema roleSchema = roleList.get(k).getOwnerXMLSchema();
            // Same rule as for arcroles: one declaring schema outside the extensions is enough. A
            // role with no declaration at all fails.
            if (!extensionSchemaList.contains(roleSchema)) {
                return true;
            }
        }
        return false;
    }


    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet ts, String role) {
        if (standardReferenceRoleBag.contains(role)) {
            return true;
        }
        RoleTypeList roleList = ts.getRoleTypesByRoleURI(role);
        int roleListLen = roleList.size();
        for (int k = 0; k < roleListLen; ++k) {
            XMLSchema roleSchema = roleList.get(k).getOwnerXMLSchema();
            // Same rule as for label roles, but checked against the reference role set.
            if (!extensionSchemaList.contains(roleSchema)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Covers all six linkbase kinds, including unspecified ones that the role checks skip. The
     * concatenation order sets the order of the reports.
     */
    private boolean checkEM_6_9_7(Instance instance) {
        boolean valid = true;
        List linkbases = new ArrayList();
        linkbases.addAll(extensionPresentationLinkbaseList);
        linkbases.addAll(extensionCalculationLinkbaseList);
        linkbases.addAll(extensionDefinitionLinkbaseList);
        linkbases.addAll(extensionLabelLinkbaseList);
        linkbases.addAll(extensionReferenceLinkbaseList);
        linkbases.addAll(extensionUnspecifiedLinkbaseList);

        int len = linkbases.size();
        for (int i = 0; i < len; ++i) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);
            // The test of the extended link elements themselves is delegated to domValidator, so
            // it must be set before this runs.
            if (!domValidator.checkOnlyOneTypeExtendedLink(linkbase)) {
                reportError("6.9.7", "All extended link elements in a single linkbase must have the same namespace and local name. ", MessageCreator.createMessage("edgarManual.err6_9_7", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new Object[]{linkbase}, 1);
            }
        }
        return valid;
    }


    /**
     * Always returns true and passes level 3 instead of the level 1 used by the failing checks.
     * The null location means the notice names no document.
     */
    private boolean checkEM_6_9_8(Instance instance) {
        // this rule is not checked; only a notice is reported
        reportError("6.9.8", "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.", MessageCreator.createMessage("edgarManual.msg6_9_8"), null, 3);
        return true;
    }


    /**
     * 6.10.1 An element used in a fact or xbrldi:explicitMember in an instance
     * must have an English standard label in the DTS of that instance. <br />
     * 6.10.2 An element used in a fact or xbrldi:explicitMember in an instance
     * must have at most one label for any combination of the xlink:role
     * attribute and the xml:lang attribute in the DTS of that instance. <br />
     * 6.10.3 If an element used in an instance is assigned a label in the DTS
     * whose xml:lang attribute is not \"en-US\", then the DTS must also contain
     * a link:label for the same element and all other attributes with an
     * xml:lang attribute equal to \"en-US\". <br />
     * 6.10.4 The DTS of an instance must have no distinct elements having the
     * same English standard label (xml:lang attribute equal to \"en-US\"). <br />
     * 
     * @param instance
     *            It is an instance for validation.
     * @param checkLabelExists
     *            It is true if 6.10.1 is checked , and false otherwise.
     * @param checkDuplicateLabel
     *            It is true if 6.10.2 is checked , and false otherwise.
     * @param checkOtherLanguageLabel
     *            It is true if 6.10.3 is checked , and false otherwise.
     * @param checkSameEnglishLabel
     *            It is true if 6.10.4 is checked, and false otherwise.
     * @return A value whether Validate succeeded or not.
     */
    private boolean checkEM_6_10_1__4(Instance instance, boolean checkLabelExists, boolean checkDuplicateLabel,
            boolean checkOtherLanguageLabel, boolean checkSameEnglishLabel) {
        // The result stays true when all four flags are false, because nothing is checked in that
        // case.
        boolean result = true;

        // Check all, or any of the standards.
        if (checkLabelExists || checkDuplicateLabel || checkOtherLanguageLabel || checkSameEnglishLabel) {
            // Achieve all ElementDecl of a DTS.
            Set elemDeclSet = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
            // The sort fixes the order of the ElementDecl list by its toString() text. The set
            // from the DTS has no defined order. Without the sort, the order of the reported
            // errors could change from run to run. So could the element that is stored first for a
            // shared English label, which decides who leads each 6.10.4 group.
            List elemDeclList = new ArrayList(elemDeclSet);
            Collections.sort(elemDeclList, new Comparator() {
                public int compare(Object a, Object b) {
                    ElementDecl elem1 = (ElementDecl)a;
                    ElementDecl elem2 = (ElementDecl)b;
                    return elem1.toString().compareTo(elem2.toString());
                }
            });

            // Check the usage of elements, and get language list from the
            // instance.
            Set instElementDeclSet = new HashSet();
            List ateInstanceList = new ArrayList();
            analyze_instance_tree(instance.getChildren(), instElementDeclSet);
            analyze_dimension(instance, instElementDeclSet);
            analyze_label(instance, instElementDeclSet, ateInstanceList);
            // Orders the languages so that, for each element, errors are reported in a fixed
            // language order. A null language sorts before any text.
            Collections.sort(ateInstanceList, new Comparator() {
                public int compare(Object a, Object b) {
                    String lang1 = (String)a;
                    String lang2 = (String)b;
                    if (lang1 == null)
                        return -1;
                    else if (lang2 == null)
                        return 1;
                    return lang1.compareTo(lang2);
                }
            });

            // Achieve the list of languages other than "en-US" used by the
            // labels of the instance's elements.
            List ateStandardTxList = new ArrayList();
            // Collects each language other than "en-US" once, keeping the sorted order of
            // ateInstanceList.
            for (int i = 0, cntI = ateInstanceList.size(); i < cntI; i++) {
                String lang = (String)ateInstanceList.get(i);
                if (!"en-US".equals(lang) && !ateStandardTxList.contains(lang))
                    ateStandardTxList.add(lang);
            }

            // Achieve roles.
            final RoleExtractor roleExtractor = new RoleExtractor();
            roleExtractor.loadXLinkRoles(instance.getTaxonomySet());
            roleExtractor.getXLinkRoles((short)4);
            final List arcroleList = roleExtractor.getArcroles((short)4);
            final List resroleList = roleExtractor.getResourceRoles((short)4);

            // Collects the elements which share the same English standard
            // label.
            Map ateSameTextEnDocLabel = new TreeMap();
            // Maps each English standard label text to the link model of the first element that
            // used it. When a second element uses the same text, the text also gets an entry in
            // ateSameTextEnDocLabel. The TreeMap keeps those groups in alphabetical order of the
            // label text, so 6.10.4 errors come out in that order.
            Map ateAllEnDocLabels = new HashMap();

            // Search LinkModels of resources by each ElementDeclaration to see
            // whether there is a label for the labelrole and the language.
            Iterator iterator = elemDeclList.iterator();
            while (iterator.hasNext()) {
                final ElementDecl elemDecl = (ElementDecl)iterator.next();

                // Checks there exists the Standard English label of the
                // ElementDeclaration or not, and accumulate the LinkModels
                // having the same English standard label.
                LinkModelList enDocLinkList = elemDecl.getResourceLinkModels((short)4, resResolvingOrderingFilter,
                        null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label",
                        "en-US");
                // Only the first en-US standard label found is used for grouping. Any further
                // en-US standard labels of the same element are left to the 6.10.2 duplicate
                // check.
                if (enDocLinkList.size() > 0) {
                    ResourceLinkModel enDocLinkModel = (ResourceLinkModel)enDocLinkList.get(0);
                    String enDocLabel = ((Label)enDocLinkModel.getResource()).getLabelElementsAsString();

                    if (!ateAllEnDocLabels.containsKey(enDocLabel)) {
                        ateAllEnDocLabels.put(enDocLabel, enDocLinkModel);
                    }
                    else {
                        // The group list is created on the second occurrence of a text. It is
                        // seeded with the first element's model before the current one is added.
                        // For example, if elements A, B and C all have the text "Revenue", the
                        // group becomes [A, B, C] and ateAllEnDocLabels still holds only A.
                        List samaEnList = (List)ateSameTextEnDocLabel.get(enDocLabel);
                        if (samaEnList == null) {
                            samaEnList = new ArrayList(5);
                            ateSameTextEnDocLabel.put(enDocLabel, samaEnList);
                            samaEnList.add(ateAllEnDocLabels.get(enDocLabel));
                        }
                        samaEnList.add(enDocLinkModel);
                    }
                }

                // If the ElementDeclaration is not used in the instance then it
                // skips the following validations,
                // since only the elements used in the instance must be ones to
                // be validated.
                if (!instElementDeclSet.contains(elemDecl))
                    continue;
                // 6.10.1 reports each used element that has no en-US label with the standard label
                // role.
                if (checkLabelExists && enDocLinkList.size() == 0) {
                    result = false;
                    reportError(
                            "6.10.1",
                            "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
                            MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
                                    new String[] {getElementDeclQName(elemDecl)}), new ElementDecl[] {elemDecl},
                            1);
                }

                // Search LinkModel with all the combination of arcrole, label
                // role and language, and validate each of them.
                for (int aci = 0, accnt = arcroleList.size(); aci < accnt; aci++) {
                    String arcrole = (String)arcroleList.get(aci);
                    for (int rci = 0, rccnt = resroleList.size(); rci < rccnt; rci++) {
                        String resrole = (String)resroleList.get(rci);
                        // A lookup with no language filter is done first. It skips any arcrole and
                        // resource-role pair for which the element has no label at all. Null roles
                        // are also skipped. This way 6.10.2 and 6.10.3 are checked only for role
                        // combinations the element actually uses.
                        if (resrole != null
                                && elemDecl.getResourceLinkModels((short)4, resResolvingOrderingFilter, null, arcrole,
                                        resrole, null).size() != 0) {
                            boolean isDocLabelExists = false;
                            for (int i = 0, cntI = ateInstanceList.size(); i < cntI; i++) {
                                String lang = (String)ateInstanceList.get(i);
                                LinkModelList linkModels = elemDecl.getResourceLinkModels((short)4,
                                        resResolvingOrderingFilter, null, arcrole, resrole, lang);
                                int linkModelSize = linkModels.size();
                                // ateStandardTxList holds every instance language except "en-US".
                                // So this flag becomes true only when a label exists for this role
                                // in a language outside that list, which means an en-US label in
                                // practice. If the flag is still false after the loop, 6.10.3 is
                                // reported for this role.
                                if (linkModelSize > 0 && isDocLabelExists == false
                                        && !ateStandardTxList.contains(lang))
                                    isDocLabelExists = true;

                                if (linkModelSize > 1) {
                                    if (checkDuplicateLabel) {
                                        result = false;
                                        reportError(
                                                "6.10.2",
                                                "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
                                                        new String[] {getElementDeclQName(elemDecl), resrole, lang}),
                                                new ElementDecl[] {elemDecl}, 1);
                                    }
                                }
                                else if (linkModelSize == 0 && checkDuplicateLabel
                                        && extensionSchemaList.contains(elemDecl.getOwnerXMLSchema())) {
                                    result = false;
                                    reportError(
                                            "6.10.2",
                                            "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                            MessageCreator.createMessage("edgarManual.err6_10_2",
                                                    new String[] {getElementDeclQName(elemDecl), resrole, lang}),
                                            new ElementDecl[] {elemDecl}, 1);
                                }
                            }

                            if (checkOtherLanguageLabel && isDocLabelExists == false) {
                                result = false;
                                reportError(
                                        "6.10.3",
                                        "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
                                        MessageCreator.createMessage("edgarManual.err6_10_3",
                                                new String[] {getElementDeclQName(elemDecl), resrole}),
                                        new ElementDecl[] {elemDecl}, 1);
                            }
                        }
                    }
                }
            }

            // Sets result to false once for the whole rule. Then one 6.10.4 error is reported for
            // each label text shared by two or more elements.
            if (checkSameEnglishLabel && ateSameTextEnDocLabel.size() > 0) {
                result = false;
                for (Iterator samaIterator = ateSameTextEnDocLabel.entrySet().iterator(); samaIterator.hasNext();) {
                    Map.Entry samaEntry = (Map.Entry)samaIterator.next();
                    String samaText = (String)samaEntry.getKey();
                    List samaEntList = (List)samaEntry.getValue();
                    // Builds a comma-separated list of quoted QNames in group order, such as
                    // "'a:X', 'b:Y'". This list goes into the message text.
                    StringBuffer appentQName = new StringBuffer();
                    for (int i = 0, cnti = samaEntList.size(); i < cnti; i++) {
                        ResourceLinkModel resourceModel = (ResourceLinkModel)samaEntList.get(i);
                        ElementDecl elemDecl = (ElementDecl)resourceModel.getAnchor();
                        if (i > 0)
                            appentQName.append(", ");
                        appentQName.append("'");
                        appentQName.append(getElementDeclQName(elemDecl));
                        appentQName.append("'");
                    }

                    // The objects attached to the error are reordered so that elements owned by an
                    // extension schema come before the others. The QName text above keeps the
                    // group's own order.
                    Object[] samaObjs = samaEntList.toArray();
                    Arrays.sort(samaObjs, new Comparator() {
                        public int compare(Object a, Object b) {
                            ResourceLinkModel resourceModel1 = (ResourceLinkModel)a;
                            ResourceLinkModel resourceModel2 = (ResourceLinkModel)b;
                            ElementDecl elemDecl1 = (ElementDecl)resourceModel1.getAnchor();
                            ElementDecl elemDecl2 = (ElementDecl)resourceModel2.getAnchor();
                            if (extensionSchemaList.contains(elemDecl1.getOwnerXMLSchema())) {
                                return -1;
                            }
                            else if (extensionSchemaList.contains(elemDecl2.getOwnerXMLSchema())) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    reportError(
                            "6.10.4",
                            "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
                            MessageCreator.createMessage("edgarManual.err6_10_4",
                                    new String[] {samaText, appentQName.toString()}), samaObjs, 1);
                }
            }
        }
        return result;
    }


    /**
     * Walks the instance tree depth first and records the declaration of every numeric item,
     * non-numeric item and tuple. It descends into tuples and into any other element type, so
     * items nested at any depth are found.
     */
    private void analyze_instance_tree(final InstanceElementList instChildren, final Collection instElementDeclSet) {
        for (int ci = 0, cntCI = instChildren.size(); ci < cntCI; ci++) {
            InstanceElement instElem = instChildren.get(ci);
            switch (instElem.getElementType()) {
            case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: { // numeric item
                NumericItem numItem = (NumericItem)instElem;
                ElementDecl decl = numItem.getElementDecl();
                if (!instElementDeclSet.contains(decl))
                    instElementDeclSet.add(decl);
            }
                break;

            case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM: { // non-numeric item
                NonNumericItem nonNumItem = (NonNumericItem)instElem;
                ElementDecl decl = nonNumItem.getElementDecl();
                if (!instElementDeclSet.contains(decl))
                    instElementDeclSet.add(decl);
            }
                break;

            case InstanceElement.ELEMENT_TYPE_TUPLE: { // tuple
                Tuple tuple = (Tuple)instElem;
                ElementDecl decl = tuple.getElementDecl();
                if (!instElementDeclSet.contains(decl))
                    instElementDeclSet.add(decl);
                analyze_instance_tree(instElem.getChildren(), instElementDeclSet);
            }
                break;

            default:
                analyze_instance_tree(instElem.getChildren(), instElementDeclSet);
                break;
            }
        }
    }


    /**
     * This does nothing when dimInstance is null. In that case, explicit and typed members add no
     * declarations, and only facts count as used elements.
     */
    private void analyze_dimension(final Instance instance, final Collection instElementDeclSet) {
        if (dimInstance == null)
            return;

        DimensionalContextList contexts = dimInstance.getDimensionalContexts();
        for (int ci = 0, cntCI = contexts.size(); ci < cntCI; ci++) {
            DimensionalContext context = contexts.get(ci);

            ContextSubElementList segElemList = context.getSegmentElements();
            for (int ei = 0, ecntI = segElemList.size(); ei < ecntI; ei++) {
                ExplicitMemberElement explicitMem = null;
                TypedMemberElement typedMem = null;
                ContextSubElement subElement = segElemList.get(ei);
                ContextSubElementType type = subElement.getType();
                // For an explicit member, both the dimension and the domain member count as used.
                // For a typed member, only the dimension declaration is recorded. Segment and
                // scenario are treated the same way.
                if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    explicitMem = (ExplicitMemberElement)subElement;
                    ElementDecl eleDecl = explicitMem.getDimensionItemDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                    eleDecl = explicitMem.getDomainMemberDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                }
                else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
                    typedMem = (TypedMemberElement)subElement;
                    ElementDecl eleDecl = typedMem.getDimensionItemDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                }
            }

            ContextSubElementList scenElemList = context.getScenarioElements();
            for (int ei = 0, ecntI = scenElemList.size(); ei < ecntI; ei++) {
                ExplicitMemberElement explicitMem = null;
                TypedMemberElement typedMem = null;
                ContextSubElement subElement = scenElemList.get(ei);
                ContextSubElementType type = subElement.getType();
                if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    explicitMem = (ExplicitMemberElement)subElement;
                    ElementDecl eleDecl = explicitMem.getDimensionItemDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                    eleDecl = explicitMem.getDomainMemberDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                }
                else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
                    typedMem = (TypedMemberElement)subElement;
                    ElementDecl eleDecl = typedMem.getDimensionItemDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                }
            }
        }
    }


    /**
     * Collects, once each, the languages of every label of any role that is attached to a used
     * element. The order is the order of discovery, and the caller sorts the list afterward.
     */
    private void analyze_label(final Instance instance, final Collection instElementDeclSet, List ateInstanceList) {
        final LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
        Iterator it = instElementDeclSet.iterator();
        while (it.hasNext()) {
            ElementDecl elemDecl = (ElementDecl)it.next();
            LinkModelList labelLinks = labelLink.getResourceModels(elemDecl, resResolvingOrderingFilter, null, null,
                    null, null);

            // Collect the languages of the labels of the element.
            for (int i = 0, cntI = labelLinks.size(); i < cntI; i++) {
                ResourceLinkModel rLinkModel = (ResourceLinkModel)labelLinks.get(i);
                Label label = (Label)rLinkModel.getResource();
                String lang = label.getLanguage();
                if (!ateInstanceList.contains(lang))
                    ateInstanceList.add(lang);
            }
        }
    }


    /**
     * 6.10.5 A label linkbase must not have a definition for an element defined
     * in a standard taxonomy. <br />
     * 
     * @param instance
     *            It is an instance for validation.
     * @return A value whether Validate succeeded or not.
     */
    private boolean checkEM_6_10_5(Instance instance) {
        boolean result = true;
        // Every linkbase returned here is checked even after one fails, so all offending linkbases
        // are reported in one run.
        List schemaList = getExtensionLinkbases((short)4, instance);
        for (int i = 0, cnti = schemaList.size(); i < cnti; i++) {
            Linkbase labelLB = (Linkbase)schemaList.get(i);
            if (checkEM_6_10_5_sub(labelLB, instance) == false)
                result = false;
        }

        return result;
    }


    /**
     * Checks 6.10.5 for a single extension label linkbase.
     * 
     * @param labelLB
     *            The label linkbase to check.
     * @param instance
     *            It is an instance for validation.
     * @return A value whether Validate succeeded or not.
     */
    private boolean checkEM_6_10_5_sub(Linkbase labelLB, Instance instance) {
        boolean result = true;
        XLinkDeclList xlDeclList = labelLB.getXLinkDecls();
        for (int i = 0, cntI = xlDeclList.size(); i < cntI; i++) {
            LinkInformationList linkInfoList = xlDeclList.get(i).getLinkInformationList();
            for (int j = 0, cntJ = linkInfoList.size(); j < cntJ; j++) {
                LinkInformation linkInfo = linkInfoList.get(j);
                String toRole = linkInfo.getDestLocator().getRole();
                // Only documentation labels are checked.
                if ("http://www.xbrl.org/2003/role/documentation".equals(toRole)) {
                    Anchor fromAnchor = linkInfo.getSrcLocator().getReferencedAnchor();
                    // Locators that reference anything other than an element declaration are
                    // ignored.
                    if (fromAnchor instanceof ElementDecl) {
                        ElementDecl elemDecl = (ElementDecl)fromAnchor;
                        // Any element whose schema is not an extension schema is treated as
                        // standard-taxonomy content. One error is reported for each documentation
                        // arc that points to such an element.
                        if (!isExtensionSchema(elemDecl.getOwnerXMLSchema(), instance)) {
                            result = false;
                            String elemDeclQName = getElementDeclQName(elemDecl);
                            reportError(
                                    "6.10.5",
                                    "A label linkbase must not have a definition for an element defined in a standard taxonomy.",
                                    MessageCreator.createMessage("edgarManual.err6_10_5", new String[] {elemDeclQName,
                                            URIUtils.getUnescapedSystemId(labelLB.getSystemId())}),
                                    new Linkbase[] {labelLB}, 1);
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * 6.10.6 The ASCII text of link:label must be a string of fewer than 511
     * characters with no consecutive XML whitespace characters and no
     * occurrences of \"<\". <br />
     * 6.10.8 The text of link:label must not have leading or trailing XML
     * whitespace. <br />
     * 
     * @param instance
     *            It is an instance for validation.
     * @param checkLabelText
     *            It is true if 6.10.6 is checked, and false otherwise.
     * @param checkAdditional
     *            Only takes part in deciding whether any check is run.
     * @param checkWhitespace
     *            It is true if 6.10.8 is checked, and false otherwise.
     * @return A value whether Validate succeeded or not.
     */
    private boolean checkEM_6_10_6__8(Instance instance, boolean checkLabelText, boolean checkAdditional,
            boolean checkWhitespace) {
        boolean result = true;

        // Check all, or any of the standards.
        if (checkLabelText || checkAdditional || checkWhitespace) {

            // Every label resource of every anchor is visited, but only resources whose link lives
            // in an extension label linkbase are checked.
            final LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
            // Procure all the Anchors in all the Label Linkbase which are to be
            // validated.
            AnchorList anchorList = labelLink.getAnchors();
            for (int i = 0, cntI = anchorList.size(); i < cntI; i++) {
                Anchor anchor = anchorList.get(i);
                LinkModelList linkModels = labelLink.getResourceModels(anchor, resResolvingOrderingFilter, null, null,
                        null, null);
                for (int j = 0, cntJ = linkModels.size(); j < cntJ; j++) {
                    ResourceLinkModel linkModel = (ResourceLinkModel)linkModels.get(j);
                    LinkInformation linkInfo = linkModel.getLinkInformation();
                    // Only label linkbases of extension taxonomies are to be
                    // validated.
                    if (extensionLabelLinkbaseList.contains(linkInfo.getOwnerDocument())) {
                        Label label = (Label)linkModel.getResource();
                        String textValue = label.getLabelElementsAsString();
                        // 6.10.6 link:label must be a string of fewer than
                        // 511 characters with no occurrences of "<" ; and the
                        // case of link:documentation is ignored.
                        if (textValue != null && textValue.length() > 0) {
                            // Documentation-role labels are exempt from 6.10.6, but they still get
                            // the 6.10.8 whitespace check below.
                            if (!"http://www.xbrl.org/2003/role/documentation".equals(linkInfo.getDestLocator().getRole())) {
                                if (checkLabelText) {
                                    // The length limit is strict: 510 characters pass and 511
                                    // fail. A label that is too long is reported once, and the '<'
                                    // and whitespace scans are skipped for it.
                                    if (textValue.length() < 511) {
                                        for (int k = 0, cntK = textValue.length(); k < cntK; k++) {
                                            if (textValue.charAt(k) == '<') {
                                                result = false;
                                                reportError(
                                                        "6.10.6",
                                                        "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                                        MessageCreator.createMessage(
                                                                "edgarManual.err6_10_6_specialchar",
                                                                new String[] {textValue}), new LinkModel[] {linkInfo
                                                                .getOwnerLinkModel()}, 1);
                                                // Leaves only the character scan, so '<' is reported
                                                // at most once per label. The consecutive-whitespace
                                                // test still runs after it.
                                                break;
                                            }
                                        }

                                        // 6.10.6 Check for consecutive whitespace characters.
                                        if (textValue.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                                            result = false;
                                            reportError(
                                                    "6.10.6",
                                                    "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                                    MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces",
                                                            new String[] {textValue}), new LinkModel[] {linkInfo
                                                            .getOwnerLinkModel()}, 1);
                                        }
                                    }
                                    else {
                                        result = false;
                                        reportError(
                                                "6.10.6",
                                                "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                                MessageCreator.createMessage("edgarManual.err6_10_6_toolong",
                                                        new String[] {textValue}), new LinkModel[] {linkInfo
                                                        .getOwnerLinkModel()}, 1);
                                    }
                                }
                            }

                            // 6.10.8 link:label must not have a leading
                            // or trailing XML whitespace character.
                            if (checkWhitespace) {
                                char c = textValue.charAt(0);
                                // These four characters are the XML whitespace set: tab, LF, CR
                                // and space. The leading and trailing checks are separate, so a
                                // label made of one space gets two errors.
                                if (c == 0x0009 || c == 0x000A || c == 0x000D || c == 0x0020) {
                                    result = false;
                                    reportError(
                                            "6.10.8",
                                            "The text of link:label must not have leading or trailing XML whitespace.",
                                            MessageCreator.createMessage("edgarManual.err6_10_8_pred",
                                                    new String[] {textValue}),
                                            new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
                                }
                                c = textValue.charAt(textValue.length() - 1);
                                if (c == 0x0009 || c == 0x000A || c == 0x000D || c == 0x0020) {
                                    result = false;
                                    reportError(
                                            "6.10.8",
                                            "The text of link:label must not have leading or trailing XML whitespace.",
                                            MessageCreator.createMessage("edgarManual.err6_10_8_follow",
                                                    new String[] {textValue}),
                                            new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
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
     * Runs the 6.10.9 check on each extension label linkbase.
     * 
     * @param instance
     *            It is an instance for validation.
     * @return A value whether Validate succeeded or not.
     */
    private boolean checkEM_6_10_9(Instance instance) {
        boolean result = true;
        // Each extension linkbase is checked even after an earlier one fails, so the result
        // reflects all of them.
        List refLinkbaseList = getExtensionLinkbases((short)4, instance);
        for (int i = 0, cnti = refLinkbaseList.size(); i < cnti; i++) {
            Linkbase refLB = (Linkbase)refLinkbaseList.get(i);
            if (checkEM_6_10_9_sub(refLB, instance) == false)
                result = false;
        }
        return result;
    }


  /**
   * checks 6.10.9_sub
   * @return boolean
   */
  private boolean checkEM_6_10_9_sub(Linkbase linkbase, Instance instance) {
    // Walks every arc of every extended link in one linkbase. It flags a label whose role is in
    // numericLabelRoleBag when that label is attached to a non-numeric element. Anchors that are
    // not element declarations are skipped.
    boolean result = true;

      XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
      int declCount = xlinkDecls.size();
      for (int i = 0; i < declCount; ++i) {
        XLinkDecl xlinkDecl = xlinkDecls.get(i);
        LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
        for (int j = 0, size = linkInformationList.size(); j < size; ++j) {
          LinkInformation linkInformation = linkInformationList.get(j);
          Locator srcLocator = linkInformation.getSrcLocator();
          Locator destLocator = linkInformation.getDestLocator();
          // The role is read from the destination locator, meaning the label resource's role, not
          // the arc's role.
          String role = destLocator.getRole();
          if (numericLabelRoleBag.contains(role)) {
            Anchor anchor = srcLocator.getReferencedAnchor();
            if (anchor instanceof ElementDecl) {
              ElementDecl elementDecl = (ElementDecl)anchor;
              if (!elementDecl.isNumericItemDecl()) {
                String elementQName = getElementDeclQName(elementDecl);
                reportError("6.10.9", "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.",
                            MessageCreator.createMessage("edgarManual.err6_10_9",
                                                          new String[]{elementQName, role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                            new Object[]{linkInformation.getOwnerLinkModel()}, 1);
              }
            }
          }
        }
      }
    return result;
  }


  /**
   * checks 6.11.1
   * @return boolean
   */
  private boolean checkEM_6_11_1(Instance instance) {
    // Level 3 is used for every rule here that can only be checked by hand. Such rules always
    // return true.
    reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  /**
   * checks 6.11.2
   * @return boolean
   */
  private boolean checkEM_6_11_2(Instance instance) {
    reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  /**
   * checks 6.11.3
   * @return boolean
   */
  private boolean checkEM_6_11_3(Instance instance) {

    reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units " +
                "differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  /**
   * checks 6.11.4
   * @return boolean
   */
  private boolean checkEM_6_11_4(Instance instance) {

    reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  /**
   * checks 6.11.5
   * @return boolean
   */
  private boolean checkEM_6_11_5(ElementDecl anElementDecl) {
    boolean result = false;

    // Only monetary items with no balance attribute need a definition, because nothing else fixes
    // their sign.
    if (anElementDecl.isMonetaryItemDecl() && anElementDecl.getBalance() == null) {
      // Link kind 4 is the same kind 6.11.9 uses to collect label linkbases. An empty result means
      // the element has no documentation-role label reached by a concept-label arc.
      if (anElementDecl.getResourceLinkModels((short) 4,
                                              resResolvingFilter,
                                              null,
                                              "http://www.xbrl.org/2003/arcrole/concept-label",
                                              "http://www.xbrl.org/2003/role/documentation",
                                              null).size() == 0) {
        result = false;
        String elementQName = getElementDeclQName(anElementDecl);
        reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
                    MessageCreator.createMessage("edgarManual.err6_11_5", new String[]{elementQName}), new ElementDecl[]{anElementDecl}, 1);
      }
    }
    return result;
  }


  /**
   * checks 6.11.6
   * @return boolean
   */
  private boolean checkEM_6_11_6(Instance instance) {

    reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  /**
   * checks 6.11.7
   * @return boolean
   */
  private boolean checkEM_6_11_7(Instance instance) {

    reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }


  /**
   * checks 6.11.8
   * @return boolean
   */
  private boolean checkEM_6_11_8(Instance instance) {

    reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }


  /**
   * checks 6.11.9
   * @return boolean
   */
  private boolean checkEM_6_11_9(Instance instance) {

    // A label linkbase is reported only if it is not an extension, not an additional linkbase, and
    // not listed in erxl by system id.
    if (erxl != null) {
      XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 4);
      int listSize = linkbaseList.size();
      for (int i = 0; i < listSize; ++i) {
        Linkbase linkbase = (Linkbase)linkbaseList.get(i);
        if (!extensionLabelLinkbaseList.contains(linkbase) &&
            !isAdditionalLinkbase(instance, linkbase) &&
            !erxl.containsSystemId(linkbase.getSystemId())){

          String linkbaseURI = URIUtils.getUnescapedSystemId(linkbase.getSystemId());

          reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                      MessageCreator.createMessage("edgarManual.warning6_11_1", new String[]{linkbaseURI}),
                      new Object[]{linkbase},
                      1);
        }
      }
    }
    else if (erxlLoadFailedMessage != null) {
      reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                  erxlLoadFailedMessage,
                  null,
                  2);
    }

    return true;
  }


  /**
   * checks 6.12.2
   * 
   * @return boolean
   */
  private boolean checkEM_6_12_2(Instance instance) {
    boolean result = true;

    // all effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute

    String sql =
      "select xlinkrole, " +
      "parentelement, " +
      "linkorder " +
      "from presentation " +
      "except all " +
      "select distinct xlinkrole, " +
      "parentelement, " +
      "linkorder " +
      "from presentation";

    // EXCEPT ALL removes one copy of each distinct (role, parent, order) from the full list. That
    // leaves n-1 rows for each group of n relationships sharing an order. For example, three arcs
    // at order 2.0 under the same parent and role give two rows, while unique orders give none.
    XBRLResultSet orderDupResult = executeQuery(sql);
    if (orderDupResult != null) {
      //set of all relationships with their (duplicate) order values
      Set allRelationships = new HashSet();

      //iterate over duplicate order relationships
      while (orderDupResult.next()) {
        // Any surviving row proves at least one duplicate order.
        result = false;

        //one of the two (or more) relationships
        Arc orderArc = (Arc)orderDupResult.getObject("linkorder");
        RelationLinkModel orderLinkModel = (RelationLinkModel)getLinkModelFromArc(orderArc);
        String role = orderArc.getOwnerXLinkDecl().getRole();

        // The source element is taken from the parent side of the relationship. The cast assumes
        // presentation parents are element declarations.
        ElementDecl decl = (ElementDecl)orderLinkModel.getParentRelationLink().getAnchor();
        double order = orderArc.getOrder();

        //query
        String sql2 = "select linkorder from presentation";
        // Re-queries presentation with the current row as the filter, collecting every
        // relationship in this duplicate group.
        XBRLResultSet orderDupsForCurrentOrder = executeQueryWithWhere(sql2, orderDupResult);

        List currentOrderDuplicates = new ArrayList();

        boolean arcFound = false;
        while (orderDupsForCurrentOrder.next()) {

          Arc dupArc = (Arc)orderDupsForCurrentOrder.getObject("linkorder");
          LinkModel dupLinkModel = getLinkModelFromArc(dupArc);
          currentOrderDuplicates.add(dupLinkModel);

          // A group of n duplicates produces n-1 rows. If any member was already collected for an
          // earlier row, the whole group has been reported, so it is skipped and reported only
          // once. The partial list is discarded by the continue.
          if (allRelationships.contains(dupLinkModel)) {
            arcFound = true;
            break;
          }

          allRelationships.add(dupLinkModel);
        }

        if (arcFound) {
          continue;
        }

        String message = MessageCreator
          .createMessage("edgarManual.err6_12_2", new String[]{role, getElementDeclQName(decl), String.valueOf(order)});
        reportError("6.12.2",
            "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
            message,
            currentOrderDuplicates.toArray(),
            1);
      }
    }

    return result;
  }


  /**
   * checks 6.12.3
   * 
   * @return boolean
   */
  private boolean checkEM_6_12_3(Instance instance) {
    boolean result = true;
    Set usedDecls = new HashSet();

    // Collects the declarations used by facts and by dimensions. Any declaration that appears
    // below as a presentation source or target is then removed.
    analyze_instance_tree(instance.getChildren(), usedDecls);
    analyze_dimension(instance, usedDecls);

    XBRLResultSet presentationResult = executeQuery("select distinct parentelement, element from presentation");

    if (presentationResult != null) {
      while (presentationResult.next()) {
        usedDecls.remove((ElementDecl)presentationResult.getObject("element"));
        usedDecls.remove((ElementDecl)presentationResult.getObject("parentelement"));
      }

      // What remains are used elements with no presentation relationship. Each one is reported
      // separately.
      if (!usedDecls.isEmpty()) {
        result = false;
        List usedDeclsList = new ArrayList(usedDecls);

        // sort usedDeclsList by id
        Collections.sort(usedDeclsList, new Comparator() {
          public int compare(Object a, Object b) {

            ElementDecl a1 = (ElementDecl)a;
            ElementDecl a2 = (ElementDecl)b;

            String id1 = a1.getId();
            String id2 = a2.getId();

            if (id1 == null) {
              return -1;
            }
            if (id2 == null) {
              return 1;
            }

            return id1.compareTo(id2);
          }
        });

        for (int i = 0, listSize = usedDeclsList.size(); i < listSize; ++i) {
          ElementDecl elementDecl = (ElementDecl)usedDeclsList.get(i);
          String elementQName = getElementDeclQName(elementDecl);
          reportError("6.12.3",
              "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
              MessageCreator.createMessage("edgarManual.err6_12_3", new String[]{elementQName}),
              new Object[]{elementDecl},
              1);
        }
      }
    }

    return result;
  }


  /**
   * checks 6.12.4
   * 
   * @return boolean
   */
  private boolean checkEM_6_12_4(Instance instance) {
    return true;
  }


  /**
   * checks 6.12.5
   * 
   * @return boolean
   */
  private boolean checkEM_6_12_5(Instance instance) {
    boolean result = true;

    // if an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element,
    // then the presentation relationships must have distinct values of the preferredLabel attribute.

    String sql =
      "select xlinkrole, " +
      "parentelement, " +
      "element, " +
      "preferredlabel " +
      "from presentation " +
      "where element in (select distinct element from fact) " +
      "except all " +
      "select distinct xlinkrole, " +
      "parentelement, " +
      "element, " +
      "preferredlabel " +
      "from presentation";

    // The same EXCEPT ALL pattern as 6.12.2, limited to target elements that have facts. Each
    // surviving row marks a repeated (role, parent, element, preferredLabel) combination.
    XBRLResultSet prefLabelDupResult = executeQuery(sql);
    if (prefLabelDupResult != null) {
      //iterate over results
      while (prefLabelDupResult.next()) {
        result = false;

        //get one of the two (or more) relationships
        Arc prefLabelDupArc = (Arc)prefLabelDupResult.getObject("preferredlabel");
        RelationLinkModel prefLabelDupLinkModel = (RelationLinkModel)getLinkModelFromArc(prefLabelDupArc);
        String role = prefLabelDupArc.getOwnerXLinkDecl().getRole();

        ElementDecl parent = (ElementDecl)prefLabelDupLinkModel.getParentRelationLink().getAnchor();
        ElementDecl child = (ElementDecl)prefLabelDupLinkModel.getChildRelationLink().getAnchor();

        //query
        String sql2 = "select preferredlabel from presentation";
        // Re-queries with the current row as the filter, gathering all relationships that share
        // its preferred label.
        XBRLResultSet presResultCurrent = executeQueryWithWhere(sql2, prefLabelDupResult);

        List allPrefLabelDups = new ArrayList();
        while (presResultCurrent.next()) {
          LinkModel dupPresLinkModel = getLinkModelFromArc((Arc)presResultCurrent.getObject("preferredlabel"));
          allPrefLabelDups.add(dupPresLinkModel);
        }

        String message = MessageCreator
          .createMessage("edgarManual.err6_12_5", new String[]{role, getElementDeclQName(parent), getElementDeclQName(child)});
        reportError("6.12.5",
            "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
            message,
            allPrefLabelDups.toArray(),
            1);
      }
    }

    return result;
  }


  /**
   * checks 6.13.1
   * 
   * @return boolean
   */
  private boolean checkEM_6_13_1(Instance instance) {
    boolean result = true;

    // Without a loaded erxl the rule cannot tell standard from allowed linkbases. It reports the
    // load failure, if one was recorded, and passes.
    if (erxl == null) {
      if (erxlLoadFailedMessage != null) {
        reportError("6.13.1",
                    "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    erxlLoadFailedMessage,
                    null,
                    2);
      }
      return true;
    }

    // Link kind 1 is presentation, matching the rule text. The exclusions below mirror 6.11.9.
    XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 1);
    int listSize = linkbaseList.size();

    for (int i = 0; i < listSize; ++i) {
      Linkbase linkbase = (Linkbase)linkbaseList.get(i);
      if (!extensionPresentationLinkbaseList.contains(linkbase) &&
          !isAdditionalLinkbase(instance, linkbase) &&
          !erxl.containsSystemId(linkbase.getSystemId())){

          String linkbaseURI = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
          result = false;
          reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                      MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{linkbaseURI}),
                      new Linkbase[]{linkbase},
                      1);
        }
      }
    return result;
  }


  /**
   * checks 6.13.2
   * 
   * @return boolean
   */
  private boolean checkEM_6_13_2(Instance instance) {
    reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  /**
   * checks 6.13.3
   * 
   * @return boolean
   */
  private boolean checkEM_6_13_3(Instance instance) {
    reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  /**
   * checks 6.13.4
   * 
   * @return boolean
   */
  private boolean checkEM_6_13_4(Instance instance) {
    reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }


  /**
   * checks 6.14.3
   * 
   * @return boolean
   */
  private boolean checkEM_6_14_3(Instance instance) {
    boolean result = true;

    //extended link 
    XLinkDecl xlinkDecl;

    //extended link role
    String role;

    // extension calculation linkbases
    for (int i = 0, listSize = extensionCalculationLinkbaseList.size(); i < listSize; ++i) {

      // Only extension calculation linkbases are checked, so relationships defined solely in
      // standard taxonomies are never reported here.
      XLinkDeclList xlinkDecls = ((Linkbase)extensionCalculationLinkbaseList.get(i)).getXLinkDecls();

      for (int j = 0, size = xlinkDecls.size(); j < size; ++j) {

        xlinkDecl = xlinkDecls.get(j);

        //get all arcs in this extended link
        LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();

        for (int k = 0, siz = linkInformationList.size(); k < siz; ++k) {
          LinkInformation linkInformation = linkInformationList.get(k);

          String arcRole = linkInformation.getArc().getArcrole();

          // Only summation-item arcs are relevant. Those that are not effective, and prohibiting
          // arcs, do not count as relationships.
          if (!"http://www.xbrl.org/2003/arcrole/summation-item".equals(arcRole)) {
            continue;
          }

          if (!isEffectualLinkInformation(linkInformation)) {
            continue;
          }

          if ("prohibited".equals(linkInformation.getArc().getUse())) {
            continue;
          }

          RelationLinkModel linkModel = (RelationLinkModel)linkInformation.getOwnerLinkModel();

          ElementDecl parent = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
          ElementDecl child = (ElementDecl)linkModel.getChildRelationLink().getAnchor();

          // No check is made when the source has no periodType. A source with a periodType and a
          // target without one is reported.
          if ((parent.getPeriodType() != null) && !parent.getPeriodType().equals(child.getPeriodType())) {
            result = false;

            role = xlinkDecl.getRole();

            String message = MessageCreator.createMessage("edgarManual.err6_14_3",
                                                          new String[]{role, getElementDeclQName(parent), getElementDeclQName(child)});

            reportError("6.14.3",
                        "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
                        message,
                        new Object[]{linkModel},
                        1);
          }
        }
      }
    }
    return result;
  }


  /**
   * checks 6.14.4 (cycles in summation-item relationships) and/or 6.14.5 (calculation source and target
   * sharing a presentation extended link role), as selected by the two flags.
   * 
   * @return boolean
   */
  private boolean checkEM_6_14_4__5(Instance instance, boolean doCycleTest, boolean doCalBaseSetTest) {
    // there must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.
    boolean result = true;

    // Both tests consider only elements that have facts in the instance.
    Set elementDeclsUsedInInstance = getElementDeclsUsedInInstance(instance);
    Set components = new HashSet();

    for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2)) {

      // Fills components with the elements of this role's summation-item network and returns
      // whether a cycle was found. This runs even when only the base-set test was requested.
      boolean cycleFound = getElementDeclsInRelationLink(instance.getTaxonomySet(),
                                                         (short) 2,
                                                         role,
                                                         "http://www.xbrl.org/2003/arcrole/summation-item",
                                                         components,
                                                         elementDeclsUsedInInstance);

      if (doCycleTest && cycleFound) {
        result = false;

        String message = MessageCreator.createMessage("edgarManual.err6_14_4", new String[]{role});
        reportError("6.14.4",
                    "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
                    message,
                    new Object[]{role},
                    1);
      }

      // Components is cleared before the next role, so cycles are detected per extended link role
      // and never across roles.
      components.clear();
    }

    if (doCalBaseSetTest) {

      // Every summation-item relationship is tested on its own. A pair passes if a presentation
      // role collected from the target also appears on the source.
      List calRelationList = getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");

      Set set = new HashSet();

      for (int i = 0, listSize = calRelationList.size(); i < listSize; ++i) {

        RelationLinkModel calRelationModel = (RelationLinkModel)calRelationList.get(i);
        ElementDecl parentDecl = (ElementDecl)calRelationModel.getParentRelationLink().getAnchor();
        ElementDecl childDecl = (ElementDecl)calRelationModel.getChildRelationLink().getAnchor();

        // A pair is tested only when both ends are used in the instance.
        if (!elementDeclsUsedInInstance.contains(parentDecl) || !elementDeclsUsedInInstance.contains(childDecl)) {
          // both parent and child decl must be present in instance
          continue;
        }

        // Gathers the roles of presentation relationships where the target element is the child,
        // then where it is the parent. Relationships with a null role add nothing.
        LinkModelList childRelationLinkModelList = childDecl.getParentRelationLinkModels((short) 1,
                                                                                         relResolvingFilter,
                                                                                         null,
                                                                                         "http://www.xbrl.org/2003/arcrole/parent-child");

        // roles of childs parent-child relationship
        set.clear();

        for (int k = 0, l = childRelationLinkModelList.size(); k < l; ++k) {
          LinkInformation linkInformation = childRelationLinkModelList.get(k).getLinkInformation();
          String role = linkInformation.getOwnerXLinkDecl().getRole();
          if (role != null) {
            set.add(role);
          }
        }

        // roles of childs children
        childRelationLinkModelList = childDecl.getChildRelationLinkModels((short) 1,
                                                                          relResolvingFilter,
                                                                          null,
                                                                          "http://www.xbrl.org/2003/arcrole/parent-child");

        for (int k = 0, l = childRelationLinkModelList.size(); k < l; ++k) {
          LinkInformation linkInformation = childRelationLinkModelList.get(k).getLinkInformation();
          String role = linkInformation.getOwnerXLinkDecl().getRole();
          if (role != null) {
            set.add(role);
          }
        }

        boolean hasCommonRole = false;

        // roles of parents parent-child relationship
        LinkModelList parentRelationLinkModelList = parentDecl.getParentRelationLinkModels((short) 1,
                                                                                           relResolvingFilter,
                                                                                           null,
                                                                                           "http://www.xbrl.org/2003/arcrole/parent-child");

        // The source element's roles are checked first where it is the child and then, only if no
        // match was found, where it is the parent. One shared role is enough to pass.
        for (int k = 0, l = parentRelationLinkModelList.size(); k < l; ++k) {

          LinkInformation linkInformation = parentRelationLinkModelList.get(k).getLinkInformation();
          String role = linkInformation.getOwnerXLinkDecl().getRole();
          if ((role != null) && set.contains(role)) {
            hasCommonRole = true;
            break;
          }
        }

        if (!hasCommonRole) {

          childRelationLinkModelList = parentDecl.getChildRelationLinkModels((short) 1,
                                                                             relResolvingFilter,
                                                                             null,
                                                                             "http://www.xbrl.org/2003/arcrole/parent-child");

          for (int k = 0, l = childRelationLinkModelList.size(); k < l; ++k) {
            LinkInformation linkInformation = childRelationLinkModelList.get(k).getLinkInformation();
            String role = linkInformation.getOwnerXLinkDecl().getRole();
            if ((role != null) && set.contains(role)) {
              hasCommonRole = true;
              break;
            }
          }
        }

        if (!hasCommonRole) {
          result = false;
          // The reported role is the calculation relationship's own extended link role, not a
          // presentation role.
          String message = MessageCreator.createMessage("edgarManual.err6_14_5", new String[]{calRelationModel.getLinkInformation()
            .getOwnerXLinkDecl().getRole(), getElementDeclQName(parentDecl), getElementDeclQName(childDecl)});
          reportError("6.14.5",
                      "If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
                      message,
                      new Object[]{calRelationModel},
                      1);
        }
      }
    }
    return result;
  }


    /**
     * 指定されたタクソノミセットからRelationLinkModelのリストを取得します。
     */
    private List getRelationLinkModelList(final TaxonomySet taxonomy, short linkType, String arcrole)
    {
        // visitedArcCache is shared across every role and root, so each arc's link information
        // yields one model in the whole result. The Stack is new per root and only guards the
        // current path. Link types other than 1, 2 and 3 give an empty list.
        final ArrayList result = new ArrayList();
        final String[] xLinkRoles = XWandUtils.getXLinkRoles(taxonomy, linkType);
        final Set visitedArcCache = new HashSet(); // 既出Arcキャッシュ

        // 関係リンクの場合のみモデルリストを取得
        if (linkType == 1 || linkType == 2 || linkType == 3)
        {
            for (int i = 0; i < xLinkRoles.length; i++)
            {
                LinkList roots = taxonomy.getRootRelationLinks(linkType, relResolvingFilter, xLinkRoles[i], arcrole);
                final String role = xLinkRoles[i];
                for (int j = 0, size = roots.size(); j < size; j++)
                {
                    getChildModelsRecursive(result, (RelationLink) roots.get(j), role, new Stack(), visitedArcCache);
                }
            }
        }

        return result;

    }


    private void getChildModelsRecursive(List result, RelationLink parentLink, String role, Stack stack, Set visitedArcCache)
    {
        // An anchor already on the stack means the path has looped back, and skipping it stops
        // infinite recursion. The anchor is popped after its children, so other paths may still
        // reach it; the arc cache keeps duplicates out instead.
        if (! stack.contains(parentLink.getAnchor()))
        {
            stack.push(parentLink.getAnchor());
            LinkModelList children = parentLink.getChildModels(relResolvingFilter, role, null);

            for(int i = 0, size = children.size(); i < size; i++)
            {
                RelationLinkModel childModel = (RelationLinkModel) children.get(i);
                if (! visitedArcCache.contains(childModel.getLinkInformation()))
                {
                    visitedArcCache.add(childModel.getLinkInformation());
                    result.add(childModel);
                    getChildModelsRecursive(result, childModel.getChildRelationLink(), role, stack, visitedArcCache);
                }
            }
            stack.pop();
        }
    }


    /* 指定されたインスタンスで使用されている要素宣言のセットを返します。*/
    private Set getElementDeclsUsedInInstance(Instance instance)
    {
        final Set result = new HashSet();
        // The filter always returns false, so the traversal keeps nothing itself. The set is built
        // as a side effect from UserElement nodes only, and repeated declarations collapse into
        // one entry.
        instance.getDescendantsAndSelf(new InstanceElementFilter()
        {
            public boolean accept(InstanceElement elem)
            {
                if (elem instanceof UserElement)
                {
                    result.add(((UserElement)elem).getElementDecl());
                }
                return false;
            }
        });
        return result;
    }


    /**
     * 指定されたタクソノミセットの関係リンクをたどり、関係のソースとターゲットの要素宣言を
     * 指定されたセットに格納します。
     * @param taxonomy 対象のタクソノミセット
     * @param linkType 関係リンクの種類
     * @param role 関係のxlink:role。nullの場合はすべてのxlink:roleが対象です。
     * @param arcrole 関係のarcrole。nullの場合はすべてのarcroleが対象です。
     * @param result 取得した要素宣言が格納されます。
     * @param elements ソースとターゲットの両方がこのセットに含まれる関係のみを対象とします。
     * nullの場合はフィルター動作はありません。
     * @return 関係の循環を検出した場合はtrue。
     */
    private boolean getElementDeclsInRelationLink(TaxonomySet taxonomy, short linkType, String role, String arcrole, Set result, Set elements)
    {
        final LinkList roots = taxonomy.getRootRelationLinks(linkType);
        final Stack stack = new Stack();
        // Becomes true as soon as any root model's subtree reports a cycle; stays false when there
        // are no roots.
        boolean isAllEffective = false;

        for (int i = 0, size = roots.size(); i < size; i++)
        {
            final LinkModelList rootModels = ((RelationLink) roots.get(i)).getChildModels(relResolvingFilter, role, arcrole);
            for (int j = 0, size2 = rootModels.size(); j < size2; j++)
            {
                // Each root model starts with an empty path, so a cycle is detected only along one
                // path down from that model.
                stack.clear();
                isAllEffective |= getElementDeclsInRelationLinkSub((RelationLinkModel) rootModels.get(j), role, arcrole, result, elements, stack);
            }
        }
        return isAllEffective;
    }


    private boolean getElementDeclsInRelationLinkSub(RelationLinkModel parentModel, String role, String arcrole, Set result, Set elements, Stack stack)
    {

        // The stack holds child anchors only. A repeat along the path is treated as a cycle,
        // returns true and adds nothing to result.
        if (! stack.contains(parentModel.getChildRelationLink().getAnchor()))
        {
            stack.push(parentModel.getChildRelationLink().getAnchor());

            final ElementDecl childElem = (ElementDecl) parentModel.getChildRelationLink().getAnchor();
            final ElementDecl parentElem = (ElementDecl) parentModel.getParentRelationLink().getAnchor();

            // 結果の追加
            if (elements != null)
            {
                // 要素リストが指定されている場合は、fromとtoの両方の要素が存在するもののみ追加
                if (elements.contains(parentElem) && elements.contains(childElem))
                {
                    result.add(parentElem);
                    result.add(childElem);
                }
            } else
            {
                // リストが指定されていない場合は無条件に追加
                result.add(parentElem);
                result.add(childElem);
            }
            final LinkModelList children = parentModel.getChildRelationLink().getChildModels(relResolvingFilter, role, arcrole);
            boolean isEffect = false;
            for (int i = 0, size = children.size(); i < size; i++)
            {
                isEffect |= getElementDeclsInRelationLinkSub((RelationLinkModel) children.get(i), role, arcrole, result, elements, stack);
            }
            stack.pop();
            // True if any descendant path hit a cycle.
            return isEffect;
        } else
        {
            return true; // 循環を検出した
        }
    }


    /**
     * 標準タクソノミの計算リンクベースがインスタンスのDTSに含まれていないことをチェックします。
     */
    private boolean checkEM_6_15_1(Instance instance)
    {
        boolean result = true;

        // 例外リストがロードされていない場合はチェックしない
        if (this.erxl == null)
        {
            // Without an exception list the check always passes. The load failure is reported only
            // when a message was recorded, with a different last argument than the per-linkbase
            // violations.
            if (this.erxlLoadFailedMessage != null)
            {
                reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
            }
            return true;
        }

        XBRLDocumentList calLinkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 2);
        for(int i = 0, size = calLinkbaseList.size(); i < size; i++)
        {
            // extensionCalculationLinkbaseList is dereferenced here, so it must be populated
            // whenever erxl is set. Extension and additional linkbases are skipped. Every other
            // calculation linkbase must be listed by system id in the exception list, and each one
            // that is not gets its own report.
            Linkbase calLinkbase = (Linkbase)calLinkbaseList.get(i);
            // 対象タクソノミに含まれる計算リンクベースの場合はスルー
            if(extensionCalculationLinkbaseList.contains(calLinkbase))
            {
                continue;
            }
            // インタフェース定義外のDTS構成インスタンスの場合は、エラーとはしない。
            else if(isAdditionalLinkbase(instance, calLinkbase))
            {
                continue;
            }
            else if(!erxl.containsSystemId(calLinkbase.getSystemId()))
            {
                result = false;
                reportError("6.15.1",
                                        "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                                        MessageCreator.createMessage("edgarManual.err6_15_1",
                                        new String[]{URIUtils.getUnescapedSystemId(calLinkbase.getSystemId())}),
                                        new Linkbase[]{calLinkbase}, 1);
            }
        }
        return result;
    }


    /**
     * 自動ではテストできないため、手動確認を促すメッセージを出力します。
     */
    private boolean checkEM_6_15_2(Instance instance)
    {
        // Always passes; the message only asks for manual review.
        reportError("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
                                                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                                                    null, 3);

        return true;
    }


    /**
     * 自動ではテストできないため、手動確認を促すメッセージを出力します。
     */
    private boolean checkEM_6_15_3(Instance instance)
    {
        reportError("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
                                                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                                                    null, 3);

        return true;
    }


    /**
     * 同一のソース要素からの計算関係のターゲットが、複数のベースセットで同じになっていないことをチェックします。
     */
    private boolean checkEM_6_15_4(Instance instance)
    {
        final LinkList roots = instance.getTaxonomySet().getRootCalculationLinks();
        // A TreeMap keeps roles in sorted order, so the order of base sets in a report does not
        // depend on hashing.
        final Map targetRoles = new TreeMap();
        // Shared across all roots, so each source element is examined once for the whole taxonomy
        // set. This also stops recursion on calculation cycles.
        final Set checkedElements = new HashSet();
        boolean result = true;

        for(int i = 0, size = roots.size(); i < size; i++)
        {
            result &= checkEM_6_15_4_sub((RelationLink) roots.get(i), targetRoles, checkedElements);
        }
        return result;
    }


    private boolean checkEM_6_15_4_sub(RelationLink parent, Map targetRoles, Set checkedElements)
    {
        final ElementDecl parentElement = (ElementDecl) parent.getAnchor();
        // Marked before recursing, so a calculation cycle, or a source reached again from another
        // root, ends here with true.
        if(checkedElements.contains(parentElement))
        {
            return true;
        }
        else
        {
            checkedElements.add(parentElement);
        }
        LinkModelList childModels = null;
        boolean isDifferentRoleExists = false;
        boolean result = true;

        // この親要素をsourceとして持つcalculation関係(target)について、
        // 異なるbasesetが存在するかどうかのチェック
        String base = null;

        // The library's FILTER_RESOLVING is used here, not the relResolvingFilter field.
        childModels = parent.getChildModels(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/summation-item");
        for(int i = 0, size = childModels.size(); i < size; i++)
        {
            final RelationLinkModel childModel = (RelationLinkModel) childModels.get(i);

            result &= checkEM_6_15_4_sub(childModel.getChildRelationLink(), targetRoles, checkedElements);
            String role = childModel.getLinkInformation().getOwnerXLinkDecl().getRole();
            // An arc with no role is grouped under the standard link role, so unroled arcs and
            // standard-role arcs fall into one base set.
            if(role == null)
                role = "http://www.xbrl.org/2003/role/link";
            // Only two or more distinct roles among the children trigger the comparison below; a
            // single base set is never compared with itself.
            if(base == null)
                base = role;
            else if(!base.equals(role))
                isDifferentRoleExists = true;
        }

        // The shared targetRoles map is cleared and refilled only after the first loop has
        // finished recursing. Each recursive call clears and refills the same map, so filling it
        // earlier would let a child's call wipe this parent's groups.
        if(isDifferentRoleExists)
        {
            targetRoles.clear();
            for(int i = 0, size = childModels.size(); i < size; i++)
            {
                RelationLinkModel childModel = (RelationLinkModel) childModels.get(i);
                // この子コンセプトのbasesetを取得
                String role = childModel.getLinkInformation().getOwnerXLinkDecl().getRole();
                if(role == null)
                    role = "http://www.xbrl.org/2003/role/link";
                // basesetをキーにSetへ格納していく
                Set elements = (Set) targetRoles.get(role);
                if(elements == null)
                {
                    elements = new HashSet();
                    targetRoles.put(role, elements);
                }
                elements.add(childModel.getChildRelationLink().getAnchor());
            }
            // result_elements holds roles already handled. result_list collects base1 followed by
            // each later role whose target set equals base1's. Example: roles A {x, y} and B {x,
            // y} give [A, B] and one report for A's targets.
            final Set result_elements = new HashSet(targetRoles.size());
            final List result_list = new ArrayList(5);

            // basesetごとのターゲット要素の集合が一致するものがあるか
            for(Iterator ite = targetRoles.entrySet().iterator(); ite.hasNext();)
            {
                final Map.Entry entry1 = (Map.Entry) ite.next();
                final String base1 = (String)entry1.getKey();

                if(result_elements.contains(base1))
                {
                    continue;
                }
                result_elements.add(base1);

                final Set element1 = (Set) entry1.getValue();

                result_list.clear();

                for(Iterator ite2 = targetRoles.entrySet().iterator(); ite2.hasNext();)
                {
                    final Map.Entry entry2 = (Map.Entry) ite2.next();
                    final String base2 = (String)entry2.getKey();

                    if(result_elements.contains(base2))
                    {
                        continue;
                    }
                    result_elements.add(base2);

                    final Set element2 = (Set) entry2.getValue();

                    // 一致するなら
                    if(element1.equals(element2))
                    {
                        if(result_list.isEmpty())
                        {
                            result_list.add(base1);
                        }
                        // 同じバリュー同士が存在した場合は
                        // このリストに登録(エラーメッセージ出力で使う)
                        result_list.add(base2);
                    }
                }
                // この親要素には、異なるbasesetのcalculation関係で、
                // 同じtargetをもつcalculation関係があることになる
                if(!result_list.isEmpty())
                {
                    reportError_6_15_4(result_list, (ElementDecl) parent.getAnchor(), (Set)targetRoles.get(base1));
                    result = false;
                }
            }
        }
        return result;
    }


    /**
     * 同一のsource要素に対して、異なるBasesetごとのcalculation関係のターゲットが
     * 同じ要素を指してしまっている場合の、エラーメッセージ出力メソッドです。
     */
    private void reportError_6_15_4(List bases, ElementDecl targetElement, Set targets)
    {
        // targetElement is the source of the summation-item arcs looked up here. For each base,
        // only the first arc whose target is in targets is added, taken in the ordering filter's
        // order. The report therefore carries at most one arc per base set.
        final List arcs = new ArrayList();
        // basesetを表すxlink:roleを、この配列(bases)にある順番で並べる
        final StringBuffer basesetList = new StringBuffer();

        for(int i = 0, size = bases.size(); i < size; i++)
        {
            final String base = (String)bases.get(i);
            // Produces text such as 'roleA', 'roleB' in the order of bases.
            if(i > 0)
            {
                basesetList.append(", ");
            }
            basesetList.append("'");
            basesetList.append(base);
            basesetList.append("'");
            LinkModelList models = targetElement.getChildRelationLinkModels((short) 2,
                                                                            this.relResolvingOrderingFilter,
                                                                            base,
                                                                            "http://www.xbrl.org/2003/arcrole/summation-item");
            for (int j = 0, size2 = models.size(); j < size2; j++)
            {
                RelationLinkModel model = (RelationLinkModel) models.get(j);
                if (targets.contains(model.getChildRelationLink().getAnchor()))
                {
                    arcs.add(model);
                    break;
                }
            }
        }

        reportError("6.15.4", "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
                                                MessageCreator.createMessage("edgarManual.err6_15_4",
                                                new String[]{basesetList.toString(), getElementDeclQName(targetElement)}),
                                                arcs.toArray(), 1);
    }


    /**
     * 拡張タクソノミ定義のAxisは、すべてデフォルトメンバを持っていなくてはならない。
     * Axisのdimension-defaultが1つであることもテストしておく。
     */
    private boolean checkEM_6_16_2(Instance instance)
    {
        boolean result = true;
        // Selects axes that are the source of a dimension-domain arc but of no dimension-default
        // arc. Only axes with such arcs in extension definition linkbases are reported.
        final XBRLResultSet resultSet = executeQuery("select distinct parentelement from definition where parentelement in "+
                                                             " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') and not "+
                                                             "(parentelement in "+
                                                             " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");
        ElementDecl axis;
        if (resultSet != null)
        {
            while (resultSet.next())
            {
                axis = (ElementDecl)resultSet.getObject("parentelement");

                // このAxisが拡張タクソノミに定義されている場合のみデフォルトを持っていなければならない。
                if (isAxisDefinedInExtendedTaxonomy(axis))
                {
                    result = false;
                    reportError("6.16.2", "Reserved.",
                                            MessageCreator.createMessage("edgarManual.err6_16_2",
                                            new String[]{getElementDeclQName(axis)}),
                                            new Object[]{axis},
                                            1);
                }
            }
        }
        //ここからdimension-defaultが複数定義されていないかのチェック
        final XBRLResultSet dimensionDefaultSet = executeQuery ("select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
        // Rows are not distinct, so an axis with several default arcs appears several times. The
        // second row reports it, and alreadyReportedAxis keeps later rows from reporting again.
        // Example: three default arcs on one extension axis give one report.
        if (dimensionDefaultSet != null)
        {
            ElementDecl ownedAxis;
            final Set defaultedAxis = new HashSet();
            final Set alreadyReportedAxis = new HashSet();
            while (dimensionDefaultSet.next())
            {
                ownedAxis = (ElementDecl)dimensionDefaultSet.getObject("parentelement");
                // 既に、このAxisに対してエラーを出している場合はスキップ。
                if (alreadyReportedAxis.contains(ownedAxis))
                    continue;
                // このAxisが拡張タクソノミに定義されている場合のみチェックを行う。
                if (isAxisDefinedInExtendedTaxonomy(ownedAxis))
                {
                    if (defaultedAxis.contains(ownedAxis))
                    {
                        // 既に指定されている場合
                        alreadyReportedAxis.add(ownedAxis);
                        result = false;
                        reportError("6.16.2", "Reserved.",
                                                MessageCreator.createMessage("edgarManual.err6_16_2_multidefault",
                                                new String[]{getElementDeclQName(ownedAxis)}),
                                                new Object[]{ownedAxis},
                                                1);
                    }
                    defaultedAxis.add(ownedAxis);

                }

            }

        }
        return result;
    }


    /*
     * このAxisが 拡張タクソノミの定義リンクベースにdimension-domainまたはdimension-defaultを持っている場合true、それ以外の場合はfalseを返します。
     */
    private boolean isAxisDefinedInExtendedTaxonomy (ElementDecl axis)
    {
        // dimension-domain arcs are checked first; default arcs are checked only if none of those
        // lies in an extension definition linkbase. extensionDefinitionLinkbaseList must be
        // non-null here.
        boolean result = false;
        LinkModelList linkModels =  axis.getChildRelationLinkModels((short) 3, relResolvingFilter , null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
        XBRLDocument linkbase = null;
        for (int i = 0,size = linkModels.size();i < size && !result; i++)
        {
            linkbase = linkModels.get(i).getLinkInformation().getOwnerDocument();
            if (extensionDefinitionLinkbaseList.contains(linkbase))
            {
                result = true;
            }
        }
        if (!result)
        {
            // 拡張タクソノミにdimension-defaultを持っているかを調べる
            linkModels =  axis.getChildRelationLinkModels((short) 3, relResolvingFilter , null, "http://xbrl.org/int/dim/arcrole/dimension-default");

            for (int i = 0,size = linkModels.size();i < size; i++)
            {
                linkbase = linkModels.get(i).getLinkInformation().getOwnerDocument();
                if (extensionDefinitionLinkbaseList.contains(linkbase))
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * dimension-domain/dimension-defaultのターゲット要素がドメインメンバであることをチェックします。
     */
    private boolean checkEM_6_16_3(Instance instance)
    {
        boolean result = true;
        // Selects dimension-domain and dimension-default arcs whose target is not domainItemType
        // in either the namespace held in usTypeURI or the DTR non-numeric namespace. Only rows
        // whose linkbase is an extension definition linkbase are reported.
        final XBRLResultSet resultSet = executeQuery("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') "+
                                                     " and ((elementtypeuri != \\"+this.usTypeURI+"\\"+
                                                     " and elementtypeuri !=\\"+"http://www.xbrl.org/dtr/type/non-numeric"+"\\)"+
                                                     " or elementtypename != '" + "domainItemType" + "')");
        if (resultSet != null)
        {
            XBRLDocument doc;
            ElementDecl defElem;
            String xLinkRole;
            String arcrole;
            LinkModel model;
            while (resultSet.next())
            {
                result = false;
                // DTS拡張された定義リンクベースに定義されている場合のみ。
                doc = (XBRLDocument)resultSet.getObject("linkbasesystemid");
                if (extensionDefinitionLinkbaseList.contains(doc))
                {
                     defElem = (ElementDecl)resultSet.getObject("element");
                     xLinkRole = resultSet.getString("xlinkrole");
                     arcrole = resultSet.getString("arcrole");
                     // The arcrole column is read once as a string for the message and once as an
                     // Arc, to find the link model reported with it.
                     model = getLinkModelFromArc((Arc)resultSet.getObject("arcrole"));

                     reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to \'http://xbrl.org/int/dim/arcrole/dimension-domain\' or \'http://xbrl.org/int/dim/arcrole/dimension-default\' must be a domain member.",
                                                                                     MessageCreator.createMessage("edgarManual.err6_16_3",
                                                                                     new String[]{xLinkRole, arcrole, getElementDeclQName(defElem)}),
                                                                                     new Object[]{model},
                                                                                     1);
                }
            }
        }

        return result;
    }


    /**
     * domain-member/dimension-domain関係に循環がないことをチェックします。
     */
    private boolean checkEM_6_16_4(Instance instance)
    {
        // Without a dimensional instance there is nothing to walk, so the check passes.
        if (dimInstance == null)
        {
            return true;
        }
        boolean result = true;

        final DimensionalTaxonomy taxonomy = dimInstance.getDimensionalTaxonomy();
        final Set visited = new HashSet();
        // ルートのPrimaryItemツリーごとに循環をチェックする
        final PrimaryItemList primaryItems = taxonomy.getRootPrimaryItems();
        PrimaryItem primary;
        boolean isUndirected;
        for (int i = 0,size = primaryItems.size();i < size; i++)
        {
            primary = primaryItems.get(i);
            isUndirected = checkEM_6_16_4_sub(primary, visited);
            if (!isUndirected)
            {
                reportError("6.16.4",
                                        "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                                        MessageCreator.createMessage("edgarManual.err6_16_4",
                                        new String[]{primary.getXLinkRole()}),
                                        new Object[]{primary.getXLinkRole()},
                                        1);
            }
            // Cleared after each primary item tree so that those trees are checked independently.
            visited.clear();
            result &= isUndirected;
        }
        // 各ExplicitDimensionのDomain Memberツリーごとに循環をチェックする
        final DimensionItemList explicitDimensions = taxonomy.getDimensionItemSet().getExplicitDimensionItems();
        ExplicitDimensionItem axis;
        DomainMember domain;
        for (int i = 0,size1 = explicitDimensions.size(); i < size1; i++)
        {
            axis = (ExplicitDimensionItem)explicitDimensions.get(i);
            DimensionDomainRelationshipList domainList = axis.getDimensionDomainRelationships();
            for (int j = 0,size2 = domainList.size(); j < size2; j++)
            {
                domain = domainList.get(j).getDomainMember();
                isUndirected = checkEM_6_16_4_sub(domain, visited);
                if (!isUndirected)
                {
                    reportError("6.16.4",
                                            "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                                            MessageCreator.createMessage("edgarManual.err6_16_4",
                                            new String[]{domain.getXLinkRole()}),
                                            new Object[]{domain.getXLinkRole()},
                                            1);
                }
                result &= isUndirected;
            }
            // Cleared per axis rather than per domain relationship. All domain trees of one axis
            // share one visited set, so a member reachable from two of them is reported.
            visited.clear();
        }
        return result;
    }


    /**
     * visited is never emptied on return, so any element reached twice from the same start counts.
     * That covers a directed loop and also two paths to one member (an undirected cycle). A repeat
     * returns false at once, which also ends recursion on a loop.
     */
    private boolean checkEM_6_16_4_sub(DomainMember domain, Set visited)
    {
        if (visited.contains(domain.getElementDecl()))
        {
            return false;
        }
        visited.add(domain.getElementDecl());
        DomainMemberList children = domain.getChildren();
        boolean result = true;
        // 子ノードを再帰的にたどる
        for (int i = 0,size =children.size(); i < size; i++)
        {
            result &= checkEM_6_16_4_sub(children.get(i), visited);
        }
        return result;
    }

    /**
     * 同一ベースセット内の同一ソース要素に対して、allの関係が複数存在しないことをチェックします。
     */
    private boolean checkEM_6_16_5(Instance instance)
    {
        boolean result = true;
        // Subtracting the distinct rows with EXCEPT ALL keeps only surplus rows. An (xlinkrole,
        // parentelement) pair with three all arcs yields two rows; a pair with one arc yields
        // none.
        final XBRLResultSet employeeDTRElement = executeQuery("select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"+
                                                                      "except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"+
                                                                      "order by xlinkrole, parentelement");
        String xlinkrole;

        if (employeeDTRElement != null)
        {
            ElementDecl parent;
            // 報告済みのxlink:roleとparentelementの組
            final Set over2allArc = new HashSet();
            // 同じ組を2回報告しないためのキー
            String value;
            while (employeeDTRElement.next())
            {
                result = false;
                xlinkrole = employeeDTRElement.getString("xlinkrole");
                parent = (ElementDecl)employeeDTRElement.getObject("parentelement");
                // The key pairs the role with the parent's identity, so a pair with several
                // surplus rows is reported once while result still turns false.
                value = xlinkrole + " " +System.identityHashCode(parent);
                if (!over2allArc.contains(value))
                {
                    over2allArc.add(value);
                    reportError("6.16.5",
                                            "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.",
                                            MessageCreator.createMessage("edgarManual.err6_16_5",
                                            new String[]{xlinkrole,getElementDeclQName(parent)}),
                                            new Object[]{xlinkrole, parent},
                                            1);
                }
            }
        }
        return result;
    }


	
	/**
	 * EM 6.16.6 XBRL Dimensions - Closed Relationships
	 * An effective relationship with an xlink:arcrole attribute equal to 
	 * 'http://xbrl.org/int/dim/arcrole/notAll' must have ‘false’ replacing the default of ‘true’ for the xbrldt:closed xml attribute.
	 * 
	 * Version 3.4での確認内容
	 * xlink:arcrole='http://xbrl.org/int/dim/arcrole/notAll' のarcのxbrldt:closed属性を確認する。
	 * xbrldt:closed="false"でない場合はエラーとする。
	 * 
	 * @param instance
	 */
	private boolean checkEM_6_16_6(final Instance instance) {
		boolean noError = true;

		XBRLResultSet rs = executeQuery("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
		// A null result set is treated as having no notAll arcs, and the check passes.
		if (rs != null) {
			while (rs.next()) {
				final Arc arc = (Arc) rs.getObject("arcrole");
				final RelationLinkModel relationLinkModel = (RelationLinkModel) getLinkModelFromArc(arc);

				final String attr = arc.getUserAttrs().getValue(
						"http://xbrl.org/2005/xbrldt", "closed");
				// A missing xbrldt:closed attribute gives null, which also fails this test, so
				// both a missing value and "true" are reported.
				if (!"false".equals(attr)) {
					noError = false;
					String roleURI = arc.getOwnerXLinkDecl().getRole();
					// Both ends of the relationship are cast to ElementDecl. An anchor of any
					// other kind throws ClassCastException.
					ElementDecl elementDecl = (ElementDecl) relationLinkModel.getParentRelationLink().getAnchor();
					ElementDecl concept = (ElementDecl) relationLinkModel.getChildRelationLink().getAnchor();				
					reportError(
							"6.16.6",
							"An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
							MessageCreator.createMessage("edgarManual.err6_16_6",
							new String[] {roleURI,getElementDeclQName(elementDecl),getElementDeclQName(concept) }),
							new Object[] {relationLinkModel},
							1);
				}
			}
		}
		return noError;
	}

	/**
	 * EM 6.16.7 XBRL Dimensions - Negative Tables
	 * An axis of a negative table must also appear in a positive table in the same authored
	 * DTS on a linkrole (URI).XBRL Dimensions representation of integrated line items
	 *
	 * Version 3.4での確認内容
	 * definitionLinkのrole毎、ルートのprimaryItem毎に、その配下の
	 * hypercube-notAllのhypercubeのdimensionが、hypercube-allのhypercubeの
	 * dimensionに含まれていない場合はエラーとする。
	 * 
	 * @param instance
	 */
	private boolean checkEM_6_16_7(final Instance instance) {
		// Without dimensional information the rule counts as passed, not failed.
		if(dimInstance == null) return true;// dimension情報がない場合は確認しない
		boolean noError = true;

		List<ElementDecl> allAxisList = new ArrayList<ElementDecl>();
		List<ElementDecl> axisList = new ArrayList<ElementDecl>();
		
		// Type 3 is the definition linkbase type, as the type order in checkEM_6_22 shows.
		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			PrimaryItemList piList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
			int piListSize = piList.size();
			for (int i = 0; i < piListSize; i++) {
				// Both lists are reset for each root primary item. Axes are matched only within
				// one root's tree on one role, never across roots or roles.
				allAxisList.clear();
				axisList.clear();
				// getAxisList's second parameter collects the ALL axes and its third the notAll
				// axes. So axisList gets the positive-table axes here and allAxisList the negative
				// ones. removeAll then leaves only the notAll axes that no all hypercube under
				// this root uses.
				getAxisList(piList.get(i), axisList, allAxisList);
				allAxisList.removeAll(axisList);
				if (!allAxisList.isEmpty()) {
					int listSize = allAxisList.size();
					for (int j = 0; j < listSize; j++) {
						ElementDecl elementDecl = allAxisList.get(j);
						reportError(
								"6.16.7",
								"An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_16_7",
												new String[] { role,getElementDeclQName(elementDecl)}),
								new Object[] { role,elementDecl},
								1);
					}
					// This is set once per root, after all of that root's unmatched axes are
					// reported, so one root can produce several errors.
					noError = false;
				}
			}
		}
		return noError;
	}

    
	/**
	 * primaryItemとその子孫から、hypercube-allのdimensionリストと
	 * hypercube-notAllのdimensionリストを作成するための再帰メソッド
	 * 
	 * @param primaryItem
	 * @param allList
	 * @param notAllList
	 */
	private void getAxisList(PrimaryItem primaryItem, List allList, List notAllList) {
		HasHypercubeRelationshipList hcList = primaryItem.getHasHypercubeRelationships();
		if (hcList.size() > 0) {
			HasHypercubeRelationship hcRel;
			List targetList;
			HypercubeDimensionRelationshipList hdList;
			ElementDecl elementDecl;
			int hcSize = hcList.size();
			for (int i = 0; i < hcSize; i++) {
				hcRel = hcList.get(i);
				// Any relationship type other than ALL is collected as notAll.
				targetList = hcRel.getType() == HasHypercubeRelationshipType.ALL ? allList : notAllList;
				hdList = hcRel.getHypercube().getHypercubeDimensionRelationships();
				int hdSize = hdList.size();
				for (int j = 0; j < hdSize; j++) {
					elementDecl = hdList.get(j).getDimensionItem().getElementDecl();
					// Keeps each axis once per list. Without it, an axis shared by two notAll
					// hypercubes or two descendants would be reported twice by the caller.
					if (!targetList.contains(elementDecl)) {
						targetList.add(elementDecl);
					}
				}
			}
		}
		// Descendants add to the same lists, so a root's result covers its whole subtree.
		PrimaryItemList cpList = primaryItem.getChildPrimaryItems();
		int size = cpList.size();
		for (int i = 0; i < size; i++) {
			getAxisList(cpList.get(i), allList, notAllList);
		}
	}

	
	/**
	 * EM 6.16.8 XBRL Dimensions - Provisions
	 * The target of an effective definition relationship with an xlink:arcrole attribute equal to
	 * 'http://xbrl.org/int/dim/arcrole/notAll' must not be
	 * the target of an effective definition relationship with an xlink:arcrole attribute equal to
	 * 'http://xbrl.org/int/dim/arcrole/all' within a definition linkbase.
	 *
	 * Version 3.4での確認内容
	 * 同じroleにおいて、"http://xbrl.org/int/dim/arcrole/notAll"のターゲットが"http://xbrl.org/int/dim/arcrole/all"のターゲットでもある場合はエラーとする。
	 * 
	 * @param instance
	 */
	private boolean checkEM_6_16_8(final Instance instance) {
		boolean noError = true;

		// すべてのロールについて各ロールのルート関係を取得する
		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			LinkList rootRelationlinkList = instance.getTaxonomySet().getRootRelationLinks((short)3, role ,"http://xbrl.org/int/dim/arcrole/notAll");
	        int rootlinkListSize = rootRelationlinkList.size();

			for(int z=0; z < rootlinkListSize; z++) {
				RelationLink rootRelLink = (RelationLink)rootRelationlinkList.get(z);
				RelationLink childRelLink = null;
				// Only the targets of root notAll relationships are checked.
				LinkModelList childModels = rootRelLink.getChildModels(relResolvingOrderingFilter,role,"http://xbrl.org/int/dim/arcrole/notAll");
                int modelcount = childModels.size();
		        for(int j=0; j < modelcount; j++) {
					childRelLink = ((RelationLinkModel)childModels.get(j)).getChildRelationLink();

					// NOTALLの子関係に対してallがあるか調べる
			        LinkModelList parentModels = childRelLink.getParentModels(relResolvingOrderingFilter,role,"http://xbrl.org/int/dim/arcrole/all");

					// NOTALLの子関係にALLの関係があればエラーとする
			        if(parentModels.size() > 0) {
						ElementDecl childElementDecl = (ElementDecl) childRelLink.getAnchor();
						noError = false;
						reportError(
								"6.16.8",
								"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_16_8",
												new String[] { role,getElementDeclQName(childElementDecl)}),
								new Object[] { role,childElementDecl},
								1);
			        }
				}
			}
		}
		return noError;
	}

	

	/**
	 * EM 6.16.9 XBRL Dimensions - Targetted Relationships
	 * If the value of attribute xbrldt:targetRole is not empty of a definition relationship,
	 * then that relationship must have at least one effective successive definition relationship
	 * as defined by the XBRL Dimensions specification.
	 *
	 * Version 3.4での確認内容
	 * static dimension確認のwarningリストにあるものを指摘する。
	 * 
	 * @param instance
	 */
	private boolean checkEM_6_16_9(final Instance instance) {
		if(null == dimWarningList || 0 == dimWarningList.size() ) return true;
		// Reaching this line means at least one warning exists, and every warning is reported, so
		// the result is always false.
		boolean noError = false;
		XBRLDimensionException dx;
		String targetRole;
		String link1;
		ElementDecl e1;
		ElementDecl e2;
		LinkModelList link1_models;
		int models_size;
		LinkModel rlinkModel;
		Arc arc_link;

		int size = dimWarningList.size();
		for(int i=0 ; i<size; i++) {
			dx = (XBRLDimensionException)dimWarningList.get(i);
			// The source objects must be in the order targetRole, link role, source element,
			// target element. Any other layout fails these casts.
			targetRole = (String) dx.getSourceObjects()[0]; //role
			link1 = (String) dx.getSourceObjects()[1]; //roleリンク先
			e1 = (ElementDecl) dx.getSourceObjects()[2];
			e2 = (ElementDecl) dx.getSourceObjects()[3];
			link1_models = e1.getChildRelationLinkModels((short)3,relResolvingFilter,link1,null);
			arc_link = null;
			Object[] targetObj = null;
			models_size = link1_models.size();
			// There is no break: if several arcs carry the same targetRole, the last one wins. If
			// none match, targetObj stays null and the error is reported without an object.
			for(int j=0; j<models_size; j++) {
				rlinkModel = link1_models.get(j);
				arc_link = rlinkModel.getLinkInformation().getArc();
				UserAttrList userAttrList = arc_link.getUserAttrs();
				if (userAttrList != null) {
					String userAttrValue = userAttrList.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
					if( targetRole.equals(userAttrValue)) {
						targetObj = new Object[] {rlinkModel};
					}
				}
			}

			reportError(
					"6.16.9",
					"If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
					MessageCreator
							.createMessage(
									"edgarManual.err6_16_9",
									new String[] { targetRole,link1,getElementDeclQName(e1),getElementDeclQName(e2)}),
					targetObj,
					1);
		}
		return noError;
	}


	/**
	 * EM 6.17.1 Definition Linkbases not Required on Filings
	 * Standard taxonomy definition linkbases should not be included in filings.
	 *
	 * @param instance
	 */
	private boolean checkEM_6_17_1(final Instance instance) {
		boolean noError = true;

		// A missing ERXL does not fail this rule. A level-2 notice is reported only when loading
		// failed, and the method returns true.
		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null,
						2);
			}
			return true;
		}

		// This also includes unspecified linkbases whose first typed arc is a definition arc.
		XBRLDocumentList xdlist = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
		int xdlistSize = xdlist.size();
		for (int i = 0; i < xdlistSize; i++) {
			Linkbase linkbase = (Linkbase)xdlist.get(i);
			// A linkbase is reported only if it is not an extension, not an additional linkbase,
			// and its system ID is unknown to the ERXL.
			if (!extensionDefinitionLinkbaseList.contains(linkbase)) {
				if (!isAdditionalLinkbase(instance, linkbase)) {
					// check filename
					if (!erxl.containsSystemId(linkbase.getSystemId())) {
						noError = false;
						reportError("6.17.1",
								"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator
										.createMessage("edgarManual.err6_17_1", new String[] {URIUtils
												.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[] {linkbase},
								1);

					}
				}
			}
		}

		return noError;
	}


	/**
	 * EM 6.18.1 No References on Company Specific Elements
	 * A company network extension element should not have a reference.
	 *
	 * @param instance
	 */
	private boolean checkEM_6_18_1(final Instance instance) {
		boolean noError = true;

		int extensionSchemaListSize = extensionSchemaList.size();
		for (int i = 0; i < extensionSchemaListSize; i++) {
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);

			ElementDeclList edList = schema.getElementDecls();
			int edListSize = edList.size();
			for (int j = 0; j < edListSize; j++) {
				ElementDecl elementDecl = edList.get(j);
				// Type 5 is the reference linkbase type. Any reference link on an extension
				// element fails, with one error per element.
				LinkModelList mappedModels = elementDecl.getResourceLinkModels(
                                        (short) 5,
                                        resDoNothingFilter, null, null);

				if (mappedModels.size() > 0) {
					noError = false;
					reportError("6.18.1", "An element that has a company specific namespace must not have a reference.", MessageCreator
							.createMessage("edgarManual.err6_18_1", new String[] {getElementDeclQName(elementDecl) }), new Object[] {elementDecl},
							1);
				}
			}
		}

		return noError;
	}


	/**
	 * EM 6.18.2 Reference Linkbases must not modify references for non-company elements.
	 * A company reference linkbase must not add, remove, or change
	 * references for any element declared in a standard schema.
	 *
	 * @param instance
	 */
	private boolean checkEM_6_18_2(final Instance instance) {
		boolean noError = true;

		// Ensures each element is reported once, even when it is referenced from many resources or
		// linkbases.
		Set errors = new HashSet();

		int extensionReferenceLinkbaseListSize = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < extensionReferenceLinkbaseListSize; i++) {
			Linkbase linkbase = (Linkbase)extensionReferenceLinkbaseList.get(i);

			XLinkDeclList xlinkList = linkbase.getXLinkDecls();
			int xlinkListSize = xlinkList.size();
			for(int j=0; j < xlinkListSize; j++) {
				LinkInformationList linkInformationList = xlinkList.get(j).getLinkInformationList();
		        int linkInformationListSize = linkInformationList.size();
				for(int k=0; k < linkInformationListSize; k++) {
					ResourceLinkModel rlModel = (ResourceLinkModel)linkInformationList.get(k).getOwnerLinkModel();

					if(rlModel != null) {
						Anchor anchor = rlModel.getAnchor();

						// 要素をアンカーとするものだけを対象とする
						if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
							ElementDecl ed = (ElementDecl)anchor; // This cast is valid.
							// Only elements declared outside the extension schemas fail.
							if (!extensionSchemaList.contains(ed.getOwnerXMLSchema())) {
								if (!errors.contains(ed)) {
									errors.add(ed);
									noError = false;
									reportError(
											"6.18.2",
											"A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
											MessageCreator.createMessage(
													"edgarManual.err6_18_2",
													new String[] {getElementDeclQName(ed) }),
													new Object[] {ed},
													1);
								}
							}
						}
					}
				}
			}
		}

		return noError;
	}


	/**
	 * EM 6.19.1 No Reference Linkbases on Filings
	 * Standard taxonomy reference linkbases should not be included in filings.
	 *
	 * @param instance
	 */
	private boolean checkEM_6_19_1(final Instance instance) {
		boolean noError = true;

		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.19.1",
					"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null,
					2);
			}
			return true;
		}

		// Type 5 covers reference linkbases, plus unspecified ones whose first typed arc is a
		// reference arc.
		XBRLDocumentList xdlist = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
		int xdlistSize = xdlist.size();
		for (int i = 0; i < xdlistSize; i++) {
			Linkbase linkbase = (Linkbase)xdlist.get(i);
			if (!extensionReferenceLinkbaseList.contains(linkbase)) {
				if (!isAdditionalLinkbase(instance, linkbase)) {
					// check filename
					if (!erxl.containsSystemId(linkbase.getSystemId())) {
						noError = false;
						reportError("6.19.1",
								"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator
										.createMessage("edgarManual.err6_19_1", new String[] {URIUtils
												.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[] {linkbase},
								1);
					}
				}
			}
		}
		return noError;
	}


	/**
	 * 指定された type の全てのlinkbaseに、arcの種類が type と一致する
	 * unspecifiedのlinkbaseを加えたXBRLDocumentListを返す。
	 */
	private XBRLDocumentList getAllLinkbases(TaxonomySet tset, short type) {
		XBRLDocumentList resultList = tset.getAllLinkbases(type);
		XBRLDocumentList unspecifiedList = tset.getAllLinkbases((short) 0);
		// With no unspecified linkbases, the typed list is returned unchanged.
		if (unspecifiedList.size() == 0) {
			return resultList;
		}
	    int resultListSize = resultList.size();
	    int unspecifiedListSize = unspecifiedList.size();
		// Capacity is sized for the case where every unspecified linkbase matches.
		XBRLDocumentListImpl result = new XBRLDocumentListImpl(resultListSize + unspecifiedListSize);
		for(int i=0; i < resultListSize; i++) {
			result.add(resultList.get(i));
		}
		for(int i=0; i < unspecifiedListSize; i++) {
			XBRLDocument doc = unspecifiedList.get(i);
			// An unspecified linkbase is classified by its first typed arc, so a document with
			// mixed arcs counts only toward that arc's type.
			short linkType = getLinkType(doc);
			if (linkType == type) {
				result.add(doc);
			}
		}
		return result;
	}


	/**
	 * 文書内で最初に見つかったunspecifiedでないarcの種類を返す。見つからなければ0を返す。
	 */
	private short getLinkType(XBRLDocument doc) {
		XLinkDeclList linkList = doc.getXLinkDecls();
		int linkListSize = linkList.size();
		for(int i=0; i < linkListSize; i++) {
			LinkInformationList linkInfoList = linkList.get(i).getLinkInformationList();
	        int linkInfoListSize = linkInfoList.size();
			for(int j=0; j < linkInfoListSize; j++) {
				Arc arc = linkInfoList.get(j).getArc();
				// Null arcs and type-0 arcs are skipped. A document with no typed arc yields 0.
				if(arc != null && (arc.getArcType() != 0)) {
					return arc.getArcType();
				}
			}
		}
		return 0;
	}



	/**
	 * Supported Versions of XBRL Standard Taxonomies
	 */
	private boolean checkEM_6_22(Instance instance, List failedTaxonomies) {
		boolean noError = true;

		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", erxlLoadFailedMessage, null,
						2);
			}
			return true;
		}
		// First, check standard taxonomy files are supported or not.
		Map resultsForUsedFiles = new TreeMap();
		Map resultsForUnusedFiles = new TreeMap();
		Map resultsForUsedFilesInReverseSubmissions = new TreeMap();
		Map resultsForUnusedFilesInReverseSubmissions = new TreeMap();
		XBRLDocumentList xdlist = instance.getTaxonomySet().getAllSchemas();
		int xdlistSize = xdlist.size();
		for (int i = 0; i < xdlistSize; i++) {
			XMLSchema schema = (XMLSchema)xdlist.get(i);
			if (!extensionSchemaList.contains(schema)) {
				if (!ignoreXBRLDocuments.contains(schema)) {
					if (!erxl.containsSystemId(schema.getSystemId())) {
						noError = false;
						reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage(
								"edgarManual.err6_22_notsupportedfile", new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId()) }),
								new XMLSchema[] {schema}, 1);
					}
				}
			}
			// This sits outside the support checks, so it also runs for extension schemas and
			// ignored schemas.
			ArrayList items = erxl.getItemsBySystemId(schema.getSystemId());

			Map styleToPrefixForCurrentDocument = new TreeMap();
			Map prefixToStyleForCurrentDocument = new TreeMap();
			
			int itemsSize = items.size();
			for (int j = 0; j < itemsSize; j++) {
				// Schemas pass true and feed both maps. Linkbases pass false below and merge only
				// the style-to-prefix map.
				MakeTempMap((ERXLItem)items.get(j), styleToPrefixForCurrentDocument, prefixToStyleForCurrentDocument, true);
			}

			MakeMap(styleToPrefixForCurrentDocument, resultsForUsedFiles, resultsForUsedFilesInReverseSubmissions);
			// Only schemas contribute to the unused-file maps.
			MakeMap(prefixToStyleForCurrentDocument, resultsForUnusedFiles, resultsForUnusedFilesInReverseSubmissions);
		}

		// This array runs parallel to categorizedLinkbaseList: 1 presentation, 2 calculation, 3
		// definition, 4 label, 5 reference, 0 unspecified. Reordering one array without the other
		// compares linkbases against the wrong extension list.
		short[] types = new short[] { 1, 2, 3, 4, 5, 0 };
		List[] categorizedLinkbaseList = new List[] { extensionPresentationLinkbaseList,
			extensionCalculationLinkbaseList, extensionDefinitionLinkbaseList,
			extensionLabelLinkbaseList, extensionReferenceLinkbaseList, extensionUnspecifiedLinkbaseList };

		for (int i = 0, size = types.length; i < size; i++) {
			short type = types[i];
			List categorizedList = categorizedLinkbaseList[i];
			xdlist = instance.getTaxonomySet().getAllLinkbases(type);
			int xdlistListSize = xdlist.size();
			for (int j = 0; j < xdlistListSize; j++) {
				Linkbase linkbase = (Linkbase)xdlist.get(j);
				if (!categorizedList.contains(linkbase)) {
					// Unlike the schema loop above, linkbases are excused by isAdditionalLinkbase
					// instead of ignoreXBRLDocuments.
					if (!isAdditionalLinkbase(instance, linkbase)) {
						if (!erxl.containsSystemId(linkbase.getSystemId())) {
							noError = false;
							reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage(
									"edgarManual.err6_22_notsupportedfile", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
									new Object[] {linkbase}, 1);
						}
					}
				}
				ArrayList items = erxl.getItemsBySystemId(linkbase.getSystemId());

				Map styleToPrefixForCurrentDocument = new TreeMap();
				Map prefixToStyleForCurrentDocument = new TreeMap();

				int itemsSize = items.size();
				for (int k = 0; k < itemsSize; k++) {
					MakeTempMap((ERXLItem)items.get(k), styleToPrefixForCurrentDocument, prefixToStyleForCurrentDocument, false);
				}

				MakeMap(styleToPrefixForCurrentDocument, resultsForUsedFiles, resultsForUsedFilesInReverseSubmissions);
			}
		}


		Iterator it = resultsForUsedFiles.keySet().iterator();
		while (it.hasNext()) {
			String style = (String)it.next();
			List prefixesList = (List)resultsForUsedFiles.get(style);
			// A style whose merged prefix list ended up empty fails, and its name is appended to
			// the caller's failedTaxonomies list.
			if (prefixesList.size() == 0) {
				noError = false;
				failedTaxonomies.add(style);

				StringBuffer prefixListBuffer = new StringBuffer();
				// This relies on MakeMap having added the same style to the reverse-submission
				// map. A missing entry throws NullPointerException.
				List prefixListInReverseSubmissions = (List)resultsForUsedFilesInReverseSubmissions.get(style);
				int prefixListInReverseSubmissionsSize = prefixListInReverseSubmissions.size();
				for (int i = 0; i < prefixListInReverseSubmissionsSize; i++) {
					String prefix = (String)prefixListInReverseSubmissions.get(i);
					// Joins the prefixes with ", ". For example, ["a", "b"] gives "a, b".
					if (i > 0) {
						prefixListBuffer.append(", ");
					}
					prefixListBuffer.append(prefix);
				}
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent", new String[] { style, prefixListBuffer.toString() }),
						null, 1);
			}
		}

		it = resultsForUnusedFiles.keySet().iterator();
		while (it.hasNext()) {
			String style = (String)it.next();
			List prefixesList = (List)resultsForUnusedFiles.get(style);
			if (prefixesList.size() == 0) {
				noError = false;
				// A style that fails in both maps is added to failedTaxonomies twice.
				failedTaxonomies.add(style);

				StringBuffer prefixListBuffer = new StringBuffer();
				List prefixListInReverseSubmissions = (List)resultsForUnusedFilesInReverseSubmissions.get(style);
				int prefixListInReverseSubmissionsSize = prefixListInReverseSubmissions.size();
				for (int i = 0; i < prefixListInReverseSubmissionsSize; i++) {
					String prefix = (String)prefixListInReverseSubmissions.get(i);
					if (i > 0) {
						prefixListBuffer.append(", ");
					}
					prefixListBuffer.append(prefix);
				}
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix", new String[] { style, prefixListBuffer.toString() }),
						null, 1);
			}
		}
		return noError;
	}



    /**
     * Records item's version under its family in temp_erxl and, when is_family is set, under its
     * prefix in temp_prefix. Each list keeps a version only once.
     */
    private void MakeTempMap(ERXLItem item, Map temp_erxl, Map temp_prefix, boolean is_family) {

        if(item != null && item.getFamily() != null && item.getVersion() != null) {

            List fs;

            fs = (List)temp_erxl.get(item.getFamily());

            if(fs == null) {
                fs = new ArrayList(5);
                temp_erxl.put(item.getFamily(), fs);
            }

            if(fs.contains(item.getVersion()) == false) {
                fs.add(item.getVersion());
            }
        }

        if(is_family == true && item.getPrefix() != null) {

            List fs;

            fs = (List)temp_prefix.get(item.getPrefix());

            if(fs == null) {
                fs = new ArrayList(5);
                temp_prefix.put(item.getPrefix(), fs);
            }

            if(fs.contains(item.getVersion()) == false) {
                fs.add(item.getVersion());
            }
        }
    }


    /**
     * create family-version-table
     * 
     * @param temp_erxl_file A source map of family-version-list
     * @param temp_erxl A map of family-version-list; versions not found in temp_erxl_file are removed from it
     * @param temp_taxonomy A map of family-version-list collecting the versions of temp_erxl_file and the ones removed from temp_erxl
     */
    private void MakeMap(Map temp_erxl_file, Map temp_erxl, Map temp_taxonomy) {

        // For each family in temp_erxl_file, temp_taxonomy gets the union of all versions.
        // temp_erxl keeps only the versions also listed in the file. An empty list already in
        // temp_erxl is left as it is.
        Iterator iter = temp_erxl_file.keySet().iterator();

        while(iter.hasNext()) {

            String key = (String)iter.next();

            List f = (List)temp_erxl_file.get(key);
            List t = (List)temp_erxl.get(key);
            List fs = (List)temp_taxonomy.get(key);

            if(fs == null) {
                fs = new ArrayList(10);
                temp_taxonomy.put(key, fs);
            }

            for(int i = 0, c = f.size(); i < c; i++) {
                if(fs.contains(f.get(i)) == false) {
                    fs.add(f.get(i));
                }
            }

            if(t == null) {
                // The family was not yet known, so the source list itself is stored. From here on
                // temp_erxl and temp_erxl_file share one list object.
                temp_erxl.put(key,f);
            }
            else if(t.isEmpty() == false) {

                // Walks backwards so that removing index i - 1 does not shift the entries still to
                // be visited. Example: f = [a, b] and t = [b, c] leaves t = [b], and fs collects
                // a, b and c.
                for(int i = t.size(); i > 0; i--) {

                    if(f.contains(t.get(i - 1)) == false) {

                        if(fs.contains(t.get(i - 1)) == false) {
                            fs.add(t.get(i - 1));
                        }

                        t.remove(i - 1);
                    }
                }

                temp_erxl.put(key,t);
            }
        }
    }


    private DimensionalInstance getDimensionalInstance(Instance instance){
        if(!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) return null;
        // The warning list is shared per validator and reset on every call, so it only holds
        // warnings from the most recent instance.
        dimWarningList.clear();
        DimensionalInstance di = null;
        try{
            XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
            dimProcessor.setErrorHandler(new XBRLDimensionErrorHandler(){
                public void error(XBRLDimensionException exception){}
                public void fatalError(XBRLDimensionException exception){}
                public void message(String code){}
                public void warning(XBRLDimensionException exception){
                	// Only warnings with this code are kept; other warnings, errors and fatal
                	// errors are dropped.
                	if(exception.getCode()==XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING){
                		dimWarningList.add(exception);
                	}
                }
            });
            // Any exception leaves di null, the same result as a non-dimensional taxonomy, so
            // callers cannot tell the two apart.
            di = dimProcessor.createDimensionalInstance(instance);
        }catch(Exception e){
        }
        return di;
    }


    private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
        return extensionSchemaList.contains(schema);
    }


    private List getExtensionSchemas(Instance instance) {
        return extensionSchemaList;
    }


    private List getExtensionLinkbases(short target, Instance instance) {
        List aList = extensionLabelLinkbaseList;
        // Target 5 selects the reference linkbases and every other value selects the label
        // linkbases.
        if(target == 5) {
            aList = extensionReferenceLinkbaseList;
        }
        return aList;
    }


    private List getPublicSchema(Instance instance) {
        ArrayList aArrayList = new ArrayList();
        List aExtensionSchemaList = getExtensionSchemas(instance);
        XBRLDocumentList xbrlDocumentList = instance.getTaxonomySet().getAllSchemas();
        int size = xbrlDocumentList.size();
        for(int i=0;i<size;i++){
            XMLSchema anXMLSchema = (XMLSchema)xbrlDocumentList.get(i);
            String targetNamespace = anXMLSchema.getTargetNamespace();
            // Schemas without a target namespace, those in uriBag and extension schemas are all
            // left out.
            if(targetNamespace==null) continue;
            if(isXBRLPublicURI(targetNamespace)) continue;
            if(!aExtensionSchemaList.contains(anXMLSchema)){
                aArrayList.add(anXMLSchema);
            }
        }
        return aArrayList;
    }


    //////////////////////////////////////////////////////////////////////
    // util methods
    //////////////////////////////////////////////////////////////////////

    private boolean isXBRLPublicURI(final String uri) {
        return uriBag.contains(uri);
    }


    /**
     * Returns true when the uri are us-types uri and standard taxonomy target namespace. 
     * @param uri
     * @return
     */
    private boolean isUsTypeURI(final String uri) {
        // String.matches must match the whole string, so only http URIs with a /us-types/ path
        // segment pass, and the standard-namespace check must also hold.
        return uri != null && uri.matches("http://.*/us-types/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
    }


    /**
     * Returns true when the uri are us-Dei uri and standard taxonomy target namespace. 
     * @param uri
     * @return
     */
    private boolean isUsDeiURI(final String uri) {
        return uri != null && uri.matches("http://.*/dei/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
    }


    /**
     * Returns true when the uri are http://xbrl.us namespace. 
     * @param uri
     * @return
     */
    private boolean isnotExtensionList(final String uri) {
        return uri.matches("http://xbrl\\.us/.*");
    }


    private String getElementDeclQName(final ElementDecl elem) {
        // Gives "prefix:name" when a prefix exists, otherwise the declaration's toString().
        String prefix = elem.getPrefix();
        return prefix != null && prefix.length() != 0
            ? prefix + ":" + StringUtils.getNonNullString(elem.getName())
            : elem.toString();
    }


    /**
     * Parse and runtime failures are printed and turned into null, so every caller must check the
     * result for null.
     */
    private XBRLResultSet executeQuery(String query) {
        try {
            return this.query.execute(query);
        } catch(QueryParseException e) {
            e.printStackTrace();
        }
        catch(QueryRuntimeException e) {
            e.printStackTrace();
        }

        return null;
    }


    private XBRLResultSet executeQueryWithWhere(String queryHeader, XBRLResultSet set) {
        return executeQueryWithWhere(queryHeader, null,  set, null);
    }


    /**
     * Builds "queryHeader where col1 = v1 and col2 = v2 ..." from the current row of set, one
     * equality per column. Numeric values (BigDecimal) are written unquoted and all others quoted,
     * so name "x" and amount 10 give "name = 'x' and amount = 10". A null string becomes ''.
     */
    private XBRLResultSet executeQueryWithWhere(String queryHeader, String subQueryItem, XBRLResultSet set, Set excludeColums) {

        boolean c = false;
        XBRLResultSetEx exset = (set instanceof XBRLResultSetEx) ? (XBRLResultSetEx)set : null;

        StringBuffer buf = new StringBuffer(queryHeader);
        buf.append(" where ");

        for(int i=0, m=set.getColumnCount()   ;i < m ;i++) {
            // Column names are lower-cased before the lookup, so excludeColums must hold
            // lower-case names.
            if(excludeColums != null && excludeColums.contains(set.getColumn(i).getName().toLowerCase())) {
                continue;
            }

            if(c == true) {
                buf.append(" and ");
            }
            else {
                c = true;
            }

            buf.append(set.getColumn(i).getName());

            if(exset != null && exset.getBigDecimal(i) != null) {
                buf.append(" = ");
                buf.append(exset.getBigDecimal(i).toString());
            }
            else {
                buf.append(" = '");
                if(set.getString(i) != null) {
                    buf.append(set.getString(i));
                }
                buf.append("'");
            }
        }

        if(subQueryItem != null) {
            buf.append(" and ");
            buf.append(subQueryItem);
        }

        return executeQuery(buf.toString());
    }


    private void createView(String id,String query) {
        try {
            // Failures are printed only, so a later query against this view id can fail with no
            // exception raised here.
            this.query.createView(id, query, false);
        } catch(QueryParseException e) {
            e.printStackTrace();
        } catch(QueryRuntimeException e) {
            e.printStackTrace();
        }
    }


    private boolean isItemType(final String itemtype_URI, final String itemtype_name, final String item_URI,  final String item_name) {
                
        // A null item_URI matches any namespace; only the names must agree.
        return (item_URI == null || XWandUtils.s_equals(item_URI, itemtype_URI) )
            && XWandUtils.s_equals(item_name, itemtype_name);
    }


    private boolean isItemType(final ElementDecl elem, final String type_URI, final String type_name) {

        // A null type_URI matches any namespace, and type_name must not be null.
        return (type_URI == null || type_URI.equals(elem.getTypeNamespaceURI()))
            && type_name.equals(elem.getTypeLocalName());
    }


    private boolean isRestrictedItemType(final ElementDecl elem, final String type_URI, final String type_name) {

        if(isItemType(elem, type_URI, type_name) == true) {
            return true;
        }

        ContentType ctype = XWandUtils.getContentType(elem);
        if(ctype == null) {
            return false;
        }

        // Walks up the base-type chain and succeeds if any ancestor matches. It stops with false
        // when a type has no base or the base cannot be resolved in the taxonomy set.
        do {

            // The argument order is swapped on purpose: the schema type fills the "itemtype" slots
            // and the requested type fills the "item" slots, so a null type_URI matches any
            // namespace. The namespace comes from the including schema, so types pulled in through
            // an include are compared under the includer's namespace.
            if(isItemType(ctype.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), ctype.getName(), type_URI, type_name) == true) {
                return true;
            }

            if(ctype.getBaseNamespaceURI() == null || ctype.getBaseLocalName() == null) {
                return false;
            }

            ctype = XWandUtils.getContentType(elem.getOwnerXMLSchema().getOwnerTaxonomySet(), ctype.getBaseNamespaceURI(), ctype.getBaseLocalName());

        } while(ctype != null);

        return false;
    }


    private boolean isStringExceedInUTF8ByteCount(final String source , final int max_size) {

        try {
            // Counts encoded bytes, not characters, so "é" is one character but 2 bytes. A null
            // source counts as 0 bytes, which exceeds only a negative max_size.
            return source != null ? (source).getBytes("UTF-8").length > max_size : 0 > max_size ;
        }
        catch(UnsupportedEncodingException e) {
            // An encoding failure is reported as "exceeds", so the caller's size check fails
            // rather than passes.
            return true;
        }
    }


    /**
     * Returns linkModel from Arc.
     * @param arc
     * @return
     */
    private LinkModel getLinkModelFromArc(Arc arc) {
        LinkInformationList linkInformationList = arc.getOwnerXLinkDecl().getLinkInformationList();
        int size = linkInformationList.size();
        for(int i=0;i<size;i++){
            LinkInformation linkInformation = linkInformationList.get(i);
            // Matches by object identity, not equality. Returns null when the arc has no entry in
            // its own link information list.
            if(linkInformation.getArc()==arc) return linkInformation.getOwnerLinkModel();
        }
        return null;
    }


    private boolean isAdditionalLinkbase(Instance inst, Linkbase lb) {
        return ignoreXBRLDocuments.contains(lb);
    }


    //////////////////////////////////////////////////////////////////////
    // Constant or others
    //////////////////////////////////////////////////////////////////////

    /** Version. */
    public String getVersion() {
        return "34";
    }


    /** Specification's website. */
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v34.pdf";
    }


    public static Context getRequiredContext(Instance instance) {
        return getRequiredContext(instance,true);
    }


    /**
     * Looks for items whose local name is in singleFactDeiNameSet, in any namespace. With
     * periodMember false, the first such item's context is returned. Otherwise the first context
     * whose segment and scenario are absent or have no child elements is returned. Returns null
     * when nothing fits.
     */
    public static Context getRequiredContext(Instance instance, boolean periodMember) {
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter(){
            public boolean accept(InstanceElement instanceElement) {
                if(!(instanceElement instanceof Item)) return false;
                Item anItem = (Item)instanceElement;
                return singleFactDeiNameSet.contains(anItem.getElementDecl().getName()) && anItem.getContext()!=null;
            }
        });
        if(list.size()>0){
            int size = list.size();
            for(int i=0;i<size;i++){
                Context context = ((Item)list.get(i)).getContext();
                if(!periodMember) return context;
                if(context!=null
                    && (context.getEntity().getSegment()==null || context.getEntity().getSegment().getSegmentElements().getFirstChild()==null)
                    &&(context.getScenario()==null ||  context.getScenario().getScenarioElements().getFirstChild()==null)) return context;
            }
            return null;
        }else{
            return null;
        }
    }


    private static String getFactValue(Instance instance, Context context, final String elementName){
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter(){
            public boolean accept(InstanceElement instanceElement) {
                if(!(instanceElement instanceof Item)) return false;
                Item anItem = (Item)instanceElement;
                // A null context matches facts in any context. Otherwise contexts are compared
                // with s_equals.
                return elementName.equals(anItem.getElementDecl().getName()) && (context==null || context.s_equals(anItem.getContext()));
            }
        });
        if(list.size()>0){
            Item anItem = (Item)list.get(0);
            // Returns the value of the first match in document order; later duplicates are
            // ignored.
            return anItem.getSpecifiedValue();
        }else{
            return null;
        }
    }


    public static String getRegistrantName(Instance instance, Context context) {
        return getFactValue(instance, context,"EntityRegistrantName"); 
    }


    public static String getDocumentType(Instance instance, Context context) {
        return getFactValue(instance, context,"DocumentType"); 
    }


    public static String getDocumentPeriodEndDate(Instance instance, Context context) {
        return getFactValue(instance, context,"DocumentPeriodEndDate"); 
    }


    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
        private Set ignoreLinkbaseSet;
        private ResourceLinkFilter next;
        ResourceLinkFilterImpl(Set ignoreLinkbaseSet,ResourceLinkFilter next){
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.next = next;
        }

        /**
         * Resource lists are passed through without applying the ignore set.
         */
        public ResourceList filter(final ResourceLink resourceLink, final Anchor src, ResourceList list, String preferredRole,String arcRole) {
            return next.filter(resourceLink,src,list,preferredRole,arcRole);
        }

        /**
         * Drops link models whose owning document is in the ignore set, then passes the rest to
         * next, which must be non-null.
         */
        public LinkModelList filter(LinkModelList list, String preferredRole,String arcRole) {
            LinkModelListImpl list2 = new LinkModelListImpl(list.size());
            for(int i=0,c=list.size();i<c;i++){
                LinkModel linkModel = list.get(i);
                if(ignoreLinkbaseSet.contains(linkModel.getLinkInformation().getOwnerDocument())) continue;
                list2.add(linkModel);
            }
            return next.filter(list2,preferredRole,arcRole);
        }
    }


    private static class RelationLinkFilterImpl implements RelationLinkFilter {
        private Set ignoreLinkbaseSet;
        private RelationLinkFilter next;
        RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter next){
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.next = next;
        }

        /**
         * Same ignore-set filtering as ResourceLinkFilterImpl before delegating to next.
         */
        public LinkModelList filter(LinkModelList list, String arcrole, String linkrole) {
            LinkModelListImpl list2 = new LinkModelListImpl(list.size());
            for(int i=0,c=list.size();i<c;i++){
                LinkModel linkModel = list.get(i);
                if(ignoreLinkbaseSet.contains(linkModel.getLinkInformation().getOwnerDocument())) continue;
                list2.add(linkModel);
            }
            return next.filter(list2,arcrole,linkrole);
        }

        public LinkList filter(RelationLink relation, LinkList list, String arcrole, String linkrole) {
            return next.filter(relation, list,arcrole,linkrole);
        }

        public LinkList filter(LinkList list, RelationLink relation, String arcrole, String linkrole) {
            return next.filter(list,relation,arcrole,linkrole);
        }
    }


    class DurationInfo{
        public Context context;
        public Date date_s;
        public Date date_s_plus_P1D;
        public Date date_e;
        public DurationInfo(Context context){
            this.context = context;
            Duration period = (Duration)context.getPeriod();
            this.date_s = getDurationStartDateTime(period);
            this.date_s_plus_P1D = getDatePlusP1D(this.date_s);
            this.date_e = getDurationEndDateTime(period);
        }
        /**
         * Strictly greater: a period of exactly one day is not over 24h.
         */
        public boolean isIntevalOver24h(){
            return compareDate(this.date_e,this.date_s_plus_P1D)>0;
        }
        /**
         * True only when other starts before this start, ends before this end, and ends after this
         * start but no later than one day after it. If this starts at S, other ending at S+12h
         * qualifies and other ending at S+36h does not.
         */
        public boolean isOverlapBy24hOrLess(DurationInfo other){
            if(!(compareDate(other.date_s,this.date_s)<0)) return false;
            if(!(compareDate(other.date_e,this.date_e)<0)) return false;
            if(!(compareDate(other.date_e,this.date_s)>0)) return false;
            if(!(compareDate(other.date_e,this.date_s_plus_P1D)<=0)) return false;
            return true;
        }
    }
}
