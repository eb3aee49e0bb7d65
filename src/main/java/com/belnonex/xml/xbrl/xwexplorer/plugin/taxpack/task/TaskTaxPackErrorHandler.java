/*
 * Receives the taxonomy package processor's callbacks at four severities and forwards each to the
 * owning task. Every callback writes a log line and a ClassifiedError tagged with the system ID of
 * the enclosing zip, then runs a cancellation check that throws TaskCanceledException. Errors and
 * fatal errors are also collected and exposed live through getErrors. Informational messages
 * additionally drive the task's status text and a progress bar whose step shrinks as it nears the
 * top.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.task;

import com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 拡張ZIP(タクソノミーパッケージ)関連のタスクエラーハンドラクラス。<br>
 */
public class TaskTaxPackErrorHandler implements TaxPackErrorHandler {
	
	/** ステータスハンドラ */
	private TaskStatusHandler m_statHandler; 
	
	/** ログハンドラ */
	private TaskLogHandler m_logHandler;
	
	/** エラーハンドラ */
	private TaskErrorHandler m_errHandler;
	
	/** エラーList */
	private List<TaxPackProcessorException> m_errorList = new ArrayList<TaxPackProcessorException>();
	
	/** 親タスク */
	private Task task;
	
	/** 標準のプログレスが増加する値 */
	static final int DEFAULT_PROGRESS = 4;
	
	/** プログレス値 */
	int currentProgress=0;
	
	/** プログレスが増加する値 */
	int increaseSize = DEFAULT_PROGRESS;
	
	/**
	 * 指定されたタスクのステータスハンドラ、ログハンドラ、エラーハンドラを
	 * 使用するように構築する。<br>
	 */
	public TaskTaxPackErrorHandler(Task task) {
		this.task = task;
		setHandlers();
	}

	/**
	 * プロセッサエラーを取得する。<br>
	 * 
	 * @return プロセッサエラー
	 */
	public List<TaxPackProcessorException> getErrors() {
		return m_errorList;
	}
	
	/**
	 * ステータスハンドラ・ログハンドラ・エラーハンドラを設定する。<br>
	 */
	private void setHandlers() {
		// Falls back to default handlers when the task has none. Every callback calls this again,
		// so handlers attached to the task after construction are still used.
		m_statHandler = (task.getStatusHandler() == null)
								? new DefaultTaskStatusHandler()
								: task.getStatusHandler();
		m_logHandler = (task.getLogHandler() == null)
								? new DefaultTaskLogHandler()
								: task.getLogHandler();
		m_errHandler = (task.getErrorHandler() == null)
								? new DefaultTaskErrorHandler()
								: task.getErrorHandler();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler#error(com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException)
	 */
	public void error(TaxPackProcessorException e) throws TaxPackProcessorException {
		setHandlers();
		// The log levels used here are 0 for messages, 1 for warnings, 2 for errors and 3 for
		// fatal errors.
		m_logHandler.log(2, e.getMessage());
		m_errHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, 
							e, getZipSystemId(e)));
		// Only error and fatalError add to the list; warnings and messages are reported but not
		// kept.
		m_errorList.add(e);
		// Cancellation is checked after reporting, so the diagnostic is recorded before the task
		// aborts.
		checkCancel();
	}
	
	/**
	 * タスクの実行がキャンセルされているかをチェックし、キャンセルされている場合は
	 * TaskCanceledExceptionをスローする。<br>
	 */
	private void checkCancel() {
		if (task.isCanceled()) {
			throw new TaskCanceledException();
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler#fatalError(com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException)
	 */
	public void fatalError(TaxPackProcessorException e) throws TaxPackProcessorException {
		setHandlers();
		m_logHandler.log(3, e.getMessage());
		m_errHandler.error(new ClassifiedError
				(ClassifiedError.LEVEL_FATAL_ERROR, e, getZipSystemId(e)));
		m_errorList.add(e);
		checkCancel();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler#message(com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException)
	 */
	public void message(TaxPackProcessorException e)
			throws TaxPackProcessorException {
		
		String message = e.getMessage();
		// The status line keeps only the text before the first '.', full-width '．' or '(': for
		// example, "Reading a(1)" shows as "Reading a". A message made only of those characters
		// leaves no token, and nextToken throws NoSuchElementException.
		StringTokenizer st = new StringTokenizer(message, ".．(");
		message = st.nextToken();
		setHandlers();
		m_statHandler.setCurrentStatus(message);
		m_logHandler.log(0, e.getMessage());
		m_errHandler.error(new ClassifiedError
				(ClassifiedError.LEVEL_MESSAGE, e, getZipSystemId(e)));
		checkCancel();
		
	    // Starting from 0 with a step of 4, progress climbs by 4 up to 72, by 2 from 74 to 86, and
	    // by 1 from 87 to 93. There the step halves to 0, so the bar stays at 93 and never passes
	    // 100.
	    currentProgress += getProgressValue(); 
	    m_statHandler.setProgressValue(currentProgress);

	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler#warning(com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException)
	 */
	public void warning(TaxPackProcessorException e)
			throws TaxPackProcessorException {
		setHandlers();
		m_logHandler.log(1, e.getMessage());
		m_errHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, 
							e, getZipSystemId(e)));
		checkCancel();
	}
	
	/**
	 * プログレスが増加する値を取得する。<br />
	 */
	private int getProgressValue(){
		
		// Halves the step once eight more steps would overshoot 100; halving a step of 1 with
		// integer division gives 0.
		if(currentProgress + (increaseSize*8) >100){
			increaseSize = increaseSize / 2;
		}
		return increaseSize;
	}
	
	/**
	 * ZipモードTaxPackProcessorExceptionに関連するRootTaxPack(Zipファイル)
	 * のsystemIdを取得する。<br>
	 * 
	 * @param e 例外
	 * @return RootTaxPack(Zipファイル)のsystemId
	 */
	private String getZipSystemId(TaxPackProcessorException e) {
		return getZipSystemId(e.getSystemId());
	}

	/**
	 * 指定のTaxpack(Zipファイル)またはTaxpack(Zipファイル内)のsystemId
	 * からRootTaxPack(Zipファイル)のsystemIdを取得する。<br>
	 * 
	 * @param systemId systemId
	 * @return RootTaxPack(Zipファイル)のsystemId
	 */
	private String getZipSystemId(String systemId) {
		// A system ID that already names a zip is returned as is.
		if (XWandExplorerUtils.hasSuffix(systemId, "zip")) { //$NON-NLS-1$
			return systemId; 
		}
		// Otherwise the last path segment is stripped and the prefix retried, splitting on '/' or,
		// when there is none, on a backslash. For example, ".../pkg.zip/META-INF/a.xml" resolves
		// to ".../pkg.zip".
		int s = systemId.lastIndexOf('/');
		if (s < 0) { s = systemId.lastIndexOf('\\'); }
		String parent = (s >= 0) 
			? getZipSystemId(systemId.substring(0, s))
			: null;
		return (parent != null) ? parent : systemId;
	}

}
