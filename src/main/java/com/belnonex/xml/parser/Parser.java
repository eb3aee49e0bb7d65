/*
 * Adapts an internal XML parse-event engine, which this class extends, to the SAX1 parser
 * interface, and also serves as the SAX Locator and as its own DocumentEvents sink. parse() picks
 * a Reader, a byte stream or a system identifier, turns the identifier into an absolute escaped
 * URI and starts the inherited parse. The engine then calls back the On* methods, which build an
 * attribute list per start tag, fill in DTD defaults, resolve namespace prefixes, normalize values
 * and forward each event to the registered Document, DTD, Decl, Lexical or Error handler. A
 * SAXException thrown by a handler is stored in m_except and the parse is closed; parse() rethrows
 * it once the engine returns. DTD declarations are reported in a single pass when the DOCTYPE
 * ends.
 */
package com.belnonex.xml.parser;

import com.belnonex.xml.internal.DocumentEvents;
import com.belnonex.xml.internal.FiSearchableStringStack;
import com.belnonex.xml.internal.FiXmlParseEventHandler;
import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.internal.FiXmlSystemIdFile;
import com.belnonex.xml.internal.FjXmlMessage;
import com.belnonex.xml.parser.dtd.FiDtdNode;
import com.belnonex.xml.parser.dtd.FiDtdNodeAttribute;
import com.belnonex.xml.parser.dtd.FiDtdNodeDecl;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclAttlist;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclElement;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclEntity;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclGeneralEntity;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclNotation;
import com.belnonex.xml.parser.dtd.FiDtdNodeProcessingInstruction;
import com.belnonex.xml.parser.lex.FiXmlUtility;
import com.belnonex.xml.parser.lex.XmlDocParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;


/**
 * SAX準拠パーサ
 *　SAX(Simple API for XML)に準拠したパーサクラスです。
 */
