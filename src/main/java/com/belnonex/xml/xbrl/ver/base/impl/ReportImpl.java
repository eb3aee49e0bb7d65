/*
 * Implements the root report component of a versioning document: it owns the report's children
 * (generic linkbase refs, report refs, the from and to DTS identifiers, assignments and actions),
 * its system id and schemaLocation attribute, and the GNL taxonomy set used to build generic
 * linkbases. It also acts as the factory and registry for everything inside the report:
 * createComponent looks up a factory in the shared InnerInformation and initializes the result,
 * while registComponents and unregistComponents keep an id-to-component map and several event
 * lists in step with subtrees as they are attached or detached. Changes to a DTS identifier child
 * are forwarded through childChanged to the schema validator's from or to corpus. Equivalence
 * tests and URI maps delegate to VersioningUtils and InnerInformation, passing this report as
 * context.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.DTSIdentifier;
import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.NamespaceEvent;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.ReportRef;
import com.belnonex.xml.xbrl.ver.base.RoleEvent;
import com.belnonex.xml.xbrl.ver.base.internal.ReportInt;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.GenericLinkbaseRef;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningDocument;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.AttributeImpl;
import com.belnonex.xml.xbrl.ver.common.impl.AttributeListener;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.NamespaceDeclarationImpl;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentListImpl;
import com.belnonex.xml.xbrl.ver.common.internal.AttributeInt;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.AttributeDefinitionEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptEvent;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;
import com.belnonex.xml.xbrl.ver.gnl.GenericArc;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.ver.gnl.GenericPart;
import com.belnonex.xml.xbrl.ver.gnl.GenericReference;
import com.belnonex.xml.xbrl.ver.gnl.GenericResource;
import com.belnonex.xml.xbrl.ver.gnl.GenericResourceLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.ver.gnl.impl.GenericArcImpl;
import com.belnonex.xml.xbrl.ver.gnl.impl.GenericLabelImpl;
import com.belnonex.xml.xbrl.ver.gnl.impl.GenericLinkbaseImpl;
import com.belnonex.xml.xbrl.ver.gnl.impl.GenericLocatorImpl;
import com.belnonex.xml.xbrl.ver.gnl.impl.GenericPartImpl;
import com.belnonex.xml.xbrl.ver.gnl.impl.GenericReferenceImpl;
import com.belnonex.xml.xbrl.ver.gnl.impl.GenericResourceLinkModelImpl;
import com.belnonex.xml.xbrl.ver.gnl.impl.GenericXLinkDeclImpl;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericLinkbaseInt;
import com.belnonex.xml.xbrl.ver.util.SchemaValidator;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.ValidationUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningSchemaValidatorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * レポート・コンポーネントの情報を保持するクラスです。
 */
