/*
 * Shows the details of an airport service item in one of two modes. In list mode (1), items are
 * grouped into AirportDetails categories, and the user can step to the previous or next item
 * within a category or pick any item from a side menu. In single mode (2), one item is shown with
 * the navigation bar and the extra-item list hidden. Data comes either from intent extras or from
 * one of two HTTP requests keyed by airport code. setupLayout must bind the views before showItem
 * or showSingleItem runs, and selectedItem, the item on screen, is shared by the arrow listeners,
 * the menu button and the adapter.
 */
package com.lantavo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.deprecated.adapter.AirportDetailsAdapter;
import com.lantavo.deprecated.http.HttpCallback;
import com.lantavo.deprecated.http.HttpRequest;
import com.lantavo.deprecated.http.RequestParams;
import com.lantavo.entity.AirportDetails;
import com.lantavo.entity.AirportDetailsItem;
import app.util.StringUtils;
import com.lantavo.ui.TitleBar;
import com.lantavo.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirportItemDetailsActivity
  extends BaseActivity
{
  private final int listMode = 1;
  private final int singleMode = 2;
  private AirportDetailsAdapter adapter;
  private RelativeLayout bottomLayout;
  private FrameLayout closeLayout;
  /**
   * Item to show first: taken from the extras, resolved by findItem after parsing, or built from
   * the contact-information response.
   */
  private AirportDetailsItem currentItem;
  /**
   * Categories for list mode; stays null on the extras single-mode path and the
   * contact-information path.
   */
  private ArrayList<AirportDetails> detailsList;
  private TextView descriptionText;
  private LinearLayout menuLayout;
  private TextView nameText;
  private ImageView nextIcon;
  private ImageView menuIcon;
  /**
   * Set only by showItem, so it stays null until the first item is shown in list mode.
   */
  private AirportDetailsItem selectedItem;
  private FrameLayout addViewContainer;
  private LinearLayout addItemLayout;
  private ListView broadsideListView;
  private ImageView prevIcon;
  private TitleBar titleBar;
  private TextView titleText;
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_airport_details_item);
    bundle = getIntent().getExtras();
    titleBar = ((TitleBar)findViewById(R.id.titleBar));
    if (bundle != null)
    {
      // isAction "1" loads from the network; hasFirstClassTitle "0" fetches only contact
      // information for single mode, and any other value fetches the categories for list mode.
      if ((bundle.containsKey("isAction")) && ("1".equals(bundle.getString("isAction"))) && (bundle.containsKey("hasFirstClassTitle"))) {
        if ("0".equals(bundle.getString("hasFirstClassTitle"))) {
          loadContactInfo(true, bundle.getString("airportCode"));
        } else {
          // Created before the request because parseDetailsList calls clear() on it when the
          // response arrives.
          detailsList = new ArrayList<AirportDetails>();
          loadAirportTitle(bundle.getString("airportCode"), true, bundle.getString("code"), bundle.getString("type"));
        }
      }
      else
      {
        if ((bundle.containsKey("isList")) && (bundle.getBoolean("isList")))
        {
          if ((bundle.containsKey("AirportDetails")) && (bundle.containsKey("AirportDetailsItem")))
          {
            detailsList = ((ArrayList)bundle.get("AirportDetails"));
            // drop a trailing entry of item type "1"
            if ((detailsList.size() - 1 > 0) && (detailsList.get(detailsList.size() - 1).getItemType().equals("1"))) {
              detailsList.remove(detailsList.size() - 1);
            }
            currentItem = ((AirportDetailsItem)bundle.get("AirportDetailsItem"));
            setupLayout(1);
          }
          else
          {
            ToastUtil.show(getString(R.string.airport_hint5));
            finish();
          }
        }
        else if ((bundle.containsKey("isList")) && (!bundle.getBoolean("isList")))
        {
          if (bundle.containsKey("AirportDetailsItem")) {
            currentItem = ((AirportDetailsItem)bundle.get("AirportDetailsItem"));
            setupLayout(2);
          } else {
            ToastUtil.show(getString(R.string.airport_hint5));
            finish();
          }
        }
        else
        {
          ToastUtil.show(getString(R.string.airport_hint5));
          finish();
        }
        // Only this extras path sets the title here; the network paths set it from the response.
        if ((bundle.containsKey("chinese")) && (!StringUtils.isEmpty(bundle.getString("chinese")))) {
          titleBar.setTitle(bundle.getString("chinese"));
        } else {
          titleBar.setTitle(bundle.getString(""));
        }
      }
    }
    else
    {
      ToastUtil.show(getString(R.string.airport_hint5));
      finish();
    }
  }
  
  /**
   * Binds the views shared by both modes. Mode 1 wires navigation and shows currentItem, mode 2
   * shows currentItem alone, and any other value only binds.
   */
  private void setupLayout(int mode)
  {
    menuLayout = ((LinearLayout)findViewById(R.id.layout_menu));
    broadsideListView = ((ListView)findViewById(R.id.lv_airport_broadside));
    closeLayout = ((FrameLayout)findView(R.id.layout_close, true));
    addViewContainer = ((FrameLayout)findViewById(R.id.layout_airport_addview));
    menuIcon = ((ImageView)findView(R.id.iv_airport_menu, true));
    prevIcon = ((ImageView)findViewById(R.id.iv_airport_past));
    nextIcon = ((ImageView)findViewById(R.id.iv_airport_next));
    bottomLayout = ((RelativeLayout)findViewById(R.id.layout_airport_bottom));
    switch (mode)
    {
    default: 
      break;
    case 2: 
      showSingleItem();
      break;
    case 1: 
      setupListeners();
    }
  }
  
  public void onBackPressed()
  {
    // An open side menu takes the first back press and only closes; the next press leaves.
    if ((menuLayout != null) && (menuLayout.getVisibility() == View.VISIBLE)) {
      menuLayout.setVisibility(View.GONE);
    } else {
      super.onBackPressed();
    }
  }
  
  public void onClick(View view)
  {
    super.onClick(view);
    switch (view.getId())
    {
    default: 
      break;
    case R.id.layout_close: 
      menuLayout.setVisibility(View.GONE);
      break;
    case R.id.iv_airport_menu: 
      // Ignored before anything is shown, because findDetailsOf would need selectedItem.
      if ((detailsList == null) || (selectedItem == null)) {
        return;
      }
      menuLayout.setVisibility(View.VISIBLE);
      // Resets every category to "0" so that only the category holding the shown item is marked
      // selected.
      for (int i = 0; i < detailsList.size(); i++) {
        detailsList.get(i).setIsSelect("0");
      }
      // If no category matches, findDetailsOf returns a fresh object, so this mark lands on
      // nothing in detailsList.
      findDetailsOf(selectedItem).setIsSelect("1");
      adapter.setSelectedItem(selectedItem);
    }
  }
  
  /**
   * showItem must run before the adapter is built so that selectedItem is non-null when it is
   * passed to the constructor.
   */
  public void setupListeners()
  {
    nextIcon.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        ArrayList<AirportDetailsItem> list = findDetailsOf(selectedItem).getList();
        // Moves only within the shown item's category. For example, with three items and the shown
        // one at index 2, 2 + 1 < 3 is false, so the end-of-list hint appears.
        if (indexOfItem(list, selectedItem) + 1 < list.size()) {
          showItem(findDetailsOf(selectedItem), list.get(indexOfItem(list, selectedItem) + 1));
        } else {
          ToastUtil.show(getString(R.string.airport_hint3));
        }
      }
    });
    prevIcon.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        ArrayList<AirportDetailsItem> list = findDetailsOf(selectedItem).getList();
        // At index 0, 0 - 1 is negative, so the start-of-list hint appears instead of moving.
        if (indexOfItem(list, selectedItem) - 1 >= 0) {
          showItem(findDetailsOf(selectedItem), list.get(indexOfItem(list, selectedItem) - 1));
        } else {
          ToastUtil.show(getString(R.string.airport_hint4));
        }
      }
    });
    showItem(findDetailsOf(currentItem), currentItem);
    
    adapter = new AirportDetailsAdapter(this, detailsList, selectedItem)
    {
      @Override
      public void onItemClick(View view)
      {
        // The adapter puts the item in each row's tag, so the row carries everything needed to
        // show it.
        AirportDetailsItem item = (AirportDetailsItem)view.getTag();
        showItem(findDetailsOf(item), item);
        menuLayout.setVisibility(View.GONE);
      }
    };
    broadsideListView.setAdapter(adapter);
  }
  
  /**
   * Matches by code rather than by identity, so the first item sharing a code wins; returns -1
   * when no code matches.
   */
  public int indexOfItem(ArrayList<AirportDetailsItem> list, AirportDetailsItem item)
  {
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).getCode().equals(item.getCode())) {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Links an item to its category through parentType, which parseDetailsList copies from the
   * category's type, and returns a new empty object instead of null when nothing matches.
   */
  public AirportDetails findDetailsOf(AirportDetailsItem item)
  {
    for (int i = 0; i < detailsList.size(); i++)
    {
      AirportDetails details = detailsList.get(i);
      if (item.getParentType().equals(details.getTypeName())) {
        return details;
      }
    }
    return new AirportDetails();
  }
  
  /**
   * Searches the category whose typeName equals typeName, then matches code inside it. On failure
   * it finishes the activity and returns a blank item, and callers still proceed with that item
   * because finish() does not stop the current method.
   */
  public AirportDetailsItem findItem(String typeName, String code)
  {
    for (int i = 0; i < detailsList.size(); i++)
    {
      AirportDetails details = detailsList.get(i);
      if (typeName.equals(details.getTypeName()))
      {
        ArrayList<AirportDetailsItem> list = details.getList();
        for (int j = 0; j < list.size(); j++) {
          if (code.equals(list.get(j).getCode())) {
            return list.get(j);
          }
        }
      }
    }
    finish();
    ToastUtil.show("页面错误");
    return new AirportDetailsItem();
  }
  
  /**
   * Clears the container first, so each call replaces the previous page rather than stacking onto
   * it. Passing the container as the root attaches the inflated layout and returns the container.
   */
  public void showItem(AirportDetails details, AirportDetailsItem item)
  {
    addViewContainer.removeAllViews();
    selectedItem = item;
    ArrayList<AirportDetailsItem> list = details.getList();
    View view = View.inflate(this, R.layout.layout_airport_type1, addViewContainer);
    titleText = ((TextView)view.findViewById(R.id.tv_text1));
    nameText = ((TextView)view.findViewById(R.id.tv_text2));
    descriptionText = ((TextView)view.findViewById(R.id.tv_text3));
    addItemLayout = ((LinearLayout)view.findViewById(R.id.layout_add_item));
    titleText.setText(details.getTitle());
    nameText.setText(item.getName());
    descriptionText.setText(item.getDescription());
    // list the items that follow the shown one
    for (int i = 0; i < list.size(); i++)
    {
      AirportDetailsItem otherItem = list.get(i);
      // For codes A, B, C with B shown, i = 0 is before B's index 1, i = 1 is B itself, and only C
      // gets a row.
      if ((i >= indexOfItem(list, item)) && (!otherItem.getCode().equals(item.getCode())))
      {
        View itemView = View.inflate(this, R.layout.item_airport_text, null);
        // Two separate tag ids keep the category and the item on the row, so its click can rebuild
        // the page for that item.
        itemView.setTag(R.id.airport_list, details);
        itemView.setTag(R.id.airport_item, otherItem);
        ((TextView)itemView.findViewById(R.id.tv_item_text)).setText(otherItem.getName());
        itemView.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View clickedView)
          {
            showItem((AirportDetails)clickedView.getTag(R.id.airport_list), (AirportDetailsItem)clickedView.getTag(R.id.airport_item));
          }
        });
        addItemLayout.addView(itemView);
      }
    }
  }
  
  /**
   * Does not clear the container first and shows a fixed header instead of a category title,
   * because it needs no categories.
   */
  public void showSingleItem()
  {
    bottomLayout.setVisibility(View.GONE);
    View view = View.inflate(this, R.layout.layout_airport_type1, addViewContainer);
    titleText = ((TextView)view.findViewById(R.id.tv_text1));
    nameText = ((TextView)view.findViewById(R.id.tv_text2));
    descriptionText = ((TextView)view.findViewById(R.id.tv_text3));
    addItemLayout = ((LinearLayout)view.findViewById(R.id.layout_add_item));
    titleText.setText("常用");
    nameText.setText(currentItem.getName());
    descriptionText.setText(currentItem.getDescription());
    addItemLayout.setVisibility(View.GONE);
  }
  
  /**
   * Posts the airport code, then parses categories from data and sets the title bar from name,
   * falling back to a single space. If data itself is missing, the parse never runs and no layout
   * is set up.
   */
  public void loadAirportTitle(final String airportCode, boolean showProgress, final String code, final String type)
  {
    RequestParams params = new RequestParams();
    params.put("airportCode", airportCode);
    HttpRequest.request("https://test204.service.example/VirtualCard-v7/airportInfo/title", params, new HttpCallback(showProgress)
    {
      @Override
      public void onSuccess(JSONObject response)
      {
        String title = " ";
        try
        {
          JSONObject data = response.getJSONObject("data");
          parseDetailsList(data, code, type);
          if (data.has("name")) {
            title = data.getString("name");
          } else {
            title = " ";
          }
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        titleBar.setTitle(title);
      }
    });
  }
  
  /**
   * The response's title becomes the item's name, and its name goes to the title bar. Fields are
   * read in order, so a failure on description leaves name and title at " ". setupLayout(2) runs
   * on every successful response.
   */
  private void loadContactInfo(boolean showProgress, String airportCode)
  {
    RequestParams params = new RequestParams();
    params.put("airportCode", airportCode);
    HttpRequest.request("https://test204.service.example/VirtualCard-v7/airportInfo/contactInformation", params, new HttpCallback(showProgress)
    {
      @Override
      public void onSuccess(JSONObject response)
      {
        AirportItemDetailsActivity.this.currentItem = new AirportDetailsItem();
        String description = " ";
        String name = " ";
        String title = " ";
        try
        {
          description = response.getJSONObject("data").getJSONObject("list").getString("description");
          name = response.getJSONObject("data").getString("name");
          title = response.getJSONObject("data").getString("title");
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        currentItem.setName(title);
        currentItem.setDescription(description);
        titleBar.setTitle(name);
        setupLayout(2);
      }
    });
  }
  
  /**
   * Each list entry becomes a category with isSelect and itemType "0", typeName from type and
   * title from name. Each element of its title array becomes an item. Any missing key becomes "".
   */
  public void parseDetailsList(JSONObject data, String code, String type)
  {
    detailsList.clear();
    try
    {
      // A missing or empty list leaves detailsList empty and sets up no layout at all.
      if ((data.has("list")) && (data.getJSONArray("list").length() > 0))
      {
        JSONArray listArray = data.getJSONArray("list");
        int i = 0;
        while (i < listArray.length())
        {
          AirportDetails details = new AirportDetails();
          details.setIsSelect("0");
          JSONObject typeObject = listArray.getJSONObject(i);
          details.setItemType("0");
          String value;
          if (typeObject.has("type")) {
            value = typeObject.getString("type");
          } else {
            value = "";
          }
          details.setTypeName(value);
          if (typeObject.has("name")) {
            value = typeObject.getString("name");
          } else {
            value = "";
          }
          details.setTitle(value);
          JSONArray titleArray;
          if (typeObject.has("title")) {
            titleArray = typeObject.getJSONArray("title");
          } else {
            titleArray = new JSONArray();
          }
          ArrayList<AirportDetailsItem> items = new ArrayList<AirportDetailsItem>();
          for (int j = 0; j < titleArray.length(); j++)
          {
            JSONObject itemObject = titleArray.getJSONObject(j);
            AirportDetailsItem item = new AirportDetailsItem();
            if (itemObject.has("code")) {
              value = itemObject.getString("code");
            } else {
              value = "";
            }
            item.setCode(value);
            if (itemObject.has("description")) {
              value = itemObject.getString("description");
            } else {
              value = "";
            }
            item.setDescription(value);
            if (itemObject.has("name")) {
              value = itemObject.getString("name");
            } else {
              value = "";
            }
            item.setName(value);
            // The item's parentType is copied from the enclosing category's type, which is what
            // findDetailsOf matches on later.
            if (typeObject.has("type")) {
              value = typeObject.getString("type");
            } else {
              value = "";
            }
            item.setParentType(value);
            items.add(item);
          }
          details.setList(items);
          detailsList.add(details);
          i += 1;
        }
        // type and code come from the extras and pick the start item. A JSONException inside the
        // loop skips this and leaves a partial list.
        currentItem = findItem(type, code);
        setupLayout(1);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
