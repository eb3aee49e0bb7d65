package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.GUIURIResolverEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.GUIURIResolverListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.URIMapResultPanel;
import com.belnonex.xml.xbrl.swing.xwand.urimap.GUIURIResolver;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.urimap.CacheURIMapEntityResolver;
import com.belnonex.xml.xbrl.util.xwand.urimap.DefaultURIResolver;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.ModelGroupInt;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Utility methods for X-WAND.
 */
public class XWandSwingUtils {
	public static final Icon[] LINK_ICONS = {Icons.USER_LINKBASE_ICON, Icons.PRESENTATION_LINK_ICON,
			Icons.CALCULATION_LINK_ICON, Icons.DEFINITION_LINK_ICON, Icons.LABEL_LINK_ICON,
			Icons.REFERENCE_LINK_ICON, Icons.FOOTNOTE_LINK_ICON};

	/**
	 * Width passed to SwingUtils.getSplitedStrings when folding tool tip text.
	 */
	public static final int FOLD_SIZE = 600;
	/**
	 * With this default, a longer text becomes its first 9997 characters followed by "...", 10000
	 * characters in all.
	 */
	public static final int MAX_STR_LENGTH = 10000;

	/**
	 * A shared list passed to renderers only so they can produce item text while sorting; it is
	 * never shown.
	 */
	private static final JList renderList = new JList();

	/**
	 * Indexed by a 5-bit code. Bits 0x18 select the kind (item 0x00, tuple 0x08, part 0x10, other
	 * 0x18), 0x04 means not editable, 0x02 means abstract and 0x01 means reference. For example,
	 * an abstract, non-editable tuple reference is 0x08|0x04|0x02|0x01 = 15, which is
	 * TUPLE_ICON_ABST_REF_IMP. Reordering entries breaks this mapping.
	 */
	private static final Icon[] itemIcons = {
		Icons.ITEM_ICON, Icons.ITEM_ICON_REF, Icons.ITEM_ICON_ABST, Icons.ITEM_ICON_ABST_REF,
		Icons.ITEM_ICON_IMP, Icons.ITEM_ICON_REF_IMP, Icons.ITEM_ICON_ABST_IMP, Icons.ITEM_ICON_ABST_REF_IMP,
		Icons.TUPLE_ICON, Icons.TUPLE_ICON_REF, Icons.TUPLE_ICON_ABST, Icons.TUPLE_ICON_ABST_REF,
		Icons.TUPLE_ICON_IMP, Icons.TUPLE_ICON_REF_IMP, Icons.TUPLE_ICON_ABST_IMP, Icons.TUPLE_ICON_ABST_REF_IMP,
		Icons.PART_ICON, Icons.PART_ICON_REF, Icons.PART_ICON_ABST, Icons.PART_ICON_ABST_REF,
		Icons.PART_ICON_IMP, Icons.PART_ICON_REF_IMP, Icons.PART_ICON_ABST_IMP, Icons.PART_ICON_ABST_REF_IMP,
		Icons.OTHER_ICON, Icons.OTHER_ICON_REF, Icons.OTHER_ICON_ABST, Icons.OTHER_ICON_ABST_REF,
		Icons.OTHER_ICON_IMP, Icons.OTHER_ICON_REF_IMP, Icons.OTHER_ICON_ABST_IMP, Icons.OTHER_ICON_ABST_REF_IMP
	};
	/**
	 * Indexed by a 4-bit code. Bits 0x0C select the kind (simple type 0x00, simple content 0x04,
	 * complex content 0x08), 0x02 means not editable and 0x01 means reference. For example, a
	 * non-editable complex content that is not a reference is 0x08|0x02 = 10, which is
	 * TYPE_DEFINITION_ICON_CC_IMP.
	 */
	private static final Icon[] typeDefinitionIcons = {
		Icons.TYPE_DEFINITION_ICON_ST, Icons.TYPE_DEFINITION_ICON_ST_REF,
		Icons.TYPE_DEFINITION_ICON_ST_IMP, Icons.TYPE_DEFINITION_ICON_ST_REF_IMP,
		Icons.TYPE_DEFINITION_ICON_SC, Icons.TYPE_DEFINITION_ICON_SC_REF,
		Icons.TYPE_DEFINITION_ICON_SC_IMP, Icons.TYPE_DEFINITION_ICON_SC_REF_IMP,
		Icons.TYPE_DEFINITION_ICON_CC, Icons.TYPE_DEFINITION_ICON_CC_REF,
		Icons.TYPE_DEFINITION_ICON_CC_IMP, Icons.TYPE_DEFINITION_ICON_CC_REF_IMP
	};

	/**
	 * Returns an icon for the given user object.
	 *
	 * @param userObject the user object
	 * @param editability the instance of a class implementing the
	 *         <code>TaxonomyEditability</code> interface. If this value is
	 *         <code>null</code>, the object is treated as editable.
	 * @param useDRE indicates whether the reference variant of the icon is used.
	 */
	public static final Icon getIcon(Object userObject,
			TaxonomyEditability editability, boolean useDRE) {
		if (userObject instanceof ElementDecl) {
			ElementDecl elementDecl = (ElementDecl)userObject;
			// A null editability means every object is shown as editable.
			boolean isEditable = ((editability == null) ? true : editability.isEditable(elementDecl));
			return getIcon(elementDecl, isEditable, useDRE);
		}
		if (userObject instanceof GroupDecl) {
			GroupDecl groupDecl = (GroupDecl)userObject;
			boolean isEditable = ((editability == null) ? true : editability.isEditable(groupDecl));
			return getIcon(groupDecl, isEditable, useDRE);
		}
		if (userObject instanceof AttrDecl) {
			AttrDecl attrDecl = (AttrDecl)userObject;
			boolean isEditable = ((editability == null) ? true : editability.isEditable(attrDecl));
			return getIcon(attrDecl, isEditable, useDRE);
		}
		if (userObject instanceof AttrGroupDecl) {
			AttrGroupDecl attrGroupDecl = (AttrGroupDecl)userObject;
			boolean isEditable = ((editability == null) ? true : editability.isEditable(attrGroupDecl));
			return getIcon(attrGroupDecl, isEditable, useDRE);
		}
		if (userObject instanceof DerivedType) {
			DerivedType derivedType = (DerivedType)userObject;
			boolean isEditable = ((editability == null) ? true : editability.isEditable(derivedType));
			return getIcon(derivedType, isEditable, useDRE);
		}
		// Types other than those listed return null, unlike getIconForContentModel, which returns
		// ERROR_ICON.
		return null;
	}

	/**
	 * Returns an icon for the content model objects in tuples and elements.
	 *
	 * @param userObject a node of a content model
	 */
	public static final Icon getIconForContentModel(Object userObject) {
		if (userObject instanceof ElementDecl) {
			return getIcon((ElementDecl)userObject, true, false);
		}
		if (userObject instanceof ElementRef) {
			// A reference is drawn with the referenced declaration's icon in its reference
			// variant. An unresolved reference passes null and gets the "other" reference icon.
			return getIcon(((ElementRef)userObject).getElementDecl(), true, true);
		}
		if (userObject instanceof AttrDecl) {
			AttrDecl attrDecl = (AttrDecl)userObject;
			// An attribute without a ref name is a declaration in its own right; one with a ref
			// name gets the reference variant.
			if (StringUtils.isNullOrEmpty(attrDecl.getRefLocalName())) {
				return getIcon((AttrDecl)userObject, true, false);
			}
			return getIcon((AttrDecl)userObject, true, true);
		}
		if (userObject instanceof DerivedType) {
			return getIcon((DerivedType)userObject, true, false);
		}

		if (userObject instanceof Any) {
			return Icons.OTHER_ICON;
		}
		if (userObject instanceof Facet) {
			return Icons.FACET_ICON;
		}
		if (userObject instanceof ModelGroup) {
			return Icons.MODEL_GROUP_ICON;
		}
		if (userObject instanceof GroupDecl) {
			return Icons.GROUP_ICON;
		}
		if (userObject instanceof GroupRef) {
			return Icons.GROUP_ICON_REF;
		}
		if (userObject instanceof AnyAttr) {
			return Icons.ATTRIBUTE_ICON;
		}
		if (userObject instanceof AttrGroupDecl) {
			return Icons.ATTR_GROUP_ICON;
		}
		if (userObject instanceof AttrGroupRef) {
			return Icons.ATTR_GROUP_ICON_REF;
		}

		// Any unrecognised content model node is flagged with the error icon.
		return Icons.ERROR_ICON;
	}

