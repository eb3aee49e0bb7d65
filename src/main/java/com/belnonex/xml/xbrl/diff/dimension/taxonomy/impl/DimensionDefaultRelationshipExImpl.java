/*
 * Wraps a DimensionDefaultRelationship together with the role URI of its extended link, so the
 * same relationship under two roles gives two distinct keys. Equality and hashing use the role
 * plus the wrapped relationship, and the hash is computed once in the constructor. The other
 * accessors pass through to the wrapped relationship.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipEx;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDefaultRelationship;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 差分処理用に拡張した dimension-default relation-ship型
 *
 */
public class DimensionDefaultRelationshipExImpl 
        implements DimensionDefaultRelationshipEx {

    /** 拡張リンクのロールURI */
    private final String xLinkRole;

    /** dimension-default relation-ship型情報 */
    private final DimensionDefaultRelationship dimensionDefaultRelationship;

    /** ハッシュ値(内部計算用) */
    private final int hash;

    /**
     * コンストラクタ
     * 
     * @param xLinkRole 拡張リンクのロールURI
     * @param relationship dimension-default relation-ship型情報
     */
    public DimensionDefaultRelationshipExImpl(String xLinkRole,
            DimensionDefaultRelationship relationship) {

        // Both fields are final, which keeps the precomputed hash valid for the object's lifetime.
        this.xLinkRole = xLinkRole;
        this.dimensionDefaultRelationship = relationship;

        //ここでフィールドにしておく
        int h = DimensionDefaultRelationshipEx.class.hashCode();// 一応クラスでも判定
        
        // A null role adds nothing. For example, h = seed + role.hashCode() +
        // relationship.hashCode(); sums that overflow wrap as normal Java int arithmetic.
        if (getXLinkRole() != null) {
            h += getXLinkRole().hashCode();
        }

        // The wrapped relationship's hashCode must not change later, or map lookups keyed by this
        // object would fail.
        if (getDimensionDefaultRelationship() != null) {
            h += getDimensionDefaultRelationship().hashCode();
        }
        
        hash = h;
    }

    /**
     * 元となるリレーションシップを返します。
     * 
     * @return 元となるリレーションシップ
     */
    public Object getOriginalRelationship() {
        // Returns the wrapped relationship itself, without the role.
        return dimensionDefaultRelationship;
    }

    /**
     * 親要素(ORIGINのため、DimensionItem名側を返す)
     * 
     * @return 親要素
     */
    public Object getParent() {
        // Dereferences the relationship, so a wrapper built around null throws here; the same
        // holds for every delegate below.
        return dimensionDefaultRelationship.getExplicitDimensionItem();
    }

    /**
     * 子要素(ORIGINのため、DefaultDomainMemberDecl側を返す)
     * 
     * @return 子要素
     */
    public Object getChild() {
        return dimensionDefaultRelationship.getDefaultDomainMemberDecl();
    }

    /**
     * 親要素の種類を取得します。
     * 
     * @return 親要素の種類を表す文字列
     */
    public String getParentName() {
        // A fixed label that does not depend on the wrapped data.
        return "DimensionItem";
    }

    /**
     * 子要素の種類を取得します。
     * 
     * @return 子要素の種類を表す文字列
     */
    public String getChildName() {
        // The child label matches the domain-member side returned by getChild.
        return "DomainMember";
    }

    /**
     * dimension-default relation-ship型情報を取得します。
     * 
     * @return dimension-default relation-ship型情報
     */
    public DimensionDefaultRelationship getDimensionDefaultRelationship() {
        return dimensionDefaultRelationship;
    }

    /**
     * 既定のドメインメンバ用要素宣言を取得します。
     * 
     * @return 既定のドメインメンバ用要素宣言
     */
    public ElementDecl getDefaultDomainMemberDecl() {
        // Gives the same object as getChild, but typed as ElementDecl.
        return dimensionDefaultRelationship.getDefaultDomainMemberDecl();
    }

    /**
     * 拡張属性リストを取得します。
     * 
     * @return 拡張属性リスト
     */
    public UserAttrList getUserAttrList() {
        return dimensionDefaultRelationship.getUserAttrList();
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
        // The arcrole comes from the wrapped relationship, not from this wrapper.
        return dimensionDefaultRelationship.getArcrole();
    }

    public boolean equals(Object obj) {
        // Accepts any DimensionDefaultRelationshipEx implementation. It compares roles with
        // DiffUtils.equals and calls equals on the other object's relationship, which therefore
        // must be non-null.
        if (obj instanceof DimensionDefaultRelationshipEx) {
            DimensionDefaultRelationshipEx relationshipEx = (DimensionDefaultRelationshipEx) obj;
            return DiffUtils.equals(relationshipEx.getXLinkRole(), xLinkRole) &&
                    relationshipEx.getDimensionDefaultRelationship().equals(dimensionDefaultRelationship);
        }
        // The class extends only Object, so any other type falls back to identity.
        return super.equals(obj);
    }

    public int hashCode() {
        // Agrees with equals because both use the same role and relationship.
        return hash;
    }
}
