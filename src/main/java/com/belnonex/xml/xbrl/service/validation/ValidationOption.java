/*
 * Holds every validation setting in one place: option objects for Spec 2.1, FRTA, FRIS, formula,
 * query and custom modules, plus Link Role Registry loading and output-format flags.
 * loadProperties reads validation_query.xml into the query option, then unmarshals validation.xml
 * into a ConfigProperties tree that applyProperties spreads over the option objects;
 * saveProperties runs the reverse path through buildProperties and also writes the query file. The
 * copy constructor reuses the same pair, building a tree from the source and applying it to the
 * new instance, so only what buildProperties writes is copied that way and the rest is copied
 * explicitly. Custom modules read and write their own keys in that shared tree, so add-ons must be
 * loaded before applyProperties runs for them to receive settings. Registry data is not loaded
 * with the settings but on the first getLRR call, then cached.
 */
package com.belnonex.xml.xbrl.service.validation;

import com.belnonex.xml.xbrl.fris.FRISOption;
import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModerator;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModeratorFactory;
import com.belnonex.xml.xbrl.lrr.impl.LinkRoleRegistryModeratorImpl;
import com.belnonex.xml.xbrl.service.util.Util;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModuleManager;
import com.belnonex.xml.xbrl.service.validation.formula.FormulaOption;
import com.belnonex.xml.xbrl.service.validation.fris.FRISPropertyTable;
import com.belnonex.xml.xbrl.service.validation.frta.FRTAPropertyTable;
import com.belnonex.xml.xbrl.service.validation.query.QueryOption;
import com.belnonex.xml.xbrl.service.validation.spec21.Spec21Option;
import com.belnonex.xml.xbrl.service.validation.util.QueryValidationConfigReader;
import com.belnonex.xml.xbrl.service.validation.util.QueryValidationConfigWriter;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.ConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;

/**
 * Object that describes the validation options.
 * 
 */
public class ValidationOption {

    /**
     * Live Spec 2.1 option object: applyProperties changes it in place, buildProperties reads it,
     * and the getter hands out this same instance, so caller changes are the ones saved.
     */
    private Spec21Option spec21Option = new Spec21Option();

    private FRTAOption   frtaOption   = new FRTAOption();

    /**
     * Per-option FRTA table whose values applyProperties stores as "yes" or "no"; buildProperties
     * turns them back into "true" or "false".
     */
    private FRTAPropertyTable frtaPropertyTable = new FRTAPropertyTable();

    private FRISOption   frisOption   = new FRISOption();

    private FRISPropertyTable frisPropertyTable = new FRISPropertyTable();

    /**
     * applyProperties can only switch formula linkbase processing off, never on; see the
     * "processFormula" handling there.
     */
    private FormulaOption formulaOption = new FormulaOption();

    /**
     * Filled from validation_query.xml rather than the validation.xml tree; the copy constructor
     * replaces it with a copy of the source's query option.
     */
    private QueryOption queryOption = new QueryOption();
    
    /**
     * Manager of add-on validation modules; each loaded module is handed the whole property tree
     * on load and save.
     */
    private CustomValidationModuleManager customValidationModuleManager = new CustomValidationModuleManager();


    /**
     * Can be reset to false by loadLRRData when loading fails, so getLRR then stops trying.
     */
    private boolean loadLRR = false;

    /**
     * Treated as a local file path; when set it takes precedence over lrrVersionDate.
     */
    private String lrrSysid;

    private String lrrVersionDate;

    /**
     * Cached registry data, null until the first getLRR call with loading enabled; changing the
     * sysid or version date afterwards does not reload it.
     */
    private LinkRoleRegistryDataModel lrrDataModel = null;

    /**
     * The six output flags are independent, so more than one format can be on at once;
     * clearOutputSettings turns all of them off.
     */
    private boolean outputToHTML = false;

    private boolean outputToSingleTextFile = false;

    private boolean outputToMultiTextFiles = false;

    private boolean outputToSingleCSVFile = false;

    private boolean outputToMultiCSVFiles = false;

    private boolean outputToXMLSS = false;

    private boolean messageOutput = true;

    /**
     * Passed to the module manager only when non-null, and only when loadAddOns runs.
     */
    private String addOnDirectory = null;

    /**
     * Not part of the saved property tree, so it is kept only in memory and carried over by the
     * copy constructor.
     */
    private boolean strictOptionMode = true;

    /**
     * When null, configuration file paths come from Util.getAbsoluteConfigSysID instead of this
     * folder.
     */
    private String  configFolder;

    /**
     * Constructor method
     */
    public ValidationOption() {
        // Nothing
    }
    /**
     * Constructor method
     * 
     * @param configFolder property configuration directory
     */
    public ValidationOption(String configFolder) {
        // Only sets the folder; nothing is read until loadProperties is called.
        this.configFolder = configFolder;
    }

