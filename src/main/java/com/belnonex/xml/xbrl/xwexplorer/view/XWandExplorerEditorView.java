/*
 * Gives each schema target namespace a display colour, cycling through the inherited COLOR_TABLE.
 * getColor registers every schema of the given taxonomy set lazily, the first time it meets an
 * unknown namespace. targetNamespaceChanged moves an existing colour to a renamed namespace so its
 * colour stays the same. The map and counter belong to each view instance.
 */
package com.belnonex.xml.xbrl.xwexplorer.view;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**********************************************************************************
 * <pre>
 * ドキュメントエディタビュー
 * </pre>
 **********************************************************************************
 */
public class XWandExplorerEditorView extends EditorView
{
	private static final long serialVersionUID = 5267040623067584290L;
	private Map		m_nsURIToColorMap	= new HashMap();
	private int		m_colorCount		= 0;

	public XWandExplorerEditorView()
	{
	}

	public Color	getColor(TaxonomySet sccpSet, String targetNamespace)
	{
		if(targetNamespace == null)
		{
			// A null namespace always gets the first table colour, without registering anything.
			return COLOR_TABLE[0];
		}
		else
		{
			Color c = (Color) m_nsURIToColorMap.get(targetNamespace);
			if(c == null)
			{
				registTaxonomySet(sccpSet);
				c = (Color) m_nsURIToColorMap.get(targetNamespace);
				if(c == null)
				{
					// 登録後も見つからない場合は既定色
					c = COLOR_TABLE[0];
				}
			}
			return c;
		}
	}

	public void registTaxonomySet(TaxonomySet sccpSet)
	{
		XBRLDocumentList allSchemas = sccpSet.getAllSchemas();
		int size = allSchemas.size();
		for(int i = 0; i < size; i++)
		{
			XMLSchema schema = (XMLSchema) allSchemas.get(i);
			String targetNamespace = schema.getTargetNamespaceOfIncludingSchema();
			if(targetNamespace != null && !m_nsURIToColorMap.containsKey(targetNamespace))
			{
				// The counter wraps by the table length. If the table held 8 colours, the ninth
				// new namespace would reuse index 0.
				m_nsURIToColorMap.put(targetNamespace, COLOR_TABLE[m_colorCount++
						% COLOR_TABLE.length]);
			}
		}
	}

	public void targetNamespaceChanged(String oldNamespace, String newNamespace)
	{
		// 既存マッピング情報の修正（削除→登録）
		if(oldNamespace == null || newNamespace == null)
		{
			return;
		}
		// A colour already held by newNamespace is overwritten. If oldNamespace had none, nothing
		// is added, and the new name gets a colour on its next getColor.
		Color oc = (Color) m_nsURIToColorMap.remove(oldNamespace);
		if(oc != null)
		{
			m_nsURIToColorMap.put(newNamespace, oc);
		}
	}
}
