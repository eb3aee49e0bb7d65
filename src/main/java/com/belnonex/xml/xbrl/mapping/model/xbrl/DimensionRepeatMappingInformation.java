/*
 * Supplies the repeat accessor for dimension mapping. getRepeatMapValueAccessor casts the parent
 * accessor to XBRLMapValueAccessor and wraps it in an inner iterator that yields that same parent.
 * Loading the class registers the mapping processor's message resources.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;
import com.belnonex.xml.xbrl.mapping.processor.RepeatMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.res.MappingProcessorResourceKeys;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 次元マッピング過程における繰り返しマッピング情報です。
 */
public class DimensionRepeatMappingInformation implements RepeatMapLocation {
  static {
    // Runs once, when the class is initialized, and registers the processor's resource bundle with
    // MessageCreator through the class loader of the keys class.
    MessageCreator.addResourceBundle(MappingProcessorResourceKeys.RESOURCE_NAME,
        MappingProcessorResourceKeys.class.getClassLoader());
  }

  private class XBRLRepeatMapValueAccessor implements RepeatMapValueAccessor {
    private XBRLMapValueAccessor parentAccessor;
    private boolean write;
    private boolean test;

    private boolean initializedForStartIndex = false;

    XBRLRepeatMapValueAccessor(XBRLMapValueAccessor parent, boolean write, boolean test) {
      parentAccessor = parent;
      this.write = write;
      this.test = test;
    }

    private void prepareNext() throws MappingException {
    }

    /**
     * Returns true unconditionally, so stopping the repetition is left to the caller.
     */
    public boolean hasNext() throws MappingException {
      return true;
    }

    /**
     * Each step hands back the parent accessor itself, so every iteration reads and writes through
     * that one accessor.
     */
    public MapValueAccessor next() throws MappingException {
      return parentAccessor;
    }
  }

  public DimensionRepeatMappingInformation() {
  }

  public RepeatMapValueAccessor getRepeatMapValueAccessor(MapValueAccessor parentAccessor, boolean write, boolean test, MappingContext mc) {
    // Throws ClassCastException if the parent is not an XBRLMapValueAccessor.
    XBRLMapValueAccessor a = (XBRLMapValueAccessor) parentAccessor;
    return new XBRLRepeatMapValueAccessor(a, write, test);
  }
}
