/*
 * Base panel for dialogs: subclasses place content in the center panel and buttons in the south
 * panel, and supply the close action. Each createJDialog overload finds the window that owns the
 * given component, builds a JDialog owned by it and passes it to configureDialog. configureDialog
 * installs this panel as content, routes both the window's close button and the ESC key to
 * getCloseAction, applies getWindowTitle when the dialog has no title, and packs it. The title
 * helpers work on whichever Frame or Dialog the panel sits in.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog;

import com.belnonex.xml.xbrl.taxeditor2.util.GUIUtil;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * タクソノミエディタ全体で用いるダイアログ用のパネルの基本クラスです。
 */
public abstract class TEDialogPane extends JPanel {

    /** ダイアログプレインの中心部分に表示するコンポーネントが
     * 格納されるパネルです。
     */
    private JPanel _pnlCenter = new JPanel();
    
    /** ダイアログプレインの南部分に表示するコンポーネントが
     * 格納されるパネルです。
     */
    private JPanel _pnlSouth = new JPanel();
    
    /**
     * コンストラクタです。
     */
    public TEDialogPane() {
        super();
        
        // 南部のパネルの構成
        _pnlSouth.setBorder(BorderFactory.createEmptyBorder( 10, 0, 10, 0 ));
        // Buttons in the south panel are centered with 10-pixel gaps, and the panel has 10 pixels
        // of space above and below.
        _pnlSouth.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));

        // メインパネルの編集
        this.setLayout(new BorderLayout());
        this.add(_pnlCenter, BorderLayout.CENTER);
        
        this.add(_pnlSouth, BorderLayout.SOUTH);
        
        // The outer border leaves 10 pixels at the top and on both sides but none at the bottom,
        // where the south panel's own border supplies the spacing.
        this.setBorder(BorderFactory.createEmptyBorder( 10, 10, 0, 10 ));
    }
    
    /**
     * ダイアログの中部のパネルを取得します。 
     * @return 中部のパネル
     */
    protected JPanel getCenterPanel(){
        // Subclasses add their content here; it fills the CENTER area and stretches with the
        // dialog.
        return _pnlCenter;
    }
    
    /**
     * ダイアログのボタン部分のパネルを取得します。 
     * @return ボタン部分のパネル
     */
    protected JPanel getSouthPanel(){
        return _pnlSouth;
    }
    
    /**
     * このダイアログ専用のクローズ用アクションを取得します。 
     * @return クローズ用のアクション
     */
    protected abstract Action getCloseAction();
    
    /**
     * このダイアログプレインに割り当てるウィンドウタイトルを取得します。 
     * このタイトルを割り当てない場合は、ここでnullを返します。
     * @return ウィンドウタイトル
     */
    public String getWindowTitle(){
        return null;
    }
    
    /**
     * このダイアログプレインをクローズします。
     * 親のダイアログが取得できない場合は何もしません。
     */
    public void closeOwnerWindow(){
        // Only an owning JDialog is looked up, and it is hidden; if there is no such owner,
        // nothing happens.
        Window ownerWindow = GUIUtil.getOwnerJDialog(this);
        if(ownerWindow != null){
            ownerWindow.setVisible(false);
        }
    }
    
    /**
     * ダイアログもしくはフレームのタイトルを取得します。
     * @return タイトル。親が取得できない場合はnullを返します。
     */
    public String getOwnerWindowTitle(){
        // Returns null when there is no owner, or when the owner is neither a Frame nor a Dialog.
        Window ownerWindow = GUIUtil.getOwnerWindow(this);
        if(ownerWindow != null){
            if(ownerWindow instanceof Frame){
                Frame ownerFrame = (Frame)ownerWindow;
                return ownerFrame.getTitle();
            }else if(ownerWindow instanceof Dialog){
                Dialog ownerDialog = (Dialog)ownerWindow;
                return ownerDialog.getTitle();
            }
        }
        return null;
    }
    
    
    /**
     * ダイアログもしくはフレームのタイトルを設定します。
     * 既にタイトルバーが割り当てられている場合は、このタイトルバーを
     * 維持します。
     */
    public void setOwnerWindowTitle(){
        // Applies the subclass title without overwriting, so an owner that already has a non-empty
        // title keeps it.
        this.applyWindowTitle(GUIUtil.getOwnerWindow(this), 
                this.getWindowTitle(), false);
    }
    
    /**
     * ダイアログもしくはフレームのタイトルを設定します。
     * 
     * @param title ユーザが与えるタイトルバー
     */
    public void setOwnerWindowTitle(String title){
        // Overwrites any existing title, except that a null or empty title is ignored.
        this.applyWindowTitle(GUIUtil.getOwnerWindow(this), title, true);
    }
  
    /** 指定されたウィンドウに標題を設定します。
     * 
     * @param owner 親ウィンドウ
     * @param title タイトル
     * @param overWrite 既にタイトルバーが割り当てられている場合も上書きします。
     */
    private void applyWindowTitle(Window owner, String title, boolean overWrite){
        if(owner == null) return;
        // A null or empty title never changes anything, even when overWrite is true.
        if(title == null || title.length() <= 0) return;
        if(owner instanceof Frame){
            Frame frame = (Frame)owner;
            if(overWrite 
                    || frame.getTitle() == null 
                    || frame.getTitle().length() <= 0){
                frame.setTitle(title);
            }
        }
        if(owner instanceof Dialog){
            Dialog dialog = (Dialog)owner;
            if(overWrite 
                    || dialog.getTitle() == null 
                    || dialog.getTitle().length() <= 0){
                dialog.setTitle(title);
            }
        }
    }

    /**
     * JDialogを構成します。
     * @param dialog ダイアログ
     * @return 変更後のダイアログ
     */
    private JDialog configureDialog(JDialog dialog){
        // ダイアログの構成
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        // With DO_NOTHING_ON_CLOSE the close button does not hide the dialog by itself; it only
        // fires the close action, so a null or disabled action leaves the dialog open.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
                Action closeAction = TEDialogPane.this.getCloseAction();
                if(closeAction != null && closeAction.isEnabled()){
                    closeAction.actionPerformed(new ActionEvent(
                            this, 
                            ActionEvent.ACTION_PERFORMED, 
                            e.paramString()));
                }
            }
        });
        // Windowタイトルの付与
        this.applyWindowTitle(dialog, this.getWindowTitle(), false);
        
        // ESCキーアクションを登録 
        dialog.getRootPane().getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                "close-it");
        // Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so ESC reaches the same close action
        // whichever child has focus; the key "close-it" links the input map entry to this action.
        dialog.getRootPane().getActionMap().put(
                "close-it", new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                Action closeAction = TEDialogPane.this.getCloseAction();
                if(closeAction != null && closeAction.isEnabled()){
                    closeAction.actionPerformed(new ActionEvent(
                            this, 
                            ActionEvent.ACTION_PERFORMED, 
                            e.paramString()));
                }
            }
        });
        // Packs after content and title are set, so the dialog takes this panel's preferred size.
        // A title passed to the JDialog constructor, as in createJDialog(parent, title), survives
        // because applyWindowTitle above does not overwrite a non-empty title.
        dialog.pack();
        
        return dialog;
    }
    
    /**
     * このパネルを持つタイトル無しのダイアログを作成します。
     * 親も不明です。
     * @return ダイアログ
     */
    public JDialog createJDialog(){
        // With no owner given, JDialog's no-argument constructor supplies Swing's shared hidden
        // frame as the owner.
        return configureDialog(new JDialog());
    }
    
    /**
     * 指定されたコンポーネントを親フレームとしてもつタイトル無しの
     * ダイアログを作成します。
     * 親は直接のウィンドウ（フレームもしくはダイアログ）です。
     * @param parent 親コンポーネント
     * @return ダイアログ
     */
    public JDialog createJDialog(Component parent){
        // A null owner or a Frame uses the Frame constructor and a Dialog owner uses the Dialog
        // constructor; any other Window, such as a JWindow, is rejected with TERuntimeException.
        Window ownerFrame = GUIUtil.getOwnerWindow(parent);
        if(ownerFrame == null || ownerFrame instanceof Frame){
            return configureDialog(new JDialog((Frame)ownerFrame));
        }else if(!(ownerFrame instanceof Dialog) && ownerFrame != null){
            throw new TERuntimeException("invalid owner");
        }else{
            return configureDialog(new JDialog((Dialog)ownerFrame));
        }
    }
    
    /**
     * 指定されたコンポーネントを親フレームとしてもつタイトル無しの
     * ダイアログを作成します。
     * 親は直接のウィンドウ（フレームもしくはダイアログ）です。
     * @param parent 親コンポーネント
     * @param modal モーダルであることを表すフラグ（true:モーダル）
     * @return ダイアログ
     */
    public JDialog createJDialog(Component parent, boolean modal){
        // Same owner rules as the single-argument version, with modality passed on; when true, the
        // dialog blocks input to other windows while shown.
        Window ownerFrame = GUIUtil.getOwnerWindow(parent);
        if(ownerFrame == null || ownerFrame instanceof Frame){
            return configureDialog(new JDialog((Frame)ownerFrame, modal));
        }else if(!(ownerFrame instanceof Dialog) && ownerFrame != null){
            throw new TERuntimeException("invalid owner");
        }else{
            return configureDialog(new JDialog((Dialog)ownerFrame, modal));
        }
    }

    /**
     * 指定されたコンポーネントを親フレームとしてもつタイトル付きの
     * ダイアログを作成します。
     * 親は直接のウィンドウ（フレームもしくはダイアログ）です。
     * @param parent 親コンポーネント
     * @param title タイトル
     * @return ダイアログ
     */
    public JDialog createJDialog(Component parent, String title){
        Window ownerFrame = GUIUtil.getOwnerWindow(parent);
        if(ownerFrame == null || ownerFrame instanceof Frame){
            return configureDialog(new JDialog((Frame)ownerFrame, title));
        }else if(!(ownerFrame instanceof Dialog) && ownerFrame != null){
            throw new TERuntimeException("invalid owner");
        }else{
            return configureDialog(new JDialog((Dialog)ownerFrame, title));
        }
    }
    
    /**
     * Same owner rules as the other overloads, with both a title and modality; the given title
     * takes precedence over getWindowTitle unless it is null or empty.
     */
    public JDialog createJDialog(Component parent, String title, 
            boolean modal){
        Window ownerFrame = GUIUtil.getOwnerWindow(parent);
        if(ownerFrame == null || ownerFrame instanceof Frame){
            return configureDialog(new JDialog((Frame)ownerFrame, 
                    title, modal));
        }else if(!(ownerFrame instanceof Dialog) && ownerFrame != null){
            throw new TERuntimeException("invalid owner");
        }else{
            return configureDialog(new JDialog((Dialog)ownerFrame, 
                    title, modal));
        }
    }

}
