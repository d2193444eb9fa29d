/*
 * Shows a list of question titles and contents for one question type. newInstance stores the type
 * in the arguments. initView binds an empty list to a SimpleAdapter and asks the presenter for
 * that type's questions. setQuestionList then copies each returned item into a map and refreshes
 * the adapter.
 */
package com.lantavo.mvp.view.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lantavo.activity.R;
import com.lantavo.mvp.contract.QuestionContract;
import com.lantavo.mvp.model.result.QuestionListResult;
import com.lantavo.mvp.presenter.QuestionPresenter;
import com.lantavo.arms.mvp.IPresenter;
import com.fei.arms.mvp.ViewDelegate;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentQuestion extends BaseFragment implements QuestionContract.View {

    private int questionType;
    private ListView listView;
    /**
     * Backing list shared with the adapter; rows are added to this same instance, so
     * notifyDataSetChanged is enough to show them.
     */
    private ArrayList<HashMap<String, String>> questionItems;
    private SimpleAdapter adapter;

    @Override
    public IPresenter obtainPresenter() {
        return createQuestionPresenter();
    }

    public QuestionPresenter createQuestionPresenter() {
        return new QuestionPresenter(this);
    }

    public static FragmentQuestion newInstance(int code) {
        FragmentQuestion question = new FragmentQuestion();
        Bundle data = new Bundle();
        data.putInt("type", code);
        question.setArguments(data);
        return question;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_question, null);
        listView = view.findViewById(R.id.lv_question);
        questionItems = new ArrayList<HashMap<String, String>>();
        // Keys "title" and "content" map, position for position, onto tv_help_title and
        // tv_help_content in item_user_help.
        adapter = new SimpleAdapter(getActivity(), questionItems, R.layout.item_user_help,
                new String[]{"title", "content"}, new int[]{R.id.tv_help_title, R.id.tv_help_content});
        listView.setAdapter(adapter);
        Bundle bundle = getArguments();
        // Without arguments questionType stays 0 and the request is sent as "0"; after
        // newInstance(3) it is sent as "3".
        if (bundle != null) {
            questionType = bundle.getInt("type");
        }
        ((QuestionPresenter) presenter).getQuestionList(questionType + "");

        return view;
    }

    @Override
    public void setQuestionList(QuestionListResult data) {
        // Each call appends after any rows already present; nothing is cleared first.
        for (int i = 0; i < data.getList().size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("title", data.getList().get(i).getTitle());
            // The item's getContext value becomes the row's content text.
            map.put("content", data.getList().get(i).getContext());
            questionItems.add(map);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void hideLoading() {
        ViewDelegate.hideLoading(this);
    }

}
