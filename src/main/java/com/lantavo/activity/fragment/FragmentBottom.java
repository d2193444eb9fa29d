/*
 * Draws the bottom tab bar with four tabs and a new-message dot. On create it inflates the layout
 * and looks up the tabs and the dot. It then asks MainActivity to show its index fragment and
 * registers a receiver for the "com.lantavo.msg" broadcast, which shows or hides the dot from
 * MyApplication.NewMsgNum. A tab click asks MainActivity to switch fragments, and onMainAction,
 * called with flag 4 and the shown fragment, marks the matching tab selected. The fragment assumes
 * its activity is a MainActivity, and onDestroy unregisters the receiver.
 */
package com.lantavo.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.MainActivity;
import com.lantavo.activity.MyApplication;
import com.lantavo.activity.R;
import com.umeng.analytics.MobclickAgent;

public class FragmentBottom extends BaseFragment implements MainActivity.OnMainListener {

    private View root;

    private ImageView message_point;

    private TextView tv_index, tv_network, tv_share, tv_user;

    /**
     * This is the only flag that onMainAction reacts to; any other flag is ignored.
     */
    private final int FLAG_BOTTOM = 4;

    private MyMsgReceiver msgReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout_* attributes are not
        // resolved against container.
        root = inflater.inflate(R.layout.fragment_bottom, null);

        tv_index = (TextView) findViewById(R.id.tv_bottom_index, true);
        tv_network = (TextView) findViewById(R.id.tv_bottom_airport, true);
        tv_share = (TextView) findViewById(R.id.tv_bottom_share, true);
        tv_user = (TextView) findViewById(R.id.tv_bottom_user, true);

        message_point = (ImageView) findViewById(R.id.message_point, true);

        ((MainActivity) getActivity()).switchFragment(((MainActivity) getActivity()).getFragmentIndex());

        //注册消息推送广播
        msgReceiver = new MyMsgReceiver();
        // Listens for "com.lantavo.msg" to refresh the dot; it is unregistered in onDestroy, so
        // each create pairs with one destroy.
        getActivity().registerReceiver(msgReceiver, new IntentFilter("com.lantavo.msg"));
        // The dot is set once here because the receiver changes it only when a broadcast arrives.
        // The rule is the same as in MyMsgReceiver: the dot is visible only when the count is
        // above zero.
        if (MyApplication.NewMsgNum > 0) {
            message_point.setVisibility(View.VISIBLE);
        } else {
            message_point.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips unregisterReceiver when no receiver was created. getActivity() must
        // still be attached at this point.
        if (msgReceiver != null) getActivity().unregisterReceiver(msgReceiver);
    }

    @Override
    public View getRootView() {
        return root;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the tab id picks which MainActivity fragment to show. The
        // index tab re-shows the index fragment even when it is already current.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bottom_index:
                ((MainActivity) getActivity()).switchFragment(((MainActivity) getActivity()).getFragmentIndex());
                break;
            case R.id.tv_bottom_airport:
                ((MainActivity) getActivity()).switchFragment(((MainActivity) getActivity()).getFragmentNetwork());
                // Only the network tab records an analytics event.
                MobclickAgent.onEvent(getActivity(), "index_network_bottom");
                break;
            case R.id.tv_bottom_share:
                ((MainActivity) getActivity()).switchFragment(((MainActivity) getActivity()).getFragmentShare());
                break;
            case R.id.tv_bottom_user:
                ((MainActivity) getActivity()).switchFragment(((MainActivity) getActivity()).getFragmentUser());
                break;

            default:
                break;
        }
    }

    /**
     * Selects one tab by index from 0 to 3 and clears the others; any other value clears all four.
     * For example, setColor(2) leaves only tv_share selected.
     */
    private void setColor(int i) {
        if (i == 0) {
            tv_index.setSelected(true);
        } else {
            tv_index.setSelected(false);
        }

        if (i == 1) tv_network.setSelected(true);
        else tv_network.setSelected(false);

        if (i == 2) tv_share.setSelected(true);
        else tv_share.setSelected(false);

        if (i == 3) tv_user.setSelected(true);
        else tv_user.setSelected(false);
    }

    @Override
    public void onMainAction(int flag, Object object) {
        switch (flag) {
            case FLAG_BOTTOM:
                // A fragment type not listed here leaves the current selection unchanged.
                if (object instanceof FragmentIndex) {
                    setColor(0);
                } else if (object instanceof FragmentNetwork) {
                    setColor(1);
                }
                else if (object instanceof FragmentShare) {
                    setColor(2);
                }
                else if (object instanceof FragmentUser) {
                    setColor(3);
                }
                break;
            default:
                break;
        }
    }

    class MyMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The shared static count is read on each broadcast and the intent itself is not
            // inspected, so a sender must update NewMsgNum before broadcasting.
            if (MyApplication.NewMsgNum > 0) {
                message_point.setVisibility(View.VISIBLE);
            } else {
                message_point.setVisibility(View.GONE);
            }
        }

    }
}
