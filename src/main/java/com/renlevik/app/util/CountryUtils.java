/*
 * Looks up a Country from the SIM's country code by scanning the countries.txt asset, whose lines
 * hold semicolon-separated fields.
 */
package com.renlevik.app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.renlevik.app.MyApplication;
import com.renlevik.app.model.Country;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class CountryUtils {

    public static Country getSimCountry() {
        return findCountryByCode(getSimCountryIso());
    }

    public static String getSimCountryIso() {
        TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the code is an empty string.
        return tm != null ? tm.getSimCountryIso() : "";
    }

    /**
     * Compares the upper-cased code with the second field of each line and builds the Country from
     * the third, first and optional fourth fields. The whole file is read, so with duplicate codes
     * the last match wins. A null code or no match gives null, and any exception is printed before
     * the result found so far is returned.
     */
    public static Country findCountryByCode(String code) {
        if (code == null)
            return null;

        Country result = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(MyApplication.getInstance().getResources().getAssets().open("countries.txt")));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] data = line.split(";");
                if (code.toUpperCase().equals(data[1])) {
                    result = new Country(data[2], data[0], data.length > 3 ? data[3] : "");
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
