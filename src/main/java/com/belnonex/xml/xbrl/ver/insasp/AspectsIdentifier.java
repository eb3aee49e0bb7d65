package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.DocumentFragment;

/**
 * Identifies a set of aspects: concepts, explicit and typed dimensions, segments, scenarios,
 * entity identifiers, periods, locations and units.
 */
public interface AspectsIdentifier extends Identifier, IDAttributeHolder {

	/**
	 * Acquire the concept holder
	 * 
	 * @return concept holder
	 */
	public Concepts getConceptHolder();

	/**
	 * Sets the concept holder
	 * 
	 * @param conceptHolder concept holder
	 */
	public void setConceptHolder(Concepts conceptHolder);

	/**
	 * Acquire the aspect list
	 * 
	 * @return Aspect list
	 */
	public VersioningComponentList<Aspect> getAspects();

	/**
	 * Add aspect
	 * 
	 * @param aspect
	 */
	public void addAspect(Aspect aspect);

	/**
	 * Insert an aspect into the aspect list
	 * 
	 * @param fixedAspect Aspect which is an insertion position standard
	 * @param destination Insert destination Aspect
	 */
	public void insertAspect(Aspect fixedAspect, Aspect destination);

	/**
	 * Delete aspect from the aspect list
	 * 
	 * @param aspect Aspect to be deleted
	 */
	public boolean removeAspect(Aspect aspect);

	/**
	 * Acquire the concept list
	 * 
	 * @return Concept list
	 */
	public VersioningComponentList<Concept> getConcepts();

	/**
	 * add Concept
	 * 
	 * @param elementDecl ElementDecl of the concept
	 */
	public Concept addConcept(ElementDecl elementDecl);

	/**
	 * add Concept
	 * 
	 * @param primaryItem PrimaryItem of the concept
	 */
	public Concept addConcept(PrimaryItem primaryItem);

	/**
	 * Add Concept
	 * 
	 * @param concept
	 */
	public void addConcept(Concept concept);

	/**
	 * Insert a Concept into the list
	 * 
	 * @param fixedConcept Concept to be an insertion position standard
	 * @param destination Insert destination Concept
	 */
	public void insertConcept(Concept fixedConcept, Concept destination);

	/**
	 * Delete Concept from the list
	 * 
	 * @param concept Concept to be deleted from the list
	 */
	public boolean removeConcept(Concept concept);

	/**
	 * Acquire the ExplicitDimension list
	 * 
	 * @return ExplicitDimension list
	 */
	public VersioningComponentList<ExplicitDimension> getExplicitDimensions();

	/**
	 * add ExplicitDimension
	 * 
	 * @param elementDecl ElementDecl of the explicit dimension
	 */
	public ExplicitDimension addExplicitDimension(ElementDecl elementDecl);

	/**
	 * add ExplicitDimension
	 * 
	 * @param explicitDimensionItem ExplicitDimensionItem in the DTS
	 */
	public ExplicitDimension addExplicitDimension(ExplicitDimensionItem explicitDimensionItem);

	/**
	 * Add ExplicitDimension
	 * 
	 * @param explicitDimension 
	 */
	public void addExplicitDimension(ExplicitDimension explicitDimension);

	/**
	 * Insert an ExplicitDimension into the list
	 * 
	 * @param fixedDimension ExplicitDimension which is an insertion position standard
	 * @param destination Insert destination ExplicitDimension
	 */
	public void insertExplicitDimension(ExplicitDimension fixedDimension, ExplicitDimension destination);

	/**
	 * Delete ExplicitDimension from the list
	 * 
	 * @param deleteDimension ExplicitDimension which is to be deleted from the list
	 */
	public boolean removeExplicitDimension(ExplicitDimension deleteDimension);

	/**
	 * Acquire the TypedDimension list
	 * 
	 * @return TypedDimension list
	 */
	public VersioningComponentList<TypedDimension> getTypedDimensions();

	/**
	 * add TypedDimension
	 * 
	 * @param elementDecl ElementDecl of the typed dimension
	 */
	public TypedDimension addTypedDimension(ElementDecl elementDecl);

	/**
	 * add TypedDimension
	 * 
	 * @param typedDimensionItem TypedDimensionItem in the DTS
	 */
	public TypedDimension addTypedDimension(TypedDimensionItem typedDimensionItem);

	/**
	 * Add TypedDimension
	 * 
	 * @param typedDimension 
	 */
	public void addTypedDimension(TypedDimension typedDimension);

	/**
	 * Insert a TypedDimension into the list
	 * 
	 * @param fixedDimension TypedDimension which is an insertion position standard
	 * @param destination Insert destination TypedDimension
	 */
	public void insertTypedDimension(TypedDimension fixedDimension, TypedDimension destination);
	
	/**
	 * TypedDimension is deleted from the list
	 * 
	 * @param deleteDimension TypedDimension which is to be deleted from the list
	 */
	public boolean removeTypedDimension(TypedDimension deleteDimension);

	/**
	 * Fragment list in Segment is acquired
	 * 
	 * @return Fragment list in Segment
	 */
	public VersioningComponentList<Fragment> getSegments();

	/**
	 * The Fragment in the segment is newly added
	 * 
	 * @param contents Node which the Segment will have
	 * @return The Fragment in the newly added segment
	 */
	public Fragment addSegment(DocumentFragment contents);

