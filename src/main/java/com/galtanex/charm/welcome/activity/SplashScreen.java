package com.galtanex.charm.welcome.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtanex.charm.R;
import com.galtanex.charm.config.AppConfig;
import com.galtanex.charm.util.AppPreferences;

import tracking.events.api.EventLogger;

/**
 * Splash screen that user sees when app opens
 *
 */
public class SplashScreen extends AppCompatActivity implements View.OnClickListener{

    /**
     * Waits AppConfig.timeout ms in 100 ms steps, so a value that is not a multiple of 100 rounds
     * up. For example, 2050 waits 2100 ms.
     */
    private Thread splashThread;
    /**
     * Set by the back key, the skip button and onDestroy. It makes the wait end in finish()
     * instead of opening the welcome screen, which the skip button has opened already. Volatile,
     * because the wait thread reads what the UI thread writes.
     */
    private volatile boolean skipRequested = false;

    private TextView firstText;
    private TextView secondText;

    private ProgressBar progressBar;

    private Button skipButton;
    private Button updateNowButton;

    private AppPreferences preferences;

    private String languageCode;

    private FirebaseAnalytics analytics;

    private void openWelcome(){
        startActivity(new Intent(SplashScreen.this, WelcomeActivity.class));
        // The splash is finished so back from the welcome screen does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.skip_button){

            skipButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            skipRequested = true;
            splashThread.interrupt();
            openWelcome();
        }

        if(v.getId() == R.id.update_now_button){
            Intent openUrl = new Intent(Intent.ACTION_VIEW);
            openUrl.setData(Uri.parse("https://share.example/app"));
            startActivity(openUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        EventLogger.Builder builder = new EventLogger.Builder();
        builder.withLogEnabled(true);
        builder.build(this, "YOUR_API_KEY");

        firstText = this.findViewById(R.id.first_text);
        secondText = this.findViewById(R.id.second_text);
        progressBar = this.findViewById(R.id.progress_bar);
        updateNowButton = this.findViewById(R.id.update_now_button);
        skipButton = this.findViewById(R.id.skip_button);
        skipButton.setOnClickListener(this);
        updateNowButton.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);

        String className = "splash_screen";
        analytics.logEvent(className, null);
        EventLogger.setCurrentScreen(className);
        EventLogger.logScreenEvent(className);

        preferences = new AppPreferences(this);

        // Reset to 1 on every launch.
        preferences.setAdCount(1);
        // Only "No" is cleared, so users who declined are asked again this launch. Any other
        // stored answer is kept.
        if(preferences.getRateOrNot()!=null && preferences.getRateOrNot().equals("No")){
            preferences.setRateOrNot(null);
        }
        languageCode = preferences.getUserLanguage();

        //set language for welcome message
        if(languageCode!=null && languageCode.equals("HN")){
            firstText.setText("क्या आप स्वस्थ और अधिक सुंदर त्वचा चाहते हैं?");
            secondText.setText("शुरू करें!");
        }else{
            firstText.setText("Want healthier and more beautiful skin?");
            secondText.setText("Start here!");
        }

        // after the timeout move to the welcome screen
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (waited < AppConfig.timeout) {
                        sleep(100);
                        waited += 100;
                    }
                } catch (InterruptedException e) {
                    // interrupted: leave the splash right away
                } finally {
                    // The finally block runs after a full wait and after an interrupt alike.
                    if (!skipRequested) {
                        openWelcome();
                    } else {
                        finish();
                    }
                }
            }
        };
        splashThread.start();

    }

    // Back key during the splash closes it without opening the welcome screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && splashThread.isAlive()) {
            skipRequested = true;
        }
        // Consumes every key, so back never closes the splash directly. It only sets the flag, and
        // the screen closes when the wait ends.
        return true;
    }

    // A splash destroyed during the wait, as on rotation, opens nothing; a recreated one waits anew.
    @Override
    protected void onDestroy() {
        skipRequested = true;
        splashThread.interrupt();
        super.onDestroy();
    }
}
