/*
 * Shows the progress of a car-park order. initView parses the order from the "data" argument with
 * Gson, and bindOrderStatus then fills the header and the track list from it. When the next step
 * carries buttons, the header shows a small title and an appoint button whose click opens the
 * first button's action through WebNativeRouter; otherwise it shows the title, the state image and
 * the content. TrackAdapter lays out each track entry by its sub-status code. For code "22" it
 * fills the shared imageUrls list, which ParkingImageAdapter copies when it is built, so the list
 * must be filled before that adapter is created.
 */
package com.lantavo.mvp.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import app.helper.DensityUtils;
import app.util.StringUtils;
import com.lantavo.mvp.model.result.CarParkOrderResult;
import com.lantavo.webnative.WebNativeRouter;
import image.ImageLoader;
import com.lantavo.arms.mvp.BasePresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FragmentCarParkServiceStatus extends BaseFragment {


    /**
     * Shown only when the next step has at least one button; its clicks reach this fragment's
     * onClick.
     */
    private TextView appointButton;

    private LinearLayout statusLayout;

    private TextView titleView;

    private TextView smallTitleView;

    private ImageView statusImage;

    private TextView contentView;

    private RecyclerView dataRecycler;

    /**
     * Parsed once in initView and read by every later method, so the "data" argument must hold an
     * order JSON whose order track and common info are present.
     */
    private CarParkOrderResult orderResult;

    private final int initialIndex = 1;

    private final int limitCount = 3;

    /**
     * Scratch list reused by every "22" row: it is cleared and refilled for each row, and each
     * ParkingImageAdapter keeps its own copy of it.
     */
    private List<String> imageUrls = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_car_park_service_status, null);
        statusLayout = view.findViewById(R.id.ll_status);
        titleView = view.findViewById(R.id.tv_title);
        statusImage = view.findViewById(R.id.iv_status);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        appointButton = (TextView) view.findViewById(R.id.tv_appoint);
        smallTitleView = (TextView) view.findViewById(R.id.tv_title_small);
        dataRecycler = view.findViewById(R.id.rl_data);
        // The fragment itself is the listener, so a tap lands in onClick below, which tells this
        // button apart by its id.
        appointButton.setOnClickListener(this);
        Bundle bundle1 = getArguments();
        // Parsing must come before bindOrderStatus, which reads orderResult straight away.
        orderResult = new Gson().fromJson(bundle1.getString("data"), CarParkOrderResult.class);
        bindOrderStatus();
        return view;
    }

    /**
     * 绑定订单状态
     */
    private void bindOrderStatus() {
        // The button branch needs a next step, a non-null button list and at least one button.
        // These are the same conditions that let onClick read button 0.
        if (orderResult.getOrderTrack().getNextStep() != null && orderResult.getOrderTrack().getNextStep().getButton() != null && orderResult.getOrderTrack().getNextStep().getButton().size() > 0) {
            appointButton.setVisibility(View.VISIBLE);
            smallTitleView.setVisibility(View.VISIBLE);
            smallTitleView.setText(orderResult.getOrderTrack().getNextStep().getTitle());
        } else {
            // With no next step the title falls back to an empty string instead of failing.
            titleView.setText(orderResult.getOrderTrack().getNextStep() != null ? orderResult.getOrderTrack().getNextStep().getTitle() : "");
            if (titleView.getText().toString().trim().endsWith("")) {
                statusLayout.setVisibility(View.VISIBLE);
            }
            // The image is loaded only for a non-null, non-empty URL; otherwise statusImage keeps
            // whatever the layout gives it.
            if (orderResult.getCommonInfo().getStateImg() != null && !orderResult.getCommonInfo().getStateImg().equals("")) {

                ImageLoader.load(statusImage, orderResult.getCommonInfo().getStateImg()).build().show();
            }
            // Content is revealed only when the next step has content; otherwise contentView keeps
            // its layout visibility.
            if (orderResult.getOrderTrack().getNextStep() != null && orderResult.getOrderTrack().getNextStep().getContent() != null) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(orderResult.getOrderTrack().getNextStep().getContent());
            }
        }

        List<CarParkOrderResult.OrderTrackBean.ListBean> list = new ArrayList<>();
        // A null track list is swapped for the empty list, so the adapter always gets a list and
        // simply shows no rows.
        list = orderResult.getOrderTrack().getList() != null ? orderResult.getOrderTrack().getList() : list;
        dataRecycler.setAdapter(new TrackAdapter(R.layout.item_car_park_service_status, list));
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The appoint button becomes visible only when the button list has at least one entry, so
        // index 0 exists whenever it can be clicked.
        if (v.getId() == R.id.tv_appoint) {//预约按钮
            WebNativeRouter.open(context, orderResult.getOrderTrack().getNextStep().getButton().get(0).getAction(), 1);
        }
    }

    /**
     * Binds one order-track entry per row; every row goes through bindTrack.
     */
    private class TrackAdapter extends BaseQuickAdapter<CarParkOrderResult.OrderTrackBean.ListBean, BaseViewHolder> {

        public TrackAdapter(int layoutResId, @Nullable List<CarParkOrderResult.OrderTrackBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarParkOrderResult.OrderTrackBean.ListBean item) {
            bindTrack(helper, item);
        }

        /**
         * 绑定状态列表
         */
        protected void bindTrack(BaseViewHolder helper, final CarParkOrderResult.OrderTrackBean.ListBean track) {
            // Contact-driver view, shown and made clickable only for sub-status "18" and "23" and
            // hidden for "01" and "13".
            TextView line_driver = helper.getView(R.id.tv_line_driver);
            helper.setText(R.id.tv_date, track.getDate()).setText(R.id.tv_title, track.getTitle());
            // The labels, values and icon depend on the sub-status code; a code not listed leaves
            // the row with only date and title set.
            switch (track.getSubStatus()) {
                // Parking confirmed: shows airport and park-car date with the success icon.
                case "01":
                    helper.setText(R.id.tv_title1, R.string.carpark_airport)
                            .setText(R.id.tv_title2, R.string.car_park_date)
                            .setText(R.id.tv_value1, track.getDescription().getAirport())
                            .setText(R.id.tv_value2, track.getDescription().getParkCarDate())
                            .setImageResource(R.id.iv, R.drawable.ico_successfully);
                    line_driver.setVisibility(View.GONE);
                    break;
                // Shows the flight number and the take-car date with the success icon.
                case "13":
                    helper.setText(R.id.tv_title1, R.string.flight)
                            .setText(R.id.tv_title2, R.string.car_park_date)
                            .setText(R.id.tv_value1, track.getDescription().getFlightNum())
                            .setText(R.id.tv_value2, track.getDescription().getTakeCarDate())
                            .setImageResource(R.id.iv, R.drawable.ico_successfully);
                    line_driver.setVisibility(View.GONE);
                    break;
                // Both codes share the driver layout: driver name and phone, plus the
                // contact-driver link.
                case "18":
                case "23":
                    helper.setText(R.id.tv_title1, R.string.vvip_service_name)
                            .setText(R.id.tv_title2, R.string.lounge_buy_phone2)
                            .setText(R.id.tv_value1, track.getDescription().getDriverName())
                            .setText(R.id.tv_value2, track.getDescription().getDriverPhone())
                            .setImageResource(R.id.iv, R.mipmap.ico_driver_arrange);
                    line_driver.setVisibility(View.VISIBLE);
                    line_driver.setOnClickListener(new View.OnClickListener() {//联系司机点击事件
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                    + track.getDescription().getDriverPhone()));
                            FragmentCarParkServiceStatus.this.startActivity(intent);
                        }
                    });
                    break;
                case "22":
                    // This row hides its divider line.
                    helper.getView(R.id.line).setVisibility(View.GONE);
                    //拼接多张图片显示
                    imageUrls.clear();
                    if (track.getDescription().getParkingCarImages() != null) {
                        // The images arrive as one pipe-separated string; the pipe is escaped
                        // because split takes a regex. For example, "a.jpg|b.jpg|" splits into two
                        // entries, since split drops trailing empty strings.
                        String[] images1 = track.getDescription().getParkingCarImages().split("\\|");
                        for (int j = 0; j < images1.length; j++) {
                            String str = images1[j];
                            // Entries that StringUtils.isEmpty reports are skipped, so
                            // "a.jpg||b.jpg" still gives two URLs.
                            if (!StringUtils.isEmpty((CharSequence) str)) {
                                imageUrls.add(str);
                            }
                        }
                    } else {
                        // With no image string at all, the whole image container is hidden.
                        helper.getView(R.id.rly).setVisibility(View.GONE);
                    }
                    // The adapter must be built here, after imageUrls is filled, because it copies
                    // the list in its field initializer; built earlier it would hold nothing or
                    // another row's images.
                    helper.setAdapter(R.id.gv, new ParkingImageAdapter()).setImageResource(R.id.iv, R.mipmap.ico_car_storage);

                    break;
            }
        }
    }

    /**
     * 列表图片adapter
     */
    class ParkingImageAdapter extends BaseAdapter {

        /**
         * A copy taken at construction, so later clears of imageUrls by other rows do not change
         * this grid.
         */
        private final List<String> urls = new ArrayList<>(imageUrls);

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is a center-cropped square of 53 dp on each side, converted to pixels
            // through DensityUtils.dp2px, showing the URL at this position.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dp2px(context, 53.0F), DensityUtils.dp2px(context, 53.0F)));
            ImageLoader.load(imageView, urls.get(position)).build().show();
            return imageView;
        }
    }
}
