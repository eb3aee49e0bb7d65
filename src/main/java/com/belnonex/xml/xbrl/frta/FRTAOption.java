package com.belnonex.xml.xbrl.frta;

import java.util.ArrayList;

/**
 * This class holds the options specified to FRTAProcessor.<br>
 * 
 */
public class FRTAOption {

	/**
	 * Each constant is an index into sectionNames and targetSections, and sectionNames must hold
	 * the matching number at the same index. SECTION_5_1_9 must stay the highest, because
	 * isTargetSection(int) uses it as the upper bound. Both arrays have 44 slots, which is
	 * SECTION_5_1_9 + 1.
	 */
	protected static final int SECTION_2_1_4 = 0;
	protected static final int SECTION_2_1_5 = 1;
	protected static final int SECTION_2_1_6 = 2;
	protected static final int SECTION_2_1_8 = 3;
	protected static final int SECTION_2_1_9 = 4;
	protected static final int SECTION_2_1_10 = 5;
	protected static final int SECTION_2_1_11 = 6;
	protected static final int SECTION_2_1_12 = 7;
	protected static final int SECTION_2_1_18 = 8;
	protected static final int SECTION_2_1_21 = 9;
	protected static final int SECTION_2_1_22 = 10;
	protected static final int SECTION_2_3_6 = 11;
	protected static final int SECTION_2_3_7 = 12;
	protected static final int SECTION_2_3_9 = 13;
	protected static final int SECTION_3_1_1 = 14;
	protected static final int SECTION_3_1_2 = 15;
	protected static final int SECTION_3_1_3 = 16;
	protected static final int SECTION_3_1_5 = 17;
	protected static final int SECTION_3_1_7 = 18;
	protected static final int SECTION_3_1_8 = 19;
	protected static final int SECTION_3_1_10 = 20;
	protected static final int SECTION_3_1_11 = 21;
	protected static final int SECTION_3_1_12 = 22;
	protected static final int SECTION_3_1_13 = 23;
	protected static final int SECTION_3_1_14 = 24;
	protected static final int SECTION_3_2_3 = 25;
	protected static final int SECTION_3_2_4 = 26;
	protected static final int SECTION_3_2_6 = 27;
	protected static final int SECTION_3_3_5 = 28;
	protected static final int SECTION_3_3_6 = 29;
	protected static final int SECTION_4_2_1 = 30;
	protected static final int SECTION_4_2_2 = 31;
	protected static final int SECTION_4_2_3 = 32;
	protected static final int SECTION_4_2_4 = 33;
	protected static final int SECTION_4_2_5 = 34;
	protected static final int SECTION_4_2_6 = 35;
	protected static final int SECTION_4_2_7 = 36;
	protected static final int SECTION_4_2_11 = 37;
	protected static final int SECTION_4_3_1 = 38;
	protected static final int SECTION_4_3_2 = 39;
	protected static final int SECTION_4_3_4 = 40;
	protected static final int SECTION_5_1_6 = 41;
	protected static final int SECTION_5_1_7 = 42;
	protected static final int SECTION_5_1_9 = 43;

	/**
	 * sectionNames is shared by all instances, while targetSections belongs to each instance.
	 */
	private static String[] sectionNames = new String[44];
	private boolean[] targetSections = new boolean[44];
	static {
		sectionNames[0] = "2.1.4";
		sectionNames[1] = "2.1.5";
		sectionNames[2] = "2.1.6";
		sectionNames[3] = "2.1.8";
		sectionNames[4] = "2.1.9";
		sectionNames[5] = "2.1.10";
		sectionNames[6] = "2.1.11";
		sectionNames[7] = "2.1.12";
		sectionNames[8] = "2.1.18";
		sectionNames[9] = "2.1.21";
		sectionNames[10] = "2.1.22";
		sectionNames[11] = "2.3.6";
		sectionNames[12] = "2.3.7";
		sectionNames[13] = "2.3.9";
		sectionNames[14] = "3.1.1";
		sectionNames[15] = "3.1.2";
		sectionNames[16] = "3.1.3";
		sectionNames[17] = "3.1.5";
		sectionNames[18] = "3.1.7";
		sectionNames[19] = "3.1.8";
		sectionNames[20] = "3.1.10";
		sectionNames[21] = "3.1.11";
		sectionNames[22] = "3.1.12";
		sectionNames[23] = "3.1.13";
		sectionNames[24] = "3.1.14";
		sectionNames[25] = "3.2.3";
		sectionNames[26] = "3.2.4";
		sectionNames[27] = "3.2.6";
		sectionNames[28] = "3.3.5";
		sectionNames[29] = "3.3.6";
		sectionNames[30] = "4.2.1";
		sectionNames[31] = "4.2.2";
		sectionNames[32] = "4.2.3";
		sectionNames[33] = "4.2.4";
		sectionNames[34] = "4.2.5";
		sectionNames[35] = "4.2.6";
		sectionNames[36] = "4.2.7";
		sectionNames[37] = "4.2.11";
		sectionNames[38] = "4.3.1";
		sectionNames[39] = "4.3.2";
		sectionNames[40] = "4.3.4";
		sectionNames[41] = "5.1.6";
		sectionNames[42] = "5.1.7";
		sectionNames[43] = "5.1.9";
	}

