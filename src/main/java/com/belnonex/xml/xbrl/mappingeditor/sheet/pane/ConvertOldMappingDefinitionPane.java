/*
 * Adds a File-menu item that loads a mapping definition file through the XBRL 2.1 unmarshaler and
 * installs it as the editor's root mapping. When the configured sheet file is an .xls workbook,
 * the sheet locations are also recalculated against that workbook. init builds the menu item,
 * registers this pane for model events and fetches the mapping function and manager that the
 * conversion later uses, so init must run before the item can be selected. The item is shown only
 * when the two map data panes report the "xbrl" and "sheet" type ids. After a conversion, a
 * ROOT_MAPPING_CHANGED event carrying the new mapping is dispatched through the parent editor.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.common.sheet.POIExcelBookLoader;
import com.belnonex.xml.xbrl.mapping.common.sheet.PackedExcelSheet;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter21.XBRL21MappingInfoMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.MappingInfoMarshaler;
import com.belnonex.xml.xbrl.mappingeditor.MappingManager;
import com.belnonex.xml.xbrl.mappingeditor.MappingManagerFunction;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.stream.StreamSource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 旧マッピング定義変換パネルクラス。<p>
 */
public class ConvertOldMappingDefinitionPane extends AbstractEditorPane
    implements ModelEventListener {
    /** ID。 */
    public static final String ID = "mapping.convertoldmapping";

    /** マッピングマネージャ機能。 */
    private MappingManagerFunction mappingFunction;

    /** マッピングマネージャ。 */
    private MappingManager mappingManager;

    /** マッピング変換メニュー。 */
    private DefaultMenuItemInfo convertMenuItem;

    /**
     * 使用しない。
     */
    @Override
    public void clean() {
    
    }

    /**
     * 【戻り値】null
     */
    @Override
    public Component getComponent() {
        // No Swing component backs this pane; it only contributes a menu item and listens for
        // model events.
        return null;
    }

    /**
     * 使用しない。
     */
    @Override
    public void repaint() {
    
    }

    /**
     * ID取得。<p>
     * 
     * @return ID
     */
    public String getId() {
        return ID;
    }

    /**
     * インスタンス生成。<p>
     * 
     * @return インスタンス
     */
    public EditorCore newInstance() {
        // The new pane has no menu item or mapping function until init runs on it.
        return new ConvertOldMappingDefinitionPane();
    }

    /**
     * 初期化。<p>
     */
    @Override
    public void init() {
        super.init();

        // The parent editor supplies the menu, model event and function managers that the rest of
        // init relies on.
        Editor editor = getParent();

        // メニュー項目作成
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        FileMenuInfo fileMenuInfo = new FileMenuInfo();
        menuProvider.addMenu(fileMenuInfo);

        //  旧マッピング定義変換メニュー作成
        convertMenuItem = new DefaultMenuItemInfo("menu.mapping.convertoldmapping");
        // The label text comes from the message resources, so it follows the active locale.
        convertMenuItem.setMenuString(MessageCreator.createMessage("mappingeditor.menuConvertOldMappingDefinition"));

        // Selecting the item runs the whole conversion synchronously in the caller's thread.
        convertMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                convertOldMappingDefinition();
            }
        });
        fileMenuInfo.addChild(convertMenuItem);

        // メニュー項目設定
        editor.getMenuManager().addMenuProvider( menuProvider );
        
        // リスナ追加
        editor.getModelEventManager().addModelEventListener( this );

        // The cast requires the function registered under this type to be a
        // MappingManagerFunction, and the field is kept because convertOldMappingDefinition reads
        // it again.
        mappingFunction = (MappingManagerFunction)editor.getFunctionManager().findFunction(
                MappingManagerFunction.FUNCTION_TYPE);
        mappingManager = mappingFunction.getMappingManager();

        // データ型判断: 旧マッピング定義[XBRL]ファイル→新マッピング定義[シート]ファイルへの変換時のみ有効
        if ( !"xbrl".equals( (mappingFunction.getMapDataPane( false )).getMapDataTypeManager().getId() ) ||
             !"sheet".equals( (mappingFunction.getMapDataPane( true )).getMapDataTypeManager().getId() ) ) {
            // Unless the pane fetched with false reports "xbrl" and the pane fetched with true
            // reports "sheet", the item is both hidden and disabled; for example "xbrl" with "csv"
            // hides it.
            convertMenuItem.setVisible( false );
            convertMenuItem.setEnabled( false );
        }
        
        else {
            convertMenuItem.setVisible( true );
            convertMenuItem.setEnabled( true );
        }
    }

    /**
     * 旧マッピング定義を変換。<p>
     * 
     */
    protected void convertOldMappingDefinition() {
        // ファイル選択画面表示
        final FileSelectionPanel passwordInputPanel = new FileSelectionPanel();
        OKCancelDialog dialog = new FormValidationOKCancelDialog( (javax.swing.JFrame)javax.swing.SwingUtilities.getRoot( getComponent() ),
                MessageCreator.createMessage("mappingeditor.menuConvertOldMappingDefinition"), passwordInputPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        // isAccepted is read straight after show, and its value decides whether anything is
        // loaded.
        dialog.show();

        // OK(有効入力後)ボタン押下
        if (!dialog.isAccepted()) {
            // When the dialog is not accepted, no file is read and the current root mapping stays
            // in place.
            return;
        }

        String fileName = passwordInputPanel.getFileString();

        // 変換
        MappingInfoMarshaler marshaler = new XBRL21MappingInfoMarshaler();

        RootMapping rm = null;
        try {
            // The path string becomes the StreamSource system ID, and the unmarshaler builds a
            // fresh RootMapping from it.
            rm = marshaler.unmarshal(new StreamSource(fileName));
        } catch (IOException ioe) {
            // An I/O failure shows its message and ends the conversion, so the current mapping is
            // kept.
            MessageDialog.showMessageDialog(getRootWindow(), ioe.getMessage(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // 旧マッピング定義からシート用マップロケーション情報に再計算
        String sheetFileName = mappingFunction.getMapDataPane( true ).getMapDataInfo().getConfigProperties().getProperty( "filename" );
        
        // .xls形式のみ処理
        if ( sheetFileName.toLowerCase().endsWith( ".xls" ) ) {
            // Only a path ending in .xls in any letter case, such as "Book.XLS", gets here; any
            // other extension discards the unmarshalled mapping without a message.
            remapSheetLocations( rm, sheetFileName );

            // The mapping is installed even when remapSheetLocations returned early on a load
            // error, so in that case its row and column values stay as unmarshalled.
            mappingManager.setRootMapping( rm );
            Model mappingModel = new MappingModel( rm );
            // Listeners, this pane included, receive the new mapping wrapped in a MappingModel,
            // with this pane given as the event source.
            getParent().getModelEventManager().dispatchModelEvent( this, mappingModel, MappingModel.ROOT_MAPPING_CHANGED );
        }
    }

    /**
     * 旧マッピング定義用マップロケーションを新マッピング定義用シートマップロケーションに再編。<p>
     * 
     * @param mapping           マッピング
     * @param sheetFileName     シートファイル名
     */
    private void remapSheetLocations( RootMapping mapping, String sheetFileName ) {

        // シートロード
        HSSFWorkbook poiBook = null;

        try {
            // If the workbook cannot be opened or parsed, a stack trace is printed and no location
            // is changed.
            poiBook = new HSSFWorkbook(new FileInputStream(sheetFileName));
        }
        catch (FileNotFoundException fne) {
            fne.printStackTrace();
            return;
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        }

        // The loaded POI workbook is wrapped as a Book, whose sheets are then cast to
        // PackedExcelSheet to translate positions.
        Book book = (new POIExcelBookLoader(poiBook, true)).getBook();

        // 単一マッピング、単一シートマップロケーションを対象に再計算
        int numChildren = mapping.getChildCount();

        // Only direct children of the root are visited; group mappings and non-sheet locations are
        // left as they are.
        for ( int i = 0; i < numChildren; i++ ) {
            Mapping m = mapping.getChild( i );

            if ( m.getMappingType() == Mapping.TYPE_SINGLE ) {
                SingleMapping sm = (SingleMapping)m;
                // The boolean argument picks which of the mapping's two locations is recalculated.
                SingleMapLocation ml = sm.getMapLocation( true );

                if ( ml instanceof SingleSheetMapLocation ) {
                    SingleSheetMapLocation sml = (SingleSheetMapLocation)ml;
                    
                    // A sheet number at or beyond the workbook's sheet count leaves the location
                    // unchanged.
                    if (sml.getSheetNumber() < book.getSheetCount()) {
                        PackedExcelSheet sheet = ((PackedExcelSheet) book.getSheet( sml.getSheetNumber() ));

                        if ( (sml.getRow() < sheet.getRowCount() && sml.getColumn() < sheet.getColumnCount())) {
                            // シート上の行・列を実際の行・列に変換
                            int realRow = sheet.getRealRow( sml.getRow() );
                            
                            // A negative result means the packed row has no real counterpart, and
                            // the location is left as it was.
                            if (realRow >= 0) {
                                int realColumn = sheet.getRealColumn( sml.getColumn() );
                                
                                if (realColumn >= 0) {
                                    // Row and column are changed together, so a location never
                                    // ends up half-converted; for example, if getRealRow(3) gives
                                    // 5 and getRealColumn(2) gives 4, the location becomes row 5,
                                    // column 4.
                                    sml.setRow( realRow );
                                    sml.setColumn( realColumn );
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * モデルイベント発生時に呼び出し。<p>
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        // The type test decides whether the event is handled, and such events must carry a
        // MappingModel because the model is cast without a check.
        if ( type.isEventTypeSupported( MappingModel.ROOT_MAPPING_CHANGED ) ) {
            MappingModel mappingModel = (MappingModel)model;
            RootMapping rootMapping = (RootMapping)mappingModel.getMapping();
            
        }
    }

    /**
     * 使用しない。
     */
    public void modelSelectionChanged(Object source, Model model) {
    
    }
}
