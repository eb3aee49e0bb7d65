/*
 * Adds a menu command to the editor that writes the loaded XBRL instance to a spreadsheet report,
 * and keeps the state that command needs from model events. initialize registers a disabled menu
 * item, a model listener that captures the instance, calculator and value handler manager and
 * enables the item once an instance loads, and a configurable component that persists the report
 * options. Choosing the menu runs reportInstance, which picks a language and label role and opens
 * the option dialog; on OK the options are saved, the report is configured and XMLSSReportThread
 * writes the file while a progress dialog is shown. ValueHandlerManagerFactStyleManager turns the
 * editor's numeric display formats into named cell styles and scaled strings, and
 * ReportErrorHandler forwards report messages to the console pane.
 */
package com.belnonex.xml.xbrl.report.instance.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.model.CalculatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.report.instance.ConfigureOption;
import com.belnonex.xml.xbrl.report.instance.FactStyleManager;
import com.belnonex.xml.xbrl.report.instance.InstanceAccessUtility;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReport;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportErrorHandler;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportException;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportOption;
import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportOverviewColumnManager;
import com.belnonex.xml.xbrl.report.instance.plugin.swing.DialogInstanceReportOption;
import com.belnonex.xml.xbrl.report.instance.plugin.swing.DialogProgress;
import com.belnonex.xml.xbrl.report.instance.plugin.swing.ResourceManager;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.CommentResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * XBRLデータのレポート出力プラグインのインタフェースの実装
 * 
 */
public class SpreadSheetInstanceReportPlugin implements Plugin{
    
