/*
 * Holds the string constants shared by the UK guide validator: resource bundle base names for
 * messages, schema URIs for each taxonomy family with matching regular-expression patterns, label
 * suffixes, allowed item data type names, required element local names, namespaces, and XBRL
 * Dimensions role and arcrole URIs. The class has no methods and no state. Each constant is a
 * static final String initialised from a literal, so Java compiles its value directly into every
 * class that reads it, and those classes must be recompiled after a change here.
 */
package com.belnonex.xml.xbrl.validation.custom.ukguide;

/**
 * UKガイドバリデータで使用するコンテンツクラスです。<br>
 * UKガイドで使用する定数等の値をこのクラスで一元管理します。<br>
 */
class UKGuideContents {
    /* エラーメッセージのリソースファイル */
    public static final String  PATH_ERROR_MESSAGE                                          = "com.belnonex.xml.xbrl.validation.mes.UKGuideValidatorResource";
    /* セクションメッセージのリソースファイル */
    public static final String  PATH_SECTION_MESSAGE                                        = "com.belnonex.xml.xbrl.validation.mes.UKGuideValidatorResourceSection";

    /* タクソノミがUKガイドに合致するかを識別するために使用する名前空間 */
    public static final String  URI_TAXONOMY_URI_UK_GAAP                                    = "http://www.xbrl.org/uk/gaap/core/2009-09-01/uk-gaap-full-2009-09-01.xsd";                    // UKGAAP対応UKガイドのタクソノミ名前空間
    /**
     * This is the exact schema location for the charities taxonomy. The pattern constant further
     * down accepts the same URI with any digits in its two date-shaped parts.
     */
    public static final String  URI_TAXONOMY_URI_UK_CHARITIES                               = "http://www.xbrl.org/uk/char/core/2009-09-01/uk-char-full-2009-09-01.xsd";                    // UKCharities対応UKガイドのタクソノミ名前空間
    /**
     * This is the exact schema location for the IFRS taxonomy. It sits in the same directory
     * layout as the GAAP and charities entries, with only the family segment changed.
     */
    public static final String  URI_TAXONOMY_URI_UK_IFRS                                    = "http://www.xbrl.org/uk/ifrs/core/2009-09-01/uk-ifrs-full-2009-09-01.xsd";                    // UKIFRS対応UKガイドのタクソノミ名前空間
    /**
     * This holds exactly the same string as the IFRS entry above, so an equality test against
     * either constant gives the same result for any URI.
     */
    public static final String  URI_TAXONOMY_URI_UK_BANKING                                 = "http://www.xbrl.org/uk/ifrs/core/2009-09-01/uk-ifrs-full-2009-09-01.xsd";                    // UKBanking対応UKガイドのタクソノミ名前空間
    /**
     * The CT schema uses a different host and directory layout from the other four families. Its
     * file name also has no "-full" part.
     */
    public static final String  URI_TAXONOMY_URI_UK_CT                                      = "http://www.hmrc.gov.uk/schemas/ct/comp/taxonomies/2009-07-03/ct-2009-07-03.xsd";             // UKCT対応UKガイドのタクソノミ名前空間
    /**
     * This is a regular expression for any dated release of the GAAP schema. Each
     * [0-9]{4}-[0-9]{2}-[0-9]{2} group takes four, two and two digits, so the fixed GAAP URI above
     * matches it under String.matches. The directory date and the file-name date are separate
     * groups, so the pattern does not require them to be equal.
     */
    public static final String  URI_TAXONOMY_URI_UK_GAAP_PATTERN                            = "http://www.xbrl.org/uk/gaap/core/[0-9]{4}-[0-9]{2}-[0-9]{2}/uk-gaap-full-[0-9]{4}-[0-9]{2}-[0-9]{2}.xsd";                    // UKGAAP対応UKガイドのタクソノミ名前空間のパターン
    /**
     * This follows the same form as the GAAP pattern, with "char" in the path and the file name.
     * The fixed charities URI above matches it.
     */
    public static final String  URI_TAXONOMY_URI_UK_CHARITIES_PATTERN                       = "http://www.xbrl.org/uk/char/core/[0-9]{4}-[0-9]{2}-[0-9]{2}/uk-char-full-[0-9]{4}-[0-9]{2}-[0-9]{2}.xsd";                    // UKCharities対応UKガイドのタクソノミ名前空間のパターン
    /**
     * This is the IFRS pattern. The fixed IFRS URI and the fixed banking URI both match it,
     * because those two strings are identical.
     */
    public static final String  URI_TAXONOMY_URI_UK_IFRS_PATTERN                            = "http://www.xbrl.org/uk/ifrs/core/[0-9]{4}-[0-9]{2}-[0-9]{2}/uk-ifrs-full-[0-9]{4}-[0-9]{2}-[0-9]{2}.xsd";                    // UKIFRS対応UKガイドのタクソノミ名前空間のパターン
    /**
     * This holds the same regular expression as the IFRS pattern above, so any URI matched by one
     * is matched by the other.
     */
    public static final String  URI_TAXONOMY_URI_UK_BANKING_PATTERN                         = "http://www.xbrl.org/uk/ifrs/core/[0-9]{4}-[0-9]{2}-[0-9]{2}/uk-ifrs-full-[0-9]{4}-[0-9]{2}-[0-9]{2}.xsd";                    // UKBanking対応UKガイドのタクソノミ名前空間のパターン
    /**
     * This CT pattern keeps the CT host and path from the fixed CT URI and replaces only its two
     * dates with digit groups.
     */
    public static final String  URI_TAXONOMY_URI_UK_CT_PATTERN                              = "http://www.hmrc.gov.uk/schemas/ct/comp/taxonomies/[0-9]{4}-[0-9]{2}-[0-9]{2}/ct-[0-9]{4}-[0-9]{2}-[0-9]{2}.xsd";             // UKCT対応UKガイドのタクソノミ名前空間のパターン
    /**
     * The value includes the trailing slash, and any comparison against this constant sees that
     * slash as part of the text.
     */
    public static final String  URI_SCHEME_COMPANIES_HOUSE                                  = "http://www.companieshouse.gov.uk/";                                                           // UKガイドのCompaniesHouseで使用されるスキームのベースURI
    /**
     * The value includes the square brackets. A label ending in this suffix looks like "Fixed
     * assets [heading]".
     */
    public static final String  SUFFIX_ABSTRACT                                             = "[heading]";                                                                                   // UKガイドの見出しに付与する接尾辞
    /**
     * This is a bracketed suffix like the heading one, with "explanation" between the brackets.
     */
    public static final String  SUFFIX_EXPLANATION                                          = "[explanation]";                                                                               // UKガイドの説明に付与する接尾辞
    /**
     * This is the bracketed suffix for tuple labels, with "grouping" between the brackets.
     */
    public static final String  SUFFIX_TUPLE                                                = "[grouping]";                                                                                  // UKガイドのタプルに付与する接尾辞
    /**
     * This is the bracketed suffix for default-type members. It has the same bracket form as the
     * three suffixes above.
     */
    public static final String  SUFFIX_DEFAULT_MENBER                                       = "[default]";                                                                                   // UKガイドのdefaultなど名前空間の登録をしないメンバに付与する接尾辞
    /**
     * This is a plain word with no brackets, unlike the suffix constants above it.
     */
    public static final String  TAG_NANE_OTHERS                                             = "Other";                                                                                       // UKガイドの他エレメントの識別名

