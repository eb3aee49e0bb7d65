package com.belnonex.xml.xbrl.integratedview.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * 「すべてのディメンションメンバを表示する」を表すモデル
 */
public abstract class ShowAllDimensionMembersModel {

    /** このオブジェクトの識別用のID */
    public static final ModelType TYPE = new ModelType();

    /**
     * すべてのディメンションメンバを表示する場合はtrue、しない場合はfalseを返す。
     *
     * @return すべてのディメンションメンバを表示する場合はtrue、しない場合はfalse
     */
    public abstract boolean isShowAllDimensionMembers();

    /**
     * すべてのディメンションメンバを表示する場合はtrue、しない場合はfalseを設定する。
     *
     * @param flag すべてのディメンションメンバを表示する場合はtrue、しない場合はfalse
     */
    public abstract void setShowAllDimensionMembers(boolean flag);
}
