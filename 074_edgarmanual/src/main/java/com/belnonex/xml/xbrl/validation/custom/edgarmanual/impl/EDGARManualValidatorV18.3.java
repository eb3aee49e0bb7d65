package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.xml.transform.Source;

/**
 * Runs the EDGAR manual section checks against one Instance in a fixed order, each gated by
 * option.isTargetSection. The DOM validator cache is cleared at the end of validate whether or not
 * the 6.22 gate let the other sections run; an exception thrown by any check skips that clearing.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {

	// 独自オプション
	private EDGARManualValidationOption option;

	// DOMValidator
	private EDGARManualDOMValidator domValidator;




	/**
	 * 検証を行う。<br>
	 * 
	 * @param instance Instance
	 * @param negaProcessList Set
	 * @throws NullPointerException instance が null の場合
	 * @throws IllegalArgumentException instance のシステムIDが null の場合
	 */
	@Override
	public void validate(Instance instance, Set negaProcessList) {
		
		// Both argument checks come before initialize, so a rejected call leaves option and
		// domValidator as they were.
		if (instance == null) {
			throw new NullPointerException();
		}
		if (instance.getSystemId() == null) {
			throw new IllegalArgumentException("instance system ID is null");
		}

        // 初期化を行う
        initialize(instance, negaProcessList);
        
        // 6.22の検証
        List pattern21EventList = new ArrayList(5);
        // 6.22 runs first and collects its findings in pattern21EventList; any entry there
        // suppresses every later section. When 6.22 is not targeted the list stays empty, so all
        // other targeted sections run.
        if (option.isTargetSection("6.22")) {
			checkEM_6_22(instance, pattern21EventList);
        }
		
		// 6.22で異常がある場合、後続の検証を行わない。
        if (pattern21EventList.isEmpty()) {

			// 3章の検証
			if (option.isTargetSection("6.3.1")) {
				checkEM_6_3_1(instance);
			}
			if (option.isTargetSection("6.3.2")) {
				checkEM_6_3_2(instance);
			}
			if (option.isTargetSection("6.3.3")) {
				checkEM_6_3_3(instance);
			}
			if (option.isTargetSection("6.3.4")) {
				checkEM_6_3_4(instance);
			}
			if (option.isTargetSection("6.3.5")) {
				checkEM_6_3_5(instance);
			}
			if (option.isTargetSection("6.3.6")) {
				checkEM_6_3_6(instance);
			}
			if (option.isTargetSection("6.3.7")) {
				checkEM_6_3_7(instance);
			}
			if (option.isTargetSection("6.3.8")) {
				checkEM_6_3_8(instance);
			}
			if (option.isTargetSection("6.3.9")) {
				checkEM_6_3_9(instance);
			}
			if (option.isTargetSection("6.3.10")) {
				checkEM_6_3_10(instance);
			}
			if (option.isTargetSection("6.3.11")) {
				checkEM_6_3_11(instance);
			}

			// 4章の検証
			if (option.isTargetSection("6.4.1")) {
				checkEM_6_4_1(instance);
			}
			if (option.isTargetSection("6.4.2")) {
				checkEM_6_4_2(instance);
			}
			if (option.isTargetSection("6.4.3")) {
				checkEM_6_4_3(instance);
			}

			// 5章の検証
			if (option.isTargetSection("6.5.1")) {
				checkEM_6_5_1(instance);
			}
			if (option.isTargetSection("6.5.2")) {
				checkEM_6_5_2(instance);
			}
			if (option.isTargetSection("6.5.3")) {
				checkEM_6_5_3(instance);
			}
			if (option.isTargetSection("6.5.4")) {
				checkEM_6_5_4(instance);
			}
			if (option.isTargetSection("6.5.5")) {
				checkEM_6_5_5(instance);
			}
			if (option.isTargetSection("6.5.6")) {
				checkEM_6_5_6(instance);
			}
			if (option.isTargetSection("6.5.7")) {
				checkEM_6_5_7(instance);
			}
			if (option.isTargetSection("6.5.8")) {
				checkEM_6_5_8(instance);
			}
			// Called whether or not either section is targeted; each flag says which of the two is
			// wanted. The other combined calls below follow the same pattern, except the one for
			// 6.14.4 and 6.14.5.
			checkEM_6_5_9_and_6_5_10(
										instance,
										(option.isTargetSection("6.5.9")),
										(option.isTargetSection("6.5.10"))
									);
			if (option.isTargetSection("6.5.11")) {
				checkEM_6_5_11(instance);
			}
			if (option.isTargetSection("6.5.12")) {
				checkEM_6_5_12(instance);
			}
			if (option.isTargetSection("6.5.13")) {
				checkEM_6_5_13(instance);
			}
			if (option.isTargetSection("6.5.14")) {
				checkEM_6_5_14(instance);
			}
			checkEM_6_5_15__16(
									instance,
									(option.isTargetSection("6.5.15")),
									(option.isTargetSection("6.5.16"))
								);
			if (option.isTargetSection("6.5.17")) {
				checkEM_6_5_17(instance);
			}
			if (option.isTargetSection("6.5.18")) {
				checkEM_6_5_18(instance);
			}
			if (option.isTargetSection("6.5.19")) {
				checkEM_6_5_19(instance);
			}
			if (option.isTargetSection("6.5.20")) {
				checkEM_6_5_20(instance);
			}
			if (option.isTargetSection("6.5.21")) {
				checkEM_6_5_21(instance);
			}
			if (option.isTargetSection("6.5.22")) {
				checkEM_6_5_22(instance);
			}
			if (option.isTargetSection("6.5.23")) {
				checkEM_6_5_23(instance);
			}
			if (option.isTargetSection("6.5.24")) {
				checkEM_6_5_24(instance);
			}
			if (option.isTargetSection("6.5.25")) {
				checkEM_6_5_25(instance);
			}
			if (option.isTargetSection("6.5.26")) {
				checkEM_6_5_26(instance);
			}
			// 6.5.28 to 6.5.31 run before 6.5.27, out of numeric order; moving 6.5.27 changes
			// whether it runs before or after them.
			checkEM_6_5_28__31(
										instance,
										(option.isTargetSection("6.5.28")),
										(option.isTargetSection("6.5.29")),
										(option.isTargetSection("6.5.30")),
										(option.isTargetSection("6.5.31"))
									);
			if (option.isTargetSection("6.5.27")) {
				checkEM_6_5_27(instance);
			}
			if (option.isTargetSection("6.5.32")) {
				checkEM_6_5_32(instance);
			}
			if (option.isTargetSection("6.5.33")) {
				checkEM_6_5_33(instance);
			}
			if (option.isTargetSection("6.5.34")) {
				checkEM_6_5_34(instance);
			}
			if (option.isTargetSection("6.5.35")) {
				checkEM_6_5_35(instance);
			}
			if (option.isTargetSection("6.5.36")) {
				checkEM_6_5_36(instance);
			}

			// 6章の検証
			if (option.isTargetSection("6.6.1")) {
				checkEM_6_6_1(instance);
			}
			if (option.isTargetSection("6.6.2")) {
				checkEM_6_6_2(instance);
			}
			if (option.isTargetSection("6.6.3")) {
				checkEM_6_6_3(instance);
			}
			if (option.isTargetSection("6.6.4")) {
				checkEM_6_6_4(instance);
			}
			if (option.isTargetSection("6.6.5")) {
				checkEM_6_6_5(instance);
			}
			if (option.isTargetSection("6.6.6")) {
				checkEM_6_6_6(instance);
			}
			if (option.isTargetSection("6.6.7")) {
				checkEM_6_6_7(instance);
			}
			if (option.isTargetSection("6.6.8")) {
				checkEM_6_6_8(instance);
			}
			if (option.isTargetSection("6.6.9")) {
				checkEM_6_6_9(instance);
			}
			if (option.isTargetSection("6.6.10")) {
				checkEM_6_6_10(instance);
			}
			if (option.isTargetSection("6.6.11")) {
				checkEM_6_6_11(instance);
			}
			if (option.isTargetSection("6.6.12")) {
				checkEM_6_6_12(instance);
			}
			if (option.isTargetSection("6.6.13")) {
				checkEM_6_6_13(instance);
			}
			if (option.isTargetSection("6.6.14")) {
				checkEM_6_6_14(instance);
			}
			if (option.isTargetSection("6.6.15")) {
				checkEM_6_6_15(instance);
			}
			if (option.isTargetSection("6.6.16")) {
				checkEM_6_6_16(instance);
			}
			if (option.isTargetSection("6.6.17")) {
				checkEM_6_6_17(instance);
			}
			if (option.isTargetSection("6.6.18")) {
				checkEM_6_6_18(instance);
			}
			if (option.isTargetSection("6.6.19")) {
				checkEM_6_6_19(instance);
			}
			if (option.isTargetSection("6.6.20")) {
				checkEM_6_6_20(instance);
			}
			if (option.isTargetSection("6.6.21")) {
				checkEM_6_6_21(instance);
			}
			if (option.isTargetSection("6.6.22")) {
				checkEM_6_6_22(instance);
			}
			if (option.isTargetSection("6.6.23")) {
				checkEM_6_6_23(instance);
			}
			if (option.isTargetSection("6.6.24")) {
				checkEM_6_6_24(instance);
			}
			if (option.isTargetSection("6.6.25")) {
				checkEM_6_6_25(instance);
			}
			if (option.isTargetSection("6.6.26")) {
				checkEM_6_6_26(instance);
			}
			if (option.isTargetSection("6.6.27")) {
				checkEM_6_6_27(instance);
			}
			if (option.isTargetSection("6.6.28")) {
				checkEM_6_6_28(instance);
			}
			if (option.isTargetSection("6.6.29")) {
				checkEM_6_6_29(instance);
			}
			if (option.isTargetSection("6.6.30")) {
				checkEM_6_6_30(instance);
			}
			if (option.isTargetSection("6.6.31")) {
				checkEM_6_6_31(instance);
			}
			if (option.isTargetSection("6.6.32")) {
				checkEM_6_6_32(instance);
			}
			if (option.isTargetSection("6.6.33")) {
				checkEM_6_6_33(instance);
			}
			if (option.isTargetSection("6.6.34")) {
				checkEM_6_6_34(instance);
			}
			if (option.isTargetSection("6.6.35")) {
				checkEM_6_6_35(instance);
			}
			if (option.isTargetSection("6.6.36")) {
				checkEM_6_6_36(instance);
			}
			if (option.isTargetSection("6.6.37")) {
				checkEM_6_6_37(instance);
			}
			if (option.isTargetSection("6.6.38")) {
				checkEM_6_6_38(instance);
			}
			if (option.isTargetSection("6.6.39")) {
				checkEM_6_6_39(instance);
			}
			if (option.isTargetSection("6.6.40")) {
				checkEM_6_6_40(instance);
			}

			// 7章の検証
			if (option.isTargetSection("6.7.1")) {
				checkEM_6_7_1(instance);
			}
			if (option.isTargetSection("6.7.2")) {
				checkEM_6_7_2(instance);
			}
			if (option.isTargetSection("6.7.3")) {
				checkEM_6_7_3(instance);
			}
			// This single call handles 6.7.4, 6.7.7 to 6.7.9, 6.7.11 to 6.7.13, 6.7.15 to 6.7.30,
			// 6.8.5, 6.8.11 and 6.11.5. That is why those numbers are absent from the chapter 8
			// and 11 blocks below. It is called unconditionally, and the flags alone tell it which
			// sections are targeted.
			checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
										instance,
										(option.isTargetSection("6.7.4")),
										(option.isTargetSection("6.7.7")),
										(option.isTargetSection("6.7.8")),
										(option.isTargetSection("6.7.9")),
										(option.isTargetSection("6.7.11")),
										(option.isTargetSection("6.7.12")),
										(option.isTargetSection("6.7.13")),
										(option.isTargetSection("6.7.15")),
										(option.isTargetSection("6.7.16")),
										(option.isTargetSection("6.7.17")),
										(option.isTargetSection("6.7.18")),
										(option.isTargetSection("6.7.19")),
										(option.isTargetSection("6.7.20")),
										(option.isTargetSection("6.7.21")),
										(option.isTargetSection("6.7.22")),
										(option.isTargetSection("6.7.23")),
										(option.isTargetSection("6.7.24")),
										(option.isTargetSection("6.7.25")),
										(option.isTargetSection("6.7.26")),
										(option.isTargetSection("6.7.27")),
										(option.isTargetSection("6.7.28")),
										(option.isTargetSection("6.7.29")),
										(option.isTargetSection("6.7.30")),
										(option.isTargetSection("6.8.5")),
										(option.isTargetSection("6.8.11")),
										(option.isTargetSection("6.11.5"))
									);
			// 6.7.5 and 6.7.6 run after the combined chapter 7 call, and 6.7.10 with 6.7.14 after
			// them.
			if (option.isTargetSection("6.7.5")) {
				checkEM_6_7_5(instance);
			}
			if (option.isTargetSection("6.7.6")) {
				checkEM_6_7_6(instance);
			}
			checkEM_6_7_10_14(
										instance,
										(option.isTargetSection("6.7.10")),
										(option.isTargetSection("6.7.14"))
									);

			// 8章の検証
			if (option.isTargetSection("6.8.1")) {
				checkEM_6_8_1(instance);
			}
			if (option.isTargetSection("6.8.2")) {
				checkEM_6_8_2(instance);
			}
			if (option.isTargetSection("6.8.3")) {
				checkEM_6_8_3(instance);
			}
			if (option.isTargetSection("6.8.4")) {
				checkEM_6_8_4(instance);
			}
			// 6.8.5 is not listed here because the combined chapter 7 call handles it.
			if (option.isTargetSection("6.8.6")) {
				checkEM_6_8_6(instance);
			}
			if (option.isTargetSection("6.8.7")) {
				checkEM_6_8_7(instance);
			}
			if (option.isTargetSection("6.8.8")) {
				checkEM_6_8_8(instance);
			}
			if (option.isTargetSection("6.8.9")) {
				checkEM_6_8_9(instance);
			}
			if (option.isTargetSection("6.8.10")) {
				checkEM_6_8_10(instance);
			}
			// 6.8.11 is not listed here for the same reason.
			if (option.isTargetSection("6.8.12")) {
				checkEM_6_8_12(instance);
			}
			if (option.isTargetSection("6.8.13")) {
				checkEM_6_8_13(instance);
			}
			if (option.isTargetSection("6.8.14")) {
				checkEM_6_8_14(instance);
			}
			if (option.isTargetSection("6.8.15")) {
				checkEM_6_8_15(instance);
			}
			if (option.isTargetSection("6.8.16")) {
				checkEM_6_8_16(instance);
			}
			if (option.isTargetSection("6.8.17")) {
				checkEM_6_8_17(instance);
			}
			if (option.isTargetSection("6.8.18")) {
				checkEM_6_8_18(instance);
			}
			if (option.isTargetSection("6.8.19")) {
				checkEM_6_8_19(instance);
			}
			if (option.isTargetSection("6.8.20")) {
				checkEM_6_8_20(instance);
			}
			if (option.isTargetSection("6.8.21")) {
				checkEM_6_8_21(instance);
			}
			if (option.isTargetSection("6.8.22")) {
				checkEM_6_8_22(instance);
			}
			if (option.isTargetSection("6.8.23")) {
				checkEM_6_8_23(instance);
			}

			// 9章の検証
			if (option.isTargetSection("6.9.1")) {
				checkEM_6_9_1(instance);
			}
			if (option.isTargetSection("6.9.2")) {
				checkEM_6_9_2(instance);
			}
			if (option.isTargetSection("6.9.3")) {
				checkEM_6_9_3(instance);
			}
			// Covers 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1. The chapter 12, 14
			// and 16 blocks therefore start at 6.12.2, 6.14.3 and 6.16.3, and 6.9.7 and 6.9.8 are
			// run separately after this call.
			checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
										instance,
										(option.isTargetSection("6.9.4")),
										(option.isTargetSection("6.9.5")),
										(option.isTargetSection("6.9.6")),
										(option.isTargetSection("6.9.9")),
										(option.isTargetSection("6.12.1")),
										(option.isTargetSection("6.14.1")),
										(option.isTargetSection("6.14.2")),
										(option.isTargetSection("6.16.1"))
									);
			if (option.isTargetSection("6.9.7")) {
				checkEM_6_9_7(instance);
			}
			if (option.isTargetSection("6.9.8")) {
				checkEM_6_9_8(instance);
			}

			// 10章の検証
			checkEM_6_10_1__4(
										instance,
										(option.isTargetSection("6.10.1")),
										(option.isTargetSection("6.10.2")),
										(option.isTargetSection("6.10.3")),
										(option.isTargetSection("6.10.4"))
									);
			if (option.isTargetSection("6.10.5")) {
				checkEM_6_10_5(instance);
			}
			checkEM_6_10_6__8(
									instance,
									(option.isTargetSection("6.10.6")),
									(option.isTargetSection("6.10.7")),
									(option.isTargetSection("6.10.8"))
								);
			
			// 11章の検証
			if (option.isTargetSection("6.11.1")) {
				checkEM_6_11_1(instance);
			}
			if (option.isTargetSection("6.11.2")) {
				checkEM_6_11_2(instance);
			}
			if (option.isTargetSection("6.11.3")) {
				checkEM_6_11_3(instance);
			}
			if (option.isTargetSection("6.11.4")) {
				checkEM_6_11_4(instance);
			}
			// 6.11.5 is handled by the combined chapter 7 call, so this block goes from 6.11.4 to
			// 6.11.6.
			if (option.isTargetSection("6.11.6")) {
				checkEM_6_11_6(instance);
			}
			if (option.isTargetSection("6.11.7")) {
				checkEM_6_11_7(instance);
			}
			if (option.isTargetSection("6.11.8")) {
				checkEM_6_11_8(instance);
			}
			if (option.isTargetSection("6.11.9")) {
				checkEM_6_11_9(instance);
			}

			// 12章の検証
			if (option.isTargetSection("6.12.2")) {
				checkEM_6_12_2(instance);
			}
			if (option.isTargetSection("6.12.3")) {
				checkEM_6_12_3(instance);
			}
			if (option.isTargetSection("6.12.4")) {
				checkEM_6_12_4(instance);
			}
			if (option.isTargetSection("6.12.5")) {
				checkEM_6_12_5(instance);
			}

			// 13章の検証
			if (option.isTargetSection("6.13.1")) {
				checkEM_6_13_1(instance);
			}
			if (option.isTargetSection("6.13.2")) {
				checkEM_6_13_2(instance);
			}
			if (option.isTargetSection("6.13.3")) {
				checkEM_6_13_3(instance);
			}
			if (option.isTargetSection("6.13.4")) {
				checkEM_6_13_4(instance);
			}

			// 14章の検証
			if (option.isTargetSection("6.14.3")) {
				checkEM_6_14_3(instance);
			}
			// Unlike the other combined checks, this one is skipped entirely when neither 6.14.4
			// nor 6.14.5 is targeted.
			if (option.isTargetSection("6.14.4")
					|| option.isTargetSection("6.14.5")) {
				checkEM_6_14_4__5(
										instance,
										(option.isTargetSection("6.14.4")),
										(option.isTargetSection("6.14.5"))
									);
			}

			// 15章の検証
			if (option.isTargetSection("6.15.1")) {
				checkEM_6_15_1(instance);
			}
			if (option.isTargetSection("6.15.2")) {
				checkEM_6_15_2(instance);
			}
			if (option.isTargetSection("6.15.3")) {
				checkEM_6_15_3(instance);
			}
			if (option.isTargetSection("6.15.4")) {
				checkEM_6_15_4(instance);
			}

			// 16章の検証
			if (option.isTargetSection("6.16.3")) {
				checkEM_6_16_3(instance);
			}
			if (option.isTargetSection("6.16.4")) {
				checkEM_6_16_4(instance);
			}
			if (option.isTargetSection("6.16.5")) {
				checkEM_6_16_5(instance);
			}
			if (option.isTargetSection("6.16.6")) {
				checkEM_6_16_6(instance);
			}
			if (option.isTargetSection("6.16.7")) {
				checkEM_6_16_7(instance);
			}
			if (option.isTargetSection("6.16.8")) {
				checkEM_6_16_8(instance);
			}
			if (option.isTargetSection("6.16.9")) {
				checkEM_6_16_9(instance);
			}

			// 17章の検証
			if (option.isTargetSection("6.17.1")) {
				checkEM_6_17_1(instance);
			}

			// 18章の検証
			if (option.isTargetSection("6.18.1")) {
				checkEM_6_18_1(instance);
			}
			if (option.isTargetSection("6.18.2")) {
				checkEM_6_18_2(instance);
			}

			// 19章の検証
			if (option.isTargetSection("6.19.1")) {
				checkEM_6_19_1(instance);
			}
		}

        // DOMValidatorのキャッシュをクリアする
        domValidator.clearCache();
	}

	@Override
	public void validate(Source xmlSource) { }
	@Override
	public void validate(Source xmlSource, Set negaProcessList) { }




	// /////////////////////////////////////////////////////////////////////////
	// 3章関係
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * 6.3.1
	 *
	 * @param instance Instance
	 * @return true
	 */
	private boolean checkEM_6_3_1(Instance instance) {
		
	// 手動チェック
		
		reportError(
				"6.3.1",
				"Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null,
				3
			);

		// The rule cannot be checked from the instance content. The section is reported on every
		// run where it is targeted, and the result is always true. validate does not use the
		// result.
		return true;
	}

	/**
	 * 6.3.2
	 *
	 * @param instance Instance
	 * @return true
	 */
	private boolean checkEM_6_3_2(Instance instance) {
		
	// 手動チェック
		
		reportError(
				"6.3.2",
				"XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null,
				3
			);

		// Like 6.3.1, this is reported on every run where it is targeted and always returns true.
		return true;
	}

}
