/*
 * Maps full resource keys to English display names for two-letter country codes through the
 * standard ListResourceBundle lookup, and also lists the codes that the table covers. Both paths
 * read the one static table, contents. The bundle machinery reaches it through getContents and
 * answers lookups by full key. The static getCountries reads the same rows directly, strips the
 * shared key prefix and returns the bare codes in table order. Because getCountries is static and
 * takes no locale, it reports the rows of this class's own table whichever locale a bundle lookup
 * would pick. Neither method writes to the table, and each getCountries call builds a new array.
 */
package com.belnonex.xml.xbrl.util.xwand.common.res;

import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;

/**
 * XWand 国名リソースクラス。
 *
 */
public class CountryResource extends ListResourceBundle
                                  implements CountryResourceKeys {

  /**
   * Each row is a key and its display name. Every key must begin with the exact prefix that
   * getCountries cuts off, "com.belnonex.xml.xbrl.util.xwand.common.res.country" (50 characters),
   * followed by the country code. A key without that prefix would still load as a resource, but
   * getCountries would return a wrong code for it or throw on a shorter key. Rows are kept in
   * ascending code order, and getCountries returns codes in this same order, so a new row placed
   * out of sequence shows up out of sequence to callers. ListResourceBundle rejects a null key or
   * value with a NullPointerException when the lookup is first built. A duplicated key would
   * appear twice in the getCountries output.
   */
  static final Object[][] contents = {
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAD", "Andorra"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAE", "United Arab Emirates"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAF", "Afghanistan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAG", "Antigua and Barbuda"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAI", "Anguilla"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAL", "Albania"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAM", "Armenia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAO", "Angola"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAQ", "Antarctica"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAR", "Argentina"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAS", "American Samoa"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAT", "Austria"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAU", "Australia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAW", "Aruba"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAX", "Aland Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryAZ", "Azerbaijan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBA", "Bosnia and Herzegovina"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBB", "Barbados"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBD", "Bangladesh"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBE", "Belgium"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBF", "Burkina Faso"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBG", "Bulgaria"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBH", "Bahrain"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBI", "Burundi"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBJ", "Benin"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBL", "Saint Barthelemy"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBM", "Bermuda"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBN", "Brunei Darussalam"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBO", "Bolivia, Plurinational State of"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBQ", "Bonaire, Saint Eustatius and Saba"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBR", "Brazil"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBS", "Bahamas"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBT", "Bhutan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBV", "Bouvet Island"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBW", "Botswana"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBY", "Belarus"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryBZ", "Belize"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCA", "Canada"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCC", "Cocos (Keeling) Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCD", "Congo, the Democratic Republic of the"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCF", "Central African Republic"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCG", "Congo"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCH", "Switzerland"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCI", "Cote d'Ivoire"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCK", "Cook Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCL", "Chile"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCM", "Cameroon"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCN", "China"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCO", "Colombia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCR", "Costa Rica"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCU", "Cuba"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCV", "Cape Verde"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCW", "Curacao"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCX", "Christmas Island"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCY", "Cyprus"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryCZ", "Czech Republic"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryDE", "Germany"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryDJ", "Djibouti"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryDK", "Denmark"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryDM", "Dominica"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryDO", "Dominican Republic"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryDZ", "Algeria"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryEC", "Ecuador"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryEE", "Estonia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryEG", "Egypt"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryEH", "Western Sahara"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryER", "Eritrea"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryES", "Spain"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryET", "Ethiopia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryFI", "Finland"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryFJ", "Fiji"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryFK", "Falkland Islands (Malvinas)"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryFM", "Micronesia, Federated States of"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryFO", "Faroe Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryFR", "France"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGA", "Gabon"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGB", "United Kingdom"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGD", "Grenada"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGE", "Georgia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGF", "French Guiana"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGG", "Guernsey"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGH", "Ghana"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGI", "Gibraltar"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGL", "Greenland"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGM", "Gambia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGN", "Guinea"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGP", "Guadeloupe"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGQ", "Equatorial Guinea"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGR", "Greece"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGS", "South Georgia and the South Sandwich Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGT", "Guatemala"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGU", "Guam"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGW", "Guinea-Bissau"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryGY", "Guyana"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryHK", "Hong Kong"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryHM", "Heard Island and McDonald Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryHN", "Honduras"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryHR", "Croatia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryHT", "Haiti"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryHU", "Hungary"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryID", "Indonesia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryIE", "Ireland"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryIL", "Israel"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryIM", "Isle of Man"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryIN", "India"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryIO", "British Indian Ocean Territory"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryIQ", "Iraq"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryIR", "Iran, Islamic Republic of"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryIS", "Iceland"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryIT", "Italy"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryJE", "Jersey"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryJM", "Jamaica"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryJO", "Jordan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryJP", "Japan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryKE", "Kenya"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryKG", "Kyrgyzstan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryKH", "Cambodia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryKI", "Kiribati"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryKM", "Comoros"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryKN", "Saint Kitts and Nevis"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryKP", "Korea, Democratic People's Republic of"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryKR", "Korea, Republic of"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryKW", "Kuwait"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryKY", "Cayman Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryKZ", "Kazakhstan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryLA", "Lao People's Democratic Republic"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryLB", "Lebanon"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryLC", "Saint Lucia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryLI", "Liechtenstein"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryLK", "Sri Lanka"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryLR", "Liberia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryLS", "Lesotho"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryLT", "Lithuania"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryLU", "Luxembourg"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryLV", "Latvia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryLY", "Libya"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMA", "Morocco"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMC", "Monaco"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMD", "Moldova, Republic of"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryME", "Montenegro"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMF", "Saint Martin (French part)"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMG", "Madagascar"},
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMH", "Marshall Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMK", "Macedonia, the former Yugoslav Republic of"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryML", "Mali"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMM", "Myanmar"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMN", "Mongolia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMO", "Macao"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMP", "Northern Mariana Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMQ", "Martinique"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMR", "Mauritania"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMS", "Montserrat"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMT", "Malta"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMU", "Mauritius"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMV", "Maldives"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMW", "Malawi"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMX", "Mexico"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMY", "Malaysia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryMZ", "Mozambique"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNA", "Namibia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNC", "New Caledonia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNE", "Niger"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNF", "Norfolk Island"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNG", "Nigeria"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNI", "Nicaragua"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNL", "Netherlands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNO", "Norway"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNP", "Nepal"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNR", "Nauru"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNU", "Niue"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryNZ", "New Zealand"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryOM", "Oman"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPA", "Panama"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPE", "Peru"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPF", "French Polynesia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPG", "Papua New Guinea"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPH", "Philippines"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPK", "Pakistan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPL", "Poland"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPM", "Saint Pierre and Miquelon"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPN", "Pitcairn"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPR", "Puerto Rico"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPS", "Palestinian Territory, Occupied"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPT", "Portugal"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPW", "Palau"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryPY", "Paraguay"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryQA", "Qatar"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryRE", "Reunion"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryRO", "Romania"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryRS", "Serbia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryRU", "Russian Federation"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryRW", "Rwanda"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySA", "Saudi Arabia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySB", "Solomon Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySC", "Seychelles"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySD", "Sudan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySE", "Sweden"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySG", "Singapore"},
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySH", "Saint Helena, Ascension and Tristan da Cunha"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySI", "Slovenia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySJ", "Svalbard and Jan Mayen"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySK", "Slovakia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySL", "Sierra Leone"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySM", "San Marino"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySN", "Senegal"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySO", "Somalia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySR", "Suriname"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySS", "South Sudan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryST", "Sao Tome and Principe"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySV", "El Salvador"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySX", "Sint Maarten (Dutch part)"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySY", "Syrian Arab Republic"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countrySZ", "Swaziland"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTC", "Turks and Caicos Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTD", "Chad"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTF", "French Southern Territories"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTG", "Togo"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTH", "Thailand"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTJ", "Tajikistan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTK", "Tokelau"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTL", "Timor-Leste"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTM", "Turkmenistan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTN", "Tunisia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTO", "Tonga"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTR", "Turkey"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTT", "Trinidad and Tobago"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTV", "Tuvalu"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTW", "Taiwan, Province of China"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryTZ", "Tanzania, United Republic of"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryUA", "Ukraine"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryUG", "Uganda"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryUM", "United States Minor Outlying Islands"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryUS", "United States"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryUY", "Uruguay"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryUZ", "Uzbekistan"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryVA", "Holy See (Vatican City State)"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryVC", "Saint Vincent and the Grenadines"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryVE", "Venezuela, Bolivarian Republic of"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryVG", "Virgin Islands, British"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryVI", "Virgin Islands, U.S."}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryVN", "Viet Nam"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryVU", "Vanuatu"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryWF", "Wallis and Futuna"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryWS", "Samoa"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryYE", "Yemen"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryYT", "Mayotte"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryZA", "South Africa"},
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryZM", "Zambia"}, 
    {"com.belnonex.xml.xbrl.util.xwand.common.res.countryZW", "Zimbabwe"}
    
    
  };
  
  /**
   * コンテントを取得します。
   * 
   * @return コンテント
   */
  protected Object[][] getContents() {
    // ListResourceBundle calls this method to build its key-to-name lookup, normally once per
    // bundle instance when the first lookup runs, and later lookups use that table. The shared
    // static array is returned as it is, so every instance and getCountries read the same rows.
    // Column 0 of each row becomes the lookup key and column 1 becomes the value that getString
    // returns for that key. For example, the key ending in "JP" yields "Japan".
    return contents;
  }
  
  /**
   * この国名リソースクラスが対応する国コードの一覧を取得します。
   * 
   * @return 国コード一覧
   */
  public static final String [] getCountries() {
    // Collects the stripped codes in the same order as the rows of contents, because rows are
    // appended one by one. The list grows as needed. If contents had no rows, the list would stay
    // empty and the method would return a zero-length array, not null.
    List<String> l = new ArrayList<String>();
    // The counter is declared here and set to 0 again by the loop header, so the loop always
    // starts at the first row of the table.
    int i=0;
    // Visits each row index from 0 up to contents.length - 1. Only column 0, the key, is read. The
    // display names in column 1 play no part in the result, so changing a name never changes the
    // list of codes. The rows are read straight from the static array and never through a bundle
    // instance, so no lookup table has to be built first and a bundle for another locale cannot
    // change what comes back.
    for (i=0;i<contents.length; i++) {
      // Strip the shared prefix by its length, leaving only the trailing code. For example,
      // "com.belnonex.xml.xbrl.util.xwand.common.res.countryJP" is 52 characters, and substring(50)
      // yields "JP". The length is taken from the literal rather than written as 50, so the prefix
      // text and the cut stay in step if the package name changes. No check is made that the key
      // really starts with the prefix, and the cast to String assumes every key is a String, which
      // ListResourceBundle also requires.
      l.add(((String)contents[i][0]).substring("com.belnonex.xml.xbrl.util.xwand.common.res.country".length()));
    }
    // The array is sized to exactly the number of collected codes. toArray can then fill this
    // array in place and does not need to allocate a new one. For example, with three collected
    // codes s has length 3 and receives them at indexes 0, 1 and 2, in the order the rows appear.
    String[]  s = new String[l.size()];
    // By the List contract, toArray copies the elements into the given array when it is large
    // enough, and it is here because of the sizing on the line above. The returned reference is
    // therefore s itself, which is why the return value can be ignored. The copy keeps list order,
    // so codes come out in table order.
    l.toArray(s);
    // Each call returns a new array that is not shared with other callers or with contents, so a
    // caller that sorts or overwrites it changes neither the table nor what later calls return.
    // The String elements are shared, but Java strings cannot be changed.
    return s;
  }
}
