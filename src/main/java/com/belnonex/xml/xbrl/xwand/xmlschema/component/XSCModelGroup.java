package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.util.Vector;

/**
 * Container for an ordered collection of element particles.
 */
public class XSCModelGroup extends XSCAbstractSchemaComponent {	
	
	/** Indicates the schema. */
	private XSCSchema schema;
	
	/** Indicates the parent. */
	private XMLSchemaComponent parent;
	
	/** Indicates the frozen. */
	private boolean frozen=false;
	
	// ------------------------------------------------------------
    // Public Constants
    // ------------------------------------------------------------

    /** All compositor. */
    public static final int ALL      = 1;

    /** Choice compositor. */
    public static final int CHOICE   = 2;

    /** Sequence compositor. */
    public static final int SEQUENCE = 3;    
    
	/** Indicates the compositor type. */
	private int compositor=SEQUENCE;

	/** Indicates the particles. */
	private Vector particles=new Vector();
	
	/** Indicates the particles held once the group is frozen. */
	private XSCParticle frozenParticles[];

	/** Indicates annotation. */
	private XSCAnnotation annotation=null;

	
	// ------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------
    
    /**
     * The constructor.
     *
     * @param nsnl  The namespace name list.
     */
    XSCModelGroup(NamespaceNameList nsnl) {
        // Schema and parent start as null. setParent can fill the parent later, but only copyFrom
        // replaces the schema.
        this(null, null, nsnl);
    }

    /**
     * The constructor.
     *
     * @param schema    The schema.
     * @param parent    The parent.
     * @param nsnl  The namespace name list.
     */
    XSCModelGroup(XSCSchema schema, XMLSchemaComponent parent, NamespaceNameList nsnl) {
        super(nsnl);
        this.schema = schema;
        this.parent = parent;
    }
	
	// ------------------------------------------------------------
    // Package Interface Routines
    // ------------------------------------------------------------

    /**
     *
     * Sets the compositor.
     *
     * @param compositor    Value to set.
     */
    final void setCompositor(int compositor){
    	this.compositor = compositor;
    }

    /**
     * Gets the compositor.
     *
     * @return	    Compositor.
     */
    public final int getCompositor(){
    	return compositor;
    }

    /**
     * Sets the particles
     * array.
     *
     * @param particles    Particle to set.
     */
    final void setParticles(XSCParticle[] particles){
    	// The length is read first, so a null array throws before the current particles are
    	// cleared.
    	int nParticles=particles.length;
    	
    	// This replaces the list rather than adding to it. Unlike addParticle, it does not set the
    	// particles' owner.
    	this.particles.removeAllElements();
    	
    	for(int i=0; i<nParticles; i++)
    		this.particles.addElement(particles[i]);
    }


    /**
     * Adds a particle and makes this group its owner.
     *
     * @param particle    Particle to add.
     */
    final void addParticle(XSCParticle particle){
    	particles.addElement(particle);
    	// Only this path makes the group the particle's owner.
    	particle.setOwner(this);
    }

    /**
     * Gets the particles
     * array.
     *
     * @return	    The particles, or null if there are none.
     */
    public final XSCParticle[] getParticles(){
    	// Once frozen, every call returns the same stored array. That array is null if the group
    	// was frozen with no particles. Before freezing, each call builds a fresh array, or
    	// returns null when empty.
    	if(frozen)
    		return frozenParticles;
    		
    	int nParticles = particles.size();
    	if(nParticles != 0){
   			XSCParticle[] newParticles = new XSCParticle[nParticles];
    		for(int i=0; i<nParticles; i++)
    			newParticles[i] = (XSCParticle)particles.get(i);
    		return newParticles;
    	}
    	else
    		return null;
    }

	/**
	 * Gets the vector holding the particles.
	 *
	 * @return	The particle vector.
	 */
    final Vector getParticleVector(){
    	// This is the live vector, not a copy, so edits here change the group. After freeze it is
    	// empty and getParticles no longer reads it.
    	return particles;
    }

    /**
     * Sets the annotation element.
     *
     * @param anno	The annotation object.
     */
    final void setAnnotation(XSCAnnotation anno) {
        this.annotation = anno;
    }

    /**
     * Gets the annotation element.
     *
     * @return	The annotation object.
     */
    public final XSCAnnotation getAnnotation() {
        return annotation;
    }

    // ------------------------------------------------------------
    // Data Accessor (Default)
    // ------------------------------------------------------------
    
    /**
     * Sets the parent element.
     *
     * @param parent    The parent object.
     */
    final void setParent(XMLSchemaComponent parent) {
        this.parent = parent;
    }

    /**
     * Gets the parent element.
     *
     * @return  The parent object.
     */
    final XMLSchemaComponent getParent() {
        return parent;
    }

    // ------------------------------------------------------------
    // Schema Routines (Default)
    // ------------------------------------------------------------

    /**
     * Indicates whether the component is 'frozen'.
     *
	 * @return	TRUE	if the object is frozen.
     */
    final boolean isFrozen() {
        return frozen;
    }

    /**
     * Freeze the component. If any subordinate components, freezes it simultaneously.
     */
    final void freeze() {
        if (frozen) {
            return;
        }
        // Set before the particles are resolved, so any repeated call returns at once, including
        // one reached again during resolution.
        frozen = true;
        int len  = particles.size();
        // With no particles, frozenParticles stays unset and the loop below does not run.
        if(len != 0){
        	frozenParticles = new XSCParticle[len];
        	particles.copyInto(frozenParticles);
        	// Later calls to addParticle or setParticles refill this vector, but getParticles
        	// keeps returning the frozen array.
        	particles.removeAllElements();
        }        
        for (int i = 0; i < len; i++)
        	if(frozenParticles[i]!=null)
            	frozenParticles[i].resolve();
    }
    
    /**
     * Only freeze the component simultaneously, not freeze subordinate components.
     */
    final void freezeLight(){
		// There is no early return here. A second call finds the vector empty and keeps the
		// earlier frozen array. Particles are not resolved.
		int len = particles.size();
		if(len != 0){
			frozenParticles = new XSCParticle[len];
	        particles.copyInto(frozenParticles);
	        particles.removeAllElements();
		}
    	frozen = true;
    }
    
    /**
     * Copy from other information.
     * @param	another	The model group to copy from.
     */
    final void copyFrom(XSCModelGroup another) {
    	schema      = another.schema;
    	parent		= another.parent;
    	frozen      = another.frozen;
    	compositor  = another.compositor;
    	// Vector.clone is shallow, so both groups share the particle objects. frozenParticles
    	// below is the same array, not a copy.
    	particles   = (Vector)another.particles.clone();
    	frozenParticles=another.frozenParticles;
    	annotation	= another.annotation;
    }
    
}