	/**
	 * Returns an icon for a context substitution entry.
	 *
	 * @param userObject the entry
	 */
	public static final Icon getIconForContextSub(Object userObject) {
		if (userObject instanceof Context) {
			return Icons.CONTEXT_ICON;
		}
		return Icons.OTHER_ICON;
	}

	/**
	 * Returns an icon for a unit substitution entry.
	 *
	 * @param userObject the entry
	 */
	public static final Icon getIconForUnitSub(Object userObject) {
		if (userObject instanceof Unit) {
			return Icons.UNIT_ICON;
		}
		return Icons.OTHER_ICON;
	}

	/**
	 * Returns the icon for an element declaration.
	 *
	 * @param elementDecl the element declaration
	 * @param isEditable indicates whether the element declaration is editable.
	 * @param useDRE indicates whether the reference variant of the icon is used.
	 * @return an icon for the element declaration
	 */
	public static final Icon getIcon(ElementDecl elementDecl, boolean isEditable, boolean useDRE) {
		return getIcon(elementDecl, isEditable, useDRE, true);
	}

	/**
	 * Returns the icon for an element declaration.
	 *
	 * @param elementDecl the element declaration
	 * @param isEditable indicates whether the element declaration is editable.
	 * @param useDRE indicates whether the reference variant of the icon is used.
	 * @param useEx indicates whether the registered icon resolvers are consulted.
	 * @return an icon for the element declaration
	 * @see XWandIconResolverEx
	 */
	public static final Icon getIcon(ElementDecl elementDecl, boolean isEditable, boolean useDRE, boolean useEx) {
		Icon icon;
		// A null declaration gets the "other" row of icons and is never treated as abstract.
		boolean isAbstract = (elementDecl != null) && elementDecl.isAbstract();

		int index = 0;
		if ((elementDecl != null) && elementDecl.isItemDecl()) {
			// Items use the first row of the table, so no kind bit is set; the statement only
			// keeps the bit layout visible.
			index |= 0x00;
		} else if ((elementDecl != null) && elementDecl.isTupleDecl()) {
			index |= 0x08;
		} else if ((elementDecl != null) && elementDecl.isPartDecl()) {
			index |= 0x10;
		} else {
			index |= 0x18;
		}
		if (! isEditable) {
			index |= 0x04;
		}
		if (isAbstract) {
			index |= 0x02;
		}
		if (useDRE) {
			index |= 0x01;
		}
		// The index is at most 0x1F, which always falls inside the 32-entry table.
		icon = itemIcons[index];
		if (useEx) {
			// Registered resolvers see the computed default icon and may replace it. The default
			// is returned only if every resolver returns null.
			Icon resolvedIcon = getResolvedIcon(icon, elementDecl, isEditable, useDRE);
			if (resolvedIcon != null) {
				return resolvedIcon;
			}
		}
		return icon;
	}

	/**
	 * Returns the icon for a group declaration.
	 *
	 * @param groupDecl the group declaration
	 * @param isEditable indicates whether the group declaration is editable.
	 * @param useDRE indicates whether the reference variant of the icon is used.
	 * @return the icon for the group declaration
	 */
	public static final Icon getIcon(GroupDecl groupDecl, boolean isEditable, boolean useDRE) {
		if (isEditable) {
			return (! useDRE) ? Icons.GROUP_ICON : Icons.GROUP_ICON_REF;
		}
		return (! useDRE) ? Icons.GROUP_ICON_IMP : Icons.GROUP_ICON_REF_IMP;
	}

	/**
	 * Returns the icon for an attribute declaration.
	 *
	 * @param attrDecl the attribute declaration
	 * @param isEditable indicates whether the attribute declaration is editable.
	 * @param useDRE indicates whether the reference variant of the icon is used.
	 * @return the icon for the attribute declaration
	 */
	public static final Icon getIcon(AttrDecl attrDecl, boolean isEditable, boolean useDRE) {
		if (isEditable) {
			return (! useDRE) ? Icons.ATTRIBUTE_ICON : Icons.ATTRIBUTE_ICON_REF;
		}
		return (! useDRE) ? Icons.ATTRIBUTE_ICON_IMP : Icons.ATTRIBUTE_ICON_REF_IMP;
	}

	/**
	 * Returns the icon for an attribute group declaration.
	 *
	 * @param attrGroupDecl the attribute group declaration
	 * @param isEditable indicates whether the attribute group declaration is editable.
	 * @param useDRE indicates whether the reference variant of the icon is used.
	 * @return the icon for the attribute group declaration
	 */
	public static final Icon getIcon(AttrGroupDecl attrGroupDecl, boolean isEditable, boolean useDRE) {
		if (isEditable) {
			return (! useDRE) ? Icons.ATTR_GROUP_ICON : Icons.ATTR_GROUP_ICON_REF;
		}
		return (! useDRE) ? Icons.ATTR_GROUP_ICON_IMP : Icons.ATTR_GROUP_ICON_REF_IMP;
	}

	/**
	 * Returns the icon for a type definition.
	 *
	 * @param derivedType the type definition
	 * @param isEditable indicates whether the type definition is editable.
	 * @param useDRE indicates whether the reference variant of the icon is used.
	 * @return the icon for the type definition
	 */
	public static final Icon getIcon(DerivedType derivedType, boolean isEditable, boolean useDRE) {
		int index = 0;

		// A derived type that is none of the three kinds keeps kind bits 0 and gets a simple type
		// icon.
		if (! (derivedType instanceof SimpleType)) {
			if (derivedType instanceof SimpleContent) {
				index |= 0x04;
			} else if (derivedType instanceof ComplexContent) {
				index |= 0x08;
			}
		}
		if (! isEditable) {
			index |= 0x02;
		}
		if (useDRE) {
			index |= 0x01;
		}
		return typeDefinitionIcons[index];
	}

	/**
	 * Created lazily by addIconResolver and shared by all callers. Registration order is priority
	 * order, and access is not synchronized.
	 */
	private static List iconResolvers;

	/**
	 * Returns an icon for the given node that a registered <code>XWandIconResolver</code> resolves.
	 *
	 * @param icon the default icon
	 * @param node the node
	 * @param isEditable indicates whether the node is editable.
	 * @param useDRE indicates whether the reference variant of the icon is used.
	 * @return the first icon returned by a resolver, or <code>null</code> if
	 *         no resolver returns an icon
	 */
	public static final Icon getResolvedIcon(Icon icon, Object node, boolean isEditable, boolean useDRE) {
		// Null until the first resolver is registered, so no resolver is consulted before that.
		if (iconResolvers == null) {
			return null;
		}
		int size = iconResolvers.size();
		for (int i = 0; i < size; i++) {
			XWandIconResolver resolver = (XWandIconResolver)iconResolvers.get(i);
			Icon resolvedIcon;
			// Extended resolvers also receive the default icon; plain resolvers only receive the
			// node.
			if (resolver instanceof XWandIconResolverEx) {
				resolvedIcon = ((XWandIconResolverEx)resolver).getIcon(icon, node, isEditable, useDRE);
			} else {
				resolvedIcon = resolver.getIcon(node, isEditable, useDRE);
			}
			if (resolvedIcon != null) {
				return resolvedIcon;
			}
		}
		return null;
	}

	/**
	 * Adds a resolver to resolve a user defined icon for the default one.
	 *
	 * @param resolver the icon resolver
	 */
	public static final void addIconResolver(XWandIconResolver resolver) {
		if (iconResolvers == null) {
			iconResolvers = new ArrayList(2);
		} else {
			// A resolver that is already registered (by equals) is not added twice, so its
			// priority stays unchanged.
			if (iconResolvers.contains(resolver)) {
				return;
			}
		}
		iconResolvers.add(resolver);
	}

	/**
	 * Removes the resolver.
	 *
	 * @param resolver the icon resolver
	 * @return true if the resolver was removed
	 */
	public static final boolean removeIconResolver(XWandIconResolver resolver) {
		// Returns false when no resolver has ever been registered.
		return (iconResolvers != null) ? iconResolvers.remove(resolver) : false;
	}

	/**
	 * Returns an array of <code>XWandIconResolver</code>s.
	 *
	 * @return an array of <code>XWandIconResolver</code>s
	 */
	public XWandIconResolver[] getIconResolvers() {
		// Returns a new array, or an empty one if nothing is registered, so changing the result
		// does not change the registration list.
		return (iconResolvers != null)
			? (XWandIconResolver[])iconResolvers.toArray(new XWandIconResolver[iconResolvers.size()])
			: (new XWandIconResolver[0]);
	}

