/*
 * Holds the constants for HMRC joint filing validation. For each fact that must be tagged there is
 * a bare local name and an array giving a display label, the prefixed element name and a location.
 * The rest are namespace URIs, attribute and element local names from inline XBRL and XBRL
 * instance markup, int error codes, dimension, member and name or description element names, and
 * taxonomy prefixes. There are no methods or state, and because the class is package-private only
 * code in this package can refer to it.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcjf;

/**
 * Every member is a public static final field. The String and int ones with constant initialisers
 * are compile-time constants, so code that references them has the values copied in when it is
 * compiled, while the arrays stay shared objects.
 */
class HMRCJointFilingContents {

	/**
	 * Local names without a taxonomy prefix. Each equals the text after the colon in the second
	 * entry of its matching _INFORMATION array below: for example,
	 * EntityCurrentLegalOrRegisteredName here pairs with
	 * uk-bus:EntityCurrentLegalOrRegisteredName. A change to one has to be mirrored in the other.
	 */
	public static final String NECESSARY_ELEMENT_ENTITY_CURENT_LEGAL_OR_REGISTERED_NAME = "EntityCurrentLegalOrRegisteredName";
	/**
	 * Start and end of the reporting period, both in uk-bus according to their arrays; only the
	 * start date's array carries an extra fourth entry.
	 */
	public static final String NECESSARY_ELEMENT_START_DATE_FOR_PERIOD_COVERED_BY_REPORT = "StartDateForPeriodCoveredByReport";
	public static final String NECESSARY_ELEMENT_END_DATE_FOR_PERIOD_COVERED_BY_REPORT = "EndDateForPeriodCoveredByReport";
	/**
	 * Balance sheet date, also placed under uk-bus by its array.
	 */
	public static final String NECESSARY_ELEMENT_BALANCE_SHEET_DATE = "BalanceSheetDate";
	/**
	 * This and the next name are alternatives for the approval date; their arrays put the first
	 * under uk-gaap and the second under uk-ifrs.
	 */
	public static final String NECESSARY_ELEMENT_BALANCE_SHEET_DATE_OF_APPROVING = "DateApprovalAccounts";
	public static final String NECESSARY_ELEMENT_BALANCE_SHEET_DATE_OF_APPROVING2 =  "DateAuthorisationFinancialStatementsForIssue";
	/**
	 * Three alternatives for who approved the balance sheet, which the arrays place under uk-gaap,
	 * ifrs and uk-char respectively.
	 */
	public static final String NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY = "NameDirectorSigningAccounts";
	public static final String NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY2 = "ExplanationOfBodyOfAuthorisation";
	public static final String NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY3 = "NameTrusteeSigningAccounts";
	/**
	 * Dormant and trading indicators, both placed under uk-bus by their arrays.
	 */
	public static final String NECESSARY_ELEMENT_COMPANY_DORMANT = "EntityDormant";
	public static final String NECESSARY_ELEMENT_COMPANY_TRADING = "EntityTrading";
	/**
	 * Alternatives for the report signing date, placed by the arrays under uk-direp and uk-char;
	 * the two signer names that follow split the same way.
	 */
	public static final String NECESSARY_ELEMENT_DIRECTORS_REPORT_DATE_OF_SIGNING = "DateSigningDirectorsReport";
	public static final String NECESSARY_ELEMENT_DIRECTORS_REPORT_DATE_OF_SIGNING2 = "DateSigningTrusteesReport";
	public static final String NECESSARY_ELEMENT_DIRECTORS_SIGNING_DIRECTORS_REPORT = "DirectorSigningReport";
	public static final String NECESSARY_ELEMENT_DIRECTORS_SIGNING_DIRECTORS_REPORT2 = "TrusteeSigningReport";
	// company house
	public static final String NECESSARY_ELEMENT_COMPANIES_HOUSE_REGISTERED_NUMBER = "UKCompaniesHouseRegisteredNumber";

	/**
	 * Values for the third entry of each _INFORMATION array; every array in this class uses
	 * LOCATION_ACCOUNTS.
	 */
	public static final String LOCATION_ACCOUNTS = "Accounts";
	public static final String LOCATION_COMPUTATIONS = "Computations";

