/*
 * Signals that a DTS file could not be found. The file's system id is kept by the superclass.
 */
package com.belnonex.xml.xbrl.util.xwand.dts;

/**
 * DTSを構成するファイルが見つからない場合の例外。
 */
public class DTSFileNotFoundException extends DTSFileException
{
    private static final long serialVersionUID = 2716410917203524378L;

    public DTSFileNotFoundException( String message, String sysId )
    {
        super( message, sysId );
    }
}
