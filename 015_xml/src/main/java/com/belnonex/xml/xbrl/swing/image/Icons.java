/*
 * Loads the application's icon images once, when the class initializes, into public static fields,
 * and builds variants by overlaying small mark images on base icons. Each image is read by
 * createIcon. It asks getInputStream for a stream, first from the directory named by the image.dir
 * system property and then from the class path, and buffers all the bytes into an ImageIcon. A
 * missing or unreadable file leaves its field null rather than failing. Static fields are assigned
 * in declaration order, so each mark and base icon must stay above the composite fields that use
 * it, and IMAGE_DIR must be assigned before any image is loaded. Helper factories can draw a red
 * cross over an icon, blend two icons or scale one, and main lists the public icon fields that
 * ended up null.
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
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A class collects icons. 
 */
public class Icons {


    /**
     * Directory of image files
     */
    public static final String IMAGE_DIR = System.getProperty("image.dir");

    /** Mark overlaid on abstract icons. */
    private static final Icon ABST_MARK_ICON = createIcon("mark_abst.png");
    /** Mark overlaid on referenced icons. */
    private static final Icon REF_MARK_ICON = createIcon("mark_ref.png");
    /** Mark overlaid on imported abstract icons. */
    private static final Icon ABST_MARK_ICON_IMP = createIcon("mark_abst_imp.png");
    /** Mark overlaid on imported referenced icons. */
    private static final Icon REF_MARK_ICON_IMP = createIcon("mark_ref_imp.png");
    
    /**
     * Logo ICON 
     */
    public static final Icon FJ_LOGO_ICON = createIcon("title.png");
    
    /**
     * Top Window ICON 
     */
    public static final Icon TOP_ICON = createIcon("top.png");
    
    /**
     * Top Window ICON MINIMUM
     */
    public static final Icon TOP_ICON_MIN = createIcon("top_min.png");


    /**
     * Element ICON
     */
    public static final Icon ELEMENT_ICON = createIcon("element.png");

    /**
     * Element ICON MINIMUM
     */
    public static final Icon ELEMENT_ICON_MIN = createIcon("element_min.png");

    /**
     * Imported variant of the element icon, read from its own "_imp" image like the other imported
     * base icons rather than composed from marks.
     */
    public static final Icon ELEMENT_DARK_ICON = createIcon("element_imp.png");
    

    /** Item icon */
    public static final Icon ITEM_ICON = createIcon("item.png");
    /**
     * Abstract item icon.
     * @see #ITEM_ICON
     * @see #ABST_MARK_ICON
     */
    public static final Icon ITEM_ICON_ABST = getUnionIcon(ITEM_ICON, ABST_MARK_ICON);
    /**
     * Referenced item icon.
     * @see #ITEM_ICON
     * @see #REF_MARK_ICON
     */
    public static final Icon ITEM_ICON_REF = getUnionIcon(ITEM_ICON, REF_MARK_ICON);
    /**
     * Referenced abstract item icon.
     * @see #ITEM_ICON_ABST
     * @see #REF_MARK_ICON
     */
    public static final Icon ITEM_ICON_ABST_REF = getUnionIcon(ITEM_ICON_ABST, REF_MARK_ICON);



    /**
     * Imported item icon.
     * @see #ITEM_ICON
     */
    public static final Icon ITEM_ICON_IMP = createIcon("item_imp.png");
    /**
     * Imported abstract item icon.
     * @see #ITEM_ICON
     * @see #ABST_MARK_ICON_IMP
     */
    public static final Icon ITEM_ICON_ABST_IMP = getUnionIcon(ITEM_ICON_IMP, ABST_MARK_ICON_IMP);
    /**
     * Imported Referenced item icon.
     * @see #ITEM_ICON
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon ITEM_ICON_REF_IMP = getUnionIcon(ITEM_ICON_IMP, REF_MARK_ICON_IMP);
    /**
     * Imported abstract referenced item icon.
     * @see #ITEM_ICON_ABST
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon ITEM_ICON_ABST_REF_IMP = getUnionIcon(ITEM_ICON_ABST_IMP, REF_MARK_ICON_IMP);


    /**
     * Abstract item icon.
     * @see #ITEM_ICON
     */
    public static final Icon ITEM_ABSTRACT_ICON = createIcon("item_abstract_true.png");
    /**
     * Imported abstract item icon.
     */
    public static final Icon ITEM_ABSTRACT_ICON_IMP = createIcon("item_abstract_true_imp.png");


