/*
 * Represents the from or to concept reference inside a concept event and ties that element to a
 * taxonomy element declaration. The identifier type, 1 or 2, is fixed at construction and selects
 * both the element's local name and its reported sub-type. init caches the name attribute. After
 * that, the value, namespace, local name and prefix overrides answer for that attribute from the
 * held declaration rather than from stored text, which is also why the attribute is not editable.
 * setElementDecl is the single path that sets the declaration, and cloning reuses it.
 */
package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ConceptIdentifierComponent を実装したクラスです。
 *
 *
 */
public final class ConceptIdentifierImpl extends VersioningComponentIDAttributeImpl implements ConceptIdentifier {

	private static final long serialVersionUID = 9057259526279024241L;

	/**
	 * ConceptIdentifier の対象要素宣言を保持します。</p>
	 *
	 */
	private ElementDecl m_elemDecl;

	/**
	 * name 属性を保持します。</p>
	 *
	 */
	private Attribute m_nameAttr;

	/**
	 * 自身の種類を保持します。</p>
	 * @see com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier#getIdentifierType()
	 */
	private final short m_idType;

	/**
	 * 新たな ConceptIdentifierComponent オブジェクトを生成します。
	 *
	 */
	public ConceptIdentifierImpl(Report ownerReport,
			String nsuri, String ln, int nid, short type,
			InnerInformation info, VersioningOption option) {
		super(ownerReport, nsuri, ln, nid, info, option);
		// Only 1 and 2 are accepted; these are the sub-types that ConceptEventImpl's occurrence
		// tables ask for.
		if(type < 1 || type > 2) {
			throw createError_ERROR_INVALID_TYPE(type);
		}
		this.m_idType = type;
	}

	/**
	 * コンポーネントの初期化をします。</br>
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.impl.ExtendedXElementImpl#init()
	 */
	public void init() {
		super.init();
		// Cached after super.init so the overrides below can recognise the name attribute by
		// identity; until init runs the field is null.
		m_nameAttr = getAttribute(null, "name");
		// A missing name attribute is only logged when getSchemaNode() is not -1; it is not
		// treated as an error.
		if(m_nameAttr == null && getSchemaNode() != -1) {
			VersioningUtils.debug("m_nameAttrfがnull", this);
		}
	}

