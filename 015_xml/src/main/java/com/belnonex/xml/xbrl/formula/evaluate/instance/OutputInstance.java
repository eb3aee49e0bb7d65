/*
 * Wraps the output instance of a formula evaluation and decides, for each dimension of a computed
 * result, whether it goes into the context's segment or scenario, writing the dimension elements
 * into the matching DOM fragments. setDimensionInfo drives this: it first asks getDimPatterns for
 * hypercube patterns of the concept, and if none match it falls back, per dimension, to
 * outputSegmentOrScenario and then to the caller's segment list. Before fixedAsInput runs, context
 * info is built on each call; afterwards it comes from the inherited input map. Per-concept
 * dimension info and the two result maps are created lazily.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Instance wrapper object.
 * 
 */
public class OutputInstance extends InputInstance {

    /**
     * Per-concept cache of dimension patterns, created on first use by getCachedDimensionInfo.
     */
    protected Map<ElementDecl, DimensionInfo> outConceptToDimensionInfoMap = null;
    /**
     * Created on the first call of getInputObjMap; TempOutputInstance resets it to null to discard
     * its contents.
     */
    protected HashMap resultInstanceInputObjMap = null;
    /**
     * Created on the first call of getResultToInputObjMap and reset the same way.
     */
    protected HashMap resultToInputObjMap = null;
    protected Instance outInstance = null;

    /**
     * Return codes of outputSegmentOrScenario.
     */
    public static final int OUTPUT_DIM_SEGMENT = 0;
    public static final int OUTPUT_DIM_SCENARIO = 1;
    public static final int OUTPUT_DIM_UNKNOWN = 2;

    /**
     * Constructs OutputInstnace.
     *
     * @param outInstance　　　　Instance object for output
     * @param dimTax　　　　Dimensional taxonomy object
     * @param outputInstanceResource　　　　output instance resource
     * @throws XBRLDimensionException
     */
    public OutputInstance(Instance outInstance, DimensionalTaxonomy dimTax, SchemaCorpus schemaCorpus,
                          OutputInstanceResource outputInstanceResource, DimensionalTaxonomyInfo dimensionalTaxonomyInfo)
            throws XBRLDimensionException {
        // A null resource becomes a null resource array rather than an array that holds null.
        super(outInstance, dimTax, schemaCorpus,
                outputInstanceResource == null ? null : new InstanceResource[]{outputInstanceResource},
                dimensionalTaxonomyInfo);

        this.outInstance = outInstance;
        this.dimTax = dimTax;
    }

    /**
     * Does nothing once the data model is fixed, so updates after fixedAsInput have no effect.
     */
    public void updateXPath2DataModel() {
        if (isFixedXPath2DataModel()) {
            return;
        }

        getXPath2DataModelManager().updateXPath2DataModel();
    }

    /**
     *  入力として値が決定した時の処理
     * @throws FormulaLinkEvaluateException
     */
    @Override
    public void fixedAsInput(ErrorReporter errorReporter) throws FormulaLinkEvaluateException {

        // Order matters: this instance's data model and then the associated ones are updated
        // before the superclass marks the values fixed, and a dimension error on the way is
        // rethrown as an internal evaluation error.
        updateXPath2DataModel();
        try {
            updateAssosiatedXPath2DataModel();
        } catch (XBRLDimensionException e) {
            throw FormulaUtils.createInternalError(e);
        }

        super.fixedAsInput(errorReporter);
    }


    /*
     * 各種ContextInfoを返す
	 */
    @Override
    public ContextInfo getContextInfo(Context inContext) {
        // Once the values are fixed, the info comes from the map stored at that point; before
        // that, each call builds it afresh.
        if (isFixedAsInput()) {
            return (ContextInfo) inputContextInfoMap.get(inContext);
        } else {
            return getEachContextInfo(inContext);
        }
    }

