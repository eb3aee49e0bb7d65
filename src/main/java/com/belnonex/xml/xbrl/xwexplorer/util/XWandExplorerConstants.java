package com.belnonex.xml.xbrl.xwexplorer.util;

import java.awt.Insets;

/**********************************************************************************
 * <pre>
 * 定数
 * </pre>
 **********************************************************************************
 */
public abstract class XWandExplorerConstants
{
	/**
	 * This field is public and not final, and the static block reads the property only at class
	 * load. The property must therefore be set before this class is first touched.
	 */
	public static String PRODUCT_NAME	= "";
	static{
		if(System.getProperty("PRODUCT_NAME")!=null){
			PRODUCT_NAME = System.getProperty("PRODUCT_NAME");
		}else{
			PRODUCT_NAME = "";
		}
	}

	public static final String	TOOL_VERSION	= "100";


	public static String COPYRIGHT = "";
	static{
		if(System.getProperty("COPYRIGHT")!=null){
			COPYRIGHT = System.getProperty("COPYRIGHT");
		}else{
			COPYRIGHT = "All Rights Reserved, COPYRIGHT (C) Example Corporation, 2004-2013";
		}
	}

	public static final String	DEFAULT_PROJECT	= "default";		// default project名

	public final static Insets BUTTON_MARGIN	= new Insets( 2, 4, 2, 4 );
}
