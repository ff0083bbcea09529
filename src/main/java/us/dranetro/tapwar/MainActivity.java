/*
 * Runs a two-player tap match on a screen split into a top and a bottom view. Each resume logs a
 * screen view, then a four-second countdown shows 3, 2, 1 and "GET READY!" on both halves before
 * tap listeners are attached. Top taps raise a shared score and bottom taps lower it. updateViews
 * turns each score into heights, so the leading side grows by a tenth of the combined height per
 * point. Reaching +6 or -6 opens the scoreboard with the winner in an extra and resets score,
 * timer, sizes and listeners. onPause does the same reset, so a pause always discards the match in
 * progress.
 */
package us.dranetro.tapwar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends Activity {
    /**
     * Net tap balance: each top tap adds one and each bottom tap subtracts one. 0 means even, and
     * the game ends at +6 or -6.
     */
    private int score = 0;
    /**
     * Countdown counter; gameOver and onPause set it back to 4 so the next resume counts down from
     * the same value.
     */
    private int timer = 4;

    /**
     * Intent extra key under which gameOver stores "top" or "bottom" and ScoreboardActivity reads
     * the winner.
     */
    public static final String WINNER = "TapWarWinner";
    private Tracker mTracker;
    /**
     * Kept as a field so onPause can cancel the countdown started in onResume.
     */
    private CountDownTimer countDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        // The cast requires the application class to be AnalyticsApplication, which supplies the
        // tracker used for screen views in onResume.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTracker.setScreenName("TapWarMatch");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        final TextView countDownBot = (TextView) findViewById(R.id.countDownTextBot);
        final TextView countDownTop = (TextView) findViewById(R.id.countDownTextTop);
        // Shows the labels again because onFinish hid them on the previous resume.
        countDownBot.setVisibility(View.VISIBLE);
        countDownTop.setVisibility(View.VISIBLE);

        // Runs 4000 ms with a 1000 ms interval. Listeners are attached only in onFinish, so taps
        // during the countdown do not count.
        countDown = new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Starting from 4, the four ticks show 3, 2, 1 and then "GET READY!" once the
                // counter reaches 0.
                timer--;
                countDownBot.setText("" + timer);
                countDownTop.setText("" + timer);
                if (timer == 0) {
                    countDownBot.setText("GET READY!");
                    countDownTop.setText("GET READY!");
                }
            }

            public void onFinish() {
                countDownBot.setVisibility(View.GONE);
                countDownTop.setVisibility(View.GONE);
                setClickListener();
            }
        }.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling keeps a pending onFinish from attaching listeners while the activity is
		// paused.
		countDown.cancel();
		score = 0;
		timer = 4;
		// Restores the even 5/5 split, since updateViews with 0 gives each view half the height.
		updateViews(0);
		// Removing the listeners makes the next onResume countdown finish before taps are accepted
		// again.
		findViewById(R.id.topView).setOnClickListener(null);
		findViewById(R.id.bottomView).setOnClickListener(null);
	}

    private void setClickListener() {
        // Top view tap detection
        final FrameLayout topView = (FrameLayout) findViewById(R.id.topView);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Click: ", "Top view");
                updateScore("top");
            }
        });

        // Bottom view tap detection
        final FrameLayout bottomView = (FrameLayout) findViewById(R.id.bottomView);
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Click: ", "Bottom view");
                updateScore("bottom");
            }
        });
    }

    /**
     * Any string other than "top" is treated as a bottom tap and lowers the score.
     */
    private void updateScore(String view){
        if(view.equals("top")){
            this.score++;
            updateViews(this.score);
        }else{
            this.score--;
            updateViews(this.score);
        }
        Log.d("Score: ", "" + this.score);
    }

    private void updateViews(int s){
        // Setters, +- 6 is the end of the game
        FrameLayout topView = (FrameLayout) findViewById(R.id.topView);
        FrameLayout bottomView = (FrameLayout) findViewById(R.id.bottomView);
        // One tenth of the combined height, so each point moves one tenth from one view to the
        // other. For example, views of 600 and 600 give 120, and a score of 2 makes top 840 and
        // bottom 360. Integer division drops the remainder, so 1205 total still gives 120.
        int fragmentHeight = (topView.getHeight() + bottomView.getHeight())/10;

        // Game Over
        if(s == -6){
            gameOver();
        }

        // At -5 the top view has zero height and the bottom view takes all ten tenths.
        if(s == -5){
            // Each branch rebuilds LinearLayout params with the view's current width, changing
            // only the height.
            topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 0));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 10));
        }
        if(s == -4){
            topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 1));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 9));
        }
        if(s == -3){
            topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 2));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 8));
        }
        if(s == -2){
            topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 3));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 7));
        }
        if(s == -1){
            topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 4));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 6));
        }
        // An even score gives both views five tenths.
        if(s == 0){
            topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 5));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 5));
        }
        if(s == 1){
            topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 6));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 4));
        }
        if(s == 2){
            topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 7));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 3));
        }
        if(s == 3){
            topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 8));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 2));
        }
        if(s == 4){
            topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 9));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 1));
        }
        if(s == 5){
            topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 10));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 0));
        }
        // Game Over
        if(s == 6){
            gameOver();
        }
    }

    /**
     * Reached from updateViews only when score is +6 or -6, so exactly one of the two winner
     * extras is added.
     */
    private void gameOver(){
        Intent scoreboardIntent = new Intent(this, ScoreboardActivity.class);
        // Opens the scoreboard without a transition animation.
        scoreboardIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if(score == 6){
            scoreboardIntent.putExtra(WINNER, "top");
        }
        if(score == -6){
            scoreboardIntent.putExtra(WINNER, "bottom");
        }
        startActivity(scoreboardIntent);
        // Reset the UI and scores
        score = 0;
        timer = 4;
        FrameLayout topView = (FrameLayout) findViewById(R.id.topView);
        FrameLayout bottomView = (FrameLayout) findViewById(R.id.bottomView);
        // Uses the same tenth-of-total height as updateViews to restore the 5/5 split.
        int fragmentHeight = (topView.getHeight() + bottomView.getHeight())/10;
        topView.setLayoutParams(new LinearLayout.LayoutParams(topView.getWidth(), fragmentHeight * 5));
        bottomView.setLayoutParams(new LinearLayout.LayoutParams(bottomView.getWidth(), fragmentHeight * 5));
        topView.setOnClickListener(null);
        bottomView.setOnClickListener(null);

    }
}
