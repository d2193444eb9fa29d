/*
 * Shows the confirmation form for a VIP airport service order. The user enters a contact name and
 * phone, picks a passenger count, and can optionally add a car and extra services. The form starts
 * from a VvipOrderParams passed in the launching intent and fills it with those choices. Two
 * loader responses build the car tiles and the service rows. Every change to the car or service
 * choices recomputes the highest passenger count allowed. Submitting copies the fields into the
 * params and opens the next step. When that step succeeds, this screen finishes with RESULT_OK.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.CarsView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.CarTypeBean;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.model.params.VvipOrderParams;
import com.lantavo.mvp.presenter.VvipInfoPresenter;
import com.lantavo.widget.NumberView;
import com.lantavo.widget.PhoneCodeView;

import app.dialog2.CarTipsDialog;
import app.helper.DensityUtils;
import app.util.ActivityUtils;
import app.util.StringUtils;

import app.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter's responses arrive through the CarsView callbacks showCarsData and
 * showServiceData, which build the car and service sections on demand.
 */
public class VvipInfoActivity extends BaseActivity<VvipInfoPresenter> implements CarsView {

    TextView vvipNameView;
    TextView vvipPriceView;
    EditText nameEdit;
    PhoneCodeView phoneCodeView;
    NumberView numberView;
    LinearLayout carMainLayout;
    LinearLayout carsLayout;
    LinearLayout serviceLayout;
    Button submitButton;

    /**
     * Created by the previous screen and changed in place here; it is read without null checks, so
     * the intent must carry it under "data".
     */
    VvipOrderParams orderParams;
    /**
     * Mirrors the NumberView value through its change listener and starts at 1; submit sends it as
     * a string.
     */
    int number = 1;
    UserInfo userInfo;
    /**
     * Kept after showServiceData so that the car price note dialog in onClick can read its
     * "serviceNote".
     */
    JSONObject limousineJson;
    /**
     * Kept so that showServices can build rows from it and the service price dialog can show it;
     * null means no service rows.
     */
    JSONObject additionServiceJson;

    /**
     * The car tile last marked as chosen. It is kept while the car checkbox is off, so checking
     * the box again restores the same car.
     */
    CarTypeBean selectedCar;
    /**
     * Recomputed as a side effect of calcMaxLimit on every call; it is true only when at least one
     * service row is checked.
     */
    boolean serviceSelected;
    /**
     * Request code for the contact picker; onActivityResult tells it apart from the order step's
     * code 14.
     */
    final int requestCodeContact = 1;

