/*
 * A model group that collects particles in a Vector while it is being built, under a compositor
 * that defaults to SEQUENCE. changeToArray moves the particles once into an array and calls
 * changeToArray on each of them. Readers use getParticles, which returns only that array, so
 * building through setParticles or addParticle must finish before the conversion. clone takes over
 * another group's state, copying its vector but sharing its array and annotation.
 */
package com.belnonex.xml.xmlschema.component;

import java.util.Vector;

/**
 *
 * ModelGroupの型を表すクラスです<br>
 *
 */
public class XSCModelGroup implements XMLSchemaComponent {

    /**
     * Compositor values; setCompositor stores whatever int it receives without checking it against
     * these.
     */
    public static final int ALL      = 1;
    public static final int CHOICE   = 2;
    public static final int SEQUENCE = 3;

    /*--------------------------------------------/
    / private variables.
    /--------------------------------------------*/
    private XSCSchema               m_root ;
    private XMLSchemaComponent      m_parent;

    private boolean                 m_changeFlag  = false;

    // instance variables.
    private int                     m_compositor  = SEQUENCE;
    /**
     * The working list during building; changeToArray empties it after copying its contents into
     * m_particles.
     */
    private Vector                  m_particlesVec = new Vector();
    /**
     * Null until changeToArray runs with at least one particle in the vector.
     */
    private XSCParticle[]           m_particles;
    private XSCAnnotation           m_annotation = null;

    /*--------------------------------------------/
    / constructor
    /--------------------------------------------*/
    XSCModelGroup() {
        m_root = null;
        m_parent = null;
    }

    XSCModelGroup(XSCSchema rootComp, XMLSchemaComponent parent) {
        m_root = rootComp;
        m_parent = parent;
    }

    /*--------------------------------------------/
    / get and set methods.
    /--------------------------------------------*/

    /**
     * コンポジタを設定します<br>
     */
    final void setCompositor(int compositor) {
        m_compositor = compositor;
    }
    /**
     * コンポジタを返します<br>
     *
     * @return コンポジタ
     */
    public final int getCompositor() {
        return m_compositor;
    }

    /**
     * パーティクルを設定します<br>
     */
    final void setParticles(XSCParticle[] particles) {
        // The particles array must not be null. Only the vector is replaced; once changeToArray
        // has run, later changes here never reach getParticles.
        int size = particles.length;

        m_particlesVec.removeAllElements();
        for ( int i = 0; i < size; i++) {
            m_particlesVec.addElement(particles[i]);
        }
    }
    /**
     * パーティクルを追加します<br>
     */
    final void addParticle(XSCParticle particle) {
        m_particlesVec.addElement(particle);
    }
    /**
     * パーティクルを返します<br>
     *
     * @return パーティクル
     */
    public final XSCParticle[] getParticles() {
        // Returns null before conversion, or when the vector was empty at conversion time.
        return m_particles;
    }

    final Vector getParticlesVector() {
        return m_particlesVec;
    }
    /**
     * アノテーションを設定します<br>
     */
    final void setAnnotation(XSCAnnotation anno) {
        m_annotation = anno;
    }
    /**
     * アノテーションを返します<br>
     *
     * @return アノテーション
     */
    public final XSCAnnotation getAnnotation() {
        return m_annotation;
    }

    /**
     * 親コンポーネントをセットします
     */
    final void setParent(XMLSchemaComponent parent) {
        m_parent = parent;
    }
    /**
     * 親コンポーネントを返します
     */
    final XMLSchemaComponent getParent() {
        return m_parent;
    }


    // Internally invoked methods.
    final void changeToArray() {
        // The flag makes the conversion happen once; a second call returns before touching the
        // vector or the particles.
        if (m_changeFlag) {
            return;
        }
        m_changeFlag = true;

        int size = m_particlesVec.size();

        // With size 0 the array keeps its current value and the loop below does nothing, so
        // getParticles stays null for an empty group.
        if (size != 0) {
            m_particles = new XSCParticle[size];
            m_particlesVec.copyInto(m_particles);
            m_particlesVec.removeAllElements();
        }

        // Propagates the conversion into each non-null particle, so a whole nested structure
        // converts from one top-level call.
        for (int i = 0; i < size; i++) {
            if (m_particles[i] != null)
                m_particles[i].changeToArray();
        }
    }

    final void clone(XSCModelGroup comp) {
        m_root      = comp.m_root;
        m_parent    = comp.m_parent;

        m_changeFlag    = comp.m_changeFlag;
        m_compositor    = comp.m_compositor;
        // A shallow copy of the vector, so adding particles to one group does not change the
        // other. Both groups still hold the same particle objects and the same m_particles array.
        m_particlesVec  = (Vector)comp.m_particlesVec.clone();
        m_particles     = comp.m_particles;
        m_annotation    = comp.m_annotation;
    }
}
