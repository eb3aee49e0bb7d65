/*
 * Holds shared names for US-GAAP table structure checks: substitution-group and type local names,
 * int codes for the element kinds kept in TreeNodes, and standard XBRL dimensional and
 * parent-child arcrole URIs.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.util;

public class USGAAPTableStructureConstants {
    public static final String GROUP_HYPERCUBE = "hypercubeItem";
    public static final String GROUP_ITEM = "item";
    public static final String TYPE_STRING = "stringItemType";

    public static final String GROUP_DIMENSION = "dimensionItem";
    public static final String TYPE_DOMAIN = "domainItemType";


    /**
     * Kind codes run from 0 for a table to 5 for a plain item; TreeNodes.contains matches only
     * nodes of kind ELEMENT_ITEM.
     */
    public static final int ELEMENT_TABLE = 0;
    public static final int ELEMENT_AXIS = 1;
    public static final int ELEMENT_DOMAIN = 2;
    public static final int ELEMENT_MEMBER = 3;
    public static final int ELEMENT_LINE_ITEMS = 4;
    public static final int ELEMENT_ITEM = 5;


    /**
     * Standard arcrole URIs of the XBRL Dimensions specification; PARENT_CHILD is the base XBRL
     * parent-child arcrole.
     */
    public static final String DIMENSIONAL_ARCS_ALL = "http://xbrl.org/int/dim/arcrole/all";
    public static final String DIMENSIONAL_ARCS_DIMENSION_DOMAIN = "http://xbrl.org/int/dim/arcrole/dimension-domain";
    public static final String DIMENSIONAL_ARCS_HYPERCUBE_DIMENSION = "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
    public static final String DIMENSIONAL_ARCS_DOMAIN_MEMBER = "http://xbrl.org/int/dim/arcrole/domain-member";
    public static final String DIMENSIONAL_ARCS_DIMENSION_DEFAULT = "http://xbrl.org/int/dim/arcrole/dimension-default";

    public static final String PARENT_CHILD = "http://www.xbrl.org/2003/arcrole/parent-child";

    public static final String TARGET_ROLE = "targetRole";

    public static final String ATTR_NAME_TYPED_DOMAIN_REF = "typedDomainRef";

    public static final String XBRL_DIMENSION_FOR_TAXONOMY_NAMESPACE_URI = "http://xbrl.org/2005/xbrldt";

}
