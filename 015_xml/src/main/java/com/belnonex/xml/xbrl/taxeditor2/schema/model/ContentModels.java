/*
 * Holds at most one content model from among AttrDeclModel, DerivedTypeModel, ElementDeclModel,
 * AttrGroupDeclModel and GroupDeclModel, and returns it through the common ContentModelModel type.
 * Every setter nulls the other four fields, so setting one kind discards any previously held kind.
 * clear empties the holder entirely.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;

/**
 * コンテンツモデルを一つ保持するためのクラスです
 */
public class ContentModels {

    private AttrDeclModel attrDeclModel;
    private DerivedTypeModel dTypeModel;
    private ElementDeclModel elemDeclModel;
    private AttrGroupDeclModel attrGroupModel;
    private GroupDeclModel groupModel;

    /**
     * 設定されたコンテンツモデルを返します
     *
     * @return 設定されたコンテンツモデル
     */
    public ContentModelModel getContentModelModel() {
        // Checks the fields in a fixed order and returns the first non-null one. Because every
        // setter keeps at most one field set, whichever model is held is the one returned. Returns
        // null when nothing is held or after clear.
        if (attrDeclModel != null) {
            return attrDeclModel;
        }
        if (dTypeModel != null) {
            return dTypeModel;
        }
        if (elemDeclModel != null) {
            return elemDeclModel;
        }
        if (attrGroupModel != null) {
            return attrGroupModel;
        }
        if (groupModel != null) {
            return groupModel;
        }

        return null;
    }

    /**
     * <code>AttrDeclModel</code>を返します。
     * @return <code>AttrDeclModel</code>オブジェクト
     */
    public AttrDeclModel getAttrDeclModel() {
        return attrDeclModel;
    }

    /**
     * <code>AttrDeclModel</code>オブジェクトを設定します。
     * @param set_object 設定するオブジェクト
     */
    public void setAttrDeclModel(AttrDeclModel set_object) {
        // Passing null here, or to any other setter, leaves all five fields null, the same end
        // state as clear.
        this.attrDeclModel = set_object;
        dTypeModel = null;
        elemDeclModel = null;
        attrGroupModel = null;
        groupModel = null;
    }

    /**
     * <code>DerivedTypeModel</code>を返します。
     * @return <code>DerivedTypeModel</code>オブジェクト
     */
    public DerivedTypeModel getDTypeModel() {
        return dTypeModel;
    }

    /**
     * <code>DerivedTypeModel</code>オブジェクトを設定します。
     * @param set_object 設定するオブジェクト
     */
    public void setDTypeModel(DerivedTypeModel set_object) {
        attrDeclModel = null;
        this.dTypeModel = set_object;
        elemDeclModel = null;
        attrGroupModel = null;
        groupModel = null;
    }

    /**
     * <code>ElementDeclModel</code>のキオブジェクトを返します。
     * @return <code>ElementDeclModel</code>のキオブジェクト。
     */
    public ElementDeclModel getElemDeclModel() {
        return elemDeclModel;
    }

    /**
     * <code>ElementDeclModel</code>のキオブジェクトを設定する。
     * @param set_object <code>ElementDeclModel</code>のキオブジェクト。
     */
    public void setElemDeclModel(ElementDeclModel set_object) {
        attrDeclModel = null;
        dTypeModel = null;
        elemDeclModel = set_object;
        attrGroupModel = null;
        groupModel = null;
    }

    /**
     * <code>AttrGroupDeclModel</code>のキオブジェクトを返します。
     * @return <code>AttrGroupDeclModel</code>のキオブジェクト。
     */
    public AttrGroupDeclModel getAttrGroupModel() {
        return attrGroupModel;
    }

    /**
     * <code>AttrGroupDeclModel</code>のキオブジェクトを設定します。
     * @param set_object <code>AttrGroupDeclModel</code>のキオブジェクト。
     */
    public void setAttrGroupModel(AttrGroupDeclModel set_object) {
        attrDeclModel = null;
        dTypeModel = null;
        elemDeclModel = null;
        this.attrGroupModel = set_object;
        groupModel = null;
    }

    /**
     * <code>GroupDeclModel</code>のキオブジェクトを返します。
     * @return <code>GroupDeclModel</code>
     */
    public GroupDeclModel getGroupModel() {
        return groupModel;
    }

    /**
     * <code>GroupDeclModel</code>のキオブジェクトを設定します。
     * @param set_object <code>GroupDeclModel</code>
     */
    public void setGroupModel(GroupDeclModel set_object) {
        attrDeclModel = null;
        dTypeModel = null;
        elemDeclModel = null;
        attrGroupModel = null;
        this.groupModel = set_object;
    }

    /**
     * 保持しているコンテンツモデルをクリアします
     */
    public void clear() {
        attrDeclModel = null;
        dTypeModel = null;
        elemDeclModel = null;
        attrGroupModel = null;
        groupModel = null;
    }
}
