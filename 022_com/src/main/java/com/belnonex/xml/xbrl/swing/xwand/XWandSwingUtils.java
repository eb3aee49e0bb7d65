package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.GUIURIResolverEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.GUIURIResolverListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.URIMapResultPanel;
import com.belnonex.xml.xbrl.swing.xwand.urimap.GUIURIResolver;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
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
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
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
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 *	Utility class for performing repeated operations of the whole
 * 	terminal application.
 */
public class XWandSwingUtils {

	/**
	 * The internal definition of a folding size, which is width in
	 * pixels, for a tool-tip text.
	 */
	public static final int FOLD_SIZE = 600;

	/**
	 * The internal definition of a maximum length to allow to show
	 * as tool-tip text.
	 */
	public static final int MAX_STR_LENGTH = 10000;

	/**
	 * The icons for each kind of link.
	 */
	public static final Icon[] LINK_ICONS = {
											Icons.USER_LINKBASE_ICON,
											Icons.PRESENTATION_LINK_ICON,
											Icons.CALCULATION_LINK_ICON,
											Icons.DEFINITION_LINK_ICON,
											Icons.LABEL_LINK_ICON,
											Icons.REFERENCE_LINK_ICON,
											Icons.FOOTNOTE_LINK_ICON};

	/**
	 * The internal empty list used for getting the toString text.
	 */
	private static final JList EMPTY_LIST = new JList();

	// icon array for element.
	private static final Icon[] ELEMENT_ICONS =
				{Icons.ITEM_ICON,
				 Icons.ITEM_ICON_REF,
				 Icons.ITEM_ICON_ABST,
				 Icons.ITEM_ICON_ABST_REF,
				 Icons.ITEM_ICON_IMP,
				 Icons.ITEM_ICON_REF_IMP,
				 Icons.ITEM_ICON_ABST_IMP,
				 Icons.ITEM_ICON_ABST_REF_IMP,
				 Icons.TUPLE_ICON,
				 Icons.TUPLE_ICON_REF,
				 Icons.TUPLE_ICON_ABST,
				 Icons.TUPLE_ICON_ABST_REF,
				 Icons.TUPLE_ICON_IMP,
				 Icons.TUPLE_ICON_REF_IMP,
				 Icons.TUPLE_ICON_ABST_IMP,
				 Icons.TUPLE_ICON_ABST_REF_IMP,
				 Icons.PART_ICON,
				 Icons.PART_ICON_REF,
				 Icons.PART_ICON_ABST,
				 Icons.PART_ICON_ABST_REF,
				 Icons.PART_ICON_IMP,
				 Icons.PART_ICON_REF_IMP,
				 Icons.PART_ICON_ABST_IMP,
				 Icons.PART_ICON_ABST_REF_IMP,
				 Icons.OTHER_ICON,
				 Icons.OTHER_ICON_REF,
				 Icons.OTHER_ICON_ABST,
				 Icons.OTHER_ICON_ABST_REF,
				 Icons.OTHER_ICON_IMP,
				 Icons.OTHER_ICON_REF_IMP,
				 Icons.OTHER_ICON_ABST_IMP,
				 Icons.OTHER_ICON_ABST_REF_IMP};

	// icon array for type definitions.
	private static final Icon[] TYPE_ICONS =
				{Icons.TYPE_DEFINITION_ICON_ST,
				 Icons.TYPE_DEFINITION_ICON_ST_REF,
				 Icons.TYPE_DEFINITION_ICON_ST_IMP,
				 Icons.TYPE_DEFINITION_ICON_ST_REF_IMP,
				 Icons.TYPE_DEFINITION_ICON_SC,
				 Icons.TYPE_DEFINITION_ICON_SC_REF,
				 Icons.TYPE_DEFINITION_ICON_SC_IMP,
				 Icons.TYPE_DEFINITION_ICON_SC_REF_IMP,
				 Icons.TYPE_DEFINITION_ICON_CC,
				 Icons.TYPE_DEFINITION_ICON_CC_REF,
				 Icons.TYPE_DEFINITION_ICON_CC_IMP,
				 Icons.TYPE_DEFINITION_ICON_CC_REF_IMP};

	// list of icon resolvers.
	private static List iconResolvers;

	/**
	 * Returns an Icon of this object. This checks
	 * <code>instanceof</code> for the object.
	 * ElementDecl, GroupDecl, AttrDecl, AttrGroupDecl and DerivedType
	 * are supported so far.
	 * <br>
	 * The <code>editability</code> is capable to be null; in this case,
	 * assuming that it is editable.
	 *
	 * @param taxonomyObject	the object.
	 * @param editability		the editability.
	 * @param isReference		a flag which represents if the object is
	 *							a reference.
	 *
	 *	@return 				a retrieved Icon.
	 */
	public static final Icon getIcon(Object taxonomyObject,
									 TaxonomyEditability editability,
									 boolean isReference) {

		if (taxonomyObject instanceof ElementDecl) {
			ElementDecl elementDecl = (ElementDecl) taxonomyObject ;
			// A null editability counts as editable, the same for every kind below.
			return getIcon(elementDecl,
						   (editability == null) ?
								true : editability.isEditable(elementDecl),
						   isReference) ;
		} else if (taxonomyObject instanceof GroupDecl) {
			GroupDecl groupDecl = (GroupDecl) taxonomyObject ;
			return getIcon(groupDecl,
						   (editability == null) ?
								true : editability.isEditable(groupDecl),
						   isReference) ;
		} else if (taxonomyObject instanceof AttrDecl) {
			AttrDecl attrDecl = (AttrDecl) taxonomyObject ;
			return getIcon(attrDecl,
						   (editability == null) ?
								true : editability.isEditable(attrDecl),
						   isReference) ;
		} else if (taxonomyObject instanceof AttrGroupDecl) {
			AttrGroupDecl attrGroupDecl = (AttrGroupDecl) taxonomyObject ;
			return getIcon(attrGroupDecl,
						   (editability == null) ?
								true : editability.isEditable(attrGroupDecl),
						   isReference) ;
		} else if (taxonomyObject instanceof DerivedType) {
			DerivedType derivedType = (DerivedType) taxonomyObject ;
			return getIcon(derivedType,
						   (editability == null) ?
								true : editability.isEditable(derivedType),
						   isReference) ;
		} else {
			// Other object kinds get no icon at all, whereas getIconForContentModel falls back to
			// ERROR_ICON.
			return null ;
		}
	}

	/**
	 * Returns an Icon of this object. This checks
	 * <code>instanceof</code> for the object.<br>
	 * The items listed below are supported so far.<br>
	 * <br>
	 * <ul>
	 * <li>references to ElementDecl</li>
	 * <li>ModelGroup</li>
	 * <li>Any</li>
	 * <li>Facet</li>
	 * <li>GroupDecl/GroupRef</li>
	 * <li>AnyAttr</li>
	 * <li>AttrGroupDecl/AttrGroupRef</li>
	 * </ul>
	 *
	 * @param obj	the object.
	 *
	 *	@return 				a retrieved Icon.
	 */
	public static final Icon getIconForContentModel(Object obj) {

		// A declaration met directly is never drawn as a reference, while an ElementRef always is,
		// even when its declaration is unresolved.
		if (obj instanceof ElementDecl) {
			return getIcon((ElementDecl) obj, true, false) ;
		}
		else if (obj instanceof ElementRef) {
			return getIcon(((ElementRef) obj).getElementDecl(), true, true) ;
		}
		else if (obj instanceof AttrDecl) {
			AttrDecl attrDecl = (AttrDecl) obj ;
			// An attribute with a ref local name is drawn as a reference; a null or empty one is
			// drawn as a plain declaration.
			if (StringUtils.isNullOrEmpty(attrDecl.getRefLocalName()))
				return getIcon(attrDecl, true, false) ;
			else
				return getIcon(attrDecl, true, true) ;
		}
		else if (obj instanceof DerivedType) {
			return getIcon((DerivedType) obj, true, false) ;
		}
		else if (obj instanceof Any) {
			return Icons.OTHER_ICON ;
		}
		else if (obj instanceof Facet) {
			return Icons.FACET_ICON ;
		}
		else if (obj instanceof ModelGroup) {
			return Icons.MODEL_GROUP_ICON ;
		}
		else if (obj instanceof GroupDecl) {
			return Icons.GROUP_ICON ;
		}
		else if (obj instanceof GroupRef) {
			return Icons.GROUP_ICON_REF ;
		}
		else if (obj instanceof AnyAttr) {
			return Icons.ATTRIBUTE_ICON ;
		}
		else if (obj instanceof AttrGroupDecl) {
			return Icons.ATTR_GROUP_ICON ;
		}
		else if (obj instanceof AttrGroupRef) {
			return Icons.ATTR_GROUP_ICON_REF ;
		}
		else {
			// Unknown content-model objects get ERROR_ICON rather than null, so a tree cell always
			// has some icon.
			return Icons.ERROR_ICON ;
		}
	}

