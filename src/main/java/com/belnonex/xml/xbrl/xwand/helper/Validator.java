/*
 * Wraps a SchemaCorpus to check values, child sequences and type or substitution relations for
 * XBRL instance elements. setSchemaCorpus must run first. It sizes every per-schema array and memo
 * map to the corpus's schema count, resolves well-known XBRL and XML Schema nodes for each schema,
 * and builds the SchemaVMCache and ExiElementFactory. Name-based queries scan schema indexes in
 * order and use the first schema where the memoized getTypeOfSchema, getElemOfSchema or
 * getAttrOfSchema resolves the name. Child checks replay declarations through a SchemaVM that
 * reports into one shared error handler, and getExiElement rebuilds a DOM element's declaration
 * context so local declarations can be typed.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.ExiElement;
import com.belnonex.xml.xsc.ExiElementFactory;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaVM;
import com.belnonex.xml.xsc.SchemaVMCache;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 以下のインターフェースを提供する。
 * <OL>
 * <LI>値の検証
 * <LI>要素間の関係の取得
 * <LI>型の判定
 * </OL>
 *
 *
 */
final class Validator implements Serializable {

    // シリアライズ
    private static final long serialVersionUID = -4063810506596793382L;

    /**
     * Local names of XML Schema built-in types. setSchemaCorpus resolves each one in the XML
     * Schema namespace of every schema. The decimal, float, double, boolean and QName names also
     * seed the one-entry sets that getPrimitiveType consults for that namespace.
     */
    public static final String TYPE_NCNAME = "NCName";
    public static final String TYPE_ID = "ID";
    public static final String TYPE_DECIMAL = "decimal";
    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_DOUBLE = "double";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_QNAME = "QName";

    // 型が見つからない場合
    public static final short PRIMITIVE_TYPE_UNKNOWN = (short)-1;
    // 型は見つかったが、指定のプリミティブ型でない場合
    public static final short PRIMITIVE_TYPE_OTHER = (short)0;
    /**
     * Codes returned by the getPrimitiveType family. getPrimitiveType(int,int) tests each step of
     * a type chain in the order decimal, float, double, boolean, QName, ID, so the first matching
     * ancestor decides.
     */
    public static final short PRIMITIVE_TYPE_DECIMAL = (short)1;
    public static final short PRIMITIVE_TYPE_DOUBLE = (short)2;
    public static final short PRIMITIVE_TYPE_FLOAT = (short)3;
    public static final short PRIMITIVE_TYPE_BOOLEAN = (short)4;
    public static final short PRIMITIVE_TYPE_QNAME = (short)5;
    public static final short PRIMITIVE_TYPE_ID = (short)6;

    /**
     * xbrli:itemsubstitutable 要素を表すローカル名の集合。
     */
    private static final Set ITEM_SET = new HashSet();
    /**
     * xbrli:tuplesubstitutable 要素を表すローカル名の集合。
     */
    private static final Set TUPLE_SET = new HashSet();
    /**
     * xbrli:partsubstitutable 要素を表すローカル名の集合。
     */
    private static final Set PART_SET = new HashSet();
    /**
     * xbrli:モノタリー型を表すローカル名の集合。
     */
    private static final Set MONETARY_ITEM_TYPE_SET = new HashSet();
    /**
     * xbrli:シェア型を表すローカル名の集合。
     */
    private static final Set SHARES_ITEM_TYPE_SET = new HashSet();
    /**
     * xbrli:pure型を表すローカル名の集合。
     */
    private static final Set PURE_ITEM_TYPE_SET = new HashSet();
    /**
     * xbrli:fractionItem型を表すローカル名の集合。
     */
    private static final Set FRACTION_ITEM_TYPE_SET = new HashSet();
    /**
     * xbrli:QNameItem型を表すローカル名の集合。
     */
    private static final Set QNAME_ITEM_TYPE_SET = new HashSet();

    /**
     * プリミティブ型decimalを表すローカル名の集合。
     */
    private static final Set DECIMAL_TYPE_SET = new HashSet();
    /**
     * プリミティブ型floatを表すローカル名の集合。
     */
    private static final Set FLOAT_TYPE_SET = new HashSet();
    /**
     * プリミティブ型doubleを表すローカル名の集合。
     */
    private static final Set DOUBLE_TYPE_SET = new HashSet();
    /**
     * プリミティブ型booleanを表すローカル名の集合。
     */
    private static final Set BOOLEAN_TYPE_SET = new HashSet();
    /**
     * プリミティブ型QNameを表すローカル名の集合。
     */
    private static final Set QNAME_TYPE_SET = new HashSet();

    /**
     * The corpus that every query reads. While it is null, most public methods return their
     * not-found value: null, false, -1 or PRIMITIVE_TYPE_UNKNOWN.
     */
    private SchemaCorpus m_corpus;
    /**
     * 検証に使用するエラーハンドラ。コード113のエラーは無視する。
     */
    private XSCValidatorErrorHandler m_errHandler = new XSCValidatorErrorHandler() {
        // シリアライズ
        private static final long serialVersionUID = -2379201090634128259L;
        // Errors with code 113 are dropped. Any other error goes to the inherited handling, which
        // canAddAsChild and validateChildren read back through containsErrors after resetting it.
        public void error(SchemaValidatorException tvExc) throws SchemaValidatorException {
            if(tvExc.getCode() != 113) {
                super.error(tvExc);
            }
        }

        // Fatal errors pass through the same code filter and are forwarded through the same
        // super.error path as ordinary errors.
        public void fatalError(SchemaValidatorException tvExc) throws SchemaValidatorException {
            if(tvExc.getCode() != 113) {
                super.error(tvExc);
            }
        }
    };
    /**
     * Transient, so it is rebuilt from m_corpus by setSchemaCorpus and readObject, and it is null
     * while no corpus is set. canAddAsChild and validateChildren treat null as having no schema to
     * validate against.
     */
    private transient SchemaVMCache m_schemaVMCache;
    /**
     * Transient for the same reason. While it is null, getExiElement(String,String,int) returns
     * null, and the Element- and Attr-based primitive type lookups then fall back to
     * PRIMITIVE_TYPE_UNKNOWN.
     */
    private transient ExiElementFactory m_exiElemFactory;

    // スキーマごとのインデックスによるリスト
    private int[] m_xbrlInsNs;
    /**
     * Per-schema arrays indexed like m_corpus.getSchema(i). Each entry holds the node resolved in
     * that schema, or -1 when the namespace or name is absent there, and the queries skip -1
     * entries.
     */
    private int[] m_xbrlLinkbaseNs;
    private int[] m_xmlSchemaNs;
    /**
     * Element and type nodes from the XBRL instance namespace, plus part from the linkbase
     * namespace. They serve as substitution heads and derivation targets for the substitutable and
     * item-type checks.
     */
    private int[] m_itemNode;
    private int[] m_tupleNode;
    private int[] m_partNode;
    private int[] m_monetaryItemTypeNode;
    private int[] m_sharesItemTypeNode;
    private int[] m_pureItemTypeNode;
    private int[] m_fractionItemTypeNode;
    private int[] m_qNameItemTypeNode;

    /**
     * Built-in XML Schema type nodes per schema. getPrimitiveType(int,int) compares each step of a
     * base-type chain against them, and validateNCName and validateID use the first schema with an
     * entry.
     */
    private int[] m_ncnameTypeNode;
    private int[] m_idTypeNode;
    private int[] m_decimalTypeNode;
    private int[] m_floatTypeNode;
    private int[] m_doubleTypeNode;
    private int[] m_booleanTypeNode;
    private int[] m_qNameTypeNode;

    // 名前空間文字列から変換した名前空間ノードのMapを、スキーマごとに持つ。
    private Map[] m_nsStrToNodeMaps;

    // 型名, 要素宣言名, 属性名について、{名前空間文字列:{ローカル名:ノード}}としたMapを
    // Map配列でスキーマごとに持つ。
    private Map[] m_typeNsStrToNodeMaps;
    /**
     * Two-level caches per schema, mapping a namespace string to a map from local name to Integer
     * node. Misses are stored as -1 too, so a failed name is not looked up in the corpus again
     * until initNode replaces the maps.
     */
    private Map[] m_elemNsStrToNodeMaps;
    private Map[] m_attrNsStrToNodeMaps;

    static {
        // Each set holds a single local name. The is... methods consult these sets only when the
        // namespace is itself the XBRL instance namespace (or linkbase, for part), which avoids a
        // corpus walk.
        ITEM_SET.add("item");
        TUPLE_SET.add("tuple");
        PART_SET.add("part");
        MONETARY_ITEM_TYPE_SET.add("monetaryItemType");
        SHARES_ITEM_TYPE_SET.add("sharesItemType");
        PURE_ITEM_TYPE_SET.add("pureItemType");
        FRACTION_ITEM_TYPE_SET.add("fractionItemType");
        QNAME_ITEM_TYPE_SET.add("QNameItemType");

        DECIMAL_TYPE_SET.add(Validator.TYPE_DECIMAL);
        FLOAT_TYPE_SET.add(Validator.TYPE_FLOAT);
        DOUBLE_TYPE_SET.add(Validator.TYPE_DOUBLE);
        BOOLEAN_TYPE_SET.add(Validator.TYPE_BOOLEAN);
        QNAME_TYPE_SET.add(Validator.TYPE_QNAME);
    }

    /**
     * Starts with zero-length arrays and maps, so every loop over the schema count does nothing
     * until setSchemaCorpus sizes them.
     */
    public Validator() {
        initNode(0);
    }

    /**
     * Passing the current corpus again is a no-op and keeps every cache. Any other value discards
     * all per-schema arrays and memo maps. Null also clears them and drops the transient helpers.
     */
    public void setSchemaCorpus(SchemaCorpus corpus) {
        if(corpus == m_corpus) {
            return;
        }
        m_corpus = corpus;
        if (m_corpus != null) {
            // initNode(m) must run before the loop, because it allocates the arrays written at
            // index i and fills them with -1.
            int m = m_corpus.getSchemaCount();
            initNode(m);
            for (int i=0; i<m; i++) {
                int schema = m_corpus.getSchema(i);
                m_xbrlInsNs[i] = m_corpus.getNamespaceOfSchema(schema, "http://www.xbrl.org/2003/instance");
                m_xbrlLinkbaseNs[i] = m_corpus.getNamespaceOfSchema(schema, "http://www.xbrl.org/2003/linkbase");
                m_xmlSchemaNs[i] = m_corpus.getNamespaceOfSchema(schema, "http://www.w3.org/2001/XMLSchema");
                // Instance-namespace nodes are resolved only for schemas where that namespace
                // exists. Elsewhere they keep the -1 written by initNode, and the checks that use
                // them skip that schema.
                if (m_xbrlInsNs[i] != -1) {
                    m_itemNode[i] = m_corpus.getElemOfNamespace(m_xbrlInsNs[i], "item");
                    m_tupleNode[i] = m_corpus.getElemOfNamespace(m_xbrlInsNs[i], "tuple");
                    m_monetaryItemTypeNode[i] = m_corpus.getTypeOfNamespace(m_xbrlInsNs[i], "monetaryItemType");
                    m_sharesItemTypeNode[i] = m_corpus.getTypeOfNamespace(m_xbrlInsNs[i], "sharesItemType");
                    m_pureItemTypeNode[i] = m_corpus.getTypeOfNamespace(m_xbrlInsNs[i], "pureItemType");
                    m_fractionItemTypeNode[i] = m_corpus.getTypeOfNamespace(m_xbrlInsNs[i], "fractionItemType");
                    m_qNameItemTypeNode[i] = m_corpus.getTypeOfNamespace(m_xbrlInsNs[i], "QNameItemType");
                }
                // part belongs to the linkbase namespace, so it is guarded separately from item
                // and tuple.
                if (m_xbrlLinkbaseNs[i] != -1) {
                    m_partNode[i] = m_corpus.getElemOfNamespace(m_xbrlLinkbaseNs[i], "part");
                }
                // Built-in type nodes are looked up only where the XML Schema namespace resolves.
                // A schema without it never matches in getPrimitiveType(int,int) and returns
                // PRIMITIVE_TYPE_OTHER.
                if (m_xmlSchemaNs[i] != -1) {
                    m_ncnameTypeNode[i] = m_corpus.getTypeOfNamespace(m_xmlSchemaNs[i], Validator.TYPE_NCNAME);
                    m_idTypeNode[i] = m_corpus.getTypeOfNamespace(m_xmlSchemaNs[i], Validator.TYPE_ID);
                    m_decimalTypeNode[i] = m_corpus.getTypeOfNamespace(m_xmlSchemaNs[i], Validator.TYPE_DECIMAL);
                    m_floatTypeNode[i] = m_corpus.getTypeOfNamespace(m_xmlSchemaNs[i], Validator.TYPE_FLOAT);
                    m_doubleTypeNode[i] = m_corpus.getTypeOfNamespace(m_xmlSchemaNs[i], Validator.TYPE_DOUBLE);
                    m_booleanTypeNode[i] = m_corpus.getTypeOfNamespace(m_xmlSchemaNs[i], Validator.TYPE_BOOLEAN);
                    m_qNameTypeNode[i] = m_corpus.getTypeOfNamespace(m_xmlSchemaNs[i], Validator.TYPE_QNAME);
                }
            }

            // スキーマコーパスに合わせて SchemaVMCache, ExiElementFactory を作り直す。
            m_schemaVMCache = new SchemaVMCache(m_corpus);
            // Both helpers are built only here and in readObject, and always from the current
            // m_corpus after the arrays are filled.
            m_exiElemFactory = new ExiElementFactory(m_corpus);
        } else {
            // Resetting to size 0 keeps the arrays non-null, so later loops see zero schemas
            // instead of failing.
            initNode(0);
            m_schemaVMCache = null;
            m_exiElemFactory = null;
        }
    }

