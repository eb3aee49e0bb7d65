/*
 * Keeps the file output settings as one OutputSetting object and maps each of its eleven values to
 * a configuration key. The constructor fills in the indentation, path and clean-up flags.
 * loadProperties rebuilds the setting from stored keys, and saveProperties writes every value
 * back. Callers read or replace the whole object through getOutputSetting and setOutputSetting,
 * and changes are announced with OPTION_FILE_OUTPUT_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * TaxEditor のファイル出力オプションのモデルです。
 */
public class OutputOptionModel extends OptionModel
{
	public static String ID = "option.output";

	/**
	 * Key names are shared by loadProperties and saveProperties, so renaming one leaves values
	 * saved under the old name unread.
	 */
	private static String encodingKey = "encoding";
	private static String outputIndentKey = "outputIndent";
	private static String indentAmountKey = "indentAmount";
	private static String relativePathKey = "relativePath";
	private static String shorthandXmlKey = "shorthandXML";
	private static String fixStdXsdPathKey = "fixStdXsdPath";
	private static String removeEmptyXLinkDeclKey = "removeEmptyXLinkDecl";
	private static String removeUnusedRoleRefKey = "removeUnusedRoleRef";
	private static String eachLinkKey = "eachLink";
	private static String commentKey = "comment";
	private static String omitDefaultAttributeKey = "omitDefaultAttribute";

	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);
	public static final ModelEventType OPTION_FILE_OUTPUT_CHANGED = new ModelEventType(OPTION_CHANGED);
	
	/**
	 * getOutputSetting returns this same object, so a caller's changes to it act on the model
	 * directly until setOutputSetting or loadProperties replaces it.
	 */
	private OutputSetting outputSetting = new OutputSetting();

	static
	{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ。
	 */
	public OutputOptionModel()
	{
		super();

		// Defaults for a model that never loads properties: indentation on with an amount of 2,
		// relative paths, shorthand XML and eachLink on, and the standard-path, clean-up and
		// default-attribute options off. Encoding and comment are left as a new OutputSetting
		// holds them.
		outputSetting.setOutputIndent(true);
		outputSetting.setIndentAmount(2);
		outputSetting.setRelativePath(true);
		outputSetting.setShorthandXML(true);
		
		outputSetting.setFixStdXsdPath(false);
		outputSetting.setRemoveEmptyXLinkDecl(false);
		outputSetting.setRemoveUnusedRoleRef(false);
		outputSetting.setEachLink(true);
		outputSetting.setOmitDefaultAttribute(false);
	}

	/**
	 * このオプションの説明を取得します。
	 * 
	 * @return このオプションの説明
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.option.outputDesc");
	}
	
	/**
	 * このオプションの名前を取得します。
	 * 
	 * @return このオプションの名前
	 */
	public String getOptionName()
	{
		return MessageCreator.createMessage("taxeditor.option.outputName");
	}

	/**
	 * プロパティの読み出しを行います。
	 * 
	 * @param props プロパティ
	 */
	public void loadProperties(ConfigProperties props)
	{
		// Starts from a fresh OutputSetting rather than the constructor's values. A key missing
		// from props therefore takes the value a new OutputSetting holds, not, for example, the
		// indent amount 2 set in the constructor.
		outputSetting = new OutputSetting();
		
		// Each key is applied only when present. Boolean and integer keys are parsed by
		// ConfigProperties, so an absent key is never passed to the parsing getters.
		if (props.getProperty(encodingKey) != null)
		{
			outputSetting.setEncoding(props.getProperty(encodingKey));
		}
		if (props.getProperty(outputIndentKey) != null)
		{
			outputSetting.setOutputIndent(props.getPropertyAsBoolean(outputIndentKey));
		}
		if (props.getProperty(indentAmountKey) != null)
		{
			outputSetting.setIndentAmount(props.getPropertyAsInt(indentAmountKey));
		}
		if (props.getProperty(relativePathKey) != null)
		{
			outputSetting.setRelativePath(props.getPropertyAsBoolean(relativePathKey));
		}
		if (props.getProperty(shorthandXmlKey) != null)
		{
			outputSetting.setShorthandXML(props.getPropertyAsBoolean(shorthandXmlKey));
		}
		if (props.getProperty(fixStdXsdPathKey) != null)
		{
			outputSetting.setFixStdXsdPath(props.getPropertyAsBoolean(fixStdXsdPathKey));
		}
		if (props.getProperty(removeEmptyXLinkDeclKey) != null)
		{
			outputSetting.setRemoveEmptyXLinkDecl(props.getPropertyAsBoolean(removeEmptyXLinkDeclKey));
		}
		if (props.getProperty(removeUnusedRoleRefKey) != null)
		{
			outputSetting.setRemoveUnusedRoleRef(props.getPropertyAsBoolean(removeUnusedRoleRefKey));
		}
		if (props.getProperty(eachLinkKey) != null)
		{
			outputSetting.setEachLink(props.getPropertyAsBoolean(eachLinkKey));
		}
		if (props.getProperty(commentKey) != null)
		{
			outputSetting.setComment(props.getProperty(commentKey));
		}
		if (props.getProperty(omitDefaultAttributeKey) != null)
		{
			outputSetting.setOmitDefaultAttribute(props.getPropertyAsBoolean(omitDefaultAttributeKey));
		}
	}

	/**
	 * プロパティの書き込みを行います。
	 * 
	 * @param props プロパティ
	 */
	public void saveProperties(ConfigProperties props)
	{
		// Writes all eleven keys on every save, including encoding and comment, so a later load
		// finds each key present.
		props.setProperty(encodingKey, outputSetting.getEncoding());
		props.setProperty(outputIndentKey, outputSetting.isOutputIndent());
		props.setProperty(indentAmountKey, outputSetting.getIndentAmount());
		props.setProperty(relativePathKey, outputSetting.isRelativePath());
		props.setProperty(shorthandXmlKey, outputSetting.isShorthandXML());
		props.setProperty(fixStdXsdPathKey, outputSetting.isFixStdXsdPath());
		props.setProperty(removeEmptyXLinkDeclKey, outputSetting.isRemoveEmptyXLinkDecl());
		props.setProperty(removeUnusedRoleRefKey, outputSetting.isRemoveUnusedRoleRef());
		props.setProperty(eachLinkKey, outputSetting.isEachLink());
		props.setProperty(commentKey, outputSetting.getComment());
		props.setProperty(omitDefaultAttributeKey, outputSetting.isOmitDefaultAttribute());
	}

	/**
	 * ファイル出力設定を取得します。
	 * @return ファイル出力設定
	 */
	public OutputSetting getOutputSetting()
	{
		return outputSetting;
	}

	/**
	 * ファイル出力設定を設定します。
	 * @param outputSetting ファイル出力設定
	 */
	public void setOutputSetting(OutputSetting outputSetting)
	{
		this.outputSetting = outputSetting;
	}

	/**
	 * 変更通知イベントタイプを取得します。
	 * 
	 * @return 変更通知イベントタイプ
	 */
	public ModelEventType getChangeEventType()
	{
		return OPTION_FILE_OUTPUT_CHANGED;
	}

	/**
	 * このモデルのモデルタイプを取得します。
	 *
	 * @return このモデルのモデルタイプ
	 */
	public ModelType getModelType()
	{
		return TYPE;
	}

	/**
	 * オプション ID を取得します。
	 * 
	 * @return オプション ID
	 */
	public String getOptionId()
	{
		return ID;
	}
}