	/**
	 * Each _INFORMATION array has the same layout: index 0 is the label used in messages, index 1
	 * is prefix:localName as written in a filing, and index 2 is the location.
	 */
	public static final String[] NECESSARY_ELEMENT_ENTITY_CURENT_LEGAL_OR_REGISTERED_NAME_INFORMATION =
		new String[] {"Company Name",
					  "uk-bus:EntityCurrentLegalOrRegisteredName",
					  LOCATION_ACCOUNTS};
	/**
	 * The only array with a fourth entry, a date string at index 3. Code that reads index 3 across
	 * several arrays must first check that the length is above 3, because every other array has
	 * exactly three entries.
	 */
	public static final String[] NECESSARY_ELEMENT_START_DATE_FOR_PERIOD_COVERED_BY_REPORT_INFORMATION =
		new String[] {"Period Start Date",
					  "uk-bus:StartDateForPeriodCoveredByReport",
					  LOCATION_ACCOUNTS,
					  "6 April 2008"};
	public static final String[] NECESSARY_ELEMENT_END_DATE_FOR_PERIOD_COVERED_BY_REPORT_INFORMATION =
		new String[] {"Period End Date",
					  "uk-bus:EndDateForPeriodCoveredByReport",
					  LOCATION_ACCOUNTS};
	public static final String[] NECESSARY_ELEMENT_BALANCE_SHEET_DATE_INFORMATION =
		new String[] {"Balance Sheet Date",
					  "uk-bus:BalanceSheetDate",
					  LOCATION_ACCOUNTS};
	/**
	 * Shares its label with the next array, so a message built only from index 0 reads the same
	 * for both taxonomy alternatives; only index 1 tells them apart.
	 */
	public static final String[] NECESSARY_ELEMENT_BALANCE_SHEET_DATE_OF_APPROVING_INFORMATION =
		new String[] {"Balance Sheet Date of Approval",
		              "uk-gaap:DateApprovalAccounts",
		              LOCATION_ACCOUNTS};
	public static final String[] NECESSARY_ELEMENT_BALANCE_SHEET_DATE_OF_APPROVING2_INFORMATION =
		new String[] {"Balance Sheet Date of Approval",
		              "uk-ifrs:DateAuthorisationFinancialStatementsForIssue",
		              LOCATION_ACCOUNTS};
	/**
	 * This array and the next two share one label and differ only in the element name at index 1.
	 */
	public static final String[] NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY_INFORMATION =
		new String[] {"Name of Director Approving Balance Sheet",
					  "uk-gaap:NameDirectorSigningAccounts",
					  LOCATION_ACCOUNTS};
	/**
	 * Index 1 here starts with ifrs: rather than uk-ifrs:, so it does not begin with PREFIX_IFRS,
	 * and matching on the PREFIX_ constants alone will not pick it up.
	 */
	public static final String[] NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY2_INFORMATION =
		new String[] {"Name of Director Approving Balance Sheet",
					  "ifrs:ExplanationOfBodyOfAuthorisation",
					  LOCATION_ACCOUNTS};
	public static final String[] NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY3_INFORMATION =
		new String[] {"Name of Director Approving Balance Sheet",
    				  "uk-char:NameTrusteeSigningAccounts",
    				  LOCATION_ACCOUNTS};
	/**
	 * The labels of this array and the next describe yes/no style indicators rather than dates or
	 * names.
	 */
	public static final String[] NECESSARY_ELEMENT_COMPANY_DORMANT_INFORMATION =
		new String[] {"Dormant/non-dormant indicator",
					  "uk-bus:EntityDormant",
					  LOCATION_ACCOUNTS};
	public static final String[] NECESSARY_ELEMENT_COMPANY_TRADING_INFORMATION =
		new String[] {"Trading/non-trading indicator",
					  "uk-bus:EntityTrading",
					  LOCATION_ACCOUNTS};
	/**
	 * Shares its label with the uk-char alternative that follows.
	 */
	public static final String[] NECESSARY_ELEMENT_DIRECTORS_REPORT_DATE_OF_SIGNING_INFORMATION =
		new String[] {"Date of signing Directors Report",
					  "uk-direp:DateSigningDirectorsReport",
					  LOCATION_ACCOUNTS};
	public static final String[] NECESSARY_ELEMENT_DIRECTORS_REPORT_DATE_OF_SIGNING2_INFORMATION =
		new String[] {"Date of signing Directors Report",
    				  "uk-char:DateSigningTrusteesReport",
    				  LOCATION_ACCOUNTS};
	/**
	 * Shares its label with the uk-char alternative that follows.
	 */
	public static final String[] NECESSARY_ELEMENT_DIRECTORS_SIGNING_DIRECTORS_REPORT_INFORMATION =
		new String[] {"Name of Director signing Directors Report",
					  "uk-direp:DirectorSigningReport",
					  LOCATION_ACCOUNTS};
	public static final String[] NECESSARY_ELEMENT_DIRECTORS_SIGNING_DIRECTORS_REPORT2_INFORMATION =
		new String[] {"Name of Director signing Directors Report",
    				  "uk-char:TrusteeSigningReport",
    				  LOCATION_ACCOUNTS};

