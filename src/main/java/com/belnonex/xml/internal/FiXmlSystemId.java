/*
 * Describes an entity or document source for the XML parser, and resolves relative URIs by plain
 * string index arithmetic. Subclasses supply the type code, the public, system and literal values,
 * the notation name, the content type, and the parser and event handler for the source. m_parser
 * is the one field they share. GetAbsolutePath is the entry point of the static helpers. It finds
 * the base scheme colon with GetAbsoluteUriColonPos, cuts the base at a position from
 * GetAbsoluteUriLastSlashPos or GetAbsoluteUriAbsPathStartPos, and appends the tail of the
 * relative reference. isSupportSchemaName is a separate scheme test.
 */
package com.belnonex.xml.internal;

import com.belnonex.xml.parser.lex.FiDocParserBaseImpl;
import com.belnonex.xml.parser.lex.XmlDocParser;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

public abstract class FiXmlSystemId {
    /**
     * Entity type codes that FiXmlEntityNamespace switches on; DomTree and NotSpecified have no
     * table there.
     */
    public final static short    InternalParameterEntity    =   1 ;
    public final static short    ExternalParameterEntity    =   2 ;
    public final static short    InternalGeneralEntity      =   3 ;
    public final static short    ExternalGeneralEntity      =   4 ;
    public final static short    UnparsedEntity             =   5 ;
    public final static short    DocumentEntity             =   6 ;
    public final static short    ExternalSubset             =   7 ;
    public final static short    DomTree                    =   8 ;
    public final static short    NotSpecified               =   9 ;
    public final static short    TextEntity                 =  10 ;

    /**
     * Held for subclasses and null until something assigns it.
     */
    protected FiDocParserBaseImpl m_parser = null;

    /**
     * Both constructors are package-private, so only classes in com.belnonex.xml.internal can
     * extend this type.
     */
    FiXmlSystemId() {
    }
    FiXmlSystemId( FiXmlSystemId pEntity ) {
    }


    // Returns the Entity Type
    public abstract short GetEntityType();

    /**
     * Takes the same handler type that CreateEventHandler returns, so the two calls can be
     * chained.
     */
    public abstract XmlDocParser CreateParser( FiXmlDocParseEventHandler xeHandler ) throws SAXException, IOException;

    public abstract FiXmlDocParseEventHandler CreateEventHandler() throws FileNotFoundException;

    public abstract String GetLiteralEntityValue();
    public abstract void SetLiteralEntityValue( String pNewValue );

    public abstract String GetResolvedPublicId();
    public abstract void SetUnresolvedPublicId( String pNewPublicId );

    public abstract void SetResolvedPublicId( String pNewPublicId );

    public abstract String GetAbsoluteSystemId();
    
    /**
     * Declared to throw Exception, so callers must catch or pass on any checked exception.
     */
    public abstract void SetSystemId( String pNewSystemId ) throws Exception;
    
    public abstract String GetNotationName();
    public abstract void SetNotationName( String pNewNotationName );
    public abstract FiXmlSystemId GetDeclLocatedXmlSystemId();
    
    public abstract String GetContentType();

