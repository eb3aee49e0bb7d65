/*
 * Records how two derived types differ in name, base type and user attributes, and applies those
 * differences back onto either type. The constructor fills each cached flag once, so isModified
 * and the getters report the state the types had before any update changed them. canUpdate admits
 * the "Base" and "Name" labels. init_sub and update_sub rewrite the chosen side from the other,
 * and setBase refuses any base not found in the owner taxonomy set. Other labels, and these two
 * labels when either type is null, go to the superclass.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;

/**
 * A object about the difference between two {@link DerivedType}s.
 * <p>
 */
public abstract class DerivedTypeDiffInfoImpl
	extends XBRLDiffInfoImpl
	implements DerivedTypeDiffInfo {
	
	//-[Attributes]---------------------------------------------------------
	private Boolean m_modified;
	/**
	 * Each Boolean cache is null until its check first runs, then keeps that answer for the life
	 * of the object; m_modified follows the same rule.
	 */
	private Boolean m_nameModified;
	private Boolean m_baseModified;
	/**
	 * Null until computed; afterwards it holds at least EMPTY_DIFF_INFO_LIST and is never null
	 * again.
	 */
	private DiffInfoList m_userAttrDiffInfoList;
	
	//-[Constructor]--------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param taxonomySetInfo		taxonomy set information
	 * @param parentInfo			parent information
	 * @param firstType				the first {@link DerivedType} to be compared
	 * @param secondType			the second {@link DerivedType} to be compared
	 * @param innerInfo				inner information
	 * @param option				diff option
	 */
	public DerivedTypeDiffInfoImpl(TaxonomySetDiffInfo taxonomySetInfo,
	                               DiffInfo parentInfo,
	                               DerivedType firstType,
	                               DerivedType secondType,
	                               InnerInformation innerInfo,
	                               DiffOption option) {
	
		super(taxonomySetInfo, parentInfo, firstType, secondType, innerInfo, option);
		// Evaluating the three checks here pins their cached answers to the types as they were
		// built; since the caches are never reset, later name or base updates do not change what
		// these getters return.
		this.isNameModified();
		this.isBaseModified();
		this.getUserAttrDiffInfoList();
	}
	
	//-[DerivedTypeDiffInfo]------------------------------------------------
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo#getFirstDerivedType()
	 */
	public DerivedType getFirstDerivedType() {
		
		return (DerivedType)super.getFirstObject();
	}
	
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo#getSecondDerivedType()
	 */
	public DerivedType getSecondDerivedType() {
		
		return (DerivedType)super.getSecondObject();
	}
	
	//-[XBRLDiffInfoImpl]---------------------------------------------------
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#isModified()
	 */
	protected boolean isModified() {
	
		if (m_modified == null) {
			// Evaluation short-circuits: if the names differ, the base and user-attribute checks
			// are not consulted here; for example, names "A" and "B" give true at once.
			m_modified = (this.isNameModified() ||
			              this.isBaseModified() ||
			              this.getUserAttrDiffInfoList().size() > 0);
		}
		return m_modified.booleanValue();
	}
	
	//-[DerivedTypeDiffInfo]------------------------------------------------
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo#isNameModified()
	 */
	public boolean isNameModified() {
		
		if (m_nameModified == null) {
			DerivedType firstDerivedType = this.getFirstDerivedType();
			DerivedType secondDerivedType = this.getSecondDerivedType();
			
			// When isTargetClass rejects this pair for the named check, the name counts as
			// unchanged and is not compared.
			if (this.isTargetClass(firstDerivedType, secondDerivedType, "isNameModified")) {
				m_nameModified = Boolean.valueOf(
					!DiffUtils.equals(
						firstDerivedType.getName(),
						secondDerivedType.getName()));
			} else {
				m_nameModified = Boolean.FALSE;
			}
		}
		return m_nameModified.booleanValue();
	}
	
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo#isBaseModified()
	 */
	public boolean isBaseModified() {
		
		if (m_baseModified == null) {
			DerivedType firstDerivedType = this.getFirstDerivedType();
			DerivedType secondDerivedType = this.getSecondDerivedType();
			
			if (this.isTargetClass(firstDerivedType, secondDerivedType, "isBaseModified")) {
				String baseNamespaceURI = firstDerivedType.getBaseNamespaceURI();
				String baseLocalName = firstDerivedType.getBaseLocalName();
				String secondBaseNamespaceURI = secondDerivedType.getBaseNamespaceURI();
				String secondBaseLocalName = secondDerivedType.getBaseLocalName();
				// The first base namespace is translated through the namespace URI map before it
				// is compared, so bases whose namespaces the map pairs are not reported just
				// because the raw URIs differ; a namespace mismatch or a local-name mismatch alone
				// yields true.
				m_baseModified = Boolean.valueOf(
					!DiffUtils.equals(
						m_inInfo.getNamespaceURIMap().getSecondURI(baseNamespaceURI),
						secondBaseNamespaceURI) ||
					!DiffUtils.equals(baseLocalName, secondBaseLocalName));
			} else {
				m_baseModified = Boolean.FALSE;
			}
		}
		return m_baseModified.booleanValue();
	}
	
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo#getUserAttrDiffInfoList()
	 */
	public DiffInfoList getUserAttrDiffInfoList() {
		
		if (m_userAttrDiffInfoList == null) {
			// Assigned before the checks so that, when the option is off or the class is not
			// targeted, the empty list is cached and the checks are not repeated on later calls.
			m_userAttrDiffInfoList = EMPTY_DIFF_INFO_LIST;
			
			DerivedType firstDerivedType = this.getFirstDerivedType();
			DerivedType secondDerivedType = this.getSecondDerivedType();
			
			// only when user attributes of types are to be processed
			if (m_option.isProcUserAttrsOfTypeEnabled() &&
			    this.isTargetClass(firstDerivedType, secondDerivedType, "getUserAttrDiffInfoList")) {
			    
				m_userAttrDiffInfoList =
					this.getUserAttrDiffInfoList(
						firstDerivedType.getUserAttrs(),
						secondDerivedType.getUserAttrs(),
						firstDerivedType.getOwnerXMLSchema(),
						secondDerivedType.getOwnerXMLSchema());
			}
		}
		// The sort call runs on every access, not only on the first computation.
		return sort(m_userAttrDiffInfoList);
	}
	
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.common.DiffInfo#canUpdate(com.belnonex.xml.xbrl.diff.common.ModifiedInfo)
	 */
	public boolean canUpdate(ModifiedInfo modifiedInfo) {
	
		String rawLabel = modifiedInfo.getRawLabel();
		
		// Only these two labels are answered here; any other label's answer comes from the
		// superclass.
		if ("Base".equals(rawLabel) ||
			"Name".equals(rawLabel)) {
			return true;
		} else {
			return super.canUpdate(modifiedInfo);
		}
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#init_sub(com.belnonex.xml.xbrl.diff.common.ModifiedInfo, boolean)
	 */
	protected boolean init_sub(ModifiedInfo modifiedInfo, boolean isFirst) {
		
	
		String rawLabel = modifiedInfo.getRawLabel();
		DerivedType firstType = this.getFirstDerivedType();
		DerivedType secondType = this.getSecondDerivedType();
		
		if ("Base".equals(rawLabel) &&
			firstType != null && secondType != null) {
			
			String baseNamespaceURI = firstType.getBaseNamespaceURI();
			String baseLocalName = firstType.getBaseLocalName();
			String secondBaseNamespaceURI = secondType.getBaseNamespaceURI();
			String secondBaseLocalName = secondType.getBaseLocalName();
			
			
			// Same comparison as isBaseModified: the first namespace is mapped to its second-side
			// URI, and an already matching base needs no work and returns true.
			if (this.equals(baseLocalName, secondBaseLocalName) && this
					.equals(m_inInfo.getNamespaceURIMap().getSecondURI(
							baseNamespaceURI), secondBaseNamespaceURI)) {
				return true;
			} else {
				// The side being initialised takes the other side's base, with the namespace
				// mapped into that side's URI space: getFirstURI for the first type, getSecondURI
				// for the second.
				if (isFirst) {
					
					// Passing true makes setBase set the base to null rather than copy it, once
					// the requested base has been found in the taxonomy set.
					return setBase(firstType, m_inInfo.getNamespaceURIMap()
							.getFirstURI(secondBaseNamespaceURI),
							secondBaseLocalName, true);
				} else {
					return setBase(secondType, m_inInfo.getNamespaceURIMap()
							.getSecondURI(baseNamespaceURI), baseLocalName,
							true);
				}
			}
		} else if ("Name".equals(rawLabel) &&
			firstType != null && secondType != null) {
			// Names need no preparation in the init pass; the rename is done in update_sub.
			return true;
		} else {
			return super.init_sub(modifiedInfo, isFirst);
		}
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#update_sub(com.belnonex.xml.xbrl.diff.common.ModifiedInfo, boolean)
	 */
	protected boolean update_sub(ModifiedInfo modifiedInfo, boolean isFirst) {

	
		String rawLabel = modifiedInfo.getRawLabel();
	
		DerivedType firstType = this.getFirstDerivedType();
		DerivedType secondType = this.getSecondDerivedType();
		
		if ("Base".equals(rawLabel) &&
			firstType != null && secondType != null) {
			
			String baseNamespaceURI = firstType.getBaseNamespaceURI();
			String baseLocalName = firstType.getBaseLocalName();
			String secondBaseNamespaceURI = secondType.getBaseNamespaceURI();
			String secondBaseLocalName = secondType.getBaseLocalName();
			
			
			if (this.equals(baseLocalName, secondBaseLocalName) && this
					.equals(m_inInfo.getNamespaceURIMap().getSecondURI(
							baseNamespaceURI), secondBaseNamespaceURI)) {
				return true;
			} else {
				if (isFirst) {
					
					// Here false is passed, so setBase writes the mapped namespace and local name
					// onto the target type.
					return setBase(firstType, m_inInfo.getNamespaceURIMap()
							.getFirstURI(secondBaseNamespaceURI),
							secondBaseLocalName, false);
				} else {
					return setBase(secondType, m_inInfo.getNamespaceURIMap()
							.getSecondURI(baseNamespaceURI), baseLocalName,
							false);
				}
			}
			
		} else if ("Name".equals(rawLabel) &&
			firstType != null && secondType != null) {
			
			String firstName = firstType.getName();
			String secondName = secondType.getName();
			
			// Example: first name "A", second "B", isFirst true: the first type becomes "B" and
			// the taxonomy set is told of the rename from "A".
			if (!this.equals(firstName, secondName)) {
				if (isFirst) {
					firstType.setName(secondName);
					// The old name is captured before setName so that references elsewhere in the
					// taxonomy set can be renamed from it.
					changeTypeNamesOfTaxonomySet(firstType, firstName);
				} else {
					secondType.setName(firstName);
					changeTypeNamesOfTaxonomySet(secondType, secondName);
				}
			}
			return true;
		} else {
			return super.update_sub(modifiedInfo, isFirst);
		}
	}
	
	/**
	 * Propagates a type rename through the owner taxonomy set via NSChanger, keeping the type's
	 * namespace and moving from oldName to the current name; skipped when the owner schema's data
	 * properties have automatic namespace correction enabled. The owner schema must be an
	 * XMLSchemaInt, or the cast throws ClassCastException.
	 */
	private void changeTypeNamesOfTaxonomySet(DerivedType derivedType, String oldName) {
		
		XMLSchema ownerXMLSchema = derivedType.getOwnerXMLSchema();
		XMLSchemaInt ownerXMLSchemaInt = (XMLSchemaInt) ownerXMLSchema;
		if (!ownerXMLSchemaInt.getDataProperties().isAutoNSCorrectionEnabled()) {
			NSChanger.changeTypeNamesOfTaxonomySet(ownerXMLSchema
					.getOwnerTaxonomySet(), derivedType.getNamespace(), oldName,
					derivedType.getName());
		}
	}

	/**
	 * Returns false and leaves the type untouched unless XWandUtils.existsDerivedType finds the
	 * requested base in the type's taxonomy set; nonNSCorrection then chooses between clearing the
	 * base (true) and writing the given namespace and local name (false).
	 */
	private boolean setBase(DerivedType derivedType, String baseNamespaceURI,
							String baseLocalName, boolean nonNSCorrection) {
		if(XWandUtils.existsDerivedType(
				derivedType.getOwnerXMLSchema()
				.getOwnerTaxonomySet(), baseNamespaceURI, baseLocalName)) {
			if(nonNSCorrection) {
				derivedType.setBase(null, null);
			}else {
				derivedType.setBase(baseNamespaceURI, baseLocalName);
			}
			return true;
		}
		return false;
	}
}
