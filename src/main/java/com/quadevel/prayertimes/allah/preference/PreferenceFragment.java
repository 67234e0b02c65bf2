/*
 * Lets a support-library Fragment host framework preference XML by building a PreferenceManager
 * through its non-public (Activity, int) constructor and invoking its non-public methods by name
 * through call. onCreate creates the manager, onCreateView creates the list, and bind attaches the
 * screen to that list once both exist, whichever of onActivityCreated or
 * addPreferencesFromResource runs last. onStop and onDestroy forward those lifecycle steps to the
 * manager. Any reflection failure is rethrown as an IllegalStateException.
 */
package com.quadevel.prayertimes.allah.preference;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A support Fragment that shows android.preference XML in a list, bound to the default
 * SharedPreferences. The framework keeps the PreferenceManager calls that inflate a screen and
 * hand on the activity's stop and destroy hidden, so they are reached by reflection.
 */
public class PreferenceFragment extends Fragment {

    /** First request code the preferences may use for their own activities. */
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> c = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            c.setAccessible(true);
            // getActivity() is set by onCreate, because the fragment is attached before this runs.
            preferenceManager = c.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bind();
    }

    @Override
    public void onStop() {
        super.onStop();
        call("dispatchActivityStop");
    }

    @Override
    public void onDestroyView() {
        // Clearing the list makes a later bind do nothing while there is no view.
        list = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        call("dispatchActivityDestroy");
    }

    /** Inflates the XML resource and adds its preferences to the screen shown. */
    public void addPreferencesFromResource(int preferencesResId) {
        // The current screen is passed as the root, null on the first call, and the returned
        // screen is kept for findPreference and bind.
        preferenceScreen = (PreferenceScreen) call("inflateFromResource", getActivity(), preferencesResId, preferenceScreen);
        call("setPreferences", preferenceScreen);
        bind();
    }

    public Preference findPreference(CharSequence key) {
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    private void bind() {
        if (list != null && preferenceScreen != null) {
            preferenceScreen.bind(list);
        }
    }

    /**
     * Chooses the first declared method whose name and parameter count both match, without
     * checking argument types, and returns null for void methods. For example,
     * call("setPreferences", screen) selects the one-argument setPreferences. A missing name
     * throws instead of returning.
     */
    private Object call(String name, Object... args) {
        for (Method m : PreferenceManager.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(preferenceManager, args);
                } catch (Exception e) {
                    throw new IllegalStateException(name, e);
                }
            }
        }
        throw new IllegalStateException("no PreferenceManager." + name);
    }
}
