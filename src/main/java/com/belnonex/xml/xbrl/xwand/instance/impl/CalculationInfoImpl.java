package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.instance.CalculationInfo;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalculationInfoImpl implements CalculationInfo {

	private final NumericItem m_nItem;
	private final String m_role;
	private final CalculationOption m_option;
	private final InstanceElementListImpl m_errItemList;
	private final List m_children = new ArrayList(); // CalculationInfo
	private final List m_linkInfoList = new ArrayList(); // LinkInformation
	
	private final Map m_calInfoMap; // NumericItem -> CalculationInfoImpl; shared with child infos
	
	public CalculationInfoImpl(NumericItem n, String role, CalculationOption op,
	        InstanceElementListImpl errList) {
	    // Every public construction starts a new item-to-info map, so infos are shared only within
	    // the tree grown from this root. The root itself is never put in the map, so
	    // createCalculationInfo on the root's own item creates a second info.
	    this(n, role, op, errList, new HashMap());
	}
	
	private CalculationInfoImpl(NumericItem n, String role, CalculationOption op,
	        InstanceElementListImpl errList, Map calInfoMap) {
		if(n == null || errList == null || calInfoMap == null)
			throw new NullPointerException();
		
		m_nItem = n;
		m_role = role;
		m_option = op;
		m_errItemList = errList;
		m_calInfoMap = calInfoMap;
	}
	
	// returns the shared info for the item, creating it on first use
	public CalculationInfoImpl createCalculationInfo(NumericItem n) {
		
	    CalculationInfoImpl res = (CalculationInfoImpl)m_calInfoMap.get(n);	    
	    if(res == null) {
	        // The child inherits role, option, error list and the shared map, so the whole tree
	        // reports against one error list.
	        res = new CalculationInfoImpl(n, m_role, m_option, m_errItemList, m_calInfoMap);
	        m_calInfoMap.put(n, res);
	    }
	    return res;
	}
	
	/**
	 * Checks on calculation errors, by checking whether the numeric item
	 * of this CalculationInfo is listed as an error item.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.instance.CalculationInfo#isConsistent()
	 */
	public boolean isConsistent() {
		// Reads the shared error list when called, so the result changes as items are added to
		// that list.
		return !m_errItemList.contains(m_nItem);
	}
	
	/**
	 * Returns the xlink:role of this CalculationInfo.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.instance.CalculationInfo#getXLinkRole()
	 */
	public String getXLinkRole() {
		return m_role;
	}
	
	/**
	 * Returns the XBRL NumericItem to which this calculation info pertains.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.instance.CalculationInfo#getNumericItem()
	 */
	public NumericItem getNumericItem() {
		return m_nItem;
	}
	
	/**
	 * Returns the specified value.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.instance.CalculationInfo#getSpecifiedValue()
	 */
	public BigDecimal getSpecifiedValue() {
		return m_nItem.getRoundedValue();
	}
	
	/**
	 * Returns the calculated value.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.instance.CalculationInfo#getCalculatedValue()
	 */
	public BigDecimal getCalculatedValue() {
	    return m_nItem.getCalculatedValue().getRoundedValue();
	}
	
	/**
	 * Returns the number of children.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.instance.CalculationInfo#getChildCount()
	 */
	public int getChildCount() {
		return m_children.size();
	}
	
	/**
	 * Returns the child at the specified index.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.instance.CalculationInfo#getChild(int)
	 */
	public CalculationInfo getChild(int idx) {
		return (CalculationInfo)m_children.get(idx);
	}
	
	/**
	 * Returns the weight of the corresponding CalculationArc.
	 * 
	 * @see com.belnonex.xml.xbrl.xwand.instance.CalculationInfo#getWeight(int)
	 */
	public BigDecimal getWeight(int idx) {
		// The link's arc must be a CalculationArc, or this cast fails.
		return ((CalculationArc)((LinkInformation)m_linkInfoList.get(idx)).getArc()).getWeight();
	}
	
	/**
	 * The children and link lists are parallel: getWeight(idx) reads the arc for getChild(idx).
	 * Both lists must always be added to together.
	 */
	public void addChild(CalculationInfo calInfo, LinkInformation linkInfo) {
		m_children.add(calInfo);
		m_linkInfoList.add(linkInfo);
	}
	
	public CalculationOption getCalculationOption() {
		return m_option;
	}

}
