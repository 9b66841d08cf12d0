/*
 * Maps fixed integer country codes, numbered from 0 to 94, to time zone strings. countryToTimeZone
 * uses a code directly as an index into the time zone table held by a new CountryTab. The order of
 * the codes must therefore match the order of the table's entries. Codes outside the table fall
 * back to the China entry.
 */
package com.telteren.android.tv;

import com.telteren.android.tv.constant.CountryTab;

public class TvCountry {

    /**
     * Codes are consecutive from 0 so they can serve directly as indices into the CountryTab time
     * zone table; inserting or renumbering one changes which entry every later code reads.
     */
    public static final int AUSTRALIA = 0;
    public static final int AUSTRIA = 1;
    public static final int BELGIUM = 2;
    public static final int BULGARIA = 3;
    public static final int CROATIA = 4;
    public static final int CZECH = 5;

    public static final int DENMARK = 6;
    public static final int FINLAND = 7;
    public static final int FRANCE = 8;
    public static final int GERMANY = 9;
    public static final int GREECE = 10;

    public static final int HUNGARY = 11;
    public static final int ITALY = 12;
    public static final int LUXEMBOURG = 13;
    public static final int NETHERLANDS = 14;
    public static final int NORWAY = 15;

    public static final int POLAND = 16;
    public static final int PORTUGAL = 17;
    public static final int RUMANIA = 18;
    public static final int RUSSIA = 19;
    public static final int SERBIA = 20;

    public static final int SLOVENIA = 21;
    public static final int SPAIN = 22;
    public static final int SWEDEN = 23;
    public static final int SWITZERLAND = 24;
    public static final int UK = 25;

    public static final int NEWZEALAND = 26;
    public static final int ARAB = 27;
    public static final int ESTONIA = 28;
    public static final int HEBREW = 29;
    public static final int LATVIA = 30;
    public static final int SLOVAKIA = 31;
    public static final int TURKEY = 32;

    public static final int IRELAND = 33;
    public static final int JAPAN = 34;
    public static final int PHILIPPINES= 35;
    public static final int THAILAND= 36;
    public static final int MALDIVES = 37;
    public static final int URUGUAY = 38;
    public static final int PERU = 39;
    public static final int ARGENTINA = 40;
    public static final int CHILE = 41;
    public static final int VENEZUELA = 42;
    public static final int ECUADOR = 43;
    public static final int COSTARICA = 44;
    public static final int PARAGUAY = 45;
    public static final int BOLIVIA = 46;
    public static final int BELIZE = 47;

    public static final int NICARAGUA = 48;
    public static final int GUATEMALA = 49;
    public static final int CHINA = 50;
    public static final int TAIWAN = 51;
    public static final int BRAZIL = 52;
    public static final int CANADA = 53;
    public static final int MEXICO = 54;
    public static final int US = 55;
    public static final int SOUTHKOREA = 56;
    public static final int FIJI = 57;
    public static final int UZBEK = 58;
    public static final int TAJIKISTAN = 59;
    public static final int ETHIOPIA = 60;
    public static final int AZERBAIJAN = 61;
    public static final int SOUTHAFRICA = 62;
    public static final int ALGERIA = 63;
    public static final int EGYPT = 64;
    public static final int SAUDI_ARABIA = 65;
    public static final int IRAN = 66;
    public static final int IRAQ = 67;
    public static final int NAMIBIA = 68;
    public static final int JORDAN = 69;
    public static final int KUWAIT = 70;
    public static final int INDONESIA = 71;
    public static final int ISRAEL = 72;
    public static final int QATAR = 73;
    public static final int NIGERIA = 74;
    public static final int ZEMBABWE = 75;

    public static final int LITHUANIA = 76;
    public static final int MOROCCO = 77;
    public static final int TUNIS = 78;
    public static final int INDIA = 79;
    public static final int VIETNAM = 80;
    public static final int HONGKONG = 81;
    public static final int COLOMBIA = 82;
    public static final int MALAYSIA = 83;
    public static final int SINGAPORE = 84;
    /**
     * OTHERS sits at 85 in the middle of the sequence rather than at the end, and codes 86 to 94
     * after it keep their own table slots.
     */
    public static final int OTHERS = 85;
    public static final int UKRAINE = 86;
    public static final int PAKISTAN = 87;
    public static final int MACEDONIA = 88;
    public static final int MYANMAR = 89;
    public static final int KENYA = 90;
    public static final int TANZANIA = 91;
    public static final int ANGOLA = 92;
    public static final int GEORGIA = 93;
    public static final int MAURITIUS = 94;
    /**
     * COUNTRY_NUM is one past the highest code, 94, so it gives the number of codes; it is not
     * itself a country, and the lookup below bounds by the table length, not by this value.
     */
    public static final int COUNTRY_NUM = 95;

    /**
     * Builds a fresh CountryTab on each call and reads its time zone array; for example, cou 9
     * (GERMANY) returns the entry at index 9, while cou -1, or any value at or beyond the table
     * length, returns the entry at index 50.
     */
    public static String countryToTimeZone(int cou) {
        String[] timeZoneStringTab =
                new CountryTab().timeZoneStringTab;
        // Preset to the CHINA slot (50) so an out-of-range code gets a default string instead of
        // an ArrayIndexOutOfBoundsException.
        String str = timeZoneStringTab[50]; //China
        // Both bounds are checked against the actual array, so a code with no entry in the table,
        // including COUNTRY_NUM or larger, falls through to the default.
        if (cou < timeZoneStringTab.length && cou >= 0) {
            str = timeZoneStringTab[cou];
        }

        // Returns a new String object with the same characters, so the caller never gets the
        // array's own instance.
        return new String(str);
    }
}
