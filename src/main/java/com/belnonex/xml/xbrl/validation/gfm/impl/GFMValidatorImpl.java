package com.belnonex.xml.xbrl.validation.gfm.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationHandler;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.validation.gfm.SubmittedDocumentRecognizer;
import com.belnonex.xml.xbrl.validation.gfm.res.GFMResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import javax.xml.transform.Source;
import org.w3c.dom.Document;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetDocumentList;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.transform.dom.DOMSource;
import org.xml.sax.SAXException;
import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.validation.gfm.TextBlockValidationException;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.StringReader;
import java.util.Hashtable;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.Stack;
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
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import java.io.BufferedInputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.common.XBRLResultSetEx;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.validation.gfm.StandardTaxonomyManager;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;

/**
 * <p>Implementation class of {@code GFMValidator} class</p>
 * @see com.belnonex.xml.xbrl.validation.gfm.GFMValidator
 */
public class GFMValidatorImpl implements GFMValidator {

  /**
   * Only writes each report to standard error with a severity prefix; it never throws.
   */
  static class DefaultValidationHandler implements GFMValidationHandler {
    private void msgOut(String message) {
      System.err.println(message);
    }

    public void fatalError(GFMValidationException e) {
      msgOut("[Fatal Error] " + e.getMessage());
    }

    public void error(GFMValidationException e) {
      msgOut("[Error] " + e.getMessage());
    }

    public void warning(GFMValidationException e) {
      msgOut("[Warning] " + e.getMessage());
    }

    public void message(GFMValidationException e) {
      msgOut("[Message] " + e.getMessage());
    }
  }
    
    /** <p>Version of GFM</p> */
    private static final String VERSION = "Draft";
    
    /** <p>Namespace of XBRL dimension taxonomy</p> */
    private static final String NSURI_XBRLDT
        = "http://xbrl.org/2005/xbrldt";
    
    /** <p>Non-numeric type namespace of DTR</p> */
    private static final String NSURI_NONNUM
        = "http://www.xbrl.org/dtr/type/non-numeric";
    
    /** <p>Numeric type namespace of DTR</p> */
    private static final String NSURI_NUM
        = "http://www.xbrl.org/dtr/type/numeric";
    
    /** <p>Namespace of Inline XBRL</p> */
    private static final String NSURI_INLINE_XBRL =
        "http://www.xbrl.org/2008/inlineXBRL";
    
    /** <p>Name of domain item type</p> */
    private static final String TYPE_DOMAINITEMTYPE = "domainItemType";
    /**
     * This is the local type name only, with no namespace attached.
     */
    private static final String TYPE_TEXTBLOCKITEMTYPE = "textBlockItemType";
    
    /** <p>Name of typedDomainRef attribute</p> */
    private static final String ATT_TYPEDDOMAINREF
        = "typedDomainRef";
    
    /** <p>Local part name of Hypercube element */
    private static final String ELM_HYPERCUBEITEM
        = "hypercubeItem";
    
    /** <p>Local part name of Dimension element */
    private static final String ELM_DIMENSIONITEM
        = "dimensionItem";
    
    /** <p>Arcrole linking a fact to an explanatory fact</p> */
    private static final String ARCROLE_FACT_EXPLANATORY_FACT
        = "http://www.xbrl.org/2009/arcrole/fact-explanatoryFact";
    
    static {
        // This runs once when the class loads, before any instance exists, so the GFM message
        // bundle is registered before any validator is constructed.
        MessageCreator.addResourceBundle(GFMResourceKeys.RESOURCE_NAME,
            GFMValidatorImpl.class.getClassLoader());
    }
    
    /* Default prefix map for namespace URI */
    public static final Map DEFAULT_PREFIX_MAP = new HashMap(10);
    /**
     * Entries are read in pairs, prefix first and namespace URI second, so the array length must
     * stay even. The prefix "ref" appears twice because it serves two reference namespaces.
     */
    public static final String[] PREFIX_URI_ARRAY = new String[] {
        "xbrli", "http://www.xbrl.org/2003/instance",
        "xsi", "http://www.w3.org/2001/XMLSchema-instance",
        "xsd", "http://www.w3.org/2001/XMLSchema",
        "link", "http://www.xbrl.org/2003/linkbase",
        "xl", "http://www.xbrl.org/2003/XLink",
        "xlink", "http://www.w3.org/1999/xlink",
        "ref", "http://www.xbrl.org/2004/ref",
        "ref", "http://www.xbrl.org/2006/ref",
        "xbrldt", "http://xbrl.org/2005/xbrldt",
        "xbrldi", "http://xbrl.org/2006/xbrldi"
    };
    
    /** <p>Name space of XBRL dimension</p> */
    public static final String URI_XBRLDI =
        "http://xbrl.org/2006/xbrldi";
    
    /**
     * Membership is an exact, case-sensitive match on the full arcrole URI string.
     */
    private static final HashSet 
        standardArcroleBag = new HashSet();
    
    /**
     * Holds the full URIs of the reference roles, matched exactly.
     */
    private static final HashSet 
        standardReferenceRoleBag = new HashSet();
    
    /**
     * Holds the full URIs of the label roles, matched exactly.
     */
    private static final HashSet 
        standardLabelRoleBag = new HashSet();
    
    static {
        // Static initializers run in textual order, so DEFAULT_PREFIX_MAP and PREFIX_URI_ARRAY
        // must stay declared above this block. Otherwise the prefix loop below would find them
        // still null.
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/parent-child");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/summation-item");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/essence-alias");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/general-special");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/requires-element");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/similar-tuples");
        // Dimension arcroles
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/hypercube-dimension");
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/dimension-domain");
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/domain-member");
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/all");
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/notAll");
        standardArcroleBag.add(
            "http://xbrl.org/int/dim/arcrole/dimension-default");
        // The concept-label and concept-reference arcroles sit in this set along with the
        // relationship and dimension arcroles.
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/concept-label");
        standardArcroleBag.add(
            "http://www.xbrl.org/2003/arcrole/concept-reference");
        // Map each namespace URI to its default prefix
        int len = PREFIX_URI_ARRAY.length;
        // Step 2 walks the prefix/URI pairs. The map is keyed by URI, so two URIs sharing one
        // prefix both map to it. A repeated URI would keep only the prefix listed last, and an
        // odd-length array would throw ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < len; i += 2)
            DEFAULT_PREFIX_MAP.put(PREFIX_URI_ARRAY[i+1], PREFIX_URI_ARRAY[i]);
        // Standard reference roles
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/commentaryRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/definitionRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/disclosureRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/exampleRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/measurementRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/presentationRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/recommendedDisclosureRef");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/reference");
        standardReferenceRoleBag.add(
            "http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");
        // Standard label roles
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/commentaryGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/definitionGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/disclosureGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/documentation");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/exampleGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/label");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/measurementGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/negativeLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/negativeTerseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/negativeVerboseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/periodEndLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/periodStartLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/positiveLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/positiveTerseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/positiveVerboseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/presentationGuidance");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/terseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/totalLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/verboseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/zeroLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/zeroTerseLabel");
        standardLabelRoleBag.add(
            "http://www.xbrl.org/2003/role/zeroVerboseLabel");
    }

    /**
     * This mixes namespace URIs with role and arcrole URIs, so a lookup here does not tell which
     * kind a URI is.
     */
    private static final HashSet uriBag = new HashSet();
    
    static {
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
        uriBag.add("http://www.xbrl.org/dtr/type/non-numeric");
        uriBag.add("http://www.xbrl.org/dtr/type/numeric");
        // These are role URIs, not namespaces, yet they share the set with the namespaces above.
        uriBag.add("http://www.xbrl.org/2009/role/negated");
        uriBag.add("http://www.xbrl.org/2009/role/net");
        uriBag.add("http://www.xbrl.org/2009/arcrole/fact-explanatoryFact");
    }
    
    // Label roles for numeric items
    private static final Set numericLabelRoleBag = new HashSet();
    static {
        // Some of these roles, such as the negated and us-gaap ones, are absent from
        // standardLabelRoleBag. The two sets overlap but neither contains the other.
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
    
    /** <p>Set of ISO4217 currency code */
    private static final HashSet iso4217 = new HashSet();
    static {
        // Codes are three uppercase letters matched exactly, so "usd" or " USD" would not be
        // found.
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
    
    /** 
     * <p>Set of names for script elements</p>
     */
    private static final Set scriptElementNames = new HashSet();
    static {
        // Names are lowercase and matched exactly, so a mixed-case name must be normalized by the
        // caller before lookup.
        scriptElementNames.add("applet");
        scriptElementNames.add("script");
        scriptElementNames.add("object");
    }
    
    /** 
     * <p>Set of names for script event attributes</p>
     */
    private static final Set scriptAttributeNames = new HashSet();
    static {
        // These are lowercase event-handler attribute names, matched exactly like the element
        // names.
        scriptAttributeNames.add("onclick");
        scriptAttributeNames.add("ondblclick");
        scriptAttributeNames.add("onmousedown");
        scriptAttributeNames.add("onmouseup");
        scriptAttributeNames.add("onmouseover");
        scriptAttributeNames.add("onmousemove");
        scriptAttributeNames.add("onmouseout");
        scriptAttributeNames.add("onkeypress");
        scriptAttributeNames.add("onkeydown");
        scriptAttributeNames.add("onkeyup");
        scriptAttributeNames.add("onfocus");
        scriptAttributeNames.add("onblur");
        scriptAttributeNames.add("onsubmit");
        scriptAttributeNames.add("onreset");
        scriptAttributeNames.add("onselect");
        scriptAttributeNames.add("onchange");
        scriptAttributeNames.add("onload");
        scriptAttributeNames.add("onunload");
    }
    
    /** <p>BigDecimal representation of 1 */
    private static final BigDecimal BIGDECIMAL_ONE = new BigDecimal(1);
    
    /** <p>BigDeciaml representation of -1 */
    private static final BigDecimal BIGDECIMAL_MINUES_ONE = new BigDecimal("-1");
    
    /** <p>List of submitted schema(XSD) file</p> */
    private List extensionSchemaList = null;
    
    /** <p>List of submitted calculation linkbase file</p> */
    private List extensionCalculationLinkbaseList = null;
    
    /** <p>List of submitted presentation linkbase file</p> */
    private List extensionPresentationLinkbaseList = null;
    
    /** <p>List of submitted definition linkbase file</p> */
    private List extensionDefinitionLinkbaseList = null;

    /** <p>List of submitted label linkbase file</p> */
    private List extensionLabelLinkbaseList = null;

    /** <p>List of submitted reference linkbase file</p> */
    private List extensionReferenceLinkbaseList = null;

    /** <p>List of submitted unspecified linkbase file</p> */
    private List extensionUnspecifiedLinkbaseList = null;
    
    /** <p>GFM Validation handler */
    private GFMValidationHandler handler = new DefaultValidationHandler();
    
    /** <p>Error handler for XBRL processor */
    private XBRLErrorHandler xbrlErrorHandler;
    
    /** <p>GFM Validation option</p> */
    private GFMValidationOption option;
    
    /** <p>Instance accessor</p> */
    private InstanceAccessUtility instanceUtil = null;
    
    /** <p>SQL accessor for instance</p> */
    private SQLXBRLQuery query = null;
    
    /** <p>Required context</p> */
    private Context requiredContext = null;
    
    /** <p>DOM validator for GFM</p> */
    private GFMDOMValidator domValidator;
    
    /**
     * Both resolvers start as null, and nothing in the constructors assigns them.
     */
    private XBRLEntityResolver entityResolver;
    private TaxonomySetResolver taxonomySetResolver;
    
    /** <p>Dimensional instance of XBRL instance</p> */
    private DimensionalInstance dimInstance = null;
    
    /** <p>XBRL documents to ignore</p> */
    private Set ignoreXBRLDocuments;
    
    /**
     * Three relation filters and three resource filters are kept side by side. All six start as
     * null.
     */
    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;
    private ResourceLinkFilter resDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;
    
    /**
     * This list is created per instance and starts empty.
     */
    private List dimWarningList = new ArrayList();
    /**
     * Each validator gets its own standard taxonomy manager. No manager is shared between
     * instances.
     */
    private InternalStandardTaxonomyManager stdTaxonomyManager = new InternalStandardTaxonomyManager();
    private SubmittedDocumentRecognizer submittedDocumentRecognizer;
    
    /**
     * Each validator gets its own unit registry manager built over iso4217. Instance fields
     * initialize only after class loading, so the static currency set is already complete here.
     */
    private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerCR(iso4217);
    /**
     * Starts false and is never changed by the constructors.
     */
    private boolean isInlineXBRL = false;
    /**
     * Starts false and is never changed by the constructors.
     */
    private boolean is1_10_8fail = false;

    /**
     * <p>Constructs an GFM validator.</p>
     */
    public GFMValidatorImpl() {
        // Delegates so that both constructors share the same option handling.
        this(new GFMValidationOptionImpl());
    }
    
    /**
     * <p>Construct an GFM validator with validator option</p>
     * @param option validation option
     */
    public GFMValidatorImpl(GFMValidationOptionImpl option) {
        // Set validation option
        this.option = option;
        // A null option falls back to a fresh default, so option is non-null once construction
        // finishes. The setter rejects null instead.
        if (this.option == null)
            this.option = new GFMValidationOptionImpl();
    }
    
    // Utility method to report error event
    private void reportError(String rnsID, String errorKey, Object[] params, 
        int errorType) {
        // rnsID must name a known section. The result is dereferenced below without a null check,
        // so an unknown ID ends in NullPointerException instead of a report.
        GFMValidationSectionInfo sec 
            = GFMValidationKeywordsImpl.getSection(rnsID);
        // The section text is looked up once here and carried inside the exception, so handlers
        // never need to resolve rnsID themselves.
        reportError(new GFMValidationException(rnsID, sec.getText(), errorKey, 
            params, errorType));
    }
    
    // Dispatches by type: 1 is an error, 2 a warning, anything else a message
    private void reportError(GFMValidationException e) {
        // handler.fatalError is never called from here. Any type other than 1 or 2, including 0
        // and negatives, goes to message.
        switch (e.getType()) {
        case 1:
            handler.error(e);
            break;
        case 2:
            handler.warning(e);
            break;
        default:
            handler.message(e);
        }
    }
    
    /**
     * The result is never null, because both the constructors and the setter ensure an option is
     * present.
     */
    public GFMValidationOption getValidationOption() {
        return option;
    }
    
    public void setValidationOption(GFMValidationOption option) {
        // Unlike the constructor, null is refused outright, which keeps option non-null for
        // getValidationOption.
        if (option == null)
            throw new NullPointerException();
        this.option = option;
    }



    // -------------------------------------------------------------------------
    // Property methods
    // -------------------------------------------------------------------------

    public void setValidationHandler(GFMValidationHandler handler) {
        // A null handler restores the stderr default, so handler is never null when checks report.
        if (handler != null) {
            this.handler = handler;
        } else {
            this.handler = new DefaultValidationHandler();
        }
    }


    public GFMValidationHandler getValidationHandler() {
        return handler;
    }


    public XBRLErrorHandler getXBRLErrorHandler() {
        return xbrlErrorHandler;
    }


    public void setXBRLErrorHandler(XBRLErrorHandler errorHandler) {
        this.xbrlErrorHandler = errorHandler;
    }


    // -------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------

    private void initialize(Instance instanceObj, Document instanceDoc, Set standardTaxonomies) {
        // The caller's set is copied, so documents this run treats as ignored never change the
        // caller's set. A null set means nothing is ignored.
        ignoreXBRLDocuments = (standardTaxonomies != null) ? new HashSet(standardTaxonomies) : new HashSet(0);
        instanceUtil = new InstanceAccessUtility(instanceObj);
        dimWarningList.clear();
        dimInstance = getDimensionalInstance(instanceObj);
        query = new SQLXBRLQuery(instanceObj);
        // option must be set before validation; it is read here and throughout validateImpl
        // without a null check.
        submittedDocumentRecognizer = option.getSubmittedDocumentRecognizer();
        if (submittedDocumentRecognizer == null) {
            submittedDocumentRecognizer = new DefaultSubmittedDocumentRecognizer();
        }
        // Only documents returned here can become extension schemas or linkbases. Everything else
        // in the taxonomy set is treated as non-extension.
        XBRLDocument[] submittedXBRLDocuments = 
                submittedDocumentRecognizer.getSubmittedXBRLDocuments(instanceObj);
        // A recognizer returning null is treated as "nothing submitted". The extension schema and
        // linkbase lists then come out empty, because both require membership in the submitted
        // set.
        if (submittedXBRLDocuments == null) {
            submittedXBRLDocuments = new XBRLDocument[0];
        }
        // copy the XBRL documents to pre-allocated set.
        Set submittedXBRLDocumentSet = new HashSet(submittedXBRLDocuments.length);
        for (int i = 0; i < submittedXBRLDocuments.length; i++) {
            submittedXBRLDocumentSet.add(submittedXBRLDocuments[i]);
        }
        // create extension schema list
        extensionSchemaList = createExtensionSchema(instanceObj, submittedXBRLDocumentSet);
        // create extension linkbase list (2: calculation, 1: presentation, 3: definition,
        // 4: label, 5: reference, 0: unspecified)
        extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instanceObj, submittedXBRLDocumentSet);
        extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instanceObj,submittedXBRLDocumentSet);
        extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instanceObj,
                submittedXBRLDocumentSet);
        extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instanceObj,
                submittedXBRLDocumentSet);
        extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instanceObj,
                submittedXBRLDocumentSet);
        extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short) 0, instanceObj,
                submittedXBRLDocumentSet);
        // find the reporting-period duration context lacking segment and scenario
        requiredContext = null;
        String reportingPeriodStart = option.getReportingPeriodStart();
        String reportingPeriodEnd = option.getReportingPeriodEnd();
        if (reportingPeriodStart != null && reportingPeriodEnd != null) {
            ContextList contextList = instanceObj.getContexts();
            int count = contextList.size();
            for (int i = 0; i < count; i++) {
                Context context = contextList.get(i);
                Period period = context.getPeriod();
                // 3: duration period
                if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                    String startDate = ((Duration) period).getStartDate();
                    String endDate = ((Duration) period).getEndDate();
                    // Dates are matched as exact strings, so a context whose dates are written
                    // differently from the option's strings is not selected.
                    if (reportingPeriodStart.equals(startDate) && reportingPeriodEnd.equals(endDate)) {
                        // A segment or scenario element with no child nodes counts the same as
                        // having none.
                        if (context.getEntity().getSegment() == null ||
                                context.getEntity().getSegment().getSegmentElements().getFirstChild() == null) {
                            if (context.getScenario() == null ||
                                    context.getScenario().getScenarioElements().getFirstChild() == null) {
                                requiredContext = context;
                                // The first qualifying context in document order wins. Later
                                // duplicates are ignored.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // create GFM DOM validator.
        stdTaxonomyManager.setStandardTaxonomyManager(option.getStandardTaxonomyManager());
        // A new DOM validator is built for each run. instanceDoc is null when validating through
        // validate(Instance).
        domValidator = new GFMDOMValidator(instanceObj, instanceDoc);
        domValidator.setEntityResolver(entityResolver);
        domValidator.setStandardTaxonomyManager(stdTaxonomyManager);
        // create filters
        relDoNothingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
        relResolvingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
        relResolvingOrderingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
        resDoNothingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
        resResolvingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
        resResolvingOrderingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
        // Reset on every initialize so a result from a previous run does not carry over.
        is1_10_8fail = false;
    }

    
    private List createExtensionSchema(Instance instanceObj, Set submittedXBRLDocuments) {
        ArrayList extensionSchemaList = new ArrayList();
        XBRLDocumentList schemaList = instanceObj.getTaxonomySet().getAllSchemas();
        createExtensionSchemaSub(schemaList, extensionSchemaList, submittedXBRLDocuments);
        return extensionSchemaList;
    }


    private void createExtensionSchemaSub(XBRLDocumentList source,
                                          List destination,
                                          Set submittedXBRLDocuments) {
        int count = source.size();
        for (int i=0; i<count; i++) {
            // Every entry from getAllSchemas is cast to XMLSchema.
            XMLSchema schema = (XMLSchema) source.get(i);
            String targetNamespace = schema.getTargetNamespace();
            // A schema without a target namespace is compared as an empty string, so neither
            // isXBRLPublicURI nor the standard-namespace lookup receives null.
            if (targetNamespace == null) {
                targetNamespace = "";
            }
            String systemId = schema.getSystemId();
            // A schema counts as an extension only if all four conditions hold. Its namespace is
            // not an XBRL public URI, and it is not in the ignored set. It is not recognised as
            // standard by both namespace and system ID; this test applies only when a standard
            // taxonomy manager is specified. It is also among the submitted documents.
            if (!isXBRLPublicURI(targetNamespace) && 
                    !ignoreXBRLDocuments.contains(schema) && 
                    !(isStandardTaxonomyManagerSpecified() && 
                      stdTaxonomyManager.isStandardTaxonomyTargetNamespace(targetNamespace) && 
                      stdTaxonomyManager.isStandardTaxonomySystemId(systemId)) && 
                    submittedXBRLDocuments.contains(schema)) {
                destination.add(schema);
            }
        }
    }


    private List createExtensionLinkbases(short type,
                                          Instance instanceObj,
                                          Set submittedXBRLDocuments) {
        ArrayList extensionLinkbaseList = new ArrayList();
        List extensionSchemaList = getExtensionSchemas(instanceObj);
        XBRLDocumentList allLinkbaseList =
                getAllLinkbases(instanceObj.getTaxonomySet(), type);
        int linkbaseCount = allLinkbaseList.size();
        for (int i=0; i<linkbaseCount; i++) {
            Linkbase linkbase = (Linkbase) allLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            // A linkbase is a candidate unless the specified standard taxonomy manager knows its
            // system ID, or it is in the ignored set. Without a manager only the ignored set
            // excludes it.
            if ((!isStandardTaxonomyManagerSpecified() || 
                    !stdTaxonomyManager.isStandardTaxonomySystemId(systemId)) && 
                    !ignoreXBRLDocuments.contains(linkbase)) {
                int schemaCount = extensionSchemaList.size();
                for (int j=0; j<schemaCount; j++) {
                    XMLSchema schema = (XMLSchema) extensionSchemaList.get(j);
                    // The linkbase is kept only if at least one extension schema refers to it
                    // through a linkbaseRef and it was submitted. The break adds each linkbase at
                    // most once, however many extension schemas refer to it.
                    if (schema.getLinkbaseRefProps(linkbase) != null && 
                            submittedXBRLDocuments.contains(linkbase)) {
                        extensionLinkbaseList.add(linkbase);
                        break;
                    }
                }
            }
        }
        return extensionLinkbaseList;
    }


    public XBRLEntityResolver getEntityResolver() {
        return this.entityResolver;
    }


    public void setEntityResolver(XBRLEntityResolver resolver) {
        this.entityResolver = resolver;
    }


    public TaxonomySetResolver getTaxonomySetResolver() {
        return this.taxonomySetResolver;
    }


    public void setTaxonomySetResolver(TaxonomySetResolver resolver) {
        this.taxonomySetResolver = resolver;
    }


    // -------------------------------------------------------------------------
    // implementation of GFMValidator interface
    // -------------------------------------------------------------------------

    public void validate(Instance instanceObj) {
        // Forces the initialize step in validateImpl. With no DOM document and no standard
        // taxonomies, only the recognizer and the option's manager decide which documents are
        // extensions.
        isInlineXBRL = false;
        validateImpl(instanceObj, null, new HashSet(0));
    }


    public void validate(Instance instanceObj, Set ignoreXBRLDocuments) {
        isInlineXBRL = false;
        validateImpl(instanceObj, null, ignoreXBRLDocuments);
    }


    private void validateImpl(Instance instanceObj, Document instanceDoc, Set standardTaxonomies) {
        // Both arguments are rejected before any state is touched, so a failed call leaves the
        // previous configuration intact.
        if (instanceObj == null) {
            throw new NullPointerException();
        }
        if (instanceObj.getSystemId() == null) {
            throw new IllegalArgumentException("instance system ID is null");
        }


        // When isInlineXBRL is set, initialize is skipped, so the extension lists, filters, query
        // and DOM validator from an earlier initialize must already be in place. The checks below
        // read them without null checks.
        if (!isInlineXBRL) {
            initialize(instanceObj, instanceDoc, standardTaxonomies);
        }

        // Sections run in this fixed order, and each one reports through the current handler as it
        // goes. Reordering the calls changes the order of reported messages.
        if (option.isTargetSection("1.1.1")) {
            checkGM_1_1_1(instanceObj);
        }
        if (option.isTargetSection("1.1.2")) {
            checkGM_1_1_2(instanceObj);
        }
        if (option.isTargetSection("1.1.3")) {
            checkGM_1_1_3(instanceObj);
        }
        if (option.isTargetSection("1.1.4")) {
            checkGM_1_1_4(instanceObj);
        }
        if (option.isTargetSection("1.1.5")) {
            checkGM_1_1_5(instanceObj);
        }
        if (option.isTargetSection("1.1.6")) {
            checkGM_1_1_6(instanceObj);
        }
        if (option.isTargetSection("1.1.7")) {
            checkGM_1_1_7(instanceObj);
        }
        if (option.isTargetSection("1.1.8")) {
            checkGM_1_1_8(instanceObj);
        }
        if (option.isTargetSection("1.2.1")) {
            checkGM_1_2_1(instanceObj);
        }
        if (option.isTargetSection("1.2.2")) {
            checkGM_1_2_2(instanceObj);
        }
        if (option.isTargetSection("1.2.3")) {
            checkGM_1_2_3(instanceObj);
        }
        if (option.isTargetSection("1.2.4")) {
            checkGM_1_2_4(instanceObj);
        }
        if (option.isTargetSection("1.2.5")) {
            checkGM_1_2_5(instanceObj);
        }
        if (option.isTargetSection("1.2.6")) {
            checkGM_1_2_6(instanceObj);
        }
        if (option.isTargetSection("1.2.7")) {
            checkGM_1_2_7(instanceObj);
        }
        if (option.isTargetSection("1.2.8")) {
            checkGM_1_2_8(instanceObj);
        }
        if (option.isTargetSection("1.2.9")) {
            checkGM_1_2_9(instanceObj);
        }
        if (option.isTargetSection("1.2.10")) {
            checkGM_1_2_10(instanceObj);
        }
        if (option.isTargetSection("1.2.11")) {
            checkGM_1_2_11(instanceObj);
        }
        if (option.isTargetSection("1.2.13")) {
            checkGM_1_2_13(instanceObj);
        }
        // 1.2.14, 1.2.15
        checkGM_1_2_14__15(instanceObj, option.isTargetSection("1.2.14"), option.isTargetSection("1.2.15"));
        if (option.isTargetSection("1.2.16")) {
            checkGM_1_2_16(instanceObj);
        }
        // 1.2.18
        if (option.isTargetSection("1.2.18")) {
            checkGM_1_2_18(instanceObj);
        }
        if (option.isTargetSection("1.2.19")) {
            checkGM_1_2_19(instanceObj);
        }
        // Like the other grouped checks, this one is always called and receives one flag per
        // section. It must itself do nothing for the sections whose flag is false, even when every
        // flag is false.
        checkGM_1_2_20__22(instanceObj, option.isTargetSection("1.2.20"), option.isTargetSection("1.2.21"), option.isTargetSection("1.2.22"));
        // 1.2.23
        if (option.isTargetSection("1.2.23")) {
            checkGM_1_2_23(instanceObj);
        }
        if (option.isTargetSection("1.2.24")) {
            checkGM_1_2_24(instanceObj);
        }
        if (option.isTargetSection("1.2.25")) {
            checkGM_1_2_25(instanceObj);
        }
        if (option.isTargetSection("1.2.26")) {
            checkGM_1_2_26(instanceObj);
        }
        if (option.isTargetSection("1.2.27")) {
            checkGM_1_2_27(instanceObj);
        }
        if (option.isTargetSection("1.2.28")) {
            checkGM_1_2_28(instanceObj);
        }
        if (option.isTargetSection("1.2.29")) {
            checkGM_1_2_29(instanceObj);
        }
        if (option.isTargetSection("1.2.30")) {
            checkGM_1_2_30(instanceObj);
        }
        if (option.isTargetSection("1.2.31")) {
            checkGM_1_2_31(instanceObj);
        }
        if (option.isTargetSection("1.3.1")) {
            checkGM_1_3_1(instanceObj);
        }
        if (option.isTargetSection("1.3.2")) {
            checkGM_1_3_2(instanceObj);
        }
        if (option.isTargetSection("1.3.3")) {
            checkGM_1_3_3(instanceObj);
        }
        // 1.3.4,7,8,9,11,12,13,14,15,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33
        //  &1.5.9&2.3.5&2.4.4
        checkGM_1_3_4_7__9_11_13__15_17__31_and_1_5_9_and_2_3_5_and_2_4_4(
                instanceObj,
                option.isTargetSection("1.3.4"),
                option.isTargetSection("1.3.7"),
                option.isTargetSection("1.3.8"),
                option.isTargetSection("1.3.9"),
                option.isTargetSection("1.3.11"),
                option.isTargetSection("1.3.12"),
                option.isTargetSection("1.3.13"),
                option.isTargetSection("1.3.14"),
                option.isTargetSection("1.3.15"),
                option.isTargetSection("1.3.17"),
                option.isTargetSection("1.3.18"),
                option.isTargetSection("1.3.19"),
                option.isTargetSection("1.3.20"),
                option.isTargetSection("1.3.21"),
                option.isTargetSection("1.3.22"),
                option.isTargetSection("1.3.23"),
                option.isTargetSection("1.3.24"),
                option.isTargetSection("1.3.25"),
                option.isTargetSection("1.3.26"),
                option.isTargetSection("1.3.27"),
                option.isTargetSection("1.3.28"),
                option.isTargetSection("1.3.29"),
                option.isTargetSection("1.3.30"),
                option.isTargetSection("1.3.31"),
                option.isTargetSection("1.3.32"),
                option.isTargetSection("1.3.33"),
                option.isTargetSection("1.5.9"),
                option.isTargetSection("2.3.5"),
                option.isTargetSection("2.4.4"));
        // 1.3.10, 1.3.16
        checkGM_1_3_10_16(instanceObj, option.isTargetSection("1.3.10"), option.isTargetSection("1.3.16"));
        if (option.isTargetSection("1.4.1")) {
            checkGM_1_4_1(instanceObj);
        }
        if (option.isTargetSection("1.4.3")) {
            checkGM_1_4_3(instanceObj);
        }
        // 1.4.4, 1.4.5, 1.4.6, 1.4.8 & 1.6.1 & 1.7.1, 1.7.2 & 1.8.1
        checkGM_1_4_4__6_8_and_1_6_1_and_1_7_1_2_and_1_8_1(
                instanceObj,
				option.isTargetSection("1.4.4"),
				option.isTargetSection("1.4.5"),
				option.isTargetSection("1.4.6"),
				option.isTargetSection("1.4.8"),
				option.isTargetSection("1.6.1"),
				option.isTargetSection("1.7.1"),
				option.isTargetSection("1.7.2"),
				option.isTargetSection("1.8.1"));
        if (option.isTargetSection("1.4.7")) {
            checkGM_1_4_7(instanceObj);
        }
        checkGM_1_5_1__4(instanceObj, option.isTargetSection("1.5.1"),
                option.isTargetSection("1.5.2"), option.isTargetSection("1.5.3"),
                option.isTargetSection("1.5.4"));
        // Unlike the unconditional grouped calls, this pair and 1.7.4/1.7.5 are entered only when
        // at least one of their sections is targeted.
        if (option.isTargetSection("1.5.5") || option.isTargetSection("1.5.10")) {
            checkGM_1_5_5_10(instanceObj,
                    option.isTargetSection("1.5.5"),
                    option.isTargetSection("1.5.10"));
        }
        checkGM_1_5_6__8(instanceObj, option.isTargetSection("1.5.6"),
                option.isTargetSection("1.5.7"), option.isTargetSection("1.5.8"));
        if (option.isTargetSection("1.6.2")) {
            checkGM_1_6_2(instanceObj);
        }
        if (option.isTargetSection("1.6.3")) {
            checkGM_1_6_3(instanceObj);
        }
        if (option.isTargetSection("1.6.5")) {
            checkGM_1_6_5(instanceObj);
        }
        if (option.isTargetSection("1.7.3")) {
            checkGM_1_7_3(instanceObj);
        }
        if (option.isTargetSection("1.7.4") || option.isTargetSection("1.7.5")) {
            checkGM_1_7_4__5(instanceObj, option.isTargetSection("1.7.4"),
                    option.isTargetSection("1.7.5"));
        }
        if (option.isTargetSection("1.7.6")) {
            checkGM_1_7_6(instanceObj);
        }
        if (option.isTargetSection("1.8.2")) {
            checkGM_1_8_2(instanceObj);
        }
        if (option.isTargetSection("1.8.3")) {
            checkGM_1_8_3(instanceObj);
        }
        if (option.isTargetSection("1.8.4")) {
            checkGM_1_8_4(instanceObj);
        }
        if (option.isTargetSection("1.8.5")) {
            checkGM_1_8_5(instanceObj);
        }
        if (option.isTargetSection("1.8.6")) {
            checkGM_1_8_6(instanceObj);
        }
        if (option.isTargetSection("1.8.7")) {
            checkGM_1_8_7(instanceObj);
        }
        if (option.isTargetSection("1.8.8")) {
            checkGM_1_8_8(instanceObj);
        }
        if (option.isTargetSection("1.8.9")) {
            checkGM_1_8_9(instanceObj);
        }
        if (option.isTargetSection("1.8.10")) {
            checkGM_1_8_10(instanceObj);
        }
        if (option.isTargetSection("1.8.11")) {
            checkGM_1_8_11(instanceObj);
        }
        if (option.isTargetSection("1.9.1")) {
            checkGM_1_9_1(instanceObj);
        }
        if (option.isTargetSection("2.3.22")) {
            checkGM_2_3_22(instanceObj);
        }
        if (option.isTargetSection("2.6.4")) {
            checkGM_2_6_4(instanceObj);
        }
        // 2.4.8, 2.5.1, 2.6.1, 2.7.1, 2.8.1
        checkGM_2_4_8__5_1__6_1__7_1__8_1(
                instanceObj,
                option.isTargetSection("2.4.8"),
                option.isTargetSection("2.5.1"),
                option.isTargetSection("2.6.1"),
                option.isTargetSection("2.7.1"),
                option.isTargetSection("2.8.1"));

        // clear GFM DOM validator.
        domValidator.clearCache();

        // clear temporary data
        extensionSchemaList = null;
        // Cleared so that a later inline run that skips initialize cannot silently reuse lists
        // built for a different instance without this method setting them again.
        extensionCalculationLinkbaseList = null;
        extensionDefinitionLinkbaseList = null;
        extensionLabelLinkbaseList = null;
        extensionReferenceLinkbaseList = null;
        extensionPresentationLinkbaseList = null;
        extensionUnspecifiedLinkbaseList = null;
        instanceUtil = null;
        query = null;
        requiredContext = null;
        ignoreXBRLDocuments = null;
        // Detaches the manager taken from the option, so isStandardTaxonomyManagerSpecified
        // reflects whatever is set on the next run rather than this one.
        stdTaxonomyManager.setStandardTaxonomyManager(null);
        relDoNothingFilter = null;
        relResolvingFilter = null;
        relResolvingOrderingFilter = null;
        resDoNothingFilter = null;
        resResolvingFilter = null;
        resResolvingOrderingFilter = null;
    }


    public Instance validate(Source[] sources) throws InlineXBRLException {
        // Same as the two-argument form with no destination instance supplied.
        return validateImpl(sources, null);
    }


    public void validate(Source[] sources,
                         Instance destination) throws InlineXBRLException {
        validateImpl(sources, destination);
    }



/**
 * Validates inline XBRL sources. If instance is null, it is loaded from the first target document;
 * otherwise it must carry a system ID. The inline-specific checks run first, then the shared
 * checks through the three-argument overload.
 */
public Instance validateImpl(Source[] sources, Instance instance) throws InlineXBRLException {
  if (instance != null && instance.getSystemId() == null) throw new IllegalArgumentException("instance system ID is null");
  // Set before any check so that 1.1.1, 1.1.3 and 1.1.8 leave the instance out of their document
  // lists.
  isInlineXBRL = true;
  if (sources == null) throw new NullPointerException();
  InlineXBRLDocumentInfo[] infos = new InlineXBRLDocumentInfo[sources.length];
  // sources1 holds what the processor loads. The original sources are kept for their system IDs in
  // 1.1.1 and for the DOMSource below.
  Source[] sources1 = new Source[sources.length];
  for (int i = 0; i < sources.length; i++) {
    Source source = sources[i];
    if (source == null) throw new NullPointerException();
    infos[i] = new InlineXBRLDocumentInfo(source);
    sources1[i] = infos[i].getSourceForLoading();
  }

  InlineXBRLProcessor processor = new InlineXBRLProcessor();
  XBRLProcessor xbrlProcessor = processor.getXBRLProcessor();
  try {
    // If the processor rejects this property, the exception is ignored and loading continues.
    xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
  }
  catch (XBRLProcessorException ex) {
  }
  xbrlProcessor.setEntityResolver(entityResolver);
  xbrlProcessor.setTaxonomySetResolver(taxonomySetResolver);
  if (xbrlErrorHandler != null) xbrlProcessor.setErrorHandler(xbrlErrorHandler);
  else {
    // All four callbacks discard the exception, so without a caller-supplied handler the
    // processor's diagnostics are dropped.
    xbrlProcessor.setErrorHandler(new XBRLErrorHandler() {
        public void warning(XBRLProcessorException exception) {}
        public void message(XBRLProcessorException exception) {}
        public void fatalError(XBRLProcessorException exception) {}
        public void error(XBRLProcessorException exception) {}
    });
  }

  // This handler collects inline processing errors, which are passed on to 1.10.1, 1.10.2 and
  // 2.9.6.
  InlineXBRLErrorHandlerImpl impl = new InlineXBRLErrorHandlerImpl();
  processor.setErrorHandler(impl);

  InlineXBRLTargetDocumentList list = processor.createDocument(sources1);
  // If loading the first target document fails with any exception, the instance is built from all
  // loading sources instead, and the first one is taken.
  if (instance == null) {
    try {
      instance = processor.getXBRLProcessor().loadInstance(
          new DOMSource(list.getDocument(0), sources[0].getSystemId()));
    } catch (Exception e) {
      instance = processor.createInstance(sources1).getInstance(0);
    }
  }

  // Runs before every section check below.
  initialize(instance, list.getDocument(0), ignoreXBRLDocuments);

  if (option.isTargetSection("1.1.1")) checkGM_1_1_1_inline(sources);
  if (option.isTargetSection("1.1.3")) checkGM_1_1_3_inline(infos);
  if (option.isTargetSection("1.1.7")) checkGM_1_1_7_inline(infos);
  if (option.isTargetSection("1.10.1")) checkGM_1_10_1(instance, infos, impl);
  if (option.isTargetSection("1.10.2")) checkGM_1_10_2(instance, infos, impl);
  // The combined check runs once if any of its sections is targeted; each flag tells it which
  // sections to report.
  if ((option.isTargetSection("1.10.3")) ||
      (option.isTargetSection("1.10.4")) ||
      (option.isTargetSection("1.10.5")) ||
      (option.isTargetSection("1.10.8")) ||
      (option.isTargetSection("1.10.10")) ||
      (option.isTargetSection("1.10.12")) ||
      (option.isTargetSection("1.10.14"))) {
    checkGM_1_10_3__5_8_10_12_14(instance, infos, option.isTargetSection("1.10.3"), option.isTargetSection("1.10.4"),
        option.isTargetSection("1.10.5"), option.isTargetSection("1.10.8"), option.isTargetSection("1.10.10"),
        option.isTargetSection("1.10.12"), option.isTargetSection("1.10.14"));
  }
  if (option.isTargetSection("1.10.6")) checkGM_1_10_6(instance, infos);
  if ((option.isTargetSection("1.10.7")) && (!is1_10_8fail)) checkGM_1_10_7(instance, infos);
  if (option.isTargetSection("2.9.6")) checkGM_2_9_6(instance, infos, impl);


  // The shared checks get the first target document and null in place of ignoreXBRLDocuments.
  validateImpl(instance, list.getDocument(0), null);
  return instance;
}


/**
 * A null filename pattern disables the check. String.matches needs the whole file name to match:
 * the pattern abc-\d{3}\.xsd accepts "abc-123.xsd" but not "abc-123.xsd.bak". Every mismatch is
 * reported, and unspecified linkbases are not checked here.
 */
private boolean checkGM_1_1_1(Instance instance) {
  boolean result = true;
   // フォーマットパターンの取得
  String filenamePattern = option.getFilenamePattern();
  if (filenamePattern == null) return true;

  // インスタンスファイル名
  if (!isInlineXBRL) {
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(instance.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_ins",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {instance}, 1);
      result = false;
    }
  }

  int size = extensionSchemaList.size();
  int i;
  for (i = 0; i < size; i++) {
    XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(schema.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_sch",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {schema}, 1);
      result = false;
    }
  }
  int size1 = extensionCalculationLinkbaseList.size();
  for (i = 0; i < size1; i++) {
    Linkbase linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_cal",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {linkbase}, 1);
      result = false;
    }
  }
  int size2 = extensionPresentationLinkbaseList.size();
  for (i = 0; i < size2; i++) {
    Linkbase linkbase = (Linkbase)extensionPresentationLinkbaseList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_pre",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {linkbase}, 1);
      result = false;
    }
  }
  int size3 = extensionDefinitionLinkbaseList.size();
  for (i = 0; i < size3; i++) {
    Linkbase linkbase = (Linkbase)extensionDefinitionLinkbaseList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_def",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {linkbase}, 1);
      result = false;
    }
  }
  int size4 = extensionLabelLinkbaseList.size();
  for (i = 0; i < size4; i++) {
    Linkbase linkbase = (Linkbase)extensionLabelLinkbaseList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_lab",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {linkbase}, 1);
      result = false;
    }
  }
  int size5 = extensionReferenceLinkbaseList.size();
  for (i = 0; i < size5; i++) {
    Linkbase linkbase = (Linkbase)extensionReferenceLinkbaseList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_ref",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {linkbase}, 1);
      result = false;
    }
  }

  return result;
}



