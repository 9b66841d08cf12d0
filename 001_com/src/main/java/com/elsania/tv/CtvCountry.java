/*
 * Assigns int constants to the supported countries, from AUSTRALIA at 0 through KENYA at 92, with
 * COUNTRY_NUM giving the count. countryToTimeZone uses such a value as an index into the platform
 * CountryTab time zone table and falls back to entry 50, the slot that has the same number as
 * CHINA.
 */
package com.elsania.tv;

import com.telteren.android.tv.constant.CountryTab;

public class CtvCountry {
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
    /**
     * Values continue without gaps across the blank-line groups, so each constant is one more than
     * the one before it.
     */
    public static final int ARAB = 27;

    public static final int ESTONIA = 28;
    public static final int HEBREW = 29;
    public static final int LATVIA = 30;
    public static final int SLOVAKIA = 31;
    public static final int TURKEY = 32;
    public static final int IRELAND = 33;
    public static final int JAPAN = 34;
    public static final int PHILIPPINES = 35;
    public static final int THAILAND = 36;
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

    public final static int COLOMBIA = 82;
    public final static int MALAYSIA = 83;
    public final static int SINGAPORE = 84;
    /**
     * OTHERS is 85 and sits between SINGAPORE and UKRAINE, so it is not the highest value, and
     * indexes above it are still specific countries.
     */
    public final static int OTHERS = 85;
    public final static int UKRAINE = 86;
    public static final int COTE_D_IVOIRE = 87;
    public static final int GHANA = 88;

    public final static int SENEGAL = 89;
    public final static int PAKISTAN = 90;
    public final static int MACEDONIA = 91;
    public final static int KENYA = 92;

    /**
     * One more than the highest constant (KENYA = 92), so a newly added country would take 93 and
     * this count would move to 94.
     */
    public static final int COUNTRY_NUM = 93;

     // maps a country index to its time zone string, falling back to China's
     public static String countryToTimeZone(int iCountry){
         String timezoneStr;
         // A new CountryTab is created on each call and only its time zone table is read.
         String []CountryTab = new CountryTab().timeZoneStringTab;
         // The fallback is set before the bounds check, so any rejected index returns entry 50;
         // the table therefore needs at least 51 entries or this line throws.
         timezoneStr = CountryTab[50]; // BEIJING time

         // Checks against the table's own length rather than COUNTRY_NUM; for example, iCountry =
         // -1 fails the second test and keeps the fallback.
         if(iCountry < CountryTab.length && iCountry >= 0 ){
           timezoneStr = CountryTab[iCountry];
         }
         // Returns a new String with the same characters; a null table entry would make this
         // constructor throw NullPointerException.
         return new String(timezoneStr);
      }

}
