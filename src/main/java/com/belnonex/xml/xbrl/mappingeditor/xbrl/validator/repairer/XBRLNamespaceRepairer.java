/*
 * Offers an interactive repair for mappings whose element namespace is reported as wrong. It reads
 * the namespace of the mapped elements, proposes the taxonomy namespace closest in spelling, and
 * lets the user confirm or change it in a dialog. It then applies the choice to every mapping
 * through one editor command. getNamespaces and getReplaceNamespace are protected steps that
 * repair calls in turn.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.validator.repairer;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.command.ReplaceElementCommand;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * Repairer that lets the user replace the namespace URI of the mapped elements
 * with one of the namespaces found in the xbrl taxonomy.
 * 
 */
public class XBRLNamespaceRepairer extends XBRLRepairerBase
{

	public XBRLNamespaceRepairer()
	{
	}

	public String getDescription()
	{
		return "Replace namespace";
	}

	public void repair()
	{
		DataValidationResult target = getTarget();

		QName name = null;

		Object[] errorObjects = target.getErrorObjects();
		Mapping[] mappings = new Mapping[errorObjects.length];
		for (int i = 0; i < errorObjects.length; i++)
		{
			Mapping mapping = (Mapping) errorObjects[i];
			mappings[i] = mapping;
			// Only one element name drives the dialog: the first mapping that yields a QName
			// supplies it, while every mapping is still collected for the command.
			if (name == null)
			{
				name = XBRLRepairerUtils.getElementQName(mapping, isFrom());
			}
		}

		String namespaceURI = name.getNamespaceURI();

		String[] namespaces = getNamespaces();
		String replaceNamespace = getReplaceNamespace(namespaceURI, namespaces);

		NamespaceReplacePanel panel = new NamespaceReplacePanel();
		panel.setNamespaces(namespaceURI, replaceNamespace, namespaces);

		OKCancelDialog dialog = new OKCancelDialog(SwingUtils.getFrameAncestor(getEditor().getComponent()), "Select namespace", panel);

		// Packing before centering gives the dialog its final size to center by.
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();

		// On cancel nothing is changed.
		if (!dialog.isAccepted())
		{
			return;
		}

		String selectedNamespace = panel.getSelectedNamespace();
		
		// One command covers all collected mappings, so they are replaced together on the side
		// chosen by isFrom.
		ReplaceElementCommand command = new ReplaceElementCommand(getEditor(), mappings, selectedNamespace, isFrom());
		try
		{
			// Failures are only printed; repair returns normally in both cases.
			getEditor().executeCommand(command);
		} catch (CommandExecutionException e)
		{
			e.printStackTrace();
		} catch (UnpermittedCommandException e)
		{
			e.printStackTrace();
		}

	}

	protected String[] getNamespaces()
	{
		XBRLDocumentList allSchemas = getInstance().getTaxonomySet().getAllSchemas();
		String[] namespaces = new String[allSchemas.size()];
		// One entry per schema, in list order; schemas sharing a target namespace give repeated
		// entries, which stay in the drop-down as they are.
		for (int i = 0, size = allSchemas.size(); i < size; i++)
		{
			namespaces[i] = ((XMLSchema) allSchemas.get(i)).getTargetNamespaceOfIncludingSchema();
		}
		return namespaces;
	}

	/**
	 * Returns the candidate with the smallest Levenshtein distance to the given
	 * namespace URI (the first one on ties).
	 */
	protected String getReplaceNamespace(String namespaceURI,
			String[] namespaces)
	{
		String replaceNamespace = null;
		int minDistance = Integer.MAX_VALUE;
		for (String namespace : namespaces)
		{
			int levenshteinDistance = StringUtils.getLevenshteinDistance(namespaceURI, namespace);
			// Example: distances 4, 2, 2 keep the second candidate, since an equal value never
			// replaces the current one; an empty array returns null.
			if (minDistance > levenshteinDistance)
			{
				minDistance = levenshteinDistance;
				replaceNamespace = namespace;
			}
		}
		return replaceNamespace;
	}

}
