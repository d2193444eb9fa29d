/*
 * Shows the status and history of one car-park service order. The order comes in as a JSON string
 * in the "data" argument. createView parses it once with Gson, and bindOrderData then fills the
 * header views and builds the history list. If the next step has at least one button, the header
 * shows a small title and an action button; otherwise it shows the next step's title, the state
 * image and the content. CarParkStatusAdapter draws each history entry according to its sub-status
 * code, and parking photos inside an entry go through ParkImageAdapter, where tapping a photo
 * opens it enlarged.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;
import com.lantavo.mvp.model.result.CarParkOrderResult;
import com.lantavo.widget.GridSpacingDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BigImageDialog;
import app.helper.DensityUtils;
import app.util.StringUtils;
import app.image.ImageLoader2;
import app.jsbridge.ActionRouter;

public class CarParkStatusFragment extends BaseFragment {

    private LinearLayout statusLayout;

    private TextView titleView;

    private ImageView statusImage;

    private TextView contentView;

    private TextView appointView;

    private TextView smallTitleView;

    /**
     * Parsed once in createView and then read by both bindOrderData and onClick, so both depend on
     * the "data" argument holding a parseable order.
     */
    private CarParkOrderResult orderResult;

    private RecyclerView trackList;

    /**
     * Mode value passed to GridSpacingDecoration when the parking photo grid is built.
     */
    private final int modeOne = 1;
    private final int modeThree = 3;

    @Override
    public BasePresenter2 createPresenter() {
        // There is no presenter because everything on this screen comes from the fragment
        // arguments, not from a request.
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_car_park_service_status, null);
        statusLayout = view.findViewById(R.id.ll_status);
        titleView = view.findViewById(R.id.tv_title);
        statusImage = view.findViewById(R.id.iv_status);
        contentView = view.findViewById(R.id.tv_content);
        appointView = view.findViewById(R.id.tv_appoint);
        smallTitleView = view.findViewById(R.id.tv_title_small);
        trackList = view.findViewById(R.id.rl_data);
        // The fragment is the click listener, and onClick below dispatches on the view id.
        appointView.setOnClickListener(this);
        // The caller must put the serialized order under "data"; both the arguments and the string
        // are used without checks, and the parsed object is read straight away.
        Bundle bundle = getArguments();
        String data = bundle.getString("data");
        orderResult = new Gson().fromJson(data, CarParkOrderResult.class);
        // Binding runs before the view is returned, so the views are filled before the fragment
        // shows them.
        bindOrderData();
        return view;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_appoint:
                // bindOrderData makes this view visible only when the next step's button list is
                // non-empty, so get(0) has an element whenever that branch made the view tappable.
                ActionRouter.route(
                        context,
                        orderResult.getOrderTrack().getNextStep().getButton().get(0).getAction(),
                        1);
                break;

        }
    }

    /**
     * Fills one of two header layouts from the order's next step, then gives the track entries to
     * a vertical list.
     */
    private void bindOrderData() {
        // Takes this branch only for a next step that has a non-empty button list; for example, a
        // next step whose button list is null falls through to the plain title, image and content
        // below.
        if(orderResult.getOrderTrack().getNextStep() != null && orderResult.getOrderTrack().getNextStep().getButton() != null && orderResult.getOrderTrack().getNextStep().getButton().size() > 0) {
            appointView.setVisibility(View.VISIBLE);
            smallTitleView.setVisibility(View.VISIBLE);
            smallTitleView.setText(orderResult.getOrderTrack().getNextStep().getTitle());
        } else {
            // The title is left empty when the order has no next step.
            titleView.setText(orderResult.getOrderTrack().getNextStep() != null ? orderResult.getOrderTrack().getNextStep().getTitle() : "");
            if(titleView.getText().toString().trim().endsWith("")) {
                statusLayout.setVisibility(View.VISIBLE);
            }

            // The image loads only for a non-null, non-empty URL; otherwise statusImage keeps
            // whatever the layout gives it.
            if(orderResult.getCommonInfo().getStateImg() != null && !orderResult.getCommonInfo().getStateImg().equals("")) {
                ImageLoader2.load(statusImage, orderResult.getCommonInfo().getStateImg()).withDefaults().show();
            }

            // The content row stays in its layout state unless the next step has content.
            if(orderResult.getOrderTrack().getNextStep() != null && orderResult.getOrderTrack().getNextStep().getContent() != null) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(orderResult.getOrderTrack().getNextStep().getContent());
            }
        }

        // Starts from an empty list so the adapter never receives null when the track has no
        // entries.
        List<CarParkOrderResult.OrderTrackBean.ListBean> list = new ArrayList<>();
        if(orderResult.getOrderTrack().getList() != null) {
            list = orderResult.getOrderTrack().getList();
        }

        trackList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
        CarParkStatusAdapter carParkStatusAdapter = new CarParkStatusAdapter(list);
        trackList.setAdapter(carParkStatusAdapter);

    }


    /**
     * Binds one track entry per row: date and title always, a tappable driver-phone line when a
     * phone number exists, and a sub-status-specific pair of label/value rows plus an icon.
     */
    private class CarParkStatusAdapter extends BaseQuickAdapter<CarParkOrderResult.OrderTrackBean.ListBean, BaseViewHolder> {

        public CarParkStatusAdapter(List<CarParkOrderResult.OrderTrackBean.ListBean> data) {
            super(R.layout.item_car_park_service_status, data);
        }



        @Override
        protected void convert(BaseViewHolder holder, CarParkOrderResult.OrderTrackBean.ListBean item) {
            holder.setText(R.id.tv_date, item.getDate())
                    .setText(R.id.tv_title, item.getTitle());
            TextView driverLine = holder.getView(R.id.tv_line_driver);
            // getDescription() is used without a null check here and in every branch below, so
            // each entry needs a description.
            if(StringUtils.isEmpty(item.getDescription().getDriverPhone())) {
                driverLine.setVisibility(View.GONE);
            } else {
                driverLine.setVisibility(View.VISIBLE);
                // A fresh listener is set on every bind, so a recycled row always dials the phone
                // of the entry it currently shows.
                driverLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + item.getDescription().getDriverPhone()));
                        startActivity(phoneIntent);
                    }
                });
            }

            // Only the codes below set the label rows and icon; any other code leaves those views
            // as the layout or the row previously bound to this holder left them.
            switch (item.getSubStatus()) {
                // Shows the airport and the parking date.
                case "01":
                    holder.setText(R.id.tv_title1, R.string.carpark_airport)
                            .setText(R.id.tv_title2, R.string.car_park_date)
                            .setText(R.id.tv_value1, item.getDescription().getAirport())
                            .setText(R.id.tv_value2, item.getDescription().getParkCarDate())
                            .setImageResource(R.id.iv, R.drawable.ico_successfully);
                    break;

                // Shows the flight number with the pick-up date under the car-park date label.
                case "13":
                    holder.setText(R.id.tv_title1, R.string.flight)
                            .setText(R.id.tv_title2, R.string.car_park_date)
                            .setText(R.id.tv_value1, item.getDescription().getFlightNum())
                            .setText(R.id.tv_value2, item.getDescription().getTakeCarDate())
                            .setImageResource(R.id.iv, R.drawable.ico_successfully);
                    break;

                // Both codes show the driver's name and phone with the driver-arranged icon.
                case "18":
                case "23":
                    holder.setText(R.id.tv_title1, R.string.vvip_service_name)
                            .setText(R.id.tv_title2, R.string.lounge_buy_phone2)
                            .setText(R.id.tv_value1, item.getDescription().getDriverName())
                            .setText(R.id.tv_value2, item.getDescription().getDriverPhone())
                            .setImageResource(R.id.iv, R.drawable.ico_driver_arrange);
                    break;

                // Parking-photo entry: hides the divider and shows the photos in a grid.
                case "22":
                    View line = holder.getView(R.id.line);
                    line.setVisibility(View.GONE);
                    List<String> lis = new ArrayList();
                    if(item.getDescription().getParkingCarImages() != null) {
                        // The pipe is escaped because split takes a regex; "a.jpg||b.jpg" splits
                        // into "a.jpg", "" and "b.jpg", and the empty piece is skipped below,
                        // leaving two photos.
                        String[] images = item.getDescription().getParkingCarImages().split("\\|");
                        for(int j = 0; j < images.length; j ++) {
                            String image = images[j];
                            if(!StringUtils.isEmpty(image)) {
                                lis.add(image);
                            }
                        }
                    } else {
                        // With no image string, the photo row is hidden, although the grid below
                        // is still set up with an empty list.
                        View imageLine = holder.getView(R.id.rly);
                        imageLine.setVisibility(View.GONE);
                    }
                    holder.setImageResource(R.id.iv, R.drawable.ico_car_storage);

                    RecyclerView imageRecyclerView = holder.getView(R.id.imageRecyclerView);
                    // Four photos per grid row.
                    imageRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                    // The 15dp gap is converted to pixels for this device's density before it goes
                    // to the decoration.
                    int spacing = DensityUtils.dp2px(getActivity(), 15);
                    boolean includeEdge = false;
                    imageRecyclerView.addItemDecoration(new GridSpacingDecoration(spacing,includeEdge, modeOne));
                    ParkImageAdapter parkImageAdapter = new ParkImageAdapter(lis);
                    imageRecyclerView.setAdapter(parkImageAdapter);
                    break;

            }

        }

    }


    /**
     * Shows parking photo URLs in square cells; a tap opens BigImageDialog with the URL at the
     * tapped position.
     */
    class ParkImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ParkImageAdapter(List<String> data) {
            super(R.layout.item_image_square, data);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // data is the same list given to the constructor, so the position indexes the
                    // URL shown in that cell.
                    BigImageDialog bigImageDialog = new BigImageDialog(getActivity(), data.get(position));
                    bigImageDialog.show();
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            ImageView imageView = holder.getView(R.id.iv_image);
            ImageLoader2.load(imageView, item).withDefaults().show();
        }

    }

}
