/*
 * Shows the FAQ by placing a QuestionFragment for question type 0 in layout_content. The activity
 * itself only sets the title and has no presenter.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;

import app.ui.fragment.QuestionFragment;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;

/**
 * 常见问题: hosts the question list (QuestionFragment, which loads the FAQ itself).
 */
public class UserQuestionActivity extends BaseActivity {

    /** The question type the list is requested for; 0 is the one the fragment defaults to. */
    private static final int QUESTION_TYPE = 0;

    /**
     * This page has no presenter of its own; the fragment has one.
     */
    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_question;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.user_setting_question);
        // After a recreation the fragment manager restores the fragment it already holds.
        if (savedInstanceState == null) {
            // replace rather than add, so the container holds only this fragment. commit runs the
            // transaction asynchronously, after initView returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_content, QuestionFragment.newInstance(QUESTION_TYPE))
                    .commit();
        }
    }
}
