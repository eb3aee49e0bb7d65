/*
 * Default handler that writes each report to standard error with its severity in brackets and no
 * space, such as [Error]text. It never throws, so processing goes on after any report, fatal ones
 * included.
 */
package com.belnonex.xml.xbrl.table.builder.latest.impl;

import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;

public class TLDefaultProcessErrorHandler implements TableLinkbaseProcessErrorHandler{
    
    public TLDefaultProcessErrorHandler(){
    }

    public void error(TableLinkbaseProcessException e){
        System.err.println("[Error]" + e.getMessage());
    }
    
    public void fatalError(TableLinkbaseProcessException e){
        System.err.println("[FatalError]" + e.getMessage());        
    }
    
    public void message(String msg){
        System.err.println("[Message]" + msg);
    }
    
    public void warning(TableLinkbaseProcessException e){
        System.err.println("[Warning]" + e.getMessage());        
    }
    
}
