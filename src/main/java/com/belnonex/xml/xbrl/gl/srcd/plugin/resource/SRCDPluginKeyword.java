/*
 * Supplies the localized labels, titles and messages of the SRCD plugin as public String
 * constants, each read once from a ResourceBundle while the class initializes. Each private int is
 * a lookup key, and Integer.toString(key, 16) turns it into the bundle's string key: 0x1000
 * becomes "1000". The bundle is picked once, so a later change of the default locale has no effect
 * on these values. Static initializers run in textual order, so RESOURCEBUNDLE must stay declared
 * above the String constants that read from it, or they would hit a null field.
 */
package com.belnonex.xml.xbrl.gl.srcd.plugin.resource;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The SRCDPluginKeyword class is contents of SRCD plugin.
 */
public class SRCDPluginKeyword {

	/**
	 * Base key of the first group, 0x1000, giving "1000"; Integer.toString with radix 16 writes
	 * lowercase digits and no "0x" prefix, so every key string in both bundles must use that exact
	 * form.
	 */
	private static final int PLUGIN_MENU_SETTING_INT = 0x1000;
	/**
	 * Members of a group are the base plus a hex offset, so 0x1000 + 0x001 = 0x1001 gives "1001".
	 */
	private static final int PLUGIN_MENU_PERFORM_INT = PLUGIN_MENU_SETTING_INT + 0x001;
	private static final int PLUGIN_MSG_ERROR_INT = PLUGIN_MENU_SETTING_INT + 0x002;
	private static final int PLUGIN_TITLE_ERROR_INT = PLUGIN_MENU_SETTING_INT + 0x003;
	private static final int PLUGIN_MSG_OPENINSTANCES_INT = PLUGIN_MENU_SETTING_INT + 0x004;
	private static final int PLUGIN_TITLE_INFORMATION_INT = PLUGIN_MENU_SETTING_INT + 0x005;
	private static final int PLUGIN_MENU_PERFORMTEMPLATE_INT = PLUGIN_MENU_SETTING_INT + 0x006;
	private static final int PLUGIN_MSG_PARSEDTEMPLATE_INT = PLUGIN_MENU_SETTING_INT + 0x007;
	private static final int PLUGIN_JFC_INSTANCE_INT = PLUGIN_MENU_SETTING_INT + 0x008;
	/**
	 * Last key of the first group is 0x1009 ("1009"); the values 0x100A to 0x100F are unused, and
	 * using them would produce keys such as "100a" that need matching lowercase entries in the
	 * bundles.
	 */
	private static final int PLUGIN_JFC_OPEN_TARGETINSTANCE_INT = PLUGIN_MENU_SETTING_INT + 0x009;
	
