/*
 * Narrows a resource identifier to labels. The overridden setResource admits only label resources
 * or generic labels, and locators of type 4 or generic label locators, before handing them to the
 * base setter. getLabel returns the stored resource only when its type is RESOURCE_TYPE_LABEL.
 * setLabel calls the base setter directly, so it skips the label checks made here.
 */
package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.concept.LabelIdentifier;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

/**
 * ラベル識別子データクラスの実装クラスです。
 */
public final class LabelIdentifierImpl
    extends ResourceIdentifierImpl
    implements LabelIdentifier
{
    private static final long serialVersionUID = 8784575503130835935L;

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
    public LabelIdentifierImpl(Report ownerReport, String id, String originSystemId,
                                   int schemaNode, short idType,
                                   InnerInformation internalAccess,
                                   VersioningOption options)
    {
        super(ownerReport, id, originSystemId, schemaNode, idType, internalAccess, options);
    }


    /* LabelIdentifierインターフェースメソッド ------------------------------------- */


    /**
     * {@inheritDoc}
     */
    public Label getLabel() {
        Resource res = getResource();

        // A resource accepted only because isGenericLabel is true does not have
        // RESOURCE_TYPE_LABEL, so it yields null here even though it is stored.
        if (res == null || res.getResourceType() != Resource.RESOURCE_TYPE_LABEL) {
            return null;
        }

        return (Label) res;
    }

    /**
     * {@inheritDoc}
     */
    public void setLabel(Label label, Locator loc) {
        // super is called directly, so only the base rules apply: the resource and locator must
        // both be null or both be set, with matching types.
        super.setResource(label, loc);
    }

    /**
     * {@inheritDoc}
     */
    public void setResource(Resource resource, Locator loc) {
        // リソースのタイプをチェック
        if (resource != null &&
                (resource.getResourceType() != Resource.RESOURCE_TYPE_LABEL
                        && ! VersioningUtils.isGenericLabel(resource))) {
            throw createError_ERROR_INVALID_COMPONENT(resource);
        }

        // ロケータのタイプをチェック
        if (loc != null &&
                (loc.getLocatorType() != 4
                        && ! VersioningUtils.isGenericLabel(loc))) {
            throw createError_ERROR_INVALID_COMPONENT(loc);
        }

        // The base call still rejects a resource without a locator, and a pair whose resource type
        // and locator type differ.
        super.setResource(resource, loc);
    }

    /* VersioningComponentインターフェースメソッド ------------------------------------- */

    public VersioningComponent.VersioningComponentType getComponentType() {
        return COMPONENT_TYPE_LABEL_IDENTIFIER;
    }

}
