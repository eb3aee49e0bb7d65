/*
 * Adapts an XML Schema model group to the editor's particle model, exposing its occurrence bounds
 * and deciding which child nodes a group may take. Concrete groups such as SequenceModel supply
 * getChildType and call canAddAsChild before inserting or removing a particle, so these rules
 * guard their edits. The occurrence getters and setters fetch the group through getModelGroup on
 * each call, and return null or do nothing when no group is present.
 */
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

public abstract class ModelGroupModel extends ParticleModel {
    public static final ModelType TYPE = new ModelType(ParticleModel.TYPE);
    public static final ModelEventType MODEL_GROUP_CHANGED = new ModelEventType(ParticleModel.PARTICLE_CHANGED);

    /**
     * コンストラクタ
     */
    public ModelGroupModel( final XMLSchema schema, final Object root, final ModelGroup modelGroup) {
        super( schema, root, modelGroup);
    }

    /**
     * ModelGroup を返す
     */
    public ModelGroup getModelGroup() {
        return (ModelGroup) getParticle();
    }

    /**
     * maxOccurs を返す
     */
    public Integer getMaxOccurs() {
        final ModelGroup group = getModelGroup();
        // Boxes the group's int bound so a missing group (null) can be told apart from a real
        // count.
        return (group != null)
                ? new Integer( group.getMaxOccurs())
                : null;
    }

    /**
     * minOccurs を返す
     */
    public Integer getMinOccurs() {
        final ModelGroup group = getModelGroup();
        return (group != null)
                ? new Integer( group.getMinOccurs())
                : null;
    }

    /**
     * maxOccurs を設定する
     */
    public void setMaxOccurs( Integer newMaxOccurs) {
        // With no group the new value is dropped without error; with a group the Integer is handed
        // over as is, so a null argument reaches the group unchanged.
        final ModelGroup group = getModelGroup();
        if( group != null ) {
            group.setMaxOccurs( newMaxOccurs);
        }
    }

    /**
     * minOccurs を設定する
     */
    public void setMinOccurs( Integer newMinOccurs) {
        final ModelGroup group = getModelGroup();
        if( group != null) {
            group.setMinOccurs( newMinOccurs);
        }
    }

    /**
     * model を包含する場合は true を返す
     */
    public boolean containsChild(ContentModelModel model) {
        final ModelGroup group = getModelGroup();
        final Object userObject = model.getUserObject();
        // Membership is tested on the wrapped particle object, not on the model node, so a
        // different node over the same particle also counts as contained.
        return (userObject instanceof Particle) && group.getParticlesEx().contains( (Particle) userObject);
    }

    /**
     * model を子コンポーネントとして追加可能な場合は true を返す
     * @param model ContentModelModel
     * @return true なら追加可能
     */
    protected boolean canAddAsChild(ContentModelModel model) {
        // all は all の中にしか置けない
        if (( this.getContentModelType() != ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT)
            && ( model instanceof AllModel)) {
            // An all group offered to a parent whose own content model type is not complex content
            // is refused here, before any other rule runs.
            return false;
        }
        // A group reference or group declaration whose model group is an all group is refused like
        // a direct all; a reference with no group behind it passes this check.
        if (( model instanceof GroupRefModel)
            && containsAll(( GroupRefModel) model)) {
            return false;
        }
        if (( model instanceof GroupDeclModel)
            && containsAll(( GroupDeclModel) model)) {
            return false;
        }
        // ルート要素の場合は false にする
        if (model.isRoot()) {
            return false;
        }
        // グローバルな要素宣言・型定義は追加しない
        if((( model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL)
                || ( model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL))
            && model.isGlobal()) {
            return false;
        }
        // When the root element is a tuple, an element declaration or element reference may be
        // added only if its element is an item or a tuple; an unresolved reference, or any other
        // model type, leaves element null and goes on to the final test.
        final ElementDecl rootElement = getRootElementDecl();
        if( rootElement != null && rootElement.isTupleDecl()) {
            ElementDecl element = null;
            if( model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL) {
                element = (( ElementDeclModel)model).getElementDecl();
            }
            else if( model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_REF) {
                final ElementRef elementRef = (( ElementRefModel)model).getElementRef();
                element = (( elementRef != null) ? elementRef.getElementDecl() : null);
            }
            if( element != null && !element.isItemDecl() && !element.isTupleDecl()) {
                return false;
            }
        }
        // getChildType is read as a bit mask of content model types: the model is accepted when
        // its type shares at least one bit with the mask. For example, a mask of 256 accepts a
        // type of 256 (256 & 256 = 256) but not 512 (256 & 512 = 0).
        return ((getChildType() & model.getContentModelType()) > 0);
    }

    /**
     * The three containsAll overloads reduce to one check on the GroupDecl; a null reference,
     * declaration or model group yields false.
     */
    private boolean containsAll( GroupRefModel model) {
        return ((model.getGroupRef() != null) ? containsAll( model.getGroupRef().getGroupDecl()) : false);
    }
    private boolean containsAll( GroupDeclModel model) {
        return containsAll( model.getGroupDecl());
    }
    private boolean containsAll( GroupDecl groupDecl) {
        if( groupDecl != null) {
            final ModelGroup group = groupDecl.getModelGroup();
            if( group != null) {
                // パーティクル種別 3 は all
                return( group.getParticleType() == Particle.PARTICLE_TYPE_ALL);
            }
        }
        return false;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ProxyModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(final ModelType type) {
        // Answers through this class's TYPE, which is built on ParticleModel.TYPE.
        return TYPE.isModelTypeSupported(type);
    }
    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#getContentModelType()
     */
    public int getContentModelType() {
        // Shared by subclasses that do not override it, such as SequenceModel, so a parent testing
        // its child mask sees this value for them.
        return ContentModelModel.CONTENT_MODEL_TYPE_MODEL_GROUP;
    }
}
