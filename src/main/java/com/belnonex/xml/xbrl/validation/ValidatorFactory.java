package com.belnonex.xml.xbrl.validation;

import com.belnonex.xml.xbrl.validation.dimension.DimensionValidator;
import com.belnonex.xml.xbrl.validation.efm.EFMValidator;
import com.belnonex.xml.xbrl.validation.formula.FormulaValidator;
import com.belnonex.xml.xbrl.validation.fris.FrisValidator;
import com.belnonex.xml.xbrl.validation.frta.FrtaValidator;
import com.belnonex.xml.xbrl.validation.hmrc.HMRCValidator;
import com.belnonex.xml.xbrl.validation.hmrc_entityidentifier.HMRCEIValidator;
import com.belnonex.xml.xbrl.validation.hmrc_jointfiling.HMRCJFValidator;
import com.belnonex.xml.xbrl.validation.inline.InlineValidator;
import com.belnonex.xml.xbrl.validation.query.QueryValidator;
import com.belnonex.xml.xbrl.validation.spec21.Spec21Validator;
import com.belnonex.xml.xbrl.validation.ukguide.UKValidator;

/**
 * Creates an instance of validator. 
 *
 * @see com.belnonex.xml.xbrl.validation.Validator
 */

public class ValidatorFactory
{
  /**
   * These names must equal the literal names the XML reporter lists for the processX properties.
   * Results are matched to report elements by name.
   */
  public static final String SPEC21       = "SPEC21";
  public static final String INLINE       = "InlineXBRL";
  public static final String DIMENSION    = "Dimension";
  public static final String EFM          = "EFM";
  public static final String FORMULA      = "Formula";
  public static final String FRIS         = "FRIS";
  public static final String FRTA         = "FRTA";
  public static final String HMRC         = "HMRC";
  public static final String HMRC_JOINT_FILING = "HMRCJointFiling";
  public static final String HMRC_ENTITY_IDENTIFIER = "HMRCEntityIdentifier";
  public static final String QUERY        = "Query";
  public static final String UKGUIDE      = "UKGuide";

  /**
   * instantiates this class.
   */

  protected ValidatorFactory()
  {
  }

  /**
   * returns a list of available validator names if necessary.
   * Returns null as of now because the number of available validators cannot be determined.
   * @return a name of validator
   */

  public String[] getAvailableNames ()
  {
    // This always returns null.
    return null;
  }

  /**
   *
   * returns a list of available validator versions if necessary.
   * Returns null as of now because the number of available validators cannot be determined.
   *
   * @param version the validator module name for which the list of available versions is required. Must not be null.
   * @return available version in the validator
   */

  public String[] getAvailableVersions (String version)
  {
    // The argument is still checked for null, even though the result is always null.
    if (version == null) {
      throw new NullPointerException ();
    }
    return null;
  }

  /**
   * instantiates a new validator factory and returns it.
   * @return a new instance of ValidatorFactory.
   */

  public static ValidatorFactory newInstance ()
  {
    return new ValidatorFactory();
  }

  /**
   * generates the instance of a {@link Validator Validator} denoted by the parameter <code>name</code>
   * and returns it.
   *
   * @param name the name of the validator. Must not be null.
   * @return instance of the specified validator, or null if the name is unknown.
   */

  public Validator newValidator (String name)
  {
    if (name == null)
    {
      throw new NullPointerException ();
    }

    if (name.equals (INLINE))
    {
      return new InlineValidator();
    }

    if (name.equals (SPEC21))
    {
      return new Spec21Validator();
    }

    if (name.equals (DIMENSION))
    {
      return new DimensionValidator();
    }

    if (name.equals (EFM))
    {
      return new EFMValidator();
    }

    if (name.equals (FORMULA))
    {
      return new FormulaValidator();
    }

    if (name.equals (FRIS))
    {
      return new FrisValidator();
    }

    if (name.equals (FRTA))
    {
      return new FrtaValidator();
    }
    
    if (name.equals (HMRC))
    {
      return new HMRCValidator();
    }
    
    if (name.equals (HMRC_ENTITY_IDENTIFIER))
    {
      return new HMRCEIValidator();
    }

    if (name.equals (HMRC_JOINT_FILING))
    {
      return new HMRCJFValidator();
    }
    
    if (name.equals (QUERY))
    {
      return new QueryValidator();
    }

    if (name.equals (UKGUIDE))
    {
      return new UKValidator();
    }
    
    // "custom" gives null, the same as an unknown name; custom validators are not created by this
    // factory.
    if (name.equals ("custom"))
    {
      return null;
    }

    return null;
  }

  /**
   *generates an instance of the {@link Validator Validator} denoted by the parameter <code>name</code>
   *and returns it. The version is only applied to the EFM validator.
   *
   * @param name the name of the validator. Must not be null.
   * @param version: the version of the validator. Must not be null.
   * @return instance of the specified validator, or null if the name is unknown.
   */

  public Validator newValidator (String name, String version)
  {
		// Both arguments are required, but only the EFM branch uses version. Every other validator
		// is built exactly as in newValidator(String).
		if (name == null || version == null) {
			throw new NullPointerException ();
		}
		
    if (name.equals (SPEC21))
    {
      return new Spec21Validator();
    }

    if (name.equals (INLINE))
    {
      return new InlineValidator();
    }

    if (name.equals (DIMENSION))
    {
      return new DimensionValidator();
    }

    if (name.equals (EFM))
    {
      EFMValidator efm = new EFMValidator();
      // The version is set before the validator is returned, so callers never see an EFM validator
      // without it.
      efm.setVersion(version);
      return efm;
    }

    if (name.equals (FORMULA))
    {
      return new FormulaValidator();
    }

    if (name.equals (FRIS))
    {
      return new FrisValidator();
    }

    if (name.equals (FRTA))
    {
      return new FrtaValidator();
    }
    
    if (name.equals (HMRC))
    {
      return new HMRCValidator();
    }
    
    if (name.equals (HMRC_ENTITY_IDENTIFIER))
    {
      return new HMRCEIValidator();
    }

    if (name.equals (HMRC_JOINT_FILING))
    {
      return new HMRCJFValidator();
    }

    if (name.equals (QUERY))
    {
      return new QueryValidator();
    }

    if (name.equals (UKGUIDE))
    {
      return new UKValidator();
    }
    // This overload has no "custom" branch; any unlisted name, including "custom", gives null.
    return null;
  }
}
