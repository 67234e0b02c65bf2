package com.quadevel.prayertimes.allah;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds a city by its name with the device's Geocoder and saves the chosen one as the user's
 * location, the same keys ActivitySettings saves after an automatic lookup. It finishes with
 * RESULT_CITY, which the settings screen answers by refreshing its summaries and looking up the
 * city's time zone.
 */
public class ActivityManual extends AppCompatActivity {

    /** Result code for a saved city; ActivitySettings.SettingsFragment refreshes on it. */
    public static final int RESULT_CITY = 2;

    EditText edt_city;
    ListView list_city;
    List<Address> addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
        setTitle(R.string.manual_title);
        edt_city = (EditText) findViewById(R.id.edt_city);
        list_city = (ListView) findViewById(R.id.list_city);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new findCity().execute(edt_city.getText().toString().trim());
            }
        });
        list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address = addresses.get(position);
                Utils utils = Utils.getInstance(ActivityManual.this);
                utils.saveString("user_lat", String.valueOf(address.getLatitude()));
                utils.saveString("user_lng", String.valueOf(address.getLongitude()));
                utils.saveString("user_city", address.getLocality());
                utils.saveString(Utils.USER_STATE, address.getAdminArea());
                utils.saveString("user_country", address.getCountryName());
                utils.saveString(Utils.USER_STREET, address.getSubLocality());
                setResult(RESULT_CITY);
                finish();
            }
        });
    }

    /**
     * Asks the Geocoder off the main thread and lists the places found as "city, state, country".
     */
    class findCity extends AsyncTask<String, Void, List<Address>> {

        @Override
        protected List<Address> doInBackground(String... names) {
            try {
                return new Geocoder(ActivityManual.this, Locale.ENGLISH).getFromLocationName(names[0], 5);
            } catch (Exception e) {
                LogUtils.i("ActivityManual geocoder " + e);
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<Address> found) {
            addresses = found;
            List<String> rows = new ArrayList<>();
            for (Address a : found) {
                rows.add(a.getLocality() + ", " + a.getAdminArea() + ", " + a.getCountryName());
            }
            list_city.setAdapter(new ArrayAdapter<>(ActivityManual.this, android.R.layout.simple_list_item_1, rows));
            if (found.isEmpty()) {
                Utils.Toast(ActivityManual.this, getString(R.string.manual_none));
            }
        }
    }
}
