/*
 * Models the root taxonomyPackage element of a taxonomy package and holds all of its child
 * elements. Children live in the inherited child list and are exposed through per-type
 * TaxPackElemList views built in the constructor. Single-valued metadata (version, identifier,
 * publisher country, publisher URL, publication date) is stored as one simple content child each,
 * and is read and written through paired getter/setter methods that find that child by index 0.
 * resolveSystemId rewrites a URI by testing it against each Remapping in order and applying the
 * first prefix that matches. createComponent builds new child nodes from a node type, with this
 * pack as their root.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Description;
import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPoint;
import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPointDocument;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Language;
import com.belnonex.xml.xbrl.taxpack.tpmodel.License;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Name;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Publisher;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Remapping;
import com.belnonex.xml.xbrl.taxpack.tpmodel.SimConElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.SupTaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;
import com.belnonex.xml.xbrl.taxpack.tpmodel.VersioningReport;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;

/**
 * <p>TaxPackImplクラス</p>
 * TaxPackImplクラス実装<br>
 */
public class TaxPackImpl extends TaxPackElemImpl implements TaxPack {
	/**
	 * Not final because setSystemId can replace it. getSystemId and getBaseURI_int both read this
	 * field, so changing it also changes the base URI this pack reports.
	 */
	private String m_sysId;				// システム識別子（拡張税務パック文書のシステムID）
	private final String m_nsURI;		// 名前空間URI
	private final TaxPackElemList m_nmList;	// Nameリスト（Nameリストの管理）
	private final TaxPackElemList m_dcList;	// Descriptionリスト（Descriptionリストの管理）
	private final TaxPackElemList m_rmList;	// Remappingリスト（Remappingリストの管理）
	private final TaxPackElemList m_epList;	// EntryPointリスト（EntryPointリストの管理）
	private final TaxPackElemList m_pbList;	// Publisherリスト（Publisherリストの管理）
	private final TaxPackElemList m_stList;	// SupTaxPackリスト（SupTaxPackリストの管理）
	private final TaxPackElemList m_vrList;	// VersioningReportリスト（VersioningReportリストの管理）
	private final TaxPackElemList m_liList;	// Licenseリスト（Licenseリストの管理）
	/**
	 * This list and the four below are keyed on implementation classes, not interfaces, so only
	 * those concrete element types land in them. Each one backs a single-valued getter/setter
	 * pair.
	 */
	private final TaxPackElemList m_veList;	// Versionリスト（Versionリストの管理）
	private final TaxPackElemList m_idList;	// Identifierリスト（Identifierリストの管理）
	private final TaxPackElemList m_puList;	// PublisherURLリスト（PublisherURLリストの管理）
	private final TaxPackElemList m_pdList;	// PublicationDateリスト（PublicationDateリストの管理）
	private final TaxPackElemList m_pcList;	// PublisherCountryリスト（PublisherCountryリストの管理）
	/**
	 * Supplies the URI cache that normalize passes to StringUtils; the constructor rejects null
	 * here, so normalize can dereference it without a check.
	 */
	private final InnerInformation m_inInfo;	// 内部情報（URIキャッシュなど）

	public TaxPackImpl(String sysId, String nsURI, InnerInformation inInfo) {
		// The two nulls take the place of the (root, parent) pair that child elements pass;
		// getRoot is overridden below to return this pack instead.
		super(null, null);
		// All three arguments are required, so later calls such as normalize and getSystemId never
		// see null from construction.
		if (sysId == null || nsURI == null || inInfo == null) {
			throw new NullPointerException();
		}
		m_sysId = sysId;
		m_nsURI = nsURI;
		m_inInfo = inInfo;
		// Every list is built over the same getChildren() list, keyed by a class. The getters and
		// the *_int lookups rely on a child added through addChild showing up in the matching
		// list.
		m_nmList = new TaxPackElemListWrapper(getChildren(), Name.class);
		m_dcList = new TaxPackElemListWrapper(getChildren(), Description.class);
		m_rmList = new TaxPackElemListWrapper(getChildren(), Remapping.class);
		m_epList = new TaxPackElemListWrapper(getChildren(), EntryPoint.class);
		m_pbList = new TaxPackElemListWrapper(getChildren(), Publisher.class);
		m_stList = new TaxPackElemListWrapper(getChildren(), SupTaxPack.class);
		m_vrList = new TaxPackElemListWrapper(getChildren(), VersioningReport.class);
		m_liList = new TaxPackElemListWrapper(getChildren(), License.class);
		m_veList = new TaxPackElemListWrapper(getChildren(), VersionImpl.class);
		m_idList = new TaxPackElemListWrapper(getChildren(), IdentifierImpl.class);
		m_puList = new TaxPackElemListWrapper(getChildren(), PublisherURLImpl.class);
		m_pdList = new TaxPackElemListWrapper(getChildren(), PublicationDateImpl.class);
		m_pcList = new TaxPackElemListWrapper(getChildren(), PublisherCountryImpl.class);
	}
	
