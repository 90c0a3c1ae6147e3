/*
 * Runs the activation screen and the static helpers behind it. A device identifier (IMEI, MEID or
 * Android id) is passed through NativeCipher to build a grouped nine-digit display code starting
 * with 8. From that display code comes a nine-digit code starting with 5 that activates the app
 * offline. The activation button's handler sends typed input to one of three places: a local match
 * (applyActivation), one of two online endpoints whose replies must carry the token from
 * deriveCode, or an alert. Activation is stored as string preferences through AppUtils and
 * mirrored in the static DisplaySettings state, whose visible flag refreshActivationState
 * recomputes. onCreateView must run before applyActivation or the online calls, since they use the
 * views and mainActivity it binds.
 */
package com.taldenia.rebindictplus.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.activities.MainActivity;
import com.taldenia.rebindictplus.shared.ApiCallback;
import com.taldenia.rebindictplus.shared.AppUtils;
import com.taldenia.rebindictplus.shared.NativeCipher;
import com.taldenia.rebindictplus.shared.RemoteSettings;

import app.common.StringConstants;
import app.common.dialog.AlertDialog;
import app.common.model.DisplaySettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static members can be called without a fragment instance; the instance part binds the activation
 * layout and handles the button.
 */
public class ActivationFragment extends BaseFragment {
    /**
     * Shared activation holder. Whichever of saveActivation, applyActivation or
     * refreshActivationState runs first creates it, and each of them sets its visible flag
     * alongside KEY_ACTIVATED.
     */
    public static DisplaySettings state = null;
    /**
     * True only when KEY_ONE_TIME_ACTIVATION holds "yes" in any letter case. In this class only
     * applyActivation with oneTimeCode true writes "yes"; saveActivation and the offline and
     * old-code paths write "no".
     */
    public static boolean isActivated(Context context)
    {
        String prefActiveState= AppUtils.getStringPref(context, StringConstants.KEY_ONE_TIME_ACTIVATION);
        if(prefActiveState.equalsIgnoreCase("yes"))
            return true;
        else
            return false;
    }
    /**
     * Records activation without a typed code. The stored activation code is getExpectedCode's
     * value and the one-time flag is "no". Unlike applyActivation, no date is saved and no
     * fragment switch happens.
     */
    public static void saveActivation(Context context)
    {
        if(state==null)
            state=new DisplaySettings();
        // The secret is decrypted anew on each call and used only as the key that encrypts the
        // Android id below.
        String secretKey=getSecretKey(context);
        String keyy=NativeCipher.mySharedObject(context).encryptNativeWithKey(secretKey,getAndroidId(context));
        // refreshActivationState treats any value longer than 20 characters under this preference
        // name as activated, so this write is what makes the next refresh report active.
        AppUtils.saveString(context,keyy,"y6JwIwZ2kgFARJQxIplp");
        // getExpectedCode rebuilds the display code from the device identifier, so without a
        // readable identifier this stores an empty code.
        AppUtils.saveString(context,getExpectedCode(context).placeholderText, StringConstants.KEY_ACTIVATION_CODE);
        AppUtils.saveString(context,"no", StringConstants.KEY_ONE_TIME_ACTIVATION);
        state.visible=true;
        // The same encrypted value is stored under KEY_ACTIVATION_KEY, which is the preference
        // isActivationValid's first check reads.
        AppUtils.saveString(context,keyy, StringConstants.KEY_ACTIVATION_KEY);
        AppUtils.saveString(context,"yes", StringConstants.KEY_ACTIVATED);
        // Writes a one-character value under the name that isActivationValid's second check
        // compares against an encrypted Android id.
        AppUtils.saveString(context,"x", "mykeyenced56");
        // Clears the static value held in NativeCipher once activation has been recorded.
        NativeCipher.staticSk="";
    }
    /**
     * Decrypts a fixed ciphertext with a fixed key through NativeCipher. saveActivation and
     * applyActivation both use the result to key the stored activation key.
     */
    private static String getSecretKey(Context context)
    {
        String ciphered="TokJrv1UKrBNeX0PgWhSNalvYEZFvCtlwh5NrNFODuPyfmoCrkgpJT9CEMP1";
        String token="xLd0JRR6hT9VVY80LqloJiyqxK863DThf34";
        return NativeCipher.mySharedObject(context).decryptNativeWithKey(ciphered,token);
    }
    // Token the activation server is expected to send back for this device.
    public static DisplaySettings deriveCode(Context context)
    {
        // The result goes into a fresh DisplaySettings, so repeated calls share no state.
        DisplaySettings displaySettings=new DisplaySettings();
        String codeBase=getDeviceImei(context).placeholderText;
        // Each replace works on the output of the previous one, so the order of the chains
        // matters: digit pairs are rewritten first, then single characters everywhere, then first
        // occurrences only. For an identifier of "10", the first chain gives "d", the fourth chain
        // turns it into "n" and then "e", and nothing later matches, so the result is "e".
        String ss0= codeBase.replace("10","d").replace("11","s").replace("12","d").replace("13","f").replace("14","")
                .replace("15","v7").replace("16","j")
                .replace("17","k").replace("18","l").replace("19","q").replace("21","1")
                .replace("22","d").replace("23","p").replace("24","x").replace("25","n")
                .replace("26","8").replace("27","i").replace("28","m").replace("29","s")
                .replace("30","r").replace("31","y").replace("42","7").replace("72","9")
                .replace("73","g").replace("88","e").replace("33","q").replace("44","p")
                .replace("88","z").replace("90","c");
        // Whole-string replaces, where a character produced here can be rewritten again later in
        // the same chain. For example, "2" becomes "1", then "51" once the later "1" rule runs.
        ss0=ss0.replace("1","f").replace("2","1").replace("3","xn").replace("4","18")
                .replace("5","34").replace("6","n").replace("7","6").replace("8","b")
                .replace("9","3").replace("0","4").replace("a","e").replace("b","p")
                .replace("y","b1").replace("x","8").replace("o","g").replace("t","nj")
                .replace("s","9").replace("v","c").replace("n","1h").replace("1","51").replace("0","1");
        // replaceFirst treats its pattern as a regex, but every pattern here is a plain letter or
        // digit. Each call changes only the leftmost match, so a repeated rule such as "1" hits
        // the first and then the next remaining occurrence.
        ss0=ss0.replaceFirst("7","5").replaceFirst("1","v").replaceFirst("1","u").replaceFirst("9","r")
                .replaceFirst("c","3").replaceFirst("8","2").replaceFirst("g","x").replaceFirst("2","3").replaceFirst("2","x8")
                .replaceFirst("m","b").replaceFirst("n","b").replaceFirst("h","c").replaceFirst("7","d").replaceFirst("4","n");
        // The mapping runs in sequence, so a letter rewritten early can be rewritten again further
        // along; "d" becomes "n", and the later "n" rule turns that into "e".
        ss0=ss0.replaceFirst("5","k").replaceFirst("6","4").replaceFirst("7","c").replaceFirst("8","p").replaceFirst("9","es").replaceFirst("a","q").replaceFirst("b","p")
                .replaceFirst("c","o").replaceFirst("d","n").replaceFirst("f","m").replaceFirst("g","l").replaceFirst("h","k").replaceFirst("i","j").replaceFirst("j","i")
                .replaceFirst("k","h").replaceFirst("l","g").replaceFirst("m","f").replaceFirst("n","e").replaceFirst("o","d").replaceFirst("p","c").replaceFirst("q","b");

        // Last removals and swaps, each on the leftmost match only; an input with no match passes
        // through unchanged.
        ss0=ss0.replaceFirst("r","");
        ss0=ss0.replaceFirst("1","");ss0=ss0.replaceFirst("n","");
        ss0=ss0.replaceFirst("2","");
        ss0=ss0.replaceFirst("a","");
        ss0=ss0.replaceFirst("s","h2");
        ss0=ss0.replaceFirst("5","x");
        ss0=ss0.replaceFirst("6","1");

        displaySettings.placeholderText =ss0;
        return displaySettings;
    }
    /**
     * Per-device value from Settings.Secure. It serves as the fallback identifier and as the
     * plaintext of the stored activation key.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    /**
     * Returns the identifier that every code in this class is built from, and saves it under
     * KEY_DEVICE_ID on every call.
     */
    public static DisplaySettings getDeviceImei(Context context) {
        DisplaySettings displaySettings=new DisplaySettings();
        String deviceId = null;
        Log.e("xxxx", "get_code_DeviceIdFromSimcard: ");
        try {
            // Without READ_PHONE_STATE nothing is read and the identifier stays null. The null is
            // still saved and returned, and getDisplayCode and getAlternateCode then return an
            // empty code.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

                // getImei and getMeid exist from API 26; earlier releases offer only getDeviceId.
                if (Build.VERSION.SDK_INT >= 26) {
                    deviceId = telephonyManager.getImei();

                    if (deviceId == null) {
                        deviceId = telephonyManager.getMeid();
                    }

                } else {
                    deviceId = telephonyManager.getDeviceId();
                }
                // fall back to the Android id when the phone has no IMEI/MEID
                if(deviceId==null) {
                    deviceId = getAndroidId(context);
                }
            }
        } catch (Exception e) {
            // Any exception while reading, such as a SecurityException on releases that restrict
            // device identifiers, falls back to the Android id.
            deviceId = getAndroidId(context);
            Log.e("xxxx", "get_code_DeviceIdFromSimcard: " + e.getLocalizedMessage());
        }
        // Saved on every path, including null when permission is missing.
        AppUtils.saveString(context,deviceId, StringConstants.KEY_DEVICE_ID);
        displaySettings.placeholderText =deviceId;
        return displaySettings;
    }
    // Offline activation code that matches the red code shown to the user.
    public static DisplaySettings getExpectedCode(Context context)
    {
        // Uses the shown code with its group spaces removed. Anything other than nine characters,
        // such as the empty code returned when no identifier is available, gives an empty expected
        // code. A typed nine-character code can never equal that empty code.
        String codd= getDisplayCode(context).placeholderText.replace(" ","");
        if(codd.length()!=9)
        {
            DisplaySettings displaySettings=new DisplaySettings();
            displaySettings.placeholderText="";
            return displaySettings;
        }
        // Encodes the nine characters with the session and cipher keys. The characters picked
        // below come from positions set by NativeCipher's base length, base index and step value.
        String selectedCoded = NativeCipher.mySharedObject(context).encodeMessage(codd, NativeCipher.mySharedObject(context).getSessionKey(), NativeCipher.mySharedObject(context).getCipherKey(), false, false, codd.length(), true);
        char cf,cs,ct,cff,cfff,csf,cfj;
        cf=selectedCoded.charAt(0);
        cs=selectedCoded.charAt(NativeCipher.mySharedObject(context).getBaseLength()-7);
        ct=selectedCoded.charAt(NativeCipher.mySharedObject(context).getBaseIndex()+5);
        cff=selectedCoded.charAt(NativeCipher.mySharedObject(context).getBaseLength()-2);
        cfff =selectedCoded.charAt(NativeCipher.mySharedObject(context).getBaseIndex()+3);
        csf=selectedCoded.charAt(2);
        // Adding two chars gives an int, and the cast back to char wraps it modulo 65536.
        cfj=(char)(selectedCoded.charAt(2)+selectedCoded.charAt(NativeCipher.mySharedObject(context).getStepValue()+5));
        char cd=(char)(selectedCoded.charAt(1)+selectedCoded.charAt(NativeCipher.mySharedObject(context).getBaseLength()-2));
        // Char products are computed as int and widened to long for the running value.
        long enedocod=cf*csf;
        long eneddd=(cs*cff+enedocod+ct*cd)*(cfff *cfj)+enedocod;
        // For a positive value, the first loop scales up by tens until it reaches ten million. The
        // second loop then steps down by a million until the value is at most ten million, leaving
        // it between 9,000,001 and 10,000,000. For example, 123456 becomes 12345600, then
        // 11345600, 10345600 and 9345600.
        while(eneddd<10000000)
            eneddd*=10;
        while(eneddd>10000000)
            eneddd-=1000000;

        // With the "5" prefix the string is normally eight characters, such as "59345600", which
        // the padding loop turns into "593456007". Only 10,000,000 gives "510000000", which needs
        // no padding.
        String codded="5"+eneddd;
        while(codded.length()>9)
        {
            codded=codded.substring(0,codded.length()-1);
        }
        while(codded.length()<9)
        {
            codded=codded+"7";
        }
        codded=codded.replace(" ","");
        DisplaySettings displaySettings=new DisplaySettings();
        displaySettings.placeholderText=codded;
        return displaySettings;
    }
    /**
     * Builds the code shown in red from the device identifier and saves it under KEY_DISPLAY_CODE.
     * A null identifier, or one shorter than 10 characters, returns an empty code without saving.
     */
    public static DisplaySettings getDisplayCode(Context context)
    {
        DisplaySettings displaySettings=new DisplaySettings();
        String codeBase=getDeviceImei(context).placeholderText;
        if(codeBase==null) {
            displaySettings.placeholderText = "";
            return displaySettings;
        }
        if(codeBase!=null)
        if(codeBase.length()<10)
        {
            displaySettings.placeholderText ="";
            return displaySettings;
        }
        // The identifier is passed as both of the first two arguments, with 7 as the length
        // argument. getExpectedCode instead passes the session key there.
        String code_normal = NativeCipher.mySharedObject(context).encodeMessage(codeBase, codeBase, NativeCipher.mySharedObject(context).getCipherKey(), false, false, 7, true);
        char cf,cs,ct,cff,cfff,csf,cfj;
        cf=code_normal.charAt(2);
        cs=code_normal.charAt(0);
        ct=code_normal.charAt(NativeCipher.mySharedObject(context).getStepValue()+5);
        cff=code_normal.charAt(NativeCipher.mySharedObject(context).getBaseLength()-3);
        cfff =code_normal.charAt(NativeCipher.mySharedObject(context).getBaseIndex()+2);
        csf=code_normal.charAt(2);
        cfj=(char)(code_normal.charAt(5)+code_normal.charAt(NativeCipher.mySharedObject(context).getStepValue()+5));
        char cd=(char)(code_normal.charAt(1)+code_normal.charAt(NativeCipher.mySharedObject(context).getBaseLength()-1));
        // Combines the picked chars into one long. The sum becomes long because the first product
        // is cast before the other int terms are added.
        long enedocod=((long)(cf*csf)+cfj*cff+csf*cd)*(cfff *cs)+ct*cf;
        // Unlike getExpectedCode, this scales by NativeCipher's base length instead of ten, so how
        // far the value overshoots before the step-down loop depends on that length.
        while(enedocod<10000000)
            enedocod*=NativeCipher.mySharedObject(context).getBaseLength();
        while(enedocod>10000000)
            enedocod-=1000000;

        // The "8" prefix means the display code, with spaces removed, can never equal an expected
        // code, which always starts with "5".
        String codded="8"+enedocod;
        while(codded.length()>9)
        {
            codded=codded.substring(0,codded.length()-1);
        }
        while(codded.length()<9)
        {
            codded=codded+"7";
        }
        // Splits the code into groups at positions 3 and 6; the third group ends at 9 plus
        // NativeCipher's end offset. Callers remove the spaces again before comparing.
        codded=codded.substring(0,3)+" "+codded.substring(3,6)+" "+codded.substring(6,9+NativeCipher.mySharedObject(context).getEndOffset());
        // The saved value keeps the spaces, exactly as shown on screen.
        AppUtils.saveString(context,codded, StringConstants.KEY_DISPLAY_CODE);
        displaySettings.placeholderText=codded;
        return displaySettings;
    }
    /**
     * Same checks, pipeline and grouping as getDisplayCode, but with different pick positions and
     * formula, and nothing is saved. In this class it feeds matchesCode and isActivationValid.
     */
    public static DisplaySettings getAlternateCode(Context context)
    {
        DisplaySettings displaySettings=new DisplaySettings();
        String codeBase=getDeviceImei(context).placeholderText;
        if(codeBase==null) {
            displaySettings.placeholderText = "";
            return displaySettings;
        }
        if(codeBase!=null)
            if(codeBase.length()<10)
            {
                displaySettings.placeholderText ="";
                return displaySettings;
            }
        // Encoded exactly as in getDisplayCode, so the two codes differ only in which characters
        // are picked and how they are combined.
        String code_normal = NativeCipher.mySharedObject(context).encodeMessage(codeBase, codeBase, NativeCipher.mySharedObject(context).getCipherKey(), false, false, 7, true);
        char cf,cs,ct,cff,cfff,csf,cfj;
        cf=code_normal.charAt(0);
        cs=code_normal.charAt(3);
        ct=code_normal.charAt(NativeCipher.mySharedObject(context).getStepValue()+6);
        cff=code_normal.charAt(NativeCipher.mySharedObject(context).getBaseLength()-2);
        cfff =code_normal.charAt(NativeCipher.mySharedObject(context).getBaseIndex()+3);
        csf=code_normal.charAt(2);
        cfj=(char)(code_normal.charAt(2)+code_normal.charAt(NativeCipher.mySharedObject(context).getStepValue()+5));
        char cd=(char)(code_normal.charAt(1)+code_normal.charAt(NativeCipher.mySharedObject(context).getBaseLength()-1));
        long enedocod=cf*csf;
        // Same formula as getExpectedCode, but applied to the encoded identifier rather than to
        // the encoded display code.
        long eneddd=(cs*cff+enedocod+ct*cd)*(cfff *cfj)+enedocod;
        while(eneddd<10000000)
            eneddd*=NativeCipher.mySharedObject(context).getBaseLength();
        while(eneddd>10000000)
            eneddd-=1000000;

        String codded="8"+eneddd;
        while(codded.length()>9)
        {
            codded=codded.substring(0,codded.length()-1);
        }
        while(codded.length()<9)
        {
            codded=codded+"7";
        }
        codded=codded.substring(0,3)+" "+codded.substring(3,6)+" "+codded.substring(6,9+NativeCipher.mySharedObject(context).getEndOffset());
        displaySettings.placeholderText=codded;
        return displaySettings;
    }
    /**
     * Recomputes state.visible and KEY_ACTIVATED from the stored key, then lets a remote block
     * switch override both. Returns the shared static state object itself.
     */
    public static DisplaySettings refreshActivationState(Context context)
    {
        if(state==null)
        {
            state =new DisplaySettings();
        }
        String oneTimekey = AppUtils.getStringPref(context, "y6JwIwZ2kgFARJQxIplp");
        // Only the length of the stored value is checked, not its content: anything longer than 20
        // characters counts as activated.
        if(oneTimekey.length()>20) {
            state.visible = true;
            AppUtils.saveString(context, "yes", StringConstants.KEY_ACTIVATED);
        }
        else {
            state.visible = false;
            AppUtils.saveString(context, "no", StringConstants.KEY_ACTIVATED);
        }
        // When RemoteSettings blocks activation, the stored key is overwritten with a 13-character
        // value. Later refreshes therefore also report not activated until a new activation writes
        // a longer key.
        if(RemoteSettings.getInstance().isActivationBlocked(context))
        {
            String keyy="26tfscca622dt";
            AppUtils.saveString(context,keyy,"y6JwIwZ2kgFARJQxIplp");
            state.visible=false;
            AppUtils.saveString(context,"no", StringConstants.KEY_ACTIVATED);
            return state;
        }
        return state;
    }
    /**
     * Returns true if either of two checks passes. The first compares KEY_ACTIVATION_KEY against
     * the encrypted encoding of the device identifier keyed by the alternate code. The second
     * compares the value under a second fixed name against the encrypted Android id encoded with
     * itself. Both comparisons ignore case.
     */
    public static boolean isActivationValid(Context context)
    {
        boolean yes=false;
        String thisKey=AppUtils.getStringPref(context, StringConstants.KEY_ACTIVATION_KEY);
        // Calls getDeviceImei and getAlternateCode, so each check also re-saves KEY_DEVICE_ID.
        String encoded = NativeCipher.mySharedObject(context).encodeMessage(getDeviceImei(context).placeholderText, NativeCipher.mySharedObject(context).getSessionKey(), ActivationFragment.getAlternateCode(context).placeholderText, false, false, 10, true);

        String enkey=NativeCipher.mySharedObject(context).encryptNative(encoded);
        if(enkey.equalsIgnoreCase(thisKey))
            return true;
        String androidId = getAndroidId(context);
        thisKey=AppUtils.getStringPref(context,"mykeyenced56");
        // Here the Android id is passed as both of the first two arguments, with length argument
        // 7.
        encoded=NativeCipher.mySharedObject(context).encodeMessage(androidId, NativeCipher.mySharedObject(context).getSessionKey(), androidId, false, false, 7, true);
        enkey=NativeCipher.mySharedObject(context).encryptNative(encoded);
        if(enkey.equalsIgnoreCase(thisKey))
            return true;
        return yes;
    }
    // Checks a code built from the alternate code; such codes are confirmed online.
    public static boolean matchesCode(Context context,String code)
    {
        // Repeats getExpectedCode's arithmetic step for step, but starts from the alternate code
        // instead of the display code. An accepted code of this kind also begins with "5".
        DisplaySettings displaySettings=getAlternateCode(context);
        String codd=displaySettings.placeholderText.replace(" ","");
        // Without a nine-character alternate code, such as when no identifier is readable, no
        // input matches.
        if(codd.length()!=9)
        {
            displaySettings=new DisplaySettings();
            displaySettings.placeholderText="";
            return false;
        }
        String selectedCoded = NativeCipher.mySharedObject(context).encodeMessage(codd, NativeCipher.mySharedObject(context).getSessionKey(), NativeCipher.mySharedObject(context).getCipherKey(), false, false, codd.length(), true);
        char cf,cs,ct,cff,cfff,csf,cfj;
        cf=selectedCoded.charAt(0);
        cs=selectedCoded.charAt(NativeCipher.mySharedObject(context).getBaseLength()-7);
        ct=selectedCoded.charAt(NativeCipher.mySharedObject(context).getBaseIndex()+5);
        cff=selectedCoded.charAt(NativeCipher.mySharedObject(context).getBaseLength()-2);
        cfff =selectedCoded.charAt(NativeCipher.mySharedObject(context).getBaseIndex()+3);
        csf=selectedCoded.charAt(2);
        cfj=(char)(selectedCoded.charAt(2)+selectedCoded.charAt(NativeCipher.mySharedObject(context).getStepValue()+5));
        char cd=(char)(selectedCoded.charAt(1)+selectedCoded.charAt(NativeCipher.mySharedObject(context).getBaseLength()-2));
        long enedocod=cf*csf;
        long eneddd=(cs*cff+enedocod+ct*cd)*(cfff *cfj)+enedocod;
        while(eneddd<10000000)
            eneddd*=10;
        while(eneddd>10000000)
            eneddd-=1000000;

        String codded="5"+eneddd;
        while(codded.length()>9)
        {
            codded=codded.substring(0,codded.length()-1);
        }
        while(codded.length()<9)
        {
            codded=codded+"7";
        }

        codded=codded.replace(" ","");
        // The button handler lowercases input before calling this, and the comparison ignores case
        // as well.
        return codded.equalsIgnoreCase(code);
    }

    /**
     * Host activity, set in onCreateView. applyActivation and every alert in this class use it, so
     * they need the view to have been created.
     */
    MainActivity mainActivity;
    /**
     * Shows the display code. It is refreshed in onCreateView, onStart and onResume because
     * granting the phone permission changes which identifier is read.
     */
    TextView redCodeText;
    /**
     * These views hold layout text with placeholder tokens that refreshPrices fills with remote
     * values.
     */
    TextView briText;
    TextView korekCodeText;
    TextView asiaCodeText;
    TextView amKodayText;
    TextView priceText;
    /**
     * Where the user types the activation code; digits in the Arabic-Indic forms are normalized in
     * the click handler.
     */
    EditText codeInput;
    Button activateButton;
    /**
     * Visible only while an online activation request is pending.
     */
    ProgressBar progressBar;


    @Override
    public void onTabCreated() {
        super.onTabCreated();
    }

    /**
     * Hides the host's camera button while this tab is visible. INVISIBLE keeps the button's
     * layout space. The change is posted through runOnUiThread so it runs on the main thread
     * whichever thread calls this.
     */
    @Override
    public void onTabShown() {
        super.onTabShown();
        MainActivity activity=((MainActivity)getActivity());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cameraButton.setVisibility(View.INVISIBLE);
            }
        });
    }
    @Override
    public void onTabPaused() {
        super.onTabPaused();
    }
    @Override
    public void onTabResumed() {
        super.onTabResumed();
    }

    /**
     * Same camera-button hiding as onTabShown, for the case where the tab is selected.
     */
    @Override
    public void onTabSelected() {
        super.onTabSelected();
        MainActivity activity=((MainActivity)getActivity());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cameraButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
    }
    @Override
    public void onTabDestroyed() {
        super.onTabDestroyed();
    }
    /**
     * Records an activation for a typed code. It stores the encrypted Android id as the key, the
     * code, the one-time flag taken from oneTimeCode, KEY_ACTIVATED and the current time. It then
     * switches the host to its menu and current fragments.
     */
    public void applyActivation(Context context,boolean oneTimeCode,String code)
    {
        String codd=code.replace(" ","");
        if(state==null)
            state =new DisplaySettings();
        // Codes starting with "on" are accepted at any length. Any other code must be exactly nine
        // characters after space removal; otherwise the method returns without writing anything.
        if(!codd.startsWith("on"))
        {
            if(codd.length()!=9)
                return;
        }
        String secretKey=getSecretKey(context);
        String keyy=NativeCipher.mySharedObject(context).encryptNativeWithKey(secretKey,getAndroidId(context));
        // Same key derivation and storage names as saveActivation, so refreshActivationState sees
        // this key as activated.
        AppUtils.saveString(context,keyy,"y6JwIwZ2kgFARJQxIplp");
        AppUtils.saveString(context,codd, StringConstants.KEY_ACTIVATION_CODE);
        state.visible=true;
        AppUtils.saveString(context,keyy, StringConstants.KEY_ACTIVATION_KEY);
        if(oneTimeCode)
            AppUtils.saveString(context,"yes", StringConstants.KEY_ONE_TIME_ACTIVATION);
        else
            AppUtils.saveString(context,"no", StringConstants.KEY_ONE_TIME_ACTIVATION);
        AppUtils.saveString(context,"yes", StringConstants.KEY_ACTIVATED);
        // Stored as Date.toString() of the current time, which uses the device's default time
        // zone.
        AppUtils.saveString(context,Calendar.getInstance().getTime().toString(), StringConstants.KEY_ACTIVATION_DATE);
        // Needs mainActivity from onCreateView; before the view exists this call has nothing to
        // act on.
        mainActivity.showMenuFragmentT();
        mainActivity.showCurrentFragment();
        NativeCipher.staticSk="";
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the views, shows the current display code, hides the progress bar and fills the
        // price placeholders before wiring the button.
        View rootView = inflater.inflate(R.layout.fragment_activation, container, false);
        mainActivity =(MainActivity) getActivity();
        redCodeText =(TextView)rootView.findViewById(R.id.my_Id_act_textview_red_code);
        briText =(TextView)rootView.findViewById(R.id.my_Id_act_textview_bri);
        korekCodeText =(TextView)rootView.findViewById(R.id.my_Id_act_textview_code_korek);
        asiaCodeText =(TextView)rootView.findViewById(R.id.my_Id_act_textview_code_asia);
        amKodayText =(TextView)rootView.findViewById(R.id.my_Id_act_textview_am_koday);
        TextView dwayAwayText =(TextView)rootView.findViewById(R.id.my_Id_act_textview_dway_away);
        priceText=(TextView)rootView.findViewById(R.id.my_Id_act_textview_bo_binini);
        codeInput =(EditText) rootView.findViewById(R.id.my_Id_act_EditText_Green);
        activateButton=(Button) rootView.findViewById(R.id.my_Id_act_activation_button);
        redCodeText.setText(getDisplayCode(getActivity()).placeholderText);
        progressBar=rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        // Runs once per inflated layout, while the layout's placeholder tokens are still present.
        refreshPrices();

        activateButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The display code is recomputed on every click, so a permission granted after the
                // view was built is picked up.
                String codeBase = getDisplayCode(getActivity()).placeholderText.replace(" ", "");
                hideKeyboard(codeInput);
                // An empty display code, as when no identifier could be read, makes the button do
                // nothing beyond hiding the keyboard.
                if (codeBase.length() < 6) {
                    return;
                }
                // normalize Arabic-Indic digits to ASCII
                String code = codeInput.getText().toString().replace(" ", "").replace("\u0660", "0").replace("\u0661", "1").replace("\u0662", "2").replace("\u0663", "3").replace("\u0664", "4").replace("\u0665", "5").replace("\u0666", "6").replace("\u0667", "7").replace("\u0668", "8").replace("\u0669", "9").replace("\u06f5", "5").toLowerCase();
                // Branch order matters. The "on" prefix is tested before the length checks, so
                // online codes of any length go to the server. A nine-character input is tried
                // against the offline expected code first, then against the alternate-based code,
                // which needs server confirmation.
                if(code.startsWith("on"))
                {
                    activateOnline(getActivity(),code);
                }
                else if (code.length() == 0)
                {

                    // Empty input only shows an alert; nothing is stored or sent.
                    ArrayList<String> actions = new ArrayList<>();
                    actions.add("\u0628\u0627\u0634\u0647\u200c");
                    new AlertDialog(mainActivity, "\u062a\u06ce\u0628\u06cc\u0646\u06cc!",
                            "\u062a\u0643\u0627\u06cc\u0647\u200c \u0648\u0634\u0647\u200c\u06cc \u0646\u0647\u06cc\u06ce\u0646\u06cc \u0628\u0646\u0648\u0648\u0633\u0647\u200c \u0626\u0646\u062c\u0627 \u0647\u0647\u200c\u0648\u06b5 \u0628\u062f\u0647\u200c\u0648\u0647.\u200c", actions,
                            null).show();

                } else if (code.length() != 9) {
                    // Any length other than nine is rejected with an alert before any code is
                    // computed.
                    ArrayList<String> actions = new ArrayList<>();
                    actions.add("\u0628\u0627\u0634\u0647\u200c");
                    new AlertDialog(mainActivity, "\u0647\u0647\u200c\u06b5\u0647\u200c\u06cc\u0647\u200c!",
                            "\u0628\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c \u0646\u0647\u06ce\u0646\u06cc\u06cc\u0647\u200c \u0647\u0647\u200c\u06b5\u0647\u200c\u06cc\u0647\u200c \u062a\u0643\u0627\u06cc\u0647\u200c \u062f\u06b5\u0646\u06cc\u0627\u0628\u0647\u200c\u0648\u0647\u200c \u0643\u0647\u200c \u0647\u0647\u200c\u0645\u0648\u0648 \u0647\u0647\u200c\u0646\u06af\u0627\u0648\u0647\u200c\u0643\u0627\u0646\u062a \u0648\u0647\u200c\u0643 \u062e\u06c6\u06cc \u062c\u06ce\u0628\u0647\u200c\u062c\u06ce \u0643\u0631\u062f\u0648\u0648\u0647\u200c.\u200c", actions,
                            null).show();
                } else if (code.equalsIgnoreCase(getExpectedCode(getActivity()).placeholderText)) {
                    // An exact offline match activates locally with the one-time flag off, without
                    // contacting the server.
                    applyActivation(getActivity(),false, code);
                } else if(matchesCode(getActivity(),code)){
                    // A match on the alternate-based code is accepted only after the server
                    // confirms it.
                    activateOnlineOldCode(getActivity(),code);
                }
                else if (code.equalsIgnoreCase(codeBase)) {
                    // The user typed the red display code itself; this case gets its own alert,
                    // separate from the wrong-code one.
                    ArrayList<String> actions = new ArrayList<>();
                    actions.add("\u0628\u0627\u0634\u0647\u200c");
                    new AlertDialog(mainActivity, "\u062a\u06ce\u0628\u06cc\u0646\u06cc!", "\u062a\u06c6 \u0643\u06c6\u062f\u0647\u200c \u0633\u0648\u0631\u0647\u200c\u0643\u0647\u200c\u062a \u062f\u0627\u062e\u06b5 \u0643\u0631\u062f\u0648\u0648\u0647\u200c\u060c \u0628\u0647\u200c\u0695\u06ce\u0632\u0645 \u0626\u0647\u200c\u0645 \u0643\u06c6\u062f\u0647\u200c \u0633\u0648\u0631\u0647\u200c \u0628\u0647\u200c \u0646\u0627\u0645\u0647\u200c \u0628\u06c6 \u06cc\u0647\u200c\u0643\u06ce\u0643 \u0644\u0647\u200c\u0645 \u062f\u0648\u0648 \u0698\u0645\u0627\u0631\u0647\u200c\u06cc\u0647\u200c\u06cc \u062e\u0648\u0627\u0631\u0647\u200c\u0648\u0647\u200c \u0628\u0646\u06ce\u0631\u0647\u200c \u062f\u0648\u0627\u06cc \u0626\u0647\u200c\u0648\u0647\u200c \u0643\u06c6\u062f\u06cc \u0686\u0627\u0644\u0627\u0643 \u0643\u0631\u062f\u0646\u062a \u0628\u0647\u200c \u062f\u0647\u200c\u0633\u062a \u062f\u0647\u200c\u06af\u0627\u062a.\u200c", actions,
                            null).show();
                } else {
                    // Every other input gets the same alert as a wrong-length code.
                    ArrayList<String> actions = new ArrayList<>();
                    actions.add("\u0628\u0627\u0634\u0647\u200c");
                    new AlertDialog(mainActivity, "\u0647\u0647\u200c\u06b5\u0647\u200c\u06cc\u0647\u200c!",
                            "\u0628\u0628\u0628\u0648\u0631\u0647\u200c \u0626\u0647\u200c\u0645 \u0648\u0634\u0647\u200c \u0646\u0647\u06ce\u0646\u06cc\u06cc\u0647\u200c \u0647\u0647\u200c\u06b5\u0647\u200c\u06cc\u0647\u200c \u062a\u0643\u0627\u06cc\u0647\u200c \u062f\u06b5\u0646\u06cc\u0627\u0628\u0647\u200c\u0648\u0647\u200c \u0643\u0647\u200c \u0647\u0647\u200c\u0645\u0648\u0648 \u0647\u0647\u200c\u0646\u06af\u0627\u0648\u0647\u200c\u0643\u0627\u0646\u062a \u0648\u0647\u200c\u0643 \u062e\u06c6\u06cc \u062c\u06ce\u0628\u0647\u200c\u062c\u06ce \u0643\u0631\u062f\u0648\u0648\u0647\u200c.\u200c", actions,
                            null).show();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed here as well, since returning from the permission prompt or the settings
        // screen can change the identifier.
        redCodeText.setText(getDisplayCode(getActivity()).placeholderText);
        // Permission flow: the first request, then a repeat request when MainActivity reports that
        // a rationale applies, otherwise a toast and the app's settings screen.
        if(!MainActivity.hasPhonePermission(getActivity())) {
            // phonePermissionRequested is a static flag on MainActivity, so this branch depends on
            // whether a request was already made in this process.
            if(!(MainActivity.phonePermissionRequested)) {
                Log.e("xxx","asked permission 1: ");
                MainActivity.requestPhonePermission(getActivity());

            } else {
                if (MainActivity.shouldShowPhoneRationale(getActivity())) {
                    Log.e("xxx","asked permission 2: ");
                    MainActivity.requestPhonePermission(getActivity());

                } else {
                    Log.e("xxx","asked permission 3: ");
                    Toast.makeText(getActivity(), "\u062a\u0643\u0627\u06cc\u0647\u200c \u0695\u06ce\u06af\u0647\u200c \u0628\u0647\u200c \u0647\u0647\u200c\u0645\u0648\u0648 \u0628\u0647\u200c\u0634\u0647\u200c\u0643\u0627\u0646(permissions) \u0628\u062f\u0647\u200c.", Toast.LENGTH_LONG).show();
                    MainActivity.openAppSettings(getActivity());
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        redCodeText.setText(getDisplayCode(getActivity()).placeholderText);
    }
    /**
     * Null views are ignored; otherwise the soft keyboard is hidden using the view's window token.
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Replaces tokens in the text the views already hold with values from RemoteSettings. The
     * price goes into four views, and each phone number into the two views holding its token. A
     * second call on the same views has no tokens left to fill.
     */
    public void refreshPrices()
    {
        String price = RemoteSettings.getInstance().getPriceLimit(getActivity());
        String tasol= RemoteSettings.getInstance().getSupportPhone(getActivity());
        String korek= RemoteSettings.getInstance().getSecondaryPhone(getActivity());
        String priceText_s= priceText.getText().toString().replace("xxxprice", price);
        priceText.setText(priceText_s);
        priceText_s= briText.getText().toString().replace("xxxprice", price);
        briText.setText(priceText_s);
        priceText_s=korekCodeText.getText().toString().replace("xxxkorek",korek).replace("xxxprice", price);
        korekCodeText.setText(priceText_s);
        priceText_s= asiaCodeText.getText().toString().replace("xxxasia", tasol).replace("xxxprice", price);
        asiaCodeText.setText(priceText_s);
        priceText_s= amKodayText.getText().toString().replace("xxxasia", tasol).replace("xxxkorek",korek);
        amKodayText.setText(priceText_s);
    }
    /**
     * Sends the typed code with the common request parameters and disables the button until a
     * reply or an error arrives. Success needs all four JSON fields, an activate value of "yes",
     * and a token equal to deriveCode for this device; the code is then applied with the one-time
     * flag on. The context must be an Activity, because it is cast to reach runOnUiThread.
     */
    public void activateOnline(Context context,String code)
    {
        progressBar.setVisibility(View.VISIBLE);
        activateButton.setEnabled(false);
        activateButton.setClickable(false);
        activateButton.setAlpha(0.7f);
        Map<String, String> map=AppUtils.getInstance().buildRequestParams(context,true) ;
        map.put(StringConstants.KEY_ACTIVATION_CODE,code);
        // Each callback posts its view work through runOnUiThread, and every path restores the
        // progress bar and button before showing a dialog.
        RemoteSettings.getInstance().postRequest("http://dictionary-app.example/api/activateonline.php", map, new ApiCallback() {
            @Override
            public void onError(com.android.volley.VolleyError error) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a network error the button is re-enabled so the user can try again
                        // after a connection alert.
                        progressBar.setVisibility(View.INVISIBLE);
                        activateButton.setEnabled(true);
                        activateButton.setClickable(true);
                        activateButton.setAlpha(1.0f);
                        ArrayList<String> actions = new ArrayList<>();
                        actions.add("\u0628\u0627\u0634\u0647\u200c");
                        new AlertDialog(mainActivity, "\u062a\u06ce\u0628\u06cc\u0646\u06cc!",
                                "\u062a\u0643\u0627\u06cc\u0647\u200c \u067e\u0647\u200c\u06cc\u0648\u0647\u200c\u0646\u062f\u06cc \u0628\u0643\u0647\u200c \u0628\u0647\u200c \u0647\u06ce\u06b5\u06cc \u0626\u06cc\u0646\u062a\u0647\u200c\u0631\u0646\u06ce\u062a\u0647\u200c\u0648\u0647\u200c \u0628\u06c6 \u0686\u0627\u0644\u0627\u0643 \u0643\u0631\u062f\u0646\u06cc \u0641\u0647\u200c\u0631\u0647\u0647\u200c\u0646\u06af\u0647\u200c\u0643\u0647\u200c.", actions,
                                null).show();
                    }
                });
            }

            @Override
            public void onResponse(String s) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog;
                        // Only response bodies containing the text alert_title are parsed as JSON;
                        // any other body gets the generic alert.
                        if(s.contains("alert_title"))
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            activateButton.setEnabled(true);
                            activateButton.setClickable(true);
                            activateButton.setAlpha(1.0f);
                            JSONObject jsonObject= null;
                            try {
                                jsonObject = new JSONObject(s);
                                // getString throws JSONException when a field is missing, so an
                                // incomplete reply falls to the generic alert in the catch.
                                String sucessact=jsonObject.getString("activate");
                                String alertitle=jsonObject.getString("alert_title");
                                String alertbody=jsonObject.getString("alert_body");
                                String token=jsonObject.getString("token");
                                // The server's "yes" alone is not enough: its token must also
                                // equal this device's deriveCode value, compared ignoring case.
                                if(sucessact.equalsIgnoreCase("yes")&&
                                        token.equalsIgnoreCase(deriveCode(context).placeholderText))
                                {
                                    applyActivation(context,true,code);
                                }
                                // The server's own title and body are shown whether or not
                                // activation happened.
                                ArrayList<String> actions = new ArrayList<>();
                                actions.add("\u0628\u0627\u0634\u0647\u200c");
                                new AlertDialog(mainActivity, alertitle,
                                        alertbody, actions,
                                        null).show();
                                // Returns early because this path has already shown its dialog;
                                // the other paths assign dialog and fall through to show it.
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ArrayList<String> actions = new ArrayList<>();
                                actions.add("\u0628\u0627\u0634\u0647\u200c");
                                dialog = new AlertDialog(mainActivity, "\u062a\u06ce\u0628\u06cc\u0646\u06cc!",
                                        "\u0628\u0628\u0648\u0631\u0647\u200c \u0647\u0647\u200c\u06b5\u0647\u200c\u06cc\u0647\u200c\u0643 \u0695\u0648\u06cc\u062f\u0627\u0648 \u0643\u0627\u0631\u0647\u200c\u0643\u0647\u200c \u0633\u0647\u200c\u0631\u0643\u0647\u200c\u0648\u062a\u0648\u0648 \u0646\u0647\u200c\u0628\u0648\u0648 \u062a\u0643\u0627\u06cc\u0647\u200c \u062f\u0648\u0627\u062a\u0631 \u062f\u0648\u0648\u0628\u0627\u0631\u0647\u200c \u0647\u0647\u200c\u0648\u06b5  \u0628\u062f\u0647\u200c\u0648\u0647\u200c.", actions,
                                        null);

                            }
                        }
                        else
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            activateButton.setEnabled(true);
                            activateButton.setClickable(true);
                            activateButton.setAlpha(1.0f);
                            ArrayList<String> actions = new ArrayList<>();
                            actions.add("\u0628\u0627\u0634\u0647\u200c");
                            dialog = new AlertDialog(mainActivity, "\u062a\u06ce\u0628\u06cc\u0646\u06cc!",
                                    "\u0628\u0628\u0648\u0631\u0647\u200c \u0647\u0647\u200c\u06b5\u0647\u200c\u06cc\u0647\u200c\u0643 \u0695\u0648\u06cc\u062f\u0627\u0648 \u0643\u0627\u0631\u0647\u200c\u0643\u0647\u200c \u0633\u0647\u200c\u0631\u0643\u0647\u200c\u0648\u062a\u0648 \u0646\u0647\u200c\u0628\u0648\u0648 \u062a\u0643\u0627\u06cc\u0647\u200c \u062f\u0648\u0627\u062a\u0631 \u062f\u0648\u0648\u0628\u0627\u0631\u0647\u200c \u0647\u0647\u200c\u0648\u06b5  \u0628\u062f\u0647\u200c\u0648\u0647\u200c.", actions,
                                    null);
                        }
                        // Reached only from the catch block and the non-JSON branch, both of which
                        // assigned dialog.
                        dialog.show();
                    }
                });
            }
        },context);

    }
    /**
     * Same request and reply handling as activateOnline, against a separate endpoint, for codes
     * accepted by matchesCode. A confirmed reply applies the code with the one-time flag off, so
     * isActivated stays false afterwards.
     */
    public void activateOnlineOldCode(Context context,String code)
    {
        progressBar.setVisibility(View.VISIBLE);
        activateButton.setEnabled(false);
        activateButton.setClickable(false);
        activateButton.setAlpha(0.7f);
        Map<String, String> map=AppUtils.getInstance().buildRequestParams(context,true) ;
        map.put(StringConstants.KEY_ACTIVATION_CODE,code);
        RemoteSettings.getInstance().postRequest("http://dictionary-app.example/api/activateonlineoldcode.php", map, new ApiCallback() {
            @Override
            public void onError(com.android.volley.VolleyError error) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error path re-enables the button and hides the progress bar before
                        // the connection alert, exactly as in activateOnline.
                        progressBar.setVisibility(View.INVISIBLE);
                        activateButton.setEnabled(true);
                        activateButton.setClickable(true);
                        activateButton.setAlpha(1.0f);
                        ArrayList<String> actions = new ArrayList<>();
                        actions.add("\u0628\u0627\u0634\u0647\u200c");
                        new AlertDialog(mainActivity, "\u062a\u06ce\u0628\u06cc\u0646\u06cc!",
                                "\u062a\u0643\u0627\u06cc\u0647\u200c \u067e\u0647\u200c\u06cc\u0648\u0647\u200c\u0646\u062f\u06cc \u0628\u0643\u0647\u200c \u0628\u0647\u200c \u0647\u06ce\u06b5\u06cc \u0626\u06cc\u0646\u062a\u0647\u200c\u0631\u0646\u06ce\u062a\u0647\u200c\u0648\u0647\u200c \u0628\u06c6 \u0686\u0627\u0644\u0627\u0643 \u0643\u0631\u062f\u0646\u06cc \u0641\u0647\u200c\u0631\u0647\u0647\u200c\u0646\u06af\u0647\u200c\u0643\u0647\u200c.", actions,
                                null).show();
                    }
                });
            }

            @Override
            public void onResponse(String s) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog;
                        // Same parsing rules as activateOnline: only bodies containing alert_title
                        // are parsed, and any missing field leads to the generic alert.
                        if(s.contains("alert_title"))
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            activateButton.setEnabled(true);
                            activateButton.setClickable(true);
                            activateButton.setAlpha(1.0f);
                            JSONObject jsonObject= null;
                            try {
                                jsonObject = new JSONObject(s);
                                String sucessact=jsonObject.getString("activate");
                                String alertitle=jsonObject.getString("alert_title");
                                String alertbody=jsonObject.getString("alert_body");
                                String token=jsonObject.getString("token");
                                // Activation again needs both "yes" and a token matching
                                // deriveCode; matching the code locally is not enough on this
                                // path.
                                if(sucessact.equalsIgnoreCase("yes")&&
                                        token.equalsIgnoreCase(deriveCode(context).placeholderText))
                                {
                                    // oneTimeCode is false here, so KEY_ONE_TIME_ACTIVATION is
                                    // written as "no".
                                    applyActivation(context,false,code);
                                }
                                ArrayList<String> actions = new ArrayList<>();
                                actions.add("\u0628\u0627\u0634\u0647\u200c");
                                new AlertDialog(mainActivity, alertitle,
                                        alertbody, actions,
                                        null).show();
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ArrayList<String> actions = new ArrayList<>();
                                actions.add("\u0628\u0627\u0634\u0647\u200c");
                                dialog = new AlertDialog(mainActivity, "\u062a\u06ce\u0628\u06cc\u0646\u06cc!",
                                        "\u0628\u0628\u0648\u0631\u0647\u200c \u0647\u0647\u200c\u06b5\u0647\u200c\u06cc\u0647\u200c\u0643 \u0695\u0648\u06cc\u062f\u0627\u0648 \u0643\u0627\u0631\u0647\u200c\u0643\u0647\u200c \u0633\u0647\u200c\u0631\u0643\u0647\u200c\u0648\u062a\u0648\u0648 \u0646\u0647\u200c\u0628\u0648\u0648 \u062a\u0643\u0627\u06cc\u0647\u200c \u062f\u0648\u0627\u062a\u0631 \u062f\u0648\u0648\u0628\u0627\u0631\u0647\u200c \u0647\u0647\u200c\u0648\u06b5  \u0628\u062f\u0647\u200c\u0648\u0647\u200c.", actions,
                                        null);

                            }
                        }
                        else
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            activateButton.setEnabled(true);
                            activateButton.setClickable(true);
                            activateButton.setAlpha(1.0f);
                            ArrayList<String> actions = new ArrayList<>();
                            actions.add("\u0628\u0627\u0634\u0647\u200c");
                            dialog = new AlertDialog(mainActivity, "\u062a\u06ce\u0628\u06cc\u0646\u06cc!",
                                    "\u0628\u0628\u0648\u0631\u0647\u200c \u0647\u0647\u200c\u06b5\u0647\u200c\u06cc\u0647\u200c\u0643 \u0695\u0648\u06cc\u062f\u0627\u0648 \u0643\u0627\u0631\u0647\u200c\u0643\u0647\u200c \u0633\u0647\u200c\u0631\u0643\u0647\u200c\u0648\u062a\u0648 \u0646\u0647\u200c\u0628\u0648\u0648 \u062a\u0643\u0627\u06cc\u0647\u200c \u062f\u0648\u0627\u062a\u0631 \u062f\u0648\u0648\u0628\u0627\u0631\u0647\u200c \u0647\u0647\u200c\u0648\u06b5  \u0628\u062f\u0647\u200c\u0648\u0647\u200c.", actions,
                                    null);
                        }
                        // Reached only from the catch block and the non-JSON branch, since the
                        // parsed-reply path returns after showing its own dialog.
                        dialog.show();
                    }
                });
            }
        },context);

    }
}
