/*
 * Loads the application's icon images once, while the class initializes, and exposes them as
 * public static Icon constants. Each image is read by loadIcon, which asks openImageStream for a
 * stream from the directory named by the image.dir system property and otherwise from a classpath
 * resource beside this class. A missing or unreadable image leaves its constant null instead of
 * failing the class. Variants for abstract, reference and imported states are built by overlaying
 * small mark images on a base icon through getUnionIcon, so the static block must assign each base
 * before its variants. The public factories wrap an existing icon with a red cross, with a second
 * icon or with a scale rate, and main reports every Icon constant that ended up null.
 */
package com.belnonex.xml.xbrl.swing.image;

import com.belnonex.xml.xbrl.util.CommonConstants;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** class <code>Icons</code>

 */

public class Icons {

  /**
   * Read once when the class initializes, so changing the image.dir property afterwards does not
   * change which files are loaded. When it is null, or when the directory or a given file in it is
   * missing, that image comes from the classpath instead.
   */
  public static final String IMAGE_DIR = System.getProperty("image.dir");



  /**
   * Loaded from title.png, and also reused for TE_16_ICON and IC_16_ICON when
   * CommonConstants.CONSORTIUM_FUNCTION_ENABLED is true.
   */
  public static final Icon FJ_LOGO_ICON;

  public static final Icon TOP_ICON;

  public static final Icon TOP_ICON_MIN;

  public static final Icon ELEMENT_ICON;

  public static final Icon ELEMENT_ICON_MIN;

  public static final Icon ELEMENT_DARK_ICON;

  //Item

  public static final Icon ITEM_ICON;

  /**
   * Derived by overlay rather than loaded from a file. The same scheme holds for the TUPLE, PART
   * and OTHER groups: ABST adds the abstract mark, REF the reference mark, ABST_REF stacks both,
   * and the _IMP variants start from a separate imported base image and use the _imp marks.
   */
  public static final Icon ITEM_ICON_ABST;

  public static final Icon ITEM_ICON_REF;

  public static final Icon ITEM_ICON_ABST_REF;

  public static final Icon ITEM_ICON_IMP;

  public static final Icon ITEM_ICON_ABST_IMP;

  public static final Icon ITEM_ICON_REF_IMP;

  public static final Icon ITEM_ICON_ABST_REF_IMP;

  //Item Abstract

  public static final Icon ITEM_ABSTRACT_ICON;

  public static final Icon ITEM_ABSTRACT_ICON_IMP;

  //Tuple

  public static final Icon TUPLE_ICON;

  public static final Icon TUPLE_ICON_ABST;

  public static final Icon TUPLE_ICON_REF;

  public static final Icon TUPLE_ICON_ABST_REF;

  public static final Icon TUPLE_ICON_IMP;

  public static final Icon TUPLE_ICON_ABST_IMP;

  public static final Icon TUPLE_ICON_REF_IMP;

  public static final Icon TUPLE_ICON_ABST_REF_IMP;

  //Part

  public static final Icon PART_ICON;

  public static final Icon PART_ICON_ABST;

  public static final Icon PART_ICON_REF;

  public static final Icon PART_ICON_ABST_REF;

  public static final Icon PART_ICON_IMP;

  public static final Icon PART_ICON_ABST_IMP;

  public static final Icon PART_ICON_REF_IMP;

  public static final Icon PART_ICON_ABST_REF_IMP;

  //Other

  public static final Icon OTHER_ICON;

  public static final Icon OTHER_ICON_ABST;

  public static final Icon OTHER_ICON_REF;

  public static final Icon OTHER_ICON_ABST_REF;

  public static final Icon OTHER_ICON_IMP;

  public static final Icon OTHER_ICON_ABST_IMP;

  public static final Icon OTHER_ICON_REF_IMP;

  public static final Icon OTHER_ICON_ABST_REF_IMP;

  //Model Group

  public static final Icon MODEL_GROUP_ICON;

  //Imported Model Group

  public static final Icon MODEL_GROUP_ICON_IMP;

  //Facet Element

  public static final Icon FACET_ICON;

  //Type Element

  public static final Icon TYPE_DEFINITION_ICON;

  //Imported Type Element

  public static final Icon TYPE_DEFINITION_ICON_IMP;

  //Type Element: simple type

  public static final Icon TYPE_DEFINITION_ICON_ST;

  /**
   * Type definitions get only a derived reference variant by overlay; no abstract variant exists
   * for them.
   */
  public static final Icon TYPE_DEFINITION_ICON_ST_REF;

