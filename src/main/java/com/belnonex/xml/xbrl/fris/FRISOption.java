/*
 * Keeps the set of FRIS sections a check run should cover, one boolean per section index, plus
 * four group flags for requirement, recommendation, summary and manual sections. The group setters
 * switch every section of their group at once. addTargetSection and removeTargetSection flip
 * single sections by dotted name, found by a linear search of the shared name table. Later calls
 * override earlier ones: a group setter called after addTargetSection overwrites that section's
 * bit. The protected int overload of isTargetSection lets same-package code test a section by its
 * index constant.
 */
package com.belnonex.xml.xbrl.fris;

import java.util.ArrayList;

/**
 * このプロセッサの処理に対する設定指定を行うクラスです。
 * 要件・推奨・Summary記述帰還に 関わる処理のチェック有無や、 指定した各項に対するチェック有無の設定を行います。
 *
 */
public class FRISOption {
    /**
     * Each constant is an index into both sectionNameTable and targetSectionTable. The values run
     * from 0 to 27 without gaps, in the same order as the dotted names, so getTargetSections lists
     * names in ascending section order.
     */
    protected static final int SECTION_2_1_2 = 0;
    protected static final int SECTION_2_1_3 = 1;
    protected static final int SECTION_2_1_4 = 2;
    protected static final int SECTION_2_1_5 = 3;
    protected static final int SECTION_2_1_6 = 4;
    protected static final int SECTION_2_1_7 = 5;
    protected static final int SECTION_2_1_8 = 6;
    protected static final int SECTION_2_1_9 = 7;
    protected static final int SECTION_2_1_10 = 8;
    protected static final int SECTION_2_1_11 = 9;
    protected static final int SECTION_2_4_1 = 10;
    protected static final int SECTION_2_4_2 = 11;
    protected static final int SECTION_2_7_1 = 12;
    protected static final int SECTION_2_7_2 = 13;
    protected static final int SECTION_2_8_1 = 14;
    protected static final int SECTION_2_8_2 = 15;
    protected static final int SECTION_2_8_3 = 16;
    protected static final int SECTION_2_8_4 = 17;
    protected static final int SECTION_2_8_5 = 18;
    protected static final int SECTION_2_8_10 = 19;
    protected static final int SECTION_2_8_11 = 20;
    protected static final int SECTION_2_9_1 = 21;
    protected static final int SECTION_2_9_2 = 22;
    protected static final int SECTION_2_9_3 = 23;
    protected static final int SECTION_2_9_4 = 24;
    protected static final int SECTION_2_9_5 = 25;
    protected static final int SECTION_2_9_7 = 26;
    protected static final int SECTION_2_9_8 = 27;

    /**
     * Must equal the largest index constant, because both tables are sized LAST_SECTION_INDEX + 1
     * and isTargetSection(int) rejects anything above it. A new section needs a new index, an
     * increase here, a name entry and a place in one of the group arrays.
     */
    private static final int LAST_SECTION_INDEX = 27;

