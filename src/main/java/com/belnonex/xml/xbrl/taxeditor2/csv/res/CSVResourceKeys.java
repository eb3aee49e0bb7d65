/*
 * Holds only String constants that name entries in the CSV resource bundle. Callers pass one of
 * these keys to a bundle lookup to get the wording for CSV dialogs, buttons, table and file column
 * headers, and import/export progress and error messages. The class is abstract and declares no
 * methods, so it only groups constants. The literal-valued keys are compile-time constants, so
 * their values are copied into each class that uses them. Changing a value therefore takes effect
 * only after every such class is recompiled.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv.res;

/***********************************************************************************************
 * CSV関連のリソースバンドル用キー。
 * <pre>
 * ●責務
 *   CSV関連のダイアログやメッセージで使用するキー文字列を定義する。
 * ●定数の命名の仕方
 *  タイトルを表すものは RBKEY_TITLE_xxxx 、
 *  ラベルを表すものは   RBKEY_LBL_xxxx 、
 *  ボタンの文字列を表すものは RBKEY_ACT_xxxx。
 * </pre>
 *
 ************************************************************************************************/
public abstract class CSVResourceKeys {
	/**  リソースバンドル名 */
	public static final String RESOURCE_NAME =
		CSVResourceKeys.class.getPackage().getName() + "." + "CSVResource";

	//---------------------------------------------------------------------
	// CSVスタート画面用
	//---------------------------------------------------------------------

	// タイトルラベル
	public static final String RBKEY_TITLE_CSV_DIRECTORY = "RBKEY_TITLE_CSV_DIRECTORY";
	/**
	 * Values are looked up in the bundle named by RESOURCE_NAME. That name comes from this class's
	 * package, giving "com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResource", so moving the class
	 * also moves where the bundle is searched for. Every key below must exist in that bundle under
	 * its exact string value.
	 */
	public static final String RBKEY_TITLE_CSV_FILENAME = "RBKEY_TITLE_CSV_FILENAME";
	/**
	 * The format dialog title sits beside the directory and file name titles of the start screen.
	 * Its value is spelled the same as its constant name.
	 */
	public static final String RBKEY_TITLE_CSV_FORMAT_DIALOG = "RBKEY_TITLE_CSV_FORMAT_DIALOG";

	// アクション
	public static final String RBKEY_ACT_CSV_DIRECTORY_REFERENCE = "RBKEY_ACT_CSV_DIRECTORY_REFERENCE";
	/**
	 * Button keys follow the ACT naming rule from the class comment, so the bundle text for them
	 * is used as button captions.
	 */
	public static final String RBKEY_ACT_CSV_FORMAT = "RBKEY_ACT_CSV_FORMAT";
	public static final String RBKEY_ACT_SYNC = "RBKEY_ACT_SYNC";

	// エラーダイアログメッセージ
	public static final String RBKEY_MESSAGE_CSV_DIRECTORY_NOT_FILLED_IN = "RBKEY_MESSAGE_CSV_DIRECTORY_NOT_FILLED_IN";
	/**
	 * The directory and file name checks have separate keys for an empty field and for a directory
	 * that does not exist. Each failure can therefore show its own wording.
	 */
	public static final String RBKEY_MESSAGE_CSV_DIRECTORY_NOT_EXIST = "RBKEY_MESSAGE_CSV_DIRECTORY_NOT_EXIST";
	public static final String RBKEY_MESSAGE_CSV_FILENAME_NOT_FILLED_IN = "RBKEY_MESSAGE_CSV_FILENAME_NOT_FILLED_IN";

	// ラジオボタン用
	public static final String RBKEY_TITLE_CSVTYPE_XS = "RBKEY_TITLE_CSVTYPE_XS";
	/**
	 * Each CSV type shown as a radio button has its own title key. The same six types appear again
	 * as RBKEY_TITLE_xx keys further down with different values, so a radio label and a screen
	 * title for one type can be worded differently in the bundle.
	 */
	public static final String RBKEY_TITLE_CSVTYPE_PL = "RBKEY_TITLE_CSVTYPE_PL";
	public static final String RBKEY_TITLE_CSVTYPE_CL = "RBKEY_TITLE_CSVTYPE_CL";
	public static final String RBKEY_TITLE_CSVTYPE_DL = "RBKEY_TITLE_CSVTYPE_DL";
	public static final String RBKEY_TITLE_CSVTYPE_LL = "RBKEY_TITLE_CSVTYPE_LL";
	public static final String RBKEY_TITLE_CSVTYPE_RL = "RBKEY_TITLE_CSVTYPE_RL";

	/**
	 * Uses the LBL prefix, so it names a label for the group of CSV type choices rather than one
	 * of the choices.
	 */
	public static final String RBKEY_LBL_CSVTYPES = "RBKEY_LBL_CSVTYPES";