    /**
     * Constructor method
     * 
     * @param option validation option
     */
    public ValidationOption(ValidationOption option) {
        // Add-onの適用
        setAddOnDirectory(option.getAddOnDirectory());
        // Modules must exist before applyProperties below, since that method hands the property
        // tree only to modules already counted by the manager.
        loadAddOns();

        // 設定のコピー
        ConfigProperties properties = new ConfigProperties();
        // Round trip through a ConfigProperties tree; configFolder is not copied, so the new
        // instance resolves paths with a null folder.
        option.buildProperties(properties);
        applyProperties(properties);

        // Query settings are not in the tree written by buildProperties, so they are copied
        // through QueryOption's own copy constructor.
        this.queryOption = new QueryOption(option.getQueryOption());
        setOutputToHTML(option.isOutputToHTML());
        setOutputToMultiCSVFiles(option.isOutputToMultiCSVFiles());
        setOutputToMultiTextFiles(option.isOutputToMultiTextFiles());
        setOutputToSingleCSVFile(option.isOutputToSingleCSVFile());
        setOutputToSingleTextFile(option.isOutputToSingleTextFile());
        setOutputToXMLSS(option.isOutputToXMLSS());
        // strictOptionMode has no entry in the property tree, so this explicit call is its only
        // route into the copy.
        setStrictOptionMode(option.isStrictOptionMode());
    }

    /**
     * Retrieves the option objects for the Spec 2.1 specification
     * 
     * @return Spec21Option Spec 2.1 specification options
     */
    public Spec21Option getSpec21Option() {
        // Returns the live instance, not a copy; changes made through it affect later saves.
        return this.spec21Option;
    }

    /**
     * Retrieves the option objects for the FRTA technology
     * reference
     * 
     * @return FRTAOption FRTA technology reference options
     */
    public FRTAOption getFRTAOption() {
        return this.frtaOption;
    }

    /**
     * Returns the live table; entries set here are saved under the FRTA "option" child only when
     * their key and value are both Strings.
     */
    public FRTAPropertyTable getFRTAPropertyTable(){
        return (this.frtaPropertyTable);
    }

    /**
     * Retrieves the option objects for the FRIS Guidelines
     * 
     * @return FRISOption FRIS Guidelines options
     */
    public FRISOption getFRISOption() {
        return this.frisOption;
    }

    /**
     * Returns the live FRIS table; same "yes"/"no" storage and save rules as the FRTA table.
     */
    public FRISPropertyTable getFRISPropertyTable(){
        return (this.frisPropertyTable);
    }

    /**
     * Retrieves the option objects for the Formula specification
     * 
     * @return FormulaOption Formula specification options
     */
    public FormulaOption getFormulaOption() {
        return this.formulaOption;
    }

	/**
	 * クエリ文字列バリデーションに関するオプションを返します．
	 * 
	 * @return クエリ文字列バリデーションに関するオプション
	 */
	public QueryOption getQueryOption() {
		// The returned object is the one loadProperties fills and saveProperties writes to
		// validation_query.xml.
		return queryOption;
	}

	/**
	 * カスタムバリデーションモジュールに関するオプションを返します．
	 * 
	 * @return カスタムバリデーションモジュールに関するオプション
	 */
	public CustomValidationModuleManager getCustomValidationModuleManager() {
		// Module count and order here decide which modules see the property tree in
		// applyProperties and buildProperties.
		return customValidationModuleManager;
	}

    /**
     * Determines whether or not validation results are printed to a
     * HTML format
     * 
     * @return boolean TRUE:Outputs results in HTML format
     */
    public boolean isOutputToHTML() {
        return this.outputToHTML;
    }

    /**
     * Sets whether or not validation results are printed to a HTML
     * format
     * 
     * @param outputToHTML TRUE:Outputs results in HTML format
     */
    public void setOutputToHTML(boolean outputToHTML) {
        this.outputToHTML = outputToHTML;
    }

    /**
     * Determines whether or not validation results are printed to a
     * plain text format
     * 
     * @return boolean TRUE:Outputs validation results to a single
     *         file in plain text format
     */
    public boolean isOutputToSingleTextFile() {
        return this.outputToSingleTextFile;
    }

    /**
     * Sets whether or not validation results are printed to a plain
     * text format
     * 
     * @param status TRUE:Outputs validation results to a single file
     *        in plain text format
     */
    public void setOutputToSingleTextFile(boolean status) {
        this.outputToSingleTextFile = status;
    }

