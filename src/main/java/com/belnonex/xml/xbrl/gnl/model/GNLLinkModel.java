package com.belnonex.xml.xbrl.gnl.model;

import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.Map;

public interface GNLLinkModel {
    /**
     * A generic arc is identified by this namespace plus the local name "arc"; the name holds no
     * prefix.
     */
    public final static String GENERIC_ELEMENT_LOCAL_NAME = "arc";
    public final static String GENERIC_NAMESPACE_URI = "http://xbrl.org/2008/generic";

    public String getArcTitle();
    /**
     * The order is a double, so an arc can sit between integer orders, as 1.5 sits between 1 and
     * 2.
     */
    public double getArcOrder();
    public int getArcPriority();
    public String getArcUse();
    public String getArcRole();

    public String getSourceLocatorId();
    public String getSourceLocatorLabel();
    public String getSourceLocatorRole();
    public String getSourceLocatorTitle();

    public String getDestinationLocatorId();
    public String getDestinationLocatorLabel();
    public String getDestinationLocatorRole();
    public String getDestinationLocatorTitle();


    /**
     * Either end may be any kind of link object; getLinkObjectType tells which.
     */
    public GNLLinkObject getDestinationLinkObject();
    public GNLLinkObject getSourceLinkObject();
    public GNLLinkDecl getOwnerXLinkDecl();

    /**
     * <p>GNL error code for the parent resource
     * reported by the model factory.</p>
     *
     * @return GNL error code
     */
    public int getFactoryErrorParent();

    /**
     * <p>GNL error code for the child resource
     * reported by the model factory.</p>
     *
     * @return GNL error code
     */
    public int getFactoryErrorChild();

    /**
     * <p>GNL error code for the arc
     * reported by the model factory.</p>
     *
     * @return GNL error code
     */
    public int getFactoryErrorArc();

    /**
     * <p>Whether the model factory reported an error.</p>
     *
     * @return true: error exists
     */
    public boolean isFactoryError();

    /**
     * Get the namespace prefix mapping table
     *
     * @return namespace prefix mapping table
     */
    public NamespacePrefixMap getNamespacePrefixMap();

    /**
     * Get the current Attribute name and value of the array from the underlying
     * XWand
     *
     * @param obj_linkbase XWand Linkbase
     * @return Attribute
     */
    public Map getCurrentAttributes(Linkbase obj_linkbase);

}
