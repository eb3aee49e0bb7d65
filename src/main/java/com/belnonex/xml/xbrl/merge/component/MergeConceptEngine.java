package com.belnonex.xml.xbrl.merge.component;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ElementDeclDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ReferenceDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.TaxonomySetDiffInfoImpl;
import com.belnonex.xml.xbrl.merge.DTSMergeSupportErrorMessageEventHandler;
import com.belnonex.xml.xbrl.merge.DTSMergeSupportException;
import com.belnonex.xml.xbrl.merge.ProgressEventHandler;
import com.belnonex.xml.xbrl.merge.common.FrameworkManager;
import com.belnonex.xml.xbrl.merge.common.FrameworkProperties;
import com.belnonex.xml.xbrl.merge.common.MergeCommonOperator;
import com.belnonex.xml.xbrl.merge.common.MergeCommonTaxonomyURISet;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * A class for merging element declarations in a DTS.
 */
public class MergeConceptEngine {

	/**
	 * These four fields are never null after construction or after any setter, because each setter
	 * falls back to a fresh default when given null; the methods below dereference them without
	 * checks.
	 */
	private MergeConceptOption option = new MergeConceptOption();
	private DTSMergeSupportErrorMessageEventHandler errorHandler
		= new DefaultErrorHandler();
	private ProgressEventHandler progressHandler
		= new DefaultProgressEventHandler();
	private FrameworkProperties frameworkProperties
	= new FrameworkProperties();
	/**
	 * Caller-supplied list that backs every FrameworkManager this engine creates, emptied at the
	 * start of each run so it reflects only the latest one. It has no default, so a null here
	 * makes those methods fail with a NullPointerException at clear().
	 */
	private ArrayList relationships = null;

	/**
	 * Constructs engine instance with relationship space.
	 */
	public MergeConceptEngine(ArrayList relationships) {

		this.relationships = relationships;
	}

	/**
	 * Constructs engine instance with relationship space, framework properties,
	 * merge concept option and event handlers.
	 */
	public MergeConceptEngine(ArrayList relationships,
							  FrameworkProperties frameworkProperties,
							  MergeConceptOption option,
							  DTSMergeSupportErrorMessageEventHandler
							  errorHandler,
							  ProgressEventHandler progressHandler) {

		// The setters are used instead of direct assignment so that a null argument gets the same
		// default the field initializers supply.
		this.relationships = relationships;
		setFrameworkProperties(frameworkProperties);
		setOption(option);
		setErrorMessageEventHandler(errorHandler);
		setProgressEventHandler(progressHandler);
	}

	/**
	 * Sets the framework properties. Default properties are
	 * assigned if argument is null.
	 * @param frameworkProperties The framework properties.
	 */
	public void setFrameworkProperties(
			FrameworkProperties frameworkProperties) {

		if (frameworkProperties != null) {
			this.frameworkProperties = frameworkProperties;
		} else {
			this.frameworkProperties = new FrameworkProperties();
		}
	}

	/**
	 * Obtains the framework properties.
	 * @return The framework properties.
	 */
	public FrameworkProperties getFrameworkProperties() {
		return this.frameworkProperties;
	}

	/**
	 * Sets option object of the MergeConceptEngine. Default option is
	 * assigned if argument is null.
	 * @param option option object
	 */
	public void setOption(MergeConceptOption option) {

		if (option != null) {
			this.option = option;
		} else {
			this.option = new MergeConceptOption();
		}
	}

	/**
	 * Gets option object.
	 * @return option object
	 */
	public MergeConceptOption getOption() {
		return this.option;
	}

	/**
	 * Sets progress handler. If a null value is assigned, a default message
	 * handler will be assigned.
	 */
	public void setProgressEventHandler(
			ProgressEventHandler progressHandler) {

		if (progressHandler != null) {
			this.progressHandler = progressHandler;
		} else {
			this.progressHandler = new DefaultProgressEventHandler();
		}
	}
	/**
	 * Gets current progress handler.
	 */
	public ProgressEventHandler getProgressEventHandler() {
		return this.progressHandler;
	}

	/**
	 * Sets error handler. If argument is null, a default message
	 * handler will be assigned.
	 */
	public void setErrorMessageEventHandler(
			DTSMergeSupportErrorMessageEventHandler handler) {

		if (handler != null) {
			this.errorHandler = handler;
		} else {
			this.errorHandler = new DefaultErrorHandler();
		}
	}
	/**
	 * Gets current error handler.
	 */
	public DTSMergeSupportErrorMessageEventHandler getErrorMessageEventHandler() {
		return this.errorHandler;
	}

	/**
	 * Constructs merge relationship between element declarations
	 * according to the settings of option object.
	 * This process will not delete merged element declarations.
	 */
	public void constructMergeRelationship(TaxonomySet taxonomySet) {

		// Empties the shared list before the FrameworkManager below is built over it, so this run
		// starts with no recorded relationships in that list.
		this.relationships.clear();

		FrameworkManager frameworkManager = new FrameworkManager(
				taxonomySet, this.relationships, this.frameworkProperties);

		int number_of_constructed_relations = 0;

		// Each enabled matcher builds its own buckets independently and in this fixed order, so
		// the same pair of declarations can be submitted to FrameworkManager once per enabled
		// matcher.
		if (this.option.isConstructMergeRelationshipByConcept()) {
			number_of_constructed_relations +=
				constructMergeRelationshipsByConcept(taxonomySet, frameworkManager);
		}

		if (this.option.isConstructMergeRelationshipByLabelValue()) {
			number_of_constructed_relations +=
				constructMergeRelationshipsByLabel(taxonomySet, frameworkManager);
		}

		if (this.option.isConstructMergeRelationshipByReferenceValue()) {
			number_of_constructed_relations +=
				constructMergeRelationshipsByReference(taxonomySet, frameworkManager);
		}

		if (this.option.isConstructMergeRelationshipByReferencingValueInReference()) {
			number_of_constructed_relations +=
				constructMergeRelationshipsByReferencingReference(taxonomySet, frameworkManager);
		}
	}

	/**
	 * Compares an expected value a1 with an actual value a2. A null a1 acts as a wildcard and
	 * always matches; a null a2 is replaced by def before the equality test. Example: a1 equal to
	 * def with a2 null gives true, a1 null matches any a2, and a1 "x" with a2 "y" gives false.
	 */
	private boolean matchesWithDefault(String a1, String a2, String def){
		if(a1 == null){
			return true;
		}
		if(a2 == null){
			a2 = def;
		}
		if(a1.equals(a2)){
			return true;
		}
		return false;
	}

