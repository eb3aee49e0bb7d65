/*
 * Keeps the file-output preferences in one OutputSetting object and maps each of its fields to a
 * string key in ConfigProperties. The constructor fills in defaults, loadProperties rebuilds the
 * setting from stored keys, and saveProperties writes all eleven keys back. The provider exchanges
 * the whole setting through getOutputSetting and setOutputSetting. Changes are reported with
 * OPTION_FILE_OUTPUT_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class OutputOptionModel extends OptionModel {

	public static String ID = "option.output";
	
	/**
	 * Each key names one OutputSetting property in the stored configuration; load and save must
	 * use the same key for a value to round-trip.
	 */
	private static String KEY_ENCODING = "encoding";
	private static String KEY_OUTPUT_INDENT = "outputIndent";
	private static String KEY_INDENT_AMOUNT = "indentAmount";
	private static String KEY_RELATIVE_PATH = "relativePath";
	private static String KEY_SHORTHAND_XML = "shorthandXML";
	private static String KEY_FIX_STD_XSD_PATH = "fixStdXsdPath";
	private static String KEY_REMOVE_EMPTY_XLINK_DECL = "removeEmptyXLinkDecl";
	private static String KEY_REMOVE_UNUSED_ROLE_REF = "removeUnusedRoleRef";
	private static String KEY_EACH_LINK = "eachLink";
	private static String KEY_COMMENT = "comment";
	private static String KEY_OMIT_DEFAULT_ATTRIBUTE = "omitDefaultAttribute";

	/**
	 * 出力オプションに関するオブジェクトモデルの型です。
	 */
	public static final ModelType TYPE =
		new ModelType(OptionModel.TYPE);

	/**
	 * 出力オプションの変更によって発行される変更イベントの種類です。
	 */
	public static final ModelEventType OPTION_FILE_OUTPUT_CHANGED =
		new ModelEventType(OPTION_CHANGED);

	static {
		// リソースバンドルを登録します。
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Replaced wholesale by loadProperties and setOutputSetting rather than edited in place, so a
	 * reference obtained earlier from getOutputSetting may no longer be the one this model saves.
	 */
	private OutputSetting outputSetting;

	/**
	 * 出力オプション・モデルを構築します。
	 */
	public OutputOptionModel() {
		// Encoding and comment get no default here, so they keep whatever a fresh OutputSetting
		// holds until they are loaded or set.
		this.outputSetting = new OutputSetting();		
		// デフォルトの値を設定します。
		this.outputSetting.setOutputIndent(true);
		// Two is the indentation width used until a stored indentAmount or a new setting replaces
		// it.
		this.outputSetting.setIndentAmount(2);
		this.outputSetting.setRelativePath(true);
		this.outputSetting.setShorthandXML(true);
		this.outputSetting.setFixStdXsdPath(false);
		this.outputSetting.setRemoveEmptyXLinkDecl(false);
		this.outputSetting.setRemoveUnusedRoleRef(false);
		this.outputSetting.setEachLink(true);
		this.outputSetting.setOmitDefaultAttribute(false);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.option.outputDesc");
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionName()
	 */
	public String getOptionName() {
		return MessageCreator.createMessage("taxeditor.option.outputName");
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void loadProperties(ConfigProperties properties) {
		
		// A fresh OutputSetting is built, so the constructor defaults above do not carry over, and
		// a key absent from the properties takes OutputSetting's own initial value instead. For
		// example, with no indentAmount key the amount is 2 only if OutputSetting itself starts at
		// 2.
		this.outputSetting = new OutputSetting();
		
		// Each key is tested for presence before it is read, so getPropertyAsBoolean and
		// getPropertyAsInt are only called on keys that exist.
		if (properties.getProperty(KEY_ENCODING) != null) this.outputSetting.setEncoding(properties.getProperty(KEY_ENCODING));
		if (properties.getProperty(KEY_OUTPUT_INDENT) != null) this.outputSetting.setOutputIndent(properties.getPropertyAsBoolean(KEY_OUTPUT_INDENT));
		// The stored text is read as an int, unlike the boolean flags around it.
		if (properties.getProperty(KEY_INDENT_AMOUNT) != null) this.outputSetting.setIndentAmount(properties.getPropertyAsInt(KEY_INDENT_AMOUNT));		
		if (properties.getProperty(KEY_RELATIVE_PATH) != null) this.outputSetting.setRelativePath(properties.getPropertyAsBoolean(KEY_RELATIVE_PATH));
		if (properties.getProperty(KEY_SHORTHAND_XML) != null) this.outputSetting.setShorthandXML(properties.getPropertyAsBoolean(KEY_SHORTHAND_XML));
		if (properties.getProperty(KEY_FIX_STD_XSD_PATH) != null) this.outputSetting.setFixStdXsdPath(properties.getPropertyAsBoolean(KEY_FIX_STD_XSD_PATH));
		if (properties.getProperty(KEY_REMOVE_EMPTY_XLINK_DECL) != null) this.outputSetting.setRemoveEmptyXLinkDecl(properties.getPropertyAsBoolean(KEY_REMOVE_EMPTY_XLINK_DECL));
		if (properties.getProperty(KEY_REMOVE_UNUSED_ROLE_REF) != null) this.outputSetting.setRemoveUnusedRoleRef(properties.getPropertyAsBoolean(KEY_REMOVE_UNUSED_ROLE_REF));
		if (properties.getProperty(KEY_EACH_LINK) != null) this.outputSetting.setEachLink(properties.getPropertyAsBoolean(KEY_EACH_LINK));
		// Comment, like encoding, is copied as the raw string without conversion.
		if (properties.getProperty(KEY_COMMENT) != null) this.outputSetting.setComment(properties.getProperty(KEY_COMMENT));
		if (properties.getProperty(KEY_OMIT_DEFAULT_ATTRIBUTE) != null) this.outputSetting.setOmitDefaultAttribute(properties.getPropertyAsBoolean(KEY_OMIT_DEFAULT_ATTRIBUTE));
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#saveProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void saveProperties(ConfigProperties properties) {
		// Every key is written on each save, so once a save has run the file holds all eleven
		// values and later loads no longer fall back to OutputSetting's initial values.
		properties.setProperty(KEY_ENCODING, this.outputSetting.getEncoding());
		properties.setProperty(KEY_OUTPUT_INDENT, this.outputSetting.isOutputIndent());
		properties.setProperty(KEY_INDENT_AMOUNT, this.outputSetting.getIndentAmount());
		properties.setProperty(KEY_RELATIVE_PATH, this.outputSetting.isRelativePath());
		properties.setProperty(KEY_SHORTHAND_XML, this.outputSetting.isShorthandXML());
		properties.setProperty(KEY_FIX_STD_XSD_PATH, this.outputSetting.isFixStdXsdPath());
		properties.setProperty(KEY_REMOVE_EMPTY_XLINK_DECL, this.outputSetting.isRemoveEmptyXLinkDecl());
		properties.setProperty(KEY_REMOVE_UNUSED_ROLE_REF, this.outputSetting.isRemoveUnusedRoleRef());
		properties.setProperty(KEY_EACH_LINK, this.outputSetting.isEachLink());
		properties.setProperty(KEY_COMMENT, this.outputSetting.getComment());
		properties.setProperty(KEY_OMIT_DEFAULT_ATTRIBUTE, this.outputSetting.isOmitDefaultAttribute());
	}

	/**
	 * 出力設定を取得します。
	 *
	 * @return 出力設定。
	 */
	public OutputSetting getOutputSetting(){
		return this.outputSetting;
	}

	/**
	 * 出力設定をセットします。
	 *
	 * @param outputSetting 出力設定。
	 */
	public void setOutputSetting(OutputSetting outputSetting) {
		// Stores the reference as given; OutputOptionProvider passes the panel's setting here.
		this.outputSetting = outputSetting;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getChangeEventType()
	 */
	public ModelEventType getChangeEventType() {
		return OPTION_FILE_OUTPUT_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getModelType()
	 */
	public ModelType getModelType() {
		return TYPE;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionId()
	 */
	public String getOptionId() {
		return ID;
	}

}
