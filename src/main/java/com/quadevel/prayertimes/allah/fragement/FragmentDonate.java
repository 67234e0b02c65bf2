/*
 * Sells in-app products through the anjlab BillingProcessor. Four card views each buy a fixed SKU,
 * and a button buys the SKU at the spinner's position. Clicks are ignored until
 * onBillingInitialized sets readyToPurchase. A purchase of any of the four card SKUs, or finding
 * one among restored owned products, saves "pref_is_remove_ads_purchased" as true;
 * FragmentConverter reads that flag to skip its banner ad. The button's SKUs never set the flag.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;

public class FragmentDonate extends Fragment implements View.OnClickListener {
    private BillingProcessor bp;
    CardView cv_remove_ads, cv_become_supporter, cv_server_support, cv_community_support;

    // Google merchant id
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";

    // ID of the product for purchase
    private static final String SKU_REMOVE_ADS = "com.rabbiapps.onenine";

    /**
     * Only these three SKUs and SKU_REMOVE_ADS set the remove-ads flag in the billing callbacks.
     */
    private static final String SKU_BECOME_SUPPORTER = "com.rabbiapps.fournine";
    private static final String SKU_SERVER_SUPPORT = "com.rabbiapps.ninenine";
    private static final String SKU_COMMUNITY_SUPPORT = "com.rabbiapps.fourteennine";
    Button btnDonate;
    String[] donate_values;
    Spinner spinnerDonate;
    /**
     * Indexed by the spinner's selected position, so the spinner's entries must line up with these
     * 17 SKUs in order.
     */
    String[] donate_skus={
            "com.rabbiapps.first",
            "com.rabbiapps.second",
            "com.rabbiapps.third",
            "com.rabbiapps.four",
            "com.rabbiapps.five",
            "com.rabbiapps.six",
            "com.rabbiapps.seven",
            "com.rabbiapps.eight",
            "com.rabbiapps.nine",
            "com.rabbiapps.ten",
            "com.rabbiapps.fifteen",
            "com.rabbiapps.twenty",
            "com.rabbiapps.thirty",
            "com.rabbiapps.thirtyfive",
            "com.rabbiapps.fourty",
            "com.rabbiapps.fourtyfive",
            "com.rabbiapps.fifty"
    };

    // In-app billing license key
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";


    /**
     * Set only by onBillingInitialized; until then onClick logs and returns without purchasing.
     */
    private boolean readyToPurchase = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     // Inflated with a null parent, so the layout root gets no parent-based layout params.
     View view = inflater.inflate(R.layout.fragment_donate, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read from resources into donate_values; the SKUs come from donate_skus, by position.
        donate_values = getResources().getStringArray(R.array.arr_donate_title_values);
        spinnerDonate=(Spinner)getView().findViewById(R.id.spinnerDonate);
        spinnerDonate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        LogUtils.i("ActivityDonate onActivityCreated ");
        // Only logs when the billing service is missing; the processor is still created below.
        if (!BillingProcessor.isIabServiceAvailable(getActivity())) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        // The handler's callbacks run on billing events after construction: initialization enables
        // purchases, and a purchase or history restore may set the flag.
        bp = new BillingProcessor(getActivity(), LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                showToast("onProductPurchased: " + productId);
                // Any of the four card SKUs permanently disables ads by saving the shared
                // preference.
                if(productId.equals(SKU_REMOVE_ADS)||productId.equals(SKU_BECOME_SUPPORTER)
                        ||productId.equals(SKU_SERVER_SUPPORT)||productId.equals(SKU_COMMUNITY_SUPPORT)) {
                    Utils.getInstance(getActivity()).saveBoolean("pref_is_remove_ads_purchased",true);
                }
                LogUtils.i("ActivityDonate onProductPurchased " + productId);
            }
            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                showToast("onBillingError: " + Integer.toString(errorCode));
            }
            @Override
            public void onBillingInitialized() {
                showToast("onBillingInitialized");
                readyToPurchase = true;
            }
            @Override
            public void onPurchaseHistoryRestored() {
                showToast("onPurchaseHistoryRestored");
                // Checks every owned managed product, so a reinstall that restores purchase
                // history sets the flag again.
                for (String sku : bp.listOwnedProducts()) {
                    LogUtils.i("ActivityDonateOwned Managed Product: " + sku);
                    if(sku.equals(SKU_REMOVE_ADS)||sku.equals(SKU_BECOME_SUPPORTER)
                            ||sku.equals(SKU_SERVER_SUPPORT)||sku.equals(SKU_COMMUNITY_SUPPORT)) {
                        Utils.getInstance(getActivity()).saveBoolean("pref_is_remove_ads_purchased",true);
                    }
                }
                // Subscriptions are only logged; none of them affects the ad flag.
                for (String sku : bp.listOwnedSubscriptions()) {
                    LogUtils.i("ActivityDonateOwned Subscription: " + sku);
                }
            }
        });
        cv_remove_ads=(CardView)getView().findViewById(R.id.cv_remove_ads);
        cv_become_supporter=(CardView)getView().findViewById(R.id.cv_become_supporter);
        cv_server_support=(CardView) getView().findViewById(R.id.cv_server_support);
        cv_community_support=(CardView) getView().findViewById(R.id.cv_community_support);
        btnDonate=(Button) getView().findViewById(R.id.btnDonate);
        cv_remove_ads.setOnClickListener(this);
        cv_become_supporter.setOnClickListener(this);
        cv_server_support.setOnClickListener(this);
        cv_community_support.setOnClickListener(this);
        btnDonate.setOnClickListener(this);
    }
    /**
     * Writes the message only to the log; no toast is shown.
     */
    public void showToast(String message) {
        LogUtils.i("ActivityDonate showToast " + message);
    }


    @Override
    public void onClick(View v) {
        // This guard covers all five buttons, so nothing reaches bp.purchase before billing has
        // initialized.
        if (!readyToPurchase) {
            showToast("Billing not initialized.");
            return;
        }
        switch (v.getId()){
            case R.id.btnDonate:
                LogUtils.i("ActivityDonate onClick btnDonate spinnerDonate.getSelectedItemPosition() " + spinnerDonate.getSelectedItemPosition() +" sku "+donate_skus[spinnerDonate.getSelectedItemPosition()]);
                // Uses the spinner's position directly as an index into donate_skus.
                bp.purchase(getActivity(), donate_skus[spinnerDonate.getSelectedItemPosition()]);
                break;
            case R.id.cv_remove_ads:
                bp.purchase(getActivity(), SKU_REMOVE_ADS);
                break;
            case R.id.cv_become_supporter:
                bp.purchase(getActivity(), SKU_BECOME_SUPPORTER);
                break;
            case R.id.cv_server_support:
                bp.purchase(getActivity(), SKU_SERVER_SUPPORT);
                break;
            case R.id.cv_community_support:
                bp.purchase(getActivity(), SKU_COMMUNITY_SUPPORT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the billing processor claim purchase-flow results first; only results it does not
        // handle reach the base fragment.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("ActivityDonate onActivityResult " + bp.handleActivityResult(requestCode, resultCode, data));
    }
}