	/**
	 * Pairs each item or tuple declaration with every other one that passes the enabled attribute
	 * tests, collecting both into buckets keyed by a shared name, then asks FrameworkManager to
	 * relate each bucket's declarations. Returns the total count FrameworkManager reports.
	 */
	private int constructMergeRelationshipsByConcept(TaxonomySet taxonomySet,
			FrameworkManager frameworkManager){

		this.errorHandler.information(new DTSMergeSupportException(
			"Construction of Merge Relationship By Concept Names - Started."));

		int totalProgress = 0, def_progress = 5, max_progress = 85;
		int total_weight = max_progress - def_progress;

		// initialize DTS comparison
		TaxonomySetDiffInfoImpl tsdiff = new TaxonomySetDiffInfoImpl(taxonomySet, taxonomySet,
				new InnerInformation(), new DiffOption());

		// Maps a name key to the ArrayList of declarations sharing it. The tsdiff context above
		// uses the same taxonomy set on both sides, so every comparison draws both declarations
		// from this one DTS.
		Hashtable anchorsMap = new Hashtable();
		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		int schCount = schemas.size();

		for(int i = 0; i < schCount; i++){
			XMLSchema current = (XMLSchema)schemas.get(i);

			// Progress for this phase runs from 5 to 85, with 90 reserved for the
			// relationship-creation step below. Example with 4 schemas: index 0 gives 5 + 80*1/4 =
			// 25, and index 3 gives 5 + 80*4/4 = 85; the clamp only guards the upper bound.
			totalProgress = def_progress + (total_weight * (i+1)/schCount);
			totalProgress = totalProgress<=max_progress ? totalProgress : max_progress;
			// The message shows only the text after the last '/' of the system id, or the whole id
			// when it has no '/', since lastIndexOf then returns -1 and substring starts at 0.
			this.progressHandler.process(totalProgress,
					"Analyzing concepts. Schema sysid : "
					+ current.getSystemId().
					substring(current.getSystemId().lastIndexOf("/") + 1));

			// Progress is reported before this check, so excluded schemas still advance the bar.
			if(this.option.isExcludedSchema(current.getTargetNamespace())){
				// Skip schemas with excluded namespace.
				continue;
			}

			ElementDeclList elDecls = current.getElementDecls();

			for(int j = 0; j < elDecls.size(); j++){
				ElementDecl eDCandidate1 = elDecls.get(j);
				// Only item and tuple declarations take part; other global elements are neither
				// keys nor partners.
				if(!(eDCandidate1.isItemDecl() || eDCandidate1.isTupleDecl())){
					continue;
				}

				// Passing i lets the partner search start at this same schema, so pairs within one
				// schema and pairs with every later schema are examined, while earlier schemas are
				// not searched again as partners.
				collectConceptPairs(eDCandidate1, current, schemas, i, anchorsMap, tsdiff);
			}
		}

		// A fixed 90 marks the start of relationship creation regardless of how far the analysis
		// bar got.
		this.progressHandler.process(90, "Creating Merge Relationships.");

		int number_of_constructed_relations = 0;
		// Every bucket here holds at least two declarations, because a bucket is only created
		// together with a matched pair.
		for(Iterator each = anchorsMap.values().iterator(); each.hasNext();){
			ArrayList eachDeclList = (ArrayList)each.next();
			number_of_constructed_relations +=
				frameworkManager.createControllRelationships(eachDeclList,
						this.frameworkProperties.getMergeRelationshipPreserveExtendedLinkRole(),
						this.frameworkProperties.getMergeArcrole());
		}

		this.errorHandler.information(new DTSMergeSupportException(
			"Construction of Merge Relationships By Concept Names - Done. Created "
			+ number_of_constructed_relations + " relationships."));

		return number_of_constructed_relations;
	}

	/**
	 * Compares decl1 with each candidate from schema index schID onward and adds both to the
	 * bucket for their shared key when every enabled test passes. Because the search includes
	 * decl1's own schema, two declarations of one schema are compared in both directions, once
	 * from each side. The contains checks below keep each declaration in a bucket at most once.
	 */
	private void collectConceptPairs(ElementDecl decl1, XMLSchema sch1,
			XBRLDocumentList schemas, int schID, Hashtable anchorsMap,
			TaxonomySetDiffInfoImpl tsdiff){

		for(int i = schID; i < schemas.size(); i++){
			XMLSchema sch2 = (XMLSchema)schemas.get(i);

			// If namespaces of sch1 and sch2 are same, skip to the next schema.
			if(this.option
			.isSkipDirectComparisonInSameSchemaForMergeRelationshipConstruction()
			&& (sch1.getTargetNamespace().equals(sch2.getTargetNamespace()))){
				// The skip option compares target namespaces rather than schema objects, so
				// separate schema files sharing a namespace are also skipped. When the option is
				// set, pairs within decl1's own schema are never formed here.
				continue;
			}

			if(this.option.isExcludedSchema(sch2.getTargetNamespace())){
				// Skip schemas with excluded namespace.
				continue;
			}

			ElementDeclList elDecls2 = sch2.getElementDecls();

			for(int j = 0; j < elDecls2.size(); j++){
				ElementDecl decl2 = elDecls2.get(j);
				// This is an identity check, so only the very same object is excluded; a distinct
				// declaration with equal content is still compared.
				if(decl2 == decl1){
					continue;
				}

				if(!(decl2.isItemDecl() || decl2.isTupleDecl())){
					continue;
				}

				// compare concepts
				ElementDeclDiffInfo eDiff = new ElementDeclDiffInfoImpl(
						tsdiff, decl1, decl2,
						new InnerInformation(),
						new DiffOption());

				// The option array is read at positions 0 through 9, so it must hold at least ten
				// entries. Each test after the name test rejects the pair only when its flag is
				// set and the diff reports that attribute as modified; an unset flag ignores the
				// attribute entirely.
				boolean[] opt =
					this.option.getConstructMergeRelationshipByConceptOptions();

				// With opt[0] set, names must be identical and decl1's name is the key. Otherwise
				// names match when the shorter occurs inside the longer, and the shorter becomes
				// the key. Example: decl1 "Sales" and decl2 "NetSales": 5 is not greater than 8,
				// and "NetSales" contains "Sales", so the key is "Sales". With equal lengths,
				// containment means equal strings, so the key is that common name.
				String baseName = decl1.getName();

				// test by name
				if(opt[0]){
					if(eDiff.isNameModified()){
						continue;
					} else {
						baseName = decl1.getName();
					}
				} else {
					// the shorter name, contained in the other, is the key
					baseName = decl2.getName();
					String tmpName = decl1.getName();
					if(tmpName.length() > baseName.length()){
						if(tmpName.indexOf(baseName) < 0){
							continue;
						}
					} else {
						if(baseName.indexOf(tmpName) >= 0){
							baseName = tmpName;
						} else {
							continue;
						}
					}
				}

				// test by id
				if(opt[1] && eDiff.isIdModified()){
					continue;
				}

				// test by type
				if(opt[2] && eDiff.isTypeModified()){
					continue;
				}

				// test by substitutionGroup
				if(opt[3] && eDiff.isSubstitutionGroupModified()){
					continue;
				}

				// test by periodType
				if(opt[4] && eDiff.isPeriodTypeModified()){
					continue;
				}

				// test by balance
				if(opt[5] && eDiff.isBalanceModified()){
					continue;
				}

				// test by abstract
				if(opt[6] && eDiff.isAbstractModified()){
					continue;
				}

				// test by nillable
				if(opt[7] && eDiff.isNillableModified()){
					continue;
				}

				// test by content model
				if(opt[8]){
					// A null content-type diff counts as no difference, so the pair survives this
					// test.
					ContentTypeDiffInfo ctDiff = eDiff.getContentTypeDiffInfo();
					if(ctDiff != null && ctDiff.isDifferent()){
						continue;
					}
				}

				// test by extra attributes
				if(opt[9] && (eDiff.isBlockModified()
							|| eDiff.isDefaultModified()
							|| eDiff.isFinalModified()
							|| eDiff.isFixedModified()
							|| eDiff.isFormModified())){
					continue;
				}

				// passed all tests. store data
				ArrayList declList = (ArrayList)anchorsMap.get(baseName);
				// Buckets are keyed only by the name string, so unrelated pairs that reduce to the
				// same key share one bucket and will be related together. Example: pairs (Sales,
				// NetSales) and (Sales, GrossSales) both land under "Sales", giving one list of
				// three declarations.
				if(declList == null){
					declList = new ArrayList();
					declList.add(decl1);
					declList.add(decl2);
					anchorsMap.put(baseName, declList);
				} else {
					if(!declList.contains(decl1)){
						declList.add(decl1);
					}
					if(!declList.contains(decl2)){
						declList.add(decl2);
					}
				}
			}
		}
	}

