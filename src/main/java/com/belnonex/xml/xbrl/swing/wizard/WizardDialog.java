/*
 * Shows a modal wizard that steps through an ordered list of WizardPage objects, each displayed as
 * a card. Back, next, finish and cancel buttons sit along the bottom, and a label at the top shows
 * the current page's name and icon. Every page switch goes through selectPage, which sets
 * currentPage, calls the page's activated, shows its card, updates the label, moves focus and
 * recomputes the button states through pageStatusChanged. Pages call pageStatusChanged when their
 * state changes, and they can share values through getProperty and setProperty. Subclasses must
 * implement performFinish and may override the other perform hooks; after the dialog closes,
 * callers read isFinished.
 */
package com.belnonex.xml.xbrl.swing.wizard;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultFocusTraversalPolicy;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * ウィザードダイアログクラス。
 */
public abstract class WizardDialog extends JDialog {
  /**
   * 「戻る」ボタンです。
   */
  protected JButton backButton;
  /**
   * 「次へ」ボタンです。
   */
  protected JButton nextButton;
  /**
   * 「完了」ボタンです。
   */
  protected JButton finishButton;
  /**
   * 「キャンセル」ボタンです。
   */
  protected JButton cancelButton;
  /**
   * ウィザードページのリストです。
   */
  protected List wizardPages;
  /**
   * 現在選択されている WizardPage です。
   */
  protected WizardPage currentPage;
  /**
   * プロパティマップです。
   */
  protected Map propertyMap;
  /**
   * このダイアログの結果です。「完了」ボタンのクリックで <code>true</code>、「キャンセル」ボタンのクリック
   * で <code>false</code> となります。
   */
  protected boolean finished = false;
  /**
   * ウィザードページを表示する JPanel です。
   */
  protected JPanel wizardPanel;
  /**
   * <code>wizardPanel</code> のレイアウトマネージャです。
   */
  protected CardLayout cardLayout;
  /**
   * ウィザードページの名前を表示する JLabel です。
   */
  protected JLabel pageLabel;

  static {
    // Static initializers run before any constructor, so the bundle is registered before the
    // constructor looks up the button labels.
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
  }

