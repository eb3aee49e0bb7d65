/*
 * Builds an OIM JSON document from an XBRL instance. create resets the builders, registers itself
 * as the output handler of an OIMXBRLTransformer, runs the transform, then builds the top-level
 * object and writes it to the named file as UTF-8 pretty-printed JSON. While the transform runs,
 * outputComponent sorts each component by type into shared accumulators: prefix pairs, an array of
 * taxonomy references and a facts object keyed by fact id. end attaches those accumulators and a
 * documentType string to the top-level builder. The built object therefore has these sections only
 * if end has run before create builds it.
 */
package com.belnonex.xml.xbrl.oim.processor;

import com.belnonex.xml.xbrl.oim.model.OIMComponent;
import com.belnonex.xml.xbrl.oim.model.OIMDTSReference;
import com.belnonex.xml.xbrl.oim.model.OIMFootnote;
import com.belnonex.xml.xbrl.oim.model.OIMInstance;
import com.belnonex.xml.xbrl.oim.model.OIMPrefix;
import com.belnonex.xml.xbrl.oim.model.OIMProperty;
import com.belnonex.xml.xbrl.oim.model.OIMSimpleFact;
import com.belnonex.xml.xbrl.oim.model.aspect.OIMAspect;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;
import javax.json.JsonWriter;
import javax.json.JsonWriterFactory;
import javax.json.stream.JsonGenerator;

/**
 * @file OIMJSONCreator.java

 * @brief create OIM Document as JSON
 */
public class OIMJSONCreator extends OIMCreator implements OIMOutputHandler {
    /**
     * These builders are recreated at the start of every create call, so one instance can write
     * several files in turn, but overlapping calls would share the same accumulators.
     */
    private JsonBuilderFactory factory;
    private JsonObjectBuilder builder;
    /**
     * Collects prefix name/value pairs from every OIMPrefix; because JsonObjectBuilder.add
     * replaces an existing name, a repeated prefix keeps its last value.
     */
    private JsonObjectBuilder prefixContentObject;
    private JsonObjectBuilder prefixes;
    private JsonArrayBuilder dtsAarray;
    private JsonObjectBuilder facts;

    public OIMJSONCreator() {
    }
    
    // create OIM Document as JSON
    public void create(Instance instance, String jsonFileName) {
        factory = Json.createBuilderFactory(null);
        builder = factory.createObjectBuilder();
        prefixContentObject = Json.createObjectBuilder();
        dtsAarray = Json.createArrayBuilder();
        facts = Json.createObjectBuilder();
        
        // transform instance to OIM model
        OIMXBRLTransformer transformer = OIMTransformerFactory.createOIMXBRLTransformer();
        transformer.setOutputHandler(this);
        // setOutputHandler(this) is how components reach outputComponent and end below; the new
        // OIMInstance is passed as the transform's target model.
        transformer.transform(instance, new OIMInstance());
        
        // Built only after transform returns, so it holds whatever end added to builder; if end
        // was never called, the object has no sections.
        JsonObject object =builder.build();
        
        // write JSON
        Map<String, Object> config = new HashMap<String, Object>();
        // With the javax.json writer factory, the presence of this key turns on indented output,
        // so its null value is enough.
        config.put(JsonGenerator.PRETTY_PRINTING, null);
        // This local factory shadows the field, which still holds the builder factory used by
        // outputComponent.
        JsonWriterFactory factory= Json.createWriterFactory(config);
        JsonWriter writerJson = null;
        try {
            // If the file cannot be opened, the stack trace is printed and create returns normally
            // without writing anything.
            writerJson= factory.createWriter(new FileOutputStream(jsonFileName),Charset.forName("UTF-8"));
            writerJson.writeObject(object);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if( writerJson !=null ) writerJson.close();
        }
        
        builder.build();
        
    }
    
    @Override
    public void create() {
    }

    @Override
    public void start(String inFileName) {
        System.out.println("start transforming to JSON");
    }

    @Override
    public void end() {
        // All four sections go into the top-level builder under fixed keys; a repeated key would
        // replace the earlier value.
        builder.add("documentType", "http://www.xbrl.org/WGWD/YYYY-MM-DD/xbrl-json");
        builder.add("prefixes", prefixContentObject);
        builder.add("taxonomy", dtsAarray);
        builder.add("facts", facts);

        System.out.println("complete transformed");
    }