	/**
	 * VersioningComponent#getComponentNamespaceURI_int() をオーバーライドします.</br>
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getComponentNamespaceURI_int()
	 *
	 */
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2013/versioning-concept-use";
	}

	/**
	 * VersioningComponent#getComponentLocalName_int() をオーバーライドします.</br>
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getComponentLocalName_int()
	 *
	 */
	protected String getComponentLocalName_int() {
		String name = null;
		// Any type other than IDENTIFIER_TYPE_FROM yields toConcept.
		if (getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM) {
			name = "fromConcept";
		} else {
			name = "toConcept";
     	}

		return name;
	}
	/**
	 * ＊＊＊ConceptIdentifier#getElementDecl() をオーバーライドします.</br>
	 * 保持する要素宣言オブジェクトを返します.</br>
	 *
	 * @return 保持する要素宣言オブジェクト.
	 * @see com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier#getElementDecl()
	 */
	public ElementDecl getElementDecl() {
		return m_elemDecl;
	}

	/**
	 * ＊＊＊ConceptIdentifier#setElementDecl(ElementDecl) をオーバーライドします.</br>
	 *
	 * 要素宣言に対応するコンセプト・コンポーネントをセットします. 　</br>
	 *
	 *
	 * @param elem 要素宣言または NULL.
	 * @throws IllegalArgumentException elem が item でも tuple でもない要素宣言の場合.
	 *
	 * @see com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier#setElementDecl(ElementDecl)
	 */
	public void setElementDecl(ElementDecl elem) {
		// Null is allowed and clears the declaration; a non-null declaration must be an item or
		// tuple, otherwise the error is thrown before any state changes.
		if(elem != null && !(elem.isItemDecl() || elem.isTupleDecl())) {
			throw createError_ERROR_NOT_CONCEPT(elem);
		}
		this.m_elemDecl = elem;
		// Called with the accepted value, including null.
		addNamespaceDeclarationIfAccessible(elem);
	}

	/**
	 * 指定したカンマ区切り文字列の分離、プレフィックスの動的な解決・修正を行います。
	 *
	 * @return カンマ区切りで最終修正されたコンセプト名
	 */
	public String getTargetName() {		
		return ComponentNameUtils.getName(this);
	}

	/**
	 * 指定したカンマ区切り文字列の分離、プレフィックスの動的な解決・修正を行います。
	 *
	 * @return エレメント本来のカンマ区切りの文字列
	 */
	public String getRawTargetName() {
		return ComponentNameUtils.getRawName(this);
	}

	/* (non-Javadoc)
	 * ConceptIdentifier#getIdentifierType()をオーバーライドします.
	 */
	public short getIdentifierType() {
		return m_idType;
	}
	/* (non-Javadoc)
	 * VersioningComponent#cloneComponent(Report, VersioningComponent) をオーバーライドします.
	 */
	public VersioningComponent cloneComponent(Report dstcm,
			VersioningComponent parent) {
		ConceptIdentifier elem = (ConceptIdentifier)super.cloneComponent(dstcm, parent);
		// The clone gets the same declaration through setElementDecl, so the concept check and the
		// namespace declaration also run for the clone in the destination report.
		elem.setElementDecl(getElementDecl());
		return elem;
	}

	/**
	 * VersioningComponent#getComponentType() をオーバーライドします。
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getComponentType()
	 *
	 */
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_CONCEPT_IDENTIFIER;
	}

	/**
	 * VersioningComponent#getComponentSubType() をオーバーライドします。
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getComponentSubType()
	 *
	 */
	public short getComponentSubType() {
		return getIdentifierType();
	}

	/* (non-Javadoc)
	 * VersioningComponent#isEditable(Attribute) をオーバーライドします.
	 */
	public boolean isEditable(Attribute attr) {
		// The name attribute is read-only because its value comes from m_elemDecl.
		if(attr == m_nameAttr) {
			return false;
		} else {
			return super.isEditable(attr);
		}
	}

	/* (non-Javadoc)
	 * VersioningComponent#getValue(Attribute, String) をオーバーライドします.
	 */
	public String getValue(Attribute attr, String nsuri) {
		if(attr == m_nameAttr) {
			// The name is rebuilt from the declaration through getQName on every read.
			return getQName(m_elemDecl);
		} else {
			return super.getValue(attr, nsuri);
		}
	}

	/* (non-Javadoc)
	 * VersioningComponent#getValueNamespaceURI(Attribute, String) をオーバーライドします.
	 */
	public String getValueNamespaceURI(Attribute attr, String qname) {
		if(attr == m_nameAttr) {
			// Null when no declaration is held.
			return m_elemDecl != null? m_elemDecl.getNamespace(): null;
		} else {
			return super.getValueNamespaceURI(attr, qname);
		}
	}

	/* (non-Javadoc)
	 * VersioningComponent#getValueLocalName(Attribute, String) をオーバーライドします.
	 */
	public String getValueLocalName(Attribute attr, String qname) {
		if(attr == m_nameAttr) {
			return m_elemDecl != null? m_elemDecl.getName(): null;
		} else {
			return super.getValueLocalName(attr, qname);
		}
	}

	/* (non-Javadoc)
	 * VersioningComponent#getValuePrefix(Attribute, String) をオーバーライドします.
	 */
	public String getValuePrefix(Attribute attr, String qname) {
		if(attr == m_nameAttr) {
			// The prefix is looked up by the declaration's namespace on this element or its
			// ancestors; it is null when there is no declaration or the declaration has no
			// namespace.
			String uri = m_elemDecl != null && m_elemDecl.getNamespace() != null?
					m_elemDecl.getNamespace(): null;
			return uri != null? getPrefixByNamespaceURIFromAncestorOrSelf(uri): null;
		} else {
			return super.getValuePrefix(attr, qname);
		}
	}
}
