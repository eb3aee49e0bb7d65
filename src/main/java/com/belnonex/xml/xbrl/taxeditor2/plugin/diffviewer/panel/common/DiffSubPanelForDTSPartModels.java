/*
 * Shows, beneath the diff tables, the attributes of the document behind the selected DTSPartModel
 * row on each side. A basic-attribute tab holds two XBRLDocumentViewPanel views and a
 * user-attribute tab holds two read-only UserAttrListEditPanel tables. Whenever a table selection
 * changes, tableSelected reloads all four panels, looks up the document's diff infos in the
 * XBRLRootDiffInfo to color changed fields, and puts a diff icon on each tab. Cell colors of the
 * user-attribute tables come from one UserAttrColorResolver per side, which holds the schema that
 * updateUserAttrPanel last loaded and is cleared before each reload.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.XMLSchemaDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.swing.table.ColorResolver;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class DiffSubPanelForDTSPartModels extends DiffSubPanel {

	/**
	 * Colors only the value column of one side's user-attribute table. Each row's attribute is
	 * matched by namespace URI and local name against the selected schema's diff infos, and
	 * firstSide picks which half of each diff entry is compared.
	 */
	private class UserAttrColorResolver implements ColorResolver {
		private UserAttrListEditPanel panel;

        /**
         * Set by updateUserAttrPanel for the selected schema and cleared on each reload; while
         * null, every cell falls back to the table background.
         */
        private XMLSchema schema;

        /**
         * True for the first (left) side; decides which attribute of each UserAttrDiffInfo and
         * which value of each ModifiedInfo this resolver compares.
         */
        private boolean firstSide;

        /**
         * コンストラクター
         * @param panel 属性パネル
         * @param firstSide trueの場合、比較の左側
         */
        public UserAttrColorResolver( UserAttrListEditPanel panel, boolean firstSide ){
			this.panel = panel;
            this.firstSide = firstSide;
		}


        /**
         * スキーマをクリアする。
         */
        public synchronized void clearSchema(){
            schema = null;
        }

        /**
         * スキーマをセットする。
         * @param sch スキーマ
         */
        public synchronized void setSchema( XMLSchema sch ){
            clearSchema();
            this.schema = sch;
        }

		/**
		 * Synchronized together with setSchema and clearSchema, so the schema cannot change
		 * between the hasSchema check and the later reads within one resolve.
		 */
		public synchronized Color resolveBackground( int row, int col ) {
            if ( col != 1 ){
                return null;
            }
            if ( hasSchema() ){
                UserAttrList uaList = getSchemaUserAttrs();
                // Rows beyond the schema's attribute count fall through to the table's normal
                // background.
                if ( row < uaList.getLength() ){
                    // A null namespace becomes an empty string, which further down marks
                    // schema-definition attributes that have no namespace.
                    String uri = StringUtils.getNonNullString( uaList.getNamespaceURI( row ) );
                    String name = uaList.getLocalName( row );

                    // 追加・削除属性チェック
                    DiffInfoList schemaDiffInfoList = getSchemaDiffInfoList();
                    int len = schemaDiffInfoList.size();
                    for ( int i = 0; i < len; i++ ){
                        DiffInfo schemaDiffInfo = schemaDiffInfoList.get( i );
                        if ( schemaDiffInfo.getType() != 3 ){
                            continue;
                        }
                        // UserAttrDiff の属性一覧を取得
                        DiffInfoList uaDiffInfoList = getUserAttrDiffInfoList2( schemaDiffInfo );
                        if ( uaDiffInfoList != null ){
                            int size = uaDiffInfoList.size();
                            UserAttrDiffInfo uaDiffInfo = null;
                            UserAttr ua1 = null;
                            UserAttr ua2 = null;

                            for ( int j = 0; j < size; j++ ){
                                uaDiffInfo = (UserAttrDiffInfo )uaDiffInfoList.get( j );
                                ua1 = uaDiffInfo.getFirstUserAttr();
                                ua2 = uaDiffInfo.getSecondUserAttr();
                                // The second side colors an entry of type 1 or 3 by its second
                                // attribute, and the first side colors an entry of type 2 or 3 by
                                // its first attribute, so each side marks only attributes present
                                // on it.
                                if ( !firstSide && ua2 != null ){
                                    if ( DiffUtils.equals( ua2.getLocalName(), name )
                                         && DiffUtils.equals( ua2.getNamespaceURI(), uri ) ){
                                        if ( uaDiffInfo.getType() == 1 || uaDiffInfo.getType() == 3 ){
                                            return getColor( uaDiffInfo );
                                        }
                                    }
                                }
                                else if ( firstSide && ua1 != null ){
                                    if ( DiffUtils.equals( ua1.getLocalName(), name )
                                         && DiffUtils.equals( ua1.getNamespaceURI(), uri ) ){
                                        if ( uaDiffInfo.getType() == 2 || uaDiffInfo.getType() == 3 ){
                                            return getColor( uaDiffInfo );
                                        }
                                    }
                                }
                            }
                        }

                        // スキーマ定義固有属性
                        if ( uri.length() == 0 ){
                            // Schema-level values are looked up by raw label with the first letter
                            // capitalized, so a local name such as abstract is compared with the
                            // label Abstract; an empty or null name finds nothing.
                            ModifiedInfo modInfo = findModifiedInfo( schemaDiffInfo,
                            		( name != null && name.length() > 0) ?
									name.substring( 0, 1 ).toUpperCase() + name.substring( 1 )
									: null );
                            if ( modInfo != null ){
                                String val1 = modInfo.getFirstValue();
                                String val2 = modInfo.getSecondValue();
                                // A side is colored only when it has a value. With base info the
                                // color comes from getColor for that label; otherwise an empty
                                // value on the other side gives added or removed, and a present
                                // one gives modified.
                                if ( !firstSide && val2 != null && val2.length() > 0 ){
                                    // 基底文書との比較の場合に色を付ける
                                    if ( schemaDiffInfo.hasBaseInfo() ){
                                        return getColor( schemaDiffInfo,
                                                modInfo.getRawLabel() );
                                    }
                                    else
                                    if ( val1 == null || val1.length() == 0 ){
                                        return DiffViewerUtils.COLOR_ADDED;
                                    }
                                    else {
                                        return DiffViewerUtils.COLOR_MODIFIED;
                                    }
                                }
                                else
                                if ( firstSide && val1 != null && val1.length() > 0 ){
                                    // 基底文書との比較の場合に色を付ける
                                    if ( schemaDiffInfo.hasBaseInfo() ){
                                        return getColor( schemaDiffInfo,
                                                modInfo.getRawLabel() );
                                    }
                                    else
                                    if ( val2 == null || val2.length() == 0 ){
                                        return DiffViewerUtils.COLOR_REMOVED;
                                    }
                                    else {
                                        return DiffViewerUtils.COLOR_MODIFIED;
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // Unmatched cells fall back to the table's own background, or to null when no panel
            // was given.
            if ( panel != null ){
                return panel.getTable().getBackground();
            }
            return null;
		}

        public Color resolveForeground( int row, int col ) {
            return null;
        }

        public Color resolveSelectionBackground( int row, int col ) {
            return null;
        }

        public Color resolveSelectionForeground( int row, int col ) {
            return null;
        }

        private boolean hasSchema(){
            return schema != null;
        }

        private UserAttrList getSchemaUserAttrs(){
            return schema != null ?
                    schema.getUserAttrs() : null;
        }

        /**
         * getXBRLRootDiffInfo is called before the schema check, so a root must exist even on the
         * path that returns null.
         */
        private DiffInfoList getSchemaDiffInfoList(){
            XBRLRootDiffInfo root = getXBRLRootDiffInfo();
            return schema != null
                   ? root.getDiffInfoList( schema ) : null;
        }

        private DiffInfoList getUserAttrDiffInfoList2( DiffInfo di ){
            return ( schema != null && di instanceof XMLSchemaDiffInfo ) ?
            		((XMLSchemaDiffInfo)di).getUserAttrDiffInfoList() : null;
        }

        /**
         * Returns the first modified info whose raw label equals name exactly, or null for a null
         * name, for no schema, or for a diff info that is not an XMLSchemaDiffInfo.
         */
        private ModifiedInfo findModifiedInfo( DiffInfo di, String name ){
            if ( schema != null && di instanceof XMLSchemaDiffInfo
                 && name != null ){
                ModifiedInfo[] modInfos = ((XMLSchemaDiffInfo)di).getModifiedInfos();
                for ( int i = 0; i < modInfos.length; i++ ){
                    if ( name.equals( modInfos[i].getRawLabel() ) ){
                        return modInfos[i];
                    }
                }
            }
            return null;
        }

	}



	private JTabbedPane m_tabPanel;
	/**
	 * The 1 fields show the first compared side and the 2 fields the second, matching
	 * getFirstDiffTablePanel and getSecondDiffTablePanel in tableSelected.
	 */
	private XBRLDocumentViewPanel m_docPanel1;
	private XBRLDocumentViewPanel m_docPanel2;
	private UserAttrListEditPanel m_uaPanel1;
	private UserAttrListEditPanel m_uaPanel2;
	private ColorResolver m_uaColResolver1;
	private ColorResolver m_uaColResolver2;


	/**
	 * コンストラクタ
	 */
	public DiffSubPanelForDTSPartModels( Frame owner ){
		super();

		// Tab 0 holds the basic attributes and tab 1 the user attributes. updateDocumentPanel and
		// updateUserAttrPanel set icons by these indexes, so the addTab order must stay.
		m_tabPanel = new JTabbedPane();
		JPanel docPanelBase = new JPanel( new BorderLayout() );
		JPanel uaPanelBase = new JPanel( new GridLayout( 1, 2 ) );
		JPanel docPanel = new JPanel( new GridLayout( 1, 2 ) );
		// Placed at NORTH so the two document views keep their preferred height instead of
		// stretching to fill the tab.
		docPanelBase.add( docPanel, BorderLayout.NORTH );
		m_tabPanel.addTab( MessageCreator.createMessage( "panel.title.basicAttr" ),
				   docPanelBase  );
		m_tabPanel.addTab( MessageCreator.createMessage( "panel.title.otherAttr" ),
				   uaPanelBase );

		// The tab pane goes into the bottom part of the superclass's m_panel.
		m_panel.add( m_tabPanel, JSplitPane.BOTTOM );

		m_panel.setDividerLocation( 400 );



		m_docPanel1 = new XBRLDocumentViewPanel();
		m_docPanel2 = new XBRLDocumentViewPanel();
		m_uaPanel1 = new UserAttrListEditPanel( owner );
		m_uaPanel2 = new UserAttrListEditPanel( owner );
		// Both user-attribute tables are view-only: no editing, no buttons or menus, and no
		// double-click editing.
		m_uaPanel1.setEditable( false );
		m_uaPanel2.setEditable( false );
		m_uaPanel1.setButtonsAndMenusVisible( false );
		m_uaPanel2.setButtonsAndMenusVisible( false );
		m_uaPanel1.setDoubleClickEditEnabled( false );
		m_uaPanel2.setDoubleClickEditEnabled( false );

		docPanel.add( m_docPanel1 );
		docPanel.add( m_docPanel2 );
		uaPanelBase.add( m_uaPanel1 );
		uaPanelBase.add( m_uaPanel2 );

		// Resolver 1 serves the first side and resolver 2 the second. updateUserAttrPanel later
		// casts each panel's resolver back to UserAttrColorResolver, so these must stay installed.
		m_uaColResolver1 = new UserAttrColorResolver( m_uaPanel1, true );
		m_uaColResolver2 = new UserAttrColorResolver( m_uaPanel2, false );
		m_uaPanel1.setColorResolver( m_uaColResolver1 );
		m_uaPanel2.setColorResolver( m_uaColResolver2 );

		resetDocumentPanelBackground( m_docPanel1 );
		resetDocumentPanelBackground( m_docPanel2 );
	}


	public DiffTablePanel createDiffTablePanel() {
		return new DiffTablePanelForDTSPartModels();
	}


	public JTabbedPane getTabbedPane() {
		return m_tabPanel;
	}


	public void setFirstEditorView( EditorView firstEditorView ){
		super.setFirstEditorView( firstEditorView );
		// Also passes the view to the first side's user-attribute panel.
		m_uaPanel1.setEditorView( firstEditorView );
	}

	public void setSecondEditorView( EditorView secondEditorView ){
		super.setSecondEditorView( secondEditorView );
		m_uaPanel2.setEditorView( secondEditorView );
	}


    /**
     * サブクラスでテーブル固有のアクションを処理する。
     */
	protected void tableSelected(){
		// Both sides write their icon to the same tab, so the tab 0 and tab 1 icons shown
		// afterwards are the ones computed for the second table. The superclass handler runs last,
		// after the panels are refreshed.
		updateDocumentPanel( getFirstDiffTablePanel(), m_docPanel1 );
    	updateDocumentPanel( getSecondDiffTablePanel(), m_docPanel2 );

    	updateUserAttrPanel( getFirstDiffTablePanel(), m_uaPanel1 );
    	updateUserAttrPanel( getSecondDiffTablePanel(), m_uaPanel2 );

		super.tableSelected();
    }

    /**
     * 基本属性パネルの選択されたノードに応じた色を設定する。
     * @param tablePanel
     * @param docPanel
     */
	private void updateDocumentPanel( DiffTablePanel tablePanel,
			XBRLDocumentViewPanel docPanel ){
		// Clearing the colors and the document first means that no selection, or a row that is not
		// a DTSPartModel, leaves an empty uncolored view and a zero-type icon.
		resetDocumentPanelBackground( docPanel);

		docPanel.setXBRLDocument( null );

		int docDiffType = 0;
		int row = tablePanel.getSelectedRow();
		// getSelectedRow gives -1 without a selection; the upper bound also guards against an
		// index past the current rows.
		if ( row >= 0 && row < tablePanel.getRowCount() ){
			DiffNode node = tablePanel.getDiffNodeAt( row );
			Object nodeObject = node.getObject();
			if ( nodeObject instanceof DTSPartModel ){
				XBRLDocument doc = ( (DTSPartModel)nodeObject ).getChildDocument();
				// Only nodes of type TYPE_MODIFIED are colored; other node types show plain values
				// and keep docDiffType 0.
				if ( node.getDiffType().getType() == DiffType.TYPE_MODIFIED ){
					// 同じ属性のみ。それ以外は差分アイコンを表示させない
					docDiffType = computeDocumentDiffType( docPanel, doc );
				}
				docPanel.setXBRLDocument( doc );
			}
		}

		Icon icon = DiffViewerUtils.getDiffIcon( docDiffType );
		m_tabPanel.setIconAt( 0, icon );

		docPanel.repaint();
	}

	/**
	 * ユーザー定義属性の差分を設定する。
	 * @param tablePanel
	 * @param uaPanel
	 */
	private void updateUserAttrPanel( DiffTablePanel tablePanel,
			UserAttrListEditPanel uaPanel ){
		// Emptying the table and the resolver's schema first ensures a non-schema selection shows
		// nothing and uses default colors.
		uaPanel.setUserAttrs( null );
		( (UserAttrColorResolver) uaPanel.getColorResolver() ).clearSchema();

		int docDiffType = 0;

		int row = tablePanel.getSelectedRow();
		if ( row >= 0 && row < tablePanel.getRowCount() ){
			DiffNode node = tablePanel.getDiffNodeAt( row );
			Object nodeObject = node.getObject();
			if ( nodeObject instanceof DTSPartModel ){
				XBRLDocument doc = ( (DTSPartModel)nodeObject ).getChildDocument();
				// Only XML schema documents fill this tab; other document types leave it empty.
				if ( doc != null && doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA ){
					// 変更属性有無チェック
					XMLSchema schema = (XMLSchema)doc;
					if ( node.getDiffType().getType() == DiffType.TYPE_MODIFIED ){
						// スキーマ定義の差分比較では同じ属性のみ。
						// それ以外は差分アイコンを表示させない
						docDiffType = computeUserAttrDiffType( uaPanel, schema );
					}
					// Attributes and schema are set together, so the resolver colors the rows now
					// in the table.
					uaPanel.setUserAttrs( schema.getUserAttrs() );
					( (UserAttrColorResolver) uaPanel.getColorResolver() ).setSchema( schema );
				}
			}
		}

		Icon icon = DiffViewerUtils.getDiffIcon( docDiffType );
		// Guards the icon write in case the second tab is absent.
		if ( m_tabPanel.getTabCount() > 1 ){
			m_tabPanel.setIconAt( 1, icon );
		}

		// テーブル再描画
		uaPanel.repaint();
		// Clears any row still selected from the previous schema.
		uaPanel.getTable().clearSelection();
	}

	/**
	 * 基本属性の差分情報から、色を付ける
	 * @param panel
	 * @param doc
	 * @return
	 */
	private int computeDocumentDiffType( XBRLDocumentViewPanel panel, XBRLDocument doc ){

		// For each type-3 XBRLDocumentDiffInfo of doc, colors each flagged field of panel and
		// passes the running value through getDiffType with that field's label. It returns 0 when
		// nothing is flagged.
		int docDiffType = 0;
		XBRLRootDiffInfo root = getXBRLRootDiffInfo();
		// root.getDiffInfoList must not return null here, since size is read at once.
		DiffInfoList docDiffInfoList = root.getDiffInfoList( doc );
		int len = docDiffInfoList.size();
		for ( int j = 0; j < len; j++ ){
			DiffInfo di = docDiffInfoList.get( j );
			if ( di instanceof XBRLDocumentDiffInfo
			    && ((XBRLDocumentDiffInfo)di).getType() == 3 ){
			    // 同じ属性のみ。それ以外は差分アイコンを表示させない
				XMLSchemaDiffInfo sdi = ( di instanceof XMLSchemaDiffInfo ) ?
						(XMLSchemaDiffInfo)di : null;
				if ( ((XBRLDocumentDiffInfo)di).isSystemIdModified() ){
					panel.setBackgroundForSystemId( getColor( di, "SystemId" ) );
					docDiffType = getDiffType( docDiffType, di, "SystemId" );
				}
				if ( sdi != null && sdi.isTargetNamespaceModified() ){
					panel.setBackgroundForNamespaceURI( getColor( di, "TargetNamespace" ) );
					docDiffType = getDiffType( docDiffType, di, "TargetNamespace" );
				}
				if ( ((XBRLDocumentDiffInfo)di).isSchemaLocationModified() ){
					panel.setBackgroundForSchemaLocation( getColor( di, "SchemaLocation" ) );
					panel.setToolTipTextForSchemaLocation( (XBRLDocumentDiffInfo)di, doc );
					docDiffType = getDiffType( docDiffType, di, "SchemaLocation" );
				}
				// Namespace declaration differences have no single label, so null is passed for
				// both color and type.
				if ( ((XBRLDocumentDiffInfo)di).getNamespaceDeclarationDiffInfoList().size() > 0 ){
					panel.setBackgroundForNamespaceDeclarations( getColor( di, null ) );
					panel.setToolTipTextForNamespaceDeclarations( (XBRLDocumentDiffInfo)di, doc );
					docDiffType = getDiffType( docDiffType, di, null );
				}
			}
		}

		return docDiffType;
	}




	/**
	 * 属性定義テーブルから、差分をチェックする。
	 * @param panel
	 * @param doc
	 * @return
	 */
	private int computeUserAttrDiffType( UserAttrListEditPanel panel, XMLSchema doc ){
		// For each type-3 XMLSchemaDiffInfo of doc, a non-empty user-attribute diff list sets 1,
		// and a conflicting entry in it sets 2 and stops that scan; 0 means no such differences
		// were found.
		int docDiffType = 0;
		XBRLRootDiffInfo root = getXBRLRootDiffInfo();
		DiffInfoList docDiffInfoList = root.getDiffInfoList( doc );
		int len = docDiffInfoList.size();
		for ( int j = 0; j < len; j++ ){
			DiffInfo di = docDiffInfoList.get( j );
			if ( di.getType() == 3
				&& di instanceof XMLSchemaDiffInfo ){
			    // 同じ属性のみ。それ以外は差分アイコンを表示させない
				XMLSchemaDiffInfo sdi = (XMLSchemaDiffInfo)di;
				// 属性追加データ差分存在確認
				DiffInfoList uadil = sdi.getUserAttrDiffInfoList();
				if ( uadil.size() > 0 ){
					// 同じ属性のみ。それ以外は差分アイコンを表示させない
					docDiffType = 1;
					int size = uadil.size();
					for ( int i = 0; i < size; i++ ){
						if ( uadil.get( i ).isConflictingUBI() ){
							docDiffType = 2;
							break;
						}
					}
				}
				// Schema-level attributes are scanned only while no conflict has been found. Each
				// label is turned back into an attribute name, so Abstract becomes abstract, and
				// only names in SKIP_LOCAL_ATTR_SET count: they set 1, or set 2 and break when
				// conflicting.
				if ( docDiffType != 2 ){
					// スキーマ固有差分存在確認
					ModifiedInfo[] modInfos = sdi.getModifiedInfos();
					int len2 = modInfos.length;
					for ( int j1 = 0; j1 < len2; j1++ ){
						String name = modInfos[j1].getRawLabel();
						if ( name != null && name.length() > 0 ){
							name = name.substring( 0, 1 ).toLowerCase() + name.substring( 1 );
						}
						else {
							name = null;
						}
						if ( XMLSchemaDiffInfoImpl.SKIP_LOCAL_ATTR_SET
							 .contains( name ) ){
							docDiffType = 1;
							if ( modInfos[j1].isConflictingUBI() ){
								docDiffType = 2;
								break;
							}
						}
					}
				}
			}
		}
		return docDiffType;
	}


	/**
	 * パネルの背景色を初期化する。
	 * @param panel
	 */
	private void resetDocumentPanelBackground( XBRLDocumentViewPanel panel ){
		// The look-and-feel text field background is the uncolored state that every update starts
		// from.
		panel.setBackgroundForAll( UIManager.getColor( "TextField.background" ) );
	}
}
