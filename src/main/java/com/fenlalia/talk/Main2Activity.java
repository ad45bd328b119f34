/*
 * Runs one quiz level. It reads the questions for the category and level codes in Constants from
 * Firebase Realtime Database into a list, then draws the question at index i into four option
 * rows, with an optional image. Tapping an option stores its letter in selected_answer, and
 * checkAnswer marks the choice right or wrong and also highlights the correct row. Tapping
 * continue resets the rows and advances i. The database listener, setQuestionData, checkAnswer and
 * setNextQuestion all share the list and index i, so the list must be filled before any answer can
 * be checked.
 */
package com.fenlalia.talk;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

    private static final String TAG = "Main2Activity";
    /**
     * Filled by fetchData in the order of the level node's children; index i selects the question
     * on screen.
     */
    private List<QuizQuestionModel> all_question_data;
    private TextView question_no;
    private TextView question;
    private TextView optionA;
    private TextView optionB;
    private TextView optionC;
    private TextView optionD;
    private ImageView mark_a;
    private ImageView mark_b;
    private ImageView mark_c;
    private ImageView mark_d;
    private ImageView question_img;
    private RelativeLayout rel_a;
    private RelativeLayout rel_b;
    private RelativeLayout rel_c;
    private RelativeLayout rel_d;
    /**
     * Letter a to d of the option last tapped; setNextQuestion clears it to empty for each new
     * question.
     */
    private String selected_answer = "";
    private LinearLayout skip_layout;
    private LinearLayout continue_layout;
    private LinearLayout question_no_layout;
    private int TOTAL_CORRECT = 0;
    private int TOTAL_WRONG = 0;
    private int TOTAL_NOT_ATTEMPT = 0;
    /**
     * Answer letter of the question on screen, copied from the model in setQuestionData.
     */
    private String CURRECT_QUIZ_ANS = "";
    private DatabaseReference reference;
    /**
     * Index of the question on screen. It starts at 0, grows by one on each continue and is not
     * reset when the data reloads.
     */
    private int i = 0;
    private LinearLayout skip;
    private LinearLayout majority;
    private LinearLayout fifty;
    private LinearLayout continue_txt;

    private RewardedVideoAd mRewardedVideoAd;
    TextView questionNumberTV,scoreTV;
    TextView questionTV,LevelNumberTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        init();

    }



    private void fetchData() {
        // addValueEventListener keeps listening, so onDataChange runs once with the current data
        // and again on every later change to this level.
        reference.child("" + Constants.LEVEL_CODE).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each call brings the whole level, so the list is refilled rather than added to.
                all_question_data.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    all_question_data.add(snapshot.getValue(QuizQuestionModel.class));
                }
                // Keeps the shown index in range: if the level is empty, or has fewer than i + 1
                // questions, nothing is drawn.
                if (i < all_question_data.size()) {
                    setQuestionData(i);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(Main2Activity.this, R.string.questions_not_loaded, Toast.LENGTH_LONG).show();
            }
        });
    }



    private void init() {


        // Builds the path category/level: this reference holds the category node and fetchData
        // adds the level child. The "" + turns each code into a string key.
        reference = FirebaseDatabase.getInstance().getReference().child("" + Constants.CATEGORY_CODE);

        TOTAL_WRONG = 0;
        TOTAL_CORRECT = 0;
        skip = findViewById(R.id.skip);

        majority = findViewById(R.id.majority);
        fifty = findViewById(R.id.fifty);
        continue_txt = findViewById(R.id.continue_txt);

        question_no = findViewById(R.id.question_no);
        question = findViewById(R.id.question);
        optionA = findViewById(R.id.optionA);
        optionB = findViewById(R.id.optionB);
        optionC = findViewById(R.id.optionC);
        optionD = findViewById(R.id.optionD);
        mark_a = findViewById(R.id.mark_a);
        mark_b = findViewById(R.id.mark_b);
        mark_c = findViewById(R.id.mark_c);
        mark_d = findViewById(R.id.mark_d);

        rel_a = findViewById(R.id.rel_a);
        rel_b = findViewById(R.id.rel_b);
        rel_c = findViewById(R.id.rel_c);
        rel_d = findViewById(R.id.rel_d);

        all_question_data = new ArrayList<>();
        skip_layout = findViewById(R.id.skip_layout);
        continue_layout = findViewById(R.id.continue_layout);
        question_img = findViewById(R.id.question_img);
        question_no_layout = findViewById(R.id.question_no_layout);

        optionA.setOnClickListener(this);
        optionB.setOnClickListener(this);
        optionC.setOnClickListener(this);
        optionD.setOnClickListener(this);
        fifty.setOnClickListener(this);
        majority.setOnClickListener(this);
        skip.setOnClickListener(this);
        continue_txt.setOnClickListener(this);

        // The rewarded ad instance gets this activity as its listener before the load starts, so
        // load results reach the callbacks at the end of the class.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        questionNumberTV=findViewById(R.id.questionNumber);
        scoreTV=findViewById(R.id.score);
        questionTV=findViewById(R.id.questionText);
        LevelNumberTV=findViewById(R.id.level_number);

        // Called last, after every view field is bound, because the data callback draws into those
        // views.
        fetchData();

    }

    private void setQuestionData(int i) {
        // The shown number is one-based: index 0 shows "Question 1".
        question_no.setText("Question " + (i + 1));
        // replaceAll takes a regex, but this pattern has no special characters, so it removes the
        // literal sequence &quot;' before the HTML is parsed.
        question.setText(Html.fromHtml(all_question_data.get(i).getQuestion().replaceAll("&quot;'", "")));
        optionA.setText(all_question_data.get(i).getA());
        optionB.setText(all_question_data.get(i).getB());

        // The three lifeline bars get their own colours back on every question.
        skip.setBackgroundColor(getResources().getColor(R.color.green));
        fifty.setBackgroundColor(getResources().getColor(R.color.red));
        majority.setBackgroundColor(getResources().getColor(R.color.blue));

        // An empty option string hides its whole row, so a question with only A and B filled shows
        // just two rows.
        if (all_question_data.get(i).getA().isEmpty()) {
            optionA.setText("");
            rel_a.setVisibility(View.GONE);
        } else {
            optionA.setText(all_question_data.get(i).getA());
            rel_a.setVisibility(View.VISIBLE);
        }

        if (all_question_data.get(i).getB().isEmpty()) {
            optionB.setText("");
            rel_b.setVisibility(View.GONE);
        } else {
            optionB.setText(all_question_data.get(i).getB());
            rel_b.setVisibility(View.VISIBLE);
        }

        if (all_question_data.get(i).getC().isEmpty()) {
            optionC.setText("");
            rel_c.setVisibility(View.GONE);
        } else {
            rel_c.setVisibility(View.VISIBLE);
            optionC.setText(all_question_data.get(i).getC());
        }

        if (all_question_data.get(i).getD().isEmpty()) {
            optionD.setText("");
            rel_d.setVisibility(View.GONE);
        } else {
            rel_d.setVisibility(View.VISIBLE);
            optionD.setText(all_question_data.get(i).getD());
        }
        // A null image is replaced by "" in the model itself, so the isEmpty check below and any
        // later redraw of this question see a string.
        if (all_question_data.get(i).getImage() == null) {
            all_question_data.get(i).setImage("");
        }
        // With no image the question-number layout is shown; with an image, the image takes its
        // place.
        if (all_question_data.get(i).getImage().isEmpty()) {
            question_no_layout.setVisibility(View.VISIBLE);
            question_img.setVisibility(View.GONE);
        } else {
            question_no_layout.setVisibility(View.GONE);
            question_img.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.image_placeholder);
            requestOptions.error(R.drawable.image_placeholder);
            // The placeholder is set before Glide starts, so the previous question's picture is
            // not left showing while the new one loads. The request options also show it during
            // loading and on failure.
            question_img.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
            Log.d(TAG, "setQuestionData: " + all_question_data.get(i).getImage());
            Glide.with(getApplicationContext()).load(all_question_data.get(i).getImage()).apply(requestOptions)
                    .into(question_img);
        }

        CURRECT_QUIZ_ANS = all_question_data.get(i).getAns();
    }

    /**
     * Undoes everything checkAnswer changed (clickability, row visibility, marks, backgrounds and
     * the skip/continue bars), then moves the index on by one.
     */
    private void setNextQuestion() {
        selected_answer = "";
        optionA.setClickable(true);
        optionB.setClickable(true);
        optionC.setClickable(true);
        optionD.setClickable(true);
        rel_a.setClickable(true);
        rel_b.setClickable(true);
        rel_c.setClickable(true);
        rel_d.setClickable(true);
        // All rows are made visible here; setQuestionData then hides any row whose option is
        // empty.
        rel_a.setVisibility(View.VISIBLE);
        rel_b.setVisibility(View.VISIBLE);
        rel_c.setVisibility(View.VISIBLE);
        rel_d.setVisibility(View.VISIBLE);
        skip_layout.setVisibility(View.VISIBLE);
        continue_layout.setVisibility(View.GONE);
        mark_a.setVisibility(View.GONE);
        mark_b.setVisibility(View.GONE);
        mark_c.setVisibility(View.GONE);
        mark_d.setVisibility(View.GONE);
        setAllBackgroundNormal();
        i = i + 1;
        // Past the last question, for example when i becomes 10 with 10 questions loaded, nothing
        // new is drawn. The old question stays on screen, and checkAnswer then returns at once
        // because i is out of range.
        if (all_question_data.size() != i) {
            setQuestionData(i);
        }
    }

    /**
     * Puts the neutral quiz_bg on all four rows, replacing the right or wrong backgrounds set by
     * checkAnswer.
     */
    private void setAllBackgroundNormal() {
        rel_a.setBackground(getResources().getDrawable(R.drawable.quiz_bg));
        rel_b.setBackground(getResources().getDrawable(R.drawable.quiz_bg));
        rel_c.setBackground(getResources().getDrawable(R.drawable.quiz_bg));
        rel_d.setBackground(getResources().getDrawable(R.drawable.quiz_bg));

    }

    private void checkAnswer() {
        // With no question shown (none loaded yet, or past the last one) there is nothing to check.
        if (i >= all_question_data.size()) {
            return;
        }
        // Swaps the skip bar for the continue bar, so the way on is continue_txt, which calls
        // setNextQuestion.
        skip_layout.setVisibility(View.GONE);
        continue_layout.setVisibility(View.VISIBLE);

        // The option texts stop taking taps, so a second answer cannot be checked for the same
        // question.
        optionA.setClickable(false);
        optionB.setClickable(false);
        optionC.setClickable(false);
        optionD.setClickable(false);

        // The stored answer is compared with the tapped letter exactly, so answer data must use
        // lower-case a to d.
        if (all_question_data.get(i).getAns().equals(selected_answer)) {
            //Right
            setMarkRight();
            // The result is kept on the model as the string "true" or "false".
            all_question_data.get(i).setIsUserAnsCorrect("true");
            // setMarkRight put the tick image on all four marks, but only the chosen row's mark is
            // made visible.
            if (selected_answer.equals("a")) {
                mark_a.setVisibility(View.VISIBLE);

                rel_a.setBackground(getResources().getDrawable(R.drawable.quiz_bg_right));
            } else if (selected_answer.equals("b")) {
                mark_b.setVisibility(View.VISIBLE);

                rel_b.setBackground(getResources().getDrawable(R.drawable.quiz_bg_right));
            } else if (selected_answer.equals("c")) {
                mark_c.setVisibility(View.VISIBLE);

                rel_c.setBackground(getResources().getDrawable(R.drawable.quiz_bg_right));
            } else if (selected_answer.equals("d")) {
                mark_d.setVisibility(View.VISIBLE);

                rel_d.setBackground(getResources().getDrawable(R.drawable.quiz_bg_right));
            }
        } else {
            //Wrong
            setMarkWrong();
            // setMarkWrong put the cross image on all marks; the correct row's mark is switched
            // back to the tick below.
            all_question_data.get(i).setIsUserAnsCorrect("false");

            if (selected_answer.equals("a")) {
                mark_a.setVisibility(View.VISIBLE);

                rel_a.setBackground(getResources().getDrawable(R.drawable.quiz_bg_wrong));
            } else if (selected_answer.equals("b")) {
                mark_b.setVisibility(View.VISIBLE);

                rel_b.setBackground(getResources().getDrawable(R.drawable.quiz_bg_wrong));
            } else if (selected_answer.equals("c")) {
                mark_c.setVisibility(View.VISIBLE);

                rel_c.setBackground(getResources().getDrawable(R.drawable.quiz_bg_wrong));
            } else if (selected_answer.equals("d")) {
                mark_d.setVisibility(View.VISIBLE);

                rel_d.setBackground(getResources().getDrawable(R.drawable.quiz_bg_wrong));
            }

            // The correct row is highlighted as well as the wrong choice. Any answer value other
            // than a, b or c falls to the last branch and marks D.
            if (all_question_data.get(i).getAns().equals("a")) {
                mark_a.setVisibility(View.VISIBLE);
                mark_a.setImageDrawable(getResources().getDrawable(R.drawable.right));

                rel_a.setBackground(getResources().getDrawable(R.drawable.quiz_bg_right));
            } else if (all_question_data.get(i).getAns().equals("b")) {
                mark_b.setVisibility(View.VISIBLE);
                mark_b.setImageDrawable(getResources().getDrawable(R.drawable.right));

                rel_b.setBackground(getResources().getDrawable(R.drawable.quiz_bg_right));
            } else if (all_question_data.get(i).getAns().equals("c")) {
                mark_c.setVisibility(View.VISIBLE);
                mark_c.setImageDrawable(getResources().getDrawable(R.drawable.right));

                rel_c.setBackground(getResources().getDrawable(R.drawable.quiz_bg_right));
            } else {
                mark_d.setVisibility(View.VISIBLE);
                mark_d.setImageDrawable(getResources().getDrawable(R.drawable.right));

                rel_d.setBackground(getResources().getDrawable(R.drawable.quiz_bg_right));
            }
        }
    }

    private void setMarkRight() {
        mark_a.setImageDrawable(getResources().getDrawable(R.drawable.right));
        mark_b.setImageDrawable(getResources().getDrawable(R.drawable.right));
        mark_c.setImageDrawable(getResources().getDrawable(R.drawable.right));
        mark_d.setImageDrawable(getResources().getDrawable(R.drawable.right));
    }

    private void setMarkWrong() {
        mark_a.setImageDrawable(getResources().getDrawable(R.drawable.wrong));
        mark_b.setImageDrawable(getResources().getDrawable(R.drawable.wrong));
        mark_c.setImageDrawable(getResources().getDrawable(R.drawable.wrong));
        mark_d.setImageDrawable(getResources().getDrawable(R.drawable.wrong));
    }

    private void loadRewardedVideoAd() {


        // The ad unit id comes from string resources; the result of the load arrives through the
        // listener methods below.
        mRewardedVideoAd.loadAd(getResources().getString(R.string.rewardedVideo_ad_unit_id),
                new AdRequest.Builder().build());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Each option tap records its letter before checking, because checkAnswer compares
            // against selected_answer.
            case R.id.optionA:
                selected_answer = "a";
                checkAnswer();
                break;

            case R.id.optionB:
                selected_answer = "b";
                checkAnswer();
                break;
            case R.id.optionC:
                selected_answer = "c";
                checkAnswer();
                break;
            case R.id.optionD:
                selected_answer = "d";
                checkAnswer();
                break;
            case R.id.continue_txt:
                setNextQuestion();
                break;
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
