package kankan.wheel.widget;

/**
 * Stand-in for the wheel widget library (not served): told when the user starts and ends
 * turning a wheel.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