	/**
	 * Returns an Icon of this for the instance.
	 * <code>instanceof</code> for the object.
	 * Only Context is supported so far.
	 *
	 * @param obj	the object.
	 *
	 * @return
	 * 	a retrieved Icon.
	 */
	public static final Icon getIconForContextSub(Object obj) {
		// Anything other than a Context, null included, gets OTHER_ICON.
		if (obj instanceof com.belnonex.xml.xbrl.xwand.instance.Context)
			return Icons.CONTEXT_ICON ;
		else 
			return Icons.OTHER_ICON ;
	}

	/**
	 * Returns an Icon of this for the instance.
	 * <code>instanceof</code> for the object.
	 * Only Unit is supported so far.
	 *
	 * @param obj	the object.
	 *
	 * @return
	 * 	a retrieved Icon.
	 */
	public static final Icon getIconForUnitSub(Object obj) {
		if (obj instanceof com.belnonex.xml.xbrl.xwand.instance.Unit)
			return Icons.UNIT_ICON ;
		else 
			return Icons.OTHER_ICON ;
	}

	/**
	 * Returns an Icon selected from attributes of an ElementDecl.
	 * <br>
	 * Four parameters are like described below.
	 * <br>
	 * <ul>
	 * <li>itemDecl: true if the declaration is item element</li>
	 * <li>tupleDecl: true if the declaration is tuple element</li>
	 * <li>partDecl:true if the declaration is part element</li>
	 * <li>abstract: true if the value of the abstract attribute
	 * 		is true, or false.</li>
	 * </ul>
	 *
	 * @param elementDecl	the element declaration.
	 * @param isEditable	a flag which indicates whether the declaration
	 *						is in an editable taxonomy or not.
	 * @param isReference	a flag which represents if the element
	 *						declaration is a reference.
	 *
	 * @return an icon chosen from parameters indicated above.
	 */
	public static final Icon getIcon(ElementDecl elementDecl,
									 boolean isEditable,
									 boolean isReference) {

		// Icon resolvers are consulted by default.
		return getIcon(elementDecl, isEditable, isReference, true);
	}

	/**
	 * Returns an Icon selected from attributes of an ElementDecl.
	 * <br>
	 * Four parameters are like described below.
	 * <br>
	 * <ul>
	 * <li>itemDecl: true if the declaration is item element</li>
	 * <li>tupleDecl: true if the declaration is tuple element</li>
	 * <li>partDecl:true if the declaration is part element</li>
	 * <li>abstract: true if the value of the abstract attribute
	 * 		is true, or false.</li>
	 * </ul>
	 *
	 * @param elementDecl	the element declaration.
	 * @param isEditable	a flag which indicates whether the declaration
	 *						is in an editable taxonomy or not.
	 * @param isReference	a flag which represents if the element
	 *						declaration is a reference.
	 * @param resolve		flag to resolve icon.
	 *
	 * @return an icon chosen from parameters indicated above.
	 */
	public static final Icon getIcon(ElementDecl elementDecl,
									 boolean isEditable,
									 boolean isReference,
									 boolean resolve) {

		// The index into ELEMENT_ICONS is a bit set. Bits 3-4 give the kind: 0 is item, 8 tuple,
		// 16 part and 24 anything else. Then 4 marks a non-editable declaration, 2 an abstract one
		// and 1 a reference. The array order must follow this layout: an abstract, non-editable
		// tuple shown as a reference is 8|4|2|1 = 15, which is TUPLE_ICON_ABST_REF_IMP.
		int index = 0 ;
		boolean isAbstract =
			(elementDecl != null && elementDecl.isAbstract()) ;

		// A null declaration falls through to the "other" kind, 24, and never counts as abstract.
		// An unresolved reference that is editable therefore gets 24|1 = 25, OTHER_ICON_REF.
		if (!(elementDecl != null && elementDecl.isItemDecl())) {
			if (elementDecl != null && elementDecl.isTupleDecl()) {
				index |= 8 ;
			}
			else if (elementDecl != null && elementDecl.isPartDecl()) {
				index |= 16 ;
			}
			else {
				index |= 24 ;
			}
		}
		if (! isEditable) {
			index |= 4 ;
		}
		if (isAbstract) {
			index |= 2 ;
		}
		if (isReference) {
			index |= 1 ;
		}
		Icon retIcon = ELEMENT_ICONS[index];
		// Registered resolvers may replace the computed icon. When none of them answers, the table
		// icon is kept.
		if (resolve) {
			Icon icon = getResolvedIcon(retIcon, elementDecl, isEditable, isReference);
			if (icon != null)
				return icon;
		}
		return retIcon;
	}

	/**
	 * Returns an Icon for a GroupDecl.
	 *
	 * @param groupDecl		the GroupDecl.
	 * @param isEditable	a flag which indicates whether the declaration
	 *						is in an editable taxonomy or not.
	 * @param isReference	a flag which represents if the element
	 *						declaration is a reference.
	 * @return				an icon chosen from parameters indicated above.
	 */
	public static final Icon getIcon(GroupDecl groupDecl,
									 boolean isEditable,
									 boolean isReference) {

		if (isEditable) {
			return (isReference ? Icons.GROUP_ICON_REF : Icons.GROUP_ICON) ;
		}
		else {
			return (isReference ?
						Icons.GROUP_ICON_REF_IMP : Icons.GROUP_ICON_IMP) ;
		}
	}

	/**
	 * Returns an Icon for an AttrDecl.
	 *
	 * @param attrDecl		the AttrDecl.
	 * @param isEditable	a flag which indicates whether the declaration
	 *						is in an editable taxonomy or not.
	 * @param isReference	a flag which represents if the element
	 *						declaration is a reference.
	 * @return				an icon chosen from parameters indicated above.
	 */
	public static final Icon getIcon(AttrDecl attrDecl,
									 boolean isEditable,
									 boolean isReference) {

		if (isEditable) {
			return (isReference ? Icons.ATTRIBUTE_ICON_REF : Icons.ATTRIBUTE_ICON) ;
		}
		else {
			return (isReference ?
						Icons.ATTRIBUTE_ICON_REF_IMP : Icons.ATTRIBUTE_ICON_IMP) ;
		}
	}

	/**
	 * Returns an Icon for an AttrGroupDecl.
	 *
	 * @param attrGroupDecl		the AttrGroupDecl.
	 * @param isEditable		a flag which indicates whether the
	 *							declaration is in an editable taxonomy or not.
	 * @param isReference		a flag which represents if the element
	 *							declaration is a reference.
	 * @return 					an icon chosen from parameters indicated above.
	 */
	public static final Icon getIcon(AttrGroupDecl attrGroupDecl,
									boolean isEditable,
									boolean isReference) {

		if (isEditable) {
			return (isReference ? Icons.ATTR_GROUP_ICON_REF : Icons.ATTR_GROUP_ICON) ;
		}
		else {
			return (isReference ?
						Icons.ATTR_GROUP_ICON_REF_IMP : Icons.ATTR_GROUP_ICON_IMP) ;
		}
	}

	/**
	 * Returns an Icon for a DerivedType.
	 *
	 * @param derivedType	the DerivedType.
	 * @param isEditable	a flag which indicates whether the declaration
	 *						is in an editable taxonomy or not.
	 * @param isReference	a flag which represents if the element
	 *						declaration is a reference.
	 * @return				an icon chosen from parameters indicated above.
	 */
	public static final Icon getIcon(DerivedType derivedType,
									 boolean isEditable,
									 boolean isReference) {
		// The index into TYPE_ICONS is 4 for simple content, 8 for complex content, and 0 for a
		// simple type or any other DerivedType. It adds 2 for non-editable and 1 for reference, so
		// a non-editable complex content shown as a reference is 8|2|1 = 11,
		// TYPE_DEFINITION_ICON_CC_REF_IMP. Unlike the ElementDecl overload, no icon resolver is
		// consulted here.
		int index = 0 ;

		if (! (derivedType instanceof SimpleType)) {
			if (derivedType instanceof SimpleContent) {
				index |= 4 ;
			}
			else if (derivedType instanceof ComplexContent) {
				index |= 8 ;
			}
		}

		if (! isEditable) {
			index |= 2 ;
		}

		if (isReference) {
			index |= 1 ;
		}

		return TYPE_ICONS[index] ;
	}

	/**
	 * Resolve a icon.
	 *
	 * @param defIcon		default icon.
	 * @param component		the object to resolve the icon for.
	 * @param isEditable	a flag which indicates whether the declaration
	 *						is in an editable taxonomy or not.
	 * @param isReference	a flag which represents if the element
	 *						declaration is a reference.
	 * @return 				an icon chosen from parameters indicated above.
	 */
	public static final Icon getResolvedIcon(Icon defIcon,
											 Object component,
											 boolean isEditable,
											 boolean isReference) {
		// Resolvers are asked in the order they were added, and the first non-null icon wins. Null
		// means no resolver gave an icon, so the caller keeps its own.
		if (iconResolvers == null)
			return null;

		int num = iconResolvers.size();
		for (int i = 0; i < num; i++) {
			XWandIconResolver resolver = (XWandIconResolver) iconResolvers.get(i);
			Icon icon;
			// Only an XWandIconResolverEx receives the default icon; a plain resolver sees only
			// the component and the two flags.
			if (resolver instanceof XWandIconResolverEx)
				icon = ((XWandIconResolverEx) resolver).
					getIcon(defIcon, component, isEditable, isReference);
			else
				icon = resolver.getIcon(component, isEditable, isReference);

			if (icon != null)
				return icon;
		}
		return null;
	}

