/*
 * Builds lookup indexes over one XBRL instance and answers report-output questions from them.
 * Indexing runs whenever an instance is supplied through a constructor, setInstance or update. It
 * groups duplicate facts and s-equal contexts and units, records which contexts and units items
 * reference, and picks out schemas and linkbases under the instance's directory as extension
 * documents; for dimensional taxonomies it also maps each context to its dimensional form. The
 * query methods only read these maps, so they reflect the instance as of the last indexing, and
 * setOutputAllRelatedValues builds a separate per-role context filter used by getFacts. Static
 * helpers format periods, units, prefixed names and references without touching the index.
 */
package com.belnonex.xml.xbrl.report.instance;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.page.PresentationTableLayouter;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class InstanceAccessUtility {

    /**
     * Namespace URIs of the XBRL instance, linkbase, XLink, XML Schema, reference and dimensions
     * specifications; isXBRLPublicURI tests membership and getPublicSchema drops schemas whose
     * target namespace is in this set.
     */
    private static final HashSet publicNamespaces;

    static {
	publicNamespaces = new HashSet ();
	publicNamespaces.add("http://www.xbrl.org/2003/instance");
	publicNamespaces.add("http://www.xbrl.org/2003/linkbase");
	publicNamespaces.add("http://www.w3.org/2001/XMLSchema");
	publicNamespaces.add("http://www.xbrl.org/2003/XLink");
	publicNamespaces.add("http://www.w3.org/1999/xlink");
	publicNamespaces.add("http://www.w3.org/2001/XMLSchema-instance");
	publicNamespaces.add("http://www.xbrl.org/2004/ref");
	publicNamespaces.add("http://www.xbrl.org/2006/ref");
	
	// XBRL Dimensions
	publicNamespaces.add("http://xbrl.org/2005/xbrldt");
	publicNamespaces.add("http://xbrl.org/2006/xbrldi");
    }
    
    /**
     * The instance being indexed; null after the default constructor or setInstance(null), in
     * which case no index is built.
     */
    private Instance instance = null;
    /**
     * Dimensional view built by indexDimensions; it stays null for non-dimensional taxonomies or
     * when the dimension processor throws, and the dimension queries then answer false or empty
     * values.
     */
    private DimensionalInstance dimensionalInstance = null;

    /**
     * Schemas reachable from the instance whose absolute URI starts with the instance's directory;
     * null until the first indexing, so every method that consults it needs an indexed instance.
     */
    private List extensionSchemas = null;
    /**
     * One list per linkbase type code 1 to 5 as passed to collectLinkbases, each holding that
     * type's linkbases under the instance directory; isExtensionLinkbase and getExtensionLinkbases
     * pick a list by the same code.
     */
    private List extensionLinkbases1 = null;
    private List extensionLinkbases2 = null;
    private List extensionLinkbases3 = null;
    private List extensionLinkbases4 = null;
    private List extensionLinkbases5 = null;

    // key: UserElement / data: List of UserElements
    private Hashtable factGroups = new Hashtable ();
    /**
     * Contexts referenced by at least one item, including items nested in tuples; compared with
     * the instance's context list to count unused ones.
     */
    private HashSet usedContexts = new HashSet ();
    /**
     * Keyed by a display string built from the entity identifier value and scheme; each value is a
     * list of s-equal context groups, not of single contexts.
     */
    private Hashtable contextsByEntity = new Hashtable ();
    /**
     * Maps every indexed context to the shared list of contexts s-equal to it, the context itself
     * included.
     */
    private Hashtable sEqualContexts = new Hashtable ();
    /**
     * Units referenced by numeric items, the counterpart of usedContexts.
     */
    private HashSet usedUnits = new HashSet ();
    /**
     * Maps every unit to the shared list of units s-equal to it, the unit itself included.
     */
    private Hashtable sEqualUnits = new Hashtable ();

    // Dimension
    Hashtable dimensionalContexts = new Hashtable ();
    /**
     * Distinct dimension declarations used in segments, in first-seen order across all dimensional
     * contexts.
     */
    ArrayList segmentDimensionDecls = new ArrayList ();
    /**
     * Distinct dimension declarations used in scenarios, collected the same way as the segment
     * list.
     */
    ArrayList scenarioDimensionDecls = new ArrayList ();
    
    /**
     * Optional; when present during indexing it is handed the instance and updated as the last
     * indexing step.
     */
    Calculator calculator;
    
    /**
     * Label role and language used by getDimensionValue and getMemberValue when the caller passes
     * no role; both are changed together through setDefaultLabel.
     */
    String defaultLabelRole = "http://www.xbrl.org/2003/role/label";
    String defaultLanguage = "en";
    
    /**
     * Role to set of target contexts; null means getFacts returns every fact of a declaration.
     * Only setOutputAllRelatedValues builds or clears it.
     */
    Map targetContextsByRole;

    //--------------------------------------------------
    //  Constructor
    //--------------------------------------------------
    
    public InstanceAccessUtility () {
    }
    
    public InstanceAccessUtility (Instance instance) {
	// Indexing starts immediately, so the instance passed here must not be null.
	this.instance = instance;
	indexInstance ();
    }

    public InstanceAccessUtility (Instance instance, Calculator calculator) {
	// The calculator is stored before indexing so that indexInstance can pass it the instance and
	// update it.
	this.instance = instance;
	this.calculator = calculator;
	indexInstance ();
    }
    
    //--------------------------------------------------
    //  methods
    //--------------------------------------------------
    
    public void setInstance (Instance instance) {
	// All caches are emptied first so nothing from a previous instance survives; a null instance
	// leaves empty indexes. Neither this method nor update touches targetContextsByRole, so call
	// setOutputAllRelatedValues again after switching instances.
	this.instance = instance;
	clearCaches ();
	
	if (instance != null) {
	    indexInstance ();
	}
    }
    
    public void setDefaultLabel (String language, String role) {
	// Note the argument order: language first, then label role.
	this.defaultLanguage = language;
	this.defaultLabelRole = role;
    }
    
    public void update () {
	// Rebuilds every index from the current instance, for use after the instance has been edited.
	clearCaches ();
	if (instance != null) {
	    indexInstance ();
	}
    }
    
    /**
     * Empties the collections that indexInstance fills by adding entries; the extension lists and
     * dimensionalInstance are reassigned during indexing rather than cleared here.
     */
    private void clearCaches () {
	usedContexts.clear ();
	usedUnits.clear ();
	factGroups.clear ();
	contextsByEntity.clear ();
	sEqualContexts.clear();
	sEqualUnits.clear ();
	
	dimensionalContexts.clear ();
	segmentDimensionDecls.clear ();
	scenarioDimensionDecls.clear ();
    }
    
    public void setOutputAllRelatedValues (boolean isAll) {
	// When isAll is false and a dimensional view exists, getFacts is restricted to the contexts
	// laid out per presentation role. A relation-link cache over linkbase type 1 with the
	// resolving filter feeds a PresentationTableLayouter, and each XLink role's target contexts
	// are copied into a HashSet for constant-time lookup; roles without target contexts get no
	// entry. It reads dimensionalInstance, so it must run after indexing.
	if (!isAll && dimensionalInstance != null) {
	    RelationLinkCache cache = new RelationLinkCache (instance.getTaxonomySet(), (short) 1,
		    RelationLink.FILTER_RESOLVING);
	    PresentationTableLayouter presentationTableLayouter = new PresentationTableLayouter (
		    dimensionalInstance, cache, 0);
	    
	    String[] roles = cache.getXLinkRoles ();
	    targetContextsByRole = new HashMap ();
	    for (int i=0; i<roles.length; i++) {
		String role = roles [i];
		ContextList contexts = presentationTableLayouter.getTargetContexts (role);
		if (contexts != null) {
	            Set set = new HashSet (contexts.size ());
	            int max = contexts.size ();
	            for (int j=0; j<max; j++) {
	        	set.add (contexts.get (j));
	            }
	            targetContextsByRole.put (role, set);
		}
	    }
	} else {
	    // With all values requested, or without a dimensional view, the filter is dropped and
	    // getFacts falls back to all facts of a declaration.
	    targetContextsByRole = null;
	}
    }
    
    private void indexInstance () {
	
	// Start index  from top level elements.
	indexElements (instance.getChildren ());
	
	indexContexts (instance.getContexts ());
	indexUnits (instance.getUnits ());
	
	loadExtensionDocuments ();

	// Dimensions
	indexDimensions ();
	
	if (calculator != null) {
	    calculator.setInstance (instance);
	    calculator.update ();
	}
    }
    
    /**
     * Groups s-equal contexts in one quadratic pass: each context not yet grouped starts a group
     * and pulls in every later context s-equal to it, and those are then skipped as group leaders.
     * Contexts without an entity are left out of all maps. Example: for c1, c2, c3 with c1 s-equal
     * to c3, sEqualContexts maps c1 and c3 to [c1, c3] and c2 to [c2], and c1's entity list
     * receives the group [c1, c3].
     */
    private void indexContexts (ContextList contexts) {
	
	int size = contexts.size ();
	HashSet indexedContexts = new HashSet (size);
	
	for (int i=0; i<size; i++) {
	    Context context = contexts.get (i);
	    if (context.getEntity () == null) {
		continue;
	    }
	    if (indexedContexts.contains (context)) {
		continue;
	    }
	    indexedContexts.add (context);
	    
	    //--------------------------------------------------
	    // Collect contexts by enity key
	    //--------------------------------------------------
	    
	    String entityDisplayName = "Contexts for idendifier " + 
	    	context.getEntity ().getIdentifier ().getValue () + " - " +
		context.getEntity ().getIdentifier ().getScheme ();
	    // The display string also serves as the map key, so contexts with the same identifier
	    // value and scheme share one list.
	    ArrayList contextsInSameEntity = (ArrayList) contextsByEntity.get (entityDisplayName);
	    if (contextsInSameEntity == null) {
		contextsInSameEntity = new ArrayList ();
		contextsByEntity.put (entityDisplayName, contextsInSameEntity);
	    }
	    
	    //--------------------------------------------------
	    // Collect contexts by s-equal condition
	    //--------------------------------------------------

	    ArrayList sEqContextGroup = new ArrayList ();
	    sEqContextGroup.add (context);
	    sEqualContexts.put (context, sEqContextGroup);
	    contextsInSameEntity.add (sEqContextGroup);
	    
	    // Only later contexts are compared, because earlier ones are already leaders or members of
	    // a group.
	    for (int j=i+1; j<size; j++) {
		Context anotherContext = contexts.get (j);
		if (indexedContexts.contains (anotherContext)) {
		    continue;
		}
	        if (context.s_equals (anotherContext)) {
	            sEqContextGroup.add (anotherContext);
	            sEqualContexts.put (anotherContext, sEqContextGroup);
	            indexedContexts.add (anotherContext);
	        }
	    }
	}
    }

    /**
     * Applies the same leader-and-followers grouping as indexContexts to units, without the entity
     * split; sEqualUnits maps every member of a group to that group's shared list.
     */
    private void indexUnits (UnitList units) {
	
	int size = units.size ();
	HashSet indexedUnits = new HashSet (size);
	ArrayList sEqualUnitsGroup = new ArrayList (size);
    
	for (int i=0; i<size; i++) {
	    Unit unit = units.get (i);
	    if (indexedUnits.contains (unit)) {
		continue;
	    }
	    indexedUnits.add (unit);

	    //--------------------------------------------------
	    // Collect units by s-equal condition
	    //--------------------------------------------------

	    ArrayList sEqUnitGroup = new ArrayList ();
	    sEqUnitGroup.add (unit);
	    sEqualUnitsGroup.add (sEqUnitGroup);
	    sEqualUnits.put (unit, sEqUnitGroup);
	    
	    for (int j=i+1; j<size; j++) {
		Unit anotherUnit = units.get (j);
		if (indexedUnits.contains (anotherUnit)) {
		    continue;
		}
	        if (unit.s_equals (anotherUnit)) {
	            sEqUnitGroup.add (anotherUnit);
	            sEqualUnits.put (anotherUnit, sEqUnitGroup);
	            indexedUnits.add (anotherUnit);
	        }
	    }
	}
    }

    /**
     * Walks the fact tree and groups duplicates among the siblings of one list. Each element not
     * yet grouped starts a group and gathers later siblings of the same element type for which
     * isDuplicate holds, and all members share one list in factGroups. Items also mark their
     * context, and numeric items their unit, as used. Duplicates under different parents are never
     * compared. Example: siblings A, B, C with A duplicating C give groups [A, C] and [B], and C
     * is skipped when the loop reaches it.
     */
    private void indexElements (InstanceElementList elements) {
    
	HashSet indexedElements = new HashSet ();
	int size = elements.size ();
	
	for (int i=0; i<size; i++) {
	    InstanceElement element = elements.get (i);
	    if (indexedElements.contains (element)) {
		continue;
	    }
	    indexedElements.add (element);
	    
	    // 1 fact
	    ArrayList duplicateElements = new ArrayList ();
	    duplicateElements.add (element);
	    factGroups.put (element, duplicateElements);
	    
	    // 2: numeric item, 3: non-numeric item, 4: tuple
	    switch (element.getElementType ()) {
	    case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
		NumericItem numericItem = (NumericItem) element;
		    
		    Context context = numericItem.getContext ();
		    if (context != null) {
			if (!usedContexts.contains (context)) {
			    usedContexts.add (context);
			}
		    }
		    Unit unit = numericItem.getUnit ();
		    if (unit != null) {
			if (!usedUnits.contains (unit))  {
			    usedUnits.add (unit);
			}
		    }
		    
		// Numeric items are compared only with later numeric items; the contexts and units of
		// their duplicates are marked as used here, because those duplicates are skipped as group
		// leaders.
		for (int j=i+1; j<size; j++) {
		    InstanceElement secondElement = elements.get (j);
		    if (secondElement.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
			continue;
		    }

		    NumericItem secondNumericItem = (NumericItem) secondElement;
		    if (numericItem.isDuplicate (secondNumericItem)) {
		        duplicateElements.add (secondNumericItem);
		        factGroups.put (secondNumericItem, duplicateElements);
		        indexedElements.add (secondNumericItem);

		        context = secondNumericItem.getContext ();
			if (context != null && 
				!usedContexts.contains (context)) {
			    usedContexts.add (context);
			}

			unit = secondNumericItem.getUnit ();
			if (unit != null && 
				!usedUnits.contains (unit)) {
			    usedUnits.add (unit);
			}
		    }
		}
		// Items have no child facts, so they end the case without recursing.
		break;
		
	    case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
		NonNumericItem nonNumericItem = (NonNumericItem) element;
		    
		    context = nonNumericItem.getContext ();
		    if (context != null && 
			    !usedContexts.contains (context)) {
			usedContexts.add (context);
		    }
		    
		// Non-numeric items follow the same pattern but carry no unit.
		for (int j=i+1; j<size; j++) {
		    InstanceElement secondElement = elements.get (j);
		    if (secondElement.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
			continue;
		    }

		    NonNumericItem secondNonNumericItem = (NonNumericItem) secondElement;
		    if (nonNumericItem.isDuplicate (secondNonNumericItem)) {
		        duplicateElements.add (secondNonNumericItem);
		        factGroups.put (secondNonNumericItem, duplicateElements);
		        indexedElements.add (secondNonNumericItem);
		        
		        context = secondNonNumericItem.getContext ();
			if (context != null && 
				!usedContexts.contains (context)) {
			    usedContexts.add (context);
			}
		    }
		}
		break;
		    
	    case InstanceElement.ELEMENT_TYPE_TUPLE:
		// Tuples are grouped like items but have no context or unit of their own.
		Tuple tuple = (Tuple) element;

		for (int j=i+1; j<size; j++) {
		    InstanceElement secondElement = elements.get (j);
		    if (secondElement.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE) {
			continue;
		    }

		    Tuple secondTuple = (Tuple) secondElement;
		    if (tuple.isDuplicate (secondTuple)) {
		        duplicateElements.add (secondTuple);
		        factGroups.put (secondTuple, duplicateElements);
		        indexedElements.add (secondTuple);
		    }
		}
		// No break 
		
	    default:
		// Reached by tuples through the fall-through and by any other element type, such as the
		// root, so nested facts are indexed with their own sibling lists.
		indexElements (element.getChildren ());
		break;
	    }
	}
    }

    private void loadExtensionDocuments () {
        // All six extension lists are rebuilt on every indexing, each holding only documents under
        // the instance directory.
        extensionSchemas = collectSchemas (instance);
        extensionLinkbases1 = collectLinkbases ((short) 1, instance);
        extensionLinkbases3 = collectLinkbases ((short) 3, instance);
        extensionLinkbases2 = collectLinkbases ((short) 2, instance);
        extensionLinkbases4 = collectLinkbases ((short) 4, instance);
        extensionLinkbases5 = collectLinkbases ((short) 5, instance);
    }
    
    private List collectSchemas (Instance instance) {
        ArrayList retValue = new ArrayList ();
        HashSet collected = new HashSet ();
        // Starts from the schemas the instance references directly and follows base schemas; the
        // shared collected set stops revisits when schemas reference each other.
        collectSchemasRecursive (instance, instance.getSchemas(), retValue, collected);
        return retValue;
    }

    private void collectSchemasRecursive (Instance instance, XBRLDocumentList documents, List results, Set collected) {
	
	// A schema counts as an extension when its escaped absolute URI starts with the instance's
	// directory, taken as the URI up to and including its last slash. Example: an instance URI
	// ending in /r/a/report.xml gives a prefix ending in /r/a/, which matches /r/a/ext.xsd and
	// /r/a/sub/x.xsd but not /r/b/x.xsd.
	String instanceURI = URIUtils.toEscapedAbsoluteURIStringNE (
		URIUtils.getUnescapedSystemId (instance.getSystemId ()));
	String instanceDir =  instanceURI.substring (0, instanceURI.lastIndexOf ('/')+1);
	int size = documents.size();
	for (int i=0; i<size; i++) {
	    XMLSchema schema = (XMLSchema) documents.get (i);
	    if (collected.contains (schema)) {
		continue;
	    }
	    // The schema is marked before recursing, so a cycle of base schemas ends here.
	    collected.add(schema);

	    String schemaURI = URIUtils.toEscapedAbsoluteURIStringNE (
		    URIUtils.getUnescapedSystemId (schema.getSystemId ()));
	    if (schemaURI.startsWith(instanceDir)) {
		results.add (schema);
	    } 
	    
	    // Non-matching schemas are still walked, so extension schemas reached only through them
	    // are found too.
	    collectSchemasRecursive (instance, schema.getBaseSchemas(), results, collected);
	}
    }    
    
    private List collectLinkbases (short linkbaseType, Instance instance) {
	ArrayList retValue = new ArrayList ();
	// Unlike schemas, linkbases are taken from the whole taxonomy set for the given type code
	// rather than by following references, and the same directory-prefix test selects them.
	XBRLDocumentList linkbases = instance.getTaxonomySet().getAllLinkbases (linkbaseType);
	
    	String instanceURI = URIUtils.toEscapedAbsoluteURIStringNE (
            	URIUtils.getUnescapedSystemId (instance.getSystemId ()));
    	String instanceDir =  instanceURI.substring (0, instanceURI.lastIndexOf ('/')+1);
    	
	int size = linkbases.size();
        for (int i=0; i<size; i++) {
            Linkbase linkbase = (Linkbase) linkbases.get (i);
            String linkBaseURI = URIUtils.toEscapedAbsoluteURIStringNE (
        	    URIUtils.getUnescapedSystemId (linkbase.getSystemId ()));
            if (linkBaseURI.startsWith(instanceDir)) {
                retValue.add (linkbase);
            }
        }
        return retValue;
    }

    public boolean isXBRLPublicURI (String namespace) {
	// Exact string match against publicNamespaces; a null namespace gives false.
	return publicNamespaces.contains (namespace);
    }
    
    //--------------------------------------------------
    // Dimension Methods
    //--------------------------------------------------

    private void indexDimensions () {
	// Non-dimensional taxonomies skip the processor entirely and leave dimensionalInstance null.
	if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy (instance.getTaxonomySet ())) {
	    // Non dimensional instance
	    dimensionalInstance = null;
	    return;
	}
	
	try {
	    XBRLDimensionProcessor processor = new XBRLDimensionProcessor ();
	    // Errors, warnings and messages reported by the processor are discarded, so they do not
	    // stop creation; only a thrown exception, caught below, leaves the instance without a
	    // dimensional view.
	    processor.setErrorHandler (new XBRLDimensionErrorHandler () {
        		public void error(XBRLDimensionException arg0) {
        		    // DO NOTHING
        		}
        		public void fatalError(XBRLDimensionException arg0) {
        		    // DO NOTHING
        		}
        		public void warning(XBRLDimensionException arg0) {
        		    // DO NOTHING
        		}
        		public void message(String arg0) {
        		    // DO NOTHING
        		}
	    });
	    
	    dimensionalInstance = processor.createDimensionalInstance (instance);
	} catch (Exception e) {
	    e.printStackTrace ();
	    dimensionalInstance = null;
	}
	
	// A null result is handled the same way as a failure.
	if (dimensionalInstance == null) {
	    return;
	}
	
	//--------------------------------------------------
	// Create index for dimension member
	//--------------------------------------------------
	
	DimensionalContextList dimensionalContexts = dimensionalInstance.getDimensionalContexts ();
	int size = dimensionalContexts.size ();
	// Fills dimensionalContexts and records the declaration of every explicit or typed member;
	// other sub-element types carry no declaration and are skipped. ArrayList.contains keeps each
	// declaration once, in first-seen order.
	for (int i=0; i<size; i++) {
	    DimensionalContext dimensionalContext = dimensionalContexts.get (i);
	    Context context = dimensionalContext.getContext ();
	    if (context == null) {
		continue;
	    }
	    
	    this.dimensionalContexts.put (context, dimensionalContext);
	    
	    // process segment elements
	    ElementDecl decl = null;
	    ContextSubElementList segmentSubElements = dimensionalContext.getSegmentElements ();
	    int segmentSubSize = segmentSubElements.size ();
	    for (int j=0; j<segmentSubSize; j++) {
		ContextSubElement subElement = null; 
		decl = null;
		subElement = segmentSubElements.get (j);
		
		ContextSubElementType type = subElement.getType ();
		if (type.equals (ContextSubElementType.EXPLICIT_MEMBER)) {
		    decl = ((ExplicitMemberElement)subElement).getDimensionItemDecl ();
		} else if (type.equals (ContextSubElementType.TYPED_MEMBER)) {
		    decl = ((TypedMemberElement)subElement).getDimensionItemDecl ();
		}
		
		if (decl != null && !segmentDimensionDecls.contains (decl)) {
		    segmentDimensionDecls.add (decl);
		}
	    }
	    
	    // process scenario elements
	    ContextSubElementList scenarioSubElements = dimensionalContext.getScenarioElements ();
	    segmentSubSize = scenarioSubElements.size ();
	    for (int j=0; j<segmentSubSize; j++) {
		ContextSubElement subElement = scenarioSubElements.get (j);
		decl = null;
		
		ContextSubElementType type = subElement.getType ();
		if (type.equals (ContextSubElementType.EXPLICIT_MEMBER)) {
		    decl = ((ExplicitMemberElement)subElement).getDimensionItemDecl ();
		} else if (type.equals (ContextSubElementType.TYPED_MEMBER)) {
		    decl = ((TypedMemberElement)subElement).getDimensionItemDecl ();
		}
		
		if (decl != null && !scenarioDimensionDecls.contains (decl)) {
		    scenarioDimensionDecls.add (decl);
		}
	    }
	}
    }
    
    public boolean isDimensionalInstance () {
	// True only after a dimensional indexing that succeeded.
	return this.dimensionalInstance != null;
    }
    
    public List getSegmentDimensionElementDeclList () {
	// Returns the live list itself, which is cleared and refilled on every indexing.
	return this.segmentDimensionDecls;
    }

    public List getScenarioDimensionElementDeclList () {
	return this.scenarioDimensionDecls;
    }
    
    public boolean isDimensionContext (Context context) {
	// Only contexts found by the dimension processor count, so this is always false without a
	// dimensional view.
	return this.dimensionalContexts.containsKey (context);
    }
    
    public boolean isDefaultDomainMember (ElementDecl decl) {
	// Without a dimensional view no declaration counts; otherwise the declaration is compared by
	// identity with each explicit dimension's default domain member declaration.
	if (dimensionalInstance == null) {
	    return false;
	}
	
	// Default domain member of each dimension item
	DimensionItemList explicitItems = dimensionalInstance.getDimensionalTaxonomy ().getDimensionItemSet ().getExplicitDimensionItems ();
	int size = explicitItems.size ();
	for (int i=0; i<size; i++) {
	    ExplicitDimensionItem item = (ExplicitDimensionItem) explicitItems.get (i);
	    if (decl == item.getDefaultDomainMemberDecl ()) {
		return true;
	    }
	}
	
	return false;
    }
    
    public boolean isDimensionElement (ElementDecl decl) {
	// Broader than isDefaultDomainMember: also true when decl appears anywhere in the
	// domain-member trees of any explicit dimension's dimension-domain relationships, searched
	// depth-first by containsElementDecl.
	if (dimensionalInstance == null) {
	    return false;
	}
	
	// Default domain member of each dimension item
	DimensionItemList explicitItems = dimensionalInstance.getDimensionalTaxonomy ().getDimensionItemSet ().getExplicitDimensionItems ();
	int size = explicitItems.size ();
	for (int i=0; i<size; i++) {
	    ExplicitDimensionItem item = (ExplicitDimensionItem) explicitItems.get (i);
	    if (decl == item.getDefaultDomainMemberDecl ()) {
		return true;
	    }
	    
	    // Domain members under DD relation
	    DimensionDomainRelationshipList relations = item.getDimensionDomainRelationships ();
	    int relationsSize = relations.size ();
	    for (int j=0; j<relationsSize; j++) {
		if (containsElementDecl (relations.get (j).getDomainMember (), decl)) {
		    return true;
		}
	    }
	}
	
	return false;
    }
    
    private boolean containsElementDecl (DomainMember member, ElementDecl decl) {
	// Recursive identity search over a domain member and all its descendants, returning at the
	// first match.
	if (decl == member.getElementDecl ()) {
	    return true;
	}
	
	DomainMemberList children = member.getChildren ();
	int size = children.size ();
	for (int i=0; i<size; i++) {
	    if (containsElementDecl (children.get(i), decl)) {
		return true;
	    }
	}
	
	return false;
    }
    
    public String getDimensionValue (ElementDecl dimensionDecl, boolean byLabel, boolean replaceFormattedQName) {
	// Delegates with a null label role, so defaultLabelRole is used when a label is wanted.
	return getDimensionValue (dimensionDecl, byLabel, replaceFormattedQName, null);
    }

    public String getDimensionValue (ElementDecl dimensionDecl, boolean byLabel, boolean replaceFormattedQName, String label) {
	// Returns "-" when no dimension is given, otherwise its prefixed name using prefixes from its
	// owner schema. With byLabel, a non-empty label in the default language and the given role
	// replaces the name; without one, replaceFormattedQName true keeps the name and false gives
	// "". Example: an unlabelled dimension yields "ns:Dim" when true and "" when false.
	String dimensionValue = "-";
	
	if  (dimensionDecl != null) {
	    dimensionValue = createQNameString (
		    dimensionDecl.getNamespace (),
		    dimensionDecl.getName (),
		    dimensionDecl.getOwnerXMLSchema ());
	    
	    if (byLabel) {
		if (label == null) {
		    label = defaultLabelRole;
		}
		String labelString =
			TaxonomySetAccessSupport.getLabel (dimensionDecl, defaultLanguage, label, false);
		if (labelString != null && labelString.length () > 0) {
		    dimensionValue = labelString;
		} else if (!replaceFormattedQName) {
		    dimensionValue = "";
		}
	    }
	}
	
	return dimensionValue;
    }
    
    public String getMemberValue (Context context, String dimensionType, ElementDecl dimensionDecl, boolean byLabel, boolean replaceFormattedQName) {
	    // Passes null link role and label role, so no preferred label is looked up and no editor
	    // view is used.
	    return getMemberValue (context, dimensionType, dimensionDecl, byLabel, replaceFormattedQName, null, null);
    }

    public String getMemberValue (Context context, String dimensionType, ElementDecl dimensionDecl, boolean byLabel, boolean replaceFormattedQName, String domainMemberLinkRole, String label) {
	// Passes no editor view, so the name or label comes from taxonomy data.
	return getMemberValue (context, dimensionType, dimensionDecl, byLabel, replaceFormattedQName, domainMemberLinkRole, label, null);
    }

    public String getMemberValue (Context context, String dimensionType, ElementDecl dimensionDecl, boolean byLabel, boolean replaceFormattedQName, 
	    String domainMemberLinkRole, String label, EditorView view) {
	// Finds the member a context gives for dimensionDecl in its segment, or in its scenario for
	// any other dimensionType, and stops at the first matching sub-element. Returns "" for
	// non-dimensional contexts or when nothing matches. Explicit members give the domain member's
	// view label, prefixed name or taxonomy label; typed members give their serialized typed
	// element; with a null dimensionDecl, the first sub-element that is neither explicit nor typed
	// is serialized instead.
	String memberValue = "";
	
	DimensionalContext dimensionalContext = (DimensionalContext) dimensionalContexts.get (context);
	if (dimensionalContext == null) {
	    return memberValue;
	}
	
	ElementDecl decl = null;
	ContextSubElementList subElements = null; 
	if ("segment".equals(dimensionType)) {
	    subElements = dimensionalContext.getSegmentElements ();
	} else {
	    // scenario
	    subElements = dimensionalContext.getScenarioElements ();
	}
	
	int size = subElements.size();
	for (int i=0; i<size; i++) {
	    ContextSubElement subElement = subElements.get (i);
	    
	    ContextSubElementType type = subElement.getType ();
	    if (type.equals (ContextSubElementType.EXPLICIT_MEMBER)) {
		ExplicitMemberElement explicitSubElements = (ExplicitMemberElement) subElement;
		decl = explicitSubElements.getDimensionItemDecl ();
		if (dimensionDecl == decl) {
		    decl = explicitSubElements.getDomainMemberDecl ();
		    
		    // A supplied view's label string takes precedence over every flag.
		    if (view != null) {
			return getValue_int (decl, view);
		    }

		    memberValue = createQNameString (
				decl.getNamespace (), decl.getName (), decl.getOwnerXMLSchema ());
		    
		    if (byLabel) {
			// The preferred label role of the first parent-child presentation arc in that link
			// role is used only when the caller passed no label role.
			if (domainMemberLinkRole != null) {
			    LinkModelList parentRelationLinkModels = decl.getParentRelationLinkModels (
			    	    	(short) 1, RelationLink.FILTER_RESOLVING_AND_ORDERING, domainMemberLinkRole, 
				    "http://www.xbrl.org/2003/arcrole/parent-child");
			    if (parentRelationLinkModels.size () > 0) {
			        PresentationArc arc = (PresentationArc) parentRelationLinkModels.get (0).getLinkInformation().getArc();
			        if (label == null && arc.getPreferredLabel () != null) {
			            label = arc.getPreferredLabel ();
			        }
			    }
			}
			
			if (label == null) {
			    label = defaultLabelRole;
			}
			String labelString =
				TaxonomySetAccessSupport.getLabel (decl, defaultLanguage, label, false);
			// A found label returns at once; otherwise replaceFormattedQName decides between the
			// prefixed name, kept by breaking out of the loop, and "".
			if (labelString != null && labelString.length () > 0) {
				return labelString;
			}
			if (!replaceFormattedQName) {
			    return "";
			}
		    }
		    
		    break;
		}
	    } else if (type.equals (ContextSubElementType.TYPED_MEMBER)) {
		TypedMemberElement typedMemberElement = (TypedMemberElement) subElement;
		decl = typedMemberElement.getDimensionItemDecl ();
		if (dimensionDecl == decl) {
		    Element typedMember = 
			typedMemberElement.getTypedDomainElement ();
		    if (typedMember != null) {	    
			memberValue = XMLUtils.nodeToString (typedMember);
		    }	    
		    break;
		}
	    } else {
		// Sub-elements that are neither explicit nor typed members are used only when no dimension
		// was asked for.
		if (dimensionDecl != null) {
		    continue;
		}
		Element rawElement = subElement.getElement ();
		if (rawElement != null) {
		    memberValue = XMLUtils.nodeToString (rawElement);
		}
		break;
	    }
	}
	
	return memberValue;
    }
    
    public ElementDecl getMemberElementDecl (Context context, String dimensionType, ElementDecl dimensionDecl) {
	
	// Returns the domain member declaration of the explicit member for dimensionDecl, or null when
	// the context is not dimensional, the dimension is typed or nothing matches. A typed member
	// met with a null dimensionDecl returns null at once, before any later explicit member is
	// checked.
	ElementDecl decl = null;
	
	DimensionalContext dimensionalContext = (DimensionalContext) dimensionalContexts.get (context);
	if (dimensionalContext == null) {
	    return decl;
	}
	
	ContextSubElementList subElements = null; 
	if ("segment".equals(dimensionType)) {
	    subElements = dimensionalContext.getSegmentElements ();
	} else {
	    // scenario
	    subElements = dimensionalContext.getScenarioElements ();
	}
	
	int size = subElements.size();
	for (int i=0; i<size; i++) {
	    ContextSubElement subElement = subElements.get (i);
    
	    ContextSubElementType type = subElement.getType ();
	    if (type.equals (ContextSubElementType.EXPLICIT_MEMBER)) {
		ExplicitMemberElement explicitSubElements = (ExplicitMemberElement) subElement;
		decl = explicitSubElements.getDimensionItemDecl ();
		if (dimensionDecl == decl) {
		    return explicitSubElements.getDomainMemberDecl ();
		}
	    } else if (type.equals (ContextSubElementType.TYPED_MEMBER)) {
		if (dimensionDecl == null) {
		    return null;
		}
	    }
	}
	
	return null;
    }
    
    //--------------------------------------------------
    // Fact related methods
    //--------------------------------------------------
    
    public static String getValue_int (ElementDecl decl, EditorView view) {
	// A view supplies its own label string; otherwise the name is written as {namespace}localName,
	// for example {urn:x}Assets.
	if (view != null) {
	    return view.getLabelString (decl);
	}
	
	StringBuffer buf = new StringBuffer (70);
	buf.append('{');
	buf.append(decl.getNamespace ());
        buf.append('}');
        buf.append(decl.getName ());
        return buf.toString ();
    }
    
    public boolean isDuplicatedFact (UserElement fact) {
	// A fact counts as duplicated when its group holds more than itself. The root, and facts
	// missing from factGroups such as those added after indexing, give false.
	if (fact.getElementType () == InstanceElement.ELEMENT_TYPE_ROOT) {
	    return false;
	}
	
	ArrayList duplicatedFacts = (ArrayList) factGroups.get (fact);
	if (duplicatedFacts == null) {
	    return false;
	}
	
	return duplicatedFacts.size() != 1 || !duplicatedFacts.contains(fact);
    }
    
    public List getDuplicatedFacts (UserElement fact) {
	// Returns the shared group list including the fact itself, or null when the fact was not
	// indexed.
	return (List) factGroups.get (fact);
    }
    
    protected Hashtable getSortedContextsByEntity () {
	// Values are lists of s-equal context groups, keyed by the entity display string.
	return contextsByEntity;
    }
    
    public int getUnusedContextCount () {
	// Total contexts minus those referenced by items at the last indexing, so edits need update
	// first.
	return instance.getContexts().size() -
    	  usedContexts.size();
    }
    
    public boolean isUnsedContext (Context context) {
	// Also true for any context the index has never seen.
	return !usedContexts.contains (context);
    }

    public List getSEqualContexts (Context context) {
	// Null for contexts without an entity and for contexts that were not indexed.
	return (List) sEqualContexts.get (context);
    }
    
    public boolean isOtherSEqualContexts (Context context) {
	// True when the context shares its s-equal group with at least one other context.
	ArrayList sEqualContexts = (ArrayList) this.sEqualContexts.get(context);
	if (sEqualContexts == null) {
	    return false;
	}
	
	if (sEqualContexts.size() != 1 || !sEqualContexts.contains (context)) {
	    return true;
	}
	
	return false;
    }
    
    public int getUnusedUnitCount () {
	// Total units minus those referenced by numeric items at the last indexing.
	return instance.getUnits().size() -
		usedUnits.size();
    }
    
    public boolean isUnsedUnit (Unit unit) {
	return !usedUnits.contains (unit);
    }

    public List getSequalUnits (Unit unit) {
	// Null for units that were not indexed.
	return (List) sEqualUnits.get (unit);
    }

    public boolean isOtherSEqualUnits (Unit unit) {
	// True when the unit is s-equal to at least one other unit.
	ArrayList sEqualUnits = (ArrayList) this.sEqualUnits.get (unit);
	if (sEqualUnits == null) {
	    return false;
	}
	
	if (sEqualUnits.size() != 1 || !sEqualUnits.contains(unit)) {
	    return true;
	}
	
	return false;
    }    

    //--------------------------------------------------
    // Element decl related methods
    //--------------------------------------------------

    public String getExtendedStdLabelOriginalValue (ElementDecl decl, String role) {
	// For a concept declared outside the extension schemas, returns the base label text that an
	// extension prohibits for the given label role; returns "" when the concept is in an extension
	// schema or no extension prohibits such a label.
	String labelString = "";
	
	if (isElementDeclInExtensionSchema (decl)) {
	    return labelString;
	}

	// The models are fetched with FILTER_DO_NOTHING instead of a resolving filter, and the loop
	// below looks among them for arcs whose use is prohibited.
	LinkModelList list = decl.getResourceLinkModels (
		(short) 4, 
		ResourceLink.FILTER_DO_NOTHING, 
		"http://www.xbrl.org/2003/role/link", 
		"http://www.xbrl.org/2003/arcrole/concept-label", 
		"http://www.xbrl.org/2003/role/label",
		role);
	
	boolean hasProhibitedExtendedLabel = false; 
	ResourceLinkModel model = null; 
	LinkInformation linkInfo = null; 
	XBRLDocument ownerDoc = null; 
	int size = list.size (); 
	for (int i=0; i<size; i++) {
	    model = (ResourceLinkModel) list.get (i); 
	    linkInfo = model.getLinkInformation (); 
	    ownerDoc = linkInfo.getOwnerDocument(); 
	    // The first prohibited arc owned by an extension schema or a type-4 extension linkbase
	    // ends the search, leaving model set to that link.
	    if ("prohibited".equals (linkInfo.getArc().getUse())) {
	        // 2: schema, 3: linkbase
	        if (ownerDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
	            if (isExtensionSchema((XMLSchema) ownerDoc)) {
	                hasProhibitedExtendedLabel = true;
	                break;
	            }
	        } else if (ownerDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
	            if (isExtensionLinkbase ((short) 4, (Linkbase) ownerDoc)) {
	                hasProhibitedExtendedLabel = true;
	                break;
	            }
	        }
            }
	}
	
	// Get base standard label of the prohibited extended label
	if (hasProhibitedExtendedLabel) {
	    // Among the equivalent links of that model, each one whose arc is declared outside the
	    // extension documents supplies label text, so when several qualify the last one wins.
	    LinkInformationList locatorLinkInfoList = model.getEquivalentAndSelfLinkInformationList (); 
	    size = locatorLinkInfoList.size (); 
	    for (int i=0; i<size; i++) {
	        linkInfo = locatorLinkInfoList.get (i); 
	        XBRLDocument arcDoc = linkInfo.getArc().getOwnerXLinkDecl().getOwnerDocument();
	        boolean inExtension = arcDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA
	                ? isExtensionSchema ((XMLSchema) arcDoc)
	                : isExtensionLinkbase ((short) 4, (Linkbase) arcDoc);
	        if (!inExtension) {
	            labelString = ((Label) linkInfo.getDestLocator().getReferencedResource()).getLabelElementsAsString();
	        }
	    }
	}
	
	return labelString;
    }
    
    public String[] getExtendedLabelRoles (ElementDecl decl) {
    	// Collects the distinct destination locator roles of label links defined in extension
    	// schemas or type-4 extension linkbases, in the order of the resolved and ordered link
    	// models; concepts declared in extension schemas get an empty array.
    	ArrayList list = new ArrayList ();
    	
    	if (isElementDeclInExtensionSchema (decl)) {
    	    return new String [0];
        }

    	LinkModelList linkModels = decl.getResourceLinkModels (
    		(short) 4, 
    		ResourceLink.FILTER_RESOLVING_AND_ORDERING, 
    		null, null, null, null);
 	
    	int size = linkModels.size (); 
    	for (int i=0; i<size; i++) {
            ResourceLinkModel model = 
                    (ResourceLinkModel) linkModels.get (i);
            LinkInformation linkInfo = model.getLinkInformation ();
            XBRLDocument doc = linkInfo.getOwnerDocument();
    	    if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
    		if (isExtensionSchema((XMLSchema) doc)) {
    		    String role = linkInfo.getDestLocator().getRole();
    		    if (!list.contains(role)) {
    		        list.add(role);
    		    }
    		}
    	    } else if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
    		if (isExtensionLinkbase((short) 4, (Linkbase) doc)) {
    		    String role = linkInfo.getDestLocator().getRole();
		    if (!list.contains(role)) {
		        list.add(role);
		    }
    		}
    	    }
    	}
    	
    	return (String[]) list.toArray(new String[list.size()]);
    }    
    
    public boolean isElementDeclInExtensionSchema (ElementDecl decl) {
	// Extension membership is decided by identity with the schemas collected at indexing.
	XMLSchema schema = decl.getOwnerXMLSchema ();
	return isExtensionSchema (schema);
    }

    public boolean isExtensionSchema (XMLSchema schema) {
	// extensionSchemas is null before the first indexing, so this needs an indexed instance.
	return extensionSchemas.contains (schema);
    }
    
    public List getExtensionSchemas () {
	return this.extensionSchemas;
    }
    
    public boolean isExtensionLinkbase (short linkbaseType, Linkbase linkbase) {
	// Codes outside 1 to 5 give false.
	switch (linkbaseType) {
	case 1:
	    return extensionLinkbases1.contains (linkbase);
	case 2:
	    return extensionLinkbases2.contains (linkbase);
	case 3:
	    return extensionLinkbases3.contains (linkbase);
	case 4:
	    return extensionLinkbases4.contains (linkbase);
	case 5:
	    return extensionLinkbases5.contains (linkbase);
	default:
	    return false;
	}
    }

    public List getExtensionLinkbases (short linkbaseType) {
	// Codes outside 1 to 5 give null.
	switch (linkbaseType) {
	case 1:
	    return extensionLinkbases1;
	case 2:
	    return extensionLinkbases2;
	case 3:
	    return extensionLinkbases3;
	case 4:
	    return extensionLinkbases4;
	case 5:
	    return extensionLinkbases5;
	default:
	    return null;
	}
    }

    public List getPublicSchema (Instance instance) {
        // Returns the taxonomy set's schemas that are neither in a public namespace nor extension
        // schemas. The candidates come from the given instance while the extension list comes from
        // the indexed one, so results are consistent only when both are the same instance.
        ArrayList retValue = new ArrayList ();
        
        List extensionSchemas = getExtensionSchemas();
        
        XBRLDocumentList list = instance.getTaxonomySet().getAllSchemas();
        int size = list.size ();
        for (int i=0; i<size; i++) {
            XMLSchema schema = (XMLSchema) list.get (i);
            if (isXBRLPublicURI (schema.getTargetNamespace())) {
        	continue;
            }
            
    	    if (extensionSchemas.contains (schema)) {
    		continue;
            }
            
            retValue.add (schema);
        }
        return retValue;
    }

    public Calculator getCalculator () {
        return calculator;
    }

    public void setCalculator (Calculator calclator) {
        // Setting a calculator does not run it; it receives the instance at the next indexing.
        this.calculator = calclator;
    }
    
    //--------------------------------------------------
    // Formatting utility methods
    //--------------------------------------------------

    public final static String formatDocumentFragment (DocumentFragment fragment) {
	return XMLUtils.documentFragmentToString (fragment);
    }
    
    public final static String formatPeriod (Period period) {
	// A null period or an unknown type gives ""; instants give their date, durations "start -
	// end", forever periods "forever".
	if (period == null) {
	    return "";
	}
	
	switch (period.getPeriodType ()) {
	case Period.PERIOD_TYPE_INSTANT: 
	    return ((Instant)period).getDate ();
	case Period.PERIOD_TYPE_DURATION:
	    return
	    	((Duration)period).getStartDate () + " - " + 
		((Duration)period).getEndDate ();
	case Period.PERIOD_TYPE_FOREVER:
	    return "forever";
	default:
	    return "";
	}
    }

    public final static String formatUnit (Unit unit) {
	// Prefixes come from the unit's owner instance. A single multiply measure gives its bare
	// prefixed name, such as xbrli:pure; several give "(a * b)"; a divide gives "(a * b) / (c)";
	// unknown types give "".
	Instance instance = unit.getOwnerInstance ();
	
	// 1: multiply, 2: divide
	switch (unit.getUnitType ()) {
	case Unit.UNIT_TYPE_MULTIPLY:
	    MeasureList measures = ((Multiply)unit).getMeasures();
	    if (measures.size () == 1) {
		Measure measure = measures.get (0);
		return createQNameString (measure.getNamespaceURI(), measure.getLocalName(), instance);
	    } 

	    // An empty measure list ends up as "()".
	    String retValue = "(";
	    int count = measures.size();
	    for (int i=0; i<count; i++) {
		if (i > 0) {
		    retValue += " * ";
		}
		Measure measure = measures.get (i);
		retValue += createQNameString (measure.getNamespaceURI(), measure.getLocalName(), instance);
	    }
	    return retValue + ')';
	case Unit.UNIT_TYPE_DIVIDE:
	    Divide divide = (Divide)unit;
	    
	    // Numerator
	    MeasureList numeratorMeasures = divide.getNumeratorMeasures();
	    retValue = "(";
	    count = numeratorMeasures.size();
	    for (int i=0; i<count; i++) {
		if (i > 0) {
		    retValue += " * ";
		}
		Measure measure = numeratorMeasures.get (i);
		retValue += createQNameString (measure.getNamespaceURI(), measure.getLocalName(), instance);
	    }
	    
	    retValue += ") / (";
	    
	    // Denominator
	    MeasureList denominatorMeasures = divide.getDenominatorMeasures();
	    count = denominatorMeasures.size();
	    for (int i=0; i<count; i++) {
		if (i > 0) {
		    retValue += " * ";
		}
		Measure measure = denominatorMeasures.get (i);
		retValue += createQNameString (measure.getNamespaceURI(), measure.getLocalName(), instance);
	    }
	    
	    return retValue + ')';
	default:
	    return "";
	}
    }
    
    public final static String createQNameString (String namespace, String localNamespace, XBRLDocument doc) {
	
	// Gives "" when either part is null, and the local name alone when doc declares no prefix for
	// the namespace.
	if (namespace == null || localNamespace == null) {
	    return "";
	}
	
	String prefix = doc.getNamespacePrefix (namespace);
	if (prefix == null || prefix.length () == 0) {
	    return localNamespace;
	}
	
	return prefix + ':' + localNamespace;	
    }
    
    public static TaxonomySetAccessSupport.ReferenceValue getFirstSetOfReferenceValue (ElementDecl decl, String countryOfficial, String reference, String label, 
                Hashtable extendedDocsHT) {
        
        // Without extendedDocsHT, only the first resolved and ordered concept-reference link is
        // considered, and when a label role is given that link must carry it or null is returned.
        // With a map, every link is checked, and the value from each passing link overwrites the
        // previous one, so the last wins; null when nothing qualifies.
        TaxonomySetAccessSupport.ReferenceValue referenceValue = null;
        ReferenceLink referenceLink = decl.getOwnerXMLSchema().getOwnerTaxonomySet().getReferenceLink();
  
        //--------------------------------------------------
        // No extended documents given
        //--------------------------------------------------
        
        if (extendedDocsHT == null) {
            LinkModelList linkModels = referenceLink.getResourceModels(decl,
        	    ResourceLink.FILTER_RESOLVING_AND_ORDERING,
        	    "http://www.xbrl.org/2003/role/link",
        	    "http://www.xbrl.org/2003/arcrole/concept-reference", 
        	    label, null);
        
            if (linkModels.size() > 0) {
        	ResourceLinkModel linkModel = (ResourceLinkModel) linkModels.get(0);
        	if (label != null) {
        	    if (!label.equals(linkModel.getLinkInformation().getDestLocator().getRole()))
        		return referenceValue;
        	}
        	referenceValue = TaxonomySetAccessSupport.getReferenceValue(
        	        (Reference) linkModel.getResource(), countryOfficial, reference);
            }
            
            return referenceValue;
        }
        
        //--------------------------------------------------
        // References of extended documents
        //--------------------------------------------------

        LinkModelList linkModels = referenceLink.getResourceModels(decl,
                ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                "http://www.xbrl.org/2003/role/link",
                "http://www.xbrl.org/2003/arcrole/concept-reference", 
                label, null);

        XMLSchema currentSchema = decl.getOwnerXMLSchema();
        
        for (int i=0; i<linkModels.size(); i++) {
            ResourceLinkModel linkModel = (ResourceLinkModel) linkModels.get(i);
            LinkInformationList infoList = linkModel.getEquivalentAndSelfLinkInformationList();
        
            LinkInformation info = null;
            String referenceLabel = null;
            for (int j=0; j<infoList.size(); j++) {
                LinkInformation tempInfo = infoList.get(j);
                // The map translates the document that declares the arc into a schema, which must
                // be the concept's own schema by identity.
                Object docByReference = extendedDocsHT.get(tempInfo.getArc().getOwnerXLinkDecl().getOwnerDocument());
                if (currentSchema == docByReference) {
                    info = tempInfo;
                    break;
                }
            }
          
            if (info != null) {
        	referenceLabel = info.getDestLocator().getRole();
        	if (label != null) {
        	    // A link with a different role is skipped rather than ending the search.
        	    if (!label.equals(referenceLabel))
        		continue;
        	}
        
        	referenceValue = TaxonomySetAccessSupport.getReferenceValue(
        		(Reference) ((ResourceLinkModel)info.getOwnerLinkModel()).getResource(), 
        		countryOfficial, reference);
            }
        }
          
        return referenceValue;
	
    }    

    public InstanceElementList getFacts(String role,
	    final ElementDecl decl) {
	// With a role and an active filter, returns items of exactly this declaration whose context is
	// among the role's target contexts; a role missing from the map accepts nothing. Otherwise
	// every user element of the declaration is returned.
	if (role != null && targetContextsByRole != null) {
	    final Set contexts = (Set) targetContextsByRole.get(role);
	    return instance.getDescendantsAndSelf(new InstanceElementFilter() {
		public boolean accept(InstanceElement elem) {
		    // Tuples and other non-item elements are never accepted in filtered mode.
		    if (elem instanceof Item) {
			Item item = (Item) elem;
			if (item.getElementDecl() != decl) {
			    return false;
			}
			if (contexts != null && contexts.contains(item.getContext())) {
			    return true;
			} else {
			    return false;
			}
		    } else {
			return false;
		    }
		}
	    });
	} else {
	    return instance.getUserElementsByElementDecl(decl);
	}
    }
}
