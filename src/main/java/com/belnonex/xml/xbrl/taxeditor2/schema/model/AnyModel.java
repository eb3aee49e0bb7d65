package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;

/**
 * <p>Title: AnyModel.java</p>
 * <p> Description : This class represents an any model.</p>
 */
public final class AnyModel extends ParticleModel
{
    /**
     * The child type supported by this class.
     */
    public static final int CHILD_TYPE = 0;
    /**
     * Returns the ancestor of this class in the model hierarchy.
     */
    public static final ModelType TYPE = new ModelType(ParticleModel.TYPE);
    /**
     * Returns the model event for a change in this any model.
     */
    public static final ModelEventType ANY_CHANGED = new ModelEventType(ParticleModel.PARTICLE_CHANGED);

    /**
     * Static initialization blocks.
     */
    static
    {
        // The message bundle is registered at class load so the exception message keys used below
        // resolve.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Creates a <code>AnyModel</code> with the specified xmlSchema and particle.
     * @param xmlSchema the xml schema
     * @param root The user object of the root of this tree model
     * @param particle the particle
     */
    public AnyModel(XMLSchema xmlSchema, Object root, Any particle)
    {
        // The particle is stored by ParticleModel, and getAny casts it back.
        super(xmlSchema, root, particle);
    }

 // [ Implementation of the DefaultMutableTreeNode interface] -----------------------------------------------------

    /**
     * Returns the <code>Any</code> of this <code>AnyModel<code>.
     * @return the <code>Any</code> of this <code>AnyModel<code>
     */
    public Any getAny()
    {
        // The constructor only accepts an Any, so this cast matches what was passed in.
        return (Any)getParticle();
    }

    /**
     * Returns the maxOccurs of this particle model.
     * @return the maxOccurs of this particle model
     */
    public Integer getMaxOccurs()
    {
        Any particle = getAny();
        // This returns null when no Any is wrapped and boxes the int otherwise.
        // ContentModelTableCellEditor shows a negative Integer as "unbounded".
        return particle != null? new Integer(particle.getMaxOccurs()) : null;
    }

    /**
     * Returns the minOccurs of this particle model.
     * @return the minOccurs of this particle model
     */
    public Integer getMinOccurs()
    {
        Any particle = getAny();
        // As with getMaxOccurs, a missing Any gives null rather than an exception.
        return particle != null? new Integer(particle.getMinOccurs()) : null;
    }

    /**
     * Sets the maxOccurs of this particle model.
     * @param maxOccurs the maxOccurs of this particle model
     */
    public void setMaxOccurs(Integer maxOccurs)
    {
        Any particle = getAny();
        if (particle != null)
        {
            // With no Any wrapped, the call does nothing and reports nothing.
            particle.setMaxOccurs(maxOccurs);
        }
    }

    /**
     * Sets the minOccurs of this particle model.
     * @param minOccurs the minOccurs of this particle model
     */
    public void setMinOccurs(Integer minOccurs)
    {
        Any particle = getAny();
        if (particle != null)
        {
            // As with setMaxOccurs, the value is ignored without notice when there is no Any.
            particle.setMinOccurs(minOccurs);
        }
    }

    /**
     * Adds the speciic <code>ContentModelModel</code> in the tree model.
     * @param child the speciic <code>ContentModelModel</code>
     * @throws TERuntimeException if the particle model does not support insertion of
     *                       this type of particle model
     */
    public void addChild(ContentModelModel child)
    {
        // This always throws, because insertChild rejects every child.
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
        // An any wildcard cannot hold children. Every insertion is rejected, whatever the
        // relative.
        throw new TERuntimeException(MessageCreator.createMessage(
                        "taxeditor.msg.unexpectedTypeOfChild"));
    }

    /**
     * Removes the specific <code>ContentModelModel</code> specified in the tree model.
     * @param child the specific <code>ContentModelModel</code>
     * @throws TERuntimeException if the particle model does not support insertion of
     *                       this type of particle model
     */
    public void removeChild(ContentModelModel child)
    {
        // No child can ever be present, so removal is always rejected.
        throw new TERuntimeException(MessageCreator.createMessage(
                        "taxeditor.msg.unexpectedTypeOfChild"));
    }

    /**
     * Returns whether the specified <code>ContentModelModel</code> contains in this
     * <code>ContentModelModel</code>.
     * @param child the specified <code>ContentModelModel</code>
     * @return whether the specified <code>ContentModelModel</code> contains in this
     * <code>ContentModelModel</code>
     */
    public boolean containsChild(ContentModelModel child)
    {
        // This is always false, which matches insertChild never accepting a child.
        return false;
    }

    /**
     * Creates a clone model for this childless model.
     * @return a clone model for this childless model
     */
    public ContentModelModel cloneModel()
    {
        // The clone wraps the same Any object, so occurrence changes made through either model
        // affect one particle.
        return new AnyModel(getXMLSchema(), getRoot(), getAny());
    }

    /**
     * Returns whether the specified <code>ModelType</code> is supported by this class.
     * @return whether the specified <code>ModelType</code> is supported by this class
     */
    public boolean isModelTypeSupported(ModelType modelType)
    {
        return TYPE.isModelTypeSupported(modelType);
    }

    /**
     * Returns the ContentModel type of this <code>ContentModelModel</code>.
     * @return the ContentModel type of this <code>ContentModelModel</code>
     */
    public int getContentModelType()
    {
        // Each type code here is a distinct power of two (4, 8, 1024, 8192). This lets codes be
        // summed into a child type mask.
        return ContentModelModel.CONTENT_MODEL_TYPE_ANY;
    }
    
    /**
     * Returns the name of this <code>ContentModelModel</code>.
     * @return the name of this <code>ContentModelModel</code>
     */
    public String getName()
    {
        return "any";
    }

    /**
     * Returns the type of the children of this <code>ContentModelModel</code>.
     * @return the type of the children of this <code>ContentModelModel</code>
     */
    public int getChildType()
    {
        // A child type of 0 sets no bits, which matches the childless behaviour above.
        return CHILD_TYPE;
    }
}
