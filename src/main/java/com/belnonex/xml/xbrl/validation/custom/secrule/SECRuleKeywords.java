package com.belnonex.xml.xbrl.validation.custom.secrule;

/**
 * This class is constants definition of SEC public validation rule validation
 */
public abstract class SECRuleKeywords {

	/**
	 * URL for public validation rule
	 */
	public static final String PUBLIC_URL_FOR_THE_RULE = "http://www.sec.gov/spotlight/xbrl/publicvalidationcriteria.htm";

	/**
	 * US-GAAP taxonomy 2005 namespace
	 */
	public static final String USGAAP_2005_URI_PREFIX = "http://www.xbrl.org/us/";

	/**
	 * US-GAAP taxonomy 2008 namespace
	 */
	public static final String USGAAP_2008_URI_PREFIX = "http://xbrl.us/";

	/**
	 * US-GAAP 2009 systemId prefix
	 */
	public static final String USGAAP_2009_SYSTEMID_PREFIX = "http://taxonomies.xbrl.us/us-gaap/";

	/**
	 * Entry point part which shall not be referenced (rule 15)
	 */
	public static final String USGAAP_2008_STM_DIS_ALL = "stm-dis-all";

	/**
	 * US-GAAP types namespace
	 */
	public static final String USGAAP_TYPE_URI = "http://xbrl.us/us-types/";

	/**
	 * text block item type
	 */
	public static final String USGAAP_TYPE_TEXTBLOCK = "textBlockItemType";

	/**
	 * error key1
	 * */
	public static final String SEC_KEY_1 = "rule_01";

	/**
	 * error key2a
	 * */
	public static final String SEC_KEY_2a = "rule_02a";

	/**
	 * error key2b
	 * */
	public static final String SEC_KEY_2b = "rule_02b";

	/**
	 * error key2c
	 * */
	public static final String SEC_KEY_2c = "rule_02c";

	/**
	 * error key2d
	 * */
	public static final String SEC_KEY_2d = "rule_02d";

	/**
	 * error key2e
	 * */
	public static final String SEC_KEY_2e = "rule_02e";

	/**
	 * error key2f
	 * */
	public static final String SEC_KEY_2f = "rule_02f";

	/**
	 * error key2g
	 * */
	public static final String SEC_KEY_2g = "rule_02g";

	/**
	 * error key2h
	 * */
	public static final String SEC_KEY_2h = "rule_02h";

	/**
	 * error key2i
	 * */
	public static final String SEC_KEY_2i = "rule_02i";

	/**
	 * error key2j
	 * */
	public static final String SEC_KEY_2j = "rule_02j";

	/**
	 * error key2k
	 * */
	public static final String SEC_KEY_2k = "rule_02k";

	/**
	 * error key2l
	 * */
	public static final String SEC_KEY_2l = "rule_02l";

	/**
	 * error key2m
	 * */
	public static final String SEC_KEY_2m = "rule_02m";

	/**
	 * error key3
	 * */
	public static final String SEC_KEY_3 = "rule_03";

	/**
	 * error key4
	 * */
	public static final String SEC_KEY_4 = "rule_04";

	/**
	 * error key5
	 * */
	public static final String SEC_KEY_5 = "rule_05";

	/**
	 * error key6
	 * */
	public static final String SEC_KEY_6 = "rule_06";

	/**
	 * error key7
	 * */
	public static final String SEC_KEY_7 = "rule_07";

	/**
	 * error key8
	 * */
	public static final String SEC_KEY_8 = "rule_08";

	/**
	 * error key9
	 * */
	public static final String SEC_KEY_9 = "rule_09";

	/**
	 * error key10
	 * */
	public static final String SEC_KEY_10 = "rule_10";

	/**
	 * error key11
	 * */
	public static final String SEC_KEY_11 = "rule_11";

	/**
	 * error key12
	 * */
	public static final String SEC_KEY_12 = "rule_12";

	/**
	 * error key13
	 * */
	public static final String SEC_KEY_13 = "rule_13";

	/**
	 * error key14
	 * */
	public static final String SEC_KEY_14 = "rule_14";

	/**
	 * error key15
	 * */
	public static final String SEC_KEY_15 = "rule_15";

	/**
	 * error key16
	 * */
	public static final String SEC_KEY_16 = "rule_16";

	/**
	 * error key17
	 * */
	public static final String SEC_KEY_17 = "rule_17";

	/**
	 * error key18
	 * */
	public static final String SEC_KEY_18 = "rule_18";

	/**
	 * error key19
	 * */
	public static final String SEC_KEY_19 = "rule_19";

	/**
	 * error key20
	 * */
	public static final String SEC_KEY_20 = "rule_20";

