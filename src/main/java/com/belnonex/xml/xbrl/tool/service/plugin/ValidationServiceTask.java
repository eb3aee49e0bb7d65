/*
 * Runs a validation service as a task. The constructor routes the service's messages and status
 * through a TaskServiceMessageHandler bound to this task. performTask then initializes the
 * service, performs it with the stored parameters, keeps the result and logs the elapsed time.
 * getServiceResult returns null until performTask has finished without throwing.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.ServiceResult;
import com.belnonex.xml.xbrl.service.validation.ValidationService;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

/**
 *  タスクモデルを使用して検証サービスを実行するためのクラスです。<br>
 *  
 */
public class ValidationServiceTask extends Task
{
	private ValidationService validationService;
	private ServiceParameters serviceParameters;
	private ServiceResult serviceResult;
	
	static {
		// Registers the message bundles once, when the class loads and before any constructor
		// runs, so that the label lookup in the constructor and the completion message in
		// performTask can resolve their keys. The plugin bundle is loaded through its key class's
		// class loader.
		MessageCreator.addResourceBundle( CommonResourceKeys.RESOURCE_NAME );
		MessageCreator.addResourceBundle( CommonXWandResourceKeys.RESOURCE_NAME );
		MessageCreator.addResourceBundle( XWandServicePluginResourceKeys.RESOURCE_NAME, XWandServicePluginResourceKeys.class.getClassLoader() );
	}
	
	public ValidationServiceTask( ValidationService validationService, ServiceParameters serviceParameters )
	{
		setName( MessageCreator.createMessage(XWandServicePluginResourceKeys.labelValidationReport) );
		this.validationService = validationService;
		this.serviceParameters = serviceParameters;
		
		// One handler object serves as both message handler and status reporter, so both the
		// messages and the progress of the service reach this task.
		TaskServiceMessageHandler serviceHandler = new TaskServiceMessageHandler( this );
		validationService.setServiceMessageHanlder( serviceHandler );
		validationService.setStatusReporter( serviceHandler );
	}

	/**
	 *  検証サービスを実行します。<br>
	 */
	protected void performTask()
		throws Exception
	{
		// Progress is reset only when a status handler is attached; without one the task runs with
		// no progress updates.
		if( getStatusHandler() != null ) {
			getStatusHandler().setProgressValue( 0 );
		}
		
		long startTime = System.currentTimeMillis();
		
		validationService.initialize();
		
		serviceResult = validationService.perform( serviceParameters );
		
		long endTime = System.currentTimeMillis();		
		
		// Elapsed wall-clock milliseconds become the message argument; for example, a start of
		// 1000 and an end of 3500 give 2500.
		Long timeInMilli = new Long( endTime - startTime );

		getLogHandler().log( 0, MessageCreator.createMessage("common.message.validationCompleted", new Object[] {timeInMilli}) );
	}
	
	/**
	 *  サービスの実行結果を取得します。<br>
	 *  
	 *  @return サービス実行結果
	 */
	public ServiceResult getServiceResult()
	{
		return serviceResult;
	}
}
