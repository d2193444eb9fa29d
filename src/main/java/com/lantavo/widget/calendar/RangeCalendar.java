/*
 * Shows a scrolling calendar of months and lets the user pick a start day and an end day. At
 * construction, buildDays makes one flat list of month headers, blank placeholders and day items,
 * running from the current month to five months ahead. A seven-column grid shows that list, and
 * each header takes a full row. Every tap on a cell goes through selectDay to handleDaySelection,
 * which moves items between states. The adapter draws each state in its own colours, and a
 * finished range is passed to the OnDateSelectedListener. selectRange replays the same taps for
 * given dates.
 */
package com.lantavo.widget.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.BaseActivity;

/**
 * 日期范围选择器
 *
 */
public class RangeCalendar extends FrameLayout {
  RecyclerView recyclerView;
  CalendarAdapter adapter;
  /**
   * Start of the current selection; null until the first accepted tap. It is the same object held
   * in adapter.items, so changing its state changes what is drawn on the next bind.
   */
  private BaseActivity selectedStart;
  /**
   * Set only once a start exists; while it is non-null, the next accepted tap begins a new
   * selection.
   */
  private BaseActivity selectedEnd;
  OnDateSelectedListener dateSelectedListener;
  /**
   * When false, the same day may be tapped twice to end the selection on it, and an earlier day
   * becomes the end instead of replacing the start.
   */
  boolean rangeEnabled = true;





