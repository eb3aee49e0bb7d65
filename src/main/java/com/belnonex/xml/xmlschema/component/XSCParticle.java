/*
 * Models a particle: a term (model group, wildcard or element declaration) with minimum and
 * maximum occurrence counts, where UNBOUNDED marks no upper limit. The occurrence setters
 * cross-check each other once either has been called. getEffectiveTotalRange recurses through
 * nested model groups to find how often the particle's content can occur overall, and isEmptiable
 * uses it to decide whether the particle may match nothing. changeToArray pushes a one-time
 * conversion down to the term.
 */
package com.belnonex.xml.xmlschema.component;

import java.util.Vector;

/**
 * A immplementation of content model
 */

public class XSCParticle implements XMLSchemaComponent {
    public static final int UNBOUNDED = -1;

    private XSCSchema m_root;
    private XMLSchemaComponent m_parent;
    
    // false: no check
    // true:  check
    private boolean m_checkFlag = false;

    // false: not change
    // true:  change
    private boolean m_changeFlag = false;

    private boolean m_isIgnoredPointlessness = false;

    private int m_minOccurs = 1;
    private int m_maxOccurs = 1;

    private XMLSchemaComponent m_term = null;


    XSCParticle() {
       m_root = null;
       m_parent = null;
    }

    XSCParticle(XSCSchema root, XMLSchemaComponent parent) {
       m_root = root;
       m_parent = parent;
    }
    

    /**
     * The first call to either occurrence setter stores its value unchecked and arms m_checkFlag;
     * later calls reject a minimum above a bounded maximum. For example, setMaxOccurs(2) then
     * setMinOccurs(3) throws, while setMinOccurs(5) as the first call passes despite the default
     * maximum of 1.
     */
    final void setMinOccurs(int minOccurs) throws XMLSchemaException {
       if (m_checkFlag) {
          if (m_maxOccurs != UNBOUNDED && minOccurs > m_maxOccurs) {
             throw (new XMLSchemaException((short)6083));
          }
          else {
             m_minOccurs = minOccurs;
          }
       }
       else {
          m_minOccurs = minOccurs;
          m_checkFlag = true;
       }
    }

    public final int getMinOccurs() {
       return m_minOccurs;
    }

    /**
     * Mirrors setMinOccurs: once checking is armed, a bounded maximum below the current minimum
     * throws, while UNBOUNDED always passes.
     */
    final void setMaxOccurs(int maxOccurs) throws XMLSchemaException {
       if (m_checkFlag) {
          if (maxOccurs != UNBOUNDED && maxOccurs < m_minOccurs) {
             throw (new XMLSchemaException((short)6062));
          }
          else {
             m_maxOccurs = maxOccurs;
          }
       }
       else {
          m_maxOccurs = maxOccurs;
          m_checkFlag = true;
       }
    }

    public final int getMaxOccurs() {
       return m_maxOccurs;
    }

    final void setTerm(XSCModelGroup term) {
       m_term = term;
    }

    final void setTerm(XSCWildcard term) {
       m_term = term;
    }

    final void setTerm(XSCElementDeclaration term) {
       m_term = term;
    }

    public final XMLSchemaComponent getTerm() {
       return m_term;
    }

    final void setRoot(XSCSchema root) {
       m_root = root;
    }

    final XSCSchema getRoot() {
       return m_root;
    }
    
    final void setParent(XMLSchemaComponent parent) {
       m_parent = parent;
    }

    final XMLSchemaComponent getParent() {
       return m_parent;
    }

    final void setIgnoredPointlessness(boolean isIgnoredPointlessness) {
       m_isIgnoredPointlessness = isIgnoredPointlessness;
    }

    final boolean getIgnoredPointlessness() {
       return m_isIgnoredPointlessness;
    }

    /**
     * True when the particle may occur zero times, has no term, or wraps a model group whose
     * effective total minimum is 0; an element or wildcard term with minOccurs of at least 1 gives
     * false.
     */
    final boolean isEmptiable() {
       if(m_minOccurs == 0) {
          return true;
       }
       if (m_term == null) {
          return true;
       }
       if (m_term != null) {
          if (m_term instanceof XSCModelGroup) {
            XSCParticle p = this;
            int[] range = getEffectiveTotalRange(p);

            if (range[0] == 0) return true;
          }
       }
       return false;
    }

