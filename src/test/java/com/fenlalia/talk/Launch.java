/*
 * Shared by QuizTest and also runnable by itself. start() goes through the splash screen to the
 * quiz activity. run() prints the question number, the question and the options whose rows are
 * shown, and asserts nothing. What it shows comes from whatever file the firebase.database
 * property names.
 */
package com.fenlalia.talk;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, and prints what the quiz screen shows. Run by name only:
 * mvn -q test -Dtest=Launch -Dfirebase.database=stubs/database.json
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Starts the launcher activity and follows the intent that it starts to the quiz screen. */
    static Main2Activity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity returns the Intent that SplashActivity passed to startActivity,
        // so the quiz screen starts the way the app itself would start it.
        return Robolectric.buildActivity(Main2Activity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void run() {
        Main2Activity quiz = start();
        System.out.println(((TextView) quiz.findViewById(R.id.question_no)).getText());
        System.out.println(((TextView) quiz.findViewById(R.id.question)).getText());
        for (int id : new int[] {R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD}) {
            TextView option = quiz.findViewById(id);
            // An option counts as shown only when its parent row is visible.
            if (((View) option.getParent()).getVisibility() == View.VISIBLE) {
                System.out.println("  " + option.getText());
            }
        }
    }
}
