/*
 * Keeps one entry of a formula tool's open history: the project file, formula file, input and
 * output taxonomy files, import formula taxonomy files, two mode codes and an optional nested
 * block of component properties. loadProperties fills the fields from a ConfigProperties node, and
 * saveProperties writes them back under the same keys, joining multi-file lists with "|".
 * getDisplayText and getFullText pick the project file first, then either the formula file or the
 * input taxonomies, depending on formulaType. equals and hashCode compare the file fields and both
 * mode codes, but not the import files or component properties. setFilePathToAbsolute and
 * setFilePathToRelative rewrite every stored path in place against a root path.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormulaOpenHistory implements OpenHistory {
  /**
   * Property keys shared by loadProperties and saveProperties. Renaming one stops loadProperties
   * from reading values saved under the old key.
   */
  private static final String PROP_FORMULA_FILE =
      "formulaFile";

  private static final String PROP_PROJECT_FILE =
      "projectFile";

  private static final String PROP_INPUT_TAXONOMY_FILE =
      "inputTaxonomyFile";

  private static final String PROP_OUTPUT_TAXONOMY_FILE =
      "outputTaxonomyFile";

  private static final String PROP_FORMULA_TYPE =
      "formulaType";

  private static final String PROP_OUTPUT_TAXONOMY_TYPE =
      "outputTaxonomyType";

  /**
   * Name of a child node passed to getChild and addChild, not a plain string property.
   */
  private static final String COMPONENT_PROPERTIES =
      "componentProperties";

  /**
   * Key for the first import file only. Later entries append their position starting at 2, so the
   * keys run importFormulaTaxonomyFile, importFormulaTaxonomyFile2, importFormulaTaxonomyFile3.
   */
  private static final String PROP_IMPORT_FORMULA_TAXONOMY =
      "importFormulaTaxonomyFile";

  /**
   * Codes for formulaType. getDisplayText and getFullText treat any value other than
   * FORMULA_INDEPENDENT as associated with the input taxonomy.
   */
  public static final int FORMULA_ASSOCIATED_WITH_INPUT_TAXONOMY = 1;

  public static final int FORMULA_INDEPENDENT = 2;

  /**
   * Codes for outputTaxonomyType. Inside this class they are only stored, saved, compared and
   * hashed.
   */
  public static final int OUTPUT_TAXONOMY_SAME_AS_INPUT_TAXONOMY = 1;

  public static final int OUTPUT_TAXONOMY_FILE_SPECIFIED = 2;

  public static final int OUTPUT_TAXONOMY_NONE = 3;

  private String formulaFile;

  private String projectFile;

  /**
   * The constructors and setters below never leave this null: a null argument becomes an empty
   * array. setFilePathToAbsolute and setFilePathToRelative still rewrite its elements in place.
   */
  private String[] inputTaxonomyFiles;

  private String[] outputTaxonomyFiles;

  /**
   * Unlike the other arrays, this one is stored and returned without copying. It stays null until
   * loadProperties or setImportFormulaTaxonomyFiles runs.
   */
  private String[] importFormulaTaxonomyFiles;

  /**
   * Defaults used only by the no-argument constructor until a setter or loadProperties replaces
   * them.
   */
  private int formulaType = FORMULA_INDEPENDENT;

  private int outputTaxonomyType = OUTPUT_TAXONOMY_SAME_AS_INPUT_TAXONOMY;

  /**
   * Opaque nested settings, kept only so that save, load and the copy constructor carry them
   * along.
   */
  protected ConfigProperties componentProperties;


  public FormulaOpenHistory() {
  }

  /**
   * Each single path is wrapped in a one-element array even when it is null. So a null input
   * taxonomy gives [null], which equals treats as different from the empty array the array
   * constructor makes from null.
   */
  public FormulaOpenHistory(final String formulaFile,
      final String inputTaxonomyFile,
      final String outputTaxonomyFile,
      final String projectFile,
      final int formulaType,
      final int outputTaxonomyType) {
    this.formulaFile = formulaFile;
    this.inputTaxonomyFiles = new String[] {inputTaxonomyFile};
    this.outputTaxonomyFiles = new String[] {outputTaxonomyFile};
    this.projectFile = projectFile;
    this.formulaType = formulaType;
    this.outputTaxonomyType = outputTaxonomyType;
  }

  /**
   * The arrays are cloned, so later changes to the caller's arrays do not reach this entry. Null
   * becomes an empty array.
   */
  public FormulaOpenHistory(final String formulaFile,
      final String[] inputTaxonomyFiles,
      final String[] outputTaxonomyFiles,
      final String projectFile,
      final int formulaType,
      final int outputTaxonomyType) {
    this.formulaFile = formulaFile;
    if (inputTaxonomyFiles != null) {
      this.inputTaxonomyFiles = inputTaxonomyFiles.clone();
    } else {
      this.inputTaxonomyFiles = new String[0];
    }
    if (outputTaxonomyFiles != null) {
      this.outputTaxonomyFiles = outputTaxonomyFiles.clone();
    } else {
      this.outputTaxonomyFiles = new String[0];
    }
    this.projectFile = projectFile;
    this.formulaType = formulaType;
    this.outputTaxonomyType = outputTaxonomyType;
  }

  /**
   * Arrays are cloned again through the array constructor, while the component properties object
   * is shared by reference with the source entry.
   */
  public FormulaOpenHistory(final FormulaOpenHistory openHistory) {
    this(openHistory.formulaFile,
        openHistory.inputTaxonomyFiles,
        openHistory.outputTaxonomyFiles,
        openHistory.projectFile,
        openHistory.formulaType,
        openHistory.outputTaxonomyType);
    setComponentProperties(openHistory.getComponentProperties());
  }

  public String getFormulaFile() {
    return formulaFile;
  }

  public void setFormulaFile(final String formulaFile) {
    this.formulaFile = formulaFile;
  }

  public int getFormulaType() {
    return formulaType;
  }

  public void setFormulaType(final int formulaType) {
    this.formulaType = formulaType;
  }

  public String getInputTaxonomyFile() {
    // Returns only the first of possibly several input taxonomies, or null when there are none.
    if (inputTaxonomyFiles == null || inputTaxonomyFiles.length == 0) {
      return null;
    }
    return inputTaxonomyFiles[0];
  }

  public String[] getInputTaxonomyFiles() {
    if (inputTaxonomyFiles == null) {
      return new String[0];
    }
    // Returns a copy, so callers cannot alter the stored list through the result.
    return inputTaxonomyFiles.clone();
  }

  /**
   * Replaces the whole list with a one-element array, dropping any other input taxonomies.
   */
  public void setInputTaxonomyFile(final String inputTaxonomyFile) {
    this.inputTaxonomyFiles = new String[] {inputTaxonomyFile};
  }

  public void setInputTaxonomyFiles(final String[] inputTaxonomyFiles) {
    if (inputTaxonomyFiles == null) {
      this.inputTaxonomyFiles = new String[0];
    } else {
      this.inputTaxonomyFiles = inputTaxonomyFiles.clone();
    }
  }

  public String getOutputTaxonomyFile() {
    if (outputTaxonomyFiles == null || outputTaxonomyFiles.length == 0) {
      return null;
    }
    return outputTaxonomyFiles[0];
  }

  public String[] getOutputTaxonomyFiles() {
    if (outputTaxonomyFiles == null) {
      return new String[0];
    }
    return outputTaxonomyFiles.clone();
  }

  public void setOutputTaxonomyFile(final String outputTaxonomyFile) {
    this.outputTaxonomyFiles = new String[] {outputTaxonomyFile};
  }

  public void setOutputTaxonomyFiles(final String[] outputTaxonomyFiles) {
    if (outputTaxonomyFiles == null) {
      this.outputTaxonomyFiles = new String[0];
    } else {
      this.outputTaxonomyFiles = outputTaxonomyFiles.clone();
    }
  }

  public int getOutputTaxonomyType() {
    return outputTaxonomyType;
  }

  public void setOutputTaxonomyType(final int outputTaxonomyType) {
    this.outputTaxonomyType = outputTaxonomyType;
  }

  public String getProjectFile() {
    return projectFile;
  }

  public void setProjectFile(final String projectFile) {
    this.projectFile = projectFile;
  }

  /**
   * Returns the importFormulaTaxonomyFiles.
   * 
   * @return the importFormulaTaxonomyFiles
   */
  public String[] getImportFormulaTaxonomyFiles() {
    // Returns the stored array itself, so changes made through the result change this entry. The
    // result is null before any load or set.
    return importFormulaTaxonomyFiles;
  }

  /**
   * Sets the importFormulaTaxonomyFiles.
   * 
   * @param importFormulaTaxonomyFiles the importFormulaTaxonomyFiles to set
   */
  public void setImportFormulaTaxonomyFiles(
      final String[] importFormulaTaxonomyFiles) {
    this.importFormulaTaxonomyFiles = importFormulaTaxonomyFiles;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.belnonex.xml.xbrl.util.openhistory.OpenHistory#
   * getDisplayText()
   */
  public String getDisplayText() {
    // The project file takes precedence. A null project file falls through to the formula file or
    // the input taxonomy, depending on formulaType.
    if (projectFile != null) {
      return URIUtils.getURIForDisplay(projectFile);
    } else {
      if (formulaType == FORMULA_INDEPENDENT) {
        return URIUtils.getURIForDisplay(formulaFile);
      } else { // FORMULA_ASSOCIATED_WITH_INPUT_TAXONOMY
        // Shows only the first input taxonomy, whereas getFullText includes all of them.
        return URIUtils.getURIForDisplay(getInputTaxonomyFile());
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.belnonex.xml.xbrl.util.openhistory.OpenHistory#
   * getFullText()
   */
  public String getFullText() {
    if (projectFile != null) {
      // Returned exactly as stored, without the unescaping the other branches apply.
      return projectFile;
    } else {
      if (formulaType == FORMULA_INDEPENDENT) {
        return URIUtils.getUnescapedSystemId(formulaFile);
      } else { // FORMULA_ASSOCIATED_WITH_INPUT_TAXONOMY
        // Entries are appended back to back with no separator. For example, ["a.xsd", "b.xsd"]
        // yields the unescaped forms of a.xsd and b.xsd run together.
        final StringBuffer sb = new StringBuffer();
        if (inputTaxonomyFiles != null) {
          for (int i = 0, len = inputTaxonomyFiles.length; i < len; i++) {
            sb.append(URIUtils.getUnescapedSystemId(inputTaxonomyFiles[i]));
          }
        }
        return sb.toString();
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.belnonex.xml.xbrl.util.openhistory.OpenHistory#
   * loadProperties(com.belnonex.xml.xbrl.util.property.
   * ConfigProperties)
   */
  public void loadProperties(final ConfigProperties prop) {
    // Both fields are overwritten even when their keys are absent, so values held before the load
    // do not survive it.
    projectFile =
        prop.getProperty(PROP_PROJECT_FILE);
    formulaFile =
        prop.getProperty(PROP_FORMULA_FILE);
    final String inputTaxonomyFile =
        prop.getProperty(PROP_INPUT_TAXONOMY_FILE);
    // An empty string is treated like an absent key and gives an empty array. Otherwise the value
    // is split at "|", the separator saveProperties joins with.
    if (inputTaxonomyFile != null && inputTaxonomyFile.length() != 0) {
      setInputTaxonomyFiles(
          StringUtils.split(inputTaxonomyFile, "|"));
    } else {
      setInputTaxonomyFiles(null);
    }
    final String outputTaxonomyFile =
        prop.getProperty(PROP_OUTPUT_TAXONOMY_FILE);
    if (outputTaxonomyFile != null && outputTaxonomyFile.length() != 0) {
      setOutputTaxonomyFiles(
          StringUtils.split(outputTaxonomyFile, "|"));
    } else {
      setOutputTaxonomyFiles(null);
    }
    // Without a stored code, the type is inferred. A formula file present means
    // FORMULA_INDEPENDENT; otherwise FORMULA_ASSOCIATED_WITH_INPUT_TAXONOMY.
    if (prop.getProperty(PROP_FORMULA_TYPE) != null) {
      formulaType = prop.getPropertyAsInt(PROP_FORMULA_TYPE);
    } else {
      if (formulaFile != null) {
        formulaType = FORMULA_INDEPENDENT;
      } else {
        formulaType = FORMULA_ASSOCIATED_WITH_INPUT_TAXONOMY;
      }
    }
    if (prop.getProperty(PROP_OUTPUT_TAXONOMY_TYPE) != null) {
      outputTaxonomyType =
          prop.getPropertyAsInt(PROP_OUTPUT_TAXONOMY_TYPE);
    } else {
      // This tests the raw property value, not the array. So an outputTaxonomyFile key holding ""
      // gives an empty array yet still selects OUTPUT_TAXONOMY_FILE_SPECIFIED.
      if (outputTaxonomyFile != null) {
        outputTaxonomyType = OUTPUT_TAXONOMY_FILE_SPECIFIED;
      } else {
        outputTaxonomyType = OUTPUT_TAXONOMY_SAME_AS_INPUT_TAXONOMY;
      }
    }

    // import taxonomy files
    final List<String> importTaxonomies = new ArrayList<String>(2);

    // Reads numbered keys until the first missing or blank one. For example, if
    // importFormulaTaxonomyFile and importFormulaTaxonomyFile3 exist but
    // importFormulaTaxonomyFile2 does not, only the first is loaded.
    for (int i = 0;; i++) {
      String key = PROP_IMPORT_FORMULA_TAXONOMY;
      if (i > 0) {
        // With i = 1 the key becomes importFormulaTaxonomyFile2, so the suffix starts at 2, not 1.
        key += (i + 1);
      }
      final String value = prop.getProperty(key);
      if (value == null || value.trim().length() <= 0) {
        break;
      } else {
        importTaxonomies.add(value);
      }
    }

    // After a load this field is never null, though it may be empty.
    this.importFormulaTaxonomyFiles =
        importTaxonomies.toArray(new String[importTaxonomies.size()]);

    componentProperties =
        prop.getChild(COMPONENT_PROPERTIES);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.belnonex.xml.xbrl.util.openhistory.OpenHistory#
   * saveProperties
   * (com.belnonex.xml.xbrl.util.property.ConfigProperties)
   */
  public void saveProperties(final ConfigProperties prop) {
    // Null or empty file fields are skipped, so loadProperties later sees those keys as absent and
    // falls back to null or an empty array.
    if (formulaFile != null) {
      prop
          .setProperty(PROP_FORMULA_FILE, formulaFile);
    }
    if (inputTaxonomyFiles != null && inputTaxonomyFiles.length > 0) {
      prop.setProperty(PROP_INPUT_TAXONOMY_FILE,
          StringUtils.join(inputTaxonomyFiles, "|"));
    }
    if (outputTaxonomyFiles != null && outputTaxonomyFiles.length > 0) {
      prop.setProperty(PROP_OUTPUT_TAXONOMY_FILE,
          StringUtils.join(outputTaxonomyFiles, "|"));
    }
    if (projectFile != null) {
      prop
          .setProperty(PROP_PROJECT_FILE, projectFile);
    }
    // Both codes are always written, so loadProperties does not need its inference branches for
    // entries saved here.
    prop.setProperty(PROP_FORMULA_TYPE, formulaType);
    prop.setProperty(PROP_OUTPUT_TAXONOMY_TYPE, outputTaxonomyType);

    if (componentProperties != null) {
      prop.addChild(COMPONENT_PROPERTIES,
          componentProperties);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // Sums the parts. The type codes are weighted: for example, formulaType 2 and
    // outputTaxonomyType 1 add 2 * 11 + 1 = 23. This sum is consistent with equals, which compares
    // the same fields.
    return
        hashCodeSub(formulaFile) +
        hashCodeSub(inputTaxonomyFiles) +
        hashCodeSub(outputTaxonomyFiles) +
        hashCodeSub(projectFile) +
        (formulaType * 11) +
        outputTaxonomyType;
  }

  /**
   * Returns the equivalent hash code value for the string.
   * 
   * @param str the string
   * @return the hash code
   */
  private int hashCodeSub(final String str) {
    return str != null ? str.hashCode() : 0;
  }

  /**
   * Returns the equivalent hash code value for the string array.
   * 
   * @param strArray the string array
   * @return the hash code
   */
  private int hashCodeSub(final String[] strArray) {
    // A null array and an empty array both hash to 0, and null elements add 0. Summing ignores
    // order, which still agrees with the order-sensitive Arrays.equals used in equals.
    if (strArray == null) {
      return 0;
    }
    int hash = 0;
    for (int i = 0; i < strArray.length; i++) {
      hash += strArray[i] != null ? strArray[i].hashCode() : 0;
    }
    return hash;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(final Object obj) {
    // Null and objects of other classes give false. Subclass instances pass this instanceof check.
    if (!(obj instanceof FormulaOpenHistory)) {
      return false;
    }
    final FormulaOpenHistory openHistory = (FormulaOpenHistory) obj;
    // Import formula taxonomy files and component properties are left out here, as they are in
    // hashCode.
    return
        formulaType == openHistory.formulaType &&
        outputTaxonomyType == openHistory.outputTaxonomyType &&
        stringEquals(formulaFile, openHistory.formulaFile) &&
        Arrays.equals(inputTaxonomyFiles,
            openHistory.inputTaxonomyFiles) &&
        Arrays.equals(outputTaxonomyFiles,
            openHistory.outputTaxonomyFiles) &&
        stringEquals(projectFile,
            openHistory.projectFile);
  }

  /**
   * Returns true if the two Strings match. A match occurs if they are equal
   * or if both are null.
   * 
   * @param str1 the first String
   * @param str2 the second String
   * @return true if the two Strings match; otherwise, it returns false
   */
  private boolean stringEquals(final String str1, final String str2) {
    // Null-safe comparison: two nulls match, and a null never matches a non-null.
    if (str1 == null) {
      if (str2 == null) {
        return true;
      }
      return false;
    }
    return str1.equals(str2);
  }

  public ConfigProperties getComponentProperties() {
    return componentProperties;
  }

  public void setComponentProperties(
      final ConfigProperties componentProperties) {
    this.componentProperties = componentProperties;
  }

  /**
   * Converts all included paths to absolute paths.
   * 
   * @param rootPath the root path
   */
  public void setFilePathToAbsolute(final String rootPath) {
    // Elements are replaced in place. Arrays obtained earlier through the cloning getters are
    // unaffected, but an array passed to setImportFormulaTaxonomyFiles is the stored object and is
    // rewritten.
    if (formulaFile != null) {
      formulaFile = getFilePathAsAbsolute(rootPath, formulaFile);
    }
    if (inputTaxonomyFiles != null) {
      for (int i = 0, len = inputTaxonomyFiles.length; i < len; i++) {
        inputTaxonomyFiles[i] =
            getFilePathAsAbsolute(rootPath, inputTaxonomyFiles[i]);
      }
    }
    if (outputTaxonomyFiles != null) {
      for (int i = 0, len = outputTaxonomyFiles.length; i < len; i++) {
        outputTaxonomyFiles[i] =
            getFilePathAsAbsolute(rootPath, outputTaxonomyFiles[i]);
      }
    }
    if (importFormulaTaxonomyFiles != null) {
      for (int i = 0, len = importFormulaTaxonomyFiles.length; i < len; i++) {
        importFormulaTaxonomyFiles[i] =
            getFilePathAsAbsolute(rootPath, importFormulaTaxonomyFiles[i]);
      }
    }
  }

  /**
   * Converts all included paths to relative paths.
   * 
   * @param rootPath the root path
   */
  public void setFilePathToRelative(final String rootPath) {
    // Same walk as setFilePathToAbsolute, with each path made relative to rootPath instead.
    if (formulaFile != null) {
      formulaFile = getFilePathAsRelative(rootPath, formulaFile);
    }
    if (inputTaxonomyFiles != null) {
      for (int i = 0, len = inputTaxonomyFiles.length; i < len; i++) {
        inputTaxonomyFiles[i] =
            getFilePathAsRelative(rootPath, inputTaxonomyFiles[i]);
      }
    }
    if (outputTaxonomyFiles != null) {
      for (int i = 0, len = outputTaxonomyFiles.length; i < len; i++) {
        outputTaxonomyFiles[i] =
            getFilePathAsRelative(rootPath, outputTaxonomyFiles[i]);
      }
    }
    if (importFormulaTaxonomyFiles != null) {
      for (int i = 0, len = importFormulaTaxonomyFiles.length; i < len; i++) {
        importFormulaTaxonomyFiles[i] =
            getFilePathAsRelative(rootPath, importFormulaTaxonomyFiles[i]);
      }
    }
  }

  /**
   * Converts the path to absolute path.
   * 
   * @param rootPath the root path
   * @param path the path to be converted
   * @return the converted path
   */
  public static String getFilePathAsAbsolute(
      final String rootPath,
      final String path) {
    // Both inputs are escaped before resolving, and the result is unescaped. This keeps stored
    // paths in the unescaped form that the other methods expect.
    return URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(
        URIUtils.getEscapedSystemId(rootPath),
        URIUtils.getEscapedSystemId(path)));
  }

  /**
   * Converts the path to relative path.
   * 
   * @param rootPath the root path
   * @param path the path to be converted
   * @return the converted path
   */
  public static String getFilePathAsRelative(
      final String rootPath,
      final String path) {
    // If the relative form cannot be built because of a MalformedURLException or an
    // UnsupportedEncodingException, the path is returned unchanged rather than failing the whole
    // conversion.
    try {
      return URIUtils.getUnescapedSystemId(URIUtils.toEscapedRelativeURIString(
          URIUtils.getEscapedSystemId(rootPath),
          URIUtils.getEscapedSystemId(path)));
    } catch (final MalformedURLException e) {
      return path;
    } catch (final UnsupportedEncodingException e) {
      return path;
    }
  }
}
