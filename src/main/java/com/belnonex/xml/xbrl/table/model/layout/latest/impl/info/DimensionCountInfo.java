/*
 * Pairs an aspect's detail information and dimension information with a count and a position, all
 * set once in the constructor and read back through getters.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;

public class DimensionCountInfo {
	private AspectDetailInformation info;

	private AspectInformation dimInfo;

	private int count;

	private int position;

	/**
	 * No validation is done; count and position are stored as given, including zero or negative
	 * values.
	 */
	public DimensionCountInfo(AspectDetailInformation info, AspectInformation dimInfo, int count, int position){
		this.info = info;
		this.dimInfo = dimInfo;
		this.count = count;
		this.position = position;
	}

	public AspectDetailInformation getDetailInfo(){
		return info;
	}

	public AspectInformation getDimInfo(){
		return dimInfo;
	}

	public int getCount(){
		return count;
	}

	public int getPosition(){
		return position;
	}
}
