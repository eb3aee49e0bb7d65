/*
 * Loads the template instance and the sample mapping, takes the first fact attribute setting of
 * the mapping's XBRL side, and passes it through an ItemAttributeSettingEditPanel that is offered
 * only the instance's first unit. Reading the setting back right after setting it stands for
 * accepting the form unchanged. The unit selection mode and unit matcher must come out as stored.
 * The resource bundle is registered before the panel is built.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.UnitMatcher;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.parse.DefaultMappingParser;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;

/**
 * The fact attribute form of the mapping editor: a setting of a mapping file with a fixed unit,
 * opened with the units of the instance offered (as ItemAttributeSettingListPanel does) and
 * accepted unchanged, keeps its unit.
 */
public class ItemAttributeSettingEditPanelTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    private static final String DIR = "/com/belnonex/xml/xbrl/sheetmapping/";

    @Test
    public void storedUnitIsKeptWhenTheSettingIsEdited() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(loader.loadTaxonomy(getClass().getResource(DIR + "ex.xsd").toString()),
                getClass().getResource(DIR + "template.xml").toString());
        RootMapping root = new DefaultMappingParser().loadMappingDefinition(
                new StreamSource(getClass().getResource(DIR + "mapping.xml").toString()));
        // getMapDataInformation(false) is the XBRL side; its first setting is expected to hold the
        // fixed JPY unit checked at the end.
        ItemAttributeSetting yen = ((XBRLMapDataInformation) root.getMapDataInformation(false)).getItemAttributeSettings().get(0);

        MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME);
        ItemAttributeSettingEditPanel panel = new ItemAttributeSettingEditPanel();
        // A single matcher, built from the instance's first unit, is all the form offers; the
        // stored unit must still survive.
        panel.setAvailableUnitMatchers(new UnitMatcher[] {UnitMatcher.createFromUnit(instance.getUnits().get(0))});
        panel.setItemAttributeSetting(yen);
        ItemAttributeSetting edited = panel.getItemAttributeSetting();
        // The setting must still select its unit by content, not switch mode because of what the
        // form offers.
        assertEquals(ItemAttributeSetting.UNIT_CONTENT, edited.getUnitSelectionMode());
        // Compares the matcher's string form, namespace in braces then the local name;
        // String.valueOf turns a missing matcher into "null", which fails the comparison instead
        // of throwing.
        assertEquals("{http://www.xbrl.org/2003/iso4217}:JPY", String.valueOf(edited.getUnitMatcher()));
    }
}