    /** Tuple icon.
     */
    public static final Icon TUPLE_ICON = createIcon("tuple.png");
    /**
     * Abstract tuple icon.
     * @see #TUPLE_ICON
     * @see #ABST_MARK_ICON
     */
    public static final Icon TUPLE_ICON_ABST = getUnionIcon(TUPLE_ICON, ABST_MARK_ICON);
    /**
     * Referenced tuple icon.
     * @see #TUPLE_ICON
     * @see #REF_MARK_ICON
     */
    public static final Icon TUPLE_ICON_REF = getUnionIcon(TUPLE_ICON, REF_MARK_ICON);
    /**
     * Abstract Referenced tuple icon.
     * @see #TUPLE_ICON
     * @see #ABST_MARK_ICON
     * @see #REF_MARK_ICON
     */
    public static final Icon TUPLE_ICON_ABST_REF = getUnionIcon(TUPLE_ICON_ABST, REF_MARK_ICON);



    /**
     * Imported tuple icon.
     * @see #TUPLE_ICON
     * @see #ABST_MARK_ICON_IMP
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon TUPLE_ICON_IMP =createIcon("tuple_imp.png");
    /**
     * Imported abstract tuple icon.
     * @see #TUPLE_ICON
     * @see #ABST_MARK_ICON_IMP
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon TUPLE_ICON_ABST_IMP = getUnionIcon(TUPLE_ICON_IMP, ABST_MARK_ICON_IMP);
    /**
     * Imported Referenced tuple icon.
     * @see #TUPLE_ICON
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon TUPLE_ICON_REF_IMP = getUnionIcon(TUPLE_ICON_IMP, REF_MARK_ICON_IMP);
    /**
     * Imported abstract referenced tuple icon.
     * @see #TUPLE_ICON
     * @see #ABST_MARK_ICON_IMP
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon TUPLE_ICON_ABST_REF_IMP = getUnionIcon(TUPLE_ICON_ABST_IMP, REF_MARK_ICON_IMP);

    /**
     * Base part icon. The seven fields after it follow the item pattern: the plain base and the
     * imported base (loaded from its own file) each get abstract, referenced and
     * abstract-plus-referenced forms. The last form is made by laying the reference mark over the
     * already composed abstract form.
     */
    public static final Icon PART_ICON = createIcon("part.png");
    /**
     * Abstract part icon.
     * @see #PART_ICON
     * @see #ABST_MARK_ICON
     */
    public static final Icon PART_ICON_ABST = getUnionIcon(PART_ICON, ABST_MARK_ICON);
    /**
     * Referenced part icon.
     * @see #PART_ICON
     * @see #REF_MARK_ICON
     */
    public static final Icon PART_ICON_REF = getUnionIcon(PART_ICON, REF_MARK_ICON);
    /**
     * Abstract Referenced part icon.
     * @see #PART_ICON
     * @see #ABST_MARK_ICON
     * @see #REF_MARK_ICON
     */
    public static final Icon PART_ICON_ABST_REF = getUnionIcon(PART_ICON_ABST, REF_MARK_ICON);

