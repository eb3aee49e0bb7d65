/*
 * Holds a schema model group made of a compositor code and an ordered particle list, plus links to
 * a root schema, a parent component and an annotation. Particles are gathered in a Vector while
 * the group is built. changeToArray then moves them into a fixed array, sets the change flag and
 * recurses into each particle. Once the flag is set, getParticles returns that array and ignores
 * the Vector. For that reason, all particles should be added before conversion.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.util.Vector;

// XML SCHEMA COMPONENT : MODELGROUP
public class XSCModelGroup extends XSCAbstractSchemaComponent {

	//constant
	public static final int	ALL      = 1;
	public static final int	CHOICE   = 2;
	public static final int	SEQUENCE = 3;

	//member
	private XSCSchema		m_root;
	private XMLSchemaComponent 	m_parent;
	private boolean			m_changeFlag = false;			// true once the particles have been moved into the array
	/**
	 * Defaults to SEQUENCE when setCompositor is never called; setCompositor stores any int
	 * unchecked.
	 */
	private int				m_compositor = SEQUENCE;
	private Vector			m_particlesVec = new Vector();
	private XSCParticle[]	m_particles;
	private XSCAnnotation	m_annotation = null;
	

	//constructor
	XSCModelGroup(final NamespaceNameList namespaceNameList) {
		this(null, null, namespaceNameList);
	}

	XSCModelGroup(final XSCSchema root, final XMLSchemaComponent parent, final NamespaceNameList namespaceNameList) {
		super(namespaceNameList);
		m_root = root;
		m_parent = parent;
	}

	//method
	/**
	 * SET Compositor
	 *
	 * @param compositor
	 */
	final void setCompositor(final int compositor) {
		m_compositor = compositor;
	}

	/**
	 * GET Compositor
	 *
	 * @return compositor
	 */
	public final int getCompositor() {
		return m_compositor;
	}

	/**
	 * Particles SET
	 *
	 * @param particles particles
	 */
	final void setParticles(final XSCParticle[] particles) {
	int			i;
	int			length;

		// A null array throws NullPointerException here, before the Vector is cleared.
		length = particles.length;
		// Replaces rather than appends; unlike addParticle, this loop doesn't set each particle's
		// parent.
		m_particlesVec.removeAllElements();
		for(i=0; i<length; i++) {
			m_particlesVec.addElement(particles[i]);
		}
	}

	/**
	 * Particle ADD
	 *
	 * @param particle Particle
	 */
	final void addParticle(final XSCParticle particle) {
		m_particlesVec.addElement(particle);
		particle.setParent(this);
	}

	/**
	 * Particles GET
	 *
	 * @return Particles
	 */
	public final XSCParticle[] getParticles() {
	int				i;
	int				size;
	XSCParticle[]	particles;

		// After conversion the stored array is returned directly, so callers share it; it is null
		// if the Vector was empty at conversion.
		if(m_changeFlag){
			return m_particles;
		}
		else if((size=m_particlesVec.size()) != 0) {
			particles = new XSCParticle[size];
			for(i=0; i<size; i++) {
				particles[i] = (XSCParticle)m_particlesVec.get(i);
			}
			return particles;
		}
		// Null, not an empty array, when no particles are held.
		return null;
	}

	/**
	 * Returns the live Vector, so changes made through it show in getParticles until conversion.
	 */
	final Vector getParticlesVector() {
		return m_particlesVec;
	}

	/**
	 * Annotation SET
	 *
	 * @param annotation Annotation
	 */
	final void setAnnotation(final XSCAnnotation annotation) {
		m_annotation = annotation;
	}

	/**
	 * Annotation GET
	 *
	 * @return Annotation
	 */
	public final XSCAnnotation getAnnotation() {
		return m_annotation;
	}

	/**
	 * Parent SET
	 *
	 * @param parent Parent
	 */
	final void setParent(final XMLSchemaComponent parent) {
		m_parent = parent;
	}

	/**
	 * Parent GET
	 *
	 * @return Parent
	 */
	final XMLSchemaComponent getParent() {
		return m_parent;
	}

	final boolean isChangeToArray() {
		return m_changeFlag;
	}

	final void changeToArray() {

		// Setting the flag before recursing makes repeat calls return at once, including a call
		// that reaches this group again during the descent.
		if(m_changeFlag){
			return;
		}
		m_changeFlag = true;


		final int size = m_particlesVec.size();

		if(size != 0) {
			m_particles = new XSCParticle[size];
			m_particlesVec.copyInto(m_particles);
			m_particlesVec.removeAllElements();
		}

		// With size 0 the loop body never runs, so m_particles is not read when it was never
		// allocated.
		for(int i=0; i<size; i++) {
			if(m_particles[i] != null) {
				m_particles[i].changeToArray();
			}
		}
	}

	/**
	 * Same move into the array, but with no guard and no recursion into the particles.
	 */
	final void changeToArrayMySelf() {
		final int size = m_particlesVec.size();

		if(size != 0) {
			m_particles = new XSCParticle[size];
			m_particlesVec.copyInto(m_particles);
			m_particlesVec.removeAllElements();
		}

		m_changeFlag = true;
	}

	final void clone(final XSCModelGroup source) {
		m_root     = source.m_root;
		m_parent   = source.m_parent;
		m_changeFlag = source.m_changeFlag;
		m_compositor = source.m_compositor;
		// Shallow clone: each group can add particles independently, but they share the particle
		// objects, and the array below is shared outright.
		m_particlesVec = (Vector)source.m_particlesVec.clone();
		m_particles  = source.m_particles;
		m_annotation = source.m_annotation;
	}


}