	public String getNamespaceURI() {
		return m_nsURI;
	}
	
	public String getLocalName() {
		return "taxonomyPackage";
	}
	
	protected String getBaseURI_int() {
		// このタクソノミパックの構造内でのベースURIを返す
		return getSystemId();
	}
	
	/**
	 * Overridden because the constructor passes no root; the setters below pass this value as the
	 * root of each child element they create.
	 */
	public TaxPack getRoot() {
		return this;
	}
	
	/**
	 * <p>このタクソノミパックのシステム識別子を取得します。</p>
	 * <br>
	 * @return システム識別子
	 */
	public String getSystemId() {
		return m_sysId;
	}
	
	/**
	 * <p>このタクソノミパックのシステム識別子を設定します。</p>
	 * @param sysId システムID
	 */
	public void setSystemId(String sysId) {
		m_sysId = sysId;
	}
	
	/**
	 * <p>文字列のURIに対しRemappingを適用し、正規化されたURI文字列を返します。</p>
	 * @param systemId タクソノミパック内のリソースにアクセスするためのURI文字列
	 * @return 正規化されたURI文字列。どのRemappingにも一致しないときはnull
	 */
	public String resolveSystemId(String systemId) {
		// The input is normalized with the same cache as each remapping's prefix and replaceWith,
		// so both sides of the startsWith test are in the same escaped absolute form.
		String uri = normalize(systemId);
		
		// 設定されているRemappingを取得する
		TaxPackElemList remappings = getRemappings();
		
		// Remappingの数だけ取りだし処理する
		int num = remappings.size();
		// Remappings are tried in list order and the first matching prefix wins; later entries,
		// even longer prefixes, are never consulted. With no remappings the loop does not run and
		// the method returns null, the same as when no prefix matches.
		for (int i = 0; i < num; i++) {
			Remapping remapping = (Remapping)remappings.get(i);
			
			// remapping要素のprefix属性値との前方一致をチェックする
			String prefix = normalize(remapping.getAbsolutePrefix());
			String replaceWith = normalize(remapping.getAbsoluteReplaceWith());
			
			// 前方一致したとき
			if (uri.startsWith(prefix)) {
				// replaceWith属性値で置換する
				uri = resolveURI(replaceWith, uri.substring(prefix.length()));
				return uri;
			}
		}
		
		// １回も置換しなかったとき
		return null;
	}
	
	/**
	 * 引数のURI文字列を正規化します
	 *
	 * @param uriString 正規化するURI文字列
	 * @return 正規化されたURI文字列
	 */
	private String normalize(String uriString) {
		return StringUtils.toEscapedAbsoluteURIString(uriString, m_inInfo.getUriCache());
	}
	
