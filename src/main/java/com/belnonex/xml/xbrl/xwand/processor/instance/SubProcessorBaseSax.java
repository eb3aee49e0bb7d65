/*
 * Provides the shared base for SAX-driven sub-processors that build XBRL instance components. The
 * lifecycle and event callbacks it implements do nothing, so subclasses override only what they
 * need. Its protected helpers read, trim and intern attribute values; build DOM elements and merge
 * text nodes; resolve href targets and namespace prefixes; and turn data-model exceptions into
 * located error reports. Every helper works through the ProcessInformationSax it is given, which
 * supplies the string buffer, interning, prefix and xbase maps, the current instance, the empty
 * DOM document and the error handler.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.util.PrefixMap;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class SubProcessorBaseSax implements SubProcessorSax,
	XBRLNamespaceURIs, XBRLWords{

	/**
	 * {@inheritDoc}
	 * @param mode メインプロセッサの動作モード
	 */
	public void init(short mode){}
	
	/**
	 * {@inheritDoc}
	 * @param mode メインプロセッサの動作モード
	 */
	public void dispose(short mode){}

	/**
	 * These hooks, and those down to validateComponent, are deliberate no-ops. createComponent,
	 * getTargetNamespaceURI and getTargetLocalName from SubProcessorSax are not implemented here,
	 * so a concrete subclass must supply them.
	 */
	public void setUp(ProcessInformationSax pinfo){}

	public void tearDown(ProcessInformationSax pinfo){}

	public void addText(Object parent, char[] ch, int start, int end,
		ProcessInformationSax pinfo) throws XBRLProcessorException, IOException, SAXException{}

	public void componentChildrenAdded(Object component, ProcessInformationSax pinfo)
		throws XBRLProcessorException, IOException, SAXException{}

	public void instanceCreated(Instance instance, ProcessInformationSax pinfo)
		throws XBRLProcessorException, IOException, SAXException{}

	public void validateComponent(Object component, ProcessInformationSax pinfo)
		throws XBRLProcessorException, IOException, SAXException{}

	/**
	 * XBRL文書のattributeを取得する(localNameベース）。
	 * trim、internフラグがtrueの場合、ProcessInformationSaxオブジェクトの内包する
	 * 文字列バッファを使用するので、トランザクション処理を行わない場合は
	 * 操作単位で使用しないこと。
	 * @param attrs SAXから渡されるAttributes
	 * @param name attribute名
	 * @param trim trimの有無
	 * @param intern internの有無
	 * @param pinfo 内部的に使用する文字列バッファ
	 * @return attribute値。存在しない場合null。
	 */
	protected String getAttrValue(Attributes attrs, String name,
		boolean trim, boolean intern, ProcessInformationSax pinfo){

		// Attributes.getValue(String) matches by qualified name, so this finds an unprefixed
		// attribute by its local name. A missing attribute gives null before trimIntern is
		// applied.
		return trimIntern(attrs.getValue(name), trim, intern, pinfo);

	}

	/**
	 * XBRL文書のattributeを取得する(localNameベース）。
	 * trim、internフラグがtrueの場合、ProcessInformationSaxオブジェクトの内包する
	 * 文字列バッファを使用するので、トランザクション処理を行わない場合は
	 * 操作単位で使用しないこと。
	 * @param attrs SAXから渡されるAttributes
	 * @param uri attributeの名前空間（null不可）
	 * @param localName attributeのlocalName
	 * @param trim trimの有無
	 * @param intern internの有無
	 * @param pinfo 内部的に使用する文字列バッファ
	 * @return attribute値。存在しない場合null。
	 */
	protected String getAttrValue(Attributes attrs, String uri, String localName,
		boolean trim, boolean intern, ProcessInformationSax pinfo){

		// A null or empty namespace falls back to the name-only lookup; otherwise the attribute is
		// matched by namespace plus local name.
		if(!isEmpty(uri)){
			return trimIntern(attrs.getValue(uri, localName), trim, intern, pinfo);
		}
		return getAttrValue(attrs, localName, trim, intern, pinfo);
	}

	/**
	 * テキスト本体・テキストケアレットを抽象化した文字列結合
	 * @param s1 先頭文字列
	 * @param s2 後続文字列
	 * @return 結合文字列
	 */
	protected String bindText(String s1, String s2){
		// Either side may be null: (null, "ab") gives "ab", ("ab", null) gives "ab", and only two
		// nulls give null, so text can be accumulated starting from null.
		if(s1 == null){
			return s2;
		}
		if(s2 == null){
			return s1;
		}
		return s1 + s2;
	}

	/**
	 * DOMツリーに文字列をテキストノードとして追加する
	 * 末尾のテキストノードにマージして追加する
	 * @param parent 親ノード
	 * @param cs 追加する文字列
	 */
	protected void addTextNode(Node parent, String cs){

		// A null parent or null text is ignored rather than rejected.
		if(parent == null || cs == null){
			return;
		}
		Node last = parent.getLastChild();
		// A new text node is appended when there are no children or the last child is not a text
		// node, even for an empty string. Otherwise non-empty text is merged, so "ab" then "cd"
		// yields a single node "abcd".
		if(last == null || last.getNodeType() != Node.TEXT_NODE){
			parent.appendChild(parent.getOwnerDocument().createTextNode(cs));
		}else if(cs.length() > 0){
			Text text = (Text)last;
			text.setData(text.getData() + cs);
		}
	}

	/** Attributesから予約属性を除いた自由書式attributeをUserAttrListに設定する */
	protected void embedUserAttrs(UserAttrList ual, Attributes attrs,
			boolean allowNoNS, ProcessInformationSax pinfo) throws XBRLProcessorException{
		int len = attrs.getLength();
		for(int i = 0; i < len; i++){
			String uri = attrs.getURI(i);
			// Attributes with no namespace are skipped unless allowNoNS is set.
			if(!allowNoNS && isEmpty(uri)){
				continue;
			}
			String name = attrs.getLocalName(i);
			String qName = attrs.getQName(i);
			String value = attrs.getValue(i);
			try{
				// When the parser reports no local name, the qualified name is used instead.
				embedUserAttr(ual, uri, name != null ? name : qName, value, pinfo);
			}catch(RuntimeException ex){
				reportError(ex, pinfo);
			}
		}
	}

	/**
	 * Returns true only when isSettableAttribute accepts the namespace and name pair; otherwise
	 * the list is left unchanged and false is returned.
	 */
	protected boolean embedUserAttr(UserAttrList ual, String uri,
		String name, String value, ProcessInformationSax pinfo) throws XBRLProcessorException{
		// A null namespace is normalised first, so both the check and the stored key use a
		// non-null string.
		uri = Utils.getNonNullString(uri);
		if(((UserAttrListImpl)ual).isSettableAttribute(uri, name)){
			// The namespace and name go through intern, while the value goes through intern_local.
			ual.setAttribute(pinfo.intern(uri), pinfo.intern(name),
				pinfo.intern_local(value));
			return true;
		}
		return false;
	}

	/**
	 * 文字列の必要に応じたトリムとインターン
	 * @param value 文字列
	 * @param trim trimの有無
	 * @param intern internの有無
	 * @return trimされインターンされた文字列
	 */
	protected String trimIntern(String value, boolean trim, boolean intern,
		ProcessInformationSax pinfo){

		return pinfo.trimIntern(value, trim, intern);
	}

	protected Element createElement(String namespace, String qname, String localName,
			Attributes attrs, ProcessInformationSax pinfo){
		// The element is created in pinfo's empty document and is named from the namespace and
		// local name.
		Element el = pinfo.getEmptyDocument().createElementNS(
				pinfo.intern(namespace), pinfo.intern(localName));
		int len = attrs.getLength();
		for(int i = 0; i < len; i++){
			String uri = attrs.getURI(i);
			String qn = attrs.getQName(i);
			String value = attrs.getValue(i);
			// Each attribute is copied with its namespace, its qualified name as the parser
			// reported it, and its value.
			el.setAttributeNS(pinfo.intern(uri), pinfo.intern(qn), pinfo.intern_local(value));
		}
		return el;
	}

	/**
	 * HREFを基準にXBase解決を行い、対応するXBRL文書を取得する。
	 * 返り値はサポートクラス。
	 */
	protected final XBRLDocumentAndFid getXBRLDocumentByHref(Instance inst, String href,
		boolean isMainSchemaDocument, ProcessInformationSax pinfo){

		TaxonomySet tset = inst.getTaxonomySet();

		// "a.xsd#foo" splits into uri "a.xsd" and fid "foo"; "a.xsd" has no fragment, so fid is
		// null.
		int sharp = href.indexOf('#');
		String uri = sharp < 0 ? href : href.substring(0, sharp);
		String fid = sharp < 0 ? null : href.substring(sharp + 1, href.length());
		// A same-document reference such as "#foo" leaves an empty uri, which becomes null before
		// xbase resolution.
		if(isEmpty(uri)) uri = null;
		uri = pinfo.getXBaseMap().resolveXBase(uri);
		// The main schema is looked up in the taxonomy set; any other document is looked up
		// through the instance by its resolved system id.
		XBRLDocument doc = isMainSchemaDocument ? XBRLUtils.getXMLSchemaBySystemId(tset,uri) : XBRLUtils.getDocumentBySystemId(inst, uri);
		return new XBRLDocumentAndFid(doc, href, uri, fid);
	}

	/**
	 * 特定の名前空間URIを持つ文書中でのQNameを取得する
	 * prefixが得られない場合はlocalNameをそのまま返す
	 */
	protected String getQName(String uri, String localName, ProcessInformationSax pinfo){

		Instance doc = pinfo.getInstance();

		//prefix
		String prefix = null;
		if(uri != null){
			prefix = doc.getNamespacePrefix(uri);
		}
		// With a prefix such as "xbrli", the result is "xbrli:context". A null namespace, or one
		// mapped to the default namespace, returns the bare local name.
		if(!isEmpty(prefix)){
			return prefix + ":" + localName;
		}
		return localName;
	}

	/**
	 * 特定の名前空間プレフィックスに対応する名前空間を得る（デフォルト名前空間を含む）
	 * prefix == null の場合、デフォルト名前空間を取得しようとしていることに相当する
	 */
	protected String getNamespaceURI(String prefix, ProcessInformationSax pinfo){
		// A null prefix means the default namespace, which is looked up under the empty prefix.
		if(prefix == null) prefix = "";
		String uri = null;
		PrefixMap pmap = pinfo.getPrefixMap();
		// The prefix map from pinfo is consulted first. The instance's own declarations are used
		// only when that map is absent or has no binding.
		if(pmap != null){
			uri = pmap.getNamespaceURI(prefix);
		}
		if(uri == null){
			uri = pinfo.getInstance().getNamespaceURI(prefix);
		}
		return uri;
	}

	protected boolean isEmpty(String value){
		return SAXProcUtils.isEmpty(value);
	}

	/**
	 * XBRLDataException系を外部に出さず、文書に対するエラーを文書解析エラーとして個別報告
	 */
	protected void reportError(RuntimeException e, ProcessInformationSax pinfo)
			throws XBRLProcessorException{
		// These three exception types become an ERROR_DATA_MODEL_CREATION_ERROR report stamped
		// with the current system id, line and column, so parsing can continue.
		if(e instanceof XBRLDataException || e instanceof XBRLIllegalArgumentException
			|| e instanceof XBRLIllegalStateException){
			XBRLErrorHandler eh = pinfo.getErrorHandler();
			String sId = getSystemId(pinfo);
			int ln = getLineNumber(pinfo);
			int cn = getColumnNumber(pinfo);
			eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR,
				new String[]{e.getMessage()}, new Object[]{e, null}, null, sId, ln, cn));
		}else{
			// Any other runtime exception propagates unchanged to the caller.
			throw(e);
		}
	}

	/**
	 * 未サポートスキームエラーレポート
	 */
	protected void reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(Instance inst, Object node,
			String scheme, ProcessInformationSax pinfo) throws XBRLProcessorException{
		XBRLErrorHandler eh = pinfo.getErrorHandler();
		// The system id comes from the instance itself, not from the parse position used by
		// reportError.
		String sId = inst.getSystemId();
		int ln = getLineNumber(pinfo);
		int cn = getColumnNumber(pinfo);
		// The first message argument is null and the second is the unsupported scheme; the
		// offending node is attached as the related object.
		eh.error(new XBRLProcessorException(XBRLProcessorException.ERROR_ELEMENT_SCHEME_NOT_SUPPORTED,
			new String[]{null, scheme}, new Object[]{node}, null, sId, ln, cn));
	}

	/**
	 * システムIDの取得
	 */
	protected String getSystemId(ProcessInformationSax pinfo){
		// These position helpers delegate to SAXProcUtils and give the reportError methods the
		// location to report.
		return SAXProcUtils.getSystemId(pinfo);
	}

	/**
	 * 行番号の取得
	 */
	protected int getLineNumber(ProcessInformationSax pinfo){
		return SAXProcUtils.getLineNumber(pinfo);
	}

	/**
	 * 桁番号の取得
	 */
	protected int getColumnNumber(ProcessInformationSax pinfo){
		return SAXProcUtils.getColumnNumber(pinfo);
	}

	/**
	 * Bundles what getXBRLDocumentByHref found: the resolved document (possibly null), the
	 * original href, the xbase-resolved uri and the fragment after '#'.
	 */
	public static final class XBRLDocumentAndFid{
		private XBRLDocument m_xbrlDoc;
		private String m_href;
		private String m_uri;
		private String m_fid;

		public XBRLDocumentAndFid(XBRLDocument doc, String href, String uri, String fid){
			m_xbrlDoc = doc;
			m_href = href;
			m_uri = uri;
			m_fid = fid;
		}

		public XBRLDocument getXBRLDocument(){
			return m_xbrlDoc;
		}

		public String getHref(){
			return m_href;
		}

		public String getUri(){
			return m_uri;
		}

		public String getFragmentId(){
			return m_fid;
		}

		/**
		 * A plain fragment is returned as an id, so "foo" gives "foo". A fragment containing '(',
		 * such as "element(/1/2)", gives null.
		 */
		public String getId(){
			String fid = getFragmentId();
			return fid.indexOf("(") < 0 ? fid : null;
		}
	}

}
