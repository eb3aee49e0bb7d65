package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLScenarioFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * The manager of the covered aspects.
 */
public class AspectInfo {
    private static final QName EMPTY_QNAMES[] = new QName[0]; 

    public static final String ASPECT_MODEL_STRING_DIMENSIONAL = "dimensional";
    public static final String ASPECT_MODEL_STRING_NON_DIMENSIONAL = "non-dimensional";

    /**
     * Only 0 and 1 select an aspect universe. Any other value behaves like the unknown model.
     */
    public static final int ASPECT_MODEL_DIMENSIONAL = 0;
    public static final int ASPECT_MODEL_NON_DIMENSIONAL = 1;
    public static final int ASPECT_MODEL_UNKNOWN = 2;

    public static final int ASPECT_TYPE_LOCATION = 0;
    public static final int ASPECT_TYPE_CONCEPT = 1;
    public static final int ASPECT_TYPE_ENITTY_IDENTIFIER = 2;
    public static final int ASPECT_TYPE_PERIOD = 3;
    public static final int ASPECT_TYPE_COMPLETE_SEGMENT = 4;
    public static final int ASPECT_TYPE_NON_XDT_SEGMENT = 5;
    public static final int ASPECT_TYPE_COMPLETE_SCENARIO = 6;
    public static final int ASPECT_TYPE_NON_XDT_SCENARIO = 7;
    public static final int ASPECT_TYPE_DIMENSION = 8;
    public static final int ASPECT_TYPE_UNIT = 9;
    /**
     * Highest valid aspect ID, so IDs 0 to 9 index coveredAspects. ASPECT_TYPE_ALL and
     * ASPECT_TYPE_NONE lie outside this range and are rejected by the range checks.
     */
    protected static final int ASPECT_ID_LAST = ASPECT_TYPE_UNIT;

    /**
     * Pseudo aspect types returned by getAspectType. They are not aspect IDs and never index
     * coveredAspects.
     */
    public static final int ASPECT_TYPE_ALL = 98;
    public static final int ASPECT_TYPE_NONE = 99;

    /**
     * The order here is a listing order, not the ID order: unit comes after period although its ID
     * is 9. Only the length is used, and it must equal ASPECT_ID_LAST + 1 = 10, because
     * coveredAspects is sized from it and indexed by aspect ID.
     */
    private static final int ASPECT_UNIVERSE[] = {
    	ASPECT_TYPE_LOCATION,
        ASPECT_TYPE_CONCEPT,
        ASPECT_TYPE_ENITTY_IDENTIFIER,
        ASPECT_TYPE_PERIOD,
        ASPECT_TYPE_UNIT,
        ASPECT_TYPE_COMPLETE_SEGMENT,
        ASPECT_TYPE_NON_XDT_SEGMENT,
        ASPECT_TYPE_COMPLETE_SCENARIO,
        ASPECT_TYPE_NON_XDT_SCENARIO,
        ASPECT_TYPE_DIMENSION 
    };

    /**
     * The number of the aspects in the aspect universe.
     */
    public static final int ASPECT_TYPE_NUM = ASPECT_UNIVERSE.length;

    /**
     * Dimensional model: complete segment and complete scenario are left out, and the non-XDT
     * parts and dimension take their place. getAspectID returns entries in this index order.
     */
    private static final int ASPECT_UNIVERSE_DIMENSIONAL[] = {
        ASPECT_TYPE_LOCATION,
        ASPECT_TYPE_CONCEPT,
        ASPECT_TYPE_ENITTY_IDENTIFIER,
        ASPECT_TYPE_PERIOD,
        ASPECT_TYPE_UNIT,
        ASPECT_TYPE_NON_XDT_SEGMENT,
        ASPECT_TYPE_NON_XDT_SCENARIO,
        ASPECT_TYPE_DIMENSION 
    };

    /**
     * Non-dimensional model: there is no dimension aspect and no non-XDT split.
     */
    private static final int ASPECT_UNIVERSE_NON_DIMENSIONAL[] = {
        ASPECT_TYPE_LOCATION,
        ASPECT_TYPE_CONCEPT,
        ASPECT_TYPE_ENITTY_IDENTIFIER,
        ASPECT_TYPE_PERIOD,
        ASPECT_TYPE_UNIT,
        ASPECT_TYPE_COMPLETE_SEGMENT,
        ASPECT_TYPE_COMPLETE_SCENARIO
    };

    /**
     * The unknown model has no aspects. getAspectID compares aspectIDs against this exact array by
     * identity, so it must stay a distinct instance.
     */
    private static final int ASPECT_UNIVERSE_UNKNOWN[] = {
    };

    /**
     * The array, each element of which represents whether the aspect with the corresponding
     * aspect ID is covered.
     */
    protected boolean[] coveredAspects =  new boolean[ASPECT_UNIVERSE.length];

    /**
     * The dynamically covered dimensions.
     * The contents of this field are reset to the covered dimensions by <code>clearDynamicInfo</code>.
     */
    private List<QName> dynamicCoveredDimensionList = null;

    /**
     * The covered dimensions.
     * The contents of this field are not changed by <code>clearDynamicInfo</code>.
     */
    private List<QName> coveredDimensionList = null;

    /**
     * The list of the dimensions which are filtered (not covered).
     */
    private List<QName> filteredDimensionList = null;

