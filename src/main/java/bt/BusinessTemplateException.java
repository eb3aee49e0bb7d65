/*
 * Checked exception with a protected constructor, so only this package or subclasses can create
 * one.
 */
package bt;

public class BusinessTemplateException extends Exception{
    
    protected  BusinessTemplateException(String msg) {
        super(msg);
    }  

}
