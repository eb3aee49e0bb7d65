package com.belnonex.xml.xbrl.gl.srcd.resource;

/**
 * Shared namespace URIs, prefixes and local names used when reading GL documents and writing XBRL
 * output. The strings are matched against document names as they stand, and XML names are
 * case-sensitive. A value must therefore keep the schema's exact spelling and case.
 */
public class SRCDKeyword {
	/**
	 * Namespace URIs compare as whole strings. The year segment is part of the identity, not a
	 * version that can be bumped.
	 */
	public static final String NS_XBRL21 = "http://www.xbrl.org/2003/instance";
	public static final String NS_XBRLL = "http://www.xbrl.org/2003/linkbase";
	public static final String NS_XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String NS_XLINK = "http://www.w3.org/1999/xlink";
	/**
	 * Local name of the root element of an XBRL instance in NS_XBRL21. Message 3038 reports a
	 * location path whose root is not this element.
	 */
	public static final String LOCAL_XBRL = "xbrl";
	/**
	 * Local names of unit measures. Which namespace qualifies them is set where they are used, not
	 * here.
	 */
	public static final String NS_ISO4217 = "http://www.xbrl.org/2003/iso4217";
	public static final String LOCAL_SHARES = "shares";
	public static final String LOCAL_PURE = "pure";
	
	//'XBRL Dimension' consts
	public static final String NS_DIM_XBRLDI = "http://xbrl.org/2006/xbrldi";
	/**
	 * Prefix used to build the qualified names below. It only resolves where the document binds
	 * xbrldi to NS_DIM_XBRLDI.
	 */
	public static final String PREFIX_DIM_XBRLDI = "xbrldi";
	/**
	 * Local name of the attribute that carries the dimension on xbrldi member elements.
	 */
	public static final String LOCAL_DIM_DIMENSION = "dimension";
	public static final String LOCAL_DIM_EXPLICITMEMNBER = "explicitMember";
	public static final String LOCAL_DIM_TYPEDMEMNBER = "typedMember";
	/**
	 * Evaluates to "xbrldi:explicitMember", and the typed form gives "xbrldi:typedMember". Both
	 * are built from PREFIX_DIM_XBRLDI, so changing the prefix changes them too.
	 */
	public static final String QNAME_DIM_EXPLICITMEMNBER = PREFIX_DIM_XBRLDI + ":" + LOCAL_DIM_EXPLICITMEMNBER;
	public static final String QNAME_DIM_TYPEDMEMNBER = PREFIX_DIM_XBRLDI + ":" + LOCAL_DIM_TYPEDMEMNBER;

	//LRR Consts
	public static final String LRR_FEF = "http://www.xbrl.org/2009/arcrole/fact-explanatoryFact";
	public static final String LRR_FEF_URL = "http://www.xbrl.org/lrr/arcrole/factExplanatory-2009-12-16.xsd ";

	//General Ledger namespace
	public static final String NS_GL_HEADER = "http://www.xbrl.org/int/gl/";
	/**
	 * These module constants hold short GL module names, not namespace URIs. NS_GL_HEADER is the
	 * only URI in this group.
	 */
	public static final String NS_GL_GEN = "gen";
	public static final String NS_GL_COR = "cor";
	public static final String NS_GL_BUS = "bus";
	public static final String NS_GL_MUC = "muc";
	public static final String NS_GL_USK = "usk";
	public static final String NS_GL_TAF = "taf";
	/**
	 * Module that the srcd: names in the comments below belong to.
	 */
	public static final String NS_GL_SRCD= "srcd";

	/**
	 * The T_ appears only in the constant name, matching the srcd:T_ spelling in the comments
	 * below. Values such as "xbrlInfo" never contain it.
	 */
	public static final String LOCAL_C_T_accountingEntries = "accountingEntries";
	public static final String LOCAL_C_T_documentInfo = "documentInfo";
	public static final String LOCAL_C_T_entityInformation = "entityInformation";
	public static final String LOCAL_C_T_entryHeader = "entryHeader";
	public static final String LOCAL_C_T_entryDetail= "entryDetail";
	public static final String LOCAL_C_account = "account";
	/**
	 * Message 3026 names gl-cor:amount as the default used for detailMatchingElement.
	 */
	public static final String LOCAL_C_amount = "amount";
	public static final String LOCAL_C_accountMainID = "accountMainID";
	/**
	 * signOfAmount and debitCreditCode are read together with amount to give a monetary value. Per
	 * messages 1006 and 1007, a nil value counts as none. Per messages 3047 and 3048, an invalid
	 * value stops the summing of duplicated monetary items.
	 */
	public static final String LOCAL_C_signOfAmount = "signOfAmount";
	public static final String LOCAL_C_debitCreditCode = "debitCreditCode";
	
