/*
 * Base for content-model validators that hold the state of one particle and its child particles
 * and decide whether the remaining children may be omitted. init(parent, children) binds the
 * particles and resets the counters. checkMinOccursOfChildren dispatches on the parent model
 * group's compositor to the sequence, choice or all check. Each check scans the children from
 * index maxEC on and recurses into nested groups, and a failure becomes an FjParseException whose
 * code depends on the compositor. popedInit instead reports through the event handler reached via
 * m_xmlSEValid.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.internal.FiXmlDocParseEventHandler;
import com.belnonex.xml.parser.FjParseException;

// XMLドキュメント検証クラス
public abstract class XMLSchemaValidator
{
    int                 m_occurs = 0;
    XSCParticle         m_myElemCont = null;
    XSCParticle[]       m_childElem = null;
    int                 m_index = 0;
    boolean             m_isMinZeroOK = false;
    boolean             m_isValid = false;
    int                 m_skipLayer = 0; // Skip Layer

    /**
     * The owning event validator; popedInit reads its m_xmlPEHandler and casts it to
     * FiXmlDocParseEventHandler, so it must be set before that call.
     */
    XmlSchemaEventValidator m_xmlSEValid = null;

    // Reset validation state
    protected void init()
    {
        // m_myElemCont and m_childElem are left untouched here; only the two-argument overload
        // replaces them.
        m_occurs = 0;
        m_index = 0;
        m_isMinZeroOK = false;
        m_isValid = false;
        m_skipLayer = 0;
    }

    protected void init( XSCParticle parentEC, XSCParticle[] childEC )
    {
        m_myElemCont = parentEC;
        m_childElem = childEC;
        init();
    }

    protected abstract XSCElementDeclaration serchElement(String ns, String name, boolean isQualified);
    protected abstract boolean checkAppearOfElement(boolean isInStart);

    // Check minimumOccurce( value==0 )
    protected void checkMinOccursOfChildren( XSCParticle[] childEC, int maxEC, XSCParticle parentEC ) throws FjParseException
    {
        // The parent's term is cast to XSCModelGroup, and children before index maxEC are not
        // checked. For a sequence, 6213 is thrown when maxEC is 0 and 6201 otherwise.
        int compositor = ((XSCModelGroup)parentEC.getTerm()).getCompositor();

        // 3: sequence, 2: choice, otherwise all
        if( compositor == 3 ) {
            if( this.checkMinOccursOfSequence( childEC, maxEC, parentEC ) == false ) {
                if( maxEC == 0 ) {
                    throw new FjParseException( (short) 6213 );
                }
                else {
                    throw new FjParseException( (short) 6201 );
                }
            }
        }
        else if( compositor == 2 ) {
            if( this.checkMinOccursOfChoice( childEC, maxEC, parentEC ) == false ) {
                throw new FjParseException( (short) 6211 );
            }
        }
        else {
            if( this.checkMinOccursOfAll( childEC, maxEC, parentEC ) == false ) {
                throw new FjParseException( (short) 6207 );
            }
        }
    }

    // checkMinoccursOfSequence
    private boolean checkMinOccursOfSequence( XSCParticle[] childEC, int maxEC, XSCParticle parentEC ) throws FjParseException
    {
        int len = childEC == null ? 0: childEC.length;

        // A required child that is not a model group fails the sequence at once. A required nested
        // group passes only if its own children, checked from index 0 under its compositor, may
        // all be absent. Null entries, optional children, null terms and groups without particles
        // are skipped. For example, children [x with minOccurs 1] checked from maxEC 0 return
        // false.
        for( int index = maxEC; index < len; index++ ) {
            if( childEC[index] == null ) continue;
            if( childEC[index].getMinOccurs() == 0 ) continue;
            XMLSchemaComponent comp = childEC[index].getTerm();
            if( comp == null ) continue;
            else if( comp instanceof XSCModelGroup == false ) {
                return false;
            }

            XSCParticle[] vec = ((XSCModelGroup)comp).getParticles();
            if( vec == null ) continue;

            int compman = ((XSCModelGroup)comp).getCompositor();
            if( compman == 3 ) {
                if( this.checkMinOccursOfSequence( vec, 0, childEC[index] ) == false ) {
                    return false;
                }
            }
            else if( compman == 2 ) {
                if( this.checkMinOccursOfChoice( vec, 0, childEC[index] ) == false ) {
                    return false;
                }
            }
            else if( compman == 1 ) {
                if( this.checkMinOccursOfAll( vec, 0, childEC[index] ) == false ) {
                    return false;
                }
            }
            else {
                // Unknown compositor
                throw XmlSchemaEventValidator.getUnitedException( (short) 5893, new String[]{""} );
            }
        }

        return true;
    }

    // checkMinoccursOfChoice
    private boolean checkMinOccursOfChoice( XSCParticle[] childEC, int maxEC, XSCParticle parentEC ) throws FjParseException
    {
        // A choice with no alternatives throws 6206 unless the choice itself is optional; with
        // minOccurs 0 the loop does not run and false is returned.
        if( childEC == null && parentEC.getMinOccurs() != 0 ) {
            throw new FjParseException( (short) 6206 );
        }

        int len = childEC == null ? 0: childEC.length;
        // Succeeds as soon as one remaining alternative could be empty: an optional one, a nested
        // group with no particles, or a nested sequence or choice that passes its own check.
        // Required non-group alternatives are skipped, and a nested compositor other than 3 or 2
        // throws 5893.
        for( int cnt = maxEC; cnt < len; cnt++ ) {
            if( childEC[cnt] == null )
                continue;
            else if( childEC[cnt].getMinOccurs() == 0 ) {
                return true;
            }

            XMLSchemaComponent comp = childEC[cnt].getTerm();
            if( comp == null )
                continue;
            else if( comp instanceof XSCModelGroup == false )
                continue;
            
            XSCParticle[] vec = ((XSCModelGroup)comp).getParticles();
            if( vec == null ) return true;

            int compman = ((XSCModelGroup)comp).getCompositor();
            if( compman == 3 ) {
                if( this.checkMinOccursOfSequence( vec, 0, childEC[cnt] ) ) {
                    return true;
                }
            }
            else if( compman == 2 ) {
                if( this.checkMinOccursOfChoice( vec, 0, childEC[cnt] ) ) {
                    return true;
                }
            }
            else {
                // Unknown compositor
                throw XmlSchemaEventValidator.getUnitedException( (short) 5893, new String[]{""} );
            }
        }
        return false;
    }

    // checkMinoccursOfAll
    private boolean checkMinOccursOfAll( XSCParticle[] childEC, int maxEC, XSCParticle parentEC ) throws FjParseException
    {
        int len = childEC == null ? 0: childEC.length;

        // Throws 6207 directly on the first required remaining child, so it only ever returns
        // true; nested groups are not examined.
        for( int cnt = maxEC; cnt < len; cnt++ ) {
            if( childEC[cnt] == null )
                continue;
            else if( childEC[cnt].getMinOccurs() != 0 ) {
                throw new FjParseException( (short) 6207 );
            }
        }
        return true;
    }

    // Reports an unexpected error to the parse event handler
    protected boolean popedInit( String ns, String name, int maxEC, boolean isMinZero, boolean isValid )
    {
        // All parameters are ignored, and the result is always false.
        boolean rc = false;

        FjParseException e = XmlSchemaEventValidator.getUnitedException( (short) 5893, new String[]{""} );
        ((FiXmlDocParseEventHandler)this.m_xmlSEValid.m_xmlPEHandler).OnError( e );

        return rc;
    }
}
