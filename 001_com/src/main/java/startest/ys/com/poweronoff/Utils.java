/*
 * Provides static helpers that read and write Android system properties by reflection on
 * android.os.SystemProperties, and that check a date and time against accepted ranges. Reads
 * return an empty string on any failure, while writes print the stack trace and return normally.
 */
package startest.ys.com.poweronoff;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Utils {
    public static String getValueFromProp(String key) {
        try {
	        Class<?> clz = Class.forName("android.os.SystemProperties");
	        Method mtd = clz.getDeclaredMethod("get", String.class);
	        // The receiver is ignored because get is static.
	        String result = (String)mtd.invoke(clz, key);
	        return result;
        } catch (Exception ex) {
            // A missing class or method and an error thrown by get all give "", just like an unset
            // key.
            return "";
        }
    }

    private static boolean isLeapYear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    public static void setValueToProp(String key, String value) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method mtd = null;
        	mtd = clz.getDeclaredMethod("set", String.class, String.class);
            mtd.invoke(clz, key, value);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean validate(int year, int month, int day, int hour, int minute) {
        if (year > 2099 || year < 2017)
            return false;
        // Months are zero-based, so 0 is January and 11 is December.
        if (month < 0 || month > 11)
            return false;
        // February holds -1 until the leap-year check below fills it in.
        int arrDays[] = new int[] {31, -1, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int nDays = 0;
        if (isLeapYear(year)) {
            arrDays[1] = 29;
        } else {
            arrDays[1] = 28;
        }
        // For example, year 2020 with month 1 gives 29, so day 30 is rejected.
        nDays = arrDays[month];
        if (day < 1 || day > nDays)
            return false;
        if (hour < 0 || hour > 23)
            return false;
		if (minute < 0 || minute > 59)
            return false;

        return true;
    }

}