	/**
	 * The must, should and manual lists together cover each of the 44 indexes exactly once (23 + 8
	 * + 13 distinct). Each setter therefore toggles only its own group, and the order of the
	 * constructor calls does not matter.
	 */
	private static int[] mustSectionIndexes = new int[] { SECTION_2_1_5,
			SECTION_2_1_8, SECTION_2_1_10, SECTION_2_1_18, SECTION_2_3_7,
			SECTION_2_3_9, SECTION_3_1_1, SECTION_3_1_2, SECTION_3_1_3,
			SECTION_3_1_5, SECTION_3_1_7, SECTION_3_1_11, SECTION_3_1_13,
			SECTION_3_3_5, SECTION_3_3_6, SECTION_4_2_1, SECTION_4_2_2,
			SECTION_4_2_3, SECTION_4_2_4, SECTION_4_2_5, SECTION_4_2_6,
			SECTION_4_2_11, SECTION_4_3_2 };

	private static int[] shouldSectionIndexes = new int[] { SECTION_2_1_11,
			SECTION_2_3_6, SECTION_3_1_14, SECTION_3_2_3, SECTION_3_2_6,
			SECTION_4_2_7, SECTION_5_1_6, SECTION_5_1_9 };

	/**
	 * The MAY list is empty, so setProcessFRTAMayCheck changes only the mayCheck flag and no
	 * section.
	 */
	private static int[] maySectionIndexes = new int[] {};

	private static int[] manualCheckSectionIndexes = new int[] {
			SECTION_2_1_4, SECTION_2_1_6, SECTION_2_1_9, SECTION_2_1_12,
			SECTION_2_1_21, SECTION_2_1_21, SECTION_2_1_22, SECTION_3_1_8,
			SECTION_3_1_10, SECTION_3_1_12, SECTION_3_2_4, SECTION_4_3_1,
			SECTION_4_3_4, SECTION_5_1_7 };

	private boolean mustCheck = true;

	private boolean shouldCheck = true;

	private boolean mayCheck = true;

	private boolean manualCheckAutomatically = false;

	/**
	 * Constructs a FRTAOption object. FRTA must check is enabled. FRTA should
	 * check is enabled. FRTA may check is enabled. Processing "some manual
	 * check" automatically is disabled.
	 * 
	 */
	public FRTAOption() {
		// Result: all must and should sections are targeted, and no manual-check section is.
		setProcessFRTAMustCheck(true);
		setProcessFRTAShouldCheck(true);
		setProcessFRTAMayCheck(true);
		setProcessFRTASomeManualCheckAutomatically(false);
	}

