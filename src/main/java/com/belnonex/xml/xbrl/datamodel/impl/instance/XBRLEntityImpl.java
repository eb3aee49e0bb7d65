package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Segment;
import com.belnonex.xml.xbrl.datamodel.instance.XBRLEntity;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.io.Serializable;

/**
 * A class for the entity component of context component.
 * The entity component specifies the entity of the context component.
 * This represents the company of the entity.
 *
 */
public final class XBRLEntityImpl implements XBRLEntity, Serializable {
    private String identifier;                  // identifier of this entity component
    private String scheme;	 // scheme of this entity component
    private Segment segment;     // segment component of this entity component

    /**
     * Shared replacement for null, so identifier and scheme are never null.
     */
    private static final String EMPTY = "";

    /**
     * Creates a new entity component.
     */
    public XBRLEntityImpl(){
        this.identifier = "";	// default is EMPTY. The identifier must be specified explicitlly.
        this.scheme = "";		// default is EMPTY. The scheme must be specified explicitlly
        this.segment = null;
    }

    /**
     * Get the identifier of this entity component.
     * The identifier specifies the entity in conjunction with scheme.
     * @return the identifier of this entuty component
     */
    public String getIdentifier(){
        return identifier;
    }

    /**
     * Sets the identifier of this entity component.
     * If the argument is null, "" is set.
     *
     * @param identifier the new identifier of this component
     */
    public void setIdentifier(String identifier){
        // Null becomes the empty string; unlike the scheme, the identifier is not validated.
        this.identifier = identifier == null ? EMPTY : identifier;
    }

    /**
     * Gets the scheme of this entity component.
     * Scheme specifies the entity in conjunction with identifier 
     * @return the scheme of this component
     */
    public String getScheme(){
        return scheme;
    }

    /**
     * Sets the scheme of this entity component.
     * If the argument is null, "" is set.
     * The scheme is validated against its schema type first.
     *
     * @param scheme the new scheme of this component
     */
    public void setScheme(String scheme){

        // Runs before the null substitution, so the validator receives the raw argument, null
        // included; if it throws, the old scheme is kept.
        XMLSchemaValidator.validateTypeDefinition( 29, scheme, false);

        this.scheme = scheme == null ? EMPTY : scheme;
    }

    /**
     * Gets the segment component.
     * @return the segment component
     */
    public Segment getSegment(){
        return segment;
    }

    /**
     * Sets the segment component to this component.
     * If the segment is set, previous one is overwritten and discarded.
     *
     * @param segment the segment component to this component, or null.
     */
    public void setSegment(Segment segment){
        // Null is accepted and leaves the entity without a segment.
        this.segment = segment;
    }

    //
    // create empty segment.
    //
    public Segment createSegment(){
        // The new segment is not attached; callers must pass it to setSegment.
        return new SegmentImpl();
    }			

}