    @Override
    public VvipInfoPresenter createPresenter() {
        return new VvipInfoPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_vvip_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        if (ActivityUtils.shouldAbort(this)) return;

        setTitle(R.string.vvip_sure_service);

        // Everything below, including the loader calls, reads this object, so it has to be
        // assigned before any of them run.
        orderParams = (VvipOrderParams) getIntent().getSerializableExtra("data");

        vvipNameView = findViewById(R.id.tv_vvipDes);
        vvipPriceView = findViewById(R.id.tv_priceDes);

        phoneCodeView = findViewById(R.id.phoneCodeView);
        nameEdit = findViewById(R.id.et_name);
        numberView = findViewById(R.id.numberView);

        carMainLayout = findViewById(R.id.layout_car_main);
        carsLayout = findViewById(R.id.layout_cars);
        serviceLayout = findViewById(R.id.layout_service);

        submitButton = findViewById(R.id.btn_submit);

        // These ids, plus each service row's tv_price_des, are the cases handled in onClick.
        findViewAndBindClick(R.id.tv_contact, true);
        findViewAndBindClick(R.id.tv_car_price_des, true);
        submitButton = (Button) findViewAndBindClick(R.id.btn_submit, true);

        // Each change stores the new count and checks it again against the current car and service
        // limits.
        numberView.setNumberChangeListener(new NumberView.NumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                VvipInfoActivity.this.number = number;
                refreshNumberLimit();
            }
        });

        // Fills the contact fields from the stored user, if there is one, so the user does not
        // have to type them.
        userInfo = getUserInfo();
        if (userInfo != null) {
            nameEdit.setText(userInfo.getRealname());
            phoneCodeView.setPhone(userInfo.getPhone());
            phoneCodeView.setCode(userInfo.getTelCode());
        }

        vvipNameView.setText(orderParams.getVvipNameDes());
        vvipPriceView.setText(orderParams.getVvipPriceDes());

        // Checking the box shows the tiles and writes the remembered selectedCar into the order.
        // Unchecking hides the tiles and clears the car from the order but keeps selectedCar. Both
        // paths then recompute the count limit, because the car's limit only applies while a car
        // is in the order.
        CheckBox carCheckBox = (CheckBox) findViewById(R.id.cb_car);
        carCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    carsLayout.setVisibility(View.VISIBLE);
                    orderParams.setCar(selectedCar);
                } else {
                    carsLayout.setVisibility(View.GONE);
                    orderParams.setCar(null);
                }
                refreshNumberLimit();
            }
        });

        // Both loads use the airport code in orderParams; showServiceData can later replace that
        // code with the one from the response.
        presenter.loadCars(orderParams.getAirportCode(), orderParams.getVvipCode());
        presenter.loadOtherService(orderParams.getAirportCode());
    }

    /**
     * Styles a price label so that every character is 15dp except the last, which is 10dp; the
     * last character also gets a different color. scale is the pixel size of 1dp. For "1200Y",
     * indices 0..5 get the large size and color, then index 4..5 is overridden with the small size
     * and second color. An empty string returns an empty spannable with no spans, which avoids the
     * length-1 index of -1.
     */
    public Spannable buildPriceSpan(String priceDes) {
        int scale = DensityUtils.dp2px(this, 1.0F);

        Spannable spannable = new SpannableStringBuilder(priceDes);
        if (!TextUtils.isEmpty(priceDes)) {
            spannable.setSpan(new AbsoluteSizeSpan(15 * scale), 0, priceDes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(10 * scale), priceDes.length() - 1, priceDes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new ForegroundColorSpan(0xFFFA4A3D), 0, priceDes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(0xFF9B9B9B), priceDes.length() - 1, priceDes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    public void showCarsData(JSONObject response) {
        // If "additionServiceJson" is missing the field is set to null, so showServices returns
        // without adding rows and the service price dialog stays disabled.
        try {
            if (response.has("additionServiceJson"))
                additionServiceJson = response.getJSONObject("additionServiceJson");
            else
                additionServiceJson = null;
            showServices();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showServiceData(JSONObject response) {

        try {
            // optJSONObject gives null when the key is absent. The null check below then treats
            // that like an empty car list.
            limousineJson = response.optJSONObject("limousineJson");
            // The airport in the order is replaced only when the response has both a code and a
            // name and neither is empty, so the pair is never half updated.
            if (response.has("airportCode") && response.has("airportName")) {
                if (!StringUtils.isEmpty(response.getString("airportCode")) && !StringUtils
                        .isEmpty(response.getString("airportName"))) {
                    orderParams.setAirportName(response.getString("airportName"));
                    orderParams.setAirportCode(response.getString("airportCode"));
                }
            }

            final JSONArray carsJsonArray = limousineJson == null ? null : limousineJson.optJSONArray("limousineList");
            // With no cars the whole car section is hidden and selectedCar keeps its old value.
            // The else-if is always true once the first test fails.
            if (carsJsonArray == null || carsJsonArray.length() == 0) {
                carMainLayout.setVisibility(View.GONE);
                return;
            } else if (carsJsonArray.length() > 0) {
                carMainLayout.setVisibility(View.VISIBLE);
            }
            // 默认车型
            String carType = limousineJson.has("defaultCarType") ? limousineJson.getString("defaultCarType") : "0";


            final List<CarTypeBean> cars = new ArrayList<>();
            CarTypeBean car;

            // Every key read with getString or getInt is required. A missing key throws, which
            // skips the rest of the loop and the showCars call, so no tiles are drawn. Only
            // "carsName" is optional and falls back to "".
            for (int i = 0; i < carsJsonArray.length(); i++) {
                JSONObject carJson = carsJsonArray.getJSONObject(i);
                car = new CarTypeBean();
                car.setId(carJson.getString("id"));
                car.setCode(carJson.getString("code"));
                car.setCarTypeImg(carJson.getString("iconUrl"));
                car.setCarTypeCheckedImg(carJson.getString("iconCheckedUrl"));
                car.setInitPrice(carJson.getString("startingPrice"));
                car.setCarTypeDisp(carJson.getString("carTypeDesc"));
                car.setCarType(carJson.getString("carType"));
                car.setCarModel(carJson.has("carsName") ? carJson.getString("carsName") : "");
                car.setInitPriceDesc(carJson.getString("startingPriceDesc"));
                car.setLimit(carJson.getInt("numLimit"));
                car.setTimeLimit(carJson.getString("timeLimit"));
                cars.add(car);
            }
            showCars(cars, carType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showCars(final List<CarTypeBean> cars, String defaultCarType) {
        // Starts hidden no matter what the car checkbox shows; only that checkbox's listener makes
        // the tiles visible. Old tiles are removed so each response redraws the list from scratch.
        carsLayout.setVisibility(View.GONE);
        carsLayout.removeAllViews();

        // Each tile is one third of the parent's measured width. If the parent has not been laid
        // out yet, that width is 0.
        int width = ((View) carsLayout.getParent()).getMeasuredWidth();
        for (int i = 0; i < cars.size(); i++) {
            CarTypeBean car = cars.get(i);
            View view = View.inflate(this, R.layout.item_vvip_car, null);
            view.setTag(car);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView carCheckImageView = (ImageView) view.findViewById(R.id.iv_car_check);
            ImageView carUnCheckImageView = (ImageView) view.findViewById(R.id.iv_car_uncheck);
            TextView carTypeTextView = (TextView) view.findViewById(R.id.tv_car_type);
            TextView carModelTextView = (TextView) view.findViewById(R.id.tv_mode);
            TextView carPriceTextView = (TextView) view.findViewById(R.id.tv_price);
            ImageLoader2.load(carCheckImageView, car.getCarTypeCheckedImg()).applyDefaults().show();
            ImageLoader2.load(carUnCheckImageView, car.getCarTypeImg()).applyDefaults().show();
            carTypeTextView.setText(car.getCarTypeDisp());
            carModelTextView.setText(car.getCarModel());
            Spannable priceSpan = buildPriceSpan(car.getInitPriceDesc());
            carPriceTextView.setText(priceSpan);
            carsLayout.addView(view);

            // check
            if (defaultCarType.equals(car.getCarType())) {
                selectedCar = car;
                carCheckImageView.setVisibility(View.VISIBLE);
                carUnCheckImageView.setVisibility(View.INVISIBLE);
                carTypeTextView.setTextColor(0xFF0A2333);
                carModelTextView.setTextColor(0xFF9B9B9B);
                carPriceTextView.setAlpha(1f);
            } else {
                carCheckImageView.setVisibility(View.INVISIBLE);
                carUnCheckImageView.setVisibility(View.VISIBLE);
                carTypeTextView.setTextColor(0xFF9B9B9B);
                carModelTextView.setTextColor(0xFFD1D1D1);
                carPriceTextView.setAlpha(0.4f);
            }


            // bind
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // refresh
                    CarTypeBean v_car = (CarTypeBean) v.getTag();
                    for (int j = 0; j < cars.size(); j++) {
                        View carView = carsLayout.getChildAt(j);
                        ImageView carCheckImageView = (ImageView) carView.findViewById(R.id.iv_car_check);
                        ImageView carUnCheckImageView = (ImageView) carView.findViewById(R.id.iv_car_uncheck);
                        TextView carTypeTextView = (TextView) carView.findViewById(R.id.tv_car_type);
                        TextView carModelTextView = (TextView) carView.findViewById(R.id.tv_mode);
                        TextView carPriceTextView = (TextView) carView.findViewById(R.id.tv_price);
                        if (carView.getTag() == v_car) {
                            // check
                            carCheckImageView.setVisibility(View.VISIBLE);
                            carUnCheckImageView.setVisibility(View.INVISIBLE);
                            carTypeTextView.setTextColor(0xFF0A2333);
                            carModelTextView.setTextColor(0xFF9B9B9B);
                            carPriceTextView.setAlpha(1f);
                        } else {
                            // uncheck
                            carCheckImageView.setVisibility(View.INVISIBLE);
                            carUnCheckImageView.setVisibility(View.VISIBLE);
                            carTypeTextView.setTextColor(0xFF9B9B9B);
                            carModelTextView.setTextColor(0xFFD1D1D1);
                            carPriceTextView.setAlpha(0.4f);

                        }
                    }
                    // Makes the tapped car the chosen one and puts it into the order right away,
                    // then applies its numLimit to the passenger count.
                    selectedCar = (CarTypeBean) v.getTag();
                    orderParams.setCar(selectedCar);
                    refreshNumberLimit();
                }
            });

        }

    }

    private void showServices() {
        // A null value means the last car response had no "additionServiceJson", so no rows are
        // added.
        if (additionServiceJson == null) return;
        try {
            final JSONArray additionJsonArray = additionServiceJson.getJSONArray("list");
            View view;
            JSONObject additionJson;
            TextView nameTextView;
            CheckBox checkBox;
            for (int i = 0; i < additionJsonArray.length(); i++) {
                // Each row is tagged with its JSON entry. calcMaxLimit and collectOtherServices
                // later read the limit, code, name and clazz from that tag, not from the widgets.
                view = getLayoutInflater().inflate(R.layout.layout_box, serviceLayout, false);
                additionJson = additionJsonArray.getJSONObject(i);
                view.setTag(additionJson);
                nameTextView = (TextView) view.findViewById(R.id.tv_name);
                View tv_price_des = view.findViewById(R.id.tv_price_des);
                // Every row's price link goes to onClick's tv_price_des case, which shows the same
                // dialog for the whole service object, whichever row was tapped.
                tv_price_des.setOnClickListener(this);
                checkBox = (CheckBox) view.findViewById(R.id.cb_check);
                // Checking or unchecking any service can change the smallest service limit, so the
                // count limit is recomputed.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        refreshNumberLimit();
                    }
                });
                nameTextView.setText(additionJson.getString("name"));
                checkBox.setText(additionJson.getString("priceDesc"));
                serviceLayout.addView(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The limit depends on which choices are in the order. With no car and no service it is 99.
     * With only a car it is the car's limit. With only services it is the smallest service limit.
     * With both it is the smaller of the two. Example: car limit 6 and checked services with
     * limits 4 and 10 give calcMaxLimit 4, so the result is min(6, 4) = 4.
     */
    private void refreshNumberLimit() {
        // Must run before serviceSelected is read, because calcMaxLimit is what sets that flag.
        int limit = calcMaxLimit();
        if (orderParams.getCar() != null) {
            int carLimit = orderParams.getCar().getLimit();
            if (serviceSelected) {
                limit = Math.min(carLimit, limit);
            } else {
                limit = carLimit;
            }
        } else {
            if (!serviceSelected) {
                limit = 99;
            }
        }
        numberView.setMaxNumber(limit);
        // A count above the new limit is pulled down to the limit, and a toast explains why.
        if (number > limit) {
            numberView.setNumber(limit);
            showToast(R.string.vip_car_tip);
        }
    }

    /**
     * Returns the smallest "numLimit" among checked service rows. A row without that key counts as
     * 99, and with nothing checked the result is 99. It also sets serviceSelected as a side
     * effect.
     */
    private int calcMaxLimit() {
        serviceSelected = false;
        int limit = 99;
        View view;
        for (int i = 0; i < serviceLayout.getChildCount(); i++) {
            view = serviceLayout.getChildAt(i);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_check);
            if (checkBox.isChecked()) {
                serviceSelected = true;
                JSONObject additionJson = (JSONObject) view.getTag();
                limit = Math.min(limit, additionJson.optInt("numLimit", 99));
            }
        }
        return limit;
    }

    /**
     * Only the name and phone are checked; empty values, after trimming, show a toast and nothing
     * is sent.
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneCodeView.getPhone().trim();

        if (StringUtils.isEmpty(name)) {
            showToast(R.string.toast_name_edittext);
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            showToast(R.string.toast_phone_edittext);
            return;
        }
        orderParams.setNumber(number + "");
        orderParams.setName(name);
        // The phone is stored without trimming, even though the check above used the trimmed
        // value.
        orderParams.setPhone(phoneCodeView.getPhone());
        orderParams.setTelCode(phoneCodeView.getCode());
        collectOtherServices();
        Intent intent = new Intent(this, VvipInfoTwoActivity.class);
        intent.putExtra("data", orderParams);
        // Request code 14 is the one onActivityResult matches to close this screen after the order
        // step succeeds.
        startActivityForResult(intent, 14);
    }

    /**
     * Joins the checked services into three parallel strings: codes and clazz values split by
     * commas, names split by "|". Each piece starts with its separator, and substring(1) removes
     * the first one, so checked codes "a" and "b" give "a,b". With nothing checked, all three
     * fields are set to null.
     */
    private void collectOtherServices() {
        StringBuffer code = new StringBuffer();
        StringBuffer name = new StringBuffer();
        StringBuffer clazz = new StringBuffer();
        View view;
        for (int i = 0; i < serviceLayout.getChildCount(); i++) {
            view = serviceLayout.getChildAt(i);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_check);
            if (checkBox.isChecked()) {
                JSONObject additionJson = (JSONObject) view.getTag();
                try {
                    code.append("," + additionJson.getString("code"));
                    name.append("|" + additionJson.getString("name"));
                    clazz.append("," + additionJson.getString("clazz"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (code.length() > 0) {
            orderParams.setOtherServiceCodes(code.substring(1));
            orderParams.setOtherServiceNames(name.substring(1));
            orderParams.setOtherServiceClazz(clazz.substring(1));
        } else {
            orderParams.setOtherServiceCodes(null);
            orderParams.setOtherServiceNames(null);
            orderParams.setOtherServiceClazz(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact picker returns name, phone and telCode as extras; they are written to both
        // the form and the order right away. data is read without a null check when the result is
        // RESULT_OK.
        if (requestCode == requestCodeContact && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            nameEdit.setText(bundle.getString("name"));
            phoneCodeView.setPhone(bundle.getString("phone"));
            phoneCodeView.setCode(bundle.getString("telCode"));
            orderParams.setName(nameEdit.getText().toString());
            orderParams.setPhone(phoneCodeView.getPhone());
            orderParams.setTelCode(phoneCodeView.getCode());
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the cases below then handle ids this screen
        // bound itself.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_contact:
                startActivityForResult(new Intent(this, ContactListActivity.class), requestCodeContact);
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_price_des:
                // Mode 1 shows the whole service response; the car price note below uses mode 0
                // with the "serviceNote" object.
                if (additionServiceJson != null) {
                    new CarTipsDialog(this, additionServiceJson, 1);
                }
                break;
            case R.id.tv_car_price_des:
                try {
                    if (limousineJson != null && limousineJson.has("serviceNote"))
                        new CarTipsDialog(this, limousineJson.getJSONObject("serviceNote"), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
