package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of a concrete dimension relationship definition node.
 * The dimension source node of this model has special handling different from the concept relationship.
 * The source dimension has to be converted into the dimension constraint, and then the target dimensions
 * are connected by the relationship structure after conversion by parentChildOrder of this definition node.
 * The child nodes of this model are converted as ordinate rules of the source.
 */
public interface TLDimensionRelationshipNode extends TLRelationshipNode
{
    /**
     * Local name of this concrete element
     */
    public static final String ELEMENT_LOCAL_NAME = "dimensionRelationshipNode";
    
    /**
     * Local name of this concrete element in PWD_2012
     */
    public final static String ELEMENT_LOCAL_NAME_PWD_2012 = "dimensionRelationshipAxis";

    /**
     * Local name of 'dimension' element
     */
    public static final String LOCAL_NAME_DIMENSION_ELEMENT = "dimension";

    /**
     * Local name of 'dimensionExpression' element
     */
    public static final String LOCAL_NAME_DIMENSION_EXPRESSION_ELEMENT = "dimensionExpression";

    /**
     * Local name of 'relationshipSource' element
     */
    public static final String LOCAL_NAME_RELATIONSHIP_SOURCE_ELEMENT = "relationshipSource";

    /**
     * Local name of 'relationshipSourceExpression' element
     */
    public static final String LOCAL_NAME_RELATIONSHIP_SOURCE_EXPRESSION_ELEMENT = "relationshipSourceExpression";

	/**
	 * Local name of 'linkrole' element
	 */
    public static final String LOCAL_NAME_LINKROLE_ELEMENT = "linkrole";

	/**
	 * Local name of 'linkroleExpression' element
	 */
    public static final String LOCAL_NAME_LINKROLE_EXPRESSION_ELEMENT = "linkroleExpression";

	/**
	 * Local name of 'generations' element
	 */
    public static final String LOCAL_NAME_GENERATIONS_ELEMENT = "generations";

	/**
	 * Local name of 'generationsExpression' element
	 */
    public static final String LOCAL_NAME_GENERATIONS_EXPRESSION_ELEMENT = "generationsExpression";

	/**
	 * Local name of formulaAxis element
	 */
    public static final String LOCAL_NAME_AXIS_ELEMENT = "formulaAxis";

    /**
     * Local name of axis element in PWD_2012
     */
    public static final String LOCAL_NAME_AXIS_ELEMENT_PWD_2012 = "axis";

	/**
	 * Local name of formulaAxisExpression element
	 */
    public static final String LOCAL_NAME_AXIS_EXPRESSION_ELEMENT = "formulaAxisExpression";

    /**
     * Local name of axisExpression element in PWD_2012
     */
    public static final String LOCAL_NAME_AXIS_EXPRESSION_ELEMENT_PWD_2012 = "axisExpression";

	/**
	 * Sets string expression for the dimension
	 * @param dimension String expression
	 */
	public void setDimension(String dimension);

	/**
	 * Gets the string expression which is for the dimension
	 * @return String expression
	 */
	public String getDimension();

    /**
     * Expression form of the dimension, written as the dimensionExpression element. It is kept
     * separately from the literal that setDimension stores in the dimension element. Both can be
     * held at once, since setting one is not shown here to clear the other. Readers must check
     * both getters before treating the dimension as absent.
     */
    public void setDimensionExpression(String dimensionExpression);

    /**
     * Returns the value given to setDimensionExpression. It is separate from getDimension, so a
     * node whose dimension is given only as an expression returns its value here and not there.
     */
    public String getDimensionExpression();
}
