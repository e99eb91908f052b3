/*
 * Shows a pager of background pages that advances on a timer, then hands over to LoginActivity.
 * pageSwitcher starts a Timer whose task hops to the UI thread and moves the pager one page per
 * tick. After pages 0, 1 and 2 have shown, the next tick cancels the timer, opens login and
 * finishes this activity. The isTimerRunning flag is set by pageSwitcher and cleared by
 * stopPageSwitcher, which lets a late tick do nothing after Skip or destruction. Sign-in finishes
 * this screen, while Skip leaves it on the back stack for onRestart to resume.
 */
package com.EvneZa;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miterix.anim_viewpager_bglayout.MyFragmentPagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class StartLoginPage extends AppCompatActivity {

    private ViewPager pager;
    Timer timer;
    private Button btn_start_signin, btn_start_signup;
    private TextView skipTextView;
    private boolean isTimerRunning;
    /**
     * Next pager index to show. It is not reset when the timer restarts, so paging resumes where
     * it stopped.
     */
    int page = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startlogin);

        btn_start_signin = findViewById(R.id.btn_start_signin);
        skipTextView = findViewById(R.id.skip123);
        pager = findViewById(R.id.pager);

        FragmentManager fm = getSupportFragmentManager();
        MyFragmentPagerAdapter adapterViewPager = new MyFragmentPagerAdapter(fm,1);
        pager.setAdapter(adapterViewPager);

        pageSwitcher(GlobalVariables.BACKGROUND_SWITCH_TIME_SEC);

        btn_start_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartLoginPage.this, LoginActivity.class);
                intent.putExtra("activity", "");
                intent.putExtra("requesteduserid","");
                startActivity(intent);
                // Finishing here means Back from login does not return to this screen.
                StartLoginPage.this.finish();
            }
        });

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPageSwitcher();
                Intent intent = new Intent(StartLoginPage.this, LoginActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the login that Skip opened: the pages turn again.
        if (!isTimerRunning) {
            pageSwitcher(GlobalVariables.BACKGROUND_SWITCH_TIME_SEC);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer first keeps any later tick from touching the pager or launching
        // login.
        stopPageSwitcher();
        super.onDestroy();
    }

    private void stopPageSwitcher() {
        isTimerRunning = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    public void pageSwitcher(int seconds) {
        isTimerRunning = true;
        timer = new Timer(); // At this line a new Thread will be created
        // A delay of 0 runs the first tick at once, then one tick every seconds * 1000 ms. For
        // example, 5 seconds gives 5000 ms.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    class RemindTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A tick already queued on the UI thread can still run after cancel(). This
                    // check drops it.
                    if (!isTimerRunning) {
                        return;
                    }
                    try {

                        if (page > 2) {
                            try {
                                timer.cancel(); //this will cancel the timer of the system
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Intent intent = new Intent(StartLoginPage.this, LoginActivity.class);
                            intent.putExtra("activity", "");
                            intent.putExtra("requesteduserid","");
                            startActivity(intent);
                            StartLoginPage.this.finish();

                        } else {
                            // Post-increment shows page then advances the counter. Ticks show 0, 1
                            // and 2, and the fourth tick sees page 3 and goes to login. With a
                            // 5-second period that is about 15 seconds.
                            pager.setCurrentItem(page++, true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