	/**
	 * Returns an informative string of an object, including some properties
	 * like labels or types.
	 *
	 * @param userObject an X-WAND object
	 * @param editorView the <code>EditorView</code>
	 * @return an informative string
	 */
	public static final String getLongText(Object userObject, EditorView editorView) {
		if (userObject instanceof ElementDecl) {
			ElementDecl elementDecl = (ElementDecl)userObject;
			return "[element] " + editorView.getLabelString(elementDecl);
		}
		if (userObject instanceof ElementRef) {
			ElementDecl elementDecl = ((ElementRef)userObject).getElementDecl();
			// "???" marks a reference whose declaration is not resolved.
			String label = (elementDecl != null) ? editorView.getLabelString(elementDecl) : "???";
			return "[element] " + label;
		}
		if (userObject instanceof Any) {
			Any decl = (Any)userObject;
			return "[any] " + getAnyName(decl.getNamespace(), decl.getProcessContents());
		}
		if (userObject instanceof Facet) {
			// Every Facet reaching this point must also implement FacetInt, or the cast throws.
			FacetInt facet = (FacetInt)userObject;
			return "[facet] " + facet.getFacetName();
		}
		if (userObject instanceof ModelGroup) {
			ModelGroupInt modelGroup = (ModelGroupInt)userObject;
			return "[group] " + modelGroup.getModelGroupName();
		}
		if (userObject instanceof GroupDecl) {
			GroupDecl decl = (GroupDecl)userObject;
			// Global components are expected to have an owner schema; a null owner throws here.
			String ns = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			String name = decl.getName();
			return "[group] " + getQName(ns, name, editorView);
		}
		if (userObject instanceof GroupRef) {
			GroupDecl decl = ((GroupRef)userObject).getGroupDecl();
			String ns = (decl != null) ? decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() : null;
			String name = (decl != null) ? decl.getName() : null;
			return "[group] " + getQName(ns, name, editorView);
		}
		if (userObject instanceof DerivedType) {
			DerivedType type = (DerivedType)userObject;
			String ns = type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			String name = type.getName();
			String baseNS = type.getBaseNamespaceURI();
			String baseName = type.getBaseLocalName();
			// Anonymous types have no name, so only their base is shown.
			if (name != null) {
				return "[type] " + getTypeQName(ns, name, editorView)
					+ " (base='" + getTypeQName(baseNS, baseName, editorView) + "')";
			}
			return "[type]  (base='" + getTypeQName(baseNS, baseName, editorView) + "')";
		}
		if (userObject instanceof AnyAttr) {
			AnyAttr decl = (AnyAttr)userObject;
			return "[anyAttribute] " + getAnyName(decl.getNamespace(), decl.getProcessContents());
		}
		if (userObject instanceof AttrDecl) {
			AttrDecl decl = (AttrDecl)userObject;
			String ns = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			String name = decl.getName();
			// Local attributes are shown without a namespace. A ref attribute without its own name
			// shows the referenced qualified name instead.
			if (! XWandUtils.isGlobal(decl)) {
				ns = null;
				if ((name == null) && (decl.getRefNamespaceURI() != null) && (decl.getRefLocalName() != null)) {
					ns = decl.getRefNamespaceURI();
					name = decl.getRefLocalName();
				}
			}
			return "[attribute] " + getQName(ns, name, editorView);
		}
		if (userObject instanceof AttrGroupDecl) {
			AttrGroupDecl decl = (AttrGroupDecl)userObject;
			String ns = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			String name = decl.getName();
			return "[attributeGroup] " + getQName(ns, name, editorView);
		}
		if (userObject instanceof AttrGroupRef) {
			AttrGroupDecl decl = ((AttrGroupRef)userObject).getAttrGroupDecl();
			String ns = (decl != null) ? decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() : null;
			String name = (decl != null) ? decl.getName() : null;
			return "[attributeGroup] " + getQName(ns, name, editorView);
		}
		// Unrecognised objects fall back to toString(), and null gives null.
		return (userObject != null) ? userObject.toString() : null;
	}

	/**
	 * Returns text for a context substitution entry.
	 *
	 * @param userObject the entry
	 * @return the context ID, or the string representation of the entry
	 */
	public static final String getTextForContextSub(Object userObject) {
		if (userObject instanceof Context) {
			return ((Context)userObject).getId();
		}
		// userObject must not be null.
		return userObject.toString();
	}

	/**
	 * Returns text for a unit substitution entry.
	 *
	 * @param userObject the entry
	 * @return the unit ID, or the string representation of the entry
	 */
	public static final String getTextForUnitSub(Object userObject) {
		if (userObject instanceof Unit) {
			return ((Unit)userObject).getId();
		}
		return userObject.toString();
	}

	/**
	 * Returns a qualified name of a type. If no name can be computed,
	 * the qualified name of <code>xs:anyType</code> is returned.
	 *
	 * @param ns the namespace URI
	 * @param name the local name
	 * @param editorView the <code>EditorView</code>
	 * @return a qualified name
	 */
	public static final String getTypeQName(String ns, String name, EditorView editorView) {
		String qName = editorView.getQName(new QName(ns, name));
		if (qName == null) {
			// When the view cannot name the type, xs:anyType is shown instead of null.
			qName = editorView.getQName(new QName("http://www.w3.org/2001/XMLSchema", "anyType"));
		}
		return qName;
	}

	/**
	 * Returns a qualified name, or "???" if no name can be computed.
	 *
	 * @param ns the namespace URI
	 * @param name the local name
	 * @param editorView the <code>EditorView</code>
	 * @return a qualified name
	 */
	public static final String getQName(String ns, String name, EditorView editorView) {
		// "???" keeps the text readable when the view cannot name the component.
		String qName = editorView.getQName(new QName(ns, name));
		if (qName == null) {
			qName = "???";
		}
		return qName;
	}

	/**
	 * Returns a description of a wildcard with its namespace and
	 * process contents.
	 *
	 * @param namespace the namespace constraint
	 * @param processContents the process contents
	 * @return a description of the wildcard
	 */
	public static final String getAnyName(String namespace, String processContents) {
		// A missing namespace or process contents is shown as "(UNDEFINED)" instead of null.
		String ns = (namespace != null) ? namespace : "(UNDEFINED)";
		String pc = (processContents != null) ? processContents : "(UNDEFINED)";
		return "ns='" + ns + "', pc='" + pc + "'";
	}

	/**
	 * Returns short text for the object which can be a global element decl.
	 * This method is same as <code>getText(Object, EditorView, false)</code>.
	 *
	 * @param userObject an X-WAND object
	 * @param editorView the <code>EditorView</code>
	 * @return short text for the object
	 * @see #getText(Object, EditorView, boolean)
	 */
	public static final String getShortText(Object userObject, EditorView editorView) {
		return getText(userObject, editorView, false);
	}

	/**
	 * Returns text representation for the given object.
	 *
	 * @param userObject an X-WAND object
	 * @param editorView the <code>EditorView</code>
	 * @param rawName If this value is true, the qualified name of an element
	 *         declaration is created. Otherwise its label string is created.
	 * @return short text for the object
	 */
	public static final String getText(Object userObject, EditorView editorView, boolean rawName) {
		// A qualified name is built only if a namespace or name is known. Without a view,
		// QName.toString() is used.
		String ns = getNamespace(userObject);
		String name = getName(userObject);
		String text = null;
		if ((ns != null) || (name != null)) {
			QName qName = new QName(ns, name);
			text = (editorView != null) ? editorView.getQName(qName) : qName.toString();
		}
		if (userObject instanceof ElementDecl) {
			ElementDecl elementDecl = (ElementDecl)userObject;
			// For element declarations, the label replaces the qualified name unless a raw name is
			// requested or no view is given.
			if ((editorView != null) && (! rawName)) {
				text = editorView.getLabelString(elementDecl);
			}
		}
		// When no text can be built, toString() is used; a null object gives null.
		return ((text != null) || (userObject == null)) ? text : userObject.toString();
	}