  /**
   * インスタンスを生成します。
   * @param owner このダイアログの親フレーム
   * @param title このダイアログのタイトル
   */
  public WizardDialog(Frame owner, String title) {
    // The third argument makes the dialog modal, so showing it blocks the caller until finish or
    // cancel calls dispose. If the window is closed any other way, finished keeps its initial
    // false.
    super(owner, title, true);
    wizardPages = new ArrayList(5);
    propertyMap = new HashMap();
    cardLayout = new CardLayout();
    // Each page is a card in this panel, named by getCardName, and cardLayout shows one card at a
    // time.
    wizardPanel = new JPanel(cardLayout);
    wizardPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // ボタンパネル
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    backButton = new JButton(MessageCreator.createMessage("swing.labelBack"));
    buttonPanel.add(backButton);
    backButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        back();
      }
    });
    nextButton = new JButton(MessageCreator.createMessage("swing.labelNext"));
    buttonPanel.add(nextButton);
    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        next();
      }
    });
    finishButton = new JButton(MessageCreator.createMessage("swing.labelFinish"));
    buttonPanel.add(finishButton);
    finishButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Finish asks the current page the same question as next. If the page refuses, the dialog
        // stays open and finished is not changed.
        if (!currentPage.movedToNext()) {
          return;
        }
        // finished is set before performFinish runs, so isFinished already returns true inside
        // that hook.
        finished = true;
        performFinish();
        dispose();
      }
    });
    cancelButton = new JButton(MessageCreator.createMessage("common.buttonCancel"));
    buttonPanel.add(cancelButton);
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Cancel does not ask the page anything; it always closes the dialog with finished false.
        finished = false;
        performCancel();
        dispose();
      }
    });
    pageLabel = new JLabel();
    pageLabel.setOpaque(true);
    pageLabel.setPreferredSize(new Dimension(100, 30));
    Font pageFont = (Font) javax.swing.UIManager.get("OptionPane.font");
    pageLabel.setFont(pageFont);
    pageLabel.setForeground(Color.blue);
    pageLabel.setBorder(BorderFactory.createRaisedBevelBorder());
    Color pageBackground = pageLabel.getBackground();
    // The label is opaque, so this lightened copy of its default background is actually painted.
    pageLabel.setBackground(pageBackground.brighter());
    this.getContentPane().add(BorderLayout.NORTH, pageLabel);
    this.getContentPane().add(BorderLayout.CENTER, wizardPanel);
    this.getContentPane().add(BorderLayout.SOUTH, buttonPanel);
    // Focus requests that selectPage makes before the dialog is visible are repeated here once the
    // dialog is shown.
    addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent evt) {
        focusDefaultComponent();
      }
    });
  }

  /**
   * 「戻る」をクリックした場合に呼び出されます。
   */
  public void back() {
    // Unlike next, back ignores whatever movedToBack returns and always moves one index down.
    // pageStatusChanged disables the back button at index 0. A direct call on the first page would
    // ask for index -1, which the list rejects.
    currentPage.movedToBack();
    selectPage(getIndexOf(currentPage) - 1);
    performBack();
  }

  /**
   * 「次へ」をクリックした場合に呼び出されます。
   */
  public void next() {
    // movedToNext lets the page block the move, for example while its input is not valid.
    if (!currentPage.movedToNext()) {
      return;
    }
    // The next button is disabled on the last page, so index + 1 stays within the list when this
    // is reached through the button.
    selectPage(getIndexOf(currentPage) + 1);
    // performNext runs after the switch, so currentPage is already the new page inside it.
    performNext();
  }

  /**
   * ウィザードページを追加します。
   * @param page 追加する WizardPage
   */
  public void addWizardPage(WizardPage page) {
    // Each add selects page 0 again, so after several adds the first page is current and has been
    // activated once per add.
    wizardPages.add(page);
    wizardPanel.add(getCardName(page), page.getComponent());
    selectPage(0);
  }

  /**
   * ウィザードページから CardLayout のカード名へのマッピング方法を指定します。
   */
  private String getCardName(WizardPage page) {
    // A page's card name comes from its hash code, so a page whose hashCode is 42 becomes card
    // "page42". Two pages in the same dialog need different hash codes to get separate cards.
    return new StringBuffer().append("page").append(page.hashCode()).toString();
  }

  /**
   * ウィザードページを削除します。
   * @param page 削除する WizardPage
   */
  public void removeWizardPage(WizardPage page) {
    // Removing a page does not change currentPage and does not update the buttons.
    wizardPages.remove(page);
    wizardPanel.remove(page.getComponent());
  }

  /**
   * 引数で指定されたウィザードページのインデックスを返します。
   * @param page WizardPage
   */
  public int getIndexOf(WizardPage page) {
    return wizardPages.indexOf(page);
  }

  /**
   * ウィザードページの数を返します。
   */
  public int getWizardPageCount() {
    return wizardPages.size();
  }

  /**
   * 指定されたインデックスのウィザードページを返します。
   */
  public WizardPage getWizardPage(int index) {
    return (WizardPage) wizardPages.get(index);
  }

  /**
   * 引数で指定されたインデックスのウィザードページに切り替えます。
   * @param index 選択する WizardPage のインデックス
   */
  public void selectPage(int index) {
    selectPage(getWizardPage(index));
  }

  /**
   * 引数で指定されたウィザードページに切り替えます。
   * @param page 選択する WizardPage
   */
  public void selectPage(WizardPage page) {
    // currentPage has to be set first, because pageStatusChanged at the end ignores any page other
    // than currentPage.
    currentPage = page;
    currentPage.activated();
    cardLayout.show(wizardPanel, getCardName(page));
    pageLabel.setText(currentPage.getName());
    // The icon is replaced only when the new page has one; otherwise the previous page's icon
    // stays on the label.
    if (currentPage.getIcon() != null) {
      pageLabel.setIcon(currentPage.getIcon());
    }
    focusDefaultComponent();
    // 「次へ」ボタンの enabled プロパティ、「完了」ボタンの enabled プロパティを適切
    // な値に変更する。
    pageStatusChanged(currentPage);
  }

  /**
   * デフォルトコンポーネントにフォーカスを設定します。
   */
  private void focusDefaultComponent() {
    if (currentPage == null) {
      return;
    }
    Component component = currentPage.getComponent();
    // Focus goes first to the page component itself. If the component is a Container, it then goes
    // to the default component of its focus traversal policy.
    component.requestFocusInWindow();
    if (component instanceof Container) {
      Container container = (Container) component;
      FocusTraversalPolicy framePolicy = container.getFocusTraversalPolicy();
      if (framePolicy == null) {
        // If the container has no policy of its own, a DefaultFocusTraversalPolicy picks the
        // default component.
        framePolicy = new DefaultFocusTraversalPolicy();
      }
      if (framePolicy != null) {
        Component defaultComponent = framePolicy.getDefaultComponent(container);
        if (defaultComponent != null) {
          defaultComponent.requestFocusInWindow();
        }
      }
    }
  }

  /**
   * ウィザードで使用する共通のプロパティを取得します。
   * @param key プロパティキー文字列
   * @return 指定されたキーに対するプロパティ値
   */
  public Object getProperty(String key) {
    return propertyMap.get(key);
  }

  /**
   * ウィザードで使用する共通のプロパティを設定します。
   * @param key プロパティキー文字列
   * @param value プロパティ値
   */
  public void setProperty(String key, Object value) {
    propertyMap.put(key, value);
  }

  /**
   * ウィザードウィザードページの状態が変更されたことを通知するメソッドです。基本的に、各 WizardPage
   * の内部から呼び出されます。<code>currentPage</code> が変更されたときに、「戻る」、「次へ」、「完了」の
   * 各ボタンの有効／無効状態を正しくするために使用されます。
   * @param page 状態が変更された WizardPage
   */
  public void pageStatusChanged(WizardPage page) {
    // Notifications from pages that are not currently shown are ignored; their state is checked
    // again when they are selected.
    if (currentPage != page) {
      return;
    }
    // 最初のページでは「戻る」を無効にします。
    backButton.setEnabled((getIndexOf(page) > 0));
    // 最後のページでは「次へ」を無効にします。
    nextButton.setEnabled(
        currentPage.isCompleted() && getIndexOf(page) < (getWizardPageCount() - 1));
    // すべての WizardPage の状態が完了になったら「完了」ボタンを有効にします。完了
    // でない WizardPage が一つでも存在したら「完了」ボタンは無効になります。
    boolean ok = true;
    // Finish needs every page completed, not just the current one. With completion states true,
    // false, true, finish stays disabled on every page.
    int n = getWizardPageCount();
    for (int i = 0; i < n; i++) {
      if (!getWizardPage(i).isCompleted()) {
        ok = false;
        break;
      }
    }
    finishButton.setEnabled(ok);
  }

  /**
   * 「戻る」ボタンがクリックされたときに呼び出されます。このメソッドの実装はデフォルトでは何もしません。
   * 状態の保存などを行う場合にオーバーライドして使用します。
   */
  protected void performBack() {}

  /**
   * 「次へ」ボタンがクリックされたときに呼び出されます。このメソッドの実装はデフォルトでは何もしません。
   * 状態の保存などを行う場合にオーバーライドして使用します。
   */
  protected void performNext() {}

  /**
   * 「完了」ボタンがクリックされたときに呼び出されます。
   */
  protected abstract void performFinish();

  /**
   * 「キャンセル」ボタンがクリックされたときに呼び出されます。このメソッドの実装はデフォルトでは何もし
   * ません。
   * 状態の保存などを行う場合にオーバーライドして使用します。
   */
  protected void performCancel() {}

  /**
   * このダイアログの結果を取得します。
   * @return <ul>
   *   <li>ダイアログが「完了」ボタンのクリックで閉じられた場合は <code>true</code></li>
   *   <li>ダイアログが「キャンセル」ボタンのクリックで閉じられた場合は <code>false</code></li>
   * </ul>
   */
  public boolean isFinished() {
    return finished;
  }
}
