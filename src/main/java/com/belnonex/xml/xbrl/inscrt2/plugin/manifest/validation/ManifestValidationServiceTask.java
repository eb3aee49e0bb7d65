/*
 * Runs a ManifestValidationService with fixed parameters as a framework Task. The constructor
 * routes the service's messages and status updates to this task through one
 * TaskServiceMessageHandler. performTask initializes and runs the service, then logs the elapsed
 * time. The caller reads the result with getServiceResult after the task ends.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation;

import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.ServiceResult;
import com.belnonex.xml.xbrl.tool.service.plugin.TaskServiceMessageHandler;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

/**
 * マニフェスト検証サービスタスク
 */
public class ManifestValidationServiceTask extends Task {
    
    static {
        // Registers the bundles for the task name and the completion log message.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME,
                XWandServicePluginResourceKeys.class.getClassLoader());
    }
    
    /** 
     * サービス
     */
    private ManifestValidationService service;

    /** 
     * パラメータ
     */
    private ServiceParameters parameters;
    
    
    private ServiceResult serviceResult;
    
    
    /** 
     * コントラクタ
     * 
     * @param service サービス
     * @param parameters パラメータ
     */
    public ManifestValidationServiceTask(ManifestValidationService service, ServiceParameters parameters) {
        // タスク名を設定
        setName(MessageCreator.createMessage(
                "xwandservice.labelValidationReport"));
        this.service = service;
        this.parameters = parameters;

        // サービスメッセージハンドラを設定
        TaskServiceMessageHandler taskServiceMessageHandler = new TaskServiceMessageHandler(this);
        
        // The same handler is used as both the message handler and the status reporter, so both
        // kinds of output reach this task.
        service.setServiceMessageHanlder(taskServiceMessageHandler);
        service.setStatusReporter(taskServiceMessageHandler);
    }

    /** 
     * タスクを実行します。
     * 
     * @throws Exception 例外
     */
    protected void performTask() throws Exception {
        // プログレス値を初期化
        if (getStatusHandler() != null) {
            // The progress value is reset only when a status handler is attached.
            getStatusHandler().setProgressValue(0);
        }

        // 開始時間を記録
        long start = System.currentTimeMillis();

        // The service must be initialized before perform is called.
        service.initialize();
        
        // パラメータを元にサービスを実行
        serviceResult = service.perform(parameters);

        // 終了時間を記録
        long end = System.currentTimeMillis();
        // Elapsed milliseconds, e.g. a start of 1000 and an end of 3500 give 2500, which is
        // inserted into the completion message.
        Long processTime = new Long(end - start);

        getLogHandler().log(0,
                MessageCreator.createMessage("common.message.validationCompleted", new Object[] {processTime}));
    }
    
    public ServiceResult getServiceResult()
    {
    	 // Stays null until perform returns, including when perform throws.
    	 return serviceResult;
    }
}
