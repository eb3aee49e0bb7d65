package bt;

/**
 * Callback for problems and messages: three severities take an exception and message takes plain
 * text. The processor's default prints each one to standard error.
 */
public interface BusinessTemplateErrorHandler {

    public void error(BusinessTemplateException exception);
    
    public void fatalError(BusinessTemplateException exception);
    
    public void warning(BusinessTemplateException exception);
    
    public void message(String msg);
}