	/**
	 * Groups label anchors by label text. Each concept having a label whose value, optionally
	 * converted and role-qualified, equals another concept's label lands in the same bucket, and
	 * each bucket goes to FrameworkManager. Returns the number of relationships it reports.
	 */
	private int constructMergeRelationshipsByLabel(TaxonomySet taxonomySet,
			FrameworkManager frameworkManager){

		this.errorHandler.information(new DTSMergeSupportException(
				"Construction of Merge Relationship By Label Values Information - Started."));

		// Serialize: label converter and lc3naming space
		LabelLC3Converter converter = new LabelLC3Converter();
		// One converter and one name set serve the whole run, so every createLC3Name call receives
		// the same set across all concepts and labels.
		HashSet lc3NameSpace = new HashSet();

		Hashtable anchorsMap = new Hashtable();
		LabelLink linkRest = taxonomySet.getLabelLink();
		AnchorList tmpAnchorList = linkRest.getAnchors();

		int totalProgress = 0, def_progress = 5, max_progress = 85;
		int maxAnchor = tmpAnchorList.size();
		int total_weight = max_progress - def_progress;

		for(int cntAnchors = 0; cntAnchors < maxAnchor; cntAnchors++){
			// The cast assumes every label-link anchor is an ElementDecl; any other anchor type
			// would throw ClassCastException.
			ElementDecl curAnchor = (ElementDecl)tmpAnchorList.get(cntAnchors);

			// This uses the same 5 to 85 scale as the concept matcher, spread over label anchors.
			// With 160 anchors, anchor 0 gives 5 + 80*1/160 = 5 by integer division, and anchor
			// 159 gives 85.
			totalProgress = def_progress
				+ (total_weight * (cntAnchors+1)/maxAnchor);
			totalProgress = totalProgress<=max_progress ? totalProgress : max_progress;
			this.progressHandler.process(totalProgress,
					"Analyzing by label value. Concept: "
					+ curAnchor.getName());

			LinkModelList list = linkRest.getResourceModels(curAnchor,
				ResourceLink.FILTER_RESOLVING_AND_ORDERING,
				null, null);

			for(int curL = 0; curL < list.size(); curL++){
				ResourceLinkModel curRestLinkModel = (ResourceLinkModel)list.get(curL);
				Label curLabel = (Label)curRestLinkModel.getResource();
				// The label text is the bucket key and Hashtable compares keys with equals, so two
				// concepts match only when their strings are exactly equal, including case and
				// whitespace, unless the conversion below changes them.
				String labelVal = curLabel.getLabelElementsAsString();

				// Serialize: second serialize label
				if(this.option.isConstructMergeRelationshipByLabelValueLC3conversion()){
					labelVal = converter.createLC3Name(labelVal, lc3NameSpace);
				}

				// Role-aware mode appends the extended-link role, arc role and resource role to
				// the key, so equal text under different roles no longer collides. Java string
				// concatenation writes a null role as the text "null", so a missing role still
				// forms part of the key.
				if(this.option.isConstructMergeRelationshipByLabelValueRoleAware()){
					LinkInformation li = curRestLinkModel.getLinkInformation();
					String role = li.getOwnerXLinkDecl().getRole();
					String arcrole = li.getArc().getArcrole();
					String resrole = li.getDestLocator().getRole();
					labelVal += role + arcrole + resrole;
				}

				// Unlike the concept matcher, a bucket starts with a single anchor, so a label
				// used by only one concept produces a one-element list that is still passed to
				// createControllRelationships.
				ArrayList tmpList = (ArrayList)anchorsMap.get(labelVal);
				if(tmpList == null){
					tmpList = new ArrayList();
					tmpList.add(curAnchor);
					anchorsMap.put(labelVal, tmpList);
				} else {
					// One concept can reach the same key twice, for example through two labels
					// with equal text when roles are ignored; contains keeps it listed once.
					if(!tmpList.contains(curAnchor)){
						tmpList.add(curAnchor);
					}
				}
			}
		}

		this.progressHandler.process(90, "Creating Merge Relationships.");

		int number_of_constructedRelations = 0;

		// Assign relations
		for(Iterator each = anchorsMap.values().iterator(); each.hasNext();){
			ArrayList eachDeclList = (ArrayList)each.next();
			number_of_constructedRelations +=
				frameworkManager.createControllRelationships(
						eachDeclList,
						this.frameworkProperties.getMergeRelationshipPreserveExtendedLinkRole(),
						this.frameworkProperties.getMergeArcrole()
						);
		}

		this.errorHandler.information(new DTSMergeSupportException(
				"Construction of Merge Relationships By Label Values - Done. Created "
				+ number_of_constructedRelations + " relationships."));

		return number_of_constructedRelations;
	}

	/**
	 * Groups reference-link anchors whose reference values match. The pairwise search is delegated
	 * to the complete or the partial matcher, chosen by option, and each resulting bucket is then
	 * related through FrameworkManager.
	 */
	private int constructMergeRelationshipsByReference(TaxonomySet taxonomySet,
			FrameworkManager frameworkManager){

		this.errorHandler.information(new DTSMergeSupportException(
				"Construction of Merge Relationship By Reference Values Information - Started."));

		int totalProgress = 0, def_progress = 5, max_progress = 85;
		int total_weight = max_progress - def_progress;

		// Initialize of DTS comparison
		TaxonomySetDiffInfoImpl tsdiff = new TaxonomySetDiffInfoImpl(taxonomySet, taxonomySet,
				new InnerInformation(), new DiffOption());

		Hashtable anchorsMap = new Hashtable();
		// compMap maps each matched reference resource to a representative Resource, and
		// anchorsMap is keyed by that representative rather than by text. Both maps live for the
		// whole pass, so later anchors can join buckets created for earlier ones.
		Hashtable compMap = new Hashtable();

		ReferenceLink linkRest = taxonomySet.getReferenceLink();
		AnchorList tmpAnchorList = linkRest.getAnchors();
		int maxAnchor = tmpAnchorList.size();

		for(int cntAnchors = 0; cntAnchors < maxAnchor; cntAnchors++){
			ElementDecl curAnchor = (ElementDecl)tmpAnchorList.get(cntAnchors);

			totalProgress = def_progress
				+ (total_weight * (cntAnchors+1)/maxAnchor);
			totalProgress = totalProgress<=max_progress ? totalProgress : max_progress;
			this.progressHandler.process(totalProgress,
					"Analyzing by reference value. Concept: "
					+ curAnchor.getName());

			LinkModelList list = linkRest.getResourceModels(curAnchor,
				ResourceLink.FILTER_RESOLVING_AND_ORDERING,
				null, null);

			for(int curL = 0; curL < list.size(); curL++){
				ResourceLinkModel curRestLinkModel = (ResourceLinkModel)list.get(curL);
				Reference curRef = (Reference)curRestLinkModel.getResource();

				// The start index cntAnchors+1 makes each anchor compare only against anchors
				// after it in the anchor list, so every unordered pair of anchors is examined from
				// the earlier one's side.
				if(this.option.isConstructMergeRelationshipByReferenceValueCompleteMatch()){
					collectCompleteReferenceMatches(
							curAnchor, list, linkRest, cntAnchors+1,
							anchorsMap, compMap, tsdiff);
				} else {
					collectReferenceMatches(
							curAnchor, list, linkRest, cntAnchors+1,
							anchorsMap, compMap, tsdiff);
				}

			}// curL rests
		}// cntAnchors

		this.progressHandler.process(90, "Creating Merge Relationships.");
		int number_of_constructedRelations = 0;

		// Assign relations
		for(Iterator each = anchorsMap.values().iterator(); each.hasNext();){
			ArrayList eachDeclList = (ArrayList)each.next();
			number_of_constructedRelations +=
				frameworkManager.createControllRelationships(
						eachDeclList,
						this.frameworkProperties.getMergeRelationshipPreserveExtendedLinkRole(),
						this.frameworkProperties.getMergeArcrole()
				);
		}

		this.errorHandler.information(new DTSMergeSupportException(
				"Construction of Merge Relationships By Reference Values - Done. Created "
				+ number_of_constructedRelations + " relationships."));

		return number_of_constructedRelations;
	}

