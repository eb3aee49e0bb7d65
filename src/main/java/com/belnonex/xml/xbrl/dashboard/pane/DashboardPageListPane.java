/*
 * Shows the report pages of loaded XBRL instances as a list and drives a separate table pane by
 * posting page-selection model events. On a root-instance load, the nested strategy converts each
 * instance to a DimensionalInstance, folds registered functions into composites, and builds a
 * merged document plus one document per instance, which a combo box chooses between. An element
 * selected elsewhere is looked up in every document and its page is selected, with a dialog when
 * several pages match. Excel export requests pages one by one, adds a sheet on each table-changed
 * event and writes the file after the last page.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.function.CompositeDashboardComparisonFunction;
import com.belnonex.xml.xbrl.dashboard.function.CompositeReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.dashboard.function.CompositeReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.dashboard.function.DashboardComparisonFunction;
import com.belnonex.xml.xbrl.dashboard.function.DashboardMergedReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.dashboard.merge.DashboardMergedRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.dashboard.merge.DashboardXBRLDocumentComponentMap;
import com.belnonex.xml.xbrl.dashboard.merge.MergedRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.model.ContextGroupOptionModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.mapping.common.sheet.ExcelCreator;
import com.belnonex.xml.xbrl.mapping.common.sheet.POIExcelCreator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.MultiLineLabel2;
import com.belnonex.xml.xbrl.swing.general.TooltipComboBox;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportPageModel;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportTableModel;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentMarshaler;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportModelUtils;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPageSelectionInfo;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dashboard のページリストを表示する EditorPane です。
 */
public class DashboardPageListPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener {

	/**
	 * 本 <code>EditorPane</code> の ID を表す定数です。
	 */
	public static final String ID = "dashboard.pane.pagelist";

	/**
	 * <i>DimensionalInstance</i> を基に <i>ReportDocument</i> を生成するストラテジです。
	 */
	private class DimensionInstanceDimensionAnalyzeStrategy extends JPanel implements DimensionAnalyzeStrategy {

		/**
		 * The combo lists the merged document at index 0 followed by one entry per instance, so
		 * combo index i maps to instance i - 1 through getDocumentAt.
		 */
		private JComboBox instanceComboBox;
		private JList reportPageList;
		/**
		 * Set while setRootInstanceElement rebuilds the combo model, so the combo's action
		 * listener does not call updateSelectedInstance for the intermediate selections.
		 */
		private boolean updatingComboBox = false;
		/**
		 * Combo index whose document is currently shown. It is -1 until the first load, which
		 * makes updateSelectedInstance skip storing a page index for a document that was never
		 * shown.
		 */
		private int comboBoxIndex = -1;
		/**
		 * Remembered list selection per combo index, sized instance count + 1. A Java int array
		 * starts at 0, so a document not visited yet opens on its first page when refreshPageList
		 * restores its entry.
		 */
		private int[] selectedPageIndexes;
		private MergedRenderingReportDocumentCreator mergeCreator;
		private ActionListener roleActionListener;
		private RootInstanceElement root;
		/**
		 * Document whose pages the list currently holds; every page-selection event this strategy
		 * posts is built from it.
		 */
		private RenderingReportDocument document;
		private EditorView editorView;
		private ExcelCreateHandler excelCreateHandler;
		/**
		 * Table layouts that loadProperties read before any merge creator existed.
		 * setRootInstanceElement applies them after merging and then clears them.
		 */
		private ConfigProperties[] loadedProperties;
		private ReportPageListCellRenderer2 renderer;
		private ListSelectionListener listSelectionListener;
		/**
		 * Built with the composed comparison function during each load and reused by
		 * userElementSelected to find the pages that contain an item.
		 */
		private DashboardXBRLDocumentComponentMap docCompMap;

		/**
		 * ページテーブルの生成イベントを受けて、各ページを Excel のシートとして出力するハンドラです。
		 */
		private class ExcelCreateHandler implements ModelEventListener {

			/**
			 * Document being exported; its page count decides when the book is complete.
			 */
			private RenderingReportDocument document;
			private String outputPath;
			/**
			 * The number of sheets in the book doubles as the index of the next page to export, so
			 * no separate counter is kept.
			 */
			private Book book;
			/**
			 * Non-null only while the progress dialog is shown.
			 */
			private JDialog progressDialog;
			
			/**
			 * ドキュメントと出力先を指定して本クラスのインスタンスを初期化します。
			 * 
			 * @param document 出力対象のドキュメント
			 * @param outputPath 出力先パス
			 */
			ExcelCreateHandler(RenderingReportDocument document, String outputPath) {
				book = new Book();
				this.document = document;
				this.outputPath = outputPath;
			}
			
			/**
			 * 出力処理中であることを示すダイアログを表示し、出力を開始します。
			 */
			public void showProgressDialog() {
				//
				//	Excel 出力中はテーブルを非表示にする。
				//
				((DashboardPageTablePane)FrameworkUtils.getEditorPaneById(DashboardPageListPane.this.getParent(), 
					"dashboard.tablepane")).getComponent().setVisible(false);
				
				// JDialog(Frame, String) builds a non-modal dialog, so setVisible below returns at
				// once and exportNextSheet starts the first page while the dialog stays up.
				progressDialog = new JDialog(SwingUtils.getFrameAncestor(DashboardPageListPane.this.getComponent()), 
						exportMenuItem.getMenuString());
				// The user cannot close the dialog; it is disposed only by hideProgressDialog or
				// once the last sheet has been added.
				progressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				JLabel label = new JLabel(MessageCreator.createMessage("dashboard.labelNowProcessing"));
				label.setHorizontalAlignment(JLabel.CENTER);
				progressDialog.getContentPane().add(label);
				
				progressDialog.setSize(200, 100);
				progressDialog.setVisible(true);
				SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(
						DashboardPageListPane.this.getComponent()), progressDialog);
				// Starts the chain: the first call requests page 0 because the book is still
				// empty.
				this.exportNextSheet();
			}

			/**
			 * 出力処理中であることを示すダイアログを非表示にします。
			 */
			public void hideProgressDialog() {
				// The field is null once the export has finished or has already been hidden, so a
				// repeated call does nothing and does not show the table a second time.
				if(progressDialog != null) {
					progressDialog.dispose();
					progressDialog = null;
					
					//
					//	showProgressDialog() で非表示にしたテーブルを表示状態に戻す。
					//
					((DashboardPageTablePane)FrameworkUtils.getEditorPaneById(DashboardPageListPane.this.getParent(), 
						"dashboard.tablepane")).getComponent().setVisible(true);
				}
			}
			
			/**
			 * 出力対象となる次の <i>RenderingReportPage</i> を選択し、そのシートの出力を開始します。
			 */
			public void exportNextSheet() {
				// With n sheets already in the book this selects page n, e.g. page 0 on the first
				// call and page 2 after two sheets. The false flag means the table pane is not
				// asked to reinitialise its layout.
				dispatchPageSelection(document.getPage(book.getSheetCount()), false);
			}

