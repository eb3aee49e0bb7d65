package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/**
 * This class represents the model of a concrete table relationship definition node family
 */
public interface TLRelationshipNode extends TLClosedDefinitionNode
{
	/**
	 * Local name of 'name' attribute
	 */
	public static final String LOCAL_NAME_NAME_ATTRIBUTE = "name";
	
    /**
     * Local name of 'conceptName' attribute
     */
	public static final String LOCAL_NAME_CONCEPT_NAME_ATTRIBUTE = "conceptname";
	
    /**
	 * Returns the relationship axis type
	 * @return the relationship axis type
	 */
	public TLRelationshipNodeType getRelationshipAxisType();
	
	/**
	 * Set the qname value of the rule axis which have an identifier
	 * @param qNameValue	The qname value object
	 */
	public void setName(QNameValue qNameValue);
	
	/**
	 * Gets the qname value of the rule axis, null if does not exist
	 * @return The qname value object
	 */
	public QNameValue getName();
	
	/**
	 * Set up the relationshipSourceConcept by specifying table:conceptName
	 * @param qNameValue	The qname object
	 */
	public void setConceptname(QNameValue qNameValue);
	
	/**
	 * Get the relationshipSourceConcept loaded
	 * @return The qname value object
	 */
	public QNameValue getConceptname();
	
	/**
	 * Adds a relationshipSource value 
	 * @param relationshipSource The relationshipSource value
	 * @param type	The TLRelationshipChildElementType indicating element type of the relationshipSource
	 */
	public void addRelationshipSource(String relationshipSource, TLRelationshipChildElementType type);
	
	/**
	 * Gets the list of relationshipSources
	 * @return The list of relationshipSources
	 */
	public TLRelationshipSourceList getRelationshipSources();
	
	/**
	 * Removes the relationshipSource having the specified value
	 * @param relationshipSource	The relationshipSource to be removed
	 */
	public void removeRelationshipSource(String relationshipSource);
	
	/**
	 * Adds a linkroleSource
	 * @param linkrole The linkrole to be added
	 * @param type	The TLRelationshipChildElementType indicating element type of the linkroleSource
	 */
	public void addLinkrole(String linkrole, TLRelationshipChildElementType type);	
	
	/**
	 * Gets the list of the linkrole sources
	 * @return The list of the linkrole sources
	 */
	public TLLinkroleList getLinkroles();
	
	/**
	 * Removes the specified linkroleSource
	 * @param linkrole The linkrole to be removed
	 */
	public void removeLinkrole(String linkrole);
	
	/**
	 * Set the generations attribute
	 * @param generations	The generations attribute
	 */
	public void setGenerations(String generations);
	
	/**
	 * Gets the generations attribute
	 * @return	The generations attribute
	 */
	public String getGenerations();
	
	/**
	 * Set the generationsExpression attribute
	 * @param generationsExpression	The generationsExpression attribute
	 */
	public void setGenerationsExpression(String generationsExpression);
	
	/**
	 * Gets the generationsExpression attribute
	 * @return The generationsExpression attribute
	 */
	public String getGenerationsExpression();
	
	/**
	 * Set the axis attribute
	 * @param formulaAxis	The axis attribute
	 */
	public void setFormulaAxis(String formulaAxis);
	
	/**
	 * Gets the axis attribute
	 * @return	The axis attribute
	 */
	public String getFormulaAxis();
	
	/**
	 * Set the axisExpression attribute
	 * @param formulaAxisExpression	The axisExpression value
	 */
	public void setFormulaAxisExpression(String formulaAxisExpression);
	
	/**
	 * Gets the axisExpression attribute
	 * @return	The axisExpression attribute
	 */
	public String getFormulaAxisExpression();
}