	/**
	 * Return true when any check of FRTA is specified.
	 * 
	 * @return true when any check of FRTA is specified.
	 */
	public boolean doFRTACheck() {
		// Looks only at the three level flags. Edits through addTargetSection or
		// clearTargetSections do not change the answer, so this can be true with no section
		// selected.
		if (mustCheck || shouldCheck || mayCheck) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Return true when FRTA must checking is enabled.
	 * 
	 * @return true when FRTA must checking is enabled.
	 */
	public boolean isProcessFRTAMustCheck() {
		return mustCheck;
	}

	/**
	 * Return true when FRTA should checking is enabled.
	 * 
	 * @return true when FRTA should checking is enabled.
	 */
	public boolean isProcessFRTAShouldCheck() {
		return shouldCheck;
	}

	/**
	 * Return true when FRTA may checking is enabled.
	 * 
	 * @return true when FRTA may checking is enabled.
	 */
	public boolean isProcessFRTAMayCheck() {
		return mayCheck;
	}

	/**
	 * Return true when FRTA "some manual check by processor" checking is enabled.
	 * 
	 * @return true when FRTA "some manual check by processor" checking is enabled.
	 */
	public boolean isProcessFRTASomeManualCheckAutomatically() {
		return manualCheckAutomatically;
	}

	/**
	 * Specifies whether or not to process MUST level checking.
	 * 
	 * @param bool
	 *            true to specify to process MUST level checking. false to
	 *            specify not to process MUST level checking.
	 */
	public void setProcessFRTAMustCheck(boolean bool) {
		// Sets every MUST section to bool, overriding earlier add or remove calls for those
		// sections. The other level setters do the same for their own groups.
		mustCheck = bool;
		int len = mustSectionIndexes.length;
		for (int i = 0; i < len; ++i) {
			targetSections[mustSectionIndexes[i]] = bool;
		}
	}

	/**
	 * Specifies whether or not to process SHOULD level checking.
	 * 
	 * @param bool
	 *            true to specify to process SHOULD level checking. false to
	 *            specify not to process SHOULD level checking.
	 */
	public void setProcessFRTAShouldCheck(boolean bool) {
		shouldCheck = bool;
		int len = shouldSectionIndexes.length;
		for (int i = 0; i < len; ++i) {
			targetSections[shouldSectionIndexes[i]] = bool;
		}
	}

	/**
	 * Specifies whether or not to process MAY level checking.
	 * 
	 * @param bool
	 *            true to specify to process MAY level checking. false to
	 *            specify not to process MAY level checking.
	 */
	public void setProcessFRTAMayCheck(boolean bool) {
		mayCheck = bool;
		int len = maySectionIndexes.length;
		for (int i = 0; i < len; ++i) {
			targetSections[maySectionIndexes[i]] = bool;
		}
	}

	/**
	 * Specifies whether or not to check automatically the sections that are
	 * otherwise checked manually. These sections are Section2.1.4,
	 * Section2.1.6, Section2.1.9, Section2.1.12, Section2.1.21,
	 * Section2.1.22, Section3.1.8, Section3.1.10, Section3.1.12,
	 * Section3.2.4, Section4.3.1, Section4.3.4, and Section5.1.7
	 * 
	 * @param bool
	 *            true to specify implicitly to process manual check. false to
	 *            specify not to process manual checking automatically.
	 */
	public void setProcessFRTASomeManualCheckAutomatically(boolean bool) {
		manualCheckAutomatically = bool;
		int len = manualCheckSectionIndexes.length;
		for (int i = 0; i < len; ++i) {
			targetSections[manualCheckSectionIndexes[i]] = bool;
		}
	}

	/**
	 * Adds the specified section to the validation targets. To remove the
	 * selected target sections, please use the method removeTargetSection.<br>
	 * 
	 * @param section
	 *            The section number to be added.
	 * @throws IllegalArgumentException
	 *             if the section is not a known FRTA section.
	 */
	public void addTargetSection(String section) {
		if (section == null) {
			throw new NullPointerException();
		}
		// Matching is exact string equality: "2.1.5" matches, but "2.1.05" or " 2.1.5" does not.
		int i = indexOfSection(section);
		if (i >= 0) {
			targetSections[i] = true;
			// Stores the caller's string in the table shared by all instances. It equals the name
			// already there, so later lookups find the same index.
			sectionNames[i] = section;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Clears all the selected sections of validation targets.
	 * 
	 */
	public void clearTargetSections() {
		// Leaves the level flags unchanged, so doFRTACheck can still return true.
		int n = targetSections.length;
		for (int i = 0; i < n; ++i) {
			targetSections[i] = false;
		}
	}

	/**
	 * Returns the target sections.
	 * 
	 * @return the selected target sections as array of String. An empty array
	 *         (length=0) will be returned if no section is selected.
	 */

	public String[] getTargetSections() {
		ArrayList al = new ArrayList();
		int sectionCount = targetSections.length;
		// Names come out in index order, not in the order they were added.
		for (int i = 0; i < sectionCount; ++i) {
			if (targetSections[i]) {
				al.add(sectionNames[i]);
			}
		}
		return (String[]) al.toArray(new String[0]);
	}

	/**
	 * Returns true when the specified section is a validation target.
	 * 
	 * @param section
	 *            The section number to be examined.
	 * @return true when the specified section is a validation target.
	 */
	public boolean isTargetSection(String section) {
		if (section == null) {
			throw new NullPointerException();
		}
		// An unknown section gives false here, while addTargetSection throws
		// IllegalArgumentException for it and removeTargetSection ignores it.
		int i = indexOfSection(section);
		if (i >= 0 && targetSections[i]) {
			return true;
		}
		return false;
	}

	/**
	 * Remove the specified section as a validation target. If the specified
	 * section is not a known section, then this method will do nothing.
	 * 
	 * @param section
	 *            The section to be removed from the validation target list.
	 */
	public void removeTargetSection(String section) {
		if (section == null) {
			throw new NullPointerException();
		}
		int i = indexOfSection(section);
		if (i >= 0) {
			targetSections[i] = false;
		}
	}

	/**
	 * Linear search over all 44 names. Returns -1 when nothing matches.
	 */
	private int indexOfSection(String section) {
		int sectionCount = targetSections.length;
		for (int i = 0; i < sectionCount; ++i) {
			if (sectionNames[i].equals(section)) {
				return i;
			}
		}
		return -1;
	}

	protected boolean isTargetSection(int sectionIndex) {
		// Indexes out of range answer false instead of throwing.
		if (0 <= sectionIndex && sectionIndex <= SECTION_5_1_9) {
			return targetSections[sectionIndex];
		}
		return false;
	}
}