	/**
	 * The label Company Reference Number is the same term used in the names of error codes 3316
	 * here and 1004 in HMRCJointFilingException.
	 */
	public static final String[] NECESSARY_ELEMENT_COMPANIES_HOUSE_REGISTERED_NUMBER_INFORMATION =
		new String[] {"Company Reference Number",
					  "uk-bus:UKCompaniesHouseRegisteredNumber",
					  LOCATION_ACCOUNTS};

    /**
     * Namespace of the inline XBRL fact elements listed below. The two transformation namespaces
     * that follow differ only in the dated segment of their path, so each has to be matched by its
     * full string.
     */
    public static final String NS_URI_INLINE_XBRL					= "http://www.xbrl.org/2008/inlineXBRL";
    public static final String NS_URI_INLINE_XBRL_TRANS_20100420	= "http://www.xbrl.org/inlineXBRL/transformation/2010-04-20";
	public static final String NS_URI_INLINE_XBRL_TRANS_20110731   = "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31";

	/**
	 * XML Schema instance namespace; ATTR_NIL is the attribute from it.
	 */
	public static final String NS_URI_XSI							= "http://www.w3.org/2001/XMLSchema-instance";
	/**
	 * XBRL instance namespace, which holds context, entity and identifier; the next one is the
	 * dimensions namespace that holds explicitMember.
	 */
	public static final String NS_URI_XBRLI						= "http://www.xbrl.org/2003/instance";
	public static final String NS_URI_XBRLDI					    = "http://xbrl.org/2006/xbrldi";
	/**
	 * Kept as one whole string ending in a slash, so an exact string comparison treats the same
	 * address without the slash as a different value.
	 */
	public static final String URI_SCHEME_COMPANIES_HOUSE			= "http://www.companieshouse.gov.uk/";

    /**
     * Bare attribute local names without a namespace. contextRef, unitRef, format, scale and sign
     * are unprefixed attributes on inline XBRL facts, while nil must be read in the XSI namespace.
     */
    public static final String ATTR_TARGET							= "target";
    public static final String ATTR_SCHEME							= "scheme";
	public static final String ATTR_ID								= "id";
	public static final String ATTR_CONTEXT_REF					= "contextRef";
	public static final String ATTR_UNIT_REF						= "unitRef";
	public static final String ATTR_NAME							= "name";
	public static final String ATTR_NIL							= "nil";
	public static final String ATTR_FORMAT							= "format";
	public static final String ATTR_HREF							= "href";
	public static final String ATTR_SCALE                          = "scale";
	public static final String ATTR_SIGN                           = "sign";
	/**
	 * Same text as ELEM_DIMENSION; the two can only be told apart by whether an attribute or an
	 * element is being looked up.
	 */
	public static final String ATTR_DIMENSION                      = "dimension";
	public static final String ATTR_TUPLE_REF                      = "tupleRef";

	/**
	 * Local names of inline XBRL fact and structure elements, to be matched together with
	 * NS_URI_INLINE_XBRL.
	 */
	public static final String ELEM_NON_FRACTION					= "nonFraction";
	public static final String ELEM_NON_NUMERIC					= "nonNumeric";
	public static final String ELEM_TUPLE							= "tuple";
	public static final String ELEM_FRACTION					    = "fraction";
	public static final String ELEM_REFERENCES						= "references";
	/**
	 * XBRL instance elements, to be matched under NS_URI_XBRLI.
	 */
	public static final String ELEM_CONTEXT 						= "context";
	public static final String ELEM_IDENTIFIER						= "identifier";
	public static final String ELEM_EXCLUDE						= "exclude";
	public static final String ELEM_DIMENSION                      = "dimension";
	public static final String ELEM_ENTITY                         = "entity";

	/**
	 * Child elements of an inline XBRL fraction.
	 */
	public static final String ELEM_NUMERATOR						= "numerator";
	public static final String ELEM_DENOMINATOR					= "denominator";