	// ラベル
	public static final String RBKEY_LBL_NON_EXPORT_COLUMNS = "RBKEY_LBL_NON_EXPORT_COLUMNS";
	/**
	 * The export and non-export column labels form a pair for the two column lists.
	 */
	public static final String RBKEY_LBL_EXPORT_COLUMNS = "RBKEY_LBL_EXPORT_COLUMNS";

	//---------------------------------------------------------------------
	// CSVエクスポート・インポート画面用
	//---------------------------------------------------------------------
	public static final String RBKEY_MESSAGE_CSV_FILE_NOT_FILLED_IN = "RBKEY_MESSAGE_CSV_FILE_NOT_FILLED_IN";
	/**
	 * File-level counterparts of the start screen's directory messages: one key for an empty field
	 * and one for a file that does not exist.
	 */
	public static final String RBKEY_MESSAGE_CSV_FILE_NOT_EXIST = "RBKEY_MESSAGE_CSV_FILE_NOT_EXIST";

	/**
	 * The file reference button has its own key, separate from the directory reference button of
	 * the start screen.
	 */
	public static final String RBKEY_ACT_CSV_FILE_REFERENCE = "RBKEY_ACT_CSV_FILE_REFERENCE";

	/**
	 * A button key named OVERRIDE; the bundle entry supplies its caption.
	 */
	public static final String RBKEY_ACT_CSV_OVERRIDE = "RBKEY_ACT_CSV_OVERRIDE";

	/**
	 * These two keys cover a required column that is absent from the CSV header and a column that
	 * appears more than once.
	 */
	public static final String RBKEY_MESSAGE_REQUIRED_COLUMN_NOT_EXIST = "RBKEY_MESSAGE_REQUIRED_COLUMN_NOT_EXIST";
	public static final String RBKEY_MESSAGE_COLUMN_DUPLICATION = "RBKEY_MESSAGE_COLUMN_DUPLICATION";

	/**
	 * Screen title keys for each CSV type. Their values differ from the CSVTYPE radio keys, so the
	 * two sets need separate bundle entries.
	 */
	public static final String RBKEY_TITLE_CL = "RBKEY_TITLE_CL";
	public static final String RBKEY_TITLE_DL = "RBKEY_TITLE_DL";
	public static final String RBKEY_TITLE_LL = "RBKEY_TITLE_LL";
	public static final String RBKEY_TITLE_PL = "RBKEY_TITLE_PL";
	public static final String RBKEY_TITLE_RL = "RBKEY_TITLE_RL";
	public static final String RBKEY_TITLE_XS = "RBKEY_TITLE_XS";

	//---------------------------------------------------------------------
	// リンクデータ（CL/PL/DL/LL/RL）用インポートエクスポート用
	//---------------------------------------------------------------------
	// 矢印属性用ダイアログ項目説明用（テーブルヘッダ）
	public static final String RBKEY_DESC_ARC_WEIGHT = "RBKEY_DECL_ARC_WEIGHT";
	/**
	 * In this group the Java names say DESC but the values say DECL, so the bundle must hold
	 * RBKEY_DECL_ARC_ entries. Renaming either the value or the bundle entry alone breaks the
	 * lookup.
	 */
	public static final String RBKEY_DESC_ARC_PREF_LABEL = "RBKEY_DECL_ARC_PREF_LABEL";
	public static final String RBKEY_DESC_ARC_CONTEXT_ELEMENT = "RBKEY_DECL_ARC_CONTEXT_ELEMENT";
	public static final String RBKEY_DESC_ARC_CLOSED = "RBKEY_DECL_ARC_CLOSED";
	public static final String RBKEY_DESC_ARC_USABLE = "RBKEY_DECL_ARC_USABLE";
	public static final String RBKEY_DESC_ARC_TARGET_ROLE = "RBKEY_DECL_ARC_TARGET_ROLE";

