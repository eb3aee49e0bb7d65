/*
 * Holds the evaluation state of one variable set: a snapshot of aspect information for each fact
 * variable (type 0), plus cached dimension names and uncovered dimension names. snapAspectInfo
 * must run before the uncovered-aspect queries, because until then getAspectInfoSnap returns null
 * and every variable counts as covering every aspect. getUncoveredAspectValues probes fixed aspect
 * codes and, for each one, builds an AspectValue from the first fact bound to a variable that
 * leaves that aspect uncovered. Dimension names come from the input instances the fact variables
 * read, or from the standard input instance when the context has no head dimension mapper.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.HeadDimMapper;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The VariableSetContext implementation class.
 */
public class VariableSetContextImpl extends VariableMapImpl implements VariableSetContext {

	/**
	 * Constructor
	 * @param parent the variableMap corresponding to parent variableSet
	 * @param info resource information relating to variableSet
	 */
	public VariableSetContextImpl(VariableMapImpl parent, VariableSetResourceInformation info) {
		super(parent, false);
		// Supplies the aspect model type, the implicit-filtering flag and, per aspect, the
		// variables whose filtering is delegated.
		this.resourceInfo = info;
	}

	public void snapAspectInfo(FormulaEvalContext context) {
		// The cached uncovered dimensions are derived from the snapshots about to be replaced, so
		// they are dropped here; dimNames is left as is.
		uncoveredDimNames = null;
		int varLength = getVariableLength();
		// Variables of any other type get no entry, so a later lookup for them yields null.
		aspectInfoSnaps = new HashMap<EVVariableResource, AspectInfoSnap>(varLength);
		for (int i = 0; i < varLength; ++i) {
			EVVariableResource var = getVariable(i);
			// only fact variables (type 0) get a snapshot
			if (var.getVariableType() == 0) {
				AspectInfoSnap snap = new AspectInfoSnap(var.getAspectInfo(), this, context);

				aspectInfoSnaps.put(var, snap);
			}
		}
	}

	public int getAspectModelType() {
		return resourceInfo.getAspectModelType();
	}

	public boolean isImplicitFiltering() {
		return resourceInfo.isImplicitFiltering();
	}

	public VariableMap getVariableMap() {
		return this;
	}

	public AspectInfoSnap getAspectInfoSnap(EVVariableResource target) {
		// Before snapAspectInfo has run there is no map; a null result is read by
		// isAspectUncovered as covered.
		if (aspectInfoSnaps == null) {
			return null;
		}
		return aspectInfoSnaps.get(target);
	}

	public ElementDecl[] getUncoveredDimNames(FormulaEvalContext context) {
		// An empty array is also non-null and cached, so the scan runs at most once per snapshot.
		if (uncoveredDimNames != null) {
			return uncoveredDimNames;
		}

		ElementDecl[] allDimNames = getDimNames(context);

		if (allDimNames.length == 0) {
			uncoveredDimNames = new ElementDecl[0];
		} else {
			// A dimension lands in the set if at least one fact variable's snapshot leaves it
			// uncovered; e.g. with dimensions A and B, one variable covering only A and another
			// only B puts both in the set.
			HashSet<ElementDecl> uncoveredDimSet = new HashSet<ElementDecl>();

			EVVariableResource[] vars = getVariables();

			for (EVVariableResource var : vars) {
				if (var.getVariableType() != 0) {
					continue;
				}
				AspectInfoSnap snap = getAspectInfoSnap(var);
				if (snap == null) {
					continue;
				}
				for (int i = 0, n = allDimNames.length; i < n; ++i) {
					// 8: dimension aspect
					if (!snap.isCovered(8,
					                    allDimNames[i])) {
						uncoveredDimSet.add(allDimNames[i]);
					}
				}
			}
			// The array order follows the HashSet and is unspecified.
			uncoveredDimNames = uncoveredDimSet.toArray(new ElementDecl[0]);
		}
		
		return uncoveredDimNames;
	}