    /**
     * Imported part icon.
     * @see #PART_ICON
     * @see #ABST_MARK_ICON_IMP
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon PART_ICON_IMP =createIcon("part_imp.png");
    /**
     * Imported abstract part icon.
     * @see #PART_ICON
     * @see #ABST_MARK_ICON_IMP
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon PART_ICON_ABST_IMP = getUnionIcon(PART_ICON_IMP, ABST_MARK_ICON_IMP);
    /**
     * Imported Referenced part icon.
     * @see #PART_ICON
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon PART_ICON_REF_IMP = getUnionIcon(PART_ICON_IMP, REF_MARK_ICON_IMP);
    /**
     * Imported abstract referenced part icon.
     * @see #PART_ICON
     * @see #ABST_MARK_ICON_IMP
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon PART_ICON_ABST_REF_IMP = getUnionIcon(PART_ICON_ABST_IMP, REF_MARK_ICON_IMP);


    /**
     * Base "other" icon, expanded into the same eight-field set as items and parts. The imported
     * forms use the _IMP marks, so the marks are layered onto the imported base.
     */
    public static final Icon OTHER_ICON = createIcon("other.png");
    /**
     * Abstract other icon.
     * @see #OTHER_ICON
     * @see #ABST_MARK_ICON
     */
    public static final Icon OTHER_ICON_ABST = getUnionIcon(OTHER_ICON, ABST_MARK_ICON);
    /**
     * Referenced other icon.
     * @see #OTHER_ICON
     * @see #REF_MARK_ICON
     */
    public static final Icon OTHER_ICON_REF = getUnionIcon(OTHER_ICON, REF_MARK_ICON);
    /**
     * Referenced abstract other icon.
     * @see #OTHER_ICON
     * @see #ABST_MARK_ICON
     * @see #REF_MARK_ICON
     */
    public static final Icon OTHER_ICON_ABST_REF = getUnionIcon(OTHER_ICON_ABST, REF_MARK_ICON);

    /**
     * Imported other icon.
     * @see #OTHER_ICON
     * @see #ABST_MARK_ICON_IMP
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon OTHER_ICON_IMP = createIcon("other_imp.png");
    /**
     * Imported other abstract item icon.
     * @see #OTHER_ICON
     * @see #ABST_MARK_ICON_IMP
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon OTHER_ICON_ABST_IMP = getUnionIcon(OTHER_ICON_IMP, ABST_MARK_ICON_IMP);
    /**
     * Imported other Referenced item icon.
     * @see #OTHER_ICON
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon OTHER_ICON_REF_IMP = getUnionIcon(OTHER_ICON_IMP, REF_MARK_ICON_IMP);
    /**
     * Imported abstract other referenced item icon.
     * @see #OTHER_ICON
     * @see #ABST_MARK_ICON_IMP
     * @see #REF_MARK_ICON_IMP
     */
    public static final Icon OTHER_ICON_ABST_REF_IMP = getUnionIcon(OTHER_ICON_ABST_IMP, REF_MARK_ICON_IMP);


    /** model group icon. */
    public static final Icon MODEL_GROUP_ICON = createIcon("model_group.png");
    /** imported model group icon. */
    public static final Icon MODEL_GROUP_ICON_IMP = createIcon("model_group_imp.png");

    public static final Icon FACET_ICON = createIcon("facet.png");

    /**
     * Type definition icons: the generic icon and its imported and minimum forms stand alone. The
     * three numbered images each get only a reference-marked form, in a plain and an imported
     * version; no abstract mark is applied to types.
     */
    public static final Icon TYPE_DEFINITION_ICON = createIcon("type.png");
    public static final Icon TYPE_DEFINITION_ICON_IMP = createIcon("type_imp.png");
    public static final Icon TYPE_DEFINITION_ICON_ST= createIcon("type1.png");
    /**
     * Reference mark layered onto the plain type1 image; the imported counterpart below uses
     * REF_MARK_ICON_IMP on the imported type1 image instead.
     */
    public static final Icon TYPE_DEFINITION_ICON_ST_REF =
	getUnionIcon(TYPE_DEFINITION_ICON_ST, REF_MARK_ICON);
    public static final Icon TYPE_DEFINITION_ICON_ST_IMP = createIcon("type1_imp.png");
    public static final Icon TYPE_DEFINITION_ICON_ST_REF_IMP =
	getUnionIcon(TYPE_DEFINITION_ICON_ST_IMP, REF_MARK_ICON_IMP);

    public static final Icon TYPE_DEFINITION_ICON_SC= createIcon("type2.png");
    public static final Icon TYPE_DEFINITION_ICON_SC_REF =
	getUnionIcon(TYPE_DEFINITION_ICON_SC, REF_MARK_ICON);
    public static final Icon TYPE_DEFINITION_ICON_SC_IMP = createIcon("type2_imp.png");
    public static final Icon TYPE_DEFINITION_ICON_SC_REF_IMP =
	getUnionIcon(TYPE_DEFINITION_ICON_SC_IMP, REF_MARK_ICON_IMP);

