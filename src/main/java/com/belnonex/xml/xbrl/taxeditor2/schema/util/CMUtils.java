/*
 * Turns schema content-model tree nodes into display data and copies schema components from one
 * schema into another. The display helpers pick a bracketed label, an icon and a schema-based
 * colour for each ContentModelModel, based on its content-model type. The drag-and-drop helpers
 * combine integer bit flags to decide whether a dragged node may be dropped onto a node. The copy
 * path runs from cloneContentModelModel into the recursive cloneContentModel, which builds new
 * parts through the target schema's create methods and the private copy helpers;
 * createContentModelModel then wraps the result in a tree model. Every member is static, and the
 * static block registers the message bundle from which the copy path's exceptions take their text.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.util;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AllModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ChoiceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ElementRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.EnumerationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FractionDigitsModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.LengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxExclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxInclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxLengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinExclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinInclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinLengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ModelGroupModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.PatternModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SequenceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.TotalDigitsModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.WhiteSpaceModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Appinfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;

import java.awt.Color;

import javax.swing.Icon;

import org.w3c.dom.DocumentFragment;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class CMUtils
{
    /**
     * Runs once when the class is loaded, so the bundle is registered before any method here can
     * build a TERuntimeException message from a taxeditor.msg key.
     */
    static
    {
        // register resource bundle
        MessageCreator.addResourceBundle(
                TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Builds a bracketed kind tag followed by a name, for example "[element] " plus the view's
     * label string, or "[attribute] " plus a qualified name. Each branch tests getContentModelType
     * and then casts the model to the matching subclass, so a model whose type constant disagrees
     * with its class throws ClassCastException. Only the derived-type branch tests the class with
     * instanceof instead. A model of any kind not listed falls through to its own toString text.
     */
    public static final String getLongText(ContentModelModel model, EditorView view)
    {
        /*--------------------------------------------------
         * ElementDecl
         *------------------------------------------------*/
        if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL)
        {
            ElementDecl decl = ((ElementDeclModel)model).getElementDecl();
            return "[element] " + view.getLabelString(decl);
        }
        /*--------------------------------------------------
         * ElementRef
         *------------------------------------------------*/
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_REF)
        {
            // An element reference may be unresolved. In that case the name part becomes "???" and
            // the text reads "[element] ???", instead of null being passed to the view.
            ElementDecl decl = ((ElementRefModel)model).getElementRef().getElementDecl();
            String s = (decl != null) ? view.getLabelString(decl) : "???";
            return "[element] " + s;
        }
        /*--------------------------------------------------
         * Any
         *------------------------------------------------*/
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY)
        {
            Any any = ((AnyModel)model).getAny();
            // The wildcard's namespace and processContents values are formatted by
            // XWandSwingUtils.getAnyName through the private wrapper below; the anyAttribute
            // branch formats its values the same way.
            return "[any] " + getAnyName(any.getNamespace(), any.getProcessContents());
        }
        /*--------------------------------------------------
         * Facet
         *------------------------------------------------*/
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET)
        {
            FacetModel facetModel = (FacetModel)model;
            // Facets and model groups have no qualified name here, so the model's own getName
            // supplies the text after the tag.
            return "[facet] " + facetModel.getName();
        }
        /*--------------------------------------------------
         * ModelGroup
         *------------------------------------------------*/
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_MODEL_GROUP)
        {
            ModelGroupModel groupModel = (ModelGroupModel)model;
            return "[group] " + groupModel.getName();
        }
        /*--------------------------------------------------
         * GroupDecl
         *------------------------------------------------*/
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_DECL)
        {
            GroupDecl decl = ((GroupDeclModel)model).getGroupDecl();
            // The namespace shown comes from the owner schema's including-schema namespace, not
            // from the declaration's own getNamespace. getShortText uses getNamespace instead, so
            // the two labels can show different namespaces for the same group.
            String namespace = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
            String name = decl.getName();
            return "[group] " + getQName(namespace, name, view);
        }
        /*--------------------------------------------------
         * GroupRef
         *------------------------------------------------*/
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF)
        {
            GroupDecl decl = ((GroupRefModel)model).getGroupRef().getGroupDecl();
            // An unresolved group reference yields a null namespace and a null name, which
            // getQName receives as they are; the "[group] " tag is still produced.
            String namespace = decl != null ? decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() : null;
            String name = decl != null ? decl.getName() : null;
            return "[group] " + getQName(namespace, name, view);
        }
        /*--------------------------------------------------
         * DerivedType
         *------------------------------------------------*/
        else if (model instanceof DerivedTypeModel)
        {
            // Reached for any DerivedTypeModel whose type constant matched none of the earlier
            // branches. The label always shows the base type, and it adds the type's own name only
            // when the type has one.
            DerivedType type = ((DerivedTypeModel)model).getDerivedType();
            String namespace = type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
            String name = type.getName();
            
            String baseNamespace = type.getBaseNamespaceURI();
            String baseLocal = type.getBaseLocalName();
            if (name != null)
            {
                // Both the type name and the base name go through getTypeQName rather than
                // getQName, so type names are formatted by the type-specific XWandSwingUtils
                // helper.
                return "[type] " + getTypeQName(namespace, name, view) + " (base='" + getTypeQName(baseNamespace, baseLocal, view) + "')";
            }
            // An anonymous type gets only the base part. Because the tag keeps its trailing space
            // and the base part starts with one, the text reads "[type]  (base='...')" with two
            // spaces.
            return "[type] " + " (base='" + getTypeQName(baseNamespace, baseLocal, view) + "')";
        }
        /*--------------------------------------------------
         * AnyAttr
         *------------------------------------------------*/
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY_ATTR)
        {
            AnyAttr attr = ((AnyAttrModel)model).getAnyAttr();
            return "[anyAttribute] " + getAnyName(attr.getNamespace(), attr.getProcessContents());
        }
        /*--------------------------------------------------
         * AttrDecl
         *------------------------------------------------*/
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL)
        {
            AttrDecl decl = ((AttrDeclModel)model).getAttrDecl();
            String namespace = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
            String name = decl.getName();
            
            // A local attribute is shown with no namespace. If it also has no name of its own but
            // both parts of its ref are set, the ref's namespace and local name are shown instead.
            // A global attribute keeps the including schema's namespace and its own name.
            if (!XWandUtils.isGlobal(decl))
            {
                namespace = null;
                
                if (name == null && decl.getRefNamespaceURI() != null && decl.getRefLocalName() != null)
                {
                    namespace = decl.getRefNamespaceURI();
                    name = decl.getRefLocalName();
                }
            }
            
            return "[attribute] " + getQName(namespace, name, view);
        }
        /*--------------------------------------------------
         * AttrGroupDecl
         *------------------------------------------------*/
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_DECL)
        {
            AttrGroupDecl decl = ((AttrGroupDeclModel)model).getAttrGroupDecl();
            String namespace = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
            String name = decl.getName();
            return "[attributeGroup] " + getQName(namespace, name, view);
        }
        /*--------------------------------------------------
         * AttrGroupRef
         *------------------------------------------------*/
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF)
        {
            AttrGroupDecl decl = ((AttrGroupRefModel)model).getAttrGroupRef().getAttrGroupDecl();
            // Same null handling as the group reference above: an unresolved attribute-group
            // reference still gets its "[attributeGroup] " tag.
            String namespace = decl != null ? decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() : null;
            String name = decl != null ? decl.getName() : null;
            return "[attributeGroup] " + getQName(namespace, name, view);
        }
        /*--------------------------------------------------
         * model itself
         *------------------------------------------------*/
        else
        {
            // Fallback for models of any other kind, such as model types with no branch here; the
            // model's toString decides the text.
            return model.toString();
        }
    }
    
    /**
     * Public so that callers can format type names the same way as the labels built here. This
     * method and the two private wrappers below only forward to XWandSwingUtils.
     */
    public static final String getTypeQName(String namespace, String name, EditorView view)
    {
        return XWandSwingUtils.getTypeQName(namespace, name, view);
    }
    
    private static final String getQName(String namespace, String name, EditorView view)
    {
        return XWandSwingUtils.getQName(namespace, name, view);
    }
    
    private static final String getAnyName(String namespace, String processContents)
    {
        return XWandSwingUtils.getAnyName(namespace, processContents);
    }
    
    /**
     * Returns a shorter label than getLongText, with no bracketed kind tag. Declarations are
     * labelled specially only when the model carries a user object. An element declaration uses
     * the view's label string. Group, attribute and attribute-group declarations use
     * view.getQName, built from the declaration's own namespace and name. In every other case,
     * including a declaration whose namespace and name are both null, the model's getName is
     * returned.
     */
    public static final String getShortText(ContentModelModel model, EditorView view)
    {
        if (model.getUserObject() != null)
        {
            if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL)
            {
                ElementDecl ed = ((ElementDeclModel)model).getElementDecl();
                return view.getLabelString(ed);
            }
            else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_DECL)
            {
                GroupDecl gd = ((GroupDeclModel)model).getGroupDecl();
                // When both parts are null there is nothing to qualify, so control leaves this
                // branch and reaches model.getName at the end; the attribute and attribute-group
                // branches below follow the same rule.
                if (gd.getNamespace() != null
                        || gd.getName() != null)
                {
                    return view.getQName(
                            new QName(
                                    gd.getNamespace(),
                                    gd.getName()));
                }
            }
            else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL)
            {
                AttrDecl ad = ((AttrDeclModel)model).getAttrDecl();
                if (ad.getNamespace() != null
                        || ad.getName() != null)
                {
                    return view.getQName(
                            new QName(
                                    ad.getNamespace(),
                                    ad.getName()));
                }
            }
            else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_DECL)
            {
                AttrGroupDecl ag = ((AttrGroupDeclModel)model).getAttrGroupDecl();
                if (ag.getNamespace() != null
                        || ag.getName() != null)
                {
                    return view.getQName(
                            new QName(
                                    ag.getNamespace(),
                                    ag.getName()));
                }
            }
        }
        
        // Also reached when the model has no user object at all; in that case even an element
        // declaration is labelled by getName rather than by the view.
        return model.getName();
    }
    
    public static final String getLabelString(ElementDecl elemDecl, EditorView view)
    {
        return view.getLabelString(elemDecl);
    }
    
    /**
     * Chooses a tree icon from the content-model type. For declarations and derived types the icon
     * comes from XWandSwingUtils.getIcon, whose last argument separates reference-like cases from
     * plain declarations: an element ref, an attribute with a ref name, or a global type shown
     * away from the root. The remaining kinds map to fixed icons from Icons, and any type not
     * listed gets ERROR_ICON.
     */
    public static final Icon getIcon(ContentModelModel model, EditorView view)
    {
        if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL)
        {
            return XWandSwingUtils.getIcon(((ElementDeclModel)model).getElementDecl(), true, false);
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_REF)
        {
            // The referenced declaration is null when the ref is unresolved; it is passed to
            // getIcon as it is.
            return XWandSwingUtils.getIcon(((ElementRefModel)model).getElementRef().getElementDecl(), true, true);
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL)
        {
            AttrDecl decl = ((AttrDeclModel)model).getAttrDecl();
            // An attribute counts as a reference only when its ref local name is non-null and
            // non-empty. A null declaration also takes the first branch and is passed on as null.
            if (decl == null ||
                    decl.getRefLocalName() == null ||
                    decl.getRefLocalName().length() == 0)
            {
                return XWandSwingUtils.getIcon(decl, true, false);
            }
            else
            {
                return XWandSwingUtils.getIcon(decl, true, true);
            }
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY)
        {
            return Icons.OTHER_ICON;
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET)
        {
            return Icons.FACET_ICON;
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_MODEL_GROUP)
        {
            return Icons.MODEL_GROUP_ICON;
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_DECL)
        {
            return Icons.GROUP_ICON;
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF)
        {
            return Icons.GROUP_ICON_REF;
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE
                || model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_CONTENT
                || model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT)
        {
            // A derived type gets the reference form only when it is non-null, is not the object
            // at the tree's root, and is global. The type at the root, or any non-global type,
            // gets the plain form.
            DerivedType type = ((DerivedTypeModel)model).getDerivedType();
            if (type != null
                    && model.getRoot() != type
                    && XWandUtils.isGlobal(type))
            {
                return XWandSwingUtils.getIcon(type, true, true);
            }
            return XWandSwingUtils.getIcon(type, true, false);
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY_ATTR)
        {
            // An attribute wildcard shares the plain attribute icon; it has no icon of its own.
            return Icons.ATTRIBUTE_ICON;
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_DECL)
        {
            return Icons.ATTR_GROUP_ICON;
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF)
        {
            return Icons.ATTR_GROUP_ICON_REF;
        }
        else
        {
            return Icons.ERROR_ICON;
        }
    }
    
    public static final Icon getIcon(ElementDecl elemDecl, EditorView view)
    {
        return XWandSwingUtils.getIcon(elemDecl, true, false);
    }
    
    /**
     * Tests simple type, then simple content, then complex content, and returns the icon for the
     * first match. A DType that answers false to all three gets the generic type-definition icon.
     */
    public static final Icon getIcon(DType dType, EditorView view)
    {
        if (dType.isSimpleType())
        {
            return Icons.TYPE_DEFINITION_ICON_ST;
        }
        else if (dType.isSimpleContent())
        {
            return Icons.TYPE_DEFINITION_ICON_SC;
        }
        else if (dType.isComplexContent())
        {
            return Icons.TYPE_DEFINITION_ICON_CC;
        }
        else
        {
            return Icons.TYPE_DEFINITION_ICON;
        }
    }
    
    /**
     * Returns the colour that the view assigns to the schema owning the component a node points
     * at, or null for no colour. Only references (element refs, attribute-group refs, group refs
     * and attributes with a ref name) and global derived types away from the root get a colour.
     * Declarations and all other kinds return null. Each reference is first resolved to its target
     * declaration, and an unresolved one also gives null.
     */
    public static final Color getColor(ContentModelModel model, EditorView view)
    {
        if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_REF)
        {
            ElementDecl elemDecl = ((ElementRefModel)model).getElementRef().getElementDecl();
            if (elemDecl != null)
                return getColor(elemDecl, view);
            else
                return null;
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF)
        {
            AttrGroupDecl attrGroupDecl = ((AttrGroupRefModel)model).getAttrGroupRef().getAttrGroupDecl();
            if (attrGroupDecl != null)
                return getColor(attrGroupDecl, view);
            else
                return null;
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF)
        {
            GroupDecl groupDecl = ((GroupRefModel)model).getGroupRef().getGroupDecl();
            if (groupDecl != null)
                return getColor(groupDecl, view);
            else
                return null;
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL)
        {
            AttrDecl decl = ((AttrDeclModel)model).getAttrDecl();
            // Only an attribute with a non-empty ref local name is coloured. Its ref is resolved
            // by looking up the schema for the ref namespace in the owner taxonomy set, and then
            // the attribute by its local name. A miss at either step returns null.
            if (decl.getRefLocalName() != null && decl.getRefLocalName().length() > 0)
            {
                String namespace = decl.getRefNamespaceURI();
                String name = decl.getRefLocalName();
                XMLSchema schema = decl.getOwnerXMLSchema().getOwnerTaxonomySet().getXMLSchema(namespace);
                if (schema != null)
                {
                    // Reassigns the local variable, so the colour comes from the referenced
                    // declaration's owner schema rather than from the schema of the referencing
                    // attribute.
                    decl = schema.getAttrDeclByName(name);
                    if (decl != null)
                    {
                        return getColor(decl, view);
                    }
                }
            }
            return null;
        }
        else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE
                || model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_CONTENT
                || model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT)
        {
            DerivedType type = ((DerivedTypeModel)model).getDerivedType();
            // Same test as in getIcon: the type at the tree's root, or a non-global type, is left
            // uncoloured.
            if (type != null
                    && model.getRoot() != type
                    && XWandUtils.isGlobal(type))
            {
                return getColor(type, view);
            }
            return null;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * The colour is keyed on the owning XMLSchema, so all components of one schema share a colour.
     * The five overloads differ only in the component type they accept.
     */
    public static final Color getColor(ElementDecl elemDecl, EditorView view)
    {
        return view.getColor(elemDecl.getOwnerXMLSchema());
    }
    
    public static final Color getColor(AttrDecl attrDecl, EditorView view)
    {
        return view.getColor(attrDecl.getOwnerXMLSchema());
    }
    
    public static final Color getColor(GroupDecl groupDecl, EditorView view)
    {
        return view.getColor(groupDecl.getOwnerXMLSchema());
    }
    
    public static final Color getColor(AttrGroupDecl attrGroupDecl, EditorView view)
    {
        return view.getColor(attrGroupDecl.getOwnerXMLSchema());
    }
    
    public static final Color getColor(DerivedType dType, EditorView view)
    {
        return view.getColor(dType.getOwnerXMLSchema());
    }
    
    /**
     * Returns whether child node type is permitted or not.
     *
     * @return int Flag value of child node type permitted by this tree node.
     */
    public static final int getChildTypeDnD(ContentModelModel model)
    {
        int childContentModelTypes = 0;
        
        // to avoid NPE
        if (model != null)
        {
            childContentModelTypes = model.getChildType();
        }
        
        if (model != null)
        {
            if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY
                    || model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_REF
                    || model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF)
            {
                childContentModelTypes |= 2;
                // Inside an all group the 0x1680 bits are withheld. A drop whose type flags fall
                // only within those bits then fails canAddAsChildDnD for this node.
                if (((ParticleModel)model).isParentAll())
                {
                    // do nothing
                }
                else
                {
                    childContentModelTypes |= 0x1680;
                }
            }
            else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET)
            {
                childContentModelTypes |= 0x100;
            }
            else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF)
            {
                childContentModelTypes |= 0x800;
            }
        }
        
        return childContentModelTypes;
    }
    
    /**
     * Returns whether this node can be a child target node.
     */
    public static final boolean canAddAsChildDnD(
            ContentModelModel model,
            int newChildTypes,
            boolean isParentOnTree)
    {
        // Precondition: the model must be non-null, because its type is read here before the null
        // check inside getChildTypeDnD is reached.
        if (model.getContentModelType() != ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT)
        {
            if (isParentOnTree)
            {
                return false;
            }
        }
        
        return (getChildTypeDnD(model) & newChildTypes) > 0;
    }
    
    /**
     * Creates <code>ContentModelModel</code> for tree node management.
     * 
     * @param schema XMLSchema
     * @param parent parent model
     * @param contentModel The model of content.
     * @return ContentModel that is created from given contentModel object.
     */
    public static final ContentModelModel createContentModelModel(
            XMLSchema schema,
            Object parent,
            Object contentModel)
    {
        if (contentModel instanceof AnyAttr)
        {
            return new AnyAttrModel(schema, parent, (AnyAttr)contentModel);
        }
        else if (contentModel instanceof AttrDecl)
        {
            AttrDecl attrDecl = (AttrDecl)contentModel;
            // Switching the schema makes the new model work against the schema that actually holds
            // the declaration, rather than against the schema passed in.
            if (attrDecl.getOwnerXMLSchema() != schema)
            {
                schema = attrDecl.getOwnerXMLSchema();
            }
            return new AttrDeclModel(schema, parent, (AttrDecl)contentModel);
        }
        else if (contentModel instanceof AttrGroupDecl)
        {
            AttrGroupDecl attrGroupDecl = (AttrGroupDecl)contentModel;
            if (attrGroupDecl.getOwnerXMLSchema() != schema)
            {
                schema = attrGroupDecl.getOwnerXMLSchema();
            }
            return new AttrGroupDeclModel(schema, parent, (AttrGroupDecl)contentModel);
        }
        else if (contentModel instanceof AttrGroupRef)
        {
            // References keep the schema that was passed in even when their target declaration
            // lives elsewhere; the same holds for facets, wildcards and model groups below.
            return new AttrGroupRefModel(schema, parent, (AttrGroupRef)contentModel);
        }
        else if (contentModel instanceof ComplexContent)
        {
            ComplexContent complexContent = (ComplexContent)contentModel;
            if (complexContent.getOwnerXMLSchema() != schema)
            {
                schema = complexContent.getOwnerXMLSchema();
            }
            return new ComplexContentModel(schema, parent, (ComplexContent)contentModel);
        }
        else if (contentModel instanceof SimpleContent)
        {
            SimpleContent simpleContent = (SimpleContent)contentModel;
            if (simpleContent.getOwnerXMLSchema() != schema)
            {
                schema = simpleContent.getOwnerXMLSchema();
            }
            return new SimpleContentModel(schema, parent, (SimpleContent)contentModel);
        }
        else if (contentModel instanceof SimpleType)
        {
            SimpleType simpleType = (SimpleType)contentModel;
            if (simpleType.getOwnerXMLSchema() != schema)
            {
                schema = simpleType.getOwnerXMLSchema();
            }
            return new SimpleTypeModel(schema, parent, (SimpleType)contentModel);
        }
        else if (contentModel instanceof Enumeration)
        {
            return new EnumerationModel(schema, parent, (Enumeration)contentModel);
        }
        else if (contentModel instanceof FractionDigits)
        {
            return new FractionDigitsModel(schema, parent, (FractionDigits)contentModel);
        }
        else if (contentModel instanceof Length)
        {
            return new LengthModel(schema, parent, (Length)contentModel);
        }
        else if (contentModel instanceof MaxExclusive)
        {
            return new MaxExclusiveModel(schema, parent, (MaxExclusive)contentModel);
        }
        else if (contentModel instanceof MaxInclusive)
        {
            return new MaxInclusiveModel(schema, parent, (MaxInclusive)contentModel);
        }
        else if (contentModel instanceof MaxLength)
        {
            return new MaxLengthModel(schema, parent, (MaxLength)contentModel);
        }
        else if (contentModel instanceof MinExclusive)
        {
            return new MinExclusiveModel(schema, parent, (MinExclusive)contentModel);
        }
        else if (contentModel instanceof MinInclusive)
        {
            return new MinInclusiveModel(schema, parent, (MinInclusive)contentModel);
        }
        else if (contentModel instanceof MinLength)
        {
            return new MinLengthModel(schema, parent, (MinLength)contentModel);
        }
        else if (contentModel instanceof Pattern)
        {
            return new PatternModel(schema, parent, (Pattern)contentModel);
        }
        else if (contentModel instanceof TotalDigits)
        {
            return new TotalDigitsModel(schema, parent, (TotalDigits)contentModel);
        }
        else if (contentModel instanceof WhiteSpace)
        {
            return new WhiteSpaceModel(schema, parent, (WhiteSpace)contentModel);
        }
        else if (contentModel instanceof GroupDecl)
        {
            GroupDecl decl = (GroupDecl)contentModel;
            if (decl.getOwnerXMLSchema() != schema)
            {
                schema = decl.getOwnerXMLSchema();
            }
            return new GroupDeclModel(schema, parent, (GroupDecl)contentModel);
        }
        else if (contentModel instanceof Any)
        {
            return new AnyModel( schema, parent, (Any)contentModel);
        }
        else if (contentModel instanceof ElementDecl)
        {
            ElementDecl ed = (ElementDecl)contentModel;
            if (ed.getOwnerXMLSchema() != schema)
            {
                schema = ed.getOwnerXMLSchema();
            }
            
            return new ElementDeclModel(schema, parent, (ElementDecl)contentModel);
        }
        else if (contentModel instanceof ElementRef)
        {
            return new ElementRefModel(schema, parent, (ElementRef)contentModel);
        }
        else if (contentModel instanceof GroupRef)
        {
            return new GroupRefModel(schema, parent, (GroupRef)contentModel);
        }
        else if (contentModel instanceof All)
        {
            return new AllModel(schema, parent, (All)contentModel);
        }
        else if (contentModel instanceof Choice)
        {
            return new ChoiceModel(schema, parent, (Choice)contentModel);
        }
        else if (contentModel instanceof Sequence)
        {
            return new SequenceModel(schema, parent, (Sequence)contentModel);
        }
        
        return null;
    }
    
    /**
     * Clones 'contentModel' and creates a model for the clone under 'parent'.
     */
    public static final ContentModelModel cloneContentModelModel(
            XMLSchema schema,
            Object parent,
            Object contentModel,
            boolean isDeepClone)
    {
        contentModel = cloneContentModel(schema, contentModel, isDeepClone);
        
        if (contentModel != null)
        {
            return createContentModelModel(schema, parent, contentModel);
        }
        return null;
    }
    
    /**
     * Copies one schema component into the target schema, recursing through its children. With
     * isDeepClone false, a global declaration or named type is not copied. It is returned as the
     * same object when it lives in the same taxonomy set and within the target's
     * descendant-and-self schemas. Otherwise a component of the same namespace and name is looked
     * up there, and a failed lookup throws TERuntimeException. With isDeepClone true, and for
     * local components, new objects are built through the target schema's create methods.
     * References are always rebuilt against declarations found by name. A null input or an
     * unhandled type returns null.
     */
    public static final Object cloneContentModel(
            XMLSchema schema,
            Object contentModel,
            boolean isDeepClone)
    {
        Object retVal = null;
        
        if (contentModel == null)
        {
            return retVal;
        }
        
        // Taxonomy set of the target schema. In shallow mode a source component is reused only if
        // its own schema belongs to this same set.
        TaxonomySet tset = schema.getOwnerTaxonomySet();
        
        /*--------------------------------------------------
         * AnyAttr
         *------------------------------------------------*/
        if (contentModel instanceof AnyAttr)
        {
            AnyAttr srcAnyAttr = (AnyAttr)contentModel;
            // Only attributes marked as specified are copied, so a value the source left implicit
            // stays unspecified on the copy instead of becoming explicit.
            AnyAttr dstAnyAttr = schema.createAnyAttr();
            
            if (srcAnyAttr.isNamespaceSpecified())
            {
                dstAnyAttr.setNamespace(srcAnyAttr.getNamespace());
            }
            if (srcAnyAttr.isProcessContentsSpecified())
            {
                dstAnyAttr.setProcessContents(srcAnyAttr.getProcessContents());
            }
            
            retVal = dstAnyAttr;
        }
        /*--------------------------------------------------
         * AttrDecl
         *------------------------------------------------*/
        else if (contentModel instanceof AttrDecl)
        {
            AttrDecl srcAttrDecl = (AttrDecl)contentModel;
            
            // The shallow path applies only to a global attribute, meaning one listed in its owner
            // schema's getAttrDecls. A local attribute is always rebuilt, even when isDeepClone is
            // false.
            if (!isDeepClone && srcAttrDecl.getOwnerXMLSchema().getAttrDecls().contains(srcAttrDecl))
            {
                // The same object is shared only when both checks hold. Otherwise the target gets
                // the declaration of the same name from its own schema tree, so the result never
                // points at a schema outside that tree.
                if (srcAttrDecl.getOwnerXMLSchema().getOwnerTaxonomySet() == tset
                        && schema.getDescendantAndSelfSchemas().contains(srcAttrDecl.getOwnerXMLSchema()))
                {
                    retVal = srcAttrDecl;
                }
                else
                {
                    // getAttrDecl returns null when the namespace is null, when no
                    // descendant-or-self schema of the target has that namespace, or when that
                    // schema has no attribute of that name. Each of these cases ends in the
                    // exception below, with the name shown as {namespace}name.
                    AttrDecl newAttrDecl = getAttrDecl(
                            schema,
                            srcAttrDecl.getNamespace(),
                            srcAttrDecl.getName());
                    if (newAttrDecl != null)
                    {
                        retVal = newAttrDecl;
                    }
                    else
                    {
                        // error message
                        throw new TERuntimeException(
                                MessageCreator.createMessage("taxeditor.msg.noAttrDeclFound",
                                            new Object[] {
                                                "{" + srcAttrDecl.getNamespace() + "}" + srcAttrDecl.getName()
                                            }));
                        
                    }
                }
            }
            else
            {
                // Deep path. Default, fixed, form, id and name are copied as plain values. The
                // ref, the simple type, the type and use are handled below with extra rules.
                AttrDecl dstAttrDecl = schema.createAttrDecl();
                dstAttrDecl.setDefault(srcAttrDecl.getDefault());
                dstAttrDecl.setFixed(srcAttrDecl.getFixed());
                dstAttrDecl.setForm(srcAttrDecl.getForm());
                dstAttrDecl.setId(srcAttrDecl.getId());
                dstAttrDecl.setName(srcAttrDecl.getName());
                
                // refNamespace and refLocalName
                // if refNamespace is not an included namespace, refNamespace is replaced by namespace 
                String origRefNamespace = srcAttrDecl.getRefNamespaceURI();
                String origRefLocalName = srcAttrDecl.getRefLocalName();
                // A ref is moved into the target's own namespace only when its namespace matches
                // no descendant-or-self schema of the target, but the target itself has an
                // attribute with that local name. For example, a ref to {urn:a}amount copied into
                // a schema that covers no urn:a schema but declares amount becomes a ref to amount
                // in the target's including-schema namespace. In every other case the ref is
                // copied unchanged.
                if (origRefNamespace != null && origRefLocalName != null
                        && schema.getDescendantOrSelfSchema(origRefNamespace) == null
                        && schema.getAttrDeclByName(origRefLocalName) != null)
                {
                    dstAttrDecl.setRef(schema.getTargetNamespaceOfIncludingSchema(), origRefLocalName);
                }
                else
                {
                    // do not delete
                    dstAttrDecl.setRef(origRefNamespace, origRefLocalName);
                }
                
                /**
                 * SimpleType is converted.
                 */
                SimpleType resSimpleType = (SimpleType)cloneContentModel(schema, srcAttrDecl.getSimpleType(), isDeepClone);
                // The inline simple type is cloned with the same mode. A null result means the
                // source had none, and the copy's simple type is left unset.
                if (resSimpleType != null)
                {
                    dstAttrDecl.setSimpleType(resSimpleType);
                }
                
                // type namespace and local name
                // if type namespace is not an included namespace, type namespace is replaced by this namespace
                String origTypeNamespace = srcAttrDecl.getTypeNamespaceURI();
                String origTypeLocalName = srcAttrDecl.getTypeLocalName();
                // The type reference follows the same rule as the ref above, except that the local
                // name may match either a simple type or a content type of the target.
                if (origTypeNamespace != null && origTypeLocalName != null
                        && schema.getDescendantOrSelfSchema(origTypeNamespace) == null
                        && (schema.getSimpleTypeByName(origTypeLocalName) != null
                                || schema.getContentTypeByName(origTypeLocalName) != null))
                {
                    dstAttrDecl.setType(schema.getTargetNamespaceOfIncludingSchema(), origTypeLocalName);
                }
                else
                {
                    // do not delete
                    dstAttrDecl.setType(origTypeNamespace, origTypeLocalName);
                }
                
                if (srcAttrDecl.isUseSpecified())
                {
                    dstAttrDecl.setUse(srcAttrDecl.getUse());
                }
                
                retVal = dstAttrDecl;
            }
        }
        /*--------------------------------------------------
         * AttrGroupDecl
         *------------------------------------------------*/
        else if (contentModel instanceof AttrGroupDecl)
        {
            AttrGroupDecl srcAttrGroupDecl = (AttrGroupDecl)contentModel;
            
            // For attribute-group declarations the shallow path does not check membership in a
            // global list. Any declaration passed with isDeepClone false is either reused or
            // looked up by namespace and name.
            if (!isDeepClone)
            {
                if (srcAttrGroupDecl.getOwnerXMLSchema().getOwnerTaxonomySet() == tset
                        && schema.getDescendantAndSelfSchemas().contains(srcAttrGroupDecl.getOwnerXMLSchema()))
                {
                    retVal = srcAttrGroupDecl;
                }
                else
                {
                    AttrGroupDecl newAttrGroupDecl = getAttrGroupDecl(
                            schema,
                            srcAttrGroupDecl.getNamespace(),
                            srcAttrGroupDecl.getName());
                    if (newAttrGroupDecl != null)
                    {
                        retVal = newAttrGroupDecl;
                    }
                    else
                    {
                        // error message
                        throw new TERuntimeException(
                                MessageCreator.createMessage("taxeditor.msg.noAttrDeclFound",
                                            new Object[] {
                                                "{" + srcAttrGroupDecl.getNamespace() + "}" + srcAttrGroupDecl.getName()
                                            }));
                    }
                }
            }
            else
            {
                // Deep copy rebuilds the group from its name, then its attribute wildcard, then
                // every attribute declaration and every attribute-group reference in source order.
                // Each part is cloned recursively with the same mode, and null results are
                // skipped.
                AttrGroupDecl dstGroupDecl = schema.createAttrGroupDecl();
                dstGroupDecl.setName(srcAttrGroupDecl.getName());
                
                AnyAttr resAnyAttr = (AnyAttr)cloneContentModel(
                        schema,
                        srcAttrGroupDecl.getAnyAttr(),
                        isDeepClone);
                if (resAnyAttr != null)
                {
                    dstGroupDecl.setAnyAttr(resAnyAttr);
                }
                
                AttrDeclList srcAttrDecls = srcAttrGroupDecl.getAttrDecls();
                int len = srcAttrDecls.size();
                for (int i=0; i<len; i++)
                {
                    AttrDecl resAttrDecl = (AttrDecl)cloneContentModel(
                            schema,
                            srcAttrDecls.get(i),
                            isDeepClone);
                    if (resAttrDecl != null)
                    {
                        dstGroupDecl.addAttrDecl(resAttrDecl);
                    }
                }
                
                AttrGroupRefList srcAttrGroupRefs = srcAttrGroupDecl.getAttrGroupRefs();
                len = srcAttrGroupRefs.size();
                for (int i=0; i<len; i++)
                {
                    AttrGroupRef resAttrGroupRef = (AttrGroupRef)cloneContentModel(
                            schema,
                            srcAttrGroupRefs.get(i),
                            isDeepClone);
                    if (resAttrGroupRef != null)
                    {
                        dstGroupDecl.addAttrGroupRef(resAttrGroupRef);
                    }
                }
                
                retVal = dstGroupDecl;
            }
        }
        /*--------------------------------------------------
         * AttrGroupRef
         *------------------------------------------------*/
        else if (contentModel instanceof AttrGroupRef)
        {
            AttrGroupRef srcAttrGroupRef = (AttrGroupRef)contentModel;
            // A reference is never shared; a new AttrGroupRef is created in the target. The source
            // reference must be resolved, because the namespace of its declaration is read
            // immediately.
            AttrGroupDecl srcAttrGroupDecl = srcAttrGroupRef.getAttrGroupDecl();
            
            // The declaration is searched for in the target's descendant-or-self schema for that
            // namespace. When no such schema exists, the search falls back to the target schema
            // itself.
            XMLSchema ownerSchema = schema.getDescendantOrSelfSchema(srcAttrGroupDecl.getNamespace());
            if (ownerSchema == null)
            {
                ownerSchema = schema;
            }
            
            AttrGroupDecl dstGroupDecl = null;
            
            // set value
            if (srcAttrGroupDecl.getName() != null)
            {
                dstGroupDecl = ownerSchema.getAttrGroupDeclByName(srcAttrGroupDecl.getName());
            }
            
            if (dstGroupDecl != null)
            {
                // do nothing
            }
            else if (srcAttrGroupDecl.getName() != null)
            {
                throw new TERuntimeException(
                        MessageCreator.createMessage("taxeditor.msg.noAttrGroupFound",
                                    new Object[] {
                                        "{" + srcAttrGroupDecl.getNamespace() + "}" + srcAttrGroupDecl.getName()
                                    }));
            }
            
            retVal = schema.createAttrGroupRef(dstGroupDecl);
        }
        /*--------------------------------------------------
         * ComplexContent
         *------------------------------------------------*/
        else if (contentModel instanceof ComplexContent)
        {
            ComplexContent srcCC = (ComplexContent)contentModel;
            
            // Complex content counts as global when it is listed in its owner schema's
            // getContentTypes. Only then is it reused or looked up; otherwise it is rebuilt.
            if (!isDeepClone && srcCC.getOwnerXMLSchema().getContentTypes().contains(srcCC))
            {
                if (srcCC.getOwnerXMLSchema().getOwnerTaxonomySet() == tset
                        && schema.getDescendantAndSelfSchemas().contains(srcCC.getOwnerXMLSchema()))
                {
                    retVal = srcCC;
                }
                else
                {
                    // The lookup searches content types only, so a simple type of the same name in
                    // the target does not satisfy it.
                    ContentType ct = getContentType(
                            schema,
                            srcCC.getNamespace(),
                            srcCC.getName());
                    if (ct != null)
                    {
                        retVal = ct;
                    }
                    else
                    {
                        // error message
                        throw new TERuntimeException(
                                MessageCreator.createMessage("taxeditor.msg.noAttrDeclFound",
                                            new Object[] {
                                                "{" + srcCC.getNamespace() + "}" + srcCC.getName()
                                            }));
                        
                    }
                }
            }
            else
            {
                // Deep path. copyContentType supplies the base, name, user attributes, extension
                // flag and attributes. The group reference and the model group are then cloned in
                // turn, and a null clone leaves that part unset.
                ComplexContent dstCC = schema.createComplexContent();
                copyContentType(schema, dstCC, srcCC, isDeepClone);
                
                GroupRef groupRef = srcCC.getGroupRef();
                GroupRef resGroupRef = (GroupRef)cloneContentModel(schema, groupRef, isDeepClone);
                if (resGroupRef != null)
                {
                    dstCC.setGroupRef(resGroupRef);
                }
                
                ModelGroup modelGroup = srcCC.getModelGroup();
                ModelGroup resModelGroup = (ModelGroup)cloneContentModel(schema, modelGroup, isDeepClone);
                if (resModelGroup != null)
                {
                    dstCC.setModelGroup(resModelGroup);
                }
                
                retVal = dstCC;
            }
        }
        /*--------------------------------------------------
         * SimpleContent
         *------------------------------------------------*/
        else if (contentModel instanceof SimpleContent)
        {
            SimpleContent srcSC = (SimpleContent)contentModel;
            
            // Same global test and lookup as for complex content, using getContentTypes and
            // getContentType.
            if (!isDeepClone && srcSC.getOwnerXMLSchema().getContentTypes().contains(srcSC))
            {
                if (srcSC.getOwnerXMLSchema().getOwnerTaxonomySet() == tset
                        && schema.getDescendantAndSelfSchemas().contains(srcSC.getOwnerXMLSchema()))
                {
                    retVal = srcSC;
                }
                else
                {
                    ContentType ct = getContentType(
                            schema,
                            srcSC.getNamespace(),
                            srcSC.getName());
                    if (ct != null)
                    {
                        retVal = ct;
                    }
                    else
                    {
                        // error message
                        throw new TERuntimeException(
                                MessageCreator.createMessage("taxeditor.msg.noAttrDeclFound",
                                            new Object[] {
                                                "{" + srcSC.getNamespace() + "}" + srcSC.getName()
                                            }));
                        
                    }
                }
            }
            else
            {
                SimpleContent dstSC = schema.createSimpleContent();
                // Simple content receives its attributes through copyContentType. After that come
                // its nested simple type and then its facets, in source order.
                copyContentType(schema, dstSC, srcSC, isDeepClone);
                
                SimpleType childSimpleType = srcSC.getChildSimpleType();
                if (childSimpleType != null)
                {
                    SimpleType resChildSimpleType = (SimpleType)cloneContentModel(schema, childSimpleType, isDeepClone);
                    if (resChildSimpleType != null)
                    {
                        dstSC.setChildSimpleType(resChildSimpleType);
                    }
                }
                
                FacetList facets = srcSC.getFacets();
                int len = facets.size();
                for (int i=0; i<len; i++)
                {
                    Facet resFacet = (Facet)cloneContentModel(
                            schema,
                            facets.get(i),
                            isDeepClone);
                    if (resFacet != null)
                    {
                        dstSC.addFacet(resFacet);
                    }
                }
                
                retVal = dstSC;
            }
        }
        /*--------------------------------------------------
         * SimpleType
         *------------------------------------------------*/
        else if (contentModel instanceof SimpleType)
        {
            SimpleType srcST = (SimpleType)contentModel;
            
            // Simple types use getSimpleTypes for the global test and getSimpleType for the
            // lookup; an anonymous simple type is always rebuilt.
            if (!isDeepClone && srcST.getOwnerXMLSchema().getSimpleTypes().contains(srcST))
            {
                if (srcST.getOwnerXMLSchema().getOwnerTaxonomySet() == tset
                        && schema.getDescendantAndSelfSchemas().contains(srcST.getOwnerXMLSchema()))
                {
                    retVal = srcST;
                }
                else
                {
                    SimpleType st = getSimpleType(
                            schema,
                            srcST.getNamespace(),
                            srcST.getName());
                    if (st != null)
                    {
                        retVal = st;
                    }
                    else
                    {
                        // error message
                        throw new TERuntimeException(
                                MessageCreator.createMessage("taxeditor.msg.noAttrDeclFound",
                                            new Object[] {
                                                "{" + srcST.getNamespace() + "}" + srcST.getName()
                                            }));
                        
                    }
                }
            }
            else
            {
                SimpleType dstST = schema.createSimpleType();
                // A simple type has no attributes, so only copyDerivedType runs. That method
                // resolves the base against the owner schema of dstST, not against schema
                // directly.
                copyDerivedType(dstST, srcST);
                
                SimpleType childSimpleType = srcST.getChildSimpleType();
                if (childSimpleType != null)
                {
                    SimpleType resChildSimpleType = (SimpleType)cloneContentModel(schema, childSimpleType, isDeepClone);
                    if (resChildSimpleType != null)
                    {
                        dstST.setChildSimpleType(resChildSimpleType);
                    }
                }
                
                FacetList facets = srcST.getFacets();
                int len = facets.size();
                for (int i=0; i<len; i++)
                {
                    Facet resFacet = (Facet)cloneContentModel(
                            schema,
                            facets.get(i),
                            isDeepClone);
                    if (resFacet != null)
                    {
                        dstST.addFacet(resFacet);
                    }
                }
                
                retVal = dstST;
            }
        }
        /*--------------------------------------------------
         * Enumeration
         *------------------------------------------------*/
        else if (contentModel instanceof Enumeration)
        {
            // Enumeration and pattern facets carry only a value. The other facet kinds below also
            // copy fixed, but only when the source specified it.
            Enumeration srcEnumeration = (Enumeration)contentModel;
            Enumeration dstEnumeration = schema.createEnumeration();
            copyFacet(dstEnumeration, srcEnumeration);
            // no member variable
            retVal = dstEnumeration;
        }
        /*--------------------------------------------------
         * FractionDigits
         *------------------------------------------------*/
        else if (contentModel instanceof FractionDigits)
        {
            FractionDigits srcFractionDigits = (FractionDigits)contentModel;
            FractionDigits dstFractionDigits = schema.createFractionDigits();
            copyFacet(dstFractionDigits, srcFractionDigits);
            
            if (srcFractionDigits.isFixedSpecified())
            {
                dstFractionDigits.setFixed(srcFractionDigits.isFixed());
            }
            
            retVal = dstFractionDigits;
        }
        /*--------------------------------------------------
         * Length
         *------------------------------------------------*/
        else if (contentModel instanceof Length)
        {
            Length srcLength = (Length)contentModel;
            Length dstLength = schema.createLength();
            copyFacet(dstLength, srcLength);
            
            if (srcLength.isFixedSpecified())
            {
                dstLength.setFixed(srcLength.isFixed());
            }
            
            retVal = dstLength;
        }
        /*--------------------------------------------------
         * MaxExclusive
         *------------------------------------------------*/
        else if (contentModel instanceof MaxExclusive)
        {
            MaxExclusive srcMaxExclusive = (MaxExclusive)contentModel;
            MaxExclusive dstMaxExclusive = schema.createMaxExclusive();
            copyFacet(dstMaxExclusive, srcMaxExclusive);
            
            if (srcMaxExclusive.isFixedSpecified())
            {
                dstMaxExclusive.setFixed(srcMaxExclusive.isFixed());
            }
            
            retVal = dstMaxExclusive;
        }
        /*--------------------------------------------------
         * MaxInclusive
         *------------------------------------------------*/
        else if (contentModel instanceof MaxInclusive)
        {
            MaxInclusive srcMaxInclusive = (MaxInclusive)contentModel;
            MaxInclusive dstMaxInclusive = schema.createMaxInclusive();
            copyFacet(dstMaxInclusive, srcMaxInclusive);
            
            if (srcMaxInclusive.isFixedSpecified())
            {
                dstMaxInclusive.setFixed(srcMaxInclusive.isFixed());
            }
            
            retVal = dstMaxInclusive;
        }
        /*--------------------------------------------------
         * MaxLength
         *------------------------------------------------*/
        else if (contentModel instanceof MaxLength)
        {
            MaxLength srcMaxLength = (MaxLength)contentModel;
            MaxLength dstMaxLength = schema.createMaxLength();
            copyFacet(dstMaxLength, srcMaxLength);
            
            if (srcMaxLength.isFixedSpecified())
            {
                dstMaxLength.setFixed(srcMaxLength.isFixed());
            }
            
            retVal = dstMaxLength;
        }
        /*--------------------------------------------------
         * MinExclusive
         *------------------------------------------------*/
        else if (contentModel instanceof MinExclusive)
        {
            MinExclusive srcMinExclusive = (MinExclusive)contentModel;
            MinExclusive dstMinExclusive = schema.createMinExclusive();
            copyFacet(dstMinExclusive, srcMinExclusive);
            
            if (srcMinExclusive.isFixedSpecified())
            {
                dstMinExclusive.setFixed(srcMinExclusive.isFixed());
            }
            
            retVal = dstMinExclusive;
        }
        /*--------------------------------------------------
         * MinInclusive
         *------------------------------------------------*/
        else if (contentModel instanceof MinInclusive)
        {
            MinInclusive srcMinInclusive = (MinInclusive)contentModel;
            MinInclusive dstMinInclusive = schema.createMinInclusive();
            copyFacet(dstMinInclusive, srcMinInclusive);
            
            if (srcMinInclusive.isFixedSpecified())
            {
                dstMinInclusive.setFixed(srcMinInclusive.isFixed());
            }
            
            retVal = dstMinInclusive;
        }
        /*--------------------------------------------------
         * MinLength
         *------------------------------------------------*/
        else if (contentModel instanceof MinLength)
        {
            MinLength srcMinLength = (MinLength)contentModel;
            MinLength dstMinLength = schema.createMinLength();
            copyFacet(dstMinLength, srcMinLength);
            
            if (srcMinLength.isFixedSpecified())
            {
                dstMinLength.setFixed(srcMinLength.isFixed());
            }
            
            retVal = dstMinLength;
        }
        /*--------------------------------------------------
         * Pattern
         *------------------------------------------------*/
        else if (contentModel instanceof Pattern)
        {
            Pattern srcPattern = (Pattern)contentModel;
            Pattern dstPattern = schema.createPattern();
            copyFacet(dstPattern, srcPattern);
            // no member variable
            retVal = dstPattern;
        }
        /*--------------------------------------------------
         * TotalDigits
         *------------------------------------------------*/
        else if (contentModel instanceof TotalDigits)
        {
            TotalDigits srcTotalDigits = (TotalDigits)contentModel;
            TotalDigits dstTotalDigits = schema.createTotalDigits();
            copyFacet(dstTotalDigits, srcTotalDigits);
            
            if (srcTotalDigits.isFixedSpecified())
            {
                dstTotalDigits.setFixed(srcTotalDigits.isFixed());
            }
            
            retVal = dstTotalDigits;
        }
        /*--------------------------------------------------
         * WhiteSpace
         *------------------------------------------------*/
        else if (contentModel instanceof WhiteSpace)
        {
            WhiteSpace srcWhiteSpace = (WhiteSpace)contentModel;
            WhiteSpace dstWhiteSpace = schema.createWhiteSpace();
            copyFacet(dstWhiteSpace, srcWhiteSpace);
            
            if (srcWhiteSpace.isFixedSpecified())
            {
                dstWhiteSpace.setFixed(srcWhiteSpace.isFixed());
            }
            
            retVal = dstWhiteSpace;
        }
        /*--------------------------------------------------
         * GroupDecl
         *------------------------------------------------*/
        else if (contentModel instanceof GroupDecl)
        {
            GroupDecl srcGroupDecl = (GroupDecl)contentModel;
            
            // As with attribute groups, any group declaration takes the shallow path whenever
            // isDeepClone is false, with no global-list check.
            if (!isDeepClone)
            {
                if (srcGroupDecl.getOwnerXMLSchema().getOwnerTaxonomySet() == tset
                        && schema.getDescendantAndSelfSchemas().contains(srcGroupDecl.getOwnerXMLSchema()))
                {
                    retVal = srcGroupDecl;
                }
                else
                {
                    GroupDecl newGroupDecl = getGroupDecl(
                            schema,
                            srcGroupDecl.getNamespace(),
                            srcGroupDecl.getName());
                    if (newGroupDecl != null)
                    {
                        retVal = newGroupDecl;
                    }
                    else
                    {
                        // error message
                        throw new TERuntimeException(
                                MessageCreator.createMessage("taxeditor.msg.noAttrDeclFound",
                                            new Object[] {
                                                "{" + srcGroupDecl.getNamespace() + "}" + srcGroupDecl.getName()
                                            }));
                    }
                }
            }
            else
            {
                // Deep copy keeps the name and clones the model group with the same mode.
                GroupDecl dstGroupDecl = schema.createGroupDecl();
                dstGroupDecl.setName(srcGroupDecl.getName());
                
                ModelGroup modelGroup = srcGroupDecl.getModelGroup();
                ModelGroup resModelGroup = (ModelGroup)cloneContentModel(schema, modelGroup, isDeepClone);
                if (resModelGroup != null)
                {
                    dstGroupDecl.setModelGroup(resModelGroup);
                }
                
                retVal = dstGroupDecl;
            }
        }
        /*--------------------------------------------------
         * Any
         *------------------------------------------------*/
        else if (contentModel instanceof Any)
        {
            Any srcAny = (Any)contentModel;
            Any dstAny = schema.createAny();
            // copyParticle carries over minOccurs and maxOccurs only where the source specified
            // them.
            copyParticle(dstAny, srcAny);
            
            if (srcAny.isNamespaceSpecified())
            {
                dstAny.setNamespace(srcAny.getNamespace());
            }
            if (srcAny.isProcessContentsSpecified())
            {
                dstAny.setProcessContents(srcAny.getProcessContents());
            }
            
            retVal = dstAny;
        }
        /*--------------------------------------------------
         * ElementDecl
         *------------------------------------------------*/
        else if (contentModel instanceof ElementDecl)
        {
            ElementDecl srcElemDecl = (ElementDecl)contentModel;
            
            // Only a global element (one listed in getElementDecls) takes the shallow path; an
            // element declared locally inside a content model is always rebuilt.
            if (!isDeepClone && srcElemDecl.getOwnerXMLSchema().getElementDecls().contains(srcElemDecl))
            {
                if (srcElemDecl.getOwnerXMLSchema().getOwnerTaxonomySet() == tset
                        && schema.getDescendantAndSelfSchemas().contains(srcElemDecl.getOwnerXMLSchema()))
                {
                    retVal = srcElemDecl;
                }
                else
                {
                    ElementDecl newElemDecl = getElementDecl(
                            schema,
                            srcElemDecl.getNamespace(),
                            srcElemDecl.getName());
                    if (newElemDecl != null)
                    {
                        retVal = newElemDecl;
                    }
                    else
                    {
                        // error message
                        throw new TERuntimeException(
                                MessageCreator.createMessage("taxeditor.msg.noAttrDeclFound",
                                            new Object[] {
                                                "{" + srcElemDecl.getNamespace() + "}" + srcElemDecl.getName()
                                            }));
                    }
                }
            }
            else
            {
                // Deep copy of an element. Abstract and nillable are copied only when specified.
                // Balance, block, default, final, fixed, form, id, name and period type are copied
                // as plain values. The content type and inline simple type are cloned recursively,
                // the substitution group and type pass through the namespace rewrite rule, and
                // then annotations and user attributes follow.
                ElementDecl dstElemDecl = schema.createElementDecl();
                
                if (srcElemDecl.isAbstractSpecified())
                {
                    dstElemDecl.setAbstract(srcElemDecl.isAbstract());
                }
                dstElemDecl.setBalance(srcElemDecl.getBalance());
                dstElemDecl.setBlock(srcElemDecl.getBlock());
                
                ContentType contentType = srcElemDecl.getContentType();
                // Cloned with the same mode, so in shallow mode a global named type is shared or
                // looked up, while an anonymous one is rebuilt for the new element.
                ContentType resContentType = (ContentType)cloneContentModel(schema, contentType, isDeepClone);
                if (resContentType != null)
                {
                    dstElemDecl.setContentType(resContentType);
                }
                dstElemDecl.setDefault(srcElemDecl.getDefault());
                dstElemDecl.setFinal(srcElemDecl.getFinal());
                dstElemDecl.setFixed(srcElemDecl.getFixed());
                dstElemDecl.setForm(srcElemDecl.getForm());
                dstElemDecl.setId(srcElemDecl.getId());
                dstElemDecl.setName(srcElemDecl.getName());
                if (srcElemDecl.isNillableSpecified())
                {
                    dstElemDecl.setNillable(srcElemDecl.isNillable());
                }
                dstElemDecl.setPeriodType(srcElemDecl.getPeriodType());
                
                // simple type
                SimpleType simpleType = srcElemDecl.getSimpleType();
                SimpleType resSimpleType = (SimpleType)cloneContentModel(schema, simpleType, isDeepClone);
                if (resSimpleType != null)
                {
                    dstElemDecl.setSimpleType(resSimpleType);
                }
                
                // substitution group namespace and local name
                // if substitution group namespace is not an included namespace, substitution group namespace is replaced by this namespace
                String origSubstNamespace = srcElemDecl.getSubstitutionGroupNamespaceURI();
                String origSubstLocalName = srcElemDecl.getSubstitutionGroupLocalName();
                // The substitution-group head is rewritten into the target's namespace only when
                // its namespace matches no descendant-or-self schema of the target and the target
                // declares an element with that local name. Otherwise it is copied as it is.
                if (origSubstNamespace != null && origSubstLocalName != null
                        && schema.getDescendantOrSelfSchema(origSubstNamespace) == null
                        && schema.getElementDeclByName(origSubstLocalName) != null)
                {
                    dstElemDecl.setSubstitutionGroup(schema.getTargetNamespaceOfIncludingSchema(), origSubstLocalName);
                }
                else
                {
                    // do not delete
                    dstElemDecl.setSubstitutionGroup(origSubstNamespace, origSubstLocalName);
                }

                // type namespace and local name
                // if type namespace is not an included namespace, type namespace is replaced by this namespace
                String origTypeNamespace = srcElemDecl.getTypeNamespaceURI();
                String origTypeLocalName = srcElemDecl.getTypeLocalName();
                if (origTypeNamespace != null && origTypeLocalName != null
                        && schema.getDescendantOrSelfSchema(origTypeNamespace) == null
                        && (schema.getSimpleTypeByName(origTypeLocalName) != null
                                || schema.getContentTypeByName(origTypeLocalName) != null))
                {
                    dstElemDecl.setType(schema.getTargetNamespaceOfIncludingSchema(), origTypeLocalName);
                }
                else
                {
                    // do not delete
                    dstElemDecl.setType(origTypeNamespace, origTypeLocalName);
                }
                
                // annotations
                AnnotationList origAnnotationList = srcElemDecl.getAnnotations();
                int size = origAnnotationList.size();
                for (int i=0; i<size; i++)
                {
                    // Each annotation entry is cloned on its own. cloneContentModel handles only
                    // Appinfo and XSDocumentation, so an entry of any other class comes back null
                    // and is skipped.
                    Annotation aline = (Annotation)cloneContentModel(schema, origAnnotationList.get(i), isDeepClone);
                    if (aline != null)
                    {
                        dstElemDecl.addAnnotation(aline);
                    }
                }
                
                // user attributes
                UserAttrList userAttrList = srcElemDecl.getUserAttrs();
                UserAttrList dstUserAttrList = dstElemDecl.getUserAttrs();
                // User attributes are copied by index through setAttribute on the destination's
                // own list, keeping the namespace, local name and value of each.
                int length = userAttrList.getLength();
                for (int i=0; i<length; i++)
                {
                    dstUserAttrList.setAttribute(
                            userAttrList.getNamespaceURI(i),
                            userAttrList.getLocalName(i),
                            userAttrList.getValue(i));
                }
                
                retVal = dstElemDecl;
            }
        }
        /*--------------------------------------------------
         * ElementRef
         *------------------------------------------------*/
        else if (contentModel instanceof ElementRef)
        {
            ElementRef sourceElemRef = (ElementRef)contentModel;
            // The source reference must be resolved, because its declaration is read at once. That
            // declaration's own namespace picks the descendant-or-self schema to search, falling
            // back to the target.
            ElementDecl srcElemDecl = sourceElemRef.getElementDecl();
            
            XMLSchema ownerSchema = schema.getDescendantOrSelfSchema(srcElemDecl.getNamespace());
            if (ownerSchema == null)
            {
                ownerSchema = schema;
            }
            
            ElementDecl dstElemDecl = null;
            
            // set value
            if (srcElemDecl.getName() != null)
            {
                dstElemDecl = ownerSchema.getElementDeclByName(srcElemDecl.getName());
            }
            
            if (dstElemDecl != null)
            {
                // do nothing
            }
            else if (srcElemDecl.getName() != null)
            {
                // Same outcome as for attribute-group references: a named but missing declaration
                // causes an exception, while a null name creates a reference to null.
                throw new TERuntimeException(
                        MessageCreator.createMessage("taxeditor.msg.noElementFound",
                                    new Object[] {
                                        "{" + srcElemDecl.getNamespace() + "}" + srcElemDecl.getName()
                                    }));
            }
            
            ElementRef destElemRef = schema.createElementRef(dstElemDecl);
            // The occurrence bounds copied are those of the reference, not those of the
            // declaration it points to.
            copyParticle(destElemRef, sourceElemRef);
            
            retVal = destElemRef;
        }
        /*--------------------------------------------------
         * GroupRef
         *------------------------------------------------*/
        else if (contentModel instanceof GroupRef)
        {
            GroupRef srcGroupRef = (GroupRef)contentModel;
            GroupDecl srcGroupDecl = srcGroupRef.getGroupDecl();
            
            // Unlike element references, the search namespace here is the including-schema
            // namespace of the group's owner schema, not the group's own getNamespace. The error
            // text below still shows getNamespace.
            XMLSchema ownerSchema = schema.getDescendantOrSelfSchema(srcGroupDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema());
            if (ownerSchema == null)
            {
                ownerSchema = schema;
            }
            
            GroupDecl dstGroupDecl = null;
            
            // set value
            if (srcGroupDecl.getName() != null)
            {
                dstGroupDecl = ownerSchema.getGroupDeclByName(srcGroupDecl.getName());
            }
            
            if (dstGroupDecl != null)
            {
                // do nothing
            }
            else if (srcGroupDecl.getName() != null)
            {
                throw new TERuntimeException(
                        MessageCreator.createMessage("taxeditor.msg.noGroupFound",
                                    new Object[] {
                                        "{" + srcGroupDecl.getNamespace() + "}" + srcGroupDecl.getName()
                                    }));
            }
            
            GroupRef destGroupRef = schema.createGroupRef(dstGroupDecl);
            copyParticle(destGroupRef, srcGroupRef);
            
            retVal = destGroupRef;
        }
        /*--------------------------------------------------
         * All
         *------------------------------------------------*/
        else if (contentModel instanceof All)
        {
            All srcAll = (All)contentModel;
            All dstAll = schema.createAll();
            // All, choice and sequence differ only in the object that is created. copyModelGroup
            // copies the occurrence bounds and clones every particle into it.
            copyModelGroup(schema, dstAll, srcAll, isDeepClone);
            // no member variable
            retVal = dstAll;
        }
        /*--------------------------------------------------
         * Choice
         *------------------------------------------------*/
        else if (contentModel instanceof Choice)
        {
            Choice srcChoice = (Choice)contentModel;
            Choice dstChoice = schema.createChoice();
            copyModelGroup(schema, dstChoice, srcChoice, isDeepClone);
            // no member variable
            retVal = dstChoice;
        }
        /*--------------------------------------------------
         * Sequence
         *------------------------------------------------*/
        else if (contentModel instanceof Sequence)
        {
            Sequence srcSequence = (Sequence)contentModel;
            Sequence dstSequence = schema.createSequence();
            copyModelGroup(schema, dstSequence, srcSequence, isDeepClone);
            // no member variable
            retVal = dstSequence;
        }
        /*--------------------------------------------------
         * Appinfo
         *------------------------------------------------*/
        else if (contentModel instanceof Appinfo)
        {
            Appinfo srcAppinfo = (Appinfo)contentModel;
            Appinfo dstAppinfo = schema.createAppinfo();
            
            // When the source holds its annotation content as a DOM fragment, the fragment is
            // imported through XMLUtils.importDocumentFragment, using the fragment's own owner
            // document, and set on the copy. Otherwise the string form is copied. The source
            // attribute is copied in both cases.
            DocumentFragment annoElements = srcAppinfo.getAnnotationElements();
            if (annoElements != null)
            {
                dstAppinfo.setAnnotationElements(
                        XMLUtils.importDocumentFragment(
                                annoElements.getOwnerDocument(), annoElements));
            }
            else
            {
                dstAppinfo.setAnnotationElementsAsString(srcAppinfo.getAnnotationElementsAsString());
            }
            
            dstAppinfo.setSource(srcAppinfo.getSource());
            retVal = dstAppinfo;
        }
        /*--------------------------------------------------
         * XSDocumentation
         *------------------------------------------------*/
        else if (contentModel instanceof XSDocumentation)
        {
            XSDocumentation srcDocumentation = (XSDocumentation)contentModel;
            // Same handling as Appinfo, with the language copied as well as the source.
            XSDocumentation dstDocumentation = schema.createXSDocumentation();
            
            DocumentFragment annoElements = srcDocumentation.getAnnotationElements();
            if (annoElements != null)
            {
                dstDocumentation.setAnnotationElements(
                        XMLUtils.importDocumentFragment(
                                annoElements.getOwnerDocument(), annoElements));
            }
            else
            {
                dstDocumentation.setAnnotationElementsAsString(srcDocumentation.getAnnotationElementsAsString());
            }
            dstDocumentation.setLanguage(srcDocumentation.getLanguage());
            dstDocumentation.setSource(srcDocumentation.getSource());
            retVal = dstDocumentation;
        }
        
        // if nothing is created, an object returned is null
        return retVal;
    }
    
    /**
     * Copies only explicitly specified occurrence bounds, so a bound the source left at its
     * default is not written onto the copy.
     */
    private static final void copyParticle(Particle resParticle, Particle srcParticle)
    {
        if (srcParticle.isMaxOccursSpecified())
        {
            resParticle.setMaxOccurs(srcParticle.getMaxOccurs());
        }
        if (srcParticle.isMinOccursSpecified())
        {
            resParticle.setMinOccurs(srcParticle.getMinOccurs());
        }
    }
    
    /**
     * Copies the group's own occurrence bounds, then clones each entry of getParticlesEx into the
     * new group, in order and with the same mode. An entry that clones to null, such as an object
     * of an unhandled type, is dropped, and later entries move up one place.
     */
    private static final void copyModelGroup(
            XMLSchema newSchema,
            ModelGroup resModelGroup,
            ModelGroup srcModelGroup,
            boolean isDeepClone)
    {
        copyParticle(resModelGroup, srcModelGroup);
        
        ParticleList particleList = srcModelGroup.getParticlesEx();
        int length = particleList.size();
        for (int i=0; i<length; i++)
        {
            Particle resparticle = (Particle)cloneContentModel(
                    newSchema,
                    particleList.get(i),
                    isDeepClone);
            if (resparticle != null)
            {
                resModelGroup.addParticle(resparticle);
            }
        }
    }
    
    /**
     * The value is the only field shared by every facet kind. The callers handle fixed themselves,
     * and the Enumeration and Pattern callers copy nothing else.
     */
    private static final void copyFacet(Facet resFacet, Facet srcFacet)
    {
        resFacet.setValue(srcFacet.getValue());
    }
    
    /**
     * Shared by complex and simple content. It copies the derived-type fields first, then the
     * extension flag, then the attribute wildcard, the attribute declarations and the
     * attribute-group references. Each of these is cloned into newSchema with the same mode and
     * skipped when the clone is null.
     */
    private static final void copyContentType(
            XMLSchema newSchema,
            ContentType resContentType,
            ContentType srcContentType,
            boolean isDeepClone)
    {
        copyDerivedType(resContentType, srcContentType);
        
        // The flag is copied as it is, with no specified check, unlike occurrence bounds and facet
        // fixed values.
        resContentType.setExtension(srcContentType.isExtension());
        
        AnyAttr anyAttr = srcContentType.getAnyAttr();
        AnyAttr resAnyAttr = (AnyAttr)cloneContentModel(
                newSchema,
                anyAttr,
                isDeepClone);
        if (resAnyAttr != null)
        {
            resContentType.setAnyAttr(resAnyAttr);
        }
        
        AttrDeclList attrDecls = srcContentType.getAttrDecls();
        int length = attrDecls.size();
        for (int i=0; i<length; i++)
        {
            AttrDecl attrDecl = (AttrDecl)cloneContentModel(
                    newSchema,
                    attrDecls.get(i),
                    isDeepClone);
            if (attrDecl != null)
            {
                resContentType.addAttrDecl(attrDecl);
            }
        }
        
        AttrGroupRefList attrGroupRefs = srcContentType.getAttrGroupRefs();
        length = attrGroupRefs.size();
        for (int i=0; i<length; i++)
        {
            AttrGroupRef attrGroupRef = (AttrGroupRef)cloneContentModel(
                    newSchema,
                    attrGroupRefs.get(i),
                    isDeepClone);
            if (attrGroupRef != null)
            {
                resContentType.addAttrGroupRef(attrGroupRef);
            }
        }
    }
    
    /**
     * Copies the base, name and user attributes from one derived type to another. The base is
     * resolved against the destination's owner schema. If its namespace matches no
     * descendant-or-self schema there, but a simple or content type with that local name exists
     * there, the base moves into the owner's including-schema namespace. For example, base
     * {urn:b}Money copied into a schema with no urn:b schema but its own Money type becomes Money
     * in the owner's namespace.
     */
    private static final void copyDerivedType(DerivedType resDerivedType, DerivedType srcDerivedType)
    {
        XMLSchema ownerSchema = resDerivedType.getOwnerXMLSchema();
        
        // base namespace and local name
        // if base namespace is not an included namespace, base namespace is replaced by this namespace 
        String origBaseNamespace = srcDerivedType.getBaseNamespaceURI();
        String origBaseLocalName = srcDerivedType.getBaseLocalName();
        if (origBaseNamespace != null && origBaseLocalName != null
                && ownerSchema.getDescendantOrSelfSchema(origBaseNamespace) == null
                && (ownerSchema.getSimpleTypeByName(origBaseLocalName) != null
                        || ownerSchema.getContentTypeByName(origBaseLocalName) != null))
        {
            resDerivedType.setBase(ownerSchema.getTargetNamespaceOfIncludingSchema(), origBaseLocalName);
        }
        else
        {
            // do not delete
            resDerivedType.setBase(origBaseNamespace, origBaseLocalName);
        }
        
        resDerivedType.setName(srcDerivedType.getName());
        
        UserAttrList userAttrList = srcDerivedType.getUserAttrs();
        UserAttrList dstUserAttrList = resDerivedType.getUserAttrs();
        // Copied by index through the destination's own list, as in the element branch of
        // cloneContentModel.
        int length = userAttrList.getLength();
        for (int i=0; i<length; i++)
        {
            dstUserAttrList.setAttribute(
                    userAttrList.getNamespaceURI(i),
                    userAttrList.getLocalName(i),
                    userAttrList.getValue(i));
        }
    }
    
    /**
     * Finds a global element by namespace and name among the owner schema's descendant-or-self
     * schemas. Returns null when either argument is null or nothing matches, with no fallback to
     * ownerSchema, unlike the reference branches of cloneContentModel.
     */
    private static ElementDecl getElementDecl(
            XMLSchema ownerSchema,
            String namespace,
            String name)
    {
        ElementDecl result = null;
        XMLSchema schemaToSearch = namespace != null ?
            ownerSchema.getDescendantOrSelfSchema(namespace) : null;
        
        if (name != null && schemaToSearch != null)
        {
            result = schemaToSearch.getElementDeclByName(name);
        }
        
        return result;
    }
    
    /**
     * Same lookup as getElementDecl, applied to attribute declarations; the shallow attribute path
     * turns a null result into an exception.
     */
    private static AttrDecl getAttrDecl(
            XMLSchema ownerSchema,
            String namespace,
            String name)
    {
        AttrDecl result = null;
        XMLSchema schemaToSearch = namespace != null ?
                ownerSchema.getDescendantOrSelfSchema(namespace) : null;
        
        if (name != null && schemaToSearch != null)
        {
            result = schemaToSearch.getAttrDeclByName(name);
        }
        
        return result;
    }
    
    /**
     * Same lookup, applied to simple types by name; a null namespace or an unmatched namespace
     * gives null without searching.
     */
    private static SimpleType getSimpleType(
            XMLSchema ownerSchema,
            String namespace,
            String name)
    {
        SimpleType result = null;
        XMLSchema schemaToSearch = namespace != null ?
                ownerSchema.getDescendantOrSelfSchema(namespace) : null;
        
        if (name != null && schemaToSearch != null)
        {
            result = schemaToSearch.getSimpleTypeByName(name);
        }
        
        return result;
    }
    
    /**
     * Same lookup, applied to content types. It searches both complex and simple content, since
     * both are listed as content types.
     */
    private static ContentType getContentType(
            XMLSchema ownerSchema,
            String namespace,
            String name)
    {
        ContentType result = null;
        XMLSchema schemaToSearch = namespace != null ?
                ownerSchema.getDescendantOrSelfSchema(namespace) : null;
        
        if (name != null && schemaToSearch != null)
        {
            result = schemaToSearch.getContentTypeByName(name);
        }
        
        return result;
    }
    
    /**
     * Same lookup, applied to group declarations, and used only by the shallow group-declaration
     * path.
     */
    private static GroupDecl getGroupDecl(
            XMLSchema ownerSchema,
            String namespace,
            String name)
    {
        GroupDecl result = null;
        XMLSchema schemaToSearch = namespace != null ?
                ownerSchema.getDescendantOrSelfSchema(namespace) : null;
        
        if (name != null && schemaToSearch != null)
        {
            result = schemaToSearch.getGroupDeclByName(name);
        }
        
        return result;
    }
    
    /**
     * Same lookup, applied to attribute-group declarations; a null result makes the shallow
     * attribute-group path throw.
     */
    private static AttrGroupDecl getAttrGroupDecl(
            XMLSchema ownerSchema,
            String namespace,
            String name)
    {
        AttrGroupDecl result = null;
        XMLSchema schemaToSearch = namespace != null ?
                ownerSchema.getDescendantOrSelfSchema(namespace) : null;
        
        if (name != null && schemaToSearch != null)
        {
            result = schemaToSearch.getAttrGroupDeclByName(name);
        }
        
        return result;
    }
}
