package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclListTree;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.SimpleTypeMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import javax.swing.tree.DefaultMutableTreeNode;

public class ElementDeclListEditorPane extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener, EditorViewHolder
{
    private static class ExtendedElementDeclListTree extends ElementDeclListTree
    {
        private final ElementDeclListEditorPane editorPane;

        /**
         * Finds the attribute declaration that a dropped or moved one should be placed before,
         * judged against treeNode. Returns null when treeNode is null, when the chosen node has no
         * next sibling, or when that node holds some other kind of object. attrDecls may be empty
         * but not null.
         */
        private AttrDecl getNextSiblingAttrDecl(
            AttrDecl[] attrDecls, DefaultMutableTreeNode treeNode)
        {
            AttrDecl attrDecl = null;

            DefaultMutableTreeNode objectHolderTreeNode = null;
            boolean useDescendantObject = true;

            // Only the first entry is looked up; its tree node is the reference that treeNode is
            // compared against.
            if (attrDecls.length > 0)
                objectHolderTreeNode =
                    editorPane.getObjectHolderTreeNode(attrDecls[0]);

            if (objectHolderTreeNode != null && treeNode != null)
            {
                int result =
                    JTreeUtils.compare(objectHolderTreeNode, treeNode);

                // A non-positive compare result takes the node after treeNode as the anchor, and a
                // positive one takes treeNode itself. With an empty array, or no tree node for the
                // first entry, the flag stays true.
                useDescendantObject = (result <= 0);
            }

            DefaultMutableTreeNode siblingTreeNode = null;

            if (useDescendantObject)
            {
                if (treeNode != null)
                {
                    siblingTreeNode = treeNode.getNextSibling();
                }
            }
            else
            {
                // treeNode is non-null here, because the flag only turns false inside the null
                // check above.
                siblingTreeNode = treeNode;
            }

            if (siblingTreeNode != null)
            {
                Object userObject = siblingTreeNode.getUserObject();

                // A sibling holding any other kind of object yields null rather than an anchor.
                if (userObject instanceof AttrDecl)
                {
                    attrDecl = (AttrDecl)userObject;
                }
            }

            return attrDecl;
        }

        /**
         * Same rule as getNextSiblingAttrDecl, applied to attribute group declarations.
         */
        private AttrGroupDecl getNextSiblingAttrGroupDecl(
            AttrGroupDecl[] attrGroupDecls, DefaultMutableTreeNode treeNode)
        {
            AttrGroupDecl attrGroupDecl = null;

            DefaultMutableTreeNode objectHolderTreeNode = null;
            boolean useDescendantObject = true;

            if (attrGroupDecls.length > 0)
                objectHolderTreeNode =
                    editorPane.getObjectHolderTreeNode(attrGroupDecls[0]);

            if (objectHolderTreeNode != null && treeNode != null)
            {
                int result =
                    JTreeUtils.compare(objectHolderTreeNode, treeNode);

                useDescendantObject = (result <= 0);
            }

            DefaultMutableTreeNode siblingTreeNode = null;

            if (useDescendantObject)
            {
                if (treeNode != null)
                {
                    siblingTreeNode = treeNode.getNextSibling();
                }
            }
            else
            {
                siblingTreeNode = treeNode;
            }

            if (siblingTreeNode != null)
            {
                Object userObject = siblingTreeNode.getUserObject();

                if (userObject instanceof AttrGroupDecl)
                {
                    attrGroupDecl = (AttrGroupDecl)userObject;
                }
            }

            return attrGroupDecl;
        }