    /**
     * Is there a covering relative filter?
     */
    private boolean hasCoveringRelativeFilter = false;

    /**
     * The aspect IDs of the aspect universe of the aspect model.
     */
    private int[] aspectIDs = ASPECT_UNIVERSE_UNKNOWN;

    /**
     * The aspect model type.
     */
    private final int aspectModelType;

    /**
     * The covering aspect cover filter informations, if they exist.
     */
    private EVFLAspectCoverFilter.AspectCoverFilterInfo[] coveringAspectCoverFilterInfos = null;

    /**
     * The uncovering aspect cover filter informations, if they exist.
     */
    private EVFLAspectCoverFilter.AspectCoverFilterInfo[] uncoveringAspectCoverFilterInfos = null;

    /**
     * The covering aspect cover filters, if they exist.
     */
    private FLAspectCoverFilter coveringAspectCoverFilters[];

    /**
     * The uncovering aspect cover filters, if they exist.
     */
    private FLAspectCoverFilter uncoveringAspectCoverFilters[];

    /**
     * The Covered Dimension QNames with AspectCoverFilter.
     */
    protected QName coverDimQNamesWithAspectCoverFilters[] = EMPTY_QNAMES;

    public static final String ASPECT_LOCATION = "location";
    public static final String ASPECT_CONCEPT = "concept";
    public static final String ASPECT_ENTITY_IDENTIFIER = "entity identifier";
    public static final String ASPECT_PERIOD = "period";
    public static final String ASPECT_UNIT = "unit";
    public static final String ASPECT_OCC = "OCC";
    public static final String ASPECT_DIMENSION = "dimension";
    public static final String ASPECT_TYPED_DIMENSION = "typed dimension";
    public static final String ASPECT_EXPLICIT_DIMENSION = "explicit dimension";
    public static final String ASPECT_OCC_SEGMENT = "segment OCC";
    public static final String ASPECT_OCC_SCENARIO = "scenario OCC";
    public static final String ASPECT_COMPLETE_SEGMENT = "complete segment";
    public static final String ASPECT_COMPLETE_SCENARIO = "complete scenario";
    public static final String ASPECT_NON_XDT_SEGMENT = "non-XDT segment";
    public static final String ASPECT_NON_XDT_SCENARIO = "non-XDT scenario";

    /**
     * Constructor.
     * <p>
     * @param string the string of aspect-model
     */
    public AspectInfo(String string) {
        // A null or unrecognized string gives the unknown model, which has no aspects.
        this(getAspectModelType(string));
    }

    /**
     * Constructor.
     * <p>
     * @param type the aspect model type
     */
    public AspectInfo(int type) {
        // Any type other than dimensional or non-dimensional keeps the empty universe, so
        // getAspectNum returns 0 and getAspectID returns ASPECT_TYPE_NONE.
        this.aspectModelType = type;

        if (type == AspectInfo.ASPECT_MODEL_DIMENSIONAL) {
            aspectIDs = ASPECT_UNIVERSE_DIMENSIONAL;
        }
        else if (type == AspectInfo.ASPECT_MODEL_NON_DIMENSIONAL) {
            aspectIDs = ASPECT_UNIVERSE_NON_DIMENSIONAL;
        }
    }

    /**
     * Sets whether there is a covering relative filter.
     * <p>
     * @param hasCoveringRelativeFilter has a covering relative filter ?
     */
    public void setHasCoveringRelativeFilter(boolean hasCoveringRelativeFilter) {
        this.hasCoveringRelativeFilter = hasCoveringRelativeFilter;
    }

