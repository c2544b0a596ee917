/*
 * Runs once at process start-up to set up app-wide state before any screen opens. It first decides
 * whether to show the logo, based on the SIM card's country, or on the device locale when no SIM
 * is ready. It then sets up the calendar helper, the encrypted database and the PDF creator, in
 * that order. The database password is a random AES key stored Base64-encoded in private shared
 * preferences. It is created on first launch and read back on each later launch, so
 * DatabaseManager receives the same password every time.
 */
package com.bralatro;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.utils.CalendarHelper;
import com.bralatro.utils.Constants;
import com.bralatro.utils.PDFCreator;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import net.sqlcipher.database.SQLiteDatabase;

public class ServierApplication extends Application {
    
	public static long CALENDAR_ID = -1;
    private static final String CODE_ISO_FRANCE = "FR";
    private static final String CODE_ISO_BELGIUM = "BE";

	@Override
    public void onCreate() {
        super.onCreate();
        
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        
        // Le logo ne s'affiche que si on est pas en France ou en Belgique
        if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY){
        	String simCountryIso = telephonyManager.getSimCountryIso();
        	// The comparison ignores case, so a SIM that reports "fr" or "BE" hides the logo,
        	// while "de" shows it.
        	Constants.displayLogo = !(CODE_ISO_FRANCE.equalsIgnoreCase(simCountryIso) ||
        						 CODE_ISO_BELGIUM.equalsIgnoreCase(simCountryIso));
        }else{
        	// This branch is the fallback when the SIM is absent, locked or not yet ready; the
        	// country is the region part of the default locale.
        	String localeCountryIso = Locale.getDefault().getCountry();
        	Constants.displayLogo = !(CODE_ISO_FRANCE.equalsIgnoreCase(localeCountryIso) ||
					 				  CODE_ISO_BELGIUM.equalsIgnoreCase(localeCountryIso));
        }
        
	    CalendarHelper.initializeCalendar(this);
        createDataBase();
        PDFCreator.initialize(this);
        
    }

    /**
     * SQLCipher's native libraries are loaded before DatabaseManager receives the key, because the
     * encrypted database cannot be opened without them.
     */
    void createDataBase() {
        // Load the libraries
        SQLiteDatabase.loadLibs(this);

        SharedPreferences sharedPref = getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        String secretKey = sharedPref.getString(Constants.PREFERENCES_AES_KEY, "");

        // An empty stored value means no key was ever saved, which happens on the first launch.
        if (secretKey.isEmpty()) {
            secretKey = generateKey();
        }

        DatabaseManager.initialize(getApplicationContext(), secretKey);
    }

    private String generateKey() {
        SecretKey secretKey= null;
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            // 128 bits gives 16 key bytes, which Base64 turns into a 24-character string.
            keyGen.init(128);
            secretKey = keyGen.generateKey();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        SharedPreferences sharedPref = getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);

        // Use the random key material itself, not the object's description
        String encodedKey = Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP);
        // commit() writes synchronously, so the key is on disk before the database is first opened
        // with it; a different key on a later launch would not open the existing encrypted file.
        sharedPref.edit().putString(Constants.PREFERENCES_AES_KEY, encodedKey).commit();
        return encodedKey;
    }
}
