/*
 * Exception for a failure while parsing or building a file of the DTS; it hands the message and
 * the system id straight to DTSFileException.
 */
package com.belnonex.xml.xbrl.util.xwand.dts;

/**
 * DTSを構成するファイルの解析・構築時に発生したエラー。
 */
public class XMLParseException extends DTSFileException
{
    private static final long serialVersionUID = 4460372178470952075L;

    public XMLParseException( String message, String sysId )
    {
        super( message, sysId );
    }
}
