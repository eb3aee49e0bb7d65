/*
 * Exception that records the system id of the DTS file it concerns, alongside the message.
 */
package com.belnonex.xml.xbrl.util.xwand.dts;

/**
 * DTSを構成するファイルに関する例外。対象ファイルのSystemIdを保持します。
 */
public class DTSFileException extends Exception
{
    /**
     * A fixed serial version keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -6013532416317287611L;

    /** 対象ファイルのSystemId */
    private String m_sysId;

    public DTSFileException( String message, String sysId )
    {
        super( message );
        m_sysId = sysId;
    }

    /**
     * 対象ファイルのSystemIdを返します。
     */
    public String getSystemId()
    {
        return m_sysId;
    }
}
