/*
 * Shows a NamePanelBase in an OK/Cancel dialog that is sized to its content, capped at 800 pixels
 * wide and centered on the parent. When the window first opens, keyboard focus moves to the
 * panel's text field so a name can be typed right away.
 */
package com.belnonex.xml.xbrl.xwexplorer.dialog;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwexplorer.panel.NamePanelBase;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 
 * 名前入力ダイアログクラスです。
 *
 */
public class NameOKCancelDialog extends FormValidationOKCancelDialog {

	/* *********************************************************************
	 * 定数定義
	 * *******************************************************************/
	/** シリアルバージョン */
	private static final long serialVersionUID = 4182132597838113809L;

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
	public NameOKCancelDialog(Frame parent, String title, NamePanelBase component) {
		super(parent, title, component);
		
        setResizable(true);
        pack();

        Dimension d = getSize();
        
        // The width is capped after pack and the packed height is kept, so for example 950x200
        // becomes 800x200.
        if(d.width > 800) setSize(800, d.height);
        
    	// Centering after the cap places the dialog by its final size.
    	SwingUtils.centeringComponent(parent, this);

    	registListener();
	}
	
	/**
	 * リスナーの登録を行います。
	 */
	private void registListener(){

		this.addWindowListener( new WindowAdapter() {
            public void windowOpened(WindowEvent e)
            {
            	// The panel is looked up when the event fires; the cast holds because the
            	// constructor only accepts a NamePanelBase.
            	NamePanelBase dialogComponent =
        			(NamePanelBase)NameOKCancelDialog.this.getDialogComponent();
            	
            	dialogComponent.getTextField().requestFocus();
            }
        });
	}

}
