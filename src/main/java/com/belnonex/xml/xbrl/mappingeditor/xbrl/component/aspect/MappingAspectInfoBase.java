/*
 * Holds the editing state for one mapping aspect row: a mode chosen in a combo box, plus a fixed
 * value, a sheet cell location or a property name, and an optional dimension item. The combo box
 * also serves as the table cell editor. Every mode test compares its selected item with a
 * localized label from MessageCreator, so the labels built in the static block and the later
 * comparisons must use the same resource keys. setSingleMapping loads a mapping into the mode and
 * value, editValue opens the dialog that matches the mode, and getSingleMapping and
 * getDisplayString read the state back. The sheet pane, editor view and taxonomy are set from
 * outside and are used for display and for the dialogs.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.FixedValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.PropertyValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.DimensionLocation;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.RangeSelectionPanel2;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * 対応付けで使用する情報を記憶するクラス。<br>
 *
 */
public class MappingAspectInfoBase {
	
	/**
	 * 対応付けのカテゴリ名を表します。<br>
	 */
	private String categoryName;
	
	/**
	 * デフォルトラベルです。<br> 
	 */
	private String defaultLabel;
	
	/**
	 * comboBoxです。<br> 
	 */
	private JComboBox modeComboBox;
	
	/**
	 * モード選択用のセルエディタです。<br> 
	 */
	private DefaultCellEditor cellEditor;
	
	/**
	 * 固定値を表します。<br> 
	 */
	private String fixedValue;
	
	/**
	 * 対応付けセルを表します。<br> 
	 */
	private SingleSheetMapLocation sheetMapLocation;
	
	/**
	 * 対応付けのプロパティ名を表します。<br> 
	 */
	private String propertyName;
	
	/**
	 * Supplies element labels to getDisplayString and the element selection dialog; when it is
	 * null, fixed values are shown as raw text.
	 */
	private EditorView editorView;
	
	/**
	 * Its current sheet number and book decide how a cell location is rendered, and the range
	 * selection dialog works on it. In cell mode with a location, getDisplayString reads it
	 * directly, so it must be set before then.
	 */
	private SheetPane sheetPane;
	
	/**
	 * ディメンション要素宣言を表します。<br> 
	 */
	private ElementDecl dimensionItem;
	
	/**
	 * Used to look up the element named by a fixed value of the form {namespace}:name; when it is
	 * null, the raw fixed value is shown.
	 */
	private DimensionalTaxonomy dimensionalTaxonomy;
	
	/**
	 * 「なし」モードを選択できるかどうかを表します。<br> 
	 */
	private boolean noneAllowed;
	
	/**
	 * 固定値を要素宣言として扱い、ラベルで表示するかどうかを表します。<br> 
	 */
	private boolean useElementLabels;
	
	/**
	 * すべてのモードの文字列配列を表します。
	 */
	private static final String[] allModeLabels;
	
	/**
	 * 固定値とマップとミックスモードの文字列配列を表します。<br> 
	 */
	private static final String[] mixedModeLabels;
	
	/**
	 * なしと固定値とセルとプロパティのモードの文字列配列を表します。<br> 
	 */
	private static final String[] noneModeLabels;
	
