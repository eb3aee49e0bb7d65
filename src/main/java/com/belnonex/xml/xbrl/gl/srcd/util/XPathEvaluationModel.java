/*
 * Carries the result of one XPath evaluation, the list of matched elements, together with the
 * entry detail and XBRL info records it belongs to, as built by XPathEvaluationTask.call.
 */
package com.belnonex.xml.xbrl.gl.srcd.util;

import com.belnonex.xml.xbrl.gl.srcd.model.EntryDetailInformation;
import com.belnonex.xml.xbrl.gl.srcd.model.XBRLInfoInformation;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;

public class XPathEvaluationModel {

    EntryDetailInformation ed = null;
    XBRLInfoInformation xbrlinfo = null;
    /**
     * Holds the list exactly as passed to the constructor or setter, without copying, so changes
     * made through either reference are shared.
     */
    ArrayList<UserElement> filteredItems = null;

    public XPathEvaluationModel(
            EntryDetailInformation ed, 
            XBRLInfoInformation xbrlinfo, 
            ArrayList<UserElement> filteredItems) {
        this.ed = ed;
        this.xbrlinfo = xbrlinfo;
        this.filteredItems = filteredItems;
    }

    public EntryDetailInformation getEd() {
        return ed;
    }

    public void setEd(EntryDetailInformation ed) {
        this.ed = ed;
    }

    public XBRLInfoInformation getXbrlinfo() {
        return xbrlinfo;
    }

    public void setXbrlinfo(XBRLInfoInformation xbrlinfo) {
        this.xbrlinfo = xbrlinfo;
    }

    public ArrayList<UserElement> getFilteredItems() {
        return filteredItems;
    }

    public void setFilteredItems(ArrayList<UserElement> filteredItems) {
        this.filteredItems = filteredItems;
    }

}