    /* UKガイドのタクソノミ検査で使用する値リスト */
    public static final String  USABLE_DATA_TYPE_MONETARY                                   = "monetaryItemType";                                                                            // UKガイドで使用可能な金額データ型
    /**
     * Each data type constant is a bare local type name, such as "stringItemType", with no prefix
     * or namespace attached.
     */
    public static final String  USABLE_DATA_TYPE_STRING                                     = "stringItemType";                                                                              // UKガイドで使用可能な文字列データ型
    public static final String  USABLE_DATA_TYPE_DECIMAL                                    = "decimalItemType";                                                                             // UKガイドで使用可能な小数データ型
    public static final String  USABLE_DATA_TYPE_INTEGER                                    = "integerItemType";                                                                             // UKガイドで使用可能な整数データ型
    public static final String  USABLE_DATA_TYPE_SHARES                                     = "sharesItemType";                                                                              // UKガイドで使用可能なsharesデータ型
    public static final String  USABLE_DATA_TYPE_DATE                                       = "dateItemType";                                                                                // UKガイドで使用可能な日付データ型
    public static final String  USABLE_DATA_TYPE_PERCENT                                    = "percentItemType";                                                                             // UKガイドで使用可能なローカル形式の百分率データ型
    public static final String  USABLE_DATA_TYPE_PERSHARE                                   = "perShareItemType";                                                                            // UKガイドで使用可能なローカル形式の１株当たりデータ型
    public static final String  USABLE_DATA_TYPE_URI                                        = "anyURIItemType";                                                                              // UKガイドで使用可能なUri型
    public static final String  USABLE_DATA_TYPE_BOOLEAN                                    = "booleanItemType";                                                                             // UKガイドで使用可能なbooelanデータ型
    /**
     * Exception code 2013's description names this type for elements used as domain members.
     */
    public static final String  USABLE_DATA_TYPE_DONAIMITEM                                 = "domainItemType";                                                                              // UKガイドで使用可能なdomainItemデータ型
    public static final String  USABLE_DATA_TYPE_FIXED                                      = "fixedItemType";                                                                               // UKガイドで使用可能なfixedデータ型
    /**
     * This is the local name "item", the head of the XBRL item substitution group, which is
     * distinct from tuples.
     */
    public static final String  ELEMENT_DECL_TYPE_ITEM                                      = "item";                                                                                        // UKガイドのタクソノミ定義がアイテムかを調べるパターン

