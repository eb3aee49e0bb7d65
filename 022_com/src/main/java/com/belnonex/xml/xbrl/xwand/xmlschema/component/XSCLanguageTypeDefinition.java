/*
 * Models the built-in language type as a restriction of token. Each conversion path first runs the
 * token behaviour from the superclass and then tests the result with isLanguage, throwing with the
 * type name and the rejected value. validateSimpleTypeXMLRepresentation uses the canonical path
 * when no pattern is set and the toString path otherwise. isLanguage is a hand-written scanner: it
 * handles the first subtag by its leading letter, then a shared loop (state 6) checks the
 * remaining hyphen-separated subtags.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCLanguageTypeDefinition
    extends XSCTokenTypeDefinition
{
    /**
     * Public constructor with no owning schema; m_root stays null.
     */
    public XSCLanguageTypeDefinition( NamespaceNameList instanceList )
    {
        this( null, instanceList );
    }

    public XSCLanguageTypeDefinition( XSCSchema component, NamespaceNameList instanceList )
    {
        super( instanceList );

        setName( "language" );
        setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
        this.m_basetype = this.namespaceNameList.tokenTypeInstance;

        m_root = component;
    }

    public XSQName toCanonicalRepresentation( String literal, NamespacePrefixMap nsmap )
        throws XMLSchemaException
    {
        // Canonicalisation happens before the language check, so the check sees the
        // token-processed qualified name.
        XSQName qvalue = super.toCanonicalRepresentation( literal, nsmap );
        if( false == isLanguage( qvalue.getQualifiedName() ) ) {
            String[] args = { getName(), qvalue.getQualifiedName() };
            if( args[0] == null )
                args[0] = "anonymous";
            throw new XMLSchemaException( (short) 6189, args );
        }

        return qvalue;
    }

    public String toString( String literal )
        throws XMLSchemaException
    {
        // Same check as above, applied to the string form returned by the token superclass.
        String value = super.toString( literal );
        if( false == isLanguage( value ) ) {
            String[] args = { getName(), value };
            if( args[0] == null )
                args[0] = "anonymous";
            throw new XMLSchemaException( (short) 6189, args );
        }
        return value;
    }

    public XSQName validateSimpleTypeXMLRepresentation( String xmlValue, NamespacePrefixMap nsmap )
        throws XMLSchemaException
    {
        if( this.m_pattern == null ) {
            return toCanonicalRepresentation( applyWhiteSpaceFacet( xmlValue, this.m_whiteSpace ), nsmap );
        }
        else {
            // The result is discarded; the call only validates. The returned value is the
            // whitespace-processed literal, not the canonical form.
            toString( xmlValue );
            return XSQName.valueOf( applyWhiteSpaceFacet( xmlValue, this.m_whiteSpace ), nsmap );
        }
    }

    protected XSCSimpleTypeDefinition deriveByRestriction()
    {
        XSCLanguageTypeDefinition derived = new XSCLanguageTypeDefinition( this.namespaceNameList );

        derived.clone( this );
        derived.m_basetype = this;
        // The derived primitive points at the shared language instance; no max/min facet flags are
        // touched, unlike the integer type.
        derived.m_primitiveTypeDefinition = this.namespaceNameList.languageTypeInstance;
        derived.m_derivedByUser = true;

        return derived;
    }

    public int getBuiltInType(){
        if(isBuiltIn()){
            return 23;
        } else {
            // A non-built-in type takes its code from the base chain.
            return getBaseTypeDefinition().getBuiltInType();
        }
    }


    /*
      Checks a language tag of letter-only subtags separated by single hyphens,
      starting with an 'i' or 'x' prefix or a two-letter primary subtag.
     */
    private boolean isLanguage( String value )
    {
        if( value == null ) return false;
        int  len = value.length();
        // Guarantees that charAt(1) below is in range.
        if( len < 2 ) return false;

        char ch;
        int  idx = 0;
        int  state;
        boolean hyphen = false;

        ch = value.charAt( idx );
        // 'i' prefix: "in" is accepted as a two-letter tag, and "i-klingon" goes through the state
        // 2 loop.
        if( ch == 'i' || ch == 'I' ) {
            state = 2;
            idx++;
            ch = value.charAt( idx );
            if( ( 'a' <= ch && ch <= 'z' )
                || ( 'A' <= ch && ch <= 'Z' ) ) {
                // Here len <= 2 means exactly two characters.
                if( len <= 2 )
                    return true;
                idx++;
                // After two letters a hyphen must follow, so "ina" fails.
                if( value.charAt( idx ) != '-' )
                    return false;
                hyphen = true;
                state = 6;
                idx++;
            }
            else {
                if( ch != '-' )
                    return false;
                // Rejects the bare "i-".
                if( len == 2 )
                    return false;
            }

            if( state == 2 ) {
                // Steps to index 2, the first character after "i-"; this subtag has no length
                // limit.
                idx++;
                while( idx < len ) {
                    ch = value.charAt( idx );
                    if( ch == '-' ) {
                        // Rejects an empty subtag such as "i--en".
                        if( idx == 2 ) return false;
                        hyphen = true;
                        idx++;
                        break;
                    }
                    if( ( 'a' <= ch && ch <= 'z' )
                        || ( 'A' <= ch && ch <= 'Z') ) {
                        idx++;
                    }
                    else {
                        return false;
                    }
                }
                // If the loop reached the end, hyphen is still false, so the state 6 loop is
                // skipped and true is returned.
                state = 6;
            }
        }
        else if( ch == 'x' || ch == 'X' ) {
            // Same as the 'i' branch, except that the subtag after "x-" is limited in length.
            state = 3;
            idx++;
            ch = value.charAt( idx );
            if( ( 'a' <= ch && ch <= 'z' )
                || ( 'A' <= ch && ch <= 'Z') ) {
                if( len <= 2 )
                    return true;
                idx++;
                if( value.charAt( idx ) != '-' )
                    return false;
                hyphen = true;
                state = 6;
                idx++;
            }
            else {
                if( ch != '-' )
                    return false;
                if( len == 2 )
                    return false;
            }
            if( state == 3 ) {
                idx++;
                int count = 0;
                while( true ) {
                    // Reaching the end accepts at once, for example "x-private".
                    if( idx == len )
                        return true;
                    ch = value.charAt( idx );
                    if( ch == '-' ) {
                        if( idx == 2 ) return false;
                        hyphen = true;
                        state = 6;
                        idx++;
                        break;
                    }
                    if( ( 'a' > ch || ch > 'z' )
                       && ( 'A' > ch || ch > 'Z' ) )
                        return false;
                    // count hits 9 on the ninth letter, so "x-abcdefgh" passes and "x-abcdefghi"
                    // fails.
                    if( ++count == 9 )
                        return false;
                    idx++;
                }
            }
        }
        else if( ( 'a' <= ch && ch <= 'z' ) || ( 'A' <= ch && ch <= 'Z' ) ) {
            // Any other letter must start a primary subtag of exactly two letters.
            idx++;

            ch = value.charAt( idx );
            if( ( ch < 'a' || 'z' < ch )
                && ( ch < 'A' || 'Z' < ch ) )
                return false;

            // For example "en" is accepted here.
            if( len == 2 )
                return true;

            idx++;
            ch = value.charAt( idx );
            if( ch != '-' )
                return false;

            hyphen = true;
            state = 6;
            // idx is now 3, the start of the second subtag, and hyphen records that the last
            // character read was '-'.
            idx++;
        }
        else {
            return false;
        }

        if( state == 6 ) {
            int count = 0;

            while( idx < len ) {
                ch = value.charAt( idx );
                if( ch == '-' ) {
                    // Two hyphens in a row ("en--us") fail.
                    if( hyphen ) return false;
                    hyphen = true;
                    count = 0;
                    idx++;
                    continue;
                }

                if( ( 'a' <= ch && ch <= 'z' ) || ( 'A' <= ch && ch <= 'Z' ) ) {
                    // The first letter of a subtag clears hyphen; a ninth letter fails, so subtags
                    // hold at most 8 letters, for example "en-US" passes.
                    if( ++count == 1 ) {
                        hyphen = false;
                    }
                    else if( count == 9 ) {
                        return false;
                    }
                    idx++;
                    continue;
                }
                else {
                    return false;
                }
            }

            // A trailing hyphen fails, as in "en-" or "en-US-".
            if( hyphen ) return false;

            return true;
        }

        return false;

    }


}