	/**
	 * The second group starts at 0x1010, giving "1010", right after the gap left by the first
	 * group.
	 */
	private static final int DO_TITLE_INT = 0x1010;
	private static final int DO_CANCEL_INT = DO_TITLE_INT + 0x001;
	private static final int DO_OK_INT = DO_TITLE_INT + 0x002;
	private static final int DO_MESSAGE_INT = DO_TITLE_INT + 0x003;
	private static final int DO_CURRENCY_INT = DO_TITLE_INT + 0x004;
	private static final int DO_LANGUAGE_INT = DO_TITLE_INT + 0x005;
	private static final int DO_SCHEME_INT = DO_TITLE_INT + 0x006;
	private static final int DO_IDENTIFIER_INT = DO_TITLE_INT + 0x007;
	private static final int DO_START_DATE_INT = DO_TITLE_INT + 0x008;
	private static final int DO_END_DATE_INT = DO_TITLE_INT + 0x009;
	/**
	 * Offsets are written in hex, so 0x010 adds sixteen: 0x1010 + 0x010 = 0x1020 gives "1020", and
	 * the key strings therefore read like consecutive decimal numbers after "1019".
	 */
	private static final int DO_INSTANT_INT = DO_TITLE_INT + 0x010;
	/**
	 * 0x1010 + 0x011 = 0x1021 gives "1021", the key whose value is the same "..." text in both
	 * bundles.
	 */
	private static final int DO_DOTS_INT = DO_TITLE_INT + 0x011;
	private static final int DO_BASEPATH_INT = DO_TITLE_INT + 0x012;
	private static final int DO_OUTPUT_INT = DO_TITLE_INT + 0x013;
	private static final int DO_ENTITY_INT = DO_TITLE_INT + 0x014;
	private static final int DO_PERIOD_INT = DO_TITLE_INT + 0x015;
	private static final int DO_FOLDER_INT = DO_TITLE_INT + 0x016;
	private static final int DO_DEFAULTS_INT = DO_TITLE_INT + 0x017;
	private static final int DO_CALENDAR_INT = DO_TITLE_INT + 0x018;
	private static final int DO_SELECT_DATE_INT = DO_TITLE_INT + 0x019;
	private static final int DO_SUMUP_NUMERIC_FACTS_INT = DO_TITLE_INT + 0x020;
	private static final int DO_RUNNING_MODE_INT = DO_TITLE_INT + 0x021;
	/**
	 * Last key, 0x1010 + 0x022 = 0x1032, giving "1032"; a new key needs an entry in the base
	 * bundle, because an English lookup has no parent to fall back on.
	 */
	private static final int DO_THREAD_COUNT_INT = DO_TITLE_INT + 0x022;

	// Load ResourceBundle dependent by Locale.
	private static final ResourceBundle RESOURCEBUNDLE = ResourceBundle.getBundle(
			"com.belnonex.xml.xbrl.gl.srcd.plugin.resource.SRCDPluginResourceBundle",
			Locale.getDefault() != null && Locale.getDefault().toString().startsWith("ja") ? Locale.JAPAN
					: Locale.ENGLISH);


	/** Constants */

	public static final String PLUGIN_MENU_SETTING = RESOURCEBUNDLE
			.getString(Integer.toString(PLUGIN_MENU_SETTING_INT, 16));

	/**
	 * Like the constant above, resolved once during class initialization; a key missing from the
	 * selected bundle chain makes getString throw MissingResourceException, which fails the whole
	 * class initialization, not just this field.
	 */
	public static final String PLUGIN_MENU_PERFORM = RESOURCEBUNDLE
			.getString(Integer.toString(PLUGIN_MENU_PERFORM_INT, 16));

	public static final String PLUGIN_MSG_ERROR = RESOURCEBUNDLE
			.getString(Integer.toString(PLUGIN_MSG_ERROR_INT, 16));

	public static final String PLUGIN_TITLE_ERROR = RESOURCEBUNDLE
			.getString(Integer.toString(PLUGIN_TITLE_ERROR_INT, 16));

	public static final String PLUGIN_MSG_OPENINSTANCES = RESOURCEBUNDLE
			.getString(Integer.toString(PLUGIN_MSG_OPENINSTANCES_INT, 16));
	
	public static final String PLUGIN_TITLE_INFORMATION = RESOURCEBUNDLE
			.getString(Integer.toString(PLUGIN_TITLE_INFORMATION_INT, 16));

	public static final String PLUGIN_MENU_PERFORMTEMPLATE = RESOURCEBUNDLE
			.getString(Integer.toString(PLUGIN_MENU_PERFORMTEMPLATE_INT, 16));
	
	public static final String PLUGIN_MSG_PARSEDTEMPLATE = RESOURCEBUNDLE
			.getString(Integer.toString(PLUGIN_MSG_PARSEDTEMPLATE_INT, 16));
	
	public static final String PLUGIN_JFC_INSTANCE = RESOURCEBUNDLE
			.getString(Integer.toString(PLUGIN_JFC_INSTANCE_INT, 16));
	
