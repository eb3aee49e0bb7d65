package com.belnonex.xml.xbrl.inlinexbrl.generator.internal;

/**
 * InlineXBRLConstants
 * <p>
 * InlineXBRL名前空間クラス
 * </p>
 */
public class InlineXBRLConstants {
    
    /** XHTML名前空間 */
    public static final String NS_URI_XHTML = "http://www.w3.org/1999/xhtml";
    /** XMLSchemaInstance名前空間 */
    public static final String NS_URI_XMLSCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
    /** XLink名前空間 */
    public static final String NS_URI_XLINK = "http://www.w3.org/1999/xlink";
    /** InlineXBRL名前空間 1.0 */
    public static final String NS_URI_INLINE_XBRL = "http://www.xbrl.org/2008/inlineXBRL";
    /** InlineXBRL名前空間 1.1 */
    public static final String NS_URI_INLINE_XBRL1_1 = "http://www.xbrl.org/2013/inlineXBRL";
    
    /** InlineXBRL 1.0 */
    public final static int INLINE_XBRL_VERSION_1_0 = 1;
    /** InlineXBRL 1.1 */
    public final static int INLINE_XBRL_VERSION_1_1 = 2;
    
    /** InlineXBRLTransformation名前空間 */
    public static final String NS_URI_INLINE_XBRL_TRANS = "http://www.xbrl.org/inlineXBRL/transformation/2010-04-20";
    
    /** InlineXBRL prefix */
    public static final String PREFIX_INLINE_XBRL = "ix";
    /** InlineXBRLTransformation prefix */
    public static final String PREFIX_INLINE_XBRL_TRANS = "ixt";
    /** XBRL instance prefix */
    public static final String PREFIX_XBRL_INSTANCE = "xbrli";
    /** 内部用 prefix */
    public static final String PREFIX_INTERNAL_DEFAULT = "p";
    
    /** excludeElement */
    public static final String ELEM_EXCLUDE = "exclude";
    /** footnoteElement */
    public static final String ELEM_FOOTNOTE = "footnote";
    /** fractionElement */
    public static final String ELEM_FRACTION = "fraction";
    /** headerElement */
    public static final String ELEM_HEADER = "header";
    /** hiddenElement */
    public static final String ELEM_HIDDEN = "hidden";
    /** nonFractionElement */
    public static final String ELEM_NON_FRACTION = "nonFraction";
    /** nonNumericElement */
    public static final String ELEM_NON_NUMERIC = "nonNumeric";
    /** tupleElement */
    public static final String ELEM_TUPLE = "tuple";
    /** resourcesElement */
    public static final String ELEM_RESOURCES = "resources";
    /** referencesElement */
    public static final String ELEM_REFERENCES = "references";
    
    /** numerator要素 */
    public static final String ELEM_NUMERATOR = "numerator";
    /** denominator要素 */
    public static final String ELEM_DENOMINATOR = "denominator";
    
    /** schemaRef要素 */
    public static final String ELEM_SCHEMA_REF = "schemaRef";
    /** linkbaseRef要素 */
    public static final String ELEM_LINKBASE_REF = "linkbaseRef";
    /** roleRef要素 */
    public static final String ELEM_ROLE_REF = "roleRef";
    /** arcroleRef要素 */
    public static final String ELEM_ARCROLE_REF = "arcroleRef";
    
    /** context要素 */
    public static final String ELEM_CONTEXT = "context";
    /** unit要素 */
    public static final String ELEM_UNIT = "unit";
    
    /** name属性 */
    public static final String ATTR_NAME = "name";
    /** order属性 */
    public static final String ATTR_ORDER = "order";
    /** target属性 */
    public static final String ATTR_TARGET = "target";
    /** tupleID属性 */
    public static final String ATTR_TUPLE_ID = "tupleID";
    /** tupleRef属性 */
    public static final String ATTR_TUPLE_REF = "tupleRef";
    /** format属性 */
    public static final String ATTR_FORMAT = "format";
    /** scale属性 */
    public static final String ATTR_SCALE = "scale";
    /** sign属性 */
    public static final String ATTR_SIGN = "sign";
    /** footnoteRefs属性 */
    public static final String ATTR_FOOTNOTE_REFS = "footnoteRefs";
    /** arcrole属性 */
    public static final String ATTR_ARCROLE = "arcrole";
    /** footnoteID属性 */
    public static final String ATTR_FOOTNOTE_ID = "footnoteID";
    
    /** relationship要素 */
    public static final String ELEM_RELATIONSHIP = "relationship";
    /** fromRefs属性 */
    public static final String ATTR_RELATIONSHIP_FROM_REFS = "fromRefs";
    /** toRefs属性 */
    public static final String ATTR_RELATIONSHIP_TO_REFS = "toRefs";
    /** fact要素のidに付加する接頭辞 */
    public static final String FACT_ID_PREFIX = "fact";
    /** linkRole属性 */
    public static final String ATTR_RELATIONSHIP_LINK_ROLE = "linkRole";
    /** order属性 */
    public static final String ATTR_RELATIONSHIP_ORDER = "order";
    /** arcrole属性 */
    public static final String ATTR_RELATIONSHIP_ARCROLE = "arcrole";
    
    /** fact-explanatoryFact arcrole */
    public static final String ARCROLE_FACT_EXPLANATORY_FACT =
        "http://www.xbrl.org/2009/arcrole/fact-explanatoryFact";
    
    /** footnoteLinkRole属性 */
    public static final String ATTR_FOOTNOTE_LINK_ROLE = "footnoteLinkRole";
    /** footnoteRole属性 */
    public static final String ATTR_FOOTNOTE_ROLE = "footnoteRole";
    /** title属性 */
    public static final String ATTR_FOOTNOTE_TITLE = "title";
    
    /** contextRef属性 */
    public static final String ATTR_CONTEXT_REF = "contextRef";
    /** unitRef属性 */
    public static final String ATTR_UNIT_REF = "unitRef";
    /** decimals属性 */
    public static final String ATTR_DECIMALS = "decimals";
    /** precision属性 */
    public static final String ATTR_PRECISION = "precision";
    /** id属性 */
    public static final String ATTR_ID = "id";
    /** escape属性 */
    public static final String ATTR_ESCAPE = "escape";
    
    /** 新規に生成するtupleIDに付加する接頭辞 */
    public static final String TUPLE_ID_PREFIX = "tuple";
    
    /** continuedAt属性 */
    public static final String ATTR_CONTINUED_AT = "continuedAt";
    /** continuation要素 */
    public static final String ELEM_CONTINUATION = "continuation";
    /** id属性に追加する接頭辞 */
    public static final String CONTINUATION_ID_PREFIX = "cont";
    
    /** 算出リンクベース URI */
    public static final String LINKBASE_REF_CALCULATION =
        "http://www.xbrl.org/2003/role/calculationLinkbaseRef";
    /** 定義リンクベース URI */
    public static final String LINKBASE_REF_DEFINITION =
        "http://www.xbrl.org/2003/role/definitionLinkbaseRef";
    /** ラベルリンクベース URI */
    public static final String LINKBASE_REF_LABEL =
        "http://www.xbrl.org/2003/role/labelLinkbaseRef";
    /** 表示リンクベース URI */
    public static final String LINKBASE_REF_PRESENTATION =
        "http://www.xbrl.org/2003/role/presentationLinkbaseRef";
    /** 参照リンクベース URI */
    public static final String LINKBASE_REF_REFERENCE =
        "http://www.xbrl.org/2003/role/referenceLinkbaseRef";
    
} //class InlineXBRLConstants
