package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * スキーマ構築ツールで構成する構造体生成インタフェース
 *
 */
public interface XMLSchemaComponentFactory
{
    /** 構成タグ：属性 */
    public static final String ATTRIBUTE_ELEM = "attribute";
    /** 構成タグ：要素 */
    public static final String ELEMENT_ELEM = "element";
    /** 構成タグ：複合型 */
    public static final String COMPLEXTYPE_ELEM = "complexType";
    /** 構成タグ：簡単型を伴う複合型 */
    public static final String SIMPLECONTENT_ELEM = "simpleContent";
    /** 構成タグ：複合型を伴う複合型 */
    public static final String COMPLEXCONTENT_ELEM = "complexContent";
    /** 構成タグ制限 */
    public static final String RESTRICTION_ELEM = "restriction";
    /** 構成タグ：拡張 */
    public static final String EXTENSION_ELEM = "extension";
    /** 構成タグ：属性グループ */
    public static final String ATTRGROUP_ELEM = "attributeGroup";
    /** 構成タグ：グループ */
    public static final String GROUP_ELEM = "group";
    /** 構成タグ：「全て」 */
    public static final String ALL_ELEM = "all";
    /** 構成タグ：選択 */
    public static final String CHOICE_ELEM = "choice";
    /** 構成タグ：連続 */
    public static final String SEQUENCE_ELEM = "sequence";
    /** 構成タグ：任意 */
    public static final String ANY_ELEM = "any";
    /** 構成タグ：任意の属性 */
    public static final String ANYATTRIBUTE_ELEM = "anyAttribute";
    /** 構成タグ：制約付ユニーク */
    public static final String UNIQUE_ELEM = "unique";
    /** 構成タグ：キー */
    public static final String KEY_ELEM = "key";
    /** 構成タグ：外部キー */
    public static final String KEYREF_ELEM = "keyref";
    /** 構成タグ：セレクタ */
    public static final String SELECTOR_ELEM = "selector";
    /** 構成タグ：フィールド */
    public static final String FIELD_ELEM = "field";
    /** 構成タグ：節 */
    public static final String NOTATION_ELEM = "notation";

    /** 構成タグ：注釈 */
    public static final String ANNOTATION_ELEM = "annotation";
    /** 構成タグ：アプリケーション情報 */
    public static final String APPINFO_ELEM = "appinfo";
    /** 構成タグ：ヒント文 */
    public static final String DOCUMENTATION_ELEM = "documentation";

    /** 構成タグ：簡単型 */
    public static final String SIMPLETYPE_ELEM = "simpleType";
    /** 構成タグ：リスト */
    public static final String LIST_ELEM = "list";
    /** 構成タグ：ユニオン */
    public static final String UNION_ELEM = "union";

    /** 構成タグ：列挙 */
    public static final String ENUMERATION_ELEM = "enumeration";
    /** 構成タグ：長さ */
    public static final String LENGTH_ELEM = "length";
    /** 構成タグ最大限度 */
    public static final String MAXEXCLUSIVE_ELEM = "maxExclusive";
    /** 構成タグ：最大有効 */
    public static final String MAXINCLUSIVE_ELEM = "maxInclusive";
    /** 構成タグ：最大長さ */
    public static final String MAXLENGTH_ELEM = "maxLength";
    /** 構成タグ：最小限度 */
    public static final String MINEXCLUSIVE_ELEM = "minExclusive";
    /** 構成タグ：最小有効 */
    public static final String MININCLUSIVE_ELEM = "minInclusive";
    /** 構成タグ：最小長さ */
    public static final String MINLENGTH_ELEM = "minLength";
    /** 構成タグ：属性パターン */
    public static final String PATTERN_ELEM = "pattern";
    /** 構成タグ：トータル桁数 */
    public static final String TOTALDIGITS_ELEM = "totalDigits";
    /** 構成タグ：少数点以下桁数 */
    public static final String FRACTIONDIGITS_ELEM = "fractionDigits";
    /** 構成タグ空白文字 */
    public static final String WHITESPACE_ELEM = "whiteSpace";

    /** 構成タグ：スキーマ文書 */
    public static final String SCHEMA_ELEM = "schema";
    /** 構成タグ：スキーマ文書 */
    public static final String INCLUDE_ELEM = "include";
    /** 構成タグ：スキーマ文書 */
    public static final String REDEFINE_ELEM = "redefine";
    /** 構成タグ：スキーマ文書 */
    public static final String IMPORT_ELEM = "import";

