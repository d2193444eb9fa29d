/*
 * Shows help questions of one type as title and content rows. newInstance stores the type in the
 * arguments, and initView reads it (0 when there are no arguments) and asks QuestionPresenter for
 * that list. showQuestions turns each result entry into a row for the SimpleAdapter.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.contract.QuestionView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.QuestionListResult;
import com.lantavo.mvp.presenter.QuestionPresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionFragment extends BaseFragment<QuestionPresenter> implements QuestionView {

    private ListView questionList;
    private ArrayList<HashMap<String, String>> items;
    private SimpleAdapter adapter;
    private int type;

    public static QuestionFragment newInstance(int type) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_question, null);
        questionList = view.findViewById(R.id.lv_question);
        items = new ArrayList<HashMap<String, String>>();
        // Each map's title and content keys bind to tv_help_title and tv_help_content in
        // item_user_help.
        adapter = new SimpleAdapter(getActivity(), items, R.layout.item_user_help, new String[]{"title", "content"}, new int[]{R.id.tv_help_title, R.id.tv_help_content});
        questionList.setAdapter(adapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        // The type goes to the presenter as a string, so 2 becomes "2".
        presenter.loadQuestionList(type + "");
        return view;
    }

    @Override
    public QuestionPresenter createPresenter() {
        return new QuestionPresenter(this);
    }

    @Override
    public void showQuestions(QuestionListResult result) {
        // Rows are appended without clearing items, so a second result adds to the rows already
        // shown; the content text comes from each entry's getContext.
        for (int i = 0; i < result.getList().size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", result.getList().get(i).getTitle());
            map.put("content", result.getList().get(i).getContext());
            items.add(map);
        }
        adapter.notifyDataSetChanged();
    }
}
