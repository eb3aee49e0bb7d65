/*
 * Describes the query validation module to the validation service panel. The module can be
 * skipped, offers no taxonomy-only validation, and ties its enabled state to whether the option
 * holds any queries. Its detail component shows those queries in a QueryOptionTable bound directly
 * to the option's query collection, which is why updateOption has nothing to copy back.
 */
package com.belnonex.xml.xbrl.tool.service.component;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * XWand Query による検証。登録されたクエリがあるときだけ有効。
 */
public class QueryValidationModuleDescriptor implements ValidationModuleDescriptor {
  private QueryValidationModuleDetailComponent detailComponent = new QueryValidationModuleDetailComponent();

  public QueryValidationModuleDescriptor() {
  }

  public boolean canSkip() {
    return true;
  }

  public String getDescription() {
    return MessageCreator.createMessage("xwandservice.labelQueryDesc");
  }

  public ValidationModuleDetailComponent getDetailComponent() {
    return detailComponent;
  }

  public String getId() {
    return "Query";
  }

  public String getName() {
    return "Query";
  }

  public boolean isValidationEnabled(ValidationOption option) {
    return option.getQueryOption().size() > 0;
  }

  public void setValidationEnabled(ValidationOption option, boolean bValidate) {
    // Turning validation on adds nothing; only turning it off has an effect. That clears every
    // query, so isValidationEnabled stays false until queries are added again.
    if (!bValidate) {
      option.getQueryOption().clear();
    }
  }

  public boolean isTaxonomyValidationAvailable() {
    return false;
  }

  static {
    // Registers the plugin's resource bundle when the class loads, so the message key used by
    // getDescription can be resolved.
    MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME, XWandServicePluginResourceKeys.class.getClassLoader());
  }

  /**
   * 登録されたクエリの一覧。表は option のクエリを直接編集する。
   */
  private static class QueryValidationModuleDetailComponent extends ValidationModuleDetailComponent {
    QueryOptionTable table;

    public QueryValidationModuleDetailComponent() {
      super();
      setLayout(new BorderLayout());
      table = new QueryOptionTable();
      JScrollPane sp = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      sp.setPreferredSize(new Dimension(300, 150));
      add(sp);
    }

    public boolean isEditable() {
      return table.isEditable();
    }

    public void setEditable(boolean editable) {
      table.setEditable(editable);
    }

    public void setOption(ValidationOption option) {
      // A null option leaves the table showing whatever query set it was given before.
      if (option != null) {
        table.setOption(option.getQueryOption());
      }
    }

    public void updateOption() {
    }

    public void validateForms() {
      // Reports valid on every call, because the table holds no separate input to check.
      notifyValid();
    }
  }
}