    /* UKガイドのValidationTaxonomy検査で使用するElementリスト */
    public static final String  NECESSARY_ELEMENT_ENTITY_CURENT_LEGAL_OR_REGISTERED_NAME    = "EntityCurrentLegalOrRegisteredName";                                                          // UKガイドがインスタンスに必ず含まなければいけないエレメント「企業法的登録・登録名」
    /**
     * The required-element constants hold local names only. They carry no prefix or namespace.
     */
    public static final String  NECESSARY_ELEMENT_COMPANIES_HOUSE_REGISTERED_NUMBER         = "UKCompaniesHouseRegisteredNumber";                                                            // UKガイドがインスタンスに必ず含まなければいけないエレメント「英国会社登録番号」
    public static final String  NECESSARY_ELEMENT_COMPANY_DORMANT                           = "EntityDormant";                                                                               // UKガイドがインスタンスに必ず含まなければいけないエレメント「登記未了か」
    public static final String  NECESSARY_ELEMENT_COMPANY_TRADING                           = "EntityTrading";                                                                               // UKガイドがインスタンスに必ず含まなければいけないエレメント「事業状態か」
    public static final String  NECESSARY_ELEMENT_START_DATE_FOR_PERIOD_COVERED_BY_REPORT   = "StartDateForPeriodCoveredByReport";                                                           // UKガイドがインスタンスに必ず含まなければいけないエレメント「報告タグ付き期間の開始日」
    public static final String  NECESSARY_ELEMENT_END_DATE_FOR_PERIOD_COVERED_BY_REPORT     = "EndDateForPeriodCoveredByReport";                                                             // UKガイドがインスタンスに必ず含まなければいけないエレメント「報告タグ付き期間の終了日」
    public static final String  NECESSARY_ELEMENT_DIRECTORS_REPORT_DATE_OF_SIGNING          = "DateSigningDirectorsReport";                                                                  // UKガイドがインスタンスに必ず含まなければいけないエレメント「取締役報告サイン日」
    /**
     * Entries whose names end in 2 or 3 hold other local names beside the same requirement. Here,
     * for example, the trustee form sits next to the director form.
     */
    public static final String  NECESSARY_ELEMENT_DIRECTORS_REPORT_DATE_OF_SIGNING2         = "DateSigningTrusteesReport";                                                                   // UKガイドがインスタンスに必ず含まなければいけないエレメント「受託者報告サイン日」
    public static final String  NECESSARY_ELEMENT_DIRECTORS_SIGNING_DIRECTORS_REPORT        = "DirectorSigningReport";                                                                       // UKガイドがインスタンスに必ず含まなければいけないエレメント「取締役報告サイン取締役」
    /**
     * This is the trustee counterpart of the director-signing name on the previous line.
     */
    public static final String  NECESSARY_ELEMENT_DIRECTORS_SIGNING_DIRECTORS_REPORT2       = "TrusteeSigningReport";                                                                        // UKガイドがインスタンスに必ず含まなければいけないエレメント「受託者報告サイン受託者」
    public static final String  NECESSARY_ELEMENT_BALANCE_SHEET_DATE                        = "BalanceSheetDate";                                                                            // UKガイドがインスタンスに必ず含まなければいけないエレメント「貸借対照表日」
    public static final String  NECESSARY_ELEMENT_BALANCE_SHEET_DATE_OF_APPROVING           = "DateApprovalAccounts";                                                                        // UKガイドがインスタンスに必ず含まなければいけないエレメント「財務書類承認日」
    /**
     * This is the second name listed for the date of approving the accounts, beside
     * "DateApprovalAccounts".
     */
    public static final String  NECESSARY_ELEMENT_BALANCE_SHEET_DATE_OF_APPROVING2          = "DateAuthorisationFinancialStatementsForIssue";                                                // UKガイドがインスタンスに必ず含まなければいけないエレメント「財務諸表発行の為の日付承認」
    public static final String  NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY    = "NameDirectorSigningAccounts";                                                      // UKガイドがインスタンスに必ず含まなければいけないエレメント「財務書類署名取締役名」
    /**
     * This is one of three names grouped under approving directors or authority, together with the
     * director and trustee signing names.
     */
    public static final String  NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY2   = "ExplanationOfBodyOfAuthorisation";                                                         // UKガイドがインスタンスに必ず含まなければいけないエレメント「権限本文説明」
    public static final String  NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY3   = "NameTrusteeSigningAccounts";                                                         // UKガイドがインスタンスに必ず含まなければいけないエレメント「財務諸表署名受託者」
    public static final String  NECESSARY_ELEMENT_ALL_DECRATIONS_UNDER_STATEMENTS_IN_DIRECTORS_REPORT  = "StatementsInDirectorsReport";                                                         // UKガイドがインスタンスに必ず含まなければいけないエレメント「取締役報告要素内のステートメント」
    public static final String  NECESSARY_ELEMENT_ALL_DECRATIONS_UNDER_DIRECTORS_OR_ENTITYS_DECLARATIONS = "DirectorsOrEntitysDeclarationsHeading";                                         // UKガイドがインスタンスに必ず含まなければいけないエレメント「取締役または事業体の宣言見出し」
    /**
     * This is the grouping tuple. The three IN_TUPLE names that follow are child elements inside
     * it.
     */
    public static final String  NECESSARY_TUPLE_XBRL_DOCUMENT_AUTHOR                        = "XBRLDocumentAuthorGrouping";                                                                  // UKガイドがインスタンスに必ず含まなければいけないタプル「XBRL文書作成者」
    public static final String  NECESSARY_ELEMENT_IN_TUPLE_NAME_OF_AUTHOR                   = "NameAuthor";                                                                                  // UKガイドがインスタンスに必ず含まなければいけないエレメント「XBRL文書作成者名」
    public static final String  NECESSARY_ELEMENT_IN_TUPLE_DESCRIPTION_OR_TITLE_OF_AUTHOR   = "DescriptionOrTitleAuthor";                                                                     // UKガイドがインスタンスに必ず含まなければいけないエレメント「XBRL文書作成者説明」
    public static final String  NECESSARY_ELEMENT_IN_TUPLE_PRINCIPLE_DOCUMENT_AUTHOR        = "PrincipleDocumentAuthor";                                                                     // UKガイドがインスタンスに必ず含まなければいけないエレメント「XBRL文書主要作成区分」
    public static final String  NECESSARY_ELEMENT_DESCRIPTOR_TAX_REFERENCE                  = "DescriptorTaxReference";                                                                      // UKガイドのエレメント「税務関連記述」
    /**
     * This is the start-of-period descriptor. It is paired with the end-of-period descriptor on
     * the next line.
     */
    public static final String  NECESSARY_ELEMENT_DESCRIPTOR_START_OF_PERIOD_FOR_WHICH_RETURN_REQUIRED       = "DescriptorStartOfPeriodForWhichReturnRequired";                                   // UKガイドがインスタンスに必ず含まなければいけないエレメント「返却期間開始日」
    public static final String  NECESSARY_ELEMENT_DESCRIPTOR_END_OF_PERIOD_FOR_WHICH_RETURN_REQUIRED         = "DescriptorEndOfPeriodForWhichReturnRequired";                                     // UKガイドがインスタンスに必ず含まなければいけないエレメント「返却期間終了日」