	/**
	 * The Fragment in the segment is added
	 * 
	 * @param segment Segment fragment
	 */
	public void addSegment(Fragment segment);

	/**
	 * Insert a segment Fragment into the list
	 * 
	 * @param fixedSegment Fragment which is an insertion position standard
	 * @param destination Fragment which is an insert destination
	 */
	public void insertSegment(Fragment fixedSegment, Fragment destination);

	/**
	 * The Fragment in the segment is deleted from the list
	 * 
	 * @param segment Fragment which is to be deleted from the list
	 */
	public boolean removeSegment(Fragment segment);

	/**
	 * Acquire a Fragment list in the Scenario
	 * 
	 * @return Fragment list in the Scenario
	 */
	public VersioningComponentList<Fragment> getScenarios();

	/**
	 * The Fragment in the Scenario is newly added
	 * 
	 * @param contents Node which the scenario will have
	 * @return Fragment in the newly added scenario
	 */
	public Fragment addScenario(DocumentFragment contents);

	/**
	 * The Fragment in the scenario is added
	 * 
	 * @param scenario Scenario fragment
	 */
	public void addScenario(Fragment scenario);

	/**
	 * Insert a scenario Fragment into the list
	 * 
	 * @param fixedScenario Fragment which is an insertion position standard
	 * @param destination Fragment which is an insert destination
	 */
	public void insertScenario(Fragment fixedScenario, Fragment destination);

	/**
	 * The Fragment in the scenario is deleted from the list
	 * 
	 * @param scenario Fragment which is to be deleted from the list
	 */
	public boolean removeScenario(Fragment scenario);

	/**
	 * Acquire the EntityIdentifier list
	 * 
	 * @return EntityIdentifier list
	 */
	public VersioningComponentList<EntityIdentifier> getEntityIdentifiers();

	/**
	 * add EntityIdentifier
	 * 
	 * @param scheme EntityIdentifier scheme
	 * @param value EntityIdentifier value
	 * @return Added entityIdentifier
	 */
	public EntityIdentifier addEntityIdentifier(String scheme, String value);

	/**
	 * add EntityIdentifier
	 * 
	 * @param entityIdentifier EntityIdentifier
	 */
	public void addEntityIdentifier(EntityIdentifier entityIdentifier);

	/**
	 * Insert an EntityIdentifier into the list
	 * 
	 * @param fixedEntityIdentifier EntityIdentifier which is an insertion position standard
	 * @param destination EntityIdentifier which is an insert destination
	 */
	public void insertEntityIdentifier(EntityIdentifier fixedEntityIdentifier, EntityIdentifier destination);

	/**
	 * EntityIdentifier is deleted from the list
	 * 
	 * @param entityIdentifier EntityIdentifier which is to be deleted from the list
	 */
	public boolean removeEntityIdentifier(EntityIdentifier entityIdentifier);

	/**
	 * Acquire a Period list
	 * 
	 * @return Period list
	 */
	public VersioningComponentList<Period> getPeriods();

	/**
	 * add a Period with a start date and an end date
	 * 
	 * @param startDateValue start date of the Period
	 * @param endDateValue end date of the Period
	 * @return the added Period
	 */
	public Period addPeriod(String startDateValue, String endDateValue);

	/**
	 * add a Period with an instant
	 * 
	 * @param instantValue instant of the Period
	 * @return the added Period
	 */
	public Period addPeriod(String instantValue);

	/**
	 * add a Period
	 * 
	 * @param aPeriod Period
	 */
	public void addPeriod(Period aPeriod);

	/**
	 * Insert a Period into the list
	 * 
	 * @param fixedPeriod  Period which is an insertion position standard
	 * @param destination  Insert destination Period
	 */
	public void insertPeriod(Period fixedPeriod, Period destination);

	/**
	 * Delete a period from the period list
	 * 
	 * @param period  Period which is to be deleted from the Period list
	 */
	public boolean removePeriod(Period period);

	/**
	 * Acquire a Location list
	 * 
	 * @return Location list
	 */
	public VersioningComponentList<Location> getLocations();

	/**
	 * add a Location
	 * 
	 * @param value Location value
	 * @return the added Location
	 */
	public Location addLocation(String value);

	/**
	 * add a Location
	 * 
	 * @param aLocation Location
	 */
	public void addLocation(Location aLocation);

	/**
	 * Insert a Location into the list
	 * 
	 * @param fixedLocation Location which is an insertion position standard
	 * @param destination Insert destination Location
	 */
	public void insertLocation(Location fixedLocation, Location destination);

	/**
	 * Location is deleted from the Location list
	 * 
	 * @param location Location which is to be deleted from the Location list
	 */
	public boolean removeLocation(Location location);
	
	/**
	 * Acquire a Unit list
	 * 
	 * @return Unit list
	 */
	public VersioningComponentList<Unit> getUnits();
	
	/**
	 * add Unit
	 * 
	 * @param aUnit Unit
	 */
	public void addUnit(Unit aUnit);

	/**
	 * Insert a Unit into the list
	 * 
	 * @param fixedUnit Unit which is an insertion position standard
	 * @param destination Insert destination Unit
	 */
	public void insertUnit(Unit fixedUnit, Unit destination);

	/**
	 * Unit is deleted from the Unit list
	 * 
	 * @param unit unit which is to be deleted
	 */
	public boolean removeUnit(Unit unit);

}