    /**
     * 指定されたConceptのDimensionInfoを取得する。
     * ConceptごとにDimensionInfoはcacheされる。
     */
    private DimensionInfo getCachedDimensionInfo(ElementDecl concept) {
        if (outConceptToDimensionInfoMap == null) {
            outConceptToDimensionInfoMap = new HashMap<>();
        }

        // Each concept's patterns are computed once as long as the computation returns non-null;
        // the map is not synchronized.
        DimensionInfo dimensionInfo = outConceptToDimensionInfoMap.get(concept);
        if (dimensionInfo == null) {
            dimensionInfo = FLXWandUtils.getExplicitlyDefinedDimensionItemPatterns(dimTax, concept);
            outConceptToDimensionInfoMap.put(concept, dimensionInfo);
        }

        return dimensionInfo;
    }

    /**
     * Considers only has-hypercube relationships of type ALL inherited by the concept's primary
     * items. A relationship whose hypercube lists the named dimension is remembered per context
     * element, and open relationships are remembered as a fallback; later ones overwrite earlier
     * ones of the same kind. A hypercube holding the dimension wins over an open one, and within
     * each kind segment wins over scenario. Example: the dimension found only in a scenario
     * hypercube while an open segment hypercube also exists gives OUTPUT_DIM_SCENARIO.
     */
    public int outputSegmentOrScenario(ElementDecl concept, QName dimensionItemName) {
        HasHypercubeRelationship segmentClosedHasHypercubeRelationship = null;
        HasHypercubeRelationship scenarioClosedHasHypercubeRelationship = null;
        HasHypercubeRelationship segmentOpenHasHypercubeRelationship = null;
        HasHypercubeRelationship scenarioOpenHasHypercubeRelationship = null;
        HasHypercubeRelationship hasHypercubeRelationshipArrayClosedSegment;
        HasHypercubeRelationship hasHypercubeRelationshipArrayClosedScenario;

        ElementDecl dimensionMemberEd = null;

        //--------------------
        // ディメンション要素取得
        //--------------------
        if (null != dimensionItemName.getNamespaceURI()) {
            dimensionMemberEd
                    = dimTax.getTaxonomySet().getElementDecl(dimensionItemName.getNamespaceURI(),
                    dimensionItemName.getLocalName());
        }

        if (dimensionMemberEd != null) {
            // primary item
            PrimaryItemList primaryItemList = dimTax.getPrimaryItems(concept);
            int primaryItemListLength = primaryItemList.size();
            for (int ii = 0; ii < primaryItemListLength; ii++) {
                HasHypercubeRelationshipList hasHypercubeRelationshipList
                        = primaryItemList.get(ii).getInheritedHasHypercubeRelationships();
                int hasHypercubeRelationshipListLength = hasHypercubeRelationshipList.size();
                for (int ih = 0; ih < hasHypercubeRelationshipListLength; ih++) {

                    HasHypercubeRelationship hasHypercubeRelationship = (HasHypercubeRelationship) hasHypercubeRelationshipList.get(ih);
                    boolean isSegmentContext = ContextElementType.SEGMENT == hasHypercubeRelationship.getContextElement();

                    // open/closedのチェック
                    if (hasHypercubeRelationship.getType() == HasHypercubeRelationshipType.ALL) {
                        if (!hasHypercubeRelationship.isClosed()) {
                            if (isSegmentContext) {
                                segmentOpenHasHypercubeRelationship = hasHypercubeRelationship;
                            } else {
                                scenarioOpenHasHypercubeRelationship = hasHypercubeRelationship;
                            }
                        } else {
                            if (isSegmentContext) {
                                HasHypercubeRelationship closedHasHypercubeRelationship = hasHypercubeRelationship;
                            } else {
                                HasHypercubeRelationship closedHasHypercubeRelationship = hasHypercubeRelationship;
                            }
                        }

                        // dimension_itemName
                        HypercubeDimensionRelationshipList hypercubeDimensionRelationshipList
                                = hasHypercubeRelationship.getHypercube().getHypercubeDimensionRelationships();
                        for (int idr = 0, len = hypercubeDimensionRelationshipList.size(); idr < len; idr++) {
                            // Identity comparison: only the exact declaration object resolved
                            // above matches.
                            if (hypercubeDimensionRelationshipList.get(idr).getDimensionItem().getElementDecl()
                                    == dimensionMemberEd) {
                                if (isSegmentContext) {
                                    segmentClosedHasHypercubeRelationship = hasHypercubeRelationship;
                                } else {
                                    scenarioClosedHasHypercubeRelationship = hasHypercubeRelationship;
                                }
                            }
                        }
                    }
                }
            }
        }

        // No hypercube lists the dimension, so an open hypercube decides, with segment preferred;
        // with none, the result is OUTPUT_DIM_UNKNOWN.
        if (segmentClosedHasHypercubeRelationship == null && scenarioClosedHasHypercubeRelationship == null) {
            // open関係を持っているか確認
            if (segmentOpenHasHypercubeRelationship != null || scenarioOpenHasHypercubeRelationship != null) {
                if (segmentOpenHasHypercubeRelationship != null) {  // segmentを優先するため
                    hasHypercubeRelationshipArrayClosedSegment = segmentOpenHasHypercubeRelationship;
                    hasHypercubeRelationshipArrayClosedScenario = null;
                } else if (scenarioOpenHasHypercubeRelationship != null) {
                    hasHypercubeRelationshipArrayClosedSegment = null;
                    hasHypercubeRelationshipArrayClosedScenario = scenarioOpenHasHypercubeRelationship;
                } else {
                    return OUTPUT_DIM_UNKNOWN;
                }
            } else {
                return OUTPUT_DIM_UNKNOWN;
            }
        } else {
            // Segment is chosen whenever a segment hypercube lists the dimension, even if a
            // scenario hypercube lists it too.
            if (segmentClosedHasHypercubeRelationship != null) {
                hasHypercubeRelationshipArrayClosedSegment = segmentClosedHasHypercubeRelationship;
                hasHypercubeRelationshipArrayClosedScenario = null;
            } else if (scenarioClosedHasHypercubeRelationship != null) {
                hasHypercubeRelationshipArrayClosedSegment = null;
                hasHypercubeRelationshipArrayClosedScenario = scenarioClosedHasHypercubeRelationship;
            } else {
                return OUTPUT_DIM_UNKNOWN;
            }
        }

        int isSegment = -1;

        if (hasHypercubeRelationshipArrayClosedSegment != null) {
            isSegment = OUTPUT_DIM_SEGMENT;
        } else if (hasHypercubeRelationshipArrayClosedScenario != null) {
            isSegment = OUTPUT_DIM_SCENARIO;
        }

        return isSegment;
    }

