package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.ver.common.ComponentSubTypeHolder;

import org.w3c.dom.DocumentFragment;

/**
 * Document fragment which can be included in Segment and Scenario is managed.
 * 
 */
public interface Fragment extends Aspect, ComponentSubTypeHolder {

	/**
	 * Returned by getFragmentType. Segment and scenario fragments share this one interface and are
	 * kept in separate AspectsIdentifier lists, so this value alone tells their kind.
	 */
	public static final short FRAGMENT_TYPE_SEGMENT = 1;

	public static final short FRAGMENT_TYPE_SCENARIO = 2;

	/**
	 * @return contents : DocumentFragment
	 */
	public DocumentFragment getContents();

	/**
	 * @param contents : DocumentFragment
	 */
	public void setContents(DocumentFragment contents);

	/**
	 * @return excluded : "true" if this segment or scenario is excluded
	 */
	public boolean isExcluded();

	/**
	 * @param excluded : "true" if this segment or scenario is excluded
	 */
	public void setExcluded(boolean excluded);

	/**
	 * @return fragment type, one of FRAGMENT_TYPE_xxx
	 */
	public short getFragmentType();

}
