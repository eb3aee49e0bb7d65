/*
 * Template for instance reports that also collects footnotes. outputReport stores the report info,
 * builds the set of selected extended-link roles and scans every sheet cell for footnotes. It then
 * calls the subclass hooks init, outputHeader, outputBody and outputFooter, in that order.
 * Footnote collection fills four many-to-many maps between sheet cells, user elements and
 * footnotes. It also fills footnoteList, which holds each footnote once in first-seen order (row
 * by row, column by column). That order sets getFootnoteIndex and the order of footnotes per
 * element and per cell. All of this state is rebuilt on every outputReport call, and subclasses
 * read it through the protected getters.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.report.page.FootnoteOption;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link InstanceReporter}の雛形となる抽象クラス。主に脚注に関する機能を提供する。
 */
public abstract class AbstractInstanceReporter implements InstanceReporter {

  /**
   * Null until outputReport is first called.
   */
  protected InstanceReportInfo reportInfo;

  /** Xlink:roleセット */
  protected Set xlinkRoleSet;

  /** 脚注とUserElementのマップ */
  protected Map elementFootnoteMap = new HashMap();
  /**
   * Reverse maps from each footnote to its cells and user elements; footnoteList holds every
   * collected footnote once.
   */
  protected Map footnoteElementMap = new HashMap();
  protected Map sheetValueFootnoteMap = new HashMap();
  protected Map footnoteSheetValueMap = new HashMap();
  protected List footnoteList = new ArrayList();

  /**
   * 全体のレポートを生成する
   *
   * @param reportInfo レポートの生成するための情報
   */
  public void outputReport(InstanceReportInfo reportInfo) {
    this.reportInfo = reportInfo;

    // 出力対象のxlink:roleを集める
    xlinkRoleSet = new HashSet(2);
    // A null role array leaves the set empty; with role synchronisation on, only links with a null
    // role or the default link role then pass.
    if (reportInfo.getXLinkRoles() != null) {
      String[] xlinkRoles = reportInfo.getXLinkRoles();
      for (int i = 0; i < xlinkRoles.length; i++) {
        String xlinkRole = xlinkRoles[i];
        xlinkRoleSet.add(xlinkRole);
      }
    }

    // This must run before the hooks, because they read the maps and the list it fills.
    collectSheetFootnotes();

    init();
    outputHeader();
    outputBody();
    outputFooter();
  }

  /**
   * 脚注を収集する
   */
  private void collectSheetFootnotes() {
    // Cleared so that a second report on the same reporter does not carry over footnotes from the
    // first.
    footnoteList.clear();
    elementFootnoteMap.clear();
    footnoteElementMap.clear();
    sheetValueFootnoteMap.clear();
    footnoteSheetValueMap.clear();

    Set visitedItems = new HashSet();

    InstanceSheet instanceSheet = reportInfo.getInstanceSheet();
    int rowSize = instanceSheet.getRowCount();

    for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {
      // Only rows headed by an element declaration supply a preferred label; it is passed on as
      // periodType and picks the footnote role pattern.
      String preferredLabel = null;
      if (instanceSheet instanceof HeaderInstanceSheet) {
        InstanceSheetHeader instanceSheetHeader = ((HeaderInstanceSheet) instanceSheet).getRowHeader(rowIndex);
        if (instanceSheetHeader instanceof ElementDeclSheetHeader) {
          ElementDeclSheetHeader elementDeclSheetHeader = (ElementDeclSheetHeader) instanceSheetHeader;
          preferredLabel = elementDeclSheetHeader.getPreferredLabel();
        }
      }

      int cellSize = instanceSheet.getColumnCount();
      for (int colIndex = 0; colIndex < cellSize; colIndex++) {
        InstanceSheetValue val = instanceSheet.getValue(rowIndex, colIndex);

        if (val == null) {
          continue;
        }

        ElementDecl elementDecl = val.getElementDecl();

        // 対象外
        if (elementDecl.isTupleDecl() || elementDecl.isAbstract()) {
          // Tuple and abstract declarations are skipped, so their footnotes are never collected.
          continue;
        }

        UserElement ue = val.getUserElement();

        collectValueFootnotes(val, preferredLabel, xlinkRoleSet);

        if (ue instanceof Item) {
        }
      }
    }

    // Sorting depends on footnoteList being complete, so it runs after every cell has been
    // scanned.
    sortFootnotes();
  }

