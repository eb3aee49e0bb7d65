package com.belnonex.xml.xbrl.ver.base;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * Represents an report reference that points to a dependent report.
 */
public interface ReportRef extends VersioningComponent, IDAttributeHolder {

    /**
     * gets the target report document that this ReportRef component points to.
     *
     * @return report document
     */
    public Report getReport();

    /**
     * sets the target report document that this ReportRef component points to.
     *
     * @param report report document
    */
    public void setReport(Report report);
}
