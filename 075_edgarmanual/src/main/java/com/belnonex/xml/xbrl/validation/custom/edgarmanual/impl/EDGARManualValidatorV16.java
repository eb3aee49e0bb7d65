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
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import java.io.File;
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
import java.io.IOException;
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
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.Collection;
import java.util.Stack;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * 各種バリデーションを行うクラスです。
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {

  /**
   * 無視する文書に属するリンクモデルを除外してから、委譲先のフィルタで処理を行うフィルタ。
   */
  private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
    private Set excludedDocuments;
    private ResourceLinkFilter delegate;

    ResourceLinkFilterImpl(Set excludedDocuments, ResourceLinkFilter delegate){
      this.excludedDocuments = excludedDocuments;
      this.delegate = delegate;
    }

    public ResourceList filter(
      ResourceLink link, Anchor anchor, ResourceList list,
      String sampleRoleUri, String documentUri) {
      // Resource-level filtering is passed through unchanged; ignored documents are removed only
      // at the link-model level.
      return delegate.filter(link, anchor, list, sampleRoleUri, documentUri);
    }

    public LinkModelList filter(LinkModelList list, String rootRoleUri, String sampleRoleUri) {
      // The filtered list is built fresh and sized to the input; the input list is not modified.
      LinkModelListImpl tmpList = new LinkModelListImpl(list.size());
      for(int i = 0, l = list.size(); i<l; ++i){
        LinkModel linkModel = list.get(i);
        // An owner document is excluded by the set's contains, that is by its equals and hashCode.
        // An empty set lets every link model through.
        if (!excludedDocuments.contains(linkModel.getLinkInformation().getOwnerDocument())) {
          tmpList.add(linkModel);
        }
      }
      return delegate.filter(tmpList, rootRoleUri, sampleRoleUri);
    }
  }

  /**
   * 無視する文書に属するリンクモデルを除外してから、委譲先のフィルタで処理を行うフィルタ。
   */
  private static class RelationLinkFilterImpl implements RelationLinkFilter {
    private Set excludedDocuments;
    private RelationLinkFilter delegate;

    RelationLinkFilterImpl(Set excludedDocuments, RelationLinkFilter delegate){
      this.excludedDocuments = excludedDocuments;
      this.delegate = delegate;
    }

    public LinkModelList filter(LinkModelList list, String rootRoleUri, String sampleRoleUri) {
      LinkModelListImpl tmpList = new LinkModelListImpl(list.size());
      for(int i = 0, l = list.size(); i<l; ++i){
        LinkModel linkModel = list.get(i);
        // The same exclusion rule as in ResourceLinkFilterImpl applies: link models owned by an
        // ignored document never reach the delegate.
        if (!excludedDocuments.contains(linkModel.getLinkInformation().getOwnerDocument())) {
          tmpList.add(linkModel);
        }
      }
      return delegate.filter(tmpList, rootRoleUri, sampleRoleUri);
    }

    /**
     * Link-level filtering is passed through unchanged, without the ignored-document check.
     */
    public LinkList filter(RelationLink link, LinkList list, String rootRoleUri, String resourceRoleUri) {
      return delegate.filter(link, list, rootRoleUri, resourceRoleUri);
    }

    public LinkList filter(LinkList list, RelationLink link, String rootRoleUri, String resourceRoleUri) {
      return delegate.filter(list, link, rootRoleUri, resourceRoleUri);
    }
  }

  private static final HashSet allowedAttributeNames = new HashSet();
  private static final HashSet referenceRoleUris = new HashSet();
  private static final HashSet labelRoleUris = new HashSet();
  private static final HashSet excludedNamespaces = new HashSet();
  private static final HashSet deiElementNames = new HashSet();
  // 通貨コード(3桁大文字英字)の一覧
  private static final HashSet iso4217Codes =  new HashSet();

  static {
    // The message bundle is registered once, when the class loads, so MessageCreator can resolve
    // keys from this resource name before any report is made.
    MessageCreator.addResourceBundle(
      EDGARManualResourceKeys.RESOURCE_NAME,
      EDGARManualValidatorV16.class.getClassLoader()
    );
    // This set holds arcrole URIs, not attribute names. Lookups are exact string matches.
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/parent-child");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/summation-item");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/essence-alias");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/general-special");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/requires-element");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/domain-member");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/all");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/notAll");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/dimension-default");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/concept-label");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/concept-reference");

    referenceRoleUris.add("http://www.xbrl.org/2003/role/commentaryRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/definitionRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/disclosureRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/exampleRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/measurementRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/presentationRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/reference");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");

    labelRoleUris.add("http://www.xbrl.org/2003/role/commentaryGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/definitionGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/disclosureGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/documentation");
    labelRoleUris.add("http://www.xbrl.org/2003/role/exampleGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/label");
    labelRoleUris.add("http://www.xbrl.org/2003/role/measurementGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/negativeLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/periodEndLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/periodStartLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/positiveLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/presentationGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/terseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/totalLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/verboseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/zeroLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");

    // Lookups are exact string matches on namespace URIs.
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

    // These are bare local names without prefix or namespace.
    deiElementNames.add("DocumentType");
    deiElementNames.add("CurrentFiscalYearEndDate");
    deiElementNames.add("EntityCentralIndexKey");
    deiElementNames.add("EntityCurrentReportingStatus");
    deiElementNames.add("EntityFilerCategory");
    deiElementNames.add("EntityRegistrantName");
    deiElementNames.add("EntityVoluntaryFilers");
    deiElementNames.add("EntityWellKnownSeasonedIssuer");

    // Lookups are exact and case-sensitive, so "usd" is not found.
    iso4217Codes.add("AED");
    iso4217Codes.add("AFN");
    iso4217Codes.add("ALL");
    iso4217Codes.add("AMD");
    iso4217Codes.add("ANG");
    iso4217Codes.add("AOA");
    iso4217Codes.add("ARS");
    iso4217Codes.add("AUD");
    iso4217Codes.add("AWG");
    iso4217Codes.add("AZN");
    iso4217Codes.add("BAM");
    iso4217Codes.add("BBD");
    iso4217Codes.add("BDT");
    iso4217Codes.add("BGN");
    iso4217Codes.add("BHD");
    iso4217Codes.add("BIF");
    iso4217Codes.add("BMD");
    iso4217Codes.add("BND");
    iso4217Codes.add("BOB");
    iso4217Codes.add("BOV");
    iso4217Codes.add("BRL");
    iso4217Codes.add("BSD");
    iso4217Codes.add("BTN");
    iso4217Codes.add("BWP");
    iso4217Codes.add("BYR");
    iso4217Codes.add("BZD");
    iso4217Codes.add("CAD");
    iso4217Codes.add("CDF");
    iso4217Codes.add("CHE");
    iso4217Codes.add("CHF");
    iso4217Codes.add("CHW");
    iso4217Codes.add("CLF");
    iso4217Codes.add("CLP");
    iso4217Codes.add("CNY");
    iso4217Codes.add("COP");
    iso4217Codes.add("COU");
    iso4217Codes.add("CRC");
    iso4217Codes.add("CUC");
    iso4217Codes.add("CUP");
    iso4217Codes.add("CVE");
    iso4217Codes.add("CZK");
    iso4217Codes.add("DJF");
    iso4217Codes.add("DKK");
    iso4217Codes.add("DOP");
    iso4217Codes.add("DZD");
    iso4217Codes.add("EEK");
    iso4217Codes.add("EGP");
    iso4217Codes.add("ERN");
    iso4217Codes.add("ETB");
    iso4217Codes.add("EUR");
    iso4217Codes.add("FJD");
    iso4217Codes.add("FKP");
    iso4217Codes.add("GBP");
    iso4217Codes.add("GEL");
    iso4217Codes.add("GHS");
    iso4217Codes.add("GIP");
    iso4217Codes.add("GMD");
    iso4217Codes.add("GNF");
    iso4217Codes.add("GTQ");
    iso4217Codes.add("GYD");
    iso4217Codes.add("HKD");
    iso4217Codes.add("HNL");
    iso4217Codes.add("HRK");
    iso4217Codes.add("HTG");
    iso4217Codes.add("HUF");
    iso4217Codes.add("IDR");
    iso4217Codes.add("ILS");
    iso4217Codes.add("INR");
    iso4217Codes.add("IQD");
    iso4217Codes.add("IRR");
    iso4217Codes.add("ISK");
    iso4217Codes.add("JMD");
    iso4217Codes.add("JOD");
    iso4217Codes.add("JPY");
    iso4217Codes.add("KES");
    iso4217Codes.add("KGS");
    iso4217Codes.add("KHR");
    iso4217Codes.add("KMF");
    iso4217Codes.add("KPW");
    iso4217Codes.add("KRW");
    iso4217Codes.add("KWD");
    iso4217Codes.add("KYD");
    iso4217Codes.add("KZT");
    iso4217Codes.add("LAK");
    iso4217Codes.add("LBP");
    iso4217Codes.add("LKR");
    iso4217Codes.add("LRD");
    iso4217Codes.add("LSL");
    iso4217Codes.add("LTL");
    iso4217Codes.add("LVL");
    iso4217Codes.add("LYD");
    iso4217Codes.add("MAD");
    iso4217Codes.add("MDL");
    iso4217Codes.add("MGA");
    iso4217Codes.add("MKD");
    iso4217Codes.add("MMK");
    iso4217Codes.add("MNT");
    iso4217Codes.add("MOP");
    iso4217Codes.add("MRO");
    iso4217Codes.add("MUR");
    iso4217Codes.add("MVR");
    iso4217Codes.add("MWK");
    iso4217Codes.add("MXN");
    iso4217Codes.add("MXV");
    iso4217Codes.add("MYR");
    iso4217Codes.add("MZN");
    iso4217Codes.add("NAD");
    iso4217Codes.add("NGN");
    iso4217Codes.add("NIO");
    iso4217Codes.add("NOK");
    iso4217Codes.add("NPR");
    iso4217Codes.add("NZD");
    iso4217Codes.add("OMR");
    iso4217Codes.add("PAB");
    iso4217Codes.add("PEN");
    iso4217Codes.add("PGK");
    iso4217Codes.add("PHP");
    iso4217Codes.add("PKR");
    iso4217Codes.add("PLN");
    iso4217Codes.add("PYG");
    iso4217Codes.add("QAR");
    iso4217Codes.add("RON");
    iso4217Codes.add("RSD");
    iso4217Codes.add("RUB");
    iso4217Codes.add("RWF");
    iso4217Codes.add("SAR");
    iso4217Codes.add("SBD");
    iso4217Codes.add("SCR");
    iso4217Codes.add("SDG");
    iso4217Codes.add("SEK");
    iso4217Codes.add("SGD");
    iso4217Codes.add("SHP");
    iso4217Codes.add("SLL");
    iso4217Codes.add("SOS");
    iso4217Codes.add("SRD");
    iso4217Codes.add("STD");
    iso4217Codes.add("SVC");
    iso4217Codes.add("SYP");
    iso4217Codes.add("SZL");
    iso4217Codes.add("THB");
    iso4217Codes.add("TJS");
    iso4217Codes.add("TMT");
    iso4217Codes.add("TND");
    iso4217Codes.add("TOP");
    iso4217Codes.add("TRY");
    iso4217Codes.add("TTD");
    iso4217Codes.add("TWD");
    iso4217Codes.add("TZS");
    iso4217Codes.add("UAH");
    iso4217Codes.add("UGX");
    iso4217Codes.add("USD");
    iso4217Codes.add("USN");
    iso4217Codes.add("USS");
    iso4217Codes.add("UYI");
    iso4217Codes.add("UYU");
    iso4217Codes.add("UZS");
    iso4217Codes.add("VEF");
    iso4217Codes.add("VND");
    iso4217Codes.add("VUV");
    iso4217Codes.add("WST");
    iso4217Codes.add("XAF");
    iso4217Codes.add("XAG");
    iso4217Codes.add("XAU");
    iso4217Codes.add("XBA");
    iso4217Codes.add("XBB");
    iso4217Codes.add("XBC");
    iso4217Codes.add("XBD");
    iso4217Codes.add("XCD");
    iso4217Codes.add("XDR");
    iso4217Codes.add("XFU");
    iso4217Codes.add("XOF");
    iso4217Codes.add("XPD");
    iso4217Codes.add("XPF");
    iso4217Codes.add("XPT");
    iso4217Codes.add("XSU");
    iso4217Codes.add("YER");
    iso4217Codes.add("ZAR");
    iso4217Codes.add("ZMK");
    iso4217Codes.add("ZWL");
  }

  /**
   * デフォルトのEDGARManualValidationOptionV16を利用してバリデータを生成します。
   */
  public EDGARManualValidatorV16() {
    this(new EDGARManualValidationOptionV16());
  }

  /**
   * 与えられたEDGARManualValidationOptionV16を利用してバリデータを生成します。
   * nullが指定された場合、デフォルトのオプションを利用します。
   * @param validationOption オプション
   */
  public EDGARManualValidatorV16(EDGARManualValidationOptionV16 validationOption) {
    // A null option is replaced by a default one, so validationOption is never null after
    // construction.
    this.validationOption = validationOption;
    if (this.validationOption == null) {
      this.validationOption = new EDGARManualValidationOptionV16();
    }
  }

  /**
   * 指定したメッセージを構築し、バリデーションハンドラーに報告します。
   * @param key メッセージリソースキー
   * @param sourcePath メッセージの原因となった文書のURI（ない場合はnull）
   * @param documentVersion メッセージの原因となった文書のバージョン（ない場合はnull）
   * @param params メッセージパラメータ
   * @param severity 重要度
   */
  private void reportMessage (String key, String sourcePath,
                              String documentVersion, Object[] params,
                              int severity) {

    // The exception object is only a message carrier. It is handed to the handler, not thrown.
    EDGARManualValidationException e = new EDGARManualValidationException(key, sourcePath, documentVersion, params, severity);
    // Severity 1 goes to error, 2 to warning, and every other value to message; fatalError is
    // never reached from here.
    switch (severity) {
      case 1:
        validationHandler.error(e);
        break;
      case 2:
        validationHandler.warning(e);
        break;
      default:
        validationHandler.message(e);
    }
  }

  /**
   * このバリデータが利用しているオプションを返します。
   *
   * @return このバリデータが利用しているオプションを返します
   */
  public EDGARManualValidationOption getValidationOption () {
    // The held option object itself is returned, not a copy.
    return validationOption;
  }

  /**
   * このバリデータが利用するオプションを設定します。
   *
   * @param validationOption オプション
   * @throws NullPointerException validationOptionがnullの場合
   */
  public void setValidationOption (EDGARManualValidationOption validationOption) {
    // Unlike the constructor, this setter rejects null instead of substituting a default.
    if (validationOption == null) {
      throw new NullPointerException();
    }
    this.validationOption = validationOption;
  }

  /**
   * 文書エラーを受け取るバリデーションハンドラーを設定します。
   * nullが指定された場合、デフォルトの処理が行われます。
   *
   * @param validationHandler バリデーションハンドラー
   */
  public void setValidationHandler (EDGARManualValidationHandler validationHandler) {
    // A null handler is replaced by the default one, so reportMessage always has a handler to
    // call.
    if (validationHandler != null) {
      this.validationHandler = validationHandler;
    } else {
      this.validationHandler = new DefaultValidationHandler();
    }
  }

  /**
   * 文書エラーを受け取るバリデーションハンドラーを取得します。
   *
   * @return バリデーションハンドラー
   */
  public EDGARManualValidationHandler getValidationHandler () {
    return validationHandler;
  }

  /**
   * バリデータを初期化します。
   *
   * @param instance XBRLインスタンス
   * @param ignoredDocuments 無視する文書の一覧（nullの場合は空）
   */
  private void initialize (Instance instance, Set ignoredDocuments) {
    // The caller's set is copied, so later changes to it do not reach the six filters built below,
    // which all share this copy. A null set becomes an empty set, so no link model is excluded.
    this.ignoredDocuments = (ignoredDocuments != null)
        ? new HashSet(ignoredDocuments)
        : new HashSet(0);
    validationState = new ValidationState(instance);

    // collectedInstances is a field reused across runs, so it is cleared to drop results from a
    // previous instance.
    collectedInstances.clear();

    // dimensionalInstance
    dimensionalInstance = buildDimensionalInstance(instance);

    query = new SQLXBRLQuery(instance);

    // activeFilter is restored to the default so a listed-authority filter from an earlier run
    // does not persist when the list is absent or fails to load.
    activeFilter = defaultFilter;

    String taxonomyFileList = validationOption.getTaxonomyFileListLocation();
    // erxl and baseUri are cleared per run; after this block, a non-null value in one implies null
    // in the other.
    erxl = null;
    baseUri = null;

    if (taxonomyFileList != null) {
      Source source = null;
      // A resolver may redirect the list location. Only when it is absent or returns null is the
      // location opened directly as a stream source.
      if (entityResolver != null) {
        source = entityResolver.resolveInputEntity(null, taxonomyFileList);
      }
      if (source == null) {
        source = new StreamSource(taxonomyFileList);
      }
      try {
        erxl = ERXL.parse(source);
        // activeFilter is replaced only after ERXL.parse returns; on any exception it stays the
        // default checker that was restored above.
        activeFilter = new ListedAuthorityFilter(erxl);
      } catch (Exception ex) {
        String message = ex.getMessage();
        if (ex instanceof UnknownHostException) {
          message = MessageCreator.createMessage("common.errUnknownHost", new String[] {ex.getMessage()});
        } else if (ex instanceof FileNotFoundException) {
          // The message is replaced only if fixException throws a FileNotFoundException; otherwise
          // the original exception message is kept.
          try {
            URIUtils.fixException((FileNotFoundException)ex);
          } catch (FileNotFoundException fnfe) {
            message = fnfe.getMessage();
          }
        }
        // Despite its name, baseUri carries the load-failure warning and is non-null only when
        // loading failed, e.g. "<warnFailedToLoadTaxonomyFileList text> : taxonomies.xml
        // Connection refused".
        baseUri = new StringBuffer()
            .append(MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList"))
            .append(" : ").append(taxonomyFileList).append(" ").append(message)
            .toString();
      }
    }

    // スキーマ、各種リンクベースの一覧を構築
    schemas = collectSchemas(instance);
    calculationLinkbases = findReferencedLinkbases((short) 2, instance);
    labelLinkbases = findReferencedLinkbases((short) 1, instance);
    definitionLinkbases = findReferencedLinkbases((short) 3, instance);
    calculationLinkbases2 = findReferencedLinkbases((short) 4, instance);
    referenceLinkbases = findReferencedLinkbases((short) 5, instance);
    errorList = findReferencedLinkbases((short) 0, instance);

    balanceSheetItems = new ArrayList(5);
    TaxonomySet taxonomySet = instance.getTaxonomySet();
    // Each entry is a role URI; its definition text decides membership in balanceSheetItems.
    List presLinkbases = XWandUtils.getXLinkRolesAsList(taxonomySet, (short) 1);
    for (int i = 0, n = presLinkbases.size(); i < n; i++) {
      String linkbase = (String) presLinkbases.get(i);
      Definition def = XWandUtils.getDefinition(taxonomySet, linkbase);
      // Roles with no definition or a null title are left out of balanceSheetItems.
      if (def != null) {
        String title = def.getValue();
        if (title != null) {
          // The title is lower-cased and whitespace runs are collapsed before matching, e.g.
          // "Statement of Financial\n  Position" becomes "statement of financial position". The
          // pattern matches anywhere in the title, so any title containing "income" is also
          // collected.
          title = title.toLowerCase().replaceAll("\\s+", " ");
          if (title.matches(".*(income|balance|financial position).*")) {
            balanceSheetItems.add(linkbase);
          }
        }
      }
    }

    // failOnError is reset on every run and becomes true if any schema has the DTR numeric
    // namespace. documentName and currentSection are not reset here, so when several schemas
    // match, the last one seen wins. When none match, the value from an earlier run remains.
    failOnError = false;
    XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
    for (int i = 0, n = schemaList.size(); i < n; ++i) {
      XMLSchema schema = (XMLSchema) schemaList.get(i);
      String namespaceURI = schema.getTargetNamespace();
      // Schemas without a target namespace are skipped.
      if (namespaceURI != null) {
        if (isUsTypesSchema(namespaceURI)) {
          documentName = namespaceURI;
        } else if (isDeiSchema(namespaceURI)) {
          currentSection = namespaceURI;
        } else if ("http://www.xbrl.org/dtr/type/numeric".equals(namespaceURI)) {
          failOnError = true;
        }
      }
    }
    // 設定が未入力の場合CurrentPeriodのコンテキストを算出します。
    this.context = null;
    String periodStart = validationOption.getReportingPeriodStart();
    String periodEnd = validationOption.getReportingPeriodEnd();
    // Both option dates are required for this search; if either is null, getRequiredContext
    // chooses the context instead.
    if (periodStart != null && periodEnd != null) {
      // インスタンスから対象のcontextを算出します。
      ContextList contexts =  instance.getContexts();
      for (int i = 0, l = contexts.size(); i < l; i++) {
        Context context = contexts.get(i);
        // The CIK filter applies only when a CIK is configured, and the identifier value must
        // match exactly.
        if (validationOption.getCIKCode() != null) {
          if (!validationOption.getCIKCode().equals(context.getEntity().getIdentifier().getValue())) {
            continue;
          }
        }
        // Only contexts whose identifier scheme is exactly the SEC CIK URI are candidates.
        if (!"http://www.sec.gov/CIK".equals(context.getEntity().getIdentifier().getScheme())) {
          continue;
        }
        Period period = context.getPeriod();
        // 3: 期間（duration）
        if (period.getPeriodType() == 3) {
          // This cast relies on the period type 3 check above, so instant contexts never reach it.
          Duration duration = (Duration) period;
          String reportingPeriodStart = duration.getStartDate();
          String reportingPeriodEnd = duration.getEndDate();
          // Dates are compared as exact strings, so "2010-01-01" and "2010-01-01T00:00:00" do not
          // match. A segment or scenario counts as empty when absent or when it has no first
          // child.
          if (periodStart.equals(reportingPeriodStart)
              && periodEnd.equals(reportingPeriodEnd)
              && (context.getEntity().getSegment() == null || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
              && (context.getScenario() == null || context.getScenario().getScenarioElements().getFirstChild() == null)
          ) {
            // 該当するcontext
            this.context = context;
            // The first match in getContexts order wins; if nothing matches, context stays null.
            break;
          }
        }
      }
    } else {
      // 設定されていない場合いつもの通りのcontextを取得する
      this.context  = getRequiredContext(instance);
    }
    // The checker is given activeFilter, so it must be built after the taxonomy file list step;
    // moving it earlier would pin it to the default checker even when the list loads.
    footnoteLinkChecker = new LocationReferenceChecker(instance);
    footnoteLinkChecker.setEntityResolver(entityResolver);
    footnoteLinkChecker.setFilter(activeFilter);

    // These filters must be created after ignoredDocuments is assigned, because they keep a
    // reference to that set.
    linkFilter = new RelationLinkFilterImpl(this.ignoredDocuments, RelationLink.FILTER_DO_NOTHING);
    arcFilter = new RelationLinkFilterImpl(this.ignoredDocuments, RelationLink.FILTER_RESOLVING);
    arcFilter2 = new RelationLinkFilterImpl(this.ignoredDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
    resourceFilter = new ResourceLinkFilterImpl(this.ignoredDocuments, ResourceLink.FILTER_DO_NOTHING);
    labelFilter = new ResourceLinkFilterImpl(this.ignoredDocuments, ResourceLink.FILTER_RESOLVING);
    linkFilter2 = new ResourceLinkFilterImpl(this.ignoredDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
  }

  /**
   * インスタンスのタクソノミセットに含まれる全スキーマから一覧を集めます。
   * @param instance XBRLインスタンス
   * @return 集めた一覧
   */
  private List collectSchemas(Instance instance) {
    // A new list is returned on every call.
    ArrayList list = new ArrayList();
    collectUnignoredSchemas(instance.getTaxonomySet().getAllSchemas(), list);
    return list;
  }

  /**
   * These lists must be set before any check runs, because the checks call size() and addAll on
   * them without null tests.
   */
  private java.util.List schemas  = null;
  private java.util.List  calculationLinkbases = null;
  private java.util.List  referenceLinkbases  = null;
  private java.util.List  labelLinkbases = null;
  private java.util.List  definitionLinkbases = null;
  private java.util.List  calculationLinkbases2 = null;
    private List errorList = null;
    private List balanceSheetItems = null;

  /**
   * isUsTypesSchemaに該当したスキーマの名前空間です。
   */
  private String documentName = "";

  /**
   * isDeiSchemaに該当したスキーマの名前空間です。
   */
  private String currentSection = "";

  /**
   * 数値型のDTRスキーマが参照されているかどうか。
   */
  private boolean failOnError;

  /**
   * このバリデータが利用するオプションを保持します。
   */
  private EDGARManualValidationOption validationOption;

  /**
   * このバリデータが利用する文書エラーを受け取るハンドラーを保持します。
   * 未設定の場合、デフォルトの処理を行うハンドラーが設定されます。
   */
  private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();

  private ValidationState validationState = null;

  private SQLXBRLQuery query = null;

  /**
   * インスタンスから検出したContextの要素
   */
  private Context context = null;

  private LocationReferenceChecker footnoteLinkChecker;

  private XBRLEntityResolver entityResolver;

  private DimensionalInstance dimensionalInstance = null;

  /**
   * 読み込んだタクソノミファイルリストです。
   */
  private ERXL erxl;

  /**
   * タクソノミファイルリストの読み込みに失敗した場合の警告メッセージです。
   */
  private String baseUri;

  private java.util.Set ignoredDocuments;

  private RelationLinkFilter linkFilter;
  private RelationLinkFilter arcFilter;
  private RelationLinkFilter arcFilter2;
  private ResourceLinkFilter resourceFilter;
  private ResourceLinkFilter labelFilter;
  private ResourceLinkFilter linkFilter2;

  /**
   * インスタンス文書収集結果格納用リスト
   */
  private List collectedInstances = new ArrayList();

  /**
   * デフォルトのスキーマロケーションチェッカーです。
   */
  private SchemaLocationChecker defaultFilter = new DefaultSchemaLocationChecker();
    /**
     * Starts as the same object as the default filter. The schema and linkbase collectors always
     * read this field, never the default directly.
     */
    private SchemaLocationChecker activeFilter = this.defaultFilter;

	/**
	 * Prints every severity to standard error with a tag and never throws, so validation runs to
	 * the end.
	 */
	static class DefaultValidationHandler implements EDGARManualValidationHandler {

		private void print( String msg ) {

			System.err.println( msg );
		}

		public void fatalError( EDGARManualValidationException ex ) {
			print( new StringBuffer().append( "[Fatal Error] " ).append( ex.getMessage() ).toString() );
		}

		public void error( EDGARManualValidationException ex ) {
			print( new StringBuffer().append( "[Error] " ).append( ex.getMessage() ).toString() );
		}

		public void warning( EDGARManualValidationException ex ) {
			print( new StringBuffer().append( "[Warning] " ).append( ex.getMessage() ).toString() );
		}

		public void message( EDGARManualValidationException ex ) {
			print( new StringBuffer().append( "[Message] " ).append( ex.getMessage() ).toString() );
		}
	}

    private static final HashSet ignoredExtensions = new HashSet();

    private static final HashSet ignoredFileExtensions = new HashSet();

    private static final HashSet ignoredValues = new HashSet();

    private static final HashSet invalidFileExtensions = new HashSet();

    private static final HashSet validExtensions = new HashSet();

    private static final HashSet validFileExtensions = new HashSet();

	private ContextUnitChecker contextUnitChecker = null;

    private SQLXBRLQuery xbrlQuery = null;


    // Adds every schema that is neither ignored nor a standard schema at its standard location.
    private void collectUnignoredSchemas(XBRLDocumentList documents, List result) {
        int size = documents.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) documents.get(i);
            String targetNamespace = schema.getTargetNamespace();
            // A missing target namespace is treated as the empty string, so the namespace checks
            // below never receive null.
            if (targetNamespace == null) {
                targetNamespace = "";
            }
            String systemId = schema.getSystemId();
            // A schema is skipped when its namespace is ignored, when it is one of the ignored
            // documents, or when both its namespace and its location are standard. A standard
            // namespace loaded from a non-standard location is still kept, so a copy of a standard
            // schema is treated like company content.
            if (!isExcludedNamespace(targetNamespace) && !this.ignoredDocuments.contains(schema)
                    && (!this.activeFilter.isStandardNamespace(targetNamespace)
                    || !this.activeFilter.isStandardLocation(systemId))) {
                result.add(schema);
            }
        }
    }


    // Returns the non-standard linkbases of the given type that a supported schema refers to.
    private List findReferencedLinkbases(short linkbaseType, Instance instance) {
        // The result is never null. It is empty when no non-standard, non-ignored linkbase of this
        // type is referenced by a supported schema.
        ArrayList list = new ArrayList();
        List supportedSchemas = getSupportedSchemas(instance);
        XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
        // Takes the filter once, so every linkbase in this call is judged by the same checker.
        SchemaLocationChecker filter = this.activeFilter;
        int size = allLinkbases.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) allLinkbases.get(i);
            // Only the location is tested here, not the namespace. Any linkbase at a standard
            // location is dropped, and so is any linkbase in the ignored set, before the schema
            // search runs.
            if (!filter.isStandardLocation(linkbase.getSystemId()) && !this.ignoredDocuments.contains(linkbase)) {
                int schemaCount = supportedSchemas.size();
                for (int n = 0; n < schemaCount; n++) {
                    // The loop breaks at the first schema that references this linkbase. Without
                    // the break, a linkbase referenced by several supported schemas would be added
                    // once per schema.
                    if (((XMLSchema) supportedSchemas.get(n)).getLinkbaseRefProps(linkbase) != null) {
                        list.add(linkbase);
                        break;
                    }
                }
            }
        }
        return list;
    }


    public XBRLEntityResolver getEntityResolver() {
        return this.entityResolver;
    }


    public void setEntityResolver(XBRLEntityResolver resolver) {
        this.entityResolver = resolver;
    }


    /**
     * Validates with no ignored documents. A new empty set is made on each call.
     */
    public void validate(Instance instance) {
        validate(instance, new HashSet(0));
    }


    /**
     * Runs every section the validation option selects against this instance. The given documents
     * are left out of the schema and linkbase collection.
     */
    public void validate(Instance instance, Set ignoredDocuments) {
        // Both argument checks run before initialize. A rejected call therefore fails before any
        // validator state is set up.
        if (instance == null) {
            throw new NullPointerException();
        }
        if (instance.getSystemId() == null) {
            throw new IllegalArgumentException("instance system ID is null");
        }

        // Must run before any section check. Every check below reads the option, handler and
        // helper fields this validator holds.
        initialize(instance, ignoredDocuments);

        // In this method only the supported-versions check adds to this list. If section 6.22 is
        // not selected, the list stays empty and all other selected sections run.
        List errors = new ArrayList(5);

        // The version check comes first because its result decides whether the rest of the
        // sections run.
        if (this.validationOption.isTargetSection("6.22")) {
            checkSupportedVersions(instance, errors);
        }

        // The remaining sections are checked only when the version check found nothing.
        if (errors.isEmpty()) {
            if (this.validationOption.isTargetSection("6.3.1"))
                checkDocumentTypes(instance);
            if (this.validationOption.isTargetSection("6.3.2"))
                checkInstanceAttachment(instance);
            if (this.validationOption.isTargetSection("6.3.3"))
                validateDocumentNames(instance);
            if (this.validationOption.isTargetSection("6.3.4"))
                checkHtmlCharacterReferences(instance);
            if (this.validationOption.isTargetSection("6.3.5"))
                checkAmpersandEntities(instance);
            if (this.validationOption.isTargetSection("6.3.6"))
                checkLocationReferences(instance);
            if (this.validationOption.isTargetSection("6.3.7"))
                checkDocumentNameCase(instance);
            if (this.validationOption.isTargetSection("6.3.8"))
                checkSubmissionInstanceCount(instance);
            if (this.validationOption.isTargetSection("6.3.9"))
                checkStandardTaxonomy(instance);
            if (this.validationOption.isTargetSection("6.3.10"))
                checkCompanyExtensionSchema(instance);
            if (this.validationOption.isTargetSection("6.3.11"))
                checkXmlBaseAttribute(instance);
            if (this.validationOption.isTargetSection("6.4.1"))
                checkOnlyXbrlDocuments(instance);
            if (this.validationOption.isTargetSection("6.4.2"))
                checkTruncationNotice(instance);
            if (this.validationOption.isTargetSection("6.4.3"))
                checkXbrl21Validity(instance);
            if (this.validationOption.isTargetSection("6.5.1"))
                checkCikScheme(instance);
            if (this.validationOption.isTargetSection("6.5.2"))
                checkIdentifierCik(instance);
            if (this.validationOption.isTargetSection("6.5.3"))
                checkIdentifierConsistency(instance);
            if (this.validationOption.isTargetSection("6.5.4"))
                checkScenarioAbsent(instance);
            if (this.validationOption.isTargetSection("6.5.5"))
                checkSegmentContent(instance);
            if (this.validationOption.isTargetSection("6.5.6"))
                checkExplicitMemberQName(instance);
            if (this.validationOption.isTargetSection("6.5.7"))
                checkDuplicateContexts(instance);
            if (this.validationOption.isTargetSection("6.5.8"))
                checkContextsReferenced(instance);
            // This check and the other grouped calls below take one flag per section and run even
            // when every flag is false. Each flag only says whether its section is selected.
            checkPeriodConflicts(instance, this.validationOption.isTargetSection("6.5.9"),
                    this.validationOption.isTargetSection("6.5.10"));
            if (this.validationOption.isTargetSection("6.5.11"))
                checkDuplicateUnits(instance);
            if (this.validationOption.isTargetSection("6.5.12"))
                checkDuplicateFacts(instance);
            if (this.validationOption.isTargetSection("6.5.13"))
                checkDefaultLanguage(instance);
            if (this.validationOption.isTargetSection("6.5.14"))
                checkNonEnglishFacts(instance);
            checkTextBlockMarkup(instance,
                    this.validationOption.isTargetSection("6.5.15"),
                    this.validationOption.isTargetSection("6.5.16"));
            if (this.validationOption.isTargetSection("6.5.17"))
                checkChildFacts(instance);
            if (this.validationOption.isTargetSection("6.5.18"))
                checkFootnoteRequirement(instance);
            if (this.validationOption.isTargetSection("6.5.19"))
                checkRequiredContext(instance);
            if (this.validationOption.isTargetSection("6.5.20"))
                checkDocumentInfo(instance);
            if (this.validationOption.isTargetSection("6.5.21"))
                checkEntityInfoByDocType(instance);
            if (this.validationOption.isTargetSection("6.5.22"))
                checkOptionalDeiElements(instance);
            if (this.validationOption.isTargetSection("6.5.23"))
                checkCentralIndexKey(instance);
            if (this.validationOption.isTargetSection("6.5.24"))
                checkRegistrantName(instance);
            if (this.validationOption.isTargetSection("6.5.25"))
                checkNoDomainItemFacts(instance);
            if (this.validationOption.isTargetSection("6.5.26"))
                checkCommonStockSharesOutstanding(instance);
            // This call covers sections 6.5.28 to 6.5.31 and runs before the 6.5.27 check, so
            // checks do not run in section-number order.
            checkFootnoteLinkAttributes(instance,
                    this.validationOption.isTargetSection("6.5.28"),
                    this.validationOption.isTargetSection("6.5.29"),
                    this.validationOption.isTargetSection("6.5.30"),
                    this.validationOption.isTargetSection("6.5.31"));
            if (this.validationOption.isTargetSection("6.5.27"))
                checkFootnoteLinkChildren(instance);
            if (this.validationOption.isTargetSection("6.5.32"))
                checkFootnoteLocHrefs(instance);
            if (this.validationOption.isTargetSection("6.5.33"))
                checkUnconnectedFootnotes(instance);
            if (this.validationOption.isTargetSection("6.5.34"))
                validateFootnotesAgainstDtd(instance);
            if (this.validationOption.isTargetSection("6.5.35"))
                checkUnitConsistency(instance);
            if (this.validationOption.isTargetSection("6.6.1"))
                checkNonNumericFiscalYearFacts(instance);
            if (this.validationOption.isTargetSection("6.6.2"))
                checkYearToDateFacts(instance);
            if (this.validationOption.isTargetSection("6.6.3"))
                checkRegistrantContexts(instance);
            if (this.validationOption.isTargetSection("6.6.4"))
                checkConsolidatingInstance(instance);
            if (this.validationOption.isTargetSection("6.6.5"))
                checkOtherEntityContexts(instance);
            if (this.validationOption.isTargetSection("6.6.6"))
                checkSubsidiaryContexts(instance);
            if (this.validationOption.isTargetSection("6.6.7"))
                checkParentCompanyContexts(instance);
            if (this.validationOption.isTargetSection("6.6.8"))
                checkEliminationContexts(instance);
            if (this.validationOption.isTargetSection("6.6.9"))
                checkAllStockClassFacts(instance);
            if (this.validationOption.isTargetSection("6.6.10"))
                checkStockClassDistinction(instance);
            if (this.validationOption.isTargetSection("6.6.11"))
                checkMultipleReportScenarios(instance);
            if (this.validationOption.isTargetSection("6.6.12"))
                checkLineItemFacts(instance);
            if (this.validationOption.isTargetSection("6.6.13"))
                checkLineItemPeriods(instance);
            if (this.validationOption.isTargetSection("6.6.14"))
                checkParentheticalAmounts(instance);
            if (this.validationOption.isTargetSection("6.6.15"))
                checkNilUsage(instance);
            if (this.validationOption.isTargetSection("6.6.16"))
                checkFootnoteCompleteness(instance);
            if (this.validationOption.isTargetSection("6.6.17"))
                checkFactsInDocument(instance);
            if (this.validationOption.isTargetSection("6.6.18"))
                checkPageHeadersFooters(instance);
            if (this.validationOption.isTargetSection("6.6.19"))
                checkAccountingPolicies(instance);
            if (this.validationOption.isTargetSection("6.6.20"))
                checkFootnoteTables(instance);
            if (this.validationOption.isTargetSection("6.6.21"))
                checkReservedRule(instance);
            if (this.validationOption.isTargetSection("6.6.22"))
                checkFootnoteMonetaryFacts(instance);
            if (this.validationOption.isTargetSection("6.6.23"))
                checkPeriodTypeAmounts(instance);
            if (this.validationOption.isTargetSection("6.6.24"))
                checkDefinitionScope(instance);
            if (this.validationOption.isTargetSection("6.6.25"))
                checkExcludedMaterialAmounts(instance);
            if (this.validationOption.isTargetSection("6.6.26"))
                checkNarrowestDefinition(instance);
            if (this.validationOption.isTargetSection("6.6.27"))
                checkMostSpecificType(instance);
            if (this.validationOption.isTargetSection("6.6.28"))
                checkMostSpecificReference(instance);
            if (this.validationOption.isTargetSection("6.6.29"))
                checkElementPrecedence(instance);
            if (this.validationOption.isTargetSection("6.6.30"))
                checkBalanceSign(instance);
            if (this.validationOption.isTargetSection("6.6.31"))
                checkNoScaleFactor(instance);
            if (this.validationOption.isTargetSection("6.6.32"))
                checkDecimalsAccuracy(instance);
            if (this.validationOption.isTargetSection("6.6.33"))
                checkNoInventedDigits(instance);
            if (this.validationOption.isTargetSection("6.6.34"))
                checkCurrencyUnitScale(instance);
            if (this.validationOption.isTargetSection("6.6.35"))
                checkUnitScaleOncePerInstance(instance);
            if (this.validationOption.isTargetSection("6.6.36"))
                checkDateStringIso8601(instance);
            if (this.validationOption.isTargetSection("6.6.37"))
                checkDurationIso8601(instance);
            if (this.validationOption.isTargetSection("6.6.38"))
                checkPeriodIso8601(instance);
            if (this.validationOption.isTargetSection("6.6.39"))
                checkFootnoteLinkText(instance);
            if (this.validationOption.isTargetSection("6.6.40"))
                checkDistinctFootnotes(instance);
            if (this.validationOption.isTargetSection("6.7.1"))
                checkSchemaNoInclude(instance);
            if (this.validationOption.isTargetSection("6.7.2"))
                checkImportStandardLocations(instance);
            if (this.validationOption.isTargetSection("6.7.3"))
                checkTargetNamespaceAuthority(instance);
            // Sections 6.8.5, 6.8.11 and 6.11.5 are decided only through this call. Those numbers
            // have no separate check further down.
            validateSchemaRules(instance,
                    this.validationOption.isTargetSection("6.7.4"),
                    this.validationOption.isTargetSection("6.7.7"),
                    this.validationOption.isTargetSection("6.7.8"),
                    this.validationOption.isTargetSection("6.7.9"),
                    this.validationOption.isTargetSection("6.7.11"),
                    this.validationOption.isTargetSection("6.7.12"),
                    this.validationOption.isTargetSection("6.7.13"),
                    this.validationOption.isTargetSection("6.7.15"),
                    this.validationOption.isTargetSection("6.7.16"),
                    this.validationOption.isTargetSection("6.7.17"),
                    this.validationOption.isTargetSection("6.7.18"),
                    this.validationOption.isTargetSection("6.7.19"),
                    this.validationOption.isTargetSection("6.7.20"),
                    this.validationOption.isTargetSection("6.7.21"),
                    this.validationOption.isTargetSection("6.7.22"),
                    this.validationOption.isTargetSection("6.7.23"),
                    this.validationOption.isTargetSection("6.7.24"),
                    this.validationOption.isTargetSection("6.7.25"),
                    this.validationOption.isTargetSection("6.7.26"),
                    this.validationOption.isTargetSection("6.7.27"),
                    this.validationOption.isTargetSection("6.7.28"),
                    this.validationOption.isTargetSection("6.8.5"),
                    this.validationOption.isTargetSection("6.8.11"),
                    this.validationOption.isTargetSection("6.11.5"));
            if (this.validationOption.isTargetSection("6.7.5"))
                unsupportedCheck(instance);
            if (this.validationOption.isTargetSection("6.7.6"))
                otherUnsupportedCheck(instance);
            checkDuplicateRolesAndArcroles(instance,
                    this.validationOption.isTargetSection("6.7.10"),
                    this.validationOption.isTargetSection("6.7.14"));
            if (this.validationOption.isTargetSection("6.8.1"))
                checkSchemaVersionDate(instance);
            if (this.validationOption.isTargetSection("6.8.2"))
                checkLinkbaseRefs(instance);
            if (this.validationOption.isTargetSection("6.8.3"))
                checkStandardRoleDefinitions(instance);
            if (this.validationOption.isTargetSection("6.8.4"))
                checkStandardLabelPreference(instance);
            if (this.validationOption.isTargetSection("6.8.6"))
                checkCompanySpecificNames(instance);
            if (this.validationOption.isTargetSection("6.8.7"))
                checkNameConsistency(instance);
            if (this.validationOption.isTargetSection("6.8.8"))
                checkAbstractElementUse(instance);
            if (this.validationOption.isTargetSection("6.8.9"))
                checkMonetaryTypeUse(instance);
            if (this.validationOption.isTargetSection("6.8.10"))
                checkDistinctElements(instance);
            if (this.validationOption.isTargetSection("6.8.12"))
                checkInstantPeriodType(instance);
            if (this.validationOption.isTargetSection("6.8.13"))
                checkAdjustmentPeriodType(instance);
            if (this.validationOption.isTargetSection("6.8.14"))
                checkPercentRatio(instance);
            if (this.validationOption.isTargetSection("6.8.15"))
                checkPureRatio(instance);
            if (this.validationOption.isTargetSection("6.8.16"))
                checkDateItemType(instance);
            if (this.validationOption.isTargetSection("6.8.17"))
                checkStringItemType(instance);
            if (this.validationOption.isTargetSection("6.8.18"))
                checkDomainItemType(instance);
            if (this.validationOption.isTargetSection("6.8.19"))
                checkTotalDomainMember(instance);
            if (this.validationOption.isTargetSection("6.8.20"))
                checkDimensionSubstitution(instance);
            if (this.validationOption.isTargetSection("6.8.21"))
                checkHypercubeSubstitution(instance);
            if (this.validationOption.isTargetSection("6.8.22"))
                checkRule6822(instance);
            if (this.validationOption.isTargetSection("6.8.23"))
                checkTextBlockItemType(instance);
            if (this.validationOption.isTargetSection("6.9.1"))
                checkXLinkValidity(instance);
            if (this.validationOption.isTargetSection("6.9.2"))
                checkEffectiveRelationships(instance);
            if (this.validationOption.isTargetSection("6.9.3"))
                checkIneffectualRelationships(instance);
            // Sections 6.12.1, 6.14.1, 6.14.2 and 6.16.1 are decided only through this call, not
            // in their own numbered blocks.
            checkLinkbases(instance,
                    this.validationOption.isTargetSection("6.9.4"),
                    this.validationOption.isTargetSection("6.9.5"),
                    this.validationOption.isTargetSection("6.9.6"),
                    this.validationOption.isTargetSection("6.9.9"),
                    this.validationOption.isTargetSection("6.12.1"),
                    this.validationOption.isTargetSection("6.14.1"),
                    this.validationOption.isTargetSection("6.14.2"),
                    this.validationOption.isTargetSection("6.16.1"));
            if (this.validationOption.isTargetSection("6.9.7"))
                checkLinkbaseConsistency(instance);
            if (this.validationOption.isTargetSection("6.9.8"))
                checkDuplicateArcs(instance);
            checkElementLabels(instance,
                    this.validationOption.isTargetSection("6.10.1"),
                    this.validationOption.isTargetSection("6.10.2"),
                    this.validationOption.isTargetSection("6.10.3"),
                    this.validationOption.isTargetSection("6.10.4"));
            if (this.validationOption.isTargetSection("6.10.5"))
                checkLinkbases(instance);
            checkLabelText(instance,
                    this.validationOption.isTargetSection("6.10.6"),
                    this.validationOption.isTargetSection("6.10.7"),
                    this.validationOption.isTargetSection("6.10.8"));
            if (this.validationOption.isTargetSection("6.11.1"))
                checkLineItemLabels(instance);
            if (this.validationOption.isTargetSection("6.11.2"))
                checkParentheticalLabels(instance);
            if (this.validationOption.isTargetSection("6.11.3"))
                checkNumericLabelUnits(instance);
            if (this.validationOption.isTargetSection("6.11.4"))
                checkTotalLabels(instance);
            if (this.validationOption.isTargetSection("6.11.6"))
                checkNegatingLabels(instance);
            if (this.validationOption.isTargetSection("6.11.7"))
                checkPeriodLabels(instance);
            if (this.validationOption.isTargetSection("6.11.8"))
                checkTerseVerboseLabels(instance);
            if (this.validationOption.isTargetSection("6.11.9"))
                checkStandardLabelLinkbases(instance);
            if (this.validationOption.isTargetSection("6.12.2"))
                checkPresentationOrder(instance);
            if (this.validationOption.isTargetSection("6.12.3"))
                checkElementsInPresentation(instance);
            if (this.validationOption.isTargetSection("6.12.4"))
                checkRootPresentationLinks(instance);
            if (this.validationOption.isTargetSection("6.12.5"))
                checkDistinctPreferredLabels(instance);
            if (this.validationOption.isTargetSection("6.13.1"))
                checkPresentationLinkbases(instance);
            if (this.validationOption.isTargetSection("6.13.2"))
                checkFactPresentationLocations(instance);
            if (this.validationOption.isTargetSection("6.13.3"))
                checkPresentationOrdering(instance);
            if (this.validationOption.isTargetSection("6.13.4"))
                checkParentheticalPresentation(instance);
            if (this.validationOption.isTargetSection("6.14.3"))
                checkCalculationPeriodTypes(instance);
            // Unlike the other grouped calls, this one is guarded. It is called only when at least
            // one of its two sections is selected.
            if ((this.validationOption.isTargetSection("6.14.4")) ||
                    (this.validationOption.isTargetSection("6.14.5")))
                checkCalculationRelationships(instance,
                        this.validationOption.isTargetSection("6.14.4"),
                        this.validationOption.isTargetSection("6.14.5"));
            if (this.validationOption.isTargetSection("6.15.1"))
                checkCalculationLinkbases(instance);
            if (this.validationOption.isTargetSection("6.15.2"))
                checkTotalCalculations(instance);
            if (this.validationOption.isTargetSection("6.15.3"))
                checkAlternateCalculations(instance);
            if (this.validationOption.isTargetSection("6.15.4"))
                checkDuplicateCalculationTargets(instance);
            if (this.validationOption.isTargetSection("6.16.3"))
                checkDomainArcTargets(instance);
            if (this.validationOption.isTargetSection("6.16.4"))
                checkDirectedCycles(instance);

            if (this.validationOption.isTargetSection("6.16.5"))
                checkUniqueAllArcs(instance);
            if (this.validationOption.isTargetSection("6.16.6"))
                checkNotAllClosed(instance);
            if (this.validationOption.isTargetSection("6.16.7"))
                checkNegativeAxesInPositive(instance);
            if (this.validationOption.isTargetSection("6.16.8"))
                checkNotAllTargets(instance);
            if (this.validationOption.isTargetSection("6.16.9"))
                checkTargetRoleConsecutive(instance);
            if (this.validationOption.isTargetSection("6.17.1"))
                checkDefinitionLinkbases(instance);
            if (this.validationOption.isTargetSection("6.18.1"))
                checkCompanyElementReferences(instance);
            if (this.validationOption.isTargetSection("6.18.2"))
                checkReferenceLinkbaseOverrides(instance);
            if (this.validationOption.isTargetSection("6.19.1"))
                checkReferenceLinkbases(instance);
        }

        // Runs whether or not the version check stopped the other sections. It is skipped only if
        // a check throws, in which case the cache keeps this run's entries.
        this.footnoteLinkChecker.clearCache();
    }


    /**
     * Does not inspect the instance. It only reports that section 6.3.1 is not checked by content,
     * and always returns true; validate ignores the result.
     */
    private boolean checkDocumentTypes(Instance instance) {
        this.reportMessage(
                "6.3.1",
                "Use EDGARLink Online and EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);

        return true;
    }


    /**
     * Like the 6.3.1 check, this only reports the not-content-validated notice for section 6.3.2
     * and always returns true.
     */
    private boolean checkInstanceAttachment(Instance instance) {
        this.reportMessage(
                "6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);

        return true;
    }

  private java.util.List collectedItems = new java.util.ArrayList();


  /**
   * Checks the file name of the instance, every schema and every linkbase against the naming
   * patterns, reporting each failing document separately under 6.3.3. Checking goes on after a
   * failure, so one run reports all bad names. The document lists must be non-null, since size()
   * is called on them directly.
   */
  private boolean validateDocumentNames(Instance instance) {

    // File pattern for document names:
    //   {base}-{date}[_{suffix}].{extension}
    //
    // base: lower case a-z, digits 0-9 and underscore (_); cannot begin with a digit.
    // base and date are joined by an optional hyphen (-); the date is made of digits.
    //
    // The extension must be .xsd for schemas, .xml for instances or _{suffix}.xml
    // for linkbases

    boolean valid=true;


    String base = null;
    String date = null;


    // Group 1 is the base and group 2 the date. The hyphen and the date are both optional, so
    // group 2 may be an empty string. Example: "abc-20090630.xml" gives base "abc" and date
    // "20090630", while "abc.xml" gives base "abc" and date "". Because the base may contain
    // underscores, a name like "abc_cal.xml" also fits the .xml pattern.
    String baseSpec = "([a-z][a-z0-9_]*)-?(\\d*)";
    // These specs are used with String.matches and Matcher.matches, which require the whole file
    // name to fit, so no anchors are needed.
    String insFileSpec = baseSpec+"\\.xml";
    String schemaFileSpec = baseSpec+"\\.xsd";

    String calLinkbaseFileSpec = baseSpec+"_cal\\.xml";
    String defLinkbaseFileSpec = baseSpec+"_def\\.xml";
    String labelLinkbaseFileSpec = baseSpec+"_lab\\.xml";
    String presLinkbaseFileSpec = baseSpec+"_pre\\.xml";
    String refLinkbaseFileSpec = baseSpec+"_ref\\.xml";

    // Only the last path segment of the system id is checked. Directories in the path play no
    // part.
    String filePath = instance.getSystemId();
    String fileName = new File(filePath).getName();

    boolean complextTaxonomy = false;

    String instanceName;
    String schemaName;
    String calLinkbaseName;
    String defLinkbaseName;
    String labelLinkbaseName;
    String presLinkbaseName;
    String refLinkbaseName;

    // if base and date set, use values for the other file message;
    // otherwise use first file to calculate
    if (base != null && date != null){
      instanceName = base+ '-'+date+".xml";
      schemaName = base+ '-'+date+".xsd";
      calLinkbaseName = base+ '-'+date+"_cal.xml";
      defLinkbaseName = base+ '-'+date+"_def.xml";
      labelLinkbaseName = base+ '-'+date+"_lab.xml";
      presLinkbaseName = base+ '-'+date+"_pre.xml";
      refLinkbaseName = base+ '-'+date+"_ref.xml";
    }else{
      Matcher insFileMatch = Pattern.compile(insFileSpec).matcher(fileName);
      String db;
      // both outcomes check the names against the patterns only
      if (insFileMatch.matches()){
        base = insFileMatch.group(1);
        date = insFileMatch.group(2);
        complextTaxonomy = true;
      } else {
        complextTaxonomy = true;

      }

      db = base+'-'+date;

      instanceName = db+".xml";
      schemaName = db+".xsd";
      calLinkbaseName = db+"_cal.xml";
      defLinkbaseName = db+"_def.xml";
      labelLinkbaseName = db+"_lab.xml";
      presLinkbaseName = db+"_pre.xml";
      refLinkbaseName = db+"_ref.xml";
    }




    // check instance:
    if (!complextTaxonomy){
      if (!fileName.equals(instanceName)){
        valid =false;
        reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[]{instanceName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{instance},  1);
      }
    } else {
      // The whole name must fit the instance pattern; a partial match is not enough.
      if (!fileName.matches(insFileSpec)){
        valid =false;
        reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{instance},  1);
      }
    }


    // check schemas:
    int size = schemas.size();
    // Each schema is checked and reported on its own, so one wrong name does not hide the others.
    for (int i=0; i<size; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      filePath = schema.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(schemaName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[]{schemaName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{schema},  1);
        }
      } else {
        if (!fileName.matches(schemaFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{schema},  1);
        }
      }
    }
    // check linkbases:

    // cal base spec
    size = calculationLinkbases.size();
    for (int i=0; i<size; i++) {
      Linkbase linkbase = (Linkbase) calculationLinkbases.get(i);
      filePath = linkbase.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(calLinkbaseName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[]{calLinkbaseName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      } else {
        if (!fileName.matches(calLinkbaseFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      }
    }
    // pre base spec
    size = labelLinkbases.size();
    for (int i=0; i<size; i++) {
      Linkbase linkbase = (Linkbase) labelLinkbases.get(i);
      filePath = linkbase.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(presLinkbaseName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[]{presLinkbaseName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      } else {
        if (!fileName.matches(presLinkbaseFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      }
    }
    // def base spec
    size = definitionLinkbases.size();
    for (int i=0; i<size; i++) {
      Linkbase linkbase = (Linkbase) definitionLinkbases.get(i);
      filePath = linkbase.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(defLinkbaseName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[]{defLinkbaseName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      } else {
        if (!fileName.matches(defLinkbaseFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      }
    }
    // lab base spec
    size = calculationLinkbases2.size();
    for (int i=0; i<size; i++) {
      Linkbase linkbase = (Linkbase) calculationLinkbases2.get(i);
      filePath = linkbase.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(labelLinkbaseName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[]{labelLinkbaseName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      } else {
        if (!fileName.matches(labelLinkbaseFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      }
    }
    // ref base spec
    size = referenceLinkbases.size();
    for (int i=0; i<size; i++) {
      Linkbase linkbase = (Linkbase) referenceLinkbases.get(i);
      filePath = linkbase.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(refLinkbaseName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[]{refLinkbaseName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      } else {
        if (!fileName.matches(refLinkbaseFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      }
    }

    return valid;
  }



  /**
   * Level 3 is used here, as in every rule that only notes the check happens elsewhere. The method
   * always returns true.
   */
  private boolean checkHtmlCharacterReferences(Instance instance) {
    reportMessage( "6.3.4", "An XBRL document must not contain HTML character name references.", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3 );

    // checked by the XML validation

    return true;
  }


  private boolean checkAmpersandEntities(Instance instance) {
    reportMessage( "6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3 );

    // checked by the XML validation

    return true;
  }


  /**
   * The instance comes first, then every schema and linkbase list. Each invalid reference is
   * reported with its own document, and the rule passes only when none are found. An IOException
   * or SAXException during the scan gives a single message carrying the exception text and makes
   * the rule fail.
   */
  private boolean checkLocationReferences(Instance instance){
    java.util.List documents = new java.util.ArrayList();
    documents.add(instance);
    documents.addAll(schemas);
    documents.addAll(labelLinkbases);
    documents.addAll(calculationLinkbases);
    documents.addAll(definitionLinkbases);
    documents.addAll(calculationLinkbases2);
    documents.addAll(referenceLinkbases);

    try{
      FootnoteLinkChecker.InvalidLocationReference[] invalidHrefs = footnoteLinkChecker.findInvalidLocations(documents);
      for(int i=0; i<invalidHrefs.length; i++) {
        reportMessage(
            "6.3.6",
            "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and " +
            "the schemaLocation attribute must be relative and contain no forward slashes, or a " +
            "recognized external location of a standard taxonomy schema file, or a \"#\" followed " +
            "by a shorthand xpointer.",
            MessageCreator.createMessage(
                "edgarManual.err6_3_6",
                new String[]{
                    URIUtils.getUnescapedSystemId(invalidHrefs[i].getDocument().getSystemId()),
                    invalidHrefs[i].getElementName(),
                    invalidHrefs[i].getAttributeName(),
                    invalidHrefs[i].getValue()
                }
            ),
            new Object[]{invalidHrefs[i].getDocument()},
            1
        );
      }
      return (invalidHrefs.length == 0);
    }catch(java.io.IOException ioe){
      reportMessage(
          "6.3.6",
          "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and " +
          "the schemaLocation attribute must be relative and contain no forward slashes, or a " +
          "recognized external location of a standard taxonomy schema file, or a \"#\" followed " +
          "by a shorthand xpointer.",
          ioe.getMessage(),
          null,
          1
      );
    }catch(SAXException se){
      reportMessage(
          "6.3.6",
          "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and " +
          "the schemaLocation attribute must be relative and contain no forward slashes, or a " +
          "recognized external location of a standard taxonomy schema file, or a \"#\" followed " +
          "by a shorthand xpointer.",
          se.getMessage(),
          null,
          1
      );
    }
    // Reached only after one of the exceptions above, so a scan that could not finish is treated
    // as a failure.
    return false;

  }



  private boolean checkDocumentNameCase(Instance instance){
    reportMessage( "6.3.7", "XBRL document names are case sensitive. ", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3 );

    // not a processing rule
    return true;
  }


  private boolean checkSubmissionInstanceCount(Instance instance){
    reportMessage( "6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3 );

    // not a processing rule

    return true;
  }


  /**
   * The rule passes as soon as one schema in the whole taxonomy set is listed in erxl and lies
   * outside the "BASE" family. A failure is reported once for the submission, with no document
   * attached.
   */
  private boolean checkStandardTaxonomy(Instance instance){

    boolean valid = false;

    // Without the reference list the rule cannot be decided, so it is passed.
    if (erxl == null){
      //VALID since reference files are not set
      return true;
    }


    // a standard taxonomy is a known schema outside the BASE family
    XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
    int size = allSchemas.size();
    outer : for (int i=0; i<size; i++) {
      XMLSchema schema = (XMLSchema) allSchemas.get(i);
      if(erxl.containsSystemId(schema.getSystemId())
          && !erxl.isSystemIdInFamily(schema.getSystemId(),"BASE")){
        valid = true;
        break outer;
      }
    }
    if (!valid) {
      reportMessage( "6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1 );
    }

    return valid;
  }


  /**
   * Only the number of company schemas is checked. An empty list fails with one message for the
   * submission.
   */
  private boolean checkCompanyExtensionSchema(Instance instance){
    boolean valid = true;


    int size = schemas.size();
      if (size<1) {
        valid = false;
        reportMessage( "6.3.10", "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.", MessageCreator.createMessage("edgarManual.err6_3_10", null ), null, 1 );
     }

    return valid;
  }



  /**
   * Every document is examined, so each one carrying xml:base gets its own message.
   */
  private boolean checkXmlBaseAttribute(Instance instance) {

    boolean valid = true;

    java.util.List docs = new java.util.ArrayList();
    docs.add(instance);
    docs.addAll(schemas);
    docs.addAll(labelLinkbases);
    docs.addAll(calculationLinkbases);
    docs.addAll(definitionLinkbases);
    docs.addAll(calculationLinkbases2);
    docs.addAll(referenceLinkbases);

    XBRLDocument doc;
    for(int i=0, size=docs.size(); i<size; ++i){
      doc =  (XBRLDocument)docs.get(i);
      if(footnoteLinkChecker.hasXmlBaseAttribute(doc)){
        valid = false;
        reportMessage(
            "6.3.11",
            "Attribute xml:base must not appear in any Interactive Data document.",
            MessageCreator.createMessage(
                "edgarManual.err6_3_11",
                new String[] {
                    URIUtils.getUnescapedSystemId(doc.getSystemId())
                }
            ),
            new Object[] {doc},
            1
        );
      }
    }
    return valid;
  }


  private boolean checkOnlyXbrlDocuments(Instance instance) {
    reportMessage( "6.4.1", "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3 );
    // not a processing rule
    return true;
  }


  private boolean checkTruncationNotice(Instance instance) {
    reportMessage( "6.4.2", "EDGAR may truncate a submission if any rule in this manual is violated.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3 );
    // not a processing rule
    return true;
  }


  private boolean checkXbrl21Validity(Instance instance) {
    reportMessage( "6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3 );
    // done by the XBRL validation
    return true;
  }


  /**
   * The scheme must equal the required URI exactly, case included. Every context is checked, and
   * each one with a different scheme gets its own message.
   */
  private boolean checkCikScheme(Instance instance) {
    String requiredScheme = "http://www.sec.gov/CIK";
    boolean valid = true;

    ContextList contexts = instance.getContexts();
    Identifier identifier;
    Context context;
    for(int i=0, size=contexts.size(); i<size; ++i){
      context = contexts.get(i);
      identifier = context.getEntity().getIdentifier();

      // The constant is the receiver, so a null scheme fails the rule instead of throwing.
      if(!requiredScheme.equals(identifier.getScheme())){
        valid =false;

        reportMessage(
            "6.5.1",
            "The scheme attribute of the xbrli:identifier element must be " +
            "http://www.sec.gov/CIK.",
            MessageCreator.createMessage(
                "edgarManual.err6_5_1",
                new String[] {
                    requiredScheme,
                    context.getId(),
                    StringUtils.getNonNullString(identifier.getScheme())
                }
            ),
            new Context[] {context},
            1
        );
      }
    }

    return valid;
  }


  /**
   * When a CIK option is set, every identifier must equal it exactly; a null identifier never
   * equals it and is reported. Without the option, the identifier must be exactly ten digits.
   * Example: "0000123456" fits, "123456" and "012 345 678" do not.
   */
  private boolean checkIdentifierCik(Instance instance) {
    String cik = validationOption.getCIKCode();
    String cik2Pattern = "\\d{10}";

    boolean valid = true;
    ContextList contexts = instance.getContexts();
    Context context;

    Identifier identifier;
    String identifierValue;
    for(int i=0, size=contexts.size(); i<size; ++i){
      context = contexts.get(i);
      identifier = context.getEntity().getIdentifier();
      identifierValue = identifier.getValue();


      // Rule: CIK must have a length of 10 digits with no spaces
      // IF CIK is set, then the above CIK will override, otherwise
      // cik2Pattern is used

      if(cik != null){
        if(!cik.equals(identifierValue)){
          valid =false;
          reportMessage(
              "6.5.2",
              "An xbrli:identifier element must have the CIK of the registrant as its content.",
              MessageCreator.createMessage(
                  "edgarManual.err6_5_2_wrongCIK",
                  new String[] {
                      cik,
                      context.getId(),
                      identifierValue
                  }
              ),
              new Context[] {context},
              1
          );
        }
      }else{
        // The null test comes first because calling matches on a null value would throw.
        if ((identifierValue == null) || !identifierValue.matches(cik2Pattern)) {
          reportMessage(
              "6.5.2",
              "An xbrli:identifier element must have the CIK of the registrant as its content.",
              MessageCreator.createMessage(
                  "edgarManual.err6_5_2_invalidCIK",
                  new String[] {
                      context.getId(),
                      identifierValue

                  }
              ),
              new Context[] {context},
              1
          );
        }
      }


    }

    return valid;
  }


  /**
   * Compares every context's identifier with the first context's. A null first value becomes "" so
   * equals() cannot throw, and a null later value then counts as different. An empty context list
   * passes. The message lists the first value followed by every differing value, repeats included.
   * Example: values A, A, B, C give "Detail: Identifier[3]{'A', 'B', 'C'}."
   */
  private boolean checkIdentifierConsistency(Instance instance) {
    boolean valid = true;
    ContextList contexts = instance.getContexts();
    String initialIdentifierValue;
    String currentIdentifierValue;
    ArrayList errorMessageArguments = new ArrayList();

    if(contexts.size() > 0){
      initialIdentifierValue = contexts.get(0).getEntity().getIdentifier().getValue();
      if(initialIdentifierValue == null){
        initialIdentifierValue = "";
      }
      errorMessageArguments.add(initialIdentifierValue);

      for(int i=1, size=contexts.size(); i<size; ++i){
        currentIdentifierValue = contexts.get(i).getEntity().getIdentifier().getValue();
        if(!initialIdentifierValue.equals(currentIdentifierValue)){
            valid =false;
          errorMessageArguments.add(currentIdentifierValue);
        }
      }
    }

    if(!valid){
      int size = errorMessageArguments.size();
      String identifiers = "Detail: Identifier["+size+"]{";
      // Index 0 always exists here, because valid only turns false after the first value has been
      // added.
      identifiers += "'"+errorMessageArguments.get(0)+"'";
      for(int i=1; i<size; ++i){
        identifiers += ", '"+errorMessageArguments.get(i)+"'";
      }
      identifiers += "}.";
      reportMessage(
          "6.5.3",
          "All xbrli:identifier elements in an instance must have " +
          "identical content.",
          MessageCreator.createMessage(
              "edgarManual.err6_5_3",
              new String[] {identifiers}
          ),
          null,
          1
      );
    }

    return valid;
  }


  /**
   * Only the presence of a scenario element counts; its content is never looked at. Each offending
   * context is reported.
   */
  private boolean checkScenarioAbsent(Instance instance) {
    boolean valid = true;
    ContextList contexts = instance.getContexts();
    Context context;
    for(int i=0, size=contexts.size(); i<size; ++i){
      context = contexts.get(i);
      if(context.getScenario() != null){
        valid =false;
        reportMessage(
            "6.5.4",
            "The xbrli:scenario element must not appear in any xbrli:context.",
            MessageCreator.createMessage(
                "edgarManual.err6_5_4",
                new String[] {
                    context.getId()
                }
            ),
            new Context[] {context},
            1
        );
      }
    }
    return valid;
  }


  /**
   * Only explicit members are allowed in a segment. Typed members and any other child elements
   * fail.
   */
  private boolean checkSegmentContent(Instance instance) {

    // Without dimensional information the segments cannot be classified, so the rule is passed.
    if (dimensionalInstance==null){
      // return valid, unable to process
      return true;
    }

    boolean valid = true;
    DimensionalContextList dimensionalContexts = dimensionalInstance.getDimensionalContexts();

    DimensionalContext dimensionalContext;
    ContextSubElementList elements;
    ContextSubElement element;
    Context context;
    for(int i=0, size=dimensionalContexts.size(); i<size; ++i){
      dimensionalContext = dimensionalContexts.get(i);
      elements = dimensionalContext.getSegmentElements();
      // Stops at the first typed member or other child, so each context gets at most one message
      // even when several children break the rule.
      for(int j=0, jsize=elements.size(); j<jsize; ++j){
        element = elements.get(j);
        if(
            element.getType() == ContextSubElementType.TYPED_MEMBER ||
            element.getType() == ContextSubElementType.OTHER
          ){
          // The context may be null; its id then prints as "null".
          context = dimensionalContext.getContext();
          reportMessage(
              "6.5.5",
              "If an xbrli:segment element appears in a context, then its " +
              "children must be one or more xbrldi:explicitMember elements.",
              MessageCreator.createMessage(
                  "edgarManual.err6_5_5",
                  new String[] {
                      (context!=null?context.getId():"null")
                  }
              ),
              new Context[] {context},
              1
          );
          valid =false;
          break;
        }
      }
    }

    return valid;
  }


  /**
   * Left to dimensional validation. This only records a note and always returns true.
   */
  private boolean checkExplicitMemberQName(Instance instance){
    reportMessage(
        "6.5.6",
        "The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
         MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"),
            null, 3
    );

    // done by dimensional validation
    return true;
  }

	private List resultList = null;

	private List documentList = null;

	private Set checkedItems;


	/**
	 * Reports each group of duplicate contexts once, under the id of the first context in document
	 * order.
	 */
	private boolean checkDuplicateContexts(Instance instance) {
		boolean result = true;
		HashSet<Context> checkedContexts = new HashSet<Context>();
		ContextList contexts = instance.getContexts();
		List<Context> dupContexts = new ArrayList<Context>();
		int numOfContexts = contexts.size();
		for (int i = 0; i < numOfContexts; i++) {
			Context context = contexts.get(i);
			// Set only by earlier groups, so a context already listed as another's duplicate does
			// not open a second report for the same group.
			if (checkedContexts.contains(context) == true) {
				continue;
			}
			checkedContexts.add(context);
			dupContexts.clear();
			// Without dimensional data the context checker's own duplicate list is used. With it,
			// contexts are compared pairwise through DimensionalInstanceUtils instead.
			if (dimensionalInstance == null) {
				if (contextUnitChecker.hasDuplicateContexts(context)) {
					dupContexts.addAll(contextUnitChecker.getDuplicateContexts(context));
				}
			} else {
				DimensionalContext dimensionalContext = dimensionalInstance.getDimensionalContext(context);
				// Only later contexts are compared, since every earlier one has either opened its
				// own group or been claimed by one.
				for (int j = i + 1; j < numOfContexts; j++) {
					Context anotherContext = contexts.get(j);
					if (checkedContexts.contains(anotherContext) == true) {
						continue;
					}
					DimensionalContext anotherDimensionalContext = dimensionalInstance
							.getDimensionalContext(anotherContext);
					if (DimensionalInstanceUtils.equalsExceptOneDimension(dimensionalContext,
							anotherDimensionalContext, null)) {
						dupContexts.add(anotherContext);
					}
				}
			}
			if (dupContexts.size() > 0) {
				String listOfIds = new StringBuffer().append("Duplicated context IDs : '").append(context.getId())
						.append("'").toString();
				int n = dupContexts.size();
				for (int j = 0; j < n; j++) {
					Context dup = dupContexts.get(j);
					// Guards against the list holding the context itself, which would name its id
					// twice.
					if (context != dup) {
						checkedContexts.add(dup);
						listOfIds = new StringBuffer().append(listOfIds).append(", '").append(dup.getId()).append('\'')
								.toString();
					}
				}
				// The reported array holds the whole group, the first context last.
				dupContexts.add(context);
				Context[] cons = new Context[dupContexts.size()];
				dupContexts.toArray(cons);
				result = false;
				reportMessage("6.5.7", "An instance must not contain duplicate xbrli:context elements.",
						MessageCreator.createMessage("edgarManual.err6_5_7", new String[] { listOfIds }), cons, 1);
			}
		}
		return result;
	}


	private boolean checkContextsReferenced(Instance instance) {
		boolean result = true;
		ContextList contexts = instance.getContexts();
		int n = contexts.size();
		for (int i = 0; i < n; i++) {
			Context con = contexts.get(i);
			if (contextUnitChecker.isUnreferenced(con)) {
				result = false;
				reportMessage("6.5.8",
						"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
						MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { con.getId() }),
						new Context[] { con }, 1);
			}
		}
		return result;
	}


	/**
	 * Rules 6.5.9 and 6.5.10 apply only to the document types matched here. A null type leaves the
	 * caller's flags as they are; any other type turns both checks off.
	 */
	private boolean checkPeriodConflicts(Instance instance, boolean checkStartEnd, boolean checkInstant) {
		String docType = getDocumentType(instance, context);
		if (docType != null && docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS") == false) {
			checkStartEnd = false;
			checkInstant = false;
		}
		if (checkStartEnd == false && checkInstant == false) {
			return true;
		}
		ArrayList<String> startDates = new ArrayList<String>();
		ArrayList<String> endDates = new ArrayList<String>();
		ArrayList<String> instants = new ArrayList<String>();
		Hashtable<String, List<Context>> startTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> endTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> instantTable = new Hashtable<String, List<Context>>();
		boolean result = true;
		ContextList contexts = instance.getContexts();
		int numOfContexts = contexts.size();
		for (int i = 0; i < numOfContexts; i++) {
			Context context = contexts.get(i);
			Period period = context.getPeriod();
			switch (period.getPeriodType()) {
			// Period type 3 is a duration and 1 is an instant. Any other type adds no dates and
			// takes part in neither check.
			case 3: { // duration
				Duration duration = (Duration) period;
				String date = duration.getStartDate();
				if (isFullDate(date) == false) {
					// Cuts a date-time to its first ten characters so that it compares with plain
					// dates, e.g. "2010-03-31T00:00:00" becomes "2010-03-31".
					date = date.substring(0, 10);
				}
				addToDateIndex(date, context, startDates, startTable);
				date = duration.getEndDate();
				if (isFullDate(date) == false) {
					date = date.substring(0, 10);
				}
				addToDateIndex(date, context, endDates, endTable);
				break;
			}

			case 1: { // instant
				String date = ((Instant) period).getDate();
				if (isFullDate(date) == false) {
					date = date.substring(0, 10);
				}
				addToDateIndex(date, context, instants, instantTable);
			}

			}
		}
		// Check start-end conflict if needed.
		if (checkStartEnd) {
			int numOfEndDates = endDates.size();
			// Each distinct end date is tested once. The report lists every context ending on that
			// date, followed by every context starting on it.
			for (int q = 0; q < numOfEndDates; q++) {
				String endDate = (String) endDates.get(q);
				if (startDates.contains(endDate)) {
					result = false;
					String contextIDs = new StringBuffer().append("Conflict date :'").append(endDate)
							.append("', Context IDs : ").toString();
					List<Context> list0 = (List<Context>) endTable.get(endDate);
					List<Context> cons = new ArrayList<Context>(list0);
					List<Context> list2 = (List<Context>) startTable.get(endDate);
					cons.addAll(list2);
					int r = cons.size();
					for (int t = 0; t < r; t++) {
						Context con = (Context) cons.get(t);
						contextIDs = new StringBuffer().append(contextIDs).append(" '").append(con.getId())
								.append("'").toString();
					}
					Context[] temp = (Context[]) cons.toArray(new Context[cons.size()]);
					reportMessage("6.5.9",
							"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
							MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { contextIDs }),
							temp, 1);
				}
			}
		}
		// Check start-instant conflict if needed.
		if (checkInstant) {
			int numOfInstants = instants.size();
			// Same as the start/end check, pairing instants with start dates.
			for (int i2 = 0; i2 < numOfInstants; i2++) {
				String instant = (String) instants.get(i2);
				if (startDates.contains(instant)) {
					result = false;
					String contextIDs = new StringBuffer().append("Conflict date : '").append(instant)
							.append("', Context IDs :").toString();
					List<Context> list0 = (List<Context>) instantTable.get(instant);
					List<Context> cons = new ArrayList<Context>(list0);
					List<Context> list1 = (List<Context>) startTable.get(instant);
					cons.addAll(list1);
					int r = cons.size();
					for (int t = 0; t < r; t++) {
						Context con = (Context) cons.get(t);
						contextIDs = new StringBuffer().append(contextIDs).append(" '").append(con.getId())
								.append("'").toString();
					}
					Context[] temp = (Context[]) cons.toArray(new Context[cons.size()]);
					reportMessage("6.5.10",
							"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
							MessageCreator.createMessage("edgarManual.err6_5_10", new String[] { contextIDs }), temp,
							1);
				}
			}
		}
		return result;
	}


	/**
	 * Keeps dateList free of repeats, in first-seen order, so each conflicting date gives one
	 * report. The table keeps every context per date.
	 */
	private void addToDateIndex(String date, Context con, ArrayList<String> dateList,
			Hashtable<String, List<Context>> dateTable) {
		if (dateList.contains(date) == false) {
			dateList.add(date);
		}
		List<Context> list = (List<Context>) dateTable.get(date);
		if (list == null) {
			list = new ArrayList<Context>();
			dateTable.put(date, list);
		}
		list.add(con);
	}


	/**
	 * Ten characters is the length of a plain yyyy-mm-dd date. Longer values carry a time part.
	 */
	private boolean isFullDate(String date) {
		return date.length() == 10;
	}


	private boolean checkDuplicateUnits(Instance instance) {
		HashSet<Unit> checkedUnits = new HashSet<Unit>();
		boolean result = true;
		UnitList units = instance.getUnits();
		int numOfUnits = units.size();
		for (int i = 0; i < numOfUnits; i++) {
			Unit unit = units.get(i);
			// As for contexts, a unit already listed in an earlier group is not reported again.
			if (checkedUnits.contains(unit) == true) {
				continue;
			}
			checkedUnits.add(unit);
			if (contextUnitChecker.hasDuplicateUnits(unit)) {
				String listOfUnits = new StringBuffer().append("Duplicated unit IDs : '").append(unit.getId())
						.append("'").toString();
				List<Unit> dups = contextUnitChecker.getDuplicateUnits(unit);
				int n = dups.size();
				for (int j = 0; j < n; j++) {
					Unit dup = (Unit) dups.get(j);
					if (unit != dup) {
						checkedUnits.add(dup);
						listOfUnits = new StringBuffer().append(listOfUnits).append(", '").append(dup.getId())
								.append('\'').toString();
					}
				}
				Unit[] uns = new Unit[dups.size()];
				dups.toArray(uns);
				result = false;
				reportMessage("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
						MessageCreator.createMessage("edgarManual.err6_5_11", new String[] { listOfUnits }), uns, 1);
			}
		}
		return result;
	}


	/**
	 * Rule 6.5.12 is checked in two passes: exact duplicates first, then pairs split between an
	 * omitted language and an explicit 'en-US'.
	 */
	private boolean checkDuplicateFacts(Instance instance) {
		boolean result = true;
		Set<Item> checkedFacts = new HashSet<Item>();
		// First, check for facts having the same element, context, unit and
		// language.
		XBRLResultSet rs = executeQuery(
				"select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if (rs != null) {
			while (rs.next()) {
				XBRLResultSet facts = queryByRow("select value from fact", rs);
				List<Item> list = new ArrayList<Item>(2);
				StringBuffer buf = new StringBuffer();
				boolean exists = false;
				while (facts.next()) {
					Item fact = (Item) facts.getObject(0);
					// A fact seen before means this row's group was already reported from an
					// earlier row, so it is skipped as a whole.
					if (checkedFacts.contains(fact)) {
						exists = true;
						break;
					}
					checkedFacts.add(fact);
					if (list.isEmpty()) {
						buf.append("Element : '");
						buf.append(getQualifiedName(fact.getElementDecl()));
						buf.append("', Context ID : '");
						buf.append((fact.getContext() != null) ? fact.getContext().getId() : "null");
						buf.append("'");
						if (fact.getElementDecl().isNumericItemDecl()) {
							NumericItem numericFact = (NumericItem) fact;
							Unit unit = numericFact.getUnit();
							if (unit != null) {
								buf.append(", Unit ID : '");
								buf.append(unit.getId());
								buf.append("'");
							}
						} else {
							NonNumericItem nonNumericFact = (NonNumericItem) fact;
							String lang = nonNumericFact.getLanguage();
							if (lang != null) {
								buf.append(", Lang : '");
								buf.append(lang);
								buf.append("'");
							}
						}
						buf.append(", Values : ");
					} else {
						buf.append(", ");
					}
					list.add(fact);
					buf.append("'");
					if (fact.isNil()) {
						buf.append("nil");
					} else {
						buf.append(fact.getSpecifiedValue());
					}
					buf.append("'");
				}
				if (exists == false) {
					result = false;
					reportMessage("6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
							MessageCreator.createMessage("edgarManual.err6_5_12", new String[] { buf.toString() }),
							(Item[]) list.toArray(new Item[list.size()]), 1);
				}
			} // while (rs.next ())
		}
		// Then, check for non-numeric facts duplicated by an omitted and an
		// explicit 'en-US' language.
		Set<Item> checkedFacts2 = new HashSet<Item>();
		// An empty language column stands for an omitted xml:lang. Only the omitted and 'en-US'
		// cases enter this pass.
		rs = executeQuery(
				"select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		if (rs != null) {
			while (rs.next()) {
				XBRLResultSet facts = queryByRow("select value from fact", rs);
				List<Item> list = new ArrayList<Item>(2);
				StringBuffer buf = new StringBuffer();
				boolean exists = false;
				boolean nullLang = false;
				boolean enUSLang = false;
				while (facts.next()) {
					Item fact = (Item) facts.getObject(0);
					// A numeric fact drops the whole group, since language applies only to
					// non-numeric facts.
					if (checkedFacts2.contains(fact) || fact.getElementDecl().isNumericItemDecl()) {
						exists = true;
						break;
					}
					String lang = ((NonNumericItem) fact).getLanguage();
					// Facts of any other explicit language are left out of the group, though the
					// rest of the group is still examined.
					if (lang != null && (lang.equals("en-US") == false)) {
						continue;
					}
					if (lang == null) {
						nullLang = true;
					} else {
						enUSLang = true;
					}
					checkedFacts2.add(fact);
					if (list.isEmpty()) {
						buf.append("Element : '");
						buf.append(getQualifiedName(fact.getElementDecl()));
						buf.append("', Context ID : '");
						buf.append((fact.getContext() != null) ? fact.getContext().getId() : "null");
						buf.append("'");
						if (fact.getElementDecl().isNumericItemDecl()) {
							NumericItem numericFact = (NumericItem) fact;
							Unit unit = numericFact.getUnit();
							if (unit != null) {
								buf.append(", Unit ID : '");
								buf.append(unit.getId());
								buf.append("'");
							}
						}
						buf.append(", Values : ");
					} else {
						buf.append(", ");
					}
					list.add(fact);
					buf.append("'");
					if (fact.isNil()) {
						buf.append("nil");
					} else {
						buf.append(fact.getSpecifiedValue());
					}
					buf.append("'");
				}
				if (exists == false && list.size() > 0) {
					// Reported only when both forms occur. Duplicates sharing one form were
					// already reported by the first pass.
					if (nullLang && enUSLang) {
						result = false;
						reportMessage("6.5.12",
								"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
								MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
										new String[] { buf.toString() }),
								(Item[]) list.toArray(new Item[list.size()]), 1);
					}
				}
			} // while (rs.next ())
		}
		return result;
	}


	/**
	 * Always emits the rule as a note at level 3, unlike the level 1 used for violations, and
	 * never fails.
	 */
	private boolean checkDefaultLanguage(Instance instance) {
		reportMessage("6.5.13",
				"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
				MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);
		return true;
	}


	private boolean checkNonEnglishFacts(Instance instance) {
		// The view holds non-nil facts with an explicit language. It is dropped at the end of this
		// method, so the name is free for the next call.
		createView("factWithLang",
				"select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet rs = executeQuery(
				"select elementuri, elementname, value, tuple, contextid from factWithLang where language != /^en/");
		boolean result = true;
		if (rs != null) {
			// Keyed by element and context id, so several non-English facts for one element and
			// context give a single report.
			Set<String> checkedTerms = new HashSet<String>();
			Set<String> cols = new HashSet<String>(1);
			cols.add("value");
			while (rs.next()) {
				Item fact = (Item) rs.getObject("value");
				StringBuffer buf = new StringBuffer(((Object) fact.getElementDecl()).toString());
				buf.append(" ");
				buf.append((fact.getContext() != null) ? fact.getContext().getId() : "null");
				String term = buf.toString();
				// Skips the fact when the view also holds an "en" fact matching this row under the
				// filter, or when its element and context were already reported.
				if (checkedTerms.contains(term)
						|| queryByRowWithFilter("select value from factWithLang", "language = /^en/", rs, cols)
								.next()) {
					continue;
				}
				result = false;
				checkedTerms.add(term);
				reportMessage("6.5.14",
						"An instance having a fact with non-nil content and the xml:lang attribute not starting with \"en\" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with \"en\".",
						MessageCreator.createMessage("edgarManual.err6_5_14",
								new String[] { getQualifiedName(fact.getElementDecl()),
										(fact.getContext() != null) ? fact.getContext().getId() : "null" }),
						new Item[] { fact }, 1);
			}
		}
		query.dropView("factWithLang");
		return result;
	}


  private static final HashSet prohibitedElementNames = new HashSet();

  private List instanceFacts = null;

  private String lastErrorText = "";


  private Set referencedSet;


  private boolean checkTextBlockMarkup(
    Instance instance, boolean reportParseErrors, boolean checkContent)
  {
    if ((!reportParseErrors) && (!checkContent))
      return true;

    boolean isOK = true;

    // Collects the non-numeric items typed as text blocks or escaped items
    InstanceElementList textBlocks = instance.getDescendantsAndSelf(
      new InstanceElementFilter() {
        public boolean accept(InstanceElement elem) {
          if (elem.getElementType() == 3) {
            ElementDecl elementDecl = ((Item) elem).getElementDecl();
            if ((matchesElementType(
                   EDGARManualValidatorV16.this,
                   elementDecl,
                   getDocumentName(EDGARManualValidatorV16.this),
                   "textBlockItemType")) ||
                (matchesElementType(
                   EDGARManualValidatorV16.this,
                   elementDecl,
                   "http://www.xbrl.org/dtr/type/non-numeric",
                   "escapedItemType")))
            {
              return true;
            }
          }
          return false;
        }
      }
    );

    DocumentBuilderFactory dbf =
      DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    dbf.setValidating(true);

    DocumentBuilder docBldr = null;
    try {
      docBldr = dbf.newDocumentBuilder();
    } catch (ParserConfigurationException pce) {
    }

    int numTextBlocks = textBlocks.size();
    for (int i = 0; i < numTextBlocks; ++i) {
      Item item = (Item) textBlocks.get(i);
      String text = item.getSpecifiedValue();
      if (text != null) {
        if (EDGARManualHTMLUtils.containsTag(text)) {
          StringBuffer sbNonASCIIChars = new StringBuffer();
          boolean containsNonASCIIChars = describeNonAsciiChars(text, sbNonASCIIChars);
          if (containsNonASCIIChars) {
            reportMessage(
              "6.5.16",
              "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
              MessageCreator.createMessage(
                "edgarManual.err6_5_16_nonascii",
                new String[] {
                  getQualifiedName(item.getElementDecl()),
                  item.getContext() != null ? item.getContext().getId() : "null",
                  sbNonASCIIChars.toString()
                }),
              new Item[] { item },
              1
            );
          }

          StringBuffer sbDocument = new StringBuffer();
          docBldr.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException exception)
                    throws SAXException
                {
                }
                public void fatalError(SAXParseException exception)
                    throws SAXException
                {
                }
                public void warning(SAXParseException exception)
                    throws SAXException
                {
                }
          });
          // DTDs are loaded from the bundled "dtd/" resources
          docBldr.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId)
                    throws SAXException, IOException
                {
                  if (systemId != null) {
                    String resourceName = URIUtils.getFileName(systemId);
                    String resourceURI = "dtd/" + resourceName;
                    Class resourceSourceClass = EDGARManualValidatorV16.class;
                    InputStream dtdStream = null;
                    dtdStream = resourceSourceClass.getResourceAsStream(resourceURI);
                    if (dtdStream != null) return new InputSource(dtdStream);
                  }
                  return null;
                }
          });
          // Lines placed before the fact's content in the parsed document
          int lineNumberDisplacement = 2;

          sbDocument.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
          sbDocument.append("<body>\n");
          sbDocument.append(text);
          sbDocument.append("</body>");

          try {
            Document document = docBldr.parse(new InputSource(new StringReader(sbDocument.toString())));

            if (checkContent) {
              String [] undefinedEntityNames = EDGARManualHTMLUtils.getUnresolvedEntityNames(
                document.getDoctype().getEntities(), text);
              if (undefinedEntityNames.length > 0) {
                StringBuffer sbEntities = new StringBuffer("Entities : ");
                for (int j = 0, m = undefinedEntityNames.length; j < m; ++j) {
                  String entityName = undefinedEntityNames[j];
                  if (j > 0) sbEntities.append(", ");
                  sbEntities.append('\'').append(entityName).append('\'');
                }
                reportMessage(
                  "6.5.16",
                  "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                  MessageCreator.createMessage(
                    "edgarManual.err6_5_16_undefinedEntity",
                    new String[] {
                      getQualifiedName(item.getElementDecl()),
                      item.getContext() != null ? item.getContext().getId() : "null",
                      sbEntities.toString()
                    }),
                  new Item[] { item },
                  1
                );
              }

              EDGARManualHTMLUtils.ProhibitedContent prohibitedContent =
                EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
                  document.getDocumentElement().getChildNodes());
              if (!prohibitedContent.isEmpty()) {
                isOK = false;
                String [] elementNames = prohibitedContent.getTags();
                String [] attributeNames = prohibitedContent.getAttributes();
                StringBuffer sbProhibitedContent = new StringBuffer();
                if (elementNames.length > 0) {
                  sbProhibitedContent.append("Tags : ");
                  for (int j = 0, m = elementNames.length; j < m; ++j) {
                    String elementName = elementNames[j];
                    if (j > 0) {
                      sbProhibitedContent.append(", ");
                    }
                    sbProhibitedContent.append("'").append(elementName).append("'");
                  }
                }
                if (attributeNames.length > 0) {
                  if (sbProhibitedContent.length() > 0) {
                    sbProhibitedContent.append(", ");
                  }
                  sbProhibitedContent.append("Attributes : ");
                  for (int j = 0; j < attributeNames.length; ++j) {
                    String attributeName = attributeNames[j];
                    if (j > 0) {
                      sbProhibitedContent.append(", ");
                    }
                    sbProhibitedContent.append("'").append(attributeName).append("'");
                  }
                }
                reportMessage(
                  "6.5.16",
                  "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                  MessageCreator.createMessage(
                    "edgarManual.err6_5_16_invalidtagattr",
                    new String[] {
                      getQualifiedName(item.getElementDecl()),
                      item.getContext() != null ? item.getContext().getId() : "null",
                      sbProhibitedContent.toString()
                    }),
                  new Item[] { item },
                  1
                );
              }
              Attr [] invalidHrefAttrs =
                EDGARManualHTMLUtils.getInvalidHrefAttr(
                  instance.getSystemId(),
                  document.getDocumentElement());
              if ((invalidHrefAttrs != null) && (invalidHrefAttrs.length > 0)) {
                int iAttrCount = invalidHrefAttrs.length;
                for (int iA = 0; iA < iAttrCount; ++iA) {
                  Attr attr = invalidHrefAttrs[iA];
                  reportMessage(
                    "6.5.16",
                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage(
                      "edgarManual.err6_5_16_invalidhrefattr",
                      new String[] {
                        getQualifiedName(item.getElementDecl()),
                        item.getContext() != null ? item.getContext().getId() : "null",
                        attr.getNodeValue()
                      }),
                    new Item[] { item },
                    1
                  );
                }
              }

              Attr [] invalidSrcAttrs =
                EDGARManualHTMLUtils.getInvalidSrcAttr(
                  instance.getSystemId(),
                  document.getDocumentElement());
              if ((invalidSrcAttrs != null) && (invalidSrcAttrs.length > 0)) {
                int iAttrCount = invalidSrcAttrs.length;
                for (int iA = 0; iA < iAttrCount; ++iA) {
                  Attr attr = invalidSrcAttrs[iA];
                  reportMessage(
                    "6.5.16",
                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage(
                      "edgarManual.err6_5_16_invalidsrcattr",
                      new String[] {
                        getQualifiedName(item.getElementDecl()),
                        item.getContext() != null ? item.getContext().getId() : "null",
                        attr.getNodeValue()
                      }),
                    new Item[] { item },
                    1
                  );
                }
              }
            }
          } catch (Exception e) {
            if (reportParseErrors) {
              isOK = false;
              if (e instanceof SAXException && ((SAXException) e).getException() != null) {
                e = ((SAXException) e).getException();
              }

              // Shifts the reported line number back to the fact's own content
              Class exceptionClass = e.getClass();
              if ("com.belnonex.xml.parser.FjParseException".equals(exceptionClass.getName())) {
                try {
                  Method getLineNumberMethod = exceptionClass.getDeclaredMethod("getLineNumber", null);
                  Integer originalLineNumber = (Integer) getLineNumberMethod.invoke(e, null);
                  Method setLineNumberMethod = exceptionClass.getDeclaredMethod("setLineNumber", new Class[] { int.class });
                  setLineNumberMethod.invoke(e, new Object[] { new Integer(originalLineNumber.intValue() - lineNumberDisplacement) });
                } catch (Exception lnte) {
                  lnte.printStackTrace();
                }
              }

              reportMessage(
                "6.5.15",
                "If the un-escaped content of a fact with base type us-types:textBlockItemType or a type derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
                MessageCreator.createMessage(
                  "edgarManual.err6_5_15",
                  new String[] {
                    getQualifiedName(item.getElementDecl()),
                    item.getContext() != null ? item.getContext().getId() : "null",
                    e.getMessage()
                  }),
                new Item[] { item },
                1
              );
            }
          }
        }
      }
    }
    return isOK;
  }


  private boolean describeNonAsciiChars(String text, StringBuffer out) {
    List nonAsciiChars = new ArrayList();
    for (int i = 0, m = text.length(); i < m; ++i) {
      char c = text.charAt(i);
      if (c > 0x7f) {
        Character character = new Character(c);
        if (!nonAsciiChars.contains(character)) {
          nonAsciiChars.add(character);
        }
      }
    }
    if (!nonAsciiChars.isEmpty()) {
      Collections.sort(nonAsciiChars);
      for (int j = 0, m = nonAsciiChars.size(); j < m; ++j) {
        Character character = (Character) nonAsciiChars.get(j);
        out.append(character.charValue());
        out.append(" (code: ").append(Integer.valueOf((int) character.charValue())).append(")");
        if (j < m - 1) {
          out.append(", ");
        }
      }
      return true;
    }
    return false;
  }


  // 6.5.17 The xbrli:xbrl element must not have any facts with the precision attribute.

  private boolean checkChildFacts(Instance instance) {
    // 6.5: 6.5.17
    return checkFactPrecision(instance.getChildren());
  }


  private boolean checkFactPrecision(InstanceElementList children) {
    boolean isOK = true; // 6.5.17
    for (int i = 0, m = children.size(); i < m; i++) {
      InstanceElement instanceElement = children.get(i);
      switch (instanceElement.getElementType()) {
        case 2: // 6.5.17
          {
            NumericItem item = (NumericItem) instanceElement;
            String decimals = item.getDecimals();
            if (!item.isNil() && (decimals == null)) {
              reportMessage(
                "6.5.17",
                "The xbrli:xbrl element must not have any facts with the precision attribute.",
                MessageCreator.createMessage(
                  "edgarManual.err6_5_17",
                  new String [] {
                    getQualifiedName(item.getElementDecl()),
                    item.getContext() != null ? item.getContext().getId() : "null"
                  }),
                new NumericItem[] { item },
                1
              );
            }
            break;
          }
        case 3:
          break;
        default: // 6.5.17
          if (!checkFactPrecision(instanceElement.getChildren())) {
            isOK = false;
          }
      }
    }
    return isOK;
  }


  private boolean checkFootnoteRequirement(Instance instance) {
    reportMessage(
      "6.5.18",
      "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
      MessageCreator.createMessage("edgarManual.err6_5_18"),
      null,
      3
    );
    return true;
  }



  // 6.5.19


  private boolean checkRequiredContext(Instance instance) {
    if (context == null) {
      reportMessage("6.5.19",
                    "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
                    MessageCreator.createMessage("edgarManual.err6_5_19"),
                    null, 1);
      return false;
    }
    return true;
  }


  // 6.5.20 For each required
  // Document Information element, an instance must contain a
  // fact with that element and a contextRef attribute referring to its Required Context.

  private boolean checkDocumentInfo(Instance instance) {
    if (context == null) return true;

    String targetNamespace = currentSection;

    boolean isOK = true;
    isOK = checkSingleFact(instance, targetNamespace, "DocumentType")
           && isOK;
    List items = findContextFacts(instance, targetNamespace,
                                  "DocumentType");
    if (isOK && (items.size() == 1)) {
      Item item = (Item) items.get(0);
      FacetList fl = XWandUtils.getFacetList(
        item.getElementDecl());
      boolean hasEnumerationConstraint = false;
      if (fl != null) {
        for (int i = 0, m = fl.size(); i < m; ++i) {
          if (fl.get(i).getFacetType() == 11) {
            hasEnumerationConstraint = true;
            break;
          }
        }
      }
      if ((!hasEnumerationConstraint) &&
          (!"Other".equalsIgnoreCase(item.getSpecifiedValue()))) {
        if (item.getSpecifiedValue().matches(".*[a-z].*")) {
          reportMessage(
            "6.5.20",
            "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
            MessageCreator.createMessage(
              "edgarManual.err6_5_20_invaliddocumenttype",
              new String [] { item.getSpecifiedValue() }),
            new Object[] { item },
            1);
          return false;
        }
      }
    }
    isOK = checkSingleFact(instance, targetNamespace,
                                   "DocumentPeriodEndDate")
           && isOK;
    isOK = checkSingleFact(instance, targetNamespace,
                                   "AmendmentFlag")
           && isOK;


    items = findContextFacts(instance, targetNamespace,
                                   "AmendmentFlag");
    if (items.size() == 1) {
      Item item = (Item) items.get(0);
      if ("true".equals(item.getSpecifiedValue())) {
        if (items.size() == 1) {
          isOK =
            checkSingleFact(instance, targetNamespace, "AmendmentDescription") &&
            isOK;
        }
      } else {
        items = findContextFacts(instance, targetNamespace,
                                       "AmendmentDescription");
        if (items.size() > 0) {
          boolean detected = false;
          for (int i = 0, m = items.size(); i < m; ++i) {
            item = (Item) items.get(i);
            if (!item.isNil()) {
              detected = true;
              break;
            }
          }
          if (detected) {
            reportMessage(
              "6.5.20",
              "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", new String [0]),
              new Object[] { item },
              1);
          }
        }
      }
    }
    return isOK;
  }


  private List findContextFacts(Instance instance,
                                          String targetNamespace,
                                          String name)
  {
    InstanceElementList entityNameItems =
      instance.getUserElementsByElementDecl(
        targetNamespace, name);

    List factsOfContext = new ArrayList(entityNameItems.size());
    for (int i = 0, m = entityNameItems.size(); i < m; ++i) {
      Item item = (Item) entityNameItems.get(i);
      if (item.getElementType() == 3) {
        String language = ((NonNumericItem) item).getLanguage();
        if ((language != null) && (!language.startsWith("en")))
          continue;
      }

      if ("duration".equals(item.getElementDecl().getPeriodType())) {
        Context c = item.getContext();
        if (c == context)
          factsOfContext.add(item);
      } else {
        Context c = item.getContext();
        if (c != null) {
          ContextEntity entity = c.getEntity();
          Period period = c.getPeriod();
          Scenario scenario = c.getScenario();
          if ((period != null) &&
              (period.getPeriodType() == 1) &&
              (entity != null) &&
              (entity.s_equals(context.getEntity())) &&
              ((scenario == context.getScenario()) ||
               (scenario != null && scenario.s_equals(context.getScenario()))))
          {
            factsOfContext.add(item);
          }
        }
      }
    }
    return factsOfContext;
  }


  private boolean checkSingleFact(Instance instance,
                                 String targetNamespace,
                                 String name)
  {
    List items = findContextFacts(instance, targetNamespace,
                                                name);
    ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(
      targetNamespace, name);
    Object [] sources =
      elementDecl == null ? null : new Object[] { elementDecl };
    if (items.size() == 0) {
      reportMessage(
        "6.5.20",
        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
        MessageCreator.createMessage(
          "edgarManual.err6_5_20_factmissing", new String [] { name }),
        sources,
        1);
      return false;
    } else if (items.size() > 1) {
      reportMessage(
        "6.5.20",
        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
        MessageCreator.createMessage(
          "edgarManual.err6_5_20_multifacts", new String [] { name }),
        sources,
        1);
      return false;
    } else {
      Item item = (Item) items.get(0);
      if (item.isNil()) {
        reportMessage(
          "6.5.20",
          "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage(
            "edgarManual.err6_5_20_factmissing", new String [] { name }),
          sources,
          1);
        return false;
      }
      return true;
    }
  }


  private boolean checkEntityInfoByDocType(Instance instance) {
    if (context == null) return true;

    String targetNamespace = currentSection;
    boolean isOK = true;
    String docType = getDocumentType(instance, context);
    if (docType == null) return true;

    if (docType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityRegistrantName") && isOK;
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityCentralIndexKey") && isOK;
    }

    if (docType.matches("10-K|20-F|40-F")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityCurrentReportingStatus") && isOK;
    }
    if (docType.matches("10-K")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityVoluntaryFilers") && isOK;
    }
    if (docType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "CurrentFiscalYearEndDate") && isOK;
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "DocumentFiscalYearFocus") && isOK;
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "DocumentFiscalPeriodFocus") && isOK;
    }
    if (docType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityFilerCategory") && isOK;
    }
    if (docType.matches("10-K|20-F")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityWellKnownSeasonedIssuer") && isOK;
    }
    if (docType.matches("10-K")) {
      isOK = checkRequiredEntityFact(instance, targetNamespace,
                                     "EntityPublicFloat") && isOK;
    }

    return isOK;
  }

  private static final HashSet LOOKUP_SET = new HashSet();

  private static final HashSet SECOND_LOOKUP_SET = new HashSet();


  /**
   * Requires exactly one fact for the element in the required context, and that fact must not be
   * nil. Any other case is reported at level 1 and returns false.
   */
  private boolean checkRequiredEntityFact(Instance instance, String tns, String elementName) {
    List factItems = this.findContextFacts(instance, tns, elementName);
    ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(tns, elementName);
    // The element declaration is the report target because there may be no fact to point at. It is
    // null when the taxonomy lacks the element.
    Object[] targetComponents = elemDecl != null ? new Object[]{elemDecl} : null;
    if(factItems.size() == 0) {
      String msg = MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{elementName});
      this.reportMessage("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", msg, targetComponents, 1);
      return false;
    }else if(factItems.size() > 1) {
      String msg = MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[]{elementName});
      this.reportMessage("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", msg, targetComponents, 1);
      return false;
    }else if(((Item)factItems.get(0)).isNil()) {
      String msg = MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{elementName});
      this.reportMessage("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", msg, targetComponents, 1);
      return false;
    }else
      return true;
  }


  /**
   * Only emits an informational level 3 note and always passes. The instance is not read.
   */
  private boolean checkOptionalDeiElements(Instance instance) {
    this.reportMessage("6.5.22", "All other elements in the dei namespace are optional.", MessageCreator.createMessage("edgarManual.err6_5_22"), null, 3);
    return true;
  }


  private boolean checkCentralIndexKey(Instance instance) {
    boolean result = true;
    String tns = this.currentSection;
    String elementName = "EntityCentralIndexKey";
    InstanceElementList eciks = instance.getUserElementsByElementDecl(tns, elementName);
    for(int i = 0, n = eciks.size(); i < n; i++) {
      Item item = (Item)eciks.get(i);
      Context context = item.getContext();
      // When the Required Context is known, only facts in it are checked. When it is null, every
      // fact that has a context is checked against its own identifier. Facts without a context are
      // never checked.
      if(context == this.context) {
        if(context != null) {
          String identifierText = item.getSpecifiedValue();
          String contextIdentifierText = context.getEntity().getIdentifier().getValue();
          // Calling equals on the context's value means a nil fact, whose value is null, counts as
          // a mismatch. It is then shown as "(nil)".
          if(!contextIdentifierText.equals(identifierText)) {
            if(identifierText == null)
              identifierText = "(nil)";
            String msg = MessageCreator.createMessage("edgarManual.err6_5_23", new String[]{identifierText, contextIdentifierText});
            this.reportMessage("6.5.23", "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", msg, new Item[]{item}, 1);
            result = false;
          }
        }
      }else if(this.context == null) {
        if(context != null) {
          String identifierText = item.getSpecifiedValue();
          String contextIdentifierText = context.getEntity().getIdentifier().getValue();
          if(!contextIdentifierText.equals(identifierText)) {
            if(identifierText == null)
              identifierText = "(nil)";
            String msg = MessageCreator.createMessage("edgarManual.err6_5_23", new String[]{identifierText, contextIdentifierText});
            this.reportMessage("6.5.23", "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", msg, new Item[]{item}, 1);
            result = false;
          }
        }
      }
    }
    return result;
  }


  /**
   * With no official name configured, the check only emits a level 3 note and passes.
   */
  private boolean checkRegistrantName(Instance instance) {
    boolean result = true;
    String officialRegistrantName = this.validationOption.getOfficialRegistrantName();
    if(officialRegistrantName == null) {
      String msg = MessageCreator.createMessage("edgarManual.msg6_5_24_skip");
      this.reportMessage("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", msg, null, 3);
      return true;
    }
    String tns = this.currentSection;
    String elementName = "EntityRegistrantName";
    InstanceElementList items = instance.getUserElementsByElementDecl(tns, elementName);
    for(int i = 0, n = items.size(); i < n; i++) {
      Item item = (Item)items.get(i);
      // Contexts are compared by reference, so only facts whose context is the very Required
      // Context object are checked. Nil values are skipped below.
      if(item.getContext() == this.context) {
        String factValue = item.getSpecifiedValue();
        if(factValue != null) {
          // Both sides are upper-cased to get a case-insensitive prefix test. For example, an
          // official name "Example Corp" accepts the fact "EXAMPLE CORP INC".
          if(factValue.toUpperCase().startsWith(officialRegistrantName.toUpperCase())) {
          }else {
            String msg = MessageCreator.createMessage("edgarManual.err6_5_24", new String[]{factValue, officialRegistrantName});
            this.reportMessage("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", msg, new Item[]{item}, 1);
            result = false;
          }
        }
      }
    }
    return result;
  }


  private boolean checkNoDomainItemFacts(Instance instance) {
    boolean result = true;
    InstanceElementList allElements = instance.getDescendantsAndSelf(new InstanceElementFilter() {

      public boolean accept(InstanceElement element) {
        // Only elements with type code 2 or 3 are cast to Item. Any other element is never
        // reported.
        if(element.getElementType() == 3 || element.getElementType() == 2) {
          Item item = (Item)element;
          ElementDecl elemDecl = item.getElementDecl();
          String taxonomyDocumentName = getDocumentName(EDGARManualValidatorV16.this);
          // domainItemType is looked up in two namespaces, the one returned by getDocumentName and
          // the DTR non-numeric type namespace.
          if(matchesElementType(EDGARManualValidatorV16.this, elemDecl, taxonomyDocumentName, "domainItemType") || matchesElementType(EDGARManualValidatorV16.this, elemDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType"))
            return true;
        }
        return false;
      }
    });
    if(allElements.size() == 0) {
    }else {
      result = false;
      for(int i = 0, n = allElements.size(); i < n; i++) {
        Item item = (Item)allElements.get(i);
        Context context = item.getContext();
        // "null" is written for a fact without a context so the message can still be built.
        String msg = MessageCreator.createMessage("edgarManual.err6_5_25", new String[]{this.getQualifiedName(item.getElementDecl()), context != null ? context.getId() : "null"});
        this.reportMessage("6.5.25", "Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.", msg, new Item[]{item}, 1);
      }
    }
    return result;
  }


  /**
   * Passes without checking when the document type is unknown or no dimensional view is loaded.
   * String.matches needs the whole value to match, so "10-K" is checked but "10-K/A" is not.
   */
  private boolean checkCommonStockSharesOutstanding(Instance instance) {
    String tns = this.currentSection;
    boolean result = true;
    String dei = getDocumentType(instance, this.context);
    if(dei == null)
      return true;
    if(this.dimensionalInstance == null)
      return true;
    if(dei.matches("10-K|10-Q|20-F|40-F")) {
      boolean result2 = this.checkStockClassFacts(instance, tns, "EntityCommonStockSharesOutstanding");
      result = result && result2;
    }
    return result;
  }


  /**
   * A non-nil fact counts only if its context has no segment, or has exactly one explicit member
   * on StatementClassOfStockAxis. Nil facts, facts without a context and facts with any other
   * segment are skipped.
   */
  private boolean checkStockClassFacts(Instance instance, String tns, String elementName) {
    boolean result = true;
    InstanceElementList items = instance.getUserElementsByElementDecl(tns, elementName);
    ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(tns, elementName);
    Object[] targetComponents = elemDecl != null ? new Object[]{elemDecl} : null;
    if(items.size() == 0) {
      String msg = MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null);
      this.reportMessage("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", msg, targetComponents, 1);
      result = false;
    }else {
      int count = 0;
      boolean hasItemWithoutSegment = false;
      Set domainMembers = new HashSet(5);
      for(int i = 0, n = items.size(); i < n; i++) {
        Item item = (Item)items.get(i);
        if(!item.isNil()) {
          Context context = item.getContext();
          if(context != null) {
            ContextSubElementList segmentElements = this.dimensionalInstance.getDimensionalContext(context).getSegmentElements();
            if(segmentElements.size() == 0) {
              // A second fact without a segment ends the check at once with false, so the later
              // count checks are not reached.
              if(hasItemWithoutSegment) {
                String msg = MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null);
                this.reportMessage("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", msg, targetComponents, 1);
                return false;
              }else {
                hasItemWithoutSegment = true;
                count++;
              }
            }else if(segmentElements.size() == 1) {
              ContextSubElement segment = segmentElements.get(0);
              ContextSubElementType type = segment.getType();
              if(type == ContextSubElementType.EXPLICIT_MEMBER) {
                ExplicitMemberElement explicitMember = (ExplicitMemberElement)segment;
                String dimItemDeclName = explicitMember.getDimensionItemDecl().getName();
                // Only the local name of the dimension is compared, not its namespace.
                if("StatementClassOfStockAxis".equals(dimItemDeclName)) {
                  // The set collapses repeated members. For example, two facts both on the same
                  // class member give count 2 but a set size of 1, which is reported below.
                  domainMembers.add(explicitMember.getDomainMemberDecl());
                  count++;
                }
              }
            }
          }
        }
      }
      if(count == 0) {
        String msg = MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null);
        this.reportMessage("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", msg, targetComponents, 1);
        result = false;
      }else if(count == 1 && !hasItemWithoutSegment) {
        String msg = MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null);
        this.reportMessage("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", msg, targetComponents, 1);
      }else if(count > 1) {
        if(domainMembers.size() != count) {
          String msg = MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null);
          this.reportMessage("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", msg, targetComponents, 1);
        }else {
        }
      }
    }
    return result;
  }


  /**
   * Returns true without reading the footnote link when every flag is false. For each arc it can
   * check three things: the destination locator's role must equal the footnote role, the source
   * locator must have no role, and the arcrole must equal fact-footnote.
   */
  private boolean checkFootnoteLinkAttributes(Instance instance, boolean checkFootnoteRole, boolean checkLocRole, boolean checkArcrole, boolean checkOther) {
    if(!checkFootnoteRole && !checkLocRole && !checkArcrole && !checkOther)
      return true;
    boolean result = true;
    FootnoteLink link = instance.getFootnoteLink();
    AnchorList anchors = link.getAnchors();
    final String FOOTNOTE_ROLE_URI = "http://www.xbrl.org/2003/role/footnote";
    // Keys of "from to" label pairs whose arcrole has already been reported
    Set reportedArcs = new HashSet();
    final String FACT_FOOTNOTE_ARCROLE_URI = "http://www.xbrl.org/2003/arcrole/fact-footnote";
    Set reportedLinks = new HashSet();
    for(int i = 0, n = anchors.size(); i < n; i++) {
      Anchor anchor = anchors.get(i);
      LinkModelList models = link.getResourceModels(anchor, this.resourceFilter, null, null, null, null);
      for(int j = 0, m = models.size(); j < m; j++) {
        LinkModel model = models.get(j);
        LinkInformation linkInfo = model.getLinkInformation();
        linkInfo.getOwnerXLinkDecl();
        Arc arc = linkInfo.getArc();
        Locator srcLoc = linkInfo.getSrcLocator();
        Locator destLoc = linkInfo.getDestLocator();
        // The key is the two labels joined by a space. It keeps an arcrole from being reported
        // twice for the same pair when several anchors reach the same arc. Role messages are not
        // deduplicated this way.
        String arcKey = new StringBuffer().append(srcLoc.getLabel()).append(" ").append(destLoc.getLabel()).toString();
        if(checkFootnoteRole) {
          String xlinkRole = destLoc.getRole();
          // A missing role on the footnote locator counts as a mismatch, the same as a different
          // URI.
          if(xlinkRole == null || xlinkRole != null && !FOOTNOTE_ROLE_URI.equals(destLoc.getRole())) {
            result = false;
            String xlinkRoleStr;
            if(xlinkRole == null)
              xlinkRoleStr = "(not specified)";
            else
              xlinkRoleStr = new StringBuffer().append("'").append(xlinkRole).append("'").toString();
            String locDeststr = new StringBuffer().append("role : ").append(xlinkRoleStr).append(", xlink:label : '").append(srcLoc.getLabel()).append("'").toString();
            String msg = MessageCreator.createMessage("edgarManual.err6_5_28", new String[]{FOOTNOTE_ROLE_URI, locDeststr});
            this.reportMessage("6.5.28", "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.", msg, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
          }
        }
        if(checkLocRole) {
          String xlinkRole = srcLoc.getRole();
          if(xlinkRole != null) {
            result = false;
            String locSrcstr = new StringBuffer().append("role : '").append(xlinkRole).append("'").append(" xlink:label : '").append(srcLoc.getLabel()).append("'").toString();
            String msg = MessageCreator.createMessage("edgarManual.err6_5_29", new String[]{locSrcstr});
            this.reportMessage("6.5.29", "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ", msg, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
          }
        }
        String label = srcLoc.getLabel();
        String label2 = destLoc.getLabel();
        if(checkArcrole) {
          String arcrole = arc.getArcrole();
          if(!reportedArcs.contains(arcKey)) {
            // An arc with no arcrole is not reported by this check.
            if(arcrole != null && !arcrole.equals(FACT_FOOTNOTE_ARCROLE_URI)) {
              reportedArcs.add(arcKey);
              result = false;
              String arcStr = new StringBuffer().append("arcrole : '").append(arcrole).append(" xlink:from :'").append(label).append("'").append(" xlink:to : '").append(label2).append("'").toString();
              String msg = MessageCreator.createMessage("edgarManual.err6_5_30", new String[]{FACT_FOOTNOTE_ARCROLE_URI, arcStr});
              this.reportMessage("6.5.30", "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1.", msg, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
            }
          }
        }
      }
    }
    return result;
  }


  /**
   * The invalid children are collected by footnoteLinkChecker. An IOException or SAXException
   * while reading is reported at level 1 with no target, and the check returns false.
   */
  private boolean checkFootnoteLinkChildren(Instance instance) {
    boolean result = true;
    try {
      LocationReferenceChecker.InvalidFootnoteLinkChildElement[] invalidChildren = this.footnoteLinkChecker.getFootnoteLinkChildElements();
      for(int i = 0; i < invalidChildren.length; i++) {
        LocationReferenceChecker.InvalidFootnoteLinkChildElement child = invalidChildren[i];
        String msg = MessageCreator.createMessage("edgarManual.err6_5_27", new String[]{child.getXLinkRole(), child.getElementName()});
        this.reportMessage("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", msg, new Object[]{instance}, 1);
      }
      // False whenever at least one invalid child was found.
      result = invalidChildren.length == 0;
    }catch(IOException ex) {
      this.reportMessage("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", ex.getMessage(), null, 1);
      result = false;
    }catch(SAXException servlet) {
      this.reportMessage("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", servlet.getMessage(), null, 1);
      result = false;
    }
    return result;
  }


  /**
   * Same pattern as checkFootnoteLinkChildren, but for locator hrefs. Read failures are reported
   * at level 1 and return false.
   */
  private boolean checkFootnoteLocHrefs(Instance instance) {
    boolean result = true;
    try {
      LocationReferenceChecker.InvalidFootnoteLocHref[] invalidHrefs = this.footnoteLinkChecker.getFootnoteLocHrefs();
      for(int i = 0; i < invalidHrefs.length; i++) {
        LocationReferenceChecker.InvalidFootnoteLocHref href = invalidHrefs[i];
        String msg = MessageCreator.createMessage("edgarManual.err6_5_32", new String[]{href.getXLinkRole(), href.getHref()});
        this.reportMessage("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", msg, new Object[]{instance}, 1);
      }
      // False whenever at least one href was listed.
      result = invalidHrefs.length == 0;
    }catch(IOException ex) {
      this.reportMessage("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", ex.getMessage(), null, 1);
      result = false;
    }catch(SAXException servlet) {
      this.reportMessage("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", servlet.getMessage(), null, 1);
      result = false;
    }
    return result;
  }


  /**
   * Each link with isolated parts gets one message listing all of its non-empty unconnected
   * footnotes. Only resources of type 6 with text are listed.
   */
  private boolean checkUnconnectedFootnotes(Instance instance) {
    boolean result = true;
    XLinkDeclList links = instance.getXLinkDecls();
    for(int i = 0; i < links.size(); i++) {
      IsolatedLinkInformationList isolatedLinks = links.get(i).getIsolatedLinkInformationList();
      boolean error = false;
      if(isolatedLinks.size() > 0) {
        List nonEmptyFootnotes = new ArrayList();
        result = false;
        String str = "Unconnected footnotes : ";
        for(int j = 0, n = isolatedLinks.size(); j < n; j++) {
          Anchor anchor = isolatedLinks.get(j).getAnchor();
          if(anchor instanceof ResourceAnchor) {
            ResourceAnchor resourceAnchor = (ResourceAnchor)anchor;
            int kind = resourceAnchor.getResource().getResourceType();
            if(kind == 6) {
              Footnote footnote = (Footnote)resourceAnchor.getResource();
              String text = footnote.getFootnoteElementsAsString();
              if(text.length() > 0) {
                // error also marks that an entry is already listed, so commas go only before the
                // second and later entries.
                if(error)
                  str = new StringBuffer().append(str).append(",").toString();
                // Text is cut to 200 characters plus "...". For example, a 250-character footnote
                // shows its first 200 characters.
                if(footnote.getFootnoteElementsAsString().length() > 200)
                  text = new StringBuffer().append(text.substring(0, 200)).append("...").toString();
                str = new StringBuffer().append(str).append(" footnote '").append(text).append("'").toString();
                error = true;
                nonEmptyFootnotes.add(footnote);
              }
            }
          }
        }
        if(error) {
          String msg = MessageCreator.createMessage("edgarManual.err6_5_33", new String[]{str});
          this.reportMessage("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.", msg, nonEmptyFootnotes.toArray(), 1);
        }
      }
    }
    return result;
  }


    private List warningList = null;



    /**
     * Returns false if any footnote fails, but it keeps going so every failing footnote gets its
     * own messages. Footnotes are found both through link information owned by resource link
     * models and through isolated resource anchors. Each is checked at most once across all XLink
     * declarations.
     */
    private boolean validateFootnotesAgainstDtd(Instance instance) {
        boolean allValid = true;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);

        // Parse an empty body against the bundled EDGAR XHTML DTD to obtain its entity declarations
        Document dummyDoc = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();

            // Validation errors in the tiny document are swallowed so that parsing still produces
            // a DocumentType. Only an exception thrown by parse leaves dummyDoc null.
            builder.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException e) throws SAXException {
                }
                public void fatalError(SAXParseException e)
                        throws SAXException {
                }
                public void warning(SAXParseException e)
                        throws SAXException {
                }
            });

            // Resolves any system identifier by file name only, from the classpath folder "dtd/"
            // next to this class. For example, "some/dir/edxhtml.dtd" becomes "dtd/edxhtml.dtd".
            // Returning null leaves resolution to the parser's default behaviour.
            EntityResolver resolver = new EntityResolver() {
                public InputSource resolveEntity(String publicId,
                                                 String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        String path = "dtd/" + URIUtils.getFileName(systemId);
                        InputStream inputStream = EDGARManualValidatorV16.class.getResourceAsStream(path);
                        if (inputStream != null) {
                            return new InputSource(inputStream);
                        }
                    }
                    return null;
                }
            };
            builder.setEntityResolver(resolver);

            StringBuffer buffer = new StringBuffer();
            buffer.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            buffer.append("<body/>");

            dummyDoc =
                builder.parse(
                    new InputSource(new StringReader(buffer.toString())));

        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        // Without a parsed DTD there is no entity map to pass on, so footnotes are not checked and
        // the result is true.
        if (dummyDoc == null) {
            return true;
        }

        DocumentType dtd = dummyDoc.getDoctype();

        NamedNodeMap entityMap = dtd.getEntities();

        XLinkDeclList xlinkDeclList = instance.getXLinkDecls();
        Set validatedResources = new HashSet();
        for (int i = 0, n = xlinkDeclList.size(); i < n; i++) {
            XLinkDecl xlinkDecl = (XLinkDecl) xlinkDeclList.get(i);

            LinkInformationList linkInfoList = xlinkDecl
                .getLinkInformationList();

            for (int j = 0, k = linkInfoList.size(); j < k; j++) {
                LinkInformation linkInfo = (LinkInformation) linkInfoList
                    .get(j);

                // Only link information owned by a resource link model carries a resource that can
                // be a footnote.
                if (linkInfo.getOwnerLinkModel() instanceof ResourceLinkModel) {
                    ResourceLinkModel resourceModel
                        = (ResourceLinkModel)linkInfo.getOwnerLinkModel();
                    Resource resource = resourceModel.getResource();

                    // resource type 6 is a footnote
                    if ((validatedResources.contains(resource) == true) ||
                        (resource.getResourceType() != 6)) {
                        continue;
                    }
                    // The resource is recorded before it is checked, so a failing footnote is not
                    // reported again when it appears in another link or in the isolated list.
                    validatedResources.add(resource);

                    boolean valid =
                        checkFootnote(instance, (Footnote)resource, entityMap);

                    if (!valid) {
                        allValid = false;
                        continue;
                    }
                }
            }

            // Footnotes reachable only through isolated link information are checked here. They
            // share the same set, so nothing is reported twice.
            IsolatedLinkInformationList isoLinkInfoList = xlinkDecl
                .getIsolatedLinkInformationList();
            if (isoLinkInfoList.size() > 0) {
                for (int j = 0, k = isoLinkInfoList.size(); j < k; j++) {
                    Anchor anchor = isoLinkInfoList.get(j).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resourceAnchor = (ResourceAnchor) anchor;
                        Resource resource = resourceAnchor.getResource();
                        if ((validatedResources.contains(resource) == true) ||
                            (resource.getResourceType() != 6)) {
                            continue;
                        }
                        Footnote footnote = (Footnote)
                            resourceAnchor.getResource();
                        validatedResources.add(footnote);

                        boolean valid =
                            checkFootnote(instance, footnote, entityMap);

                        if (!valid) {
                            allValid = false;
                            continue;
                        }
                    }
                }
            }
        }

        return allValid;
    }


    /**
     * Rule 6.5.35: a fact whose type derives from percentItemType, perShareItemType or
     * areaItemType must use a matching unit. Facts without a unit are skipped. Severity is 1 when
     * failOnError is set and 2 otherwise. The result is false if any fact fails, and all facts are
     * still visited.
     */
    private boolean checkUnitConsistency(Instance instance) {

        boolean valid = true;
        int severity = (failOnError) ? 1 : 2;

        InstanceElementList numericItems
            = instance.getDescendantsAndSelf((short) 2);
        // Every element returned is cast to NumericItem below, so this query must yield only
        // numeric items or a ClassCastException follows.
        for (int i = 0, n = numericItems.size(); i < n; i++) {
            UserElement item = (UserElement) numericItems.get(i);
            ElementDecl elemDecl = item.getElementDecl();
            elemDecl.getTypeLocalName();

            NumericItem userItem = (NumericItem)numericItems.get(i);
            Unit unit = userItem.getUnit();
            if (unit == null) {
                continue;
            }

            String unitId = unit.getId();
            String qname = getQualifiedName(userItem.getElementDecl());
            // The literal text "null" appears in the message when the fact has no context.
            String contextId = "null";
            if (userItem.getContext() != null) {
                contextId = userItem.getContext().getId();
            }
            // The fourth parameter is filled by the branch that fails and describes the expected
            // unit.
            String[] parameters =
                new String[] { qname, contextId, unitId, "" };
            Object[] resource = new Object[] { userItem };

            // The else-if order matters. A type that derives from more than one of these types is
            // checked only against the first match: percent, then per-share, then area.
            if (hasTypeInHierarchy(elemDecl, null, "percentItemType")) {
                if (!isPureUnit(unit)) {
                    parameters[3] = "xbrli:pure";
                    reportMessage(
                        "6.5.35",
                        "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_35",
                            parameters),
                        resource, severity);
                    valid = false;
                }
            } else if (hasTypeInHierarchy(elemDecl, null, "perShareItemType")) {
                if (!isPerShareUnit(unit)) {
                    parameters[3] = "iso4217:.../xbrli:shares";
                    reportMessage(
                        "6.5.35",
                        "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_35",
                            parameters),
                        resource, severity);
                    valid = false;
                }
            } else if (hasTypeInHierarchy(elemDecl, null, "areaItemType")) {
                if (!isAreaUnit(unit)) {
                    parameters[3] = "a measure of area";
                    reportMessage(
                        "6.5.35",
                        "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_35",
                            parameters),
                        resource, severity);
                    valid = false;
                }
            }
        }

        return valid;
    }


    /**
     * True only for a multiply unit with exactly one measure, xbrli:pure in the 2003 instance
     * namespace. A unit of pure times pure has two measures and fails.
     */
    private boolean isPureUnit(Unit unit) {
        // unit type 1 is a multiply unit
        if (unit.getUnitType() != 1) {
            return false;
        }
        MeasureList measures = ((Multiply)unit).getMeasures();

        if (measures.size() != 1) {
            return false;
        }

        String namespaceUri = measures.get(0).getNamespaceURI();
        String localName = measures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/instance".equals(namespaceUri) ||
            !"pure".equals(localName)) {
            return false;
        }
        return true;
    }


    /**
     * True only for a divide unit with exactly one numerator measure and exactly one denominator
     * measure. The numerator must be in the ISO 4217 namespace with a code in iso4217Codes, and
     * the denominator must be xbrli:shares. For example, iso4217:USD / xbrli:shares passes when
     * USD is in the set. A numerator of USD times EUR fails on the size check.
     */
    private boolean isPerShareUnit(Unit unit) {
        // unit type 2 is a divide unit
        if (unit.getUnitType() != 2) {
            return false;
        }

        Divide divide = (Divide)unit;
        MeasureList numeratorMeasures = divide.getNumeratorMeasures();

        if (numeratorMeasures.size() != 1) {
            return false;
        }

        String numeratorNamespaceUri
            = numeratorMeasures.get(0).getNamespaceURI();
        String numeratorLocalName
            = numeratorMeasures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/iso4217".equals(
                 numeratorNamespaceUri) ||
                !isIso4217Currency(numeratorLocalName)) {
            return false;
        }

        MeasureList denominatorMeasures = divide.getDenominatorMeasures();

        if (denominatorMeasures.size() != 1) {
            return false;
        }

        String denominatorNamespaceUri
            = denominatorMeasures.get(0).getNamespaceURI();
        String denominatorLocalName
            = denominatorMeasures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/instance".equals(
                 denominatorNamespaceUri) ||
                !"shares".equals(denominatorLocalName)) {
            return false;
        }
        return true;
    }


    /**
     * Same shape as isPureUnit: one measure in a multiply unit. Only the local name is compared
     * against the area names, and the measure's namespace is not consulted.
     */
    private boolean isAreaUnit(Unit unit) {
        if (unit.getUnitType() != 1) {
            return false;
        }
        MeasureList measures = ((Multiply)unit).getMeasures();

        if (measures.size() != 1) {
            return false;
        }

        String localName = measures.get(0).getLocalName();
        if (!"sqft".equals(localName) &&
            !"sqyd".equals(localName) &&
            !"sqmi".equals(localName) &&
            !"acre".equals(localName) &&
            !"sqm".equals(localName) &&
            !"sqkm".equals(localName) &&
            !"sqemi".equals(localName)){
            return false;
        }
        return true;
    }


    /**
     * A null local name never counts as a currency. Membership is an exact, case-sensitive match
     * against iso4217Codes.
     */
    private boolean isIso4217Currency(String numeratorLocalName) {
        if (numeratorLocalName != null) {
            if (iso4217Codes.contains(numeratorLocalName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * A footnote with no element content passes. The non-ASCII check and the prohibited tag or
     * attribute check each make the result false. Invalid href or src attributes are reported but
     * do not change the returned value.
     */
    private boolean checkFootnote(Instance instance,
                                  Footnote footnote, NamedNodeMap entityMap) {

        DocumentFragment footnoteElements =
            footnote.getFootnoteElements();
        if (footnoteElements == null) {
            return true;
        }
        boolean footnoteValid = true;

        // The message excerpt is capped at 200 characters plus "...". For example, a 350-character
        // footnote is shown as its first 200 characters followed by "..." (203 in all).
        String footnoteStr = XMLUtils.documentFragmentToString(footnoteElements);
        if (footnoteStr.length() > 200) {
            footnoteStr = footnoteStr.substring(0, 200) + "...";
        }
        String footnoteString = "Footnote : '"+footnoteStr+"'";

        StringBuffer details = new StringBuffer();
        // The full footnote string is scanned, not the truncated excerpt, so characters past the
        // 200th are still found. describeNonAsciiChars fills details, which is appended to the
        // message.
        if (describeNonAsciiChars(footnote.getFootnoteElementsAsString(), details)) {
            footnoteValid = false;
            reportMessage(
                "6.5.34",
                "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                MessageCreator.createMessage("edgarManual.err6_5_34_nonascii",
                                             new String[] {footnoteString+", "+details}),
                new Object[] { footnote }, 1);
        }

        EDGARManualHTMLUtils.ProhibitedContent prohibitedContent =
            EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(footnoteElements.getChildNodes());
        if (!prohibitedContent.isEmpty()) {
            footnoteValid = false;
            String[] tagNames = prohibitedContent.getTags();
            String[] attrNames = prohibitedContent.getAttributes();

            // Builds the detail text, for example "Tags : 'a', 'b', Attributes : 'c'". Either part
            // is left out when its list is empty, and the comma between them appears only when
            // both are present.
            StringBuffer detailMsg = new StringBuffer();
            if (tagNames.length > 0) {
                detailMsg.append("Tags : ");
                for (int i = 0; i < tagNames.length; i++) {
                    String tagName = tagNames[i];
                    if (i > 0) {
                        detailMsg.append(", ");
                    }
                    detailMsg.append("'");
                    detailMsg.append(tagName);
                    detailMsg.append("'");
                }
            }
            if (attrNames.length > 0) {
                if (detailMsg.length() > 0) {
                    detailMsg.append(", ");
                }
                detailMsg.append("Attributes : ");
                for (int i = 0; i < attrNames.length; i++) {
                    String attrName = attrNames[i];
                    if (i > 0) {
                        detailMsg.append(", ");
                    }
                    detailMsg.append("'");
                    detailMsg.append(attrName);
                    detailMsg.append("'");
                }
            }

            reportMessage(
                "6.5.34",
                "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
                                             new String[] {footnoteString+", "+detailMsg.toString()}),
                new Object[] { footnote }, 1);
        }

        // Wrap the footnote content in a temporary element so its links can be inspected
        Element bodyElem = footnoteElements.getOwnerDocument().createElementNS(null, "dummy");
        // importNode makes a deep copy. Appending a fragment moves its children, so it is the copy
        // that gets consumed, and the footnote's own fragment keeps its content.
        bodyElem.appendChild((DocumentFragment)footnoteElements.getOwnerDocument().importNode(footnoteElements, true));

        // href and src values are judged relative to the instance system id. Each invalid
        // attribute is reported separately, with its value in the message.
        Attr[] invalidHrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), bodyElem);
        if (invalidHrefAttrs != null && invalidHrefAttrs.length > 0) {
            for (int i = 0; i < invalidHrefAttrs.length; i++) {
                Attr invalidHref = invalidHrefAttrs[i];
                reportMessage(
                    "6.5.34",
                    "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
                                                 new String[] {footnoteString, invalidHref.getNodeValue()}),
                    new Object[] { footnote }, 1);
            }
        }

        Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), bodyElem);
        if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
            for (int i = 0; i < invalidSrcAttrs.length; i++) {
                Attr invalidSrc = invalidSrcAttrs[i];
                reportMessage(
                    "6.5.34",
                    "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
                                                 new String[] {footnoteString, invalidSrc.getNodeValue()}),
                    new Object[] { footnote }, 1);
            }
        }

        return footnoteValid;
    }



    /**
     * Rules 6.6.1 to 6.6.20 are not tested automatically. Each of these methods emits one message
     * at severity 3 with no resource and always returns true. The message key indicates whether to
     * check manually, check numeric items, or use a query to help.
     */
    private boolean checkNonNumericFiscalYearFacts(Instance instance) {
        reportMessage(
            "6.6.1",
            "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckNumericItems"),
            null, 3);
        return true;
    }



    private boolean checkYearToDateFacts(Instance instance) {
        reportMessage(
            "6.6.2",
            "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckNumericItems"),
            null, 3);
        return true;
    }



    private boolean checkRegistrantContexts(Instance instance) {
        reportMessage(
            "6.6.3",
            "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }



    private boolean checkConsolidatingInstance(Instance instance) {
        reportMessage(
            "6.6.4",
            "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }



    private boolean checkOtherEntityContexts(Instance instance) {
        reportMessage(
            "6.6.5",
            "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }



    private boolean checkSubsidiaryContexts(Instance instance) {
        reportMessage(
            "6.6.6",
            "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }



    private boolean checkParentCompanyContexts(Instance instance) {
        reportMessage(
            "6.6.7",
            "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }



    private boolean checkEliminationContexts(Instance instance) {
        reportMessage(
            "6.6.8",
            "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }



    private boolean checkAllStockClassFacts(Instance instance) {
        reportMessage(
            "6.6.9",
            "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }



    private boolean checkStockClassDistinction(Instance instance) {
        reportMessage(
            "6.6.10",
            "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }



    private boolean checkMultipleReportScenarios(Instance instance) {
        reportMessage(
            "6.6.11",
            "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }



    private boolean checkLineItemFacts(Instance instance) {
        reportMessage(
            "6.6.12",
            "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }



    private boolean checkLineItemPeriods(Instance instance) {
        reportMessage(
            "6.6.13",
            "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }



    private boolean checkParentheticalAmounts(Instance instance) {
        reportMessage(
            "6.6.14",
            "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }



    private boolean checkNilUsage(Instance instance) {
        reportMessage(
            "6.6.15",
            "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }



    private boolean checkFootnoteCompleteness(Instance instance) {
        reportMessage(
            "6.6.16",
            "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }



    private boolean checkFactsInDocument(Instance instance) {
        reportMessage(
            "6.6.17",
            "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }



    private boolean checkPageHeadersFooters(Instance instance) {
        reportMessage(
            "6.6.18",
            "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }



    private boolean checkAccountingPolicies(Instance instance) {
        reportMessage(
            "6.6.19",
            "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }



    private boolean checkFootnoteTables(Instance instance) {
        reportMessage(
            "6.6.20",
            "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }


	// 6.6.21
	private boolean checkReservedRule(Instance instance) {
		// This rule and the other manual-only rules up to 6.6.40 inspect nothing. They emit one
		// notice per call and always return true, so they never fail validation.
		reportMessage("6.6.21","Reserved.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}

	// 6.6.22
	private boolean checkFootnoteMonetaryFacts(Instance instance) {
		reportMessage("6.6.22","An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level 4\" fact.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.23
	private boolean checkPeriodTypeAmounts(Instance instance) {
		reportMessage("6.6.23","An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.24
	private boolean checkDefinitionScope(Instance instance) {
		reportMessage("6.6.24","If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.25
	private boolean checkExcludedMaterialAmounts(Instance instance) {
		reportMessage("6.6.25","An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.26
	private boolean checkNarrowestDefinition(Instance instance) {
		reportMessage("6.6.26","When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.27
	private boolean checkMostSpecificType(Instance instance) {
		reportMessage("6.6.27","If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.28
	private boolean checkMostSpecificReference(Instance instance) {
		reportMessage("6.6.28","When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.29
	private boolean checkElementPrecedence(Instance instance) {
		reportMessage("6.6.29","When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.30
	private boolean checkBalanceSign(Instance instance) {
		reportMessage("6.6.30","Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.31
	private boolean checkNoScaleFactor(Instance instance) {
		reportMessage("6.6.31","The content of a numeric fact never has a scale factor.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.32
	private boolean checkDecimalsAccuracy(Instance instance) {
		reportMessage("6.6.32","The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.33
	private boolean checkNoInventedDigits(Instance instance) {
		reportMessage("6.6.33","Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),null,3);
		return true;
	}


	// 6.6.34
	private boolean checkCurrencyUnitScale(Instance instance) {
		reportMessage("6.6.34","Do not define or use units that imply a scale factor on a currency.",MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),null,3);
		return true;
	}


	// 6.6.35
	private boolean checkUnitScaleOncePerInstance(Instance instance) {
		reportMessage("6.6.35","Each unit must appear with only one implicit scale factor per instance.",MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),null,3);
		return true;
	}


	// 6.6.36
	private boolean checkDateStringIso8601(Instance instance) {
		// Rules 6.6.36 to 6.6.38 are only announced here as covered by XBRL validation. No fact
		// values are examined in this class.
		reportMessage("6.6.36","If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),null,3);
		return true;
	}


	// 6.6.37
	private boolean checkDurationIso8601(Instance instance) {
		reportMessage("6.6.37","If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),null,3);
		return true;
	}


	// 6.6.38
	private boolean checkPeriodIso8601(Instance instance) {
		reportMessage("6.6.38","If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),null,3);
		return true;
	}


	// 6.6.39
	private boolean checkFootnoteLinkText(Instance instance) {
		reportMessage("6.6.39","Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),null,3);
		return true;
	}


	// 6.6.40
	private boolean checkDistinctFootnotes(Instance instance) {
		reportMessage("6.6.40","Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),null,3);
		return true;
	}


	// 6.7.1
	private boolean checkSchemaNoInclude(Instance instance) {
		boolean valid = true;
		// Only the schemas in this.schemas are examined. Each schema with an include gets its own
		// message.
		int size = this.schemas.size();
		for(int i=0;i<size;i++){
			XMLSchema schema = (XMLSchema)this.schemas.get(i);
			if(this.footnoteLinkChecker.hasSchemaInclude(schema)){
				valid = false;
				reportMessage(
						"6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1",new String[]{schema.getTargetNamespace()}),
						new XMLSchema[]{schema},
						1
					);				
			}
		}
		return valid;
	}


	// 6.7.2
	private boolean checkImportStandardLocations(Instance instance) {
		boolean valid = true;
		SchemaLocationChecker filter = this.activeFilter;
		// With no active filter the rule is treated as passed and nothing is reported.
		if (filter == null) return valid;
		
		int size = this.schemas.size();
		for(int i=0;i<size;i++){
			XMLSchema element = (XMLSchema)this.schemas.get(i);
			XBRLDocumentList list = element.getBaseSchemas();
			int size2 = list.size();
			for(int j=0;j<size2;j++){
				XMLSchema schema = (XMLSchema)list.get(j);
				
				// まずは ERXL のエントリを探す
				if (this.erxl != null) {
					boolean nsError = false;
					// The system id lookup wins. The namespace lookup below runs only when the
					// system id is unknown to ERXL.
					ERXLItem item = this.erxl.getItemBySystemId(schema.getSystemId());
					if (item != null) {
						// A null targetNamespace counts as a mismatch with the ERXL entry.
						if (schema.getTargetNamespace() == null || !schema.getTargetNamespace().equals(item.getNamespace())) {
							nsError = true;
						}
					}
					else {
						// Without a target namespace there is nothing to look up, so the schema
						// falls through to the filter.
						if (schema.getTargetNamespace() != null) {
							item = this.erxl.getItemByTargetNamespace(schema.getTargetNamespace());
							if (item != null) {
								// Matching is by exact string on the href. A location that differs
								// only in form still counts as a mismatch.
								if (schema.getSystemId() == null || !schema.getSystemId().equals(item.getHref())) {
									nsError = true;
								}
							}
						}
					}
					
					// ERXLから見つかった場合はそのまま処理しない
					
					if (item != null) {
						if (nsError) {
							reportMessage(
									"6.7.2",
									"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its"+
									" schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2",new String[]{schema.getTargetNamespace(),URIUtils.getUnescapedSystemId(schema.getSystemId())}),
									new Object[]{schema},
									1
							);
						}
						// This skips the filter for any schema ERXL knows, whether or not a
						// mismatch was reported.
						continue;
					}
				}
				// A non-standard namespace passes. A standard namespace passes only with the
				// schema location the filter assigns to it. Anything else falls through to the
				// error below.
				if(filter.isStandardNamespace(schema.getTargetNamespace())){
					if(filter.isStandardSchema(schema.getTargetNamespace(),schema.getSystemId())) {
						continue;
					}
				}else{
					// namespace が標準スキーマでない場合は、このチェックで OK
					continue;
				}
				valid = false;
				reportMessage(
						"6.7.2",
						"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its"+
						" schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
						MessageCreator.createMessage("edgarManual.err6_7_2",new String[]{schema.getTargetNamespace(),URIUtils.getUnescapedSystemId(schema.getSystemId())}),
						new Object[]{schema},
						1
				);				
			}
		}
		return valid;
		
	}


	// 6.7.3
	private boolean checkTargetNamespaceAuthority(Instance instance) {
		boolean valid = true;
		SchemaLocationChecker filter = this.activeFilter;
		if (filter == null) return valid;

		int size = this.schemas.size();
		for(int i=0;i<size;i++){
			XMLSchema schema = (XMLSchema)this.schemas.get(i);
			// この namespace が標準スキーマの namespace と同じ権威を持つかを検証する。
			if(filter.isStandardNamespace(schema.getTargetNamespace())){		
				// Any extension schema whose namespace the filter recognises as standard is
				// flagged, one message per schema.
				valid = false;
				reportMessage(
						"6.7.3",
						"The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace"+
						" attribute of any standard taxonomy schema.",
						MessageCreator.createMessage("edgarManual.err6_7_3",new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId()),schema.getTargetNamespace()}),
						new Object[]{schema},
						1
				);
			}
		}
		return valid;
	}

	
	private boolean unsupportedCheck(Instance instance) {
		return false;
	}

	private boolean otherUnsupportedCheck(Instance instance) {
		return false;
	}


	private static String[] splitPath(String path) {
		StringTokenizer stk = new StringTokenizer(path,"/");
		// StringTokenizer drops empty tokens. For example, "/a//b/" gives {"a", "b"}, never empty
		// strings. An empty path gives a zero-length array.
		String[] result = new String[stk.countTokens()];
		int i = 0;
		while(stk.hasMoreTokens()) {
			result[i++] = stk.nextToken();
		}
		return result;
	}

	
	private boolean checkDuplicateRolesAndArcroles(Instance instance,boolean roles,boolean arcroles) {
		// When both flags are false, no schema is read and the result is true.
		if (!roles && !arcroles) return true;
		boolean result = true;
		Set roleSet = new HashSet();
		Set arcroleSet = new HashSet();
		List dupRoleList = new ArrayList();
		List dupArcroleList = new ArrayList();
		// All schemas of the DTS are scanned together. A duplicate URI is caught whether it
		// repeats within one file or across files.
		XBRLDocumentList list = instance.getTaxonomySet().getAllSchemas();
		int size = list.size();
		for (int i=0;i<size;i++) {
			XMLSchema schema = (XMLSchema)list.get(i);
			if (roles) {
				RoleTypeList roleTypes = schema.getRoleTypes();
				int size2 = roleTypes.size();
				for (int j=0;j<size2;j++) {
					String uri = roleTypes.get(j).getRoleURI();
					// Role types without a URI are skipped and never count as duplicates.
					if (uri != null) {
						// The first occurrence goes into the set. Later occurrences put the URI
						// into the duplicate list once. For example, URIs A, B, A, A give
						// dupRoleList [A], and the result is false.
						if (roleSet.contains(uri)) {
							if (!dupRoleList.contains(uri)) {
								dupRoleList.add(uri);
							}
							result = false;
						}
						else {
							roleSet.add(uri);
						}
					}
				}
			}
			// Arcroles follow the same rules as roles, kept in separate collections. A role URI
			// and an arcrole URI that are equal are not a duplicate.
			if (arcroles) {
				ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
				int size2 = arcroleTypes.size();
				for (int j=0;j<size2;j++) {
					String uri = arcroleTypes.get(j).getArcroleURI();
					if (uri != null) {
						if (arcroleSet.contains(uri)) {
							if (!dupArcroleList.contains(uri)) {
								dupArcroleList.add(uri);
							}
							result = false;
						}
						else {
							arcroleSet.add(uri);
						}
					}
				}
			}
		}
		int size2 = dupRoleList.size();
		// One message lists every duplicate. For example, [A, B] gives "Duplicated roles :  'A'
		// 'B'" with two spaces after the colon. No message is sent when the list is empty.
		String placeholder = "Duplicated roles : ";
		if (size2 > 0) {
			for (int i=0;i<size2;i++) {
				placeholder += " '"+dupRoleList.get(i)+"'";
			}
			// Duplicate roles are reported under rule 6.7.10 and duplicate arcroles under 6.7.14.
			// The URI strings themselves are passed as the reported objects.
			this.reportMessage(
					"6.7.10",
					"A DTS must not contain more than one link:roleType element with"+
					" equal values of the roleURI attribute.",
					MessageCreator.createMessage("edgarManual.err6_7_10_roleType",new String[]{placeholder}),
					dupRoleList.toArray(),
					1
			);			
		}
		// The arcrole message is built independently of the role message, so one call can report
		// both.
		size2 = dupArcroleList.size();
		placeholder = "Duplicated arcroles : ";
		if (size2 > 0) {
			for (int i=0;i<size2;i++) {
				placeholder += " '"+dupArcroleList.get(i)+"'";
			}
			this.reportMessage(
					"6.7.14",
					"A DTS must not contain more than one link:arcroleType element with"+
					" equal values of the arcroleURI attribute.",
					MessageCreator.createMessage("edgarManual.err6_7_14",new String[]{placeholder}),
					dupArcroleList.toArray(),
					1
			);			

		}
		// The result is false if either kind had a duplicate, even when only one kind was checked.
		return result;
	}


    //****************************************************************************************
    // The Schema section
    //****************************************************************************************

    // Checks the schemas in the schema list against the schema rules; returns false if an error was reported.
    private boolean validateSchemaRules(Instance instance, boolean isTargetNamespaceCheck, boolean isPrefixUnderscoreInvalidCheck, boolean embeddedLinkbaseCheck, 
    		boolean roleUriSchemeCheck, boolean roleUsedOnCheck, boolean roleDefinitionCheck, boolean arcroleUriSchemeCheck, boolean arcroleDefinitionCheck,
    		boolean isUniqueElementNameCheck, boolean isUniqueElementIdCheck, boolean isNillableCheck, boolean isTupleSubstitutionInvalidCheck, 
    		boolean checkTypedDomainRef, boolean isAbstractPeriodTypeCheck, boolean isAbstractTypeCheck, boolean isAxisSubstitutionCheck, boolean isTableSubstitutionCheck,
    		boolean isHypercubeSubstitutionCheck, boolean isLineItemsAbstractCheck, boolean isDomainNamesCheck, boolean isDomainPeriodTypeCheck,
    		boolean isLC3ElementNameCheck, boolean balanceAttributeCheck2F3, boolean balanceAttributeCheck2F4)                                                  {
    	// This LC3 notice is reported once per call at level 3, before any schema is visited. It
    	// is reported whatever the elements contain and does not affect the return value.
    	if (isLC3ElementNameCheck){
    		reportMessage("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
                 MessageCreator.createMessage("edgarManual.msg6_8_5"), null, 3);
        }   
    	if (balanceAttributeCheck2F3){
    		// A null list and an empty list both produce the same skip notice.
    		if ((balanceSheetItems == null) || balanceSheetItems.isEmpty()){
    			reportMessage("6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                        MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null, 3);
    		}
    		// The parameter is overwritten so the per-element checkMonetaryBalance2 call further
    		// down only runs when there is at least one balance sheet item.
    		balanceAttributeCheck2F3 = (balanceSheetItems != null) && !balanceSheetItems.isEmpty();
    	}
        // Starts true and is only ever set to false, so one failing check in any schema makes the
        // whole call return false.
        boolean allOk = true;
        
        // collect standard taxonomy schemas, if check 16 turned on
        List militarySchemas = null;
        // Fetched only for 6.7.16. The loop that reads it runs under the same flag, so it stays
        // null otherwise.
        if (isUniqueElementNameCheck)
        {            
            militarySchemas = getUnsupportedSchemas(instance);
        }
        
        int sz = schemas.size();
        for (int i = 0; i < sz; ++i) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String tns = schema.getTargetNamespace();
            // A missing target namespace is treated as an empty string, so the split and the
            // comparisons below never see null.
            if (tns == null) tns = "";
            boolean err = false;

            // The first two segments become the reference scheme and authority that every roleURI
            // and arcroleURI in this schema is compared against.
            String[] segments = splitPath(tns);
            String scheme = "";
            String authority = "";
            // With fewer than two segments the missing parts stay empty strings. Any role or
            // arcrole URI then fails the 6.7.9 or 6.7.13 comparison.
            switch (segments.length) {
                case 0:
                    scheme = authority = "";
                    break;
                case 1:
                    scheme = segments[0];
                    authority = "";
                    break;
                default:
                    scheme = segments[0];
                    authority = segments[1];
                    break;
            }

            if (isTargetNamespaceCheck) {
            	String authCheck = null, authPath = null;
                if (authCheck != null && authPath != null) {
                    if (!tns.equals("http://" + authCheck + "/" + authPath)) {
                        allOk = false;
                        reportMessage("6.7.4",
                                      "The targetNamespace attribute must match http://{authority}/{versionDate}",
                                      MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {tns, ("http://" + authCheck + "/" + authPath)}),
                                      new XMLSchema[] {schema}, 1);
                    }
                } else { // http://{authority}/CCYY-MM-DD
                    boolean isValidDate = true;
                    if (URIUtils.isValidURI(tns)
                            && tns.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}")) {
                        // The regex forbids '/' after the authority, so the text after the last
                        // '/' is exactly the date. Dashes are stripped so one yyyyMMdd pattern
                        // parses every accepted form.
                        String date = tns.substring(tns.lastIndexOf('/') + 1).replaceAll("-", "");
                        // Created per schema rather than shared. SimpleDateFormat is not
                        // thread-safe, so a shared instance would need synchronization.
                        DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        // Strict parsing rejects month 13 or day 31 in a 30-day month instead of
                        // rolling them over into a later date.
                        sdf.setLenient(false);
                        try {
                            sdf.parse(date);
                        } catch (ParseException pex) {
                            isValidDate = false;
                        }
                    } else {
                        isValidDate = false;
                    }
                    if (isValidDate) {
                        // valid date format
                    } else {
                        allOk = false;
                        reportMessage("6.7.4",
                                      "The targetNamespace attribute must match http://{authority}/{versionDate}",
                                      MessageCreator.createMessage("edgarManual.err6_7_4_format",
                                                                   new String[] {tns}),
                                      new XMLSchema[] {schema}, 1);
                    }
                }
            }
            // The prefix is looked up for the schema's own target namespace. If there is no
            // namespace or no prefix is bound, nothing is reported.
            if (isPrefixUnderscoreInvalidCheck) {
                if (schema.getTargetNamespace() != null) {
                    String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
                    if (prefix != null && prefix.indexOf('_') >= 0) {
                        allOk = false;
                        reportMessage("6.7.7",
                                      "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
                                      MessageCreator.createMessage("edgarManual.err6_7_7",
                                                                   new String[] {prefix, schema.getTargetNamespace()}),
                                      new XMLSchema[] {schema}, 1);
                    }
                }
            }
            if (embeddedLinkbaseCheck) {
                // Any XLink declaration inside the schema counts as an embedded linkbase.
                if (schema.getXLinkDecls().size() > 0) {
                    allOk = false;
                    reportMessage("6.7.8",
                                  "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
                                  MessageCreator.createMessage("edgarManual.err6_7_8",
                                                               new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId())}),
                                  new XMLSchema[] {schema}, 1);
                }
            }

            RoleTypeList roleTypeList = schema.getRoleTypes();
            int rcnt = roleTypeList.size();
            for (int j = 0; j < rcnt; ++j) {
                RoleType role = roleTypeList.get(j);

                if (roleUriSchemeCheck) {
                    // err is shared across iterations and with the schema loop, so it is reset for
                    // every role.
                    err = false;
                    String uri = role.getRoleURI();
                    // segments is reused here. The schema's scheme and authority were already
                    // copied out, so they are not affected.
                    segments = splitPath(uri);
                    String scheme1 = "";
                    String authority1 = "";
                    // A roleURI with fewer than two segments is always an error, even when the
                    // target namespace also had fewer.
                    switch (segments.length) {
                        case 0:
                        case 1:
                            err = true;
                            break;
                        default:
                            scheme1 = segments[0];
                            authority1 = segments[1];
                            break;
                    }
                    err = err || !scheme1.equals(scheme) || !authority1.equals(authority);
                    if (err) {
                        allOk = false;
                        reportMessage("6.7.9",
                                      "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                                      MessageCreator.createMessage("edgarManual.err6_7_9",
                                                                   new String[] {scheme, authority, role.getRoleURI()}),
                                      new RoleType[] {role}, 1);
                    }
		
                    // 6.7.9 part 2
                    Matcher matcher = Pattern.compile(".*/role/([^/]+)$").matcher(uri);
                    // Part 2 runs even when part 1 failed, so one role can produce two 6.7.9
                    // reports. For example, ".../role/BalanceSheet" captures "BalanceSheet", while
                    // a trailing '/' or no "/role/" segment does not match.
                    if (!matcher.matches())
                    {           
                        allOk = false;
                        // There is no captured name to check, so the message gets an empty second
                        // argument.
                        reportMessage("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                             MessageCreator.createMessage("edgarManual.err6_7_9_2",
                                                          new String[] {role.getRoleURI(), ""}),
                             new RoleType[] {role}, 2);
                    }
                    else
                    {
                        String t = matcher.group(1);
                        // Starts as one space. Its content after validateNameAttribute becomes the
                        // second message argument.
                        StringBuffer sugg = new StringBuffer(" ");
                        if (!validateNameAttribute(t, sugg))
                        {
                            allOk = false;
                            reportMessage("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                                 MessageCreator.createMessage("edgarManual.err6_7_9_2",
                                                              new String[] {role.getRoleURI(), sugg.toString()}),
                                 new RoleType[] {role}, 2);
                        }				
                    }
                }

                if (roleUsedOnCheck) {
                    boolean definitionLink = false;
                    boolean calculationLink = false;
                    boolean presentationLink = false;
                    UsedOnList list = role.getUsedOns();
                    int lcnt = list.size();
                    for (int k = 0; k < lcnt; ++k) {
                        UsedOn usedOn = list.get(k);
                        // Only usedOn entries in the 2003 linkbase namespace are counted. Entries
                        // in other namespaces are ignored.
                        if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())){
                            String elementName = usedOn.getLocalName();
                            if ("calculationLink".equals(elementName))
                                calculationLink = true;
                            else if ("definitionLink".equals(elementName)) 
                                definitionLink = true;
                            else if ("presentationLink".equals(elementName))
                                presentationLink = true;
                        }
                    }
                    // A role used on none of the three links passes. Using one or two of them
                    // without all three is reported, for example presentationLink and
                    // calculationLink without definitionLink.
                    if (definitionLink || calculationLink || presentationLink) {
                        if (!(definitionLink && calculationLink && presentationLink)) {
                            allOk = false;
                            reportMessage("6.7.11",
                                          "A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
                                          MessageCreator.createMessage("edgarManual.err6_7_11",
                                                                       new String[] {role.getRoleURI()}),
                                          new RoleType[] {role}, 1);
                        }
                    }
                }

                // Roles listed in labelRoleUris or referenceRoleUris are exempt from the
                // definition check.
                if (roleDefinitionCheck && 
                		!labelRoleUris.contains(role.getRoleURI()) && !referenceRoleUris.contains(role.getRoleURI())) {
                    Definition definition = role.getDefinition();
                    // A missing element, a null value and a whitespace-only value are all reported
                    // as a missing definition.
                    if (definition == null || definition.getValue() == null || definition.getValue().trim().length() == 0) {
                        allOk = false;
                        reportMessage("6.7.12",
                                      "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
                                      MessageCreator.createMessage("edgarManual.err6_7_12_defmissing",
                                                                   new String[] {role.getRoleURI()}),
                                      new RoleType[] {role}, 1);
                    } else {
                        // Must be a single line without leading or trailing whitespace
                        String content = definition.getValue();
                        // Leading or trailing whitespace is found by comparing the length with the
                        // trimmed length.
                        if (content.matches(".*(\r|\n).*") || (content.length() != content.trim().length())) {
                            allOk = false;
                            reportMessage("6.7.12",
                                          "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
                                          MessageCreator.createMessage("edgarManual.err6_7_12_whitespace",
                                                                       new String[] {role.getRoleURI(), content}),
                                          new RoleType[] {role}, 1);
                        }
                        // Must start with digits, a dash and the kind of section
                        else if (!content.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
                            allOk = false;
                            reportMessage("6.7.12",
                                          "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
                                          MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit",
                                                                       new String[] {role.getRoleURI(), content}),
                                          new RoleType[] {role}, 1);
                        } else {                            			
                            // A definition that passes the format still gets a level-3 notice
                            // asking for manual review. This does not clear allOk.
                            reportMessage("6.7.12",
                                          "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
                                          MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck",
                                                                       new String[] {role.getRoleURI()}),
                                          new RoleType[] {role}, 3);                        
                        }
                    }
                }
                
            }

            ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
            int acnt = arcroleTypeList.size();
            for (int j = 0; j < acnt; ++j) {
                ArcroleType arcrole = arcroleTypeList.get(j);

                if (arcroleUriSchemeCheck) {
                    // Reset per arcrole for the same reason as in the role loop.
                    err = false;
                    String uri = arcrole.getArcroleURI();
                    segments = splitPath(uri);
                    String scheme1 = "";
                    String authority1 = "";
                    // An arcroleURI with fewer than two segments is always an error, as with
                    // roleURI.
                    switch (segments.length) {
                        case 0:
                        case 1:
                            err = true;
                            break;
                        default:
                            scheme1 = segments[0];
                            authority1 = segments[1];
                            break;
                    }
                    err = err || !scheme1.equals(scheme) || !authority1.equals(authority);
                    if (err) {
                        allOk = false;
                        reportMessage("6.7.13",
                                      "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                                      MessageCreator.createMessage("edgarManual.err6_7_13",
                                                                   new String[] {scheme, authority, arcrole.getArcroleURI()}),
                                      new ArcroleType[] {arcrole}, 1);
                    }
                
                    // section 6.7.13 part 2           
                    Matcher matcher = Pattern.compile(".*/arcrole/([^/]+)$").matcher(uri);
                    // As with roles, this part runs even after a scheme or authority mismatch. The
                    // URI must end in "/arcrole/" followed by one non-empty segment.
                    if (!matcher.matches())
                    {           
                        allOk = false;
                        reportMessage("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                             MessageCreator.createMessage("edgarManual.err6_7_13_2",
                                                          new String[] {arcrole.getArcroleURI(), ""}),
                             new ArcroleType[] {arcrole}, 2);
                    }
                    else
                    {
                        String t = matcher.group(1);
                        StringBuffer sugg = new StringBuffer(" ");
                        if (!validateNameAttribute(t, sugg))
                        {
                            allOk = false;
                            reportMessage("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                                 MessageCreator.createMessage("edgarManual.err6_7_13_2",
                                                              new String[] {arcrole.getArcroleURI(), sugg.toString()}),
                                 new ArcroleType[] {arcrole}, 2);
                        }
                    }
                }
    		
                if (arcroleDefinitionCheck) {
                    Definition definition = arcrole.getDefinition();
                    // For arcroles only emptiness is checked. There is no single-line or numbering
                    // rule as in 6.7.12.
                    if (definition == null || definition.getValue() == null || definition.getValue().trim().length() == 0) {
                        allOk = false;
                        reportMessage("6.7.15",
                                      "A link:arcroleType element must have a nonempty link:definition.",
                                      MessageCreator.createMessage("edgarManual.err6_7_15",
                                                                   new String[] {arcrole.getArcroleURI()}),
                                      new ArcroleType[] {arcrole}, 1);
                    }
                }
            }

            
            ElementDeclList elemDecls = schema.getElementDecls();
            int ecnt = elemDecls.size();
            for (int j = 0; j < ecnt; ++j) {
                ElementDecl elemDecl = elemDecls.get(j);
            	// The LC3 and balance helpers run for every element when enabled. A false result
            	// from any of them makes the whole call fail.
            	if (isLC3ElementNameCheck){
            		if (! checkElementNameLC3(elemDecl))
            			allOk = false;
            	}   
            	// This flag reflects the reassignment above, so it is false whenever there are no
            	// balance sheet items.
            	if (balanceAttributeCheck2F3){
            		if (! checkMonetaryBalance2(elemDecl))
            			allOk = false;
            	}
            	if (balanceAttributeCheck2F4){
            		if (! checkMonetaryBalance(elemDecl))
            			allOk = false;
            	}
                String name = elemDecl.getName(),
                       id = elemDecl.getId(), eqn = getQualifiedName(elemDecl);

                // 6.7.16
                if (isUniqueElementNameCheck && name!=null)
                {
                    boolean ok = true;
                    String msg = "Element name ["+name+"] in company extension {"+
                                                  schema.getTargetNamespace()+"} is also defined in ";                    
                    // Not null here, because it was loaded under the same isUniqueElementNameCheck
                    // flag.
                    int msz = militarySchemas.size();
                    for (int m=0; m<msz; m++)
                    {
                        XMLSchema mil = (XMLSchema)militarySchemas.get(m);
                        // Only the local name is compared. Any standard schema that declares the
                        // same name causes a report.
                        if (mil.getElementDeclByName(name) != null)
                        {
                            ok = false;
                            msg = msg + " {"+mil.getTargetNamespace()+"}";
                        }
                    }
                    if (!ok)
                    {
                            allOk = false;
                            reportMessage("6.7.16",
                                "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
                                MessageCreator.createMessage("edgarManual.err6_7_16",
                                                                             new String[] {name}),
                                new ElementDecl[] {elemDecl}, 1);
                    }
                }

                // 6.7.17
                if (isUniqueElementIdCheck) {
                    // The expected id is built with null parts as empty strings. Prefix "abc" and
                    // name "Revenue" give "abc_Revenue". A null id never equals this, and it is
                    // shown as an empty string in the message.
                    String idStr = StringUtils.getNonNullString(elemDecl.getPrefix())+"_"+StringUtils.getNonNullString(elemDecl.getName());
                    if (!idStr.equals(id)) {
                        allOk = false;
                        reportMessage("6.7.17",
                                      "The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.",
                                      MessageCreator.createMessage("edgarManual.err6_7_17",
                                                                   new String[] {idStr, StringUtils.getNonNullString(id)}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.18
                if (isNillableCheck && !elemDecl.isNillable()) {
                    allOk = false;
                    reportMessage("6.7.18",
                                  "The nillable attribute value of an xsd:element must equal 'true'.",
                                  MessageCreator.createMessage("edgarManual.err6_7_18",
                                                               new String[] {eqn}),
                                  new ElementDecl[]{elemDecl}, 1);
                }

                // 6.7.19
                if (isTupleSubstitutionInvalidCheck && elemDecl.isTupleDecl()) {
                    allOk = false;
                    reportMessage("6.7.19",
                                  "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
                                  MessageCreator.createMessage("edgarManual.err6_7_19",
                                                               new String[] {eqn}),
                                  new ElementDecl[]{elemDecl}, 1);
                }

                // 6.7.20
                if (checkTypedDomainRef) {
                    // The attribute is looked up by namespace and local name. Any index of 0 or
                    // more means it is present.
                    if (elemDecl.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0) {
                        allOk = false;
                        reportMessage("6.7.20",
                                      "An xsd:element must not have an xbrldt:typedDomainRef attribute.",
                                      MessageCreator.createMessage("edgarManual.err6_7_20",
                                                                   new String[] {eqn}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.21 and 6.7.22 apply only to abstract elements.
                if (elemDecl.isAbstract()) {
                    // 6.7.21
                    if (isAbstractPeriodTypeCheck) {
                        String periodType = elemDecl.getPeriodType();
                        // A missing periodType passes here, unlike 6.7.28 below where null fails.
                        if (periodType != null && !"duration".equals(periodType)) {
                            allOk = false;
                            reportMessage("6.7.21",
                                          "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
                                          MessageCreator.createMessage("edgarManual.err6_7_21",
                                                                       new String[] {eqn}),
                                          new ElementDecl[]{elemDecl}, 1);
                        }
                    }

                    // 6.7.22
                    if (isAbstractTypeCheck) {
                        // Both the local name and the namespace must match exactly. A type merely
                        // derived from stringItemType is reported.
                        if (!("stringItemType".equals(elemDecl.getTypeLocalName())
                                && "http://www.xbrl.org/2003/instance".equals(elemDecl.getTypeNamespaceURI()))) {
                            allOk = false;
                            reportMessage("6.7.22",
                                          "If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
                                          MessageCreator.createMessage("edgarManual.err6_7_22",
                                                                       new String[] {eqn}),
                                          new ElementDecl[]{elemDecl}, 1);
                        }
                    }
                }

                // 6.7.23
                if (isAxisSubstitutionCheck && name != null) {
                    boolean b1 = name.endsWith("Axis"),
                            b2 = "dimensionItem".equals(elemDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());
                    // Reported when exactly one side holds. "RegionAxis" with xbrli:item is
                    // reported, and so is a name without the "Axis" suffix in
                    // xbrldt:dimensionItem.
                    if (!b1 && b2 || b1 && !b2) {
                        allOk = false;
                        reportMessage("6.7.23",
                                      "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
                                      MessageCreator.createMessage("edgarManual.err6_7_23",
                                                                   new String[] {eqn}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.24
                if (isTableSubstitutionCheck && name != null) {
                    boolean b1 = name.endsWith("Table"),
                            b2 = "hypercubeItem".equals(elemDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());
                    // Same either-way rule as for Axis. A "Table" name outside
                    // xbrldt:hypercubeItem and a hypercubeItem without the suffix are both
                    // reported.
                    if (!b1 && b2 || b1 && !b2) {
                        allOk = false;
                        reportMessage("6.7.24",
                                      "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
                                      MessageCreator.createMessage("edgarManual.err6_7_24",
                                                                   new String[] {eqn}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.25
                if (isHypercubeSubstitutionCheck && elemDecl.isItemDecl()) {
                    boolean hypercubeItem = "hypercubeItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
                                            "http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());
                    boolean dimensionItem = "dimensionItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
                                            "http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());
                    boolean item = "item".equals(elemDecl.getSubstitutionGroupLocalName()) &&
                                   "http://www.xbrl.org/2003/instance".equals(elemDecl.getSubstitutionGroupNamespaceURI());
                    // The group is compared by name, so a custom head derived from xbrli:item is
                    // still reported.
                    if (!hypercubeItem && !dimensionItem && !item) {
                        allOk = false;
                        reportMessage("6.7.25",
                                      "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
                                      MessageCreator.createMessage("edgarManual.err6_7_25",
                                                                   new String[] {eqn}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.26
                if (isLineItemsAbstractCheck && name != null) {
                    // Abstract LineItems elements pass, and names without the suffix are not
                    // checked.
                    if (name.endsWith("LineItems") && !elemDecl.isAbstract()) {
                        allOk = false;
                        reportMessage("6.7.26",
                                      "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
                                      MessageCreator.createMessage("edgarManual.err6_7_26",
                                                                   new String[] {eqn}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.27
                if (isDomainNamesCheck && name != null) {
                    // This is the first direction of 6.7.27. A Domain or Member name must have
                    // domainItemType in its hierarchy, looked up under documentName and under the
                    // DTR non-numeric namespace.
                    if (name.endsWith("Domain") || name.endsWith("Member")) {
                        if (!hasTypeInHierarchy(elemDecl, documentName, "domainItemType") &&
                                !hasTypeInHierarchy(elemDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
                            allOk = false;
                            reportMessage("6.7.27",
                                          "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                                          MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype",
                                                                       new String[] {eqn}),
                                          new ElementDecl[]{elemDecl}, 1);
                        }
                    }
                }
                // This is the reverse direction, and it is evaluated for every element even when
                // both 6.7.27 and 6.7.28 are off. Each flag is tested separately inside it.
                if (hasTypeInHierarchy(elemDecl, documentName, "domainItemType") ||
                        hasTypeInHierarchy(elemDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
                    // 6.7.27
                	if (isDomainNamesCheck && name != null) {
                		if (!(name.endsWith("Domain") || name.endsWith("Member"))) {
                			allOk = false;
                			reportMessage("6.7.27",
                                    "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                                    MessageCreator.createMessage("edgarManual.err6_7_27",
                                                                 new String[] {eqn}),
                                    new ElementDecl[]{elemDecl}, 1);                      
                		}
                	}

                    // 6.7.28
                    if (isDomainPeriodTypeCheck && name != null) {
                        // A missing periodType fails here, because null never equals "duration".
                        if (!"duration".equals(elemDecl.getPeriodType())) {
                            allOk = false;
                            reportMessage("6.7.28",
                                          "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
                                          MessageCreator.createMessage("edgarManual.err6_7_28",
                                                                       new String[] {eqn}),
                                          new ElementDecl[]{elemDecl}, 1);
                        }
                    }
                }
            }
        }

        // False if any level-1 or level-2 report was made for any schema. Level-3 notices alone
        // leave it true.
        return allOk;
    }

  private static final HashSet standardNamespaces = new HashSet();

  /**
   * These lists start as null and must be filled before any linkbase or balance check runs, since
   * those checks call size() or addAll() on them without a null test.
   */
  private List schemaDocuments = null;

  private String namespacePrefix = "";


  /**
   * Informational only: reports the rule at level 3 and always passes.
   */
  private boolean checkSchemaVersionDate(Instance theInstance)
  {
    reportMessage("6.8.1", "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.", MessageCreator.createMessage("edgarManual.msg6_8_1"), null, 3);

    return true;
  }

  private boolean checkLinkbaseRefs(Instance theInstance) {
    reportMessage("6.8.2", "A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  private boolean checkStandardRoleDefinitions(Instance theInstance) {
    reportMessage("6.8.3", "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  private boolean checkStandardLabelPreference(Instance theInstance) {
    reportMessage("6.8.4", "Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }


  /**
   * A null or empty name returns false without reporting anything. Only names that fail
   * validateNameAttribute produce a 6.8.5 message.
   */
  private boolean checkElementNameLC3(ElementDecl theElementDecl)
  {
    // Starts with a space so the collected reasons read as a continuation of the message text.
    StringBuffer errorMessage = new StringBuffer(" ");
    String name = theElementDecl.getName();

    if ((name == null) || (name.length() == 0)) {
      return false;
    }

    boolean result = validateNameAttribute(name, errorMessage);

    if (result == false) {
      reportMessage("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.", MessageCreator.createMessage("edgarManual.err6_8_5", new String[] { getQualifiedName(theElementDecl), errorMessage.toString() }), new ElementDecl[] { theElementDecl }, 1);
    }

    return result;
  }


  /**
   * Appends one numbered reason per broken rule to errorMessage and returns false if any rule
   * fails. The checks do not stop at the first failure, so a single name can collect several
   * reasons.
   */
  private boolean validateNameAttribute(String name, StringBuffer errorMessage)
  {
    boolean result = true;

    if ((name == null) || (name.length() == 0)) {
      return false;
    }

    char firstChar = name.charAt(0);
    // The underscore and lowercase tests are independent. A leading digit passes both, because
    // Character.isLowerCase is false for digits.
    if (firstChar == '_') {
      result = false;
      errorMessage.append(" 3. The first character of a name attribute must not be underscore.");
    }
    if (Character.isLowerCase(firstChar)) {
      result = false;
      errorMessage.append(" 4. The first character of the a name attribute must be capitalized.");
    }
    int len = name.length();

    // The reason text is appended once for every forbidden character found. A name holding three
    // of them gets the sentence three times.
    for (int i = 0; i < len; i++) {
      char targetChar = name.charAt(i);
      if ((targetChar == '(') || (targetChar == ')') || (targetChar == '*') || (targetChar == '+') || (targetChar == '[') || (targetChar == ']') || (targetChar == '?') || (targetChar == '\\') || (targetChar == '/') || (targetChar == '^') || (targetChar == '{') || (targetChar == '}') || (targetChar == '|') || (targetChar == '@') || (targetChar == '#') || (targetChar == '%') || (targetChar == '^') || (targetChar == '=') || (targetChar == '~') || (targetChar == '`') || (targetChar == '\u201c') || (targetChar == '\u2018') || (targetChar == ';') || (targetChar == ':') || (targetChar == ',') || (targetChar == '<') || (targetChar == '>') || (targetChar == '&') || (targetChar == '$') || (targetChar == '\u20a4') || (targetChar == '\u20ac'))
      {
        result = false;
        errorMessage.append(" 5. The following characters are not allowed in a name attribute:");
      }
    }

    // The limit is inclusive: a 200-character name passes and a 201-character name fails.
    if (name.length() > 200) {
      result = false;
      errorMessage.append(" 6. The name attribute may not exceed 200 characters.");
    }

    return result;
  }


  private boolean checkCompanySpecificNames(Instance theInstance) {
    reportMessage("6.8.6", "Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  private boolean checkNameConsistency(Instance theInstance) {
    reportMessage("6.8.7", "An xsd:element name attribute should be consistent with its standard label and follow a style similar to the convention used in standard taxonomies.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  private boolean checkAbstractElementUse(Instance theInstance) {
    reportMessage("6.8.8", "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  private boolean checkMonetaryTypeUse(Instance theInstance) {
    reportMessage("6.8.9", "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  private boolean checkDistinctElements(Instance theInstance) {
    reportMessage("6.8.10", "Do not declare different elements for different values of the same underlying line item.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }


  /**
   * Only monetary items are checked. The element counts as appearing on a statement if it has a
   * parent or a child relationship under any of the balanceSheetItems roles. Elements with no such
   * relationship, including every element when the role list is empty, pass without a message.
   */
  private boolean checkMonetaryBalance2(ElementDecl theElementDecl) {
    if (!theElementDecl.isMonetaryItemDecl()) {
      return true;
    }
    LinkModelList linkModels = null;

    int size = this.balanceSheetItems.size();
    for (int idx = 0; idx < size; idx++) {
      String role = (String)this.balanceSheetItems.get(idx);
      linkModels = theElementDecl.getParentRelationLinkModels((short)1, this.arcFilter2, role, null);

      // Parent relationships are tried first. Child relationships are looked up only when the
      // element has no parent in this role.
      if (linkModels.size() == 0)
      {
        linkModels = theElementDecl.getChildRelationLinkModels((short)1, this.arcFilter2, role, null);
      }

      // The first role with any relationship settles it, so the remaining roles are not examined.
      if (linkModels.size() > 0) {
        break;
      }
    }

    if ((linkModels == null) || (linkModels.size() == 0)) {
      return true;
    }
    if (theElementDecl.getBalance() == null) {
      reportMessage("6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.", MessageCreator.createMessage("edgarManual.err6_8_11", new String[] { getQualifiedName(theElementDecl) }), new ElementDecl[] { theElementDecl }, 1);

      return false;
    }

    return true;
  }


  private boolean checkInstantPeriodType(Instance theInstance)
  {
    reportMessage("6.8.12", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  private boolean checkAdjustmentPeriodType(Instance theInstance)
  {
    reportMessage("6.8.13", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  private boolean checkPercentRatio(Instance theInstance) {
    reportMessage("6.8.14", "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  private boolean checkPureRatio(Instance theInstance) {
    reportMessage("6.8.15", "A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  private boolean checkDateItemType(Instance theInstance) {
    reportMessage("6.8.16", "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  private boolean checkStringItemType(Instance theInstance) {
    reportMessage("6.8.17", "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }


  private boolean checkDomainItemType(Instance theInstance) {
    reportMessage("6.8.18", "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }


  private boolean checkTotalDomainMember(Instance theInstance) {
    reportMessage("6.8.19", "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }


  private boolean checkDimensionSubstitution(Instance theInstance) {
    reportMessage("6.8.20", "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }


  private boolean checkHypercubeSubstitution(Instance theInstance) {
    reportMessage("6.8.21", "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }


  /**
   * Reports nothing and always passes.
   */
  private boolean checkRule6822(Instance theInstance) {
    return true;
  }


  private boolean checkTextBlockItemType(Instance theInstance) {
    reportMessage("6.8.23", "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }


  private boolean checkXLinkValidity(Instance theInstance) {
    reportMessage("6.9.1", "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"), null, 3);

    return true;
  }


  private boolean checkEffectiveRelationships(Instance theInstance)
  {
    reportMessage("6.9.2", "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.", MessageCreator.createMessage("edgarManual.msg6_9_2"), null, 3);

    return true;
  }


  /**
   * Walks every arc of every label, calculation, definition, second calculation and reference
   * linkbase. Each one that isEffectiveLinkInformation rejects is reported, and the method keeps
   * going so that every ineffectual arc is listed, not just the first.
   */
  private boolean checkIneffectualRelationships(Instance theInstance)
  {
    boolean result = true;

    List linkbases = new ArrayList();

    linkbases.addAll(this.labelLinkbases);

    linkbases.addAll(this.calculationLinkbases);

    linkbases.addAll(this.definitionLinkbases);

    linkbases.addAll(this.calculationLinkbases2);

    linkbases.addAll(this.referenceLinkbases);

    int linkbaseCount = linkbases.size();
    for (int i = 0; i < linkbaseCount; i++) {
      Linkbase linkbase = (Linkbase)linkbases.get(i);
      XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
      int declCount = xLinkDecls.size();
      for (int j = 0; j < declCount; j++) {
        XLinkDecl xLinkDecl = xLinkDecls.get(j);
        LinkInformationList linkInffs = xLinkDecl.getLinkInformationList();
        int infCount = linkInffs.size();
        for (int k = 0; k < infCount; k++) {
          LinkInformation linkInf = linkInffs.get(k);

          if (!isEffectiveLinkInformation(linkInf)) {
            result = false;

            String documentName = URIUtils.getUnescapedSystemId(linkbase.getSystemId());

            String linkName = xLinkDecl.getRole();

            String arcName = linkInf.getArc().getArcrole();

            int arcPriority = linkInf.getArc().getPriority();

            LinkModel ownerLink = linkInf.getOwnerLinkModel();
            String parentName;
            String childName;
            // Owners that are not relation links are treated as resource links. For those, the
            // child column shows the resource text, not an element name.
            if ((ownerLink instanceof RelationLinkModel)) {
              RelationLinkModel relationLink = (RelationLinkModel)ownerLink;

              parentName = getQualifiedName((ElementDecl)relationLink.getParentRelationLink().getAnchor());

              childName = getQualifiedName((ElementDecl)relationLink.getChildRelationLink().getAnchor());
            }
            else {
              ResourceLinkModel resourceLink = (ResourceLinkModel)ownerLink;
              parentName = getQualifiedName((ElementDecl)resourceLink.getAnchor());

              childName = getResourceText(resourceLink.getResource());
            }

            reportMessage("6.9.3", "A link:linkbase in a submission must have no ineffectual relationships.", MessageCreator.createMessage("edgarManual.err6_9_3", new String[] { documentName, linkName, arcName, String.valueOf(arcPriority), parentName, childName }), new Object[] { ownerLink }, 1);
          }
        }
      }
    }

    return result;
  }


  /**
   * Decides whether linkInf is the one effective relationship among its equivalents, itself
   * included. A lone relationship is effective unless its use is "prohibited".
   */
  private boolean isEffectiveLinkInformation(LinkInformation linkInf)
  {
    LinkInformationList equivalentLinkInfs = linkInf.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();

    // Any non-ignored equivalent with a strictly higher priority makes linkInf ineffective at
    // once. Otherwise the highest priority wins, and on a tie a prohibited arc replaces the
    // current pick. Example: an optional arc at priority 0 and a prohibited arc at priority 1. The
    // optional one returns false, because 1 > 0. The prohibited one is picked and returns true.
    if (equivalentLinkInfs.size() == 1) {
      return !"prohibited".equals(linkInf.getArc().getUse());
    }
    LinkInformation effectiveLinkInf = null;
    int size = equivalentLinkInfs.size();
    for (int i = 0; i < size; i++) {
      LinkInformation equivalentLinkInf = equivalentLinkInfs.get(i);

      if (!this.ignoredDocuments.contains(equivalentLinkInf.getOwnerDocument()))
      {
        int equivPriority = equivalentLinkInf.getArc().getPriority();

        if (equivPriority > linkInf.getArc().getPriority()) return false;
        if (effectiveLinkInf != null) {
          int effectivePriority = effectiveLinkInf.getArc().getPriority();

          if (equivPriority > effectivePriority) {
            effectiveLinkInf = equivalentLinkInf;
          }
          else if (equivPriority == effectivePriority)
          {
            // Between two non-prohibited arcs of equal priority, the one listed first stays
            // effective, so the later ones are reported as ineffectual.
            if ("prohibited".equals(equivalentLinkInf.getArc().getUse()))
              effectiveLinkInf = equivalentLinkInf;
          }
        }
        else {
          effectiveLinkInf = equivalentLinkInf;
        }
      }
    }
    // Identity comparison: linkInf must be the exact object picked.
    return effectiveLinkInf == linkInf;
  }


  /**
   * The resource type decides the cast: 4 is read as a Label, 6 as a Footnote and 5 as a
   * Reference. Any other type yields an empty string.
   */
  private String getResourceText(Resource resource)
  {
    if (resource.getResourceType() == 4)
      return ((Label)resource).getLabelElementsAsString();
    if (resource.getResourceType() == 6)
      return ((Footnote)resource).getFootnoteElementsAsString();
    // A reference is rendered as "localName : value" pairs separated by two spaces. Parts A=1 and
    // B=2 give "A : 1  B : 2".
    if (resource.getResourceType() == 5) {
      StringBuffer ret = new StringBuffer();
      Reference ref = (Reference)resource;
      PartList parts = ref.getParts();
      int size = parts.size();
      for (int i = 0; i < size; i++) {
        Part part = parts.get(i);
        ret.append(part.getLocalName());
        ret.append(" : ");
        ret.append(part.getValue());
        if (i < size - 1)
          ret.append("  ");
      }
      return ret.toString();
    }
    return "";
  }


  /**
   * Runs validateDocumentLinks on every linkbase, in this order: calculation, label, definition,
   * second calculation, reference. A failure does not stop the loop, so every document is checked
   * and reported.
   */
  private boolean checkLinkbases(Instance theInstance, boolean isXlinkValidityChecked, boolean isEffectiveRelationshipsChecked, boolean isIneffectualRelationshipsChecked, boolean isLinkbaseSizeChecked, boolean isNonFilingEntityNumberChecked, boolean isPeriodCoverBalanceChecked, boolean isSubparagraphChecked, boolean isSubparagraph2Checked)
  {
    // When every flag is off, nothing is read, not even the taxonomy set, and the check passes.
    if ((!isXlinkValidityChecked) && (!isEffectiveRelationshipsChecked) && (!isIneffectualRelationshipsChecked) && (!isLinkbaseSizeChecked) && (!isNonFilingEntityNumberChecked) && (!isPeriodCoverBalanceChecked) && (!isSubparagraphChecked) && (!isSubparagraph2Checked))
    {
      return true;
    }

    TaxonomySet taxonomySet = theInstance.getTaxonomySet();

    boolean result = true;

    int size = this.calculationLinkbases.size();
    for (int i = 0; i < size; i++) {
      Linkbase recognitionLinkbase = (Linkbase)this.calculationLinkbases.get(i);

      if (!validateDocumentLinks(taxonomySet, recognitionLinkbase, isXlinkValidityChecked, isEffectiveRelationshipsChecked, isIneffectualRelationshipsChecked, isLinkbaseSizeChecked, isNonFilingEntityNumberChecked, isPeriodCoverBalanceChecked, isSubparagraphChecked, isSubparagraph2Checked))
      {
        result = false;
      }
    }

    size = this.labelLinkbases.size();
    for (int i = 0; i < size; i++) {
      Linkbase recognitionLinkbase = (Linkbase)this.labelLinkbases.get(i);

      if (!validateDocumentLinks(taxonomySet, recognitionLinkbase, isXlinkValidityChecked, isEffectiveRelationshipsChecked, isIneffectualRelationshipsChecked, isLinkbaseSizeChecked, isNonFilingEntityNumberChecked, isPeriodCoverBalanceChecked, isSubparagraphChecked, isSubparagraph2Checked))
      {
        result = false;
      }
    }

    size = this.definitionLinkbases.size();
    for (int i = 0; i < size; i++) {
      Linkbase recognitionLinkbase = (Linkbase)this.definitionLinkbases.get(i);

      if (!validateDocumentLinks(taxonomySet, recognitionLinkbase, isXlinkValidityChecked, isEffectiveRelationshipsChecked, isIneffectualRelationshipsChecked, isLinkbaseSizeChecked, isNonFilingEntityNumberChecked, isPeriodCoverBalanceChecked, isSubparagraphChecked, isSubparagraph2Checked))
      {
        result = false;
      }
    }

    size = this.calculationLinkbases2.size();
    for (int i = 0; i < size; i++) {
      Linkbase recognitionLinkbase = (Linkbase)this.calculationLinkbases2.get(i);

      if (!validateDocumentLinks(taxonomySet, recognitionLinkbase, isXlinkValidityChecked, isEffectiveRelationshipsChecked, isIneffectualRelationshipsChecked, isLinkbaseSizeChecked, isNonFilingEntityNumberChecked, isPeriodCoverBalanceChecked, isSubparagraphChecked, isSubparagraph2Checked))
      {
        result = false;
      }
    }

    size = this.referenceLinkbases.size();
    for (int i = 0; i < size; i++) {
      Linkbase recognitionLinkbase = (Linkbase)this.referenceLinkbases.get(i);

      if (!validateDocumentLinks(taxonomySet, recognitionLinkbase, isXlinkValidityChecked, isEffectiveRelationshipsChecked, isIneffectualRelationshipsChecked, isLinkbaseSizeChecked, isNonFilingEntityNumberChecked, isPeriodCoverBalanceChecked, isSubparagraphChecked, isSubparagraph2Checked))
      {
        result = false;
      }
    }

    return result;
  }

    private List auxiliaryList = null;

    private ValidationSupport validationSupport = null;

    private Set itemSet;


    /**
     * =====================================================
     * EDGAR Filing Manual
     * =====================================================
     * 6.9.4 The xlink:role attribute of an element with a
     *       type="extended" attribute or a type="resource"
     *       attribute must be present and must not be empty.
     * 6.9.5 The xlink:role attribute of an element with an
     *       xlink:type attribute of "resource" must be
     *       present and must be defined in XBRL 2.1 or a
     *       standard taxonomy.
     * 6.9.6 The text preceding a sharp sign ‘#’ in an
     *       xlink:href attribute of link:arcroleRef must be
     *       a standard taxonomy.    
     * 6.9.9 The value of the priority attribute of an element
     *       with an xlink:type attribute of "arc" must be
     *       strictly less than 10.
     */
    private boolean validateDocumentLinks(TaxonomySet taxonomySet,
                                          XBRLDocument taxonomy,
                                          boolean isCheckRole,
                                          boolean isCheckStandardRole,
                                          boolean isCheckStandardArcRole,
                                          boolean isCheckPriorityAttr,
                                          boolean isCheckPresentationOrderAttr,
                                          boolean isCheckCalculationOrderAttr,
                                          boolean isCheckCalculationWeightAttr,
                                          boolean isCheckDefinitionOrderAttr) 
    {
        // Starts true and only ever turns false. No check returns early, so a document with many
        // faults gets one report per fault.
        boolean result = true;
        
        // Each XLinkDecl is checked twice: first its linked information (locator plus arc), then
        // its isolated information, which has no arc.
        XLinkDeclList xlinks = taxonomy.getXLinkDecls();
        int size = xlinks.size();
        for( int i=0; i<size; i++) {
        
            XLinkDecl xlink = xlinks.get(i);
            
            // 6.9.4 The xlink:role attribute of an element with a type="extended" attribute or a
            // type="resource" attribute must be present and must not be empty.
            if (isCheckRole && xlink.isRoleSpecified() == false ) {

                result = false;
                reportMessage("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                    MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new XLinkDecl[]{ xlink }, 1 );
            }
            
            // 6.9.5 The xlink:role attribute of an element with an xlink:type attribute of "resource" 
            // must be present and must be defined in XBRL 2.1 or a standard taxonomy.
            LinkInformationList linfos = xlink.getLinkInformationList();
            int lsize = linfos.size();
            for( int j=0; j<lsize; j++) {
                
                LinkInformation info = linfos.get(j);
                
                // 6.9.4 An element with type="extended" or type="resource" has not @xlink:role.
                Locator locator = info.getDestLocator();
                // A missing role gives a 6.9.4 report. Only a present role is checked against the
                // standard set for 6.9.5, so one locator never gets both reports.
                if ( locator instanceof LabelLocator) {
                    String role = locator.getRole();
                    if ( role==null ) {
                        if (isCheckRole==true) {
                            result = false;
                            reportMessage("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() ), locator.getLabel()} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1 );
                        }
                    }
                    else {
                        // 6.9.5 The xlink:role attribute of an element with an xlink:type attribute of "resource" is not defined in XBRL 2.1 or a standard taxonomy.
                        if ( isStandardLabelRole( taxonomySet, role )==false && isCheckStandardRole==true ) {
                            result = false;
                            reportMessage("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{ role, URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1 );
                        }
                    }
                }

                if ( locator instanceof ReferenceLocator ) {
                    String role = locator.getRole();
                    if ( role==null ) {                        
                        if (isCheckRole==true) {
                            result = false;
                            reportMessage("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() ), locator.getLabel()} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1 );
                        }
                    }
                    else {
                        // 6.9.5 The xlink:role attribute of an element with an xlink:type attribute of "resource" is not defined in XBRL 2.1 or a standard taxonomy.
                        if ( isStandardReferenceRole( taxonomySet, role )==false && isCheckStandardRole==true ){
                            result = false;
                            reportMessage("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{ role, URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1 );
                        }
                    }
                }

                // 6.9.6 The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.
                Arc arc = info.getArc();
                // Every arc of every link information is checked, whatever its arc type. The
                // report names the owning link model, not the arc.
                if ( isCheckStandardArcRole == true && !isStandardArcrole( taxonomySet, arc.getArcrole() ) ) {
                    result = false;
                    reportMessage("6.9.6", "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                        MessageCreator.createMessage("edgarManual.err6_9_6", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1 );                    
                }
                
                // 6.9.9 The value of the priority attribute of an element with an xlink:type attribute
                // of "arc" must be strictly less than 10.
                if (isCheckPriorityAttr==true) {
                    int priority = arc.getPriority();
                    
                    // The limit is exclusive: a priority of 9 passes and 10 fails.
                    if (priority>=10) {
                        result = false;
                        reportMessage("6.9.9", "The value of the priority attribute must be strictly less than 10. ",
                        MessageCreator.createMessage("edgarManual.err6_9_9", new String[]{String.valueOf( priority ), URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);
                    }
                }

                
                if (!arc.isOrderSpecified()) {
                    result = false;
                    // Arc types other than 1, 2 and 3 match no case and produce no order message.
                    switch ( arc.getArcType() ) {
                        case 1 : 
                            // 6.12.1 PresentationLink
                            if (isCheckPresentationOrderAttr == true) {
                                result = false;
                                reportMessage("6.12.1", "The link:presentationArc element requires an order attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_12_1", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);                    
                            }
                            break;
                        case 2:
                            // 6.14.1 Element link:calculationArc requires an order attribute. 
                            if (isCheckCalculationOrderAttr == true) {
                                result = false;
                                reportMessage("6.14.1", "Element link:calculationArc requires an order attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_14_1", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);                    
                            }
                            break;
                        case 3 : 
                            // 6.16.1 DefinitionLink Element link:definitionArc requires an order attribute.
                            if (isCheckDefinitionOrderAttr == true) {
                                result = false;
                                reportMessage("6.16.1", "Element link:definitionArc requires an order attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_16_1", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);                    
                            }
                            break;
                    }
                }
                    
                // 6.14.2 Element link:calculationArc requires a weight attribute value equal to 1 or -1.
                if (isCheckCalculationWeightAttr == true) {
                    if (arc instanceof CalculationArc) {
                        // The weight is compared with compareTo, which ignores scale. So "1.0",
                        // "1.00" and "-1" all pass, while BigDecimal.equals would reject 1.0
                        // against 1. A weight of 0.5 or 2 is reported.
                        BigDecimal weight = ((CalculationArc)arc).getWeight();
                        if ( weight.compareTo( new BigDecimal("-1") )!=0 &&
                             weight.compareTo( new BigDecimal("1") )!=0 )
                        {
                            result = false;
                            reportMessage("6.14.2", "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                MessageCreator.createMessage("edgarManual.err6_14_2", new String[]{weight.toString(), URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);                    
                        }
                    }
                }
                
            }

            IsolatedLinkInformationList ilinfos = xlink.getIsolatedLinkInformationList();
            int ilsize = ilinfos.size();
            for( int j=0; j<ilsize; j++) {
                
                // 6.9.4 An element with type="extended" or type="resource" has not @xlink:role.
                IsolatedLinkInformation info = ilinfos.get(j);
                Locator locator = info.getLocator();
                // Isolated label and reference locators are checked only when their anchor is a
                // ResourceAnchor. These reports name the whole taxonomy document, because isolated
                // information has no owner link model here.
                if ( locator instanceof LabelLocator && info.getAnchor() instanceof ResourceAnchor ) {
                    String role = locator.getRole();
                    if ( role==null) {
                        
                        if (isCheckRole==true) {
                            result = false;
                            reportMessage("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() ), locator.getLabel()} ), new XBRLDocument[]{ taxonomy }, 1 );
                        }
                    }
                    else {
                        // 6.9.5 The xlink:role attribute of an element with an xlink:type attribute of "resource" is not defined in XBRL 2.1 or a standard taxonomy.
                        if ( isStandardLabelRole( taxonomySet, role )==false && isCheckStandardRole==true ) {
                            result = false;
                            reportMessage("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{ role, URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new XBRLDocument[]{ taxonomy }, 1 );                        }
                    }
                }
                
                // 6.9.4 An element with type="extended" or type="resource" has not @xlink:role.
                if ( locator instanceof ReferenceLocator && info.getAnchor() instanceof ResourceAnchor) {
                    String role = locator.getRole();
                    if ( role==null ) {
                        
                        if (isCheckRole==true) {
                            result = false;
                            reportMessage("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() ), locator.getLabel()} ), new XBRLDocument[]{ taxonomy }, 1 );
                        }
                    }
                    else {
                        // 6.9.5 The xlink:role attribute of an element with an xlink:type attribute of "resource" is not defined in XBRL 2.1 or a standard taxonomy.
                        if ( isStandardReferenceRole( taxonomySet, role )==false && isCheckStandardRole==true ) {
                            result = false;
                            reportMessage("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{ role, URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new XBRLDocument[]{ taxonomy }, 1 );                        }
                    }
                }

            }
        }
        
        return result;
    }


    
    /* =========================================================
       6.9.6 Arcrole
       ========================================================= */
    /**
     * Returns true if the arcrole is a basic XBRL arcrole or is defined
     * by a schema that is not in the schemas list.
     *
     * @param taxonomySet the taxonomySet
     * @return true/false.
     */
    private boolean isStandardArcrole( TaxonomySet taxonomySet, String arcrole ) {
        
        // XBRL basic arcrole
        if ( allowedAttributeNames.contains( arcrole )==true ) {
            return true;
        }

        ArcroleTypeList arolist = taxonomySet.getArcroleTypesByArcroleURI( arcrole );
        int size = arolist.size();
        for ( int i=0; i<size; i++ ) {
            XMLSchema schema = arolist.get(i).getOwnerXMLSchema();
            // One defining schema outside the schemas list is enough. An arcrole declared both
            // inside and outside that list counts as standard.
            if ( ! schemas.contains( schema ) ) {
                return true;
            }
        }

        return false;
    }


    /**
     * Label roles follow the same rule as arcroles. The role is standard if it is in labelRoleUris
     * or defined by a roleType in a schema outside the schemas list. An undefined role returns
     * false.
     */
    private boolean isStandardLabelRole( TaxonomySet taxonomySet, String role ) {

        if( labelRoleUris.contains( role ) ) {
            return true;
        }

        RoleTypeList rotlist = taxonomySet.getRoleTypesByRoleURI( role );
        int size = rotlist.size();
        for ( int i=0; i<size; i++ ) {
            XMLSchema schema = rotlist.get(i).getOwnerXMLSchema();
            if ( ! schemas.contains( schema ) ) {
                return true;
            }
        }
        return false;

    }


    /**
     * This mirrors isStandardLabelRole but checks against referenceRoleUris, so a label role is
     * not accepted for a reference and a reference role is not accepted for a label.
     */
    private boolean isStandardReferenceRole( TaxonomySet taxonomySet, String role ) {

        if( referenceRoleUris.contains( role ) ) {
            return true;
        }

        RoleTypeList rotlist = taxonomySet.getRoleTypesByRoleURI( role );
        int size = rotlist.size();
        for ( int i=0; i<size; i++ ) {
            XMLSchema schema = rotlist.get(i).getOwnerXMLSchema();
            if ( ! schemas.contains( schema ) ) {
                return true;
            }
        }
        return false;

    }


    /* =========================================================
       6.9.7 LinkbaseConsistency 
       ========================================================= */
    
    /**
     * =====================================================
     * EDGAR Filing Manual
     * =====================================================
     * 6.9.7 All extended link elements in a single linkbase must have the
     * same namespace and local name.
     *
     * @param instance XBRL.
     * @return result OK/NG.
     */
    private boolean checkLinkbaseConsistency(Instance instance) {
        
        boolean result = true;
        
        List links = new ArrayList();
        // All the linkbase lists, errorList included, are checked alike. Each linkbase must hold
        // only one kind of extended link.
        links.addAll( labelLinkbases );
        links.addAll( calculationLinkbases );
        links.addAll( definitionLinkbases );
        links.addAll( calculationLinkbases2 );
        links.addAll( referenceLinkbases );
        links.addAll( errorList );

        int size = links.size();
        for(int i=0;i<size; i++) {
            
            Linkbase linkbase = (Linkbase)links.get(i);
            // The report goes out, but result is not changed here.
            if ( !footnoteLinkChecker.hasSingleExtendedLinkType(linkbase) ) {
                reportMessage("6.9.7",
                              "All extended link elements in a single linkbase must have the same namespace and local name. ",
                              MessageCreator.createMessage("edgarManual.err6_9_7", new String[]{URIUtils.getUnescapedSystemId( linkbase.getSystemId() )}),
                              new Object[]{linkbase},
                              1
                              );
            }
        }
        
        return result;
    }

    
    /* =========================================================
       6.9.8 DuplicateArcs
       ========================================================= */
    /**
     * This check is not implemented; only an informational message is reported.
     */
    private boolean checkDuplicateArcs(Instance instance) {

        // The report uses 3 where the error reports use 1, and the method always returns true.
        reportMessage("6.9.8",
                      "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                      MessageCreator.createMessage("edgarManual.msg6_9_8"),
                      null,
                      3
                      );
        
        return true;
    }


    /* =========================================================
       6.10.0 Label
       ========================================================= */
    /**
     * Check 6.10.1, 6.10.2, 6.10.3, 6.10.4.
     *
     * =====================================================
     * EDGAR Filing Manual
     * =====================================================
     * 6.10.1 An element used in a fact or xbrldi:explicitMember in an
     * instance must have an English standard label in the DTS of that
     * instance.
     * 6.10.2 An element used in a fact or xbrldi:explicitMember in an
     * instance must have at most one label for any combination of the
     * xlink:role attribute and the xml:lang attribute in the DTS of
     * that instance.
     * 6.10.3 If an element used in an instance is assigned a label in
     * the DTS whose xml:lang attribute does not start with 'en' then the
     * DTS must also contain a link:label for the same element and all
     * other attributes with an xml:lang attribute that starts with 'en'.
     * 6.10.4 The DTS of an instance must have no distinct elements
     * having the same standard English label.
     *
     * @param instance XBLR instance
     * @param checkEnglishLabel
     * @param checkDuplicateLabel
     * @param checkEnglishCounterpart
     * @param checkDistinctElementLabel
     * @return result OK/NG
     */
    private boolean checkElementLabels( Instance instance,
                                        boolean checkEnglishLabel, 
                                        boolean checkDuplicateLabel, 
                                        boolean checkEnglishCounterpart, 
                                        boolean checkDistinctElementLabel
                                      ) 
    {
        // With every check switched off this returns before the DTS walk and the role extraction.
        // Those are the costly parts.
        if (checkEnglishLabel==false &&
            checkDuplicateLabel==false &&
            checkEnglishCounterpart==false &&
            checkDistinctElementLabel==false) {
            return true;
        }
        
        boolean result = true;
        
        // 6.10.4 looks at every element declaration in the DTS. 6.10.1 to 6.10.3 look only at
        // those gathered into declset below.
        Set alldeclset = XWandUtils.getAllElementDeclSet( instance.getTaxonomySet() );

        List decllist = new ArrayList( alldeclset );

        // The sort by toString makes the walk order repeatable. That fixes which declaration is
        // stored first for a label text in lab25map1, and so the order of names in each 6.10.4
        // message.
        Collections.sort(decllist, new Comparator(){
            public int compare(Object o1, Object o2)  {
                ElementDecl e1 = (ElementDecl)o1;
                ElementDecl e2 = (ElementDecl)o2;
                return e1.toString().compareTo( e2.toString() );
            }
        });

        // インスタンス内のラベルを検索する部分
        Set declset = new HashSet();
        List langlist = new ArrayList();
        collectElementDecls( instance.getChildren(), declset );
        collectDimensionDecls( instance, declset );
        collectLabelLanguages( instance, declset, langlist );
        
        // A null language sorts before all others.
        Collections.sort( langlist, new Comparator(){
            public int compare(Object o1, Object o2) {
                String s1 = (String)o1;
                String s2 = (String)o2;
                if (s1==null) { return -1;}
                if (s2==null) { return 1;}
                return s1.compareTo(s2);
            }
        });
        
        // formatlist gets each language that does not start with "en", once. For example,
        // ["en-US", "ja", "ja", "fr"] gives ["ja", "fr"]. A language not in this list counts as
        // English further down.
        List formatlist = new ArrayList();
        int size = langlist.size();
        for(int i=0; i<size; i++) {
            
            String lang = (String)langlist.get(i);
            if (!lang.startsWith( "en" )) {
                if (!formatlist.contains( lang )) {
                    formatlist.add( lang );
                }                
            }
            
        }
        
        RoleExtractor roleextractor = new RoleExtractor();
        roleextractor.loadXLinkRoles( instance.getTaxonomySet() );
            
        // The link roles, arcroles and resource roles all use the same code 4 that is passed to
        // every getResourceLinkModels call in this method. The 6.10.2 and 6.10.3 loops cover every
        // combination of them.
        List linkrolelist = roleextractor.getXLinkRoles( (short) 4 );
        List arcrolelist= roleextractor.getArcroles( (short) 4 );
        List labelrolelist = roleextractor.getResourceRoles( (short) 4 );
            
        // check 6.10.4
        // 多重になっているラベルを検索し、mapに記録する。
        Map lab25map = new TreeMap();
        // lab25map1 holds the first link model seen for each label text. lab25map, a TreeMap so
        // that reports come out in label-text order, gets an entry only when a second declaration
        // shares that text.
        Map lab25map1 = new HashMap();

        Iterator dictDeclIterator = decllist.iterator();
        while (dictDeclIterator.hasNext()) {

            ElementDecl dictDeclue = ( ElementDecl)dictDeclIterator.next();

            // check 6.10.4
            // 多重になっているラベルを検索し、mapに記録する。
            LinkModelList objlist =
                dictDeclue.getResourceLinkModels( (short) 4,
                                                  linkFilter2,
                                                  "http://www.xbrl.org/2003/role/link",
                                                  "http://www.xbrl.org/2003/arcrole/concept-label",
                                                  "http://www.xbrl.org/2003/role/label",
                                                   "en-US"
                ) ;

            // ラベルが存在していたら
            if ( objlist.size() > 0 ) {

                // Only the first matching label is used as the key. A declaration with several
                // such labels is counted once for 6.10.4.
                ResourceLinkModel linkmodel = (ResourceLinkModel)objlist.get(0);

                String key = ( ( com.belnonex.xml.xbrl.xwand.taxonomy.Label) linkmodel.getResource() ).getLabelElementsAsString();

                // On the first repeat of a label text, the list is created holding the stored
                // first model and then the current one. For example, A, B and C with the same text
                // give [A, B] and then [A, B, C].
                if ( lab25map1.containsKey( key ) ) {

                    List lablist = (List)lab25map.get( key );
                    if ( null == lablist ) {
                        lablist = new ArrayList( 5 );
                        lab25map.put( key, lablist );

                        lablist.add( lab25map1.get( key ) );
                    }
                    lablist.add( linkmodel );
                }
                else {
                    lab25map1.put( key, linkmodel);
                }
            }

            // 6.10.1 to 6.10.3 run only for declarations used by the instance. An unused
            // declaration can still appear in a 6.10.4 report.
            if ( declset.contains( dictDeclue ) ) {

                // check 6.10.1
                if ( checkEnglishLabel ) {
                    // "No English standard label" here means the en-US lookup above found nothing.
                    if ( objlist.size() == 0 ) {

                        result = false;
                        reportMessage("6.10.1",
                                      "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
                                      MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",new String[]{getQualifiedName( dictDeclue )}),
                                      new ElementDecl[]{dictDeclue},
                                      1 );

                    }
                }
            
                // check 6.10.2 and 6.10.3 for every link role, arcrole and label role
                int lrlsize = linkrolelist.size();
                // This runs once per used declaration for every link role, arcrole and label role.
                // Inside, there is one more lookup per language, so cost grows with the product of
                // all four list sizes.
                for (int ii = 0; ii < lrlsize; ii++) {

                    String linkrole = (String)linkrolelist.get(ii);

                    int arlsize = arcrolelist.size();
                    for (int jj = 0; jj < arlsize; jj++) {

                        String arcrole = (String)arcrolelist.get(jj);

                        int lblsize = labelrolelist.size();
                        for (int kk = 0; kk < lblsize; kk++) {

                            String roleUri = (String)labelrolelist.get(kk);

                            // Null resource roles are skipped, so they are never looked up.
                            if ( roleUri!=null ) {

                                LinkModelList labobjlist =
                                    dictDeclue.getResourceLinkModels( (short) 4,
                                                                      linkFilter2,
                                                                      linkrole,
                                                                      arcrole,
                                                                      roleUri,
                                                                      null
                                    );

                                // A role combination with no labels in any language is skipped
                                // entirely, so it cannot cause a 6.10.2 or 6.10.3 report.
                                if ( labobjlist.size() != 0 ) {

                                    boolean hasen = false;

                                    // The loop runs over langlist, not formatlist, so English
                                    // languages are also checked for duplicates and gaps.
                                    Iterator formatIterator = langlist.iterator();

                                    while ( formatIterator.hasNext() ) {
                                        String langvalue = ( String)formatIterator.next();

                                        LinkModelList labobjlist1 =
                                            dictDeclue.getResourceLinkModels( (short) 4,
                                                                              linkFilter2,
                                                                              linkrole,
                                                                              arcrole,
                                                                              roleUri,
                                                                              langvalue );
                                        if ( labobjlist1.size() > 0 ) {
                                            if ( hasen == false ) {
                                                // hasen becomes true once a label exists in a
                                                // language outside formatlist, that is, one starting
                                                // with "en". With labels in "ja" and "en-US" it is
                                                // true. With only "ja" it stays false and 6.10.3 is
                                                // reported.
                                                if ( false == formatlist.contains( langvalue ) ) {
                                                    hasen = true;
                                                }
                                            }
                                        }

                                        // Two or more labels for the same role and language are
                                        // reported under the key err6_10_2_duplicatelabel.
                                        if ( labobjlist1.size() > 1 ) {
                                            if ( checkDuplicateLabel ) {
                                                reportMessage("6.10.2",
                                                              "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                              MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel", new String[]{getQualifiedName( dictDeclue ),roleUri,langvalue}),
                                                              new ElementDecl[]{dictDeclue},
                                                              1 );
                                                result = false;
                                            }
                                        }
                                        else {
                                            // A language with no label for this role combination
                                            // is reported only when the declaration's schema is in
                                            // the schemas list. Declarations from other schemas
                                            // may lack languages freely. This case uses a
                                            // different message key from the duplicate case.
                                            if (labobjlist1.size() == 0 && checkDuplicateLabel ) {
                                                if ( schemas.contains( dictDeclue.getOwnerXMLSchema()) ) {
                                                    reportMessage("6.10.2",
                                                                  "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                                  MessageCreator.createMessage("edgarManual.err6_10_2", new String[]{getQualifiedName( dictDeclue ),roleUri,langvalue}),
                                                                  new ElementDecl[]{dictDeclue},
                                                                  1 );
                                                    result = false;
                                                }
                                            }
                                        }
                                    }

                                    // One 6.10.3 report is made per link role, arcrole and label
                                    // role combination that has labels but none in an English
                                    // language.
                                    if ( checkEnglishCounterpart ) {
                                        if ( hasen == false ) {

                                            result = false;
                                            reportMessage("6.10.3",
                                                          "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute does not start with 'en', then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute that starts with 'en'. ",
                                                          MessageCreator.createMessage("edgarManual.err6_10_3",new String[]{getQualifiedName( dictDeclue ),roleUri}),
                                                          new ElementDecl[]{dictDeclue},
                                                          1 );

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // check 6.10.4
        // DTSの内部のラベルが重複しているかをチェック
        if ( checkDistinctElementLabel ) {
            // Any shared standard label text fails the whole check, even if 6.10.1 to 6.10.3 all
            // passed.
            if ( lab25map.size() > 0 ) {

                result = false;

                Iterator idt = lab25map.entrySet().iterator();
                while (idt.hasNext() ) {

                    Map.Entry entry = (Map.Entry)idt.next();
                    String op = (String)entry.getKey();
                    List labelLinkModelList = (List)entry.getValue();

                    // This builds the quoted name list for the message. For two elements it gives
                    // "'a:X', 'b:Y'", in the order the models were added, which follows the sorted
                    // declaration walk.
                    StringBuffer oquery = new StringBuffer();

                    int roksize = labelLinkModelList.size();
                    for (int ii = 0; ii < roksize; ii++) {

                        ResourceLinkModel labelLinkModel = (ResourceLinkModel)labelLinkModelList.get(ii);

                        ElementDecl elemdecl = (ElementDecl)labelLinkModel.getAnchor();

                        if ( ii > 0 ) {
                            oquery.append(", ");
                        }
                        oquery.append( "'" );
                        oquery.append( getQualifiedName( elemdecl ) );
                        oquery.append( "'" );
                    }

                    Object[] labelLinkModelAry = labelLinkModelList.toArray();

                    // Only the array handed to reportMessage is reordered, so declarations from
                    // schemas in the schemas list come first there. The name text built above
                    // keeps the walk order.
                    Arrays.sort( labelLinkModelAry , new Comparator(){
                        public int compare(Object o1, Object o2) {

                            ResourceLinkModel pt1 = (ResourceLinkModel)o1;
                            ResourceLinkModel pt2 = (ResourceLinkModel)o2;

                            ElementDecl t1 = (ElementDecl) pt1.getAnchor();
                            ElementDecl t2 = (ElementDecl) pt2.getAnchor();

                            if ( schemas.contains( t1.getOwnerXMLSchema() ) ) {
                                return -1;
                            }
                            else if ( schemas.contains( t2.getOwnerXMLSchema() ) ) {
                                return 1;
                            }
                            else {
                                return 0;
                            }
                        }
                    });

                    reportMessage("6.10.4",
                                  "The DTS of an instance must have no distinct elements having the same English standard label.",
                                  MessageCreator.createMessage("edgarManual.err6_10_4",new String[]{op, oquery.toString()}),
                                  labelLinkModelAry,
                                  1 );
                }
            }
        }

        // False if any enabled check among 6.10.1 to 6.10.4 reported an error.
        return result;
    }


  private static final HashSet excludedKeywords = new HashSet();



  /**
   * Adds each element declaration once to elementDecls, in document order. Tuples add their own
   * declaration and then recurse into their children. Element types not listed only recurse; items
   * have no children to visit.
   */
  private void collectElementDecls(InstanceElementList ie, Collection elementDecls) {
    for (int i = 0, s = ie.size(); i < s; i++) {
      InstanceElement e = (InstanceElement) ie.get(i);
      switch (e.getElementType()) {
      case 2:
        ElementDecl ed = ((NumericItem) e).getElementDecl();
        // The contains test keeps a List free of duplicates; for a Set it changes nothing.
        if (!elementDecls.contains(ed)) {
          elementDecls.add(ed);
        }
        break;
      case 3:
        ed = ((NonNumericItem) e).getElementDecl();
        if (!elementDecls.contains(ed)) {
          elementDecls.add(ed);
        }
        break;
      case 4:
        ed = ((Tuple) e).getElementDecl();
        if (!elementDecls.contains(ed)) {
          elementDecls.add(ed);
        }
        collectElementDecls(e.getChildren(), elementDecls);
        break;
      default:
        collectElementDecls(e.getChildren(), elementDecls);
      }
    }
  }


  /**
   * Adds the dimension declarations used by the contexts. It adds nothing when there is no
   * dimensional instance.
   */
  private void collectDimensionDecls(Instance i, Collection dimensionDecls) {
    if (dimensionalInstance == null) {
      return;
    }
    // Check segment and scenario of each context

    DimensionalContextList dcl = dimensionalInstance.getDimensionalContexts();
    for (int j = 0, dclsize = dcl.size(); j < dclsize; j++) {
      DimensionalContext dc = (DimensionalContext) dcl.get(j);
      ExplicitMemberElement explicit = null;
      TypedMemberElement typed = null;
      ElementDecl ed = null;
      ContextSubElementList csel = dc.getSegmentElements();
      for (int k = 0, cselsize = csel.size(); k < cselsize; k++) {
        ContextSubElement cse = csel.get(k);
        ContextSubElementType cset = cse.getType();
        // An explicit member contributes both its dimension and its domain member. A typed member
        // below contributes only its dimension, because its value is not an element declaration.
        if (cset.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          explicit = (ExplicitMemberElement) cse;
          ed = explicit.getDimensionItemDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
          ed = explicit.getDomainMemberDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
        } else if (cset.equals(ContextSubElementType.TYPED_MEMBER)) {
          typed = (TypedMemberElement) cse;
          ed = typed.getDimensionItemDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
        }
      }

      // Scenario members are collected by the same rules as segment members.
      csel = dc.getScenarioElements();
      for (int k = 0, cselsize = csel.size(); k < cselsize; k++) {
        ContextSubElement cse = csel.get(k);
        ContextSubElementType cset = cse.getType();
        if (cset.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          explicit = (ExplicitMemberElement) cse;
          ed = explicit.getDimensionItemDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
          ed = explicit.getDomainMemberDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
        } else if (cset.equals(ContextSubElementType.TYPED_MEMBER)) {
          typed = (TypedMemberElement) cse;
          ed = typed.getDimensionItemDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
        }
      }
    }
  }


  /**
   * Collects languages used by all labels for given elements.
   */
  private void collectLabelLanguages(Instance i, Collection ed,
                                     List languages) {
    LabelLink labelLink = i.getTaxonomySet().getLabelLink();
    Iterator iter = ed.iterator();
    while (iter.hasNext()) {
      ElementDecl elementDecl = (ElementDecl) iter.next();
      LinkModelList label = labelLink.getResourceModels(elementDecl,
          linkFilter2,
          null,
          null,
          null,
          null);
      int labelSize = label.size();
      for (int u = 0; u < labelSize; u++) {
        ResourceLinkModel rlm = (ResourceLinkModel) label.get(u);
        Label l = (Label) rlm.getResource();
        String lang = l.getLanguage();
        if (!languages.contains(lang)) {
          languages.add(lang);
        }
      }
    }
  }


  /** Checks the documentation labels of each label linkbase. */
  private boolean checkLinkbases(Instance i) {

    boolean ok = true;
    List linkbase = getLinkbasesByType((short) 4, i);
    int linkbaseSize = linkbase.size();
    for (int j = 0; j < linkbaseSize; j++) {
      Linkbase l = (Linkbase) linkbase.get(j);
      ok &= checkDocumentationDefinitions(l, i);
    }

    return ok;
  }


  /** Checks that documentation labels do not refer to elements of a standard taxonomy. */
  private boolean checkDocumentationDefinitions(Linkbase l, Instance i) {

    boolean ok = true;
    XLinkDeclList xld = l.getXLinkDecls();
    int xldSize = xld.size();
    for (int j = 0; j < xldSize; j++) {
      LinkInformationList lil = xld.get(j).getLinkInformationList();
      int lilSize = lil.size();
      for (int k = 0; k < lilSize; k++) {
        LinkInformation ll = lil.get(k);
        // Only arcs whose destination locator has the documentation role are examined.
        if ("http://www.xbrl.org/2003/role/documentation".equals(ll.getDestLocator().getRole())) {
          Anchor r = ll.getSrcLocator().getReferencedAnchor();
          if (r instanceof ElementDecl) {
            ElementDecl ed = (ElementDecl) r;
            // An element whose owning schema is not accepted by isSupportedSchema is reported once
            // for each such arc.
            if (!isSupportedSchema(ed.getOwnerXMLSchema(), i)) {
              String edName = getQualifiedName(ed);
              reportMessage("6.10.5", "A label linkbase must not have a definition for an element defined in a standard taxonomy." , MessageCreator.createMessage("edgarManual.err6_10_5", new String[]{edName, URIUtils.getUnescapedSystemId(l.getSystemId())}), new Linkbase[]{l}, 1);

            }
          }
        }
      }
    }

    return ok;
  }



  /**
   * Checks the text of each non-empty label held in calculationLinkbases2:
   * - unless its role is the documentation role, the length is less than
   *   511 characters, it contains only ASCII characters other than '<'
   *   and it has no consecutive XML white space characters, and
   * - it has no leading/trailing XML white space characters.
   */
 private boolean checkLabelText(Instance i,
                                 boolean checkFormat_firstLine,
                                 boolean checkFormat_secondLine,
                                 boolean checkSpaceNormalization) {

    // With all three checks switched off, nothing is looked up and the result is true.
    if (!checkFormat_firstLine &&
        !checkFormat_secondLine &&
        !checkSpaceNormalization) {
      return true;
    }

    boolean ok = true;

    LabelLink labelLink = i.getTaxonomySet().getLabelLink();
    AnchorList anchors = labelLink.getAnchors();
    for (int j = 0, size = anchors.size(); j < size; j++) {
      Anchor anchor = anchors.get(j);
      LinkModelList linkModelList = labelLink.getResourceModels(anchor, linkFilter2, null, null, null, null);
      for (int k = 0, listSize = linkModelList.size(); k < listSize; k++) {
        ResourceLinkModel rel = (ResourceLinkModel) linkModelList.get(k);
        LinkInformation linkInformation = rel.getLinkInformation();

        // Only labels whose owning document is in calculationLinkbases2 are checked; labels from
        // any other document are passed over.
        if (!calculationLinkbases2.contains(linkInformation.getOwnerDocument())) {
          continue;
        }

        Label label = (Label) rel.getResource();
        String labelEltString = label.getLabelElementsAsString();

        // Null and empty texts are skipped here, which is what keeps charAt(0) and charAt(length -
        // 1) below from throwing on an empty label.
        if (labelEltString == null || labelEltString.length() <= 0) {
          continue;
        }

        // Documentation-role labels skip the format checks but are still held to the
        // leading/trailing whitespace rule.
        boolean isDocumentationLabel =
          "http://www.xbrl.org/2003/role/documentation".equals(linkInformation.getDestLocator().getRole());
        if (!isDocumentationLabel && checkFormat_firstLine) {
          // checking maximum length
          if (labelEltString.length() < 511) {
            // checking invalid characters
            int len = labelEltString.length();
            int idx = 0;
            while (idx < len) {
              char c = labelEltString.charAt(idx);
              // Anything above 127 is outside 7-bit ASCII. The loop stops at the first offending
              // character, so each label gets at most one such message.
              if (c == '<' || (c > 127)) {
                ok = false;
                reportMessage("6.10.6",
                    "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_10_6_specialchar",
                        new String[] { labelEltString } ),
                    new LinkModel[] { rel.getLinkInformation().getOwnerLinkModel() },
                    1);
                break;
              }
              idx++;
            }
            // checking consecutive spaces (tab, CR, LF is also checked)
            String normalizedForDisplay = labelEltString.replaceAll(
                "[\\r\\n\\t]", " ");
            // Tabs, CR and LF become spaces first, so any two adjacent whitespace characters show
            // up as two spaces; "a\t b" becomes "a  b" and matches.
            if (normalizedForDisplay.matches(".*  .*")) {
              ok = false;
              reportMessage("6.10.6",
                  "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                  MessageCreator.createMessage(
                      "edgarManual.err6_10_6_consecutivespaces",
                      new String[] { labelEltString } ),
                  new LinkModel[] { rel.getLinkInformation().getOwnerLinkModel() },
                  1);
            }
          } else {
            // too long
            ok = false;
            reportMessage("6.10.6",
                "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                MessageCreator.createMessage(
                    "edgarManual.err6_10_6_toolong",
                    new String[] { labelEltString } ),
                new LinkModel[] { rel.getLinkInformation().getOwnerLinkModel() },
                1);
          }
        }

        if (checkSpaceNormalization) {
          char head = labelEltString.charAt(0);
          if (head == '\t' || head == '\n' || head == '\r' || head == ' ') {
            ok = false;
            reportMessage("6.10.8",
                "The text of link:label must not have leading or trailing XML whitespace.",
                MessageCreator.createMessage(
                    "edgarManual.err6_10_8_pred",
                    new String[] { labelEltString } ),
                new LinkModel[] { rel.getLinkInformation().getOwnerLinkModel() },
                1);
          }
          // A one-character text such as " " fails both the head and the tail test and gets two
          // messages.
          char tail = labelEltString.charAt(labelEltString.length() - 1);
          if (tail == '\t' || tail == '\n' || tail == '\r' || tail == ' ') {
            ok = false;
            reportMessage("6.10.8",
                "The text of link:label must not have leading or trailing XML whitespace.",
                MessageCreator.createMessage(
                    "edgarManual.err6_10_8_follow",
                    new String[] { labelEltString } ),
                new LinkModel[] { rel.getLinkInformation().getOwnerLinkModel() },
                1);
          }
        }
      }
    }

    return ok;
  }




  /** Check rule 6.11.1. */
  private boolean checkLineItemLabels(Instance i) {
    // can not test
    reportMessage("6.11.1",
        "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }


  /** Check rule 6.11.2. */
  private boolean checkParentheticalLabels(Instance i) {
    // can not test
    reportMessage("6.11.2",
        "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }


  /** Check rule 6.11.3. */
  private boolean checkNumericLabelUnits(Instance i) {
    // can not test
    reportMessage("6.11.3",
        "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
    return true;
  }


  /** Check rule 6.11.4. */
  private boolean checkTotalLabels(Instance i){
    // can not test
    reportMessage("6.11.4",
        "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }


  /** Check rule 6.11.5. */
  private boolean checkMonetaryBalance(ElementDecl ed){
    boolean ok = true;

    // Only monetary elements without a balance are checked. Any documentation-role label found
    // through labelFilter satisfies the rule.
    if (ed.isMonetaryItemDecl() && ed.getBalance() == null) {
      LinkModelList llm = ed.getResourceLinkModels(
          (short) 4,
          labelFilter,
          null,
          "http://www.xbrl.org/2003/arcrole/concept-label",
          "http://www.xbrl.org/2003/role/documentation",
          null);
      if (llm.size() == 0) {
        ok = false;
        reportMessage("6.11.5",
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
            MessageCreator.createMessage(
                "edgarManual.err6_11_5",
                new String[] { getQualifiedName(ed) }),
            new ElementDecl[] { ed }, 1);
      }
    }

    return ok;
  }


  /** Check rule 6.11.6. */
  private boolean checkNegatingLabels(Instance i) {
    // can not test
    reportMessage("6.11.6",
        "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }


  /** Check rule 6.11.7. */
  private boolean checkPeriodLabels(Instance i){
    // can not test
    reportMessage("6.11.7",
        "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }


  /** Check rule 6.11.8. */
  private boolean checkTerseVerboseLabels(Instance i){
    // can not test
    reportMessage("6.11.8",
        "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }


  /** Check rule 6.11.9. */
  private boolean checkStandardLabelLinkbases(Instance i) {
    // With ERXL data, a linkbase is reported only when it is not in calculationLinkbases2, not
    // ignored, and not listed by system id in the ERXL.
    if (erxl != null) {
      XBRLDocumentList datas = getLinkbasesByArcType(i.getTaxonomySet(), (short) 4);
      for (int j = 0, s = datas.size(); j < s; j++) {
        Linkbase dataLink = (Linkbase) datas.get(j);
        String dataURI = dataLink.getSystemId();
        if (!calculationLinkbases2.contains(dataLink)
            && !isIgnoredLinkbase(i, dataLink)
            && !erxl.containsSystemId(dataURI)) {
          reportMessage("6.11.9",
              "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
              MessageCreator.createMessage(
                  "edgarManual.warning6_11_1",
                  new String[] { URIUtils.getUnescapedSystemId(dataURI) }),
              new Object[] { dataLink }, 1);
        }
      }
    } else if (baseUri != null) {
      reportMessage("6.11.9",
          "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
          baseUri, null, 2);
    }
    // This rule only warns, so it never fails the result.
    return true;
  }


  /** Check rule 6.12.2. */
  private boolean checkPresentationOrder(Instance i){
    boolean ok = true;

    // rows whose role, parent and order occur more than once
    XBRLResultSet rs1 = executeQuery(
        "select xlinkrole, parentelement, linkorder from presentation " +
          "except all " +
        "select distinct xlinkrole, parentelement, linkorder from presentation");

    // If the query yields no result set, nothing is checked and the rule passes.
    if (rs1 != null) {
      // Holds every link model already reported, so a group of duplicates is reported once rather
      // than once per extra row.
      Set orderSet = new HashSet();
      while (rs1.next()) {
        // a duplicated order value was found
        ok = false;
        Arc order = (Arc) rs1.getObject("linkorder");
        RelationLinkModel plm = (RelationLinkModel) findLinkModel(order);
        String roleURI = order.getOwnerXLinkDecl().getRole();
        ElementDecl parent = (ElementDecl) plm.getParentRelationLink().getAnchor();
        double ordnum = order.getOrder();

        // Fetches all arcs that share this row's role, parent and order, so the first report lists
        // the whole group.
        XBRLResultSet rs2 = queryByRow(
            "select linkorder from presentation", rs1);

        boolean newArc = true;
        List linkModels = new ArrayList();
        while (rs2.next()) {
          Arc order2 = (Arc) rs2.getObject("linkorder");
          LinkModel lm2 = findLinkModel(order2);
          linkModels.add(lm2);
          // Seeing a member of an earlier group means the group has been reported. The partly
          // filled linkModels list is then discarded.
          if (orderSet.contains(lm2)) {
            // already reported with an earlier row
            newArc = false;
            break;
          } else {
            orderSet.add(lm2);
          }
        }
        if (newArc) {
          reportMessage("6.12.2",
                 "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
                 MessageCreator.createMessage(
                     "edgarManual.err6_12_2",
                     new String[] { roleURI,
                                    getQualifiedName(parent),
                                    String.valueOf(ordnum) }),
                 linkModels.toArray(), 1);
        }
      }
    }

    return ok;
  }

  /** Check rule 6.12.3. */
  private boolean checkElementsInPresentation(Instance i){
    boolean ok = true;
    // collect all element declarations in the instance
    Set eds = new HashSet();
    // Both item and dimension declarations must appear in the presentation relationships.
    collectElementDecls(i.getChildren(), eds);
    collectDimensionDecls(i, eds);

    XBRLResultSet rs = executeQuery(
        "select distinct parentelement, element from presentation");
    // If the query yields no result set, nothing is checked and the rule passes.
    if (rs != null) {
      HashSet targets = new HashSet();
      while (rs.next()) {
        targets.add((ElementDecl) rs.getObject("element"));
        targets.add((ElementDecl) rs.getObject("parentelement"));
      }
      // An element counts as present if it appears as either a parent or a child in any
      // presentation relationship.
      eds.removeAll(targets);
      if (!eds.isEmpty()) {
        ok = false;
        List revealedList = new ArrayList(eds);
        // Sorted by id so the messages come out in a fixed order; declarations without an id are
        // placed before the others.
        Collections.sort(revealedList, new Comparator() {
          public int compare(Object o1, Object o2) {
            ElementDecl ed1 = (ElementDecl) o1;
            ElementDecl ed2 = (ElementDecl) o2;

            String eid1 = ed1.getId();
            String eid2 = ed2.getId();

            if (eid1 == null) {
              return -1;
            } else if (eid2 == null) {
              return 1;
            }

            return eid1.compareTo(eid2);
          }
        });
        for (int j = 0, s = revealedList.size(); j < s; j++) {
          ElementDecl ed = (ElementDecl) revealedList.get(j);
          reportMessage("6.12.3",
              "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
              MessageCreator.createMessage(
                  "edgarManual.err6_12_3",
                  new String[] { getQualifiedName(ed) }),
              new Object[] { ed }, 1);
        }
      }
    }

    return ok;
  }


  /** Checks each root presentation link. */
  private boolean checkRootPresentationLinks(Instance i) {
    boolean ok = true;
    LinkList rootPresentationLinks = i.getTaxonomySet().getRootPresentationLinks();
    for (int j = 0, s = rootPresentationLinks.size(); j < s; j++) {
      PresentationLink pl = (PresentationLink) rootPresentationLinks.get(j);
      // Each root link starts with its own empty stack, and the loop keeps going after a failure
      // so every root link gets checked.
      if (!checkPreferredLabels(pl, new Stack())) {
        ok = false;
      }
    }

    return ok;
  }

	
	private static final HashSet SHARED_ENTRIES = new HashSet();

	
	private static final HashSet SHARED_VALUES = new HashSet();



	// Returns true when the link was already visited on the current path (cycle guard).
	private boolean checkPreferredLabels(PresentationLink link, Stack stack) {
		// Reaching an anchor already on the current path stops the descent and counts as passing,
		// so a cycle neither recurses forever nor reports a failure.
		if(stack.contains(link.getAnchor())) return true;
		stack.push(link.getAnchor());
		boolean result = true;
		LinkModelList childModels = link.getChildModels(linkFilter, null, null);
		for(int i = 0, s = childModels.size(); i < s; ++i){
			RelationLinkModel relationLinkModel = (RelationLinkModel)childModels.get(i);
			PresentationArc arc = (PresentationArc)relationLinkModel.getLinkInformation().getArc();
			RelationLink childRelationLink = relationLinkModel.getChildRelationLink();
			String preferredLabel = arc.getPreferredLabel();
			if(preferredLabel != null){
				ElementDecl anchor = (ElementDecl)childRelationLink.getAnchor();
				LinkModelList resourceLinkModels = anchor.getResourceLinkModels(
					(short) 4,
					labelFilter,
					null,
					"http://www.xbrl.org/2003/arcrole/concept-label",
					preferredLabel,
					null);
				boolean b = false;
				for(int j = 0, t = resourceLinkModels.size(); j < t; ++j){
					ResourceLinkModel l = (ResourceLinkModel)resourceLinkModels.get(j);
					String lang = l.getResource().getLanguage();
					// Any language tag beginning with "en" is accepted, for example "en" or
					// "en-US". A label with no language never satisfies the rule.
					if(lang != null && lang.startsWith("en")){
						b = true;
						break;
					}
				}
				if(!b){
					result = false;
					String q = getQualifiedName((ElementDecl)childRelationLink.getAnchor());
					reportMessage("6.12.4",
						"If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.",
						MessageCreator.createMessage("edgarManual.err6_12_4", new String[] { preferredLabel, q }),
						new Object[]{ childRelationLink.getAnchor(), preferredLabel }, 1);
				}		
			}
			// The descent happens whether or not this arc has a preferredLabel. A failure deeper
			// down still makes the whole result false.
			if(!checkPreferredLabels((PresentationLink)childRelationLink, stack)) result = false;
		}
		// The stack only holds the current path. A subtree reached through two parents is checked,
		// and may be reported, once per path.
		stack.pop();
		return result;
	}


	
	private boolean checkDistinctPreferredLabels(Instance instance){
		boolean result = true;
		// EXCEPT ALL subtracts one copy of each distinct tuple, so a row survives only when the
		// same role, parent, element and preferredLabel occur more than once among relationships
		// whose element has a fact. Three identical rows leave two, so that group is reported
		// twice.
		XBRLResultSet resultSet = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if(resultSet != null){
			while(resultSet.next()){
				result = false;
				Arc arc = (Arc)resultSet.getObject("preferredlabel");
				RelationLinkModel model = (RelationLinkModel)findLinkModel(arc);
				String extendedLink = arc.getOwnerXLinkDecl().getRole();
				ElementDecl e1 = (ElementDecl)model.getParentRelationLink().getAnchor();
				ElementDecl e2 = (ElementDecl)model.getChildRelationLink().getAnchor();
				XBRLResultSet otherRS = queryByRow("select preferredlabel from presentation", resultSet);
				List list = new ArrayList();
				while(otherRS.next()){
					list.add(findLinkModel((Arc)otherRS.getObject("preferredlabel")));
				}
				reportMessage("6.12.5",
					"If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
					MessageCreator.createMessage("edgarManual.err6_12_5", new String[]{ extendedLink, getQualifiedName(e1), getQualifiedName(e2) }),
					list.toArray(), 1);
			}	
		}		
		return result;		
	}

	
	
	private boolean checkPresentationLinkbases(Instance instance){
		boolean result = true;
		// Without an ERXL list the linkbases cannot be compared. A level-2 notice is issued only
		// when baseUri is known, and the check counts as passed.
		if(erxl == null){
			if(baseUri != null) reportMessage(
				"6.13.1",
				"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
				baseUri, null, 2);
			return true;
		}
		// Type 1 is the type used with parent-child arcs elsewhere in this class.
		XBRLDocumentList linkbases = getLinkbasesByArcType(instance.getTaxonomySet(), (short) 1);
		for(int i = 0, s = linkbases.size(); i < s; ++i){
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			if(labelLinkbases.contains(linkbase)) continue;
			if(isIgnoredLinkbase(instance, linkbase)) continue;			
			if(!erxl.containsSystemId(linkbase.getSystemId())){
				result = false;
				reportMessage("6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{ URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[]{ linkbase }, 1);  	
			}
		}
		return result;					
	}


	
	private boolean checkFactPresentationLocations(Instance instance){
		// This rule cannot be tested automatically. A level-3 note asks for a manual check, and
		// the method always returns true.
		reportMessage("6.13.2",
			"The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);  	
		return true;
	}

	
	
	private boolean checkPresentationOrdering(Instance instance){
		reportMessage("6.13.3",
			"Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);  	
		return true;
	}

	
	
	private boolean checkParentheticalPresentation(Instance instance){
		reportMessage("6.13.4",
			"All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);  	
		return true;
	}

	
	
	private boolean checkCalculationPeriodTypes(Instance instance){
		boolean result = true;
		for(int i = 0, s = calculationLinkbases.size(); i < s; ++i){
			Linkbase linkbase = (Linkbase)calculationLinkbases.get(i);
			XLinkDeclList xLinks = linkbase.getXLinkDecls();
			for(int j = 0, t = xLinks.size(); j < t; ++j){
				XLinkDecl xLink = xLinks.get(j);
				LinkInformationList linkInfoList = xLink.getLinkInformationList();
				for(int k = 0, u = linkInfoList.size(); k < u; ++k){
					LinkInformation linkInfo = linkInfoList.get(k);
					if(!"http://www.xbrl.org/2003/arcrole/summation-item".equals(
						linkInfo.getArc().getArcrole())) continue;
					if(isEffectiveLinkInformation(linkInfo)){
						// Prohibited arcs are skipped, so only arcs that actually establish a
						// relationship are compared.
						if(!"prohibited".equals(linkInfo.getArc().getUse())){
							RelationLinkModel linkModel = (RelationLinkModel)linkInfo.getOwnerLinkModel();
							ElementDecl e1 = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
							ElementDecl e2 = (ElementDecl)linkModel.getChildRelationLink().getAnchor();
							// A source with no period type is never compared. A source with a
							// period type and a target with none counts as a mismatch.
							if(e1.getPeriodType() != null){
								if(!e1.getPeriodType().equals(e2.getPeriodType())){
									result = false;
									String extendedLink = xLink.getRole();
									reportMessage("6.14.3",
										"The source and target of an effective calculation relationship must have equal values of the xblri:periodType attribute.",
										MessageCreator.createMessage("edgarManual.err6_14_3",
											new String[]{ extendedLink, getQualifiedName(e1), getQualifiedName(e2) }),
										new Object[]{ linkModel }, 1);
								}					
							}
						}
					}
				}
			}
		}
		return result;
	}

	
	
	private boolean checkCalculationRelationships(Instance instance, boolean test64, boolean test65){
		boolean result = true;
		Set usedElements = collectUsedElementDecls(instance);
		Set elementsInCycle = new HashSet();
		String[] xLinkRoles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
		for(int i = 0, s = xLinkRoles.length; i < s; ++i){
			String xLinkRole = xLinkRoles[i];
			// The cycle search runs for every role even when test64 is off. The roles come from
			// linkbase type 2, the type used here with summation-item arcs.
			boolean b = detectDirectedCycles(instance.getTaxonomySet(), (short) 2, xLinkRole, "http://www.xbrl.org/2003/arcrole/summation-item", elementsInCycle, usedElements);
			if(test64 && b){
				result = false;
				reportMessage("6.14.4",
					"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
					MessageCreator.createMessage("edgarManual.err6_14_4",
						new String[]{ xLinkRole }),
					new Object[]{ xLinkRole }, 1);	
			}
			// The set is reused per role, so entries from one role do not carry over into the
			// next.
			elementsInCycle.clear();
		}
		if(test65){
			List usedCalculations = collectRelationLinkModels(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
			Set set = new HashSet();
			for(int i = 0, s = usedCalculations.size(); i < s; ++i){
				RelationLinkModel model = (RelationLinkModel)usedCalculations.get(i);
				ElementDecl parentElement = (ElementDecl)model.getParentRelationLink().getAnchor();
				ElementDecl childElement = (ElementDecl)model.getChildRelationLink().getAnchor();
				// Only calculation relationships whose source and target both have facts are
				// tested.
				if(usedElements.contains(parentElement) && usedElements.contains(childElement)){
					LinkModelList list = childElement.getParentRelationLinkModels((short) 1, arcFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					boolean b = false;
					// Gathers every presentation role the target takes part in, as either parent
					// or child. The set is reused, so it is cleared for each calculation
					// relationship. Null roles are ignored.
					set.clear();
					for(int j = 0, t = list.size(); j < t; ++j){
						String xLinkRole = list.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(xLinkRole != null) set.add(xLinkRole);
					}	
					list = childElement.getChildRelationLinkModels((short) 1, arcFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					for(int j = 0, t = list.size(); j < t; ++j){
						String xLinkRole = list.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(xLinkRole != null) set.add(xLinkRole);
					}	
					// Passes when the source appears in any of those roles. A target in {A,B} and
					// a source in {B,C} share B. This one test covers both a direct relationship
					// and two relationships within one extended link.
					list = parentElement.getParentRelationLinkModels((short) 1, arcFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					for(int j = 0, t = list.size(); j < t; ++j){
						String xLinkRole = list.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(xLinkRole != null && set.contains(xLinkRole)){
							b = true; break;
						}
					}
					if(!b){
						list = parentElement.getChildRelationLinkModels((short) 1, arcFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
						for(int j = 0, t = list.size(); j < t; ++j){
							String xLinkRole = list.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
							if(xLinkRole != null && set.contains(xLinkRole)){
								b = true; break;
							}	
						}
					}
					if(!b){
						result = false;
						reportMessage("6.14.5",
							"If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.",
							MessageCreator.createMessage("edgarManual.err6_14_5",
								new String[]{ model.getLinkInformation().getOwnerXLinkDecl().getRole(), getQualifiedName(parentElement), getQualifiedName(childElement) }),
							new Object[]{ model }, 1);	
					}
				}
			}	
		}
		return result;	
	}

	
	
	private List collectRelationLinkModels(TaxonomySet taxonomySet, short linkbaseType, String arcrole){
		ArrayList result = new ArrayList();
		String[] xLinkRoles = XWandUtils.getXLinkRoles(taxonomySet, linkbaseType);	
		// One visited set serves all roles and roots, so each LinkInformation appears in the
		// result at most once.
		HashSet visited = new HashSet();
		// Any other linkbase type yields an empty list.
		if(linkbaseType == 1 || linkbaseType == 2 || linkbaseType == 3){
			for(int i = 0; i < xLinkRoles.length; ++i){
				String xLinkRole = xLinkRoles[i];
				LinkList rootRelationLinks = taxonomySet.getRootRelationLinks(linkbaseType, arcFilter, xLinkRole, arcrole);
				for(int j = 0, s = rootRelationLinks.size(); j < s; ++j){
					RelationLink relationLink = (RelationLink)rootRelationLinks.get(j);
					collectChildModels(result, relationLink, xLinkRole, new Stack(), visited);				
				}
			}	
		}
		return result;
	}

	
	
	private void collectChildModels(List list, RelationLink relationLink, String xLinkRole, Stack stack, Set visited){
		// Guards against cycles on the current path. The visited set guards against repeats across
		// paths.
		if(stack.contains(relationLink.getAnchor())) return;
		stack.push(relationLink.getAnchor());
		LinkModelList children = relationLink.getChildModels(arcFilter, xLinkRole, null);
		for(int i = 0, s = children.size(); i < s; ++i){
			RelationLinkModel model = (RelationLinkModel)children.get(i);
			// A model already collected is not descended again, so its subtree is walked only
			// once.
			if(!visited.contains(model.getLinkInformation())){
				visited.add(model.getLinkInformation());
				list.add(model);
				collectChildModels(list, model.getChildRelationLink(), xLinkRole, stack, visited);
			}
		}
		stack.pop();
	}

	
	
	// The filter only gathers element declarations; it never selects anything.
	private Set collectUsedElementDecls(Instance instance){
		final Set result = new HashSet();
		instance.getDescendantsAndSelf(new InstanceElementFilter(){
			public boolean accept(InstanceElement element){
				// Only user elements carry a declaration to collect. The set keeps one entry per
				// declaration however many facts use it.
				if(element instanceof UserElement){
					UserElement userElement = (UserElement)element;
					result.add(userElement.getElementDecl());
				}
				return false;
			}
		});
		return result;
	}

	
	
	private boolean detectDirectedCycles(TaxonomySet taxonomySet, short linkbaseType, String xLinkRole, String arcrole, Set elementsInCycle, Set restrictedElements){
		// Roots are fetched for all roles. The role and arcrole filtering happens on their child
		// models.
		LinkList rootRelationLinks = taxonomySet.getRootRelationLinks(linkbaseType);
		Stack stack = new Stack();
		boolean result = false;
		for(int i = 0, s = rootRelationLinks.size(); i < s; ++i){
			RelationLink relationLink = (RelationLink)rootRelationLinks.get(i);
			LinkModelList linkModels = relationLink.getChildModels(arcFilter, xLinkRole, arcrole);	
			for(int j = 0, t = linkModels.size(); j < t; ++j){
				RelationLinkModel model = (RelationLinkModel)linkModels.get(j);
				// Each top-level relationship starts its own path, so anchors from an earlier
				// branch do not look like a cycle.
				stack.clear();
				// |= is used instead of stopping early, so every branch is still walked and
				// recorded in elementsInCycle.
				result |= visitCycleModel(model, xLinkRole, arcrole, elementsInCycle, restrictedElements, stack);
			}
		}
		return result;
	}

	
	
	// Returns true once an element is reached again on the current path, i.e. a cycle exists.
	private boolean visitCycleModel(RelationLinkModel model, String linkRole, String arcrole, Set elementsInCycle, Set restrictedElements, Stack stack){
		if(stack.contains(model.getChildRelationLink().getAnchor())) return true;
		stack.push(model.getChildRelationLink().getAnchor());
		ElementDecl childElement = (ElementDecl)model.getChildRelationLink().getAnchor();
		ElementDecl parentElement = (ElementDecl)model.getParentRelationLink().getAnchor();
		// With a restricting set, a pair is recorded only if both elements are in it. Without one,
		// every pair visited is recorded.
		if(restrictedElements != null){
			if(restrictedElements.contains(parentElement) && restrictedElements.contains(childElement)){
				elementsInCycle.add(parentElement);
				elementsInCycle.add(childElement);	
			}
		}else{
			elementsInCycle.add(parentElement);
			elementsInCycle.add(childElement);			
		}
		LinkModelList linkModels = model.getChildRelationLink().getChildModels(arcFilter, linkRole, arcrole);
		boolean result = false;
		for(int i = 0, s = linkModels.size(); i < s; ++i){
			RelationLinkModel childModel = (RelationLinkModel)linkModels.get(i);
			result |= visitCycleModel(childModel, linkRole, arcrole, elementsInCycle, restrictedElements, stack);
		}
		// Popping on the way back lets sibling branches reach the same element without a false
		// cycle.
		stack.pop();	
		return result;
	}

	
	
	private boolean checkCalculationLinkbases(Instance instance){
		boolean result = true;
		if(erxl == null){
			if(baseUri != null) reportMessage(
				"6.15.1",
				"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
				baseUri, null, 2);
			return true;
		}
		// Type 2 is the type used with summation-item arcs elsewhere in this class.
		XBRLDocumentList linkbases = getLinkbasesByArcType(instance.getTaxonomySet(), (short) 2);
		for(int i = 0, s = linkbases.size(); i < s; ++i){
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			if(calculationLinkbases.contains(linkbase)) continue;
			if(isIgnoredLinkbase(instance, linkbase)) continue;
			if(!erxl.containsSystemId(linkbase.getSystemId())){
				result = false;
				reportMessage("6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{ URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[]{ linkbase }, 1);  	
			}
		}
		return result;					
	}

	
	
	private boolean checkTotalCalculations(Instance instance){
		// This rule cannot be tested automatically. A level-3 note asks for a manual check, and
		// the method always returns true.
		reportMessage("6.15.2",
			"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);  	
		return true;
	}

	
	
	private boolean checkAlternateCalculations(Instance instance){
		reportMessage("6.15.3",
			"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);  	
		return true;
	}

	
	
	private boolean checkDuplicateCalculationTargets(Instance instance){
		// DISTINCT makes a pair repeated inside one role count once. Only a pair spread over two
		// or more roles ends up with more than one entry in the list.
		String selectAttribs = "select distinct xlinkrole, parentelement, element ";
		String joinUsed = "from calculation where parentelement in (select element from fact) ";
		String sortBy = "order by parentelement, element";
		XBRLResultSet resultSet = executeQuery(selectAttribs + joinUsed + sortBy);
		boolean result = true;
		if(resultSet != null){
			List list = new ArrayList(5);
			// Both start as null, so the first row always begins a new group. The empty list is
			// never reported at that point.
			ElementDecl e1 = null, e2 = null;
			while(resultSet.next()){
				ElementDecl element1 = (ElementDecl)resultSet.getObject("parentelement");
				ElementDecl element2 = (ElementDecl)resultSet.getObject("element");
				String xLinkRole = resultSet.getString("xlinkrole");	
				// Rows for one parent and target pair arrive together because of the ORDER BY, so
				// one pass is enough. The elements are compared by reference, so this relies on
				// the result set returning the same ElementDecl objects.
				if(e1 == element1 && e2 == element2){
					list.add(xLinkRole);	
				}else{
					if(list.size() > 1){
						result = false;
						reportDuplicateCalculationTargets(list, e1, e2);
					}
					e1 = element1; 
					e2 = element2;
					list.clear();
					list.add(xLinkRole);		
				}
			}
			// Flushes the last group, which the loop never sees change. Rows (P,C,r1), (P,C,r2),
			// (P,D,r1) produce one report for P/C with roles r1 and r2.
			if(list.size() > 1){
				result = false;
				reportDuplicateCalculationTargets(list, e1, e2);
			}
		}	
		return result;
	}

	
	
	private void reportDuplicateCalculationTargets(List roles, ElementDecl e1, ElementDecl e2){
		RelationLinkModel[] list = new RelationLinkModel[roles.size()];
		StringBuffer quotedRoles = new StringBuffer();
		for(int i = 0, s = roles.size(); i < s; ++i){
			String role = (String)roles.get(i);
			// Builds a list of roles such as 'r1', 'r2' for the message.
			if(i > 0) quotedRoles.append(", ");
			quotedRoles.append("'");
			quotedRoles.append(role);
			quotedRoles.append("'");
			// Looks up the summation-item relationship from e1 to e2 within each role. If none is
			// found, that slot of the array stays null.
			LinkModelList models = e1.getChildRelationLinkModels(
				(short) 2, arcFilter2, role, "http://www.xbrl.org/2003/arcrole/summation-item");
			for(int j = 0, t = models.size(); j < t; ++j){
				RelationLinkModel model = (RelationLinkModel)models.get(j);
				if(model.getChildRelationLink().getAnchor() == e2){
					list[i] = model;
					break;
				}
			}
		}
		reportMessage(
			"6.15.4",
			"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
			MessageCreator.createMessage("edgarManual.err6_15_4",
				new String[]{ quotedRoles.toString(), getQualifiedName(e1), getQualifiedName(e2) }), 
			list, 1);
	}



	// 6.16.3
	private boolean checkDomainArcTargets(Instance instance) {
		boolean ok = true;

		String queryStr = new StringBuffer().append("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition")
		.append(" where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or ")
		.append("arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') ")
		.append(" and ((elementtypeuri != \\").append(documentName).append("\\").append(" and elementtypeuri !=\\")
		.append("http://www.xbrl.org/dtr/type/non-numeric")
		.append("\\)").append(" or elementtypename != 'domainItemType')")
		.toString();

		XBRLResultSet rs = executeQuery(queryStr);
		if (rs != null) {
			while (rs.next()) {
				ok = false;
				// Only rows from linkbases in definitionLinkbases produce a message.
				XBRLDocument linkbase = (XBRLDocument) rs.getObject("linkbasesystemid");
				if (!definitionLinkbases.contains(linkbase)) {
					continue;
				}
				ElementDecl elementDecl = (ElementDecl) rs.getObject("element");
				String linkRole = rs.getString("xlinkrole");
				String arcrole = rs.getString("arcrole");

				// The arcrole column yields the Arc itself when read as an object, as in
				// checkNotAllClosed.
				LinkModel linkModel = findLinkModel((Arc) rs.getObject("arcrole"));
				reportMessage("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ",
					MessageCreator.createMessage("edgarManual.err6_16_3", new String[] {linkRole, arcrole, getQualifiedName(elementDecl)}) , new Object[]{linkModel},  1);
			}
		}
		return ok;
	}


	// 6.16.4
	private boolean checkDirectedCycles(Instance instance) {
		// Without a dimensional model this check passes.
		if (dimensionalInstance == null) return true;
		boolean ok = true;
		DimensionalTaxonomy dtaxonomy = dimensionalInstance.getDimensionalTaxonomy();
		Set set = new HashSet();
		PrimaryItemList pl = dtaxonomy.getRootPrimaryItems();
		int size = pl.size();
		for (int i = 0; i < size; i++) {
			PrimaryItem p = pl.get(i);
			boolean r = isAcyclic(p, set);
			if (!r) {
				reportMessage("6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
						MessageCreator.createMessage("edgarManual.err6_16_4", new String[] {p.getXLinkRole()}), new Object[]{p.getXLinkRole()}, 1);
			}
			// Each root primary item starts with an empty visited set, so members shared between
			// roots are not counted as repeats.
			set.clear();
			// Failures accumulate, so every root is still checked after the first cycle.
			ok &= r;
		}

		DimensionItemList dl = dtaxonomy.getDimensionItemSet().getExplicitDimensionItems();
		int dsize = dl.size();
		for (int i = 0; i < dsize; i++) {
			ExplicitDimensionItem ed = (ExplicitDimensionItem) dl.get(i);
			DimensionDomainRelationshipList rl = ed.getDimensionDomainRelationships();
			int rsize = rl.size();
			for (int j = 0; j < rsize; j++) {
				DimensionDomainRelationship r = rl.get(j);
				DomainMember dom = r.getDomainMember();
				boolean res = isAcyclic(dom, set);
				if (!res) {
					reportMessage("6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
							MessageCreator.createMessage("edgarManual.err6_16_4", new String[] {dom.getXLinkRole()}), new Object[]{dom.getXLinkRole()}, 1);
				}
				ok &= res;
			}
			// Cleared once per dimension, not per relationship, so a member reachable from two
			// domains of the same dimension is reported as a cycle.
			set.clear();
		}
		return ok;
	}


	// 6.16.4
	private boolean isAcyclic(DomainMember p, Set set) {
		if (set.contains(p.getElementDecl())) {
			return false;
		}
		set.add(p.getElementDecl());
		DomainMemberList ml = p.getChildren();
		boolean ok = true;
		int size = ml.size();
		for (int i = 0; i < size; i++) {
			ok &= isAcyclic(ml.get(i), set);
		}
		return ok;
	}


	// 6.16.5
	private boolean checkUniqueAllArcs(Instance instance) {
		boolean ok = true;
		// EXCEPT ALL against the distinct rows leaves one row for each duplicate beyond the first.
		// Three all arcs with the same role and source give two rows.
		String qstr = "select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
		"except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'order by xlinkrole, parentelement";

		XBRLResultSet rs = executeQuery(qstr);

		if (rs != null) {
			Set prevKeys = new HashSet();
			while (rs.next()) {
				ok = false;
				String role = rs.getString("xlinkrole");
				ElementDecl elementDecl = (ElementDecl) rs.getObject("parentelement");
				// Keyed on role plus the identity of the declaration, so a pair with several
				// duplicate rows is reported once.
				String key = new StringBuffer().append(role).append(" ").append(System.identityHashCode(elementDecl)).toString();
				if (!prevKeys.contains(key)) {
					prevKeys.add(key);
					reportMessage("6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.",
						MessageCreator.createMessage("edgarManual.err6_16_5", new String[] {role, getQualifiedName(elementDecl) }),
						new Object[]{role, elementDecl}, 1);
				}
			}
		}
		return ok;
	}


	// 6.16.6
	private boolean checkNotAllClosed(Instance instance) {
		boolean ok = true;

		String qstr = "select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'";
		XBRLResultSet rs = executeQuery(qstr);

		if (rs != null) {
			while (rs.next()) {
				Arc arc = (Arc) rs.getObject("arcrole");
				RelationLinkModel model = (RelationLinkModel) findLinkModel(arc);
				String closed = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
				// Only the exact value "false" passes; a missing attribute yields null and is
				// reported.
				if (!"false".equals(closed)) {
					ok = false;
					String role = arc.getOwnerXLinkDecl().getRole();
					ElementDecl parentElement = (ElementDecl) (model.getParentRelationLink().getAnchor());
					ElementDecl childElement = (ElementDecl) (model.getChildRelationLink().getAnchor());

					reportMessage("6.16.6", "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
						MessageCreator.createMessage("edgarManual.err6_16_6", new String[] { role, getQualifiedName(parentElement), getQualifiedName(childElement) }),
						new Object[]{model}, 1);
				}
			}
		}

		return ok;
	}


	// 6.16.7
	private boolean checkNegativeAxesInPositive(Instance instance) {
		// Without a dimensional model this check passes.
		if (dimensionalInstance == null) return true;
		List notall = new ArrayList();
		List all = new ArrayList();
		boolean ok = true;
		// Arc type 3 is the type this class also uses to select definition linkbases in
		// checkDefinitionLinkbases.
		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			DimensionalTaxonomy dtaxonomy = dimensionalInstance.getDimensionalTaxonomy();
			PrimaryItemList pl = dtaxonomy.getRootPrimaryItems(role);
			int size = pl.size();
			for (int i = 0; i < size; i++) {
				PrimaryItem pi = pl.get(i);
				// The lists are reused for each root primary item, so dimensions from one root
				// tree never cover another.
				notall.clear();
				all.clear();
				collectHypercubeDimensions(pi, all, notall);
				// What remains appears only under notAll. With all giving {A, B} and notAll giving
				// {B, C}, only C is reported.
				notall.removeAll(all);
				if (!notall.isEmpty()) {
					int csize = notall.size();
					for (int j = 0; j < csize; j++) {
						ElementDecl dim = (ElementDecl) notall.get(j);
						reportMessage("6.16.7", "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
							MessageCreator.createMessage("edgarManual.err6_16_7", new String[] {role, getQualifiedName(dim)}),
							new Object[]{role, dim}, 1);
					}
					ok = false;
				}
			}
		}
		return ok;
	}


	// 6.16.7
	private void collectHypercubeDimensions(PrimaryItem pi, List all, List notall) {
		HasHypercubeRelationshipList hl = pi.getHasHypercubeRelationships();
		if (hl.size() > 0) {
			int size = hl.size();
			for (int i = 0; i < size; i++) {
				HasHypercubeRelationship hr = hl.get(i);
				List ls = hr.getType() == HasHypercubeRelationshipType.ALL ? all : notall;
				HypercubeDimensionRelationshipList dl = hr.getHypercube().getHypercubeDimensionRelationships();
				int dsize = dl.size();
				for (int j = 0; j < dsize; j++) {
					ElementDecl dimension = dl.get(j).getDimensionItem().getElementDecl();
					if (!ls.contains(dimension)) {
						ls.add(dimension);
					}
				}
			}
		}
		PrimaryItemList cl = pi.getChildPrimaryItems();
		int csize = cl.size();
		for (int i = 0; i < csize; i++) {
			collectHypercubeDimensions(cl.get(i), all, notall);
		}
	}


	// 6.16.8
	private boolean checkNotAllTargets(Instance instance) {
		boolean ok = true;
		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			LinkList rootNotAlls = instance.getTaxonomySet().getRootRelationLinks((short) 3, role, "http://xbrl.org/int/dim/arcrole/notAll");
			int rsize = rootNotAlls.size();
			for (int i = 0; i < rsize; i ++) {
				RelationLink parent = (RelationLink) rootNotAlls.get(i);
				LinkModelList ml = parent.getChildModels(arcFilter2, role, "http://xbrl.org/int/dim/arcrole/notAll");
				int msize = ml.size();
				for (int j = 0; j < msize; j++) {
					RelationLinkModel model = (RelationLinkModel) ml.get(j);
					RelationLink child = model.getChildRelationLink();
					// Any all arc in the same role pointing at the notAll target is a violation.
					// The role is passed to both lookups.
					LinkModelList all = child.getParentModels(arcFilter2, role, "http://xbrl.org/int/dim/arcrole/all");
					if (all.size() > 0) {
						ElementDecl dimension = (ElementDecl) child.getAnchor();
						ok = false;
						reportMessage("6.16.8", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be " +
								"the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
							MessageCreator.createMessage("edgarManual.err6_16_8", new String[] {role, getQualifiedName(dimension)}),
							new Object[]{role, dimension}, 1);
					}
				}
			}
		}
		return ok;
	}


	// 6.16.9
	private boolean checkTargetRoleConsecutive(Instance instance) {
		int i = 1;
		// Nothing collected means there is nothing to report.
		if (collectedInstances == null || collectedInstances.size() == 0) return true;

		boolean ok = false;
		int size = collectedInstances.size();
		for (int j = 0; j < size; j++) {
			// Each entry must be an XBRLDimensionException whose source objects are ordered
			// targetRole, linkRole, parent element, child element. Any other entry fails the cast.
			XBRLDimensionException ex = (XBRLDimensionException) collectedInstances.get(j);
			String targetRole = (String) ex.getSourceObjects()[0];
			String linkRole = (String) ex.getSourceObjects()[1];
			ElementDecl parentElement = (ElementDecl) ex.getSourceObjects()[2];
			ElementDecl childElement = (ElementDecl) ex.getSourceObjects()[3];
			LinkModelList ml = parentElement.getChildRelationLinkModels((short) 3, arcFilter, linkRole, null);
			Object[] src = null;
			int msize = ml.size();
			// The last model whose targetRole matches wins. If none matches, src stays null and
			// the message carries no source object.
			for (int k = 0; k < msize; k++) {
				LinkModel lm = (LinkModel) ml.get(k);
				UserAttrList attr = lm.getLinkInformation().getArc().getUserAttrs();
				if (attr != null) {
					String attrtarget = attr.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
					if (targetRole.equals(attrtarget)) {
						src = new Object[] {lm};
					}
				}
			}
			reportMessage("6.16.9", "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, " +
					"then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
					MessageCreator.createMessage("edgarManual.err6_16_9", new String[] {targetRole, linkRole, getQualifiedName(parentElement), getQualifiedName(childElement)}),
					src, 1);
		}
		return ok;
	}


	// 6.17.1
	private boolean checkDefinitionLinkbases(Instance instance) {
		boolean ok = true;
		// Without an ERXL list, one level-2 message naming baseUri replaces the per-linkbase
		// check, and the method still returns true. No message is sent when baseUri is null as
		// well.
		if (erxl == null) {
			if (baseUri != null) {
				reportMessage("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						(String) baseUri, null, 2);
			}
			return true;
		}
		XBRLDocumentList linkbases = getLinkbasesByArcType(instance.getTaxonomySet(), (short) 3);
		int lsize = linkbases.size();
		for (int k = 0; k < lsize; k++) {
			Linkbase linkbase = (Linkbase) linkbases.get(k);
			// Linkbases of the filing itself and ignored ones are skipped. Any other linkbase
			// passes only if its system id is listed in erxl.
			if (!definitionLinkbases.contains(linkbase) && !isIgnoredLinkbase(instance, linkbase)) {
				if (!erxl.containsSystemId(linkbase.getSystemId())) {
					ok = false;
					reportMessage("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_17_1", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new Linkbase[]{linkbase}, 1);
				}
			}
		}
		return ok;
	}


	// 6.18.1
	private boolean checkCompanyElementReferences(Instance instance) {
		boolean ok = true;
		int size = schemas.size();
		for (int i = 0; i < size; i++) {
			XMLSchema s = (XMLSchema) schemas.get(i);
			ElementDeclList el = s.getElementDecls();
			int esize = el.size();
			for (int j = 0; j < esize; j++) {
				ElementDecl e = el.get(j);
				// Type 5 selects reference links. Any reference on an element declared in schemas
				// is an error.
				if (e.getResourceLinkModels((short) 5, resourceFilter, null, null).size() > 0) {
					ok = false;
					reportMessage("6.18.1", "An element that has a company specific namespace must not have a reference.",
							MessageCreator.createMessage("edgarManual.err6_18_1", new String[] {getQualifiedName(e)}), new Object[] {e}, 1);
				}
			}
		}
		return ok;
	}


	// 6.18.2
	private boolean checkReferenceLinkbaseOverrides(Instance instance) {
		boolean ok = true;
		// Ensures each element is reported once, even when several reference links point at it.
		Set errorDecl = new HashSet();

		for (int i = 0, lsize = referenceLinkbases.size(); i < lsize; i++) {
			XLinkDeclList xl = ((Linkbase) referenceLinkbases.get(i)).getXLinkDecls();
			int rsize = xl.size();
			for (int j = 0; j < rsize; j++) {
				LinkInformationList li = xl.get(j).getLinkInformationList();
				int isize = li.size();
				for (int k = 0; k < isize; k++) {
					ResourceLinkModel rl = (ResourceLinkModel) li.get(k).getOwnerLinkModel();
					Anchor anchor = rl.getAnchor();
					// anchor type 1: the anchor is an element declaration
					if (anchor.getAnchorType() == 1) {
						ElementDecl elementDecl = (ElementDecl) anchor;
						XMLSchema schema = elementDecl.getOwnerXMLSchema();
						// An element whose schema is not one of schemas counts as a standard
						// element.
						if (!schemas.contains(schema) && !errorDecl.contains(elementDecl)) {
							errorDecl.add(elementDecl);
							ok = false;
							reportMessage("6.18.2", "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
									MessageCreator.createMessage("edgarManual.err6_18_2", new String[] {getQualifiedName(elementDecl)}), new Object[]{elementDecl}, 1);
						}
					}
				}
			}
		}

		return ok;
	}


	// 6.19.1 Standard Reference Linkbase
	private boolean checkReferenceLinkbases(Instance instance) {
		boolean ok = true;
		// Same fallback as checkDefinitionLinkbases: a single level-2 message, or none when
		// baseUri is null, then true.
		if (erxl == null) {
			if (baseUri != null) {
				reportMessage("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						(String) baseUri, null, 2);
			}
			return true;
		}
		XBRLDocumentList linkbases = getLinkbasesByArcType(instance.getTaxonomySet(), (short) 5);
		int lsize = linkbases.size();
		for (int k = 0; k < lsize; k++) {
			Linkbase linkbase = (Linkbase) linkbases.get(k);
			// Same rule as 6.17.1, applied to reference linkbases.
			if (!referenceLinkbases.contains(linkbase) && !isIgnoredLinkbase(instance, linkbase)) {
				if (!erxl.containsSystemId(linkbase.getSystemId())){
					ok = false;
					reportMessage("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_19_1", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new Linkbase[]{linkbase}, 1);
				}
			}
		}
		return ok;
	}


	// Linkbases of the given arc type, plus untyped linkbases whose first typed arc has that type
	private XBRLDocumentList getLinkbasesByArcType(TaxonomySet taxonomy, short type) {
		XBRLDocumentList linkbases = taxonomy.getAllLinkbases(type);
		// Type 0 holds linkbases with no type; each is classified by findArcType.
		XBRLDocumentList nolabelLinkbases = taxonomy.getAllLinkbases((short) 0);
		// When there are no untyped linkbases, the typed list is returned as is.
		if (nolabelLinkbases.size() == 0) {
			return linkbases;
		}
		// Sized for the case where every untyped linkbase matches.
		XBRLDocumentListImpl nolabelDocs = new XBRLDocumentListImpl(linkbases.size() + nolabelLinkbases.size());
		for (int i = 0, lsize = linkbases.size(); i < lsize; i++) {
			nolabelDocs.add(linkbases.get(i));
		}

		for (int i = 0, no_lsize = nolabelLinkbases.size(); i < no_lsize; i++) {
			XBRLDocument doc = (XBRLDocument) nolabelLinkbases.get(i);
			short tp = findArcType(doc);
			if (tp == type) {
				nolabelDocs.add(doc);
			}
		}
		return nolabelDocs;
	}


	/**
	 * The first arc with a nonzero type decides the whole document, so a linkbase mixing arc types
	 * is classified by its first typed arc. Returns 0 when no arc has a type, which never equals
	 * the types 3 and 5 that callers ask for.
	 */
	private short findArcType(XBRLDocument doc) {
		XLinkDeclList xl = doc.getXLinkDecls();
		for (int i = 0, rsize = xl.size(); i < rsize; i++) {
			LinkInformationList li = xl.get(i).getLinkInformationList();
			int isize = li.size();
			for (int k = 0; k < isize; k++) {
				Arc arc = li.get(k).getArc();
				if (arc != null && arc.getArcType() != 0) {
					return arc.getArcType();
				}
			}
		}
		return 0;
	}


	/**
	 * Reports every schema and linkbase in the taxonomy set that is not supported, not ignored and
	 * not known to erxl. Returns false once any file has been reported, true otherwise.
	 */
	private boolean checkSupportedVersions( Instance instance, List errorInfoList ) {
		boolean errorExist;
		int i;
		int nSchemas;
		int nLinkbases;

		errorExist = true;

		// Without erxl no file is checked. A 6.22 message of severity 2 is raised only when
		// baseUri is set, and the result is still true.
		if ( erxl == null ) {
			if ( baseUri != null ) {
				reportMessage( "6.22", "Supported Versions of XBRL Standard Taxonomies", baseUri, null, 2 );
			}
			return true;
		}

		Map versionMap = new TreeMap();

		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		nSchemas = allSchemas.size();
		for ( i = 0; i < nSchemas; i++ ) {
			XMLSchema schema = ( XMLSchema )allSchemas.get( i );

			if ( !schemas.contains( schema ) && !ignoredDocuments.contains( schema ) && !schema.getSystemId().matches( "http://([^.]+\\.)?xbrl\\.org/.*" ) && !erxl.containsSystemId( schema.getSystemId() ) ) {
				errorExist = false;
				reportMessage( "6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage( "edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId( schema.getSystemId() )} ), new XMLSchema[]{schema}, 1 );
			}
			ERXLItem item = erxl.getItemBySystemId( schema.getSystemId() );
			if ( item != null && item.getFamily() != null && item.getVersion() != null ) {
				List list = ( List )versionMap.get( item.getFamily() );
				if ( list == null ) {
					list = new ArrayList( 5 );
					versionMap.put( item.getFamily(), list );
				}
				if ( !list.contains( item.getVersion() ) ) {
					list.add( item.getVersion() );
				}
			}
		}
		// linkbase types, each paired with the supported linkbase list at the same index
		short[] types = {
				1,
				2,
				3,
				4,
				5,
				0
		};
		// Must keep the same length and order as types. Moving an entry checks the linkbases of
		// one type against another type's list.
		List[] lists = {
				labelLinkbases,
				calculationLinkbases,
				definitionLinkbases,
				calculationLinkbases2,
				referenceLinkbases,
				errorList
		};
		for ( int j = 0; j < types.length; j++ ) {
			short type = types[j];
			List supportedList = lists[j];
			XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases( type );
			nLinkbases = allLinkbases.size();
			for ( int k = 0; k < nLinkbases; k++ ) {
				Linkbase linkbase = ( Linkbase )allLinkbases.get( k );

				if ( !supportedList.contains( linkbase ) && !isIgnoredLinkbase( instance, linkbase ) && !erxl.containsSystemId( linkbase.getSystemId() ) ) {
					errorExist = false;
					reportMessage( "6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage( "edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId( linkbase.getSystemId() )} ), new Object[]{linkbase}, 1 );
				}

				ERXLItem item = erxl.getItemBySystemId( linkbase.getSystemId() );
				if ( item != null && item.getFamily() != null && item.getVersion() != null ) {
					List list = ( List )versionMap.get( item.getFamily() );
					if ( list == null ) {
						list = new ArrayList( 5 );
						versionMap.put( item.getFamily(), list );
					}
					if ( !list.contains( item.getVersion() ) ) {
						list.add( item.getVersion() );
					}
				}

			}
		}

		return errorExist;
	}


	private DimensionalInstance buildDimensionalInstance( Instance instance ) {
		DimensionalInstance dimensionalInstance;

		if ( !DimensionalTaxonomyUtils.isDimensionalTaxonomy( instance.getTaxonomySet() ) )
			return null;

		// Cleared before each build so warnings from an earlier instance are not reported again.
		// When the taxonomy is not dimensional the method returns before this line, and earlier
		// warnings remain.
		collectedInstances.clear();
		dimensionalInstance = null;

		try {
			XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
			processor.setErrorHandler( new XBRLDimensionErrorHandler() {

				public void error( XBRLDimensionException ex ) {
				}

				public void fatalError( XBRLDimensionException ex ) {
				}

				public void message( String msg ) {
				}

				// Only warnings with code 769 are kept. Errors, fatal errors, messages and all
				// other warnings are dropped.
				public void warning( XBRLDimensionException ex ) {
					if ( ex.getCode() == 769 ) {
						getDimensionWarnings( EDGARManualValidatorV16.this ).add( ex );
					}
				}
			} );
			dimensionalInstance = processor.createDimensionalInstance( instance );
		}
		catch ( Exception e ) {
			dimensionalInstance = null;
		}

		return dimensionalInstance;
	}


	private boolean isSupportedSchema( XMLSchema schema, Instance instance ) {

		return schemas.contains( schema );
	}


	private List getSupportedSchemas( Instance instance ) {

		return schemas;
	}


	/**
	 * Type 5 selects referenceLinkbases, and every other type returns calculationLinkbases2.
	 */
	private List getLinkbasesByType( short type, Instance instance ) {
		List list;

		list = calculationLinkbases2;

		switch ( type ) {
			case 5:
				list = referenceLinkbases;
				break;
		}

		return list;
	}


	/**
	 * Schemas without a target namespace, or in an excluded namespace, are never counted as
	 * unsupported.
	 */
	private List getUnsupportedSchemas( Instance instance ) {
		XBRLDocumentList allSchemas;
		List supportedSchemas;
		List unsupportedSchemas;
		String targetNamespace;
		int nSchemas;

		unsupportedSchemas = new ArrayList();
		supportedSchemas = getSupportedSchemas( instance );
		allSchemas = instance.getTaxonomySet().getAllSchemas();
		nSchemas = allSchemas.size();
		for ( int i = 0; i < nSchemas; i++ ) {
			XMLSchema schema = ( XMLSchema )allSchemas.get( i );
			targetNamespace = schema.getTargetNamespace();
			if ( targetNamespace != null && !isExcludedNamespace( targetNamespace ) && !supportedSchemas.contains( schema ) ) {
				unsupportedSchemas.add( schema );
			}
		}

		return unsupportedSchemas;
	}


	private boolean isExcludedNamespace( String namespace ) {

		return excludedNamespaces.contains( namespace );
	}


	/**
	 * Both schema tests need an http URL containing the given path segment that activeFilter also
	 * accepts as a standard namespace. An https URL never matches.
	 */
	private boolean isUsTypesSchema( String systemId ) {

		return systemId != null && systemId.matches( "http://.*/us-types/.*" ) && activeFilter.isStandardNamespace( systemId );
	}


	private boolean isDeiSchema( String systemId ) {

		return systemId != null && systemId.matches( "http://.*/dei/.*" ) && activeFilter.isStandardNamespace( systemId );
	}


	/**
	 * Gives prefix:name, e.g. us-gaap:Assets. With no prefix or an empty one, the element's own
	 * toString is used.
	 */
	private String getQualifiedName( ElementDecl element ) {
		String prefix;

		prefix = element.getPrefix();
		if ( prefix == null || prefix.length() == 0 )
			return element.toString();
		else
			return (new StringBuffer()).append( prefix ).append( ":" ).append( StringUtils.getNonNullString( element.getName() ) ).toString();
	}


	/**
	 * Parse and runtime failures are printed and turned into null, so callers must check the
	 * result before use.
	 */
	private XBRLResultSet executeQuery( String query ) {
		XBRLResultSet resultSet;

		resultSet = null;
		try {
			resultSet = this.query.execute( query );
		}
		catch ( QueryParseException e ) {
			e.printStackTrace();
		}
		catch ( QueryRuntimeException e ) {
			e.printStackTrace();
		}

		return resultSet;
	}


	private XBRLResultSet queryByRow( String selectQuery, XBRLResultSet rs ) {

		return queryByRowWithFilter( selectQuery, null, rs, null );
	}


	/**
	 * Builds a query that selects rows equal to the current row of rs, column by column,
	 * optionally narrowed by an extra filter clause. For a row with name O'Brien and amount 12.5
	 * this gives "... where name = 'O''Brien' and amount = 12.5".
	 */
	private XBRLResultSet queryByRowWithFilter( String selectQuery, String filter, XBRLResultSet rs, Set ignoreFields ) {
		StringBuffer sb;
		XBRLResultSetEx rsEx;
		boolean needAnd;
		int nColumns;

		rsEx = rs instanceof XBRLResultSetEx ? ( XBRLResultSetEx )rs : null;

		sb = new StringBuffer( selectQuery );
		sb.append( " where " );
		needAnd = false;
		nColumns = rs.getColumnCount();
		for ( int col = 0; col < nColumns; col++ ) {
			// Column names are lowercased before lookup, so ignoreFields must hold lowercase names
			// or nothing is skipped.
			if ( ignoreFields == null || !ignoreFields.contains( rs.getColumn( col ).getName().toLowerCase() ) ) {

				if ( needAnd ) {
					sb.append( " and " );
				}
				else {
					needAnd = true;
				}

				sb.append( rs.getColumn( col ).getName() );
				// Values readable as BigDecimal go in unquoted. Everything else is quoted text,
				// and a null string becomes the empty literal ''.
				if ( rsEx != null && rsEx.getBigDecimal( col ) != null ) {
					sb.append( " = " );
					sb.append( rsEx.getBigDecimal( col ).toString() );
				}
				else {
					sb.append( " = '" );
					if ( rs.getString( col ) != null )
						appendQuotedLiteral( sb, rs.getString( col ) );
					sb.append( "'" );
				}
			}
		}

		if ( filter != null ) {
			sb.append( " and " );
			sb.append( filter );
		}

		return executeQuery( sb.toString() );
	}


	/**
	 * Doubles each single quote so the value stays inside one quoted literal, e.g. it's becomes
	 * it''s.
	 */
	private static void appendQuotedLiteral( StringBuffer sb, String value ) {
		for ( int i = 0, n = value.length(); i < n; i++ ) {
			char c = value.charAt( i );
			if ( c == '\'' )
				sb.append( '\'' );
			sb.append( c );
		}
	}


	/**
	 * A failed view creation is only printed, not thrown, so the caller is not told that the view
	 * is missing.
	 */
	private void createView( String viewName, String query ) {

		try {
			this.query.createView( viewName, query, false );
		}
		catch ( QueryParseException e ) {
			e.printStackTrace();
		}
		catch ( QueryRuntimeException e ) {
			e.printStackTrace();
		}
	}


	/**
	 * A null testNamespace matches any namespace, so only the names must then agree.
	 */
	private boolean matchesName( String compareNamespace, String compareName, String testNamespace, String testName ) {

		return (testNamespace == null || XWandUtils.s_equals( testNamespace, compareNamespace )) && XWandUtils.s_equals( testName, compareName );
	}


	/**
	 * A null typeNamespaceUri matches any namespace. typeName must not be null.
	 */
	private boolean hasTypeName( ElementDecl element, String typeNamespaceUri, String typeName ) {

		return (typeNamespaceUri == null || typeNamespaceUri.equals( element.getTypeNamespaceURI() )) && typeName.equals( element.getTypeLocalName() );
	}


	/**
	 * True when the declared type, or any type reached by following base types upward, has the
	 * given name. The walk ends when a type has no base or the base cannot be resolved.
	 */
	private boolean hasTypeInHierarchy( ElementDecl element, String osNamespaceUri, String osName ) {
		ContentType contentType;

		if ( hasTypeName( element, osNamespaceUri, osName ) )
			return true;

		contentType = XWandUtils.getContentType( element );
		if ( contentType == null ) {
			return false;
		}

		do {
			// A content type's own name is compared using the target namespace of its including
			// schema.
			if ( matchesName( contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), contentType.getName(), osNamespaceUri, osName ) )
				return true;

			if ( contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null )
				return false;

			contentType = XWandUtils.getContentType( element.getOwnerXMLSchema().getOwnerTaxonomySet(), contentType.getBaseNamespaceURI(), contentType.getBaseLocalName() );
		} while ( contentType != null );

		return false;
	}


	private LinkModel findLinkModel( Arc arc ) {
		LinkInformationList linkInfos;
		int nLinkInfos;

		linkInfos = arc.getOwnerXLinkDecl().getLinkInformationList();
		nLinkInfos = linkInfos.size();
		for ( int i = 0; i < nLinkInfos; i++ ) {
			LinkInformation linkInfo = linkInfos.get( i );
			// Arcs are matched by identity, not equality. The result is null when the arc's link
			// declaration has no entry for it.
			if ( linkInfo.getArc() == arc )
				return linkInfo.getOwnerLinkModel();
		}

		return null;
	}


	private boolean isIgnoredLinkbase( Instance instance, Linkbase linkbase ) {

		return ignoredDocuments.contains( linkbase );
	}


	public String getVersion() {

		return "16";
	}


	public String getDocumentLocation() {

		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v16.pdf";
	}


	public static Context getRequiredContext( Instance instance ) {

		return getRequiredContext( instance, true );
	}


	/**
	 * With strict false, the context of the first matching item is returned as is. With strict
	 * true, the first context whose segment and scenario are both absent or empty is returned. The
	 * result is null when no item carries one of the required element names.
	 */
	public static Context getRequiredContext( Instance instance, boolean strict ) {
		InstanceElementFilter filter = new InstanceElementFilter() {

			public boolean accept( InstanceElement element ) {
				if ( element instanceof Item ) {
					Item item = ( Item )element;
					return getRequiredElementNames().contains( item.getElementDecl().getName() ) && item.getContext() != null;
				}
				else {
					return false;
				}
			}
		};

		InstanceElementList elements = instance.getDescendantsAndSelf( filter );
		if ( elements.size() > 0 ) {
			int size = elements.size();
			for ( int i = 0; i < size; i++ ) {
				Context ctx = ( ( Item )elements.get( i ) ).getContext();
				if ( !strict )
					return ctx;

				if ( ctx == null )
					continue;

				if ( ( ctx.getEntity().getSegment() == null || ctx.getEntity().getSegment().getSegmentElements().getFirstChild() == null ) && ( ctx.getScenario() == null || ctx.getScenario().getScenarioElements().getFirstChild() == null ) ) {
					return ctx;
				}
			}

			return null;
		}
		else {
			return null;
		}
	}


	/**
	 * A null context matches items in any context. When several items match, the first one found
	 * wins.
	 */
	private static String getItemValue( Instance instance, final Context context, final String lName ) {
		InstanceElementFilter filter = new InstanceElementFilter() {

			public boolean accept( InstanceElement element ) {
				if ( element instanceof Item ) {
					Item item = ( Item )element;
					return lName.equals( item.getElementDecl().getName() ) && (context == null || context.s_equals( item.getContext() ));
				}
				else {
					return false;
				}
			}
		};

		InstanceElementList elements = instance.getDescendantsAndSelf( filter );
		if ( elements.size() > 0 )
			return ( ( Item )elements.get( 0 ) ).getSpecifiedValue();
		else
			return null;
	}


	public static String getRegistrantName( Instance instance, Context context ) {

		return getItemValue( instance, context, "EntityRegistrantName" );
	}


	public static String getDocumentType( Instance instance, Context context ) {

		return getItemValue( instance, context, "DocumentType" );
	}


	public static String getDocumentPeriodEndDate( Instance instance, Context context ) {

		return getItemValue( instance, context, "DocumentPeriodEndDate" );
	}


	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the
	 * original as its cause.
	 */
	static Class classForName( String className ) {
		try {
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e ) {
			throw ( NoClassDefFoundError )new NoClassDefFoundError().initCause( e );
		}
	}


	static String getDocumentName( EDGARManualValidatorV16 validator ) {
		return validator.documentName;
	}


	static boolean matchesElementType( EDGARManualValidatorV16 validator, ElementDecl element, String typeNamespaceUri, String typeName ) {
		return validator.hasTypeInHierarchy( element, typeNamespaceUri, typeName );
	}


	static List getSupportedSchemaList( EDGARManualValidatorV16 validator ) {
		return validator.schemas;
	}


	/**
	 * Dimension warnings are stored in collectedInstances, and this returns that live list itself.
	 */
	static List getDimensionWarnings( EDGARManualValidatorV16 validator ) {
		return validator.collectedInstances;
	}


	/**
	 * Returns the shared static set itself, so changes to it affect every validator.
	 */
	static HashSet getRequiredElementNames() {
		return deiElementNames;
	}
}
