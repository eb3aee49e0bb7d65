package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of table relationship child element type such as relationshipSource or relationshipExpression.
 */
public enum TLRelationshipChildElementType
{
	/* Value for table:relationshipSource*/
	TYPE_RELATIONSHIP_SOURCE,
	/* Value for table:relationshipSourceExpression*/
	TYPE_RELATIONSHIP_SOURCE_EXPRESSION,
	/* Value for table:linkrole*/
	TYPE_LINKROLE,
	/* Value for table:linkroleExpression*/
	TYPE_LINKROLE_EXPRESSION
}
