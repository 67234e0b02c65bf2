/*
 * Captures SIM subscription details and maps them onto database columns. Through
 * loadSubscriptions, the constructors read the count of active subscriptions and a JSON array of
 * their MCC+MNC codes. The two-argument form also looks up the one subscription tied to a
 * TelephonyManager. toContentValues and toSessionContentValues walk SaveableField in declaration
 * order and ask getFieldValue for each value; the session form appends the session point's suffix
 * to every column name. The static helpers pass the same enum to DbUtils to produce column
 * definitions and upgrade statements.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.MultiSimUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionMeasurementResult implements Saveable, SessionSaveable {

  private static final String TAG = "SubscriptionMeasurementResult";

  /**
   * Stays 0 when the manager is null or READ_PHONE_STATE is missing.
   */
  private int activeCount;
  /**
   * JSON array text such as ["310260","23401"], or null when no codes were read.
   */
  private String mccMncList;

  private List<SubscriptionInfo> subscriptionInfos;

  /**
   * Null unless the two-argument constructor found a subscription for its TelephonyManager; the
   * SB_IS_*_SIM checks then return null too.
   */
  private Integer subscriptionId;
  private SubscriptionInfo subscriptionInfo;

  public SubscriptionMeasurementResult(SubscriptionManager subsManager) {
    loadSubscriptions(subsManager);
  }

  public SubscriptionMeasurementResult(
      SubscriptionManager subsManager,
      TelephonyManager subsTelManager) {
    loadSubscriptions(subsManager);

    // LOLLIPOP_MR1 is API 22; below that subscriptionInfo and subscriptionId stay null, and every
    // per-subscription column is saved as null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      subscriptionInfo =
          MultiSimUtils.getSubscriptionInfo(subsTelManager);
      if (subscriptionInfo != null) {
        subscriptionId = subscriptionInfo.getSubscriptionId();
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
  private void loadSubscriptions(SubscriptionManager subsManager) {
    // Both early returns leave activeCount at 0 and mccMncList null, which getFieldValue saves as
    // 0 and an empty string.
    if (subsManager == null) return;

    if (!PermissionsManager.getInstance().hasPermission(android.Manifest.permission.READ_PHONE_STATE)) {
      return;
    }

    activeCount = subsManager.getActiveSubscriptionInfoCount();
    List<String> mccmncList = new ArrayList<>();
    // A null list ends loading here, keeping the count already read but leaving mccMncList null.
    subscriptionInfos = subsManager.getActiveSubscriptionInfoList();
    if (subscriptionInfos == null) {
      return;
    }

    for (SubscriptionInfo info : subscriptionInfos) {
      StringBuilder builder = new StringBuilder();
      // getMcc is an int, appended as a number; from API 29 the MNC is read as text, keeping a
      // leading zero. For example, MCC 310 and MNC 260 give "310260", MCC 234 and MNC 01 "23401".
      String mccMnc = builder
          .append(info.getMcc())
          .append(Build.VERSION.SDK_INT >= 29 ? info.getMncString() : String.valueOf(info.getMnc()))
          .toString();
      mccmncList.add(mccMnc);
    }

    // An empty subscription list leaves mccMncList null rather than storing [].
    if (mccmncList.size() > 0) {
      mccMncList = new JSONArray(mccmncList).toString();
    }

    // Only the count and the JSON text are kept afterwards; the list itself is emptied.
    subscriptionInfos.clear();
  }

  @Override
  public final ContentValues toContentValues(ContentValues values) {
    // Every field, null values included, is passed to DbUtils.putValue in enum order.
    for (SaveableField field : SaveableField.values()) {
      DbUtils.putValue(values, field.getName(), getFieldValue(field));
    }
    return values;
  }

  @Override
  public final ContentValues toSessionContentValues(
      ContentValues values,
      MeasurementManager.SessionPoint sp) {
    for (SaveableField field : SaveableField.values()) {
      // Each column name gets the session point's suffix, so SB_ID is written under SB_ID followed
      // by sp.suffix.
      DbUtils.putValue(values, field.getName() + sp.suffix, getFieldValue(field));
    }
    return values;
  }

  @Override
  public final ScheduleManager.Event getEvent() {
    return ScheduleManager.Event.EMPTY;
  }

  public static List<String> buildColumnNames(
      int newVersion,
      int oldVersion,
      String table,
      DbUtils.AddSuffixes addSuffixes) {
    return DbUtils.getUpgradeStatements(
        newVersion,
        oldVersion,
        table,
        SaveableField.values(),
        addSuffixes);
  }

  public static String getColumnNames(DbUtils.AddSuffixes suffixes) {
    return DbUtils.getColumnDefinitions(SaveableField.values(), suffixes);
  }

  /**
   * Each constant's name is its column name, and its class is the column type handed to DbUtils.
   * Its number is the value getVersion reports for schema upgrades.
   */
  public enum SaveableField implements DbField {
    SB_ACTIVE_COUNT(3000000, Integer.class),
    SB_MCCMNC_LIST(3000000, JSONObject.class),
    SB_ID(3021000, Integer.class),
    SB_IS_DEFAULT_SIM(3021000, Boolean.class),
    SB_IS_VOICE_SIM(3021000, Boolean.class),
    SB_IS_DATA_SIM(3021000, Boolean.class),
    SB_IS_SMS_SIM(3021000, Boolean.class),
    SB_DATA_ROAMING(3021000, Integer.class),
    SB_CARRIER_NAME(3021000, String.class),
    SB_DISPLAY_NAME(3021000, String.class),
    SB_NETWORK_ID(3021000, String.class),
    SB_SLOT_INDEX(3021000, Integer.class);

    int typeCode;

    Class valueType;

    SaveableField(int typeCode, Class clazz) {
      this.typeCode = typeCode;
      valueType = clazz;
    }

    @Override
    public final String getName() {
      return name();
    }

    @Override
    public final Class getValueType() {
      return valueType;
    }

    @Override
    public final int getVersion() {
      return typeCode;
    }
  }

  private Object getFieldValue(DbField fieldEnum) {
    SaveableField field = (SaveableField) fieldEnum;
    switch (field) {
      case SB_ACTIVE_COUNT:
        return activeCount;
      case SB_ID:
        return subscriptionId;
      case SB_MCCMNC_LIST:
        // A missing list is saved as an empty string, never as null.
        return mccMncList != null ? mccMncList : "";
      case SB_IS_DEFAULT_SIM:
        if (supportsDefaultSimChecks()) {
          // subscriptionId is unboxed for the comparison, so it must be checked for null first;
          // for example, a default id of 2 against a subscriptionId of 2 gives true.
          return subscriptionId == null
              ? null
              : SubscriptionManager.getDefaultSubscriptionId()
              == subscriptionId;
        }
        return null;
      case SB_IS_VOICE_SIM:
        if (supportsDefaultSimChecks()) {
          return subscriptionId == null
              ? null
              : SubscriptionManager.getDefaultVoiceSubscriptionId()
              == subscriptionId;
        }
        return null;
      case SB_IS_DATA_SIM:
        if (supportsDefaultSimChecks()) {
          return subscriptionId == null
              ? null
              : SubscriptionManager.getDefaultDataSubscriptionId()
              == subscriptionId;
        }
        return null;
      case SB_IS_SMS_SIM:
        if (supportsDefaultSimChecks()) {
          return subscriptionId == null
              ? null
              : SubscriptionManager.getDefaultSmsSubscriptionId()
              == subscriptionId;
        }
        return null;
      case SB_DATA_ROAMING:
        return subscriptionInfo == null ? null : subscriptionInfo.getDataRoaming();
      case SB_CARRIER_NAME:
        return subscriptionInfo == null ? null : subscriptionInfo.getCarrierName();
      case SB_DISPLAY_NAME:
        return subscriptionInfo == null ? null : subscriptionInfo.getDisplayName();
      case SB_NETWORK_ID:
        // Rebuilds the MCC+MNC text for this one subscription the same way loadSubscriptions
        // builds each list entry.
        return subscriptionInfo == null
            ? null
            : "" + subscriptionInfo.getMcc() + (Build.VERSION.SDK_INT >= 29
                ? subscriptionInfo.getMncString() : String.valueOf(subscriptionInfo.getMnc()));
      case SB_SLOT_INDEX:
        return subscriptionInfo == null ? null : subscriptionInfo.getSimSlotIndex();
      default:
        return null;
    }
  }

  /**
   * The default voice, data and SMS lookups need API 24 (N); below that the four SIM-role columns
   * are saved as null.
   */
  private static boolean supportsDefaultSimChecks() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }
}
