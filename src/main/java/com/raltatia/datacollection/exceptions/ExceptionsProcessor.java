package com.raltatia.datacollection.exceptions;

import com.raltatia.datacollection.R;
import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * Reads the credentials from the SDK's settings (strings_sdk.xml) when they are asked for, so the
 * application context may be set after this is built.
 */
public class ExceptionsProcessor implements ExceptionsInterface {

    @Override
    public final String getClientId() {
        return RaltaTiaNdcSdk.appContext.getString(R.string.ndc_client_id);
    }

    @Override
    public final String getClientSecret() {
        return RaltaTiaNdcSdk.appContext.getString(R.string.ndc_client_secret);
    }

    @Override
    public final String getHmacKey() {
        return RaltaTiaNdcSdk.appContext.getString(R.string.ndc_hmac_key);
    }
}
