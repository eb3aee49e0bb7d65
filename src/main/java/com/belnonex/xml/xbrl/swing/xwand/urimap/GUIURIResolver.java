/*
 * Supplies a local system id for a URI that could not be found, by asking the user through
 * dialogs. resolveURI runs the dialog work of MyRunnable on the Swing event thread and makes a
 * caller from another thread wait for its result. connectionStarted and connectionFinished bracket
 * a URL connection: called off the event thread with the connection dialog enabled, they open and
 * later dispose a cancel dialog with an animated label. Cancelling that dialog sets the flag
 * reported by canTerminateConnection, and connectionFinished clears it. Listeners are told when
 * the user accepts a new mapping, and one edit panel is reused for every request.
 */
package com.belnonex.xml.xbrl.swing.xwand.urimap;

import com.belnonex.xml.xbrl.swing.dialog.CancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.panel.URIMapEditPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.GUIURIResolverEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.GUIURIResolverListener;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIResolver;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *  GUI用URIMap拡張
 */
public final class GUIURIResolver implements URIResolver {
  
  private Frame frame;
  /** 接続ダイアログを使用する場合のtrue */
  private boolean connectionDialogEnabled;
  /**
   * Shared by every resolveURI call and reset by MyRunnable before each use.
   */
  private URIMapEditPanel mapEditPanel;
  private ArrayList listeners =new ArrayList();
  /** 接続中断ダイアログ */
  private CancelDialog cancelDialog;
  /** 接続中断ダイアログに表示されるラベル */
  private JLabel terminateLabel;
  