    public static final Icon TYPE_DEFINITION_ICON_CC= createIcon("type3.png");
    public static final Icon TYPE_DEFINITION_ICON_CC_REF =
	getUnionIcon(TYPE_DEFINITION_ICON_CC, REF_MARK_ICON);
    public static final Icon TYPE_DEFINITION_ICON_CC_IMP = createIcon("type3_imp.png");
    public static final Icon TYPE_DEFINITION_ICON_CC_REF_IMP =
	getUnionIcon(TYPE_DEFINITION_ICON_CC_IMP, REF_MARK_ICON_IMP);

    public static final Icon TYPE_DEFINITION_ICON_MIN = createIcon("type_min.png"); 

    public static final Icon ATTRIBUTE_ICON = createIcon("attribute.png");
    /**
     * Attributes, groups and attribute groups get only a reference mark, as a plain pair and an
     * imported pair, each composed from a base loaded from its own file.
     */
    public static final Icon ATTRIBUTE_ICON_REF = getUnionIcon(ATTRIBUTE_ICON, REF_MARK_ICON);
    public static final Icon ATTRIBUTE_ICON_IMP = createIcon("attribute_imp.png");
    public static final Icon ATTRIBUTE_ICON_REF_IMP = getUnionIcon(ATTRIBUTE_ICON_IMP, REF_MARK_ICON_IMP);

    public static final Icon GROUP_ICON = createIcon("group.png");
    public static final Icon GROUP_ICON_REF = getUnionIcon(GROUP_ICON, REF_MARK_ICON);
    public static final Icon GROUP_ICON_IMP = createIcon("group_imp.png");
    public static final Icon GROUP_ICON_REF_IMP = getUnionIcon(GROUP_ICON_IMP, REF_MARK_ICON_IMP);

    public static final Icon ATTR_GROUP_ICON = createIcon("attr_group.png");
    public static final Icon ATTR_GROUP_ICON_REF = getUnionIcon(ATTR_GROUP_ICON, REF_MARK_ICON);
    public static final Icon ATTR_GROUP_ICON_IMP = createIcon("attr_group_imp.png");
    public static final Icon ATTR_GROUP_ICON_REF_IMP = getUnionIcon(ATTR_GROUP_ICON_IMP, REF_MARK_ICON_IMP);

    // link icon
    public static final Icon LINK_ICON = createIcon("link.png");

    /**
     * Link variants are each read from a separate file; none of them is built with getUnionIcon.
     */
    public static final Icon LINK_OVR_ICON = createIcon("link_imp_or.png");

    public static final Icon LINK_DARK_ICON = createIcon("link_imp.png"); 

    public static final Icon LINK_DARK_OVR_ICON = createIcon("link_imp_or_imp.png"); 

    public static final Icon LINK_PROHIBITED_ICON = createIcon("link_prohibit.png"); 
    /**
     * Reads the same file as LINK_PROHIBITED_ICON, so both fields show one image through two
     * separate ImageIcon instances.
     */
    public static final Icon LINK_PROHIBITED_OVR_ICON = createIcon("link_prohibit.png"); 

    public static final Icon LINK_DARK_PROHIBITED_ICON = createIcon("link_imp_prohibit.png"); 
    

    public static final Icon LINK_DARK_PROHIBITED_OVR_ICON = createIcon("link_imp_or_imp_prohibit.png"); 
    /**
     * ERROR_ICON must be assigned before NO_ERROR_ICON below, because NoErrorIcon takes its width
     * and height from it when its own class initializes.
     */
    public static final Icon ERROR_ICON = createIcon("error.png");
    public static final Icon WARNING_ICON = createIcon("warning.png");
    public static final Icon WARNING_ICON_LARGE = createIcon("warning_large.png");
    public static final Icon INFO_ICON = createIcon("info.png");
    
    /**
     * Reading NoErrorIcon.INSTANCE here triggers NoErrorIcon's static initialization, and
     * ERROR_ICON above is already assigned at that point. If error.png did not load, ERROR_ICON is
     * null, so that initialization throws and the initialization of Icons stops with it.
     */
    public static final Icon NO_ERROR_ICON = NoErrorIcon.INSTANCE;

    /**
     * A blank icon of the same size as the error icon.
     */
    private static class NoErrorIcon implements Icon {
	
