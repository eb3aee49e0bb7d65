/*
 * Edits a description and a folder path in a four-row grid, of which two rows are filled; the
 * folder row uses a FileSelectionPanel whose chooser is limited to directories. init clears both
 * values, and the plain accessors set and read them, except that setFolder unescapes the incoming
 * string through URIUtils.getUnescapedSystemId before showing it. validateForms stops at the first
 * failing check: an empty description, then an empty folder, then a folder that is not an existing
 * directory on disk. Success is reported as an event that carries only the source.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.panel;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * (EDINETモード) EDINETタクソノミ編集パネルクラス。
 * <div class="ja">
 * (EDINETモード) EDINETタクソノミ編集パネルクラス。
 * <p>
 * このパネルでは以下の項目を編集します。
 * </p>
 * <ul>
 *   <li>説明</li>
 *   <li>フォルダ</li>
 * </ul>
 * </div>
 */

public class EdinetTaxonomyEditPanel extends FormValidationPanel
{
  private JTextField descField = new JTextField();

  private FileSelectionPanel folderPanel = new FileSelectionPanel();

  /**
   * コンストラクタ。
   */
  public EdinetTaxonomyEditPanel()
  {
    // Any exception while building the layout is printed and swallowed, so construction never
    // fails but the panel may be left incomplete.
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    // GridLayout gives every row the same height, so the two rows added here each take a quarter
    // of the panel.
    this.setLayout(new GridLayout(4, 1));

    JLabel descLabel = new JLabel("説明 : ");
    JLabel folderLabel = new JLabel("フォルダ : ");

    descField.setColumns(50);

    // The filter and the DIRECTORIES_ONLY mode together make the chooser offer folders only.
    folderPanel.addChoosableFileFilter(new DirectoryFilter());
    folderPanel.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    SwingUtils.arrangePreferredSize(new JComponent[] { descLabel, folderLabel });

    JPanel descPanel = new JPanel(new BorderLayout());
    JPanel folderPanel2 = new JPanel(new BorderLayout());

    JPanel descPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    descPanel2.add(descField);

    descPanel.add(descLabel, BorderLayout.WEST);
    descPanel.add(descPanel2, BorderLayout.CENTER);
    folderPanel2.add(folderLabel, BorderLayout.WEST);
    folderPanel2.add(folderPanel, BorderLayout.CENTER);

    this.add(descPanel);
    this.add(folderPanel2);

    init();

    addFormComponent(this);
  }

  /**
   * パネルを初期化する。
   */
  public void init()
  {
    // setText(null) on a JTextField leaves it empty, so getDesc then returns an empty string
    // rather than null.
    descField.setText(null);
    folderPanel.setFileString(null);
  }

  /**
   * 説明を返す。
   * 
   * @return 説明を表す文字列
   */
  public String getDesc()
  {
    return descField.getText();
  }

  /**
   * 説明にセットする。
   * 
   * @param desc 説明を表す文字列
   */
  public void setDesc(String desc)
  {
    descField.setText(desc);
  }

  /**
   * フォルダを返す。
   * 
   * @return フォルダを表す文字列
   */
  public String getFolder()
  {
    return folderPanel.getFileString();
  }

  /**
   * フォルダにセットする。
   * 
   * @param folder フォルダを表す文字列
   */
  public void setFolder(String folder)
  {
    // What getFolder returns afterwards is the unescaped form, which can differ from the string
    // passed in.
    String fixedFolder = URIUtils.getUnescapedSystemId(folder);
    folderPanel.setFileString(fixedFolder);
  }

  /**
   * パネル上の入力値の確認を行う。
   */
  public void validateForms()
  {
    String desc = getDesc();
    String folder = getFolder();

    // trim makes text that is only whitespace count as empty.
    if (desc == null || desc.trim().length() == 0)
    {
      FormValidationEvent evt = new FormValidationEvent(this,
        0, "説明を入力してください", descField);
      notifyValidationResult(evt);
      return;
    }

    if (folder == null || folder.trim().length() == 0)
    {
      FormValidationEvent evt = new FormValidationEvent(this,
        0, "フォルダを指定してください",
        folderPanel.getFileField());
      notifyValidationResult(evt);
      return;
    }

    // A relative path resolves against the working directory, and a missing path shows the same
    // message as an empty one.
    File folderFile = new File(folder);
    if (!folderFile.exists() || !folderFile.isDirectory())
    {
      FormValidationEvent evt = new FormValidationEvent(this,
        0, "フォルダを指定してください",
        folderPanel.getFileField());
      notifyValidationResult(evt);
      return;
    }

    // An event built with only the source signals that every check passed.
    notifyValidationResult(new FormValidationEvent(this));
  }

}
