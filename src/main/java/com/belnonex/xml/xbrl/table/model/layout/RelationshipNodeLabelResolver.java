package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

/**
 * This interface is implemented in order to process 'RelationshipNode' object
 * when a label is generated from the node.
 */
public interface RelationshipNodeLabelResolver {
	/**
 	* Process 'RelationshipNode' object and return the label.
 	* If any processing is not needed to the 'RelationshipNode' object, 'null'
 	* can be returned. In the case, normal process will be done.
 	* 
 	* @param dimInst A reference of DimensionalInstance.
 	* @param aspect Relevant aspect information.
 	* @param linkModel A LinkModel object for the node.
 	* @return String A label string of the node.
 	*/
	public String resolve(DimensionalInstance dimInst, AspectInformation aspect, LinkModel linkModel);
}
