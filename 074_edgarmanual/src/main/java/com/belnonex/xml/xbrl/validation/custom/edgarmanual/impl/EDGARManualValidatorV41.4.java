package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.w3c.dom.Document;

/**
 * Validates an instance against the EDGAR Filer Manual rules. The top-level validation
 * routine runs the enabled section checks and then releases the cached state.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {

	/**
	 * Per-run lists of extension schemas and linkbases by kind. They are set up for one validation
	 * and set back to null when it ends.
	 */
	private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private List extensionUnspecifiedLinkbaseList = null;
	private List linkroleForBSorPL = null;

	/**
	 * Sections are enabled by asking this object with section numbers such as "6.3.1". It is read
	 * right after initialize and is not cleared at the end of a run.
	 */
	private EDGARManualValidationOption option;

	/**
	 * Per-run helpers tied to the instance being validated. They are null between validations.
	 */
	private InstanceAccessUtility instanceUtil = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;

	private EDGARManualDOMValidator domValidator;
	private DimensionalInstance dimInstance = null;
	private ERXL erxl;

	/**
	 * Link filters for one run, reset to null after each validation.
	 */
	private RelationLinkFilter relDoNothingFilter;
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;
	private ResourceLinkFilter resDoNothingFilter;
	private ResourceLinkFilter resResolvingFilter;
	private ResourceLinkFilter resResolvingOrderingFilter;

	/**
	 * Created once with the object and reused. validate empties it at the end instead of replacing
	 * it.
	 */
	private List dimWarningList = new ArrayList<>();

	/**
	 * When false, the HTML-related sections 6.3.3 and 6.5.34 are skipped whatever the option says.
	 */
	private boolean ifCheckHTML = true;

	/**
	 * Runs every section check enabled in the option document against one instance and adds
	 * findings to resultSet. The instance and its system ID must both be non-null; they are
	 * checked before any state is set up. The per-run fields below are overwritten here and reset
	 * at the end, so one validator object cannot run two validations at the same time.
	 */
	private void validate(Instance inst, Set resultSet, Document optionDocument) {
		if (inst == null ){
			throw new NullPointerException();
		}
		if (inst.getSystemId() == null) {
			throw new IllegalArgumentException("instance system ID is null");
		}

		// This must come before the first check, because the section checks read option and the
		// cached fields right after it.
		initialize(inst, resultSet, optionDocument);

		// the remaining checks run only when check 6.22 reports nothing
		List bcpIfrsWarningList = new ArrayList(5);
		if (option.isTargetSection("6.22")) {
			checkEM_6_22(inst, bcpIfrsWarningList);
		}
		// When 6.22 reports anything, every other check is skipped, but the cached state is still
		// released below.
		if (bcpIfrsWarningList.isEmpty()) {
			if (option.isTargetSection("6.3.1")) {
				checkEM_6_3_1(inst);
			}
			if (option.isTargetSection("6.3.2")) {
				checkEM_6_3_2(inst);
			}
			// HTML-related sections 6.3.3 and 6.5.34 need both ifCheckHTML and the option. With
			// the flag false, they are skipped even when enabled.
			if (ifCheckHTML && option.isTargetSection("6.3.3")) {
				checkEM_6_3_3(inst);
			}
			if (option.isTargetSection("6.3.4")) {
				checkEM_6_3_4(inst);
			}
			if (option.isTargetSection("6.3.5")) {
				checkEM_6_3_5(inst);
			}
			if (option.isTargetSection("6.3.6")) {
				checkEM_6_3_6(inst);
			}
			if (option.isTargetSection("6.3.7")) {
				checkEM_6_3_7(inst);
			}
			if (option.isTargetSection("6.3.8")) {
				checkEM_6_3_8(inst);
			}
			if (option.isTargetSection("6.3.9")) {
				checkEM_6_3_9(inst);
			}
			if (option.isTargetSection("6.3.10")) {
				checkEM_6_3_10(inst);
			}
			if (option.isTargetSection("6.3.11")) {
				checkEM_6_3_11(inst);
			}

			if (option.isTargetSection("6.4.1")) {
				checkEM_6_4_1(inst);
			}
			if (option.isTargetSection("6.4.2")) {
				checkEM_6_4_2(inst);
			}
			if (option.isTargetSection("6.4.3")) {
				checkEM_6_4_3(inst);
			}
			if (option.isTargetSection("6.4.4")) {
				checkEM_6_4_4(inst);
			}

			//EM6.5.1
			if (option.isTargetSection("6.5.1")) {
				checkEM_6_5_1(inst);
			}
			if (option.isTargetSection("6.5.2")) {
				checkEM_6_5_2(inst);
			}
			if (option.isTargetSection("6.5.3")) {
				checkEM_6_5_3(inst);
			}

			if (option.isTargetSection("6.5.4")) {
				checkEM_6_5_4(inst);
			}
			if (option.isTargetSection("6.5.5")) {
				checkEM_6_5_5(inst);
			}
			if (option.isTargetSection("6.5.6")) {
				checkEM_6_5_6(inst);
			}
			if (option.isTargetSection("6.5.7")) {
				checkEM_6_5_7(inst);
			}
			if (option.isTargetSection("6.5.8")) {
				checkEM_6_5_8(inst);
			}
			if (option.isTargetSection("6.5.9")) {
				checkEM_6_5_9(inst);
			}

			if (option.isTargetSection("6.5.11")) {
				checkEM_6_5_11(inst);
			}
			if (option.isTargetSection("6.5.12")) {
				checkEM_6_5_12(inst);
			}
			if (option.isTargetSection("6.5.13")) {
				checkEM_6_5_13(inst);
			}
			if (option.isTargetSection("6.5.14")) {
				checkEM_6_5_14(inst);
			}
			// Combined checks take one flag per section and are called even when none of their
			// sections is enabled. The callee decides what to do with all-false flags.
			checkEM_6_5_15__16(inst,
				option.isTargetSection("6.5.15"),
				option.isTargetSection("6.5.16"));

			if (option.isTargetSection("6.5.17")) {
				checkEM_6_5_17(inst);
			}
			if (option.isTargetSection("6.5.18")) {
				checkEM_6_5_18(inst);
			}
			if (option.isTargetSection("6.5.19")) {
				checkEM_6_5_19(inst);
			}
			if (option.isTargetSection("6.5.20")) {
				checkEM_6_5_20(inst);
			}
			if (option.isTargetSection("6.5.21")) {
				checkEM_6_5_21(inst);
			}
			if (option.isTargetSection("6.5.22")) {
				checkEM_6_5_22(inst);
			}
			if (option.isTargetSection("6.5.23")) {
				checkEM_6_5_23(inst);
			}
			if (option.isTargetSection("6.5.24")) {
				checkEM_6_5_24(inst);
			}
			if (option.isTargetSection("6.5.25")) {
				checkEM_6_5_25(inst);
			}
			if (option.isTargetSection("6.5.26")) {
				checkEM_6_5_26(inst);
			}
			// Sections do not run in numeric order here: 6.5.28 to 6.5.31 run ahead of 6.5.27.
			checkEM_6_5_28__31(inst,
				option.isTargetSection("6.5.28"),
				option.isTargetSection("6.5.29"),
				option.isTargetSection("6.5.30"),
				option.isTargetSection("6.5.31"));

			if (option.isTargetSection("6.5.27")) {
				checkEM_6_5_27(inst);
			}

			if (option.isTargetSection("6.5.32")) {
				checkEM_6_5_32(inst);
			}
			if (option.isTargetSection("6.5.33")) {
				checkEM_6_5_33(inst);
			}
			if (ifCheckHTML && option.isTargetSection("6.5.34")) {
				checkEM_6_5_34(inst);
			}
			if (option.isTargetSection("6.5.35")) {
				checkEM_6_5_35(inst);
			}
			if (option.isTargetSection("6.5.36")) {
				checkEM_6_5_36(inst);
			}
			if (option.isTargetSection("6.5.37")) {
				checkEM_6_5_37(inst);
			}
			if (option.isTargetSection("6.5.38")) {
				checkEM_6_5_38(inst);
			}
			if (option.isTargetSection("6.5.39")) {
				checkEM_6_5_39(inst);
			}

			//EM6.6.1
			if (option.isTargetSection("6.6.1")) {
				checkEM_6_6_1(inst);
			}
			if (option.isTargetSection("6.6.2")) {
				checkEM_6_6_2(inst);
			}
			if (option.isTargetSection("6.6.3")) {
				checkEM_6_6_3(inst);
			}
			if (option.isTargetSection("6.6.4")) {
				checkEM_6_6_4(inst);
			}
			if (option.isTargetSection("6.6.5")) {
				checkEM_6_6_5(inst);
			}
			if (option.isTargetSection("6.6.6")) {
				checkEM_6_6_6(inst);
			}

			//EM6.6.7
			if (option.isTargetSection("6.6.7")) {
				checkEM_6_6_7(inst);
			}
			if (option.isTargetSection("6.6.8")) {
				checkEM_6_6_8(inst);
			}
			if (option.isTargetSection("6.6.9")) {
				checkEM_6_6_9(inst);
			}
			if (option.isTargetSection("6.6.10")) {
				checkEM_6_6_10(inst);
			}
			if (option.isTargetSection("6.6.11")) {
				checkEM_6_6_11(inst);
			}
			if (option.isTargetSection("6.6.12")) {
				checkEM_6_6_12(inst);
			}
			if (option.isTargetSection("6.6.13")) {
				checkEM_6_6_13(inst);
			}
			if (option.isTargetSection("6.6.14")) {
				checkEM_6_6_14(inst);
			}

			//EM6.6.15
			if (option.isTargetSection("6.6.15")) {
				checkEM_6_6_15(inst);
			}
			if (option.isTargetSection("6.6.16")) {
				checkEM_6_6_16(inst);
			}
			if (option.isTargetSection("6.6.17")) {
				checkEM_6_6_17(inst);
			}
			if (option.isTargetSection("6.6.18")) {
				checkEM_6_6_18(inst);
			}
			if (option.isTargetSection("6.6.19")) {
				checkEM_6_6_19(inst);
			}
			if (option.isTargetSection("6.6.20")) {
				checkEM_6_6_20(inst);
			}
			if (option.isTargetSection("6.6.21")) {
				checkEM_6_6_21(inst);
			}
			if (option.isTargetSection("6.6.22")) {
				checkEM_6_6_22(inst);
			}
			if (option.isTargetSection("6.6.23")) {
				checkEM_6_6_23(inst);
			}

			//EM6.6.24
			if (option.isTargetSection("6.6.24")) {
				checkEM_6_6_24(inst);
			}
			if (option.isTargetSection("6.6.25")) {
				checkEM_6_6_25(inst);
			}
			if (option.isTargetSection("6.6.26")) {
				checkEM_6_6_26(inst);
			}
			if (option.isTargetSection("6.6.27")) {
				checkEM_6_6_27(inst);
			}

			//EM6.6.28
			if (option.isTargetSection("6.6.28")) {
				checkEM_6_6_28(inst);
			}
			if (option.isTargetSection("6.6.29")) {
				checkEM_6_6_29(inst);
			}
			if (option.isTargetSection("6.6.30")) {
				checkEM_6_6_30(inst);
			}
			if (option.isTargetSection("6.6.31")) {
				checkEM_6_6_31(inst);
			}
			if (option.isTargetSection("6.6.32")) {
				checkEM_6_6_32(inst);
			}
			if (option.isTargetSection("6.6.33")) {
				checkEM_6_6_33(inst);
			}
			if (option.isTargetSection("6.6.34")) {
				checkEM_6_6_34(inst);
			}
			if (option.isTargetSection("6.6.35")) {
				checkEM_6_6_35(inst);
			}
			if (option.isTargetSection("6.6.36")) {
				checkEM_6_6_36(inst);
			}
			if (option.isTargetSection("6.6.37")) {
				checkEM_6_6_37(inst);
			}
			if (option.isTargetSection("6.6.38")) {
				checkEM_6_6_38(inst);
			}
			if (option.isTargetSection("6.6.39")) {
				checkEM_6_6_39(inst);
			}

			if (option.isTargetSection("6.6.40")) {
				checkEM_6_6_40(inst);
			}

			if (option.isTargetSection("6.7.1")) {
				checkEM_6_7_1(inst);
			}
			if (option.isTargetSection("6.7.2")) {
				checkEM_6_7_2(inst);
			}

			if (option.isTargetSection("6.7.3")) {
				checkEM_6_7_3(inst);
			}
			// One pass covers 6.7.4, 6.7.7 to 6.7.9, 6.7.11 to 6.7.13, 6.7.15 to 6.7.30, 6.8.5,
			// 6.8.11 and 6.11.5. That is why these sections have no call of their own. Every
			// argument is a boolean, so a swapped or missing position still compiles and silently
			// enables the wrong section. Keep the order in step with the parameter list.
			checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(inst,
				option.isTargetSection("6.7.4"),
				option.isTargetSection("6.7.7"),
				option.isTargetSection("6.7.8"),
				option.isTargetSection("6.7.9"),
				option.isTargetSection("6.7.11"),
				option.isTargetSection("6.7.12"),
				option.isTargetSection("6.7.13"),
				option.isTargetSection("6.7.15"),
				option.isTargetSection("6.7.16"),
				option.isTargetSection("6.7.17"),
				option.isTargetSection("6.7.18"),
				option.isTargetSection("6.7.19"),
				option.isTargetSection("6.7.20"),
				option.isTargetSection("6.7.21"),
				option.isTargetSection("6.7.22"),
				option.isTargetSection("6.7.23"),
				option.isTargetSection("6.7.24"),
				option.isTargetSection("6.7.25"),
				option.isTargetSection("6.7.26"),
				option.isTargetSection("6.7.27"),
				option.isTargetSection("6.7.28"),
				option.isTargetSection("6.7.29"),
				option.isTargetSection("6.7.30"),
				option.isTargetSection("6.8.5"),
				option.isTargetSection("6.8.11"),
				option.isTargetSection("6.11.5"));

			if (option.isTargetSection("6.7.5")) {
				checkEM_6_7_5(inst);
			}

			if (option.isTargetSection("6.7.6")) {
				checkEM_6_7_6(inst);
			}

			// Sections 6.7.10 and 6.7.14 are handled here, apart from the other 6.7 sections.
			checkEM_6_7_10_14(inst,
				option.isTargetSection("6.7.10"),
				option.isTargetSection("6.7.14"));

			if (option.isTargetSection("6.7.31")) {
				checkEM_6_7_31();
			}
			if (option.isTargetSection("6.7.32")) {
				checkEM_6_7_32();
			}

			if (option.isTargetSection("6.8.1")) {
				checkEM_6_8_1(inst);
			}

			if (option.isTargetSection("6.8.2")) {
				checkEM_6_8_2(inst);
			}

			if (option.isTargetSection("6.8.3")) {
				checkEM_6_8_3(inst);
			}

			if (option.isTargetSection("6.8.4")) {
				checkEM_6_8_4(inst);
			}

			if (option.isTargetSection("6.8.6")) {
				checkEM_6_8_6(inst);
			}
			if (option.isTargetSection("6.8.7")) {
				checkEM_6_8_7(inst);
			}
			if (option.isTargetSection("6.8.8")) {
				checkEM_6_8_8(inst);
			}
			if (option.isTargetSection("6.8.9")) {
				checkEM_6_8_9(inst);
			}
			if (option.isTargetSection("6.8.10")) {
				checkEM_6_8_10(inst);
			}
			if (option.isTargetSection("6.8.12")) {
				checkEM_6_8_12(inst);
			}
			if (option.isTargetSection("6.8.13")) {
				checkEM_6_8_13(inst);
			}
			if (option.isTargetSection("6.8.14")) {
				checkEM_6_8_14(inst);
			}
			if (option.isTargetSection("6.8.15")) {
				checkEM_6_8_15(inst);
			}
			if (option.isTargetSection("6.8.16")) {
				checkEM_6_8_16(inst);
			}
			if (option.isTargetSection("6.8.17")) {
				checkEM_6_8_17(inst);
			}
			if (option.isTargetSection("6.8.18")) {
				checkEM_6_8_18(inst);
			}
			if (option.isTargetSection("6.8.19")) {
				checkEM_6_8_19(inst);
			}
			if (option.isTargetSection("6.8.20")) {
				checkEM_6_8_20(inst);
			}
			if (option.isTargetSection("6.8.21")) {
				checkEM_6_8_21(inst);
			}
			if (option.isTargetSection("6.8.22")) {
				checkEM_6_8_22(inst);
			}
			if (option.isTargetSection("6.8.23")) {
				checkEM_6_8_23(inst);
			}

			if (option.isTargetSection("6.9.1")) {
				checkEM_6_9_1(inst);
			}
			if (option.isTargetSection("6.9.2")) {
				checkEM_6_9_2(inst);
			}
			if (option.isTargetSection("6.9.3")) {
				checkEM_6_9_3(inst);
			}
			// This covers 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1, so none of
			// those is called on its own below.
			checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(inst,
				option.isTargetSection("6.9.4"),
				option.isTargetSection("6.9.5"),
				option.isTargetSection("6.9.6"),
				option.isTargetSection("6.9.9"),
				option.isTargetSection("6.12.1"),
				option.isTargetSection("6.14.1"),
				option.isTargetSection("6.14.2"),
				option.isTargetSection("6.16.1"));
			if (option.isTargetSection("6.9.7")) {
				checkEM_6_9_7(inst);
			}
			if (option.isTargetSection("6.9.8")) {
				checkEM_6_9_8(inst);
			}
			checkEM_6_10_1__4(inst,
				option.isTargetSection("6.10.1"),
				option.isTargetSection("6.10.2"),
				option.isTargetSection("6.10.3"),
				option.isTargetSection("6.10.4"));
			if (option.isTargetSection("6.10.5")) {
				checkEM_6_10_5(inst);
			}
			checkEM_6_10_6__8(inst,
				option.isTargetSection("6.10.6"),
				option.isTargetSection("6.10.7"),
				option.isTargetSection("6.10.8"));
			if (option.isTargetSection("6.10.9")) {
				checkEM_6_10_9(inst);
			}

			if (option.isTargetSection("6.11.1")) {
				checkEM_6_11_1(inst);
			}
			if (option.isTargetSection("6.11.2")) {
				checkEM_6_11_2(inst);
			}
			if (option.isTargetSection("6.11.3")) {
				checkEM_6_11_3(inst);
			}
			if (option.isTargetSection("6.11.4")) {
				checkEM_6_11_4(inst);
			}
			if (option.isTargetSection("6.11.6")) {
				checkEM_6_11_6(inst);
			}
			if (option.isTargetSection("6.11.7")) {
				checkEM_6_11_7(inst);
			}
			if (option.isTargetSection("6.11.8")) {
				checkEM_6_11_8(inst);
			}
			if (option.isTargetSection("6.11.9")) {
				checkEM_6_11_9(inst);
			}

			if (option.isTargetSection("6.12.2")) {
				checkEM_6_12_2(inst);
			}
			if (option.isTargetSection("6.12.3")) {
				checkEM_6_12_3(inst);
			}
			if (option.isTargetSection("6.12.4")) {
				checkEM_6_12_4(inst);
			}
			if (option.isTargetSection("6.12.5")) {
				checkEM_6_12_5(inst);
			}
			if (option.isTargetSection("6.12.6")) {
				checkEM_6_12_6(inst);
			}
			if (option.isTargetSection("6.12.7")) {
				checkEM_6_12_7(inst);
			}
			if (option.isTargetSection("6.12.8")) {
				checkEM_6_12_8(inst);
			}
			if (option.isTargetSection("6.12.9")) {
				checkEM_6_12_9(inst);
			}

			if (option.isTargetSection("6.13.1")) {
				checkEM_6_13_1(inst);
			}
			if (option.isTargetSection("6.13.2")) {
				checkEM_6_13_2(inst);
			}
			if (option.isTargetSection("6.13.3")) {
				checkEM_6_13_3(inst);
			}
			if (option.isTargetSection("6.13.4")) {
				checkEM_6_13_4(inst);
			}

			if (option.isTargetSection("6.14.3")) {
				checkEM_6_14_3(inst);
			}
			// Unlike the unguarded combined calls above, this one is entered only when at least
			// one of its two sections is enabled.
			if (option.isTargetSection("6.14.4")
				|| option.isTargetSection("6.14.5")) {
				checkEM_6_14_4__5(inst,
					option.isTargetSection("6.14.4"),
					option.isTargetSection("6.14.5"));
			}

			if (option.isTargetSection("6.15.1")) {
				checkEM_6_15_1(inst);
			}
			if (option.isTargetSection("6.15.2")) {
				checkEM_6_15_2(inst);
			}

			if (option.isTargetSection("6.15.3")) {
				checkEM_6_15_3(inst);
			}

			if (option.isTargetSection("6.15.4")) {
				checkEM_6_15_4(inst);
			}

			if (option.isTargetSection("6.16.3")) {
				checkEM_6_16_3(inst);
			}
			if (option.isTargetSection("6.16.4")) {
				checkEM_6_16_4(inst);
			}
			if (option.isTargetSection("6.16.5")) {
				checkEM_6_16_5(inst);
			}
			if (option.isTargetSection("6.16.6")) {
				checkEM_6_16_6(inst);
			}
			if (option.isTargetSection("6.16.7")) {
				checkEM_6_16_7(inst);
			}
			if (option.isTargetSection("6.16.8")) {
				checkEM_6_16_8(inst);
			}
			if (option.isTargetSection("6.16.9")) {
				checkEM_6_16_9(inst);
			}

			if (option.isTargetSection("6.17.1")) {
				checkEM_6_17_1(inst);
			}

			if (option.isTargetSection("6.18.1")) {
				checkEM_6_18_1(inst);
			}
			if (option.isTargetSection("6.18.2")) {
				checkEM_6_18_2(inst);
			}

			if (option.isTargetSection("6.19.1")) {
				checkEM_6_19_1(inst);
			}
			// Entered only when at least one of 6.26.4 to 6.26.9 is enabled. The same six flags
			// are then passed on in order.
			if (option.isTargetSection("6.26.4")
				|| option.isTargetSection("6.26.5")
				|| option.isTargetSection("6.26.6")
				|| option.isTargetSection("6.26.7")
				|| option.isTargetSection("6.26.8")
				|| option.isTargetSection("6.26.9")) {
				checkEM_6_26_4__5__6__7__8__9(inst,
					option.isTargetSection("6.26.4"),
					option.isTargetSection("6.26.5"),
					option.isTargetSection("6.26.6"),
					option.isTargetSection("6.26.7"),
					option.isTargetSection("6.26.8"),
					option.isTargetSection("6.26.9"));
			}
		}

		domValidator.clearCache();

		// Dropping these references releases per-instance data between runs, and the next call to
		// initialize rebuilds them. option, domValidator and ifCheckHTML are not reset here.
		extensionSchemaList = null;
		extensionCalculationLinkbaseList = null;
		extensionPresentationLinkbaseList = null;
		extensionDefinitionLinkbaseList = null;
		extensionLabelLinkbaseList = null;
		extensionReferenceLinkbaseList = null;
		extensionUnspecifiedLinkbaseList = null;

		linkroleForBSorPL = null;
		instanceUtil = null;
		query = null;
		erxl = null;

		relDoNothingFilter = null;
		relResolvingFilter = null;
		relResolvingOrderingFilter = null;
		resDoNothingFilter = null;
		resResolvingFilter = null;
		resResolvingOrderingFilter = null;
		requiredContext = null;
		dimInstance = null;

		// Emptied in place rather than set to null, because only the field initializer creates
		// this list.
		dimWarningList.clear();
	}

}
