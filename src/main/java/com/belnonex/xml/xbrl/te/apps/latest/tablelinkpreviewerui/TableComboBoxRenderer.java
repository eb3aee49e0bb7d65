package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Combo box renderer that labels tables from their rc-code label, default label, id and role URI,
 * with the role URI as the tooltip.
 */
public final class TableComboBoxRenderer extends DefaultListCellRenderer {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 3264098681370871042L;

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

    /**
     * Constructor.
     */
    public TableComboBoxRenderer() {
    }

    @Override
	public Component getListCellRendererComponent(
            JList list,
            Object table,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, table, index, isSelected, cellHasFocus);

        // The same component renders every cell, so the tooltip is reset here. Otherwise a
        // previous cell's tooltip would stay on values of other types.
        setToolTipText(null);
        if (table instanceof TableResourceInformation) {
        	TableResourceInformation tab = (TableResourceInformation) table;
            String rcCodeLabel = getRcCodeLabel(tab);
            String defaultLabel = getDefaultLabel(tab);
            String id = tab.getId();
            String roleUri = tab.getXLinkRole();
            setText(getLabel(getTaxonomySet(tab), rcCodeLabel, defaultLabel, id, roleUri));
            setToolTipText(StringUtils.getNonEmptyString(roleUri));
        } else if (table instanceof TLTable) {
            TLTable tab = (TLTable) table;
            String rcCodeLabel = getRcCodeLabel(tab);
            String defaultLabel = getDefaultLabel(tab);
            String id = tab.getResourceInformation().getId();
            String roleUri = tab.getResourceInformation().getXLinkRole();
            setText(getLabel(getTaxonomySet(tab), rcCodeLabel, defaultLabel, id, roleUri));
            setToolTipText(StringUtils.getNonEmptyString(roleUri));
        } else if (table == null) {
            String msg = MessageCreator.createMessage("xwand.swing.labelPaNone");
            setText(msg);
            setToolTipText(msg);
        }

        return this;
    }

    /**
     * Get rc-code label.
     * @param table Instance of TableResourceInformation
     * @return rc-code label
     */
    private String getRcCodeLabel(TableResourceInformation table) {
        // The language comes from the editor view. Until a view is set, null is passed as the
        // language.
        String label = TLUtils.getLabel(table, null, "http://www.eurofiling.info/xbrl/role/rc-code", m_editorView != null ? m_editorView.getLanguage() : null, false);
        return label;
    }
    
    /**
     * Get default label.
     * @param table Instance of TableResourceInformation
     * @return default label
     */
    private String getDefaultLabel(TableResourceInformation table) {
        return TLUtils.getLabel(table, m_editorView);
    }
    
    /**
     * Get rc-code label.
     * @param table Instance of TLTable
     * @return rc-code label
     */
    private String getRcCodeLabel(TLTable table) {
        return TLUtils.getLabel(table, null, "http://www.eurofiling.info/xbrl/role/rc-code", m_editorView != null ? m_editorView.getLanguage() : null, false);
    }

    /**
     * Get default label.
     * @param table Instance of TLTable
     * @return default label
     */
    private String getDefaultLabel(TLTable table) {
        return TLUtils.getLabel(table, m_editorView);
    }

    private TaxonomySet getTaxonomySet(TableResourceInformation table) {
    	// Resource information is not a TLTable, so its taxonomy set is found through the generic
    	// link of its GNL resource.
    	TaxonomySet taxnm = TLUtils.getTaxonomySet(TLUtils.getGenericLink(table.getGNLResource()));
        return taxnm;
    }

    /**
     * Get Taxonomy.
     * @param table Instance of TLTable
     * @return Instance of TaxonomySet.
     */
    private TaxonomySet getTaxonomySet(TLTable table) {
    	return TLUtils.getTaxonomySet(table);
    }

    /**
     * Build the display label of a table.
     * @param taxonomySet taxonomy set of the table
     * @param rcCodeLabel rc-code label
     * @param label default label
     * @param id table id
     * @param uri role URI
     * @return display label
     */

    public String getLabel(TaxonomySet taxonomySet, String rcCodeLabel, String label, String id, String uri) {

        return TLUtils.getLabel(taxonomySet, rcCodeLabel, label, id, uri, false);
    }

    /**
     * EditorView オブジェクトを設定する．
     * @param editorView EditorView オブジェクト
     */
    public void setEditorView(EditorView editorView) {
        // Until this is called, labels are looked up without a view and without a language.
        m_editorView = editorView;
    }

    private EditorView m_editorView;
}
