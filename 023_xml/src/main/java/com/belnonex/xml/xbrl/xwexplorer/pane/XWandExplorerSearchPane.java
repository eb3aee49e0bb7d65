/*
 * Runs the document search pane: the user types a word and the pane shows the documents whose
 * system ids match it, using the options held in a DocumentSearchOption shared through the editor.
 * In real-time mode, each edit schedules a filter pass 300 ms later over schema, linkbase,
 * instance and unresolved ids. In detail mode, edits only clear the list. Enter or the search
 * button then starts a DetailSearchTask on a DetailSearchThread, and a SearchResultBatcher pushes
 * partial results back through triggerShowDocuments. The pane also listens for option and
 * file-found model events, and it adds an edit-menu item that runs registered instance search
 * functions. All panel updates happen on the Swing event thread.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.InstanceSearchFunction;
import com.belnonex.xml.xbrl.xwexplorer.menu.SearchInstanceMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.option.DocumentSearchOption;
import com.belnonex.xml.xbrl.xwexplorer.option.DocumentSearchOptionPanel;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerResultPanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.task.DetailSearchTask;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 簡易文書探索画面を提供するClassです。
 * 
 *
 */
public class XWandExplorerSearchPane extends XWandExplorerResultPaneBase {
		
	/** Pane ID */
	public static final String ID = "xwexplorer.pane.xwandexplorersearch";
	
	private JLabel wordLabel = new JLabel();
	private JTextField wordField = new JTextField();
	/**
	 * The static block below runs before this initializer, so the message key resolves from the
	 * bundles it registers.
	 */
	private JButton searchButton = new JButton(MessageCreator.createMessage("xwexplorer.pane.searchTitle"));
	private JButton browseButton = new JButton("...");
	/**
	 * At most one pending delayed search. It is cancelled before being replaced and when the pane
	 * is disposed.
	 */
	private TimerTask searchTimerTask;
	private Frame parentFrame;
	private DocumentSearchOptionPanel searchOptionPanel;
	/**
	 * Stored on the editor under DocumentSearchOption.TYPE, so panes of the same editor share one
	 * instance. The options dialog writes into it.
	 */
	private DocumentSearchOption searchOption;
	private FindOptionModel findOptionModel;
	private DefaultMenuItemInfo searchMenuItem;
	
	static{
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}

	/**
	 * default constructor
	 */
	public XWandExplorerSearchPane() {
	}
	
