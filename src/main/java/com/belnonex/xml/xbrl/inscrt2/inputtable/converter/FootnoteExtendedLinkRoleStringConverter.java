/*
 * Gives the extended link role of a footnote row's link, under the importer's matching column
 * label.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

/**
 * 脚注リンクの拡張リンクロールを表します。
 */
public class FootnoteExtendedLinkRoleStringConverter extends FootnoteStringConverter {

    public String convertFootnoteInfoToString(FootnoteInfo footnoteInfo) {
        // A role held on the row itself takes precedence; only when it is null is the owning link
        // declaration's role read.
        if (footnoteInfo.getXlinkRole() != null) {
            return footnoteInfo.getXlinkRole();
        }
        LinkInformation info = footnoteInfo.getLinkInfomation();
        // If the link information, its owning declaration or that declaration's role is missing,
        // the cell is an empty string.
        if (info == null || info.getOwnerXLinkDecl() == null || info.getOwnerXLinkDecl().getRole() == null) {
            return "";
        }
        return info.getOwnerXLinkDecl().getRole();
    }

    public String getName() {
        return FootnoteImporter.LABEL_EXTENDED_LINK_ROLE;
    }
}
