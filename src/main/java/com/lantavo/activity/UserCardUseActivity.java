/*
 * Shows the logged-in user's membership cards in a swipeable pager, with a detail panel and QR
 * code for the card on screen. onCreate checks login and the card list, scales sizes from the
 * screen width, builds one page and one tab indicator per card, and preloads the point price.
 * Selecting a page runs setDate, which fills the panel and the QR code and sets the recharge
 * button, and may ask for a real name. Recharge goes through a price check, a popup that picks
 * 1–99 points, a chargePoint order and PayActivity. A successful payment refreshes the card data
 * and closes the screen. Point details are fetched per card and cached as raw JSON.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lantavo.activity.engine.Update;
import com.lantavo.activity.entity.DragonCardInfo;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.activity.ui.DialogEditor;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.ui.MyPagerAdapter;
import com.lantavo.widget.MyTextView;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.Formula;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.ImageTools;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.MyHttpClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lidroid.xutils.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lantavo.mvp.view.activity.PayActivity;

public class UserCardUseActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Taken from MyApplication in onCreate; index i here is pager page i and tab indicator i, so
     * all three lists stay aligned.
     */
    private ArrayList<DragonCardInfo> cardlist;
    /**
     * Cache from card number to the raw JSON of its point-detail response, created lazily; once a
     * response is stored, later selections of that card parse it instead of posting again.
     */
    private HashMap<String, String> map_Detail;
    /**
     * Rebuilt by analyzePointDetail for the card it last parsed; showPointDetail binds it to the
     * popup list.
     */
    private ArrayList<HashMap<String, String>> detail_list;
    private TextView tv_no, tv_user, tv_agent, tv_detail, tv_point, tv_tips, tv_help;
    private MyTextView tv_en_card_servicetip;
    private ImageView iv_qrcode;
    private LinearLayout layout_tab;
    private LinearLayout.LayoutParams tabParams;
    private Button btn_recharge;
    private PopupWindow pw_r, pw_c;
    private ListView lv_number;
    private TextView tv_dragoncode;
    /**
     * Zero means the price has not loaded yet, and the recharge tap then fetches it instead of
     * opening the popup; the amount shown is point * pointPrice, e.g. 3 points at 12.5 gives
     * symbol followed by 37.5.
     */
    private double pointPrice;
    private String symbol;
    /**
     * Reference width of 720 until onCreate replaces it with the real screen width; card sizes are
     * scaled from a 640x400 card with 30 side margins on that reference.
     */
    private double SC_WIDTH = 720;
    private int CARD_MARGIN;
    private int CARD_WIDTH = 610, CARD_HEIGHT = 380, CARD_ID = 0;
    private int PAGE_MARGIN;
    private int QR_WIDTH = 500, QR_HEIGHT = 500;
    /**
     * Points chosen in the recharge popup, clamped to 1..99 by the +/- buttons and reset to 1 when
     * the popup closes.
     */
    private int point = 1;
    /**
     * Optional card number from the intent extras, used only to pick the first page shown.
     */
    private String dragoncode;

    /**
     * Request code for PayActivity, matched in onActivityResult.
     */
    private final int REQUEST_PAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user_card_use);

	// Extras are optional; without "dragoncode" the pager opens on the first card.
	Bundle bundle = getIntent().getExtras();
	if (bundle != null && bundle.containsKey("dragoncode"))
	    dragoncode = bundle.getString("dragoncode");

	// Without a login, the rest of setup is skipped and the screen closes, so no view fields are
	// assigned.
	if (!MyApplication.isLogin()) {
	    LoginFailed.login();
	    finish();
	} else {
	    cardlist = MyApplication.getDragoncardList();
	    // With no cards, the user is sent to the purchase screen instead.
	    if (cardlist.size() == 0) {
		MyToast.makeText(R.string.toast_buycard);
		Intent intent = new Intent(this, MembershipBuyActivity.class);
		startActivity(intent);
		finish();
	    } else {

		viewPager = (ViewPager) findViewById(R.id.viewpager_card);
		layout_tab = (LinearLayout) findViewById(R.id.layout_tab);
		// Example for a 1080 px wide screen: QR 490x450 (1080/2.2 truncated, 1080/2.4), card
		// 960x600, margin 45.
		SC_WIDTH = Formula.getWidth(this);
		QR_WIDTH = (int) (SC_WIDTH / 2.2);
		QR_HEIGHT = (int) (SC_WIDTH / 2.4);
		CARD_WIDTH = (int) (SC_WIDTH / 720 * 640);
		CARD_HEIGHT = (int) (SC_WIDTH / 720 * 400);
		CARD_MARGIN = (int) (SC_WIDTH / 720 * 30);
		CARD_ID = R.drawable.dragoncard;
		// One shared size of 20x3 dp for every tab indicator; setMargins takes pixels, so the 5 px
		// gap is not scaled.
		tabParams = new LinearLayout.LayoutParams(Formula.dip2px(this,
			20), Formula.dip2px(this, 3));
		tabParams.setMargins(0, 0, 5, 0);
		// The two-argument findViewById is used for exactly the three views that onClick handles;
		// here the returned view is not kept.
		findViewById(R.id.btn_card_tobind, true);
		tv_help = (TextView) findViewById(R.id.tv_card_help, true);
		tv_help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_no = (TextView) findViewById(R.id.tv_card_no);
		tv_user = (TextView) findViewById(R.id.tv_card_user);
		tv_agent = (TextView) findViewById(R.id.tv_card_agent);
		tv_point = (TextView) findViewById(R.id.tv_card_point);
		tv_tips = (TextView) findViewById(R.id.tv_card_servicetip);
		tv_en_card_servicetip = (MyTextView) findViewById(R.id.tv_en_card_servicetip);
		tv_detail = (TextView) findViewById(R.id.tv_card_point_detail,
			true);
		tv_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Stays hidden until analyzePointDetail finds records for the card currently shown.
		tv_detail.setVisibility(View.GONE);
		btn_recharge = (Button) findViewById(R.id.btn_card_recharge);
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);

		// Must run after the views above are found, because it calls setDate, which writes to
		// them.
		initViewpager();

		// Preloads the price with false passed to the callback; the recharge tap passes true when
		// it has to fetch again.
		getPrice(false);
	    }
	}
    }

    @Override
    public void onClick(View v) {
	// The base class sees every click first; only these three ids are handled here.
	super.onClick(v);
	switch (v.getId()) {
	case R.id.btn_card_tobind:
	    Intent intent = new Intent(this, UserCardBindManualActivity.class);
	    startActivity(intent);
	    break;
	case R.id.tv_card_help:
	    intent = new Intent(this, WebActivity.class);
	    intent.putExtra("title", getString(R.string.user_card_help));
	    intent.putExtra("url", Url.contentInfourl);
	    startActivity(intent);
	    break;
	case R.id.tv_card_point_detail:
	    showPointDetail();
	    break;
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only the payment started by recharge is handled; on RESULT_OK the card data is refreshed and
	// the screen closes, and any other result leaves it open.
	if (requestCode == REQUEST_PAY) {
	    if (resultCode == RESULT_OK) {
		Update.updateDragoncard(false);
		finish();
	    }
	}
    }

    /** 初始化卡片ViewPager **/
    @SuppressWarnings("deprecation")
    private void initViewpager() {
	// 设置mainpager左右边距
	LinearLayout.LayoutParams vp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
	// Side margins narrow the pager so the card is inset on both sides.
	vp.setMargins(CARD_MARGIN, 0, CARD_MARGIN, 0);

	final LinearLayout layout_parent = (LinearLayout) findViewById(R.id.layout_container);
	// Touches on the container are forwarded to the pager, so a swipe that starts outside the
	// pager's inset bounds still turns pages.
	layout_parent.setOnTouchListener(new View.OnTouchListener() {

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		return viewPager.dispatchTouchEvent(event);
	    }
	});

	LayoutInflater mInflater = getLayoutInflater();
	final ArrayList<View> childView = new ArrayList<View>();

	// Builds one page and one tab indicator per card in list order, keeping indices aligned with
	// cardlist.
	for (int i = 0; i < cardlist.size(); i++) {
	    LinearLayout layout = (LinearLayout) mInflater.inflate(
		    R.layout.viewpager_card, null);
	    ImageView iv_card = (ImageView) layout.findViewById(R.id.iv_card);
	    FrameLayout layout_card = (FrameLayout) layout
		    .findViewById(R.id.layout_card);
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_card
		    .getLayoutParams();
	    params.width = CARD_WIDTH;
	    params.height = CARD_HEIGHT;

	    TextView tv_englishname = (TextView) layout
		    .findViewById(R.id.tv_card_username);
	    TextView tv_date = (TextView) layout.findViewById(R.id.tv_card_date);
	    ImageView iv_cardstatus = (ImageView) layout
		    .findViewById(R.id.iv_card_status);
	    tv_englishname.setText(cardlist.get(i).getEnglishname());
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	    // The valid date is expected as year-month-day and shown as day/month/year; if parsing
	    // fails, a stack trace is printed and the inflated text stays.
	    try {
		Date date = sdf.parse(cardlist.get(i).getValidDate());

		String pattern = "dd/MM/yyyy";
		SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
		sdf1.format(date);

		tv_date.setText(sdf1.format(date));
	    } catch (ParseException e1) {
		e1.printStackTrace();
	    }

	    // Each card decodes the same background resource and draws its number at offsets
	    // proportional to the bitmap, e.g. an 840 px wide image gives x = 840 * 0.04761905 = 40
	    // and y at 45% of the height.
	    Bitmap cardimage = BitmapFactory.decodeResource(getResources(),
		    CARD_ID);
	    int w = cardimage.getWidth();
	    int h = cardimage.getHeight();
	    Bitmap bitmap = ImageTools.setCardImage(cardimage,
		    cardlist.get(i).getDragoncardNumber(), getResources(),
		    this, w * 0.04761905f, h * 0.45f, false);
	    iv_card.setImageBitmap(bitmap);
	    // The status string is parsed as an int; codes outside 5–9 leave the status image as
	    // inflated.
	    setCardStatus(iv_cardstatus, Integer.valueOf(cardlist.get(i)
		    .getStatus()));
	    childView.add(layout);

	    ImageView imageView = new ImageView(this);
	    imageView.setLayoutParams(tabParams);
	    imageView.setBackgroundResource(R.drawable.bg_tab_red);
	    layout_tab.addView(imageView, i);
	}

	viewPager.setAdapter(new MyPagerAdapter(childView));
	// Keeps up to three pages on each side of the current one alive instead of re-creating them.
	viewPager.setOffscreenPageLimit(3);

	// Picks the page whose card number equals the extra; if the extra is empty or nothing matches,
	// it stays at page 0.
	int p = 0;
	for (int i = 0; i < cardlist.size(); i++) {
	    if (TextUtils.isEmpty(dragoncode))
		break;
	    if (cardlist.get(i).getDragoncardNumber().equals(dragoncode)) {
		p = i;
		break;
	    }
	}
	viewPager.setPageMargin(p);
	viewPager.setCurrentItem(p);
	// The change listener is attached only after setCurrentItem, so the first page is filled by
	// this direct call.
	setDate(p);
	viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	    @Override
	    public void onPageScrollStateChanged(int state) {

	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The container is redrawn on every scroll step while pages slide.
		if (layout_parent != null) {
		    layout_parent.invalidate();
		}
	    }

	    @Override
	    public void onPageSelected(int position) {
		setDate(position);
	    }

	});
    }

    private void createImage(String qrContent, ImageView iv) {
	try {
	    // 内容为空时不生成二维码
	    if (qrContent == null || "".equals(qrContent)
		    || qrContent.length() < 1) {
		return;
	    }
	    Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
	    // High error correction, UTF-8 content and no quiet-zone margin around the code.
	    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
	    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
	    hints.put(EncodeHintType.MARGIN, 0);
	    BitMatrix bitMatrix = new MultiFormatWriter().encode(qrContent,
		    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);

	    Bitmap[] bitmaps = new Bitmap[1];

	    bitmaps[0] = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
		    Bitmap.Config.ARGB_8888);
	    int iW = QR_WIDTH / 2;
	    int iH = QR_HEIGHT / 2;

	    // A new int array is all zeros, i.e. fully transparent, so only dark modules are painted
	    // opaque black and the background stays transparent.
	    int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

	    for (int y = 0; y < QR_HEIGHT; y++) {
		for (int x = 0; x < QR_WIDTH; x++) {
		    if (bitMatrix.get(x, y)) {
			pixels[y * QR_WIDTH + x] = 0xff000000;
		    }
		}
	    }
	    bitmaps[0].setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
	    // OutOfMemoryError is an Error, not an Exception, so the outer catch would not see it; it
	    // gets its own handler.
	    try {
		iv.setImageBitmap(ImageTools.combineBitmaps(bitmaps, QR_WIDTH,
			iH));
	    } catch (OutOfMemoryError e) {
		e.printStackTrace();
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Marks only the indicator at position as selected; with a single card the row is emptied on
     * every call, so no indicator is shown.
     */
    private void setTab(int position) {
	for (int i = 0; i < layout_tab.getChildCount(); i++) {
	    if (i == position)
		layout_tab.getChildAt(position).setSelected(true);
	    else
		layout_tab.getChildAt(i).setSelected(false);
	}
	if (cardlist != null && cardlist.size() == 1) {
	    layout_tab.removeAllViews();
	}
    }

    /**
     * Status codes 5 to 9 each map to one image; any other code leaves the view untouched.
     */
    private void setCardStatus(ImageView iv, int state) {
	switch (state) {
	case 5:
	    iv.setImageResource(R.drawable.card_state5);
	    break;
	case 6:
	    iv.setImageResource(R.drawable.card_state6);
	    break;
	case 7:
	    iv.setImageResource(R.drawable.card_state7);
	    break;
	case 8:
	    iv.setImageResource(R.drawable.card_state8);
	    break;
	case 9:
	    iv.setImageResource(R.drawable.card_state9);
	    break;
	}
    }

    /** 设置卡片信息 **/
    private void setDate(final int page) {
	// Order matters: tabs, then hiding the detail link before a possible asynchronous fetch shows
	// it again, then QR code and text fields.
	setTab(page);
	tv_detail.setVisibility(View.GONE);
	if (cardlist.get(page).isPointDetail())
	    getPointDetail(page);
	createImage(cardlist.get(page).getQrcode(), iv_qrcode); // 设置二维码
	tv_no.setText(cardlist.get(page).getDragoncardNumber());
	tv_user.setText(cardlist.get(page).getChinesename());
	tv_agent.setText(cardlist.get(page).getAgentName());
	tv_point.setText(cardlist.get(page).getPointNum());
	tv_tips.setText(cardlist.get(page).getTips());

	// The English tips are HTML; converting the parsed result with String.valueOf keeps only plain
	// text. When empty, the view keeps its previous text.
	if (!TextUtils.isEmpty(cardlist.get(page).getEn_tips())) {
	    CharSequence html = Html
		    .fromHtml(cardlist.get(page).getEn_tips());
	    String text = String.valueOf(html);
	    tv_en_card_servicetip.setText(text);
	}

	if (cardlist.get(page).getAddPoint().equals("1"))
	    btn_recharge.setVisibility(View.VISIBLE);
	else
	    btn_recharge.setVisibility(View.GONE);

	// The listener is replaced on each page change and captures page, so the popup always uses the
	// card on screen.
	btn_recharge.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		// With no price yet, this tap only fetches it; the popup opens on a later tap once
		// onSuccess has set pointPrice.
		if (pointPrice == 0)
		    getPrice(true);
		else
		    showRechagePW(cardlist.get(page).getDragoncardNumber());
	    }
	});
	// A card with no Chinese name opens the blocking name dialog every time its page is selected.
	if (TextUtils.isEmpty(cardlist.get(page).getChinesename())) {
	    dialogInputName(page);
	}
    }

    private void getPointDetail(int page) {

	// Uses this card's number, not the dragoncode field from the intent.
	final String dragoncode = cardlist.get(page).getDragoncardNumber();
	if (map_Detail == null) {
	    map_Detail = new HashMap<String, String>();
	}

	// On a cache hit, the detail is parsed right away; otherwise it is posted for, and the raw
	// JSON is cached before parsing.
	if (map_Detail.containsKey(dragoncode)) {
	    analyzePointDetail(dragoncode);
	} else {
	    String url = "https://m.api-host.example/VirtualCard-v4/card/getPointDetail";
	    RequestParams params = new RequestParams();
	    params.addBodyParameter("dragoncode", dragoncode);
	    MyHttpClient.post(url, true, params, new HttpCallBack(false) {

		@Override
		public void onSuccess(JSONObject jsonObject) {
		    map_Detail.put(dragoncode, jsonObject.toString());
		    analyzePointDetail(dragoncode);
		}
	    });
	}

    }

    private void analyzePointDetail(String dragoncode) {
	// Each element of "list" becomes a map of four strings; a missing key throws JSONException,
	// which stops the loop and leaves the link's visibility unchanged.
	detail_list = new ArrayList<HashMap<String, String>>();
	try {
	    JSONObject json = new JSONObject(map_Detail.get(dragoncode));
	    JSONArray jsonArray = json.getJSONArray("list");

	    for (int i = 0; i < jsonArray.length(); i++) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("originalValue", jsonArray.getJSONObject(i)
			.getString("originalValue"));
		hashMap.put("createTime", jsonArray.getJSONObject(i).getString(
			"createTime"));
		hashMap.put("expiry",
			jsonArray.getJSONObject(i).getString("expiry"));
		hashMap.put("residualValue",
			jsonArray.getJSONObject(i).getString("residualValue"));
		detail_list.add(hashMap);
	    }
	    // The link shows only if there are records and the parsed card is still the current page,
	    // because a response can arrive after the user has swiped away.
	    if (jsonArray.length() > 0
		    && cardlist.get(viewPager.getCurrentItem())
			    .getDragoncardNumber().equals(dragoncode)) {
		tv_detail.setVisibility(View.VISIBLE);
	    } else {
		tv_detail.setVisibility(View.GONE);
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    private void showPointDetail() {
	// The from/to arrays are matched by position: residualValue to tv_residualValue, originalValue
	// to tv_originalValue, and so on.
	SimpleAdapter adapter = new SimpleAdapter(this, detail_list,
		R.layout.item_card_point_detail, new String[] {
			"residualValue", "originalValue", "createTime",
			"expiry" }, new int[] { R.id.tv_residualValue,
			R.id.tv_originalValue, R.id.tv_createTime,
			R.id.tv_expiry });
	LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
		R.layout.layout_point_detail, null);
	ListView lv_point = (ListView) layout.findViewById(R.id.lv_detail);
	lv_point.setAdapter(adapter);
	PopupWindow pw = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
	pw.setAnimationStyle(R.style.popwindow_bottom_anim);
	// A background drawable is set together with outside-touchable, so tapping outside the popup
	// dismisses it.
	ColorDrawable cd = new ColorDrawable(0x00000000);
	pw.setBackgroundDrawable(cd);
	WindowManager.LayoutParams lp = getWindow().getAttributes();
	// Dims the window to 30% while the popup is open; onDismiss restores full opacity.
	lp.alpha = 0.3f;
	getWindow().setAttributes(lp);
	pw.showAtLocation(findViewById(R.id.layout_main), Gravity.BOTTOM
		| Gravity.CENTER_HORIZONTAL, 0, 0);
	pw.setFocusable(true);
	pw.setTouchable(true);
	pw.setOutsideTouchable(true);
	pw.update();

	pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

	    @Override
	    public void onDismiss() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	    }
	});
    }

    /**
     * Sends no parameters and stores pointPrice and symbol; on a JSON error the previous values,
     * possibly zero and null, stay.
     */
    private void getPrice(boolean showdialog) {
	String url = "https://m.api-host.example/VirtualCard-v5/order/getPointPrice";
	RequestParams params = new RequestParams();
	MyHttpClient.post(url, params, new HttpCallBack(showdialog) {

	    @Override
	    public void onSuccess(JSONObject jsonObject) {
		try {
		    pointPrice = jsonObject.getDouble("pointPrice");
		    symbol = jsonObject.getString("symbol");
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	    }
	});
    }

    private void recharge(String dragoncode, String point) {
	String url = "https://m.api-host.example/VirtualCard-v4/order/chargePoint";
	RequestParams params = new RequestParams();
	params.addBodyParameter("dragoncode", dragoncode);
	params.addBodyParameter("point", point);
	// On success, the picker popup closes and PayActivity opens for REQUEST_PAY with the returned
	// order number.
	MyHttpClient.post(url, true, params, new HttpCallBack() {

	    @Override
	    public void onSuccess(JSONObject jsonObject) {
		try {
		    if (pw_r != null)
			pw_r.dismiss();
		    String orderNo = jsonObject.getString("orderNo");
		    Intent intent = new Intent(UserCardUseActivity.this,
			    PayActivity.class);
		    intent.putExtra("orderNo", orderNo);
		    startActivityForResult(intent, REQUEST_PAY);
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	    }
	});

    }

    private void showRechagePW(String dragoncode) {

	LinearLayout m_layout = (LinearLayout) getLayoutInflater().inflate(
		R.layout.layout_card_recharge, null);
	// A new popup is built on each call and kept in pw_r, so recharge can dismiss it after the
	// order is created.
	pw_r = new PopupWindow(m_layout, LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
	ColorDrawable cd = new ColorDrawable(0x00000000);
	pw_r.setBackgroundDrawable(cd);
	WindowManager.LayoutParams lp = getWindow().getAttributes();
	lp.alpha = 0.3f;
	getWindow().setAttributes(lp);
	pw_r.setAnimationStyle(R.style.popwindow_bottom_anim);
	pw_r.showAtLocation(findViewById(R.id.layout_main), Gravity.BOTTOM,
		0, 0);
	pw_r.setFocusable(true);
	pw_r.setTouchable(true);
	pw_r.setOutsideTouchable(true);
	pw_r.update();

	tv_dragoncode = (TextView) m_layout.findViewById(R.id.tv_dragoncode);
	tv_dragoncode.setText(dragoncode);
	// Local view for the point count, separate from the tv_point field in the detail panel.
	final TextView tv_point = (TextView) m_layout
		.findViewById(R.id.tv_number);
	tv_point.setText(new StringBuilder().append(point).toString());
	final TextView tv_amount = (TextView) m_layout
		.findViewById(R.id.tv_amount);
	tv_amount.setText(new StringBuilder().append(symbol)
		.append(point * pointPrice).toString());
	ImageButton btn_add = (ImageButton) m_layout.findViewById(R.id.btn_add);
	ImageButton btn_sub = (ImageButton) m_layout.findViewById(R.id.btn_sub);
	Button btn_submit = (Button) m_layout.findViewById(R.id.btn_submit);
	btn_add.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		// Caps at 99; the amount is recomputed from the clamped count.
		point++;
		if (point > 99)
		    point = 99;
		tv_point.setText(new StringBuilder().append(point).toString());
		tv_amount.setText(new StringBuilder().append(symbol)
			.append(point * pointPrice).toString());
	    }
	});
	btn_sub.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		point--;
		// Floors at 1, so an order can never be for fewer than one point.
		if (point < 1)
		    point = 1;
		tv_point.setText(new StringBuilder().append(point).toString());
		tv_amount.setText(new StringBuilder().append(symbol)
			.append(point * pointPrice).toString());
	    }
	});
	btn_submit.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		// The card number is read back from the popup's text, which was set to this card when the
		// popup opened.
		recharge(tv_dragoncode.getText().toString(),
			new StringBuilder().append(point).toString());
	    }
	});

	pw_r.setOnDismissListener(new PopupWindow.OnDismissListener() {

	    @Override
	    public void onDismiss() {
		Log.i("dismiss", "dismiss");
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
		// Resets the count so the next popup starts at one point.
		point = 1;
	    }
	});

    }

    private void dialogInputName(final int position) {
	// Cannot be dismissed by back or an outside tap; the user must confirm a name or leave the
	// screen.
	final DialogEditor dialogEditor = new DialogEditor(this);
	dialogEditor.setCancelable(false);
	dialogEditor.setCanceledOnTouchOutside(false);
	GuestInfo guestInfo = MyApplication.getGuestInfo();
	// If the profile already has a Chinese name, it is filled in and locked, so the user can only
	// confirm it.
	if (!TextUtils.isEmpty(guestInfo.getChineseName())) {
	    dialogEditor.getEditor().setText(guestInfo.getChineseName());
	    dialogEditor.getEditor().setEnabled(false);
	}
	dialogEditor.getTitle().setText(R.string.dialog_notice_wx);
	dialogEditor.getContent().setText(R.string.dialog_input_realname);
	// The editor is dismissed but passed along, so cancelling the confirmation can show it again.
	dialogEditor.getBtnOk().setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		String name = dialogEditor.getEditor().getText().toString()
			.trim();
		dialogNameConfirm(position, dialogEditor, name);
		dialogEditor.dismiss();
	    }
	});
	dialogEditor.getBtnCancel().setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		dialogEditor.dismiss();
		// Cancelling the name entry closes the card screen.
		finish();
	    }
	});
	dialogEditor.getEditor().addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
		    int count) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		// OK is enabled only while the trimmed text is non-empty.
		if (!TextUtils.isEmpty(dialogEditor.getEditor().getText()
			.toString().trim())) {
		    dialogEditor.getBtnOk().setEnabled(true);
		} else {
		    dialogEditor.getBtnOk().setEnabled(false);
		}
	    }
	});
    }

    private void dialogNameConfirm(final int position,
	    final DialogEditor dialogEditor, final String name) {
	final DialogNormal dialog = new DialogNormal(this);

	dialog.setCancelable(false);
	dialog.setCanceledOnTouchOutside(false);
	dialog.getTitle().setText(R.string.dialog_notice_wx);
	// The confirmation text is the format string with the entered name filled in.
	dialog.getContent().setText(
		String.format(getString(R.string.dialog_input_realname_confirm),
			name));
	dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		// Sends the name with the card's number; on success the name is stored on the card and
		// setDate runs again, so it is shown and the name prompt no longer fires.
		String url = "https://m.api-host.example/VirtualCard-v5/user/updateUserInfo";
		RequestParams params = new RequestParams();
		params.addBodyParameter("nameStr", name);
		params.addBodyParameter("dragoncode", cardlist.get(position)
			.getDragoncardNumber());
		MyHttpClient.post(url, true, params, new HttpCallBack(true) {

		    @Override
		    public void onSuccess(JSONObject jsonObject) {
			dialog.dismiss();
			cardlist.get(position).setChinesename(name);
			setDate(position);
			Update.updateUserInfo(true);
		    }
		});
	    }
	});
	dialog.getBtnCancel().setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		// Declining the confirmation returns to the name editor instead of closing the screen.
		dialog.dismiss();
		if (dialogEditor != null)
		    dialogEditor.show();
	    }
	});
    }
}