	public void init() {
		super.init();
		setDisplayName(MessageCreator.createMessage("xwexplorer.pane.searchTitle"));
		setDescription(MessageCreator.createMessage("xwexplorer.panel.desc.search"));
		
		Editor parent = (Editor) getParent();
		this.searchOption = (DocumentSearchOption) parent.getProperty(DocumentSearchOption.TYPE);
		// The first pane for an editor creates the option and publishes it for the others.
		if(this.searchOption == null){
			this.searchOption = new DocumentSearchOption();
			parent.setProperty(DocumentSearchOption.TYPE, searchOption);
		}
		
		this.findOptionModel = (FindOptionModel) getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
		if(findOptionModel != null){
			// 正規表現使用の初期値をセット
			this.searchOption.setUseRegexp(findOptionModel.isUseRegexp());
		}

		// Created here rather than in createPanel, because eventOccurred and acceptMatches read it
		// even before the panel is shown.
		this.searchOptionPanel = new DocumentSearchOptionPanel(true);
		ExplorerOptionModel optionModel = (ExplorerOptionModel) getParent().getOptionManager().getOptionModel(ExplorerOptionModel.TYPE);
		if(optionModel != null){
			boolean enabled = optionModel.isProcessLocatorReferencesEnabled();
			searchOptionPanel.setSearchByDocumentDescEnabled(enabled);
		}
		
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		EditMenuInfo editMenuInfo = new EditMenuInfo(); // top level
		menuProvider.addMenu(editMenuInfo);
		searchMenuItem = new SearchInstanceMenuItemInfo();
		editMenuInfo.addChild(searchMenuItem);
		
		searchMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				runInstanceSearch();
			}
		});

		// explorerDataChanged shows it once at least one InstanceSearchFunction is registered.
		searchMenuItem.setVisible(false); // hidden by default
	
		getParent().getMenuManager().addMenuProvider(menuProvider);
		
	}
	
	public void dispose() {
		super.dispose();
		// Stops a delayed search from refreshing a disposed pane.
		if(searchTimerTask != null){
			searchTimerTask.cancel();
			searchTimerTask = null;
		}
	}
	
		/**
	 * {@link com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase XWandExplorerPanelBase}を作成して返します。
	 * @return 作成した {@link com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase XWandExplorerPanelBase}
	 */
	protected XWandExplorerPanelBase createPanel() {
		wordLabel.setText(MessageCreator.createMessage("label.word") + ": ");
		// Enter searches at once and drops any pending delayed search through refreshPanel.
		wordField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshPanel(); // For Enter key
			}
		});

		// Every insert, remove or attribute change reschedules, so fast typing leads to a single
		// search.
		wordField.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
				scheduleSearch();
			}

			public void insertUpdate(DocumentEvent e) {
				scheduleSearch();
			}

			public void removeUpdate(DocumentEvent e) {
				scheduleSearch();
			}
			
		});
		
		// Shown only when the options dialog turns detail search on, since real-time mode searches
		// while typing.
		searchButton.setVisible(false);
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshPanel();
			}
		});
		
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showSearchDialog();
			}
		});
		
		XWandExplorerPanelBase mainPanel = new XWandExplorerResultPanel();

		JPanel wordPanel = new JPanel(new BorderLayout());
		Border border = BorderFactory.createEtchedBorder();
		wordPanel.setBorder(border);
		wordPanel.add(wordLabel, BorderLayout.WEST);
		wordPanel.add(wordField, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(searchButton, BorderLayout.WEST);
		buttonPanel.add(browseButton, BorderLayout.EAST);
		wordPanel.add(buttonPanel, BorderLayout.EAST);
		
		mainPanel.add(wordPanel, BorderLayout.NORTH);

		return mainPanel;
	}
	
	/**
	 * 情報表示パネルのタイプを取得します。
	 * @return 情報表示パネルのタイプ
	 */

	public String getId(){
		return ID;
	}
	
	public EditorCore newInstance() {
		return new XWandExplorerSearchPane();
	}
	
	/**
	 * ModelEventManagerから Component間でやりとりされる＜br>
	 * {@link com.belnonex.xml.xbrl.framework.common.model.Model ModelIFC}を受け取った時に実行されます。
	 * ComponentIDとModelClassType、ModelEventTypeをもとに、対象のModelに変更があるかを
	 * チェックし、変更があった場合の反映処理を行います。＜br>
	 * この拡張ポイントは、ModelManagerで行われる通常のフレームワークのListener用です。
	 * @param caller Model変更イベントの発生元のComponentオブジェクト
	 * @param model Model変更イベントが発生したModelIFCオブジェクト
	 * @param eventType Model変更イベントのタイプ名
	 * 
	 * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerResultPaneBase#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object caller, Model model, ModelEventType eventType) {
		// The caller != this checks skip events this pane sent itself. applyOptions sends
		// FIND_OPTION_CHANGED only after searchOption already holds the new value.
		super.eventOccurred(caller, model, eventType);
		
		// ... handlers for models...
		if(caller != this && eventType.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED)){
			this.findOptionModel = (FindOptionModel) model;
			// 正規表現の有効・無効状態が変化したので、チェック状態を変更しておくが、検索オプションパネルは開かないので変化なし
			searchOption.setUseRegexp(findOptionModel.isUseRegexp());
			
			// リアルタイムでの全文書検索の場合は、ここでパネルを更新
			if(!isDetailSearchEnabled()){ 
				refreshPanel();
			}
		}else if(caller != this && eventType.isEventTypeSupported(ExplorerOptionModel.OPTION_EXPLORER_CHANGED)){
			ExplorerOptionModel explorerOption = (ExplorerOptionModel) model;
			// ExplorerOptionの設定を反映
			boolean enabled = explorerOption.isProcessLocatorReferencesEnabled();
			searchOptionPanel.setSearchByDocumentDescEnabled(enabled);
			
			// リアルタイムでの全文書検索の場合は、ここでパネルを更新
			if(!isDetailSearchEnabled()){ 
				refreshPanel();
			}
			
		}else if(caller != this && eventType.isEventTypeSupported(FileModel.FILE_FOUND)){
			// Found files replace the list whatever word is typed, and the pane is brought to the
			// front.
			FileModel fileModel = (FileModel) model;
			String[] foundFiles = fileModel.getFiles();
			showDocuments(foundFiles);
			
			if(!isSelected()){
				setSelected(true); // メイン領域の領域に表示
			}
		}
	}

	/**
	 * ExplorerDataModelに変更があった場合のLayerModel反映処理を行います。
	 * @param model ExplorerDataModelオブジェクト
	 *
	 * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerResultPaneBase#explorerDataChanged(com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel)
	 */
	protected void explorerDataChanged(ExplorerDataModel model) {
		super.explorerDataChanged(model);

		InstanceSearchFunction[] searchFunctions = findInstanceSearchFunctions();
		// The menu item is visible only while some instance search function is registered. It is
		// enabled only when instances exist.
		searchMenuItem.setVisible(searchFunctions.length > 0);

		updateMenuEnabled();
	}
	
	private void updateMenuEnabled(){
		OtherSystemIdResolver resolver = getOtherSystemIdResolver();
		// A missing resolver counts as no instances, so the item is disabled.
		String[] instanceIds = resolver != null? resolver.getAllInstanceSystemIds() : new String[0];
		boolean enabled = instanceIds.length > 0;
		searchMenuItem.setEnabled(enabled);
	}

	private void refreshPanel(){
		if(searchTimerTask != null){
			// Cancels the pending delayed search so it does not repeat a search that is about to
			// run now.
			searchTimerTask.cancel();
			searchTimerTask = null;
		}

		updatePanel_int();
	}
	
	private void runInstanceSearch(){
		
		InstanceSearchFunction[] functions = findInstanceSearchFunctions();
		
		OtherSystemIdResolver resolver = getOtherSystemIdResolver();
		String[] instanceIds = resolver != null? resolver.getAllInstanceSystemIds() : new String[0];
		
		// Functions are tried in registration order, and the first non-null result wins. Example:
		// A returns null and B returns {"x"}, so {"x"} is shown and C is never called. An empty
		// array also counts as a result.
		if(instanceIds.length > 0){
			for(int i = 0; i < functions.length; ++i){
				String[] resultIds = functions[i].search(instanceIds);
				if(resultIds != null){
					showDocuments(resultIds);
					if(!isSelected()){
						setSelected(true); // メイン領域の領域に表示
					}
					break;
				}
			}
		}
		
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerResultPaneBase#updatePanel(com.belnonex.xml.xbrl.framework.common.model.Model)
	 */
	protected void updatePanel(Model model) {
		// In detail mode, a model change clears the list instead of starting a new background
		// search.
		if(!isDetailSearchEnabled()) {
			updatePanel_int();
		} else {
			initPanel();
		}
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerResultPaneBase#initPanel()
	 */
	protected void initPanel() {
		// An empty array clears the shown documents.
		showDocuments(new String[0]);
	}
	
	/**
	 * updateViewPanelを行います。
	 */
	protected void updatePanel_int() {
		// In detail mode the returned array is empty, so the list is cleared first and then filled
		// by the background thread.
		String[] foundIds = findMatchingDocuments();
		if(foundIds != null){
			showDocuments(foundIds);
		}
	}
	
	private void showDocuments(String[] resultIds){
		// This is null until the panel has been created, and in that case nothing is shown.
		XWandExplorerResultPanel panel = (XWandExplorerResultPanel) m_explorerPanel;
		if(panel != null) {
			// The tree selection is saved before the targets change and reapplied after the maps
			// are rebuilt, so it survives the refresh.
			String[] selectedPaths = getSelectedTreeNodes();
		
			panel.setXBRLDocuments(resultIds); // set targets
	
			clearRemoveViewList();
			
			createMaps(); // create tree maps
	
			// タグの表示をより正しくするために事前にセットする
			selectTreeNodes(selectedPaths);
			
			panel.updateTable();
		}
	}
	
	private String[] findMatchingDocuments(){

		List result = new ArrayList();
		
		String word = wordField.getText();
		
		// An empty word or a missing resolver gives an empty result, which clears the list.
		if(word != null && word.length() > 0){

			OtherSystemIdResolver resolver = getOtherSystemIdResolver();
			
			if(resolver != null){

				String[] schemaIds = resolver.getAllSchemaSystemIds();
				String[] linkbaseIds = resolver.getAllLinkbaseSystemIds();
				String[] instanceIds = resolver.getAllInstanceSystemIds();
				String[] unresolvedIds = findUnresolvedSystemIds();
	
				if(!isDetailSearchEnabled()) {
					collectMatches(word, schemaIds, linkbaseIds, instanceIds, unresolvedIds, result);					
				} else {
					// The result list stays empty on this path. Matches arrive later from the
					// background search.
					startDetailSearch(word, schemaIds, linkbaseIds, instanceIds, unresolvedIds);
				}
			}

		}
		
		String[] resultIds = new String[result.size()];
		result.toArray(resultIds);
		return resultIds;
	}
	
	/**
	 * Returns ids the editor knows about that the resolver cannot load as schema, linkbase or
	 * instance. Folder ids ending in '/' are left out. Example: "a/b.txt" that is not resolvable
	 * is kept, and "a/" is dropped.
	 */
	private String[] findUnresolvedSystemIds() {
		List result = new ArrayList();
		
		OtherSystemIdResolver resolver = getOtherSystemIdResolver();
		
		Set existingSystemIdSet = getExistingSystemIdSet();
		
		String[] systemIds = null;
		// With no existing id set, the result is empty.
		if (existingSystemIdSet != null) {
			systemIds = new String[existingSystemIdSet.size()];
			existingSystemIdSet.toArray(systemIds);
		}
		
		if(resolver != null && systemIds != null) {
			
			for(int i = 0, iend = systemIds.length; i < iend; ++i) {
					String systemId = systemIds[i];
					
					if (resolver.getXMLSchema(systemId) == null &&
						resolver.getLinkbase(systemId) == null && 
						resolver.getInstance(systemId) == null && 
						!URIUtils.endsWith(systemId, '/')) { // we don't accept folder
							result.add(systemId);
					}
			}
		}
		
		String[] resultIds = new String[result.size()];
		result.toArray(resultIds);
		return resultIds;
	}
	
	private void collectMatches(String word, String[] schemaIds, String[] linkbaseIds,
			String[] instanceIds, String[] unresolvedIds, List result) {
		
		// Results keep this order: schemas, linkbases, instances, then unresolved ids.
		acceptMatches(word, schemaIds, result);
		acceptMatches(word, linkbaseIds, result);
		acceptMatches(word, instanceIds, result);
		acceptMatches(word, unresolvedIds, result);
		
	}

	private void acceptMatches(String word, String[] systemIds, List result){
		for(int i = 0; i < systemIds.length; ++i){
			// The document-description flag comes from the options panel, where explorer option
			// events set it.
			if(XWandExplorerUtils.accept(word, systemIds[i], searchOption, searchOptionPanel.isSearchByDocumentDescEnabled(), getOtherSystemIdResolver())) {
				result.add(systemIds[i]);
			}
		}
	}
	
	private void startDetailSearch(String word, String[] schemaIds, String[] linkbaseIds, String[] instanceIds,
			String[] unresolvedIds) {
		
		List earlyResult = new ArrayList();
		// Name matches are found right away and given to the task, so they appear together with
		// content matches.
		collectMatches(word, schemaIds, linkbaseIds, instanceIds, unresolvedIds, earlyResult);
		
		// Only schemas and instances are passed to the task. Linkbases and unresolved ids take
		// part only through the early name matches.
		int targetCount = schemaIds.length + instanceIds.length;
		
		// No thread starts when there is nothing to search and nothing already matched. Example: 0
		// schemas, 0 instances and 2 linkbase name matches still start the task, so those 2 are
		// shown.
		if(targetCount == 0 && earlyResult.size() == 0){
			return;
		}
		
		Editor editor = (Editor) getParent();
		
		DetailSearchTask task = new DetailSearchTask(word, schemaIds, instanceIds, searchOption, getOtherSystemIdResolver(), earlyResult);
		
		URIMapSupport uriMapSupport = createUriMapSupport();
		task.setEntityResolver(uriMapSupport.getEntityResolver());
		
		Frame rootFrame = (Frame) SwingUtilities.getRoot(editor.getComponent());
		// Authenticator.setDefault is JVM-wide, so any network login prompt from now on opens a
		// dialog owned by this editor's root frame.
		Authenticator.setDefault(new GUIAuthenticator((JFrame) rootFrame));
		
		// The listener is set before the thread starts, so no early results are missed.
		task.setSearchResultListner(new SearchResultBatcher(this, task));
		
		new DetailSearchThread(this, editor, task, uriMapSupport).start();
	
	}
	
	/**
	 *  タスクエラーの処理を行います。
	 * @param e 捕捉した例外
	 * @param errorMsgKey エラー表示用のリソースキー
	 */
	public void processTaskError(Exception e, String errorMsgKey) {
		// Cancellation, direct or one cause deep, shows one information message. Any other failure
		// shows two error dialogs: the exception message first, then the localized message for
		// errorMsgKey.
		if(!(e instanceof TaskCanceledException)
				&& !(e.getCause() instanceof TaskCanceledException)){
			showErrorDialog(e.getMessage());
			showErrorDialog(MessageCreator.createMessage(errorMsgKey));
		}else{
			showMessageDialog(e.getMessage());
		}
	}
	
	/**
	 * メッセージダイアログを表示します。
	 * @param msg メッセージ
	 */
	public void showMessageDialog(String msg){
		MessageDialog.showMessageDialog(((Editor)getParent()).getComponent(), msg, 1);
	}
	
	/**
	 * エラーダイアログを表示します。
	 * @param msg メッセージ
	 */
	public void showErrorDialog(String msg){
		MessageDialog.showMessageDialog(((Editor)getParent()).getComponent(), msg, 0);
	}

	private URIMapSupport createUriMapSupport(){
		Editor editor = (Editor) getParent();
		// A new mapping is built for each detail search. DetailSearchThread undoes it if the
		// search fails.
		URIMapSupport mapSupport = new URIMapSupport(editor, "repository");
		return mapSupport;
	}
	
	private InstanceSearchFunction[] findInstanceSearchFunctions() {
		Object[] functionArray = getParent().getFunctionManager().findFunctions(InstanceSearchFunction.TYPE);
		InstanceSearchFunction[] result = new InstanceSearchFunction[functionArray.length];
		// The Object[] is copied into a typed array. toArray throws ArrayStoreException if an
		// element is not an InstanceSearchFunction.
		Arrays.asList(functionArray).toArray(result);
		return result;
	}
	
	/**
	 * Shows the given documents on the pane; used by the search thread and result listener.
	 */
	static void triggerShowDocuments(XWandExplorerSearchPane pane, String[] resultIds) {
		// Lets DetailSearchThread and SearchResultBatcher reach the private showDocuments. Both
		// call it through invokeLater, so it runs on the event thread.
		pane.showDocuments(resultIds);
	}
	
	private class SearchDocumentsTimerTask extends TimerTask {
		
		/**
		 * Runs on the Timer thread and moves the work to the event thread. The mode is checked
		 * again there, because the user may have turned on detail search during the delay.
		 */
		public void run() {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					if (!isDetailSearchEnabled()) {
						refreshPanel(); // 全文書から単文書に変更された場合
					}
				}
			});
		}

	}
	
	private void scheduleSearch() {
		
		// Debounce: typing "abc" within 200 ms schedules three times and cancels the first two, so
		// one search runs 300 ms after "c".
		if(searchTimerTask != null){
			searchTimerTask.cancel();
			searchTimerTask = null;
		}
	
		// In detail mode, an edit only clears the old results. Enter or the search button starts
		// the search.
		if(!isDetailSearchEnabled()) { // リアルタイムでの全文書検索を行わない
			searchTimerTask = new SearchDocumentsTimerTask();
			new Timer().schedule(searchTimerTask, 300);
		} else {
			initPanel();
		}
			
	}
	
	private void showSearchDialog(){
		if(parentFrame == null){
			// The frame is looked up once and reused. If none is found, the dialog is centred on
			// the screen.
			parentFrame = SwingUtils.getFrameAncestor(getComponent());
		}
		
		// Loads the current options into the panel, so the dialog opens showing the current state.
		searchOptionPanel.updateOptionsGUI(searchOption);
		
		OKCancelDialog dialog = new FormValidationOKCancelDialog(parentFrame, MessageCreator.createMessage("xwexplorer.pane.searchTitle"), searchOptionPanel);
		dialog.setResizable(false);
		dialog.pack();
		
		if(parentFrame != null){
			SwingUtils.centeringComponent(parentFrame, dialog);
		}else{
			SwingUtils.centeringComponent(dialog);
		}
		
		dialog.setVisible(true);
		
		// A cancelled dialog leaves searchOption unchanged.
		if(dialog.isAccepted()){
			applyOptions();
			if( !isDetailSearchEnabled() ) {
				searchButton.setVisible(false); // 検索内容が変化すると、さらにボタンが押されることはない
				refreshPanel(); // リアルタイムでの全文書検索を行わない
			} else {
				searchButton.setVisible(true);
				refreshPanel(); // リアルタイムでの全文書検索を行う				
			}
		}
	}

	private void applyOptions() {
		searchOptionPanel.updateOptions(searchOption);
		// Only a real change to the regexp flag is written back to the shared find options and
		// broadcast. This pane skips the event because it is the caller.
		if(findOptionModel != null && findOptionModel.isUseRegexp() != searchOption.isUseRegexp()){
			findOptionModel.setUseRegexp(searchOption.isUseRegexp());
			getParent().getModelEventManager().dispatchModelEvent(this, findOptionModel, FindOptionModel.FIND_OPTION_CHANGED);
		}
	}

	private boolean isDetailSearchEnabled(){
		// Read from the shared option on every call, so a mode change from the dialog takes effect
		// at once.
		return searchOption.isDetailSearchEnabled();
	}
}
