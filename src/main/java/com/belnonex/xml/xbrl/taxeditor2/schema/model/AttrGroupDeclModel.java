package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;

/**
 * <p>Title: AttrGroupDeclModel.java</p>
 * <p>Description: This class represents an attribute group declaration model.</p>
 */
public final class AttrGroupDeclModel extends ContentModelModel
{
    /**
     * The child type supported by this class.
     */
    public static final int CHILD_TYPE = 10252;
    /**
     * Returns the ancestor of this class in the model hierarchy.
     */
    public static final ModelType TYPE = new ModelType(ContentModelModel.TYPE);
    /**
     * Returns the model event for a change.
     */
    public static final ModelEventType ATTR_GROUP_DECL_CHANGED =
                            new ModelEventType(ContentModelModel.CONTENT_MODEL_CHANGED);
    /**
     * Returns the model event for adding attrGroupDecl.
     */
    public static final ModelEventType ATTR_GROUP_DECL_ADDED =
                            new ModelEventType(ContentModelModel.CONTENT_MODEL_CHANGED);
    /**
     * Returns the model event for removing attrGroupDecl.
     */
    public static final ModelEventType ATTR_GROUP_DECL_REMOVED =
                            new ModelEventType(ContentModelModel.CONTENT_MODEL_CHANGED);
    /**
     * Returns the model event for changing position of attrGroupDecl.
     */
    public static final ModelEventType ATTR_GROUP_DECL_MOVED =
                            new ModelEventType(ContentModelModel.CONTENT_MODEL_CHANGED);

