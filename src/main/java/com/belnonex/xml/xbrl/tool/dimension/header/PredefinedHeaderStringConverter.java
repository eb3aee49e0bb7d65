/*
 * Turns dimension header objects into display strings, tooltip messages and cell colors for a
 * header grid. Labels are resolved through the held EditorView; when labelXLinkRole is set, the
 * view's label role is switched for one lookup and then restored. When an ObjectMarkManager is
 * attached, getErrorObjectInfo finds a mark first by the component and then by its underlying
 * element declaration. That mark can rewrite the string, supply the tooltip comment and override
 * the background color. The foreground color singles out default domain members and abstract
 * components.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManagerHolder;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ElementDeclDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.MultipleLanguageHeader;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;

import org.w3c.dom.DocumentFragment;

/**
 * 文字列を返すStringConverterの実装クラスです。
 */
public class PredefinedHeaderStringConverter implements HeaderStringConverter,
    EditorViewHolder, ObjectMarkManagerHolder {

  /*
   * 背景色
   */
  protected static final Color COLORS[] = {
      new Color(255, 255, 185),
      new Color(255, 235, 215)
  };

  /*
   * 前景色
   */
  protected static final Color FOREGROUND = Color.BLUE;

  /** 抽象概念の色。 */
  private final Color ABSTRACT_COLOR = Color.GREEN.darker().darker();

  /** 省略されるdefaultメンバの色。 */
  private final Color DEFAULT_MEMBER_COLOR = new Color(168, 0, 255);

  /**
   * Created at construction so labels resolve without a setter call. It can be replaced, even by
   * null, through setEditorView, and with no view the labels fall back to element names.
   */
  protected EditorView editorView = new EditorView();

  /**
   * Source of per-object marks for error display; while null, strings are left unchanged, comments
   * are null and backgrounds simply alternate.
   */
  protected ObjectMarkManager errorObjectMap;

  /** ヘッダ表示に使用するlabelRole。nullの場合、EditorView設定を使用します。 */
  protected String labelXLinkRole;

  /** 省略されるdefaultメンバの名称出力を行う場合true。 */
  protected boolean outputDefaultMemberName = true;

  /**
   * Gives the view a language before any other setup, which the MultipleLanguageHeader branch
   * reads.
   */
  public PredefinedHeaderStringConverter() {
    editorView.setLanguage("en");
  }

  public EditorView getEditorView() {
    return editorView;
  }

  public void setEditorView(EditorView view) {
    editorView = view;
  }

  @Override
  public String getString(final DimensionComponent component) {
    // The plain label is computed first so that a mark found below can decorate it through
    // getObjectString.
    String str = getHeaderObjectString(component.getHeaderObject());

    // エラー表示の場合
    if (errorObjectMap != null) {
      ObjectMark info = getErrorObjectInfo(component);
      if (info != null) {
        str = info.getObjectString(str);
      }
    }

    return str;
  }

  /**
   * The view's current role and default-label flag are saved here so that both can be put back
   * after the lookup, leaving the shared EditorView as other callers set it.
   */
  public String getHeaderObjectString(final Object headerObject) {

    // ラベルXLinkRole指定
    String originalXLinkRole = null;
    boolean originalUseDefaultLabel = false;
    if (editorView != null) {
      originalXLinkRole = editorView.getXLinkRole();
      originalUseDefaultLabel = editorView.isUseDefaultLabel();
    }
    // The override applies only when labelXLinkRole is non-null, and it also forces the
    // default-label flag on for this one lookup.
    if (editorView != null && labelXLinkRole != null) {
      editorView.setXLinkRole(labelXLinkRole);
      editorView.setUseDefaultLabel(true);
    }

    String ret = getHeaderObjectStringSub(headerObject);

    // ラベルXLinkRole復旧
    if (editorView != null && labelXLinkRole != null) {
      editorView.setXLinkRole(originalXLinkRole);
      editorView.setUseDefaultLabel(originalUseDefaultLabel);
    }

    return ret;
  }

  /**
   * Picks the label by runtime type. Declarations and concept or domain-member components use the
   * view's label lookup, with the component's own label role when it has one, or the element name
   * when there is no view. Multi-language headers use the view's language, DOM fragments are
   * flattened, other objects use toString, and null gives an empty string.
   */
  private String getHeaderObjectStringSub(final Object headerObject) {
    if (headerObject instanceof ElementDecl) {
      ElementDecl eDecl = (ElementDecl) headerObject;
      if (editorView != null) {
        return editorView.getLabelString(eDecl);
      } else {
        return eDecl.getName();
      }
    } else if (headerObject instanceof ConceptDimensionComponent) {
      ConceptDimensionComponent concept = (ConceptDimensionComponent) headerObject;

      ElementDecl eDecl = concept.getElementDecl();
      if (editorView != null) {
        if (concept.getLabelRole() != null) {
          return editorView.getLabelString(eDecl, concept.getLabelRole());
        } else {
          return editorView.getLabelString(eDecl);
        }
      } else {
        return eDecl.getName();
      }
    } else if (headerObject instanceof ExplicitDomainMemberDimensionComponent) {
      ExplicitDomainMemberDimensionComponent mem =
          (ExplicitDomainMemberDimensionComponent) headerObject;

      // 【defaultメンバの名前表示制御】
      if (!isOutputDefaultMemberName()
          && mem.getDimensionItem().getDefaultDomainMemberDecl() != null
          && mem.getMemberElementDecl() == mem.getDimensionItem().getDefaultDomainMemberDecl()) {
        return "";
      }
      // 【/defaultメンバの名前表示制御】

      ElementDecl eDecl = mem.getMemberElementDecl();
      if (editorView != null) {
        if (mem.getLabelRole() != null) {
          return editorView.getLabelString(eDecl, mem.getLabelRole());
        } else {
          return editorView.getLabelString(eDecl);
        }
      } else {
        return eDecl.getName();
      }
    } else if (headerObject instanceof MultipleLanguageHeader) {
      MultipleLanguageHeader mulh = (MultipleLanguageHeader) headerObject;
      if (editorView != null) {
        // A missing entry for the view's language falls through to the default header, as does
        // having no view.
        String str = mulh.getHeaderForLanguage(editorView.getLanguage());
        if (str != null) {
          return str;
        }
      }
      return mulh.getDefaultHeader();
    } else if (headerObject instanceof DocumentFragment) {
      return XMLUtils.getDocumentFragmentContents((DocumentFragment) headerObject);
    } else {
      if (headerObject != null) {
        return headerObject.toString();
      } else {
        return "";
      }
    }
  }

  /**
   * Supplies the tooltip text: null with no manager or no applicable mark, otherwise the mark's
   * message.
   */
  @Override
  public String getComment(DimensionComponent dimComp) {

    // エラーリスト表示の場合
    if (errorObjectMap == null) {
      return null;
    }

    ObjectMark info = getErrorObjectInfo(dimComp);
    if (info == null) {
      return null;
    }

    return info.getMessage();
  }

  /**
   * Unwraps element-declaration and domain-member components to their ElementDecl, so a mark
   * registered on a declaration reaches every component that shows it; other header objects are
   * returned as they are.
   */
  protected Object getErrorObjectMapTargetObject(DimensionComponent dimComp) {

    // ツールチップ表示でメッセージMapを引くときの対象オブジェクトを取得
    Object eDecl = dimComp.getHeaderObject();
    if (eDecl instanceof ElementDeclDimensionComponent) {
      eDecl = ((ElementDeclDimensionComponent) eDecl).getElementDecl();
    } else if (eDecl instanceof ExplicitDomainMemberDimensionComponent) {
      eDecl = ((ExplicitDomainMemberDimensionComponent) eDecl).getMemberElementDecl();
    }

    return eDecl;
  }

  /**
   * The mark's color wins when present; otherwise index picks from COLORS in turn, e.g. index 3
   * gives 3 % 2 = 1, the second color.
   */
  @Override
  public Color getHeaderBackgroundColor(DimensionComponent dimComp, int index) {
    // エラー表示の場合
    if (errorObjectMap != null) {
      ObjectMark info = getErrorObjectInfo(dimComp);
      if (info != null) {
        if (info.getColor() != null) {
          return info.getColor();
        }
      }
    }

    return COLORS[index % COLORS.length];
  }

  @Override
  public Color getHeaderForegroundColor(final DimensionComponent dimComp, final int index) {

    DimensionComponent dc = dimComp;

    // A structured component is unwrapped first, so the checks below see the component it wraps.
    if (dc instanceof StructuredDimensionComponent) {
      StructuredDimensionComponent sdc = (StructuredDimensionComponent) dc;
      dc = sdc.getDimensionComponent();
    }

    if (dc instanceof ExplicitDomainMemberDimensionComponent) {
      ExplicitDomainMemberDimensionComponent mem = (ExplicitDomainMemberDimensionComponent) dc;

      // defaultメンバの場合
      ExplicitDimensionItem item = mem.getDimensionItem();
      // This test runs before the abstract check, so a default member that is also abstract gets
      // DEFAULT_MEMBER_COLOR.
      if (item.getDefaultDomainMemberDecl() != null
          && item.getDefaultDomainMemberDecl() == mem.getMemberElementDecl()) {
        return DEFAULT_MEMBER_COLOR;
      }
    }

    if (dc.isAbstract()) {
      return ABSTRACT_COLOR;
    }

    return FOREGROUND;
  }

  @Override
  public Color getTreeBackgroundColor(DimensionComponent dimComp, int index) {
    return Color.WHITE;
  }

  @Override
  public boolean isHeaderBold(DimensionComponent pdc, int parity) {
    return false;
  }

  @Override
  public ObjectMarkManager getObjectMarkManager() {
    return errorObjectMap;
  }

  @Override
  public void setObjectMarkManager(ObjectMarkManager mgr) {
    errorObjectMap = mgr;
  }

  /**
   * A mark stored under the component itself is returned whatever it holds. The fallback under the
   * declaration counts only if it has a color, so a colorless declaration-level mark affects
   * neither strings, comments nor colors.
   */
  public ObjectMark getErrorObjectInfo(DimensionComponent dimComp) {

    if (errorObjectMap != null) {
      // まず、直接そのDimensionComponentsが見つかるか調べる
      ObjectMark info = errorObjectMap.getObjectMark(dimComp);
      if (info != null) {
        return info;
      }

      // 見つからない場合、そのDecl(or ExplicitDomainMemberDims *MemberDecl)を使う
      Object eDecl = getErrorObjectMapTargetObject(dimComp);

      info = errorObjectMap.getObjectMark(eDecl);
      if (info != null && info.getColor() != null) {
        return info;
      }
    }

    return null;
  }

  public String getLabelXLinkRole() {
    return labelXLinkRole;
  }

  public void setLabelXLinkRole(String labelXLinkRole) {
    this.labelXLinkRole = labelXLinkRole;
  }

  public boolean isOutputDefaultMemberName() {
    return outputDefaultMemberName;
  }

  public void setOutputDefaultMemberName(boolean outputDefaultMemberName) {
    this.outputDefaultMemberName = outputDefaultMemberName;
  }
}
