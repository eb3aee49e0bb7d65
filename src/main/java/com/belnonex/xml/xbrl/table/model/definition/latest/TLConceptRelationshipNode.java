package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of a concrete concept relationship definition node
 * table are set by the definition node model interface.
 */
public interface TLConceptRelationshipNode extends TLRelationshipNode
{
    /**
     * Local name of this concrete element
     */
    public static final String ELEMENT_LOCAL_NAME = "conceptRelationshipNode";
    
    /**
     * Local name of this concrete element in PWD_2012
     */
    public final static String ELEMENT_LOCAL_NAME_PWD_2012 = "conceptRelationshipAxis";

    /**
     * Local name of linkname attribute
     */
    public static final String LOCAL_NAME_LINKNAME_ELEMENT = "linkname";
    
    /**
     * Local name of linknameExpression attribute
     */
    public static final String LOCAL_NAME_LINKNAME_EXPRESSION_ELEMENT = "linknameExpression";
    
    /**
     * Local name of arcname attribute
     */
    public static final String LOCAL_NAME_ARCNAME_ELEMENT = "arcname";
    
    /**
     * Local name of arcnameExpression attribute
     */
    public static final String LOCAL_NAME_ARCNAME_EXPRESSION_ELEMENT = "arcnameExpression";
    
    /**
     * Local name of 'relationshipSource' element
     */
    public static final String LOCAL_NAME_RELATIONSHIP_SOURCE_ELEMENT = "relationshipSource";

    /**
     * Local name of 'relationshipSourceExpression' element
     */
    public static final String LOCAL_NAME_RELATIONSHIP_SOURCE_EXPRESSION_ELEMENT = "relationshipSourceExpression";

	/**
	 * Local name of formulaAxis element
	 */
    public static final String LOCAL_NAME_AXIS_ELEMENT = "formulaAxis";
    
    /**
     * Local name used under the PWD_2012 naming for the element that LOCAL_NAME_AXIS_ELEMENT calls
     * formulaAxis.
     */
    public static final String LOCAL_NAME_AXIS_ELEMENT_PWD_2012 = "axis";
	
	/**
	 * Local name of formulaAxisExpression element
	 */
    public static final String LOCAL_NAME_AXIS_EXPRESSION_ELEMENT = "formulaAxisExpression";
    
    /**
     * Local name used under the PWD_2012 naming for the element that
     * LOCAL_NAME_AXIS_EXPRESSION_ELEMENT calls formulaAxisExpression.
     */
    public static final String LOCAL_NAME_AXIS_EXPRESSION_ELEMENT_PWD_2012 = "axisExpression";
	
	/**
	 * Local name of 'arcrole' element
	 */
    public static final String LOCAL_NAME_ARCROLE_ELEMENT = "arcrole";

	/**
	 * Local name of 'arcroleExpression' element
	 */
    public static final String LOCAL_NAME_ARCROLE_EXPRESSION_ELEMENT = "arcroleExpression";
    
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
	 * Sets a string expression from Relationship Node
	 * @param arcrole String expression
	 */
	public void setArcrole(String arcrole);

	/**
	 * Gets the string expression set in Relationship Node
	 * @return String expression
	 */
	public String getArcrole();

    /**
     * Expression form of the arcrole, kept separately from the literal set by setArcrole. Setting
     * one is not shown here to clear the other.
     */
    public void setArcroleExpression(String arcroleExpression);
    
    /**
     * Returns the value given to setArcroleExpression, separate from getArcrole.
     */
    public String getArcroleExpression();
    
    /**
   	 * Sets a string expression from Concept Relationship Node
   	 * @param linkname
   	 */
   	public void setLinkname(String linkname);

   	/**
   	 * Gets the string expression set in Relationship Node
   	 * @return String expression
   	 */
   	public String getLinkname();

    /**
     * Expression form of the linkname, kept separately from the literal set by setLinkname.
     * Setting one is not shown here to clear the other.
     */
    public void setLinknameExpression(String linknameExpression);
    
    /**
     * Returns the value given to setLinknameExpression, separate from getLinkname.
     */
    public String getLinknameExpression();
    
    
    /**
   	 * Sets a string expression from Relationship Node
   	 * @param arcname
   	 */
   	public void setArcname(String arcname);

   	/**
   	 * Gets the string expression set in Relationship Node
   	 * @return arcname expression
   	 */
   	public String getArcname();

   	/**
   	 * Sets a arcname Expression from Relationship Node
   	 * @param arcnameExpression
   	 */
    public void setArcnameExpression(String arcnameExpression);
    
    /**
	 * Gets the string expression set in Relationship Node
	 * @return arcnameExpression
	 */
	public String getArcnameExpression();
}
