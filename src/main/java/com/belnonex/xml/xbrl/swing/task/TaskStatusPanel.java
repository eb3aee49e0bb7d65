/*
 * Shows a task's status as a caption, a centred status line and a progress bar running from 0 to
 * 100. Each update method wraps its Swing change in a Runnable that runs inline on the event
 * dispatch thread or is queued with invokeLater, so a worker thread may call any of them. The
 * static block registers the resource bundle before the constructor looks up its caption.
 * Finishing, with or without an exception, sets the bar to 100. A failure also adds an error icon,
 * which taskStarted clears.
 */
package com.belnonex.xml.xbrl.swing.task;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * タスク実行の状態を表示するためのコンポーネント。
 */
public class TaskStatusPanel extends JPanel implements TaskStatusHandler {

  static {
    // リソースのバンドルを登録する
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
  }

  /**
   * 新しい状況表示コンポーネントを生成する。
   */
  public TaskStatusPanel() {

    JLabel label = new JLabel(MessageCreator.createMessage("swing.labelStatus"));

    JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    labelPanel.add(label);

    statusLabel = new JLabel(" ", JLabel.CENTER);
    statusLabel.setHorizontalAlignment(JLabel.CENTER);
    statusLabel.setVerticalAlignment(JLabel.CENTER);
    // A fixed preferred size keeps the layout from changing as status texts of different lengths
    // are set.
    statusLabel.setPreferredSize(new Dimension(300, 20));

    setLayout(new BorderLayout());
    add(BorderLayout.NORTH, labelPanel);
    add(BorderLayout.CENTER, statusLabel);

    // With the range 0 to 100, setProgressValue's percentage maps straight onto the bar. The bar's
    // model clamps other values, so 150 shows as 100 and -5 as 0.
    progressBar = new JProgressBar(0, 100);
    progressBar.setPreferredSize(new Dimension(250, 20));
    JPanel progressBarPanel = new JPanel();
    progressBarPanel.add(progressBar);

    add(BorderLayout.SOUTH, progressBarPanel);
  }

  /**
   * このインタフェースのオブジェクトが登録されたタスクがキャンセルされたとき、 その旨を表示する。
   */
  public void taskCanceled() {
    // Unlike the finished notices, cancelling leaves the bar at its last value.
    Runnable r = new Runnable() {

      public void run() {
        statusLabel.setText(MessageCreator.createMessage("swing.labelCanceled"));
      }
    };

    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * このインタフェースのオブジェクトが登録されたタスクが終了したとき、 進捗を100にしその旨を表示する。
   */
  public void taskFinished() {
    Runnable r = new Runnable() {

      public void run() {
        progressBar.setValue(100);
        statusLabel.setText(MessageCreator.createMessage("swing.labelFinished"));
      }
    };

    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * このインタフェースのオブジェクトが登録されたタスクが例外スローで終了したとき、
   * 進捗を100にし、エラーアイコンとともにその旨を表示する。
   * 
   * @param throwable
   *        例外
   */
  public void taskFinishedWithException(Throwable throwable) {
    Runnable r = new Runnable() {

      public void run() {
        progressBar.setValue(100);
        // The error icon stays on the label through later text updates until taskStarted removes
        // it.
        statusLabel.setIcon(Icons.ERROR_ICON);
        statusLabel.setText(MessageCreator.createMessage("swing.labelFailed"));
      }
    };

    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * このインタフェースのオブジェクトが登録されたタスクが独自判断で実行開始したとき、 その旨を表示する。
   */
  public void taskStarted() {
    Runnable r = new Runnable() {

      public void run() {
        //Error Iconを消すためにsetIcon(null)する
        statusLabel.setIcon(null);
        statusLabel.setText(MessageCreator.createMessage("swing.labelStarted"));
      }
    };

    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * このダイアログに紐づくタスクの実行状況に応じたモデル名的な処理の説明文を渡す。 この文字列は「...」を付加されて表示される。
   * 
   * @param statusText
   *        処理の名前文字列
   */
  public void setCurrentStatus(final String statusText) {
    Runnable r = new Runnable() {

      public void run() {
        // A text of "Loading" is shown as "Loading...". A null text is shown as "null...".
        statusLabel.setText(statusText + "...");
      }
    };

    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * タスクの実行状況ダイアログで、現在の処理進捗値をパーセントで指定する。
   * 
   * @param progress
   *        進捗のパーセント値
   */
  public void setProgressValue(final int progress) {
    Runnable r = new Runnable() {

      public void run() {
        progressBar.setValue(progress);
      }
    };

    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }
  
  public void setIndeterminate(final boolean flag){
    Runnable r = new Runnable() {

      public void run() {
        // While this is true the bar animates instead of showing the value set by
        // setProgressValue.
        progressBar.setIndeterminate(flag);
      }
    };
    
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
    
  }
  
  
  // 進捗状況を表すテキスト
  private JLabel statusLabel;
  // 進捗状況を表すバー
  private JProgressBar progressBar;
}