	/**
	 * Partial matching relates anchor1 and a later anchor2 when at least one reference of anchor1
	 * matches one reference of anchor2. Roles are compared first when role awareness is on, and
	 * values are compared through ReferenceDiffInfoImpl. The first matching pair decides the
	 * bucket and ends the search for that anchor2.
	 */
	private void collectReferenceMatches(
			ElementDecl anchor1,
			LinkModelList list,
			ReferenceLink linkRest,
			int cntAnchor,
			Hashtable anchorsMap,
			Hashtable compMap,
			TaxonomySetDiffInfoImpl tsdiff){

		AnchorList anchors = linkRest.getAnchors();

		for(int i = cntAnchor; i < anchors.size(); i++){
			ElementDecl anchor2 = (ElementDecl)anchors.get(i);

			// When the option is set, a later anchor in the same target namespace is skipped.
			if(this.option
					.isSkipDirectComparisonInSameSchemaForMergeRelationshipConstruction()
					&& (anchor1.getOwnerXMLSchema().getTargetNamespace()
							.equals(anchor2.getOwnerXMLSchema().getTargetNamespace()))){
				continue;
			}

			LinkModelList list2 = linkRest.getResourceModels(anchor2,
					ResourceLink.FILTER_RESOLVING_AND_ORDERING,
					null, null);

			// isMatched carries out of the inner loop: once a pair matches, the outer loop breaks
			// at its next pass, so each anchor pair yields at most one bucket entry.
			boolean isMatched = false;
			boolean needsCheck = true;

			for(int curL = 0; curL < list.size(); curL++){
				ResourceLinkModel curRestLinkModel = (ResourceLinkModel)list.get(curL);

				String orole = curRestLinkModel.getLinkInformation()
					.getOwnerXLinkDecl().getRole();
				String arcrole = curRestLinkModel.getLinkInformation()
					.getArc().getArcrole();
				String dloc_role = curRestLinkModel.getLinkInformation()
					.getDestLocator().getRole();

				Resource curRef = curRestLinkModel.getResource();

				// if matched, terminates this for loop.
				if(isMatched){
					break;
				}

				for(int com = 0; com < list2.size(); com++){
					ResourceLinkModel curRestLinkModel2 = (ResourceLinkModel)list2.get(com);

					String orole2 = curRestLinkModel2.getLinkInformation()
						.getOwnerXLinkDecl().getRole();
					String arcrole2 = curRestLinkModel2.getLinkInformation()
						.getArc().getArcrole();
					String dloc_role2 = curRestLinkModel2.getLinkInformation()
						.getDestLocator().getRole();

					Resource curRef2 = curRestLinkModel2.getResource();

					needsCheck = true;

					// false case
					if(this.option.isConstructMergeRelationshipByReferenceValueRolesAware()
							&& (!matchesWithDefault(orole, orole2,
									"http://www.xbrl.org/2003/role/link")
									|| !matchesWithDefault(arcrole, arcrole2,
											"http://www.xbrl.org/2003/arcrole/concept-reference")
											|| !matchesWithDefault(dloc_role, dloc_role2,
													"http://www.xbrl.org/2003/role/reference"))){
						// Role-aware mode rejects the pair when any of the three roles differs. An
						// absent role on anchor2's side stands for the default XBRL role of its
						// kind, and an absent role on anchor1's side matches anything.
						needsCheck = false;
					}

					// Values are compared only for pairs that passed the role test. A new diff
					// object is built per pair, and the casts assume both resources are Reference
					// instances.
					if(needsCheck &&
							(new ReferenceDiffInfoImpl(
									tsdiff,
									(Reference)curRef,
									(Reference)curRef2,
							new InnerInformation(),
							new DiffOption())
							).isValueModified()){
						needsCheck = false;
					}

					if(!needsCheck){
						// skip to next com index
						continue;
					}

					// register or obtain comparison reference ID
					Resource refID = (Resource)compMap.get(curRef);
					// The key is whatever compMap holds for curRef2, set to curRef when absent.
					// Trace: a first match A–B on an empty map stores B→A and A→A, key A. A later
					// A–C stores C→A, key A, so C's anchor joins A's bucket. A later C–D stores
					// D→C and uses key C, which is a different bucket from A's.
					if(refID == null){
						compMap.put(curRef2, curRef);// B = A
						compMap.put(curRef, curRef); // A = A
						refID = curRef;
					}
					refID = (Resource)compMap.get(curRef2);
					if(refID == null){
						compMap.put(curRef2, curRef); // B = A
						refID = curRef;
					}

					// A new bucket records both anchors, while an existing bucket only gains
					// anchor2; anchor1 is added only when it creates the bucket.
					ArrayList tmpList = (ArrayList)anchorsMap.get(refID);
					if(tmpList == null){
						tmpList = new ArrayList();
						tmpList.add(anchor1);
						tmpList.add(anchor2);
						anchorsMap.put(refID, tmpList);
					} else {
						if(!tmpList.contains(anchor2)){
							tmpList.add(anchor2);
						}
					}

					isMatched = true;
					// out of for(int com=0; com<list2.size(); com++){
					break;
				}// for (int com = 0; com < list2.size(); com++){
			}// for(int curL=0; curL<list.size();curL++){
		}
	}

