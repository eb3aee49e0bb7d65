/*
 * Builds and tracks a formula output instance on top of the input-instance machinery. It wraps a
 * target XBRL instance and caches dimension information per concept on first use. For each
 * explicit dimension, it decides whether a generated fact's member goes into the segment or the
 * scenario. setDimensionInfo makes that choice through getDimPatterns and, when no pattern
 * applies, through outputSegmentOrScenario, then copies member elements into the output fragments.
 * Before fixedAsInput, context info is computed per call; afterwards the frozen input map is used.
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
import com.belnonex.xml.xbrl.formula.evaluate.utils.SignatureContextMapper;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OutputInstance extends InputInstance {

    /**
     * Per-concept cache filled by getDimensionInfo; it stays null until the first lookup.
     */
    protected Map<ElementDecl, DimensionInfo> outConceptToDimensionInfoMap = null;

    /**
     * Created on the first getInputObjMap call and shared until
     * TempOutputInstance.clearInstanceInfo sets it back to null, after which the next call starts
     * with an empty map.
     */
    protected Map<Object, Object> resultInstanceInputObjMap = null;
    /**
     * Same lifecycle as resultInstanceInputObjMap, but created through getResultToInputObjMap.
     */
    protected Map<Object, Object> resultToInputObjMap = null;


    /**
     * The same instance handed to the superclass as target; TempOutputInstance removes facts,
     * contexts and units through this reference.
     */
    protected Instance outInstance = null;




    /**
     * Built on the first getSig2ConMapper call; resetting it to null forces a rebuild from the
     * contexts present at that time.
     */
    protected SignatureContextMapper sig2ConMapper = null;


    public OutputInstance(Instance target, DimensionalTaxonomy tax, SchemaCorpus schema, OutputInstanceResource orf, 
    		DimensionalTaxonomyInfo ti) throws XBRLDimensionException {
    	this(target,  tax,  schema,  orf, ti,false);
    }
    
    /**
     * A null resource becomes a null resource array rather than an array holding null; the shorter
     * constructor passes isIncentiveTax as false.
     */
    public OutputInstance(Instance target, DimensionalTaxonomy tax, SchemaCorpus schema, OutputInstanceResource orf, 
    		DimensionalTaxonomyInfo ti, boolean isIncentiveTax) throws XBRLDimensionException {
        super(target, tax, schema, orf == null ? null : new InstanceResource[] { orf }, ti,isIncentiveTax);
        outInstance = target;
        dimTax = tax;
    }



    /**
     * Does nothing once the data model is fixed; otherwise it delegates the refresh to the data
     * model manager.
     */
    public void updateXPath2DataModel() {
        if( isFixedXPath2DataModel() ) {
            return;
        }
        getXPath2DataModelManager().updateXPath2DataModel();
    }

    /**
     * Refreshes this instance's data model and the associated ones first, then lets the superclass
     * freeze it as input. A dimension error raised during the associated refresh is rethrown as an
     * internal formula error.
     */
    public void fixedAsInput(ErrorReporter errorReporter) throws FormulaLinkEvaluateException {
        updateXPath2DataModel();
        try {
            updateAssosiatedXPath2DataModel();
       	} catch( XBRLDimensionException xde ) {
    		throw FormulaUtils.createInternalError( xde );
    	}
        super.fixedAsInput(errorReporter);
    }



    /**
     * Before fixedAsInput, context info is recomputed on every call by getEachContextInfo.
     * Afterwards it is read from inputContextInfoMap, which gives null for a context absent from
     * that map.
     */
    public ContextInfo getContextInfo(Context item) {
        if( isFixedAsInput() ) {
            return inputContextInfoMap.get( item );
        } else {
            return getEachContextInfo( item );
        }
    }

    /**
     * Memoizes FLXWandUtils.getExplicitlyDefinedDimensionItemPatterns per primary concept,
     * creating the cache map on the first call.
     */
    private DimensionInfo getDimensionInfo( ElementDecl primaryDecl ) {
        if( outConceptToDimensionInfoMap == null ) {
            outConceptToDimensionInfoMap = new HashMap<ElementDecl, DimensionInfo>();
        }
        DimensionInfo dimensionInfo = outConceptToDimensionInfoMap.get( primaryDecl );
        if( dimensionInfo == null ) {
            dimensionInfo = FLXWandUtils.getExplicitlyDefinedDimensionItemPatterns( dimTax, primaryDecl );
            outConceptToDimensionInfoMap.put( primaryDecl, dimensionInfo );
        }
        return dimensionInfo;
    }

    /**
     * Return codes of outputSegmentOrScenario.
     */
    public static final int OUTPUT_DIM_SEGMENT = 0;
    public static final int OUTPUT_DIM_SCENARIO = 1;
    public static final int OUTPUT_DIM_UNKNOWN = 2;


    /**
     * Walks every all-type has-hypercube relationship inherited by the primary items of
     * primaryDecl and skips not-all ones. A relationship whose hypercube lists the dimension
     * decides the answer, with a segment one winning over a scenario one. Failing that, any open
     * relationship decides in the same way, segment first. Example: if the dimension is only in a
     * scenario hypercube while an unrelated open segment hypercube exists, SCENARIO is returned. A
     * dimension QName without a namespace, or one not declared in the taxonomy set, yields
     * UNKNOWN.
     */
    public int outputSegmentOrScenario( ElementDecl primaryDecl, QName dimensionQName ) {
        boolean hasHypercubeClosedSegment = false;
        boolean hasHypercubeClosedScenario = false;
        HasHypercubeRelationship openSegmentHHR = null;
        HasHypercubeRelationship openScenarioHHR = null;
        HasHypercubeRelationship closedSegmentHHR = null;
        HasHypercubeRelationship closedScenarioHHR = null;


        ElementDecl dimElementDecl = null;
        if( null != dimensionQName.getNamespaceURI() ) {
            dimElementDecl = dimTax.getTaxonomySet().getElementDecl( dimensionQName.getNamespaceURI(), dimensionQName.getLocalName() );
        }
        if( dimElementDecl != null ) {
            PrimaryItemList primaryItemList = dimTax.getPrimaryItems( primaryDecl );
            int primaryItemListSize = primaryItemList.size();
            for( int i = 0; i < primaryItemListSize; i++ ) {
                HasHypercubeRelationshipList hasHHRList = primaryItemList.get( i ).getInheritedHasHypercubeRelationships();
                int hasHHRListSize = hasHHRList.size();
                for( int j = 0; j < hasHHRListSize; j++ ) {
                    HasHypercubeRelationship hasHHR = hasHHRList.get( j );
                    boolean isSegment = ContextElementType.SEGMENT == hasHHR.getContextElement();
                    if( hasHHR.getType() == HasHypercubeRelationshipType.ALL ) {
                        // Open relationships are recorded whether or not their hypercube holds the
                        // dimension; they are only the fallback in the decision below.
                        if( !hasHHR.isClosed() ) {
                            if( isSegment ) {
                                openSegmentHHR = hasHHR;
                            } else {
                                openScenarioHHR = hasHHR;
                            }
                        } else {
                            if( isSegment ) {
                                hasHypercubeClosedSegment = true;
                            } else {
                                hasHypercubeClosedScenario = true;
                            }
                        }
                    } else {
                        continue;
                    }
                    HypercubeDimensionRelationshipList hypercubeDimensionList = hasHHR.getHypercube().getHypercubeDimensionRelationships();
                    int hypercubeDimensionListSize = hypercubeDimensionList.size();
                    for( int k = 0; k < hypercubeDimensionListSize; k++ ) {
                        // Identity comparison: the hypercube's dimension must be the very
                        // ElementDecl object looked up from the taxonomy set.
                        if( hypercubeDimensionList.get( k ).getDimensionItem().getElementDecl() == dimElementDecl ) {
                            if( isSegment ) {
                                closedSegmentHHR = hasHHR;
                            } else {
                                closedScenarioHHR = hasHHR;
                            }
                        }
                    }
                }
            }
        }

        if( closedSegmentHHR == null && closedScenarioHHR == null ) {
            if( openSegmentHHR == null && openScenarioHHR == null ) {
                return OUTPUT_DIM_UNKNOWN;
            } else if( openSegmentHHR != null ) {
                return OUTPUT_DIM_SEGMENT;
            } else {
                return OUTPUT_DIM_SCENARIO;
            }
        } else if( closedSegmentHHR != null ) {
            return OUTPUT_DIM_SEGMENT;
        } else {
            return OUTPUT_DIM_SCENARIO;
        }
    }

    /**
     * Created on first call; callers fill this map, and it is kept between calls until it is
     * cleared.
     */
    public Map<Object, Object> getInputObjMap() {
        if( resultInstanceInputObjMap == null ) {
            resultInstanceInputObjMap = new HashMap<Object, Object>();
        }
        return resultInstanceInputObjMap; 
    }
    public Map<Object, Object> getResultToInputObjMap() {
        if( resultToInputObjMap == null ) {
            resultToInputObjMap = new HashMap<Object, Object>();
        }
        return resultToInputObjMap; 
    }
  
    /**
     * Copies the explicit-dimension member elements found in inSegment into outSegment or
     * outScenario, replacing an existing element for the same dimension or appending a new one.
     * Dimensions in excludedDimensions, and those whose input member equals the dimension's
     * default, are not copied. definedExplicitDim only widens the dimension list passed to
     * getDimPatterns, because the copy loop runs over the input members alone.
     */
    public void setDimensionInfo( DocumentFragment inSegment, List<ElementDecl> includedSegments, List<ElementDecl> includedScenarios,
                                  Set<QName> excludedDimensions, DocumentFragment outSegment, DocumentFragment outScenario,
                                  ElementDecl concept, QName[] definedExplicitDim) {


        Instance targetInstance = getTargetInstance();
        Element[] inExplicitDimNodes = FLXWandUtils.getDimensionElements( inSegment );
        HashMap<String, String> inPrefixMap = new HashMap<String, String>();
        FLXWandUtils.addPrefixMap( targetInstance, inPrefixMap );


        QName[] inExplicitDimQNames = null;
        Element[] inExpDimMemberNodes = null;
        // Keyed by dimension QName in document order. If the same dimension appears twice, the
        // later element replaces the value but keeps the first element's position.
        Map<QName, Element> unsortedDimNodeMap = new LinkedHashMap<QName, Element>();
        for( int i = 0; i < inExplicitDimNodes.length; i++ ) {
            unsortedDimNodeMap.put( FLXWandUtils.getDimItemQName( inExplicitDimNodes[i], inPrefixMap ), inExplicitDimNodes[i] );
        }
        // Splits the keys and values into parallel arrays so that index i of the names matches
        // index i of the member elements.
        Set<QName> sortedSegmentNameSet = new LinkedHashSet<QName>();
        List<Element> sortedSegmentValueList = new ArrayList<Element>();
        for( Iterator<Map.Entry<QName, Element>> it = unsortedDimNodeMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<QName, Element> entry = it.next();
            QName key = entry.getKey();
            Element element = entry.getValue();
            sortedSegmentNameSet.add( key );
            sortedSegmentValueList.add( element );
        }
        inExplicitDimQNames = sortedSegmentNameSet.toArray( new QName[0] );
        inExpDimMemberNodes = sortedSegmentValueList.toArray( new Element[0] );

        // Input dimensions come first so their indexes line up with inExpDimMemberNodes
        Set<QName> unionDimensionSet = new LinkedHashSet<QName>();
        for( int i=0; i<inExplicitDimQNames.length; i++ ) {
            unionDimensionSet.add( inExplicitDimQNames[i] );
        }
        if( definedExplicitDim != null ) {
            for( int i=0; i<definedExplicitDim.length; i++ ) {
                unionDimensionSet.add( definedExplicitDim[i] );
            }
        }
        QName[] union_dimension = unionDimensionSet.toArray( new QName[0] );

        // Nothing to copy when the input segment holds no dimension elements.
        if( inExpDimMemberNodes.length == 0 ) {
            return;
        }


        // Collects input dimensions whose member is the dimension's default member. For example, a
        // dimension with default member D that appears in inSegment with member D is left out of
        // the output.
        Set<QName> notSetDimensionSet = null;
        Set<ElementDecl> dimSet = new LinkedHashSet<ElementDecl>(Arrays.asList(getExplicitDimensionsHaveDefault()));
        for( Iterator<ElementDecl> it = dimSet.iterator(); it.hasNext(); ) {
            ElementDecl dimElement = it.next();
            ElementDecl defaultElement = getExplicitDimensionsDefault( dimElement );

            int found = -1;
            // Linear search by local name and namespace; found stays -1 when this defaulted
            // dimension is absent from the input.
            for( int i=0; i<inExplicitDimQNames.length; i++ ) {
                if( FLXWandUtils.equals( inExplicitDimQNames[i].getLocalName(), dimElement.getName() ) && 
                    FLXWandUtils.equals( inExplicitDimQNames[i].getNamespaceURI(), dimElement.getNamespace() ) ) {
                    found = i;
                    break;
                }
            }
            if( found != -1 ) {
                QName memberName = FLXWandUtils.getExpDimMemberQName( inExpDimMemberNodes[found], inPrefixMap );
                if( FLXWandUtils.equals( memberName.getLocalName(), defaultElement.getName() ) &&
                    FLXWandUtils.equals( memberName.getNamespaceURI(), defaultElement.getNamespace() ) ) {
                    if( notSetDimensionSet == null ) {
                        notSetDimensionSet = new HashSet<QName>();
                    }
                    notSetDimensionSet.add( inExplicitDimQNames[found] );
                }
            }
        }


        // Taken before any insertion, so the replace-or-append lookup below only finds elements
        // that were already in the output fragments.
        Element[] outSegmentDimNodes = FLXWandUtils.getDimensionElements( outSegment );
        Element[] outScenarioDimNodes = FLXWandUtils.getDimensionElements( outScenario );

        // Only the first matching pattern's segment dimensions are consulted below.
        DimensionLinkroleInfo[] dlinfos = getDimPatterns( concept, union_dimension );
        List<Object> pmlist = null;
        DimensionItem[] segmentPatterns = null;
        if( dlinfos != null ) {
            segmentPatterns = dlinfos[0].getDimensionItemsSegment();
        }

        for( int idx = 0; idx < inExpDimMemberNodes.length; idx++ ) {

            QName dn = union_dimension[idx];

            if(( excludedDimensions != null && excludedDimensions.contains( dn ))
                || ( notSetDimensionSet != null && notSetDimensionSet.contains( dn ))) {
                continue;
            }

            // With patterns, a dimension counts as a segment one only if it is among the first
            // pattern's segment items. Otherwise the taxonomy's hypercubes decide, and for UNKNOWN
            // the includedSegments and includedScenarios lists are tried in that order. A
            // dimension matched by none of these goes to the scenario.
            boolean isSegment = false;
            if( dlinfos != null ) {
                for( int i = 0, j = segmentPatterns.length; i < j; i++ ) {
                    ElementDecl ed = segmentPatterns[i].getElementDecl();
                    if( FLXWandUtils.equals( ed.getName(), dn.getLocalName() ) &&
                        FLXWandUtils.equals( ed.getNamespace(), dn.getNamespaceURI() ) ) {
                        isSegment = true;
                        break;
                    }
                }
            } else {
                int rc = outputSegmentOrScenario( concept, dn );
                isSegment = rc == OUTPUT_DIM_SEGMENT;

                if( rc == OUTPUT_DIM_UNKNOWN ) {
                    boolean isExplicitDim = false;
                    if( includedSegments != null && includedSegments.size() > 0 ) {
                        ElementDecl[] arr = includedSegments.toArray( new ElementDecl[0] );
                        if( FLXWandUtils.isIncluded( dn, arr ) ) {
                            isExplicitDim = true;
                            isSegment = true;
                        }
                    }
                    if( !isExplicitDim ) {
                        if( includedScenarios != null && includedScenarios.size() > 0 ) {
                            ElementDecl[] arr = includedScenarios.toArray( new ElementDecl[0] );
                            if( FLXWandUtils.isIncluded( dn, arr ) ) {
                                isExplicitDim = true;
                                isSegment = false;
                            }
                        }
                    }
                }
            }

            // The member element is deep-imported into the fragment's owner document. An existing
            // element for the same dimension is replaced in place, keeping its position; otherwise
            // the new one is appended at the end.
            DocumentFragment frag = isSegment ? outSegment : outScenario;
            Node n = frag.getOwnerDocument().importNode( inExpDimMemberNodes[idx], true );
            Element target = FLXWandUtils.getDimensionElement( isSegment ? outSegmentDimNodes : outScenarioDimNodes, dn, inPrefixMap );
            if( target != null ) {
                frag.insertBefore( n, target );
                frag.removeChild( target );
            } else {
                frag.appendChild( n );
            }
        }
    }
    
    /**
     * Returns null when the concept has no dimensions or no pattern matches explicitDim, so
     * callers must test for null rather than for an empty array.
     */
    public DimensionLinkroleInfo[] getDimPatterns( ElementDecl itemdecl, QName[] explicitDim ) {

        DimensionInfo dimInfo = getDimensionInfo( itemdecl );

        if( !dimInfo.hasDimension() ) {
            return null;
        }
        List<DimensionLinkroleInfo> pmlist = FLXWandUtils.selectDimensionItemPatterns( dimInfo, null, explicitDim );

        if( pmlist.size() == 0 ) {
            return null;
        }
        return pmlist.toArray( new DimensionLinkroleInfo[0] );
    }

    /**
     * Built once, at the first call, from a copy of the target instance's contexts; contexts added
     * later are not in that copy until sig2ConMapper is reset.
     */
    public SignatureContextMapper getSig2ConMapper() {
        if( sig2ConMapper == null ) {
            ContextList list = getTargetInstance().getContexts();
            List<Context> contexts = new ArrayList<Context>( list.size() );
            for( int i = 0, j = list.size(); i < j; i++ ) {
                contexts.add( list.get( i ) );
            }
            sig2ConMapper = SignatureContextMapper.createSignatureContextMapper( contexts );
        }
        return sig2ConMapper;
    }

}
