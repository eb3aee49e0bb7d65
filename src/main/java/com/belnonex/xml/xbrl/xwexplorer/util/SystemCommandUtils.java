/*
 * Finds the Windows command interpreter, file explorer and spreadsheet executables, and escapes
 * text for the command interpreter. getCmdPath prefers the path in the ComSpec variable and then
 * proves it can start by launching and destroying a process; any failure yields null.
 * getExplorerPath falls back to the bare executable name rather than null. getExcelPath prefers
 * the EXCEL_PATH variable and otherwise scans the Office install directory. The class keeps no
 * state between calls.
 */
package com.belnonex.xml.xbrl.xwexplorer.util;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.io.File;

/**********************************************************************************
 * <pre>
 * コマンド実行ユーティリティ
 * </pre>
 **********************************************************************************
 */
public abstract class SystemCommandUtils
{
	private static final String CMD_NAME		= "cmd.exe";
	private static final String EXPLORER_NAME	= "explorer.exe";
	
	private static final String EXCEL_PATH_BASE = "C:\\Program Files\\Microsoft Office";
	private static final String EXCEL_DIR_PREFIX= "OFFICE";
	private static final String EXCEL_NAME		= "EXCEL.EXE";


	/**************************************************************
	 * cmd実行ファイルのフルパス取得
	 * 
	 * @return	String	フルパス文字列（見つからない場合にはnull）
	 **************************************************************
	 */
	public static final String getCmdPath()
	{
		String cmdPath = null;
		try
		{
			String comSpec = XWandExplorerUtils.getenv("ComSpec");
			if(comSpec!=null)
			{
				// ComSpec is used only when the file it names exists; otherwise the bare name is
				// left to the system search path.
				if(URIUtils.exists(comSpec))
				{
					cmdPath = comSpec;
				}
			}
			if(cmdPath==null)
			{
				cmdPath = CMD_NAME;
			}
			// 実行できるかを確認する
			Process process = Runtime.getRuntime().exec("\""+cmdPath+"\"");
			// The process exists only to prove the command can be started, so it is ended at once
			// and its three streams are closed to release their handles; errors while closing are
			// ignored.
			process.destroy();
			try
			{
				process.getOutputStream().close();
				process.getInputStream().close();
				process.getErrorStream().close();
			}
			catch(java.io.IOException e)
			{
			}
		}
		catch(Throwable t1)
		{
			// Any failure, including exec throwing because the command cannot be started, becomes
			// null so callers treat it as not found.
			cmdPath = null;
		}
		return cmdPath;
	}





	/**************************************************************
	 * explorer実行ファイルのフルパス取得
	 * 
	 * @return	String	フルパス文字列（見つからない場合には実行ファイル名）
	 **************************************************************
	 */
	public static final String getExplorerPath()
	{
		String explorerPath = null;
		String windir = XWandExplorerUtils.getenv("windir");
		
		if(windir!=null)
		{
			explorerPath = windir + "\\" + EXPLORER_NAME;
		}

		if(explorerPath!=null)
		{
			if(!URIUtils.exists(explorerPath))
			{
				explorerPath = null;
			}
		}
		if(explorerPath==null)
		{
			// Never null: when the Windows directory is unknown or lacks the file, the bare name
			// is returned for the search path to resolve.
			explorerPath = EXPLORER_NAME;
		}
		return explorerPath;
	}

	/**************************************************************
	 * Excel実行ファイルのフルパス取得
	 * 
	 * @return	String	フルパス文字列（見つからない場合にはnull）
	 **************************************************************
	 */
	public static final String getExcelPath()
	{
		String excelPath = XWandExplorerUtils.getenv("EXCEL_PATH");
		if(excelPath!=null)
		{
			if(!URIUtils.exists(excelPath))
			{
				excelPath = null;
			}
		}
		if(excelPath==null)
		{
			excelPath = getExcelPath_int();
		}
		return excelPath;
	}
	private static String getExcelPath_int()
	{
		String excelPath = null;
		
		File baseDir = new File(EXCEL_PATH_BASE);
		// listFiles gives null when the base directory is missing or unreadable, and the result is
		// then null.
		File[] matchOfficeDirs = baseDir.listFiles();
		if(matchOfficeDirs!=null)
		{
			for(int i=0;i<matchOfficeDirs.length;i++)
			{
				if((excelPath=getExcelPath(matchOfficeDirs[i],true))!=null)
				{
					break;
				}
			}
		}
		return excelPath;
	}
	private static String getExcelPath(File f,boolean isTop)
	{
		String excelPath = null;
		// Only top-level directories whose upper-cased name starts with the prefix are opened, and
		// only one level deep. For example, "Office15" matches and its file "excel.exe" matches
		// case-insensitively, while deeper subdirectories are skipped. The first match in listing
		// order wins.
		if(isTop && f.isDirectory() && f.getName().toUpperCase().startsWith(EXCEL_DIR_PREFIX))
		{
			File[] filePath = f.listFiles();
			if(filePath!=null)
			{
				for(int i=0;i<filePath.length;i++)
				{
					if((excelPath=getExcelPath(filePath[i],false))!=null)
					{
						break;
					}
				}
			}
		}
		else if(f.isFile() && f.getName().toUpperCase().equals(EXCEL_NAME))
		{
			excelPath = f.getAbsolutePath();
		}
		return excelPath;
	}
	
	
	private static final String RESERVED_CHARS	= "^\"<>&|()=;,";
	/**************************************************************
	 * 指定文字列をCMDに渡せるエスケープ済み文字列に変換
	 * ※スペース及び範囲内指定文字をエスケープし、'^'を付加する。
	 *
	 * @param	argv	エスケープする文字列
	 * @return	String	変換後文字列
	 **************************************************************
	 */
	public static final String getEscapedArgument(String argv)
	{
		if(argv==null)return null;
		
		StringBuffer eSrc = new StringBuffer();
		int len = argv.length();
		for(int i=0;i<len;i++)
		{
			char c = argv.charAt(i);
			// Each reserved character or whitespace character gets a caret in front. For example,
			// "a b&c" becomes "a^ b^&c", and a caret becomes "^^".
			if(RESERVED_CHARS.indexOf(c) >= 0 || Character.isWhitespace(c))
			{
				eSrc.append('^');
			}
			eSrc.append(c);
		}
		return eSrc.toString();
	}
}
