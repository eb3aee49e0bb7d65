/*
 * Reads a Link Role Registry XML document into a LinkRoleRegistryDataModelImpl and fills in usedOn
 * data from the linkbases its entries point to. The public load methods pick an input source and
 * pass it to loadLinkRoleRegistrySub. The order is a bundled stream from LRRFiles, then the entity
 * resolver, then a source built by XMLUtils from the URL. loadLinkRoleRegistrySub checks the root
 * element and hands each roles or arcroles block to processRoles or processArcroles, which build
 * one registered entry per child, field by field. For each entry that has an authoritativeHref,
 * the linkbase it names is parsed, cached for the rest of that load, and its usedOn values are
 * added to the entry's allowed elements. Every load shares the builder and entity resolver fields,
 * and an unexpected element aborts the load with a LinkRoleRegistryException.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryException;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModerator;
import com.belnonex.xml.xbrl.lrr.impl.files.LRRFiles;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The moderator for loding the Link Role Registry data.<br>
 * アプリケーションからのLRRデータロードの要求に対応するクラスです。
 * 
 * @see com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModerator
 *
 */
public class LinkRoleRegistryModeratorImpl  implements LinkRoleRegistryModerator
{
	/**
	 * Namespace that the root element and every role or arcrole child must be in; anything outside
	 * it makes the parse fail.
	 */
	public static final String LRR_URI                   = "http://www.xbrl.org/2005/lrr";
	public static final String LRR_ELM_DOC               = "lrr";
	public static final String LRR_ELM_ROLES             = "roles";
	public static final String LRR_ELM_ROLE              = "role";
	public static final String LRR_ELM_ARCROLES          = "arcroles";
	public static final String LRR_ELM_ARCROLE           = "arcrole";

	/**
	 * Read with the qualified name through getAttribute, so the value is whatever the document
	 * writes for xml:lang, or an empty string when it is absent.
	 */
	public static final String LRR_ATT_XML_LANG          = "xml:lang";

	public static final String LRR_ELM_ROLEURI          = "roleURI";
	public static final String LRR_ELM_STATUS            = "status";
	public static final String LRR_ELM_VERSIONDATE       = "versionDate";
	public static final String LRR_ELM_AUTHORITATIVEHREF = "authoritativeHref";
	public static final String LRR_ELM_REQUIREMENT       = "requirement";
	public static final String LRR_ELM_DEFINITION        = "definition";
	public static final String LRR_ELM_ELEMENTSALLOWEDON = "elementsAllowedOn";
	public static final String LRR_ELM_ELEMENT           = "element";
	public static final String LRR_ELM_VERSIONOFXBRL     = "versionOfXBRL";
	public static final String LRR_ELM_MINIMUMEDITIONDATE     = "minimumEditionDate";
	public static final String LRR_ELM_IMPACTSTAXONOMYVALIDATION     = "impactsTaxonomyValidation";
	public static final String LRR_ELM_IMPACTSINSTANCEVALIDATION     = "impactsInstanceValidation";
	public static final String LRR_ELM_CONFORMANCESUITEURI     = "conformanceSuiteURI";
	public static final String LRR_ELM_VALIDATION        = "validation";
	public static final String LRR_ELM_CYCLESALLOWED        = "cyclesAllowed";
	public static final String LRR_ELM_SOURCEABSTRACT        = "sourceAbstract";
	public static final String LRR_ELM_TARGETABSTRACT        = "targetAbstract";
	public static final String LRR_ELM_ATTRIUBTES        = "attributes";
	public static final String LRR_ELM_ATTRIBUTE        = "attribute";

	public static final String LRR_ATT_VERSION = "version";
	public static final String LRR_ATT_NAMESPACEURI          = "namespaceURI";
	public static final String LRR_ATT_USE       = "use";


	/**
	 * Shared by the registry parse and by every linkbase parse in appendUsedOnInformation; it is
	 * created with the instance and can be replaced through setDocumentBuilder.
	 */
	private DocumentBuilder     builder    = newDocumentBuilder();
	/**
	 * Used only when no bundled resource stream is found; the default instance returns null, so
	 * loading then falls back to a source built from the URL.
	 */
	private EntityResolver m_entResolver = new DefaultEntityResolver();