			/**
			 * テーブルイベントのハンドリングを行います。
			 * テーブルの変更に伴い Book に当該シートを追加します。
			 * Book のシート数が出力対象となるドキュメントの持つ <i>RenderingReportPage</i> 数と同じになれば、
			 * ファイルへの出力を行います。
			 */
			public void eventOccurred(Object src, Model model,
					ModelEventType eventType) {
				
				// Every model event reaches this listener while it is registered, so anything
				// other than a table rebuild is ignored and the export waits for the next one.
				if(!eventType.isEventTypeSupported(RenderingReportTableModel.RENDERING_TABLE_CHANGED)) {
					return;
				}
				
				DashboardPageTablePane tablePane = (DashboardPageTablePane)FrameworkUtils.getEditorPaneById(DashboardPageListPane.this.getParent(), 
						"dashboard.tablepane");
				
				// The sheet count has not yet been incremented for this page, so this is the same
				// page that exportNextSheet last requested.
				RenderingReportPage page = this.document.getPage(book.getSheetCount());
				DimensionComponentCategory[] categories = page.getPageCategories();
				// The first argument grows with the number of page categories. With two categories
				// it is 5, while the title and the two header cells below use first coordinates 0,
				// 2 and 3.
				DefaultStyledSheet sheet = tablePane.createWholeTableStyledSheet(categories.length + 3, 1);
				sheet.setColumnWidth(0, 20);
				
				
				// Title style: 14-point Serif with black borders. The header style below is copied
				// from it before line wrapping is set, so the title wraps and the headers do not.
				GridCellStyle baseStyle = new GridCellStyle();
				GridCellFont titleFont = new GridCellFont();
				titleFont.setSize((short)14);
				titleFont.setName("Serif");
				baseStyle.setFont(titleFont);
				baseStyle.setBorderColor(Color.black);
				
				GridCellFont headFont = new GridCellFont(titleFont);
				headFont.setSize((short)12);
				
				GridCellStyle headBaseStyle = new GridCellStyle(baseStyle);
				headBaseStyle.setFont(headFont);
				
				baseStyle.setLineWrap(true);
				headBaseStyle.setLineWrap(false);
				
				// Page Title
				String title = page.getTitle();
				// When the page has a primary item, that item's role URI is used instead of the
				// page's own.
				String xLinkRole = page.getPrimaryItem() != null ? page.getPrimaryItem().getXLinkRole() 
						: page.getXLinkRole();

				// Without an editor view, or for any other view type, the plain title is kept. The
				// role-only view shows just the role; the two combined views put role and title on
				// separate lines in the chosen order, but only when they differ, so an equal pair
				// appears once.
				String titleStr = title;
				if(editorView != null){
					// Role URI の表示形式に応じてタイトル文字列を決める
					switch(editorView.getXLinkRoleViewType()){
						case EditorView.XLINK_ROLE_VIEW_ROLE:
							titleStr = xLinkRole;
							break;
						case EditorView.XLINK_ROLE_VIEW_ROLE_AND_DEFINITION:
							if(!xLinkRole.equals(title)){
								titleStr = xLinkRole + "\n" + title;
							}
							break;
						case EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE:
							if(!xLinkRole.equals(title)){
								titleStr = title + "\n" + xLinkRole;
							}
							break;
						default:
					}

				}
				
				LabelGridCell titleCell = new LabelGridCell(titleStr, 0, 0, 1, 10, baseStyle);
				
				sheet.addCell(titleCell);
				sheet.setRowHeight(0, 50);
				
				// Caps each row of the sheet, including rows copied from the table, at a height of
				// 60: a row of 75 becomes 60, and a row of 40 is left alone.
				for(int i = 0;i < sheet.getRowCount();i++){
					if( sheet.getRowHeight(i) > 60 ){
						sheet.setRowHeight(i, 60);
					}
				}
				
				
				// One header cell per page category, written as "category name : member". The
				// member string comes from the document's header converter applied to the member
				// the page has chosen for that category.
				for(int i = 0;i < categories.length;i++) {
					DimensionComponentCategory category = categories[i];
					HeaderDimensionComponent headerComp = page.getProperty(category).getPageMember();
					String headerStr = document.getHeaderStringConverter().getString(
							headerComp);

					LabelGridCell headerCell = new LabelGridCell(category.getName() + " : " + headerStr, i + 2, 1, 1, 1, headBaseStyle);
					sheet.addCell(headerCell);
				}					
					
				
				// Sheets are named by position, so the first page becomes Sheet1 and the third
				// becomes Sheet3.
				book.addSheet("Sheet" + (book.getSheetCount() + 1), sheet);
				// Continues until every page of the document has a sheet; a three-page document
				// triggers two further exportNextSheet calls after the first sheet.
				if(book.getSheetCount() < document.getPageCount()) {
					//
					//	当該ドキュメント内の総ての RenderingReportPage が処理されていない。
					//	次の RenderingReportPage を処理する。
					//
					exportNextSheet();
				} else {
					// The listener is removed before writing, so later table rebuilds, such as the
					// one exportComplete triggers, add no more sheets.
					DashboardPageListPane.this.getParent().getModelEventManager().removeModelEventListener(this);
					
					if(progressDialog != null) {
						progressDialog.dispose();
						progressDialog = null;
					}
					
					//
					//	出力する。
					//
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(outputPath);
						// The workbook is written in one call from the finished book to the open
						// stream.
						excelCreator.createExcel(book, out);
						// The stream is closed inside the try so the completion message appears
						// only after the file is closed. A close failure here is ignored, and
						// setting out to null keeps the finally block from closing it again.
						try {
							out.close();
							out = null;
						} catch(IOException ignore) {}
						
						MessageDialog.showMessageDialog(DashboardPageListPane.this.getParent().getComponent(), 
								MessageCreator.createMessage("inscrt.msgOutputCompleted"), JOptionPane.INFORMATION_MESSAGE);
					} catch(IOException e) {
						MessageDialog.showMessageDialog(DashboardPageListPane.this.getParent().getComponent(), 
								e.getMessage(), JOptionPane.ERROR_MESSAGE);
					} finally {
						// Reached with out still open only when opening or writing threw, so the
						// stream is also closed on the error path.
						if(out != null) {
							try {
								out.close();
							} catch(IOException ignore) {}
						}
						
						// Runs on success and on failure. It clears the strategy's handler and
						// re-posts the user's current page, so the table stops showing the last
						// exported page.
						activeStrategy.exportComplete();

						//
						//	showProgressDialog() で非表示にしたテーブルを表示状態に戻す。
						//
						tablePane.getComponent().setVisible(true);
					}
				}
			}
		}

		
		/**
		 * インスタンスごとのページ一覧を表示する <code>JList</code> 用の renderer です。
		 */
		private class ReportPageListCellRenderer2 extends MultiLineLabel2 implements ListCellRenderer, EditorViewHolder {

			/**
			 * Width of the list, updated by the listener below on every resize or show.
			 * getPreferredSize uses it so each cell is as wide as the list and tall enough for its
			 * wrapped title.
			 */
			int listWidth;
			EditorView editorView;
			
			public ReportPageListCellRenderer2(final JList list) {
				super();
				setOpaque(true);
				setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
				list.addComponentListener(new ComponentListener() {
					
					public void componentHidden(ComponentEvent e) {
					}

					public void componentMoved(ComponentEvent e) {
					}

					public void componentResized(ComponentEvent e) {
						listWidth = e.getComponent().getWidth();
					}

					public void componentShown(ComponentEvent e) {
						listWidth = e.getComponent().getWidth();
					}
				});
			}
			
			/**
			 * Swing reuses this one label for every cell, so colours, icon, text and tooltip are
			 * reset on each call.
			 */
			public Component getListCellRendererComponent(
					JList list,
					Object value,
					int index,
					boolean selected,
					boolean cellHasFocus) {
				
				if (selected) {
		            setBackground(list.getSelectionBackground());
		            setForeground(list.getSelectionForeground());
		        } else {
		            setBackground(list.getBackground());
		            setForeground(list.getForeground());
		        }
				setIcon(null);
				
				
				// A null value renders with only the colours set above.
				if(value == null) {
					return this;
				}
				
				RenderingReportPage page = (RenderingReportPage)value;
				String title = page.getTitle();
				String xLinkRole = page.getPrimaryItem() != null ? page.getPrimaryItem().getXLinkRole() 
						: page.getXLinkRole();
						
				// Same role and title choice as the Excel title, except that the combined views
				// separate role and title with a blank line.
				String titleStr = title;
				if(editorView != null){
					// Role URI の表示形式に応じて表示文字列を決める
					switch(editorView.getXLinkRoleViewType()){
					case EditorView.XLINK_ROLE_VIEW_ROLE:
						titleStr = xLinkRole;
						break;
					case EditorView.XLINK_ROLE_VIEW_ROLE_AND_DEFINITION:
						if(!xLinkRole.equals(title)){
							titleStr = xLinkRole + "\n\n" + title;
						}
						break;
					case EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE:
						if(!xLinkRole.equals(title)){
							titleStr = title + "\n\n" + xLinkRole;
						}
						break;
					default:
					}
				}
	
				// The tooltip shows the title alone when it equals the role. Otherwise an HTML
				// tooltip shows the title, a blank line and the role, whatever the view type.
				String tooltipTitle = null;
				if(xLinkRole.equals(title)){
					tooltipTitle = title;
				}else{
					tooltipTitle = "<html><body>"+ title + "<br><br>" + xLinkRole + "</body></html>";
				}

				if(title != null && title.trim().length() > 0) {
					setText(titleStr);
					setToolTipText(tooltipTitle);
				} else {
					setText(titleStr);
					setToolTipText(tooltipTitle);
				}
				
				// Unselected rows alternate colours: even indexes are white and odd indexes light
				// cyan, so rows 0 and 2 are white and row 1 is cyan.
				if (!selected)
				{
					if (index % 2 == 0)
					{
						setBackground(Color.WHITE);
					}
					else
					{
						setBackground(new Color(200, 255, 255));
					}
				}
				setOpaque(true);

				return this;
			}			
			
			/**
			 * The label computes its height at the tracked list width, so a long title wraps into
			 * a taller cell. Until the list is first resized or shown, listWidth is still 0.
			 */
			public Dimension getPreferredSize() {
				int height = calculatePreferredHeight(getGraphics(), listWidth);
				return new Dimension(listWidth, height);
			}

			/**
			 * 保持している <i>EditorView</i> を返します。
			 * 
			 * @return <i>EditorView</i>
			 */
			public EditorView getEditorView() {
				return editorView;
			}

			/**
			 * <i>EditorView</i> を設定します。
			 * 
			 * @param editorView <i>EditorView</i>
			 */
			public void setEditorView(EditorView editorView) {
				this.editorView = editorView;
			}
		}


		/**
		 * インスタンスコンボの要素数（先頭の「総てのインスタンス」要素を含む）を返します。
		 * 
		 * @return インスタンスコンボの要素数
		 */
		private int getInstanceCount() {
			// Callers loop over combo indexes from 0 to this count - 1 and pass each one to
			// getDocumentAt.
			return instanceComboBox.getItemCount();
		}

		/**
		 * インスタンスコンボに選択されたインスタンスを表示するように画面を更新します。
		 */
		private void updateSelectedInstance() {
			// -1 means the combo has no selection, for example while its model is empty; nothing
			// is changed then.
			int index = instanceComboBox.getSelectedIndex();
			if(index < 0){
				return;
			}
			
			// The list selection is stored in the slot of the previous comboBoxIndex. If the list
			// had no selection, -1 is stored, and refreshPageList later falls back to the first
			// page for that entry.
			if( comboBoxIndex != -1 ){
				//
				//	切替前のページを記憶
				//
				selectedPageIndexes[comboBoxIndex] = reportPageList.getSelectedIndex();
			}
			
			//
			//	選択が変わった場合のみドキュメントを切り替える
			//
			if(comboBoxIndex != index) {
				// setDocument refills the list. The new list selection posts a page-selection
				// event through listSelectionListener unless the caller has removed that listener.
				setDocument(getDocumentAt(index));
			}
			// Recorded even when unchanged, so a second call with the same index only stores the
			// list selection and does not rebuild the list.
			comboBoxIndex = index;
		}
		
		
		/**
		 * 指定のインデックスに対応する <i>ReportDocument</i> を返します。
		 * 
		 * @param index <i>DimensionalInstance</i> インデックス
		 * @return <i>ReportDocument</i>
		 */
		private RenderingReportDocument getDocumentAt(int index) {
			//
			//	Note:
			//		コンボは先頭に「総てのインスタンス選択用」要素がある。
			//
			if(index == 0) {
				// Index 0 is the merged document of all instances. Any other index is shifted down
				// by one, so combo index 3 gives the document for instance 2.
				return mergeCreator.getDocument();				
			} else {
				return mergeCreator.getDocumentForInstance(index - 1);
			}
		}
		
		/**
		 * 対象となる <i>ReportDocument</i> のインデックスを取り出します。
		 * <i>ReportDocument</i> が見つからない場合、 <code>-1</code> を返します。
		 * 
		 * @param src <i>ReportDocument</i>
		 * @return インデックス
		 */
		private int indexOfDocument(RenderingReportDocument src ) {
			// Inverse of getDocumentAt, compared by identity: the merged document gives 0, the
			// document for instance i gives i + 1, and a document the merge creator does not hold
			// gives -1.
			if( mergeCreator.getDocument() == src ) {
				return 0;
			}
			
			for(int i = 0, imax = mergeCreator.getInstanceCount();i < imax;i++) {
				if( mergeCreator.getDocumentForInstance(i) == src ) {
					return i + 1;
				}
			}
			
			return -1;
		}
		
		
		public DimensionInstanceDimensionAnalyzeStrategy() {
			super();
			
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			
			instanceComboBox = new TooltipComboBox();
			instanceComboBox.setModel(model);

			// updatingComboBox mutes this listener while setRootInstanceElement repopulates the
			// model.
			instanceComboBox.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							//
							//	選択されたインスタンスの ReportDocument を選択する
							//
							if(!updatingComboBox) {
								updateSelectedInstance();
							}
						}
			});
			reportPageList = new JList();
			reportPageList.setMinimumSize(new Dimension(100, 100));
			// The renderer registers its own resize listener on the list to track its width.
			renderer = new ReportPageListCellRenderer2(reportPageList);
			reportPageList.setCellRenderer(renderer);
			// Single selection keeps both getCurrentPage and the remembered index per document
			// down to one page.
			reportPageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Any change of list selection, whether by the user or by refreshPageList, posts a
			// REPORT_PAGE_SELECTION_CHANGED event for the current page. Callers that must send
			// their own event remove this listener first.
			listSelectionListener = new ListSelectionListener() {
				
				public void valueChanged(ListSelectionEvent e) {
					resetDimensionCategories();
				}
			};
			reportPageList.addListSelectionListener(listSelectionListener);		

			reportPageList.addComponentListener(new ReportListResizeListener(this, DashboardPageListPane.this));
			
			this.setLayout(new BorderLayout());
			JPanel panel = new JPanel(new BorderLayout());
			panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
			panel.add(instanceComboBox, BorderLayout.NORTH);

			this.add(panel, BorderLayout.NORTH);
			this.add(new JScrollPane(reportPageList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		
			// Refits the list cells whenever the outer panel is resized or shown, so the fixed
			// cell width follows the visible width and long titles rewrap.
			mainPanel.addComponentListener(new ComponentListener(){
				
				public void componentResized(ComponentEvent e) {
					updateListCellHeights();
				}
	
				public void componentShown(ComponentEvent e) {
					updateListCellHeights();
				}
	
				public void componentHidden(ComponentEvent e) {
				}
	
				public void componentMoved(ComponentEvent e) {
				}
				
			});
		}

		/**
		 * ページリストで選択されている <i>RenderingReportPage</i> を返します。
		 * 
		 * @return 選択中のページ。無い場合は <code>null</code>
		 */
		protected RenderingReportPage getCurrentPage() {
			if(document == null) {
				return null;
			}
			
			int index = reportPageList.getSelectedIndex();
			// Also returns null when the selected index lies beyond the document's page count.
			if(index != -1 && index < document.getPageCount()) {
				return document.getPage(index);
			}
			return null;
		}

		/**
		 * 現在選択されているページを基に、当該ページが対象を持つディメンション配下のメンバを
		 * 表示するようにモデルイベントをポストします。
		 */
		protected void initDimensionCategories() {
			dispatchPageSelection(getCurrentPage(), false);
		}
		
		/**
		 * Each call builds a fresh RenderingReportPageModel for the current document, and a null
		 * page is passed on unchanged. The table-initialise flag is true only when
		 * updateReportDocumentByProperty calls this after restoring layouts.
		 */
		private void dispatchPageSelection(RenderingReportPage page, boolean forceToInitializeTable) {
			//
			//	当該ページが対象を持つディメンション配下のメンバを表示するようにモデルイベントをポスト
			//	する。
			//
			RenderingReportPageModel pageModel = new RenderingReportPageModel(document, page);
			pageModel.setForceToInitializeTable(forceToInitializeTable);
			DashboardPageListPane.this.getParent().getModelEventManager().dispatchModelEvent(
				this, pageModel, RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED);
		}
		
		public Component getComponent() {
			return this;
		}

		/**
		 * Keeps the view for Excel titles and hands it to the renderer. The cells are then
		 * refitted because the title format changes how many lines each cell needs.
		 */
		public void setEditorView(EditorView editorView) {
			this.editorView = editorView;
			renderer.setEditorView(editorView);
			updateListCellHeights();
		}

		/**
		 * Period format changes have no effect on this strategy.
		 */
		public void setPeriodFormatType(int type) {
		}

		/**
		 * Runs on each root-instance load and replaces the merge creator, combo contents and shown
		 * document. If an instance cannot be converted, an error is shown and the merge creator,
		 * combo and list keep their previous contents.
		 */
		public void setRootInstanceElement(TaxonomySet taxonomy, RootInstanceElement root, Instance[] instancesForIndivdualView) {
			this.root = root;
						
			//
			//	DimensionalInstance に拡張し、 ReportDocumentCreator に渡す。
			//
			XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
			// The handler's callbacks are empty, so reports passed to it are not shown; only a
			// thrown XBRLDimensionException stops the load below.
			processor.setErrorHandler(new XBRLDimensionErrorHandler() {

				public void error(XBRLDimensionException exception) {
				}

				public void fatalError(XBRLDimensionException exception) {
				}

				public void warning(XBRLDimensionException exception) {
				}

				public void message(String message) {
				}
				
			});

			
			// Maps each root instance to its DimensionalInstance so the individual-view loop can
			// reuse a conversion instead of repeating it.
			Map instanceMap = new HashMap();
			DimensionalInstance[] dimensionalInstances = new DimensionalInstance[root.getInstanceCount()];
			// If creating a dimensional instance fails, the error is shown and loading stops.
			try {
				for(int i = 0, imax = dimensionalInstances.length;i < imax;i++) {
					dimensionalInstances[i] = processor.createDimensionalInstance(root.getInstance(i));
					instanceMap.put(root.getInstance(i), dimensionalInstances[i]);
				}
			} catch (XBRLDimensionException e1) {
				MessageDialog.showMessageDialog(DashboardPageListPane.this.getParent().getComponent(), 
						e1.getMessage(), JOptionPane.ERROR_MESSAGE);
				return;
			}

			
			// Only individual-view instances not found in instanceMap are converted anew. The rest
			// reuse the object from the first loop, so both arrays can share DimensionalInstance
			// objects.
			DimensionalInstance[] viewInstances = new DimensionalInstance[instancesForIndivdualView.length];
			try {
				for(int i = 0, imax = viewInstances.length;i < imax;i++) {
					Instance instance = instancesForIndivdualView[i];
					DimensionalInstance viewInstance = (DimensionalInstance)instanceMap.get(instance);
					if(viewInstance == null){
						viewInstance = processor.createDimensionalInstance(instance);
					}
					viewInstances[i] = viewInstance;
				}
			} catch (XBRLDimensionException e1) {
				MessageDialog.showMessageDialog(DashboardPageListPane.this.getParent().getComponent(), 
						e1.getMessage(), JOptionPane.ERROR_MESSAGE);
				return;
			}			

			
			// Cleared so the null check after the function lookup reflects this load only, and not
			// a creator left from a previous one.
			this.mergeCreator = null;
			
			// Every registered comparison function is folded into one. The first one found is used
			// alone, and each later one wraps the result so far: for A, B and C found in that
			// order the result is Composite(C, Composite(B, A)). The modify and creator functions
			// below are folded the same way, and each stays null when none is registered.
			DashboardComparisonFunction comparisonFunction = null;  
			
			Object[]  cFunctions = DashboardPageListPane.this.getParent().getFunctionManager().findFunctions(DashboardComparisonFunction.TYPE);
			if(cFunctions != null && cFunctions.length > 0){
				for(int i = 0;i < cFunctions.length;i++){
					if( cFunctions[i] instanceof DashboardComparisonFunction ){
						DashboardComparisonFunction temp = (DashboardComparisonFunction)cFunctions[i];
						if(comparisonFunction == null){
							comparisonFunction = temp;
						}else{
							comparisonFunction = new CompositeDashboardComparisonFunction(temp, comparisonFunction); 
						}
					}
				}				
			}
			
			ReportDocumentPageModifyFunction modifyFunction = null;  
			
			Object[]  mFunctions = DashboardPageListPane.this.getParent().getFunctionManager().findFunctions(ReportDocumentPageModifyFunction.TYPE);

			if(mFunctions != null && mFunctions.length > 0){
				for(int i = 0;i < mFunctions.length;i++){
					if( mFunctions[i] instanceof ReportDocumentPageModifyFunction ){
						ReportDocumentPageModifyFunction temp = (ReportDocumentPageModifyFunction)mFunctions[i];
						if(modifyFunction == null){
							modifyFunction = temp;
						}else{
							modifyFunction = new CompositeReportDocumentPageModifyFunction(temp, modifyFunction); 
						}
					}
				}
				
			}

			ReportDocumentCreatorFunction creatorFunction = null;
			
			Object[]  functions = DashboardPageListPane.this.getParent().getFunctionManager().findFunctions(ReportDocumentCreatorFunction.TYPE);
			if(functions != null && functions.length > 0){
				for(int i = 0;i < functions.length;i++){
					if(functions[i] instanceof ReportDocumentCreatorFunction){
						ReportDocumentCreatorFunction temp = (ReportDocumentCreatorFunction)functions[i];
						if(creatorFunction == null){
							creatorFunction = temp;
						}else{
							creatorFunction = new CompositeReportDocumentCreatorFunction(temp, creatorFunction); 
						}
					}
				}
				
			}			
			
			docCompMap = new DashboardXBRLDocumentComponentMap(comparisonFunction);
			
			//	関数を使用して MergedRenderingReportDocumentCreator の生成を行う。
			Object[]  mergedFunctions = DashboardPageListPane.this.getParent().getFunctionManager().findFunctions(DashboardMergedReportDocumentCreatorFunction.TYPE);
			if(mergedFunctions != null && mergedFunctions.length > 0){
				for(int i = 0;i < mergedFunctions.length;i++){
					if(mergedFunctions[i] instanceof DashboardMergedReportDocumentCreatorFunction){
						DashboardMergedReportDocumentCreatorFunction mergedFunction = (DashboardMergedReportDocumentCreatorFunction)mergedFunctions[i];
						// The first merged-creator function whose isAvailable accepts this
						// taxonomy and these instances builds the creator, and the search stops;
						// later functions are not consulted.
						if(mergedFunction.isAvailable(taxonomy, dimensionalInstances)){
							this.mergeCreator = mergedFunction.createMergedRenderingReportDocumentCreator(
									taxonomy, dimensionalInstances, viewInstances, 
									docCompMap, editorView, creatorFunction, modifyFunction, comparisonFunction);
							break;
						}
					}
				}
				
			}
			
			// When no function is registered or none is available, the default dashboard creator
			// is built from the same arguments.
			if( mergeCreator == null ) {
				this.mergeCreator = new DashboardMergedRenderingReportDocumentCreator(
					taxonomy, dimensionalInstances, viewInstances, 
					docCompMap, editorView, creatorFunction, modifyFunction, comparisonFunction );
			}
			
			mergeCreator.mergeReportDocument();
			
			// Pending layouts from loadProperties are applied right after merging, while the
			// documents are freshly built. They are then discarded so a later load does not apply
			// them again.
			if(this.loadedProperties != null) {
				updateReportDocumentByProperty(this.loadedProperties);
				this.loadedProperties = null;
			}
			
			document = mergeCreator.getDocument();
			updatingComboBox = true;
			
			DefaultComboBoxModel instanceComboModel = (DefaultComboBoxModel)this.instanceComboBox.getModel();
			instanceComboModel.removeAllElements();
			// One remembered page slot per combo entry: index 0 for the merged document plus one
			// per instance, all starting at 0.
			selectedPageIndexes = new int[dimensionalInstances.length + 1];
			instanceComboModel.addElement(MessageCreator.createMessage("dimensiontool.labelAllInstances"));
			for(int i = 0, imax = mergeCreator.getInstanceCount();i < imax;i++) {
				// Each instance entry shows the file name taken from its unescaped system ID.
				instanceComboModel.addElement(URIUtils.getFileName(URIUtils.getUnescapedSystemId(
					mergeCreator.getDimensionalInstance(i).getInstance().getSystemId())));
			}
			instanceComboBox.setModel(instanceComboModel);
			// The merged document is shown first after every load. comboBoxIndex is set by hand
			// because the action listener is muted here.
			instanceComboBox.setSelectedIndex(0);
			comboBoxIndex = 0;
			updatingComboBox = false;
			
			// Called directly because the muted listener did not switch the document. When the
			// merged document has pages, this fills the list and selects page 0, which posts the
			// first page-selection event.
			setDocument(mergeCreator.getDocument());
			
			updateListCellHeights();
			
		}

		/**
		 * 選択/閲覧対象となる <i>RenderingReportPage</i> のリストの表示を更新します。
		 * 
		 * @param document <i>RenderingReportDocument</i>
		 */
		private void setDocument(RenderingReportDocument document) {
			this.document = document;
			refreshPageList();
		}

		/**
		 * 対象となる <i>ReportDocument</i> 内の総ての <i>RenderingReportPage</i> を
		 * 選択/閲覧対象のリストとして表示するようにデータモデルをセットし、
		 * 表示すべき <i>RenderingReportPage</i> を選択します。
		 */
		private void refreshPageList() {
			if(document == null) {
				return;
			}
			
			int index = instanceComboBox.getSelectedIndex();
			if(index == -1) {
				return;
			}
			
			// A new list model is built on each refresh, which drops the previous selection before
			// the remembered one is applied.
			DefaultListModel model = new DefaultListModel();
			int pageCount = document.getPageCount();
			for(int i = 0;i < pageCount;i++) {
				model.addElement(document.getPage(i));
			}
			reportPageList.setModel(model);
			
			if(!model.isEmpty()) {
				// Restores the remembered page for this combo entry. A stored -1, or a combo index
				// outside the array, falls back to page 0.
				if(selectedPageIndexes != null && index < selectedPageIndexes.length && selectedPageIndexes[index] != -1) {
					reportPageList.setSelectedIndex(selectedPageIndexes[index]);
				} else {
					reportPageList.setSelectedIndex(0);
				}
				
				//	エクセルエクスポートメニューを有効にする
				if(DashboardPageListPane.this.exportMenuItem != null) DashboardPageListPane.this.exportMenuItem.setEnabled(true);
				
			} else {
				// With no pages, no selection change occurs, so a page-selection event with a null
				// page is posted here directly.
				this.resetDimensionCategories();
				
				//	エクセルエクスポートメニューを無効にする
				if(DashboardPageListPane.this.exportMenuItem != null) DashboardPageListPane.this.exportMenuItem.setEnabled(false);
			}
			
			updateListCellHeights();
		}

		/**
		 * 選択/閲覧対象となる <i>RenderingReportPage</i> のリストのセル幅を、表示幅に合わせて更新します。
		 */
		protected void updateListCellHeights() {
			Rectangle visibleRect = reportPageList.getVisibleRect();
			
			// A width of 0 means the list has not been laid out yet, and nothing is changed. When
			// the visible width differs, for example because the list is wider than its viewport,
			// the visible width is used so cells fit what is shown.
			int listWidth = reportPageList.getWidth(); 
			if(listWidth > 0) {
				if(listWidth != visibleRect.width) {
					listWidth = visibleRect.width;
				}
				
				reportPageList.setFixedCellWidth(listWidth);
				// updateUI installs a new UI delegate, so cell sizes are measured again for the
				// new width.
				reportPageList.updateUI();
				reportPageList.invalidate();
				
				mainPanel.validate();
			}
		}

		private void resetDimensionCategories() {
			initDimensionCategories();
		}
		
		/**
		 * 指定の <i>UserElement</i> が選択されたことを示します。本クラスではこの際、選択された
		 * <i>UserElement</i> を含む <i>RenderingReportPage</i> を選択します。
		 * 
		 * @param src 選択された <i>UserElement</i>
		 */
		public void userElementSelected(UserElement src) {
			if( document == null ) return;
			
			// Only Item elements are looked up; other user elements leave the selection unchanged.
			if( src instanceof Item ) {
				List pageSelectionInfoList = new ArrayList();

					// Every combo entry is searched, the merged document included. Each match is
					// labelled with its combo entry text, which the selection dialog's renderer
					// shows above the page title.
					int count = getInstanceCount();
					for( int i = 0; i < count; ++i ) {
						String name = (String)instanceComboBox.getItemAt( i );
						RenderingReportPageSelectionInfo[] pageInfos =
							RenderingReportModelUtils.getPagesContainingItem(
								//ドキュメントを指定して対象 Page の検索を行う
								getDocumentAt( i ),
								(Item)src,
								docCompMap
								);
						
						for( int j = 0; j < pageInfos.length; j++ ) {
							RenderingReportPageSelectionInfo info = pageInfos[ j ];
							info.setAdditionalInfomation( name )	;
							pageSelectionInfoList.add( info );
						}
					}
				
				
				if(pageSelectionInfoList.size() > 0 ) {
					selectPageForElement(pageSelectionInfoList, src);
				}
			}
		}
		
		//
		//	指定の UserElement を含む RenderingReportPage を選択します。
		//	候補が複数ある場合はダイアログを利用して 1 つ選択します。
		//
		private void selectPageForElement( List pages, Object selectionObject ) {
			// When there are several matches, the user picks one in a dialog that preselects the
			// current page if it is among them. Cancelling leaves document, page and table as they
			// were.
			if(pages.size() > 1) {
				PageSelectionPanel panel = new PageSelectionPanel();
				panel.setPageSelectionInfos(pages);
				if(getCurrentPage() != null){
					panel.selectPage( getCurrentPage());
				}
				

				FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
						SwingUtils.getFrameAncestor(this.getComponent()), MessageCreator.createMessage("dashboard.labelSelectPage"), panel);
				dialog.setResizable(true);
				dialog.pack();
				dialog.setSize(500, 300);
				SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(this.getComponent()), dialog);
				dialog.setVisible(true);
				
				if(!dialog.isAccepted()){
					return;
				}
				
				RenderingReportPageSelectionInfo info = panel.getSelectedPageSelectionInfo();
				RenderingReportPage page = info.getPage();

				//
				//	対象セルが表示されないページの場合、ページのメンバ選択を変更する。
				//
				if( !info.isAllTargetMemberIsVisible() ){
					info.changeSelectedMembersOfPage();
				}

				//
				//	ページ選択イベントを抑止して、対象ページを含むドキュメントとページを選択する。
				//
				reportPageList.removeListSelectionListener( listSelectionListener );
				
				RenderingReportDocument targDoc =
					findDocumentContaining( page );
				// The combo's action listener may switch documents here already. The explicit
				// updateSelectedInstance below then sees an unchanged index and only records the
				// selection.
				instanceComboBox.setSelectedIndex( indexOfDocument( targDoc ) );
				updateSelectedInstance();
				reportPageList.setSelectedValue( page, true);
				reportPageList.addListSelectionListener( listSelectionListener );
				// A single forced event carrying the selected element replaces the selection
				// events that the removed listener would have posted.
				dispatchElementSelection( selectionObject, true );
			} else if( pages.size() == 1 ) {
				RenderingReportPageSelectionInfo pageInfo = (RenderingReportPageSelectionInfo)pages.get( 0 );
				RenderingReportPage page = pageInfo.getPage();

				//
				//	ページ選択イベントを抑止して、対象ページを含むドキュメントとページを選択する。
				//
				reportPageList.removeListSelectionListener( listSelectionListener );
				RenderingReportDocument targDoc = findDocumentContaining( page );
				instanceComboBox.setSelectedIndex( indexOfDocument( targDoc ) );
				updateSelectedInstance();
				
				reportPageList.setSelectedValue( page, true);
				reportPageList.addListSelectionListener( listSelectionListener );
				
				// The user first sees the element in the current layout with an unforced event.
				// Only after confirming are the page's member selections changed and the table
				// reinitialised; cancelling stops after that first event.
				if( !pageInfo.isAllTargetMemberIsVisible() ){
					//
					//	表ビューを変更する前に、現在の表ビューのまま選択を通知する
					//
					dispatchElementSelection( selectionObject, false );
					int res = JOptionPane.showConfirmDialog(
						SwingUtils.getFrameAncestor(this.getComponent()),
						MessageCreator.createMessage( "dashboard.labelTableLayoutWillBeChanged" ),
						MessageCreator.createMessage( "panel.title.confirmation" ),
						JOptionPane.OK_CANCEL_OPTION );
					
					if( res == JOptionPane.CANCEL_OPTION ) {
						return;
					}
					
					pageInfo.changeSelectedMembersOfPage();
					dispatchElementSelection( selectionObject, true);							
				}else{
					dispatchElementSelection( selectionObject, true );	
				}
			}
		}

		/**
		 * Searches each combo entry's document for the page by identity and returns the first
		 * document holding it, or null when none does.
		 */
		private RenderingReportDocument findDocumentContaining(RenderingReportPage page) {

			int count = getInstanceCount();
			for( int i = 0; i < count; ++i ) {
				String name = (String)instanceComboBox.getItemAt( i );
				RenderingReportDocument pageDoc = getDocumentAt( i );
				
				int pageCount = pageDoc.getPageCount();
				for( int j = 0; j < pageCount; ++j ) {
					RenderingReportPage currPage = pageDoc.getPage( j );
					if( currPage == page ) return pageDoc;
				}
			}
			return null;
		}

		/**
		 * Uses getCurrentPage, so it has to run after the list selection has been set; nothing is
		 * posted when no page is selected.
		 */
		private void dispatchElementSelection( Object selectionObject, boolean forceToInitialize ) {
			RenderingReportPage page = getCurrentPage();
			if( page != null ) {
				RenderingReportPageModel pageModel = new RenderingReportPageModel( document, page );
				if( selectionObject != null ) {
					pageModel.setSelectionObject( selectionObject );
				}
				
				pageModel.setForceToInitializeTable( forceToInitialize );
				
				DashboardPageListPane.this.getParent().getModelEventManager().dispatchModelEvent(
					this, pageModel, RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED );
			}
		}

		/**
		 * 指定の保存先パスに現在保持しているドキュメントの Excel 出力を開始します。
		 * (出力はページテーブルの生成イベントを受けて進むため、当メソッドから復帰した時点で
		 * ファイル作成が完了している訳ではない)。
		 * 
		 * @param outputPath 保存先パス
		 */
		public void exportToExcel(String outputPath) {
			// A previous export that is still registered is detached and its dialog closed, so
			// only one handler adds sheets at a time.
			if(excelCreateHandler != null) {
				DashboardPageListPane.this.getParent().getModelEventManager().removeModelEventListener(excelCreateHandler);
				excelCreateHandler.hideProgressDialog();
			}
			// The handler keeps its own reference to the document shown now and takes pages and
			// the page count from it.
			excelCreateHandler = new ExcelCreateHandler(document, outputPath);
			
			//
			//	ReportDocument のページテーブル生成イベントを監視する。
			//
			DashboardPageListPane.this.getParent().getModelEventManager().addModelEventListener(excelCreateHandler);
			// Registration comes first because showProgressDialog already requests page 0, and the
			// table-changed event caused by that request must reach the handler.
			excelCreateHandler.showProgressDialog();		}

		/**
		 * Excel 出力が完了したことを処理します。
		 */
		public void exportComplete() {
			// Cleared so the next exportToExcel has no old handler to detach. The re-post of the
			// current page that follows returns the table to the page selected in the list.
			excelCreateHandler = null;
			
			//
			//	通常状態に戻す。
			//
			initDimensionCategories();
		}

		/**
		 * Layouts arrive under the child "tableLayouts". If no documents exist yet they are kept
		 * and applied by the next setRootInstanceElement; otherwise they are applied at once. A
		 * missing child stores null, which clears any pending layouts.
		 */
		public void loadProperties(ConfigProperties properties) {
			ConfigProperties[] tableLayouts = properties.getChildArray("tableLayouts");
			if(tableLayouts != null && this.mergeCreator != null) {
				updateReportDocumentByProperty(tableLayouts);
				loadedProperties = null;
			} else {
				loadedProperties = tableLayouts;
			}
		}

		
		/**
		 * <code>ConfigProperties</code> が持つ定義情報を基にして対象となる <i>ReportDocument</i> の各ページの
		 * ヘッダー設定やテーブルのレイアウトを復元します。
		 * 対象の <code>ConfigProperties</code> は以下のような構造を持つ配列が想定されます。
		 * <p>
		 * [1] [Root Document(DimensionInstance -> allInstancesDocument)]<br>
		 * [2] First Object(DimensionInstance)<br>
		 * [3] Second Object(DimensionInstance)<br>
		 * [4] Third Object(DimensionInstance)<br>
		 * ...
		 * </p>
		 * 
		 * @param tableLayouts <code>ConfigProperties</code>
		 * @return 処理結果（総てのレイアウトが復元できた場合 <code>true</code>）
		 */
		public boolean updateReportDocumentByProperty(ConfigProperties[] tableLayouts) {
			if(this.mergeCreator == null || tableLayouts == null) {
				return false;
			}
			
			//
			//	Instance 数 + 1 でなければ何もしない
			//
			if(this.mergeCreator.getInstanceCount() + 1 != tableLayouts.length) {
				return false;
			}
			
			// The non-short-circuit &= runs each restore even after an earlier one fails, and the
			// result stays true only if all of them succeed.
			boolean result = true;
			// Slot 0 holds the merged document's layout, and slot i + 1 holds that of instance i.
			result &= RenderingReportDocumentMarshaler.restoreDocumentLayout(this.mergeCreator.getDocument(), tableLayouts[0]);
						
			for(int i = 0, imax = this.mergeCreator.getInstanceCount();i < imax;i++) {
				result &= RenderingReportDocumentMarshaler.restoreDocumentLayout(
					this.mergeCreator.getDocumentForInstance(i), tableLayouts[i + 1]);
			}
			
			//
			//	現在のページを再表示する
			//
			dispatchPageSelection( getCurrentPage(), true );
			
			return result;
		}

		

		/**
		 * Writes one layout per document, in the order updateReportDocumentByProperty expects.
		 * Nothing is written before the first load.
		 */
		public void saveProperties(ConfigProperties properties) {
			if(this.mergeCreator == null) {
				return;
			}
			RenderingReportPage page = null;
			if(reportPageList.getModel().getSize() > 0) {
				page = (RenderingReportPage)reportPageList.getSelectedValue();
			}
			
			// Posted before the layouts are captured, so any state that listeners store back into
			// the page in response becomes part of what is saved.
			if(page != null){
				RenderingReportPageModel model = new RenderingReportPageModel(document, page);
				DashboardPageListPane.this.getParent().getModelEventManager().dispatchModelEvent(DashboardPageListPane.this, model, 
						RenderingReportPageModel.UPDATE_CURRENT_PAGE_INFORMATION);
			}

			// With three instances, for example, the array has 4 entries.
			ConfigProperties[] tableLayouts = new ConfigProperties[this.mergeCreator.getInstanceCount() + 1];
			tableLayouts[0] = RenderingReportDocumentMarshaler.createConfigProperties(this.mergeCreator.getDocument());

			for(int i = 0, imax = this.mergeCreator.getInstanceCount();i < imax;i++) {
				tableLayouts[i + 1] =
					RenderingReportDocumentMarshaler.createConfigProperties(this.mergeCreator.getDocumentForInstance(i));
			}
			
			properties.addChildArray("tableLayouts", tableLayouts);
			
		}
	}
	
	/**
	 * Dashboard view でのディメンション分析戦略を表すインタフェースです。
	 * 
	 */
	private interface DimensionAnalyzeStrategy extends Configurable {
		/**
		 * <i>RootInstanceElement</i> をセットします。
		 * 
		 * @param taxonomy <i>TaxonomySet</i>
		 * @param root <i>RootInstanceElement</i>
		 * @param viewInstances 個別表示対象の <i>Instance</i>
		 */
		void setRootInstanceElement(TaxonomySet taxonomy, RootInstanceElement root, Instance[] viewInstances);
		
		/**
		 * <i>DimensionAnalyzeStrategy</i> によるデータ表示パネルを返します。
		 * @return 表示パネル
		 */
		Component getComponent();
		
		/**
		 * <i>EditorView</i> をセットします。
		 * @param editorView <i>EditorView</i>
		 */
		void setEditorView(EditorView editorView);
		
		/**
		 * 期間の表示形式を指定します。
		 * @param type 表示形式 （注） <i>ContextGroupOptionModel</i> の期間形式を示す定数参照
		 */
		void setPeriodFormatType( int type );
		
		/**
		 * 指定の <i>UserElement</i> が選択された時の処理を行うためのリスナーメソッドです。
		 * 
		 * @param e 選択された <i>UserElement</i>
		 */
		void userElementSelected( UserElement e );
		
		/**
		 * 指定の保存先パスへのテーブルビューの Excel 出力を開始します。
		 * @param outputPath 保存先パス
		 */
		void exportToExcel(String outputPath);
		
		/**
		 * テーブルビューの Excel 出力が完了したことを通知します。
		 */
		void exportComplete();
	}
	
	/**
	 * Outer container returned by getComponent; the strategy's panel sits in its center.
	 */
	private JPanel mainPanel = new JPanel(new BorderLayout());
	private RootInstanceElement rootElement;
	private boolean ignoreSelectionEvents;
	/**
	 * Receives element selections and export requests. It is set to dimensionStrategy in the
	 * constructor and again on each load.
	 */
	private DimensionAnalyzeStrategy activeStrategy;
	/**
	 * Field initializers run in declaration order, and the strategy's constructor adds a listener
	 * to mainPanel. This line must therefore stay below mainPanel, or that panel would still be
	 * null.
	 */
	private DimensionAnalyzeStrategy dimensionStrategy = new DimensionInstanceDimensionAnalyzeStrategy();
	/**
	 * Null when POIExcelCreator could not be created; init then adds no export menu.
	 */
	private ExcelCreator excelCreator;
	/**
	 * Null when no Excel creator exists, so the strategy checks it before enabling or disabling
	 * the item.
	 */
	private DefaultMenuItemInfo exportMenuItem;
	/**
	 * Created on the first export and reused by later ones, so the panel keeps its state between
	 * exports.
	 */
	private FileSelectionPanel fileSelectionPanel;
	
	public DashboardPageListPane() {
		super();

		activeStrategy = dimensionStrategy;
		JPanel rightPanel = new JPanel(new BorderLayout());
		
		rightPanel.add(dimensionStrategy.getComponent(), BorderLayout.CENTER);

		mainPanel.add(rightPanel, BorderLayout.CENTER);
		// Any Throwable is caught, including errors such as a class that cannot be loaded, so the
		// pane still works without export.
		try {
			excelCreator = new POIExcelCreator();
		} catch (Throwable t) {
			
		}
	}
	
	public Component getComponent() {
		return mainPanel;
	}
	
	public void repaint() {
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	public String getId() {
		return ID;
	}
	
	public EditorCore newInstance(){
		return new DashboardPageListPane();
	}
	
	/**
	 * Drops the export helpers after the base class has disposed the pane.
	 */
	public void dispose(){
		super.dispose();
		fileSelectionPanel = null;
		excelCreator = null;
	}

	/**
	 * Registers menus, listeners and the configurable component with the parent editor. The Tool
	 * menu and export item are added only when an Excel creator exists.
	 */
	public void init() {
		setDisplayName( MessageCreator.createMessage( "dashboard.pageList" ) );
		
		Editor editor = getParent();
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		
		menuProvider.addMenu( new ViewMenuInfo() );
		
		//
		//	Excel 出力付き
		//
		if(excelCreator != null) {
			ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
			menuProvider.addMenu( toolMenuInfo );
	
			exportMenuItem = new DefaultMenuItemInfo( "dashboard.menu.tool.exportExcel" );
			exportMenuItem.setMenuString( MessageCreator.createMessage( "dashboard.menuExportToExcel"));
			exportMenuItem.setMenuExecutor( 
				new MenuExecutor() {
					public void execute(MenuItemInfo menuItemInfo)
					{
						DashboardPageListPane.this.exportToExcel();
					}
				}
			);
			toolMenuInfo.addChild( exportMenuItem );
		}
		
		editor.getMenuManager().addMenuProvider( menuProvider );
		// The pane listens for model events (instance loads, editor view and period options) and
		// for selections from other panes.
		editor.getModelEventManager().addModelEventListener( this );
		editor.getModelSelectionManager().addModelSelectionListener( this );
		editor.getConfigurableComponentManager().addConfiguableComponent( ID, new ConfigurableComponentImpl() );
	}
	
	/**
	 * The three checks are independent, so an event whose model supports several types is handled
	 * by each matching branch.
	 */
	public void eventOccurred(Object src, Model model, ModelEventType eventType) {
		if(eventType.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
			RootInstanceElementModel rootModel = (RootInstanceElementModel)model;
			handleRootInstanceElementLoaded( rootModel );
		}
		
		if(model.isModelTypeSupported( EditorViewModel.TYPE)) {
			EditorView editorView = ((EditorViewModel)model).getEditorView();
			dimensionStrategy.setEditorView(editorView);
		}
		
		if(model.isModelTypeSupported( ContextGroupOptionModel.TYPE)) {
			ContextGroupOptionModel option = (ContextGroupOptionModel)model;
			dimensionStrategy.setPeriodFormatType( option.getPeriodFormatType() );
		}
	}
	
	/**
	 * Selections posted by this pane or by the page table pane are ignored, so a selection that
	 * started there does not trigger another page search. Only UserElementModel selections with a
	 * non-null element are forwarded.
	 */
	public void modelSelectionChanged(Object src, Model model) {
		if( src != this && 
			!( src instanceof DashboardPageTablePane ) &&
			model.isModelTypeSupported( UserElementModel.TYPE ) ) {

			UserElementModel userElementModel = (UserElementModel)model;
			UserElement e = userElementModel.getUserElement();
			if( e != null ) {
				activeStrategy.userElementSelected( userElementModel.getUserElement() );
			}
		}
	}
	
	/**
	 * Each load makes the dimension strategy active and visible again and passes it the taxonomy
	 * set for comparison and the instances for individual view.
	 */
	private void handleRootInstanceElementLoaded( RootInstanceElementModel model ) {
		rootElement = model.getRootInstanceElement();

		activeStrategy = dimensionStrategy;
		dimensionStrategy.getComponent().setVisible(true);
		activeStrategy.setRootInstanceElement( model.getTaxonomySetForCompare(), model.getRootInstanceElement(), model.getInstancesForIndividualView());
	}
	
	public void elementDeclPathChanged(
		Object src, String namespaceURI,
		String newPrefix, ElementDecl[] paths )
	{
	}
	
	/**
	 * Only the first declaration of the path is forwarded, as an ElementDeclModel selection with
	 * this pane as its source.
	 */
	public void elementDeclSelectionChanged(Object src, ElementDecl[] paths) {
		if( !ignoreSelectionEvents && paths != null && paths.length > 0) {
			ElementDeclModel model = new ElementDeclModel();
			model.setElementDecl(paths[0]);
			getParent().getModelSelectionManager().fireModelSelectionChanged(
				this, model);
		}
	}
	
	/**
	 * The file panel offers an .xls filter. The export starts only when the dialog was accepted,
	 * using the file string from the reused panel.
	 */
	public void exportToExcel() {
		if(fileSelectionPanel == null) {
			fileSelectionPanel = new FileSelectionPanel(false);
			fileSelectionPanel.setFileSelectionType( FileSelectionPanel.FILE_SELECTION_TYPE_FILE );
			fileSelectionPanel.addChoosableFileFilter(new GeneralFileFilter("Excel(*.xls)", "xls"));
		}
		
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			SwingUtils.getFrameAncestor(getComponent()), 
			exportMenuItem.getMenuString(), 
			fileSelectionPanel
		);

		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();
		
		if(dialog.isAccepted()) {
			activeStrategy.exportToExcel(fileSelectionPanel.getFileString());
		}
	}

	/**
	 * Stores the strategy's state under a child named "dimension". Any target other than 0 is
	 * ignored on save and on load.
	 */
	private class ConfigurableComponentImpl implements ConfigurableComponent {
		
		public void saveProperties(int target, ConfigProperties properties) {
			if(target != 0) {
				return;
			}
			
			ConfigProperties dimensionStrategyProperties = new ConfigProperties();
			dimensionStrategy.saveProperties(dimensionStrategyProperties);
			properties.addChild("dimension", dimensionStrategyProperties);
		}
		
		public void loadProperties(int target, ConfigProperties properties) {
			if(target != 0) {
				return;
			}
			
			// A configuration without that child leaves the strategy's pending layouts unchanged.
			ConfigProperties dimensionProperties = properties.getChild("dimension");
			if(dimensionProperties != null) {
				DashboardPageListPane.this.dimensionStrategy.loadProperties(dimensionProperties);
			}
		}
	}

	//
	//	指定の UserElement を含む複数の RenderingReportPage から 1 つを
	//	選択するためのパネル
	//
	private static class PageSelectionPanel extends FormValidationPanel {

		private ListModelImpl model = new ListModelImpl();
		private JList pageList = new JList(model);
		
		public PageSelectionPanel() {
			// Uses the renderer that puts each page's combo entry label above its title.
			pageList.setCellRenderer(new ReportPageListCellRenderer3());
			pageList.addMouseListener(new PageSelectionDoubleClickListener(this));
			// No horizontal scroll bar, so long titles wrap within the width set by the resize
			// listener.
			JScrollPane scroll = new JScrollPane(pageList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			this.setLayout(new BorderLayout());
			this.add(scroll, BorderLayout.CENTER);

			JLabel messageArea = new JLabel(MessageCreator.createMessage("dashboard.labelSelectedItemInSeveralPages"));
			JPanel labelPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
			labelPane.add(messageArea);
			this.add(labelPane, BorderLayout.NORTH);
			
			this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			addFormComponent(pageList);
			//
			//	リサイズに合わせて当該リストのセル幅を更新する。
			//
			addComponentListener( new ComponentListener() {

				public void componentHidden(ComponentEvent e) {
				}

				public void componentMoved(ComponentEvent e) {
				}

				// Same width refit as updateListCellHeights, run whenever this panel is resized,
				// since its dialog is resizable.
				public void componentResized(ComponentEvent e) {
					Rectangle visibleRect = pageList.getVisibleRect();
					
					int listWidth = pageList.getWidth(); 
					if(listWidth > 0) {
						if(listWidth != visibleRect.width) {
							listWidth = visibleRect.width;
						}
						
						pageList.setFixedCellWidth(listWidth);
						pageList.updateUI();
						pageList.invalidate();
						pageList.validate();
					}
				}

				public void componentShown(ComponentEvent e) {
				}
				
			});
		}
		
		/**
		 * Replaces all entries. With at least one match, the first is selected and validation runs
		 * so the dialog reflects that selection at once.
		 */
		public void setPageSelectionInfos(List pages) {
			model.removeAllElements();
			for(int i = 0;i < pages.size();i++) {
				RenderingReportPageSelectionInfo info = (RenderingReportPageSelectionInfo)pages.get(i);
				model.addElement(info);
			}
			if(model.getSize() > 0) {
				pageList.setSelectedIndex(0);
				validateForms();
			}
		}
		
		public RenderingReportPageSelectionInfo getSelectedPageSelectionInfo() {
			return (RenderingReportPageSelectionInfo)pageList.getSelectedValue();
		}

		/**
		 * Matches by page identity. When the page is not among the candidates, the selection stays
		 * as setPageSelectionInfos left it.
		 */
		public void selectPage(RenderingReportPage page) {
			int count = this.model.getSize();
			for( int i = 0; i < count; ++i ) {
				RenderingReportPageSelectionInfo info = (RenderingReportPageSelectionInfo)this.model.get(i);
				if(info.getPage() == page ) {
					pageList.setSelectedIndex( i );
					return;
				}
			}
		}

		/**
		 * No selection reports the page-selection error, and a page whose target members are not
		 * all visible reports the layout-change message. Otherwise the form is valid.
		 */
		public void validateForms() {
			RenderingReportPageSelectionInfo selection = 
				(RenderingReportPageSelectionInfo) pageList.getSelectedValue();
			
			if(selection == null) {
				notifyValidationResult( 
					new FormValidationEvent(
						this,
						0,
						MessageCreator.createMessage( "dashboard.errSelectPage" )
					)
				);
			} else if(!selection.isAllTargetMemberIsVisible()){
				notifyValidationResult( 
					new FormValidationEvent(
						this,
						2,
						MessageCreator.createMessage( "dashboard.labelTableLayoutWillBeChanged" )
					)
				);
			} else {
				notifyValid();
			}
		}
	}

	
	/**
	 * <code>PageSelectionPanel</code> の持つリストのダブルクリックリスナーです。
	 */
	private static class PageSelectionDoubleClickListener extends MouseAdapter {
		
		private final PageSelectionPanel panel;

		
		PageSelectionDoubleClickListener(PageSelectionPanel panel) {
			this.panel = panel;
		}
		
		/**
		 * Only a double click calls accept on the panel; other clicks are left to the list.
		 */
		public void mouseClicked(MouseEvent e) {
			if(e.getClickCount() == 2) {
				panel.accept();
			}
		}
	}

	/**
	 * ページリストのリサイズ時に、リストの UI 更新を後から行うリスナーです。
	 */
	private static class ReportListResizeListener implements ComponentListener {

		private final DimensionInstanceDimensionAnalyzeStrategy strategy;
		private final DashboardPageListPane pane;

		ReportListResizeListener(DimensionInstanceDimensionAnalyzeStrategy strategy,
				DashboardPageListPane pane ) {
			super();
			this.strategy = strategy;
			this.pane = pane;
		}

		public void componentHidden(ComponentEvent e) {
		}

		public void componentMoved(ComponentEvent e) {
		}

		/**
		 * updateUI is deferred with invokeLater so it runs after the current resize event has been
		 * handled.
		 */
		public void componentResized(ComponentEvent e) {
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						strategy.reportPageList.updateUI();
					}
				}
			);
			
		}

		public void componentShown(ComponentEvent e) {
		}
	}

	/**
	 * それぞれの <i>RenderingReportPage</i> の表示タイトルに改行を含みうる <i>RenderingReportPageSelectionInfo</i>
	 * 専用の renderer です。
	 * 
	 */
	private static class ReportPageListCellRenderer3 extends MultiLineLabel2 implements ListCellRenderer {
		
		/**
		 * Read from the list on every render, unlike the page-list renderer, which tracks the
		 * width through a listener.
		 */
		int listWidth;
		public ReportPageListCellRenderer3() {
			super();
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}
		
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {
			
			if (isSelected) {
	            setBackground(list.getSelectionBackground());
	            setForeground(list.getSelectionForeground());
	        } else {
	            setBackground(list.getBackground());
	            setForeground(list.getForeground());
	        }
			setIcon(null);
			
			// The additional information, which is the combo entry label, becomes a first line
			// followed by the title. For example, label "a.xml" and title "Balance" display as two
			// lines.
			String numberString = "";
			if( value instanceof RenderingReportPageSelectionInfo ) {
				RenderingReportPageSelectionInfo pageInfo = (RenderingReportPageSelectionInfo)value;
				value = pageInfo.getPage();
				
				numberString = pageInfo.getAdditionalInfomation();
				if( numberString != null ) {
					numberString += "\n";
				} else {
					numberString = "";
				}
			}
			
			if(value == null) {
				return this;
			}
			
			RenderingReportPage page = (RenderingReportPage)value;
			String title = page.getTitle();
			
			// A blank or empty title is shown without the label prefix.
			if(title != null && title.trim().length() > 0) {
				title = numberString + title;
				setText(title);
				setToolTipText(title);				
			} else {
				setText(title);
				setToolTipText(getText());
			}
			
			
			if (!isSelected)
			{
				if (index % 2 == 0)
				{
					setBackground(Color.WHITE);
				}
				else
				{
					setBackground(new Color(200, 255, 255));
				}
			}
			listWidth = list.getWidth();
			setOpaque(true);
			
			return this;
		}
		
		public Dimension getPreferredSize() {
			int height = calculatePreferredHeight(getGraphics(), listWidth);
			return new Dimension(listWidth, height);
		}
	}

	
	/**
	 * <code>DefaultListModel</code> に表示更新の通知処理を追加したモデルです。
	 */
	private static class ListModelImpl extends DefaultListModel {

		private ListModelImpl() {
			super();
		}
		
		/**
		 * <code>DefaultListModel</code> が持つそれぞれの要素の表示変更を示す
		 * イベントをポストします。
		 */
		public void fireContentsChanged() {
			// Notifies the list's listeners that every entry may have changed, so they repaint all
			// rows.
			fireContentsChanged(this, 0, getSize());
		}
	}

	static{
		// Registered when the class is loaded, before any instance calls
		// MessageCreator.createMessage with keys from these bundles.
		MessageCreator.addResourceBundle( InstanceCreatorResourceKeys.RESOURCE_NAME );
		// Each bundle is registered with the class loader of its keys class.
		MessageCreator.addResourceBundle( DashboardResourceKeys.RESOURCE_NAME,DashboardResourceKeys.class.getClassLoader() );
		MessageCreator.addResourceBundle( DimensionToolResourceKeys.RESOURCE_NAME,DimensionToolResourceKeys.class.getClassLoader() );
	}
}