	/**
	 * Dimension member element, to be matched under NS_URI_XBRLDI.
	 */
	public static final String ELEM_EXPLICIT_MEMBER                = "explicitMember";

	// Error codes
	public static final int ERROR_CODE_HMRC_JOINT_FILING_MANDATORY_TAGGING_IS_MISSING										= 3312;
	/**
	 * Codes 3312 to 3316, separate from the 1000 to 1004 codes in HMRCJointFilingException whose
	 * names they mirror. If one of these were passed as an exception code, initType would set
	 * TYPE_FATAL, since it lies between 3000 and 3999.
	 */
	public static final int ERROR_CODE_HMRC_JOINT_FILING_PERIOD_START_DATE_IS_BEFORE_SPECIFIED_DATE 						= 3313;
	public static final int ERROR_CODE_HMRC_JOINT_FILING_INCONSISTENT_DUPLICATE_FACT_VALUES								= 3314;
	public static final int ERROR_CODE_HMRC_JOINT_FILING_GENERIC_DIMENSION_MEMBER_HAS_NO_ASSOCIATED_NAME_OR_DESCRIPTION_ITEM 	= 3315;
	public static final int ERROR_CODE_HMRC_JOINT_FILING_CONTEXT_IDENTIFIER_NOT_MATCH_COMPANY_REFERENCE_NUMBER		= 3316;

	// Dimension members
	public static final String MEMBER_ACQUISITION                                                              							= "Acquisition";
	/**
	 * Dimension member local names. Several contain a hyphen, such as Joint-venture and
	 * Share-basedScheme, so they have to be compared exactly as written.
	 */
	public static final String MEMBER_ASSOCIATE                                                                							= "Associate";
	public static final String MEMBER_BUSINESS_SEGUMENT                                                                            = "BusinessSegment";

	public static final String MEMBER_DISPOSAL                                                                 							= "Disposal";
	public static final String MEMBER_JOINT_VENTURE                                                            							= "Joint-venture";
	public static final String MEMBER_OTHER_INVESTMENT                                                                             = "OtherInvestment";
	public static final String MEMBER_OTHER_PARTICIPATING_INTEREST                                                                 = "OtherParticipatingInterest";
	public static final String MEMBER_PENSION_SCHEME                                                           							= "PensionScheme";
	public static final String MEMBER_POST_EMPLOYMENT_MEDICAL_SCHEME                                                               = "Post-employmentMedicalScheme";
	public static final String MEMBER_SHARE_BASED_SCHEME  								                                                    = "Share-basedScheme";
	public static final String MEMBER_SUBSIDIARY                                                               							= "Subsidiary";
	public static final String MEMBER_QUASI_SUBSIDIARY                                                               					    = "Quasi-subsidiary";
	/**
	 * Members for customer, product and segment breakdowns, followed by business combination and
	 * discontinued operation members.
	 */
	public static final String MEMBER_MAJOR_CUSTORMER																							= "MajorCustomer";
	public static final String MEMBER_PRODUCT_SERVICE     																						= "ProductService";
	public static final String MEMBER_REPORTABLE_OPERATING_SEGUMENT 																			= "ReportableOperatingSegment";
	public static final String MEMBER_SPECIFIC_BUSINESS_COMBINATION																			= "SpecificBusinessCombination";
	public static final String MEMBER_SPECIFIC_DISCONTINUED_OPERATION 																			= "SpecificDiscontinuedOperation";
	public static final String MEMBER_SPECIFIC_DISPOSAL_GROUP_HELD_FOR_SALE																	= "SpecificDisposalGroupHeldForSale";
	/**
	 * Officer role members, each a distinct string even where one combines two roles, as in
	 * ChairmanChiefExecutive.
	 */
	public static final String MEMBER_DIRECTOR     																							= "Director";
	public static final String MEMBER_CHAIRMAN     																							= "Chairman";
	public static final String MEMBER_CHIEF_EXECUTIVE     																						= "ChiefExecutive";
	public static final String MEMBER_CHAIRMAN_CHIEF_EXECTIVE     																				= "ChairmanChiefExecutive";
	public static final String MEMBER_CHIEF_PARTNER_LIMITED_LIABILITY_PARTNERSHIP     															= "ChiefPartnerLimitedLiabilityPartnership";
	public static final String MEMBER_COMPANY_SECRETARY     																					= "CompanySecretary";
	public static final String MEMBER_COMPANY_SECRETARY_DIRECTOR     																			= "CompanySecretaryDirector";
	/**
	 * Share class, partner, agent and trustee members close the list.
	 */
	public static final String MEMBER_ORDINARY_SHARE_CLASS        																				= "OrdinaryShareClass";
	public static final String MEMBER_PARTNER_LLP       																						= "PartnerLLP";
	public static final String MEMBER_PREFERENCE_SHARE_CLASS       																			= "PreferenceShareClass";
	public static final String MEMBER_JOINT_AGENT       																						= "JointAgent";
	public static final String MEMBER_PRINCIPAL_AGENT       																					= "PrincipalAgent";
	public static final String MEMBER_TRUSTEE       																							= "Trustee";
	public static final String MEMBER_CHAIR_TRUSTEES       																					= "ChairTrustees";
	public static final String MEMBER_CHIEF_EXCECTIVE_CHARITY      																			= "ChiefExecutiveCharity";
	// Dimension names
	public static final String DIMENSION_AQUISITION_DIMENSON                                                               					= "AcquisitionsDimension";
	/**
	 * Dimension local names, each ending in Dimension.
	 */
	public static final String DIMENSION_ASSOCIATES_DIMENSON                                                             						= "AssociatesDimension";
	public static final String DIMENSION_CONSOLIDATION_DIMENSON																				= "ConsolidationDimension";
	public static final String DIMENSION_BUSINESS_SEGUMENTS__DIMENSON  								                                        = "BusinessSegmentsDimension";

