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
 * Runs the EDGAR manual section checks against one instance. A single-section check runs only when
 * option.isTargetSection returns true for its section string. Most combined checks are called
 * every time and are given one flag per section instead.
 */
public class EDGARManualValidatorV16 implements  EDGARManualValidator {
	private EDGARManualValidationOption option;
	
	/** DOMによるバリデータです。  */
	private EDGARManualDOMValidator domValidator;
	
	
	/**
	 * Checks the instance section by section. The errors set is handed only to initialize, and no
	 * check receives it directly. The single-section checks return values that are ignored here.
	 */
	@Override
	public void validate(Instance instance, Set errors) {
		// A null instance fails at once, before initialize or any check runs.
		if (instance == null)  {
			throw new NullPointerException();
		}
		// A null system ID is rejected here, so nothing is checked for such an instance.
		if (instance.getSystemId() == null)  {
			throw new IllegalArgumentException("instance system ID is null");
		}

		// This must stay ahead of the first option lookup, because option and domValidator are
		// first used after this call.
		this.initialize(instance, errors);
	
		// Only checkEM_6_22 fills this list; the capacity of 5 is just a starting size. If 6.22 is
		// not a target, the list stays empty and every other section runs.
		List results6_22 = new ArrayList<>(5);
		
		// 6.22 has to run first, because any result it adds makes the whole block below be
		// skipped.
		if (this.option.isTargetSection("6.22"))  {
			checkEM_6_22(instance, results6_22);
		}
		// 6.22 で結果が出た場合は他のセクションを検証しない
		if (results6_22.isEmpty())  {
			if (this.option.isTargetSection("6.3.1"))
				checkEM_6_3_1(instance);
			if (this.option.isTargetSection("6.3.2"))
				checkEM_6_3_2(instance);
			if (this.option.isTargetSection("6.3.3"))
				checkEM_6_3_3(instance);
			if (this.option.isTargetSection("6.3.4"))
				checkEM_6_3_4(instance);
			if (this.option.isTargetSection("6.3.5"))
				checkEM_6_3_5(instance);
			if (this.option.isTargetSection("6.3.6"))
				checkEM_6_3_6(instance);
			if (this.option.isTargetSection("6.3.7"))
				checkEM_6_3_7(instance);
			if (this.option.isTargetSection("6.3.8"))
				checkEM_6_3_8(instance);
			if (this.option.isTargetSection("6.3.9"))
				checkEM_6_3_9(instance);
			if (this.option.isTargetSection("6.3.10"))
				checkEM_6_3_10(instance);
			if (this.option.isTargetSection("6.3.11"))
				checkEM_6_3_11(instance);
			if (this.option.isTargetSection("6.4.1"))
				checkEM_6_4_1(instance);
			if (this.option.isTargetSection("6.4.2"))
				checkEM_6_4_2(instance);
			if (this.option.isTargetSection("6.4.3"))
				checkEM_6_4_3(instance);
			if (this.option.isTargetSection("6.5.1"))
				checkEM_6_5_1(instance);
			if (this.option.isTargetSection("6.5.2"))
				checkEM_6_5_2(instance);
			if (this.option.isTargetSection("6.5.3"))
				checkEM_6_5_3(instance);
			if (this.option.isTargetSection("6.5.4"))
				checkEM_6_5_4(instance);
			if (this.option.isTargetSection("6.5.5"))
				checkEM_6_5_5(instance);
			if (this.option.isTargetSection("6.5.6"))
				checkEM_6_5_6(instance);
			if (this.option.isTargetSection("6.5.7"))
				checkEM_6_5_7(instance);
			if (this.option.isTargetSection("6.5.8"))
				checkEM_6_5_8(instance);
			// The combined checks run without a guard and get one flag per section. They must
			// therefore do nothing for sections whose flag is false, including when every flag is
			// false.
			checkEM_6_5_9_and_6_5_10(instance, this.option.isTargetSection("6.5.9"), this.option.isTargetSection("6.5.10"));
			if (this.option.isTargetSection("6.5.11"))
				checkEM_6_5_11(instance);
			if (this.option.isTargetSection("6.5.12"))
				checkEM_6_5_12(instance);
			if (this.option.isTargetSection("6.5.13"))
				checkEM_6_5_13(instance);
			if (this.option.isTargetSection("6.5.14"))
				checkEM_6_5_14(instance);
			checkEM_6_5_15__16(instance, this.option.isTargetSection("6.5.15"), this.option.isTargetSection("6.5.16"));
			if (this.option.isTargetSection("6.5.17"))
				checkEM_6_5_17(instance);
			if (this.option.isTargetSection("6.5.18"))
				checkEM_6_5_18(instance);
			if (this.option.isTargetSection("6.5.19"))
				checkEM_6_5_19(instance);
			if (this.option.isTargetSection("6.5.20"))
				checkEM_6_5_20(instance);
			if (this.option.isTargetSection("6.5.21"))
				checkEM_6_5_21(instance);
			if (this.option.isTargetSection("6.5.22"))
				checkEM_6_5_22(instance);
			if (this.option.isTargetSection("6.5.23"))
				checkEM_6_5_23(instance);
			if (this.option.isTargetSection("6.5.24"))
				checkEM_6_5_24(instance);
			if (this.option.isTargetSection("6.5.25"))
				checkEM_6_5_25(instance);
			if (this.option.isTargetSection("6.5.26"))
				checkEM_6_5_26(instance);
			// This group runs before 6.5.27, out of numeric order.
			checkEM_6_5_28__31(instance,this.option.isTargetSection("6.5.28"),  this.option.isTargetSection("6.5.29"), this.option.isTargetSection("6.5.30"), this.option.isTargetSection("6.5.31"));
			if (this.option.isTargetSection("6.5.27"))
				checkEM_6_5_27(instance);
			if (this.option.isTargetSection("6.5.32"))
				checkEM_6_5_32(instance);
			if (this.option.isTargetSection("6.5.33"))
				checkEM_6_5_33(instance);
			if (this.option.isTargetSection("6.5.34"))
				checkEM_6_5_34(instance);
			if (this.option.isTargetSection("6.5.35"))
				checkEM_6_5_35(instance);
			if (this.option.isTargetSection("6.6.1"))
				checkEM_6_6_1(instance);
			if (this.option.isTargetSection("6.6.2"))
				checkEM_6_6_2(instance);
			if (this.option.isTargetSection("6.6.3"))
				checkEM_6_6_3(instance);
			if (this.option.isTargetSection("6.6.4"))
				checkEM_6_6_4(instance);
			if (this.option.isTargetSection("6.6.5"))
				checkEM_6_6_5(instance);
			if (this.option.isTargetSection("6.6.6"))
				checkEM_6_6_6(instance);
			if (this.option.isTargetSection("6.6.7"))
				checkEM_6_6_7(instance);
			if (this.option.isTargetSection("6.6.8"))
				checkEM_6_6_8(instance);
			if (this.option.isTargetSection("6.6.9"))
				checkEM_6_6_9(instance);
			if (this.option.isTargetSection("6.6.10"))
				checkEM_6_6_10(instance);
			if (this.option.isTargetSection("6.6.11"))
				checkEM_6_6_11(instance);
			if (this.option.isTargetSection("6.6.12"))
				checkEM_6_6_12(instance);
			if (this.option.isTargetSection("6.6.13"))
				checkEM_6_6_13(instance);
			if (this.option.isTargetSection("6.6.14"))
				checkEM_6_6_14(instance);
			if (this.option.isTargetSection("6.6.15"))
				checkEM_6_6_15(instance);
			if (this.option.isTargetSection("6.6.16"))
				checkEM_6_6_16(instance);
			if (this.option.isTargetSection("6.6.17"))
				checkEM_6_6_17(instance);
			if (this.option.isTargetSection("6.6.18"))
				checkEM_6_6_18(instance);
			if (this.option.isTargetSection("6.6.19"))
				checkEM_6_6_19(instance);
			if (this.option.isTargetSection("6.6.20"))
				checkEM_6_6_20(instance);
			if (this.option.isTargetSection("6.6.21"))
				checkEM_6_6_21(instance);
			if (this.option.isTargetSection("6.6.22"))
				checkEM_6_6_22(instance);
			if (this.option.isTargetSection("6.6.23"))
				checkEM_6_6_23(instance);
			if (this.option.isTargetSection("6.6.24"))
				checkEM_6_6_24(instance);
			if (this.option.isTargetSection("6.6.25"))
				checkEM_6_6_25(instance);
			if (this.option.isTargetSection("6.6.26"))
				checkEM_6_6_26(instance);
			if (this.option.isTargetSection("6.6.27"))
				checkEM_6_6_27(instance);
			if (this.option.isTargetSection("6.6.28"))
				checkEM_6_6_28(instance);
			if (this.option.isTargetSection("6.6.29"))
				checkEM_6_6_29(instance);
			if (this.option.isTargetSection("6.6.30"))
				checkEM_6_6_30(instance);
			if (this.option.isTargetSection("6.6.31"))
				checkEM_6_6_31(instance);
			if (this.option.isTargetSection("6.6.32"))
				checkEM_6_6_32(instance);
			if (this.option.isTargetSection("6.6.33"))
				checkEM_6_6_33(instance);
			if (this.option.isTargetSection("6.6.34"))
				checkEM_6_6_34(instance);
			if (this.option.isTargetSection("6.6.35"))
				checkEM_6_6_35(instance);
			if (this.option.isTargetSection("6.6.36"))
				checkEM_6_6_36(instance);
			if (this.option.isTargetSection("6.6.37"))
				checkEM_6_6_37(instance);
			if (this.option.isTargetSection("6.6.38"))
				checkEM_6_6_38(instance);
			if (this.option.isTargetSection("6.6.39"))
				checkEM_6_6_39(instance);
			if (this.option.isTargetSection("6.6.40"))
				checkEM_6_6_40(instance);
			if (this.option.isTargetSection("6.7.1"))
				checkEM_6_7_1(instance);
			if (this.option.isTargetSection("6.7.2"))
				checkEM_6_7_2(instance);
			if (this.option.isTargetSection("6.7.3"))
				checkEM_6_7_3(instance);
			// This one call covers 6.7.4, 6.7.7 to 6.7.9, 6.7.11 to 6.7.13, 6.7.15 to 6.7.28,
			// 6.8.5, 6.8.11 and 6.11.5. That is why none of those sections has a call of its own
			// below.
			checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(instance, this.option.isTargetSection("6.7.4"), this.option.isTargetSection("6.7.7"),
					this.option.isTargetSection("6.7.8"), this.option.isTargetSection("6.7.9"), this.option.isTargetSection("6.7.11"),
					this.option.isTargetSection("6.7.12"), this.option.isTargetSection("6.7.13"), this.option.isTargetSection("6.7.15"),
					this.option.isTargetSection("6.7.16"), this.option.isTargetSection("6.7.17"), this.option.isTargetSection("6.7.18"),
					this.option.isTargetSection("6.7.19"), this.option.isTargetSection("6.7.20"), this.option.isTargetSection("6.7.21"),
					this.option.isTargetSection("6.7.22"), this.option.isTargetSection("6.7.23"), this.option.isTargetSection("6.7.24"),
					this.option.isTargetSection("6.7.25"), this.option.isTargetSection("6.7.26"), this.option.isTargetSection("6.7.27"),
					this.option.isTargetSection("6.7.28"), this.option.isTargetSection("6.8.5"), this.option.isTargetSection("6.8.11"),
					this.option.isTargetSection("6.11.5"));
			if (this.option.isTargetSection("6.7.5"))
				checkEM_6_7_5(instance);
			if (this.option.isTargetSection("6.7.6"))
				checkEM_6_7_6(instance);
			// 6.7.10 and 6.7.14 are checked together here rather than in the large 6.7 group
			// above.
			checkEM_6_7_10_14(instance, this.option.isTargetSection("6.7.10"), this.option.isTargetSection("6.7.14"));
			if (this.option.isTargetSection("6.8.1"))
				checkEM_6_8_1(instance);
			if (this.option.isTargetSection("6.8.2"))
				checkEM_6_8_2(instance);
			if (this.option.isTargetSection("6.8.3"))
				checkEM_6_8_3(instance);
			if (this.option.isTargetSection("6.8.4"))
				checkEM_6_8_4(instance);
			if (this.option.isTargetSection("6.8.6"))
				checkEM_6_8_6(instance);
			if (this.option.isTargetSection("6.8.7"))
				checkEM_6_8_7(instance);
			if (this.option.isTargetSection("6.8.8"))
				checkEM_6_8_8(instance);
			if (this.option.isTargetSection("6.8.9"))
				checkEM_6_8_9(instance);
			if (this.option.isTargetSection("6.8.10"))
				checkEM_6_8_10(instance);
			if (this.option.isTargetSection("6.8.12"))
				checkEM_6_8_12(instance);
			if (this.option.isTargetSection("6.8.13"))
				checkEM_6_8_13(instance);
			if (this.option.isTargetSection("6.8.14"))
				checkEM_6_8_14(instance);
			if (this.option.isTargetSection("6.8.15"))
				checkEM_6_8_15(instance);
			if (this.option.isTargetSection("6.8.16"))
				checkEM_6_8_16(instance);
			if (this.option.isTargetSection("6.8.17"))
				checkEM_6_8_17(instance);
			if (this.option.isTargetSection("6.8.18"))
				checkEM_6_8_18(instance);
			if (this.option.isTargetSection("6.8.19"))
				checkEM_6_8_19(instance);
			if (this.option.isTargetSection("6.8.20"))
				checkEM_6_8_20(instance);
			if (this.option.isTargetSection("6.8.21"))
				checkEM_6_8_21(instance);
			if (this.option.isTargetSection("6.8.22"))
				checkEM_6_8_22(instance);
			if (this.option.isTargetSection("6.8.23"))
				checkEM_6_8_23(instance);
			if (this.option.isTargetSection("6.9.1"))
				checkEM_6_9_1(instance);
			if (this.option.isTargetSection("6.9.2"))
				checkEM_6_9_2(instance);
			if (this.option.isTargetSection("6.9.3"))
				checkEM_6_9_3(instance);
			// This covers 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1, so those
			// sections have no separate call.
			checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance, this.option.isTargetSection("6.9.4"), this.option.isTargetSection("6.9.5"), this.option.isTargetSection("6.9.6"), this.option.isTargetSection("6.9.9"),
					this.option.isTargetSection("6.12.1"), this.option.isTargetSection("6.14.1"), this.option.isTargetSection("6.14.2"), this.option.isTargetSection("6.16.1"));
			if (this.option.isTargetSection("6.9.7"))
				checkEM_6_9_7(instance);
			if (this.option.isTargetSection("6.9.8"))
				checkEM_6_9_8(instance);
			// 6.10.1 to 6.10.4 are checked as a group here, and 6.10.6 to 6.10.8 as a second group
			// after the lone 6.10.5 check.
			checkEM_6_10_1__4(instance, this.option.isTargetSection("6.10.1"), this.option.isTargetSection("6.10.2"), this.option.isTargetSection("6.10.3"), this.option.isTargetSection("6.10.4"));
			if (this.option.isTargetSection("6.10.5"))
				checkEM_6_10_5(instance);
			checkEM_6_10_6__8(instance, this.option.isTargetSection("6.10.6"), this.option.isTargetSection("6.10.7"), this.option.isTargetSection("6.10.8"));
			if (this.option.isTargetSection("6.11.1"))
				checkEM_6_11_1(instance);
			if (this.option.isTargetSection("6.11.2"))
				checkEM_6_11_2(instance);
			if (this.option.isTargetSection("6.11.3"))
				checkEM_6_11_3(instance);
			if (this.option.isTargetSection("6.11.4"))
				checkEM_6_11_4(instance);
			if (this.option.isTargetSection("6.11.6"))
				checkEM_6_11_6(instance);
			if (this.option.isTargetSection("6.11.7"))
				checkEM_6_11_7(instance);
			if (this.option.isTargetSection("6.11.8"))
				checkEM_6_11_8(instance);
			if (this.option.isTargetSection("6.11.9"))
				checkEM_6_11_9(instance);
			if (this.option.isTargetSection("6.12.2"))
				checkEM_6_12_2(instance);
			if (this.option.isTargetSection("6.12.3"))
				checkEM_6_12_3(instance);
			if (this.option.isTargetSection("6.12.4"))
				checkEM_6_12_4(instance);
			if (this.option.isTargetSection("6.12.5"))
				checkEM_6_12_5(instance);
			if (this.option.isTargetSection("6.13.1"))
				checkEM_6_13_1(instance);
			if (this.option.isTargetSection("6.13.2"))
				checkEM_6_13_2(instance);
			if (this.option.isTargetSection("6.13.3"))
				checkEM_6_13_3(instance);
			if (this.option.isTargetSection("6.13.4"))
				checkEM_6_13_4(instance);
			if (this.option.isTargetSection("6.14.3"))
				checkEM_6_14_3(instance);
			// Unlike the other combined checks, this one is skipped outright when neither 6.14.4
			// nor 6.14.5 is a target.
			if (this.option.isTargetSection("6.14.4") || this.option.isTargetSection("6.14.5"))
				checkEM_6_14_4__5(instance, this.option.isTargetSection("6.14.4"), this.option.isTargetSection("6.14.5"));
			if (this.option.isTargetSection("6.15.1"))
				checkEM_6_15_1(instance);
			if (this.option.isTargetSection("6.15.2"))
				checkEM_6_15_2(instance);
			if (this.option.isTargetSection("6.15.3"))
				checkEM_6_15_3(instance);
			if (this.option.isTargetSection("6.15.4"))
				checkEM_6_15_4(instance);
			if (this.option.isTargetSection("6.16.3"))
				checkEM_6_16_3(instance);
			if (this.option.isTargetSection("6.16.4"))
				checkEM_6_16_4(instance);
			if (this.option.isTargetSection("6.16.5"))
				checkEM_6_16_5(instance);
			if (this.option.isTargetSection("6.16.6"))
				checkEM_6_16_6(instance);
			if (this.option.isTargetSection("6.16.7"))
				checkEM_6_16_7(instance);
			if (this.option.isTargetSection("6.16.8"))
				checkEM_6_16_8(instance);
			if (this.option.isTargetSection("6.16.9"))
				checkEM_6_16_9(instance);
			if (this.option.isTargetSection("6.17.1"))
				checkEM_6_17_1(instance);
			if (this.option.isTargetSection("6.18.1"))
				checkEM_6_18_1(instance);
			if (this.option.isTargetSection("6.18.2"))
				checkEM_6_18_2(instance);
			if (this.option.isTargetSection("6.19.1"))
				checkEM_6_19_1(instance);
		}
		// Both paths reach this line, so the cache is cleared even when 6.22 stopped the other
		// checks. An exception thrown by any check skips it.
		this.domValidator.clearCache();
	}		
	
	@Override
	public void validate(Source source) {
		// 未実装とする
	}
	
	@Override
	public void validate(Source source, Set set) {
		// 未実装とする
	}
	
	/**
	 * Reports section 6.3.1 every time it runs, whatever the instance holds, since the instance is
	 * not read. The message comes from the key edgarManual.mesNotContentValidation, with null
	 * params and level 3. It always returns true.
	 */
	private boolean checkEM_6_3_1(Instance instance)  {
		Object[] params = null;
		
		reportError("6.3.1", 
				"Use EDGARLink Online and EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
			MessageCreator.createMessage("edgarManual.mesNotContentValidation"), params, 3);
		
		return true;
	}
	
	/**
	 * This follows the same pattern as 6.3.1: one unconditional report for 6.3.2 with the same
	 * message key, null params and level 3, then true.
	 */
	private boolean checkEM_6_3_2(Instance instance)  {
		Object[] params = null;
		
		reportError("6.3.2", 
				"XBRL instance, schema, and linkbase documents must be attached to an EDGAR "
				+ "submission using the EX-100.* or EX-101.* document types.",
			MessageCreator.createMessage("edgarManual.mesNotContentValidation"), params, 3);
		
		return true;
	}

}