    public abstract FiXmlSystemId CreateRelativeXmlSystemId( String pDerivativeUri, 
            String pPublicId, 
            short eType ) throws Exception;
    /**
     * Resolves pDerivativeUri against pBaseUri. It falls back to pDerivativeUri unchanged whenever
     * the base has no usable scheme or an index check fails. A null derivative yields an empty
     * string.
     */
    public static final String GetAbsolutePath( String pBaseUri, String pDerivativeUri){
        int pBaseAbsPathStartPtr;
        int dDerivativeLen;
        int  dBaseLastSlashPos;
        int  dDerivativeHeadPos;
        int  nColonPos;
        int  nDerivColonPos;
        int dHitCount;

        String pRetVal=null;
        
        if( pDerivativeUri == null){
            return new String();
        }
        if( pDerivativeUri.length() == 0){
            return pDerivativeUri;
        }
        // A null or empty base leaves nothing to resolve against, so the reference comes back as
        // given.
        if( pBaseUri == null){
            return pDerivativeUri;
        }
        if( pBaseUri.length() == 0){
            return pDerivativeUri;
        }

        // The base needs a scheme colon followed by at least one character.
        if( (nColonPos=GetAbsoluteUriColonPos( pBaseUri )) <= 0 ||
                nColonPos >= pBaseUri.length()-1){
            return pDerivativeUri;
        }

        if((nDerivColonPos=GetAbsoluteUriColonPos( pDerivativeUri )) > 0 &&
                nDerivColonPos < pDerivativeUri.length()-1){
            pRetVal = pDerivativeUri.substring(nDerivColonPos+1);
            if(    pRetVal.length() > 1 && pRetVal.charAt( 1 ) == ':' &&
                    pDerivativeUri.startsWith("file:")  ){
                return  new String("file:///")+pRetVal;
            }else{
                return pDerivativeUri;
            }
        }else{
            pRetVal = pDerivativeUri;
            dDerivativeHeadPos = 0;
            dDerivativeLen= pRetVal.length();
            dBaseLastSlashPos = nColonPos;
            // From here on, dBaseLastSlashPos is the last base character kept and
            // dDerivativeHeadPos is the first derivative character appended.
            switch(  pRetVal.charAt( 0 )) {

                case '.':
                    // A lone "." has nothing after the dot and is not resolved.
                    if( pRetVal.length() < 2 ){
                        return pDerivativeUri;
                    }else{
                        if(  pRetVal.charAt( 1 ) == '/' ){
                            dBaseLastSlashPos = GetAbsoluteUriLastSlashPos( pBaseUri, nColonPos );
                            if( dBaseLastSlashPos == -1 ){
                                return pDerivativeUri;
                            }
                            dBaseLastSlashPos--;
                            dDerivativeHeadPos = 1;
                        }else if( pRetVal.charAt( 1 ) == '.' ){
                            if( pRetVal.length() < 3 ){
                                return pDerivativeUri;
                            }else if(   pRetVal.charAt( 2 ) == '/' ){
                                // Counts leading "../" groups; after the decrement,
                                // dDerivativeHeadPos sits on the slash of the last one. "../../x"
                                // gives two hits and head 5.
                                for( dHitCount=1, dDerivativeHeadPos=3;
                                        (dDerivativeHeadPos+2) < dDerivativeLen
                                    	&&pRetVal.charAt( dDerivativeHeadPos ) == '.' 
                                        &&pRetVal.charAt( dDerivativeHeadPos+1 ) == '.'
                                        &&pRetVal.charAt( dDerivativeHeadPos+2 ) == '/' ;
                                	dHitCount++,dDerivativeHeadPos+=3){
                                }
                                dDerivativeHeadPos--;

                                dBaseLastSlashPos = GetAbsoluteUriLastSlashPos( pBaseUri, nColonPos );
                                if( dBaseLastSlashPos == -1 ){
                                    return pDerivativeUri;
                                }else if( (pBaseAbsPathStartPtr=GetAbsoluteUriAbsPathStartPos( pBaseUri, nColonPos )
                                          ) == -1 ){
                                    return pDerivativeUri;
                                }else{
                                    for( int nii=dBaseLastSlashPos-1; nii >= (pBaseAbsPathStartPtr-1);  nii-- ){
                                        if( pBaseUri.charAt( nii ) == '/' && --dHitCount == 0) {
                                            dBaseLastSlashPos = nii-1;
                                            break;
                                        }
                                    }

                                    if( dHitCount != 0 ){
                                        dBaseLastSlashPos = pBaseAbsPathStartPtr-2;
                                    }
                                }
                            }else{
                                // ".." followed by anything but a slash, as in "..x", is treated
                                // as a plain name and appended after the base's last slash.
                                dBaseLastSlashPos = GetAbsoluteUriLastSlashPos( pBaseUri, nColonPos );
                                if( dBaseLastSlashPos == -1 ){
                                    return pDerivativeUri;
                                }
                            }
                        }else{
                            // A single dot followed by a name, as in ".x", is also appended after
                            // the last slash with nothing skipped.
                            dBaseLastSlashPos = GetAbsoluteUriLastSlashPos( pBaseUri, nColonPos );
                            if( dBaseLastSlashPos == -1 ){
                                return pDerivativeUri;
                            }
                        }
                    }
                    break;
                case '/':
                    if( dDerivativeLen < 2 ){
                        return pDerivativeUri;
                    }
                    // "//host/..." keeps only the base scheme and its colon.
                    if( pRetVal.charAt( 1 ) == '/' ){
                        break;
                    }else{
                        if( (dBaseLastSlashPos=GetAbsoluteUriAbsPathStartPos( pBaseUri, nColonPos )) == -1 ){
                            return pDerivativeUri;
                        }

                        dBaseLastSlashPos--;
                        dBaseLastSlashPos--;
                    }
                    break;

                default:
                    // A plain relative name replaces everything after the base's last slash; the
                    // slash itself is kept.
                    dBaseLastSlashPos = GetAbsoluteUriLastSlashPos( pBaseUri, nColonPos );
                    if( dBaseLastSlashPos == -1 ){
                        return pDerivativeUri;
                    }
                    break;
            }

            // A cut outside the base or a head outside the derivative returns the derivative
            // unchanged rather than letting substring throw.
            if( dBaseLastSlashPos < 0 || dBaseLastSlashPos >= pBaseUri.length()  ){
                return pDerivativeUri;
            }else{
                if((dDerivativeHeadPos < 0) || (dDerivativeHeadPos >= pRetVal.length())){
                    return pDerivativeUri;
                }else{
                return new String( pBaseUri.substring( 0, dBaseLastSlashPos+1 ) +
                          pRetVal.substring( dDerivativeHeadPos, pRetVal.length() ) );
                }
            }
        }
    }

