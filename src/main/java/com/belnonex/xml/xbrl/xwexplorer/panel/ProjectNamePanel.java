/*
 * A single-field panel for a project name that rejects a blank name or a name already used by
 * another project. Callers fill the set of taken names with addExistingProjectName and may mark
 * the name being edited with setCurrentProjectName, and both must be done before validateForms for
 * the duplicate check to see them. The current name is exempt, so saving a project under its own
 * name passes.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.util.HashSet;
import java.util.Set;

/**
 * ProjectNamePanel.java
 *
 * プロジェクト名前パネルクラス
 */
public class ProjectNamePanel
    extends NamePanelBase {
  private static final long serialVersionUID = 3618405402199275708L;

  /**
   * When null, no name is exempt from the duplicate check.
   */
  private String m_curPrjName;
  /**
   * Lookups use exact, case-sensitive String equality, so "Proj" and "proj" count as different
   * names.
   */
  private Set m_exNameSet = new HashSet();

  /*** リソースバンドルの初期化 */
  static {
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
  }

  /***
   * プロジェクトを設定する。<br>
   *
   * @param projectName プロジェクト
   */
  public void setProjectName(String projectName) {
    setNameString(projectName);
  }

  /***
   * プロジェクト名を返却する。
   *
   * @return 現在表示されているプロジェクト名
   */
  public String getProjectName() {
    return getNameString();
  }

  public void setCurrentProjectName(String projectName) {
    m_curPrjName = projectName;
  }

  public void addExistingProjectName(String projectName) {
    // Adding a name already in the set has no effect.
    m_exNameSet.add(projectName);
  }

  public void validateForms() {
    String projectName = getProjectName();

    // 必須チェック
    if (projectName == null || projectName.trim().length() == 0) {
      notifyValidationResult(new FormValidationEvent(this,
                                                     0,
                                                     MessageCreator.createMessage("msg.inputText"),
                                                     getTextField()));
      return;
    }

    // 既存プロジェクト名との重複チェック
    if (m_exNameSet.contains(projectName)) {
      // For example, with existing names {"A","B"} and current name "A", entering "A" passes,
      // while "B" fails with a message that names "B".
      if (m_curPrjName == null
          || !m_curPrjName.equals(projectName)) {
        notifyValidationResult(new FormValidationEvent(this,
                                                       0,
                                                       MessageCreator.createMessage("xwexplorer.msg.projectExists",
                                                                                    new Object[] { projectName}),
                                                       getTextField()));
        return;
      }
    }

    notifyValidationResult(new FormValidationEvent(this));
  }
}
