/*
 * Editor node for an XML Schema sequence: it inserts and removes child particle nodes after
 * checking them with the inherited canAddAsChild, and turns refused or missing children into a
 * TERuntimeException carrying a message from the editor resource bundle. Its CHILD_TYPE mask
 * decides which content model types pass that check.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;

public final class SequenceModel extends ModelGroupModel {
    public static final ModelType TYPE = new ModelType(ModelGroupModel.TYPE);

    static {
        // Registers the editor resource bundle when the class loads, before any message key below
        // is formatted.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public SequenceModel( final XMLSchema schema, final Object root, final Sequence sequence) {
        super( schema, root, sequence);
    }

    /**
     * Sequence を返す
     */
    public Sequence getSequence() {
        return (Sequence) getModelGroup();
    }

    /**
     * 子コンポーネントを追加する
     */
    public void addChild( final ContentModelModel model) {
        // Passes no reference position, leaving placement to Sequence.insertParticle.
        insertChild(model, null);
    }

    /**
     * model を子要素として追加する
     * @param model ContentModelModel モデルコンポーネント
     * @param refModel ContentModelModel 追加位置
     */
    public void insertChild( final ContentModelModel model, final ContentModelModel refModel) {
        final Sequence sequence = getSequence();
        // The type and placement rules run first, then the self-insertion test, and only then is
        // the sequence changed, so a refused model leaves the sequence untouched.
        if (canAddAsChild(model)) {
            // The cast relies on canAddAsChild having accepted the model; a reference node that is
            // not a particle node is treated as no reference at all.
            final Particle particle = ( (ParticleModel) model).getParticle();
            final Particle refParticle = (( refModel instanceof ParticleModel) ?
                ((ParticleModel)refModel).getParticle() : null);
            // An identity test: only this exact sequence object is refused, while a different
            // sequence passes.
            if (particle == sequence) {
                // 同じオブジェクトは追加しない
                throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.canNotAddItselfAsChild"));
            }
            sequence.insertParticle(particle, refParticle);
        }
        else {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
        }
    }

    /**
     * 子コンポーネントを取り除く
     */
    public void removeChild(final ContentModelModel model) {
        final Sequence sequence = getSequence();
        // Removal is gated by the same acceptance rules, so a model that could not be added, such
        // as a root node, raises unexpectedTypeOfChild rather than particleNotFound.
        if (canAddAsChild(model)) {
            final Particle particle = ((ParticleModel) model).getParticle();
            if (!sequence.removeParticle(particle)) {
                // 指定した Particle が見つからなかったので例外をスローする
                throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.particleNotFound"));
            }
        }
        else {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#cloneModel()
     */
    public ContentModelModel cloneModel() {
        // Builds a second node from this node's schema, root and sequence; no new sequence is
        // created here.
        return new SequenceModel(getXMLSchema(), getRoot(), getSequence());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ProxyModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(final ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#getName()
     */
    public String getName() {
        return "sequence";
    }
    /**
     * 子要素として追加可能な種類を返す
     */
    public int getChildType() {
        // Bit mask read by canAddAsChild; a child's content model type must share at least one bit
        // with it.
        return CHILD_TYPE;
    }
    /**
     * 子要素の種類
     */
    public static final int CHILD_TYPE = 5763;
}