	static{
		// The bundle is registered before any label is created, so each createMessage call below
		// and each later mode comparison resolves through it.
		MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME,
				MappingAspectInfoBase.class.getClassLoader());
		// Five modes (default, fixed, cell, property and mixed), used when property mode is
		// allowed and none mode is not.
		allModeLabels = new String[] {
				MessageCreator.createMessage("mappingeditor.labelDefault"),
				MessageCreator.createMessage("mappingeditor.labelFixed"),
				MessageCreator.createMessage("mappingeditor.labelCell"),
				MessageCreator.createMessage("mappingeditor.labelProperty"),
				MessageCreator.createMessage("mappingeditor.labelMixed"),
			};
		// Three modes (fixed, cell and mixed), used when neither property nor none mode is
		// allowed.
		mixedModeLabels = new String[] {
				MessageCreator.createMessage("mappingeditor.labelFixed"),
				MessageCreator.createMessage("mappingeditor.labelCell"),
				MessageCreator.createMessage("mappingeditor.labelMixed"),
			};
		// Four modes (none, fixed, cell and property); this list has no default or mixed entry.
		noneModeLabels = new String[] {
				MessageCreator.createMessage("mappingeditor.labelNone"),
				MessageCreator.createMessage("mappingeditor.labelFixed"),
				MessageCreator.createMessage("mappingeditor.labelCell"),
				MessageCreator.createMessage("mappingeditor.labelProperty"),
			};
		}
	
	/**
	 * 対応付けで使用するMappingAspectInfoBaseクラスの新しいインスタンスを作成します。<br> 
	 *
	 * @param category カテゴリー名を表す文字列です
	 * @param allowedProperty すべてのモードを選択できるかどうかです
	 * @param allowedNone 「なし」モードを選択できるかどうかです
	 * @param elementLabels 固定値を要素ラベルで表示するかどうかです
	 */
	public MappingAspectInfoBase(String category, boolean allowedProperty, boolean allowedNone, boolean elementLabels){		
		this.categoryName = category;
		this.useElementLabels = elementLabels;
		this.defaultLabel = MessageCreator.createMessage("mappingeditor.labelDefault");
  		// allowedNone takes precedence over allowedProperty. For example, (true, true) gives
  		// none/fixed/cell/property, (false, true) gives all five modes, and (false, false) gives
  		// fixed/cell/mixed.
  		noneAllowed = allowedNone;
  		if( noneAllowed == true ){
  			modeComboBox = new SizeAdjustComboBox(noneModeLabels);
  		}else if( allowedProperty == true ){
  			modeComboBox = new SizeAdjustComboBox(allModeLabels);
  		}else{
  			modeComboBox = new SizeAdjustComboBox(mixedModeLabels);
  		}
  		// The same combo box instance backs the cell editor, so a choice made in the table is what
  		// getMode and every mode check in this class read.
  		cellEditor = new DefaultCellEditor(modeComboBox);
  		// Editing starts only on a double click, so a single click selects the row without opening
  		// the combo box.
  		cellEditor.setClickCountToStart(2);
  		modeComboBox.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
				}
			});
	}
	
	/**
	 * 次元値を取得します<br> 
	 *
	 * @return ディメンション要素宣言を表します
	 */
	public ElementDecl getDimensionItem() {
		return dimensionItem;
	}
	
	/**
	 * 次元値をセットします<br> 
	 *
	 * @param dimensionItem ディメンション要素を表します
	 */
	public void setDimensionItem(ElementDecl dimensionItem) {
		this.dimensionItem = dimensionItem;
	}
	
	/**
	 * カテゴリー名を取得します<br> 
	 *
	 * @return カテゴリー名を表します
	 */
	public String getCategoryName(){
		return categoryName;
	}
	
	
	/**
	 *カテゴリー名をセットします<br> 
	 *
	 * @param name カテゴリー名を表します
	 */
	public void setCategoryName(String name){
		categoryName = name;
	}
	
	/**
	 * モードを取得します<br> 
	 *
	 * @return モードを表します
	 */
	public String getMode(){
		// Returns the selected label text rather than a key, so the result depends on the loaded
		// resource bundle; it is null when nothing is selected.
		return (String) modeComboBox.getSelectedItem();
	}
	
	/**
	 * 対応付け情報を取得します<br> 
	 *
	 * @return 対応付けセルを表します
	 */
	public SingleSheetMapLocation getSheetMapLocation(){
		return sheetMapLocation;
	}
	
	/**
	 * 対応付け情報をセットします<br> 
	 *
	 * @param sheetMapLocation
	 */
	public void setSheetMapLocation(SingleSheetMapLocation sheetMapLocation){
		this.sheetMapLocation = sheetMapLocation;
	}
	
	/**
	 * プロパティ名を取得します<br> 
	 *
	 * @return プロパティ名を表す文字列
	 */
	public String getPropertyName(){
		return propertyName;
	}
	
	/**
	 * プロパティ名をセットします<br> 
	 *
	 * @param propertyName プロパティ名を表す文字列
	 */
	public void setPropertyName(String propertyName){
		this.propertyName = propertyName;
	}
	
	/**
	 * 表現名を取得します<br> 
	 *
	 * @return 現在のモードに応じた表示文字列
	 */
	public String getDisplayString(){
		// Cell mode renders the location in sheet range notation, with a sheet name prefix only
		// when the location is not on the sheet the pane currently shows.
		if( MessageCreator.createMessage("mappingeditor.labelCell").equals(modeComboBox.getSelectedItem()) ){
			if( sheetMapLocation != null ){
				int sheetNumber = sheetMapLocation.getSheetNumber();
				if( sheetNumber == sheetPane.getCurrentSheetNumber() ){
					return SheetUtils.getSheetRangeString(
								sheetMapLocation.getRow(), sheetMapLocation.getColumn(), 1, 1);
				}else{
					Book book = sheetPane.getBook();
					// The fallback name is 1-based: sheet index 2 in a book with only two sheets
					// becomes Sheet3. When the index is within the book, the real sheet name
					// replaces it.
					String sheetName = "Sheet" + (sheetNumber + 1);
					if( sheetNumber < book.getSheetCount() ){
						sheetName = book.getSheetName(sheetNumber);
					}
					// For example, a cell on another sheet named Data gives Data! followed by the
					// 1x1 range string from SheetUtils.
					return sheetName + "!" + SheetUtils.getSheetRangeString(sheetMapLocation.getRow(), sheetMapLocation.getColumn(), 1, 1);
				}
			}else{
				return "";
			}
		}else if( MessageCreator.createMessage("mappingeditor.labelFixed").equals(modeComboBox.getSelectedItem()) ){
			if( fixedValue == null ){
				return "";
			}else{
				if( useElementLabels == true ){					
					//前後の空白文字を削除しておく
					Pattern pat = Pattern.compile("^(\\{([^}]+)\\}:)(.+)$");
					// Matching runs on the trimmed value, but every fallback returns the untrimmed
					// original.
					Matcher matcher = pat.matcher(fixedValue.trim());
					// A value that is not in that form is shown as typed.
					if( !matcher.matches() || matcher.groupCount() < 3 ){
						return fixedValue;
					}else{
						if( dimensionalTaxonomy == null ){
							return fixedValue;
						}else{
							String namespace = matcher.group(2);
							String name = matcher.group(3);
							// A label is shown only when the taxonomy resolves the declaration and
							// an editor view is present; otherwise the raw value is returned.
							ElementDecl decl = dimensionalTaxonomy.getTaxonomySet().getElementDecl(namespace, name);
							if( decl == null ){
								return fixedValue;
							}else{
								if( editorView != null ){
									return editorView.getLabelString(decl);
								}else{
									return fixedValue;
								}
							}
						}						
					}
				}
				// Reached when element labels are off, so the fixed value is shown as stored.
				return fixedValue;
			}
		}else if( MessageCreator.createMessage("mappingeditor.labelProperty").equals(modeComboBox.getSelectedItem()) ){
			// Property mode shows the name as stored, which is null until a name has been entered
			// or loaded.
			return propertyName;
		}else{
			// Default, mixed and none modes have no value to show.
			return "";
		}
	}
	
	/**
	 * セルエディタを取得します<br> 
	 *
	 * @return TableCellEditorを表します
	 */
	public TableCellEditor getTableCellEditor(){
		return cellEditor;
	}
	
	
	/*
	 * 
	 * 対応付け情報のインスタンスを取得します<br> 
	 */
	public SingleMapping getSingleMapping(){
		// Null is returned when the mode is Default, Mixed or None, or Cell with no cell chosen yet,
		// so callers get no mapping in those cases. The target is set only when a dimension item is present.
		DefaultSingleMapping singleMapping = new DefaultSingleMapping();
		
		// The target is set before the mode check, but it is discarded with the mapping whenever
		// null is returned below.
		if( dimensionItem != null ){
			singleMapping.setToLocation(
					new DimensionLocation(dimensionItem.getNamespace(), dimensionItem.getName()));
		}
		
		if( MessageCreator.createMessage("mappingeditor.labelCell").equals(modeComboBox.getSelectedItem()) ){
			if( sheetMapLocation == null ){
				return null;
			}
			// A new location is built from the stored fields, so the returned mapping does not
			// share this editor's SingleSheetMapLocation object.
			singleMapping.setFromLocation(
					new SingleSheetMapLocation(
							sheetMapLocation.getSheetNumber(),
							sheetMapLocation.getRow(),
							sheetMapLocation.getColumn()
						));
		}else if( MessageCreator.createMessage("mappingeditor.labelFixed").equals(modeComboBox.getSelectedItem()) ){
			// The fixed value is passed as stored, which may be null if no value was ever entered
			// or loaded.
			singleMapping.setFromLocation(
					new FixedValueMapLocation(fixedValue));
		}else if( MessageCreator.createMessage("mappingeditor.labelProperty").equals(modeComboBox.getSelectedItem()) ){
			singleMapping.setFromLocation(
					new PropertyValueMapLocation(propertyName));
		}else{
			//AUTO or MIXED
			return null;
		}

		return singleMapping;
	}
	
	/**
	 * 対応付け情報のインスタンスをセットします<br> 
	 *
	 * @param mapping
	 */
	public void setSingleMapping(SingleMapping mapping){
		// A null mapping only resets the mode to none or default depending on noneAllowed; the
		// stored fixed value, cell and property name are left as they were.
		if( mapping == null ){
			if( noneAllowed == true ){
				modeComboBox.setSelectedItem(MessageCreator.createMessage("mappingeditor.labelNone"));
			}else{
				modeComboBox.setSelectedItem(MessageCreator.createMessage("mappingeditor.labelDefault"));
			}
			return;
		}else{
			// Only the source side, getMapLocation(true), is read here; dimensionItem is not taken
			// from the mapping and has to be set separately.
			SingleMapLocation fromLocation = mapping.getMapLocation(true);
			if( fromLocation instanceof FixedValueMapLocation ){
				modeComboBox.setSelectedItem(MessageCreator.createMessage("mappingeditor.labelFixed"));
				fixedValue = ((FixedValueMapLocation) fromLocation).getFixedValue();
			}else if( fromLocation instanceof SingleSheetMapLocation ){
				modeComboBox.setSelectedItem(MessageCreator.createMessage("mappingeditor.labelCell"));
				SingleSheetMapLocation location = (SingleSheetMapLocation) fromLocation;
				// A copy is stored, so later edits in this editor do not change the caller's
				// mapping.
				this.sheetMapLocation = new SingleSheetMapLocation(
						location.getSheetNumber(),
						location.getRow(),
						location.getColumn());
			}else if( fromLocation instanceof PropertyValueMapLocation ){
				modeComboBox.setSelectedItem(MessageCreator.createMessage("mappingeditor.labelProperty"));
				propertyName = ((PropertyValueMapLocation) fromLocation).getPropertyName();
			}else{
				// Any other source type leaves the current mode and values unchanged.
				return;
			}
		}
	}

	/**
	 * IsMixedフラグがOnになっているかチェックします<br> 
	 *
	 * @return Onになっているならtrue
	 */
	public boolean isMixed(){
		return MessageCreator.createMessage("mappingeditor.labelMixed").equals(modeComboBox.getSelectedItem());
	}
	
	/**
	 * IsMixedフラグをセットします<br> 
	 *
	 * @param mixed onならtrue
	 */
	public void setMixed(boolean mixed){
		// Passing false changes nothing; mixed mode is left only when another mode is selected.
		if(mixed){
			modeComboBox.setSelectedItem(MessageCreator.createMessage("mappingeditor.labelMixed"));
		}
	}
	
	/**
	 * シートペインを取得します。<br> 
	 *
	 * @return シートペインを表します
	 */
	public SheetPane getSheetPane() {
		return sheetPane;
	}
	
	/**
	 * シートペインをセットします。<br> 
	 *
	 * @param sheetPane シートペインを表します
	 */
	public void setSheetPane(SheetPane sheetPane) {
		this.sheetPane = sheetPane;
	}
	
	/**
	 * エディタビューを取得します。<br> 
	 *
	 * @return エディタビューを表します
	 */
	public EditorView getEditorView() {
		return editorView;
	}

	/**
	 * エディタビューをセットします。<br> 
	 *
	 * @param editorView エディタビューを表します。
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}

	/**
	 * ディメンジョナル・タクソノミーを取得します。<br> 
	 *
	 * @return ディメンジョナル・タクソノミーを表します
	 */
	public DimensionalTaxonomy getDimensionalTaxonomy() {
		return dimensionalTaxonomy;
	}

	/**
	 * ディメンジョナル・タクソノミーをセットします。<br> 
	 *
	 * @param dimensionalTaxonomy
	 */
	public void setDimensionalTaxonomy(
			DimensionalTaxonomy dimensionalTaxonomy) {
		this.dimensionalTaxonomy = dimensionalTaxonomy;
	}

	/**
	 * 現在のモードに応じた値の編集ダイアログを表示します。<br> 
	 *
	 * @param owner
	 */
	public void editValue(Window owner){
		// The frame ancestor is used for the text dialogs, while the cell and element selection
		// dialogs receive the owner window itself.
		Frame parentFrame = SwingUtils.getFrameAncestor(owner);
		// Default, mixed and none modes open no dialog.
		if( MessageCreator.createMessage("mappingeditor.labelCell").equals(modeComboBox.getSelectedItem()) ){
			showRangeSelectionDialog(owner);
		}else if(MessageCreator.createMessage("mappingeditor.labelFixed").equals(modeComboBox.getSelectedItem()) ){
			// With element labels on, a fixed value is picked from the taxonomy tree instead of
			// being typed.
			if( useElementLabels == true ){
				showElementDeclSelectionDialog(owner);
			}else{
				showFixedValueEditDialog(parentFrame);
			}
		}else if(MessageCreator.createMessage("mappingeditor.labelProperty").equals(modeComboBox.getSelectedItem()) ){
			showParameterNameEditDialog(parentFrame);
		}
	}
		
	/**
	 * セル範囲を選択する非モーダルダイアログです。<br> 
	 */
	private class RangeSelectionDialog extends FormValidationOKCancelDialog{
		/**
		 * Panel whose sheet pane the user may switch while picking a range; the pane is put back
		 * on its earlier sheet on close.
		 */
		private RangeSelectionPanel2 rangePanel;
		
		/**
		 * 選択中に隠しておき、閉じたときに再表示するウィンドウです。
		 */
		private Window window;
		
		/**
		 * 開いたときのシート番号です。閉じたときに復元します。
		 */
		private int initialSheetNumber;
		
		/**
		 * 
		 *
		 * @param parentFrame
		 * @param window
		 * @param title
		 * @param panel
		 */
		public RangeSelectionDialog(Frame parentFrame, Window window, String title, RangeSelectionPanel2 panel){
			super(parentFrame, title, panel);
			// Non-modal, so the user can work with the sheet while it is open.
			// showRangeSelectionDialog returns right after showing it, and the result arrives
			// later through okClicked.
			setModal(false);
			this.rangePanel = panel;
			this.window = window;
			// Captured at construction so that restoreAndClose can return the pane to the sheet it
			// showed before the dialog opened.
			this.initialSheetNumber = rangePanel.getSheetPane().getCurrentSheetNumber();
		}
		
		/**
		 * AcceptedならSheetNumberとSelectedRangeを取得してSheetMapLocationを作成し、復元して閉じる。<br> 
		 */
		@Override
		protected void okClicked(){
			super.okClicked();
			// The location is stored and the dialog closed only when the dialog reports
			// acceptance; otherwise it stays open.
			if( isAccepted() == true ){
				int sheetNumber = rangePanel.getSheetNumber();
				SheetRange selectedRange = rangePanel.getSelectedRange();
				// Only the top-left cell of the selected range is kept, written directly to the
				// outer instance's field.
				sheetMapLocation = new SingleSheetMapLocation(
						sheetNumber, selectedRange.getRow(), selectedRange.getColumn());
				restoreAndClose();
			}
		}
		
		protected void cancelClicked(){
			// Cancel leaves sheetMapLocation unchanged but still restores the sheet and the hidden
			// owner window.
			restoreAndClose();
		}
		
		/**
		 * Hides and disposes the dialog, switches the pane back to its initial sheet, then shows
		 * the owner window that showRangeSelectionDialog hid.
		 */
		private void restoreAndClose(){
			setVisible(false);
			dispose();
			rangePanel.getSheetPane().setCurrentSheetNumber(initialSheetNumber);
			window.setVisible(true);
		}
	}
	
	/**
	 * ownerを隠してセル範囲選択ダイアログを表示します。<br> 
	 *
	 * @param owner
	 */
	private void showRangeSelectionDialog(Window owner){
		// A new panel is created for each call, bound to the shared sheetPane.
		RangeSelectionPanel2 rangePanel = new RangeSelectionPanel2(sheetPane);
		RangeSelectionDialog dialog = new RangeSelectionDialog(
				SwingUtils.getFrameAncestor(owner), owner,
				MessageCreator.createMessage("mappingeditor.labelSelectRegion"),
				rangePanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		// The owner is hidden so the sheet can be reached. Only restoreAndClose shows it again, so
		// every way of closing the dialog has to go through that method.
		owner.setVisible(false);
		dialog.show();
	}
	
	/**
	 * 要素宣言選択パネルsubです。
	 */
	private class ElementDeclSelectionPanelSub extends FormValidationPanel implements TaxonomyTreeListener{
		/**
		 * Latest selection from the taxonomy tree, replaced on each elementDeclSelectionChanged
		 * call.
		 */
		private ElementDecl[] elementDecls;
		
		private TaxonomyPanel taxonomyPanel;
		
		/**
		 * Name inserted into the validation error messages.
		 */
		private String targetName;
		
		/**
		 * Optional filter; when it is null, any single selected declaration passes validation.
		 */
		private ElementDeclFilter elementDeclFilter;
		
		/**
		 * ElementDeclSelectionPanelSubクラスの新しいインスタンスを作成します。
		 *
		 * @param name
		 * @param dimensionLabel
		 */
		public ElementDeclSelectionPanelSub(String name, boolean dimensionLabel){
			setLayout(new BorderLayout());
			// taxonomy
			this.taxonomyPanel = new TaxonomyPanel();
			taxonomyPanel.setUseRegexpForSearch( true );
			taxonomyPanel.setTargetElementDeclFilter( elementDeclFilter );		
			this.add(taxonomyPanel);
			// Registers this panel so that selection changes in the tree reach
			// elementDeclSelectionChanged.
			taxonomyPanel.addTaxonomyTreeListener(this);
			this.targetName = name;
			// The dimension tree type is used when the caller passes true;
			// showElementDeclSelectionDialog passes true when a dimension item is set.
			if ( dimensionLabel ){
				taxonomyPanel.setTreeType( TaxonomyPanel.TYPE_DIMENSION );
			}
		}
		
		/**
		 * ディメンジョナル・タクソノミーを取得します。<br> 
		 *
		 * @return taxonomyPanel.getDimensionalTaxonomyをコールします
		 */
		public DimensionalTaxonomy getDimensionalTaxonomy() {
			return taxonomyPanel.getDimensionalTaxonomy();
		}
		
		/**
		 * ディメンジョナル・タクソノミーをセットします。<br> 
		 *
		 * @param dimensionalTaxonomy
		 */
		public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
			taxonomyPanel.setDimensionalTaxonomy(dimensionalTaxonomy);
		}
		
		/**
		 * エディタビューをセットします。<br> 
		 *
		 * @param editorView
		 */
		public void setEditorView(EditorView editorView) {
			taxonomyPanel.setEditorView(editorView);
		}
		
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#linkRoleChanged(java.lang.Object, java.lang.String)
		 */
		public void linkRoleChanged(Object source, String linkRole) {
		}
		
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#elementDeclPathChanged(java.lang.Object, java.lang.String, java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl[])
		 */
		public void elementDeclPathChanged(Object source, String linkRole, String relationSetKey, ElementDecl[] elemDecls){
		}
		
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#elementDeclSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl[])
		 */
		public void elementDeclSelectionChanged(Object source, ElementDecl[] decls){
			this.elementDecls = decls;
			// The selection is stored before validating, so validateForms always judges the
			// current selection.
			this.validateForms();
		}
		
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#treeTypeChanged(java.lang.Object, int)
		 */
		public void treeTypeChanged(Object source, int treeType){
		}
		
		/**
		 * 状態によって、formのバリデーションを行い、通知します。<br> 
		 *
		 */
		public void validateForms(){
			
			// Zero selections and a selection rejected by the filter both report errNotSelected,
			// and two or more report errSelectOne. For example, three picked declarations give
			// errSelectOne with targetName filled in.
			if( (elementDecls == null ) || ( elementDecls.length == 0 ) ){
				this.notifyValidationResult(new FormValidationEvent(
						this,
						0,
						MessageCreator.createMessage(
								"mappingeditor.errNotSelected",
								new String[]{targetName}) ) );
				return;
			}else if (( elementDecls.length > 1 )){
				this.notifyValidationResult(new FormValidationEvent(
						this,
						0,
						MessageCreator.createMessage(
								"mappingeditor.errSelectOne",
								new String[]{targetName}) ) );
				return;
			}else if ( elementDeclFilter == null || elementDeclFilter.accept(elementDecls[0])) {
			this.notifyValid();
			return;
	        }else{
					this.notifyValidationResult(new FormValidationEvent(
							this,
							0,
							MessageCreator.createMessage(
									"mappingeditor.errNotSelected",
									new String[]{targetName}) ) );
					return;
		}
	}
		
		/**
		 * 選択されている要素宣言を取得します。<br> 
		 *
		 * @return 1つだけ選択されていればその要素宣言、それ以外はnull
		 */
		public ElementDecl getSelectedElementDecl(){
			// Mirrors validateForms: it returns the declaration only when exactly one is selected,
			// otherwise null.
			return (elementDecls != null && elementDecls.length == 1 ) ? elementDecls[0] : null;
		}}
	/**
	 * 要素宣言選択ダイアログを表示し、選択された要素を固定値にします。<br> 
	 *
	 * @param owner
	 */
	private void showElementDeclSelectionDialog(Window owner){
		
		 // The second argument selects the dimension tree whenever a dimension item is set.
		 ElementDeclSelectionPanelSub panel = new ElementDeclSelectionPanelSub(
				"Select Element", (dimensionItem != null ) );
		 panel.setEditorView( editorView );
		 // The panel gets the same editor view and taxonomy that getDisplayString uses, so an
		 // element chosen here can later be shown by its label.
		 panel.setDimensionalTaxonomy( dimensionalTaxonomy );
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(owner),
				 MessageCreator.createMessage(
									"mappingeditor.labelSelectionSomething",
									new String[]{"Element"} ),
				panel );
		dialog.setResizable(true);
		dialog.setSize(500,500);
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		// The result is read only after setVisible returns and the dialog is disposed.
		dialog.dispose();
		
		if( dialog.isAccepted() == true ){
			ElementDecl selectedElementDecl = panel.getSelectedElementDecl();
			// Stored as {namespace}:name, the form the pattern in getDisplayString parses. For
			// example, namespace ns and name Foo give {ns}:Foo.
			fixedValue = "{" + selectedElementDecl.getNamespace() + "}:"
							+ selectedElementDecl.getName();
		}
	}
	
	/**
	 * 固定値を入力するパネルです。<br> 
	 */
	private static class FixedValueEditPanel extends FormValidationPanel {
		private JTextField fixedValueField;
		
		public FixedValueEditPanel(){
			setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			JLabel label = new JLabel(MessageCreator.createMessage("mappingeditor.labelValue") + " : ");
			fixedValueField = new JTextField(50);
			add(label);
			add(fixedValueField);
		}
		
		public String getValue(){
			return fixedValueField.getText();
		}
		
		public void setValue(String value){
			fixedValueField.setText(value);
		}
		
		/**
		 * Any text is accepted, including empty text.
		 */
		public void validateForms() {
			this.notifyValid();
		}
		
	}
	
	/**
	 * 固定値の編集ダイアログを表示します。<br> 
	 *
	 * @param parent
	 */
	private void showFixedValueEditDialog(Frame parent){
		FixedValueEditPanel fixedValuePanel = new FixedValueEditPanel();
		// The field is prefilled with the current value, and cancelling leaves fixedValue
		// unchanged.
		fixedValuePanel.setValue(fixedValue);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				parent, (String)modeComboBox.getSelectedItem(), fixedValuePanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		if( dialog.isAccepted() == true ){
			// The text is stored exactly as entered; no trimming is done here.
			fixedValue = fixedValuePanel.getValue();
		}
	}
	
	/**
	 * プロパティ名を入力するパネルです。<br> 
	 */
	private static class ParameterNameEditPanel extends FormValidationPanel {
		private JTextField parameterNameField;
		
		/**
		 * ParameterNameEditPanelクラスの新しいインスタンスを作成します。
		 */
		public ParameterNameEditPanel(){
			setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			JLabel label = new JLabel(MessageCreator.createMessage("mappingeditor.labelName") + " : ");
			parameterNameField = new JTextField(50);
			add(label);
			add(parameterNameField);
		}
		
		public String getValue(){
			return parameterNameField.getText();
		}
		
		/**
		 * @param value
		 */
		public void setValue(String value){
			parameterNameField.setText(value);
		}
		
		/**
		 * Any name is accepted, including empty text.
		 */
		public void validateForms() {
			this.notifyValid();
		}
	}
	
	/**
	 * プロパティ名の編集ダイアログを表示します。<br> 
	 *
	 * @param owner
	 */
	private void showParameterNameEditDialog(Frame owner){
		ParameterNameEditPanel parameterNamePanel = new ParameterNameEditPanel();
		// The field is prefilled with the current property name, and cancelling leaves it
		// unchanged.
		parameterNamePanel.setValue(propertyName);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				owner, (String)modeComboBox.getSelectedItem(), parameterNamePanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		if( dialog.isAccepted() == true ){
			// The name is stored exactly as entered and is shown by getDisplayString and used by
			// getSingleMapping in property mode.
			propertyName = parameterNamePanel.getValue();
		}
	}
}
