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
 * EDGAR Manual Validation v3 Instance Actual Validator
 */
public class EDGARManualValidatorV39
    implements EDGARManualValidator {
  /** Schema file of extension taxonomy */
  private List extensionSchemaList = null;
  /** Calculation linkbase list of extension taxonomy */
  private List extensionCalculationLinkbaseList = null;
  /** Presentation linkbase list of extension taxonomy */
  private List extensionPresentationLinkbaseList = null;
  /** Definition linkbase list of extension taxonomy */
  private List extensionDefinitionLinkbaseList = null;
  /** Label linkbase of extension taxonomy */
  private List extensionLabelLinkbaseList = null;
  /** Reference linkbase list of extension taxonomy */
  private List extensionReferenceLinkbaseList = null;
  /** Unspecified type link base of extension taxonomy */
  private List extensionUnspecifiedLinkbaseList = null;

  /** Link Role list for Balance Sheet or Income Statement */
  private List linkroleForBSorPL = null;

  /** Parsed validation option */
  private EDGARManualValidationOption option;
  /** Instance access utility */
  private InstanceAccessUtility instanceUtil = null;
  /** Query object */
  private SQLXBRLQuery query = null;
  /** Required context */
  private Context requiredContext = null;
  /** DOM validator */
  private EDGARManualDOMValidator domValidator;
  /** Dimensional instance */
  private DimensionalInstance dimInstance = null;
  /** ERXL file */
  private ERXL erxl;

  /** Filter to get complete Relations */
  private RelationLinkFilter relDoNothingFilter;
  /** Filter to get Relation which are resolved user defined labels */
  private RelationLinkFilter relResolvingFilter;
  /** Filter to get Relation which are resolved user defined labels and priority */
  private RelationLinkFilter relResolvingOrderingFilter;
  /** Filter to get complete Resources */
  private ResourceLinkFilter resDoNothingFilter;
  /** Filter to get Resource which are resolved user defined labels */
  private ResourceLinkFilter resResolvingFilter;
  /** Filter to get Resource which are resolved user defined labels and priority */
  private ResourceLinkFilter resResolvingOrderingFilter;

  /** Warning when it finds an item which is reported only as dimensional value */
  private List dimWarningList = new ArrayList();
  /** HTML check flag */
  private boolean ifCheckHTML = true;


  /**
   * Validation
   * @param instance Target Instance
   * @param other Other instances
   * @param log Log
   */
  private void validate(
    Instance instance, Set other, Document log) {

    // A null instance is rejected before anything is built or released.
    if(instance == null) {
      throw new NullPointerException();
    }
    // An instance without a system ID is refused up front with IllegalArgumentException rather
    // than failing inside a check.
    if(instance.getSystemId() == null) {
      throw new IllegalArgumentException("instance system ID is null");
    }
    // The argument checks come before this call, so a rejected instance never builds any state.
    // Everything below reads option, so it has to be usable once this returns.
    initialize(instance, other, log);

    // Check if separation of document and period exists
    List docPeroidList = new ArrayList(5);
    if(option.isTargetSection("6.22")) {
      // Section 6.22 runs first because it fills docPeroidList. If any entry is added, the guard
      // below skips every other section and only the release block runs. If 6.22 is not a target
      // section, the list stays empty and all selected sections run.
      checkEM_6_22(instance, docPeroidList);
    }
    // if multiple Document and Period Types, the other checks are skipped
    if(docPeroidList.isEmpty()) {

      // the order of output name-value pairs ascends by section number.

      if(option.isTargetSection("6.3.1")) {
        checkEM_6_3_1(instance);
      }
      if(option.isTargetSection("6.3.2")) {
        checkEM_6_3_2(instance);
      }
      // The HTML flag is tested before the section option, so when the flag is false the section
      // is never looked up. The same flag also gates 6.5.34.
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
      // This is called even when neither flag is set, so the method itself has to do nothing for
      // two false flags. The grouped calls at 583 and 633 are guarded instead and are not entered
      // when none of their sections is selected.
      checkEM_6_5_15__16(instance, option.isTargetSection("6.5.15"),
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
      // This pass runs ahead of 6.5.27, so output for 6.5.28 to 6.5.31 precedes it. Moving the
      // call changes the order of output pairs.
      checkEM_6_5_28__31(instance, option.isTargetSection("6.5.28"),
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
      // Like 6.3.3, this section is skipped whenever HTML checking is off, regardless of the
      // option.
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
      // This one pass covers most of 6.7 plus 6.8.5, 6.8.11 and 6.11.5, which have no separate
      // calls. Their output therefore appears here, ahead of 6.7.5 and all of 6.8. Sections 6.7.5,
      // 6.7.6, 6.7.10 and 6.7.14 are left out of it and handled just below.
      checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
          instance,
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
      if(option.isTargetSection("6.7.5")) {
        checkEM_6_7_5(instance);
      }
      if(option.isTargetSection("6.7.6")) {
        checkEM_6_7_6(instance);
      }
      // Sections 6.7.10 and 6.7.14 share one pass and get both flags even when neither is
      // selected.
      checkEM_6_7_10_14(instance, option.isTargetSection("6.7.10"),
                                  option.isTargetSection("6.7.14"));
      if(option.isTargetSection("6.7.31")) {
        // This takes no instance argument, unlike the other checks.
        checkEM_6_7_31();
      }
      if(option.isTargetSection("6.7.32")) {
        // This takes no instance argument, unlike the other checks.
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
      // This pass also answers for 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1, which have no calls
      // of their own. Their output comes before 6.9.7 and 6.9.8.
      checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
          instance,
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
      // Sections 6.10.1 to 6.10.4 share one pass that is always entered; each flag decides whether
      // its section reports.
      checkEM_6_10_1__4(instance, option.isTargetSection("6.10.1"),
                                  option.isTargetSection("6.10.2"),
                                  option.isTargetSection("6.10.3"),
                                  option.isTargetSection("6.10.4"));
      if(option.isTargetSection("6.10.5")) {
        checkEM_6_10_5(instance);
      }
      // Sections 6.10.6 to 6.10.8 share one pass that is always entered, between 6.10.5 and
      // 6.10.9.
      checkEM_6_10_6__8(instance, option.isTargetSection("6.10.6"),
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
      // The pair is entered only if at least one of 6.14.4 or 6.14.5 is selected. Both flags are
      // passed so the method can skip the other one.
      if(option.isTargetSection("6.14.4")||
         option.isTargetSection("6.14.5")) {
         checkEM_6_14_4__5(instance, option.isTargetSection("6.14.4"),
                                     option.isTargetSection("6.14.5"));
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
      // The grouped 6.26 pass is entered only when at least one of its six sections is selected.
      // Each flag is then passed through separately.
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

    // free cache data and instance utility objects for GC
    domValidator.clearCache();
    // The release block runs whether or not the checks were skipped by 6.22. It is not reached if
    // a check throws, so the fields then keep their state until the next initialize. A reused
    // validator must be reinitialized before any check reads these fields.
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
    log = null;
    relDoNothingFilter = null;
    relResolvingFilter = null;
    relResolvingOrderingFilter = null;
    resDoNothingFilter = null;
    resResolvingFilter = null;
    resResolvingOrderingFilter = null;
    requiredContext = null;
    dimInstance = null;
    // The list is emptied rather than set to null. The same object, created with the validator,
    // stays usable for a later run, while the fields above are null until set again.
    dimWarningList.clear();
  }

}