	/**
	 * The instance is created before height and width are set. That is harmless, because the
	 * getters read the static fields on each call instead of copying them in a constructor.
	 */
	static final NoErrorIcon INSTANCE = new NoErrorIcon();
	/**
	 * Size is read once from ERROR_ICON, so this blank placeholder occupies the same space as the
	 * error icon.
	 */
	private static int height = ERROR_ICON.getIconHeight();
	private static int width = ERROR_ICON.getIconWidth();
	
	public int getIconHeight() {
	    return height;
	}
	
	public int getIconWidth() {
	    return width;
	}
	
	public void paintIcon(Component c, Graphics g, int x, int y) {
	    // Paints the component's background colour over the whole area rather than leaving it
	    // untouched, so anything drawn there before is covered. The Component argument must not be
	    // null.
	    g.setColor(c.getBackground());
	    g.fillRect(x, y, getIconWidth(), getIconHeight());
	}
    }


    public static final Icon FJ_LARGE_LOGO_ICON = createIcon("help.png");
    public static final Icon UP_ICON = createIcon("arrow_u.png");
    public static final Icon DOWN_ICON = createIcon("arrow_d.png");
    public static final Icon LEFT_ICON = createIcon("arrow_l.png");
    public static final Icon RIGHT_ICON = createIcon("arrow_r.png");

    public static final Icon DTS_ICON =  createIcon("DTS.png");

    public static final Icon CALCULATION_LINK_ICON = createIcon("cal.png");
    public static final Icon CALCULATION_LINK_ICON_IMP = createIcon("cal_imp.png");
    public static final Icon DEFINITION_LINK_ICON = createIcon("def.png");
    public static final Icon DEFINITION_LINK_ICON_IMP = createIcon("def_imp.png");
    public static final Icon PRESENTATION_LINK_ICON = createIcon("pre.png");
    public static final Icon PRESENTATION_LINK_ICON_IMP = createIcon("pre_imp.png");
    public static final Icon LABEL_LINK_ICON = createIcon("label.png");
    public static final Icon LABEL_LINK_ICON_IMP = createIcon("label_imp.png");
    public static final Icon REFERENCE_LINK_ICON = createIcon("ref.png");
    public static final Icon REFERENCE_LINK_ICON_IMP = createIcon("ref_imp.png");
    public static final Icon USER_LINKBASE_ICON = createIcon("userlinkbase.png");
    public static final Icon USER_LINKBASE_ICON_IMP = createIcon("userlinkbase_imp.png");
    public static final Icon FOOTNOTE_LINK_ICON = createIcon("footnotelink.png");
    public static final Icon INSTANCE_ICON = createIcon("instance2.png");
    public static final Icon SCHEMA_ICON = createIcon("xsd.png");    
    public static final Icon SCHEMA_ICON_IMP = createIcon("xsd_imp.png");    

    public static final Icon SCHEMA_INC_ICON = createIcon("xsd_inc.png");    
    public static final Icon SCHEMA_INC_ICON_IMP = createIcon("xsd_inc_imp.png");    

    public static final Icon XBRL_ICON = createIcon("xbrl.png");
    
    /**
     * Loaded from a GIF in the same way as the PNG files; createIcon never looks at the extension
     * and hands the raw bytes to ImageIcon.
     */
    public static final Icon SEARCH_ICON = createIcon("search.gif");
    public static final Icon SEARCH_FORWARD_ICON = createIcon("sd2.png");
    public static final Icon SEARCH_BACKWARD_ICON = createIcon("su2.png");
    public static final Icon PIN_ICON = createIcon("pin.png");
  
    public static final Icon TEXT_NODE_ICON = createIcon("textnode.png");
    public static final Icon ATTR_NODE_ICON = createIcon("attrnode.png");    

    public static final Icon ADD_TUPLE_ICON = createIcon("tuple_add.png");
    public static final Icon REMOVE_TUPLE_ICON = createIcon("tuple_remove.png");
    public static final Icon CONTEXT_ICON = createIcon("context.png");
    public static final Icon UNIT_ICON = createIcon("unit.png");
    public static final Icon CONTEXT_GROUP_ICON = createIcon("contextgroup.png");