    /**
     * Static, so every FRISOption shares it; it maps an index to the dotted name that the
     * String-taking methods look up by exact string equality.
     */
    private static String[] sectionNameTable;
    static {
        sectionNameTable = new String[LAST_SECTION_INDEX + 1];
        sectionNameTable[SECTION_2_1_2] = "2.1.2";
        sectionNameTable[SECTION_2_1_3] = "2.1.3";
        sectionNameTable[SECTION_2_1_4] = "2.1.4";
        sectionNameTable[SECTION_2_1_5] = "2.1.5";
        sectionNameTable[SECTION_2_1_6] = "2.1.6";
        sectionNameTable[SECTION_2_1_7] = "2.1.7";
        sectionNameTable[SECTION_2_1_8] = "2.1.8";
        sectionNameTable[SECTION_2_1_9] = "2.1.9";
        sectionNameTable[SECTION_2_1_10] = "2.1.10";
        sectionNameTable[SECTION_2_1_11] = "2.1.11";
        sectionNameTable[SECTION_2_4_1] = "2.4.1";
        sectionNameTable[SECTION_2_4_2] = "2.4.2";
        sectionNameTable[SECTION_2_7_1] = "2.7.1";
        sectionNameTable[SECTION_2_7_2] = "2.7.2";
        sectionNameTable[SECTION_2_8_1] = "2.8.1";
        sectionNameTable[SECTION_2_8_2] = "2.8.2";
        sectionNameTable[SECTION_2_8_3] = "2.8.3";
        sectionNameTable[SECTION_2_8_4] = "2.8.4";
        sectionNameTable[SECTION_2_8_5] = "2.8.5";
        sectionNameTable[SECTION_2_8_10] = "2.8.10";
        sectionNameTable[SECTION_2_8_11] = "2.8.11";
        sectionNameTable[SECTION_2_9_1] = "2.9.1";
        sectionNameTable[SECTION_2_9_2] = "2.9.2";
        sectionNameTable[SECTION_2_9_3] = "2.9.3";
        sectionNameTable[SECTION_2_9_4] = "2.9.4";
        sectionNameTable[SECTION_2_9_5] = "2.9.5";
        sectionNameTable[SECTION_2_9_7] = "2.9.7";
        sectionNameTable[SECTION_2_9_8] = "2.9.8";
    }

    /**
     * One switch per section for this instance; all start false and the constructor fills them
     * through the group setters.
     */
    private boolean[] targetSectionTable = new boolean[LAST_SECTION_INDEX + 1];

    /**
     * These flags only record the last value given to each group setter. clearTargetSections and
     * the single-section methods leave them unchanged, so isProcessFRISMustCheck can return true
     * while no requirement section is selected.
     */
    private boolean mustCheck = true;
    private boolean shouldCheck = true;
    private boolean mayCheck = true;
    private boolean semiAutoCheck = false;

    /**
     * The four group arrays together hold each of the 28 indexes exactly once: 16 here, 11 in
     * SHOULD_SECTIONS, none in MAY_SECTIONS and one in MANUAL_SECTIONS.
     */
    private static int[] MUST_SECTIONS = {SECTION_2_1_2, SECTION_2_4_1, SECTION_2_7_1, SECTION_2_7_2,
                                         SECTION_2_8_1, SECTION_2_8_2, SECTION_2_8_3, SECTION_2_8_4, SECTION_2_8_5,
                                         SECTION_2_9_1, SECTION_2_9_2, SECTION_2_9_3, SECTION_2_9_4, SECTION_2_9_5, SECTION_2_9_7, SECTION_2_9_8};
    private static int[] SHOULD_SECTIONS = {SECTION_2_1_3, SECTION_2_1_4, SECTION_2_1_5, SECTION_2_1_6,
                                           SECTION_2_1_7, SECTION_2_1_8, SECTION_2_1_9, SECTION_2_1_10, SECTION_2_4_2,
                                           SECTION_2_8_10, SECTION_2_8_11};
    /**
     * Empty, so setProcessFRISMayCheck changes only the mayCheck flag and no section bit.
     */
    private static int[] MAY_SECTIONS = {};
    private static int[] MANUAL_SECTIONS = {SECTION_2_1_11};

    /**
     * 新しい FRISOption インスタンスを構築します。
     *
     */
    public FRISOption() {
        // Goes through the setters because they are what fill targetSectionTable; afterwards 27 of
        // the 28 sections are selected, all but 2.1.11.
        setProcessFRISMustCheck(true);
        setProcessFRISShouldCheck(true);
        setProcessFRISMayCheck(true);
        setProcessFRISSomeManualCheckAutomatically(false);
    }

    /**
     * FRIS要件のチェックを行なうかを取得します。
     *
     * @return FRIS要件のチェックを行なう場合には{@code true}、そうでない場合には{@code false}
     */
    public boolean isProcessFRISMustCheck() {
        return mustCheck;
    }

