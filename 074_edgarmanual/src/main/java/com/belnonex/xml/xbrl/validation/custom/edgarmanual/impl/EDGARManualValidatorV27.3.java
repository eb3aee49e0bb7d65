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
 * Runs the selected EDGAR Filer Manual checks on one instance. Per-run state is built by
 * initialize and dropped at the end of validate, so one validator object can be used again for the
 * next instance.
 */
public class EDGARManualValidatorV27 implements EDGARManualValidator {
    /**
     * Per-run state. Each of these is set back to null at the end of validate.
     */
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;
    private List linkroleForBSorPL = null;

    private EDGARManualValidationOption option;

    private InstanceAccessUtility instanceUtil = null;
    private SQLXBRLQuery query = null;
    private Context requiredContext = null;
    private EDGARManualDOMValidator domValidator;
    private DimensionalInstance dimInstance = null;
    private ERXL erxl;
    /**
     * Filter fields are kept under the names they have here. They are reset to null after each run
     * along with the other per-run fields.
     */
    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;
    private ResourceLinkFilter resDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;

    /** */
    private List dimWarningList = new ArrayList();

    /**
     * {@inheritDoc}
     */
    public void validate(Instance instance, Set versions) {
        // Rejected before initialize runs, so a null instance leaves no per-run state behind.
        if (instance == null) {
            throw new NullPointerException();
        }
        // An instance with no system ID is also rejected before any setup or check runs.
        if (instance.getSystemId() == null) {
            throw new IllegalArgumentException(
                    "instance system ID is null");
        }

        // 各種準備処理
        initialize(instance, versions);



        // add section 6.22
        List nonUpdatePath = new ArrayList(5);
        // Section 6.22 runs first because its result decides whether any other section runs. When
        // 6.22 is not selected, nonUpdatePath stays empty and every other selected section runs.
        if (option.isTargetSection("6.22")) {
            checkEM_6_22(instance, nonUpdatePath);
        }

        // If 6.22 put any path into the list, every other section is skipped for this instance.
        // The cleanup at the end still runs.
        if(nonUpdatePath.isEmpty()){
            // execute validation for EDGAR Filer Manual
        	if (option.isTargetSection("6.3.1")) {
        		// Each section runs only when the option names it, matched by its section number
        		// string. A section number that is spelled differently is simply not run.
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
        	if (option.isTargetSection("6.4.1")) {
        		checkEM_6_4_1(instance);
        	}
        	if (option.isTargetSection("6.4.2")) {
        		checkEM_6_4_2(instance);
        	}
        	if (option.isTargetSection("6.4.3")) {
        		checkEM_6_4_3(instance);
        	}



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
            if (option.isTargetSection("6.5.9")) {
                checkEM_6_5_9(instance);
            }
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
            // Combined checks are called even when none of their flags is set. Each flag tells the
            // method which of its sections to report, so one pass can serve several sections.
            checkEM_6_5_15__16(instance,
                    option.isTargetSection("6.5.15"),
                    option.isTargetSection("6.5.16"));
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

            // Sections 6.5.28 to 6.5.31 run before 6.5.27. Checks run in the order written here,
            // not in numeric order.
            checkEM_6_5_28__31(instance,
                    option.isTargetSection("6.5.28"),
                    option.isTargetSection("6.5.29"),
                    option.isTargetSection("6.5.30"),
                    option.isTargetSection("6.5.31"));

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
            if (option.isTargetSection("6.5.37")) {
                checkEM_6_5_37(instance);
            }
            if (option.isTargetSection("6.5.38")) {
                checkEM_6_5_38(instance);
            }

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

            if (option.isTargetSection("6.7.1")) {
                checkEM_6_7_1(instance);
            }
            if (option.isTargetSection("6.7.2")) {
                checkEM_6_7_2(instance);
            }
            if (option.isTargetSection("6.7.3")) {
                checkEM_6_7_3(instance);
            }
            // This single pass also covers 6.8.5, 6.8.11 and 6.11.5. Those sections have no
            // separate call below, so removing a flag here drops that section entirely.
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
            // Sections 6.7.5, 6.7.6, 6.7.10 and 6.7.14 run after the combined 6.7 pass above.
            if (option.isTargetSection("6.7.5")) {
                checkEM_6_7_5(instance);
            }
            if (option.isTargetSection("6.7.6")) {
                checkEM_6_7_6(instance);
            }
            checkEM_6_7_10_14(instance,
                    option.isTargetSection("6.7.10"),
                    option.isTargetSection("6.7.14"));
            // These two checks take no instance argument.
            if (option.isTargetSection("6.7.31")) {
                checkEM_6_7_31();
            }
            if (option.isTargetSection("6.7.32")) {
                checkEM_6_7_32();
            }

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
            // Section 6.8.5 is handled in the combined 6.7 pass above.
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

            if (option.isTargetSection("6.9.1")) {
                checkEM_6_9_1(instance);
            }
            if (option.isTargetSection("6.9.2")) {
                checkEM_6_9_2(instance);
            }
            if (option.isTargetSection("6.9.3")) {
                checkEM_6_9_3(instance);
            }
            // This pass also serves 6.12.1, 6.14.1, 6.14.2 and 6.16.1. That is why the 6.12, 6.14
            // and 6.16 groups below start at later section numbers.
            checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance,
                    option.isTargetSection("6.9.4"),
                    option.isTargetSection("6.9.5"),
                    option.isTargetSection("6.9.6"),
                    option.isTargetSection("6.9.9"),
                    option.isTargetSection("6.12.1"),
                    option.isTargetSection("6.14.1"),
                    option.isTargetSection("6.14.2"),
                    option.isTargetSection("6.16.1"));
            if (option.isTargetSection("6.9.7")) {
                checkEM_6_9_7(instance);
            }
            if (option.isTargetSection("6.9.8")) {
                checkEM_6_9_8(instance);
            }

            checkEM_6_10_1__4(instance,
                    option.isTargetSection("6.10.1"),
                    option.isTargetSection("6.10.2"),
                    option.isTargetSection("6.10.3"),
                    option.isTargetSection("6.10.4"));
            if (option.isTargetSection("6.10.5")) {
                checkEM_6_10_5(instance);
            }
            checkEM_6_10_6__8(instance,
                    option.isTargetSection("6.10.6"),
                    option.isTargetSection("6.10.7"),
                    option.isTargetSection("6.10.8"));
            if (option.isTargetSection("6.10.9")) {
                checkEM_6_10_9(instance);
            }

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
            // Section 6.11.5 is handled in the combined 6.7 pass above.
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

            if (option.isTargetSection("6.14.3")) {
                checkEM_6_14_3(instance);
            }
            // Unlike the other combined calls, this one is made only when at least one of its two
            // sections is selected.
            if (option.isTargetSection("6.14.4") ||
                    option.isTargetSection("6.14.5")) {
                checkEM_6_14_4__5(instance,
                        option.isTargetSection("6.14.4"),
                        option.isTargetSection("6.14.5"));
            }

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

            if (option.isTargetSection("6.17.1")) {
                checkEM_6_17_1(instance);
            }

            if (option.isTargetSection("6.18.1")) {
                checkEM_6_18_1(instance);
            }
            if (option.isTargetSection("6.18.2")) {
                checkEM_6_18_2(instance);
            }

            if (option.isTargetSection("6.19.1")) {
                checkEM_6_19_1(instance);
            }

        }

        // release cache
        domValidator.clearCache();
        // Releases per-run references once the checks finish, so data from this instance is not
        // held after validate returns.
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
        dimWarningList.clear();
    }

    /**
     * {@inheritDoc}
     */
    public void validate(Source instance) {

    }

    /**
     * {@inheritDoc}
     */
    public void validate(Source instance, Set versions) {

    }

    /**
     * <p>XBRL ドキュメントタイプの添付には EDGARLink Online 提出テンプレート 1、2、3 を使用すること。</p>
     * <p>内容は検証しないため、常に未検証として報告する。</p>
     */
    private boolean checkEM_6_3_1(Instance instance) {
        // Nothing is read from the instance. The section is always reported with the
        // not-content-validated message, so it shows up in the results even though no check is
        // made.
        reportError("6.3.1",
                        "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null,
                3);
        // Always true. validate does not use the result.
        return true;
    }

    /**
     * <p>XBRL の各文書（インスタンス、スキーマ、リンクベース）を、次のドキュメントタイプを使用し、EDGAR の提出書類に
     * 添付すること。</p>
     */
    private boolean checkEM_6_3_2(Instance instance) {
        // Like 6.3.1, nothing is checked here. The attachment rule is only reported as not
        // content-validated.
        reportError("6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null,
                3);
        return true;
    }

}