        /**
         * Same rule as getNextSiblingAttrDecl. The array holds DerivedType entries, but only a
         * node whose object is a SimpleType is returned.
         */
        private SimpleType getNextSiblingSimpleType(
            DerivedType[] simpleTypes, DefaultMutableTreeNode treeNode)
        {
            SimpleType simpleType = null;

            DefaultMutableTreeNode objectHolderTreeNode = null;
            boolean useDescendantObject = true;

            if (simpleTypes.length > 0)
                objectHolderTreeNode =
                    editorPane.getObjectHolderTreeNode(simpleTypes[0]);

            if (objectHolderTreeNode != null && treeNode != null)
            {
                int result =
                    JTreeUtils.compare(objectHolderTreeNode, treeNode);

                useDescendantObject = (result <= 0);
            }

            DefaultMutableTreeNode siblingTreeNode = null;

            if (useDescendantObject)
            {
                if (treeNode != null)
                {
                    siblingTreeNode = treeNode.getNextSibling();
                }
            }
            else
            {
                siblingTreeNode = treeNode;
            }

            if (siblingTreeNode != null)
            {
                Object userObject = siblingTreeNode.getUserObject();

                if (userObject instanceof SimpleType)
                {
                    simpleType = (SimpleType)userObject;
                }
            }

            return simpleType;
        }

        /**
         * Same rule as getNextSiblingAttrDecl. Only a node whose object is a ContentType is
         * returned.
         */
        private ContentType getNextSiblingContentType(
            DerivedType[] contentTypes, DefaultMutableTreeNode treeNode)
        {
            ContentType contentType = null;

            DefaultMutableTreeNode objectHolderTreeNode = null;
            boolean useDescendantObject = true;

            if (contentTypes.length > 0)
                objectHolderTreeNode =
                    editorPane.getObjectHolderTreeNode(contentTypes[0]);

            if (objectHolderTreeNode != null && treeNode != null)
            {
                int result =
                    JTreeUtils.compare(objectHolderTreeNode, treeNode);

                useDescendantObject = (result <= 0);
            }

            DefaultMutableTreeNode siblingTreeNode = null;

            if (useDescendantObject)
            {
                if (treeNode != null)
                {
                    siblingTreeNode = treeNode.getNextSibling();
                }
            }
            else
            {
                siblingTreeNode = treeNode;
            }

            if (siblingTreeNode != null)
            {
                Object userObject = siblingTreeNode.getUserObject();

                if (userObject instanceof ContentType)
                {
                    contentType = (ContentType)userObject;
                }
            }

            return contentType;
        }

        /**
         * Builds a move command when elementDecl already belongs to its owner schema, otherwise an
         * add command. Either way it is placed before nextSiblingElementDecl.
         */
        private Command getElementAddOrMoveCommand(
            ElementDecl elementDecl, ElementDecl nextSiblingElementDecl)
                throws XBRLProcessorException
        {
            ElementEditCommandBase result;

            XMLSchema ownerXMLSchema = elementDecl.getOwnerXMLSchema();

            if (nextSiblingElementDecl != null)
            {
                // An anchor outside the owner schema cannot position anything within it, so it is
                // dropped and treated as no anchor.
                if (!ownerXMLSchema.getElementDecls().contains(
                    nextSiblingElementDecl))
                {
                    nextSiblingElementDecl = null;
                }
            }

            ElementDeclModel elementDeclModel = new ElementDeclModel(
                elementDecl);
            // A null anchor is still wrapped in a model, so the command always gets a non-null
            // next-sibling model.
            ElementDeclModel nextSibling = new ElementDeclModel(
                nextSiblingElementDecl);

            // Membership is tested on the owner schema's own list, so the same declaration gives
            // an add the first time and a move once it is there.
            if (ownerXMLSchema.getElementDecls().contains(elementDecl))
            {
                result = new ElementMoveCommand(this,
                    elementDeclModel, nextSibling);
            }
            else
            {
                result = new ElementAddCommand(this,
                    elementDeclModel, nextSibling);
            }

            return result;
        }