	// CSVファイル内ヘッダ説明用
	public static final String RBKEY_DESC_EXTENDED_LINK_ROLE = "DESC_EXTENDED_LINK_ROLE";
	/**
	 * Values in this header group drop the RBKEY_ prefix that the constant names carry. For
	 * example, RBKEY_DESC_ELEMENT_NAME looks up DESC_ELEMENT_NAME, so a bundle entry named with
	 * the prefix would not be found.
	 */
	public static final String RBKEY_DESC_ELEMENT_NAMESPACE = "DESC_ELEMENT_NAMESPACE";
	public static final String RBKEY_DESC_ELEMENT_NAME = "DESC_ELEMENT_NAME";
	public static final String RBKEY_DESC_PARENT_LOCATOR_ROLE = "DESC_PARENT_LOCATOR_ROLE";
	public static final String RBKEY_DESC_PARENT_LOCATOR_TITLE = "DESC_PARENT_LOCATOR_TITLE";
	public static final String RBKEY_DESC_PARENT_LOCATOR_LABEL = "DESC_PARENT_LOCATOR_LABEL";
	public static final String RBKEY_DESC_PARENT_LOCATOR_ID = "DESC_PARENT_LOCATOR_ID";
	public static final String RBKEY_DESC_LOCATOR_ROLE = "DESC_LOCATOR_ROLE";
	public static final String RBKEY_DESC_LOCATOR_TITLE = "DESC_LOCATOR_TITLE";
	public static final String RBKEY_DESC_LOCATOR_LABEL = "DESC_LOCATOR_LABEL";
	public static final String RBKEY_DESC_LOCATOR_ID = "DESC_LOCATOR_ID";
	public static final String RBKEY_DESC_ARC_ROLE = "DESC_ARC_ROLE";
	public static final String RBKEY_DESC_ARC_TITLE = "DESC_ARC_TITLE";
	public static final String RBKEY_DESC_ARC_USE = "DESC_ARC_USE";
	public static final String RBKEY_DESC_ARC_ACTUATE = "DESC_ARC_ACTUATE";
	public static final String RBKEY_DESC_ARC_SHOW = "DESC_ARC_SHOW";
	public static final String RBKEY_DESC_ARC_PRIORITY = "DESC_ARC_PRIORITY";
	/**
	 * The language and value pair for label resources follows the same prefix-free value rule as
	 * the rest of this group.
	 */
	public static final String RBKEY_DESC_LABEL_LANG = "DESC_LABEL_LANG";
	public static final String RBKEY_DESC_LABEL_VALUE = "DESC_LABEL_VALUE";
	public static final String RBKEY_DESC_ARC_ORDER = "DESC_ARC_ORDER";
	public static final String RBKEY_DESC_LINKBASE_SYSTEM_ID = "DESC_LINKBASE_SYSTEM_ID";

	//reference link 用
	public static final String RBKEY_DESC_PARENT_ELEMENT_NAMESPACE = "DESC_PARENT_ELEMENT_NAMESPACE";
	/**
	 * The reference link header keys also use prefix-free values, such as DESC_PART_VALUE for
	 * RBKEY_DESC_PART_VALUE.
	 */
	public static final String RBKEY_DESC_PARENT_ELEMENT_NAME = "DESC_PARENT_ELEMENT_NAME";
	public static final String RBKEY_DESC_REFERENCE_IDENTIFIER = "DESC_REFERENCE_IDENTIFIER";
	public static final String RBKEY_DESC_REFERENCE_LANG = "DESC_REFERENCE_LANG";
	public static final String RBKEY_DESC_PART_NAMESPACE = "DESC_PART_NAMESPACE";
	public static final String RBKEY_DESC_PART_LOCALNAME = "DESC_PART_LOCALNAME";
	public static final String RBKEY_DESC_PART_VALUE = "DESC_PART_VALUE";

	//---------------------------------------------------------------------
	// スキーマ要素（XS）用インポートエクスポート用
	//---------------------------------------------------------------------
	// 要素属性用ダイアログ項目説明用（テーブルヘッダ）
	public static final String RBKEY_DESC_ELEMENT_ID = "DESC_ELEMENT_ID";
	/**
	 * The XS element header keys keep the prefix-free value rule too. RBKEY_DESC_ELEMENT_ID
	 * resolves to DESC_ELEMENT_ID.
	 */
	public static final String RBKEY_DESC_SUBSTITUTIONGROUP_NAMESPACE = "DESC_SUBSTITUTIONGROUP_NAMESPACE";
	public static final String RBKEY_DESC_SUBSTITUTIONGROUP_LOCALNAME = "DESC_SUBSTITUTIONGROUP_LOCALNAME";
	public static final String RBKEY_DESC_TYPE_NAMESPACE = "DESC_TYPE_NAMESPACE";
	public static final String RBKEY_DESC_TYPE_LOCALNAME = "DESC_TYPE_LOCALNAME";
	public static final String RBKEY_DESC_ABSTRACT = "DESC_ABSTRACT";
	public static final String RBKEY_DESC_NILLABLE = "DESC_NILLABLE";
	public static final String RBKEY_DESC_BALANCE = "DESC_BALANCE";
	public static final String RBKEY_DESC_PERIOD_TYPE = "DESC_PERIOD_TYPE";
	public static final String RBKEY_DESC_DOCUMENTATION = "DESC_DOCUMENTATION";
	public static final String RBKEY_DESC_XML_SCHEMA_SYSTEM_ID = "DESC_XML_SCHEMA_SYSTEM_ID";
	public static final String RBKEY_DESC_TYPED_DOMAIN_REF = "DESC_TYPED_DOMAIN_REF";

