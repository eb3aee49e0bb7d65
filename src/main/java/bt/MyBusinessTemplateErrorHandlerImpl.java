/*
 * Prints each business template error, fatal error, warning and message to standard output with a
 * bracketed tag; fatal errors use the same ERROR tag as errors.
 */
package bt;

/**
 * エラー通知のサンプル実装
 */
public class MyBusinessTemplateErrorHandlerImpl implements BusinessTemplateErrorHandler {
	public MyBusinessTemplateErrorHandlerImpl(){
	}
	
	public void error(BusinessTemplateException e){
		System.out.println("[ERROR] " + e.getMessage()) ;
	}
	
	public void fatalError(BusinessTemplateException e){
		System.out.println("[ERROR] " + e.getMessage()) ;
	}
	
	public void message(String str){
		System.out.println("[MESSAGE] " + str);
	}
	
	public void warning(BusinessTemplateException e){
		System.out.println("[WARNING] " + e.getMessage()) ;
	}
}