	/**
	 * 引数のURI文字列（フルパス）とファイル名から、新しいURI文字列を生成します。
	 *
	 * @param dir 基準となるURI文字列
	 * @param name 相対パス（先頭の"/"は取り除かれます）
	 * @return 生成されたURI文字列
	 */
	private String resolveURI(String dir, String name) {
		// The remainder after a prefix starts with a slash when the prefix has no trailing slash;
		// dropping it keeps name relative to dir. A null name is passed on unchanged.
		if (name != null && name.startsWith("/")) {
			name = name.substring(1);
		}
		return StringUtils.toEscapedAbsoluteURIString(dir, name);
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getVersion()
	 */
	public String getVersion() {
		// Returns null when no version child exists.
		SimConElem elem = getVersion_int();
		return elem != null ? elem.getValue() : null;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#setVersion(java.lang.String)
	 */
	public void setVersion(String version) {
		// A non-null value updates the existing version child, or creates and adds one first; null
		// removes the child if present. Because getVersion_int reads only the first element,
		// calling this twice updates one child rather than adding a second.
		SimConElem elem = getVersion_int();
		if (version != null) {
			if (elem == null) {
				elem = new VersionImpl(getRoot(), this);
				addChild(elem);
			}
			elem.setValue(version);
		} else if (elem != null) {
			removeChild(elem);
		}
	}
	
	/**
	 * 子ノードをスキャンし、version要素を求めます。
	 */
	private SimConElem getVersion_int() {
		// Reads only index 0. If several VersionImpl children exist, the getter and setter both
		// ignore the rest, and a null setter call removes only the first.
		return m_veList.size() > 0 ?  (SimConElem)m_veList.get(0) : null;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getNames()
	 */
	public TaxPackElemList getNames() {
		// The same list object is returned on every call, not a fresh copy.
		return m_nmList;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getDescriptions()
	 */
	public TaxPackElemList getDescriptions() {
		return m_dcList;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getRemappings()
	 */
	public TaxPackElemList getRemappings() {
		// resolveSystemId iterates this list, so its order decides which remapping wins.
		return m_rmList;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getEntryPoints()
	 */
	public TaxPackElemList getEntryPoints() {
		return m_epList;
	}

	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getIdentifier()
	 */
	public String getIdentifier() {
		SimConElem elem = getIdentifier_int();
		return elem != null ? elem.getValue() : null;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#setIdentifier(java.lang.String)
	 */
	public void setIdentifier(String identifier) {
		// Same create, update or remove pattern as setVersion, over the IdentifierImpl list.
		SimConElem elem = getIdentifier_int();
		if (identifier != null) {
			if (elem == null) {
				elem = new IdentifierImpl(getRoot(), this);
				addChild(elem);
			}
			elem.setValue(identifier);
		} else if (elem != null) {
			removeChild(elem);
		}
	}
	
	/**
	 * 子ノードをスキャンし、identifier要素を求めます。
	 */
	private SimConElem getIdentifier_int() {
		// As with version, only the first IdentifierImpl child is seen.
		return m_idList.size() > 0 ?  (SimConElem)m_idList.get(0) : null;
	}
	
	public String getPublisherCountry() {
		SimConElem elem = getPublisherCountry_int();
		return elem != null ? elem.getValue() : null;
	}
	
	public void setPublisherCountry(String publisherCountry) {
		// Same pattern as setVersion, keyed on PublisherCountryImpl.
		SimConElem elem = getPublisherCountry_int();
		if (publisherCountry != null) {
			if (elem == null) {
				elem = new PublisherCountryImpl(getRoot(), this);
				addChild(elem);
			}
			elem.setValue(publisherCountry);
		} else if (elem != null) {
			removeChild(elem);
		}
	}
	
	/**
	 * 子ノードをスキャンし、publisherCountry要素を求めます。
	 */
	private SimConElem getPublisherCountry_int() {
		return m_pcList.size() > 0 ?  (SimConElem)m_pcList.get(0) : null;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getPublisherURL()
	 */
	public String getPublisherURL() {
		SimConElem elem = getPublisherURL_int();
		return elem != null ? elem.getValue() : null;
	}
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#setPublisherURL(java.lang.String)
	 */
	public void setPublisherURL(String publisherURL) {
		// Same pattern as setVersion, keyed on PublisherURLImpl.
		SimConElem elem = getPublisherURL_int();
		if (publisherURL != null) {
			if (elem == null) {
				elem = new PublisherURLImpl(getRoot(), this);
				addChild(elem);
			}
			elem.setValue(publisherURL);
		} else if (elem != null) {
			removeChild(elem);
		}
	}
	/**
	 * 子ノードをスキャンし、publisherURL要素を求めます。
	 */
	private SimConElem getPublisherURL_int() {
		return m_puList.size() > 0 ?  (SimConElem)m_puList.get(0) : null;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getPublicationDate()
	 */
	public String getPublicationDate() {
		SimConElem elem = getPublicationDate_int();
		return elem != null ? elem.getValue() : null;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#setPublicationDate(java.lang.String)
	 */
	public void setPublicationDate(String publicationDate) {
		// Same pattern as setVersion, keyed on PublicationDateImpl.
		SimConElem elem = getPublicationDate_int();
		if (publicationDate != null) {
			if (elem == null) {
				elem = new PublicationDateImpl(getRoot(), this);
				addChild(elem);
			}
			elem.setValue(publicationDate);
		} else if (elem != null) {
			removeChild(elem);
		}
	}
	
	/**
	 * 子ノードをスキャンし、publicationDate要素を求めます。
	 */
	private SimConElem getPublicationDate_int() {
		return m_pdList.size() > 0 ?  (SimConElem)m_pdList.get(0) : null;
	}

	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getPublishers()
	 */
	public TaxPackElemList getPublishers() {
		return m_pbList;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getSupTaxonomyPackages()
	 */
	public TaxPackElemList getSupTaxonomyPackages() {
		return m_stList;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getVersioningReports()
	 */
	public TaxPackElemList getVersioningReports() {
		return m_vrList;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#getLicenses()
	 */
	public TaxPackElemList getLicenses() {
		return m_liList;
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#createName()
	 */
	public Name createName() {
		// The node is created with this pack as root and a null parent, and is not added to the
		// children here.
		return (Name)createComponent(TaxPackNode.NODE_TYPE_NAME);
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#createDescription()
	 */
	public Description createDescription() {
		return (Description)createComponent(TaxPackNode.NODE_TYPE_DESCRIPTION);
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#createPublisher()
	 */
	public Publisher createPublisher() {
		return (Publisher)createComponent(TaxPackNode.NODE_TYPE_PUBLISHER);
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#createEntryPoint()
	 */
	public EntryPoint createEntryPoint() {
		return (EntryPoint)createComponent(TaxPackNode.NODE_TYPE_ENTRY_POINT);
	}

	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#createEntryPointDocument()
	 */
	public EntryPointDocument createEntryPointDocument() {
		// EntryPointDocument is not among the child types that isValidChild accepts for this pack.
		return (EntryPointDocument)createComponent(TaxPackNode.NODE_TYPE_ENTRY_POINT_DOCUMENT);
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#createSupTaxPack()
	 */
	public SupTaxPack createSupTaxPack() {
		return (SupTaxPack)createComponent(TaxPackNode.NODE_TYPE_SUP_TAX_PACK);
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#createVersioningReport()
	 */
	public VersioningReport createVersioningReport() {
		return (VersioningReport)createComponent(TaxPackNode.NODE_TYPE_VERSIONING_REPORT);
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#createLicense()
	 */
	public License createLicense() {
		return (License)createComponent(TaxPackNode.NODE_TYPE_LICENSE);
	}
	
	/* （非 Javadoc）
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack#createLanguage()
	 */
	public Language createLanguage() {
		// Language is not among the child types that isValidChild accepts for this pack.
		return (Language)createComponent(TaxPackNode.NODE_TYPE_LANGUAGE);
	}
	
	/**
	 * 指定されたTaxPackNodeTypeにより指定されるTaxPackNodeオブジェクトを作成します
	 * @param type 作成するノードのタイプ
	 * @return 生成されたTaxPackNode
	 * @throws IllegalArgumentException typeがnullか、異常な値のとき、このオブジェクトでサポートされないとき
	 */
	public TaxPackNode createComponent(TaxPackNodeType type) {
		// Types are compared by reference, so only the TaxPackNode constants listed here match.
		// Null or any other value reaches the exception; for example, createComponent(null) throws
		// IllegalArgumentException with the message type=null. There is no branch for remappings
		// or for the single-valued metadata elements.
		if (type == TaxPackNode.NODE_TYPE_NAME) {
			return new NameImpl(this, null);
		} else if (type == TaxPackNode.NODE_TYPE_DESCRIPTION) {
			return new DescriptionImpl(this, null);
		} else if (type == TaxPackNode.NODE_TYPE_PUBLISHER) {
			return new PublisherImpl(this, null);
		} else if (type == TaxPackNode.NODE_TYPE_ENTRY_POINT) {
			return new EntryPointImpl(this, null);
		} else if (type == TaxPackNode.NODE_TYPE_ENTRY_POINT_DOCUMENT) {
			return new EntryPointDocumentImpl(this, null);
		} else if (type == TaxPackNode.NODE_TYPE_SUP_TAX_PACK) {
			return new SupTaxPackImpl(this, null);
		} else if (type == TaxPackNode.NODE_TYPE_VERSIONING_REPORT) {
			return new VersioningReportImpl(this, null);
		} else if (type == TaxPackNode.NODE_TYPE_LICENSE) {
			return new LicenseImpl(this, null);
		} else if (type == TaxPackNode.NODE_TYPE_LANGUAGE) {
			return new LanguageImpl(this, null);
		} else {
			throw new IllegalArgumentException("type=" + type);
		}
	}
	
	/**
	 * 指定された要素がこの要素の子として許されるかを判定します。
	 * @param child 判定する子要素
	 * @return 子として許されるときtrue
	 */
	protected boolean isValidChild(TaxPackElem child) {
		// Accepts exactly the thirteen types the constructor's lists are keyed on, so adding a
		// child type means updating both places to keep them aligned.
		return child instanceof Name || child instanceof Description || child instanceof Remapping
			|| child instanceof Publisher || child instanceof EntryPoint || child instanceof SupTaxPack
			|| child instanceof VersioningReport || child instanceof License
			|| child instanceof VersionImpl || child instanceof IdentifierImpl
			|| child instanceof PublisherCountryImpl
			|| child instanceof PublisherURLImpl || child instanceof PublicationDateImpl;
	}
	
	public TaxPackNodeType getNodeType() {
		return TaxPackNode.NODE_TYPE_TAX_PACK;
	}
	
	// 拡張税務パック文書を特定する文字列を返す
	public String toString() {
		String sysId = getSystemId();
		// Attributes are shown in parentheses only when there are any: the result is the
		// superclass text, then " : " and the system id, then " (attributes)".
		if (getAttributes().size() > 0) {
			String str = getAttributes().toString();
			return super.toString() + " : " + sysId + " (" + str + ")";
		}
		
		return super.toString() + " : " + sysId;
	}
	
}
