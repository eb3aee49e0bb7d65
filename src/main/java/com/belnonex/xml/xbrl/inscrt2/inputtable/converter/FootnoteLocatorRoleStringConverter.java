/*
 * Gives the role of the locator that points at a footnote row's fact, under the importer's
 * matching column label.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

/**
 * 事実を指すロケータのロールを表します。
 */
public class FootnoteLocatorRoleStringConverter extends FootnoteStringConverter {

    public String convertFootnoteInfoToString(FootnoteInfo footnoteInfo) {
        // A role held on the row itself takes precedence; only when it is null is the source
        // locator's role read.
        if (footnoteInfo.getFootnoteRole() != null) {
            return footnoteInfo.getFootnoteRole();
        }
        LinkInformation info = footnoteInfo.getLinkInfomation();
        // If the link information, its source locator or that locator's role is missing, the cell
        // is an empty string.
        if (info == null || info.getSrcLocator() == null || info.getSrcLocator().getRole() == null) {
            return "";
        }
        return info.getSrcLocator().getRole();
    }

    public String getName() {
        return FootnoteImporter.LABEL_LOCATOR_ROLE;
    }
}