    /**
     * Determines whether or not validation results are printed to
     * plain text formats
     * 
     * @return boolean TRUE:Outputs validation results to plain text
     *         formats
     */
    public boolean isOutputToMultiTextFiles() {
        return this.outputToMultiTextFiles;
    }

    /**
     * Sets whether or not validation results are printed to plain
     * text formats
     * 
     * @param status TRUE:Outputs validation results to plain text
     *        formats
     */
    public void setOutputToMultiTextFiles(boolean status) {
        this.outputToMultiTextFiles = status;
    }

    /**
     * Determines whether or not validation results are printed to
     * CSV format
     *
     * @return boolean TRUE:Outputs validation results to a single
     *         file in CSV format
     */
    public boolean isOutputToSingleCSVFile() {
        return outputToSingleCSVFile;
    }

    /**
     * Sets whether or not validation results are printed to CSV
     * format
     * 
     * @param status TRUE:Outputs validation results to a single file
     *        in CSV format
     */
    public void setOutputToSingleCSVFile(boolean status) {
        this.outputToSingleCSVFile = status;
    }

    /**
     * Determines whether or not validation results are printed to
     * CSV format
     * 
     * @return boolean TRUE:Outputs validation results to CSV formats
     *         (more than one file)
     */
    public boolean isOutputToMultiCSVFiles() {
        return this. outputToMultiCSVFiles;
    }

    /**
     * Sets whether or not validation results are printed to CSV
     * format
     * 
     * @param status TRUE:Outputs validation results to CSV formats
     *        (more than one file)
     */
    public void setOutputToMultiCSVFiles(boolean status) {
        this. outputToMultiCSVFiles = status;
    }

    /**
     * Determines whether or not validation results are printed to
     * XMLSS format
     * 
     * @return boolean TRUE:Outputs results in XMLSS format
     */
    public boolean isOutputToXMLSS() {
        return outputToXMLSS;
    }

    /**
     * Sets whether or not validation results are printed to XMLSS
     * format
     * 
     * @param status TRUE:Outputs results in XMLSS format
     */
    public void setOutputToXMLSS(boolean status) {
        this.outputToXMLSS = status;
    }

    /**
     * Reset the options that are used to determine the output
     * format(s) of validation results
     */
    public void clearOutputSettings() {
        // Resets only the six format flags; messageOutput is left as it is.
        this.outputToMultiCSVFiles = false;
        this.outputToSingleCSVFile = false;
        this.outputToHTML = false;
        this.outputToMultiTextFiles = false;
        this.outputToSingleTextFile = false;
        this.outputToXMLSS = false;
    }

    /**
     * Determines whether or not validation messages are printed
     * 
     * @return boolean TRUE:Outputs validation messages
     */
    public boolean isMessageOutput() {
        // Defaults to true; applyProperties overwrites it from the top-level "outMsg" property on
        // every call.
        return this.messageOutput;
    }

    /**
     * Sets whether or not validation messages are printed
     * 
     * @param status TRUE:Outputs validation messages
     */
    public void setMessageOutput(boolean status) {
        this.messageOutput = status;
    }

    /**
     * Only records the wish to use the registry; data is loaded lazily by getLRR.
     */
    public void setLoadLRR(boolean loadLRR) {
        this.loadLRR = loadLRR;
    }

    public boolean isLoadLRR() {
        return this.loadLRR;
    }

    /**
     * Does not drop an already cached data model.
     */
    public void setLRRSysid(String sysid) {
        this.lrrSysid = sysid;
    }

    public String getLRRSysid() {
        return (this.lrrSysid);
    }

    public void setLRRVersionDate(String date) {
        this.lrrVersionDate = date;
    }

    public String getLRRVersionDate() {
        return (this.lrrVersionDate);
    }

    /**
     * Lazy load: with loading enabled and no cached model, loadLRRData runs once; on failure it
     * clears loadLRR, so this call and later ones return null without retrying.
     */
    public LinkRoleRegistryDataModel getLRR(ValidationMessageReporter msgReporter) {
        if (isLoadLRR()) {
            if (lrrDataModel == null) {
                // The reporter is used only if loading fails.
                loadLRRData(lrrSysid, lrrVersionDate, msgReporter);
            }
            return this.lrrDataModel;
        } else {
            return null;
        }
    }

    public String getAddOnDirectory() {
        return this.addOnDirectory;
    }

    /**
     * Takes effect only when loadAddOns is called afterwards.
     */
    public void setAddOnDirectory(String addOnDirectory) {
        this.addOnDirectory = addOnDirectory;
    }

    public boolean isStrictOptionMode() {
        return strictOptionMode;
    }

    /**
     * Not written to validation.xml; see the field comment.
     */
    public void setStrictOptionMode(boolean strictOptionMode) {
        this.strictOptionMode = strictOptionMode;
    }
    /**
     * @return configFolder
     */
    public String getConfigFolder() {
        return this.configFolder;
    }

