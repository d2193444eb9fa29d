/*
 * Shows a list of third-party accounts and passes item taps to the listener given at construction.
 * setPlatforms creates the adapter on its first call and later swaps in the data and notifies. It
 * sets the adapter on platformList, so onBindView must have bound that list first.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.ThirdPartyAccountAdapter;
import app.base.BaseDialog;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.UidAccountsResult;

import java.util.List;

/**
 * 三方平台账号对话框
 */
public class ThirdPlatformDialog extends BaseDialog {
    Context context;
    ThirdPartyAccountAdapter platformAdapter; // 三方账号列表适配器
    private AdapterView.OnItemClickListener itemClickListener; // 条目点击事件
    private ListView platformList; // 三方账号列表

    public ThirdPlatformDialog(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void onBindView(Bundle savedInstanceState) {
        platformList = (ListView) findViewById(R.id.lv_platform);
        platformList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.pw_third_platform;
    }

    /**
     * Repeated calls reuse one adapter; for example, a second list replaces the first through
     * setAccounts and a refresh instead of a new adapter.
     */
    public void setPlatforms(List<UidAccountsResult.ListBean> platforms) {
        if (platformAdapter == null) {
            platformAdapter = new ThirdPartyAccountAdapter(context, platforms);
            platformList.setAdapter(platformAdapter);
        } else {
            platformAdapter.setAccounts(platforms);
            platformAdapter.notifyDataSetChanged();
        }
    }
}
