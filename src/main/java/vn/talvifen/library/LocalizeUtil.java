/*
 * Loads the UI strings for each language from Android string resources into one table per
 * language, and looks them up by key. Init must run after DzoSDK.currentActivity is set. It fills
 * the shared stringTables list so that each table sits at the index its language's GetValue()
 * gives, and GetStringLocalize then reads stringTables[GetValue()]. The loaders assign the static
 * table fields, and Init copies those references into the list. A loader run again later therefore
 * replaces only the field, while the list keeps the older table.
 */
package vn.talvifen.library;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LocalizeUtil {

    /**
     * Once its loader has run, a table maps each LocalizeStringKeyEnum key to its text, or to ""
     * when the resource is missing. A field stays null until its loader runs while an activity is
     * present.
     */
    public static Hashtable<LocalizeStringKeyEnum, String> viStrings = null;
    public static Hashtable<LocalizeStringKeyEnum, String> enStrings = null;
    public static Hashtable<LocalizeStringKeyEnum, String> thStrings = null;
    public static Hashtable<LocalizeStringKeyEnum, String> zhStrings = null;
    public static Hashtable<LocalizeStringKeyEnum, String> idStrings = null;

    /**
     * The list is indexed by the language's GetValue(). A slot may hold null, either as padding
     * added by Init or because a loader returned early.
     */
    public static List<Hashtable<LocalizeStringKeyEnum, String>> stringTables = null;

    /**
     * Get string localize
     * @param keyEnum   localize key
     * @return          string of current language
     */
    public static String GetStringLocalize(LocalizeStringKeyEnum keyEnum) {
        try {
            // Resolves the current language through DzoSDK and the current activity, then
            // delegates to the two-argument overload. Any exception on the way gives an empty
            // string instead of propagating.
            String result = GetStringLocalize(DzoSDK.GetInstance().GetLanguage(DzoSDK.currentActivity), keyEnum);
            return result;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Init language
     */
    public static void Init() {
        // A fresh list is built on every call, so calling Init again rebuilds the index-to-table
        // mapping. The table fields themselves are replaced only by the loaders.
        stringTables = new ArrayList<>();
        if(DzoSDK.GetInstance().useMultiLanguage) {
            loadVietnamese();
            loadEnglish();
            loadThai();
            loadChinese();
            loadIndonesian();
            // The add order fixes the indexes: vi 0, en 1, th 2, zh 3, id 4. Lookups use
            // GetValue() as the index, so this order has to agree with it.
            stringTables.add(viStrings);
            stringTables.add(enStrings);
            stringTables.add(thStrings);
            stringTables.add(zhStrings);
            stringTables.add(idStrings);
        } else {
            // Only the current language is loaded here. A lookup for any other language hits a
            // null slot or an index past the end, and returns "".
            DzoGlobalEnum.Language language = DzoSDK.GetInstance().GetLanguage(DzoSDK.currentActivity);
            switch (language) {
                case VN:
                    loadVietnamese();
                    stringTables.add(viStrings);
                    break;
                case ENG:
                    loadEnglish();
                    stringTables.add(enStrings);
                    break;
                case THA:
                    loadThai();
                    stringTables.add(thStrings);
                    break;
                case CN:
                    loadChinese();
                    stringTables.add(zhStrings);
                    break;
                // Any language not listed above gets the Vietnamese table. The padding below still
                // moves that table to the requested language's index.
                default:
                    loadVietnamese();
                    stringTables.add(viStrings);
            }
            // Inserts null at the front until the single table sits at index GetValue(). If
            // GetValue() were 2, [th] becomes [null, null, th]. If it is 0, the list already has
            // size 1 and is left as is.
            while (stringTables.size() <= language.GetValue()) {
                stringTables.add(0, null);
            }
        }
    }

    public static void loadEnglish() {
        // Without an activity there are no resources to read. enStrings keeps its previous value
        // (null on the first run), and Init may add that null to the list.
        if(DzoSDK.currentActivity == null) {
            return;
        }

        enStrings = new Hashtable<>();
        String PACKAGE_NAME = DzoSDK.currentActivity.getPackageName();
        LocalizeStringKeyEnum[] ids = LocalizeStringKeyEnum.values();
        for (LocalizeStringKeyEnum key : ids) {
            try {
                // The resource name is the key's toString() with a language prefix, so key K is
                // read from the string resource en_K. The other four loaders differ only in
                // prefix, target field and log label.
                String stringName = "en_" + key.toString();
                // getIdentifier returns 0 for an unknown name, and getString(0) throws, so a
                // missing resource ends up in the catch.
                String stringValue = DzoSDK.currentActivity.getString(DzoSDK.currentActivity.getResources().getIdentifier(stringName, "string", PACKAGE_NAME));
                enStrings.put(key, stringValue);
            } catch (Exception e) {
                // Storing "" keeps every key present, so a missing translation reads back as ""
                // rather than failing.
                enStrings.put(key, "");
                LogClass.e(DzoSDK.TAG, "Not set localize yet | languageID: EN | ID: " + key.toString());
            }
        }
    }

    public static void loadIndonesian() {
        // Within this class, this loader is called only in multi-language mode, because the
        // single-language switch in Init has no case for it.
        if(DzoSDK.currentActivity == null) {
            return;
        }

        idStrings = new Hashtable<>();
        String PACKAGE_NAME = DzoSDK.currentActivity.getPackageName();
        LocalizeStringKeyEnum[] ids = LocalizeStringKeyEnum.values();
        for (LocalizeStringKeyEnum key : ids) {
            try {
                String stringName = "id_" + key.toString();
                String stringValue = DzoSDK.currentActivity.getString(DzoSDK.currentActivity.getResources().getIdentifier(stringName, "string", PACKAGE_NAME));
                idStrings.put(key, stringValue);
            } catch (Exception e) {
                idStrings.put(key, "");
                LogClass.e(DzoSDK.TAG, "Not set localize yet | languageID: ID | ID: " + key.toString());
            }
        }
    }

    public static void loadThai() {
        if(DzoSDK.currentActivity == null) {
            return;
        }

        thStrings = new Hashtable<>();
        String PACKAGE_NAME = DzoSDK.currentActivity.getPackageName();
        LocalizeStringKeyEnum[] ids = LocalizeStringKeyEnum.values();
        for (LocalizeStringKeyEnum key : ids) {
            try {
                String stringName = "th_" + key.toString();
                String stringValue = DzoSDK.currentActivity.getString(DzoSDK.currentActivity.getResources().getIdentifier(stringName, "string", PACKAGE_NAME));
                thStrings.put(key, stringValue);
            } catch (Exception e) {
                thStrings.put(key, "");
                LogClass.e(DzoSDK.TAG, "Not set localize yet | languageID: TH | ID: " + key.toString());
            }
        }
    }

    public static void loadVietnamese() {
        if(DzoSDK.currentActivity == null) {
            return;
        }

        viStrings = new Hashtable<>();
        String PACKAGE_NAME = DzoSDK.currentActivity.getPackageName();
        LocalizeStringKeyEnum[] ids = LocalizeStringKeyEnum.values();
        for (LocalizeStringKeyEnum key : ids) {
            try {
                String stringName = "vi_" + key.toString();
                String stringValue = DzoSDK.currentActivity.getString(DzoSDK.currentActivity.getResources().getIdentifier(stringName, "string", PACKAGE_NAME));
                viStrings.put(key, stringValue);
            } catch (Exception e) {
                viStrings.put(key, "");
                LogClass.e(DzoSDK.TAG, "Not set localize yet | languageID: VI | ID: " + key.toString());
            }
        }
    }

    public static void loadChinese() {
        if(DzoSDK.currentActivity == null) {
            return;
        }

        zhStrings = new Hashtable<>();
        String PACKAGE_NAME = DzoSDK.currentActivity.getPackageName();
        LocalizeStringKeyEnum[] ids = LocalizeStringKeyEnum.values();
        for (LocalizeStringKeyEnum key : ids) {
            try {
                String stringName = "zh_" + key.toString();
                String stringValue = DzoSDK.currentActivity.getString(DzoSDK.currentActivity.getResources().getIdentifier(stringName, "string", PACKAGE_NAME));
                zhStrings.put(key, stringValue);
            } catch (Exception e) {
                zhStrings.put(key, "");
                LogClass.e(DzoSDK.TAG, "Not set localize yet | languageID: ZH | ID: " + key.toString());
            }
        }
    }


    /**
     * Get string localize
     * @param languageID    current language
     * @param keyEnum       localize key
     * @return              string localize with current language
     */
    public static String GetStringLocalize(DzoGlobalEnum.Language languageID, LocalizeStringKeyEnum keyEnum) {
        try {
            // This check comes first, so lookups return "" whenever no activity is set, even if
            // the tables were loaded earlier.
            if(DzoSDK.currentActivity == null) {
                return "";
            }
            // A null stringTables (Init not run), an index past the end of the list, or a null
            // slot all throw here and end in the catch, which gives "".
            String result = stringTables.get(languageID.GetValue()).get(keyEnum);
            // Values that Utilities.IsEmpty accepts come back as "". Any other stored text is
            // returned unchanged.
            if(Utilities.IsEmpty(result)) {
                return "";
            }
            return result;
        } catch (Exception ignored) {}

        return "";
    }
}
