/*
 * Implements the built-in xs:language type as a restriction of token. Each entry point first lets
 * the token superclass process the value and then runs the private isValidLanguage check, throwing
 * error 6189 when that check fails. validateSimpleTypeXMLRepresentation takes the canonical path
 * when no pattern is set and the toString path otherwise. isValidLanguage accepts a two-letter
 * primary subtag, or an i or x prefix followed by a hyphen, and after that hyphen-separated
 * subtags made only of ASCII letters.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * The language builtin datatype
 */
class LanguageType extends TokenSimpleTypeDefinition {
    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} instantiated from the namespaceNameList parameter.
     */
    public LanguageType( NamespaceNameList namespaceNameList ) {
        this( null, namespaceNameList );
    }

    /**
     * Constructs a simple type definition component with a {primitive type
     * definition} instantiated from the namespaceNameList parameter.
     */
    public LanguageType( XSCSchema root, NamespaceNameList namespaceNameList ) {
        super( namespaceNameList );
        setName( "language" );
        setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
        m_basetype = namespaceNameList.tokenTypeInstance;
        m_root = root;
    }

    /** 
     * Performs the canonical representation production rules for this type.
     *
     * @param str a lexical representation of a value of this type
     * @return the lexical representation of the supplied value
     */
    public XSQName toCanonicalRepresentation( String str, NamespacePrefixMap namespacePrefixMap ) 
    throws XMLSchemaException
    {
        // The superclass produces the name first, and the language check runs on its qualified
        // name, so it sees the value after token processing.
        XSQName name = super.toCanonicalRepresentation( str, namespacePrefixMap );
        if( false == isValidLanguage( name.getQualifiedName() ) ) {
            String [] args = { getName(), name.getQualifiedName() };
            // An anonymous type has a null name, so the error message uses "anonymous" in its
            // place.
            if( args[0] == null ) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException( (short) 6189, args );
        } else {
            return name;
        }    
    }
    
    /**
     * Estamairse si el String str es un language de acuerdo a las especificaciones de
     * XML Schema.
     *
     * @param str a lexical representation of a value of this type
     * @return a legal lexical representation of the supplied value
     * @throws XMLSchemaException if the supplied value is not a legal lexical 
     * representation of this simple type definition.
     */
    public String toString( String str ) throws XMLSchemaException {
        // The token rules of the superclass run before the language rules, and the language check
        // sees the string they return.
        str = super.toString( str );

        if( false == isValidLanguage( str ) ) {
            String [] args = { getName(), str };
            if( args[0] == null ) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException( (short) 6189, args );
        } else {
            return str;
        }    
    }


    public XSQName validateSimpleTypeXMLRepresentation(
            String lexicalValue, NamespacePrefixMap namespacePrefixMap ) 
    throws XMLSchemaException
    {
        // Without a pattern, the whitespace-processed value goes straight through the canonical
        // path, which also applies the language rules.
        if( m_pattern == null ) {
            return toCanonicalRepresentation( 
                applyWhiteSpaceFacet( lexicalValue, m_whiteSpace ), namespacePrefixMap );
        } else {
            // With a pattern, toString validates the raw value, but the result is built from the
            // whitespace-processed lexical value rather than a canonical form.
            toString( lexicalValue );
            return XSQName.valueOf( applyWhiteSpaceFacet( lexicalValue, m_whiteSpace ), namespacePrefixMap );
        }
    }


    protected XSCSimpleTypeDefinition deriveByRestriction() {
        LanguageType derivedType = new LanguageType( namespaceNameList );
        // The derived type starts as a copy of this one, then records this type as its base and
        // the built-in language instance as its primitive type.
        derivedType.copyFrom( this );
        derivedType.m_basetype = this;
        derivedType.m_primitiveTypeDefinition = namespaceNameList.languageTypeInstance;
        derivedType.m_derivedByUser = true;
        return derivedType;
    }

    /**
     * Returns the builtin type of this schema type.
     *
     * @return Builtin type of this schema type.
     */
    public int getBuiltInType() {
        // Types that are not built in defer to their base type definition, so a chain of
        // restrictions reports the code of its nearest built-in ancestor.
        if( isBuiltIn() ) return 23;
        else return getBaseTypeDefinition().getBuiltInType();
    }


    /**
     * Checks whether the supplied string is a legal xs:language value.
     */
    private boolean isValidLanguage( String str ) {

        if( str == null ) {
            return false;
        }
           
        // Strings shorter than two characters are rejected before any charAt call, which keeps the
        // reads of indexes 0 and 1 below in range.
        int length = str.length();
        if( length < 2 ) {
            return false;
        }

        // cc is the index of the next character to read. first records which branch matched the
        // start: 2 for i, 3 for x, 4 for a plain primary tag, and 6 once parsing is past the first
        // hyphen.
        int cc = 0;               // State variable.
        int first = 0;            // State variable.
        // includesHyphen is true while the last character consumed was a hyphen, so a trailing or
        // doubled hyphen can be detected.
        boolean includesHyphen = false;
        char c = str.charAt( cc );

        //
        // Validaciones acerca de la subcadena de la forma: 1*8ALPHA 
        //

        if( ( c == 'i')||( c == 'I' ) ) {
            // An i followed by a letter is treated as a two-letter primary subtag like any other.
            // Only an i followed by a hyphen goes on to the first == 2 loop below.
            first = 2;
            cc ++;
            c = str.charAt( cc );
            if ( ( ( 'a' <= c ) && ( c <= 'z' ) ) || ( ( 'A' <= c ) && ( c <= 'Z' ) ) ) {
                if( length <= 2 ) {
                    return true;
                }
                else {
                    cc++;
                    c = str.charAt( cc );
                    if( c == '-' ) {
                        includesHyphen = true;
                        first = 6;
                        cc++;
                    }
                    else 
                        return false;
                }
            }
            else if ( c == '-' ) {
                if (length  ==  2) {
                    return false;
                }
            }
            else {
                return false;
            }

        }
        else if( ( c == 'x')||( c == 'X' ) ) {
            first = 3;
            cc++;
            c = str.charAt( cc );
            if ( ( ( 'a' <= c ) && ( c <= 'z' ) ) || ( ( 'A' <= c ) && ( c <= 'Z' ) ) ) {
                if( length <= 2 ) {
                    return true;
                }
                else {
                    cc++;
                    c = str.charAt( cc );
                    if( c == '-' ) {
                        includesHyphen = true;
                        first = 6;
                        cc++;
                    } else 
                        return false;
                }
            }
            else if ( c == '-' ) {
                if( length == 2 ) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        else {
            // A plain primary subtag must be exactly two letters, followed by the end of the
            // string or a hyphen. "en" returns true here, while "eng" fails at its third
            // character.
            if (!( ( 'a' <= c && c <= 'z' ) || ( 'A' <= c && c <= 'Z' ) )) {
                return false;
            }
            else {
                first = 4;
                cc ++;
                c = str.charAt( cc );
                if ( ! ( ( 'a' <= c && c <= 'z' ) || ( 'A' <= c && c <= 'Z' ) ) ) {
                    return false;
                }
                else {
                    if( length == 2 ) {
                        return true;
                    }
                    cc ++;
                    c = str.charAt( cc );
                    if( c == '-' ) {
                        includesHyphen = true;
                        first = 6;
                        cc++;
                    } 
                    else {

                        return false;
                    }
                }
            }
        }

        //
        // x/X-1*8ALPHA
        //

        if( first == 3) {
            // cc was 1, at the hyphen after x, so it now points at the first character of the
            // private-use subtag.
            cc++;
            int nmb_of_alphas = 0;

            while( 0 == 0 ) {
                if( cc == length ) {
                    return true;
                }
                c = str.charAt( cc );
                if( c == '-' ) {
                    if( cc == 2 ) {
                        return false;
                    }
                    includesHyphen = true;
                    first = 6;
                    cc++;
                    break;
                }
                else if( !( ( ( 'a' <= c ) && ( c <= 'z' ) ) 
                            || ( ( 'A' <= c ) && ( c <= 'Z' ) ) ) ) {
                    return false;
                }
                nmb_of_alphas ++;
                // A ninth letter makes the subtag too long: "x-abcdefgh" returns true, but
                // "x-abcdefghi" returns false.
                if( nmb_of_alphas == 9 )  
                    return false;
                cc++;
            }
        }

        //
        // i/I-*ALPHA
        //

        else if( first == 2 ) {
            // After "i-" the subtag may hold any number of letters. A following hyphen hands over
            // to the general subtag loop.
            cc++;
            while( cc < length ) {
                c = str.charAt( cc );
                if( c != '-' ) {
                    if( !( ( ( 'a' <= c ) && ( c <= 'z' ) ) 
                           || ( ( 'A' <= c ) && ( c <= 'Z' ) ) ) ) {
                        return false;
                    }
                    cc++;
                    continue;
                }
                else {                          // after found hyphen
                    if( cc == 2 ) {
                        return false;
                    }
                    includesHyphen = true;
                    first = 6;
                    cc++;
                    break;
                }
            }
            // first becomes 6 even when the loop ran to the end, so "i-klingon" reaches the next
            // block with cc == length and returns true.
            first = 6;
        }

        //  
        // Remaining subtags of 1*8ALPHA, separated by single hyphens
        //

        if( first == 6 ) {
            int nmbOfAlphas = 0;
            while( true ) {
                if( cc == length ) {
                    // Reaching the end right after a hyphen fails, so "en-" is rejected while
                    // "en-US" is accepted.
                    return includesHyphen ? false : true;
                }
    
                c = str.charAt( cc );
            
                if( c == '-' ) {
                    // A hyphen directly after another, as in "en--US", leaves an empty subtag and
                    // is rejected.
                    if( includesHyphen ) {
                        return false;
                    }
                    includesHyphen = true;
                    nmbOfAlphas = 0;
                }
                else {
                    if( !( ( ( 'a' <= c ) && ( c <= 'z' ) ) || ( ( 'A' <= c ) && ( c <= 'Z' ) ) ) ) {
                        return false;
                    }
                    // The first letter of a subtag clears the hyphen flag, and the counter
                    // restarts at each hyphen, so every later subtag is limited to eight letters.
                    if( ++nmbOfAlphas == 1 ) {
                        includesHyphen = false;
                    }
                    else if( nmbOfAlphas == 9 ) {
                        return false;
                    }
                }
                cc++;
            }
        }

        return false;
    }
}