public final class ReportImpl
			extends VersioningComponentIDAttributeImpl
			implements ReportInt
{
	/**
	 * このクラスの直列化形式バージョンのID
	 */
	private static final long serialVersionUID = -3284967380090434265L;

	/** 子コンポーネントのタイプ一覧（一般リンクベースから順に設定すること） */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES =
				new VersioningComponentType[]
						{COMPONENT_TYPE_GENERIC_LINKBASE_REF,
						 COMPONENT_TYPE_REPORT_REF,
						 COMPONENT_TYPE_DTS_IDENTIFIER,
						 COMPONENT_TYPE_ASSIGNMENT,
						 COMPONENT_TYPE_ACTION};
	/**
	 * Parallel to CHILD_COMP_SUB_TYPES and CHILD_COMP_OCCURS index by index, six entries each; the
	 * DTS identifier type appears twice so that the from identifier (sub type 1) and the to
	 * identifier (sub type 2) get separate occurrence bounds, whereas CHILD_COMPONENT_TYPES lists
	 * it once.
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2 =
				new VersioningComponentType[]
						{COMPONENT_TYPE_GENERIC_LINKBASE_REF,
						 COMPONENT_TYPE_REPORT_REF,
						 COMPONENT_TYPE_DTS_IDENTIFIER,
						 COMPONENT_TYPE_DTS_IDENTIFIER,
						 COMPONENT_TYPE_ASSIGNMENT,
						 COMPONENT_TYPE_ACTION};
	/**
	 * Sub types matched to CHILD_COMPONENT_TYPES2 by position; 1 and 2 are the same sub types
	 * getFromDTS and getToDTS pass to getIdentifier, and the other entries carry -1.
	 */
	public static final short[] CHILD_COMP_SUB_TYPES = new short[]
							{-1, -1,
							 1, 2,
							 -1, -1};
	/**
	 * Occurrence pairs matched by position; for example index 2 pairs DTS_IDENTIFIER with sub type
	 * 1 and bounds {1, 1}, so exactly one from identifier is expected, and index 3 does the same
	 * for the to identifier.
	 */
	public static final int[][] CHILD_COMP_OCCURS = new int[][]
							{{0, -1}, {0, -1}, {1, 1}, {1, 1},
							 {0, -1}, {0, -1}};
	/**
	 * Built once at class load from the three arrays above; static fields are initialized in
	 * textual order, so those arrays must stay declared before this line or this call would
	 * receive nulls.
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS =
			VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES2, CHILD_COMP_SUB_TYPES, CHILD_COMP_OCCURS);

	/**
	 * システム識別子
	 */
	private String m_sysId;

	/**
	 * 一般リンクベース参照項目集合
	 */
	private final VersioningComponentList<GenericLinkbaseRef> m_lbRefList;

	/**
	 * レポート参照項目集合
	 */
	private final VersioningComponentList<ReportRef> m_repRefList;

	/**
	 * アサインメントの集合
	 */
	private final VersioningComponentList<Assignment> m_asmtRefList;

	/**
	 * アクションの集合
	 */
	private final VersioningComponentList<Action> m_actionRefList;

	/**
	 * IDから各コンポーネントへのマップ
	 */
	private final Map<String, VersioningComponent> m_idToCompMap;

	/** 名前空間削除・置換イベント集合 */
	private final VersioningComponentListImpl<NamespaceEvent> m_namespaceRenameEventList;

	/** 役割追加・変更イベント集合 */
	private final VersioningComponentListImpl<RoleEvent> m_roleChangeEventList;

	/** 概念名追加イベント集合 */
	private final VersioningComponentListImpl<ConceptEvent> m_conceptAddEventList;

	/** 概念名削除イベント集合 */
	private final VersioningComponentListImpl<ConceptEvent> m_conceptDeleteEventList;

	/** 概念名置換・移動イベント集合 */
	private final VersioningComponentListImpl<ConceptEvent> m_conceptRenameEventList;

	/** 属性宣言変更イベント集合 */
	private final VersioningComponentListImpl<AttributeDefinitionEvent> m_attrDefChangeEventList;

	/**
	 * GNLの分類法集合
	 */
	private TaxonomySet m_gnlTaxSet;

	/**
	 * 内部情報
	 */
	private InnerInformation m_inInfo;

	/**
	 * バージョニングオプション
	 */
	private VersioningOption m_option;

	/**
	 * コンストラクタ
	 * 
	 * @param namespaceURI 名前空間URI
	 * @param localName ローカル名
	 * @param event XMLイベント
	 * @param info 内部情報
	 * @param option バージョニングオプション
	 */
	public ReportImpl(String namespaceURI, String localName, int event,
							InnerInformation info, VersioningOption option)
	{
		// A report is the root component, so it passes a null parent to the base class.
		super(null, namespaceURI, localName, event, info, option);

		// Each typed list comes from createComponentListWrapper for one child type; the add,
		// insert and remove methods below go through addChild, insertChild and removeChild rather
		// than through these lists.
		m_lbRefList = createComponentListWrapper(COMPONENT_TYPE_GENERIC_LINKBASE_REF);
		m_repRefList = createComponentListWrapper(COMPONENT_TYPE_REPORT_REF);
		m_asmtRefList = createComponentListWrapper(COMPONENT_TYPE_ASSIGNMENT);
		m_actionRefList = createComponentListWrapper(COMPONENT_TYPE_ACTION);

		// The id map and the six event lists start empty and in this class are changed only by
		// registComponents, unregistComponents and replaceComponent, so they reflect whatever
		// subtrees have been registered.
		m_idToCompMap = new HashMap<String, VersioningComponent>();
		m_namespaceRenameEventList = new VersioningComponentListImpl<NamespaceEvent>();
		m_roleChangeEventList = new VersioningComponentListImpl<RoleEvent>();
		m_conceptAddEventList = new VersioningComponentListImpl<ConceptEvent>();
		m_conceptDeleteEventList = new VersioningComponentListImpl<ConceptEvent>();
		m_conceptRenameEventList = new VersioningComponentListImpl<ConceptEvent>();
		m_attrDefChangeEventList = new VersioningComponentListImpl<AttributeDefinitionEvent>();
	}

	/**
	 * 設定処理を行います。<BR/>
	 */
	@Override
	protected void setUp(InnerInformation info, VersioningOption option)
	{
		// Null arguments are replaced by fresh defaults so that m_inInfo and m_option are non-null
		// once this has run; createComponent and the map getters dereference them without checks.
		if ( info == null ) {
			info = new InnerInformation();
		}
		if ( option == null ) {
			option = new VersioningOption();
		}

		m_inInfo = info;
		m_option = option;
	}

	/**
	 * コンポーネントの名前空間URIを取得します。<BR/>
	 * 
	 * @return コンポーネントの名前空間URI
	 */
	@Override
	protected String getComponentNamespaceURI_int()
	{
		// Fixed namespace of the report element, returned whatever namespace URI was passed to the
		// constructor.
		return "http://xbrl.org/2013/versioning-base";
	}

	/**
	 * コンポーネントのローカル名を取得します。<BR/>
	 * 
	 * @return コンポーネントのローカル名
	 */
	@Override
	protected String getComponentLocalName_int()
	{
		// Fixed local name paired with the namespace above.
		return "report";
	}

	/**
	 * レポートのシステム識別子を取得します。<BR/>
	 * 
	 * @return レポートのシステム識別子
	 */
	public String getSystemId()
	{
		return m_sysId;
	}

	/**
	 * レポートのシステム識別子を設定します。<BR/>
	 * 
	 * @param systemId レポートのシステム識別子
	 */
	public void setSystemId(String systemId)
	{
		try {
			// The id is validated as an XML Schema anyURI and the returned value is what gets
			// stored; if validation throws, the assignment is skipped and the previous system id
			// stays in place.
			m_sysId = validateValue("http://www.w3.org/2001/XMLSchema", "anyURI", systemId);
		}
		catch(SchemaCorpusRuntimeException sce) {
			// Each of the three validation failures is wrapped the same way into a
			// VersioningDataException with the invalid-system-id code, so callers only have to
			// handle that one exception type.
			throw createInvalidSystemIdError(systemId, sce);
		}
		catch(SchemaValidatorException sve) {
			throw createInvalidSystemIdError(systemId, sve);
		}
		catch(VersioningSchemaValidatorException vsve) {
			throw createInvalidSystemIdError(systemId, vsve);
		}
	}

	/**
	 * スキーマ・ロケーションを取得します。<BR/>
	 * 
	 * @return スキーマ・ロケーション
	 */
	public String getSchemaLocation()
	{
		// Reads the xsi:schemaLocation attribute of the report element; setSchemaLocation writes
		// the same attribute, so both act on one stored value.
		return getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
	}

	/**
	 * スキーマ・ロケーションを設定します。<BR/>
	 * 
	 * @param schemaLoc スキーマ・ロケーション
	 */
	public void setSchemaLocation(String schemaLoc)
	{
		setAttribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", schemaLoc);
	}

	/**
	 * スキーマ・ロケーションにエントリを追加します。<BR/>
	 * 
	 * @param nsURI 名前空間URI
	 * @param sysId システム識別子
	 */
	public void addSchemaLocationEntry(String nsURI, String sysId)
	{
		// Read-modify-write of the whole attribute: the current value is fetched, extended by
		// XMLUtils together with the report's own system id, and written back in full.
		String schemaLoc = getSchemaLocation();

		schemaLoc = XMLUtils.addSchemaLocationEntry(getSystemId(),
													schemaLoc, nsURI, sysId);
		setSchemaLocation(schemaLoc);
	}

	/**
	 * スキーマ・ロケーションに名前空間URIとシステム識別子のエントリ集合を追加します。<BR/>
	 * <BR/>
	 * また、分類法集合のスキーマコーパスを内部情報のスキーマコーパスに結合します。<BR/>
	 * 
	 * @param taxSet 分類法集合
	 */
	public void addSchemaLocationEntries(TaxonomySet taxSet)
	{
		// A null set is rejected up front, before any finalization is attempted.
		if ( taxSet == null ) {
			throw new NullPointerException();
		}

		// finalizeTaxonomySet may return a different object, and the rest of the method works on
		// that returned set; a null result is reported as an invalid taxonomy set.
		taxSet = VersioningUtils.finalizeTaxonomySet(taxSet);
		if ( taxSet == null ) {
			throw createError_ERROR_INVALID_TAXONOMY_SET();
		}

		XBRLDocumentList primarySchemas = taxSet.getPrimarySchemas();
		int n = primarySchemas.size();
		// Only primary schemas with both a non-empty target namespace and a non-empty system id
		// produce an entry; for example, a schema that has no targetNamespace is skipped silently.
		for ( int i = 0; i < n; i++ ) {
			XMLSchema schema = (XMLSchema) primarySchemas.get(i);
			String nsURI = schema.getTargetNamespace();
			String sysId = schema.getSystemId();
			if ( StringUtils.isNullOrEmpty(nsURI) == false &&
				 StringUtils.isNullOrEmpty(sysId) == false ) {
				addSchemaLocationEntry(nsURI, sysId);
			}
		}

		// The finalized set is cast to TaxonomySetImpl to reach its schema corpus, so any other
		// TaxonomySet implementation would fail here with a ClassCastException.
		SchemaCorpus corpus = ((TaxonomySetImpl)taxSet).getSchemaCorpus();
		if ( corpus != null ) {
			InnerInformation info = getInnerInformation();
			// The report's existing corpus and the set's corpus are combined by ValidationUtils,
			// and the result replaces the corpus held in the shared InnerInformation.
			info.setSchemaCorpus(
					ValidationUtils.bindSchemaCorpus(info.getSchemaCorpus(), corpus));
		}
	}

	/**
	 * ドキュメントタイプを取得します。<BR/>
	 * 
	 * @return ドキュメントタイプ
	 */
	public short getDocumentType()
	{
		return VersioningDocument.DOCUMENT_TYPE_REPORT;
	}

	/**
	 * 一般リンクベース参照集合を取得します。<BR/>
	 * 
	 * @return 一般リンクベース参照集合
	 */
	public VersioningComponentList<GenericLinkbaseRef> getLinkbaseRefs()
	{
		return m_lbRefList;
	}

	/**
	 * 一般リンクベース参照項目の集合に新しいリンクベース参照項目を追加します。<BR/>
	 * 
	 * @param lb 対象の一般リンクベース
	 * @return 追加されたリンクベース参照項目
	 */
	public GenericLinkbaseRef addLinkbaseRef(GenericLinkbase lb)
	{
		// getOwnerReport returns this, so the new ref comes from this report's factories; it is
		// attached as a child before setLinkbase is called on it.
		GenericLinkbaseRef ref = (GenericLinkbaseRef)
								getOwnerReport().createComponent(COMPONENT_TYPE_GENERIC_LINKBASE_REF);
		addLinkbaseRef(ref);

		ref.setLinkbase(lb);

		return ref;
	}

	/**
	 * 一般リンクベース参照項目の集合に新しいリンクベース参照を追加します。<BR/>
	 * 
	 * @param ref リンクベース参照項目
	 */
	public void addLinkbaseRef(GenericLinkbaseRef ref)
	{
		// Placement among the children is left to addChild in the base class.
		addChild(ref);
	}

	/**
	 * 一般リンクベース参照項目の集合にリンクベース参照項目を挿入します。<BR/>
	 * 挿入後は、anchorRef の直後に newRef が挿入されます。<BR/>
	 * 
	 * @param newRef 新しい一般リンクベース参照項目
	 * @param anchorRef 挿入先の一般リンクベース参照項目
	 */
	public void insertLinkbaseRef(GenericLinkbaseRef newRef,
									GenericLinkbaseRef anchorRef)
	{
		// newRef ends up directly after anchorRef, with the insertion done by the base class
		// insertChild.
		insertChild(newRef, anchorRef);
	}

	/**
	 * 一般リンクベース参照項目の集合から対象のリンクベース参照項目を削除します。<BR/>
	 * 
	 * @param ref 対象のリンクベース参照項目
	 * @return 削除に成功した場合はtrue
	 */
	public boolean removeLinkbaseRef(GenericLinkbaseRef ref)
	{
		// Returns the base class result, true when the ref was removed.
		return removeChild(ref);
	}

	/**
	 * レポート参照項目の集合を取得します。<BR/>
	 * 
	 * @return レポート参照項目の集合
	 */
	public VersioningComponentList<ReportRef> getReportRefs()
	{
		return m_repRefList;
	}

	/**
	 * レポート参照項目の集合に新しいレポート参照項目を追加します。<BR/>
	 * 
	 * @param rep 対象のレポート
	 * @return 追加されたレポート参照項目
	 */
	public ReportRef addReportRef(Report rep)
	{
		// Same sequence as addLinkbaseRef: create, attach as a child, then point the ref at the
		// report and return it.
		ReportRef ref = (ReportRef) createComponent(COMPONENT_TYPE_REPORT_REF);
		addReportRef(ref);

		ref.setReport(rep);

		return ref;
	}

	/**
	 * レポート参照項目の集合に新しいレポート参照を追加します。<BR/>
	 * 
	 * @param ref レポート参照項目
	 */
	public void addReportRef(ReportRef ref)
	{
		addChild(ref);
	}

	/**
	 * レポート参照項目の集合にレポート参照項目を挿入します。<BR/>
	 * 挿入後は、anchorRef の直後に newRef が挿入されます。<BR/>
	 * 
	 * @param newRef 新しいレポート参照項目
	 * @param anchorRef 挿入先のレポート参照項目
	 */
	public void insertReportRef(ReportRef newRef,
									ReportRef anchorRef)
	{
		insertChild(newRef, anchorRef);
	}

	/**
	 * レポート参照項目の集合から対象のレポート参照項目を削除します。<BR/>
	 * 
	 * @param ref 対象のレポート参照項目
	 * @return 削除に成功した場合はtrue
	 */
	public boolean removeReportRef(ReportRef ref)
	{
		return removeChild(ref);
	}

	/**
	 * 変更元のDTSを表す項目を取得します。<BR/>
	 * 
	 * @return 変更元のDTSを表す項目（未設定の場合はnull）
	 */
	public DTSIdentifier getFromDTS()
	{
		// Sub type 1 selects the from identifier; the result is null when none has been set.
		return (DTSIdentifier) getIdentifier(COMPONENT_TYPE_DTS_IDENTIFIER, (short) 1);
	}

	/**
	 * 変更元のDTSとなる分類法集合を設定します。<BR/>
	 * 
	 * @param taxSet 分類法集合
	 * @return 設定されたFromDTSの項目
	 */
	public DTSIdentifier setFromDTS(TaxonomySet taxSet)
	{
		// The identifier is created with sub type 1 so that setFromDTS accepts it, installed in
		// place of any current from identifier, and only after that given its taxonomy set.
		DTSIdentifier dts = (DTSIdentifier) getOwnerReport().
							createComponent(COMPONENT_TYPE_DTS_IDENTIFIER, (short) 1);
		setFromDTS(dts);

		dts.setTaxonomySet(taxSet);

		return dts;
	}

	/**
	 * 変更元のDTSとなる次元分類法を設定します。<BR/>
	 * 
	 * @param dim 次元分類法
	 * @return 設定されたFromDTSの項目
	 */
	public DTSIdentifier setFromDTS(DimensionalTaxonomy dim)
	{
		// Same sequence as the TaxonomySet overload, but the new identifier is given a dimensional
		// taxonomy instead.
		DTSIdentifier dts = (DTSIdentifier) getOwnerReport().
							createComponent(COMPONENT_TYPE_DTS_IDENTIFIER, (short) 1);
		setFromDTS(dts);

		dts.setDimensionalTaxonomy(dim);

		return dts;
	}

	/**
	 * 変更元のDTSとなる項目を設定します。<BR/>
	 * 
	 * @param dts 変更元のDTSとなる項目
	 */
	public void setFromDTS(DTSIdentifier dts)
	{
		// A non-null identifier whose type is not FROM is rejected, so a to identifier cannot be
		// placed in the from slot; null skips the check.
		if ( dts != null ) {
			if ( dts.getIdentifierType() != Identifier.IDENTIFIER_TYPE_FROM ) {
				throw createError_ERROR_INVALID_IDENTIFIER(dts);
			}
		}
		// Swaps out the current from identifier, which is null when none exists, for dts; passing
		// null therefore hands replaceChild the old identifier and null, and childChanged then
		// updates the validator's from corpus.
		replaceChild(getFromDTS(), dts);
	}

	/**
	 * 変更先のDTSを表す項目を取得します。<BR/>
	 * 
	 * @return 変更先のDTSを表す項目（未設定の場合はnull）
	 */
	public DTSIdentifier getToDTS()
	{
		// Sub type 2 selects the to identifier; the result is null when none has been set.
		return (DTSIdentifier) getIdentifier(COMPONENT_TYPE_DTS_IDENTIFIER, (short) 2);
	}

	/**
	 * 変更先のDTSとなる分類法集合を設定します。<BR/>
	 * 
	 * @param taxSet 分類法集合
	 * @return 設定されたToDTSの項目
	 */
	public DTSIdentifier setToDTS(TaxonomySet taxSet)
	{
		// Creates the identifier with sub type 2, installs it through setToDTS, and then gives it
		// the taxonomy set.
		DTSIdentifier dts = (DTSIdentifier) getOwnerReport().
							createComponent(COMPONENT_TYPE_DTS_IDENTIFIER, (short) 2);
		setToDTS(dts);

		dts.setTaxonomySet(taxSet);

		return dts;
	}

	/**
	 * 変更先のDTSとなる次元分類法を設定します。<BR/>
	 * 
	 * @param dim 次元分類法
	 * @return 設定されたToDTSの項目
	 */
	public DTSIdentifier setToDTS(DimensionalTaxonomy dim)
	{
		// Dimensional-taxonomy counterpart of the overload above.
		DTSIdentifier dts = (DTSIdentifier) getOwnerReport().
							createComponent(COMPONENT_TYPE_DTS_IDENTIFIER, (short) 2);
		setToDTS(dts);

		dts.setDimensionalTaxonomy(dim);

		return dts;
	}

	/**
	 * 変更先のDTSとなる項目を設定します。<BR/>
	 * 
	 * @param dts 変更先のDTSとなる項目
	 */
	public void setToDTS(DTSIdentifier dts)
	{
		// A non-null identifier whose type is not TO is rejected; null passes through.
		if ( dts != null ) {
			if ( dts.getIdentifierType() != Identifier.IDENTIFIER_TYPE_TO ) {
				throw createError_ERROR_INVALID_IDENTIFIER(dts);
			}
		}
		// Swaps out the current to identifier for dts; childChanged then refreshes the validator's
		// to corpus.
		replaceChild(getToDTS(), dts);
	}

	/**
	 * アサインメントの集合を取得します。<BR/>
	 * 
	 * @return アサインメントの集合
	 */
	public VersioningComponentList<Assignment> getAssignments()
	{
		return m_asmtRefList;
	}

	/**
	 * アサインメントの集合に新しいアサインメントを追加します。<BR/>
	 * 
	 * @param asmt 対象のアサインメント
	 */
	public void addAssignment(Assignment asmt)
	{
		// Assignments are handed to the base class addChild like every other child kind.
		addChild(asmt);
	}

	/**
	 * アサインメントの集合にアサインメントを挿入します。<BR/>
	 * 挿入後は、anchorAsmt の直後に newAsmt が挿入されます。<BR/>
	 * 
	 * @param newAsmt 新しいアサインメント項目
	 * @param anchorAsmt 挿入先のアサインメント項目
	 */
	public void insertAssignment(Assignment newAsmt, Assignment anchorAsmt)
	{
		// newAsmt is placed directly after anchorAsmt by the base class insertChild.
		insertChild(newAsmt, anchorAsmt);
	}

	/**
	 * アサインメントの集合から対象のアサインメントを削除します。<BR/>
	 * 
	 * @param asmt 対象のアサインメント
	 * @return 削除に成功した場合はtrue
	 */
	public boolean removeAssignment(Assignment asmt)
	{
		// Returns the base class result, true when the assignment was removed.
		return removeChild(asmt);
	}

	/**
	 * アクションの集合を取得します。<BR/>
	 * 
	 * @return アクションの集合
	 */
	public VersioningComponentList<Action> getActions()
	{
		return m_actionRefList;
	}

	/**
	 * アクションの集合に新しいアクションを追加します。<BR/>
	 * 
	 * @param action 対象のアクション
	 */
	public void addAction(Action action)
	{
		// Actions go through the base class addChild in the same way.
		addChild(action);
	}

	/**
	 * アクションの集合にアクションを挿入します。<BR/>
	 * 挿入後は、anchorAction の直後に newAction が挿入されます。<BR/>
	 * 
	 * @param newAction 新しいアクション項目
	 * @param anchorAction 挿入先のアクション項目
	 */
	public void insertAction(Action newAction, Action anchorAction)
	{
		// newAction is placed directly after anchorAction by the base class insertChild.
		insertChild(newAction, anchorAction);
	}

	/**
	 * アクションの集合から対象のアクションを削除します。<BR/>
	 * 
	 * @param action 対象のアクション
	 * @return 削除に成功した場合はtrue
	 */
	public boolean removeAction(Action action)
	{
		// Returns the base class result, true when the action was removed.
		return removeChild(action);
	}

	/**
	 * 二つのURI表現が同一であるか否かを判定します。<BR/>
	 * 
	 * @param uri1 URI表現
	 * @param uri2 URI表現
	 * @return 同一と判定される場合はtrue
	 */
	public boolean isEquivalentURI(String uri1, String uri2)
	{
		// This and the comparison methods below all delegate to VersioningUtils and pass this
		// report so that the utility can read the report's state.
		return VersioningUtils.isEquivalentURI(this, uri1, uri2);
	}

	/**
	 * 二つの役務URI表現が同値であるか否かを判定します。<BR/>
	 * 
	 * @param rl1 役務URI表現
	 * @param rl2 役務URI表現
	 * @return 同値と判定される場合はtrue
	 */
	public boolean isEquivalentRole(String rl1, String rl2)
	{
		// Role equivalence is decided by VersioningUtils with this report as context.
		return VersioningUtils.isEquivalentRole(this, rl1, rl2);
	}

	/**
	 * 二つの概念名が同一概念であるか否かを判定します。<BR/>
	 * 
	 * @param concept1 概念名宣言要素
	 * @param concept2 概念名宣言要素
	 * @return 同一概念と判定される場合はtrue
	 */
	public boolean isEquivalentConcept(ElementDecl concept1,
										ElementDecl concept2)
	{
		// Concept identity is decided by VersioningUtils with this report as context.
		return VersioningUtils.isEquivalentConcept(this, concept1, concept2);
	}

	/**
	 * 二つの概念名が関連概念であるか否かを判定します。<BR/>
	 * 
	 * @param concept1 概念名宣言要素
	 * @param concept2 概念名宣言要素
	 * @return 関連概念と判定される場合はtrue
	 */
	public boolean isRelatedConcept(ElementDecl concept1,
									ElementDecl concept2)
	{
		// The related-concept test also delegates, passing this report.
		return VersioningUtils.isRelatedConcept(this, concept1, concept2);
	}

	/**
	 * 二つの概念名の値空間が同一であるか否かを判定します。<BR/>
	 * 
	 * @param concept1 概念名宣言要素
	 * @param concept2 概念名宣言要素
	 * @return 同一値空間と判定される場合はtrue
	 */
	public boolean isSameValueSpace(ElementDecl concept1,
									ElementDecl concept2)
	{
		// The value-space comparison also delegates, passing this report.
		return VersioningUtils.isSameValueSpace(this, concept1, concept2);
	}

	/**
	 * 二つの属性宣言が同一属性または同値属性であるか否かを判定します。<BR/>
	 * 
	 * @param attr1 属性宣言
	 * @param attr2 属性宣言
	 * @return 同一または同値属性として判定される場合はtrue
	 */
	public boolean isEquivalentAttribute(AttrDecl attr1, AttrDecl attr2)
	{
		// The attribute equivalence test also delegates, passing this report.
		return VersioningUtils.isEquivalentAttribute(this, attr1, attr2);
	}

	/**
	 * 対象のIDを持つコンポーネントを取得します。<BR/>
	 * 
	 * @param id 対象のID
	 * @return 対象のIDを持つコンポーネント（該当が無い場合はnull）
	 */
	public VersioningComponent getComponentById(String id)
	{
		// A null id is rejected explicitly; any other id is looked up in the map that
		// registComponents fills, and the result is null when no registered component holds it.
		if ( id == null ) {
			throw new NullPointerException();
		}

		return m_idToCompMap.get(id);
	}

	/**
	 * 名前空間置換・削除イベント集合を取得します。<BR/>
	 * 
	 * @return 名前空間置換・削除イベント集合
	 */
	public VersioningComponentList<NamespaceEvent> getNamespaceRenameEvents()
	{
		// Returns the live list that registComponents fills; only namespace events whose type is
		// CHANGED are ever added.
		return m_namespaceRenameEventList;
	}

	/**
	 * 役割URI置換イベント集合を取得します。<BR/>
	 * 
	 * @return 役割URI置換イベント集合
	 */
	public VersioningComponentList<RoleEvent> getRoleChangeEvents()
	{
		// Live list that holds only role events whose type is CHANGED.
		return m_roleChangeEventList;
	}

	/**
	 * 概念名追加イベント集合を取得します。<BR/>
	 * 
	 * @return 概念名追加イベント集合
	 */
	public VersioningComponentList<ConceptEvent> getConceptAddEvents()
	{
		// Live list of registered concept events whose type is ADDED.
		return m_conceptAddEventList;
	}

	/**
	 * 概念名削除イベント集合を取得します。<BR/>
	 * 
	 * @return 概念名削除イベント集合
	 */
	public VersioningComponentList<ConceptEvent> getConceptDeleteEvents()
	{
		// Live list of registered concept events whose type is DELETED.
		return m_conceptDeleteEventList;
	}

	/**
	 * 概念名置換・移動イベント集合を取得します。<BR/>
	 * 
	 * @return 概念名置換・移動イベント集合
	 */
	public VersioningComponentList<ConceptEvent> getConceptRenameEvents()
	{
		// Live list of concept events whose type is CHANGED and whose getModifiedAttribute returns
		// 1.
		return m_conceptRenameEventList;
	}

	/**
	 * 属性宣言変更イベント集合を取得します。<BR/>
	 * 
	 * @return 属性宣言変更イベント集合
	 */
	public VersioningComponentList<AttributeDefinitionEvent> getAttributeDefinitionChangeEvents()
	{
		// Live list of attribute definition events whose type is CHANGED.
		return m_attrDefChangeEventList;
	}

	/**
	 * バージョニングオプションを取得します。<BR/>
	 * 
	 * @return バージョニングオプション
	 */
	@Override
	public VersioningOption getVersioningOption()
	{
		// This is the option stored by setUp, so it is a default VersioningOption when the
		// constructor was given null.
		return m_option;
	}

	/**
	 * 名前空間URIマップを取得します。<BR/>
	 * 
	 * @return 名前空間URIマップ
	 */
	public URIMap getNamespaceURIMap()
	{
		// This and the following map getters read m_inInfo, so they are shared by every component
		// that was created with the same InnerInformation.
		return m_inInfo.getNamespaceURIMap();
	}

	/**
	 * システムIDマップを取得します。<BR/>
	 * 
	 * @return システムIDマップ
	 */
	public SystemIdMap getSystemIdMap()
	{
		// Returns the system id map held by m_inInfo.
		return m_inInfo.getSystemIdMap();
	}

	/**
	 * XLink の役務URIマップを取得します。<BR/>
	 * 
	 * @return XLink の役務URIマップ
	 */
	public URIMap getXLinkRoleMap()
	{
		// Returns the XLink role map held by m_inInfo.
		return m_inInfo.getXLinkRoleMap();
	}

	/**
	 * アークロールURIマップを取得します。<BR/>
	 * 
	 * @return アークロールURIマップ
	 */
	public URIMap getArcroleMap()
	{
		// Returns the arcrole map held by m_inInfo.
		return m_inInfo.getArcroleMap();
	}

	/**
	 * リソース役務URIマップを取得します。<BR/>
	 * 
	 * @return リソース役務URIマップ
	 */
	public URIMap getResourceRoleMap()
	{
		// Returns the resource role map held by m_inInfo.
		return m_inInfo.getResourceRoleMap();
	}

	/**
	 * バージョニング・コンポーネントを生成します。<BR/>
	 * 
	 * @param type コンポーネントのタイプ
	 * @return 新しく生成したコンポーネント
	 */
	public VersioningComponent createComponent(VersioningComponentType type)
	{
		// Leaves the namespace URI and local name null and lets the factory choose them.
		return createComponent(null, null, type);
	}

	/**
	 * バージョニング・コンポーネントを生成します。<BR/>
	 * 
	 * @param type コンポーネントのタイプ
	 * @param subType コンポーネントのサブタイプ
	 * @return 新しく生成したコンポーネント
	 */
	public VersioningComponent createComponent(VersioningComponentType type,
													short subType)
	{
		// Sub type variant, also leaving the namespace URI and local name null.
		return createComponent(null, null, type, subType);
	}

	/**
	 * バージョニング・コンポーネントを生成します。<BR/>
	 * 
	 * @param nsURI 新しく生成したコンポーネントの名前空間URI
	 * @param lName 新しく生成したコンポーネントのローカル名
	 * @param type コンポーネントのタイプ
	 * @return 新しく生成したコンポーネント
	 */
	public VersioningComponent createComponent(String nsURI, String lName,
												VersioningComponentType type)
	{
		// The factory is chosen per type from the shared InnerInformation; a type with no factory
		// registered is reported as an invalid component type.
		if ( type == null ) {
			throw new NullPointerException();
		}

		VersioningComponentFactory factory = m_inInfo.getComponentFactory(type);
		if ( factory == null ) {
			throw createInvalidComponentTypeError(type);
		}

		// This report is passed to the factory together with the shared InnerInformation and
		// option, and init runs before the component is returned. The component is not attached
		// anywhere; callers must add it, as addReportRef does.
		VersioningComponentInt component =
				factory.createComponent(this, nsURI, lName,
										m_inInfo, m_option);
		component.init();

		return component;
	}

	/**
	 * バージョニング・コンポーネントを生成します。<BR/>
	 * 
	 * @param nsURI 新しく生成したコンポーネントの名前空間URI
	 * @param lName 新しく生成したコンポーネントのローカル名
	 * @param type コンポーネントのタイプ
	 * @param subType コンポーネントのサブタイプ
	 * @return 新しく生成したコンポーネント
	 */
	public VersioningComponent createComponent(String nsURI, String lName,
												VersioningComponentType type,
												short subType)
	{
		if ( type == null ) {
			throw new NullPointerException();
		}

		VersioningComponentFactory factory = m_inInfo.getComponentFactory(type);
		if ( factory == null ) {
			throw createInvalidComponentTypeError(type);
		}

		// Same as the overload above, except that the sub type goes to the factory, which is how
		// the from and to DTS identifiers are told apart.
		VersioningComponentInt component =
				factory.createComponent(this, nsURI, lName, subType,
										m_inInfo, m_option);
		component.init();

		return component;
	}

	/**
	 * 一般リンクベースを生成します。<BR/>
	 * 
	 * @return 生成された一般リンクベース
	 */
	public GenericLinkbase createLinkbase()
	{
		// Needs a GNL taxonomy set to have been set first; while m_gnlTaxSet is null this call
		// throws NullPointerException.
		Linkbase lb = getGNLTaxonomySet().createLinkbase(false);

		// Binds default prefixes for the namespaces a generic linkbase uses (linkbase, XML Schema
		// instance and XLink, then generic, label and reference), six in all.
		bindDefaultNamespacePrefix(lb, "http://www.xbrl.org/2003/linkbase");
		bindDefaultNamespacePrefix(lb, "http://www.w3.org/2001/XMLSchema-instance");
		bindDefaultNamespacePrefix(lb, "http://www.w3.org/1999/xlink");

		bindDefaultNamespacePrefix(lb, "http://xbrl.org/2008/generic");
		bindDefaultNamespacePrefix(lb, "http://xbrl.org/2008/label");
		bindDefaultNamespacePrefix(lb, "http://xbrl.org/2008/reference");

		return new GenericLinkbaseImpl(this, lb);
	}

	/**
	 * ドキュメントに、指定した名前空間URIに対するデフォルトの接頭辞を登録します。<BR/>
	 * 
	 * @param doc XBRL文書
	 * @param nsURI 名前空間URI
	 */
	private void bindDefaultNamespacePrefix(XBRLDocument doc, String nsURI)
	{
		// When VersioningUtils knows no default prefix for the namespace, only a debug message is
		// written and the document is left without a binding for it.
		String prefix = VersioningUtils.getDefaultPrefix(nsURI);
		if ( prefix != null ) {
			doc.putNamespacePrefix(nsURI, prefix);
		}
		else {
			VersioningUtils.debug(nsURI + "に対するデフォルトの接頭辞が不明");
		}
	}

	/**
	 * XLinkのリンク宣言要素を生成します。<BR/>
	 * 
	 * @param lb 登録対象の一般リンクベース
	 * @return XLinkのリンク宣言要素
	 */
	public GenericXLinkDecl createXLinkDecl(GenericLinkbase lb)
	{
		// The linkbase must be a GenericLinkbaseInt to reach the underlying Linkbase; the new
		// declaration always starts with the fixed link role set below.
		UserXLinkDecl userXLinkDecl = ((GenericLinkbaseInt)lb).getLinkbase().createUserXLinkDecl();
		GenericXLinkDecl xlinkDecl = new GenericXLinkDeclImpl(lb, userXLinkDecl);
		xlinkDecl.setRole("http://www.xbrl.org/2008/role/link");

		return xlinkDecl;
	}

	/**
	 * 子コンポーネントのタイプ一覧を取得します。<BR/>
	 * 
	 * @return 子コンポーネントのタイプ一覧
	 */
	@Override
	public VersioningComponentType[] getChildComponentTypes()
	{
		// Returns the five-entry type list in which the DTS identifier appears once; the
		// occurrence checks use the six-entry CHILD_COMP_OCCRS instead.
		return CHILD_COMPONENT_TYPES;
	}

	/**
	 * このコンポーネントが属するレポートを取得します。<BR/>
	 * 
	 * @return コンポーネントが属するレポート
	 */
	@Override
	public Report getOwnerReport()
	{
		// A report is its own owner, which is why the getOwnerReport().createComponent calls above
		// end up in this class's factories.
		return this;
	}

	/**
	 * このバージョニング・コンポーネントを複製します。<BR/>
	 * 
	 * @param rep 複製後のコンポーネントを登録するレポート
	 * @param parent 複製後のコンポーネントの親コンポーネント
	 * @return 複製されたコンポーネント
	 */
	@Override
	public VersioningComponent cloneComponent(Report rep,
												VersioningComponent parent)
	{
		// After the base class copy, the system id goes through setSystemId and is validated
		// again, and the GNL taxonomy set goes through setGNLTaxonomySet and is finalized again on
		// the copy.
		Report repo = (Report) super.cloneComponent(rep, parent);
		repo.setSystemId(getSystemId());

		((ReportInt)repo).setGNLTaxonomySet(getGNLTaxonomySet());

		return repo;
	}

	/**
	 * このバージョニング・コンポーネントのタイプを取得します。<BR/>
	 * 
	 * @return コンポーネントのタイプ
	 */
	public VersioningComponentType getComponentType()
	{
		return COMPONENT_TYPE_REPORT;
	}

	/**
	 * コンポーネントの子要素の内容変更時のイベントを処理します。<BR/>
	 * 
	 * @param ref コンポーネントの子要素集合
	 * @param oldComponent 変更前のコンポーネント
	 * @param newComponent 変更後のコンポーネント
	 */
	@Override
	public void childChanged(VersioningComponentListImpl<VersioningComponent> ref,
								VersioningComponent oldComponent,
								VersioningComponent newComponent)
	{
		// The base class handles the child list first; the DTS bookkeeping below runs only after
		// that.
		super.childChanged(ref, oldComponent, newComponent);

		// The old component decides which slot changed, falling back to the new one when nothing
		// was replaced; for example, clearing the from identifier gives an old FROM identifier and
		// a null new one, so setFromSchemaCorpus(null) is called.
		VersioningComponent component = (oldComponent != null ? oldComponent : newComponent);
		if ( component.isExtendedTypeOf(COMPONENT_TYPE_DTS_IDENTIFIER) ) {
			DTSIdentifier dts = (DTSIdentifier)component;
			SchemaValidator validator = getSchemaValidator();
			SchemaCorpus corpus = null;
			// The corpus comes only from the new identifier's taxonomy set, cast to
			// TaxonomySetImpl, and stays null when there is no new identifier or it has no set.
			if ( newComponent != null ) {
				TaxonomySetImpl taxSet = (TaxonomySetImpl)((DTSIdentifier)newComponent).getTaxonomySet();
				corpus = ((taxSet != null) ? taxSet.getSchemaCorpus() : null);
			}
			// FROM identifiers update the validator's from corpus; every other identifier type
			// updates the to corpus.
			if ( dts.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM ) {
				validator.setFromSchemaCorpus(corpus);
			}
			else {
				validator.setToSchemaCorpus(corpus);
			}
		}
	}

	/**
	 * 内部情報を取得します。<BR/>
	 * 
	 * @return 内部情報
	 */
	@Override
	public InnerInformation getInnerInformation()
	{
		return m_inInfo;
	}

	/**
	 * 一般リンクベースに関する分類法集合を取得します。<BR/>
	 * 
	 * @return 一般リンクベースに関する分類法集合
	 */
	public TaxonomySet getGNLTaxonomySet()
	{
		return m_gnlTaxSet;
	}

	/**
	 * 一般リンクベースに関する分類法集合を設定します。<BR/>
	 * 
	 * @param taxSet 一般リンクベースに関する分類法集合
	 */
	public void setGNLTaxonomySet(TaxonomySet taxSet)
	{
		// null is stored as is, clearing the set; any other value is replaced by its finalized
		// form, and a failed finalization throws without changing the stored set.
		if ( taxSet != null ) {
			taxSet = VersioningUtils.finalizeTaxonomySet(taxSet);
			if ( taxSet == null ) {
				throw createError_ERROR_INVALID_TAXONOMY_SET();
			}
		}

		m_gnlTaxSet = taxSet;
	}

	/**
	 * コンポーネントの子要素のうち登録済みのIDを使用しているものが無いことを確認します。<BR/>
	 * 
	 * @param component 確認対象のコンポーネント
	 */
	public void checkRegistComponents(VersioningComponent component)
	{
		// A scratch map catches ids repeated inside the subtree itself, while m_idToCompMap
		// catches ids already held elsewhere in the report; neither map is changed, so this method
		// only validates.
		Map<String, VersioningComponent> idMap = new HashMap<String, VersioningComponent>();

		VersioningComponentList<VersioningComponent> descs =
				component.getDescendantsAndSelf();
		int n = descs.size();
		for ( int i = 0; i < n; i++ ) {
			VersioningComponent desc = descs.get(i);
			if ( desc instanceof IDAttributeHolder ) {
				IDAttributeHolder idHolder = (IDAttributeHolder) desc;
				String id = idHolder.getId();
				if ( id != null ) {
					VersioningComponent c1 = m_idToCompMap.get(id);
					VersioningComponent c2 = idMap.get(id);
					// A hit on the same object is allowed, so checking a subtree that is already
					// registered passes; for example, two different components inside the subtree
					// that both use id "a" fail on the second one through the scratch map.
					if ( c1 != null && c1 != desc ) {
						throw createIdAlreadyUsedError(desc, c1, id);
					}
					else if ( c2 != null && c2 != desc ) {
						throw createIdAlreadyUsedError(desc, c2, id);
					}
					idMap.put(id, desc);
				}
			}
		}
	}

	/**
	 * コンポーネントの子要素をレポートに登録します。<BR/>
	 * 
	 * @param component 登録対象のコンポーネント
	 */
	public void registComponents(VersioningComponent component)
	{
		// Walks the component and all of its descendants, registering every non-null id and
		// sorting the qualifying events into the report's lists.
		VersioningComponentList<VersioningComponent> descs =
				component.getDescendantsAndSelf();
		int n = descs.size();
		for ( int i = 0; i < n; i++ ) {
			VersioningComponent desc = descs.get(i);
			VersioningComponent old = null;
			if ( desc instanceof IDAttributeHolder ) {
				IDAttributeHolder idHolder = (IDAttributeHolder) desc;
				String id = idHolder.getId();
				if ( id != null ) {
					// put replaces any previous holder of the id; a different previous holder only
					// produces a debug message, so duplicates are expected to have been rejected
					// already by checkRegistComponents.
					old = m_idToCompMap.put(id, desc);
					if ( old != null && old != desc ) {
						VersioningUtils.debug("idの登録がおかしい", desc);
					}
				}
			}

			// The else-if chain places each component in at most one event list, and only events
			// with the listed event types are recorded.
			if ( desc.isExtendedTypeOf(COMPONENT_TYPE_NAMESPACE_EVENT) ) {
				NamespaceEvent event = (NamespaceEvent)desc;
				if ( event.getEventType() == Event.EVENT_TYPE_CHANGED ) {
					m_namespaceRenameEventList.add(event);
				}
			}
			else if ( desc.isExtendedTypeOf(COMPONENT_TYPE_ROLE_EVENT) ) {
				RoleEvent event = (RoleEvent)desc;
				if ( event.getEventType() == Event.EVENT_TYPE_CHANGED ) {
					m_roleChangeEventList.add(event);
				}
			}
			else if ( desc.isExtendedTypeOf(COMPONENT_TYPE_CONCEPT_EVENT) ) {
				ConceptEvent event = (ConceptEvent)desc;
				if ( event.getEventType() == Event.EVENT_TYPE_ADDED ) {
					m_conceptAddEventList.add(event);
				}
				else if ( event.getEventType() == Event.EVENT_TYPE_DELETED ) {
					m_conceptDeleteEventList.add(event);
				}
				else if ( event.getEventType() == Event.EVENT_TYPE_CHANGED &&
						  event.getModifiedAttribute() == 1 ) {
					m_conceptRenameEventList.add(event);
				}
			}
			else if ( desc.isExtendedTypeOf(COMPONENT_TYPE_ATTRIBUTE_DEFINITION_EVENT) ) {
				AttributeDefinitionEvent event = (AttributeDefinitionEvent)desc;
				if ( event.getEventType() == Event.EVENT_TYPE_CHANGED ) {
					m_attrDefChangeEventList.add(event);
				}
			}
		}
	}

	/**
	 * レポートから登録済みのコンポーネントの子要素を除去します。<BR/>
	 * 
	 * @param component 登録解除対象のコンポーネント
	 */
	public void unregistComponents(VersioningComponent component)
	{
		// Mirror of registComponents: the same subtree walk and the same type tests, removing
		// instead of adding, so the two methods must stay in step.
		VersioningComponentList<VersioningComponent> descs =
				component.getDescendantsAndSelf();
		int n = descs.size();
		for ( int i = 0; i < n; i++ ) {
			VersioningComponent desc = descs.get(i);
			VersioningComponent old = null;
			if ( desc instanceof IDAttributeHolder ) {
				IDAttributeHolder idHolder = (IDAttributeHolder) desc;
				String id = idHolder.getId();
				if ( id != null ) {
					old = m_idToCompMap.remove(id);
					// Also fires when the id was not registered at all (old is null); either way a
					// mismatch only produces a debug message.
					if ( old != desc ) {
						VersioningUtils.debug("idの登録がおかしい", desc);
					}
				}
			}

			// Uses the same event-type conditions as registComponents, so an event whose type
			// changed after registration would not be found in its list here.
			if ( desc.isExtendedTypeOf(COMPONENT_TYPE_NAMESPACE_EVENT) ) {
				NamespaceEvent event = (NamespaceEvent)desc;
				if ( event.getEventType() == Event.EVENT_TYPE_CHANGED ) {
					m_namespaceRenameEventList.remove(event);
				}
			}
			else if ( desc.isExtendedTypeOf(COMPONENT_TYPE_ROLE_EVENT) ) {
				RoleEvent event = (RoleEvent)desc;
				if ( event.getEventType() == Event.EVENT_TYPE_CHANGED ) {
					m_roleChangeEventList.remove(event);
				}
			}
			else if ( desc.isExtendedTypeOf(COMPONENT_TYPE_CONCEPT_EVENT) ) {
				ConceptEvent event = (ConceptEvent)desc;
				if ( event.getEventType() == Event.EVENT_TYPE_ADDED ) {
					m_conceptAddEventList.remove(event);
				}
				else if ( event.getEventType() == Event.EVENT_TYPE_DELETED ) {
					m_conceptDeleteEventList.remove(event);
				}
				else if ( event.getEventType() == Event.EVENT_TYPE_CHANGED &&
						  event.getModifiedAttribute() == 1 ) {
					m_conceptRenameEventList.remove(event);
				}
			}
			else if ( desc.isExtendedTypeOf(COMPONENT_TYPE_ATTRIBUTE_DEFINITION_EVENT) ) {
				AttributeDefinitionEvent event = (AttributeDefinitionEvent)desc;
				if ( event.getEventType() == Event.EVENT_TYPE_CHANGED ) {
					m_attrDefChangeEventList.remove(event);
				}
			}
		}
	}

	/**
	 * コンポーネントのIDの登録内容を更新します。<BR/>
	 * 
	 * @param component 対象のコンポーネント
	 * @param oldId 変更前のID
	 * @param newId 変更後のID
	 */
	public void replaceComponent(VersioningComponent component,
									String oldId, String newId)
	{
		// Moves the registration from oldId to newId; mismatches only produce debug messages, so
		// conflict checking is left to checkReplaceComponent.
		if ( oldId != null ) {
			VersioningComponent c = m_idToCompMap.remove(oldId);
			if ( c != component ) {
				VersioningUtils.debug("idの登録がおかしい", component);
			}
		}

		if ( newId != null ) {
			// put overwrites any different holder of newId after logging it.
			VersioningComponent c = m_idToCompMap.put(newId, component);
			if ( c != null && c != component ) {
				VersioningUtils.debug("idの登録がおかしい", component);
			}
		}
	}

	/**
	 * コンポーネントのIDの登録内容を更新可能か確認します。<BR/>
	 * 
	 * @param component 対象のコンポーネント
	 * @param oldId 変更前のID
	 * @param newId 変更後のID
	 */
	public void checkReplaceComponent(VersioningComponent component,
										String oldId, String newId)
	{
		// Same inputs as replaceComponent but changes nothing: a wrong holder of oldId only logs,
		// while newId held by a different component throws the id-already-used error.
		if ( oldId != null ) {
			VersioningComponent c1 = m_idToCompMap.get(oldId);
			if ( c1 != component ) {
				VersioningUtils.debug("idの登録がおかしい", component);
			}
		}
		if ( newId != null ) {
			VersioningComponent c2 = m_idToCompMap.get(newId);
			if ( c2 != null && c2 != component ) {
				throw createIdAlreadyUsedError(component, c2, newId);
			}
		}
	}

	/**
	 * コンポーネントの属性を生成します。<BR/>
	 * 
	 * @param component 対象コンポーネント
	 * @param nsURI 属性の名前空間URI
	 * @param lName 属性のローカル名
	 * @param value 属性の値
	 * @param type 属性のタイプ
	 * @param listener 属性のリスナ
	 * @return 生成された属性
	 */
	public Attribute createAttribute(VersioningComponent component,
										String nsURI, String lName,
										String value, int type,
										AttributeListener listener)
	{
		// Attributes are created directly rather than through a factory, and init runs before the
		// attribute is returned.
		AttributeInt attr = new AttributeImpl(component, nsURI, lName,
												value, type, listener);
		attr.init();

		return attr;
	}

	/**
	 * 名前空間宣言を生成します。<BR/>
	 * 
	 * @param component 対象コンポーネント
	 * @param prefix 接頭辞
	 * @param nsURI 名前空間URI
	 * @return 生成された名前空間宣言
	 */
	public NamespaceDeclaration createNamespaceDeclaration(VersioningComponent component,
															String prefix, String nsURI)
	{
		// Wraps the prefix and namespace URI in a NamespaceDeclarationImpl for the given
		// component.
		return new NamespaceDeclarationImpl(component, prefix, nsURI);
	}

	/**
	 * 一般リソース参照locatorを生成します。<BR/>
	 * 
	 * @param xlink 対象のXLinkリンク宣言
	 * @param locator 一般リソース参照locator
	 * @return 新しく生成された一般リソース参照locator
	 */
	public GenericLocator createLocator(GenericXLinkDecl xlink, UserLocator locator)
	{
		// This and the following generic-linkbase factories construct the implementation classes
		// directly, without going through InnerInformation.
		return new GenericLocatorImpl(xlink, locator);
	}

	/**
	 * 一般リソース参照arcを生成します。<BR/>
	 * 
	 * @param xlink 対象のXLinkリンク宣言
	 * @param arc 一般リソース参照arc
	 * @return 新しく生成された一般リソース参照arc
	 */
	public GenericArc createArc(GenericXLinkDecl xlink, UserArc arc)
	{
		// Wraps the given user arc in a GenericArcImpl tied to the XLink declaration.
		return new GenericArcImpl(xlink, arc);
	}

	/**
	 * 一般リソース関連リンクモデルを生成します。<BR/>
	 * 
	 * @param anchor 一般アンカー
	 * @param resource リソース
	 * @param fromLocator アークの from の値に該当するlocator
	 * @param toLocator アークの to の値に該当するlocator
	 * @param arc 一般リソース参照arc
	 * @param linkModel 関連リンクモデル
	 * @return 新しく生成された一般リソース関連リンクモデル
	 */
	public GenericResourceLinkModel createResourceLinkModel(GenericAnchor anchor,
															GenericResource resource,
															GenericLocator fromLocator,
															GenericLocator toLocator,
															GenericArc arc,
															RelationLinkModel linkModel)
	{
		// Builds the resource link model from the anchor, resource, both locators, the arc and the
		// underlying link model.
		return new GenericResourceLinkModelImpl(anchor, resource,
				fromLocator, toLocator, arc, linkModel);
	}

	/**
	 * ラベルを生成します。<BR/>
	 * 
	 * @param locator 対象のlocator
	 * @param anchor 対象のanchor
	 * @return 新しく生成されたラベル
	 */
	public GenericLabel createLabel(GenericLocator locator, ResourceAnchor anchor)
	{
		// Creates the label object that createResource returns for type 4.
		return new GenericLabelImpl(locator, anchor);
	}

	/**
	 * 参考文献を生成します。<BR/>
	 * 
	 * @param locator 対象のlocator
	 * @param anchor 対象のanchor
	 * @return 新しく生成された参考文献
	 */
	public GenericReference createReference(GenericLocator locator, ResourceAnchor anchor)
	{
		// Creates the reference object that createResource returns for type 5.
		return new GenericReferenceImpl(locator, anchor);
	}

	/**
	 * 一般リソースを生成します。<BR/>
	 * 
	 * @param type 一般リソースのタイプ
	 * @param locator 対象のlocator
	 * @param anchor 一般リソース終点側anchor
	 * @return 新しく生成された一般リソース
	 */
	public GenericResource createResource(short type,
											GenericLocator locator,
											ResourceAnchor anchor)
	{
		// Only two codes are accepted: 4 builds a label and 5 builds a reference; any other value
		// throws the invalid-type error.
		if ( type == 4 ) {
			return createLabel(locator, anchor);
		}
		else if ( type == 5 ) {
			return createReference(locator, anchor);
		}
		throw createError_ERROR_INVALID_TYPE(type);
	}

	/**
	 * 参考文献の部品を生成します。<BR/>
	 * 
	 * @param reference 参考文献
	 * @param e サブツリーを表す要素
	 * @return 新しく生成された参考文献の部品
	 */
	public GenericPart createPart(GenericReference reference, Element e)
	{
		// Wraps the DOM element of the part's subtree in a GenericPartImpl tied to the reference.
		return new GenericPartImpl(reference, e);
	}

	/**
	 * 一般リンクベースを生成します。<BR/>
	 * 
	 * @param rep レポート
	 * @param lb 文書インスタンスで表現される一般リンクベース
	 * @return 新しく生成された一般リンクベース
	 */
	public GenericLinkbase createLinkbase(Report rep, Linkbase lb)
	{
		// Unlike createLinkbase(), this wraps an existing Linkbase for the given report and binds
		// no prefixes.
		return new GenericLinkbaseImpl(rep, lb);
	}

	/**
	 * XLink宣言を生成します。<BR/>
	 * 
	 * @param lb 対象の一般リンクベース
	 * @param dim 文書インスタンスで表現されるXLink宣言
	 * @return 新しく生成されたXLink宣言
	 */
	public GenericXLinkDecl createXLinkDecl(GenericLinkbase lb, UserXLinkDecl dim)
	{
		// Wraps an existing user XLink declaration without setting any role.
		return new GenericXLinkDeclImpl(lb, dim);
	}

	/**
	 * コンポーネントの子コンポーネントの境界集合を返します。<BR/>
	 * 
	 * @return コンポーネントの子コンポーネントの境界集合
	 */
	@Override
	protected ComponentOccurrence[] getChildComponentOccurrences()
	{
		// Returns the six occurrence entries built at class load, in which the from and to DTS
		// identifiers each have bounds {1, 1}.
		return CHILD_COMP_OCCRS;
	}

	/**
	 * 指定されたタイプが、このコンポーネントに設定できないタイプの場合に<BR/>
	 * スローされる例外を作成します。<BR/>
	 * 
	 * @return 指定されたタイプが、このコンポーネントに設定できないタイプの場合に<BR/>
	 * スローされる例外
	 */
	private VersioningDataException createInvalidComponentTypeError(VersioningComponentType type)
	{
		// The message parameters carry the type's name, while the value array keeps this report
		// and the type object.
		VersioningDataException.VersioningDataExceptionCode code = VersioningDataException.ERROR_INVALID_COMPONENT_TYPE;

		String[] args = new String[] {type.getName()};

		Object[] values = new Object[] {this, type};

		return new VersioningDataException(code, args, values);
	}

	/**
	 * システム識別子が不正な場合にスローされる例外を生成します。<BR/>
	 * 
	 * @param sysId システム識別子
	 * @param cause 原因
	 * @return 生成された例外
	 */
	private VersioningDataException createInvalidSystemIdError(String sysId,
																Exception cause)
	{
		VersioningDataException.VersioningDataExceptionCode code =
			VersioningDataException.ERROR_INVALID_SYSTEM_ID;
		// The message gets the system id after StringUtils.getSafeFilePath and the cause's
		// message, while the raw system id is kept in the info array.
		String[] param = new String[] {StringUtils.getSafeFilePath(sysId),
										cause.getMessage()};

		Object[] info = new Object[] {this, sysId};

		VersioningDataException vde =
				new VersioningDataException(code, param, info);

		return vde;
	}

	/**
	 * 登録済みのIDを使用した場合に発生する例外を作成します。<BR/>
	 * 
	 * @param parent 対象となったコンポーネント
	 * @param c 登録済みのコンポーネント
	 * @param id 登録済みのID
	 * @return 作成した例外
	 */
	private VersioningDataException createIdAlreadyUsedError(VersioningComponent parent,
																VersioningComponent c,
																String id)
	{
		VersioningDataException.VersioningDataExceptionCode code =
			VersioningDataException.ERROR_ID_ATTRIBUTE_VALUE_ALREADY_USED;
		// The message names both components by qualified name plus the conflicting id; the info
		// array keeps the objects themselves.
		String[] param = new String[] {VersioningUtils.getQName(parent),
										VersioningUtils.getQName(c), id};

		Object[] info = new Object[] {parent, c, id};

		VersioningDataException vde =
				new VersioningDataException(code, param, info);

		return vde;
	}
}
