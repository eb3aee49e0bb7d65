/*
 * Represents a linkbase reference element in the XBRL linkbase namespace and keeps a
 * GenericLinkbase object for it. init caches the xlink type, href and arcrole attributes. The
 * isEditable and getValue overrides then recognise those three by identity, lock them against
 * editing and compute their values: type is simple, arcrole is the linkbase arcrole, and href is
 * derived from the referenced linkbase. init must therefore run before these hooks can recognise
 * the three attributes. Cloning copies the linkbase reference rather than the linkbase itself.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.GenericLinkbaseRef;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

/**
 * リンクベース参照の実装です。
 *
 */
public final class GenericLinkbaseRefImpl extends DocumentRefImpl implements GenericLinkbaseRef {

	private static final long serialVersionUID = -3671764716750122060L;

    /** リンクベースです。 */
	private GenericLinkbase m_linkbase;

    /** 型属性です。 */
    private Attribute m_typeAttr;

    /** 参照先属性です。 */
    private Attribute m_hrefAttr;

    /** 参照関係属性です。 */
    private Attribute m_arcroleAttr;

    /**
     * コンストラクタです。
     * @param rootComponent ルート・コンポーネント
     * @param namespaceURI 名前空間URI
     * @param localName ローカル名
     * @param schemaNode このコンポーネントのノード
     * @param innerInfo 内部情報
     * @param options 文書操作のオプションです。
     */
    public GenericLinkbaseRefImpl(Report rootComponent, String namespaceURI, String localName, int schemaNode,
            InnerInformation innerInfo, VersioningOption options) {
        super(rootComponent, namespaceURI, localName, schemaNode, innerInfo, options);
    }

	@Override
	public void init() {
		super.init();
        // The lookups run after super.init, and the cached references are compared with == in
        // isEditable and getValue.
        m_typeAttr = getAttribute("http://www.w3.org/1999/xlink", "type");
        m_hrefAttr = getAttribute("http://www.w3.org/1999/xlink", "href");
        m_arcroleAttr = getAttribute("http://www.w3.org/1999/xlink", "arcrole");

        // A missing attribute is only a debug message, and only when this component has a schema
        // node; with -1 no attribute is expected.
        if(m_typeAttr==null && getSchemaNode()!=-1) VersioningUtils.debug("m_typeAttrfがnull", this);
        if(m_hrefAttr ==null && getSchemaNode()!=-1) VersioningUtils.debug("m_hrefAttrがnull", this);
        if(m_arcroleAttr ==null && getSchemaNode()!=-1) VersioningUtils.debug("m_arcroleAttrがnull", this);
    }

	@Override
	protected String getComponentNamespaceURI_int() {
		return "http://www.xbrl.org/2003/linkbase";
	}

	@Override
	protected String getComponentLocalName_int() {
		return "linkbaseRef";
	}

	@Override
	public GenericLinkbase getLinkbase() {
		return m_linkbase;
	}

	@Override
	public void setLinkbase(GenericLinkbase linkbase) {
		m_linkbase = linkbase;
	}

	@Override
	public VersioningComponent cloneComponent(
	        Report rootComponent, VersioningComponent parent) {

		// The clone shares the same GenericLinkbase object as this reference.
		GenericLinkbaseRef result = (GenericLinkbaseRef)(super.cloneComponent(rootComponent, parent));
		result.setLinkbase(getLinkbase());
		return result;
	}

	@Override
	public VersioningComponent.VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_GENERIC_LINKBASE_REF;
	}

	@Override
	public boolean isEditable(Attribute attr) {
		// The three cached attributes are read-only; any other attribute is decided by the
		// superclass.
		if (attr == m_typeAttr) {
			return false;

		} else if (attr == m_hrefAttr) {
			return false;
		} else if (attr == m_arcroleAttr) {
			return false;
		}
		return super.isEditable(attr);
	}

	@Override
	public String getValue(Attribute attr, String value) {
		if (attr == m_typeAttr) {
			// The stored value is ignored for these three attributes.
			return "simple";
		}
		if (attr == m_hrefAttr) {
			// href is computed from this component's base URI and the linkbase's system id, so it
			// follows the linkbase set with setLinkbase. It is null while no linkbase is set.
			return m_linkbase!=null ? StringUtils.getHref(getBaseURI(), m_linkbase.getSystemId()) : null;
		}
		if (attr == m_arcroleAttr) {
			return "http://www.w3.org/1999/xlink/properties/linkbase";
		}
		return super.getValue(attr, value);
	}
}