	//---------------------------------------------------------------------
	// Imp/Exp処理用メッセージ
	//---------------------------------------------------------------------

	public static final String RBKEY_MESSAGE_VALUE_NOT_FILLED_IN = "RBKEY_MESSAGE_VALUE_NOT_FILLED_IN";
	/**
	 * From here on, values again match their constant names exactly, prefix included.
	 */
	public static final String RBKEY_MESSAGE_INVALID_VALUE = "RBKEY_MESSAGE_INVALID_VALUE";
	public static final String RBKEY_MESSAGE_TAXONOMY_NOT_EXIST = "RBKEY_MESSAGE_TAXONOMY_NOT_EXIST";
	public static final String RBKEY_MESSAGE_ELEMENT_NOT_EXIST = "RBKEY_MESSAGE_ELEMENT_NOT_EXIST";
	public static final String RBKEY_MESSAGE_SAME_LINK_EXIST = "RBKEY_MESSAGE_SAME_LINK_EXIST";
	/**
	 * Distinct keys cover a target namespace mismatch and duplicate element names or ids. Each
	 * import rejection therefore carries its own message.
	 */
	public static final String RBKEY_MESSAGE_NOT_EQUAL_TARGETNAMESPACE = "RBKEY_MESSAGE_NOT_EQUAL_TARGETNAMESPACE";
	public static final String RBKEY_MESSAGE_SAME_ELEMENT_NAME_EXIST = "RBKEY_MESSAGE_SAME_ELEMENT_NAME_EXIST";
	public static final String RBKEY_MESSAGE_SAME_ELEMENT_ID_EXIST = "RBKEY_MESSAGE_SAME_ELEMENT_ID_EXIST";

	/**
	 * The title and message keys of the change confirmation dialog are used together, one for the
	 * window title and one for its body.
	 */
	public static final String RBKEY_TITLE_CHANGE_CONFIRM_DIALOG = "RBKEY_TITLE_CHANGE_CONFIRM_DIALOG";
	public static final String RBKEY_MESSAGE_CHANGE_CONFIRM_DIALOG = "RBKEY_MESSAGE_CHANGE_CONFIRM_DIALOG";

	/**
	 * Start and end keys come in pairs for export and for import, so each direction has its own
	 * opening and closing message.
	 */
	public static final String RBKEY_MESSAGE_START_EXPORT = "RBKEY_MESSAGE_START_EXPORT";
	public static final String RBKEY_MESSAGE_END_EXPORT = "RBKEY_MESSAGE_END_EXPORT";
	public static final String RBKEY_MESSAGE_START_IMPORT = "RBKEY_MESSAGE_START_IMPORT";
	public static final String RBKEY_MESSAGE_END_IMPORT = "RBKEY_MESSAGE_END_IMPORT";
	/**
	 * Separate keys exist for a position given by row and by row plus column. The bundle text of
	 * each decides what it shows.
	 */
	public static final String RBKEY_MESSAGE_ROW = "RBKEY_MESSAGE_ROW";
	public static final String RBKEY_MESSAGE_ROW_COL = "RBKEY_MESSAGE_ROW_COL";

	/**
	 * Keys for an import that finds nothing to process and for an element declaration without an
	 * id.
	 */
	public static final String RBKEY_MESSAGE_NO_ITEMS = "RBKEY_MESSAGE_NO_ITEMS";
	public static final String RBKEY_MESSAGE_ELEMENT_DECL_HAS_NO_ID = "RBKEY_MESSAGE_ELEMENT_DECL_HAS_NO_ID";
	/**
	 * Each kind of data that import can change has its own update message: element declarations
	 * and the relation, label and reference links.
	 */
	public static final String RBKEY_MESSAGE_ELEMENT_DECL_UPDATED = "RBKEY_MESSAGE_ELEMENT_DECL_UPDATED";
	public static final String RBKEY_MESSAGE_RELATION_LINK_UPDATED = "RBKEY_MESSAGE_RELATION_LINK_UPDATED";
	public static final String RBKEY_MESSAGE_LABEL_LINK_UPDATED = "RBKEY_MESSAGE_LABEL_LINK_UPDATED";
	public static final String RBKEY_MESSAGE_REFERENCE_LINK_UPDATED = "RBKEY_MESSAGE_REFERENCE_LINK_UPDATED";

	/**
	 * Message key for the case where a root already exists. It is the last key the bundle must
	 * provide.
	 */
	public static final String RBKEY_MESSAGE_ROOT_ALREADY_EXISTS = "RBKEY_MESSAGE_ROOT_ALREADY_EXISTS";

}