    /**
     * FRIS推奨のチェックを行なうかを取得します。
     *
     * @return FRIS推奨のチェックを行なう場合には{@code true}、そうでない場合には{@code false}
     */
    public boolean isProcessFRISShouldCheck() {
        return shouldCheck;
    }

    /**
     * FRIS Summary記述帰還事項のチェックを行なうかを取得します。
     *
     * @return FRIS Summary記述の帰還事項のチェックを行なう場合には{@code true}、そうでない場合には{@code false}
     */
    public boolean isProcessFRISMayCheck() {
        return mayCheck;
    }

    /**
     * 手動で確認を行うべき項目についてもチェック処理を行なうかを取得します。
     *
     * @return 手動で確認を行うべき項目についてもチェック処理を行なう場合には{@code true}、そうでない場合には{@code false}
     */
    public boolean isProcessFRISSomeManualCheckAutomatically() {
        return semiAutoCheck;
    }

    /**
     * FRIS要件のチェック有無を設定します。<br>
     * 設定値が true の場合はFRIS要件のすべてのチェック項目（2.1.2、2.4.1、2.7.1、2.7.2、2.8.1、2.8.2、2.8.3、2.8.4、2.8.5、2.9.1、2.9.2、2.9.3、2.9.4、2.9.5、2.9.7、2.9.8）
     * が対象となります。<br>
     * 設定値が false の場合は個別にチェックを指定している項目以外すべて対象外となります。
     * @see #setProcessFRISShouldCheck(boolean)
     * @see #setProcessFRISMayCheck(boolean)
     *
     * @param b FRIS要件のチェック処理を行なう場合は{@code true}、そうでない場合は{@code false}
     */
    public void setProcessFRISMustCheck(boolean b) {
        // Writes b into the bit of every requirement section, replacing any earlier single-section
        // add or remove for those sections.
        mustCheck = b;
        int length = MUST_SECTIONS.length;
        for (int i = 0; i < length; i++) {
            targetSectionTable[MUST_SECTIONS[i]] = b;
        }
    }

    /**
     * FRIS推奨のチェック有無を設定します。<br>
     * 設定値が true の場合はFRIS推奨のすべてのチェック項目（2.1.3、2.1.4、2.1.5、2.1.6、2.1.7、2.1.8、2.1.9、2.1.10、2.4.2、2.8.10、2.8.11）
     * が対象となります。<br>
     * 設定値が false の場合は個別にチェックを指定している項目以外すべて対象外となります。
     * @see #setProcessFRISMustCheck(boolean)
     * @see #setProcessFRISMayCheck(boolean)
     *
     * @param b FRIS推奨のチェック処理を行なう場合は{@code true}、そうでない場合は{@code false}
     */
    public void setProcessFRISShouldCheck(boolean b) {
        shouldCheck = b;
        int length = SHOULD_SECTIONS.length;
        for (int i = 0; i < length; i++) {
            targetSectionTable[SHOULD_SECTIONS[i]] = b;
        }
    }

    /**
     * FRIS Summary記述帰還のチェック有無を設定します。<br>
     * 設定値が true の場合はFRIS Summary記述のすべてのチェック項目（現時点では無し）が対象となります。<br>
     * 設定値が false の場合は個別にチェックを指定している項目以外すべて対象外となります。
     * @see #setProcessFRISMustCheck(boolean)
     * @see #setProcessFRISShouldCheck(boolean)
     *
     * @param b FRIS Summary記述帰還のチェック処理を行なう場合は{@code true}、そうでない場合は{@code false}
     */
    public void setProcessFRISMayCheck(boolean b) {
        mayCheck = b;
        int length = MAY_SECTIONS.length;
        for (int i = 0; i < length; i++) {
            targetSectionTable[MAY_SECTIONS[i]] = b;
        }
    }

