package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for the wheel widget library (not served): a small working picker. It shows the item
 * before the current one, the current one and the one after it, from its adapter; a tap on a
 * neighbour turns the wheel to it and tells the scrolling listeners that a scroll started and
 * ended. Setting the current item from code tells no listener.
 */
public class WheelView extends LinearLayout {

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter != null && adapter.getItemsCount() > 0) {
            index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        }
        currentItem = index;
        show();
    }

    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void scrollTo(int index) {
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
            l.onScrollingStarted(this);
        }
        setCurrentItem(index);
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
            l.onScrollingFinished(this);
        }
    }

    private void show() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = currentItem - 1; i <= currentItem + 1; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            View item = adapter.getItem(i, null, this);
            final int index = i;
            if (i != currentItem) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollTo(index);
                    }
                });
            }
            addView(item);
        }
    }
}
