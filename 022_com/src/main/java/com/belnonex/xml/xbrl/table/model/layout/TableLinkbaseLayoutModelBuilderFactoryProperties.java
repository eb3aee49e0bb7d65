package com.belnonex.xml.xbrl.table.model.layout;

public class TableLinkbaseLayoutModelBuilderFactoryProperties
{
	/*
	 * If you set the following property, you can check whether table linkbase
	 * (or XLink) is valid or not.
	 */
	public static final String	CHECK_TABLE_LINKBASE_VALIDATION = "checkTableLinkbaseValidation";
		/**
		 * Values accepted by CHECK_TABLE_LINKBASE_VALIDATION; only these two are defined.
		 */
		public static final String	YES = "yes";
		public static final String	NO = "no";
}