	public static final String DIMENSION_DISPOSALS_DIMENSON                                                            						= "DisposalsDimension";
	public static final String DIMENSION_JOINT_VENTURES_DIMENSON                                                             					= "Joint-venturesDimension";
	public static final String DIMENSION_OTHER_PARTICIPATING_INTERESTS_DIMENSION_DIMENSON														= "OtherParticipatingInterestsOrInvestmentsDimension";
	public static final String DIMENSION_PENSION_SCHEMES_DIMENSON                                                            					= "PensionSchemesDimension";
	/**
	 * Holds the same text as DIMENSION_SHARE_BASED_PAYMENT_SCHEMES_DIMENSON below, so either name
	 * matches the same dimension.
	 */
	public static final String DIMENSION_SHARE_BASED_PAYMENT_CHEMES_DIMENSON                                                					= "Share-basedPaymentSchemesDimension";
	public static final String DIMENSION_SUBSIDIARIES_DIMENSON                                                            						= "SubsidiariesDimension";
	public static final String DIMENSION_RELATED_PARTIES_DIMENSON 							                                                    = "RelatedPartiesDimension";
	public static final String DIMENSION_MAJOR_CUSTOMERS_DIMENSON 				 	                                                            = "MajorCustomersDimension";
	public static final String DIMENSION_PRODUCTS_AND_SERVICES_DIMENSON	 	                                                                = "ProductsAndServicesDimension";

	public static final String DIMENSION_OPERATING_SEGUMENTS_DIMENSON 				 	                                                        = "OperatingSegmentsDimension";
	/**
	 * Equal to DIMENSION_SHARE_BASED_PAYMENT_CHEMES_DIMENSON above; the two constants can be used
	 * interchangeably.
	 */
	public static final String DIMENSION_SHARE_BASED_PAYMENT_SCHEMES_DIMENSON	 	                                                            = "Share-basedPaymentSchemesDimension";
	public static final String DIMENSION_BUSINESS_COMBINATIONS_DIMENSON	 	                                                                = "BusinessCombinationsDimension";
	public static final String DIMENSION_CONTINUING_AND_DISCONTINUED_OPERATIONS_DIMENSON	 	                                                = "ContinuingAndDiscontinuedOperationsDimension";

