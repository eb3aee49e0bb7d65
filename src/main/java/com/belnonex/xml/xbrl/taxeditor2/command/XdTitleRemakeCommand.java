/*
 * Builds, at construction, a sequence of XLinkDeclTitleEditCommand sub-commands that set
 * @xlink:title on a document's XLink declarations. The new title is the value the
 * DefaultValueResolver gives for each declaration's link type, role and role type definition.
 * Declarations are filtered by link type and acceptStandard in the same way as for ids. A
 * declaration gets a sub-command only when its current title differs from the resolved one. Unlike
 * the id command, no set of already assigned titles is passed to the resolver.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.HashSet;
import java.util.Set;

/**
 * A command to remake @xlink:title of xlink:arc, xlink:locator and resource definitions.
 */
public class XdTitleRemakeCommand extends ExtendedSequenceCommand {

	/**
	 * Sentinel for no link type filter; the three-argument constructor uses it, and the
	 * four-argument one adds acceptStandard true.
	 */
	public static final short LINK_TYPE_ALL = -1;
	
	static {
		// Register resource bundle.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}	
	
	public XdTitleRemakeCommand(Object source, XBRLDocumentModel model, DefaultValueResolver resolver) {
		this(source, model, resolver,LINK_TYPE_ALL);
	}
	
	public XdTitleRemakeCommand(Object source, XBRLDocumentModel model, DefaultValueResolver resolver, short linkType) {
		this(source, model, resolver, linkType, true);
	}
	
	public XdTitleRemakeCommand(Object source, XBRLDocumentModel model, DefaultValueResolver resolver, short linkType, boolean acceptStandard) {
		super(source, MessageCreator.createMessage("taxeditor.command.remakeXlinkDeclTitle"));
		
		XBRLDocument doc = model.getDocument();
		
		XLinkDeclList decls = doc.getXLinkDecls();
		Set processed = new HashSet(); 
	
		int size = decls.size();
		for (int i = 0; i < size; i++) {
			XLinkDecl dec = decls.get(i);
			
			// Link type 0 is used when the declaration has no link information.
			short lt = dec.getLinkInformationList().size() > 0 ? dec.getLinkInformationList().get(0).getLinkType() : (short) 0;
			
			// Example: a declaration with an empty link information list has lt 0. With
			// acceptStandard false it is skipped; with true it passes when linkType is
			// LINK_TYPE_ALL or 0.
			if (lt == 0 && acceptStandard == false) {
				continue;
			}
			
			// Lastly, check link type.
			if (linkType != LINK_TYPE_ALL && lt != linkType) {
				continue;	
			}
			
			String role = dec.getRole();
			String def = getDefinition(dec);
			
			if (!processed.contains(dec)) {
				String xdTitleOld = dec.getTitle();
				String xdTitleNew = resolver.getXdTitle(lt, role, def); 
				
				// The values are compared with XWandUtils.s_equals2, so a declaration that already
				// carries the resolved title gets no sub-command, and the sequence stays empty
				// when every title already matches.
				if (!XWandUtils.s_equals2(xdTitleNew, xdTitleOld)) {
					XLinkDeclTitleEditCommand cmd = new XLinkDeclTitleEditCommand(source, new XLinkDeclModel(null, null, dec), xdTitleNew);
					addCommand(cmd);
				}
				
				processed.add(dec);
			}
		}
	}
	
	
	/**
	 * Same lookup as the id command: the first role type for the role URI with a non-empty
	 * definition value, or null when none has one.
	 */
	private String getDefinition(XLinkDecl dec) {
		TaxonomySet ts = XWandUtils.getRelatedTaxonomySet(dec.getOwnerDocument());
		
		RoleTypeList rtList = ts.getRoleTypesByRoleURI(dec.getRole());
	
		int size = rtList.size();
		
		for (int i = 0; i < size; i++) {
			Definition def = rtList.get(i).getDefinition();
			
			if (def != null && def.getValue() != null && def.getValue().length() > 0) {
				return def.getValue();
			}
		}
		
		return null;
	}
}