	/**
	 * Complete matching relates anchor1 and a later anchor2 only when their reference lists have
	 * equal length and every position matches, first by roles when role awareness is on, then by
	 * value. Position matters, so lists holding the same references in a different order fail.
	 * Unlike the partial matcher, this path does not consult the same-namespace skip option.
	 */
	private void collectCompleteReferenceMatches(
			ElementDecl anchor1,
			LinkModelList list,
			ReferenceLink linkRest,
			int cntAnchor,
			Hashtable anchorsMap,
			Hashtable compMap,
			TaxonomySetDiffInfoImpl tsdiff){

		AnchorList anchors = linkRest.getAnchors();

		for(int i = cntAnchor; i < anchors.size(); i++){
			ElementDecl anchor2 = (ElementDecl)anchors.get(i);

			LinkModelList list2 = linkRest.getResourceModels(anchor2,
					ResourceLink.FILTER_RESOLVING_AND_ORDERING,
					null, null);

			// isMatched starts true, and any failing position clears it and breaks, so the bucket
			// below is filled only after all positions pass.
			boolean isMatched = true;
			boolean needsCheck = true;
			int crossIndex;

			// Complete matching needs the same number of resources on both anchors. A mismatch, or
			// an anchor with no resources, skips to the next later anchor.
			if(list.size() == 0 || list.size() != list2.size()){
				// cannot match.
				isMatched = false;
				continue;
			}

			// refID ends as the key computed for the last position, so the whole anchor pair is
			// bucketed under the representative of the final reference pair.
			Resource refID = null;

			for(int curL = 0; curL < list.size(); curL++){
				ResourceLinkModel curRestLinkModel = (ResourceLinkModel)list.get(curL);

				String orole = curRestLinkModel.getLinkInformation()
					.getOwnerXLinkDecl().getRole();
				String arcrole = curRestLinkModel.getLinkInformation()
					.getArc().getArcrole();
				String dloc_role = curRestLinkModel.getLinkInformation()
					.getDestLocator().getRole();

				Resource curRef = curRestLinkModel.getResource();

				// curL and crossIndex have same index,
				// since curL must less than list size.
				// and lists have same size.
				crossIndex = curL;

				ResourceLinkModel curRestLinkModel2 = (ResourceLinkModel)list2.get(crossIndex);

				String orole2 = curRestLinkModel2.getLinkInformation()
					.getOwnerXLinkDecl().getRole();
				String arcrole2 = curRestLinkModel2.getLinkInformation()
					.getArc().getArcrole();
				String dloc_role2 = curRestLinkModel2.getLinkInformation()
					.getDestLocator().getRole();

				Resource curRef2 = curRestLinkModel2.getResource();

				needsCheck = true;

				// false case
				if(this.option.isConstructMergeRelationshipByReferenceValueRolesAware()){
					// Each role check follows the partial matcher's rule: an absent anchor1 role
					// matches anything, and an absent anchor2 role is read as the default XBRL
					// role for its kind.
					if(!matchesWithDefault(orole, orole2,
									"http://www.xbrl.org/2003/role/link")){
						isMatched = false;
						break;
					}
					if(!matchesWithDefault(arcrole, arcrole2,
									"http://www.xbrl.org/2003/arcrole/concept-reference")){
						isMatched = false;
						break;
					}
					if(!matchesWithDefault(dloc_role, dloc_role2,
									"http://www.xbrl.org/2003/role/reference")){
						isMatched = false;
						break;
					}
				}

				if((new ReferenceDiffInfoImpl(
						tsdiff,
						(Reference)curRef,
						(Reference)curRef2,
						new InnerInformation(),
						new DiffOption())
				).isValueModified()){
					isMatched = false;
					break;
				}

				// register or obtain comparison reference ID
				refID = (Resource)compMap.get(curRef);
				// The same representative bookkeeping as in the partial matcher runs at every
				// position. Entries made for earlier positions stay in compMap even when a later
				// position fails.
				if(refID == null){
					compMap.put(curRef2, curRef);// B = A
					compMap.put(curRef, curRef); // A = A
					refID = curRef;
				}
				refID = (Resource)compMap.get(curRef2);
				if(refID == null){
					compMap.put(curRef2, curRef); // B = A
					refID = curRef;
				}

			}

			// register comparison reference ID and anchors.
			if(isMatched){
				ArrayList tmpList = (ArrayList)anchorsMap.get(refID);
				if(tmpList == null){
					tmpList = new ArrayList();
					tmpList.add(anchor1);
					tmpList.add(anchor2);
					anchorsMap.put(refID, tmpList);
				} else {
					if(!tmpList.contains(anchor2)){
						tmpList.add(anchor2);
					}
				}
			}
		}
	}

	/**
	 * Relates concepts named inside reference parts to the concept carrying the reference. For
	 * each reference model fetched with the option's extended-link role and the concept-reference
	 * arcrole, reference parts supply a namespace and a local name, findConcepts resolves them,
	 * and FrameworkManager relates the found declarations with the anchor at once, without
	 * buckets.
	 */
	private int constructMergeRelationshipsByReferencingReference(
					TaxonomySet taxonomySet,
					FrameworkManager frameworkManager){

			this.errorHandler.information(new DTSMergeSupportException(
					"Construction of Merge Relationship By Specific Reference Link Information - Started."));

			int number_of_constructedRelations = 0;

			String roleForRef = this.option.getMergeReferenceRole();

			ReferenceLink linkRest = taxonomySet.getReferenceLink();
			AnchorList anchorList = linkRest.getAnchors();

			// This matcher has no separate creation step, so its bar runs to 95 rather than 85.
			int totalProgress = 0,
				def_progress = 5,
				max_progress = 95;

			int maxAnchor = anchorList.size();
			int total_weight = max_progress - def_progress;

			// get all references to compare their role
			for(int cntAnchors=0; cntAnchors < anchorList.size(); cntAnchors++){
				ElementDecl curAnchor =
					(ElementDecl)anchorList.get(cntAnchors);

				totalProgress =
					def_progress + (total_weight * (cntAnchors+1)/maxAnchor);
				totalProgress = totalProgress<=max_progress ? totalProgress : max_progress;
				this.progressHandler.process(totalProgress,
						"Analyzing referencing reference value. Concept: "
						+ curAnchor.getName());

				LinkModelList list = linkRest.getResourceModels(curAnchor,
					ResourceLink.FILTER_RESOLVING_AND_ORDERING,
					this.option.getReferenceLinkExtendedLinkRole(),
					"http://www.xbrl.org/2003/arcrole/concept-reference");

				for(int curL=0; curL<list.size(); curL++){
					ResourceLinkModel curRestLinkModel =
						(ResourceLinkModel)list.get(curL);

					LinkInformation linkInfo =
						curRestLinkModel.getLinkInformation();

					String dlocrole =
						linkInfo.getDestLocator().getRole();

					// A null merge reference role from the option accepts every reference;
					// otherwise the locator's role must equal it, with an absent locator role read
					// as the standard link role.
					if(matchesWithDefault(roleForRef, dlocrole,
							"http://www.xbrl.org/2003/role/link")){
						Reference res = (Reference)curRestLinkModel.getResource();

						PartList parts = res.getParts();

						// target namespace is kept across the parts of this reference
						String uri   = null;
						// Parts are read in document order and uri persists across them, so the
						// namespace part must come before the local-name part it qualifies.
						// Example: parts [ns N, name Sales] look up Sales in N, while [name Sales,
						// ns N] look up Sales with uri still null, so findConcepts searches every
						// schema. A second name part reuses the last namespace seen.
						for(int pl=0; pl<parts.size(); pl++){
							String value = null;
							Part part    = parts.get(pl);

							String value_ns = part.getNamespaceURI();

							// A null target-namespace option accepts parts in any namespace.
							if(matchesWithDefault(this.option.getPartTargetNS(), value_ns,
											"http://www.xbrl.org/2003/role/reference")){
								if(part.getLocalName().equals(
										this.option.getPartNameForTargetNS())){
									uri = part.getValue();
								} else if(part.getLocalName().equals(
										this.option.getPartNameForLocalName())){
									value = part.getValue();

									// register
									ElementDecl[] anchorsForRelation = findConcepts(uri, value, taxonomySet);
									// Relationships are created once per local-name part, directly
									// between the found declarations and the current anchor; an
									// empty array from findConcepts is still passed on.
									number_of_constructedRelations +=
									frameworkManager.createControllRelationships(
												anchorsForRelation,
												curAnchor,
												this.frameworkProperties.getMergeRelationshipPreserveExtendedLinkRole(),
												this.frameworkProperties.getMergeArcrole()
											);
								}
							} // role
						} // parts
					} // role
				} // curR links
			} // anchor

			this.errorHandler.information(new DTSMergeSupportException(
				"Construction of Merge Relationships by Specific Reference Link Information - Done. Created "
				+ number_of_constructedRelations + " relationships."));

		return number_of_constructedRelations;
	}

