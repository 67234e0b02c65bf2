/*
 * Runs the app interactively on Robolectric: main starts JUnit on Session, whose single test boots
 * the application, opens the launcher activity and then reads one command a line from a script
 * file or standard input. Session keeps its own back stack of activity controllers with a parallel
 * deque of request codes, and after each command settle does what Android would: it runs due
 * main-looper work, starts requested services and activities, and closes finished screens,
 * delivering their results. The other commands act on the topmost screen through the Hooks class,
 * print views, menus, alarms and notifications, advance time, fake locations and save screenshots.
 */
package com.quadevel.prayertimes.allah.host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app on Robolectric (the application, then the launcher activity) and reads
 * commands, one a line, from standard input or from the file named as the first argument, printing
 * what each gives. It is the host's part only: it holds no logic of the app. See the README.
 */
public class AppStart {

    /**
     * The script path reaches the test as a system property because JUnitCore gives the Session
     * test no arguments.
     */
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("start.script", args[0]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.graphicsMode", "NATIVE");
        // Running Session through JUnitCore lets RobolectricTestRunner set up the Android
        // environment; the exit status is 0 only if that run passed.
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.out.println("error: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        /**
         * Topmost screen first; push, pop and peek all work on the head.
         */
        final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /**
         * Kept in step with stack, one entry per screen; -1 means the screen was not started for a
         * result.
         */
        final Deque<Integer> requestCodes = new ArrayDeque<>();
        Context app;

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            // With auto-scheduling off the looper does not run scheduled alarms; the alarms
            // command fires them.
            ShadowAlarmManager.setAutoSchedule(false);
            Hooks.boot(this);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // A missing launcher class leaves the stack empty, and commands needing a screen fail
            // until open is used.
            if (launch != null && classExists(launch.getComponent().getClassName())) {
                start(launch, -1);
            } else {
                System.out.println("the launcher does not compile yet: use open <activity class>");
            }
            String script = System.getProperty("start.script");
            BufferedReader in = new BufferedReader(script == null
                    ? new InputStreamReader(System.in) : new FileReader(script));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped without being echoed.
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                if (line.equals("quit")) break;
                try {
                    command(line);
                } catch (Throwable e) {
                    System.out.println("error: " + e);
                    // Illegal argument and state errors carry the host's own messages, such as no
                    // screen open or nothing named, so only other failures get a stack trace.
                    if (!(e instanceof IllegalArgumentException || e instanceof IllegalStateException)) {
                        e.printStackTrace(System.out);
                    }
                }
                // settle runs after failed commands too, so screens or services a command
                // requested before failing are still followed.
                settle();
            }
            Hooks.stop(this);
        }

        void command(String line) throws Exception {
            // Split at the first run of spaces only, so the argument may hold spaces; a verb alone
            // gets an empty argument.
            String[] p = line.split("\\s+", 2);
            String arg = p.length > 1 ? p[1] : "";
            switch (p[0]) {
                case "screen": screen(); break;
                case "open": start(new Intent(app, Class.forName(arg)), -1); break;
                // Hooks.tap gets the first try; the generic tap runs only when it returns false.
                case "tap": if (!Hooks.tap(this, arg)) tap(arg); break;
                case "type": {
                    // "type search hello world" names the view search and sets "hello world"; with
                    // no text after the name the field is emptied.
                    String[] a = arg.split("\\s+", 2);
                    ((EditText) find(a[0])).setText(a.length > 1 ? a[1] : "");
                    break;
                }
                case "menu": menu(arg); break;
                case "back": { // closes the screen's topmost dialog, else the screen takes it
                    // The last dialog in the list Hooks gives is taken as the topmost.
                    List<android.app.Dialog> dialogs = Hooks.dialogs(top());
                    if (dialogs.isEmpty()) top().onBackPressed();
                    else dialogs.get(dialogs.size() - 1).onBackPressed();
                    break;
                }
                case "wait": waitFor(Long.parseLong(arg)); break;
                case "location": location(arg); break;
                case "alarms": alarms(); break;
                case "notifications": notifications(); break;
                case "shot": shot(arg); break;
                default:
                    if (!Hooks.command(this, p[0], arg)) System.out.println("unknown command: " + p[0]);
            }
        }

        Activity top() {
            if (stack.isEmpty()) throw new IllegalStateException("no screen is open");
            return stack.peek().get();
        }

