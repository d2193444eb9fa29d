/*
 * Builds one vertical list from three separate network requests: a horizontal header of bars, then
 * products, then favorites. All three sections live as maps in the shared items list, which
 * InstituteAdapter reads by position. Each load method removes its own previous section from
 * items, rebuilds that section from the response's data.list, and reinserts it at an offset equal
 * to the sizes of the sections before it. This keeps the bar, product, favorite order whichever
 * response arrives first. Each map's viewType key picks the row holder, and taps pass the action
 * string stored in the view's tag to handleAction.
 */
package com.lantavo.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.deprecated.http.HttpCallback;
import com.lantavo.deprecated.http.HttpRequest;
import com.lantavo.deprecated.http.RequestParams;
import com.lantavo.entity.LabelListBean;
import com.lantavo.ui.LabelView;
import com.lantavo.activity.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelInstituteActivity extends BaseActivity {
    RecyclerView recyclerView;
    HorizontalScrollView headerScroll;
    InstituteAdapter adapter;
    int pageIndex = 0;
    /**
     * View type codes stored under each map's viewType key; getItemViewType returns them and
     * onCreateViewHolder switches on them, so they must stay distinct constants usable as case
     * labels.
     */
    final int viewTypeHeader = 0;
    final int viewTypeItem = 1;
    final int viewTypeImage = 2;
    /**
     * Per-section lists holding the same map objects that were inserted into items, so removeAll
     * can take a section back out before it is reloaded.
     */
    ArrayList<HashMap<String, Object>> productItems = new ArrayList<>();
    ArrayList<HashMap<String, Object>> favorItems = new ArrayList<>();
    ArrayList<HashMap<String, Object>> barItems = new ArrayList<>();
    /**
     * Flattened adapter data in display order: the bar header (zero or one entry), then products,
     * then favorites.
     */
    ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    ImageLoader imageLoader;
    /**
     * Both are read from the intent extras and sent with every request; they stay null when the
     * intent carries no extras.
     */
    String airportCode;
    String instituteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_institute);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new InstituteAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            airportCode = bundle.getString("airportCode");
            instituteId = bundle.getString("id");
        }
        imageLoader = new ImageLoader(this, R.mipmap.bg_default_shoplist);
        // Only the bar request passes true to its callback; products and favorites pass false. The
        // three requests are not chained, so their callbacks can run in any order.
        loadBars(true);
        loadProducts();
        loadFavorites();
    }

    private void loadBars(boolean loadingDialog) {
        final String url = "https://api.test.example/VirtualCard-v7/institute/getBars";
        RequestParams params = createParams(url);
        params.put("airportCode", airportCode);
        params.put("id", instituteId);
        HttpRequest.request(url, params, new HttpCallback(loadingDialog) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // Removes the old header entry first so a reload does not leave two;
                    // notifyDataSetChanged lets the view drop it before the new one is added.
                    items.removeAll(barItems);
                    barItems.clear();
                    adapter.notifyDataSetChanged();
                    JSONObject dataObj = json.getJSONObject("data");
                    // A missing list key counts as empty here, while the other two loaders throw
                    // on it and fall into their catch.
                    JSONArray list = dataObj.has("list") ? dataObj.getJSONArray("list") : new JSONArray();
                    HashMap<String, Object> item = new HashMap<>();
                    // The header entry holds the whole bars array and is added only when there is
                    // at least one bar, so barItems has size zero or one and later offsets shift
                    // by that much.
                    if (list.length() > 0) {
                        item.put("data", list);
                        item.put("viewType", viewTypeHeader);
                        barItems.add(0, item);
                    }
                    items.addAll(0, barItems);
                    // showHeader runs before the insert notification because onCreateViewHolder
                    // returns headerScroll for the header type, and headerScroll is first created
                    // inside showHeader.
                    showHeader(list);
                    adapter.notifyItemInserted(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex, String message) {
                super.onFailure(ex, message);
            }
        });
    }

    private void loadProducts() {
        final String url = "https://api.test.example/VirtualCard-v7/institute/productList";
        RequestParams params = createParams(url);
        params.put("airportCode", airportCode);
        params.put("id", instituteId);
        HttpRequest.request(url, params, new HttpCallback(false) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    items.removeAll(productItems);
                    productItems.clear();
                    adapter.notifyDataSetChanged();
                    JSONObject dataObj = json.getJSONObject("data");
                    JSONArray list = dataObj.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        // Empty JSON objects are skipped, so productItems can be shorter than the
                        // array.
                        if (obj.length() > 0) {
                            HashMap<String, Object> item = new HashMap<>();
                            // Products never show the section head; among favorites, only the
                            // entry at array index 0 does.
                            item.put("showHead", false);
                            // An entry with bannerImgUrl becomes a banner row holding only the
                            // image and the action; any other fields on it are dropped.
                            if (obj.has("bannerImgUrl")) {
                                item.put("viewType", viewTypeImage);
                                item.put("bannerImgUrl", obj.getString("bannerImgUrl"));
                                item.put("action", obj.has("action") ? obj.getString("action") : "");
                            } else {
                                item.put("viewType", viewTypeItem);
                                item.put("tags", obj.has("tags") ? obj.getJSONArray("tags") : new JSONArray());
                                item.put("action", obj.has("action") ? obj.getString("action") : "");
                                item.put("title", obj.has("title") ? obj.getString("title") : "");
                                item.put("content", obj.has("content") ? obj.getString("content") : "");
                                item.put("imgUrl", obj.has("imgUrl") ? obj.getString("imgUrl") : "");
                                item.put("pvNumStr", obj.has("pvNumStr") ? obj.getString("pvNumStr") : "");
                                item.put("label", obj.has("label") ? obj.getString("label") : "");
                                // Missing text fields default to empty strings so bind can set
                                // them directly; sup defaults to "0", which bind treats as not
                                // set.
                                item.put("sup", obj.has("sup") ? obj.getString("sup") : "0");
                            }
                            productItems.add(item);
                        }
                    }
                    // Products go right after the header; for example, with one header entry and
                    // three products they take positions 1 to 3.
                    items.addAll(barItems.size(), productItems);
                    adapter.notifyItemRangeChanged(barItems.size(), productItems.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadFavorites() {
        final String url = "https://api.test.example/VirtualCard-v7/institute/favorList";
        RequestParams params = createParams(url);
        params.put("airportCode", airportCode);
        params.put("id", instituteId);
        HttpRequest.request(url, params, new HttpCallback(false) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    items.removeAll(favorItems);
                    favorItems.clear();
                    adapter.notifyDataSetChanged();
                    JSONObject dataObj = json.getJSONObject("data");
                    JSONArray list = dataObj.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        if (obj.length() > 0) {
                            HashMap<String, Object> item = new HashMap<>();
                            // The head flag goes on array index 0, so if that object is empty and
                            // skipped, no favorite row shows the head.
                            if (i == 0) {
                                item.put("showHead", true);
                            } else {
                                item.put("showHead", false);
                            }
                            if (obj.has("bannerImgUrl")) {
                                item.put("viewType", viewTypeImage);
                                item.put("bannerImgUrl", obj.getString("bannerImgUrl"));
                                item.put("action", obj.has("action") ? obj.getString("action") : "");
                            } else {
                                item.put("viewType", viewTypeItem);
                                item.put("tags", obj.has("tags") ? obj.getJSONArray("tags") : new JSONArray());
                                item.put("action", obj.has("action") ? obj.getString("action") : "");
                                item.put("title", obj.has("title") ? obj.getString("title") : "");
                                item.put("content", obj.has("content") ? obj.getString("content") : "");
                                item.put("imgUrl", obj.has("imgUrl") ? obj.getString("imgUrl") : "");
                                item.put("pvNumStr", obj.has("pvNumStr") ? obj.getString("pvNumStr") : "");
                                item.put("label", obj.has("label") ? obj.getString("label") : "");
                                item.put("sup", obj.has("sup") ? obj.getString("sup") : "0");
                            }
                            favorItems.add(item);
                        }
                    }
                    // Favorites start after the header and products: with one header and three
                    // products they begin at position 4. If favorites arrive before products, they
                    // go in at position 1, and the later product insert at the same offset still
                    // puts products before them.
                    items.addAll(barItems.size() + productItems.size(), favorItems);
                    adapter.notifyItemRangeChanged(barItems.size() + productItems.size(), favorItems.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only views given a tag in showHeader or bind carry an action; other clicks go only to
        // the base class.
        if (view.getTag() != null) {
            String action = view.getTag().toString();
            handleAction(action);
        }
    }

    private void showHeader(JSONArray list) {
        // header
        if (headerScroll == null) {
            headerScroll = (HorizontalScrollView) LayoutInflater.from(this).inflate(R.layout.item_travel_institute_header, recyclerView, false);
        }
        try {
            LinearLayout linearLayout = (LinearLayout) headerScroll.findViewById(R.id.layout_header);
            linearLayout.removeAllViews();
            if (list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    // Each bar needs title, imgUrl and action. A missing key throws, the catch
                    // ends the loop, and any entries already added stay.
                    JSONObject obj = list.getJSONObject(i);
                    View item = View.inflate(context, R.layout.item_travel_institute_header_item, null);
                    ImageView iv_head = (ImageView) item.findViewById(R.id.iv_head);
                    TextView tv_title = (TextView) item.findViewById(R.id.tv_title);
                    linearLayout.addView(item);
                    tv_title.setText(obj.getString("title"));
                    imageLoader.display(iv_head, obj.getString("imgUrl"));
                    item.setTag(obj.getString("action"));
                    item.setOnClickListener(this);
                }
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the shared headerScroll view; it needs no binding because showHeader fills that view
     * directly.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headLayout;
        TextView titleText;
        TextView contentText;
        ImageView instituteImage;
        LabelView labelView;
        TextView locationText;
        TextView numberText;
        ImageView supIcon;
        View root;

        public ItemViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            headLayout = (LinearLayout) itemView.findViewById(R.id.layout_head);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            instituteImage = (ImageView) itemView.findViewById(R.id.iv_institute);
            labelView = (LabelView) itemView.findViewById(R.id.labelView);
            locationText = (TextView) itemView.findViewById(R.id.tv_location);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            supIcon = (ImageView) itemView.findViewById(R.id.iv_sup);
        }

        /**
         * showHead is cast to Boolean with no null check; both loaders put it into every map they
         * build.
         */
        public void bind(HashMap<String, Object> obj) {
            if ((Boolean) obj.get("showHead")) {
                headLayout.setVisibility(View.VISIBLE);
            } else {
                headLayout.setVisibility(View.GONE);
            }
            titleText.setText((String) obj.get("title"));
            // When sup is "1", the content text gets one extra leading character, cast from a
            // fixed code point, and the sup icon is shown; any other value hides the icon.
            if ("1".equals(obj.get("sup"))) {
                contentText.setText((char) 8195 + (String) obj.get("content"));
                supIcon.setVisibility(View.VISIBLE);
            } else {
                contentText.setText((String) obj.get("content"));
                supIcon.setVisibility(View.GONE);
            }

            numberText.setText((String) obj.get("pvNumStr"));
            // Label and location are hidden first because holders are reused; a row without tags
            // or label would otherwise keep the previous row's views visible.
            labelView.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
            imageLoader.display(instituteImage, (String) obj.get("imgUrl"));

            // label
            JSONArray list = obj.containsKey("tags") ? (JSONArray) obj.get("tags") : null;
            if (list != null && list.length() > 0) {
                ArrayList<LabelListBean> labels = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    LabelListBean labelListBean = new LabelListBean();
                    try {
                        labelListBean.setLabel_name(list.getString(i));//标签名
                        labelListBean.setLabel_color("#ffa6b3");//标签颜色
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(labelListBean.getLabel_name())) {
                        labels.add(labelListBean);
                    }
                }
                labelView.setDate(labels);
                labelView.setVisibility(View.VISIBLE);
            }

            // location
            if (obj.containsKey("label") && !TextUtils.isEmpty((String) obj.get("label"))) {
                locationText.setText((String) obj.get("label"));
                locationText.setVisibility(View.VISIBLE);
            }
            // The action string becomes the tag that onClick reads back; banner rows get no click
            // listener here.
            root.setTag(obj.get("action"));
            root.setOnClickListener(TravelInstituteActivity.this);
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }

        public void bind(HashMap<String, Object> item) {
            imageLoader.display(imageView, (String) item.get("bannerImgUrl"));
        }
    }

    /**
     * Reads items directly, so every change to items must be followed by a notify call on this
     * adapter before the next layout.
     */
    class InstituteAdapter extends RecyclerView.Adapter {
        Context context;
        LayoutInflater inflater;

        @Override
        public int getItemViewType(int position) {
            return (int) items.get(position).get("viewType");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // context and inflater are set on the first holder creation and reused after that.
            if (context == null) {
                context = TravelInstituteActivity.this;
            }
            if (inflater == null) {
                inflater = LayoutInflater.from(TravelInstituteActivity.this);
            }
            switch (viewType) {
                case viewTypeHeader:
                    // The header type reuses the single headerScroll view instead of inflating
                    // one, so it relies on showHeader having already run.
                    return new HeaderViewHolder(headerScroll);
                case viewTypeItem:
                    return new ItemViewHolder(inflater.inflate(R.layout.item_travel_institute, parent, false));
                case viewTypeImage:
                    return new BannerViewHolder(inflater.inflate(R.layout.item_travel_institute_image, parent, false));
                default:
                    break;
            }
            // An unknown viewType returns null; every map built in this class uses one of the
            // three known types.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int index = position;
            switch (getItemViewType(index)) {
                // Header content is set in showHeader, so there is nothing to bind here.
                case viewTypeHeader:
                    break;
                case viewTypeItem:
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    itemViewHolder.bind(items.get(index));
                    break;
                case viewTypeImage:
                    BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                    bannerViewHolder.bind(items.get(index));
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
