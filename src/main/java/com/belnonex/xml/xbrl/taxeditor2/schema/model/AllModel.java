package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;

/**
 * <p>Title: AllModel.java</p>
 * <p> Description : This class represents an all model group.</p>
 */
public final class AllModel extends ModelGroupModel
{
    /**
     * The child type supported by this class.
     */
    public static final int CHILD_TYPE = 3;
    /**
     * Returns the ancestor of this class in the model hierarchy.
     */
    public static final ModelType TYPE = new ModelType(ModelGroupModel.TYPE);

    /**
     * Static initialization blocks.
     */
    static
    {
        // The message bundle is registered once at class load. This lets the keys given to
        // MessageCreator in this class resolve to text.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Creates a <code>AllModel</code> with the specified xml schema and all.
     * @param xmlSchema the xml schema
     * @param root The user object of the root of this tree model
     * @param element a particle that can be placed in 'all' element
     */
    public AllModel(XMLSchema xmlSchema, Object root, All element)
    {
        // The All is stored as the model group, and getAll casts it back.
        super(xmlSchema, root, element);
    }

 // [ Implementation of the DefaultMutableTreeNode interface] -----------------------------------------------------

    /**
     * Returns the <code>All</code> of this <code>ModelGroup</code>.
     * @return the <code>All</code> of this <code>ModelGroup</code>
     */
    public All getAll()
    {
        // The constructor only accepts an All, so this cast matches what was passed in.
        return (All)(getModelGroup());
    }

    /**
     * Adds the speciic <code>ContentModelModel</code> in the tree model.
     * @param child the specific <code>ContentModelModel</code>
     * @throws TERuntimeException if the particle model does not support insertion of
     *                       this type of particle model
     */
    public void addChild(ContentModelModel child)
    {
        // A null relative means the child is appended after the last child.
        insertChild(child, null);
    }

    /**
     * Inserts the specific <code>ContentModelModel</code> before the <code>ContentModelModel</code> relative to the specified
     * <code>ContentModelModel</code> in the tree model.
     * @param child the specific <code>ContentModelModel</code>
     * @param relative the specific <code>ContentModelModel</code> relative to which the insertion is to be performed.
     *                 If the value is null, then it is appended to the last child.
     * @throws TERuntimeException if the particle model does not support insertion of
     *                       this type of particle model
     */
    public void insertChild(ContentModelModel child, ContentModelModel relative)
    {
        All particle = getAll();
        // A child rejected by canAddAsChild raises an exception instead of being ignored silently.
        if (canAddAsChild(child))
        {
            // A relative that is not a ParticleModel, including null, is passed as null. The
            // particle is then appended rather than placed before the relative.
            particle.insertParticle(((ParticleModel)child).getParticle(),
                                    relative instanceof ParticleModel?
                                            ((ParticleModel)relative).getParticle() : null);
        }
        else
        {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
        }
    }

    /**
     * Removes the specific <code>ParticleModel</code> in the tree model.
     * @param child the specific <code>ContentModelModel</code>
     * @throws TERuntimeException if the particle model does not support insertion of
     *                       this type of particle model
     */
    public void removeChild(ContentModelModel child)
    {
        All particle = getAll();
        // Removal uses the same test as insertion. A child of a type that could never be added is
        // therefore reported as unexpected, not as not found.
        if (canAddAsChild(child))
        {
            // removeParticle returns false when the particle is not in this group, and that case
            // is turned into an exception.
            boolean isRemoved = particle.removeParticle(((ParticleModel)child).getParticle());
            if(!isRemoved)
            {
                throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.particleNotFound"));
            }
        }
        else
        {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
        }
    }

    /**
     * Creates a clone model for this model.
     * @return a clone model for this model
     */
    public ContentModelModel cloneModel()
    {
        // The clone wraps the same All object, so changes made through either model reach the same
        // particle.
        return new AllModel(getXMLSchema(), getRoot(), getAll());
    }

    /**
     * Returns whether the specific <code>ModelType</code> is supported by this class.
     * @return whether the specific <code>ModelType</code> is supported by this class
     */
    public boolean isModelTypeSupported(ModelType modelType)
    {
        return TYPE.isModelTypeSupported(modelType);
    }

    /**
     * Returns the name of this <code>ContentModelModel</code>.
     * @return the name of this <code>ContentModelModel</code>
     */
    public String getName()
    {
        return "all";
    }

    /**
     * Returns the type of the children of this <code>ContentModelModel</code>.
     * @return the type of the children of this <code>ContentModelModel</code>
     */
    public int getChildType()
    {
        return CHILD_TYPE;
    }
}