    /* UKガイドバリデータで使用する名前空間 */
    public static final String  NAMESPACE_UK_DIREP                                          = "http://www.xbrl.org/uk/reports/direp/2009-09-01";                                             // UKガイドdirep名前空間
    /**
     * Namespace constants have no schema file name, unlike the taxonomy URI constants above.
     */
    public static final String  NAMESPACE_UK_GAAP                                           = "http://www.xbrl.org/uk/gaap/core/2009-09-01";                                                 // UKガイドGAAP名前空間
    /**
     * This regular expression accepts the direp namespace with any date-shaped final segment. The
     * fixed direp namespace above matches it.
     */
    public static final String  NAMESPACE_UK_DIREP_PATTERN                                  = "http://www.xbrl.org/uk/reports/direp/[0-9]{4}-[0-9]{2}-[0-9]{2}";                            // UKガイドdirep名前空間のパターン
    /**
     * This is the GAAP namespace form of the date pattern. The fixed GAAP namespace above matches
     * it.
     */
    public static final String  NAMESPACE_UK_GAAP_PATTERN                                   = "http://www.xbrl.org/uk/gaap/core/[0-9]{4}-[0-9]{2}-[0-9]{2}";                                // UKガイドGAAP名前空間のパターン
    
    /* XBRL Dimension */
    public static final String  ROLE_TYPE_LABEL                                             = "http://www.xbrl.org/2003/role/label";                                                        // ラベルのロールタイプ
    /**
     * This is a bare local name with no prefix.
     */
    public static final String  NAME_DIMENSION                                              = "dimension";                                                                                  // ディメンションのローカル名
    /**
     * Code 2011's description names this dimension for its check on monetary items.
     */
    public static final String  NAME_DIMENSION_CURRENCIES                                   = "CurrenciesDimension";                                                                                  // 通貨ディメンションのローカル名
    /**
     * This is the XBRL Dimensions arcrole that links a primary item to a hypercube whose
     * dimensions must all be covered.
     */
    public static final String  HAS_HYPERCUBE_ALL                                           = "http://xbrl.org/int/dim/arcrole/all";                                                          // allアークのロールURI
    
    /**
     * This is the XBRL Dimensions arcrole that links a dimension to its domain.
     */
    public static final String  ARC_ROLE_DIMENSION_DOMAIN                                   = "http://xbrl.org/int/dim/arcrole/dimension-domain";                                              // dimension-domainアークのロールURI
    /**
     * This is the XBRL Dimensions arcrole that links a domain to its members, one level at a time.
     */
    public static final String  ARC_ROLE_DOMAIN_MEMBER                                      = "http://xbrl.org/int/dim/arcrole/domain-member";                                              // domain-memberアークのロールURI
    
}