        void start(Intent intent, int requestCode) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
            // The current top is paused before the new screen is set up, as a real launch pauses
            // the screen it covers; setup then takes the new one through create, start and resume.
            if (!stack.isEmpty()) stack.peek().pause();
            c.setup();
            stack.push(c);
            requestCodes.push(requestCode);
        }

        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                // Wrapped as an IllegalStateException so the command loop prints just the message.
                throw new IllegalStateException(e);
            }
        }

        static boolean classExists(String name) {
            try {
                Class.forName(name);
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }

        /** Runs what fell due, then follows the activities, services and finishes the app asked for. */
        void settle() {
            // At most 20 rounds, so screens that keep starting one another cannot hang the host; a
            // round that changes nothing ends settle early.
            for (int round = 0; round < 20; round++) {
                ShadowLooper.idleMainLooper();
                boolean changed = false;
                Intent next;
                // Robolectric only records started services; each one recorded is built and
                // started here.
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    startService(next);
                    changed = true;
                }
                if (!stack.isEmpty()) {
                    ShadowActivity s = shadowOf(top());
                    // Starts that expect a result are taken from the top screen first, so their
                    // request code is kept.
                    ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
                    if (r != null) {
                        // The application's list holds the same start: drop that twin.
                        Intent twin = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                        // filterEquals compares action, data, type, class and categories, not
                        // extras.
                        if (twin != null && twin.filterEquals(r.intent)) {
                            // Taking the twin off the application's list keeps the loop below from
                            // opening the same screen a second time.
                            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                        }
                        opened(r.intent, r.requestCode);
                        changed = true;
                    }
                }
                // Starts left in the application's list are opened with no request code, -1.
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    opened(next, -1);
                    changed = true;
                }
                if (!stack.isEmpty() && top().isFinishing()) {
                    ActivityController<? extends Activity> done = stack.pop();
                    int code = requestCodes.pop();
                    Activity finished = done.get();
                    done.pause().stop().destroy();
                    System.out.println("closed " + finished.getClass().getName());
                    if (!stack.isEmpty()) {
                        // Only a screen started for a result, code 0 or more, hands its result
                        // code and data to the screen now on top.
                        if (code >= 0) {
                            shadowOf(top()).receiveResult(new Intent(app, finished.getClass()),
                                    shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                        }
                        // The screen below was paused when covered and resumes now.
                        stack.peek().resume();
                    }
                    changed = true;
                }
                // a screen below the top that finished (e.g. home restarting itself) goes too
                for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                    if (c != stack.peek() && c.get().isFinishing()) {
                        List<ActivityController<? extends Activity>> all = new ArrayList<>(stack);
                        // Deques have no removal by index, so the request codes are copied to a
                        // list, the entry at the screen's stack position removed and the deque
                        // refilled; both iterate top first, so positions match.
                        List<Integer> codes = new ArrayList<>(requestCodes);
                        int at = all.indexOf(c);
                        stack.remove(c);
                        codes.remove(at);
                        requestCodes.clear();
                        requestCodes.addAll(codes);
                        c.pause().stop().destroy();
                        System.out.println("closed " + c.get().getClass().getName());
                    }
                }
                if (!changed) return;
            }
        }

        void opened(Intent intent, int requestCode) {
            if (intent.getComponent() == null) {
                // An implicit intent is resolved against the app's own activities only; with
                // several matches the last one found wins.
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo ri : found) {
                    if (ri.activityInfo.packageName.equals(app.getPackageName())) {
                        intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
                    }
                }
            }
            if (intent.getComponent() == null || !classExists(intent.getComponent().getClassName())) {
                // For a chooser, the intent it wraps is the one printed.
                Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction())
                        ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                System.out.println("outside the app: " + shown.getAction() + " " + shown.getDataString()
                        + (shown.getExtras() != null ? " " + shown.getExtras() : ""));
                return;
            }
            System.out.println("opened " + intent.getComponent().getClassName());
            ActivityController<? extends Activity> existing = null;
            for (ActivityController<? extends Activity> c : stack) {
                // Iteration runs top to bottom, so with several instances of the class existing
                // ends as the lowest one.
                if (c.get().getClass().getName().equals(intent.getComponent().getClassName())) existing = c;
            }
            boolean singleTask;
            try {
                // An activity the package manager does not know counts as standard launch mode.
                singleTask = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                        == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                singleTask = false;
            }
            if (existing != null && (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                // Every screen above the existing one is destroyed with its request code, and none
                // of them delivers a result.
                while (stack.peek() != existing) {
                    stack.pop().pause().stop().destroy();
                    requestCodes.pop();
                }
                if (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    // Single-task and single-top keep the instance: it gets the intent through
                    // onNewIntent and resumes with its state.
                    existing.newIntent(intent).resume();
                    return;
                }
                // a standard screen under clear-top is finished and made anew
                stack.pop().pause().stop().destroy();
                requestCodes.pop();
            }
            // In every other case a new instance goes on top with the given request code.
            start(intent, requestCode);
        }

        @SuppressWarnings("unchecked")
        void startService(Intent intent) throws RuntimeException {
            if (intent.getComponent() == null) {
                System.out.println("outside the app: service " + intent.getAction() + " " + intent.getPackage());
                return;
            }
            try {
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                // Each start builds a fresh service instance and runs onCreate then onStartCommand
                // with flags 0 and start id 1; an earlier instance is not reused.
                Robolectric.buildService(c, intent).create().startCommand(0, 1);
                System.out.println("started service " + c.getName());
            } catch (ClassNotFoundException e) {
                System.out.println("no such service: " + intent.getComponent());
            }
        }

        void screen() {
            Activity a = top();
            System.out.println("screen " + a.getClass().getName() + " title=\"" + a.getTitle() + "\"");
            // The roots are kept so print can skip a window root met again inside another tree.
            shown = Hooks.windows(a);
            for (View root : shown) print(root, "  ");
        }

        List<View> shown = new ArrayList<>();

        void print(View v, String indent) {
            // An invisible view hides its whole subtree; the indent test still lets the roots
            // themselves print.
            if (v.getVisibility() != View.VISIBLE || (indent.length() > 2 && shown.contains(v))) return;
            StringBuilder b = new StringBuilder(indent).append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID && v.getId() > 0) {
                try {
                    // Ids missing from the resources throw and are left out of the line.
                    b.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (Exception ignored) {
                }
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                b.append(" \"").append(((TextView) v).getText()).append('"');
            }
            if (v.getContentDescription() != null) b.append(" (").append(v.getContentDescription()).append(')');
            if (v instanceof AdapterView) b.append(" [").append(((AdapterView<?>) v).getCount()).append(" rows]");
            if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
                // Only drawables made from a resource give an id above 0; others print no name.
                int res = shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId();
                if (res > 0) b.append(" [").append(v.getResources().getResourceEntryName(res)).append(']');
            }
            if (v instanceof android.widget.ProgressBar && !((android.widget.ProgressBar) v).isIndeterminate()) {
                b.append(" [").append(((android.widget.ProgressBar) v).getProgress()).append('/').append(((android.widget.ProgressBar) v).getMax()).append(']');
            }
            if (v instanceof Checkable) b.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
            if (!v.isEnabled()) b.append(" [disabled]");
            // The class must match exactly, so subclasses of these layouts still print.
            boolean plain = v.getClass() == android.widget.LinearLayout.class || v.getClass() == android.widget.FrameLayout.class;
            if (!plain || (v.getId() > 0)) System.out.println(b);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                // An unnamed plain layout prints no line and its children keep its indent, e.g. a
                // FrameLayout with no id around a Button prints the Button at the FrameLayout's
                // depth.
                String inner = plain && v.getId() <= 0 ? indent : indent + "  ";
                for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), inner);
            }
        }

        void tap(String what) {
            click(find(what), what);
        }

        void click(View v, String what) {
            // A view with its own listener, or a clickable checkable, is clicked and nothing else
            // is tried.
            if (v.hasOnClickListeners() || v instanceof Checkable && v.isClickable()) {
                v.performClick(); // once: a check box toggles on each click
                return;
            }
            View row = v;
            // Otherwise look upward for an enclosing list; the first list found ends the search
            // whether or not its item listener took the click.
            while (row.getParent() instanceof View) {
                View parent = (View) row.getParent();
                if (parent instanceof AdapterView && parent != v) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int pos = list.getPositionForView(row);
                    // A row that handles its own tap (no item listener) gets the click below.
                    if (list.performItemClick(row, pos, list.getItemIdAtPosition(pos))) return;
                    break;
                }
                row = parent;
            }
            // performClick returns false when nothing handled the click; the tap then goes to the
            // nearest clickable ancestor, or to the root if none is clickable.
            if (!v.performClick()) {
                View p = v;
                while (p.getParent() instanceof View && !p.isClickable()) p = (View) p.getParent();
                p.performClick();
            }
        }

        /** A view of the topmost window (a dialog or an open drawer covers what lies below). */
        View find(String what) {
            // Only the first root from Hooks.windows is searched.
            View v = findIn(Hooks.windows(top()).get(0), what);
            if (v != null) return v;
            throw new IllegalArgumentException("nothing visible on top named " + what);
        }

        /**
         * Matches by id name, exact text or content description, depth first in child order, so
         * the first match in the tree wins; invisible subtrees are never searched.
         */
        View findIn(View v, String what) {
            if (v.getVisibility() != View.VISIBLE) return null;
            if (v.getId() > 0) {
                try {
                    if (v.getResources().getResourceEntryName(v.getId()).equals(what)) return v;
                } catch (Exception ignored) {
                }
            }
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(what)) return v;
            if (v.getContentDescription() != null && v.getContentDescription().toString().equals(what)) return v;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View f = findIn(g.getChildAt(i), what);
                    if (f != null) return f;
                }
            }
            return null;
        }

        void menu(String title) {
            Activity a = top();
            Menu menu = new RoboMenu(a);
            // as a phone builds it: the activity, then its shown fragments
            a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
            a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
            // An empty title lists every visible item; otherwise the first visible item whose
            // title matches is selected, and a title that matches none throws.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (!item.isVisible()) continue;
                if (title.isEmpty()) {
                    System.out.println("  item \"" + item.getTitle() + "\"");
                } else if (title.contentEquals(item.getTitle())) {
                    a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                    return;
                }
            }
            if (!title.isEmpty()) throw new IllegalArgumentException("no menu item " + title);
        }

        void waitFor(long ms) throws InterruptedException {
            // Time here is SystemClock's, which idleMainLooper with a duration moves on; e.g. wait
            // 250 runs steps of 100, 100 and 50 ms.
            long end = SystemClock.uptimeMillis() + ms;
            while (SystemClock.uptimeMillis() < end) {
                long step = Math.min(100, end - SystemClock.uptimeMillis());
                ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
                // The real sleep lets background threads work between steps.
                Thread.sleep(step);
                ShadowLooper.idleMainLooper();
                settle();
                // the display draws, which moves on scrolls and slides (the drawer), also of screens below
                for (ActivityController<? extends Activity> c : stack) frame(c.get());
            }
        }

        void location(String arg) {
            String[] ll = arg.split("\\s+");
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // Both providers are enabled and get the same fix, so a listener on either one
            // receives it.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                shadowOf(lm).setProviderEnabled(provider, true);
                Location l = new Location(provider);
                // An argument with fewer than two numbers throws here.
                l.setLatitude(Double.parseDouble(ll[0]));
                l.setLongitude(Double.parseDouble(ll[1]));
                l.setAccuracy(10);
                l.setTime(System.currentTimeMillis());
                l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(l);
            }
            System.out.println("location " + ll[0] + " " + ll[1]);
        }

        void alarms() throws Exception {
            ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            List<ShadowAlarmManager.ScheduledAlarm> all = new ArrayList<>(am.getScheduledAlarms());
            if (all.isEmpty()) {
                System.out.println("no alarms are set");
                return;
            }
            // now counts moved, so clock jumps made by earlier alarms commands carry over.
            long now = System.currentTimeMillis() + moved;
            long first = Long.MAX_VALUE;
            for (ShadowAlarmManager.ScheduledAlarm s : all) first = Math.min(first, due(s));
            // With nothing due the clock jumps to the earliest alarm; e.g. one 90 s ahead prints
            // 90 s, adds 90000 to moved and makes that alarm due.
            if (first > now) {
                System.out.println("nothing due: the clock moves on " + (first - now) / 1000 + " s to the next alarm");
                shift(first - now);
                now = first;
            }
            // Only the alarms listed at the start are fired, each followed by settle; alarms set
            // while firing wait for the next alarms command.
            for (ShadowAlarmManager.ScheduledAlarm s : all) {
                if (due(s) <= now) {
                    System.out.println("fired at " + String.format("%tF %<tT", due(s)) + " " + (s.operation != null ? shadowOf(s.operation).getSavedIntent().toUri(0) : s.getTag()));
                    am.fireAlarm(s);
                    settle();
                }
            }
        }

        long due(ShadowAlarmManager.ScheduledAlarm s) {
            boolean wall = s.type == AlarmManager.RTC || s.type == AlarmManager.RTC_WAKEUP;
            // Wall-clock types are absolute; elapsed types become wall time by adding their
            // distance from elapsedRealtime to the shifted now, e.g. one 5000 ms ahead gives now +
            // moved + 5000.
            return wall ? s.triggerAtTime : System.currentTimeMillis() + moved + s.triggerAtTime - SystemClock.elapsedRealtime();
        }

        /** How far alarms has moved the clock on past the host's own. */
        long moved;

        /**
         * Adds to the offset and runs the main-looper work due within that span.
         */
        void shift(long ms) {
            moved += ms;
            ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        void notifications() {
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> all = shadowOf(nm).getAllNotifications();
            if (all.isEmpty()) System.out.println("no notifications");
            for (Notification n : all) {
                // An absent title or text prints as null through string concatenation.
                System.out.println("  notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            }
        }

        Bitmap frame(Activity a) {
            List<View> roots = Hooks.windows(a);
            View root = roots.get(roots.size() - 1);
            // Zero-sized views are drawn into a 1 by 1 bitmap, since createBitmap rejects a zero
            // width or height.
            Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            // waitFor calls this for every stacked screen only to make the views draw; shot keeps
            // the bitmap.
            root.draw(new Canvas(b));
            return b;
        }

        void shot(String file) throws Exception {
            Bitmap b = frame(top());
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 is ignored.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file);
        }
    }
}