	/**
	 * Returns a text representation for the given anchor. If the given
	 * anchor is a resource anchor, user node or unresolved anchor, the
	 * matching <code>getText</code> method is used.
	 *
	 * @param anchor the anchor
	 * @param editorView the <code>EditorView</code>
	 * @return a text representation for the given anchor
	 *
	 * @see #getText(ResourceAnchor, EditorView)
	 * @see #getText(UserNode, EditorView)
	 */
	public static final String getText(Anchor anchor, EditorView editorView) {
		if (anchor == null) {
			return null;
		}
		// Element declarations are shown by their label when a view is available, otherwise by
		// their local name.
		if (anchor instanceof ElementDecl) {
			ElementDecl elementDecl = (ElementDecl)anchor;
			return (editorView != null) ? editorView.getLabelString(elementDecl) : elementDecl.getName();
		}
		if (anchor instanceof ResourceAnchor) {
			return getText((ResourceAnchor)anchor, editorView);
		}
		if (anchor instanceof UserNode) {
			return getText((UserNode)anchor, editorView);
		}
		if (anchor instanceof UnresolvedAnchor) {
			return getText((UnresolvedAnchor)anchor, editorView);
		}
		return XBRLUtils.getName(anchor);
	}

	/**
	 * Returns a text representation for anchors managed by a
	 * <code>ResourceAnchor</code> instance. Created text includes the
	 * qualified name, the id or the locator label (if any) and the
	 * text of the resource (if any).
	 *
	 * @param resourceAnchor the resource anchor
	 * @param editorView the <code>EditorView</code>
	 * @return a string including some properties of the anchor
	 */
	public static final String getText(ResourceAnchor resourceAnchor, EditorView editorView) {
		if (resourceAnchor == null) {
			return null;
		}
		String ns = XBRLUtils.getNamespace(resourceAnchor);
		String name = XBRLUtils.getName(resourceAnchor);
		String id = XBRLUtils.getId(resourceAnchor);
		String label = (resourceAnchor.getDefinitionLocator() != null)
			? resourceAnchor.getDefinitionLocator().getLabel() : null;
		// Whitespace in the resource text is normalized so a multi-line label fits on one line.
		String text = StringUtils.normalizeSpace(getText(resourceAnchor.getResource(), editorView));
		if (name == null) {
			name = "???";
		}
		String qName = (editorView != null) ? editorView.getQName(new QName(ns, name)) : name;
		// The id takes precedence over the locator label; only one of them is shown.
		if (! StringUtils.isNullOrEmpty(id)) {
			qName += (" (id=\"" + id + "\")");
		} else if (! StringUtils.isNullOrEmpty(label)) {
			qName += (" (label=\"" + label + "\")");
		}
		if (! StringUtils.isNullOrEmpty(text)) {
			qName += ": " + text;
		}
		return qName;
	}

	/**
	 * Returns a text representation for the user node. For an element,
	 * created text includes the qualified name and attribute-value pairs;
	 * for a document, the system ID is returned.
	 *
	 * @param userNode the user node
	 * @param editorView the <code>EditorView</code>
	 * @return a string including some properties of the node
	 */
	public static final String getText(UserNode userNode, EditorView editorView) {
		if (userNode == null) {
			return null;
		}
		String ns = XBRLUtils.getNamespace(userNode);
		String name = XBRLUtils.getName(userNode);
		String attributes = getAttributesText(userNode.getNode(), editorView);
		if (name == null) {
			name = "???";
		}
		String qName = (editorView != null) ? editorView.getQName(new QName(ns, name)) : name;
		Node node = userNode.getNode();
		if (node != null) {
			// Elements list their attributes only when there are some. Document nodes show their
			// system ID, and anything else falls back to its name.
			if ((node.getNodeType() == Node.ELEMENT_NODE) && (! StringUtils.isNullOrEmpty(attributes))) {
				return qName + " (" + attributes + ")";
			}
			if (node.getNodeType() == Node.DOCUMENT_NODE) {
				// The system ID is taken from the owner document of the user node.
				String systemId = URIUtils.getURIForDisplay(userNode.getOwnerDocument().getSystemId());
				return "xlink:href=\"" + systemId + "\"";
			}
		}
		return XBRLUtils.getName(userNode);
	}

	/**
	 * Returns a text representation for the unresolved anchor.
	 * Created text is an <code>xlink:href</code> with the system ID
	 * and the fragment identifier (if any).
	 *
	 * @param unresolvedAnchor the unresolved anchor
	 * @param editorView the <code>EditorView</code>
	 * @return a string including some properties of the anchor
	 */
	public static final String getText(UnresolvedAnchor unresolvedAnchor, EditorView editorView) {
		if (unresolvedAnchor == null) {
			return null;
		}
		String systemId = URIUtils.getURIForDisplay(unresolvedAnchor.getSystemId());
		String id = unresolvedAnchor.getFragmentIdentifier();
		// The fragment identifier, when present, is appended after '#'. Without a system ID, the
		// anchor's name is used.
		return (systemId != null)
			? (((id != null) ? ("xlink:href=\"" + systemId + "#" + id + "\"") : ("xlink:href=\"" + systemId + "\"")))
			: XBRLUtils.getName(unresolvedAnchor);
	}

	/**
	 * Returns a string representation for the content of the resource.
	 * If the type of the resource is <code>label</code> or <code>reference</code>,
	 * this method returns the content of the resource. This method
	 * also returns a string including the language, if possible.
	 *
	 * @param resource a user resource
	 * @param editorView a QName resolver
	 * @return a string representation
	 */
	public static final String getText(Resource resource, EditorView editorView) {
		return getText(resource, editorView, true);
	}

	/**
	 * Returns a string representation for the content of the resource.
	 * If the type of the resource is <code>label</code> or <code>reference</code>,
	 * this method returns the content of the resource. If the language is
	 * set and the <code>appendLanguage</code> value is true, a string including
	 * the language is returned.
	 *
	 * @param resource a user resource
	 * @param editorView the <code>EditorView</code>
	 * @param appendLanguage indicates whether the language is appended to
	 *         the result text if possible
	 * @return a string representation
	 */
	public static final String getText(Resource resource, EditorView editorView, boolean appendLanguage) {
		if (resource == null) {
			return null;
		}
		String text;
		// Resource type 4 is cast to Label, 5 to Reference and 6 to Footnote. Any other type uses
		// the child nodes of a UserResource, or toString().
		if (resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
			Label label = (Label)resource;
			text = label.getLabelElementsAsString();
		} else if (resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
			Reference reference = (Reference)resource;
			text = "reference: ";
			// Parts are joined with ", " and no trailing separator. For example, two parts a=x and
			// b=y give `reference: a="x", b="y"`. An empty part list leaves just "reference: ".
			PartList parts = reference.getParts();
			int size = parts.size();
			for (int j = 0; j < size; j++) {
				Part part = parts.get(j);
				String name = getPartName(part, editorView);
				String value = part.getValue();
				text += name + "=\"" + value + "\"";
				if (j < (size - 1)) {
					text += ", ";
				}
			}
		} else if (resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
			Footnote footnote = (Footnote)resource;
			text = footnote.getFootnoteElementsAsString();
		} else {
			if (resource instanceof UserResource) {
				UserResource userResource = (UserResource)resource;
				text = userResource.getChildNodesAsString();
			} else {
				text = resource.toString();
			}
		}
		// A non-empty language is appended in brackets, for example " [en]".
		if (appendLanguage) {
			String lang = resource.getLanguage();
			if (! StringUtils.isNullOrEmpty(lang)) {
				text += " [" + lang + "]";
			}
		}
		return text;
	}

	/**
	 * Returns a string including all attribute values of the given node.
	 * If a qualified name can be computed, a qualified name is also included.
	 *
	 * @param node the node
	 * @return a string including all attribute values of the node
	 */
	private static String getAttributesText(Node node, EditorView editorView) {
		// DOM returns no attribute map for nodes other than elements, and then null is returned
		// instead of text.
		NamedNodeMap map = (node != null) ? node.getAttributes() : null;
		if (map == null) {
			return null;
		}
		List list = new ArrayList();
		for (int i = 0; i < map.getLength(); i++) {
			Attr attr = (Attr)map.item(i);
			String ns = attr.getNamespaceURI();

			//Namespace declarations are not listed.
			if ("http://www.w3.org/2000/xmlns/".equals(ns)) {
				continue;
			}

			String name = attr.getLocalName();
			// Attributes created without namespace support have no local name, so the full name is
			// used.
			if (name == null) {
				name = attr.getName();
			}
			String value = attr.getValue();
			String qName = (editorView != null) ? editorView.getQName(new QName(ns, name)) : name;
			list.add(qName + "=\"" + value + "\"");
		}
		String[] strArray = new String[list.size()];
		list.toArray(strArray);
		return StringUtils.join(strArray, ", ");
	}

