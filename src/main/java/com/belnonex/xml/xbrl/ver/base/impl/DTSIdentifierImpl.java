/*
 * Represents a fromDTS or toDTS element: it holds a taxonomy set and an optional dimensional
 * taxonomy, and outside loading it rebuilds its schemaRef and linkbaseRef children from the set's
 * primary documents. Each change of set also hands the set's schema corpus to the report's schema
 * validator, on the side given by the identifier type. The two setters call each other so that the
 * dimensional taxonomy stays built on the stored set.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.internal.DTSIdentifierInt;
import com.belnonex.xml.xbrl.ver.common.LinkbaseRef;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.XBRLDocumentRef;
import com.belnonex.xml.xbrl.ver.common.XMLSchemaRef;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.SchemaValidator;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * XBRL Versioning 1.0のdtsIdentifier型の実装クラスです。
 */
public final class DTSIdentifierImpl extends VersioningComponentIDAttributeImpl implements DTSIdentifierInt {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 4281252584966375688L;
	/** 子コンポーネントの型 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES = { COMPONENT_TYPE_XBRL_DOCUMENT_REF, };
	/** 子コンポーネントの出現条件 */
	public static final int[][] CHILD_COMP_OCCURS = { { 1, -1 }, };
	/** 子コンポーネントの出現数定義情報 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS;
	static {
		// Allowed child types and their occurrence bounds are paired by index, here XBRL document
		// references with bounds 1 and -1, so both arrays must keep the same length and order.
		CHILD_COMP_OCCRS = VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES, CHILD_COMP_OCCURS);
	}

	/** LinkbaseRefの役割 */
	public static final String[] LINKBASE_REF_ROLES = {
			"",
			"http://www.xbrl.org/2003/role/presentationLinkbaseRef",
			"http://www.xbrl.org/2003/role/calculationLinkbaseRef",
			"http://www.xbrl.org/2003/role/definitionLinkbaseRef",
			"http://www.xbrl.org/2003/role/labelLinkbaseRef",
			"http://www.xbrl.org/2003/role/referenceLinkbaseRef", };

	/** Taxonomy Set */
	private TaxonomySet m_taxonomySet;
	/** Dimensional Taxonomy */
	private DimensionalTaxonomy m_dimTax;
	/** XBRL Document Refの子コンポーネントのリスト */
	private final VersioningComponentList<XBRLDocumentRef> m_docRefList;
	/** DTS Identifierの種別 */
	private final short m_idType;

	/**
	 * DTSIdentifierImplのコンストラクタです。
	 *
	 * @param ownerReport 所属するReportコンポーネント
	 * @param systemId 文書のSystem Id
	 * @param baseURI スキーマの基底URI
	 * @param docIndex 所属するXMLファイルの文書インデックス
	 * @param idType DTS Identifierの種別
	 * @param nodeInfo 入力XML内の位置情報
	 * @param opt オプション情報
	 */
	public DTSIdentifierImpl(Report ownerReport, String systemId, String baseURI, int docIndex, short idType, InnerInformation nodeInfo,
			VersioningOption opt) {
		super(ownerReport, systemId, baseURI, docIndex, nodeInfo, opt);

		// Check Identifier type
		if (idType < 1 || idType > 2) {
			// Only types 1 and 2 pass; any other value, such as 0 or 3, aborts construction, so
			// m_idType always holds one of those two.
			throw createError_ERROR_INVALID_TYPE(idType);
		}

		m_idType = idType;
		// setTaxonomySet clears and refills this list, so it must exist before any taxonomy set is
		// assigned.
		m_docRefList = createComponentListWrapper(COMPONENT_TYPE_XBRL_DOCUMENT_REF);
	}

