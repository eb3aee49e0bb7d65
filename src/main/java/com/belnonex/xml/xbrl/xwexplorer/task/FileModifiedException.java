/*
 * Exception type derived from DTSFileException that carries a message and a system id, adding
 * nothing else.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.xwand.dts.DTSFileException;

public class FileModifiedException extends DTSFileException 
{
    private static final long serialVersionUID = 5576011233812225880L;
    
    
    public FileModifiedException( String message, String sysId )
    {
        super( message, sysId );
    }
    
}
