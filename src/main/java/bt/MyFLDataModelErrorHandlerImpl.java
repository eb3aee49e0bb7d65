/*
 * Prints formula data model errors, fatal errors and warnings to standard output with a bracketed
 * tag, while plain messages are dropped.
 */
package bt;

import com.belnonex.xml.xbrl.formula.model.processor.FLDataModelErrorHandler;
import com.belnonex.xml.xbrl.formula.model.processor.FLDataModelException;

/**
 * エラー通知のサンプル実装
 */
public class MyFLDataModelErrorHandlerImpl implements FLDataModelErrorHandler {
	public MyFLDataModelErrorHandlerImpl(){
	}
	
	public void error(FLDataModelException e){
		System.out.println("[ERROR] " + e.getMessage()) ;
	}
	
	public void fatalError(FLDataModelException e){
		System.out.println("[ERROR] " + e.getMessage()) ;
	}
	
	/**
	 * Messages from internal processing are ignored, so only problems get printed.
	 */
	public void message(String str){
		// 内部動作でメッセージは表示させない
	}
	
	public void warning(FLDataModelException e){
		System.out.println("[WARNING] " + e.getMessage()) ;
	}
}
