package com.belnonex.xml.xbrl.frta.util;

import java.util.HashSet;

public final class XBRLDimensionURIBag {

    public static final String HYPERCUBE_DIMENSION = "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
    public static final String DIMENSION_DOMAIN = "http://xbrl.org/int/dim/arcrole/dimension-domain";
    public static final String DOMAIN_MEMBER = "http://xbrl.org/int/dim/arcrole/domain-member";
    public static final String ALL = "http://xbrl.org/int/dim/arcrole/all";
    public static final String NOTALL = "http://xbrl.org/int/dim/arcrole/notAll";
    public static final String DIMENSION_DEFAULT = "http://xbrl.org/int/dim/arcrole/dimension-default";

    private static final HashSet dimensionArcroles = new DimensionArcroleHashSet();
    private static final HashSet dimensionTaxonomyNames = new DimensionTaxonomyNamesHashSet();
    private static final HashSet dimensionInstanceNames = new DimensionInstanceNamesHashSet();
    
    /**
     * The xbrldt names are checked first, then the xbrldi names. Each local name is matched only
     * against the set for its own namespace. A null namespace gives false.
     */
    public boolean isDimensionQName(String namespaceURI, String localName){
        
        boolean isXbrldt = "http://xbrl.org/2005/xbrldt".equals(namespaceURI);
        boolean isDim = (isXbrldt && dimensionTaxonomyNames.contains(localName));
        
        if (!isDim) {
            boolean isXbrldi = "http://xbrl.org/2006/xbrldi".equals(namespaceURI);
            isDim = (isXbrldi && dimensionInstanceNames.contains(localName));
        }
        return isDim;
    }
    
    /**
     * Membership test against the fixed dimension arcrole set. A null arcrole gives false.
     */
    public boolean isDimensionArcrole(String arcrole){
        return dimensionArcroles.contains(arcrole);
    }

}
