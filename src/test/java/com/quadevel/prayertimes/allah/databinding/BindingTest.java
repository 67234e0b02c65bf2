/*
 * Inflates the app's data-binding layouts and checks the generated bindings: their public view
 * fields are filled, included toolbar layouts get nested bindings, and each banner_container view,
 * where present, is an AdView. The first test also sets a layout from another R class as content
 * and confirms that the binding is tied to the root view.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.quadevel.prayertimes.allah.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Test
    public void screenLayoutGivesItsBindingWithTheIncludedToolbar() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // As ElroVikActivity does it: the layout id of another of the app's R classes.
        ActivityElroVikBinding binding = DataBindingUtil.setContentView(activity,
                com.ramadan.qibla.prayertimes.R.layout.activity_ramadan_greetings);
        // The included toolbar layout gets its own nested binding, whose toolbar is the view found
        // by id.
        assertSame(activity.findViewById(R.id.ly_toolbar), binding.lyToolbar.toolbar);
        assertSame(activity.findViewById(R.id.greet_layout), binding.greetLayout);
        activity.setSupportActionBar(binding.lyToolbar.toolbar);
        // Executing the bindings must leave none pending.
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
        // The binding is looked up from its root view and must be the same object.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void everyBoundLayoutFillsEachFieldOfItsBinding() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        int[] layouts = {R.layout.activity_countdown, R.layout.activity_details, R.layout.activity_duas,
                R.layout.activity_gallery, R.layout.activity_kalma, R.layout.activity_ramadan_greetings,
                R.layout.activity_rewardlist, R.layout.activity_rewards, R.layout.alert_add_txtnote,
                R.layout.alert_reward_action, R.layout.calendar_view, R.layout.fragment_calendar,
                R.layout.gallery_image, R.layout.kalma_detail, R.layout.tool_bar};
        for (int layout : layouts) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
            // The resource entry name only labels the assertion messages.
            String name = inflater.getContext().getResources().getResourceEntryName(layout);
            for (Field field : binding.getClass().getFields()) {
                // getFields also returns inherited public fields; keeping those whose declaring
                // class directly extends ViewDataBinding limits the check to the view fields
                // declared for this layout.
                if (field.getDeclaringClass().getSuperclass() == ViewDataBinding.class) {
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
            // The screens cast their banner to AdView.
            View banner = binding.getRoot().findViewById(R.id.banner_container);
            // A layout without a banner passes; a banner of any other type fails.
            assertTrue(name, banner == null || banner instanceof AdView);
        }
        ActivityDuasBinding duas = DataBindingUtil.inflate(inflater, R.layout.activity_duas, null, false);
        // activity_duas includes the toolbar layout, and its nested binding must point at the same
        // view as the toolbar id.
        assertSame(duas.getRoot().findViewById(R.id.toolbar), duas.toolbar.toolbar);
    }
}
