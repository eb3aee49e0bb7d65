/*
 * Finds an element declaration by searching concept labels, and passes it back to the caller that
 * opened the search tool. The constructor builds the search panel, hides its own search field and
 * button, and adds a button for using the selected element. initialize binds the panel to a search
 * target built from the TaxonomySet, with its languages ordered; setKeyword then runs a search. A
 * double-click on a row or the button hands the selected element declaration to the handler. Set
 * the handler before the user can select, and call initialize before setKeyword.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.res.ToolMessageCreator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.search.label.LabelInfoSearchPanel;
import com.belnonex.xml.xbrl.util.xwand.search.label.ColumnLayout;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfoSearchTarget;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.TaxonomySetConceptInfoSearchTarget;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * アイテムを探す機能のうち、ラベル検索によりアイテムを特定するための
 * アイテム検索クラスです。<br/>
 */
public class LabelSearchElementDeclSearcher implements ElementDeclSearcher {

	private String displayName;

	private JPanel mainPanel;
	private JButton useSelectedButton;
	private ElementDeclSelectionHandler selectionHandler;
	private ElementDeclSearchInformation searchInformation;
	private LabelInfoSearchPanel searchPanel;
	private EditorView editorView;
	private TaxonomyEditManager editManager;

	/**
	 * コンストラクタ。
	 */
	public LabelSearchElementDeclSearcher(TaxonomyEditManager editManager) {
		// A view created here rather than passed in; sortLanguages uses its language to decide
		// which language column comes first.
		this.editorView = new EditorView();
		this.displayName = ToolMessageCreator.createMessage("tool.labelLabelSearch");
		this.editManager = editManager;
		
		mainPanel = new JPanel(new BorderLayout());
		
		searchPanel = new LabelInfoSearchPanel();
		searchPanel.getSearchFilter().getRegexpMatcher().setMode(1);
		
		//検索フィールドは非表示にする。
		searchPanel.getSearchField().setVisible(false);
		searchPanel.getSearchButton().setVisible(false);
		
		//ダブルクリックで選択完了とする
		searchPanel.getLabelInfoTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// rowAtPoint gives -1 for a click below the last row, so double-clicking empty
				// space does nothing; the element sent is the one in the table's selected row.
				if (e.getClickCount() == 2 && searchPanel.getLabelInfoTable().rowAtPoint(e.getPoint()) != -1) {
					notifyElementSelected();
				}
			}
		});
		
		mainPanel.add(searchPanel, BorderLayout.CENTER);
		
		//選択ボタン
		useSelectedButton = new JButton(ToolMessageCreator.createMessage("tool.labelUseSelectedElement"));
		useSelectedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				notifyElementSelected();
			}
		});
		
		JPanel useSelectedPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		useSelectedPanel.add(useSelectedButton);
		
		mainPanel.add(useSelectedPanel, BorderLayout.SOUTH);
		mainPanel.setPreferredSize(new Dimension(400, 400));
	}
	
	/**
	 * ラベル検索アイテム検索ツールの名前を取得します。
	 */
	public String getName() {
		return displayName;
	}

	/**
	 * ラベル検索アイテム検索ツールの説明文を取得します。<br/>
	 * このメソッドが返す説明文は{@link #getName()} の返す名前と
	 * 同じものになります。
	 */
	public String getDescription() {
		return displayName;
	}

	/**
	 * {@link #LabelSearchElementDeclSearcher(TaxonomyEditManager)} が構築する
	 * Swing コンポーネントを返します。<br/>
	 */
	public Component getComponent() {
		return mainPanel;
	}
	
	/**
	 * アイテムを探す機能でアイテムを選択した場合に通知を受けるオブジェクトを
	 * 設定します。
	 */
	public void setElementDeclSelectionHandler(ElementDeclSelectionHandler handler) {
		this.selectionHandler = handler;
	}
	
	/**
	 * アイテム検索ツールを初期化します。
	 */
	public void initialize(ElementDeclSearchInformation info) {
		// Stored also as the flag that lets setKeyword run.
		this.searchInformation = info;
		
		TaxonomySet taxonomySet = info.getTaxonomySet();
		TaxonomySetConceptInfoSearchTarget target = new TaxonomySetConceptInfoSearchTarget(taxonomySet);
		
		searchPanel.setSearchTarget(target);
		
		//エディタで選択中の言語を優先する
		String[] languages = sortLanguages(target);
		// The sorted language array decides the column order of the default layout.
		ColumnLayout layout = TaxonomyEditUtils.createDefaultColumnLayout(taxonomySet, editManager.getResourceManager(), languages);
		searchPanel.setColumnLayout(layout);
	}

	/**
	 * 検索パネルでキーワードを入力します。
	 * @param keyword キーワード。
	 */
	public void setKeyword(String keyword) {
		// Before initialize, or for a null or empty keyword, the call is ignored and the current
		// results stay.
		if (searchInformation == null || keyword == null || keyword.length() == 0) {
			return;
		}
		searchPanel.setSearchText(keyword);
		searchPanel.updateSearchResult();
	}
	
	//検索先の言語をソート(エディタの表示言語を先頭にする)
	private String[] sortLanguages(ConceptInfoSearchTarget target) {
		// Sorts the target's array in place. Arrays.sort on objects is stable, so only the editor
		// language moves ahead: {en, ja, fr} with editor language ja becomes {ja, en, fr}.
		String[] languages = target.getLanguages();
		if (editorView != null && editorView.getLanguage() != null) {
			Arrays.sort(
				languages,
				new Comparator() {
					public int compare(Object o1, Object o2) {
						String lang1 = (String)o1;
						String lang2 = (String)o2;
						if (lang1.equals(editorView.getLanguage())) {
							return -1;
						}
						else if (lang2.equals(editorView.getLanguage())) {
							return 1;
						}
						return 0;
					}
				}
			);
		}
		return languages;
	}
	
	//選択されたアイテムを検索ツールの呼び出し元に通知する。
	private void notifyElementSelected() {
		int row = searchPanel.getLabelInfoTable().getSelectedRow();
		// -1 means no row is selected, e.g. when the button is pressed before any selection.
		if (row == -1) {
			return;
		}
		
		ConceptInfo conceptInfo = searchPanel.getLabelInfoTable().getConceptInfo(row);
		// Other kinds of concept info are ignored; selectionHandler is called without a null
		// check, so it must be set before the user selects.
		if (conceptInfo instanceof ElementDeclConceptInfo) {
			selectionHandler.elementSelected(this, ((ElementDeclConceptInfo)conceptInfo).getElementDecl());
		}
	}
}