        /**
         * Same add-or-move rule as for element declarations, using the schema's group
         * declarations.
         */
        private Command getGroupDeclAddOrMoveCommand(
            GroupDecl groupDecl, GroupDecl next)
                throws XBRLProcessorException
        {
            GroupDeclEditCommandBase result;

            XMLSchema ownerXMLSchema = groupDecl.getOwnerXMLSchema();

            if (next != null)
            {
                if (!ownerXMLSchema.getGroupDecls().contains(next))
                {
                    next = null;
                }
            }

            GroupDeclModel groupDeclModel = new GroupDeclModel(groupDecl);
            GroupDeclModel nextModel = new GroupDeclModel(next);

            if (ownerXMLSchema.getGroupDecls().contains(groupDecl))
            {
                result = new GroupDeclMoveCommand(this,
                    groupDeclModel, nextModel);
            }
            else
            {
                result = new GroupDeclAddCommand(this,
                    groupDeclModel, nextModel);
            }

            return result;
        }

        /**
         * Same add-or-move rule, using the schema's attribute declarations. An anchor from another
         * schema becomes null.
         */
        private Command getAttrDeclAddOrMoveCommand(
            AttrDecl attrDecl, AttrDecl nextAttrDecl)
                throws XBRLProcessorException
        {
            AttrDeclEditCommandBase result;

            XMLSchema ownerXMLSchema = attrDecl.getOwnerXMLSchema();

            if (nextAttrDecl != null)
            {
                if (!ownerXMLSchema.getAttrDecls().contains(nextAttrDecl))
                {
                    nextAttrDecl = null;
                }
            }

            AttrDeclModel contentTypeModel = new AttrDeclModel(attrDecl);
            AttrDeclModel nextAttrDeclModel = new AttrDeclModel(nextAttrDecl);

            if (ownerXMLSchema.getAttrDecls().contains(attrDecl))
            {
                result = new AttrDeclMoveCommand(this,
                    contentTypeModel, nextAttrDeclModel);
            }
            else
            {
                result = new AttrDeclAddCommand(this,
                    contentTypeModel, nextAttrDeclModel);
            }

            return result;
        }

        /**
         * Same add-or-move rule, using the schema's attribute group declarations.
         */
        private Command getAttrGroupDeclAddOrMoveCommand(
            AttrGroupDecl attrGroupDecl, AttrGroupDecl nextAttrGroupDecl)
                throws XBRLProcessorException
        {
            AttrGroupDeclEditCommandBase result;

            XMLSchema ownerXMLSchema = attrGroupDecl.getOwnerXMLSchema();

            if (nextAttrGroupDecl != null)
            {
                if (!ownerXMLSchema.getAttrGroupDecls().contains(
                    nextAttrGroupDecl))
                {
                    nextAttrGroupDecl = null;
                }
            }

            AttrGroupDeclModel attrGroupDeclModel =
                new AttrGroupDeclModel(attrGroupDecl);
            AttrGroupDeclModel nextAttrGroupDeclModel =
                new AttrGroupDeclModel(nextAttrGroupDecl);

            if (ownerXMLSchema.getAttrGroupDecls().contains(attrGroupDecl))
            {
                result = new AttrGroupDeclMoveCommand(this,
                    attrGroupDeclModel, nextAttrGroupDeclModel);
            }
            else
            {
                result = new AttrGroupDeclAddCommand(this,
                    attrGroupDeclModel, nextAttrGroupDeclModel);
            }

            return result;
        }

        /**
         * Same add-or-move rule, using the schema's simple types.
         */
        private Command getSimpleTypeAddOrMoveCommand(
            SimpleType simpleType, SimpleType nextSimpleType)
                throws XBRLProcessorException
        {
            SimpleTypeEditCommandBase result;

            XMLSchema ownerXMLSchema = simpleType.getOwnerXMLSchema();

            if (nextSimpleType != null)
            {
                if (!ownerXMLSchema.getSimpleTypes().contains(nextSimpleType))
                {
                    nextSimpleType = null;
                }
            }

            // The same object fills both model arguments, for the moved type and for its anchor.
            SimpleTypeModel simpleTypeModel = new SimpleTypeModel(
                ownerXMLSchema, simpleType, simpleType);
            SimpleTypeModel nextSimpleTypeModel = new SimpleTypeModel(
                ownerXMLSchema, nextSimpleType, nextSimpleType);

            if (ownerXMLSchema.getSimpleTypes().contains(simpleType))
            {
                result = new SimpleTypeMoveCommand(this,
                    simpleTypeModel, nextSimpleTypeModel);
            }
            else
            {
                result = new SimpleTypeAddCommand(this,
                    simpleTypeModel, nextSimpleTypeModel);
            }

            return result;
        }