    public static final Icon SPLASH_ICON = createIcon("splash.gif");

    public static final Icon PLUS_ICON = createIcon("plus.png");
    public static final Icon MINUS_ICON = createIcon("minus.png");
    public static final Icon CREDIT_ICON = createIcon("credit.png");
    public static final Icon DEBIT_ICON = createIcon("debit.png");
    public static final Icon INSTANT_ICON = createIcon("instant.png");
    public static final Icon DURATION_ICON = createIcon("duration.png");

    public static final Icon MAXIMUMIZE_ICON = createIcon("max.png");
    public static final Icon UNMAXIMUMIZE_ICON = createIcon("unmax.png");

    public static final Icon FUJITSU_SMALL_ICON = createIcon("fujitsulogo.gif");
    public static final Icon UP_DIR_ICON = createIcon("updir.png");
    public static final Icon DOWN_DIR_ICON = createIcon("downdir.png");

    public static final Icon DIFF_LEFT_ICON = createIcon("diff_left.png");
    public static final Icon DIFF_RIGHT_ICON = createIcon("diff_right.png");
    public static final Icon DIFF_MOD_ICON = createIcon("diff_mod.png");
    public static final Icon DIFF_TOP_ICON = createIcon("diff_top.png");

    public static final Icon DIFF_FIRST_ICON = createIcon("diff_first.png");
    public static final Icon DIFF_SECOND_ICON = createIcon("diff_second.png");
    public static final Icon DIFF_CONFLICTING_ICON = createIcon("diff_conf.png");

    public static final Icon CAMERA_ICON = createIcon("camera.png");
    public static final Icon START_ICON = createIcon("start.png");
    public static final Icon END_ICON = createIcon("end.png");

    public static final Icon SWAP_ICON = createIcon("swap.png");
    public static final Icon MAPPING_ICON = createIcon("mapping.png");
    public static final Icon CALENDAR_ICON = createIcon("calendar.png");
    public static final Icon PREV_MONTH_ICON = createIcon("prev_month.png");
    public static final Icon NEXT_MONTH_ICON = createIcon("next_month.png");
    public static final Icon PREV_YEAR_ICON = createIcon("prev_year.png");
    public static final Icon NEXT_YEAR_ICON = createIcon("next_year.png");

    public static final Icon XMLS_ICON = createIcon("xmls.png");

    public static final Icon BROKEN_LINK_ICON = createIcon("broken_link.png");
    public static final Icon OUT_OF_PROJECT_ICON = createIcon("out_of_project.png");
    public static final Icon REMOTE_FILE_ICON = createIcon("remote_file.png");

    public static final Icon REMOTE_FILE_MAPPED_ICON = createIcon("remote_file_mapped.png");

    public static final Icon NEGATED_LABEL_ICON = createIcon("negated.png");

    public static final Icon NEGATED_LABEL_SMALL_ICON = createIcon("negated_small.png");

    public static final Icon HAS_NEGATED_LABEL_ICON = createIcon("hasNegated.png");

    public static final Icon FOLDER_ICON = createIcon("folder.png");
    public static final Icon FOLDER_HTTP_ICON = createIcon("folder_http.png");

    public static final Icon OPEN_ANY_ICON = createIcon("open_any.png");
    public static final Icon LOOP_ICON = createIcon("loop.png");
    public static final Icon COLLAPSE_ICON = createIcon("collapse.png");
    public static final Icon UNCOLLAPSE_ICON = createIcon("uncollapse.png");
    public static final Icon UNCOLLAPSE2_ICON = createIcon("uncollapse2.png");

    public static final Icon OPEN_TRIANGLE_ICON = createIcon("openTriangle.png");
    public static final Icon OPEN_TRIANGLE_ICON_SMALLER = createIcon("openTriangleSmaller.png");
    public static final Icon CLOSE_TRIANGLE_ICON = createIcon("closeTriangle.png");
    public static final Icon TABLE_SETTING_ICON = createIcon("tablesetting.png");
    public static final Icon VERSIONING_REPORT_ICON = createIcon("verrep.png");
    
    public static final Icon RSS_ICON = createIcon("rss.png");

