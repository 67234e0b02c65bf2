/*
 * Static lookup tables that turn TelephonyManager network-type constants into a display name, a
 * generation, a latency class or a signal-strength family, and phone-type constants into a name.
 * Each mapping is a plain switch with no shared state, so the methods can be called in any order.
 * Types a method does not list fall to its default: the number as text for the name lookups,
 * UNKNOWN for the enum ones. getGenerationWithState is the one method that combines inputs,
 * letting a non-serving service state override the type.
 */
package com.raltatia.datacollection.utils;

import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

public class NetworkTypeUtils {

  public enum GenerationSimple {

    OUT_OF_SERVICE,

    TWO_G,

    THREE_G,

    FOUR_G
  }

  /**
   * Besides cellular generations, this holds three service states, set only by
   * getGenerationWithState, and IWLAN and THREE_POINT5_G, set only by getGeneration.
   */
  public enum Generation {
    OUT_OF_SERVICE,
    EMERGENCY_CALLS_ONLY,
    CELL_RADIO_OFF,

    UNKNOWN,
    TWO_G,
    THREE_G,
    FOUR_G,
    THREE_POINT5_G,
    IWLAN,
  }

  /**
   * The _P values split a generation in two. getLatencyGeneration gives TWO_G_P only to EDGE, and
   * THREE_G_P to eHRPD, EVDO B, HSDPA, HSPA, HSPAP and HSUPA.
   */
  public enum LatencyGeneration {

    UNKNOWN,

    TWO_G,

    TWO_G_P,

    THREE_G,

    THREE_G_P,

    FOUR_G
  }

  public enum CellInfoType {
    WCDMA,
    CDMA,
    GSM,
    UNKNOWN,
    LTE
  }

  public enum StrengthType {

    UNKNOWN,

    EVDO,

    GSM,

    CDMA,

    WCDMA,