	public static final String PLUGIN_JFC_OPEN_TARGETINSTANCE = RESOURCEBUNDLE
			.getString(Integer.toString(PLUGIN_JFC_OPEN_TARGETINSTANCE_INT, 16));
	
	/**
	 * First constant of the second group, read from key "1010".
	 */
	public static final String DO_TITLE = RESOURCEBUNDLE
			.getString(Integer.toString(DO_TITLE_INT, 16));
	
	public static final String DO_CANCEL = RESOURCEBUNDLE
			.getString(Integer.toString(DO_CANCEL_INT, 16));
	
	public static final String DO_OK = RESOURCEBUNDLE
			.getString(Integer.toString(DO_OK_INT, 16));
	
	public static final String DO_MESSAGE = RESOURCEBUNDLE
			.getString(Integer.toString(DO_MESSAGE_INT, 16));
	
	public static final String DO_CURRENCY = RESOURCEBUNDLE
			.getString(Integer.toString(DO_CURRENCY_INT, 16));
	
	public static final String DO_LANGUAGE = RESOURCEBUNDLE
			.getString(Integer.toString(DO_LANGUAGE_INT, 16));
	
	public static final String DO_SCHEME = RESOURCEBUNDLE
			.getString(Integer.toString(DO_SCHEME_INT, 16));
	
	public static final String DO_IDENTIFIER = RESOURCEBUNDLE
			.getString(Integer.toString(DO_IDENTIFIER_INT, 16));
	
	public static final String DO_START_DATE = RESOURCEBUNDLE
			.getString(Integer.toString(DO_START_DATE_INT, 16));
	
	public static final String DO_END_DATE = RESOURCEBUNDLE
			.getString(Integer.toString(DO_END_DATE_INT, 16));
	
	public static final String DO_INSTANT = RESOURCEBUNDLE
			.getString(Integer.toString(DO_INSTANT_INT, 16));
	
	public static final String DO_DOTS = RESOURCEBUNDLE
			.getString(Integer.toString(DO_DOTS_INT, 16));
	
	public static final String DO_BASEPATH = RESOURCEBUNDLE
			.getString(Integer.toString(DO_BASEPATH_INT, 16));
	
	public static final String DO_OUTPUT = RESOURCEBUNDLE
			.getString(Integer.toString(DO_OUTPUT_INT, 16));
	
	public static final String DO_ENTITY = RESOURCEBUNDLE
			.getString(Integer.toString(DO_ENTITY_INT, 16));
	
	public static final String DO_PERIOD = RESOURCEBUNDLE
			.getString(Integer.toString(DO_PERIOD_INT, 16));
	
	public static final String DO_FOLDER = RESOURCEBUNDLE
			.getString(Integer.toString(DO_FOLDER_INT, 16));
	
	public static final String DO_DEFAULTS = RESOURCEBUNDLE
			.getString(Integer.toString(DO_DEFAULTS_INT, 16));
	
	public static final String DO_CALENDAR = RESOURCEBUNDLE
			.getString(Integer.toString(DO_CALENDAR_INT, 16));
	
	public static final String DO_SELECT_DATE = RESOURCEBUNDLE
			.getString(Integer.toString(DO_SELECT_DATE_INT, 16));
		
	/**
	 * Read from key "1030", i.e. 0x1010 + 0x020.
	 */
	public static final String DO_SUMUP_NUMERIC_FACTS = RESOURCEBUNDLE
			.getString(Integer.toString(DO_SUMUP_NUMERIC_FACTS_INT, 16));
	
	public static final String DO_RUNNING_MODE = RESOURCEBUNDLE
			.getString(Integer.toString(DO_RUNNING_MODE_INT, 16));
	
	/**
	 * Read from key "1032"; the bundles hold no entry beyond it.
	 */
	public static final String DO_THREAD_COUNT = RESOURCEBUNDLE
			.getString(Integer.toString(DO_THREAD_COUNT_INT, 16));
	
}