    /**
     * @param configFolder セットする configFolder
     */
    public void setConfigFolder(String configFolder) {
        // Redirects later loadProperties and saveProperties calls, and the base used to resolve a
        // relative formula taxonomy path.
        this.configFolder = configFolder;
    }

    /* LRRの実体データをロードする */
    private void loadLRRData(String lrrSysid, String versionDate, ValidationMessageReporter msgReporter) {
        try {
            // Source order: a non-null sysid is read as a local file, otherwise a version date
            // selects a registry, otherwise the moderator's default load is used.
            File lrrFile = (lrrSysid != null) ? new File(lrrSysid) : null;
            LinkRoleRegistryModerator moderator = LinkRoleRegistryModeratorFactory.newInstance()
                    .newLinkRoleRegistryModerator();
            if (lrrFile != null) {
                // The cast is needed because loadLocalLinkRoleRegistry is called on the
                // implementation class; any other moderator type would throw ClassCastException,
                // which the catch below turns into registry loading being disabled.
                lrrDataModel = ( (LinkRoleRegistryModeratorImpl) moderator).loadLocalLinkRoleRegistry(lrrFile
                        .getAbsolutePath());
            } else if (versionDate != null) {
                lrrDataModel = moderator.loadLinkRoleRegistry(versionDate);
            } else {
                lrrDataModel = moderator.loadLinkRoleRegistry();
            }
            loadLRR = true;
        } catch (Exception e) {
            // Any failure is reported and loadLRR cleared, so getLRR returns null from now on
            // instead of retrying.
            msgReporter.error("ERROR FOUND: " + e.toString() + "\n Set to not to use LRR");
            loadLRR = false;
            return;
        }
        // A loader that returns null without throwing is handled like a failure.
        if (this.lrrDataModel == null) {
            msgReporter.error("Missed to load LRR data.\n Set to not to use LRR");
            loadLRR = false;
        }
        return;
    }

