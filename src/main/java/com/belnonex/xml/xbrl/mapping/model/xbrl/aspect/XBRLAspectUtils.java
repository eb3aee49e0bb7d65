package com.belnonex.xml.xbrl.mapping.model.xbrl.aspect;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Aspect mapping utility class
 *
 */
public class XBRLAspectUtils {
    /**
     * Returns element declaration of specified qualified name.
     * This method supports two notation combination of prefix and local name.
     * 1. {namespace URI}:local name
     * 2. prefix:local name
     * @param taxonomySet  TaxonomySet
     * @param qname Qualified name of QName of concept
     * @return ElementDecl Element declaration with the specified name
     */
    static public ElementDecl getElementDecl(TaxonomySet taxonomySet, String qname) {
        // Matches "{namespace}:local" on the trimmed name. Group 2 is the namespace and group 3
        // the local name, e.g. "{ns}:Sales" gives "ns" and "Sales". qname must not be null.
        Matcher matcher = Pattern.compile("^(\\{([^}]+)\\}:)(.+)$").matcher(qname.trim());
        if(!matcher.matches()) {
            // Otherwise the untrimmed name is split at the first colon: "p:a:b" gives prefix "p"
            // and local name "a:b". No colon, or an unknown prefix, gives null.
            int index = qname.indexOf(':');
            if(index == -1) {
                return null;
            }
            String prefix = qname.substring(0, index);
            String localName = qname.substring(index+1);
            String namespaceURI = XWandUtils.getNamespaceURI(taxonomySet, prefix);
            if(namespaceURI == null) {
                return null;
            }
            return taxonomySet.getElementDecl(namespaceURI, localName);
        }else {
            return taxonomySet.getElementDecl(matcher.group(2), matcher.group(3));
        }
    }
}