  public static final Icon TYPE_DEFINITION_ICON_ST_IMP;

  public static final Icon TYPE_DEFINITION_ICON_ST_REF_IMP;

  //Type Element:simple content

  public static final Icon TYPE_DEFINITION_ICON_SC;

  public static final Icon TYPE_DEFINITION_ICON_SC_REF;

  public static final Icon TYPE_DEFINITION_ICON_SC_IMP;

  public static final Icon TYPE_DEFINITION_ICON_SC_REF_IMP;

  //Type Element: complex content

  public static final Icon TYPE_DEFINITION_ICON_CC;

  public static final Icon TYPE_DEFINITION_ICON_CC_REF;

  public static final Icon TYPE_DEFINITION_ICON_CC_IMP;

  public static final Icon TYPE_DEFINITION_ICON_CC_REF_IMP;

  public static final Icon TYPE_DEFINITION_ICON_MIN;

  //Local Attribute

  public static final Icon ATTRIBUTE_ICON;

  public static final Icon ATTRIBUTE_ICON_REF;

  public static final Icon ATTRIBUTE_ICON_IMP;

  public static final Icon ATTRIBUTE_ICON_REF_IMP;

  public static final Icon GROUP_ICON;

  public static final Icon GROUP_ICON_REF;

  public static final Icon GROUP_ICON_IMP;

  public static final Icon GROUP_ICON_REF_IMP;

  public static final Icon ATTR_GROUP_ICON;

  public static final Icon ATTR_GROUP_ICON_REF;

  public static final Icon ATTR_GROUP_ICON_IMP;

  public static final Icon ATTR_GROUP_ICON_REF_IMP;

  public static final Icon NEGATED_LABEL_ICON;

  public static final Icon NEGATED_LABEL_SMALL_ICON;

  public static final Icon HAS_NEGATED_LABEL_ICON;

  public static final Icon LINK_ICON;

  public static final Icon LINK_OVR_ICON;

  public static final Icon LINK_DARK_ICON;

  public static final Icon LINK_DARK_OVR_ICON;

  public static final Icon LINK_PROHIBITED_ICON;

  public static final Icon LINK_PROHIBITED_OVR_ICON;

  public static final Icon LINK_DARK_PROHIBITED_ICON;

  public static final Icon LINK_DARK_PROHIBITED_OVR_ICON;

  public static final Icon ERROR_ICON;

  public static final Icon WARNING_ICON;

  public static final Icon INFO_ICON;

  /**
   * Not loaded from a file: the shared NoErrorIcon instance, a blank icon with ERROR_ICON's
   * dimensions.
   */
  public static final Icon NO_ERROR_ICON;

  // help

  public static final Icon FJ_LARGE_LOGO_ICON;

  public static final Icon UP_ICON;

  public static final Icon DOWN_ICON;

  public static final Icon LEFT_ICON;

  public static final Icon RIGHT_ICON;

  // DTS Tree

  public static final Icon DTS_ICON;

  public static final Icon CALCULATION_LINK_ICON;

  public static final Icon CALCULATION_LINK_ICON_IMP;

  public static final Icon DEFINITION_LINK_ICON;

  public static final Icon DEFINITION_LINK_ICON_IMP;

  public static final Icon PRESENTATION_LINK_ICON;

  public static final Icon PRESENTATION_LINK_ICON_IMP;

  public static final Icon LABEL_LINK_ICON;

  public static final Icon LABEL_LINK_ICON_IMP;

  public static final Icon REFERENCE_LINK_ICON;

  public static final Icon REFERENCE_LINK_ICON_IMP;

  public static final Icon USER_LINKBASE_ICON;

  public static final Icon USER_LINKBASE_ICON_IMP;

  public static final Icon FOOTNOTE_LINK_ICON;

  public static final Icon INSTANCE_ICON;

  public static final Icon SCHEMA_ICON;

  public static final Icon SCHEMA_ICON_IMP;

  public static final Icon SCHEMA_INC_ICON;

  public static final Icon SCHEMA_INC_ICON_IMP;

  public static final Icon XBRL_ICON;

  public static final Icon SEARCH_ICON;

  public static final Icon SEARCH_FORWARD_ICON;

  public static final Icon SEARCH_BACKWARD_ICON;

  public static final Icon PIN_ICON;

  public static final Icon TEXT_NODE_ICON;

  // attribute

  public static final Icon ATTR_NODE_ICON;

  public static final Icon ADD_TUPLE_ICON;

  public static final Icon REMOVE_TUPLE_ICON;

  public static final Icon CONTEXT_ICON;

