package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

/**
 * <p>Title: AttrDeclModel.java</p>
 * <p>Description: This class represents an attribute declaration model.</p>
 */
public final class AttrDeclModel extends ContentModelModel
{
    /**
     * The child type supported by this class.
     */
    public static final int CHILD_TYPE = 16;
    /**
     * Returns the ancestor of this class in the model hierarchy.
     */
    public static final ModelType TYPE = new ModelType(ContentModelModel.TYPE);
    /**
     * Returns the model event for a change.
     */
    public static final ModelEventType ATTR_DECL_CHANGED = new ModelEventType(ContentModelModel.CONTENT_MODEL_CHANGED);
    /**
     * Returns the model event for adding attrDecl.
     */
    public static final ModelEventType ATTR_DECL_ADDED = new ModelEventType(ContentModelModel.CONTENT_MODEL_CHANGED);
    /**
     * Returns the model event for removing attrDecl.
     */
    public static final ModelEventType ATTR_DECL_REMOVED = new ModelEventType(ContentModelModel.CONTENT_MODEL_CHANGED);
    /**
     * Returns the model event for changing position of attrDecl.
     */
    public static final ModelEventType ATTR_DECL_MOVED = new ModelEventType(ContentModelModel.CONTENT_MODEL_CHANGED);

    /**
     * Static initialization blocks.
     */
    static
    {
        // The message bundle is registered at class load so the simple type and child type message
        // keys resolve.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Creates a <code>AttrDeclModel</code> with the specified attr.
     * @param attrDecl the specified attr.
     */
    public AttrDeclModel(AttrDecl attrDecl)
    {
        // The declaration serves as its own root, and the schema comes from the declaration. A
        // null attrDecl gives a null schema here instead of failing.
        this(attrDecl != null?
                attrDecl.getOwnerXMLSchema() : null, attrDecl, attrDecl);
    }

    /**
     * Creates a <code>AttrDeclModel</code> with the specified xmlSchema and attr.
     * @param xmlSchema the xml schema
     * @param root the user object of the root of this <code>TreeModel</code>
     * @param attrDecl the specified attr.
     */
    public AttrDeclModel(XMLSchema xmlSchema, Object root, AttrDecl attrDecl)
    {
        // The AttrDecl is kept as the user object that getAttrDecl casts back.
        super(xmlSchema, root, attrDecl);
    }

 // [ Implementation of the DefaultMutableTreeNode interface] -----------------------------------------------------

    /**
     * Returns the <code>AttrDecl</code> of this <code>AttrDeclModel<code>.
     * @return the <code>AttrDecl</code> of this <code>AttrDeclModel<code>
     */
    public AttrDecl getAttrDecl()
    {
        return (AttrDecl)getUserObject();
    }

    /**
     * Adds the speciic <code>ContentModelModel</code> in the tree model.
     * @param child the specific <code>ContentModelModel</code>
     * @throws TERuntimeException if the particle model does not support insertion of
     *                       this type of particle model
     */
    public void addChild(ContentModelModel child)
    {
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
        AttrDecl attrDecl = getAttrDecl();
        // 16 is the code checked before casting the child to SimpleTypeModel. It is the only child
        // type accepted, which matches CHILD_TYPE.
        if (child.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE)
        {
            // A global simple type is referenced by name, a local one is embedded.
            SimpleType sType = ((SimpleTypeModel)child).getSimpleType();
            // An attribute has at most one type. A simple type can be added only while no embedded
            // type and no type name are set. An existing type is never replaced here.
            if (attrDecl.getSimpleType() == null &&
                        attrDecl.getTypeNamespaceURI() == null &&
                        attrDecl.getTypeLocalName() == null)
            {
                if (child.isGlobal())
                {
                    // A global type is stored as a reference by namespace and name, not as an
                    // object.
                    attrDecl.setType(sType.getNamespace(), sType.getName());
                }
                else
                {
                    // A local type is stored as the object itself, so containsChild can find it by
                    // identity.
                    attrDecl.setSimpleType(sType);
                }
            }
            else
            {
                throw new TERuntimeException(MessageCreator.createMessage(
                                "taxeditor.msg.simpleTypeAlreadySpecified"));
            }
        }
        else
        {
            throw new TERuntimeException(MessageCreator.createMessage(
                            "taxeditor.msg.unexpectedTypeOfChild"));
        }
    }

    /**
     * Removes the specific <code>ContentModelModel</code> in the tree model.
     * @param child the specific <code>ContentModelModel</code>
     * @throws TERuntimeException if the particle model does not support insertion of
     *                       this type of particle model
     */
    public void removeChild(ContentModelModel child)
    {
        AttrDecl attrDecl = getAttrDecl();
        if (child.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE)
        {
            SimpleType simpleType = ((SimpleTypeModel)child).getSimpleType();            
            // The child matches if it is the embedded simple type itself, or if its namespace and
            // name equal the referenced type. A null referenced local name never matches. A child
            // that does not match throws, and nothing is cleared.
            if (attrDecl.getSimpleType() != simpleType && 
                    (!XWandUtils.s_equals(attrDecl.getTypeNamespaceURI(), simpleType.getNamespace()) || 
                            attrDecl.getTypeLocalName() == null ||
                            !XWandUtils.s_equals(attrDecl.getTypeLocalName(), simpleType.getName())))
            {
                throw new TERuntimeException(MessageCreator.createMessage(
                                "taxeditor.msg.simpleTypeNotFound"));
            }
            // Only the form chosen by isGlobal is cleared, as in insertChild. The child must
            // therefore report the same isGlobal value at removal as at insertion.
            if (child.isGlobal())
            {
                attrDecl.setType(null, null);
            }
            else
            {
                attrDecl.setSimpleType(null);
            }
        }
        else
        {
            throw new TERuntimeException(MessageCreator.createMessage(
                            "taxeditor.msg.unexpectedTypeOfChild"));
        }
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
        AttrDecl attr = getAttrDecl();
        Object userObject = child.getUserObject();
        // This is an identity check against the embedded simple type only. A type set by name
        // through setType is not reported as contained.
        return attr.getSimpleType() == userObject? true : false;
    }

    /**
     * Creates a clone model for this model.
     * @return a clone model for this model
     */
    public ContentModelModel cloneModel()
    {
        // The clone wraps the same AttrDecl object, so edits made through either model change one
        // declaration.
        return new AttrDeclModel(getXMLSchema(), getRoot(), getAttrDecl());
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
        // AttrGroupDeclModel checks for 4 before casting a child or relative to AttrDeclModel.
        return ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL;
    }

    /**
     * Returns the name of this <code>ContentModelModel</code>.
     * @return the name of this <code>ContentModelModel</code>
     */
    public String getName()
    {
        return "attribute";
    }

    /**
     * Returns the type of the children of this <code>ContentModelModel</code>.
     * @return the type of the children of this <code>ContentModelModel</code>
     */
    public int getChildType()
    {
        // 16 is the simple type code, the only child type that insertChild accepts.
        return CHILD_TYPE;
    }
}