  /**
   * Returns early for cells without a user element, and when the footnote option turns output off;
   * a null option is replaced by a default FootnoteOption.
   */
  private void collectValueFootnotes(InstanceSheetValue val, String periodType, Set xlinkRoleSet) {
    UserElement ue = val.getUserElement();
    if (ue == null) {
      return;
    }
    String lang = reportInfo.getEditorView().getLanguage();
    FootnoteOption footnoteOption = reportInfo.getFootnoteOption();
    if (footnoteOption == null) {
      // 既定のオプションを使う
      footnoteOption = new FootnoteOption();
    }
    if (!footnoteOption.isOutputFootnote()) {
      // 脚注出力なし
      return;
    }

    boolean isSync = footnoteOption.isSynchronizeXLinkRole();

    // A period-start or period-end label role selects its own pattern; if that pattern is null, or
    // the role is neither, the general pattern applies, and a null general pattern accepts every
    // role.
    String rolePattern = null;
    SpecialLabelRoleManager manager = SpecialLabelRoleManagerDefault.getDefault();
    if (manager.isPeriodStart(periodType)) {
      rolePattern = footnoteOption.getPeriodStartRolePattern();
    } else if (manager.isPeriodEnd(periodType)) {
      rolePattern = footnoteOption.getPeriodEndRolePattern();
    }

    if (rolePattern == null) {
      rolePattern = footnoteOption.getRolePattern();
    }
    // 脚注アークのリソースリンクを取得する
    LinkModelList linkModelList = ue.getResourceLinkModels((short) 6, ResourceLink.FILTER_RESOLVING, null, null, null, lang);
    int size = linkModelList.size();
    for (int i = 0; i < size; i++) {
      ResourceLinkModel resourceLinkModel = (ResourceLinkModel) linkModelList.get(i);
      LinkInformation linkInformation = resourceLinkModel.getLinkInformation();
      Footnote footnote = (Footnote) resourceLinkModel.getResource();
      String footnoteRole = linkInformation.getDestLocator().getRole();
      // A null role becomes "" so that matches can run; e.g. the pattern ".*" still accepts
      // role-less footnotes.
      footnoteRole = footnoteRole != null ? footnoteRole : "";
      if (rolePattern != null && !footnoteRole.matches(rolePattern)) {
        // ロールが合わない
        continue;
      }
      // With synchronisation on, a link is dropped only when its extended-link role is non-null,
      // is not the standard link role and was not selected.
      if (isSync) {
        String xlinkRole = linkInformation.getOwnerXLinkDecl().getRole();
        if (xlinkRole != null && !"http://www.xbrl.org/2003/role/link".equals(xlinkRole) && !xlinkRoleSet.contains(xlinkRole)) {
          continue; // 対象外のxlink:roleは除外
        }
      }
      // The four maps are updated together so lookups agree in both directions; addToMultiMap
      // skips duplicates, so a footnote reached twice from one cell is listed once.
      addToMultiMap(sheetValueFootnoteMap, val, footnote);
      addToMultiMap(elementFootnoteMap, ue, footnote);
      addToMultiMap(footnoteSheetValueMap, footnote, val);
      addToMultiMap(footnoteElementMap, footnote, ue);
      // First-seen order decides each footnote's index and the sort order below.
      if (!footnoteList.contains(footnote)) {
        footnoteList.add(footnote);
      }
    }
  }