  /** 接続中断可能かどうかを表すフラグ(trueなら可能) */
  private boolean terminable;
  static {
    // Registers the bundles that MessageCreator.createMessage needs for the message keys used
    // below.
    MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }
  /**
   *  インスタンスを生成する
   *
   *@param frame  フレーム
   */
  public GUIURIResolver(Frame frame) {
    this.frame =frame;
    
    mapEditPanel =new URIMapEditPanel();
    // These fields are filled from the request in MyRunnable, so they are disabled and the user
    // edits only the other fields.
    mapEditPanel.setNamespaceURIEnabled(false);
    mapEditPanel.setRemoteSystemIdEnabled(false);
    terminable =false; // 接続中断可能フラグ初期化
    connectionDialogEnabled =false;
  }
  /**
   * 接続ダイアログを使用するかどうかを返す
   *
   *@return  接続ダイアログを使用する場合はtrue, 使用しない場合はfalse
   */
  public boolean useConnectionDialog() {
    return connectionDialogEnabled;
  }
  /**
   * 接続ダイアログを使用するかどうか設定する
   *
   *@param useConnectionDialog  接続ダイアログを使用する場合はtrue, 使用しない場合はfalse
   */
  public void setUseConnectionDialog(boolean useConnectionDialog) {
    this.connectionDialogEnabled =useConnectionDialog;
  }
  public String resolveURI(final String namespaceURI,String systemId) {
    // The id is unescaped before it is shown to the user and handed to the panel.
    systemId =URIUtils.getUnescapedSystemId(systemId);
    
    MyRunnable myRunnable =new MyRunnable(namespaceURI,systemId);
    
    // Swing work must run on the event thread; a caller on another thread queues it and waits,
    // while a caller already on the event thread runs it directly, because waiting there for a
    // task queued behind itself would never end.
    if(!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(myRunnable);
      // 終わるまで待機する
      try {
        myRunnable.awaitDone();
      }
      catch(InterruptedException exc) {
        // Interruption is turned into an unchecked exception, and the queued dialog may still
        // appear afterwards.
        throw new RuntimeException("Internal Error : Thread Interrupted");
      }
    }
    else {
      myRunnable.run();
    }
    // The result is null when the user cancelled the mapping dialog.
    if(myRunnable.getLocalSystemId() != null) {
      return myRunnable.getLocalSystemId();
    }
    return null;
  }
  /**
   * 接続中断可能だったらtrueを返す
   *
   *@return  接続中断可能だったらtrue
   */
  public boolean canTerminateConnection() {
    return terminable;
  }
  /**
   * URL接続開始を通知する
   * URL接続中の状態にする
   */
  public void connectionStarted() {
    // Only a caller off the event thread gets the dialog, because the runnable below stays inside
    // the dialog until it closes.
    if(useConnectionDialog() && !SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // URL接続中の状態にする
          terminateLabel =new JLabel(MessageCreator.createMessage("msg.terminateConnection"));
          
          JPanel panel =new JPanel(new BorderLayout());
          panel.setBorder(BorderFactory.createEtchedBorder());
          panel.add(terminateLabel,BorderLayout.CENTER);
          
          cancelDialog =new CancelDialog(GUIURIResolver.this.frame,
            MessageCreator.createMessage("panel.title.terminateConnection"),
            panel);
          cancelDialog.pack();
          
          int initialWidth =cancelDialog.getPreferredSize().width;
          int initialHeight =cancelDialog.getPreferredSize().height;
          // Enlarges the packed size by half: a preferred size of 200 by 80 becomes 300 by 120.
          cancelDialog.setSize((int)(initialWidth *1.5),(int)(initialHeight *1.5));
          
          if(frame != null) {
            SwingUtils.centeringComponent(frame,cancelDialog);
          }
          else {
            SwingUtils.centeringComponent(cancelDialog);
          }
          
          // The animation thread starts before the blocking wait, and the finally block stops it
          // even if showing the dialog throws.
          TerminateLabelThread terminateLabelThread =new TerminateLabelThread();
          try {
            terminateLabelThread.start();
            awaitCancel();
          }
          finally {
            terminateLabelThread.setStopped(true);
          }
        } // end of run
      });
    }
  }
  /**
   * Cancel Dialogを開く
   */
  private void awaitCancel() {
    // Relies on setVisible blocking until the dialog closes.
    cancelDialog.setVisible(true); // 終了まで待つ
    
    // connectionFinished disposes the dialog and nulls this field, which ends the loop here; if
    // the dialog closed without cancelling while the connection is still open, it is shown again
    // by recursion.
    if(cancelDialog != null) {
      if(cancelDialog.isCanceled()) {
        terminable =true; // 接続中断可能フラグをtrueにする
      }
      else {
        awaitCancel();
      }
    }
  }
  /**
   * URL接続終了を通知する
   * URL接続中の状態を解除する
   */
  public void connectionFinished() {
    // The flag is cleared at once on the calling thread, before the dialog is disposed on the
    // event thread.
    terminable =false; // 接続中断不可フラグに変更
    if(useConnectionDialog() && !SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if(cancelDialog != null) {
            cancelDialog.dispose();
            cancelDialog =null;
            terminateLabel =null;
          }
        }
      });
    }
  }
  /**
   *  ファイル選択か、ディレクトリ選択かを指定する
   *
   *@param selected  trueならディレクトリ選択
   */
  public void setDirectoryMapSelected(boolean selected) {
    mapEditPanel.setDirectoryMapSelected(selected);
  }
  /**
   *  ディレクトリマップを選択時にtrueを返す
   *@return  mapEditPanel.isDirectoryMapSelected()
   */
  public boolean isDirectoryMapSelected() {
    return mapEditPanel.isDirectoryMapSelected();
  }
  /**
   *  URIリゾルバへ変更などが加えられた場合に送られるイベントリスナを
   *  配列で返します。
   *
   *@return  登録されているリスナ
   */
  public GUIURIResolverListener[] getGUIURIResolverListeners() {
    // Returns a copy, so callers cannot change the registered list through it.
    GUIURIResolverListener[] result =new GUIURIResolverListener[listeners.size()];
    listeners.toArray(result);
    return result;
  }
  /**
   *  URIリゾルバへ変更などが加えられた場合に送られるイベントリスナを
   *  追加します。
   *
   *@param  l  イベントを受け取るリスナ
   */
  public void addGUIURIResolverListener(GUIURIResolverListener l) {
    // A listener added twice is kept once, so it gets one event per change.
    if(!listeners.contains(l)) {
      listeners.add(l);
    }
  }
  /**
   *  URIリゾルバへ変更などが加えられた場合に送られるイベントリスナを
   *  削除します。
   *
   *@param  l  イベントを受け取ったリスナ
   */
  public void removeGUIURIResolverListener(GUIURIResolverListener l) {
    listeners.remove(l);
  }
  /**
   * The mode is passed on in the event; the only call here uses 1, after the user accepts a new
   * mapping.
   */
  private void fireChanged(int mode) {
    for(int i =0;i < listeners.size();i++) {
      GUIURIResolverListener listener =(GUIURIResolverListener)listeners.get(i);
      listener.changed(
        new GUIURIResolverEvent(this,mode));
    }
  }
  /**
   * 接続中断メッセージを点滅させるスレッド
   */
  private class TerminateLabelThread extends Thread {
    /** 点滅の*の位置 */
    private final String[] frames ={" *--- "," -*-- "," --*- "," ---* ",
                                    " --*- "," -*-- "};
    /** 現在のフレーム位置 */
    private int frameIndex =0;
    /** 停止フラグ */
    private boolean stopped =false;
    
    /**
     * Checks the stop flag and the label on each tick of about 500 ms, so it ends once the label
     * is cleared or the flag is set.
     */
    public void run() {
      
      while(true) {
        if(stopped) {
          break;
        }
        if(terminateLabel == null) {
          break;
        }
        // The six frames move the star right and then back; for example, frameIndex 7 gives 7 % 6
        // = 1, which is " -*-- ".
        final String frame =frames[frameIndex++%frames.length];
        // The label is changed on the event thread, because this loop runs on a background thread.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // Checked again because connectionFinished may clear the label between posting this
            // task and running it.
            if(terminateLabel != null) {
              terminateLabel.setText(new StringBuffer().append(MessageCreator.createMessage("msg.terminateConnection"))
                .append(frame).toString());
            }
          }
        });
        try {
          sleep(500);
        }
        catch(InterruptedException exc) {
          // An interrupt ends the animation.
          break;
        }
      }
    }
    /**
     * 停止フラグを設定点滅スレッドを停止させる
     *
     *@param stopped  停止フラグ
     */
    public void setStopped(boolean stopped) {
      this.stopped =stopped;
    }
  }
  /**
   * Carries one request to the event thread and hands its result back; done with wait and
   * notifyAll lets resolveURI block until the dialogs close.
   */
  private class MyRunnable implements Runnable {
    private final String namespaceURI;
    private final String remoteSystemId;
    private String localSystemId;
    private boolean done =false;
    public MyRunnable(String namespaceURI,String remoteSystemId) {
      this.namespaceURI =namespaceURI;
      this.remoteSystemId =remoteSystemId;
    }
    public void run() {
      // Resets the shared panel so that values from an earlier request do not carry over.
      mapEditPanel.init();
      mapEditPanel.setNamespaceURI(namespaceURI);
      mapEditPanel.setRemoteSystemId(remoteSystemId);
      
      // The message names the remote system id, or the namespace URI when no id was given.
      String suri =remoteSystemId;
      if(suri == null) {
        suri =namespaceURI;
      }
      MessageDialog.showMessageDialog(frame,
        MessageCreator.createMessage("msg.fileNotFoundSpecifyAnother",
          new String[] {suri}),
        JOptionPane.ERROR_MESSAGE);
      
      FormValidationOKCancelDialog okCancelDialog =new FormValidationOKCancelDialog(frame,
        MessageCreator.createMessage("panel.title.newURIMap"),
        mapEditPanel);
      
      okCancelDialog.pack();
      if(frame != null) {
        SwingUtils.centeringComponent(frame,okCancelDialog);
      }
      else {
        SwingUtils.centeringComponent(okCancelDialog);
      }
      okCancelDialog.setVisible(true);
      
      // Only an accepted dialog stores a result; a cancel leaves localSystemId null.
      if(okCancelDialog.isAccepted()) {
        fireChanged(1);
        synchronized(this) {
          localSystemId =mapEditPanel.getLocalSystemId();
        }
      }
      okCancelDialog.dispose();
      // Wakes any thread blocked in awaitDone once the dialog is disposed.
      synchronized(this) {
        done =true;
        this.notifyAll();
      }
    }
    /**
     * Synchronized so that a value written on the event thread is visible to the waiting thread.
     */
    public synchronized String getLocalSystemId() {
      return localSystemId;
    }
    public synchronized void awaitDone() throws InterruptedException {
      // The loop re-checks done, so a wakeup that arrives before the work has finished does not
      // return early.
      while(!done) {
        wait();
      }
    }
  }
}
