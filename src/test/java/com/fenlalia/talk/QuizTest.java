/*
 * Checks the quiz screen against a level written to a temporary JSON file. play() nests the level
 * under the category and level codes, points the firebase.database property at the file that
 * DatabaseReference reads, and starts the app through Launch.start(). The view helpers read views
 * by id and compare drawables by constant state. Each test then clicks options and continue and
 * checks texts, visibility, clickability and the right and wrong marks. One test checks the
 * launcher intent and another the rewarded-video ad setup.
 */
package com.fenlalia.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Three questions in single quotes, which play() turns into double quotes. Question 1 has
     * markup and four options and answer a. Question 2 leaves c and d empty. Question 3 adds an
     * image and answers b.
     */
    private static final String LEVEL = "{'1':{'question':'The <b>capital</b> of France?','a':'Paris','b':'Rome','c':'Oslo','d':'Bern','ans':'a'},"
            + "'2':{'question':'Is ice cold?','a':'Yes','b':'No','c':'','d':'','ans':'a'},"
            + "'3':{'question':'Which animal?','a':'Cat','b':'Dog','c':'','d':'','ans':'b','image':'http://localhost/dog.png'}}";

    /**
     * Gives each test its own files and deletes them after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by play(), so it stays null in a test that never calls play().
     */
    private Main2Activity quiz;

    /** Makes the level the database's content and starts the app. */
    private void play(String level) throws IOException {
        File database = folder.newFile();
        // With both codes at 1 the file holds {"1":{"1":<level>}}, so the level sits under the
        // category key and then the level key.
        String content = "{'" + Constants.CATEGORY_CODE + "':{'" + Constants.LEVEL_CODE + "':" + level + "}}";
        // Every single quote becomes a double quote, so no question text may contain an
        // apostrophe.
        Files.write(database.toPath(), content.replace('\'', '"').getBytes());
        // The file is read only when a listener's data is delivered, so this must be set before
        // the app starts.
        System.setProperty("firebase.database", database.getPath());
        quiz = Launch.start();
    }

    private View view(int id) {
        return quiz.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Compares ConstantState identity, relying on drawables loaded from one resource sharing it,
     * so no pixels are compared.
     */
    private void assertShows(int drawable, Drawable shown) {
        assertSame(quiz.getDrawable(drawable).getConstantState(), shown.getConstantState());
    }

    /**
     * A marked row has its mark image visible showing sign, and its row background set to
     * background.
     */
    private void assertMarked(int mark, int row, int sign, int background) {
        assertEquals(View.VISIBLE, view(mark).getVisibility());
        assertShows(sign, ((ImageView) view(mark)).getDrawable());
        assertShows(background, view(row).getBackground());
    }

    @Test
    public void launcherOpensQuizScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so this fails if SplashActivity stops being the launcher
        // activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(Main2Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // isFinishing is already true right after finish(), before the activity is destroyed.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void quizScreenShowsFirstQuestionOfLevel() throws IOException {
        play(LEVEL);
        assertEquals("Question 1", text(R.id.question_no));
        // The screen must drop the <b> tags that LEVEL puts in the question text.
        assertEquals("The capital of France?", text(R.id.question));
        assertEquals("ParisRomeOsloBern", text(R.id.optionA) + text(R.id.optionB) + text(R.id.optionC) + text(R.id.optionD));
        assertEquals(View.VISIBLE, view(R.id.rel_d).getVisibility());
        // LEVEL's first question has no image key, so the picture must stay hidden.
        assertEquals(View.GONE, view(R.id.question_img).getVisibility());
    }

    @Test
    public void rightAnswerLocksOptionsAndMarksChosenRow() throws IOException {
        play(LEVEL);
        view(R.id.optionA).performClick();
        // After any answer the options are locked; a and d are checked here for all four.
        assertFalse(view(R.id.optionA).isClickable() || view(R.id.optionD).isClickable());
        // Skip gives way to continue once an answer is chosen.
        assertEquals(View.GONE, view(R.id.skip_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.continue_layout).getVisibility());
        assertMarked(R.id.mark_a, R.id.rel_a, R.drawable.right, R.drawable.quiz_bg_right);
        assertEquals(View.GONE, view(R.id.mark_b).getVisibility());
    }

    @Test
    public void continueShowsNextQuestionUntilTheLast() throws IOException {
        play(LEVEL);
        // Question 1 is answered wrong here, and continue must still advance.
        view(R.id.optionB).performClick();
        view(R.id.continue_txt).performClick();
        assertEquals("Question 2", text(R.id.question_no));
        assertEquals("Is ice cold?", text(R.id.question));
        // The next question must start unlocked, with its marks and row backgrounds reset.
        assertTrue(view(R.id.optionB).isClickable());
        assertEquals(View.GONE, view(R.id.continue_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.mark_b).getVisibility());
        assertShows(R.drawable.quiz_bg, view(R.id.rel_b).getBackground());
        // performClick runs the listener even though the continue row is hidden, so this moves to
        // question 3 with question 2 unanswered.
        view(R.id.continue_txt).performClick();
        // A further click on the last question must leave that question shown, as the next
        // assertion checks.
        view(R.id.continue_txt).performClick();
        assertEquals("Which animal?", text(R.id.question));
        view(R.id.optionA).performClick();
        // Answering the last question must not offer continue.
        assertEquals(View.GONE, view(R.id.continue_layout).getVisibility());
    }

    @Test
    public void quizScreenLoadsRewardedVideoForItself() throws IOException, IllegalAccessException {
        play(LEVEL);
        RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(quiz);
        // The activity itself must be registered as the rewarded-video listener.
        assertSame(quiz, ad.getRewardedVideoAdListener());
        // The SDK object does not expose the ad unit id, so its fields are searched up to four
        // levels deep for the id string taken from the resources.
        assertTrue(holds(ad, quiz.getString(R.string.rewardedVideo_ad_unit_id), 4));
    }

    /** Whether the ads SDK's object, or one that it holds within depth steps, is the value. */
    private static boolean holds(Object object, String value, int depth) throws IllegalAccessException {
        // The walk stops at a match, at null, at depth 0 or at any class outside com.google
        // packages, so String and other JDK values end the search and only the SDK's own objects
        // are opened.
        if (value.equals(object) || object == null || depth == 0 || !object.getClass().getName().startsWith("com.google")) {
            return value.equals(object);
        }
        // Reads only the class's own declared fields, not inherited ones.
        for (Field field : object.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            // Static fields are skipped, and each instance field is searched with one step less
            // depth. Starting from 4, the value may sit at most four references below the ad
            // object.
            if (!Modifier.isStatic(field.getModifiers()) && holds(field.get(object), value, depth - 1)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wrongAnswerMarksChosenRowWrongAndCorrectRowRight() throws IOException {
        play(LEVEL);
        view(R.id.optionC).performClick();
        // Choosing c on question 1, whose answer is a, marks c wrong and also marks a right.
        assertMarked(R.id.mark_c, R.id.rel_c, R.drawable.wrong, R.drawable.quiz_bg_wrong);
        assertMarked(R.id.mark_a, R.id.rel_a, R.drawable.right, R.drawable.quiz_bg_right);
        // Rows that are neither chosen nor correct stay unmarked.
        assertEquals(View.GONE, view(R.id.mark_d).getVisibility());
    }

    @Test
    public void emptyOptionsHideRowsAndPictureTakesNumberPlace() throws IOException {
        // A single question with two empty options and an image.
        play("{'1':{'question':'Which animal?','a':'Cat','b':'Dog','c':'','d':'','ans':'b','image':'http://localhost/dog.png'}}");
        assertEquals(View.VISIBLE, view(R.id.rel_b).getVisibility());
        assertEquals(View.GONE, view(R.id.rel_c).getVisibility());
        assertEquals(View.GONE, view(R.id.rel_d).getVisibility());
        // When the question has an image, the question number row is hidden and the picture is
        // shown in its place.
        assertEquals(View.GONE, view(R.id.question_no_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.question_img).getVisibility());
        // Glide stores its request target in this view tag, so a non-null tag shows the URL was
        // handed to Glide; the localhost URL need not actually load.
        assertNotNull(view(R.id.question_img).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void emptyLevelOpensWithNoQuestion() throws IOException {
        play("{}");
        // With no question, the question number must stay empty.
        assertEquals("", text(R.id.question_no));
    }
}
