/*
 * Shows the result of a match. It logs a screen view, loads a banner ad, reads the winner string
 * stored under MainActivity.WINNER and labels each half WINNER or LOSER. The winner's rematch
 * label is hidden, so only the loser's label stays visible. Tapping it finishes this activity and
 * returns to the match screen, where onResume starts a new countdown.
 */
package us.dranetro.tapwar;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ScoreboardActivity extends Activity {

    /**
     * Winner side read from the intent: "top" or "bottom", as set by gameOver.
     */
    private String theWinner = "";
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoreboard);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Screen tracking and ads
        mTracker.setScreenName("ScoreBoard");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // gameOver stored the extra as a String, which is Serializable, so the cast returns it
        // unchanged.
        theWinner = (String) getIntent().getSerializableExtra(MainActivity.WINNER);
        Log.d("The winner is: ", theWinner);
        setWinner(theWinner);

        // Rematch?
        TextView rematchTop = (TextView)findViewById(R.id.rematchTop);
        TextView rematchBot = (TextView)findViewById(R.id.rematchBot);
        rematchTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reMatch();
            }
        });
        rematchBot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reMatch();
            }
        });
    }

    /**
     * Any value other than "top" is shown as a bottom win.
     */
    private void setWinner(String winner) {
        TextView topText = (TextView) findViewById(R.id.topScoreText);
        TextView bottomText = (TextView) findViewById(R.id.bottomScoreText);
        TextView rematchTop = (TextView)findViewById(R.id.rematchTop);
        TextView rematchBot = (TextView)findViewById(R.id.rematchBot);
        if (winner.equals("top")) {
            topText.setText("WINNER");
            bottomText.setText("LOSER");
            // Hiding the winner's rematch label leaves only the loser's label for starting a
            // rematch.
            rematchTop.setVisibility(View.GONE);
        } else {
            topText.setText("LOSER");
            bottomText.setText("WINNER");
            rematchBot.setVisibility(View.GONE);
        }
    }

    private void reMatch(){
        // MainActivity started this screen without finishing itself, so finishing returns to it
        // and its onResume begins a new countdown.
        finish();
    }
}
