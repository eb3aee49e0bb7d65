/*
 * Parses a path made of steps shaped like /{namespace}:localName[position] into a LocationPath,
 * adding one LocationStep per step in input order. Index and number failures are caught and
 * rethrown as PseudoXPathException, whose message is a bundle text followed by the whole input. An
 * empty string yields an empty path.
 */
package com.belnonex.xml.xbrl.util;

import java.util.ResourceBundle;

public abstract class PseudoXPathProcessor {
    
    static ResourceBundle res = ResourceBundle.getBundle("com.belnonex.xml.xbrl.util.mes.Res");
    
    /**
     * E.g. '/{ns}:a[1]/{}:b[2]' gives the steps (ns, a, 1) and (empty namespace, b, 2).
     */
    public static final LocationPath process(String pseudoXPath) 
    		throws PseudoXPathException {
    	LocationPath locationPath = new LocationPath();
        int pointer = 0;
        try {
        	while (pointer < pseudoXPath.length()) {
        		LocationStep locationStep = new LocationStep();
        		char c = pseudoXPath.charAt(pointer);
        		if (c != '/') {
        			throw new PseudoXPathException(res.getString("Location_steps_must") + pseudoXPath);
        		}
        		int openCurly = pseudoXPath.indexOf('{', pointer + 1);
        		// The first '}' ends the namespace; searching from just past the required '{'
        		// allows an empty one.
        		int closeCurly = pseudoXPath.indexOf('}', pointer + 2);
        		if (openCurly != pointer + 1) {
        			throw new PseudoXPathException(res.getString("Location_steps_must1") + pseudoXPath);
        		}
        		if (closeCurly < pointer + 1) {
        			throw new PseudoXPathException(res.getString("Namespace_URIs_must") + pseudoXPath);
        		}
        		String namespaceURI = pseudoXPath.substring(openCurly + 1, closeCurly);
        		// If '}' is the last character this read is out of range and the catch below
        		// reports a format error.
        		if (pseudoXPath.charAt(closeCurly + 1) != ':') {
        			throw new PseudoXPathException(res.getString("Namespace_URIs_and") + pseudoXPath);
        		}
		        int openSquare = pseudoXPath.indexOf('[', closeCurly + 2);
		        int closeSquare = pseudoXPath.indexOf(']', closeCurly + 2);
		        // Both searches return -1 when nothing is found, so a missing '[' or ']', or a ']'
		        // before the '[', lands here.
		        if (openSquare < closeCurly + 2 || closeSquare < openSquare) {
		        	throw new PseudoXPathException(res.getString("One_predicate_must_be") + pseudoXPath);
		        }
		        String localName = pseudoXPath.substring(closeCurly + 2, openSquare);
        		String strPosition = pseudoXPath.substring(openSquare + 1, closeSquare);
        		int position = Integer.parseInt(strPosition);
        		locationStep.setNamespaceURI(namespaceURI);
    			locationStep.setLocalName(localName);
    			locationStep.setPosition(position);
    			locationPath.addLocationStep(locationStep);
    			// The next step must begin right after ']', so any text between steps fails the
    			// '/' check.
    			pointer = closeSquare + 1;
    		}
        }
        catch (StringIndexOutOfBoundsException e) {
        	throw new PseudoXPathException(res.getString("Pseudo_XPath_format") + pseudoXPath);
        }
        catch (NumberFormatException e) {
        	throw new PseudoXPathException(res.getString("Predicate_must_be") + pseudoXPath);
        }
        return locationPath;
    }
    
}
