package com.belnonex.xml.xbrl.dashboard.util;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public class DashboardUtils {
	// determine if concepts are declared both in primary schemas and in other schemas of the ts
    public static boolean hasExtensionConcept(TaxonomySet ts)
    {
        boolean has_primary = false;
        boolean has_extension = false;

        XBRLDocumentList psl = ts.getPrimarySchemas(), asl = ts.getAllSchemas();
        int n = asl.size();

        // The loop returns as soon as both kinds are seen, whichever comes first. With no schemas,
        // or with concepts only on one side, the method returns false.
        for (int i = 0; (i < n); i++)
        {
            XMLSchema xs = (XMLSchema) asl.get(i);

            if (containsConcept(xs)) 
            {
            	// Any concept-bearing schema outside the primary list counts as an extension.
            	if (psl.contains(xs)) 
            	{
            		has_primary = true;
            		if (has_extension) 
            			return true;
            	} else 
            	{
            		has_extension = true;
            		if (has_primary) 
            			return true;
            	}
            }
        }

        return false;
    }    

    // returns true if the schema declares an item or tuple; otherwise returns false
    public static boolean containsConcept(XMLSchema xs) {
    	// skip the XBRL instance schema
    	if ("http://www.xbrl.org/2003/instance".equals(xs.getTargetNamespace())) return false;
        ElementDeclList edl = xs.getElementDecls();
        int e = edl.size();
        for (int j = 0 ; (j <e); j++) {
        	// One item or tuple is enough. Other element declarations never count.
        	ElementDecl ed = edl.get(j);
        	if (ed.isItemDecl() || ed.isTupleDecl()) 
        		return true;
        }
        return false;
    }
}