	/**
	 * error key21
	 * */
	public static final String SEC_KEY_21 = "rule_21";

	/**
	 * error key22
	 * */
	public static final String SEC_KEY_22 = "rule_22";

	/**
	 * error key23
	 * */
	public static final String SEC_KEY_23 = "rule_23";

	/**
	 * error key24
	 * */
	public static final String SEC_KEY_24 = "rule_24";

	/**
	 * error key25
	 * */
	public static final String SEC_KEY_25 = "rule_25";

	/**
	 * error key26
	 * */
	public static final String SEC_KEY_26 = "rule_26";

	/**
	 * error key extra
	 * */
	public static final String SEC_KEY_EX = "rule_extra";

	/**
	 * error description 2
	 * */
	public static final String SEC_DESC_2 = "2 Filers shall use tags from the Document Entity Information (DEI) taxonomy to tag required company information as described below:";

	/**
	 * error description 2a
	 * */
	public static final String SEC_DESC_2a = "2 a. Filers shall use the DEI EntityRegistrantName element to enter the company's name.";

	/**
	 * error description 2b
	 * */
	public static final String SEC_DESC_2b = "2 b. Filers shall use the DEI EntityCentralIndexKey element to identify the company's CIK (central index key) code.";

	/**
	 * error description 2c
	 * */
	public static final String SEC_DESC_2c = "2 c. Filers shall use the DEI DocumentType element to identify the document (form) type that is represented by this document.";

	/**
	 * error description 2d
	 * */
	public static final String SEC_DESC_2d = "2 d. Filers shall use the DEI DocumentPeriodEndDate element to tag the document's end date of report or period of filing.";

	/**
	 * error description 2e
	 * */
	public static final String SEC_DESC_2e = "2 e. Filers shall use the DEI AmendmentFlag element to indicate the whether the document is an amendment.";

	/**
	 * error description 2f
	 * */
	public static final String SEC_DESC_2f = "2 f. The filer shall use the DEI AmendmentDescription element to give a reason for the amendment.";

	/**
	 * error description 2g
	 * */
	public static final String SEC_DESC_2g = "2 g. Filers shall use the DEI CurrentFiscalYearEndDate element to identify the company's fiscal year end date.";

	/**
	 * error description 2h
	 * */
	public static final String SEC_DESC_2h = "2 h. Filers shall use the DEI EntityWellKnownSeasonedIssuer element to indicate whether the company meets the well-known seasoned issuer criteria noted in Rule 405 of Regulation C under the Securities Act of 1933 [17 CFR 230.405].";

	/**
	 * error description 2i
	 * */
	public static final String SEC_DESC_2i = "2 i. Filers shall use the DEI EntityVoluntaryFilers element to indicate whether the company is not required to file reports pursuant to Section 13 or 15(d) of the Securities Exchange Act of 1934.";

	/**
	 * error description 2j
	 * */
	public static final String SEC_DESC_2j = "2 j. Filers shall use the DEI EntityCurrentReportingStatus element to indicate whether the company has filed all reports required to be filed by Section 13 or 15(d) during the preceding 12 months and has been subject to such filing requirements for the past 90 days.";

	/**
	 * error description 2k
	 * */
	public static final String SEC_DESC_2k = "2 k. Filers shall use the DEI EntityFilerCategory element to identify whether the filer is a large accelerated filer, accelerated filer, non-accelerated filer, or a smaller reporting company.";

	/**
	 * error description 2l
	 * */
	public static final String SEC_DESC_2l = "2 l. Filers shall use the DEI EntityPublicFloat element to disclose the company's public float amount.";

	/**
	 * error description 2m
	 * */
	public static final String SEC_DESC_2m = "2 m. Filers shall use the DEI EntityCommonStockSharesOutstanding element to disclose the number of shares outstanding for each of the registrant's classes of common stock.";

	/**
	 * error description 8
	 *  */
	public static final String SEC_DESC_8 = "8. The entire 10-digit Central Index Key (CIK) code assigned by the SEC as the unique company identifier shall be used as the company identifier in the following way: <identifier scheme='http://www.sec.gov/CIK'>xxxxxxxxxx</identifier>.";

	/**
	 * error description 9
	 *  */
	public static final String SEC_DESC_9 = "9. Instance document contexts shall use the decimal attribute instead of the precision attribute.";

	/**
	 * error description 10
	 *  */
	public static final String SEC_DESC_10 = "10. Ensure there are no documentation labels (definitions) in the extension taxonomy which were added to existing elements in the standard taxonomy.";

	/**
	 * error description 11
	 *  */
	public static final String SEC_DESC_11 = "11. Ensure there are no references in the extension taxonomy which were added to existing elements in the standard taxonomy.";