	// Element names
	public static final String NAME_ACUISITION                                                               									= "NameAcquisition";
	/**
	 * Local names of items that carry a name; the DESCRIPTION_ group further down holds
	 * description items.
	 */
	public static final String NAME_ASSOCIATE                                                             										= "NameAssociate";
	public static final String NAME_BUSINESS_SEGUMENT  								                                                        = "NameBusinessSegment";
	public static final String NAME_OR_DESCRIPTION_DISPOSAL                                                            						= "NameOrDescriptionDisposal";
	public static final String NAME_JOINT_VENTURE 												  							                    = "NameJoint-venture";
	public static final String NAME_OTHER_PARTICIPATING_INTEREST_OR_INVESTMENT																= "NameOtherParticipatingInterestOrInvestment";
	public static final String NAME_DEFINED_CONTRIBUTION_SCHEME																			= "NameDefinedContributionScheme";
	public static final String NAME_DEFINED_BENEFIT_SCHEME																					= "NameDefinedBenefitScheme";
	public static final String NAME_SHARE_BASED_ARRANGEMENT																				= "NameShare-basedArrangement";
	public static final String NAME_SUBSIDIARY                                                             								= "NameSubsidiary";
	public static final String NAME_INDIVIDUAL_SEGUMENT_MEMBER                                                                             = "NameIndividualSegmentMember";
	public static final String NAME_SHARE_BASED_PAYMENT_ARRANGEMENT                                                                        = "NameShare-basedPaymentArrangement";

	/**
	 * Further name and description items, covering acquirees, disposal groups and entity officers.
	 */
	public static final String NAME_OF_ACUIREE  								                                                                = "NameOfAcquiree";
	public static final String NAME_DESCRIPTION_NON_CURRENT_ASSET_OR_DISPOSAL_GROUP                                                            = "DescriptionNon-currentAssetOrDisposalGroup";
	public static final String NAME_ENTITY_OFFICER                                                                                             = "NameEntityOfficer";

	/**
	 * Name and description items for share types and third party agents.
	 */
	public static final String NAME_DESCRIPTION_SHARE_TYPE                                                                                     = "DescriptionShareType";
	public static final String NAME_THIRD_PARTY_AGENT                                                                                          = "NameThirdPartyAgent";

	public static final String NAME_TRUSTEE                                                                                                    = "NameTrustee";

	/**
	 * Local names of description items, kept apart from the Name items above.
	 */
	public static final String DESCRIPTION_BUSINESS_SEGUMENT                                                  					                = "DescriptionBusinessSegment";
	public static final String DESCRIPTION_OTHER_PARTICIPATING_INTEREST_OR_INVESTIMENT														= "DescriptionOtherParticipatingInterestOrInvestment";
	public static final String DESCRIPTION_CONTRIBUTION_SCHEME	 											                								= "DescriptionContributionScheme";
	public static final String DESCRIPTION_DEFINED_BENEFIT_SCHEME                                                          				    = "DescriptionDefinedBenefitScheme";
	public static final String DESCRIPTION_SHARE_BASED_ARRANGEMENT                                                               			    = "DescriptionShare-basedArrangement";
	public static final String DESCRIPTION_FACTS_CIRCUMSTANCES_SALE_OR_EXPECTED_DISPOSAL	 												= "DescriptionFactsCircumstancesSaleOrExpectedDisposal";

	/**
	 * Dimensions for officers, share classes, agent status and trustees, listed after the element
	 * names.
	 */
	public static final String DIMENSION_ENTITY_OFFICERS_DIMENSON                                                                              = "EntityOfficersDimension";
	public static final String DIMENSION_SHARE_CLASSES_DIMENSON                                                                                = "ShareClassesDimension";
	public static final String DIMENSION_THIRD_PARTY_AGENT_STATUS_DIMENSON                                                                     = "ThirdPartyAgentStatusDimension";
	public static final String DIMENSION_TRUTEES_OFFICERS_DIMENSON    									   		                                    = "TrusteesOfficersDimension";


	// Taxonomy abbreviations
	public static final String TAXONOMY_GAAP													= "gaap";
	/**
	 * Short taxonomy codes. Each one is inserted between uk- and a colon to build the prefixes
	 * below.
	 */
	public static final String TAXONOMY_IFRS 													= "ifrs";
	public static final String TAXONOMY_BUS  													= "bus";
	public static final String TAXONOMY_CHAR  													= "char";

	// Taxonomy prefixes
	public static final String PREFIX_GAAP  													= "uk-" + TAXONOMY_GAAP + ":";
	/**
	 * Built as a constant expression: "uk-" + "ifrs" + ":" gives uk-ifrs:, and PREFIX_BUS gives
	 * uk-bus:, the prefix used at index 1 of most _INFORMATION arrays.
	 */
	public static final String PREFIX_IFRS  													= "uk-" + TAXONOMY_IFRS + ":";
	public static final String PREFIX_BUS  													= "uk-" + TAXONOMY_BUS + ":";
	public static final String PREFIX_CHAR  													= "uk-" + TAXONOMY_CHAR + ":";
}
