package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;

/**
 * <p>Title: AnyAttrModel.java</p>
 * <p> Description : This class represents an anyAttribute model.</p>
 */
public final class AnyAttrModel extends ContentModelModel
{
    /**
     * The child type supported by this class.
     */
    public static final int CHILD_TYPE = 0;
    /**
     * Returns the ancestor of this class in the model hierarchy.
     */
    public static final ModelType TYPE = new ModelType(ContentModelModel.TYPE);
    /**
     * Returns the model event for a change in this anyAttribute model.
     */
    public static final ModelEventType ANY_ATTR_CHANGED = new ModelEventType(ContentModelModel.CONTENT_MODEL_CHANGED);

    /**
     * Static initialization blocks.
     */
    static
    {
        // The message bundle is registered at class load so the
        // "taxeditor.msg.unexpectedTypeOfChild" key resolves.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Creates a <code>AnyAttrModel</code> with the specified xmlSchema and element.
     * @param xmlSchema the xml schema
     * @param root The user object of the root of this tree model
     * @param anyAttr the anyAttr particle
     */
    public AnyAttrModel(XMLSchema xmlSchema, Object root, AnyAttr anyAttr)
    {
        super(xmlSchema, root, anyAttr);
    }

 // [ Implementation of the DefaultMutableTreeNode interface] -----------------------------------------------------

    /**
     * Returns the <code>AnyAttr</code> of this <code>AnyAttrModel<code>.
     * @return the <code>AnyAttr</code> of this <code>AnyAttrModel<code>
     */
    public AnyAttr getAnyAttr()
    {
        // The user object is the AnyAttr given to the constructor.
        return (AnyAttr)getUserObject();
    }

    /**
     * Adds the speciic <code>ContentModelModel</code> in the tree model.
     * @param child the specific <code>ContentModelModel</code>
     * @throws TERuntimeException if the particle model does not support insertion of
     *                       this type of particle model
     */
    public void addChild(ContentModelModel child)
    {
        // Like insertChild, this always throws.
        insertChild(child, null);
    }

    /**
     * Inserts the specific <code>ContentModelModel</code> before the <code>ContentModelModel</code> specified
     * <code>ContentModelModel</code> in the tree model.
     * @param child the specific <code>ContentModelModel</code>
     * @param relative the specific <code>ContentModelModel</code> relative to which the insertion is to be performed.
     *                 If the value is null, then it is appended to the last child.
     * @throws TERuntimeException if the particle model does not support insertion of
     *                       this type of particle model
     */
    public void insertChild(ContentModelModel child, ContentModelModel relative)
    {
        // An anyAttribute has no children. Every insertion is rejected, whatever the child or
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
        // Nothing can ever be inserted, so every removal is rejected in the same way.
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
        // The clone wraps the same AnyAttr object, so both models edit one declaration.
        return new AnyAttrModel(getXMLSchema(), getRoot(), getAnyAttr());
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
        // AttrGroupDeclModel compares against 8 to recognise this model before casting a child to
        // AnyAttrModel. Both must be changed together.
        return ContentModelModel.CONTENT_MODEL_TYPE_ANY_ATTR;
    }
    
    /**
     * Returns the name of this <code>ContentModelModel</code>.
     * @return the name of this <code>ContentModelModel</code>
     */
    public String getName()
    {
        return "anyAttribute";
    }

    /**
     * Returns the type of the children of this <code>ContentModelModel</code>.
     * @return the type of the children of this <code>ContentModelModel</code>
     */
    public int getChildType()
    {
        // A child type of 0 sets no bits, which matches insertChild rejecting every child.
        return CHILD_TYPE;
    }
}