    LTE

  }
  /**
   * Returns a short label for a network type; for example, NETWORK_TYPE_LTE gives "LTE". An
   * unlisted value such as 99 comes back as "99", so the result is never null.
   */
  public static String getNetworkTypeName(int networkType) {

    switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        return "1xRTT";
      case TelephonyManager.NETWORK_TYPE_CDMA:
        return "CDMA";
      case TelephonyManager.NETWORK_TYPE_EDGE:
        return "EDGE";
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        return "eHRPD";
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        return "EVDO 0";
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return "EVDO A";
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return "EVDO B";
      case TelephonyManager.NETWORK_TYPE_GPRS:
        return "GPRS";
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        return "HSDPA";
      case TelephonyManager.NETWORK_TYPE_HSPA:
        return "HSPA";
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return "HSPAP";

      case TelephonyManager.NETWORK_TYPE_HSUPA:
        return "HSUPA";
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return "iDEN";
      case TelephonyManager.NETWORK_TYPE_LTE:
        return "LTE";
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return "UMTS";
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        return "unknown";
      case TelephonyManager.NETWORK_TYPE_GSM:
        return "GSM";
      case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
        return "TD SCDMA";
      case TelephonyManager.NETWORK_TYPE_IWLAN:
        return "IWLAN";
      default:
        return String.valueOf(networkType);
    }
  }


  /**
   * GSM, TD SCDMA and IWLAN have no case here and give UNKNOWN. Example: EVDO A gives THREE_G
   * while EVDO B gives THREE_G_P, and EDGE gives TWO_G_P where getGeneration gives plain TWO_G.
   */
  public static LatencyGeneration getLatencyGeneration(int networkType) {

    switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        return LatencyGeneration.TWO_G;
      case TelephonyManager.NETWORK_TYPE_CDMA:
        return LatencyGeneration.TWO_G;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        return LatencyGeneration.TWO_G_P;
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        return LatencyGeneration.THREE_G_P;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        return LatencyGeneration.THREE_G;
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return LatencyGeneration.THREE_G;
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return LatencyGeneration.THREE_G_P;
      case TelephonyManager.NETWORK_TYPE_GPRS:
        return LatencyGeneration.TWO_G;
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        return LatencyGeneration.THREE_G_P;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        return LatencyGeneration.THREE_G_P;
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return LatencyGeneration.THREE_G_P;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        return LatencyGeneration.THREE_G_P;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return LatencyGeneration.TWO_G;
      case TelephonyManager.NETWORK_TYPE_LTE:
        return LatencyGeneration.FOUR_G;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return LatencyGeneration.THREE_G;
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        return LatencyGeneration.UNKNOWN;
      default:
        return LatencyGeneration.UNKNOWN;
    }
  }

  /**
   * HSPAP alone maps to THREE_POINT5_G, the other HSPA types and eHRPD map to THREE_G, and IWLAN
   * gets its own value. GSM and TD SCDMA are unlisted and give UNKNOWN.
   */
  public static Generation getGeneration(int networkType) {

    switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        return Generation.TWO_G;
      case TelephonyManager.NETWORK_TYPE_CDMA:
        return Generation.TWO_G;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        return Generation.TWO_G;
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        return Generation.THREE_G;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        return Generation.THREE_G;
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return Generation.THREE_G;
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return Generation.THREE_G;
      case TelephonyManager.NETWORK_TYPE_GPRS:
        return Generation.TWO_G;
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        return Generation.THREE_G;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        return Generation.THREE_G;
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return Generation.THREE_POINT5_G;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        return Generation.THREE_G;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return Generation.TWO_G;
      case TelephonyManager.NETWORK_TYPE_LTE:
        return Generation.FOUR_G;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return Generation.THREE_G;
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        return Generation.UNKNOWN;
      case TelephonyManager.NETWORK_TYPE_IWLAN:
        return Generation.IWLAN;
      default:
        return Generation.UNKNOWN;
    }
  }

  /**
   * The service state is checked first: out of service, emergency-only and power-off each return
   * their own value whatever the type, so LTE with STATE_POWER_OFF gives CELL_RADIO_OFF. Any other
   * state, including in service, falls through to getGeneration(networkType).
   */
  public static Generation getGenerationWithState(int networkType, int networkState) {

    switch (networkState) {
      case ServiceState.STATE_OUT_OF_SERVICE:
        return Generation.OUT_OF_SERVICE;
      case ServiceState.STATE_EMERGENCY_ONLY:
        return Generation.EMERGENCY_CALLS_ONLY;
      case ServiceState.STATE_POWER_OFF:
        return Generation.CELL_RADIO_OFF;
      default:
        return getGeneration(networkType);
    }
  }

  /**
   * Selects the signal strength family for a network type. 1xRTT and CDMA share CDMA, the three
   * EVDO variants share EVDO, UMTS and the HSPA family share WCDMA, and unlisted types give UNKNOWN.
   */
  public static StrengthType getStrengthType(int networkType) {

    // EDGE, GPRS, iDEN and eHRPD share GSM, and LTE alone gives LTE.
    switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        return StrengthType.CDMA;
      case TelephonyManager.NETWORK_TYPE_CDMA:
        return StrengthType.CDMA;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        return StrengthType.GSM;
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        return StrengthType.GSM;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        return StrengthType.EVDO;
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return StrengthType.EVDO;
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return StrengthType.EVDO;
      case TelephonyManager.NETWORK_TYPE_GPRS:
        return StrengthType.GSM;
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        return StrengthType.WCDMA;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        return StrengthType.WCDMA;
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return StrengthType.WCDMA;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        return StrengthType.WCDMA;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return StrengthType.GSM;
      case TelephonyManager.NETWORK_TYPE_LTE:
        return StrengthType.LTE;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return StrengthType.WCDMA;
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        return StrengthType.UNKNOWN;
      default:
        return StrengthType.UNKNOWN;
    }
  }

  /**
   * Takes a phone-type constant, not a network type: PHONE_TYPE_SIP gives "SIP", and any other
   * value comes back as its number in text.
   */
  public static String getSignalTypeName(int phoneType) {

    switch (phoneType) {

      case TelephonyManager.PHONE_TYPE_CDMA:
        return "CDMA";
      case TelephonyManager.PHONE_TYPE_GSM:
        return "GSM";
      case TelephonyManager.PHONE_TYPE_NONE:
        return "None";
      case TelephonyManager.PHONE_TYPE_SIP:
        return "SIP";
      default:
        return String.valueOf(phoneType);
    }
  }

}
