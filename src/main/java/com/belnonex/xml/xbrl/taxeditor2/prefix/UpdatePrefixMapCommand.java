/*
 * Undoable command that applies a set of namespace prefixes to one XBRL document and mirrors them
 * in a PrefixMapModel. The constructor records each URI's current prefix in orgPrefixes, so the
 * command must be built before the document changes. execute writes the new prefixes and undo
 * writes the recorded ones back, both through updatePrefixMaps. uris, prefixes and orgPrefixes are
 * parallel arrays read at the same index.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public class UpdatePrefixMapCommand implements Command
{
	static{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	protected XBRLDocument m_xbrlDoc;
	protected String[] uris, prefixes, orgPrefixes;
	protected Object source;
	protected PrefixMapModel model = new PrefixMapModel();
	private TaxonomyEditability m_editability;

	public UpdatePrefixMapCommand(Object source, XBRLDocument xbrlDoc, String[] uris, String[] prefixes)
	{
		this (source, xbrlDoc, uris, prefixes, null);
	}
	public UpdatePrefixMapCommand(Object source, XBRLDocument xbrlDoc, String[] uris, String[] prefixes, TaxonomyEditability ped)
	{
		m_xbrlDoc = xbrlDoc;
		this.uris = uris;
		this.prefixes = prefixes;
		m_editability = ped;

		model.setPrefixMaps(uris, prefixes);
		model.setDocument(xbrlDoc);

		this.source = source;

		// The snapshot is taken here and not in execute, so undo restores the prefixes as they
		// were when the command was built. A URI that had no prefix is recorded as null, and undo
		// turns that into a removal.
		this.orgPrefixes = new String[uris.length];
		for(int i = 0, count = uris.length; i < count; i++)
		{
			String orgPrefix = xbrlDoc.getNamespacePrefix(uris[i]);
			this.orgPrefixes[i] = orgPrefix;
		}
	}

	public Model getModel(){
		return model;
	}

	public Object getSource(){
		return source;
	}

	public void execute() throws CommandExecutionException{

		try{
			// The document is written first; if it throws, setPrefixMaps is skipped and the
			// failure is raised as CommandExecutionException.
			updatePrefixMaps(m_xbrlDoc, uris, prefixes);
			model.setPrefixMaps(uris, prefixes);
		}catch(RuntimeException e){
			throw new CommandExecutionException(this, e);
		}
	}

	public String getDescription(){
		return MessageCreator.createMessage("taxeditor.command.updatePrefixes");
	}

	public ModelEventType getExecuteEventType()
	{
		return PrefixMapModel.PREFIX_MAP_UPDATED;
	}

	public ModelEventType getUndoEventType()
	{
		return PrefixMapModel.PREFIX_MAP_UPDATED;
	}

	public void undo() throws CommandExecutionException{

		try{
			updatePrefixMaps(m_xbrlDoc, uris, orgPrefixes);
			model.setPrefixMaps(uris, orgPrefixes);
		}catch(RuntimeException e){
			throw new CommandExecutionException(this, e);
		}
	}

	private void updatePrefixMaps(XBRLDocument doc, String[] uris, String[] prefixes){

		// xmlSchema stays null for every other document type, which turns off the taxonomy-wide
		// update below.
		XMLSchema xmlSchema = null;
		// document type 2 is an XML schema
		if(doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
			xmlSchema = (XMLSchema)doc;

		for(int i = 0, count = uris.length; i < count; i++)
		{
			String uri = uris[i];
			// The xml namespace is skipped on both execute and undo, so its prefix is never
			// changed or removed.
			if("http://www.w3.org/XML/1998/namespace".equals(uri))
				continue; //ignore xml namespace

			String prefix = prefixes[i];
			// A null prefix deletes the URI's mapping; undo depends on this when the original
			// prefix was null.
			if(prefix == null)
			{
				doc.removeNamespacePrefix(uri);
				continue;
			}

			// A prefix that is already in place is skipped, which also skips the taxonomy update
			// for it.
			if(XWandUtils.s_equals(prefix, doc.getNamespacePrefix(uri)))
				continue;
			doc.putNamespacePrefix(uri, prefix);
			// Only the schema's own target namespace has its new prefix carried into the owning
			// taxonomy set, using the editability given at construction, which is null with the
			// four-argument constructor.
			if(xmlSchema != null && XWandUtils.s_equals(xmlSchema.getTargetNamespace(), uri)){
				
				XWandUtils.updatePrefix(xmlSchema.getOwnerTaxonomySet(), uri, prefix, m_editability);

			}
		}
	}

}