    /** 構成属性：空文字列 */
    public static final String EMPTY_STRING = "";
    /** 構成属性：アブストラクト */
    public static final String ABSTRACT_ATTR = "abstract";
    /** 構成属性：属性フォーム既定 */
    public static final String ATTRFRMDEF_ATTR = "attributeFormDefault";
    /** 構成属性：基礎 */
    public static final String BASE_ATTR = "base";
    /** 構成属性：ブロック */
    public static final String BLOCK_ATTR = "block";
    /** 構成属性：ブロック既定 */
    public static final String BLOCKDEF_ATTR = "blockDefault";
    /** 構成属性：既定值 */
    public static final String DEFAULT_ATTR = "default";
    /** 構成属性：要素フォーム既定 */
    public static final String ELEMFRMDEF_ATTR = "elementFormDefault";
    /** 構成属性：ファイナル */
    public static final String FINAL_ATTR = "final";
    /** 構成属性：ファイナル既定 */
    public static final String FINALDEF_ATTR = "finalDefault";
    /** 構成属性：固定 */
    public static final String FIXED_ATTR = "fixed";
    /** 構成属性：フォーム */
    public static final String FORM_ATTR = "form";
    /** 構成属性：ID */
    public static final String ID_ATTR = "id";
    /** 構成属性：語彙 */
    public static final String LANG_ATTR = "lang";
    /** 構成属性：名前 */
    public static final String NAME_ATTR = "name";
    /** 構成属性：名前空間 */
    public static final String NAMESPACE_ATTR = "namespace";
    /** 構成属性最小間隔 */
    public static final String MINOCCURS_ATTR = "minOccurs";
    /** 構成属性最大間隔 */
    public static final String MAXOCCURS_ATTR = "maxOccurs";
    /** 構成属性：参照 */
    public static final String REF_ATTR = "ref";
    /** 構成属性：スキーマ場所 */
    public static final String SCLOCATION_ATTR = "schemaLocation";
    /** 構成属性：ソース */
    public static final String SOURCE_ATTR = "source";
    /** 構成属性：対象となる名前空間 */
    public static final String TNAMESPACE_ATTR = "targetNamespace";
    /** 構成属性：タイプ */
    public static final String TYPE_ATTR = "type";
    /** 構成属性：版数 */
    public static final String VERSION_ATTR = "version";

    /** スキーマ内ブール型属性値 */
    public static final String ATTR_TRUE = "true";
    /** スキーマ内ブール型属性値 */
    public static final String ATTR_FALSE = "false";
    /** スキーマ内属性値 */
    public static final String ATTR_1 = "1";
    /** スキーマ内属性値 */
    public static final String ATTR_0 = "0";
    /** スキーマ内属性値：無限 */
    public static final String UNBOUNDED_ATTRVAL = "unbounded";
    /** スキーマ内既定の最小限度 */
    public static final String DEFAULT_OCCURS = "1";
    /** スキーマ内属性値：全て */
    public static final String ATTR_ALL = "#all";
    /** スキーマ内属性値：置き換え */
    public static final String ATTR_SUBSTITUTION = "substitution";
    /** スキーマ内属性値：拡張 */
    public static final String ATTR_EXTENSION = "extension";
    /** スキーマ内属性値：制限 */
    public static final String ATTR_RESTRICTION = "restriction";
    /** スキーマ内属性値：リスト */
    public static final String ATTR_LIST = "list";
    /** スキーマ内属性値：ユニオン */
    public static final String ATTR_UNION = "union";
    /** スキーマ内属性値：修飾付き */
    public static final String ATTR_QUALIFIED = "qualified";
    /** スキーマ内属性値：修飾なし */
    public static final String ATTR_UNQUALIFIED = "unqualified";

    /** スキーマ内データ型：任意型 */
    public static final String ANYTYPE_DATA = "anyType";
    /** スキーマ内データ型：任意簡単型 */
    public static final String ANYSIMPLETYPE_DATA = "anySimpleType";

    /**
     * スキーマ規格のタグ文字列から生成すべき構造体の生成
     *
     * @param context   スキーマ解析時のコンテキスト
     * @param attrs     スキーマ規格タグ文字列の属性群
     * @param parent    親となる構造体
     * @return          生成された構造体
     * @throws SAXException SAXの例外
     */
    public XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent)
        throws SAXException;
}
