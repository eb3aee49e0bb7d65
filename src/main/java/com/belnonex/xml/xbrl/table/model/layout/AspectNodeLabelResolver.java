package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;

/**
 * This interface is implemented in order to process an 'AspectNode' object
 * when a label is generated from the object.
 */
public interface AspectNodeLabelResolver {
	/**
	 * Process 'AspectNode' object and returns a label.
	 * If any processing is not needed to the 'AspectNode' object, 'null'
	 * can be returned. In the case, normal process will be done.
	 *
	 * @param dimInst A DimensionalInstance
	 * @param aspect The AspectInformation to be processed.
	 * @return A label for the aspect node.
	 */
	public String resolve(DimensionalInstance dimInst, AspectInformation aspect);
}
