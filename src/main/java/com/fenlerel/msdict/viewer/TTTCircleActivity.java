/*
 * Shows a small floating circle for text handed over in the "ttt-text" extra; tapping the circle
 * looks that text up in the dictionary and closes the activity. onCreate loads the layout, wires
 * the click, starts the background animation and posts a delayed task. onAttachedToWindow then
 * repositions the window.
 */
package com.fenlerel.msdict.viewer;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.MSDictEngine2;
import unnamed.TaskRunnable;

public class TTTCircleActivity extends AppCompatActivity implements View.OnClickListener
{

    public ImageView circleImage;
    public String tttText;

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Window window = getWindow();
        View decorView = window.getDecorView();
        // The decor view's window params are changed in place and pushed back through the
        // WindowManager. Assigning flags replaces every window flag set earlier with
        // FLAG_WATCH_OUTSIDE_TOUCH alone.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams)decorView.getLayoutParams();

        lp.gravity = 0x33;
        lp.x = 10;
        lp.y = 0;
        lp.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        WindowManager wm = getWindowManager();
        wm.updateViewLayout(decorView, lp);
    }

    @Override
    public void onClick(View v)
    {
        if (v == circleImage)
        {
            // With no text, because the extra is missing or empty, a tap does nothing and the
            // circle stays.
            if (!TextUtils.isEmpty(tttText))
            {
                MSDictEngine2 dictEngine = MSDictEngine2.getInstance(this);
                dictEngine.lookupAndOpen(this, tttText);

                // The TTT service keeps the clip state; the circle shows again where its
                // preferences allow it.
                MSDictApp.restartTttServiceIfRunning(this);
                this.finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_circle_view);

        circleImage = (ImageView)findViewById(R.id.circleImage);
        if (circleImage != null)
        {
            circleImage.setOnClickListener(this);
        }

        if (this.getIntent().hasExtra("ttt-text"))
        {
            tttText = this.getIntent().getStringExtra("ttt-text");
        }
            AnimationDrawable anim = (AnimationDrawable) ((RelativeLayout) findViewById(R.id.animationLayout)).getBackground();
            anim.start();
            this.setTitle(" ");

        Handler closeHandler = new Handler();
        // The task is built from this activity and 29 and runs on the main thread 5000 ms after
        // creation, whether or not the circle was tapped.
        closeHandler.postDelayed(new TaskRunnable(this, 29), 5000);
    }
}
