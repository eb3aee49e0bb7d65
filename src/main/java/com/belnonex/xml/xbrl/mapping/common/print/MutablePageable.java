/*
 * A Pageable that also carries a title, a settable page format and scaling, and HTML header and
 * footer strings, so that a composite can set these on each of its parts.
 */
package com.belnonex.xml.xbrl.mapping.common.print;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;

public interface MutablePageable extends Pageable {
	public String getTitle();
	public void setPageFormat(int pageIndex, PageFormat pageFormat);
	public ScalingInfo getScalingInfo();
	public void setScalingInfo(ScalingInfo scalingInfo);

	public String getFooterString();
	public void setFooterString(String footer) ;

	public String getHeaderString();
	public void setHeaderString(String header) ;
}