        /**
         * Add-or-move for a simple content. The anchor's model follows the anchor's own content
         * type code, so it may be a complex content model.
         */
        private Command getSimpleContentAddOrMoveCommand(
            SimpleContent contentType, ContentType nextContentType)
                throws XBRLProcessorException
        {
            ContentTypeEditCommandBase result;

            XMLSchema ownerXMLSchema = contentType.getOwnerXMLSchema();

            if (nextContentType != null)
            {
                if (!ownerXMLSchema.getContentTypes().contains(nextContentType))
                {
                    nextContentType = null;
                }
            }

            SimpleContentModel contentTypeModel = new SimpleContentModel(
                ownerXMLSchema, contentType, contentType);
            ContentTypeModel nextContentTypeModel;

            if (nextContentType != null)
            {
                nextContentTypeModel = createContentTypeModel(
                    ownerXMLSchema, nextContentType, nextContentType);
            }
            else
            {
                // With no anchor, an empty simple content model stands in as the next sibling,
                // never a null reference.
                nextContentTypeModel = new SimpleContentModel(
                    ownerXMLSchema, null, null);
            }

            if (ownerXMLSchema.getContentTypes().contains(contentType))
            {
                result = new ContentTypeMoveCommand(this,
                    contentTypeModel, nextContentTypeModel);
            }
            else
            {
                result = new ContentTypeAddCommand(this,
                    contentTypeModel, nextContentTypeModel);
            }

            return result;
        }

        /**
         * Add-or-move for a complex content, with the same anchor handling as for simple content.
         */
        private Command getComplexContentAddOrMoveCommand(
            ComplexContent contentType, ContentType nextContentType)
                throws XBRLProcessorException
        {
            ContentTypeEditCommandBase result;

            XMLSchema ownerXMLSchema = contentType.getOwnerXMLSchema();

            if (nextContentType != null)
            {
                if (!ownerXMLSchema.getContentTypes().contains(nextContentType))
                {
                    nextContentType = null;
                }
            }

            ComplexContentModel contentTypeModel = new ComplexContentModel(
                ownerXMLSchema, contentType, contentType);
            ContentTypeModel nextContentTypeModel;

            if (nextContentType != null)
            {
                nextContentTypeModel = createContentTypeModel(
                    ownerXMLSchema, nextContentType, nextContentType);
            }
            else
            {
                // With no anchor, an empty complex content model stands in as the next sibling.
                nextContentTypeModel = new ComplexContentModel(
                    ownerXMLSchema, null, null);
            }

            if (ownerXMLSchema.getContentTypes().contains(contentType))
            {
                result = new ContentTypeMoveCommand(this,
                    contentTypeModel, nextContentTypeModel);
            }
            else
            {
                result = new ContentTypeAddCommand(this,
                    contentTypeModel, nextContentTypeModel);
            }

            return result;
        }

        /**
         * Wraps an existing content type in the model matching its type code. At every call here,
         * contentType and obj are the same object.
         */
        private ContentTypeModel createContentTypeModel(
            XMLSchema ownerXMLSchema, Object contentType, ContentType obj)
        {
            ContentTypeModel result;

            // content type 1 is simple content; anything else is complex
            if (obj.getContentType() == 1)
            {
                // This cast holds only while code 1 is found only on SimpleContent objects. A
                // mismatch throws ClassCastException.
                result = new SimpleContentModel(
                    ownerXMLSchema, contentType, (SimpleContent)obj);
            }
            else
            {
                result = new ComplexContentModel(
                    ownerXMLSchema, contentType, (ComplexContent)obj);
            }

            return result;
        }
    }
}