    /**
     * Add-Ons をロードします．
     */
    public void loadAddOns(){
        // Exceptions are printed and swallowed, so callers carry on with whatever modules the
        // manager holds.
        try {
            // A null directory leaves the manager's own directory setting untouched.
            if(addOnDirectory != null){
                customValidationModuleManager.setAddOnDirectory(addOnDirectory);
            }
            customValidationModuleManager.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the configuration items from a properties file
     * 
     * @throws MarshalException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public void loadProperties() throws MarshalException, ParserConfigurationException, SAXException, IOException {
        // クエリバリデーション設定のロード
        String queryConfigFilePath = getValidationQueryConfigPath();
        // The query file is handled first; isFile is false for a missing path or a directory, and
        // in that case query validation is switched off.
        if(new File(queryConfigFilePath).isFile()){
            QueryValidationConfigReader queryReader = new QueryValidationConfigReader(queryConfigFilePath);
            // Loads into the existing queryOption rather than a new one, so other holders of that
            // object see the change.
            queryReader.loadConfiguration(queryOption);
            // The base path is the folder that holds the query configuration file that was read.
            queryOption.setBasePath(new File(queryConfigFilePath).getAbsoluteFile().getParent());
        }else{
            // クエリ定義ファイルが存在しないので処理しないことにする．
            queryOption.setProcessQueryValidation(false);
        }

        // バリデーション設定のロード
        String configFilePath = getValidationConfigPath();
        // A missing validation.xml is not an error; current settings simply stay as they are.
        if (new File(configFilePath).isFile()) {
            ConfigPropertiesMarshaler migrator = new FileXMLConfigPropertiesMarshaler(configFilePath);
            ConfigProperties properties = migrator.unmarshal();
            // Only the file settings are applied; query settings were already handled above.
            applyProperties(properties);
        }
    }

    /* プロパティをロードする */
    private void applyProperties(ConfigProperties properties) {
        // Spec 2.1 ノード
        ConfigProperties node = properties.getChild("spec21");
        // A missing spec21 node leaves every Spec 2.1 flag unchanged; inside a present node a
        // missing key means true, so a node holding only presentationLink="false" turns
        // presentation off and the other nine checks on.
        if (node != null) {
            this.spec21Option.setProcessPresentationLink(getBooleanProperty(node, "presentationLink", true));
            this.spec21Option.setProcessDefinitionLink(getBooleanProperty(node, "definitionLink", true));
            this.spec21Option.setProcessCalculationLink(getBooleanProperty(node, "calculationLink", true));
            this.spec21Option.setProcessLabelLink(getBooleanProperty(node, "labelLink", true));
            this.spec21Option.setProcessReferenceLink(getBooleanProperty(node, "referenceLink", true));
            this.spec21Option.setProcessFootnoteLink(getBooleanProperty(node, "footnoteLink", true));
            this.spec21Option.setProcessCalculationCheck(getBooleanProperty(node, "calculationCheck", true));
            this.spec21Option.setProcessCycleCheck(getBooleanProperty(node, "cycleCheck", true));
            this.spec21Option.setProcessItemConsistency(getBooleanProperty(node, "itemConsistency", true));
            this.spec21Option.setProcessSchemaValidation(getBooleanProperty(node, "schemaValidation", true));

            CalculationOption calculationOption = spec21Option.getCalculationOption();
            ConfigProperties optionNode = node.getChild("calculationOption");
            // These three values are read without defaults, unlike the link flags above.
            if (optionNode != null) {
                calculationOption.setComputationErrorAllowed(optionNode.getPropertyAsBoolean("computationErrorAllowed"));
                calculationOption.setContributingItemType(optionNode.getPropertyAsShort("contributingItemType"));
                calculationOption.setIncompleteCalculationIgnored(optionNode.getPropertyAsBoolean("incompleteCalculationIgnored"));
            }
        }

        // FRTA ノード
        node = properties.getChild("frta");
        // The four check flags are read first, then overridden below whenever targetSections is
        // given.
        if (node != null) {
            this.frtaOption.setProcessFRTAMustCheck(node.getPropertyAsBoolean("mustCheck"));
            this.frtaOption.setProcessFRTAShouldCheck(node.getPropertyAsBoolean("shouldCheck"));
            this.frtaOption.setProcessFRTAMayCheck(node.getPropertyAsBoolean("mayCheck"));
            this.frtaOption.setProcessFRTASomeManualCheckAutomatically(node.getPropertyAsBoolean("manualCheck"));

            String targetSections = node.getProperty("targetSections");
            // An explicit section list forces all four flags true and replaces the target list;
            // for example "A, B" is split on commas, trimmed and added as "A" and "B".
            if (targetSections != null) {

                String[] targetSectionArray = StringUtils.split(targetSections, ",");
                this.frtaOption.setProcessFRTAMustCheck(true);
                this.frtaOption.setProcessFRTAShouldCheck(true);
                this.frtaOption.setProcessFRTAMayCheck(true);
                this.frtaOption.setProcessFRTASomeManualCheckAutomatically(true);
                this.frtaOption.clearTargetSections();
                for (int i = 0; i < targetSectionArray.length; i++) {
                    String sectionName = targetSectionArray[i].trim();
                    try {
                        // Names the option rejects with IllegalArgumentException are skipped; a
                        // message is printed only when the DEBUG system property is set.
                        this.frtaOption.addTargetSection(sectionName);
                    } catch(IllegalArgumentException e){
                        // セクション番号をスキップする．
                        if(System.getProperty("DEBUG")!=null){
                            System.err.println("Unsupported section : "+sectionName);
                        }
                    }
                }
            }
            // Each value is normalised: "true" or "yes" in any case becomes "yes", anything else
            // becomes "no"; table entries absent from the file are kept.
            ConfigProperties optionNode = node.getChild("option");
            if (optionNode != null) {
                Iterator iterator = optionNode.getPropertyNames();
                while (iterator.hasNext()) {
                    String propertyName = (String)iterator.next();
                    String propertyValue = optionNode.getProperty(propertyName);
                    if ("true".equalsIgnoreCase(propertyValue) || "yes".equalsIgnoreCase(propertyValue)) {
                        frtaPropertyTable.setProperty(propertyName, "yes");
                    } else {
                        frtaPropertyTable.setProperty(propertyName, "no");
                    }
                }
            }
        }

        // FRIS ノード
        node = properties.getChild("fris");
        // Same rules as the FRTA node: flags first, then an explicit section list forcing all
        // flags true, then the "option" child normalised to "yes"/"no".
        if (node != null) {
            this.frisOption.setProcessFRISMustCheck(node.getPropertyAsBoolean("mustCheck"));
            this.frisOption.setProcessFRISShouldCheck(node.getPropertyAsBoolean("shouldCheck"));
            this.frisOption.setProcessFRISMayCheck(node.getPropertyAsBoolean("mayCheck"));
            this.frisOption.setProcessFRISSomeManualCheckAutomatically(node.getPropertyAsBoolean("manualCheck"));

            String targetSections = node.getProperty("targetSections");
            if (targetSections != null) {

                String[] targetSectionArray = StringUtils.split(targetSections, ",");
                this.frisOption.setProcessFRISMustCheck(true);
                this.frisOption.setProcessFRISShouldCheck(true);
                this.frisOption.setProcessFRISMayCheck(true);
                this.frisOption.setProcessFRISSomeManualCheckAutomatically(true);
                this.frisOption.clearTargetSections();
                for (int i = 0; i < targetSectionArray.length; i++) {
                    String sectionName = targetSectionArray[i].trim();
                    try {
                        this.frisOption.addTargetSection(sectionName);
                    } catch(IllegalArgumentException e){
                        // セクション番号をスキップする．
                        if(System.getProperty("DEBUG")!=null){
                            System.err.println("Unsupported section : "+sectionName);
                        }
                    }
                }
            }
            ConfigProperties optionNode = node.getChild("option");
            if (optionNode != null) {
                Iterator iterator = optionNode.getPropertyNames();
                while (iterator.hasNext()) {
                    String propertyName = (String)iterator.next();
                    String propertyValue = optionNode.getProperty(propertyName);
                    if ("true".equalsIgnoreCase(propertyValue) || "yes".equalsIgnoreCase(propertyValue)) {
                        frisPropertyTable.setProperty(propertyName, "yes");
                    } else {
                        frisPropertyTable.setProperty(propertyName, "no");
                    }
                }
            }
        }


        // A missing or non-"true" value turns formula processing off; a "true" value leaves the
        // current setting unchanged.
        String processFormula = properties.getProperty("processFormula");
        if (processFormula == null || !("true".equalsIgnoreCase(processFormula))) {
            this.formulaOption.setProcessFormulaLinkbase(false);
        }

        ConfigProperties formulaNode = properties.getChild("formula");
        if (formulaNode != null) {
            String value = formulaNode.getProperty("formulaTaxonomyPath");
            if (value != null) {
                // A non-HTTP path is taken as relative to validation.xml, made absolute and then
                // unescaped; an HTTP location is stored as given.
                if(!URIUtils.isHttpFile(value)){
                    value = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(getValidationConfigPath(), value));
                    // 絶対pathに対して補正する．
                }
                this.formulaOption.setFormulaTaxonomyPath(value);
            }

            // Inside a formula node, a missing value means true; without a formula node the
            // current setting is left alone.
            value = formulaNode.getProperty("reportUnsatisfiedAssertionOnly");
            if (value != null) {
                // Boolean.valueOf gives true only for "true" in any case, so "yes" yields false.
                this.formulaOption.setReportUnsatisfiedAssertionOnly(Boolean.valueOf(value));
            } else {
                this.formulaOption.setReportUnsatisfiedAssertionOnly(true);
            }
        }

        // LRR ノード
        node = properties.getChild("lrr");
        // Only records the settings; no registry data is loaded here and an already cached model
        // is kept.
        if (node != null) {
            this.setLoadLRR(node.getPropertyAsBoolean("loadLRR"));
            this.setLRRSysid(node.getProperty("lrrSysid"));
            this.setLRRVersionDate(node.getProperty("lrrVersionDate"));
        }

        // Output ノード
        node = properties.getChild("output");
        if (node != null) {
            setOutputToHTML(node.getPropertyAsBoolean("html"));
            setOutputToSingleTextFile(node.getPropertyAsBoolean("txt-s"));
            setOutputToMultiTextFiles(node.getPropertyAsBoolean("txt-m"));
            setOutputToSingleCSVFile(node.getPropertyAsBoolean("csv-s"));
            setOutputToMultiCSVFiles(node.getPropertyAsBoolean("csv-m"));
            setOutputToXMLSS(node.getPropertyAsBoolean("xmlss"));
        }

        // Read from the top level on every call, not from a child node.
        setMessageOutput(properties.getPropertyAsBoolean("outMsg"));

        // Each module receives the whole tree and reads its own keys; modules added after this
        // loop do not see these properties.
        int numModules = this.customValidationModuleManager.getCustomValidationModuleCount();
        for (int i = 0; i < numModules; i++) {
            this.customValidationModuleManager.getCustomValidationModule(i).loadProperties(properties);
        }
    }

    /**
     * With configFolder "conf" this yields "conf" + File.separator + "validation.xml"; with no
     * folder the Util lookup supplies the path.
     */
    private String getValidationConfigPath() {
        String configFilePath;
        if(configFolder==null){
            configFilePath = Util.getAbsoluteConfigSysID("validation.xml");
        }else{
            configFilePath = configFolder + File.separator + "validation.xml";
        }
        return configFilePath;
    }
    
    /**
     * Same rule as getValidationConfigPath, for validation_query.xml.
     */
    private String getValidationQueryConfigPath(){
        String configFilePath;
        if(configFolder==null){
            configFilePath = Util.getAbsoluteConfigSysID("validation_query.xml");
        }else{
            configFilePath = configFolder + File.separator + "validation_query.xml";
        }
        return configFilePath;
    }

    /**
     * Saves the configuration items to a ploperties file
     */
    public void saveProperties() {
        // Any failure is printed and swallowed, so the caller is not told; validation.xml is
        // written first, and if that fails the query file is not written.
        try {
            ConfigProperties properties = new ConfigProperties();
            buildProperties(properties);
            String configFilePath = getValidationConfigPath();
            ConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(configFilePath);
            marshaler.marshal(properties);

            // Query 設定の設定
            if(queryOption!=null){
                String queryConfigFilePath = getValidationQueryConfigPath();
                QueryValidationConfigWriter queryWriter = new QueryValidationConfigWriter();
                // Written as a separate file, since query settings are not part of the tree built
                // above.
                queryWriter.saveConfiguration(new StreamResult(queryConfigFilePath), queryOption);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* プロパティを書き込む */
    private void buildProperties(ConfigProperties properties) {
        // Spec2.1 ノード
        ConfigProperties optionNode = new ConfigProperties();
        // The spec21 node is always written with all ten flags and the calculation child, so a
        // reload sets every one explicitly.
        properties.addChild("spec21", optionNode);
        optionNode.setProperty("presentationLink", this.spec21Option.getProcessPresentationLink());
        optionNode.setProperty("definitionLink", this.spec21Option.getProcessDefinitionLink());
        optionNode.setProperty("calculationLink", this.spec21Option.getProcessCalculationLink());
        optionNode.setProperty("labelLink", this.spec21Option.getProcessLabelLink());
        optionNode.setProperty("referenceLink", this.spec21Option.getProcessReferenceLink());
        optionNode.setProperty("footnoteLink", this.spec21Option.getProcessFootnoteLink());
        optionNode.setProperty("calculationCheck", this.spec21Option.getProcessCalculationCheck());
        optionNode.setProperty("cycleCheck", this.spec21Option.getProcessCycleCheck());
        optionNode.setProperty("itemConsistency", this.spec21Option.getProcessItemConsistency());
        optionNode.setProperty("schemaValidation", this.spec21Option.getProcessSchemaValidation());

        CalculationOption calculationOption = spec21Option.getCalculationOption();
        ConfigProperties calculationNode = new ConfigProperties();
        optionNode.addChild("calculationOption", calculationNode);
        calculationNode.setProperty("computationErrorAllowed", calculationOption.isComputationErrorAllowed());
        calculationNode.setProperty("contributingItemType", calculationOption.getContributingItemType());
        calculationNode.setProperty("incompleteCalculationIgnored", calculationOption.isIncompleteCalculationIgnored());

        // FRTAノード
        optionNode = new ConfigProperties();
        properties.addChild("frta", optionNode);
        // A fresh FRTAOption with the same four flags provides the default section list; if the
        // current list equals it only the flags are saved, otherwise the explicit list is saved,
        // which applyProperties reads back with all flags forced true.
        FRTAOption defaultFrtaOption = new FRTAOption();
        defaultFrtaOption.setProcessFRTAMustCheck(frtaOption.isProcessFRTAMustCheck());
        defaultFrtaOption.setProcessFRTAShouldCheck(frtaOption.isProcessFRTAShouldCheck());
        defaultFrtaOption.setProcessFRTAMayCheck(frtaOption.isProcessFRTAMayCheck());
        defaultFrtaOption.setProcessFRTASomeManualCheckAutomatically(frtaOption.isProcessFRTASomeManualCheckAutomatically());
        if (Arrays.asList(defaultFrtaOption.getTargetSections()).equals(Arrays.asList(frtaOption.getTargetSections()))) {
            optionNode.setProperty("mustCheck", frtaOption.isProcessFRTAMustCheck());
            optionNode.setProperty("shouldCheck", frtaOption.isProcessFRTAShouldCheck());
            optionNode.setProperty("mayCheck", frtaOption.isProcessFRTAMayCheck());
            optionNode.setProperty("manualCheck", frtaOption.isProcessFRTASomeManualCheckAutomatically());
        } else {
            // Joined with "," to match the comma split in applyProperties.
            optionNode.setProperty("targetSections", StringUtils.join(frtaOption.getTargetSections(), ","));
        }
        // The "option" child is written only for a non-empty table; non-String keys or values are
        // skipped, and "yes" is saved as "true", anything else as "false".
        if (this.frtaPropertyTable.size() > 0) {
            ConfigProperties childNode = new ConfigProperties();
            optionNode.addChild("option", childNode);
            Enumeration keys = this.frtaPropertyTable.getPropertyKeys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                if (key instanceof String) {
                    Object value = this.frtaPropertyTable.getProperty(key);
                    if (value instanceof String) {
                        childNode.setProperty((String)key, String.valueOf("yes".equals(value)));
                    }
                }
            }
        }

        // FRISノード
        optionNode = new ConfigProperties();
        properties.addChild("fris", optionNode);
        // Same flag-versus-section-list choice as the FRTA node above.
        FRISOption defaultFrisOption = new FRISOption();
        defaultFrisOption.setProcessFRISMustCheck(frisOption.isProcessFRISMustCheck());
        defaultFrisOption.setProcessFRISShouldCheck(frisOption.isProcessFRISShouldCheck());
        defaultFrisOption.setProcessFRISMayCheck(frisOption.isProcessFRISMayCheck());
        defaultFrisOption.setProcessFRISSomeManualCheckAutomatically(frisOption.isProcessFRISSomeManualCheckAutomatically());
        if (Arrays.asList(defaultFrisOption.getTargetSections()).equals(Arrays.asList(frisOption.getTargetSections()))) {
            optionNode.setProperty("mustCheck", frisOption.isProcessFRISMustCheck());
            optionNode.setProperty("shouldCheck", frisOption.isProcessFRISShouldCheck());
            optionNode.setProperty("mayCheck", frisOption.isProcessFRISMayCheck());
            optionNode.setProperty("manualCheck", frisOption.isProcessFRISSomeManualCheckAutomatically());
        } else {
            optionNode.setProperty("targetSections", StringUtils.join(frisOption.getTargetSections(), ","));
        }
        if (this.frisPropertyTable.size() > 0) {
            ConfigProperties childNode = new ConfigProperties();
            optionNode.addChild("option", childNode);
            Enumeration keys = frisPropertyTable.getPropertyKeys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                if (key instanceof String) {
                    Object value = frisPropertyTable.getProperty(key);
                    if (value instanceof String) {
                        childNode.setProperty((String)key, String.valueOf("yes".equals(value)));
                    }
                }
            }
        }

        // Formula ノード
        properties.setProperty("processFormula", this.formulaOption.doesProcessFormulaLinkbase());
        // processFormula is always written, but the formula node only when processing is on and
        // there is a path or the report-only flag is true; with processing off the taxonomy path
        // is not saved.
        if (this.formulaOption.doesProcessFormulaLinkbase() && (this.formulaOption.getFormulaTaxonomyPath() != null || this.formulaOption.isReportUnsatisfiedAssertionOnly())) {
            ConfigProperties formulaNode = new ConfigProperties();
            properties.addChild("formula", formulaNode);
            if (this.formulaOption.getFormulaTaxonomyPath() != null) {
                formulaNode.setProperty("formulaTaxonomyPath", this.formulaOption.getFormulaTaxonomyPath());
            }

            // The key is written only when true; applyProperties treats its absence inside a
            // formula node as true.
            if (this.formulaOption.isReportUnsatisfiedAssertionOnly()) {
                formulaNode.setProperty("reportUnsatisfiedAssertionOnly", true);
            }
        }


        // LRRノード
        optionNode = new ConfigProperties();
        // The lrr node is always written; the sysid and version date are stored as they are,
        // including when null.
        properties.addChild("lrr", optionNode);
        optionNode.setProperty("loadLRR", this.isLoadLRR());
        optionNode.setProperty("lrrSysid", this.getLRRSysid());
        optionNode.setProperty("lrrVersionDate", this.getLRRVersionDate());

        // Outputノード
        optionNode = new ConfigProperties();
        properties.addChild("output", optionNode);
        optionNode.setProperty("html", isOutputToHTML());
        optionNode.setProperty("txt-s", isOutputToSingleTextFile());
        optionNode.setProperty("txt-m", isOutputToMultiTextFiles());
        optionNode.setProperty("csv-s", isOutputToSingleCSVFile());
        optionNode.setProperty("csv-m", isOutputToMultiCSVFiles());
        optionNode.setProperty("xmlss", isOutputToXMLSS());

        // Saved at the top level, matching where applyProperties reads it.
        properties.setProperty("outMsg", isMessageOutput());

        // Modules add their own keys to the same tree after the built-in nodes.
        int numModules = this.customValidationModuleManager.getCustomValidationModuleCount();
        for (int i = 0; i < numModules; i++) {
            this.customValidationModuleManager.getCustomValidationModule(i).saveProperties(properties);
        }
    }

    /* プロパティからブール値を取得する */
    private boolean getBooleanProperty(ConfigProperties properties, String name, boolean defaultValue) {
        // A missing property gives the default; otherwise Boolean.valueOf applies, so "TRUE" gives
        // true while "yes" or "1" give false.
        String value = properties.getProperty(name);
        if (value == null) {
            return (defaultValue);
        }

        return (Boolean.valueOf(value).booleanValue());
    }
}