    /**
     * SchemaCorpusを返す。
     * 
     * @return SchemaCorpus
     */
    public SchemaCorpus getSchemaCorpus() {
        return m_corpus;
    }

    /**
     * Replaces every per-schema array with -1 entries and every memo map with an empty HashMap,
     * all of length size. Other methods index these arrays by schema index, so size must equal the
     * corpus schema count.
     */
    private void initNode(int size) {
        m_xbrlInsNs = createNilNodes(size);
        m_xbrlLinkbaseNs = createNilNodes(size);
        m_xmlSchemaNs = createNilNodes(size);
        m_itemNode = createNilNodes(size);
        m_tupleNode = createNilNodes(size);
        m_monetaryItemTypeNode = createNilNodes(size);
        m_sharesItemTypeNode = createNilNodes(size);
        m_pureItemTypeNode = createNilNodes(size);
        m_fractionItemTypeNode = createNilNodes(size);
        m_qNameItemTypeNode = createNilNodes(size);
        m_partNode = createNilNodes(size);
        m_ncnameTypeNode = createNilNodes(size);
        m_idTypeNode = createNilNodes(size);
        m_decimalTypeNode = createNilNodes(size);
        m_floatTypeNode = createNilNodes(size);
        m_doubleTypeNode = createNilNodes(size);
        m_booleanTypeNode = createNilNodes(size);
        m_qNameTypeNode = createNilNodes(size);
        m_nsStrToNodeMaps = createEmptyMaps(size);
        m_typeNsStrToNodeMaps = createEmptyMaps(size);
        m_elemNsStrToNodeMaps = createEmptyMaps(size);
        m_attrNsStrToNodeMaps = createEmptyMaps(size);
    }

    /**
     * Every entry starts as -1, the not-resolved value tested throughout the class, rather than
     * Java's default 0.
     */
    private int[] createNilNodes(int size) {
        int[] nodes = new int[size];
        for(int i=0; i<size; i++) {
            nodes[i] = -1;
        }
        return nodes;
    }

    /**
     * Each slot gets its own HashMap, so cached lookups are never shared between schemas.
     */
    private Map[] createEmptyMaps(int size) {
        Map[] maps = new Map[size];
        for(int i=0, n=size; i<n; i++) {
            maps[i] = new HashMap();
        }
        return maps;
    }

    // ==============================================================
    // 値の検証
    // ==============================================================