	//DocumentInfo element: srcd:T_xbrlInfo
	public static final String LOCAL_C_T_xbrlInfo = "xbrlInfo";
	//DocumentInfo element: gen:xbrlInclude
	public static final String LOCAL_C_xbrlInclude = "xbrlInclude";
	//DocumentInfo child element: srcd:summaryReportingElement
	public static final String LOCAL_C_summaryReportingElement = "summaryReportingElement";
	//DocumentInfo child element: srcd:detailMatchingElement
	public static final String LOCAL_C_detailMatchingElement = "detailMatchingElement";
	
	//'SRCD XBRL Linkage' consts
	//XBRLInfo element: srcd:summaryTuplePath
	public static final String LOCAL_S_summaryTuplePath = "summaryTuplePath";
	//XBRLInfo element: srcd:detailedContentFilter
	public static final String LOCAL_S_detailedContentFilter = "detailedContentFilter";
	//XBRLInfo element: srcd:reportingDateSelector
	public static final String LOCAL_S_reportingDateSelector = "reportingDateSelector";
	
	//XBRL Fact element: srcd:T_summaryPrecisionDecimals
	public static final String LOCAL_S_T_summaryPrecisionDecimals = "summaryPrecisionDecimals";
	//XBRL Fact element: srcd:summaryPrecision
	public static final String LOCAL_S_summaryPrecision = "summaryPrecision";
	//XBRL Fact element: srcd:summaryPrecisionINF
	public static final String LOCAL_S_summaryPrecisionINF = "summaryPrecisionINF";
	//XBRL Fact element: srcd:summaryDecimals
	public static final String LOCAL_S_summaryDecimals = "summaryDecimals";
	//XBRL Fact element: srcd:summaryDecimalsINF
	public static final String LOCAL_S_summaryDecimalsINF = "summaryDecimalsINF";
	//XBRL Fact element: srcd:T_summaryContext
	public static final String LOCAL_S_T_summaryContext = "summaryContext";
	//XBRL Fact element: srcd:T_summaryEntity
	public static final String LOCAL_S_T_summaryEntity = "summaryEntity";
	//XBRL Fact element: srcd:summaryIdentifier
	public static final String LOCAL_S_summaryIdentifier = "summaryIdentifier";
	//XBRL Fact element: srcd:summaryScheme
	public static final String LOCAL_S_summaryScheme= "summaryScheme";
	//XBRL Fact element: srcd:T_summarySegment
	public static final String LOCAL_S_T_summarySegment = "summarySegment";
	//XBRL Fact element: srcd:T_summaryPeriod
	public static final String LOCAL_S_T_summaryPeriod = "summaryPeriod";
	//XBRL Fact element: srcd:summaryStartDate
	public static final String LOCAL_S_summaryStartDate = "summaryStartDate";
	//XBRL Fact element: srcd:summaryEndDate
	public static final String LOCAL_S_summaryEndDate = "summaryEndDate";
	//XBRL Fact element: srcd:summaryInstant
	public static final String LOCAL_S_summaryInstant = "summaryInstant";
	//XBRL Fact element: srcd:summaryForever
	public static final String LOCAL_S_summaryForever = "summaryForever";
	//XBRL Fact element: srcd:T_summaryScenario
	public static final String LOCAL_S_T_summaryScenario = "summaryScenario";
	//XBRL Fact element: srcd:T_summarySegmentExplicitDimension
	public static final String LOCAL_S_T_summarySegmentExplicitDimension = "summarySegmentExplicitDimension";
	//XBRL Fact element: srcd:T_summaryScenarioExplicitDimension
	public static final String LOCAL_S_T_summaryScenarioExplicitDimension = "summaryScenarioExplicitDimension";
	//XBRL Fact element: srcd:T_summarySegmentTypedDimension
	public static final String LOCAL_S_T_summarySegmentTypedDimension = "summarySegmentTypedDimension";
	//XBRL Fact element: srcd:T_summaryScenarioTypedDimension
	public static final String LOCAL_S_T_summaryScenarioTypedDimension = "summaryScenarioTypedDimension";
	//XBRL Fact element: srcd:summarySegmentExplicitDimensionElement
	public static final String LOCAL_S_summarySegmentExplicitDimensionElement = "summarySegmentExplicitDimensionElement";
	//XBRL Fact element: srcd:summarySegmentTypedDimensionElement
	public static final String LOCAL_S_summarySegmentTypedDimensionElement = "summarySegmentTypedDimensionElement";
	//XBRL Fact element: srcd:summaryScenarioExplicitDimensionElement
	public static final String LOCAL_S_summaryScenarioExplicitDimensionElement = "summaryScenarioExplicitDimensionElement";
	//XBRL Fact element: srcd:summaryScenarioTypedDimensionElement
	public static final String LOCAL_S_summaryScenarioTypedDimensionElement = "summaryScenarioTypedDimensionElement";
	//XBRL Fact element: srcd:summarySegmentExplicitDimensionValue
	public static final String LOCAL_S_summarySegmentExplicitDimensionValue = "summarySegmentExplicitDimensionValue";
	//XBRL Fact element: srcd:summaryScenarioExplicitDimensionValue
	public static final String LOCAL_S_summaryScenarioExplicitDimensionValue = "summaryScenarioExplicitDimensionValue";
	//XBRL Fact element: srcd:summarySegmentTypedDimensionValue
	public static final String LOCAL_S_summarySegmentTypedDimensionValue = "summarySegmentTypedDimensionValue";
	//XBRL Fact element: srcd:summaryScenarioTypedDimensionValue
	public static final String LOCAL_S_summaryScenarioTypedDimensionValue = "summaryScenarioTypedDimensionValue";
	//XBRL Fact element: srcd:T_summarySegmentSimpleElementContent
	public static final String LOCAL_S_T_summarySegmentSimpleElementContent = "summarySegmentSimpleElementContent";
	//XBRL Fact element: srcd:T_summaryScenarioSimpleElementContent
	public static final String LOCAL_S_T_summaryScenarioSimpleElementContent = "summaryScenarioSimpleElementContent";
	//XBRL Fact element: srcd:summarySegmentSimpleElementContentElement
	public static final String LOCAL_S_summarySegmentSimpleElementContentElement = "summarySegmentSimpleElementContentElement";
	//XBRL Fact element: srcd:summaryScenarioSimpleElementContentElement
	public static final String LOCAL_S_summaryScenarioSimpleElementContentElement = "summaryScenarioSimpleElementContentElement";
	//XBRL Fact child element: srcd:summarySimpleElementURI
	public static final String LOCAL_S_summarySimpleElementURI = "summarySimpleElementURI";
	//XBRL Fact child element: srcd:summarySimpleElementName
	public static final String LOCAL_S_summarySimpleElementName= "summarySimpleElementName";
	//XBRL Fact element: srcd:summarySegmentSimpleElementValue
	public static final String LOCAL_S_summarySegmentSimpleElementValue = "summarySegmentSimpleElementValue";
	//XBRL Fact element: srcd:summaryScenarioSimpleElementValue
	public static final String LOCAL_S_summaryScenarioSimpleElementValue = "summaryScenarioSimpleElementValue";
	//XBRL Fact element: srcd:summarySegmentContents
	public static final String LOCAL_S_summarySegmentContents = "summarySegmentContents";
	//XBRL Fact element: srcd:summaryScenarioContents
	public static final String LOCAL_S_summaryScenarioContents = "summaryScenarioContents";
	//XBRL Fact element: srcd:T_summaryUnit
	public static final String LOCAL_S_T_summaryUnit = "summaryUnit";
	//summaryUnit element: srcd:summaryNumerator
	public static final String LOCAL_S_summaryNumerator = "summaryNumerator";
	//summaryUnit element: srcd:summaryDenominator
	public static final String LOCAL_S_summaryDenominator = "summaryDenominator";
	//XBRLInfo element: srcd:summaryReportingTaxonomyIDRef
	public static final String LOCAL_S_summaryReportingTaxonomyIDRef = "summaryReportingTaxonomyIDRef";
	//XBRLInfo element: srcd:T_summaryReportingTaxonomies
	public static final String LOCAL_S_T_summaryReportingTaxonomies = "summaryReportingTaxonomies";
	//XBRLInfo child element: srcd:summaryReportingTaxonomyID
	public static final String LOCAL_S_summaryReportingTaxonomyID = "summaryReportingTaxonomyID";
	//XBRLInfo child element: srcd:summaryReportingTaxonomySchemaRefHref
	public static final String LOCAL_S_summaryReportingTaxonomySchemaRefHref = "summaryReportingTaxonomySchemaRefHref";
	//XBRLInfo child element: srcd:summaryReportingTaxonomyHeader
	public static final String LOCAL_S_summaryReportingTaxonomyHeader = "summaryReportingTaxonomyHeader";
	//XBRLInfo child element: srcd:summaryReportingTaxonomyDescription
	public static final String LOCAL_S_summaryReportingTaxonomyDescription = "summaryReportingTaxonomyDescription";
	//XBRL Fact element: srcd:T_richTextComment
	public static final String LOCAL_S_T_richTextComment = "richTextComment";
	//richTextComment child element: srcd:richTextCommentCode
	public static final String LOCAL_S_richTextCommentCode = "richTextCommentCode"; 
	//richTextComment child element: srcd:richTextCommentDescription
	public static final String LOCAL_S_richTextCommentDescription = "richTextCommentDescription";
	//richTextComment child element: srcd:richTextCommentContent
	public static final String LOCAL_S_richTextCommentContent = "richTextCommentContent";
	//richTextComment child element: srcd:richTextCommentLocator
	public static final String LOCAL_S_richTextCommentLocator= "richTextCommentLocator";
	
	@SuppressWarnings("unused")
	private static String date_str = "";
}
