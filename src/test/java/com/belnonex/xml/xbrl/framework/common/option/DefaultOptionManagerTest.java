/*
 * Tests the option manager's provider registry and its round trip through ConfigProperties. A
 * provider added without an editor id is platform-wide, and one added with an editor id belongs to
 * that editor. Lookup by model type, the per-editor provider lists and
 * saveProperties/loadProperties all draw on this registry. Properties loaded before a provider is
 * added are still applied to it when it is added, as the read-back test shows. TextOptionProvider
 * supplies a minimal option model that stores one string under the key "text".
 */
package com.belnonex.xml.xbrl.framework.common.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionModel;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultOptionManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** 文字列を一つ持つオプション */
	static class TextOptionModel extends OptionModel {
		/**
		 * A subtype of OptionModel.TYPE, so the manager can find this model by its own type
		 * through getOptionModel.
		 */
		static final ModelType TYPE = new ModelType(OptionModel.TYPE);
		String id;
		/**
		 * This is the starting value that the missing-properties test expects to survive loading.
		 */
		String text = "default";
		TextOptionModel(String id) {
			this.id = id;
		}
		public String getOptionId() {
			return id;
		}
		public String getOptionName() {
			return id;
		}
		public String getDescription() {
			return id;
		}
		public ModelType getModelType() {
			return TYPE;
		}
		public ModelEventType getChangeEventType() {
			return OPTION_CHANGED;
		}
		/**
		 * This replaces text with whatever the properties hold under "text". The
		 * missing-properties test keeps "default", so it relies on this not being called when the
		 * option has no saved entry.
		 */
		public void loadProperties(ConfigProperties properties) {
			text = properties.getProperty("text");
		}
		public void saveProperties(ConfigProperties properties) {
			properties.setProperty("text", text);
		}
	}

	/**
	 * Component, validator and both update methods are inert, so the test changes the model's
	 * field directly.
	 */
	static class TextOptionProvider implements OptionProvider {
		TextOptionModel model;
		TextOptionProvider(String id) {
			model = new TextOptionModel(id);
		}
		public Component getComponent() {
			return null;
		}
		public FormValidator getFormValidator() {
			return null;
		}
		public OptionModel getOptionModel() {
			return model;
		}
		public void updateComponent() {
		}
		public void updateOptionModel() {
		}
	}

	/**
	 * Collects the option ids of the given providers in iteration order, so the editor test can
	 * compare order through the list's string form.
	 */
	private static List ids(Iterator providers) {
		List list = new ArrayList();
		while (providers.hasNext())
			list.add(((OptionProvider) providers.next()).getOptionModel().getOptionId());
		return list;
	}

	@Test
	public void optionsAreSavedAndReadBack() throws Exception {
		DefaultOptionManager manager = new DefaultOptionManager();
		ToolbarOptionProvider toolbar = new ToolbarOptionProvider();
		TextOptionProvider text = new TextOptionProvider("option.text");
		manager.addOptionProvider(toolbar);
		// Registered under editor id "editor.a", while the toolbar provider has no editor id and
		// is platform-wide.
		manager.addOptionProvider("editor.a", text);

		((ToolbarOptionModel) toolbar.getOptionModel()).setUseLargeIcon(true);
		text.model.text = "changed";

		// プラットフォームと同じく設定ファイルに書いて読み戻す
		ConfigProperties saved = new ConfigProperties();
		// The saved tree is written to an XML file and read back through the same marshaler, so
		// the round trip covers the file format as well as the in-memory properties.
		manager.saveProperties(saved);
		File file = folder.newFile("toolconf.xml");
		new FileXMLConfigPropertiesMarshaler(file.getPath()).marshal(saved);
		ConfigProperties read = new FileXMLConfigPropertiesMarshaler(file.getPath()).unmarshal();

		DefaultOptionManager other = new DefaultOptionManager();
		// Loading happens before this manager has any provider, so the values must be held and
		// applied when the providers are added below.
		other.loadProperties(read);
		// 読み込んだ後に加えたプロバイダにも読み込む
		ToolbarOptionProvider toolbar2 = new ToolbarOptionProvider();
		TextOptionProvider text2 = new TextOptionProvider("option.text");
		other.addOptionProvider(toolbar2);
		other.addOptionProvider("editor.a", text2);

		// Lookup by type returns the model of the provider added after loading. Both toolbar flags
		// and the text come from the state saved by the first manager.
		ToolbarOptionModel model = (ToolbarOptionModel) other.getOptionModel(ToolbarOptionModel.TYPE);
		assertSame(toolbar2.getOptionModel(), model);
		assertTrue(model.isShowToolbar());
		assertTrue(model.isUseLargeIcon());
		assertEquals("changed", ((TextOptionModel) other.getOptionModel(TextOptionModel.TYPE)).text);
	}

	@Test
	public void anOptionMissingFromThePropertiesKeepsItsValue() {
		DefaultOptionManager manager = new DefaultOptionManager();
		TextOptionProvider text = new TextOptionProvider("option.text");
		manager.addOptionProvider(text);
		// An empty properties object and a null one are both accepted without error, and both
		// leave the model's default text in place.
		manager.loadProperties(new ConfigProperties());
		manager.loadProperties(null);
		assertEquals("default", text.model.text);
	}

	@Test
	public void editorGetsPlatformOptionsExceptDisabledOnesAndItsOwn() {
		DefaultOptionManager manager = new DefaultOptionManager();
		manager.addOptionProvider(new TextOptionProvider("option.a"));
		manager.addOptionProvider(new TextOptionProvider("option.b"));
		manager.addOptionProvider("editor.x", new TextOptionProvider("option.x"));
		manager.addOptionProvider("editor.y", new TextOptionProvider("option.y"));
		// Disables option.b only for editor.x; the platform list and other editors still include
		// it.
		manager.addDisabledOptionId("editor.x", "option.b");

		// With null, the list holds only the platform providers. For an editor, the platform
		// providers not disabled for it come first, followed by its own providers, and other
		// editors' providers are left out. So editor.x gets option.a and option.x, but not
		// option.b or option.y.
		assertEquals("[option.a, option.b]", ids(manager.getOptionProvidersForEditor(null)).toString());
		assertEquals("[option.a, option.x]", ids(manager.getOptionProvidersForEditor("editor.x")).toString());
		assertEquals("[option.a, option.b, option.y]", ids(manager.getOptionProvidersForEditor("editor.y")).toString());
		// getAllOptionProviders covers all four providers regardless of editor or disabled ids,
		// and each one has a non-null option id.
		List all = ids(manager.getAllOptionProviders());
		assertEquals(4, all.size());
		assertFalse(all.contains(null));
	}

	@Test
	public void setModelIsFoundByTypeBeforeTheProvidersModel() {
		DefaultOptionManager manager = new DefaultOptionManager();
		// With no provider and no set model, lookup by type gives null.
		assertNull(manager.getOptionModel(ToolbarOptionModel.TYPE));
		ToolbarOptionProvider provider = new ToolbarOptionProvider();
		manager.addOptionProvider(provider);
		assertSame(provider.getOptionModel(), manager.getOptionModel(ToolbarOptionModel.TYPE));
		ToolbarOptionModel model = new ToolbarOptionModel();
		// A model given through setOptionModel takes precedence over a provider's model of the
		// same type.
		manager.setOptionModel(model);
		assertSame(model, manager.getOptionModel(ToolbarOptionModel.TYPE));

		ConfigProperties saved = new ConfigProperties();
		// saveProperties writes a child under ToolbarOptionModel.ID; this check does not tell
		// which of the two toolbar models was saved.
		manager.saveProperties(saved);
		assertTrue(saved.getChild(ToolbarOptionModel.ID) != null);
	}
}