	/**
	 * Returns a parent schema of the given item.
	 *
	 * @param userObject the item object
	 * @return an <code>XMLSchema</code> containing the given item
	 */
	public static final XMLSchema getXMLSchema(Object userObject) {
		return XWandUtils.getOwnerXMLSchema(userObject);
	}

	/**
	 * Returns a schema namespace URI for the given node.
	 *
	 * @param userObject the node
	 * @return a schema namespace URI for the node
	 */
	public static final String getNamespace(Object userObject) {
		// Schema components take the target namespace of the including schema, before anchor and
		// link namespaces are considered.
		XMLSchema xmlSchema = getXMLSchema(userObject);
		if (xmlSchema != null) {
			return xmlSchema.getTargetNamespaceOfIncludingSchema();
		}
		if (userObject instanceof Anchor) {
			return XBRLUtils.getNamespace((Anchor)userObject);
		}
		if (userObject instanceof RelationLink) {
			return XBRLUtils.getNamespace((RelationLink)userObject);
		}
		return null;
	}

	/**
	 * Returns a local name for the node.
	 *
	 * @param userObject the node
	 * @return a local name for the node
	 */
	public static final String getName(Object userObject) {
		if (userObject instanceof ElementDecl) {
			return ((ElementDecl)userObject).getName();
		}
		if (userObject instanceof GroupDecl) {
			return ((GroupDecl)userObject).getName();
		}
		if (userObject instanceof AttrDecl) {
			return ((AttrDecl)userObject).getName();
		}
		if (userObject instanceof AttrGroupDecl) {
			return ((AttrGroupDecl)userObject).getName();
		}
		if (userObject instanceof DerivedType) {
			return ((DerivedType)userObject).getName();
		}
		if (userObject instanceof Anchor) {
			return XBRLUtils.getName((Anchor)userObject);
		}
		if (userObject instanceof RelationLink) {
			return XBRLUtils.getName((RelationLink)userObject);
		}
		return null;
	}

	/**
	 * Returns a tool tip text for the given file.
	 *
	 * @param systemId the file name
	 * @param component the component
	 * @return a tool tip text
	 */
	public static final String getToolTipText(String systemId, Component component) {
		// No document is given, so no namespace or documentation rows are added.
		return getToolTipText(null, systemId, new String[0], null, null, component);
	}

	/**
	 * Returns a tool tip text for the document.
	 *
	 * @param document a document
	 * @param component the component
	 * @return a tool tip text
	 */
	public static final String getToolTipText(XBRLDocument document, String systemId,
			Component component) {
		if (document == null) {
			return null;
		}
		// The document's own system ID is the one displayed.
		return getToolTipText(document, document.getSystemId(), new String[0], null, systemId, component);
	}

	/**
	 * Returns a tool tip text for the document.
	 *
	 * @param document a document
	 * @param systemId the system ID
	 * @param otherSystemIds other system IDs
	 * @param uriMapping the URI mapping
	 * @param key a key of the language
	 * @param component the component
	 * @return a tool tip text
	 */
	public static final String getToolTipText(XBRLDocument document, String systemId,
			String[] otherSystemIds, DefaultURIResolver uriMapping, String key, Component component) {
		return getToolTipText(document, systemId, otherSystemIds, uriMapping, key, new String[0], component);
	}

