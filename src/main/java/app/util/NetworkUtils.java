/*
 * Answers connectivity questions: whether Wi-Fi or cellular carries traffic, whether the
 * connection is fast enough, and whether location providers are on. isConnected joins two checks
 * from isNetworkTypeConnected. The speed checks reject airplane mode first and accept Wi-Fi next.
 * Otherwise they judge the mobile link by reported downstream bandwidth on Android M and later, or
 * by the legacy network subtype before M. Missing system services and capabilities yield false
 * rather than an exception.
 */
package app.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.calnerio.checkmob.modules.application.CheckmobApplication;

public class NetworkUtils {
  public static boolean isMobileNetworkConnected(Context context) {
    return isNetworkTypeConnected(context, false);
  }

  public static boolean isWifiConnected(Context context) {
    return isNetworkTypeConnected(context, true);
  }

  public static boolean isConnected(Context context) {
    return isWifiConnected(context) || isMobileNetworkConnected(context);
  }

  private static boolean isNetworkTypeConnected(Context context, boolean wifi) {
    if (context == null) {
      return false;
    }

    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Network active = connectivityManager.getActiveNetwork();
      NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(active);
      // Only the active default network is tested, so a Wi-Fi that is connected but not active
      // reports false. With no active network the capabilities are null and the result is false.
      return networkCapabilities != null && networkCapabilities.hasTransport(wifi ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
    } else {
      // Before Android M, the network of the requested type is queried directly, whether or not it
      // is the active one.
      NetworkInfo info = connectivityManager.getNetworkInfo(wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE);
      return info != null && info.isConnected();
    }
  }

  public static boolean isConnectionFast(Context context) {
    // The airplane-mode lookup runs before any null check, so context must not be null here.
    if (isAirplaneModeOn(context)) {
      return false;
    }

    // Any Wi-Fi connection counts as fast, regardless of bandwidth.
    if (isWifiConnected(context)) {
      return true;
    }

    ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (conMgr == null) {
      return false;
    }

    return hasFastDownstream(conMgr);
  }

  public static boolean isConnectionFastEnough(Context context, int minKbps) {
    if (isAirplaneModeOn(context)) {
      return false;
    }

    if (isWifiConnected(context)) {
      return true;
    }

    ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (conMgr == null) {
      return false;
    }

    return hasDownstreamAtLeast(conMgr, minKbps);
  }

  private static boolean isAirplaneModeOn(Context context) {
    return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
  }

  private static boolean hasFastDownstream(@NonNull ConnectivityManager conMgr) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Network active = conMgr.getActiveNetwork();
      NetworkCapabilities networkCapabilities = conMgr.getNetworkCapabilities(active);
      if (networkCapabilities == null) return false;

      // The bar is strictly above 800 kbps, so a link reporting exactly 800 counts as slow; the
      // figure is the platform's estimate for the active network.
      return networkCapabilities.getLinkDownstreamBandwidthKbps() > 800;
    } else {
      NetworkInfo net = conMgr.getActiveNetworkInfo();
      return null != net && net.isConnected() && isFastSubtype(net.getSubtype());
    }
  }

  private static boolean hasDownstreamAtLeast(@NonNull ConnectivityManager conMgr, int minKbps) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Network active = conMgr.getActiveNetwork();
      NetworkCapabilities networkCapabilities = conMgr.getNetworkCapabilities(active);
      if (networkCapabilities == null) return false;

      // Same strict comparison with a caller-chosen bar: with minKbps 1000, a link reporting 1000
      // gives false and one reporting 1001 gives true.
      return networkCapabilities.getLinkDownstreamBandwidthKbps() > minKbps;
    } else {
      NetworkInfo net = conMgr.getActiveNetworkInfo();
      // Before Android M, minKbps is not used; the answer comes from the same subtype table as
      // isConnectionFast.
      return null != net && net.isConnected() && isFastSubtype(net.getSubtype());
    }
  }

  public static boolean isLocationEnabled() {
    LocationManager locationManager = (LocationManager) CheckmobApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
    if (locationManager == null) {
      return false;
    } else {
      // Either the GPS or the network provider being enabled is enough; the manager comes from the
      // application context, not a caller's.
      return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
  }

  /**
   * EVDO, UMTS, the HSPA variants, EHRPD and LTE count as fast. GPRS, EDGE, CDMA, 1xRTT, iDEN,
   * UNKNOWN and any unlisted value count as slow.
   */
  private static boolean isFastSubtype(int subtype) {
    switch (subtype) {
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        return false;
      case TelephonyManager.NETWORK_TYPE_CDMA:
        return false;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        return false;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        return true;
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return true;
      case TelephonyManager.NETWORK_TYPE_GPRS:
        return false;
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        return true;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        return true;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        return true;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return true;
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        return true;
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return true;
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return true;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return false;
      case TelephonyManager.NETWORK_TYPE_LTE:
        return true;
      // Unknown
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
      default:
        return false;
    }
  }
}