	/**
	 * The constructor without arguments.
	 * 引数なしコンストラクタ
	 */
	public LinkRoleRegistryModeratorImpl()
	{
		super();
	}


	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModerator#loadLocalLinkRoleRegistry(String href)
	 */
	public LinkRoleRegistryDataModel loadLocalLinkRoleRegistry(String href) throws SAXException, IOException, LinkRoleRegistryException
	{
		// A null version date makes later linkbase lookups use the unversioned
		// LRRFiles.getResourceAsStream(relPath); href becomes the system id against which relative
		// authoritativeHref values are resolved.
		return  loadLinkRoleRegistrySub(XMLUtils.createInputSource(href), null/* versionDate */,
				href);
	}


	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModerator#loadLinkRoleRegistry()
	 */
	public LinkRoleRegistryDataModel loadLinkRoleRegistry() throws SAXException, IOException, LinkRoleRegistryException
	{
		// The version date is stored in the model and also selects the versioned resource set used
		// when linkbases are loaded later.
		String versionDate = LRRFiles.getVersionDate();

		// Used as the model's system id even when the data comes from the bundled stream, so
		// relative authoritativeHref values resolve against this URL and the cache keys are built
		// from it.
		String systemId = "http://www.xbrl.org/lrr/lrr.xml";
		InputStream   in        = LRRFiles.getLRRAsStream();

		LinkRoleRegistryDataModelImpl model;

		// Lookup order: bundled stream first, then the entity resolver with the system id, and
		// only if both give nothing, a source opened from the URL itself.
		if (in != null){
			model = loadLinkRoleRegistrySub(new InputSource(in), versionDate, systemId);
		} else {
			//m_resolverにかけてみる
			InputSource entry = m_entResolver.resolveEntity(null, systemId);
			if (entry == null) {
				entry = XMLUtils.createInputSource(systemId);
			}
			model = loadLinkRoleRegistrySub(entry, versionDate, systemId);
		}
		return model;
	}


	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModerator#loadLinkRoleRegistry(String)
	 */
	public LinkRoleRegistryDataModel loadLinkRoleRegistry(String versionDate) throws SAXException, IOException, LinkRoleRegistryException
	{
		// Same flow as the no-argument overload, but the caller picks which bundled registry
		// version to read.
		String systemId = "http://www.xbrl.org/lrr/lrr.xml";
		//リソースの一部分を読み込む（指定のバージョンでのLRR）
		InputStream   in        = LRRFiles.getLRRAsStream(versionDate);

		LinkRoleRegistryDataModelImpl model;

		// When no bundled copy exists for this version, the registry comes from the resolver or
		// the URL, but the version date is still passed on, so linkbase lookups still try that
		// version's resources.
		if (in != null){
			model = loadLinkRoleRegistrySub(new InputSource(in), versionDate, systemId);
		} else {
			//m_resolverにかけてみる
			InputSource entry = m_entResolver.resolveEntity(null, systemId);
			if (entry == null) {
				entry = XMLUtils.createInputSource(systemId);
			}
			model = loadLinkRoleRegistrySub(entry, versionDate, systemId);
		}
		return model;
	}


	/**
	 * In the process of loading Linkbase, the entity resolver is returned.
	 * The return value can't be null.<br>
	 * Linkbaseのロード処理において使用されるエンティティリゾルバーを取得する。
	 * 返値は、nullであってはならない。
	 */
	public EntityResolver getEntityResolver()
	{
	    return m_entResolver;
	}


	/**
	 * The entity resolver used in the DocumentBuilder.
	 * If arguments is null, resolver is reset.<br>
	 * DocumentBuilderに使用するエンティティリゾルバーを設定する。<br>
	 * 引数がnullの場合、エンティティリゾルバーをリセットする。
	 *
	 * @param m_entResolver The entity resolver for DocumentBuilder
	 */
	public void setEntityResolver(EntityResolver m_entResolver)
	{
		// The parameter shadows the field and is replaced before the store, so passing null
		// installs a fresh DefaultEntityResolver and the field never becomes null through this
		// setter.
		if (m_entResolver == null) {
			m_entResolver = new DefaultEntityResolver();
		}
	    this.m_entResolver = m_entResolver;
	}


	/**
	 * Returns the DocumentBuilder.<br>
	 * DocumentBuilderアライアンスを取得する。
	 *
	 * @return javax.xml.parsers.DocumentBuilder instance.
	 */
	public DocumentBuilder getDocumentBuilder()
	{
	    return builder;
	}


