package com.belnonex.xml.xbrl.util.xwand.dts;

/**
 * SystemIdごとに、そのファイルを受け付けたFileSelectorを保持します。
 */
public interface FileSelectorResolver
{
    /**
     * FileSelectorが登録されているSystemIdを返します。
     */
    String[] getSystemIds();

    /**
     * 指定したSystemIdを受け付けたFileSelectorを返します。
     */
    FileSelector[] getFileSelectors( String systemId );

    /**
     * 登録されているすべてのFileSelectorを返します。
     */
    FileSelector[] getAllFileSelectors();

    /**
     * 指定したSystemIdに指定したFileSelectorが登録されているかどうかを返します。
     */
    boolean containsFileSelector( String systemId, FileSelector fs );

    /**
     * 指定したSystemIdにFileSelectorを登録します。
     */
    void addFileSelector( String systemId, FileSelector fs );

    /**
     * FileSelectorを登録します(SystemIdには対応付けません)。
     */
    void registFileSelectors( FileSelector[] fileSelectors );
}
