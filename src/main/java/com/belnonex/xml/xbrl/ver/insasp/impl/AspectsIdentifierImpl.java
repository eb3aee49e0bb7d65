/*
 * Models one side of an aspects-based versioning identifier: the "fromAspects" element when its
 * identifier type is 1 and the "toAspects" element when it is 2, in the versioning-dimensions
 * namespace. It holds child components: an optional single concepts holder plus aspects, explicit
 * and typed dimensions, segment and scenario fragments, entity identifiers, periods, locations and
 * units. Convenience factories ask the owner Report to create a component, attach it to this
 * identifier, then fill in its data. Each kind has a typed list view built once in the
 * constructor, and concepts are reached through the holder, which is created on first use. Segment
 * and scenario calls reject fragments of the other type.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentListImpl;
import com.belnonex.xml.xbrl.ver.insasp.Aspect;
import com.belnonex.xml.xbrl.ver.insasp.AspectsIdentifier;
import com.belnonex.xml.xbrl.ver.insasp.Concept;
import com.belnonex.xml.xbrl.ver.insasp.Concepts;
import com.belnonex.xml.xbrl.ver.insasp.EntityIdentifier;
import com.belnonex.xml.xbrl.ver.insasp.ExplicitDimension;
import com.belnonex.xml.xbrl.ver.insasp.Fragment;
import com.belnonex.xml.xbrl.ver.insasp.Location;
import com.belnonex.xml.xbrl.ver.insasp.Period;
import com.belnonex.xml.xbrl.ver.insasp.TypedDimension;
import com.belnonex.xml.xbrl.ver.insasp.Unit;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.DocumentFragment;

public final class AspectsIdentifierImpl extends VersioningComponentIDAttributeImpl
    implements AspectsIdentifier
{
    
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 2310497882793864572L;
    
    /**
     * Child kinds this element declares, in the order matched row by row by CHILD_COMP_OCCURS, so
     * reordering one array without the other mismatches the occurrence rules.
     */
    public static final VersioningComponentType[] CHILD_COMPONENT_TYPES =
        new VersioningComponentType[]{ COMPONENT_TYPE_CONCEPTS,
                                       COMPONENT_TYPE_ASPECT };
    /**
     * Each row is a {minimum, maximum} pair in CHILD_COMPONENT_TYPES order: concepts may appear
     * zero or one time, while aspects use -1 as their upper bound.
     */
    public static final int[][] CHILD_COMP_OCCURS =
        new int[][]{{ 0, 1 }, // concepts
                    { 0, -1 }}; // aspects
        
    /**
     * Built once at class load from the two arrays above and handed out by
     * getChildComponentOccurrences to every instance.
     */
    public static final ComponentOccurrence[] CHILD_COMP_OCCRS =
        VersioningUtils.createComponentOccurrences( CHILD_COMPONENT_TYPES,
                                                    CHILD_COMP_OCCURS );
    
    /**
     * Constructor.
     */
    public AspectsIdentifierImpl( Report ownerReport,
                                  String uri,
                                  String localName,
                                  int docIndex,
                                  short idType,
                                  InnerInformation extraInf,
                                  VersioningOption versOpt )
    {
        // The base is constructed before idType is checked, so an invalid type such as 0 or 3
        // throws after the base constructor has run but before any field of this class is
        // assigned.
        super( ownerReport, uri, localName, docIndex, extraInf, versOpt );
        // 1: from aspects, 2: to aspects
        if( ( idType < 1 ) || ( idType > 2 ) )
            throw this.createError_ERROR_INVALID_TYPE( idType );
        
        // Kept as given and never changed, so the local name and component subtype of an instance
        // stay fixed for its lifetime.
        m_idType = idType;
        // Each typed list is created once here and every getter returns that same object, so
        // callers hold a live reference rather than a snapshot taken at call time.
        m_aspectList = createComponentListWrapper( COMPONENT_TYPE_ASPECT );
        m_eDimList =
            createComponentListWrapper( COMPONENT_TYPE_EXPLICIT_DIMENSION );
        m_tDimList =
            createComponentListWrapper( COMPONENT_TYPE_TYPED_DIMENSION );
        // fragment type 1: segment, 2: scenario
        m_segList = createComponentListWrapperForFragment(
            COMPONENT_TYPE_FRAGMENT, (short)1 );
        // Segments and scenarios share COMPONENT_TYPE_FRAGMENT, so the fragment type (1 for the
        // segment list above, 2 for this scenario list) is the only thing that separates the two
        // wrappers.
        m_sceList = createComponentListWrapperForFragment( 
            COMPONENT_TYPE_FRAGMENT, (short)2 );
        m_entIdList =
            createComponentListWrapper( COMPONENT_TYPE_ENTITY_IDENTIFIER );
        m_periodList = createComponentListWrapper( COMPONENT_TYPE_PERIOD );
        m_locationList = createComponentListWrapper( COMPONENT_TYPE_LOCATION );
        m_unitList = createComponentListWrapper( COMPONENT_TYPE_UNIT );
    }
    
    protected String getComponentNamespaceURI_int()
    {   return "http://xbrl.org/2013/versioning-dimensions"; }
    
    /**
     * Any identifier type other than IDENTIFIER_TYPE_FROM yields "toAspects"; the constructor
     * admits only 1 and 2, so this is a two-way choice.
     */
    protected String getComponentLocalName_int()
    {
        return
            ( this.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM )
            ? "fromAspects"
            : "toAspects";
    }
    
    public Concepts getConceptHolder()
    {   return (Concepts)this.getComponent( COMPONENT_TYPE_CONCEPTS ); }
    
    /**
     * Replaces whatever getConceptHolder returns now, which is null before any holder exists;
     * passing null as concepts asks replaceChild to put null in its place.
     */
    public void setConceptHolder( Concepts concepts )
    {   this.replaceChild( this.getConceptHolder(), concepts ); }
    
    public VersioningComponentList<Aspect> getAspects()
    {   return m_aspectList; }
    
    public void addAspect( Aspect aspect )
    {   this.addChild( aspect ); }
    
    public void insertAspect( Aspect aspect, Aspect refElem )
    {
        this.insertChild( aspect,
                          refElem );
    }
    
    public boolean removeAspect( Aspect aspect )
    {   return this.removeChild( aspect ); }
    
    /**
     * Reads through the holder, so concepts added with addConcept appear here once the holder
     * exists.
     */
    public VersioningComponentList<Concept> getConcepts()
    {
        Concepts holder = this.getConceptHolder();
        // Without a holder this returns the shared static empty list rather than null, and it does
        // not create a holder.
        return
            ( holder != null ) ? holder.getConcepts() : emptyConcepts;
    }
    
    /**
     * Every addConcept and insertConcept overload goes through getOrCreateConceptHolder, so the
     * first such call also creates and attaches the concepts child.
     */
    public Concept addConcept( ElementDecl element )
    {
        return this.getOrCreateConceptHolder().addConcept( element );
    }
    
    public Concept addConcept( PrimaryItem primaryItem )
    {
        return this.getOrCreateConceptHolder().addConcept( primaryItem );
    }
    
    public void addConcept( Concept concept )
    {
        this.getOrCreateConceptHolder().addConcept( concept );
    }
    
    public void insertConcept( Concept concept, Concept refElem )
    {
        this.getOrCreateConceptHolder().insertConcept( concept, refElem );
    }
    
    public boolean removeConcept( Concept concept )
    {
        Concepts holder = this.getConceptHolder();
        // With no holder the result is false and no holder is created, so removing never adds a
        // child as a side effect.
        return
            ( holder != null ) ? holder.removeConcept( concept ) : false;
    }
    
    /**
     * Lazily creates the single concepts child the occurrence rules allow (at most one): it is
     * made by the owner report and attached through setConceptHolder, so later calls find and
     * reuse it.
     */
    private Concepts getOrCreateConceptHolder()
    {
        Concepts holder = this.getConceptHolder();
        if( holder == null )
        {
            holder = (Concepts)this.getOwnerReport().createComponent(
                COMPONENT_TYPE_CONCEPTS );
            this.setConceptHolder( holder );
        }
        return holder;
    }
    
    public VersioningComponentList<ExplicitDimension> getExplicitDimensions()
    {   return m_eDimList; }
    
    /**
     * The new dimension is attached to this identifier before its element declaration is set, so
     * the element is set on a component that is already a child here.
     */
    public ExplicitDimension addExplicitDimension( ElementDecl element )
    {
        ExplicitDimension ret = (ExplicitDimension)this.getOwnerReport()
            .createComponent( COMPONENT_TYPE_EXPLICIT_DIMENSION );
        this.addExplicitDimension( ret );
        ret.setElementDecl( element );
        return ret;
    }
    
    /**
     * Same create, attach, then configure order as the ElementDecl overload, but the dimension is
     * described by a dimension taxonomy item instead of an element declaration.
     */
    public ExplicitDimension addExplicitDimension(
        ExplicitDimensionItem eDimItem )
    {
        ExplicitDimension ret = (ExplicitDimension)this.getOwnerReport()
            .createComponent( COMPONENT_TYPE_EXPLICIT_DIMENSION );
        this.addExplicitDimension( ret );
        ret.setExplicitDimensionItem( eDimItem );
        return ret;
    }
    
    public void addExplicitDimension( ExplicitDimension eDim )
    {   this.addChild( eDim ); }
    
    public void insertExplicitDimension(
        ExplicitDimension eDim, ExplicitDimension refElem )
    {
        this.insertChild( eDim,
                          refElem );
    }
    
    public boolean removeExplicitDimension( ExplicitDimension eDim )
    {   return this.removeChild( eDim ); }
    
    public VersioningComponentList<TypedDimension> getTypedDimensions()
    {   return m_tDimList; }
    
    /**
     * Typed dimensions follow the same order as explicit ones: created by the owner report,
     * attached through addTypedDimension, then given their element declaration.
     */
    public TypedDimension addTypedDimension( ElementDecl element )
    {
        TypedDimension ret = (TypedDimension)this.getOwnerReport()
            .createComponent( COMPONENT_TYPE_TYPED_DIMENSION );
        this.addTypedDimension( ret );
        ret.setElementDecl( element );
        return ret;
    }
    
    public TypedDimension addTypedDimension( TypedDimensionItem tDimItem )
    {
        TypedDimension ret = (TypedDimension)this.getOwnerReport()
            .createComponent( COMPONENT_TYPE_TYPED_DIMENSION );
        this.addTypedDimension( ret );
        ret.setTypedDimensionItem( tDimItem );
        return ret;
    }
    
    public void addTypedDimension( TypedDimension tDim )
    {   this.addChild( tDim ); }
    
    public void insertTypedDimension(
        TypedDimension tDim, TypedDimension refElem )
    {
        this.insertChild( tDim,
                          refElem );
    }
    
    public boolean removeTypedDimension( TypedDimension tDim )
    {   return this.removeChild( tDim ); }
    
    public VersioningComponentList<Fragment> getSegments()
    {   return m_segList; }
    
    /**
     * The fragment is created with type 1, so the segment check in addSegment(Fragment) passes;
     * the contents are set only after it is attached.
     */
    public Fragment addSegment( DocumentFragment content )
    {
        Fragment ret = (Fragment)this.getOwnerReport().createComponent(
            COMPONENT_TYPE_FRAGMENT, (short)1 );
        this.addSegment( ret );
        ret.setContents( content );
        return ret;
    }
    
    public void addSegment( Fragment segment )
    {   
        // A null segment skips the type check and goes straight to addChild; a non-null fragment
        // whose type is not FRAGMENT_TYPE_SEGMENT, such as a scenario, throws before anything is
        // attached.
        if( ( segment != null ) && 
            ( segment.getFragmentType() != Fragment.FRAGMENT_TYPE_SEGMENT ) )
            throw this.createError_ERROR_INVALID_COMPONENT( segment );
        this.addChild( segment );
    }
    
    public void insertSegment( Fragment segment, Fragment refElem )
    {
        // The new segment and the reference element are checked separately, so either one being a
        // scenario fragment throws, while null for either passes to insertChild unchecked.
        if( ( segment != null ) && 
            ( segment.getFragmentType() != Fragment.FRAGMENT_TYPE_SEGMENT ) )
            throw this.createError_ERROR_INVALID_COMPONENT( segment );
        if( ( refElem != null ) && 
            ( refElem.getFragmentType() != Fragment.FRAGMENT_TYPE_SEGMENT ) )
            throw this.createError_ERROR_INVALID_COMPONENT( refElem );
        this.insertChild( segment,
                          refElem );
    }
    
    public boolean removeSegment( Fragment segment )
    {
        // Checked like addSegment, so asking to remove a scenario fragment here throws instead of
        // returning false.
        if( ( segment != null ) && 
            ( segment.getFragmentType() != Fragment.FRAGMENT_TYPE_SEGMENT ) )
            throw this.createError_ERROR_INVALID_COMPONENT( segment );
        return this.removeChild( segment );
    }
    
    public VersioningComponentList<Fragment> getScenarios()
    {   return m_sceList; }
    
    public Fragment addScenario( DocumentFragment content )
    {
        // Created with fragment type 2 so it passes the scenario check in addScenario(Fragment)
        // and lands in the type-2 list.
        Fragment ret = (Fragment)this.getOwnerReport().createComponent(
            COMPONENT_TYPE_FRAGMENT, (short)2 );
        this.addScenario( ret );
        ret.setContents( content );
        return ret;
    }
    
    public void addScenario( Fragment scenario )
    {   
        // Mirror of the segment rule: null passes through to addChild, and a non-null fragment
        // must be FRAGMENT_TYPE_SCENARIO or an error is thrown.
        if( ( scenario != null ) && 
            ( scenario.getFragmentType() != Fragment.FRAGMENT_TYPE_SCENARIO ) )
            throw this.createError_ERROR_INVALID_COMPONENT( scenario );
        this.addChild( scenario );
    }
    
    public void insertScenario( Fragment scenario, Fragment refElem )
    {
        // Both the scenario to insert and its reference element must be scenario fragments when
        // non-null.
        if( ( scenario != null ) && 
            ( scenario.getFragmentType() != Fragment.FRAGMENT_TYPE_SCENARIO ) )
            throw this.createError_ERROR_INVALID_COMPONENT( scenario );
        if( ( refElem != null ) && 
            ( refElem.getFragmentType() != Fragment.FRAGMENT_TYPE_SCENARIO ) )
            throw this.createError_ERROR_INVALID_COMPONENT( refElem );
        this.insertChild( scenario,
                          refElem );
    }
    
    public boolean removeScenario( Fragment scenario )
    {   
        // A segment fragment passed here throws rather than returning false.
        if( ( scenario != null ) && 
            ( scenario.getFragmentType() != Fragment.FRAGMENT_TYPE_SCENARIO ) )
            throw this.createError_ERROR_INVALID_COMPONENT( scenario );
        return this.removeChild( scenario );
    }
    
    public VersioningComponentList<EntityIdentifier> getEntityIdentifiers()
    {   return m_entIdList; }
    
    public EntityIdentifier addEntityIdentifier( String scheme, String value )
    {
        // The identifier is attached before its scheme and value are set; both strings are passed
        // through to the component without checking.
        EntityIdentifier ret = (EntityIdentifier)this.getOwnerReport()
            .createComponent( COMPONENT_TYPE_ENTITY_IDENTIFIER );
        this.addEntityIdentifier( ret );
        ret.setScheme( scheme );
        ret.setValue( value );
        return ret;
    }
    
    public void addEntityIdentifier( EntityIdentifier entityIdentifier )
    {   this.addChild( entityIdentifier ); }
    
    public void insertEntityIdentifier(
        EntityIdentifier entityIdentifier, EntityIdentifier refElem )
    {
        this.insertChild( entityIdentifier,
                          refElem );
    }
    
    public boolean removeEntityIdentifier( EntityIdentifier entityIdentifier )
    {   return this.removeChild( entityIdentifier ); }
    
    public VersioningComponentList<Period> getPeriods()
    {   return m_periodList; }
    
    public Period addPeriod( String startDate, String endDate )
    {
        // Duration form: the period is attached, then its start date and end date are set from the
        // given strings.
        Period ret =
            (Period)this.getOwnerReport().createComponent( COMPONENT_TYPE_PERIOD );
        this.addPeriod( ret );
        ret.setStartDate( startDate );
        ret.setEndDate( endDate );
        return ret;
    }
    
    public Period addPeriod( String instant )
    {
        // Instant form: only the instant is set on the new period, and it is attached before that
        // value is set.
        Period ret =
            (Period)this.getOwnerReport().createComponent( COMPONENT_TYPE_PERIOD );
        this.addPeriod( ret );
        ret.setInstant( instant );
        return ret;
    }
    
    public void addPeriod( Period ins )
    {   this.addChild( ins ); }
    
    public void insertPeriod( Period ins, Period refElem )
    {
        this.insertChild( ins,
                          refElem );
    }
    
    public boolean removePeriod( Period ins )
    {   return this.removeChild( ins ); }
    
    public VersioningComponentList<Location> getLocations()
    {   return m_locationList; }
    
    public Location addLocation( String value )
    {
        // The location is created by the owner report, attached, then given its value.
        Location ret =
            (Location)this.getOwnerReport().createComponent( COMPONENT_TYPE_LOCATION );
        this.addLocation( ret );
        ret.setValue( value );
        return ret;
    }
    
    public void addLocation( Location location )
    {   this.addChild( location ); }
    
    public void insertLocation( Location location, Location refElem )
    {
        this.insertChild( location,
                          refElem );
    }
    
    public boolean removeLocation( Location location )
    {   return this.removeChild( location ); }
    
    public VersioningComponentList<Unit> getUnits()
    {   return m_unitList; }
    
    /**
     * Units have no factory overload here; callers must supply a Unit built elsewhere.
     */
    public void addUnit( Unit unit )
    {   this.addChild( unit ); }
    
    public void insertUnit( Unit unit, Unit refElem )
    {   this.insertChild( unit, refElem ); }
    
    public boolean removeUnit( Unit unit )
    {   return this.removeChild( unit ); }
    
    /**
     * Both name getters delegate to ComponentNameUtils with this component; nothing is computed in
     * this class.
     */
    public String getTargetName()
    {   return ComponentNameUtils.getName( this ); }
    
    public String getRawTargetName()
    {   return ComponentNameUtils.getRawName( this ); }
    
    public short getIdentifierType()
    {   return m_idType; }
    
    public VersioningComponentType[] getChildComponentTypes()
    {   return CHILD_COMPONENT_TYPES; }
    
    public VersioningComponentType getComponentType()
    {   return VersioningComponent.COMPONENT_TYPE_ASPECTS_IDENTIFIER; }
    
    /**
     * The subtype equals the identifier type, 1 or 2, so from and to identifiers of the same
     * component type differ only by subtype.
     */
    public short getComponentSubType()
    {   return this.getIdentifierType(); }
    
    public boolean isLocalElement()
    {   return true; }
    
    protected ComponentOccurrence[] getChildComponentOccurrences()
    {   return CHILD_COMP_OCCRS; }
    
    /**
     * A single static list shared by every instance; getConcepts returns this same object whenever
     * an instance has no concepts holder.
     */
    private static final VersioningComponentList<Concept> emptyConcepts =
        new VersioningComponentListImpl<Concept>();
    
    /**
     * Typed views over this identifier's children, one per child kind, created in the constructor
     * and never reassigned.
     */
    private final VersioningComponentList<Aspect> m_aspectList;
    private final VersioningComponentList<ExplicitDimension> m_eDimList;
    private final VersioningComponentList<TypedDimension> m_tDimList;
    private final VersioningComponentList<Fragment> m_segList;
    private final VersioningComponentList<Fragment> m_sceList;
    private final VersioningComponentList<EntityIdentifier> m_entIdList;
    private final VersioningComponentList<Period> m_periodList;
    private final VersioningComponentList<Location> m_locationList;
    private final VersioningComponentList<Unit> m_unitList;
    /**
     * 1 for the from side, 2 for the to side, validated in the constructor.
     */
    private final short m_idType;
}
