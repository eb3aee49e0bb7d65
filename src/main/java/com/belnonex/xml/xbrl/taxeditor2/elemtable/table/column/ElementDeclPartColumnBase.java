/*
 * Common base for reference-part columns, keeping the column's XLink role, arcrole, reference role
 * and part declaration inside one ReferenceLinkResolver. The getters and setters here and the
 * lookups in subclasses therefore all read the same settings. It builds the column header and an
 * HTML tooltip from those settings and reports when an element has more than one candidate value.
 * Subclasses supply getTitle and the value, editability and update logic, using the stored parent
 * component and ReferenceLinkOperator.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.ReferenceLinkResolver;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * ElementDecl のレファレンスリンク Part を表示するカラムの抽象クラスです。
 */
public abstract class ElementDeclPartColumnBase
  extends ElementDeclListCommandTableColumn
  implements TaxonomyEditabilityHolder, EditorViewHolder
{
  /*
   * フィールド
   */
  
  protected ReferenceLinkResolver m_rlResolver =
    new ReferenceLinkResolver();
  /**
   * Source of the commands that subclasses fire; it is kept exactly as passed to the constructor.
   */
  protected ReferenceLinkOperator m_refLinkOperator;
  /**
   * Parent for the dialogs that subclasses show.
   */
  protected Component             m_parent;
  
  
  /*
   * コンストラクタ
   */
  
  /**
   * <code>ElementDeclPartColumnBase</code> のインスタンスを構築します。
   * 
   * @param xLinkRole                 XLink ロール
   * @param arcrole                   アークロール
   * @param referenceRole             レファレンスロール
   * @param partElementDecl           Part の要素宣言
   * @param parent                    親コンポーネント
   * @param refLinkOperator           リファレンスリンク操作クラス
   */
  public ElementDeclPartColumnBase(
    String xLinkRole,
    String arcrole,
    String referenceRole,
    ElementDecl partElementDecl,
    Component parent,
    ReferenceLinkOperator refLinkOperator)
  {
    // init does nothing; the setters then copy the constructor arguments into the resolver.
    init();
    setXLinkRole(xLinkRole);
    setArcrole (arcrole);
    setReferenceRole (referenceRole);
    setPartElementDecl (partElementDecl);

    m_parent = parent;
    m_refLinkOperator = refLinkOperator;
  }

  /*
   * implentation
   */
  
  protected final void init() {
  }
  
  /**
   * リンク別に意味を持つリンクロールを返します。
   * 
   * @return  リンク別に意味を持つリンクロール
   */
  public final String getXLinkRole()
  {
    return m_rlResolver.getXLinkRole();
  }
  
  /**
   * リンク別に意味を持つリンクロールを設定します。
   * 
   * @param role  リンク別に意味を持つリンクロール
   */
  public final void setXLinkRole(String role)
  {
    m_rlResolver.setXLinkRole(role);
  }
  
  /**
   * アークロールを返します。
   * 
   * @return  アークロール
   */
  public final String getArcrole()
  {
    return m_rlResolver.getArcrole();
  }
  
  /**
   * アークロールを設定します。
   * 
   * @param arcrole  アークロール
   */
  public final void setArcrole(String arcrole)
  {
    m_rlResolver.setArcrole(arcrole);
  }

  /**
   * レファレンスロールを返します。
   * 
   * @return  レファレンスロール
   */
  public final String getReferenceRole()
  {
    return m_rlResolver.getReferenceRole();
  }
  
  /**
   * レファレンスロールを設定します。
   * 
   * @param referenceRole  レファレンスロール
   */
  public final void setReferenceRole(String referenceRole)
  {
    m_rlResolver.setReferenceRole(referenceRole);
  }
  
  /**
   * Part の要素宣言を返します。
   * 
   * @return  Part の要素宣言
   */
  public final ElementDecl getPartElementDecl()
  {
    return m_rlResolver.getPartElementDecl();
  }
  
  /**
   * Part の要素宣言を設定します。
   * 
   * @param elementDecl  Part の要素宣言
   */
  public final void setPartElementDecl(ElementDecl elementDecl)
  {
    m_rlResolver.setPartElementDecl(elementDecl);
  }
  
  public final String getColumnName() {
    EditorView editor_view = getEditorView();
    // The header is the title followed by the non-empty short roles and the part label in
    // parentheses; for example, with only a part label X it becomes "Ref. (X)", and with none of
    // them it is just the title. The arcrole is never included.
    String xlinkRole = XWandUtils.getShortName(m_rlResolver.getXLinkRole());
    String referenceRole = XWandUtils.getShortName(m_rlResolver.getReferenceRole());
    ElementDecl partElementDecl = m_rlResolver.getPartElementDecl();
    List buff = new ArrayList();
    if (xlinkRole != null && xlinkRole.length() > 0) {
      buff.add(xlinkRole);
    }
    if (referenceRole != null && referenceRole.length() > 0) {
      buff.add(referenceRole);
    }
    if (partElementDecl != null) {
      // The editor view is used only when a part declaration is set.
      buff.add(editor_view.getLabelString(partElementDecl));
    }
    String[] extensions = new String[buff.size()];
    buff.toArray(extensions);
    if (extensions.length > 0)
    {
      StringBuffer columnName = new StringBuffer();
      columnName.append(getTitle());
      columnName.append(" (");
      columnName.append(StringUtils.join(extensions, ", "));
      columnName.append(")");
      return columnName.toString();
    }
    else
    {
      return getTitle();
    }
  }
  
  protected abstract String getTitle();
  
  public final String getColumnToolTipText()
  {
    EditorView editorView = getEditorView();
    ElementDecl partElementDecl = m_rlResolver.getPartElementDecl();
    String partName =
      partElementDecl != null ?
        editorView.getLabelString(partElementDecl) : null;
    
    // A row is added for each value that is non-null, so an empty string still gets a row.
    String tooltip = "<html><table border=\"1\" cellpadding=\"1\">";
    
    if (getXLinkRole() != null)
    {
      tooltip = tooltip + "<tr><td>XLink Role</td><td>" + getXLinkRole() + "</td></tr>";
    }
    if (getArcrole() != null)
    {
      tooltip = tooltip + "<tr><td>Arcrole</td><td>" + getArcrole() + "</td></tr>";
    }
    if (getReferenceRole() != null)
    {
      tooltip = tooltip + "<tr><td>Reference Role</td><td>" + getReferenceRole() + "</td></tr>";
    }
    if (partName != null)
    {
      tooltip = tooltip + "<tr><td>Part</td><td>" + partName + "</td></tr>";
    }

    tooltip = tooltip + "</table></html>";

    return tooltip;
  }
  
  public final boolean hasMultipleValues(ElementDecl decl)
  {
    // Gives true when a single reference has more than one part or when several references are
    // found; no reference, or one reference with one part, gives false.
    m_rlResolver.setTaxonomyEditability(null);
    ReferenceLinkResolver.ReferenceInfo[] result =
      m_rlResolver.getReferenceInfos(decl);
    
    return
      result.length == 1 ?
        result[0].getParts().length > 1 : result.length > 1;
  }
}
