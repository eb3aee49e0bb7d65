package com.belnonex.xml.xbrl.validation;

/**
 * コンストラクタの引数などで使用するプロパティインターフェース。<br>
 * <br>
 * 
 */
public interface ValidationManagerFactoryProperties
{
	/**
	 * 基準タクソノミセットのキャッシュを共有するかを示すプロパティ。<br>
	 * <br>
	 * yes / no を値とする。
	 */
	public static final String SHARING_OF_BASE_TAXONOMY_CACHE = "sharingOfBaseTaxonomyCache";

    /** 
     * プロパティインターフェース。<br>
     * 	<br>
     * ベースとなるValidationプロセスのパターンを指定する。<br>
     * <code>PATTERN_FOR_EDGAR_SYSTEM</code>、
     * <code>PATTERN_OF_XBRL_STANDARD_SPECIFICATION_VALIDATION</code>、
     * <code>PATTERN_FOR_HMRC</code> のいずれかを値とする。 
     */
    public static final String VALIDATION_PATTERN_OF_VALIDATION_MANAGER = "validationPattern";

    /**
     * プロパティ {@link #VALIDATION_PATTERN_OF_VALIDATION_MANAGER VALIDATION_PATTERN_OF_VALIDATION_MANAGER}
     * に指定可能な値(EDGAR System 向け)。
     */
    public static final String PATTERN_FOR_EDGAR_SYSTEM = "patternForEdgarSystem";
    /**
     * プロパティ {@link #VALIDATION_PATTERN_OF_VALIDATION_MANAGER VALIDATION_PATTERN_OF_VALIDATION_MANAGER}
     * に指定可能な値(HMRC 向け)。
     */
    public static final String PATTERN_FOR_HMRC = "patternForHMRC";
	/**
	 * プロパティ {@link #VALIDATION_PATTERN_OF_VALIDATION_MANAGER VALIDATION_PATTERN_OF_VALIDATION_MANAGER}
	 * に指定可能な値。XBRL標準仕様に準拠しているかを検証する。
	 */
	public static final String PATTERN_OF_XBRL_STANDARD_SPECIFICATION_VALIDATION = "patternOfBaseValidation";
	
    /** プロパティインターフェース。<br>	
     * 基準タクソノミセットキャッシュの作成において、エンティティリゾルバを設定するかどうかを
     * 制御するためのプロパティキー。<br>
	 * <br>
	 * yes / no を値とする。<br>
	 */
	public static final String SETTING_ENTITY_RESOLVER_FOR_TAXONOMY_CACHE = "settingEntityResolverForTaxonomyCache";
	
    /** プロパティインターフェース。<br>	
     * 基準タクソノミセットキャッシュの作成において、XBRLエラーハンドラを設定するかどうかを
     * 制御するためのプロパティキー。<br>
	 * <br>
	 * yes / no を値とする。<br>
	 */
	public static final String SETTING_XBRL_ERROR_HANDLER_FOR_TAXONOMY_CACHE = "settingXBRLErrorHandlerForTaxonomyCache";
	
	/**
	 * プロパティインターフェース。<br>
	 * yes/noを表す定数。
	 */
	public static final String YES = "yes";
	
	/**
	 * プロパティインターフェース。<br>
	 * yes/noを表す定数。
	 */
	public static final String NO = "no";	
}