    static {
        // Runs once when the class loads, so the common Swing message bundle is available before
        // any dialog of this plugin looks up a message.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * Kept as a field because the model listener enables it later; it stays disabled until an
     * instance has been loaded.
     */
    private DefaultMenuItemInfo reportMenuItem;

    private Editor editor = null;

    /**
     * Set by the model listener on each instance-loaded event and cleared by dispose; the report
     * and the overview column manager both read it.
     */
    private Instance instance;

    /**
     * Only replaced by a non-null calculator, so a later model event with no calculator keeps the
     * previous one.
     */
    private Calculator calculator;

    /**
     * Plugin-specific settings: filled by the configurable component at load time and replaced
     * with a fresh set each time the dialog is confirmed.
     */
    private ConfigProperties configProperties;
    
    /**
     * One option object reused by every report run, so selections made in the dialog carry over to
     * the next time it is opened.
     */
    private SpreadSheetInstanceReportOption reportOption = new SpreadSheetInstanceReportOption();
    
    /**
     * Absolute path of the last chosen output file; pre-filled into the dialog on the next run.
     */
    private String outputDestination;
    
    /**
     * Optional; when null the report is produced without the editor's numeric formats.
     */
    private ValueHandlerManager valueHandlerManager;

    public SpreadSheetInstanceReportPlugin() {
    }

    /**
     * 初期化処理
     * 
     * @param component 初期化対象のエディタ
     */
    public void initialize(EditorComponent component) {

        // The cast assumes the plugin is always attached to an Editor; the menu, model event,
        // function and configurable component managers are all reached through it.
        editor = (Editor)component;

        // メニューの登録
        DefaultMenuProvider provider = new DefaultMenuProvider();
        ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
        ReportMenuInfo reportMenuInfo = new ReportMenuInfo();
        toolMenuInfo.addChild(reportMenuInfo);

        // The report item sits under a report submenu of the tool menu; the whole tree is handed
        // to the editor through a single provider.
        reportMenuItem = new DefaultMenuItemInfo(
                                "menu.plugin.inscrt.instancereporter.xmlss"); 
        reportMenuItem.setMenuString(ResourceManager.getMsg(
                                                201, null));
        // Disabled until the listener below sees an instance-loaded event, so reportInstance is
        // never reached from the menu before an instance exists.
        reportMenuItem.setEnabled(false);
        reportMenuItem.setMenuWithDialog(true);
        reportMenuItem.setMnemonic('I');

        reportMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                reportInstance();
            }
        });
        reportMenuInfo.addChild(reportMenuItem);
        provider.addMenu(toolMenuInfo);
        editor.getMenuManager().addMenuProvider(provider);

        // モデルイベントの登録
        editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
                public void eventOccurred(Object source, Model model,
                                          ModelEventType eventType) {
                    // Each event is checked against all three model kinds independently, so one
                    // model that supports several types updates several fields.
                    if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
                        InstanceModel instanceModel = (InstanceModel)model;
                        instance = instanceModel.getInstance();
                        reportMenuItem.setEnabled(true);
                    }
                    if (model.isModelTypeSupported(CalculatorModel.TYPE)) {
                        CalculatorModel calculatorModel = (CalculatorModel)model;
                        if (calculatorModel.getCalculator() != null) {
                            calculator = calculatorModel.getCalculator();
                        }
                    }
                    if (model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
                        ValueHandlerManagerModel valueHandlerManagerModel = 
                            (ValueHandlerManagerModel) model;
                        if (valueHandlerManagerModel.getValueHandlerManager() != null) {
                            valueHandlerManager = valueHandlerManagerModel
                                                                .getValueHandlerManager();
                        }
                    }                        
                }
            });
        
        // Registered under this key so the editor hands back the plugin's saved properties through
        // loadProperties and asks for them again through saveProperties.
        ConfigurableComponent configurableComponent = new ConfigurableComponentImpl();
        editor.getConfigurableComponentManager().addConfiguableComponent(
                        "plugin.inscrt.instance.report.xmlss", 
                        configurableComponent);
        
    }
    
    /**
     * Gathers the display language and label role from the editor view and opens the report dialog
     * with them.
     */
    protected void reportInstance() {
        
        EditorView editorView = ((EditorViewModel) editor
                                                        .getProperty(EditorViewModel.TYPE)).getEditorView();

        String language = editorView.getLanguage();
        // Default standard label role, used only when the editor view lists no label roles;
        // otherwise the first listed role wins.
        String labelRole = "http://www.xbrl.org/2003/role/label";
        if (editorView.getLabelRoleList().size() > 0) {
            labelRole = (String) editorView.getLabelRoleList().get(0);
        }
        
        showReportDialog(language, labelRole, editorView);
    }
        
    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
     */
    public void dispose() {
        // Drops the references to the editor and instance; the registered menu provider, listener
        // and configurable component are not removed here.
        instance = null;
        this.editor = null;
    }
    
    /**
     * Runs the whole report flow on the calling thread: builds the column manager, applies saved
     * settings, shows the option dialog, and on OK writes the report in a worker thread behind a
     * progress dialog and reports the outcome.
     */
    void showReportDialog (String language, 
                      String labelRole,
                      EditorView editorView) {
        
        // Local alias of the shared option object, so everything the dialog and ConfigureOption
        // change lands in the field as well.
        SpreadSheetInstanceReportOption reportOption = this.reportOption;
        
        SpreadSheetInstanceReportOverviewColumnManager manager =
            new SpreadSheetInstanceReportOverviewColumnManager(
                new InstanceAccessUtility(instance),
                new TaxonomySetAccessSupport(instance.getTaxonomySet()),
                labelRole,
                language,
                reportOption,
                editorView);
        // Saved settings are applied only when properties exist and are not marked defaultSetting,
        // the flag saveProperties writes when nothing had been configured.
        if (configProperties != null) {
            if (!configProperties.getPropertyAsBoolean("defaultSetting")) {
                ConfigureOption.loadProperties(
                            configProperties, reportOption, manager);
            }
        }
        
        // Recalculates all values before the dialog opens and hands the calculator to the access
        // utility, so the report can use calculated results.
        if (calculator != null) {
            calculator.calculateAll();
            manager.getInstanceAccessUtility().setCalculator(calculator);
        }
        
        Frame parent = SwingUtils.getFrameAncestor(editor.getComponent());
        
        
        DialogInstanceReportOption dialog = 
            new DialogInstanceReportOption(reportOption, manager, parent);

        //クラス変数に保存された出力先があれば設定
        if (this.outputDestination != null) {
            dialog.setOutputDestination(this.outputDestination);
        }

        // Component.getSize returns a copy, so clamping it to the screen only affects the
        // centering arithmetic: an oversized dialog is placed at 0,0 rather than at a negative
        // offset.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension _size = dialog.getSize();
        if (_size.height > dim.height) {
            _size.height = dim.height;
        }
        if (_size.width > dim.width) {
            _size.width = dim.width;
        }
        dialog.setLocation((dim.width - _size.width) / 2, (dim.height - _size.height) / 2);
        dialog.setVisible(true);

        // ダイアログでOKボタンが押された場合
        if (dialog.isOK()) {
            // ダイアログで選択されたオプションを出力
            dialog.outputSelectionStatus(reportOption);
            // このダイアログ用のプロパティ生成
            configProperties = new ConfigProperties();
            // The confirmed options are stored in a new property set, which the configurable
            // component copies out when the editor saves its configuration.
            ConfigureOption.saveProperties(configProperties, reportOption, manager);

            File outputFile = dialog.getOutputDestinationAsFile(); // 出力先のパスを取得 
            // A null file means the dialog produced no usable output path; an error message is
            // shown and nothing is written.
            if (outputFile == null) {
                MessageDialog.showMessageDialog(parent,
                        ResourceManager.getMsg(204, null),
                        JOptionPane.ERROR_MESSAGE);
            } else {
                String outputPath = outputFile.getAbsolutePath();
                //クラス変数に出力先を保存
                this.outputDestination = outputPath;

                ValueHandlerManager valueHandlerManager = this.valueHandlerManager;
                DialogProgress progress = new DialogProgress(parent);
                
                // Same centering as for the option dialog, applied to the progress dialog.
                Dimension dim2 = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension _size2 = progress.getSize();
                if (_size2.height > dim2.height) {
                    _size2.height = dim2.height;
                }
                if (_size2.width > dim2.width) {
                    _size2.width = dim2.width;
                }
                progress.setLocation((dim2.width - _size2.width) / 2, 
                                                (dim2.height - _size2.height) / 2);
                
                SpreadSheetInstanceReport report = new SpreadSheetInstanceReport(reportOption, manager);
                // Without a value handler manager no fact style manager is set, and the report
                // uses whatever it has by default.
                if (valueHandlerManager != null) {
                    report.setFactStyleManager(new ValueHandlerManagerFactStyleManager(valueHandlerManager));
                }
                if (instance != null) {
                    report.setOption(reportOption);
                    report.setProgressEventHandler(progress);
                    report.setDefaultLabel(language, labelRole);
                    report.setErrorHandler(new ReportErrorHandler(editor));
                    
                    // 設定を反映
                    if (dialog.isCustomized()) {
                        report.setSpreadSheetInstanceReportOverviewColumnManager(manager);
                    }
                    
                    manager.getInstanceAccessUtility().setOutputAllRelatedValues(
                            manager.isOutputAllRelatedValues());

                    // The comment resolver is looked up once per call, so the report and the
                    // manager can receive the same function object or both receive null if none is
                    // registered.
                    report.setCommentResolver(this.getCommentResolver());
                    manager.setCommentResolver(this.getCommentResolver());
                    
                    final XMLSSReportThread reportThread = 
                                            new XMLSSReportThread(progress, report, instance, outputPath);
                    // The thread is started once the progress dialog has opened. The exception is
                    // read only after setVisible returns, which assumes the dialog blocks until
                    // run() disposes it.
                    progress.addWindowListener(new WindowAdapter() {
                        public void windowOpened(WindowEvent e) {
                            reportThread.start();
                        }
                    });
                    
                    progress.setVisible(true);
                    
                    // The worker thread stores any failure instead of throwing, so the outcome is
                    // decided here: its message is shown as an error, otherwise a success message.
                    if (reportThread.getException() != null) {
                        MessageDialog.showMessageDialog(parent,
                            reportThread.getException().getMessage(),
                            JOptionPane.ERROR_MESSAGE);
                    } else {
                        MessageDialog.showMessageDialog(parent,
                            ResourceManager.getMsg(11001, null),
                            JOptionPane.INFORMATION_MESSAGE);
                    }
                    
                } else {
                    // Reached when no instance is available at this point; the report is not
                    // attempted.
                    MessageDialog.showMessageDialog(parent,
                            ResourceManager.getMsg(205, null),
                            JOptionPane.ERROR_MESSAGE);
                }
                
            }
        }
    }
    
    private CommentResolveFunction getCommentResolver() {
        // Found by type in the editor's function manager on every call rather than cached.
        return (CommentResolveFunction) editor.getFunctionManager().findFunction(
                    CommentResolveFunction.TYPE);
    }
        
    /**
     * Bridges the editor's configuration store and the configProperties field.
     */
    private class ConfigurableComponentImpl implements ConfigurableComponent {

        /**
         * {@inheritDoc}
         */
        public void loadProperties(int propertyVersion, 
                ConfigProperties properties) {
            // plugin固有のプロパティを保持しておく
            configProperties = properties;
        }

        /**
         * {@inheritDoc}
         */
        public void saveProperties(int propertyVersion,
                ConfigProperties properties) {
            // plugin固有のプロパティがあれば保存する
            if (configProperties != null) {
                properties.copyProperties(configProperties);
            } else {
                // Marks that nothing was configured, which makes showReportDialog skip
                // ConfigureOption.loadProperties after the next load.
                properties.setProperty("defaultSetting", true);
            }
        }
    }
    
    /**
     * Maps each item to the numeric format the editor's value handlers would use for it, producing
     * spreadsheet cell styles and scaled display strings.
     */
    private static class ValueHandlerManagerFactStyleManager implements FactStyleManager {
        
        private ValueHandlerManager valueHandlerManager;
        
        /**
         * Caches styles by format code plus scale flag, so facts with the same format share one
         * named style.
         */
        private Map stylesByKey = new HashMap();
        
        /**
         * Cache of fraction-digit-adjusted formats keyed by pattern, passed into
         * adjustFractionDigits so identical patterns reuse one DecimalFormat.
         */
        private Map decimalFormats = new HashMap();
        
        private ValueHandlerManagerFactStyleManager(
                ValueHandlerManager valueHandlerManager) {
            this.valueHandlerManager = valueHandlerManager;
        }
        
        /**
         * Returns a style only for items handled by an enabled formatted numeric handler with a
         * decimal format; every other case yields null.
         */
        public FactStyleManager.FactStyle getFactStyle(Item item) {
            UserElementInstanceSheetValue sheetValue = new UserElementInstanceSheetValue(
                    item, null, null);
            ValueHandler valueHandler = this.valueHandlerManager.getValueHandler(sheetValue);
            if (valueHandler instanceof FormattedNumericValueHandler) {
                FormattedNumericValueHandler formattedNumericValueHandler = 
                    (FormattedNumericValueHandler) valueHandler;
                if (formattedNumericValueHandler.isEnabled()) {
                    DecimalFormat decimalFormat = formattedNumericValueHandler.getDecimalFormat();
                    if (decimalFormat != null) {
                        decimalFormat = adjustFractionDigits(decimalFormats, 
                            		decimalFormat, item);
                    }
                    // Single quotes are removed from the Java pattern to form the spreadsheet
                    // format code.
                    String excelFormatCode = (decimalFormat == null) ? 
                                    null : decimalFormat.toPattern().replaceAll("'", "");
                    if (excelFormatCode != null) {
                        boolean isUseDecimalsAsScale = formattedNumericValueHandler
                                                    .isUseDecimalsAsScale();
                        String key = excelFormatCode + "_" + isUseDecimalsAsScale;
                        FactStyleManager.FactStyle factStyle = 
                            (FactStyleManager.FactStyle) stylesByKey.get(key);
                        if (factStyle == null) {
                            // Names are n0, n1, … in creation order; the map only grows, so each
                            // new key gets a name not used before.
                            String name = "n" + stylesByKey.size();
                            // Facts shown scaled by their decimals get blue text, which keeps them
                            // distinguishable from unscaled facts with the same format code.
                            Color fontColor = (isUseDecimalsAsScale) ? 
                                            Color.BLUE : null;
                            factStyle = new FactStyleManager.FactStyle(name, excelFormatCode,
                                    fontColor);
                            stylesByKey.put(key, factStyle);
                        }
                        return factStyle;
                    }
                }
            }
            return null;
        }
        
        /**
         * Only numeric items get a view string; the item itself is passed as the numeric value.
         */
        public String getViewString(Item item) {
            if (item instanceof NumericItem) {
                return getViewString(item, (NumericValue) item);
            }
            return null;
        }
        
        /**
         * Returns a string only when the enabled handler scales by decimals and decimals is a
         * negative integer; in every other case it returns null.
         */
        public String getViewString(Item item, NumericValue numericValue) {
            if (numericValue == null) return null;

            
            UserElementInstanceSheetValue sheetValue = new UserElementInstanceSheetValue(
                    item, null, null);
            ValueHandler valueHandler = this.valueHandlerManager.getValueHandler(sheetValue);
            if (valueHandler != null && valueHandler instanceof FormattedNumericValueHandler) {
                FormattedNumericValueHandler formattedNumericValueHandler = 
                    (FormattedNumericValueHandler) valueHandler;
                if (formattedNumericValueHandler.isEnabled()) {
                    boolean isUseDecimalsAsScale = formattedNumericValueHandler
                        .isUseDecimalsAsScale();
                    if (isUseDecimalsAsScale) {
                        String decimals = numericValue.getDecimals();
                        BigDecimal value = numericValue.getValue();
                        // The pattern accepts only negative integers, so positive, zero-free or
                        // INF decimals leave the value unscaled and yield null.
                        if (value != null 
                                && decimals != null && decimals.matches("-\\d+")) {
                            // decimalsの桁数を単位として値を縮尺する
                            try {
                                int scale = Integer.parseInt(decimals);
                                // Divides by 10^-decimals with HALF_UP at the value's own scale;
                                // for decimals -3 and value 1234567 the divisor is 1000 and the
                                // result is 1235.
                                return BigDecimalFormat.convertBigDecimalToString(
                                        value.divide(new BigDecimal(Math.pow(10.0, -scale)),
                                                BigDecimal.ROUND_HALF_UP));
                            } catch (NumberFormatException e) {
                                // Reached when the digits are too long for an int; the item then
                                // has no view string.
                                return null;
                            }
                        }
                    }
                }
            }
            return null;
        }
        
        /**
         * Narrows a format whose minimum and maximum fraction digits differ to a fixed count that
         * matches the item's value, dropping trailing zeros beyond the maximum.
         */
        private static DecimalFormat adjustFractionDigits(Map decimalFormats, DecimalFormat format, UserElement item) {
            int min = format.getMinimumFractionDigits();
            int max = format.getMaximumFractionDigits();
            // A format already fixed at one fraction count, or an item that is not a numeric item
            // or has no value, is returned unchanged.
            if (min == max) return format;
            
            if (item == null || item.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) return format;

            NumericItem numericItem = (NumericItem) item;
            BigDecimal value = numericItem.getValue();
            if (value == null) return format;

            // For percent formats the value is shifted two places first, so the count matches what
            // is shown; 0.125 becomes 12.5 and needs one digit.
            if (format.getMultiplier() == 100) {
                value = value.movePointRight(2);
            }
            
            String valueStr = BigDecimalFormat.convertBigDecimalToString(value);
            int dotIndex = valueStr.indexOf('.');
            int newFractionDigits = 0;
            if (dotIndex != -1) {
                // Fractions that fit the maximum keep their length: with max 3, a string 1.2 gives
                // one digit.
                if ((valueStr.length() - dotIndex - 1) <= format.getMaximumFractionDigits()) {
                    newFractionDigits = valueStr.length() - dotIndex - 1;
                } else {
                    // Otherwise the maximum is cut back to the last non-zero digit within it: with
                    // max 3 and string 1.2500 the third digit is 0 and the second is 5, giving 2;
                    // for 1.0004 all three are 0, giving 0.
                    newFractionDigits = format.getMaximumFractionDigits();
                    for (int i = newFractionDigits; i > 0; i--) {
                        if (dotIndex + i < valueStr.length()) {
                            char valueChar = valueStr.charAt(dotIndex + i);
                            if (valueChar != '0') {
                                newFractionDigits = i;
                                break;
                            } else if (i == 1) {
                                newFractionDigits = 0;
                            }
                        }
                    }
                }
            }

            // A new format is built so the shared handler format is not modified; the multiplier
            // is copied explicitly alongside the pattern.
            DecimalFormat newFormat = new DecimalFormat(format.toPattern());
            newFormat.setMultiplier(format.getMultiplier());
            newFormat.setMaximumFractionDigits(newFractionDigits);
            newFormat.setMinimumFractionDigits(newFractionDigits);

            // Returns the cached format when one with the same pattern exists, so repeated values
            // map to the same object.
            DecimalFormat existFormat = (DecimalFormat) decimalFormats.get(newFormat.toPattern());
            if (existFormat != null) {
                return existFormat;
            }
            decimalFormats.put(newFormat.toPattern(), newFormat);
            return newFormat;
        }
    }


    /**
     * Writes the report off the event thread and closes the progress dialog when done, successful
     * or not.
     */
    static class XMLSSReportThread extends Thread {

        private DialogProgress progress;

        private SpreadSheetInstanceReport report;

        // レポート出力対象のインスタンス
        private Instance instance = null;
        
        /**
         * Holds the failure from run for the caller to read after the progress dialog closes; null
         * means the report completed.
         */
        private Exception exception = null;

        // 出力先
        private String outputPath = null;

            public XMLSSReportThread(DialogProgress progress,
                    SpreadSheetInstanceReport report, Instance instance, String outputPath) {
                this.progress = progress;
                this.report = report;
                this.instance = instance;
                this.outputPath = outputPath;
            }                
            
            public Exception getException() {
                return exception;
            }

            public void run() {
                try {
                    // Every exception is captured rather than propagated; only unexpected types
                    // also print a stack trace.
                    report.createReport(instance, outputPath);
                } catch (SpreadSheetInstanceReportException e) {
                    exception = e;
                } catch (FileNotFoundException e) {
                    exception = e;
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e;
                } finally {
                    // Disposing in finally ensures the progress dialog closes even when
                    // createReport fails, which lets the waiting caller continue.
                    progress.dispose();
                }
            }
        }

        /**
         * Sends report messages to the editor's console pane by severity and remembers the last
         * fatal error.
         */
        static class ReportErrorHandler implements SpreadSheetInstanceReportErrorHandler {
            
            ConsoleEditorPane consolePane = null;
            
            SpreadSheetInstanceReportException fatalException = null;
            
            public ReportErrorHandler(Editor editor) {
                // The console pane may not exist; every method then drops the message, while
                // fatalError still records the exception.
                consolePane = (ConsoleEditorPane) FrameworkUtils.getEditorPaneById(editor,
                        "pane.console");
            }

            public void fatalError(SpreadSheetInstanceReportException e) {
                fatalException = e;
                if (consolePane != null) {
                    // Severities are logged as 3 for fatal, 2 for error, 1 for warning and 0 for
                    // information.
                    consolePane.log(3, e.getMessage());
                }
            }

            public void error(SpreadSheetInstanceReportException e) {
                if (consolePane != null) {
                    consolePane.log(2, e.getMessage());
                }
            }

            public void warning(SpreadSheetInstanceReportException e) {
                if (consolePane != null) {
                    consolePane.log(1, e.getMessage());
                }
            }

            public void information(SpreadSheetInstanceReportException e) {
                if (consolePane != null) {
                    consolePane.log(0, e.getMessage());
                }
            }

            /**
             * Returns the most recent fatal error or null if none was reported.
             */
            public SpreadSheetInstanceReportException getFatalError() {
                return fatalException;
            }
        }
    }