    // =========================================================
    // int  GetAbsoluteUriColonPos(String pUri)
    // Parameters  :    String pUri
    // return      :    number of the position of ":"
    //                  (no :)  ---> -1
    //                  (error) ---> -1
    // =========================================================
    public static final int GetAbsoluteUriColonPos( String pUri )
    {
        int    i;
        int     dLength;

        if( pUri == null){
            return -1;
        }
        if( (dLength=pUri.length()) == 0){
            return -1;
        }


        // Scheme characters are a letter first, then letters, digits, '+', '-' or '.'; the first
        // other character must be the colon. A one-letter prefix, as in "C:/x", also yields 1.
        for( i=0; i < dLength; i++ ){
            if( i == 0 ){
                if (  !((pUri.charAt( i ) >= 'a' && pUri.charAt( i ) <= 'z')
                		||(pUri.charAt( i ) >= 'A' && pUri.charAt( i ) <= 'Z')) ){
                    // A first character that is not a letter, as in "./x" or "1a:", rules out a
                    // scheme.
                    return -1;
                }
            }else{
                if (!((pUri.charAt( i ) >= 'a' && pUri.charAt( i ) <= 'z')
                        ||(pUri.charAt( i ) >= 'A' && pUri.charAt( i ) <= 'Z')
                        ||(pUri.charAt( i ) >= '0' && pUri.charAt( i ) <= '9')
                        ||(pUri.charAt( i ) == '+') ||(pUri.charAt( i ) == '-')
                        ||(pUri.charAt( i ) == '.')) ){
                    if( pUri.charAt( i ) == ':' ){
                        return i;
                    }else{
                        return -1;
                    }
                }
            }
        }

        // A string made only of scheme characters, such as "d.xml", runs off the end without
        // meeting a colon.
        return -1;
    }