	/**
	 * Returns a tool tip text for the document.
	 *
	 * @param document a document
	 * @param systemId the system ID
	 * @param otherSystemIds other system IDs
	 * @param uriMapping the URI mapping
	 * @param key a key of the language
	 * @param pairs pairs of field name and value
	 * @param component the component
	 * @return a tool tip text
	 */
	public static final String getToolTipText(XBRLDocument document, String systemId,
			String[] otherSystemIds, DefaultURIResolver uriMapping,
			String key, String[] pairs, Component component) {
		//FileName
		String systemIdStr = toDisplayUri(systemId);
		// A system ID that cannot be turned into a display URI is shown as "(No Name)".
		if (systemIdStr == null) {
			systemIdStr = "(No Name)";
		}
		String html = "<html><table border=\"1\" cellpadding=\"1\">"
			+ getTableRow("System ID", fold(systemIdStr, component));
		//Mapped To
		String mappedToText = getMappedToText(document, systemIdStr, uriMapping, component);
		if (mappedToText != null) {
			html += mappedToText;
		}
		//OtherSystemIds
		final int MAX_FILES = 10;
		// otherSystemIds must not be null; callers without extra IDs pass an empty array.
		for (int i = 0; (i < otherSystemIds.length) && (i < MAX_FILES); i++) {
			String displayUri = toDisplayUri(otherSystemIds[i]);
			if (displayUri == null) {
				displayUri = "(No Name)";
			}
			// An ID that displays the same as the main system ID would only repeat its row.
			if (! displayUri.equals(systemIdStr)) {
				html += getTableRow("System ID", fold(displayUri, component));
				mappedToText = getMappedToText(document, displayUri, uriMapping, component);
				if (mappedToText != null) {
					html += mappedToText;
				}
			}
		}
		if (otherSystemIds.length > MAX_FILES) {
			html += getTableRow("System ID", " (" + (otherSystemIds.length - MAX_FILES) + " more files) ");
		}
		//Namespace Prefix
		if (document != null) {
			// Document type 2 is cast to XMLSchema, so only schemas may carry that type.
			if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
				XMLSchema xmlSchema = (XMLSchema)document;
				String ns = xmlSchema.getTargetNamespace();
				String nsIncluding = xmlSchema.getTargetNamespaceOfIncludingSchema();
				if (nsIncluding != null) {
					// Parentheses mark a namespace that the schema does not declare itself but
					// takes from the schema including it.
					if (ns == null) {
						html += getTableRow("Namespace URI", "(" + nsIncluding + ")");
					} else {
						html += getTableRow("Namespace URI", nsIncluding);
					}
					String prefix = xmlSchema.getNamespacePrefix(nsIncluding);
					if (prefix != null) {
						html += getTableRow("Prefix", prefix);
					}
				}
			}
			//Documentation
			if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
				// The documentation list is selected by the language key.
				List dList = XWandUtils.getDocumentationList((Linkbase)document, key);
				int size = dList.size();
				for (int i = 0; i < size; i++) {
					Documentation doc = (Documentation)dList.get(i);
					if (doc.getValue() != null) {
						html += getTableRow("Doc.", fold(doc.getValue(), component));
					}
				}
			}
		}
		if (pairs != null) {
			// Pairs are read as alternating field and value. For example, a length of 5 gives two
			// rows, and the fifth element is ignored.
			for (int i = 0; i < (pairs.length / 2); i++) {
				String key1 = pairs[i * 2];
				String value1 = pairs[(i * 2) + 1];
				html += getTableRow(key1, value1);
			}
		}
		html += "</table></html>";
		return html;
	}

	/**
	 * Splits the text into lines that fit the fold width of the component
	 * and joins them with '&lt;br&gt;', if the text and the component are not null.
	 *
	 * @param text a text to be displayed
	 * @param component a component
	 * @return the folded text
	 */
	public static final String fold(String text, Component component) {
		return fold(text, component, FOLD_SIZE, MAX_STR_LENGTH);
	}

	/**
	 * Splits the text into lines that fit the fold width of the component
	 * and joins them with '&lt;br&gt;', if the text and the component are not null.
	 * The text is truncated to the max. length first.
	 *
	 * @param text a text to be displayed
	 * @param component a component
	 * @param foldSize a fold size
	 * @param maxStrLength a max. length of the string
	 * @return the folded text
	 */
	public static final String fold(String text, Component component, int foldSize, int maxStrLength) {
		// Without a component no width can be measured, so the text is returned whole and
		// untruncated.
		if ((text != null) && (component != null)) {
			// Truncating before splitting bounds the work done on very long texts.
			String[] strArray = SwingUtils.getSplitedStrings(getPreferredSizeText(text, maxStrLength),
				component, foldSize);
			return StringUtils.join(strArray, "<br>");
		}
		return text;
	}

	/**
	 * Returns a <code>mappedTo</code> text for the given file.
	 *
	 * @param document a document
	 * @param systemId the file name
	 * @param uriMapping the URI mapping
	 * @param component the component
	 * @return a tool tip text
	 */
	private static final String getMappedToText(XBRLDocument document, String systemId,
			DefaultURIResolver uriMapping, Component component) {
		// A mapping row is added only when a mapping is available. Only schemas supply a namespace
		// for the lookup.
		if ((uriMapping != null) && uriMapping.isAvailable()) {
			String namespace = (document instanceof XMLSchema)
				? ((XMLSchema)document).getTargetNamespaceOfIncludingSchema()
				: null;
			if (XWandUtils.isMapped(uriMapping.getURIMap(), namespace, systemId)) {
				String mapped = uriMapping.resolveURI(namespace, systemId);
				// No row is added when the mapping resolves to the same system ID.
				if ((mapped != null) && (! mapped.equals(systemId))) {
					return getTableRow("Mapped To", fold(mapped, component));
				}
			}
		}
		return null;
	}

	/**
	 * Prefers the unescaped absolute form for readability. If unescaping throws, the escaped
	 * absolute form is used.
	 */
	private static final String toDisplayUri(String uriString) {
		try {
			return URIUtils.toUnescapedAbsoluteURIString(uriString);
		} catch (Exception ex) {
			return URIUtils.toAbsoluteURIString(uriString);
		}
	}

	/**
	 * Returns a string in '&lt;html&gt; &lt;body&gt; string &lt;br&gt; .. &lt;/body&gt; &lt;/html&gt;' format
	 * if the string is not empty and the display length in a window exceeds
	 * <code>FOLD_SIZE</code>. If the length is less than
	 * <code>FOLD_SIZE</code>, this method returns an original string.
	 *
	 * @param text a text to be displayed
	 * @param component a component
	 * @return a string in '&lt;html&gt; &lt;body&gt; string &lt;br&gt; .. &lt;/body&gt; &lt;/html&gt;' format
	 */
	public static final String getFoldToolTipText(String text, Component component) {
		// Null or empty text skips folding entirely.
		if (! StringUtils.isNullOrEmpty(text)) {
			String preferredText = getPreferredSizeText(text);
			String[] strArray = SwingUtils.getSplitedStrings(preferredText, component, FOLD_SIZE);
			// HTML wrapping is used only when the text actually splits into two or more lines; a
			// single line is returned as plain text.
			if (strArray.length >= 2) {
				return "<html><body>"
					+ StringUtils.join(strArray, "<br>")
					+ "</body></html>";
			}
		}
		return StringUtils.getNonEmptyString(text);
	}

	/**
	 * Returns a tool tip text for the link model.
	 *
	 * @param model the linkbase model
	 * @param editorView the <code>EditorView</code>
	 * @param component the component
	 * @return a tool tip text
	 */
	public static final String getToolTipText(LinkModel model, EditorView editorView,
			Component component) {
		return getToolTipText(model, null, editorView, component);
	}

	/**
	 * Returns a tool tip text for the link model.
	 *
	 * @param model the linkbase model
	 * @param anchor the anchor
	 * @param editorView the <code>EditorView</code>
	 * @param component the component
	 * @return a tool tip text
	 */
	public static final String getToolTipText(LinkModel model, Anchor anchor,
			EditorView editorView, Component component) {
		// Without an explicit anchor, the anchor comes from the model: the child relation link for
		// relation models, or the model's own anchor for resource models. If none is found, there
		// is no tool tip.
		if (anchor == null) {
			if (model instanceof RelationLinkModel) {
				anchor = ((RelationLinkModel)model).getChildRelationLink().getAnchor();
			} else if (model instanceof ResourceLinkModel) {
				anchor = ((ResourceLinkModel)model).getAnchor();
			}
			if (anchor == null) {
				return null;
			}
		}
		String anchorStr = getAnchorText(anchor, editorView);
		String html = "<html><table border=\"1\" cellpadding=\"1\">"
			+ getTableRow("name", anchorStr);
		if (model != null) {
			// Link types 4, 5 and 6 cast the model to ResourceLinkModel holding a Label, Reference
			// or Footnote respectively. Other link types add no content row here.
			short resourceType = model.getLink().getLinkType();
			if (resourceType == Link.LINK_TYPE_LABEL) {
				Label label = (Label)((ResourceLinkModel)model).getResource();
				String labelStr = label.getLabelElementsAsString();
				// A missing label text is shown as an empty cell rather than the word "null".
				if (labelStr == null) {
					labelStr = "";
				}
				html += getTableRow("label", fold(labelStr, component));
			} else if (resourceType == Link.LINK_TYPE_REFERENCE) {
				PartList parts = ((Reference)((ResourceLinkModel)model).getResource()).getParts();
				// Each part becomes one row of a table nested inside the "reference" row. The
				// nested table is closed after the loop.
				String refTable = html + "<tr><td>reference</td><td><table border=\"1\" cellpadding=\"1\">";
				int size = parts.size();
				for (int i = 0; i < size; i++) {
					Part part = parts.get(i);
					String name = getPartName(part, editorView);
					String value = part.getValue();
					refTable += getTableRow(name, fold(value, component));
				}
				html = refTable + "</table></td></tr>";
			} else if (resourceType == Link.LINK_TYPE_FOOTNOTE) {
				Footnote footnote = (Footnote)((ResourceLinkModel)model).getResource();
				String footnoteStr = footnote.getFootnoteElementsAsString();
				// A missing footnote text is shown as an empty cell rather than the word "null".
				if (footnoteStr == null) {
					footnoteStr = "";
				}
				html += getTableRow("footnote", fold(footnoteStr, component));
			}
			// Only resource link models carry a resource, and so a language row.
			if (model instanceof ResourceLinkModel) {
				Resource resource = ((ResourceLinkModel)model).getResource();
				String lang = resource.getLanguage();
				if (! StringUtils.isNullOrEmpty(lang)) {
					html += getTableRow("lang.", lang);
				}
			}
		}
		if (anchor instanceof ResourceAnchor) {
			ResourceAnchor resourceAnchor = (ResourceAnchor)anchor;
			Resource resource = resourceAnchor.getResource();
			String id = XBRLUtils.getId(resourceAnchor);
			String label = (resourceAnchor.getDefinitionLocator() != null)
				? resourceAnchor.getDefinitionLocator().getLabel() : null;

			// The language is left out of the value because it gets its own "lang." row below.
			String value = StringUtils.normalizeSpace(getText(resourceAnchor.getResource(), editorView, false));

			String lang = (resource != null) ? resource.getLanguage() : null;
			// Only one identifier is shown: the id if present, otherwise the locator label.
			if (! StringUtils.isNullOrEmpty(id)) {
				html += getTableRow("id", id);
			} else if (! StringUtils.isNullOrEmpty(label)) {
				html += getTableRow("label", label);
			}
			if (! StringUtils.isNullOrEmpty(value)) {
				html += getTableRow("value", fold(value, component));
			}
			if (! StringUtils.isNullOrEmpty(lang)) {
				html += getTableRow("lang.", lang);
			}
		} else if (anchor instanceof UserNode) {
			UserNode userNode = (UserNode)anchor;
			// Assumes the user node wraps a DOM node. Attributes are listed one per row, as in
			// getAttributesText.
			NamedNodeMap map = userNode.getNode().getAttributes();
			if (map != null) {
				for (int i = 0; i < map.getLength(); i++) {
					Attr attr = (Attr)map.item(i);
					String ns = attr.getNamespaceURI();

					//Namespace declarations are not listed.
					if ("http://www.w3.org/2000/xmlns/".equals(ns)) {
						continue;
					}

					String name = attr.getLocalName();
					if (name == null) {
						name = attr.getName();
					}
					String value = attr.getValue();
					String qName = (editorView != null) ? editorView.getQName(new QName(ns, name)) : name;
					html += getTableRow(qName, value);
				}
			}
		}
		if (model != null) {
			LinkInformation linkInfo = model.getLinkInformation();
			if (linkInfo != null) {
				Arc arc = linkInfo.getArc();
				Locator loc = linkInfo.getDestLocator();
				// When link information exists, both its arc and its destination locator are
				// expected to be non-null.
				if (arc.getArcrole() != null) {
					html += getTableRow("arcrole", arc.getArcrole());
				}
				if (loc.getRole() != null) {
					html += getTableRow("role", loc.getRole());
				}
			}
		}
		return html + "</table></html>";
	}

	private static String getAnchorText(Anchor anchor, EditorView editorView) {
		QName qName = new QName(XBRLUtils.getNamespace(anchor), XBRLUtils.getName(anchor));
		String text;
		// Unresolved anchors have no usable qualified name, so their href is shown instead.
		if (anchor instanceof UnresolvedAnchor) {
			text = getText((UnresolvedAnchor)anchor, editorView);
		} else {
			text = (editorView != null) ? editorView.getQName(qName) : qName.toString();
		}
		// "???" keeps the name row present even when no name can be computed.
		if (text == null) {
			text = "???";
		}
		return text;
	}

	/**
	 * Returns the string '&lt;tr&gt;&lt;td&gt;field&lt;/td&gt;&lt;td&gt;value&lt;/td&gt;&lt;/tr&gt;'.
	 *
	 * @param field a field name
	 * @param value a value
	 * @return '&lt;tr&gt;&lt;td&gt;field&lt;/td&gt;&lt;td&gt;value&lt;/td&gt;&lt;/tr&gt;'
	 */
	private static String getTableRow(String field, String value) {
		return "<tr><td>" + field + "</td><td>" + value + "</td></tr>";
	}

	/**
	 * Returns the qualified name of the element declaration, or its
	 * local name if no editor view is given.
	 *
	 * @param elementDecl a node
	 * @return a tool tip text
	 */
	public static final String getToolTipText(ElementDecl elementDecl, EditorView editorView) {
		// elementDecl must not be null.
		return (editorView != null)
			? editorView.getQName(new QName(elementDecl.getNamespace(), elementDecl.getName()))
			: elementDecl.getName();
	}

	/**
	 * Returns a tool tip text for the relation link.
	 *
	 * @param relationLink the relation link
	 * @param editorView the <code>EditorView</code>
	 * @return a tool tip text
	 */
	public static final String getToolTipText(RelationLink relationLink, EditorView editorView) {
		return getToolTipText(relationLink, editorView, null);
	}

	/**
	 * Returns a tool tip text for the relation link.
	 *
	 * @param relationLink the relation link
	 * @param editorView the <code>EditorView</code>
	 * @param component the component
	 * @return a tool tip text
	 */
	public static final String getToolTipText(RelationLink relationLink, EditorView editorView,
			Component component) {
		Anchor anchor = relationLink.getAnchor();
		// No model is passed, so only the anchor's own rows appear.
		return getToolTipText(null, anchor, editorView, component);
	}

	/**
	 * Returns a tool tip text for the custom role.
	 *
	 * @param taxonomySet the taxonomy set
	 * @param arcroleType the link type; no documentation is added for 0 and 6
	 * @param arcrole the custom role
	 * @return a tool tip text
	 */
	public static final String getToolTipText(TaxonomySet taxonomySet, short arcroleType,
			String arcrole, String key, Component component) {
		if ((taxonomySet == null) || (arcrole == null)) {
			return null;
		}
		String html = "<html><table border=\"1\" cellpadding=\"1\">"
			+ getTableRow("role", arcrole);
		String definition = XWandUtils.getRoleTypeDefinition(taxonomySet, arcrole);
		if (definition != null) {
			html += getTableRow("Def.", fold(definition, component));
		}
		// Documentation is looked up only for arcrole types other than 0 and 6.
		if ((arcroleType != 0) && (arcroleType != 6)) {
			List dList = XWandUtils.getDocumentationList(taxonomySet, arcroleType, arcrole, key);
			int size = dList.size();
			for (int i = 0; i < size; i++) {
				Documentation doc = (Documentation)dList.get(i);
				if (doc.getValue() != null) {
					html += getTableRow("Doc.", fold(doc.getValue(), component));
				}
			}
		}
		html += "</table></html>";
		return html;
	}

	/**
	 * Removes the tail of the given string if the string exceeds the
	 * max. length.
	 *
	 * @param text the string
	 * @return the string shorter than the max. length
	 */
	public static final String getPreferredSizeText(String text) {
		return getPreferredSizeText(text, MAX_STR_LENGTH);
	}

	/**
	 * Removes the tail of the given string if the string exceeds the
	 * max. length, and appends "...".
	 *
	 * @param text the string
	 * @param maxStrLength a max. length of the string
	 * @return the string shorter than the max. length
	 */
	public static final String getPreferredSizeText(String text, int maxStrLength) {
		// Strings up to maxStrLength are returned unchanged. Longer ones keep maxStrLength - 3
		// characters plus "...", so the result is exactly maxStrLength long. For example,
		// maxStrLength 10 and 12 characters gives 7 characters plus "...". A maxStrLength below 3
		// makes the end index negative, and subSequence then throws.
		if ((text != null) && (text.length() > maxStrLength)) {
			text = text.subSequence(0, maxStrLength - 3) + "...";
		}
		return text;
	}

	/**
	 * Returns a <code>QName</code> of the part.
	 *
	 * @param part a part node
	 * @param editorView the <code>EditorView</code>
	 * @return a <code>QName</code> of the part
	 */
	public static final String getPartName(Part part, EditorView editorView) {
		// part must not be null. Without a view, only the local name is returned.
		return (editorView != null)
			? editorView.getQName(new QName(part.getNamespaceURI(), part.getLocalName()))
			: part.getLocalName();
	}

	/**
	 * Creates a <code>URIMapEntityResolver</code> instance for the given frame.
	 *
	 * @param frame a frame
	 * @param uriMap a default URI mapping
	 * @param userResolver a user resolver
	 * @param cacheDocumentPath a path of a document cache
	 * @param useConnectionDialog indicates whether a connection dialog is shown
	 *         if a connection to a remote location fails,
	 * @return a URI map entity resolver
	 */
	public static final URIMapEntityResolver createURIMapEntityResolver(JFrame frame,
			URIMap uriMap, XBRLEntityResolver userResolver, String cacheDocumentPath,
			boolean useConnectionDialog) {
		// The GUI resolver is installed as the recovery resolver of the map resolver. Its listener
		// copies the directory-map selection into the map resolver whenever an event with target 1
		// is reported.
		final GUIURIResolver guiResolver = new GUIURIResolver(frame);
		guiResolver.setUseConnectionDialog(useConnectionDialog);
		// With a cache path, the cache-backed resolver is created; otherwise the plain one is
		// used.
		URIMapEntityResolver mapResolver = (cacheDocumentPath != null)
			? new CacheURIMapEntityResolver(cacheDocumentPath)
			: new URIMapEntityResolver();

		mapResolver.setURIResolverForRecovery(guiResolver);

		guiResolver.addGUIURIResolverListener(new GUIURIResolverListener() {
			private final URIMapEntityResolver targetResolver;
			private final GUIURIResolver sourceResolver;
			{
				this.targetResolver = mapResolver;
				this.sourceResolver = guiResolver;
			}
			public void changed(GUIURIResolverEvent e) {
				if (e.getTarget() == 1) {
					targetResolver.setDirectoryMapEnabled(sourceResolver.isDirectoryMapSelected());
				}
			}
		}
		);
		// A null map leaves the resolver's own mapping in place.
		if (uriMap != null) {
			mapResolver.setURIMap(uriMap);
		}
		mapResolver.setUserEntityResolver(userResolver);
		// The connection dialog flag is set on both resolvers so they behave the same way.
		mapResolver.setUseConnectionDialog(useConnectionDialog);
		return mapResolver;
	}

	/**
	 * Checks whether URI maps applied in the entity resolver are unresolved.
	 * This method shows a dialog if some unresolved maps are used.
	 *
	 * @param component a parent component of the dialog
	 * @param mapResolver a URI mapping resolver
	 */
	public static final void checkAppliedURIMap(Component component,
			URIMapEntityResolver mapResolver) {
		// Only applied mappings that are not bundled schemas are reported. When none remain, no
		// dialog is shown.
		URIMap map = getUnresolvedMappings(mapResolver.getAppliedMap());
		if (map.getURIMapCount() <= 0) {
			return;
		}
		URIMapResultPanel panel = new URIMapResultPanel();
		int size = map.getURIMapCount();
		for (int i = 0; i < size; i++) {
			panel.addURI(map.getRemoteSystemId(i), map.getLocalSystemId(i));
		}
		// JOptionPane.createDialog returns a modal dialog, so setVisible blocks the caller until
		// the dialog is closed.
		JDialog dialog = new JOptionPane(panel, JOptionPane.INFORMATION_MESSAGE).createDialog(
			component,
			MessageCreator.createMessage("common.dialogInfo"));
		dialog.setResizable(true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		SwingUtils.setDisposeOnEscapeEnabled(dialog);
		dialog.setVisible(true);
	}

	/**
	 * Builds a new map, leaving the applied map unchanged.
	 */
	private static final URIMap getUnresolvedMappings(URIMap appliedMap) {
		URIMap unresolvedMap = new URIMap();
		int size = appliedMap.getURIMapCount();
		for (int i = 0; i < size; i++) {
			String namespaceURI = appliedMap.getNamespaceURI(i);
			String remoteSystemId = appliedMap.getRemoteSystemId(i);
			String localSystemId = appliedMap.getLocalSystemId(i);
			//Mappings for bundled schemas are not reported.
			if ((XBRLFiles.getSchemaSource(namespaceURI, remoteSystemId) != null)
					|| (XBRLFilesNC.getSchemaSource(namespaceURI, remoteSystemId) != null)) {
				continue;
			}
			unresolvedMap.addURIMap(namespaceURI, remoteSystemId, localSystemId);
		}
		return unresolvedMap;
	}

	/**
	 * Returns the label of an element declaration as the editor view shows it, looking first
	 * for a label of the given role.
	 *
	 * @param view the editor view
	 * @param elementDecl the element declaration
	 * @param role the label role (for example a preferred label); null uses the view's roles
	 * @return the label string
	 */
	public static final String getLabelString(EditorView view, ElementDecl elementDecl, String role) {
		if (role != null) {
			return view.getLabelString(elementDecl, role);
		}
		return view.getLabelString(elementDecl);
	}

	/**
	 * Returns a text representation for the <code>roleURI</code>
	 * of the <code>roleRef</code> element.
	 *
	 * @param taxonomySet the taxonomy set
	 * @param roleURI a <code>roleURI</code> of the <code>roleRef</code> element
	 * @param style a style for the representation: 1 for the label only,
	 *         2 for 'URI (label)', 3 for 'label (URI)'
	 * @return a text representation for the <code>roleURI</code>
	 */
	public static final String getXLinkRoleString(TaxonomySet taxonomySet, String roleURI, int style) {
		return getXLinkRoleString(taxonomySet, roleURI, style, null, false);
	}

	/**
	 * Returns a text representation for the <code>roleURI</code>
	 * of the <code>roleRef</code> element.
	 *
	 * @param taxonomySet the taxonomy set
	 * @param roleURI a <code>roleURI</code> of the <code>roleRef</code> element
	 * @param style a style for the representation: 1 for the label only,
	 *         2 for 'URI (label)', 3 for 'label (URI)'
	 * @param preferredLang the preferred language for the label
	 * @param isNeutral indicates whether a language-neutral label is used
	 *         or not
	 * @return a text representation for the <code>roleURI</code>
	 */
	public static final String getXLinkRoleString(TaxonomySet taxonomySet, String roleURI,
			int style, String preferredLang, boolean isNeutral) {
		// A null taxonomy set, a null URI or a style other than 1, 2 or 3 returns the URI
		// unchanged.
		if ((taxonomySet == null) || (roleURI == null)
				|| ((style != 1)
				&& (style != 2)
				&& (style != 3))) {
			return roleURI;
		}
		String label = null;
		// A language-neutral label is tried first when requested. The role type definition is used
		// if no such label exists.
		if (isNeutral) {
			label = XWandUtils.getRoleTypeGNL(taxonomySet, roleURI, preferredLang);
		}
		if (label == null) {
			label = XWandUtils.getRoleTypeDefinition(taxonomySet, roleURI);
		}
		if (label == null) {
			return roleURI;
		}
		if (style == 1) {
			return label;
		}
		// For example, style 2 gives "URI (label)" and style 3 gives "label (URI)".
		if (style == 2) {
			return roleURI + " (" + label + ")";
		}
		if (style == 3) {
			return label + " (" + roleURI + ")";
		}
		return roleURI;
	}

	/**
	 * Returns a text representation for the <code>arcroleURI</code>
	 * of the <code>arcroleRef</code> element.
	 *
	 * @param taxonomySet the taxonomy set
	 * @param arcroleURI a <code>arcroleURI</code> of the <code>arcroleRef</code> element
	 * @param style a style for the representation: 1 for the label only,
	 *         2 for 'URI (label)', 3 for 'label (URI)'
	 * @return a text representation for the <code>arcroleURI</code>
	 */
	public static final String getArcroleString(TaxonomySet taxonomySet, String arcroleURI, int style) {
		return getArcroleString(taxonomySet, arcroleURI, style, null, false);
	}

	/**
	 * Returns a text representation for the <code>arcroleURI</code>
	 * of the <code>arcroleRef</code> element.
	 *
	 * @param taxonomySet the taxonomy set
	 * @param arcroleURI a <code>arcroleURI</code> of the <code>arcroleRef</code> element
	 * @param style a style for the representation: 1 for the label only,
	 *         2 for 'URI (label)', 3 for 'label (URI)'
	 * @param preferredLang the preferred language for the label
	 * @param isNeutral indicates whether a language-neutral label is used
	 *         or not
	 * @return a text representation for the <code>arcroleURI</code>
	 */
	public static final String getArcroleString(TaxonomySet taxonomySet, String arcroleURI,
			int style, String preferredLang, boolean isNeutral) {
		// The same rules apply as for getXLinkRoleString, using arcrole type labels and
		// definitions.
		if ((taxonomySet == null) || (arcroleURI == null)
				|| ((style != 1)
				&& (style != 2)
				&& (style != 3))) {
			return arcroleURI;
		}
		String label = null;
		if (isNeutral) {
			label = XWandUtils.getArcroleTypeGNL(taxonomySet, arcroleURI, preferredLang);
		}
		if (label == null) {
			label = XWandUtils.getArcroleTypeDefinition(taxonomySet, arcroleURI);
		}
		if (label == null) {
			return arcroleURI;
		}
		if (style == 1) {
			return label;
		}
		if (style == 2) {
			return arcroleURI + " (" + label + ")";
		}
		if (style == 3) {
			return label + " (" + arcroleURI + ")";
		}
		return arcroleURI;
	}

	/**
	 * Sorts the given array of objects.
	 */
	public static final Object[] sortListItems(Object[] objects, ListCellRenderer renderer) {
		// Arrays with fewer than two elements are left alone. Otherwise the array is sorted in
		// place and the same array is returned.
		if ((objects != null) && (objects.length > 1)) {
			Arrays.sort(objects, new ListItemComparator(renderer));
		}
		return objects;
	}

	/**
	 * Sorts the given list of objects.
	 */
	public static final List sortListItems(List list, ListCellRenderer renderer) {
		// Lists with fewer than two elements are left alone. Otherwise the list is sorted in
		// place.
		if ((list != null) && (list.size() > 1)) {
			Collections.sort(list, new ListItemComparator(renderer));
		}
		return list;
	}

	/**
	 * Shared with ListItemComparator so every comparison renders into the same list.
	 */
	static JList getRenderList() {
		return renderList;
	}

	private static class ListItemComparator implements Comparator {
		private final ListCellRenderer renderer;

		public ListItemComparator(ListCellRenderer renderer) {
			this.renderer = renderer;
		}

		public int compare(Object o1, Object o2) {
			Object obj1 = o1;
			Object obj2 = o2;
			String str1;
			String str2;

			str1 = null;
			str2 = null;
			// Renderers are Swing components, so they are only asked for text on the event
			// dispatch thread. On other threads, or without a renderer, both items are compared by
			// toString().
			if ((this.renderer != null) && SwingUtilities.isEventDispatchThread()) {
				try {
					Component c1 = this.renderer.getListCellRendererComponent(
						XWandSwingUtils.getRenderList(), obj1, 0, false, false);
					str1 = (c1 instanceof JLabel) ? ((JLabel)c1).getText() : null;

					// Read the first label text before rendering the second item, because a
					// renderer may return the same component instance for both calls, and its text
					// would then be overwritten.
					Component c2 = this.renderer.getListCellRendererComponent(
						XWandSwingUtils.getRenderList(), obj2, 0, false, false);
					str2 = (c2 instanceof JLabel) ? ((JLabel)c2).getText() : null;
				} catch (Exception ex) {
					//falls back to toString() below
				}
			}
			// If either rendered text is missing, both sides fall back to toString(), so the two
			// items are never compared on different bases. Null items are not supported here.
			if ((str1 == null) || (str2 == null)) {
				str1 = obj1.toString();
				str2 = obj2.toString();
			}
			// Comparison is case-insensitive by lower-casing both strings. For example, "beta"
			// sorts after "Alpha".
			return str1.toLowerCase().compareTo(str2.toLowerCase());
		}
	}
}