    /**
     * 手動で確認を行うべき項目についても自動で確認を行うか設定します。<br>
     * 設定値が true の場合は手動で確認を行うべき項目（2.1.11）が対象となります。<br>
     * 設定値が false の場合は個別にチェックを指定している項目以外すべて対象外となります。
     * @see #setProcessFRISMustCheck(boolean)
     * @see #setProcessFRISShouldCheck(boolean)
     * @param b 手動で確認を行うべき項目についても自動で確認を行う場合は{@code true}、そうでない場合は{@code false}
     */
    public void setProcessFRISSomeManualCheckAutomatically(boolean b) {
        // Only 2.1.11 is affected; false removes it even if it was added by name before.
        semiAutoCheck = b;
        int length = MANUAL_SECTIONS.length;
        for (int i = 0; i < length; i++) {
            targetSectionTable[MANUAL_SECTIONS[i]] = b;
        }
    }

    /**
     * チェック対象項を更に追加します。個別のチェック項目を明示的に指定することができます。
     *
     * @param section 項番号（"2.1.2" のように指定）
     */
    public void addTargetSection(String section) {
        // A null name throws NullPointerException; an unknown name such as "2.1.1" or "2.1.02"
        // throws IllegalArgumentException, whereas removeTargetSection ignores it.
        if (section == null) {
            throw new NullPointerException();
        }
        int i = indexOfValidateSection(section);
        if (i >= 0) {
            targetSectionTable[i] = true;
            sectionNameTable[i] = section;
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * チェック対象項目の設定をすべて解除します。
     *
     */
    public void clearTargetSections() {
        // Clears every section bit, 2.1.11 included, but not the four group flags; a later group
        // setter call selects its group again.
        int length = targetSectionTable.length;
        for (int i = 0; i < length; i++) {
            targetSectionTable[i] = false;
        }
    }

    /**
     * 現時点でチェック対象となっている全項目を取得します。
     *
     * @return チェック対象項調べ、項目名を示す項番号(@see #addTargetSection())が格納されている
     * 一次元配列。設定されているチェック対象項目が一つもない場合には空の配列が返却されます。
     */
    public String[] getTargetSections() {
        // Collects the names of selected sections in index order; with nothing selected the array
        // is empty, not null. Example: after the constructor and removeTargetSection("2.1.3"), the
        // result has 26 names starting "2.1.2", "2.1.4".
        ArrayList sectionList = new ArrayList();
        int length = targetSectionTable.length;
        for (int i = 0; i < length; i++) {
            if (targetSectionTable[i]) {
                sectionList.add(sectionNameTable[i]);
            }
        }
        return (String[])sectionList.toArray(new String[0]);
    }

    /**
     * 指定された項目がチェック対象項目であるかを調べます。
     *
     * @param section 項目名を示す項番号(@see #addTargetSection())
     * @return 指定された項目がチェック対象となっている場合は{@code true}、そうでない場合には{@code false}
     */
    public boolean isTargetSection(String section) {
        // Null throws NullPointerException, but an unknown name only yields false.
        if (section == null) {
            throw new NullPointerException();
        }
        int i = indexOfValidateSection(section);
        if (i < 0 || !targetSectionTable[i]) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * 指定された項目をチェック対象項目から外します。
     *
     * @param section 項目名を示す項番号(@see #addTargetSection())
     */
    public void removeTargetSection(String section) {
        // An unknown name is ignored without error.
        if (section == null) {
            throw new NullPointerException();
        }
        int i = indexOfValidateSection(section);
        if (i >= 0) {
            targetSectionTable[i] = false;
        }
    }

    /**
     * Returns the index whose name equals section exactly, or -1. Dots are required and no padding
     * is allowed, and "2.1.1" does not match "2.1.10".
     */
    private int indexOfValidateSection(String section) {
        int length = targetSectionTable.length;
        for (int i = 0; i < length; i++) {
            if (sectionNameTable[i].equals(section)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lets same-package code test a section by index; any index outside 0..27 returns false
     * instead of raising ArrayIndexOutOfBoundsException.
     */
    protected boolean isTargetSection(int sectionIndex) {
        if (sectionIndex < 0 || LAST_SECTION_INDEX < sectionIndex) {
            return false;
        }
        else {
            return targetSectionTable[sectionIndex];
        }
    }
}
