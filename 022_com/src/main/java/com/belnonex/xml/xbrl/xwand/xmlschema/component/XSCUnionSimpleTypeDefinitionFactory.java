/*
 * Builds an XML Schema union from SAX events. create pushes this handler onto the reader, checks
 * the union's attributes and turns each memberTypes QName into an entry of m_simpleTypeVec.
 * Resolved built-in types are stored as XSCSimpleTypeDefinition objects and other names as
 * {namespace, local} String arrays. startElement adds nested simpleType results and the optional
 * annotation. poped either flags the parent factory with an error or wraps the collected members
 * in an UnsolvedUnionedSimpleType, which is registered with the context or stored on the parent
 * factory. m_parentFactory must be set before create, because both the self-reference check and
 * poped read it.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * XMLSchema union要素のファクトリ。
 *
 */
public class XSCUnionSimpleTypeDefinitionFactory extends
        StackableContentHandlerImpl
        implements XMLSchemaComponentFactory {

    /** memberTypes属性名 */
    private static final String MEMBERTYPES_ATTR = "memberTypes";

    /** no content specified */
    private static final int CONTENT_NOT_SPECIFIED = 0;

    /** annotation occurred */
    private static final int CONTENT_ANNOTATION = 1;

    /** simpleType occurred */
    private static final int CONTENT_SIMPLETYPE = 2;

    /** コンテキスト */
    private XMLSchemaParsingContext m_context = null;

    /** 親コンポーネント */
    private XMLSchemaComponent m_parent = null;

    /** 親のファクトリ */
    protected XSCSimpleTypeDefinitionFactory m_parentFactory = null;

    /** ロケータ */
    private Locator m_locator = null;

    /** memberTypes属性を持つ場合true */
    private boolean m_memberExist = false;

    /** content specified */
    protected int m_contentExist = CONTENT_NOT_SPECIFIED;

    /** メンバ型のベクタ */
    private Vector m_simpleTypeVec = new Vector();

    /** annotationファクトリ */
    private XSCAnnotationFactory m_annotationFactory = null;

    /** attributesのコピー */
    private AttributesImpl m_attributes = null;

    /** annotation */
    private XSCAnnotation m_annotation = null;

    /** simpleTypeのファクトリ */
    private XSCSimpleTypeDefinitionFactory m_simpleFactory = null;

    /** error happen in Processing */
    private boolean m_isError = false;

    /**
     * ファクトリオペレーション。
     *
     * @param context コンテキスト
     * @param atts コンポーネントの属性を表すインスタンス
     * @param parent 親
     * @return 作成されたコンポーネント
     * @exception SAXException 例外
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context,
                                           Attributes atts,
                                           XMLSchemaComponent parent)
            throws SAXException {
        // 必要なデータを保存
        m_context = context;
        // The parent can be null; in that case poped stores the result on the parent factory
        // instead of registering it with the context.
        m_parent = parent;
        // Copies the locator's current position so that later errors about member types point at
        // the union start tag, not wherever the parser has moved to.
        m_locator = new LocatorImpl(context.m_locator);

        // コンテンツハンドラを自分に切り替え
        push(m_context.m_reader, this);
        // 属性値の検査・取得
        int len = atts.getLength();
        // The handler is already pushed at this point, so every return below leaves it active
        // until poped.
        String uri, localPart;
        String memberTypes = null;
        for (int i = 0; i < len; i++) {
            uri = atts.getURI(i);
            // Attributes with a null namespace URI are skipped without any error.
            if (uri == null) {
                continue;
            }
            // Attributes in the XML Schema namespace are not allowed on union; each one is
            // reported and skipped.
            if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                // 不正な属性
                // エラーを出して読み飛ばす
                m_context.m_parser.OnError((short) 5929,
                                           new String[]{atts.getQName(i), "union"},
                                           m_context.m_locator);
                continue;
            } else if (uri.equals("")) {
                // Only unqualified attributes are checked by name: id is validated, memberTypes is
                // kept, and anything else is reported.
                localPart = atts.getLocalName(i);
                if (localPart.equals("id")) {
                    // id属性の検査
                    m_context.checkIdAttribute(atts.getValue(i),
                                               "union",
                                               m_context.namespaceNameList.idTypeInstance);
                } else if (localPart.equals(MEMBERTYPES_ATTR)) {
                    // memberTypesの値を取得
                    memberTypes = atts.getValue(i);
                } else {
                    // 不正な属性
                    // エラーを出して読み飛ばす
                    m_context.m_parser.OnError((short) 5929,
                                               new String[]{atts.getQName(i), "union"},
                                               m_context.m_locator);
                    // Attributes in foreign namespaces fall through to the final else and are
                    // ignored without error.
                    continue;
                }
            } else {
                // 他の名前空間の属性
                continue;
            }
        }
        // 属性値の設定
        if (atts.getLength() > 0) {
            // Every attribute, including rejected ones, is copied so that a later annotation child
            // can receive them.
            m_attributes = new AttributesImpl(atts);
        }
        // memberTypesがない場合
        if (memberTypes == null) {
            // When memberTypes is missing, m_memberExist stays false, and poped reports an error
            // unless a simpleType child appears.
            return null;
        }
        // memberTypesの解析
        m_memberExist = true;
        // Tokenizing splits on whitespace only, so "tns:a  xs:string" yields two tokens.
        StringTokenizer st = new StringTokenizer(memberTypes);
        // A value made only of whitespace yields no tokens and is treated like a missing
        // attribute.
        if (st.countTokens() == 0) {
            m_memberExist = false;
            return null;
        }
        while (st.hasMoreTokens()) {
            // token毎に読み込む
            String component = st.nextToken();
            // 記述の妥当性チェック
            String componentStr = null;
            try {
                // Each token must be a lexically valid QName. A bad token produces two errors and
                // is dropped while the other tokens go on.
                componentStr = context.validateQNameXMLRepresentation(component);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError((short) 5931,
                                           new String[]{"union", MEMBERTYPES_ATTR, component},
                                           m_locator);
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(),
                                           m_locator);
                continue;
            }
            String[] typeName;
            try {
                // resolveQName yields {namespace, local}, and a null result means the prefix could
                // not be resolved.
                typeName = m_context.resolveQName(componentStr);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), m_locator);
                continue;
            }
            // 情報が得られなかった場合
            if (typeName == null) {
                // プレフィクスエラー
                m_context.m_parser.OnError((short) 5931,
                                           new String[]{"union", MEMBERTYPES_ATTR, componentStr},
                                           m_locator);
                continue;
            }
            // Self-reference check: the namespace matches the target namespace (both null, or
            // equal) and the local name equals the enclosing simpleType's name. For example,
            // name="u" with memberTypes="tns:u" in the same target namespace is rejected.
            if ((typeName[0] == null
                    && typeName[0] == m_context.m_targetNamespace
                    && typeName[1] != null
                    && typeName[1].equals(m_parentFactory.m_name))
                    || (typeName[0] != null
                        && typeName[0].equals(m_context.m_targetNamespace)
                        && typeName[1] != null
                        && typeName[1].equals(m_parentFactory.m_name))) {
                // 自身への参照
                m_context.m_parser.OnError((short) 6137, m_locator);
                continue;
            }
            // 定義済みの型を検索
            XSCDataTypeDefinition type = m_context.m_root
                                         .getTypeDefinitionVector(
                                                 typeName[0], typeName[1]);
            // The type is already known to the schema root.
            if (type != null) {
                // XML Schema built-ins are stored as resolved objects; anyType is rejected because
                // it is not a simple type.
                if (typeName[0] != null
                        && typeName[0].equals("http://www.w3.org/2001/XMLSchema")) {
                    // anyTypeがはいっていないかチェック
                    if (typeName[1].equals("anyType")) {
                        m_context.m_parser.OnError((short) 5984,
                                                   m_locator);
                        continue;
                    }
                    m_simpleTypeVec
                    .addElement((XSCSimpleTypeDefinition)type);
                } else {
                    // 既に解決されている
                    if (type.isComplexTypeDefinition()) {
                        // A user type that is already defined but complex is rejected. A simple
                        // one is stored by name rather than as an object, so it is resolved
                        // together with the unresolved names later.
                        m_context.m_parser.OnError((short) 6135,
                                                   m_locator);
                        continue;
                    }
                    // union, list, atomicが許される。
                    m_simpleTypeVec.addElement(typeName);
                }
            } else {
                // まだ解決されていない
                // ビルトインデータ種別の場合はエラー
                if (typeName[0] != null
                        && typeName[0].equals("http://www.w3.org/2001/XMLSchema")) {
                    // A name in the XML Schema namespace that the root does not know cannot be
                    // defined later, so it is reported now instead of being deferred.
                    m_context.m_parser.OnError((short) 6136,
                                               new String[]{typeName[1]},
                                               m_locator);
                    continue;
                }
                // 未解決の名前として登録
                m_simpleTypeVec.addElement(typeName);
            }
        }
        // Always returns null; the union component is built only in poped, after the children have
        // been read.
        return null;
    }

    /* StackableContentHandlerImpl.startElementの実装
     * @param namespaceURI 名前空間
     * @param localName 要素
     * @param qName 完全名
     * @param atts 属性値
     * @exception SAXException 例外
     */
    public final void startElement(String namespaceURI,
                                   String localName,
                                   String qName,
                                   Attributes atts)
    throws SAXException {
        // Children outside the XML Schema namespace are ignored without error.
        if (!namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
            return;
        }
        // Nested content is ignored while m_isError is set.
        if (m_isError) {
            return;
        }
        if (localName.equals("simpleType")) {
            // Marks the content as simpleType, so any annotation after it is rejected. Several
            // simpleType children are accepted, and each adds one member.
            m_contentExist = CONTENT_SIMPLETYPE;
            // factory作成・登録
            if (m_simpleFactory == null) {
                // A single child factory is created on first use and reset for each later
                // simpleType. It is given this factory as its parent union factory.
                m_simpleFactory = new XSCSimpleTypeDefinitionFactory();
                m_simpleFactory.setParentUnionFactory(this);
            } else {
                m_simpleFactory.reset();
            }
            // Passing null as parent means the child factory does not register its result itself.
            m_simpleFactory.create(
                    m_context,
                    atts,
                    null);

            // エラーが発生していない場合
            if (!((XSCSimpleTypeDefinitionFactory)m_simpleFactory).m_isError) {
                // unsolvedの場合も考慮
                if (m_simpleFactory.m_simple != null) {
                    // A result is added only when the child reported no error and produced
                    // m_simple; when m_simple is null nothing is added here.
                    m_simpleTypeVec
                    .addElement(m_simpleFactory.m_simple);
                }
            }
            return;
        } else if (localName.equals("annotation")) {
            // 重複チェック
            if (m_contentExist != CONTENT_NOT_SPECIFIED) {
                // An annotation must come first and only once. A late or repeated one is reported,
                // and the rest of the union is handed to the null content handler.
                m_context.m_parser.OnError((short) 5895,
                                           new String[]{"union"},
                                           m_context.m_locator);
                // 今後の情報は無視
                setNullContentHandler();
                return;
            }
            // Recording the annotation lets a second annotation be caught as a duplicate.
            m_contentExist = CONTENT_ANNOTATION;
            // Annotationの作成
            if (m_annotationFactory == null) {
                // The annotation factory is reused across union elements and reset each time.
                m_annotationFactory =
                    new XSCAnnotationFactory();
            } else {
                m_annotationFactory.reset();
            }
            // 作成
            if (m_attributes == null) {
                // The union's own attributes are passed to the annotation factory only when create
                // copied some.
                m_annotation = (XSCAnnotation)
                                m_annotationFactory.create(
                                        m_context,
                                        atts,
                                        m_parent,
                                        null);
            } else {
                m_annotation = (XSCAnnotation)
                                m_annotationFactory.create(
                                        m_context,
                                        atts,
                                        m_parent,
                                        m_attributes);
            }
        } else {
            // 不正な要素
            m_context.m_parser.OnError((short) 6120,
                                       new String[]{localName, "union"},
                                       m_context.m_locator);
            // 今後の情報は無視
            setNullContentHandler();
        }
    }

    /* StackableContentHandlerImpl.poped の実装
     * @exception SAXException 例外
     */
    public final void poped()
    throws SAXException {
        // Errors are not reported here; they are passed up by flagging the parent simpleType
        // factory.
        if (m_isError) {
            // parentのfactoryに登録
            ((XSCSimpleTypeDefinitionFactory)m_parentFactory).m_isError = true;
            return;
        }
        // memberTypesがない場合 && simpleTypeがない場合
        if (!m_memberExist && m_contentExist != CONTENT_SIMPLETYPE) {
            // A union with neither usable memberTypes nor a simpleType child is reported and marks
            // the parent factory as failed.
            m_context.m_parser.OnError((short) 6166, m_context.m_locator);
            // parentのfactoryに登録
            ((XSCSimpleTypeDefinitionFactory)m_parentFactory).m_isError = true;
            return;
        }

        // An annotation on the enclosing simpleType replaces the union's own.
        if (m_parentFactory.m_annotation != null)
            // 親のannotationを優先する
            m_annotation = m_parentFactory.m_annotation;

        // unsolvedの登録
        // ここで作成して，SchemaComponentに登録する
        String[] qName = new String[]{m_context.m_targetNamespace,
                                              m_parentFactory.m_name};
        // With a parent component, the union is queued in the context's unsolved list under the
        // enclosing simpleType's name in the target namespace.
        if (m_parent != null) {
            m_context.addUnsolved(new UnsolvedUnionedSimpleType(m_parent,
                                  qName,
                                  m_simpleTypeVec,
                                  m_parentFactory.m_final,
                                  m_annotation,
                                  m_locator,
                                  m_context.namespaceNameList));
        } else {
            // With no parent component, the unsolved union is handed to the parent factory
            // instead, and it needs the schema root to resolve its member names later.
            m_parentFactory.m_unsolved = new UnsolvedUnionedSimpleType(null,
                    qName,
                    m_simpleTypeVec,
                    m_parentFactory.m_final,
                    m_annotation,
                    m_locator,
                    m_context.namespaceNameList);
            // 依存シンボルへのリンク先の確定
            m_parentFactory.m_unsolved.setSchema(m_context.m_root);
        }
    }

    /**
     * コンテンツをリセットして再利用可能にする。
     */
    final void reset() {
        // Clears only per-element state. The context, parent, locator and child factories stay,
        // and the next create overwrites them.
        m_memberExist = false;
        m_contentExist = CONTENT_NOT_SPECIFIED;
        m_simpleTypeVec = new Vector();
        m_attributes = null;
        m_annotation = null;
        m_isError = false;
    }

    /**
     * 今後の内容は無視するようにする。
     */
    private final void setNullContentHandler() {
        // Pushes the context's null handler above this one, so the remaining content of the union
        // is ignored.
        push(m_context.m_reader, m_context.m_nullContentHandler);
    }

    /**
     * シンプルタイプベクタに追加する。
     *
     * @param simple simpleType
     */
    final void addSimpleTypeVec(XSCSimpleTypeDefinition simple) {
        // Called from outside this class to add members, so m_simpleTypeVec can hold resolved
        // definitions, unsolved types and name arrays together.
        m_simpleTypeVec.addElement(simple);
    }

    /**
     * シンプルタイプベクタに追加する。
     *
     * @param simple simpleType
     */
    final void addSimpleTypeVec(UnsolvedSimpleType simple) {
        // Overload for members that are still unresolved.
        m_simpleTypeVec.addElement(simple);
    }

}