public class Parser extends
        com.belnonex.xml.internal.FiXmlParseEventHandler
        implements
        DocumentEvents,
        org.xml.sax.Parser,
        Locator {

    /**
     * 属性タイプ名（属性タイプ番号で引く）
     */
    private static final String[] DtdAttributeType_name = {"NMTOKEN", "CDATA", "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES", 
                                                    "NMTOKEN", "NMTOKENS", "NOTATION"};

    /**
     * 属性保持リスト
     */
    private AttributeListNsImpl attributeList = new AttributeListNsImpl();

    /**
     * ルート要素のタグ名
     */
    private String m_strRootElementName;

    /**
     * 外部DTDの公開識別子
     */
    private String m_strExtDtdPublicId;

    /**
     * 外部DTDのシステム識別子
     */
    private String m_strExtDtdSystemId;

    /**
     * 既定のEntityResolverとして使うハンドラ
     */
    protected HandlerBase m_HandlerBase = new HandlerBase();

    /**
     * 情報通知用ハンドラ基底クラス
     */
    private final ListenerBase Base_Handler = new ListenerBase();

    /**
     * DTDHandler
     */
    protected org.xml.sax.DTDHandler m_DTDHandler;

    /**
     * DocumentHandler
     */
    protected org.xml.sax.DocumentHandler m_DocHandler;

    /**
     * ErrorHandler
     */
    protected org.xml.sax.ErrorHandler m_ErrorHandler;

    /**
     * DeclHandler
     */
    protected org.xml.sax.ext.DeclHandler m_DeclHandler;

    /**
     * LexicalHandler
     */
    protected org.xml.sax.ext.LexicalHandler m_LexicalHandler;

    /**
     * 基底EntityResolver
     */
    private org.xml.sax.EntityResolver m_ResolverBase;

    /**
     * EntityResolver
     */
    protected org.xml.sax.EntityResolver m_Resolver;

    /**
     * 発生した例外
     */
    private java.lang.Exception m_except;

    /**
     * ロケール
     */
    private java.util.Locale Locale_info;

    /**
     * 内部DTDを検出済みか
     */
    private boolean m_bIsInternalDtdDetected;
    
    /**
     * コンストラクタ
     */
    public Parser() {
        // Field initializers leave every handler field null at this point, so each check installs
        // the shared no-op ListenerBase. Because the setters also fall back to it on null, the
        // event methods call the handlers without null checks.
        if (m_DTDHandler == null) {
            m_DTDHandler = Base_Handler;
        }
        if (m_DocHandler == null) {
            m_DocHandler = Base_Handler;
        }
        if (m_ErrorHandler == null) {
            m_ErrorHandler = Base_Handler;
        }
        if (m_DeclHandler == null) {
            m_DeclHandler = Base_Handler;
        }
        if (m_LexicalHandler == null) {
            m_LexicalHandler = Base_Handler;
        }
        m_Resolver = null;
        m_except = null;
        // A new parser starts with validation off and with both external general and parameter
        // entity expansion on. Mode 3 sets bits 0x01 and 0x02, the same bits setFeature toggles
        // one at a time. Namespace processing starts off.
        setDisableValidation(true);
        setDisableExtFileExpantion(false);
        // A null locale leaves message language unset until setLocale or chooseLocale picks one.
        Locale_info = null;
        m_bIsDisableNamespace = true;
        // One system-identifier holder is kept per parser and refilled by every parse() call;
        // getInternalSystemId exposes this same object.
        if (m_FiXmlSystemIdFile == null) {
            m_FiXmlSystemIdFile = new FiXmlSystemIdFile();
        }
    }

    /**
     * 外部実体を展開するか／しないかを設定する。<br>
     * @param		disable	展開する(false)／展開しない(true)
     */
    public void setDisableExtFileExpantion(boolean disable) {
        // Mode 0 clears both expansion bits and mode 3 sets both, so this method switches external
        // general and parameter entities together, while setFeature can change each bit on its
        // own.
        if (disable) {
            super.SetModeEntityExpansion((short) 0);
        }
        else {
            super.SetModeEntityExpansion((short) 3);
        }
    }

    /**
     * DTD解析終了イベント<br>
     * org.xml.sax.ext.LexicalHandler#startDTD(String, String, String)、<br>
     * 実体宣言・記法宣言・処理命令の通知と endDTD() を処理します。
     */
    public void OnEndDOCTYPE() {
        // Holds the notation names already reported in this pass, so a name declared more than
        // once reaches the DTDHandler only for the first node met in include order.
        FiSearchableStringStack nNotationDeclStack = null;
        super.OnEndDOCTYPE();
        // A handler exception stored earlier means the parse is already closing, so no DTD events
        // follow it.
        if (m_except != null) {
            return;
        }
        try {
            // When an internal subset was found, OnFindInternalDTD has already sent startDTD, so
            // the flag is only reset here. Otherwise startDTD is sent now, with the root name and
            // external identifiers gathered by OnFindRootElementDecl and OnFindExternalDTD.
            if (!m_bIsInternalDtdDetected) {
                m_LexicalHandler.startDTD(m_strRootElementName, m_strExtDtdPublicId, m_strExtDtdSystemId);
            }
            else {
                m_bIsInternalDtdDetected = false;
            }
            // endDTD is sent only from inside this branch, after the walk over the declaration
            // tree.
            if (m_dtdtree != null) {
                String NotationName;
                FiDtdNodeDecl nChildNode;
                FiDtdNodeProcessingInstruction nPiDecl;
                nNotationDeclStack = new FiSearchableStringStack();
                // Walks the included declarations in order. Entity declarations, processing
                // instructions and notation declarations are reported; every other node type is
                // passed over.
                nChildNode = m_dtdtree.getFirstIncludeDecl();
                while (nChildNode != null) {
                    switch (nChildNode.getNodeType()) {
                    case FiDtdNode.DDTD_NODE_DECL_ENTITY : // 一般実体宣言
                        NotationName = ((FiDtdNodeDeclGeneralEntity) nChildNode)
                                .getName();
                        // Only the node the tree returns for this name is reported, so further
                        // declarations of the same entity name are skipped.
                        if (m_dtdtree.getDeclGeneralEntity(NotationName) == nChildNode) {
                            switch (((FiDtdNodeDeclEntity) nChildNode)
                                    .getEntityType()) {
                            // Entity type 3 goes to internalEntityDecl with its literal, 4 goes to
                            // externalEntityDecl, and 5 goes to unparsedEntityDecl on the
                            // DTDHandler. Any other type value is not reported.
                            case 3 : // 内部実体
                                m_DeclHandler.internalEntityDecl(NotationName,
                                        ((FiDtdNodeDeclGeneralEntity) nChildNode)
                                                .getLiteral());
                                break;
                            case 4 : // 外部実体
                                m_DeclHandler.externalEntityDecl(NotationName,
                                        ((FiDtdNodeDeclGeneralEntity) nChildNode)
                                                .getPublicId(),
                                        ((FiDtdNodeDeclGeneralEntity) nChildNode)
                                                .getSystemId());
                                break;
                            case 5 : // 解析対象外実体
                                // Builder mode, set by setXmlnsNamespaceURI, passes the declared
                                // system identifier unchanged. Otherwise the identifier is
                                // resolved against the absolute system identifier of the DTD that
                                // declared the entity, and a null identifier stays null.
                                if (m_bBuilderCall) {
                                    m_DTDHandler
                                            .unparsedEntityDecl(
                                                    NotationName,
                                                    ((FiDtdNodeDeclGeneralEntity) nChildNode)
                                                            .getPublicId(),
                                                    ((FiDtdNodeDeclGeneralEntity) nChildNode)
                                                            .getSystemId(),
                                                    ((FiDtdNodeDeclGeneralEntity) nChildNode)
                                                            .getNotationName());
                                }
                                else {
                                    m_DTDHandler
                                    .unparsedEntityDecl(
                                            NotationName,
                                            ((FiDtdNodeDeclGeneralEntity) nChildNode)
                                                    .getPublicId(),
                            ((FiDtdNodeDeclGeneralEntity) nChildNode).getXmlSystemId() == null  ? null :
                            		    FiXmlSystemId.GetAbsolutePath(
                            		    		((FiDtdNodeDeclGeneralEntity) nChildNode).getDtdSystemId().GetAbsoluteSystemId(),
                                                 ((FiDtdNodeDeclGeneralEntity) nChildNode).getSystemId()),
                                                    ((FiDtdNodeDeclGeneralEntity) nChildNode)
                                                            .getNotationName());
                                }
                                break;
                            }
                        }
                        break;
                    // Processing instructions inside the DTD are held back by
                    // OnEndProcessingInstruction while the tree is built. They are delivered here,
                    // in declaration order, to the DocumentHandler.
                    case FiDtdNode.DDTD_NODE_PROCESSING_INSTRUCTION : // 処理命令
                    	nPiDecl = (FiDtdNodeProcessingInstruction) nChildNode;
                    	String nPiTarget = nPiDecl.getTarget();
                    	String nPiData = nPiDecl.getData();
                    	
                    	 m_DocHandler.processingInstruction(nPiTarget, nPiData);
                	  break;
                    case FiDtdNode.DDTD_NODE_DECL_NOTATION : // 記法宣言
                        NotationName = ((FiDtdNodeDeclNotation) nChildNode)
                                .getNotationName();
                        // A negative search result means the name is new to this pass.
                        if (nNotationDeclStack.search(NotationName) < 0) {
                            if (m_bBuilderCall) {
                                m_DTDHandler.notationDecl(NotationName,
                                        ((FiDtdNodeDeclNotation) nChildNode)
                                                .getPublicId(),
                                        ((FiDtdNodeDeclNotation) nChildNode)
                                                .getSystemId());
                            } else {
                                // Outside builder mode, the notation's system identifier is
                                // resolved against its DTD's absolute identifier, as for unparsed
                                // entities.
                                m_DTDHandler.notationDecl(
                                        NotationName,
                                        ((FiDtdNodeDeclNotation) nChildNode)
                                                .getPublicId(),
                                        ((FiDtdNodeDeclNotation) nChildNode).getSystemId() == null ? null :
                                        FiXmlSystemId.GetAbsolutePath(
                                            ((FiDtdNodeDeclNotation) nChildNode).getDtdSystemId().GetAbsoluteSystemId(),
                                            ((FiDtdNodeDeclNotation) nChildNode).getSystemId()));
                            }
                            nNotationDeclStack.push(NotationName);
                        }
                        break;
                    }
                    nChildNode = m_dtdtree.getNextIncludeDecl(nChildNode);
                }
                m_LexicalHandler.endDTD();
            }
        } catch (org.xml.sax.SAXException e) {
            // A failing handler stops the parse: the exception is kept for parse() to rethrow and
            // CloseParse is asked to end the engine. A parse exception from CloseParse itself is
            // dropped, so the handler's exception is the one reported.
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
        } finally {
            // Cleared on every exit, failures included, so the names are not kept beyond this
            // pass.
            if (nNotationDeclStack != null) {
                nNotationDeclStack.clear();
            }
        }
    }

    /**
     * Depth of open elements. Both start-element events raise it, the end-element events lower it
     * after endElement, and document start resets it. OnFindText drops character data while it is
     * zero, which is the case outside the root element.
     */
    private int m_elementcount;
    /**
     * Holder reused for each parse input; created once, in the constructor.
     */
    private FiXmlSystemIdFile m_FiXmlSystemIdFile;

    /**
     * The locator is handed over before startDocument, so the handler can query positions from the
     * first event onward.
     */
    public void OnStartDocument() {
        m_elementcount = 0;
        super.OnStartDocument();
        m_DocHandler.setDocumentLocator(this);
        try {
            m_DocHandler.startDocument();
        } catch (org.xml.sax.SAXException e) {
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
        }
    }

    /**
     * endDocument is sent after the engine's own end handling, whether or not the parse ended on a
     * fatal error.
     */
    public void OnEndDocument(boolean fatal) {
        super.OnEndDocument(fatal);
        try {
            m_DocHandler.endDocument();
        } catch (org.xml.sax.SAXException e) {
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
        }
    }

    /**
     * '<'のイベント
     */
    public void OnStartElement(String Name) {
        // Only counts depth here. startElement is sent from OnCloseSTag, once '>' has been read
        // and the attribute list is complete.
        super.OnStartElement(Name);
        m_elementcount++;
    }

    /**
     * '<':NAMESPACEのイベント
     */
    public void OnStartElementNS(String Name, int prefix) {
        super.OnStartElementNS(Name, prefix);
        m_elementcount++;
    }

    /**
     * '>'のイベント
     */
    public void OnCloseSTag(String Name, boolean empty) {

        String attname, attval;
        int index;

        // Supplies defaults for every attribute in the current element's ATTLIST default blocks
        // that did not appear in the start tag. The attribute events are replayed with the default
        // text, so each default passes through the same OnEndAttribute path as a written
        // attribute.
        if (m_CurAttlistAttDefNameBlock != null) { // 属性の補完をする
            attname = m_CurAttlistAttDefNameBlock.first();
            attval = m_CurAttlistAttDefValBlock.first();
            index = 0;
            // The name and value blocks are walked in step, and index counts the position so it
            // matches the entry read from m_waryAttlistDeclPosList.
            while (attname != null) {

                if (m_QualifiedAttNameList.search(attname) < 0) {
                    // Under validation with standalone value 1, supplying a default whose position
                    // entry is 0 reports error 4653; the default is still added afterwards.
                    if (!m_bDisableValid // 妥当性検証時、standalone="yes" ならエラー
                    && m_enumStandalone == 1
                            && m_waryAttlistDeclPosList.elementAt(index) == 0) {
                        OnError(new FjParseException((short) 4653));
                    }
                    // While set, this flag makes OnFindText skip the character event and makes
                    // OnEndAttribute record the value as its own default and mark the attribute as
                    // not specified. It must be reset before the next attribute.
                    m_bIsAttributeDefaultsSupplemented = true;
                    OnStartAttribute(attname);
                    // The indexOf of a string within itself is 0, so the whole default text is
                    // passed.
                    OnFindText(attval.toCharArray(), attval.indexOf(attval),
                            attval.length());
                    OnEndAttribute(Name);
                    m_bIsAttributeDefaultsSupplemented = false;
                }

                attname = m_CurAttlistAttDefNameBlock.next();
                attval = m_CurAttlistAttDefValBlock.next();

                index++;

            }
        }

        // The recorded names of the finished tag are emptied, so the next start tag begins with
        // none.
        m_QualifiedAttNameList.clear();

        // The validator hears about the closed start tag before the handler receives startElement.
        if (!m_bDisableValid) {
            m_waryAttlistDeclPosList.removeAllElements();
            m_validator.OnCloseSTag(Name, empty);
        }

        // パーサへの情報の伝達
        try {
            // The same attribute list object is passed to every startElement and cleared right
            // after the call, so a handler must copy any values it needs after returning. It is
            // also cleared when the handler throws, so the next element starts empty.
            m_DocHandler.startElement(Name, attributeList);
            if (attributeList.getLength() != 0) {
                attributeList.clear();
            }
        } catch (org.xml.sax.SAXException e) {
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
            if (attributeList.getLength() != 0) {
                attributeList.clear();
            }
        }
    }

    /**
     * '>':NAMESPACEのイベント
     */
    public String OnCloseSTagNS(String Name, int prefix, boolean empty) {

        String attname, attval;
        String ns_value, ns_lname, ns_qname;
        int index;
        int j, k;
        int n;

        // Defaults are supplied as in OnCloseSTag, but the replay passes the colon position of the
        // attribute name as its prefix, for example 3 for "xml:lang" and -1 for a name without a
        // colon.
        if (m_CurAttlistAttDefNameBlock != null) { // 属性の補完をする
            attname = m_CurAttlistAttDefNameBlock.first();
            attval = m_CurAttlistAttDefValBlock.first();
            index = 0;

            while (attname != null) {
                if (m_QualifiedAttNameList.search(attname) < 0) {
                    if (!m_bDisableValid // 妥当性検証時、standalone="yes" ならエラー
                    && m_enumStandalone == 1
                            && m_waryAttlistDeclPosList.elementAt(index) == 0) {
                        OnError(new FjParseException((short) 4653));
                    }
                    m_bIsAttributeDefaultsSupplemented = true;
                    OnStartAttributeNS(attname, attname.indexOf(":"));
                    OnFindText(attval.toCharArray(), attval.indexOf(attval),
                            attval.length());
                    OnEndAttribute(Name);
                    m_bIsAttributeDefaultsSupplemented = false;
                }
                attname = m_CurAttlistAttDefNameBlock.next();
                attval = m_CurAttlistAttDefValBlock.next();
                index++;
            }
        }

        // prefix is the colon position in the element name. A colon at 3 in a name starting with
        // "xml" binds to the fixed XML namespace URI. Any other prefix is looked up among the
        // in-scope declarations.
        if (prefix != -1) {
            if (prefix == 3 && Name.startsWith("xml")) {
                ns_value = "http://www.w3.org/XML/1998/namespace";
            } else {
                n = m_NsDeclPrefixList.search(Name, prefix);
                // An undeclared prefix reports error 4804 and returns before startElement is sent.
                if (n < 0) {
                    OnError(new FjParseException((short) 4804));
                    return FiXmlParseEventHandler.tmp_nullstring;
                } else {
                    ns_value = m_NsDeclUriList.elementAt(n);
                }
            }
        } else {
            // An unprefixed element takes the in-scope default namespace declaration, or the
            // null-string constant when none is in scope.
            n = m_NsDeclPrefixList
                    .search(FiXmlParseEventHandler.DEFAULT_NAMESPACE_DECL_PREFIX);
            if (n < 0) {
                ns_value = FiXmlParseEventHandler.tmp_nullstring;
            } else {
                ns_value = m_NsDeclUriList.elementAt(n);
            }
        }

        // The element's URI is set on the list before startElement, so the handler reads it
        // together with the attributes.
        attributeList.setOwnerElementNamespaceName(ns_value);

        // m_QAttNameIndexList holds the list positions of this tag's prefixed attributes, filled
        // by OnEndAttribute, and m_QAttNamePrefixList holds their colon positions at the same
        // indexes. Each attribute is resolved here to the URI bound to its prefix, held in
        // ns_lname.
        n = m_QAttNameIndexList.size();
        for (j = 0; j < n; j++) {
            k = m_QAttNamePrefixList.elementAt(j);
            index = m_QAttNameIndexList.elementAt(j);
            ns_qname = attributeList.getName(index);

            // As for elements, the "xml" prefix maps to the fixed XML namespace URI without any
            // declaration.
            if (k == 3 && ns_qname.startsWith("xml")) {
                ns_lname = "http://www.w3.org/XML/1998/namespace";
            } else {
                // A prefix with no in-scope declaration reports error 4804, the same as for the
                // element name.
                int m = m_NsDeclPrefixList.search(ns_qname, k);
                if (m < 0) {
                    OnError(new FjParseException((short) 4804));
                    return FiXmlParseEventHandler.tmp_nullstring;
                } else {
                    ns_lname = m_NsDeclUriList.elementAt(m);
                }
            }

            // 同じ名前空間名・局所名を持つ属性の重複を検査する
            for (int m = 0; m < j; m++) {
                // Compares this attribute with each earlier prefixed one; equal local-part length,
                // equal local-part text and equal URI report error 4805. For "a:x" and "b:x" bound
                // to one URI, k and other_prefix are both 1 and both lengths are 3 - 1 = 2.
                // regionMatches then compares the single character at offset 2 in each, "x"
                // against "x", so the pair is rejected.
                int i = m_QAttNameIndexList.elementAt(m);
                String other_qname = attributeList.getName(i);

                int other_prefix = m_QAttNamePrefixList.elementAt(m);
                int attqname_len = ns_qname.length() - k;
                if (attqname_len == other_qname.length() - other_prefix
                        && ns_qname.regionMatches(k + 1, other_qname, other_prefix + 1,
                                attqname_len - 1)
                        && ns_lname.equals(attributeList.getNamespaceName(i))) {
                    OnError(new FjParseException((short) 4805));
                    return FiXmlParseEventHandler.tmp_nullstring;
                }
            }

            // Stored only after the duplicate check, so the earlier attributes compared above
            // already carry their resolved URIs.
            attributeList.setNamespaceName(ns_lname, index);
        }

        // The per-tag prefix and index lists are emptied so the next start tag builds its own.
        m_QAttNamePrefixList.removeAllElements();
        m_QAttNameIndexList.removeAllElements();

        m_QualifiedAttNameList.clear();

        // As in OnCloseSTag, the validator is told before the handler.
        if (!m_bDisableValid) {
            m_waryAttlistDeclPosList.removeAllElements();
            m_validator.OnCloseSTag(Name, empty);
        }

        // パーサへの情報の伝達
        try {
            m_DocHandler.startElement(Name, attributeList);
            if (attributeList.getLength() != 0) {
                attributeList.clear();
            }
        } catch (org.xml.sax.SAXException e) {
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
            if (attributeList.getLength() != 0) {
                attributeList.clear();
            }
        }

        // Returns the element's namespace URI; the error paths above return the null-string
        // constant instead.
        return ns_value;
    }

    /**
     * 属性終了イベント
     */
    public void OnEndAttribute(String ename) {

        String attname;
        FiDtdNodeDecl nElementDecl;
        int n;
        boolean np_type;
        boolean isattrdefined;
        FiDtdNodeDeclAttlist ce3;
        FiDtdNodeAttribute ce4;
        
        // The attribute value text is complete, so character events can reach the DocumentHandler
        // again.
        m_bParsingAttValue = false;

        // For a written attribute, looks up its declaration among the element's ATTLIST
        // declarations by the name on top of m_QualifiedAttNameList. Type 1 means no space
        // normalization, and ce3 is left on the declaring ATTLIST for the standalone check below.
        if (!m_bIsAttributeDefaultsSupplemented) { // 属性値の正規化

            isattrdefined = false;
            np_type = false;
            ce3 = null;
            m_nCurAttrType = 1;
            if ((m_dtdtree != null) && (m_dtdtree.getFirstChildNode() != null)) {
                nElementDecl = m_dtdtree.getElementDecl(ename);
                if (nElementDecl != null) {
                    ce3 = ((FiDtdNodeDeclElement)nElementDecl).getFirstAttlist();
                    loop2:
                    while (ce3 != null) {
                        ce4 = ce3.getFirstAttribute();
                        while (ce4 != null) {
                            if (ce4.getAttributeName().equals(m_QualifiedAttNameList.peek())) {
                                isattrdefined = true;
                                // break loop2 leaves both loops at once, so ce3 still points at
                                // the ATTLIST holding the match; when nothing matches, ce3 ends
                                // null.
                                if ((m_nCurAttrType = ce4.getFirstAttributeType().getAttributeType()) == 1) {
                                    np_type = true;
                                }
                                break loop2;
                            }
                            ce4 = ce4.getNextAttribute();
                        }
                        ce3 = ce3.getNextAttlist();
                    }
                }
            }

            // Only declared attributes of a type other than 1 are normalized below. With
            // validation off, this block marks an undeclared attribute as type 1, except for a
            // namespace declaration attribute while namespaces are on.
            if (!isattrdefined && m_bDisableValid) {
                if (!m_bIsDisableNamespace) {
                    if (!m_bIsNsDeclAttDetected) {
                        isattrdefined = true;
                        np_type = true;
                    }
                } else {
                    isattrdefined = true;
                    np_type = true;
                }
            }

            // Normalizes the value buffer in place: leading and trailing spaces are dropped, and
            // each run of spaces becomes one; only the space character counts as blank. For "  a
            // b " (length 8), the first loop copies 'a' to slot 0, and the main loop writes ' '
            // and 'b' to slots 1 and 2. The last space is then written to slot 3 and n drops from
            // 4 back to 3, giving "a b".
            if (isattrdefined && !np_type) {
                // 先頭・末尾の空白を除き、連続する空白を1個にする
                n = 0;
                // i survives the first loop, which copies the first non-space character and stops
                // just past it; for an all-space value, i reaches the end with n still 0.
                int i;
                for (i = 0; i < m_strCurAttrVal_len; i++) {
                    if (m_strCurAttrVal[i] != ' ') {
                        m_strCurAttrVal[n++] = m_strCurAttrVal[i++];
                        break;
                    }
                }
                while (i < m_strCurAttrVal_len) {
                    if (m_strCurAttrVal[i] != ' ') {
                        m_strCurAttrVal[n++] = m_strCurAttrVal[i++];
                        continue;
                    }
                    m_strCurAttrVal[n++] = m_strCurAttrVal[i++];
                    for (; i < m_strCurAttrVal_len; i++) {
                        if (m_strCurAttrVal[i] != ' ') {
                            m_strCurAttrVal[n++] = m_strCurAttrVal[i++];
                            break;
                        }
                    }
                    // Reaching the end right after a copied space means that space was trailing,
                    // so it is taken back out of the count.
                    if (i == m_strCurAttrVal_len) {
                        // 末尾の空白文字1個分カウントから引く
                        if (m_strCurAttrVal[i - 1] == ' ') {
                            n--;
                        }
                        break;
                    }
                }
                // A changed length becomes the new value length. Under validation with standalone
                // value 1, normalizing an attribute whose ATTLIST is not internal reports error
                // 4655.
                if (n != m_strCurAttrVal_len) {
                    // 属性値を複数の空白文字を1個にした結果の文字数を保持する
                    m_strCurAttrVal_len = n;
                    if (!m_bDisableValid) {
                        if (m_enumStandalone == 1) {
                            if ((ce3 != null)
                                    && (!ce3.isInternal())) {
                                OnError(new FjParseException((short) 4655));
                            }
                        }
                    }
                }
            }
        } else {
            // Defaults supplied by OnCloseSTag are not normalized again; only the declared type is
            // looked up, staying 1 when no declaration matches.
            m_nCurAttrType = 1;
            if ((m_dtdtree != null) && (m_dtdtree.getFirstChildNode() != null)) {
                nElementDecl = m_dtdtree.getElementDecl(ename);
                if (nElementDecl != null) {
                    ce3 = ((FiDtdNodeDeclElement)nElementDecl).getFirstAttlist();
                    loop2:
                    while (ce3 != null) {
                        ce4 = ce3.getFirstAttribute();
                        while (ce4 != null) {
                            if (ce4.getAttributeName().equals(m_QualifiedAttNameList.peek())) {
                                m_nCurAttrType = ce4.getFirstAttributeType().getAttributeType();
                                break loop2;
                            }
                            ce4 = ce4.getNextAttribute();
                        }
                        ce3 = ce3.getNextAttlist();
                    }
                }
            }
        }

        // 属性値の処理
        attname = m_QualifiedAttNameList.peek();
        // A written attribute gets the DTD default of the same name as its default value, or null
        // when there is none; a supplied default is its own default.
        String strAttDefVal;
        if (!m_bIsAttributeDefaultsSupplemented) {
            if (m_CurAttlistAttDefNameBlock != null) {
                int index;
                if ((index = m_CurAttlistAttDefNameBlock.search(attname)) >= 0) {
                    strAttDefVal = m_CurAttlistAttDefValBlock
                            .elementAt(index);
                } else {
                    strAttDefVal = null;
                }
            } else {
                strAttDefVal = null;
            }
        } else {
            strAttDefVal = new String(m_strCurAttrVal, 0, m_strCurAttrVal_len);
        }

        char[] tmp_value;
        int tmp_value_len;
        // Types 4, 6 and 8 ("IDREFS", "ENTITIES" and "NMTOKENS" in the name table) are split on
        // space, CR, LF and tab into a new buffer, with one space after each token; empty tokens
        // between adjacent blanks are skipped. For 'a', a tab, then 'b', the tab copies "a" and a
        // space, and the tail copy adds "b", giving "a b".
        if (m_nCurAttrType == 4
                || m_nCurAttrType == 6
                || m_nCurAttrType == 8) {
            // The output never grows, because each added space replaces one blank character, so
            // the input length is enough.
            tmp_value = new char[m_strCurAttrVal_len];
            tmp_value_len = 0;
            int tmp_char_index = 0;
            for (int i = 0; i < m_strCurAttrVal_len; i++) {
                char _char_ = m_strCurAttrVal[i];
                if (_char_ == ' ' || _char_ == '\r' || _char_ == '\n'
                        || _char_ == '\t') {
                    if (i != tmp_char_index) {
                        System.arraycopy(m_strCurAttrVal, tmp_char_index,
                                tmp_value, tmp_value_len, i - tmp_char_index);
                        tmp_value_len += i - tmp_char_index;
                        tmp_value[tmp_value_len++] = ' ';
                    }
                    tmp_char_index = i + 1;
                }
            }
            if (tmp_char_index < m_strCurAttrVal_len) {
                System.arraycopy(m_strCurAttrVal, tmp_char_index, tmp_value,
                        tmp_value_len, m_strCurAttrVal_len - tmp_char_index);
                tmp_value_len += m_strCurAttrVal_len - tmp_char_index;
            }
        } else {
            // Other types use the value buffer directly; only the first m_strCurAttrVal_len
            // characters count, since in-place normalization can leave stale characters after
            // them.
            tmp_value = m_strCurAttrVal;
            tmp_value_len = m_strCurAttrVal_len;
        }
        // The name table is indexed by m_nCurAttrType, so 1 gives "CDATA" and 2 gives "ID". The
        // last argument marks the attribute as specified unless it is a supplied default.
        attributeList.addAttribute(attname, DtdAttributeType_name[m_nCurAttrType], new String(tmp_value, 0, tmp_value_len), strAttDefVal, !m_bIsAttributeDefaultsSupplemented);
        
        // A type 2 attribute is also recorded as the list's ID attribute.
        if (m_nCurAttrType == 2) {
            attributeList.setIdAttributeName(attname);
        }

        // With namespaces on, each added attribute gets a matching namespace entry, keeping the
        // namespace list aligned with the attribute list by index.
        if (!m_bIsDisableNamespace) {
            if (m_bIsNsDeclAttDetected) {
                // A declaration attribute whose kind is not 1 must have a non-empty value, or
                // error 4802 is reported. Kind 2 must carry exactly the XML namespace URI, or
                // error 4803 is reported. Either error returns before the URI is recorded and
                // before validation.
                if (m_enumNsDeclAttType != 1) {
                    if (m_strCurAttrVal_len == 0) {
                        OnError(new FjParseException((short) 4802));
                        return;
                    }
                    if (m_enumNsDeclAttType == 2) {
                        if (!"http://www.w3.org/XML/1998/namespace"
                                .equals(new String(m_strCurAttrVal,
                                        0, m_strCurAttrVal_len))) {
                            OnError(new FjParseException((short) 4803));
                            return;
                        }
                    }
                }
                // The declared URI is pushed for prefix lookups until OnEndElementNS pops it. The
                // declaration attribute itself gets uri_string as its namespace, a value
                // setXmlnsNamespaceURI can change.
                m_NsDeclUriList.addElement(new String(m_strCurAttrVal,
                        0, m_strCurAttrVal_len));
                attributeList
                        .addNamespaceName(uri_string);
            } else {
                attributeList.addNamespaceName(FiXmlParseEventHandler.tmp_nullstring);
                // Prefixed ordinary attributes are queued by list position and resolved in
                // OnCloseSTagNS, so a declaration later in the same tag can still bind their
                // prefix.
                if (m_nCurAttNamePrefix != -1) {
                    m_QAttNameIndexList.addElement(attributeList.getLength() - 1);
                }
            }
        }

        // 妥当性検証
        if (!m_bDisableValid) {
            // The validator sees the value after the normalization above.
            m_validator.OnFindAttributeValue(new String(m_strCurAttrVal,
                    0, m_strCurAttrVal_len));
            m_validator.OnEndAttribute();
        }
    }

    /**
     * 終了タグのイベント
     */
    public void OnEndElement(String name) {
        // Pending ignorable whitespace is validated as element character data before the end tag,
        // with the flag raised only for that call.
        if (!m_bDisableValid) {
            if (m_bIgnorableWhitespeceFound) {
                m_bValidateCharacterDataOfElement = true;
                m_validator.OnEndText();
                m_bValidateCharacterDataOfElement = false;
                m_bIgnorableWhitespeceFound = false;
            }
            m_bTextFound = false;
            m_validator.OnEndElement(name);
        }

        // Pending replacement content is sent as characters before endElement and then discarded
        // in finally. If the handler throws here, the method returns without endElement and
        // without lowering the depth count.
        if (m_strRepConts != null) {
            char[] ch = m_strRepConts.toCharArray();
            try {
                m_DocHandler.characters(ch, 0, ch.length);
            } catch (org.xml.sax.SAXException e) {
                m_except = e;
                try {
                    CloseParse();
                } catch (FjParseException e2) { /* no throw */
                }
                return;
            } finally {
                m_strRepConts = null;
            }
        }

        // パーサへの情報の伝達
        try {
            m_DocHandler.endElement(name);
        } catch (org.xml.sax.SAXException e) {
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
        }
        // Lowered even when endElement threw, keeping depth in step with the start events.
        m_elementcount--;
    }

    /**
     * 終了タグのイベント:NAMESPACEのイベント
     */
    public void OnEndElementNS(String _uri_local, int _uri, int ns_count,
            String node_name) {
        if (!m_bDisableValid) {
            if (m_bIgnorableWhitespeceFound) {
                m_bValidateCharacterDataOfElement = true;
                m_validator.OnEndText();
                m_bValidateCharacterDataOfElement = false;
                m_bIgnorableWhitespeceFound = false;
            }
            m_bTextFound = false;
            // _uri_local is the name validated and also the name passed to endElement.
            m_validator.OnEndElement(_uri_local);
        }

        if (m_strRepConts != null) {
            char[] ch = m_strRepConts.toCharArray();
            try {
                m_DocHandler.characters(ch, 0, ch.length);
            } catch (org.xml.sax.SAXException e) {
                m_except = e;
                try {
                    CloseParse();
                } catch (FjParseException e2) { /* no throw */
                }
                return;
            } finally {
                m_strRepConts = null;
            }
        }

        // パーサへの情報の伝達
        try {
            m_DocHandler.endElement(_uri_local);
        } catch (org.xml.sax.SAXException e) {
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
        }

        // Removes the ns_count declarations made on this element, popping the prefix stack and the
        // URI list together so their indexes stay matched.
        for (int n = 0; n < ns_count; n++) {
            m_NsDeclPrefixList.pop();
            m_NsDeclUriList.removeLast();
        }
        m_elementcount--;
    }

    public void OnFindText(char[] ch, int start, int length) {
        // The engine sees every text event first; the checks below only decide whether the
        // DocumentHandler hears it.
        super.OnFindText(ch, start, length);

        // Text read for an attribute value or a replayed default belongs to the attribute buffer,
        // not to element content.
        if (m_bParsingAttValue || m_bIsAttributeDefaultsSupplemented) {
            return;
        }

        if (m_elementcount == 0) {
            return;
        }

        // The skip flag is one-shot: it drops exactly one character event and is then reset.
        if (m_bSkipCharEvent) {
            m_bSkipCharEvent = false;
            return;
        }

        try {
            // When validator_flag is set, the text goes to ignorableWhitespace instead of
            // characters.
            if (validator_flag == false)
                m_DocHandler.characters(ch, start, length);
            else {
                m_DocHandler.ignorableWhitespace(ch, start, length);
            }
        } catch (org.xml.sax.SAXException e) {
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
        }
    }

    /**
     * 処理命令終了イベント
     */
    public void OnEndProcessingInstruction() {
        // While the DTD tree is being built, the instruction is left to the engine and reported
        // later from OnEndDOCTYPE.
        if (m_bCreatingDtdTree) {
            super.OnEndProcessingInstruction();
            return;
        }

        // パーサへの情報の伝達
        try {
            m_DocHandler.processingInstruction(m_strPITarget, m_strPIContent);
        } catch (org.xml.sax.SAXException e) {
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
        }
    }

    /**
     * コメントのイベント<br>
     * パーサへの情報の通知　：　org.xml.sax.ext.LexicalHandler#comment(char[], int, int)<br>
     * @param		ch	文字列
     * @param		start	文字列の開始位置
     * @param		length	文字列の長さ
     */
    public void OnFindComment(char[] ch, int start, int length) {
        // The engine handles the comment first, then it is passed on to the LexicalHandler.
        super.OnFindComment(ch, start, length);

        // パーサへの情報の伝達
        try {
            m_LexicalHandler.comment(ch, start, length);
        } catch (org.xml.sax.SAXException e) {
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
        }
    }

    /**
     * CData節のイベント
     */
    public void OnFindCDataSection(String section) {
        super.OnFindCDataSection(section);

        // One-shot skip, as in OnFindText; the engine has already processed the section.
        if (m_bSkipCharEvent) {
            m_bSkipCharEvent = false;
            return;
        }

        // The section text is sent as one characters call between startCDATA and endCDATA; indexOf
        // of the string within itself gives offset 0.
        try {
            // パーサへの情報の伝達
            m_LexicalHandler.startCDATA();
            m_DocHandler.characters(section.toCharArray(), section
                    .indexOf(section), section.length());
            m_LexicalHandler.endCDATA();
        } catch (org.xml.sax.SAXException e) {
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
        }

    }

    /**
     * 実体参照のイベント
     */
    public void OnFindEntityReference(String RefName) {

        // In content, the expansion done by the engine is bracketed by startEntity and endEntity,
        // and endEntity is skipped if a handler failed during expansion. References inside
        // attribute values are expanded without lexical events.
        if (!m_bParsingAttValue) {
            try {
                // パーサへの情報の伝達
                m_LexicalHandler.startEntity(RefName);
                super.OnFindEntityReference(RefName);
                if (m_except == null) {
                    m_LexicalHandler.endEntity(RefName);
                }
            } catch (org.xml.sax.SAXException e) {
                m_except = e;
                try {
                    CloseParse();
                } catch (FjParseException e2) { /* no throw */
                }
            }
        } else {
            super.OnFindEntityReference(RefName);
        }
    }

    /**
     * ルート要素型宣言を見つけた時のイベント
     */
    public void OnFindRootElementDecl(String RootElementName) {
        super.OnFindRootElementDecl(RootElementName);
        // Kept for the startDTD call made from OnFindInternalDTD or OnEndDOCTYPE.
        m_strRootElementName = RootElementName;
    }

    /**
     * 外部DTDを見つけた時のイベント
     */
    public void OnFindExternalDTD(String SystemId, String PublicId) {
        // Kept for startDTD; this event receives system then public identifier, while startDTD
        // takes public then system.
        super.OnFindExternalDTD(SystemId, PublicId);
        m_strExtDtdPublicId = PublicId;
        m_strExtDtdSystemId = SystemId;
    }

    /**
     * 内部DTDを見つけた時のイベント
     */
    public void OnFindInternalDTD() {
        // startDTD is sent as soon as the internal subset begins, and the flag set below stops
        // OnEndDOCTYPE from sending it again.
        super.OnFindInternalDTD();
        try {
            m_LexicalHandler.startDTD(m_strRootElementName,
                    m_strExtDtdPublicId, m_strExtDtdSystemId);
        } catch (org.xml.sax.SAXException e) {
            m_except = e;
            try {
                CloseParse();
            } catch (FjParseException e2) { /* no throw */
            }
        }
        m_bIsInternalDtdDetected = true;
    }

    /**
     * 構文解析。情報通知は順次各ハンドラにより通知される<br>
     * 内部で呼び出す事はせず、アプリケーション中から直接呼び出し解析させる。
     *
     * @param		source	解析対象のインプットソース
     * @exception	org.xml.sax.SAXException	ハンドラから返される
     * @exception	java.io.IOException			ハンドラから返される
     */
    public void parse(InputSource source) throws org.xml.sax.SAXException,
            IOException {

        // Without a registered resolver, the default HandlerBase is installed and also kept as the
        // fallback that setEntityResolver(null) returns to.
        if (m_Resolver == null) {
            m_ResolverBase = m_HandlerBase;
            m_Resolver = m_ResolverBase;
        }
        super.setResolver(m_Resolver);
        // Registers this object as the sink for the engine's events, so the On* methods above
        // receive the parse.
        super.setDocumentEvents(this);
        m_except = null;

        // A null source is reported as error 4355 through OnError. Only if that stored an
        // exception is it thrown; otherwise parse returns without parsing.
        if (source == null) {
            OnError(new FjParseException((short) 4355));
            if (m_except != null) {
                super.destruct();
                if (m_except instanceof org.xml.sax.SAXException) {
                    throw (org.xml.sax.SAXException) m_except;
                }
                if (m_except instanceof IOException) {
                    throw (IOException) m_except;
                }
                if (m_except instanceof RuntimeException) {
                    throw (RuntimeException) m_except;
                }
                // Checked exceptions of other types are wrapped in a SAXException with the
                // original as cause.
                throw new org.xml.sax.SAXException(m_except.getMessage(),
                        m_except);
            }
            return;
        }

        // Per-parse state is reset so no exception or DTD flag from an earlier parse carries over.
        m_except = null;
        m_bIsInternalDtdDetected = false;

        try {
            InputStream in1;
            Reader r1;
            // The input is chosen as SAX prescribes: a character stream wins over a byte stream,
            // and the system identifier alone is used only when neither stream is set. On each
            // path the identifier is first made into an absolute escaped URI.
            String sysid = source.getSystemId();

            if ((r1 = source.getCharacterStream()) != null) {	// Reader
                sysid = toEscapedUri(sysid);
                // The Reader is handed over with no public identifier and no encoding, since
                // characters need no decoding.
                m_FiXmlSystemIdFile.setFiXmlSystemIdFile(null, sysid, null, (short) 6, null,
                                r1, null);
                super.startParse(m_FiXmlSystemIdFile, null, sysid);
            } else if ((in1 = source.getByteStream()) != null) {	// InputStream
                sysid = toEscapedUri(sysid);
                // The byte stream carries the source's encoding hint; the public identifier is not
                // passed on this path.
                m_FiXmlSystemIdFile.setFiXmlSystemIdFile(null, sysid, null, (short) 6,
                                in1, null, source.getEncoding());
                super.startParse(m_FiXmlSystemIdFile,
                                null, sysid);
            } else {
                // With no stream and no identifier there is nothing to read, so error 4410 is
                // reported and any exception it stored is rethrown.
                if (sysid == null) {
                    OnError(new FjParseException((short) 4410));
                    if (m_except != null) {
                        if (m_except instanceof org.xml.sax.SAXException) {
                            throw (org.xml.sax.SAXException) m_except;
                        }
                        if (m_except instanceof IOException) {
                            throw (IOException) m_except;
                        }
                        if (m_except instanceof RuntimeException) {
                            throw (RuntimeException) m_except;
                        }
                        // parse does not declare other exception types, so this throw lands in the
                        // catch for Exception below, which destroys the parse state and wraps the
                        // exception in a SAXException.
                        throw m_except;
                    }
                    return;
                }

                sysid = toEscapedUri(sysid);
                m_FiXmlSystemIdFile.setFiXmlSystemIdFile(source.getPublicId(), sysid, null, (short) 6,
                                null, null, source.getEncoding());
                super.startParse(m_FiXmlSystemIdFile, source.getPublicId(),
                                sysid);
            }

            // An exception a handler threw during the parse, kept in m_except, is rethrown here
            // with its own type when it is a SAXException, IOException or RuntimeException.
            if (m_except != null) {
                if (m_except instanceof org.xml.sax.SAXException) {
                    throw (org.xml.sax.SAXException) m_except;
                }
                if (m_except instanceof IOException) {
                    throw (IOException) m_except;
                }
                if (m_except instanceof RuntimeException) {
                    throw (RuntimeException) m_except;
                }

            }
        } catch (FjParseException e) {
            // Parse exceptions from the engine go to the ErrorHandler through OnErrorEx. When that
            // stores no exception and returns false, the parse exception is wrapped in a
            // SAXException and thrown.
            super.destruct();
            if (!OnErrorEx(e.getMessage(), e.getPublicId(), e.getSystemId(),
                    e.getLineNumber(), e.getColumnNumber(), e)) {
                throw new org.xml.sax.SAXException(e.getMessage(), e);
            }
            // When the ErrorHandler threw, or the error was fatal, the stored exception is thrown
            // instead.
            if (m_except != null) {
                if (m_except instanceof org.xml.sax.SAXException) {
                    throw (org.xml.sax.SAXException) m_except;
                }
                if (m_except instanceof IOException) {
                    throw (IOException) m_except;
                }
                if (m_except instanceof RuntimeException) {
                    throw (RuntimeException) m_except;
                }
                throw new org.xml.sax.SAXException(m_except.getMessage(), m_except);
            }
        } catch (org.xml.sax.SAXException e) {
            // Each failure path calls destruct before leaving, while a normal finish calls
            // destructFromParser instead.
            super.destruct();
            throw e;
        } catch (IOException ie) {
            super.destruct();
            throw ie;
        } catch (RuntimeException e) {
            super.destruct();
            throw e;
        } catch (Exception e) {
            super.destruct();
            throw new org.xml.sax.SAXException(e.getMessage(), e);
        }
        super.destructFromParser();
    }

    /**
     * エラーをErrorHandlerへ通知する<br>
     *
     * @param		message	出力エラー文字列
     * @param		publicid	公開識別子
     * @param		systemid	システム識別子
     * @param		lineno	エラーの行番号
     * @param		pos	エラーの位置
     * @param		e	オリジナルの例外クラス
     * @return		ハンドラから例外が返された場合 true
     */
    public boolean OnErrorEx(String message, String publicid, String systemid,
            int lineno, int pos, Exception e) {
        // Returns true exactly when it has stored an exception in m_except. For a parse exception,
        // the set locale is applied to the message first. Fatal errors go to fatalError, warnings
        // go to warning and the rest go to error. Exceptions not flagged as exceptions return
        // false with no handler call. Any other exception type is always treated as fatal.
        if (e instanceof FjParseException) {
            Locale _locale;
            if ((_locale = this.getLocale()) != null) {
                ((FjParseException) e).setLocale(_locale);
            }
            org.xml.sax.SAXParseException sp = new org.xml.sax.SAXParseException(
                    ((FjParseException) e).getMessage(), publicid, systemid,
                    lineno, pos, e);
            // Warnings and errors return false when the handler returns normally, so the caller
            // decides whether the parse goes on.
            if (((FjParseException) e).isException()) {
                try {
                    if (((FjParseException) e).isFatalError()) {
                        m_ErrorHandler.fatalError(sp);
                        // Throwing sp is caught just below, so a fatal error is stored and ends
                        // the parse even when fatalError returns normally.
                        throw sp;
                    } else if (((FjParseException) e).isWarning()) {
                        m_ErrorHandler.warning(sp);
                    } else {
                        m_ErrorHandler.error(sp);
                    }
                } catch (org.xml.sax.SAXException ne) {
                    m_except = ne;
                    return true;
                } catch (RuntimeException ne) {
                    m_except = ne;
                    return true;
                }
            } else {
                return false;
            }
        } else {
            // Exceptions of other types are reported as fatal with the caller's message and
            // position.
            org.xml.sax.SAXParseException sp = new org.xml.sax.SAXParseException(
                    message, publicid, systemid, lineno, pos, e);
            try {
                m_ErrorHandler.fatalError(sp);
                throw sp;
            } catch (org.xml.sax.SAXException nf) {
                m_except = nf;
                return true;
            } catch (RuntimeException nf) {
                m_except = nf;
                return true;
            }
        }
        return false;
    }

    /**
     * ロケール設定メソッド<br>
     * パーサ機能は設定されたロケールに基づき、メッセージ本文を設定言語で通知します。<br>
     *
     * @param		_locale	ロケール
     * @see			#getLocale
     */
    public void setLocale(java.util.Locale _locale)
            throws org.xml.sax.SAXException {
        // null clears the setting. A locale the message catalogue does not support is rejected
        // with message 4409 in Japanese, and the previous locale is kept.
        if (_locale == null) {
            this.Locale_info = _locale;
        } else {
            if (FjXmlMessage.checkLocale(_locale)) {
                this.Locale_info = _locale;
            } else {
                throw new org.xml.sax.SAXException(FjXmlMessage.getMessage(
                        (short) 4409, java.util.Locale.JAPANESE));
            }
        }
    }

    /**
     * ロケール設定取得メソッド<br>
     *
     * @return		設定されたロケール
     */
    public java.util.Locale getLocale() {
        return this.Locale_info;
    }

    /**
     * 対応可能ロケール割り振りメソッド<br>
     * @param		locales	ロケール配列
     * @return		優先順位に基づきパーサが設定したロケール
     * @see			#setLocale
     */
    public java.util.Locale chooseLocale(java.lang.String[] locales)
            throws org.xml.sax.SAXException {
    	java.util.Locale _locale;
        // When no listed locale is supported, the previous setting is kept and returned.
        if ((_locale = FjXmlMessage.chooseLocale(locales)) != null) {
            this.Locale_info = _locale;
        }
        return this.Locale_info;
    }

    /**
     * EntityResolver を登録する。
     *
     * @param		resolver	EntityResolver
     */
    public void setEntityResolver(org.xml.sax.EntityResolver resolver) {
        // A null resolver falls back to the default that parse() installs. Before any parse that
        // default is still null, and the next parse() then installs HandlerBase.
        if (resolver == null) {
            m_Resolver = m_ResolverBase;
        } else {
            m_Resolver = resolver;
        }
        // The engine receives the resolver immediately, not only at the next parse().
        super.setResolver(m_Resolver);
    }

    /**
     * DTDHandler を登録する。
     *
     * @param		handler	DTDHandler
     */
    public void setDTDHandler(org.xml.sax.DTDHandler handler) {
        // null restores the no-op handler, so the event methods never see a null handler from this
        // setter.
        if (handler == null) {
            m_DTDHandler = Base_Handler;
        } else {
            m_DTDHandler = handler;
        }
    }

    /**
     * DocumentHandler を登録する。
     *
     * @param		handler	DocumentHandler
     */
    public void setDocumentHandler(org.xml.sax.DocumentHandler handler) {
        if (handler == null) {
            m_DocHandler = Base_Handler;
        } else {
            m_DocHandler = handler;
        }
    }

    /**
     * ErrorHandler を登録する。
     *
     * @param		handler	ErrorHandler
     */
    public void setErrorHandler(org.xml.sax.ErrorHandler handler) {
        if (handler == null) {
            m_ErrorHandler = Base_Handler;
        } else {
            m_ErrorHandler = handler;
        }
    }

    /**
     * DeclHandler を登録する。
     *
     * @param		handler	DeclHandler
     */
    private final void setDeclHandler(org.xml.sax.ext.DeclHandler handler) {
        // Private; reached through setProperty with the SAX DeclHandler property name.
        if (handler == null) {
            m_DeclHandler = Base_Handler;
        } else {
            m_DeclHandler = handler;
        }
    }

    /**
     * LexicalHandler を登録する。
     *
     * @param		handler	LexicalHandler
     */
    private final void setLexicalHandler(
    		org.xml.sax.ext.LexicalHandler handler) {
        // Private; reached through setProperty with the SAX LexicalHandler property name, and null
        // restores the no-op handler.
        if (handler == null) {
            m_LexicalHandler = Base_Handler;
        } else {
            m_LexicalHandler = handler;
        }
    }

    /**
     * 構文解析。情報通知は順次各ハンドラにより通知される<br>
     * 内部で呼び出す事はせず、アプリケーション中から直接呼び出し解析させる。
     *
     * @param		systemId	システム識別子
     * @exception	org.xml.sax.SAXException	ハンドラから返される
     * @exception	java.io.IOException			ハンドラからも返される
     */
    public void parse(String systemId) throws org.xml.sax.SAXException,
            IOException {
        // The string is treated as a system identifier, which parse(InputSource) turns into an
        // absolute URI.
        parse(new org.xml.sax.InputSource(systemId));
    }

    /**
     * EntityResolver を取得する。
     */
    public org.xml.sax.EntityResolver getEntityResolver() {
        return m_Resolver;
    }

    /**
     * DTDHandler を取得する。
     */
    public org.xml.sax.DTDHandler getDTDHandler() {
        return m_DTDHandler;
    }

    /**
     * DocumentHandler を取得する。
     */
    public org.xml.sax.DocumentHandler getDocumentHandler() {
        return m_DocHandler;
    }

    /**
     * ErrorHandler を取得する。
     */
    public org.xml.sax.ErrorHandler getErrorHandler() {
        return m_ErrorHandler;
    }

    /**
     * DeclHandler を取得する。
     */
    private final org.xml.sax.ext.DeclHandler getDeclHandler() {
        return m_DeclHandler;
    }

    /**
     * LexicalHandler を取得する。
     */
    private final org.xml.sax.ext.LexicalHandler getLexicalHandler() {
        return m_LexicalHandler;
    }

    /**
     * 保存時のイベント。何もしない。
     */
    public void OnSave() {
    }

    /**
     * 読み出し時のイベント。何もしない。
     */
    public void OnLoad() {
    }

    /**
     * 名前空間宣言属性に設定する名前空間名
     */
    private static String uri_string = "".intern();

    /**
     * ビルダー用のxmlns uri をセットする<br>
     * @param		uri	xmlns uri
     */
    public void setXmlnsNamespaceURI(String uri) {
        // uri_string is static, so the value set here applies to namespace declaration attributes
        // parsed by every Parser instance. The builder flag is per instance and makes DTD events
        // report declared system identifiers unresolved.
        Parser.uri_string = uri;
        m_bBuilderCall = true;
    }

    public String getPublicId() {
        // Locator identifiers come straight from the engine's current input.
        return super.getPublicId();
    }

    public String getSystemId() {
        return super.getSystemId();
    }
    
    /**
     * Positions come from the parser currently reading, at the tail of its last token; -1 is
     * returned when no input is active.
     */
    public int getLineNumber() {
        XmlDocParser parser;
        if ((parser = getCurrentParser()) != null) {
            return parser.getTailLineNumber();
        }
        return -1;
    }
    
    public int getColumnNumber() {
        XmlDocParser parser;
        if ((parser = getCurrentParser()) != null) {
            return parser.getTailColumnNumber();
        }
        return -1;
    }

    /**
     * Builder mode; only setXmlnsNamespaceURI sets it, and nothing in this class clears it.
     */
    private boolean m_bBuilderCall = false;
    
    /**
     * Static, so the use-locator setting is shared by all instances; within this class only
     * getFeature reads it.
     */
    private static boolean locate_flg = false;
    
    /**
     * Names of the SAX handler properties and features that setProperty, setFeature and getFeature
     * recognise.
     */
    private static final String strHANDLERS_LexHan = "http://xml.org/sax/handlers/LexicalHandler";
    private static final String strHANDLERS_DclHan = "http://xml.org/sax/handlers/DeclHandler";
    private static final String strFEATURES_valid = "http://xml.org/sax/features/validation";
    private static final String strFEATURES_extent = "http://xml.org/sax/features/external-general-entities";
    private static final String strFEATURES_extprm = "http://xml.org/sax/features/external-parameter-entities";
    private static final String strFEATURES_nmsp = "http://xml.org/sax/features/namespaces";
    private static final String strFEATURES_nrmtxt = "http://xml.org/sax/features/normalize-text";
    private static final String strFEATURES_ulocat = "http://xml.org/sax/features/use-locator";

    /**
     * null and zero-length identifiers are returned unchanged; otherwise the platform's file
     * separator picks the Windows or the Unix conversion.
     */
    private final String toEscapedUri(String uri) throws IOException {
        if (uri == null) {
            return null;
        }
        if (uri.length() == 0) {
            return uri;
        }
        if (System.getProperty("file.separator").charAt(0) == '\\') {
            return GetAbsoluteUriForWin(uri);
        } else {
            return GetAbsoluteUriForUnix(uri);
        }
    }

    private final String GetAbsoluteUriForWin(String uri) throws IOException {
        boolean isRelative = true;
        // A leading backslash, or a colon as the second character as in "C:\a.xml", sets
        // isRelative. Other identifiers of any length, including a single character, clear it.
        if (uri.charAt(0) == '\\') {
            isRelative = true;
        } else if (uri.length() > 1) {
            if (uri.charAt(1) == ':') {
                isRelative = true;
            } else {
                isRelative = false;
            }
        } else if (uri.length() == 1) {
            isRelative = false;
        }

        boolean isFile = true;

        if (isRelative == false) {
            int pos = FiXmlSystemId.GetAbsoluteUriColonPos(uri);
            if (pos > 0) { // if (":" in str)
                isFile = false;
                int tail = uri.length() - 1;
                if (pos < tail
                        && (FiXmlSystemId.isSupportSchemaName(uri) == false || uri
                                .charAt(pos + 1) == '/')) {
                    // ":"の位置が途中にある場合
                    isRelative = true;
                } else if (pos < tail && uri.charAt(pos + 2) == ':') {
                    uri = "file:///" + uri.substring(pos + 1);
                    isRelative = true;
                }
            }
        }

        if (isFile && isRelative) {
            uri = new File(uri).getCanonicalPath();
            uri = uri.replace('\\', '/');
            try {
                uri = FiXmlUtility.toEscapedUri(uri);
            } catch (UnsupportedEncodingException e) {
                return uri;
            }
        }

        if (isRelative == false) {
            String dir = System.getProperty("user.dir");
            dir = "file:///" + dir.replace('\\', '/');
            try {
                dir = FiXmlUtility.toEscapedUri(dir);
            } catch (UnsupportedEncodingException e) {
                return uri;
            }
            return FiXmlSystemId
                    .GetAbsolutePath(dir + '/', uri);
        } else if (isFile) {
            if (uri.charAt(0) == '/') {
                return "file://" + uri;
            }
            return "file:///" + uri;
        } else {
            return uri;
        }

    }

    private final String GetAbsoluteUriForUnix(String uri) {
        if (uri == null) {
            return uri;
        }
        if (uri.length() < 1) {
            return uri;
        }

        if (uri.charAt(0) == '/') {
            try {
                uri = FiXmlUtility.toEscapedUri(uri);
            } catch (UnsupportedEncodingException e) {
                return uri;
            }
            return "file://" + uri;
        }

        String dir = "file://" + System.getProperty("user.dir");
        try {
            dir = FiXmlUtility.toEscapedUri(dir);
        } catch (UnsupportedEncodingException e) {
            return uri;
        }
        return FiXmlSystemId.GetAbsolutePath(dir + '/', uri);
    }

    public void setFeature(String name, boolean value)
            throws SAXException {
        // The validation feature is the inverse of the disable-validation flag.
        if (strFEATURES_valid.equals(name)) {	// validation
        	if (!value) {	// if (validation == false)
        		setDisableValidation(true);	// バリデーションしない
        	}else{
        		setDisableValidation(false);	// バリデーションする
        	}
            return;
        }
        
        // External general entities are bit 0x01 of the expansion mode and parameter entities are
        // bit 0x02, and each feature changes only its own bit. From the default mode 3, turning
        // general entities off leaves 3 & ~1 = 2.
        if (strFEATURES_extent.equals(name)) {						// external-general-entities
            short ent = GetModeEntityExpansion();
            if (value) {	// if ( external-general-entities == true )
        		SetModeEntityExpansion((short)(ent | 0x01));
        	}else{
        		SetModeEntityExpansion((short)(ent & (~0x01)));
        	}
            return;
        }
        if (strFEATURES_extprm.equals(name)) {						// external-parameter-entities
            short ent = GetModeEntityExpansion();
            if (value) {	// if ( external-parameter-entities == true )
            	SetModeEntityExpansion((short)(ent | 0x02));
            }else{
            	SetModeEntityExpansion((short)(ent & (~0x02)));
            }
            return;
        }
        // The namespaces feature is the inverse of the disable-namespace flag, which the
        // constructor sets, so namespaces stay off until this feature is turned on.
        if (strFEATURES_nmsp.equals(name)) {						// namespaces
        	SetDisableNamespace(!value);
            return;
        }
        // normalize-text is matched but always rejected as unrecognised, here and in getFeature.
        if (strFEATURES_nrmtxt.equals(name)) {	// normalize-text
            throw new SAXNotRecognizedException(
            		FjXmlMessage.getMessage((short) 4235, null));
        }
        // Turning use-locator on only records the shared flag. Turning it off also tells the
        // current DocumentHandler to drop its locator, though OnStartDocument hands the locator
        // over again on the next parse.
        if (strFEATURES_ulocat.equals(name)) {						// use-locator
            if (m_DocHandler == null) {
				throw new SAXNotRecognizedException(
						FjXmlMessage.getMessage((short) 4235, null));
            }
            if (value) {
            	locate_flg = true;
            }else{
            	m_DocHandler.setDocumentLocator(null);
            	locate_flg = false;
            }
            return;
        }
        // A non-standard feature that stores the datatype-normalization flag in m_bScheDataNor;
        // any other name is rejected with message 4235.
        if ("http://xml.belnonex.com/xml/features/datatype-normalization"
                .equals(name)) {
            m_bScheDataNor = value;
            return;
        }
		throw new SAXNotRecognizedException(
				FjXmlMessage.getMessage((short) 4235, null));

    }

    /**
     * Reads back the state setFeature writes; the two expansion features test their own bit of the
     * mode.
     */
    public boolean getFeature(String name) throws SAXException {

    	if (strFEATURES_valid.equals(name)) {	// validation
            return !m_bDisableValid;
    	}
        if (strFEATURES_extent.equals(name)) {						// external-general-entities
            return ((GetModeEntityExpansion() & 0x01) == 0X01) ? true : false;
        }
        if (strFEATURES_extprm.equals(name)) {						// external-parameter-entities
            return ((GetModeEntityExpansion() & 0x02) == 0X02) ? true : false;
        }
        if (strFEATURES_nmsp.equals(name)) {						// namespaces
            return !m_bIsDisableNamespace;
        }
        if (strFEATURES_nrmtxt.equals(name)) {						// normalize-text
            throw new SAXNotRecognizedException(FjXmlMessage
                    .getMessage((short) 4235,
                            null));
        }
        if (strFEATURES_ulocat.equals(name)) { // use-locator
        	
            // With a DocumentHandler present, the answer follows the shared locate_flg.
            if (m_DocHandler == null) {
            	return false;
            }	
            if(locate_flg == true)
            	return true;
            else
            	return false;
 
        }
        if ("http://xml.belnonex.com/xml/features/datatype-normalization"
                .equals(name)) {
            return m_bScheDataNor;
        }
        throw new SAXNotRecognizedException(FjXmlMessage.getMessage(
                (short) 4235, null));

    }

    public void setProperty(String name, Object value) throws SAXNotSupportedException, 
    SAXNotRecognizedException	{							// handlers/DeclHandler

        // Handler properties must receive an instance of the matching extension interface.
        // Anything else, null included, is rejected with message 4241 and the handler is left
        // unchanged.
        if (strHANDLERS_DclHan.equals(name)) {
            if (value instanceof org.xml.sax.ext.DeclHandler) {
				setDeclHandler((org.xml.sax.ext.DeclHandler)value);
            }else{
            	throw new SAXNotSupportedException(
						FjXmlMessage.getMessage((short) 4241, null));
            }
            return;
        }
        if (strHANDLERS_LexHan.equals(name)) {						// handlers/LexicalHandler
            if (value instanceof org.xml.sax.ext.LexicalHandler) {
	            setLexicalHandler((org.xml.sax.ext.LexicalHandler)value);
            }else{
            	throw new SAXNotSupportedException(
						FjXmlMessage.getMessage((short) 4241, null));
			}
            return;
        }
	    // The schema language accepts only null, which turns schema validation off, or the W3C XML
	    // Schema namespace name, which turns it on.
	    if ("http://java.sun.com/xml/jaxp/properties/schemaLanguage".equals(name)) {
			if (value == null) { // スキーマ言語無指定
			    m_bSchemaVal = false;
			}else if ("http://www.w3.org/2001/XMLSchema".equals(value)) {
		        	m_bSchemaVal = true;
			}else{
				throw new SAXNotSupportedException(
						FjXmlMessage.getMessage((short) 4241, null));
			}
	    	return;
    	}
	    // A non-null schema source is kept only when the schema language was set first.
	    // m_bSchemaSource is raised before that check, so it stays set even when the value is
	    // rejected with message 4242. A null value clears the stored source.
	    if ("http://java.sun.com/xml/jaxp/properties/schemaSource".equals(name)) {
			m_bSchemaSource = true;
			if (value == null)
				m_objSchemaSourceValue = null;
				else if (m_bSchemaVal)
					m_objSchemaSourceValue = value;
					else {
						throw new SAXNotSupportedException(FjXmlMessage.getMessage((short) 4242, null));
					}
				return;
    	}
        throw new SAXNotRecognizedException(
        		FjXmlMessage.getMessage((short) 4236, null));
	}

	public Object getProperty(String name) throws SAXNotSupportedException,                                                      
			SAXNotRecognizedException {
		// Each property reads back what setProperty stored; the handler properties return the
		// no-op ListenerBase when none was set.
		if (strHANDLERS_DclHan.equals(name)) {
			return getDeclHandler();
		}
		if (strHANDLERS_LexHan.equals(name)) {
			return getLexicalHandler();
		}
		if ("http://java.sun.com/xml/jaxp/properties/schemaLanguage".equals(name)) {
			if (m_bSchemaVal) {
				return "http://www.w3.org/2001/XMLSchema";
			}
			return null;
		}
		if ("http://java.sun.com/xml/jaxp/properties/schemaSource".equals(name)) {
			return m_objSchemaSourceValue;
		}
		throw new SAXNotRecognizedException(FjXmlMessage
				.getMessage((short) 4236, null));
	}

	/**
	 * Adds an attribute to the list being built for the current start tag, marked as not specified
	 * and with its value also used as its default. The namespace entry follows at once, keeping
	 * both lists aligned by index, as in OnEndAttribute.
	 */
	public void addAttribute(String uri, String localName, String rawName,
			String type, String vvalue) {
		attributeList.addAttribute(rawName, type, vvalue, vvalue, false);
		attributeList.addNamespaceName(uri);
	}

	/**
	 * Acts on the attribute list of the start tag being built, which is cleared after
	 * startElement.
	 */
	public void replaceAttrValue(String localName, String uri) {
		attributeList.replaceAttrValue(localName, uri);
	}

	/**
	 * Reads from the list being built, so it sees only the attributes of the current start tag.
	 */
	public String getAttrValue(String name) {
		return attributeList.getValue(name);
	}

    public FiXmlSystemIdFile getInternalSystemId() {
        return m_FiXmlSystemIdFile;
    }

    /**
     * Lets code outside the event methods store an exception that parse() then rethrows as if a
     * handler had thrown it.
     */
    public void setKeepExceptionEx(Exception ex) {
    	m_except = ex;
    }

    public Exception getKeepException() {
    	return m_except;
    }

    /**
     * デフォルトハンドラ。
     */
    private class ListenerBase extends HandlerBase implements DeclHandler,
            LexicalHandler {

        /**
         * Default handler: each DeclHandler and LexicalHandler callback does nothing, and the
         * other callbacks come from HandlerBase. HandlerBase's fatalError throws what it receives,
         * so with no ErrorHandler registered a fatal error still ends the parse through OnErrorEx.
         */
        public ListenerBase() {
            super();
        }

        public void elementDecl(String name, String model)throws SAXException {}

        public void attributeDecl(String eName, String aName, String type,
                String mode, String value)throws SAXException {}

        public void internalEntityDecl(String name, String value)throws SAXException {}

        public void externalEntityDecl(String name, String publicId,
                String systemId)throws SAXException {}

        public void startDTD(String name, String publicId, String systemId)throws SAXException {}

        public void endDTD()throws SAXException {}

        public void startEntity(String name)throws SAXException {}

        public void endEntity(String name)throws SAXException {}

        public void startCDATA()throws SAXException {}

        public void endCDATA()throws SAXException {}

        public void comment(char[] ch, int start, int length)throws SAXException {}
    }

}
