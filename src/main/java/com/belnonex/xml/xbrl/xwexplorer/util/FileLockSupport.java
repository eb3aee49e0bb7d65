package com.belnonex.xml.xbrl.xwexplorer.util;

/**********************************************************************************
 * <pre>
 * ロックサポート
 * </pre>
 **********************************************************************************
 */
public class FileLockSupport extends com.belnonex.xml.xbrl.util.file.FileLockSupport
{

	/**************************************************************
	 * コンストラクタ（ロックなし）
	 *
	 * @param	debug	デバッグ使用
	 **************************************************************
	 */
	public FileLockSupport(String debug)
	{
		// The debug argument goes to the base class unchanged; this subclass adds no behaviour of
		// its own.
		super(debug);
	}
	
	
	/**************************************************************
	 * コンストラクタ
	 *
	 * @param	path	ファイルパス
	 * @param	start	ロック開始点
	 * @param	len		ロックサイズ
	 **************************************************************
	 */
	public FileLockSupport(String path,long start,long len)
	{
		// The path, start and len values go to the base class unchanged; no range checks happen
		// here.
		super(path,start,len);
	}
}
