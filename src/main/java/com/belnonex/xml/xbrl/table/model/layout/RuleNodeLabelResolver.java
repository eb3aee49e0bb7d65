package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;

/**
 * This interface is implemented in order to process a 'RuleNode' object when
 * a label is generated from the node.
 */
public interface RuleNodeLabelResolver {
	/**
 	* Process a 'RuleNode' object and returns a label. If any process is not needed,
 	* null will be returned, and normal process will be continued.
 	*
 	* @param dimInst A DimensionalInstance.
 	* @param filters AspectInformationList about dimensional information related to the RuleNode.
 	* @return String A label string.
 	*/
	public String resolve(DimensionalInstance dimInst, AspectInformationList filters);
}
