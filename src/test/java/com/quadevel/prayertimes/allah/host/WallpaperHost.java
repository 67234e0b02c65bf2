package com.quadevel.prayertimes.allah.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's home screen for a live wallpaper: creates the service's engine on a bitmap surface,
 * shows it, runs its frames and passes it touches as the system would (only when it takes them),
 * keeping the texts of the last frame drawn.
 */
public class WallpaperHost implements SurfaceHolder {

    public final Bitmap frame;
    public final List<String> texts = new ArrayList<>();
    public final WallpaperService.Engine engine;
    private final List<String> drawing = new ArrayList<>();

    public WallpaperHost(Class<? extends WallpaperService> service, int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        engine = Robolectric.setupService(service).onCreateEngine();
        if (engine == null) throw new IllegalStateException("the wallpaper gives no engine");
        engine.onCreate(this);
        engine.onSurfaceCreated(this);
        engine.onSurfaceChanged(this, 0, width, height);
        engine.onVisibilityChanged(true);
    }

    /** Lets the engine run for the given time, frame after frame. */
    public void run(long ms) {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A finger down and up at x, y; false when the engine takes no touches. */
    public boolean tap(float x, float y) {
        int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
        if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) return false;
        long down = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        run(50);
        engine.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        run(50);
        return true;
    }

    @Override
    public Canvas lockCanvas() {
        drawing.clear();
        return new Canvas(frame) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawing.add(text);
                super.drawText(text, x, y, paint);
            }
        };
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        texts.clear();
        texts.addAll(drawing);
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, frame.getWidth(), frame.getHeight());
    }

    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
    @Override public Surface getSurface() { return null; }
}
