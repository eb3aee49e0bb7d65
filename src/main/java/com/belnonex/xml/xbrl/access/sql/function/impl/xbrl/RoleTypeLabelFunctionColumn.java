/*
 * Implements xbrl_roletype_label, which returns a label text for a role type. The first argument
 * yields either a RoleType directly or an XLinkDecl. For an XLinkDecl, its role URI is looked up
 * as a RoleType in the taxonomy set that owns its document. The second argument's string and the
 * role URI are then passed to XWandUtils.getRoleTypeGNL, using the role type's own taxonomy set.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xbrl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.StringFunctionColumnBase;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.util.Locale;

public class RoleTypeLabelFunctionColumn extends StringFunctionColumnBase
{

    public RoleTypeLabelFunctionColumn() {
    }

	public String getFunctionName()
	{
		return "xbrl_roletype_label";
	}



	public String convertToString(XBRLQueryContext context, Object obj)
	{
		SQLTableColumn[] args = this.getArguments();

        String lang = null;
        String linkRole = null;
        String labelRole = null;
		if(context != null){
			lang = (String)context.getProperty("labelLanguage");
		}

		if(lang == null){
			lang = Locale.getDefault().getLanguage();
		}
		
		if(linkRole == null){
			linkRole = "http://www.xbrl.org/2008/role/link";
		}

		if(labelRole == null){
			labelRole = "http://www.xbrl.org/2003/role/label";
		}

		// Any other result, including null, leaves roleType null, and the function returns null
		// below.
		Object argObj0 = args[0].convertToObject(context, obj);	// role
		RoleType roleType = null;
		if(argObj0 instanceof RoleType){
			roleType = (RoleType)argObj0;
		} else if(argObj0 instanceof XLinkDecl){
			XLinkDecl xld = (XLinkDecl)argObj0;
			XBRLDocument doc = xld.getOwnerDocument();
			TaxonomySet taxonomySet;
			// document type 3: linkbase, 2: XML schema, otherwise instance
			if(doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE){
				taxonomySet = ((Linkbase)doc).getOwnerTaxonomySet();
			} else if(doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA){
				taxonomySet = ((XMLSchema)doc).getOwnerTaxonomySet();
			} else {
				taxonomySet = ((Instance)doc).getTaxonomySet();
			}
			roleType = XWandUtils.getRoleTypeByRoleURI(taxonomySet, xld.getRole());
			if(roleType == null){
				return null;
			}
		}

		if(roleType == null){
			return null;
		}

		// Every argument after the first is converted against the row, but only strArgs[0], taken
		// from the second argument, is used below.
		String[] strArgs = new String[args.length - 1];
		for(int i = 0; i < args.length - 1; i++){
			strArgs[i] = args[i + 1].convertToString(context, obj);
		}

		TaxonomySet taxonomySet = roleType.getOwnerXMLSchema().getOwnerTaxonomySet();
		return XWandUtils.getRoleTypeGNL(taxonomySet, roleType.getRoleURI(), strArgs[0]);
	}




    /**
     * Accepts two or three arguments.
     */
    public void setArguments(SQLTableColumn[] arguments) throws ParseException
    {
		if(arguments.length < 2 || arguments.length > 3){
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
		}

		super.setArguments(arguments);
    }


}