	public AspectValue[] getUncoveredAspectValues(FormulaEvalContext context) {
		// Without implicit filtering no aspect is taken from the bound facts.
		if(!isImplicitFiltering()) {
			return new AspectValue[0]; //no implicit filtering
		}

		ArrayList<AspectValue> aspects = new ArrayList<AspectValue>();
		UserElement targetFact;

		targetFact = null;
		// Each aspect code is probed separately and is added only when some variable leaves it
		// uncovered and has a fact bound; if every variable covers code 1, no concept value is
		// added.
		targetFact = getUncoveredReferenceFact(0,
		                                       (ElementDecl)null);
		if (targetFact != null) {
			aspects.add(AspectValueImpl.createLocationAspectValue(false, targetFact));
		}

		targetFact = null;
		targetFact = getUncoveredReferenceFact(1,
		                                       (ElementDecl)null);
		if (targetFact != null) {
			aspects.add(AspectValueImpl.createConceptAspectValue(false, targetFact));
		}

		targetFact = null;
		targetFact = getUncoveredReferenceFact(2,
		                                       (ElementDecl)null);
		if (targetFact != null) {
			aspects.add(AspectValueImpl.createEntityAspectValue(false, targetFact));
		}

		targetFact = null;
		targetFact = getUncoveredReferenceFact(3,
		                                       (ElementDecl)null);
		if (targetFact != null) {
			aspects.add(AspectValueImpl.createPeriodAspectValue(false, targetFact));
		}

		targetFact = null;
		targetFact = getUncoveredReferenceFact(9,
		                                       (ElementDecl)null);
		if (targetFact != null) {
			aspects.add(AspectValueImpl.createUnitAspectValue(false, targetFact));
		}

		// Model type 0 adds a value per uncovered dimension plus the non-XDT scenario and segment;
		// any other type adds the complete scenario and segment instead.
		if (getAspectModelType() == 0) {
			// This local hides the field; calling the getter fills that cache if it is empty.
			ElementDecl[] uncoveredDimNames = getUncoveredDimNames(context);

			for (ElementDecl dimName : uncoveredDimNames) {
				targetFact = null;
				targetFact = getUncoveredReferenceFact(8,
				                                       dimName);
				if (targetFact != null) {
					aspects.add(AspectValueImpl.createDimensionAspectValue(dimName, false, targetFact, context));
				}
			}

			//non-XDT scenario
			targetFact = null;
			targetFact = getUncoveredReferenceFact(7,
			                                       (ElementDecl)null);
			if (targetFact != null) {
				aspects.add(AspectValueImpl.createNonXDTScenarioAspectValue(false, targetFact));
			}
			//non-XDT scenario, end

			//non-XDT segment
			targetFact = null;
			targetFact = getUncoveredReferenceFact(5,
			                                       (ElementDecl)null);
			if (targetFact != null) {
				aspects.add(AspectValueImpl.createNonXDTSegmentAspectValue(false, targetFact));
			}
			//non-XDT segment, end

		} else { //non-dimensional
			targetFact = null;
			targetFact = getUncoveredReferenceFact(6,
			                                       (ElementDecl)null);
			if (targetFact != null) {
				aspects.add(AspectValueImpl.createCompleteScenarioAspectValue(false, targetFact));
			}
			targetFact = null;
			targetFact = getUncoveredReferenceFact(4,
			                                       (ElementDecl)null);
			if (targetFact != null) {
				aspects.add(AspectValueImpl.createCompleteSegmentAspectValue(false, targetFact));
			}
		}

		return aspects.toArray(new AspectValue[0]);
	}

	/**
	 * Walks the variables in order and returns the first fact of the first variable that leaves
	 * the aspect uncovered and whose value yields at least one fact; null when none does.
	 */
	public UserElement getUncoveredReferenceFact(int aspectType,
	                                             ElementDecl dim) {
		// Values are read through this context itself, since getVariableMap returns this.
		VariableMap varMap = getVariableMap();
		UserElement fact;

		EVVariableResource[] vars = getVariables();
		for (EVVariableResource var : vars) {
			if (isAspectUncovered(var, aspectType, dim)) {
				Variant v = varMap.getValue(var.getName());
				UserElement[] factArray = null;
				// A value that cannot be turned into facts leaves the array null, so that variable
				// is skipped and the search goes on.
				try { factArray = XPath2Utils.variant2facts(v); }
				catch (XPathException ex) { /* ignored */ }

				fact = null;
				if (factArray != null && factArray.length > 0) {
					fact = factArray[0];
				}
				if (fact != null) {
					return fact;
				}
			}
		}
		return null;
	}

