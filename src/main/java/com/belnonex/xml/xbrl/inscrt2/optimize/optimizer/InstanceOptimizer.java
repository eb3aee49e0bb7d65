/*
 * Public entry point that removes unused or duplicated contexts, units and namespaces from an XBRL
 * instance. It holds a map of six yes/no options, all seeded with "yes", plus an error handler and
 * a result handler that start as the default implementations. On each call, optimize hands these
 * three to a new InstanceOptimizerExtractor and returns the same instance it was given, changed in
 * place. Rejected option settings and unexpected failures become InstanceOptimizerException
 * objects, whose messages come from the bundle registered when the class loads.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.impl.InstanceOptimizerExtractor;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.mes.InstanceOptimizerResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.mes.MessageCreator;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util.DefaultInstanceOptimizerErrorHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util.DefaultInstanceOptimizerResultHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>InstanceOptimizer</code> はXBRLインスタンス文書の中で使用されない<br>
 * コンテキストやユニットを削除するための機能を提供します。<br>
 *
 */
public class InstanceOptimizer {

	static {
		// Registers the message bundle with the class loader of the resource-key class when the
		// class loads, before createException can look up any message.
		MessageCreator.addResourceBundle(
			InstanceOptimizerResourceKeys.RESOURCE_NAME,
			InstanceOptimizerResourceKeys.class.getClassLoader());
	}
	/**
	 * Maps each option name to "yes" or "no". The key set is fixed by initDefaultOptions, because
	 * setProperty only changes keys that already exist.
	 */
	Map options = new HashMap();
	InstanceOptimizerErrorHandler errorHandler;
	InstanceOptimizerResultHandler resultHandler;

	/**
	 * <code>InstanceOptimizer</code>オブジェクトを作成します。
	 */
	public InstanceOptimizer() {
		super();
		initDefaultOptions(options);
		errorHandler = new DefaultInstanceOptimizerErrorHandler();
		resultHandler = new DefaultInstanceOptimizerResultHandler();
	}

	/**
	 * 最適化オプションを設定します。その値を定義定数で表されるオプション名で設定します。<br>
	 * 現在定義されているオプション名は以下の通りです。<br>
	 * "executeRemoving"            : 削除をプログラム上で実行するか<br>
	 * "removeUnusedUnit"           : 使用されないユニットを削除するかどうか<br>
	 * "removeUnusedContext"        : 使用されないコンテキストを削除するかどうか<br>
	 * "removeUnusedNamespace"      : 使用されないネームスペースを削除するかどうか<br>
	 * "removeDuplicatedContext"    : 重複したコンテキストを削除して、<br>
	 * 前で定義されたコンテキストを参照をするようにするかどうか<br>
	 * "removeDuplicatedUnit"       : 重複したユニットを削除して、<br>
	 * 前で定義されたユニットを参照をするようにするかどうか<br>
	 * オプション名が存在しない場合、もしくはオプションになっていない<br>
	 * 設定値を設定した場合は、エラーハンドラーに通知されます。<br>
	 * また、falseが返ります。<br>
	 *
	 * @param name 設定オプション
	 * @param value 設定値
	 * @return 設定に成功した場合はtrue
	 * @exception InstanceOptimizerException
	 *                InstanceOptimizerExceptionは、InstanceOptimizerExceptionErrorHandlerが
	 *                例外を挙げた場合、もしくはInstanceOptimizerException自身や<br>
	 *                内部でサポートしていないXBRL仕様や非想定のエラーが発生した場合に挙げられます。
	 */
	public boolean setProperty(String name, String value)
		throws
			InstanceOptimizerException {
		if ((name == null) || (value == null)) {
			throw new NullPointerException();
		}
		boolean result = false;
		// A setting succeeds only for a known option with a value of exactly "yes" or "no". For
		// example, ("removeUnusedUnit", "no") returns true, while ("removeUnusedUnit", "true") or
		// an unknown name leaves the map unchanged.
		if (options.containsKey(name)) {
			if (value.equals("yes") || value.equals("no")) {
				options.remove(name);
				options.put(name, value);
				result = true;
			}
		}
		// A rejected setting is reported to the error handler. If the handler returns normally,
		// the method returns false; if the handler throws, that failure is wrapped in a
		// fatal-error exception instead.
		if (result == false) {
			String code = InstanceOptimizerException.ERROR_SETTING_PROPERTY_IS_FAILED;
			String level = "error";
			String sysId = null;
			Object[] params = { name, value };
			Object[] supplements = { name, value };
			InstanceOptimizerException ex = createException(code, level, params, sysId, supplements, null);
			try {
				errorHandler.error(ex);
			} 
			catch (Exception e) {
				//exceptionエラーハンドラーでエラーが発生した場合
				throw createException(InstanceOptimizerException.FATAL_ERROR_IS_OCCURRED_IN_ERROR_HANDLER, "fatalError", null, null, null, e);
			}
		}
		return result;
	}

	/**
	 * 最適化オプションの設定値を文字列で返します。
	 *
	 * @param name 最適化オプション
	 * @return 最適化オプション名に対する設定値が文字列で返ります。
	 * この機能では存在しないオプションを設定値から取得しようとすると、<br>
	 * nullが返ります。<br>
	 * 例外は発生しません。
	 */
	public String getProperty(String name) {
		if (name == null) {
			throw new NullPointerException();
		}
		if (options.containsKey(name)) {
			return (String) options.get(name);
		} else {
			return null;
		}
	}

