/*
 * Exposes member models by index, with count and membership lookup only.
 */
package com.belnonex.xml.xbrl.filter.model.dimension;

public interface FLMemberModelList {

	public FLMemberModel get(int index);

	public int size();

	public boolean contains(FLMemberModel memberModel);

}