	/**
	 * Resolves a concept by namespace and local name and never returns null. A null or empty
	 * namespace searches every schema and returns all hits, warning when there are none or
	 * several. Otherwise only the schema for that namespace is searched and the result has zero or
	 * one element, with a warning when it is empty. Example: a name defined in two schemas, with
	 * no namespace, gives a two-element array plus a warning.
	 */
	private ElementDecl[] findConcepts(String namespace, String conceptName, TaxonomySet taxonomySet){
		ElementDecl[] results = null;

		if(namespace == null || namespace.length() == 0){
			XBRLDocumentList schemas = taxonomySet.getAllSchemas();
			ArrayList arrayList = new ArrayList();
			for(int i = 0; i < schemas.size(); i++){
				ElementDecl anchor =
					((XMLSchema)schemas.get(i)).getElementDeclByName(conceptName);
				if(anchor != null){
					arrayList.add(anchor);
				}
			}
			if(arrayList.size() == 0){
				this.errorHandler.warning(new DTSMergeSupportException(
						"No concept could not be found. Searching name: "
						+ conceptName));
			} else if(arrayList.size() > 1){
				this.errorHandler.warning(new DTSMergeSupportException(
				"Multiple concepts are found. Construct relationship to all. Searching name: "
				+ conceptName));
				}
			results = (ElementDecl[])arrayList.toArray(new ElementDecl[arrayList.size()]);
		} else {
			XMLSchema schema = taxonomySet.getXMLSchema(namespace);
			if(schema != null){
				ElementDecl anchor =
					schema.getElementDeclByName(conceptName);
				if(anchor != null){
					results = new ElementDecl[1];
					results[0] = anchor;
				}
			}
			if(results == null){
				this.errorHandler.warning(new DTSMergeSupportException(
						"No concept could not be found. Searching uri: "
						+ namespace
						+ ",  name: "
						+ conceptName));
				results = new ElementDecl[0];
			}
		}

		return results;
	}

	/**
	 * Analyzes all groups of element declarations which are marged by merge
	 * relationship construction. Merge relationship is NOT constructed in
	 * this method. Construct the merge relationship first by using
	 * {@link #constructMergeRelationship(TaxonomySet)}.
	 */
	public ArrayList[] analyzeConceptsInMergeRelationship(TaxonomySet taxonomySet){

		this.errorHandler.information(new DTSMergeSupportException(
		"Analyzing Merge Relationships - Started."));

		// Clearing empties the shared list, but the groups themselves are read from the taxonomy
		// set's merge-arcrole links by collectMergeGroups.
		this.relationships.clear();

		FrameworkManager frameworkManager = new FrameworkManager(
				taxonomySet, this.relationships, this.frameworkProperties);

		Hashtable hashtable = collectMergeGroups(taxonomySet, frameworkManager);
		ElementResourceCollector analyzer = new ElementResourceCollector();

		// Two parallel lists: res[0] holds each group's root declaration, and res[1] at the same
		// index holds the comparison data built for that root and its merged declarations. Their
		// order follows Hashtable enumeration, which is unspecified.
		ArrayList[] res = {new ArrayList(), new ArrayList()};

		for(Enumeration keys = hashtable.keys(); keys.hasMoreElements();){

			ElementDecl majorElementDecl = (ElementDecl)keys.nextElement();
			ArrayList alternateElements = (ArrayList)hashtable.get(majorElementDecl);

			res[0].add(majorElementDecl);

			res[1].add(analyzer.buildComparisonLists(majorElementDecl,
					alternateElements, taxonomySet));
		}

		this.errorHandler.information(new DTSMergeSupportException(
		"Analyzing Merge Relationships - Done. Created "));

		return res;
	}

	/**
	 * Executes merge of element declaration by merge relationships in the
	 * DTS.This process also replaces concept referencing the element declarations
	 * with major element declaration.
	 * Merge relationships are deleted if
	 * {@link MergeConceptOption#isDeleteMergeRelationshipAfterMerge()} or
	 * {@link MergeConceptOption#isDeleteElementDeclAfterMerge()} is true.
	 * To delete merge relationship between alternate element declaration
	 * groups, use
	 * {@link MergeConceptEngine#clearMergeInformation(TaxonomySet)}
	 * method.
	 */
	public void mergeConceptsByMergeRelationship(TaxonomySet taxonomySet){

		this.errorHandler.information(new DTSMergeSupportException(
				"Merge Concepts by Merge Relationships - Started."));

		// This uses a weight of 90 on a 5 to 95 scale. With 3 groups, the first gives 5 + 90*1/3 =
		// 35, the second 65 and the last 95.
		int totalProgress = 0,
			def_progress = 5,
			max_progress = 95,
			total_weight = 90;

		this.progressHandler.process(5, "Initializing...");

		this.relationships.clear();

		FrameworkManager frameworkManager = new FrameworkManager(
				taxonomySet, this.relationships, this.frameworkProperties);

		frameworkManager.setDefaultStatusInformation(
				"Merge concepts by relationships",
				"", "none", "auto", "", "",
				"Merge process perfermed by relationships");

		// get current date
		Date startDate = new Date();

		// get deletion option
		boolean deleteOption = this.option.isDeleteMergeRelationshipAfterMerge();

		if(this.option.isDeleteElementDeclAfterMerge()){
			// to delete element declarations must delete merged relationships
			deleteOption = true;
		}

		// Groups are read from the merge links before those links are removed on the next lines.
		// Reversing the order would leave no merge relationships to read.
		Hashtable hashtable = collectMergeGroups(taxonomySet, frameworkManager);

		if(deleteOption){
			removeMergeRelationships(taxonomySet);
		}

		int totalRoots = hashtable.size();
		int countRoots = 0;

		// Each group's declarations are rewritten to the group root through
		// replaceConceptReferences, one group at a time in Hashtable enumeration order.
		for(Enumeration keys = hashtable.keys(); keys.hasMoreElements();){
			ElementDecl newAnchor = (ElementDecl)keys.nextElement();
			ArrayList garbageList = (ArrayList)hashtable.get(newAnchor);

			countRoots++;
			totalProgress =
				def_progress + (total_weight * countRoots/totalRoots);
			totalProgress = totalProgress<=max_progress ? totalProgress : max_progress;
			this.progressHandler.process(totalProgress,
					"Marging... Concept: " + newAnchor.getName());

			// Replace concepts in various locations in DTS.
			replaceConceptReferences(newAnchor, garbageList,
					taxonomySet, frameworkManager);

			// record status
			if(this.option.isDeleteElementDeclAfterMerge()){
				// record merge status.
				for(int i = 0; i < garbageList.size(); i++){
					// A merged declaration is removed from its owning schema only after every
					// reference to it has been redirected above, and its log entry is written on
					// the surviving root.
					ElementDecl rec2 = (ElementDecl)garbageList.get(i);
					if(this.frameworkProperties.isRecordMergeLog()){
						frameworkManager.addStatusInformation(newAnchor,
								"Merged Concept: "
								+ rec2.getPrefix() + ":" + rec2.getName(),
								"merged", null, null,
								"low",
								"high",
								"Manual review required. edecl");
					}
					XMLSchema sch2 = rec2.getOwnerXMLSchema();
					sch2.removeElementDecl(rec2);
				}
			} else {
				// since concept is not removed, record detach status.
				if(this.frameworkProperties.isRecordMergeLog()){
					for(int i = 0; i < garbageList.size(); i++){
						ElementDecl rec2 = (ElementDecl)garbageList.get(i);
						// Without deletion, two entries are written per merged declaration: one on
						// the root naming its source, and one on the merged declaration naming the
						// root. Each name is shown as prefix:name, or as the bare name when the
						// prefix is null or empty.
						frameworkManager.addStatusInformation(newAnchor,
							null,
							"merged from: " + (rec2.getPrefix()!=null
									&& rec2.getPrefix().length()>0 ? rec2.getPrefix()
											+":"+rec2.getName() : rec2.getName()),
							null, null,
							"low",
							"high",
							"Manual review required.");
						frameworkManager.addStatusInformation(rec2,
							null,
							"detached. merged to: " + (newAnchor.getPrefix()!=null
									&& newAnchor.getPrefix().length()>0 ? newAnchor.getPrefix()
											+":"+newAnchor.getName() : newAnchor.getName()),
							null, null,
							"low",
							"high",
							"Manual review required.");
					}
				}
			}
		}

		this.progressHandler.process(100, "Done.");

		this.errorHandler.information(new DTSMergeSupportException(
				"Merge Concepts by Merge Relationships - Done."));
	}

