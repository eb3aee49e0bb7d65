package com.belnonex.xml.xbrl.xwand.common;

/**
 * Arc has information about arc actuate, show, arcrole, title, use, priority and
 * order.
 * #BEGIN# <h2>Arc Elements</h2>
 *
 * @see XBRLDocument
 * @see XLinkDecl
 * @see UserXLinkDecl
 * @see ResourceLink
 * @see Link
 * #END#
 */
public interface Arc extends TitleHolder {

    /**
     * Values of xlink:actuate. setActuate accepts these four; passing null removes the attribute.
     */
    public static final String ACTUATE_ON_LOAD = "onLoad";
    public static final String ACTUATE_ON_REQUEST = "onRequest";
    /**
     * Same text as SHOW_OTHER. A bare string cannot tell which attribute it came from, so compare
     * against the constant of the attribute being read.
     */
    public static final String ACTUATE_OTHER = "other";
    /**
     * Same text as SHOW_NONE, with the same caution as ACTUATE_OTHER.
     */
    public static final String ACTUATE_NONE = "none";

    /**
     * Values of xlink:show. setShow accepts these five, and null removes the attribute. An absent
     * attribute reads back as an empty string, not as SHOW_NONE.
     */
    public static final String SHOW_NEW = "new";
    public static final String SHOW_REPLACE = "replace";
    public static final String SHOW_EMBED = "embed";
    public static final String SHOW_OTHER = "other";
    public static final String SHOW_NONE = "none";

    /**
     * Values of xlink:use. After setUseSpecified(false), getUse still returns USE_OPTIONAL, so
     * getUse alone cannot tell an absent attribute from an explicit "optional". Check
     * isUseSpecified for that.
     */
    public static final String USE_OPTIONAL = "optional";
    /**
     * Under XBRL 2.1, a prohibited arc cancels equivalent arcs whose priority is not higher than
     * its own. getPriority reads 0 when no priority is set, and getOrder reads 1 when no order is
     * set.
     */
    public static final String USE_PROHIBITED = "prohibited";

    /**
     * Returns the value of 'xlink:arcrole' attribute.
     *
     * @return arcrole. if arcrole is not residence, it returns empty string.
     */
    public String getArcrole();

    /**
     * Sets the value of 'xlink:arcrole' attribute. If value is null, removes 'xlink:arcrole' attribute.
     *
     * @param arcrole arcrole to set.
     */
    public void setArcrole(String arcrole);


    /**
     * Returns the value of 'xlink:actuate' attribute.
     *
     * @return actuate of arc. value will be one of this:ACTUATE_ON_LOAD,
     * this:ACTUATE_ON_REQUEST, this:ACTUATE_OTHER or this:ACTUATE_NONE.
     */
    public String getActuate();

    /**
     * Sets the value of 'xlink:actuate' attribute. Value must be this(Arc):ACTUATE_ON_LOAD,
     * this(Arc):ACTUATE_ON_REQUEST, this(Arc):ACTUATE_OTHER or this(Arc):ACTUATE_NONE.
     * if value is null, removes 'xlink:actuate' attribute.
     *
     * @param actuate actuate to set.
     */
    public void setActuate(String actuate);

    /**
     * Returns the value of xlink:show attribute.
     *
     * @return Displays the arc as referencing a linkbase. value will be one of this(Arc):SHOW_NEW,
     * this(Arc):SHOW_REPLACE, this(Arc):SHOW_EMBED, this(Arc):SHOW_OTHER or this(Arc):SHOW_NONE.
     * if value is not residence, it returns empty string.
     */
    public String getShow();

    /**
     * Sets the value of xlink:show attribute. Value must be this(Arc):SHOW_NEW, this(Arc):SHOW_REPLACE,
     * this(Arc):SHOW_EMBED, this(Arc):SHOW_OTHER or this(Arc):SHOW_NONE.
     * if value is null, removes xlink:show attribute.
     *
     * @param show arc's display.
     */
    public void setShow(String show);

