/*
 * Shows an ItemSelectionPanel in an OK/Cancel dialog that is sized to its content, capped at 800
 * pixels wide and centered on the parent. Once the window opens, focus goes to the panel's list,
 * and pressing Enter or double-clicking in that list calls accept.
 */
package com.belnonex.xml.xbrl.xwexplorer.dialog;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwexplorer.panel.ItemSelectionPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 
 * 選択ダイアログクラスです。
 *
 */
public class ItemSelectionOKCancelDialog extends FormValidationOKCancelDialog {

	/* *********************************************************************
	 * 定数定義
	 * *******************************************************************/
	/** シリアルバージョン */
	private static final long serialVersionUID = 2685518955926836109L;

	/* *********************************************************************
	 * コンストラクタ
	 * *******************************************************************/
	/**
	 * コンストラクタ
	 * 
	 * @param parent		親フレーム
	 * @param title			ダイアログタイトル
	 * @param component		内包するパネル
	 */
	public ItemSelectionOKCancelDialog(Frame parent, String title, ItemSelectionPanel component) {
		super(parent, title, component);
		
        setResizable(true);
        // pack sets the window to its content's preferred size first; only then is the width
        // capped, keeping the packed height, so 1000x400 becomes 800x400 while 600x400 is left
        // alone.
        pack();
        
        Dimension d = getSize();
        
        if(d.width > 800) setSize(800, d.height);
        
    	// Centering comes after the cap so it is based on the final size.
    	SwingUtils.centeringComponent(parent, this);

    	registListener();
	}
	
	/**
	 * リスナーの登録を行います。
	 */
	private void registListener(){

		// Declared final so the anonymous listeners can capture it; the cast holds because the
		// constructor only accepts an ItemSelectionPanel.
		final ItemSelectionPanel dialogComponent =
			(ItemSelectionPanel)this.getDialogComponent();
		
		this.addWindowListener( new WindowAdapter() {
            public void windowOpened(WindowEvent e)
            {
                // windowOpened fires on the first display, which is when the list can actually
                // take focus.
                dialogComponent.requestFocusToList();
            }
        });
		
		dialogComponent.getList().addKeyListener( new KeyAdapter(){
            public void keyPressed(KeyEvent aE){
                if(aE.getKeyCode() == KeyEvent.VK_ENTER)
                    accept();
            }
        });
		
		dialogComponent.getList().addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
                // getClickCount is exactly 2 only on the second click of a double-click, so a
                // third rapid click does not accept again.
                if(e.getClickCount() == 2)
                	accept();
            }
        });
	}

}
