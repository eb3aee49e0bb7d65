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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import java.util.Set;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.text.ParseException;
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
import java.util.Map;
import java.util.TreeMap;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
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
import java.io.UnsupportedEncodingException;

public class EDGARManualValidatorV18 implements EDGARManualValidator
{
	static
	{
		// Registers the resource bundle at class load so that MessageCreator can resolve the keys
		// used in initialize.
		MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV18.class.getClassLoader());
	}
    
    /**
     * Removes link models whose owner document is in excludedDocuments before handing them to the
     * wrapped filter. The resource overload passes through unfiltered.
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter
    {
        private Set excludedDocuments;
        private ResourceLinkFilter filter;
        ResourceLinkFilterImpl(Set excludedDocuments, ResourceLinkFilter filter)
        {
            this.excludedDocuments = excludedDocuments;
            this.filter = filter;
        }
        public ResourceList filter(ResourceLink link, Anchor anchor,
                ResourceList resourceList, String startTimePeriodType,
                String endTimePeriodType)
        {
            return filter.filter(link, anchor, resourceList, startTimePeriodType, endTimePeriodType);
        }
        public LinkModelList filter(LinkModelList linkModels,
                String toTimePeriodType, String anchorTimePeriodType)
        {
            LinkModelListImpl llist = new LinkModelListImpl(linkModels.size());
            for(int i = 0, size = linkModels.size(); i < size; i++)
            {
                LinkModel link = linkModels.get(i);
                if(!excludedDocuments.contains(link.getLinkInformation().getOwnerDocument()))
                {
                    llist.add(link);
                }
            }
            return filter.filter(llist, toTimePeriodType, anchorTimePeriodType);
        }
    }
    
    /**
     * Same exclusion applies to link-model lists only; the LinkList overloads delegate unchanged.
     */
    private static class RelationLinkFilterImpl implements RelationLinkFilter
    {
        private Set excludedDocuments;
        private RelationLinkFilter filter;
        RelationLinkFilterImpl(Set excludedDocuments, RelationLinkFilter filter)
        {
            this.excludedDocuments = excludedDocuments;
            this.filter = filter;
        }
        
        public LinkModelList filter(LinkModelList linkModels,
                String toTimePeriodType, String fromTimePeriodType)
        {
            LinkModelListImpl llist = new LinkModelListImpl(linkModels.size());
            for(int i = 0, size = linkModels.size(); i < size; i++)
            {
                LinkModel link = linkModels.get(i);
                if(!excludedDocuments.contains(link.getLinkInformation().getOwnerDocument()))
                {
                    llist.add(link);
                }
            }
            return filter.filter(llist, toTimePeriodType, fromTimePeriodType);
        }
        
        public LinkList filter(
                RelationLink relationLink, 
                LinkList fromLinks1, 
                String arcroleLocalName, 
                String fromTimePeriodType)
        {
            return filter.filter(relationLink, fromLinks1, arcroleLocalName, fromTimePeriodType);
        }

        public LinkList filter(LinkList fromLinks, RelationLink relationLink, 
                String arcroleLocalName, String toTimePeriodType) {
            return filter.filter(fromLinks, relationLink, arcroleLocalName, toTimePeriodType);
        }
    }
    
    /**
     * Only writes to stderr and never throws, so validation carries on even after a fatal error.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler{
        
        private void print(String msg){
            System.err.println(msg);
        }
        
        public void fatalError(EDGARManualValidationException exception)
        {
            print("[Fatal Error] " + exception.getMessage());
        }
        
        public void error(EDGARManualValidationException exception)
        {
            print("[Error] " + exception.getMessage());
        }
        
        public void warning(EDGARManualValidationException exception)
        {
            print("[Warning] " + exception.getMessage());
        }
        
        public void message(EDGARManualValidationException exception)
        {
            print("[Message] " + exception.getMessage());
        }
    }

	private final static HashSet arcroleUris;
	private final static HashSet exemptRoleURIs;
	private final static HashSet allowedNames;
	private final static HashSet excludedNamespaces;
	private final static HashSet deiElementNames;
	private final static HashSet currencyCodes;

	//******************
	//Initializer
	//******************
	static
	{
		// All of these sets are static and shared by every validator instance. They are filled
		// once here and compared by exact string, so a different case or a trailing slash does not
		// match.
		arcroleUris = new HashSet();
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/parent-child");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/summation-item");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/essence-alias");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/general-special");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/requires-element");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/domain-member");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/all");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/notAll");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/dimension-default");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/concept-label");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/concept-reference");
		
		exemptRoleURIs = new HashSet();
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/commentaryRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/definitionRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/disclosureRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/exampleRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/measurementRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/presentationRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/reference");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");

		allowedNames = new HashSet();
		allowedNames.add("http://www.xbrl.org/2003/role/commentaryGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/definitionGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/disclosureGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/documentation");
		allowedNames.add("http://www.xbrl.org/2003/role/exampleGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/label");
		allowedNames.add("http://www.xbrl.org/2003/role/measurementGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/negativeLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/periodEndLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/periodStartLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/positiveLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/presentationGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/terseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/totalLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/verboseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/zeroLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");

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

		deiElementNames = new HashSet();
		deiElementNames.add("DocumentType");
		deiElementNames.add("CurrentFiscalYearEndDate");
		deiElementNames.add("EntityCentralIndexKey");
		deiElementNames.add("EntityCurrentReportingStatus");
		deiElementNames.add("EntityFilerCategory");
		deiElementNames.add("EntityRegistrantName");
		deiElementNames.add("EntityVoluntaryFilers");
		deiElementNames.add("EntityWellKnownSeasonedIssuer");

		// Handed to the unit registry built below. Lookups are exact string matches, so codes must
		// be the uppercase three-letter form listed here.
		currencyCodes = new HashSet();
		currencyCodes.add("AED");
		currencyCodes.add("AFN");
		currencyCodes.add("ALL");
		currencyCodes.add("AMD");
		currencyCodes.add("ANG");
		currencyCodes.add("AOA");
		currencyCodes.add("ARS");
		currencyCodes.add("AUD");
		currencyCodes.add("AWG");
		currencyCodes.add("AZN");
		currencyCodes.add("BAM");
		currencyCodes.add("BBD");
		currencyCodes.add("BDT");
		currencyCodes.add("BGN");
		currencyCodes.add("BHD");
		currencyCodes.add("BIF");
		currencyCodes.add("BMD");
		currencyCodes.add("BND");
		currencyCodes.add("BOB");
		currencyCodes.add("BOV");
		currencyCodes.add("BRL");
		currencyCodes.add("BSD");
		currencyCodes.add("BTN");
		currencyCodes.add("BWP");
		currencyCodes.add("BYR");
		currencyCodes.add("BZD");
		currencyCodes.add("CAD");
		currencyCodes.add("CDF");
		currencyCodes.add("CHE");
		currencyCodes.add("CHF");
		currencyCodes.add("CHW");
		currencyCodes.add("CLF");
		currencyCodes.add("CLP");
		currencyCodes.add("CNY");
		currencyCodes.add("COP");
		currencyCodes.add("COU");
		currencyCodes.add("CRC");
		currencyCodes.add("CUC");
		currencyCodes.add("CUP");
		currencyCodes.add("CVE");
		currencyCodes.add("CZK");
		currencyCodes.add("DJF");
		currencyCodes.add("DKK");
		currencyCodes.add("DOP");
		currencyCodes.add("DZD");
		currencyCodes.add("EEK");
		currencyCodes.add("EGP");
		currencyCodes.add("ERN");
		currencyCodes.add("ETB");
		currencyCodes.add("EUR");
		currencyCodes.add("FJD");
		currencyCodes.add("FKP");
		currencyCodes.add("GBP");
		currencyCodes.add("GEL");
		currencyCodes.add("GHS");
		currencyCodes.add("GIP");
		currencyCodes.add("GMD");
		currencyCodes.add("GNF");
		currencyCodes.add("GTQ");
		currencyCodes.add("GYD");
		currencyCodes.add("HKD");
		currencyCodes.add("HNL");
		currencyCodes.add("HRK");
		currencyCodes.add("HTG");
		currencyCodes.add("HUF");
		currencyCodes.add("IDR");
		currencyCodes.add("ILS");
		currencyCodes.add("INR");
		currencyCodes.add("IQD");
		currencyCodes.add("IRR");
		currencyCodes.add("ISK");
		currencyCodes.add("JMD");
		currencyCodes.add("JOD");
		currencyCodes.add("JPY");
		currencyCodes.add("KES");
		currencyCodes.add("KGS");
		currencyCodes.add("KHR");
		currencyCodes.add("KMF");
		currencyCodes.add("KPW");
		currencyCodes.add("KRW");
		currencyCodes.add("KWD");
		currencyCodes.add("KYD");
		currencyCodes.add("KZT");
		currencyCodes.add("LAK");
		currencyCodes.add("LBP");
		currencyCodes.add("LKR");
		currencyCodes.add("LRD");
		currencyCodes.add("LSL");
		currencyCodes.add("LTL");
		currencyCodes.add("LVL");
		currencyCodes.add("LYD");
		currencyCodes.add("MAD");
		currencyCodes.add("MDL");
		currencyCodes.add("MGA");
		currencyCodes.add("MKD");
		currencyCodes.add("MMK");
		currencyCodes.add("MNT");
		currencyCodes.add("MOP");
		currencyCodes.add("MRO");
		currencyCodes.add("MUR");
		currencyCodes.add("MVR");
		currencyCodes.add("MWK");
		currencyCodes.add("MXN");
		currencyCodes.add("MXV");
		currencyCodes.add("MYR");
		currencyCodes.add("MZN");
		currencyCodes.add("NAD");
		currencyCodes.add("NGN");
		currencyCodes.add("NIO");
		currencyCodes.add("NOK");
		currencyCodes.add("NPR");
		currencyCodes.add("NZD");
		currencyCodes.add("OMR");
		currencyCodes.add("PAB");
		currencyCodes.add("PEN");
		currencyCodes.add("PGK");
		currencyCodes.add("PHP");
		currencyCodes.add("PKR");
		currencyCodes.add("PLN");
		currencyCodes.add("PYG");
		currencyCodes.add("QAR");
		currencyCodes.add("RON");
		currencyCodes.add("RSD");
		currencyCodes.add("RUB");
		currencyCodes.add("RWF");
		currencyCodes.add("SAR");
		currencyCodes.add("SBD");
		currencyCodes.add("SCR");
		currencyCodes.add("SDG");
		currencyCodes.add("SEK");
		currencyCodes.add("SGD");
		currencyCodes.add("SHP");
		currencyCodes.add("SLL");
		currencyCodes.add("SOS");
		currencyCodes.add("SRD");
		currencyCodes.add("STD");
		currencyCodes.add("SVC");
		currencyCodes.add("SYP");
		currencyCodes.add("SZL");
		currencyCodes.add("THB");
		currencyCodes.add("TJS");
		currencyCodes.add("TMT");
		currencyCodes.add("TND");
		currencyCodes.add("TOP");
		currencyCodes.add("TRY");
		currencyCodes.add("TTD");
		currencyCodes.add("TWD");
		currencyCodes.add("TZS");
		currencyCodes.add("UAH");
		currencyCodes.add("UGX");
		currencyCodes.add("USD");
		currencyCodes.add("USN");
		currencyCodes.add("USS");
		currencyCodes.add("UYI");
		currencyCodes.add("UYU");
		currencyCodes.add("UZS");
		currencyCodes.add("VEF");
		currencyCodes.add("VND");
		currencyCodes.add("VUV");
		currencyCodes.add("WST");
		currencyCodes.add("XAF");
		currencyCodes.add("XAG");
		currencyCodes.add("XAU");
		currencyCodes.add("XBA");
		currencyCodes.add("XBB");
		currencyCodes.add("XBC");
		currencyCodes.add("XBD");
		currencyCodes.add("XCD");
		currencyCodes.add("XDR");
		currencyCodes.add("XFU");
		currencyCodes.add("XOF");
		currencyCodes.add("XPD");
		currencyCodes.add("XPF");
		currencyCodes.add("XPT");
		currencyCodes.add("XSU");
		currencyCodes.add("YER");
		currencyCodes.add("ZAR");
		currencyCodes.add("ZMK");
		currencyCodes.add("ZWL");
	}

	private List schemas = null;
	private List definitionArcs = null;
	private List labelLinkbases = null;
	private List referenceLinkbases = null;
	private List allowedLabelDocuments = null;
	private List definitionLinkbases = null;
	private List items = null;
	private List arcroles = null;

	/**
	 * Empty rather than null, so later string use does not fail when no schema matches.
	 */
	private String primaryNamespace = "";
	private String deiNamespace = "";
    private boolean hasUtr = false;
	private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();
	private EDGARManualValidationOption validationOption;

  private ValidationContext validationContext = null;
	private SQLXBRLQuery query = null;
	private Context context = null;

    private LocationReferenceChecker footnoteValidator;

    private XBRLEntityResolver entityResolver = null;
	private DimensionalInstance dimensionalInstance = null;
    private ERXL erxl = null;
    private String instanceSystemId = null;

	private java.util.Set excludedDocuments;

	private RelationLinkFilter noOpRelationFilter;
	private RelationLinkFilter childRelationFilter;
	private RelationLinkFilter relationFilter;
    private ResourceLinkFilter resourceFilter      =  null;
    private ResourceLinkFilter labelResourceFilter =  null;
	private ResourceLinkFilter labelFilter;

	private List collectedIssues = new java.util.ArrayList();

    private SchemaLocationChecker baseNamespaceFilter = new DefaultSchemaLocationChecker();

  private SchemaLocationChecker activeNamespaceFilter = standardNamespaceFilter;

	private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

	private boolean checkRoleSuffix = true;

    /**
     * The unit registry is built once per validator from the currencyCodes set and is consulted by
     * the 6.5.35 check.
     */
    private UnitTypeRegistryManager unitTypeRegistry = new UnitTypeRegistryManagerV18(EDGARManualValidatorV18.currencyCodes);

	private DateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
	private DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public EDGARManualValidatorV18()
	{
		this(new EDGARManualValidationOptionV18());
	}

	/**
	 * A null option is replaced by a fresh default, so validationOption is never null after
	 * construction.
	 */
	public EDGARManualValidatorV18(EDGARManualValidationOption validationOption)
	{
		this.validationOption = validationOption;
		if (this.validationOption == null)
		{
			this.validationOption = new EDGARManualValidationOptionV18();
		}
	}

	/**
	 * Severity 1 goes to error and 2 goes to warning. Any other value, including 0 or negative
	 * numbers, goes to message. fatalError is never reached from here.
	 */
	private void reportIssue(String group, String key, String id, Object[] args, int severity)
	{
		EDGARManualValidationException ex = new EDGARManualValidationException(group, key, id, args, severity);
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

	public EDGARManualValidationOption getValidationOption()
	{
		return validationOption;
	}

	/**
	 * Unlike the constructor, which substitutes the default option for null, this setter rejects
	 * null.
	 */
	public void setValidationOption(EDGARManualValidationOption validationOption)
	{
		if(validationOption == null) {
			throw new NullPointerException();
		}
		this.validationOption = validationOption;
	}

	/**
	 * Passing null restores the default handler, so validationHandler is never null.
	 */
	public void setValidationHandler(EDGARManualValidationHandler validationHandler)
	{
		if (validationHandler != null)
		{
			this.validationHandler = validationHandler;
		}
		else
		{
			this.validationHandler = new DefaultValidationHandler();
		}
	}

	public EDGARManualValidationHandler getValidationHandler()
	{
		return this.validationHandler;
	}

	/**
	 * Returns checkRoleSuffix, which is true unless a subclass turns it off.
	 */
	protected boolean isLC3CheckEnabled()
	{
		return checkRoleSuffix;
	}

	protected void setLC3CheckEnabled(boolean enabled)
	{
		this.checkRoleSuffix = enabled;
	}

	private void initialize(Instance instance, java.util.Set excludedDocuments0)
	{
		// The caller's set is copied, so later changes to it do not reach the filters built below.
		// Null becomes an empty set, which means the filters never see null.
		excludedDocuments = (excludedDocuments0 != null
			? (java.util.Set) new HashSet(excludedDocuments0)
			: (java.util.Set) new HashSet(0));
		validationContext = new ValidationState(instance);
		collectedIssues.clear();
		dimensionalInstance = buildDimensionalInstance(instance);
		query = new SQLXBRLQuery(instance);
		// Reset before the ERXL load, so a later run whose list fails to load does not keep an
		// earlier run's ERXL filter.
		activeNamespaceFilter = baseNamespaceFilter;

		String erxlLocation = validationOption.getTaxonomyFileListLocation();
		erxl = null;
		instanceSystemId = null;
		if (erxlLocation != null)
		{
			Source erxlsrc = null;
			// The entity resolver gets the first chance to map the location. A plain StreamSource
			// is the fallback when there is no resolver or it returns null.
			if (entityResolver != null)
			{
				erxlsrc = entityResolver.resolveInputEntity(null, erxlLocation);
			}

			if (erxlsrc == null)
			{
				erxlsrc = new StreamSource(erxlLocation);
			}

			// activeNamespaceFilter is replaced only after a successful parse. On any failure erxl
			// stays null and the no-op base filter remains in force. Only a warning text is
			// stored, and nothing is reported through the handler here.
			try
			{
				this.erxl = ERXL.parse(erxlsrc);
				activeNamespaceFilter = new ERXLDocumentFilter(erxl);
			}
			catch (Exception ex)
			{
				String detail = ex.getMessage();
				if(ex instanceof java.net.UnknownHostException)
				{
					detail = MessageCreator.createMessage("common.errUnknownHost", new String[]{ex.getMessage()});
				}
				else if(ex instanceof java.io.FileNotFoundException)
				{
					// detail is replaced only if fixException throws. Otherwise the original
					// exception message is kept.
					try
					{
						URIUtils.fixException((java.io.FileNotFoundException)ex);
					}
					catch(java.io.FileNotFoundException ex2)
					{
						detail = ex2.getMessage();
					}
				}
				// The failure text is kept in instanceSystemId together with the list location and
				// the exception detail.
				instanceSystemId = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
					+ " : " + erxlLocation + " " + detail;
			}
		}

		schemas = collectSchemas(instance);
		definitionArcs = collectLinkbases((short) 2, instance);
		labelLinkbases = collectLinkbases((short) 1, instance);
		referenceLinkbases = collectLinkbases((short) 3, instance);
		allowedLabelDocuments = collectLinkbases((short) 4, instance);
		definitionLinkbases = collectLinkbases((short) 5, instance);
		items = collectLinkbases((short) 0, instance);

		// Collect the roles whose definition marks an income, balance or financial position statement
		arcroles = new ArrayList(5);
		TaxonomySet taxSet = instance.getTaxonomySet();
		List roles = XWandUtils.getXLinkRolesAsList(taxSet, (short) 1);
		for (int k = 0, c = roles.size(); k < c; k++)
		{
			String roleURI = (String) roles.get(k);
			Definition definition = XWandUtils.getDefinition(taxSet, roleURI);
			if (definition != null)
			{
				String content = definition.getValue();
				if (content != null)
				{
					// Matching runs on the lowercased text with every whitespace run collapsed to
					// one space. So "04 -  Statement\n- Consolidated Balance Sheets" becomes "04 -
					// statement - consolidated balance sheets", which passes both patterns. The
					// word "statement" must have " - " on both sides, so a definition that begins
					// with "Statement - " is never collected.
					content = content.toLowerCase().replaceAll("\\s+", " ");
					if (content.matches(".* - [Ss]tatement - .*")
							&& content.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*"))
					{
						arcroles.add(roleURI);
					}
				}
			}
		}

		hasUtr = false;
		XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
		for (int i = 0, cnt = schemaList.size(); i < cnt; i++)
		{
			XMLSchema entry = (XMLSchema)schemaList.get(i);
			String tnamespace = entry.getTargetNamespace();
			if (tnamespace == null)
			{
				continue;
			}
			// When several schemas match, the last one in list order wins. Neither namespace field
			// is cleared at the start of this method. A run where no schema matches keeps the
			// value left by the previous call, or the empty string on the first call.
			if (isUsTypesSchema(tnamespace))
			{
				primaryNamespace = tnamespace;
			}
			else if (isDeiNamespace(tnamespace))
			{
				deiNamespace = tnamespace;
			}
			// Once one standard-namespace schema declares UTR, hasUtr stays true for the rest of
			// the loop. Schemas whose namespace the active filter does not treat as standard are
			// never consulted.
			if (activeNamespaceFilter.isStandardNamespace(tnamespace) && !hasUtr)
			{
				hasUtr = (entry.getElementDeclByName("UTR") != null);
			}
		}

		// Reset so a context chosen on a previous run is not reused when nothing matches this
		// time.
		context = null;

		String reportingPeriodStart = validationOption.getReportingPeriodStart();
		String reportingPeriodEnd = validationOption.getReportingPeriodEnd();
		// A context is searched for only when both period bounds are set. With only one bound set,
		// the else branch is taken and the bounds are ignored.
		if (reportingPeriodStart != null && reportingPeriodEnd != null)
		{
			ContextList contexts = instance.getContexts();
			for (int i = 0, l = contexts.size(); i < l; i++)
			{
				Context tryContext = contexts.get(i);

				// The CIK filter applies only when a code is configured. The scheme test applies
				// to every context.
				if (validationOption.getCIKCode() != null
						&& !validationOption.getCIKCode().equals(tryContext.getEntity().getIdentifier().getValue()))
				{
					continue;
				}
				if(!"http://www.sec.gov/CIK".equals(tryContext.getEntity().getIdentifier().getScheme()))
				{
					continue;
				}

				Period period = tryContext.getPeriod();
				// Only period type 3 passes, and the cast below depends on that check.
				if (period.getPeriodType() != 3)
				{
					continue;
				}

				Duration duration = (Duration) period;
				String startDate = duration.getStartDate();
				String endDate = duration.getEndDate();

				// Dates are compared as exact strings, so "2010-12-31" does not match
				// "2010-12-31T00:00:00". Segment and scenario must be absent or have no child
				// node. The first qualifying context in document order is kept. If none qualifies,
				// context stays null.
				if (reportingPeriodStart.equals(startDate) && reportingPeriodEnd.equals(endDate)
						&& (tryContext.getEntity().getSegment() == null
							|| tryContext.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
						&& (tryContext.getScenario() == null
							|| tryContext.getScenario().getScenarioElements().getFirstChild() == null))
				{
					context = tryContext;
					break;
				}
			}
		}
		else
		{
			context = getRequiredContext(instance);
		}

		// Built after activeNamespaceFilter is settled, so it receives the ERXL filter when the
		// list loaded.
		footnoteValidator = new FootnoteLinkChecker(instance);
		footnoteValidator.setEntityResolver(entityResolver);
		footnoteValidator.setFilter(activeNamespaceFilter);

		// Filters are rebuilt on every initialize so they wrap this run's excludedDocuments. Each
		// one pairs the exclusion step with a different library delegate.
		noOpRelationFilter = new RelationLinkFilterImpl(excludedDocuments, RelationLink.FILTER_DO_NOTHING);
		childRelationFilter = new RelationLinkFilterImpl(excludedDocuments, RelationLink.FILTER_RESOLVING);
		relationFilter = new RelationLinkFilterImpl(excludedDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
		resourceFilter = new ResourceLinkFilterImpl(excludedDocuments, ResourceLink.FILTER_DO_NOTHING);
		labelResourceFilter = new ResourceLinkFilterImpl(excludedDocuments, ResourceLink.FILTER_RESOLVING);
		labelFilter = new ResourceLinkFilterImpl(excludedDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
	}

    private List presentationLinkbases = null;


    private boolean checkEnabled = true;


    private List collectSchemas(Instance instance) {
        ArrayList schemaList = new ArrayList();

        addFilteredSchemas(instance.getTaxonomySet().getAllSchemas(), schemaList);

        return schemaList;

    }


    private void addFilteredSchemas(XBRLDocumentList schemaList,
            List destinationList) {

        // Schemas are appended in the order the taxonomy set returns them, and nothing is removed
        // from the destination list.
        for (int i = 0, l = schemaList.size(); i < l; i++) {
            XMLSchema schema = (XMLSchema) schemaList.get(i);
            String schemaNamespace = schema.getTargetNamespace();
            // A schema without a target namespace is treated as having the empty namespace, so the
            // namespace checks below always receive a non-null string.
            if (schemaNamespace == null) {
                schemaNamespace = "";
            }
            String schemaLocation = schema.getSystemId();

            // A schema is skipped when its namespace is excluded, when it is in the excluded
            // document set, or when it is under the xbrl.us location check. It is also skipped
            // when both its namespace and its location are standard. A standard namespace served
            // from a non-standard location is kept and validated.
            if (isExcludedNamespace(schemaNamespace)
                    || excludedDocuments.contains(schema)
                    || (activeNamespaceFilter.isStandardNamespace(schemaNamespace) && activeNamespaceFilter.isStandardLocation(schemaLocation))
                    || isXbrlUsNamespace(schemaLocation)) {
                // skip excluded and standard schemas
            } else {
                destinationList.add(schema);
            }
        }
    }


    private List collectLinkbases(short linkbaseType, Instance instance) {
        ArrayList list = new ArrayList();
        List allSchemas = getSupportedSchemas(instance);
        XBRLDocumentList allLinkbases = instance.getTaxonomySet()
                .getAllLinkbases(linkbaseType);

        SchemaLocationChecker checker = this.activeNamespaceFilter;

        // Cost is the number of linkbases times the number of supported schemas, since each
        // remaining linkbase may scan every schema.
        for (int i = 0, linkbaseCount = allLinkbases.size(); i < linkbaseCount; i++) {
            Linkbase linkbase = (Linkbase) allLinkbases.get(i);
            String linkbaseUri = linkbase.getSystemId();

            // Linkbases are filtered by location only, since they carry no target namespace.
            // Excluded documents and xbrl.us locations are skipped as well.
            if (checker.isStandardLocation(linkbaseUri)
                    || excludedDocuments.contains(linkbase)
                    || isXbrlUsNamespace(linkbaseUri))
                continue;

            // scan all of the supported schemas for a reference to this linkbase
            for (int j = 0, schemaCount = allSchemas.size(); j < schemaCount; j++) {
                // A linkbase is kept only if at least one supported schema refers to it. A
                // linkbase reached only through skipped schemas is dropped.
                XMLSchema schema = (XMLSchema) allSchemas.get(j);
                Object refProp = schema.getLinkbaseRefProps(linkbase);

                if (refProp != null) {
                    list.add(linkbase);
                    // Stop at the first referring schema so that a linkbase named by several
                    // schemas is added once.
                    break;
                }
            }
        }
        return list;
    }


    public XBRLEntityResolver getEntityResolver() {
        return entityResolver;
    }


    public void setEntityResolver(XBRLEntityResolver value) {
        entityResolver = value;
    }


    public void validate(Instance instance) {
        // No documents are excluded. The empty set is created per call, so earlier calls leave
        // nothing behind.
        validate(instance, new HashSet(0));
    }


    /**
     * <p>
     * Validates the specified instance document against the sections of the
     * EDGAR Filer Manual selected in the validation option.
     * </p>
     * @param instance the instance to validate.
     * @param excludes documents to leave out of the validation.
     */
    public void validate(Instance instance, Set excludes) {
        // A null instance fails at once, before any state is initialized.
        if (instance == null) {
            throw new NullPointerException();
        }

        // The system ID is required up front; a null value is rejected here rather than surfacing
        // later inside a check.
        if (instance.getSystemId() == null) {
            throw new IllegalArgumentException(
                    "instance system ID is null");
        }

        // Must run before any check: the exclusion set and namespace filters that
        // addFilteredSchemas and collectLinkbases read are prepared here. Running a check before
        // it would read stale or null state.
        initialize(instance, excludes);

        // Filled only by the 6.22 check; if that section is not selected the list stays empty and
        // every other selected section runs.
        List unsupportedVersions = new ArrayList(5);

        if (this.validationOption.isTargetSection("6.22")) {
            checkSupportedVersions(instance, unsupportedVersions);
        }

        // Any unsupported version found under 6.22 skips every other section, because the later
        // checks assume a supported specification version.
        if (unsupportedVersions.isEmpty()) {
            if (this.validationOption.isTargetSection("6.3.1")) {
                checkDocumentTypeTemplates(instance);
            }
            if (this.validationOption.isTargetSection("6.3.2")) {
                checkAttachedDocumentTypes(instance);
            }
            if (this.validationOption.isTargetSection("6.3.3")) {
                checkSubmissionHeaders(instance);
            }
            if (this.validationOption.isTargetSection("6.3.4")) {
                checkFileNames(instance);
            }
            if (this.validationOption.isTargetSection("6.3.5")) {
                checkExhibitNumbers(instance);
            }
            if (this.validationOption.isTargetSection("6.3.6")) {
                checkFilerIdentifiers(instance);
            }
            if (this.validationOption.isTargetSection("6.3.7")) {
                checkSchemaReferences(instance);
            }
            if (this.validationOption.isTargetSection("6.3.8")) {
                checkSignatures(instance);
            }
            if (this.validationOption.isTargetSection("6.3.9")) {
                checkDocumentEntityInformation(instance);
            }
            if (this.validationOption.isTargetSection("6.3.10")) {
                checkDocumentPeriodDates(instance);
            }
            if (this.validationOption.isTargetSection("6.3.11")) {
                checkAmendmentFlags(instance);
            }
            if (this.validationOption.isTargetSection("6.4.1")) {
                checkContextPeriods(instance);
            }
            if (this.validationOption.isTargetSection("6.4.2")) {
                checkEntityCommonNames(instance);
            }
            if (this.validationOption.isTargetSection("6.4.3")) {
                checkDimensionContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.5.1")) {
                checkUnitDefinitions(instance);
            }
            if (this.validationOption.isTargetSection("6.5.2")) {
                checkUnitMeasureNamespaces(instance);
            }
            if (this.validationOption.isTargetSection("6.5.3")) {
                checkMonetaryUnits(instance);
            }
            if (this.validationOption.isTargetSection("6.5.4")) {
                checkDecimalsValues(instance);
            }
            if (this.validationOption.isTargetSection("6.5.5")) {
                checkPrecisionValues(instance);
            }
            if (this.validationOption.isTargetSection("6.5.6")) {
                checkDuplicateFactsByContext(instance);
            }
            if (this.validationOption.isTargetSection("6.5.7")) {
                checkDuplicateContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.5.8")) {
                checkUnusedContexts(instance);
            }
            // Called even when neither 6.5.9 nor 6.5.10 is selected. The two flags are passed in
            // so one pass can serve both sections and report only the enabled ones.
            checkPeriodConflicts(instance, this.validationOption.isTargetSection("6.5.9"), this.validationOption.isTargetSection("6.5.10"));
            if (this.validationOption.isTargetSection("6.5.11")) {
                checkDuplicateUnits(instance);
            }
            if (this.validationOption.isTargetSection("6.5.12")) {
                checkDuplicateFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.5.13")) {
                checkDefaultLang(instance);
            }
            if (this.validationOption.isTargetSection("6.5.14")) {
                checkNonEnglishFacts(instance);
            }
            // Like the other grouped calls, this runs whatever the selection is and decides per
            // flag which of 6.5.15 and 6.5.16 to report.
            validateTextBlocks(instance, this.validationOption.isTargetSection("6.5.15"), this.validationOption.isTargetSection("6.5.16"));
            if (this.validationOption.isTargetSection("6.5.17")) {
                validateChildren(instance);
            }
            if (this.validationOption.isTargetSection("6.5.18")) {
                checkFootnoteFactsReferences(instance);
            }
            if (this.validationOption.isTargetSection("6.5.19")) {
                checkRequiredContext(instance);
            }
            if (this.validationOption.isTargetSection("6.5.20")) {
                validateDocumentInformation(instance);
            }
            if (this.validationOption.isTargetSection("6.5.21")) {
                validateRequiredElementsByDocumentType(instance);
            }
            if (this.validationOption.isTargetSection("6.5.22")) {
                checkOptionalDeiElements(instance);
            }
            if (this.validationOption.isTargetSection("6.5.23")) {
                checkCentralIndexKey(instance);
            }
            if (this.validationOption.isTargetSection("6.5.24")) {
                checkRegistrantName(instance);
            }
            if (this.validationOption.isTargetSection("6.5.25")) {
                checkNoDomainItemFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.5.26")) {
                checkDocumentTypeShares(instance);
            }
            // Covers 6.5.28 to 6.5.31 and runs before 6.5.27, so issues are not reported in
            // section-number order here.
            checkFootnoteLinks(instance, this.validationOption.isTargetSection("6.5.28"), this.validationOption.isTargetSection("6.5.29"), this.validationOption.isTargetSection("6.5.30")
                    , this.validationOption.isTargetSection("6.5.31") );
            // Placed after the grouped footnote-link call; keep it after that call if the order of
            // reported issues matters.
            if (this.validationOption.isTargetSection("6.5.27")) {
                checkFootnoteLinkChildren(instance);
            }
            if (this.validationOption.isTargetSection("6.5.32")) {
                checkFootnoteLocHrefs(instance);
            }
            if (this.validationOption.isTargetSection("6.5.33")) {
                checkUnconnectedFootnotes(instance);
            }
            if (this.validationOption.isTargetSection("6.5.34")) {
                 validateFootnotes(instance);
            }
            if (this.validationOption.isTargetSection("6.5.35")) {
                validateUnitRefs(instance);
            }
            if (this.validationOption.isTargetSection("6.5.36")) {
                validateUnitMeasures(instance);
            }
            if (this.validationOption.isTargetSection("6.6.1")) {
                checkTextFactContextRef(instance);
            }
            if (this.validationOption.isTargetSection("6.6.2")) {
                checkYtdTextFactContextRef(instance);
            }
            if (this.validationOption.isTargetSection("6.6.3")) {
                checkRegistrantFactContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.4")) {
                checkConsolidatingInstance(instance);
            }
            if (this.validationOption.isTargetSection("6.6.5")) {
                checkOtherEntityContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.6")) {
                checkSubsidiaryContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.7")) {
                checkParentCompanyContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.8")) {
                checkEliminationContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.9")) {
                checkAllStockClassContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.10")) {
                checkStockClassContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.11")) {
                checkScenarioAxisContexts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.12")) {
                checkLineItemFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.13")) {
                checkLineItemElementConsistency(instance);
            }
            if (this.validationOption.isTargetSection("6.6.14")) {
                checkParentheticalFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.15")) {
                checkNilFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.16")) {
                checkFootnoteBlocks(instance);
            }
            if (this.validationOption.isTargetSection("6.6.17")) {
                checkFactsAppearInDocument(instance);
            }
            if (this.validationOption.isTargetSection("6.6.18")) {
                checkPageHeadersFooters(instance);
            }
            if (this.validationOption.isTargetSection("6.6.19")) {
                checkAccountingPolicyFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.20")) {
                checkFootnoteTableFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.21")) {
                checkReserved(instance);
            }
            if (this.validationOption.isTargetSection("6.6.22")) {
                checkFootnoteAmountFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.6.23")) {
                checkPeriodTypeAttribute(instance);
            }
            if (this.validationOption.isTargetSection("6.6.24")) {
                checkDefinitionScope(instance);
            }
            if (this.validationOption.isTargetSection("6.6.25")) {
                checkDefinitionExclusions(instance);
            }
            if (this.validationOption.isTargetSection("6.6.26")) {
                checkNarrowestElementChoice(instance);
            }
            if (this.validationOption.isTargetSection("6.6.27")) {
                checkSpecificTypeChoice(instance);
            }
            if (this.validationOption.isTargetSection("6.6.28")) {
                checkMostSpecificReference(instance);
            }
            if (this.validationOption.isTargetSection("6.6.29")) {
                checkElementChoicePrecedence(instance);
            }
            if (this.validationOption.isTargetSection("6.6.30")) {
                checkBalanceSign(instance);
            }
            if (this.validationOption.isTargetSection("6.6.31")) {
                checkNoScaleFactor(instance);
            }
            if (this.validationOption.isTargetSection("6.6.32")) {
                checkDecimalsAccuracy(instance);
            }
            if (this.validationOption.isTargetSection("6.6.33")) {
                checkCalculationDigits(instance);
            }
            if (this.validationOption.isTargetSection("6.6.34")) {
                checkCurrencyUnitScale(instance);
            }
            if (this.validationOption.isTargetSection("6.6.35")) {
                checkUnitScaleOnce(instance);
            }
            if (this.validationOption.isTargetSection("6.6.36")) {
               checkDateFormat(instance);
            }
            if (this.validationOption.isTargetSection("6.6.37")) {
                checkDurationFormat(instance);
            }
            if (this.validationOption.isTargetSection("6.6.38")) {
                checkPeriodFormat(instance);
            }
            if (this.validationOption.isTargetSection("6.6.39")) {
                checkFootnoteLinks(instance);
            }
            if (this.validationOption.isTargetSection("6.6.40")) {
                checkDistinctFootnotes(instance);
            }
            if (this.validationOption.isTargetSection("6.7.1")) {
                checkNoSchemaInclude(instance);
            }
            if (this.validationOption.isTargetSection("6.7.2")) {
                checkImportLocations(instance);
            }
            if (this.validationOption.isTargetSection("6.7.3")) {
                checkTargetNamespaceAuthority(instance);
            }
            // One pass over the schemas serves all these sections, including 6.8.5, 6.8.11 and
            // 6.11.5. Those sections have no separate call below, so dropping a flag here silently
            // disables that section.
            runSchemaChecks(
                    instance,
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
                    this.validationOption.isTargetSection("6.7.29"),
                    this.validationOption.isTargetSection("6.7.30"),
                    this.validationOption.isTargetSection("6.8.5"),
                    this.validationOption.isTargetSection("6.8.11"),
                    this.validationOption.isTargetSection("6.11.5"));
            // 6.7.5 and 6.7.6 run after the grouped schema pass even though their numbers fall
            // inside its range.
            if (this.validationOption.isTargetSection("6.7.5")) {
                checkSchemaVersion(instance);
            }
            if (this.validationOption.isTargetSection("6.7.6")) {
                checkLinkbaseRefs(instance);
            }
            // Runs unconditionally. It reports 6.7.10 and 6.7.14 only when their flags are true.
            checkDuplicateRoleTypes(instance, this.validationOption.isTargetSection("6.7.10"), this.validationOption.isTargetSection("6.7.14"));
            if (this.validationOption.isTargetSection("6.8.1")) {
                checkArcRoleTypes(instance);
            }
            if (this.validationOption.isTargetSection("6.8.2")) {
                checkElementDeclarations(instance);
            }
            if (this.validationOption.isTargetSection("6.8.3")) {
                checkElementNameRules(instance);
            }
            if (this.validationOption.isTargetSection("6.8.4")) {
                checkStandardLabels(instance);
            }
            if (this.validationOption.isTargetSection("6.8.6")) {
                checkCompanySpecificNames(instance);
            }
            if (this.validationOption.isTargetSection("6.8.7")) {
                checkNameConsistency(instance);
            }
            if (this.validationOption.isTargetSection("6.8.8")) {
                checkAbstractElements(instance);
            }
            if (this.validationOption.isTargetSection("6.8.9")) {
                checkMonetaryItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.10")) {
                checkDistinctElements(instance);
            }
            if (this.validationOption.isTargetSection("6.8.12")) {
                checkMonetaryPeriodType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.13")) {
                checkAdjustmentPeriodType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.14")) {
                checkPercentItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.15")) {
                checkPureItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.16")) {
                checkDateItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.17")) {
                checkStringItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.8.18")) {
                checkDomainMembers(instance);
            }
            if (this.validationOption.isTargetSection("6.8.19")) {
                checkTotalDomainMember(instance);
            }
            if (this.validationOption.isTargetSection("6.8.20")) {
                checkDimensionItem(instance);
            }
            if (this.validationOption.isTargetSection("6.8.21")) {
                checkHypercubeItem(instance);
            }
            if (this.validationOption.isTargetSection("6.8.22")) {
                alwaysValid(instance);
            }
            if (this.validationOption.isTargetSection("6.8.23")) {
                checkTextBlockItemType(instance);
            }
            if (this.validationOption.isTargetSection("6.9.1")) {
                checkLinkbaseXLink(instance);
            }
            if (this.validationOption.isTargetSection("6.9.2")) {
                checkDocumentTypeFacts(instance);
            }
            if (this.validationOption.isTargetSection("6.9.3")) {
                checkIneffectualRelationships(instance);
            }
            // The grouped linkbase pass also covers 6.12.1, 6.14.1, 6.14.2 and 6.16.1, which have
            // no separate call elsewhere.
            runLinkbaseChecks(
                    instance,
                    this.validationOption.isTargetSection("6.9.4"),
                    this.validationOption.isTargetSection("6.9.5"),
                    this.validationOption.isTargetSection("6.9.6"),
                    this.validationOption.isTargetSection("6.9.9"),
                    this.validationOption.isTargetSection("6.12.1"),
                    this.validationOption.isTargetSection("6.14.1"),
                    this.validationOption.isTargetSection("6.14.2"),
                    this.validationOption.isTargetSection("6.16.1"));
            if (this.validationOption.isTargetSection("6.9.7")) {
                checkLinkbaseConsistency(instance);
            }
            if (this.validationOption.isTargetSection("6.9.8")) {
                reportDuplicateRelationships(instance);
            }
            // Sections 6.10.1 to 6.10.4 are checked in one pass over labels, whichever of them are
            // selected.
            checkElementLabels(
                    instance,
                    this.validationOption.isTargetSection("6.10.1"),
                    this.validationOption.isTargetSection("6.10.2"),
                    this.validationOption.isTargetSection("6.10.3"),
                    this.validationOption.isTargetSection("6.10.4"));
            if (this.validationOption.isTargetSection("6.10.5")) {
                checkLinkbaseDefinitions(instance);
            }
            // Sections 6.10.6 to 6.10.8 are checked in one call and filtered by their flags.
            checkLabelText(instance, this.validationOption.isTargetSection("6.10.6"), this.validationOption.isTargetSection("6.10.7"), this.validationOption.isTargetSection("6.10.8"));
            if (this.validationOption.isTargetSection("6.11.1")) {
                checkLineItemLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.2")) {
                checkParentheticalLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.3")) {
                checkNumericLabelUnits(instance);
            }
            if (this.validationOption.isTargetSection("6.11.4")) {
                checkTotalLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.6")) {
                checkNegatingLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.7")) {
                checkPeriodLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.8")) {
                checkTerseVerboseLabelsManually(instance);
            }
            if (this.validationOption.isTargetSection("6.11.9")) {
                checkStandardLabelLinkbasesAbsent(instance);
            }
            if (this.validationOption.isTargetSection("6.12.2")) {
                checkPresentationOrderDistinct(instance);
            }
            if (this.validationOption.isTargetSection("6.12.3")) {
                checkElementsInPresentation(instance);
            }
            if (this.validationOption.isTargetSection("6.12.4")) {
                checkNotApplicable(instance);
            }
            if (this.validationOption.isTargetSection("6.12.5")) {
                checkPreferredLabelsDistinct(instance);
            }
            if (this.validationOption.isTargetSection("6.13.1")) {
                checkStandardPresentationLinkbases(instance);
            }
            if (this.validationOption.isTargetSection("6.13.2")) {
                checkFactPresentationRelationship(instance);
            }
            if (this.validationOption.isTargetSection("6.13.3")) {
                checkPresentationOrdering(instance);
            }
            if (this.validationOption.isTargetSection("6.13.4")) {
                checkParentheticalTargets(instance);
            }
            if (this.validationOption.isTargetSection("6.14.3")) {
                checkCalcPeriodTypes(instance);
            }
            // One call serves both sections and is skipped only when neither is selected. Each
            // flag then limits what that call reports.
            if (this.validationOption.isTargetSection("6.14.4") || this.validationOption.isTargetSection("6.14.5")) {
                checkCalculationRelations(instance, this.validationOption.isTargetSection("6.14.4"), this.validationOption.isTargetSection("6.14.5") );
            }
            if (this.validationOption.isTargetSection("6.15.1")) {
                checkCalcLinkbaseInclusion(instance);
            }
            if (this.validationOption.isTargetSection("6.15.2")) {
                checkTotalsCalculation(instance);
            }
            if (this.validationOption.isTargetSection("6.15.3")) {
                checkAlternateLineItems(instance);
            }
            if (this.validationOption.isTargetSection("6.15.4")) {
                 checkCalculationBaseSets(instance);
            }
            if (this.validationOption.isTargetSection("6.16.3")) {
                checkDimensionDomainTargets(instance);
            }
            if (this.validationOption.isTargetSection("6.16.4")) {
                validateDomainCycles(instance);
            }
            if (this.validationOption.isTargetSection("6.16.5")) {
                checkUniqueAllArcs(instance);
            }
            if (this.validationOption.isTargetSection("6.16.6")) {
                checkNotAllClosed(instance);
            }
            if (this.validationOption.isTargetSection("6.16.7")) {
                checkNegativeTableAxes(instance);
            }
            if (this.validationOption.isTargetSection("6.16.8")) {
                checkNotAllTargets(instance);
            }
            if (this.validationOption.isTargetSection("6.16.9")) {
                checkTargetRoleConsecutive(instance);
            }
            if (this.validationOption.isTargetSection("6.17.1")) {
                checkDefinitionLinkbases(instance);
            }
            if (this.validationOption.isTargetSection("6.18.1")) {
                checkCompanyElementReferences(instance);
            }
            if (this.validationOption.isTargetSection("6.18.2")) {
                checkReferenceLinkbaseElements(instance);
            }
            if (this.validationOption.isTargetSection("6.19.1")) {
                checkReferenceLinkbases(instance);
            }
        }

        // Runs whether or not the section checks ran, so no cache entries carry over into the next
        // validate call on this instance.
        footnoteValidator.clearCache();

    }


    /**
     * Section 6.3.1 cannot be checked from the content; reports a notice.
     */
    private boolean checkDocumentTypeTemplates(Instance instance) {
        // The content of a filing cannot show whether this section was met, so a fixed notice is
        // reported with severity 3 instead of a pass or fail result.
        reportIssue(
                "6.3.1",
                "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
        // Always returns true; the notice is the only outcome of this check.
        return true;
    }


    /**
     * Section 6.3.2 cannot be checked from the content; reports a notice.
     */
    private boolean checkAttachedDocumentTypes(Instance instance) {
        // Like 6.3.1, this section is about how documents are attached to a submission, which the
        // instance content cannot show; a fixed notice is reported instead.
        reportIssue(
                "6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
        return true;
    }


    private static final HashSet STATIC_ENTRIES;


    /**
     * Checks rule 6.3.3 names for the instance and for every document in the six document lists.
     * Each failing document is reported on its own and checking carries on, so one call can report
     * several names. An empty list adds no reports.
     */
    private boolean checkDocumentNames(Instance instance) {

            boolean isOK = true;

            String base = null;
            String date = null;
            // Group 1 is the base: a letter, then letters, digits or underscores. Group 2 is the
            // date digits after an optional hyphen. For example, "abc-20091231_cal.xml" matches
            // patternCal with base "abc" and date "20091231". Because the base may contain
            // underscores, "abc_cal.xml" also matches the plain patternXml with base "abc_cal".
            String ok = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
            String patternXml = ok + "\\.xml";
            String patternXsd = ok + "\\.xsd";
            String patternCal = ok + "_cal\\.xml";
            String patternDef = ok + "_def\\.xml";
            String patternLab = ok + "_lab\\.xml";
            String patternPre = ok + "_pre\\.xml";
            String patternRef = ok + "_ref\\.xml";

            boolean isStrict = false;

            String systemId = instance.getSystemId();
            File instanceFile = new File(systemId);
            String instanceName = instanceFile.getName();

            if (base == null || date == null) {
                Pattern compiled = Pattern.compile(patternXml);
                Matcher matcher = compiled.matcher(instanceName);

                if (matcher.matches()) {
                    base = matcher.group(1);// base
                    date = matcher.group(2);// date

                    isStrict = true;
                } else {
                    isStrict = true;
                }
            }

            // Builds the exact expected names from the instance's base and date. For example, base
            // "abc" and date "20091231" give "abc-20091231.xsd" and "abc-20091231_cal.xml".
            String documentBase = base + "-" + date;
            String xml = documentBase + ".xml";
            String xsd = documentBase + ".xsd";
            String cal = documentBase + "_cal.xml";
            String def = documentBase + "_def.xml";
            String lab = documentBase + "_lab.xml";
            String pre = documentBase + "_pre.xml";
            String ref = documentBase + "_ref.xml";

            // instance
            if (isStrict) {
                // In this mode each document is tested only against the pattern for its own
                // suffix. It is not compared with the instance's base and date, so documents with
                // different bases all pass.
                if (!instanceName.matches(patternXml)) {
                    isOK = false;

                    reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_ins",
                                    new String[] { URIUtils.getUnescapedSystemId(instanceName) }),
                            new XBRLDocument[] { instance }, 1);
                }
            } else {
                if (!instanceName.equals(xml)) {
                    isOK = false;

                    reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                            MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[] { xml,
                                    URIUtils.getUnescapedSystemId(instanceName) }), new XBRLDocument[] { instance },
                            1);
                }
            }

            // schema
            for (int i = 0, imax = schemas.size(); i < imax; i++) {
                XMLSchema schema = (XMLSchema) schemas.get(i);
                String schemaSystemId = schema.getSystemId();
                // Only the last path segment of the system id is compared, so the directories it
                // sits in do not affect the check. The message shows the unescaped form of that
                // name.
                File schemaFile = new File(schemaSystemId);
                String schemaName = schemaFile.getName();

                if (isStrict) {
                    if (!schemaName.matches(patternXsd)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_sch",
                                        new String[] { URIUtils.getUnescapedSystemId(schemaName) }),
                                new XBRLDocument[] { schema }, 1);
                    }
                } else {
                    if (!schemaName.equals(xsd)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[] { xsd,
                                        URIUtils.getUnescapedSystemId(schemaName) }), new XBRLDocument[] { schema },
                                1);
                    }
                }
            }

            // cal
            for (int i = 0, imax = definitionArcs.size(); i < imax; i++) {
                // Documents in definitionArcs are held to the _cal suffix.
                Linkbase definitionLinkbase = (Linkbase) definitionArcs.get(i);
                String definitionLinkbaseSystemId = definitionLinkbase.getSystemId();
                File definitionLinkbaseFile = new File(definitionLinkbaseSystemId);
                String definitionLinkbaseName = definitionLinkbaseFile.getName();

                if (isStrict) {
                    if (!definitionLinkbaseName.matches(patternCal)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_cal",
                                        new String[] { URIUtils.getUnescapedSystemId(definitionLinkbaseName) }),
                                new XBRLDocument[] { definitionLinkbase }, 1);
                    }
                } else {
                    if (!definitionLinkbaseName.equals(cal)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[] { cal,
                                        URIUtils.getUnescapedSystemId(definitionLinkbaseName) }),
                                new XBRLDocument[] { definitionLinkbase }, 1);
                    }
                }
            }

            // pre
            for (int i = 0, imax = labelLinkbases.size(); i < imax; i++) {
                // Documents in labelLinkbases are held to the _pre suffix.
                Linkbase labelLinkbase = (Linkbase) labelLinkbases.get(i);
                String labelLinkbaseSystemId = labelLinkbase.getSystemId();
                File labelLinkbaseFile = new File(labelLinkbaseSystemId);
                String labelLinkbaseName = labelLinkbaseFile.getName();

                if (isStrict) {
                    if (!labelLinkbaseName.matches(patternPre)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_pre",
                                        new String[] { URIUtils.getUnescapedSystemId(labelLinkbaseName) }),
                                new XBRLDocument[] { labelLinkbase }, 1);
                    }
                } else {
                    if (!labelLinkbaseName.equals(pre)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[] { pre,
                                        URIUtils.getUnescapedSystemId(labelLinkbaseName) }),
                                new XBRLDocument[] { labelLinkbase }, 1);
                    }
                }
            }

            // def
            for (int i = 0, imax = referenceLinkbases.size(); i < imax; i++) {
                // Documents in referenceLinkbases are held to the _def suffix.
                Linkbase referenceLinkbase = (Linkbase) referenceLinkbases.get(i);
                String referenceLinkbaseSystemId = referenceLinkbase.getSystemId();
                File referenceLinkbaseFile = new File(referenceLinkbaseSystemId);
                String referenceLinkbaseName = referenceLinkbaseFile.getName();

                if (isStrict) {
                    if (!referenceLinkbaseName.matches(patternDef)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_def",
                                        new String[] { URIUtils.getUnescapedSystemId(referenceLinkbaseName) }),
                                new XBRLDocument[] { referenceLinkbase }, 1);
                    }
                } else {
                    if (!referenceLinkbaseName.equals(def)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[] { def,
                                        URIUtils.getUnescapedSystemId(referenceLinkbaseName) }),
                                new XBRLDocument[] { referenceLinkbase }, 1);
                    }
                }
            }

            // lab
            for (int i = 0, imax = allowedLabelDocuments.size(); i < imax; i++) {
                // Documents in allowedLabelDocuments are held to the _lab suffix.
                Linkbase allowedLabelDocument = (Linkbase) allowedLabelDocuments.get(i);
                String allowedLabelDocumentSystemId = allowedLabelDocument.getSystemId();
                File allowedLabelDocumentFile = new File(allowedLabelDocumentSystemId);
                String allowedLabelDocumentName = allowedLabelDocumentFile.getName();

                if (isStrict) {
                    if (!allowedLabelDocumentName.matches(patternLab)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_lab",
                                        new String[] { URIUtils.getUnescapedSystemId(allowedLabelDocumentName) }),
                                new XBRLDocument[] { allowedLabelDocument }, 1);
                    }
                } else {
                    if (!allowedLabelDocumentName.equals(lab)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[] { lab,
                                        URIUtils.getUnescapedSystemId(allowedLabelDocumentName) }),
                                new XBRLDocument[] { allowedLabelDocument }, 1);
                    }
                }
            }

            // ref
            for (int i = 0, imax = definitionLinkbases.size(); i < imax; i++) {
                // Documents in definitionLinkbases are held to the _ref suffix.
                Linkbase definitionLinkbase = (Linkbase) definitionLinkbases.get(i);
                String definitionLinkbaseSystemId = definitionLinkbase.getSystemId();
                File definitionLinkbaseFile = new File(definitionLinkbaseSystemId);
                String definitionLinkbaseName = definitionLinkbaseFile.getName();

                if (isStrict) {
                    if (!definitionLinkbaseName.matches(patternRef)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_ref",
                                        new String[] { URIUtils.getUnescapedSystemId(definitionLinkbaseName) }),
                                new XBRLDocument[] { definitionLinkbase }, 1);
                    }
                } else {
                    if (!definitionLinkbaseName.equals(ref)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[] { ref,
                                        URIUtils.getUnescapedSystemId(definitionLinkbaseName) }),
                                new XBRLDocument[] { definitionLinkbase }, 1);
                    }
                }
            }

            return isOK;
        }


         /**
          * Notice only: this rule is left to XML validation, so the check always passes.
          */
         private boolean checkHtmlReferences(Instance instance) {
        String message = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
        reportIssue("6.3.4", "An XBRL document must not contain HTML character name references.", message, null, 3);

        // default: true
        return true;
    }


    /**
     * Notice only: this rule is left to XML validation, so the check always passes.
     */
    private boolean checkAmpersands(Instance instance) {
        String message = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
        reportIssue("6.3.5", "The ampersand character must begin a valid XML predefined entity or " + "numeric character reference. ", message, null, 3);

        // default: true
        return true;
    }


    /**
     * Collects the instance first, then all six document lists, and checks their location
     * attributes in a single pass. Each bad reference is reported against the document that holds
     * it.
     */
    private boolean checkInvalidLocations(Instance instan) {
	List docs = new ArrayList();
	docs.add(instan);
	docs.addAll(schemas);
	docs.addAll(labelLinkbases);
	docs.addAll(definitionArcs);
	docs.addAll(referenceLinkbases);
	docs.addAll(allowedLabelDocuments);
	docs.addAll(definitionLinkbases);

        
        try{
            LocationReferenceChecker.InvalidLocationReference[] badLocations = footnoteValidator.findInvalidLocations(docs);
            
            for (LocationReferenceChecker.InvalidLocationReference badLocation : badLocations){
                String detail = MessageCreator.createMessage("edgarManual.err6_3_6",
                        new String[]{
                            URIUtils.getUnescapedSystemId(badLocation.getDocument().getSystemId()),
                            badLocation.getElementName(),
                            badLocation.getAttributeName(),
                            badLocation.getValue()
                        });
                reportIssue("6.3.6","The URI content of the xlink:href attribute, the xsi:schemaLocation attribute "
                        +"and the schemaLocation attribute must be relative and contain no forward slashes, or a "
                        +"recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        detail,new Object[]{badLocation.getDocument()},1);
            }
            // The check passes only when no invalid location was found.
            return (badLocations.length == 0);
            
        } catch(IOException e){
            reportIssue("6.3.6","The URI content of the xlink:href attribute, the xsi:schemaLocation attribute "
                        +"and the schemaLocation attribute must be relative and contain no forward slashes, or a "
                        +"recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        e.getMessage(),null,1);
            
            return false;
        }
        catch(SAXException e){
            reportIssue("6.3.6","The URI content of the xlink:href attribute, the xsi:schemaLocation attribute "
                        +"and the schemaLocation attribute must be relative and contain no forward slashes, or a "
                        +"recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        e.getMessage(),null,1);
            return false;
        }
    }


    /**
     * Notice only: this rule is left to XBRL validation, so the check always passes.
     */
    private boolean checkCaseSensitiveNames(Instance instance){
         String message = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"); 
         reportIssue("6.3.7","XBRL document names are case sensitive. ",message,null,3);

         return true;
    }

    
    
    /**
     * Notice only: this rule is not checked from document content, so the check always passes.
     */
    private boolean checkSubmissionInstances(Instance instance){
         String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation"); 
         reportIssue("6.3.8","A submission must contain exactly one EX-100.INS or EX-101.INS.",message,null,3);

         return true;
    }

  
    /**
     * With no erxl, the rule is skipped without any report. Otherwise it passes as soon as one
     * schema in the instance's taxonomy set is listed in erxl and lies outside the "BASE" family.
     */
    private boolean checkStandardTaxonomy(Instance instance){
        boolean isOK = false;
        
        if (erxl == null) {
            return true;
        }
        
    XBRLDocumentList taxonomySchemas = instance.getTaxonomySet().getAllSchemas();

    for (int i = 0, imax = taxonomySchemas.size(); i < imax; i++) {
        XMLSchema schema = (XMLSchema) taxonomySchemas.get(i);
        String systemId = schema.getSystemId();

        if (erxl.containsSystemId(systemId)) {

        // Schemas of the "BASE" family are known to erxl but do not count as a standard taxonomy.
        if (erxl.isSystemIdInFamily(systemId, "BASE")) {
            } else {
              isOK = true;

              break;
            }
        }
    }

    if (!isOK) {
      String detail = MessageCreator.createMessage("edgarManual.err6_3_9");
      reportIssue("6.3.9","Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", detail,null,1);
    }

    return isOK;
    }


    /**
     * Passes only if at least one company schema is present in schemas.
     */
    private boolean checkCompanySchemaPresence(Instance instance){
        boolean isOK = true;
        
        if (schemas.size() < 1) {
            isOK = false;

            String detail = MessageCreator.createMessage("edgarManual.err6_3_10",null);
            reportIssue("6.3.10","A submission must contain at least one company extension schema "+"EX-100.SCH or EX-101.SCH.",detail,null,1);

        }

        return isOK;
    }


    /**
     * Checks the same set of documents as the location check. Every document that carries xml:base
     * is reported, not only the first.
     */
    private boolean checkXmlBaseAbsent(Instance instan){
        boolean isOK = true;

        List docs = new ArrayList();
        docs.add(instan);
        docs.addAll(schemas);
        docs.addAll(labelLinkbases);
        docs.addAll(definitionArcs);
        docs.addAll(referenceLinkbases);
        docs.addAll(allowedLabelDocuments);
        docs.addAll(definitionLinkbases);

        for (int i = 0, imax = docs.size(); i < imax; i++) {
            XBRLDocument document = (XBRLDocument) docs.get(i);

            if (footnoteValidator.hasXmlBaseAttribute(document)) {
                isOK = false;
                String detail = MessageCreator.createMessage("edgarManual.err6_3_11",
                        new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                reportIssue("6.3.11", "Attribute xml:base must not appear in any Interactive Data document.", detail,
                        new Object[] { document }, 1);
            }
        }

        return isOK;
    }

         
    /**
     * Notice only: this rule is not checked from document content, so the check always passes.
     */
    private boolean checkSubmissionOnlyDocuments(Instance instance){
         String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation"); 
         reportIssue("6.4.1","Since XBRL documents must be contained in an official SEC submission, "
         			+"EDGAR will suspend any submission that contains only XBRL documents.",
                 message,null,3);

         return true;
    }

    
    /**
     * Notice only: this rule is not checked from document content, so the check always passes.
     */
    private boolean checkTruncationNotice(Instance instance){
         String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation"); 
         reportIssue("6.4.2","EDGAR may truncate a submission if any rule in this manual is violated.",message,null,3);

         return true;
    }


    /**
     * Notice only: this rule is left to XBRL validation, so the check always passes.
     */
    private boolean checkXbrl21Valid(Instance instance){
         String message = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"); 
         reportIssue("6.4.3","The XBRL instance documents in a submission must be XBRL 2.1 valid.",message,null,3);

         return true;
    }
 
    
    /**
     * The comparison is exact and case-sensitive. A missing scheme also fails, because equals is
     * called on the constant, which never throws on null.
     */
    private boolean checkCikScheme(Instance instance){
	boolean isOK = true;
	String validScheme = "http://www.sec.gov/CIK";

	ContextList contextList = instance.getContexts();

	for (int i = 0, imax = contextList.size(); i < imax; i++) {
	  Context context = contextList.get(i);
	  Identifier identifier = context.getEntity().getIdentifier();

	  if (!validScheme.equals(identifier.getScheme())) {
		isOK = false;

		String detail = MessageCreator.createMessage("edgarManual.err6_5_1",
				new String[] { validScheme, context.getId(), StringUtils.getNonNullString(identifier.getScheme()) });
		reportIssue("6.5.1","The scheme attribute of the xbrli:identifier element must be "
				+"http://www.sec.gov/CIK.",detail,new Context[] { context },1);

	  }
	}

	return isOK;	
	}

	
	/**
	 * With a configured CIK, every identifier must equal it exactly. Without one, each identifier
	 * only has to be exactly ten digits; for example, "0000123456" passes and "123456" fails.
	 */
	private boolean checkCikContent(Instance instance){
        boolean isOK = true;
        
        String companyIdentifier = validationOption.getCIKCode();
        String cikPattern = "\\d{10}";// 10 decimal digits

        ContextList contextList = instance.getContexts();

        for (int i = 0, imax = contextList.size(); i < imax; i++) {
            Context context = contextList.get(i);
            Identifier identifier = context.getEntity().getIdentifier();
            String value = identifier.getValue();

            if (companyIdentifier != null) {
                if (!companyIdentifier.equals(value)) {
                    isOK = false;

                    String detail = MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK",
                            new String[] { companyIdentifier, context.getId(), value });
                    reportIssue("6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content.",
                            detail, new Context[] { context }, 1);
                }
            } else {
                if (value == null || !value.matches(cikPattern)) {
                    // Without a configured CIK, only the 10-digit format is checked.
                    String detail = MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK",
                            new String[] { context.getId(), value });
                    reportIssue("6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content.",
                            detail, new Context[] { context }, 1);

                }

            }
        }

        return isOK;
    }

    
    /**
     * Compares every context's identifier with the identifier of the first context. With no
     * contexts, nothing is compared and the check passes.
     */
    private boolean checkIdentifierConsistency(Instance instance){
        boolean isOK = true;

        ContextList contextList = instance.getContexts();

        List identifiers = new ArrayList();
        if (contextList.size() > 0) {
            Context context = contextList.get(0);
            Identifier first = context.getEntity().getIdentifier();
            String firstValue = first.getValue();
            // Replacing null with an empty string keeps the equals call below from throwing. A
            // first context without an identifier value then only matches contexts whose value is
            // also empty.
            if (firstValue == null) {
                firstValue = "";
            }
            identifiers.add(firstValue);

            for (int i = 1, imax = contextList.size(); i < imax; i++) {
                Context context0 = contextList.get(i);
                Identifier identifier = context0.getEntity().getIdentifier();
                String value = identifier.getValue();

                if (!firstValue.equals(value)) {
                    isOK = false;

                    // Only values that differ from the first are collected, and they are not
                    // de-duplicated. With values "A", "A", "B", "B", the message detail is
                    // "Detail: Identifier[3]{'A', 'B', 'B'}.". A null value here differs from any
                    // first value and prints as 'null'.
                    identifiers.add(value);
                }
            }
        }

        if (!isOK) {
            int imax = identifiers.size();
            StringBuffer buf = new StringBuffer();
            buf.append("Detail: Identifier[").append(imax).append("]{");
            // Index 0 always exists here, because isOK can only be false after the first value has
            // been added.
            buf.append("'").append(identifiers.get(0)).append("'");

            for (int i = 1; i < imax; i++) {
                buf.append(", '").append(identifiers.get(i)).append("'");
            }

            buf.append("}.");

            String detail = MessageCreator.createMessage("edgarManual.err6_5_3",
                    new String[] { buf.toString() });
            reportIssue("6.5.3", "All xbrli:identifier elements in an instance must have "+"identical content.",
                    detail, null, 1);
        }

        return isOK;
    }

     
    
    /**
     * Every context that has a scenario is reported, and the check fails.
     */
    private boolean checkScenarioAbsent(Instance instance){
	boolean isOK = true;

	ContextList contextList = instance.getContexts();

	for (int i = 0, imax = contextList.size(); i < imax; i++) {
	  Context context = contextList.get(i);

	  if (context.getScenario() != null) {
		isOK = false;

		String detail = MessageCreator.createMessage("edgarManual.err6_5_4", new String[] { context.getId() });
		reportIssue("6.5.4","The xbrli:scenario element must not appear in any xbrli:context.",detail,
				new Context[] { context },1);


	  }
	}

	return isOK;
    }


    /**
     * With no dimensional instance, the rule is skipped without any report.
     */
    private boolean checkSegmentChildren(Instance instan){
        boolean isOK = true;
        
	if (dimensionalInstance == null) {
	  return true;
	}

	DimensionalContextList dimensionalContextList = dimensionalInstance.getDimensionalContexts();

	for (int i = 0, imax = dimensionalContextList.size(); i < imax; i++) {
	  DimensionalContext dimensionalContext = dimensionalContextList.get(i);

	  ContextSubElementList segmentElementList = dimensionalContext.getSegmentElements();
	  for (int j = 0, jmax = segmentElementList.size(); j < jmax; j++) {
		ContextSubElement element = segmentElementList.get(j);

		// Only explicit members are allowed. For each context, just the first typed member or
		// other child is reported, because the break ends the scan of that context only and the
		// next context is still checked.
		if (element.getType() == ContextSubElementType.TYPED_MEMBER || element.getType() == ContextSubElementType.OTHER) {
		  Context context = dimensionalContext.getContext();

		  // A segment whose context is absent is reported with the text "null" in place of an id.
		  String detail = MessageCreator.createMessage("edgarManual.err6_5_5", new String[] { (context != null) ? context.getId() : "null" });
		  reportIssue("6.5.5","If an xbrli:segment element appears in a context, then its children "
                          +"must be one or more xbrldi:explicitMember elements.",detail,
                          new Context[] { context },1);

		  isOK = false;

		  break;

		}
	  }
	}

	return isOK;
    }

    
    /**
     * Notice only: this rule is left to dimension validation, so the check always passes.
     */
    private boolean checkExplicitMemberQName(Instance instance){

         String message = MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation");
         reportIssue("6.5.6","The content of xbrldi:explicitMember and xbrldi:measure is a QName.",message,null,3);

         return true;
    
    }


  private List errorList = null;


  private List warningList = null;


  private List infoList = null;


  private List resultList = null;


  /**
   * 6.5.7 An instance must not contain duplicate xbrli:context elements.
   */
  private boolean checkDuplicateContexts(Instance instance) {
    HashSet processedSet = new HashSet();
    boolean result = true;
    ContextList list = instance.getContexts();
    List contexts = new ArrayList();
    int size = list.size();

    for (int i = 0; i < size; i++) {
      Context context = list.get(i);

      // A context already placed in a reported group is skipped, so each group of duplicates is
      // reported once, from its first member in list order.
      if (!processedSet.contains(context)) {
        processedSet.add(context);
        contexts.clear();

        // Without dimensional data the precomputed index gives the duplicates. Otherwise each
        // later, not yet grouped context is compared pairwise with this one.
        if (this.dimensionalInstance == null) {
          if (this.validationContext.hasDuplicateContexts(context)) {
            contexts.addAll(this.validationContext.getDuplicateContexts(context));
          }
        } else {
          DimensionalContext ctx1 =
              dimensionalInstance.getDimensionalContext(context);

          for (int j = i + 1; j < size; j++) {
            Context context2 = list.get(j);

            if (!processedSet.contains(context2)) {
              DimensionalContext ctx2 =
                  this.dimensionalInstance.getDimensionalContext(context2);

              if (DimensionalInstanceUtils.equalsExceptOneDimension(ctx1, ctx2,
                      null)) {
                contexts.add(context2);
              }
            }
          }
        }

        if (contexts.size() > 0) {
          String errContext = "Duplicated context IDs : '" + context.getId() +
              "'";
          int contextSize2 = contexts.size();

          for (int k = 0; k < contextSize2; k++) {
            Context context3 = (Context) contexts.get(k);

            if (context != context3) {
              processedSet.add(context3);
              errContext = errContext + ", '" + context3.getId() + '\'';
            }
          }

          // The context itself is added after the message is built, so the reported array holds
          // the whole group.
          contexts.add(context);

          Context[] contextAr = new Context[contexts.size()];
          contexts.toArray(contextAr);
          result = false;
          reportIssue("6.5.7",
              "An instance must not contain duplicate xbrli:context elements.",
              MessageCreator.createMessage("edgarManual.err6_5_7",
                  new String[] { errContext }), contextAr, 1);
        }
      }
    }

    return result;
  }


  /**
   * 6.5.8 Every xbrli:context element must appear in at least one contextRef
   *       attribute in the same instance.
   */
  private boolean checkUnusedContexts(Instance instance) {
    boolean result = true;
    ContextList list = instance.getContexts();
    int size = list.size();

    for (int i = 0; i < size; i++) {
      Context context = list.get(i);

      if (this.validationContext.isUnusedContext(context)) {
        result = false;
        reportIssue("6.5.8",
            "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
            MessageCreator.createMessage("edgarManual.err6_5_8",
                new String[] { context.getId() }), new Context[] { context },
            1);
      }
    }

    return result;
  }


  /**
   * 6.5.9 and 6.5.10.
   */
  private boolean checkPeriodConflicts(Instance instance,
      boolean checkStartEnd, boolean checkStartInstant) {
    // if doc type is not in [20-F, 40-F, 10-Q, 10-K, 10, NCSR, N-Q, NCSRS],
    // skip the checks
    String docType = EDGARManualValidatorV18.getDocumentType(instance,
        this.context);

    // String.matches needs the whole type to match, so "10-K" passes but "10-K/A" switches both
    // checks off. A null type leaves the flags as passed in.
    if ((docType != null) &&
        !docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
      checkStartEnd = false;
      checkStartInstant = false;
    }

    if (!checkStartEnd && !checkStartInstant) {
      return true;
    }

    ArrayList startDatesInDuration = new ArrayList();
    ArrayList endDatesInDuration = new ArrayList();
    ArrayList instantDates = new ArrayList();
    Hashtable startMap = new Hashtable();
    Hashtable endMap = new Hashtable();
    Hashtable instantMap = new Hashtable();
    boolean result = true;
    ContextList contexts = instance.getContexts();
    Set case2Set = new HashSet();
    int size = contexts.size();

    for (int i = 0; i < size; i++) {
      Context context = contexts.get(i);
      Period period = context.getPeriod();

      // Type 1 is read as an Instant and type 3 as a Duration. Other period types are not indexed
      // and take part in neither check.
      switch (period.getPeriodType()) {
      case 1: {
        String date = ((Instant) period).getDate();

        // Any date not exactly 10 characters is cut to its first 10, so "2009-12-31T00:00:00" is
        // compared as "2009-12-31". Dates shorter than 10 characters are not expected here.
        if (!isFullDate(date)) {
          date = date.substring(0, 10);
        }

        addToDateIndex(date, context, instantDates, instantMap);
        break;
      }

      case 3: {
        Duration duration = (Duration) period;
        String startDate = duration.getStartDate();

        if (!isFullDate(startDate)) {
          startDate = startDate.substring(0, 10);
        }

        addToDateIndex(startDate, context, startDatesInDuration, startMap);

        String endDate = duration.getEndDate();

        if (!isFullDate(endDate)) {
          endDate = endDate.substring(0, 10);
        }

        addToDateIndex(endDate, context, endDatesInDuration, endMap);

        // Durations whose start and end fall on the same day are remembered so that 6.5.9 can
        // leave them out of its report.
        if (startDate.equals(endDate)) {
          case2Set.add(context);
        }

        break;
      }

      default:
        break;
      }
    }

    // Process the checks for 6.5.9
    if (checkStartEnd) {
      // Check if these are conflicted dates
      int endDateSize = endDatesInDuration.size();

      for (int i = 0; i < endDateSize; i++) {
        String endDate = (String) endDatesInDuration.get(i);

        if (startDatesInDuration.contains(endDate)) {
          result = false;

          String errorDates = "Conflict date :'" + endDate +
              "', Context IDs : ";
          // Both map lookups return lists: the date came from the end index, and contains() on the
          // start list just confirmed it there.
          List endContexts = (List) endMap.get(endDate);

          // The contexts are copied into a new list so that iterator removal below leaves the
          // lists in the maps intact.
          List conflictContexts = new ArrayList(endContexts);
          conflictContexts.addAll((List) startMap.get(endDate));

          Iterator it = conflictContexts.iterator();

          while (it.hasNext()) {
            Context context = (Context) it.next();

            // Same-day durations would match their own start and end, so they are dropped from the
            // report. If none are left, nothing is reported.
            if (case2Set.contains(context)) {
              it.remove();
            } else {
              errorDates = errorDates + " '" + context.getId() + "'";
            }
          }

          if (!conflictContexts.isEmpty()) {
            Context[] contextAr = (Context[]) conflictContexts.toArray(new Context[conflictContexts.size()]);

            reportIssue("6.5.9",
                "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
                MessageCreator.createMessage("edgarManual.err6_5_9_startEnd",
                    new String[] { errorDates }), contextAr, 1);
          }
        }
      }
    }

    // Check 6.5.10
    if (checkStartInstant) {
      // Check if these are conflicted dates
      int startDateSize = instantDates.size();

      for (int i = 0; i < startDateSize; i++) {
        String startDate = (String) instantDates.get(i);

        if (startDatesInDuration.contains(startDate)) {
          result = false;

          String errorDates = "Conflict date : '" + startDate +
              "', Context IDs :";
          List instantContexts = (List) instantMap.get(startDate);

          // Unlike 6.5.9, same-day durations are not filtered out here.
          List conflictContexts = new ArrayList(instantContexts);
          conflictContexts.addAll((List) startMap.get(startDate));

          int ctxSize = conflictContexts.size();

          for (int j = 0; j < ctxSize; j++) {
            Context context = (Context) conflictContexts.get(j);

            errorDates = errorDates + " '" + context.getId() + "'";
          }

          Context[] contextAr = (Context[]) conflictContexts.toArray(new Context[conflictContexts.size()]);

          reportIssue("6.5.10",
              "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
              MessageCreator.createMessage("edgarManual.err6_5_10",
                  new String[] { errorDates }), contextAr, 1);
        }
      }
    }

    return result;
  }


  /**
   * Add the context to date index.
   */
  private void addToDateIndex(String dateStr, Context context,
      ArrayList dateList, Hashtable dateMap) {
    // Check if this is a new date
    if (!dateList.contains(dateStr)) {
      dateList.add(dateStr);
    }

    // associate the context with the date
    List contextList = (List) dateMap.get(dateStr);

    if (contextList == null) {
      contextList = new ArrayList();
      dateMap.put(dateStr, contextList);
    }

    contextList.add(context);
  }


  /**
   * Check whether the date is full date
   */
  private boolean isFullDate(String date) {
    // Only the length is checked. "2009-12-31" counts as full, while any longer or shorter string
    // does not.
    return (date.length() == 10);
  }


  /**
   * 6.5.11 Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
   */
  private boolean checkDuplicateUnits(Instance instance) {
    HashSet processedSet = new HashSet();
    boolean result = true;
    UnitList unitList = instance.getUnits();
    int size = unitList.size();

    for (int i = 0; i < size; i++) {
      Unit unit = unitList.get(i);

      // As with contexts, units already reported in a group are skipped so each duplicate group
      // yields one issue.
      if (!processedSet.contains(unit)) {
        processedSet.add(unit);

        if (this.validationContext.hasDuplicateUnits(unit)) {
          String errUnit = "Duplicated unit IDs : '" + unit.getId() + "'";
          List units = this.validationContext.getDuplicateUnits(unit);
          int unitSize = units.size();

          for (int j = 0; j < unitSize; j++) {
            Unit unit2 = (Unit) units.get(j);

            if (unit != unit2) {
              processedSet.add(unit2);
              errUnit = errUnit + ", '" + unit2.getId() + '\'';
            }
          }

          Unit[] unitAr = new Unit[units.size()];
          units.toArray(unitAr);
          result = false;
          reportIssue("6.5.11",
              "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
              MessageCreator.createMessage("edgarManual.err6_5_11",
                  new String[] { errUnit }), unitAr, 1);
        }
      }
    }

    return result;
  }


  /**
   * 6.5.12 An instance must not have more than one fact having the same
   *         element name, equal contextRef attributes, and if they are
   *         present, equal unitRef attributes and xml:lang attributes,
   *         respectively.
   */
  private boolean checkDuplicateFacts(Instance instance) {
    boolean result = true;

    // First, check facts with equal attributes including xml:lang.
    Set numDupFacts = new HashSet();
    // EXCEPT ALL removes one copy of each distinct key, leaving one row per extra occurrence. A
    // key shared by three facts yields two rows, and a unique key yields none.
    XBRLResultSet rs = executeQuery(
        "select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");

    if (rs != null) {
      while (rs.next()) {
        XBRLResultSet rs2 = buildWhereQuery("select value from fact", rs);

        List duplicatedFacts = new ArrayList(2);
        StringBuffer errFacts = new StringBuffer();
        boolean skip = false;

        while (rs2.next()) {
          Item item = (Item) rs2.getObject(0);

          // The second and later rows for the same key fetch the same facts. Those facts were
          // recorded on the first row, so the group is skipped rather than reported again.
          if (numDupFacts.contains(item)) {
            // If one of the duplicates is detected before, skip the all the facts
            // for this values set.
            skip = true;

            break;
          }

          numDupFacts.add(item);

          if (duplicatedFacts.isEmpty()) {
            errFacts.append("Element : '");
            errFacts.append(getQualifiedName(item.getElementDecl()));
            errFacts.append("', Context ID : '");
            // A fact without a context is shown as "null" rather than failing.
            errFacts.append((item.getContext() != null) ? item.getContext()
                                                            .getId() : "null");
            errFacts.append("'");

            if (item.getElementDecl().isNumericItemDecl()) {
              NumericItem numItem = (NumericItem) item;

              if (numItem.getUnit() != null) {
                errFacts.append(", Unit ID : '");
                errFacts.append(numItem.getUnit().getId());
                errFacts.append("'");
              }
            } else {
              NonNumericItem nonNum = (NonNumericItem) item;

              if (nonNum.getLanguage() != null) {
                errFacts.append(", Lang : '");
                errFacts.append(nonNum.getLanguage());
                errFacts.append("'");
              }
            }

            errFacts.append(", Values : ");
          } else {
            errFacts.append(", ");
          }

          duplicatedFacts.add(item);
          errFacts.append("'");

          if (item.isNil()) {
            errFacts.append("nil");
          } else {
            errFacts.append(item.getSpecifiedValue());
          }

          errFacts.append("'");
        }

        if (skip == false) {
          result = false;
          reportIssue("6.5.12",
              "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
              MessageCreator.createMessage("edgarManual.err6_5_12",
                  new String[] { errFacts.toString() }),
              (Item[]) duplicatedFacts.toArray(new Item[duplicatedFacts.size()]),
              1);
        }
      }
    }

    // Second, check non-numeric facts having different xml:lang attributes but
    // default lang
    numDupFacts = new HashSet();
    // The language column is left out of the key and only '' or 'en-US' facts are kept, so facts
    // that differ only between no language and en-US fall together.
    rs = executeQuery(
        "select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");

    if (rs != null) {
      while (rs.next()) {
        XBRLResultSet rs2 = buildWhereQuery("select value from fact", rs);

        List duplicatedFacts = new ArrayList(2);
        StringBuffer errFacts = new StringBuffer();
        boolean skip = false;
        boolean emptyLang = false;
        boolean enusLang = false;

        while (rs2.next()) {
          Item item = (Item) rs2.getObject(0);

          // Facts recorded by an earlier row of this pass mark the group as already reported.
          if (numDupFacts.contains(item)) {
            // If one of the duplicates is detected before, skip the all the facts
            // for this values set.
            skip = true;

            break;
          }

          // Any numeric fact in the group drops the whole group, since the language rule covers
          // only non-numeric facts.
          if (item.getElementDecl().isNumericItemDecl()) {
            skip = true;

            break;
          }

          String lang = ((NonNumericItem) item).getLanguage();

          // A null language is the empty-language case. Facts with any other language are passed
          // over and never recorded as seen.
          if ((lang == null) || "en-US".equals(lang)) {
            if (lang == null) {
              emptyLang = true;
            } else {
              enusLang = true;
            }
          } else {
            continue;
          }

          numDupFacts.add(item);

          if (duplicatedFacts.isEmpty()) {
            errFacts.append("Element : '");
            errFacts.append(getQualifiedName(item.getElementDecl()));
            errFacts.append("', Context ID : '");
            errFacts.append((item.getContext() != null) ? item.getContext()
                                                            .getId() : "null");
            errFacts.append("'");

            if (item.getElementDecl().isNumericItemDecl()) {
              NumericItem numItem = (NumericItem) item;

              if (numItem.getUnit() != null) {
                errFacts.append(", Unit ID : '");
                errFacts.append(numItem.getUnit().getId());
                errFacts.append("'");
              }
            }

            errFacts.append(", Values : ");
          } else {
            errFacts.append(", ");
          }

          duplicatedFacts.add(item);
          errFacts.append("'");

          if (item.isNil()) {
            errFacts.append("nil");
          } else {
            errFacts.append(item.getSpecifiedValue());
          }

          errFacts.append("'");
        }

        // A report is made only when the group mixes an empty language with en-US. Groups using
        // just one of them were already reported by the first pass.
        if ((skip == false) && (duplicatedFacts.size() > 0) && emptyLang &&
            enusLang) {
          result = false;
          reportIssue("6.5.12",
              "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
              MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
                  new String[] { errFacts.toString() }),
              (Item[]) duplicatedFacts.toArray(new Item[duplicatedFacts.size()]),
              1);
        }
      }
    }

    return result;
  }


  /**
   * 6.5.13 The default value of the xml:lang attribute on non-numeric facts
   *        and on link:footnote is en-us.
   */
  private boolean checkDefaultLang(Instance instance) {
    // This is an informational note, issued once per instance without inspecting it, so the method
    // always returns true.
    reportIssue("6.5.13",
        "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
        MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);

    return true;
  }


  /**
   * 6.5.14 An instance having a fact with non-nil content and the xml:lang
   *        attribute not equal to en-US must also contain a fact using the
   *        same element and all other attributes with an xml:lang attribute
   *        equal to en-US.
   */
  private boolean checkNonEnglishFacts(Instance instance) {
    // The view holds the non-nil facts that carry an explicit language. The query below picks
    // those whose language is not en-US.
    createQueryView("factWithLang",
        "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");

    XBRLResultSet rs = executeQuery(
        "select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");
    boolean result = true;

    if (rs != null) {
      Set processedValues = new HashSet();
      // The value column is named so the filtered query can leave it out of the match: the en-US
      // fact need not have the same value, only the same other columns.
      Set valueColumn = new HashSet(1);
      valueColumn.add("value");

      while (rs.next()) {
        Item item = (Item) rs.getObject("value");

        // The key is the element plus context id, so several non-English facts for one element and
        // context give a single report.
        String processedKey =
          ((Object) item.getElementDecl()).toString() + " " +
            ((item.getContext() != null) ? item.getContext().getId() : "null");

        if (processedValues.contains(processedKey) == true) {
          continue;
        }

        // Either 'en-US' or an empty language counts as the English counterpart.
        XBRLResultSet rs2 = buildFilteredQuery("select value from fact",
            "(language = 'en-US' or language = '')", rs, valueColumn);

        if (rs2.next() == false) {
          result = false;
          processedValues.add(processedKey);

          reportIssue("6.5.14",
              "An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
              MessageCreator.createMessage("edgarManual.err6_5_14",
                  new String[] {
                    getQualifiedName(item.getElementDecl()),
                    (item.getContext() != null) ? item.getContext().getId()
                                                : "null"
                  }), new Item[] { item }, 1);
        }
      }
    }

    // The view is dropped so a later run can create it again under the same name.
    query.dropView("factWithLang");

    return result;
  }


    private static final HashSet ENTRY_SET;


    // 要素の検証を行う。
    private boolean validateTextBlocks(Instance instance, boolean required, boolean checkHTMLSchema){
        // 要素を収集
        if (!required && !checkHTMLSchema){
            return true;
        }

        boolean success = true;
        
        InstanceElementFilter filter = new InstanceElementFilter(){
                // accepts items whose type is textBlockItemType or escapedItemType
                public boolean accept(InstanceElement e){
                    if (e.getElementType() == 3){
                        Item item = (Item)e;
                        ElementDecl decl = item.getElementDecl();
                        String prefix = getMessagePrefix(EDGARManualValidatorV18.this);
                        if (checkTypeHierarchy(EDGARManualValidatorV18.this, decl, prefix, "textBlockItemType") ||
                            checkTypeHierarchy(EDGARManualValidatorV18.this, decl, "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType")){
                            return true;
                        }
                    }
                    return false;
                }
            };
        InstanceElementList blocks = instance.getDescendantsAndSelf(filter);

        // Set up DOM Parser
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setValidating(true);
        DocumentBuilder db = null;
        try{
            db = dbf.newDocumentBuilder();
        }catch(ParserConfigurationException pce){
            // ignored; the builder stays null
        }
                
        // 収集された要素すべてについて、検証あるいはXML整形式チェックを行う。
        int num = blocks.size();
        for(int i = 0; i < num; i++){
            Item item = (Item)blocks.get(i);
            String text = item.getSpecifiedValue();
            if (text == null){
                continue;
            }
            boolean containsMarkup = EDGARManualHTMLUtils.containsTag(text);
            if (containsMarkup){
                // ASCII文字以外が含まれるかどうか調べる
                StringBuffer messageASCII = new StringBuffer();
                boolean containsNonAscii = appendNonAsciiChars(text, messageASCII); 
                    
                if (containsNonAscii){
                    // markup content with non-ASCII characters
                    reportIssue("6.5.16",
                                "Facts of type \"text block\" whose un-escaped content " +
                                "contains markup must satisfy the content " +
                                "model of the BODY tag as defined in 5.2.2.", 
                                MessageCreator.createMessage("edgarManual.err6_5_16_nonascii",
                                                             new String[]{getQualifiedName(item.getElementDecl()), 
                                                                          (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                          messageASCII.toString()      }),
                                new Item[]{item}, 1);
                }

                // wrap by body tag and validate
                StringBuffer wrapped = new StringBuffer();

                // set ignored SAX handler
                db.setErrorHandler(new ErrorHandler(){
                        public void error(SAXParseException xe) throws SAXException{}
                        public void fatalError(SAXParseException xe) throws SAXException{}
                        public void warning(SAXParseException xe) throws SAXException{}
                    });

                // set entity resolver
                db.setEntityResolver(new EntityResolver(){
                        public InputSource resolveEntity(String uri, String systemId) throws SAXException,
                                                                                             IOException{
                            // システムID
                            if (systemId == null){
                                return null;
                            }
                            
                            String filename = new StringBuffer().append("dtd/").append(URIUtils.getFileName(systemId)).toString();
                            Class clazz = (EDGARManualValidatorV18.class);
                            InputStream is = clazz.getResourceAsStream(filename);
                            if (is != null){
                                return new InputSource(is);
                            }
                            return null;
                        }
                    });

                final String str = "<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n";
                wrapped.append(str);
                wrapped.append("<body>\n");
                int offset = 2;
                wrapped.append(text);
                wrapped.append("</body>");

                try{
                    // detect parsing error
                    Document doc = db.parse(new InputSource(new StringReader(wrapped.toString())));
                    if (checkHTMLSchema){
                        // undefined entity check
                        String[] undefinedEntityNames = EDGARManualHTMLUtils.getUnresolvedEntityNames(doc.getDoctype().getEntities(), text);
                        if (undefinedEntityNames.length > 0){
                            StringBuffer entityNmaes = new StringBuffer("Entities : ");
                            int len = undefinedEntityNames.length;
                            for (int j = 0; j < len; j++){
                                String entityName = undefinedEntityNames[j];
                                if (j > 0){
                                    entityNmaes.append(", ");
                                }
                                entityNmaes.append('\'');
                                entityNmaes.append(entityName);
                                entityNmaes.append('\'');
                            }
                            reportIssue("6.5.16", 
                                        "Facts of type \"text block\" whose un-escaped content " +
                                        "contains markup must satisfy the content " +
                                        "model of the BODY tag as defined in 5.2.2.", 
                                        MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity",
                                                                     new String[]{getQualifiedName(item.getElementDecl()), 
                                                                                  (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                                  entityNmaes.toString()               }),
                                        new Item[]{item}, 1);
                        }
                        // EDGAR HTML Schema Check
                        EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] he = htmlSchemaValidator.validate(text);
                        for (int j = 0; j < he.length; j++){
                            EDGARHTMLSchemaValidator.EDGARHTMLSchemaException e = he[j];
                            reportIssue("6.5.16", 
                                        "Facts of type \"text block\" whose un-escaped content " +
                                        "contains markup must satisfy the content " +
                                        "model of the BODY tag as defined in 5.2.2.", 
                                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidcontent",
                                                                     new String[]{e.getPlainMessage(), 
                                                                                  getQualifiedName(item.getElementDecl()), 
                                                                                  (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                                  String.valueOf(e.getLine()),
                                                                                  String.valueOf(e.getColumn())}),
                                        new Object[]{item, new Integer(e.getLine()), new Integer(e.getColumn())}, 1);
                        }

                        // href attributes whose URIs are not accepted
                        Attr[] invalidHrefAttr = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(),doc.getDocumentElement());
                        if (invalidHrefAttr != null && invalidHrefAttr.length > 0){
                            for(int j = 0; j < invalidHrefAttr.length; j++){
                                Attr attr = invalidHrefAttr[j];

                                reportIssue("6.5.16", 
                                            "Facts of type \"text block\" whose un-escaped content " +
                                            "contains markup must satisfy the content " +
                                            "model of the BODY tag as defined in 5.2.2.", 
                                            MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr",
                                                                         new String[]{getQualifiedName(item.getElementDecl()), 
                                                                                      (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                                      attr.getNodeValue()}),
                                            new Item[]{item}, 1);
                            }
                        }
                        
                        // src attributes whose URIs are not accepted
                        Attr[] invalidSrcAttr = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(),doc.getDocumentElement());
                        if (invalidSrcAttr != null && invalidSrcAttr.length > 0){
                            for(int j = 0; j < invalidSrcAttr.length; j++){
                                Attr attr = invalidSrcAttr[j];

                                reportIssue("6.5.16", 
                                            "Facts of type \"text block\" whose un-escaped content " +
                                            "contains markup must satisfy the content " +
                                            "model of the BODY tag as defined in 5.2.2.", 
                                            MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr",
                                                                         new String[]{getQualifiedName(item.getElementDecl()), 
                                                                                      (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                                      attr.getNodeValue()}),
                                            new Item[]{item}, 1);
                            }
                        }

                        if (EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement())){
                            reportIssue("6.5.16", 
                                        "Facts of type \"text block\" whose un-escaped content " +
                                        "contains markup must satisfy the content " +
                                        "model of the BODY tag as defined in 5.2.2.", 
                                        MessageCreator.createMessage("edgarManual.err6_5_16_nestedtable",
                                                                     new String[]{getQualifiedName(item.getElementDecl()), 
                                                                                  (item.getContext() != null) ? item.getContext().getId() : "null"}),
                                        new Item[]{item}, 1);
                        }
                    }
                }catch (Exception se){
                    // Content that cannot be parsed as XML [Validation Rule: 6.5.15]
                    if (required){
                        success = false;
                        if (se instanceof SAXException && ((SAXException)se).getException() != null){
                            SAXException wse = (SAXException)se;
                            se = wse.getException();
                        }
                        // adjust the line number for the lines added before the content
                        Class clazz = se.getClass();
                        if ("com.belnonex.xml.parser.FjParseException".equals(clazz.getName())){
                            try{
                                Method method = clazz.getDeclaredMethod("getLineNumber", null);
                                int lineNumber = ((Integer)method.invoke(se, null)).intValue();
                                method = clazz.getDeclaredMethod("setLineNumber", new Class[]{int.class});                 
                                method.invoke(se, new Object[]{new Integer(lineNumber - offset)});
                            } catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        reportIssue("6.5.15", 
                                    "If the un-escaped content of a fact with base type " + 
                                    "us-types:textBlockItemType or a type equal to " +
                                    "or derived by restriction of the type " +
                                    "'escapedItemType' in a standard taxonomy " +
                                    "schema namespace contains the \"<\" character followed by a QName " +
                                    "and whitespace, \"/>\" or \">\", then the " +
                                    "un-escaped content must contain only a sequence " +
                                    "of text and XML nodes.", 
                                    MessageCreator.createMessage("edgarManual.err6_5_15",
                                                                 new String[]{getQualifiedName(item.getElementDecl()), 
                                                                              (item.getContext() != null) ? item.getContext().getId() : "null",
                                                                              se.getMessage()      }),
                                    new Item[]{item}, 1);
                    }
                }
            }
        }
        return success;
    }

    
    /**
     * Appends each distinct non-ASCII character of the text, sorted and with its code,
     * to the buffer. Returns true if the text has any.
     */
    private boolean appendNonAsciiChars(String text, StringBuffer buffer){

        List chars = new ArrayList();
        int len = text.length();
        for(int i = 0; i < len; i++){
            char c = text.charAt(i);
            if (c > 0x7f){
                Character chr = new Character(c);
                if (!chars.contains(chr)){
                    chars.add(chr);
                }
            }
        }
        if (! chars.isEmpty()){
            Collections.sort(chars);
            int num = chars.size();
            for(int i = 0; i < num; i++){
                Character chr = (Character)chars.get(i);
                buffer.append(chr.charValue());
                buffer.append(" (code: ");
                buffer.append((int)chr.charValue());
                buffer.append(")");
                if (i < num - 1){
                    buffer.append(", ");
                }
            }
            return true;
        }
        return false;
    }


    private boolean validateChildren(Instance instance){
        boolean success = true;
        InstanceElementList children = instance.getChildren();
        if (! validateElements(children)){
            success = false;
        }
        return success;
    }


    private boolean validateElements(InstanceElementList children){
        boolean success = true;
        int size = children.size();
        for(int j = 0; j < size; j++){
            InstanceElement elem = children.get(j);
            switch(elem.getElementType()){
            case 2:
            {
                NumericItem numItem = (NumericItem)elem;
                // precision属性が存在するかを判定
                String decimals = numItem.getDecimals();
                if (!numItem.isNil() && decimals == null){
                    reportIssue("6.5.17",
                                "The xbrli:xbrl element must not have any facts with " +
                                "the precision attribute.",
                                MessageCreator.createMessage("edgarManual.err6_5_17",
                                                             new String[]{getQualifiedName(numItem.getElementDecl()), 
                                                                          (numItem.getContext() != null) ? numItem.getContext().getId() : "null"}),
                                new NumericItem[]{numItem}, 1);
                }
                break;
                
            }
            case 3:
                // non-numeric items are not checked
                break;
            default:
                // 再帰的に呼び出し
                if (! validateElements(elem.getChildren())){
                    success = false;
                }
                break;
            }
        }
        return success;
    }


    private boolean checkFootnoteFacts(Instance instance){
        // Footnotes are not checked; only a message is issued.
        reportIssue("6.5.18",
                    "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc " +
                    "to a nonempty link:footnote in the same instance.",
                    MessageCreator.createMessage("edgarManual.err6_5_18"), null, 3);
        return true;
    }


    private boolean checkRequiredContext(Instance instance){
        // An instance covering a reporting period must contain a Required Context that is
        // an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the 
        // reporting period and xbrli:endDate equal to 24:00:00 on its last day
        
        if (context == null){
            reportIssue("6.5.19",
                        "An instance covering a reporting period must contain a Required Context that is " +
                        "an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the " +
                        "reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
                        MessageCreator.createMessage("edgarManual.err6_5_19"),
                        null, 1);
            return false;
        }
        return true;
    }


    private boolean validateDocumentInformation(Instance instance){
        // [Validation Rule: 6.5.20]

        if (context == null){
            return true;
        }
            
        boolean success = true;
        
        String namespace = deiNamespace;
        
        String name = "DocumentType";
        boolean result = checkRequiredFact(instance, namespace, name);
        success = (success && result);
        
        List list = findMatchingFacts(instance, namespace, name);
        
        if (result && list.size() == 1){
            Item item = (Item)list.get(0);
            FacetList facets = XWandUtils.getFacetList(item.getElementDecl());
            boolean isSchemeDocumenttypeList = false;
            if (facets != null){
                int size = facets.size();
                // look for a facet of type 11 on the DocumentType declaration
                for (int j = 0; j < size; j++){
                    if (facets.get(j).getFacetType() == 11){
                        isSchemeDocumenttypeList = true;
                        break;
                    }
                }
            }
        
            if (! isSchemeDocumenttypeList && ! "Other".equalsIgnoreCase(item.getSpecifiedValue())){
                if (item.getSpecifiedValue().matches(".*[a-z].*")){
                    reportIssue("6.5.20",
                                "For each required Document Information element, an instance " +
                                "must contain a fact with that element and a contextRef " +
                                "attribute referring to its Required Context.",
                                MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype", new String[]{item.getSpecifiedValue()}),
                                new Object[]{item}, 1);
                    return false;
                }
            }else if (isSchemeDocumenttypeList){
                if (item.getSpecifiedValue() == null){
                    reportIssue("6.5.20",
                                "For each required Document Information element, an instance " +
                                "must contain a fact with that element and a contextRef " +
                                "attribute referring to its Required Context.",
                                MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype_noValue", new String[]{}),
                                new Object[]{item}, 1);
                    return false;
                }
            }
        }

        
        name = "DocumentPeriodEndDate";
        result = checkRequiredFact(instance, namespace, name);
        success = (success && result);
        
        name = "AmendmentFlag";
        result = checkRequiredFact(instance, namespace, name);
        success = (success && result);

        list = findMatchingFacts(instance, namespace, name);
        if (list.size() == 1){
             Item item = (Item)list.get(0);
             // AmendmentFlag is "true": AmendmentDescription is required
             if ("true".equals(item.getSpecifiedValue())){
                 name = "AmendmentDescription";
                 if (list.size() == 1){
                     result = checkRequiredFact(instance, namespace, name);
                     success = (success && result);
                 }
             }else{
                 // If the value of AmendmentFlag fact is not "true", there must be no facts having AmendmentDescription element 
                 // and a contextRef attribute referring to its Required Context.
                 
                 // Retrieve AmendmentDescription facts for information message.
                 List amendList = findMatchingFacts(instance, namespace, "AmendmentDescription");
                 if (amendList.size() > 0){
                     int len = amendList.size();
                     for(int i = 0; i < len; i++){
                         Item amendItem = (Item)amendList.get(i);
                         // if there is a AmendmentDescription fact and not nil
                         if (!amendItem.isNil()){
                             reportIssue("6.5.20",
                                         "For each required Document Information element, an instance " +
                                         "must contain a fact with that element and a contextRef " +
                                         "attribute referring to its Required Context.",
                                         MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", new String[]{}),
                                         new Object[]{amendItem}, 1);
                             break;
                         }
                     }
                 }
             }
        }
        return success;
    }


    private List findMatchingFacts(Instance instance, String namespace, String localName){
        InstanceElementList elements = instance.getUserElementsByElementDecl(namespace, localName);
        List matchingElements = new ArrayList(elements.size());
        int size = elements.size();
            
        for(int i = 0; i < size; i++){
            Item item = (Item)elements.get(i);
            // 英語以外の言語のファクトは除外する
            String lang = null;
            if ((item.getElementType() == 3) &&
                (lang = ((NonNumericItem)item).getLanguage()) != null && 
                !lang.startsWith("en")){
                    continue;
            }
            
            // duration facts must use the Required Context itself
            if ("duration".equals(item.getElementDecl().getPeriodType())){
                if (item.getContext() == context){
                    matchingElements.add(item);
                }
            }else{
                Context ctx = item.getContext();
                if (ctx != null){
                    ContextEntity entity = ctx.getEntity();
                    Period period = ctx.getPeriod();
                    Scenario scenario = ctx.getScenario();
                    // instant facts must share the entity and scenario of the Required Context
                    if (period != null && period.getPeriodType() == 1){
                        if (entity != null && entity.s_equals(context.getEntity())){
                            if (scenario == context.getScenario() || (scenario != null && scenario.s_equals(context.getScenario()))){
                                matchingElements.add(item);
                            }
                        }
                    }
                }
            }
        }
        return matchingElements;
    }


    private boolean checkRequiredFact(Instance instance, String namespace, String localName){
        List matchingElements = findMatchingFacts(instance, namespace, localName);
        ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        Object[] obj = (elemDecl != null) ? new Object[]{elemDecl} : null;

        if (matchingElements.size() == 0){
            reportIssue("6.5.20",
                        "For each required Document Information element, an instance " +
                        "must contain a fact with that element and a contextRef " +
                        "attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
                                                     new String[]{localName}),
                        obj, 1);
            return false;
        }
        if (matchingElements.size() > 1){
            reportIssue("6.5.20",
                        "For each required Document Information element, an instance "+
                        "must contain a fact with that element and a contextRef "+
                        "attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_multifacts",
                                                     new String[]{localName}),
                        obj, 1);
            return false;
        }
        Item item = (Item)matchingElements.get(0);
        // a nil fact counts as missing
        if (item.isNil()){
            reportIssue("6.5.20",
                        "For each required Document Information element, an instance "+
                        "must contain a fact with that element and a contextRef "+
                        "attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
                                                     new String[]{localName}),
                        obj, 1);
            return false;
        }
        return true;
    }

    
    private boolean validateRequiredElementsByDocumentType(Instance instance){
        if (context == null){
            return true;
        }
        boolean success = true;        
        String namespace = deiNamespace;
        String documentType = getDocumentType(instance, context);
        if (documentType == null){
            return true;
        }
        // the required entity information facts depend on the document type
        if (documentType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|6-K|N-CSR|NCSR|N-Q|NCSRS|N-CSRS|10|S-1|S-3|S-4|S-11|POS AM|8-K|F-1|F-3|F-10|497|485BPOS")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityRegistrantName");
            success = (success && result);
            result = checkEntityInfoFact(instance, namespace, "EntityCentralIndexKey");
            success = (success && result);
        }
        
        if (documentType.matches("10-K|10-KT|20-F|40-F")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityCurrentReportingStatus");
            success = (success && result);
        }

        if (documentType.matches("10-K|10-KT")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityVoluntaryFilers");
            success = (success && result);
        }
        
        if (documentType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|6-K|NCSR|N-CSR|N-Q|NCSRS|N-CSRS")){
            boolean  result = checkEntityInfoFact(instance, namespace, "CurrentFiscalYearEndDate");
            success = (success && result);
            result = checkEntityInfoFact(instance, namespace, "DocumentFiscalYearFocus");
            success = (success && result);
            result = checkEntityInfoFact(instance, namespace, "DocumentFiscalPeriodFocus");
            success = (success && result);
        }

        if (documentType.matches("10-K|10-KT|10-Q|10-QT|20-F|10|S-1|S-3|S-4|S-11|POS AM")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityFilerCategory");
            success = (success && result);
        }
        
        if (documentType.matches("10-K|10-KT|20-F")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityWellKnownSeasonedIssuer");
            success = (success && result);
        }

        if (documentType.matches("10-K|10-KT")){
            boolean  result = checkEntityInfoFact(instance, namespace, "EntityPublicFloat");
            success = (success && result);
        }
        
        return success;
    }

	
	private static final String DOMAIN_ITEM_TYPE = "domainItemType";


	
	/**
	 * 6.5.21 : Required Entity Information
	 */	
	private boolean checkEntityInfoFact(final Instance instance, final String elternum, final String elname) {
		final List result = findMatchingFacts(instance, elternum, elname);
		
		final ElementDecl c = instance.getTaxonomySet().getElementDecl(elternum, elname);
		// When the element is not declared in the taxonomy set, the issue is reported with no
		// target object.
		final Object[] contexts = (c != null)? new Object[]{c} : null; 
				
		if (result.size() == 0){
			reportIssue(
					"6.5.21", 
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", 
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{elname}), 
					contexts, 
					1
			);
			return false;
		}
		else if (result.size() > 1){
			reportIssue(
					"6.5.21", 
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", 
					MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[]{elname}), contexts, 1);
			return false;
		}
		else {
			// A single nil fact is reported with the same missing-fact message as no fact at all.
			if (((Item)result.get(0)).isNil()){
				reportIssue(
						"6.5.21", 
						"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", 
						MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{elname}), 
						contexts, 
						1
				);
				return false;
			}
		}
		return true;
	}

	
	/**
	 * 6.5.22 : Optional dei Elements
	 */
	private boolean checkOptionalDeiElements(final Instance instance) {
		// This is always reported with level 3 and always passes. Level 3 is also used for the
		// 6.5.24 skip notice, while failures are reported with 1.
		reportIssue(
				"6.5.22", 
				"All other elements in the dei namespace are optional.", 
				MessageCreator.createMessage("edgarManual.err6_5_22"), 
				null, 
				3);
		return true;
	}


	/**
	 * 6.5.23 : CIK
	 */
	private boolean checkCentralIndexKey(final Instance instance) {
		/*
		 * The contents of the dei:EntityCentralIndexKey fact in the Required Context 
		 * must equal the content of the xbrli:identifier element in that context. 
		 */
		final String elname = "EntityCentralIndexKey";
		boolean noError = true;
		final InstanceElementList facts = instance.getUserElementsByElementDecl(deiNamespace, elname);
		for (int i = 0, n = facts.size(); i < n; i++){
			final Item item = (Item)facts.get(i);
			final Context c = item.getContext();			
			// When no Required Context is set, facts in every context are checked. Facts without a
			// context are always skipped.
			if ((c == this.context || this.context == null) && c != null){
				final String factCIK = item.getSpecifiedValue();
				final String contextCIK = c.getEntity().getIdentifier().getValue();
				
				// The comparison runs on the context identifier, so a fact with no value also
				// counts as a mismatch and is shown as "(nil)".
				if (!contextCIK.equals(factCIK)){
					final Item[] contexts = new Item[]{item};
					reportIssue(
							"6.5.23", 
							"The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", 
							MessageCreator.createMessage("edgarManual.err6_5_23", new String[]{(factCIK != null ? factCIK : "(nil)"), contextCIK}), 
							contexts, 
							1
					);
					noError = false;
				}
			}
		}
		return noError;
	}


	/**
	 * Validation Rule 6.5.24 
	 */
	private boolean checkRegistrantName(final Instance instance) {
		final String registrantName = validationOption.getOfficialRegistrantName();
		// if validationOption.getOfficialRegistrantName() returns null, the check is skipped
		if (registrantName == null) {
			reportIssue("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", 
					MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);
			return true;
		}
		final String elname = "EntityRegistrantName";
		boolean noError = true;
		final InstanceElementList facts = instance.getUserElementsByElementDecl(deiNamespace, elname);
		for (int i = 0, n = facts.size(); i < n; i++){
			final Item item = (Item)facts.get(i);
			// Only facts whose context is the same object as the Required Context are checked.
			// Facts with no value are skipped rather than reported.
			if ((item.getContext() == context  )&& (item.getSpecifiedValue() != null)) {				
				final String factRegistrantName = item.getSpecifiedValue();
				// Both sides are upper-cased, so for example "ACME" is a prefix of "Acme Corp
				// Inc".
				if (!factRegistrantName.toUpperCase().startsWith(registrantName.toUpperCase())){
					final Item[] contexts = new Item[]{item};
					reportIssue("6.5.24", 
							"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", 
							MessageCreator.createMessage("edgarManual.err6_5_24", new String[]{factRegistrantName, registrantName}), contexts, 1);
					noError = false;
				}
			}
		}
		return noError;
	}


	/**
	 * Validation Rule : 6.5.25
	 */
	private boolean checkNoDomainItemFacts(final Instance instance) {
		final InstanceElementFilter filter = new InstanceElementFilter(){
			public boolean accept(final InstanceElement c){
				// Only element types 2 and 3 are cast to Item and tested. All other elements are
				// rejected.
				if ((c.getElementType() == 3 || c.getElementType() == 2)) {
					// if this element is domainItemType, then accept it
					final ElementDecl decl = ((Item)c).getElementDecl();
					// The type hierarchy is checked for domainItemType under two namespaces: the
					// one getMessagePrefix returns and the DTR non-numeric types namespace.
					if (checkTypeHierarchy(EDGARManualValidatorV18.this, decl, getMessagePrefix(EDGARManualValidatorV18.this), DOMAIN_ITEM_TYPE)
							|| checkTypeHierarchy(EDGARManualValidatorV18.this, decl, "http://www.xbrl.org/dtr/type/non-numeric", DOMAIN_ITEM_TYPE)
					) return true;
				} 
				return false;
			}
		};
		final InstanceElementList matches = instance.getDescendantsAndSelf(filter);
		// Each matching fact gets its own report, and the rule fails if there is at least one.
		boolean noError = matches.size() == 0;
		for (int i = 0, n = matches.size(); i < n; i++){
			final Item item = (Item)matches.get(i);
			reportIssue(
					"6.5.25", 
					"Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.", 
					MessageCreator.createMessage("edgarManual.err6_5_25", 
							new String[]{ getQualifiedName(item.getElementDecl()), (item.getContext() != null ? item.getContext().getId() : "null") }), 
							new Item[]{ item },
							1
			);
		}
		return noError;
	}


	/**
	 * Validation Rule 6.5.26
	 */
	private boolean checkDocumentTypeShares(final Instance instance) {
		boolean noError = true;

		//-- 6.5.26 --
		final String deamdType = getDocumentType(instance, this.context);
		// When there is no DocumentType in the Required Context, this rule passes without a
		// report.
		if (deamdType == null) {
			//dei:DocumentType is missing!
			return noError;
		}
		// Segments can only be read through the dimensional view, so without it the shares check
		// is skipped and the rule passes.
		if (this.dimensionalInstance == null) {
			return noError;
		}
		
		// String.matches needs the whole value to match, so a value such as "10-K/A" does not
		// trigger the shares check.
		if (deamdType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F")) {
			noError = checkSharesOutstanding(instance, deiNamespace, "EntityCommonStockSharesOutstanding");
		}
		return noError;
	}


	private boolean checkSharesOutstanding(final Instance instance, final String namespace, final String elname) {
		final InstanceElementList result = instance.getUserElementsByElementDecl(
				namespace, 
				elname
		);		
		
		final ElementDecl c = instance.getTaxonomySet().getElementDecl(namespace, elname);
		final Object[] contexts = (c != null)? new Object[]{c} : null; 
				
		if (result.size() == 0){
			reportIssue(
					"6.5.26", 
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F " +
							"must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), 
					contexts, 
					1
			);
			return false;
		}

		// Counts the facts that satisfy the rule: at most one fact with no segment, plus each fact
		// whose only segment is an explicit StatementClassOfStockAxis member. Nil facts, facts
		// without a context, facts with two or more segments and facts on any other axis are not
		// counted.
		int classofstockAxis = 0;
		boolean nonClassofstockCount = false;
		/** a set to collect ExplicitMemberElement(domain member) of "StatementClassOfStockAxis" */
		final Set domainMembers = new HashSet(5);
		
		for (int i = 0, n = result.size(); i < n; i++){
			final Item item = (Item)result.get(i);
			if (!item.isNil()) {
				final Context ctx = item.getContext();
				if (ctx != null) {
					final ContextSubElementList segments =
						dimensionalInstance.getDimensionalContext(ctx).getSegmentElements();
					if (segments.size() == 0) {
						// non-class fact
						if (nonClassofstockCount) {
							//error : the 2nd non-class fact is found
							reportIssue(
								"6.5.26", 
								"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F " +
									"must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
								MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), 
								contexts, 
								1
							);
							// Stops at the second unsegmented fact, so facts after it are not
							// examined or reported.
							return false;
						}
						nonClassofstockCount = true;
						classofstockAxis++;
					} else if (segments.size() == 1) {
						// exists one segment
						final ContextSubElement segment = segments.get(0);
						if (segment.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
							final ExplicitMemberElement explicit = (ExplicitMemberElement)segment;
							final String dimItemName = explicit.getDimensionItemDecl().getName();
							// Only the local name of the dimension is compared, so an axis of that
							// name from any namespace matches.
							if ("StatementClassOfStockAxis".equals(dimItemName)) {
								// found StatementClassOfStockAxis 
								domainMembers.add(explicit.getDomainMemberDecl());
								classofstockAxis++;
							}
						}
					}
				}
			}
		}
		
		if (classofstockAxis == 0){
			// no EntityCommonStockSharesOutstanding facts of class of stock
			reportIssue(
				"6.5.26", 
				"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F " +
					"must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
				MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), 
				contexts, 
				1
			);
			return false;
		} else if (classofstockAxis == 1 && !nonClassofstockCount) {
			//only 1 fact of class of stock axis
			reportIssue(
				"6.5.26", 
				"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F " +
					"must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
				MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), 
				contexts, 
				1
			);
		} else if (classofstockAxis > 1 && domainMembers.size() != classofstockAxis) {
			//There are any duplicated StatementClassOfStockAxis facts
			reportIssue(
				"6.5.26", 
				"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F " +
					"must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
				MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), 
				contexts, 
				1
			);
		}
			
		return true;
	}


	private boolean checkFootnoteLinks(
			final Instance instance, 
			final boolean checkFootnoteRole, 
			final boolean checkLocatorRole, 
			final boolean checkArcrole, 
			final boolean checkFourth
	) 
	{
		//6.5.28 ~ 6.5.30
		if (!checkFootnoteRole && !checkLocatorRole && !checkArcrole && !checkFourth) {
			return true;
		}
		
		boolean noError = true;
		final FootnoteLink footnotelink = instance.getFootnoteLink();
		// get all anchors of all extended elements 
		final AnchorList faro = footnotelink.getAnchors();
		final HashSet srcLabels = new HashSet();
		final HashSet desLabels = new HashSet();
		for (int j = 0, m = faro.size(); j < m; j ++) {
			final Anchor fromanchor = faro.get(j);
			// get LinkModel of 'footnote' and 'footnoteArc'
			final LinkModelList links = footnotelink.getResourceModels(fromanchor, this.resourceFilter, null, null, null, null);
			for (int k = 0, l = links.size(); k < l ; k ++) {
				final LinkModel lm = links.get(k);
				final LinkInformation li = lm.getLinkInformation();
				li.getOwnerXLinkDecl();
				final Arc arc = li.getArc();
				// get locators
				final Locator from = li.getSrcLocator();
				final Locator dest = li.getDestLocator();
				final String hash1 = from.getLabel() + " "  + dest.getLabel();


				if (checkFootnoteRole) {
					//-- rule 6.5.28
					final String destLabel = dest.getRole();
					// A missing role and any role other than the 2003 footnote role are both
					// reported. The message shows "(not specified)" for a missing role.
					if (destLabel == null || 
							(destLabel != null &&
									!("http://www.xbrl.org/2003/role/footnote".equals(dest.getRole()))
							)
					) {
						noError = false;
						
						String role = destLabel;
						if (destLabel == null) {
							role = "(not specified)";
						} else {
							role = "'" + role + "'";	
						}						
						
						final String str = "role : " + role + ", xlink:label : '" + from.getLabel() + "'";
						reportIssue(
								"6.5.28", 
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.", 
								MessageCreator.createMessage("edgarManual.err6_5_28", 
										new String[]{ "http://www.xbrl.org/2003/role/footnote", str }), 
								new LinkModel[]{ li.getOwnerLinkModel() },
								1
								
						);
					}
				}

				
				// Any role on the source locator is reported, whatever its value.
				if (checkLocatorRole && from.getRole() != null) {
					//-- rule 6.5.29
					noError = false;
					final String destStr = "role : '" + from.getRole() + "' xlink:label : '" + from.getLabel() + "'";					     
					reportIssue(
							"6.5.29", 
							"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ", 
							MessageCreator.createMessage("edgarManual.err6_5_29", 
									new String[]{ destStr }), 
									new LinkModel[] { li.getOwnerLinkModel() },
									1
					);
				}
					
					
				if (checkArcrole) {
					//-- rule 6.5.30
					final String arcRole = arc.getArcrole(); 
					// Arcroles that resolve to no ArcroleType pass. Only those declared in a
					// schema outside the standard locations are reported.
					if (arcRole != null) {
						final ArcroleType role = XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(), arc.getArcrole());
						if (role != null && !activeNamespaceFilter.isStandardLocation(role.getOwnerXMLSchema().getSystemId())) {
							final String str = "arcrole : '" + arcRole + " xlink:from :'"+ from.getLabel() + 
										"' xlink:to : '"+ dest.getLabel() + "'";
							// This report does not clear noError, so 6.5.30 findings alone leave
							// the result true.
							reportIssue(
									"6.5.30", 
									"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.", 
									MessageCreator.createMessage("edgarManual.err6_5_30", 
																 new String[]{ str }), 
									new LinkModel[] { li.getOwnerLinkModel() },
									1
							);
						}
					}
				}
				
			}
		}
		return noError;
	}


	/**
	 * 6.5.27 : Footnote Links
	 */
	private boolean checkFootnoteLinkChildren(final Instance instance) {
		// A read or parse failure while collecting children becomes a single 6.5.27 report with
		// the exception message, and the rule fails.
		try {
			final LocationReferenceChecker.InvalidFootnoteLinkChildElement[] invalidChildElements = 
				footnoteValidator.getFootnoteLinkChildElements();
			for (int i = 0; i < invalidChildElements.length; i++){
				final LocationReferenceChecker.InvalidFootnoteLinkChildElement e = invalidChildElements[i];

				reportIssue(
						"6.5.27", 
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", 
						MessageCreator.createMessage("edgarManual.err6_5_27", new String[]{ e.getXLinkRole(), e.getElementName() }), 
						new Object[]{instance}, 
						1
				);
			}
			// Passes only when no invalid child element was found.
			return invalidChildElements.length == 0;
		} catch (final IOException e) {
			reportIssue(
					"6.5.27", 
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", 
					e.getMessage(), 
					null, 
					1
			);
			return false;
		} catch (final SAXException e) {
			reportIssue(
					"6.5.27", 
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", 
					e.getMessage(), 
					null, 
					1
			);
			return false;
		}
	}


	/**
	 * 6.5.32 : Footnote Links Prohibit cross-document link:loc xlink:href
	 *          A link:footnoteLink link:loc xlink:href attribute must start with "#".
	 */
	private boolean checkFootnoteLocHrefs(final Instance instance){
		// Read and parse failures are handled the same way as for 6.5.27: one report and a failed
		// rule.
		try {
			final LocationReferenceChecker.InvalidFootnoteLocHref[] invalidFootnoteLocHrefs =
				footnoteValidator.getFootnoteLocHrefs();

			for (int i = 0; i < invalidFootnoteLocHrefs.length; i++){
				final LocationReferenceChecker.InvalidFootnoteLocHref e = invalidFootnoteLocHrefs[i];

				reportIssue(
						"6.5.32", 
						"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", 
						MessageCreator.createMessage("edgarManual.err6_5_32", new String[]{ e.getXLinkRole(), e.getHref() }), 
						new Object[]{instance}, 
						1
				);
			}
			return invalidFootnoteLocHrefs.length == 0;
		} catch (final IOException e) {
			reportIssue(
					"6.5.32", 
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", 
					e.getMessage(), 
					null, 
					1
			);
			return false;
		} catch (final SAXException e) {
			reportIssue(
					"6.5.32", 
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", 
					e.getMessage(), 
					null, 
					1
			);
			return false;
		}
	}


	/**
	 * Validation Rule : 6.5.33 
	 */
	private boolean checkUnconnectedFootnotes(final Instance instance) {
		boolean noError = true;
		// get all the extended link elements
		final XLinkDeclList xld = instance.getXLinkDecls();

		for (int i = 0, m = xld.size(); i < m; i++) {
			// get isolated resource linkmodels
			final IsolatedLinkInformationList isolatedFootnotes = xld.get(i).getIsolatedLinkInformationList();
			// Becomes true once a footnote is listed. From then on it puts commas between entries
			// and decides whether a report is made.
			boolean firstfootnote = false;
			if (isolatedFootnotes.size() > 0) {
				final List footnotes = new ArrayList();
				String message = "Unconnected footnotes : ";
				// The result fails for any extended link that has isolated entries, even when none
				// of them is a nonempty footnote and nothing is reported for it.
				noError = false;
				for (int j = 0, n = isolatedFootnotes.size(); j < n; j++) {
					final Anchor anchor = isolatedFootnotes.get(j).getAnchor();
					if (anchor instanceof ResourceAnchor) {
					
						// Only resources of type 6 are cast to Footnote. Other isolated resources
						// and locators are ignored.
						if (((ResourceAnchor)anchor).getResource().getResourceType() == 6) {
							//error
							final Footnote footnote = (Footnote)((ResourceAnchor)anchor).getResource();
							final String content = footnote.getFootnoteElementsAsString();								
							// Empty footnotes are exempt, because the rule only covers nonempty
							// ones.
							if (content.length() > 0) {
								
								if (firstfootnote) {
									message += ",";
								}
								String footnoteText = footnote.getFootnoteElementsAsString();
								// Long text is cut for the message, so a 250-character footnote
								// shows its first 200 characters followed by "...".
								if (footnoteText.length() > 200) {
									footnoteText = footnoteText.substring(0, 200) + "...";
								}
								message += " footnote '" + footnoteText + "'";
								firstfootnote = true;
								footnotes.add(footnote);
							}
						}
					}
				}
				// One report per extended link, naming all of its nonempty unconnected footnotes
				// together.
				if (firstfootnote) {
					reportIssue(
							"6.5.33", 
							"Every nonempty link:footnote element must be linked to at least one fact.", 
							MessageCreator.createMessage("edgarManual.err6_5_33", new String[] { message }), 
							footnotes.toArray(),
							1
					);
				}
				
			}
		}
		return noError;
	}

    private SQLXBRLQuery xbrlQuery = null;


    // 6.5.34 LINK:FOOTNOTE Elements
    // Parses an empty body against the EDGAR XHTML DTD to obtain its entity map, then checks every footnote once.
    private boolean validateFootnotes(Instance xbrlInstance) {
        boolean isValid = true;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setValidating(true);
        Document dummyDocument = null;
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            // All three handlers swallow the event, so validity errors in the dummy body never
            // reach the caller. Only a parse that actually aborts is caught further down.
            // Validation is switched on only so the parser reads the external DTD and collects its
            // entity declarations.
            db.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException exception) throws SAXException {
                };

                public void fatalError(SAXParseException exception) throws SAXException {
                };

                public void error(SAXParseException exception) throws SAXException {
                };
            });
            db.setEntityResolver(new EntityResolver() {
                public org.xml.sax.InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        // Any system id is mapped to a classpath resource by its file name alone.
                        // For example, ".../edxhtml.dtd" becomes "dtd/edxhtml.dtd", resolved
                        // relative to this class's package because the name has no leading slash.
                        String localDTDName = new StringBuffer().append("dtd/").append(URIUtils.getFileName(systemId)).toString();
                        Class class1 = EDGARManualValidatorV18.class;
                        InputStream dtd = class1.getResourceAsStream(localDTDName);
                        if (dtd != null) {
                            return new InputSource(dtd);
                        }
                        ;
                    }
                    ;

                    // Returning null lets the parser fall back to opening the system id itself.
                    return null;
                }
            });
            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            errorMsg.append("<body/>");
            // The body is empty on purpose; the parse exists only to load the DTD named in the
            // DOCTYPE.
            dummyDocument = db.parse(new InputSource(new StringReader(errorMsg.toString())));
        } catch (ParserConfigurationException pce) {
            // do nothing
        } catch (SAXException se) {
            // do nothing
        } catch (IOException ie) {
            // do nothing
        }

        // A null document means the factory, the DTD lookup or the parse failed. No footnote is
        // checked in that case and the rule passes, so an unreadable DTD quietly turns 6.5.34 off
        // rather than failing every filing.
        if (dummyDocument == null) {
            return true;
        }

        DocumentType doctype = dummyDocument.getDoctype();
        // The doctype is present whenever the parse succeeds, because the parsed string always
        // carries a DOCTYPE.
        NamedNodeMap entityMap = doctype.getEntities();
        XLinkDeclList declList = xbrlInstance.getXLinkDecls();
        // This set is keyed on the Resource and shared across every XLink declaration. A footnote
        // reached through several arcs, or both through an arc and as an isolated resource, is
        // therefore checked and reported only once.
        Set processedFootnotes = new HashSet();
        for (int i = 0, len = declList.size(); i < len; i++) {
            XLinkDecl decl = declList.get(i);
            LinkInformationList infoList = decl.getLinkInformationList();
            for (int j = 0, size = infoList.size(); j < size; j++) {
                LinkInformation info = infoList.get(j);
                if (info.getOwnerLinkModel() instanceof ResourceLinkModel) {
                    ResourceLinkModel model = (ResourceLinkModel) info.getOwnerLinkModel();
                    Resource res = model.getResource();
                    // Only resources whose type is 6 are treated as footnotes and cast to
                    // Footnote; any other resource type is skipped.
                    if (!processedFootnotes.contains(res) && res.getResourceType() == 6) {
                        processedFootnotes.add(res);
                        // The non-short-circuit &= keeps checking the remaining footnotes after
                        // one has failed, so every bad footnote gets its own report.
                        isValid &= checkFootnote(xbrlInstance, (Footnote) res, entityMap);
                    }
                    ;
                }
                ;
            }
            ;

            // Isolated resources take part in no arc, but their footnotes are still subject to
            // 6.5.34, so they are walked separately.
            IsolatedLinkInformationList isoInfoList = decl.getIsolatedLinkInformationList();
            if (isoInfoList.size() > 0) {
                for (int j = 0, size = isoInfoList.size(); j < size; j++) {
                    Anchor anchor = isoInfoList.get(j).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resAnchor = (ResourceAnchor) anchor;
                        if (!processedFootnotes.contains(resAnchor.getResource())) {
                            if (resAnchor.getResource().getResourceType() == 6) {
                                Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
                                processedFootnotes.add(footnote);
                                isValid &= checkFootnote(xbrlInstance, footnote, entityMap);
                            }
                            ;
                        }
                        ;
                    }
                    ;
                }
                ;
            }
            ;
        }
        ;

        return isValid;
    }


    // 6.5.35 UTR Validation
    private boolean validateUnitRefs(Instance xbrlInstance) {
        boolean isValid = true;

        InstanceElementList instanceElements = xbrlInstance.getDescendantsAndSelf((short) 2);
        // Issues are raised at level 1 when the DTS declares UTR (hasUtr), and at level 2
        // otherwise.
        int level = hasUtr ? 1 : 2;

        for (int i = 0, len = instanceElements.size(); i < len; i++) {
            ElementDecl elementDecl = ((UserElement) instanceElements.get(i)).getElementDecl();
            // This cast relies on getDescendantsAndSelf((short) 2) returning only NumericItem
            // elements. Any other kind of element here would throw ClassCastException.
            NumericItem item = (NumericItem) instanceElements.get(i);
            Unit unit = item.getUnit();
            // A fact with no unit has nothing to check against the registry and is skipped.
            if (unit != null) {
                String unitId = unit.getId();
                String qname = getQualifiedName(item.getElementDecl());
                // The literal "null" stands in for a missing context so the message still has a
                // value in its second slot.
                String contextId = (item.getContext() == null ? "null" : item.getContext().getId());
                String[] msgVals = new String[] { qname, contextId, unitId, "" };
                Object[] targets = new Object[] { item };
                // A null result means the unit is consistent with the element's type. Otherwise
                // the returned text fills the fourth message slot.
                String msg = unitTypeRegistry.isValidUnit(elementDecl, unit);
                if (msg != null) {
                    msgVals[3] = msg;
                    reportIssue("6.5.35",
                            "If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
                            MessageCreator.createMessage("edgarManual.err6_5_35", msgVals), targets, level);
                    isValid = false;
                }
                ;
            }
            ;
        }
        ;

        return isValid;
    }


    // 6.5.36 Measure Element Length
    private boolean validateUnitMeasures(Instance xbrlInstance) {
        boolean isValid = true;
        // A null instance has no units and passes.
        if (xbrlInstance != null) {
            UnitList unitList = xbrlInstance.getUnits();
            for (int i = 0, len = unitList.size(); i < len; i++) {
                Unit unit = unitList.get(i);
                // Unit type 2 is cast to Divide and type 1 to Multiply. Units of any other type
                // are not examined here.
                if (unit.getUnitType() == 2) {
                    Divide divide = (Divide) unit;
                    // Both the denominator and the numerator are checked; &= makes sure the second
                    // is still checked when the first fails.
                    isValid &= checkMeasureLengths(unit, divide.getDenominatorMeasures());
                    isValid &= checkMeasureLengths(unit, divide.getNumeratorMeasures());
                } else if (unit.getUnitType() == 1) {
                    Multiply multiply = (Multiply) unit;
                    isValid &= checkMeasureLengths(unit, multiply.getMeasures());
                }
                ;
            }
            ;
        }
        ;

        return isValid;
    }


    private boolean checkMeasureLengths(Unit unit, MeasureList measures) {
        boolean isValid = true;

        for (int j = 0, size = measures.size(); j < size; j++) {
            Measure measure = measures.get(j);
            // The rule counts UTF-8 bytes of the local name, not characters, so a name with
            // multi-byte characters can break the limit with fewer than 200 characters.
            if (exceedsByteLength(measure.getLocalName(), 200)) {
                reportIssue("6.5.36",
                        "The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
                        MessageCreator.createMessage("edgarManual.err6_5_36",
                                new String[] { unit.getId(), measure.getLocalName() }),
                        new Unit[] { unit }, 1);
            }
            ;
        }
        ;

        return isValid;
    }


    private boolean checkFootnote(Instance instanceDocument, Footnote footnote, NamedNodeMap entityMap) {
        DocumentFragment footnoteFragment = footnote.getFootnoteElements();
        // A footnote without element content has nothing that could break the BODY content model,
        // so it passes.
        if (footnoteFragment == null) {
            return true;
        }
        ;

        boolean isValid = true;
        String footnoteStr = XMLUtils.documentFragmentToString(footnoteFragment);
        // Shortening affects only the label used in messages; all checks below work on the full
        // fragment. A 250-character footnote is shown as its first 200 characters plus "...", 203
        // characters in all. The length is counted in chars, not bytes.
        if (footnoteStr.length() > 200) {
            footnoteStr = new StringBuffer().append(footnoteStr.substring(0, 200)).append("...").toString();
        }
        ;

        String footnoteLabel0 = "Footnote : '";
        String footnoteLabel1 = "'";
        String footnoteLabel = new StringBuffer().append(footnoteLabel0).append(footnoteStr).append(footnoteLabel1).toString();

        // Only the fragment's child nodes are passed, so the footnote wrapper itself is not judged
        // as prohibited content.
        EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(footnoteFragment.getChildNodes());
        if (!prohibitedContent.isEmpty()) {
            isValid = false;
            String[] invalidTags = prohibitedContent.getTags();
            String[] invalidAttr = prohibitedContent.getAttributes();
            StringBuffer err = new StringBuffer();
            // The message text takes the form "Tags : 'a', 'b', Attributes : 'x'". Either list may
            // be absent, and empty lists are omitted.
            if (invalidTags.length > 0) {
                err.append("Tags : ");
                for (int i = 0; i < invalidTags.length; i++) {
                    String tag = invalidTags[i];
                    if (i > 0) {
                        err.append(", ");
                    }
                    ;
                    err.append("'");
                    err.append(tag);
                    err.append("'");
                }
                ;
            }
            ;
            if (invalidAttr.length > 0) {
                // The separator goes in only when a tag list has already been written, so an
                // attributes-only message does not start with a comma.
                if (err.length() > 0) {
                    err.append(", ");
                }
                ;

                err.append("Attributes : ");
                for (int i = 0; i < invalidAttr.length; i++) {
                    String attr = invalidAttr[i];
                    if (i > 0) {
                        err.append(", ");
                    }
                    ;
                    err.append("'");
                    err.append(attr);
                    err.append("'");
                }
                ;
            }
            ;
            reportIssue("6.5.34",
                    "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
                            new String[] { new StringBuffer().append(footnoteLabel).append(", ").append(err.toString()).toString() }),
                    new Object[] { footnote }, 1);
        }
        ;

        // Wrap a copy of the footnote content in a dummy element so its href/src attributes can be inspected
        Element dummyEl = footnoteFragment.getOwnerDocument().createElementNS(null, "dummy");
        // Appending a DocumentFragment moves its children into the new parent and leaves the
        // fragment empty. Importing first yields a deep copy, so the footnote's own fragment keeps
        // its nodes after dummyEl.appendChild.
        DocumentFragment node = (DocumentFragment) footnoteFragment.getOwnerDocument().importNode(footnoteFragment, true);
        dummyEl.appendChild(node);

        // The instance system id is passed alongside the wrapper. Each attribute returned is
        // reported as its own issue against the same footnote.
        Attr[] invalidURLAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instanceDocument.getSystemId(), dummyEl);
        if (invalidURLAttrs != null && invalidURLAttrs.length > 0) {
            for (int i = 0; i < invalidURLAttrs.length; i++) {
                Attr curAttr = invalidURLAttrs[i];
                reportIssue("6.5.34",
                        "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr", new String[] { footnoteLabel, curAttr.getNodeValue() }),
                        new Object[] { footnote }, 1);
            }
            ;
        }
        ;

        Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instanceDocument.getSystemId(), dummyEl);
        if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
            for (int i = 0; i < invalidSrcAttrs.length; i++) {
                Attr curAttr = invalidSrcAttrs[i];
                reportIssue("6.5.34",
                        "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr", new String[] { footnoteLabel, curAttr.getNodeValue() }),
                        new Object[] { footnote }, 1);
            }
            ;
        }
        ;

        return isValid;
    }


    // The 6.6.x rules below cannot be tested automatically; each only reports an informational message.

    // 6.6.1 Fiscal Year Text Facts
    private boolean checkTextFactContextRef(Instance xbrlInstance) {
        // The null target list means the message is tied to no element. Level 3 is used for every
        // 6.6 rule.
        reportIssue("6.6.1",
                "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        // Always returning true means these rules never change the overall result.
        return true;
    }


    // 6.6.2 Year-To-Date Text Facts
    private boolean checkYtdTextFactContextRef(Instance xbrlInstance) {
        reportIssue("6.6.2",
                "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        return true;
    }


    // 6.6.3 Registrant Data
    private boolean checkRegistrantFactContexts(Instance xbrlInstance) {
        reportIssue("6.6.3",
                "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.4 Consolidating Instances
    private boolean checkConsolidatingInstance(Instance xbrlInstance) {
        reportIssue("6.6.4",
                "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.5 Other Entity Contexts
    private boolean checkOtherEntityContexts(Instance xbrlInstance) {
        reportIssue("6.6.5",
                "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    // 6.6.6 Subsidiary Contexts
    private boolean checkSubsidiaryContexts(Instance xbrlInstance) {
        reportIssue("6.6.6",
                "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.7 Parent Company Contexts
    private boolean checkParentCompanyContexts(Instance xbrlInstance) {
        reportIssue("6.6.7",
                "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    // 6.6.8 Elimination Contexts
    private boolean checkEliminationContexts(Instance xbrlInstance) {
        reportIssue("6.6.8",
                "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    // 6.6.9 All Stock Classes
    private boolean checkAllStockClassContexts(Instance xbrlInstance) {
        reportIssue("6.6.9",
                "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    // 6.6.10 Stock Classes
    private boolean checkStockClassContexts(Instance xbrlInstance) {
        reportIssue("6.6.10",
                "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    // 6.6.11 Scenarios
    private boolean checkScenarioAxisContexts(Instance xbrlInstance) {
        reportIssue("6.6.11",
                "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    // 6.6.12 Line Item Facts
    private boolean checkLineItemFacts(Instance xBRLInstance) {
        reportIssue("6.6.12",
                "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.13 Line Item Element Consistency
    private boolean checkLineItemElementConsistency(Instance xbrlInstance) {
        reportIssue("6.6.13",
                "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.14 Parenthetical Disclosures
    private boolean checkParentheticalFacts(Instance xbrlInstance) {
        reportIssue("6.6.14",
                "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.15 Nil Facts
    private boolean checkNilFacts(Instance xbrlInstance) {
        reportIssue("6.6.15",
                "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    // 6.6.16 Block of Text Disclosures
    private boolean checkFootnoteBlocks(Instance xbrlInstance) {
        reportIssue("6.6.16",
                "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.17 Extraneous Disclosures
    private boolean checkFactsAppearInDocument(Instance xbrlInstance) {
        reportIssue("6.6.17",
                "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.18 Page Headers and Footers
    private boolean checkPageHeadersFooters(Instance xbrlInstance) {
        reportIssue("6.6.18",
                "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }


    // 6.6.19 Accounting Policies Disclosures
    private boolean checkAccountingPolicyFacts(Instance xbrlInstance) {
        reportIssue("6.6.19",
                "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.20 Footnote Disclosures
    private boolean checkFootnoteTableFacts(Instance xbrlInstance) {
        reportIssue("6.6.20",
                "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.21 Reserved
    private boolean checkReserved(Instance xbrlInstance) {
        // Even the reserved rule number emits a message, so each 6.6 rule appears once in the
        // output.
        reportIssue("6.6.21", "Reserved.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.22 Footnote Amount Disclosures
    private boolean checkFootnoteAmountFacts(Instance xbrlInstance) {
        reportIssue("6.6.22",
                "An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level 4\" fact.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.23 Period Type Attribute
    private boolean checkPeriodTypeAttribute(Instance xbrlInstance) {
        reportIssue("6.6.23",
                "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.24 Definition Scope
    private boolean checkDefinitionScope(Instance xbrlInstance) {
        reportIssue("6.6.24",
                "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.25 Definition Exclusions
    private boolean checkDefinitionExclusions(Instance xbrlInstance) {
        reportIssue("6.6.25",
                "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


    // 6.6.26 Narrowest Element Definition
    private boolean checkNarrowestElementChoice(Instance xbrlInstance) {
        reportIssue("6.6.26",
                "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }


  /**
   * @section 6.6.27
   */
  private boolean checkSpecificTypeChoice(Instance instance) {
    // This section cannot be checked by the program. It reports a level-3 notice for manual review
    // and always returns true, so it never fails the run. The same holds for the placeholder
    // checks that follow.
    reportIssue(
      "6.6.27",
      "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }

  
  /**
   * @section 6.6.28
   */
  private boolean checkMostSpecificReference(Instance instance) {
    reportIssue(
      "6.6.28",
      "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }


  /**
   * @section 6.6.29
   */
  private boolean checkElementChoicePrecedence(Instance instance) {
    reportIssue(
      "6.6.29",
      "When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }

  
  /**
   * @section 6.6.30
   */
  private boolean checkBalanceSign(Instance instance) {
    reportIssue(
      "6.6.30",
      "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }

  
  /**
   * @section 6.6.31
   */
  private boolean checkNoScaleFactor(Instance instance) {
    reportIssue(
      "6.6.31",
      "The content of a numeric fact never has a scale factor.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }

  
  /**
   * @section 6.6.32
   */
  private boolean checkDecimalsAccuracy(Instance instance) {
    reportIssue(
      "6.6.32",
      "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }

  
  /**
   * @section 6.6.33
   */
  private boolean checkCalculationDigits(Instance instance) {
    reportIssue(
      "6.6.33",
      "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }

  
  /**
   * @section 6.6.34
   */
  private boolean checkCurrencyUnitScale(Instance instance) {
    // Here the notice says a query can help rather than asking only for a manual check. It is
    // still level 3 and never fails.
    reportIssue(
      "6.6.34",
      "Do not define or use units that imply a scale factor on a currency.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
      null,
      3);
    return true;
  }

  
  /**
   * @section 6.6.35
   */
  private boolean checkUnitScaleOnce(Instance instance) {
    reportIssue(
      "6.6.35",
      "Each unit must appear with only one implicit power-of-ten scale factor per instance.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
      null,
      3);
    return true;
  }

  
  /**
   * @section 6.6.36
   */
  private boolean checkDateFormat(Instance instance) {
    // This notice says the rule is left to XBRL validation. This method checks nothing itself and
    // always passes.
    reportIssue(
 	   "6.6.36",
	   "If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
	   MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
	   null,
	   3);
    return true;
  }


  /**
   * @section 6.6.37
   */
  private boolean checkDurationFormat(Instance instance) {
    reportIssue(
      "6.6.37",
      "If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
      null,
      3);
    return true;
  }


  /**
   * @section 6.6.38
   */
  private boolean checkPeriodFormat(Instance instance) {
    reportIssue(
      "6.6.38",
      "If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
      null,
      3);
    return true;
  }

  
  /**
   * @section 6.6.39
   */
  private boolean checkFootnoteLinks(Instance instance) {
    reportIssue(
      "6.6.39",
      "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
      null,
      3);
    return true;
  }


  /**
   * @section 6.6.40
   */
  private boolean checkDistinctFootnotes(Instance instance) {
    reportIssue(
      "6.6.40",
      "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
      null,
      3);
    return true;
  }

  
  /**
   * @section 6.7.1
   */
  private boolean checkNoSchemaInclude(Instance instance) {
	boolean result = true;
	// The schemas list must be set before any check runs. A null list throws NullPointerException
	// here.
	int size = this.schemas.size();
    for (int i = 0; i < size; i++) {
      XMLSchema schema = (XMLSchema)schemas.get(i);
      // Each schema with an include is reported separately, so one run lists all offenders.
      if (this.footnoteValidator.hasSchemaInclude(schema)) {
        result = false;
        // Level 1 is used for rule violations the program finds itself, as against the level-3
        // notices above.
        reportIssue(
          "6.7.1",
          "The xsd:schema must not have an xsd:include element.",
          MessageCreator.createMessage("edgarManual.err6_7_1", new String[] {schema.getTargetNamespace()}),
          new XMLSchema[] {schema},
          1);
      }
    }
    return result;
  }


  /**
   * @section 6.7.2
   */
  private boolean checkImportLocations(Instance instance) {
	// A null filter turns off this rule, and the method reports success without looking at any
	// schema.
	SchemaLocationChecker namespaceFilter = this.activeNamespaceFilter;  
    if (namespaceFilter == null) {
      return true;
    }
    
    boolean result = true;
    int size = this.schemas.size();
    for (int i = 0; i < size; i++) {
	  XMLSchema schema = (XMLSchema) this.schemas.get(i);
	  XBRLDocumentList baseList = schema.getBaseSchemas();
	  int baseSize = baseList.size();
	  for (int j=0; j<baseSize; j++) {
		XMLSchema baseSchema = (XMLSchema)baseList.get(j);
		if (this.erxl != null) {
		  boolean correctFlg = false; 
		  ERXLItem ervItem = null;
		  // Look the base schema up in the ERXL by its systemId and compare the namespace;
		  // if it is not found that way, look it up by its targetNamespace and compare the systemId.
		  ervItem = this.erxl.getItemBySystemId(baseSchema.getSystemId());
		  // A match by systemId still needs the namespace to agree. A null targetNamespace counts
		  // as a mismatch.
		  if (ervItem != null) {
		    if ((baseSchema.getTargetNamespace() != null) &&
		        (baseSchema.getTargetNamespace().equals(ervItem.getNamespace()))) {
		      // targetNamespace matches
			  correctFlg = true;  
			} else {
			  correctFlg = false;
			}
		  } else {
		    // Reached only when the systemId is not in the ERXL. A null targetNamespace leaves
		    // ervItem null, so the schema falls through to the standard-namespace check below.
		    if (baseSchema.getTargetNamespace() != null) {
		      ervItem = this.erxl.getItemByTargetNamespace(baseSchema.getTargetNamespace());
		      // If neither lookup finds an entry, ervItem stays null and the namespace filter
		      // decides instead of the ERXL.
		      if (ervItem != null) {
		        if ((baseSchema.getSystemId() != null) &&
			        (baseSchema.getSystemId().equals(ervItem.getHref()))) {
			      // namespace found and systemId matches
			      correctFlg = true;  
			    } else {
			      correctFlg = false;
			    }
		      }
	        }
		  }
		  // -----------------------------------------------------------------------------
		  //  The base schema is listed in the ERXL: report a mismatch, if any.
		  // -----------------------------------------------------------------------------
		  if ((ervItem != null) && (!correctFlg)) {
			  reportIssue(
			    "6.7.2",
			    "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
			    MessageCreator.createMessage("edgarManual.err6_7_2", new String[] {baseSchema.getTargetNamespace(),URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
			    new Object[] {baseSchema},
			    1);
			}
		  else if (ervItem == null) {
			// -----------------------------------------------------------------------------
			// The base schema is not listed in the ERXL: check it against the standard namespaces.
			// -----------------------------------------------------------------------------
		    if (namespaceFilter.isStandardNamespace(baseSchema.getTargetNamespace())) {
			  if (!namespaceFilter.isStandardSchema(baseSchema.getTargetNamespace(), baseSchema.getSystemId())) {
				result = false;
				reportIssue(
				  "6.7.2",
				   "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
				   MessageCreator.createMessage("edgarManual.err6_7_2", new String[] {baseSchema.getTargetNamespace(),URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
				   new Object[] {baseSchema},
				   1);
			  }
		    }
		  }
		} else {
		  // With no ERXL loaded, the namespace filter is the only source of what counts as
		  // standard.
		  if (namespaceFilter.isStandardNamespace(baseSchema.getTargetNamespace())) {
		    if (!namespaceFilter.isStandardSchema(baseSchema.getTargetNamespace(), baseSchema.getSystemId())) {
			  result = false;
			  reportIssue(
			    "6.7.2",
			    "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
			    MessageCreator.createMessage("edgarManual.err6_7_2", new String[] {baseSchema.getTargetNamespace(),URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
			    new Object[] {baseSchema},
			    1);
		    }
		  }
		}
	  }
	}
	return result;
  }

  
  /**
   * @section 6.7.3
   */
  private boolean checkTargetNamespaceAuthority(Instance instance) {
      // As in the import check, a null filter skips this rule and returns true.
      SchemaLocationChecker namespaceFilter = this.activeNamespaceFilter;  
      if (namespaceFilter == null) {
          return true;
        }
    boolean result = true;
    int size = this.schemas.size();
    for (int i = 0; i < size; i++) {
      XMLSchema schema = (XMLSchema)this.schemas.get(i);
      // Every listed schema whose own targetNamespace the filter accepts as standard gets its own
      // issue. The loop goes on after the first failure.
      if (namespaceFilter.isStandardNamespace(schema.getTargetNamespace())) {
        result = false;
        reportIssue(
            "6.7.3",
            "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
            MessageCreator.createMessage("edgarManual.err6_7_3", new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId()),schema.getTargetNamespace()}),
            new Object[] {schema},
            1);
      }
    }
    return result;
  }

  
  /**
   * Always fails.
   */
  private boolean checkRuleAlwaysFailing(Instance instance) {
    return false;
  }

  
  /**
   * Always fails.
   */
  private boolean checkOtherRuleAlwaysFailing(Instance instance) {
    return false;
  }

  
  /**
   * Split path by slashes, and return splitted path
   */
  private static String[] splitPath(String path) {
	  // StringTokenizer drops empty tokens, so leading, trailing or doubled slashes add no
	  // entries. "/a//b/" gives {"a", "b"}, and "" gives an empty array.
	  StringTokenizer st = new StringTokenizer(path,"/");
	  int cnt = st.countTokens();
	  // countTokens is taken before any token is read, so the array size matches the tokens the
	  // loop fills.
	  String rs[] = new String[cnt];
	  int i = 0;
	  while(st.hasMoreTokens()) {
		rs[i] = st.nextToken();
		i++;
	  }
	  return rs;
  }

  
  /**
   * @section 6.7.10
   * @section 6.7.14
   */
  private boolean checkDuplicateRoleTypes(Instance instance, boolean checkRoleType, boolean checkArcroleType) {
	  
	  // If both checkRoleType and checkArcroleType are false, it doesn't have to be validated, 
	  // so this method returns true.
	  
	  if ((checkRoleType == false) && (checkArcroleType == false)) {
		  // Nothing is read from the instance when both flags are off.
		  return true;
	  }

	  // - checkRoleType
	  // If false is specified, roleType processing is not executed.
	  // If true is specified, roleType processing is executed.
	  
	  // - checkArcroleType
	  // If false is specified, arcroleType processing is not executed.
	  // If true is specified, arcroleType processing is executed.

	  boolean result = true;
	  
	  // These sets hold URIs already seen. Role URIs and arcrole URIs are tracked apart, so the
	  // same string as a role and as an arcrole is not a duplicate.
	  HashSet roleURIList = new HashSet(); 
	  HashSet arcroleURIList = new HashSet();
	  List duplicateRoleURIList = new ArrayList();
	  List duplicateArcroleURIList = new ArrayList();
	  // Scans every schema in the instance's taxonomy set, not only the schemas field, so
	  // duplicates across imported schemas are caught too.
	  XBRLDocumentList taxonomyList = instance.getTaxonomySet().getAllSchemas();
	  int taxonomyListSize = taxonomyList.size();
	  
	  for (int i=0; i<taxonomyListSize; i++) {
		  XMLSchema schema = (XMLSchema)taxonomyList.get(i);
		  // roleType
		  if (checkRoleType == true) {
		      RoleTypeList roleTypeList = schema.getRoleTypes();
		      int roleTypeListSize = roleTypeList.size();
		      for (int j = 0; j < roleTypeListSize; j++) {
		    	  String roleURI = roleTypeList.get(j).getRoleURI();
		    	  // roleType entries with no roleURI are ignored rather than counted as duplicates
		    	  // of each other.
		    	  if (roleURI != null) {
		    		  if (roleURIList.contains(roleURI)) {
		    			  result = false;
		    			  // A URI seen three times is listed once. The list keeps the order in
		    			  // which duplicates were first found.
		    			  if (duplicateRoleURIList.contains(roleURI) == false) {
		    				  duplicateRoleURIList.add(roleURI);
		    			  }
		    		  } else {
		    			  // This roleURI hasn't been checked yet.
		    			  roleURIList.add(roleURI);
		    		  }
		    	  }
		      }	   
		  }
		  // arcroleType
		  if (checkArcroleType == true) {
		      ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
		      int arcroleTypeListSize = arcroleTypeList.size();
		      for (int j = 0; j < arcroleTypeListSize; j++) {
			      String arcroleURI = arcroleTypeList.get(j).getArcroleURI();
			      // As with roles, a null arcroleURI is skipped.
			      if (arcroleURI != null) {
			    	  if (arcroleURIList.contains(arcroleURI)) {
			    		  result = false;
			    		  if (duplicateArcroleURIList.contains(arcroleURI) == false) {
			    			  duplicateArcroleURIList.add(arcroleURI);
			    		  }
			    	  } else {
			    		  // This arcroleURI hasn't been checked yet.
			    		  arcroleURIList.add(arcroleURI);
			    	  }
			      }
		      }
          }
	  }

	  /*****************************************************************************
	   * 6.7.10
	   * A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.
	   *****************************************************************************/
	  int duplicateRoleURICount = duplicateRoleURIList.size();
	  String roleURI = "Duplicated roles : ";
	  if (duplicateRoleURICount > 0) {
		  for (int k=0; k<duplicateRoleURICount; k++) {
		      // The prefix already ends in a space and each entry adds one more. Duplicates a and
		      // b give "Duplicated roles :  'a' 'b'", with two spaces after the colon.
		      roleURI = roleURI + " '" + duplicateRoleURIList.get(k) + "'";
		  }
		  // All duplicate role URIs go into a single issue, and the URIs themselves are passed as
		  // the related objects.
		  reportIssue(
			  "6.7.10",
			  "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
			  MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[] {roleURI}),
			  duplicateRoleURIList.toArray(),
			  1);
	  }
	  /*****************************************************************************
	   * 6.7.14
	   * A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.
	   *****************************************************************************/
	  int duplicateArcroleURICount = duplicateArcroleURIList.size();
	  String arcroleURI = "Duplicated arcroles : ";
	  if (duplicateArcroleURICount > 0) {
		  for (int m=0; m<duplicateArcroleURICount; m++) {
		      arcroleURI = arcroleURI + " '" + duplicateArcroleURIList.get(m) + "'";
		  }
		  // As for roles, one issue covers every duplicated arcrole URI.
		  reportIssue(
			  "6.7.14",
			  "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
			  MessageCreator.createMessage("edgarManual.err6_7_14", new String[] {arcroleURI}),
			  duplicateArcroleURIList.toArray(),
			  1);
	  }
	  return result;
  }

	
	// URIs of roles whose definitions are not checked (rule 6.7.12)
	private final static HashSet standardRoleURIs;

	

	/**
	 * Validate this taxonomy - check Schemas and Taxonomy structure rules (6.7).
	 * 
     * @param instance XBRL instance
     * @param checkTargetNamespace TRUE if rule 6.7.4 should be checked
     * @param checkTargestNsPrefix TRUE if rule 6.7.7 should be checked
     * @param checkEmbeddedLinkbases TRUE if rule 6.7.8 should be checked
     * @param checkRoleUriFormat TRUE if rule 6.7.9 should be checked
     * @param checkRoleUsedOn TRUE if rule 6.7.11 should be checked
     * @param checkRoleDefinition TRUE if rule 6.7.12 should be checked
     * @param checkArcroleUriFormat TRUE if rule 6.7.13 should be checked
     * @param checkArcroleDefinition TRUE if rule 6.7.15 should be checked
     * @param checkExtensionElementNames TRUE if rule 6.7.16 should be checked
     * @param checkElementIds TRUE if rule 6.7.17 should be checked
     * @param checkNillable TRUE if rule 6.7.18 should be checked
     * @param checkSubstitutionGroupTuple TRUE if rule 6.7.19 should be checked
     * @param checkTypedDomainRef TRUE if rule 6.7.20 should be checked
     * @param checkAbstractPeriodType TRUE if rule 6.7.21 should be checked
     * @param checkRule6722 not used
     * @param checkAxisSubstitutionGroup TRUE if rule 6.7.23 should be checked
     * @param checkTableSubstitutionGroup TRUE if rule 6.7.24 should be checked
     * @param checkItemSubstitutionGroup TRUE if rule 6.7.25 should be checked
     * @param checkLineItemsAbstract TRUE if rule 6.7.26 should be checked
     * @param checkDomainMemberNames TRUE if rule 6.7.27 should be checked
     * @param checkDomainPeriodType TRUE if rule 6.7.28 should be checked
     * @param checkNameByteLength TRUE if rule 6.7.29 should be checked
     * @param checkUriByteLength TRUE if rule 6.7.30 should be checked
     * @param checkLc3Names TRUE if rule 6.8.5 should be checked
     * @param checkMonetaryBalance TRUE if rule 6.8.11 should be checked
     * @param checkBalanceDefinition TRUE if the element balance definitions should be checked
	 * @return true if all checks were OK, false otherwise
	 */
	private boolean validateSchemas(Instance instance, 
			boolean checkTargetNamespace, boolean checkTargestNsPrefix, boolean checkEmbeddedLinkbases, boolean checkRoleUriFormat, boolean checkRoleUsedOn, 
			boolean checkRoleDefinition, boolean checkArcroleUriFormat, boolean checkArcroleDefinition, boolean checkExtensionElementNames, 
			boolean checkElementIds, boolean checkNillable, boolean checkSubstitutionGroupTuple, boolean checkTypedDomainRef, 
			boolean checkAbstractPeriodType, boolean checkRule6722, boolean checkAxisSubstitutionGroup, boolean checkTableSubstitutionGroup, 
			boolean checkItemSubstitutionGroup, boolean checkLineItemsAbstract, boolean checkDomainMemberNames, boolean checkDomainPeriodType, 
			boolean checkNameByteLength, boolean checkUriByteLength, boolean checkLc3Names, boolean checkMonetaryBalance, boolean checkBalanceDefinition) {

		// Reported once per call as a level-3 notice before any schema is visited. It never
		// changes the result.
		if (checkLc3Names) {
			reportIssue(
				"6.8.5",									// rule id
				"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
				MessageCreator.createMessage("edgarManual.msg6_8_5"),	// message id: edgarManual.msg6_8_5
				null,										// no context
				3);
		}

		if (checkMonetaryBalance) {
			// without balance sheet / income statement roles rule 6.8.11 is skipped
			if (arcroles==null || arcroles.isEmpty()) {
				reportIssue(
					"6.8.11",							// rule id
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
					MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),	// message id
					null,								// no context
					3);
			}
			// The parameter is overwritten so the per-element 6.8.11 check further down runs only
			// when arcroles exist. The skip notice above is reported once per call, not once per
			// element.
			checkMonetaryBalance = arcroles!=null && !arcroles.isEmpty();
		}
		
		boolean result = true;
		
		// prepare list of standard schemas (for duplicate name check)
		List extensionSchemas = null;
		if (checkExtensionElementNames) {
			// Computed once per call, and only when 6.7.16 is enabled. It stays null otherwise and
			// is read only inside that check.
			extensionSchemas = findUnsupportedSchemas(instance);
		}
		
		// loop through all schemas
		int size = schemas.size();	
		// The schemas list must be set before this method runs. Each entry is cast to XMLSchema.
		for (int i=0; i<size; i++) {
			
			XMLSchema s = (XMLSchema)schemas.get(i);
			
			// parse out the namespace into scheme and authority portion
			String tns = s.getTargetNamespace();
			// A schema without a targetNamespace is treated as "". This keeps splitPath, the regex
			// checks and the byte-length check off null, and makes 6.7.4 report a format error.
			if (tns==null) {
				tns = "";
			}				
			String[] temp = splitPath(tns);
			
			String scheme = "";
			String authority = "";
			
			// Missing parts stay empty strings. These values are the reference for the roleURI and
			// arcroleURI comparisons (6.7.9, 6.7.13) later in this iteration.
			switch (temp.length) {
				case 0:
					break;
				case 1:
					scheme = temp[0];
					break;
				default:
					scheme = temp[0];
					authority = temp[1];
					break;
			}
			
			// no pre-configured authority and version date
			String authority2 = null;
			String versionNumberYYYYMMDD = null;
						
			if (checkTargetNamespace) {
				// check the format of the targetNamespace
				if (authority2!=null && versionNumberYYYYMMDD!=null) {
					// use pre-configured defaults
					String expectedNS = "http://" + authority2 + "/" + versionNumberYYYYMMDD;
					// compare supplied value to expectation
					if (!tns.equals(expectedNS)) {
						result = false;
						reportIssue(
							"6.7.4",						// rule id
							"The targetNamespace attribute must match http://{authority}/{versionDate}.",
							MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {tns, expectedNS}),	// message ID: edgarManual.err6_7_4
							new XMLSchema[] {s},					// context
							1);
					}
				} else if (URIUtils.isValidURI(tns) && (tns.matches("http://[^/]+/[^/]+"))) {
					// date should be in the format YYYYMMDD OR YYYY-MM-DD 
					String dateVersion = tns.substring(tns.lastIndexOf('/')+1);
					try {
						// SimpleDateFormat keeps mutable parse state and these formatters are
						// instance fields, so each parse is locked on its formatter. Non-lenient
						// parsing rejects out-of-range values such as month 13 in "20101301".
						synchronized(compactDateFormat) { 
							compactDateFormat.setLenient(false);
							compactDateFormat.parse(dateVersion);							
						}
					} catch (ParseException e) {
						// Reached only when the compact form fails, so "20100115" never reaches
						// the ISO check. A value is a format error only when both parses fail or
						// the ISO pattern below rejects it.
						try {
							synchronized(isoDateFormat) {
								isoDateFormat.setLenient(false);
								isoDateFormat.parse(dateVersion);							
							}
							// date is parsed with ISO format, check if the date contains dashes
							if (!dateVersion.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
								result = false;
								reportIssue(
										"6.7.4",					// rule id
										"The targetNamespace attribute must match http://{authority}/{versionDate}.",
										MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {tns}), // message ID: edgarManual.err6_7_4_format
										new XMLSchema[] {s},			// context
										1);
							}
							
						} catch (ParseException e2) {
							
							result = false;
							reportIssue(
									"6.7.4",					// rule id
									"The targetNamespace attribute must match http://{authority}/{versionDate}.",
									MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {tns}), // message ID: edgarManual.err6_7_4_format
									new XMLSchema[] {s},			// context
									1);
							
						}
					}
				} else {
					result = false;
					reportIssue(
						"6.7.4",					// rule id
						"The targetNamespace attribute must match http://{authority}/{versionDate}.",
						MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {tns}), // message ID: edgarManual.err6_7_4_format
						new XMLSchema[] {s},			// context
						1);
				}
			}

			if (checkTargestNsPrefix) {
				// A schema without a targetNamespace is not checked for 6.7.7 at all.
				if (s.getTargetNamespace()!=null) {
					
					String nsPrefix = s.getNamespacePrefix(s.getTargetNamespace());
					if (nsPrefix!=null) {
						// A bound prefix containing "_" and a missing prefix binding are reported
						// under different message ids.
						if (nsPrefix.indexOf('_')>=0) {
							result = false;
							reportIssue(
								"6.7.7",							// rule id
								"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
								MessageCreator.createMessage("edgarManual.err6_7_7", new String[] {nsPrefix, s.getTargetNamespace()}),	// message ID: edgarManual.err6_7_7
								new XMLSchema[] {s},				// context
								1);
						}
					} else {
						result = false;
						reportIssue(
							"6.7.7",									// rule id
							"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage("edgarManual.err6_7_7_1", new String[] {s.getTargetNamespace()}),	// message ID: edgarManual.err6_7_7_1
							new XMLSchema[] {s},						// context
							1);
					}
				}
			}

			// bytelength check of targetnamespace (6.7.30)
			if (checkUriByteLength) {
				// Rule 6.7.30 limits the UTF-8 encoding to 255 bytes. Characters outside ASCII
				// take two or more bytes, so fewer than 255 characters can exceed it.
				if (exceedsByteLength(tns, 255)) {
					result = false;
					reportIssue(
							"6.7.30",							// rule id
							"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
							MessageCreator.createMessage("edgarManual.err6_7_30_targetNS", new String[] {s.getTargetNamespace()}),	// message ID: edgarManual.err6_7_30_targetNS
							new XMLSchema[] {s},				// context
							1);
				}
			}
			
			// Rule 6.7.8 - check embedded linkbases
			if (checkEmbeddedLinkbases) {
				// Any linkbase declared inside the schema fails 6.7.8. Only the count is
				// inspected.
				if (s.getXLinkDecls().size() > 0) {
					result = false;
					reportIssue(
						"6.7.8",						// rule id
						"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
						MessageCreator.createMessage("edgarManual.err6_7_8", // error id
							new String[] {URIUtils.getUnescapedSystemId(s.getSystemId())}),
						new XMLSchema[] {s},			// context
						1);
				}
			}
			
			// roleTypes: 6.7.9-6.7.12
			RoleTypeList roleTypes = s.getRoleTypes();
			
			// The same counter is reused for the arcrole loop below.
			int max = roleTypes.size();
			for (int j=0; j<max; j++) {				
				
				RoleType rt = roleTypes.get(j);
				
				// rule 6.7.9  - roleURI must begin with scheme://authority
				if (checkRoleUriFormat) {
					String roleUri = rt.getRoleURI();
					
					// get scheme and authority of the roleURI
					String[] parts = splitPath(roleUri);
					
					String rsc = "";
					String rau = "";
					
					boolean resolution = true;
					
					// A URI that splits into fewer than two parts has no authority to compare, so
					// it always fails 6.7.9.
					if (parts.length<2) {
						resolution = false;
					} else {
						rsc = parts[0];
						rau = parts[1];
						// Scheme and authority must equal those of the schema's targetNamespace
						// exactly, compared case-sensitively. When the namespace yields an empty
						// authority, any roleURI with a non-empty authority fails.
						if (!rsc.equals(scheme) || !rau.equals(authority)) {
							resolution = false;
						}						
					}
					
					if (!resolution) {
						result = false;
						reportIssue(
							"6.7.9",									// rule id
							"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
							MessageCreator.createMessage("edgarManual.err6_7_9", new String[] {scheme, authority, rt.getRoleURI()}),	// message ID: edgarManual.err6_7_9
							new RoleType[] {rt},							// context
							1);
					}					
					// extract URI suffix - the part after /role/
					Pattern pComp = Pattern.compile(".*/role/([^/]+)$");
					Matcher mat = pComp.matcher(roleUri);
					if (mat.matches()) {
						String roleSuffix = mat.group(1);
						// the suffix must be a valid name
						StringBuffer sb = new StringBuffer(" ");
						if (checkRoleSuffix && !validateNameAttribute(roleSuffix, sb)) {
							result = false;
							reportIssue(
								"6.7.9",									// rule id
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {rt.getRoleURI(), sb.toString()}),	// message ID: edgarManual.err6_7_9_2
								new RoleType[] {rt},							// context
								2);
						}				
					} else {	
						// A URI with no final segment after "/role/" is reported at level 2 even
						// when checkRoleSuffix is off. Only the name check of an existing suffix
						// depends on that flag.
						result = false;
						reportIssue(
							"6.7.9",									// rule id
							"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
							MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {rt.getRoleURI(), ""}),	// message ID: edgarManual.err6_7_9_2
							new RoleType[] {rt},							// context
							2);

					}

				}
				
				// rule 6.7.11 - usedOn child element must occur as a set of three
				if (checkRoleUsedOn) {
					
					boolean hasCalculation = false;
					boolean hasDefinition = false;
					boolean hasPresentation = false;
					
					UsedOnList usedOns = rt.getUsedOns();
					int max2 = usedOns.size();
					for (int k=0; k<max2; k++) {					
						UsedOn uon = usedOns.get(k);
						// Only usedOn entries in the 2003 linkbase namespace count toward the set.
						// Repeated entries just set the same flag again.
						if ("http://www.xbrl.org/2003/linkbase".equals(uon.getNamespaceURI())) {
							String innerName = uon.getLocalName();
							if ("calculationLink".equals(innerName)) {
								hasCalculation = true;
							} else if ("definitionLink".equals(innerName)) {
								hasDefinition = true;
							} else if ("presentationLink".equals(innerName)) {
								hasPresentation = true;
							}		
						}
						
					} // for usedOn
										
					// determine if the condition is violated
					boolean violated = false;
					// No role-usage link at all is acceptable. A violation is some but not all
					// three, e.g. presentationLink and definitionLink without calculationLink.
					if ((hasDefinition || hasCalculation || hasPresentation)
							&& !(hasDefinition && hasCalculation && hasPresentation)) {
						violated = true;
					}
					if (violated) {
						// generate the error
						result = false;
						reportIssue(
							"6.7.11",									// rule id
							"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
							MessageCreator.createMessage("edgarManual.err6_7_11", new String[] {rt.getRoleURI()}),	// message ID: edgarManual.err6_7_11
							new RoleType[] {rt},							// context
							1);
					} // roleType non compliant
				}
				
				// rule 6.7.12 - required role declaration (check definitions)
				if (checkRoleDefinition) {
					
					// Roles in either set are skipped for 6.7.12. The URI-format, usedOn and
					// byte-length checks still apply to them.
					if (!exemptRoleURIs.contains(rt.getRoleURI()) && !standardRoleURIs.contains(rt.getRoleURI())) {	
						
						// 
						// extract the definition string
						//
						Definition definition = rt.getDefinition();
						// An absent definition, a null value and a value made only of whitespace
						// are all reported as missing.
						if (definition==null || definition.getValue()==null || definition.getValue().trim().length()==0) {
							result = false;
							reportIssue(
									"6.7.12",									// rule id
									"A link:roleType element must contain a link:definition child element " +
									"whose content will communicate the title of the financial statement section, " +
									"the level of facts in the instance that a presentation relationship in the base " +
									"set of that role would display, and sort alphanumerically into the order that " +
									"statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] {rt.getRoleURI()}),	// message ID: edgarManual.err6_7_12_defmissing
									new RoleType[] {rt},						// context
									1);
						} else {
							// check if the definition contains newlines or surrounding whitespace
							String defStr = definition.getValue();
							// Whitespace is checked before the numbered pattern, so a definition
							// with a trailing space gets only the whitespace message. It never
							// also gets the pattern message.
							if (defStr.matches(".*(\r|\n).*") || (defStr.length() != defStr.trim().length())) {
								result = false;
								reportIssue(
										"6.7.12",									// rule id
										"A link:roleType element must contain a link:definition child element " +
										"whose content will communicate the title of the financial statement section, " +
										"the level of facts in the instance that a presentation relationship in the base " +
										"set of that role would display, and sort alphanumerically into the order that " +
										"statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {rt.getRoleURI(), defStr}),	// message ID: edgarManual.err6_7_12_whitespace
										new RoleType[] {rt},						// context
										1);
							} else if (!defStr.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
								// the definition does not match the pattern given by the filing manual
								result = false;
								reportIssue(
										"6.7.12",								// rule id
										"A link:roleType element must contain a link:definition child element " +
										"whose content will communicate the title of the financial statement section, " +
										"the level of facts in the instance that a presentation relationship in the base " +
										"set of that role would display, and sort alphanumerically into the order that " +
										"statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[] {rt.getRoleURI(), defStr}),	// message ID: edgarManual.err6_7_12_nodashordigit
										new RoleType[]{rt},							// context
										1);
							} else {
								// the definition matches the pattern, its content is left to a manual check
								reportIssue(
										"6.7.12",								// rule id
										"A link:roleType element must contain a link:definition child element " +
										"whose content will communicate the title of the financial statement section, " +
										"the level of facts in the instance that a presentation relationship in the base " +
										"set of that role would display, and sort alphanumerically into the order that " +
										"statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] {rt.getRoleURI()}),	// message ID: edgarManual.err6_7_12_manualcheck
										new RoleType[] {rt},						// context
										3);
							}
						}						
					} // not exempt
				}				
			
				// bytelength check of roleURI (6.7.30)
				if (checkUriByteLength) {
					String rUri = rt.getRoleURI();
					if (exceedsByteLength(rUri, 255)) {
						result = false;
						reportIssue(
								"6.7.30",							// rule id
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_roleURI", new String[] {rUri}),	// message ID: edgarManual.err6_7_30_roleURI
								new RoleType[] {rt},					// context
								1);
					}
				}
				
			} // loop through roles
			
			// arcRoles: 6.7.13-6.7.15
			ArcroleTypeList arcroleTypes = s.getArcroleTypes();
			
			// rule 6.7.13: arcrole uri must begin with scheme://authority
			max = arcroleTypes.size();
			for (int j=0; j<max; j++) {
				
				ArcroleType at = arcroleTypes.get(j);
				
				if (checkArcroleUriFormat) {
					String arcroleUri = at.getArcroleURI();
					
					// get scheme and authority of the arcroleURI
					String[] parts = splitPath(arcroleUri);
					
					String rsc = "";
					String rau = "";
					
					boolean resolution = true;
					
					if (parts.length<2) {
						resolution = false;
					} else {
						rsc = parts[0];
						rau = parts[1];
						if (!rsc.equals(scheme) || !rau.equals(authority)) {
							resolution = false;
						}						
					}
					
					if (!resolution) {
						result = false;
						reportIssue(
							"6.7.13",									// rule id
							"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
							MessageCreator.createMessage("edgarManual.err6_7_13", new String[] {scheme, authority, at.getArcroleURI()}), //message ID: edgarManual.err6_7_13
							new ArcroleType[] {at},							// context
							1);
					}	
					// extract URI suffix - the part after /arcrole/
					Pattern pComp = Pattern.compile(".*/arcrole/([^/]+)$");
					Matcher mat = pComp.matcher(arcroleUri);
					// Same suffix rules as for roleURIs, with "/arcrole/" as the marker.
					if (mat.matches()) {
						String roleSuffix = mat.group(1);
						// the suffix must be a valid name
						StringBuffer sb = new StringBuffer(" ");
						if (checkRoleSuffix && !validateNameAttribute(roleSuffix, sb)) {
							result = false;
							reportIssue(
								"6.7.13",									// rule id
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {at.getArcroleURI(), sb.toString()}),	// message ID: edgarManual.err6_7_13_2
								new ArcroleType[] {at},							// context
								2);
						}				
					} else {
						result = false;
						reportIssue(
							"6.7.13",									// rule id
							"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
							MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {at.getArcroleURI(), ""}),	// message ID: edgarManual.err6_7_13_2
							new ArcroleType[] {at},							// context
							2);
					}

				}				
				
				// rule 6.7.15 - link:definition must be defined for every arcroleType
				if (checkArcroleDefinition) {
					
					Definition definition = at.getDefinition();
					// Arcrole definitions only need to be non-blank. Unlike role definitions, no
					// pattern or whitespace rule applies.
					if (definition==null || definition.getValue()==null || definition.getValue().trim().length()==0) {
						result = false;
						reportIssue(
							"6.7.15",									// rule id
							"A link:arcroleType element must have a nonempty link:definition.",
							MessageCreator.createMessage("edgarManual.err6_7_15", new String[] {at.getArcroleURI()}),	// message ID: edgarManual.err6_7_15
							new ArcroleType[] {at},						// context
							1);
					}
				}			
			
				// bytelength check or arcroleURI (6.7.30)
				if (checkUriByteLength) {
					String aUri = at.getArcroleURI();
					if (exceedsByteLength(aUri, 255)) {
						result = false;
						reportIssue(
								"6.7.30",							// rule id
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI", new String[] {aUri}),	// message ID: edgarManual.err6_7_30_arcroleURI
								new ArcroleType[] {at},				// context
								1);
					}
				}				
			
			} // loop an arcroleTypes
			
			
			// enumerate element declarations
			//
			// Element rules: 6.7.16-6.7.29
			ElementDeclList elementDecls = s.getElementDecls();			
						
			// Reused afterwards for the simple and complex type loops.
			int max2 = elementDecls.size();
			for (int j=0; j<max2; j++) {
				
				ElementDecl ed = elementDecls.get(j);
				
				// 6.8.5 - LC3 element names
				if (checkLc3Names) {
					if (checkRoleSuffix) {
						// LC3 element names are checked only when checkRoleSuffix is also on. The
						// general 6.8.5 notice at the top is reported regardless.
						if (!checkElementName(ed)) {
							result = false;
						}
					}
				}
				
				// 6.8.11 - balance attribute of monetary items
				if (checkMonetaryBalance) {
					if (!checkBalanceAttribute(ed)) {
						result = false;
					}
				}
				
				// balance definition
				if (checkBalanceDefinition) {
					if (!checkMonetaryBalanceDefinition(ed)) {
						result = false;
					}
				}

				
				String elementName = ed.getName();
				String elementId = ed.getId();
				
				// compose code name - ns:name
				String codeName = getQualifiedName(ed);
				
				// rule 6.7.16 - name must not match any xsd:element name in a standard schema
				if (checkExtensionElementNames) {
				
					if (elementName!=null) {
						boolean resolution = true;
						String messageVar = "Element name [" + elementName + "] in company extension {" + s.getTargetNamespace() + "} is also defined in ";
						// Non-null here because it is filled whenever checkExtensionElementNames
						// is true. Every schema is searched, but at most one issue is reported per
						// element.
						int maxx = extensionSchemas.size();
						for (int k=0; k<maxx; k++) {
							XMLSchema otherSchema = (XMLSchema)extensionSchemas.get(k);
							ElementDecl otherDecl = otherSchema.getElementDeclByName(elementName);
							if (otherDecl!=null) {
								resolution = false;
								messageVar = messageVar + " {" + otherSchema.getTargetNamespace() + "}";
							}
						}
						if (!resolution) {
							result = false;
							reportIssue(
								"6.7.16",									// rule id
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage("edgarManual.err6_7_16", new String[] {elementName}),	// message ID: edgarManual.err6_7_16
								new ElementDecl[] {ed},							// context
								1);
						}																
					}
				}
				
				// rule 6.7.17 - check id attribute
				if (checkElementIds) {				
					
					// check if id is composed as prefix_local-name
					String expectedId = StringUtils.getNonNullString(ed.getPrefix()) + "_" + StringUtils.getNonNullString(ed.getName());
					if (!expectedId.equals(elementId)) {
						result = false;
						reportIssue(
							"6.7.17",									// rule id
							"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix " +
							"of the element namespace, followed by one underscore, followed only by its name attribute.",
							MessageCreator.createMessage("edgarManual.err6_7_17", new String[] {expectedId, StringUtils.getNonNullString(elementId)}),	// message ID: edgarManual.err6_7_17
							new ElementDecl[] {ed},						// context
							1);
					}
				}
				
				// rule 6.7.18 - check nillable attribute
				if (checkNillable) {	
					// Both an absent nillable attribute and nillable="false" fail.
					if (!ed.isNillable()) {
						
						result = false;
						reportIssue(
							"6.7.18",								// rule id
							"The nillable attribute value of an xsd:element must equal 'true'.",
							MessageCreator.createMessage("edgarManual.err6_7_18", new String[] {codeName}),	// message ID: edgarManual.err6_7_18
							new ElementDecl[] {ed},					// context
							1);
					}
				}
				
				// rule 6.7.19 - check substitutionGroup attribute
				if (checkSubstitutionGroupTuple) {				
					// Every tuple declaration fails 6.7.19, whatever else it declares.
					if (ed.isTupleDecl()) {	
						
						result = false;
						reportIssue(
							"6.7.19",									// rule id
							"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
							MessageCreator.createMessage("edgarManual.err6_7_19", new String[] {codeName}),	// message ID: edgarManual.err6_7_19
							new ElementDecl[] {ed},							// context
							1);
					}
				}
				
				// rule 6.7.20 - check typedDomainRef attribute
				if (checkTypedDomainRef) {				
					// Any index of zero or more means the attribute is present, whatever its
					// value.
					int index = ed.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef");
					if (index>=0) {
						result = false;
						reportIssue(
							"6.7.20",									// rule id
							"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
							MessageCreator.createMessage("edgarManual.err6_7_20", new String[] {codeName}),		// message ID: edgarManual.err6_7_20
							new ElementDecl[] {ed},								// context
							1);
					}
				}
				
				// rule 6.7.21 - check abstract/periodType conflict
				if (ed.isAbstract()) {
					if (checkAbstractPeriodType) {												
						String pt = ed.getPeriodType();
						if (pt!=null) {						
							if (!"duration".equals(pt)) {
								result = false;
								reportIssue(
									"6.7.21",									// rule id
									"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
									MessageCreator.createMessage("edgarManual.err6_7_21", new String[] {codeName}),	// message ID: edgarManual.err6_7_21
									new ElementDecl[] {ed},							// context
									1);
							}
						}
					}
				}
				
				
				// rule 6.7.22 is not checked

				// rule 6.7.23
				if (checkAxisSubstitutionGroup) {					
					if (elementName!=null) {
						boolean validName = elementName.endsWith("Axis");
						boolean hasSG = "dimensionItem".equals(ed.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(ed.getSubstitutionGroupNamespaceURI());
						// The name and the substitution group must agree both ways. "SegmentAxis"
						// without xbrldt:dimensionItem fails, and so does "Segment" with it. The
						// suffix test is case-sensitive.
						if ((validName && !hasSG) || (!validName && hasSG)) {
							result = false;
							reportIssue(
								"6.7.23",				// rule id
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
								MessageCreator.createMessage("edgarManual.err6_7_23", new String[] {codeName}),	// message ID: edgarManual.err6_7_23
								new ElementDecl[] {ed},							// context
								1);
						}
					}
				}
					
				// rule 6.7.24
				if (checkTableSubstitutionGroup) {
					if (elementName!=null) {
						boolean validName = elementName.endsWith("Table");
						boolean hasSG = "hypercubeItem".equals(ed.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(ed.getSubstitutionGroupNamespaceURI());
						// Same two-way rule as 6.7.23, for the suffix "Table" and
						// xbrldt:hypercubeItem.
						if ((validName && !hasSG) || (!validName && hasSG)) {
							result = false;
							reportIssue(
								"6.7.24",						// rule id
								"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator.createMessage("edgarManual.err6_7_24", new String[] {codeName}),	// message ID: edgarManual.err6_7_24
								new ElementDecl[] {ed},							// context
								1);
						}
					}
				}
					
				// rule 6.7.25
				if (checkItemSubstitutionGroup) {
					// Only item declarations are checked. Each substitution group must match both
					// local name and namespace, so an item head in any other namespace fails.
					if (ed.isItemDecl()) {						
						boolean hasSG1 = "hypercubeItem".equals(ed.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(ed.getSubstitutionGroupNamespaceURI());
						boolean hasSG2 = "dimensionItem".equals(ed.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(ed.getSubstitutionGroupNamespaceURI());
						boolean hasSG3 = "item".equals(ed.getSubstitutionGroupLocalName()) && "http://www.xbrl.org/2003/instance".equals(ed.getSubstitutionGroupNamespaceURI());
						if (!hasSG1 && !hasSG2 && !hasSG3) {
							result = false;							
							reportIssue(
								"6.7.25",		// rule id
								"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
								MessageCreator.createMessage("edgarManual.err6_7_25", new String[] {codeName}),
								new ElementDecl[] {ed},							// context
								1);
						}
					}
				}									
				
				// rule 6.7.26
				if (checkLineItemsAbstract) {
					if (elementName!=null) {
						// Only the "LineItems" suffix matters, compared case-sensitively.
						if (elementName.endsWith("LineItems")) {
							if (!ed.isAbstract()) {
							
								result = false;
								reportIssue(
									"6.7.26",								// rule id
									"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
									MessageCreator.createMessage("edgarManual.err6_7_26", new String[] {codeName}),				// message ID: edgarManual.err6_7_26
									new ElementDecl[] {ed},							// context
									1);
							}								
						}
					}
				}
					
				// rule 6.7.27 - Domain/Member names require a domainItemType
				if (checkDomainMemberNames && elementName!=null
						&& (elementName.endsWith("Domain") || elementName.endsWith("Member"))
						&& !hasTypeInHierarchy(ed, primaryNamespace, "domainItemType")
						&& !hasTypeInHierarchy(ed, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
					
					result = false;
					reportIssue(
						"6.7.27",								// rule id
						"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
						MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[] {codeName}),				// message ID: edgarManual.err6_7_27_invalidtype
						new ElementDecl[] {ed},							// context
						1);
				}
				// Runs regardless of the check flags because it only classifies the type. Each
				// rule inside is gated separately, and both the primary namespace and the DTR
				// non-numeric namespace count as domain types.
				if (hasTypeInHierarchy(ed, primaryNamespace, "domainItemType")
						|| hasTypeInHierarchy(ed, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
					// rule 6.7.27 - a domainItemType requires a Domain/Member name
					if (checkDomainMemberNames && elementName!=null
							&& !elementName.endsWith("Domain") && !elementName.endsWith("Member")) {
						result = false;
						reportIssue(
							"6.7.27",								// rule id
							"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
							MessageCreator.createMessage("edgarManual.err6_7_27", new String[] {codeName}),				// message ID: edgarManual.err6_7_27
							new ElementDecl[] {ed},							// context
							1);
					}
					
					// rule 6.7.28
					if (checkDomainPeriodType && elementName!=null && !"duration".equals(ed.getPeriodType())) {
						
						result = false;
						reportIssue(
							"6.7.28",								// rule id
							"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
							MessageCreator.createMessage("edgarManual.err6_7_28", new String[] {codeName}),		// message ID: edgarManual.err6_7_28
							new ElementDecl[] {ed},							// context
							1);
					}
				}
				
				// byte length check of element name (6.7.29)
				if (checkNameByteLength) {
					String elName = elementName;
					// Element names are limited to 200 UTF-8 bytes, not 255 as for URIs.
					if (exceedsByteLength(elName, 200)) {
						result = false;
						reportIssue(
								"6.7.29",							// rule id
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_element", new String[] {elName}),	// messageID: edgarManual.err6_7_29_element
								new ElementDecl[] {ed},				// context
								1);
					}
				}
					
			} // loop an elementDecls
			
			// check name length for other named elements (6.7.29)
			if (checkNameByteLength) {
				// Named simple and complex types fall under the same 200-byte limit as elements.
				// They are checked once per schema, outside the element loop.
				SimpleTypeList stl = s.getSimpleTypes();
				max2 = stl.size();
				for (int j=0; j<max2; j++) {
					
					SimpleType st = stl.get(j);
					String elemName = st.getName();
					if (exceedsByteLength(elemName,200)) {
						result = false;
						reportIssue(
								"6.7.29",							// rule id
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_simpleType", new String[] {elemName}),	// message ID: edgarManual.err6_7_29_simpleType
								new SimpleType[] {st},					// context
								1);
					}
				}
				ContentTypeList ctl = s.getContentTypes();
				max2 = ctl.size();
				for (int j=0; j<max2; j++) {
					
					ContentType ct = ctl.get(j);
					String elemName = ct.getName();
					if (exceedsByteLength(elemName,200)) {
						result = false;
						reportIssue(
								"6.7.29",								// rule id
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_complexType", new String[] {elemName}),	// message ID: edgarManual.err6_7_29_complexType
								new ContentType[] {ct},						// context
								1);
					}
				}
			}		

		}	
		
		// The result is false if any check reported an error. Level-3 notices leave it true.
		return result;
	}


    /**
     * This is a no-op test of a schema's version. It is included to report the
     * manual check needed to confirm that rule 6.8.1 is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkSchemaVersion(Instance instance)
    {
        // This notice is reported on every run at level 3, and true is returned. The instance is
        // never read, so the outcome does not depend on the filing. The other manual-check methods
        // follow the same pattern.
        reportIssue(
            "6.8.1",
            "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
            MessageCreator.createMessage("edgarManual.msg6_8_1"),
            null,
            3);
        return true;
    }


    /**
     * This is a no-op test of the adequacy of the schemas and linkbases in the
     * DTS. It is included to report the manual check needed to confirm that 
     * rule 6.8.2 is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkLinkbaseRefs(Instance instance)
    {
        reportIssue(
            "6.8.2",
            "A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.3
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkArcRoleTypes(Instance instance)
    {
        reportIssue("6.8.3",
                "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.4
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkStandardLabels(Instance instance)
    {
        reportIssue("6.8.4",
                "Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }


    /**
     * Check whether the name of the supplied element is valid.
     *
     * @param decl The element declaration for which to test the name.
     * @return True if the name satisfies the EDGAR filing rules; false otherwise.
     */
    private boolean checkElementName(ElementDecl decl)
    {
        // Each reason appended by validateNameAttribute begins with a space, as does this buffer,
        // so the reasons stay apart in the reported message.
        StringBuffer errMsg = new StringBuffer(" ");
        // Extract the local name and validate it
        String name = decl.getName();
        // A null or empty name fails silently: false is returned and nothing is reported for it.
        if(name == null || name.length() == 0)
            return false; 
        boolean result = validateNameAttribute(name, errMsg);
        if(!result)
        {
            reportIssue("6.8.5",
                        "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
                        MessageCreator.createMessage("edgarManual.err6_8_5", new String[]{getQualifiedName(decl), errMsg.toString()}),
                        new ElementDecl[]{decl},
                        1);
        }
        return result;
    }


    /**
     * Check whether the name of an XBRL element is valid.
     *
     * @param name The name value to be checked.
     * @param errMsg The message buffer used to communicate the nature
     * of the problem.
     * @return True if the name satisfies the EDGAR filing rules; false otherwise.
     */
    private boolean validateNameAttribute(String name, StringBuffer errMsg)
    {
        // A null or empty name returns false and leaves errMsg unchanged.
        if(name == null || name.length() == 0)
            return false; 
        boolean result = true;
        // Naming convention of the xsd:element name attribute should use [lc3].
        // Don't start with an underscore.
        char firstChar = name.charAt(0);
        // The two first-character checks are independent, and each can append its own reason.
        // "_abc" fails only the underscore check, because '_' is not a lower-case letter.
        if (firstChar == '_')
        {
            result = false;
            errMsg.append(" 3. The first character of a name attribute must not be underscore.");
        }
        // Check if the first character is using upper case.
        if (Character.isLowerCase(firstChar))
        {
            result = false;
            errMsg.append(" 4. The first character of a name attribute must be capitalized.");
        }
        int len = name.length();
        // Every character is examined and the loop never stops early. The disallowed-character
        // reason is appended once for each offending character, so "A(b)" adds it twice. result
        // only ever moves from true to false.
        for (int i = 0; i < len; i++)
        {
            char currentChar = name.charAt(i);
            if ((currentChar == '(') 
                 || (currentChar == ')') 
                 || (currentChar == '*') 
                 || (currentChar == '+') 
                 || (currentChar == '[') 
                 || (currentChar == ']') 
                 || (currentChar == '?') 
                 || (currentChar == '\\') 
                 || (currentChar == '/') 
                 || (currentChar == '^') 
                 || (currentChar == '{') 
                 || (currentChar == '}') 
                 || (currentChar == '|') 
                 || (currentChar == '@') 
                 || (currentChar == '#') 
                 || (currentChar == '%') 
                 || (currentChar == '^') 
                 || (currentChar == '=') 
                 || (currentChar == '~') 
                 || (currentChar == '`') 
                 || (currentChar == '\u201C') 
                 || (currentChar == '\u2018') 
                 || (currentChar == ';') 
                 || (currentChar == ':') 
                 || (currentChar == ',') 
                 || (currentChar == '<') 
                 || (currentChar == '>') 
                 || (currentChar == '&') 
                 || (currentChar == '$') 
                 || (currentChar == '\u20A4') 
                 || (currentChar == '\u20AC') )
            {
                result = false;
                errMsg.append(" 5. The following characters are not allowed in a name attribute:");
            }
        }
        return result;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.6
     * is satisfied.
     * 
     * @param instance The instance considered.
     * @return True
     */
    private boolean checkCompanySpecificNames(Instance instance)
    {
        // As with the other manual-check methods, the notice is emitted unconditionally and the
        // result is always true.
        reportIssue("6.8.6", "Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'." , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp") , null, 3);
        return true;
    }


    /**
     * This test is not testable using the query / report functionality but is
     * included to report the manual check needed to confirm that rule 6.8.7 
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkNameConsistency(Instance instance)
    {
        reportIssue("6.8.7",
                "An xsd:element name attribute should be consistent with its standard label and follow a style similar to the convention used in standard taxonomies.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.8
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkAbstractElements(Instance instance)
    {
        reportIssue("6.8.8",
                "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.9
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkMonetaryItemType(Instance instance)
    {
        reportIssue("6.8.9",
                "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 
     * 6.8.10 is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkDistinctElements(Instance instance)
    {
        reportIssue("6.8.10",
                "Do not declare different elements for different values of the same underlying line item.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }


    /**
     * Check that a monetary element taking part in definition relationships
     * has a balance attribute (rule 6.8.11).
     * 
     * @param decl The element declaration to check.
     * @return False if the balance attribute is missing where required;
     * true otherwise.
     */
    private boolean checkBalanceAttribute(ElementDecl decl)
    {
        // Only monetary item declarations are subject to this rule; every other element passes
        // without any lookup.
        if (!decl.isMonetaryItemDecl()) 
            return true;
        LinkModelList parents = null;
        boolean result = false;
        int size = arcroles.size();
        // arcroles and relationFilter must be set before this runs, since a null arcroles throws
        // NullPointerException on size(). Arcroles are tried in list order. For each one,
        // relationships found through getParentRelationLinkModels are tried first, then those from
        // getChildRelationLinkModels. The first arcrole that yields any relationship ends the
        // search.
        for(int i = 0; i<size; i++)
        {
            String arcrole = (String)arcroles.get(i);
            parents = decl.getParentRelationLinkModels(
                (short) 1, 
                relationFilter, 
                arcrole, 
                null);
            if(parents.size() == 0)
            {
                parents = decl.getChildRelationLinkModels(
                    (short) 1, 
                    relationFilter, 
                    arcrole, 
                    null);        
            }
            // Stop at the first arcrole that gives any relationship, so later arcroles cannot
            // replace a non-empty result with an empty one.
            if(parents.size() > 0)
                break;        
        }

        LinkModelList ll = parents;
        // If arcroles is empty, parents stays null. An element with no relationship under any
        // arcrole passes without its balance being looked at.
        if (ll != null && ll.size() != 0)
        {
            // Only a missing balance fails. Whether the balance is debit or credit is not checked
            // here.
            if (decl.getBalance() == null)
            {
                reportIssue("6.8.11",
                        "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                        MessageCreator.createMessage("edgarManual.err6_8_11", new String[]{getQualifiedName(decl)}),
                        new ElementDecl[]{decl},
                        1);
                result = false;
            }
            else
                result = true;
        }
        else
            result = true;
        return result;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.12
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkMonetaryPeriodType(Instance instance)
    {
        reportIssue("6.8.12",
                "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.13
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkAdjustmentPeriodType(Instance instance)
    {
        reportIssue("6.8.13",
                "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.14
     * is satisfied. 
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkPercentItemType(Instance instance)
    {
        reportIssue("6.8.14",
                "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.15
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkPureItemType(Instance instance)
    {
        reportIssue("6.8.15",
                "A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.16
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkDateItemType(Instance instance)
    {
        reportIssue("6.8.16",
                "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.17
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkStringItemType(Instance instance)
    {
        reportIssue("6.8.17",
                "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.18
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkDomainMembers(Instance instance)
    {
        reportIssue("6.8.18",
                "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.19
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkTotalDomainMember(Instance instance)
    {
        reportIssue("6.8.19",
                "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.20
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkDimensionItem(Instance instance)
    {
        reportIssue("6.8.20",
                "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.21
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkHypercubeItem(Instance instance)
    {
        reportIssue("6.8.21",
                "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }


    /**
     * Returns true without reporting anything, unlike the manual-check methods, which always emit
     * a level-3 notice.
     */
    private boolean alwaysValid(Instance instance)
    {
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.23
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkTextBlockItemType(Instance instance)
    {
        reportIssue("6.8.23",
                "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }


    /**
     * This rule is checked by the XLink processor.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True.
     */
    private boolean checkLinkbaseXLink(Instance instance)
    {
        // Only the notice is reported here at level 3; no XLink validation is performed by this
        // method, and the result is always true.
        reportIssue("6.9.1",
                "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
                MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
                null,
                3);
        return true;
    }


    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.9.2
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkEffectiveRelationships(Instance instance)
    {
        reportIssue("6.9.2",
                "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.",
                MessageCreator.createMessage("edgarManual.msg6_9_2"),
                null,
                3);
        return true;
    }


    /**
     * Report every ineffectual relationship in the linkbases of the DTS.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True if the linkbases all have no ineffectual relationships. 
     * Otherwise, false is returned.
     */
    private boolean checkIneffectualRelationships(Instance instance)
    {
        boolean result = true;
        // The five document lists are merged here, so each must be non-null before this method
        // runs, because ArrayList.addAll throws NullPointerException on null. A linkbase that
        // appears in more than one list is scanned, and its ineffectual arcs reported, once per
        // list.
        List linkbases = new ArrayList();
        linkbases.addAll(labelLinkbases);
        linkbases.addAll(definitionArcs);
        linkbases.addAll(referenceLinkbases);
        linkbases.addAll(allowedLabelDocuments);
        linkbases.addAll(definitionLinkbases);
        XLinkDeclList decls;
        int size = linkbases.size();
        for(int i = 0; i<size; i++)
        {
            Linkbase linkbase = (Linkbase)linkbases.get(i);
            decls = linkbase.getXLinkDecls();
            int declNum = decls.size();
            for(int j = 0; j<declNum; j++)
            {
                XLinkDecl decl = decls.get(j);
                LinkInformationList lists = decl.getLinkInformationList();
                int length1 = lists.size();
                for (int k = 0; k < length1; k++)
                {
                    LinkInformation item = lists.get(k);
                    // Scanning carries on after a failure so that every ineffectual arc in every
                    // linkbase is reported, not only the first one found.
                    if (!isEffective(item))
                    {
                        result = false;
                        // The system ID is unescaped before it goes into the message, so the
                        // document is named in readable form.
                        String ownerDocument = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        String extendedLink = decl.getRole();
                        String arcRole = item.getArc().getArcrole();
                        int priority = item.getArc().getPriority();
                        String source, target;
                        LinkModel linkModel = item.getOwnerLinkModel();
                        // Any owner link model that is not a relation is cast as a resource link.
                        // For it, the source is the anchoring element and the target is the text
                        // of the resource.
                        if(linkModel instanceof RelationLinkModel)
                        {
                            RelationLinkModel relation = (RelationLinkModel)linkModel;
                            // Both ends of a relation are cast to element declarations, so an
                            // anchor of any other type throws ClassCastException here.
                            source = getQualifiedName((ElementDecl)relation.getParentRelationLink().getAnchor());
                            target = getQualifiedName((ElementDecl)relation.getChildRelationLink().getAnchor());
                        }
                        else
                        {
                            ResourceLinkModel resLink = (ResourceLinkModel)linkModel;
                            source = getQualifiedName((ElementDecl)resLink.getAnchor());
                            target = getResourceText(resLink.getResource());
                        }
                        // The six message arguments are positional: document, link role, arc role,
                        // priority, source, target. Reordering them moves each value into a
                        // different slot of the message. Detected violations in this class are
                        // reported at level 1, while manual-check notices use level 3.
                        reportIssue("6.9.3",
                            "A link:linkbase in a submission must have no ineffectual relationships.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_9_3", 
                                new String[]
                                {
                                    ownerDocument, 
                                    extendedLink, 
                                    arcRole, 
                                    String.valueOf(priority), 
                                    source, 
                                    target
                                }),
                            new Object[]{linkModel},
                            1);
                    }
                }
            }
        } 
        return result;
    }


    /**
     * Check whether the supplied arc is effective within the linkbase.
     * 
     * @param arcFocus The link being checked for effectiveness in the
     * linkbase system.
     * @return True if no equivalent relationship outside the excluded
     * documents overrides the supplied one; false otherwise.
     */
    private boolean isEffective(LinkInformation arcFocus)
    {
        LinkInformation effectiveArc = null;
        LinkModel linkModel = arcFocus.getOwnerLinkModel();
        if (linkModel == null)
        {
            // Arcs without an owner link model are treated as effective.
            return true;
        }
        LinkInformationList arcs = linkModel.getEquivalentAndSelfLinkInformationList();
        // An arc with no equivalents cannot be overridden by another arc, so it is ineffectual
        // only when it is itself a prohibiting arc. The excluded documents are not consulted on
        // this path.
        if (arcs.size() == 1)
        {
            if ("prohibited".equals(arcFocus.getArc().getUse()))
                return false;
            else
                return true;
        }
        int arcLength = arcs.size();
        // Pick the winner among the equivalent arcs not owned by an excluded document. The highest
        // priority wins. On equal priority, a prohibited arc replaces the current pick but an
        // optional one does not. Example: an optional arc at priority 0 and a prohibited arc at
        // priority 0 give the prohibited arc, whatever their order in the list. Two optional arcs
        // at priority 0 give whichever comes first, so the second one comes out as ineffectual.
        for (int i = 0; i < arcLength; i++)
        {
            LinkInformation arc = arcs.get(i);
            // excludedDocuments must be set before this runs, or the call throws
            // NullPointerException. It is matched against the owner document of each equivalent
            // arc, including the focus arc itself.
            if(excludedDocuments.contains(arc.getOwnerDocument()))
                continue; 
            int arcPriority = arc.getArc().getPriority();
            // Any counted arc with a higher priority than the focus settles the answer at once,
            // and the rest of the list is not scanned. An arc from an excluded document never
            // reaches this test, so it cannot outrank the focus.
            if (arcPriority > arcFocus.getArc().getPriority())
            {
                return false;
            }
            if (effectiveArc == null)
            {
                effectiveArc = arc;
            }
            else
            {
                int effectiveArcPriority = effectiveArc.getArc().getPriority();
                if (arcPriority > effectiveArcPriority)
                {
                    effectiveArc = arc;
                }
                else if (arcPriority == effectiveArcPriority)
                {
                    if ("prohibited".equals(arc.getArc().getUse()))
                    {
                        effectiveArc = arc;
                    }
                }
            }
        }
        // The focus arc is effective only if it is the very object chosen above, compared by
        // identity rather than by equality. If every equivalent arc sits in an excluded document,
        // effectiveArc stays null and the result is false. A focus arc that itself lives in an
        // excluded document is skipped by the loop, so it can never be chosen and is always
        // reported as ineffectual.
        return effectiveArc == arcFocus;
    }


    /**
     * Retrieve the text description of the supplied resource.
     * 
     * @param resource The resource in question.
     * @return The text content of the resource.
     */
    private String getResourceText(Resource resource)
    {
        // 4: label, 6: footnote, 5: reference
        if(resource.getResourceType() == 4)
            return ((Label)resource).getLabelElementsAsString();
        else if(resource.getResourceType() == 6)
            return ((Footnote)resource).getFootnoteElementsAsString();
        else if(resource.getResourceType() == 5)
        {
            // Reference parts are rendered as "localName : value" and joined by two spaces. For
            // example, parts Topic = "10" and Section = "45" give "Topic : 10  Section : 45". A
            // reference with no parts gives an empty string, as does any resource type other than
            // 4, 5 or 6.
            StringBuffer buffer = new StringBuffer();
            PartList parts = ((Reference)resource).getParts();
            int size = parts.size();
            for(int i = 0; i<size; i++)
            {
                Part part = parts.get(i);
                buffer.append(part.getLocalName());
                buffer.append(" : ");
                buffer.append(part.getValue());
                if(i<size-1)
                    buffer.append("  ");
            }
            return buffer.toString();
        }
        else
            return "";
    }


    /**
     * Run the linkbase checks.
     * 
     * @param instance The instance being checked.
     * @param arrivalExtended True if the arrival resources in extended links must be validated.
     * @param arrivalStandard True if the arrival resources in standard links must be validated.
     * @param arrivalGeneric True if the arrival resources in generic links must be validated.
     * @param departureExtended True if the departure resources in extended links must be validated.
     * @param departureStandard True if the departure resources in standard links must be validated.
     * @param departureGeneric True if the departure resources in generic links must be validated.
     * @param extendedRole True if the extended link role elements must be validated.
     * @param arcRole True if the arc role elements must be validated.
     * @return True if the checks all pass. Otherwise, false is returned.
     */
    private boolean runLinkbaseChecks(
        Instance instance,
        boolean arrivalExtended, 
        boolean arrivalStandard, 
        boolean arrivalGeneric, 
        boolean departureExtended, 
        boolean departureStandard, 
        boolean departureGeneric, 
        boolean extendedRole, 
        boolean arcRole)
    {
        boolean result = true;

        // With every flag false, nothing is validated and true is returned without touching any of
        // the document lists.
        if (!arrivalExtended && !arrivalStandard && !arrivalGeneric && !departureExtended && !departureStandard && !departureGeneric && !extendedRole && !arcRole) 
            return result;

        // Perform the checks
        TaxonomySet taxonomy = instance.getTaxonomySet();
        // All five lists must be non-null once any flag is set. They are validated in this order:
        // definition arcs, label linkbases, reference linkbases, allowed label documents,
        // definition linkbases. A failing linkbase does not stop the loops, so every document in
        // every list is validated.
        int size = definitionArcs.size();
        for(int i = 0; i<size; i++)
        {
            // Now validate the xlink:roles in the document.        
            if (!validateLinkRoles(taxonomy, 
                                   (Linkbase)definitionArcs.get(i), 
                                   arrivalExtended,
                                   arrivalStandard,
                                   arrivalGeneric,
                                   departureExtended,
                                   departureStandard,
                                   departureGeneric, 
                                   extendedRole, 
                                   arcRole))
            {
                result = false;
            }
        }
        size = labelLinkbases.size();
        for(int i = 0; i<size; i++)
        {
            // Now validate the xlink:roles in the document.        
            if (!validateLinkRoles(taxonomy, 
                                   (Linkbase)labelLinkbases.get(i), 
                                   arrivalExtended,
                                   arrivalStandard,
                                   arrivalGeneric,
                                   departureExtended,
                                   departureStandard,
                                   departureGeneric, 
                                   extendedRole, 
                                   arcRole))
            {
                result = false;
            }
        }
        size = referenceLinkbases.size();
        for(int i = 0; i<size; i++)
        {
            // Now validate the xlink:roles in the document.        
            if (!validateLinkRoles(taxonomy, 
                                   (Linkbase)referenceLinkbases.get(i), 
                                   arrivalExtended,
                                   arrivalStandard,
                                   arrivalGeneric,
                                   departureExtended,
                                   departureStandard,
                                   departureGeneric, 
                                   extendedRole, 
                                   arcRole))
            {
                result = false;
            }
        }
        size = allowedLabelDocuments.size();
        for(int i = 0; i<size; i++)
        {
            // Now validate the xlink:roles in the document.        
            if (!validateLinkRoles(taxonomy, 
                                   (Linkbase)allowedLabelDocuments.get(i), 
                                   arrivalExtended,
                                   arrivalStandard,
                                   arrivalGeneric,
                                   departureExtended,
                                   departureStandard,
                                   departureGeneric, 
                                   extendedRole, 
                                   arcRole))
            {
                result = false;
            }
        }
        size = definitionLinkbases.size();
        for(int i = 0; i<size; i++)
        {
            // Now validate the xlink:roles in the document.        
            if (!validateLinkRoles(taxonomy, 
                                   (Linkbase)definitionLinkbases.get(i), 
                                   arrivalExtended,
                                   arrivalStandard,
                                   arrivalGeneric,
                                   departureExtended,
                                   departureStandard,
                                   departureGeneric, 
                                   extendedRole, 
                                   arcRole))
            {
                result = false;
            }
        }                
        return result;
    }


    private SchemaLocationChecker documentNamespaceFilter = baseNamespaceFilter;


    /**
     * Walks every XLink declaration in one document and applies the rule checks selected by the
     * flags. Returns false if any check failed; each failure is reported individually.
     */
    private boolean validateLinkRoles(TaxonomySet doc, XBRLDocument xbrl, boolean checkRoleSpecified, boolean checkRoleDefined,
            boolean checkArcroleRef,
            boolean checkPriority, boolean checkPresentationOrder, boolean checkCalculationOrder, boolean checkCalculationWeight,
            boolean checkDefinitionOrder) {
        boolean result = true;
        XLinkDeclList decls = xbrl.getXLinkDecls();
        int count = decls.size();

        for (int i = 0; i < count; i++) {
            XLinkDecl decl = (XLinkDecl) decls.get(i);

            if (checkRoleSpecified && !decl.isRoleSpecified()) {
                result = false;
                this.reportIssue("6.9.4",
                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                        MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole",
                                new String[]{URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                        new XLinkDecl[]{decl},
                        1);
            }

            LinkInformationList linkinfs = decl.getLinkInformationList();
            int nlinks = linkinfs.size();

            for (int j = 0; j < nlinks; j++) {
                LinkInformation linkinf = (LinkInformation) linkinfs.get(j);
                Locator dloc = linkinf.getDestLocator();

                // For label locators, a missing role is reported under 6.9.4. A role that is
                // present is reported under 6.9.5 only if it is neither built in nor declared
                // outside the schemas list.
                if (dloc instanceof LabelLocator) {
                    String role = dloc.getRole();

                    if (role == null) {
                        if (checkRoleSpecified) {
                            result = false;
                            this.reportIssue("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                            new String[]{
                                        URIUtils.getUnescapedSystemId(xbrl.getSystemId()), dloc.getLabel()}),
                                    new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                        }
                    } else if (!isStandardLabelRole(doc, role) && checkRoleDefined) {
                        result = false;
                        this.reportIssue("6.9.5",
                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                new String[]{
                            role, URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                    }
                }

                // Reference locators follow the same pattern, checked against the reference-role
                // set instead.
                if (dloc instanceof ReferenceLocator) {
                    String role = dloc.getRole();

                    if (role == null) {
                        if (checkRoleSpecified) {
                            result = false;
                            this.reportIssue("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                            new String[]{
                                        URIUtils.getUnescapedSystemId(xbrl.getSystemId()), dloc.getLabel()}),
                                    new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                        }
                    } else if (!isStandardReferenceRole(doc, role) && checkRoleDefined) {
                        result = false;
                        this.reportIssue("6.9.5",
                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                new String[]{
                            role, URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                    }
                }

                Arc arc = linkinf.getArc();

                if (checkArcroleRef && !isStandardArcrole(doc, arc.getArcrole())) {
                    result = false;
                    this.reportIssue("6.9.6",
                            "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                            MessageCreator.createMessage("edgarManual.err6_9_6",
                            new String[]{URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                            new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                }

                if (checkPriority) {
                    int priority = arc.getPriority();

                    // Rule 6.9.9: a priority of 9 passes and 10 fails.
                    if (priority >= 10) {
                        result = false;
                        this.reportIssue("6.9.9", "The value of the priority attribute must be strictly less than 10. ",
                                MessageCreator.createMessage("edgarManual.err6_9_9",
                                new String[]{
                            String.valueOf(priority), URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                    }
                }

                if (!arc.isOrderSpecified()) {
                    result = false;

                    // Arc type 1 is reported under the presentation-arc rule, 2 under the
                    // calculation rule and 3 under the definition rule. Other arc types produce no
                    // report here.
                    switch (arc.getArcType()) {
                        case 1:
                            if (checkPresentationOrder) {
                                result = false;
                                this.reportIssue("6.12.1", "The link:presentationArc element requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_12_1",
                                                new String[]{URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                        new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                            }
                            break;

                        case 2:
                            if (checkCalculationOrder) {
                                result = false;
                                this.reportIssue("6.14.1", "Element link:calculationArc requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_14_1",
                                                new String[]{URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                        new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                            }
                            break;

                        case 3:
                            if (checkDefinitionOrder) {
                                result = false;
                                this.reportIssue("6.16.1", "Element link:definitionArc requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_16_1",
                                                new String[]{URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                        new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                            }
                            break;
                    }
                }

                if (checkCalculationWeight && arc instanceof CalculationArc) {
                    CalculationArc calarc = (CalculationArc) arc;
                    BigDecimal weight = calarc.getWeight();

                    // compareTo ignores scale, so "1", "1.0" and "-1.00" all pass while "0.5" or
                    // "2" fail; BigDecimal.equals would reject "1.0" against "1" because their
                    // scales differ.
                    if (weight.compareTo(new BigDecimal("-1")) != 0
                            && weight.compareTo(new BigDecimal("1")) != 0) {
                        result = false;
                        this.reportIssue("6.14.2", "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                MessageCreator.createMessage("edgarManual.err6_14_2",
                                        new String[]{
                                    weight.toString(), URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                    }
                }
            }

            // Isolated locators are not joined to an arc, so there is no owner link model to point
            // at. Their issues are reported against the whole document instead.
            IsolatedLinkInformationList ilinfs = decl.getIsolatedLinkInformationList();
            int ncount = ilinfs.size();

            for (int j = 0; j < ncount; j++) {
                IsolatedLinkInformation ilinf = (IsolatedLinkInformation) ilinfs.get(j);
                Locator loc = ilinf.getLocator();

                // Only isolated locators anchored on a resource have their role checked.
                if (loc instanceof LabelLocator && ilinf.getAnchor() instanceof ResourceAnchor) {
                    String role = loc.getRole();

                    if (role == null) {
                        if (checkRoleSpecified) {
                            result = false;
                            this.reportIssue("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                    new String[]{
                                        URIUtils.getUnescapedSystemId(xbrl.getSystemId()), loc.getLabel()}), new XBRLDocument[]{xbrl},
                                    1);
                        }
                    } else if (!isStandardLabelRole(doc, role) && checkRoleDefined) {
                        result = false;
                        this.reportIssue("6.9.5",
                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                new String[]{
                            role, URIUtils.getUnescapedSystemId(xbrl.getSystemId())}), new XBRLDocument[]{xbrl},
                                1);
                    }
                }

                if (loc instanceof ReferenceLocator && ilinf.getAnchor() instanceof ResourceAnchor) {
                    String role = loc.getRole();

                    if (role == null) {
                        if (checkRoleSpecified) {
                            result = false;
                            this.reportIssue("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                            new String[]{
                                        URIUtils.getUnescapedSystemId(xbrl.getSystemId()), loc.getLabel()}), new XBRLDocument[]{xbrl},
                                    1);
                        }
                    } else if (!isStandardReferenceRole(doc, role) && checkRoleDefined) {
                        result = false;
                        this.reportIssue("6.9.5",
                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                new String[]{
                            role, URIUtils.getUnescapedSystemId(xbrl.getSystemId())}), new XBRLDocument[]{xbrl},
                                1);
                    }
                }
            }
        }

        return result;
    }


    /**
     * An arcrole counts as standard if it is in the built-in set, or if any arcroleType declaring
     * it belongs to a schema outside the schemas list. A URI that nothing declares returns false.
     */
    private boolean isStandardArcrole(TaxonomySet doc, String uri) {
        if (arcroleUris.contains(uri)) {
            return true;
        } else {
            ArcroleTypeList types = doc.getArcroleTypesByArcroleURI(uri);
            int count = types.size();

            for (int i = 0; i < count; i++) {
                XMLSchema schema = types.get(i).getOwnerXMLSchema();

                if (!this.schemas.contains(schema)) {
                    return true;
                }
            }

            return false;
        }
    }


    /**
     * Works like isStandardArcrole, but checks role types against allowedNames.
     */
    private boolean isStandardLabelRole(TaxonomySet doc, String uri) {
        if (allowedNames.contains(uri)) {
            return true;
        } else {
            RoleTypeList types = doc.getRoleTypesByRoleURI(uri);
            int count = types.size();

            for (int i = 0; i < count; i++) {
                XMLSchema schema = types.get(i).getOwnerXMLSchema();

                if (!this.schemas.contains(schema)) {
                    return true;
                }
            }

            return false;
        }
    }


    /**
     * Works like isStandardLabelRole, but uses exemptRoleURIs as the built-in set.
     */
    private boolean isStandardReferenceRole(TaxonomySet doc, String uri) {
        if (exemptRoleURIs.contains(uri)) {
            return true;
        } else {
            RoleTypeList types = doc.getRoleTypesByRoleURI(uri);
            int count = types.size();

            for (int i = 0; i < count; i++) {
                XMLSchema schema = types.get(i).getOwnerXMLSchema();

                if (!this.schemas.contains(schema)) {
                    return true;
                }
            }

            return false;
        }
    }


    /**
     * Checks rule 6.9.7 on every linkbase held in the six lists. All six lists must be non-null
     * and hold only Linkbase objects, or the addAll calls or the cast below will throw.
     */
    private boolean checkLinkbaseConsistency(Instance instance) {
        boolean result = true;
        List linkbases = new ArrayList();
        linkbases.addAll(this.labelLinkbases);
        linkbases.addAll(this.definitionArcs);
        linkbases.addAll(this.referenceLinkbases);
        linkbases.addAll(this.allowedLabelDocuments);
        linkbases.addAll(this.definitionLinkbases);
        linkbases.addAll(this.items);
        int count = linkbases.size();

        for (int i = 0; i < count; i++) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);

            // Each linkbase that mixes extended link types is reported once, naming that
            // linkbase's system id.
            if (!footnoteValidator.hasSingleExtendedLinkType(linkbase)) {
                this.reportIssue("6.9.7",
                        "All extended link elements in a single linkbase must have the same namespace and local name. ",
                        MessageCreator.createMessage("edgarManual.err6_9_7",
                                new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                        new Object[]{linkbase}, 1);
            }
        }

        return result;
    }


    // Reports a fixed notice for rule 6.9.8; no arcs are examined here.
    private boolean reportDuplicateRelationships(Instance instance) {
        this.reportIssue("6.9.8",
                "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                MessageCreator.createMessage("edgarManual.msg6_9_8"),
                null, 3);
        return true;
    }


    /**
     * Checks the labels of element declarations against rules 6.10.1 to 6.10.4, each rule enabled
     * by its own flag. Returns false if any enabled rule found a breach.
     */
    private boolean checkElementLabels(Instance inst, boolean checkAllEnglishLabels,
            boolean checkAllLabelTuples, boolean checkNonEnglishLabels, boolean checkUniquenessLabels) {
        // When every flag is false, the label collection and role extraction below are skipped
        // entirely.
        if (!checkAllEnglishLabels && !checkAllLabelTuples && !checkNonEnglishLabels && !checkUniquenessLabels) {
            return true;
        }

        boolean result = true;
        Set elements = XWandUtils.getAllElementDeclSet(inst.getTaxonomySet());

        // Sort the element declarations by their string form.
        List letters = new ArrayList(elements);
        Collections.sort(letters, new Comparator() {
            public int compare(Object o, Object o1) {
                ElementDecl d = (ElementDecl) o;
                ElementDecl d1 = (ElementDecl) o1;

                return d.toString().compareTo(d1.toString());
            }
        });
        // used collects the element declarations referenced by the instance's children and
        // dimension members; langs collects the label languages found for them.
        Set used = new HashSet();
        ArrayList langs = new ArrayList();
        collectElementDecls(inst.getChildren(), used);
        collectDimensionDecls(inst, (Collection) used);
        collectLabelLanguages(inst, used, langs);
        // Null languages sort before all others.
        Collections.sort(langs, new Comparator() {
            public int compare(Object o, Object o1) {
                String n = (String) o;
                String n1 = (String) o1;

                if (n == null) {
                    return -1;
                } else if (n1 == null) {
                    return 1;
                }

                return n.compareTo(n1);
            }
        });
        // Holds the distinct languages other than "en-US", kept in sorted order.
        ArrayList otherLangs = new ArrayList();
        int count = langs.size();

        for (int i = 0; i < count; i++) {
            String lang = (String) langs.get(i);

            if (!"en-US".equals(lang) && !otherLangs.contains(lang)) {
                otherLangs.add(lang);
            }
        }

        RoleExtractor extractor = new RoleExtractor();
        extractor.loadXLinkRoles(inst.getTaxonomySet());
        extractor.getXLinkRoles((short) 4);

        List arcroles = extractor.getArcroles((short) 4);
        List roles = extractor.getResourceRoles((short) 4);
        // A TreeMap is used so that 6.10.4 reports come out ordered by label text.
        Map conflicts = new TreeMap();
        Map tempConflicts = new HashMap();
        Iterator eIter = letters.iterator();

        while (eIter.hasNext()) {
            ElementDecl edecl = (ElementDecl) eIter.next();
            // Looks up the standard label in "en-US" through the concept-label arcrole. Only the
            // first match is used as the element's default text.
            LinkModelList models = edecl.getResourceLinkModels((short) 4, this.labelFilter, null,
                    "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", "en-US");

            // Duplicate standard labels are tracked for every declared element, not only used
            // ones, because this runs before the used-element filter below. The first element seen
            // with a given text is parked in tempConflicts; a conflict list is created only on the
            // second sighting.
            if (models.size() > 0) {
                ResourceLinkModel defaultModel = (ResourceLinkModel) models.get(0);
                String defaultText = ((Label) defaultModel.getResource()).getLabelElementsAsString();

                if (!tempConflicts.containsKey(defaultText)) {
                    tempConflicts.put(defaultText, defaultModel);
                } else {
                    List clist = (List) conflicts.get(defaultText);

                    // A new list is seeded with the parked first model, so every conflict list
                    // holds at least two models. For example, three elements labelled "Revenue"
                    // give one entry with three models.
                    if (clist == null) {
                        clist = new ArrayList(5);
                        conflicts.put(defaultText, clist);
                        clist.add(tempConflicts.get(defaultText));
                    }

                    clist.add(defaultModel);
                }
            }

            // Only elements referenced by facts or dimension members go on to the per-element
            // label checks below.
            if (!used.contains(edecl)) {
                continue;
            }

            if (checkAllEnglishLabels) {
                if (models.size() == 0) {
                    result = false;
                    this.reportIssue("6.10.1",
                            "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
                            MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
                                    new String[]{
                                getQualifiedName(edecl)}),
                            new ElementDecl[]{edecl}, 1);
                }
            }

            int acount = arcroles.size();

            for (int i = 0; i < acount; i++) {
                String aro = (String) arcroles.get(i);
                int rcount = roles.size();

                for (int j = 0; j < rcount; j++) {
                    String ro = (String) roles.get(j);

                    // Null resource roles are skipped so they are never passed to the lookup.
                    if (ro == null) {
                        continue;
                    }

                    // This first lookup passes no language; if the element has no label at all for
                    // this arcrole and role, the language checks are skipped.
                    models = edecl.getResourceLinkModels((short) 4, this.labelFilter, null, aro, ro, null);

                    if (models.size() == 0) {
                        continue;
                    }

                    boolean defaultFound = false;
                    int lcount = langs.size();

                    // Each language is queried separately so that duplicates are counted per role
                    // and language pair, as rule 6.10.2 requires.
                    for (int k = 0; k < lcount; k++) {
                        String lang = (String) langs.get(k);
                        models = edecl.getResourceLinkModels((short) 4, this.labelFilter, null, aro, ro,
                                lang);

                        if (models.size() > 0) {
                            // otherLangs holds every collected language except "en-US", so this
                            // only turns true when a label exists in "en-US". A label in "fr"
                            // alone leaves it false.
                            if (!defaultFound && !otherLangs.contains(lang)) {
                                defaultFound = true;
                            }
                        }

                        if (models.size() > 1) {
                            if (checkAllLabelTuples) {
                                result = false;
                                this.reportIssue("6.10.2",
                                        "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                        MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
                                                new String[]{
                                            getQualifiedName(edecl), ro, lang}),
                                        new ElementDecl[]{edecl}, 1);
                            }
                        } else if (models.size() == 0 && checkAllLabelTuples
                                && this.schemas.contains(edecl.getOwnerXMLSchema())) {
                            result = false;
                            this.reportIssue("6.10.2",
                                    "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                    MessageCreator.createMessage("edgarManual.err6_10_2",
                                            new String[]{
                                        getQualifiedName(edecl), ro, lang}),
                                    new ElementDecl[]{edecl}, 1);
                        }
                    }

                    // No label in an en-US language was found for this arcrole and role.
                    if (checkNonEnglishLabels && !defaultFound) {
                        result = false;
                        this.reportIssue("6.10.3",
                                "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
                                MessageCreator.createMessage("edgarManual.err6_10_3",
                                        new String[]{getQualifiedName(edecl), ro}),
                                new ElementDecl[]{edecl}, 1);
                    }
                }
            }
        }

        if (checkUniquenessLabels && conflicts.size() > 0) {
            result = false;

            Iterator entries = conflicts.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String value = (String) entry.getKey();
                List clist = (List) entry.getValue();
                StringBuffer elementNames = new StringBuffer();
                count = clist.size();

                for (int i = 0; i < count; i++) {
                    ResourceLinkModel model = (ResourceLinkModel) clist.get(i);
                    ElementDecl decl = (ElementDecl) model.getAnchor();

                    if (i > 0) {
                        elementNames.append(", ");
                    }

                    elementNames.append("'");
                    elementNames.append(getQualifiedName(decl));
                    elementNames.append("'");
                }

                // The element names in the message were built in the sorted element order above.
                // The targets are reordered separately, so elements whose schema is in
                // getSupportedSchemaList come first in the target array.
                Object[] targets = clist.toArray();
                Arrays.sort(targets, new Comparator() {
                    public int compare(Object o, Object o1) {
                        ResourceLinkModel m = (ResourceLinkModel) o;
                        ResourceLinkModel m1 = (ResourceLinkModel) o1;
                        ElementDecl decl = (ElementDecl) m.getAnchor();
                        ElementDecl decl1 = (ElementDecl) m1.getAnchor();

                        if (getSupportedSchemaList(EDGARManualValidatorV18.this).contains(
                                decl.getOwnerXMLSchema())) {
                            return -1;
                        } else if (getSupportedSchemaList(EDGARManualValidatorV18.this).contains(
                                decl1.getOwnerXMLSchema())) {
                            return 1;
                        }

                        return 0;
                    }
                });

                this.reportIssue("6.10.4",
                        "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
                        MessageCreator.createMessage("edgarManual.err6_10_4",
                                new String[]{value, elementNames.toString()}),
                        targets, 1);
            }
        }

        return result;
    }


	/**
	 * Walks the instance tree depth first. Types 2 and 3 are cast to NumericItem and
	 * NonNumericItem and are treated as leaves. Type 4 is cast to Tuple, and both the tuple and
	 * its children are recorded. Any other type is not recorded itself, but its children are
	 * searched. The contains test keeps a List result free of duplicates.
	 */
	private void collectElementDecls(InstanceElementList elems, Collection result){
		final int size = elems.size();
		for(int i=0; i<size; i++){
			final InstanceElement e = elems.get(i);
			ElementDecl ed = null;
			switch(e.getElementType()){
			case 2:
				ed = ((NumericItem)e).getElementDecl();
				if(!result.contains(ed)){
					result.add(ed);
				}
			break;
			case 3:
				ed = ((NonNumericItem)e).getElementDecl();
				if(!result.contains(ed)){
					result.add(ed);
				}
			break;
			case 4:
				ed = ((Tuple)e).getElementDecl();
				if(!result.contains(ed)){
					result.add(ed);
				}
				collectElementDecls(e.getChildren(), result);
			break;
			default:
				collectElementDecls(e.getChildren(), result);
			break;
			}
		}
	}


	private void collectDimensionDecls(Instance instance, Collection result){
		// A non-dimensional instance adds no dimension or member declarations.
		if(dimensionalInstance == null){
			return;
		}
		DimensionalContextList contexts = dimensionalInstance.getDimensionalContexts();
		final int contextsSize = contexts.size();
		for(int i=0; i<contextsSize; i++){
			DimensionalContext context = contexts.get(i);
			ContextSubElement cse = null;
			ContextSubElementList cseList = context.getSegmentElements();
			final int cseListSize = cseList.size();
			for(int j=0; j<cseListSize; j++){
				ElementDecl dim = null, mem = null;
				cse = cseList.get(j);
				ContextSubElementType type = cse.getType();
				// An explicit member contributes both its dimension and its domain member. A typed
				// member contributes only its dimension.
				if(type.equals(ContextSubElementType.EXPLICIT_MEMBER)){
					ExplicitMemberElement ede = (ExplicitMemberElement)cse;
					dim = ede.getDimensionItemDecl();
					if(!result.contains(dim)){
						result.add(dim);
					}
					mem = ede.getDomainMemberDecl();
					if(!result.contains(mem)){
						result.add(mem);
					}
				} else if(type.equals(ContextSubElementType.TYPED_MEMBER)){
					TypedMemberElement tme = (TypedMemberElement)cse;
					dim = tme.getDimensionItemDecl();
					if(!result.contains(dim)){
						result.add(dim);
					}
				}
			}
			// Scenario sub-elements are handled exactly like segment sub-elements.
			cseList = context.getScenarioElements();
			final int cseListSize2 = cseList.size();
			for(int j=0; j<cseListSize2; j++){
				cse = cseList.get(j);
				ElementDecl dim = null, mem = null;
				ContextSubElementType type = cse.getType();
				if(type.equals(ContextSubElementType.EXPLICIT_MEMBER)){
					ExplicitMemberElement ede = (ExplicitMemberElement)cse;
					dim = ede.getDimensionItemDecl();
					if(!result.contains(dim)){
						result.add(dim);
					}
					mem = ede.getDomainMemberDecl();
					if(!result.contains(mem)){
						result.add(mem);
					}
				} else if(type.equals(ContextSubElementType.TYPED_MEMBER)){
					TypedMemberElement tme = (TypedMemberElement)cse;
					dim = tme.getDimensionItemDecl();
					if(!result.contains(dim)){
						result.add(dim);
					}
				}
			}
		}
	}


	/**
	 * Adds each label language once, in the order it is first met across the given elements.
	 */
	private void collectLabelLanguages(Instance instance, Collection items, List result){
		LabelLink labelLB = instance.getTaxonomySet().getLabelLink();
		final Iterator it = items.iterator();
		while(it.hasNext()){
			ElementDecl ed = (ElementDecl)it.next();
			final LinkModelList llms = labelLB.getResourceModels(ed, labelFilter, null, null, null, null);
			final int llmsSize = llms.size();
			for(int j=0; j<llmsSize; j++){
				ResourceLinkModel rlm = (ResourceLinkModel)llms.get(j);
				Label l = (Label)rlm.getResource();
				final String lang = l.getLanguage();
				if(!result.contains(lang)){
					result.add(lang);
				}
			}
		}
	}


	/**
	 * Every linkbase returned for type 4 is checked. One failing linkbase does not stop the rest.
	 */
	private boolean checkLinkbaseDefinitions(Instance instance){
		boolean result = true;
		final List labels = getLinkbasesByType((short) 4, instance);
		final int size = labels.size();
		for(int i=0; i<size; i++){
			final Linkbase lab = (Linkbase)labels.get(i);
			if(!checkLinkbaseDocumentationDefinitions(lab, instance)){
				result = false;
			}
		}
		return result;
	}


	private boolean checkLinkbaseDocumentationDefinitions(Linkbase lab, Instance instance){
		boolean result = true;
		XLinkDeclList decls = lab.getXLinkDecls();
		final int declsSize = decls.size();
		for(int i=0; i<declsSize; i++){
			LinkInformationList lis = decls.get(i).getLinkInformationList();
			final int lisSize = lis.size();
			for(int j=0; j<lisSize; j++){
				LinkInformation li = lis.get(j);
				// Only arcs whose destination role is documentation are considered. Source anchors
				// that are not element declarations are ignored.
				if("http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole())){
					Anchor anchor = li.getSrcLocator().getReferencedAnchor();
					if(anchor instanceof ElementDecl){
						ElementDecl ed = (ElementDecl)anchor;
						// The element is reported when isSupportedSchema rejects its owning
						// schema.
						if(!isSupportedSchema(ed.getOwnerXMLSchema(), instance)){
							final String qName = getQualifiedName(ed);
							reportIssue("6.10.5", "A label linkbase must not have a definition for an element defined in a standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_10_5", new String[]{ qName, URIUtils.getUnescapedSystemId(lab.getSystemId()) }), new Linkbase[] { lab }, 1);
						}
					}
				}
			}
		}
		return result;
	}


	private boolean checkLabelText(Instance instance, boolean checkLength, boolean checkTabs, boolean checkWhiteSpace){
		// With all three flags off, the label linkbase is never read.
		if(!checkLength && !checkTabs && !checkWhiteSpace){
            return true;
        }

		boolean result = true;
		final LabelLink labelLB = instance.getTaxonomySet().getLabelLink();
		Anchor anchor = null;
		final AnchorList anchorList = labelLB.getAnchors();
		final int anchorListSize = anchorList.size();
		for(int i=0; i<anchorListSize; i++){
			anchor = (Anchor)anchorList.get(i);
			final LinkModelList llms = labelLB.getResourceModels(anchor, labelFilter, null, null, null, null);
			final int llmsSize = llms.size();
			for(int j=0; j<llmsSize; j++){
				ResourceLinkModel rlm = (ResourceLinkModel)llms.get(j);
				final LinkInformation li = rlm.getLinkInformation();
				// Labels from documents outside allowedLabelDocuments are not checked.
				if(!allowedLabelDocuments.contains(li.getOwnerDocument())){
					continue;
				}
				Label l = (Label)rlm.getResource();
				final String val = l.getLabelElementsAsString();
				// Null or empty text is skipped. This also guarantees that charAt(0) and
				// charAt(length-1) below are in range.
				if(val == null || val.length() <= 0){
					continue;
				}
				// Length, '<' and spacing rules apply only when the destination role is not
				// documentation. The whitespace check below applies to every role.
				if(!"http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole()) && checkLength){
					final int valLength = val.length();
					// The limit is strict: 510 characters pass and 511 are too long. A label that
					// is too long is not also checked for '<' or spacing.
					if(valLength < 511){
						for(int k=0; k<valLength; k++){
							// Only the first '<' is reported for a label.
							if(val.charAt(k) == '<'){
								result = false;
								reportIssue("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[] { val }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
								break;
							}
						}

						// CR, LF and tab become spaces first, so any two adjacent whitespace
						// characters match. For example, "a\t b" becomes "a  b". The replacement
						// also keeps '.' in the pattern from stopping at a line break.
						if(val.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")){
							result = false;
							reportIssue("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[] { val }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
						}

					} else {
						result = false;
						reportIssue("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[] { val }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
					}
				}
				if(checkWhiteSpace){
					// A label that is a single space is reported both as leading and as trailing
					// whitespace.
					char firstChar = val.charAt(0);
					if(firstChar == '\t' || firstChar == '\n' || firstChar == '\r' || firstChar == 0x20){
						result = false;
						reportIssue("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", MessageCreator.createMessage("edgarManual.err6_10_8_pred", new String[] { val }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
					}
					char lastChar = val.charAt(val.length()-1);
					if(lastChar == '\t' || lastChar == '\n' || lastChar == '\r' || lastChar == 0x20){
						result = false;
						reportIssue("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", MessageCreator.createMessage("edgarManual.err6_10_8_follow", new String[] { val }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
					}
				}
			}
		}
		return result;
	}


	private boolean checkLabelMatchesLineItem(Instance instance){
		// This rule and the other not-testable rules below report once at level 3, read nothing
		// from the instance and always pass.
		reportIssue("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}


	private boolean checkParentheticalLabel(Instance instance){
		reportIssue("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}


	private boolean checkUnitsLabelSuffix(Instance instance){
		reportIssue("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
	}


	private boolean checkTotalLabel(Instance instance){
		reportIssue("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}


	private boolean checkMonetaryBalanceDefinition(ElementDecl element){
		boolean result = false;
		// Only monetary items without a balance are checked. A documentation-role label reached by
		// a concept-label arc counts as the definition that settles the sign.
		if(element.isMonetaryItemDecl() && element.getBalance() == null){
			final LinkModelList llms = element.getResourceLinkModels((short) 4, labelResourceFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null);
			if(llms.size() == 0){
				result = false;
				reportIssue("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", MessageCreator.createMessage("edgarManual.err6_11_5", new String[] { getQualifiedName(element) }), new ElementDecl[] { element }, 1);
			}
		}
		return result;
	}


	private boolean checkNegatingLabel(Instance instance){
		reportIssue("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}


	private boolean checkPeriodStartEndLabels(Instance instance){
		reportIssue("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}


	private boolean checkTerseVerboseLabels(Instance instance){
		reportIssue("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}


	private boolean checkStandardLabelLinkbases(Instance instance){
		// Without erxl, the instance system id itself is reported once at level 2, and nothing is
		// reported when that id is null.
		if(erxl != null){
			final XBRLDocumentList xdl = getLinkbasesOfType(instance.getTaxonomySet(), (short) 4);
			final int xdlSize = xdl.size();
			for(int i=0; i<xdlSize; i++){
				final Linkbase lb = (Linkbase)xdl.get(i);
				// A linkbase is reported only when it is outside allowedLabelDocuments, is not
				// excluded, and its system id is not listed by erxl.
				if(!allowedLabelDocuments.contains(lb) && !isExcludedLinkbase(instance, lb) && !erxl.containsSystemId(lb.getSystemId())){
					reportIssue("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.warning6_11_1", new String[] { URIUtils.getUnescapedSystemId(lb.getSystemId()) }), new Object[] { lb }, 1);
				}
			}
		} else {
			if(instanceSystemId != null){
				reportIssue("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", instanceSystemId, null, 2);
			}
		}
		// This warning never fails the overall result.
		return true;
	}


	private boolean checkDistinctPresentationOrder(Instance instance){
		boolean result = true;
		// EXCEPT ALL takes the distinct rows away from all rows, so only surplus copies remain. A
		// (role, parent, order) triple seen three times yields two rows, and a triple seen once
		// yields none. Each surviving row therefore marks a repeated order value.
		final XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");
		if(rs != null){
			// Keeps the link models already listed in a report, so the later surplus rows of the
			// same triple are not reported a second time.
			final Set checkedLinkModels = new HashSet();
			while(rs.next()){
				result = false;
				final Arc linkorder = (Arc)rs.getObject("linkorder");
				final RelationLinkModel rlm = (RelationLinkModel)findLinkModel(linkorder);
				final String role = linkorder.getOwnerXLinkDecl().getRole();
				final ElementDecl parentElement = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				final double order = linkorder.getOrder();
				// The detail query is built from the current row of rs. Its arcs are collected
				// into llms so the report can point at every link model involved.
				final XBRLResultSet detailRs = buildWhereQuery("select linkorder from presentation", rs);
				boolean reported = false;
				List llms = new ArrayList();
				while(detailRs.next()){
					final Arc subLinkOrder = (Arc)detailRs.getObject("linkorder");
					final LinkModel ssrlm = findLinkModel(subLinkOrder);
					llms.add(ssrlm);
					// The first link model already seen ends the loop. llms is then partial, but
					// reported is true, so that list is never used.
					if(checkedLinkModels.contains(ssrlm)){
						reported = true;
						break;
					}
					checkedLinkModels.add(ssrlm);
				}
				if(!reported){
					reportIssue("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ", MessageCreator.createMessage("edgarManual.err6_12_2", new String[] { role, getQualifiedName(parentElement), String.valueOf(order) }), llms.toArray(), 1);
				}
			}
		}
		return result;
	}


	private boolean checkElementsInPresentation(Instance instance){
		boolean ret = true;
		final Set allUsedElements = new HashSet();
		final InstanceElementList elems = instance.getChildren();
		collectElementDecls(elems, allUsedElements);
		collectDimensionDecls(instance, allUsedElements);

		// Every element that is the source or target of some presentation arc is taken out of the
		// set. What remains was used in the instance as a fact, dimension or member but sits in no
		// presentation relationship. A null result skips the check and returns true.
		final XBRLResultSet notUsedElements = executeQuery("select distinct parentelement, element from presentation");
		if(notUsedElements != null){
			while(notUsedElements.next()){
				allUsedElements.remove((ElementDecl)notUsedElements.getObject("element"));
				allUsedElements.remove((ElementDecl)notUsedElements.getObject("parentelement"));
			}
			if(!allUsedElements.isEmpty()){
				ret = false;

				//Convert Collection to List
				final List elementsList = new ArrayList(allUsedElements);
				//Sort using java.lang.Comparator
				Collections.sort(elementsList, new Comparator(){
					@Override
					public int compare(Object left, Object right) {

						final ElementDecl lElem = (ElementDecl)left;
						final ElementDecl rElem = (ElementDecl)right;

						final String l = lElem.getId();
						final String r = rElem.getId();
						if(l == null)
							return -1;
						else if(r == null)
							return 1;
						else
							return l.compareTo(r);
					}
				});

				//get size
				final int elementsListSize = elementsList.size();
				for(int i=0; i<elementsListSize; i++){
					final ElementDecl notUsedElement = (ElementDecl)elementsList.get(i);
					reportIssue("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ", MessageCreator.createMessage("edgarManual.err6_12_3", new String[] { getQualifiedName(notUsedElement) }), new Object[] { notUsedElement }, 1);
				}
			}
		}
		return ret;
	}


	// Always passes.
	private boolean skipPresentationCheck(Instance instance){
		return true;
	}


	private boolean checkDistinctPreferredLabels(Instance instance){
		boolean result = true;
		// This uses the same EXCEPT ALL pattern as 6.12.2, limited to elements that have at least
		// one fact. Each surplus (role, parent, child, preferredLabel) row gives one report,
		// because no seen-set is kept here.
		final XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in "+
				"(select distinct element from fact) except all "+
				"select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if(rs != null){
			while(rs.next()){
				result = false;
				final Arc preferredLabel = (Arc)rs.getObject("preferredlabel");
				final RelationLinkModel rlm = (RelationLinkModel)findLinkModel(preferredLabel);
				final String role = preferredLabel.getOwnerXLinkDecl().getRole();
				final ElementDecl parentElement = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				final ElementDecl childElement = (ElementDecl)rlm.getChildRelationLink().getAnchor();

				final XBRLResultSet detailRs = buildWhereQuery("select preferredlabel from presentation", rs);
				List llms = new ArrayList();
				while(detailRs.next()){
					final Arc ppreferredLabel = (Arc)detailRs.getObject("preferredlabel");
					llms.add(findLinkModel(ppreferredLabel));
				}

				reportIssue("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.", MessageCreator.createMessage("edgarManual.err6_12_5", new String[] { role, getQualifiedName(parentElement), getQualifiedName(childElement) }), llms.toArray(), 1);
			}
		}
		return result;
	}


	private boolean checkStandardPresentationLinkbases(Instance instance){
		boolean result = true;
		// Without erxl, this falls back to the single instance-level report at level 2 and passes.
		if(erxl == null){
			if(instanceSystemId != null){
				reportIssue("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", instanceSystemId, null, 2);
			}
			return true;
		}
		final XBRLDocumentList xdl = getLinkbasesOfType(instance.getTaxonomySet(), (short) 1);
		final int xdlSize = xdl.size();
		for(int i=0; i<xdlSize; i++){
			final Linkbase lb = (Linkbase)xdl.get(i);
			// A presentation linkbase found here makes the check fail, unlike the label-linkbase
			// check under 6.11.9.
			if(!labelLinkbases.contains(lb) && !isExcludedLinkbase(instance, lb) && !erxl.containsSystemId(lb.getSystemId())){
				result = false;
				reportIssue("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_13_1", new String[] { URIUtils.getUnescapedSystemId(lb.getSystemId()) }), new Linkbase[] { lb }, 1);
			}
		}
		return result;
	}


  /**
   * A 6.13.2 Requirement: The element of every fact in an instance must participate in an effective
   * presentation relationship in a base set whose xlink:role attribute corresponds to the
   * locations where the fact appears in the original HTML/ASCII document.
   * Note: this relationship needs to be checked manually.
   *
   * @param instance the instance to check.
   * @return <code>true</code>.
   */
  private boolean checkFactPresentationRelationship(Instance instance) {

    // Report that this requirement is not testable.
    reportIssue("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    // Always true, so this rule only produces a notice and can never fail the validation.
    return true;
  }


  /**
   * A 6.13.3 Requirement: Organize the effective presentation relationships in a base set using
   * the ordering and indentation of the facts in the original HTML/ASCII document.
   * Note: this requirement needs to be checked manually.
   *
   * @param instance the instance to check.
   * @return <code>true</code>.
   */
  private boolean checkPresentationOrdering(Instance instance) {

    // Report that this requirement is not testable.
    reportIssue("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  /**
   * A 6.13.4 Requirement: All elements of facts corresponding to parentheticals in the original
   * HTML/ASCII document must be the targets only of effective presentation relationships in one
   * base set and all having the same source abstract element.
   * Note: this requirement needs to be checked manually.
   *
   * @param instance the instance to check.
   * @return <code>true</code>.
   */
  private boolean checkParentheticalTargets(Instance instance) {

    // Report that this requirement is not testable.
    reportIssue("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  /**
   * A 6.14.3 Requirement: The source and target of an effective calculation relationship must
   * have equal values of the xbrli:periodType attribute.
   *
   * @param instance the instance to check.
   * @return <code>true</code> if the check is successful, <code>false</code> otherwise.
   */
  private boolean checkCalcPeriodTypes(Instance instance) {

    boolean success = true;

    // The entries of definitionArcs are cast to Linkbase, so every entry must be a Linkbase.
    int linkbaseCount = this.definitionArcs.size();
    for (int i = 0; i < linkbaseCount; i++) {

      Linkbase linkbase = (Linkbase)this.definitionArcs.get(i);
      XLinkDeclList extendedLinks = linkbase.getXLinkDecls();
      int extendedLinkCount = extendedLinks.size();

      // Enumerate the extended link roles in each linkbase.
      for (int j = 0; j < extendedLinkCount; j++) {

        XLinkDecl extendedLink = extendedLinks.get(j);
        LinkInformationList arcs = extendedLink.getLinkInformationList();
        int arcCount = arcs.size();

        // Enumerate the arcs in each extended link.
        for (int k = 0; k < arcCount; k++) {

          LinkInformation arc = arcs.get(k);

          // Effective summation-item arc?
          if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(arc.getArc().getArcrole()) &&
              isEffective(arc) &&
              ! "prohibited".equals(arc.getArc().getUse())) {

            RelationLinkModel relationModel = (RelationLinkModel)arc.getOwnerLinkModel();
            ElementDecl sourceElement = (ElementDecl)relationModel.getParentRelationLink().getAnchor();
            ElementDecl targetElement = (ElementDecl)relationModel.getChildRelationLink().getAnchor();

            // A source without a period type is never reported. A source with a period type and a
            // target without one is reported, because equals(null) is false.
            if (sourceElement.getPeriodType() != null &&
                ! sourceElement.getPeriodType().equals(targetElement.getPeriodType())) {

              success = false;
              String extendedLinkRole = extendedLink.getRole();
              reportIssue(
                  "6.14.3",
                  "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
                  MessageCreator.createMessage("edgarManual.err6_14_3",
                  new String[]{
                  extendedLinkRole,
                  getQualifiedName(sourceElement),
                  getQualifiedName(targetElement)
                  }),
                  new Object[] {relationModel},
                  1);
            }
          }
        }
      }
    }

    return success;
  }


  /**
   * E 6.14.4 Requirement: There must be no directed cycles in effective relationships having
   * arc role http://www.xbrl.org/2003/role/summation-item.
   * E 6.14.5 Requirement: If an instance contains non-empty facts for the source and target of
   * an effective calculation relationship, then at least one effective presentation relationship
   * that the source and target appear in (because of 6.12.3) must be either a) a relationship with each other or b) two relationships with any other elements that share a single extended link role.
   *
   * @param instance the instance to check.
   * @param checkCycles check all calculation base sets for cycles.
   * @param checkPresentation check the calculation/presentation base set constraint.
   * @return <code>true</code> if the check is successful, <code>false</code> otherwise.
   */
  private boolean checkCalculationRelations(Instance instance, boolean checkCycles, boolean checkPresentation) {

    boolean success = true;

    // Find all element declarations used by the instance.
    Set decls = collectInstanceDecls(instance);

    Set expandedDecls = new HashSet();

    // Enumerate all the calculation base sets.
    String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
    // The cycle search runs for every role even when checkCycles is false. Only the reporting
    // depends on the flag.
    for (String role:roles) {

      // Look for directed summation-item cycles in this base set.
      boolean cycle = findDirectedCycles(instance.getTaxonomySet(),
          (short) 2, role,
          "http://www.xbrl.org/2003/arcrole/summation-item", expandedDecls, decls);

      if (checkCycles && cycle) {

        success = false;

        // Create and format an error message.
        reportIssue("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
            MessageCreator.createMessage("edgarManual.err6_14_4",
            new String[]{role}), new Object[]{role}, 1);
      }
      // expandedDecls is scratch space for one role, so each base set starts from an empty set.
      expandedDecls.clear();
    }

    // Check #6.14.5 (calculation relations presentation).
    if (checkPresentation) {

      // Create a list of all calculation arcs in all taxonomies that belong to the instance.
      List calcArcs = collectRelationModels(instance.getTaxonomySet(),
              (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");

      // Presentation roles in which the target of the current calculation arc appears.
      Set calcRoles = new HashSet();

      int arcCount = calcArcs.size();

      for (int i = 0; i < arcCount; i++) {

        RelationLinkModel calcArc = (RelationLinkModel)calcArcs.get(i);
        ElementDecl sourceElement = (ElementDecl)calcArc.getParentRelationLink().getAnchor();
        ElementDecl targetElement = (ElementDecl)calcArc.getChildRelationLink().getAnchor();

        // Only pairs whose elements are used by facts of the instance.
        if (decls.contains(sourceElement) && decls.contains(targetElement)) {

          // Roles in all presentation base sets containing the target.
          LinkModelList presentationArcs = targetElement.getParentRelationLinkModels(
              (short) 1, childRelationFilter,
              null, "http://www.xbrl.org/2003/arcrole/parent-child");

          // Reused for each calculation arc, so roles from the previous pair must not leak into
          // this test.
          calcRoles.clear();

          int roleCount = presentationArcs.size();
          for (int j = 0; j < roleCount; j++) {

            LinkModel presentationArc = presentationArcs.get(j);
            String extendedLinkRole = presentationArc.getLinkInformation().getOwnerXLinkDecl().getRole();
            if (extendedLinkRole != null) {
              calcRoles.add(extendedLinkRole);
            }
          }

          // The target counts as appearing in a role both as a presentation child and as a
          // presentation parent.
          presentationArcs = targetElement.getChildRelationLinkModels(
              (short) 1, childRelationFilter,
              null, "http://www.xbrl.org/2003/arcrole/parent-child");

          roleCount = presentationArcs.size();
          for (int j = 0; j < roleCount; j++) {

            LinkModel presentationArc = presentationArcs.get(j);
            String extendedLinkRole = presentationArc.getLinkInformation().getOwnerXLinkDecl().getRole();
            if (extendedLinkRole != null) {
              calcRoles.add(extendedLinkRole);
            }
          }

          // Search for a role shared by the source and the target.
          boolean shared = false;
          // The source's parent side is searched first; its child side is searched only if no
          // shared role was found yet.
          presentationArcs = sourceElement.getParentRelationLinkModels((short) 1,
              childRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");

          roleCount = presentationArcs.size();
          for (int j = 0; j < roleCount; j++) {

            LinkModel presentationArc = presentationArcs.get(j);
            String extendedLinkRole = presentationArc.getLinkInformation().getOwnerXLinkDecl().getRole();
            if (extendedLinkRole != null && calcRoles.contains(extendedLinkRole)) {
              shared = true;
              break;
            }
          }

          // If the target has no presentation arcs, calcRoles stays empty and the pair is always
          // reported.
          if (! shared) {

            presentationArcs = sourceElement.getChildRelationLinkModels((short) 1,
                childRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");

            roleCount = presentationArcs.size();
            for (int j = 0; j < roleCount; j++) {

              LinkModel presentationArc = presentationArcs.get(j);
              String extendedLinkRole = presentationArc.getLinkInformation().getOwnerXLinkDecl().getRole();
              if (extendedLinkRole != null && calcRoles.contains(extendedLinkRole)) {
                shared = true;
                break;
              }
            }
          }

          if (! shared) {

            success = false;
            // Error message variables used by 6.14.5.
            String[] args = new String[]{
                calcArc.getLinkInformation().getOwnerXLinkDecl().getRole(),
                getQualifiedName(sourceElement),
                getQualifiedName(targetElement)
            };

            reportIssue("6.14.5", "If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
                MessageCreator.createMessage("edgarManual.err6_14_5", args), new Object[]{
                    calcArc
                }, 1);
          }
        }
      }
    }

    return success;
  }


  /**
   * Collects the relationship models of all base sets of the given linkbase type and arc role,
   * each arc only once.
   */
  private List collectRelationModels(TaxonomySet set, short linkbaseType, String arcRole) {

    ArrayList models = new ArrayList();
    String[] roles = XWandUtils.getXLinkRoles(set, linkbaseType);
    // The set is shared across all roles, so an arc reached from several roots or roles is added
    // only once.
    HashSet infos = new HashSet();

    // Only linkbase types 1, 2 and 3 are walked; any other type yields an empty list.
    if (linkbaseType == 1 ||
        linkbaseType == 2 ||
        linkbaseType == 3) {

      int roleCount = roles.length;

      // For each role walk down from the root relation links.
      for (int j = 0; j < roleCount; j++) {

        String extendedLinkRole = roles[j];

        LinkList roots = set.getRootRelationLinks(linkbaseType, this.childRelationFilter,
            extendedLinkRole, arcRole);
        int rootCount = roots.size();
        // Each root gets a fresh anchor stack, because the stack holds only the current path.
        for (int i = 0; i < rootCount; i++)
          collectChildModels(models, (RelationLink)roots.get(i), extendedLinkRole, new Stack(), infos); //recursive
      }
    }
    return models;
  }



  private void collectChildModels(List arcs, RelationLink relation, String extendedLinkRole, Stack anchors, Set arcInfos) {

    // The anchor stack is the current path. Meeting an anchor already on it means a loop, and
    // descending further would never end.
    if (anchors.contains(relation.getAnchor()) // Prevent infinite loops.
    ) return;

    anchors.push(relation.getAnchor());

    LinkModelList models = relation.getChildModels(this.childRelationFilter, extendedLinkRole, null);
    int modelCount = models.size();
    for (int i = 0; i < modelCount; i++) {

      RelationLinkModel model = (RelationLinkModel)models.get(i);
      // An arc already collected is neither added again nor descended through, so a shared subtree
      // is walked once.
      if (! arcInfos.contains(model.getLinkInformation())) {
        arcInfos.add(model.getLinkInformation());
        arcs.add(model);
        collectChildModels(arcs, model.getChildRelationLink(), extendedLinkRole, anchors, arcInfos);
      }
    }

    // Popping keeps the stack a path rather than a visited set, so an element reached by two
    // separate paths is not a loop.
    anchors.pop();
  }



  /**
   * Iterates over all descendant UserElements and compiles a Set of all ElementDecls found.
   */
  private Set collectInstanceDecls(Instance instance) {

    // Filled as a side effect of the filter below.
    final HashSet elements = new HashSet();

    instance.getDescendantsAndSelf(new InstanceElementFilter() {

      public boolean accept(InstanceElement element) {

        if (element instanceof UserElement) {
          elements.add(((UserElement)element).getElementDecl());
        }
        // Returning false keeps the walk's own result empty. Only the side effect on the set
        // matters.
        return false;
      }
    });

    return elements;
  }


  /**
   * Returns true if any summation path in this role revisits an element. A cycle is reported
   * whether or not its elements occur in decls; decls only limits what goes into expandedDecls.
   */
  private boolean findDirectedCycles(TaxonomySet taxonomySet, short linkbaseType, String extendedLinkRole,
      String arcRole, Set expandedDecls, Set decls) {

    LinkList relations = taxonomySet.getRootRelationLinks(linkbaseType);
    Stack anchors = new Stack();
    boolean cycle = false;

    int relationCount = relations.size();
    for (int i = 0; i < relationCount; i++) {

      RelationLink relation = (RelationLink)relations.get(i);
      LinkModelList models = relation.getChildModels(this.childRelationFilter, extendedLinkRole, arcRole);
      int modelCount = models.size();
      for (int j = 0; j < modelCount; j++) {
        // Each top-level arc starts a new path, so anchors from a previous arc cannot fake a
        // cycle.
        anchors.clear();
        cycle |= visitCycleModel((RelationLinkModel)models.get(j), extendedLinkRole, arcRole,
            expandedDecls, decls, anchors);
      }
    }
    return cycle;
  }


  /**
   * The anchor stack holds the child anchors of the current path; a child already on it closes a
   * directed cycle. For A->B->A, the walk pushes B and then A, and the next arc to B finds B on
   * the stack.
   */
  private boolean visitCycleModel(RelationLinkModel model, String extendedLinkRole, String arcRole,
      Set expandedDecls, Set decls, Stack anchors) {

    if (anchors.contains(model.getChildRelationLink().getAnchor()))
      return true;
    anchors.push(model.getChildRelationLink().getAnchor());

    ElementDecl targetElement = (ElementDecl)model.getChildRelationLink().getAnchor();
    ElementDecl sourceElement = (ElementDecl)model.getParentRelationLink().getAnchor();

    if (decls != null) {
      if (decls.contains(sourceElement) && decls.contains(targetElement)) {
        expandedDecls.add(sourceElement);
        expandedDecls.add(targetElement);
      }
    } else {
      // No restriction: record both ends of every relation.
      expandedDecls.add(sourceElement);
      expandedDecls.add(targetElement);
    }

    // Find the outgoing arcs from the current element.
    LinkModelList models = model.getChildRelationLink().getChildModels(this.childRelationFilter, extendedLinkRole, arcRole);

    boolean cycle = false;
    int modelCount = models.size();

    // Try to find a cycle, but go through all models anyway!
    for (int i = 0; i < modelCount; i++) {
      // |= instead of an early return, so expandedDecls is filled for the whole base set even
      // after a cycle is found.
      cycle |= visitCycleModel((RelationLinkModel)models.get(i), extendedLinkRole, arcRole,
          expandedDecls, decls, anchors);
    }
    // Forget the anchor.
    anchors.pop();
    return cycle;
  }


  /**
   * 6.15.1 Requirement.
   *
   * @param instance the instance to check.
   * @return <code>true</code> if the check is successful, <code>false</code> otherwise.
   */
  private boolean checkCalcLinkbaseInclusion(Instance instance) {

    boolean success = true;

  // Check #6.15.1.
    if (this.erxl == null) {

      if (instanceSystemId != null) {

        reportIssue("6.15.1",
            "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
            instanceSystemId,
            null,
            2);
      }
      return true;
    }

    XBRLDocumentList linkbases = getLinkbasesOfType(instance.getTaxonomySet(),
        (short) 2);

    int linkbaseCount = linkbases.size();
    for (int i = 0; i < linkbaseCount; i++) {

      Linkbase linkbase = (Linkbase)linkbases.get(i);

      // Reported only if the linkbase is not in definitionArcs, not excluded for this instance,
      // and listed nowhere in the ERXL.
      if (! this.definitionArcs.contains(linkbase) &&
          ! isExcludedLinkbase(instance, linkbase) &&
          ! this.erxl.containsSystemId(linkbase.getSystemId())) {

        success = false;
        reportIssue("6.15.1",
            "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
            MessageCreator.createMessage("edgarManual.err6_15_1",
            new String[]{
            URIUtils.getUnescapedSystemId(linkbase.getSystemId())
            }),
            new Linkbase[]{linkbase},
            1);
      }
    }

    return success;
  }


  /**
   * 6.15.2 Requirement: If the original HTML/ASCII document shows two or more line items along
   * with their net or total during or at the end of the Required Context period, and the
   * instance contains corresponding numeric facts, then the DTS of the instance must have an
   * effective calculation relationship from the total element to each of the contributing line items.
   * Note: this relationship needs to be checked manually.
   *
   * @param instance the instance to check.
   * @return <code>true</code>.
   */
  private boolean checkTotalsCalculation(Instance instance) {

    // Report that this requirement is not testable.
    reportIssue("6.15.2",
        "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  /**
   * 6.15.3 Requirement: If a footnote in the original HTML/ASCII document contains alternate line
   * items that sum to the same total amount, then the XBRL instance document for that footnote must
   * have calculation relationships for the original and alternate line items in distinct base sets.
   * Note: this relationship needs to be checked manually.
   *
   * @param instance the instance to check.
   * @return <code>true</code>.
   */
  private boolean checkAlternateLineItems(Instance instance) {

    // Report that this requirement is not testable.
    reportIssue("6.15.3",
        "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }


  /**
   * 6.15.4 Requirement: A fact in an instance whose element is the source of an effective
   * calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.
   *
   * @param instance the instance to check.
   * @return <code>true</code> if the check is successful, <code>false</code> otherwise.
   */
  private boolean checkCalculationBaseSets(Instance instance) {

    // Enumerate all root nodes.
    LinkList roots = instance.getTaxonomySet().getRootCalculationLinks();
    // A TreeMap keeps the roles sorted, so duplicate roles are grouped and listed in a stable
    // order.
    Map baseSets = new TreeMap();
    // Shared by all roots, so each source element is examined once even when several roots reach
    // it.
    Set expanded = new HashSet();

    boolean success = true;

    int rootCount = roots.size();
    for (int i = 0; i < rootCount; i++) {

      RelationLink root = (RelationLink)roots.get(i);

      success &= collectCalcBaseSets(root, baseSets, expanded);
    }

    return success;
  }



  /**
   * Collect the calculation base sets in the current TaxonomySet.
   *
   * @param baseSets a map(extended link role, set of target element declarations).
   */
  private boolean collectCalcBaseSets(RelationLink root, Map baseSets, Set expanded) {

    ElementDecl parentElement = (ElementDecl)root.getAnchor();
    // Also stops recursion around summation cycles.
    if (expanded.contains(parentElement)) return true;
    expanded.add(parentElement);

    boolean success = true;

    boolean multipleRoles = false;
    String firstRole = null;

    LinkModelList models = root.getChildModels(RelationLink.FILTER_RESOLVING, null,
        "http://www.xbrl.org/2003/arcrole/summation-item");

    int modelCount = models.size();
    for (int i = 0; i < modelCount; i++) {

      RelationLinkModel model = (RelationLinkModel)models.get(i);

      // The recursion runs before this element's map is built, because the child calls overwrite
      // baseSets.
      success &= collectCalcBaseSets(model.getChildRelationLink(), baseSets, expanded);

      String extendedLinkRole = model.getLinkInformation().getOwnerXLinkDecl().getRole();
      if (extendedLinkRole == null)
        extendedLinkRole = "http://www.xbrl.org/2003/role/link";

      if (firstRole == null) {
        firstRole = extendedLinkRole;
      } else if (! firstRole.equals(extendedLinkRole)) {
        multipleRoles = true;
      }
    }

    // If all summation arcs of this source share one role, no target can be in two base sets.
    if (! multipleRoles)
      return success;

    // Re-collect all the roles of the target elements and find the duplicates.
    baseSets.clear();

    modelCount = models.size();
    for (int i = 0; i < modelCount; i++) {

      RelationLinkModel model = (RelationLinkModel)models.get(i);

      String extendedLinkRole = model.getLinkInformation().getOwnerXLinkDecl().getRole();
      if (extendedLinkRole == null)
        extendedLinkRole = "http://www.xbrl.org/2003/role/link";

      Set targets = (Set)baseSets.get(extendedLinkRole);
      if (targets == null) {
        // New role for the source element.
        targets = new HashSet();
        baseSets.put(extendedLinkRole, targets);
      }
      targets.add(model.getChildRelationLink().getAnchor());
    }

    // Find duplicate roles and report them all at once.
    Set processedRoles = new HashSet(baseSets.size());
    List equalRoles = new ArrayList(5);

    // Roles are grouped only when their target sets are exactly equal. With R1={A,B}, R2={A,B} and
    // R3={C}, one issue lists R1 and R2. R1={A,B} with R2={A} gives no issue.
    for (Iterator i = baseSets.entrySet().iterator(); i.hasNext();) {

      Map.Entry baseSet = (Map.Entry)i.next();
      String extendedLinkRole1 = (String)baseSet.getKey();

      if (processedRoles.contains(extendedLinkRole1))
        continue;
      // Marking roles as processed means each group is reported once, led by its first role in
      // sorted order.
      processedRoles.add(extendedLinkRole1);

      Set targets = (Set)baseSet.getValue();
      equalRoles.clear();

      // Roles with the same targets as the current one are processed together with it.
      for (Iterator j = baseSets.entrySet().iterator(); j.hasNext();) {

        Map.Entry baseSet2 = (Map.Entry)j.next();
        String extendedLinkRole2 = (String)baseSet2.getKey();

        if (processedRoles.contains(extendedLinkRole2))
          continue;

        if (targets.equals(baseSet2.getValue())) {
          processedRoles.add(extendedLinkRole2);

          if (equalRoles.isEmpty()) {
            // Request to report the first role.
            equalRoles.add(extendedLinkRole1);
          }
          // Request to report all the common roles found.
          equalRoles.add(extendedLinkRole2);
        }
      }

      if (! equalRoles.isEmpty()) {

        // All roles in the group share one target set, so the first role's set stands for the
        // whole group.
        reportDuplicateCalcTargets(equalRoles, (ElementDecl)root.getAnchor(),
            (Set)baseSets.get(extendedLinkRole1));
        success = false;
      }
    }

    return success;
  }


  /**
   * Builds the role list as "'R1', 'R2'" and attaches, for each role, the first summation arc from
   * decl whose target is in the duplicated set. A role with no such arc under relationFilter adds
   * nothing, so there can be fewer arcs than roles.
   */
  private void reportDuplicateCalcTargets(List equalRoles, ElementDecl decl, Set targets) {

    List definitions = new ArrayList();
    StringBuffer extendedLinkRolesString = new StringBuffer();

    int equalRoleCount = equalRoles.size();
    for (int i = 0; i < equalRoleCount; i++) {

      String role = (String)equalRoles.get(i);
      if (i > 0) {
        extendedLinkRolesString.append(", ");
      }
      extendedLinkRolesString.append("'");
      extendedLinkRolesString.append(role);
      extendedLinkRolesString.append("'");

      // Find one duplicate relation to include in the report.
      LinkModelList models = decl.getChildRelationLinkModels((short) 2,
          this.relationFilter, role, "http://www.xbrl.org/2003/arcrole/summation-item");

      int modelCount = models.size();
      for (int j = 0; j < modelCount; j++) {

        RelationLinkModel model = (RelationLinkModel)models.get(j);
        // The actual model must be the duplicate, not just its role.
        if (targets.contains(model.getChildRelationLink().getAnchor())) {
          // Keep the first model only.
          definitions.add(model);
          break;
        }
      }
    }

    // 6.15.4.
    reportIssue("6.15.4",
        "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
        MessageCreator.createMessage("edgarManual.err6_15_4", new String[]{
        extendedLinkRolesString.toString(),
        getQualifiedName(decl)
        }),
        definitions.toArray(),
        1);
  }


  /**
   * Check the instance DTS for requirement 6.16.3: an element that appears as a domain or default
   * is a domain member.
   *
   * @param instance the instance to check.
   * @return <code>true</code> if the check is successful, <code>false</code> otherwise.
   */
  private boolean checkDimensionDomainTargets(Instance instance) {

    boolean success = true;

    // 6.16.3 Results of a SQL query.
    XBRLResultSet table =
        executeQuery("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where (arcrole = '" +
            "http://xbrl.org/int/dim/arcrole/dimension-domain" + "' or arcrole = '" +
            "http://xbrl.org/int/dim/arcrole/dimension-default" + "') "
            + " and ((elementtypeuri != \\" + this.primaryNamespace +
            "\\ and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\)" +
            " or elementtypename != 'domainItemType')");

    // A null result set reports nothing and the check passes.
    if (table != null) {
      while (table.next()) {

        success = false;
        XBRLDocument linkbase = (XBRLDocument)table.getObject("linkbasesystemid");

        // Only rows from linkbases in referenceLinkbases are reported.
        if (! this.referenceLinkbases.contains(linkbase))
          continue;

        ElementDecl targetElement = (ElementDecl)table.getObject("element");
        String extendedLinkRole = table.getString("xlinkrole");
        // The arcrole column is read twice: as a string for the message and as an Arc object to
        // locate the relationship.
        String actualArcRole = table.getString("arcrole");
        LinkModel arcInfo = findLinkModel((Arc)table.getObject("arcrole"));

        reportIssue("6.16.3",
            "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.",
            MessageCreator.createMessage("edgarManual.err6_16_3", new String[]{
            extendedLinkRole,
            actualArcRole,
            getQualifiedName(targetElement)
            }), new Object[] {arcInfo},
            1);
      }
    }

    return success;
  }


  private boolean validateDomainCycles(Instance instance) {
    // Without a dimensional view there is nothing to walk, and the rule passes.
    if (dimensionalInstance == null) return true;
    boolean isOK = true;
    DimensionalTaxonomy dimensionalTaxonomy = dimensionalInstance.getDimensionalTaxonomy();
    Set domainMembers = new HashSet();
    PrimaryItemList pil = dimensionalTaxonomy.getRootPrimaryItems();
    int size = pil.size();
    for (int i = 0; i < size; i++) {
      PrimaryItem pi = pil.get(i);
      boolean b = checkDomainMemberCycles(pi, domainMembers);
      if (!b) {
        reportIssue("6.16.4",
            "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and "
                + "'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles "
                + "in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
            MessageCreator.createMessage("edgarManual.err6_16_4", new String[] { pi
                .getXLinkRole() }), new Object[] { pi.getXLinkRole() }, 1);
      }
      // Cleared after each root primary item so that members seen under one item do not count as
      // repeats under the next.
      domainMembers.clear();
      isOK &= b;
    }

    DimensionItemList explicitDimensions = //
    dimensionalTaxonomy.getDimensionItemSet().//
        getExplicitDimensionItems();
    int values = explicitDimensions.size();
    for (int i = 0; i < values; i++) {
      ExplicitDimensionItem ei = (ExplicitDimensionItem) explicitDimensions.get(i);
      DimensionDomainRelationshipList relations = ei.getDimensionDomainRelationships();
      for (int j = 0, len = relations.size(); j < len; j++) {
        DomainMember domainMember = relations.get(j).getDomainMember();
        boolean b = checkDomainMemberCycles(domainMember, domainMembers);
        if (!b) {
          reportIssue("6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/"
              + "arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-"
              + "domain' must have no undirected cycles in any Directed Relationship Set "
              + "as defined in XBRL Dimensions 1.0.", MessageCreator.createMessage(
              "edgarManual.err6_16_4", new String[] { domainMember.getXLinkRole() }),
              new Object[] { domainMember.getXLinkRole() }, 1);
        }
        isOK &= b;
      }
      // Cleared only per dimension, so all dimension-domain relationships of one dimension share
      // the set, and a member reachable from two of its domains is reported as a cycle.
      domainMembers.clear();
    }
    return isOK;
  }


  /**
   * Works in preorder and never removes a declaration on the way back. Reaching a declaration a
   * second time therefore flags both a directed cycle and two paths to the same member (an
   * undirected cycle). Because the walk stops at a repeat, a cyclic graph still terminates.
   */
  private boolean checkDomainMemberCycles(DomainMember m, Set domainMembers) {
    if (domainMembers.contains(m.getElementDecl())) return false;
    domainMembers.add(m.getElementDecl());
    DomainMemberList l = m.getChildren();
    boolean isOK = true;
    int size = l.size();
    // The loop does not stop at the first failure, so every child branch is still visited and
    // added to the set.
    for (int i = 0; i < size; i++)
      isOK &= checkDomainMemberCycles(l.get(i), domainMembers);
    return isOK;
  }


  private boolean checkUniqueAllArcs(Instance instance) {
    boolean isOK = true;
    // EXCEPT ALL subtracts one copy of each distinct (xlinkrole, parentelement) pair, so only
    // surplus 'all' arcs remain; for example, three 'all' arcs from one source in one role give 3
    // - 1 = 2 rows, and a single arc gives none.
    String queryStr = "select xlinkrole, parentelement from definition " + //
        "where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
        + //
        "except all " + "select distinct xlinkrole, parentelement from definition " + //
        "where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" + //
        "order by xlinkrole, parentelement";
    XBRLResultSet rs = executeQuery(queryStr);
    if (rs != null) {
      Set errors = new HashSet();
      while (rs.next()) {
        // Any remaining row means a source has more than one 'all' arc in that role.
        isOK = false;
        String xlinkRole = rs.getString("xlinkrole");
        ElementDecl ed = (ElementDecl) rs.getObject("parentelement");
        // The key joins the role with the identity of the declaration, so a source is reported
        // once per role even when it returns several surplus rows, and once in each role where it
        // repeats.
        String key = xlinkRole + " " + System.identityHashCode(ed);
        if (!errors.contains(key)) {
          errors.add(key);
          reportIssue("6.16.5", "The DTS of an instance must contain in each base set, for each source element, "
              + "at most one effective relationship with an xlink:arcrole attribute "
              + "equal to 'http://xbrl.org/int/dim/arcrole/all'.", MessageCreator.createMessage(
              "edgarManual.err6_16_5", new String[] { xlinkRole,
                  getQualifiedName(ed) }),
              new Object[] { xlinkRole, ed }, 1);
        }
      }
    }
    return isOK;
  }


  private boolean checkNotAllClosed(Instance instance) {
    /**
     * for all notAll-related arcs, the arc's userAttr list must contain a
     * closed attribute whose value is "false"
     */
    boolean isOK = true;
    String queryStr = "select arcrole from definition " + //
        "where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'";
    XBRLResultSet rs = executeQuery(queryStr);
    if (rs != null) {
      while (rs.next()) {
        // The arcrole column yields the Arc object itself, not its role string.
        Arc notAllArc = (Arc) rs.getObject("arcrole");
        RelationLinkModel model = (RelationLinkModel) findLinkModel(notAllArc);
        UserAttrList list = notAllArc.getUserAttrs();
        String value = list.getValue("http://xbrl.org/2005/xbrldt", "closed");
        // An absent attribute (null) fails as well as any value other than "false".
        if (!"false".equals(value)) {
          isOK = false;
          String xlinkRole = notAllArc.getOwnerXLinkDecl().getRole();
          ElementDecl parent = (ElementDecl) model.getParentRelationLink().getAnchor();
          ElementDecl child = (ElementDecl) model.getChildRelationLink().getAnchor();
          reportIssue("6.16.6", "An effective relationship with an xlink:arcrole "
              + "attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have "
              + "an xbrldt:closed attribute equal to 'false'.", MessageCreator.createMessage(
              "edgarManual.err6_16_6", new String[] { xlinkRole, getQualifiedName(parent),
                  getQualifiedName(child) }), new Object[] { model }, 1);
        }
      }
    }
    return isOK;
  }


  private boolean checkNegativeTableAxes(Instance instance) {
    if (dimensionalInstance == null) return true;
    // For each root primary item of a definition role, every axis reached
    // through a notAll arc must also be reached through an 'all' arc
    // within the same role.
    List notAllAxes = new ArrayList();
    List allAxes = new ArrayList();
    boolean isOK = true;
    // Arc type 3 is the same type this class passes to getLinkbasesOfType for definition
    // linkbases.
    for (String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
      PrimaryItemList primaries = //
      dimensionalInstance.getDimensionalTaxonomy().getRootPrimaryItems(xlinkRole);
      int size = primaries.size();
      for (int i = 0; i < size; i++) {
        PrimaryItem primaryItem = primaries.get(i);
        // Both lists are reused, so they must be emptied for each root primary item.
        notAllAxes.clear();
        allAxes.clear();
        // Axes are gathered over the whole tree below the root primary item, so an 'all' axis on a
        // child item covers a notAll axis on its parent.
        collectHypercubeDimensions(primaryItem, allAxes, notAllAxes);
        // After removal only axes that appear under notAll and never under 'all' remain; for
        // example, notAll {A, B} and all {A} leave B to be reported.
        notAllAxes.removeAll(allAxes);
        if (!notAllAxes.isEmpty()) {
          int axesSize = notAllAxes.size();
          for (int j = 0; j < axesSize; j++) {
            ElementDecl axis = (ElementDecl) notAllAxes.get(j);
            reportIssue("6.16.7", "An axis of a negative table must appear in a positive "
                + "table in a definitionLink having an equal value of xlink:role.",
                MessageCreator.createMessage("edgarManual.err6_16_7", new String[] { xlinkRole,
                    getQualifiedName(axis) }), new Object[] { xlinkRole, axis },
                1);
          }
          isOK = false;
        }
      }
    }
    return isOK;
  }


  private void collectHypercubeDimensions(PrimaryItem primaryItem, List allAxes, List notAllAxes) {
    HasHypercubeRelationshipList list = primaryItem.getHasHypercubeRelationships();
    if (list.size() > 0) {
      int size = list.size();
      for (int i = 0; i < size; i++) {
        HasHypercubeRelationship hhr = list.get(i);
        // Dimensions of 'all' hypercubes and of 'notAll' hypercubes are
        // collected separately so that they can be compared afterwards.
        List axes = hhr.getType() == HasHypercubeRelationshipType.ALL ? allAxes : notAllAxes;
        HypercubeDimensionRelationshipList l = hhr.getHypercube()
            .getHypercubeDimensionRelationships();
        int len = l.size();
        for (int j = 0; j < len; j++) {
          ElementDecl ed = l.get(j).getDimensionItem().getElementDecl();
          // Kept free of duplicates so each axis is reported at most once per root primary item.
          if (!axes.contains(ed)) axes.add(ed);
        }
      }
    }
    PrimaryItemList shildren = primaryItem.getChildPrimaryItems();
    int size = shildren.size();
    for (int i = 0; i < size; i++)
      collectHypercubeDimensions(shildren.get(i), allAxes, notAllAxes);
  }


  private boolean checkNotAllTargets(Instance instance) {
    // The target of a notAll arc must not be the target of an all arc
    // within the same role.
    boolean isOK = true;
    for (String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
      LinkList linkList = instance.getTaxonomySet().getRootRelationLinks((short) 3, xlinkRole,
          "http://xbrl.org/int/dim/arcrole/notAll");
      for (int i = 0, size = linkList.size(); i < size; i++) {
        RelationLink parentLink = (RelationLink) linkList.get(i);
        LinkModelList l = parentLink.getChildModels(relationFilter, xlinkRole,
            "http://xbrl.org/int/dim/arcrole/notAll");
        for (int j = 0, size1 = l.size(); j < size1; j++) {
          RelationLinkModel childModel = (RelationLinkModel) l.get(j);
          RelationLink childNode = childModel.getChildRelationLink();
          LinkModelList allParents = childNode.getParentModels(relationFilter, xlinkRole,
              "http://xbrl.org/int/dim/arcrole/all");
          // Any 'all' parent of the same target in the same role fails; a target under several
          // notAll roots may be reported more than once.
          if (allParents.size() > 0) {
            ElementDecl target = (ElementDecl) childNode.getAnchor();
            isOK = false;
            reportIssue("6.16.8", "The target of an effective relationship with an "
                + "xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/"
                + "notAll' must not be the target of an effective arc with an xlink:arcrole"
                + " attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:"
                + "definitionLink elements having equal values of xlink:role.",
                MessageCreator.createMessage("edgarManual.err6_16_8", new String[] { xlinkRole,
                    getQualifiedName(target) }), new Object[] { xlinkRole, target }, 1);
          }
        }
      }
    }
    return isOK;
  }


  private boolean checkTargetRoleConsecutive(Instance instance) {
    // Every dimension exception collected beforehand in collectedIssues
    // is reported here as a violation.
    if (collectedIssues == null || collectedIssues.size() == 0)
      return true;
    // Reaching this point means at least one issue was collected, and each one is a failure, so
    // the result is false from the start.
    boolean isOK = false;
    int size = collectedIssues.size();
    for (int i = 0; i < size; i++) {
      XBRLDimensionException de = (XBRLDimensionException) collectedIssues.get(i);
      // Each collected exception carries its source objects in the order target role, xlink role,
      // source declaration, target declaration.
      String targetRole = (String) de.getSourceObjects()[0];
      String xlinkRole = (String) de.getSourceObjects()[1];
      ElementDecl source = (ElementDecl) de.getSourceObjects()[2];
      ElementDecl target = (ElementDecl) de.getSourceObjects()[3];
      LinkModelList models = source.getChildRelationLinkModels((short) 3, //
          childRelationFilter, xlinkRole, null);
      Object[] reportObjects = null;
      // If several arcs carry the matching target role, the last one found is reported; if none
      // does, the issue is reported with null objects.
      for (int j = 0, k = models.size(); j < k; j++) {
        LinkModel m = models.get(j);
        UserAttrList l = m.getLinkInformation().getArc().//
            getUserAttrs();
        // Arcs without user attributes cannot carry a target role.
        if (l == null) continue;
        String tRole = l.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
        if (targetRole.equals(tRole))
          reportObjects = new Object[] { m };

      }
      reportIssue("6.16.9", "If the value of attribute xbrldt:targetRole on an effective "
          + "definition relationship is not empty, then that relationship must have at "
          + "least one effective consecutive relationship (as defined by the XBRL "
          + "Dimensions specification).", MessageCreator.createMessage("edgarManual.err6_16_9",
          new String[] { targetRole, xlinkRole, getQualifiedName(source), getQualifiedName(target) }),
          reportObjects, 1);
    }
    return isOK;
  }


  private boolean checkDefinitionLinkbases(Instance instance) {
    boolean isOK = true;
    // Every definition linkbase of the DTS that is neither one of the
    // company's own, nor excluded, nor known to the ERXL is reported.

    if (erxl == null) {
      if (instanceSystemId != null)
        reportIssue("6.17.1", "A definition linkbase of a standard taxonomy should not be "
            + "included in the DTS of an instance.", instanceSystemId, null, 2);
      return true;
    }
    XBRLDocumentList list = getLinkbasesOfType(instance.getTaxonomySet(), (short) 3);
    for (int i = 0, size = list.size(); i < size; i++) {
      Linkbase l = (Linkbase) list.get(i);
      if (referenceLinkbases.contains(l)) continue;
      if (isExcludedLinkbase(instance, l)) continue;
      if (erxl.containsSystemId(l.getSystemId())) continue;
      isOK = false;
      reportIssue("6.17.1", "A definition linkbase of a standard taxonomy should not be "
          + "included in the DTS of an instance.", MessageCreator.createMessage(
          "edgarManual.err6_17_1", new String[] {
        URIUtils.getUnescapedSystemId(l.getSystemId()) }),
          new Linkbase[] { l }, 1);
    }
    return isOK;
  }


  private boolean checkCompanyElementReferences(Instance instance) {
    boolean isOK = true;
    // Requires schemas to be set before validation; a null list fails here.
    for (int i = 0, size = schemas.size(); i < size; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      ElementDeclList edl = schema.getElementDecls();
      for (int j = 0, size1 = edl.size(); j < size1; j++) {
        ElementDecl ed = edl.get(j);
        LinkModelList references = ed.getResourceLinkModels((short) 5, //
            resourceFilter, null, null);
        // Any resource link of type 5 on the element fails, whatever its role or arcrole.
        if (references.size() > 0) {
          isOK = false;
          reportIssue("6.18.1", "An element that has a company specific namespace "
              + "must not have a reference.", MessageCreator.createMessage("edgarManual.err6_18_1",
              new String[] { getQualifiedName(ed) }), new Object[] { ed }, 1);
        }
      }
    }
    return isOK;
  }


  private boolean checkReferenceLinkbaseElements(Instance instance) {
    boolean isOK = true;
    Set checkedElements = new HashSet();
    for (int i = 0, size = definitionLinkbases.size(); i < size; i++) {
      Linkbase l = (Linkbase) definitionLinkbases.get(i);
      XLinkDeclList declList = l.getXLinkDecls();
      for (int j = 0, length = declList.size(); j < length; j++) {
        LinkInformationList list = declList.get(j).getLinkInformationList();
        for (int k = 0, size1 = list.size(); k < size1; k++) {
          ResourceLinkModel model = (ResourceLinkModel) list.get(k).getOwnerLinkModel();
          // Link information with no owning resource model is skipped.
          if (model == null) continue;
          Anchor anchor = model.getAnchor();
          // anchor type 1: the anchor is an element declaration
          if (anchor.getAnchorType() != 1) continue;
          ElementDecl ed = (ElementDecl) anchor;
          // Elements declared in one of the listed schemas may have references; only the others
          // are reported.
          if (schemas.contains(ed.getOwnerXMLSchema())) continue;
          // The set makes each element reported once across all linkbases and links.
          if (checkedElements.contains(ed)) continue;
          checkedElements.add(ed);
          isOK = false;
          reportIssue("6.18.2", "A company extension reference linkbase must not add, "
              + "remove, or change references for any element declared in a standard "
              + "taxonomy schema.", MessageCreator.createMessage("edgarManual.err6_18_2",
              new String[] { getQualifiedName(ed) }), new Object[] { ed }, 1);
        }
      }
    }
    return isOK;
  }


  private boolean checkReferenceLinkbases(Instance instance) {

    // Every reference linkbase of the DTS that is neither one of the
    // company's own, nor excluded, nor known to the ERXL is reported.
    boolean isOK = true;
    // Without an ERXL, only one severity-2 notice for the instance is given, and the rule counts
    // as passed.
    if (erxl == null) {
      if (instanceSystemId != null)
        reportIssue("6.19.1", "A reference linkbase of a standard taxonomy should not be "
            + "included in the DTS of an instance.", instanceSystemId, null, 2);
      return true;
    }
    XBRLDocumentList list = getLinkbasesOfType(instance.getTaxonomySet(), (short) 5);
    for (int i = 0, size = list.size(); i < size; i++) {
      Linkbase l = (Linkbase) list.get(i);
      if (definitionLinkbases.contains(l)) continue;
      if (isExcludedLinkbase(instance, l)) continue;
      if (erxl.containsSystemId(l.getSystemId())) continue;
      isOK = false;
      reportIssue("6.19.1", "A reference linkbase of a standard taxonomy should not be "
          + "included in the DTS of an instance.", MessageCreator.createMessage(
          "edgarManual.err6_19_1", new String[] {
        URIUtils.getUnescapedSystemId(l.getSystemId()) }),
          new Linkbase[] { l }, 1);
    }
    return isOK;
  }


  /**
   * Returns the linkbases of the given arc type, including those of unknown
   * type whose first typed arc has that type.
   * 
   * @param taxonomySet The TaxonomySet object representing the DTS.
   * @param arcType The arcType of the linkbases to be returned.
   * @return XBRLDocumentList An XBRLDocumentList containing Linkbase objects
   *         with arcs of type = arcType.
   */
  private XBRLDocumentList getLinkbasesOfType(TaxonomySet taxonomySet, short arcType) {
    XBRLDocumentList list = taxonomySet.getAllLinkbases(arcType);
    XBRLDocumentList untyped = taxonomySet.getAllLinkbases((short) 0);
    // With no untyped linkbases the list from the taxonomy set is returned as it is, without a
    // copy.
    if (untyped.size() == 0) return list;
    // The capacity is an upper bound; untyped linkbases of another type are left out.
    XBRLDocumentListImpl cp = new XBRLDocumentListImpl(list.size() + untyped.size());
    for (int i = 0, size = list.size(); i < size; i++)
      cp.add(list.get(i));

    for (int i = 0, size = untyped.size(); i < size; i++) {
      XBRLDocument doc = untyped.get(i);
      // An untyped linkbase is classified by its first typed arc; one whose arcs all have type 0
      // is never included.
      if (getArcType(doc) == arcType) cp.add(doc);
    }
    return cp;
  }


  private short getArcType(XBRLDocument doc) {
    XLinkDeclList list = doc.getXLinkDecls();
    for (int i = 0, size = list.size(); i < size; i++) {
      LinkInformationList infoList = list.get(i).getLinkInformationList();
      for (int j = 0, size_j = infoList.size(); j < size_j; j++) {
        Arc a = infoList.get(j).getArc();
        // Null arcs and arcs of type 0 are passed over while looking for the first real type.
        if (a != null && a.getArcType() != 0) return a.getArcType();
      }
    }
    // 0 means no arc in the document has a type.
    return 0;
  }

    private SchemaLocationChecker primaryNamespaceFilter = baseNamespaceFilter;

    
    /**
     * Returns true only when nothing was reported. Every unsupported file and every family or
     * prefix with no common version clears the result. Inconsistent keys are appended to
     * inconsistentNames, and a key may appear twice if a family and a prefix share a name.
     */
    private boolean checkSupportedVersions(com.belnonex.xml.xbrl.xwand.instance.Instance instance, List inconsistentNames)
    {
        boolean err = true;
        // With no ERXL data, the version check cannot run. An issue is reported only when the
        // instance location is known, and true is returned either way.
        if(erxl == null){
            if(instanceSystemId != null){
                reportIssue("6.22","Supported Versions of XBRL Standard Taxonomies",instanceSystemId,null,2);
            }
            return true;
        }
        
        // TreeMaps keep the keys sorted, so version issues are reported in alphabetical order.
        Map supportVersions = new TreeMap();
        Map supportVersionsByPrefix = new TreeMap();
        Map supportVersionsAll = new TreeMap();
        Map supportVersionsAllByPrefix = new TreeMap();
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        //check taxonomy schemas
        for(int i = 0, size = schemas.size(); i < size; i++){
            XMLSchema schema = (XMLSchema)schemas.get(i);
            // A schema is flagged only when it is in none of the supported list, the excluded set
            // and the ERXL. Its versions are still collected below even if it was flagged.
            if(!this.schemas.contains(schema) &&
                 !excludedDocuments.contains(schema)   &&
                 !erxl.containsSystemId(schema.getSystemId())){
                err = false;
                reportIssue("6.22","Supported Versions of XBRL Standard Taxonomies",MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}),new XMLSchema[]{schema},1);
            }
            //compare versions between schema and items
            ArrayList items = erxl.getItemsBySystemId(schema.getSystemId());
            Map tmpSVList = new TreeMap();
            Map tmpSVListByPrefix = new TreeMap();
            for(int j = 0, leng = items.size(); j < leng; j++){
                collectVersions((ERXLItem)items.get(j),tmpSVList,tmpSVListByPrefix,true);
            }
            mergeVersions(tmpSVList,supportVersions,supportVersionsAll);
            // Prefix versions are tracked for schemas only; the linkbase loop below passes
            // enablePrefix false and merges families only.
            mergeVersions(tmpSVListByPrefix,supportVersionsByPrefix,supportVersionsAllByPrefix);
            
        }
        //check taxonomy linkbases, each linkbase type paired with its list of supported linkbases
        short[] checkTypes = new short[]{
            1,
            2,
            3,
            4,
            5,
            0
        };
        // Must stay index-aligned with checkTypes: each entry is the allowed list for the linkbase
        // type at the same position.
        List[] checkLists = new List[]{
                labelLinkbases,
                definitionArcs,
                referenceLinkbases,
                allowedLabelDocuments,
                definitionLinkbases,
                items
        };
        for(int i = 0, size = checkTypes.length; i < size; i++){
            short type = checkTypes[i];
            List checkList = checkLists[i];

            XBRLDocumentList linkbases = instance.getTaxonomySet().getAllLinkbases(type);
            for(int j = 0, leng = linkbases.size(); j < leng; j++){
                Linkbase linkbase = (Linkbase)linkbases.get(j);
                if(!checkList.contains(linkbase) &&
                     !isExcludedLinkbase(instance,linkbase) && 
                     !erxl.containsSystemId(linkbase.getSystemId())){
                    err = false;
                    reportIssue("6.22","Supported Versions of XBRL Standard Taxonomies",MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),new Object[]{linkbase},1);
                }
                ArrayList items = erxl.getItemsBySystemId(linkbase.getSystemId());
                Map tmpSVList = new TreeMap();
                Map tmpSVListByPrefix = new TreeMap();
                for(int k = 0, leng2 = items.size(); k < leng2; k++){
                	collectVersions((ERXLItem)items.get(k), tmpSVList, tmpSVListByPrefix, false);
                }
                mergeVersions(tmpSVList,supportVersions,supportVersionsAll);
            }
        }

        // An empty intersection means no single version of this family is shared by all the
        // documents that use it.
        for(Iterator it = supportVersions.keySet().iterator(); it.hasNext();){
            String key = (String)it.next();
            if(((List)supportVersions.get(key)).size() == 0){
                err = false;
                inconsistentNames.add(key);
                StringBuffer nameStr = new StringBuffer();
                List versions = (List)supportVersionsAll.get(key);
                for(int j = 0, length = versions.size(); j < length; j++){
                    String version = (String)versions.get(j);
                    if(j > 0)nameStr.append(", ");
                    nameStr.append(version);
                }
                reportIssue("6.22","Supported Versions of XBRL Standard Taxonomies",MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",new String[]{key,nameStr.toString()}),null,1);
            }
        }
        // Same check keyed by prefix, using its own message.
        for(Iterator it = supportVersionsByPrefix.keySet().iterator(); it.hasNext();){
        	String key = (String)it.next();
        	if(((List)supportVersionsByPrefix.get(key)).size() == 0){
        		err = false;
        		inconsistentNames.add(key);
        		StringBuffer nameStr = new StringBuffer();
        		List versions = (List)supportVersionsAllByPrefix.get(key);
        		for(int j = 0, length = versions.size(); j < length; j++){
        			String version = (String)versions.get(j);
        			if(j > 0)nameStr.append(", ");
        			nameStr.append(version);
        		}
        		reportIssue("6.22","Supported Versions of XBRL Standard Taxonomies",MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",new String[]{key,nameStr.toString()}),null,1);
        	}
        }
        return err;
    }

    
    /**
     * Collect the item's version into 2 maps :
     *   1) familyVersions, map by family name (ex: dei)
     *   2) prefixVersions, map by prefix
     * @param item item model that used to collect versions
     * @param familyVersions Map that collection the item's family versions
     * @param prefixVersions Map that collection the item's prefix versions
     * @param enablePrefix   set if enable prefixVersions
     */
    private void collectVersions(ERXLItem item, Map familyVersions, Map prefixVersions, boolean enablePrefix)
	{
		// The family map is skipped when the family or version is missing. The prefix map below
		// does not depend on the family.
		if(item == null || item.getFamily() == null || item.getVersion() == null)
		{
			// do nothing
		}
		else
		{
			List versions = (List) familyVersions.get(item.getFamily());
			if(versions == null)
			{
				versions = new ArrayList(5);
				familyVersions.put(item.getFamily(), versions);
			}

			// Lists are deduplicated and keep first-seen order, which is the order shown in
			// messages.
			if(!versions.contains(item.getVersion()))
			{
				versions.add(item.getVersion());
			}
		}
		// check by prefix(namesapce)
		if(enablePrefix && item.getPrefix() != null)
		{
			List versions = (List) prefixVersions.get(item.getPrefix());
			if(versions == null)
			{
				versions = new ArrayList(5);
				prefixVersions.put(item.getPrefix(), versions);
			}

			if(!versions.contains(item.getVersion()))
			{
				versions.add(item.getVersion());
			}
		}
	}

    
    /**
     * Intersects version lists per key across documents. checker holds one document's versions,
     * holder the versions shared by every document merged so far, and output every version ever
     * seen for the key. Example: document A gives dei [a, b] and B gives dei [b]; holder becomes
     * [b] and output [a, b]. If C then gives dei [a], holder becomes [] and the key is reported as
     * inconsistent with "a, b".
     */
    private void mergeVersions(Map checker, Map holder, Map output){
        for(Iterator it = checker.keySet().iterator(); it.hasNext();){
            String key = (String)it.next();
            List checkVersions = (List)checker.get(key);
            List versions      = (List)holder.get(key);
            List outputVersions = (List)output.get(key);
            if(outputVersions == null){
                outputVersions = new ArrayList(10);
                output.put(key,outputVersions);
            }
            for(int i = 0, leng = checkVersions.size(); i < leng; i++){
                if(!outputVersions.contains(checkVersions.get(i))){
                    outputVersions.add(checkVersions.get(i));
                }
            }
            // The first document's list is stored as is and later edits change it in place. This
            // is harmless only because callers build a fresh checker map for each document.
            if(versions == null){
                holder.put(key,checkVersions);
            }else{
                // An empty holder list means the key is already inconsistent, so it stays empty.
                // output was merged above, so every version still appears in the message.
                if(versions.isEmpty())continue;
                //delete unsupported versions from existing
                for(int i = versions.size(); i > 0; i--){
                    if(!checkVersions.contains(versions.get(i - 1))){
                        //record removed objects
                        if(!outputVersions.contains(versions.get(i - 1))){
                            outputVersions.add(versions.get(i - 1));
                        }
                        versions.remove(i - 1);
                    }
                }
                holder.put(key,versions);
            }
        }
    }

    /**
     * Build the dimensional instance for this validation
     * 
     */
    private DimensionalInstance buildDimensionalInstance(Instance instance)
    {        
        // Null is returned both for a non-dimensional taxonomy and when building fails, so callers
        // cannot tell the two apart.
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet()))
        {
            return null;
        }
        // collectedIssues is reset only on this path; a non-dimensional instance leaves earlier
        // entries in place.
        collectedIssues.clear();
        DimensionalInstance ret = null;
        try
        {
            XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
            // create anonymous instacne for error handler
            processor.setErrorHandler(new XBRLDimensionErrorHandler()
            {
                public void warning(XBRLDimensionException exception) {
                    // Only warnings with this code are kept. Errors, fatal errors and messages
                    // from the processor are dropped.
                    if(exception.getCode() == 769){
                        collectedIssues.add(exception);
                    }
                }
                public void error(XBRLDimensionException exception){}
                
                public void fatalError(XBRLDimensionException exception){}
                
                public void message(String msg){}
            });
            ret = processor.createDimensionalInstance(instance);
        }
        catch (Exception e)
        {
            ret = null;
        }        
        return ret;
    }

    
    private boolean isSupportedSchema(XMLSchema schema, com.belnonex.xml.xbrl.xwand.instance.Instance instance)
    {
        if(schemas.contains(schema)){
            return true;
        }
        return false;
    }


    private List getSupportedSchemas(com.belnonex.xml.xbrl.xwand.instance.Instance instance)
    {
        List schema = schemas;
       
        return schema;
    }


    /**
     * Type 5 selects definitionLinkbases; every other type gets allowedLabelDocuments.
     */
    private List getLinkbasesByType(short type, com.belnonex.xml.xbrl.xwand.instance.Instance instance)
    {   
        List linkbaseList = allowedLabelDocuments;
        if(type == 5) {
            linkbaseList = definitionLinkbases;
        }
        return linkbaseList;
    }

    
    private List findUnsupportedSchemas(com.belnonex.xml.xbrl.xwand.instance.Instance instance)
    {
        ArrayList list = new ArrayList();

        List supportedSchemas = getSupportedSchemas(instance);
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        for(int i = 0, size = schemas.size(); i < size; i++)
        {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String namespace = schema.getTargetNamespace();
            if(namespace != null)
            {
                if(!isExcludedNamespace(namespace) &&
                    !supportedSchemas.contains(schema))
                {
                    list.add(schema);
                }
            }
        }

        return list;
    }

    
    private boolean isExcludedNamespace(String namespace)
    {
        return excludedNamespaces.contains(namespace);
    }

    
    /**
     * String.matches must match the whole systemId, and the standard-namespace test must also
     * pass.
     */
    private boolean isUsTypesSchema(String systemId)
    {
        return (systemId != null && 
                 systemId.matches("http://.*/us-types/.*") &&
                 primaryNamespaceFilter.isStandardNamespace(systemId));
    }

    
    private boolean isDeiNamespace(String systemId)
    {
        return (systemId != null && 
                 systemId.matches("http://.*/dei/.*") &&
                 primaryNamespaceFilter.isStandardNamespace(systemId));
    }

    
    /**
     * Unlike its neighbours, this one requires a non-null systemId.
     */
    private boolean isXbrlUsNamespace(String systemId)
    {
        return (systemId.matches("http://xbrl\\.us/.*"));
    }

    
    private String getQualifiedName(ElementDecl item)
    {
        String prefix = item.getPrefix();
        // With no prefix, falls back to the declaration's toString.
        if(prefix == null || prefix.length() == 0)
            return item.toString();
        else
            return (new StringBuffer(prefix)).append(":").append(StringUtils.getNonNullString(item.getName())).toString();
    }

    
    /**
     * Parse and runtime failures are printed and yield null, so callers must null-check the
     * result.
     */
    private XBRLResultSet executeQuery(String xsql){
        
        XBRLResultSet resultSet = null;
        
        try {
            resultSet = query.execute(xsql);
        } catch (QueryParseException ex) {
            ex.printStackTrace();
        } catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
        return resultSet;
    }

    
    private XBRLResultSet buildWhereQuery(String tableName, XBRLResultSet resultSet){
        return buildFilteredQuery(tableName,null,resultSet,null);
    }

    
    /**
     * Builds "table where col = value and ..." from the current row of resultSet, then appends
     * condition. Example: columns name="x" and amount=5 give "T where name = 'x' and amount = 5".
     */
    private XBRLResultSet buildFilteredQuery(String tableName, String condition, XBRLResultSet resultSet, Set excludedColumns){
        XBRLResultSetEx rs = null;
        if(resultSet instanceof XBRLResultSetEx){
            rs = (XBRLResultSetEx)resultSet;
        }
        StringBuffer qStr = new StringBuffer(tableName);
        qStr.append(" where ");
        boolean valueSet = false;
        for(int i = 0, size = resultSet.getColumnCount(); i < size; i++){
            if(excludedColumns != null){
                // Column names are lower-cased before the lookup, so excludedColumns must hold
                // lower-case names.
                if(excludedColumns.contains(resultSet.getColumn(i).getName().toLowerCase())){
                    continue;
                }
            }
            if(valueSet){
                qStr.append(" and ");
            }else{
                valueSet = true;
            }
            qStr.append(resultSet.getColumn(i).getName());
            // A value is unquoted only when an XBRLResultSetEx row has a BigDecimal; anything else
            // is quoted, and a null string becomes ''.
            if(rs == null || 
                    rs.getBigDecimal(i) == null){
                qStr.append(" = '");
                if(resultSet.getString(i) != null){
                    qStr.append(resultSet.getString(i));
                }
                qStr.append("'");
            }else{
                qStr.append(" = ");
                qStr.append(rs.getBigDecimal(i).toString());
            }
        }
        if(condition != null){
            qStr.append(" and ");
            qStr.append(condition);
        }
        return executeQuery(qStr.toString());        
    }

    
    private void createQueryView(String viewName, String sql){
        try {
            query.createView(viewName,sql,false);
        } catch (QueryParseException ex) {
            ex.printStackTrace();
        } catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
    }

    private boolean matchesNamespaceAndName(String targetNamespace, String localName, String targetNamespace2, String localName2){
        // A null targetNamespace2 matches any namespace; only the local names must then be equal.
        if(targetNamespace2 != null){
            if(!XWandUtils.s_equals(targetNamespace2,targetNamespace))return (false);
        }
        return (XWandUtils.s_equals(localName2,localName));
    }

    
    private boolean hasTypeName(ElementDecl item, String namespaceURI, String name){
        // A null namespaceURI ignores the namespace. name must not be null.
        if(namespaceURI == null || namespaceURI.equals(item.getTypeNamespaceURI())){
            return (name.equals(item.getTypeLocalName()));
        }
        return false;
    }


    /**
     * Walks from the element's own type up through its base types and stops at the first type with
     * no base.
     */
    private boolean hasTypeInHierarchy(ElementDecl item, String namespaceURI, String name){
        if(hasTypeName(item,namespaceURI,name))return true;
        
        ContentType ctype = XWandUtils.getContentType(item);
        if(ctype == null){
            return (false);
        }
        do {
            // Uses the namespace of the including schema, so a type from an included schema is
            // matched under the namespace it takes on there.
            String ns = ctype.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
            String n  = ctype.getName();
            
            if(matchesNamespaceAndName(ns,n,namespaceURI,name)){
                return (true);
            }
            if(ctype.getBaseNamespaceURI() == null || ctype.getBaseLocalName() == null){
                return (false);
            }
            ctype = XWandUtils.getContentType(item.getOwnerXMLSchema().getOwnerTaxonomySet(),ctype.getBaseNamespaceURI(),ctype.getBaseLocalName());
        }while(ctype != null);
        return false;
    }

    
    /**
     * Counts UTF-8 bytes, not characters; "é" is 1 character but 2 bytes. A null value counts as 0
     * bytes, so it exceeds only a negative limit.
     */
    private boolean exceedsByteLength(String value, int byteLength){
        try {
            if(value != null){
                return (value.getBytes("UTF-8").length > byteLength);
            }
        } catch (UnsupportedEncodingException ex) {
            // If the encoding is unavailable, the value is treated as too long.
            return true;
        }
        return (0 > byteLength);
    }

    
    private LinkModel findLinkModel(Arc lArc){
        LinkInformationList lilist = lArc.getOwnerXLinkDecl().getLinkInformationList();
        for(int i = 0, size = lilist.size(); i < size; i++){
            LinkInformation li = (LinkInformation)lilist.get(i);
            // Compared by identity, so the exact Arc object from this link must be passed.
            if(li.getArc() == lArc){
                return li.getOwnerLinkModel();
            }
        }
        return null;
    }

    
    private boolean isExcludedLinkbase(Instance instance, Linkbase linkbase)
    {
        return excludedDocuments.contains(linkbase);
    }

    
    public String getVersion()
    {
        return "18";
    }

    
    public String getDocumentLocation()
    {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v18.pdf";
    }

    
    public static Context getRequiredContext(Instance instance)
    {
        return getRequiredContext(instance, true);
    }

    
    /**
     * Scans items named in deiElementNames in document order. Without requirePlainContext, the
     * first such item's context is returned. Otherwise the first context whose segment and
     * scenario have no child content is returned, and an empty segment element still counts as
     * plain. Null is returned when none qualifies.
     */
    public static Context getRequiredContext(Instance instance, boolean requirePlainContext)
    {
        InstanceElementList elements = instance.getDescendantsAndSelf(new InstanceElementFilter()
        {
            public boolean accept(InstanceElement element)
            {
                if(element instanceof Item){
                    Item item = (Item)element;
                    return deiElementNames.contains(item.getElementDecl().getName()) && item.getContext() != null;
                }
                return false;
            }
        });
        for(int i = 0, size = elements.size(); i < size; i++){
            Context context = ((Item)elements.get(i)).getContext();
            if(!requirePlainContext){
                return context;
            }
            // a context without segment and scenario content
            if(context != null &&
                    (context.getEntity().getSegment() == null
                            || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null) &&
                    (context.getScenario() == null
                            || context.getScenario().getScenarioElements().getFirstChild() == null)){
                return context;
            }
        }
        return null;
    }

    
    /**
     * A null context matches items in any context. The first match in document order wins, and
     * null means no item was found.
     */
    private static String findItemValue(Instance instance, final Context context, final String localName)
    {
        InstanceElementList elements = instance.getDescendantsAndSelf(new InstanceElementFilter()
        {
            public boolean accept(InstanceElement element)
            {
                if(element instanceof Item){
                    Item item = (Item)element;
                    return localName.equals(item.getElementDecl().getName()) && (context == null || context.s_equals(item.getContext()));
                }
                return false;
            }
        });
        if(elements.size() > 0){
            return ((Item)elements.get(0)).getSpecifiedValue();
        }
        return null;
    }

    
    public static String getRegistrantName(Instance instance, Context context)
    {
        return findItemValue(instance, context, "EntityRegistrantName");
    }

    
    public static String getDocumentType(Instance instance, Context context)
    {
        return findItemValue(instance, context, "DocumentType");
    }

    
    public static String getDocumentPeriodEndDate(Instance instance, Context context)
    {
        return findItemValue(instance, context, "DocumentPeriodEndDate");
    }
}