    /**
     * Returns the value of xlink:title attribute.
     *
     * @return title of arc. if title is not residence, it returns empty string.
     */
    public String getTitle();


    /**
     * Sets the value of xlink:title attribute. If value is null, removes xlink:title attribute.
     *
     * @param title title to set.
     */
    public void setTitle(String title);

    /**
     * Returns the value of xlink:use attribute.
     *
     * @return use (optional or prohibited)of arc.
     *         Value will be one of this:USE_OPTIONAL or this:USE_PROHIBITED.
     */
    public String getUse();

    /**
     * Sets the value of xlink:use attribute. Value must be this:USE_OPTIONAL or this:USE_PROHIBITED.
     *
     * @param use use (optional or prohibited)of arc.
     */
    public void setUse(String use);


    /**
     * Returns whether xlink:use attribute is set.
     *
     * @return Whether xlink:use attribute is set.
     */
    public boolean isUseSpecified();


    /**
     * Sets whether xlink:use attribute is set.If specified is false, removes xlink:use attribute,
     * and tries getUse() method , method returns "optional".
     *
     * @param specified Whether xlink:use attribute is set.
     */
    public void setUseSpecified(boolean specified);

    /**
     * Returns the priority of arc.
     *
     * @return priority of arc.
     */
    public int getPriority();

    /**
     * Sets the priority of arc. Value must be 0 or positive or negative.
     * if isPrioritySpecified() method returns false, getPriority method returns 0.
     *
     * @param priority priority of arc.
     */
    public void setPriority(int priority);

    /**
     * Returns whether priority is set.
     *
     * @return Whether priority is set.
     */
    public boolean isPrioritySpecified();


    /**
     * Sets whether priority is set, If specified is false, delete priority and
     * getPriority method returns "0".
     *
     * @param specified whether priority is set.
     */
    public void setPrioritySpecified(boolean specified);



    /**
     * Returns the order of arc.
     *
     * @return order of arc.
     */
    public double getOrder();


    /**
     * Sets the order of arc. Value must be 0 or positive or negative.
     * if method isOrderSpecified returns false, getOrder method returns 1.
     *
     * @param order order of arc.
     */
    public void setOrder(double order);


    /**
     * Returns whether order is set.
     *
     * @return Whether order is set.
     */
    public boolean isOrderSpecified();

    /**
     * Sets whether order is set, If specified is false, delete order and
     * getOrder method returns "1".
     *
     * @param specified whether order is set.
     */
    public void setOrderSpecified(boolean specified);

    /**
     * Returns the generic preferred label.
     *
     * @return name of generic role.
     */
    public String getGenericPreferredLabel();

    /**
     * Sets the generic preferred label.
     *
     * @param name name of generic role.
     */
    public void setGenericPreferredLabel(String name);


    /**
     * Returns a UserAttrList that contains all User defined attributes.
     * User defined attributes include xml:base attributes.
     *
     * @return UserAttrList that contains all User defined attributes.
     */
    public UserAttrList getUserAttrs();

    /**
     * Gets an instance clone which is related to specified XLinkDecl.
     * old beResidenced role and arcrole are not supported.
     * if this element is resource, it return clone.
     * if it is Anchor, it clones Invisible ResourceLink.
     *
     * @param xLinkDecl clone related XLinkDecl.
     * @return clone instance.
     * if xLinkDecl.getRole() or xLinkDecl.getArcrole() same with old, return old instance.
     */
    public Arc clone(XLinkDecl xLinkDecl);

    /**
     * Gets the topmost parent DocumentInfo.
     *
     * @return the topmost parent DocumentInfo.  null Residenced.
     */
    public XBRLDocument getOwnerDocument();

    /**
     * Gets the topmost parent XLinkDecl.
     *
     * @return the topmost parent XLinkDecl. This method returns immediate parent
     * of Link(ResourceLink).
     */
    public XLinkDecl getOwnerXLinkDecl();

    /**
     * Gets type of arc.
     *
     * @return type. this:XLinkConstants.ARC_TYPE or this:XLinkConstants.ARCROLE_TYPE
     */
    public short getArcType();


}
