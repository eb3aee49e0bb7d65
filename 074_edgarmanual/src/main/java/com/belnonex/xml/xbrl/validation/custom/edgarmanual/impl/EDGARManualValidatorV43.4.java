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
 * Validator whose per-run state lives in instance fields. validate sets this state up through
 * initialize and resets it at the end. Two validations sharing one object at the same time would
 * overwrite each other's fields.
 */
public class EDGARManualValidatorV43 implements EDGARManualValidator {

    /**
     * The extension lists hold nothing between runs. validate sets them back to null after the
     * section checks.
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
     * option is not reset after a run, so the same section selection applies to every later
     * validate call on this object.
     */
    private EDGARManualValidationOption option;
    private InstanceAccessUtility instanceUtil = null;
    private SQLXBRLQuery query = null;
    private Context requiredContext = null;
    /**
     * domValidator is kept across runs. Only its cache is cleared at the end of validate, so it
     * must be non-null whenever validate reaches that point.
     */
    private EDGARManualDOMValidator domValidator;
    private DimensionalInstance dimInstance = null;
    private ERXL erxl;
    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;
    private ResourceLinkFilter resDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;
    /**
     * Created once with the object and emptied with clear() at the end of each run, never set to
     * null. Code that stores this list elsewhere sees it emptied after the run.
     */
    private List dimWarningList = new ArrayList();
    /**
     * Gates only sections 6.3.3 and 6.5.34. When false, those two are skipped even if the option
     * targets them; every other section is unaffected.
     */
    private boolean ifCheckHTML = true;

