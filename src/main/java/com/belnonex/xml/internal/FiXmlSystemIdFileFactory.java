/*
 * Chooses how to build a source description from a public id, system id, declaring location and
 * type code. An absolute system id, or any id with no declaring location, yields a new
 * FiXmlSystemIdFile. A relative id is handed to the declaring location's
 * CreateRelativeXmlSystemId, so the declaring subclass decides the result, which may be null.
 */
package com.belnonex.xml.internal;

public class FiXmlSystemIdFileFactory {
    public static FiXmlSystemId CreateXmlSystemIdFile(String a_a_usPublicId, 
						      String a_usSystemId, 
						      FiXmlSystemId a_xsiDeclLocatedXmlSystemId, 
						      short a_eEntityType,
						      String a_enc) throws Exception {

	FiXmlSystemId xsiXmlSystemId = null;
	// Both overloads make the same decision and differ only in which FiXmlSystemIdFile constructor
	// builds the new object.
	boolean fIsAbsolutePath = FiXmlSystemIdFileFactory.IsAbsolutePath(a_usSystemId); 
	if (fIsAbsolutePath) {
	    xsiXmlSystemId = new FiXmlSystemIdFile(a_a_usPublicId, a_usSystemId, 
						   a_xsiDeclLocatedXmlSystemId, a_eEntityType);
	} else {
	    if (a_xsiDeclLocatedXmlSystemId == null) {
		xsiXmlSystemId = new FiXmlSystemIdFile(a_a_usPublicId, a_usSystemId, 
						       a_xsiDeclLocatedXmlSystemId, a_eEntityType);
	    } else {
		xsiXmlSystemId = 
		    a_xsiDeclLocatedXmlSystemId.CreateRelativeXmlSystemId(a_a_usPublicId, a_usSystemId, a_eEntityType);
	    }
	}
	return xsiXmlSystemId;
    }


    public static FiXmlSystemId CreateXmlSystemIdFile(String a_a_usPublicId, 
						      String a_usSystemId, 
						      FiXmlSystemId a_xsiDeclLocatedXmlSystemId, 
						      short a_eEntityType) throws Exception {

        FiXmlSystemId xsiXmlSystemId = null;
        boolean fIsAbsolutePath = FiXmlSystemIdFileFactory.IsAbsolutePath(a_usSystemId); 
        if (fIsAbsolutePath) {
            xsiXmlSystemId = new FiXmlSystemIdFile(a_a_usPublicId, a_usSystemId, 
						   a_xsiDeclLocatedXmlSystemId, a_eEntityType, null);
        } else {
            if (a_xsiDeclLocatedXmlSystemId == null) {
                xsiXmlSystemId = new FiXmlSystemIdFile(a_a_usPublicId, a_usSystemId, 
						       a_xsiDeclLocatedXmlSystemId, a_eEntityType, null);
            } else {
		xsiXmlSystemId = 
		    a_xsiDeclLocatedXmlSystemId.CreateRelativeXmlSystemId(a_a_usPublicId, a_usSystemId, a_eEntityType);
            }
        }
        return xsiXmlSystemId;
    }

    /**
     * An id counts as absolute only when its scheme colon is past position 0, before the last
     * character and directly followed by '/'; null and empty ids are relative. Unlike
     * GetAbsoluteSystemId, this test demands the '/' for every scheme, not only supported ones, so
     * an id such as 'urn:x', whose colon is followed by 'x', is relative here.
     */
    private static boolean IsAbsolutePath(String a_usSystemId) {
        boolean fResult = false;

        if (a_usSystemId == null) {
            fResult = false;
        } else {
            int iSystemIdLength = a_usSystemId.length();
            if (iSystemIdLength == 0) {
                fResult = false;
            } else {
                int iSchemeSeparateColonPos = FiXmlSystemId.GetAbsoluteUriColonPos(a_usSystemId);
                if (iSchemeSeparateColonPos <= 0 ||
                    iSchemeSeparateColonPos >= iSystemIdLength - 1 ||
                    a_usSystemId.charAt(iSchemeSeparateColonPos + 1) != '/') {
                    fResult = false;
                } else {
                    fResult = true;
                }
            }
        }
        
        return fResult;
    }

}
