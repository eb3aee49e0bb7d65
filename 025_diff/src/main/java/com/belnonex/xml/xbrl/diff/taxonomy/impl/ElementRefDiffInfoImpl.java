/*
 * Compares two element references, adding to the particle comparison whether they point at
 * equivalent element declarations, and applies differences to either side's taxonomy. Both flags
 * are cached, and the declaration flag is filled in the constructor. For references present on one
 * side only, updateAddedRemoved finds the enclosing schema and model groups through the parent
 * diff info. It then either removes the reference or, in addParticle, creates a copy in the target
 * schema, places it before a matching sibling and imports its content. update_sub re-points a
 * reference at the counterpart of the other side's element declaration.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

import java.util.List;

/**
 * A object about the difference between two {@link ElementRef}s.
 * <p>
 */
public final class ElementRefDiffInfoImpl
	extends ParticleDiffInfoImpl
	implements ElementRefDiffInfo {
	
	//-[Attributes]---------------------------------------------------------
	private Boolean m_modified;
	/**
	 * Null until isElementDeclModified first runs; the constructor triggers that run so the answer
	 * reflects the references before any update.
	 */
	private Boolean m_elemDeclModified;
	
	//-[Constructor]--------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param taxonomySetInfo		taxonomy set information
	 * @param parentInfo			parent information
	 * @param firstElementRef		the first {@link ElementRef} to be compared
	 * @param secondElementRef		the second {@link ElementRef} to be compared
	 * @param innerInfo				inner information
	 * @param option				diff option
	 */
	public ElementRefDiffInfoImpl(TaxonomySetDiffInfo taxonomySetInfo,
	                              DiffInfo parentInfo,
	                              ElementRef firstElementRef,
	                              ElementRef secondElementRef,
	                              InnerInformation innerInfo,
	                              DiffOption option) {
	
		super(
			taxonomySetInfo,
			parentInfo,
			firstElementRef,
			secondElementRef,
			innerInfo,
			option
		);
		this.isElementDeclModified();
	}
	
	//-[ElementRefDiffInfo]-------------------------------------------------
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo#getFirstElementRef()
	 */
	public ElementRef getFirstElementRef() {
		
		return (ElementRef)super.getFirstObject();
	}
	
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo#getSecondElementRef()
	 */
	public ElementRef getSecondElementRef() {
		
		return (ElementRef)super.getSecondObject();
	}
	
	//-[ParticleDiffInfoImpl]-----------------------------------------------
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#isModified()
	 */
	protected boolean isModified() {
	
		if (m_modified == null) {
			// Particle-level differences from the superclass are checked first; the declaration
			// check is only consulted when they report none.
			m_modified = Boolean.valueOf(
				super.isModified() ||
				this.isElementDeclModified());
		}
		return m_modified.booleanValue();
	}
	
	//-[ElementRefDiffInfo]-------------------------------------------------
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo#isElementDeclModified()
	 */
	public boolean isElementDeclModified() {
		
		if (m_elemDeclModified == null) {
			ElementRef firstElementRef = this.getFirstElementRef();
			ElementRef secondElementRef = this.getSecondElementRef();
			
			if (this.isTargetClass(firstElementRef, secondElementRef, "isElementDeclModified")) {
				// The flag is the negation of DiffUtils.isEquivalent on the two references, judged
				// with the inner information and the diff option.
				m_elemDeclModified = Boolean.valueOf(
					!DiffUtils.isEquivalent(firstElementRef, secondElementRef, m_inInfo, m_option));
			} else {
				m_elemDeclModified = Boolean.FALSE;
			}
		}
		return m_elemDeclModified.booleanValue();
	}
	
	
	//-------------------------------------------------------------------------------
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#canUpdateAddedRemoved()
	 */
	protected boolean canUpdateAddedRemoved() {
	
		return true;
	}
	
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#updateAddedRemoved(boolean)
	 */
	protected boolean updateAddedRemoved(boolean isFirst) throws XBRLProcessorException {
	
		ElementRef firstElementRef = this.getFirstElementRef();
		ElementRef secondElementRef = this.getSecondElementRef();
		
		// The schemas come from the nearest XMLSchemaDiffInfo found from the parent; without one
		// both stay null, no branch below can succeed, and the method returns false.
		XMLSchemaDiffInfo xmlSchemaInfo = 
			(XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(
				this.getParentDiffInfo(), XMLSchemaDiffInfo.class);
		XMLSchema firstXMLSchema;
		XMLSchema secondXMLSchema;
		if (xmlSchemaInfo != null) {
			firstXMLSchema = xmlSchemaInfo.getFirstXMLSchema();
			secondXMLSchema = xmlSchemaInfo.getSecondXMLSchema();
		} else {
			firstXMLSchema = null;
			secondXMLSchema = null;
		}
		
		DiffInfo parentInfo = this.getParentDiffInfo();
		Object firstParentObj;
		Object secondParentObj;
		if (parentInfo != null) {
			firstParentObj = parentInfo.getFirstObject();
			secondParentObj = parentInfo.getSecondObject();
		} else {
			firstParentObj = null;
			secondParentObj = null;
		}
		
		ModelGroup firstModelGroup = this.getModelGroup(firstParentObj);
		// The second group is only looked up when the first parent object is a model group;
		// otherwise both are null and the method returns false.
		ModelGroup secondModelGroup = firstModelGroup != null ? this.getModelGroup(secondParentObj) : null;
		
		// When getType() is 1 and a second reference exists, the first side gains a copy of it
		// while the second side drops it; getType() 2 mirrors this with the first reference.
		if (this.getType() == 1 && secondElementRef != null) {
			if (isFirst && firstXMLSchema != null && firstModelGroup != null) {
				// Example: with isFirst true and both schema and group present, the second
				// reference is recreated in the first group by addParticle, whose result becomes
				// the return value.
				return this.addParticle(firstXMLSchema, firstModelGroup, secondModelGroup, secondElementRef, isFirst);
			} else if (!isFirst && secondXMLSchema != null && secondModelGroup != null) {
				secondModelGroup.removeParticle(secondElementRef);
				return true;
			}
		} else if (this.getType() == 2 && firstElementRef != null) {
			if (isFirst && firstXMLSchema != null && firstModelGroup != null) {
				firstModelGroup.removeParticle(firstElementRef);
				return true;
			} else if (!isFirst && secondXMLSchema != null && secondModelGroup != null) {
				return this.addParticle(secondXMLSchema, secondModelGroup, firstModelGroup, firstElementRef, isFirst);
			}
		}

		return false;
	}
	
	/**
	 * Creates a new reference in the target schema, inserts it into modelGroup, records it against
	 * elementRef with putValueIMP, then imports the source's content into it. An XBRLDataException
	 * yields false, and the inserted particle is removed only when the option to remove error
	 * components is on; otherwise it stays in the group. XBRLProcessorException propagates to the
	 * caller.
	 */
	private boolean addParticle(XMLSchema xmlSchema, ModelGroup modelGroup, ModelGroup otherModelGroup,
	                            ElementRef elementRef, boolean isFirst)
		throws XBRLProcessorException {

		ElementRef refIMP = xmlSchema.createElementRef();
		// The sibling is looked up in the other group relative to the source reference, so it may
		// be an object the target group does not hold.
		Particle nextSibling = (Particle)this.getNextSibling(otherModelGroup, elementRef, isFirst);
		
		// insert at the end when the sibling is not part of this group
		if (nextSibling != null && !modelGroup.getParticlesEx().contains(nextSibling)) {
			nextSibling = null;
		}
		
		modelGroup.insertParticle(refIMP, nextSibling);
		
		TaxonomySetImporter importer = this.getTaxonomySetImporter(isFirst);
		// The pairing is recorded before the import runs and is kept even if the import then
		// fails.
		this.putValueIMP(elementRef, refIMP, isFirst);
		try {
			importer.importElementRef(refIMP, elementRef);
			return true;
		} catch (XBRLDataException e) {
			if (m_option.isRemoveErrorComponentEnabled()) {
				modelGroup.removeParticle(refIMP);
			}
			return false;
		}
	}
	
	/**
	 * Model groups expose their particles as the child list; any other object, null included, has
	 * no children and yields null.
	 */
	protected final List getChildren(Object obj) {
	
		List children = null;
		if (obj instanceof ModelGroup) {
			
			children = DiffUtils.asList(((ModelGroup)obj).getParticlesEx());
		}
		return children;
	}
	
	/**
	 * Null for anything that is not a ModelGroup, including null itself.
	 */
	private ModelGroup getModelGroup(Object obj) {
	
		if (!(obj instanceof ModelGroup)) {
			return null;
		}else {
			return (ModelGroup)obj;
		}
	}
	
	//-------------------------------------------------------------------------------
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.diff.common.DiffInfo#canUpdate(com.belnonex.xml.xbrl.diff.common.ModifiedInfo)
	 */
	public boolean canUpdate(ModifiedInfo modifiedInfo) {
	
		String rawLabel = modifiedInfo.getRawLabel();
		
		// Only the ElementDecl label is answered here; other labels defer to the particle
		// superclass.
		if ("ElementDecl".equals(rawLabel)) {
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
		ElementRef firstRef = this.getFirstElementRef();
		ElementRef secondRef = this.getSecondElementRef();
		
		// Both references must be present; otherwise the superclass handles the label.
		if ("ElementDecl".equals(rawLabel) &&
			firstRef != null && secondRef != null) {
			
			// do nothing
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
		ElementRef firstRef = this.getFirstElementRef();
		ElementRef secondRef = this.getSecondElementRef();
		
		if ("ElementDecl".equals(rawLabel) &&
			firstRef != null && secondRef != null) {
			
			ElementDecl firstElemDecl = firstRef.getElementDecl();
			ElementDecl secondElemDecl = secondRef.getElementDecl();
			
			// No change is needed when both sides hold the same declaration object, both null
			// included, or when isEquivalentIMP matches them.
			if (firstElemDecl == secondElemDecl ||
				(firstElemDecl != null && secondElemDecl != null && this.isEquivalentIMP(firstElemDecl, secondElemDecl))) {
				
				return true;
				
			} else {
				if (isFirst) {
					// A missing declaration on the other side is copied over as null.
					if (secondElemDecl == null) {
						firstRef.setElementDecl(null);
						return true;
					} else {
						// Otherwise the other side's declaration is replaced by its counterpart on
						// this side via getEquivalentIMP; with no counterpart the reference is
						// left untouched and false is returned.
						ElementDecl elementDecl = (ElementDecl)this.getEquivalentIMP(secondElemDecl, isFirst);
						if (elementDecl != null) {
							firstRef.setElementDecl(elementDecl);
							return true;
						} else {
							return false;
						}
					}
				} else {
					if (firstElemDecl == null) {
						secondRef.setElementDecl(null);
						return true;
					} else {
						// Mirror of the first-side case, resolving the first declaration for the
						// second reference.
						ElementDecl elementDecl = (ElementDecl)this.getEquivalentIMP(firstElemDecl, isFirst);
						if (elementDecl != null) {
							secondRef.setElementDecl(elementDecl);
							return true;
						} else {
							return false;
						}
					}
				}
			}
		} else {
			return super.update_sub(modifiedInfo, isFirst);
		}
	}

}
