// Stand-in for the Android device that hosts the app: Robolectric plays its part.
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.velrelix.grade.stu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the school-server stand-in, lets Robolectric create the application and the launcher
 * screen named by the manifest, and prints what that screen shows, then what the school picker
 * offers. Run: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.start(8686);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                    + " started, screen " + launcher.getSimpleName());
            print(screen.getWindow().getDecorView(), "");
            screen.findViewById(R.id.select_school_text).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== school picker");
            print(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "");
        } finally {
            server.stop();
        }
    }

    /** Prints the shown texts and hints of a view tree, one line each, indented by depth. */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String hint = t.getHint() == null ? "" : " (" + t.getHint() + ")";
            String kind = v instanceof EditText ? "input " : v.isClickable() ? "button " : "";
            if (t.getText().length() > 0 || hint.length() > 0) {
                System.out.println(indent + kind + "[" + t.getText() + "]" + hint
                        + (v.isEnabled() ? "" : " disabled"));
            }
        }
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println(indent + "- " + list.getItemAtPosition(i));
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