    /**
     * Checks whether the given list contains the given object, which is instance or QName of ElementDecl.
     */
    private boolean hasEqualObject(List list, Object v) {
        // An ElementDecl argument matches a list entry that is an equal ElementDecl, or a QName
        // with the same local name and namespace URI. Any other pairing falls back to equals. A
        // null list never matches.
        if (list == null) {
            return false;
        }
        ElementDecl object1 = null;
        if (v instanceof ElementDecl) {
            object1 = (ElementDecl)v;
        }

        int num = list.size();
        for (int i = 0; i < num; i++) {
            Object object2 = list.get(i);
            if (object1 != null && object2 instanceof ElementDecl
                    && FLXWandUtils.equalsElementDecl(object1, (ElementDecl)object2)) {
                return true;
            }
            // If an ElementDecl entry did not match above, it is not a QName, so it still reaches
            // the equals comparison in the else branch.
            if (object1 != null && object2 instanceof QName) {
                QName qname = (QName)object2;
                if (FLXWandUtils.equals(object1.getName(), qname.getLocalName()) &&
                    FLXWandUtils.equals(object1.getNamespace(), qname.getNamespaceURI())) {
                    return true;
                }
            } else {
                if (object2.equals(v)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Is the aspect with the specified aspect-ID covered in this aspect info ?
     * The aspect cover filters are checked first.
     * <p>
     * @param aspectID the aspect ID to check
     * @param subAspect the sub aspect (dimension is Object: this is instance of Element Decl)
     * @return boolean is the aspect specified ?
     */
    public boolean isCovered(int aspectID, Object subAspect) {
        // Precedence is fixed. A covering aspect cover filter wins over an uncovering one, and an
        // uncovering one wins over the coverage recorded by setCovered and the relative filter
        // flag. Until renewAspectCoverFilterInfos has run, both info arrays are null and only the
        // recorded coverage counts.
        if (coveringAspectCoverFilterInfos != null) {
            int numInfos = coveringAspectCoverFilterInfos.length;
            for (int i = 0; i < numInfos; i++) {
                if (coveringAspectCoverFilterInfos[i].isSpecified(aspectID, subAspect)) {
                    return true;
                }
            }
        }

        if (uncoveringAspectCoverFilterInfos != null) {
            int numInfos = uncoveringAspectCoverFilterInfos.length;
            for (int i = 0; i < numInfos; i++) {
                if (uncoveringAspectCoverFilterInfos[i].isSpecified(aspectID, subAspect)) {
                    return false;
                }
            }
        }

        return isCoveredOriginally(aspectID, subAspect);
    }

    /**
     * Is the aspect with the specified aspect-ID specified in this aspect info originally ?
     * <p>
     * @param aspectID the aspect ID to check
     * @param subAspect the sub aspect (dimension is Object: this is instance of Element Decl)
     * @return boolean is the aspect specified ?
     */
    private boolean isCoveredOriginally(int aspectID, Object subAspect) {
        // A covering relative filter makes every aspect count as covered. This includes
        // out-of-range IDs, because it is checked before the range check.
        if (hasCoveringRelativeFilter) {
            return true;
        }
        return isCoveredExceptRelativeFilter(aspectID, subAspect);
    }

    /**
     * Is the aspect with the specified aspect-ID specified in this aspect info,
     * apart from a covering relative filter ?
     * <p>
     * @param aspectID the aspect ID to check
     * @param subAspect the sub aspect (dimension is Object: this is instance of Element Decl)
     * @return boolean is the aspect specified ?
     */
    public boolean isCoveredExceptRelativeFilter(int aspectID, Object subAspect) {
        // This also rejects ASPECT_TYPE_ALL and ASPECT_TYPE_NONE, which would otherwise index past
        // coveredAspects.
        if (aspectID < 0 || ASPECT_ID_LAST < aspectID) {
            return false;
        }

        if (coveredAspects[aspectID] == false) {
            return false;
        }

        // Aspect is dimension
        if (aspectID == ASPECT_TYPE_DIMENSION) {
            // When a dimension is given, the dynamic list decides. When none is given, the
            // question is whether any dimension is covered at all. The flag alone is not enough:
            // it stays true after clearDynamicInfo, while the list may end up empty.
            if (subAspect != null) { 
                return hasEqualObject(dynamicCoveredDimensionList, subAspect);
            } else {
                if (dynamicCoveredDimensionList == null) {
                    return false;
                } else {
                    return (dynamicCoveredDimensionList.size() > 0);
                }
            }
        } else {
            return true;
        }
    }

    /**
     * Sets the aspect with the specified aspect type.
     * <p>
     * @param aspectID the aspect id of the aspect to add
     * @param elementDecl the element declaration
     */
    public void setCovered(int aspectID, QName elementDecl) {
        if (aspectID < 0 || ASPECT_ID_LAST < aspectID) {
            return;
        }

        // A dimension is recorded only together with its QName. It goes into both lists, so it
        // survives clearDynamicInfo. Duplicates are ignored.
        if (aspectID != ASPECT_TYPE_DIMENSION) {
            coveredAspects[aspectID] = true;
        } else {
            if (elementDecl == null) {
                //
                // If the target aspect type is ASPECT_TYPE_DIMENSION
                // the element declaration which represents a dimension must be set.
                //
                return;
            } else {
                coveredAspects[aspectID] = true;

                if (dynamicCoveredDimensionList == null) {
                    dynamicCoveredDimensionList = new ArrayList<QName>();
                }
                if (dynamicCoveredDimensionList.contains(elementDecl) == false) {
                    dynamicCoveredDimensionList.add(elementDecl);
                }

                if (coveredDimensionList == null) {
                    coveredDimensionList = new ArrayList<QName>();
                }
                if (coveredDimensionList.contains(elementDecl) == false) {
                    coveredDimensionList.add(elementDecl);
                }
            }
        }
    }

    /**
     * Sets the dynamically covered dimension.
     * <p>
     * @param elementDecl the element declaration
     */
    public void setCoveredDimension(QName elementDecl) {
        if (elementDecl == null) {
        	//
            // If the target aspect type is ASPECT_TYPE_DIMENSION
            // the element declaration which represents a dimension must be set.
            //
            return;
        } else {
            // Unlike setCovered, this adds to the dynamic list only, so clearDynamicInfo drops the
            // dimension again. The flag set here is not reset by clearDynamicInfo.
            coveredAspects[ASPECT_TYPE_DIMENSION] = true;
            if (dynamicCoveredDimensionList == null) {
                dynamicCoveredDimensionList = new ArrayList<QName>();
            }
            if (dynamicCoveredDimensionList.contains(elementDecl) == false) {
                dynamicCoveredDimensionList.add(elementDecl);
            }
        }
    }

    /**
     * Sets the item declaration of a dimension aspect which is filtered (not covered).
     * <p>
     * @param elementDecl the element declaration
     */
    public void setFilteredDimensionItemQName(QName elementDecl) {
        // Null is accepted and stored once, like any other name.
        if (filteredDimensionList == null) {
            filteredDimensionList = new ArrayList<QName>();
        }
        if (filteredDimensionList.contains(elementDecl) == false) {
            filteredDimensionList.add(elementDecl);
        }
    }

    /**
     * Removes all aspects from this object,
     * i.e., sets the property <code>coveredAspects</code> to that of newly created object.
     */
    public void clearAll() {
        // coveredDimensionList is kept, so clearDynamicInfo refills the dynamic list from it. With
        // the dimension flag cleared, those dimensions still do not count as covered until
        // setCovered or setCoveredDimension sets the flag again.
        int num = ASPECT_UNIVERSE.length;
        for (int i = 0; i < num; i++) {
            coveredAspects[i] = false;
        }

        // Clear all dynamics coverd dimensions
        clearDynamicInfo();
    }

    /**
     * Removes all the related dynamic info from this object,
     * i.e.,
     * 1. dynamic covered dimension,
     * 2. filtered dimension.
     */
    public void clearDynamicInfo() {
        // Clearing comes before refilling. This way, dimensions added only by setCoveredDimension
        // drop out, and the ones from setCovered are not duplicated.
        if (dynamicCoveredDimensionList != null) {
            dynamicCoveredDimensionList.clear();
        }
        if (coveredDimensionList != null) {
            // restore coverd dimension
            if (dynamicCoveredDimensionList == null) {
                dynamicCoveredDimensionList = new ArrayList<QName>();
            }
            dynamicCoveredDimensionList.addAll(coveredDimensionList);
        }
        if (filteredDimensionList != null) {
            filteredDimensionList.clear();
        }
    }

    /**
     * Returns the number of aspects this has.
     * <p>
     * @return the number of aspects this has
     */
    public int getAspectNum() {
        if (aspectIDs == null) {
            return 0;
        } else {
            return aspectIDs.length;
        }
    }

    /**
     * Returns the aspect ID with the specified aspect index.
     * <p>
     * @param aspectIndex the index of the aspect of this
     * @return the aspect ID
     */
    public int getAspectID(int aspectIndex){
        // For the unknown model every index yields ASPECT_TYPE_NONE. For the other models,
        // aspectIndex must lie in 0 to getAspectNum() - 1, or the array access throws.
        if (aspectIDs == ASPECT_UNIVERSE_UNKNOWN) {
            return ASPECT_TYPE_NONE;
        } else {
            return aspectIDs[aspectIndex];
        }
    }

    /**
     * Returns all the element declarations of the covered dimensions.
     * <p>
     * @return all the element declarations of the covered dimensions
     */
    public QName[] getCoveredDimensionItemDecls() {
        if (dynamicCoveredDimensionList == null) {
            return EMPTY_QNAMES;
        }
        // A fresh array is returned on each call, so changes to it do not reach the list.
        return dynamicCoveredDimensionList.toArray(new QName[0]);
    }

    /**
     * Returns all the item declarations of the dimension aspects which are filtered (not covered).
     * <p>
     * @return all the element declarations of the filtered dimensions
     */
    public QName[] getFilteredDimensionItemDecls() {
        if (filteredDimensionList == null) {
            return EMPTY_QNAMES;
        }
        return filteredDimensionList.toArray(new QName[0]);
    }

    /**
     * Returns the aspect model type.
     * <p>
     * @return the aspect model type
     */
    public int getAspectModelType() {
        return aspectModelType;
    }

    /**
     * Is all the aspects of context uncovered ?
     * The context aspects include Entity Identifier, Period, Segment, Scenario and Dimension.
     */
    public boolean isAllAspectsOfContextUncovered() {
        // For the unknown model the aspect count is 0, so this returns true. Dimension is queried
        // with null, so any covered dimension makes the context count as covered.
        int aspectNum = getAspectNum();
        for (int index = 0; index < aspectNum; index++) {
            int aspectType = getAspectID(index);
            switch(aspectType) {
                case ASPECT_TYPE_ENITTY_IDENTIFIER:
                case ASPECT_TYPE_PERIOD:
                case ASPECT_TYPE_COMPLETE_SEGMENT:
                case ASPECT_TYPE_NON_XDT_SEGMENT:
                case ASPECT_TYPE_COMPLETE_SCENARIO:
                case ASPECT_TYPE_NON_XDT_SCENARIO:
                case ASPECT_TYPE_DIMENSION: {
                    if (isCovered(aspectType, null)) {
                        return false;
                    }
                    break;
                }
            }
        }

        return true;
    }

    /**
     * Is all the aspects uncovered ?
     */
    public boolean isAllAspectsUncovered() {
        // For the unknown model, which has no aspects, this also returns true.
        int aspectNum = getAspectNum();
        for (int index = 0; index < aspectNum; index++) {
            if (isCovered(getAspectID(index), null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the number of the aspects specific to the specified aspect model type.
     * <p>
     * @param aspectModelType the aspect model type
     * @return the number of the aspects the specified model type has
     */
    public static int getAspectNum(int aspectModelType) {
        if (aspectModelType == ASPECT_MODEL_DIMENSIONAL) {
            return ASPECT_UNIVERSE_DIMENSIONAL.length;
        }
        else if (aspectModelType == ASPECT_MODEL_NON_DIMENSIONAL) {
            return ASPECT_UNIVERSE_NON_DIMENSIONAL.length;
        } else {
            return 0;
        }
    }

    /**
     * Returns the aspect ID of the aspect in the specified index specific to the specified aspect model type.
     * <p>
     * @param aspectModelType the aspect model type
     * @param aspectIndex the index of the aspect of the specified model type
     * @return the aspect ID
     */
    public static int getAspectID(int aspectModelType, int aspectIndex) {
        if (aspectModelType == ASPECT_MODEL_DIMENSIONAL) {
            return ASPECT_UNIVERSE_DIMENSIONAL[aspectIndex];
        }
        else if (aspectModelType == ASPECT_MODEL_NON_DIMENSIONAL) {
            return ASPECT_UNIVERSE_NON_DIMENSIONAL[aspectIndex];
        } else {
            return ASPECT_TYPE_NONE;
        }
    }

    /**
     * Returns the aspect ID of the aspect rule type.
     * <p>
     * @param aspectRuleType the aspect rule type
     * @return the aspect ID
     */
    public static int getAspectIdOfAspectType(int aspectRuleType) {
        // This is an identity mapping that only validates. ASPECT_TYPE_ALL, ASPECT_TYPE_NONE and
        // any other value throw IllegalArgumentException.
        switch (aspectRuleType) {
            case ASPECT_TYPE_UNIT:
            case ASPECT_TYPE_LOCATION:
            case ASPECT_TYPE_CONCEPT:
            case ASPECT_TYPE_ENITTY_IDENTIFIER:
            case ASPECT_TYPE_PERIOD:
            case ASPECT_TYPE_COMPLETE_SEGMENT:
            case ASPECT_TYPE_NON_XDT_SEGMENT:
            case ASPECT_TYPE_COMPLETE_SCENARIO:
            case ASPECT_TYPE_NON_XDT_SCENARIO:
            case ASPECT_TYPE_DIMENSION: {
                return aspectRuleType;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Returns the aspect type name, for which the given type (aspect ID) is,
     * in String.
     * <p>
     * @param id the aspect ID
     * @param target In case that the aspect type is <code>dimension</code>, add it to the aspect name.
     * @return the aspect name
     */
    public static String getAspectTypeString(int id, QName target) {
        // Unknown IDs yield an empty string. For a dimension with a target the result is
        // "dimension(" + target.toString() + ")".
        switch(id) {
            case ASPECT_TYPE_LOCATION:
            	return ASPECT_LOCATION;
            case ASPECT_TYPE_CONCEPT:
            	return ASPECT_CONCEPT;
            case ASPECT_TYPE_ENITTY_IDENTIFIER:
            	return ASPECT_ENTITY_IDENTIFIER;
            case ASPECT_TYPE_PERIOD:
            	return ASPECT_PERIOD;
            case ASPECT_TYPE_COMPLETE_SEGMENT:
                return ASPECT_COMPLETE_SEGMENT;
            case ASPECT_TYPE_NON_XDT_SEGMENT:
                return ASPECT_NON_XDT_SEGMENT;
            case ASPECT_TYPE_COMPLETE_SCENARIO:
                return ASPECT_COMPLETE_SCENARIO;
            case ASPECT_TYPE_NON_XDT_SCENARIO:
                return ASPECT_NON_XDT_SCENARIO;
            case ASPECT_TYPE_DIMENSION:
                if (target != null) {
                    return ASPECT_DIMENSION + "(" + target.toString() + ")";
                }
                else {
                    return ASPECT_DIMENSION;
                }
            case ASPECT_TYPE_UNIT:
            	return ASPECT_UNIT;
        }
        return "";
    }

    /**
     * Returns the aspect type name in aspect rule description, of the aspect
     * (rule type) with the specified type.
     * <p>
     * @param ruleType the aspect rule type
     * @return the aspect name
     */
    public static String getAspectRuleTypeString(int ruleType) {
        // Location has no rule name here and, like unknown types, yields an empty string. The four
        // segment and scenario variants all map to "OCC".
        switch(ruleType) {
            case ASPECT_TYPE_CONCEPT: return ASPECT_CONCEPT;
            case ASPECT_TYPE_ENITTY_IDENTIFIER: return ASPECT_ENTITY_IDENTIFIER;
            case ASPECT_TYPE_PERIOD: return ASPECT_PERIOD;
            case ASPECT_TYPE_UNIT: return ASPECT_UNIT;
            case ASPECT_TYPE_COMPLETE_SEGMENT:
            case ASPECT_TYPE_NON_XDT_SEGMENT:
            case ASPECT_TYPE_COMPLETE_SCENARIO:
            case ASPECT_TYPE_NON_XDT_SCENARIO: return ASPECT_OCC;
            case ASPECT_TYPE_DIMENSION: return ASPECT_DIMENSION;
        }
        return "";
    }

    /**
     * Returns whether the given aspect is proper for the given model type.
     * (at present, the dimension ID and the dimension QName is not checked.)
     */
    private static boolean isProperAspectForAspectModel(int modelType, int aspectID) {
        // The dimensional model rejects only complete segment and complete scenario, and the other
        // model rejects only the non-XDT parts and dimension. ASPECT_TYPE_ALL and ASPECT_TYPE_NONE
        // pass as proper for both known models. Any model type other than unknown or dimensional
        // is handled as non-dimensional.
        if (modelType == ASPECT_MODEL_UNKNOWN) {
        	return false;
        } else if (modelType == ASPECT_MODEL_DIMENSIONAL) {
            if (aspectID == ASPECT_TYPE_COMPLETE_SCENARIO ||
            	aspectID == ASPECT_TYPE_COMPLETE_SEGMENT) {
                // non-dimensional aspect in the dimensional model
            	return false;
            }
        } else { // modelType is ASPECT_MODEL_NON_DIMENSIONAL
            if (aspectID == ASPECT_TYPE_NON_XDT_SCENARIO ||
                aspectID == ASPECT_TYPE_NON_XDT_SEGMENT ||
                aspectID == ASPECT_TYPE_DIMENSION) {
                // dimensional aspect in the non-dimensional model
            	return false;
            }
        }
        return true;
    }

    /**
     * Returns whether the given filter is consistent with the given model type.
     */
    public static boolean isConsistentFilterForAspectModel(FLFilter filter, int modelType) {
    	int aspcetType = getAspectType(filter);
    	return isProperAspectForAspectModel(modelType, aspcetType);
    }

    /**
     * Returns the aspect model type corresponding to the given string.
     */
    public static int getAspectModelType(String string){
        // A null string gives ASPECT_MODEL_UNKNOWN, because equals is called on the constant.
        if (ASPECT_MODEL_STRING_NON_DIMENSIONAL.equals(string)) {
            return ASPECT_MODEL_NON_DIMENSIONAL;
        }
        else if (ASPECT_MODEL_STRING_DIMENSIONAL.equals(string)) {
            return ASPECT_MODEL_DIMENSIONAL;
        }
        else {
        	return ASPECT_MODEL_UNKNOWN;
        }
    }

    /**
     * Returns the aspect type for the given filter.
     * @param filter the filter to get aspect type with
     * @return the aspect type; when not supported, ASPECT_TYPE_NONE is returned.
     */
    public static int getAspectType(FLFilter filter) {
    	// The filter type decides the cast: type 2 must be an FLDimensionFilter and type 5 an
    	// FLMatchFilter, or a ClassCastException follows. Types not listed yield ASPECT_TYPE_NONE.
    	switch (filter.getFilterType()) {
    	    case FLFilter.FILTER_TYPE_CONCEPT_FILTER: {
    	    	return ASPECT_TYPE_CONCEPT;
    	    }
    	    case FLFilter.FILTER_TYPE_DIMENSION_FILTER: {
                // A dimension filter without a dimension has no aspect.
                if (((FLDimensionFilter)filter).getDimension() == null) {
                	return ASPECT_TYPE_NONE;
                }
    	    	return ASPECT_TYPE_DIMENSION;
    	    }
    	    case FLFilter.FILTER_TYPE_ENTITY_FILTER: {
    	    	return ASPECT_TYPE_ENITTY_IDENTIFIER;
    	    }
    	    case FLFilter.FILTER_TYPE_MATCH_FILTER: {
    	        FLMatchFilter match = (FLMatchFilter)filter;
                switch (match.getMatchFilterType()) {
                    case FLMatchFilter.MATCH_FILTER_TYPE_CONCEPT_MATCHING_FILTER: {
                    	return ASPECT_TYPE_CONCEPT;
                    }
                    case FLMatchFilter.MATCH_FILTER_TYPE_LOCATION_MATCHING_FILTER: {
                    	return ASPECT_TYPE_LOCATION;
                    }
                    case FLMatchFilter.MATCH_FILTER_TYPE_UNIT_MATCHING_FILTER: {
                    	return ASPECT_TYPE_UNIT;
                    }
                    case FLMatchFilter.MATCH_FILTER_TYPE_ENTITY_IDENTIFIER_MATCHING_FILTER: {
                    	return ASPECT_TYPE_ENITTY_IDENTIFIER;
                    }
                    case FLMatchFilter.MATCH_FILTER_TYPE_PERIOD_MATCHING_FILTER: {
                    	return ASPECT_TYPE_PERIOD;
                    }
                    case FLMatchFilter.MATCH_FILTER_TYPE_DIMENSION_MATCHING_FILTER: {
                    	return ASPECT_TYPE_DIMENSION;
                    }
                    case FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SEGMENT_MATCHING_FILTER: {
                    	return ASPECT_TYPE_COMPLETE_SEGMENT;
                    }
                    case FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SEGMENT_MATCHING_FILTER: {
                    	return ASPECT_TYPE_NON_XDT_SEGMENT;
                    }
                    case FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SCENARIO_MATCHING_FILTER: {
                    	return ASPECT_TYPE_COMPLETE_SCENARIO;
                    }
                    case FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SCENARIO_MATCHING_FILTER: {
                    	return ASPECT_TYPE_NON_XDT_SCENARIO;
                    }
                    default: {
                    	return ASPECT_TYPE_NONE;
                    }
                }
    	    }
    	    case FLFilter.FILTER_TYPE_PERIOD_FILTER: {
    	    	return ASPECT_TYPE_PERIOD;
    	    }
    	    // These filter types stand for every aspect rather than a single one.
    	    case FLFilter.FILTER_TYPE_RELATIVE_FILTER:
    	    case FLFilter.FILTER_TYPE_ASPECT_COVER_FILTER: {
    	    	return ASPECT_TYPE_ALL;
    	    }
    	    case FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER: {
                // Type 8 covers both segment and scenario. Only FLScenarioFilter instances map to
                // the scenario aspect.
                if (filter instanceof FLScenarioFilter) {
                    return ASPECT_TYPE_COMPLETE_SCENARIO;
                }
                return ASPECT_TYPE_COMPLETE_SEGMENT;
    	    }
    	    case FLFilter.FILTER_TYPE_TUPLE_FILTER: {
    	    	return ASPECT_TYPE_LOCATION;
    	    }
    	    case FLFilter.FILTER_TYPE_UNIT_FILTER: {
    	    	return ASPECT_TYPE_UNIT;
    	    }
    	    case FLFilter.FILTER_TYPE_CONCEPT_RELATION_FILTER: {
    	    	return ASPECT_TYPE_CONCEPT;
    	    }
    	}
    	return ASPECT_TYPE_NONE;
    }

    /**
     * Set the covering aspect coverfilters.
     * @param coveringAspectCoverFilters the covering aspect coverfilters.
     */
    public void setCoveringAspectCoverFilters(FLAspectCoverFilter[] coveringAspectCoverFilters) {
    	this.coveringAspectCoverFilters = coveringAspectCoverFilters;
    }

    /**
     * Set the uncovering aspect coverfilters.
     * @param uncoveringAspectCoverFilters the uncovering aspect coverfilters.
     */
    public void setUncoveringAspectCoverFilters(FLAspectCoverFilter[] uncoveringAspectCoverFilters) {
    	this.uncoveringAspectCoverFilters = uncoveringAspectCoverFilters;
    }

    /**
     * Returns the covering aspect coverfilters.
     * @return the covering aspect coverfilters.
     */
    public FLAspectCoverFilter[] getCoveringAspectCoverFilters() {
    	return coveringAspectCoverFilters;
    }

    /**
     * Returns the uncovering aspect coverfilters.
     * @return the uncovering aspect coverfilters.
     */
    public FLAspectCoverFilter[] getUncoveringAspectCoverFilters() {
    	return uncoveringAspectCoverFilters;
    }

    /**
     * Renew the covering/uncovering aspect cover filter infos.
     * @param staticContext the static context
     */
    public void renewAspectCoverFilterInfos(FormulaStaticContext staticContext)
    throws FormulaLinkEvaluateException {
        // A null filter array leaves the previous info array in place. The checks at the end turn
        // any still-null info array into an empty one, so after this call both arrays are
        // non-null.
        if (coveringAspectCoverFilters != null) {
            List<EVFLAspectCoverFilter.AspectCoverFilterInfo> infos = new ArrayList<EVFLAspectCoverFilter.AspectCoverFilterInfo>();
            for (int i = 0, num = coveringAspectCoverFilters.length; i < num; i++) {
                FLAspectCoverFilter aspectCoverFilter = coveringAspectCoverFilters[i];
                // The parsed info exists only after initialization. Only the first info entry of
                // each filter is used, and it must be an AspectCoverFilterInfo.
                staticContext.initializeWhereNeeded(aspectCoverFilter); // To create parsed info
                infos.add((EVFLAspectCoverFilter.AspectCoverFilterInfo)staticContext.getParsedResourceInfo(aspectCoverFilter).infos[0]);
            }
            coveringAspectCoverFilterInfos = infos.toArray(new EVFLAspectCoverFilter.AspectCoverFilterInfo[0]);
        }

        if (uncoveringAspectCoverFilters != null) {
            List<EVFLAspectCoverFilter.AspectCoverFilterInfo> infos = new ArrayList<EVFLAspectCoverFilter.AspectCoverFilterInfo>();
            for (int i = 0, num = uncoveringAspectCoverFilters.length; i < num; i++) {
                FLAspectCoverFilter aspectCoverFilter = uncoveringAspectCoverFilters[i];
                staticContext.initializeWhereNeeded(aspectCoverFilter); // To create parsed info
                infos.add((EVFLAspectCoverFilter.AspectCoverFilterInfo)staticContext.getParsedResourceInfo(aspectCoverFilter).infos[0]);
            }
            uncoveringAspectCoverFilterInfos = infos.toArray(new EVFLAspectCoverFilter.AspectCoverFilterInfo[0]);
        }

        if (coveringAspectCoverFilterInfos == null) {
            coveringAspectCoverFilterInfos = new EVFLAspectCoverFilter.AspectCoverFilterInfo[0];
        }
        if (uncoveringAspectCoverFilterInfos == null) {
            uncoveringAspectCoverFilterInfos = new EVFLAspectCoverFilter.AspectCoverFilterInfo[0];
        }
    }

    /**
     * Renew and check the covering/uncovering aspect cover filter infos.
     * @param evalContext the evaluation context
     */
    public void renewAndCheckAspectCoverFilterInfos(FormulaEvalContext evalContext)
    throws FormulaLinkEvaluateException {
        // Renewal must come first. The overlap check reads the new info arrays, and
        // setCoveredDimension below goes through isCovered, which depends on them.
        renewAspectCoverFilterInfos(evalContext.getStaticContext());

        // An aspect must not be both covered and uncovered by aspect cover filters.
        for (int i = 0, num = coveringAspectCoverFilterInfos.length; i < num; i++) {
        	EVFLAspectCoverFilter.AspectCoverFilterInfo coveringInfo =
        		coveringAspectCoverFilterInfos[i];
            if (uncoveringAspectCoverFilterInfos != null) {
                for (int i2 = 0, num2 = uncoveringAspectCoverFilterInfos.length; i2 < num2; i2++) {
                	EVFLAspectCoverFilter.AspectCoverFilterInfo uncoveringInfo =
                		uncoveringAspectCoverFilterInfos[i2];
                	// This fails on the first overlap found and reports the location of the
                	// covering filter.
                	if (coveringInfo.hasDuplicateAspect(uncoveringInfo)) {
                        FLAspectCoverFilter invalidFilter = coveringInfo.getFilter();
                        String message = MessageCreator.getMessage(
                        		"inconsistentAspectCoverFilters",
                        		new Object[] { FormulaUtils.getResourceLocLabel(invalidFilter) });
                        throw new FormulaLinkEvaluateException(
                        		901,
                        		new Object[] { message }, null);
                    }
                }
            }
        }
        setCoveredDimension(evalContext);
    }

    /**
     * Sets the covered dimensions.
     */
    protected void setCoveredDimension(FormulaEvalContext evalContext) {
        // Only the dimension heads of the DTSs are tested. Each covered head is stored as a QName
        // of its namespace and name. The result replaces any earlier array and is empty when there
        // are no heads.
        ElementDecl[] dimHeads = evalContext.getDimHeadAxesInDTSs();
        List<QName> list = new ArrayList<QName>();
        if (dimHeads != null) {
            int dimHeadsNum = dimHeads.length;
            for (int i = 0; i < dimHeadsNum; i++) {
                if (isCovered(AspectInfo.ASPECT_TYPE_DIMENSION, dimHeads[i])) {
                    list.add(new QName(dimHeads[i].getNamespace(), dimHeads[i].getName()));
                }
            }
        }
        coverDimQNamesWithAspectCoverFilters = list.toArray(new QName[0]);
    }

    /**
     * Gets the covered dimensions with aspect cover filter.
     */
    public QName[] getCoveredDimensionItemDeclsWithAspectCoverFilter() {
    	return coverDimQNamesWithAspectCoverFilters;
    }

    /**
     * Is all the aspect covered?
     */
    public boolean isAllAspectsCovered(FormulaEvalContext evalContext) {
        int aspectNum = getAspectNum();
        for (int i = 0; i < aspectNum; i++) {
            int aspectType = getAspectID(i);
            // Dimensions are skipped here and checked one by one against the DTS dimension heads
            // below.
            if (aspectType != ASPECT_TYPE_DIMENSION) {
                if (isCovered(aspectType, null) == false) {
                    return false;
                }
            }
        }
        //
        // For the dimension, it is not enough to check whether the aspect type
        // ASPECT_TYPE_DIMENSION is set or not.
        // In order to thoroughly check whether all the dimensions ( defined in
        // dimension schemas ) are set or not, check it here.
        //
        return isAllDimensionAspectsCovered(evalContext);        
    }

    /**
     * Is all the dimension aspect covered ?
     */
    public boolean isAllDimensionAspectsCovered(FormulaEvalContext evalContext) {
        ElementDecl[] dimHeads = evalContext.getDimHeadAxesInDTSs();
        // With no dimension heads, no dimension can be uncovered.
        if (dimHeads == null) {
            return true;
        }

        int dimHeadsNum = dimHeads.length;
        for (int i = 0; i < dimHeadsNum; i++) {
            if (isCovered(ASPECT_TYPE_DIMENSION, dimHeads[i]) == false) {
                return false;
            }
        }

        return true;
    }

    /**
     * Return the duplicated AspectInfo object.
     */
    public AspectInfo copy() {
    	// The constructor already picks aspectIDs from the model type. The assignment keeps the
    	// very same array.
    	AspectInfo result = new AspectInfo(aspectModelType);
    	result.aspectIDs = aspectIDs;
    	
    	int num = coveredAspects.length;
        for (int i = 0; i < num; i++) {
            result.coveredAspects[i] = coveredAspects[i];
        }

        // The three lists are copied, so later setCovered or clearDynamicInfo calls on either
        // object do not affect the other. The flag array above is copied element by element for
        // the same reason.
        if (dynamicCoveredDimensionList != null) {
        	result.dynamicCoveredDimensionList = new ArrayList<QName>(dynamicCoveredDimensionList);
        }
        if (coveredDimensionList != null) {
        	result.coveredDimensionList = new ArrayList<QName>(coveredDimensionList);
        }
        if (filteredDimensionList != null) {
        	result.filteredDimensionList = new ArrayList<QName>(filteredDimensionList);
        }

        result.hasCoveringRelativeFilter = hasCoveringRelativeFilter;
        
        // The filter arrays, the info arrays and the covered dimension QNames are shared with this
        // object, not copied.
        result.coveringAspectCoverFilterInfos = coveringAspectCoverFilterInfos;
        result.uncoveringAspectCoverFilterInfos = uncoveringAspectCoverFilterInfos;

        result.coveringAspectCoverFilters = coveringAspectCoverFilters;
        result.uncoveringAspectCoverFilters = uncoveringAspectCoverFilters;

        result.coverDimQNamesWithAspectCoverFilters = coverDimQNamesWithAspectCoverFilters;
    	
    	return result;
    }
}
