package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** 
 * XMLSchemaのスキーマコンポーネントの
 * インスタンスを生成するファクトリインターフェースです。
 * <p>
 *
 */
public interface XMLSchemaComponentFactory
{
    // スキーマ上で発現するeliement
    /** 属性名を表すエレメント文字列です。*/
    public final static String
        ATTRIBUTE_ELEM          = "attribute",
        ELEMENT_ELEM            = "element",
        COMPLEXTYPE_ELEM        = "complexType",
        SIMPLECONTENT_ELEM      = "simpleContent",
        COMPLEXCONTENT_ELEM     = "complexContent",
        RESTRICTION_ELEM        = "restriction",
        EXTENSION_ELEM          = "extension",
        ATTRGROUP_ELEM          = "attributeGroup",
        GROUP_ELEM              = "group",
        ALL_ELEM                = "all",
        CHOICE_ELEM             = "choice",
        SEQUENCE_ELEM           = "sequence",
        ANY_ELEM                = "any",
        ANYATTRIBUTE_ELEM       = "anyAttribute",
        UNIQUE_ELEM             = "unique",
        KEY_ELEM                = "key",
        KEYREF_ELEM             = "keyref",
        SELECTOR_ELEM           = "selector",
        FIELD_ELEM              = "field",
        NOTATION_ELEM           = "notation",
        ANNOTATION_ELEM         = "annotation",
        APPINFO_ELEM            = "appinfo",
        DOCUMENTATION_ELEM      = "documentation",
        SIMPLETYPE_ELEM         = "simpleType",
        LIST_ELEM               = "list",
        UNION_ELEM              = "union",
        ENUMERATION_ELEM        = "enumeration",
        LENGTH_ELEM             = "length",
        MAXEXCLUSIVE_ELEM       = "maxExclusive",
        MAXINCLUSIVE_ELEM       = "maxInclusive",
        MAXLENGTH_ELEM          = "maxLength",
        MINEXCLUSIVE_ELEM       = "minExclusive",
        MININCLUSIVE_ELEM       = "minInclusive",
        MINLENGTH_ELEM          = "minLength",
        PATTERN_ELEM            = "pattern",
        TOTALDIGITS_ELEM        = "totalDigits",
        FRACTIONDIGITS_ELEM     = "fractionDigits",
        WHITESPACE_ELEM         = "whiteSpace",

        SCHEMA_ELEM             = "schema",
        INCLUDE_ELEM            = "include",
        REDEFINE_ELEM           = "redefine",
        IMPORT_ELEM             = "import";

    // 空文字属性
    /** 空文字属性を表す文字列です。*/
    public final static String EMPTY_STRING = "";

    // スキーマ上で発現する名前空間アトリビュート
    /** スキーマ上の名前空間アトリビュートを表す文字列です。*/
    public final static String
        ABSTRACT_ATTR           = "abstract",
        ATTRFRMDEF_ATTR         = "attributeFormDefault",
        BASE_ATTR               = "base",
        BLOCK_ATTR              = "block",
        BLOCKDEF_ATTR           = "blockDefault",
        DEFAULT_ATTR            = "default",
        ELEMFRMDEF_ATTR         = "elementFormDefault",
        FINAL_ATTR              = "final",
        FINALDEF_ATTR           = "finalDefault",
        FIXED_ATTR              = "fixed",
        FORM_ATTR               = "form",
        ID_ATTR                 = "id",
        LANG_ATTR               = "lang",
        NAME_ATTR               = "name",
        NAMESPACE_ATTR          = "namespace",
        MINOCCURS_ATTR          = "minOccurs",
        MAXOCCURS_ATTR          = "maxOccurs",
        REF_ATTR                = "ref",
        SCLOCATION_ATTR         = "schemaLocation",
        SOURCE_ATTR             = "source",
        TNAMESPACE_ATTR         = "targetNamespace",
        TYPE_ATTR               = "type",
        VERSION_ATTR            = "version";

    // 属性値
    /** 属性値を表す文字列です。*/
    public final static String
        ATTR_TRUE               = "true",
        ATTR_FALSE              = "false",
        ATTR_1                  = "1",
        ATTR_0                  = "0",
        UNBOUNDED_ATTRVAL       = "unbounded",
        DEFAULT_OCCURS          = ATTR_1,
        ATTR_ALL                = "#all",
        ATTR_SUBSTITUTION       = "substitution",
        ATTR_EXTENSION          = "extension",
        ATTR_RESTRICTION        = "restriction",
        ATTR_LIST               = "list",
        ATTR_UNION              = "union",
        ATTR_QUALIFIED          = "qualified",
        ATTR_UNQUALIFIED        = "unqualified";

    // 基底型
    public final static String
        ANYTYPE_DATA            = "anyType",
        ANYSIMPLETYPE_DATA      = "anySimpleType";

    /** 
     * XMLSchemaのスキーマコンポーネントのインスタンスを生成します。<br>
     * <p><b>仕　　様：</b><br>
     * 初めてスキーマコンポーネントが定義された際のScope情報や<br>
     * 親が存在していればその親のエレメント、その他属性情報を元に<br>
     * XSCSimpleTypeやXSCComplexType、その他のスキーマコンポーネントのインスタンスを作成して<br>
     * スコープ内のコンポーネントリストに追加します。<br>
     * 作成、追加したスキーマコンポーネントのインスタンスを<br>
     * 入力した親を基に子エレメントへ追加してコレクションを形成します。<br>
     * <p>
     * @param context パーシングコンテキスト情報
     * @param atts Attributeリスト
     * @param parent 親エレメントインスタンス
     * @see com.belnonex.xml.xmlschema.component.XSCSimpleType
     * @see com.belnonex.xml.xmlschema.component.XSCComplexType
     *
     * @return スキーマタイプに応じてつくられたXMLSchemaComponent
     * @exception org.xml.sax.SAXException SAX例外エラー->FjParseException
     */
    public abstract XMLSchemaComponent create( 
                                    XMLSchemaParsingContext context, 
                                    Attributes atts, 
                                    XMLSchemaComponent parent ) throws SAXException;
}
