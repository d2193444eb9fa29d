/*
 * Plays a bundled video as a guide screen, then reveals an overlay leading to MainActivity.
 * Opening the screen writes false under the "firstrun8.0" preference key. When playback ends or
 * fails, the same reveal runs: the hidden image layout becomes visible, the guide animation starts
 * and the spinkit AnimationUtils.start helper is called. Tapping ll_tomain or btn_tomain starts
 * MainActivity and finishes this screen, and onStop stops playback.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;
import com.lantavo.widget.CustomVideoView;

public class GuideVideoActivity extends BaseActivity {
    private RelativeLayout imageLayout;
    private CustomVideoView videoView;
    private ImageView imageView;

    /**
     * No presenter is used by this screen.
     */
    @Override public BasePresenter2 createPresenter() {
        return null;
    }

    @Override public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_guide_new;
    }

    @Override public void initView(Bundle savedInstanceState) {
        //保存已打开过的标志
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstrun8.0", false).commit();

        Button button2 = (Button) findView(R.id.btn_tomain, true);
        button2.setText(getResources().getText(R.string.index_app));
        imageView = findViewById(R.id.image);

        videoView = findViewById(R.id.my_video);
        imageLayout = findViewById(R.id.rl_image);
        // The overlay stays hidden until playback completes or fails.
        imageLayout.setVisibility(View.GONE);
        findView(R.id.ll_tomain, true);
        //加载指定的视频文件
        String uriPath = "android.resource://" + getPackageName() + "/2131689472";
        Uri uri = Uri.parse(uriPath);
        videoView.setVideoURI(uri);
        videoView.start();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                imageLayout.setVisibility(View.VISIBLE);
                imageLayout.startAnimation(AnimationUtils.loadAnimation(context,R.anim.guide));
                com.lantavo.arms.widget.spinkit.animation.AnimationUtils.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                videoView.stopPlayback();
                imageLayout.setVisibility(View.VISIBLE);
                imageLayout.startAnimation(AnimationUtils.loadAnimation(context,R.anim.guide));
                com.lantavo.arms.widget.spinkit.animation.AnimationUtils.start();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and the reveal runs only once.
                return true;
            }
        });
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_tomain:
            case R.id.btn_tomain:
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();

                break;

        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onStop() {
        // Playback is stopped before the superclass handles onStop.
        videoView.stopPlayback();
        super.onStop();
    }
}