  public static final Icon UNIT_ICON;

  public static final Icon CONTEXT_GROUP_ICON;

  public static final Icon SPLASH_ICON;

  public static final Icon PLUS_ICON;

  public static final Icon MINUS_ICON;

  public static final Icon CREDIT_ICON;

  public static final Icon DEBIT_ICON;

  public static final Icon INSTANT_ICON;

  public static final Icon DURATION_ICON;

  public static final Icon MAXIMUMIZE_ICON;

  public static final Icon UNMAXIMUMIZE_ICON;

  public static final Icon FUJITSU_SMALL_ICON;

  public static final Icon UP_DIR_ICON;

  public static final Icon DOWN_DIR_ICON;

  public static final Icon DIFF_LEFT_ICON;

  public static final Icon DIFF_RIGHT_ICON;

  public static final Icon DIFF_MOD_ICON;

  public static final Icon DIFF_TOP_ICON;

  public static final Icon DIFF_FIRST_ICON;

  public static final Icon DIFF_SECOND_ICON;

  public static final Icon DIFF_CONFLICTING_ICON;

  public static final Icon CAMERA_ICON;

  public static final Icon START_ICON;

  public static final Icon END_ICON;

  public static final Icon SWAP_ICON;

  public static final Icon MAPPING_ICON;

  public static final Icon CALENDAR_ICON;

  public static final Icon PREV_MONTH_ICON;

  public static final Icon NEXT_MONTH_ICON;

  public static final Icon PREV_YEAR_ICON;

  public static final Icon NEXT_YEAR_ICON;

  public static final Icon XMLS_ICON;

  public static final Icon BROKEN_LINK_ICON;

  public static final Icon OUT_OF_PROJECT_ICON;

  public static final Icon REMOTE_FILE_ICON;

  public static final Icon TAX_PACK_ICON;

  public static final Icon RSS_ICON;

  public static final Icon REMOTE_FILE_MAPPED_ICON;

  public static final Icon FOLDER_ICON;

  public static final Icon FOLDER_HTTP_ICON;

  public static final Icon OPEN_ANY_ICON;

  public static final Icon LOOP_ICON;

  public static final Icon COLLAPSE_ICON;

  public static final Icon UNCOLLAPSE_ICON;

  public static final Icon UNCOLLAPSE2_ICON;

  public static final Icon OPEN_TRIANGLE_ICON;

  public static final Icon OPEN_TRIANGLE_ICON_SMALLER;

  public static final Icon CLOSE_TRIANGLE_ICON;

  public static final Icon MENU_BUTTON_ICON;

  public static final Icon ITEM_SELECTION_ICON;

  public static final Icon TABLE_SETTING_ICON;

  public static final Icon VERSIONING_REPORT_ICON;

  /**
   * Not final, because the static block chooses their source from
   * CommonConstants.CONSORTIUM_FUNCTION_ENABLED.
   */
  public static Icon TE_16_ICON;

  public static Icon TE_48_ICON;

  public static Icon IC_16_ICON;

  public static Icon IC_48_ICON;

  public static final Icon BIZ_LOGO_ICON;

  /*

   * imageディレクトリに存在する、Iconsフィールドに対応したファイルの存在チェック

   * (検索基準ディレクトリは　System.getProperty("image.dir")から)

   */

  public static void main(String[] args)

      throws IllegalArgumentException, IllegalAccessException {

    // Because main runs inside Icons, the static block has already run, so field.get reads the
    // values it produced. getFields returns only public fields, which covers every constant here,
    // including the non-final TE and IC ones.
    Field[] fields = Icons.class.getFields();

    for (int i = 0; i < fields.length; i++) {

      Field field = fields[i];

      if (Modifier.isStatic(field.getModifiers())) {

        // Compares the declared type exactly, so only fields declared as Icon are checked; a field
        // declared as a subclass of Icon would be skipped.
        if (field.getType().equals(Icon.class)) {

          Icon icon = (Icon) field.get(null);

          // A null here means loadIcon found no file or failed to read it, or getUnionIcon caught
          // an exception while building the overlay.
          if (icon == null) {

            System.out.print(field.getName());

            System.out.println("\t\t... X");

          }



        }

      }



    }

    // Printed unconditionally, even after null fields were listed, so the result is judged by the
    // lines marked X, not by this final line.
    System.out.println("OK");

  }