	private boolean isAspectUncovered(EVVariableResource target,
	                                  int aspectType,
	                                  ElementDecl dim) {
		if (target.getVariableType() != 0) {
			return false; //not fact variable
		}
		// The variable set argument is always passed as null.
		Object varSet = null;
		// A listed variable delegates its filtering for this aspect, so a target whose included
		// variable is the same object as one of them is treated as covered.
		FLFactVariable[] vars = resourceInfo.getDelegateMatchFilterToImplicitFilterVarSet(aspectType, varSet);
		if (vars != null) {
			FLResource targetRes = target.getIncludedVariable();
			for (FLFactVariable var : vars) {
				if (targetRes == var) {
					return false;
				}
			}
		}
		// The snapshot makes the final decision; dim is only non-null when the caller asks about
		// one dimension.
		AspectInfoSnap snap = getAspectInfoSnap(target);

		if (snap == null) {
			return false;
		}
		if (!snap.isAvailableUncoverAspect(aspectType, dim)) {
			return false;
		}
		return true;
	}

	/**
	 * Gathers the distinct input instances read by fact variables; a variable that names no
	 * instances reads the standard input instance.
	 */
	private InputInstance[] collectInputInstances(FormulaEvalContext context) {
		HashSet<InputInstance> set = new HashSet<InputInstance>();
		int varLength = getVariableLength();
		for (int i = 0; i < varLength; ++i) {

			EVVariableResource var = getVariable(i);
			if (var.getVariableType() != 0) {
				continue; //not fact var
			}
			FLInstance[] instances = var.getInstances();

			if (instances == null) {
				set.add(context.getStdInputInstance());
			} else {

				int instsize = instances.length;
				for (int j = 0; j < instsize; ++j) {

					try {
						InputInstance[] insts =
								context.getInputInstances(instances[j]);
						for (InputInstance inst : insts) {
							set.add(inst);
						}
					} catch (FormulaLinkEvaluateException ex) { /* ignored */ }
				}
			}
		}
		return set.toArray(new InputInstance[0]);
	}

	public ElementDecl[] getDimNames(FormulaEvalContext context) {
		// Computed once per object; snapAspectInfo does not reset this cache.
		if (dimNames != null) {
			return dimNames;
		}

		HeadDimMapper mapper = context.getHeadDimMapper();
		// Without a mapper only the standard input instance's axes are used, and a null result
		// becomes an empty array.
		if (mapper == null) {
			dimNames = context.getStdInputInstance().getDimAxesInDTS();
			if (dimNames == null) {
				dimNames = new ElementDecl[0];
			}
		} else {
			InputInstance[] instances = collectInputInstances(context);

			HashSet<ElementDecl> set = new HashSet<ElementDecl>();
			for (InputInstance instance : instances) {

				ElementDecl[] decls = instance.getDimAxesInDTS();
				if (decls == null) {
					continue;
				}
				// Each instance's axes are reduced to head axes, and the set merges heads shared
				// by several instances.
				ElementDecl[] heads = mapper.getHeadDimAxis(decls);
				for (ElementDecl head : heads) {
					set.add(head);
				}
			}
			dimNames = set.toArray(new ElementDecl[0]);
		}
		return dimNames;
	}

	public boolean isUncoveredAspectExceptDimension(int aspectType) {
		// every aspect except dimension (8)
		switch (aspectType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 9:
		case 4:
		case 6:
		case 7:
		case 5:
			break;
		default:
			return false; //dimension or unknown
		}

		EVVariableResource[] vars = getVariables();
		// Returns true as soon as any variable leaves the aspect uncovered, with no dimension
		// given.
		for (EVVariableResource var : vars) {

			if (isAspectUncovered(var, aspectType, null)) {
				return true;
			}
		}
		return false;
	}

	private final VariableSetResourceInformation resourceInfo;
	/**
	 * Package-private caches keyed by variable resource; all three start null and are filled
	 * lazily.
	 */
	Map<EVVariableResource, AspectInfoSnap> aspectInfoSnaps = null;
	ElementDecl[] uncoveredDimNames = null;
	ElementDecl[] dimNames = null;
}