	/**
	 * Points every use of the merged declarations at newAnchor. It makes three relation-link calls
	 * with different kind codes, then processes reference and label resource links, then the
	 * content models in every schema. All calls share the same root, list and settings.
	 */
	private void replaceConceptReferences(ElementDecl newAnchor,
			ArrayList garbageList, TaxonomySet taxonomySet,
			FrameworkManager frameworkManager){

		// relation link
		MergeCommonOperator.replaceElementDeclsForRelationLink(newAnchor, garbageList,
				null, taxonomySet, (short) 3,
				false, this.frameworkProperties, this.errorHandler);

		MergeCommonOperator.replaceElementDeclsForRelationLink(newAnchor, garbageList,
				null, taxonomySet, (short) 1,
				false, this.frameworkProperties, this.errorHandler);

		MergeCommonOperator.replaceElementDeclsForRelationLink(newAnchor, garbageList,
				null, taxonomySet, (short) 2,
				false, this.frameworkProperties, this.errorHandler);

		// reference link
		MergeCommonOperator.replaceElementDeclsForResourceLink(newAnchor, garbageList,
				null, taxonomySet.getReferenceLink(),
				(short) 5,
				false, this.errorHandler);

		// label link
		MergeCommonOperator.replaceElementDeclsForResourceLink(newAnchor, garbageList,
				null, taxonomySet.getLabelLink(),
				(short) 4,
				false, this.errorHandler);

		// element declaration content model
		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		for(int i=0; i<schemas.size(); i++){
			XMLSchema eachSchema = (XMLSchema)schemas.get(i);
			replaceConceptsInSchema(newAnchor, garbageList,
					eachSchema, frameworkManager);
		}
	}

	/**
	 * Scans three sources of model groups: each element declaration's own complex content, the
	 * schema's global content types, and its group declarations. Only the first passes the owning
	 * declaration on, so only changes inside an element's own content model are logged against
	 * that element.
	 */
	private void replaceConceptsInSchema(ElementDecl newAnchor,
			ArrayList garbageList, XMLSchema schema,
			FrameworkManager frameworkManager){

		// element content model
		ElementDeclList elements = schema.getElementDecls();
		for(int i=0; i<elements.size(); i++){
			ElementDecl elm = elements.get(i);
			ContentType ct = elm.getContentType();
			// The cast to ComplexContent relies on the CONTENT_TYPE_COMPLEX tag, and a null
			// content type is skipped.
			if(ct != null
					&& ct.getContentType() == ContentType.CONTENT_TYPE_COMPLEX){
				ModelGroup mageg = ((ComplexContent)ct).getModelGroup();
				if(mageg != null){
					replaceConceptsInModelGroup(newAnchor, garbageList,
							mageg, elm, schema, frameworkManager);
				}
			}
		}

		// global content model
		ContentTypeList types = schema.getContentTypes();
		for(int i=0; i<types.size(); i++){
			ContentType ct = types.get(i);
			if(ct.getContentType() == ContentType.CONTENT_TYPE_COMPLEX){
				ModelGroup mageg = ((ComplexContent)ct).getModelGroup();
				if(mageg != null){
					replaceConceptsInModelGroup(newAnchor, garbageList,
							mageg, null, schema, frameworkManager);
				}
			}
		}

		// group content model
		GroupDeclList groups = schema.getGroupDecls();
		for(int i=0; i<groups.size(); i++){
			ModelGroup mageg = groups.get(i).getModelGroup();
			if(mageg != null){
				replaceConceptsInModelGroup(newAnchor, garbageList,
						mageg, null, schema, frameworkManager);
			}
		}
	}

	/**
	 * Reports whether elementDecl's schema is this schema or is reachable through its base
	 * schemas, searched depth-first and stopping at the first hit. Example: if S has base B, and B
	 * has base C owning the declaration, the call on S recurses S→B→C and returns true.
	 */
	private boolean isSchemaVisibleFrom(XMLSchema schema, ElementDecl elementDecl){
		if(schema == elementDecl.getOwnerXMLSchema()){
			return true;
		}
		XBRLDocumentList recBases = schema.getBaseSchemas();
		boolean result = false;
		for(int i = 0; i < recBases.size(); i++){
			result = isSchemaVisibleFrom((XMLSchema)recBases.get(i), elementDecl);
			if(result){
				break;
			}
		}
		return result;
	}

