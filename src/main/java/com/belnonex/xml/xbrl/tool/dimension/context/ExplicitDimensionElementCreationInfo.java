/*
 * Carries what is needed to build an explicit dimension element: the dimension item, held by the
 * superclass, and the declaration of the chosen usable domain member.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 明示的ディメンションを指すエレメント作成情報
 */
public class ExplicitDimensionElementCreationInfo
        extends DimensionElementCreationInfo {

    /** 利用可能なUsableドメインメンバ */
    private ElementDecl memberElementDecl;

    /**
     * コンストラクタ
     * @param dimensionItem DimensionItem
     * @param memberElementDecl ElementDecl
     */
    public ExplicitDimensionElementCreationInfo(DimensionItem dimensionItem,
            ElementDecl memberElementDecl) {
        super(dimensionItem);
        // The member declaration is stored as given, with no check against the dimension's domain,
        // and it cannot be changed afterward.
        this.memberElementDecl = memberElementDecl;
    }

    /**
     * 使用可能なUsableドメインメンバを取得する。
     * @return 使用可能なUsableドメインメンバ
     */
    public ElementDecl getMemberElementDecl() {
        return memberElementDecl;
    }
}