/**
 * Sources without a system ID are skipped rather than reported.
 */
private boolean checkGM_1_1_1_inline(Source[] sources) {
  boolean result = true;
  // フォーマットパターンの取得
  String filenamePattern = option.getFilenamePattern();
  if (filenamePattern == null) return true;

  int length = sources.length;
  for (int i = 0; i < length; i++) {
    if (sources[i].getSystemId() != null) {
      String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(sources[i].getSystemId()));
      if (!file.matches(filenamePattern)) {
        reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_inline",
            new String[] {URIUtils.getUnescapedSystemId(file)}), new Source[] {sources[i]}, 1);
        result = false;
      }
    }
  }
  return result;
}



private boolean checkGM_1_1_2(Instance instance) {
  // Uses severity argument 3 rather than the 1 passed for failures, and never fails.
  reportError("1.1.2", MessageCreator.createMessage("gfm.mesDoneByXMLValidation"), null, 3);
  return true;
}



/**
 * If reading a document throws IOException or SAXException, the exception message is reported
 * under 1.1.3 and the check fails.
 */
private boolean checkGM_1_1_3(Instance instance) {

  List documentList = new ArrayList();
  if (!isInlineXBRL) documentList.add(instance);
  documentList.addAll(extensionSchemaList);
  documentList.addAll(extensionPresentationLinkbaseList);
  documentList.addAll(extensionCalculationLinkbaseList);
  documentList.addAll(extensionDefinitionLinkbaseList);
  documentList.addAll(extensionLabelLinkbaseList);
  documentList.addAll(extensionReferenceLinkbaseList);


  try {
    GFMDOMValidator.InvalidLocationReference[] invalidLocRefs = domValidator.getInvalidLocationReference(documentList);
    for (int i = 0; i < invalidLocRefs.length; i++) {
      GFMDOMValidator.InvalidLocationReference ref = invalidLocRefs[i];
      reportError("1.1.3",
          MessageCreator.createMessage("gfm.err1_1_3",
          new String[] {URIUtils.getUnescapedSystemId(ref.getSystemId()), ref.getElementName(), ref.getAttributeName(), ref.getValue()}),
          new Object[] {ref.getSourceObject()}, 1);
    }
    return invalidLocRefs.length == 0;
  }
  catch (IOException ex) {
    reportError("1.1.3", ex.getMessage(), null, 1);
    return false;
  }
  catch (SAXException ex) {
    reportError("1.1.3", ex.getMessage(), null, 1);
    return false;
  }
}


private boolean checkGM_1_1_3_inline(InlineXBRLDocumentInfo[] infos) {

  GFMDOMValidator.InvalidLocationReference[] invalidLocRefs = domValidator.getInvalidLocationReference(infos);
  for (int i = 0; i < invalidLocRefs.length; i++) {
    GFMDOMValidator.InvalidLocationReference ref = invalidLocRefs[i];
    reportError("1.1.3",
        MessageCreator.createMessage("gfm.err1_1_3",
        new String[] {URIUtils.getUnescapedSystemId(ref.getSystemId()), ref.getElementName(), ref.getAttributeName(), ref.getValue()}),
        new Object[] {ref.getSourceObject()}, 1);
  }
  return invalidLocRefs.length == 0;
}


private boolean checkGM_1_1_4(Instance instance) {
  reportError("1.1.4", MessageCreator.createMessage("gfm.msgDoneByXBRLValidation"), null, 3);
  return true;
}



private boolean checkGM_1_1_5(Instance instance) {
  // Skipped when no standard taxonomy manager is configured. The check passes if at least one
  // schema in the taxonomy set is standard; otherwise a single error is reported.
  if (!isStandardTaxonomyManagerSpecified()) return true;

  boolean result = false;
  XBRLDocumentList list = instance.getTaxonomySet().getAllSchemas();
  int size = list.size();
  for (int i = 0; i < size; i++) {
    XMLSchema schema = (XMLSchema)list.get(i);
    if (option.getStandardTaxonomyManager().isStandardTaxonomySystemId(schema.getSystemId())) {
      result = true;
      break;
    }
  }
  if (!result) reportError("1.1.5", MessageCreator.createMessage("gfm.err1_1_5"), null, 1);

  return result;
}



private boolean checkGM_1_1_6(Instance instance) {
  // At least one extension schema is required.
  if (extensionSchemaList.size() < 1) {
    reportError("1.1.6", MessageCreator.createMessage("gfm.err1_1_6", null), null, 1);
    return false;
  }
  return true;
}



//  1.1.7  xmlbaseの使用は禁止されるため
private boolean checkGM_1_1_7(Instance instance) {
  // Unlike 1.1.3 and 1.1.8, the instance is added regardless of isInlineXBRL.
  List documentList = new ArrayList();
  documentList.add(instance);
  documentList.addAll(extensionSchemaList);
  documentList.addAll(extensionPresentationLinkbaseList);
  documentList.addAll(extensionCalculationLinkbaseList);
  documentList.addAll(extensionDefinitionLinkbaseList);
  documentList.addAll(extensionLabelLinkbaseList);
  documentList.addAll(extensionReferenceLinkbaseList);

  boolean result = true;
  int size = documentList.size();

  for (int i = 0; i < size; i++) {
    XBRLDocument document = (XBRLDocument) documentList.get(i);
    if (domValidator.containsXMLBase(document)) {
      result = false;
      reportError("1.1.7", MessageCreator.createMessage("gfm.err1_1_7",
          new String[] {URIUtils.getUnescapedSystemId(document.getSystemId())}), new Object[] {document}, 1);
    }
  }

  return result;
}


private boolean checkGM_1_1_7_inline(InlineXBRLDocumentInfo[] infos) {
  boolean result = true;

  for (InlineXBRLDocumentInfo info : infos) {
    if (domValidator.containsXMLBase(info.getDocument())) {
      result = false;
      reportError("1.1.7", MessageCreator.createMessage("gfm.err1_1_7",
          new String[] {URIUtils.getUnescapedSystemId(info.getSystemId())}), new Object[] {info.getSourceForLoading()}, 1);
    }
  }

  return result;
}


/**
 * Unlike the other document checks, this one also covers unspecified linkbases.
 */
private boolean checkGM_1_1_8(Instance instance) {
  boolean result = true;
  List documentList = new ArrayList();
  if (!isInlineXBRL) documentList.add(instance);
  documentList.addAll(extensionSchemaList);
  documentList.addAll(extensionPresentationLinkbaseList);
  documentList.addAll(extensionCalculationLinkbaseList);
  documentList.addAll(extensionDefinitionLinkbaseList);
  documentList.addAll(extensionLabelLinkbaseList);
  documentList.addAll(extensionReferenceLinkbaseList);
  documentList.addAll(extensionUnspecifiedLinkbaseList);

  int size = documentList.size();

  for (int i = 0; i < size; i++) {
    XBRLDocument document = (XBRLDocument)documentList.get(i);
    String systemId = URIUtils.getUnescapedSystemId(document.getSystemId());
    // UTF-8 以外の文字コードが指定されていないかどうかをチェックするため
    if (!isUTF8Encoding(systemId)) {
      reportError("1.1.8", MessageCreator.createMessage("gfm.err1_1_8",
        new String[] {systemId}), new Object[] {document}, 1);
    }
  }
  return result;
}


/**
 * Reads only the first line, decoded as UTF-8 and lowercased, and looks for encoding="..."
 * followed by ?> on that same line. A first line of <?xml version="1.0" encoding="Shift_JIS"?>
 * yields "shift_jis", which is not "utf-8", so the result is false. No declaration, or one spread
 * over several lines, leaves true. When the entity resolver returns a Source, no stream is opened
 * here and the result stays true. A missing file also returns true, while any other IOException
 * returns false.
 */
private boolean isUTF8Encoding (String systemId)
{
  InputStream in = null;
  BufferedReader reader = null;
  boolean result = true;

  try {
    Source source = null;
    if (entityResolver != null) source = entityResolver.resolveInputEntity(null, systemId);

    if (source == null) {
      // A system ID recognised as a local file is opened as a path; anything else is opened as a
      // URL.
      if (URIUtils.isLocalFile(systemId)) in = new FileInputStream(systemId);
      else in = new URL(systemId).openStream();
    }

    if (in != null) {
      InputStreamReader inReader = new InputStreamReader(in, "utf-8");
      reader = new BufferedReader(inReader);
      String line = reader.readLine();
      if (line != null) {
        line = line.toLowerCase();
        Pattern p = Pattern.compile("encoding *= *[\"\']([^\"\']+)[\"\'].*\\?>");
        Matcher m = p.matcher(line);

        if (m.find() && !m.group( 1 ) .equalsIgnoreCase( "utf-8" ))
        {
          result = false;
        }
      }
    }
  }
  catch (FileNotFoundException fe) {
      // file not found
  }
  catch (IOException fe) {
      // 読み込みエラーあるいはその他の理由でファイルを開けなかった場合
    result = false;
  }
  finally {
    try {
      if (reader != null) reader.close();
    }
    catch (IOException ex) {
    }
  }

  return result;
}


// 1.2.1 Identifierのschemeがパターンに一致するか
private boolean checkGM_1_2_1(Instance instance) {
  String schemePattern = option.getSchemePattern();
  if (schemePattern == null) return true;

  boolean result = true;
  ContextList contextList = instance.getContexts();
  int size = contextList.size();
  for (int i = 0; i < size; i++) {
    Context context = contextList.get(i);
    ContextEntity entity = context.getEntity();
    if (entity != null) {
      Identifier id = entity.getIdentifier();
      if ((id != null) && ((id.getScheme() == null) || (!id.getScheme().matches(schemePattern)))) {
        result = false;
        reportError("1.2.1", MessageCreator.createMessage("gfm.err1_2_1",
            new String[] {context.getId(), StringUtils.getNonNullString(id.getScheme())}), new Context[] {context}, 1);
      }
    }
  }
  return result;
}


// 1.2.2 Identifierに含まれるEntityの正規表現
private boolean checkGM_1_2_2(Instance instance) {
    String identifierPattern = option.getIdentifierPattern();
    if (identifierPattern == null) return true;
    boolean result = true;

    ContextList contextList = instance.getContexts();
    int size = contextList.size();
    for (int i = 0; i < size; i++) {
      Context context = contextList.get(i);
      ContextEntity entity = context.getEntity();
      if (entity != null) {
        Identifier id = entity.getIdentifier();
        if (id != null) {
          String value = id.getValue();
          if (value != null) value = value.trim();
          if (value != null && !value.matches(identifierPattern)) {
            result = false;
            reportError("1.2.2", MessageCreator.createMessage("gfm.err1_2_2",
              new String[] { context.getId(), value}), new Context[] { context }, 1);
          }
        }
      }
    }
    return result;
}




// 1.2.3  全contextのentity identifierが同じかどうか
private boolean checkGM_1_2_3(Instance instance) {
    boolean result = true;


    ContextList contextList = instance.getContexts();
    List values = new ArrayList();
    if(contextList.size() > 0) {
        String preValue = contextList.get(0).getEntity().getIdentifier().getValue();
        if (preValue == null) preValue = "";
        preValue = preValue.trim();
        values.add(preValue);

        int size = contextList.size();
        for (int i = 1; i < size; i++) {
          String value = contextList.get(i).getEntity().getIdentifier().getValue();
          if (value != null) value = value.trim();

          if (!preValue.equals(value)) {
            result = false;
            if(!values.contains(value)){
              values.add(value);
            }
          }
        }
    }

    if(!result) {
      int len = values.size();
      String detail = MessageCreator.createMessage("gfm.err1_2_3_detail") + "[" + len + "]{";
      String valueStr = detail + "'" + values.get(0) + "'";
      for(int i = 1 ; i < len; i++){
        valueStr += ", '" + values.get(i) + "'";
      }
      valueStr += "}.";
      reportError("1.2.3", MessageCreator.createMessage("gfm.err1_2_3", 
        new String[] {valueStr}), null, 1);
    }

    return result;
}


