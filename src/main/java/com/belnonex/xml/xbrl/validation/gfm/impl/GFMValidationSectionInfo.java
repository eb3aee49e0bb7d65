/*
 * Describes one GFM section: its dotted number, how it is validated (one of the approach
 * constants) and its text. Equality, ordering and hashing depend only on the section number.
 * Ordering pads each number component to two digits, so numbers sort numerically rather than as
 * plain strings.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

import java.util.StringTokenizer;

public class GFMValidationSectionInfo implements Comparable {

    public final static String AUTO         = "Auto";
    /**
     * isAuto and the option's default targets treat this partial approach the same as AUTO.
     */
    public final static String SEMI_AUTO    = "Partial";

    public final static String MANUAL       = "Manual";

    public final static String OTHER        = "Other";

    public final static String RESERVED     = "-";    // バリデーション対象外のセクション

    private String section;
    private String approach;
    private String text;

    public GFMValidationSectionInfo(String section, String approach, String text) {
        this.section = section;
        this.text = text;
        this.approach = approach;
    }

    public String getSection() {
        return section;
    }

    public String getText() {
        return text;
    }

    public String getApproach() {
        return approach;
    }

    /**
     * Hashes the raw section string, so equal section strings give equal hashes.
     */
    public int hashCode() {
        return section.hashCode();
    }

    public boolean isAuto() {
        if (AUTO.equals(approach) || SEMI_AUTO.equals(approach)) {
            return true;
        }
        else {
            return false;
        }
    }

    // 判定はセクションの内容のみで行う
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GFMValidationSectionInfo)) {
            return false;
        }
        return (compareTo(obj) == 0);
    }

    public int compareTo(Object o) {
        // Throws ClassCastException for any other type; equals checks the type before calling
        // this.
        GFMValidationSectionInfo other = (GFMValidationSectionInfo) o;

        return compareSection(section, other.getSection());
    }

    // "5.2.6.2.8" のようなセクション文字列を比較用に整形したうえで比較を行う
    private int compareSection(String targetStr, String baseStr) {
        String targetSortStr = getSectionStringForCompare(targetStr);
        String baseSortStr = getSectionStringForCompare(baseStr);

        return targetSortStr.compareTo(baseSortStr);
    }

    /**
     * Joins the padded components, so "5.2.6.2.8" becomes "0502060208". The padding makes "5.9"
     * ("0509") sort before "5.10" ("0510"), which plain string comparison would reverse;
     * components of two or more digits are kept as they are.
     */
    private String getSectionStringForCompare(String section) {
        StringBuffer buf = new StringBuffer();

        // 各コード値の"."をトークンとして分解
        StringTokenizer st = new StringTokenizer(section, ".");

        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // 1桁の場合は2桁に変換("1" -> "01")
            if (token.length() < 2) {
                token = "0" + token;
            }
            buf.append(token);
        }

        return buf.toString();
    }
}