	/**
	 * Add the specified icon resolver.
	 *
	 * @param iconResolver  icon resolver.
	 */
	public static final void addIconResolver(XWandIconResolver iconResolver) {

		// The list is created on the first registration. Adding the same resolver again is
		// ignored, so each one is asked at most once per lookup.
		if (iconResolvers == null) {
			iconResolvers = new ArrayList(2);

		}
		else {
			if (iconResolvers.contains(iconResolver))
				return ;
		}
		
		iconResolvers.add(iconResolver);
	}

	/**
	 * Removes the specified icon resolver.
	 *
	 * @param  iconResolver icon resolver.
	 * @return true if found and removed.
	 */
	public static final boolean removeIconResolver(XWandIconResolver
												   iconResolver) {
		// Returns false when no resolver was ever registered.
		if (iconResolvers != null)
			return iconResolvers.remove(iconResolver);

		return false;
	}

	/**
	 * Returns the icon resolvers.
	 */
	public XWandIconResolver[] getIconResolvers() {

		// Returns a new array, which is empty when nothing was registered; changing it does not
		// change the registered list.
		if (iconResolvers == null) {
			return new XWandIconResolver[0];
		}
		else {
			return (XWandIconResolver[])iconResolvers.toArray
				(new XWandIconResolver[iconResolvers.size()]);
		}
	}

	/**
	 * Returns a String for displaying an object on a tree.
	 */
	public static final String getLongText(Object object, EditorView settings) {

		// Every branch except the plain toString and null ones needs a non-null settings.
		if (object instanceof ElementDecl) {
			ElementDecl elementDecl = (ElementDecl) object ;
			return ("[element] " + settings.getLabelString(elementDecl)) ;
		}
		else if (object instanceof ElementRef) {
			ElementDecl elementDecl = ((ElementRef) object).getElementDecl() ;
			// A reference whose declaration is unresolved shows "???" in place of a label.
			String namespacePrefix = ((elementDecl != null) ?
								  settings.getLabelString(elementDecl) : "???") ;
			return ("[element] " + namespacePrefix) ;
		}
		else if (object instanceof Any) {
			Any any = (Any) object ;
			return ("[any] " + getAnyName(any.getNamespace(), any.getProcessContents()));
		}
		else if (object instanceof Facet) {
			// Facet and ModelGroup objects are cast to FacetInt and ModelGroupInt. Any other
			// implementation of these interfaces causes a ClassCastException.
			FacetInt facetInt = (FacetInt) object ;
			return ("[facet] " + facetInt.getFacetName()) ;
		}
		else if (object instanceof ModelGroup) {
			ModelGroupInt modelGroup = (ModelGroupInt) object ;
			return ("[group] " + modelGroup.getModelGroupName()) ;
		}
		else if (object instanceof GroupDecl) {
			GroupDecl groupDecl = (GroupDecl) object ;
			String namespaceURI = groupDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() ;
			String localName = groupDecl.getName() ;

			return ("[group] " + getQName(namespaceURI, localName, settings)) ;
		}
		else if (object instanceof GroupRef) {
			GroupDecl groupDecl = ((GroupRef) object).getGroupDecl() ;

			String namespaceURI =
				((groupDecl != null) ? groupDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() : null) ;
			String localName = ((groupDecl != null) ? groupDecl.getName() : null) ;

			return ("[group] " + getQName(namespaceURI, localName, settings)) ;
		}
		else if (object instanceof DerivedType) {
			DerivedType derivedType = (DerivedType) object ;
			String namespaceURI = derivedType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() ;
			String name = derivedType.getName() ;

			String baseNamespaceURI = derivedType.getBaseNamespaceURI() ;
			String baseLocalName = derivedType.getBaseLocalName() ;

			// An anonymous type, one with a null name, shows only its base type.
			if (name != null) {
				return ("[type] " +
						getTypeQName(namespaceURI, name, settings) +
						" (base='" +
						getTypeQName(baseNamespaceURI, baseLocalName, settings) +
						"')") ;
			}
			else {
				return ("[type] " +
						" (base='" +
						getTypeQName(baseNamespaceURI, baseLocalName, settings) +
						"')") ;
			}
		}
		else if (object instanceof AnyAttr) {
			AnyAttr anyAttr = (AnyAttr) object ;
			return ("[anyAttribute] " + getAnyName(anyAttr.getNamespace(), anyAttr.getProcessContents())) ;
		}
		else if (object instanceof AttrDecl) {
			AttrDecl attrDecl = (AttrDecl) object ;
			String namespaceURI = attrDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() ;
			String localName = attrDecl.getName() ;

			// A local attribute is shown without a namespace. If it has no name of its own, it
			// shows the QName it refers to. This holds only when both ref parts are set; otherwise
			// the text is "???".
			if (! XWandUtils.isGlobal(attrDecl)) {
				namespaceURI = null ;
				if (localName == null) {
					if ((attrDecl.getRefNamespaceURI() != null) && (attrDecl.getRefLocalName() != null)) {
						namespaceURI = attrDecl.getRefNamespaceURI() ;
						localName = attrDecl.getRefLocalName() ;
					}
				}
			}

			return ("[attribute] " + getQName(namespaceURI, localName, settings)) ;
		}
		else if (object instanceof AttrGroupDecl) {
			AttrGroupDecl attrGroupDecl = (AttrGroupDecl) object ;
			String namespaceURI = attrGroupDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() ;
			String localName = attrGroupDecl.getName() ;

			return ("[attributeGroup] " + getQName(namespaceURI, localName, settings)) ;
		}
		else if (object instanceof AttrGroupRef) {
			AttrGroupDecl attrGroupDecl = ((AttrGroupRef) object).getAttrGroupDecl() ;

			String namespaceURI =
				((attrGroupDecl != null) ? attrGroupDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() : null) ;
			String localName = ((attrGroupDecl != null) ? attrGroupDecl.getName() : null) ;

			return ("[attributeGroup] " + getQName(namespaceURI, localName, settings)) ;
		}
		else if (object != null) {
			return object.toString() ;
		}
		else {
			return null ;
		}

	}

	/**
	 * Returns a String for displaying an context sub-object on a tree.
	 *
	 * @param obj	the object.
	 *
	 * @return
	 * 	a retrieved String.
	 */
	public static final String getTextForContextSub(Object obj) {

		if (obj instanceof com.belnonex.xml.xbrl.xwand.instance.Context) {
			com.belnonex.xml.xbrl.xwand.instance.Context context = 
				(com.belnonex.xml.xbrl.xwand.instance.Context) obj ;
			return context.getId() ;
		}
		else {
			// obj must not be null here.
			return obj.toString() ;
		}

	}

	/**
	 * Returns a String for displaying an unit sub-object on a tree.
	 *
	 * @param obj	the object.
	 *
	 * @return
	 * 	a retrieved String.
	 */
	public static final String getTextForUnitSub(Object obj) {

		if (obj instanceof com.belnonex.xml.xbrl.xwand.instance.Unit) {
			com.belnonex.xml.xbrl.xwand.instance.Unit unit = 
				(com.belnonex.xml.xbrl.xwand.instance.Unit) obj ;
			return unit.getId() ;
		}
		else {
			// obj must not be null here.
			return obj.toString() ;
		}

	}

	/**
	 * Returns a String for internal type like as "def:labelArcType".
	 * If that is typelessly resolved or cannot be resolved, the String
	 * of "xsd:anyType" is returned.
	 */
	public static final String getTypeQName(java.lang.String namespaceURI, java.lang.String name, EditorView settings) {

		// An unresolved type label falls back to anyType in the XML Schema namespace, so a type
		// slot never shows "???".
		String typeLabel = settings.getQName(namespaceURI, name) ;
		
		if (typeLabel == null)
			return settings.getQName("http://www.w3.org/2001/XMLSchema", "anyType") ;
		else
			return typeLabel ;
	}

	/**
	 * Returns a String for internal type like as "def:labelArcType".
	 * If that is typelessly resolved or cannot be resolved, the String
	 * of "???" is returned.
	 */
	public static final String getQName(java.lang.String namespaceURI, java.lang.String name, EditorView settings) {

		// Unlike getTypeQName, an unresolved name shows "???".
		String typeLabel = settings.getQName(namespaceURI, name) ;
		
		if (typeLabel == null)
			return "???" ;
		else
			return typeLabel ;
	}

	/**
	 * Returns any text
	 */
	public static final String getAnyName(java.lang.String namespace, java.lang.String processContents) {
		// For example, a null namespace with processContents "lax" gives ns='(UNDEFINED)',
		// pc='lax'.
		String nsPart = ((namespace != null) ? namespace : "(UNDEFINED)") ;
		String pcPart = ((processContents != null) ? processContents : "(UNDEFINED)") ;
		return "ns='" + nsPart + "', pc='" + pcPart + "'" ;
	}

