/*
 * Adds a "manifest validation" function to the explorer that shows a validation settings dialog,
 * builds a ManifestValidationService from the chosen option and a PropertyOrganizer configuration,
 * and runs it as a ManifestValidationServiceTask on a background thread. Calls go in this order:
 * prepare the settings panel, show the dialog, write the option files, build the configuration and
 * parameters, then start the task. The settings panel is created on the first operate call and
 * reused afterwards. The validationOption field keeps the option last given to a service so the
 * next run starts from it. Results, errors and task cleanup are posted back to the Swing event
 * thread, and stored options are reloaded from their files after every run.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.tool.service.plugin.ValidationServiceSettingPanel;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.tool.service.setting.ValidationOptionManager;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.util.SystemCommandUtils;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Exposes a single editor function; operate does the work and the remaining getters supply its
 * label, icon and id.
 */
public class ManifestValidationServiceFileOperator extends FileOperatorBase {
    
 /**
  * Returned by getId.
  */
 private static final String ID = "xwexplorer.plugin.menu.service.validate.manifest";
 
 
    static {
        // Registers the message bundles before any createMessage call; the plugin bundle is loaded
        // through this class's class loader.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME,
                ManifestValidationServiceFileOperator.class.getClassLoader());
    }
    
    private String m_excelPath = SystemCommandUtils.getExcelPath();
    
     /** 
     * 前回使用した検証オプション
     */
    private ValidationOption validationOption;
    
    /** 
     * コントラクターインスタンス化 
     * 
     * @param editor エディタ 
     */
    public ManifestValidationServiceFileOperator(Editor editor) {
        super(editor);
    }
 
    /** 
     * ショートファンクション名を取得します。
     * 
     * @return ショートファンクション名
     */ 
    public String getShortFunctionName() {
        return MessageCreator.createMessage(
                "xwandservice.labelValidate");
    }

    /** 
     * ファンクション名を取得します。
     * 
     * @return ファンクション名
     */ 
    public String getFunctionName() {
        return MessageCreator.createMessage(
                "xwandservice.labelValidationReport")
                + "(Manifest)";
    }

    /** 
     * ファンクション説明を取得します。
     * 
     * @return ファンクション説明
     */ 
    public String getFunctionDescription() {
        return MessageCreator.createMessage(
                "xwandservice.labelValidationReport")
                + "(Manifest)";
    }

    /** 
     * ファンクションアイコンを取得します。
     * 
     * @return ファンクションアイコン
     */ 
    public Icon getFunctionIcon() {
        return ToolBarIcons.VALIDATE_ICON;
    }

    /** 
     * ターゲット名を取得します。
     * 
     * @return ターゲット名
     */ 
    public String getTargetName() {
        return MessageCreator.createMessage(
                "xwandservice.labelValidationReport")
                + "(Manifest)";
    }

    /** 
     * ターゲットとなっているかを判断して返します。
     * 
     * @param inputType 入力種類
     * @param targetUri 対象URI
     * @param selectUri 選択URI
     * @return ターゲットかを判断
     */ 
    public boolean accept(short inputType, String targetUri, String selectUri) {
        // 入力種類 9 のみを対象とする
        if(inputType == 9)
        {
   		 return true;
        }
        
        return false;
    }

    /** 
     * サービスを呼び出します。
     * 
     * @param fPaneSelected フォーカスのあるペイン
     * @param inputTypes 入力タイプ
     * @param locations 対象URI
     * @param selectedFiles 選択URI
     * @return 処理結果の有無
     */ 
    @SuppressWarnings("deprecation")
    public boolean operate(EditorComponent fPaneSelected,
            final short[] inputTypes, final String[] locations, final String[] selectedFiles) 
    {
        // サービスを生成
    	final ManifestValidationService service = new ManifestValidationService("plugin");
        
    	
    	final ValidationOption validationOption = service.getValidationOption();
        
    	// A stored option from an earlier accepted run replaces the new service's default; on the
    	// first call the service keeps its own option.
    	if(this.validationOption != null)
 	    {
 	         service.setValidationOption(this.validationOption);
 	    }
    	
        // 設定パネルを準備
        if(settingPanel == null) 
        {
        	// The settings root is a "ValidationSetting" folder in the parent of the config
        	// directory, e.g. a config path /app/conf gives /app/ValidationSetting.
        	File configDirectoryPath = new File(m_editor.getParent()
            .getConfigDirectoryPath()).getParentFile();
             String settingRootPath
                    = (new File(configDirectoryPath, "ValidationSetting")).getAbsolutePath();
             
             ValidationOptionManager optionManager = new ValidationOptionManager(settingRootPath, "plugin");
 	      // Every option read from the files is normalised to XMLSS-only output with strict mode
 	      // off before the panel sees it.
 	      initializeValidationOptions(optionManager);
 	     
 	     // On this first pass the service is given back its own initial option, captured before
 	     // any stored option was applied, and that same object is then normalised.
 	     service.setValidationOption(validationOption);
 	     
 	     initializeValidationOption(validationOption);
 	         
 	     // Requires at least one selected file; only selectedFiles[0] is used as the input, and an
 	     // empty array throws ArrayIndexOutOfBoundsException.
 	     settingPanel =  new ValidationServiceSettingPanel(optionManager, validationOption,  URIUtils.getUnescapedSystemId(selectedFiles[0]),false);
        } else {
        	 // A reused panel only receives the new input path and drops the form validation
        	 // handlers left from the previous dialog.
        	 settingPanel.setInputSystemId(URIUtils.getUnescapedSystemId(selectedFiles[0]));
            settingPanel.clearFormValidationHandler();
        } 
        settingPanel.setFileTypeRadioButtonVisible(false);
        
        // This is the option the stored-option step above left on the service, or the service
        // default when no earlier run stored one.
        ValidationOption selectedOption = service.getValidationOption();
        
        settingPanel.setSelectedOption(selectedOption);
        
        FormValidationOKCancelDialog  dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(m_editor.getComponent()), this.getFunctionName(), settingPanel);

        dialog.setResizable(true);
        
        // ダイアログのサイズを調整
        dialog.pack();
        
        // 高さを600以内に制限する
        if (dialog.getHeight() > 600) {
            // The width stays as packed and only the height is clipped, e.g. a packed height of
            // 800 becomes 600.
            dialog.setSize(dialog.getWidth(), 600);
        }
        SwingUtils.centeringComponent(dialog);
        
        dialog.setVisible(true);
        dialog.dispose();
        
        //キャンセルするなら
        if (dialog.isAccepted() == false) {
        	  // On cancel, edits made in the panel are dropped by reloading the options from their
        	  // files and normalising them again; no task is started.
        	  this.settingPanel.getOptionManager().loadOptions();
              initializeValidationOptions(settingPanel.getOptionManager());
            return false;
        }
        
        //オプションマネージャーの内容を構成ファイルに反映する
        this.settingPanel.getOptionManager().updateConfigurationFiles();
        
        // The configuration files have already been written, so the edited option used from here
        // on matches what is stored.
        ValidationOption customOption = settingPanel.getUpdatedSelectedOption();
        
        service.setValidationOption(customOption);
        
        // Whatever output the user chose is replaced by XMLSS output only.
        customOption.clearOutputSettings();
        customOption.setOutputToXMLSS(true);
        
        PropertyOrganizer config = null;
        
            // Built from customOption, then loaded from its config file; editor URI map and
            // proxy settings override the file below.
            config = new PropertyOrganizer(customOption);
                        
       config.loadConfigFile();
        
    	// The URI map and proxy models may be absent; in that case the values loaded from the
    	// config file stay in force.
    	URIMapOptionModel optionModel = (URIMapOptionModel) m_editor.getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
        
        if(optionModel != null)
        {
        	config.setURIMap(optionModel.getURIMap()); 
        	config.setUseURIMap(optionModel.isURIMapEnabled());
        }
        
        final  ProxyOptionModel proxyoptionModel = (ProxyOptionModel) m_editor.getOptionManager().getOptionModel(ProxyOptionModel.TYPE);
        
        if(proxyoptionModel != null)
         {
         	config.setProxySetting(proxyoptionModel.getProxySetting()); 
         }
        
        service.setPropertyOrganizer(config);

        // Remembered so the next operate call starts from this option.
        this.validationOption = service.getValidationOption();
        
        
        // パラメータの取得
        final ServiceParameters parameters = settingPanel
                .getServiceParameters();
        
        // The summary is always requested; the error detail list is added only when the system
        // property outputErrorDetailList equals "yes".
        parameters.set("outputSummary", "yes");
        
        
        if ("yes".equals(System.getProperty("outputErrorDetailList"))) {
        	  parameters.set("outputErrorDetailList", "yes");
          }

        
        // タクソノミエントリ自体をターゲットとする場合
        if (!this.settingPanel.isInstanceValidation()) {
            parameters.set("validationTarget", "taxonomy");
        }
        else
        {
        	 parameters.set("validationTarget", "instance");
        }
        
        // The output directory comes from the panel's parameters and is created before the task
        // starts so the service has somewhere to write.
        final File outputDir = new File(parameters.get("outputDir"));

        // 出力ディレクトリがなければ作成する
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        
        // タスクを生成
        final ManifestValidationServiceTask task = new ManifestValidationServiceTask(
                service, parameters);
        
        // タスクを準備
        TaskUtils.prepareForTask(m_editor, task);
        
        // 別スレッドを起動
        new Thread(){
            // Runs on a worker thread so the validation does not block the Swing event thread.
            public void run(){
                try {
                	 
                    // Blocks this worker thread until the task ends; dialogs are then posted with
                    // invokeLater because Swing components must be touched on the event thread.
                    task.startAndWait();
                    
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                       	 // A result state of 0 shows the error message under the key
                       	 // errNoFilesForValidation; any other state shows the completion message.
                       	 int warnResult = task.getServiceResult().getState();
                       	
                       	 if(	warnResult == 0)
                       	 {
                       		MessageDialog.showMessageDialog(m_editor.getComponent(), MessageCreator
                       				.createMessage("xwandservice.errNoFilesForValidation"), JOptionPane.ERROR_MESSAGE);
                       	 }
                       	 else
                       	 {
                            MessageDialog.showMessageDialog(m_editor
                                    .getComponent(), MessageCreator
                                    .createMessage("common.message.msgCompleted"), JOptionPane.INFORMATION_MESSAGE);
                       	 }
                        }
                    });
                }
                catch (final TaskException e) {
                	Throwable cause = e.getCause();
                	
                	// The cause's stack trace is printed only when the DEBUG system property is
                	// set, whatever its value.
                	if(System.getProperty("DEBUG") != null)
                	{
                	 cause.printStackTrace();
                	}
                	
                	// Used as the JOptionPane message type, where 0 is ERROR_MESSAGE and 1 is
                	// INFORMATION_MESSAGE, so a cancelled task is reported as information and any
                	// other failure as an error.
                	int errorLevel = 0;
                	if(cause instanceof TaskCanceledException)
                	{
                		errorLevel = 1;
                	}
                	
                	// Copied to a final local so the anonymous Runnable below can capture it.
                	final int errorlevel = errorLevel;
                	
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(m_editor
                                    .getComponent(), e.getMessage(), errorlevel);
                        }
                    });
                }
                finally 
                {
                	
                	// Runs after success, failure or cancel: options are reloaded from the files
                	// and normalised again, then the default option reloads its properties; any
                	// exception from that reload is ignored so cleanup still runs.
                	ManifestValidationServiceFileOperator.this.settingPanel.getOptionManager().loadOptions();
                	
                	initializeValidationOptions(ManifestValidationServiceFileOperator.this.settingPanel.getOptionManager());
                     
                    ValidationOption defaultOption =  ManifestValidationServiceFileOperator.this.settingPanel.getDefaultValidationOption();
                    
                    if (defaultOption != null) {
                    	try
                    	{
                		    defaultOption.loadProperties();
                    	
                		    initializeValidationOption(defaultOption);
                        
                    	}
                    	catch (Exception e) {
						}
                	
                    }
                	
                	
                    // invokeLater runs Runnables in the order they are queued, so cleanTask runs
                    // after any result or error dialog posted above.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            TaskUtils.cleanTask(m_editor);
                        }
                    });
                }
            }
        }.start();
        
        // Returns as soon as the worker thread starts, not when validation finishes.
        return true;
    }
    
    public boolean isFilterItem(){
    	return false;
    }
    
	public String getId() {
		return ID;
	}
	
	 private ValidationServiceSettingPanel settingPanel;
	 
	/**
	 * 設定項目の初期化を行う。
	 */
	    @SuppressWarnings("deprecation")
		private void initializeValidationOptions(ValidationOptionManager optionManager)
	    {
	    	// Normalises options at indexes 0 to optionCnt - 1; with a count of zero nothing
	    	// happens.
	    	int optionCnt = optionManager.getOptionCount();
	    	
	    	for(int i = 0;  i < optionCnt; i++)
	    	{
	    		ValidationOption option = optionManager.getOption(i);
	    		initializeValidationOption(option);
	    	}
	    	
	    }
	    @SuppressWarnings("deprecation")
		private void initializeValidationOption(ValidationOption option)
	    {
	    	// Resets the output targets, turns strict mode off and enables XMLSS output, so every
	    	// normalised option writes XMLSS only.
	    	option.clearOutputSettings();
              
              option.setStrictOptionMode(false);

              option.setOutputToXMLSS(true);
	    }
}