  static {

    // overlay marks

    Icon markAbst = loadIcon("mark_abst.png");

    // The four marks are locals used only to build the overlay variants below. markAbst and
    // markRef go on normal bases, and the two _imp marks go on the imported bases.
    Icon markRef = loadIcon("mark_ref.png");

    Icon markAbstImp = loadIcon("mark_abst_imp.png");

    Icon markRefImp = loadIcon("mark_ref_imp.png");

    TOP_ICON = loadIcon("top.png");

    TOP_ICON_MIN = loadIcon("top_min.png");

    ELEMENT_ICON = loadIcon("element.png");

    ELEMENT_ICON_MIN = loadIcon("element_min.png");

    ELEMENT_DARK_ICON = loadIcon("element_imp.png");

    //Item

    ITEM_ICON = loadIcon("item.png");

    // When ITEM_ICON and markAbst are both ImageIcons, this yields a UnionImageIcon over their
    // images. If item.png failed to load, ITEM_ICON is null, instanceof is false, and the pair
    // goes to the UnionIcon branch instead.
    ITEM_ICON_ABST = getUnionIcon(ITEM_ICON, markAbst);

    ITEM_ICON_REF = getUnionIcon(ITEM_ICON, markRef);

    // Built from ITEM_ICON_ABST rather than ITEM_ICON so that both marks stack. ITEM_ICON_ABST
    // must be assigned first; reading a blank final by simple name before its assignment would not
    // compile.
    ITEM_ICON_ABST_REF = getUnionIcon(ITEM_ICON_ABST, markRef);

    ITEM_ICON_IMP = loadIcon("item_imp.png");

    ITEM_ICON_ABST_IMP = getUnionIcon(ITEM_ICON_IMP, markAbstImp);

    ITEM_ICON_REF_IMP = getUnionIcon(ITEM_ICON_IMP, markRefImp);

    ITEM_ICON_ABST_REF_IMP = getUnionIcon(ITEM_ICON_ABST_IMP, markRefImp);

    // Loaded from its own image file rather than derived from ITEM_ICON, so it does not depend on
    // ITEM_ICON_ABST or on markAbst.
    ITEM_ABSTRACT_ICON = loadIcon("item_abstract_true.png");

    ITEM_ABSTRACT_ICON_IMP = loadIcon("item_abstract_true_imp.png");



    //Tuple

    TUPLE_ICON = loadIcon("tuple.png");

    TUPLE_ICON_ABST = getUnionIcon(TUPLE_ICON, markAbst);

    TUPLE_ICON_REF = getUnionIcon(TUPLE_ICON, markRef);

    TUPLE_ICON_ABST_REF = getUnionIcon(TUPLE_ICON_ABST, markRef);

    TUPLE_ICON_IMP = loadIcon("tuple_imp.png");

    TUPLE_ICON_ABST_IMP = getUnionIcon(TUPLE_ICON_IMP, markAbstImp);

    TUPLE_ICON_REF_IMP = getUnionIcon(TUPLE_ICON_IMP, markRefImp);

    TUPLE_ICON_ABST_REF_IMP = getUnionIcon(TUPLE_ICON_ABST_IMP, markRefImp);

    //Part

    PART_ICON = loadIcon("part.png");

    PART_ICON_ABST = getUnionIcon(PART_ICON, markAbst);

    PART_ICON_REF = getUnionIcon(PART_ICON, markRef);

    PART_ICON_ABST_REF = getUnionIcon(PART_ICON_ABST, markRef);

    PART_ICON_IMP = loadIcon("part_imp.png");

    PART_ICON_ABST_IMP = getUnionIcon(PART_ICON_IMP, markAbstImp);

    PART_ICON_REF_IMP = getUnionIcon(PART_ICON_IMP, markRefImp);

    PART_ICON_ABST_REF_IMP = getUnionIcon(PART_ICON_ABST_IMP, markRefImp);

    //Other

    OTHER_ICON = loadIcon("other.png");

    OTHER_ICON_ABST = getUnionIcon(OTHER_ICON, markAbst);

    OTHER_ICON_REF = getUnionIcon(OTHER_ICON, markRef);

    OTHER_ICON_ABST_REF = getUnionIcon(OTHER_ICON_ABST, markRef);

    OTHER_ICON_IMP = loadIcon("other_imp.png");

    OTHER_ICON_ABST_IMP = getUnionIcon(OTHER_ICON_IMP, markAbstImp);

    OTHER_ICON_REF_IMP = getUnionIcon(OTHER_ICON_IMP, markRefImp);

    OTHER_ICON_ABST_REF_IMP = getUnionIcon(OTHER_ICON_ABST_IMP, markRefImp);

    //Model Group

    MODEL_GROUP_ICON = loadIcon("model_group.png");

    MODEL_GROUP_ICON_IMP = loadIcon("model_group_imp.png");

    //Facet Element

    FACET_ICON = loadIcon("facet.png");

    //Type Element

    TYPE_DEFINITION_ICON = loadIcon("type.png");

    TYPE_DEFINITION_ICON_IMP = loadIcon("type_imp.png");

    //Type Element: simple type

    TYPE_DEFINITION_ICON_ST = loadIcon("type1.png");

    TYPE_DEFINITION_ICON_ST_REF = getUnionIcon(TYPE_DEFINITION_ICON_ST, markRef);

    TYPE_DEFINITION_ICON_ST_IMP = loadIcon("type1_imp.png");

    TYPE_DEFINITION_ICON_ST_REF_IMP = getUnionIcon(TYPE_DEFINITION_ICON_ST_IMP, markRefImp);

    //Type Element: simple content

    TYPE_DEFINITION_ICON_SC = loadIcon("type2.png");

    TYPE_DEFINITION_ICON_SC_REF = getUnionIcon(TYPE_DEFINITION_ICON_SC, markRef);

    TYPE_DEFINITION_ICON_SC_IMP = loadIcon("type2_imp.png");

    TYPE_DEFINITION_ICON_SC_REF_IMP = getUnionIcon(TYPE_DEFINITION_ICON_SC_IMP, markRefImp);

    //Type Element: complex content

    TYPE_DEFINITION_ICON_CC = loadIcon("type3.png");

    TYPE_DEFINITION_ICON_CC_REF = getUnionIcon(TYPE_DEFINITION_ICON_CC, markRef);

    TYPE_DEFINITION_ICON_CC_IMP = loadIcon("type3_imp.png");

    TYPE_DEFINITION_ICON_CC_REF_IMP = getUnionIcon(TYPE_DEFINITION_ICON_CC_IMP, markRefImp);

    TYPE_DEFINITION_ICON_MIN = loadIcon("type_min.png");

    //Local Attribute

    ATTRIBUTE_ICON = loadIcon("attribute.png");

    // Attributes, groups and attribute groups get only reference overlays, each paired with its
    // own _imp base image for the imported case.
    ATTRIBUTE_ICON_REF = getUnionIcon(ATTRIBUTE_ICON, markRef);

    ATTRIBUTE_ICON_IMP = loadIcon("attribute_imp.png");

    ATTRIBUTE_ICON_REF_IMP = getUnionIcon(ATTRIBUTE_ICON_IMP, markRefImp);

    GROUP_ICON = loadIcon("group.png");

    GROUP_ICON_REF = getUnionIcon(GROUP_ICON, markRef);

    GROUP_ICON_IMP = loadIcon("group_imp.png");

    GROUP_ICON_REF_IMP = getUnionIcon(GROUP_ICON_IMP, markRefImp);

    ATTR_GROUP_ICON = loadIcon("attr_group.png");

    ATTR_GROUP_ICON_REF = getUnionIcon(ATTR_GROUP_ICON, markRef);

    ATTR_GROUP_ICON_IMP = loadIcon("attr_group_imp.png");

    ATTR_GROUP_ICON_REF_IMP = getUnionIcon(ATTR_GROUP_ICON_IMP, markRefImp);

    LINK_ICON = loadIcon("link.png");

    LINK_OVR_ICON = loadIcon("link_imp_or.png");

    LINK_DARK_ICON = loadIcon("link_imp.png");

    LINK_DARK_OVR_ICON = loadIcon("link_imp_or_imp.png");

    LINK_PROHIBITED_ICON = loadIcon("link_prohibit.png");

    LINK_PROHIBITED_OVR_ICON = loadIcon("link_prohibit.png");

    LINK_DARK_PROHIBITED_ICON = loadIcon("link_imp_prohibit.png");

    LINK_DARK_PROHIBITED_OVR_ICON = loadIcon("link_imp_or_imp_prohibit.png");

    ERROR_ICON = loadIcon("error.png");

    WARNING_ICON = loadIcon("warning.png");

    INFO_ICON = loadIcon("info.png");

    // Must follow the assignment of ERROR_ICON. The first use of NoErrorIcon initializes that
    // class, and its static fields read Icons.ERROR_ICON while Icons is still initializing on this
    // thread. If the two lines were swapped, it would read null and class initialization would
    // fail.
    NO_ERROR_ICON = NoErrorIcon.instance;

    FJ_LOGO_ICON = loadIcon("title.png");

    FJ_LARGE_LOGO_ICON = loadIcon("help.png");

    DTS_ICON = loadIcon("DTS.png");

    CALCULATION_LINK_ICON = loadIcon("cal.png");

    CALCULATION_LINK_ICON_IMP = loadIcon("cal_imp.png");

    DEFINITION_LINK_ICON = loadIcon("def.png");

    DEFINITION_LINK_ICON_IMP = loadIcon("def_imp.png");

    PRESENTATION_LINK_ICON = loadIcon("pre.png");

    PRESENTATION_LINK_ICON_IMP = loadIcon("pre_imp.png");

    LABEL_LINK_ICON = loadIcon("label.png");

    LABEL_LINK_ICON_IMP = loadIcon("label_imp.png");

    REFERENCE_LINK_ICON = loadIcon("ref.png");

    REFERENCE_LINK_ICON_IMP = loadIcon("ref_imp.png");

    USER_LINKBASE_ICON = loadIcon("userlinkbase.png");

    USER_LINKBASE_ICON_IMP = loadIcon("userlinkbase_imp.png");

    FOOTNOTE_LINK_ICON = loadIcon("footnotelink.png");

    INSTANCE_ICON = loadIcon("instance2.png");

    SCHEMA_ICON = loadIcon("xsd.png");

    SCHEMA_ICON_IMP = loadIcon("xsd_imp.png");

    SCHEMA_INC_ICON = loadIcon("xsd_inc.png");

    SCHEMA_INC_ICON_IMP = loadIcon("xsd_inc_imp.png");

    XBRL_ICON = loadIcon("xbrl.png");

    SEARCH_ICON = loadIcon("search.gif");

    SEARCH_FORWARD_ICON = loadIcon("sd2.png");

    SEARCH_BACKWARD_ICON = loadIcon("su2.png");

    PIN_ICON = loadIcon("pin.png");

    UP_ICON = loadIcon("arrow_u.png");

    DOWN_ICON = loadIcon("arrow_d.png");

    LEFT_ICON = loadIcon("arrow_l.png");

    RIGHT_ICON = loadIcon("arrow_r.png");

    TEXT_NODE_ICON = loadIcon("textnode.png");

    ATTR_NODE_ICON = loadIcon("attrnode.png");

    ADD_TUPLE_ICON = loadIcon("tuple_add.png");

    REMOVE_TUPLE_ICON = loadIcon("tuple_remove.png");

    CONTEXT_ICON = loadIcon("context.png");

    UNIT_ICON = loadIcon("unit.png");

    CONTEXT_GROUP_ICON = loadIcon("contextgroup.png");

    PLUS_ICON = loadIcon("plus.png");

    MINUS_ICON = loadIcon("minus.png");

    SPLASH_ICON = loadIcon("splash.gif");

    CREDIT_ICON = loadIcon("credit.png");

    DEBIT_ICON = loadIcon("debit.png");

    // duration

    INSTANT_ICON = loadIcon("instant.png");

    DURATION_ICON = loadIcon("duration.png");

    MAXIMUMIZE_ICON = loadIcon("max.png");

    UNMAXIMUMIZE_ICON = loadIcon("unmax.png");

    FUJITSU_SMALL_ICON = loadIcon("fujitsulogo.gif");

    UP_DIR_ICON = loadIcon("updir.png");

    DOWN_DIR_ICON = loadIcon("downdir.png");

    DIFF_LEFT_ICON = loadIcon("diff_left.png");

    DIFF_RIGHT_ICON = loadIcon("diff_right.png");

    DIFF_MOD_ICON = loadIcon("diff_mod.png");

    DIFF_TOP_ICON = loadIcon("diff_top.png");

    DIFF_FIRST_ICON = loadIcon("diff_first.png");

    DIFF_SECOND_ICON = loadIcon("diff_second.png");

    DIFF_CONFLICTING_ICON = loadIcon("diff_conf.png");

    CAMERA_ICON = loadIcon("camera.png");

    START_ICON = loadIcon("start.png");

    END_ICON = loadIcon("end.png");

    SWAP_ICON = loadIcon("swap.png");

    MAPPING_ICON = loadIcon("mapping.png");

    CALENDAR_ICON = loadIcon("calendar.png");

    PREV_MONTH_ICON = loadIcon("prev_month.png");

    NEXT_MONTH_ICON = loadIcon("next_month.png");

    PREV_YEAR_ICON = loadIcon("prev_year.png");

    NEXT_YEAR_ICON = loadIcon("next_year.png");

    XMLS_ICON = loadIcon("xmls.png");

    BROKEN_LINK_ICON = loadIcon("broken_link.png");

    OUT_OF_PROJECT_ICON = loadIcon("out_of_project.png");

    REMOTE_FILE_ICON = loadIcon("remote_file.png");
    TAX_PACK_ICON = loadIcon("taxpack.png");
    RSS_ICON = loadIcon("rss.png");

    REMOTE_FILE_MAPPED_ICON = loadIcon("remote_file_mapped.png");

    NEGATED_LABEL_ICON = loadIcon("negated.png");

    NEGATED_LABEL_SMALL_ICON = loadIcon("negated_small.png");

    HAS_NEGATED_LABEL_ICON = loadIcon("hasNegated.png");

    FOLDER_ICON = loadIcon("folder.png");

    FOLDER_HTTP_ICON = loadIcon("folder_http.png");

    OPEN_ANY_ICON = loadIcon("open_any.png");

    LOOP_ICON = loadIcon("loop.png");

    COLLAPSE_ICON = loadIcon("collapse.png");

    UNCOLLAPSE_ICON = loadIcon("uncollapse.png");

    UNCOLLAPSE2_ICON = loadIcon("uncollapse2.png");

    OPEN_TRIANGLE_ICON = loadIcon("openTriangle.png");

    OPEN_TRIANGLE_ICON_SMALLER = loadIcon("openTriangleSmaller.png");

    CLOSE_TRIANGLE_ICON = loadIcon("closeTriangle.png");

    TABLE_SETTING_ICON = loadIcon("tablesetting.png");



    VERSIONING_REPORT_ICON = loadIcon("verrep.png");

    MENU_BUTTON_ICON = loadIcon("menubutton.png");

    ITEM_SELECTION_ICON = loadIcon("item_selection.png");



    // With the flag on, the four TE and IC icons reuse the two logo icons loaded earlier in this
    // block instead of reading their own files. FJ_LOGO_ICON and FJ_LARGE_LOGO_ICON must therefore
    // be assigned before this point.
    if (com.belnonex.xml.xbrl.util.CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {

      TE_16_ICON = FJ_LOGO_ICON;

      TE_48_ICON = FJ_LARGE_LOGO_ICON;

      IC_16_ICON = FJ_LOGO_ICON;

      IC_48_ICON = FJ_LARGE_LOGO_ICON;

    } else {

      TE_16_ICON = loadIcon("taxedit_16.png");

      TE_48_ICON = loadIcon("taxedit_48.png");

      IC_16_ICON = loadIcon("inscrt_16.png");

      IC_48_ICON = loadIcon("inscrt_48.png");

    }



    BIZ_LOGO_ICON = loadIcon("biz_logo.png");



  }



  /**
   * Every member is static, so the class is never instantiated.
   */
  private Icons() {  }



  /**
   * Each call creates a new ErrorIcon that holds a reference to the given icon. It paints that
   * icon and then a translucent red cross over it, at the same size.
   */
  public static Icon getErrorIcon(Icon icon) {

    return new ErrorIcon(icon);

  }



  /**
   * Two ImageIcons are reduced to their Image objects for UnionImageIcon. Any other pair,
   * including one with a null argument (instanceof is false for null), is passed whole to
   * UnionIcon. Any exception from either constructor is caught and turned into null, so a derived
   * constant can be null even when its base image loaded.
   */
  public static Icon getUnionIcon(Icon icon1, Icon icon2) {

    try {

      // ImageIconの場合のみ軽量の画像ありアイコンを生成する

      if ((icon1 instanceof ImageIcon) && (icon2 instanceof ImageIcon)) {

        return new UnionImageIcon(((ImageIcon) icon1).getImage(),

                                  ((ImageIcon) icon2).getImage());

      } else {

        return new UnionIcon(icon1, icon2);

      }

    } catch (Exception ex) {

      return null;

    }

  }



  /**
   * An ImageIcon is unwrapped to its Image for ScalableImageIcon, while any other Icon, null
   * included, is passed whole to ScalableIcon with the same rate. Unlike getUnionIcon, exceptions
   * from either constructor reach the caller.
   */
  public static Icon getScalableIcon(Icon icon, double rate) {

    if (icon instanceof ImageIcon) {

      ImageIcon imageIcon = (ImageIcon) icon;

      return new ScalableImageIcon(imageIcon.getImage(), rate);

    } else {

      return new ScalableIcon(icon, rate);

    }

  }



  /**
   * Returns null when the file is in neither image.dir nor the classpath, or when reading fails,
   * so every constant loaded through it may be null. All bytes are copied into memory and the
   * stream is closed in finally, so ImageIcon builds the image from the byte array alone.
   */
  private static Icon loadIcon(String imageFileName) {

    InputStream inputStream = null;

    try {

      inputStream = openImageStream(imageFileName);

      if (inputStream==null) {

        return null;

      }

      // load image resources

      ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();

      // The loop reads at most 4096 bytes per call. With full reads, a 10000-byte file arrives as
      // 4096, 4096 and 1808 bytes, and then read returns -1 and the loop ends.
      byte[] buffer = new byte[4096];

      // load all bytes from image file; available() may report less than its full length.

      for (int length; (length = inputStream.read(buffer)) != -1;) {

        imageBytes.write(buffer, 0, length);

      }

      return new ImageIcon(imageBytes.toByteArray());

    } catch (IOException ex) {

      // A FileNotFoundException from openImageStream is an IOException, so it also ends here as
      // null.
      return null;

    } finally {

      // Failures while closing are ignored, because the result, an icon or null, is already
      // decided.
      if (inputStream != null) {

        try {

          inputStream.close();

        } catch (IOException ex1) {

        }

      }

    }

  }



  /**
   * Tries IMAGE_DIR/imageFileName first, then a resource resolved relative to this class's
   * package, because the name has no leading slash. Returns null when neither exists.
   * FileNotFoundException can still be thrown when the file exists but cannot be opened, for
   * example when the name is a directory.
   */
  private static InputStream openImageStream(String imageFileName)

      throws FileNotFoundException {

    InputStream inputStream = null;

    if (IMAGE_DIR != null) {

      File imageDir = new File(IMAGE_DIR);

      if (imageDir.exists()) {

        File imageFile = new File(imageDir, imageFileName);

        if (imageFile.exists()) {

          inputStream = new FileInputStream(imageFile);

        }

      }

    }

    if (inputStream == null) {

      inputStream = Icons.class.getResourceAsStream(imageFileName);

    }

    return inputStream;



  }



  /**
   * Paints nothing but the component's background over an area the size of ERROR_ICON, and is used
   * through one shared instance.
   */
  private static class NoErrorIcon implements Icon {

    static final NoErrorIcon instance = new NoErrorIcon();

    /**
     * Both sizes are captured once, when this nested class initializes. They are initialized after
     * instance, which does no harm because the constructor reads neither. If ERROR_ICON is null at
     * that moment, initialization throws.
     */
    private static int iconHeight = Icons.ERROR_ICON.getIconHeight();

    private static int iconWidth = Icons.ERROR_ICON.getIconWidth();

    public int getIconHeight() {

      return iconHeight;

    }



    public int getIconWidth() {

      return iconWidth;

    }



    public void paintIcon(Component c, Graphics g, int x, int y) {

      // Uses c's background, so c must not be null. For example, with a 16x16 ERROR_ICON painted
      // at (4,2), this fills x from 4 to 19 and y from 2 to 17.
      g.setColor(c.getBackground());

      g.fillRect(x, y, getIconWidth(), getIconHeight());

    }

  }



  /**
   * Takes its size from the wrapped icon and delegates painting to it, so the wrapped icon must be
   * non-null or every method fails.
   */
  private static class ErrorIcon implements Icon {

    private Icon icon;



    ErrorIcon(Icon icon) {

      this.icon = icon;

    }



    public int getIconHeight() {

      return icon.getIconHeight();

    }



    public int getIconWidth() {

      return icon.getIconWidth();

    }



    public void paintIcon(Component c, Graphics g, int x, int y) {

      icon.paintIcon(c, g, x, y);

      // Draws on a copy of the Graphics, so the composite, stroke and colour set below do not
      // carry over to the caller's g.
      Graphics2D g2d = (Graphics2D) g.create();

      g2d.getComposite();

      // SRC_OVER at 0.5 alpha blends the cross over the icon already painted, which stays visible
      // beneath it.
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,

          (float) 0.5));

      // Both line ends are inset by the stroke width so the 3-pixel stroke stays inside the icon.
      // For a 16x16 icon at (0,0), the diagonals run from (2,2) to (13,13) and from (13,2) to
      // (2,13).
      int sw = 3;

      g2d.setStroke(new BasicStroke(sw));

      g2d.setColor(Color.red);

      g2d.drawLine(x + sw - 1, y + sw - 1, x + getIconWidth() - sw,

                   y + getIconHeight() - sw);

      g2d.drawLine(x + getIconWidth() - sw, y + sw - 1, x + sw - 1,

                   y + getIconHeight() - sw);

    }

  }

}