	/**
	 * Returns a String for short display.
	 */
	public static final String getShortText(Object targetObj, EditorView settings) {

		// The short form shows the label of an element declaration rather than its QName.
		return getText(targetObj, settings, false) ;
	}

	/**
	 * Returns a String for displaying an object.
	 */
	public static final String getText(Object targetObj, EditorView settings, boolean real) {

		java.lang.String namespace = getNamespace(targetObj) ;
		java.lang.String name = getName(targetObj) ;

		String nsPart = null ;

		// No QName is built when both namespace and name are null, and then the object's toString
		// is used.
		if ((namespace != null) || (name != null)) {
			if (settings != null) {
				nsPart = settings.getQName(namespace, name) ;
			}
			else {
				nsPart = QName.toString(namespace, name) ;
			}
		}

		if (targetObj instanceof ElementDecl) {
			ElementDecl elementDecl = (ElementDecl) targetObj ;
			// With settings and real set to false, an element shows its label instead of its
			// QName; real set to true keeps the QName.
			if ((settings != null) && ! real)
				nsPart = settings.getLabelString(elementDecl) ;
		}

		if ((nsPart == null) && (targetObj != null)) {
			nsPart = targetObj.toString() ;
		}

		return nsPart ;
	}

	/**
	 * Returns a String for displaying an Anchor.
	 */
	public static final String getText(Anchor anchor, EditorView settings) {

		if (anchor == null)
			return null ;

		// ElementDecl is tested before the other Anchor kinds. Without settings, the bare local
		// name is shown.
		if (anchor instanceof ElementDecl) {
			ElementDecl elementDecl = (ElementDecl) anchor ;

			if (settings != null) {
				return settings.getLabelString(elementDecl) ;
			}
			else {
				return elementDecl.getName() ;
			}
		}
		else if (anchor instanceof ResourceAnchor) {
			return getText((ResourceAnchor) anchor, settings) ;
		}
		else if (anchor instanceof com.belnonex.xml.xbrl.xwand.user.UserNode) {
			return getText((UserNode) anchor, settings) ;
		}
		else if (anchor instanceof com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor) {
			return getText((UnresolvedAnchor) anchor, settings) ;
		}

		// Any other Anchor kind shows only its name.
		return XBRLUtils.getName(anchor) ;
	}

	/**
	 * Returns a String for displaying a ResourceAnchor.
	 */
	public static final String getText(ResourceAnchor anchor, EditorView settings) {

		if (anchor == null)
			return null ;

		java.lang.String namespace = XBRLUtils.getNamespace(anchor) ;
		java.lang.String name = XBRLUtils.getName(anchor) ;
		java.lang.String id = XBRLUtils.getId(anchor) ;
		java.lang.String label =
			((anchor.getDefinitionLocator() != null) ?
						anchor.getDefinitionLocator().getLabel() : null) ;
		// The resource text is whitespace-normalized so it fits on one line. It carries its
		// language suffix, because the two-argument getText(Resource) passes withLang true.
		java.lang.String value = StringUtils.normalizeSpace(getText(anchor.getResource(), settings)) ;

		// A missing name shows as "???". With settings, the QName replaces the name entirely.
		if (name == null)
			name = "???" ;

		String nsPart = name ;

		if (settings != null) {
			nsPart = settings.getQName(namespace, name) ;
		}

		// The id is preferred, and the locator label is shown only when there is no id. For
		// example, a name n, id "x1" and text "Sales" give n (id="x1"): Sales.
		if (! StringUtils.isNullOrEmpty(id)) {
			nsPart = nsPart +
					 " (id=\"" + id + "\")" ;
		}
		else if (! StringUtils.isNullOrEmpty(label)) {
			nsPart = nsPart +
					 " (label=\"" + label + "\")" ;
		}

		if (! StringUtils.isNullOrEmpty(value)) {
			nsPart = nsPart + ": " + value ;
		}

		return nsPart ;
	}

	/**
	 * Returns a String for displaying a UserNode.
	 */
	public static final String getText(UserNode anchor, EditorView settings) {

		if (anchor == null)
			return null ;

		java.lang.String namespace = XBRLUtils.getNamespace(anchor) ;
		java.lang.String name = XBRLUtils.getName(anchor) ;
		java.lang.String attributes = getAttributes(anchor.getNode(), settings) ;

		if (name == null)
			name = "???" ;

		String nsPart = name ;

		if (settings != null) {
			nsPart = settings.getQName(namespace, name) ;
		}

		// The QName built above is used only for an element node with attributes. A document node
		// shows the owning document's href, and every other case returns the bare name.
		Node node = anchor.getNode() ;

		if (node != null) {

			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (! StringUtils.isNullOrEmpty(attributes)) {
					return nsPart +
						   " (" +
						   attributes +
						   ")" ;
				}
			}
			else if (node.getNodeType() == Node.DOCUMENT_NODE) {
				java.lang.String href =
					URIUtils.getURIForDisplay(anchor.getOwnerDocument().getSystemId()) ;
				return "xlink:href=\"" + href + "\"" ;
			}
		}

