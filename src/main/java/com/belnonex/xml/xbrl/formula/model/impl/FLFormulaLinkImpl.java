/*
 * Builds and queries XBRL formula-linkbase model objects on top of an underlying taxonomy set.
 * Query methods have the factory manager fill a fresh list with the created objects for one type
 * code. They then prune entries that have a parent through given arcroles, that sit in another
 * link role, or that duplicate a non-isolated object. Creation methods unwrap the model linkbase
 * and link to the underlying objects, build a default resource element, anchor it as isolated link
 * information and import the standard schema for its namespace. Public severities are loaded on
 * first request and cached by level name, and filter creation delegates to inherited overloads
 * through casts.
 */
package com.belnonex.xml.xbrl.formula.model.impl;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLOrFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptBalanceFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptCustomAttributeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptDataTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptPeriodTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptSubstitutionGroupFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchCompleteScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchCompleteSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchConceptFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchEntityIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchLocationFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchNonXDTScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchNonXDTSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchUnitFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodEndFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFlexibleFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodForeverFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantDurationFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodStartFilter;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleAncestorFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleParentFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleSiblingFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLGeneralMeasuresFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLSingleMeasureFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueNilFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValuePrecisionFilter;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLSchema;
import com.belnonex.xml.xbrl.formula.model.FLTuple;
import com.belnonex.xml.xbrl.formula.model.common.impl.CommonResourceGeneratorImpl;
import com.belnonex.xml.xbrl.formula.model.factory.FLFactoryManager;
import com.belnonex.xml.xbrl.formula.model.factory.FLSeverityFactoryREC;
import com.belnonex.xml.xbrl.formula.model.factory.FactoryManager;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectsImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLSchema;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLSeverity;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.validation.model.impl.FLAssertionSetImpl;
import com.belnonex.xml.xbrl.validation.model.impl.FLConsistencyAssertionImpl;
import com.belnonex.xml.xbrl.validation.model.impl.FLExistenceAssertionImpl;
import com.belnonex.xml.xbrl.validation.model.impl.FLValueAssertionImpl;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.cfi.model.impl.FLCustomFunctionImplementationImpl;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.instance.model.impl.FLInstanceImpl;
import com.belnonex.xml.xbrl.variable.model.FLCustomTypedDimensionAspectTest;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.impl.FLEqualityDefinitionImpl;
import com.belnonex.xml.xbrl.variable.model.impl.FLFactVariableImpl;
import com.belnonex.xml.xbrl.variable.model.impl.FLFunctionImpl;
import com.belnonex.xml.xbrl.variable.model.impl.FLGeneralVariableImpl;
import com.belnonex.xml.xbrl.variable.model.impl.FLParameterImpl;
import com.belnonex.xml.xbrl.variable.model.impl.FLPreconditionImpl;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;

/**
 * Formula-specific resource generator. The inherited generator supplies anchor, model-object and
 * filter creation. This class adds formula, variable, assertion and severity handling plus
 * FL-typed entry points, and passes itself as owner to every link, linkbase and schema wrapper it
 * creates.
 */
public class FLFormulaLinkImpl extends CommonResourceGeneratorImpl implements FLFormulaLink {

	/**
	 * Cache from level name (ERROR, WARNING or OK) to severity object. It stays null until
	 * importSeverities finds at least one severity. Once set it is never rebuilt, so later calls
	 * reuse it whatever taxonomy set they pass.
	 */
	private Map publicSeveritiesLevel2ObjectMap = null;

	/**
	 * Supplies per-type factories and the lists of created objects. It is null until init runs,
	 * and every list getter below dereferences it.
	 */
	private FLFactoryManager factoryManager;

	/**
	 * Creates the factory manager that the list getters and createCustomTypedDimensionAspectTest
	 * depend on.
	 */
	protected void init() {
		factoryManager = new FLFactoryManager();
	}

	/**
	 * FLFormulaLinkImpl
	 * 
	 * \brief Constructor method.
	 * 
	 * \param xwandTaxonomySet
	 *            Source taxonomy set.
	 * \param context
	 *            Data model context.
	 */
	public FLFormulaLinkImpl(TaxonomySet xwandTaxonomySet, GNLDataModelContext context) throws GNLDataModelException {
		super(xwandTaxonomySet, context);
	}

	/**
	 * Returns function resources, optionally limited to one extended-link role. Non-resource
	 * objects are always dropped, and a null linkRole keeps every resource regardless of its role.
	 */
	public GNLLinkObjectList getFunctions(String linkRole) {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		// Fills the empty list with the objects registered under code 15, the same code the
		// non-direct createFunction path passes to createGNLObjectEx.
		factoryManager.setCreatedGNLLinkObjects(list, 15);

		// The cast holds because the list was just built as a GNLLinkObjectListImpl; the filter
		// edits it in place, so the same list object is returned.
		filterGNLLinkObjects((GNLLinkObjectListImpl) list, linkRole);

		return list;
	}

