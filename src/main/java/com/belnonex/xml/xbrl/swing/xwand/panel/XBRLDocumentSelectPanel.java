/*
 * A labelled combo box listing XBRLDocument candidates, wrapped in an ItemSelectionComboBoxPanel,
 * with an optional label on the left. Methods that change the list or the selection first detach
 * every item listener and then reattach the same ones, so changes made through this API fire no
 * item events to outside listeners. Null documents are stored as an empty-string entry. The read
 * methods skip that entry, so it never comes back as a document.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLDocumentComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * XBRL文書の選択を行うパネル．
 */
public class XBRLDocumentSelectPanel extends JPanel {

    private static final long serialVersionUID = -4267401562346078484L;

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * Lets updateList tell listeners that every row changed, so the combo redraws items whose
     * display may differ without any item being added or removed.
     */
    private class MyComboBoxModel extends DefaultComboBoxModel {

        public void update() {
            this.fireContentsChanged(this, 0, getSize() - 1);
        }
    }

	/******************************************* GUI関連のメンバ変数 ******************************************/
	private BorderLayout borderLayout1 = new BorderLayout();
	private JLabel sysIdTLabel = new JLabel();
	private JComboBox m_xbrlDocCmb;
	/**********************************************************************************************************/
	private MyComboBoxModel m_model;
	/**
	 * Components that setEditable switches; jbInit adds only the combo box.
	 */
	private Vector m_componentList = new Vector();
	/**
	 * Snapshot taken by removeItemListeners and used by restoreItemListeners. The two calls must
	 * be paired in that order, because a second removal before restore would overwrite the
	 * snapshot with an empty array.
	 */
	private ItemListener [] m_listeners = new ItemListener[0];

	/**
	 * Uses the "System ID" label with a renderer built with htmlString false.
	 */
	public XBRLDocumentSelectPanel()
	{
		this("System ID", false);
	}

	/**
	 * A null label leaves the label text unset and keeps it out of the layout.
	 */
	public XBRLDocumentSelectPanel(String labelStr, boolean htmlString)
	{
		this(labelStr, new XBRLDocumentComboBoxRenderer(htmlString));
	}

	public XBRLDocumentSelectPanel(ListCellRenderer renderer)
	{
		this("System ID", renderer);
	}

	public XBRLDocumentSelectPanel(String labelStr, ListCellRenderer renderer)
	{
		try
		{
			jbInit(labelStr, renderer);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void init()
	{
	}

	// コンポーネントの初期化
	void jbInit(String labelStr, ListCellRenderer renderer) throws Exception{

		if(labelStr != null)
			sysIdTLabel.setText(labelStr + ": ");

		m_model = new MyComboBoxModel();
		m_xbrlDocCmb = new JComboBox(m_model);
		m_xbrlDocCmb.setRenderer(renderer);

		ItemSelectionComboBoxPanel itemSelectPanel = new ItemSelectionComboBoxPanel(m_xbrlDocCmb);

		this.setLayout(borderLayout1);
		if(labelStr != null)
			this.add(sysIdTLabel, BorderLayout.WEST);
		this.add(itemSelectPanel, BorderLayout.CENTER);

		m_componentList.add(m_xbrlDocCmb);
	}

	/**
	 * Returns only the entries that are XBRLDocument instances, skipping empty-string
	 * placeholders; with no items it returns an empty list.
	 */
	public List getDocumentCandidates()
	{
		final List list = new ArrayList();
		final int count = m_xbrlDocCmb.getItemCount();

		for(int i=0; i<count; i++)
		{
			if(m_xbrlDocCmb.getItemAt(i) instanceof XBRLDocument)
			{
				list.add(m_xbrlDocCmb.getItemAt(i));
			}
		}
		return list;
	}

	public boolean containsDocumentCandidate(XBRLDocument doc)
	{
		return SwingUtils.contains(m_xbrlDocCmb, doc);
	}

	/**
	 * A null document appends an empty-string entry each time it is passed in. A non-null document
	 * is appended only if SwingUtils.contains does not already find it.
	 */
	public void addDocumentCandidate(XBRLDocument doc)
	{
		removeItemListeners();
		if(doc == null)
		{
			m_xbrlDocCmb.addItem("");
		}
		else
		{
			if(!containsDocumentCandidate(doc))
				m_xbrlDocCmb.addItem(doc);
		}
		restoreItemListeners();
	}

	/**
	 * 処理対象候補のXBRL文書をすべて削除
	 *
	 */
	public void removeAllDocumentCandidates()
	{
		removeItemListeners();
		m_xbrlDocCmb.removeAllItems();
		restoreItemListeners();
	}

	/**
	 * A document not yet listed is added and then selected, and null selects the empty-string
	 * entry. Item listeners are detached throughout, so the selection change does not reach them.
	 */
	public void setSelectedDocument(XBRLDocument doc)
	{
		removeItemListeners();

		if(doc == null)
		{
			m_xbrlDocCmb.setSelectedItem("");
		}
		else
		{
			if(!containsDocumentCandidate(doc))
				m_xbrlDocCmb.addItem(doc);
			m_xbrlDocCmb.setSelectedItem(doc);
		}

		restoreItemListeners();
	}

	/**
	 * Returns null when the selection is empty or is the empty-string placeholder.
	 */
	public XBRLDocument getSelectedDocument()
	{
		final Object o = m_xbrlDocCmb.getSelectedItem();
		if(o instanceof XBRLDocument)
			return (XBRLDocument)o;
		else
			return null;
	}

	public void updateList()
	{
		m_model.update();
	}

	/**
	 * Enabling or disabling the panel also sets the combo's editable state to match.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		setEditable(enabled);
	}

	public void setEditable(boolean editable)
	{
		for(int i=0; i<m_componentList.size(); i++)
		{
			SwingUtils.setEditable((Component)m_componentList.get(i), editable);
		}
	}

	public void addItemListener(ItemListener listener)
	{
		m_xbrlDocCmb.addItemListener(listener);
	}

	public JLabel getLabel()
	{
		return sysIdTLabel;
	}

	/**
	 * Keeps the detached listeners in m_listeners so restoreItemListeners can reattach exactly the
	 * same set.
	 */
	private void removeItemListeners()
	{
		m_listeners = m_xbrlDocCmb.getItemListeners();

		for(int i=0; i<m_listeners.length; i++)
		{
			m_xbrlDocCmb.removeItemListener(m_listeners[i]);
		}
	}

	/**
	 * Reattaches the listeners in their original order; if it is called before any removal, the
	 * initial empty array makes it do nothing.
	 */
	private void restoreItemListeners()
	{
		for(int i=0; i<m_listeners.length; i++)
		{
			m_xbrlDocCmb.addItemListener(m_listeners[i]);
		}
	}
}