	/**
	 * error description 12
	 *  */
	public static final String SEC_DESC_12 = "12. Ensure that every new extension element should contain at a minimum a presentation link and a standard label.";

	/**
	 * error description 13
	 *  */
	public static final String SEC_DESC_13 = "13. Ensure there are no elements with the Tuple type in instance documents or in extension taxonomies.";

	/**
	 * error description 14
	 *  */
	public static final String SEC_DESC_14 = "14. Companies shall provide absolute paths for references to base taxonomies and relative paths for extension taxonomies.";

	/**
	 * error description 15
	 *  */
	public static final String SEC_DESC_15 = "15 Taxonomy extensions shall not reference the statement-dis-all entry point in the base taxonomies.";

	/**
	 * error description 16
	 *  */
	public static final String SEC_DESC_16 = "16. Ensure there are no duplicate elements (same value) in the instance document (same taxonomy concept, same context, same units, same value)";

	/**
	 * error description 17
	 *  */
	public static final String SEC_DESC_17 = "17. Ensure there are no duplicate elements (different values) in the instance document (same taxonomy concept, same context, same units, different value)";

	/**
	 * error description 18
	 *  */
	public static final String SEC_DESC_18 = "18. An element in an extension taxonomy shall not have the same name as an element in the base taxonomy.";

	/**
	 * error description 19
	 *  */
	public static final String SEC_DESC_19 = "19. The namespace of elements declared in the submission must match http://{authority}/{versiondate} where {versionDate} matches CCYYMMDD and the {authority} is a name identifying the registrant, preferably an Internet Domain Name controlled by the filer.";

	/**
	 * error description 20
	 *  */
	public static final String SEC_DESC_20 = "20. Element declarations for concepts shall contain an 'id' attribute whose value begins with the recommended namespace prefix of the taxonomy, followed by an underscore, followed by the element name.";

	/**
	 * error description 21
	 *  */
	public static final String SEC_DESC_21 = "21. Taxonomy schemas shall not contain embedded link bases.";

	/**
	 * error description 22
	 *  */
	public static final String SEC_DESC_22 = "22. Dimensions shall only be used within segment and not scenario of contexts";

	/**
	 * error description 23
	 *  */
	public static final String SEC_DESC_23 = "23. Typed members shall not be used in extension taxonomies";

	/**
	 * error description 24
	 *  */
	public static final String SEC_DESC_24 = "24. Active Content (Actions, embedded JavaScript, etc.) in XBRL documents shall not be accepted.";

	/**
	 * error description 25
	 *  */
	public static final String SEC_DESC_25 = "25. External References (Destinations, Hyperlinks, etc.) shall not be included in instance documents or linkbases except for references to approved XBRL taxonomies (that can be found by going to the SEC's Information for EDGAR Filers webpage - http://www.sec.gov/info/edgar.shtml) and core XBRL files (that are listed in Volume II of the EDGAR filing manual - http://www.sec.gov/info/edgar/edmanuals.htm).";

	/**
	 * error description 26
	 *  */
	public static final String SEC_DESC_26 = "26. All extended-type links in a single link base shall have the same namespace and local name";

	/**
	 * error description extra
	 *  */
	public static final String SEC_DESC_EX = "Text Block Fact does not have correct HTML.";

	// not tested rules
	/**
	 * error description 1
	 *  */
	public static final String SEC_DESC_NOTEST_1 = "1. All XBRL documents shall be XBRL 2.1 compliant.";

	/**
	 * error description 3
	 *  */
	public static final String SEC_DESC_NOTEST_3 = "3. XBRL data submitted to EDGAR will have document type and file extension as follows:";

	/**
	 * error description 4
	 *  */
	public static final String SEC_DESC_NOTEST_4 = "4. XBRL documents shall not contain any invalid or extended ASCII characters (e.g. foreign language characters), inconsistent schema, inconsistent reference link base, inconsistent label link base, inconsistent presentation link base, inconsistent definition link base, or inconsistent calculation link base.";

	/**
	 * error description 5
	 *  */
	public static final String SEC_DESC_NOTEST_5 = "5. EDGAR Type 1 Modules (partial documents) are not allowed in XBRL format. Only EDGAR Type 2 Modules (complete documents) can be submitted in XBRL format.";

	/**
	 * error description 6
	 *  */
	public static final String SEC_DESC_NOTEST_6 = "6. The number of modules per CIK shall not exceed 10";

	/**
	 * error description 7
	 *  */
	public static final String SEC_DESC_NOTEST_7 = "7. Extended-ASCII characters or SGML tags shall not be used within XBRL document text";

}