    /**
     * 指定されたオブジェクトが<I>value</I>文字列をスキーマコーパスの指定の型で検証できるかどうかを検証し、
     * その妥当性を表すエラーがあるとき、そのエラーのメッセージを返す。
     * 妥当な値の場合は nullを返す。
     * 
     * @param value 検証対象の値
     * @param namespace 検証に用いる型の名前空間URI
     * @param localName 検証に用いる型の名前
     * @param info 型の情報を表すオブジェクト
     * @param namespacePrefixMap 名前空間プレフィクスと名前空間URIの関連を表す情報
     * @return 電文要素の値が妥当ならnull, 異常ならメッセージ文字列
     * @exception XBRLDataException 内部エラーが発生したとき
     */
    public String validate(String value, String namespace, String localName,
                           SimpleTypeValidationInfo info, NamespacePrefixMap namespacePrefixMap) throws XBRLDataException {
        // A null value, a null or empty namespace, a null local name or a missing corpus returns
        // null. That is the same result as a valid value.
        if (value == null || namespace == null || namespace.length() == 0 ||
            localName == null || m_corpus == null) {
            return null;
        }
        String result = null;
        int m = m_corpus.getSchemaCount();
        // The first schema whose memoized lookup finds the type performs the check, and the loop
        // then breaks. If no schema defines the type, result stays null. Example: with two schemas
        // where only index 1 defines the type, index 0 is skipped and index 1's validator result
        // is returned.
        for(int i=0; i<m; i++) {
            int typeNode = getTypeOfSchema(i, namespace, localName);
            if(typeNode == -1) {
                continue;
            }
            try {
                result = m_corpus.getSimpleTypeValidator().validate(value, typeNode,
                                                                                                  info, namespacePrefixMap);
            } catch(Exception exc) {
                // Any exception from the simple type validator is rethrown as XBRLDataException
                // ERROR_INVALID_STRING, carrying only the original message.
                String[] extraInfo =
                        {
                        exc.getMessage()
                        };
                throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, extraInfo, null);
            }
            break;
        }
        return result;
    }

    public String validateNCName(String value, SimpleTypeValidationInfo info, NamespacePrefixMap namespacePrefixMap)
    throws XBRLDataException {
        if(value == null || m_corpus == null) {
            return null;
        }
        String result = null;
        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            // Same loop as validate, but the type node comes from m_ncnameTypeNode. Only schemas
            // that resolved the XML Schema namespace take part, and the first one decides.
            int typeNode = m_ncnameTypeNode[i];
            if(typeNode == -1) {
                continue;
            }
            try {
                result = m_corpus.getSimpleTypeValidator().validate(value, typeNode,
                                                                                                  info, namespacePrefixMap);
            } catch(Exception exc) {
                String[] extraInfo =
                        {
                        exc.getMessage()
                        };
                throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, extraInfo, null);
            }
            break;
        }
        return result;
    }

    /**
     * 指定されたオブジェクトが<I>value</I>文字列を<I>xs:ID</I>型として
     * 検証できるかどうかを検証し、その妥当性を表すエラーがあるとき、
     * そのエラーのメッセージを返す。
     * 妥当な値の場合はnullを返す。
     * 
     * @param value 検証対象の値
     * @param info 型の情報を表すオブジェクト
     * @param namespacePrefixMap 名前空間プレフィクスと名前空間URIの関連
     * @return 電文要素の値が妥当ならnull, 異常ならメッセージ文字列
     * @exception XBRLDataException 内部エラーが発生したとき
     */
    public String validateID(String value, SimpleTypeValidationInfo info, NamespacePrefixMap namespacePrefixMap)
    throws XBRLDataException {
        if(value == null || m_corpus == null) {
            return null;
        }
        String result = null;
        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            // Uses m_idTypeNode, filled by setSchemaCorpus. The first schema with an entry other
            // than -1 validates, and the remaining schemas are ignored.
            int typeNode = m_idTypeNode[i];
            if(typeNode == -1) {
                continue;
            }
            try {
                result = m_corpus.getSimpleTypeValidator().validate(value, typeNode,
                                                                                                  info, namespacePrefixMap);
            } catch(Exception exc) {
                String[] extraInfo =
                        {
                        exc.getMessage()
                        };
                throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, extraInfo, null);
            }
            break;
        }
        return result;
    }

    /**
     * 指定されたオブジェクトが<I>value</I>文字列を要素の型として検証できるかどうかを検証し、
     * その妥当性を表すエラーがあるとき、そのエラーのメッセージを返す。
     * 妥当な値の場合は nullを返す。
     * 
     * @param value 検証対象の値
     * @param elemNode 検証する値の要素のノード
     * @param info 型の情報を表すオブジェクト
     * @param namespacePrefixMap 名前空間プレフィクスと名前空間URIの関連を表す情報
     * @return 電文要素の値が妥当ならnull, 異常ならメッセージ文字列
     * @exception XBRLDataException 内部エラーが発生したとき
     */
    public String validateElement(String value, int elemNode, SimpleTypeValidationInfo info, NamespacePrefixMap namespacePrefixMap)
    throws XBRLDataException {
        // An elemNode of -1 means there is no declaration to validate against, so null is
        // returned.
        if (value == null || elemNode == -1 || m_corpus == null) {
            return null;
        }
        // Content class 2 is the class isMixedContentElement reports. Here the input string itself
        // is returned and no validator runs.
        if (m_corpus.getContentClassOfElem(elemNode) == 2) {
            // Elements of this content class are returned without validation.
            return value;
        }
        String result = null;
        try {
            // validateElemValue receives the element node directly, so unlike validate there is no
            // loop over schema indexes.
            result = m_corpus.getSimpleTypeValidator().validateElemValue(value, elemNode,
                                                                                                      info, namespacePrefixMap);
        } catch(Exception exc) {
            String[] extraInfo =
                    {
                    exc.getMessage()
                    };
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, extraInfo, null);
        }
        return result;
    }

    /**
     * 指定されたオブジェクトが<I>value</I>文字列を属性の型として検証できるかどうかを検証し、
     * その妥当性を表すエラーがあるとき、そのエラーのメッセージを返す。
     * 妥当な値の場合は nullを返す。
     * 
     * @param value 検証対象の値
     * @param attrNode 検証する値の属性のノード
     * @param info 型の情報を表すオブジェクト
     * @param namespacePrefixMap 名前空間プレフィクスと名前空間URIの関連を表す情報
     * @return 電文要素の値が妥当ならnull, 異常ならメッセージ文字列
     * @exception XBRLDataException 内部エラーが発生したとき
     */
    public String validateAttribute(String value, int attrNode, SimpleTypeValidationInfo info, NamespacePrefixMap namespacePrefixMap)
    throws XBRLDataException {
        if (value == null || attrNode == -1 || m_corpus == null) {
            return null;
        }
        String result = null;
        try {
            // Works like validateElement but takes an attribute node, and has no content-class
            // shortcut.
            result = m_corpus.getSimpleTypeValidator().validateAttrValue(value, attrNode,
                                                                                                      info, namespacePrefixMap);
        } catch(Exception exc) {
            String[] extraInfo =
                    {
                    exc.getMessage()
                    };
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, extraInfo, null);
        }
        return result;
    }

    // ==============================================================
    // スキーマに準拠しているかどうかの検証
    // ==============================================================

    /**
     * スキーマ検証器を利用して、指定の要素を親要素の子として追加できるかどうかを検証する。
     * 要素宣言がスキーマに含まれていないときのスキーマ検証は行わない。
     * 
     * @param parent 親要素
     * @param child 追加しようと思う子要素。nullの場合はターミネーターを追加できるかどうかを確認する。
     * @return 指定の要素を追加でき、かつParentの子ElementDeclの集合がスキーマに準拠しているときはtrue。
     */
    public boolean canAddAsChild(UserElement parent, ElementDecl child)
    {
        if(parent == null || m_corpus == null || m_schemaVMCache == null) {
            // null, スキーマが宣言されていないときは意味的な正当性だけチェックしていることになるのでtrue
            return true;
        }

        // 親要素宣言のノード
        ElementDeclInt parentED = (ElementDeclInt)parent.getElementDecl();
        // A parent declaration with no corpus node skips schema validation entirely.
        int parentNode = parentED.getElementNode();
        if(parentNode == -1) {
            // 親要素宣言がスキーマに含まれていなければ、意味的な正当性だけチェックしていることになるのでtrue
            return true;
        }

        // 親要素に対する検証器を取得する
        SchemaVM validator = m_schemaVMCache.getSchemaVM(parentNode);
        // The VM comes from a cache, so it is reset before each replay to discard state from
        // earlier use.
        validator.reset();
        validator.setValidatingSubtree(false);

        try {
            // 親要素のelement Node
            if(validator.startElement(parentNode) == -1) {
                // A parent element the VM cannot start is reported as unable to take any child.
                return false;
            }
            
            // 親要素の既存の子要素宣言について検証している。
            validator.setErrorHandler(m_errHandler);
            // The shared handler is installed and cleared after the parent is started. Only errors
            // raised while replaying the children and the candidate therefore count toward the
            // final result.
            m_errHandler.reset();

            // Existing children are replayed in list order, each as an empty start/end pair. This
            // moves the content model to the point where a new child would follow the last one.
            InstanceElementList elems = parent.getChildren();
            int size = elems.size();
            for(int i=0; i<size; i++) {
                // 子要素 elementdeclのノード
                UserElement instElem = (UserElement)elems.get(i);
                ElementDeclInt childED = (ElementDeclInt)instElem.getElementDecl();
                int childNode = childED.getElementNode();
                // A single child without a schema declaration ends the check with true, skipping
                // the remaining children and the candidate.
                if(childNode == -1) {
                    // 子要素宣言がスキーマに含まれていなければ、意味的な正当性だけチェックしていることになるのでtrue
                    return true;
                }

                if(validator.startElement(childNode) == -1) {
                    // 親子関係が整っていなかったりするとここが-1となる
                    return false;
                }
                validator.endElement(childNode);

            }
            
            // 今回追加しようとしている子要素
            if(child != null) {
                // The candidate is cast to ElementDeclInt the same way as the parent and children.
                int addingChildNode = ((ElementDeclInt)child).getElementNode();
                if(addingChildNode == -1) {
                    // 意味的な正当性だけチェック
                    return true;
                }
                if(validator.startElement(addingChildNode) == -1) {
                    // 親子関係が整っていなかったりするとここが-1となる
                    return false;
                }
                // Only the candidate's start and end are fed, and the parent stays open because
                // more children may follow. With a null child, the else branch closes the parent
                // instead, which checks whether the existing children already complete the content
                // model.
                validator.endElement(addingChildNode);
            } else {
                // 追加要素がnullの場合は、終了タグ(ターミネータ)を足して適正な状態になっているかチェックする
                validator.endElement(parentNode);
            }

        } catch(SchemaValidatorException exc) {
            // A SchemaValidatorException becomes ERROR_SCHEMA_VALIDATION_ERROR. It carries the
            // parent's including-schema target namespace, its local name and the message.
            String namespace = Utils.getNonNullString(parentED.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema());
            String localName = parentED.getName();
            String[] extraInfo = {
                                 namespace, localName, exc.getMessage()
            };
            throw new XBRLDataException(XBRLDataException.ERROR_SCHEMA_VALIDATION_ERROR, extraInfo, null);
        }

        // 検証中にエラーが報告されていなければtrue
        return !m_errHandler.containsErrors();
    }

    /**
     * 与えられたユーザ要素の直下の子要素が、要素自身の要素宣言のスキーマ定義に照らして
     * 許可されているものかどうかを検証し、違反している子要素を集めたInstanceElementListを返す。<br>
     * 既存の違反も含むため、要素操作で追加して違反したものだけを確認したい場合はcanAddAsChildを使う。
     */
    public InstanceElementList validateChildren(UserElement elem) {
        // The list is filled as problems are found, and every early exit returns it empty.
        InstanceElementListImpl invalidElems = new InstanceElementListImpl();

        if(elem == null || m_corpus == null || m_schemaVMCache == null) {
            // null, スキーマが宣言されていないときは空のリストを返す
            return invalidElems;
        }

        // elem要素宣言のノード
        ElementDeclInt ed = (ElementDeclInt)elem.getElementDecl();
        int node = ed.getElementNode();
        if(node == -1) {
            // 要素宣言がスキーマに含まれていなければ空のリストを返す
            return invalidElems;
        }

        // elem要素に対する検証器を取得する
        SchemaVM validator = m_schemaVMCache.getSchemaVM(node);
        // Unlike canAddAsChild, this method accepts a null VM from the cache and returns an empty
        // list.
        if(validator == null) {
            return invalidElems;
        }
        validator.reset();
        validator.setValidatingSubtree(false);

        try {
            // elem要素のelement Node
            if(validator.startElement(node) == -1) {
                // If the VM rejects the element itself, the element is listed and its children are
                // still checked.
                invalidElems.add(elem);
            }

            // The handler is installed once and reset at the top of each iteration, so each error
            // is attributed to the child that raised it.
            validator.setErrorHandler(m_errHandler);

            InstanceElementList children = elem.getChildren();
            int size = children.size();
            for(int i=0; i<size; i++) {
                m_errHandler.reset();
                // 子要素 elementdeclのノード
                UserElement child = (UserElement)children.get(i);
                ElementDeclInt childED = (ElementDeclInt)child.getElementDecl();
                int childNode = childED.getElementNode();
                // A child without a schema declaration stops the scan. Later children are never
                // examined, and the list holds only problems found before that child.
                if(childNode == -1) {
                    // 子要素宣言がスキーマに含まれていなければ、意味的な正当性だけチェック
                    break;
                }

                // The start result is saved and the child is closed before either outcome is
                // checked, so each iteration feeds a matching start/end pair.
                int childStart = validator.startElement(childNode);
                validator.endElement(childNode);

                // 親子関係が整っていなかったりするとここが-1となる
                if(childStart == -1) {
                    // A rejected start and reported errors both list the child, and continue keeps
                    // the same child from being added twice.
                    invalidElems.add(child);
                    continue;
                }

                if(m_errHandler.containsErrors()) {
                    invalidElems.add(child);
                }
            }
        } catch(SchemaValidatorException exc) {
            // Unlike canAddAsChild, validation exceptions here become ERROR_INVALID_STRING with
            // only the message.
            String[] extraInfo = {
                                 exc.getMessage()
            };
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, extraInfo, null);
        }

        return invalidElems;
    }

    // ==============================================================
    // モノタリー項目・シェア項目・点項目の判定
    // ==============================================================

    /**
     * 指定の要素宣言が、xbrl.org/2003仕様でいうところの
     * "Monetary Item Type" (xbrli:monetaryItemTypeから派生している) かチェックする。
     * 
     * @param namespace 要素の名前空間
     * @param localName 要素のローカル名
     * @return モノタリー型の場合はtrue
     */
    public boolean isMonetaryItemType(String namespace, String localName) {
        // For the XBRL instance namespace, the name itself is compared with monetaryItemType. For
        // other namespaces, isHogeType walks the named type's base chain looking for that schema's
        // monetaryItemType node.
        if (namespace == null || namespace.length() == 0 ||
            localName == null || m_corpus == null) {
            return false;
        }

        if (XBRLStringManager.isXbrlInsNsURI(namespace)) {
            return MONETARY_ITEM_TYPE_SET.contains(localName);
        } else {
            return isHogeType(namespace, localName, m_monetaryItemTypeNode);
        }
    }

    /**
     * 指定の要素宣言が、XBRL仕様でいうところの "Shares Type" かチェックする。
     * 
     * @param namespace 要素の名前空間
     * @param localName 要素のローカル名
     * @return シェア型の場合はtrue
     */
    public boolean isSharesItemType(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 ||
            localName == null || m_corpus == null) {
            return false;
        }

        // Same two-way split as isMonetaryItemType, against sharesItemType and
        // m_sharesItemTypeNode.
        if (XBRLStringManager.isXbrlInsNsURI(namespace)) {
            return SHARES_ITEM_TYPE_SET.contains(localName);
        } else {
            return isHogeType(namespace, localName, m_sharesItemTypeNode);
        }
    }

    /**
     * 指定の要素宣言が、xbrl.org/2003仕様でいうところの"Pure Item Type"(xbrli:pureItemTypeから派生している)
     * かチェックする。
     * 
     * @param namespace 要素の名前空間
     * @param localName 要素のローカル名
     * @return 点項目の場合はtrue
     */
    public boolean isPureItemType(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 ||
            localName == null || m_corpus == null) {
            return false;
        }

        // Same split, against pureItemType and m_pureItemTypeNode.
        if(XBRLStringManager.isXbrlInsNsURI(namespace)) {
            return PURE_ITEM_TYPE_SET.contains(localName);
        } else {
            return isHogeType(namespace, localName, m_pureItemTypeNode);
        }
    }

    /**
     * 指定の要素宣言が、xbrl.org/2003仕様でいうところの"fraction Item Type"(xbrli:fractionItemTypeから派生している)
     * かチェックする。
     * 
     * @param namespace 要素の名前空間
     * @param localName 要素のローカル名
     * @return 小数項目の場合はtrue
     */
    public boolean isFractionItemType(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 ||
            localName == null || m_corpus == null) {
            return false;
        }

        // Same split, against fractionItemType and m_fractionItemTypeNode.
        if (XBRLStringManager.isXbrlInsNsURI(namespace)) {
            return FRACTION_ITEM_TYPE_SET.contains(localName);
        } else {
            return isHogeType(namespace, localName, m_fractionItemTypeNode);
        }
    }

    /**
     * 指定の要素宣言が、xbrl.org/2003仕様でいうところの"QName Item Type"(xbrli:QNameItemTypeから派生している)
     * かチェックする。
     * 
     * @param namespace 要素の名前空間
     * @param localName 要素のローカル名
     * @return QName項目の場合はtrue
     */
    public boolean isQNameItemType(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 ||
            localName == null || m_corpus == null) {
            return false;
        }

        // Same split, against QNameItemType and m_qNameItemTypeNode.
        if (XBRLStringManager.isXbrlInsNsURI(namespace)) {
            return QNAME_ITEM_TYPE_SET.contains(localName);
        } else {
            return isHogeType(namespace, localName, m_qNameItemTypeNode);
        }
    }

    /**
     * 指定の型が、スキーマごとに与えられた基準の型から派生しているかチェックする。
     * 
     * @param namespace 型の名前空間
     * @param localName 型のローカル名
     * @param nodes 判定基準となるノードの配列
     * @return 指定された型が判定基準となるノードから派生している場合はtrue、そうでなければfalse
     */
    private boolean isHogeType(String namespace, String localName, int[] nodes) {
        // Schemas whose target node is -1 are skipped. In the first remaining schema that defines
        // the named type, the walk decides, and that result is final even when false. Example: T
        // extends U extends monetaryItemType. T and U do not match but U's base does, so the
        // answer is true after three steps.
        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            if(nodes[i] == -1) {
                continue;
            }
            int typeNode = getTypeOfSchema(i, namespace, localName);
            if(typeNode == -1) {
                continue;
            }
            // The type itself is compared before stepping, so a type equal to the target counts.
            // The walk stops at the ur-type or -1, which gives false.
            while(typeNode != -1 && !m_corpus.isUrType(typeNode)) {
                if(typeNode == nodes[i]) {
                    return true;
                }
                typeNode = m_corpus.getBaseTypeOfType(typeNode);
            }
            return false;
        }
        return false;
    }

    /**
     * 指定の型が、XBRL仕様でいうところの "Numeric Type" から派生しているかチェックする。<br>
     * 
     * @param namespace 型の名前空間
     * @param localName 型のローカル名
     * @return Numeric Typeの場合はtrue
     */
    public boolean isNumericItemType(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 ||
            localName == null || m_corpus == null) {
            return false;
        }

        // 引数で指定された型が、xbrliの型宣言そのものかを検査
        if (XBRLStringManager.isXbrlInsNsURI(namespace)) {
            // A type in the XBRL instance namespace is judged by XBRLStringManager.isNumericType
            // on its own name, without consulting the corpus.
            return XBRLStringManager.isNumericType(localName);
        } else {
            // 指定されたタイプの基底タイプをたどって、xbrliの型に行き着いたら
            // その型がnumericTypeかどうか判断する
            int node = -1;
            int m = m_corpus.getSchemaCount();

            // 対象のタイプがどのスキーマに属しているかを検査する
            for (int i=0; i<m; i++) {
                // Takes the first schema that defines the type name, and only that schema's node
                // is walked.
                node = getTypeOfSchema(i, namespace, localName);
                if (node != -1) {
                    break;
                }
            }

            // 対象が見つからなかった
            if (node == -1) {
                return false;
            }

            // そのタイプの基底タイプから順次上昇しながら、xbrliの型に行き着くかどうか検査
            //  ・複合型でなくなるか、anyTypeに達したらnumericTypeではない
            node = m_corpus.getBaseTypeOfType(node);
            // The walk starts at the base type, since the start type is outside the instance
            // namespace. It continues while the node type is 258, a complex type, and is not the
            // ur-type. The first ancestor in the instance namespace decides. Example: myAmount
            // restricting xbrli:monetaryItemType returns isNumericType("monetaryItemType").
            while(node != -1 && m_corpus.getNodeType(node) == 258 &&
                  !m_corpus.isUrType(node)) {

                String nodeNS = m_corpus.getTargetNamespaceNameOfType(node);
                String nodeLocalName = m_corpus.getNameOfType(node);
                if(XBRLStringManager.isXbrlInsNsURI(nodeNS)) {
                    return XBRLStringManager.isNumericType(nodeLocalName);
                }
                node = m_corpus.getBaseTypeOfType(node);
            }

            // Reaching a non-complex type, the ur-type or no base at all without meeting an
            // instance-namespace type gives false.
            return false;
        }
    }

    /**
     * 指定の型が、XBRL仕様でいうところの "Non-numeric Type" から派生しているかチェックする。<br>
     * 
     * @param namespace 型の名前空間
     * @param localName 型のローカル名
     * @return Non-numeric Typeの場合はtrue
     */
    public boolean isNonNumericItemType(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 ||
            localName == null || m_corpus == null) {
            return false;
        }

        // 引数で指定された型が、xbrliの型宣言そのものかを検査
        if (XBRLStringManager.isXbrlInsNsURI(namespace)) {
            // Instance-namespace names are judged directly by XBRLStringManager.isNonNumericType.
            return XBRLStringManager.isNonNumericType(localName);
        } else {
            // 指定されたタイプの基底タイプをたどって、xbrliの型に行き着いたら
            // その型がnonNumericTypeかどうか判断する
            int node = -1;
            int m = m_corpus.getSchemaCount();

            // 対象のタイプがどのスキーマに属しているかを検査する
            for (int i=0; i<m; i++) {
                node = getTypeOfSchema(i, namespace, localName);
                if (node != -1) {
                    break;
                }
            }

            // 対象が見つからなかった
            if (node == -1) {
                return false;
            }

            // そのタイプの基底タイプから順次上昇しながら、xbrliの型に行き着くかどうか検査
            //  ・単純コンテントの複合型でなくなったらnonNumericTypeではない
            node = m_corpus.getBaseTypeOfType(node);
            // This loop requires content class 1, simple content, instead of excluding the
            // ur-type. An ancestor with complex content therefore ends the walk with false.
            while(node != -1 && m_corpus.getNodeType(node) == 258 &&
                  m_corpus.getContentClassOfComplexType(node) == 1) {

                String nodeNS = m_corpus.getTargetNamespaceNameOfType(node);
                String nodeLocalName = m_corpus.getNameOfType(node);
                if(XBRLStringManager.isXbrlInsNsURI(nodeNS)) {
                    return XBRLStringManager.isNonNumericType(nodeLocalName);
                }
                node = m_corpus.getBaseTypeOfType(node);
            }

            return false;
        }
    }

    /**
     * 指定の型が、XBRL仕様でいうところの item型から派生しているかチェックする。<br>
     * 
     * @param namespace 型の名前空間
     * @param localName 型のローカル名
     * @return itemの場合はtrue
     */
    public boolean isItemType(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 ||
            localName == null || m_corpus == null) {
            return false;
        }

        // 引数で指定された型が、xbrliの型宣言そのものかを検査
        if(XBRLStringManager.isXbrlInsNsURI(namespace)) {
            // Item types are the names that XBRLStringManager classes as either numeric or
            // non-numeric.
            return XBRLStringManager.isNumericType(localName) || XBRLStringManager.isNonNumericType(localName);
        } else {
            // 指定されたタイプの基底タイプをたどって、xbrliの型に行き着いたら
            // その型がnumericType、もしくはnonNumericTypeのどちらか判断する
            int node = -1;
            int m = m_corpus.getSchemaCount();

            // 対象のタイプがどのスキーマに属しているかを検査する
            for (int i=0; i<m; i++) {
                node = getTypeOfSchema(i, namespace, localName);
                if (node != -1) {
                    break;
                }
            }

            // 対象が見つからなかった
            if (node == -1) {
                return false;
            }

            // そのタイプの基底タイプから順次上昇しながら、xbrliの型に行き着くかどうか検査
            //  ・複合型でなくなるか、anyTypeに達したらitem型ではない
            node = m_corpus.getBaseTypeOfType(node);
            // Same walk as isNumericItemType. The first instance-namespace ancestor must be
            // numeric or non-numeric.
            while(node != -1 && m_corpus.getNodeType(node) == 258 &&
                  !m_corpus.isUrType(node)) {

                String nodeNS = m_corpus.getTargetNamespaceNameOfType(node);
                String nodeLocalName = m_corpus.getNameOfType(node);
                if(XBRLStringManager.isXbrlInsNsURI(nodeNS)) {
                    return XBRLStringManager.isNumericType(nodeLocalName) || XBRLStringManager.isNonNumericType(nodeLocalName);
                }
                node = m_corpus.getBaseTypeOfType(node);
            }

            // 値が取得できない場合は falseで返す
            return false;
        }
    }

    // ==============================================================
    // 名前空間・型宣言・要素宣言・属性宣言の取得
    // ==============================================================

    /**
     * 指定の名前空間文字列に対する名前空間ノードを返す。<br>
     * 
     * @param namespace 名前空間
     * @return 指定の名前空間URIに対する名前空間ノード
     */
    public int getNamespace(String namespace) {
        // Returns the namespace node from the first schema that knows the URI. Each miss is
        // memoized per schema by getNamespaceOfSchema.
        if (namespace == null || namespace.length() == 0 || m_corpus == null) {
            return -1;
        }

        // 指定の名前空間文字列に対するノードを取得する。
        int node = -1;
        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            node = getNamespaceOfSchema(i, namespace);
            if(node != -1) {
                break;
            }
        }
        return node;
    }

    /**
     * 指定の名前空間文字列・ローカル名に対する型ノードを返す。<br>
     * 
     * @param namespace ターゲットネームスペース
     * @param localName ローカル名
     * @return 指定のローカル名に対する型ノード
     */
    public int getType(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 || localName == null ||
            m_corpus == null) {
            return -1;
        }

        // 指定のローカル名に対するノードを取得する。
        int node = -1;
        int m = m_corpus.getSchemaCount();
        // Schemas are searched in index order, so when two schemas define the same name, the lower
        // index wins.
        for(int i=0; i<m; i++) {
            node = getTypeOfSchema(i, namespace, localName);
            if(node != -1) {
                break;
            }
        }
        return node;
    }

    /**
     * 指定の名前空間文字列・ローカル名のグローバル属性ノードを返す。<br>
     * 
     * @param namespace 名前空間
     * @param localName ローカル名
     * @return 指定のローカル名の属性ノード
     */
    public int getAttr(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 || localName == null ||
            m_corpus == null) {
            return -1;
        }

        // 指定のローカル名に対する属性ノードを取得する。
        int node = -1;
        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            node = getAttrOfSchema(i, namespace, localName);
            if(node != -1) {
                break;
            }
        }
        return node;
    }

    /**
     * 指定の要素宣言にある、指定の名前空間文字列・ローカル名の属性ノードを返す。<br>
     * 
     * @param elemNode 検査対象の要素ノード
     * @param namespace 名前空間
     * @param localName ローカル名
     * @return 指定のローカル名の属性ノード
     */
    public int getAttrOfElem(int elemNode, String namespace, String localName) {

        // getAttrUseOrAttrOfElem may return an attribute use or an attribute declaration, and this
        // method reduces both to the declaration.
        int node = getAttrUseOrAttrOfElem(elemNode, namespace, localName);

        // A result of 0 is treated as not found.
        if(node == 0) {
            return -1;
        }

        // 属性宣言ノードならそのまま、属性使用ノードなら属性宣言ノードを返す
        if (m_corpus.getNodeType(node) == 514) {
            return node;
        } else if (m_corpus.getNodeType(node)
                   == 6) {
            return m_corpus.getAttrOfAttrUse(node);
        }

        // Node types other than 514 (declaration) and 6 (use) give -1.
        return -1;
    }

    /**
     * 指定の要素宣言にある、指定の名前空間文字列・ローカル名の
     * 属性使用ノードもしくは属性宣言ノードを返す。<br>
     * 
     * @param elemNode 検査対象の要素ノード
     * @param namespace 名前空間
     * @param localName ローカル名
     *
     * @return 指定のローカル名の属性使用ノードもしくは属性宣言ノード
     */
    public int getAttrUseOrAttrOfElem(int elemNode, String namespace, String localName) {

        if (elemNode == -1 || localName == null || m_corpus == null) {
            return -1;
        }

        // 指定されたノードが設定されたスキーマが存在しない場合
        int schemaNode = m_corpus.getSchemaOfNode(elemNode);
        // An element node that belongs to no schema returns -1 before the corpus lookup.
        if (schemaNode == -1) {
            return -1;
        }

        namespace = Utils.nullifyWithoutIntern(namespace);

        // A null namespace is allowed here, unlike the global lookups. The corpus receives the
        // form produced by Utils.nullifyWithoutIntern.
        return m_corpus.getAttrUseOrAttrOfElem(elemNode, namespace, localName);
    }

    /**
     * 指定の名前空間文字列・ローカル名の
     * グローバル要素ノードを返す。<br>
     * 
     * @param namespace 名前空間
     * @param localName ローカル名
     * @return 指定のローカル名に対する要素ノード
     */
    public int getElem(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 || localName == null ||
            m_corpus == null) {
            return -1;
        }

        // 指定のローカル名に対するノードを取得する。
        int node = -1;
        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            node = getElemOfSchema(i, namespace, localName);
            if(node != -1) {
                break;
            }
        }
        return node;
    }

    /**
     * 与えられた要素(ノード)のコンテントについて、指定のローカル名を
     * 持つ子要素(ノード)を返す。<br>
     * 見つからない場合は -1 を返す。
     * 
     * @param elem 検査対象の要素ノード
     * @param namespace 名前空間
     * @param localName ローカル名
     * @return 指定のローカル名に対する要素ノード
     */
    public int getElemOfElem(int elem, String namespace, String localName) {
        // Unlike getElem, a null namespace is accepted here and means any namespace in
        // getElemOfGroup.
        if (elem == -1 || localName == null || m_corpus == null) {
            return -1;
        }

        // 指定されたノードが設定されたスキーマが存在しない場合
        int schemaNode = m_corpus.getSchemaOfNode(elem);
        if (schemaNode == -1)
            return -1;

        // 与えられた要素が子要素を含むコンテントクラスの場合
        int typeClass = m_corpus.getContentClassOfElem(elem);
        // Only content classes 3 (element-only) and 2 (mixed) have a model group to search. Any
        // other class returns -1.
        if (typeClass == 3
            || typeClass == 2) {

            // 要素に設定された Groupより、コンテントの要素を検査
            int group = m_corpus.getGroupOfElem(elem);

            return getElemOfGroup(group, namespace, localName);
        }

        return -1;
    }

    /**
     * 指定の Group構造の中にある、指定のローカル名を
     * 持つ要素(ノード)を返す。<br>
     * ネームスペースが空（NULL）の場合、すべてのネームスペースを対象とする。<br>
     * 見つからない場合は-1を返す。<br>
     * 
     * @param group 検査対象のGroupノード
     * @param namespace 名前空間
     * @param localName ローカル名
     * @return 指定のローカル名に対する要素ノード
     */
    private int getElemOfGroup(int group, String namespace, String localName) {
        // Recursive calls reach this guard with nested group nodes, and -1 ends that branch.
        if (group == -1 || localName == null || m_corpus == null) {
            return -1;
        }

        // 指定されたノードが設定されたスキーマが存在しない場合
        int schemaNode = m_corpus.getSchemaOfNode(group);
        if (schemaNode == -1)
            return -1;

        // Group に設定されているGroup Particleの総数分ループ
        int particleCount = m_corpus.getParticleCountOfGroup(group);
        // Particles are visited in group order, and nested groups are searched depth first, so the
        // first match in the order of the content model is returned.
        for(int i=0; i<particleCount; i++) {

            // Group から、要素もしくはGroupを指すParticleを取得
            int particle = m_corpus.getParticleOfGroup(group, i);
            int termType = m_corpus.getTermTypeOfParticle(particle);

            // Term type 2 is an element particle and 0 is a nested group. Particles of any other
            // term type are passed over.
            if(termType == 2) {
                // 要素を指すParticleならば ...
                int elem = m_corpus.getTermOfParticle(particle);

                // 名前空間とローカル名の比較
                if (namespace != null && namespace.length() != 0) {
                    // With a namespace given, both the local name and the element's target
                    // namespace must be equal under XBRLUtils.equals.
                    String elemNS =
                        m_corpus.getTargetNamespaceNameOfElem(elem);
                    if (XBRLUtils.equals(
                    m_corpus.getNameOfElem(elem), 
                    localName)
                            && XBRLUtils.equals(elemNS, namespace)) {
                        return elem;
                    }
                }
                // 名前空間が指定されていなければ、ネームスペースを検査しない
                else {
                    // Without a namespace, the first element with the local name matches, whatever
                    // its namespace.
                    if(XBRLUtils.equals(m_corpus.getNameOfElem(elem),
                                        localName)) {
                        return elem;
                    }
                }
            } else if (termType == 0) {
                // Group を指すParticleによって、再帰的に要素を検査する
                int subgroup = m_corpus.getTermOfParticle(particle);

                // A nested group is searched recursively. Only a hit ends the outer loop; a miss
                // continues with the next particle.
                int elem = getElemOfGroup(subgroup, namespace, localName);
                if (elem != -1) {
                    return elem;
                }
            }

        }

        // 最後まで見つからなかった
        return -1;
    }

    /**
     * プリミティブ型を返す。型が見つからない場合はPRIMITIVE_TYPE_UNKNOWNを返す。<br>
     * 
     * @param namespace 型の名前空間
     * @param localName 型のローカル名
     * @return プリミティブ型
     */
    public short getPrimitiveType(String namespace, String localName) {

        if (namespace == null || namespace.length() == 0 || localName == null ||
            m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        // 型宣言がXMLSchemaの直接のプリミティブタイプか判定
        if(XBRLStringManager.isXmlSchemaNsURI(namespace)) {
            // In the XML Schema namespace only exact names count. A built-in type missing from the
            // sets, such as integer, gives PRIMITIVE_TYPE_OTHER because this branch walks no base
            // chain.
            if(DECIMAL_TYPE_SET.contains(localName)) {
                return PRIMITIVE_TYPE_DECIMAL;
            }

            if(FLOAT_TYPE_SET.contains(localName)) {
                return PRIMITIVE_TYPE_FLOAT;
            }

            if(DOUBLE_TYPE_SET.contains(localName)) {
                return PRIMITIVE_TYPE_DOUBLE;
            }

            if(BOOLEAN_TYPE_SET.contains(localName)) {
                return PRIMITIVE_TYPE_BOOLEAN;
            }

            if(QNAME_TYPE_SET.contains(localName)) {
                return PRIMITIVE_TYPE_QNAME;
            }

            // ID has no set and is compared with TYPE_ID directly. NCName, though resolved per
            // schema, falls through to PRIMITIVE_TYPE_OTHER here.
            if(Validator.TYPE_ID.equals(localName)) {
                return PRIMITIVE_TYPE_ID;
            }

            return PRIMITIVE_TYPE_OTHER;
        } else {
            int m = m_corpus.getSchemaCount();
            // For other namespaces, the first schema that defines the type walks its base chain.
            // PRIMITIVE_TYPE_UNKNOWN is returned only when no schema has the name.
            for(int i=0; i<m; i++) {
                int typeNode = getTypeOfSchema(i, namespace, localName);
                if(typeNode == -1) {
                    continue;
                }
                return getPrimitiveType(i, typeNode);
            }
            return PRIMITIVE_TYPE_UNKNOWN;
        }

    }

    /**
     * プリミティブ型を返す。型が見つからない場合はPRIMITIVE_TYPE_UNKNOWNを返す。<br>
     * 
     * @param typeNode 型ノード
     * @return プリミティブ型
     */
    public short getPrimitiveType(int typeNode) {

        if (typeNode == -1 || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        // The schema index is recovered from the node, so the chain is compared against that
        // schema's built-in type nodes.
        int i = indexOfSchema(typeNode);
        if(i < 0) {
            // 指定のノードがスキーマに属していない場合
            return PRIMITIVE_TYPE_UNKNOWN;
        }
        return getPrimitiveType(i, typeNode);
    }

    /**
     * プリミティブ型を返す。指定のプリミティブ型から派生していない場合はPRIMITIVE_TYPE_OTHERを返す。<br>
     * 
     * @param schemaIndex 型ノードに対応する、スキーマの配列におけるインデックス
     * @param typeNode 型ノード
     */
    private short getPrimitiveType(int schemaIndex, int typeNode) {

        // 基底型をたどりながらprimitiveTypeかどうかを判定
        while (typeNode != -1 && !m_corpus.isUrType(typeNode)) {
            // Each step compares against the built-in nodes of the given schema index, and the
            // first hit wins. Example: for R restricting xs:double, R matches nothing and its base
            // equals m_doubleTypeNode[i], giving PRIMITIVE_TYPE_DOUBLE. A start node of -1 skips
            // the loop and gives PRIMITIVE_TYPE_OTHER, not UNKNOWN.
            if(typeNode == m_decimalTypeNode[schemaIndex]) {
                return PRIMITIVE_TYPE_DECIMAL;
            }
            if(typeNode == m_floatTypeNode[schemaIndex]) {
                return PRIMITIVE_TYPE_FLOAT;
            }
            if(typeNode == m_doubleTypeNode[schemaIndex]) {
                return PRIMITIVE_TYPE_DOUBLE;
            }
            if(typeNode == m_booleanTypeNode[schemaIndex]) {
                return PRIMITIVE_TYPE_BOOLEAN;
            }
            if(typeNode == m_qNameTypeNode[schemaIndex]) {
                return PRIMITIVE_TYPE_QNAME;
            }
            if(typeNode == m_idTypeNode[schemaIndex]) {
                return PRIMITIVE_TYPE_ID;
            }
            typeNode = m_corpus.getBaseTypeOfType(typeNode);
        }

        // いづれのプリミティブタイプにも該当しない場合
        return PRIMITIVE_TYPE_OTHER;
    }

    /**
     * プリミティブ型を返す。型が見つからない場合はPRIMITIVE_TYPE_UNKNOWNを返す。<br>
     * 
     * @param element 要素
     * @return プリミティブ型
     */
    public short getPrimitiveTypeOfElem(Element element) {

        if (element == null || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        // 名前空間とローカル名を使って型を判定
        short type = getPrimitiveTypeOfElem(element.getNamespaceURI(),
                                                                    XMLUtils.getLocalName(element));
        // A global declaration with the element's name decides first. Only when none exists is the
        // local declaration found through getExiElement.
        if(type != PRIMITIVE_TYPE_UNKNOWN) {
            return type;
        }

        // 要素に対するExiElementを作成
        ExiElement exiElement = getExiElement(element);
        // Null comes back when no factory exists or when replaying the ancestors failed.
        if (exiElement == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        // An elem of -1 means no ancestor resolved to a declaration, so the element's type cannot
        // be determined.
        if(exiElement.elem == -1) {
            // 要素宣言が解決できない場合
            return PRIMITIVE_TYPE_UNKNOWN;
        } else {
            // 要素の型情報を取得して返す
            return getPrimitiveTypeOfElem(exiElement.elem);
        }
    }

    /**
     * プリミティブ型を返す。型が見つからない場合はPRIMITIVE_TYPE_UNKNOWNを返す。<br>
     * 
     * @param namespace 要素の名前空間
     * @param localName 要素のローカル名
     * @return プリミティブ型
     */
    public short getPrimitiveTypeOfElem(String namespace, String localName) {

        if (namespace == null || namespace.length() == 0 || localName == null ||
            m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            // Uses the first schema that defines the element, and walks the element's simple type
            // against that schema's nodes.
            int elem = getElemOfSchema(i, namespace, localName);
            if(elem == -1) {
                continue;
            }
            int simpleType = m_corpus.getSimpleTypeOfElem(elem);
            return getPrimitiveType(i, simpleType);
        }
        return PRIMITIVE_TYPE_UNKNOWN;
    }

    /**
     * プリミティブ型を返す。型が見つからない場合はPRIMITIVE_TYPE_UNKNOWNを返す。<br>
     * 
     * @param elemNode 要素
     * @return プリミティブ型
     */
    public short getPrimitiveTypeOfElem(int elemNode) {
        if (elemNode == -1 || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        // 要素の型情報を取得して返す
        int simpleTypeNode = m_corpus.getSimpleTypeOfElem(elemNode);
        // Goes through getPrimitiveType(int), which finds the schema index from the type node
        // itself.
        return getPrimitiveType(simpleTypeNode);
    }

    /**
     * プリミティブ型を返す。型が見つからない場合はPRIMITIVE_TYPE_UNKNOWNを返す。<br>
     * 
     * @param attr 属性
     * @return プリミティブ型
     */
    public short getPrimitiveTypeOfAttr(Attr attr) {
        if (attr == null || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        String namespace = attr.getNamespaceURI();
        String localName = XMLUtils.getLocalName(attr);
        // Global attribute declarations are tried first. Otherwise the attribute is looked up
        // through the ExiElement of its owner element.
        short type = getPrimitiveTypeOfAttr(namespace, localName);
        if(type != PRIMITIVE_TYPE_UNKNOWN) {
            return type;
        }

        // 属性に対する要素宣言からの型検索の場合
        Element parent = attr.getOwnerElement();
        // A detached attribute has no owner element, so only the global lookup above could have
        // typed it.
        if (parent == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        // 要素の属性宣言を持つ要素に対するExiElementを作成
        ExiElement parentElem = getExiElement(parent);
        if (parentElem == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        if (parentElem.elem != -1) {

            // The ExiElement resolves the attribute in the context of the parent's declaration,
            // which also covers locally declared attributes. Both names go through Utils.nullify
            // first.
            int attrNode =
                parentElem.attr(Utils.nullify(namespace), Utils.nullify(localName));
            if (attrNode == -1) {
                return PRIMITIVE_TYPE_UNKNOWN;
            }

            // 属性の型情報を取得して返す
            return getPrimitiveTypeOfAttr(attrNode);
        } else {
            // 要素宣言自身が見つからない場合
            return PRIMITIVE_TYPE_UNKNOWN;
        }
    }

    /**
     * プリミティブ型を返す。型が見つからない場合はPRIMITIVE_TYPE_UNKNOWNを返す。<br>
     * 
     * @param namespace 属性の名前空間
     * @param localName 属性のローカル名
     * @return プリミティブ型
     */
    public short getPrimitiveTypeOfAttr(String namespace, String localName) {

        if (namespace == null || namespace.length() == 0 ||
            namespace.length() == 0 || localName == null || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            int attrNode = getAttrOfSchema(i, namespace, localName);
            if(attrNode == -1) {
                continue;
            }
            // Types the first schema's global attribute declaration by its getTypeOfAttr result,
            // using that schema's built-in nodes.
            int typeNode = m_corpus.getTypeOfAttr(attrNode);
            return getPrimitiveType(i, typeNode);
        }
        return PRIMITIVE_TYPE_UNKNOWN;
    }

    /**
     * プリミティブ型を返す。型が見つからない場合は PRIMITIVE_TYPE_UNKNOWNを返す。<br>
     * 
     * @param attrNode 属性ノード
     * @return プリミティブ型
     */
    public short getPrimitiveTypeOfAttr(int attrNode) {
        if (attrNode == -1 || m_corpus == null) {
            return PRIMITIVE_TYPE_UNKNOWN;
        }

        // 属性の型情報を取得して返す
        int simpleTypeNode = -1;
        // Accepts an attribute declaration (514) or an attribute use (6), which is reduced to its
        // declaration. Any other node type leaves simpleTypeNode at -1, which
        // getPrimitiveType(int) reports as PRIMITIVE_TYPE_UNKNOWN.
        if (m_corpus.getNodeType(attrNode) == 514) {
            simpleTypeNode = m_corpus.getTypeOfAttr(attrNode);
        } else if (m_corpus.getNodeType(attrNode)
                   == 6) {
            int attr = m_corpus.getAttrOfAttrUse(attrNode);
            if (attr != -1) {
                simpleTypeNode = m_corpus.getTypeOfAttr(attr);
            }
        }

        return getPrimitiveType(simpleTypeNode);
    }

    /**
     * マージされたコーパスを構成するnodeがどのスキーマに属するのかを判定し、そのスキーマのインデックスを返す。<br>
     * 
     * @param node いづれかのノード
     * @return 判定対象のノードが属するスキーマのインデックス<br>
     *         指定のノードがスキーマに属さない場合は　-1
     */
    private int indexOfSchema(int node) {
        // getSchemaOfNode gives the owning schema node. It is then matched against getSchema(i) to
        // obtain the index used by the per-schema arrays.
        node = m_corpus.getSchemaOfNode(node);

        // マージされたコーパスにおいて指定のノードがスキーマに属さない場合
        if(node == -1) {
            return -1;
        }

        for(int i=0, n=m_corpus.getSchemaCount(); i<n; i++) {
            if(m_corpus.getSchema(i) == node) {
                return i;
            }
        }
        return -1;
    }

    // ==============================================================
    // コンテント・Substitutable判定
    // ==============================================================

    /**
     * 指定の要素のコンテントクラスが単純コンテントの場合trueを返す。<br>
     * 
     * @param elemNode 要素ノード
     * @return 単純コンテントの場合はtrue
     */
    public boolean isSimpleContentElement(int elemNode) {
        // Content class 1 is simple content, and the next two methods test 3 (element-only) and 2
        // (mixed). These three use m_corpus without a null guard, so a corpus must already be set.
        return m_corpus.getContentClassOfElem(elemNode) == 1;
    }

    /**
     * 指定の要素のコンテントクラスが子要素コンテントの場合trueを返す。<br>
     * 
     * @param elemNode 要素ノード
     * @return 子要素コンテントの場合はtrue
     */
    public boolean isElementContentElement(int elemNode) {
        return m_corpus.getContentClassOfElem(elemNode) == 3;
    }

    /**
     * 指定の要素のコンテントクラスが混合コンテントの場合trueを返す。<br>
     * 
     * @param elemNode 要素ノード
     * @return 混合コンテントの場合はtrue
     */
    public boolean isMixedContentElement(int elemNode) {
        return m_corpus.getContentClassOfElem(elemNode) == 2;
    }

    /**
     * 指定の型が単純コンテントの型の場合trueを返す。<br>
     * 
     * @param namespace 型の名前空間
     * @param localName 型のローカル名
     * @return 単純コンテントの型の場合はtrue
     */
    public boolean isSimpleContent(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 || localName == null ||
            m_corpus == null) {
            return false;
        }

        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            int typeNode = getTypeOfSchema(i, namespace, localName);
            if(typeNode == -1) {
                continue;
            }

            // Node type 258 marks a complex type, whose content class decides. 257 is a simple
            // type, which always has simple content. A type found with any other node type lets
            // the loop go on to later schemas.
            if(m_corpus.getNodeType(typeNode) == 258) {
                return m_corpus.getContentClassOfComplexType(typeNode) ==
                            1;
            } else if(m_corpus.getNodeType(typeNode) == 257) {
                // 単純型は常に単純コンテント
                return true;
            }
        }
        return false;
    }

    /**
     * 指定の型が単純コンテントでない複合型の場合trueを返す。<br>
     * 
     * @param namespace 型の名前空間
     * @param localName 型のローカル名
     * @return 単純コンテントでない複合型の場合はtrue
     */
    public boolean isComplexContent(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 || localName == null ||
            m_corpus == null) {
            return false;
        }

        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            int typeNode = getTypeOfSchema(i, namespace, localName);
            if(typeNode == -1) {
                continue;
            }
            // Simple types are skipped, so later schemas can still supply a complex type of the
            // same name. Any complex content class other than 1 counts.
            if(m_corpus.getNodeType(typeNode) != 258) {
                continue;
            }
            return m_corpus.getContentClassOfComplexType(typeNode) !=
                        1;
        }
        return false;
    }

    /**
     * 与えられた名前の要素がグローバル要素として定義されているかチェックする。<br>
     * 
     * @param namespace 要素の名前空間
     * @param localName 要素のローカル名
     * @return グローバル要素として定義されている場合はtrue
     */
    public boolean isDefinedAsGlobalElem(String namespace, String localName) {

        // Unlike most global lookups, an empty namespace string is not rejected here and is passed
        // into the memoized lookup.
        if (namespace == null || localName == null || m_corpus == null) {
            return false;
        }
        // マージされたコーパスから、指定のグローバル要素を検索する
        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            int node = getElemOfSchema(i, namespace, localName);
            if(node != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 与えられた名前の属性がグローバル属性として定義されているかチェックする。<br>
     * 
     * @param namespace 属性の名前空間
     * @param localName 属性のローカル名
     * @return グローバル属性として定義されている場合はtrue
     */
    public boolean isDefinedAsGlobalAttr(String namespace, String localName) {
        if (namespace == null || namespace.length() == 0 || localName == null ||
            m_corpus == null) {
            return false;
        }
        // マージされたコーパスから、指定のグローバル属性を検索する
        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            int node = getAttrOfSchema(i, namespace, localName);
            if(node != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 与えられた名前の型がグローバルな型定義として存在するかチェックする。<br>
     * 
     * @param namespace 型の名前空間
     * @param localName 型のローカル名
     * @return グローバルな型定義として存在する場合はtrue
     */
    public boolean isDefinedAsType(String namespace, String localName) {
        if (namespace == null || localName == null || m_corpus == null) {
            return false;
        }
        // マージされたコーパスから、指定の型定義を検索する
        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            int node = getTypeOfSchema(i, namespace, localName);
            if(node != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 与えられた要素がitem型要素として定義されているかチェックする。<br>
     * 
     * @param namespace 対象となる型名前空間
     * @param localName 対象となる型のローカル名
     * @return 与えられた名前空間とローカル名がitemに対応する要素として
     *         合法なものである場合はtrue
     */
    public boolean isDefinedAsItemSubstitutable(String namespace, String localName) {
        if (namespace == null || localName == null || m_corpus == null) {
            return false;
        }

        // xbrliの名前空間ならitem要素そのものかをチェック
        if(XBRLStringManager.isXbrlInsNsURI(namespace)) {
            // In the instance namespace only item itself qualifies. Other instance-namespace
            // elements return false without a corpus walk.
            return ITEM_SET.contains(localName);
        } else {
            // 各Schemaに対し、指定の要素がitem(ノード)に置換可能かどうかをチェックする。
            // itemのノードが検査対象のSchemaに属していない場合は、定義がない
            // とみなす。
            int m = m_corpus.getSchemaCount();
            for(int i=0; i<m; i++) {
                if(m_itemNode[i] == -1) {
                    continue;
                }
                int elem = getElemOfSchema(i, namespace, localName);
                if(elem == -1) {
                    continue;
                }
                // The element counts when it is item itself or when
                // isSubstitutableElemByAnother(item, elem) holds in that schema. Schemas lacking
                // item or the element are skipped and the search goes on.
                if((elem == m_itemNode[i]) ||
                    m_corpus.isSubstitutableElemByAnother(m_itemNode[i], elem)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 与えられた要素がitem型要素として定義されているかチェックする。<br>
     * 
     * @param elemNode 対象となる要素ノード
     * @return 与えられた要素がitemに対応する要素として
     *         合法なものである場合はtrue
     */
    public boolean isDefinedAsItemSubstitutable(int elemNode) {
        if (elemNode == -1 || m_corpus == null) {
            return false;
        }

        // The node-based form asks the corpus directly, without any per-schema search: the node
        // must be an XBRL element and an XBRL item.
        return (m_corpus.isXBRLElement(elemNode)
                    && m_corpus.isXBRLItem(elemNode));
    }

    /**
     * 与えられた要素がtuple型要素として定義されているかチェックする。<br>
     * 
     * @param namespace 対象となる型名前空間
     * @param localName 対象となる型のローカル名
     * @return 与えられた名前空間とローカル名がtupleに対応する要素として
     *         合法なものである場合はtrue
     */
    public boolean isDefinedAsTupleSubstitutable(String namespace, String localName) {
        if (namespace == null || localName == null || m_corpus == null) {
            return false;
        }

        // xbrliの名前空間ならtuple要素そのものかをチェック
        if(XBRLStringManager.isXbrlInsNsURI(namespace)) {
            return TUPLE_SET.contains(localName);
        } else {
            // 各Schemaに対し、指定の要素がtuple(ノード)に置換可能かどうかをチェックする。
            // tupleのノードが検査対象のSchemaに属していない場合は、定義がない
            // とみなす。
            int m = m_corpus.getSchemaCount();
            for(int i=0; i<m; i++) {
                // Mirrors the item check with the tuple node as the substitution head.
                if(m_tupleNode[i] == -1) {
                    continue;
                }
                int elem = getElemOfSchema(i, namespace, localName);
                if(elem == -1) {
                    continue;
                }
                if((elem == m_tupleNode[i]) ||
                    m_corpus.isSubstitutableElemByAnother(m_tupleNode[i], elem)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 与えられた要素がtuple型要素として定義されているかチェックする。<br>
     * 
     * @param elemNode 対象となる要素ノード
     * @return 与えられた要素がtupleに対応する要素として
     *         合法なものである場合はtrue
     */
    public boolean isDefinedAsTupleSubstitutable(int elemNode) {
        if (elemNode == -1 || m_corpus == null) {
            return false;
        }

        // A tuple here is any XBRL element that is not an item.
        return (m_corpus.isXBRLElement(elemNode)
                    && !m_corpus.isXBRLItem(elemNode));
    }

    /**
     * 与えられた要素がpart型要素として定義されているかチェックする。<br>
     * 
     * @param namespace 対象となる型名前空間
     * @param localName 対象となる型のローカル名
     * @return 与えられた名前空間とローカル名がpartに対応する要素として
     *         合法なものである場合はtrue
     */
    public boolean isDefinedAsPartSubstitutable(String namespace, String localName) {
        if (namespace == null || localName == null || m_corpus == null) {
            return false;
        }

        // linkの名前空間ならpart要素そのものかをチェック
        if(XBRLStringManager.isXbrlLinkbaseNsURI(namespace)) {
            // part is checked against the linkbase namespace, not the instance namespace.
            return PART_SET.contains(localName);
        } else {
            // 各Schemaに対し、指定の要素がpart(ノード)に置換可能かどうかをチェックする。
            // partのノードが検査対象のSchemaに属していない場合は、定義がない
            // とみなす。
            int m = m_corpus.getSchemaCount();
            for(int i=0; i<m; i++) {
                if(m_partNode[i] == -1) {
                    continue;
                }
                int elem = getElemOfSchema(i, namespace, localName);
                if(elem == -1) {
                    continue;
                }
                if((elem == m_partNode[i]) ||
                    m_corpus.isSubstitutableElemByAnother(m_partNode[i], elem)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 与えられた要素がpart型要素として定義されているかチェックする。<br>
     * 
     * @param elemNode 対象となる要素ノード
     * @return 与えられた要素がpartに対応する要素として
     *         合法なものである場合はtrue
     */
    public boolean isDefinedAsPartSubstitutable(int elemNode) {
        if (elemNode == -1 || m_corpus == null) {
            return false;
        }

        // Loops over m_partNode, whose length equals the schema count set by initNode. It accepts
        // the part node itself or any element that can substitute for it.
        for(int i=0, n=m_partNode.length; i<n; i++) {
            if(m_partNode[i] == -1) {
                continue;
            }
            if((elemNode == m_partNode[i]) ||
                m_corpus.isSubstitutableElemByAnother(m_partNode[i], elemNode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定の要素が別の指定の要素に対して置換可能かどうかチェックする。<br>
     * 
     * @param sourceNamespace 置換する側要素の名前空間
     * @param sourceLocalName 置換する側要素のローカル名
     * @param destNamespace 置換される側要素の名前空間
     * @param destLocalName 置換される側要素のローカル名
     * @return 置換する側の要素宣言が、置換される側の要素宣言に対して
     *         置換可能な場合はtrue
     */
    public boolean isDefinedAsSubstitutable(String sourceNamespace, String sourceLocalName, String destNamespace, String destLocalName) {

        if (sourceNamespace == null || sourceLocalName == null ||
            destNamespace == null || destLocalName == null ||
            m_corpus == null) {
            return false;
        }

        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            // Both names must resolve in the same schema index. Equal nodes count, and otherwise
            // isSubstitutableElemByAnother is called with the destination as head and the source
            // as candidate.
            int sourceElem = getElemOfSchema(i, sourceNamespace, sourceLocalName);
            int destElem = getElemOfSchema(i, destNamespace, destLocalName);
            if(sourceElem == -1 || destElem == -1) {
                continue;
            }
            if((sourceElem == destElem) ||
                        m_corpus.isSubstitutableElemByAnother(destElem, sourceElem)) {
                return true;
            }

        }
        return false;
    }

    /**
     * 指定の要素が指定の名前空間・ローカル名を持つ要素に対して置換可能かどうかチェックする。<br>
     * 
     * @param destElem 置換する側要素のノード
     * @param sourceNamespace 置換される側要素の名前空間
     * @param sourceLocalName 置換される側要素のローカル名
     * @return 置換する側の要素宣言が、置換される側の要素宣言に対して
     *         置換可能な場合はtrue
     */
    public boolean isDefinedAsSubstitutable(int destElem, String sourceNamespace, String sourceLocalName) {

        if (destElem == -1 || sourceNamespace == null ||
            sourceLocalName == null ||
            m_corpus == null) {
            return false;
        }

        // Only the schema that owns destElem is searched for the named element.
        int schema = m_corpus.getSchemaOfNode(destElem);
        if(schema == -1) {
            return false;
        }

        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            if(m_corpus.getSchema(i) == schema) {
                int sourceElem = getElemOfSchema(i, sourceNamespace, sourceLocalName);
                if(sourceElem == -1) {
                    continue;
                }
                // The named element is passed as the head and destElem as the candidate.
                if((destElem == sourceElem) ||
                            m_corpus.isSubstitutableElemByAnother(sourceElem, destElem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 要素に属性を設定可能かどうかチェックする。<br>
     * 
     * @param elemNamespace 対象となる要素の名前空間
     * @param elemLocalName 対象となる要素のローカル名
     * @param attrNamespace 検査対象属性の名前空間
     * @param attrLocalName 検査対象属性のローカル名
     * @return 要素に指定の属性が宣言されている場合はtrue
     */
    public boolean isDefinedAsSettable(String elemNamespace, String elemLocalName, String attrNamespace, String attrLocalName) {
        if (elemNamespace == null || elemLocalName == null ||
            attrLocalName == null || m_corpus == null) {
            return false;
        }

        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            int elem = getElemOfSchema(i, elemNamespace, elemLocalName);
            if(elem == -1) {
                continue;
            }
            // The first schema that has both the element and a matching attribute returns true;
            // otherwise later schemas are tried. Attribute wildcards are not consulted in this
            // overload.
            int attrNode = m_corpus.getAttrUseOrAttrOfElem(elem, Utils.nullify(attrNamespace), Utils.nullify(attrLocalName));
            if(attrNode != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 要素に属性を設定可能かどうかチェックする。<br>
     * 
     * @param elem 対象となる要素ノード
     * @param attrNamespace 検査対象属性の名前空間
     * @param attrLocalName 検査対象属性のローカル名
     * @return 要素に指定の属性が宣言されているか、属性ワイルドカードに一致する場合はtrue
     */
    public boolean isDefinedAsSettable(int elem, String attrNamespace, String attrLocalName) {
        if (elem == -1 || attrLocalName == null || m_corpus == null) {
            return false;
        }

        attrNamespace = Utils.nullify(attrNamespace);
        attrLocalName = Utils.nullify(attrLocalName);

        // 特定の名前とネームスペースを持つ属性を検索する
        int attrNode = m_corpus.getAttrUseOrAttrOfElem(elem, attrNamespace, attrLocalName);

        // A declared attribute or attribute use settles the question before wildcards are
        // considered.
        if(attrNode != -1) {
            return true;
        }

        // Wildcardに対してヒットするかを検索する
        int wildcard = m_corpus.getAttrWildcardOfElem(elem);
        // Only the attribute's namespace is matched against the wildcard; the local name plays no
        // part.
        if(wildcard != -1 && matchWildcard(m_corpus, wildcard, attrNamespace)) {
            return true;
        }
        return false;
    }

    /**
     * 指定の名前空間の属性が、属性ワイルドカードの名前空間制約に一致するかを検査する。
     * 
     * @param corpus スキーマコーパス
     * @param wildcard ワイルドカードノード
     * @param attrNamespace 検査対象の名前空間文字列
     * @return 制約に一致する場合は true, 一致しない場合は false
     */
    private static boolean matchWildcard(SchemaCorpus corpus, int wildcard, String attrNamespace) {

        // Constraint type 0 accepts any namespace, 1 negates a namespace, and 2 lists namespaces.
        // Any other value fails.
        switch (corpus.getConstraintTypeOfWildcard(wildcard)) {
            case 0:

                // 名前空間を問わない
                return true;

            case 1:
                {
                    // 指定の名前空間以外で、名前空間を持つ場合に true とする
                    String ns = corpus.getNamespaceNameOfWildcard(wildcard, 0);
                    if (ns != null) {
                        // Example: for a wildcard negating namespace A, an attribute in namespace
                        // B matches, one in A does not, and an unqualified one never matches. With
                        // no negated namespace, any qualified attribute matches.
                        return attrNamespace != null
                                && !XBRLUtils.equals(attrNamespace, ns);
                    } else {
                        return attrNamespace != null;
                    }
                }

            case 2:
                {
                    // 指定の namespace が含まれる場合に true とする
                    int nsCount = corpus.getNamespaceCountOfWildcard(wildcard);

                    for (int i = 0; i < nsCount; i++) {
                        // Returns true on the first listed namespace that equals the attribute's
                        // namespace.
                        if (XBRLUtils.equals(attrNamespace,
                                             corpus.getNamespaceNameOfWildcard(wildcard,
                                                                                                                    i))) {
                            return true;
                        }
                    }
                    return false;
                }

            default:
                return false;
        }
    }

    /**
     * 派生型かどうかチェックする。<br>
     *
     * @param ns1 派生型か判定する型の名前空間
     * @param name1 派生型か判定する型のローカル名
     * @param ns2 基準となる型の名前空間
     * @param name2 基準となる型のローカル名
     * @return 第1引数の型が第2引数の型と同じ型、もしくはその派生型である場合はtrue
     */
    public boolean isDefinedAsDescendantOrSelfType(String ns1, String name1, String ns2, String name2) {

        if (ns1 == null || name1 == null || ns2 == null || name2 == null || m_corpus == null) {
            return false;
        }

        // Resolves the base type per schema into an array shaped like the cached per-schema nodes,
        // so isHogeType can reuse its walk. Schemas lacking the base keep -1 and are skipped. A
        // type counts as its own descendant because isHogeType compares before stepping.
        int[] nodes = new int[m_corpus.getSchemaCount()];
        int m = m_corpus.getSchemaCount();
        for(int i=0; i<m; i++) {
            nodes[i] = getTypeOfSchema(i, ns2, name2);
        }
        return isHogeType(ns1, name1, nodes);
    }

    /**
     * 指定の名前空間・ローカル名を持つ要素が xbrli の名前空間の要素の<BR>
     * 置換可能要素として定義されているかどうか検査する。<BR>
     * この判定は substitutionGroup宣言をたどって行われる。
     * 
     * @param namespace 検査対象の名前空間文字列
     * @param localName 検査対象のローカル名
     * @return 指定の名前空間文字列・ローカル名が置換可能なら true
     */
    public boolean isDefinedAsInsElemSubstitutable(String namespace, String localName) {

        if (namespace == null || localName == null || m_corpus == null) {
            return false;
        }

        // Any name in the instance namespace is accepted, without checking that such an element is
        // declared.
        if (XBRLStringManager.isXbrlInsNsURI(namespace)) {
            return true;
        }

        int m = m_corpus.getSchemaCount();
        for (int i=0; i<m; i++) {
            int elem = getElemOfSchema(i, namespace, localName);
            if (elem == -1) {
                continue;
            }

            // スキーマから substitutionGroup を検索し、順に
            // 遡っていく。xbrliの名前空間の要素に到達するかどうかで可否を決定する。
            int subst = m_corpus.getSubstOfElem(elem);
            // Returns false in the first schema where the element is found without a substitution
            // head; later schemas are not tried.
            if (subst == -1) {
                // substitutionGroupが存在しなかった場合
                return false;
            }

            // substitutionGroupの要素の名前空間を取得する
            String namespaceNew = m_corpus.getTargetNamespaceNameOfElem(subst);

            // A head whose namespace is null lets the loop move on to the next schema.
            if (namespaceNew != null) {

                // 名前空間ノードがxbrliならtrue、それ以外の場合は再帰的に検査する
                if (getNamespaceOfSchema(i, namespaceNew)
                    == m_xbrlInsNs[i]) {
                    // The head's namespace node is compared with the instance namespace node of
                    // the same schema. Example: z's head is y, and y's head is in the instance
                    // namespace. The call for z sees y outside that namespace and recurses on y,
                    // whose head then gives true.
                    return true;
                } else {
                    // The recursion restarts from schema 0 with the head's names, so the head may
                    // resolve in a different schema than the element.
                    return isDefinedAsInsElemSubstitutable(namespaceNew, m_corpus.getNameOfElem(subst));
                }
            }

        }

        return false;
    }

    /**
     * 指定のスキーマにおける、指定の名前空間文字列に対する名前空間ノードを取得して返す。<br>
     * 
     * @param schemaIndex Schemaノードの配列におけるインデックス
     * @param namespace 名前空間文字列
     * @return 指定の名前空間文字列から変換された、名前空間ノード
     */
    private int getNamespaceOfSchema(int schemaIndex, String namespace) {
        int schema = m_corpus.getSchema(schemaIndex);
        int ns = -1;

        // スキーマに対応する名前空間文字列→名前空間ノード のマップから
        // すでにノードの取得が行われていれば、そのノードを利用する
        Integer found = (Integer)m_nsStrToNodeMaps[schemaIndex].get(namespace);
        // The cache key is the raw namespace string, and the corpus receives it after
        // Utils.nullifyWithoutIntern. A -1 result is cached too, so an unknown namespace costs one
        // corpus call per schema.
        if (found != null) {
            ns = found.intValue();
        } else {
            // ない場合は新たに取得し、マップに保持する。
            ns = m_corpus.getNamespaceOfSchema(schema, Utils.nullifyWithoutIntern(namespace));

            m_nsStrToNodeMaps[schemaIndex].put(namespace, new Integer(ns));
        }
        return ns;
    }

    /**
     * 指定の型名を持つ型ノードを取得する。<br>
     * 
     * @param schemaIndex Schemaノードの配列におけるインデックス
     * @param namespace  名前空間文字列
     * @param localName 型名
     * @return 指定の型名に等しい型ノード
     */
    private int getTypeOfSchema(int schemaIndex, String namespace, String localName) {

        int typeNode = -1;
        // スキーマとタイプ名からタイプノードを取得する。
        // 名前空間で分類するMap。ない場合は新しいMapを入れる。
        Map typeNsMap = (Map)m_typeNsStrToNodeMaps[schemaIndex].get(namespace);
        // The inner map is created on first use even when the namespace proves unknown, so every
        // queried namespace leaves an entry.
        if (typeNsMap == null) {
            typeNsMap = new HashMap();
            m_typeNsStrToNodeMaps[schemaIndex].put(namespace, typeNsMap);
        }

        //ローカル名をキーとするMap。ノードを値とする。
        Integer tyoeNodeInt = (Integer)typeNsMap.get(localName);
        if(tyoeNodeInt != null) {
            typeNode = tyoeNodeInt.intValue();
        } else {
            // ない場合は新たに取得し、マップに保持する。
            // 名前空間は文字列から取得し直す
            int nsNode = getNamespaceOfSchema(schemaIndex, namespace);
            // Without a namespace node the type stays -1, and that miss is cached under the local
            // name.
            if(nsNode != -1) {
                typeNode = m_corpus.getTypeOfNamespace(nsNode, localName);
            }
            typeNsMap.put(localName, new Integer(typeNode));
        }
        return typeNode;
    }

    /**
     * 指定の要素宣言名を持つ要素宣言ノードを取得する。<br>
     * 
     * @param schemaIndex Schemaノードの配列におけるインデックス
     * @param namespace  名前空間文字列
     * @param localName 要素宣言名
     * @return 指定の要素宣言名に等しい要素宣言ノード
     */
    private int getElemOfSchema(int schemaIndex, String namespace, String localName) {

        int elemNode = -1;
        // スキーマと要素宣言名から要素宣言ノードを取得する。
        // 名前空間で分類するMap。ない場合は新しいMapを入れる。
        Map elemNsMap = (Map)m_elemNsStrToNodeMaps[schemaIndex].get(namespace);
        // Same two-level memo as getTypeOfSchema, kept in the element cache.
        if (elemNsMap == null) {
            elemNsMap = new HashMap();
            m_elemNsStrToNodeMaps[schemaIndex].put(namespace, elemNsMap);
        }

        // ローカル名をキーとするMap。ノードを値とする。
        Integer elemNodeInt = (Integer)elemNsMap.get(localName);
        if(elemNodeInt != null) {
            elemNode = elemNodeInt.intValue();
        } else {
            // ない場合は新たに取得し、マップに保持する。
            // 名前空間は文字列から取得し直す
            int nsNode = getNamespaceOfSchema(schemaIndex, namespace);
            // Global element declarations only; local ones are reached through getElemOfElem or
            // getExiElement.
            if(nsNode != -1) {
                elemNode = m_corpus.getElemOfNamespace(nsNode, localName);
            }
            elemNsMap.put(localName, new Integer(elemNode));
        }
        return elemNode;
    }

    /**
     * 指定の属性宣言名を持つ属性宣言ノードを取得する。<br>
     * 
     * @param schemaIndex Schemaノードの配列におけるインデックス
     * @param namespace  名前空間文字列
     * @param localName 属性宣言名
     * @return 指定の属性宣言名に等しい属性宣言ノード
     */
    private int getAttrOfSchema(int schemaIndex, String namespace, String localName) {

        int attrNode = -1;
        // スキーマと属性宣言名から属性宣言ノードを取得する。
        // 名前空間で分類するMap。ない場合は新しいMapを入れる。
        Map attrNsMap = (Map)m_attrNsStrToNodeMaps[schemaIndex].get(namespace);
        // Same two-level memo as getTypeOfSchema, kept in the attribute cache.
        if (attrNsMap == null) {
            attrNsMap = new HashMap();
            m_attrNsStrToNodeMaps[schemaIndex].put(namespace, attrNsMap);
        }

        // ローカル名をキーとするMap。ノードを値とする。
        Integer attrNodeInt = (Integer)attrNsMap.get(localName);
        if (attrNodeInt != null) {
            attrNode = attrNodeInt.intValue();
        } else {
            // ない場合は新たに取得し、マップに保持する。
            // 名前空間は文字列から取得し直す
            int nsNode = getNamespaceOfSchema(schemaIndex, namespace);
            // Global attribute declarations only, and -1 misses are cached like the others.
            if(nsNode != -1) {
                attrNode = m_corpus.getAttrOfNamespace(nsNode, localName);
            }
            attrNsMap.put(localName, new Integer(attrNode));
        }
        return attrNode;
    }


    // ==============================================================
    // ExiElementの生成
    // ==============================================================

    /**
     * 指定の名前空間・ローカル名を持つExiElementを生成する。
     * 生成されたExiElementはstart状態である。親がない。
     *
     * @param namespace 要素の名前空間
     * @param localName 要素のローカル名
     * @param xsiType xsi:type の型ノード
     * @return ExiElement
     */
    public ExiElement getExiElement(String namespace,
                                    String localName,
                                    int xsiType) {

        // Returns null while no corpus is set, because the factory exists only with one.
        if (m_exiElemFactory == null) {
            return null;
        }

        namespace = Utils.nullify(namespace);
        localName = Utils.nullify(localName);

        // The element is started directly in a new document, so it has no parent. Null from
        // createDocument is passed on to the caller.
        ExiElement empty = m_exiElemFactory.createDocument(
                               namespace, localName, false);
        if (empty != null) {
            return empty.start(namespace, localName, xsiType);
        }
        return null;
    }

    /**
     * 指定のElementに対するExiElementを構築して返す。<br>
     * 要素宣言が解決できる祖先要素まで親をたどり、そこから指定の要素まで
     * ExiElementの構造を展開する。<br>
     * 祖先要素で要素宣言が解決できない場合、最後に生成したExiElement
     * (null もしくは elem が -1 のもの) が返る。<br>
     * 展開途中で構築に失敗した場合は null を返す。
     * 
     * @param elem ExiElementを構築したい要素
     * @return 指定の要素に対するExiElement
     */
    public ExiElement getExiElement(Element elem) {

        ExiElement pExiElem = null; // 祖先側の要素
        ExiElement sExiElem = null; // 子の要素
        Element ansElem = elem;
        List anss = new ArrayList();

        // 要素宣言が解決できる要素に至るまで、親をたどって
        // 途中の要素を取得して並べる
        Node nodeAns = ansElem;
        // Walks up from elem while the node is an element, trying each one as a root declaration.
        // The first one that resolves becomes the starting context, and the unresolved elements
        // below it are kept in anss, nearest first.
        while (nodeAns != null
               && nodeAns.getNodeType() == Node.ELEMENT_NODE) {
            ansElem = (Element) nodeAns;
            pExiElem = getExiElement(ansElem.getNamespaceURI(),
                                     XMLUtils.getLocalName(ansElem),
                                     getXsiType(ansElem));

            if (pExiElem != null && pExiElem.elem != -1) {
                break;
            }
            anss.add(ansElem);
            nodeAns = nodeAns.getParentNode();
        }

        // 要素宣言が解決できなかった場合はそのまま返す
        if (pExiElem == null || pExiElem.elem == -1) {
            // If no element up to the document resolves, the ExiElement built for the topmost
            // element is returned as is. It may be null or have elem -1.
            return pExiElem;
        }

        // 祖先側から順に、子孫の要素構造を構築する
        String curNamespace =  null;
        String curLocalName = null;
        int curXsiType = -1;

        // The collected elements are replayed from the outermost down to elem, each started inside
        // the previous one with its own xsi:type. Example: for a global a containing local b
        // containing local c, asking for c collects [c, b] and resolves a. It then starts b in a
        // and c in b, and returns c's ExiElement.
        for (int i = anss.size() - 1; i >= 0; i--) {

            ansElem = (Element) anss.get(i);

            curNamespace =  ansElem.getNamespaceURI();
            curLocalName = XMLUtils.getLocalName(ansElem);
            curXsiType = getXsiType(ansElem);
            sExiElem = pExiElem.start(Utils.nullify(curNamespace),
                                      Utils.nullify(curLocalName),
                                      curXsiType);
            // 要素ノードの構築に失敗した場合はnullを返す
            if (null == sExiElem || -1 == sExiElem.elem) {
                // A failure at any level returns null, unlike the unresolved-ancestor case, which
                // returns the unresolved object.
                return null;
            }
            pExiElem = sExiElem;
        }
        return pExiElem;
    }

    private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException {

        // Restores m_corpus and the memo arrays and maps, then recreates the transient VM cache
        // and factory, which are not part of the serialized form.
        stream.defaultReadObject();

        if (m_corpus != null) {
            m_schemaVMCache = new SchemaVMCache(m_corpus);
            m_exiElemFactory = new ExiElementFactory(m_corpus);
        }
    }

    private int getXsiType(Element elem) {

        int xsiType = -1;

        // DOM returns an empty string for a missing attribute, so the length checks also cover
        // absence. Whitespace-only values are treated as absent.
        String v = elem.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance","type");
        if (v.length() > 0) {
            v = v.trim();
            if (v.length() > 0) {

                // extract prefix
                String p = XMLUtils.getNamespacePrefix(v);
                // get namespaceURI
                String ns = XMLUtils.getNamespaceURI(elem, p);

                // The prefix is turned into a namespace through XMLUtils.getNamespaceURI on elem,
                // and the QName is then resolved with getType. An unresolvable name gives -1.
                // Example: xsi:type="x:amountType" looks up amountType in the namespace bound to
                // x.
                xsiType = getType(ns, XMLUtils.getLocalName(v));
            }
        }
        return xsiType;
    }
}
