/*
 * Holds one aspect of one fact: a numeric type code, the fact, an optional dimension declaration,
 * a covered flag and, for dimension aspects, the evaluation context. Instances come from the
 * static factories, each of which fixes the type code. getValue reads the aspect out of the fact
 * again on every call, walking its context, entity, segment or scenario as the type requires. The
 * case labels in getValue give the meaning of each code.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.function.XPath2DimensionDataModelManager;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xpath2.dm.Node;

public class AspectValueImpl implements AspectValue {

	final private short type;
	final private UserElement referenceFact;
	/**
	 * Set only for the dimension types 9 and 10; null for every other type.
	 */
	final private ElementDecl dimEd;
	final private boolean covered;
	/**
	 * Needed only by the dimension cases of getValue; the three-argument constructor leaves it
	 * null.
	 */
	final private FormulaEvalContext fec;
	
	public AspectValueImpl(short type, ElementDecl dim, boolean covered,
							UserElement factItem, FormulaEvalContext fec) {
		this.type = type;
		this.referenceFact = factItem;
		this.dimEd = dim;
		this.covered = covered;
		this.fec = fec;
	}
	
	/**
	 * Leaves the dimension and the context null, so it suits only the non-dimension types;
	 * getValue dereferences fec for types 9 and 10.
	 */
	public AspectValueImpl(short type, boolean covered, UserElement factItem) {
		this(type, null, covered, factItem, null);
	}
	
	/*
	 * Get method of the Aspect type.
	 * 
	 * @return the Aspect type of this class
	 */
	public short getType() {
		return type;
	}


	/*
	 * Get method of an aspect value of the reference fact item. In following cases, this method returns null.
	 * <ul>
	 * 	<li>a value is unavailable characteristic with the Aspect type,</li>
	 * 	<li>a value does not occur. For instance, entity, period and unit of the tuple.</li>
	 * </ul>
	 * 
	 * @return the aspect value
	 */
	public Object getValue() {
		// Without a reference fact there is no aspect value of any type.
		if (null == referenceFact) return null;
		
		switch (type) {
		case 0:	// location
			return referenceFact;
		case 1:	// concept
			return referenceFact.getElementDecl();
		default:
			//	Aspectが定義されていない場合は、nullを返す。
			if (InstanceElement.ELEMENT_TYPE_TUPLE == referenceFact.getElementType()) {
				return null;
			}
		}
		
		// The cast assumes every non-tuple fact is an Item. Location and concept have already
		// returned, so only the remaining codes reach it.
		Item referenceItem = (Item)referenceFact;
		
		switch (type) {
		case 2:	// entity identifier
			ContextEntity contextEntity = referenceItem.getContext().getEntity();
			// A context without an entity yields null rather than throwing.
			if (null == contextEntity) return null;
			return contextEntity.getIdentifier();
		case 3:	// period
			return referenceItem.getContext().getPeriod();
		case 4:	// complete segment
			contextEntity = referenceItem.getContext().getEntity();
			if (null == contextEntity) return null;

			Segment segment = contextEntity.getSegment();
			if (null == segment) return null;
			
			// This is the whole segment element list, dimensional members included; type 5 below
			// filters out the dimensional ones.
			return segment.getSegmentElements();
		case 5:	// non-XDT segment
			contextEntity = referenceItem.getContext().getEntity();
			if (null == contextEntity) return null;

			segment = contextEntity.getSegment();
			if (null == segment) return null;
			
			return FLXWandUtils.getNonDimensionalElements(segment.getSegmentElements());
		case 6:	// complete scenario
			Scenario scenario = referenceItem.getContext().getScenario();
			if (null == scenario) return null;
			
			return scenario.getScenarioElements();
		case 7:	// non-XDT scenario
			scenario = referenceItem.getContext().getScenario();
			if (null == scenario) return null;
			
			return FLXWandUtils.getNonDimensionalElements(scenario.getScenarioElements());
		case 9:	// explicit dimension
			ContextInfo ci = null;
			// A failure to resolve the context info ends in null rather than passing the exception
			// on.
			try {
				ci = fec.getContextInfo(referenceItem.getContext());
			} catch (FormulaLinkEvaluateException e) {
				return null;
			}
			ElementDecl member = ci.getExplicitMember(dimEd);
			// When the context names no member for this dimension, the default comes from the
			// standard input instance in single-instance mode. Otherwise it comes from the input
			// instance that owns the fact.
			if (null == member) {
				//	ディメンション的なDefaultを得て格納
				if (fec.singleInstanceMode()) {
					member = fec.getStdInputInstance().
										getExplicitDimensionsDefault(dimEd);
				} else {
					member = fec.getInputInstance(referenceItem.getOwnerInstance())
										.getExplicitDimensionsDefault(dimEd);
				}
			}
			return member;
		case 10:	// typed dimension
			try {
				ci = fec.getContextInfo(referenceItem.getContext());
			} catch (FormulaLinkEvaluateException e) {
				return null;
			}
			Node domainValue = ci.getTypeDomainValue(dimEd);

			if (null == domainValue) return null;
			
			/*
			 * typed member要素を格納しているSegment又はScenarioまでさかのぼり、
			 * 該当するディメンション要素リストからtyped memberを探索する。
			 */
			ContextSubElementList contextSEList = null;
			DimensionalContext dc;
			
			// The typed member node sits two levels below its container, so the grandparent is the
			// node wrapping the Segment or Scenario. Any other kind of grandparent leaves the list
			// null, and the method returns null.
			Node holder = domainValue.getParent().getParent();
			if (holder instanceof XWandDataModelHolder) {
				try {
					// The dimensional view of the fact's context supplies the parsed member lists
					// of the segment and the scenario.
					dc = ((XPath2DimensionDataModelManager)fec.getXPath2DataModelManager(referenceItem)).getDimensionalInstance().getDimensionalContext(referenceItem.getContext());
				} catch (FormulaLinkEvaluateException e) {
					return null;
				}

				Object tuple = ((XWandDataModelHolder)holder).getXWandDataModel();
				
				if (tuple instanceof Segment) {
					contextSEList = dc.getSegmentElements();
				} else if (tuple instanceof Scenario) {
					contextSEList = dc.getScenarioElements();
				}
			}
			
			// Returns the typed domain element of the first typed member whose dimension
			// declaration matches dimEd, not the domainValue node found above; with no match the
			// result is null.
			if (null != contextSEList) {
				int dimCnt = contextSEList.size();
				for (int idx=0; idx<dimCnt; idx++) {
					ContextSubElement cse = contextSEList.get(idx);
					if (ContextSubElementType.TYPED_MEMBER == cse.getType()) {
						TypedMemberElement tmb = (TypedMemberElement)cse;
						if (FLXWandUtils.equalsElementDecl(tmb.getDimensionItemDecl(), dimEd)) {
							return tmb.getTypedDomainElement();
						}
					}
				}
			}
			
			return null;
		case 8:	// unit
			// Only numeric items carry a unit; any other item gives null.
			if (InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM != referenceFact.getElementType()) return null;
			return ((NumericItem)referenceItem).getUnit();
		}
		
		// Unknown type codes give null.
		return null;
	}

	
	/*
	 * Get method of a dimension name(QName) that this object has. If this object does not have a dimension name
	 * (i.e. it has a different name attribute like Concept), this method returns null.
	 *  
	 * @return the dimension name
	 */
	public ElementDecl getDimensionItemDecl() {
		return dimEd;
	}

	
	/*
	 * Returns an information of whether the aspect is used to identify the fact or not.
	 *
	 * @return the information
	 */
	public boolean isCovered() {
		return covered;
	}

	public static AspectValue createLocationAspectValue(boolean isCovered,
															UserElement factItem) {
		return new AspectValueImpl((short) 0, isCovered, factItem);
	}

	public static AspectValue createConceptAspectValue(boolean isCovered,
															UserElement factItem) {
		return new AspectValueImpl((short) 1, isCovered, factItem);
	}

	public static AspectValue createPeriodAspectValue(boolean isCovered,
															UserElement factItem) {
		return new AspectValueImpl((short) 3, isCovered, factItem);
	}

	public static AspectValue createEntityAspectValue(boolean isCovered,
															UserElement factItem) {
		return new AspectValueImpl((short) 2, isCovered, factItem);
	}

	public static AspectValue createCompleteSegmentAspectValue(boolean isCovered,
															UserElement factItem) {
		return new AspectValueImpl((short) 4, isCovered, factItem);
	}

	public static AspectValue createCompleteScenarioAspectValue(boolean isCovered,
			UserElement factItem) {
		return new AspectValueImpl((short) 6, isCovered, factItem);
	}

	public static AspectValue createNonXDTSegmentAspectValue(boolean isCovered,
			UserElement factItem) {
		return new AspectValueImpl((short) 5, isCovered, factItem);
	}

	public static AspectValue createNonXDTScenarioAspectValue(boolean isCovered,
			UserElement factItem) {
		return new AspectValueImpl((short) 7, isCovered, factItem);
	}	
	
	public static AspectValue createUnitAspectValue(boolean isCovered,
			UserElement factItem) {
		return new AspectValueImpl((short) 8, isCovered, factItem);
	}	
	public static AspectValue createDimensionAspectValue(ElementDecl dim,
			boolean isCovered, UserElement factItem,
			FormulaEvalContext fec) {
		// A dimension with a typed domain QName becomes type 10 (typed); every other dimension
		// becomes type 9 (explicit).
		if (null != fec.getTypedDomainQName(dim)) {
			return new AspectValueImpl((short) 10, dim, isCovered, factItem, fec);
		}
		
		return new AspectValueImpl((short) 9, dim, isCovered, factItem, fec);
	}
}
