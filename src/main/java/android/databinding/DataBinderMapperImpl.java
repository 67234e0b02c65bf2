/*
 * Maps between layout resource ids, their binding classes and the root tags that mark a view as
 * bound. One table from layout id to layout name drives all three lookups: getDataBinder checks
 * the view's tag against that name before picking a class, and getLayoutId scans the same names to
 * turn a tag back into an id. A layout missing from the table gives null or 0, not an exception.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.databinding.*;

/**
 * The app's mapper, which DataBindingUtil creates: each bound layout id gives its binding class
 * once the root carries that layout's tag "layout/&lt;name&gt;_0", and each such tag gives back
 * the layout id.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Layout id to layout name; the name builds the expected root tag, so adding a layout here
     * also needs a matching case in the switch below.
     */
    private static final SparseArray<String> LAYOUTS = new SparseArray<>();
    static {
        LAYOUTS.put(R.layout.activity_countdown, "activity_countdown");
        LAYOUTS.put(R.layout.activity_details, "activity_details");
        LAYOUTS.put(R.layout.activity_duas, "activity_duas");
        LAYOUTS.put(R.layout.activity_gallery, "activity_gallery");
        LAYOUTS.put(R.layout.activity_kalma, "activity_kalma");
        LAYOUTS.put(R.layout.activity_ramadan_greetings, "activity_ramadan_greetings");
        LAYOUTS.put(R.layout.activity_rewardlist, "activity_rewardlist");
        LAYOUTS.put(R.layout.activity_rewards, "activity_rewards");
        LAYOUTS.put(R.layout.alert_add_txtnote, "alert_add_txtnote");
        LAYOUTS.put(R.layout.alert_reward_action, "alert_reward_action");
        LAYOUTS.put(R.layout.calendar_view, "calendar_view");
        LAYOUTS.put(R.layout.fragment_calendar, "fragment_calendar");
        LAYOUTS.put(R.layout.gallery_image, "gallery_image");
        LAYOUTS.put(R.layout.kalma_detail, "kalma_detail");
        LAYOUTS.put(R.layout.tool_bar, "tool_bar");
    }

    /**
     * Builds the binding for a single-root layout, checking the root tag first. For example,
     * activity_details accepts only a root tagged "layout/activity_details_0"; any other tag
     * throws IllegalArgumentException, and a missing tag throws RuntimeException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id outside the table is not an error here: null lets the caller know this mapper has
        // no binding for it.
        String name = LAYOUTS.get(layoutId);
        if (name == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // Each of the 15 ids in LAYOUTS has a case, so the final return null is reached only for
        // ids that passed the lookup above without a case.
        switch (layoutId) {
            case R.layout.activity_countdown:
                return new ActivityCountdownBindingImpl(component, view);
            case R.layout.activity_details:
                return new ActivityDetailsBindingImpl(component, view);
            case R.layout.activity_duas:
                return new ActivityDuasBindingImpl(component, view);
            case R.layout.activity_gallery:
                return new ActivityGalleryBindingImpl(component, view);
            case R.layout.activity_kalma:
                return new ActivityKalmaBindingImpl(component, view);
            case R.layout.activity_ramadan_greetings:
                // This layout's binding class is ActivityElroVikBindingImpl, not a class named
                // after the layout.
                return new ActivityElroVikBindingImpl(component, view);
            case R.layout.activity_rewardlist:
                return new ActivityRewardlistBindingImpl(component, view);
            case R.layout.activity_rewards:
                return new ActivityRewardsBindingImpl(component, view);
            case R.layout.alert_add_txtnote:
                return new AlertAddTxtnoteBindingImpl(component, view);
            case R.layout.alert_reward_action:
                return new AlertRewardActionBindingImpl(component, view);
            case R.layout.calendar_view:
                return new CalendarViewBindingImpl(component, view);
            case R.layout.fragment_calendar:
                return new FragmentCalendarBindingImpl(component, view);
            case R.layout.gallery_image:
                return new GalleryImageBindingImpl(component, view);
            case R.layout.kalma_detail:
                return new KalmaDetailBindingImpl(component, view);
            case R.layout.tool_bar:
                return new ToolBarBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No bound layout has a <merge> root.
        return null;
    }

    /**
     * Linear scan over the table; an unknown or null tag matches nothing and gives 0, because
     * equals(null) is false.
     */
    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < LAYOUTS.size(); i++) {
            if (("layout/" + LAYOUTS.valueAt(i) + "_0").equals(tag)) {
                return LAYOUTS.keyAt(i);
            }
        }
        return 0;
    }

    /**
     * Only id 0 has a name; any other id gives null.
     */
    @Override
    public String convertBrIdToString(int id) {
        // The layouts declare no variables, so BR holds only _all.
        return id == 0 ? "_all" : null;
    }
}
