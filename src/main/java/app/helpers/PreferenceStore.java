/*
 * Reads and writes a small set of app settings in one private SharedPreferences file. getValue and
 * setValue dispatch on known key names and pick the stored type per key, so callers pass and cast
 * boxed Long, Integer, Boolean, String or Set values. The ad-removal and permission-prompt flags
 * have their own boolean helpers. Every method reopens the preferences from the given Context, and
 * most of them also overwrite the shared static prefs field.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class PreferenceStore {
    private static String prefsName = "SharedPreferenceKeyHair";
    private static SharedPreferences prefs;
    public static String rewardUnlockTimeKey = "REWARD_UNLOCK_TIME";
    public static String exitAdCountKey = "EXIT_AD_COUNT";
    public static String dailySuvicharTimeKey = "DAILY_SUVICHAR_TIME";
    public static String dailySuvicharCountKey = "DAILY_SUVICHAR_COUNT";
    public static String recentColorKey = "RECENT_COLOR";



    /**
     * Keys are matched ignoring case; missing entries yield 0 or an empty set, and an unrecognised
     * key returns null.
     */
    public static Object getValue(Context ctx, String Key){
        prefs = ctx.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        if(Key.equalsIgnoreCase(rewardUnlockTimeKey)){
            return prefs.getLong(rewardUnlockTimeKey,0);
        }else if(Key.equalsIgnoreCase(exitAdCountKey)){
            return prefs.getInt(exitAdCountKey,0);
        }else if (Key.equalsIgnoreCase(recentColorKey)){
            return prefs.getStringSet(recentColorKey, new HashSet<>());
        }else if(Key.equalsIgnoreCase(dailySuvicharTimeKey)){
            return prefs.getLong(dailySuvicharTimeKey,0);
        }else if(Key.equalsIgnoreCase(dailySuvicharCountKey)){
            return prefs.getInt(dailySuvicharCountKey,0);
        }
            return null;
    }

    public static boolean isPermissionAsked(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (prefs.getBoolean("permission_asked", false))
        {
            return true;
        }
        return false;
    }

    public static boolean isPlayPassPurchased(Context context){
      prefs = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        return prefs.getBoolean("remove_ad_play_pass", false);
    }

    /**
     * True when the play pass flag or any one of the four other ad-removal flags is set; all of
     * them default to false.
     */
    public static boolean hasAdFree(Context context){
        if(isPlayPassPurchased(context)){
            return true;
        }
        prefs = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);

        boolean isAdCoffee = prefs.getBoolean("remove_ad_coffee", false);
        boolean isAdMeal = prefs.getBoolean("remove_ad_meal", false);
        boolean isAdPizza = prefs.getBoolean("remove_ad_pizza", false);
        boolean isAdGenerous = prefs.getBoolean("remove_ad_generous", false);

        return isAdCoffee || isAdMeal || isAdPizza || isAdGenerous;
    }

    /**
     * Value must match the key's type: Long for time keys, Integer for counts, String for a colour
     * and Boolean for the ad flags, or the cast throws ClassCastException. An unrecognised key
     * commits an empty edit.
     */
    public static void setValue(Context ctx,String Key,Object Value){
        prefs = ctx.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if(Key.equalsIgnoreCase(rewardUnlockTimeKey)){
            editor.putLong(rewardUnlockTimeKey, (Long) Value);
        }else if(Key.equalsIgnoreCase(exitAdCountKey)){
            editor.putInt(exitAdCountKey, (Integer) Value);
        }else if(Key.equalsIgnoreCase(dailySuvicharTimeKey)){
            editor.putLong(dailySuvicharTimeKey, (Long) Value);
        }else if(Key.equalsIgnoreCase(dailySuvicharCountKey)){
            editor.putInt(dailySuvicharCountKey, (Integer) Value);
        }else if (Key.equalsIgnoreCase(recentColorKey)){
            // The stored set is copied because the set returned by getStringSet must not be
            // modified in place.
            Set<String> recentColorSet = new HashSet<>(prefs.getStringSet(recentColorKey, new HashSet<>()));
            // Removal comes before the add: with 6 entries one is dropped and the new value added,
            // giving 6 again, so the set settles at six entries, or five when the value was
            // already present.
            if (recentColorSet.size() > 5) {
                // Keep the set small by dropping one arbitrary entry
                recentColorSet.remove(recentColorSet.iterator().next());
            }
            recentColorSet.add((String) Value);
            editor.putStringSet(recentColorKey, recentColorSet);
        }else if(Key.equals("remove_ad_coffee") || Key.equals("remove_ad_meal") || Key.equals("remove_ad_pizza") ||
                Key.equals("remove_ad_generous") || Key.equals("remove_ad_play_pass")){
            editor.putBoolean(Key,(Boolean) Value);
        }
        // commit writes synchronously on the calling thread, whereas setPermissionAsked uses apply
        // and returns before the write finishes.
        editor.commit();
    }

    public static void setPermissionAsked(Context context, boolean isAsked)
    {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("permission_asked", isAsked);
        editor.apply();
    }
}
