package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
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
import javax.xml.transform.Source;

/**
 * Validates XBRL instances against the EDGAR manual rules.
 */
public class EDGARManualValidatorV34
    implements EDGARManualValidator
{

    /**
     * These fields hold state for a single validate call. They are set by initialize and reset at
     * the end of validate. One validator object therefore cannot safely run two validations at the
     * same time.
     */
    private List extensionSchemaList                    = null;
    private List extensionCalculationLinkbaseList       = null;
    private List extensionPresentationLinkbaseList      = null;
    private List extensionDefinitionLinkbaseList        = null;
    private List extensionLabelLinkbaseList             = null;
    private List extensionReferenceLinkbaseList         = null;
    private List extensionUnspecifiedLinkbaseList       = null;
    private List linkroleForBSorPL                      = null;
    /**
     * option and domValidator are not reset at the end of validate, so they carry over from one
     * call to the next. option decides which sections run.
     */
    private EDGARManualValidationOption option;
    private InstanceAccessUtility instanceUtil          = null;
    private SQLXBRLQuery query                          = null;
    private Context requiredContext                     = null;
    private EDGARManualDOMValidator domValidator;
    private DimensionalInstance dimInstance             = null;
    private ERXL erxl;
    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;
    private ResourceLinkFilter resDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;
    /**
     * Created once with the object and only ever cleared, so code can add to it without a null
     * check.
     */
    private List dimWarningList                         = new ArrayList();


    //*************************
    // EDGARManualValidator
    //*************************
    @Override
    public void validate(Instance xbrlInstance, Set interestedSet) {
        // A null instance fails fast with a bare NullPointerException, before any per-run state is
        // built, so no cleanup is needed on this path.
        if(xbrlInstance == null){
            throw new NullPointerException();
        }
        // The system ID is required before initialize runs. A missing one is reported as an
        // IllegalArgumentException rather than surfacing later from a check.
        if(xbrlInstance.getSystemId() == null){
            throw new IllegalArgumentException("instance system ID is null");
        }
        // Builds the per-run state in the fields that the check methods read, so it must come
        // before any checkEM_ call. The state is released at the end of this method.
        initialize(xbrlInstance, interestedSet);
        // The capacity of 5 is only a sizing hint. The list starts empty, and only the 6.22 check
        // can add to it here.
        List targetList = new ArrayList(5);
        // 6.22 runs first because it gates the others. If it adds anything to targetList, every
        // remaining section is skipped for this instance, even sections the option selects.
        if(option.isTargetSection("6.22")){
            this.checkEM_6_22(xbrlInstance, targetList);
        }
        
        // Sections run in this fixed order. A check that reads state left by an earlier one must
        // stay after it.
        if(targetList.isEmpty()){
            if(option.isTargetSection("6.3.1")){
                this.checkEM_6_3_1(xbrlInstance);
            }
            if(option.isTargetSection("6.3.2")){
                this.checkEM_6_3_2(xbrlInstance);
            }
            if(option.isTargetSection("6.3.3")){
                this.checkEM_6_3_3(xbrlInstance);
            }
            if(option.isTargetSection("6.3.4")){
                this.checkEM_6_3_4(xbrlInstance);
            }
            if(option.isTargetSection("6.3.5")){
                this.checkEM_6_3_5(xbrlInstance);
            }
            if(option.isTargetSection("6.3.6")){
                this.checkEM_6_3_6(xbrlInstance);
            }
            if(option.isTargetSection("6.3.7")){
                this.checkEM_6_3_7(xbrlInstance);
            }
            if(option.isTargetSection("6.3.8")){
                this.checkEM_6_3_8(xbrlInstance);
            }
            if(option.isTargetSection("6.3.9")){
                this.checkEM_6_3_9(xbrlInstance);
            }
            if(option.isTargetSection("6.3.10")){
                this.checkEM_6_3_10(xbrlInstance);
            }
            if(option.isTargetSection("6.3.11")){
                this.checkEM_6_3_11(xbrlInstance);
            }
            if(option.isTargetSection("6.4.1")){
                this.checkEM_6_4_1(xbrlInstance);
            }
            if(option.isTargetSection("6.4.2")){
                this.checkEM_6_4_2(xbrlInstance);
            }
            if(option.isTargetSection("6.4.3")){
                this.checkEM_6_4_3(xbrlInstance);
            }
            if(option.isTargetSection("6.4.4")){
                this.checkEM_6_4_4(xbrlInstance);
            }
            if(option.isTargetSection("6.5.1")){
                this.checkEM_6_5_1(xbrlInstance);
            }
            if(option.isTargetSection("6.5.2")){
                this.checkEM_6_5_2(xbrlInstance);
            }
            if(option.isTargetSection("6.5.3")){
                this.checkEM_6_5_3(xbrlInstance);
            }
            if(option.isTargetSection("6.5.4")){
                this.checkEM_6_5_4(xbrlInstance);
            }
            if(option.isTargetSection("6.5.5")){
                this.checkEM_6_5_5(xbrlInstance);
            }
            if(option.isTargetSection("6.5.6")){
                this.checkEM_6_5_6(xbrlInstance);
            }
            if(option.isTargetSection("6.5.7")){
                this.checkEM_6_5_7(xbrlInstance);
            }
            if(option.isTargetSection("6.5.8")){
                this.checkEM_6_5_8(xbrlInstance);
            }
            if(option.isTargetSection("6.5.9")){
                this.checkEM_6_5_9(xbrlInstance);
            }
            if(option.isTargetSection("6.5.11")){
                this.checkEM_6_5_11(xbrlInstance);
            }
            if(option.isTargetSection("6.5.12")){
                this.checkEM_6_5_12(xbrlInstance);
            }
            if(option.isTargetSection("6.5.13")){
                this.checkEM_6_5_13(xbrlInstance);
            }
            if(option.isTargetSection("6.5.14")){
                this.checkEM_6_5_14(xbrlInstance);
            }
            // This combined check is called even when neither 6.5.15 nor 6.5.16 is selected. The
            // two flags are passed in and the method decides what to report, so a new flag belongs
            // in this argument list, not in an if around the call.
            this.checkEM_6_5_15__16(xbrlInstance, option.isTargetSection("6.5.15"), option.isTargetSection("6.5.16"));
            if(option.isTargetSection("6.5.17")){
                this.checkEM_6_5_17(xbrlInstance);
            }
            if(option.isTargetSection("6.5.18")){
                this.checkEM_6_5_18(xbrlInstance);
            }
            if(option.isTargetSection("6.5.19")){
                this.checkEM_6_5_19(xbrlInstance);
            }
            if(option.isTargetSection("6.5.20")){
                this.checkEM_6_5_20(xbrlInstance);
            }
            if(option.isTargetSection("6.5.21")){
                this.checkEM_6_5_21(xbrlInstance);
            }
            if(option.isTargetSection("6.5.22")){
                this.checkEM_6_5_22(xbrlInstance);
            }
            if(option.isTargetSection("6.5.23")){
                this.checkEM_6_5_23(xbrlInstance);
            }
            if(option.isTargetSection("6.5.24")){
                this.checkEM_6_5_24(xbrlInstance);
            }
            if(option.isTargetSection("6.5.25")){
                this.checkEM_6_5_25(xbrlInstance);
            }
            if(option.isTargetSection("6.5.26")){
                this.checkEM_6_5_26(xbrlInstance);
            }
            // The combined 6.5.28–6.5.31 check runs before 6.5.27, out of numeric order. Keep this
            // order when adding or moving sections. Like 6.5.15/16, it is called unconditionally
            // with one flag per section.
            this.checkEM_6_5_28__31(xbrlInstance, option.isTargetSection("6.5.28"), option.isTargetSection("6.5.29"), option.isTargetSection("6.5.30"), option.isTargetSection("6.5.31"));
            if(option.isTargetSection("6.5.27")){
                this.checkEM_6_5_27(xbrlInstance);
            }
            if(option.isTargetSection("6.5.32")){
                this.checkEM_6_5_32(xbrlInstance);
            }
            if(option.isTargetSection("6.5.33")){
                this.checkEM_6_5_33(xbrlInstance);
            }
            if(option.isTargetSection("6.5.34")){
                this.checkEM_6_5_34(xbrlInstance);
            }
            if(option.isTargetSection("6.5.35")){
                this.checkEM_6_5_35(xbrlInstance);
            }
            if(option.isTargetSection("6.5.36")){
                this.checkEM_6_5_36(xbrlInstance);
            }
            if(option.isTargetSection("6.5.37")){
                this.checkEM_6_5_37(xbrlInstance);
            }
            if(option.isTargetSection("6.5.38")){
                this.checkEM_6_5_38(xbrlInstance);
            }
            if(option.isTargetSection("6.6.1")){
                this.checkEM_6_6_1(xbrlInstance);
            }
            if(option.isTargetSection("6.6.2")){
                this.checkEM_6_6_2(xbrlInstance);
            }
            if(option.isTargetSection("6.6.3")){
                this.checkEM_6_6_3(xbrlInstance);
            }
            if(option.isTargetSection("6.6.4")){
                this.checkEM_6_6_4(xbrlInstance);
            }
            if(option.isTargetSection("6.6.5")){
                this.checkEM_6_6_5(xbrlInstance);
            }
            if(option.isTargetSection("6.6.6")){
                this.checkEM_6_6_6(xbrlInstance);
            }
            if(option.isTargetSection("6.6.7")){
                this.checkEM_6_6_7(xbrlInstance);
            }
            if(option.isTargetSection("6.6.8")){
                this.checkEM_6_6_8(xbrlInstance);
            }
            if(option.isTargetSection("6.6.9")){
                this.checkEM_6_6_9(xbrlInstance);
            }
            if(option.isTargetSection("6.6.10")){
                this.checkEM_6_6_10(xbrlInstance);
            }
            if(option.isTargetSection("6.6.11")){
                this.checkEM_6_6_11(xbrlInstance);
            }
            if(option.isTargetSection("6.6.12")){
                this.checkEM_6_6_12(xbrlInstance);
            }
            if(option.isTargetSection("6.6.13")){
                this.checkEM_6_6_13(xbrlInstance);
            }
            if(option.isTargetSection("6.6.14")){
                this.checkEM_6_6_14(xbrlInstance);
            }
            if(option.isTargetSection("6.6.15")){
                this.checkEM_6_6_15(xbrlInstance);
            }
            if(option.isTargetSection("6.6.16")){
                this.checkEM_6_6_16(xbrlInstance);
            }
            if(option.isTargetSection("6.6.17")){
                this.checkEM_6_6_17(xbrlInstance);
            }
            if(option.isTargetSection("6.6.18")){
                this.checkEM_6_6_18(xbrlInstance);
            }
            if(option.isTargetSection("6.6.19")){
                this.checkEM_6_6_19(xbrlInstance);
            }
            if(option.isTargetSection("6.6.20")){
                this.checkEM_6_6_20(xbrlInstance);
            }
            if(option.isTargetSection("6.6.21")){
                this.checkEM_6_6_21(xbrlInstance);
            }
            if(option.isTargetSection("6.6.22")){
                this.checkEM_6_6_22(xbrlInstance);
            }
            if(option.isTargetSection("6.6.23")){
                this.checkEM_6_6_23(xbrlInstance);
            }
            if(option.isTargetSection("6.6.24")){
                this.checkEM_6_6_24(xbrlInstance);
            }
            if(option.isTargetSection("6.6.25")){
                this.checkEM_6_6_25(xbrlInstance);
            }
            if(option.isTargetSection("6.6.26")){
                this.checkEM_6_6_26(xbrlInstance);
            }
            if(option.isTargetSection("6.6.27")){
                this.checkEM_6_6_27(xbrlInstance);
            }
            if(option.isTargetSection("6.6.28")){
                this.checkEM_6_6_28(xbrlInstance);
            }
            if(option.isTargetSection("6.6.29")){
                this.checkEM_6_6_29(xbrlInstance);
            }
            if(option.isTargetSection("6.6.30")){
                this.checkEM_6_6_30(xbrlInstance);
            }
            if(option.isTargetSection("6.6.31")){
                this.checkEM_6_6_31(xbrlInstance);
            }
            if(option.isTargetSection("6.6.32")){
                this.checkEM_6_6_32(xbrlInstance);
            }
            if(option.isTargetSection("6.6.33")){
                this.checkEM_6_6_33(xbrlInstance);
            }
            if(option.isTargetSection("6.6.34")){
                this.checkEM_6_6_34(xbrlInstance);
            }
            if(option.isTargetSection("6.6.35")){
                this.checkEM_6_6_35(xbrlInstance);
            }
            if(option.isTargetSection("6.6.36")){
                this.checkEM_6_6_36(xbrlInstance);
            }
            if(option.isTargetSection("6.6.37")){
                this.checkEM_6_6_37(xbrlInstance);
            }
            if(option.isTargetSection("6.6.38")){
                this.checkEM_6_6_38(xbrlInstance);
            }
            if(option.isTargetSection("6.6.39")){
                this.checkEM_6_6_39(xbrlInstance);
            }
            if(option.isTargetSection("6.6.40")){
                this.checkEM_6_6_40(xbrlInstance);
            }
            if(option.isTargetSection("6.7.1")){
                this.checkEM_6_7_1(xbrlInstance);
            }
            if(option.isTargetSection("6.7.2")){
                this.checkEM_6_7_2(xbrlInstance);
            }
            if(option.isTargetSection("6.7.3")){
                this.checkEM_6_7_3(xbrlInstance);
            }
            // This one call carries 26 flags, spanning 6.7, 6.8.5, 6.8.11 and 6.11.5. Those
            // sections have no separate call of their own below, so selecting, for example, 6.8.5
            // only takes effect through this argument. The flag order must match the parameter
            // order of the method exactly, since all are plain booleans and a swap would still
            // compile.
            this.checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(xbrlInstance, option.isTargetSection("6.7.4"), option.isTargetSection("6.7.7"), option.isTargetSection("6.7.8"), option.isTargetSection("6.7.9"), option.isTargetSection("6.7.11"), option.isTargetSection("6.7.12"), option.isTargetSection("6.7.13"), option.isTargetSection("6.7.15"), option.isTargetSection("6.7.16"), option.isTargetSection("6.7.17"), option.isTargetSection("6.7.18"), option.isTargetSection("6.7.19"), option.isTargetSection("6.7.20"), option.isTargetSection("6.7.21"), option.isTargetSection("6.7.22"), option.isTargetSection("6.7.23"), option.isTargetSection("6.7.24"), option.isTargetSection("6.7.25"), option.isTargetSection("6.7.26"), option.isTargetSection("6.7.27"), option.isTargetSection("6.7.28"), option.isTargetSection("6.7.29"), option.isTargetSection("6.7.30"), option.isTargetSection("6.8.5"), option.isTargetSection("6.8.11"), option.isTargetSection("6.11.5"));
            if(option.isTargetSection("6.7.5")){
                this.checkEM_6_7_5(xbrlInstance);
            }
            if(option.isTargetSection("6.7.6")){
                this.checkEM_6_7_6(xbrlInstance);
            }
            // 6.7.10 and 6.7.14 are checked together and called unconditionally, after 6.7.5 and
            // 6.7.6 rather than in numeric order.
            this.checkEM_6_7_10_14(xbrlInstance, option.isTargetSection("6.7.10"), option.isTargetSection("6.7.14"));
            if(option.isTargetSection("6.7.31")){
                // 6.7.31 and 6.7.32 take no instance argument. They work only from the fields set
                // up by initialize.
                this.checkEM_6_7_31();
            }
            if(option.isTargetSection("6.7.32")){
                this.checkEM_6_7_32();
            }
            if(option.isTargetSection("6.8.1")){
                this.checkEM_6_8_1(xbrlInstance);
            }
            if(option.isTargetSection("6.8.2")){
                this.checkEM_6_8_2(xbrlInstance);
            }
            if(option.isTargetSection("6.8.3")){
                this.checkEM_6_8_3(xbrlInstance);
            }
            if(option.isTargetSection("6.8.4")){
                this.checkEM_6_8_4(xbrlInstance);
            }
            if(option.isTargetSection("6.8.6")){
                this.checkEM_6_8_6(xbrlInstance);
            }
            if(option.isTargetSection("6.8.7")){
                this.checkEM_6_8_7(xbrlInstance);
            }
            if(option.isTargetSection("6.8.8")){
                this.checkEM_6_8_8(xbrlInstance);
            }
            if(option.isTargetSection("6.8.9")){
                this.checkEM_6_8_9(xbrlInstance);
            }
            if(option.isTargetSection("6.8.10")){
                this.checkEM_6_8_10(xbrlInstance);
            }
            if(option.isTargetSection("6.8.12")){
                this.checkEM_6_8_12(xbrlInstance);
            }
            if(option.isTargetSection("6.8.13")){
                this.checkEM_6_8_13(xbrlInstance);
            }
            if(option.isTargetSection("6.8.14")){
                this.checkEM_6_8_14(xbrlInstance);
            }
            if(option.isTargetSection("6.8.15")){
                this.checkEM_6_8_15(xbrlInstance);
            }
            if(option.isTargetSection("6.8.16")){
                this.checkEM_6_8_16(xbrlInstance);
            }
            if(option.isTargetSection("6.8.17")){
                this.checkEM_6_8_17(xbrlInstance);
            }
            if(option.isTargetSection("6.8.18")){
                this.checkEM_6_8_18(xbrlInstance);
            }
            if(option.isTargetSection("6.8.19")){
                this.checkEM_6_8_19(xbrlInstance);
            }
            if(option.isTargetSection("6.8.20")){
                this.checkEM_6_8_20(xbrlInstance);
            }
            if(option.isTargetSection("6.8.21")){
                this.checkEM_6_8_21(xbrlInstance);
            }
            if(option.isTargetSection("6.8.22")){
                this.checkEM_6_8_22(xbrlInstance);
            }
            if(option.isTargetSection("6.8.23")){
                this.checkEM_6_8_23(xbrlInstance);
            }
            if(option.isTargetSection("6.9.1")){
                this.checkEM_6_9_1(xbrlInstance);
            }
            if(option.isTargetSection("6.9.2")){
                this.checkEM_6_9_2(xbrlInstance);
            }
            if(option.isTargetSection("6.9.3")){
                this.checkEM_6_9_3(xbrlInstance);
            }
            // This combined call covers sections from 6.9, 6.12, 6.14 and 6.16. 6.12.1, 6.14.1,
            // 6.14.2 and 6.16.1 have no separate call elsewhere in this method. The call is made
            // whether or not any of the eight flags is true.
            this.checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(xbrlInstance, option.isTargetSection("6.9.4"), option.isTargetSection("6.9.5"), option.isTargetSection("6.9.6"), option.isTargetSection("6.9.9"), option.isTargetSection("6.12.1"), option.isTargetSection("6.14.1"), option.isTargetSection("6.14.2"), option.isTargetSection("6.16.1"));
            if(option.isTargetSection("6.9.7")){
                this.checkEM_6_9_7(xbrlInstance);
            }
            if(option.isTargetSection("6.9.8")){
                this.checkEM_6_9_8(xbrlInstance);
            }
            // The 6.10.1–6.10.4 and 6.10.6–6.10.8 groups are each called unconditionally. 6.10.5
            // and 6.10.9 run separately between and after them.
            this.checkEM_6_10_1__4(xbrlInstance, option.isTargetSection("6.10.1"), option.isTargetSection("6.10.2"), option.isTargetSection("6.10.3"), option.isTargetSection("6.10.4"));
            if(option.isTargetSection("6.10.5")){
                this.checkEM_6_10_5(xbrlInstance);
            }
            this.checkEM_6_10_6__8(xbrlInstance, option.isTargetSection("6.10.6"), option.isTargetSection("6.10.7"), option.isTargetSection("6.10.8"));
            if(option.isTargetSection("6.10.9")){
                this.checkEM_6_10_9(xbrlInstance);
            }
            if(option.isTargetSection("6.11.1")){
                this.checkEM_6_11_1(xbrlInstance);
            }
            if(option.isTargetSection("6.11.2")){
                this.checkEM_6_11_2(xbrlInstance);
            }
            if(option.isTargetSection("6.11.3")){
                this.checkEM_6_11_3(xbrlInstance);
            }
            if(option.isTargetSection("6.11.4")){
                this.checkEM_6_11_4(xbrlInstance);
            }
            if(option.isTargetSection("6.11.6")){
                this.checkEM_6_11_6(xbrlInstance);
            }
            if(option.isTargetSection("6.11.7")){
                this.checkEM_6_11_7(xbrlInstance);
            }
            if(option.isTargetSection("6.11.8")){
                this.checkEM_6_11_8(xbrlInstance);
            }
            if(option.isTargetSection("6.11.9")){
                this.checkEM_6_11_9(xbrlInstance);
            }
            if(option.isTargetSection("6.12.2")){
                this.checkEM_6_12_2(xbrlInstance);
            }
            if(option.isTargetSection("6.12.3")){
                this.checkEM_6_12_3(xbrlInstance);
            }
            if(option.isTargetSection("6.12.4")){
                this.checkEM_6_12_4(xbrlInstance);
            }
            if(option.isTargetSection("6.12.5")){
                this.checkEM_6_12_5(xbrlInstance);
            }
            if(option.isTargetSection("6.13.1")){
                this.checkEM_6_13_1(xbrlInstance);
            }
            if(option.isTargetSection("6.13.2")){
                this.checkEM_6_13_2(xbrlInstance);
            }
            if(option.isTargetSection("6.13.3")){
                this.checkEM_6_13_3(xbrlInstance);
            }
            if(option.isTargetSection("6.13.4")){
                this.checkEM_6_13_4(xbrlInstance);
            }
            if(option.isTargetSection("6.14.3")){
                this.checkEM_6_14_3(xbrlInstance);
            }
            // Unlike the other combined checks, this one is only entered when 6.14.4 or 6.14.5 is
            // selected. The flags are still passed, so the method can tell which of the two was
            // asked for.
            if((option.isTargetSection("6.14.4")) || (option.isTargetSection("6.14.5"))){
                this.checkEM_6_14_4__5(xbrlInstance, option.isTargetSection("6.14.4"), option.isTargetSection("6.14.5"));
            }
            if(option.isTargetSection("6.15.1")){
                this.checkEM_6_15_1(xbrlInstance);
            }
            if(option.isTargetSection("6.15.2")){
                this.checkEM_6_15_2(xbrlInstance);
            }
            if(option.isTargetSection("6.15.3")){
                this.checkEM_6_15_3(xbrlInstance);
            }
            if(option.isTargetSection("6.15.4")){
                this.checkEM_6_15_4(xbrlInstance);
            }
            if(option.isTargetSection("6.16.3")){
                this.checkEM_6_16_3(xbrlInstance);
            }
            if(option.isTargetSection("6.16.4")){
                this.checkEM_6_16_4(xbrlInstance);
            }
            if(option.isTargetSection("6.16.5")){
                this.checkEM_6_16_5(xbrlInstance);
            }
            if(option.isTargetSection("6.16.6")){
                this.checkEM_6_16_6(xbrlInstance);
            }
            if(option.isTargetSection("6.16.7")){
                this.checkEM_6_16_7(xbrlInstance);
            }
            if(option.isTargetSection("6.16.8")){
                this.checkEM_6_16_8(xbrlInstance);
            }
            if(option.isTargetSection("6.16.9")){
                this.checkEM_6_16_9(xbrlInstance);
            }
            if(option.isTargetSection("6.17.1")){
                this.checkEM_6_17_1(xbrlInstance);
            }
            if(option.isTargetSection("6.18.1")){
                this.checkEM_6_18_1(xbrlInstance);
            }
            if(option.isTargetSection("6.18.2")){
                this.checkEM_6_18_2(xbrlInstance);
            }
            if(option.isTargetSection("6.19.1")){
                this.checkEM_6_19_1(xbrlInstance);
            }
        }
        
        // Per-run state is dropped after the checks. This is not in a finally block, so if a check
        // throws, the cache and references stay held until the next validate call replaces them.
        // The same happens when 6.22 stops the run early, since this cleanup runs either way once
        // the checks return normally.
        domValidator.clearCache();
        // Setting the fields to null lets the instance's schemas, linkbases and query objects be
        // collected between runs. A later use outside validate would see null.
        extensionSchemaList = null;
        extensionCalculationLinkbaseList = null;
        extensionPresentationLinkbaseList = null;
        extensionDefinitionLinkbaseList = null;
        extensionLabelLinkbaseList = null;
        extensionReferenceLinkbaseList = null;
        extensionUnspecifiedLinkbaseList =null;
        linkroleForBSorPL = null;
        instanceUtil = null;
        query = null;
        erxl = null;
        erxl = null;
        relDoNothingFilter = null;
        relResolvingFilter = null;
        relResolvingOrderingFilter = null;
        resDoNothingFilter = null;
        resResolvingFilter = null;
        resResolvingOrderingFilter = null;
        requiredContext = null;
        dimInstance = null;
        // dimWarningList is cleared, not nulled, so it is never null and can be appended to by the
        // next run without re-creating it.
        dimWarningList.clear();
    }
    @Override
    public void validate(Source xbrlInstanceSource) {
    }
    @Override
    public void validate(Source target, Set ussl) {
    }

    
    /**
     * EM Rule 6_3_1
     */
    private boolean checkEM_6_3_1(Instance xbrlInstance) {
        // The instance is not inspected. Whenever 6.3.1 is selected, this entry is reported with
        // the same message key and last argument as 6.3.2.
        reportError("6.3.1", "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
        
        // Always returns true. validate ignores the result, so the return value has no effect on
        // which later sections run.
        return true;
    }
    /**
     * EM Rule 6_3_2
     */
    private boolean checkEM_6_3_2(Instance xbrlInstance) {
        // Reported unconditionally whenever 6.3.2 is selected, using the same message key as
        // 6.3.1. The instance's attachments are not examined here.
        reportError("6.3.2", "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
        
        // Always true, and the caller discards it.
        return true;
    }
    

}
