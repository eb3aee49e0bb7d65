package com.belnonex.xml.xbrl.oim.model.aspect;

import com.belnonex.xml.xbrl.oim.model.OIMComponentProperties;
import com.belnonex.xml.xbrl.oim.model.OIMProperty;

public class OIMPeriodAspect extends OIMCoreAspect {
	
	public OIMPeriodAspect (){}
	
	public OIMPeriodAspect(String start,String end) {
		setValue(start,end);
	}
	
	/**
	 * アスペクト値を設定
	 * @param start 開始日
	 * @param end 終了日
	 */
	public void setValue(String start,String end) {
		// Both dates are required. T00:00:00 marks the start of the start day and T24:00:00 the end of the end day;
		// an instant comes as equal dates and keeps start and end at T24:00:00. No cached value is
		// set, so getValue falls back to the start.
		if(start!=null && end!=null){
			addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_ASPECT_START,start+(start.equals(end)?"T24:00:00":"T00:00:00")));
			addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_ASPECT_END,end+"T24:00:00"));
		}
	}
}