	/**
	 * Keeps only formulas that no parent reaches through the consistency-assertion-formula arcrole
	 * or the variables-scope arcrole.
	 */
	public GNLLinkObjectList getFormulas() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 14);

		// The two passes run one after the other on the same list, and each removes an element
		// independently of the other, so swapping them gives the same result.
		checkGNLLinkObjects((GNLLinkObjectListImpl) list, "http://xbrl.org/arcrole/2008/consistency-assertion-formula");
		checkGNLLinkObjects((GNLLinkObjectListImpl) list, "http://xbrl.org/arcrole/2010/variables-scope");
		return list;
	}

	/**
	 * Keeps tuples with no parent through the variables-scope arcrole; unlike getFormulas there is
	 * no second pass.
	 */
	public GNLLinkObjectList getTuples() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 68);

		checkGNLLinkObjects((GNLLinkObjectListImpl) list, "http://xbrl.org/arcrole/2010/variables-scope");
		return list;
	}

	/**
	 * Returns every created assertion set with no pruning, so nested or referenced sets are
	 * included too.
	 */
	public GNLLinkObjectList getAssertionSets() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 1);
		return list;
	}

	/**
	 * Drops consistency assertions that already have a parent through the assertion-set arcrole,
	 * leaving those not yet placed in a set.
	 */
	public GNLLinkObjectList getConsistencyAssertions() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 8);

		checkGNLLinkObjects((GNLLinkObjectListImpl) list, "http://xbrl.org/arcrole/2008/assertion-set");
		return list;
	}

	/**
	 * An existence assertion is removed if it has a parent through either the assertion-set
	 * arcrole or the variables-scope arcrole.
	 */
	public GNLLinkObjectList getExistenceAssertions() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 11);

		checkGNLLinkObjects((GNLLinkObjectListImpl) list, "http://xbrl.org/arcrole/2008/assertion-set");
		checkGNLLinkObjects((GNLLinkObjectListImpl) list, "http://xbrl.org/arcrole/2010/variables-scope");
		return list;
	}

	/**
	 * Same two-arcrole pruning as getExistenceAssertions, applied to the code 52 list that the
	 * non-direct createValueAssertion path also uses.
	 */
	public GNLLinkObjectList getValueAssertions() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 52);

		checkGNLLinkObjects((GNLLinkObjectListImpl) list, "http://xbrl.org/arcrole/2008/assertion-set");
		checkGNLLinkObjects((GNLLinkObjectListImpl) list, "http://xbrl.org/arcrole/2010/variables-scope");

		return list;
	}

	/**
	 * Unpruned list for code 9, the same code createCustomTypedDimensionAspectTest passes to
	 * getFactory.
	 */
	public GNLLinkObjectList getCustomTypedDimensionAspectTests() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 9);

		return list;
	}

	/**
	 * Unpruned list for code 62, matching the non-direct createInstance path.
	 */
	public GNLLinkObjectList getInstances() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 62);

		return list;
	}

	/**
	 * Parameters under code 31 are handed to the utility that drops isolated objects when a
	 * non-isolated one exists. The caller receives that utility's return value, not necessarily
	 * the list built here.
	 */
	public GNLLinkObjectList getParameters() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 31);

		return Utility.removeIsolatedLinkObjectWhenNonIsolatedLinkObjectExists((GNLLinkObjectListImpl) list);
	}

	/**
	 * Unpruned list for code 63, matching the non-direct createCustomFunctionImplementation path.
	 */
	public GNLLinkObjectList getCustomFunctionImplementations() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 63);

		return list;
	}

	/**
	 * Messages under code 64, reduced by the same isolated-object utility as getParameters.
	 */
	public GNLLinkObjectList getMessages() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 64);

		return Utility.removeIsolatedLinkObjectWhenNonIsolatedLinkObjectExists((GNLLinkObjectListImpl) list);
	}

	/**
	 * Tries three codes and keeps the first that yields anything: 69, then 70 only if 69 gave
	 * nothing, then 67 only if both were empty. Example: 69 yields none and 70 yields two, so the
	 * list holds those two and 67 is never asked. Lists are never merged across codes.
	 */
	public GNLLinkObjectList getSeverities() {
		GNLLinkObjectList list = new GNLLinkObjectListImpl();
		factoryManager.setCreatedGNLLinkObjects(list, 69);

		if (list.size() == 0) {
			factoryManager.setCreatedGNLLinkObjects(list, 70);
		}

		if (list.size() == 0) {
			factoryManager.setCreatedGNLLinkObjects(list, 67);
		}

		// importSeverities calls this method both before and after creating model objects for the
		// severity linkbase.
		return Utility.removeIsolatedLinkObjectWhenNonIsolatedLinkObjectExists((GNLLinkObjectListImpl) list);
	}

	// Removes objects that already have a parent through the given arcrole.
	private void checkGNLLinkObjects(GNLLinkObjectListImpl list, String arcrole) {
		// count is re-read after every removal because the list shrinks while it is scanned.
		int count = list.size();
		for (int i = 0; i < count; i++) {
			GNLLinkObject elem = list.get(i);
			// Only whether the parent list is empty matters; a single parent through the arcrole
			// is enough for removal.
			if (elem.getParentsLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null, arcrole, true).size() > 0) {
				list.removeObject(i);
				count = list.size();
				// Stepping i back makes the next pass revisit the same index, which now holds the
				// element that followed. Example: with [A, B, C] and B parented, B goes at i = 1
				// and count becomes 2. The increment returns i to 1, so C is checked; without the
				// step back C would be skipped.
				i--;
			}
		}
	}

	/**
	 * Removes every object that is not a resource. When linkRole is non-null, it also removes
	 * every resource whose defining locator's owning link has a different role.
	 */
	private void filterGNLLinkObjects(GNLLinkObjectListImpl list, String linkRole) {
		int count = list.size();
		for (int i = 0; i < count; i++) {
			GNLLinkObject elem = list.get(i);
			// && binds tighter than ||, so the role test runs only when linkRole is non-null.
			// Because || stops at a true left side, the GNLResource cast is reached only for
			// resources. Example: asking for role r1 removes a resource whose link has role r2.
			if (!(elem.getLinkObjectType() == GNLLinkObject.LINK_OBJECT_TYPE_RESOURCE) || linkRole != null
					&& !((GNLResource) elem).getDefinitionLocatorOwnerLinkDecl().getRole().equals(linkRole)) {
				list.removeObject(i);
				count = list.size();
				// The same step-back as in checkGNLLinkObjects keeps the element shifted into slot
				// i from being skipped.
				i--;
			}
		}
	}

	/**
	 * Creates a new formula resource in the given link of the given linkbase and returns its model
	 * object. Null arguments raise NullPointerException before the try block, so they are not
	 * wrapped. Any later failure, including a ClassCastException when the arguments are not
	 * FLLinkbaseImpl and FLLinkDeclImpl, surfaces as GNLDataModelException.
	 */
	public FLFormula createFormula(FLLinkbase linkbase, FLLinkDecl decl) throws GNLDataModelException {
		if (linkbase == null || decl == null) {
			throw new NullPointerException();
		}
		try {
			// Unwraps the model wrappers to the underlying linkbase and link that the anchor and
			// isolated-link calls need.
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) decl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2008/formula";
			String prefix = "formula";
			String name = "formula";
			// The default element is built in a new DOM document from docBuilder, so it carries no
			// nodes from earlier calls.
			Element resource = FLFormulaImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			// The anchor places the element, under the given namespace, prefix and local name, in
			// the link. Every later step starts from this anchor.
			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			// Wraps the anchor in the model object that is finally returned.
			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			// Records the anchor as isolated link information on the link, then builds the
			// matching model-side entry; both need the anchor created above.
			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			// The linkbase gets the standard schema for the element's namespace imported when
			// Utility judges it needed.
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLFormulaImpl) modelLinkObject).clearAll();
			// Before returning, the object is cleared through FLFormulaImpl, so the factory must
			// yield that class for this anchor; a mismatch is wrapped as code 16387.
			return (FLFormula) modelLinkObject;
		} catch (GNLDataModelException e) {
			// Rethrown with the same code and arguments but a message formatted by
			// FLErrorMessageFormat, keeping the original as cause.
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			// Any other exception maps to code 16387 with no message arguments.
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}
	}

	/**
	 * Creates a tuple resource in the tuple namespace by the same anchor, isolated-link and
	 * schema-import steps as createFormula.
	 */
	public FLTuple createTuple(FLLinkbase linkbase, FLLinkDecl decl) throws GNLDataModelException {
		if (linkbase == null || decl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) decl).getXWandXLinkDecl();

			// The tuple namespace differs from the formula namespace, so a different standard
			// schema is imported below.
			String namespace = "http://xbrl.org/2010/formula/tuple";
			String prefix = "tuple";
			String name = "tuple";
			Element resource = FLTupleImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLFormulaImpl) modelLinkObject).clearAll();
			return (FLTuple) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}
	}

	/**
	 * Returns a new aspects object that is not added to any linkbase.
	 */
	public FLAspects createAspects() {
		return new FLAspectsImpl();
	}

	/**
	 * Creates the underlying linkbase through the taxonomy set and wraps it through
	 * createGNLLinkbase, so the result is an FLLinkbaseImpl.
	 */
	public FLLinkbase createLinkbase() {
		return (FLLinkbaseImpl) createGNLLinkbase(xwandTaxonomySet.createLinkbase());
	}

	public void addLinkbase(FLLinkbase linkbase) {
		// Attaches the linkbase to the first primary schema of the taxonomy set through the
		// inherited two-argument addLinkbase.
		addLinkbase((XMLSchema) xwandTaxonomySet.getPrimarySchemas().get(0), linkbase);
	}

	/**
	 * Uses the schema for namespace ns when the taxonomy set has one. A null ns or an unknown
	 * namespace falls back to the first primary schema.
	 */
	public void addLinkbase(String ns, FLLinkbase linkbase) {
		boolean existed = false;
		if (ns != null) {
			XMLSchema xschema = xwandTaxonomySet.getXMLSchema(ns);
			if (xschema != null) {
				addLinkbase(xschema, linkbase);
				existed = true;
			}
		}
		if (!existed) {
			addLinkbase(linkbase);
		}
	}

	/**
	 * Derives a linkbase file name from the schema's system id by replacing a trailing .xsd, in
	 * any letter case, with -formula.xml. Example: dir/abc.XSD becomes dir/abc-formula.xml, while
	 * an id not ending in .xsd is returned unchanged.
	 */
	protected String getDefaultLinkbaseSystemID(XMLSchema xschema) {
		String basePath = xschema.getSystemId();
		basePath = basePath.replaceAll("(\\.[xX][sS][dD])$", "-formula.xml");
		return basePath;
	}

	/**
	 * Adds a new user-defined link to the linkbase and has the generic-link standard schema
	 * imported when needed. It returns the link wrapped by createGNLLinkDecl, so a null linkbase
	 * fails before any change.
	 */
	public FLLinkDecl createLinkDecl(FLLinkbase linkbase) {
		if (linkbase == null) {
			throw new NullPointerException();
		}
		Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
		UserXLinkDecl linkDecl = xwandLinkbase.createUserXLinkDecl();
		Utility.importStandardSchemaWhenNeeded(xwandLinkbase, "http://xbrl.org/2008/generic");
		return (FLLinkDecl) createGNLLinkDecl(linkDecl);
	}

	/**
	 * Adds a locator for a schema element declaration to the link, records it as isolated link
	 * information and returns that record. The link must be a UserXLinkDecl, since the locator is
	 * created through it.
	 */
	public IsolatedLinkInformation createIsolatedLinkInformation(Linkbase xDoc, XLinkDecl linkDecl,
			ElementDecl elemDecl) {
		IsolatedLinkInformation isoLinkInfo = null;

		String nsURI = elemDecl.getNamespace();
		String localName = elemDecl.getName();

		// The locator targets the declaration by its namespace URI and local name.
		UserLocator userLocator = ((UserXLinkDecl) linkDecl).createUserLocator(nsURI, localName);

		// The id comes from Utility, derived from the document and the element's local name.
		String id = Utility.createId(xDoc, localName);
		userLocator.setId(id);

		// Label and title share one value that Utility generates from the link and the local name.
		String label = Utility.createLabel(linkDecl, localName);
		userLocator.setLabel(label);
		userLocator.setTitle(label);

		// The record is created by the link and then added to the link's isolated-link list; the
		// caller later hands the same record to createGNLIsolatedLinkModel.
		isoLinkInfo = linkDecl.createIsolatedLinkInformation(userLocator, elemDecl);
		linkDecl.addIsolatedLinkInformation(isoLinkInfo);

		return isoLinkInfo;
	}

	/**
	 * Writes the resource's current state into its anchor with the flag passed as true.
	 */
	public void finalize(FLLinkbase linkbase, FLLinkDecl linkDecl, GNLResource resource) throws GNLDataModelException {
		finalize(linkbase, linkDecl, resource, true);
	}

	/**
	 * Rebuilds the resource's element from its current state and applies it to the resource's
	 * anchor. It returns quietly when no element is produced or the resource has no anchor. Any
	 * exception, including a ClassCastException on non-implementation arguments, becomes code
	 * 16386.
	 */
	public void finalize(FLLinkbase linkbase, FLLinkDecl linkDecl, GNLResource resource, boolean licl)
			throws GNLDataModelException {
		try {
			Linkbase xDoc = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			// The element is built into a new DOM document for this call only.
			Element resourceElement = resource.getCurrentResourceElement(xDoc, docBuilder.newDocument());
			if (resourceElement == null) {
				return;
			}

			ResourceAnchor anchor = (ResourceAnchor) ((GNLResourceImpl) resource).getXWandAnchor();

			if (anchor == null) {
				return;
			}

			// licl is forwarded unchanged to Utility.modifyResourceAnchor.
			Utility.modifyResourceAnchor(anchor, resourceElement, licl);
		} catch (Exception e) {
			throw new GNLDataModelException(16386, new Object[] {},
					FLErrorMessageFormat.format(16386, new Object[] {}), e);
		}

	}

	/**
	 * Creates a function element, local name function, in the variable namespace. clearAll is
	 * reached through FLFunctionImpl, so the factory must yield that class, or the failure becomes
	 * code 16387.
	 */
	public FLFunction createFunction(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			// This namespace and prefix are shared by the parameter, variable, precondition and
			// equality-definition creators below.
			String namespace = "http://xbrl.org/2008/variable";
			String prefix = "variable";
			String name = "function";
			Element resource = FLFunctionImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLFunctionImpl) modelLinkObject).clearAll();
			return (FLFunction) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}

	}

	/**
	 * Creates a parameter element in the variable namespace. The model object must be an
	 * FLParameterImpl for the clearAll cast to succeed.
	 */
	public FLParameter createParameter(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2008/variable";
			String prefix = "variable";
			String name = "parameter";
			Element resource = FLParameterImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLParameterImpl) modelLinkObject).clearAll();
			return (FLParameter) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}
	}

	/**
	 * Creates a generalVariable element in the variable namespace. It is cleared through
	 * FLGeneralVariableImpl before being returned.
	 */
	public FLGeneralVariable createGeneralVariable(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2008/variable";
			String prefix = "variable";
			String name = "generalVariable";
			Element resource = FLGeneralVariableImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLGeneralVariableImpl) modelLinkObject).clearAll();
			return (FLGeneralVariable) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}

	}

	/**
	 * Creates a factVariable element in the variable namespace. The factory must yield
	 * FLFactVariableImpl for the clearAll cast.
	 */
	public FLFactVariable createFactVariable(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2008/variable";
			String prefix = "variable";
			String name = "factVariable";
			Element resource = FLFactVariableImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLFactVariableImpl) modelLinkObject).clearAll();
			return (FLFactVariable) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}
	}

	/**
	 * Creates a precondition element in the variable namespace. It is cleared through
	 * FLPreconditionImpl, and a mismatched class ends as code 16387.
	 */
	public FLPrecondition createPrecondition(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2008/variable";
			String prefix = "variable";
			String name = "precondition";
			Element resource = FLPreconditionImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLPreconditionImpl) modelLinkObject).clearAll();
			return (FLPrecondition) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}

	}

	/**
	 * Creates an equalityDefinition element in the variable namespace. It is cleared through
	 * FLEqualityDefinitionImpl before return.
	 */
	public FLEqualityDefinition createEqualityDefinition(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2008/variable";
			String prefix = "variable";
			String name = "equalityDefinition";
			Element resource = FLEqualityDefinitionImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLEqualityDefinitionImpl) modelLinkObject).clearAll();
			return (FLEqualityDefinition) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}

	}

	/**
	 * Creates a consistencyAssertion element with prefix ca in the consistency-assertion
	 * namespace. The model object must be an FLConsistencyAssertionImpl.
	 */
	public FLConsistencyAssertion createConsistencyAssertion(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2008/assertion/consistency";
			String prefix = "ca";
			String name = "consistencyAssertion";
			Element resource = FLConsistencyAssertionImpl.getDefaultResourceElement(xwandLinkbase, docBuilder
					.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLConsistencyAssertionImpl) modelLinkObject).clearAll();
			return (FLConsistencyAssertion) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}

	}

	/**
	 * Creates an existenceAssertion element with prefix ea in the existence-assertion namespace.
	 * It is cleared through FLExistenceAssertionImpl.
	 */
	public FLExistenceAssertion createExistenceAssertion(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2008/assertion/existence";
			String prefix = "ea";
			String name = "existenceAssertion";
			Element resource = FLExistenceAssertionImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLExistenceAssertionImpl) modelLinkObject).clearAll();
			return (FLExistenceAssertion) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}
	}

	/**
	 * Creates a valueAssertion element with prefix va in the value-assertion namespace. It is
	 * cleared through FLValueAssertionImpl.
	 */
	public FLValueAssertion createValueAssertion(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2008/assertion/value";
			String prefix = "va";
			String name = "valueAssertion";
			Element resource = FLValueAssertionImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLValueAssertionImpl) modelLinkObject).clearAll();
			return (FLValueAssertion) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}

	}

	/**
	 * Creates an assertionSet element in the validation namespace. Unlike the other creators, the
	 * model object is returned as produced, with no clearAll step.
	 */
	public FLAssertionSet createAssertionSet(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2008/validation";
			String prefix = "validation";
			String name = "assertionSet";
			Element resource = FLAssertionSetImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			return (FLAssertionSet) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}
	}

	/**
	 * Creates an implementation element with prefix cfi in the custom-function namespace. It is
	 * cleared through FLCustomFunctionImplementationImpl before return.
	 */
	public FLCustomFunctionImplementation createCustomFunctionImplementation(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2010/custom-function";
			String prefix = "cfi";
			String name = "implementation";
			Element resource = FLCustomFunctionImplementationImpl.getDefaultResourceElement(xwandLinkbase, docBuilder
					.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, "http://xbrl.org/2010/custom-function");

			((FLCustomFunctionImplementationImpl) modelLinkObject).clearAll();
			return (FLCustomFunctionImplementation) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}

	}

	/**
	 * Wraps an existing schema element declaration instead of building a new resource element. The
	 * code 9 factory builds the model object from the declaration, which is then mapped to it, and
	 * a locator to the declaration is added to the link as isolated information. There is no try
	 * block, so exceptions pass through unwrapped.
	 */
	public FLCustomTypedDimensionAspectTest createCustomTypedDimensionAspectTest(FLLinkbase linkbase,
			FLLinkDecl linkDecl, ElementDecl elemDecl) throws GNLDataModelException {
		Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
		XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

		XWDLinkObject xwdLinkObject = new XWDLinkObject(elemDecl);
		GNLLinkObject linkObject = factoryManager
				.getFactory(9).create(xwdLinkObject, this);
		// Maps the declaration to its new model object before the isolated-link entries are built.
		putGNLLinkObject(elemDecl, linkObject);

		// This uses the declaration-based overload above rather than the anchor-based one the
		// other creators use.
		IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkbase, xwandLinkDecl,
				elemDecl);
		createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

		return (FLCustomTypedDimensionAspectTest) linkObject;
	}
	
	/**
	 * Creates an instance element in the instance namespace with prefix variable. It is cleared
	 * through FLInstanceImpl, so the factory must yield that class for this anchor.
	 */
	public FLInstance createInstance(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		if (linkbase == null || linkDecl == null) {
			throw new NullPointerException();
		}
		try {
			Linkbase xwandLinkbase = ((FLLinkbaseImpl) linkbase).getXWandLinkbase();
			XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

			String namespace = "http://xbrl.org/2010/variable/instance";
			String prefix = "variable";
			String name = "instance";
			Element resource = FLParameterImpl.getDefaultResourceElement(xwandLinkbase, docBuilder.newDocument());

			ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwandLinkbase, xwandLinkDecl, namespace,
					prefix, name, resource);

			GNLLinkObject modelLinkObject = createGNLLinkObject(resourceAnchor);

			IsolatedLinkInformation isolatedLinkInformation = createIsolatedLinkInformation(xwandLinkDecl, resourceAnchor);
			createGNLIsolatedLinkModel(xwandLinkDecl, isolatedLinkInformation);

			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

			((FLInstanceImpl) modelLinkObject).clearAll();
			return (FLInstance) modelLinkObject;
		} catch (GNLDataModelException e) {
			throw new GNLDataModelException(e.code, e.arguments, FLErrorMessageFormat.format(e.code, e.arguments), e);
		} catch (Exception e) {
			int code = 16387;
			Object[] args = new Object[0];
			throw new GNLDataModelException(code, args, FLErrorMessageFormat.format(code, args), e);
		}
	}

	/**
	 * Wraps the link with this generator as owner; null is refused with NullPointerException.
	 */
	public GNLLinkDecl createGNLLinkDecl(XLinkDecl xwandLinkDecl) {
		if (xwandLinkDecl == null) {
			throw new NullPointerException();
		}
		return new FLLinkDeclImpl(xwandLinkDecl, this);
	}

	/**
	 * Wraps the linkbase with this generator as owner; createLinkbase relies on the result being
	 * an FLLinkbaseImpl.
	 */
	public GNLLinkbase createGNLLinkbase(Linkbase xwandLinkbase) {
		if (xwandLinkbase == null) {
			throw new NullPointerException();
		}
		return new FLLinkbaseImpl(xwandLinkbase, this);
	}

	/**
	 * Wraps the schema with this generator as owner; createSchema casts the result to
	 * FLSchemaImpl.
	 */
	public GNLSchema createGNLSchema(XMLSchema xwandSchema) {
		if (xwandSchema == null) {
			throw new NullPointerException();
		}
		return new FLSchemaImpl(xwandSchema, this);
	}

	/**
	 * Attaches the schema to the first primary schema of the taxonomy set through the inherited
	 * two-argument addSchema.
	 */
	public void addSchema(FLSchema schema) {
		addSchema((XMLSchema) xwandTaxonomySet.getPrimarySchemas().get(0), schema);
	}

	/**
	 * Uses the schema for namespace ns when present. A null ns or an unknown namespace falls back
	 * to the first primary schema, as in addLinkbase.
	 */
	public void addSchema(String ns, FLSchema schema) {
		boolean existed = false;
		if (ns != null) {
			XMLSchema xschema = xwandTaxonomySet.getXMLSchema(ns);
			if (xschema != null) {
				addSchema(xschema, schema);
				existed = true;
			}
		}
		if (!existed) {
			addSchema(schema);
		}
	}

	/**
	 * Same suffix rule as getDefaultLinkbaseSystemID but producing a schema name. Example:
	 * dir/abc.xsd becomes dir/abc-formula.xsd.
	 */
	protected String getDefaultSchemaSystemID(XMLSchema xschema) {
		String basePath = xschema.getSystemId();
		basePath = basePath.replaceAll("(\\.[xX][sS][dD])$", "-formula.xsd");
		return basePath;
	}

	/**
	 * Creates an empty schema in the taxonomy set and sets elementFormDefault to qualified with no
	 * attribute namespace. By XML Schema rules, local element declarations in it are then
	 * namespace-qualified.
	 */
	public FLSchema createSchema() {
		XMLSchema xSchema = xwandTaxonomySet.createXMLSchema();
		xSchema.getUserAttrs().setAttribute("", "elementFormDefault", "qualified");
		return (FLSchemaImpl) createGNLSchema(xSchema);
	}

	/**
	 * Makes sure the public severities are modelled and cached by level. It loads the severity
	 * linkbase if absent and creates model objects for its isolated resources that are not yet
	 * modelled. It then maps ERROR, WARNING and OK to severities by their locator ids. A null ts
	 * throws NullPointerException even when the cache is already set.
	 */
	private void importSeverities(TaxonomySet ts) throws GNLDataModelException {
		if (ts == null) {
			throw new NullPointerException();
		}
		// A set cache means the work was already done, so the method returns without touching the
		// taxonomy set.
		if (publicSeveritiesLevel2ObjectMap != null) {
			return;
		}
		try {
			Linkbase lb = null;
			if (ts != null) {
				// Finds the severity linkbase in the set, loading it when absent. A null result
				// skips the modelling step, but the level mapping below still runs.
				lb = addPublicSeverityLinkbase(ts);
			}
			if (lb != null) {
				XLinkDeclList linkDecls = lb.getXLinkDecls();
				GNLLinkObjectList severities = getSeverities();

				// Anchors of severities already in the model, so the loop below creates no second
				// model object for them.
				Set anchors = new HashSet();
				int size = severities.size();
				for (int i = 0; i < size; i++) {
					anchors.add((ResourceAnchor) ((GNLResourceImpl) severities.get(i)).getXWandAnchor());
				}

				size = linkDecls.size();
				// Walks every isolated resource in every link of the severity linkbase.
				for (int i = 0; i < size; i++) {
					XLinkDecl linkDecl = linkDecls.get(i);
					IsolatedLinkInformationList isoList = linkDecl.getIsolatedLinkInformationList();
					int isoListSize = isoList.size();
					for (int j = 0; j < isoListSize; j++) {
						IsolatedLinkInformation isoInfo = isoList.get(j);
						ResourceAnchor resource = (ResourceAnchor) isoInfo.getAnchor();
						// Only anchors not yet seen get a model object and an isolated-link model
						// entry, built in the link that owns the anchor's defining locator.
						if (!anchors.contains(resource)) {
							createGNLLinkObject(resource);
							createGNLIsolatedLinkModel(resource.getDefinitionLocator().getOwnerXLinkDecl(), isoInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			// Every failure while loading or modelling is reported as code 16387, with the
			// original exception as cause.
			throw new GNLDataModelException(16387, new Object[] {},
					FLErrorMessageFormat.format(16387, new Object[] {}), e);
		}

		// Only these three locator ids count as levels. HashMap lookup is exact and
		// case-sensitive, so an id such as error is ignored.
		Map level2EnumMap = new HashMap();
		level2EnumMap.put("ERROR", "ERROR");
		level2EnumMap.put("WARNING", "WARNING");
		level2EnumMap.put("OK", "OK");

		// Queried again after the creation loop above rather than reusing the earlier list.
		GNLLinkObjectList severities = getSeverities();
		if (severities.size() > 0) {
			Map level2ObjectMap = new HashMap();
			for (int i = 0, size = severities.size(); i < size; i++) {
				FLSeverity severity = (FLSeverity) severities.get(i);
				ResourceAnchor anchor = (ResourceAnchor) ((GNLResourceImpl) severity).getXWandAnchor();
				String id = anchor.getDefinitionLocator().getId();
				Object enumObject = null;
				if (id != null) {
					enumObject = level2EnumMap.get(id);
				}
				// Severities whose locator id is null or not one of the three names stay out of
				// the map. If two share an id, the later one in the list replaces the earlier.
				if (enumObject != null) {
					level2ObjectMap.put(enumObject, severity);
				}
			}
			// The cache is set whenever at least one severity exists, even if none matched. An
			// empty map then makes getPublicSeverity return null for every level.
			publicSeveritiesLevel2ObjectMap = level2ObjectMap;
		}

		// No severities at all leave the cache null, which is reported as code 16387 with no
		// cause.
		if (publicSeveritiesLevel2ObjectMap == null) {
			throw new GNLDataModelException(16387, new Object[] {},
					FLErrorMessageFormat.format(16387, new Object[] {}), null);
		}
	}

	/**
	 * Returns the severity for level ERROR, WARNING or OK, running the import first. Any other
	 * level string, or a level whose severity was not found, yields null.
	 */
	public FLSeverity getPublicSeverity(TaxonomySet ts, String level) throws GNLDataModelException {
		importSeverities(ts);
		FLSeverity severity = null;
		if (publicSeveritiesLevel2ObjectMap != null) {
			severity = (FLSeverity) publicSeveritiesLevel2ObjectMap.get(level);
		}
		return severity;
	}

	/**
	 * Scans all linkbases of the set in order for one whose system id equals the severity linkbase
	 * URI exactly. It returns the first match, or null.
	 */
	private static Linkbase getPublicSeverityLinkbase(TaxonomySet ats) {

		String severityLinkbaseURI = getSeverityLinkbaseURI();
		XBRLDocumentList linkbases = ats.getAllLinkbases((short) 0);
		for (int i = 0, size = linkbases.size(); i < size; i++) {
			XBRLDocument doc = linkbases.get(i);
			String systemId = doc.getSystemId();
			if (severityLinkbaseURI.equals(systemId)) {
				return (Linkbase) doc;
			}
		}

		return null;
	}

	/**
	 * Returns the severity linkbase, appending it to the set from its URI when it is missing.
	 */
	private static Linkbase addPublicSeverityLinkbase(TaxonomySet ats) {
		Linkbase lb = getPublicSeverityLinkbase(ats);
		if (lb != null) {
			return lb;
		}

		XBRLProcessor processor = XWandUtils.createXBRLProcessor();
		// The handler's callbacks do nothing, so processor errors neither stop loading nor reach
		// the caller.
		processor.setErrorHandler(new XBRLErrorHandler() {

			public void error(XBRLProcessorException e) throws XBRLProcessorException {
			}

			public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
			}

			public void message(XBRLProcessorException e) throws XBRLProcessorException {
			}

			public void warning(XBRLProcessorException e) throws XBRLProcessorException {
			}

		});

		try {
			String severityLinkbaseURI = getSeverityLinkbaseURI();
			Source[] linkbaseSources = new Source[1];
			// XBRLFilesNC is asked for a source for the URI first. When it provides none, the URI
			// is read through a plain StreamSource.
			linkbaseSources[0] = XBRLFilesNC.getSchemaSource(null, severityLinkbaseURI, "2006-12-18");
			if (linkbaseSources[0] == null) {
				linkbaseSources[0] = new StreamSource(severityLinkbaseURI);
			}

			Source[] schemaSources = new Source[0];
			// Appends just the one linkbase, with no schema sources, to the existing taxonomy set;
			// any exception is caught just below.
			processor.appendTaxonomySet(ats, schemaSources, linkbaseSources, false);
		} catch (Exception e) {
		}

		// The linkbase is looked up again rather than taken from the processor, so a failed load
		// simply returns null here.
		return getPublicSeverityLinkbase(ats);
	}

	/**
	 * lookup and loading both take the URI from here, so they always agree.
	 */
	private static String getSeverityLinkbaseURI() {
		return FLSeverityFactoryREC.getDefinedSeverityLinkbaseURI();
	}

	/**
	 * When createDirectly is true, builds the element as createValueAssertion does. Otherwise it
	 * delegates to inherited createGNLObjectEx with code 52, the same code getValueAssertions
	 * lists.
	 */
	public FLValueAssertion createValueAssertion(FLLinkbase linkbase, FLLinkDecl linkDecl, boolean createDirectly)
			throws GNLDataModelException {
		FLValueAssertion ret = null;
		if (createDirectly) {
			ret = createValueAssertion(linkbase, linkDecl);
		} else {
			ret = (FLValueAssertion) createGNLObjectEx(linkbase, linkDecl, 52);
		}
		return ret;
	}

	/**
	 * A direct call goes through createConsistencyAssertion, while the other path uses
	 * createGNLObjectEx with code 8, as in getConsistencyAssertions.
	 */
	public FLConsistencyAssertion createConsistencyAssertion(FLLinkbase linkbase, FLLinkDecl linkDecl,
			boolean createDirectly) throws GNLDataModelException {
		FLConsistencyAssertion ret = null;
		if (createDirectly) {
			ret = createConsistencyAssertion(linkbase, linkDecl);
		} else {
			ret = (FLConsistencyAssertion) createGNLObjectEx(linkbase, linkDecl, 8);
		}
		return ret;
	}

	/**
	 * The direct path builds the element here; the other path passes code 11, shared with
	 * getExistenceAssertions.
	 */
	public FLExistenceAssertion createExistenceAssertion(FLLinkbase linkbase, FLLinkDecl linkDecl, boolean createDirectly)
			throws GNLDataModelException {
		FLExistenceAssertion ret = null;
		if (createDirectly) {
			ret = createExistenceAssertion(linkbase, linkDecl);
		} else {
			ret = (FLExistenceAssertion) createGNLObjectEx(linkbase, linkDecl, 11);
		}
		return ret;
	}

	/**
	 * The non-direct path passes code 14, the code getFormulas lists.
	 */
	public FLFormula createFormula(FLLinkbase linkbase, FLLinkDecl linkDecl, boolean createDirectly)
			throws GNLDataModelException {
		FLFormula ret = null;
		if (createDirectly) {
			ret = createFormula(linkbase, linkDecl);
		} else {
			ret = (FLFormula) createGNLObjectEx(linkbase, linkDecl, 14);
		}
		return ret;
	}

	/**
	 * The non-direct path passes code 1, the code getAssertionSets lists; the direct path skips
	 * clearAll, as createAssertionSet does.
	 */
	public FLAssertionSet createAssertionSet(FLLinkbase linkbase, FLLinkDecl linkDecl, boolean createDirectly)
			throws GNLDataModelException {
		FLAssertionSet ret = null;
		if (createDirectly) {
			ret = createAssertionSet(linkbase, linkDecl);
		} else {
			ret = (FLAssertionSet) createGNLObjectEx(linkbase, linkDecl, 1);
		}
		return ret;
	}

	/**
	 * The non-direct path passes code 13; no getter in this class lists that code.
	 */
	public FLFactVariable createFactVariable(FLLinkbase linkbase, FLLinkDecl linkDecl, boolean createDirectly)
			throws GNLDataModelException {
		FLFactVariable ret = null;
		if (createDirectly) {
			ret = createFactVariable(linkbase, linkDecl);
		} else {
			ret = (FLFactVariable) createGNLObjectEx(linkbase, linkDecl, 13);
		}
		return ret;
	}

	/**
	 * The non-direct path passes code 18, also not listed by any getter here.
	 */
	public FLGeneralVariable createGeneralVariable(FLLinkbase linkbase, FLLinkDecl linkDecl, boolean createDirectly)
			throws GNLDataModelException {
		FLGeneralVariable ret = null;
		if (createDirectly) {
			ret = createGeneralVariable(linkbase, linkDecl);
		} else {
			ret = (FLGeneralVariable) createGNLObjectEx(linkbase, linkDecl, 18);
		}
		return ret;
	}

	/**
	 * The non-direct path passes code 31, the code getParameters lists.
	 */
	public FLParameter createParameter(FLLinkbase linkbase, FLLinkDecl linkDecl, boolean createDirectly)
			throws GNLDataModelException {
		FLParameter ret = null;
		if (createDirectly) {
			ret = createParameter(linkbase, linkDecl);
		} else {
			ret = (FLParameter) createGNLObjectEx(linkbase, linkDecl, 31);
		}
		return ret;
	}

	/**
	 * The non-direct path passes code 62, shared with getInstances.
	 */
	public FLInstance createInstance(FLLinkbase linkbase, FLLinkDecl linkDecl, boolean createDirectly)
			throws GNLDataModelException {
		FLInstance ret = null;
		if (createDirectly) {
			ret = createInstance(linkbase, linkDecl);
		} else {
			ret = (FLInstance) createGNLObjectEx(linkbase, linkDecl, 62);
		}
		return ret;
	}

	/**
	 * The non-direct path passes code 15, shared with getFunctions.
	 */
	public FLFunction createFunction(FLLinkbase linkbase, FLLinkDecl linkDecl, boolean createDirectly)
			throws GNLDataModelException {
		FLFunction ret = null;
		if (createDirectly) {
			ret = createFunction(linkbase, linkDecl);
		} else {
			ret = (FLFunction) createGNLObjectEx(linkbase, linkDecl, 15);
		}
		return ret;
	}

	/**
	 * The non-direct path passes code 63, shared with getCustomFunctionImplementations.
	 */
	public FLCustomFunctionImplementation createCustomFunctionImplementation(FLLinkbase linkbase, FLLinkDecl linkDecl,
			boolean createDirectly) throws GNLDataModelException {
		FLCustomFunctionImplementation ret = null;
		if (createDirectly) {
			ret = createCustomFunctionImplementation(linkbase, linkDecl);
		} else {
			ret = (FLCustomFunctionImplementation) createGNLObjectEx(linkbase, linkDecl, 63);
		}
		return ret;
	}

	/**
	 * The non-direct path passes code 38; no getter in this class lists it.
	 */
	public FLPrecondition createPrecondition(FLLinkbase linkbase, FLLinkDecl linkDecl, boolean createDirectly)
			throws GNLDataModelException {
		FLPrecondition ret = null;
		if (createDirectly) {
			ret = createPrecondition(linkbase, linkDecl);
		} else {
			ret = (FLPrecondition) createGNLObjectEx(linkbase, linkDecl, 38);
		}
		return ret;
	}

	/**
	 * The casts give the arguments the static types GNLLinkbase and GNLLinkDecl, so Java selects
	 * the inherited overload taking those types rather than this FL-typed method. Each filter
	 * creator below follows the same pattern.
	 */
	public FLAndFilter createAndFilter(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		return createAndFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLOrFilter createOrFilter(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		return createOrFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	/**
	 * Like the other filter methods, this only re-types its arguments; all element building
	 * happens in the inherited overload.
	 */
	public FLConceptNameFilter createConceptNameFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createConceptNameFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLConceptPeriodTypeFilter createConceptPeriodTypeFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createConceptPeriodTypeFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);

	}

	public FLConceptBalanceFilter createConceptBalanceFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createConceptBalanceFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLConceptCustomAttributeFilter createConceptCustomAttributeFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createConceptCustomAttributeFilter((GNLLinkbase) linkbase,
				(GNLLinkDecl) linkDecl);
	}

	public FLConceptDataTypeFilter createConceptDataTypeFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createConceptDataTypeFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLConceptSubstitutionGroupFilter createConceptSubstitutionGroupFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createConceptSubstitutionGroupFilter((GNLLinkbase) linkbase,
				(GNLLinkDecl) linkDecl);

	}

	/**
	 * The dimension filters delegate the same way, each to the inherited overload of the same
	 * name.
	 */
	public FLExplicitDimensionFilter createExplicitDimensionFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createExplicitDimensionFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLTypedDimensionFilter createTypedDimensionFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createTypedDimensionFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLIdentifierFilter createIdentifierFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createIdentifierFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLSpecificSchemeFilter createSpecificSchemeFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createSpecificSchemeFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLRegexpSchemeFilter createRegexpSchemeFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createRegexpSchemeFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLSpecificIdentifierFilter createSpecificIdentifierFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createSpecificIdentifierFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLRegexpIdentifierFilter createRegexpIdentifierFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createRegexpIdentifierFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLGeneralFilter createGeneralFilter(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		return createGeneralFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	/**
	 * The match filters each map one-to-one onto the inherited overload of the same name.
	 */
	public FLMatchConceptFilter createMatchConceptFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createMatchConceptFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLMatchLocationFilter createMatchLocationFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createMatchLocationFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLMatchUnitFilter createMatchUnitFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createMatchUnitFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLMatchEntityIdentifierFilter createMatchEntityIdentifierFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createMatchEntityIdentifierFilter((GNLLinkbase) linkbase,
				(GNLLinkDecl) linkDecl);
	}

	public FLMatchPeriodFilter createMatchPeriodFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createMatchPeriodFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLMatchDimensionFilter createMatchDimensionFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createMatchDimensionFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLMatchNonXDTSegmentFilter createMatchNonXDTSegmentFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createMatchNonXDTSegmentFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLMatchCompleteSegmentFilter createMatchCompleteSegmentFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createMatchCompleteSegmentFilter((GNLLinkbase) linkbase,
				(GNLLinkDecl) linkDecl);
	}

	public FLMatchNonXDTScenarioFilter createMatchNonXDTScenarioFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createMatchNonXDTScenarioFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLMatchCompleteScenarioFilter createMatchCompleteScenarioFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createMatchCompleteScenarioFilter((GNLLinkbase) linkbase,
				(GNLLinkDecl) linkDecl);
	}

	/**
	 * The period filters follow the same casting pattern as the filters above.
	 */
	public FLPeriodFlexibleFilter createPeriodFlexibleFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createPeriodFlexibleFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLPeriodStartFilter createPeriodStartFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createPeriodStartFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLPeriodEndFilter createPeriodEndFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createPeriodEndFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLPeriodInstantFilter createPeriodInstantFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createPeriodInstantFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLPeriodForeverFilter createPeriodForeverFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createPeriodForeverFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLPeriodInstantDurationFilter createPeriodInstantDurationFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createPeriodInstantDurationFilter((GNLLinkbase) linkbase,
				(GNLLinkDecl) linkDecl);
	}

	public FLRelativeFilter createRelativeFilter(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		return createRelativeFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLSegmentFilter createSegmentFilter(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		return createSegmentFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLScenarioFilter createScenarioFilter(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		return createScenarioFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	/**
	 * The tuple filters are created the same way, with no extra steps here.
	 */
	public FLTupleParentFilter createTupleParentFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createTupleParentFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLTupleAncestorFilter createTupleAncestorFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createTupleAncestorFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLTupleSiblingFilter createTupleSiblingFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createTupleSiblingFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);

	}

	public FLTupleLocationFilter createTupleLocationFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createTupleLocationFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLSingleMeasureFilter createSingleMeasureFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createSingleMeasureFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLGeneralMeasuresFilter createGeneralMeasuresFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createGeneralMeasuresFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLValueNilFilter createValueNilFilter(FLLinkbase linkbase, FLLinkDecl linkDecl) throws GNLDataModelException {
		return createValueNilFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLValuePrecisionFilter createValuePrecisionFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createValuePrecisionFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	/**
	 * The aspect cover and concept relation filters are delegated with the same casts.
	 */
	public FLAspectCoverFilter createAspectCoverFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createAspectCoverFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	public FLConceptRelationFilter createConceptRelationFilter(FLLinkbase linkbase, FLLinkDecl linkDecl)
			throws GNLDataModelException {
		return createConceptRelationFilter((GNLLinkbase) linkbase, (GNLLinkDecl) linkDecl);
	}

	/**
	 * Returns the shared manager instance used by every list getter, not a copy.
	 */
	public FactoryManager getFactoryManager() {
		return factoryManager;
	}

	/**
	 * Generic-typed entry point. The casts select the FL overload above, which passes true as the
	 * flag. Arguments that are not FL types fail with ClassCastException before any work is done.
	 */
	public void finalize(GNLLinkbase linkbase, GNLLinkDecl linkDecl, GNLResource resource) throws GNLDataModelException {
		finalize((FLLinkbase) linkbase, (FLLinkDecl) linkDecl, resource);
	}
}