	@Override
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2013/versioning-base";
	}

	@Override
	protected String getComponentLocalName_int() {
		if (getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM) {
			return "fromDTS";
		}
		return "toDTS";
	}

	@Override
	public TaxonomySet getTaxonomySet() {
		return m_taxonomySet;
	}

	@Override
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		// The loading state becomes the flag: while loading, existing document references are
		// kept; otherwise they are regenerated.
		setTaxonomySet(taxonomySet, isLoading());
	}

	@Override
	public void setTaxonomySet(TaxonomySet taxonomySet, boolean fireEvents) {
		if (taxonomySet != null) {
			// Taxonomy setの初期化・整合性チェック
			taxonomySet = VersioningUtils.finalizeTaxonomySet(taxonomySet);
			// A non-null set that cannot be finalized is rejected before m_taxonomySet changes;
			// null is stored as is.
			if (taxonomySet == null) {
				throw createError_ERROR_INVALID_TAXONOMY_SET();
			}
		}

		m_taxonomySet = taxonomySet;

		// 読み込み中でないときは、子のxbrl:schemaRef要素をsetTaxonomySetに合わせて生成する。
		if (!fireEvents) {
			// All existing references are removed first, so assigning null leaves no document
			// reference children.
			removeChildren(getXBRLDocumentRefs());
			if (taxonomySet != null) {
				final Report ownerReport = getOwnerReport();
				// xsd:schemaRef要素の生成
				final XBRLDocumentList xsdList = taxonomySet.getPrimarySchemas();
				for (int ii = 0, nn = xsdList.size(); ii < nn; ii++) {
					// Only primary schemas that the set reports as referenced by a schemaRef get
					// an XMLSchemaRef, which is attached as a child and then bound to that schema.
					final XMLSchema xsd = (XMLSchema) xsdList.get(ii);
					// 予めxml:schemaRefで参照されているようなxsdのみ生成する。
					if (taxonomySet.isReferencedBySchemaRef(xsd)) {
						XMLSchemaRef xsdRef = (XMLSchemaRef) ownerReport.createComponent(COMPONENT_TYPE_XML_SCHEMA_REF);
						addChild(xsdRef);
						xsdRef.setXMLSchema(xsd);
					}
				}
				// linkbaseRef要素の生成
				for (short linkType = 0; linkType <= 5; linkType++) {
					final XBRLDocumentList xlList = taxonomySet.getPrimaryLinkbases(linkType);
					for (int ii = 0, nn = xlList.size(); ii < nn; ii++) {
						// Link types 0 to 5 are scanned, and a linkbase gets a LinkbaseRef only if
						// the set reports it as referenced under that link type.
						final Linkbase xl = (Linkbase) xlList.get(ii);
						// 予めxlink:linkbaseRefで参照されているようなxlのみ生成する。
						if (taxonomySet.isReferencedByLinkbaseRef(linkType, xl)) {
							LinkbaseRef linkRef = (LinkbaseRef) ownerReport.createComponent(COMPONENT_TYPE_LINKBASE_REF);
							addChild(linkRef);
							linkRef.setLinkbase(xl);
							// The role is LINKBASE_REF_ROLES at the resolved index: link type 2
							// gives the calculationLinkbaseRef role, while type 0 is first mapped
							// to a type derived from the linkbase.
							linkRef.setRole(LINKBASE_REF_ROLES[resolveLinkType(linkType, xl)]);
						}
					}
				}
			}
		}

		// 関係するバリデータを更新する
		updateSchemaCorpus();

		// DTSIdentifierのTaxonomySetが異なる場合は、不整合を解決するためにDimensionalTaxonomyをnullにする。
		if (m_dimTax != null && (m_dimTax.getTaxonomySet() != m_taxonomySet)) {
			// A dimensional taxonomy built on another set, compared by identity, is cleared with
			// the same flag; the null it receives stops the two setters from calling each other
			// again.
			setDimensionalTaxonomy(null, fireEvents);
		}
	}

	@Override
	public DimensionalTaxonomy getDimensionalTaxonomy() {
		return m_dimTax;
	}

	@Override
	public void setDimensionalTaxonomy(DimensionalTaxonomy dimTax) {
		setDimensionalTaxonomy(dimTax, isLoading());
	}

	@Override
	public void setDimensionalTaxonomy(DimensionalTaxonomy dimTax, boolean fireEvents) {
		m_dimTax = dimTax;

		// DimensionalTaxonomyのTaxonomySetが異なる場合は、不整合を解決するためにTaxonomySetを変更する。
		if (m_dimTax != null && (m_dimTax.getTaxonomySet() != m_taxonomySet)) {
			// A dimensional taxonomy built on another set pulls that set in; setTaxonomySet then
			// clears m_dimTax only if finalizing yields a different set object.
			setTaxonomySet(m_dimTax.getTaxonomySet(), fireEvents);
		}
	}

	// Linkbaseのlinkタイプを変換する
	private short resolveLinkType(short linkType, Linkbase linkbase) {
		// Type 0 is resolved from the linkbase itself; any other type is returned unchanged as the
		// role index.
		return linkType != 0 ? linkType : VersioningUtils.getLinkType(linkbase);
	}

	// 関係するバリデータを更新する
	private void updateSchemaCorpus() {
		// 所属するReportコンポーネントに接続されているときのみ、対応するSchemaCorpusを設定する。
		if (getOwnerReport().getChildren().contains(this)) {
			// Reached only while this identifier is a direct child of its owner report; a null
			// taxonomy set passes a null corpus to the validator for this side.
			final SchemaValidator schemaVal = getSchemaValidator();
			final TaxonomySetImpl taxSet = (TaxonomySetImpl) getTaxonomySet();
			final SchemaCorpus schemaCps = taxSet != null ? taxSet.getSchemaCorpus() : null;
			if (getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM) {
				schemaVal.setFromSchemaCorpus(schemaCps);
			} else {
				schemaVal.setToSchemaCorpus(schemaCps);
			}
		}
	}

	@Override
	public VersioningComponentList<XBRLDocumentRef> getXBRLDocumentRefs() {
		return m_docRefList;
	}

	@Override
	public String getTargetName() {
		return ComponentNameUtils.getName(this);
	}

	@Override
	public String getRawTargetName() {
		return ComponentNameUtils.getRawName(this);
	}

	@Override
	public short getIdentifierType() {
		return m_idType;
	}

	@Override
	public VersioningComponentType[] getChildComponentTypes() {
		return CHILD_COMPONENT_TYPES;
	}

	@Override
	public VersioningComponent cloneComponent(Report ownerReport, VersioningComponent parent) {
		final DTSIdentifierInt clone = (DTSIdentifierInt) super.cloneComponent(ownerReport, parent);
		// Passing true stores both values on the clone without removing or regenerating its
		// document references; the dimensional taxonomy comes second so that its check compares
		// against the copied set.
		clone.setTaxonomySet(getTaxonomySet(), true);
		clone.setDimensionalTaxonomy(getDimensionalTaxonomy(), true);
		return clone;
	}

	@Override
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_DTS_IDENTIFIER;
	}

	@Override
	public short getComponentSubType() {
		return getIdentifierType();
	}

	@Override
	protected ComponentOccurrence[] getChildComponentOccurrences() {
		return CHILD_COMP_OCCRS;
	}

	@Override
	protected boolean isSequence() {
		return false;
	}
}