  private void sortFootnotes() {
    Comparator comp = new Comparator() {
      public int compare(Object obj1, Object obj2) {
        Footnote fn1 = (Footnote) obj1;
        Footnote fn2 = (Footnote) obj2;
        // Orders by position in footnoteList; every sorted footnote is in that list, so indexOf
        // never returns -1. E.g. list [F1, F2, F3] turns [F3, F1] into [F1, F3].
        return footnoteList.indexOf(fn1) - footnoteList.indexOf(fn2);
      }
    };

    // 表示時に昇順になるようにソートしておく
    for (Iterator it = elementFootnoteMap.keySet().iterator(); it.hasNext();)  {
      List fns = (List) elementFootnoteMap.get(it.next());
      Collections.sort(fns, comp);
    }

    // Only the element and cell lists are sorted; the reverse lists keep their insertion order,
    // which follows the row and column scan.
    for (Iterator it = sheetValueFootnoteMap.keySet().iterator(); it.hasNext();)  {
      List fns = (List) sheetValueFootnoteMap.get(it.next());
      Collections.sort(fns, comp);
    }
  }

  /**
   * Creates each value list on first use and keeps its values unique by checking contains.
   */
  private void addToMultiMap(Map multikeyMap, Object key, Object val) {
    List elementList = (List) multikeyMap.get(key);
    if (elementList == null) {
      elementList = new ArrayList(5);
      multikeyMap.put(key, elementList);
    }

    if (!elementList.contains(val)) {
      elementList.add(val);
    }
  }

  /**
   * 脚注を取得するためのIteratorを返す
   */
  protected Iterator getFootnotes() {
    return footnoteList.iterator();
  }

  /**
   *  指定ユーザ要素の脚注を取得するためのIteratorを返す
   *
   *  @param ue 脚注を取得したいユーザ要素
   *  @return 脚注のIterator
   */
  protected Iterator getFootnotesByUserElement(UserElement ue) {
    List elementList = (List) elementFootnoteMap.get(ue);
    if (elementList == null) {
      // An unknown key yields NullIterator.INSTANCE rather than null; the other lookups below
      // behave the same way.
      return NullIterator.INSTANCE;
    } else {
      return elementList.iterator();
    }
  }

  /**
   *  指定の脚注が関係するユーザ要素を取得するためのIteratorを返す
   *
   *  @param footnote 関係するユーザ要素を取得したい脚注
   *  @return ユーザ要素のIterator
   */
  protected Iterator getUserElementsByFootnote(Footnote footnote) {
    List elementList = (List) footnoteElementMap.get(footnote);
    if (elementList == null) {
      return NullIterator.INSTANCE;
    } else {
      return elementList.iterator();
    }
  }

  /**
   *  指定のシートセルの脚注を取得するためのIteratorを返す
   *
   *  @param val 脚注を取得したいシートセル
   *  @return 脚注のIterator
   */
  protected Iterator getFootnotesBySheetValue(InstanceSheetValue val) {
    List elementList = (List) sheetValueFootnoteMap.get(val);
    if (elementList == null) {
      return NullIterator.INSTANCE;
    } else {
      return elementList.iterator();
    }
  }

  /**
   *  指定の脚注に対応するシートセルを取得するためのIteratorを返す
   *
   *  @param footnote 関係するシートセルを取得したい脚注
   *  @return シートセルのIterator
   */
  protected Iterator getSheetValuesByFootnote(Footnote footnote) {
    List elementList = (List) footnoteSheetValueMap.get(footnote);
    if (elementList == null) {
      return NullIterator.INSTANCE;
    } else {
      return elementList.iterator();
    }
  }

  /**
   * Zero-based position in first-seen order, or -1 for a footnote that was not collected.
   */
  protected int getFootnoteIndex(Footnote footnote) {
    return footnoteList.indexOf(footnote);
  }

  /**
   * 出力の準備をする。パラメータ等の妥当性をチェックするために使う
   */
  abstract protected void init();

  /**
   * ヘッダ部を出力する
   */
  abstract protected void outputHeader();

  /**
   * ボディ部を出力する
   */
  abstract protected void outputBody();

  /**
   * フッタ部を出力する
   */
  abstract protected void outputFooter();

  /**
   * Null before outputReport has been called.
   */
  public InstanceReportInfo getInstanceReportInfo() {
    return reportInfo;
  }

}
