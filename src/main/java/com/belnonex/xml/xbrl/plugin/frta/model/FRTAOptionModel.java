/*
 * Holds the FRTA check settings and the LC3 label-conversion settings, and maps them to and from
 * ConfigProperties keys. loadProperties copies stored values into the FRTAOption and
 * LabelLC3Converter instances, and saveProperties writes every key that loadProperties reads. Each
 * group of keys loads only when its first key is present, so a configuration with no saved values
 * leaves the constructor defaults untouched. The provider reads and replaces the two setting
 * objects through the getters and setters.
 */
package com.belnonex.xml.xbrl.plugin.frta.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;

/**
 * オプションモデルプロバイダから呼び出される、実際のオプションモデル
 * データを管理するクラス。
 */
public class FRTAOptionModel extends OptionModel {
  public static final String ID = "option.frta";
  /**
   * Both the model type and the change event are built from the generic OptionModel values, with
   * this model's own instances passed in.
   */
  public static final ModelType TYPE = new ModelType(OptionModel.TYPE);
  public static final ModelEventType FRTA_OPTION_CHANGED =
    new ModelEventType(OPTION_CHANGED);
  
  static {
    // Registered at class load so FRTA messages resolve before any instance is used.
    MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME);
  }

  private FRTAOption frtaOption;
  private LabelLC3Converter labelLC3Option;
  
  /**
   * The no-argument and one-argument constructors chain down, creating a default FRTAOption and
   * LabelLC3Converter for whatever is not supplied.
   */
  public FRTAOptionModel() {
    this(new FRTAOption());
  }

  public FRTAOptionModel(FRTAOption frtaOption) {
    this(frtaOption, new LabelLC3Converter());
  }

  public FRTAOptionModel(FRTAOption frtaOption,
      LabelLC3Converter labelLC3Option) {
    super();
    this.frtaOption = frtaOption;
    this.labelLC3Option = labelLC3Option;
  }

  public String getDescription() {
    return "FRTA";
  }

  public String getOptionName() {
    return "FRTA";
  }

  public void loadProperties(ConfigProperties props) {
    // Only "checkMustRules" is tested; once it exists, the other three rule flags are read as
    // well.
    if (props.getProperty("checkMustRules") != null) {
      // option に保存されている場合のみ読み込み
      frtaOption.setProcessFRTAMustCheck(
        props.getPropertyAsBoolean("checkMustRules"));
      frtaOption.setProcessFRTAShouldCheck(
        props.getPropertyAsBoolean("checkShouldRules"));
      frtaOption.setProcessFRTAMayCheck(
        props.getPropertyAsBoolean("checkMayRules"));
      frtaOption.setProcessFRTASomeManualCheckAutomatically(
        props.getPropertyAsBoolean("checkManualRules"));
    }
    // "labellc3_01" gates the whole label block, and initialize() runs before every setter and
    // addition below, so the loaded values are applied on top of the state it sets up.
    if (props.getProperty("labellc3_01") != null) {
      // option に保存されている場合のみ読み込み
      labelLC3Option.initialize();
      labelLC3Option.setLC3DeleteFirstCharUndersocre(
          props.getPropertyAsBoolean("labellc3_01"));
      labelLC3Option.setLC3FirstCharCapitalized(
          props.getPropertyAsBoolean("labellc3_02"));
      labelLC3Option.setWordFirstCharCapitalized(
          props.getPropertyAsBoolean("labellc3_03"));
      labelLC3Option.setLC3ConnectiveWordDrop(
          props.getPropertyAsBoolean("labellc3_04"));
      String[] connectiveWords =
        props.getPropertyAsStringArray("labellc3_05");
      // A null array leaves the connective-word list as it is after initialize(); each stored word
      // is added in array order.
      if (connectiveWords != null) {
        for (int i = 0; i < connectiveWords.length; ++i) {
          labelLC3Option.addConnectiveWord(connectiveWords[i]);
        }
      }
      labelLC3Option.setLC3CheckIllegalChar(
          props.getPropertyAsBoolean("labellc3_06"));
      labelLC3Option.setOnlyAlphaNumericChar(
          props.getPropertyAsBoolean("labellc3_07"));
      labelLC3Option.setLC3Limited256(
          props.getPropertyAsBoolean("labellc3_08"));
      labelLC3Option.setLC3UseAbbreviation(
          props.getPropertyAsBoolean("labellc3_09"));
      String[] abbreviationKeys =
        props.getPropertyAsStringArray("labellc3_10_01");
      String[] abbreviationValues =
        props.getPropertyAsStringArray("labellc3_10_02");
      // Keys and values pair up by index, so both arrays must exist and have equal length; for
      // example keys {"A","B"} with values {"X"} adds no abbreviation at all.
      if (abbreviationKeys != null && abbreviationValues != null
          && abbreviationKeys.length == abbreviationValues.length) {
        for (int i = 0; i < abbreviationKeys.length; ++i) {
          labelLC3Option.addAbbreviation(abbreviationKeys[i],
              abbreviationValues[i]);
        }
      }
      // The conflict rule is stored as a short, and the prefix and suffix strings are read as raw
      // properties.
      labelLC3Option.setLC3ConflictHandleRule(
          props.getPropertyAsShort("labellc3_11"));
      labelLC3Option.setConflictPrefix(props.getProperty("labellc3_12"));
      labelLC3Option.setConflictSuffix(props.getProperty("labellc3_13"));
    }
  }

  /**
   * Writes every key unconditionally, so the next load finds both "checkMustRules" and
   * "labellc3_01" and restores both groups.
   */
  public void saveProperties(ConfigProperties 
    props) {
    props.setProperty("checkMustRules", frtaOption.isProcessFRTAMustCheck());
    props.setProperty("checkShouldRules", frtaOption.isProcessFRTAShouldCheck());
    props.setProperty("checkMayRules", frtaOption.isProcessFRTAMayCheck());
    props.setProperty("checkManualRules", 
      frtaOption.isProcessFRTASomeManualCheckAutomatically());
    props.setProperty("labellc3_01",
        labelLC3Option.isLC3DeleteFirstCharUndersocre());
    props.setProperty("labellc3_02",
        labelLC3Option.isLC3FirstCharCapitalized());
    props.setProperty("labellc3_03",
        labelLC3Option.isWordFirstCharCapitalized());
    props.setProperty("labellc3_04",
        labelLC3Option.isLC3ConnectiveWOrdDrop());
    // The connective-word collection is copied into an array sized from it, since ConfigProperties
    // takes string arrays.
    String[] connectiveWords =
      new String[labelLC3Option.getConnectiveWords().size()];
    labelLC3Option.getConnectiveWords().toArray(connectiveWords);
    props.setProperty("labellc3_05",
        connectiveWords);
    props.setProperty("labellc3_06",
        labelLC3Option.isLC3CheckIllegalChar());
    props.setProperty("labellc3_07",
        labelLC3Option.isOnlyAlphaNumericCha());
    props.setProperty("labellc3_08",
        labelLC3Option.isLC3Limited256());
    props.setProperty("labellc3_09",
        labelLC3Option.isLC3UseAbbreviation());
    // Each abbreviation element is a String pair with the key at index 0 and the value at index 1;
    // for example {{"Amount","Amt"}} becomes keys {"Amount"} and values {"Amt"}.
    String[][] abbreviations =
      new String[labelLC3Option.getAbbreviation().size()][];
    labelLC3Option.getAbbreviation().toArray(abbreviations);
    String[] abbreviationKeys =
      new String[abbreviations.length];
    String[] abbreviationValues =
      new String[abbreviations.length];
    // Splitting into two parallel arrays of equal length is what lets the length check in
    // loadProperties accept them.
    for (int i = 0; i < abbreviations.length; ++i) {
      abbreviationKeys[i] = abbreviations[i][0];
      abbreviationValues[i] = abbreviations[i][1];
    }
    props.setProperty("labellc3_10_01",
        abbreviationKeys);
    props.setProperty("labellc3_10_02",
        abbreviationValues);
    props.setProperty("labellc3_11",
        labelLC3Option.getLC3ConflictHandleRule());
    props.setProperty("labellc3_12",
        labelLC3Option.getConflictPrefix());
    props.setProperty("labellc3_13",
        labelLC3Option.getConflictSuffix());
  }

  public FRTAOption getFRTAOption() {
    return frtaOption;
  }

  public void setFRTAOption(FRTAOption frtaOption) {
    this.frtaOption = frtaOption;
  }

  public LabelLC3Converter getLabelLC3Option() {
    return labelLC3Option;
  }

  public void setLabelLC3Option(LabelLC3Converter labelLC3Option) {
    this.labelLC3Option = labelLC3Option;
  }

  /**
   * Gives listeners the FRTA-specific change event built from OPTION_CHANGED.
   */
  public ModelEventType getChangeEventType() {
    return FRTA_OPTION_CHANGED;
  }

  public ModelType getModelType() {
    return TYPE;
  }

  public String getOptionId() {
    return ID;
  }

}
