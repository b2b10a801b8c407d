/*
 * Stores app settings in SharedPreferences behind static setters and getters, so callers pass
 * plain values rather than preference objects. Many flags live in the default preferences file
 * through the private getBoolean, putBoolean, getLong and putLong helpers. Others use named files
 * such as TAP_TARGET, API, language, APP_CLIENTE, ENDERECO_JSON and DOWNLOAD_PACOTE_FIRST. Each
 * getter names its own default, which is what a fresh install reads. Methods without a Context
 * parameter use the application's static context, so the application must already be created when
 * they run.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;

public class AppPreferences {
  /**
   * Flattens the array into the ARRAY_USUARIOS file as a size entry plus one entry per index. For
   * example, key "u" with {"a","b"} writes u_size=2, u_0="a" and u_1="b". commit writes
   * synchronously and returns whether it succeeded. Writing a shorter array later leaves the
   * higher index entries in place, but getUserArray never reads past the stored size.
   */
  public static boolean setUserArray(String[] values, String key, Context context) {
    SharedPreferences prefs = context.getSharedPreferences("ARRAY_USUARIOS", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key + "_size", values.length);
    for (int i = 0; i < values.length; i++)
      editor.putString(key + "_" + i, values[i]);
    return editor.commit();
  }

  /**
   * Rebuilds the array from the size entry. A key never written gives size 0 and an empty array,
   * and a missing index entry comes back as null.
   */
  public static String[] getUserArray(String key, Context context) {
    SharedPreferences prefs = context.getSharedPreferences("ARRAY_USUARIOS", Context.MODE_PRIVATE);
    int size = prefs.getInt(key + "_size", 0);
    String array[] = new String[size];
    for (int i = 0; i < size; i++)
      array[i] = prefs.getString(key + "_" + i, null);
    return array;
  }

  public static void setSwitch(boolean enabled) {
    putBoolean("switch", enabled);
  }

  public static boolean isSwitch() {
    // Reads true until setSwitch stores a value.
    return getBoolean("switch", true);
  }

  /**
   * Writes to the separate TAP_TARGET file, which isFirstTime reads with a default of true.
   */
  public static void setFirstTime(boolean enabled) {
    SharedPreferences.Editor editor = CheckmobApplication.getAppContext().getSharedPreferences("TAP_TARGET", Context.MODE_PRIVATE).edit();
    editor.putBoolean("IS_FIRST_TIME", enabled);
    editor.apply();
  }

  public static boolean isFirstTime() {
    return CheckmobApplication.getAppContext().getSharedPreferences("TAP_TARGET", Context.MODE_PRIVATE).getBoolean("IS_FIRST_TIME", true);
  }

  /**
   * Shares the TAP_TARGET file with setFirstTime but uses its own key, so the map flag is tracked
   * separately.
   */
  public static void setFirstTimeMap(boolean enabled) {
    SharedPreferences.Editor editor = CheckmobApplication.getAppContext().getSharedPreferences("TAP_TARGET", Context.MODE_PRIVATE).edit();
    editor.putBoolean("IS_FIRST_TIME_MAPA", enabled);
    editor.apply();
  }

  public static boolean isFirstTimeMap() {
    return CheckmobApplication.getAppContext().getSharedPreferences("TAP_TARGET", Context.MODE_PRIVATE).getBoolean("IS_FIRST_TIME_MAPA", true);
  }

  public static void setShowChassisTutorial(boolean enabled) {
    putBoolean("SHOW_CHASSI_TUTORIAL", enabled);
  }

  public static boolean isShowChassisTutorial() {
    return getBoolean("SHOW_CHASSI_TUTORIAL", true);
  }

  public static void setLanguage(String language) {
    SharedPreferences sharedPreferences = CheckmobApplication.getAppContext().getSharedPreferences("language", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("language", language).apply();
    editor.commit();
  }

  public static String getLanguage() {
    SharedPreferences pref = CheckmobApplication.getAppContext().getSharedPreferences("language", Context.MODE_PRIVATE);
    // When nothing has been stored, falls back to the language code of the current configuration's
    // locale, such as "en" or "pt".
    String lang = CheckmobApplication.getAppContext().getResources().getConfiguration().locale.getLanguage();
    return pref.getString("language", lang);
  }

  /**
   * Shared by the flag accessors below; every key they touch sits in the default preferences file.
   */
  private static boolean getBoolean(String key, boolean defaultValue) {
    final SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(CheckmobApplication.getAppContext());
    return SP.getBoolean(key, defaultValue);
  }

  private static long getLong(String key, long defaultValue) {
    final SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(CheckmobApplication.getAppContext());
    return SP.getLong(key, defaultValue);
  }

  /**
   * apply updates the in-memory values at once and writes to disk in the background, so a read
   * right after this sees the new value even before it is saved.
   */
  private static void putBoolean(String key, boolean value) {
    final SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(CheckmobApplication.getAppContext());
    SharedPreferences.Editor edit = SP.edit();
    edit.putBoolean(key, value);
    edit.apply();
  }

  private static void putLong(String key, long value) {
    final SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(CheckmobApplication.getAppContext());
    SharedPreferences.Editor edit = SP.edit();
    edit.putLong(key, value);
    edit.apply();
  }

  public static void setCameraLegacy(boolean useCameraLegacy) {
    putBoolean("CAMERA_LEGACY", useCameraLegacy);
  }

  public static boolean isCameraLegacy() {
    return getBoolean("CAMERA_LEGACY", false);
  }

  public static void setNeverRateApp(boolean neverRateApp) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CheckmobApplication.getAppContext()).edit();
    editor.putBoolean("NUNCA_AVALIAR_APP", neverRateApp);
    editor.apply();
  }

  /**
   * Reads the key that setNeverRateApp writes in the default file, so it stays false until true is
   * stored.
   */
  public static boolean isNeverRateApp() {
    return PreferenceManager.getDefaultSharedPreferences(CheckmobApplication.getAppContext()).getBoolean("NUNCA_AVALIAR_APP", false);
  }

  public static void setLastVersionCheck(long dateTime) {
    putLong("LAST_VERSION_CHECK", dateTime);
  }

  public static long getLastVersionCheck() {
    // Returns 0 when no check has been recorded.
    return getLong("LAST_VERSION_CHECK", 0L);
  }

  public static void setCustomApiUrl(String customApiUrl) {
    SharedPreferences.Editor editor = CheckmobApplication.getAppContext().getSharedPreferences("API", Context.MODE_PRIVATE).edit();

    // A blank URL removes the entry instead of storing it, so getApiUrl and getFrameworkApiUrl
    // fall back to their resource strings.
    if (!StringUtils.isBlank(customApiUrl)) {
      editor.putString("CUSTOM_API_URL", customApiUrl);
      editor.apply();
      // The logged event name is "custom_url" followed directly by the stored URL.
      AppUtils.logFirebaseEvent(CheckmobApplication.getAppContext(), "custom_url" + customApiUrl);
    } else {
      editor.remove("CUSTOM_API_URL");
      editor.apply();
    }
  }

  /**
   * The Long is unboxed for putLong, so a null argument throws NullPointerException.
   */
  public static void setRatingRequestDate(Long milliseconds) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CheckmobApplication.getAppContext()).edit();
    editor.putLong("DATA_SOLICITACAO_AVALIACAO", milliseconds);
    editor.apply();
  }

  public static long getRatingRequestDate() {
    // Returns 0 when no request date has been stored.
    return PreferenceManager.getDefaultSharedPreferences(CheckmobApplication.getAppContext()).getLong("DATA_SOLICITACAO_AVALIACAO", 0);
  }

  /**
   * A non-blank custom URL replaces the core API resource string entirely; otherwise
   * R.string.coreApi is returned.
   */
  public static String getApiUrl(Context context) {
    SharedPreferences preferences = context.getSharedPreferences("API", Context.MODE_PRIVATE);
    String customUrl = preferences.getString("CUSTOM_API_URL", null);
    if (StringUtils.isBlank(customUrl)) {
      return context.getResources().getString(R.string.coreApi);
    } else {
      return customUrl;
    }
  }

  public static boolean hasCustomApiUrl(Context context) {
    SharedPreferences preferences = context.getSharedPreferences("API", Context.MODE_PRIVATE);
    return !StringUtils.isBlank(preferences.getString("CUSTOM_API_URL", null));
  }

  /**
   * Reads the same CUSTOM_API_URL entry as getApiUrl, so one custom URL overrides both the core
   * and the framework addresses.
   */
  public static String getFrameworkApiUrl(Context context) {
    SharedPreferences preferences = context.getSharedPreferences("API", Context.MODE_PRIVATE);
    String customUrl = preferences.getString("CUSTOM_API_URL", null);
    if (StringUtils.isBlank(customUrl)) {
      return context.getResources().getString(R.string.frameworkApi);
    } else {
      return customUrl;
    }
  }

  public static void setRepeatChecklist(boolean enabled) {
    putBoolean("REPETIR_CHECKLIST_AVULSO", enabled);
  }

  public static boolean isRepeatChecklist() {
    // Defaults to true, as do isAgendaMode and isSectionBlocked; isSaveChecklistSection and
    // isTermsOfUse default to false.
    return getBoolean("REPETIR_CHECKLIST_AVULSO", true);
  }

  public static void setAgendaMode(boolean enabled) {
    putBoolean("MODO_AGENDA", enabled);
  }

  public static boolean isAgendaMode() {
    return getBoolean("MODO_AGENDA", true);
  }

  public static void setSaveChecklistSection(boolean enabled) {
    putBoolean("SAVE_CHECKLIST_SECTION", enabled);
  }

  public static boolean isSaveChecklistSection() {
    return getBoolean("SAVE_CHECKLIST_SECTION", false);
  }

  public static void setSectionBlocked(boolean enabled) {
    putBoolean("SECAO_BLOQUEADA", enabled);
  }

  public static boolean isSectionBlocked() {
    return getBoolean("SECAO_BLOQUEADA", true);
  }

  public static void setNameInformed(boolean enabled) {
    SharedPreferences.Editor editor = CheckmobApplication.getAppContext().getSharedPreferences("APP_CLIENTE", Context.MODE_PRIVATE).edit();
    editor.putBoolean("INFORMOU_NOME", enabled);
    editor.apply();
  }

  public static boolean isNameInformed() {
    return CheckmobApplication.getAppContext().getSharedPreferences("APP_CLIENTE", Context.MODE_PRIVATE).getBoolean("INFORMOU_NOME", false);
  }

  /**
   * Stored in the ENDERECO_JSON file; isAddressSaved reads false until true is written.
   */
  public static void setAddressSaved(boolean enabled) {
    SharedPreferences.Editor editor = CheckmobApplication.getAppContext().getSharedPreferences("ENDERECO_JSON", Context.MODE_PRIVATE).edit();
    editor.putBoolean("ENDERECO_ATUALIZADO_SALVO", enabled);
    editor.apply();
  }

  public static boolean isAddressSaved() {
    return CheckmobApplication.getAppContext().getSharedPreferences("ENDERECO_JSON", Context.MODE_PRIVATE).getBoolean("ENDERECO_ATUALIZADO_SALVO", false);
  }

  public static void setDownloadPacoteFirst(boolean enabled) {
    SharedPreferences.Editor editor = CheckmobApplication.getAppContext().getSharedPreferences("DOWNLOAD_PACOTE_FIRST", Context.MODE_PRIVATE).edit();
    editor.putBoolean("DOWNLOAD_PACOTE_FIRST", enabled);
    editor.apply();
  }

  /**
   * The argument is only the fallback returned when the flag has never been written; it does not
   * change stored state.
   */
  public static boolean isDownloadPacoteFirst(boolean enabled) {
    return CheckmobApplication.getAppContext().getSharedPreferences("DOWNLOAD_PACOTE_FIRST", Context.MODE_PRIVATE).getBoolean("DOWNLOAD_PACOTE_FIRST", enabled);
  }

  public static void setTermsOfUse(boolean accepted) {
    putBoolean("TERMS_OF_USE", accepted);
  }

  public static boolean isTermsOfUse() {
    return getBoolean("TERMS_OF_USE", false);
  }
}
