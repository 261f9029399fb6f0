/*
 * Builds a scrollable panel of filter sections, each a title over rows of three toggle buttons,
 * with a fixed bottom bar that resets or confirms the choices. setViews must be called once after
 * construction. It stores the preset maps and then builds sections whose buttons start selected
 * when they match a preset, copying those matches into the selection maps. Button clicks go
 * through FilterClickListener, which keeps selectedSingles (one item per category) and
 * selectedMultiples (a list per category) in step with each button's selected state. The city
 * section also keeps a row of chips for picked cities and can open a city picker sheet, whose
 * result returns through onCityChosed or onCancelClick. Confirm hands both selection maps to the
 * FilterConfirmListener.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrodor.lib.dialog.SlideSheet;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AppConfigFilter;
import com.obrodor.tob.beans.City;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.Province;
import com.obrodor.tob.location.LocationRepository;
import com.obrodor.tob.modules.cv.CvConstants;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.SlideSheetCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the SlideCityFilterListener of the city picker sheet it opens, so picker results land
 * in the same selection maps that button clicks edit.
 */
public class SlideFilterView extends RelativeLayout implements SlideCityView.SlideCityFilterListener {
    /**
     * Number of item rows a section shows before the expand arrow is needed; with three items per
     * row, only sections with more than six items get the arrow.
     */
    private static final int DEFAULT_ROW_COUNT = 2;
    /**
     * Marks the first row of each section, which holds the city chips; the city helpers find this
     * row by the tag inside the section view tagged "city".
     */
    private static final String ROW_TAG = "tag_row";
    /**
     * Screen width in pixels; the reset button takes half of it.
     */
    int screenWidth;
    /**
     * Width the button rows are sized against, 660/720 of the screen, so a 720 px screen gives 660
     * px.
     */
    int contentWidth;
    /**
     * Width of one item button: a third of contentWidth after 50 dp of margins; if 50 dp converts
     * to 100 px, 660 px gives (660 - 100) / 3 = 186 px.
     */
    int itemWidth;
    /**
     * Cap on a button's text width, 25 dp narrower than the button, so the text leaves room inside
     * the button.
     */
    int itemNameMaxWidth;
    /**
     * Current single-choice picks keyed by category such as "gender", at most one item per key;
     * this same map object is passed on confirm.
     */
    private HashMap<String, FilterItem> selectedSingles = new HashMap<>();
    /**
     * Current multi-choice picks keyed by category; clicks keep each list to three, but the "city"
     * list can be replaced whole by presets or by the picker.
     */
    private HashMap<String, List<FilterItem>> selectedMultiples = new HashMap<>();
    /**
     * Preset maps from setViews, only read; they must be non-null before sections are built,
     * because building each button calls get on them.
     */
    private HashMap<String, FilterItem> presetSingles;
    private HashMap<String, List<FilterItem>> presetMultiples;
    private LinearLayout container;
    LayoutInflater inflater;
    int smallPadding;
    int mediumPadding;
    int largePadding;
    private FilterConfirmListener filterListener;
    /**
     * Last city picker sheet opened; kept so onCityChosed and onCancelClick can dismiss it.
     */
    private SlideSheet citySheet;

