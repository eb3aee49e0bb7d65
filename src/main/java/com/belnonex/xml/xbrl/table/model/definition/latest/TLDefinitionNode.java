package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/**
 * This class represents the model of a concrete table definition node
 */
public interface TLDefinitionNode extends GNLResource
{
	/**
	 * Namespace URI of this element
	 */
	public static final String NAMESPACE_URI = "http://xbrl.org/2014/table";

	/**
	 * Alternate table namespace URI. NAMESPACE_URI is only one of several URIs defined here, so
	 * matching on NAMESPACE_URI alone ignores elements in these namespaces. TLBreakdown and
	 * TLAspectNodeChildElement reference this field instead of copying it, so the string lives
	 * only here.
	 */
	public static final String NAMESPACE_URI_PR_2013_12_18 = "http://xbrl.org/PR/2013-12-18/table";

	/**
	 * Alternate table namespace URI, aliased in TLBreakdown and TLAspectNodeChildElement.
	 */
	public static final String NAMESPACE_URI_CR_2013_11_13 = "http://xbrl.org/CR/2013-11-13/table";
	
	/**
	 * Alternate table namespace URI, aliased in TLBreakdown and TLAspectNodeChildElement.
	 */
	public static final String NAMESPACE_URI_PWD_2013_08_28 = "http://xbrl.org/PWD/2013-08-28/table";
	
	/**
	 * Alternate table namespace URI, aliased in TLBreakdown and TLAspectNodeChildElement.
	 */
	public static final String NAMESPACE_URI_PWD_2013_05_17 = "http://xbrl.org/PWD/2013-05-17/table";

	/**
	 * Alternate table namespace URI. Unlike those above, TLBreakdown and TLAspectNodeChildElement
	 * do not alias it.
	 */
	public static final String NAMESPACE_URI_PWD_2013_01_16 = "http://xbrl.org/PWD/2013-01-16/table";
	
	/**
	 * Its suffix matches the ELEMENT_LOCAL_NAME_PWD_2012 constants of the node interfaces, which
	 * give different local names such as compositionAxis for compositionNode and filterAxis for
	 * filterNode. Matching the URI alone is therefore not enough; the local name must be chosen to
	 * match.
	 */
	public static final String NAMESPACE_URI_PWD_2012 = "http://xbrl.org/2011/table";

	/**
	 * Namespace prefix of this element.
	 */
	public static final String ELEMENT_PREFIX = "table";
	
	/**
	 * Local name of 'tagSelector' attribute
	 */
	public static final String LOCAL_NAME_SELECT_TAG_ATTRIBUTE = "tagSelector";
	
	/**
	 * Local name of 'selectTag' attribute
	 */
	public static final String LOCAL_NAME_SELECT_TAG_ATTRIBUTE_PWD_2013_08_28 = "selectTag";
	
	/**
	 * Local name of 'selectTag' attribute
	 */
    public static final String LOCAL_NAME_TAG_SELECTOR_ATTRIBUTE = "selectTag";

    /**
     * Local name of 'format' attribute
     */
    public static final String LOCAL_NAME_FORMAT_ATTRIBUTE = "format";

    /**
     * Local name of 'scale' attribute
     */
    public static final String LOCAL_NAME_SCALE_ATTRIBUTE = "scale";

    /**
     * Local name of 'negate' attribute
     */
    public static final String LOCAL_NAME_NEGATE_ATTRIBUTE = "negate";

    /**
     * Local name of 'value' attribute
     */
    public static final String LOCAL_NAME_VALUE_ATTRIBUTE = "value";

    /**
     * Local name of 'class' attribute
     */
    public static final String LOCAL_NAME_CLASS_ATTRIBUTE = "class";

	/**
	 * Returns the table definition model type
	 * @return OPEN_DEFINITION if this model represents the open table definition node, CLOSED_DEFINITION if this model represents the closed table definition node
	 */
	public TLDefinitionNodeType getDefinitionNodeType();

	/**
	 * Sets qname value of format attribute.
	 * @param format Value object with QNameValue type. 
	 */
    public void setFormat(QNameValue format);

    /**
     * Gets format attribute.
     * @return The format value.
     */
    public QNameValue getFormat();

    /**
     * Checks if the format attribute is cancelled instead of inherited. 
     * @return True when the cancelling format is specified.
     */
    public boolean isCancelledFormat();

    /**
     * Sets scale attribute.
     * @param scale The scale value.
     */
    public void setScale(Integer scale);

    /**
     * Gets scale attribute.
     * A table processor needs to calculate the scale of descendants when this is specified.
     * If the table renderer expression has shared axes definition node, the table processor throws an
     * error if the scale is not the same.
     * @return The scaleValue.
     */
    public Integer getScale();

    /**
     * Checks if the scale attribute is cancelled instead of inherited.
     * @return True if the cancelling scale is specified.
     */
    public boolean isCancelledScale();

    /**
     * Sets negate attribute.
     * @param negate The negate attribute value.
     */
    public void setNegate(BooleanValue negate);

    /**
     * Gets negate attribute.
     * A table processor needs to calculate 'value/-value' of descendants when this is specified.
     * If the table renderer expression has shared axes definition node, the table processor throws an
     * error if the scale is not the same.
     * @return The negateValue.
     */
    public BooleanValue isNegate();

    /**
     * Checks if the negate attribute is cancelled instead of inherited.
     * @return True when the cancelling negate is specified.
     */
    public boolean isCancelledNegate();

    /**
     * Sets static value for rendering
     * @param value The value object
     */
    public void setValue(String value);

    /**
     * Gets the static value for rendering
     * @return The value object
     */
    public String getValue();

    /**
     * Checks if the value attribute is cancelled instead of inherited.
     * @return True when the cancelling value is specified.
     */
    public boolean isCancelledValue();

    /**
     * Sets the static value for was created from a selectTag type
     * @param classAttribute The attribute value
     */
    public void setClassAttribute(String classAttribute);

    /**
     * Gets the static class attribute value
     * @return The class attribute value
     */
    public String getClassAttribute();

    /**
     * Loads the tag selector value
     * @param selectTag The tag selector to be loaded
     */
    public void setSelectTagAttribute(String selectTag);

    /**
     * Returns the table selector name for was created from a selectTag type
     * @return The table selector name for was created from a selectTag type
     */
    public String getSelectTagAttribute();

    /**
     * Gets the table definition node which owns this table definition node.
     * @return The table definition node object which owns this table definition node.
     */
    public TLDefinitionNode getOwnerAxis();

    /**
     * Counterpart of getOwnerAxis. The owner is typed as TLDefinitionNode, so any node, open or
     * closed, can be set as owner.
     */
    public void setOwnerAxis(TLDefinitionNode owner);

    /**
     * Gets the size of hierarchical (layered) node structure
     * The table processor identifies the configuration of layered table nodes definition node
     * When 'abstract' attribute value is not set, its default value is false.
     * When the abstract attribute is set, the abstract definition attribute is used to pread table
     * @return The layer size
     */
    public int getLayerSize();
}