    /**
     * Static initialization blocks.
     */
    static
    {
        // The message bundle is registered at class load so the "already specified", "already
        // exist" and "not found" message keys resolve.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Creates a <code>AttrGroupDeclModel</code> with the specified <code>AttrGroupDecl</code>.
     * @param attrGroup the specified attr group.
     */
    public AttrGroupDeclModel(AttrGroupDecl attrGroup)
    {
        // The group serves as its own root, and the schema comes from the group. A null group
        // gives a null schema here instead of failing.
        this(attrGroup != null?
                attrGroup.getOwnerXMLSchema() : null, attrGroup, attrGroup);
    }

    /**
     * Creates a <code>AttrGroupDeclModel</code> with the specified xmlSchema and attrGroup.
     * @param xmlSchema the xml schema
     * @param root the user object of the root of this <code>TreeModel</code>
     * @param attrGroup the specified attr group.
     */
    public AttrGroupDeclModel(XMLSchema xmlSchema, Object root, AttrGroupDecl attrGroup)
    {
        // The AttrGroupDecl is kept as the user object that getAttrGroupDecl casts back.
        super(xmlSchema, root, attrGroup);
    }

 // [ Implementation of the DefaultMutableTreeNode interface] -----------------------------------------------------

    /**
     * Returns the <code>AttrGroupDecl</code> of this <code>AttrGroupDeclModel<code>.
     * @return the <code>AttrGroupDecl</code> of this <code>AttrGroupDeclModel<code>
     */
    public AttrGroupDecl getAttrGroupDecl()
    {
        return (AttrGroupDecl)getUserObject();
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
        AttrGroupDecl attrGroup = getAttrGroupDecl();
        // 8 is the anyAttribute code, checked before casting the child to AnyAttrModel.
        if (child.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY_ATTR)
        {
            AnyAttr anyAttr = ((AnyAttrModel)child).getAnyAttr();
            AnyAttr preAnyAttr = attrGroup.getAnyAttr();
            // A group holds at most one anyAttribute. An existing one must be removed first; it is
            // never overwritten.
            if (preAnyAttr != null)
            {
                throw new TERuntimeException(MessageCreator.createMessage(
                                "taxeditor.msg.anyAttrAlreadySpecified"));
            }
            attrGroup.setAnyAttr(anyAttr);
        }
        else if (child.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL)
        {
            AttrDecl attrDecl = ((AttrDeclModel)child).getAttrDecl();
            // This check runs before insertion, so a duplicate name or reference leaves the group
            // unchanged.
            if (hasSameAttr(attrDecl))
            {
                throw new TERuntimeException(MessageCreator.createMessage(
                        "taxeditor.msg.attrDeclAlreadyExist"));
            }
            // The relative is used only when it is an attribute declaration. A null relative, or
            // one of any other kind, appends the declaration to the end of the list.
            attrGroup.insertAttrDecl(attrDecl, relative != null && relative.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL?
                    ((AttrDeclModel)relative).getAttrDecl() : null);
        }
        else if (child.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF)
        {
            // 2048 is the code checked before casting the child to AttrGroupRefModel.
            AttrGroupRef attrGroupRef = ((AttrGroupRefModel)child).getAttrGroupRef();
            if (hasSameAttrs(attrGroupRef))
            {
                throw new TERuntimeException(MessageCreator.createMessage(
                        "taxeditor.msg.attrGroupRefAlreadyExist"));
            }
            // Group references have their own list. A relative that is not a group reference, or
            // is null, appends to the end of that list.
            attrGroup.insertAttrGroupRef(attrGroupRef, relative != null && relative.getContentModelType() ==
                    ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF? ((AttrGroupRefModel)relative).getAttrGroupRef() : null);
        }
        else
        {
            throw new TERuntimeException(MessageCreator.createMessage(
                            "taxeditor.msg.unexpectedTypeOfChild"));
        }
    }

    /**
     * Removes the specific <code>ContentModelModel</code> specified in the tree model.
     * @param child the specific <code>ContentModelModel</code>
     * @throws TERuntimeException if the particle model does not support insertion of
     *                       this type of particle model
     */
    public void removeChild(ContentModelModel child)
    {
        AttrGroupDecl attrGroup = getAttrGroupDecl();
        if (child.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY_ATTR)
        {
            AnyAttr anyAttr = ((AnyAttrModel)child).getAnyAttr();
            AnyAttr preAnyAttr = attrGroup.getAnyAttr();
            // This is a reference comparison. A different AnyAttr object with the same content
            // counts as not found.
            if (preAnyAttr != anyAttr)
            {
                throw new TERuntimeException(MessageCreator.createMessage(
                                "taxeditor.msg.anyAttrNotFound"));
            }
            // The anyAttribute slot is cleared, so a new one can be inserted afterwards.
            attrGroup.setAnyAttr(null);
        }
        else if (child.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL)
        {
            AttrDecl attrDecl = ((AttrDeclModel)child).getAttrDecl();
            // removeAttrDecl returns false when the declaration is not in this group, and that is
            // turned into an exception.
            boolean isRemoved = attrGroup.removeAttrDecl(attrDecl);
            if (!isRemoved)
            {
                throw new TERuntimeException(MessageCreator.createMessage(
                                "taxeditor.msg.attrDeclNotFound"));
            }
        }
        else if (child.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF)
        {
            AttrGroupRef attrGroupRef = ((AttrGroupRefModel)child).getAttrGroupRef();
            // As with attribute declarations, a reference that is not in this group raises an
            // exception.
            boolean isRemoved = attrGroup.removeAttrGroupRef(attrGroupRef);
            if (!isRemoved)
            {
                throw new TERuntimeException(MessageCreator.createMessage(
                                "taxeditor.msg.attrGroupRefNotFound"));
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
        AttrGroupDecl attrGroup = getAttrGroupDecl();
        Object userObject = child.getUserObject();
        // The anyAttribute, the attribute declarations and the group references are all checked.
        return attrGroup.getAnyAttr() == userObject
            || (userObject instanceof AttrDecl && attrGroup.getAttrDecls().contains((AttrDecl)userObject))
            || (userObject instanceof AttrGroupRef && attrGroup.getAttrGroupRefs().contains((AttrGroupRef)userObject));
    }

    /**
     * Returns weather the input attrDecl has same attrDecl with one of children.
     * @param attrDecl the attrDecl which is to be inserted as child of this element.
     * @return weather the input attrDecl has same attrDecl with one of children.
     */
    private boolean hasSameAttr(AttrDecl attrDecl)
    {
        AttrGroupDecl attrGroupDecl = getAttrGroupDecl();
        AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
        int size = attrDecls.size();
        for (int i = 0; i < size; i++)
        {
            AttrDecl tempAttributeDecl = attrDecls.get(i);
            // Finding the very same object ends the search at once. Entries after it are not
            // compared.
            if (tempAttributeDecl == attrDecl)
            {
                // same element are allowed.
                return false;
            }
            // Two entries clash when they reference the same global attribute (equal ref local
            // name and namespace), or declare the same name in the same namespace. An existing
            // entry with a null ref name or a null name never clashes on that test.
            if ((tempAttributeDecl.getRefLocalName() != null && tempAttributeDecl.getRefLocalName()
                    .equals(attrDecl.getRefLocalName()) && XWandUtils.s_equals(
                    tempAttributeDecl.getRefNamespaceURI(), attrDecl.getRefNamespaceURI())) ||
                    (tempAttributeDecl.getName() != null && tempAttributeDecl.getName().equals(
                    attrDecl.getName()) && XWandUtils.s_equals(tempAttributeDecl.getNamespace(),
                    attrDecl.getNamespace())))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns weather the input attrGroupRef has same AttrGroupDecl with one of children.
     * @param attrGroupRef the input attrGroupRef
     * @return weather the input attrGroupRef has same AttrGroupDecl with one of children.
     */
    private boolean hasSameAttrs(AttrGroupRef attrGroupRef)
    {
        AttrGroupDecl attrGroupDecl = getAttrGroupDecl();
        AttrGroupRefList attrGroupRefs = attrGroupDecl.getAttrGroupRefs();
        int size = attrGroupRefs.size();
        for (int i = 0; i < size; i++)
        {
            AttrGroupRef tempAttributeGroupRef = attrGroupRefs.get(i);
            if (tempAttributeGroupRef == attrGroupRef)
            {
                // same element are allowed.
                return false;
            }
            // Two references clash when they resolve to the same AttrGroupDecl object. For
            // example, a second reference to a group already referenced here is refused.
            if (tempAttributeGroupRef.getAttrGroupDecl() == attrGroupRef.getAttrGroupDecl())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a clone model for this model.
     * @return a clone model for this model
     */
    public ContentModelModel cloneModel()
    {
        // The clone wraps the same AttrGroupDecl object, so edits made through either model change
        // one group.
        return new AttrGroupDeclModel(getXMLSchema(), getRoot(), getAttrGroupDecl());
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
        // 8192 is this model's code. It is one of the bits summed in CHILD_TYPE.
        return ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_DECL;
    }

    /**
     * Returns the name of this <code>ContentModelModel</code>.
     * @return the name of this <code>ContentModelModel</code>
     */
    public String getName()
    {
        return "attrGroup";
    }

    /**
     * Returns the type of the children of this <code>ContentModelModel</code>.
     * @return the type of the children of this <code>ContentModelModel</code>
     */
    public int getChildType()
    {
        // 10252 = 8192 + 2048 + 8 + 4, the sum of the attrGroup, attrGroupRef, anyAttribute and
        // attribute codes.
        return CHILD_TYPE;
    }
}