    /**
     * get Input Object Map from depend on result.
     *
     * @return hashmap of input object.
     */
    public Map getInputObjMap() {
        if (resultInstanceInputObjMap == null) {
            resultInstanceInputObjMap = new HashMap();
        }
        return resultInstanceInputObjMap;
    }

    /**
     * get Result to Input Object Map.
     *
     * @return hashmap of result object to input object.
     */
    public Map getResultToInputObjMap() {
        if (resultToInputObjMap == null) {
            resultToInputObjMap = new HashMap();
        }
        return resultToInputObjMap;
    }

    /**
     * set dimension part informations.
     *
     * @param keyDimension　　　　result fragment
     * @param segmentDims　　　　segment dimension information
     * @param scenarioDims　　　　scenario dimension information
     * @param excludeDims　　　　exclude dimension
     * @param segmentFragment　　　　result segment fragment
     * @param scenarioFragment　　　　result scenario fragment
     * @param concept　　　　concept to search definition
     * @param resultElementQName　　　　result element QName
     */
    public void setDimensionInfo(DocumentFragment keyDimension, List segmentDims, List scenarioDims, Set excludeDims,
                                 DocumentFragment segmentFragment, DocumentFragment scenarioFragment,
                                 ElementDecl concept, QName[] resultElementQName) {
        Element dimsList[] = null;
        Element segEl[] = null;
        Element sceEl[] = null;
        HashMap nsMap = null;
        DimensionLinkroleInfo dimLinkroleInfoList[] = null;

        Instance outInstance = getTargetInstance();

        dimsList = FLXWandUtils.getDimensionElements(keyDimension);
        nsMap = new HashMap();
        // Prefixes declared on the target instance are used to resolve the prefixed dimension and
        // member names inside the key elements.
        FLXWandUtils.addPrefixMap(outInstance, nsMap);
        QName dimQNAME[] = new QName[dimsList.length];

        QName tempDIMQNAME;

        List vectDIMQNAME = new ArrayList();

        for (int i = 0, len = dimsList.length; i < len; i++) {
            tempDIMQNAME = FLXWandUtils.getDimItemQName(dimsList[i], nsMap);
            dimQNAME[i] = tempDIMQNAME;
            vectDIMQNAME.add(tempDIMQNAME);
        }
        // Result element names are added only to the list used for pattern matching; they are
        // never written, because the output loops stop at dimsList.length.
        if (resultElementQName != null) {
            for (QName qname : resultElementQName) {
                vectDIMQNAME.add(qname);
            }
        }

        QName[] addedDimQNAME = (QName[]) vectDIMQNAME.toArray(new QName[0]);
        // With no dimension elements in the key there is nothing to write, and the method returns
        // before any fragment is touched.
        if (dimsList.length == 0) {
            return;
        }

        Set defaultFlemset = null;

        // reformat
        ElementDecl[] currentDimensions = this.getExplicitDimensionsHaveDefault();
        for (ElementDecl eled : currentDimensions) {
            ElementDecl defaultEd = this.getExplicitDimensionsDefault(eled);

            int matchDim = -1;
            for (int i = 0, len = dimQNAME.length; i < len; i++) {
                // Matching is by local name and namespace, not by declaration object.
                QName dimQName = dimQNAME[i];
                if (FLXWandUtils.equals(dimQName.getLocalName(), eled.getName())
                        && FLXWandUtils.equals(dimQName.getNamespaceURI(), eled.getNamespace())) {
                    matchDim = i;
                    break;
                }
            }
            if (matchDim != -1) {
                // defaultEd is non-null here because only dimensions that have a default are
                // iterated.
                QName memberQname = FLXWandUtils.getExpDimMemberQName(dimsList[matchDim], nsMap);

                if (FLXWandUtils.equals(memberQname.getLocalName(), defaultEd.getName())
                        && FLXWandUtils.equals(memberQname.getNamespaceURI(), defaultEd.getNamespace())) {
                    if (defaultFlemset == null) {
                        defaultFlemset = new HashSet();
                    }
                    defaultFlemset.add(dimQNAME[matchDim]);
                }

            }
        }

        // Existing dimension elements of both fragments are read once, before any insertion, and
        // are later used to find the element to replace.
        segEl = FLXWandUtils.getDimensionElements(segmentFragment);
        sceEl = FLXWandUtils.getDimensionElements(scenarioFragment);

        //if any patarns exist
        dimLinkroleInfoList = getDimPatterns(concept, addedDimQNAME);
        // With matching patterns, only the first pattern decides placement: a dimension listed
        // among its segment items goes to the segment and every other one to the scenario.
        if (dimLinkroleInfoList != null) {
            DimensionItem[] segmentDimension = dimLinkroleInfoList[0].getDimensionItemsSegment();
            Element scenElement = null;
            Element segeElement = null;
            Node target = null;
            DocumentFragment additionalTargetFragment = null;
            for (int i = 0, len = dimsList.length; i < len; i++) {
                QName qname = addedDimQNAME[i];
                // Dimensions in excludeDims or holding their default member are not written.
                if (excludeDims.contains(qname)
                        || (defaultFlemset != null && defaultFlemset.contains(qname))) {
                    continue;
                }

                boolean isSegment = false;
                for (DimensionItem segmentDimensionItem : segmentDimension) {
                    ElementDecl segmentDimensionItemElementDecl = segmentDimensionItem.getElementDecl();
                    if (FLXWandUtils.equals(segmentDimensionItemElementDecl.getName(), qname.getLocalName())
                            && FLXWandUtils.equals(segmentDimensionItemElementDecl.getNamespace(),
                            qname.getNamespaceURI())) {
                        isSegment = true;
                        break;
                    }
                }
                if (isSegment) {
                    // The node is imported into the fragment's owner document first; an existing
                    // element for the same dimension is replaced in place, keeping its position,
                    // otherwise the new one is appended.
                    target = segmentFragment.getOwnerDocument().importNode(dimsList[i], true);
                    additionalTargetFragment = segmentFragment;
                    segeElement = FLXWandUtils.getDimensionElement(segEl, qname, nsMap);
                    if (segeElement != null) {
                        additionalTargetFragment.insertBefore(target, segeElement);
                        additionalTargetFragment.removeChild(segeElement);
                    } else {
                        additionalTargetFragment.appendChild(target);
                    }
                } else {

                    target = scenarioFragment.getOwnerDocument().importNode(dimsList[i], true);
                    additionalTargetFragment = scenarioFragment;

                    scenElement = FLXWandUtils.getDimensionElement(sceEl, qname, nsMap);

                    if (scenElement != null) {
                        additionalTargetFragment.insertBefore(target, scenElement);
                        additionalTargetFragment.removeChild(scenElement);
                    } else {
                        additionalTargetFragment.appendChild(target);
                    }
                }
            }
        } else {
            for (int i = 0, len = dimsList.length; i < len; i++) {

                QName qname = addedDimQNAME[i];
                if (excludeDims.contains(qname)
                        || (defaultFlemset != null && defaultFlemset.contains(qname))) {
                    continue;
                }

                // Without patterns, the hypercube lookup decides first; if it cannot, the caller's
                // segmentDims list is consulted, and any dimension not found there goes to the
                // scenario.
                int segmentOutputType = outputSegmentOrScenario(concept, qname);
                boolean isSegment = false;

                if (segmentOutputType != OUTPUT_DIM_UNKNOWN) {
                    isSegment = (segmentOutputType == OUTPUT_DIM_SEGMENT);
                } else {
                    boolean simpleSearchFound = false;
                    if (segmentDims.size() > 0) {
                        ElementDecl segmentDim[] = (ElementDecl[]) segmentDims.toArray(new ElementDecl[0]);
                        if (FLXWandUtils.isIncluded(qname, segmentDim)) {
                            simpleSearchFound = true;
                            isSegment = true;
                        }
                    }

                    if (!simpleSearchFound) {
                        if (scenarioDims.size() > 0) {
                            ElementDecl scenarioDim[] = (ElementDecl[]) scenarioDims.toArray(new ElementDecl[0]);
                            if (FLXWandUtils.isIncluded(qname, scenarioDim)) {
                                isSegment = false;
                            }
                        }
                    }
                }

                Node target = null;
                Element scenElement = null;
                Element segeElement = null;

                // Same replace-or-append placement as in the pattern path.
                if (isSegment) {
                    target = segmentFragment.getOwnerDocument().importNode(dimsList[i], true);
                    segeElement = FLXWandUtils.getDimensionElement(segEl, qname, nsMap);
                    if (segeElement != null) {
                        segmentFragment.insertBefore(target, segeElement);
                        segmentFragment.removeChild(segeElement);
                    } else {
                        segmentFragment.appendChild(target);
                    }

                } else {
                    target = scenarioFragment.getOwnerDocument().importNode(dimsList[i], true);
                    scenElement = FLXWandUtils.getDimensionElement(sceEl, qname, nsMap);
                    if (scenElement != null) {
                        scenarioFragment.insertBefore(target, scenElement);
                        scenarioFragment.removeChild(scenElement);
                    } else {
                        scenarioFragment.appendChild(target);
                    }
                }
            }
        }
    }

    /**
     * get dimension pattern for concept.
     *
     * @param concept　　　　concept to search for dimension pattern
     * @param dimensionItem　　　　dimension item names
     * @return dimension linkrole information array
     */
    public DimensionLinkroleInfo[] getDimPatterns(ElementDecl concept, QName[] dimensionItem) {
        List dimPatterns = null;

        DimensionInfo dimensionInfo = getCachedDimensionInfo(concept);

        // Returns null, not an empty array, both when the concept has no dimensions and when no
        // pattern matches the given names; setDimensionInfo takes its fallback path on that null.
        if (!dimensionInfo.hasDimension()) {
            return null;
        }

        dimPatterns = FLXWandUtils.selectDimensionItemPatterns(dimensionInfo, null, dimensionItem);

        if (dimPatterns.size() == 0) {
            return null;
        }

        DimensionLinkroleInfo retInfoList[] = (DimensionLinkroleInfo[]) dimPatterns.toArray(
                new DimensionLinkroleInfo[0]);
        return retInfoList;
    }
}
