/*
 * Extends Pageable with a title, per-page format setting, shared scaling settings and replaceable
 * header and footer components.
 */
package com.belnonex.xml.xbrl.swing.print;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;

public interface MutablePageable extends Pageable
{
    String getTitle();
    void setPageFormat(int index, PageFormat format);
    ScalingInfo getScalingInfo();
    void setScalingInfo(ScalingInfo info);
    Component getFooterComponent();
    Component getHeaderComponent();
    void setFooterComponent(Component footer);
    void setHeaderComponent(Component header);
}
