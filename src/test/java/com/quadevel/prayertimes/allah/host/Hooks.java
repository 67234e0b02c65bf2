package com.quadevel.prayertimes.allah.host;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's connections to the host machine: what runs before the app boots and after it quits,
 * the windows a screen shows, and the commands that later parts add.
 */
class Hooks {

    static void boot(AppStart.Session session) throws Exception {
        StubServer.start();
    }

    static void stop(AppStart.Session session) {
        StubServer.stop();
    }

    /** The screen's window, then a dialog shown over it, topmost last. */
    static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(0, dialog.getWindow().getDecorView());
        return roots;
    }

    static boolean command(AppStart.Session session, String name, String arg) throws Exception {
        switch (name) {
            case "widget": widget(arg); return true;
            case "wallpaper": wallpaper(arg); return true;
            default: return false;
        }
    }

    /** `tap <x> <y>` goes to the live wallpaper once it is shown. */
    static boolean tap(AppStart.Session session, String arg) {
        if (wallpaper == null || !arg.matches("\\d+ \\d+")) return false;
        String[] xy = arg.split(" ");
        boolean taken = wallpaper.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        System.out.println(taken ? "tapped the wallpaper at " + arg : "the wallpaper takes no touches");
        return true;
    }

    static final Map<String, Integer> widgets = new HashMap<>();
    static WallpaperHost wallpaper;

    /** Places the 4x2 or 2x2 widget (once) on the widget manager and prints what its views show. */
    @SuppressWarnings("unchecked")
    static void widget(String size) throws Exception {
        String name = size.replace('x', '_');
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        if (!widgets.containsKey(size)) {
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>)
                    Class.forName("com.quadevel.prayertimes.allah.widget.WidgetProvider" + name);
            int layout = app.getResources().getIdentifier("widget_layout_" + name, "layout", app.getPackageName());
            widgets.put(size, manager.createWidget(provider, layout));
        }
        printWidget(manager.getViewFor(widgets.get(size)), "  ");
    }

    static void printWidget(View v, String indent) {
        if (v.getId() > 0) {
            StringBuilder b = new StringBuilder(indent).append('#').append(v.getResources().getResourceEntryName(v.getId()));
            if (v instanceof TextView) b.append(" \"").append(((TextView) v).getText()).append('"');
            if (v.getBackground() instanceof ColorDrawable) {
                b.append(String.format(" [background #%06X]", ((ColorDrawable) v.getBackground()).getColor() & 0xFFFFFF));
            }
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
                if (res > 0) b.append(" [").append(v.getResources().getResourceEntryName(res)).append(']');
            }
            System.out.println(b);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printWidget(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    /** Shows the live wallpaper (once), lets it draw, then prints the texts drawn or saves the frame. */
    @SuppressWarnings("unchecked")
    static void wallpaper(String arg) throws Exception {
        if (wallpaper == null) {
            wallpaper = new WallpaperHost((Class<? extends WallpaperService>)
                    Class.forName("com.quadevel.prayertimes.allah.GIFWallpaperService"), 1080, 1920);
        }
        wallpaper.run(1000);
        if (arg.startsWith("shot ")) {
            try (FileOutputStream out = new FileOutputStream(arg.substring(5).trim())) {
                wallpaper.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + arg.substring(5).trim());
        } else {
            for (String text : wallpaper.texts) System.out.println("  drawn \"" + text + "\"");
        }
    }
}