    @Override
    public void outputComponent(OIMComponent component) {
        // A null component is ignored, and a component of any type not tested below falls through
        // every branch without output.
        if ( component == null ) {
            return;
        }
        if ( component instanceof OIMPrefix ) {
            OIMPrefix prefix = (OIMPrefix)component;
            List<OIMProperty> properties = prefix.getProperties();
            if ( properties == null ) {
                return;
            }
            int length = properties.size();
            for ( int i = 0; i < length; i++ ) {
                OIMProperty property = properties.get(i);
                String name = property.getProperty();
                // Prefix property values must be Strings, because any other type fails this cast;
                // a pair with a null name or value is skipped.
                String value = (String)property.getValue();
                if ( name != null && value != null ) {
                    prefixContentObject.add(name, value);
                }
            }
            
        }

        else if ( component instanceof OIMDTSReference ) {
            OIMDTSReference ref = (OIMDTSReference)component;
            String value = ref.getReference();
            
            // The reference string is appended as is; javax.json rejects a null value here with a
            // NullPointerException.
            dtsAarray.add(value);
        }
        
        else if ( component instanceof OIMSimpleFact ) {
            OIMSimpleFact fact = (OIMSimpleFact)component;
            String name = fact.getId();
            
            List<OIMProperty> properties = fact.getProperties();
            // A fact with no property list is dropped entirely and never reaches facts.
            if ( properties == null ) {
                return;
            }
            JsonObjectBuilder tempObject = factory.createObjectBuilder();
            JsonObjectBuilder aspectObject = factory.createObjectBuilder();
            int length = properties.size();
            for ( int i = 0; i < length; i++ ) {
                OIMProperty property = properties.get(i);
                String key = property.getProperty();
                Object value = property.getValue();
                // Only String, JsonValue and Integer values are copied, and a value of any other
                // type is skipped silently. For example, the properties ("a","x") and ("b",2)
                // yield {"a":"x","b":2}.
                if (value instanceof String) {
                    tempObject.add(key, (String)value);
                    continue;
                }
                if (value instanceof JsonValue) {
                    tempObject.add(key, (JsonValue)value);
                    continue;
                }
                if (value instanceof Integer) {
                    tempObject.add(key, (int)value);
                    continue;
                }
            }
            
            // getAspects must not return null. The properties of every aspect are merged into one
            // flat object, so a key that appears in two aspects keeps the later value: ("c","y")
            // then ("c","z") gives {"c":"z"}. Integer aspect values are not copied.
            List<OIMAspect> aspects = fact.getAspects();
            int acount = aspects.size();
            for (int i=0; i<acount; i++) {
                OIMAspect aspect = aspects.get(i);
                List<OIMProperty> apropties = aspect.getProperties();
                int pcount = apropties.size();
                for (int j=0;j<pcount; j++) {
                    OIMProperty property = apropties.get(j);
                    String key = property.getProperty();
                    Object value = property.getValue();

                    if (value instanceof String) {
                        aspectObject.add(key, (String)value);
                        continue;
                    }
                    if (value instanceof JsonValue) {
                        aspectObject.add(key, (JsonValue)value);
                        continue;
                    }
                }
            }
            tempObject.add("aspects",aspectObject);

            List<OIMFootnote> footnotes = fact.getFootnotes();
            // The footnotes key is written only when at least one footnote exists; each footnote
            // becomes its own object in list order.
            if (footnotes != null && footnotes.size()>0) {
                JsonArrayBuilder footnotesArray = factory.createArrayBuilder();
                for (int i=0; i<footnotes.size(); i++) {
                    JsonObjectBuilder foJson = factory.createObjectBuilder();
                    List<OIMProperty> footnote = footnotes.get(i).getProperties();
                    int pcount = footnote.size();
                    for(int j=0; j<pcount; j++) {
                        OIMProperty property = footnote.get(j);
                        String key = property.getProperty();
                        Object value = property.getValue();
                        if (key != null && value!= null) {
                            // Footnote values are cast to String, so each footnote property must
                            // hold a String.
                            foJson.add(key, (String)value);
                        }
                    }
                    footnotesArray.add(foJson);
                }
                tempObject.add("footnotes", footnotesArray);
            }
            // Facts are keyed by id, so a second fact with the same id replaces the first one.
            facts.add(name, tempObject);
        }
        
    }
}