// 1.2.4 : SegmentとScenarioを同時に使用してはいけない
private boolean checkGM_1_2_4(Instance instance) {
  boolean result = true;
  ContextList contextList = instance.getContexts();
  boolean hasScenario = false;
  boolean hasSegment = false;
  int size = contextList.size();
  for (int i = 0; i < size; i++) {
    Context context = contextList.get(i);
    if (context.getScenario() != null) hasScenario = true;
    if (context.getEntity() == null) continue;
    if (context.getEntity().getSegment() != null) hasSegment = true;
  }
  if (hasSegment && hasScenario) {
    result = false;
    reportError("1.2.4", MessageCreator.createMessage("gfm.err1_2_4"), null, 1);
  }
  return result;
}


  private boolean checkGM_1_2_5(Instance instance)
  {
    if (this.dimInstance == null) return true;
    boolean returnValue = true;
    DimensionalContextList dlist = this.dimInstance.getDimensionalContexts();
    int size = dlist.size();
    for (int i = 0; i < size; ++i)
    {
      DimensionalContext dcon = dlist.get(i);
      if (!checkGM_1_2_5_sub(dcon, dcon.getSegmentElements()))
      {
        returnValue = false;
      }
      else
      {
        if (!checkGM_1_2_5_sub(dcon, dcon.getScenarioElements()))
          returnValue = false;
      }
    }
    return returnValue;
  }

  
  private boolean checkGM_1_2_5_sub(DimensionalContext dcon, ContextSubElementList list)
  {
    int size = list.size();
    for (int i = 0; i < size; ++i)
    {
      ContextSubElement av = list.get(i);
      if (av.getType() == ContextSubElementType.TYPED_MEMBER || av.getType() == ContextSubElementType.OTHER)
      {
        Context con = dcon.getContext();
        String msg = MessageCreator.createMessage("gfm.err1_2_5",
                new String[]
                {
                  con.getId()
                });

        reportError("1.2.5", msg, new Context[]
                {
                  con
                }, 1);

        return false;
      }
    }
    return true;
  }


  private boolean checkGM_1_2_6(Instance instance)
  {
    reportError("1.2.6", 
            MessageCreator.createMessage("gfm.msgDoneByDimensionValidation"), null, 
            3);
    return true;
  }


  private boolean checkGM_1_2_7(Instance instance)
  {
    HashSet addedContext = new HashSet();

    boolean returnValue = true;

    ContextList contexts = instance.getContexts();
    List sameContext = new ArrayList();
    Context orgCxt;
    Context cmpCxt;

    int size = contexts.size();
    for (int i = 0; i < size; ++i)
    {
      orgCxt = contexts.get(i);
      if (addedContext.contains(orgCxt)) continue;

      addedContext.add(orgCxt);

      sameContext.clear();

      if (dimInstance == null)
      {
        if (this.instanceUtil.isOtherSEqualContexts(orgCxt))
        {
          sameContext.addAll(this.instanceUtil.getSEqualContexts(orgCxt));
        }
      }
      else
      {
        DimensionalContext orgDimCxt = dimInstance.getDimensionalContext(orgCxt);
        for (int j = i + 1; j < size; ++j)
        {
          cmpCxt = contexts.get(j);
          if (addedContext.contains(cmpCxt)) continue;
          DimensionalContext cmpDimCxt = dimInstance.getDimensionalContext(cmpCxt);

          if (DimensionalInstanceUtils.equalsExceptOneDimension(orgDimCxt, cmpDimCxt, null)) sameContext.add(cmpCxt);
        }
      }

      if (sameContext.size() > 0)
      {
        String errportion = MessageCreator.createMessage("gfm.err1_2_7_detail");
        String ids = errportion + " : '" + orgCxt.getId() + "'";

        int sciSize = sameContext.size();
        for (int j = 0; j < sciSize; ++j)
        {
          cmpCxt = (Context) sameContext.get(j);
          if (orgCxt != cmpCxt)
          {
            addedContext.add(cmpCxt);
            ids += ", '" + cmpCxt.getId() + '\'';
          }
        }
        sameContext.add(orgCxt);
        Context[] objcontext = new Context[sameContext.size()];
        sameContext.toArray(objcontext);

        returnValue = false;

        String msg = MessageCreator.createMessage("gfm.err1_2_7",
                new String[]
                {
                  ids
                });

        reportError("1.2.7", msg, objcontext, 1);
      }
    }
    return returnValue;
  }


  private boolean checkGM_1_2_8(Instance instance)
  {
    boolean returnValue = true;

    ContextList contexts = instance.getContexts();
    Context context;

    int size = contexts.size();
    for (int i = 0; i < size; ++i)
    {
      context = contexts.get(i);

      if (this.instanceUtil.isUnsedContext(context))
      {
        returnValue = false;

        String msg = MessageCreator.createMessage("gfm.err1_2_8",
                new String[]
                {
                  context.getId()
                });

        reportError("1.2.8", msg, new Context[]
                {
                  context
                }, 1);
      }
    }
    return returnValue;
  }


  private boolean checkGM_1_2_9(Instance instance)
  {

    ArrayList startDates = new ArrayList();
    ArrayList endDates = new ArrayList();
    ArrayList instantDates = new ArrayList();

    Hashtable endHashtable = new Hashtable();
    Hashtable startHashtable = new Hashtable();
    Hashtable instantHashtable = new Hashtable();

    boolean returnValue = true;

    ContextList contexts = instance.getContexts();
    Context context;
    Period period;

    String date;
    int size = contexts.size();
    for (int i = 0; i < size; ++i)
    {
      context = contexts.get(i);
      period = context.getPeriod();

      // 1: instant period, 3: duration period
      switch (period.getPeriodType())
      {
        case Period.PERIOD_TYPE_DURATION:
          Duration dura = (Duration) period;
          date = dura.getStartDate();
          if (!noTimeForPeriodDate(date)) date = date.substring(0, 10);
          updateList(date, context, startDates, startHashtable);
          date = dura.getEndDate();
          if (!noTimeForPeriodDate(date)) date = date.substring(0, 10);

          updateList(date, context, endDates, endHashtable);

          break;
        case Period.PERIOD_TYPE_INSTANT:
          Instant dura2 = (Instant) period;

          date = dura2.getDate();
          if (!noTimeForPeriodDate(date)) date = date.substring(0, 10);
          updateList(date, context, instantDates, instantHashtable);

          break;
      }
    }

    String date1;
    int dSize = endDates.size();
    List sameEndDateContexts;
    for (int i = 0; i < dSize; ++i)
    {
      date1 = (String) endDates.get(i);
      if (startDates.contains(date1))
      {
        returnValue = false;
        String detail = MessageCreator.createMessage("gfm.err1_2_9_detail1") + " : '" + date1 + "', "
          + MessageCreator.createMessage("gfm.err1_2_9_detail2") + " : ";

        sameEndDateContexts = (List) endHashtable.get(date1);

        List checkingList = new ArrayList(sameEndDateContexts);
        checkingList.addAll((List) startHashtable.get(date1));

        int cSize = checkingList.size();
        for (int j = 0; j < cSize; ++j)
        {
          context = (Context) checkingList.get(j);
          detail += " '" + context.getId() + "'";
        }

        Context[] contextArray = (Context[]) checkingList.toArray(new Context[checkingList.size()]);

        String msg = MessageCreator.createMessage("gfm.err1_2_9",
                new String[]
                {
                  detail
                });
        reportError("1.2.9", msg, contextArray, 1);
      }
    }

    return returnValue;
  }


  private void updateList(String date, Context context, ArrayList list, Hashtable table)
  {

    if (!list.contains(date)) list.add(date);

    List periodByDate = (List) table.get(date);
    if (periodByDate == null)
    {
      periodByDate = new ArrayList();
      table.put(date, periodByDate);
    }
    if (!periodByDate.contains(context)) periodByDate.add(context);
  }


  private boolean noTimeForPeriodDate(String date)
  {
    return (date.length() == 10);
  }


  private boolean checkGM_1_2_10(Instance instance)
  {

    HashSet addedUnit = new HashSet();

    boolean returnValue = true;

    List sameUnit;

    UnitList units = instance.getUnits();
    Unit orgUnit;
    Unit cmpUnit;

    int size = units.size();
    for (int i = 0; i < size; i++)
    {
      orgUnit = units.get(i);

      if (addedUnit.contains(orgUnit)) continue;

      addedUnit.add(orgUnit);
      if (this.instanceUtil.isOtherSEqualUnits(orgUnit))
      {

        String errportion = MessageCreator.createMessage("gfm.err1_2_10_detail");
        String ids = errportion + " : '" + orgUnit.getId() + "'";

        sameUnit = this.instanceUtil.getSequalUnits(orgUnit);
        int cSize = sameUnit.size();
        for (int j = 0; j < cSize; j++)
        {
          cmpUnit = (Unit) sameUnit.get(j);
          if (orgUnit != cmpUnit)
          {
            addedUnit.add(cmpUnit);
            ids += ", '" + cmpUnit.getId() + '\'';
          }
        }
        Unit[] objContext = new Unit[sameUnit.size()];
        sameUnit.toArray(objContext);

        returnValue = false;

        String msg = MessageCreator.createMessage("gfm.err1_2_10",
                new String[]
                {
                  ids
                });

        reportError("1.2.10", msg, objContext, 1);
      }
    }
    return returnValue;
  }


  private boolean checkGM_1_2_11(Instance instance)
  {
    boolean returnValue = true;

    final String factView = "fact";

    Set addedElement = new HashSet();

    String sql1 = "select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact";

    
    StringBuffer valueBuff;
    XBRLResultSet result = executeQuery(sql1);
    if (result != null) {
      XBRLResultSet rsValue;

      while (result.next()) {

        rsValue = executeQueryWithWhere("select value from " + factView, result);
        List items = new ArrayList(2);
        valueBuff = new StringBuffer();
        boolean checked = false;
        while (rsValue.next()) {
          Item item = (Item) rsValue.getObject(0);
          
          if (item.getContext() == null || addedElement.contains(item)) {
            checked = true;
            break;
          }

          addedElement.add(item);

          if (items.isEmpty()) {
            valueBuff.append(MessageCreator.createMessage("gfm.labelElement")
                    + " : " + '\'').append(this.getElementDeclQName(item.getElementDecl()));
            valueBuff.append("', " + MessageCreator.createMessage("gfm.labelContextID") + " : '").append(
                    item.getContext().getId()).append('\'');

            if (item.getElementDecl().isNumericItemDecl()) {
              NumericItem ni = (NumericItem) item;
              if (ni.getUnit() != null) {
                valueBuff.append(", "
                        + MessageCreator.createMessage("gfm.labelUnitID") + " : " + '\'').append(ni.getUnit().getId())
                        .append('\'');
              }
            } else {
              NonNumericItem nsi = (NonNumericItem) item;
              if (nsi.getLanguage() != null) {
                valueBuff.append(", "
                        + MessageCreator.createMessage("gfm.labelLanguage")
                        + " : " + '\'').append(nsi.getLanguage()).append('\'');
              }
            }

            valueBuff.append(", "+ MessageCreator.createMessage("gfm.labelValues") + " : ");
          } else {
            valueBuff.append(", ");
          }
          items.add(item);

          valueBuff.append('\'');
          if (item.isNil()) {
            valueBuff.append("nil");
          } else {
            valueBuff.append(item.getSpecifiedValue());
          }
          valueBuff.append('\'');
        }

        if (!checked) {
          returnValue = false;

          String msg = MessageCreator.createMessage("gfm.err1_2_11",
                  new String[]
                  {
                    valueBuff.toString()
                  });

          Item[] objItem = new Item[items.size()];
          items.toArray(objItem);

          reportError("1.2.11", msg, objItem, 1);
        }
      }
    }

    if (this.option.getDefaultLanguage() != null) {

      String checkLang = option.getDefaultLanguage();

      Set addedDefaultElement = new HashSet();

      String sql2 = "select elementuri, elementname, tuple, contextid, unitid"
              + " from " + factView + " where language = '' or language = '"
              + checkLang + "'"
              + " except all ";
      sql2 += "select distinct elementuri, elementname, tuple, contextid, unitid"
              + " from "
              + factView
              + " where language = '' or language = '"
              + checkLang + "'";
      result = executeQuery(sql2);
      if (result != null) {
        XBRLResultSet rsValue;

        while (result.next()) {

          rsValue = executeQueryWithWhere("select value from " + factView, result);
          List items = new ArrayList(2);
          valueBuff = new StringBuffer();
          boolean checked = false;
          boolean tagedValueUsed = false;
          boolean nonTagedValueUsed = false;
          while (rsValue.next()) {
            Item item = (Item) rsValue.getObject(0);

            if (item.getContext() == null || addedDefaultElement.contains(item)) {
              checked = true;
              break;
            }

            if (item.getElementDecl().isNumericItemDecl()) {
              checked = true;
              break;
            }

            NonNumericItem nsi = (NonNumericItem) item;

            String lang = nsi.getLanguage();

            if (lang == null || checkLang.equals(lang)) {

              if (lang == null)
                nonTagedValueUsed = true;
              else
                tagedValueUsed = true;
            } else {
              continue;
            }

            addedDefaultElement.add(item);

            if (items.isEmpty()) {
              valueBuff.append(MessageCreator.createMessage("gfm.labelElement")
                      + " : " + '\'').append(this.getElementDeclQName(item.getElementDecl()));
              valueBuff.append("', " + MessageCreator.createMessage("gfm.labelContextID")
                      + " : " + '\'').append(item.getContext().getId()).append(
                      '\'');

              if (item.getElementDecl().isNumericItemDecl()) {
                NumericItem ni = (NumericItem) item;
                if (ni.getUnit() != null) {
                  valueBuff.append(", "
                          + MessageCreator.createMessage("gfm.labelUnitID") + " : " + 
                          '\'').append(ni.getUnit().getId()).append(
                          '\'');
                }
              }

              valueBuff.append(", "
                      + MessageCreator.createMessage("gfm.labelValues") + " : ");
            } else {
              valueBuff.append(", ");
            }
            items.add(item);

            valueBuff.append('\'');
            if (item.isNil()) {
              valueBuff.append("nil");
            } else {
              valueBuff.append(item.getSpecifiedValue());
            }
            valueBuff.append('\'');
          }

          if (!checked && items.size() > 0 && nonTagedValueUsed && tagedValueUsed) {
            returnValue = false;

            String msg = MessageCreator.createMessage("gfm.err1_2_11_defaultlang",
                    new String[]
                    {
                      valueBuff.toString(), checkLang
                    });

            Item[] objItem = new Item[items.size()];
            items.toArray(objItem);

            reportError("1.2.11", msg, objItem, 1);
          }
        }
      }
    }
    return returnValue;
  }


  private boolean checkGM_1_2_13(Instance instance)
  {
    if (this.option.getDefaultLanguage() == null) return true;

    String checkLang = this.option.getDefaultLanguage();

    final String factView = "factWithLang";

    this.createView(factView,
            "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
 
    String sql = "select elementuri, elementname, value, tuple, contextid from " + factView
      + " where language != '" + checkLang + "'";
	  
   XBRLResultSet factTable = executeQuery(sql);
      
    boolean returnValue = true;
   
   
    if (factTable != null)
    {
      Set duplication = new HashSet();
      
      Set columns = new HashSet(1);
      columns.add("value");
      while (factTable.next())
      {
        Item item = (Item) factTable.getObject("value");

        if (item.getContext() == null) continue;

        String perEa = item.getElementDecl().toString() + " " + item.getContext().getId();

        XBRLResultSet resultSet2;
        if (duplication.contains(perEa)) continue;
        sql = "select value from " + factView;
        String where = "language = '"+ checkLang + "'";

        resultSet2 = this.executeQueryWithWhere(sql, where, factTable, columns);

        if (resultSet2.next()) continue;

        returnValue = false;
        duplication.add(perEa);

        String msg = MessageCreator.createMessage("gfm.err1_2_13",
                new String[]
                {
                  getElementDeclQName(item.getElementDecl()), item.getContext().getId(), checkLang
                });

        this.reportError("1.2.13", msg, new Item[]
                {
                  item
                }, 1);
      }

    }
    
  
    this.query.dropView(factView);
    return returnValue;
  }


  
  private boolean checkGM_1_2_14__15(Instance instance, boolean checkStructure, boolean checkContent)
  {

    if (!checkStructure && !checkContent) return true;

    boolean returnValue = true;

    InstanceElementFilter filter = new InstanceElementFilter()
    {

      public boolean accept(InstanceElement element)
      {

        if (element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)
        {
          ElementDecl elementDecl;
          elementDecl = ((Item) element).getElementDecl();
          return GFMValidatorImpl.this.isRestrictedItemType(elementDecl,
                  "http://www.xbrl.org/dtr/type/non-numeric", "textBlockItemType");
        }

        return false;
      }
    };

    InstanceElementList iList;
    iList = instance.getDescendantsAndSelf(filter);

    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    documentBuilderFactory.setNamespaceAware(true);
    documentBuilderFactory.setValidating(true);

    DocumentBuilder xmlDocBuilder = null;
    try {
      xmlDocBuilder = documentBuilderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
    }

    int iSize = iList.size();
    for (int i = 0; i < iSize; ++i) {
      Item item = (Item) iList.get(i);

      String textBlockContent = item.getSpecifiedValue();

      if (textBlockContent == null || item.getContext() == null)
        continue;
      if (!GFMHTMLUtils.containsTag(textBlockContent)) continue;

      if (item.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) continue;

      if (checkContent && this.option.getTextBlockValidator() != null) {
        try {
          this.option.getTextBlockValidator().validateTextBlockContent((NonNumericItem) item);
        } catch (TextBlockValidationException ex) {

          this.reportError("1.2.15", ex.getMessage(), new Item[]
          {
            item
          }, 1);
        }
      }
      
      
      if (checkStructure ) {

        // The content is wrapped in a <body> element so it can be parsed as one XML document;
        // the added first line is subtracted from reported line numbers.
        StringBuffer htmlBuff = new StringBuffer();
        htmlBuff.append("<body>\n");
        final int headerLineCount = 1;
        htmlBuff.append(textBlockContent);
        htmlBuff.append("</body>");
        try {
          xmlDocBuilder.parse(new InputSource(new StringReader(htmlBuff.toString())));
        } catch (Exception e) {

          Exception detail = e;
          if(checkStructure){
          	
          	returnValue = false;
            if (detail instanceof SAXException && ((SAXException) detail).getException() != null) {
              detail = ((SAXException) detail).getException();
            }

            if (detail instanceof FjParseException) {
              FjParseException parseException = (FjParseException) detail;
              parseException.setLineNumber(parseException.getLineNumber() - headerLineCount);
            }

            String msg = MessageCreator.createMessage("gfm.err1_2_14",
                    new String[]
                    {
                      getElementDeclQName(item.getElementDecl()), item.getContext().getId(), detail.getMessage()
                    });

            reportError("1.2.14", msg, new Item[]
            {
              item
            }, 1);
          }
        }
       
      }

    }

    return returnValue;
  }


  private boolean checkGM_1_2_16(Instance instance)
  {
    return checkGM_1_2_16_Sub(instance.getChildren());
  }


  private boolean checkGM_1_2_16_Sub(InstanceElementList elements)
  {

    boolean returnValue = true;

    int size = elements.size();
    for (int i = 0; i < size; ++i)
    {
      InstanceElement element = elements.get(i);
      switch (element.getElementType())
      {
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
          NumericItem nItem = (NumericItem) element;

          String decimals = nItem.getDecimals();

          if (nItem.getContext() != null && nItem.isNil() == false)
          {
            if (decimals == null)
            {

              ElementDecl elementDecl = nItem.getElementDecl();

              String msg = MessageCreator.createMessage("gfm.err1_2_16",
                      new String[]
                      {
                        getElementDeclQName(elementDecl), nItem.getContext().getId()
                      });

              reportError("1.2.16", msg, new NumericItem[]
              {
                nItem
              }, 1);
            }
          }
          break;
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
          break;

        default:
          if (!checkGM_1_2_16_Sub(element.getChildren())) returnValue = false;
      }
    }

    return returnValue;
  }


  private boolean checkGM_1_2_18(Instance instance)
  {
    if (this.option.getReportingPeriodStart() != null && this.option.getReportingPeriodEnd() != null)
    {
      if (this.requiredContext == null)
      {
        String msg = MessageCreator.createMessage("gfm.err1_2_18");
        reportError("1.2.18", msg, null, 1);
        return false;
      }
    }
    return true;
  }
	// アークロール/ロールURIフィルター（何もしない）

    /**
     * GFM仕様1.2.20〜1.2.22チェック
     */
    private boolean checkGM_1_2_20__22(Instance xi, boolean check_GM_1_2_20, boolean check_GM_1_2_21, boolean check_GM_1_2_22) {
        // 1.2.20〜1.2.22のいずれもチェックしなくていい場合は即リターン
        if ( !check_GM_1_2_20 && !check_GM_1_2_21 && !check_GM_1_2_22 ) {
            return true;
        }
        
        boolean result = true;
        FootnoteLink footnoteLink = xi.getFootnoteLink();
        AnchorList aList = footnoteLink.getAnchors();
        // 1.2.22 で報告済みのロケーターラベルの組（同じ組を重複して報告しない）
        Set check_GM_1_2_22_errorSrcDestPairs = new HashSet();

        for ( int anchorNum = 0, sz_anchor = aList.size(); anchorNum < sz_anchor; anchorNum ++ ) {
            LinkModelList mList = footnoteLink.getResourceModels(aList.get(anchorNum), resDoNothingFilter, null, null, null, null);
            for ( int linkModelNum = 0, sz_link = mList.size(); linkModelNum < sz_link; linkModelNum ++ ) {
                LinkInformation linkInfo = mList.get(linkModelNum).getLinkInformation();
                Arc arc = linkInfo.getArc();
                Locator srcLocator  = linkInfo.getSrcLocator(); 
                Locator destLocator = linkInfo.getDestLocator();
                String srcDestPairKey = new StringBuffer().append(srcLocator.getLabel()).append(" ").append(destLocator.getLabel()).toString();

                // 1.2.20 xlink:roleのURIが「 http://www.xbrl.org/2003/role/footnote 」？
                if ( check_GM_1_2_20 ) {
                    String loc_destLoc_role = destLocator.getRole();
                    // A destination locator with no xlink:role is reported too, and its role shows
                    // as "(not specified)" in the message.
                    if ( loc_destLoc_role == null || (loc_destLoc_role != null && !"http://www.xbrl.org/2003/role/footnote".equals(destLocator.getRole())) ) {
                        result = false;
                        String actRoleStr = null;
                        if ( loc_destLoc_role == null ) {
                            actRoleStr = "(not specified)";
                        } else {
                            actRoleStr = loc_destLoc_role;
                        }
                        this.reportError("1.2.20",
                                         MessageCreator.createMessage("gfm.err1_2_20", new String[]{ "http://www.xbrl.org/2003/role/footnote", actRoleStr, srcLocator.getLabel() }),
                                         new LinkModel[]{ linkInfo.getOwnerLinkModel() }, 1);
                    }
                }
                                  
                // 1.2.21 参照元ロケーターにxlink:roleが指定されていない？
                if ( check_GM_1_2_21 ) {
                    if ( srcLocator.getRole() != null ) {
                        result = false;
                        String errInfo = new StringBuffer().append(MessageCreator.createMessage("gfm.labelRole")).append(" : '").append(srcLocator.getRole()).append(
                                "' xlink:label : '").append(srcLocator.getLabel()).append("'").toString();
                        this.reportError("1.2.21", 
                                         MessageCreator.createMessage("gfm.err1_2_21", new String[] {errInfo}),
                                         new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
                
                // 1.2.22 アークのxlink:arcroleがfact-footnoteか、標準スキーマで宣言されたものか？
                if ( check_GM_1_2_22 ) {
                    String arcRoleStr = arc.getArcrole();
                    // Only 1.2.22 is de-duplicated, by source and destination label joined with a
                    // space. 1.2.20 and 1.2.21 report once for every link model visited.
                    if ( !check_GM_1_2_22_errorSrcDestPairs.contains(srcDestPairKey) && 
                            arcRoleStr != null && !arcRoleStr.equals("http://www.xbrl.org/2003/arcrole/fact-footnote") && 
                            !isDeclaredArcroleInStandardSchema(xi.getTaxonomySet(), arcRoleStr) ) {
                        check_GM_1_2_22_errorSrcDestPairs.add(srcDestPairKey);
                        result = false;
                        this.reportError("1.2.22", MessageCreator.createMessage("gfm.err1_2_22",
                                new String[] { "http://www.xbrl.org/2003/arcrole/fact-footnote", arcRoleStr, 
                                        srcLocator.getLabel(), destLocator.getLabel() }), 
                                        new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
            }
        }
        return result;
    }


    /**
     * 指定されたTaxonomySet中の標準スキーマで、指定されたarcroleTypeが定義されているかチェックする。<br> 
     * ■arcroleがNull値で渡された場合true
     * ■指定されたtaxonomySetにarcroleTypeが存在しない場合false。
     * ■StandardTaxonomyManagerが指定されていない場合false。
     * ■arcroleTypeを定義しているスキーマが標準タクソノミのスキーマである場合true
     * @param xset      TaxonomySetインスタンス。
     * @param arcroleType アークロール名
     * 
     * @return  標準スキーマで定義されている場合true、そうでない場合false。
     */ 
    private boolean isDeclaredArcroleInStandardSchema (TaxonomySet xset, String arcroleType) {
        // A null arcrole counts as declared. The caller already skips null arcroles, so this case
        // only matters to other callers.
        if ( arcroleType == null ) {
            return true;
        }
        
        ArcroleType arcroleTypeObj = XWandUtils.getArcroleTypeByArcroleURI(xset, arcroleType);
        if ( arcroleTypeObj == null ) {
            return false;
        }
        // Without a standard taxonomy manager, no arcrole counts as standard, so any arcrole other
        // than fact-footnote fails 1.2.22.
        return isStandardTaxonomyManagerSpecified()
                && stdTaxonomyManager.isStandardTaxonomySystemId(arcroleTypeObj.getOwnerXMLSchema().getSystemId());
    }


    /**
     * GFM仕様1.2.19チェック
     */
    private boolean checkGM_1_2_19(Instance xi) {
        // インラインXBRLドキュメントの場合はスキップ
        if ( this.isInlineXBRL ) {
            return true;
        }
        try {
            GFMDOMValidator.InvalidFootnoteLinkChildElement[] footnoteLinkChildElements = 
                domValidator.getInvalidFootnoteLinkChildElement();
            for ( int i = 0; i < footnoteLinkChildElements.length; i++ ) {
                GFMDOMValidator.InvalidFootnoteLinkChildElement iflce = 
                    footnoteLinkChildElements[i];
                reportError("1.2.19", 
                        MessageCreator.createMessage("gfm.err1_2_19", new String[] {iflce.getXLinkRole(), iflce.getElementName()}),
                        new Object[] {xi}, 1);
            }
            return footnoteLinkChildElements.length == 0;
        } catch ( FileNotFoundException fnfa_ex ) {
            return true;
        } catch ( IOException io_ex ) {
            return true;
        } catch ( SAXException sx_ex ) {
            return true;
        }
    }


    /**
     * GFM仕様1.2.23チェック
     */
    private boolean checkGM_1_2_23(Instance xi) {
        // インラインXBRLドキュメントの場合はスキップ
        if ( this.isInlineXBRL ) {
            return true;
        }
        
        try {
        	// フットノートロケーターの不正なhrefをDOMから取得する
        	GFMDOMValidator.InvalidFootnoteLocHref[] fnLocArr = 
        		domValidator.getInvalidFootnoteLocHrefs();
        	for ( int i = 0; i < fnLocArr.length; i ++ ) {
        		GFMDOMValidator.InvalidFootnoteLocHref ifhc = 
        					fnLocArr[i];
				this.reportError("1.2.23", 
	                      MessageCreator.createMessage("gfm.err1_2_23", new String[] {ifhc.getXLinkRole(), ifhc.getHref()}),
	                      new Object[] {xi}, 1);
			}
        	return fnLocArr.length == 0;
        } catch ( FileNotFoundException fnfa_ex ) {
            return true;
        } catch ( IOException io_ex ) {
            return true;
        } catch ( SAXException sx_ex ) {
            return true;
        }
    }


    /**
     * GFM仕様1.2.24 チェック
     */
    private boolean checkGM_1_2_24(Instance xi) {
    	boolean result = true;
        XLinkDeclList xlinkArr = xi.getXLinkDecls();
        // XLink宣言数分ループ。 
        for ( int j = 0, xl_sz = xlinkArr.size(); j < xl_sz; j ++ ) {
            // 孤立したリソースのフットノート文字列のチェック
            IsolatedLinkInformationList labelList = xlinkArr.get(j).getIsolatedLinkInformationList();
            boolean switchAppendDel = false;
            if ( labelList.size() > 0 ) {
                List footnoteArr = new ArrayList();
                // The result turns false as soon as any isolated link information exists, even
                // when no report follows because none of the entries is a non-empty footnote.
                result = false;
                String errInfo = new StringBuffer().append(MessageCreator.createMessage("gfm.err1_2_24_detail")).append(" : ").toString();
                for (int ix = 0, ix_st_sz = labelList.size(); ix < ix_st_sz; ix ++ ) {
                    Anchor localAnchor = labelList.get(ix).getAnchor();
                    if (localAnchor instanceof ResourceAnchor) {
                        // <link:footnote>リソースだけが対象
                        int rt = ((ResourceAnchor) localAnchor).getResource().getResourceType();
                        if ( rt == Resource.RESOURCE_TYPE_FOOTNOTE ) {
                            Footnote footnote = (Footnote) ((ResourceAnchor) localAnchor).getResource();
                            if ( footnote.getFootnoteElementsAsString().length() > 0 ) {
                                // A comma separator goes before every listed footnote except the
                                // first.
                                if ( switchAppendDel ) {
                                    errInfo = new StringBuffer().append(errInfo).append(",").toString();
                                }
                                String strLabel = footnote.getFootnoteElementsAsString();
                                // Long footnotes are cut to 200 characters plus "...", so a
                                // 250-character footnote shows its first 200 characters.
                                if ( strLabel.length() > 200 ) {
                                    strLabel = new StringBuffer().append(strLabel.substring(0, 200)).append("...").toString();
                                }
                                errInfo = new StringBuffer().append(errInfo).append(" ")
                                        .append(MessageCreator.createMessage("gfm.labelFootnote")).append(" '").append(strLabel).append("'").toString();
                                switchAppendDel = true;
                                footnoteArr.add(footnote);
                            }
                        }
                    }
                }
                // One report per XLink declaration lists all of its non-empty isolated footnotes
                // together.
                if ( switchAppendDel ) {
                    this.reportError("1.2.24", MessageCreator.createMessage("gfm.err1_2_24", new String[] {errInfo}), footnoteArr.toArray(), 1);
                }
            }
        }
        return result;
    }

    
    /**
     * GFM仕様1.2.25 チェック
     */
    private boolean checkGM_1_2_25(Instance xi) {
        boolean result = true;
        // contextの日付の長さチェック
        ContextList contextSet = xi.getContexts();
        for ( int i = 0, ct_sz = contextSet.size(); i < ct_sz; i ++) {
            Context context = contextSet.get(i);
            Period period =  context.getPeriod();
            if ( period != null ) {
                // Only the types cast here to Instant and Duration have dates checked. Other
                // period types and contexts with no period are ignored.
                if ( period.getPeriodType() == Period.PERIOD_TYPE_INSTANT ) {
                    String time = ((Instant)period).getDate();
                    if ( time != null ) {
                        time = time.trim();
                    }
                    // A plain yyyy-mm-dd value is 10 characters after trimming. Anything longer,
                    // such as a value with a time part, is reported.
                    if ( time != null && time.length() > 10 ) {
                        reportError_GM_1_2_25(context, time);
                    }
                } else if ( period.getPeriodType() == Period.PERIOD_TYPE_DURATION ) {
                    Duration dtPeriod = (Duration)period;
                    // 日付取得
                    String startDate = dtPeriod.getStartDate();
                    if ( startDate != null ) {
                        startDate = startDate.trim();
                    }
                    if ( startDate != null && startDate.length() > 10 ) {
                        reportError_GM_1_2_25(context, startDate);
                    }
                    String endDate = dtPeriod.getEndDate();
                    if ( endDate != null ) {
                        endDate = endDate.trim();
                    }
                    if ( endDate != null && endDate.length() > 10 ) {
                        reportError_GM_1_2_25(context, endDate);
                    }
                }
            }
        }
        return result;
    }

    
    private void reportError_GM_1_2_25(Context context, String dateStr) {
        this.reportError("1.2.25", MessageCreator.createMessage("gfm.err1_2_25", new String[] {context.getId(), dateStr}),
                new Object[] {context}, 1);
    }


    /**
     * GFM仕様1.2.26 チェック
     */
    private boolean checkGM_1_2_26(Instance xi) {
        boolean result = true;
        // decimals属性と実際の値の重要度チェック
        InstanceElementList elms = xi.getDescendantsAndSelf((short)2);
        for ( int i = 0, elms_sz = elms.size(); i < elms_sz; i ++ ) {
            NumericItem ni = (NumericItem)elms.get(i);
            boolean isErrInfo = false;
            String valueStr = ni.getSpecifiedValue();
            if ( valueStr != null ) {
                // 実際の値がnilでないかつ、decimals属性がINF以外？
                if ( !"INF".equals(ni.getDecimals()) && ni.getDecimals() != null ) {
                    String targetVal = ni.getSpecifiedValue();
                    // 末尾が小数点の場合、小数点を削除。
                    int pointPos = targetVal.indexOf('.');
                    if ( pointPos == targetVal.length() - 1 ) {
                        targetVal = targetVal.substring(0, targetVal.length() - 1 );
                        // 小数点は無いものとして扱う。
                        pointPos = -1;
                    }
                    
                    // A decimals value that is not an integer makes parseInt throw
                    // NumberFormatException, which is not caught in this method.
                    int decl = Integer.parseInt(ni.getDecimals());
                    // With decimals 0 or below, any value containing a point is reported. An
                    // integer value must end in at least |decimals| zeros: "12000" with -3 has
                    // three, so it passes; "12500" with -3 has two, so it is reported. A value
                    // with no non-zero digit, such as "0000" or "-0", leaves nonZeroPos at -1 and
                    // is never reported.
                    if ( decl <= 0 ) {
                        if ( pointPos == -1 ) {
                            // 末尾から最初の0以外の数字までの0の数を数える。
                            int nonZeroPos = -1;
                            for ( int decCnt = 0; decCnt < targetVal.length(); decCnt ++) {
                                char decChar = targetVal.charAt(targetVal.length() - decCnt - 1);
                                if ( decChar == '0' ) {
                                    continue;
                                } else {
                                    if ( decChar >= '1' && decChar <= '9' ) {
                                        nonZeroPos = decCnt;
                                    }
                                    break;
                                }
                            }
                            // 末尾の0の数がdecimals属性値の絶対値に満たない場合はエラーとする。
                            if ( nonZeroPos >= 0 &&  nonZeroPos < -decl ) {
                                isErrInfo = true;
                            }
                        } else {
                            isErrInfo = true;
                        }
                    } else if ( pointPos != -1 && targetVal.length() - pointPos - 1 > decl ) {
                        // 何もしない
                    }
                }
            }
                    
            
            // エラーを報告する。
            if ( isErrInfo ) {
                result = false;
                String elName = getElementDeclQName(ni.getElementDecl());
                String contextRef = ni.getContext() != null ? ni.getContext().getId() : null;  
                this.reportError("1.2.26", MessageCreator.createMessage("gfm.err1_2_26", 
                        new String[] {elName, contextRef, ni.getSpecifiedValue(), ni.getDecimals()}), 
                        new Object[] {ni}, 1);
            }
        }
        return result;
    }

    
    
    /**
     * GFM仕様1.2.27 チェック
     */
    private boolean checkGM_1_2_27(Instance xi) {
        boolean result = true;
        // Unit要素とnumeric要素が関連しているか
        // Unit#getId()を収集する。
        HashSet unitId = new HashSet();
        // 全てのnumericを取得し、Unitを取得する。
        InstanceElementList org0 = xi.getChildren();
        for ( int i = 0, org0_sz = org0.size(); i < org0_sz; i ++ ) {
            InstanceElement elm = org0.get(i);
            // Numeric items can sit at any depth, so element types 4 and 1 are searched through
            // their children.
            if ( elm.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ) {
                Unit unit = ((NumericItem)elm).getUnit();
                if ( unit != null ) {
                	unitId.add(unit.getId());
                }
            } else if ( elm.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE || elm.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT ) {
                checkGM_1_2_27_sub(elm, unitId);
            }
        }

        // どのnumeric要素からも参照されていないUnitを報告する。
        UnitList unitList = xi.getUnits();
        for ( int i = 0, u_sz = unitList.size(); i < u_sz; i ++ ) {
            Unit unit =  unitList.get(i);
            if ( !unitId.contains(unit.getId()) ) {
            	result = false;
                this.reportError("1.2.27", 
                		MessageCreator.createMessage("gfm.err1_2_27", new String[] {unit.getId()}),
                        new Object[] {unit}, 1);
            }
        }
        return result;
    }

    /**
     * Adds the unit IDs of numeric items found at any depth below elm to unitId. Reassigning elm
     * here does not affect the caller.
     */
    private void checkGM_1_2_27_sub(InstanceElement elm, HashSet unitId) {
            // 子要素のnumeric itemが参照するUnitのIDを収集する。
            InstanceElementList org0 = elm.getChildren();
            for ( int i = 0, org0_sz = org0.size(); i < org0_sz; i ++ ) {
                elm = org0.get(i);
                if ( elm.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ) {
                    Unit unit = ((NumericItem)elm).getUnit();
                    if ( unit != null ) {
                    	unitId.add(unit.getId());
                    }
                } else if ( elm.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE || elm.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT ) {
                    checkGM_1_2_27_sub(elm, unitId);
                }
            }
    }

    
    /**
     * GFM仕様1.2.28 チェック
     */
    private boolean checkGM_1_2_28(Instance xi) {
        boolean result = true;
        // 名前空間に対してデフォルトプリフィックスを割り当てていること。
        Enumeration enumerator = xi.getNamespaceURIs();
        while ( enumerator.hasMoreElements() ) {
            String namespaceURI = (String)enumerator.nextElement();
            String usePrefix = xi.getNamespacePrefix(namespaceURI);
            String defaultPrefix = (String)DEFAULT_PREFIX_MAP.get(namespaceURI);
            // Only namespaces listed in DEFAULT_PREFIX_MAP are checked; all others pass regardless
            // of prefix.
            if ( defaultPrefix != null && !defaultPrefix.equals(usePrefix) ) {
                result = false;
                this.reportError("1.2.28", MessageCreator.createMessage("gfm.err1_2_28", new String[] {namespaceURI, usePrefix, defaultPrefix}),
                        new Object[] {namespaceURI, usePrefix, defaultPrefix}, 1);
            }
        }
        
        return result;
    }


    /**
     * GFM仕様1.2.29 チェック
     */
    private boolean checkGM_1_2_29(Instance xi) {
        // numeric型のDTRスキーマがタクソノミセットに含まれない場合はスキップ
        XMLSchema schema = xi.getTaxonomySet().getXMLSchema("http://www.xbrl.org/dtr/type/numeric");
        // The unit check runs only when the numeric DTR schema is in the taxonomy set; otherwise
        // the whole check passes.
        if ( schema == null ) {
            return true;
        }
        
        boolean result = true;
        InstanceElementList items = xi.getDescendantsAndSelf((short)2);
        int severity = 1;
        for ( int i = 0, sz_items = items.size(); i < sz_items; i ++ ) {
            ElementDecl elementDecl = ((UserElement)items.get(i)).getElementDecl();
            NumericItem numItem = (NumericItem)items.get(i);
            Unit unit = numItem.getUnit();
            // Items without a unit are not checked against the unit type registry.
            if ( unit != null ) {
                String unitId = unit.getId();
                //  1.2.29 
                String elName  = getElementDeclQName(numItem.getElementDecl());
                // A missing context shows as the text "null" in the message.
                String contextRef = numItem.getContext() == null ? "null" : numItem.getContext().getId();
                //  エラーメッセージ内に上記の値を記述してもらうための置き換え文字列リスト
                String[] replace = 
                    new String[] {elName, contextRef, unitId, ""};
                //  エラー報告に添えるオブジェクトのリスト
                Object[] incluedObjs = new Object[] {numItem};
                String errmsg = UTRManager.isValidUnit(elementDecl, unit);
                if ( errmsg != null ) {
                    // The fourth placeholder holds the registry's reason and is filled only when
                    // the unit is rejected.
                    replace[3] = errmsg;
                    this.reportError("1.2.29", MessageCreator.createMessage("gfm.err1_2_29", replace), incluedObjs, severity);
                    result = false;
                }
            }
        }
        return result;
    }

    
    /**
     * GFM仕様1.2.30 チェック
     */
    private boolean checkGM_1_2_30(Instance xi) {
        boolean result = true;
        ContextList contextList = xi.getContexts();
        for ( int i = 0, cl_sz = contextList.size(); i < cl_sz; i ++ ) {
            Context context = contextList.get(i);
            Period period = context.getPeriod();
            // Every context whose period has type 2 is reported.
            if ( period != null && period.getPeriodType() == Period.PERIOD_TYPE_FOREVER ) {
                result = false;
                reportError("1.2.30", MessageCreator.createMessage("gfm.err1_2_30", new String[] {context.getId()}), new Object[] {context}, 1);
            }
        }
        return result;
    }

    
    /**
     * GFM仕様1.2.31 チェック
     */
    private boolean checkGM_1_2_31(Instance xi) {
        boolean result = true;

        if ( xi != null ) {
            UnitList unitList = xi.getUnits();
            for ( int i = 0, unitList_sz = unitList.size(); i < unitList_sz; i ++ ) {
                Unit unit = unitList.get(i);
                // Only the types cast here to Divide and Multiply carry measures. For Divide, both
                // denominator and numerator are checked.
                if ( unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE ) {
                    Divide divide = (Divide)unit;
                    // Non-short-circuit & is used on purpose so that every measure list is still
                    // checked and reported after an earlier one fails; && would skip the rest.
                    result = result & checkGM_1_2_31_sub(unit, divide.getDenominatorMeasures());
                    result = result & checkGM_1_2_31_sub(unit, divide.getNumeratorMeasures());
                } else if ( unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY ) {
                    Multiply multiply = (Multiply)unit;
                    result = result & checkGM_1_2_31_sub(unit, multiply.getMeasures());
                }
            }
        }
        return result;
    }


    private boolean checkGM_1_2_31_sub(Unit unit, MeasureList measureList) {
        boolean result = true;
        for ( int i = 0, mList_sz = measureList.size(); i < mList_sz; i ++ ) {
            Measure measure = measureList.get(i);
            if ( isStringExceedInUTF8ByteCount(measure.getLocalName(), 200) ) {
                result = true;
                this.reportError("1.2.31", MessageCreator.createMessage("gfm.err1_2_31", new String[] {unit.getId(), measure.getLocalName()}), new Unit[] {unit}, 1);
            }
        }
        return result;
    }

    
    /**
     * Counts UTF-8 bytes, not characters: 67 three-byte characters make 201 bytes and exceed 200,
     * while 200 ASCII characters do not. An encoding failure counts as exceeding, and a null
     * string counts as not exceeding for any non-negative limit.
     */
    private boolean isStringExceedInUTF8ByteCount(String str, int checkCount) {
        try {
            if ( str != null ) {
                byte[] bList = str.getBytes("UTF-8");
                return bList.length > checkCount;
            }
        } catch ( UnsupportedEncodingException uee_ex ) {
            return true;
        }
            
         return 0 > checkCount;
    }

    
    /**
     * GFM仕様1.3.1 チェック
     */
    private boolean checkGM_1_3_1(Instance xi) {
        boolean result = true;
        
        // xsd:includeの有無はGFMDOMValidatorで確認する。
        for ( int i = 0, expLen_sz = extensionSchemaList.size(); i < expLen_sz; i ++ ) {
            XMLSchema xmlSchema = (XMLSchema)extensionSchemaList.get(i);
            if ( domValidator.checkSchemaInclude(xmlSchema) ) {
                result = false;
                this.reportError("1.3.1", MessageCreator.createMessage("gfm.err1_3_1", 
                        new String[] {xmlSchema.getTargetNamespace()}), 
                        new XMLSchema[] {xmlSchema}, 1);
            }
        }

        return result;
    }

    
    /**
     * GFM仕様1.3.2 チェック
     * 
     * @param   xi  XBRLインスタンスオブジェクト
     * 
     * @return  エラーがない場合はtrue、ある場合はfalse。
     */
    private boolean checkGM_1_3_2(Instance xi) {
        boolean result = true;
        
        // Without a standard taxonomy manager, no namespace counts as standard, so this check is
        // skipped.
        if ( !isStandardTaxonomyManagerSpecified() ) {
            return true;
        }
        
        // 拡張スキーマがimportしているスキーマをチェック
        for ( int i = 0, expLen_sz = extensionSchemaList.size(); i < expLen_sz; i ++ ) {
            XBRLDocumentList docList = ((XMLSchema)extensionSchemaList.get(i)).getBaseSchemas();
            for ( int sz = 0, docList_sz = docList.size(); sz < docList_sz; sz ++ ) {
                XMLSchema xmlSchema = (XMLSchema)docList.get(sz);
                // 標準タクソノミの名前空間を持つスキーマがimportされている場合
                if ( stdTaxonomyManager.isStandardTaxonomyTargetNamespace(xmlSchema.getTargetNamespace()) ) {
                	// 標準タクソノミのシステムIDでない場合はエラー
                    if ( !stdTaxonomyManager.isStandardTaxonomySystemId(xmlSchema.getSystemId()) ) {
                        result = false;
                        this.reportError("1.3.2", MessageCreator.createMessage("gfm.err1_3_2", 
                                new String[] {xmlSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())}), 
                                new Object[] {xmlSchema}, 1);
                    }
                }
            }
        }

        return result;
    }

    
    /**
     * GFM仕様1.3.3 チェック
     * 
     * @param   xi  XBRLインスタンスオブジェクト
     * 
     * @return  エラーがない場合はtrue、ある場合はfalse。
     */
    private boolean checkGM_1_3_3(Instance xi) {
        boolean result = true;
        
        // This check is skipped when no standard taxonomy manager is set.
        if ( !isStandardTaxonomyManagerSpecified() ) {
            return true;
        }
        
        // 拡張スキーマをチェック
        for ( int i = 0, expLen = extensionSchemaList.size(); i < expLen; i ++ ) {
            XMLSchema xmlSchema = (XMLSchema)extensionSchemaList.get(i);
            // An extension schema must not declare a standard taxonomy namespace as its own
            // target.
            if ( stdTaxonomyManager.isStandardTaxonomyTargetNamespace(xmlSchema.getTargetNamespace()) ) {
                result = false;
                this.reportError("1.3.3", MessageCreator.createMessage("gfm.err1_3_3", 
                        new String[] {URIUtils.getUnescapedSystemId(xmlSchema.getSystemId()), xmlSchema.getTargetNamespace()}), 
                        new Object[] {xmlSchema}, 1);
            }
        }

        return result;
    }

    
    /**
     * 名前空間をトークンに分割する
     * 
     * @param   namespace   名前空間
     * 
     * @return  名前空間のトークン。
     */
    private static String[] tokenizeNamespace(String namespace) {
        StringTokenizer st = new StringTokenizer(namespace, "/");
        String[] tokens = new String[st.countTokens()];
        int i = 0;
        while ( st.hasMoreTokens() ) {
            tokens[i++] = st.nextToken();
        }
        return tokens;
    }

	
	/**
	 * Checks that no roleURI (1.3.10) or arcroleURI (1.3.16) is defined twice.
	 */
	private boolean checkGM_1_3_10_16(
		Instance inst,
		boolean checkRoles,
		boolean checkArcroles)
	{
		// no check (or no rule)
		if(!checkRoles && !checkArcroles){
			// With both rules turned off, the taxonomy is never read and the check passes.
			return true;
		}
		// no error
		boolean noErrorOccured = true;
		
		// hash set for remember role/arcroleURI
		HashSet checkedRoleBag = new HashSet();
		// Roles and arcroles have separate bags, so a URI used once as a roleURI and once as an
		// arcroleURI does not count as a duplicate.
		HashSet checkedArcroleBag = new HashSet();
		
		// duplicated role/arcroleURIs, used for the error message
		ArrayList currentErrorRoleList = new ArrayList();
		ArrayList currentErrorArcroleList = new ArrayList();
		
		// This scans every schema in the taxonomy set, public ones included, not only
		// extensionSchemaList. A URI defined in a public schema and again in an extension is
		// reported.
		XBRLDocumentList schemaList = inst.getTaxonomySet().getAllSchemas();
		int schemas = schemaList.size();
		for(int i = 0; i < schemas; i++){
			XMLSchema schema = (XMLSchema)schemaList.get(i);
			if(checkRoles){
				RoleTypeList roleTypeList = schema.getRoleTypes();
				int roleTypes = roleTypeList.size();
				for(int ri = 0; ri < roleTypes; ri++){
					RoleType current = roleTypeList.get(ri);
					String roleURI = current.getRoleURI();
					if(checkedRoleBag.contains(roleURI)){
						// Each duplicated URI goes into the error list once. A URI defined in
						// three schemas gives one entry, and noErrorOccured is set false on each
						// repeat.
						if(!currentErrorRoleList.contains(roleURI)){
							currentErrorRoleList.add(roleURI);
						}
						noErrorOccured = false;
					} else {
						// The first definition is recorded. Only later definitions of the same URI
						// count as duplicates.
						checkedRoleBag.add(roleURI);
					}
				}
			}
			if(checkArcroles){
				ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
				int arcroleTypes = arcroleTypeList.size();
				for(int ai = 0; ai < arcroleTypes; ai++){
					ArcroleType current = arcroleTypeList.get(ai);
					String arcroleURI = current.getArcroleURI();
					if(checkedArcroleBag.contains(arcroleURI)){
						if(!currentErrorArcroleList.contains(arcroleURI)){
							currentErrorArcroleList.add(arcroleURI);
						}
						noErrorOccured = false;
					} else {
						checkedArcroleBag.add(arcroleURI);
					}
				}
			}
		}
		
		// duplicated roleURIs
		int origRoleErrors = currentErrorRoleList.size();
		String roleErrorString = 
			MessageCreator.createMessage("gfm.err1_3_10_detail") + " : ";
		// All role duplicates go into a single report, with each URI quoted, e.g. detail : 'uriA'
		// 'uriB'.
		if(origRoleErrors > 0){
			for(int ai = 0; ai < origRoleErrors; ai++){
				roleErrorString = roleErrorString 
					+ " '" + currentErrorRoleList.get(ai) + "'";
			}
			
			// report errors
			reportError(
				"1.3.10",
				MessageCreator.createMessage(
					"gfm.err1_3_10",
					new String[]{roleErrorString}),
				currentErrorRoleList.toArray(),
				1); 

		}
		
		// duplicated arcroleURIs
		int origArcErrors = currentErrorArcroleList.size();
		String arcErrorString = 
			MessageCreator.createMessage("gfm.err1_3_14_detail")  + " : ";
		if(origArcErrors > 0){
			for(int ai = 0; ai < origArcErrors; ai++){
				arcErrorString = arcErrorString 
					+ " '" + currentErrorArcroleList.get(ai) + "'";
			}
			// report errors
			reportError(
				"1.3.16",
				MessageCreator.createMessage(
					"gfm.err1_3_14",
					new String[]{arcErrorString}),
				currentErrorArcroleList.toArray(), 1); 
		}


		// False if any roleURI or arcroleURI is defined twice. Both rules are still reported on
		// their own.
		return noErrorOccured;
	}

	
	/**
	 * Checks the schemas of the extension taxonomy, their role/arcrole types
	 * and their element declarations.
	 */
	private boolean checkGM_1_3_4_7__9_11_13__15_17__31_and_1_5_9_and_2_3_5_and_2_4_4
		(Instance inst,
		 boolean checkTargetNamespace,
		 boolean checkNamespacePrefixes,
		 boolean checkXLinkElements,
		 boolean checkRoleURI,
		 boolean checkRoleUsedOn,
		 boolean checkRoleDefinition,
		 boolean checkRoleDefinitionWhitespace,
		 boolean checkRoleDefinitionNoNumberAtStart,
		 boolean checkArcroleURI,
		 boolean checkArcroleDefinition,
		 boolean checkElementDuplication,
		 boolean checkElementID,
		 boolean checkElementNillable,
		 boolean checkTupleElements,
		 boolean checkTypedDomainElements,
		 boolean checkAbstractElementPeriodType,
		 boolean checkAbstractElementBalance, // not implemented 
		 boolean checkElementNameAxis,
		 boolean checkElementNameTable,
		 boolean checkElementItemSubstitution,
		 boolean checkLineItemsAbstract,
		 boolean checkDomainMemberElements,
		 boolean checkDomainMemberPeriodType,
		 boolean checkDomainMemberAbstract,
		 boolean checkNameLength,
		 boolean checkUtf8Length,
		 boolean manual159,
		 boolean manual231,
		 boolean manual244
		)
	{
		// no error
		boolean noErrorOccured = true;
		
		// get current public schemas for duplication check
        List publicSchemaList = null;
		// The public schema list is loaded only for the 1.3.18 check, and publicSchemaList is read
		// only inside that branch. When the check is off it stays null.
		if(checkElementDuplication){
			publicSchemaList = getPublicSchema(inst);
		}

        // for all extension schemas
 		int schemas = extensionSchemaList.size();
		for(int i = 0; i < schemas; i++){
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
			
			// target namespace
			String targetNamespace = schema.getTargetNamespace();
			if(targetNamespace == null){
				// A missing targetNamespace becomes "" so that tokenizing, the regex and the
				// length check never get null. The 1.3.7 check still reads the raw value and skips
				// a null namespace.
				targetNamespace = "";
			}
			
			// namespace prefix/token
			String prefixAndTokens[] = tokenizeNamespace(targetNamespace);
			String token_before = "";
			String token_2 = "";
			// When there are fewer than two tokens, the missing ones stay "". The 1.3.9 and 1.3.15
			// checks compare role and arcrole URI tokens against token_before and token_2.
			switch(prefixAndTokens.length){
				case 0:
					break;
				case 1:
					token_before = prefixAndTokens[0];
					break;
				default:
					token_before = prefixAndTokens[0];
					token_2 = prefixAndTokens[1];
					break;
			}
			
			// 1.3.4: target namespace format(http://<root>/yyyy-MM-dd)
			if(checkTargetNamespace){
				// The regex only limits the shape. Dashes in the date part are optional, so both
				// 2009-06-30 and 20090630 pass.
				if(URIUtils.isValidURI(targetNamespace)
				&& targetNamespace.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}")){
					// URI OK
					// (data inspection)
					String urlDate = 
						targetNamespace.substring(targetNamespace.lastIndexOf('/') + 1).replaceAll("-", "");
					SimpleDateFormat parser = 
						new SimpleDateFormat("yyyyMMdd");
					parser.setLenient(false);
					try{
						parser.parse(urlDate);
					} catch (ParseException pe){
						noErrorOccured = false;
						reportError(
								"1.3.4",
								MessageCreator.createMessage(
									"gfm.err1_3_4",
									new String[]{targetNamespace}),
									new XMLSchema[]{schema},
									1);
					}
				} else {
					noErrorOccured = false;
					reportError(
						"1.3.4",
						MessageCreator.createMessage(
							"gfm.err1_3_4",			
						new String[]{targetNamespace}),
							new XMLSchema[]{schema},
							1);
				}
			}
			
			// 1.3.7: Namespace Prefix
			if(checkNamespacePrefixes && schema.getTargetNamespace() != null){
				// Only an underscore in the prefix bound to the target namespace is reported. A
				// schema with no such prefix passes.
				String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
				if(prefix != null && prefix.indexOf('_') >= 0){
					noErrorOccured = false;
					reportError(
						"1.3.7",
						MessageCreator.createMessage(
							"gfm.err1_3_7",			
							new String[]{prefix, schema.getTargetNamespace()}),
							new XMLSchema[]{schema},
							1);
				}
			}
			
			// 1.3.33: URI size length
			if(checkUtf8Length){
				// 1.3.33: targetNamespace
				if(isStringExceedInUTF8ByteCount(targetNamespace, 255)){
					noErrorOccured = false;
					reportError(
						"1.3.33",
						MessageCreator.createMessage(
							"gfm.err1_3_33",			
						new String[]{"targetNamespace", schema.getTargetNamespace()}),
							new XMLSchema[]{schema},
							1);
				}
			}
			
			// 1.3.8: XLink element
			if(checkXLinkElements && schema.getXLinkDecls().size() > 0){
				noErrorOccured = false;
				reportError(
					"1.3.8",
					MessageCreator.createMessage(
						"gfm.err1_3_8",			
					new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}),
						new XMLSchema[]{schema},
						1);
			}
			
			// *** Role ***
			RoleTypeList roleTypeList = schema.getRoleTypes();
			int roles = roleTypeList.size();
			for(int ri = 0; ri < roles; ri++){
				RoleType rType = roleTypeList.get(ri);
				
				// Rule 1.3.9: Namespace
				if(checkRoleURI){
					String tokens[] = tokenizeNamespace(rType.getRoleURI());
					String token1 = "";
					String token2 = "";
					boolean validRoleURI = true;
					// A role URI that gives fewer than two tokens always fails 1.3.9, whatever the
					// schema namespace is.
					if(tokens.length < 2){
						// token size 1
						validRoleURI = false;
					} else {
						token1 = tokens[0];
						token2 = tokens[1];
						// Both of the first two tokens must equal those of the schema's target
						// namespace.
						if(!token1.equals(token_before)
							|| !token2.equals(token_2)){
							validRoleURI = false;
						}
					}
					if(!validRoleURI){
						noErrorOccured = false;
						reportError(
							"1.3.9",
							MessageCreator.createMessage(
								"gfm.err1_3_9",			
							new String[]{token_before, token_2, rType.getRoleURI()}),
								new RoleType[]{rType},
								1);
					}
				}
				
				// Rule 1.3.11: UsedOn
				if(checkRoleUsedOn){
					boolean foundD = false, foundC = false, foundP = false;
					UsedOnList usedOnList = rType.getUsedOns();
					int usedOns = usedOnList.size();
					for(int di = 0; di < usedOns; di++){
						UsedOn current = usedOnList.get(di);
						if("http://www.xbrl.org/2003/linkbase".equals(current.getNamespaceURI())){
							String localName = current.getLocalName();
							if("calculationLink".equals(localName)){
								foundC = true;
							} else if("definitionLink".equals(localName)){
								foundD = true;
							} else if("presentationLink".equals(localName)){
								foundP = true;
							}
						}
					}
					// A role used on none of the three link types is not reported. Only a partial
					// set (one or two of the three) is an error.
					if((foundD || foundC || foundP)){
						// a role used on one of link:calculationLink, link:definitionLink
						// and link:presentationLink must be used on all three.
						if(!foundD || !foundC || !foundP){
							noErrorOccured = false;
							reportError(
								"1.3.11",
								MessageCreator.createMessage(
									"gfm.err1_3_11",			
								new String[]{rType.getRoleURI()}),
									new RoleType[]{rType},
									1);
						}	
					}
				}
				
				// 1.3.12: Definition
				boolean standardRole =
					standardLabelRoleBag.contains(rType.getRoleURI())
					|| standardReferenceRoleBag.contains(rType.getRoleURI());
				if((	   checkRoleDefinition
					    || checkRoleDefinitionWhitespace
					    || checkRoleDefinitionNoNumberAtStart
					)
				    && !standardRole
				){
					// A missing definition, a null value and a whitespace-only value are all
					// treated as absent.
					Definition def = rType.getDefinition();
					// check parts only when definition exists;
					if(def == null || def.getValue() == null || def.getValue().trim().length() == 0){
						// check A
						if(checkRoleDefinition){
							noErrorOccured = false;
							reportError(
								"1.3.12",
								MessageCreator.createMessage(
									"gfm.err1_3_12_defmissing",			
								new String[]{rType.getRoleURI()}),
									new RoleType[]{rType},
									1);
						}
					} else {
						// definition exists
						String value = def.getValue();
						// This is an if/else chain, so each role gets at most one of: whitespace
						// error, number-prefix error, or manual-check notice. A whitespace error
						// hides the other two.
						if((checkRoleDefinitionWhitespace
								&& value.matches(".*(\r|\n).*"))
							|| (value.length() != value.trim().length())
						){
							// check B
							noErrorOccured = false;
							reportError(
								"1.3.13",
								MessageCreator.createMessage(
									"gfm.err1_3_13_whitespace",			
								new String[]{rType.getRoleURI(), value}),
									new RoleType[]{rType},
									1);
						} else if(checkRoleDefinitionNoNumberAtStart
							&& !value.matches("[0-9]+ - .*$")
						){
							// check C
							noErrorOccured = false;
							reportError(
								"1.3.14",
								MessageCreator.createMessage(
									"gfm.err1_3_14_nodashordigit",			
								new String[]{rType.getRoleURI(), value}),
									new RoleType[]{rType},
									1);
						} else {
							// check A : existing but manual check
							if(checkRoleDefinition){
								// This is reported at level 3 and leaves noErrorOccured unchanged,
								// so a definition that only needs manual review does not fail the
								// check.
								reportError(
									"1.3.12",
									MessageCreator.createMessage(
										"gfm.err1_3_12_manualcheck",			
									new String[]{rType.getRoleURI()}),
										new RoleType[]{rType},
										3);
							}
						}
					}
				}
				
				// 1.3.33: URI size length
				if(checkUtf8Length){
					// 1.3.33: roleURI
					String roleURI = rType.getRoleURI();
					if(isStringExceedInUTF8ByteCount(roleURI, 255)){		
						noErrorOccured = false;
						reportError(
							"1.3.33",
							MessageCreator.createMessage(
								"gfm.err1_3_33",			
							new String[]{"roleURI", roleURI}),
								new RoleType[]{rType},
								1);
					}
				}
			}
			
			// *** Arcrole ***
			ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
			int arcroles = arcroleTypeList.size();
			for(int ri = 0; ri < arcroles; ri++){
				ArcroleType aType = arcroleTypeList.get(ri);
				
				// 1.3.15 Namespace
				if(checkArcroleURI){
					String arcURI = aType.getArcroleURI();
					String tokens[] = tokenizeNamespace(arcURI);
					String token1 = "";
					String token2 = "";
					boolean validArcURI = true;
					if(tokens.length < 2){
						// token size 1
						validArcURI = false;
					} else {
						token1 = tokens[0];
						token2 = tokens[1];
						if(!token1.equals(token_before)
							|| !token2.equals(token_2)){
							validArcURI = false;
						}
					}
					if(!validArcURI){
						noErrorOccured = false;
						reportError(
							"1.3.15",
							MessageCreator.createMessage(
								"gfm.err1_3_15",			
							new String[]{token_before, token_2, aType.getArcroleURI()}),
								new ArcroleType[]{aType},
								1);
					}
					// extract the last /{str}
					Pattern roleNamePattern =
						Pattern.compile(".*/arcrole/([^/]+)$");
					Matcher matcher = roleNamePattern.matcher(arcURI);
					if(matcher.matches()){
						String roleName = matcher.group(1);
						StringBuffer toBeCapitalizedBuf = new StringBuffer(" ");
						// checkLC3 fills toBeCapitalizedBuf, and its content is passed into the
						// message. This finding is reported at level 2.
						if(!checkLC3(roleName, toBeCapitalizedBuf)){
							noErrorOccured = false;
							reportError(
								"1.3.15",
								MessageCreator.createMessage(
									"gfm.err1_3_15_2",			
								new String[]{aType.getArcroleURI(), toBeCapitalizedBuf.toString()}),
									new ArcroleType[]{aType},
									2);

						}
					} else {
						// An arcrole URI with no /arcrole/<name> ending is reported under the same
						// message with an empty detail.
						noErrorOccured = false;
						reportError(
							"1.3.15",
							MessageCreator.createMessage(
								"gfm.err1_3_15_2",			
							new String[]{aType.getArcroleURI(), ""}),
								new ArcroleType[]{aType},
								2);
					}
				}
				
				// 1.3.17 Definition
				if(checkArcroleDefinition){
					Definition def = aType.getDefinition();
					if(def == null || def.getValue() == null 
					|| def.getValue().trim().length() == 0){
						noErrorOccured = false;
						reportError(
							"1.3.17",
							MessageCreator.createMessage(
								"gfm.err1_3_17",			
							new String[]{aType.getArcroleURI()}),
								new ArcroleType[]{aType},
								1);
					}
				}
				
				// 1.3.33: URI size length
				if(checkUtf8Length){
					// 1.3.33: arcroleURI
					String arcroleURI = aType.getArcroleURI();
					if(isStringExceedInUTF8ByteCount(arcroleURI, 255)){		
						noErrorOccured = false;
						reportError(
							"1.3.33",
							MessageCreator.createMessage(
								"gfm.err1_3_33",			
							new String[]{"arcroleURI", arcroleURI}),
								new ArcroleType[]{aType},
								1);
					}
				}
			}
			
			// *** Element Decl ***
			ElementDeclList edList = schema.getElementDecls();
			int decls = edList.size();
			for(int edi = 0; edi < decls; edi++){
				ElementDecl ed = edList.get(edi);
				
				// GFM Original Method
				if(manual159 && !checkGM_1_5_9(ed)){
					noErrorOccured = false;
				}
				if(manual231 && !checkLC3(ed)){
					noErrorOccured = false;
				}
				if(manual244 && !checkGM_2_4_4(ed)){
					noErrorOccured = false;
				}

				// values
				String localName = ed.getName();
				String edID = ed.getId();
				String qName = getElementDeclQName(ed);
				
				// Duplication
				// 1.3.18: Same Name
				if(checkElementDuplication && localName != null){
					boolean valid = true;
					String duplicatedURIList = 
						MessageCreator.createMessage(
							"gfm.err1_3_18_detail",
							new String[]{localName, schema.getTargetNamespace()});
					int publicSize = publicSchemaList.size();
					for(int psi = 0; psi < publicSize; psi++){
						XMLSchema psSchema = (XMLSchema)publicSchemaList.get(psi);
						if(psSchema.getElementDeclByName(localName) != null){
							valid = false;
							duplicatedURIList = duplicatedURIList + " '" 
								+ psSchema.getTargetNamespace() + "'";
						}
					}
					if(!valid){
						noErrorOccured = false;
						reportError(
							"1.3.18",
							MessageCreator.createMessage(
								"gfm.err1_3_18",			
							new String[]{localName}),
								new ElementDecl[]{ed},
								1);
					}
				}

				// 1.3.19: Element attr->ID
				if(checkElementID){
					// Null prefix or name parts become "". With prefix abc and name Revenue the
					// expected id is abc_Revenue. With no prefix it is _Revenue.
					String checkValue = 
						StringUtils.getNonNullString(ed.getPrefix()) + "_" 
						+ StringUtils.getNonNullString(ed.getName());
					if(!checkValue.equals(edID)){
						noErrorOccured = false;
						reportError(
							"1.3.19",
							MessageCreator.createMessage(
								"gfm.err1_3_19",			
								new String[]{checkValue, StringUtils.getNonNullString(edID)}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.20: Element nillable
				if(checkElementNillable && !ed.isNillable()){
					noErrorOccured = false;
					reportError(
						"1.3.20",
						MessageCreator.createMessage(
							"gfm.err1_3_20",
							new String[]{qName}),
							new ElementDecl[]{ed},
							1);
				}
				
				// 1.3.21: should not have tuple element
				if(checkTupleElements && ed.isTupleDecl()){
					noErrorOccured = false;
					reportError(
						"1.3.21",
						MessageCreator.createMessage(
							"gfm.err1_3_21",
							new String[]{qName}),
							new ElementDecl[]{ed},
							1);
				}
				
				// 1.3.22: should not have typedDomainRef attribute
				if(checkTypedDomainElements 
					&& ed.getUserAttrs().getIndex(
						"http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0){

					noErrorOccured = false;
					reportError(
						"1.3.22",
						MessageCreator.createMessage(
							"gfm.err1_3_22",
							new String[]{qName}),
							new ElementDecl[]{ed},
							1);
				}
				
				// 1.3.23: Abstract and PeriodType
				if(ed.isAbstract() && checkAbstractElementPeriodType){
					String periodType = ed.getPeriodType();
					// An abstract element with no periodType passes. Only a value other than
					// duration is reported.
					if(periodType != null && !"duration".equals(periodType)){
						noErrorOccured = false;
						reportError(
							"1.3.23",
							MessageCreator.createMessage(
								"gfm.err1_3_23",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.25: element name ending with Axis
				if(checkElementNameAxis && localName != null){
					boolean isAxis = 
						localName.endsWith("Axis");
					boolean isDimension = 
						"dimensionItem".equals(
							ed.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(
							ed.getSubstitutionGroupNamespaceURI());
					// The name ends with Axis exactly when the substitution group is
					// xbrldt:dimensionItem. A mismatch in either direction is an error.
					if((isAxis && !isDimension) || (!isAxis && isDimension)){
						noErrorOccured = false;
						reportError(
							"1.3.25",
							MessageCreator.createMessage(
								"gfm.err1_3_25",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.26: element name ending with Table
				if(checkElementNameTable && localName != null){
					boolean isTable = 
						localName.endsWith("Table");
					boolean isHypercube = 
						"hypercubeItem".equals(
							ed.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(
							ed.getSubstitutionGroupNamespaceURI());
					// The name ends with Table exactly when the substitution group is
					// xbrldt:hypercubeItem. A mismatch in either direction is an error.
					if((isTable && !isHypercube) || (!isTable && isHypercube)){
						noErrorOccured = false;
						reportError(
							"1.3.26",
							MessageCreator.createMessage(
								"gfm.err1_3_26",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.27: Item element and substitutionGroup
				if(checkElementItemSubstitution && ed.isItemDecl()){
					boolean isHypercube = 
						"hypercubeItem".equals(
							ed.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(
							ed.getSubstitutionGroupNamespaceURI());
					boolean isDimension = 
						"dimensionItem".equals(
							ed.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(
							ed.getSubstitutionGroupNamespaceURI());
					boolean isItem = 
						"item".equals(
							ed.getSubstitutionGroupLocalName())
						&& "http://www.xbrl.org/2003/instance".equals(
							ed.getSubstitutionGroupNamespaceURI());
					// An item declaration must sit directly in one of these three substitution
					// groups. Derived groups are not accepted here.
					if(!isHypercube && !isDimension && !isItem){
						noErrorOccured = false;
						reportError(
							"1.3.27",
							MessageCreator.createMessage(
								"gfm.err1_3_27",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.28: LineItems
				if(checkLineItemsAbstract
					&& localName != null 
					&& localName.endsWith("LineItems") && !ed.isAbstract()){
					noErrorOccured = false;
					reportError(
						"1.3.28",
						MessageCreator.createMessage(
							"gfm.err1_3_28",
							new String[]{qName}),
							new ElementDecl[]{ed},
							1);
				}
				
				// 1.3.29: Domain/Member
				if(checkDomainMemberElements
					&& localName != null && (localName.endsWith("Domain") || localName.endsWith("Member"))){
					// This direction checks names: a Domain or Member name requires nonnum
					// domainItemType.
					if(!"domainItemType".equals(ed.getTypeLocalName()) 
						|| !isNonnumTypeURI(ed.getTypeNamespaceURI()))
					{
						noErrorOccured = false;
						reportError(
							"1.3.29",
							MessageCreator.createMessage(
								"gfm.err1_3_29_invalidtype",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				// This direction checks types: the block runs for every domainItemType element
				// whatever its name. So 1.3.30 and 1.3.31 also apply to wrongly named ones.
				if("domainItemType".equals(ed.getTypeLocalName()) 
					&& isNonnumTypeURI(ed.getTypeNamespaceURI()))
				{
					if(checkDomainMemberElements
						&& localName != null && (!localName.endsWith("Domain") && !localName.endsWith("Member"))){
							noErrorOccured = false;
							reportError(
								"1.3.29",
								MessageCreator.createMessage(
									"gfm.err1_3_29",
									new String[]{qName}),
									new ElementDecl[]{ed},
									1);
					}
					// 1.3.30: Domain/Member PeriodType
					if(checkDomainMemberPeriodType
						&& localName != null && !"duration".equals(ed.getPeriodType())){
							noErrorOccured = false;
							reportError(
								"1.3.30",
								MessageCreator.createMessage(
									"gfm.err1_3_30",
									new String[]{qName}),
									new ElementDecl[]{ed},
									1);
					}
					// 1.3.31: Domain/Member Abstract
					if(checkDomainMemberAbstract && !ed.isAbstract()){
						noErrorOccured = false;
						reportError(
							"1.3.31",
							MessageCreator.createMessage(
								"gfm.err1_3_31",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.32: Item element name length(Max 200bytes in UTF-8 encoding)
				if(checkNameLength
					&& isStringExceedInUTF8ByteCount(localName, 200))
				{
					noErrorOccured = false;
					reportError(
						"1.3.32",
						MessageCreator.createMessage(
								"gfm.err1_3_32",
								new String[]{localName}),
							new ElementDecl[]{ed},
							1);
				}
			}
			// End of ED
			
			// Simple/Complex Types
			if(checkNameLength){
				
				// Simple and complex type names share the 200-byte limit of 1.3.32 and are checked
				// only when checkNameLength is set.
				SimpleTypeList stList = schema.getSimpleTypes();
				int types = stList.size();
				for(int sti = 0; sti < types; sti++){
					SimpleType st = stList.get(sti);
					String name = st.getName();
					// 1.3.32: Simple/Complex Types name length
					if(isStringExceedInUTF8ByteCount(name, 200))
					{
						noErrorOccured = false;
						reportError(
							"1.3.32",
							MessageCreator.createMessage(
									"gfm.err1_3_32",
									new String[]{name}),
								new SimpleType[]{st},
								1);
					}
				}
				
				ContentTypeList ctList = schema.getContentTypes();
				types = ctList.size();
				for(int ccti = 0; ccti < types; ccti++){
					ContentType ctype = ctList.get(ccti);
					String name = ctype.getName();
					// 1.3.32: Simple/Complex Types name length
					if(isStringExceedInUTF8ByteCount(name, 200))
					{
						noErrorOccured = false;
						reportError(
							"1.3.32",
							MessageCreator.createMessage(
									"gfm.err1_3_32",
									new String[]{name}),
								new ContentType[]{ctype},
								1);
					}
				}
			}
		}

		// False if any check set noErrorOccured. Level-3 manual-check notices do not count.
		return noErrorOccured;
	}


    //implementing GFM validation

    /**** Chapter 2 *******************************************/

    /**
     * 2.3.5
     * Checks the name of an element declaration against the LC3 naming rules.
     */
    private boolean checkLC3(ElementDecl decl) {
        // The buffer begins with a space so the reasons are separated from whatever precedes them
        // in the message. An empty or null name returns false without any report.
        StringBuffer errStrBuf = new StringBuffer(" ");
        String name = decl.getName();
        if(name == null || name.length() == 0) {
            return false;
        }
        boolean ok = checkLC3(name, errStrBuf);
        if(!ok) {
            String declQName = getElementDeclQName(decl);
            String msg = MessageCreator.createMessage("gfm.err2_3_5"
                    , new String[]{declQName, errStrBuf.toString()});
            reportError("2.3.5", msg, new ElementDecl[]{decl}, 1);
        }
        return ok;
    }


    /**
     * Each failed rule appends its own message to errStrBuf, so a single name can collect several
     * reasons. The result is true only when no rule fails.
     */
    private boolean checkLC3(String name, StringBuffer errStrBuf) {
        boolean ok = true;
        if(name == null || name.length() == 0) {
            return false;
        }
        char firstChar = name.charAt(0);

        //RULE LC3.3
        if(firstChar == '_') {
            ok = false;
            String errStr = MessageCreator.createMessage("gfm.err_LC3_3");
            errStrBuf.append(" ").append(errStr);
        }

        //RULE LC3.4
        if(Character.isLowerCase(firstChar)) {
            ok = false;
            String errStr = MessageCreator.createMessage("gfm.err_LC3_4");
            errStrBuf.append(" ").append(errStr);
        }

        //RULE LC3.5
        StringBuffer errCharStrBuf = new StringBuffer();
        int sz = name.length();
        for(int k=0; k<sz; k++) {
            char c = name.charAt(k);
            if(c == '('
                    || c == ')'
                    || c == '*'
                    || c == '+'
                    || c == '['
                    || c == ']'
                    || c == '?'
                    || c == '\\'
                    || c == '/'
                    || c == '^'
                    || c == '{'
                    || c == '}'
                    || c == '|'
                    || c == '@'
                    || c == '#'
                    || c == '%'
                    || c == '^'
                    || c == '='
                    || c == '~'
                    || c == '`'
                    || c == '\u201c'
                    || c == '\u2018'
                    || c == ';'
                    || c == ':'
                    || c == ','
                    || c == '<'
                    || c == '>'
                    || c == '&'
                    || c == '$'
                    || c == '\u20a4' //LIRA
                    || c == '\u20ac' //EURO
            ) {
                errCharStrBuf.append(c);
            }
        }
        if(errCharStrBuf.length() > 0) {
            ok = false; 
            String errStr = MessageCreator.createMessage("gfm.err_LC3_5");
            errStrBuf.append(" ").append(errStr);
            errStrBuf.append(errCharStrBuf.toString());
        }
        return ok;
    }
    

    /**** Chapter 2 *************************************************/

    /**
     * 2.3.22
     * Extensions that include dimensional relationships
     * between concepts MUST include at least one text block concept
     * (i.e., a concept with the dtr-types:textBlockItemType type).
     */
    private boolean checkGM_2_3_22(Instance instance) {
        // Only extension schemas are scanned. The rule fails only when some extension declares a
        // hypercube item and no non-abstract extension element has the text block item type.
        boolean hasHypercubeItem = false;
        boolean hasTextBlockItem = false;
        int sz = extensionSchemaList.size();
        for(int i=0; i<sz; i++) {
            XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
            ElementDeclList decls = schema.getElementDecls();
            int declsSz = decls.size();
            for(int j=0; j<declsSz; j++) {
                ElementDecl decl = decls.get(j);
                // A hypercube item is never tested for the text block type, because the else
                // branch skips it.
                if(DimensionalTaxonomyUtils.isHypercubeItem(decl)) {
                    hasHypercubeItem = true;
                } 
                else if(!decl.isAbstract()) {
                    if(isItemType(decl, "http://www.xbrl.org/dtr/type/non-numeric", "textBlockItemType")) {
                        hasTextBlockItem = true;
                    }
                }
            }
        }
        if(hasHypercubeItem && !hasTextBlockItem) {
            String msg = MessageCreator.createMessage("gfm.err2_3_22");
            reportError("2.3.22", msg, null, 1);
            return false;
        }
        return true;
    }


    /**** Chapter 1 *************************************************/
    /**
     * RULE 1.4.1 Extended links contain the portable XLink attribute set
     * (xlink:type, xlink:href, xlink:role, xlink:arcrole, xlink:from, xlink:to, xlink:label, xlink:title).
     */
    private boolean checkGM_1_4_1(Instance instance) {
        // this check is to be done by the XLink processor
        // any non-conformance is identifiable by the XLink processor
        // hence no validation check is done here
        String msg = MessageCreator.createMessage("gfm.msgDoneByXLinkProcessor");
        // This check always passes. It reports at level 3, unlike the level 1 used for failures
        // elsewhere in this class.
        reportError("1.4.1", msg, null, 3);
        return true;
    }


    /**
     * RULE 1.4.3 Reports every relationship in the extension linkbases
     *   that is prohibited or overridden by an equivalent relationship.
     */
    private boolean checkGM_1_4_3(Instance instance) {
        boolean retVal = true;
        // Linkbases are visited in the order presentation, calculation, definition, label,
        // reference, and reports come out in that order. The scan continues after a failure so
        // that every ineffectual relationship is reported.
        List list = new ArrayList();
        list.addAll( this.extensionPresentationLinkbaseList );
        list.addAll( this.extensionCalculationLinkbaseList );
        list.addAll( this.extensionDefinitionLinkbaseList );
        list.addAll( this.extensionLabelLinkbaseList );
        list.addAll( this.extensionReferenceLinkbaseList );
        int sz = list.size();
        for(int i=0; i<sz; i++) {
            Linkbase linkbase = (Linkbase)list.get(i);
            XLinkDeclList decls = linkbase.getXLinkDecls();
            int declsSz = decls.size();
            for(int j=0; j<declsSz; j++) {
                XLinkDecl decl = decls.get(j);
                LinkInformationList linkInfoList = decl.getLinkInformationList();
                int linkInfoListSz = linkInfoList.size();
                for(int k=0; k<linkInfoListSz; k++) {
                    LinkInformation linkInfo = linkInfoList.get(k);
                    if( !isEffectualLinkInformation(linkInfo) ) {
                        retVal = false;
                        String systemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        String role = decl.getRole();
                        String arcrole = linkInfo.getArc().getArcrole();
                        int priority = linkInfo.getArc().getPriority();
                        LinkModel lm = linkInfo.getOwnerLinkModel();
                        String fromConcept = "";
                        String toObj = "";
                        // Relation link models are expected to have element declarations at both
                        // ends. Any other link model is cast to ResourceLinkModel, with an element
                        // on the "from" side and a resource on the "to" side.
                        if( lm instanceof RelationLinkModel ) {
                            RelationLinkModel rlm = (RelationLinkModel)lm;
                            fromConcept = getElementDeclQName((ElementDecl)rlm.getParentRelationLink().getAnchor());
                            toObj = getElementDeclQName((ElementDecl)rlm.getChildRelationLink().getAnchor());
                        } else {
                            ResourceLinkModel rlm = (ResourceLinkModel)lm;
                            fromConcept = getElementDeclQName((ElementDecl)rlm.getAnchor());
                            toObj = getResourceAsString(rlm.getResource());
                        }
                        String msg = MessageCreator.createMessage("gfm.err1_4_3"
                                        , new String[]{systemId, role, arcrole, String.valueOf(priority), fromConcept, toObj});
                        reportError("1.4.3", msg, new Object[]{lm}, 1);
                    }
                }
            }
        }
        return retVal;
    }


    /**
     * Decides whether a relationship still takes effect after prohibition and override among its
     * equivalents. If the relationship has no equivalents, it is effectual unless its own use is
     * "prohibited". Otherwise the equivalent list, which includes li itself, is walked to pick one
     * winner, and li counts only if it is that winner.
     */
    private boolean isEffectualLinkInformation(LinkInformation li) {
        LinkInformationList eli = li.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();
        if( eli.size() == 1 ) {
            String use = li.getArc().getUse();
            //unprohibited
            return !"prohibited".equals(use);
        } else {
            LinkInformation theOne = null;
            int eliSz = eli.size();
            for(int i=0; i<eliSz; i++) {
                LinkInformation otherLi = eli.get(i);
                // Entries held in ignoreXBRLDocuments take no part in choosing the winner.
                if( !ignoreXBRLDocuments.contains(otherLi) ) {
                    int eliPriority = otherLi.getArc().getPriority();
                    // Any counted equivalent with a strictly higher priority overrides li, so the
                    // answer is false at once. For example, li at priority 0 against an equivalent
                    // at priority 1 is not effectual.
                    if(eliPriority > li.getArc().getPriority() ) {
                        return false;
                    } else {
                        if( theOne != null ) {
                            int priority = theOne.getArc().getPriority();
                            // Among equal-or-lower candidates the higher priority wins. At equal
                            // priority a prohibiting arc replaces the current winner. If li and a
                            // prohibiting equivalent both have priority 1 and the prohibiting one
                            // comes later, it wins and li is reported. Two unprohibited arcs at
                            // equal priority leave the first one in list order as the winner.
                            if(eliPriority > priority ) {
                                theOne = otherLi;
                                continue;
                            } else if( eliPriority == priority ) {
                                //prohibited
                                String use = otherLi.getArc().getUse();
                                if( "prohibited".equals(use) ) {
                                    theOne = otherLi;
                                    continue;
                                }
                            }
                        } else {
                            theOne = otherLi;
                            continue;
                        }
                    }
                }
            }
            // This compares identity, not equality, so li must be the very object held in the
            // equivalent list.
            return (theOne == li);
        }
    }


    /**
     * A label or footnote is rendered as its element text. A reference is rendered as "localName :
     * value" pairs joined by two spaces, for example "Name : ASC  Paragraph : 3". Any other
     * resource type gives "".
     */
    private String getResourceAsString(Resource labelOrRef) {
        // resource types: 4 = label, 6 = footnote, 5 = reference
        if( labelOrRef.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
            return ((Label)labelOrRef).getLabelElementsAsString();
        } else if( labelOrRef.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
            return ((Footnote)labelOrRef).getFootnoteElementsAsString();
        } else if( labelOrRef.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
            StringBuffer strBuf = new StringBuffer();
            Reference ref = (Reference)labelOrRef;
            PartList partList = ref.getParts();
            int sz = partList.size();
            for(int i=0; i<sz; i++) {
                Part part = partList.get(i);
                strBuf.append(part.getLocalName()).append(" : ").append(part.getValue());
                if( i<sz-1 ) {
                    strBuf.append("  ");
                }
            }
            return strBuf.toString();
        } else {
            return "";
        }
    }


    /**
     ** RULE 1.4.4  
     ** RULE 1.4.5
     ** RULE 1.4.6
     ** RULE 1.4.8
     ** RULE 1.6.1
     ** RULE 1.7.1
     ** RULE 1.7.2
     ** RULE 1.8.1
     */
    private boolean checkGM_1_4_4__6_8_and_1_6_1_and_1_7_1_2_and_1_8_1(
            Instance instance
            , boolean checkXLinkRole
            , boolean checkRoleDefinition
            , boolean checkArcroleDefinition
            , boolean checkPriority
            , boolean checkArcType1
            , boolean checkArcType2
            , boolean checkWeight
            , boolean checkArcType3) {
        // When every flag is off, no linkbase is visited at all.
        if( !checkXLinkRole
                && !checkRoleDefinition
                && !checkArcroleDefinition
                && !checkPriority
                && !checkArcType1
                && !checkArcType2
                && !checkWeight
                && !checkArcType3
        ) {
            return true;
        }
        TaxonomySet taxonomy = instance.getTaxonomySet();
        boolean retVal = true;

        // Each linkbase list is checked in full even after a failure, so all problems are
        // reported. The result is false if any linkbase failed.
        int sz = this.extensionCalculationLinkbaseList.size();
        for(int k=0; k<sz; k++) {
            boolean result = checkRoleAttributeNonEmpty(
                    taxonomy, (Linkbase)this.extensionCalculationLinkbaseList.get(k)
                    , checkXLinkRole
                    , checkRoleDefinition
                    , checkArcroleDefinition
                    , checkPriority
                    , checkArcType1
                    , checkArcType2
                    , checkWeight
                    , checkArcType3);
            if(!result) {
                retVal = false;
            }
        }

        sz = this.extensionPresentationLinkbaseList.size();
        for(int i=0; i<sz; i++) {
            boolean result = checkRoleAttributeNonEmpty(
                    taxonomy, (Linkbase)this.extensionPresentationLinkbaseList.get(i)
                    , checkXLinkRole
                    , checkRoleDefinition
                    , checkArcroleDefinition
                    , checkPriority
                    , checkArcType1
                    , checkArcType2
                    , checkWeight
                    , checkArcType3);
            if(!result) {
                retVal = false;
            }
        }

        sz = this.extensionDefinitionLinkbaseList.size();
        for(int i=0; i<sz; i++) {
            boolean result = checkRoleAttributeNonEmpty(
                    taxonomy, (Linkbase)this.extensionDefinitionLinkbaseList.get(i)
                    , checkXLinkRole
                    , checkRoleDefinition
                    , checkArcroleDefinition
                    , checkPriority
                    , checkArcType1
                    , checkArcType2
                    , checkWeight
                    , checkArcType3);
            if(!result) {
                retVal = false;
            }
        }

        sz = this.extensionLabelLinkbaseList.size();
        for(int i=0; i<sz; i++) {
            boolean result = checkRoleAttributeNonEmpty(
                    taxonomy, (Linkbase)this.extensionLabelLinkbaseList.get(i)
                    , checkXLinkRole
                    , checkRoleDefinition
                    , checkArcroleDefinition
                    , checkPriority
                    , checkArcType1
                    , checkArcType2
                    , checkWeight
                    , checkArcType3);
            if(!result) {
                retVal = false;
            }
        }

        sz = this.extensionReferenceLinkbaseList.size();
        for(int i=0; i<sz; i++) {
            boolean result = checkRoleAttributeNonEmpty(
                    taxonomy, (Linkbase)this.extensionReferenceLinkbaseList.get(i)
                    , checkXLinkRole
                    , checkRoleDefinition
                    , checkArcroleDefinition
                    , checkPriority
                    , checkArcType1
                    , checkArcType2
                    , checkWeight
                    , checkArcType3);
            if(!result) {
                retVal = false;
            }
        }
        return retVal;
    }


    /**
     * This applies the enabled rules to every extended link in one document. It returns false if
     * any enabled rule failed, and reports each failure separately.
     */
    private boolean checkRoleAttributeNonEmpty(
            TaxonomySet taxonomy
            , XBRLDocument doc
            , boolean checkXLinkRole
            , boolean checkRoleDefinition
            , boolean checkArcroleDefinition
            , boolean checkPriority
            , boolean checkArcType1
            , boolean checkArcType2
            , boolean checkWeight
            , boolean checkArcType3) {
        boolean retVal = true;
        XLinkDeclList decls = doc.getXLinkDecls();
        int sz = decls.size();
        for(int j=0; j<sz; j++) {
            XLinkDecl decl = decls.get(j);
            if( checkXLinkRole ) {
                if( !decl.isRoleSpecified() ) {
                    retVal = false;
                    String msg = MessageCreator.createMessage("gfm.err1_4_4_xlinkrole"
                            , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())});
                    reportError("1.4.4", msg, new XLinkDecl[]{decl}, 1);
                }
            }

            LinkInformationList liList = decl.getLinkInformationList();
            int liListSz = liList.size();
            for(int k=0; k<liListSz; k++) {
                LinkInformation li = liList.get(k);
                LinkModel lm = li.getOwnerLinkModel();
                // For resource relationships, only the first entry of the equivalent list is
                // checked. This way a set of equivalent arcs yields one role report instead of one
                // per arc.
                if( lm instanceof ResourceLinkModel ) {
                    LinkInformationList eliList = lm.getEquivalentAndSelfLinkInformationList();
                    LinkInformation theOne = eliList.size() > 0 ? eliList.get(0) : null;
                    if( li == theOne ) {
                        Locator toLoc = li.getDestLocator();
                        if( toLoc instanceof LabelLocator ) {
                            String role = toLoc.getRole();
                            // A missing locator role is a 1.4.4 failure and is reported only when
                            // checkXLinkRole is set. A present role is looked up even when
                            // checkRoleDefinition is off, but it is reported only when that flag
                            // is on.
                            if( role == null ) {
                                if( checkXLinkRole ) {
                                    retVal = false;
                                    String msg = MessageCreator.createMessage("gfm.err1_4_4_labelrole"
                                            , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())
                                            , toLoc.getLabel()});
                                    reportError("1.4.4", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                                }
                            } else {
                                boolean result = checkRoleDefinitionInStandardForLabelResource(taxonomy, role);
                                if( !result && checkRoleDefinition ) {
                                    retVal = false;
                                    String msg = MessageCreator.createMessage("gfm.err1_4_5_label"
                                            , new String[]{role, URIUtils.getUnescapedSystemId(doc.getSystemId())});
                                    reportError("1.4.5", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                                }
                            }
                        }
                        if( toLoc instanceof ReferenceLocator ) {
                            String role = toLoc.getRole();
                            if( role == null ) {
                                if( checkXLinkRole ) {
                                    retVal = false;
                                    String msg = MessageCreator.createMessage("gfm.err1_4_4_referencelrole"
                                            , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())
                                            , toLoc.getLabel()});
                                    reportError("1.4.4", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                                }
                            } else {
                                boolean result = checkRoleDefinitionInStandardForReferenceResource(taxonomy, role);
                                if( !result && checkRoleDefinition ) {
                                    retVal = false;
                                    String msg = MessageCreator.createMessage("gfm.err1_5_5_ref"
                                            , new String[]{role, URIUtils.getUnescapedSystemId(doc.getSystemId())});
                                    reportError("1.4.5", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                                }
                            }
                        }
                    }
                }
                Arc arc = li.getArc();
                if( checkArcroleDefinition ) {
                    String arcrole = arc.getArcrole();
                    boolean result = checkArcroleDefinitionInStandard(taxonomy, arcrole);
                    if( !result ) {
                        retVal = false;
                        String msg = MessageCreator.createMessage("gfm.err1_4_6"
                                , new String[]{arcrole, URIUtils.getUnescapedSystemId(doc.getSystemId())});
                        reportError("1.4.6", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                    }
                }
                if( checkPriority ) {
                    int priority = arc.getPriority();
                    // Priorities from 10 upward are rejected. There is no lower bound, so negative
                    // priorities pass.
                    if( priority >= 10 ) {
                        retVal = false;
                        String msg = MessageCreator.createMessage("gfm.err1_4_8"
                                , new String[]{String.valueOf(priority), URIUtils.getUnescapedSystemId(doc.getSystemId())});
                        reportError("1.4.8", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                    }
                }
                // Only arcs without an order attribute can fail here. Arc types 1, 2 and 3 map to
                // rules 1.6.1, 1.7.1 and 1.8.1. Any other type is not checked.
                if(!arc.isOrderSpecified()) {
                    switch(arc.getArcType()) {
                    case 1:
                        if(checkArcType1) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_6_1"
                                    , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.6.1", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                        }
                        break;
                    case 2:
                        if(checkArcType2) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_7_1"
                                    , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.7.1", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                        }
                        break;
                    case 3:
                        if(checkArcType3) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_8_1"
                                    , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.8.1", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                        }
                        break;
                    }
                }
                if( checkWeight ) {
                    if(arc instanceof CalculationArc) {
                        BigDecimal weight = ((CalculationArc)arc).getWeight();
                        // compareTo ignores scale, so 1.0 and -1.00 are accepted, while 0.5 or 2
                        // is reported. A calculation arc with no weight is not checked.
                        if( weight != null 
                                && weight.compareTo(BIGDECIMAL_MINUES_ONE) != 0 
                                && weight.compareTo(BIGDECIMAL_ONE) != 0 ) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_7_2"
                                    , new String[]{weight.toString()
                                    , URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.7.2", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                        }
                    }
                }
            }

            // Isolated locators have no arc and no link model. Their roles are checked only when
            // the anchor is a ResourceAnchor, and the whole document is reported as the failing
            // object.
            IsolatedLinkInformationList ili = decl.getIsolatedLinkInformationList();
            int iliSz = ili.size();
            for(int k=0; k<iliSz; k++) {
                IsolatedLinkInformation isolInfo = ili.get(k);
                Locator toLoc = isolInfo.getLocator();
                if( toLoc instanceof LabelLocator && isolInfo.getAnchor() instanceof ResourceAnchor ) {
                    String role = toLoc.getRole();
                    if( role == null ) {
                        if( checkXLinkRole ) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_4_4_labelrole"
                                    , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())
                                    , toLoc.getLabel()});
                            reportError("1.4.4", msg, new XBRLDocument[]{doc} , 1);
                        }
                    } else {
                        boolean result = checkRoleDefinitionInStandardForLabelResource(taxonomy, role);
                        if( !result && checkRoleDefinition ) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_4_5_label"
                                    , new String[]{role, URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.4.5", msg, new XBRLDocument[]{doc}, 1);
                        }
                    }
                }
                if( toLoc instanceof ReferenceLocator && isolInfo.getAnchor() instanceof ResourceAnchor) {
                    String role = toLoc.getRole();
                    if( role == null ) {
                        if( checkXLinkRole ) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_4_4_referencelrole"
                                    , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())
                                    , toLoc.getLabel()});
                            reportError("1.4.4", msg, new XBRLDocument[]{doc} , 1);
                        }
                    } else {
                        boolean result = checkRoleDefinitionInStandardForReferenceResource(taxonomy, role);
                        if( !result && checkRoleDefinition ) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_5_5_ref"
                                    , new String[]{role, URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.4.5", msg, new XBRLDocument[]{doc}, 1);
                        }
                    }
                }
            }
        }
        return retVal;
    }


    /**
     ** See [RULE 1.4]
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet taxonomy, String arcrole) {
        // Arcs without an arcrole pass.
        if( arcrole == null ) {
            //does not have arcrole
            //so this is out of scope
            return true;
        }
        if( standardArcroleBag.contains(arcrole) ) {
            return true;
        }
        // A non-standard arcrole passes only if at least one of its arcroleType definitions lives
        // in a schema outside the extension list. It fails if it is defined only in extension
        // schemas or not defined at all.
        ArcroleTypeList types = taxonomy.getArcroleTypesByArcroleURI(arcrole);
        int sz = types.size();
        for(int i=0; i<sz; i++) {
            XMLSchema ownerSchema = types.get(i).getOwnerXMLSchema();
            if( !extensionSchemaList.contains(ownerSchema) ) {
                return true;
            }
        }
        return false;
    }


    /**
     ** See [RULE 1.4]
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet taxonomy, String role) {
        // This has no null test because callers pass only non-null roles. Apart from the standard
        // set, it follows the same outside-the-extension rule as checkArcroleDefinitionInStandard.
        if( standardLabelRoleBag.contains(role) ) {
            return true;
        }
        RoleTypeList types = taxonomy.getRoleTypesByRoleURI(role);
        int sz = types.size();
        for(int i=0; i<sz; i++) {
            XMLSchema ownerSchema = types.get(i).getOwnerXMLSchema();
            if( !extensionSchemaList.contains(ownerSchema) ) {
                return true;
            }
        }
        return false;
    }


	/**
	 * reference resource の role が標準の role であるか、
	 * extension ではない schema で定義されているかを判定する
	 * 
	 * @param taxonomySet
	 * @param roleURI
	 * @return 標準または extension 以外で定義されていれば true
	 */
	private boolean checkRoleDefinitionInStandardForReferenceResource(
		TaxonomySet taxonomySet, String roleURI) 
	{
		if (standardReferenceRoleBag.contains(roleURI)) return true;

		RoleTypeList roleTypeList = taxonomySet.getRoleTypesByRoleURI(roleURI);
		int size = roleTypeList.size();
		for (int i = 0; i < size; i++) {
			XMLSchema schema = roleTypeList.get(i).getOwnerXMLSchema();

			// Any roleType declaring this URI outside the extension schemas is enough. An empty
			// roleType list, or one declared only in extension schemas, gives false.
			if (!extensionSchemaList.contains(schema)) return true;
		}
		return false;
	}


	/**
	 * GM 1.4.7
	 * 
	 * - Linkbaseヘルパのリストを作成し、GFMDOMValidatorのcheckOnlyOneTypeExtendedLinkメソッドを適用する
	 * 
	 * @param instance 処理対象のinstance
	 * @return 常に true
	 */
	private boolean checkGM_1_4_7(Instance instance) {
		boolean bValid = true;		
		
		// 処理対象のLinkbaseをリスト化
		List linkbaseList = new ArrayList();
		// The order of these addAll calls sets the order of the 1.5.7 reports: presentation first,
		// unspecified last.
		linkbaseList.addAll(extensionPresentationLinkbaseList);
		linkbaseList.addAll(extensionCalculationLinkbaseList);
		linkbaseList.addAll(extensionDefinitionLinkbaseList);		
		linkbaseList.addAll(extensionLabelLinkbaseList);
		linkbaseList.addAll(extensionReferenceLinkbaseList);
		linkbaseList.addAll(extensionUnspecifiedLinkbaseList);
		
		// checkOnlyOneTypeExtendedLinkチェック
		for(int i = 0, n = linkbaseList.size(); i < n; i++) {
			Linkbase lb = (Linkbase) linkbaseList.get(i);
			// One error is reported for each failing extension linkbase.
			if (!domValidator.checkOnlyOneTypeExtendedLink(lb)) {
				reportError("1.4.7", 
						MessageCreator.createMessage("gfm.err1_4_7", new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}),
						new Object[]{lb},
						1);
			}
		}
		
		return bValid;
	}


	/**
	 * GM 1.5.1 - 1.5.4 
	 * @param instance
	 * @param bCheckSetLabel GM 1.5.1 defaultLanguage の標準ラベルの存在チェック
	 * @param bCheckDuplicateLabel GM 1.5.2 ラベルの重複・欠落チェック
	 * @param bCheckDefaultLanguageLabel GM 1.5.3 defaultLanguage のラベルの存在チェック
	 * @param bCheckUniqueLabelText GM 1.5.4 ラベル文字列の一意性チェック
	 * @return エラーがあれば false
	 */
	private boolean checkGM_1_5_1__4(
		Instance instance, 
		boolean bCheckSetLabel, 
		boolean bCheckDuplicateLabel,
		boolean bCheckDefaultLanguageLabel, 
		boolean bCheckUniqueLabelText)
	{
		boolean bValid = true;

		// The flags are local copies, so turning them off here does not affect the caller. Without
		// a default language, only 1.5.2 can still run.
		if (option.getDefaultLanguage() == null) {
			// defaultLanguageがセットされていなければ 1.5.1, 1.5.3, 1.5.4 はチェックしない
			bCheckSetLabel = false;
			bCheckDefaultLanguageLabel = false;
			bCheckUniqueLabelText = false;

		}

		// When every check is off, return before walking the taxonomy.
		if (
			!bCheckSetLabel
				&& !bCheckDuplicateLabel
				&& !bCheckDefaultLanguageLabel
				&& !bCheckUniqueLabelText)
			return true;

		String defaultLanguage = option.getDefaultLanguage();

		// 処理順序を安定させるためにElementDeclSetをソートする
		Set elementDeclSet =
			XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
		List elementDeclList = new ArrayList(elementDeclSet);
		// Sorting by toString gives a stable report order, since the set's iteration order is
		// hash-based. It also decides which element becomes the first entry of each 1.5.4
		// duplicate group.
		Collections.sort(elementDeclList, new Comparator() {
			public int compare(Object o1, Object o2) {
				ElementDecl elementDecl1 = (ElementDecl) o1;
				ElementDecl elementDecl2 = (ElementDecl) o2;
				return elementDecl1.toString().compareTo(elementDecl2.toString());
			}
		});

		Set usedElementDeclaration = new HashSet();
		final List languageList = new ArrayList();

		// instance から参照されるELementDeclarationを取得する
		analyze_instance_tree(instance.getChildren(), usedElementDeclaration);

		// dimension情報から参照されるELementDeclarationを取得する
		analyze_dimension(instance, usedElementDeclaration);

		// 使用されている要素の label の言語を取得する
		analyze_label(instance, usedElementDeclaration, languageList);

		// A null language sorts before every other language.
		Collections.sort(languageList, new Comparator() {
			public int compare(Object o1, Object o2) {
				final String lang1 = (String) o1;
				final String lang2 = (String) o2;
				if (lang1 == null)
					return -1;
				if (lang2 == null)
					return 1;
				return lang1.compareTo(lang2);
			}
		});

		// defaultLanguage 以外の言語のリスト(大文字、小文字は区別しない)
		final List availableLangList = new ArrayList();
		// Languages that match the default only when case is ignored are left out. Example:
		// languages ["EN", "en-US", "ja"] with default "en" give ["en-US", "ja"]. The list stays
		// empty when there is no default language.
		for (int i = 0, n = languageList.size(); i < n; i++) {
			String lang = (String) languageList.get(i);
			if (defaultLanguage != null
				&& !defaultLanguage.equalsIgnoreCase(lang)
				&& !availableLangList.contains(lang)) {
				availableLangList.add(lang);
			}
		}

		// extended link role 発見のためのサービスオブジェクト
		RoleExtractor re = new RoleExtractor();
		re.loadXLinkRoles(instance.getTaxonomySet());
		final List xlinkRole =
			re.getXLinkRoles((short) 4); // すべてのextended link role取得
		final List arcRole =
			re.getArcroles((short) 4); // すべての arcrole取得

		List resourceRoleList =
			re.getResourceRoles((short) 4); // すべての resource role取得

		// A TreeMap, so 1.5.4 errors come out in label-text order.
		Map duplicateLabelMap = new TreeMap();
		Map labelToModelMap = new HashMap();

		for (final Iterator itr = elementDeclList.iterator(); itr.hasNext();) {
			ElementDecl elementDecl = (ElementDecl) itr.next();

			if (defaultLanguage != null) {
				final LinkModelList defLangModelList =
					elementDecl.getResourceLinkModels(
						(short) 4,
						resResolvingOrderingFilter,
						"http://www.xbrl.org/2003/role/link",
						"http://www.xbrl.org/2003/arcrole/concept-label",
						"http://www.xbrl.org/2003/role/label",
						defaultLanguage);
				// 1.5.4のチェックで同じlabelを発見した場合の報告に使うマップ作成
				if (defLangModelList.size() > 0) {
					// Only the first default-language standard label of each declaration is keyed
					// by its text. This runs for every declaration in the taxonomy set, used or
					// not, so 1.5.4 covers the whole taxonomy.
					ResourceLinkModel model =
						(ResourceLinkModel) defLangModelList.get(0);
					Label label = (Label) model.getResource();
					String labelStr = label.getLabelElementsAsString();

					// The first declaration with a given text stays in labelToModelMap. On the
					// second hit it is copied to the head of the duplicate group. Example: A, B
					// and C all labelled "Revenue" give {"Revenue": [A, B, C]} in
					// sorted-declaration order.
					if (!labelToModelMap.containsKey(labelStr)) {
						labelToModelMap.put(labelStr, model);																												
					} else {
						List checkedResLinkModelList =
							(List) duplicateLabelMap.get(labelStr);
						if (checkedResLinkModelList == null) {
							checkedResLinkModelList = new ArrayList(5);
							duplicateLabelMap.put(
								labelStr,
								checkedResLinkModelList);
							ResourceLinkModel firstModel =
								(ResourceLinkModel) labelToModelMap.get(
									labelStr);
							checkedResLinkModelList.add(firstModel);
						}
						checkedResLinkModelList.add(model);
					}
				}
				// instanceに存在する要素であるかチェック
				if (!usedElementDeclaration.contains(elementDecl)) {
					continue;
				}

				// 1.5.1
				if (bCheckSetLabel) {
					if (defLangModelList.size() == 0) {
						// labelがdefaultLanguage として存在しない
						bValid = false;
						reportError(
							"1.5.1",
							MessageCreator.createMessage(
								"gfm.err1_5_1_setlabel",
								new String[] {
									getElementDeclQName(elementDecl),
									defaultLanguage }),
							new ElementDecl[] { elementDecl },
							1);
					}
				}
			}

			// Every extended-link role, arcrole and resource role combination is tried.
			// Combinations where the element has no label are skipped, so only the combinations in
			// use are checked per language.
			for (int i = 0, n = xlinkRole.size(); i < n; i++) {
				final String xlink = (String) xlinkRole.get(i);
				for (int j = 0, m = arcRole.size(); j < m; j++) {
					final String arcrole = (String) arcRole.get(j);
					for (int k = 0, l = resourceRoleList.size();
						k < l;
						k++) {
						final String roleUri = (String) resourceRoleList.get(k);
						if (roleUri == null) {
							continue;
						}
						final LinkModelList labelModelList =
							elementDecl.getResourceLinkModels(
								(short) 4,
								resResolvingOrderingFilter,
								xlink,
								arcrole,
								roleUri,
								null);
						if (labelModelList.size() == 0) {
							// この role の組み合わせの label が無ければ対象外
							continue;
						}
						boolean hasLabel = false;
						// languageList covers every language used by labels of used elements.
						// Example: an extension element with a "ja" label but no "en" label for
						// this role gets a 1.5.2 missing-label error for "en".
						for (int ii = 0, nn = languageList.size();
							ii < nn;
							ii++) {
							final String lang = (String) languageList.get(ii);
							final LinkModelList labelLangModelList =
								elementDecl.getResourceLinkModels(
									(short) 4,
									resResolvingOrderingFilter,
									xlink,
									arcrole,
									roleUri,
									lang);
							// hasLabel is set by a label in any language outside
							// availableLangList, that is, the default language in any letter case.
							if (labelLangModelList.size() > 0
								&& !hasLabel
								&& !availableLangList.contains(lang)) {
								// 1.5.3用
								hasLabel = true;
							}

							// 1.5.2のチェック
							// 同じ lang, roleUri, xlink, arcrole の label が2つ以上ある、
							// または extension schema の要素にその言語の label がない
							final int labelLangModelListSize =
								labelLangModelList.size();
							// Two or more labels in one language for the same combination is a
							// duplicate. Zero labels is an error only for declarations from an
							// extension schema. Exactly one passes.
							if (labelLangModelListSize > 1) {
								if (bCheckDuplicateLabel) {
									bValid = false;
									reportError(
										"1.5.2",
										MessageCreator.createMessage(
											"gfm.err1_5_2_duplicatelabel",
											new String[] {
												getElementDeclQName(elementDecl),
												roleUri,
												lang }),
										new ElementDecl[] { elementDecl },
										1);
								}
							} else if (
								labelLangModelListSize == 0
									&& bCheckDuplicateLabel) {
								if (extensionSchemaList.contains(
									elementDecl.getOwnerXMLSchema())) {
									bValid = false;
									reportError(
										"1.5.2",
										MessageCreator.createMessage(
											"gfm.err1_5_2",
											new String[] {
												getElementDeclQName(elementDecl),
												roleUri,
												lang }),
										new ElementDecl[] { elementDecl },
										1);
								}
							}

						}

						// At most one 1.5.3 error per role combination, reported after all
						// languages have been tried.
						if (bCheckDefaultLanguageLabel && !hasLabel) {
							// defaultLanguage の label が無い
							bValid = false;
							reportError(
								"1.5.3",
								MessageCreator.createMessage(
									"gfm.err1_5_3",
									new String[] {
										getElementDeclQName(elementDecl),
										roleUri,
										defaultLanguage }),
								new ElementDecl[] { elementDecl },
								1);
						}

					}
				}
			}

		}
		
		// 1.5.4
		if (bCheckUniqueLabelText) {
			// Any duplicate group fails the whole check, with one error per distinct text.
			if (duplicateLabelMap.size() > 0) {
				bValid = false;
				final Iterator itr = duplicateLabelMap.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry entry = (Map.Entry) itr.next();
					final String text = (String) entry.getKey();

					StringBuffer sb = new StringBuffer();
					final List list = (List) entry.getValue();

					for (int i = 0, n = list.size(); i < n; i++) {
						final ElementDecl element =
							(ElementDecl) ((ResourceLinkModel) list.get(i))
								.getAnchor();
						if (i > 0) {
							sb.append(", ");
						}
						sb.append("'");
						sb.append(getElementDeclQName(element));
						sb.append("'");
					}

					final Object[] messageOwners = list.toArray();
					// The message text in sb was built before this sort, so it keeps the
					// sorted-declaration order. Only the owner array is reordered, with
					// extension-schema anchors first. Arrays.sort on objects is stable, so ties
					// keep their order.
					Arrays.sort(
						messageOwners,
						new Comparator() { // extension schemaの要素が先に出力されるようにソートする
							public int compare(Object o1, Object o2) {
								final ResourceLinkModel model1 =
									(ResourceLinkModel) o1;
								final ResourceLinkModel model2 =
									(ResourceLinkModel) o2;

								final ElementDecl sourceAnchor1 =
									(ElementDecl) model1.getAnchor();
								final ElementDecl sourceAnchor2 =
									(ElementDecl) model2.getAnchor();

								if (extensionSchemaList.contains(
									sourceAnchor1.getOwnerXMLSchema())) {
									return -1;
								} else if (
									extensionSchemaList.contains(
										sourceAnchor2.getOwnerXMLSchema())) {
									return 1;
								} else {
									return 0;
								}
							}
						});

					reportError(
						"1.5.4",
						MessageCreator.createMessage(
							"gfm.err1_5_4",
							new String[] { text, sb.toString(), defaultLanguage }),
						messageOwners,
						1);
				}

			}
		}
		return bValid;
	}


	/**
	 * GM1.5.1 GM1.5.2 GM1.5.3 でつかうinstanceからELementDeclを取得するメソッド
	 * @param instanceElementList
	 * @param elementDeclSet
	 */
	private void analyze_instance_tree(
		InstanceElementList instanceElementList,
		Collection elementDeclSet) 
	{
		// Items and tuples add their declarations. Tuples and every other element type are
		// searched through their children. The contains test keeps duplicates out even when a List
		// is passed in.
		for (int i = 0, n = instanceElementList.size(); i < n; i++) {
			InstanceElement instanceElement = instanceElementList.get(i);
			// elementDeclSetに追加
			switch (instanceElement.getElementType()) {
				case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM : // numeric item
					ElementDecl elementDecl = ((NumericItem) instanceElement).getElementDecl();
					if (!elementDeclSet.contains(elementDecl)) {
						elementDeclSet.add(elementDecl);
					}
					break;
				case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM : // non-numeric item
					ElementDecl elementDecl2 = ((NonNumericItem) instanceElement).getElementDecl();
					if (!elementDeclSet.contains(elementDecl2)) {
						elementDeclSet.add(elementDecl2);
					}
					break;
				case InstanceElement.ELEMENT_TYPE_TUPLE : // tuple
					ElementDecl elementDecl3 = ((Tuple) instanceElement).getElementDecl();
					if (!elementDeclSet.contains(elementDecl3)) {
						elementDeclSet.add(elementDecl3);
					}
					analyze_instance_tree(instanceElement.getChildren(), elementDeclSet);
					break;
				default :
					analyze_instance_tree(instanceElement.getChildren(), elementDeclSet);
			}
		}
	}


	/**
	 * dimension の segment, scenario から参照される ElementDecl を取得する
	 * @param instance
	 * @param elementDeclSet
	 */
	private void analyze_dimension(Instance instance, Collection elementDeclSet) {
		//instanceがdimensionを含まないときは何もしない
		if (dimInstance == null)
			return;

		final DimensionalContextList dimContextList =
			dimInstance.getDimensionalContexts();
		// Segment and scenario are handled the same way. An explicit member adds both its
		// dimension and its domain member declarations; a typed member adds only its dimension
		// declaration.
		for (int i = 0, n = dimContextList.size(); i < n; i++) {
			final DimensionalContext dimCtx = dimContextList.get(i);

			final ElementDecl scenElement = null;
			final ContextSubElementList scenSubElementList =
				dimCtx.getSegmentElements();
			for (int j = 0, m = scenSubElementList.size(); j < m; j++) {
				final ElementDecl expMemberElement = null;
				final ElementDecl domMemberElement = null;
				final ContextSubElement scenSubElement =
					scenSubElementList.get(j);
				final ContextSubElementType scenType =
					scenSubElement.getType();
				if (scenType.equals(
					ContextSubElementType.EXPLICIT_MEMBER)) {
					final ExplicitMemberElement expMember =
						(ExplicitMemberElement) scenSubElement;

					// dimension
					final ElementDecl expMemberDecl =
						expMember.getDimensionItemDecl();
					if (!elementDeclSet.contains(expMemberDecl)) {
						elementDeclSet.add(expMemberDecl);
					}

					// explicit member
					final ElementDecl domMemberDecl =
						expMember.getDomainMemberDecl();
					if (!elementDeclSet.contains(domMemberDecl)) {
						elementDeclSet.add(domMemberDecl);
					}
				} else if (
					scenType.equals(
						ContextSubElementType.TYPED_MEMBER)) {
					final TypedMemberElement typMember =
						(TypedMemberElement) scenSubElement;
					// Typed member
					final ElementDecl typMemberDecl =
						typMember.getDimensionItemDecl();
					if (!elementDeclSet.contains(typMemberDecl)) {
						elementDeclSet.add(typMemberDecl);
					}
				} else {
					// その他の要素は対象外
				}
			}

			final ContextSubElementList scenSubElementList2 =
				dimCtx.getScenarioElements();
			for (int j = 0, m = scenSubElementList2.size(); j < m; j++) {
				final ContextSubElement scenSubElement =
					scenSubElementList2.get(j);
				final ElementDecl expMemberElement = null;
				final ElementDecl domMemberElement = null;
				final ContextSubElementType scenType =
					scenSubElement.getType();
				if (scenType.equals(
					ContextSubElementType.EXPLICIT_MEMBER)) {
					final ExplicitMemberElement expMember =
						(ExplicitMemberElement) scenSubElement;
					// dimension
					final ElementDecl expMemberDecl =
						expMember.getDimensionItemDecl();
					if (!elementDeclSet.contains(expMemberDecl)) {
						elementDeclSet.add(expMemberDecl);
					}

					// explicit member
					final ElementDecl domMemberDecl =
						expMember.getDomainMemberDecl();
					if (!elementDeclSet.contains(domMemberDecl)) {
						elementDeclSet.add(domMemberDecl);
					}
				} else if (
					scenType.equals(
						ContextSubElementType.TYPED_MEMBER)) {
					final TypedMemberElement typMember =
						(TypedMemberElement) scenSubElement;
					// Typed member
					final ElementDecl typMemberDecl =
						typMember.getDimensionItemDecl();
					if (!elementDeclSet.contains(typMemberDecl)) {
						elementDeclSet.add(typMemberDecl);
					}
				} else {
					// その他の要素は対象外
				}
			}
		}
	}


	/**
	 * @param instance
	 * @param elementDeclSet
	 * @param languageList 使用されている要素の label の言語(重複なし)
	 */
	private void analyze_label(
		Instance instance,
		Collection elementDeclSet,
		List languageList) 
	{

		final LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		// Labels of every link, arc and resource role are read. Languages are kept once each, in
		// first-seen order, and may include null for a label with no language. The caller sorts
		// them.
		for (Iterator itr2 = elementDeclSet.iterator(); itr2.hasNext();) {
			ElementDecl elementDecl = (ElementDecl) itr2.next();

			final LinkModelList labelModelList =
				labelLink.getResourceModels(
					elementDecl,
					resResolvingOrderingFilter,
					null,
					null,
					null,
					null);

			for (int i = 0, n = labelModelList.size(); i < n; i++) {
				final ResourceLinkModel labelModel =
					(ResourceLinkModel) labelModelList.get(i);
				final Label label = (Label) labelModel.getResource();
				final String lang = label.getLanguage();
				if (!languageList.contains(lang)) {
					languageList.add(lang);
				}
			}
		}
	}


	/**
	 * GM 1.5.5, GM 1.5.10 
	 * extension linkbase ごとに GM1.5.5 と GM1.5.10 のチェックを行う
	 * 
	 * @param instance
	 * @return いずれかの linkbase のチェック結果が false なら false
	 */
	private boolean checkGM_1_5_5_10(
		Instance instance, 
		boolean bCheckDocumentationLabel, 
		boolean bCheckNumericLabel)
	{
		boolean bValid = true;

		// A single failing linkbase makes the whole result false.
		final List linkbaseList = getExtensionLinkbases((short) 4, instance);
		final int size = linkbaseList.size();
		for (int i = 0; i< size; i++) {
			Linkbase linkbase = (Linkbase)linkbaseList.get(i);
			if (!checkGM_1_5_5_sub(linkbase, instance, bCheckDocumentationLabel, bCheckNumericLabel)) {
				bValid = false;
			}
		}
		return bValid;
	}

	
	/**
	 * GM 1.5.5, GM 1.5.10
	 * linkbase 内のリンクについて、
	 * documentation label が extension schema 以外の要素に付いている場合、
	 * 数値用の label role が数値 item ではない要素に付いている場合
	 * を検出してエラーを報告する
	 */
	private boolean checkGM_1_5_5_sub(final Linkbase linkbase, final Instance inst, 
			 final boolean bCheckDocumentationLabel, final boolean bCheckNumericLabel) {
		boolean bValid = true;

		final XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
		for (int i = 0, n = xLinkDeclList.size(); i < n; i++) {
			final LinkInformationList infoList = xLinkDeclList.get(i).getLinkInformationList();
			for (int j = 0, m = infoList.size(); j < m; j++) {

				final LinkInformation info = infoList.get(j);
				final Locator srcLocator = info.getSrcLocator();
				final Locator destLocator = info.getDestLocator();
				final String destRole = destLocator.getRole();

				// The documentation test takes precedence. An arc whose destination role is
				// documentation is never tested against numericLabelRoleBag. Locators whose anchor
				// is not an ElementDecl are ignored by both tests.
				if (bCheckDocumentationLabel
					&& "http://www.xbrl.org/2003/role/documentation".equals(
						destRole)) {
					final Anchor anchor = srcLocator.getReferencedAnchor();
					if (anchor instanceof ElementDecl) {
						ElementDecl elementDecl = (ElementDecl) anchor;
						// Whether a schema counts as extension is decided here by
						// isExtensionSchema against the instance, not by extensionSchemaList.
						if (!isExtensionSchema(
							elementDecl.getOwnerXMLSchema(),
							inst)) {
							final String qName =
								getElementDeclQName(elementDecl);
							// GM 1.5.5
							reportError("1.5.5", 
									MessageCreator.createMessage("gfm.err1_5_5", 
									new String[]{qName, URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), 
									new Object[]{info.getOwnerLinkModel()}, 
									1);
						}
					}
				} else if (
					bCheckNumericLabel
						&& numericLabelRoleBag.contains(destRole)) {
					final Anchor anchor = srcLocator.getReferencedAnchor();
					if (anchor instanceof ElementDecl) {
						ElementDecl elementDecl = (ElementDecl) anchor;
						// 1.5.10 fires when a role from numericLabelRoleBag labels a declaration
						// that is not a numeric item.
						if (!elementDecl.isNumericItemDecl()) {
							// GM 1.5.10
							final String qName =
								getElementDeclQName(elementDecl);
							reportError("1.5.10", 
							MessageCreator.createMessage("gfm.err1_5_10", 
							new String[]{qName, destRole, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), 
							new Object[]{info.getOwnerLinkModel()}, 
							1);
						}
					}
				}
			}
		}
		return bValid;
	}


    /**
     * Checks label text from extension label linkbases: 1.5.6 for length, 1.5.7 for '<' or doubled
     * whitespace, and 1.5.8 for leading or trailing whitespace. Each flag turns its own rule on.
     * With all three off, nothing is scanned and the result is true.
     */
    private boolean checkGM_1_5_6__8(Instance inst, boolean check_toolong, boolean check_specialchar, boolean check_pred_follow_of_GM_1_5_8) {
        if (!(check_toolong || check_specialchar || check_pred_follow_of_GM_1_5_8))
            return true;
        boolean isValid = true;
        LabelLink ll = inst.getTaxonomySet().getLabelLink();
        AnchorList al = ll.getAnchors();

        for (int i = 0, l = al.size(); i < l; i++) {
            LinkModelList llist = ll.getResourceModels(al.get(i), resResolvingOrderingFilter, null, null, null, null);
            for (int j = 0, ll2 = llist.size(); j < ll2; j++) {
                ResourceLinkModel rm = (ResourceLinkModel)llist.get(j);
                LinkInformation li = rm.getLinkInformation();

                // Labels whose owner document is not an extension label linkbase are never
                // checked, even when they hang off the same anchor.
                if (!extensionLabelLinkbaseList.contains(li.getOwnerDocument()))
                    continue;

                Label lb = (Label)rm.getResource();
                String ls = lb.getLabelElementsAsString();

                // Null or empty text is skipped. This also keeps the charAt(0) and charAt(length -
                // 1) calls below in range.
                if (ls == null || ls.length() <= 0)
                    continue;

                // Documentation-role labels are exempt from the length and special-character
                // rules, but they still go through the 1.5.8 whitespace check below.
                if (!"http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole()) && 
                    (check_toolong || check_specialchar)) {
                    // The limit is inclusive: 511 characters is an error and 510 passes. Because
                    // of the else-if, a label that is too long is not also checked for special
                    // characters.
                    if (check_toolong && ls.length() >= 511) {
                        isValid = false;
                        // GM_1_5_6 err.
                        String errmsg = MessageCreator.createMessage(
                                            "gfm.err1_5_6_toolong",
                                            new String[] {ls});
                        reportError("1.5.6",
                                    errmsg,
                                    new LinkModel[] {li.getOwnerLinkModel()},
                                    1
                                );
                    } else if (check_specialchar) {
                        int lllen = ls.length();
                        for (int k = 0; k < lllen; k++) {
                            // Only the first '<' is reported per label; this break leaves just the
                            // character scan.
                            if (ls.charAt(k) == '<') {
                                isValid = false;
                                //GM_1_5_7
                                String errmsg = MessageCreator.createMessage(
                                                    "gfm.err1_5_6_specialchar",
                                                    new String[] {ls});
                                reportError("1.5.7",
                                            errmsg,
                                            new LinkModel[] {li.getOwnerLinkModel()},
                                            1
                                        );
                                break;
                            }
                        }
                        // Tabs, CR and LF become spaces first, so "a\t b" or "a \nb" counts as two
                        // consecutive spaces. The replacement is also needed because '.' does not
                        // match line terminators, so matches() would fail on multi-line text.
                        if (ls.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                            //2 consecutive spaces -> err
                            isValid = false;
                            //GM_1_5_7
                            String errmsg = MessageCreator.createMessage(
                                                "gfm.err1_5_6_consecutivespaces",
                                                new String[] {ls});
                            reportError("1.5.7",
                                        errmsg,
                                        new LinkModel[] {li.getOwnerLinkModel()},
                                        1
                                    );
                        }
                    }
                }
                // Leading and trailing whitespace are tested separately, so " a " produces two
                // 1.5.8 errors.
                if (check_pred_follow_of_GM_1_5_8) {
                    char c = ls.charAt(0);
                    if (c == '\t' || c == '\n' || c == '\r' || c == ' ') {
                        isValid = false;
                        //GM_1_5_8
                        String errmsg = MessageCreator.createMessage(
                                            "gfm.err1_5_8_pred",
                                            new String[] {ls});
                        reportError("1.5.8",
                                    errmsg,
                                    new LinkModel[] {li.getOwnerLinkModel()},
                                    1
                                );
                    }
                    c = ls.charAt(ls.length() - 1);
                    if (c == '\t' || c == '\n' || c == '\r' || c == ' ') {
                        isValid = false;
                        //GM_1_5_8
                        String errmsg = MessageCreator.createMessage(
                                            "gfm.err1_5_8_follow",
                                            new String[] {ls});
                        reportError("1.5.8",
                                    errmsg,
                                    new LinkModel[] {li.getOwnerLinkModel()},
                                    1
                                );
                    }
                }
            }
        }
        return isValid;
    }


    /**
     * Fails when the element has no concept-label documentation label in the option's default
     * language. One error per element.
     */
    private boolean checkGM_1_5_9(ElementDecl el) {
        boolean isValid = true;
        if (el.getResourceLinkModels((short) 4,
                                     resResolvingFilter,
                                     null,
                                     "http://www.xbrl.org/2003/arcrole/concept-label",
                                     "http://www.xbrl.org/2003/role/documentation",
                                     option.getDefaultLanguage())
                                     .size() == 0) {
            // GM_1_5_9 err.
            String errmsg = MessageCreator.createMessage(
                                "gfm.err1_5_9",
                                new String[] {getElementDeclQName(el)});
            reportError("1.5.9",
                        errmsg,
                        new ElementDecl[] {el},
                        1
                        );
            isValid = false;
        }
        return isValid;
    }


    /**
     * Only monetary items without a balance attribute are tested. Here a documentation label in
     * any language satisfies the rule, since the language argument is null.
     */
    private boolean checkGM_2_4_4(ElementDecl el) {
        boolean isValid = true;
        if (el.isMonetaryItemDecl() &&
            el.getBalance() == null /* has no crdr in GM */ &&
            el.getResourceLinkModels ((short) 4,
                                      resResolvingFilter,
                                      null,
                                      "http://www.xbrl.org/2003/arcrole/concept-label",
                                      "http://www.xbrl.org/2003/role/documentation",
                                      null)
                                      .size() == 0 ) {
            isValid = false;
            // GM_2_4_5 err.
            String errmsg = MessageCreator.createMessage(
                                "gfm.err2_4_5",
                                new String[] {getElementDeclQName(el)});
            reportError("2.4.4",
                        errmsg,
                        new ElementDecl[] {el},
                        1
                        );
        }
        return isValid;
    }


    /**
     * "except all" against the distinct set leaves one row per surplus duplicate. For example,
     * three arcs sharing role, parent, order and arcrole leave two rows. Each such row marks an
     * order clash.
     */
    private boolean checkGM_1_6_2(Instance inst) {
        boolean isValid = true;
        String sqlstr = "select xlinkrole, parentelement, linkorder, arcrole from presentation except all select distinct xlinkrole, parentelement, linkorder, arcrole from presentation";
        {
            XBRLResultSet rset = executeQuery(sqlstr);
            // A null result set is treated as nothing to report.
            if (rset == null)
                return isValid;
            Set checkedLM = new HashSet();
            while (rset.next()) {
                // GM_1_6_2 err.
                isValid = false;
                // The linkorder column yields the Arc itself, which is how the offending arc and
                // its link model are recovered.
                Arc arc = (Arc) rset.getObject("linkorder");
                RelationLinkModel rm = (RelationLinkModel)getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentEl = (ElementDecl)rm.getParentRelationLink().getAnchor();
                double linkorder = arc.getOrder();

                // Fetches every arc matching the current surplus row, i.e. the whole clashing
                // group.
                XBRLResultSet rsat = executeQueryWithWhere("select linkorder from presentation", rset);
                List irreularEls = new ArrayList();
                boolean isOnlyOne = true;
                while (rsat.next()) {
                    Arc arc2 = (Arc) rsat.getObject("linkorder");
                    LinkModel irrRM = getLinkModelFromArc(arc2);
                    irreularEls.add(irrRM);
                    // The first row of a group adds all its members to checkedLM. On later surplus
                    // rows of the same group the first member is already there, so each group is
                    // reported once, not once per extra duplicate.
                    if (checkedLM.contains(irrRM)) {
                        isOnlyOne = false;
                        break;
                    }
                    checkedLM.add(irrRM);
                }
                if (isOnlyOne) {
                    String errmsg = MessageCreator.createMessage(
                                        "gfm.err1_6_2",
                                        new String[] {role, getElementDeclQName(parentEl), String.valueOf(linkorder)});
                    reportError("1.6.2",
                                errmsg,
                                irreularEls.toArray(),
                                1
                            );
                }
            }
        }
        return isValid;
    }


    /**
     * Elements gathered from the instance tree and from dimensions must appear as parent or child
     * in some presentation relation. Whatever is left after removing those is reported, one error
     * per element.
     */
    private boolean checkGM_1_6_3(Instance inst) {
        boolean isValid = true;
        String sqlstr = "select distinct parentelement, element from presentation";
        {
            Set appropriateELs = new HashSet();
            analyze_instance_tree(inst.getChildren(),appropriateELs);
            analyze_dimension(inst, appropriateELs);
            XBRLResultSet rset = executeQuery(sqlstr);
            if (rset == null)
                return isValid;
            while (rset.next()) {
                ElementDecl el1 = (ElementDecl)rset.getObject("element");
                ElementDecl el2 = (ElementDecl)rset.getObject("parentelement");
                appropriateELs.remove(el1);
                appropriateELs.remove(el2);
            }
            if (appropriateELs.isEmpty())
                return isValid;

            // GM_1_6_3 err.
            isValid = false;
            List inappropriateELs = new ArrayList(appropriateELs);
            // Sorting by id gives a stable report order; null ids are placed ahead of non-null
            // ones.
            Collections.sort(inappropriateELs, new Comparator() {
                public int compare(Object o1, Object o2) {
                    ElementDecl el1 = (ElementDecl)o1;
                    ElementDecl el2 = (ElementDecl)o2;
                    String id1 = el1.getId();
                    String id2 = el2.getId();

                    if (id1 == null)
                        return -1;
                    else if (id2 == null)
                        return 1;

                    return id1.compareTo(id2);
                }
            });
            for (int i = 0, l = inappropriateELs.size(); i < l; i++) {
                ElementDecl el = (ElementDecl)inappropriateELs.get(i);
                String errmsg = MessageCreator.createMessage(
                                    "gfm.err1_6_3",
                                    new String[] {getElementDeclQName(el)});
                reportError("1.6.3",
                            errmsg,
                            new Object[] {el},
                            1
                            );
            }
        }
        return isValid;
    }


    private boolean checkGM_1_6_4(Instance inst) {
        // Without a default language there is nothing to match preferred labels against, so the
        // rule passes.
        if (option.getDefaultLanguage() == null)
            return true;
        boolean isValid = true;
        LinkList ll = inst.getTaxonomySet().getRootPresentationLinks();
        for (int i = 0, l = ll.size(); i < l; i++)
            if (!checkGM_1_6_4_sub((PresentationLink)ll.get(i), new Stack()))
                isValid = false;
        return isValid;
    }


    /**
     * green holds the anchors on the current path only. Meeting one again means a cycle, which
     * ends that branch as valid. Popping on exit lets the same anchor be walked again when it is
     * reached by a different path.
     */
    private boolean checkGM_1_6_4_sub(PresentationLink l, Stack green) {
        if (green.contains(l.getAnchor()))
            return true;
        green.push(l.getAnchor());
        String lang = option.getDefaultLanguage();
        boolean isValid = true;
        LinkModelList llist = l.getChildModels(relDoNothingFilter, null, null);
        for (int i = 0, ll = llist.size(); i < ll; i++) {
            RelationLinkModel rlm = (RelationLinkModel)llist.get(i);
            PresentationArc parc = (PresentationArc)rlm.getLinkInformation().getArc();
            RelationLink chrl = rlm.getChildRelationLink();
            String roleof1427 = parc.getPreferredLabel();
            // Arcs without a preferredLabel are not checked themselves, but their children are
            // still walked below.
            if (roleof1427 == null) {
                //GM 1_6_4: do nothing
            } else {
                ElementDecl ed = (ElementDecl)chrl.getAnchor();
                boolean hasPreferedLabel = false;
                LinkModelList lml = ed.getResourceLinkModels((short) 4,
                                                             resResolvingFilter,
                                                             null,
                                                             "http://www.xbrl.org/2003/arcrole/concept-label",
                                                             roleof1427,
                                                             null);
                for (int j = 0, lm = lml.size(); j < lm; j++) {
                    String chlang = ((ResourceLinkModel)lml.get(j)).getResource().getLanguage();
                    // Language match ignores case, so "en-US" matches "en-us". A label with no
                    // language never matches.
                    if (chlang != null && chlang.equalsIgnoreCase(lang)) {
                        hasPreferedLabel = true;
                        break;
                    }
                }
                if (!hasPreferedLabel) {
                    // GM_1_6_4 err
                    isValid = false;
                    String quaQNameString = getElementDeclQName((ElementDecl)chrl.getAnchor());
                    String errmsg = MessageCreator.createMessage(
                                        "gfm.err1_6_4",
                                        new String[] {roleof1427,lang,quaQNameString});
                    reportError("1.6.4",
                                errmsg,
                                new Object[] {chrl.getAnchor(), roleof1427, lang},
                                1
                                );
                }
            }
            if (!checkGM_1_6_4_sub((PresentationLink)chrl, green))
                isValid = false;
        }
        green.pop();
        return isValid;
    }


    /**
     * Same "except all" technique as 1.6.2, limited to child elements that have a fact. A leftover
     * row means duplicate role/parent/child/preferredLabel arcs.
     */
    private boolean checkGM_1_6_5(Instance inst) {
        boolean isValid = true;
        String sqlstr = "select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation";
        {
            XBRLResultSet rset = executeQuery(sqlstr);
            if (rset == null)
                return isValid;
            while (rset.next()) {
                // GM_1_6_5 err.
                isValid = false;
                Arc arc = (Arc)rset.getObject("preferredlabel");
                RelationLinkModel rm = (RelationLinkModel)getLinkModelFromArc(arc);
                String roleURI = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentEle = (ElementDecl)rm.getParentRelationLink().getAnchor();

                ElementDecl childEle = (ElementDecl)rm.getChildRelationLink().getAnchor();
                XBRLResultSet rsat = executeQueryWithWhere("select preferredlabel from presentation", rset);
                List irreularEls = new ArrayList();
                // There is no checkedLM here, so a group of n duplicates is reported n-1 times,
                // each listing the whole group.
                while (rsat.next()) {
                    irreularEls.add(
                        getLinkModelFromArc((Arc)rsat.getObject("preferredlabel"))
                    );
                }
                String errmsg = MessageCreator.createMessage(
                                    "gfm.err1_6_5",
                                    new String[] {roleURI,getElementDeclQName(parentEle),getElementDeclQName(childEle)});
                reportError("1.6.5",
                            errmsg,
                            irreularEls.toArray(),
                            1
                            );
            }
        }
        return isValid;
    }


    /**
     * Only effectual, non-prohibited summation-item arcs in extension calculation linkbases are
     * checked. A mismatch in period type between parent and child is an error.
     */
    private boolean checkGM_1_7_3(Instance inst) {
        boolean isValid = true;
        for (int i = 0, l = extensionCalculationLinkbaseList.size(); i < l; i++) {
            Linkbase lb = (Linkbase)extensionCalculationLinkbaseList.get(i);
            XLinkDeclList xldl = lb.getXLinkDecls();
            for (int j = 0, ll = xldl.size(); j < ll; j++) {
                XLinkDecl dcl = xldl.get(j);
                LinkInformationList lilist = dcl.getLinkInformationList();
                for (int k = 0, lix = lilist.size(); k < lix; k++) {
                    LinkInformation li = lilist.get(k);
                    if (!"http://www.xbrl.org/2003/arcrole/summation-item".equals(li.getArc().getArcrole()))
                        continue;
                    if (!isEffectualLinkInformation(li))
                        continue;
                    if ("prohibited".equals(li.getArc().getUse()))
                        continue;
                    RelationLinkModel rm = (RelationLinkModel)li.getOwnerLinkModel();
                    ElementDecl parent = (ElementDecl)rm.getParentRelationLink().getAnchor();
                    ElementDecl child = (ElementDecl)rm.getChildRelationLink().getAnchor();
                    // A parent without a period type is skipped. A child without one under a typed
                    // parent is reported.
                    if (parent.getPeriodType() == null ||
                        parent.getPeriodType().equals(child.getPeriodType()))
                        continue;
                    // GM_1_7_3
                    isValid = false;
                    String roleString = dcl.getRole();
                    String errmsg = MessageCreator.createMessage(
                            "gfm.err1_7_3",
                            new String[] {roleString,getElementDeclQName(parent),getElementDeclQName(child)});
                    reportError("1.7.3",
                                errmsg,
                                new Object[] {rm},
                                1
                            );
                }
            }
        }
        return isValid;
    }


    /**
     * The per-role 1.7.4 pass always runs, even when check_1_7_4 is false. Only the reporting
     * depends on the flag.
     */
    private boolean checkGM_1_7_4__5(Instance inst, boolean check_1_7_4, boolean check_1_7_5) {
        // GM1.7.4
        // GM1.7.5
        boolean isValid = true;
        Set elinins = getElementDeclsUsedInInstance(inst);

        Set warnedls = new HashSet();
        {
            // warnedls is scratch state for one role and is cleared after each, so a result for
            // one role does not carry into the next.
            String[] roles = XWandUtils.getXLinkRoles(inst.getTaxonomySet(), (short) 2);
            for (int i = 0, l = roles.length; i < l; i++) {
                // GM_1_7_4
                final boolean calHasSum_i = getElementDeclsInRelationLink(
                                                        inst.getTaxonomySet(),
                                                        (short) 2,
                                                        roles[i],
                                                        "http://www.xbrl.org/2003/arcrole/summation-item",
                                                        warnedls,
                                                        elinins);
                if (check_1_7_4 && calHasSum_i) {
                    isValid = false;
                    String errmsg = MessageCreator.createMessage(
                                        "gfm.err1_7_4",
                                        new String[] {roles[i]});
                    reportError("1.7.4",
                                errmsg,
                                new Object[] {roles[i]},
                                1
                            );

                }
                warnedls.clear();
            }
        }
        // The 1.7.5 pass below is the costly one, so it is skipped entirely unless requested.
        if (!check_1_7_5)
            return isValid;

        // For each summation-item relation, the parent and child must share a parent-child
        // presentation role. The child's roles are collected from both directions, then the
        // parent's roles are tested against them.
        List rmlist = getRelationLinkModelList(inst.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
        for (int i = 0, l = rmlist.size(); i < l; i++) {
            RelationLinkModel rm = (RelationLinkModel)rmlist.get(i);
            RelationLink parent = rm.getParentRelationLink();
            ElementDecl parentDecl = (ElementDecl)parent.getAnchor();
            ElementDecl childDecl  = (ElementDecl)rm.getChildRelationLink().getAnchor();
            // Relations where either end is not used in the instance are exempt.
            if (!elinins.contains(parentDecl) || !elinins.contains(childDecl))
                continue;
            boolean hasSumDoneRoleURI = false;

            LinkModelList lml  = childDecl.getParentRelationLinkModels((short) 1,
                                                                       relResolvingFilter,
                                                                       null,
                                                                       "http://www.xbrl.org/2003/arcrole/parent-child");
            Set rollsOfChildParents = new HashSet();
            for (int j = 0, lj = lml.size(); j < lj; j++) {
                String roleURI = lml.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                // Roles that are null are ignored, both when collecting the child's roles and when
                // matching the parent's.
                if (roleURI != null)
                    rollsOfChildParents.add(roleURI);
            }

            LinkModelList lmlOfChild  = childDecl.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
            for (int j = 0, lj = lmlOfChild.size(); j < lj; j++) {
                String roleURI = lmlOfChild.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                if (roleURI != null)
                    rollsOfChildParents.add(roleURI);
            }
            LinkModelList lmlOfParent = parentDecl.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
            for (int j = 0, lj = lmlOfParent.size(); j < lj; j++) {
                String roleURI = lmlOfParent.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                if (roleURI != null && rollsOfChildParents.contains(roleURI)) {
                    hasSumDoneRoleURI = true;
                    break;
                }
            }
            if (!hasSumDoneRoleURI) {
                // The parent's outgoing relations are only consulted when no role matched through
                // its incoming ones.
                lmlOfParent = parentDecl.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
                for (int j = 0, lj = lmlOfParent.size(); j < lj; j++) {
                    String roleURI = lmlOfParent.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                    if (roleURI != null && rollsOfChildParents.contains(roleURI)) {
                        hasSumDoneRoleURI = true;
                        break;
                    }
                }
            }
            if (hasSumDoneRoleURI)
                continue;
            //GM_1_7_5 err.
            isValid = false;
            String errmsg = MessageCreator.createMessage(
                                "gfm.err1_7_5",
                                new String[] {rm.getLinkInformation().getOwnerXLinkDecl().getRole(),getElementDeclQName(parentDecl),getElementDeclQName(childDecl)});
            reportError("1.7.5",
                        errmsg,
                        new Object[] {rm},
                        1
                    );

        }

        return isValid;
    }


    /**
     * Same duplicate-order detection as checkGM_1_6_2, applied to the calculation table.
     */
    private boolean checkGM_1_7_6(Instance inst) {
        boolean isValid = true;
        String sqlstr = "select xlinkrole, parentelement, linkorder, arcrole from calculation except all select distinct xlinkrole, parentelement, linkorder, arcrole from calculation";
        {
            XBRLResultSet rset = executeQuery(sqlstr);
            if (rset == null)
                return isValid;

            Set checkedLM = new HashSet();
            while (rset.next()) {
                // GM_1_7_6
                isValid = false;
                Arc arc = (Arc) rset.getObject("linkorder");
                RelationLinkModel rm = (RelationLinkModel)getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentEl = (ElementDecl)rm.getParentRelationLink().getAnchor();
                double linkorder = arc.getOrder();

                XBRLResultSet rsat = executeQueryWithWhere("select linkorder from calculation", rset);
                List irreularEls = new ArrayList();
                boolean isOnlyOne = true;
                while (rsat.next()) {
                    Arc arc2 = (Arc) rsat.getObject("linkorder");
                    LinkModel irrRM = getLinkModelFromArc(arc2);
                    irreularEls.add(irrRM);
                    if (checkedLM.contains(irrRM)) {
                        isOnlyOne = false;
                        break;
                    }
                    checkedLM.add(irrRM);
                }
                if (isOnlyOne) {
                    String errmsg = MessageCreator.createMessage(
                                        "gfm.err1_7_6",
                                        new String[] {role, getElementDeclQName(parentEl), String.valueOf(linkorder)});
                    reportError("1.7.6",
                                errmsg,
                                irreularEls.toArray(),
                                1
                            );
                }

            }
        }
        return isValid;
    }


    /**
     * Collects every relation link model with the given arcrole across all roles, depth-first from
     * each root. Only link types 1, 2 and 3 are walked; any other type yields an empty list.
     */
    private List getRelationLinkModelList(TaxonomySet tset, short linkType, String rsArcRole) {
        List relationLinkModelList = new ArrayList();
        String[] roles = XWandUtils.getXLinkRoles(tset, linkType);
        // checkedLM is shared across all roles and roots. An arc reachable from several roots is
        // therefore listed once.
        Set checkedLM = new HashSet();
        if (linkType == 1 ||
            linkType == 2 ||
            linkType == 3) {
            for (int j = 0, role_l = roles.length; j < role_l; j++) {
                LinkList rootlist = tset.getRootRelationLinks(linkType, relResolvingFilter, roles[j], rsArcRole);
                for (int i = 0, ll = rootlist.size(); i < ll; i++) {
                    getChildModelsRecursive(relationLinkModelList, (RelationLink)rootlist.get(i), roles[j], new Stack(), checkedLM);
                }
            }
        }
        return relationLinkModelList;
    }


    /**
     * gryLinkcrumbs holds the anchors on the current path, which breaks cycles. It is popped on
     * exit, so an anchor reached another way is expanded again; checkedLM keeps that from adding
     * the same arc twice.
     */
    private void getChildModelsRecursive(List retList, RelationLink rel, String roleURI, Stack gryLinkcrumbs, Set checkedLM) {
        if (gryLinkcrumbs.contains(rel.getAnchor()))
            return;
        gryLinkcrumbs.push(rel.getAnchor());
        LinkModelList children = rel.getChildModels(relResolvingFilter, roleURI, null);
        for (int i = 0, l = children.size(); i < l; i++) {
            RelationLinkModel rlm = (RelationLinkModel)children.get(i);
            if (checkedLM.contains(rlm.getLinkInformation()))
                continue;
            // The arc is marked before recursing, so a cycle leading back through the same arc
            // does not add it again.
            checkedLM.add(rlm.getLinkInformation());
            retList.add(rlm);
            getChildModelsRecursive(retList, rlm.getChildRelationLink(), roleURI, gryLinkcrumbs, checkedLM);
        }
        gryLinkcrumbs.pop();
        return;
    }

        
        // インスタンスで使用されている要素宣言の集合を取得する
        private Set getElementDeclsUsedInInstance(Instance instance) {
            // HashSet keeps one entry per element declaration, however many facts use it.
            final HashSet result = new HashSet();
            instance.getDescendantsAndSelf(new InstanceElementFilter(){
                public boolean accept(InstanceElement elem) {
                    if (elem instanceof UserElement) {
                        result.add( ((UserElement)elem).getElementDecl() );
                    }
                    // Returning false keeps every element out of the traversal's own result. Only
                    // the side effect on result matters.
                    return false;
                }
            });
            return result;
        }


        /**
         * リレーションシップリンク上のリレーションのすべての要素宣言の集合を取得する.
         * 
         * @param tset TaxonomySet
         * @param linkType short
         * @param role String
         * @param arcrole String
         * @param result Set
         * @param filter Set
         * @return 循環が検出されればtrue、それ以外はfalse。
         */
        private boolean getElementDeclsInRelationLink(TaxonomySet tset, short linkType, String role, String arcrole
                                                   , Set result, Set filter) {
            LinkList roots = tset.getRootRelationLinks(linkType);
            Stack stack = new Stack();
            boolean retv = false;
            for (int i=0, l=roots.size(); i<l; i++) {
                RelationLink root = (RelationLink)roots.get(i);
                LinkModelList links = root.getChildModels(relResolvingFilter, role, arcrole);
                for (int j=0, m=links.size(); j<m; j++) {
                    // The stack holds the anchors on the current path. It is cleared for each
                    // top-level arc, so every walk starts with an empty path.
                    stack.clear();
                    // "|=" keeps walking the remaining trees after a cycle is found, so result
                    // still collects every reachable declaration.
                    retv |= getElementDeclsInRelationLinkSub((RelationLinkModel)links.get(j), role, arcrole, result, filter, stack);
                }
            }
            return retv;
        }


        /**
         * getElementDeclsInRelationLinkのサブルーチン.
         * 
         * @param linkmodel RelationLinkModel
         * @param role String
         * @param arcrole String
         * @param result Set
         * @param filter Set
         * @param stack Stack
         * @return 循環が検出されればtrue、それ以外はfalse。
         */
        private boolean getElementDeclsInRelationLinkSub(RelationLinkModel linkmodel, String role, String arcrole
                                                       , Set result, Set filter, Stack stack) {
            // Returns true when the anchor is already on the current path, which means the walk
            // has come back around to it. Recursion stops there, so a cycle cannot loop forever.
            // Only the current path counts, so a node reached by two separate branches is visited
            // twice and is not flagged.
            if (stack.contains(linkmodel.getChildRelationLink().getAnchor())) return true;
            stack.push(linkmodel.getChildRelationLink().getAnchor());
            ElementDecl child = (ElementDecl) linkmodel.getChildRelationLink().getAnchor();
            ElementDecl parent = (ElementDecl) linkmodel.getParentRelationLink().getAnchor();
            // With a filter, a parent-child pair is added only when both ends are in the filter. A
            // null filter adds every pair.
            if (filter != null) {
                if (filter.contains(parent) && filter.contains(child)) {
                    result.add(parent);
                    result.add(child);
                }
            } else {
                result.add(parent);
                result.add(child);
            }
            LinkModelList links = linkmodel.getChildRelationLink().getChildModels(this.relResolvingFilter, role, arcrole);
            boolean retv = false;
            for (int i=0, l=links.size(); i<l; i++) {
                retv |= getElementDeclsInRelationLinkSub((RelationLinkModel)links.get(i), role, arcrole, result, filter, stack);
            }
            // The pop matches the push above, so sibling arcs see the path without this node.
            stack.pop();
            return retv;
        }


        
        // 2.6.4 A duplicate calculation arc between two concepts is not allowed,
        //       i.e. only one calculation arc from a parent concept to another concept is allowed.
        private boolean checkGM_2_6_4(Instance instance) {
            // Rows are sorted by parent and then child, so all roles of one parent-child pair
            // arrive as one consecutive run, and the loop depends on that order. "distinct"
            // collapses repeated arcs within one role. A run longer than one therefore means the
            // pair is linked in more than one role.
            XBRLResultSet rset = executeQuery(
                "select distinct xlinkrole, parentelement, element from calculation" +
                " where parentelement in (select element from fact)" +
                " order by parentelement, element");
            boolean checkResult = true;
            if (rset == null) return checkResult;
            List arroles = new ArrayList(5);
            ElementDecl parent, pParent = null;
            ElementDecl child, pChild = null;
            String arcrole;
            while (rset.next()) {
                parent = (ElementDecl) rset.getObject("parentelement");
                child = (ElementDecl) rset.getObject("element");
                arcrole = rset.getString("xlinkrole");
                // Parent and child are compared by reference, so a new run starts whenever the
                // result set returns a different ElementDecl object.
                if ((pParent == parent) && (pChild == child)) {
                    arroles.add(arcrole);
                } else {
                    // This closes the previous run. On the first row pParent is null and the list
                    // is empty, so nothing is reported.
                    if (arroles.size() > 1) {
                        checkResult = false;
                        reportError_2_6_4(arroles, pParent, pChild);
                    }
                    pParent = parent;
                    pChild  = child;
                    arroles.clear();
                    arroles.add(arcrole);
                }
            }
            // The last run has no following row to close it, so it is checked here, after the
            // loop.
            if (arroles.size() > 1) {
                checkResult = false;
                reportError_2_6_4(arroles, pParent, pChild);
            }
            return checkResult;
        }

        private void reportError_2_6_4(List arroles, ElementDecl parent, ElementDecl child) {
            // A slot stays null when no summation-item arc from parent to child is found in that
            // role. The array is passed to reportError as it is.
            RelationLinkModel relLinkModels[] = new RelationLinkModel[arroles.size()];
            StringBuffer roles = new StringBuffer();
            for (int i=0, l=arroles.size(); i<l; i++) {
                String arrole = (String) arroles.get(i);
                if (i > 0) roles.append(", ");
                roles.append("'"); roles.append(arrole); roles.append("'");
                LinkModelList relLinkModels0 = parent.getChildRelationLinkModels(
                    (short) 2,
                    relResolvingOrderingFilter,
                    arrole,
                    "http://www.xbrl.org/2003/arcrole/summation-item");
                for (int j=0, m=relLinkModels0.size(); j<m; j++) {
                    RelationLinkModel relLinkModel0 = (RelationLinkModel)relLinkModels0.get(j);
                    if (relLinkModel0.getChildRelationLink().getAnchor() == child) {
                        relLinkModels[i] = relLinkModel0;
                        break;
                    }
                }
            }
            String msg = MessageCreator.createMessage("gfm.err2_6_4",
                new String[]{roles.toString(), getElementDeclQName(parent), getElementDeclQName(child)});
            reportError( "2.6.4", msg, relLinkModels, 1 );
        }

        // 1.8.2 An axis defined in the extension taxonomy (as the source of a
        //       dimension-domain or dimension-default arc there) may have at most
        //       one dimension-default.
        private boolean checkGM_1_8_2(Instance instance) {
            XBRLResultSet rset = executeQuery(
                "select parentelement from definition" +
                " where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
            if (rset == null) return true;
            boolean checkResult = true;
            // duplicated stops further reports for an axis that has already failed, and axisSet
            // holds the axes seen with at least one default. For example, an axis with three
            // default arcs reports once: the second row reports and the third is skipped.
            Set duplicated = new HashSet();
            Set axisSet    = new HashSet();
            while (rset.next()) {
                ElementDecl axis = (ElementDecl) rset.getObject("parentelement");
                if (duplicated.contains(axis)) continue;
                // Only axes that have a dimension-domain or dimension-default arc in an extension
                // definition linkbase are counted. Other axes are never reported.
                if (isAxisDefinedInExtendedTaxonomy(axis)) {
                    if (axisSet.contains(axis)) {
                        duplicated.add(axis);
                        checkResult = false;
                        String msg = MessageCreator.createMessage(
                            "gfm.err1_8_2_multidefault", new String[]{getElementDeclQName(axis)});
                        reportError("1.8.2", msg, new Object[]{axis}, 1 );
                    }
                    axisSet.add(axis);
                }
            }
            return checkResult;
        }

        private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl axis) {
            boolean retv = false;
            LinkModelList domainRoots = axis.getChildRelationLinkModels((short) 3,
                    this.relResolvingFilter,null,"http://xbrl.org/int/dim/arcrole/dimension-domain");
            for (int i=0, l=domainRoots.size(); i<l; i++) {
                LinkModel model = domainRoots.get(i);
                XBRLDocument doc = model.getLinkInformation().getOwnerDocument();
                // Extension membership is decided by the owning document of the arc, so
                // extensionDefinitionLinkbaseList must be filled before any check runs.
                if (extensionDefinitionLinkbaseList.contains(doc)) {
                    retv = true;
                    break;
                }
            }
            // Dimension-default arcs are tried only when no extension dimension-domain arc was
            // found.
            if (!retv) {
                domainRoots = axis.getChildRelationLinkModels((short) 3,
                    this.relResolvingFilter,null,"http://xbrl.org/int/dim/arcrole/dimension-default");
                for (int i=0, l=domainRoots.size(); i<l; i++) {
                    LinkModel model = domainRoots.get(i);
                    XBRLDocument doc = model.getLinkInformation().getOwnerDocument();
                    if (extensionDefinitionLinkbaseList.contains(doc)) {
                        retv = true;
                        break;
                    }
                }
            }
            return retv;
        }
 
        // 1.8.2 End 
        

        // 1.8.3 In the extension taxonomy, the target of a dimension-domain or
        //       dimension-default arc must be of type nonnum:domainItemType.
        private boolean checkGM_1_8_3(Instance instance) { 
            XBRLResultSet rset = executeQuery(
                "select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition" +
                " where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or" +
                                " arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') " +
                " and (elementtypeuri != \\http://www.xbrl.org/dtr/type/non-numeric\\ or elementtypename != 'domainItemType')");
            if (rset == null) return true;
            boolean checkResult = true;
            while (rset.next()) {
                // Any matching row makes the result false. Only rows whose linkbase is in the
                // extension list are reported.
                checkResult = false;
                XBRLDocument doc = (XBRLDocument) rset.getObject("linkbasesystemid");
                if (!extensionDefinitionLinkbaseList.contains(doc)) continue;
                ElementDecl element = (ElementDecl) rset.getObject("element");
                String xlinkrole    = rset.getString("xlinkrole");
                String arcrole      = rset.getString("arcrole");
                // The "arcrole" column is read twice: once as a string for the message and once as
                // the Arc that locates the link model.
                LinkModel relLinkModel0 = getLinkModelFromArc( (Arc)rset.getObject("arcrole") );
                String msg = MessageCreator.createMessage("gfm.err1_8_3",
                             new String[]{xlinkrole, arcrole, getElementDeclQName(element)});
                reportError("1.8.3", msg, new Object[]{relLinkModel0}, 1 );
            }
            return checkResult;
        }
 
        // 1.8.3 End 


        // 1.8.4 A domain member must not appear more than once in the hierarchy
        //       below a dimension-domain relationship.
        private boolean checkGM_1_8_4(Instance instance) { 
            // Without a dimensional instance there is nothing to check, and the rule passes.
            if (dimInstance == null) return true;
            boolean checkResult = true;
            DimensionItemList ditems = dimInstance.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItems();
            Set memberInHierarchy = new HashSet();
            for (int i=0, l=ditems.size(); i<l; i++) {
                DimensionDomainRelationshipList drels = ((ExplicitDimensionItem)ditems.get(i)).getDimensionDomainRelationships();
                for (int j=0, m = drels.size(); j<m; j++) {
                    DomainMember dmember = drels.get(j).getDomainMember();
                    boolean checkResult0 = checkGM_1_8_4_sub(dmember, memberInHierarchy);
                    if (!checkResult0) {
                        String msg = MessageCreator.createMessage(
                            "gfm.err1_8_4", new String[]{ dmember.getXLinkRole() });
                        reportError("1.8.4", msg, new Object[]{ dmember.getXLinkRole() }, 1 );
                    }
                    checkResult &= checkResult0;
                    // The set is cleared for each dimension-domain relationship. The same member
                    // may appear under two different relationships, and only a repeat within one
                    // hierarchy fails.
                    memberInHierarchy.clear();
                }
            }
            return checkResult;
        }
 
        private boolean checkGM_1_8_4_sub(DomainMember dmember, Set memberInHierarchies) {
            ElementDecl elemDecl = dmember.getElementDecl();
            // A repeated member returns false right away, and its children are not walked again.
            if (memberInHierarchies.contains(elemDecl)) 
                return false;
            memberInHierarchies.add(elemDecl);
            DomainMemberList children = dmember.getChildren();
            boolean retv = true;
            for (int i=0, l=children.size(); i<l; i++) {
                // "&=" does not short-circuit, so every child is visited even after a failure and
                // the whole hierarchy is entered into the set.
                retv &= checkGM_1_8_4_sub(children.get(i), memberInHierarchies);
            }
            return retv;
        }

        // 1.8.4 End 
        

        // 1.8.5 A primary item may have only one "all" arc in the same extended link role.
        private boolean checkGM_1_8_5(Instance instance) { 
            // "except all" subtracts one copy of each distinct (role, parent) pair, so only the
            // extra rows remain. For example, a primary item with three "all" arcs in one role
            // yields two rows.
            XBRLResultSet rset = executeQuery(
                "select xlinkrole, parentelement from definition" +
                " where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
                "except all" +
                " select distinct xlinkrole, parentelement from definition" +
                " where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
                "order by xlinkrole, parentelement");
            if (rset == null) return true;
            boolean checkResult = true;
            Set dup = new HashSet();
            while (rset.next()) {
                checkResult = false;
                String xlinkrole    = rset.getString("xlinkrole");
                ElementDecl parent  = (ElementDecl) rset.getObject("parentelement");
                // The key joins the role with the declaration's identity hash. The two extra rows
                // in the example above therefore produce a single report.
                String key = xlinkrole + " " + System.identityHashCode(parent);
                if (dup.contains(key)) continue;
                dup.add(key);
                String msg = MessageCreator.createMessage("gfm.err1_8_5"
                    , new String[] { xlinkrole, getElementDeclQName(parent) });
                reportError("1.8.5", msg, new Object[]{ xlinkrole, parent }, 1 );
            }
            return checkResult;
        }
 
        // 1.8.5 End 

        // 1.8.6 A "notAll" arc must have xbrldt:closed set to "false".
        private boolean checkGM_1_8_6(Instance instance) { 
            XBRLResultSet rset = executeQuery(
                "select arcrole from definition" +
                " where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
            if (rset == null) return true;
            boolean checkResult = true;
            while (rset.next()) {
                Arc arc = (Arc) rset.getObject("arcrole");
                RelationLinkModel relLinkModel0 = (RelationLinkModel) getLinkModelFromArc(arc);
                String attr = arc.getUserAttrs().getValue(
                    "http://xbrl.org/2005/xbrldt", "closed");
                // Only the literal value "false" lets the arc pass. Any other value fails it.
                if ("false".equals(attr)) continue;
                checkResult = false;
                String xlinkrole    = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parent  = (ElementDecl) relLinkModel0.getParentRelationLink().getAnchor();
                ElementDecl child   = (ElementDecl) relLinkModel0.getChildRelationLink().getAnchor();
                String msg = MessageCreator.createMessage("gfm.err1_8_6",
                    new String[] { xlinkrole, getElementDeclQName(parent), getElementDeclQName(child) });
                reportError("1.8.6", msg, new Object[]{ relLinkModel0 }, 1 );
            }
            return checkResult;
        }
 
        // 1.8.6 End 
        
        
        // 1.8.7 Every axis of a "notAll" hypercube in a primary item tree must also
        //       be an axis of an "all" hypercube in that tree.
        private boolean checkGM_1_8_7(Instance instance) {
            // Without a dimensional instance the rule passes.
            if (dimInstance == null) return true;
            List axisList = new ArrayList();
            List axisList0 = new ArrayList();
            boolean checkResult = true;
            for (String xlinkrole: XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
                PrimaryItemList primaryItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(xlinkrole);
                for (int i=0, l0=primaryItems.size(); i<l0; i++) {
                    // Both lists are cleared for each root primary item, so every tree is judged
                    // on its own.
                    axisList.clear(); axisList0.clear();
                    PrimaryItem primaryItem = primaryItems.get(i);
                    getAxisList(primaryItem, axisList0, axisList);
                    // What remains are "notAll" axes with no "all" counterpart anywhere in the
                    // tree. For example, if "all" covers A and B and "notAll" covers B and C, then
                    // C is reported.
                    axisList.removeAll(axisList0);
                    if (!axisList.isEmpty()) {
                        for (int j=0, l=axisList.size(); j<l; j++) {
                            ElementDecl elemDecl = (ElementDecl) axisList.get(j);
                            String msg = MessageCreator.createMessage("gfm.err1_8_7"
                                , new String[] { xlinkrole, getElementDeclQName(elemDecl) });
                            reportError("1.8.7", msg, new Object[]{ xlinkrole, elemDecl }, 1 );
                        }
                        checkResult = false;
                    }
                }
            }
            return checkResult;
        }

        private void getAxisList(PrimaryItem primaryItem, List allAxis, List notAllAxis) {
            HasHypercubeRelationshipList hasHypercubes = primaryItem.getHasHypercubeRelationships();
            if (hasHypercubes.size() > 0) {
                for (int j=0, l=hasHypercubes.size(); j<l; j++) {
                    HasHypercubeRelationship hhr = hasHypercubes.get(j);
                    // Axes go to separate lists for "all" and "notAll", with duplicates skipped.
                    // The recursion below collects axes from the entire subtree under the root
                    // item.
                    List axes = (hhr.getType() == HasHypercubeRelationshipType.ALL) ? allAxis : notAllAxis;
                    HypercubeDimensionRelationshipList hdrels = hhr.getHypercube().getHypercubeDimensionRelationships();
                    for (int k=0, m=hdrels.size(); k<m; k++) {
                        ElementDecl elem = hdrels.get(k).getDimensionItem().getElementDecl();
                        if (!axes.contains(elem)) axes.add(elem);
                    }
                }
            }
            PrimaryItemList children = primaryItem.getChildPrimaryItems();
            for (int i=0, l=children.size(); i<l; i++) {
                getAxisList(children.get(i), allAxis, notAllAxis);
            }
        }

        // 1.8.7 End 
        
        
        // 1.8.8 A hypercube targeted by a "notAll" arc must not also be targeted
        //       by an "all" arc in the same extended link role.
        private boolean checkGM_1_8_8(Instance instance) { 
            boolean checkResult = true;
            for (String xlinkrole: XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
                LinkList rootsNotAll = instance.getTaxonomySet().getRootRelationLinks((short) 3, xlinkrole,
                    "http://xbrl.org/int/dim/arcrole/notAll");
                for (int ii=0, l0=rootsNotAll.size(); ii<l0; ii++) {
                    RelationLink notAllLink = (RelationLink) rootsNotAll.get(ii);
                    LinkModelList notAllLinkModels = notAllLink.getChildModels(relResolvingOrderingFilter, xlinkrole, "http://xbrl.org/int/dim/arcrole/notAll");
                    for (int j=0, m0=notAllLinkModels.size(); j<m0; j++) {
                        RelationLinkModel notAllLinkModel = (RelationLinkModel) notAllLinkModels.get(j);
                        RelationLink notAllNodeLink = notAllLinkModel.getChildRelationLink();
                        // A hypercube reached by "notAll" in this role that also has an incoming
                        // "all" arc in the same role is reported once for each "notAll" arc.
                        LinkModelList allLinkModels = notAllNodeLink.getParentModels(relResolvingOrderingFilter, xlinkrole, "http://xbrl.org/int/dim/arcrole/all");
                        if (allLinkModels.size() > 0) {
                            ElementDecl elemDecl = (ElementDecl) notAllNodeLink.getAnchor();
                            checkResult = false;
                            String msg = MessageCreator.createMessage("gfm.err1_8_8"
                                , new String[] { xlinkrole, getElementDeclQName(elemDecl) });
                            reportError("1.8.8", msg, new Object[]{ xlinkrole, elemDecl }, 1 );
                        }
                    }
                }
            }
            return checkResult;
        }
 
        // 1.8.8 End 


        // 1.8.9 Reports the xbrldt:targetRole inconsistencies collected as
        //       dimension warnings.
        private boolean checkGM_1_8_9(Instance instance) { 
            // A null or empty warning list means the check passes.
            if (dimWarningList == null || dimWarningList.size() == 0) return true;
            int size = dimWarningList.size();
            for (int i=0; i<size; i++) {
                XBRLDimensionException ex = (XBRLDimensionException) dimWarningList.get(i);
                // The source objects are read by position as target role, arcrole, from and to.
                // The code that creates the warnings must keep this order.
                String targetRole   = (String) ex.getSourceObjects()[0];
                String arcrole      = (String) ex.getSourceObjects()[1];
                ElementDecl from    = (ElementDecl) ex.getSourceObjects()[2];
                ElementDecl to      = (ElementDecl) ex.getSourceObjects()[3];
                // Searches the arcs from "from" that carry this arcrole for one whose
                // xbrldt:targetRole matches. The last match wins. When nothing matches, the error
                // is reported without a location.
                LinkModelList models = from.getChildRelationLinkModels((short) 3,
                    this.relResolvingFilter, arcrole, null);
                LinkModel targetModel = null;
                for (int j=0, l=models.size(); j<l; j++) {
                    LinkModel linkModel = models.get(j);
                    UserAttrList userAttrs = linkModel.getLinkInformation().getArc().getUserAttrs();
                    if (userAttrs != null) {
                        String targetRole00 = targetRole;
                        if (targetRole00.equals(userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))) {
                            targetModel = linkModel;
                        }
                    }
                }
                String msg = MessageCreator.createMessage("gfm.err1_8_9",
                    new String[]{targetRole, arcrole, 
                        getElementDeclQName(from), getElementDeclQName(to)} );
                reportError("1.8.9", msg, targetModel == null ? null : new Object[]{ targetModel }, 1);
            }
            // Reaching this line means at least one warning was reported, so the check always
            // fails here.
            return false;
        }
 
        // 1.8.9 End 


        // 1.8.10 Two arcs can allocate the same order value on the same cluster node only
        //        if different arc roles are used between those two arcs.
        private boolean checkGM_1_8_10(Instance instance) { 
            boolean checkResult = true;
            // "except all" removes one copy of each distinct (role, parent, order, arcrole) group
            // and leaves only the extra rows. For example, four arcs that share one order value
            // and one arcrole give three rows. The "linkorder" column is read back as the Arc
            // itself.
            XBRLResultSet rset = executeQuery(
                "select xlinkrole, parentelement, linkorder, arcrole from definition" +
                " except all" +
                " select distinct xlinkrole, parentelement, linkorder, arcrole from definition");
            if (rset == null) return true;
            Set pool = new HashSet();
            while (rset.next()) {
                checkResult = false;
                Arc arc = (Arc) rset.getObject("linkorder");
                RelationLinkModel relLinkModel0 = (RelationLinkModel) getLinkModelFromArc(arc);
                String xlinkrole    = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parent  = (ElementDecl) relLinkModel0   .getParentRelationLink().getAnchor();
                double linkOrder    = arc.getOrder();
                XBRLResultSet rset0 = executeQueryWithWhere(
                    "select linkorder from definition", rset);
                List relLinkModels00 = new ArrayList();
                boolean dupError = false;
                while (rset0.next()) {
                    LinkModel relLinkModel1 = getLinkModelFromArc(
                        (Arc)rset0.getObject("linkorder"));
                    relLinkModels00.add(relLinkModel1);
                    // A model already in pool means an earlier row has already reported this
                    // group, so this row is skipped. Across all rows, pool grows and is never
                    // cleared.
                    if (pool.contains(relLinkModel1)) {
                        dupError = true;
                        break;
                    }
                    pool.add(relLinkModel1);
                }
                if (dupError) continue;
                String msg = MessageCreator.createMessage("gfm.err1_8_10",
                    new String[]{xlinkrole, getElementDeclQName(parent), String.valueOf(linkOrder)} );
                reportError("1.8.10", msg, relLinkModels00.toArray(), 1);
            }
            return checkResult;
        }
 
        // 1.8.10 End 


        // 1.8.11 The xbrldt:usable attribute is only allowed in dimension-domain and
        //        domain-member arcs. 
        private boolean checkGM_1_8_11(Instance instance) { 
            boolean checkResult = true;
            XBRLResultSet rset = executeQuery(
                "select arcrole from definition" +
                " where arcrole != 'http://xbrl.org/int/dim/arcrole/dimension-domain' and" +
                     " arcrole != 'http://xbrl.org/int/dim/arcrole/domain-member'");
            if (rset == null) return true;
            while (rset.next()) {
                Arc arc = (Arc) rset.getObject("arcrole");
                // Only an explicit usable="false" on an arc with another arcrole fails. If the
                // attribute is "true" or has any other value, the arc passes.
                boolean notUsable = "false".equals(arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "usable"));
                if (!notUsable) continue;
                checkResult = false;
                RelationLinkModel relLinkModel0 = (RelationLinkModel) getLinkModelFromArc(arc);
                String xlinkrole    = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parent  = (ElementDecl) relLinkModel0   .getParentRelationLink().getAnchor();
                ElementDecl child   = (ElementDecl) relLinkModel0.getChildRelationLink().getAnchor();
                String msg = MessageCreator.createMessage("gfm.err1_8_11",
                    new String[] { xlinkrole, getElementDeclQName(parent), getElementDeclQName(child) });
                reportError("1.8.11", msg, new Object[]{ relLinkModel0 }, 1 );
            }
            return checkResult;
        }


	private boolean checkGM_1_9_1(Instance instance)
	{
		boolean isCorrect = true;

		int num = extensionSchemaList.size();
		for (int i = 0; i < num; i++)
		{
			XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
			ElementDeclList einfos = schema.getElementDecls();
			int num2 = einfos.size();
			for (int j = 0; j < num2; j++)
			{
				ElementDecl einfo = einfos.get(j);
				// reference links attached to the element
				if (einfo.getResourceLinkModels(
					(short) 5,
					resDoNothingFilter, null, null).size() > 0)
				{
					isCorrect = false;
					reportError(
						"1.9.1",
						MessageCreator.createMessage(
							"gfm.err1_9_1", 
							new String[] {
								getElementDeclQName(einfo)}), 
						new Object[]{einfo},
						1);
				}
			}
		}
		return isCorrect;
	}


	private boolean checkGM_1_10_1(Instance instance, InlineXBRLDocumentInfo[] docinfos,
	InlineXBRLErrorHandlerImpl eh)
	{
		boolean isCorrect = true;

		InlineXBRLException[] exs = eh.getSchemaValidationErrors();

		for (int i = 0; i < exs.length; i++)
		{
			isCorrect = false;
			InlineXBRLException ex = exs[i];
			reportError("1.10.1", 
				MessageCreator.createMessage(
					"gfm.err1_10_1", 
					new String[] {ex.getMessage()}), 
				null,
				1);
		}

		return isCorrect;
	}


	private boolean checkGM_1_10_2(Instance instance, InlineXBRLDocumentInfo[] docinfos,
	InlineXBRLErrorHandlerImpl eh)
	{
		boolean isCorrect = true;

		InlineXBRLException[] exs = eh.getIdDuplicateErrors();

		for (int i = 0; i < exs.length; i++)
		{
			isCorrect = false;
			InlineXBRLException ex = exs[i];
			String dupId = getDuplicateId(ex);
			if (dupId != null)
			{
				reportError("1.10.2", 
					MessageCreator.createMessage(
						"gfm.err1_10_2", 
						new String[] {ex.getSystemId(), dupId}), 
					new Object[] {ex.getSystemId(), ex.getSupplementObjects()[0]},
					1);
			}
		}

		return isCorrect;
	}


	/*
	 * Returns the id attribute of the element carried by the exception,
	 * or null if there is none.
	 */
	private String getDuplicateId(InlineXBRLException ex)
	{
		if (ex.getSupplementObjects() != null &&
			ex.getSupplementObjects().length > 0
			&& ex.getSupplementObjects()[0] instanceof Element)
		{
			Element e = (Element) ex.getSupplementObjects()[0];
			String id = e.getAttribute("id"); //$NON-NLS-1$
			if (id != null && id.length() > 0)
			{
				return id;
			}
		}
		return null;
	}


	private boolean checkGM_1_10_3__5_8_10_12_14(Instance instance, 
	InlineXBRLDocumentInfo[] docinfos, boolean checkXmlns, 
	boolean checkEncoding, 
	boolean checkScript, boolean checkUrl, 
	boolean checkDocSize, boolean checkTargets, boolean checkFootnotes)
	{
		boolean isCorrect = true;

		Map footnoteNodes = new TreeMap();
		Set footnoteRefIds = new HashSet();
		Set targetSet = new HashSet();

		int docnum = docinfos.length;
		for (int i = 0; i < docnum; i++)
		{
			if (docinfos[i] == null)
			{
				continue;
			}

			if (checkDocSize)
			{
				if (option.getMaxDocumentSize() > 0
					&& docinfos[i].getFileSize() > option.getMaxDocumentSize())
				{
					isCorrect = false;
					reportError("1.10.10", 
						MessageCreator.createMessage(
							"gfm.err1_10_10", 
								new String[] {
									docinfos[i].getSystemId(),
									String.valueOf(docinfos[i].getFileSize()),
									String.valueOf(option.getMaxDocumentSize()) }), 
							new Object[]{docinfos[i].getSystemId()},
								1);
				}
			}

			Document doc = docinfos[i].getDocument();
			if (checkXmlns == true || checkScript == true
				|| checkUrl == true || checkTargets == true
				|| checkFootnotes == true)
			{
				NodeList nodeList = doc.getElementsByTagName("*");
				int num = nodeList.getLength();
				// check all the elements and attributes in the docinfo.
				for (int j = 0; j < num; j++)
				{
					Element element = (Element) nodeList.item(j);

					if (element == doc.getDocumentElement())
					{
						continue;
					}

					// 1.10.5
					if (checkScript == true)
					{
						// check element name
						if ("http://www.w3.org/1999/xhtml".equals(element.getNamespaceURI()))
						{
							if (scriptElementNames.contains(element.getLocalName()))
							{
								isCorrect = false;
								reportError("1.10.5", 
									MessageCreator.createMessage("gfm.err1_10_5", 
									new String[] {docinfos[i].getSystemId(), 
									element.getNodeName()}), 
									new Object[]{docinfos[i].getSystemId(), element},
									1);
							}
						}
					}

					if (checkTargets
						&& "http://www.xbrl.org/2008/inlineXBRL".equals(
						element.getNamespaceURI()))
					{
						if ("fraction".equals(element.getLocalName())
							|| "nonFraction".equals(element.getLocalName())
							|| "nonNumeric".equals(element.getLocalName())
							|| "references".equals(element.getLocalName()))
						{
							String target = element.getAttribute("target"); //$NON-NLS-1$
							if (target == null)
							{
								target = ""; //$NON-NLS-1$
							}
							targetSet.add(target);
						}
					}

					if (checkFootnotes
						&& "http://www.xbrl.org/2008/inlineXBRL".equals(
						element.getNamespaceURI()))
					{
						if ("footnote".equals(element.getLocalName()))
						{
							String id = element.getAttribute("footnoteID");
							footnoteNodes.put(
								id, 
								new Object[]{docinfos[i].getSystemId(), element});
						}
					}

					NamedNodeMap attrMap = element.getAttributes();
					int num2 = attrMap.getLength();
					for (int k = 0; k < num2; k++)
					{
						Attr attr = (Attr) attrMap.item(k);
						String attrName = attr.getNodeName();

						// 1.10.3
						if (checkXmlns == true
							&& (("http://www.w3.org/1999/xhtml".equals(element.getNamespaceURI()) 
							&& "html".equals(element.getLocalName()))
							== false)
							&& ("xmlns".equals(attrName) || attrName.startsWith("xmlns:")))
						{
							isCorrect = false;
							reportError("1.10.3", 
								MessageCreator.createMessage("gfm.err1_10_3", 
								new String[] {docinfos[i].getSystemId(), 
								element.getNodeName()}), 
								new Object[]{docinfos[i].getSystemId(), element},
								1);
						}

						// 1.10.5: check attribute name
						if (checkScript == true && scriptAttributeNames.contains(attrName))
						{
							isCorrect = false;
							reportError("1.10.5", 
								MessageCreator.createMessage("gfm.err1_10_5_2", 
								new String[] {
									docinfos[i].getSystemId(), 
									element.getNodeName(),
									attrName}), 
								new Object[]{docinfos[i].getSystemId(), attr},
								1);
						}

						// 1.10.8
						if (checkUrl == true
							&& ("href".equals(attrName) || "src".equals(attrName)))
						{
							String url = attr.getValue();
							try
							{
								URI uri = new URI(url);
								if (url.startsWith("data:") == false
									&& uri.isAbsolute())
								{
									isCorrect = false;
									reportError("1.10.8", 
										MessageCreator.createMessage("gfm.err1_10_8", 
										new String[] {docinfos[i].getSystemId(), 
										element.getNodeName(),
										url}), 
										new Object[]{docinfos[i].getSystemId(), element},
										1);

									is1_10_8fail  = true;

								}
								else
								{
									String path = uri.getPath();
									if (path != null && 
									path.replace('\\', '/').indexOf('/') != -1)
									{
									isCorrect = false;
									reportError("1.10.8", 
										MessageCreator.createMessage("gfm.err1_10_8_2", 
										new String[] {docinfos[i].getSystemId(), 
										element.getNodeName(),
										url}), 
										new Object[]{docinfos[i].getSystemId(), element},
										1);
									is1_10_8fail  = true;
									}
								}
							}
							catch(Exception ex)
							{
								isCorrect = false;
								reportError("1.10.8",
									MessageCreator.createMessage("gfm.err1_10_8_3",
									new String[] {docinfos[i].getSystemId(),
									element.getNodeName(),
									url}),
									new Object[]{docinfos[i].getSystemId(), element},
									1);
								is1_10_8fail  = true;
							}
						}
						if ("http://www.xbrl.org/2008/inlineXBRL".equals(
						element.getNamespaceURI()))
						{
							String attrValue = attr.getValue();

							if (checkFootnotes)
							{
								if ("footnoteRefs".equals(
									attrName)
									&& attrValue != null)
								{
									String[] ids = StringUtils.split(attrValue);
									for(int rLen = 0; rLen < ids.length; rLen++)
									{
										footnoteRefIds.add(ids[rLen].trim());
									}
								}
							}
						}
					}
				}
			}

			// 1.10.4
			if (checkEncoding == true && option.getDocumentEncoding() != null)
			{
				if (docinfos[i].canGetEncoding() == true)
				{
					String enc = docinfos[i].getEncoding();
					if (enc == null
						|| enc.equalsIgnoreCase(option.getDocumentEncoding())
							== false)
					{
						isCorrect = false;
						reportError("1.10.4", 
							MessageCreator.createMessage(
								"gfm.err1_10_4", 
								new String[] {docinfos[i].getSystemId(),
									option.getDocumentEncoding()}), 
							new Object[]{docinfos[i].getSystemId()},
							1);
					}
				}
				// see meta element
				boolean foundMeta = false;
				NodeList metaList = doc.getElementsByTagNameNS(
					"http://www.w3.org/1999/xhtml", "meta");
				int metaNum = metaList.getLength();
				for (int j = 0; j < metaNum; j++)
				{
					Element meta = (Element) metaList.item(j);
					if ("Content-Type".equalsIgnoreCase(meta.getAttribute("http-equiv")) == false)
					{
						continue;
					}
					String content = meta.getAttribute("content");
					if (content == null)
					{
						continue;
					}
					int ci = content.toLowerCase().indexOf("charset=");
					if (ci == -1)
					{
						continue;
					}
					String enc = content.substring(ci + 8).trim();
					if (option.getDocumentEncoding().equalsIgnoreCase(enc))
					{
						foundMeta = true;
						break;
					}
				}
				if (foundMeta == false)
				{
					isCorrect = false;
					reportError("1.10.4", 
						MessageCreator.createMessage(
							"gfm.err1_10_4_2", 
							new String[] {docinfos[i].getSystemId(),
								option.getDocumentEncoding()}), 
						new Object[]{docinfos[i].getSystemId()},
						1);
				}
			}

		}

		if (checkTargets)
		{
			if (targetSet.size() > 1)
			{
				isCorrect = false;
				StringBuffer sb = new StringBuffer();
				for (Iterator it = targetSet.iterator(); it.hasNext();)
				{
					if (sb.length() > 0)
					{
						sb.append(", ");
					}
					String t = (String) it.next();
					sb.append('\'');
					sb.append(t);
					sb.append('\'');
				}
				reportError("1.10.12", 
					MessageCreator.createMessage("gfm.err1_10_12", 
					new String[] {sb.toString() }), 
						(String[])targetSet.toArray(new String[targetSet.size()]),
							1);
			}
		}

		if (checkFootnotes)
		{
			for (Iterator it = footnoteNodes.keySet().iterator(); it.hasNext();)
			{
				String n = (String) it.next();
				if (footnoteRefIds.contains(n))
				{
					continue;
				}
				else
				{
					Object[] objs = (Object[]) footnoteNodes.get(n);
					String systemId = (String) objs[0];
					Element e = (Element) objs[1];
					boolean hasChild = e.hasChildNodes();
					if (hasChild == false)
					{
						continue;
					}
					isCorrect = false;
					reportError("1.10.14", 
						MessageCreator.createMessage("gfm.err1_10_14", 
						new String[] {systemId, n }), 
						new Object[]{systemId, e},
						1);
				}
			}
		}

		return isCorrect;
	}


	// 1.10.7

	private int getImageSize(String localSystemId)
	{
		BufferedInputStream in;
		if (URIUtils.isLocalFile(localSystemId))
		{
			try
			{
				URI uri = URIUtils.toURL(localSystemId).toURI();
				in = new BufferedInputStream(new FileInputStream(new File(uri)));
			}
			catch (FileNotFoundException e)
			{
				return -1;
			}
			catch (MalformedURLException e)
			{
				return -1;
			}
			catch (URISyntaxException e)
			{
				return -1;
			}
		}
		else
		{
			try
			{
				URL url = new URL(localSystemId);
				in = new BufferedInputStream(url.openStream());
			}
			catch (IOException e)
			{
				return -1;
			}
		}

		int size = 0;

		try
		{
			while (in.read() != -1)
			{
				size++;
			}
		}
		catch (IOException e)
		{
			size = -1;
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
			}
		}

		return size;
	}


	private boolean checkGM_1_10_6(Instance instance, InlineXBRLDocumentInfo[] docinfos)
	{
		if (docinfos.length != 1)
		{
			return true;
		}
		else if (docinfos[0] == null)
		{
			return true;
		}

		boolean isCorrect = true;

		NodeList links = docinfos[0].getDocument().getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "link");
		int lnum = links.getLength();
		for (int i = 0; i < lnum; i++)
		{
			Element link = (Element) links.item(i);
			if ("stylesheet".equalsIgnoreCase(link.getAttribute("rel")))
			{
				String hrefUrl = link.getAttribute("href");
				if (hrefUrl != null && hrefUrl.length() > 0)
				{
					isCorrect = false;
					reportError("1.10.6", 
						MessageCreator.createMessage("gfm.err1_10_6", 
						new String[] {docinfos[0].getSystemId(), hrefUrl}), 
							new Object[]{docinfos[0].getSystemId(), link},
						1);
				}
			}
		}

		return isCorrect;
	}


	private boolean checkGM_1_10_7(Instance instance, InlineXBRLDocumentInfo[] docinfos)
	{
		if (docinfos.length != 1)
		{
			return true;
		}
		if (option.getEmbeddableTotalImageSize() < 0)
		{
			return true;
		}

		int totalSize = 0;
		boolean foundImage = false;

		NodeList images = docinfos[0].getDocument().getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "img");
		int inum = images.getLength();
		for (int i = 0; i < inum; i++)
		{
			Element image = (Element) images.item(i);
			String src = image.getAttribute("src");
			if (src != null && src.length() != 0 && 
				src.startsWith("data:") == false)
			{
				foundImage = true;
				String localSystemId = URIUtils.toAbsoluteURIString(docinfos[0].getSystemId(), src);
				int size = getImageSize(localSystemId);
				if (size != -1)
				{
					totalSize += size;
				}
			}
		}

		if (foundImage == true && 
			totalSize < option.getEmbeddableTotalImageSize())
		{
			reportError("1.10.7", 
				MessageCreator.createMessage("gfm.err1_10_7", 
				new String[] {docinfos[0].getSystemId()}), 
				new Object[]{docinfos[0].getSystemId()},
				1);
			return false;
		}
		else
		{
			return true;
		}
	}


	private boolean checkGM_2_9_6(Instance instance, 
		InlineXBRLDocumentInfo[] docinfos, 
		InlineXBRLErrorHandlerImpl eh)
	{
		boolean isCorrect = true;

		InlineXBRLException[] exs = eh.getUnregisteredTransformationRuleErrors();

		for (int i = 0; i < exs.length; i++)
		{
			isCorrect = false;
			InlineXBRLException ex = exs[i];
			String dupId = getFormat(ex);
			if (dupId != null)
			{
				reportError("2.9.6", 
					MessageCreator.createMessage("gfm.err2_9_6", 
					new String[] {ex.getSystemId(), dupId}), 
					new Object[] {ex.getSystemId(), ex.getSupplementObjects()[0]},
					1);
			}
		}

		return isCorrect;
	}


	/*
	 * Returns the format attribute of the element carried by the exception,
	 * or null if there is none.
	 */
	private String getFormat(InlineXBRLException ex)
	{
		if (ex.getSupplementObjects() != null &&
			ex.getSupplementObjects().length > 0
			&& ex.getSupplementObjects()[0] instanceof Element)
		{
			Element supElement = (Element) ex.getSupplementObjects()[0];
			String format = supElement.getAttribute("format"); //$NON-NLS-1$
			if (format != null && format.length() > 0)
			{
				return format;
			}
		}
		return null;
	}


	// Linkbases of the given type, plus untyped linkbases whose arcs are of that type.
	private XBRLDocumentList getAllLinkbases(TaxonomySet tset, short linktype)
	{
		XBRLDocumentList tmplist = tset.getAllLinkbases(linktype);
		XBRLDocumentList anyTypeList = tset.getAllLinkbases((short) 0);
		if (anyTypeList.size() == 0)
		{
			return tmplist;
		}

		XBRLDocumentListImpl list = new XBRLDocumentListImpl(tmplist.size() + anyTypeList.size());
		for (int i = 0, num = tmplist.size(); i < num; i++)
		{
			list.add(tmplist.get(i));
		}
		for (int i = 0, num = anyTypeList.size(); i < num; i++)
		{
			XBRLDocument xdoc = anyTypeList.get(i);
			if (getLinkType(xdoc) == linktype)
			{
				list.add(xdoc);
			}
		}
		return list;
	}


	// Type of the first typed arc in the document, or 0 if there is none.
	private short getLinkType(XBRLDocument xdoc)
	{
		XLinkDeclList xlinks = xdoc.getXLinkDecls();
		for (int i = 0, num = xlinks.size(); i < num; i++)
		{
			LinkInformationList linkInfos = xlinks.get(i).getLinkInformationList();
			for (int j = 0, num2 = linkInfos.size(); j < num2; j++)
			{
				Arc arc = linkInfos.get(j).getArc();
				if (arc != null && arc.getArcType() != 0)
				{
					return arc.getArcType();
				}
			}
		}
		return 0;
	}


	private boolean checkGM_2_4_8__5_1__6_1__7_1__8_1(Instance instance, 
		boolean checkLabel, 
		boolean checkPresentation, boolean checkCalculation, 
		boolean checkDefinition, boolean checkReference)
	{
		boolean isCorrect = true;
		if (checkLabel)
		{
			isCorrect &= checkStandardLinkbaseIncludedInDTS(instance, "2.4.8", 
				(short) 4, extensionLabelLinkbaseList);
		}
		if (checkPresentation)
		{
			isCorrect &= checkStandardLinkbaseIncludedInDTS(instance, "2.5.1", 
				(short) 1, extensionPresentationLinkbaseList);
		}
		if (checkCalculation)
		{
			isCorrect &= checkStandardLinkbaseIncludedInDTS(instance, "2.6.1", 
				(short) 2, extensionCalculationLinkbaseList);
		}
		if (checkDefinition)
		{
			isCorrect &= checkStandardLinkbaseIncludedInDTS(instance, "2.7.1", 
				(short) 3, extensionDefinitionLinkbaseList);
		}
		if (checkReference)
		{
			isCorrect &= checkStandardLinkbaseIncludedInDTS(instance, "2.8.1", 
				(short) 5, extensionReferenceLinkbaseList);
		}
		return isCorrect;
	}


	/*
	 * @param list linkbases that are exempt from the check.
	 */
	private boolean checkStandardLinkbaseIncludedInDTS(Instance instance, 
		String ruleNumber, short linkbaseType, List list)
	{
		TaxonomySet tset = instance.getTaxonomySet();
		XBRLDocumentList linkList = tset.getAllLinkbases(linkbaseType);
		for (int i = 0, num = linkList.size(); i < num; i++)
		{
			Linkbase l = (Linkbase) linkList.get(i);
			String llSystemId = URIUtils.getUnescapedSystemId(l.getSystemId());
			if (list.contains(l) == false 
				&& stdTaxonomyManager.isStandardTaxonomySystemId(llSystemId)
				&& stdTaxonomyManager.isAllowedSystemIdToBeIncludedInDTS(llSystemId) == false)
			{
				reportError(ruleNumber, MessageCreator.createMessage("gfm.err2_5_1", 
					new String[] {URIUtils.getUnescapedSystemId(l.getSystemId()) }),
					new Object[]{l},
					1);
				return false;
			}
		}
		return true;
	}


  /**
   * Returns null when the taxonomy set is not dimensional or when building the dimensional
   * instance throws. dimWarningList is cleared on every dimensional call, so it holds warnings
   * from the latest instance only.
   */
  private DimensionalInstance getDimensionalInstance(Instance instance) {
    if (DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
      dimWarningList.clear();

      DimensionalInstance ins = null;

      try {
        XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
        // Errors, fatal errors and messages are dropped here; only code-769 warnings reach
        // dimWarningList.
        dimProcessor.setErrorHandler(new XBRLDimensionErrorHandler() {
          public void error(XBRLDimensionException e) {
          }

          public void fatalError(XBRLDimensionException e) {
          }

          public void message(String message) {
          }

          // Only warnings with code 769 are collected
          public void warning(XBRLDimensionException e) {
            if (e.getCode() == XBRLDimensionException.FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING)
              dimWarningList.add(e);
          }
        });
        // If this throws, ins stays null and null is returned.
        ins = dimProcessor.createDimensionalInstance(instance);
      } catch (Exception e) {
      }

      return ins;
    }

    return null;
  }


  /**
   * Returns whether the given schema is an extension schema.
   *
   * @param schema    the schema to check
   * @param targetDoc the instance
   * @return true if the schema is an extension schema
   */
  private boolean isExtensionSchema(XMLSchema schema, Instance targetDoc) {
    // extensionSchemaList starts null and must be assigned before this is called.
    return extensionSchemaList.contains(schema);
  }


  private List getExtensionSchemas(Instance targetDoc) {
    return extensionSchemaList;
  }


  // Link type 5 uses the reference linkbase list; all others the label linkbase list
  private List getExtensionLinkbases(short linkType, Instance targetDoc) {
    // Returns whichever list field is selected, which is null until that field is assigned.
    List linkbaseList = null;

    switch (linkType) {
      case 5:
        linkbaseList = extensionReferenceLinkbaseList;
        break;
      default:
        linkbaseList = extensionLabelLinkbaseList;
    }

    return linkbaseList;
  }


  private List getPublicSchema(Instance targetDoc) {
    List pubSchemaList = new ArrayList();
    List extSchemaList = getExtensionSchemas(targetDoc);
    TaxonomySet taxonomy = targetDoc.getTaxonomySet();
    XBRLDocumentList allSchemas = taxonomy.getAllSchemas();
    int size = allSchemas.size();

    for (int i = 0; i < size; i++) {
      XMLSchema schema = (XMLSchema)allSchemas.get(i);
      String targetNamespace = schema.getTargetNamespace();

      // Schemas without a target namespace are never included. A schema is kept only when its
      // namespace is not in uriBag and it is not an extension schema.
      if (targetNamespace != null
          && !isXBRLPublicURI(targetNamespace) && !extSchemaList.contains(schema)) {
        pubSchemaList.add(schema);
      }
    }

    return pubSchemaList;
  }


  /**
   * Returns whether the given URI is one of the XBRL public schema URIs.
   *
   * @param uri uri
   * @return true if the URI is an XBRL public schema URI
   */
  private boolean isXBRLPublicURI(String uri) {
    return uriBag.contains(uri);
  }


  /**
   * Returns whether the given URI is the non-numeric type URI.
   *
   * @param typeURI the type namespace URI
   * @return true if the URI is the non-numeric type URI
   */
  private boolean isNonnumTypeURI(String typeURI) {
    // A null URI gives false.
    return (typeURI != null)
         ? typeURI.equals("http://www.xbrl.org/dtr/type/non-numeric") : false;
  }


  private String getElementDeclQName(ElementDecl elemDecl) {
    String prefix = elemDecl.getPrefix();
    // Gives "prefix:name" when the prefix is non-empty, and otherwise the declaration's own
    // toString().
    return ((prefix != null) && (prefix.length() != 0))
           ? (prefix + ":" + StringUtils.getNonNullString(elemDecl.getName()))
           : elemDecl.toString();
  }


  /**
   * Executes the given query.
   *
   * @param sqlQuery the query string
   * @return the result set, or null if the query failed
   */
  private XBRLResultSet executeQuery(String sqlQuery) {
    // On a parse or runtime failure the stack trace is printed and null is returned, so callers
    // must check for null.
    try {
      return query.execute(sqlQuery);
    } catch (QueryParseException e) {
      e.printStackTrace();
    } catch (QueryRuntimeException e) {
      e.printStackTrace();
    }

    return null;
  }


  private XBRLResultSet executeQueryWithWhere(String sqlQuery, XBRLResultSet result) {
    return executeQueryWithWhere(sqlQuery, null, result, null);
  }


  // Appends a where clause matching every column value of the current row,
  // skipping columns in ignoreColumnSet
  private XBRLResultSet executeQueryWithWhere(String sqlQuery,
                                              String addQuery,
                                              XBRLResultSet result,
                                              Set ignoreColumnSet) {
    // Builds "sqlQuery where c1 = v1 and c2 = 'v2' ..." from the current row of result. For
    // example, columns amount (BigDecimal 10) and name ("O'Neil") give " where amount = 10 and
    // name = 'O''Neil'". Values with a non-null BigDecimal are written bare; every other value is
    // quoted, and a null string becomes ''.
    XBRLResultSetEx resultEx = (result instanceof XBRLResultSetEx)
                               ? (XBRLResultSetEx)result : null;
    StringBuffer buf = new StringBuffer(sqlQuery);
    buf.append(" where ");

    boolean isFirst = false;
    int count = result.getColumnCount();

    for (int i = 0; i < count; i++) {
      // Column names are lowercased before the lookup, so ignoreColumnSet must hold lowercase
      // names.
      if ((ignoreColumnSet != null)
            && ignoreColumnSet.contains(result.getColumn(i).getName().toLowerCase())) {
        continue;
      }

      // isFirst is set once the first condition is written, so every later condition is preceded
      // by " and ".
      if (isFirst != false) {
        buf.append(" and ");
      } else {
        isFirst = true;
      }

      buf.append(result.getColumn(i).getName());

      if ((resultEx != null)
            && (resultEx.getBigDecimal(i) != null)) {
        buf.append(" = ");
        buf.append(resultEx.getBigDecimal(i).toString());
      } else {
        buf.append(" = '");

        if (result.getString(i) != null) {
          appendQuotedLiteralBody(buf, result.getString(i));
        }

        buf.append("'");
      }
    }

    if (addQuery != null) {
      buf.append(" and ");
      buf.append(addQuery);
    }

    return executeQuery(buf.toString());
  }


  // Appends a value inside a single-quoted string literal, doubling quotes
  private static void appendQuotedLiteralBody(StringBuffer buf, String value) {
    for (int j = 0, len = value.length(); j < len; j++) {
      char c = value.charAt(j);

      if (c == '\'') {
        buf.append('\'');
      }

      buf.append(c);
    }
  }


  /**
   * Failures are printed and not passed on, so the caller cannot tell whether the view exists.
   */
  private void createView(String viewName, String sqlQuery) {
    try {
      query.createView(viewName, sqlQuery, false);
    } catch (QueryParseException e) {
      e.printStackTrace();
    } catch (QueryRuntimeException e) {
      e.printStackTrace();
    }
  }


  /**
   * Compares an item type name with the expected one.
   *
   * @param itemNamespaceURI       namespace URI of the item type
   * @param itemLocalName          local name of the item type
   * @param namespaceURIOfItemType expected namespace URI
   * @param localNameOfImteType    expected local name
   * @return true if both names match
   */
  private boolean isItemType(String itemNamespaceURI,
                             String itemLocalName,
                             String namespaceURIOfItemType,
                             String localNameOfImteType) {
    return (XWandUtils.s_equals(namespaceURIOfItemType, itemNamespaceURI)
          && XWandUtils.s_equals(localNameOfImteType, itemLocalName));
  }


  /**
   * Returns whether the element declaration has the given type.
   *
   * @param elemDecl               the element declaration
   * @param namespaceURIOfItemType namespace URI of the type
   * @param localNameOfItemType    local name of the type
   * @return true if the type matches
   */
  private boolean isItemType(ElementDecl elemDecl,
                             String namespaceURIOfItemType,
                             String localNameOfItemType) {
    // namespaceURIOfItemType and localNameOfItemType must be non-null, since equals is called on
    // them.
    return ((namespaceURIOfItemType.equals(elemDecl.getTypeNamespaceURI()))
          && (localNameOfItemType.equals(elemDecl.getTypeLocalName())));
  }


  /**
   * Returns whether the element declaration has the given type or a type
   * derived from it.
   *
   * @param elemDecl               the element declaration
   * @param namespaceURIOfItemType namespace URI of the type
   * @param localNameOfItemType    local name of the type
   * @return true if the type or one of its base types matches
   */
  private boolean isRestrictedItemType(ElementDecl elemDecl,
                                       String namespaceURIOfItemType,
                                       String localNameOfItemType) {
    if (isItemType(elemDecl, namespaceURIOfItemType, localNameOfItemType)) {
      return true;
    }

    ContentType t = XWandUtils.getContentType(elemDecl);

    if (t == null) {
      return false;
    }

    // Walks the chain of base types until a name matches. The namespace compared is the one of the
    // including schema. The walk ends with false when a type has no base name or the base cannot
    // be resolved in the taxonomy set.
    do {
      if (isItemType(t.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                     t.getName(), namespaceURIOfItemType,
                     localNameOfItemType)) {
        return true;
      }

      if ((t.getBaseNamespaceURI() != null) && (t.getBaseLocalName() != null)) {
        t = XWandUtils.getContentType(elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                                      t.getBaseNamespaceURI(),
                                      t.getBaseLocalName());
      } else {
        return false;
      }
    } while (t != null);

    return false;
  }


  /**
   * Returns the link model that holds the given arc.
   *
   * @param arc the arc
   * @return the <code>LinkModel</code>, or null if none is found
   */
  private LinkModel getLinkModelFromArc(Arc arc) {
    LinkInformationList linkInfoList
      = arc.getOwnerXLinkDecl().getLinkInformationList();
    int count = linkInfoList.size();

    for (int i = 0; i < count; i++) {
      LinkInformation linkInfo = linkInfoList.get(i);

      // Matches by identity, so only the LinkInformation holding this very Arc object counts. The
      // first match wins.
      if (linkInfo.getArc() == arc) {
        return linkInfo.getOwnerLinkModel();
      }
    }

    return null;
  }


  private boolean isStandardTaxonomyManagerSpecified() {
    return (option.getStandardTaxonomyManager() != null);
  }


  public String getVersion() {
    return "Draft";
  }


  /**
   * Wraps an optional StandardTaxonomyManager and answers true first for the xbrl.org pattern. A
   * null argument is always false.
   */
  private static final class InternalStandardTaxonomyManager implements StandardTaxonomyManager {
    private StandardTaxonomyManager manager;

    public StandardTaxonomyManager getStandardTaxonomyManager() {
      return manager;
    }

    public void setStandardTaxonomyManager(StandardTaxonomyManager manager) {
      this.manager = manager;
    }

    public boolean isStandardTaxonomySystemId(String loc) {
      if (loc == null) {
        return false;
      }

      if (loc.matches("http://([^/]*\\.)xbrl\\.org/.*")) {
        return true;
      }

      return (manager != null)
             ? manager.isStandardTaxonomySystemId(loc) : false;
    }

    public boolean isStandardTaxonomyTargetNamespace(String ns) {
      if (ns == null) {
        return false;
      }

      if (ns.matches("http://([^/]*\\.)xbrl\\.org/.*")) {
        return true;
      }

      return (manager != null)
             ? manager.isStandardTaxonomyTargetNamespace(ns) : false;
    }

    /**
     * There is no built-in pattern here, so without a wrapped manager every location is refused.
     */
    public boolean isAllowedSystemIdToBeIncludedInDTS(String loc) {
      if (loc == null) {
        return false;
      }

      return (manager != null)
             ? manager.isAllowedSystemIdToBeIncludedInDTS(loc) : false;
    }
  }


  private static class DefaultSubmittedDocumentRecognizer
    implements SubmittedDocumentRecognizer {
    /**
     * A taxonomy document counts as submitted when its escaped absolute URI starts with the folder
     * path of the instance. An instance without a system id yields an empty array. Documents are
     * collected in the order below, and repeats are skipped.
     */
    public XBRLDocument[] getSubmittedXBRLDocuments(Instance instance) {
      String systemId = instance.getSystemId();

      if (systemId == null) {
        return new XBRLDocument[0];
      }

      String baseURI
        = URIUtils.getFolderPath(URIUtils.toEscapedAbsoluteURIStringNE(URIUtils
                                                                       .getUnescapedSystemId(systemId)));
      List list = new ArrayList();
      TaxonomySet tas = instance.getTaxonomySet();
      addSubmittedDocuments(tas.getAllSchemas(), list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 2),
                            list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 3),
                            list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 4),
                            list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 1),
                            list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 5),
                            list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 0),
                            list, baseURI);

      return (XBRLDocument[])list.toArray(new XBRLDocument[list.size()]);
    }

    private void addSubmittedDocuments(XBRLDocumentList documentList,
                                       List documents,
                                       String baseURI) {
      for (int i = 0, size = documentList.size(); i < size; i++) {
        XBRLDocument document = documentList.get(i);
        String systemId = document.getSystemId();

        // Documents without a system id are never included.
        if ((systemId != null)
              && URIUtils.toEscapedAbsoluteURIStringNE(URIUtils.getUnescapedSystemId(systemId))
                .startsWith(baseURI) && !documents.contains(document)) {
          documents.add(document);
        }
      }
    }
  }


  /**
   * Drops link models whose owning document is in ignoreLinkbaseSet, then hands the rest to the
   * delegate. Resource-level filtering goes straight to the delegate.
   */
  private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
    private Set ignoreLinkbaseSet;
    private ResourceLinkFilter delegate;

    ResourceLinkFilterImpl(Set ignoreLinkbaseSet, ResourceLinkFilter delegate) {
      this.ignoreLinkbaseSet = ignoreLinkbaseSet;
      this.delegate = delegate;
    }

    public ResourceList filter(ResourceLink resourceLink, Anchor anchor,
                               ResourceList list, String arcRole,
                               String linkRole) {
      return delegate.filter(resourceLink, anchor, list, arcRole, linkRole);
    }

    public LinkModelList filter(LinkModelList modelList, String arcRole,
                                String linkRole) {
      LinkModelListImpl filteredList = new LinkModelListImpl(modelList.size());

      for (int i = 0, size = modelList.size(); i < size; i++) {
        LinkModel model = modelList.get(i);

        if (!ignoreLinkbaseSet.contains(model.getLinkInformation()
                                             .getOwnerDocument())) {
          filteredList.add(model);
        }
      }

      return delegate.filter(filteredList, arcRole, linkRole);
    }
  }


  /**
   * Same rule as ResourceLinkFilterImpl: link models from ignored documents are removed before
   * delegating, and the link-level overloads pass through unchanged.
   */
  private static class RelationLinkFilterImpl implements RelationLinkFilter {
    private Set ignoreLinkbaseSet;
    private RelationLinkFilter delegate;

    RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate) {
      this.ignoreLinkbaseSet = ignoreLinkbaseSet;
      this.delegate = delegate;
    }

    public LinkModelList filter(LinkModelList modelList, String arcRole,
                                String linkRole) {
      LinkModelListImpl filteredList = new LinkModelListImpl(modelList.size());

      for (int i = 0, size = modelList.size(); i < size; i++) {
        LinkModel model = modelList.get(i);

        if (!ignoreLinkbaseSet.contains(model.getLinkInformation()
                                             .getOwnerDocument())) {
          filteredList.add(model);
        }
      }

      return delegate.filter(filteredList, arcRole, linkRole);
    }

    public LinkList filter(RelationLink link, LinkList list, String arcRole,
                           String linkRole) {
      return delegate.filter(link, list, arcRole, linkRole);
    }

    public LinkList filter(LinkList list, RelationLink link, String arcRole,
                           String linkRole) {
      return delegate.filter(list, link, arcRole, linkRole);
    }
  }
}
