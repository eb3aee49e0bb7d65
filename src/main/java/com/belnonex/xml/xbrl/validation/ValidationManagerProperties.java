package com.belnonex.xml.xbrl.validation;

/**
 * ValidationManagerのコンフィグ情報に使用する定数群。<br>
 * <br>
 * 
 */
public interface ValidationManagerProperties
{
    /** プロパティインターフェース。<br>
     * 	<br>
     * XBRL 2.1仕様のValidationプロセスを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_SPEC21 = "processSpec21";
    
    /** プロパティインターフェース。<br>
     * 	<br>
     * インラインXBRLに対するValidationを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_INLINE_XBRL = "processInlineXBRL";

    /** プロパティインターフェース。<br>
     * 	<br>
     * Dimensionに対するValidationを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_DIMENSION = "processDimension";

    /** プロパティインターフェース。<br>
     * 	<br>
     * EFMに対するValidationを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_EFM = "processEFM";
    
    /** プロパティインターフェース。<br>
     * 	<br>
     * FRISに対するValidationを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_FRIS = "processFRIS";
    
    /** プロパティインターフェース。<br>
     * 	<br>
     * FRTAに対するValidationを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_FRTA = "processFRTA";
    
    /** プロパティインターフェース。<br>
     * 	<br>
     * Formulaに対するValidationを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_FORMULA = "processFormula";

    /** プロパティインターフェース。<br>
     * 	<br>
     * Queryに対するValidationを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_QUERY = "processQuery";
    
    /** プロパティインターフェース。<br>
     * 	<br>
     * HMRCに対するValidationを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_HMRC = "processHMRC";

    /** プロパティインターフェース。<br>
     * 	<br>
     * HMRCのJointFilingに対するValidationを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_HMRC_JOINT_FILING = "processHMRCJointFiling";

    /** プロパティインターフェース。<br>
     * 	<br>
     * HMRCのEntityIdentifierに対するValidationを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_HMRC_ENTITY_IDENTIFIER = "processHMRCEntityIdentifier";

    /** プロパティインターフェース。<br>
     * 	<br>
     * UKガイドに対するValidationを行うかを指定する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String VALIDATION_PROCESS_UK_GUIDE = "processUKGuide";

    /** プロパティインターフェース。<br>
     * 	<br>
     * XWand の Validator を作成するかどうかを表すコンフィグ情報のキーとして使用する。<br>
     * yes/no/none(指定なし＝no)　のいずれかを取る。 */
    public static final String CREATE_XWAND_VALIDATOR = "createXWandValidator";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * URIMappingファイルのパス情報に対するキー。
     */
    public static final String URIMAPPING_PATH = "urimappingPath";

    /**
     * プロパティインターフェース。<br>
     * <br>
     * ベースとなるタクソノミのパスに対するキー。
     */
    public static final String BASE_TAXONOMY_PATHS = "baseTaxonomyPaths";

    /**
     * プロパティインターフェース。<br>
     * <br>
     * Formulaで使用する独自の関数を提供するオブジェクトに対するキー。
     */
    public static final String FORMULA_CUSTOM_FUNCTIONS = "formulaCustomFunctions";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * Formulaのスキーマを指定するためのURIに対するキー。
     */
    public static final String FORMULA_LINK_SCHEMA_URI = "formulaLinkSchemaURI";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * Formulaの結果をハンドルするためのオブジェクトに対するキー。
     */
    public static final String FORMULA_LINK_RESULT_HANDLER = "formulaLinkResultHandler";

    /**
     * プロパティインターフェース。<br>
     * <br>
     * Formulaのフィルターを設定するためのキー。
     */
    public static final String FORMULA_LINK_FILTER = "formulaLinkFilter";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * Formulaのパラメータを設定するためのキー。
     */
    public static final String FORMULA_LINK_PARAMETER_LIST = "formulaLinkParameterList";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * negative indicators を指定する。<br>
     */
    public static final String NEGATIVE_INDICATORS = "negativeIndicators";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * ドキュメントの最大サイズを指定するためのキー。
     */
    public static final String MAX_DOCUMENT_SIZE = "maxDocumentSize";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * CIK Code値を指定するためのキー。
     */
    public static final String CIK_CODE = "cikCode";
    
    /**
     * Deprecated along with the two version values below, so uses produce compiler warnings.
     * Interface String constants are compile-time constants copied into callers, so changing a
     * value means recompiling every user.
     */
    @Deprecated
    /**
     * プロパティインターフェース。<br>
     * <br>
     * 使用するEFMのバージョンの明示的な指定。
     * @deprecated
     */
    public static final String EFM_VERSION = "efmVersion";

    /**
     * A value for EFM_VERSION, deprecated with it.
     */
    @Deprecated
    /**
     * プロパティインターフェース。<br>
     * <br>
     * 使用するEFMでバージョン「17」を使用。
     */
    public static final String EFM_VERSION_17 = "17";
    
    /**
     * A value for EFM_VERSION, deprecated with it.
     */
    @Deprecated
    /**
     * プロパティインターフェース。<br>
     * <br>
     * 使用するEFMでバージョン「16」を使用。
     */
    public static final String EFM_VERSION_16 = "16";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * 正式な登録者名を提供するコンフィグ情報のキー
     */
    public static final String OFFICIAL_REGISTRANT_NAME = "officialRegistrantName";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * 報告期間の開始日を提供するコンフィグ情報のキー
     */
    public static final String REPORTING_PERIOD_START = "reportingPeriodStart";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * 報告期間の終了日を提供するコンフィグ情報のキー
     */
    public static final String REPORTING_PERIOD_END = "reportingPeriodEnd";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * タクソノミファイルリストの位置を明示する
     */
    public static final String TAXONOMY_FILING_LIST_LOCATION = "taxonomyFilingListLocation";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * 独自に追加するQueryに必要となるクエリ情報の集合
     */
    public static final String INFORMATION_OF_QUERYS = "informationOfQuery";
    /**
     * These keys and values are compile-time constants. Their string values must stay unchanged
     * for existing configuration entries to keep working.
     */
    public static final String QUERY_NAME = "queryName";
    public static final String QUERY_TYPE = "queryType";
    /**
     * The two values defined with the queryType prefix. Any other string matches neither constant.
     */
    public static final String QUERY_TYPE_EMPTY = "empty";
    public static final String QUERY_TYPE_EXIST = "exist";
    public static final String QUERY_DESCRIPTION = "queryDescription";
    public static final String QUERY_SENTENCE = "querySentence";
    
    /**
     * プロパティインターフェース。<br>
     * <br>
     * YES/NO定数
     */
    public static final String YES = "yes";
    /**
     * Same strings as YES and NO in ValidationManagerFactoryProperties. Compare with equals, since
     * the values are case-sensitive.
     */
    public static final String NO = "no";


    /**
     * プロパティインターフェース。<br>
     * <br>
     * インラインXBRLインスタンスバリデーションの結果ハンドラを指定するためのキー
     */
    public static final String INLINE_XBRL_INSTANCE_RESULT_HANDLER = "InlineXBRLInstanceResultHandler";

}
