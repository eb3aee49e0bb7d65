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
 * Runs the EDGAR manual section checks chosen by the validation option against an Instance. The
 * Source overloads accept their arguments and do nothing.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {

    /** 判定オプション */
    private EDGARManualValidationOption option;
    /** DOM検証部 */
    private EDGARManualDOMValidator domValidator;

    /**
     * Instanceドキュメントをアサーションの検証を行う。
     *
     * @param instance Instance
     * @param locator ロケータリゾルバ
     * @exception NullPointerException 引数instanceがnullの場合
     * @exception IllegalArgumentException 引数instanceのシステムIDがnullの場合
     */
    public void validate(Instance instance, Set locator) {
        // Rejected before initialize is called, so a null argument leaves the validator's fields
        // as they were.
        if(instance == null){
            throw new NullPointerException();
        }

        // Also checked before initialize, so an instance without a system ID throws without
        // changing the option or DOM validator state.
        if(instance.getSystemId() == null){
            throw new IllegalArgumentException("instance system ID is null");
        }

        //初期化
        initialize(instance, locator);

        // Only the 6.22 check writes to this list. No later check receives it, so its emptiness
        // reflects 6.22 alone. The capacity of 5 is just a starting size, not a limit.
        List errors = new ArrayList(5);

        // When 6.22 is not a target section, nothing is added to errors and every other section
        // still runs. Only an actual 6.22 finding skips the rest.
        if(this.option.isTargetSection("6.22")){
            checkEM_6_22(instance, errors);
        }

        // 6.22 でエラーがあった場合、以降のチェックは行わない
        if(errors.isEmpty()){

            // From here on each section is gated on its own. Sections that are not target sections
            // are skipped without affecting the others.
            if(this.option.isTargetSection("6.3.1")){
                checkEM_6_3_1(instance);
            }

            if(this.option.isTargetSection("6.3.2")){
                checkEM_6_3_2(instance);
            }

            if(this.option.isTargetSection("6.3.3")){
                checkEM_6_3_3(instance);
            }

            if(this.option.isTargetSection("6.3.4")){
                checkEM_6_3_4(instance);
            }

            if(this.option.isTargetSection("6.3.5")){
                checkEM_6_3_5(instance);
            }

            if(this.option.isTargetSection("6.3.6")){
                checkEM_6_3_6(instance);
            }

            if(this.option.isTargetSection("6.3.7")){
                checkEM_6_3_7(instance);
            }

            if(this.option.isTargetSection("6.3.8")){
                checkEM_6_3_8(instance);
            }

            if(this.option.isTargetSection("6.3.9")){
                checkEM_6_3_9(instance);
            }

            if(this.option.isTargetSection("6.3.10")){
                checkEM_6_3_10(instance);
            }

            if(this.option.isTargetSection("6.3.11")){
                checkEM_6_3_11(instance);
            }

            if(this.option.isTargetSection("6.4.1")){
                checkEM_6_4_1(instance);
            }

            if(this.option.isTargetSection("6.4.2")){
                checkEM_6_4_2(instance);
            }

            if(this.option.isTargetSection("6.4.3")){
                checkEM_6_4_3(instance);
            }

            if(this.option.isTargetSection("6.5.1")){
                checkEM_6_5_1(instance);
            }

            if(this.option.isTargetSection("6.5.2")){
                checkEM_6_5_2(instance);
            }

            if(this.option.isTargetSection("6.5.3")){
                checkEM_6_5_3(instance);
            }

            if(this.option.isTargetSection("6.5.4")){
                checkEM_6_5_4(instance);
            }

            if(this.option.isTargetSection("6.5.5")){
                checkEM_6_5_5(instance);
            }

            if(this.option.isTargetSection("6.5.6")){
                checkEM_6_5_6(instance);
            }

            if(this.option.isTargetSection("6.5.7")){
                checkEM_6_5_7(instance);
            }

            if(this.option.isTargetSection("6.5.8")){
                checkEM_6_5_8(instance);
            }

            {
                boolean targetSection9 = this.option.isTargetSection("6.5.9");
                boolean targetSection10 = this.option.isTargetSection("6.5.10");
                // This combined check is called unconditionally, even when both flags are false.
                // Each flag only selects which of the two sections the callee evaluates.
                checkEM_6_5_9_and_6_5_10(instance, targetSection9, targetSection10);
            }

            if(this.option.isTargetSection("6.5.11")){
                checkEM_6_5_11(instance);
            }

            if(this.option.isTargetSection("6.5.12")){
                checkEM_6_5_12(instance);
            }

            if(this.option.isTargetSection("6.5.13")){
                checkEM_6_5_13(instance);
            }

            if(this.option.isTargetSection("6.5.14")){
                checkEM_6_5_14(instance);
            }

            {
                boolean targetSection15 = this.option.isTargetSection("6.5.15");
                boolean targetSection16 = this.option.isTargetSection("6.5.16");
                // Called unconditionally with both flags, like the 6.5.9 and 6.5.10 pair. The
                // callee handles the case where neither section is targeted.
                checkEM_6_5_15__16(instance, targetSection15, targetSection16);
            }

            if(this.option.isTargetSection("6.5.17")){
                checkEM_6_5_17(instance);
            }

            if(this.option.isTargetSection("6.5.18")){
                checkEM_6_5_18(instance);
            }

            if(this.option.isTargetSection("6.5.19")){
                checkEM_6_5_19(instance);
            }

            if(this.option.isTargetSection("6.5.20")){
                checkEM_6_5_20(instance);
            }

            if(this.option.isTargetSection("6.5.21")){
                checkEM_6_5_21(instance);
            }

            if(this.option.isTargetSection("6.5.22")){
                checkEM_6_5_22(instance);
            }

            if(this.option.isTargetSection("6.5.23")){
                checkEM_6_5_23(instance);
            }

            if(this.option.isTargetSection("6.5.24")){
                checkEM_6_5_24(instance);
            }

            if(this.option.isTargetSection("6.5.25")){
                checkEM_6_5_25(instance);
            }

            if(this.option.isTargetSection("6.5.26")){
                checkEM_6_5_26(instance);
            }

            {
                // Sections 6.5.28 to 6.5.31 are evaluated together and before 6.5.27. The run
                // order here does not follow the section numbering.
                boolean targetSection28 = this.option.isTargetSection("6.5.28");
                boolean targetSection29 = this.option.isTargetSection("6.5.29");
                boolean targetSection30 = this.option.isTargetSection("6.5.30");
                boolean targetSection31 = this.option.isTargetSection("6.5.31");
                // The four flags are passed in section order 28, 29, 30, 31. Reordering them
                // changes which section the callee treats as targeted.
                checkEM_6_5_28__31(instance, targetSection28, targetSection29, targetSection30, targetSection31);
            }

            // 6.5.27 runs only after the 6.5.28 to 6.5.31 block. Any findings it reports follow
            // theirs.
            if(this.option.isTargetSection("6.5.27")){
                checkEM_6_5_27(instance);
            }

            if(this.option.isTargetSection("6.5.32")){
                checkEM_6_5_32(instance);
            }

            if(this.option.isTargetSection("6.5.33")){
                checkEM_6_5_33(instance);
            }

            if(this.option.isTargetSection("6.5.34")){
                checkEM_6_5_34(instance);
            }

            if(this.option.isTargetSection("6.5.35")){
                checkEM_6_5_35(instance);
            }

            if(this.option.isTargetSection("6.6.1")){
                checkEM_6_6_1(instance);
            }

            if(this.option.isTargetSection("6.6.2")){
                checkEM_6_6_2(instance);
            }

            if(this.option.isTargetSection("6.6.3")){
                checkEM_6_6_3(instance);
            }

            if(this.option.isTargetSection("6.6.4")){
                checkEM_6_6_4(instance);
            }

            if(this.option.isTargetSection("6.6.5")){
                checkEM_6_6_5(instance);
            }

            if(this.option.isTargetSection("6.6.6")){
                checkEM_6_6_6(instance);
            }

            if(this.option.isTargetSection("6.6.7")){
                checkEM_6_6_7(instance);
            }

            if(this.option.isTargetSection("6.6.8")){
                checkEM_6_6_8(instance);
            }

            if(this.option.isTargetSection("6.6.9")){
                checkEM_6_6_9(instance);
            }

            if(this.option.isTargetSection("6.6.10")){
                checkEM_6_6_10(instance);
            }

            if(this.option.isTargetSection("6.6.11")){
                checkEM_6_6_11(instance);
            }

            if(this.option.isTargetSection("6.6.12")){
                checkEM_6_6_12(instance);
            }

            if(this.option.isTargetSection("6.6.13")){
                checkEM_6_6_13(instance);
            }

            if(this.option.isTargetSection("6.6.14")){
                checkEM_6_6_14(instance);
            }

            if(this.option.isTargetSection("6.6.15")){
                checkEM_6_6_15(instance);
            }

            if(this.option.isTargetSection("6.6.16")){
                checkEM_6_6_16(instance);
            }

            if(this.option.isTargetSection("6.6.17")){
                checkEM_6_6_17(instance);
            }

            if(this.option.isTargetSection("6.6.18")){
                checkEM_6_6_18(instance);
            }

            if(this.option.isTargetSection("6.6.19")){
                checkEM_6_6_19(instance);
            }

            if(this.option.isTargetSection("6.6.20")){
                checkEM_6_6_20(instance);
            }

            if(this.option.isTargetSection("6.6.21")){
                checkEM_6_6_21(instance);
            }

            if(this.option.isTargetSection("6.6.22")){
                checkEM_6_6_22(instance);
            }

            if(this.option.isTargetSection("6.6.23")){
                checkEM_6_6_23(instance);
            }

            if(this.option.isTargetSection("6.6.24")){
                checkEM_6_6_24(instance);
            }

            if(this.option.isTargetSection("6.6.25")){
                checkEM_6_6_25(instance);
            }

            if(this.option.isTargetSection("6.6.26")){
                checkEM_6_6_26(instance);
            }

            if(this.option.isTargetSection("6.6.27")){
                checkEM_6_6_27(instance);
            }

            if(this.option.isTargetSection("6.6.28")){
                checkEM_6_6_28(instance);
            }

            if(this.option.isTargetSection("6.6.29")){
                checkEM_6_6_29(instance);
            }

            if(this.option.isTargetSection("6.6.30")){
                checkEM_6_6_30(instance);
            }

            if(this.option.isTargetSection("6.6.31")){
                checkEM_6_6_31(instance);
            }

            if(this.option.isTargetSection("6.6.32")){
                checkEM_6_6_32(instance);
            }

            if(this.option.isTargetSection("6.6.33")){
                checkEM_6_6_33(instance);
            }

            if(this.option.isTargetSection("6.6.34")){
                checkEM_6_6_34(instance);
            }

            if(this.option.isTargetSection("6.6.35")){
                checkEM_6_6_35(instance);
            }

            if(this.option.isTargetSection("6.6.36")){
                checkEM_6_6_36(instance);
            }

            if(this.option.isTargetSection("6.6.37")){
                checkEM_6_6_37(instance);
            }

            if(this.option.isTargetSection("6.6.38")){
                checkEM_6_6_38(instance);
            }

            if(this.option.isTargetSection("6.6.39")){
                checkEM_6_6_39(instance);
            }

            if(this.option.isTargetSection("6.6.40")){
                checkEM_6_6_40(instance);
            }

            if(this.option.isTargetSection("6.7.1")){
                checkEM_6_7_1(instance);
            }

            if(this.option.isTargetSection("6.7.2")){
                checkEM_6_7_2(instance);
            }

            if(this.option.isTargetSection("6.7.3")){
                checkEM_6_7_3(instance);
            }

            {
                boolean targetSection4 = this.option.isTargetSection("6.7.4");
                boolean targetSection7 = this.option.isTargetSection("6.7.7");
                boolean targetSection8 = this.option.isTargetSection("6.7.8");
                boolean targetSection9 = this.option.isTargetSection("6.7.9");
                boolean targetSection11 = this.option.isTargetSection("6.7.11");
                boolean targetSection12 = this.option.isTargetSection("6.7.12");
                boolean targetSection13 = this.option.isTargetSection("6.7.13");
                boolean targetSection15 = this.option.isTargetSection("6.7.15");
                boolean targetSection16 = this.option.isTargetSection("6.7.16");
                boolean targetSection17 = this.option.isTargetSection("6.7.17");
                boolean targetSection18 = this.option.isTargetSection("6.7.18");
                boolean targetSection19 = this.option.isTargetSection("6.7.19");
                boolean targetSection20 = this.option.isTargetSection("6.7.20");
                boolean targetSection21 = this.option.isTargetSection("6.7.21");
                boolean targetSection22 = this.option.isTargetSection("6.7.22");
                boolean targetSection23 = this.option.isTargetSection("6.7.23");
                boolean targetSection24 = this.option.isTargetSection("6.7.24");
                boolean targetSection25 = this.option.isTargetSection("6.7.25");
                boolean targetSection26 = this.option.isTargetSection("6.7.26");
                boolean targetSection27 = this.option.isTargetSection("6.7.27");
                boolean targetSection28 = this.option.isTargetSection("6.7.28");
                // Despite its name, targetSection6 carries the 6.8.5 flag. The callee receives the
                // flags by position only, so this argument slot, not the variable name, decides
                // which section it enables.
                boolean targetSection6 = this.option.isTargetSection("6.8.5");
                // targetSection8_1 carries the 6.8.11 flag, not a 6.7 one. It is passed in the
                // slot after targetSection6.
                boolean targetSection8_1 = this.option.isTargetSection("6.8.11");
                // targetSection5 carries the 6.11.5 flag and is the last positional argument. That
                // is why 6.8.5, 6.8.11 and 6.11.5 are skipped in their own sections below.
                boolean targetSection5 = this.option.isTargetSection("6.11.5");
                // All 24 flags are positional booleans of the same type. Swapping any two compiles
                // cleanly but silently enables the wrong section. Keep the order in step with the
                // callee's parameter list.
                checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(instance, targetSection4, targetSection7, targetSection8, targetSection9, targetSection11, targetSection12, targetSection13, targetSection15, targetSection16, targetSection17, targetSection18, targetSection19, targetSection20, targetSection21, targetSection22, targetSection23, targetSection24, targetSection25, targetSection26, targetSection27, targetSection28, targetSection6, targetSection8_1, targetSection5);
            }

            // 6.7.5 and 6.7.6 run only after the large combined 6.7 block. Their findings follow
            // those of 6.7.4 and the later 6.7 sections.
            if(this.option.isTargetSection("6.7.5")){
                checkEM_6_7_5(instance);
            }

            if(this.option.isTargetSection("6.7.6")){
                checkEM_6_7_6(instance);
            }

            {
                boolean targetSection10 = this.option.isTargetSection("6.7.10");
                boolean targetSection14 = this.option.isTargetSection("6.7.14");
                // 6.7.10 and 6.7.14 are handled in one call, so neither has a separate section
                // test.
                checkEM_6_7_10_14(instance, targetSection10, targetSection14);
            }

            if(this.option.isTargetSection("6.8.1")){
                checkEM_6_8_1(instance);
            }

            if(this.option.isTargetSection("6.8.2")){
                checkEM_6_8_2(instance);
            }

            if(this.option.isTargetSection("6.8.3")){
                checkEM_6_8_3(instance);
            }

            if(this.option.isTargetSection("6.8.4")){
                checkEM_6_8_4(instance);
            }

            if(this.option.isTargetSection("6.8.6")){
                checkEM_6_8_6(instance);
            }

            if(this.option.isTargetSection("6.8.7")){
                checkEM_6_8_7(instance);
            }

            if(this.option.isTargetSection("6.8.8")){
                checkEM_6_8_8(instance);
            }

            if(this.option.isTargetSection("6.8.9")){
                checkEM_6_8_9(instance);
            }

            if(this.option.isTargetSection("6.8.10")){
                checkEM_6_8_10(instance);
            }

            if(this.option.isTargetSection("6.8.12")){
                checkEM_6_8_12(instance);
            }

            if(this.option.isTargetSection("6.8.13")){
                checkEM_6_8_13(instance);
            }

            if(this.option.isTargetSection("6.8.14")){
                checkEM_6_8_14(instance);
            }

            if(this.option.isTargetSection("6.8.15")){
                checkEM_6_8_15(instance);
            }

            if(this.option.isTargetSection("6.8.16")){
                checkEM_6_8_16(instance);
            }

            if(this.option.isTargetSection("6.8.17")){
                checkEM_6_8_17(instance);
            }

            if(this.option.isTargetSection("6.8.18")){
                checkEM_6_8_18(instance);
            }

            if(this.option.isTargetSection("6.8.19")){
                checkEM_6_8_19(instance);
            }

            if(this.option.isTargetSection("6.8.20")){
                checkEM_6_8_20(instance);
            }

            if(this.option.isTargetSection("6.8.21")){
                checkEM_6_8_21(instance);
            }

            if(this.option.isTargetSection("6.8.22")){
                checkEM_6_8_22(instance);
            }

            if(this.option.isTargetSection("6.8.23")){
                checkEM_6_8_23(instance);
            }

            if(this.option.isTargetSection("6.9.1")){
                checkEM_6_9_1(instance);
            }

            if(this.option.isTargetSection("6.9.2")){
                checkEM_6_9_2(instance);
            }

            if(this.option.isTargetSection("6.9.3")){
                checkEM_6_9_3(instance);
            }

            {
                boolean targetSection4 = this.option.isTargetSection("6.9.4");
                boolean targetSection5 = this.option.isTargetSection("6.9.5");
                boolean targetSection6 = this.option.isTargetSection("6.9.6");
                boolean targetSection9 = this.option.isTargetSection("6.9.9");
                // targetSection12, targetSection14, targetSection14_2 and targetSection16_1 hold
                // the 6.12.1, 6.14.1, 6.14.2 and 6.16.1 flags. Those sections therefore have no
                // separate call further down.
                boolean targetSection12 = this.option.isTargetSection("6.12.1");
                boolean targetSection14 = this.option.isTargetSection("6.14.1");
                boolean targetSection14_2 = this.option.isTargetSection("6.14.2");
                boolean targetSection16_1 = this.option.isTargetSection("6.16.1");
                // Called even when all eight flags are false. The callee alone decides what each
                // flag turns on.
                checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance, targetSection4, targetSection5, targetSection6, targetSection9, targetSection12, targetSection14, targetSection14_2, targetSection16_1);
            }

            if(this.option.isTargetSection("6.9.7")){
                checkEM_6_9_7(instance);
            }

            if(this.option.isTargetSection("6.9.8")){
                checkEM_6_9_8(instance);
            }

            {
                boolean targetSection1 = this.option.isTargetSection("6.10.1");
                boolean targetSection2 = this.option.isTargetSection("6.10.2");
                boolean targetSection3 = this.option.isTargetSection("6.10.3");
                boolean targetSection4 = this.option.isTargetSection("6.10.4");
                // Sections 6.10.1 to 6.10.4 are evaluated in one call with positional flags. The
                // call is made even when all four are false.
                checkEM_6_10_1__4(instance, targetSection1, targetSection2, targetSection3, targetSection4);
            }

            if(this.option.isTargetSection("6.10.5")){
                checkEM_6_10_5(instance);
            }

            {
                boolean targetSection6 = this.option.isTargetSection("6.10.6");
                boolean targetSection7 = this.option.isTargetSection("6.10.7");
                boolean targetSection8 = this.option.isTargetSection("6.10.8");
                // 6.10.6 to 6.10.8 follow the same unconditional pattern. 6.10.5 runs between the
                // two groups.
                checkEM_6_10_6__8(instance, targetSection6, targetSection7, targetSection8);
            }

            if(this.option.isTargetSection("6.11.1")){
                checkEM_6_11_1(instance);
            }

            if(this.option.isTargetSection("6.11.2")){
                checkEM_6_11_2(instance);
            }

            if(this.option.isTargetSection("6.11.3")){
                checkEM_6_11_3(instance);
            }

            if(this.option.isTargetSection("6.11.4")){
                checkEM_6_11_4(instance);
            }

            // 6.11.5 is absent from this run of 6.11 sections because its flag goes to the
            // combined 6.7 call.
            if(this.option.isTargetSection("6.11.6")){
                checkEM_6_11_6(instance);
            }

            if(this.option.isTargetSection("6.11.7")){
                checkEM_6_11_7(instance);
            }

            if(this.option.isTargetSection("6.11.8")){
                checkEM_6_11_8(instance);
            }

            if(this.option.isTargetSection("6.11.9")){
                checkEM_6_11_9(instance);
            }

            // 6.12.1 is handled in the combined 6.9 call, so only 6.12.2 onward are tested here.
            if(this.option.isTargetSection("6.12.2")){
                checkEM_6_12_2(instance);
            }

            if(this.option.isTargetSection("6.12.3")){
                checkEM_6_12_3(instance);
            }

            if(this.option.isTargetSection("6.12.4")){
                checkEM_6_12_4(instance);
            }

            if(this.option.isTargetSection("6.12.5")){
                checkEM_6_12_5(instance);
            }

            if(this.option.isTargetSection("6.13.1")){
                checkEM_6_13_1(instance);
            }

            if(this.option.isTargetSection("6.13.2")){
                checkEM_6_13_2(instance);
            }

            if(this.option.isTargetSection("6.13.3")){
                checkEM_6_13_3(instance);
            }

            if(this.option.isTargetSection("6.13.4")){
                checkEM_6_13_4(instance);
            }

            // 6.14.1 and 6.14.2 are handled in the combined 6.9 call. This sequence starts at
            // 6.14.3.
            if(this.option.isTargetSection("6.14.3")){
                checkEM_6_14_3(instance);
            }

            // Unlike the other combined checks, this call is skipped entirely when neither 6.14.4
            // nor 6.14.5 is targeted. The flags are then read again to tell the callee which of
            // the two to evaluate.
            if(this.option.isTargetSection("6.14.4") || this.option.isTargetSection("6.14.5")){
                boolean targetSection14_4 = this.option.isTargetSection("6.14.4");
                boolean targetSection14_5 = this.option.isTargetSection("6.14.5");
                checkEM_6_14_4__5(instance, targetSection14_4,targetSection14_5);
            }

            if(this.option.isTargetSection("6.15.1")){
                checkEM_6_15_1(instance);
            }

            if(this.option.isTargetSection("6.15.2")){
                checkEM_6_15_2(instance);
            }

            if(this.option.isTargetSection("6.15.3")){
                checkEM_6_15_3(instance);
            }

            if(this.option.isTargetSection("6.15.4")){
                checkEM_6_15_4(instance);
            }

            // 6.16.1 is handled in the combined 6.9 call. 6.16.2 has no test in this method.
            if(this.option.isTargetSection("6.16.3")){
                checkEM_6_16_3(instance);
            }

            if(this.option.isTargetSection("6.16.4")){
                checkEM_6_16_4(instance);
            }

            if(this.option.isTargetSection("6.16.5")){
                checkEM_6_16_5(instance);
            }

            if(this.option.isTargetSection("6.16.6")){
                checkEM_6_16_6(instance);
            }

            if(this.option.isTargetSection("6.16.7")){
                checkEM_6_16_7(instance);
            }

            if(this.option.isTargetSection("6.16.8")){
                checkEM_6_16_8(instance);
            }

            if(this.option.isTargetSection("6.16.9")){
                checkEM_6_16_9(instance);
            }

            if(this.option.isTargetSection("6.17.1")){
                checkEM_6_17_1(instance);
            }

            if(this.option.isTargetSection("6.18.1")){
                checkEM_6_18_1(instance);
            }

            if(this.option.isTargetSection("6.18.2")){
                checkEM_6_18_2(instance);
            }

            if(this.option.isTargetSection("6.19.1")){
                checkEM_6_19_1(instance);
            }

        }

        // Reached whether or not the 6.22 gate let the remaining sections run. It is skipped only
        // when an argument check throws first or when a check throws.
        this.domValidator.clearCache();

    }

    
    /**
     * Source形式のドキュメントに対しては何も行わない。
     *
     * @param instance Source
     */
    public void validate(Source instance) {
    }

    /**
     * Source形式のドキュメントに対しては何も行わない。
     *
     * @param instance Source
     * @param locator ロケータリゾルバ
     */
    public void validate(Source instance, Set locator) {
    }

    /**
     * 6.3.1 チェック。
     *
     * <p>
     * 内容の検証は行わず、内容検証の対象外である旨を報告する。
     *
     * @param target 対象
     * @return 常にtrue
     */
    private boolean checkEM_6_3_1(Instance target) {
        //6.3.1:エラーを追加
            reportError(
                "6.3.1",
                "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null,
                3);

        // No content of the target is examined. Whenever 6.3.1 is targeted it reports the
        // not-content-validated message, and the caller ignores the return value.
        return true;
    }

    /**
     * 6.3.2 チェック。
     *
     * <p>
     * 内容の検証は行わず、内容検証の対象外である旨を報告する。
     *
     * @param target 対象
     * @return 常にtrue
     */
    private boolean checkEM_6_3_2(Instance target) {
        //6.3.2:エラーを追加
            reportError(
                "6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null,
                3);
        
        // Like 6.3.1, this reports unconditionally whenever 6.3.2 is targeted, passing null and 3
        // through to reportError unchanged.
        return true;
    }


}
