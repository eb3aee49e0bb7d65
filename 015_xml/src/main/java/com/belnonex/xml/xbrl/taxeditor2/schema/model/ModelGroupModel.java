package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

/**
 * 指定されたModelGroupを表すモデル（「スキーマ構成」タブにおける"modelGroup:"を含むノード）です。
 * @see ModelGroup
 */
public abstract class ModelGroupModel extends ParticleModel {
    /**
     * このクラスの型を表す <code>ModelType</code> オブジェクトです。
     */
    public static final ModelType TYPE = new ModelType(ParticleModel.TYPE);

    /**
     * パーティクルオブジェクトの内容が変更されたことを表す <code>ModelEventType</code> オブジェクトです。
     */
    public static final ModelEventType MODEL_GROUP_CHANGED = new ModelEventType(PARTICLE_CHANGED);

    /**
     * 指定された modelGroup の型と、指定されたルートスキーマを保持する新しいモデルグループを
     * 作成します。
     *
     * @param node       ルートスキーマ
     * @param userObject  {@see ModelObject#setUserObject}
     * @param modelGroup 型と modelGroup のオブジェクトが定義された ModelGroup
     * @see ModelGroup
     */
    public ModelGroupModel(XMLSchema node, Object userObject, ModelGroup modelGroup) {
        super(node, userObject, modelGroup);
    }

    /**
     * 指定された modelGroup を返します。
     *
     * @see ModelGroup
     */
    public ModelGroup getModelGroup() {
        return (ModelGroup) getParticle();
    }

    /**
     * modelGroup の maxOccurs を返します。
     *
     * @see ModelGroup
     */
    public Integer getMaxOccurs() {
        ModelGroup modelGroup = getModelGroup();
        // Boxes the int held by the group. The result is null only when no group is held.
        return (modelGroup != null) ? (new Integer(modelGroup.getMaxOccurs())) : (null);
    }

    /**
     * modelGroup の minOccurs を返します。
     *
     * @see ModelGroup
     */
    public Integer getMinOccurs() {
        ModelGroup modelGroup = getModelGroup();
        return (modelGroup != null) ? (new Integer(modelGroup.getMinOccurs())) : (null);
    }

    /**
     * modelGroup の maxOccurs を指定値で設定します。
     *
     * @param maxOccurs 設定する maxOccurs の値
     * @see ModelGroup
     */
    public void setMaxOccurs(Integer maxOccurs) {
        ModelGroup modelGroup = getModelGroup();
        // Without a group, the new value is silently ignored.
        if (modelGroup != null)
            modelGroup.setMaxOccurs(maxOccurs);
    }

    /**
     * modelGroup の minOccurs を指定値で設定します。
     *
     * @param minOccurs 設定する minOccurs の値
     * @see ModelGroup
     */
    public void setMinOccurs(Integer minOccurs) {
        ModelGroup modelGroup = getModelGroup();
        if (modelGroup != null)
            modelGroup.setMinOccurs(minOccurs);
    }


    /**
     * 指定された model がこのモデルグループ内に存在するかどうかを返します。
     *
     * @param child フレームワークで使用されるモデル
     * @return 指定された model がモデルグループ内に存在する場合は true
     */
    public boolean containsChild(ContentModelModel child) {
        ModelGroup modelGroup = getModelGroup();
        Object child_so = child.getUserObject();
        // Only Particle user objects can be members. Anything else gives false without consulting
        // the group.
        return ((child_so instanceof Particle) ?
                (modelGroup.getParticlesEx().contains(((Particle) child_so))) : false);
    }

    /**
     * パーティクルをこのモデルグループに追加することができるかどうかを返します。
     *
     * @param child このモデルグループに追加可能または不可能なパーティクル
     */
    protected boolean canAddAsChild(ContentModelModel child) {
        // an all group may only be added under an all group
        if ((getContentModelType() != 64) &&
                (child instanceof AllModel))
            return false;

        // The checks run in order and the first rejection wins: blocked groups, a root child, then
        // global children with type code 1 or 4, then the tuple rule and the bit mask.
        ElementDecl elemDecl = null;

        // Group references and group declarations whose model group has particle type 3 are
        // refused here.
        if (child instanceof GroupRefModel && isGroupRefBlocked((GroupRefModel) child)) {
            return false;
        } else if (child instanceof GroupDeclModel && isGroupDeclModelBlocked((GroupDeclModel) child)) {
            return false;
        } else if (child.isRoot())
            return false;
        else if (((child.getContentModelType() == 1) ||
                (child.getContentModelType() == 4)) &&
                (child.isGlobal()))
            return false;
        else {
            ElementDecl rootDecl = getRootElementDecl();
            // Under a tuple declaration, an element child, given either directly or through a
            // reference, must itself be an item or tuple declaration.
            if (rootDecl != null &&
                    rootDecl.isTupleDecl()) { // tuple decl
                if (child.getContentModelType() == 1) {
                    elemDecl = ((ElementDeclModel) child).getElementDecl();
                } else if (child.getContentModelType() == 2) {
                    ElementRef elemRef = ((ElementRefModel) child).getElementRef();
                    // A reference without a target leaves elemDecl null, so that child skips the
                    // item/tuple test.
                    elemDecl = (elemRef != null) ? (elemRef.getElementDecl()) : (null);
                }
                if (elemDecl != null &&
                        !elemDecl.isItemDecl() &&
                        !elemDecl.isTupleDecl())
                    return false;
            }

            // The final test is a bit mask: the child's type code must share a bit with
            // getChildType(). For example, code 2 passes only when getChildType() has bit 2 set.
            return ((getChildType() & child.getContentModelType()) > 0);
        }
    }

    /**
     * 指定されたgroupRefModelが参照するグループの追加を拒否するかどうかを返します。
     *
     * @param child 子となるgroupRefModel
     * @return 参照先グループのモデルグループがchoiceの場合true
     */
    private boolean isGroupRefBlocked(GroupRefModel child) {
        return (child.getGroupRef() != null) ?
                (isGroupBlocked(child.getGroupRef().getGroupDecl())) : (false);
    }

    /**
     * 指定されたgroupDeclModelの追加を拒否するかどうかを返します。
     *
     * @param child 子となるgroupDeclModel
     * @return グループのモデルグループがchoiceの場合true
     */
    private boolean isGroupDeclModelBlocked(GroupDeclModel child) {
        return isGroupBlocked(child.getGroupDecl());
    }

    /**
     * 指定されたgroupDeclのモデルグループがchoiceかどうかを返します。
     *
     * @param groupDecl 判定するグループ宣言
     * @return モデルグループがchoiceの場合true
     */
    private boolean isGroupBlocked(GroupDecl groupDecl) {
        if (groupDecl != null) {
            ModelGroup mgroup = groupDecl.getModelGroup();
            return ((mgroup != null) && (mgroup.getParticleType() == 3));
        } else
            return false;
    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    public int getContentModelType() {
        // Fixed code for this class. canAddAsChild compares it against 64, and a parent's bit-mask
        // test uses it when this model is added as a child.
        return 128;
    }
}
