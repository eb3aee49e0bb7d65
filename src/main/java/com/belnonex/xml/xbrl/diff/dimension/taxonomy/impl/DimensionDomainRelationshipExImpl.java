/*
 * Wraps a DimensionDomainRelationship with its extended link role URI, so the same relationship in
 * two roles gives separate map keys. equals and hashCode depend on the role and the relationship,
 * and the hash is fixed in the constructor. The remaining methods pass through to the wrapped
 * relationship.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipEx;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * 差分処理用に拡張した dimension-domain relation-ship型
 *
 */
public class DimensionDomainRelationshipExImpl
        implements DimensionDomainRelationshipEx {

    /** 拡張リンクのロールURI */
    private final String xLinkRole;

    /** dimension-domain relation-ship型情報 */
    private final DimensionDomainRelationship dimensionDomainRelationship;

    /** ハッシュ値(内部計算用) */
    private final int hash;

    /**
     * コンストラクタ
     *
     * @param xLinkRole
     *            拡張リンクのロールURI
     * @param relationship
     *            dimension-domain relation-ship型情報
     */
    public DimensionDomainRelationshipExImpl(String xLinkRole,
            DimensionDomainRelationship relationship) {

        // The fields are final, so the hash computed below stays consistent with equals.
        this.xLinkRole = xLinkRole;
        this.dimensionDomainRelationship = relationship;

        // ここでフィールドにしておく
        int h = DimensionDomainRelationshipEx.class.hashCode();// 一応クラスでも判定

        // A null role is skipped. For example, h = seed + role.hashCode() +
        // relationship.hashCode(), with int overflow wrapping.
        if (getXLinkRole() != null) {
            h += getXLinkRole().hashCode();
        }

        // Relies on the wrapped relationship keeping a stable hashCode while used as a key.
        if (getDimensionDomainRelationship() != null) {
            h += getDimensionDomainRelationship().hashCode();
        }

        // Stored once and never recomputed.
        hash = h;
    }

    /**
     * 元となるリレーションシップを返します。
     *
     * @return 元となるリレーションシップ
     */
    public Object getOriginalRelationship() {
        // Returns the relationship without the role.
        return dimensionDomainRelationship;
    }

    /**
     * 親要素(ORIGINのため、DimensionItem名側を返す)
     *
     * @return 親要素
     */
    public Object getParent() {
        // Dereferences the wrapped relationship; a wrapper built around null throws here and in
        // the other delegates.
        return dimensionDomainRelationship.getExplicitDimensionItem();
    }

    /**
     * 子要素(ORIGINのため、DomainMember側を返す)
     *
     * @return 子要素
     */
    public Object getChild() {
        // The child is the domain member of the wrapped relationship.
        return dimensionDomainRelationship.getDomainMember();
    }

    /**
     * 親要素の種類を取得します。
     *
     * @return 親要素の種類を表す文字列
     */
    public String getParentName() {
        // A constant label that ignores the data.
        return "DimensionItem";
    }

    /**
     * 子要素の種類を取得します。
     *
     * @return 子要素の種類を表す文字列
     */
    public String getChildName() {
        // The label matches the domain-member side returned by getChild.
        return "DomainMember";
    }

    /**
     * dimension-domain relation-ship型情報を取得します。
     *
     * @return dimension-domain relation-ship型情報
     */
    public DimensionDomainRelationship getDimensionDomainRelationship() {
        return dimensionDomainRelationship;
    }

    /**
     * ターゲットロールを取得します。
     *
     * @return ターゲットロール
     */
    public String getTargetRole() {
        // Returns the raw target role; the diff record maps it across sources before comparing.
        return dimensionDomainRelationship.getTargetRole();
    }

    /**
     * 拡張属性リストを取得します。
     *
     * @return 拡張属性リスト
     */
    public UserAttrList getUserAttrList() {
        // The attribute list is read from the wrapped relationship on each call.
        return dimensionDomainRelationship.getUserAttrList();
    }

    /**
     * 使用可能フラグを取得します。
     *
     * @return 使用可能フラグ
     */
    public boolean isUsable() {
        // Read directly from the wrapped relationship each time.
        return dimensionDomainRelationship.isUsable();
    }

    /**
     * 拡張リンクのロールURIを取得します。
     *
     * @return 拡張リンクのロールURI
     */
    public String getXLinkRole() {
        return xLinkRole;
    }

    /**
     * arcroleを取得します。
     *
     * @return arcrole
     */
    public String getArcrole() {
        // Comes from the wrapped relationship, not from this wrapper.
        return dimensionDomainRelationship.getArcrole();
    }

    public boolean equals(Object obj) {
        if (obj instanceof DimensionDomainRelationshipEx) {
            DimensionDomainRelationshipEx relationshipEx = (DimensionDomainRelationshipEx) obj;
            // The role is compared with DiffUtils.equals, and the relationship with equals on the
            // other wrapper's relationship, which must be non-null.
            return DiffUtils.equals(relationshipEx.getXLinkRole(), xLinkRole) &&
                relationshipEx.getDimensionDomainRelationship().equals(dimensionDomainRelationship);
        }
        // Any other type falls back to Object identity, because this class extends only Object.
        return super.equals(obj);
    }

    public int hashCode() {
        // Agrees with equals because both rely on the same role and relationship.
        return hash;
    }
}
