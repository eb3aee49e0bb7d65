/*
 * Base for editor nodes that wrap an XML Schema particle: it holds the particle as the node's user
 * object and declares the minOccurs and maxOccurs accessors each subclass supplies. isParentAll
 * works out whether the particle sits directly in an all group by finding the model group that the
 * node's root holds.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

public abstract class ParticleModel extends ContentModelModel {
    public static final ModelType TYPE = new ModelType(ContentModelModel.TYPE);
    public static final ModelEventType PARTICLE_CHANGED = new ModelEventType(ContentModelModel.CONTENT_MODEL_CHANGED);

    /**
     * コンストラクタ
     */
    public ParticleModel(final XMLSchema schema, final Object root, final Particle particle) {
        super( schema, root, particle);
    }

    public Particle getParticle() {
        // Casts the user object that the constructor passed up as the particle.
        return (Particle) getUserObject();
    }

    /**
     * @return parent が ALL の場合の true を返す
     */
    public boolean isParentAll () {
        // A node whose content model type has no bit in common with 3 returns false at once,
        // before the root is inspected.
        if ( (getContentModelType() & 3) == 0) {
            return false;
        }

        // Only the top-level model group of the root is examined: the complex content of an
        // element declaration, the group of a group declaration, or a complex content root itself;
        // any other root, or element content that is not complex, leaves parent null.
        final Object root = getRoot();
        ModelGroup parent = null;

        if (root instanceof ElementDecl) {
            final ElementDecl element = (ElementDecl) root;
            final ContentType contentType = element.getContentType();
            if (contentType != null
                && contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
                final ComplexContent content = (ComplexContent) contentType;
                parent = content.getModelGroup();
            }
        }
        else if (root instanceof GroupDecl) {
            final GroupDecl group = (GroupDecl) root;
            parent = group.getModelGroup();
        }
        else if (root instanceof ComplexContent) {
            final ComplexContent content = (ComplexContent) root;
            parent = content.getModelGroup();
        }

        // パーティクル種別 3 は all
        if (parent != null
            && parent.getParticleType() == Particle.PARTICLE_TYPE_ALL) {
            // The particle must be a direct member of that all group; a particle nested deeper
            // inside it gives false.
            return parent.getParticlesEx().contains(getParticle());
        }
        return false;
    }

    /**
     * minOccurs を返す
     */
    public abstract Integer getMinOccurs();

    /**
     * minOccurs を設定する
     */
    public abstract void setMinOccurs( Integer newMinOccurs);

    /**
     * maxOccurs を返す
     */
    public abstract Integer getMaxOccurs();

    /**
     * maxOccurs を設定する
     */
    public abstract void setMaxOccurs( Integer newMaxOccurs);

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ProxyModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(final ModelType type) {
        // Answers through TYPE, which is built on ContentModelModel.TYPE.
        return TYPE.isModelTypeSupported(type);
    }
}