	/**
	 * XBRLインスタンス文書を最適化して、最適化の結果を返します。<br>
	 *
	 * @param xbrl 最適化するXBRLインスタンス文書
	 * @return 最適化されたXBRLインスタンス文書
	 * @exception InstanceOptimizerException
	 *                もし、引数として渡された値がnullの場合<br>
	 *                設定されたエラーハンドラーにより例外が挙げられた場合<br>
	 *                InstanceOptimizer自身や内部でサポートしていない<br>
	 *                XBRL仕様や非想定のエラーが発生した場合にも挙げられます。
	 */
	public Instance optimize(Instance xbrl) throws InstanceOptimizerException {
		if (xbrl == null){
			throw new NullPointerException();
		}
		try {
			// A new extractor per call means the context and unit optimizers, with their processed
			// and kept lists, start empty for every instance.
			InstanceOptimizerExtractor e = new InstanceOptimizerExtractor(options, errorHandler, resultHandler);
			e.extract(xbrl);
		}
		catch(InstanceOptimizerException ie){
			throw ie;
		}
		catch(Exception e){
			String code = InstanceOptimizerException.INTERNAL_ERROR_IS_OCCURRED;
			String level = "internalError";
			String sysId = null;
			Object[] sups = null;
			Object[] params = null;
			InstanceOptimizerException ex = createException(code, level, params, sysId,  sups, e);
			throw ex;
		}
		// The returned instance is the argument itself, not a copy.
		return xbrl;
	}

	/**
	 * 最適化の後の処理を遂行するリザルトハンドラーを設定します。<br>
	 * 以前に設定されたリザルトハンドラーは解除されます。<br>
	 * デフォルトでは、<code>new DefaultInstanceOptimizerResultHandler()</code><br>
	 * が設定されています。<br>
	 *
	 * @param resultHandler InstanceOptimizerResultHandler
	 */
	public void setResultHandler(InstanceOptimizerResultHandler resultHandler) {
		// Passing null installs a fresh default handler, so this setter never leaves the field
		// null; setErrorHandler does the same.
		if (resultHandler == null) {
			this.resultHandler = new DefaultInstanceOptimizerResultHandler();
		} else {
			this.resultHandler = resultHandler;
		}
	}

	/**
	 * このInstanceOptimizerに設定されたリザルトハンドラーを返します。<br>
	 * このメソッドでは、以前に<code>null</code>をリザルトハンドラーとして<br>
	 * 設定していた際に、最適化の後の処理が行われないために<br>
	 * リザルトハンドラーの初期値である、<code>new DefaultInstanceOptimizerResultHandler()</code><br>
	 * を返しています。<br>
	 * よって、このメソッドのよって<code>InstanceOptimizer</code>が使用する<br>
	 * 実際のリザルトハンドラーが返されることになります。<br>
	 *
	 * @return リザルトハンドラー
	 */
	public InstanceOptimizerResultHandler getResultHandler() {
		if (resultHandler == null) {
			return new DefaultInstanceOptimizerResultHandler();
		} else {
			return resultHandler;
		}
	}

	/**
	 * エラーが発生した際に実行するエラーハンドラーを設定します。<br>
	 * 以前に設定されたエラーハンドラーは解除されます。<br>
	 * デフォルトでは、<code>new DefaultInstanceOptimizerErrorHandler()</code><br>
	 * が設定されています。<br>
	 *
	 * @param errorHandler InstanceOptimizerErrorHandler
	 */
	public void setErrorHandler(InstanceOptimizerErrorHandler errorHandler) {
		if (errorHandler == null) {
			this.errorHandler = new DefaultInstanceOptimizerErrorHandler();
		} else {
			this.errorHandler = errorHandler;
		}
	}

	/**
	 * エラーが発生した際に実行されるエラーハンドラーを返します。<br>
	 * このメソッドでは、以前に<code>null</code>をエラーハンドラーとして<br>
	 *  設定していた際に、エラーの後の処理が行われないために、<br>
	 * エラーハンドラーの初期値である、<br>
	 * <code>new DefaultInstanceOptimizerErrorHandler()</code><br>
	 * を返しています。<br>
	 * よって、このメソッドのよって<code>InstanceOptimizer</code>が使用する<br>
	 * 実際のエラーハンドラーが返されることになります。<br>
	 *
	 * @return エラーハンドラ−
	 */
	public InstanceOptimizerErrorHandler getErrorHandler() {
		if (errorHandler == null) {
			return new DefaultInstanceOptimizerErrorHandler();
		} else {
			return errorHandler;
		}
	}

	/**
	 * @param options
	 */
	private void initDefaultOptions(Map options) {
		// Clears the map first so it holds exactly these six keys, each set to "yes". Every pass
		// therefore runs, and executeRemoving makes the changes real, unless a caller turns
		// options off.
		options.clear();
		options.put("executeRemoving","yes");
		options.put("removeUnusedUnit","yes");
		options.put("removeUnusedContext","yes");
		options.put("removeUnusedNamespace","yes");
		options.put("removeDuplicatedContext","yes");
		options.put("removeDuplicatedUnit","yes");
	}
	

	/**
	 * @param errorCode
	 * @param level
	 * @param messageParams
	 * @param systemId
	 * @param supplementObjects
	 * @param ex
	 * @return
	 */
	private InstanceOptimizerException createException(String errorCode, 
													   String level, 
													   Object[] messageParams, 
													   String systemId,
													   Object[] supplementObjects,
													   Exception ex) {
		String message="";
		// Uses the parameterless message form when there are no parameters, as for the fatal and
		// internal errors. Otherwise it formats the message with the parameters, such as the name
		// and value of a rejected option.
		if (messageParams == null || messageParams.length == 0) {
			message = MessageCreator.createMessage(errorCode);
		} else {
			message = MessageCreator.createMessage(errorCode, messageParams);
		}
		return new InstanceOptimizerException(errorCode, level, message, systemId, supplementObjects, ex);
	}
}