    public SlideFilterView(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setBackgroundColor(Color.WHITE);
        inflater = LayoutInflater.from(context);
        smallPadding = SystemUtils.dpToPx(context, 5);
        mediumPadding = SystemUtils.dpToPx(context, 10);
        largePadding = SystemUtils.dpToPx(context, 15);
        screenWidth = ScreenUtils.getScreenWidth();
        contentWidth = screenWidth * 660 / 720;
        itemWidth = (contentWidth - SystemUtils.dpToPx(context, 50)) / 3;
        itemNameMaxWidth = itemWidth - SystemUtils.dpToPx(context, 25);
        // The scroll view holds every section; the views added after it are drawn on top and
        // pinned to the bottom edge.
        ScrollView mScrollView = new ScrollView(context, null, R.style.ScrollView);
        addView(mScrollView);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // The 50 dp bottom padding matches the bar height, so the last section can scroll clear of
        // the buttons that overlay it.
        container.setPadding(0, 0, 0, SystemUtils.dpToPx(context, 50));
        mScrollView.addView(container);
        TextView tvRechose = new TextView(context);
        // The generated id lets the confirm button and the divider be placed relative to this
        // view.
        tvRechose.setId(ScreenUtils.generateViewId());
        tvRechose.setBackgroundColor(Color.WHITE);
        tvRechose.setTextColor(context.getResources().getColor(R.color.text_color_gray_light));
        tvRechose.setGravity(Gravity.CENTER);
        tvRechose.setTextSize(18);
        tvRechose.setText(R.string.rechose);
        tvRechose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRechoseClick();
            }
        });
        // Reset fills the left half of a 50 dp bar at the bottom.
        LayoutParams rechoseLP = new RelativeLayout.LayoutParams(screenWidth / 2, SystemUtils.dpToPx(context, 50));
        rechoseLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rechoseLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(tvRechose, rechoseLP);
        TextView tvConfirm = new TextView(context);
        tvConfirm.setId(ScreenUtils.generateViewId());
        tvConfirm.setBackgroundResource(R.color.main_orange);
        tvConfirm.setTextSize(18);
        tvConfirm.setTextColor(context.getResources().getColor(R.color.text_color_white));
        tvConfirm.setText(R.string.dialog_confirm);
        tvConfirm.setGravity(Gravity.CENTER);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterListener != null) {
                    // Hands over the view's own maps, not copies, so the listener holds the same
                    // objects this view keeps editing.
                    filterListener.onFilterConfirm(selectedSingles, selectedMultiples);
                }
            }
        });
        // MATCH_PARENT width together with RIGHT_OF makes confirm fill the space right of reset,
        // and ALIGN_TOP keeps both on one line.
        LayoutParams confirmLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SystemUtils.dpToPx(context, 50));
        confirmLP.addRule(RelativeLayout.RIGHT_OF, tvRechose.getId());
        confirmLP.addRule(RelativeLayout.ALIGN_TOP, tvRechose.getId());
        addView(tvConfirm, confirmLP);
        View dividline = new View(context);
        dividline.setId(ScreenUtils.generateViewId());
        dividline.setBackgroundResource(R.color.divider);
        // A one-pixel line placed just above the bottom bar.
        LayoutParams dividLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividLP.addRule(RelativeLayout.ABOVE, tvRechose.getId());
        addView(dividline, dividLP);
    }

    /**
     * Each stored item is used as a tag to find its button and clear the highlight, then both maps
     * are emptied and the city chip row is cleared. The preset maps are not touched, so presets
     * take effect again only if sections are built again.
     */
    private void onRechoseClick() {
        // 清除所有的单个标签
        Iterator<FilterItem> sit = selectedSingles.values().iterator();
        while (sit.hasNext()) {
            FilterItem item = sit.next();
            // findViewWithTag compares tags with equals, and item buttons carry their FilterItem
            // as tag, so the stored item leads back to its button.
            View view = findViewWithTag(item);
            if (view != null) {
                view.setSelected(false);
            }
        }
        selectedSingles.clear();
        // 清除多个标签
        Iterator<List<FilterItem>> mit = selectedMultiples.values().iterator();
        while (mit.hasNext()) {
            List<FilterItem> items = mit.next();
            Iterator<FilterItem> iit = items.iterator();
            while (iit.hasNext()) {
                FilterItem item = iit.next();
                View view = findViewWithTag(item);
                if (view != null) {
                    view.setSelected(false);
                }
            }
        }
        selectedMultiples.clear();
        clearCityTags();
    }

    /**
     * Builds every section in a fixed order: source and function only when their lists are
     * non-null, then industry, city, education, update time, work years, gender, age, salary and
     * current status. The kind of city section depends on whether a location list is given.
     */
    public void setViews(final Context context, HashMap<String, FilterItem> singles,
                         HashMap<String, List<FilterItem>> multiples,
                         List<FilterItem> xdlocation,
                         List<FilterItem> functionItems,
                         List<FilterItem> sourceItems,
                         FilterConfirmListener listener) {
        // Presets are stored first because createFilterItemView and createLocationItemView read
        // them while each button is built.
        presetSingles = singles;
        presetMultiples = multiples;
        filterListener = listener;
        // The cast requires the context to be a BaseActivity; industry, education, update time,
        // work years, age, salary and status items come from this config filter.
        AppConfigFilter filter = AppConfigManager.getInstance().getConfig((BaseActivity) context).results.filter;
        // 来源(0)
        if (sourceItems != null) {
            FilterSection source_section = new FilterSection();
            source_section.title = context.getString(R.string.filter_name_source);
            source_section.items = sourceItems;
            // Mode 0 is single choice and mode 1 multiple choice, as the Javadoc of
            // createFilterSection states; 2 is the row count before collapsing.
            View view = createFilterSection(context, 0, 2,
                    source_section, "source");
            container.addView(view);
            View dividLine = inflater.inflate(R.layout.view_divider, this, false);
            container.addView(dividLine);
        }
        // 所在功能(0)
        if (functionItems != null) {
            FilterSection function_section = new FilterSection();
            function_section.title = context.getString(R.string.filter_name_fuction);
            function_section.items = functionItems;
            View view = createFilterSection(context, 0, 2,
                    function_section, "function");
            container.addView(view);
            View dividLine = inflater.inflate(R.layout.view_divider, this, false);
            container.addView(dividLine);
        }
        // 所在行业(1)
        FilterSection ind_section = new FilterSection();
        ind_section.title = context.getString(R.string.filter_name_industry);
        ind_section.items = filter.industry;
        // Industry is multi-choice (mode 1), so clicks allow up to three picks here.
        View ind_view = createFilterSection(context, 1,
                DEFAULT_ROW_COUNT, ind_section, "industry");
        container.addView(ind_view);
        View dividLine = inflater.inflate(R.layout.view_divider, this, false);
        container.addView(dividLine);
        // 所在城市(0/1)
        FilterSection city_section = new FilterSection();
        city_section.title = context.getString(R.string.filter_name_location);
        // With a location list, the city section becomes single-choice "current_city" buttons
        // showing name and label; without one it is the multi-choice "city" section.
        if (xdlocation != null) {
            city_section.items = xdlocation;
            View city_view = createFilterSection(context, 0, DEFAULT_ROW_COUNT,
                    city_section, "current_city");
            container.addView(city_view);
        } else {
            // Copies the childCities of the first entry into a fresh list through a raw List,
            // adding them as filter items.
            List citys = LocationRepository.getInstance().getProvincesWithAll().get(0).childCities;
            city_section.items = CollectionUtils.newArrayList();
            for (int i = 0; i < citys.size(); i++) {
                ((List) city_section.items).add(citys.get(i));
            }
            // This extra item with id "-1" never becomes a filter button: createFilterSection
            // turns the last city item into the all-cities picker button.
            FilterItem itemAll = new FilterItem();
            itemAll.id = "-1";
            itemAll.name = city_section.title;
            city_section.items.add(itemAll);
            View city_view = createFilterSection(context, 1, DEFAULT_ROW_COUNT,
                    city_section, "city");
            container.addView(city_view);
            // Runs only after the section is in container, since refreshCityTags finds it through
            // findViewWithTag("city") on this view.
            refreshCityTags("city", presetMultiples.get("city"));
        }
        dividLine = inflater.inflate(R.layout.view_divider, this, false);
        container.addView(dividLine);
        // 学历(1)
        FilterSection eduSection = new FilterSection();
        eduSection.title = context.getString(R.string.filter_name_edu);
        eduSection.items = filter.edu;
        // Education is multi-choice (mode 1), so its presets are collected into selectedMultiples
        // under "degree".
        View eduView = createFilterSection(context, 1, DEFAULT_ROW_COUNT, eduSection, "degree");
        container.addView(eduView);
        dividLine = inflater.inflate(R.layout.view_divider, this, false);
        container.addView(dividLine);
        // 更新时间(0)
        FilterSection updateSection = new FilterSection();
        updateSection.title = context.getString(R.string.filter_name_time);
        updateSection.items = filter.update_at;
        View updateView = createFilterSection(context, 0, DEFAULT_ROW_COUNT, updateSection,
                "update_time");
        container.addView(updateView);
        dividLine = inflater.inflate(R.layout.view_divider, this, false);
        container.addView(dividLine);
        // 工作年限(0)
        FilterSection workyearSection = new FilterSection();
        workyearSection.title = context.getString(R.string.filter_name_work_year);
        workyearSection.items = filter.workyear;
        View workyearView = createFilterSection(context, 0, DEFAULT_ROW_COUNT, workyearSection,
                "work_year");
        container.addView(workyearView);
        dividLine = inflater.inflate(R.layout.view_divider, this, false);
        container.addView(dividLine);
        // 性别(0)
        FilterSection genderSection = new FilterSection();
        genderSection.title = context.getString(R.string.filter_name_gender);
        // Gender gets a local two-item list from CvConstants instead of the config filter.
        genderSection.items = CollectionUtils.newArrayList();
        FilterItem male = CvConstants.getMaleFilter(context);
        genderSection.items.add(male);
        FilterItem femal = CvConstants.getFemaleFilter(context);
        genderSection.items.add(femal);
        View genderView = createFilterSection(context, 0, DEFAULT_ROW_COUNT, genderSection,
                "gender");
        container.addView(genderView);
        dividLine = inflater.inflate(R.layout.view_divider, this, false);
        container.addView(dividLine);
        // 年龄(0)
        FilterSection ageSection = new FilterSection();
        ageSection.title = context.getString(R.string.filter_name_age);
        ageSection.items = filter.select_ages;
        View ageView = createFilterSection(context, 0, DEFAULT_ROW_COUNT, ageSection, "age");
        container.addView(ageView);
        dividLine = inflater.inflate(R.layout.view_divider, this, false);
        container.addView(dividLine);
        // 期望薪资(0)
        FilterSection hopeSection = new FilterSection();
        hopeSection.title = context.getString(R.string.filter_name_expect_salary);
        hopeSection.items = filter.hope_money;
        View hopeView = createFilterSection(context, 0, DEFAULT_ROW_COUNT, hopeSection,
                "hope_money");
        container.addView(hopeView);
        // 当前状态(0)
        FilterSection statusSection = new FilterSection();
        statusSection.title = context.getString(R.string.filter_label_current_status);
        statusSection.items = filter.current_status;
        // Items of this category get 50 dp buttons in createFilterSection, which makes
        // createFilterItemView turn on two-line text.
        View statusView = createFilterSection(context, 0, DEFAULT_ROW_COUNT, statusSection,
                "current_status");
        container.addView(statusView);
    }


    /**
     * 创建筛选模块
     *
     * @param context  上下文
     * @param mode     筛选模式：0 单选；1多选
     * @param count    默认展示多少行
     * @param section  筛选条件
     * @param category 筛选类别
     * @return 筛选模块视图
     */
    private View createFilterSection(Context context, int mode, int count, FilterSection section, String category) {
        // Lays out the title on top and a vertical column of rows below it, holding three item
        // views per row; the returned view is tagged with the category.
        RelativeLayout rootView = new RelativeLayout(context);
        View titleView = createTitleView(context, section.title);
        rootView.addView(titleView);
        LinearLayout firstLayout = new LinearLayout(context);
        firstLayout.setPadding(smallPadding, smallPadding, largePadding, largePadding);
        firstLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams flLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        flLP.addRule(RelativeLayout.BELOW, titleView.getId());
        rootView.addView(firstLayout, flLP);
        // The first row never gets items and is tagged ROW_TAG; in the city section it holds the
        // chips, and in every section it is child 0 of firstLayout.
        LinearLayout rowLayout = createRowLayout(context, firstLayout, mediumPadding);
        rowLayout.setTag(ROW_TAG);
        // Items start on a second row.
        rowLayout = createRowLayout(context, firstLayout, mediumPadding);
        for (int index = 0; index < section.items.size(); index++) {
            // A new row starts once the current one holds three views, so 7 items fill rows of 3,
            // 3 and 1.
            if (rowLayout.getChildCount() >= 3) {
                rowLayout = createRowLayout(context, firstLayout, mediumPadding);
            }
            FilterItem item = section.items.get(index);
            if (category.equals("current_city")) {
                View itemView = createLocationItemView(context, rowLayout, item);
                rowLayout.addView(itemView);
            } else if (category.equals("city")) {
                // In the city section the last item, the "-1" placeholder from setViews, becomes
                // the all-cities button instead of a filter button.
                if (index < section.items.size() - 1) {
                    View itemView = createFilterItemView(context, rowLayout, item, mode, category,
                            SystemUtils.dpToPx(context, 30));
                    rowLayout.addView(itemView);
                } else {
                    View itemView = createGoAllCitiesView(context, rowLayout);
                    rowLayout.addView(itemView);
                }
            } else if (category.equals("current_status")) {
                View itemView = createFilterItemView(context, rowLayout, item, mode, category,
                        SystemUtils.dpToPx(context, 50));
                rowLayout.addView(itemView);
            } else {
                View itemView = createFilterItemView(context, rowLayout, item, mode, category,
                        SystemUtils.dpToPx(context, 30));
                rowLayout.addView(itemView);
            }
        }
        // For example 7 items exceed 2 * 3 and get the arrow, while 6 items fit in the two rows
        // shown and do not.
        if (section.items.size() > count * 3) {
            addExpandArrow(context, rootView, firstLayout);
        }
        // The category tag lets the city helpers find this section by findViewWithTag; the same
        // string is the selection key used by its buttons.
        rootView.setTag(category);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    /**
     * Adds a top-right arrow that hides or shows the extra rows; its Boolean tag holds the
     * expanded state and starts as false.
     */
    private void addExpandArrow(Context context, final ViewGroup root, final ViewGroup llContainer) {
        ImageView ivArrow = new ImageView(context);
        int arrowPadding = SystemUtils.dpToPx(context, 10);
        ivArrow.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
        ivArrow.setId(ScreenUtils.generateViewId());
        LayoutParams arrowLP = new RelativeLayout.LayoutParams(
                SystemUtils.dpToPx(context, 30), SystemUtils.dpToPx(context, 25.5f));
        arrowLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        arrowLP.rightMargin = SystemUtils.dpToPx(context, 4);
        arrowLP.topMargin = SystemUtils.dpToPx(context, 6);
        ivArrow.setTag(false);
        ivArrow.setImageResource(R.drawable.ic_filter_arrow_down);
        // 默认只显示前两行，其余行折叠
        int count = llContainer.getChildCount();
        // Index 3 skips the chip row (child 0) and the first two item rows; with 7 items, child 3
        // holding item 7 is hidden. The index is fixed rather than read from the row count passed
        // to createFilterSection, and it matches that count only while it is 2, as in every call
        // here.
        for (int k = 3; k < count; k++) {
            llContainer.getChildAt(k).setVisibility(View.GONE);
        }

        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag flips on each click: true means the rows are shown, so this click hides
                // them and sets the down arrow.
                boolean flag = (Boolean) v.getTag();
                // The child count is read at click time rather than captured when the arrow was
                // added.
                int count = llContainer.getChildCount();
                if (flag) {
                    for (int k = 3; k < count; k++) {
                        llContainer.getChildAt(k).setVisibility(View.GONE);
                    }
                    ((ImageView) v).setImageResource(R.drawable.ic_filter_arrow_down);
                    v.setTag(false);
                } else {
                    for (int k = 3; k < count; k++) {
                        llContainer.getChildAt(k).setVisibility(View.VISIBLE);
                    }
                    ((ImageView) v).setImageResource(R.drawable.ic_filter_arrow_up);
                    v.setTag(true);
                }
            }
        });
        root.addView(ivArrow, arrowLP);
    }

    /**
     * One listener per button, fixed to its selection mode and category key; the clicked item is
     * read from the view's tag.
     */
    private class FilterClickListener implements View.OnClickListener {
        private int mode;
        private String key;

        private FilterClickListener(int mode, String key) {
            this.mode = mode;
            this.key = key;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            FilterItem item = (FilterItem) v.getTag();
            // Single choice compares by id: tapping the selected item clears it, and tapping
            // another moves the selection to it.
            if (mode == 0) {
                FilterItem tempItem = selectedSingles.get(key);
                if (tempItem == null) {
                    v.setSelected(true);
                    selectedSingles.put(key, item);
                } else if (tempItem.id.equals(item.id)) {
                    v.setSelected(false);
                    selectedSingles.remove(key);
                } else {
                    // The stored item is used as a tag to find the previously selected button and
                    // clear its highlight.
                    View lastSelected = findViewWithTag(tempItem);
                    lastSelected.setSelected(false);
                    v.setSelected(true);
                    selectedSingles.put(key, item);
                }
            } else {
                // Multiple choice toggles by id; a fourth new pick is refused with a toast and its
                // button stays unselected.
                List<FilterItem> items = selectedMultiples.get(key);
                if (items != null) {
                    boolean exist = false;
                    for (int k = 0; k < items.size(); k++) {
                        FilterItem mItem = items.get(k);
                        if (item.id.equals(mItem.id)) {
                            v.setSelected(false);
                            items.remove(mItem);
                            // The chip helpers act only when the key is "city" and do nothing for
                            // other categories.
                            removeCityTag(key, item);
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        if (items.size() >= 3) {
                            ToastUtils.showShortToastRes(R.string.max_filter_num);
                        } else {
                            items.add(item);
                            v.setSelected(true);
                            addCityTag(key, item);
                        }
                    }
                } else {
                    items = new ArrayList<>();
                    items.add(item);
                    v.setSelected(true);
                    addCityTag(key, item);
                }
                // Storing the list on every click keeps a list created just above; for an existing
                // list this puts back the same object.
                selectedMultiples.put(key, items);
            }
        }
    }

    /**
     * Holds one section's title and its items; the city section's list also carries the "-1"
     * placeholder at its end.
     */
    class FilterSection {
        String title;
        List<FilterItem> items;
    }

    /**
     * Places the title at the top left with 14 dp and 10 dp margins; its generated id lets the
     * rows be laid out below it.
     */
    private View createTitleView(Context context, String title) {
        TextView tvFeature = new TextView(context);
        tvFeature.setId(ScreenUtils.generateViewId());
        tvFeature.setText(title);
        tvFeature.setTextSize(15);
        tvFeature.setTextColor(context.getResources().getColor(R.color.text_color_real_black));
        LayoutParams flLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        flLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        flLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flLP.leftMargin = SystemUtils.dpToPx(context, 14);
        flLP.topMargin = SystemUtils.dpToPx(context, 10);
        tvFeature.setLayoutParams(flLP);
        return tvFeature;
    }

    /**
     * Builds one toggle button tagged with its FilterItem, wires a FilterClickListener for the
     * given mode and key, and marks it selected if the presets name it.
     */
    private View createFilterItemView(Context context, LinearLayout parent, FilterItem item,
                                      int mode, String key, int height) {
        View view = inflater.inflate(R.layout.view_filter_item_normal, parent,
                false);
        view.setOnClickListener(new FilterClickListener(mode, key));
        TextView tvName = (TextView) view.findViewById(R.id.filter_name);
        tvName.setMaxWidth(itemNameMaxWidth);
        // The shown text is the name, else the label, else empty, with underscores shown as
        // hyphens, so "3_5" is displayed as "3-5".
        String name = "";
        if (!TextUtils.isEmpty(item.name)) {
            name = item.name;
        } else if (!TextUtils.isEmpty(item.label)) {
            name = item.label;
        }
        name = name.replace("_", "-");
        tvName.setText(name);
        // Only buttons taller than 30 dp, the 50 dp status buttons in this file, get two text
        // lines.
        if (height > SystemUtils.dpToPx(context, 30)) {
            tvName.setSingleLine(false);
            tvName.setLines(2);
        }
        // The item itself is the tag, so other methods find this button through findViewWithTag
        // with the item.
        view.setTag(item);
        LinearLayout.LayoutParams rtvLP = new LinearLayout.LayoutParams(itemWidth, height);
        rtvLP.leftMargin = mediumPadding;
        view.setLayoutParams(rtvLP);
        if (mode == 0) {
            FilterItem presetItem = presetSingles.get(key);
            // A preset matches by id, and the section's own item, not the preset object, goes into
            // selectedSingles, so later lookups by tag find this button.
            if (presetItem != null && presetItem.id.equals(item.id)) {
                selectedSingles.put(key, item);
                view.setSelected(true);
            }
        } else {
            List<FilterItem> temItems = presetMultiples.get(key);
            if (temItems != null) {
                for (FilterItem presetItem : temItems) {
                    if (presetItem.id.equals(item.id)) {
                        view.setSelected(true);
                        // Other multi-choice keys gather their matching section items one by one
                        // as each button is built.
                        if (!key.equals("city")) {
                            List<FilterItem> items = selectedMultiples.get(key);
                            if (items == null) {
                                items = CollectionUtils.newArrayList();
                                items.add(item);
                                selectedMultiples.put(key, items);
                            } else {
                                items.add(item);
                            }
                        }
                    }
                }
                // For "city" a copy of the whole preset list is stored. Preset cities without a
                // button stay selected and get a chip through refreshCityTags.
                if (key.equals("city")) {
                    selectedMultiples.put(key, new ArrayList<>(temItems));
                }
            }
        }
        return view;
    }

    /**
     * Builds a 50 dp single-choice button under the fixed key "current_city" showing the item's
     * name and label; a preset matches by type rather than id, so the preset's type must be
     * non-null.
     */
    private View createLocationItemView(final Context context, LinearLayout parent, FilterItem item) {
        View view = inflater.inflate(R.layout.view_filter_item_location, parent,
                false);
        view.setOnClickListener(new FilterClickListener(0, "current_city"));
        TextView tvName = (TextView) view.findViewById(R.id.filter_name);
        tvName.setMaxWidth(itemNameMaxWidth);
        tvName.setText(item.name);
        TextView tvLocation = (TextView) view.findViewById(R.id.filter_location);
        tvLocation.setText(item.label);
        view.setTag(item);
        LinearLayout.LayoutParams locLP = new LinearLayout.LayoutParams(itemWidth, SystemUtils.dpToPx(context, 50));
        locLP.leftMargin = mediumPadding;
        view.setLayoutParams(locLP);
        FilterItem presetItem = presetSingles.get("current_city");
        if (presetItem != null && presetItem.type.equals(item.type)) {
            view.setSelected(true);
            selectedSingles.put("current_city", item);
        }
        return view;
    }

    /**
     * Builds the button that opens the city picker; the layout params set on inflation against the
     * parent row carry the left margin.
     */
    private View createGoAllCitiesView(Context context, LinearLayout parent) {
        View view = inflater.inflate(R.layout.view_go_all_cities, parent, false);
        MarginLayoutParams goLP = (MarginLayoutParams) view.getLayoutParams();
        goLP.leftMargin = mediumPadding;
        View realAll = view.findViewById(R.id.go_all_cities);
        realAll.getLayoutParams().width = itemWidth;
        realAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current city picks into a City list for the picker; every stored item
                // is cast, so each must be a City.
                List<FilterItem> items = selectedMultiples.get("city");
                List<City> newCityList = CollectionUtils.newArrayList();
                if (items != null) {
                    for (int k = 0; k < items.size(); k++) {
                        newCityList.add((City) items.get(k));
                    }
                }
                // This view is passed as the picker's listener, and the sheet is kept so the
                // callbacks can close it.
                citySheet = SlideSheetCreator.showCityPickerSheet((BaseActivity) getContext(), newCityList, SlideFilterView.this);
            }
        });
        return view;
    }

    /**
     * The row is attached to the parent at once, so rows show in the order they are created; the
     * top padding spaces the rows apart.
     */
    private LinearLayout createRowLayout(Context context, LinearLayout parent, int padding) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setPadding(0, padding, 0, 0);
        LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(rowLayout, rowLP);
        return rowLayout;
    }

    /**
     * Builds an always-selected chip for a picked city with the dummy spacer views hidden; its tag
     * is the item's id string, unlike buttons tagged with the item, which lets removeCityTag find
     * it by id.
     */
    private View createGridItemView(Context context, LinearLayout parent, FilterItem item) {
        View view = inflater.inflate(R.layout.item_grid_filter, parent, false);
        view.findViewById(R.id.top_dummy_view).setVisibility(View.GONE);
        view.findViewById(R.id.bottom_dummy_view).setVisibility(View.GONE);
        TextView tvName = (TextView) view.findViewById(R.id.filter_name);
        tvName.setMaxWidth(itemNameMaxWidth);
        if (!TextUtils.isEmpty(item.name)) {
            tvName.setText(item.name);
        } else if (!TextUtils.isEmpty(item.label)) {
            tvName.setText(item.label);
        }
        tvName.setTextSize(13);
        view.setTag(item.id);
        LinearLayout.LayoutParams rtvLP = new LinearLayout.LayoutParams(itemWidth, SystemUtils.dpToPx(context, 30));
        rtvLP.leftMargin = mediumPadding;
        view.setLayoutParams(rtvLP);
        view.setSelected(true);
        return view;
    }

    /**
     * Receives both selection maps when confirm is tapped.
     */
    public interface FilterConfirmListener {
        void onFilterConfirm(HashMap<String, FilterItem> singles, HashMap<String, List<FilterItem>>
                multiples);
    }

    /**
     * A picker result replaces the whole city pick: old buttons are cleared, buttons for returned
     * cities are highlighted, the new list is stored and chips are rebuilt. No three-item cap is
     * applied on this path.
     */
    @Override
    public void onCityChosed(List<City> cities) {
        if (citySheet != null) {
            citySheet.dismiss();
        }
        List<FilterItem> tempItem = selectedMultiples.get("city");
        // 清除UI选中状态
        if (tempItem != null) {
            for (FilterItem item : tempItem) {
                View lastSelected = findViewWithTag(item);
                if (lastSelected != null) {
                    lastSelected.setSelected(false);
                }
            }
        }
        List<FilterItem> items = CollectionUtils.newArrayList();
        for (City city : cities) {
            items.add(city);
            // A button is found only where its tag equals the returned city object.
            View selectView = findViewWithTag(city);
            if (selectView != null) {
                selectView.setSelected(true);
            }
        }
        selectedMultiples.put("city", items);
        refreshCityTags("city", items);
    }

    /**
     * For the "city" key only, finds the city section, its chip row and the chip whose tag is the
     * item's id, and removes that chip.
     */
    private void removeCityTag(String key, FilterItem item) {
        if (key.equals("city")) {
            View goAllView = findViewWithTag(key);
            LinearLayout rowParent = (LinearLayout) goAllView.findViewWithTag(ROW_TAG);
            View cityView = rowParent.findViewWithTag(item.id);
            rowParent.removeView(cityView);
        }
    }

    /**
     * For the "city" key only, adds a chip to the chip row when no view in the city section has
     * this item as its tag.
     */
    private void addCityTag(String key, FilterItem item) {
        if (key.equals("city")) {
            View goAllView = findViewWithTag(key);
            View tempCityView = goAllView.findViewWithTag(item);
            if (tempCityView == null) {
                LinearLayout rowParent = (LinearLayout) goAllView.findViewWithTag(ROW_TAG);
                View cityView = createGridItemView(getContext(), rowParent, item);
                rowParent.addView(cityView);
            }
        }
    }

    /**
     * Rebuilds the chip row from scratch; only the first three items are considered (i <= 2), so
     * of 5 items only indices 0 to 2 can get chips, and each is skipped when a view in the section
     * already has it as its tag.
     */
    private void refreshCityTags(String key, List<FilterItem> items) {
        if (key.equals("city") && items != null) {
            View goAllView = findViewWithTag(key);
            LinearLayout rowParent = (LinearLayout) goAllView.findViewWithTag(ROW_TAG);
            rowParent.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                if (i <= 2) {
                    View tempCityView = goAllView.findViewWithTag(items.get(i));
                    if (tempCityView == null) {
                        tempCityView = createGridItemView(getContext(), rowParent, items.get(i));
                        rowParent.addView(tempCityView);
                    }
                }
            }
        }
    }

    /**
     * The null check covers setViews runs that got a location list, where no section is tagged
     * "city".
     */
    private void clearCityTags() {
        View goAllView = findViewWithTag("city");
        if (goAllView != null) {
            LinearLayout rowParent = (LinearLayout) goAllView.findViewWithTag(ROW_TAG);
            rowParent.removeAllViews();
        }
    }

    /**
     * Only closes the sheet; the current city picks stay as they are.
     */
    @Override
    public void onCancelClick() {
        if (citySheet != null) {
            citySheet.dismiss();
        }
    }
}