		return XBRLUtils.getName(anchor) ;
	}

	/**
	 * Returns a String for displaying an UnresolvedAnchor.
	 */
	public static final String getText(UnresolvedAnchor anchor, EditorView settings) {

		if (anchor == null)
			return null ;

		java.lang.String namespace = URIUtils.getURIForDisplay(anchor.getSystemId()) ;
		java.lang.String name = anchor.getFragmentIdentifier() ;

		String nsPart = namespace ;

		if (nsPart != null) {
			if (name != null) {
				// For example, a displayed system ID "a.xsd" with fragment "f" gives
				// xlink:href="a.xsd#f". Without a system ID, only the name is returned.
				return "xlink:href=\"" + nsPart + "#" + name + "\"" ;
			}
			else {
				return "xlink:href=\"" + nsPart + "\"" ;
			}
		}
		else {
			return XBRLUtils.getName(anchor) ;
		}
	}

	/**
	 * Returns a String for displaying a Resource.
	 */
	public static final String getText(Resource resource, EditorView settings) {

		return getText(resource, settings, true) ;
	}

	/**
	 * Returns a String for displaying a Resource.
	 */
	public static final String getText(Resource resource, EditorView settings, boolean withLang) {

		if (resource == null)
			return null ;

		String text = null ;

		// The casts rely on type 4 being a Label, 5 a Reference and 6 a Footnote.
		if (resource.getResourceType() == 4) {
			Label label = (Label) resource ;
			text = label.getLabelElementsAsString() ;
		}
		else if (resource.getResourceType() == 5) {
			Reference reference = (Reference) resource ;
			text = "reference: " ;
			PartList partList = reference.getParts() ;
			int numOfParts = partList.size() ;
			for (int p = 0; p < numOfParts; p++) {
				com.belnonex.xml.xbrl.xwand.taxonomy.Part part = partList.get(p) ;
				java.lang.String partName = getPartName(part, settings) ;
				java.lang.String value = part.getValue() ;
				text += (partName + "=\"" +
					 	 value + "\"") ;
				// A separator goes only between parts. Two parts give reference: a="1", b="2", and
				// no parts give just "reference: ".
				if (p < (numOfParts - 1)) {
					text += ", " ;
				}
			}
		}
		else if (resource.getResourceType() == 6) {
			Footnote footnote = (Footnote) resource ;
			text = footnote.getFootnoteElementsAsString() ;
		}
		else if (resource instanceof UserResource) {
			UserResource userResource = (UserResource) resource ;
			text = userResource.getChildNodesAsString() ;
		}
		else {
			text = resource.toString() ;
		}

		// A non-empty language is appended in brackets, for example " [en]".
		if (withLang) {
			java.lang.String language = resource.getLanguage() ;
	
			if (! StringUtils.isNullOrEmpty(language)) {
				text += (" [" + language + "]") ;
			}
		}

		return text ;
	}

	// returns the non-namespace-declaration attributes of the node as name="value" pairs.
	private static String getAttributes(Node node, EditorView settings) {

		java.util.List attPairs = new ArrayList() ;

		// A node that has no attribute map, such as a non-element node, yields null.
		NamedNodeMap attributes = ((node != null) ? node.getAttributes() : null) ;
		if (attributes == null)
			return null ;

		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attr = (Attr) attributes.item(i) ;
			java.lang.String namespace = attr.getNamespaceURI() ;
			// Namespace declarations in the xmlns namespace are skipped, so only ordinary
			// attributes are listed.
			if (! "http://www.w3.org/2000/xmlns/".equals(namespace)) {
				java.lang.String name = attr.getLocalName() ;
				// Attributes created without namespace support have no local name, so the full
				// name is used instead.
				name = ((name != null) ? name : attr.getName()) ;
				java.lang.String value = attr.getValue() ;

				String pair = name ;
				if (settings != null)
					pair = settings.getQName(namespace, name) ;

				pair += ("=\"" + value + "\"") ;

				attPairs.add(pair) ;
			}
		}

		java.lang.String[] theTexts = new java.lang.String[attPairs.size()] ;
		attPairs.toArray(theTexts) ;

		return StringUtils.join(theTexts, ", ") ;
	}

	/**
	 * Returns a label string.
	 */
	public static final String getLabelString(EditorView settings,
											  ElementDecl elementDecl,
											  String lang) {

		// A null lang uses the default label from settings.
		if (lang != null)
			return settings.getLabelString(elementDecl, lang) ;
		else
			return settings.getLabelString(elementDecl) ;
	}

	/**
	 * Returns the associated XML schema
	 */

	public static final XMLSchema getXMLSchema(Object object) {
		return XWandUtils.getOwnerXMLSchema(object) ;
	}

	/**
	 * Returns the namespace of this object
	 */
	public static final java.lang.String getNamespace(Object object) {

		// The owning schema's namespace takes priority. Only objects without a schema fall back to
		// the anchor or relation-link namespace.
		XMLSchema xmlSchema = getXMLSchema(object) ;

		if (xmlSchema != null)
			return xmlSchema.getTargetNamespaceOfIncludingSchema() ;

		if (object instanceof Anchor) {
			return XBRLUtils.getNamespace((Anchor) object) ;
		}
		else if (object instanceof RelationLink) {
			return XBRLUtils.getNamespace((RelationLink) object) ;
		}

		return null ;
	}

	/**
	 * Returns the name of this object
	 */
	public static final java.lang.String getName(Object object) {

		if (object instanceof ElementDecl) {
			return ((ElementDecl) object).getName() ;
		}
		else if (object instanceof GroupDecl) {
			return ((GroupDecl) object).getName() ;
		}
		else if (object instanceof AttrDecl) {
			return ((AttrDecl) object).getName() ;
		}
		else if (object instanceof AttrGroupDecl) {
			return ((AttrGroupDecl) object).getName() ;
		}
		else if (object instanceof DerivedType) {
			return ((DerivedType) object).getName() ;
		}
		else if (object instanceof Anchor) {
			return XBRLUtils.getName((Anchor) object) ;
		}
		else if (object instanceof RelationLink) {
			return XBRLUtils.getName((RelationLink) object) ;
		}

		return null ;
	}

	/**
	 * Returns a tool tip text from System ID.
	 *
	 * @param systemID	the system ID.
	 *
	 * @return
	 * 	a retrieved tool tip text.
	 */
	public static final String getToolTipText(java.lang.String systemID, Component parent) {

		// With no document and no linkbases, only the system ID row and a possible "Mapped To" row
		// appear.
		return getToolTipText(null, systemID, new java.lang.String[0], null, null, parent) ;
	}

	/**
	 * Returns a tool tip text from an XBRL document.
	 *
	 * @param document	the XBRL document.
	 * @param arcrole	arcrole. May be null.
	 *
	 * @return
	 * 	a retrieved tool tip text.
	 */
	public static final String getToolTipText(com.belnonex.xml.xbrl.xwand.common.XBRLDocument document, java.lang.String arcrole, Component parent) {

		if (document == null)
			return null ;

		return getToolTipText(document,
							  document.getSystemId(),
							  new java.lang.String[0],
							  null,
							  arcrole,
							  parent) ;
	}

	/**
	 * Returns a tool tip text from System ID.
	 *
	 * @param document					the taxonomy document.
	 * @param systemID					the system ID.
	 * @param linkbaseSystemIDs	linkbase system IDs.
	 * @param uriResolver				the URI resolver.
	 * @param arcrole					arcrole. May be null.
	 *
	 * @return
	 * 	a retrieved tool tip text.
	 */
	public static final String getToolTipText(com.belnonex.xml.xbrl.xwand.common.XBRLDocument document, java.lang.String systemID, java.lang.String[] linkbaseSystemIDs, DefaultURIResolver uriResolver, java.lang.String arcrole, Component parent) {

		return getToolTipText(document,
							  systemID,
							  linkbaseSystemIDs,
							  uriResolver,
							  arcrole,
							  new java.lang.String[0],
							  parent) ;

	}

	/**
	 * Returns a tool tip text from System ID.
	 *
	 * @param document	the taxonomy document.
	 * @param systemId	the system ID.
	 * @param files		linkbase system IDs.
	 * @param uriResolver	the URI resolver.
	 * @param arcrole	arcrole. May be null.
	 * @param extraRows text rows to optional part.
	 *
	 * @return
	 * 	a retrieved tool tip text.
	 */
	public static final String getToolTipText(com.belnonex.xml.xbrl.xwand.common.XBRLDocument document, java.lang.String systemId, java.lang.String[] files, DefaultURIResolver uriResolver, java.lang.String arcrole, java.lang.String[] extraRows, Component parent) {

		// The system ID is shown unescaped when possible, and as "(No Name)" when null.
		systemId = toUnescapedAbsoluteURIString(systemId);
		systemId = ((systemId != null) ? systemId : "(No Name)") ;
		java.lang.String toolTipText =
			"<html><table border=\"1\" cellpadding=\"1\">" +
				getTrTd("System ID", fold(systemId, parent)) ;

		String mapped = getMapped(document, systemId, uriResolver, parent);
		if (mapped != null)
			toolTipText += mapped ;

		// At most the first 10 entries of files are examined. Entries equal to the main system ID
		// are skipped but still count toward the 10.
		for (int i = 0; (i < files.length) && (i < 10); i++) {
			java.lang.String sysId = toUnescapedAbsoluteURIString(files[i]);
			sysId = ((sysId != null) ? sysId : "(No Name)") ;  

			if (sysId.equals(systemId))
				continue ;

			toolTipText += getTrTd("System ID", fold(sysId, parent)) ;

			mapped = getMapped(document, sysId, uriResolver, parent);
			if (mapped != null)
				toolTipText += mapped ;
		}

		// The overflow count is taken from the whole array, so 13 files give "(3 more files)".
		if (files.length > 10) {
			toolTipText += getTrTd("System ID", " (" + (files.length - 10) + " more files) ") ;
		}

		if (document != null) {
			// Document type 2 is cast to XMLSchema and type 3 to Linkbase. Other types add no rows
			// here.
			if (document.getDocumentType() == 2) {
				XMLSchema xmlSchema = (XMLSchema) document ;
				java.lang.String targetNamespace = xmlSchema.getTargetNamespace() ;
				java.lang.String namespace =
					xmlSchema.getTargetNamespaceOfIncludingSchema() ;

				// The namespace is put in parentheses when the schema's own targetNamespace is
				// null, for example "(urn:x)". The prefix row appears only when a prefix is
				// declared for that namespace.
				if (namespace != null) {
					toolTipText += (getTrTd("Namespace URI",
											((targetNamespace == null) ?
												("(" + namespace + ")") :
												namespace)) +
									 ((xmlSchema.getNamespacePrefix(namespace) != null) ?
										 getTrTd("Prefix", xmlSchema.getNamespacePrefix(namespace)) :
										 ""));
				}
			}

			if (document.getDocumentType() == 3) {
				java.util.List documentationList =
					XWandUtils.getDocumentationList((Linkbase) document, arcrole) ;

				for (int i = 0, isize = documentationList.size(); i < isize; i++) {
					Documentation documentation = (Documentation) documentationList.get(i) ;
					if (documentation.getValue() != null)
						toolTipText += getTrTd("Doc.", fold(documentation.getValue(), parent)) ;
				}
			}
		}

		// additional rows.
		if (extraRows != null) {
			// extraRows holds label and text pairs, and a trailing odd element is ignored, so 5
			// elements give 2 rows. These texts are not folded.
			for (int i = 0; i < (extraRows.length / 2); i++) {
				java.lang.String theLabel = extraRows[i * 2] ;
				java.lang.String theText = extraRows[(i * 2) + 1] ;
				
				toolTipText += getTrTd(theLabel, theText) ;
			}
		}

		toolTipText += "</table></html>" ;

		return toolTipText ;
	}

	/**
	 * Returns a folded string.
	 */
	public static final String fold(String thestr, Component parent) {
		return fold(thestr, parent, FOLD_SIZE, MAX_STR_LENGTH);
	}

	/**
	 * Returns a folded string.
	 */
	public static final String fold(String thestr, Component toolTipHolder, int size, int maxLength) {

		// Without a component to measure against, the text is returned as is, neither truncated
		// nor folded.
		if ((thestr == null) || (toolTipHolder == null))
			return thestr ;

		// Truncation comes first, so the splitter never measures more than maxLength characters.
		thestr = getPreferredSizeText(thestr, maxLength) ;

		// The pieces are joined with <br>, which is only meaningful inside HTML text such as the
		// tool tips built here.
		String[] splitedStr = SwingUtils.getSplitedStrings(thestr, toolTipHolder, size);
		return StringUtils.join(splitedStr, "<br>");
	}

	private static final String getMapped(com.belnonex.xml.xbrl.xwand.common.XBRLDocument document, String systemId, DefaultURIResolver uriResolver, Component parent) {
		// A row appears only when the resolver is available, the URI map covers this system ID,
		// and the resolved URI differs from it.
		if ((uriResolver != null) && uriResolver.isAvailable()) {
			String targetNamespace =
				((document instanceof XMLSchema) ?
					((XMLSchema) document).getTargetNamespaceOfIncludingSchema() : null);
			if (XWandUtils.isMapped(uriResolver.getURIMap(),
				   					targetNamespace,
									systemId)) {
				String mapped = uriResolver.resolveURI(targetNamespace, systemId);
				if ((mapped != null) && !mapped.equals(systemId))
					return getTrTd("Mapped To", fold(mapped, parent));
			}
		}
		return null;
	}

	private static final String toUnescapedAbsoluteURIString(String systemID) {
		// Any failure while unescaping falls back to the escaped absolute form.
		try {
			return URIUtils.toUnescapedAbsoluteURIString(systemID);
		}
		catch (Exception ex) {
			return URIUtils.toAbsoluteURIString(systemID);
		}
	}

	/**
	 * Returns tool tip text for folded.
	 *
	 * @param orgText the original text.
	 */
	public static final String getFoldToolTipText(String orgText, Component parent) {

		java.lang.String theText ;

		// Null or empty text goes straight to getNonEmptyString.
		if (StringUtils.isNullOrEmpty(orgText)) {
			theText = orgText ;
		}
		else {
			String use = getPreferredSizeText(orgText) ;
			String[] splitedStr = SwingUtils.getSplitedStrings(use, parent, FOLD_SIZE);

			// HTML wrapping is used only when the text needs two or more lines. A single line
			// returns the original text, not the truncated one.
			if (splitedStr.length >= 2) {
				String newText = "<html><body>" +
				   StringUtils.join(splitedStr, "<br>") ;

				return newText + "</body></html>" ;
			}
			else {
				theText = orgText ;
			}
		}

		return StringUtils.getNonEmptyString(theText) ;
	}

	/**
	 * Returns a tool tip text for link.
	 *
	 * @param linkModel	link model.
	 * @param settings	basic informations.
	 *
	 * @return
	 * 	a retrieved tool tip text.
	 */
	public static final String getToolTipText(LinkModel linkModel, EditorView settings, Component parent) {

		return getToolTipText(linkModel, null, settings, parent) ;
	}

	/**
	 * Returns a tool tip text for resource anchor.
	 *
	 * @param linkModel		link model.
	 * @param resourceAnchor	the anchor.
	 * @param settings		basic informations.
	 *
	 * @return
	 * 	a retrieved tool tip text.
	 */
	public static final String getToolTipText(LinkModel linkModel, Anchor resourceAnchor, EditorView settings, Component parent) {

		// retrieve anchor.
		Anchor anchor = resourceAnchor ;
		// When no anchor is given, it comes from the child relation link or from the resource
		// link. If neither gives one, there is no tool tip.
		if (anchor == null) {
			if (linkModel instanceof RelationLinkModel) {
				anchor = ((RelationLinkModel) linkModel).getChildRelationLink().getAnchor() ;
			}
			else if (linkModel instanceof ResourceLinkModel) {
				anchor = ((ResourceLinkModel) linkModel).getAnchor() ;
			}

			if (anchor == null)
				return null ;
		}

		// retrieve anchor name.
		java.lang.String toolTipText = getName(anchor, settings) ;
		toolTipText = "<html><table border=\"1\" cellpadding=\"1\">" +
				 getTrTd("name", toolTipText) ;

		if (linkModel != null) {
			// Link types 4, 5 and 6 are read as label, reference and footnote links. Their model
			// must be a ResourceLinkModel, or the cast fails.
			short linkType = linkModel.getLink().getLinkType() ;

			// if the link is a label link...
			if (linkType == 4) {
				Label label = (Label) ((ResourceLinkModel) linkModel).getResource() ;
				java.lang.String texts = label.getLabelElementsAsString() ;
				if (texts == null)
					texts = "" ;

				toolTipText += getTrTd("label", fold(texts, parent)) ;
			}
			// if the link is a reference link...
			else if (linkType == 5) {
				Reference reference = (Reference) ((ResourceLinkModel) linkModel).getResource() ;
				PartList partList = reference.getParts() ;

				// Reference parts go into a nested table inside a single "reference" row.
				toolTipText +=
					"<tr>" +
					 "<td>" +
						 "reference" +
					 "</td>" +
					 "<td>" +
						 "<table border=\"1\" cellpadding=\"1\">" ;

				for (int p = 0, psize = partList.size(); p < psize; p++) {
					com.belnonex.xml.xbrl.xwand.taxonomy.Part part = partList.get(p) ;
					java.lang.String partName = getPartName(part, settings) ;
					java.lang.String value = part.getValue() ;
					toolTipText += getTrTd(partName, fold(value, parent)) ;
				}

				toolTipText +=    "</table>" +
						 	"</td>" +
						 "</tr>" ;
			}
			// if the link is a footnote link...
			else if (linkType == 6) {
				Footnote footnote = (Footnote) ((ResourceLinkModel) linkModel).getResource() ;
				java.lang.String texts = footnote.getFootnoteElementsAsString() ;
				if (texts == null)
					texts = "" ;

				toolTipText += getTrTd("footnote", fold(texts, parent)) ;
			}

			// A resource link model adds its language here, and a ResourceAnchor below may add a
			// second "lang." row.
			if (linkModel instanceof ResourceLinkModel) {
				java.lang.String language = ((ResourceLinkModel) linkModel).getResource().getLanguage() ;
				if (!StringUtils.isNullOrEmpty(language))
					toolTipText += getTrTd("lang.", language) ;
			}
		}

		if (anchor instanceof ResourceAnchor) {
			ResourceAnchor resourceAnchor2 = (ResourceAnchor) anchor ;

			Resource resource = resourceAnchor2.getResource() ;

			java.lang.String id = XBRLUtils.getId(resourceAnchor2) ;
			java.lang.String label =
				((resourceAnchor2.getDefinitionLocator() != null) ?
					resourceAnchor2.getDefinitionLocator().getLabel() : null) ;
			java.lang.String value = StringUtils.normalizeSpace(getText(resourceAnchor2.getResource(), settings, false)) ;

			java.lang.String language =
				((resource != null) ? resource.getLanguage() : null) ;

			if (! StringUtils.isNullOrEmpty(id)) {
				toolTipText += getTrTd("id", id) ;
			}
			else if (! StringUtils.isNullOrEmpty(label)) {
				toolTipText += getTrTd("label", label) ;
			}

			if (! StringUtils.isNullOrEmpty(value))
				toolTipText += getTrTd("value", fold(value, parent)) ;

			if (! StringUtils.isNullOrEmpty(language))
				toolTipText += getTrTd("lang.", language) ;
		}
		else if (anchor instanceof UserNode) {
			// Unlike getText(UserNode), this code expects the node to be non-null.
			NamedNodeMap attributes = ((UserNode) anchor).getNode().getAttributes() ;
			if (attributes != null) {
				for (int i = 0; i < attributes.getLength(); i++) {
					Attr attr = (Attr) attributes.item(i) ;
					java.lang.String namespace = attr.getNamespaceURI() ;
					if (! "http://www.w3.org/2000/xmlns/".equals(namespace)) {
						java.lang.String name = attr.getLocalName() ;
						name = (name != null) ? name : attr.getName() ;
						java.lang.String value = attr.getValue() ;
						if (settings != null)
							name = settings.getQName(namespace, name) ;

						toolTipText += getTrTd(name, value) ;
					}
				}
			}
		}

		// When link information is present, its arc and destination locator must both be non-null.
		if (linkModel != null) {
			LinkInformation linkInformation = linkModel.getLinkInformation();
			if (linkInformation != null) {
				Arc arc = linkInformation.getArc();
				Locator destLocator = linkInformation.getDestLocator();

				if (arc.getArcrole() != null)
					toolTipText += getTrTd("arcrole", arc.getArcrole());
				if (destLocator.getRole() != null)
					toolTipText += getTrTd("role", destLocator.getRole());
			}
		}

		toolTipText += "</table></html>" ;

		return toolTipText ;
	}

	private static String getName(Anchor anchor, EditorView settings) {

		java.lang.String namespace = XBRLUtils.getNamespace(anchor) ;
		java.lang.String name = XBRLUtils.getName(anchor) ;

		// An unresolved anchor shows its href form. Without settings, the QName is built directly,
		// and a null result becomes "???".
		String retname =
			(anchor instanceof UnresolvedAnchor) ? 
			getText((UnresolvedAnchor) anchor, settings) :
			((settings != null) ?
				settings.getQName(namespace, name) : QName.toString(namespace, name)) ;

		return ((retname != null) ? retname : "???") ;
	}

	private static String getTrTd(java.lang.String label, java.lang.String text) {

		return "<tr>" +
		 			"<td>" +
		 				label +
		 			"</td>" +
		 			"<td>" +
		 				text +
		 			"</td>" +
		 		"</tr>" ;
	}

	/**
	 * Returns a tool tip text from an element declaration.
	 *
	 * @param elementDecl	the element declaration.
	 * @param settings		general informations.
	 *
	 * @return
	 * 	a retrieved tool tip text.
	 */
	public static final String getToolTipText(ElementDecl elementDecl, EditorView settings) {

		// elementDecl must not be null.
		return ((settings != null) ?
					settings.getQName(elementDecl.getNamespace(), elementDecl.getName()) :
					elementDecl.getName()) ;
	}

	/**
	 * Returns a tool tip text from a RelationLink.
	 *
	 * @param link		the relation link.
	 * @param settings	basic informations.
	 *
	 * @return
	 * 	a retrieved tool tip text.
	 */
	public static final String getToolTipText(RelationLink link, EditorView settings) {

		// With no parent component, the texts in the tool tip are not folded.
		return getToolTipText(link, settings, null) ;
	}

	/**
	 * Returns a tool tip text from a RelationLink.
	 *
	 * @param link		the relation link.
	 * @param settings	basic informations.
	 *
	 * @return
	 * 	a retrieved tool tip text.
	 */
	public static final String getToolTipText(RelationLink link, EditorView settings, Component parent) {

		Anchor anchor = link.getAnchor() ;

		return getToolTipText(null, anchor, settings, parent) ;
	}

	/**
	 * Returns a tool tip text for role declaration.
	 *
	 * @param taxonomySet		the taxonomy.
	 * @param linkbaseType		the linkbase type.
	 * @param role				the role.
	 * @param linkbaseSystemID	the linkbase system ID.
	 *
	 * @return
	 * 	a retrieved tool tip text.
	 */
	public static final String getToolTipText(TaxonomySet taxonomySet, short linkbaseType, java.lang.String role, java.lang.String linkbaseSystemID, Component parent) {

		// There is no tool tip for a null taxonomy set or a null role.
		if ((taxonomySet == null) || (role == null))
			return null ;

		java.lang.String toolTipText = "<html><table border=\"1\" cellpadding=\"1\">" + getTrTd("role", role) ;

		// retrieve role type definition for the role.
		java.lang.String definition = XWandUtils.getRoleTypeDefinition(taxonomySet, role) ;
		if (definition != null)
			toolTipText += getTrTd("Def.", fold(definition, parent)) ;

		// documentations are shown only for linkbase types other than 0 and 6.
		if ((linkbaseType != 0) &&
			(linkbaseType != 6)) {
			java.util.List documentationList =
				XWandUtils.getDocumentationList(taxonomySet,
									 linkbaseType,
									 role,
									 linkbaseSystemID) ;
			int isize = documentationList.size() ;
			for (int i = 0; i < isize; i++) {
				Documentation documentation = (Documentation) documentationList.get(i) ;
				if (documentation.getValue() != null)
					toolTipText += getTrTd("Doc.", fold(documentation.getValue(), parent)) ;
			}
		}

		toolTipText += "</table></html>" ;

		return toolTipText ;
	}

	/**
	 * Returns a text with maximum preferred size.
	 *
	 * @param thestr	the string.
	 *
	 * @return
	 * 	the suitable text.
	 */
	public static final String getPreferredSizeText(String thestr) {

		return getPreferredSizeText(thestr, MAX_STR_LENGTH) ;
	}

	/**
	 * Returns a text with maximum preferred size.
	 *
	 * @param thestr		the string.
	 * @param maxLength	the max length.
	 *
	 * @return
	 * 	the suitable text.
	 */
	public static final String getPreferredSizeText(String thestr, int maxLength) {


		// The result is exactly maxLength characters including the "..." suffix. For example,
		// 10001 characters under the default limit give the first 9997 plus "...". maxLength must
		// be at least 3, or subSequence throws.
		if ((thestr != null) && (thestr.length() > maxLength)) {
			return thestr.subSequence(0, maxLength - 3) + "..." ;
		}
		else {
			return thestr ;
		}
	}

	/**
	 * Returns a label for a part of reference property.
	 *
	 * @param part		the part.
	 * @param settings	general informations.
	 *
	 * @return
	 * 	a suitable label.
	 */
	public static final java.lang.String getPartName(com.belnonex.xml.xbrl.xwand.taxonomy.Part part, EditorView settings) {

		return ((settings != null) ?
					settings.getQName(part.getNamespaceURI(),
									  part.getLocalName()) :
					part.getLocalName()) ;
	}

	/**
	 *	Returns a URIMapEntityResolver with the specified parameters.
	 *
	 *	@param ownerFrame			owner frame.
	 *	@param uriMap				URI map.
	 *	@param userEntityResolver	the user optional entity resolver.
	 *	@param cacheDirectory		cache directory.
	 *	@param useConnectionDialog	flag to use the connection dialog.
	 *	@return 					created URIMapEntityResolver.
	 */
	public static final URIMapEntityResolver createURIMapEntityResolver(javax.swing.JFrame ownerFrame,
																		URIMap uriMap,
																		XBRLEntityResolver userEntityResolver,
																		String cacheDirectory,
																		boolean useConnectionDialog) {

		final GUIURIResolver uriResolver =
			new GUIURIResolver(ownerFrame) ;
		uriResolver.setUseConnectionDialog(useConnectionDialog);

		// A non-null cache directory selects the caching resolver; null gives the plain one.
		final URIMapEntityResolver entityResolver =
			(cacheDirectory != null) ?
				new CacheURIMapEntityResolver(cacheDirectory) : 
				new URIMapEntityResolver() ;

		entityResolver.setURIResolverForRecovery(uriResolver) ;
		// The directory-map flag of the entity resolver is kept in step with the user's choice,
		// but only for events whose target is 1.
		uriResolver.addGUIURIResolverListener(new GUIURIResolverListener() {
			public void changed(GUIURIResolverEvent event) {
				if (event.getTarget() == 1)
					entityResolver.setDirectoryMapEnabled(uriResolver.isDirectoryMapSelected()) ;
			}
		}) ;

		// A null map leaves the resolver's own map in place.
		if (uriMap != null)
			entityResolver.setURIMap(uriMap) ;

		entityResolver.setUserEntityResolver(userEntityResolver) ;

		// The connection-dialog flag is set on both the GUI resolver and the entity resolver.
		entityResolver.setUseConnectionDialog(useConnectionDialog);

		return entityResolver ;
	}

	/**
	 * Checks the applied URI-Map and then displays the result.
	 *
	 * @param parent		parent component.
	 * @param resolver	URI map entity resolver to use.
	 */
	public static final void checkAppliedURIMap(Component parent,
												URIMapEntityResolver resolver) {
		// Built-in XBRL schemas are filtered out first, so the dialog appears only when other
		// mappings were applied.
		URIMap appliedMap = removeInternalSchemas(resolver.getAppliedMap()) ;

		if (appliedMap.getURIMapCount() > 0) {
			URIMapResultPanel panel = new URIMapResultPanel() ;

			for (int c = 0, csize = appliedMap.getURIMapCount(); c < csize; c++) {
				panel.addURI(appliedMap.getRemoteSystemId(c), appliedMap.getLocalSystemId(c)) ;
			}

			// JOptionPane.createDialog returns a modal dialog, so setVisible blocks until the
			// dialog is closed.
			javax.swing.JDialog dialog =
				new javax.swing.JOptionPane(panel,
											javax.swing.JOptionPane.INFORMATION_MESSAGE).
					createDialog(parent,
								 com.belnonex.xml.xbrl.util.res.MessageCreator.
										createMessage("common.dialogInfo")) ;
			dialog.setResizable(true) ;
			dialog.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE) ;
			SwingUtils.setDisposeOnEscapeEnabled(dialog);
			dialog.setVisible(true) ;
		}
	}

	/**
	 * Removes the internal XBRL schemas, e.g. xlink, etc.
	 *
	 * @param	uriMap	the original URI map.
	 *
	 * @return
	 * 	a retrieved URI map to which internal XBRL schemas were removed.
	 */
	private static final URIMap removeInternalSchemas(URIMap uriMap) {
		// A new map is built and the given map is left unchanged. An entry is kept only when
		// neither XBRLFiles nor XBRLFilesNC has a schema source for its namespace and remote
		// system ID.
		URIMap resultMap = new URIMap() ;

		for (int m = 0, msize = uriMap.getURIMapCount(); m < msize; m++) {
			java.lang.String namespaceURI = uriMap.getNamespaceURI(m) ;
			java.lang.String remoteSystemId = uriMap.getRemoteSystemId(m) ;
			java.lang.String localSystemId = uriMap.getLocalSystemId(m) ;

			if ((XBRLFiles.getSchemaSource(namespaceURI, remoteSystemId) == null) &&
				(XBRLFilesNC.getSchemaSource(namespaceURI, remoteSystemId) == null)) {
				resultMap.addURIMap(namespaceURI, remoteSystemId, localSystemId) ;
			}
		}

		return resultMap ;
	}

	/**
	 * Returns a string for role.
	 *
	 * @param taxonomySet	the taxonomy set.
	 * @param roleAttrValue	the value of role attribute.
	 * @param stringType	the string type. please use any constants blew:
	 *						<ul>
	 *							<li>1: definition</li>
	 *							<li>2: roleAttrValue (definition)</li>
	 *							<li>3: definition (roleAttrValue)</li>
	 *						</ul>
	 * @return
	 * 	suitable string.
	 */
	public static final String getXLinkRoleString(
									TaxonomySet taxonomySet,
									String roleAttrValue,
									int stringType) {
		return getXLinkRoleString(
			taxonomySet, roleAttrValue, stringType, null, false);
	}

	/**
	 * Returns a string for role.
	 *
	 * @param taxonomySet	the taxonomy set.
	 * @param roleAttrValue	the value of role attribute.
	 * @param stringType		the string type. please use any constants blew:
	 *					<ul>
	 *						<li>1: definition</li>
	 *						<li>2: roleAttrValue (definition)</li>
	 *						<li>3: definition (roleAttrValue)</li>
	 *					</ul>
	 * @param targetNamespace	target namespace.
	 * @param createGNL			flag which represents if GNL should be
	 *							created or not.
	 * @return
	 * 	suitable string.
	 */
	public static final String getXLinkRoleString(
									TaxonomySet taxonomySet,
									String roleAttrValue,
									int stringType,
									String targetNamespace,
									boolean createGNL) {
		return getXLinkRoleString(
			taxonomySet, roleAttrValue, stringType, targetNamespace, createGNL, true, null);
	}

	/**
	 * Returns a string for role.
	 *
	 * @param taxonomySet	the taxonomy set.
	 * @param roleAttrValue	the value of role attribute.
	 * @param stringType		the string type. please use any constants blew:
	 *					<ul>
	 *						<li>1: definition</li>
	 *						<li>2: roleAttrValue (definition)</li>
	 *						<li>3: definition (roleAttrValue)</li>
	 *					</ul>
	 * @param targetNamespace	target namespace.
	 * @param createGNL			flag which represents if GNL should be
	 *							created or not.
	 * @param preferGNLHandling set preference attribute to GNL handling option.
	 * @param gnlMap			GNL tabel
	 * @return
	 * 	suitable string.
	 */
	public static final String getXLinkRoleString(
									TaxonomySet taxonomySet,
									String roleAttrValue,
									int stringType,
									String targetNamespace,
									boolean createGNL,
									boolean preferGNLHandling,
									Map gnlMap) {
		// A null taxonomy set, a null value, or a stringType other than 1 to 3 returns the value
		// unchanged.
		if ((taxonomySet == null) ||
			(roleAttrValue == null) ||
			!((stringType == 1) ||
			  (stringType == 2) ||
			  (stringType == 3))) {
			return roleAttrValue;
		}

		String definition = null;
		// The GNL text is tried first when createGNL is set, and the role type definition is the
		// fallback.
		if (createGNL)
			definition = XWandUtils.getRoleTypeGNL(
				taxonomySet, roleAttrValue, targetNamespace, preferGNLHandling, gnlMap);
		if (definition == null)
			definition = XWandUtils.getRoleTypeDefinition(taxonomySet, roleAttrValue);

		// For example, value R with definition D gives "D" for 1, "R (D)" for 2 and "D (R)" for 3.
		// Without a definition, the value alone is returned.
		if (definition != null) {
			if (stringType == 1)
				return definition;
			else if (stringType == 2)
				return roleAttrValue + " (" + definition + ")";
			else if (stringType == 3)
				return definition + " (" + roleAttrValue + ")";
		}
		return roleAttrValue;
	}

	/**
	 * Returns a string for arcrole.
	 *
	 * @param taxonomySet		the taxonomy set.
	 * @param arcroleAttrValue	the value of role attribute.
	 * @param stringType		the string type. please use any constants blew:
	 *					<ul>
	 *						<li>1: definition</li>
	 *						<li>2: roleAttrValue (definition)</li>
	 *						<li>3: definition (roleAttrValue)</li>
	 *					</ul>
	 * @return
	 * 	suitable string.
	 */
	public static final String getArcroleString(
									TaxonomySet taxonomySet,
									String arcroleAttrValue,
									int stringType) {
		return getArcroleString(
			taxonomySet, arcroleAttrValue, stringType, null, false);
	}

	/**
	 * Returns a string for arcrole.
	 *
	 * @param taxonomySet		the taxonomy set.
	 * @param arcroleAttrValue	the value of arcrole attribute.
	 * @param stringType		the string type. please use any constants blew:
	 *							<ul>
	 *								<li>1: definition</li>
	 *								<li>2: roleAttrValue (definition)</li>
	 *								<li>3: definition (roleAttrValue)</li>
	 *							</ul>
	 * @param targetNamespace	target namespace.
	 * @param createGNL			flag which represents if GNL should be
	 *							created or not.
	 * @return
	 * 	suitable string.
	 */
	public static final String getArcroleString(
									TaxonomySet taxonomySet,
									String arcroleAttrValue,
									int stringType,
									String targetNamespace,
									boolean createGNL) {
		return getArcroleString(
			taxonomySet, arcroleAttrValue, stringType, targetNamespace, createGNL, true, null);
	}

	/**
	 * Returns a string for arcrole.
	 *
	 * @param taxonomySet		the taxonomy set.
	 * @param arcroleAttrValue	the value of arcrole attribute.
	 * @param stringType		the string type. please use any constants blew:
	 *							<ul>
	 *								<li>1: definition</li>
	 *								<li>2: roleAttrValue (definition)</li>
	 *								<li>3: definition (roleAttrValue)</li>
	 *							</ul>
	 * @param targetNamespace	target namespace.
	 * @param createGNL			flag which represents if GNL should be
	 *							created or not.
	 * @param preferGNLHandling set preference attribute to GNL handling option.
	 * @param gnlMap			GNL tabel
	 * @return
	 * 	suitable string.
	 */
	public static final String getArcroleString(
									TaxonomySet taxonomySet,
									String arcroleAttrValue,
									int stringType,
									String targetNamespace,
									boolean createGNL,
									boolean preferGNLHandling,
									Map gnlMap) {
		// The same rules as getXLinkRoleString apply: bad input returns the value unchanged.
		if ((taxonomySet == null) ||
			(arcroleAttrValue == null) ||
			!((stringType == 1) ||
			  (stringType == 2) ||
			  (stringType == 3))) {
			return arcroleAttrValue;
		}

		String definition = null;
		if (createGNL)
			definition = XWandUtils.getArcroleTypeGNL(
				taxonomySet, arcroleAttrValue, targetNamespace, preferGNLHandling);
		if (definition == null)
			definition = XWandUtils.getArcroleTypeDefinition(taxonomySet, arcroleAttrValue);

		if (definition != null) {
			if (stringType == 1)
				return definition;
			else if (stringType == 2)
				return arcroleAttrValue + " (" + definition + ")";
			else if (stringType == 3)
				return definition + " (" + arcroleAttrValue + ")";
		}
		return arcroleAttrValue;
	}

	/**
	 * The array is sorted in place and the same array is returned. Null and single-item arrays are
	 * left untouched.
	 */
	public static final Object[] sortListItems(Object[] items,
											   ListCellRenderer renderer) {
		if ((items != null) && (items.length > 1))
			Arrays.sort(items, new ListItemComparator(renderer));
		return items;
	}

	/**
	 * The list is sorted in place, so a list with more than one item must be modifiable.
	 */
	public static final List sortListItems(List items,
										   ListCellRenderer renderer) {
		if ((items != null) && (items.size() > 1))
			Collections.sort(items, new ListItemComparator(renderer));
		return items;
	}

	private static class ListItemComparator implements Comparator {
		private final ListCellRenderer renderer;

		public ListItemComparator(ListCellRenderer renderer) {
			this.renderer = renderer;
		}

		public int compare(Object obj1, Object obj2) {
			Object item1 = obj1;
			Object item2 = obj2;

			String compareStr1 = null;
			String compareStr2 = null;
			// The renderer is used only on the event dispatch thread, where Swing components may
			// be touched. On any other thread, the items' toString values are compared.
			if (renderer != null && SwingUtilities.isEventDispatchThread()) {
				try {
					// The shared empty list and index 0 give the renderer an unselected, unfocused
					// cell.
					Component comp1 = renderer.getListCellRendererComponent(EMPTY_LIST, item1, 0, false, false);
					compareStr1 = (comp1 instanceof JLabel) ? ((JLabel) comp1).getText() : null;
					Component comp2 = renderer.getListCellRendererComponent(EMPTY_LIST, item2, 0, false, false);
					compareStr2 = (comp2 instanceof JLabel) ? ((JLabel) comp2).getText() : null;
				}
				catch (Exception e) {}
			}

			// Both items fall back to toString together when either rendered text is missing, so
			// one comparison never mixes rendered and plain text. Items must not be null.
			if (compareStr1 == null || compareStr2 == null) {
				compareStr1 = item1.toString();
				compareStr2 = item2.toString();
			}

			// The comparison ignores case by lowering both strings.
			return compareStr1.toLowerCase().compareTo(compareStr2.toLowerCase());
		}
	}
}
