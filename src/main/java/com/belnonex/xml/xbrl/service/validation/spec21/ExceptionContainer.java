/*
 * Pairs an exception with a severity of error, warning or information, and an optional SAX Locator
 * set after construction; toString shows only the exception.
 */
package com.belnonex.xml.xbrl.service.validation.spec21;

import org.xml.sax.Locator;

public class ExceptionContainer {
   
   public static final int TYPE_ERROR= 1;
   public static final int TYPE_WARNING= 2;
   public static final int TYPE_INFORMATION= 3;
   
   private final Exception exception;
   private final int type;
   /**
    * Stays null unless setLocator is called.
    */
   private Locator locator= null;
    
   public ExceptionContainer(Exception exception,
                             int type) {
      this.exception= exception;
      this.type= type;
   }
   
   public Exception getException() {
      return exception;
   }
   
   public int getExceptionType() {
      return type;
   }

   public String toString() {
      return exception.toString();
   }
   
   public void setLocator(Locator locator) {
       this.locator= locator;
   }
   
   public Locator getLocator() {
       return locator;
   }
}
