/*
 * Holds the from-side or to-side taxonomy resource that a concept change points at, together with
 * the locator that reached it; label and reference identifiers build on this class. The
 * constructor fixes the side to 1 or 2, which selects fromResource or toResource. init() caches
 * the "value" attribute object. setResource stores the resource and locator as a pair. The value
 * attribute cannot be edited; getValue derives its text as an href from the locator.
 * cloneComponent copies the pair through the copy's setResource, so any stricter subclass checks
 * run again.
 */
package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.concept.ResourceIdentifier;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;

/**
 * リソース識別子データクラスの実装クラスです。
 */
public abstract class ResourceIdentifierImpl
    extends VersioningComponentIDAttributeImpl
    implements ResourceIdentifier
{
    private static final long serialVersionUID = 747378761492750377L;

    /**
     * Attribute object for "value", cached in init() and compared by identity in isEditable and
     * getValue; it is null until init() runs.
     */
    private Attribute m_valueAttr;

    /**
     * Set only through setResource, together with m_loc; the two are either both null or both
     * non-null.
     */
    private Resource m_resource;
    private Locator m_loc;

    private final short m_idType; // id属性は基底クラスで定義済み


    /**
     * コンストラクタです。
     *
     * @param ownerReport 本オブジェクトの親レポートオブジェクト
     * @param id XMLドキュメント中のID属性値
     * @param originSystemId 起源となるスキーマドキュメントのシステムID(URI)
     * @param schemaNode 起源となるスキーマドキュメント中のノード番号
     * @param idType id属性のタイプ
     * @param internalAccess 内部管理情報
     * @param options バージョニングオプション
     */
    public ResourceIdentifierImpl(Report ownerReport, String id, String originSystemId,
                                   int schemaNode, short idType,
                                   InnerInformation internalAccess,
                                   VersioningOption options)
    {
        super(ownerReport, id, originSystemId, schemaNode, internalAccess, options);

        // idTypeのチェック
        if (idType < 1 || idType > 2) {
            // Only sides 1 and 2 are accepted; any other value throws after the base constructor
            // has run.
            throw createError_ERROR_INVALID_TYPE(idType);
        }

        m_idType = idType;
    }


    /* 基底クラスの処理をオーバーライド ------------------------------------------------ */

    public void init() {
        super.init();

        m_valueAttr = getAttribute(null, "value");

        if (m_valueAttr == null && this.getSchemaNode() != -1) {
            VersioningUtils.debug("m_valueAttrfがnull", this);
        }
    }

    /**
     * Declared final, so label and reference identifiers share the same element namespace and
     * name.
     */
    protected final String getComponentNamespaceURI_int() {
        return "http://xbrl.org/2013/versioning-concept-details";
    }

    protected final String getComponentLocalName_int() {
        // Any identifier type other than IDENTIFIER_TYPE_FROM gives toResource.
        if (getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM) {
            return "fromResource";
        } else {
            return "toResource";
        }
    }


    /* ResourceIdentifierインターフェースメソッド ------------------------------------- */


    /**
     * {@inheritDoc}
     */
    public Resource getResource()
    {
        return m_resource;
    }

    /**
     * {@inheritDoc}
     */
    public Locator getLocator()
    {
        return m_loc;
    }

    /**
     * {@inheritDoc}
     */
    public void setResource(Resource resource, Locator loc)
    {
        // リソースとその参照は同時に
        // nullまたは非nullになる必要がある。
        if ((resource != null && loc == null)
                || (resource == null && loc != null)) {
            throw createError_ERROR_ALL_ARGUMENTS_MUST_BE_NULL_OR_NON_NULL();
        }

        // The resource type and the locator type must be the same number; a mismatch is reported
        // against the locator.
        if (resource != null && loc != null
                && resource.getResourceType() != loc.getLocatorType()) {
            throw createError_ERROR_INVALID_COMPONENT(loc);
        }

        m_resource = resource;
        m_loc = loc;
    }

    /**
     * {@inheritDoc}
     */
    public String getTargetName() {
        return ComponentNameUtils.getName(this);
    }

    /**
     * {@inheritDoc}
     */
    public String getRawTargetName() {
        return ComponentNameUtils.getRawName(this);
    }

    /**
     * {@inheritDoc}
     */
    public short getIdentifierType() {
        return m_idType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VersioningComponent cloneComponent(Report ownerReport, VersioningComponent originComp) {
        ResourceIdentifier comp = (ResourceIdentifier) super.cloneComponent(ownerReport, originComp);
        // Goes through the copy's setResource, so an override in the copy's class validates the
        // copied pair again.
        comp.setResource(this.getResource(), this.getLocator());

        return comp;
    }


    /* VersioningComponentインターフェースメソッド ------------------------------------- */

    public short getComponentSubType() {
        return getIdentifierType();
    }

    @Override
    public boolean isEditable(Attribute attr) {
        if (attr == m_valueAttr) {
            return false;
        }
        return super.isEditable(attr);
    }

    @Override
    public String getValue(final Attribute attr, final String defaultNsURI) {
        if (attr == m_valueAttr) {
            // Assumes the stored locator implements LocatorInt; any other Locator type would fail
            // this cast.
            LocatorInt locInt = (LocatorInt) getLocator();

            // A locator id takes precedence: getHref combines this component's base URI, the
            // system ID of the locator's document and the id.
            if (locInt != null && locInt.getId() != null) {
                return StringUtils.getHref(
                        this.getBaseURI(), locInt.getOwnerDocument().getSystemId(), locInt.getId());
            }
            else if (locInt != null && locInt.getChildSequence() != null) {
                return StringUtils.getHref(
                        this.getBaseURI(), locInt.getOwnerDocument().getSystemId(),
                            StringUtils.getXPointer(locInt.getChildSequence()));
            }
            else {
                // With no locator, or a locator that has neither an id nor a child sequence, the
                // value attribute has no text.
                return null;
            }
        }
        else {
            return super.getValue(attr, defaultNsURI);
        }
    }


}