    public static final Icon MENU_BUTTON_ICON = createIcon("menubutton.png"); 
    public static final Icon ITEM_SELECTION_ICON = createIcon("item_selection.png"); 
  
    /**
     * These four are not final, because the static block below chooses their values. They stay
     * null until that block runs, so an initializer declared above it would see null.
     */
    public static Icon TE_16_ICON;
    public static Icon TE_48_ICON;
    public static Icon IC_16_ICON;
    public static Icon IC_48_ICON;
    static {
        // With the flag set, TE_16_ICON and IC_16_ICON share FJ_LOGO_ICON, and the two 48 fields
        // share FJ_LARGE_LOGO_ICON; both logos are already loaded above. Otherwise four separate
        // files are read.
        if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            TE_16_ICON = FJ_LOGO_ICON;
            TE_48_ICON = FJ_LARGE_LOGO_ICON;
            IC_16_ICON = FJ_LOGO_ICON;
            IC_48_ICON = FJ_LARGE_LOGO_ICON;
        } else {
            TE_16_ICON = createIcon("taxedit_16.png");
            TE_48_ICON = createIcon("taxedit_48.png");
            IC_16_ICON = createIcon("inscrt_16.png");
            IC_48_ICON = createIcon("inscrt_48.png");
        }
    }
    /**
     * Static initializers and the block above run in textual order, so this image is read after
     * the four fields above have been assigned.
     */
    public static final Icon BIZ_LOGO_ICON = createIcon("biz_logo.png");

    /**
     * Private constructor: the class only holds static icons and is never instantiated.
     */
    private Icons() { }

    /**
     * For debug: prints the public icons that could not be loaded.
     */
    public static void main(String[] args) throws IllegalArgumentException, IllegalAccessException {
	// getFields returns public fields only, so the private mark icons such as ABST_MARK_ICON are
	// not checked here.
	Field[] fs = Icons.class.getFields();
	for(int i = 0; i < fs.length; i++) {
	    Field f = fs[i];
	    // Matches static fields whose declared type is exactly Icon and whose value is null;
	    // get(null) is valid because the fields are static. The non-final TE_16_ICON group is
	    // included, and a composite whose getUnionIcon call failed shows up too.
	    if(Modifier.isStatic(f.getModifiers()) &&
	       f.getType().equals(Icon.class) &&
	       (Icon)f.get(null) == null) {
		System.out.print(f.getName());
		System.out.println("\t\t... X");
	    }
	}
	// Printed unconditionally after the scan, so it marks the end of the listing rather than the
	// absence of failures.
	System.out.println("OK");
    }
    /**
     * Obtains ERROR ICON.
     */
    public static Icon getErrorIcon(Icon icon) {
	// Each call makes a new wrapper that keeps the given icon and delegates size and base painting
	// to it, so the argument must not be null.
	return new ErrorIcon(icon);
    }

    /**
     * Composes two icons. 
     */
    public static Icon getUnionIcon(Icon icon1, Icon icon2) {
	try {
	    // Two ImageIcons are merged at the Image level. Any other pair goes to the generic
	    // UnionIcon, including a pair where either argument is null, because instanceof is false
	    // for null.
	    if(icon1 instanceof ImageIcon && icon2 instanceof ImageIcon) {
		return new UnionImageIcon(((ImageIcon)icon1).getImage(),
				     ((ImageIcon)icon2).getImage());
	    } else {
		return new UnionIcon(icon1, icon2);
	    }
	} catch(Exception e) {
	}
	// Reached only when construction threw. The exception is dropped and the caller, usually a
	// static field initializer, gets null, which main then reports.
	return null;
    }
    /**
     * An Error Icon.
     * This icon draws a red "x" over the original icon.
     */
    private static class ErrorIcon implements Icon {

	/**
	 * Wrapped icon: it sets this icon's size and is painted first, under the cross.
	 */
	private Icon orgIcon;

	ErrorIcon(Icon icon) {
	    orgIcon = icon;
	}

	public int getIconHeight() {
	    // Size is delegated on each call, so the error icon always matches the dimensions of the
	    // icon it wraps.
	    return orgIcon.getIconHeight();
	}

	public int getIconWidth() {
	    return orgIcon.getIconWidth();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
	    // The base is drawn first so the cross lands on top of it.
	    orgIcon.paintIcon(c, g, x, y);
	    // Works on a copy of the Graphics, so the composite, stroke and colour set below do not
	    // change the caller's g.
	    Graphics2D g2d = (Graphics2D)g.create();
	    g2d.getComposite();
	    // SRC_OVER at 0.5 alpha draws the cross half transparent, so the base icon still shows
	    // through it.
	    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
	    // Stroke width. The endpoints are inset by w - 1 and w so the 3-pixel line stays inside
	    // the icon bounds.
	    int w = 3;
	    g2d.setStroke(new BasicStroke(w));
	    g2d.setColor(Color.red);
	    // For a 16 x 16 icon at (0, 0), this line runs from (2, 2) to (13, 13) and the next from
	    // (13, 2) to (2, 13), forming an X inset from the edges.
	    g2d.drawLine(x + w - 1 ,y + w - 1, 
			 x + getIconWidth() - w, y + getIconHeight() - w);
	    // Mirror of the first line: the same corners with the x coordinates swapped.
	    g2d.drawLine(x + getIconWidth() - w, y + w - 1, 
			 x + w - 1 , y + getIconHeight() - w);
	}
    }
    /**
     * Creates a scalable Icon.This method changes an icon width and height by
     * a scale.
     *
     * @param icon     an icon
     * @param scale    a scale
     */
    public static Icon getScalableIcon(Icon icon, double scale) {
	// ImageIcons are scaled from their Image. Any other Icon, including null, is wrapped by
	// ScalableIcon.
	if(icon instanceof ImageIcon) {
	    ImageIcon ii = (ImageIcon)icon;
	    return new ScalableImageIcon(ii.getImage(), scale);
	}
	return new ScalableIcon(icon, scale);
    }

    /**
     * Loads one image by name and returns an ImageIcon, or null when no stream is found or an
     * IOException occurs. Because static field initializers call it, a missing file leaves that
     * field null rather than stopping the class from loading.
     */
    private static Icon createIcon(String fileName) {

	InputStream is = null;
	try {
	    is = getInputStream(fileName);
	    // getInputStream returns null when the file is neither in IMAGE_DIR nor on the class path.
	    if(is == null) {
		return null;
	    }
	    // The stream is read to its end, because available() may report less than the full
	    // length of the image.
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    // The buffer is 4096 bytes, and the loop copies whatever each read returns until read
	    // signals end of stream with -1. A 10000-byte image therefore takes at least three reads.
	    byte[] b = new byte[4096];
	    int n;
	    while((n = is.read(b)) != -1) {
		bos.write(b, 0, n);
	    }
	    // Built from the raw bytes. Bytes that do not decode still yield a non-null ImageIcon, so
	    // only absent or unreadable files give null.
	    return new ImageIcon(bos.toByteArray());
	} catch(IOException e) {
 	    // An IOException from opening or reading becomes null, including a FileNotFoundException
 	    // raised inside getInputStream.
 	    return null;
	} finally {
	    // The finally block runs on every path. On the early null return nothing is open, and a
	    // failure while closing is ignored because the method's result is already decided.
	    if(is != null) {
		try {
		    is.close();
		} catch(IOException e) {
		}
	    }
	}
    }

    /**
     * Opens the image from IMAGE_DIR if present there, otherwise from the class path.
     */
    private static InputStream getInputStream(String fileName) throws FileNotFoundException {
	InputStream is = null;
	// IMAGE_DIR holds the image.dir system property, read once when Icons initializes; if it is
	// unset, only the class path is searched.
	if(IMAGE_DIR != null) {
	    File dir = new File(IMAGE_DIR);
	    if(dir.exists() == true) {
		File f = new File(dir, fileName);
		// A file present in the directory wins over the class path copy. If it exists but cannot
		// be opened, FileInputStream throws and no class path fallback is tried.
		if(f.exists() == true) {
		    is = new FileInputStream(f);
		}
	    }
	}
	// Class.getResourceAsStream resolves a relative name against the package of Icons, so the
	// images are looked up in com/belnonex/xml/xbrl/swing/image on the class path; it returns null
	// when the resource is absent.
	if(is == null) {
	    is = Icons.class.getResourceAsStream(fileName);
	}
	return is;
    }
}
