/*
 * Lets the user pick a limousine provider for an airport. load() requests the provider list for
 * airportCode; the response is kept and onProvidersLoaded gets the first provider's label and
 * value, or two nulls when the list is empty or missing. show() does nothing until that list
 * exists, then builds one radio button per provider with the first checked. Clicking a button
 * reports its provider through onProviderSelected and dismisses the dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.helper.RequestTransformer;
import app.base.BaseDialog;
import api.ApiRequest;
import app.network2.ApiClient;
import app.http.observer.ProgressSubscriber;
import app.dialog.LoadingDialogController;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.VipcarProviderResult;

import java.util.List;

/**
 * 专车服务商选择框
 */
public class VipcarProviderDialog extends BaseDialog implements View.OnClickListener {
    String airportCode; // 机场代码
    LinearLayout optionContainer; // 选项容器
    List<VipcarProviderResult.ListBean> providers; // 提供者列表
    ProviderSelectListener listener; // 提供者选择事件

    public VipcarProviderDialog(Context context, String airportCode, ProviderSelectListener listener) {
        super(context);
        this.airportCode = airportCode;
        this.listener = listener;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        optionContainer = (LinearLayout) findViewById(R.id.layout_container);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_vipcar_provider;
    }

    /**
     * 构建选项
     */
    private void buildOptions() {
        // Returns when no list has arrived or the buttons were already built, so repeated show()
        // calls do not add duplicates.
        if (providers == null) return;
        if (optionContainer.getChildCount() > 0) return;
        int size = providers.size();
        for (int i = 0; i < size; i++) {
            VipcarProviderResult.ListBean provider = providers.get(i);
            View view = getLayoutInflater().inflate(R.layout.item_radiobutton, optionContainer, false);
            RadioButton button = (RadioButton) view.findViewById(R.id.rb_name);
            button.setText(provider.getLabel());
            if (i == 0) button.setChecked(true);
            else button.setChecked(false);
            button.setOnClickListener(this);
            // The tag carries the provider so onClick can read its label and value from the
            // clicked view.
            button.setTag(provider);
            optionContainer.addView(view);
        }
    }

    /**
     * 请求提供者列表
     */
    private void requestProviders() {
        ((ApiRequest) ApiClient.request("/VirtualCard-v6/limousine/displayProvider")
                .add("airportCode", airportCode))
                .toObservable(VipcarProviderResult.class)
                .compose(RequestTransformer.forView((BaseView) activity))
                .subscribe(new ProgressSubscriber<VipcarProviderResult>(activity, new LoadingDialogController((Activity) activity), true) {
                    @Override
                    public void onNext(VipcarProviderResult vipcarProviderResult) {
                        super.onNext(vipcarProviderResult);
                        // The first entry is reported as the default, matching the button that
                        // buildOptions checks first.
                        providers = vipcarProviderResult.getList();
                        if (listener != null && providers != null && providers.size() > 0) {
                            listener.onProvidersLoaded(providers.get(0).getLabel(), providers.get(0).getValue());
                        } else if (listener != null) {
                            listener.onProvidersLoaded(null, null);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Checks only the clicked button and unchecks the rest; the provider reported comes from
        // the clicked view's tag.
        for (int i = 0; i < optionContainer.getChildCount(); i++) {
            VipcarProviderResult.ListBean provider = (VipcarProviderResult.ListBean) v.getTag();
            RadioButton button = (RadioButton) optionContainer.getChildAt(i).findViewById(R.id.rb_name);
            if (v == button) {
                button.setChecked(true);
                if (listener != null) {
                    listener.onProviderSelected(provider.getLabel(), provider.getValue());
                }
            } else {
                button.setChecked(false);
            }
            dismiss();
        }
    }

    /**
     * Returns this for chaining; show() stays a no-op until the response has set providers.
     */
    public VipcarProviderDialog load() {
        requestProviders();
        return this;
    }

    @Override
    public void show() {
        // Before the response arrives this returns without showing; the options are built after
        // super.show().
        if (providers == null) return;
        super.show();
        buildOptions();
    }

    /**
     * onProvidersLoaded gives the default first provider or nulls, and onProviderSelected gives
     * the user's choice.
     */
    public interface ProviderSelectListener {
        void onProvidersLoaded(String provider, String code);
        void onProviderSelected(String provider, String code);
    }
}