  public RangeCalendar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }
  /**
   * Entry point used by the item click listener; it only forwards to the private selection logic.
   */
  static void selectDay(RangeCalendar calendar ,BaseActivity day){
    calendar.handleDaySelection(day);
  }
  /**
   * 构建日期列表
   * @return 日期集合
   */
  private List<BaseActivity> buildDays(String pickUpDate,String returnDate) {
    // Both arguments are ignored; the list always starts from the current month of today.
    List<BaseActivity> days = new ArrayList<>();
    try {
      Calendar contentCalendar = Calendar.getInstance();
      Calendar instance = Calendar.getInstance();
      SimpleDateFormat calendarDateFormat = new SimpleDateFormat("yyyy-MM-dd");
      SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy年MM月");
      Date startDate = new Date();
      instance.setTime(startDate);
      // The last day shown is today's day of month, five months ahead.
      instance.add(Calendar.MONTH, 5);
      Date endDate = new Date(instance.getTimeInMillis());
      Log.d("Calendar", "startDate:" + calendarDateFormat.format(startDate) + "----------endDate:" + calendarDateFormat.format(endDate));
      String endDateStr = calendarDateFormat.format(endDate);
      // Formatting and then parsing with the yyyy-MM-dd pattern drops the time of day, so both
      // bounds become midnight and compare by date alone.
      Date endDate1 = calendarDateFormat.parse(endDateStr);
      String startDateStr = calendarDateFormat.format(startDate);
      Date startDate1 = calendarDateFormat.parse(startDateStr);
      instance.setTime(startDate1);
      contentCalendar.setTime(startDate1);


      Log.d("Calendar", "startDateStr:" + startDateStr + "---------endDate:" + calendarDateFormat.format(endDate1));
      Log.d("Calendar", "endDateStr:" + endDateStr + "---------endDate:" + calendarDateFormat.format(endDate1));
      // Moving to the 1st of the month makes each pass of the loop build one whole month. For
      // example, if today is the 15th, the months from this one through the fifth month ahead all
      // have a 1st that is at or before the end date, so six month blocks are built.
      instance.set(Calendar.DATE, 1);
      while (instance.getTimeInMillis() <= endDate1.getTime()) {
        //每个月的开始日期都进行显示
        BaseActivity monthBaseActivity = new BaseActivity();
        monthBaseActivity.setDate(instance.getTime());
        monthBaseActivity.setMonthTitle(simpleDateFormat1.format(monthBaseActivity.getDate()));
        monthBaseActivity.setType(BaseActivity.TYPE_MONTH);
        days.add(monthBaseActivity);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(instance.getTime());
        calendar.set(Calendar.DATE, 1);
        //得到本月的开始时间
        Date startTime = instance.getTime();
        //将月份加1
        calendar.add(Calendar.MONTH, 1);
        //得到后一个月天数的最后一天日期-就是本月的最后一天日期
        calendar.add(Calendar.DATE, -1);
        Date endTime = calendar.getTime();
        // The calendar steps back to the 1st, so the inner loop walks every day from the 1st to
        // endTime.
        calendar.set(Calendar.DATE, 1);
        Log.d("Calendar", "月份的开始日期:"+calendarDateFormat.format(startTime)
            +"---------结束日期:"+calendarDateFormat.format(endTime));
        //获取月份一日的星期
        while (calendar.getTimeInMillis() <= endTime.getTime()) {
          // The grid puts Sunday in the first column, so the 1st is pushed right by one blank cell
          // per day after Sunday. A 1st that falls on Wednesday (DAY_OF_WEEK 4) gets three blanks,
          // and a Sunday gets none.
          if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
            //1是星期天，2是星期一，3是星期二，4是星期三，5是星期四，6是星期五，7是星期六
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
              case 2:
                addPlaceholders(days, 1, monthBaseActivity.getMonthTitle());
                break;
              case 3:
                addPlaceholders(days, 2, monthBaseActivity.getMonthTitle());
                break;
              case 4:
                addPlaceholders(days, 3, monthBaseActivity.getMonthTitle());
                break;
              case 5:
                addPlaceholders(days, 4, monthBaseActivity.getMonthTitle());
                break;
              case 6:
                addPlaceholders(days, 5, monthBaseActivity.getMonthTitle());
                break;
              case 7:
                addPlaceholders(days, 6, monthBaseActivity.getMonthTitle());
                break;

            }
          }
           BaseActivity baseActivity = new BaseActivity();
           baseActivity.setDate(calendar.getTime());
           baseActivity.setDayText("" + calendar.get(Calendar.DAY_OF_MONTH));
           baseActivity.setMonthTitle(monthBaseActivity.getMonthTitle());
           baseActivity.setWeekday(calendar.get(Calendar.DAY_OF_WEEK));

          // contentCalendar holds today at midnight, so only earlier days are disabled and today
          // can still be picked.
          if (calendar.before(contentCalendar)){
            baseActivity.setState(BaseActivity.STATE_DISABLED);
          }
           days.add(baseActivity);
          //当遍历到月份最后一天时候添加空日期
          if (calendar.getTimeInMillis() == endTime.getTime()) {
            // After the last day of the month, blanks fill the rest of its week, so the next month
            // header starts a clean row. A month ending on Thursday (5) gets two blanks, and one
            // ending on Saturday gets none.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
              case 6:
                addPlaceholders(days, 1, monthBaseActivity.getMonthTitle());
                break;
              case 5:
                addPlaceholders(days, 2, monthBaseActivity.getMonthTitle());
                break;
              case 4:
                addPlaceholders(days, 3, monthBaseActivity.getMonthTitle());
                break;
              case 3:
                addPlaceholders(days, 4, monthBaseActivity.getMonthTitle());
                break;
              case 2:
                addPlaceholders(days, 5, monthBaseActivity.getMonthTitle());
                break;
              case 1:
                addPlaceholders(days, 6, monthBaseActivity.getMonthTitle());
                break;

            }
          }
          calendar.add(Calendar.DATE, 1);
        }
        Log.d("Calendar","日期"+calendarDateFormat.format(instance.getTime())+"----周几"+weekdayName(instance.get(Calendar.DAY_OF_WEEK) + ""));
        instance.add(Calendar.MONTH, 1);

      }

    } catch (Exception e) {
    }
    return days;
  }
  /**
   * Maps a DAY_OF_WEEK number given as text (1 is Sunday, up to 7 for Saturday) to its Chinese
   * weekday character for logging. Any other text is returned unchanged.
   */
  private String weekdayName(String name) {
    if ("1".equals(name)) {
      return "天";
    }
    if ("2".equals(name)) {
      return "一";
    }
    if ("3".equals(name)) {
      return "二";
    }
    if ("4".equals(name)) {
      return "三";
    }
    if ("5".equals(name)) {
      return "四";
    }
    if ("6".equals(name)) {
      return "五";
    }
    if ("7".equals(name)) {
      return "六";
    }
    return name;
  }
  //添加空日期
  private void addPlaceholders(List<BaseActivity> days, int count, String monthTitle) {
    // Blanks carry only the month title and no date or day text, so the selection code skips them.
    for (int i = 0; i < count; i++) {
      BaseActivity baseActivity22 = new BaseActivity();
      baseActivity22.setMonthTitle(monthTitle);
      days.add(baseActivity22);
    }
  }
  private void initViews(Context context) {

    addView(LayoutInflater.from(context).inflate(R.layout.item_calendar, this, false));

    recyclerView = findViewById(R.id.recyclerView);

    adapter = new CalendarAdapter();

    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7);

    // Month headers span all seven columns, so each month starts on a new row. This lookup reads
    // adapter.items, so the list must be filled before the grid lays out.
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
          if(BaseActivity.TYPE_MONTH==adapter.items.get(position).getType()){
            return 7;
          }else {
            return 1;
          }

      }
    });
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.setAdapter(adapter);
    // The items are filled in the constructor, before the first layout pass asks for span sizes.
    adapter.items.addAll(buildDays("",""));
    adapter.setOnItemClickListener(new CalendarAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // The position comes from the holder's layout position, which matches the items index
        // because the list is only changed in place.
        selectDay(RangeCalendar.this,adapter.items.get(position));
      }
    });
  }

  /**
   * Only day cells with non-empty day text that are not disabled are accepted. Taps on headers,
   * blanks and past days do nothing, not even a redraw.
   */
  private void handleDaySelection(BaseActivity day) {
    //点击未禁用的可用日期
    if (day.getType()!=BaseActivity.TYPE_MONTH &&!TextUtils.isEmpty(day.getDayText())&&day.getState()!=BaseActivity.STATE_DISABLED){

       if (selectedStart==null){
         selectedStart=day;
         day.setState(BaseActivity.STATE_START);
       }else if (selectedEnd==null) {
         //范围模式下再次点击开始日期不做处理
         if (!rangeEnabled || selectedStart!=day){
           // In range mode, tapping a day before the start moves the start there and still waits
           // for an end.
           if (rangeEnabled && day.getDate().getTime()<selectedStart.getDate().getTime()){
               selectedStart.setState(BaseActivity.STATE_NORMAL);
               selectedStart=day;
               day.setState(BaseActivity.STATE_START);
           }else {
             // Finishing the selection marks the end, colours the days in between, and then
             // reports both dates.
             selectedEnd=day;
             day.setState(BaseActivity.STATE_END);
             highlightRange();
             //是否有日期范围监听
             if (dateSelectedListener!=null){
               dateSelectedListener.onDateRangeSelected(selectedStart.getDate(),selectedEnd.getDate());
             }
           }
         }
       }else if (selectedStart!=null&&selectedEnd!=null){
         // The old range must be cleared while both old ends are still set, because
         // clearRangeHighlight finds its bounds by looking them up in the list.
         clearRangeHighlight();
         selectedStart.setState(BaseActivity.STATE_NORMAL);
         selectedEnd.setState(BaseActivity.STATE_NORMAL);
         selectedStart=day;
         day.setState(BaseActivity.STATE_START);
         selectedEnd=null;
       }
      // Every accepted tap can change many cells between the two ends, so the whole list is
      // redrawn rather than single items.
      adapter.notifyDataSetChanged();
    }

  }
  // 清除旧范围的高亮
  private void clearRangeHighlight(){
    // The list positions of the two ends mark the range. Every item strictly between them is
    // reset, headers and blanks included. If the end comes before the start, the loop does not
    // run.
    if (selectedEnd != null && selectedStart != null) {
      int startIndex = adapter.items.indexOf(selectedStart);
      int endIndex = adapter.items.indexOf(selectedEnd);
      for (int i = startIndex + 1; i < endIndex; i++) {
        adapter.items.get(i).setState(BaseActivity.STATE_NORMAL);
      }
    }
  }
  /* 高亮显示范围内的日期: */
  private void highlightRange() {
    // This works by list position, not by date, so month headers and blanks between the ends also
    // fall inside the loop.
    if (selectedEnd != null && selectedStart != null) {
      int startIndex = adapter.items.indexOf(selectedStart);
      int endIndex = adapter.items.indexOf(selectedEnd);
      for (int i = startIndex + 1; i < endIndex; i++) {
        BaseActivity baseActivity = adapter.items.get(i);
        // Items with empty day text keep their state, so headers and blanks are not drawn as in
        // range.
        if (!TextUtils.isEmpty(baseActivity.getDayText())){
          baseActivity.setState(BaseActivity.STATE_IN_RANGE);
        }
      }
    }
  }

  /**
   * 清除所有选定的日期  将开始日期与结束日期的状态置为普通状态
   */
  public void clearSelection(){
     // The highlight is cleared first, because it needs both old ends to find its bounds.
     clearRangeHighlight();
    if ( selectedStart != null)selectedStart.setState(BaseActivity.STATE_NORMAL);
    if ( selectedEnd != null)  selectedEnd.setState(BaseActivity.STATE_NORMAL);
    selectedStart = null;
    selectedEnd = null;
  }
  public void selectRange(Date startDate,Date endDate){
     if (startDate!=null&&endDate!=null){
       // This compares object references, so two different Date objects for the same day still
       // leave range mode on.
       if (startDate==endDate){
         rangeEnabled=false;
       }else {
         rangeEnabled=true;
       }
       // Dates are matched by their default-locale date string, so the time of day is ignored.
       DateFormat dateInstance = DateFormat.getDateInstance();
       String format1 = dateInstance.format(startDate);
       String format2 = dateInstance.format(endDate);
       // Items are visited in list order, and each match is a simulated tap on top of the current
       // selection. If endDate is earlier than startDate, its cell is met first, becomes the
       // start, and the method returns.
       for (int i = 0; i < adapter.items.size(); i++) {
         BaseActivity baseActivity = adapter.items.get(i);
         if (baseActivity.getDate()!=null){
           if (baseActivity.getType()== BaseActivity.TYPE_DAY) {
             String format = dateInstance.format(baseActivity.getDate());
             if (format1.equals(format)){
                 handleDaySelection(adapter.items.get(i));
             } else if (format2.equals(format)){
                 handleDaySelection(adapter.items.get(i));
                 // Stopping at the end date keeps later items from being tapped. A start-only
                 // match keeps the loop running to the end of the list.
                 return;
             }
           }
         }

       }
     }
  }
  public void setOnDateSelected(OnDateSelectedListener listener) {
    this.dateSelectedListener = listener;
  }
  public static class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * RangeCalendar reads and changes this list directly, so the adapter holds no copy of its own.
     */
    ArrayList<BaseActivity> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
      this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public int getItemViewType(int position) {
      // The item's own type picks the holder. onCreateViewHolder builds a cell only for TYPE_DAY
      // and TYPE_MONTH.
      return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof MonthViewHolder){
        ((MonthViewHolder)holder).monthText.setText(items.get(position).getMonthTitle());
      }else {
        ((DayViewHolder)holder).dayText.setText(items.get(position).getDayText());
        ((DayViewHolder)holder).checkInOutLabel.setVisibility(View.GONE);
        BaseActivity baseActivity = items.get(position);
        // The checks run in order: start or end, then a normal weekend day (weekday 1 or 7) in red
        // text, then in range, then disabled, then the default. Every branch sets the cell
        // background, the text colour and the text background, so a recycled holder never keeps
        // the previous item's look.
        if (baseActivity.getState()==BaseActivity.STATE_START||baseActivity.getState()==BaseActivity.STATE_END){
          ((DayViewHolder)holder).itemView.setBackgroundColor(0xffffffff);
          ((DayViewHolder)holder).dayText.setTextColor(0xffffffff);
          ((DayViewHolder)holder).dayText.setBackgroundResource(R.drawable.point_ff3030_r15);
        }else  if (baseActivity.getState()==BaseActivity.STATE_NORMAL&&(baseActivity.getWeekday()==1||baseActivity.getWeekday()==7)){
          ((DayViewHolder)holder).itemView.setBackgroundColor(0xffffffff);
          ((DayViewHolder)holder).dayText.setTextColor(0xFFE1001D);
          ((DayViewHolder)holder).dayText.setBackgroundColor(0xffffffff);
        }else if (baseActivity.getState()==BaseActivity.STATE_IN_RANGE){
          ((DayViewHolder)holder).itemView.setBackgroundColor(0xffffffff);
          ((DayViewHolder)holder).dayText.setTextColor(0xffffffff);
          ((DayViewHolder)holder).dayText.setBackgroundColor(0xFFE1001D);
        }else if (baseActivity.getState()==BaseActivity.STATE_DISABLED){
          ((DayViewHolder)holder).dayText.setTextColor(0xFFcccccc);
          ((DayViewHolder)holder).dayText.setBackgroundColor(0xffffffff);
          ((DayViewHolder)holder).itemView.setBackgroundColor(0xffffffff);
        }else {
          ((DayViewHolder)holder).itemView.setBackgroundColor(0xffffffff);
          ((DayViewHolder)holder).dayText.setTextColor( 0xff000000);
          ((DayViewHolder)holder).dayText.setBackgroundColor(0xffffffff);
        }
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Both kinds of cell send taps to the same listener. Month taps reach handleDaySelection and
      // are ignored there.
      if (viewType == BaseActivity.TYPE_DAY) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_day, parent, false);
        DayViewHolder dayViewHolder = new DayViewHolder(itemView);
        dayViewHolder.itemView.setOnClickListener(new OnClickListener() {
          @Override public void onClick(View view) {
            if (itemClickListener!=null){
              itemClickListener.onItemClick(view,dayViewHolder.getLayoutPosition());
            }
          }
        });
        return dayViewHolder;
      }else if (viewType==BaseActivity.TYPE_MONTH){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_month, parent, false);
        MonthViewHolder monthViewHolder = new MonthViewHolder(itemView);
        monthViewHolder.itemView.setOnClickListener(new OnClickListener() {
          @Override public void onClick(View view) {
            if (itemClickListener!=null){
              itemClickListener.onItemClick(view,monthViewHolder.getLayoutPosition());
            }
          }
        });
        return monthViewHolder;
      }
      return null;
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder {

      public TextView monthText;

      public MonthViewHolder(View view){
        super(view);
        monthText = view.findViewById(R.id.tv_month);
      }
    }


    public  class DayViewHolder extends RecyclerView.ViewHolder {

      public TextView dayText;

      public TextView  checkInOutLabel;

      public DayViewHolder(View view){
        super(view);

        dayText = view.findViewById(R.id.tv_day);

        checkInOutLabel=view.findViewById(R.id.tv_check_in_check_out);
      }
    }
    public interface OnItemClickListener{
      void onItemClick(View view,int position);
    }
  }

  public interface OnDateSelectedListener {
    void onDateRangeSelected(Date startDate, Date endDate);
  }
}