    // =========================================================
    // int  GetAbsoluteUriAbsPathStartPos(String pUri, int dSearchStartPos)
    // Parameters  :    String pUri
    // return      :    position where the absolute path starts
    //                  (not found) ---> -1
    //                  (error)     ---> -1
    // =========================================================
    public static final int GetAbsoluteUriAbsPathStartPos( String pUri, int dSearchStartPos )
    {
        int dLength;
        int i;


        if( pUri == null){
            return -1;
        }
        if( (dLength=pUri.length() )== 0){
            return -1;
        }

        if( dSearchStartPos < 0 || dSearchStartPos >= dLength ){
            return -1;
        }

        i = dSearchStartPos+1;
        if(  i >= dLength ){
            return -1;
        }else{
            // Without a slash after the colon, the scan resumes from the last colon before the
            // first slash; -1 if there is no slash.
            if( pUri.charAt( i ) != '/' ){
                int nColonPos;

                // With "jar:file:/a/b" and colon 3, the first slash is at 9 and the colon before
                // it at 8. The scan goes on as if from that colon and returns 10.
                nColonPos = pUri.lastIndexOf( ':',
                                              pUri.indexOf( '/',i) );

                if( nColonPos <= 0 ){
                    return -1;
                }
                // When the character two before that colon is also a colon, i is set one before
                // the colon instead of one after it.
                if(   nColonPos >= 2 && pUri.charAt( nColonPos-2 ) == ':' ){
                    i = nColonPos-1;
                }else{
                    i = nColonPos+1;
                }
            }
            // Every return below is the index of the character after the slash that opens the
            // path, never the slash itself, or -1 if the string ends first.
            if( ++i >= dLength ){
                return -1;
            }
            if( pUri.charAt( i ) == '/' ){
                if( ++i >= dLength ){
                    return -1;
                }
                // Three slashes mean an empty host, and the path starts right after the third.
                if(  pUri.charAt( i ) == '/' ){
                    if( ++i >= dLength ){
                        return -1;
                    }else{
                        return i;
                    }
                }

                for( i++; i < dLength; i++ ){
                    if( pUri.charAt( i ) == '/' ){
                        if( ++i >= dLength){
                            return -1;
                        }else{
                            return i;
                        }
                    }
                }
                return -1;

            }else{
                // A single slash with no authority, as in "file:/a/b", gives the index of 'a'.
                return i;
            }
        }
    }


    // =========================================================
    // int GetAbsoluteUriLastSlashPos(String pUri, int dSearchStartPos)
    // Parameters  :    String pUri
    // return      :    position of the last slash after dSearchStartPos
    //                  (no slash)            ---> -1
    //                  dSearchStartPos >= dLength ---> -1(error)
    // =========================================================
    public static final int GetAbsoluteUriLastSlashPos( String pUri, int dSearchStartPos )
    {
        int i;
        int dLength;

        if( pUri == null){
            return -1;
        }
        if( (dLength=pUri.length()) == 0 ) {
            return -1;
        }

        if( dSearchStartPos < 0 || dSearchStartPos >= dLength ){
            return -1;
        }else{
            i = dLength-1;
            while( i > dSearchStartPos ){
                if( pUri.charAt( i ) == '/' ){
                    return i;
                }else{
                    i--;
                }
            }

            return -1;
        }
    }

    public void setEntityResolver(EntityResolver er) {}

	/**
	 * Case-insensitive test for the file, http and ftp schemes only; null or empty gives false.
	 */
	public static final boolean isSupportSchemaName( String pUri ) {
		if ( pUri == null || pUri.length() == 0 ) return false;
		pUri = pUri.toLowerCase();
		if ( pUri.startsWith("file:") || pUri.startsWith("http:") || pUri.startsWith("ftp:") ) return true;
		return false;
	}
}