	/**
	 * Sets the DocumentBuilder.
	 * If the argument is null, DocumentBuilder is reset.<br>
	 * DocumentBuilderアライアンスを設定する。<br>
	 * 引数がnullの場合、DocumentBuilderインスタンスをリセットする。
	 *
	 * @param builder javax.xml.parsers.DocumentBuilder instance.
	 */
	public void setDocumentBuilder(DocumentBuilder builder)
	{
		// Same reset pattern as setEntityResolver: null installs a new builder from XMLUtils, so
		// the parse calls always have a builder.
		if (builder == null) {
			builder = newDocumentBuilder();
		}
	    this.builder = builder;
	}


	/**
	 * Returns the XML DocumentBuilder instance.
	 *
	 * @return javax.xml.parsers.DocumentBuilder instance.
	 *
	 * @see com.belnonex.xml.xbrl.xwand.util.XMLUtils#newDocumentBuilder()
	 */
	private DocumentBuilder newDocumentBuilder()
	{
		return XMLUtils.newDocumentBuilder();
	}


//-------------------------------------------------------------------------------

	/**
	 * 入力ソースからリンクロール定義集の読み込みを行う。
	 * 読み込み失敗時、LinkRoleRegistryExceptionを投げる。
	 *
	 * @param principalInputSource LRRの入力ソース
	 * @param versionDate LRRのバージョン日付
	 * @param systemId LRRのシステムID
	 * @throws SAXException
	 * @throws IOException
	 * @throws LinkRoleRegistryException
	 */
	private LinkRoleRegistryDataModelImpl loadLinkRoleRegistrySub(InputSource principalInputSource, String versionDate, String systemId) throws SAXException, IOException, LinkRoleRegistryException
	{
		LinkRoleRegistryDataModelImpl lrrData = null;

		// The parse happens before the model is created, so a malformed source ends the call with
		// the parser's SAXException or IOException and no partial model.
		Document doc = builder.parse(principalInputSource);
		lrrData = new LinkRoleRegistryDataModelImpl();
		lrrData.setVersionDate(versionDate);
		lrrData.setLRRSystemId(systemId);

		//---- 読み込みデータの検査
		//ルートタグのネームスペースが異なっていれば、例外発行
		Element topElmnt = doc.getDocumentElement();
		// The root must be an lrr element in the LRR namespace; a missing root, the wrong
		// namespace or a different local name throws code 2.
		if (topElmnt == null || ! LRR_URI.equals(topElmnt.getNamespaceURI()) || ! LRR_ELM_DOC.equals(topElmnt.getLocalName()) ) {
			LinkRoleRegistryException e = new LinkRoleRegistryException((short) 2);
			e.setMessage("LOADED DATA is not LRR.");
			throw e;
		}
		//バージョン情報を読み込む。
		String ver = topElmnt.getAttribute(LRR_ATT_VERSION);
		// DOM getAttribute returns an empty string for a missing attribute, so a registry without
		// a version attribute is stored with an empty version.
		if (ver != null) {
			lrrData.setLRRVersion(ver);
		}

		//Linkbaseリファレンスの保持
		Map linkbaseRefs = new HashMap();

		//roles 要素、あるいは arcroles 要素のみが子要素となっていること
		NodeList chdlst = topElmnt.getChildNodes();
		// Text and comment nodes are skipped. Any number of roles and arcroles blocks may appear,
		// in any order, but any other element aborts the whole load.
		for (int chdidx = 0; chdidx < chdlst.getLength(); chdidx++) {
			Node tmpNd = chdlst.item(chdidx);
			if (tmpNd.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_ROLES.equals(tmpNd.getLocalName()) ) {
				processRoles(tmpNd, lrrData, linkbaseRefs);
			} else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_ARCROLES.equals(tmpNd.getLocalName()) ) {
				processArcroles(tmpNd, lrrData, linkbaseRefs);
			} else {
				LinkRoleRegistryException e = new LinkRoleRegistryException((short) 2);
				e.setMessage("ERROR Unknown elements found.  local = " + tmpNd.getLocalName());
				throw e;
			}
		}
		return lrrData;
	}




	/**
	 * ロールタイプ定義集の要素を処理する。
	 */
    private boolean processRoles(Node parent, LinkRoleRegistryDataModelImpl lrrData, Map linkbaseRefs) throws LinkRoleRegistryException, SAXException, IOException
	{
		NodeList chdlst = parent.getChildNodes();
		for (int chdidx = 0; chdidx < chdlst.getLength(); chdidx++) {
			Node tmpNd = chdlst.item(chdidx);
			if (tmpNd.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			//role 要素のみを子要素として持つはず
			if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_ROLE.equals(tmpNd.getLocalName()) ) {
				// Each role child is turned into a complete entry and added to the model before
				// the next sibling is read.
				processRole(tmpNd, lrrData, linkbaseRefs);
			}
			else
			{
				LinkRoleRegistryException e = new LinkRoleRegistryException((short) 2);
				e.setMessage("ERROR Unknown elements found.  local = " + tmpNd.getLocalName());
				throw e;
			}
		}
		return true;
	}

	/**
	 * ロールタイプ定義の要素を処理する。
	 * 要素を順次読み込む。
	 */
	private boolean processRole(Node parent, LinkRoleRegistryDataModelImpl lrrData, Map linkbaseRefs) throws LinkRoleRegistryException, SAXException, IOException
	{
		// A new entry is created for each role element; its fields are filled in document order
		// from the child elements.
		RegisteredRoleImpl role = new RegisteredRoleImpl();

		NodeList chdlst = parent.getChildNodes();
		for (int chdidx = 0; chdidx < chdlst.getLength(); chdidx++) {
			String langVal = "";
			String namespaceURI = "";
			Element attElmnt = null;

			Node tmpNd = chdlst.item(chdidx);
			if (tmpNd.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			Element eachElmnt = (Element)tmpNd;
			// LRR 名前空間以外の要素はエラー
			if ( ! LRR_URI.equals(tmpNd.getNamespaceURI()) ) {
				LinkRoleRegistryException e = new LinkRoleRegistryException((short) 2);
				e.setMessage("ERROR Unknown elements found. namespaceURI = " + tmpNd.getNamespaceURI() + "   local = " + tmpNd.getLocalName());
				throw e;
			}
			if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_ROLEURI.equals(tmpNd.getLocalName()) ) {
				role.setRoleURI( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_STATUS.equals(tmpNd.getLocalName()) ) {
				role.setStatus( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_VERSIONDATE.equals(tmpNd.getLocalName()) ) {
				role.setVersionDate( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_AUTHORITATIVEHREF.equals(tmpNd.getLocalName()) ) {
				role.setAuthoritativeHref(getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_REQUIREMENT.equals(tmpNd.getLocalName()) ) {
				// Requirement, definition and validation keep their markup as a DocumentFragment
				// together with the xml:lang value. Building the fragment moves the children out
				// of the parsed element.
				role.addRequirement( getSimpleTypeElementDocumentFragment(eachElmnt), eachElmnt.getAttribute(LRR_ATT_XML_LANG) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_DEFINITION.equals(tmpNd.getLocalName()) ) {
				role.addDefinition( getSimpleTypeElementDocumentFragment(eachElmnt), eachElmnt.getAttribute(LRR_ATT_XML_LANG) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_ELEMENTSALLOWEDON.equals(tmpNd.getLocalName()) ) {
				// Only element children that are LRR element entries count here; other children
				// are skipped silently rather than rejected. Each entry pairs its namespaceURI
				// attribute with its trimmed text as the local name.
				NodeList chdlst2 = eachElmnt.getChildNodes();
				for (int idx2 = 0; idx2 < chdlst2.getLength(); idx2++) {
					Node tmpNd2 = chdlst2.item(idx2);
					if (tmpNd2.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					Element eachElmnt2 = (Element)tmpNd2;

					if ( LRR_URI.equals(tmpNd2.getNamespaceURI()) && LRR_ELM_ELEMENT.equals(tmpNd2.getLocalName()) ) {
						String localname = getSimpleTypeElementStringData(eachElmnt2);
						role.setElementsAllowedOn( eachElmnt2.getAttribute(LRR_ATT_NAMESPACEURI), localname );
					}
				}
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_VERSIONOFXBRL.equals(tmpNd.getLocalName()) ) {
				role.setVersionOfXBRL( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_MINIMUMEDITIONDATE.equals(tmpNd.getLocalName()) ) {
				role.setMinimumEditionDate( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_IMPACTSTAXONOMYVALIDATION.equals(tmpNd.getLocalName()) ) {
				role.setImpactsTaxonomyValidation( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_IMPACTSINSTANCEVALIDATION.equals(tmpNd.getLocalName()) ) {
				role.setImpactsInstanceValidation( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_CONFORMANCESUITEURI.equals(tmpNd.getLocalName()) ) {
				role.setConformanceSuiteURI( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_VALIDATION.equals(tmpNd.getLocalName()) ) {
				role.setValidation( getSimpleTypeElementDocumentFragment(eachElmnt), eachElmnt.getAttribute(LRR_ATT_XML_LANG) );
			}
			else {
				LinkRoleRegistryException e = new LinkRoleRegistryException((short) 2);
				e.setMessage("ERROR Unknown elements found.  local = " + tmpNd.getLocalName());
				throw e;
			}
		}

		// Used on 情報を補完する。
		if (role.getAuthoritativeHref() != null) {
			appendUsedOnInformation(lrrData, role, role.getAuthoritativeHref(), linkbaseRefs);
		}

		// The entry is added only after the usedOn merge, so a failing linkbase load leaves this
		// role out and ends the whole load.
		lrrData.addRegisteredRole(role);
		return true;
	}

	/**
	 * アークロールタイプ定義集の要素を処理する。
	 */
    private boolean processArcroles(Node parent, LinkRoleRegistryDataModelImpl lrrData, Map linkbaseRefs) throws LinkRoleRegistryException, SAXException, IOException
	{
		NodeList chdlst = parent.getChildNodes();
		for (int chdidx = 0; chdidx < chdlst.getLength(); chdidx++) {
			Node tmpNd = chdlst.item(chdidx);
			if (tmpNd.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			//arcrole 要素のみを子要素として持つはず
			if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_ARCROLE.equals(tmpNd.getLocalName()) ) {
				processArcrole(tmpNd, lrrData, linkbaseRefs);
			}
			else
			{
				LinkRoleRegistryException e = new LinkRoleRegistryException((short) 2);
				e.setMessage("ERROR Unknown elements found. namespaceURI = " + tmpNd.getNamespaceURI() + "   local = " + tmpNd.getLocalName());
				throw e;
			}
		}
		return true;
	}

	/**
	 * アークロールタイプ定義の要素を処理する。
	 * 要素を順次読み込む。
	 */
	private boolean processArcrole(Node parent, LinkRoleRegistryDataModelImpl lrrData, Map linkbaseRefs) throws LinkRoleRegistryException, SAXException, IOException
	{
		RegisteredArcroleImpl arcrole = new RegisteredArcroleImpl();

		NodeList chdlst = parent.getChildNodes();
		for (int chdidx = 0; chdidx < chdlst.getLength(); chdidx++) {
			String langVal = "";
			String namespaceURI = "";
			Element attElmnt = null;

			Node tmpNd = chdlst.item(chdidx);
			if (tmpNd.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			Element eachElmnt = (Element)tmpNd;
			// LRR 名前空間以外の要素はエラー
			if ( ! LRR_URI.equals(tmpNd.getNamespaceURI()) ) {
				LinkRoleRegistryException e = new LinkRoleRegistryException((short) 2);
				e.setMessage("ERROR Unknown elements found. namespaceURI = " + tmpNd.getNamespaceURI() + "   local = " + tmpNd.getLocalName());
				throw e;
			}
			// Both roleURI and arcroleURI are accepted and stored through setRoleURI;
			// appendUsedOnInformation later compares that value with the linkbase's arcroleURI
			// attribute.
			if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && (LRR_ELM_ROLEURI.equals(tmpNd.getLocalName()) || "arcroleURI".equals(tmpNd.getLocalName())) ) {
				arcrole.setRoleURI( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_STATUS.equals(tmpNd.getLocalName()) ) {
				arcrole.setStatus( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_VERSIONDATE.equals(tmpNd.getLocalName()) ) {
				arcrole.setVersionDate( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_AUTHORITATIVEHREF.equals(tmpNd.getLocalName()) ) {
				arcrole.setAuthoritativeHref(getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_REQUIREMENT.equals(tmpNd.getLocalName()) ) {
				arcrole.addRequirement( getSimpleTypeElementDocumentFragment(eachElmnt), eachElmnt.getAttribute(LRR_ATT_XML_LANG) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_DEFINITION.equals(tmpNd.getLocalName()) ) {
				arcrole.addDefinition( getSimpleTypeElementDocumentFragment(eachElmnt), eachElmnt.getAttribute(LRR_ATT_XML_LANG) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_ELEMENTSALLOWEDON.equals(tmpNd.getLocalName()) ) {
				NodeList chdlst2 = eachElmnt.getChildNodes();
				for (int idx2 = 0; idx2 < chdlst2.getLength(); idx2++) {
					Node tmpNd2 = chdlst2.item(idx2);
					if (tmpNd2.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					Element eachElmnt2 = (Element)tmpNd2;

					if ( LRR_URI.equals(tmpNd2.getNamespaceURI()) && LRR_ELM_ELEMENT.equals(tmpNd2.getLocalName()) ) {
						String localname = getSimpleTypeElementStringData(eachElmnt2);
						arcrole.setElementsAllowedOn( eachElmnt2.getAttribute(LRR_ATT_NAMESPACEURI), localname );
					}
				}
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_VERSIONOFXBRL.equals(tmpNd.getLocalName()) ) {
				arcrole.setVersionOfXBRL( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_MINIMUMEDITIONDATE.equals(tmpNd.getLocalName()) ) {
				arcrole.setMinimumEditionDate( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_IMPACTSTAXONOMYVALIDATION.equals(tmpNd.getLocalName()) ) {
				arcrole.setImpactsTaxonomyValidation( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_IMPACTSINSTANCEVALIDATION.equals(tmpNd.getLocalName()) ) {
				arcrole.setImpactsInstanceValidation( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_CONFORMANCESUITEURI.equals(tmpNd.getLocalName()) ) {
				arcrole.setConformanceSuiteURI( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_VALIDATION.equals(tmpNd.getLocalName()) ) {
				arcrole.setValidation( getSimpleTypeElementDocumentFragment(eachElmnt), eachElmnt.getAttribute(LRR_ATT_XML_LANG) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_ATTRIUBTES.equals(tmpNd.getLocalName()) ) {
				// Each LRR attribute child adds one triple: the namespaceURI attribute, the use
				// attribute (empty if absent) and the trimmed text as the local name.
				NodeList chdlst2 = tmpNd.getChildNodes();
				for (int idx2 = 0; idx2 < chdlst2.getLength(); idx2++) {
					Node tmpNd2 = chdlst2.item(idx2);
					if (tmpNd2.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					Element eachElmnt2 = (Element)tmpNd2;

					if ( LRR_URI.equals(tmpNd2.getNamespaceURI()) && LRR_ELM_ATTRIBUTE.equals(tmpNd2.getLocalName()) ) {
						String localname = getSimpleTypeElementStringData(eachElmnt2);
						arcrole.addAttribute( eachElmnt2.getAttribute(LRR_ATT_NAMESPACEURI), eachElmnt2.getAttribute(LRR_ATT_USE), localname );
					}
				}
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_CYCLESALLOWED.equals(tmpNd.getLocalName()) ) {
				arcrole.setCyclesAllowed( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_SOURCEABSTRACT.equals(tmpNd.getLocalName()) ) {
				arcrole.setSourceAbstract( getSimpleTypeElementStringData(eachElmnt) );
			}
			else if ( LRR_URI.equals(tmpNd.getNamespaceURI()) && LRR_ELM_TARGETABSTRACT.equals(tmpNd.getLocalName()) ) {
				arcrole.setTargetAbstract( getSimpleTypeElementStringData(eachElmnt) );
			}
			else {
				LinkRoleRegistryException e = new LinkRoleRegistryException((short) 2);
				e.setMessage("ERROR Unknown elements found.  local = " + tmpNd.getLocalName());
				throw e;
			}
		}

		// Used on 情報を補完する。
		if (arcrole.getAuthoritativeHref() != null) {
			// Same usedOn merge as for roles; getRoleType on the arcrole entry decides which
			// linkbase element names are searched.
			appendUsedOnInformation(lrrData, arcrole, arcrole.getAuthoritativeHref(), linkbaseRefs);
		}

		lrrData.addRegisteredArcrole(arcrole);
		return true;
	}


	/**
	 * xsd:stringのタイプの要素のデータのみをストリングとして転送する。
	 * Translates the data of the label-element to the String data.<br>
	 * Label要素の要素実データをString型で転写する。
	 *
	 * @param eachLabelElmnt label element
	 * @return String data of the label element.
	 */
	private String getSimpleTypeElementStringData(Element eachLabelElmnt)
	{
		// Joins only the direct text and CDATA children and ignores comments and nested elements,
		// then trims. For example, " Approved ", a comment and " " give " Approved  ", which
		// becomes "Approved".
		String strinValue = "";
		NodeList chdlst2 = eachLabelElmnt.getChildNodes();
		for (int idx2 = 0; idx2 < chdlst2.getLength(); idx2++) {
			Node tmpNd2 = chdlst2.item(idx2);
			switch (tmpNd2.getNodeType()) {
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				strinValue += tmpNd2.getNodeValue();
				break;
			default:
				break;
			}
		}
		strinValue = Utils.trim(strinValue);
		return strinValue;
	}


	/**
	 * Translates the data of the label element to the DocumentFragment data.<br>
	 * Label要素の要素実データをDocumentFragment型で転写する。
	 *
	 * @param labelElmnt label element
	 * @return DocumentFragment data of the label element.
	 */
	private DocumentFragment getSimpleTypeElementDocumentFragment(Element labelElmnt)
	{
		// The fragment is created in the element's own document, so its children can be moved in
		// without importing them.
		DocumentFragment ret = labelElmnt.getOwnerDocument().createDocumentFragment();
		NodeList nl = labelElmnt.getChildNodes();
		// appendChild は子ノードを移動するため、ライブリストの先頭から順に取り出す
		while (nl.getLength() > 0) {
			Node node = nl.item(0);
			ret.appendChild(node);
		}
		return ret;
	}


	/**
	 * authoritativeHrefで指示されたLinkbaseから、定義を区別するために
	 * usedOn情報を取得して、RegisteredDataImple.setElementsAllowedOn(...)に設定する。<br>
	 * @param register
	 * @param authoritativeHref
	 *
	 * @see RegisteredDataImpl#setElementsAllowedOn(String, String)
	 */
	private void appendUsedOnInformation(LinkRoleRegistryDataModelImpl lrrData, RegisteredDataImpl register, String authoritativeHref, Map linkbaseRefs) throws SAXException, IOException
	{
		// The fragment is cut off and the rest is resolved against the model's system id. For
		// example, "role/r.xsd#x" becomes "role/r.xsd" resolved against the registry URL, and that
		// absolute string is the cache key.
		String href = getSystemIdFromHref(authoritativeHref);
		String absHrefString = Utils.toAbsoluteURLString(lrrData.getLRRSystemId(), href);
		Document doc;
		// Cache hit: the linkbase has already been parsed during this load, so only the usedOn
		// search runs again.
		if ((doc = (Document)linkbaseRefs.get(absHrefString)) != null) {
			appendUsedOnInformation(register, doc);
		}
		else {
			String vd = lrrData.getVersionDate();
			// The path is computed from the href before it is made absolute, so both relative
			// hrefs and hrefs under the registry base map to bundled resources; a foreign absolute
			// URL gives null and skips the bundled lookup.
			String relPath = getInnerPathFromSystemId(href);
			InputStream in = null;
			// A null version date, as in a local load, uses the unversioned resource lookup;
			// otherwise the lookup uses the version-specific resource set.
			if (relPath != null) {
				in = (vd == null) ? LRRFiles.getResourceAsStream(relPath)
								  : LRRFiles.getResourceAsStream(vd, relPath);
			}

			InputSource entry;
			if (in != null){
				entry = new InputSource(in);
			}
			else {
				//m_resolverにかけてみる
				entry = m_entResolver.resolveEntity(null, absHrefString);
				if (entry == null) {
					entry = XMLUtils.createInputSource(absHrefString);
				}
			}
			//ドキュメントのロード
			doc  = builder.parse(entry);
			// ドキュメントを保持
			linkbaseRefs.put(absHrefString, doc);

			appendUsedOnInformation(register, doc);
		}
	}


	/**
	 * AuthoritativeHrefからスキーマファイルのパスを抜き出す。
	 *
	 * @param authoritativeHref
	 */
	private String getSystemIdFromHref(String authoritativeHref)
	{
		// For example, "a.xsd#b" gives "a.xsd", a string without '#' is returned whole, and "#b"
		// gives "".
		int sharpLoc = authoritativeHref.indexOf('#');
		if (sharpLoc < 0) {
			sharpLoc = authoritativeHref.length();
		}
		return authoritativeHref.substring(0, sharpLoc);
	}


	/**
	 * システムIDから、LRRのベースURIを除いた文字列を返す。
	 * ベースURI以外の絶対URIの場合はnullを返す。
	 *
	 * @param systemId
	 */
	private String getInnerPathFromSystemId(String systemId)
	{
		String pathFrom;
		if (systemId.startsWith("http://www.xbrl.org/lrr/")) {
			pathFrom = systemId.substring("http://www.xbrl.org/lrr/".length());
		}
		else if (systemId.indexOf(':') < 0) {
			pathFrom = systemId;
		}
		else {
			pathFrom = null;
		}
		return pathFrom;
	}


	/**
	 * Used On 情報を補完する。
	 *
	 * @param regist
	 * @param linkbaseRoot
	 * @throws SAXException
	 * @throws IOException
	 */
	private void appendUsedOnInformation(RegisteredDataImpl regist, Document linkbaseRoot) throws SAXException, IOException
	{
		String typeTag;
		String uriTag;
		// A role type of 0 selects the roleType element with its roleURI attribute; any other
		// value selects arcroleType with arcroleURI.
		if (regist.getRoleType() == 0) {
			typeTag = "roleType";
			uriTag = "roleURI";
		}
		else {
			typeTag = "arcroleType";
			uriTag = "arcroleURI";
		}

		Element lb = linkbaseRoot.getDocumentElement();
		// getElementsByTagNameNS searches every descendant in the 2003 linkbase namespace, so
		// matching definitions at any depth are found.
		org.w3c.dom.NodeList elements = lb.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", typeTag);
		for (int idx = 0, loopCount = elements.getLength(); idx < loopCount; idx++) {
			Element dfnElmnt = (Element)elements.item(idx);
			String dfnURI = dfnElmnt.getAttribute(uriTag);
			// The attribute is an empty string when absent, and matching is exact string equality,
			// so every definition whose URI equals the entry's stored URI adds its usedOn values.
			if (dfnURI.equals(regist.getRoleURI())) {
				embedUsedOns(regist, dfnElmnt);
			}
		}
	}


	private void embedUsedOns(RegisteredDataImpl register, Element dfnElmnt)
	{
		// All usedOn descendants of the definition are read; each value is split as a QName and
		// added as an allowed element.
		org.w3c.dom.NodeList usedOn = dfnElmnt.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "usedOn");
		for (int idx = 0, loopCount = usedOn.getLength(); idx < loopCount; idx++) {
			Element usedOnElmnt = (Element)usedOn.item(idx);
			String usedValue = XMLUtils.getString(usedOnElmnt);
			usedValue = Utils.trim(usedValue);

			// The split is at the first colon. "link:presentationLink" gives prefix "link" and
			// local name "presentationLink"; "foo:" gives local name ""; "bar" gives prefix "" and
			// local name "bar".
			int collomLoc = usedValue.indexOf(':');
			String prefix;
			String localName;
			if (collomLoc >= 0) {
				prefix = usedValue.substring(0, collomLoc);
				if (collomLoc < (usedValue.length()-1)) {
					localName = usedValue.substring(collomLoc + 1, usedValue.length());
				}
				else {
					localName = "";
				}
			}
			else {
				prefix = "";
				localName = usedValue;
			}
			// The prefix is resolved in the scope of the usedOn element itself, so declarations on
			// it or its ancestors apply; an unresolved prefix is stored with an empty namespace.
			String namespaceURI = XMLUtils.getNamespaceURI(usedOnElmnt, prefix);
			if (namespaceURI == null)
				namespaceURI = "";
			register.setElementsAllowedOn(namespaceURI, localName);
		}
	}



	/**
	 * Always returns null, so every lookup that reaches it falls back to
	 * XMLUtils.createInputSource with the URL itself.
	 */
	private static final class DefaultEntityResolver implements EntityResolver
	{
		/*
		 * (non-Javadoc)
		 * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
		 */
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
			return null;
		}
	}
}