    /**
     * Performs validation.
     */
    private void validate(Instance instance, Set validSchemaNames, Document hintDocument) {
        // Checks arguments.
        if(instance == null) {
            // Both argument checks run before initialize, so a rejected call leaves the fields as
            // they were and needs no reset.
            throw new NullPointerException();
        }
        else if(instance.getSystemId() == null) {
            // A missing system ID is rejected here rather than inside a section check.
            throw new IllegalArgumentException("instance system ID is null");
        }

        // Must come before any section check, and it is the only consumer of validSchemaNames and
        // hintDocument in this method. Moving a check above this call would run it without the
        // per-run setup.
        initialize(instance, validSchemaNames, hintDocument);

        // Only checkEM_6_22 receives this list. Whether it is empty afterwards decides whether all
        // other sections run.
        List checkedSectionList = new ArrayList(5);

        // Checks sections.
        // The remaining sections are checked only when section 6.22 reports nothing.
        if(option.isTargetSection("6.22")) {
            // 6.22 runs first because its outcome gates the rest. If 6.22 is not targeted the list
            // stays empty and every other targeted section still runs.
            checkEM_6_22(instance, checkedSectionList);
        }

        // Any entry added by the 6.22 check skips every remaining section, including the combined
        // checks, but the cleanup below still runs.
        if(checkedSectionList.isEmpty()) {
            if(option.isTargetSection("6.3.1")) {
                checkEM_6_3_1(instance);
            }
            if(option.isTargetSection("6.3.2")) {
                checkEM_6_3_2(instance);
            }
            if(ifCheckHTML && option.isTargetSection("6.3.3")) {
                checkEM_6_3_3(instance);
            }
            if(option.isTargetSection("6.3.4")) {
                checkEM_6_3_4(instance);
            }
            if(option.isTargetSection("6.3.5")) {
                checkEM_6_3_5(instance);
            }
            if(option.isTargetSection("6.3.6")) {
                checkEM_6_3_6(instance);
            }
            if(option.isTargetSection("6.3.7")) {
                checkEM_6_3_7(instance);
            }
            if(option.isTargetSection("6.3.8")) {
                checkEM_6_3_8(instance);
            }
            if(option.isTargetSection("6.3.9")) {
                checkEM_6_3_9(instance);
            }
            if(option.isTargetSection("6.3.10")) {
                checkEM_6_3_10(instance);
            }
            if(option.isTargetSection("6.3.11")) {
                checkEM_6_3_11(instance);
            }
            if(option.isTargetSection("6.4.1")) {
                checkEM_6_4_1(instance);
            }
            if(option.isTargetSection("6.4.2")) {
                checkEM_6_4_2(instance);
            }
            if(option.isTargetSection("6.4.3")) {
                checkEM_6_4_3(instance);
            }
            if(option.isTargetSection("6.4.4")) {
                checkEM_6_4_4(instance);
            }
            if(option.isTargetSection("6.5.1")) {
                checkEM_6_5_1(instance);
            }
            if(option.isTargetSection("6.5.2")) {
                checkEM_6_5_2(instance);
            }
            if(option.isTargetSection("6.5.3")) {
                checkEM_6_5_3(instance);
            }
            if(option.isTargetSection("6.5.4")) {
                checkEM_6_5_4(instance);
            }
            if(option.isTargetSection("6.5.5")) {
                checkEM_6_5_5(instance);
            }
            if(option.isTargetSection("6.5.6")) {
                checkEM_6_5_6(instance);
            }
            if(option.isTargetSection("6.5.7")) {
                checkEM_6_5_7(instance);
            }
            if(option.isTargetSection("6.5.8")) {
                checkEM_6_5_8(instance);
            }
            if(option.isTargetSection("6.5.9")) {
                checkEM_6_5_9(instance);
            }
            if(option.isTargetSection("6.5.11")) {
                checkEM_6_5_11(instance);
            }
            if(option.isTargetSection("6.5.12")) {
                checkEM_6_5_12(instance);
            }
            if(option.isTargetSection("6.5.13")) {
                checkEM_6_5_13(instance);
            }
            if(option.isTargetSection("6.5.14")) {
                checkEM_6_5_14(instance);
            }
            // Called whether or not 6.5.15 or 6.5.16 is targeted; the two flags only say which
            // results are wanted. Unlike the 6.14.4/6.14.5 and 6.26.x calls, there is no guard
            // here, so skipping work when both flags are false is up to the callee.
            checkEM_6_5_15__16(instance,
                               option.isTargetSection("6.5.15"),
                               option.isTargetSection("6.5.16"));
            if(option.isTargetSection("6.5.17")) {
                checkEM_6_5_17(instance);
            }
            if(option.isTargetSection("6.5.18")) {
                checkEM_6_5_18(instance);
            }
            if(option.isTargetSection("6.5.19")) {
                checkEM_6_5_19(instance);
            }
            if(option.isTargetSection("6.5.20")) {
                checkEM_6_5_20(instance);
            }
            if(option.isTargetSection("6.5.21")) {
                checkEM_6_5_21(instance);
            }
            if(option.isTargetSection("6.5.22")) {
                checkEM_6_5_22(instance);
            }
            if(option.isTargetSection("6.5.23")) {
                checkEM_6_5_23(instance);
            }
            if(option.isTargetSection("6.5.24")) {
                checkEM_6_5_24(instance);
            }
            if(option.isTargetSection("6.5.25")) {
                checkEM_6_5_25(instance);
            }
            if(option.isTargetSection("6.5.26")) {
                checkEM_6_5_26(instance);
            }
            // Runs ahead of 6.5.27, out of numeric order. Like the other combined checks it is
            // entered even when all four flags are false.
            checkEM_6_5_28__31(instance,
                               option.isTargetSection("6.5.28"),
                               option.isTargetSection("6.5.29"),
                               option.isTargetSection("6.5.30"),
                               option.isTargetSection("6.5.31"));
            if(option.isTargetSection("6.5.27")) {
                checkEM_6_5_27(instance);
            }
            if(option.isTargetSection("6.5.32")) {
                checkEM_6_5_32(instance);
            }
            if(option.isTargetSection("6.5.33")) {
                checkEM_6_5_33(instance);
            }
            if(ifCheckHTML && option.isTargetSection("6.5.34")) {
                checkEM_6_5_34(instance);
            }
            if(option.isTargetSection("6.5.35")) {
                checkEM_6_5_35(instance);
            }
            if(option.isTargetSection("6.5.36")) {
                checkEM_6_5_36(instance);
            }
            if(option.isTargetSection("6.5.37")) {
                checkEM_6_5_37(instance);
            }
            if(option.isTargetSection("6.5.38")) {
                checkEM_6_5_38(instance);
            }
            if(option.isTargetSection("6.5.39")) {
                checkEM_6_5_39(instance);
            }
            if(option.isTargetSection("6.6.1")) {
                checkEM_6_6_1(instance);
            }
            if(option.isTargetSection("6.6.2")) {
                checkEM_6_6_2(instance);
            }
            if(option.isTargetSection("6.6.3")) {
                checkEM_6_6_3(instance);
            }
            if(option.isTargetSection("6.6.4")) {
                checkEM_6_6_4(instance);
            }
            if(option.isTargetSection("6.6.5")) {
                checkEM_6_6_5(instance);
            }
            if(option.isTargetSection("6.6.6")) {
                checkEM_6_6_6(instance);
            }
            if(option.isTargetSection("6.6.7")) {
                checkEM_6_6_7(instance);
            }
            if(option.isTargetSection("6.6.8")) {
                checkEM_6_6_8(instance);
            }
            if(option.isTargetSection("6.6.9")) {
                checkEM_6_6_9(instance);
            }
            if(option.isTargetSection("6.6.10")) {
                checkEM_6_6_10(instance);
            }
            if(option.isTargetSection("6.6.11")) {
                checkEM_6_6_11(instance);
            }
            if(option.isTargetSection("6.6.12")) {
                checkEM_6_6_12(instance);
            }
            if(option.isTargetSection("6.6.13")) {
                checkEM_6_6_13(instance);
            }
            if(option.isTargetSection("6.6.14")) {
                checkEM_6_6_14(instance);
            }
            if(option.isTargetSection("6.6.15")) {
                checkEM_6_6_15(instance);
            }
            if(option.isTargetSection("6.6.16")) {
                checkEM_6_6_16(instance);
            }
            if(option.isTargetSection("6.6.17")) {
                checkEM_6_6_17(instance);
            }
            if(option.isTargetSection("6.6.18")) {
                checkEM_6_6_18(instance);
            }
            if(option.isTargetSection("6.6.19")) {
                checkEM_6_6_19(instance);
            }
            if(option.isTargetSection("6.6.20")) {
                checkEM_6_6_20(instance);
            }
            if(option.isTargetSection("6.6.21")) {
                checkEM_6_6_21(instance);
            }
            if(option.isTargetSection("6.6.22")) {
                checkEM_6_6_22(instance);
            }
            if(option.isTargetSection("6.6.23")) {
                checkEM_6_6_23(instance);
            }
            if(option.isTargetSection("6.6.24")) {
                checkEM_6_6_24(instance);
            }
            if(option.isTargetSection("6.6.25")) {
                checkEM_6_6_25(instance);
            }
            if(option.isTargetSection("6.6.26")) {
                checkEM_6_6_26(instance);
            }
            if(option.isTargetSection("6.6.27")) {
                checkEM_6_6_27(instance);
            }
            if(option.isTargetSection("6.6.28")) {
                checkEM_6_6_28(instance);
            }
            if(option.isTargetSection("6.6.29")) {
                checkEM_6_6_29(instance);
            }
            if(option.isTargetSection("6.6.30")) {
                checkEM_6_6_30(instance);
            }
            if(option.isTargetSection("6.6.31")) {
                checkEM_6_6_31(instance);
            }
            if(option.isTargetSection("6.6.32")) {
                checkEM_6_6_32(instance);
            }
            if(option.isTargetSection("6.6.33")) {
                checkEM_6_6_33(instance);
            }
            if(option.isTargetSection("6.6.34")) {
                checkEM_6_6_34(instance);
            }
            if(option.isTargetSection("6.6.35")) {
                checkEM_6_6_35(instance);
            }
            if(option.isTargetSection("6.6.36")) {
                checkEM_6_6_36(instance);
            }
            if(option.isTargetSection("6.6.37")) {
                checkEM_6_6_37(instance);
            }
            if(option.isTargetSection("6.6.38")) {
                checkEM_6_6_38(instance);
            }
            if(option.isTargetSection("6.6.39")) {
                checkEM_6_6_39(instance);
            }
            if(option.isTargetSection("6.6.40")) {
                checkEM_6_6_40(instance);
            }
            if(option.isTargetSection("6.7.1")) {
                checkEM_6_7_1(instance);
            }
            if(option.isTargetSection("6.7.2")) {
                checkEM_6_7_2(instance);
            }
            if(option.isTargetSection("6.7.3")) {
                checkEM_6_7_3(instance);
            }
            // One call covers 6.7.4, 6.7.7 to 6.7.9, 6.7.11 to 6.7.13, 6.7.15 to 6.7.30, 6.8.5,
            // 6.8.11 and 6.11.5. None of these has its own call, which is why the 6.8 and 6.11
            // runs below leave out 6.8.5, 6.8.11 and 6.11.5. The flags follow that order, so
            // adding a section means changing both lists together.
            checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(instance,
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
            // 6.7.5 and 6.7.6 run after the combined 6.7 check, not in numeric order.
            if(option.isTargetSection("6.7.5")) {
                checkEM_6_7_5(instance);
            }
            if(option.isTargetSection("6.7.6")) {
                checkEM_6_7_6(instance);
            }
            // 6.7.10 and 6.7.14 share one call; it runs unguarded, like the other combined checks.
            checkEM_6_7_10_14(instance,
                              option.isTargetSection("6.7.10"),
                              option.isTargetSection("6.7.14"));
            if(option.isTargetSection("6.7.31")) {
                // Takes no instance argument, so anything it reads must be held by this validator.
                // It has to stay after initialize and before the reset at the end of validate.
                checkEM_6_7_31();
            }
            if(option.isTargetSection("6.7.32")) {
                // Same as 6.7.31: no instance argument, so it depends on this object's state being
                // set up.
                checkEM_6_7_32();
            }
            if(option.isTargetSection("6.8.1")) {
                checkEM_6_8_1(instance);
            }
            if(option.isTargetSection("6.8.2")) {
                checkEM_6_8_2(instance);
            }
            if(option.isTargetSection("6.8.3")) {
                checkEM_6_8_3(instance);
            }
            if(option.isTargetSection("6.8.4")) {
                checkEM_6_8_4(instance);
            }
            if(option.isTargetSection("6.8.6")) {
                checkEM_6_8_6(instance);
            }
            if(option.isTargetSection("6.8.7")) {
                checkEM_6_8_7(instance);
            }
            if(option.isTargetSection("6.8.8")) {
                checkEM_6_8_8(instance);
            }
            if(option.isTargetSection("6.8.9")) {
                checkEM_6_8_9(instance);
            }
            if(option.isTargetSection("6.8.10")) {
                checkEM_6_8_10(instance);
            }
            if(option.isTargetSection("6.8.12")) {
                checkEM_6_8_12(instance);
            }
            if(option.isTargetSection("6.8.13")) {
                checkEM_6_8_13(instance);
            }
            if(option.isTargetSection("6.8.14")) {
                checkEM_6_8_14(instance);
            }
            if(option.isTargetSection("6.8.15")) {
                checkEM_6_8_15(instance);
            }
            if(option.isTargetSection("6.8.16")) {
                checkEM_6_8_16(instance);
            }
            if(option.isTargetSection("6.8.17")) {
                checkEM_6_8_17(instance);
            }
            if(option.isTargetSection("6.8.18")) {
                checkEM_6_8_18(instance);
            }
            if(option.isTargetSection("6.8.19")) {
                checkEM_6_8_19(instance);
            }
            if(option.isTargetSection("6.8.20")) {
                checkEM_6_8_20(instance);
            }
            if(option.isTargetSection("6.8.21")) {
                checkEM_6_8_21(instance);
            }
            if(option.isTargetSection("6.8.22")) {
                checkEM_6_8_22(instance);
            }
            if(option.isTargetSection("6.8.23")) {
                checkEM_6_8_23(instance);
            }
            if(option.isTargetSection("6.9.1")) {
                checkEM_6_9_1(instance);
            }
            if(option.isTargetSection("6.9.2")) {
                checkEM_6_9_2(instance);
            }
            if(option.isTargetSection("6.9.3")) {
                checkEM_6_9_3(instance);
            }
            // Covers 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1. These have no
            // separate calls, and the 6.12, 6.14 and 6.16 runs below start after them. 6.9.7 and
            // 6.9.8 run after this call.
            checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance,
                                                         option.isTargetSection("6.9.4"),
                                                         option.isTargetSection("6.9.5"),
                                                         option.isTargetSection("6.9.6"),
                                                         option.isTargetSection("6.9.9"),
                                                         option.isTargetSection("6.12.1"),
                                                         option.isTargetSection("6.14.1"),
                                                         option.isTargetSection("6.14.2"),
                                                         option.isTargetSection("6.16.1"));
            if(option.isTargetSection("6.9.7")) {
                checkEM_6_9_7(instance);
            }
            if(option.isTargetSection("6.9.8")) {
                checkEM_6_9_8(instance);
            }
            // 6.10.1 to 6.10.4 share one call, entered even when all four flags are false.
            checkEM_6_10_1__4(instance,
                              option.isTargetSection("6.10.1"),
                              option.isTargetSection("6.10.2"),
                              option.isTargetSection("6.10.3"),
                              option.isTargetSection("6.10.4"));
            if(option.isTargetSection("6.10.5")) {
                checkEM_6_10_5(instance);
            }
            // 6.10.6 to 6.10.8 share one call; 6.10.5 runs between this and the previous combined
            // call.
            checkEM_6_10_6__8(instance,
                              option.isTargetSection("6.10.6"),
                              option.isTargetSection("6.10.7"),
                              option.isTargetSection("6.10.8"));
            if(option.isTargetSection("6.10.9")) {
                checkEM_6_10_9(instance);
            }
            if(option.isTargetSection("6.11.1")) {
                checkEM_6_11_1(instance);
            }
            if(option.isTargetSection("6.11.2")) {
                checkEM_6_11_2(instance);
            }
            if(option.isTargetSection("6.11.3")) {
                checkEM_6_11_3(instance);
            }
            if(option.isTargetSection("6.11.4")) {
                checkEM_6_11_4(instance);
            }
            if(option.isTargetSection("6.11.6")) {
                checkEM_6_11_6(instance);
            }
            if(option.isTargetSection("6.11.7")) {
                checkEM_6_11_7(instance);
            }
            if(option.isTargetSection("6.11.8")) {
                checkEM_6_11_8(instance);
            }
            if(option.isTargetSection("6.11.9")) {
                checkEM_6_11_9(instance);
            }
            if(option.isTargetSection("6.12.2")) {
                checkEM_6_12_2(instance);
            }
            if(option.isTargetSection("6.12.3")) {
                checkEM_6_12_3(instance);
            }
            if(option.isTargetSection("6.12.4")) {
                checkEM_6_12_4(instance);
            }
            if(option.isTargetSection("6.12.5")) {
                checkEM_6_12_5(instance);
            }
            if(option.isTargetSection("6.12.6")) {
                checkEM_6_12_6(instance);
            }
            if(option.isTargetSection("6.12.7")) {
                checkEM_6_12_7(instance);
            }
            if(option.isTargetSection("6.12.8")) {
                checkEM_6_12_8(instance);
            }
            if(option.isTargetSection("6.12.9")) {
                checkEM_6_12_9(instance);
            }
            if(option.isTargetSection("6.13.1")) {
                checkEM_6_13_1(instance);
            }
            if(option.isTargetSection("6.13.2")) {
                checkEM_6_13_2(instance);
            }
            if(option.isTargetSection("6.13.3")) {
                checkEM_6_13_3(instance);
            }
            if(option.isTargetSection("6.13.4")) {
                checkEM_6_13_4(instance);
            }
            if(option.isTargetSection("6.14.3")) {
                checkEM_6_14_3(instance);
            }
            // Unlike most combined checks, this one is entered only if at least one of its two
            // sections is targeted. The flags are read again for the call itself.
            if(option.isTargetSection("6.14.4") || option.isTargetSection("6.14.5")) {
                checkEM_6_14_4__5(instance, option.isTargetSection("6.14.4"), option.isTargetSection("6.14.5"));
            }
            if(option.isTargetSection("6.15.1")) {
                checkEM_6_15_1(instance);
            }
            if(option.isTargetSection("6.15.2")) {
                checkEM_6_15_2(instance);
            }
            if(option.isTargetSection("6.15.3")) {
                checkEM_6_15_3(instance);
            }
            if(option.isTargetSection("6.15.4")) {
                checkEM_6_15_4(instance);
            }
            if(option.isTargetSection("6.16.3")) {
                checkEM_6_16_3(instance);
            }
            if(option.isTargetSection("6.16.4")) {
                checkEM_6_16_4(instance);
            }
            if(option.isTargetSection("6.16.5")) {
                checkEM_6_16_5(instance);
            }
            if(option.isTargetSection("6.16.6")) {
                checkEM_6_16_6(instance);
            }
            if(option.isTargetSection("6.16.7")) {
                checkEM_6_16_7(instance);
            }
            if(option.isTargetSection("6.16.8")) {
                checkEM_6_16_8(instance);
            }
            if(option.isTargetSection("6.16.9")) {
                checkEM_6_16_9(instance);
            }
            if(option.isTargetSection("6.17.1")) {
                checkEM_6_17_1(instance);
            }
            if(option.isTargetSection("6.18.1")) {
                checkEM_6_18_1(instance);
            }
            if(option.isTargetSection("6.18.2")) {
                checkEM_6_18_2(instance);
            }
            if(option.isTargetSection("6.19.1")) {
                checkEM_6_19_1(instance);
            }
            // Entered only if at least one of 6.26.4 to 6.26.9 is targeted. With any one selected,
            // the call still receives all six flags so the callee can tell which results to keep.
            if(option.isTargetSection("6.26.4") ||
               option.isTargetSection("6.26.5") ||
               option.isTargetSection("6.26.6") ||
               option.isTargetSection("6.26.7") ||
               option.isTargetSection("6.26.8") ||
               option.isTargetSection("6.26.9")) {
                checkEM_6_26_4__5__6__7__8__9(instance,
                               option.isTargetSection("6.26.4"),
                               option.isTargetSection("6.26.5"),
                               option.isTargetSection("6.26.6"),
                               option.isTargetSection("6.26.7"),
                               option.isTargetSection("6.26.8"),
                               option.isTargetSection("6.26.9"));
            }
        }
        // Runs after the gate whether or not the sections were skipped. This is the only point in
        // validate that touches the DOM cache.
        domValidator.clearCache(); // Clear DOM cache.

        // Drops the per-run data so nothing from this instance is held after validate returns. The
        // next call gets fresh values from initialize, while option and domValidator are kept.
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
        // requiredContext and dimInstance are per-run too; leaving them set would keep this
        // instance's objects reachable after the call.
        requiredContext = null;
        dimInstance = null;
        // Cleared rather than set to null, because the field is created only once with the object
        // and later runs reuse it.
        dimWarningList.clear();
    }
}
