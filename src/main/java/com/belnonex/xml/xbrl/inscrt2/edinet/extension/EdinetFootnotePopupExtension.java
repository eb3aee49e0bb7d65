/*
 * Adds four popup-menu entries to an instance table, for attaching footnotes to and detaching them
 * from the value in the single selected cell. updateMenus must run before any entry executes,
 * because it stores the table that later actions read, locates the target through
 * findFootnoteTarget and enables only the entries that apply. Each entry's execute reaches
 * addFootnote or removeFootnotes through a static helper. Both methods look the target up again
 * and ask the user through one of two panels, which are built once and refilled on each use. They
 * then hand a command to the editor, so that every change runs through the editor's command
 * execution.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.extension;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.command.LinkFootnoteCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewFootnoteCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveFootnoteCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.NormalInstanceTable;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SelectableTextField;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EdinetFootnotePopupExtension implements PopupMenuExtension {

	/**
	 * Set once by init from the EditorPane passed in; every command and every error dialog goes
	 * through it.
	 */
	private Editor editor;
	/**
	 * Holds the table from the last updateMenus call whose argument was a NormalInstanceTable; a
	 * later call with any other argument leaves the old table in place.
	 */
	private NormalInstanceTable table;
	private DefaultMenuItemInfo[] menuItems;
	private DefaultMenuItemInfo addFootnoteItem;
	private DefaultMenuItemInfo addPeriodStartFootnoteItem;
	private DefaultMenuItemInfo addPeriodEndFootnoteItem;
	private DefaultMenuItemInfo removeFootnoteItem;
	/**
	 * Both panels are built once and reused for every dialog, so their contents are replaced
	 * before each showing.
	 */
	private AddFootnotePanel addFootnotePanel = new AddFootnotePanel();
	private FootnoteSelectionPanel footnoteSelectionPanel = new FootnoteSelectionPanel();

	public void init(Object parent) {
		// The parent must be an EditorPane or the cast throws; the order of menuItems is the order
		// getMenus returns.
		this.editor = ((EditorPane)parent).getParent();
		this.addFootnoteItem = new AddFootnoteMenuItemInfo();
		this.addPeriodStartFootnoteItem = new AddPeriodStartFootnoteMenuItemInfo();
		this.addPeriodEndFootnoteItem = new AddPeriodEndFootnoteMenuItemInfo();
		this.removeFootnoteItem = new RemoveFootnoteMenuItemInfo();
		this.menuItems = new DefaultMenuItemInfo[] {
				addFootnoteItem,
				addPeriodStartFootnoteItem,
				addPeriodEndFootnoteItem,
				removeFootnoteItem};
	}

	/**
	 * 該当するメニューアイテムのリストを返します。
	 */
	public MenuItemInfo[] getMenus() {
		return menuItems;
	}

	/**
	 * メニューを更新します。
	 */
	public void updateMenus(Object sender, Object additionalArg) {
		int l = menuItems.length;
		// Everything is disabled first, so each early return below leaves all four entries off.
		for (int i = 0; i < l; i++) {
			menuItems[i].setEnabled(false);
		}

		if (!(additionalArg instanceof NormalInstanceTable)) return;
		this.table = ((NormalInstanceTable)additionalArg);

		FootnoteTarget target = findFootnoteTarget();
		if (target == null) {  // 対象がない
			return;
		}

		UserElement userElement = target.value.getUserElement();
		// Adding is allowed for any resolved target. The period-start or period-end entry is
		// offered only when the row header's preferred label is exactly that standard role, so at
		// most one of the two is enabled.
		addFootnoteItem.setEnabled(true);
		String preferredLabel = target.header.getPreferredLabel();
		if ("http://www.xbrl.org/2003/role/periodStartLabel".equals(preferredLabel)) {
			addPeriodStartFootnoteItem.setEnabled(true);
		} else if ("http://www.xbrl.org/2003/role/periodEndLabel".equals(preferredLabel)) {
			addPeriodEndFootnoteItem.setEnabled(true);
		}
		// Removal is enabled only when the element already has at least one resolved link model
		// under the target's role.
		LinkModelList models = userElement.getResourceLinkModels((short)6, ResourceLink.FILTER_RESOLVING_AND_ORDERING, target.role, null);
		removeFootnoteItem.setEnabled(models.size() > 0);
	}

	/**
	 * 注記の対象となる要素を特定します。
	 * @return 要素を特定できたらFootnoteTarget, 特定できなかったらnull.
	 */
	private FootnoteTarget findFootnoteTarget() {
		if (this.table == null) return null;

		InstanceTableModel model = this.table.getInstanceTableModel();
		HeaderInstanceSheet sheet = (HeaderInstanceSheet)model.getSheet();

		// Exactly one row and one column must be selected; a multi-cell or empty selection yields
		// no target.
		if (this.table.getSelectedColumnCount() != 1 || this.table.getSelectedRowCount() != 1) return null;

		int tableRow = this.table.getSelectedRow();
		int tableCol = this.table.getSelectedColumn();
		// Rows are used unchanged while the column goes through the model's mapping; a negative
		// result means the table column has no sheet column behind it.
		int sheetRow = tableRow;
		int sheetCol = model.getSheetColumnFromTableColumn(tableCol);

		if (sheetCol < 0) return null;

		InstanceSheetValue value = sheet.getValue(sheetRow, sheetCol);
		ElementDecl elemDecl = value.getElementDecl();
		UserElement userElement = value.getUserElement();
		// Abstract elements, cells without a value element and nil values yield no target.
		if (elemDecl.isAbstract() || userElement == null || userElement.isNil()) {   // abstractかnil
			return null;
		}
		InstanceSheetHeader sheetHeader = sheet.getRowHeader(sheetRow);
		if (!(sheetHeader instanceof ElementDeclSheetHeader)) {  // 要素でない
			return null;
		}

		ElementDeclSheetHeader header = (ElementDeclSheetHeader)sheetHeader;
		String role = header.getXLinkRole();
		if (role == null) return null;

		// A role ending in "_Prior" is cut back to its base, so rows with roles R_Prior and R
		// share the link role R; the $ anchor removes the suffix only at the very end.
		if (role.endsWith("_Prior")) {
			role = role.replaceAll("_Prior$", "");
		}

		return new FootnoteTarget(header, value, role);
	}

	/**
	 * 注記を追加します。
	 */
	private void addFootnote(String role) {
		FootnoteTarget target = findFootnoteTarget();
		if (target == null) return;

		UserElement userElement = target.value.getUserElement();
		FootnoteLink footnoteLink = userElement.getOwnerInstance().getFootnoteLink();
		AnchorList anchors = footnoteLink.getAnchors();

		// footnoteTexts gathers each distinct footnote text in the instance, whatever its roles,
		// as suggestions. foundFootnotes keeps, per text, the first footnote whose link role is
		// the target role and whose locator role is the requested one, for reuse.
		// linkedFootnoteTexts holds texts already linked from this very element under both roles.
		List footnoteTexts = new ArrayList();
		Map foundFootnotes = new HashMap(); // key=text, value=Footnote
		Set linkedFootnoteTexts = new HashSet();

		// 注記リンクのアンカーに結び付いている注記を収集する。
		int len = anchors.size();
		for (int i = 0; i < len; i++) {
			Anchor anchor = anchors.get(i);
			LinkModelList models = footnoteLink.getResourceModels(anchor, ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, null, null, null);
			int len2 = models.size();
			for (int j = 0; j < len2; j++) {
				ResourceLinkModel model = (ResourceLinkModel)models.get(j);

				Footnote footnote = (Footnote)model.getResource();
				String footnoteText = footnote.getFootnoteElementsAsString();
				LinkInformation info = model.getLinkInformation();
				Locator locator = info.getDestLocator();
				if (!footnoteTexts.contains(footnoteText)) {
					footnoteTexts.add(footnoteText);
				}

				// Identity comparison: only footnotes reached from this exact element count as
				// already linked.
				if (anchor == userElement &&
					info.getOwnerXLinkDecl().getRole().equals(target.role) && role.equals(locator.getRole())) {
					linkedFootnoteTexts.add(footnoteText);
				}

				// Only the first matching footnote seen for a text is kept, so a later footnote
				// with the same text is never the one reused.
				if (foundFootnotes.get(footnoteText) == null &&
					info.getOwnerXLinkDecl().getRole().equals(target.role) && role.equals(locator.getRole())) {
					foundFootnotes.put(footnoteText, footnote);
				}
			}
		}

		String[] footnoteTextArray = null;
		// Suggestions appear in natural String order, e.g. "1", "10", "2".
		Collections.sort(footnoteTexts);
		footnoteTextArray = (String[])footnoteTexts.toArray(new String[footnoteTexts.size()]);

		addFootnotePanel.setSelectableText(footnoteTextArray);

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this.table), "注記の追加", addFootnotePanel);
		dialog.setErrorMessageVisible(false);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		// A cancelled dialog changes nothing.
		if (!dialog.isAccepted()) return;

        // The text is trimmed before matching, so surrounding spaces do not produce a second
        // footnote; a text already linked to this element under both roles returns without a
        // command or message.
        String text = addFootnotePanel.getText().trim();
        if (linkedFootnoteTexts.contains(text)) return;

        Footnote footnote  = (Footnote)foundFootnotes.get(text);
        Command command = null;
        // With no reusable footnote for the text, a new Japanese-language one is created and the
        // command gets both the link role and the locator role; otherwise LinkFootnoteCommand
        // receives only the element and the existing footnote.
        if (footnote == null) {
	        footnote = userElement.getOwnerInstance().createFootnote();
	        footnote.setFootnoteElementsAsString(text);
	        footnote.setLanguage("ja");
	        command = new NewFootnoteCommand(this, userElement, footnote, target.role, role);
        } else {
        	command = new LinkFootnoteCommand(this, userElement, footnote);
        }

		// Either failure prints a stack trace and shows the exception message in an error dialog
		// over the editor's component; neither is rethrown.
		try {
			this.editor.executeCommand(command);
		} catch (CommandExecutionException ex) {
			ex.printStackTrace();
			MessageDialog.showMessageDialog(this.editor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		} catch (UnpermittedCommandException ex) {
			ex.printStackTrace();
			MessageDialog.showMessageDialog(this.editor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 注記を削除します。
	 */
	private void removeFootnotes() {
		FootnoteTarget target = findFootnoteTarget();
		if (target == null) return;

		UserElement userElement = target.value.getUserElement();
		// The footnotes offered for removal are the resources of the element's resolved link
		// models under the target role, in that order.
		LinkModelList models = userElement.getResourceLinkModels((short)6, ResourceLink.FILTER_RESOLVING_AND_ORDERING, target.role, null, null, null);

		List footnotes = new ArrayList();
		int len = models.size();
		for (int i = 0; i < len; i++) {
			ResourceLinkModel model = (ResourceLinkModel)models.get(i);
			footnotes.add((Footnote)(model.getResource()));
		}
		this.footnoteSelectionPanel.setFootnotes((Footnote[])footnotes.toArray(new Footnote[footnotes.size()]));

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this.table), "注記の削除", footnoteSelectionPanel);
		dialog.setErrorMessageVisible(false);
		dialog.pack();
		// The dialog is 300 pixels wide whatever the footnote texts, keeping the packed height.
		dialog.setSize(300, dialog.getHeight());
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (!dialog.isAccepted()) return;

		Footnote[] selectedFootnotes = footnoteSelectionPanel.getSelectedFootnotes();
		// All removals go into one sequence command, so the editor runs them as a single command;
		// with nothing checked the sequence has no sub-commands.
		DefaultSequenceCommand command = new DefaultSequenceCommand(this, "注記の削除");
		for (int i = 0; i < selectedFootnotes.length; i++) {
			Footnote footnote = selectedFootnotes[i];
			command.addCommand(new RemoveFootnoteCommand(this, userElement, footnote));
		}

		try {
			this.editor.executeCommand(command);
		} catch (CommandExecutionException ex) {
			ex.printStackTrace();
			MessageDialog.showMessageDialog(this.editor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		} catch (UnpermittedCommandException ex) {
			ex.printStackTrace();
			MessageDialog.showMessageDialog(this.editor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The three add entries differ only in menu id, caption and the locator role that execute
	 * passes, through addFootnoteWithRole and the captured owner, to addFootnote.
	 */
	private final class AddFootnoteMenuItemInfo extends DefaultMenuItemInfo implements MenuExecutor {
		private final EdinetFootnotePopupExtension owner = EdinetFootnotePopupExtension.this;
		public AddFootnoteMenuItemInfo() {
			super("edinet.menu.edit.addfootnote");
			this.setMenuString("注記を追加");
			this.setMenuExecutor(this);
			this.setMenuWithDialog(true);
		}
		public void execute(MenuItemInfo menu) {
			EdinetFootnotePopupExtension.addFootnoteWithRole(owner, "http://info.edinet-fsa.go.jp/jp/fr/gaap/role/NotesNumber");
		}
	}

	/**
	 * Passes the period-start role, so the footnote is matched or created under that locator role.
	 */
	private final class AddPeriodStartFootnoteMenuItemInfo extends DefaultMenuItemInfo implements MenuExecutor {
		private final EdinetFootnotePopupExtension owner = EdinetFootnotePopupExtension.this;
		public AddPeriodStartFootnoteMenuItemInfo() {
			super("edinet.menu.edit.addperiodstartfootnote");
			this.setMenuString("期首のみの注記を追加");
			this.setMenuExecutor(this);
			this.setMenuWithDialog(true);
		}
		public void execute(MenuItemInfo menu) {
			EdinetFootnotePopupExtension.addFootnoteWithRole(owner, "http://info.edinet-fsa.go.jp/jp/fr/gaap/role/NotesNumberPeriodStart");
		}
	}

	/**
	 * Passes the period-end role, so the footnote is matched or created under that locator role.
	 */
	private final class AddPeriodEndFootnoteMenuItemInfo extends DefaultMenuItemInfo implements MenuExecutor {
		private final EdinetFootnotePopupExtension owner = EdinetFootnotePopupExtension.this;
		public AddPeriodEndFootnoteMenuItemInfo() {
			super("edinet.menu.edit.addperiodendfootnote");
			this.setMenuString("期末のみの注記を追加");
			this.setMenuExecutor(this);
			this.setMenuWithDialog(true);
		}
		public void execute(MenuItemInfo menu) {
			EdinetFootnotePopupExtension.addFootnoteWithRole(owner, "http://info.edinet-fsa.go.jp/jp/fr/gaap/role/NotesNumberPeriodEnd");
		}
	}

	static void addFootnoteWithRole(EdinetFootnotePopupExtension instance, String role) {
		instance.addFootnote(role);
	}

	/**
	 * Reaches removeFootnotes through removeFootnoteOf with the captured owner; the menu id and
	 * caption mark it as the removal entry.
	 */
	private final class RemoveFootnoteMenuItemInfo extends DefaultMenuItemInfo implements MenuExecutor {
		private final EdinetFootnotePopupExtension owner = EdinetFootnotePopupExtension.this;
		public RemoveFootnoteMenuItemInfo() {
			super("edinet.menu.edit.removefootnote");
			this.setMenuString("注記を削除");
			this.setMenuExecutor(this);
			this.setMenuWithDialog(true);
		}
		public void execute(MenuItemInfo menu) {
			EdinetFootnotePopupExtension.removeFootnoteOf(owner);
		}
	}

	static void removeFootnoteOf(EdinetFootnotePopupExtension instance) {
		instance.removeFootnotes();
	}

	/**
	 * Result of findFootnoteTarget: the row header, the selected cell's value, and the link role
	 * with any "_Prior" suffix already stripped.
	 */
	private static class FootnoteTarget {
		ElementDeclSheetHeader header;
		InstanceSheetValue value;
		String role;
		FootnoteTarget(ElementDeclSheetHeader header, InstanceSheetValue value, String role) {
			this.header = header;
			this.value = value;
			this.role = role;
		}
	}

	private static class AddFootnotePanel extends FormValidationPanel {
		private SelectableTextField field;
		public AddFootnotePanel() {
			this.setLayout(new BorderLayout());
			this.field = new SelectableTextField();
			this.field.setPreferredSize(new Dimension(200, 20));
			((JTextField)this.field.getTextComponent()).addActionListener(new ActionListener() {
				private final AddFootnotePanel footnotePanel = AddFootnotePanel.this;
				// Pressing Enter accepts the dialog only when the text is non-blank; blank input
				// is left for validateForms to reject.
				public void actionPerformed(ActionEvent e) {
					String t = footnotePanel.getText();
					if (t != null && t.trim().length() > 0) footnotePanel.accept();
				}
			});

			JPanel panel = new JPanel(new FlowLayout());
			this.add(panel);

			panel.add(field);

    		this.addFormComponent(this.field);
		}

		public String getText() {
			return this.field.getText();
		}

		/**
		 * Null or blank text reports an error on the field; anything else is valid, so
		 * whitespace-only input is never accepted.
		 */
		public void validateForms() {
			String t = this.getText();
			if (t == null || t.trim().length() == 0) {
				notifyValidationResult(new FormValidationEvent(this, 0,
					"注記を入力してください", this.field));
				return;
			}

			notifyValid();
		}

		public void setSelectableText(String[] selectableText) {
			// Old suggestions are cleared first because the panel is reused between dialogs.
			this.field.removeAllSelectableTexts();
			for (int i = 0; i < selectableText.length; i++) {
				String text = selectableText[i];
				this.field.addSelectableText(text);
			}
		}
	}

	private static class FootnoteSelectionPanel extends FormValidationPanel implements ActionListener {
		/**
		 * checkBoxArray and footnoteArray are index-aligned, so box i stands for footnote i; both
		 * start empty, so getSelectedFootnotes also works before the first setFootnotes.
		 */
		private JCheckBox[] checkBoxArray;
		private Footnote[] footnoteArray;
		private Box box;
		public FootnoteSelectionPanel() {
			setLayout(new BorderLayout());

			JPanel panel = new JPanel(new BorderLayout());
			panel.setBorder(BorderFactory.createTitledBorder("削除する注記を選択してください"));

			this.add(panel);
			this.box = Box.createVerticalBox();
			panel.add(this.box);

			this.checkBoxArray = new JCheckBox[0];
			this.footnoteArray = new Footnote[0];
		}

		public void setFootnotes(Footnote[] footnotes) {
			// Listeners are removed from the old boxes before they are dropped; then the box is
			// emptied and rebuilt, one row per footnote.
			for (int i = 0, l = this.checkBoxArray.length; i < l; i++) {
				this.checkBoxArray[i].removeActionListener(this);
			}
			this.box.removeAll();

			this.footnoteArray = footnotes;
			this.checkBoxArray = new JCheckBox[footnotes.length];
			for (int i = 0; i < footnotes.length; i++) {
				Footnote footnote = footnotes[i];
				JCheckBox checkBox = new JCheckBox(footnote.getFootnoteElementsAsString());
				checkBox.addActionListener(this);
				this.checkBoxArray[i] = checkBox;

				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				panel.add(checkBox);
				this.box.add(panel);
			}
		}

		/**
		 * Returns the checked footnotes in display order, or an empty array when none is checked.
		 */
		public Footnote[] getSelectedFootnotes() {
			List list = new ArrayList(this.footnoteArray.length);
			for (int i = 0, l = this.checkBoxArray.length; i < l; i++) {
				if (this.checkBoxArray[i].isSelected()) {
					list.add(this.footnoteArray[i]);
				}
			}
			return (Footnote[])list.toArray(new Footnote[list.size()]);
		}

		/**
		 * Every checkbox toggle re-runs validation, so the valid state follows the current
		 * selection.
		 */
		public void actionPerformed(ActionEvent e) {
			validateForms();
		}

		/**
		 * The form is valid as soon as one box is checked; with none checked, including an empty
		 * list, an error is reported.
		 */
		public void validateForms() {
			for (int i = 0, l = this.checkBoxArray.length; i < l; i++) {
				if (this.checkBoxArray[i].isSelected()) {
					notifyValid();
					return;
				}
			}
			notifyValidationResult(new FormValidationEvent(this, 0, "注記を選択してください"));
		}
	}
}
