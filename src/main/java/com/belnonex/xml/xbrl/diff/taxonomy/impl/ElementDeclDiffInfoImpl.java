package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InfoUpdaterInt;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Diffing information of an element declaration
 */
public final class ElementDeclDiffInfoImpl
extends ParticleDiffInfoImpl
implements ElementDeclDiffInfo {
	/**
	 * Block, default, final, fixed and form have their own flags in this class. These names, plus
	 * minOccurs and maxOccurs, are excluded from the user attribute diff.
	 */
	public static final Set SKIP_LOCAL_ATTR_SET = new HashSet(java.util.Arrays.asList(new String[] {
		"block", "default", "final", "fixed", "form", "minOccurs", "maxOccurs"}));

	/** a map from label of component to attribute name */
	private final static Map labelToAttribute;

	/** a set of labels of default and fixed */
	private final static Set defaultOrFixedLabels;

	/** flag indicating whether the element declaration is modified or not */
	private Boolean modified;

	/** flag indicating whether a name of the element declaration
	    is modified or not */
	private Boolean nameModified;

	/** flag indicating whether an id of the element declaration
	    is modified or not */
	private Boolean idModified;

	/** flag indicating whether a type of the element declaration
	    is modified or not */
	private Boolean typeModified;

	/** flag indicating whether a substitutionGroup of the element declaration
	    is modified or not */
	private Boolean substitutionGroupModified;

	/** flag indicating whether an abstract of the element declaration
	    is modified or not */
	private Boolean abstractModified;

	/** flag indicating whether a balance of the element declaration
	    is modified or not */
	private Boolean balanceModified;

	/** flag indicating whether a nillable of the element declaration
	    is modified or not */
	private Boolean nillableModified;

	/** flag indicating whether a periodType of the element declaration
	    is modified or not */
	private Boolean periodTypeModified;

	/** flag indicating whether a block of the element declaration
	    is modified or not */
	private Boolean blockModified;

	/** flag indicating whether a default of the element declaration
	    is modified or not */
	private Boolean defaultModified;

	/** flag indicating whether a final of the element declaration
	    is modified or not */
	private Boolean finalModified;

	/** flag indicating whether a fixed of the element declaration
	    is modified or not */
	private Boolean fixedModified;

	/** flag indicating whether a form of the element declaration
	    is modified or not */
	private Boolean formModified;

	/** diffing information of simple type */
	private SimpleTypeDiffInfo simpleTypeDiffInfo;

	/** diffing information of content type of the element declaration */
	private ContentTypeDiffInfo contentTypeDiffInfo;

	/** diffing information of user attributes */
	private DiffInfoList userAttrDiffInfoList;

	/** diffing information of documentations */
	private DiffInfoList documentationDiffInfoList;

	/**
	 * static initializer
	 */
	static {
		// The keys are the raw labels of ModifiedInfo. The values are the user attribute names
		// cleaned after a successful update of that label.
		labelToAttribute = new HashMap();
		labelToAttribute.put("Block", "block");
		labelToAttribute.put("Default", "default");
		labelToAttribute.put("Final", "final");
		labelToAttribute.put("Fixed", "fixed");
		labelToAttribute.put("Form", "form");
		// Default and fixed are the labels whose updater must be prepared before the superclass
		// update runs.
		defaultOrFixedLabels = new HashSet();
		defaultOrFixedLabels.add("Default");
		defaultOrFixedLabels.add("Fixed");
	}

	/**
	 * Initializes an instance.
	 *
	 * @param taxonomySetInfo the <code>TaxonomySetDiffInfo</code> instance
	 *        containing the binary relation between the first
	 *        <code>ElementDecl</code> object and the second <code>
	 *		ElementDecl</code> object
	 * @param firstDecl the first <code>ElementDecl</code> object
	 * @param secondDecl the second <code>ElementDecl</code> object
	 * @param innerInformation the instance for retrieving locators and
	 *        namespace replacement
	 * @param option a <code>DiffOption</code> instance
	 *        indicating options of diffing
	 */
	public ElementDeclDiffInfoImpl(TaxonomySetDiffInfo taxonomySetInfo,
			ElementDecl firstDecl,
			ElementDecl secondDecl,
			InnerInformation innerInformation,
			DiffOption option) {
		this(taxonomySetInfo, null, firstDecl, secondDecl, innerInformation,
		option);
	}

	/**
	 * Creates an new instance.
	 *
	 * @param taxonomySetInfo the <code>TaxonomySetDiffInfo</code> instance
	 *        containing the binary relation between the first
	 *        <code>ElementDecl</code> object and the second <code>
	 *		ElementDecl</code> object
	 * @param firstDecl the first <code>ElementDecl</code> object
	 * @param secondDecl the second <code>ElementDecl</code> object
	 * @param parentInfo a parent diff info instance
	 * @param innerInformation the instance for retrieving locators and
	 *        namespace replacement
	 * @param option a <code>DiffOption</code> instance
	 *        indicating options of diffing
	 */
	public ElementDeclDiffInfoImpl(TaxonomySetDiffInfo taxonomySetInfo,
			DiffInfo parentInfo,
			ElementDecl firstDecl,
			ElementDecl secondDecl,
			InnerInformation innerInformation,
			DiffOption option) {
		super(taxonomySetInfo, parentInfo, firstDecl, secondDecl,
		innerInformation, option);
		// initialize flags
		isNameModified();
		// Every lazy flag and child diff is computed here, while both declarations are still as
		// they were when compared. The results are cached and never reset, so later edits made by
		// update_sub do not change what these getters report.
		isIdModified();
		isTypeModified();
		isSubstitutionGroupModified();
		isAbstractModified();
		isBalanceModified();
		isNillableModified();
		isPeriodTypeModified();
		isBlockModified();
		isDefaultModified();
		isFinalModified();
		isFixedModified();
		isFormModified();
		getDocumentationDiffInfoList();
		// This call builds the child simple-type diff with this object as its parent, even though
		// the getter returns null when nothing differs.
		getSimpleTypeDiffInfo();
		getContentTypeDiffInfo();
		getUserAttrDiffInfoList();
	}

	/**
	 * Returns the first anchor.
	 *
	 * @return the first anchor
	 */
	public Anchor getFirstAnchor() {
		// The cast throws ClassCastException if the first object is not an Anchor.
		return (Anchor)getFirstObject();
	}

	/**
	 * Returns the second anchor.
	 *
	 * @return the second anchor
	 */
	public Anchor getSecondAnchor() {
		return (Anchor)getSecondObject();
	}

	/**
	 * Returns the first element declaration.
	 *
	 * @return the first element declaration
	 */
	public ElementDecl getFirstElementDecl() {
		return (ElementDecl)getFirstObject();
	}

	/**
	 * Returns the second element declaration.
	 *
	 * @return the second element declaration
	 */
	public ElementDecl getSecondElementDecl() {
		return (ElementDecl)getSecondObject();
	}

	/**
	 * Returns true if this object is modified.
	 *
	 * @return true if this object is modified
	 */
	protected boolean isModified() {
		if (modified == null) {
			// The || chain short-circuits, but every part was already computed by the constructor,
			// so stopping early skips no side effects. The result is cached after the first call.
			modified = Boolean.valueOf(super.isModified() ||
			isNameModified() ||
			isIdModified() ||
			isTypeModified() ||
			isSubstitutionGroupModified() ||
			isAbstractModified() ||
			isBalanceModified() ||
			isNillableModified() ||
			isPeriodTypeModified() ||
			isBlockModified() ||
			isDefaultModified() ||
			isFinalModified() ||
			isFixedModified() ||
			isFormModified() ||
			getDocumentationDiffInfoList().size() > 0 ||
			getSimpleTypeDiffInfo() != null ||
			getContentTypeDiffInfo() != null ||
			getUserAttrDiffInfoList().size() > 0);
		}
		return modified.booleanValue();
	}

	/**
	 * Returns true if the name(attribute) of this element declaration is
	 * modified.
	 *
	 * @return true if the name is modified
	 */
	public boolean isNameModified() {
		if (nameModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			// When isTargetClass rejects the pair, the name is reported as unchanged and the
			// cached flag stays FALSE.
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				nameModified = Boolean.valueOf(!DiffUtils.equals(
						firstElementDecl.getName(),
						secondElementDecl.getName()));
			} else {
				nameModified = Boolean.FALSE;
			}
		}
		return nameModified.booleanValue();
	}

	/**
	 * Returns true if the id(attribute) of this element declaration is
	 * modified.
	 *
	 * @return true if the id is modified
	 */
	public boolean isIdModified() {
		if (idModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				idModified = Boolean.valueOf(!DiffUtils.equals(
						firstElementDecl.getId(),
						secondElementDecl.getId()));
			} else {
				idModified = Boolean.FALSE;
			}
		}
		return idModified.booleanValue();
	}

	/**
	 * Returns true if the type(attribute) of this element declaration is
	 * modified.
	 *
	 * @return true if the type is modified
	 */
	public boolean isTypeModified() {
		if (typeModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				String firstNS = firstElementDecl.getTypeNamespaceURI();
				String secondNS = secondElementDecl.getTypeNamespaceURI();
				String firstName = firstElementDecl.getTypeLocalName();
				String secondName = secondElementDecl.getTypeLocalName();
				// The first namespace is mapped into the second taxonomy's URI space before
				// comparing. If the first uses namespace A and the map gives A to B, a second type
				// in B with the same local name is not a change.
				firstNS = m_inInfo.getNamespaceURIMap().getSecondURI(firstNS);
				typeModified = Boolean.valueOf(!DiffUtils.equals(
						firstNS, secondNS) ||
				!DiffUtils.equals(firstName, secondName));
			} else {
				typeModified = Boolean.FALSE;
			}
		}
		return typeModified.booleanValue();
	}

	/**
	 * Returns true if the substitutionGroup(attribute) of this
	 * element declaration is modified.
	 *
	 * @return true if the substitutionGroup is modified
	 */
	public boolean isSubstitutionGroupModified() {
		if (substitutionGroupModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				String firstNS =
					firstElementDecl.getSubstitutionGroupNamespaceURI();
				String secondNS =
					secondElementDecl.getSubstitutionGroupNamespaceURI();
				String firstName =
					firstElementDecl.getSubstitutionGroupLocalName();
				String secondName =
					secondElementDecl.getSubstitutionGroupLocalName();
				// Same namespace mapping as for the type, so a renamed namespace alone does not
				// mark the substitution group as modified.
				firstNS = m_inInfo.getNamespaceURIMap().getSecondURI(firstNS);
				substitutionGroupModified = Boolean.valueOf(
						!DiffUtils.equals(firstNS, secondNS) ||
				!DiffUtils.equals(firstName, secondName));
			} else {
				substitutionGroupModified = Boolean.FALSE;
			}
		}
		return substitutionGroupModified.booleanValue();
	}

	/**
	 * Returns true if the abstract(attribute) of this element declaration is
	 * modified.
	 *
	 * @return true if the abstract is modified
	 */
	public boolean isAbstractModified() {
		if (abstractModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				abstractModified = Boolean.valueOf(
						firstElementDecl.isAbstract() !=
				secondElementDecl.isAbstract());
			} else {
				abstractModified = Boolean.FALSE;
			}
		}
		return abstractModified.booleanValue();
	}

	/**
	 * Returns true if the balance(attribute) of this element declaration is
	 * modified.
	 *
	 * @return true if the balance is modified
	 */
	public boolean isBalanceModified() {
		if (balanceModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				balanceModified = Boolean.valueOf(
						!DiffUtils.equals(firstElementDecl.getBalance(),
						secondElementDecl.getBalance()));
			} else {
				balanceModified = Boolean.FALSE;
			}
		}
		return balanceModified.booleanValue();
	}

	/**
	 * Returns true if the nillable(attribute) of this element declaration is
	 * modified.
	 *
	 * @return true if the nillable is modified
	 */
	public boolean isNillableModified() {
		if (nillableModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				nillableModified = Boolean.valueOf(
						firstElementDecl.isNillable() !=
				secondElementDecl.isNillable());
			} else {
				nillableModified = Boolean.FALSE;
			}
		}
		return nillableModified.booleanValue();
	}

	/**
	 * Returns true if the periodType(attribute) of this element declaration
	 * is modified.
	 *
	 * @return true if the periodType is modified
	 */
	public boolean isPeriodTypeModified() {
		if (periodTypeModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				periodTypeModified = Boolean.valueOf(
						!DiffUtils.equals(firstElementDecl.getPeriodType(),
						secondElementDecl.getPeriodType()));
			} else {
				periodTypeModified = Boolean.FALSE;
			}
		}
		return periodTypeModified.booleanValue();
	}

	/**
	 * Returns true if the block(attribute) of this element declaration is
	 * modified.
	 *
	 * @return true if the block is modified
	 */
	public boolean isBlockModified() {
		if (blockModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				// Block is compared with a dedicated helper rather than plain string equality.
				blockModified = Boolean.valueOf(
						!DiffUtils.hasSameBlockOfElementDecl(
						firstElementDecl.getBlock(),
						secondElementDecl.getBlock()));
			} else {
				blockModified = Boolean.FALSE;
			}
		}
		return blockModified.booleanValue();
	}

	/**
	 * Returns true if the default(attribute) of this element declaration is
	 * modified.
	 *
	 * @return true if the default is modified
	 */
	public boolean isDefaultModified() {
		if (defaultModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				String firstDefaultValue = firstElementDecl.getDefault();
				String secondDefaultValue = secondElementDecl.getDefault();
				short p1 = XWandUtils.getPrimitiveType(firstElementDecl);
				short p2 = XWandUtils.getPrimitiveType(secondElementDecl);
				// A value-aware comparison is used only when both declarations resolve to the same
				// primitive type and that type is not -1. Otherwise the raw default strings are
				// compared, so equal values written differently count as modified.
				if (p1 != -1 && p1 == p2) {
					defaultModified = Boolean.valueOf(
							!DiffUtils.x_equals(
							firstElementDecl.getOwnerXMLSchema(),
							secondElementDecl.getOwnerXMLSchema(),
							firstDefaultValue,
							secondDefaultValue,
							p1,
							m_inInfo.getNamespaceURIMap()));
				} else {
					defaultModified = Boolean.valueOf(
							!DiffUtils.equals(firstDefaultValue,
							secondDefaultValue));
				}

			} else {
				defaultModified = Boolean.FALSE;
			}
		}
		return defaultModified.booleanValue();
	}

	/**
	 * Returns true if the final(attribute) of this element declaration is
	 * modified.
	 *
	 * @return true if the final is modified
	 */
	public boolean isFinalModified() {
		if (finalModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				finalModified = Boolean.valueOf(
						!DiffUtils.hasSameFinalOfElementDecl(
						firstElementDecl.getFinal(),
						secondElementDecl.getFinal()));
			} else {
				finalModified = Boolean.FALSE;
			}
		}
		return finalModified.booleanValue();
	}

	/**
	 * Returns true if the fixed(attribute) of this element declaration is
	 * modified.
	 *
	 * @return true if the fixed is modified
	 */
	public boolean isFixedModified() {
		if (fixedModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				String firstFixedValue = firstElementDecl.getFixed();
				String secondFixedValue = secondElementDecl.getFixed();
				short p1 = XWandUtils.getPrimitiveType(firstElementDecl);
				short p2 = XWandUtils.getPrimitiveType(secondElementDecl);
				// Same rule as for default: typed comparison only for a matching primitive type
				// other than -1, otherwise a literal string comparison.
				if (p1 != -1 && p1 == p2) {
					fixedModified = Boolean.valueOf(
							!DiffUtils.x_equals(
							firstElementDecl.getOwnerXMLSchema(),
							secondElementDecl.getOwnerXMLSchema(),
							firstFixedValue,
							secondFixedValue,
							p1,
							m_inInfo.getNamespaceURIMap()));
				} else {
					fixedModified = Boolean.valueOf(
							!DiffUtils.equals(firstFixedValue,
							secondFixedValue));
				}

			} else {
				fixedModified = Boolean.FALSE;
			}
		}
		return fixedModified.booleanValue();
	}

	/**
	 * Returns true if the form(attribute) of this element declaration is
	 * modified.
	 *
	 * @return true if the form is modified
	 */
	public boolean isFormModified() {
		if (formModified == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				formModified = Boolean.valueOf(
						!DiffUtils.equals(firstElementDecl.getForm(),
						secondElementDecl.getForm()));
			} else {
				formModified = Boolean.FALSE;
			}
		}
		return formModified.booleanValue();
	}

	/**
	 * Returns a diff info of simple type of this element declaration.
	 *
	 * @return a diff info of simple type of the element declaration
	 *         or null if it is not modified
	 */
	public SimpleTypeDiffInfo getSimpleTypeDiffInfo() {
		// The diff object is built once and kept even when it shows no difference. The return
		// below hides it by giving null, so null always means "unchanged" to callers such as
		// isModified.
		if (simpleTypeDiffInfo == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				SimpleType first = firstElementDecl.getSimpleType();
				SimpleType second = secondElementDecl.getSimpleType();
				simpleTypeDiffInfo = new SimpleTypeDiffInfoImpl(
						getTaxonomySetDiffInfo(),
						this,
						first,
						second,
						m_inInfo,
						m_option);
			}
		}
		// Null is returned both when the pair was not a target and when the simple types do not
		// differ.
		return (simpleTypeDiffInfo == null || !simpleTypeDiffInfo.isDifferent()) ?
		null :
		simpleTypeDiffInfo;
	}

	/**
	 * Returns a diff info of content type of this element declaration.
	 *
	 * @return a diff info of content type of the element declaration
	 */
	public ContentTypeDiffInfo getContentTypeDiffInfo() {
		if (contentTypeDiffInfo == null) {
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				ContentType first = firstElementDecl.getContentType();
				ContentType second = secondElementDecl.getContentType();
				contentTypeDiffInfo = DiffUtils.createContentTypeDiffInfo(
						getTaxonomySetDiffInfo(),
						this,
						first,
						second,
						m_inInfo,
						m_option);
			}
		}
		// The factory may yield null. As with the simple type, a non-differing result is reported
		// as null.
		return (contentTypeDiffInfo == null || !contentTypeDiffInfo.isDifferent()) ?
		null :
		contentTypeDiffInfo;
	}

	/**
	 * Returns a list of the diff info of the user attribute of
	 * this element declaration.
	 *
	 * @return a list of the diff info of the user attribute of
	 *         the element declaration
	 */
	public DiffInfoList getUserAttrDiffInfoList() {
		if (userAttrDiffInfoList == null) {
			// The empty list is stored first, so a disabled option or a rejected pair is cached as
			// "no differences" and is never recomputed.
			userAttrDiffInfoList = EMPTY_DIFF_INFO_LIST;
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (m_option.isProcUserAttrsOfElemDeclEnabled() &&
			isTargetClass(firstElementDecl, secondElementDecl)) {
				UserAttrList first = firstElementDecl.getUserAttrs();
				UserAttrList second = secondElementDecl.getUserAttrs();
				userAttrDiffInfoList = getUserAttrDiffInfoList(first,
				second,
				firstElementDecl.getOwnerXMLSchema(),
				secondElementDecl.getOwnerXMLSchema(),
				SKIP_LOCAL_ATTR_SET);
			}
		}
		// The list is sorted on every call, not only when it is first built.
		return sort(userAttrDiffInfoList);
	}

	/**
	 * Returns a list of documenation diff information about
	 * this element declaration.
	 *
	 * @return a list of documenation diff information about
	 *         the element declaration
	 */
	public DiffInfoList getDocumentationDiffInfoList() {
		if (documentationDiffInfoList == null) {
			documentationDiffInfoList = EMPTY_DIFF_INFO_LIST;
			ElementDecl firstElementDecl = getFirstElementDecl();
			ElementDecl secondElementDecl = getSecondElementDecl();
			if (isTargetClass(firstElementDecl, secondElementDecl)) {
				documentationDiffInfoList = diffDocumentations(
						firstElementDecl.getDocumentations(),
						secondElementDecl.getDocumentations(),
						firstElementDecl.getOwnerXMLSchema(),
						secondElementDecl.getOwnerXMLSchema());
			}
		}
		return documentationDiffInfoList;
	}

	/**
	 * Returns a diff info list of documenation
	 *
	 * @param firstDocs a list of the first document
	 * @param secondDocs a list of the second document
	 * @param firstDocument the first document
	 * @param secondDocument the second document
	 * @return a diff info list of documenation diff info
	 */
	private DiffInfoList diffDocumentations(
	XSDocumentationList firstDocs,
	XSDocumentationList secondDocs,
	final XBRLDocument firstDocument,
	final XBRLDocument secondDocument) {
		// With no documentation on either side, the shared empty list is returned and no
		// comparator or diff list is created.
		if (firstDocs.size() == 0 && secondDocs.size() == 0) {
			return EMPTY_DIFF_INFO_LIST;
		}

		DiffInfoListImpl diffInfoList = new DiffInfoListImpl();

		// The comparator decides which documentation entries are paired. Only pairs that still
		// differ after pairing are kept below.
		DiffComparator comparator = new DiffComparator() {
			public boolean isEquivalent(Object first, Object second) {
				XSDocumentation firstDoc = (XSDocumentation)first;
				XSDocumentation secondDoc = (XSDocumentation)second;
				return DiffUtils.isEquivalent(getXBRLRootDiffInfo(),
				firstDoc,
				secondDoc,
				firstDocument,
				secondDocument,
				getInnerInformation(ElementDeclDiffInfoImpl.this),
				getOption(ElementDeclDiffInfoImpl.this));
			}
		};

		// make a diff list
		DiffList diffList = DiffUtils.getDiffList(
				DiffUtils.asList(firstDocs),
				DiffUtils.asList(secondDocs),
				comparator,
				m_inInfo, m_option);

		int size = diffList.size();
		for (int i = 0; i < size; i++) {
			XSDocumentation first = (XSDocumentation)diffList.getFirst(i);
			XSDocumentation second = (XSDocumentation)diffList.getSecond(i);
			XSDocumentationDiffInfoImpl documentationDiffInfo =
				new XSDocumentationDiffInfoImpl(
						getTaxonomySetDiffInfo(),
						this,
						first,
						second,
						firstDocument,
						secondDocument,
						m_inInfo,
						m_option);
			// Pairs whose diff reports no difference are dropped, so an empty result means all
			// documentation matched.
			if (documentationDiffInfo.isDifferent()) {
				diffInfoList.add(documentationDiffInfo);
			}
		}
		return diffInfoList;
	}

	/**
	 * Returns true if adding or removing is supported.
	 *
	 * @return true if adding or removing is supported
	 */
	protected boolean canUpdateAddedRemoved() {
		return true;
	}

	/**
	 * Update the object whose correspondence is not found in updating target.
	 *
	 * @param first update the first <code>XBRLDocument</code> object if true,
	 *        otherwise the second <code>XBRLDocument</code> object
	 * @return true if the updating is executed successfully, otherwise false
	 */
	protected boolean updateAddedRemoved(boolean first)
	throws XBRLProcessorException {
		ElementDecl firstElementDecl = getFirstElementDecl();
		ElementDecl secondElementDecl = getSecondElementDecl();
		XMLSchemaDiffInfo xmlSchemaDiffInfo =
			(XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(
					getParentDiffInfo(),
					XMLSchemaDiffInfo.class);
		XMLSchema firstSchema =
			(xmlSchemaDiffInfo != null) ? xmlSchemaDiffInfo.getFirstXMLSchema() : null;
		XMLSchema secondSchema =
			(xmlSchemaDiffInfo != null) ? xmlSchemaDiffInfo.getSecondXMLSchema() : null;
		DiffInfo parentDiffInfo = getParentDiffInfo();
		Object firstContainer =
			(parentDiffInfo != null) ? parentDiffInfo.getFirstObject() : null;
		Object secondContainer =
			(parentDiffInfo != null) ? parentDiffInfo.getSecondObject() : null;

		// Type 1 with a second declaration: updating the first side adds the declaration there,
		// while updating the second side removes it from there. Type 2 is the mirror case.
		if (getType() == 1 && secondElementDecl != null) {
			if (first && firstSchema != null && firstContainer != null) {
				// add the <xs:element>
				return addElementDecl(firstSchema,
						firstContainer,
						secondContainer,
						secondElementDecl,
						first);

			} else if (!first && secondSchema != null && secondContainer != null) {
				// firstly, remove links
				boolean result1 = removeReferringLinks(
						secondContainer,
						secondElementDecl,
						first);
				// secondly, remove the <xs:element>
				boolean result2 = removeElementDecl2(
						secondContainer,
						secondElementDecl);

				return result1 && result2;
			}
		} else if (getType() == 2 && firstElementDecl != null) {
			if (first && firstSchema != null && firstContainer != null) {
				// firstly, remove links
				boolean result1 = removeReferringLinks(
						firstContainer,
						firstElementDecl,
						first);
				// secondly, remove the <xs:element>
				boolean result2 = removeElementDecl2(
						firstContainer,
						firstElementDecl);
				return result1 && result2;

			} else if (!first && secondSchema != null && secondContainer != null) {
				// add the <xs:element>
				return addElementDecl(secondSchema,
						secondContainer,
						firstContainer,
						firstElementDecl,
						first);
			}
		}
		// Reached when the type does not match, the needed declaration is null, or the target
		// schema or container is missing. Nothing is changed in that case.
		return false;
	}

	/**
	 * Returns true if the specified <code>ModifiedInfo</code> object
	 * applies to this <code>DiffInfo</code> object.
	 *
	 * @param modifiedInfo a <code>ModifiedInfo</code> instance
	 * @return true if the <code>ModifiedInfo</code> instance
	 *         applies to this <code>DiffInfo</code> instance,
	 *         otherwise false
	 */
	public boolean canUpdate(ModifiedInfo modifiedInfo) {
		String label = modifiedInfo.getRawLabel();
		// These three labels are handled by init_sub and update_sub here. All other labels follow
		// the superclass rule.
		if ("SubstitutionGroup".equals(label) ||
		"Type".equals(label) ||
		"Name".equals(label)) {
			return true;
		} else {
			return super.canUpdate(modifiedInfo);
		}
	}

	/**
	 * Initialize the updating target.
	 * This method is called at initializing only
	 * if the object is modified.
	 *
	 * @param modifiedInfo info of the object that will be updated
	 * @param first initializing the updating target to the first
	 *        <code>XBRLDocument</code> object if true,
	 *        otherwise the second <code>XBRLDocument</code> object
	 */
	protected boolean init_sub(ModifiedInfo modifiedInfo, boolean first) {
		String label = modifiedInfo.getRawLabel();
		ElementDecl firstElementDecl = getFirstElementDecl();
		ElementDecl secondElementDecl = getSecondElementDecl();

		// substitutionGroup
		if ("SubstitutionGroup".equals(label) &&
		firstElementDecl != null && secondElementDecl != null) {
			String firstNS =
				firstElementDecl.getSubstitutionGroupNamespaceURI();
			String firstLocalName =
				firstElementDecl.getSubstitutionGroupLocalName();
			String secondNS =
				secondElementDecl.getSubstitutionGroupNamespaceURI();
			String secondLocalName =
				secondElementDecl.getSubstitutionGroupLocalName();
			// If the values already match after namespace mapping, there is nothing to prepare and
			// the step succeeds without touching the declaration.
			if (equals(firstLocalName, secondLocalName) &&
			equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
			secondNS)) {
				return true;
			} else {
				if (first) {
					// When the first side is written, the second namespace is mapped back into the
					// first taxonomy's URI space. The trailing true makes the helper only clear
					// the substitution group in this init step. The new value is set later by
					// update_sub, which passes false.
					return updateSubstitutionGroup(
							firstElementDecl,
							m_inInfo.getNamespaceURIMap().getFirstURI(secondNS),
							secondLocalName,
							true);
				} else {
					return updateSubstitutionGroup(
							secondElementDecl,
							m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
							firstLocalName,
							true);
				}
			}
		}
		// Type
		else if ("Type".equals(label) &&
		firstElementDecl != null && secondElementDecl != null) {
			String firstNS =
				firstElementDecl.getTypeNamespaceURI();
			String firstLocalName =
				firstElementDecl.getTypeLocalName();
			String secondNS =
				secondElementDecl.getTypeNamespaceURI();
			String secondLocalName =
				secondElementDecl.getTypeLocalName();
			// Same pattern as the substitution group. With true, updateType clears the type, and
			// the value is written during update_sub.
			if (equals(firstLocalName, secondLocalName) &&
			equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
			secondNS)) {
				return true;
			} else {
				if (first) {
					return updateType(
							firstElementDecl,
							m_inInfo.getNamespaceURIMap().getFirstURI(secondNS),
							secondLocalName,
							true);
				} else {
					return updateType(
							secondElementDecl,
							m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
							firstLocalName,
							true);
				}
			}
		}
		// Name
		else if ("Name".equals(label) &&
		firstElementDecl != null && secondElementDecl != null) {
			// A name change needs no preparation. The rename and the reference rewrite happen in
			// update_sub.
			return true;
		}
		return super.init_sub(modifiedInfo, first);
	}

	/**
	 * Updates the updating target.
	 * This method updates only the properties of this object,
	 * so that you must update properties of children objects.
	 * This method is called at updateing only
	 * if the object is modified.
	 *
	 * @param modifiedInfo info of the object to be updated
	 * @param first updating the first <code>ElementDecl</code> object if true,
	 *        otherwise the second <code>ElementDecl</code> object
	 */
	protected boolean update_sub(ModifiedInfo modifiedInfo, boolean first) {
		String label = modifiedInfo.getRawLabel();
		ElementDecl firstElementDecl = getFirstElementDecl();
		ElementDecl secondElementDecl = getSecondElementDecl();

		// substitutionGroup
		if ("SubstitutionGroup".equals(label) &&
		firstElementDecl != null && secondElementDecl != null) {
			String firstNS =
				firstElementDecl.getSubstitutionGroupNamespaceURI();
			String firstLocalName =
				firstElementDecl.getSubstitutionGroupLocalName();
			String secondNS =
				secondElementDecl.getSubstitutionGroupNamespaceURI();
			String secondLocalName =
				secondElementDecl.getSubstitutionGroupLocalName();
			// The values are compared again here because init_sub may have run on an unchanged
			// pair. Matching values succeed with no write.
			if (equals(firstLocalName, secondLocalName) &&
			equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
			secondNS)) {
				return true;
			} else {
				if (first) {
					// The trailing false makes the helper set the mapped namespace and local name,
					// but only if that element declaration exists in the target taxonomy set.
					// Otherwise it returns false and leaves the declaration as it is.
					return updateSubstitutionGroup(
							firstElementDecl,
							m_inInfo.getNamespaceURIMap().getFirstURI(secondNS),
							secondLocalName,
							false);
				} else {
					return updateSubstitutionGroup(
							secondElementDecl,
							m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
							firstLocalName,
							false);
				}
			}
		}
		// Type
		else if ("Type".equals(label) &&
		firstElementDecl != null && secondElementDecl != null) {
			String firstNS =
				firstElementDecl.getTypeNamespaceURI();
			String firstLocalName =
				firstElementDecl.getTypeLocalName();
			String secondNS =
				secondElementDecl.getTypeNamespaceURI();
			String secondLocalName =
				secondElementDecl.getTypeLocalName();
			if (equals(firstLocalName, secondLocalName) &&
			equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
			secondNS)) {
				return true;
			} else {
				if (first) {
					return updateType(
							firstElementDecl,
							m_inInfo.getNamespaceURIMap().getFirstURI(secondNS),
							secondLocalName,
							false);
				} else {
					return updateType(
							secondElementDecl,
							m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
							firstLocalName,
							false);
				}
			}
		}
		// Name
		else if ("Name".equals(label) &&
		firstElementDecl != null && secondElementDecl != null) {
			// The old name is captured before setName, because updateElementNameReferences needs
			// it to find the references to rewrite.
			String firstName = firstElementDecl.getName();
			String secondName = secondElementDecl.getName();
			if (!equals(firstName, secondName)) {
				if (first) {
					// setName must come first, since the reference update reads the new name back
					// from the declaration.
					firstElementDecl.setName(secondName);
					updateElementNameReferences(firstElementDecl, firstName);
				} else {
					secondElementDecl.setName(firstName);
					updateElementNameReferences(secondElementDecl, secondName);
				}
			}
			// Returns true even when the names were already equal.
			return true;
		}

		if (defaultOrFixedLabels.contains(label) &&
		firstElementDecl != null && secondElementDecl != null) {
			// This cast assumes every ModifiedInfo carrying the Default or Fixed label also
			// implements InfoUpdaterInt; otherwise a ClassCastException is thrown. The updater is
			// prepared for the side being written before the superclass applies the change.
			InfoUpdaterInt infoUpdater = (InfoUpdaterInt)modifiedInfo;
			if (first) {
				infoUpdater.initFirst();
			} else {
				infoUpdater.initSecond();
			}
		}

		boolean result = super.update_sub(modifiedInfo, first);
		// After a successful update, the user attribute with the same name is cleaned. This
		// happens only for the five labels in labelToAttribute and only when both declarations
		// exist.
		if (result && firstElementDecl != null && secondElementDecl != null) {
			// clean up the corresponding user attribute
			String attrname = (String)labelToAttribute.get(label);
			if (attrname != null) {
				cleanUserAttrs(null,
				attrname,
				firstElementDecl.getUserAttrs(),
				secondElementDecl.getUserAttrs(),
				first);
			}
		}
		return result;
	}

	/**
	 * Returns updateTargetUBI that supports both adding and removing
	 * to both files, which is used by getUpdateTargetAddedRemovedUBI.
	 *
	 * @param firstInfo a root diff info
	 * @param secondInfo a root diff info
	 * @return UBI that supports both adding and removing
	 *         to both files
	 */
	protected short getUpdateTargetAddedRemovedUBI(
	RootDiffInfo firstInfo, RootDiffInfo secondInfo) {
		ElementDecl firstElementDecl = getFirstElementDecl();
		ElementDecl secondElementDecl = getSecondElementDecl();

		// check referring links
		short linksSupportedUBI = -1;
		if (getType() == 1 && secondElementDecl != null) {
			linksSupportedUBI =
				computeLinksUpdateTargetUBI(secondElementDecl);

		} else if (getType() == 2 && firstElementDecl != null) {
			linksSupportedUBI =
				computeLinksUpdateTargetUBI(firstElementDecl);
		}
		if (linksSupportedUBI >= 0) {
			// The cast back to short is needed because & on two shorts produces an int. For
			// example, a superclass value of 3 combined with a link value of 1 gives 1.
			return (short)(super.getUpdateTargetAddedRemovedUBI(firstInfo, secondInfo) &
			linksSupportedUBI);
		}
		return super.getUpdateTargetAddedRemovedUBI(firstInfo, secondInfo);
	}

	/**
	 * Updates name references by attribute values (to replace old name to new).
	 *
	 * @param elementDecl element name whose references are updated
	 * @param oldName old name whose references are reset
	 */
	private void updateElementNameReferences(
	ElementDecl elementDecl, String oldName) {
		XMLSchema xmlSchema = elementDecl.getOwnerXMLSchema();
		// References are renamed here only when automatic namespace correction is disabled for the
		// owner schema. When it is enabled, this method changes nothing.
		if (!((XMLSchemaInt)xmlSchema).getDataProperties().isAutoNSCorrectionEnabled()) {
			NSChanger.changeElementNamesOfTaxonomySet(
					xmlSchema.getOwnerTaxonomySet(),
					elementDecl.getNamespace(),
					oldName,
					elementDecl.getName());
		}
	}

	/**
	 * Adds an <code>ElementDecl</code> instance to a destination
	 * <code>Containable</code> instance.
	 *
	 * @param xmlSchema an <code>XMLSchema</code> instance to be updated.
	 * @param container the destination <code>Containable</code> instance
	 * @param sourceContainer the sourceContainer <code>Containable</code> instance
	 * @param element an <code>ElementDecl</code> instance to be added
	 * @param first true if updating the first schema,
	 *        false if updating the second schema
	 * @return true if successfully added, otherwise false.
	 */
	private boolean addElementDecl(XMLSchema xmlSchema,
	Object container,
	Object sourceContainer,
	ElementDecl element,
	boolean first)
	throws XBRLProcessorException {
		// type
		String typeNamespaceURI =
			first ?
			m_inInfo.getNamespaceURIMap().getFirstURI(element.getTypeNamespaceURI()) :
			m_inInfo.getNamespaceURIMap().getSecondURI(element.getTypeNamespaceURI());
		String typeLocalName = element.getTypeLocalName();
		// The type is looked up after mapping its namespace into the target side's URI space. If
		// it does not exist there, nothing is inserted and false is returned.
		if (!XWandUtils.existsDerivedType(xmlSchema.getOwnerTaxonomySet(),
		typeNamespaceURI,
		typeLocalName)) {
			// type does not exist, then cannot add
			return false;
		}
		// substitution group
		String substitutionGroupNamespaceURI =
			first ?
			m_inInfo.getNamespaceURIMap().getFirstURI(element.getSubstitutionGroupNamespaceURI()) :
			m_inInfo.getNamespaceURIMap().getSecondURI(element.getSubstitutionGroupNamespaceURI());
		String substitutionGroupLocalName =
			element.getSubstitutionGroupLocalName();
		// The substitution group head must also exist in the target taxonomy set, or the add is
		// refused before any change is made.
		if (!XWandUtils.existsElementDecl(xmlSchema.getOwnerTaxonomySet(),
		substitutionGroupNamespaceURI,
		substitutionGroupLocalName)) {
			// element decl does not exist, then cannot add
			return false;
		}

		// create an empty element
		ElementDecl elementDecl = xmlSchema.createElementDecl();
		// The empty declaration is inserted first, next to the sibling taken from the source
		// container, and only then filled by the importer.
		insertElementDecl2(container, elementDecl,
		getNextSibling(sourceContainer, element, first));
		TaxonomySetImporter taxonomySetImporter =
			getTaxonomySetImporter(first);
		putValueIMP(element, elementDecl, first);
		try {
			taxonomySetImporter.importElementDecl(elementDecl, element);
			return true;
		} catch (XBRLDataException e) {
			// On import failure the inserted declaration is removed only if the option allows it.
			// Otherwise it stays in the container, and the method still returns false.
			if (m_option.isRemoveErrorComponentEnabled()) {
				// remove the element that could not be imported
				removeElementDecl2(container, elementDecl);
			}
			return false;
		}
	}

	/**
	 * Returns a list of children objects contained in the specified object.
	 *
	 * @param container a container object
	 * @return a list of children objects of the specified object
	 */
	protected final List getChildren(Object container) {
		// Returns null for any container that is neither a schema nor a model group.
		List children = null;
		if (container instanceof XMLSchema) {
			children = DiffUtils.asList(
					((XMLSchema)container).getElementDecls());
		} else if (container instanceof ModelGroup) {
			children = DiffUtils.asList(
					((ModelGroup)container).getParticlesEx());
		}
		return children;
	}

	/**
	 * Adds a <code>ElementDecl</code> instance to a destination
	 * <code>Containable</code> instance.
	 *
	 * @param container the destination <code>Containable</code> instance
	 * @param elementDecl the <code>ElementDecl</code> instance to be inserted
	 * @param sibling sibling element
	 */
	private void insertElementDecl2(
	Object container,
	ElementDecl elementDecl,
	Object sibling) {
		if (container instanceof XMLSchema) {
			// A sibling that is not in the target schema is replaced by null, so the insert never
			// depends on an element from the other document.
			if (sibling != null &&
			!((XMLSchema)container).getElementDecls().contains(
					(ElementDecl)sibling)) {
				sibling = null;
			}
			((XMLSchema)container).insertElementDecl(
					elementDecl, (ElementDecl)sibling);
		} else if (container instanceof ModelGroup) {
			// Same rule for model groups. Any other kind of container is silently left unchanged.
			if (sibling != null &&
			!((ModelGroup)container).getParticlesEx().contains(
					(Particle)sibling)) {
				sibling = null;
			}
			((ModelGroup)container).insertParticle(
					elementDecl, (Particle)sibling);
		}
	}

	/**
	 * Removes a <code>ElementDecl</code> instance from a destination
	 * <code>Containable</code> instance.
	 *
	 * @param container the destination <code>Containable</code> instance
	 * @param elementDecl the <code>ElementDecl</code> instance to be removed
	 * @return true if successfully removed, otherwise false.
	 */
	private boolean removeElementDecl2(
	Object container, ElementDecl elementDecl) {
		// Returns false only for an unsupported container type. Removal from a schema or model
		// group is always reported as success.
		if (container instanceof XMLSchema) {
			((XMLSchema)container).removeElementDecl(elementDecl);
		} else if (container instanceof ModelGroup) {
			((ModelGroup)container).removeParticle(elementDecl);
		} else {
			return false; // not removed
		}
		return true;
	}

	/**
	 * Removes all links referring to the specified <code>elementDecl</code>.
	 *
	 * @param container the destination <code>Containable</code> instance
	 * @param elementDecl an <code>ElementDecl</code> instance
	 * @param first true if updating the first linkbase, otherwise second linkbase
	 * @return true if successfuly removed, otherwise false
	 */
	private boolean removeReferringLinks(
	Object container, ElementDecl elementDecl, boolean first) {
		boolean result = true;
		// For any other container nothing is removed and true is returned.
		if (container instanceof XMLSchema || container instanceof ModelGroup) {
			TaxonomySet taxonomySet =
				elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
			// remove links that have related locator
			for (Link link : XWandUtils.getReferringLinks(elementDecl)) {
				if (link instanceof RelationLink) {
					RelationLink relationLink = (RelationLink)link;
					LinkList relatedLinks =
						relationLink.getChildren();
					// Each list is walked from the end, so if removing a link shrinks the list,
					// the indexes still to visit stay valid.
					for (int j = relatedLinks.size() - 1; j >= 0; j--) {
						LinkInformationList linkInfoList =
							relationLink.getLinkInformationList(
									(RelationLink)relatedLinks.get(j));
						for (int k = linkInfoList.size() - 1; k >= 0; k--) {
							LinkModel linkModel =
								linkInfoList.get(k).getOwnerLinkModel();
							if (linkModel != null) {
								// &= keeps removing after a failure. The method returns false if
								// any single removal failed.
								result &= removeLink(taxonomySet, linkModel, first);
							}
						}
					}
					// Links in which this declaration is the child are removed too, not only those
					// where it is the parent.
					relatedLinks = relationLink.getParents();
					for (int j = relatedLinks.size() - 1; j >= 0; j--) {
						LinkInformationList linkInfoList =
							((RelationLink)relatedLinks.get(j)).getLinkInformationList(
									relationLink);
						for (int k = linkInfoList.size() - 1; k >= 0; k--) {
							LinkModel linkModel =
								linkInfoList.get(k).getOwnerLinkModel();
							if (linkModel != null) {
								result &= removeLink(taxonomySet, linkModel, first);
							}
						}
					}
				} else if (link instanceof ResourceLink) {
					ResourceLink resourceLink = (ResourceLink)link;
					// For resource links, every resource attached to this declaration is visited
					// and each of its link models is removed.
					ResourceList resources = resourceLink.getResources(elementDecl);
					for (int j = resources.size() - 1; j >= 0; j--) {
						LinkInformationList linkInfoList =
							resourceLink.getLinkInformationList(
									elementDecl, resources.get(j));
						for (int k = linkInfoList.size() - 1; k >= 0; k--) {
							LinkModel linkModel =
								linkInfoList.get(k).getOwnerLinkModel();
							if (linkModel != null) {
								result &= removeLink(taxonomySet, linkModel, first);
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Computes updateTargetUBI that supports remove links
	 * corresponding to the given <code>ElementDecl</code> object.
	 *
	 * @param elementDecl the <code>ElementDecl</code> object
	 * @return updateTargetUBI that supports the updating
	 */
	private short computeLinksUpdateTargetUBI(ElementDecl elementDecl) {
		// The result starts at 3, and each referring link's diff info is combined in with &, so
		// any bit that one link lacks is cleared. With no root info, no referring links or no diff
		// info for them, 3 is returned.
		short linksSupportedUBI = 3;
		XBRLRootDiffInfo rootInfo = this.getXBRLRootDiffInfo();
		if (rootInfo != null) {
			// check links that have related locator
			for (Link link : XWandUtils.getReferringLinks(elementDecl)) {
				if (link instanceof RelationLink) {
					RelationLink relationLink = (RelationLink)link;
					LinkList relatedLinks =
						relationLink.getChildren();
					for (int j = relatedLinks.size() - 1; j >= 0; j--) {
						LinkInformationList linkInfoList =
							relationLink.getLinkInformationList(
									(RelationLink)relatedLinks.get(j));
						for (int k = linkInfoList.size() - 1; k >= 0; k--) {
							LinkModel linkModel =
								linkInfoList.get(k).getOwnerLinkModel();
							if (linkModel != null) {
								// get diff info
								DiffInfo diffInfo =
									DiffUtils.getLinkModelDiffInfo(rootInfo, linkModel);
								// Link models without a diff info place no restriction on the
								// result.
								if (diffInfo != null) {
									linksSupportedUBI &= diffInfo.getUpdateTargetUBI();
								}
							}
						}
					}
					relatedLinks = relationLink.getParents();
					for (int j = relatedLinks.size() - 1; j >= 0; j--) {
						LinkInformationList linkInfoList =
							((RelationLink)relatedLinks.get(j)).getLinkInformationList(
									relationLink);
						for (int k = linkInfoList.size() - 1; k >= 0; k--) {
							LinkModel linkModel =
								linkInfoList.get(k).getOwnerLinkModel();
							if (linkModel != null) {
								// get diff info
								DiffInfo diffInfo =
									DiffUtils.getLinkModelDiffInfo(rootInfo, linkModel);
								if (diffInfo != null) {
									linksSupportedUBI &= diffInfo.getUpdateTargetUBI();
								}
							}
						}
					}
				} else if (link instanceof ResourceLink) {
					ResourceLink resourceLink = (ResourceLink)link;
					ResourceList resources = resourceLink.getResources(elementDecl);
					for (int j = resources.size() - 1; j >= 0; j--) {
						LinkInformationList linkInfoList =
							resourceLink.getLinkInformationList(
									elementDecl, resources.get(j));
						for (int k = linkInfoList.size() - 1; k >= 0; k--) {
							LinkModel linkModel =
								linkInfoList.get(k).getOwnerLinkModel();
							if (linkModel != null) {
								// get diff info
								DiffInfo diffInfo =
									DiffUtils.getLinkModelDiffInfo(rootInfo, linkModel);
								if (diffInfo != null) {
									linksSupportedUBI &= diffInfo.getUpdateTargetUBI();
								}
							}
						}
					}
				}
			}
		}
		return linksSupportedUBI;
	}

	/**
	 * Update type.
	 *
	 * @param elementDecl the <code>ElementDecl</code> to be updated
	 * @param namespaceURI corresponding namespace URI
	 * @param localName corresponding local name
	 * @param first true if updating the first <code>ElementDecl</code> object,
	 *        otherwise the second <code>ElementDecl</code> object
	 * @return true if successfully updated, otherwise false
	 */
	private boolean updateType(
	ElementDecl elementDecl,
	String namespaceURI,
	String localName,
	boolean first) {
		if (XWandUtils.existsDerivedType(
				elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
				namespaceURI, localName)) {
			// When the trailing flag is true, the type is only cleared after the existence check
			// passes. The given namespace and local name are written only when it is false.
			if (first) {
				elementDecl.setType(null, null);
			} else {
				elementDecl.setType(namespaceURI, localName);
			}
			return true;
		}
		return false;
	}

	/**
	 * Update substitutionGroup.
	 *
	 * @param elementDecl the <code>ElementDecl</code> to be updated
	 * @param namespaceURI corresponding namespace URI
	 * @param localName corresponding local name
	 * @param first true if updating the first <code>ElementDecl</code> object,
	 *        otherwise the second <code>ElementDecl</code> object
	 * @return true if successfully updated, otherwise false
	 */
	private boolean updateSubstitutionGroup(
	ElementDecl elementDecl,
	String namespaceURI,
	String localName,
	boolean first) {
		if (XWandUtils.existsElementDecl(
				elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
				namespaceURI, localName)) {
			// As in updateType, true clears the substitution group and false sets it. Both require
			// the element declaration to exist in the owner taxonomy set.
			if (first) {
				elementDecl.setSubstitutionGroup(null, null);
			} else {
				elementDecl.setSubstitutionGroup(namespaceURI, localName);
			}
			return true;
		}
		return false;
	}

	// accessors for inner class
	static InnerInformation getInnerInformation(ElementDeclDiffInfoImpl instance) {
		// Static accessors used by the documentation comparator to reach this instance's namespace
		// map and options.
		return instance.m_inInfo;
	}

	static DiffOption getOption(ElementDeclDiffInfoImpl instance) {
		return instance.m_option;
	}

}
