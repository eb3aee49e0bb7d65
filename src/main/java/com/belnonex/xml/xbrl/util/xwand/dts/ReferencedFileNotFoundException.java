/*
 * Reports a missing file together with the file that referenced it. The target system id is stored
 * by the superclass, so getSystemId and getTargetSystemId return the same value. The source system
 * id is held in this class.
 */
package com.belnonex.xml.xbrl.util.xwand.dts;

/**
 * 他のファイルから参照されているファイルが見つからない場合の例外。
 * 参照先(ターゲット)と参照元(ソース)のSystemIdを保持します。
 */
public class ReferencedFileNotFoundException extends DTSFileNotFoundException
{
    private static final long serialVersionUID = -3190870712380549862L;

    /** 参照元のSystemId */
    private String m_srcSysId;

    /**
     * @param message メッセージ
     * @param targetSysId 参照先のSystemId
     * @param sourceSysId 参照元のSystemId
     */
    public ReferencedFileNotFoundException( String message, String targetSysId, String sourceSysId )
    {
        super( message, targetSysId );
        m_srcSysId = sourceSysId;
    }

    /**
     * 参照先のSystemIdを返します。
     */
    public String getTargetSystemId()
    {
        return getSystemId();
    }

    /**
     * 参照元のSystemIdを返します。
     */
    public String getSourceSystemId()
    {
        return m_srcSysId;
    }
}
