package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLAspectCoverFilter;

/**
 * Wraps an AspectInfo so that aspects named by an aspect cover filter report the fixed covering
 * value; every other aspect, or all aspects when there is no filter info, gets the wrapped answer.
 */
public class OverrideAspectInfo{
	private final AspectInfo aspectInfo;
	private final EVFLAspectCoverFilter.AspectCoverFilterInfo aspectCoverFilterInfo;
	private final boolean covering;
	/**
	 * 
	 * @param aspectInfo
	 * @param aspectCoverFilterInfo
	 * @param covering 指定されたaspectをcoveredとする場合true
	 */
	public OverrideAspectInfo(AspectInfo aspectInfo,EVFLAspectCoverFilter.AspectCoverFilterInfo aspectCoverFilterInfo,boolean covering){
		this.aspectInfo = aspectInfo;
		this.aspectCoverFilterInfo = aspectCoverFilterInfo;
		this.covering = covering;
	}

	public boolean isCovered(int aspectID,Object aspectValue){
		if(aspectCoverFilterInfo == null){
			return aspectInfo.isCovered(aspectID, aspectValue);
		}
		if(aspectCoverFilterInfo.isSpecified(aspectID, aspectValue)){
			//aspectCoverFilterで指定されたaspectの場合はcoveringの値を返す
			return covering;
		}
		return aspectInfo.isCovered(aspectID, aspectValue);			
	}	
}
