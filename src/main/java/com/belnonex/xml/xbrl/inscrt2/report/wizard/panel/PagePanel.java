/*
 * A Swing form for editing one report page's settings. setPageInfo copies a PageInfo into the
 * controls: title, monetary unit scale, optional aligned unit header, column-definition reuse,
 * column widths and context classification flags. getPageInfo writes the edited values back into
 * that same object. The unit combo, the unit labels and the header text field are linked: picking
 * a scale refills the header with a language-specific caption. setEditorView must be called before
 * the unit selection can change, because the caption lookup asks the editor view for its language.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.inscrt2.report.StyleString;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PagePanel extends JPanel
{
	private EditorView editorView;
	private JCheckBox outputUnitCheckBox;
	private JComboBox unitComboBox;
	private JComboBox alignComboBox;
	private JTextField headerField;
	private JTextArea titleTextArea;
	private JCheckBox reuseCheckBox;
	private JCheckBox periodCheckBox;
	private JCheckBox identifierCheckBox;
	private JCheckBox schemeCheckBox;
	private JCheckBox segmentCheckBox;
	private JCheckBox scenarioCheckBox;

	private PageInfo pageInfo;

    private ValueWidthPanel widthPanel;

	/**
	 * Combo items for the monetary scale. The selected index itself is what PageInfo stores as its
	 * scale, so this order must stay aligned entry-for-entry with both label arrays below.
	 */
	final private static String[] unitMultipliers = new String[] {
		"1",
		"10",
		"100",
		"1,000",
		"10,000",
		"100,000",
		"1,000,000",
		"10,000,000",
		"100,000,000",
		"1,000,000,000",
	};

	/**
	 * Header captions indexed like unitMultipliers; an empty entry means that scale has no
	 * standard caption, so choosing it clears the header text.
	 */
	final private static String[] unitLabelsJa = new String[] {
		"(単位: 円)",
		"",
		"",
		"(単位: 千円)",
		"(単位: 万円)",
		"",
		"(単位: 百万円)",
		"",
		"(単位: 億円)",
		"",
		};
	final private static String[] unitLabelsEn = new String[] {
		"(in dollars)",
		"",
		"",
		"(in thousands of dollars)",
		"",
		"",
		"(in millions of dollars)",
		"",
		"",
		"(in billions of dollars)",
		};

	final private static String[] alignLabels = new String[] {
		MessageCreator.createMessage("inscrt.labelLeft"),
		MessageCreator.createMessage("inscrt.labelCenter"),
		MessageCreator.createMessage("inscrt.labelright"),
		};

	/**
	 * Builds three stacked sections inside northPanel: title, reuse and classification boxes at
	 * the top; monetary unit and header in the middle; column-width format at the bottom.
	 */
	public PagePanel()
	{
		setLayout(new BorderLayout());

		JPanel mainPanel = new JPanel(new BorderLayout());
		add(mainPanel);

		JPanel northPanel = new JPanel(new BorderLayout());
		mainPanel.add(northPanel, BorderLayout.NORTH);
		{
			JPanel titleBasePanel = new JPanel(new BorderLayout());
			northPanel.add(titleBasePanel, BorderLayout.NORTH);
			{
				JPanel textPanel = new JPanel(new BorderLayout());
				textPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelTitle")));
				titleTextArea = new JTextArea(3, 40);
				titleTextArea.setLineWrap(true);
				JScrollPane scrollPane = new JScrollPane(titleTextArea);
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				textPanel.add(scrollPane, BorderLayout.CENTER);
				titleBasePanel.add(textPanel, BorderLayout.NORTH);
			}
			{
				reuseCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelReuseColumnDef"));
				reuseCheckBox.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent ae){
						reuseCheckBoxChanged();
					}
				});
				JPanel boxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				boxPanel.add(reuseCheckBox);
				titleBasePanel.add(boxPanel, BorderLayout.CENTER);
			}
			{
				JPanel groupPanel = new JPanel(new GridLayout(0, 2));
				groupPanel.setBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelContextClassification")));
				titleBasePanel.add(groupPanel, BorderLayout.SOUTH);
				{
					periodCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelPeriod"), true);
					groupPanel.add(periodCheckBox);
				}
				{
					scenarioCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelScenario"));
					groupPanel.add(scenarioCheckBox);
				}
				{
					identifierCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelIdentifier"));
					groupPanel.add(identifierCheckBox);
				}
				{
					schemeCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelScheme"));
					groupPanel.add(schemeCheckBox);
				}
				{
					segmentCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelSegment"));
					groupPanel.add(segmentCheckBox);
				}
			}

			ActionListener al = new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					groupingChanged();
				}
			};
			// All five classification boxes share one listener, so clicking any of them goes
			// through groupingChanged.
			periodCheckBox.addActionListener(al);
			identifierCheckBox.addActionListener(al);
			schemeCheckBox.addActionListener(al);
			segmentCheckBox.addActionListener(al);
			scenarioCheckBox.addActionListener(al);

			{
				JPanel unitPanel = new JPanel(new BorderLayout());
				unitPanel.setBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelUnitOfMonetaryValue")));
				northPanel.add(unitPanel, BorderLayout.CENTER);
				{
					JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
					JLabel unitOfMonetaryLabel = new JLabel(MessageCreator.createMessage("inscrt.labelUnitOfMonetaryValue"));
					unitComboBox = new JComboBox(unitMultipliers);
					unitComboBox.setRenderer(new RightAlignComboBoxRenderer());
					unitComboBox.setSelectedIndex(0);
					unitComboBox.setPreferredSize(new Dimension(100, 20));
					// An ItemListener fires for both the deselected and the newly selected item,
					// so unitChanged runs twice per change; each run gives the same text.
					unitComboBox.addItemListener(new ItemListener(){
						public void itemStateChanged(ItemEvent ie){
							unitChanged();
						}
					});
					panel.add(unitOfMonetaryLabel);
					panel.add(unitComboBox);
					unitPanel.add(panel, BorderLayout.CENTER);
				}

				JPanel unitOnPagePanel = new JPanel(new BorderLayout());
				unitPanel.add(unitOnPagePanel, BorderLayout.SOUTH);
				{
					JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
					outputUnitCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelOutputUnitDesc"));
					outputUnitCheckBox.setSelected(true);
					// A ChangeListener also fires on rollover and press, not only on selection,
					// but outputUnitCheckBoxChanged only re-reads the selection, so repeated calls
					// are harmless.
					outputUnitCheckBox.addChangeListener(new ChangeListener(){
						public void stateChanged(ChangeEvent ce){
							outputUnitCheckBoxChanged();
						}
					});
					panel.add(outputUnitCheckBox);
					JPanel aligment = new JPanel(new FlowLayout(FlowLayout.LEFT));
					aligment.add(new JLabel(MessageCreator.createMessage("inscrt.labelAlign") + " : "));
					alignComboBox = new JComboBox(alignLabels);
					aligment.add(alignComboBox);
					panel.add(aligment);
					unitOnPagePanel.add(panel, BorderLayout.NORTH);
				}
				{
					JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
					headerPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelDescription") + " : "));
					headerField = new JTextField(60);
					headerField.setPreferredSize(new Dimension(300, 20));
					unitOnPagePanel.add(headerPanel, BorderLayout.CENTER);
					unitOnPagePanel.add(headerField, BorderLayout.SOUTH);
				}
			}

            {
				JPanel formatPanel = new JPanel(new BorderLayout());
				formatPanel.setBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelFormat")));
				new JPanel(new FlowLayout(FlowLayout.LEFT));
				widthPanel = new ValueWidthPanel();
                formatPanel.add(widthPanel, BorderLayout.SOUTH);
				northPanel.add(formatPanel, BorderLayout.SOUTH);
			}
		}
	}

	/**
	 * Classification boxes are enabled only while reuse is unchecked: the local named disabled is
	 * true exactly when they should be enabled.
	 */
	protected void reuseCheckBoxChanged()
	{
		boolean disabled = !reuseCheckBox.isSelected();
		periodCheckBox.setEnabled(disabled);
		identifierCheckBox.setEnabled(disabled);
		schemeCheckBox.setEnabled(disabled);
		segmentCheckBox.setEnabled(disabled);
		scenarioCheckBox.setEnabled(disabled);
	}

	protected void groupingChanged()
	{
	}

	/**
	 * Unchecking only locks the header text and alignment; their values stay and are ignored by
	 * getPageInfo.
	 */
	protected void outputUnitCheckBoxChanged()
	{
		boolean enable = outputUnitCheckBox.isSelected();
		headerField.setEditable(enable);
		alignComboBox.setEnabled(enable);
	}

	/**
	 * Replaces the header text with the caption for the chosen scale. For example, index 3 in
	 * Japanese gives "(単位: 千円)". For a language other than en or ja, label stays null and is
	 * passed to setText as is.
	 */
	protected void unitChanged()
	{
		int selectedIndex = unitComboBox.getSelectedIndex();
		if (selectedIndex == -1) return;
		String label = null;
		String language = editorView.getLanguage();
		if ("en".equals(language))
			label = unitLabelsEn[selectedIndex];
		else if ("ja".equals(language))
			label = unitLabelsJa[selectedIndex];
		headerField.setText(label);
	}

	private boolean isOutputUnitChecked()
	{
		return outputUnitCheckBox.isSelected();
	}

	/**
	 * Turns the combo index (0, 1, 2) into the stored alignment code (1, 2, 3). Any other index,
	 * including -1 when nothing is selected, falls back to left.
	 */
	private int getHeaderAlign()
	{
		// 1 = left, 2 = center, 3 = right
		int headerAlign = 1;
		int sidx = alignComboBox.getSelectedIndex();
		switch(sidx){
		case 1:
			headerAlign = 2;
			break;
		case 2:
			headerAlign = 3;
			break;
		}
		return headerAlign;
	}

	/**
	 * Treats "no selection" as scale index 0, the "1" multiplier.
	 */
	private int getScaleIndex()
	{
		int selectedIndex = unitComboBox.getSelectedIndex();
		if (selectedIndex == -1) selectedIndex = 0;
		return selectedIndex;
	}

	/**
	 * Order matters here. Selecting the scale can fire unitChanged and overwrite headerField, so a
	 * stored header is written after it. A scale outside 0 to 9 makes JComboBox throw
	 * IllegalArgumentException.
	 */
	public void setPageInfo(PageInfo pageInfo)
	{
		this.pageInfo = pageInfo;
		titleTextArea.setText(pageInfo.getTitle());
		unitComboBox.setSelectedIndex(pageInfo.getScale());
		if (pageInfo.getHeader() != null){
			outputUnitCheckBox.setSelected(true);
			StyleString StyleString = pageInfo.getHeader();
			headerField.setText(StyleString.getString());
			// An alignment code other than 1 to 3 leaves the combo on its previous choice.
			switch(StyleString.getAlign()){
			case 1:
				alignComboBox.setSelectedIndex(0);
				break;
			case 2:
				alignComboBox.setSelectedIndex(1);
				break;
			case 3:
				alignComboBox.setSelectedIndex(2);
				break;
			}
		}else{
			outputUnitCheckBox.setSelected(false);
			// Called explicitly because setSelectedIndex fires no item event when the index is
			// unchanged, so the default caption would otherwise not be refreshed.
			unitChanged();
			alignComboBox.setSelectedIndex(0);
		}

		// Reuse is offered and pre-checked only when the page already has a context set list.
		boolean contextSetEnabled = this.pageInfo.getContextSetList() != null;
		reuseCheckBox.setEnabled(contextSetEnabled);
		reuseCheckBox.setSelected(contextSetEnabled);
		// Programmatic setSelected fires no ActionEvent, so the enable state must be refreshed by
		// hand.
		reuseCheckBoxChanged();

        int labelWidth = 0;
        int valueWidth = 0;
        try {
            // If either property is missing or not numeric, parseInt throws and the exception is
            // swallowed. A bad labelWidth leaves both at 0; a bad valueWidth keeps the parsed
            // labelWidth and leaves valueWidth at 0.
            labelWidth = Integer.parseInt(this.pageInfo.getProperty("labelWidth"));
            valueWidth = Integer.parseInt(this.pageInfo.getProperty("valueWidth"));
        }catch (Exception ignored){
        }
        widthPanel.setColumnWidth(this.pageInfo.getFormatType(), labelWidth, valueWidth);

		// Each box maps to a fixed classification code: period 1, identifier 2, scheme 3, segment
		// 4, scenario 5. getPageInfo uses the same mapping.
		periodCheckBox.setSelected(pageInfo.containsClassification(1));
		identifierCheckBox.setSelected(pageInfo.containsClassification(2));
		schemeCheckBox.setSelected(pageInfo.containsClassification(3));
		scenarioCheckBox.setSelected(pageInfo.containsClassification(5));
		segmentCheckBox.setSelected(pageInfo.containsClassification(4));
	}

	/**
	 * 画面のエディット内容で PageInfo を変更します。
	 * @return the updated page info, or null if none is set
	 */
	public PageInfo getPageInfo() throws IllegalStateException
	{
		// Mutates the held PageInfo in place and returns that same instance, not a copy.
		PageInfo pageInfo = this.pageInfo;
		if (pageInfo == null) return null;

		pageInfo.setTitle(titleTextArea.getText());
		pageInfo.setScale(getScaleIndex());
		if (isOutputUnitChecked()){
			String header = headerField.getText();
			// A checked box with empty text still stores no header, the same as unchecked.
			if (header.length() > 0){
				pageInfo.setHeader(new StyleString(header, getHeaderAlign()));
			}else{
				pageInfo.setHeader(null);
			}
		}else{
			pageInfo.setHeader(null);
		}

        int formatType = widthPanel.getFormatType();
        pageInfo.setFormatType(formatType);
        // 2 = manual column widths
        if (formatType == 2) {
            pageInfo.setProperty("labelWidth", widthPanel.getLabelWidth());
            pageInfo.setProperty("valueWidth", widthPanel.getValueWidth());
        }

		syncClassification(pageInfo, periodCheckBox, 1);
		syncClassification(pageInfo, identifierCheckBox, 2);
		syncClassification(pageInfo, schemeCheckBox, 3);
		syncClassification(pageInfo, segmentCheckBox, 4);
		syncClassification(pageInfo, scenarioCheckBox, 5);

		return pageInfo;
	}

    /**
     * Adds or removes the code only when the box and PageInfo disagree, so a code is never added
     * twice or removed when absent.
     */
    private void syncClassification(PageInfo pageInfo, JCheckBox checkBox, int classification)
    {
        if (checkBox.isSelected() != pageInfo.containsClassification(classification)){
            if (checkBox.isSelected())
                pageInfo.addClassification(classification);
            else
                pageInfo.removeClassification(classification);
        }
    }

	public void editPageLabel(String newLabel)
	{
		// Ignored until setPageInfo has supplied a page.
		if (pageInfo == null) return;
		pageInfo.setLabel(newLabel);
	}

	public EditorView getEditorView() {
		return editorView;
	}

	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}

	public boolean isReuseColumnDefinition() {
		return reuseCheckBox.isSelected();
	}

	/**
	 * Calls reuseCheckBoxChanged itself, because setSelected does not notify the action listener.
	 */
	public void setReuseColumnDefinition(boolean value) {
		reuseCheckBox.setSelected(value);
		reuseCheckBoxChanged();
	}

	/**
	 * Right-aligns the multiplier strings in the unit combo so their digits line up; super
	 * configures this shared label and it is returned after realignment.
	 */
	private static class RightAlignComboBoxRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
			setHorizontalAlignment(DefaultListCellRenderer.RIGHT);
			return this;
		}
	}
}
