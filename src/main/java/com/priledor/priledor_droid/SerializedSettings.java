/*
 * Exports the settings of all sites as one flat JSON object and imports them back.
 * serializeDataToJSON writes per-site keys built from a field name, a slot number and a site
 * index. It also writes the site count, the password flag, the app version and the export date.
 * checkForData reads only those header keys to preview a file. getDataFromJSON deletes every
 * existing site and rebuilds only the first site from the file. All three methods cast the given
 * Context to the application class, so they must be passed the application context.
 */
package com.priledor.priledor_droid;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SerializedSettings
{
    /**
     * Kept as a field, so a second export on the same instance rewrites the keys it puts again and
     * keeps any others left from the earlier call.
     */
    private JSONObject serializesSettings = new JSONObject();
    public SerializedSettings(){}

    public String serializeDataToJSON (Context context)
    {
        PriledorDroid priledorDroid = (PriledorDroid) context;
        // Fallback values that are written when the package lookup below fails.
        String PriledorDroidVersion = "dont known";
        int PriledorDroidVersionCode = 170;

        // The export date is the current day written as two-digit day, two-digit month and
        // four-digit year, joined by slashes.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();

        // Any failure to read the package info is swallowed, leaving the fallback name and code in
        // the export.
        try {
            PackageInfo pInfo = priledorDroid.getPackageManager().getPackageInfo(priledorDroid.getPackageName(), 0);
            PriledorDroidVersion = pInfo.versionName;
            PriledorDroidVersionCode = pInfo.versionCode;
        }
        catch (Exception e)
        {

        }

        try{
            // The slot number comes before the site index in each key: input 5 of site 0 becomes
            // "inName50", and zone 2 of site 1 becomes "zoneName21".
            for (int i = 0; i < priledorDroid.settingsPriledorDroid.GetSiteCount(); i++) {
                serializesSettings.put("siteName" + String.valueOf(i),
                        priledorDroid.settingsPriledorDroid.GetSiteName(i));
                serializesSettings.put("phoneNumber" + String.valueOf(i),
                        priledorDroid.settingsPriledorDroid.GetSitePhoneNumber(i));
                serializesSettings.put("hardwareType" + String.valueOf(i),
                        priledorDroid.settingsPriledorDroid.GetSiteModuleType(i));
                // Fixed counts per site: 48 inputs, 40 outputs, and 4 each of TP outputs, R
                // outputs, temperature sensors and zones; getDataFromJSON reads the same counts
                // back.
                for (int y = 0; y < 48; y++) {
                    serializesSettings.put("inName" + String.valueOf(y) + String.valueOf(i),
                            priledorDroid.settingsPriledorDroid.GetInputName(i, y));
                }
                for (int y = 0; y < 40; y++) {
                    serializesSettings.put("outName" + String.valueOf(y) + String.valueOf(i),
                            priledorDroid.settingsPriledorDroid.GetOutputName(i, y));
                }
                for (int y = 0; y < 4; y++) {
                    serializesSettings.put("outTPName" + String.valueOf(y) + String.valueOf(i),
                            priledorDroid.settingsPriledorDroid.GetOutputTPName(i, y));
                }
                for (int y = 0; y < 4; y++) {
                    serializesSettings.put("outRName" + String.valueOf(y) + String.valueOf(i),
                            priledorDroid.settingsPriledorDroid.GetOutputRName(i, y));
                }
                for (int y = 0; y < 4; y++) {
                    serializesSettings.put("tSName" + String.valueOf(y) + String.valueOf(i),
                            priledorDroid.settingsPriledorDroid.GetTempSensorName(i, y));
                }
                for (int y = 0; y < 4; y++) {
                    serializesSettings.put("zoneName" + String.valueOf(y) + String.valueOf(i),
                            priledorDroid.settingsPriledorDroid.GetZoneName(i, y));
                }
                serializesSettings.put("ussd1" + String.valueOf(i), priledorDroid.settingsPriledorDroid.GetUssd1Code(i));
                serializesSettings.put("ussd2" + String.valueOf(i), priledorDroid.settingsPriledorDroid.GetUssd2Code(i));
            }
            // Header keys are written after the site keys; checkForData and getDataFromJSON read
            // siteCount and PriledorDroidVersionCode from them.
            serializesSettings.put("siteCount", priledorDroid.settingsPriledorDroid.GetSiteCount());
            serializesSettings.put("protectPassword", priledorDroid.settingsPriledorDroid.isPasswordProtected());
            serializesSettings.put("PriledorDroidVersion", PriledorDroidVersion);
            serializesSettings.put("PriledorDroidVersionCode", PriledorDroidVersionCode);
            serializesSettings.put("exportDate", sdf.format(calendar.getTime()));
        } catch(JSONException e){
            e.printStackTrace();
            return "serialization error";
        }
        return serializesSettings.toString();
    }
    /**
     * Previews a file without changing settings and returns the export date, version name and site
     * count as three strings. A parse failure or any missing header key yields a two-element array
     * of empty strings, so the array length tells the outcome. This includes
     * PriledorDroidVersionCode, which is read but not returned.
     */
    public String[] checkForData(Context context, String inputJson)
    {
        try
        {
            PriledorDroid priledorDroid = (PriledorDroid) context;
            JSONObject jObject = new JSONObject(inputJson);
            String exportDate;
            String PriledorDroidVersion;
            int siteCount;
            int PriledorDroidVersionCode;
            siteCount = jObject.getInt("siteCount");
            exportDate = jObject.getString("exportDate");
            PriledorDroidVersion = jObject.getString("PriledorDroidVersion");
            PriledorDroidVersionCode = jObject.getInt("PriledorDroidVersionCode");
            return new String[]{exportDate, PriledorDroidVersion, String.valueOf(siteCount)};
        }
        catch (Exception ex)
        {
            return new String[]{"", ""};
        }
    }
    /**
     * Replaces all current sites with the first site of the given JSON and returns true, or
     * returns false on a JSONException that escapes the per-field handlers.
     */
    public boolean getDataFromJSON(Context context, String inputJson )
    {
        PriledorDroid priledorDroid = (PriledorDroid) context;
        try{
            JSONObject jObject = new JSONObject(inputJson);
            // These keys are required. Reading them first rejects a file without them before any
            // site is deleted.
            int siteCount = jObject.getInt("siteCount");
            int PriledorDroidVersionCode = jObject.getInt("PriledorDroidVersionCode");
            jObject.getString("siteName0");
            // The names of the current sites are collected first; the deleting loop then passes
            // each name with the index it was read at, going from the highest index down.
            int siteCountBackup = priledorDroid.settingsPriledorDroid.GetSiteCount();

            List<String> siteIds = new ArrayList<String>();
            for (int i = 0; i < siteCountBackup; i++) {
                String s;
                s = priledorDroid.settingsPriledorDroid.GetSiteName(i);
                siteIds.add(s);
            }
            //clear site settings
            for (int i = siteCountBackup - 1; i >= 0; i--) {
                priledorDroid.settingsPriledorDroid.DeleteSiteWithId(priledorDroid, siteIds.get(i), i);
            }

            // only the first site is imported
            for (int i = 0; i < 1; i++) {
                // siteName0 was read above, before the existing sites were deleted.
                priledorDroid.settingsPriledorDroid.AddSiteWithId(priledorDroid,
                        jObject.getString("siteName" + String.valueOf(i)));
                // A missing or non-integer hardware type is ignored, leaving whatever module type
                // the new site got from AddSiteWithId.
                try {
                    priledorDroid.settingsPriledorDroid.SetSiteModuleType(i,
                            jObject.getInt("hardwareType" + String.valueOf(i)));
                }
                catch (Exception e)
                {

                }
                // A missing phone number or USSD code is replaced with the marker text "Error in
                // export file", so the gap shows up in settings instead of failing the import.
                try {
                    priledorDroid.settingsPriledorDroid.SetSitePhoneNumber(i,
                            jObject.getString("phoneNumber" + String.valueOf(i)));
                }
                catch (Exception e)
                {
                    priledorDroid.settingsPriledorDroid.SetSitePhoneNumber(i, "Error in export file");
                }
                try {
                    priledorDroid.settingsPriledorDroid.SetUssd1Code(i,
                            jObject.getString("ussd1" + String.valueOf(i)));
                }
                catch (Exception e)
                {
                    priledorDroid.settingsPriledorDroid.SetUssd1Code(i,
                            "Error in export file");
                }
                try {
                    priledorDroid.settingsPriledorDroid.SetUssd2Code(i,
                            jObject.getString("ussd2" + String.valueOf(i)));
                }
                catch (Exception e)
                {
                    priledorDroid.settingsPriledorDroid.SetUssd2Code(i,
                            "Error in export file");
                }
                //set input names
                for (int y = 0; y < 48; y++) {
                    try {
                        priledorDroid.settingsPriledorDroid.SetInputName(i, y,
                                jObject.getString("inName" + String.valueOf(y) + String.valueOf(i)));
                    } catch (Exception e) {

                    }
                }
                //set output names
                for (int y = 0; y < 40; y++) {
                    try {
                        priledorDroid.settingsPriledorDroid.SetOutputName(i, y,
                                jObject.getString("outName" + String.valueOf(y) + String.valueOf(i)));
                    } catch (Exception e) {

                    }
                }
                //set tp output names
                for (int y = 0; y < 4; y++) {
                    try {
                        priledorDroid.settingsPriledorDroid.SetOutputTPName(i, y,
                                jObject.getString("outTPName" + String.valueOf(y) + String.valueOf(i)));
                    } catch (Exception e) {

                    }
                }
                //set r output names
                for (int y = 0; y < 4; y++) {
                    try {
                        priledorDroid.settingsPriledorDroid.SetOutputRName(i, y,
                                jObject.getString("outRName" + String.valueOf(y) + String.valueOf(i)));
                    } catch (Exception e) {

                    }
                }
                //set temp sensor names
                for (int y = 0; y < 4; y++) {
                    try {
                        priledorDroid.settingsPriledorDroid.SetTempSensorName(i, y,
                                jObject.getString("tSName" + String.valueOf(y) + String.valueOf(i)));
                    } catch (Exception e) {

                    }
                }
                // Zone names are read only from exports with a version code above 179; older files
                // get "Strefa0" to "Strefa3" instead, so a file with code 170 gets those four
                // names.
                if (PriledorDroidVersionCode > 179) {
                    for (int y = 0; y < 4; y++) {
                        try {
                            priledorDroid.settingsPriledorDroid.SetZoneName(i, y,
                                    jObject.getString("zoneName" + String.valueOf(y) + String.valueOf(i)));
                        } catch (Exception e) {

                        }
                    }
                }
                else
                {
                    for (int y = 0; y < 4; y++) {
                        try {
                            priledorDroid.settingsPriledorDroid.SetZoneName(i, y,
                                    "Strefa" + String.valueOf(y));
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } catch(JSONException e){
            // Reached when parsing fails or a required key at the top is missing, in which case no
            // site has been deleted yet; other exception types are not caught here and reach the
            // caller.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