	private void replaceConceptsInModelGroup(ElementDecl newAnchor,
			ArrayList garbageList, ModelGroup mageg,
			ElementDecl elementDecl, XMLSchema schema,
			FrameworkManager frameworkManager){

		ParticleList pl = mageg.getParticles();
		for(int i=pl.size()-1; i>=0; i--){
			// Iterate in reverse order since particles may be removed.
			Particle particle = pl.get(i);
			// Model-group particles are searched recursively with the same owning declaration. Any
			// particle type other than the three group kinds and element references is left alone.
			switch(particle.getParticleType()){
			case Particle.PARTICLE_TYPE_CHOICE:
			case Particle.PARTICLE_TYPE_SEQUENCE:
			case Particle.PARTICLE_TYPE_ALL:
				// model group, recursive call.
				ModelGroup modelG = (ModelGroup)particle;
				replaceConceptsInModelGroup(newAnchor, garbageList,
						modelG, elementDecl, schema, frameworkManager);
				break;
			case Particle.PARTICLE_TYPE_ELEMENT_REF:
				// element declaration
				ElementRef eleRef = (ElementRef)particle;
				ElementDecl ele = eleRef.getElementDecl();
				// A reference to a merged declaration is redirected to newAnchor only if the
				// schema holding this model group can reach newAnchor's schema through its bases.
				// Otherwise the particle is dropped and an error is reported, so the content model
				// loses that element.
				if(garbageList.contains(ele)){
					if(isSchemaVisibleFrom(schema, newAnchor)){
						eleRef.setElementDecl(newAnchor);
					} else {
						// show error for reviewing
						this.errorHandler.error(new DTSMergeSupportException(
								"Replaced Element {"
								+ newAnchor.getOwnerXMLSchema().getTargetNamespace() + "}"
								+ newAnchor.getName() +
								" cannot included in the content model since schema need to have appropriate import statement. " +
								"delete from content model. " +
								"deleting element reference from model group. " +
								"{" + ele.getOwnerXMLSchema().getTargetNamespace() + "}"
								+ ele.getName()
								));
						// remove particle reference
						mageg.removeParticle(particle);
					}
					// The content-model change is logged on the owning item or tuple declaration
					// whether the reference was redirected or removed.
					if(elementDecl != null
							&& (elementDecl.isTupleDecl()
									|| elementDecl.isItemDecl())){
						// element declaration may be corrupted. mark here.
						if(this.frameworkProperties.isRecordMergeLog()){
							frameworkManager.addStatusInformation(elementDecl,
									"ContentModel Changed",
									"new", null, null, null,
									"low",
									"Need Content Model checking. Possible content model corruption may happen.");
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Each root link under the merge arcrole names a group root, and the declarations reachable
	 * below it form that root's list. Roots with nothing collectable below them are left out, so
	 * every value in the returned table is non-empty. A declaration reachable from two roots
	 * appears in both lists.
	 */
	private Hashtable collectMergeGroups(
			TaxonomySet taxonomySet, FrameworkManager frameworkManager){

		Hashtable hashtable = new Hashtable();

		LinkList ruDf = taxonomySet.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, null,
				this.frameworkProperties.getMergeArcrole());

		for(int i=0; i<ruDf.size(); i++){
			RelationLink defLink = (RelationLink)ruDf.get(i);
			ElementDecl newAnchor = (ElementDecl)defLink.getAnchor();

			ArrayList garbageList = new ArrayList();
			collectChildAnchors(defLink, garbageList, frameworkManager);
			if(!garbageList.isEmpty()){
				hashtable.put(newAnchor, garbageList);
			}
		}

		return hashtable;
	}

	/**
	 * Walks merge-arcrole children depth-first, adding each child anchor before descending.
	 * Meeting an anchor already in the list ends the walk at the current level, which also skips
	 * that level's remaining siblings and stops cycles. Anchors that FrameworkManager reports as
	 * detach-processed are not listed, but their children are still walked.
	 */
	private void collectChildAnchors(RelationLink defLink,
			ArrayList garbageList, FrameworkManager frameworkManager){

		LinkModelList resList = defLink.getChildModels(
				RelationLink.FILTER_RESOLVING_AND_ORDERING, null,
				this.frameworkProperties.getMergeArcrole());
		for(int remc = 0; remc < resList.size(); remc++){
			RelationLinkModel restLinkModel = (RelationLinkModel)resList.get(remc);
			RelationLink resDefLink = restLinkModel.getChildRelationLink();
			ElementDecl garbage = (ElementDecl)resDefLink.getAnchor();
			if(garbageList.contains(garbage)){
				// This means that it is already collected.
				// cycle must exist.
				return;
			}
			if(!frameworkManager.isDetachProcessedElementDecl(garbage)){
				garbageList.add(garbage);
			}
			collectChildAnchors(resDefLink, garbageList, frameworkManager);
		}
	}

	/**
	 * Clears merge relationships and status references in the DTS.
	 */
	public void clearMergeInformation(TaxonomySet taxonomySet){

		removeMergeRelationships(taxonomySet);
		removeStatusReferences(taxonomySet);
	}

	/**
	 * Removes every merge-arcrole relationship. Root relation links used by any other arcrole are
	 * first registered again and remembered in recalcs. Only roots absent from recalcs are dropped
	 * from the root set after their merge children are removed, so roots still serving other
	 * arcroles stay registered.
	 */
	private void removeMergeRelationships(TaxonomySet taxonomySet){

		RoleExtractor exctractor = new RoleExtractor();
		exctractor.loadXLinkRoles(taxonomySet);
		List arcroles = exctractor.getArcroles((short) 3);
		HashSet recalcs = new HashSet();

		// save root relation links of arcroles other than merge arcrole
		for(int i=0; i<arcroles.size(); i++){
			String arcrole = (String)arcroles.get(i);
			if(this.frameworkProperties.getMergeArcrole().equals(arcrole)){
				continue;
			}
			LinkList recs = taxonomySet.getRootRelationLinks((short) 3, null, arcrole);
			for(int j=0; j<recs.size(); j++){
				RelationLink rd = (RelationLink)recs.get(j);
				taxonomySet.addRootRelationLink((short) 3, rd);
				recalcs.add(rd);
			}
		}

		// remove all merge arcrole relationships.
		LinkList linkList =	taxonomySet.getRootDefinitionLinks(
				RelationLink.FILTER_DO_NOTHING, null,
				this.frameworkProperties.getMergeArcrole());
		// This loop and removeChildLinks both run from the last index down, so removals cannot
		// shift entries not yet visited.
		for(int i=linkList.size()-1; i>=0; i--){
			RelationLink rd = (RelationLink)linkList.get(i);
			removeChildLinks(rd);
			if(!recalcs.contains(rd)){
				// remove rootRelationLink
				taxonomySet.removeRootRelationLink((short) 3, rd);
			}
		}
	}

	/**
	 * Removes merge-arcrole arcs below rd bottom-up, clearing a child's own subtree before
	 * removing the arc to it. The child is detached from rd only when no link information between
	 * them remains, since other arcs may still connect the pair. The arc's link information is
	 * also taken out of its owning extended link.
	 */
	private void removeChildLinks(RelationLink rd){

		LinkModelList childList = rd.getChildModels(
				RelationLink.FILTER_DO_NOTHING, null,
				this.frameworkProperties.getMergeArcrole());
		for(int i=childList.size()-1; i>=0; i--){
			RelationLinkModel restRD = (RelationLinkModel)childList.get(i);
			RelationLink child = restRD.getChildRelationLink();
			LinkInformation linkInfo = restRD.getLinkInformation();
			XLinkDecl xlinkDecl = linkInfo.getOwnerXLinkDecl();

			removeChildLinks(child);

			// remove link information from parent and xlink decl
			// remove link information
			rd.removeLinkInformation(child, linkInfo);
			// If no link information, remove child
			if(rd.getLinkInformationList(child).size()==0){
				rd.removeChild(child);
			}
			// remove link information from xlinkdecl
			xlinkDecl.removeLinkInformation(linkInfo);
		}
	}

	/**
	 * Deletes every status reference attached to item and tuple declarations outside the
	 * namespaces in MergeCommonTaxonomyURISet. Each arc is removed from the reference link and
	 * from its extended link. The reference resource itself is removed only once no arc from that
	 * declaration to it remains.
	 */
	private void removeStatusReferences(TaxonomySet taxonomySet){

		MergeCommonTaxonomyURISet commonSet = new MergeCommonTaxonomyURISet();

		ReferenceLink linkRest = taxonomySet.getReferenceLink();

		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		for(int s=0; s<schemas.size(); s++){

			XMLSchema sch = (XMLSchema)schemas.get(s);

			// If common namespace, skip.
			if(commonSet.contains(sch.getTargetNamespace())){
				continue;
			}

			ElementDeclList eDecls = sch.getElementDecls();
			for(int i=0; i<eDecls.size(); i++){
				ElementDecl eDecl = eDecls.get(i);
				if(!(eDecl.isItemDecl() || eDecl.isTupleDecl())){
					continue;
				}

				// remove all status references
				LinkModelList list = linkRest.getResourceModels(eDecl, ResourceLink.FILTER_DO_NOTHING,
						null, null, "http://www.xbrl.org/development/2007/statusRef", null);

				for(int rl=list.size()-1; rl>=0; rl--){
					ResourceLinkModel rlm = (ResourceLinkModel)list.get(rl);
					LinkInformation linkInfo = rlm.getLinkInformation();
					XLinkDecl xlinkDecl = linkInfo.getOwnerXLinkDecl();
					Resource res = rlm.getResource();
					linkRest.removeLinkInformation(eDecl, res, linkInfo);
					if(linkRest.getLinkInformationList(eDecl, res).size()==0){
						linkRest.removeResource(eDecl,res);
					}
					xlinkDecl.removeLinkInformation(linkInfo);
				}
			}
		}
	}

	/*
	 * Default error message handler. Prints messages on the stdout.
	 */
	private class DefaultErrorHandler implements DTSMergeSupportErrorMessageEventHandler {

		/**
		 * Each severity gets a fixed-width bracketed tag so messages line up on the console; only
		 * the exception message is printed, not its stack trace.
		 */
		public void fatalError(DTSMergeSupportException e) {
			System.out.println("[FATAL ERROR] " + e.getMessage());
		}

		public void error(DTSMergeSupportException e) {
			System.out.println("[   ERROR   ] " + e.getMessage());
		}

		public void warning(DTSMergeSupportException e) {
			System.out.println("[  WARNING  ] " + e.getMessage());
		}

		public void information(DTSMergeSupportException e) {
			System.out.println("[INFORMATION] " + e.getMessage());
		}
	}

	/*
	 * Default progress event handler which print message to the console.
	 */
	private class DefaultProgressEventHandler implements ProgressEventHandler {
		/**
		 * Prints the message before the percentage, so process(25, "x") writes "[Message] x,
		 * [Progress] 25%".
		 */
		public void process(int progress, String message) {
			System.out.println("[Message] " + message
					+ ",  [Progress] " + progress + "%");
		}
	}
}
