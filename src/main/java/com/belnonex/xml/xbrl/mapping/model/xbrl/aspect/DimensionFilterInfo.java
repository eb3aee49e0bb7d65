/*
 * Immutable-looking holder of a dimension filter's qname, linkrole, arcrole and axis;
 * DimensionLocation keeps one as its filter.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.aspect;

/**
 * Dimension filter information
 */
public class DimensionFilterInfo {
    public static final String ATTR_QNAME   = "qname";   
    public static final String ATTR_LINKROLE   = "linkrole";   
    public static final String ATTR_ARCROLE   = "arcrole";   
    public static final String ATTR_AXIS   = "axis";   

    /**
     * Fields are package-private, so classes in this package can change them after construction.
     */
    String qname;
    String linkrole;
    String arcrole;
    String axis;

    /**
     * Arguments are stored as given, so a null axis stays null.
     */
    public DimensionFilterInfo(String qname, String linkrole, String arcrole, String axis) {
        this.qname = qname;
        this.linkrole = linkrole;
        this.arcrole = arcrole;
        this.axis = axis;
    }
    
    public String getQName() {
        return qname;
    }
    
    public String getLinkrole() {
        return linkrole;
    }
    
    public String getArcrole() {
        return arcrole;
    }
    
    public String getAxis() {
        return axis;
    }
}