    /**
     * Returns {min, max} for the content under p, with UNBOUNDED carried through every sum and
     * product; a term that is not a model group just yields p's own counts.
     */
    static final int[] getEffectiveTotalRange(XSCParticle p) {
        int[] range = {0,0};

        if (p.getTerm() instanceof XSCModelGroup) {
            XSCModelGroup mg = (XSCModelGroup)( p.getTerm());
            if(mg == null) {
               return range;  // E: range[0] = 0; range[1] = 0;
            }

            // Children come from the particle vector when it has entries, otherwise from the array
            // form; with neither, the range is {0,0}.
            Vector v = mg.getParticlesVector();
            XSCParticle[] xscp = mg.getParticles();
            if (v.isEmpty()) {
               if(xscp == null) {
                  return range;  // E: range[0] = 0; range[1] = 0;
               }
            } else {
               xscp = new XSCParticle[v.size()];
               v.copyInto(xscp);
            }

            range[0] = p.getMinOccurs();
            range[1] = p.getMaxOccurs();

            // Any compositor other than 2 sums the child ranges, then scales them by p's own
            // range. Children (1,2) and (0,1) under p=(2,3) give {1*2, 3*3} = {2,9}, and any
            // unbounded child makes the maximum UNBOUNDED.
            if (mg.getCompositor() != 2) {
                int minOccurs = 0;
                int maxOccurs = 0;

                for (int il=0; il<xscp.length; il++) {
                    if (xscp[il].getTerm() instanceof XSCModelGroup) {
                        int[] range2 = getEffectiveTotalRange(xscp[il]);
                        minOccurs += range2[0];
                        maxOccurs = (range2[1] == UNBOUNDED) ? UNBOUNDED : ((maxOccurs == UNBOUNDED) ? UNBOUNDED : (maxOccurs + range2[1]));
                    }
                    else {
                        minOccurs += xscp[il].getMinOccurs();
                        int max = xscp[il].getMaxOccurs();
                        maxOccurs = (max == UNBOUNDED) ? UNBOUNDED : ((maxOccurs == UNBOUNDED) ? UNBOUNDED : (maxOccurs + max));
                    }
                }
                range[0] = minOccurs * range[0];
                range[1] = (maxOccurs == UNBOUNDED) ? UNBOUNDED : ((range[1] == UNBOUNDED) ? UNBOUNDED : (maxOccurs * range[1]));
            }
            else {
                // Compositor 2 takes the smallest child minimum and the largest child maximum
                // before scaling: children (1,2) and (0,3) under p=(1,1) give {0,3}.
                int len = 0;
                int minOccurs = Integer.MAX_VALUE;
                int maxOccurs = 0;

                len = 1;
                for (int i3=0; i3<len; i3++) {
                    for (int iy=0; iy<xscp.length; iy++) {
                        int[] range2 = new int[2];
                        if (xscp[iy].getTerm() instanceof XSCModelGroup) {
                            range2 = getEffectiveTotalRange(xscp[iy]);
                        }
                        else {
                            range2[0] = xscp[iy].getMinOccurs();
                            range2[1] = xscp[iy].getMaxOccurs();
                        }

                        if (range2[0] < minOccurs)
                        minOccurs = range2[0];
                        // Once any child is unbounded, maxOccurs stays UNBOUNDED, because later
                        // bounded children are skipped.
                        if (range2[1] == UNBOUNDED) {
                            maxOccurs = range2[1];
                        }
                        else {
                            if (maxOccurs != UNBOUNDED) {
                                if (range2[1] > maxOccurs) {
                                   maxOccurs = range2[1];
                                }
                            }
                        }
                    }
                }
                range[0] = minOccurs * range[0];
                range[1] = (maxOccurs == UNBOUNDED) ? UNBOUNDED : ((range[1] == UNBOUNDED) ? UNBOUNDED : (maxOccurs * range[1]));
            }
        }
        else {
            range[0] = p.getMinOccurs();
            range[1] = p.getMaxOccurs();
        }
        return range;
    }

    /**
     * m_changeFlag makes this run at most once per particle, so a particle reached again through a
     * shared or recursive term does not convert it twice; wildcard terms are left as they are.
     */
    final void changeToArray() {
       if (m_changeFlag) {
          return;
       }
       m_changeFlag = true;
       if (m_term instanceof XSCModelGroup) {
          ((XSCModelGroup)m_term).changeToArray();
       }
       else if (m_term instanceof XSCElementDeclaration) {
          ((XSCElementDeclaration)m_term).changeToArray();
       }
    }

    /**
     * Copies every field from pObj, including both flags; the term is shared by reference, not
     * duplicated.
     */
    final void clone(XSCParticle pObj) {
       m_root = pObj.m_root;          
       m_parent = pObj.m_parent;
       m_checkFlag = pObj.m_checkFlag;
       m_changeFlag = pObj.m_changeFlag;
       m_isIgnoredPointlessness = pObj.m_isIgnoredPointlessness;
       m_minOccurs = pObj.m_minOccurs;
       m_maxOccurs = pObj.m_maxOccurs;
       m_term = pObj.m_term;
    }
}
