/*
 * Builds the home tab and fills it from two loaders. HomeIndexPresenter answers through
 * onHomeIndexLoaded and onLoadError, and ResumeMenuLoader answers through resumeMenuCallback into
 * showResumeMenu. onCreateView runs initViews, which finds every view the show methods write to,
 * before onViewCreated starts the spinner, the first index load, the cached-then-fresh menu load
 * and the daily login reward. A type "0" answer redraws every section, and a type "3" answer
 * redraws only the recommendations. Opening or paging a recommendation sets pendingRefresh, and
 * the next onResume then asks the presenter for its latest data.
 */
package com.obrodor.tob.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.Logger;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.viewpagerindicator.CirclePageIndicator;
import com.obrodor.lib.widget.AutoScrollTextView;
import com.obrodor.lib.widget.viewpager.AutoScrollViewPager;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseTabFragment;
import com.obrodor.tob.beans.HomeIndexArchives;
import com.obrodor.tob.beans.HomeIndexArchivesResults;
import com.obrodor.tob.beans.HomeIndexBanner;
import com.obrodor.tob.beans.HomeIndexInterpolate;
import com.obrodor.tob.beans.HomeIndexRecommend;
import com.obrodor.tob.beans.HomeIndexResults;
import com.obrodor.tob.beans.HomeTalentOverview;
import com.obrodor.tob.beans.ResumeMenuBean;
import com.obrodor.tob.beans.ResumeMenuResults;
import com.obrodor.tob.beans.ResumeType;
import com.obrodor.tob.home.feed.HomeIndexPresenter;
import com.obrodor.tob.home.widget.HomeBannerPagerAdapter;
import com.obrodor.tob.home.widget.HomeRecommendByJdPagerAdapter;
import com.obrodor.tob.home.widget.HomeRecruitDownView;
import com.obrodor.tob.modules.PrefsCache;
import com.obrodor.tob.modules.mission.DayLoginMissionLoader;
import com.obrodor.tob.res.R;
import com.obrodor.tob.resumemenu.ResumeMenuLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Home tab. It shows banners, the people map, recommendations, connections and the talent overview
 * from HomeIndexPresenter results, and below them the recruiting panel: the referrals and the resume
 * lists of the resume menu.
 */
public class HomeFragment extends BaseTabFragment implements SwipeRefreshLayout.OnRefreshListener,
        HomeIndexPresenter.HomeIndexView {
    /**
     * Reference size of the banner design. Only the ratio between the two values is used, in
     * adjustBannerHeight.
     */
    private static final int DESIGN_WIDTH = 750;
    private static final int DESIGN_HEIGHT = 250;
    private SwipeRefreshLayout swipeRefreshLayout;

    private AutoScrollViewPager bannerPager;
    private View bannerEmptyView;
    private HomeBannerPagerAdapter bannerAdapter;
    private CirclePageIndicator bannerIndicator;

    private View peopleMapLayout;
    private AutoScrollTextView peopleMapContent;
    private View singlePeopleMapView;

    private ViewPager recommendPager;
    private View recommendEmptyView;
    private HomeRecommendByJdPagerAdapter recommendAdapter;
    private CirclePageIndicator recommendIndicator;
    private View recommendPagerLayout;
    private View goCvRecommendView;

    private View connectionsLayout;
    private View formerColleaguesLayout;
    private View formerSchoolMatesLayout;
    private View connectionsEmptyView;
    private TextView formerColleaguesNum;
    private TextView formerColleaguesCompany;
    private TextView formerSchoolMatesNum;
    private TextView formerSchoolMatesCompany;


    private TextView highQualityCvNum;
    private TextView peopleManagementInfo;
    private TextView successTip;

    /**
     * Set by markPendingRefresh when the user leaves or pages the recommendations, and cleared by
     * onResume after it reloads.
     */
    private boolean pendingRefresh;
    /**
     * Updated by each showTalentOverview and passed to the inventory screen when the people
     * management row is tapped.
     */
    private boolean hasHighQualityCv = false;
    /**
     * The filtered company list from the last showPeopleMap. The click handlers index into it with
     * the same positions as the scrolling text built from it.
     */
    private List<HomeIndexArchives> archivesList;

    private HomeIndexPresenter presenter;

    /**
     * The resume lists of the resume menu, one item per type with its count; a tap opens the list.
     */
    private HomeRecruitDownView recruitDownView;
    private ResumeMenuLoader resumeMenuLoader;

    @Override
    public void refreshTab() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are created before any view exists. resumeMenuCallback is a field
        // initializer, so it is already set when the loader receives it here.
        presenter = new HomeIndexPresenter(getBaseActivity(), this);
        resumeMenuLoader = new ResumeMenuLoader(getBaseActivity(), resumeMenuCallback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(rootView, inflater);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner is started by hand for the first load. onHomeIndexLoaded or onLoadError
        // turns it off.
        swipeRefreshLayout.setRefreshing(true);
        presenter.loadInitial();
        // The menu stored by the last load shows until the server answers.
        Object cachedMenu = PrefsCache.getObject(PrefsCache.HOME_RESUME_TYPE);
        // The instanceof test also covers a missing cache entry, because null is not an instance
        // of anything.
        if (cachedMenu instanceof ResumeMenuBean) {
            showResumeMenu(((ResumeMenuBean) cachedMenu).results);
        }
        resumeMenuLoader.loadResumeMenu();
        // Only a non-empty reward tip is shown, as a detail tip on the successTip view.
        DayLoginMissionLoader.loadDayLoginMission(getBaseActivity(), new DayLoginMissionLoader.RewardCallback() {
            @Override
            public void onReward(String tips) {
                if (!TextUtils.isEmpty(tips)) {
                    loadHomeData(tips);
                }
            }

            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onRequestStart() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            // The flag is cleared only after the reload has been requested, so one reload follows
            // any number of marks.
            reloadData();
            pendingRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both scrollers are stopped when the view goes away. The null checks cover a view that
        // was never fully built.
        if (peopleMapContent != null) {
            peopleMapContent.stopAutoScroll();
        }
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    private void loadHomeData(String tips) {
        getBaseActivity().showDetailTip(tips, successTip);
    }

    private void initViews(View rootView, LayoutInflater inflater) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_view);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_orange);
        swipeRefreshLayout.setOnRefreshListener(this);

        rootView.findViewById(R.id.today_mission).setOnClickListener(clickListener);
        rootView.findViewById(R.id.home_top_search).setOnClickListener(clickListener);

        // bannerLayout must be found before adjustBannerHeight, which reads and rewrites its
        // layout params.
        bannerLayout = rootView.findViewById(R.id.home_banner_layout);
        bannerPager = rootView.findViewById(R.id.home_banner);
        bannerEmptyView = rootView.findViewById(R.id.home_banner_empty);
        bannerAdapter = new HomeBannerPagerAdapter();
        bannerIndicator = rootView.findViewById(R.id.home_banner_indicator);
        adjustBannerHeight();

        peopleMapLayout = rootView.findViewById(R.id.home_people_map);
        rootView.findViewById(R.id.go_all_people_map).setOnClickListener(clickListener);
        peopleMapContent = rootView.findViewById(R.id.people_map_content);
        singlePeopleMapView = rootView.findViewById(R.id.single_people_map);

        recommendPager = rootView.findViewById(R.id.home_recommend_by_jd);
        recommendPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Paging the recommendations counts as having seen them, so the list is reloaded
                // on the next resume.
                markPendingRefresh();
                Logger.debug("onPageSelected: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        recommendAdapter = new HomeRecommendByJdPagerAdapter(getActivity());
        recommendAdapter.setOnRecommendClickListener(new HomeRecommendByJdPagerAdapter.OnRecommendClickListener() {
            @Override
            public void onRecommendClick(View view, HomeIndexRecommend homeIndexRecommend) {
                // The refresh is marked before leaving for the resume detail, so returning to this
                // tab reloads the list.
                markPendingRefresh();
                ActivityNavigator.openCvDetailNormal(getActivity(), homeIndexRecommend.resume_id,
                        homeIndexRecommend.position_id, homeIndexRecommend.position_name);
            }
        });
        recommendIndicator = rootView.findViewById(R.id.recommend_by_jd_indicator);
        recommendPagerLayout = rootView.findViewById(R.id.home_recommend_pager_layout);
        recommendEmptyView = rootView.findViewById(R.id.recommend_by_jd_empty);
        rootView.findViewById(R.id.recommend_empty_go_pub_position).setOnClickListener(clickListener);
        goCvRecommendView = rootView.findViewById(R.id.go_cv_recommend);
        goCvRecommendView.setOnClickListener(clickListener);

        connectionsLayout = rootView.findViewById(R.id.home_recommend_by_connections_layout);
        formerColleaguesLayout = rootView.findViewById(R.id.former_colleagues_layout);
        formerSchoolMatesLayout = rootView.findViewById(R.id.former_school_mates_layout);
        connectionsEmptyView = rootView.findViewById(R.id.recommend_by_connections_empty);
        TextView textViewInvite = connectionsEmptyView.findViewById(R.id.recommend_empty_go_invite_bole);
        // The trailing phone number is highlighted and can be tapped to call customer service
        final String customerServiceNumber = AppContext.getContext().getString(R.string.customer_service_number);
        String contactServiceStr = AppContext.getContext().getString(R.string.pls_contact_service);
        String totalStr = contactServiceStr + customerServiceNumber;
        SpannableString contactSpannableStr = new SpannableString(totalStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SystemUtils.confirmCall(getActivity(), customerServiceNumber);
            }

            // An empty updateDrawState keeps the link from getting the default underline and link
            // colour. The orange comes only from the ForegroundColorSpan.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
                .getColor(R.color.text_color_orange));
        contactSpannableStr.setSpan(clickableSpan, contactServiceStr.length(), totalStr.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        contactSpannableStr.setSpan(foregroundColorSpan, contactServiceStr.length(), totalStr.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewInvite.setText(contactSpannableStr);
        // LinkMovementMethod is what sends taps to the ClickableSpan, and the transparent
        // highlight colour hides the press highlight.
        textViewInvite.setMovementMethod(LinkMovementMethod.getInstance());
        textViewInvite.setHighlightColor(0x00000000);

        formerColleaguesNum = rootView.findViewById(R.id.former_colleagues_num);
        formerColleaguesCompany = rootView.findViewById(R.id.former_colleagues_company);
        formerSchoolMatesNum = rootView.findViewById(R.id.former_school_mates_num);
        formerSchoolMatesCompany = rootView.findViewById(R.id.former_school_mates_company);
        formerColleaguesLayout.setOnClickListener(clickListener);
        formerSchoolMatesLayout.setOnClickListener(clickListener);

        highQualityCvNum = rootView.findViewById(R.id.high_quality_cv_num);
        peopleManagementInfo = rootView.findViewById(R.id.people_management_info);
        rootView.findViewById(R.id.people_management_layout).setOnClickListener(clickListener);

        successTip = rootView.findViewById(R.id.success_tip);

        // The recruit view is created in code and added to its placeholder container in the
        // layout.
        recruitDownView = new HomeRecruitDownView(getActivity());
        ((ViewGroup) rootView.findViewById(R.id.home_recruit_down)).addView(recruitDownView);
        recruitDownView.setOnRecruitItemClickListener(new HomeRecruitDownView.OnRecruitItemClickListener() {
            @Override
            public void onRecruitItemClick(View view, String key) {
                // The favourites have their own list screen; the other types open by type and name.
                if ("favorites".equals(key)) {
                    ActivityNavigator.openFavoriteCvs(getActivity());
                } else {
                    // The title shown on the list screen is read from the tapped view's tag, as a
                    // RecruitItem.
                    ActivityNavigator.openCvList(getActivity(), key, ((HomeRecruitDownView.RecruitItem) view.getTag()).title);
                }
            }
        });
    }

    /**
     * The items are laid out once, upside then under; a later menu only updates their counts.
     */
    private void showResumeMenu(ResumeMenuResults menu) {
        // A null upside or under section is skipped. If both are empty nothing is laid out, so a
        // later menu with types can still build the items.
        if (menu == null) {
            return;
        }
        List<ResumeType> types = CollectionUtils.newArrayList();
        if (menu.upside != null) {
            types.addAll(menu.upside);
        }
        if (menu.under != null) {
            types.addAll(menu.under);
        }
        // The child-count test makes the cached menu from onViewCreated and each server menu share
        // one set of items. Every later call only goes through the count loop below.
        if (recruitDownView.getChildCount() == 0 && types.size() > 0) {
            List<HomeRecruitDownView.RecruitItem> items = CollectionUtils.newArrayList();
            for (ResumeType type : types) {
                HomeRecruitDownView.RecruitItem item = new HomeRecruitDownView.RecruitItem();
                item.key = type.type;
                item.title = type.name;
                items.add(item);
            }
            recruitDownView.setRecruitInfo(items);
        }
        for (ResumeType type : types) {
            recruitDownView.setItemNum(type.type, type.count);
        }
    }

    /**
     * Only a loaded menu is acted on. Request start and finish are ignored, because the
     * pull-to-refresh spinner is driven by the index presenter alone.
     */
    private ResumeMenuLoader.ResumeMenuCallback resumeMenuCallback = new ResumeMenuLoader.ResumeMenuCallback() {
        @Override
        public void onResumeMenuLoaded(ResumeMenuResults results) {
            showResumeMenu(results);
        }

        @Override
        public void onRequestStart() {
        }

        @Override
        public void onRequestFinish() {
        }
    };

    // Banner spans the screen width and keeps the 750x250 design ratio
    private void adjustBannerHeight() {
        // The width is taken from the screen and the height follows the ratio. For example, 1080
        // px wide gives 1080 * 250 / 750 = 360 px high.
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int screenHeight = screenWidth * DESIGN_HEIGHT / DESIGN_WIDTH;
        ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
        layoutParams.height = screenHeight;
        layoutParams.width = screenWidth;
        bannerLayout.setLayoutParams(layoutParams);
    }

    private View bannerLayout;

    private void showBanners(List<HomeIndexBanner> banners) {
        // An empty or null banner list returns early, so the views keep whatever they showed
        // before.
        if (banners == null || banners.size() == 0) {
            return;
        }
        bannerEmptyView.setVisibility(View.GONE);
        bannerPager.setVisibility(View.VISIBLE);
        bannerIndicator.setVisibility(View.VISIBLE);

        bannerAdapter.setBanners(banners);
        bannerPager.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(bannerPager);
        // Auto-scrolling every 4000 ms starts only when there is more than one page. A single
        // banner stays still.
        if (bannerAdapter.getCount() > 1) {
            bannerPager.setInterval(4000);
            bannerPager.startAutoScroll();
        }
    }

    private void showPeopleMap(HomeIndexArchivesResults archives) {
        // The section shows only when is_open is 1. The filter below removes companies from the
        // results list itself, so archivesList and later reads see only companies with updates.
        if (archives != null && archives.is_open == 1) {
            // Only companies with updates are listed
            if (archives.data != null) {
                Iterator<HomeIndexArchives> iterator = archives.data.iterator();
                while (iterator.hasNext()) {
                    HomeIndexArchives archive = iterator.next();
                    if (archive.updateTotal == 0) {
                        iterator.remove();
                    }
                }
            }
            peopleMapLayout.setVisibility(View.VISIBLE);
        } else {
            peopleMapLayout.setVisibility(View.GONE);
            return;
        }
        archivesList = archives.data;
        ArrayList<AutoScrollTextView.TextItem> textList = CollectionUtils.newArrayList();
        // Both display views are reset before one of them is chosen: none left means empty text,
        // one means the fixed single view, and two or more means the auto-scroller.
        peopleMapContent.stopAutoScroll();
        peopleMapContent.setVisibility(View.GONE);
        singlePeopleMapView.setVisibility(View.GONE);
        if (archivesList == null || archivesList.size() == 0) {
            TextView textView1 = singlePeopleMapView.findViewById(R.id.s1);
            textView1.setText(R.string.home_people_map_empty);
            singlePeopleMapView.setOnClickListener(clickListener);
            singlePeopleMapView.setVisibility(View.VISIBLE);
        } else {
            if (archivesList.size() == 1) {
                AutoScrollTextView.TextItem text = buildArchiveText(archivesList.get(0));
                TextView textView1 = singlePeopleMapView.findViewById(R.id.s1);
                TextView textView2 = singlePeopleMapView.findViewById(R.id.s2);
                // The title may take whatever width the count text and the 132 dp of fixed space
                // leave. For example, 1080 px at density 3 minus 396 px minus 200 px of count text
                // gives 484 px.
                int maxTextWidth = (int) (ScreenUtils.getScreenWidth() - SystemUtils.dpToPx(getContext(), 132) -
                        textView2.getPaint().measureText(text.content, 0, text.content.length()));
                textView1.setMaxWidth(maxTextWidth);
                textView1.setText(text.title);
                textView2.setText(text.content);
                singlePeopleMapView.setOnClickListener(clickListener);
                singlePeopleMapView.setVisibility(View.VISIBLE);
            } else {
                for (HomeIndexArchives archive : archives.data) {
                    textList.add(buildArchiveText(archive));
                }
                peopleMapContent.setOnItemClickListener(new AutoScrollTextView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position comes from textList, which is built from the same filtered list
                        // in order, so it picks the tapped company.
                        if (archivesList != null && archivesList.size() > 0) {
                            HomeIndexArchives archives1 = archivesList.get(position);
                            ActivityNavigator.openPeopleMapForCompany(getActivity(), archives1.id, archives1.corporation_name);
                        } else {
                            ActivityNavigator.openPeopleMap(getActivity());
                        }
                    }
                });
                peopleMapContent.setVisibility(View.VISIBLE);
                peopleMapContent.setTextList(textList);
                peopleMapContent.startAutoScroll();
            }
        }
    }

    private void showTalentOverview(HomeTalentOverview archiveOverview) {
        // A null overview leaves every count at 0, which shows 0 high quality resumes and the
        // weekly text.
        int archivesTotal = 0;
        int archivesUpdateTotal = 0;
        int archivesHighQualityTotal = 0;
        int archivesHighQualityUpdateTotal = 0;

        if (archiveOverview != null) {
            archivesTotal = archiveOverview.total;
            archivesUpdateTotal = archiveOverview.updateTotal;
            archivesHighQualityTotal = archiveOverview.highQualityTotal;
            archivesHighQualityUpdateTotal = archiveOverview.updateHighQualityTotal;
        }
        hasHighQualityCv = archivesHighQualityTotal > 0;
        highQualityCvNum.setText(String.valueOf(archivesHighQualityTotal));

        // Without high quality updates in the last day, show the weekly update count instead
        int textResource;
        // For example, total 120, weekly updates 30 and no high quality updates picks the
        // last-week string and fills it with "120" and "30".
        if (archivesHighQualityUpdateTotal > 0) {
            textResource = R.string.people_management_info_last_day;
        } else {
            textResource = R.string.people_management_info_last_week;
            archivesHighQualityUpdateTotal = archivesUpdateTotal;
        }
        String lastDayUpdate = String.valueOf(archivesHighQualityUpdateTotal);
        String totalInfo = AppContext.getContext().getString(textResource, String.valueOf(archivesTotal), lastDayUpdate);
        SpannableString textInfo = new SpannableString(totalInfo);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(AppContext.getContext(),
                R.color.text_color_orange));
        // lastIndexOf colours the last occurrence of the update number, so when the total and the
        // update are the same digits the later one in the string is highlighted.
        int updateIndex = totalInfo.lastIndexOf(lastDayUpdate);
        textInfo.setSpan(foregroundColorSpan, updateIndex, updateIndex + lastDayUpdate.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        peopleManagementInfo.setText(textInfo);
    }


    private AutoScrollTextView.TextItem buildArchiveText(HomeIndexArchives archives1) {
        // Counts above 99 are capped for display. For example, 150 shows "99+" and 42 shows "42".
        String countNum = archives1.updateTotal > 99 ? "99+" : String.valueOf(archives1.updateTotal);
        AutoScrollTextView.TextItem text = new AutoScrollTextView.TextItem();
        text.title = archives1.corporation_name;
        text.content = AppContext.getContext().getString(R.string.home_people_map_text, countNum);
        return text;
    }

    private void showRecommendList(List<HomeIndexRecommend> rmdList) {
        boolean showRecommendPager = rmdList != null && rmdList.size() > 0;
        if (showRecommendPager) {
            recommendPager.setVisibility(View.VISIBLE);
            recommendIndicator.setVisibility(View.VISIBLE);
            recommendEmptyView.setVisibility(View.GONE);

            recommendAdapter.setRecommends(rmdList);
            recommendPager.setAdapter(recommendAdapter);
            recommendIndicator.setViewPager(recommendPager);
            // The link to the full recommendation summary appears only with five or more items.
            // For example, 4 items hide it and 5 show it.
            if (rmdList.size() < 5) {
                goCvRecommendView.setVisibility(View.GONE);
            } else {
                goCvRecommendView.setVisibility(View.VISIBLE);
            }
        } else {
            recommendPager.setVisibility(View.GONE);
            recommendIndicator.setVisibility(View.GONE);
            goCvRecommendView.setVisibility(View.GONE);
            recommendEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showConnections(HomeIndexInterpolate connectionsInfo) {
        // The section counts as filled if either side has a positive total. The side without data
        // then shows 0 with the single-empty text.
        boolean hasData = (connectionsInfo != null) && ((connectionsInfo.company != null && connectionsInfo.company
                .allcount > 0) ||
                (connectionsInfo.school != null && connectionsInfo.school.allcount > 0));
        if (hasData) {
            formerColleaguesLayout.setVisibility(View.VISIBLE);
            formerSchoolMatesLayout.setVisibility(View.VISIBLE);
            connectionsEmptyView.setVisibility(View.GONE);
            if (connectionsInfo.company != null && connectionsInfo.company.allcount > 0) {
                formerColleaguesNum.setText(String.valueOf(connectionsInfo.company.allcount));
                formerColleaguesCompany.setText(AppContext.getContext().getString(R.string.connections_company_info, String
                                .valueOf(connectionsInfo.company.companycount),
                        connectionsInfo.company.companynames));
            } else {
                formerColleaguesNum.setText("0");
                formerColleaguesCompany.setText(AppContext.getContext().getString(R.string.home_connections_single_empty));
            }
            if (connectionsInfo.school != null && connectionsInfo.school.allcount > 0) {
                formerSchoolMatesNum.setText(String.valueOf(connectionsInfo.school.allcount));
                formerSchoolMatesCompany.setText(AppContext.getContext().getString(R.string.connections_school_info, String
                        .valueOf(connectionsInfo.school.schoolcount),
                        connectionsInfo.school.schoolnames));
            } else {
                formerSchoolMatesNum.setText("0");
                formerSchoolMatesCompany.setText(AppContext.getContext().getString(R.string.home_connections_single_empty));
            }
        } else {
            // INVISIBLE rather than GONE keeps the two rows' space while the empty view is shown.
            formerColleaguesLayout.setVisibility(View.INVISIBLE);
            formerSchoolMatesLayout.setVisibility(View.INVISIBLE);
            connectionsEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void reloadData() {
        // Pending-refresh reloads go through loadLatest, while first load and pull-to-refresh use
        // loadInitial.
        presenter.loadLatest();
    }

    // Data is reloaded on the next onResume
    private void markPendingRefresh() {
        pendingRefresh = true;
    }

    /**
     * One listener serves every clickable view found in initViews and dispatches by view id. Field
     * initializers run before initViews, so it is set when initViews assigns it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.go_all_people_map) {
                ActivityNavigator.openPeopleMap(getActivity());
            } else if (id == R.id.single_people_map) {
                // The single view opens its one company when there is one, and the whole people
                // map when the list is empty.
                if (archivesList != null && archivesList.size() > 0) {
                    HomeIndexArchives homeIndexArchives = archivesList.get(0);
                    ActivityNavigator.openPeopleMapForCompany(getActivity(), homeIndexArchives.id,
                            homeIndexArchives.corporation_name);
                } else {
                    ActivityNavigator.openPeopleMap(getActivity());
                }
            } else if (id == R.id.go_cv_recommend) {
                ActivityNavigator.openRecommendSummary(getActivity());
                // The refresh is marked after navigating, so coming back from the summary reloads
                // the recommendations.
                markPendingRefresh();
            } else if (id == R.id.former_colleagues_layout) {
                ActivityNavigator.openConnectionsRecommend(getActivity());
            } else if (id == R.id.former_school_mates_layout) {
                ActivityNavigator.openConnectionsRecommend(getActivity());
            } else if (id == R.id.today_mission) {
                ActivityNavigator.openTodayMission(getActivity());
            } else if (id == R.id.home_top_search) {
                ActivityNavigator.openCvSearch(getActivity());
            } else if (id == R.id.recommend_empty_go_pub_position) {
                ActivityNavigator.openReleaseMicroPosts(getActivity());
            } else if (id == R.id.people_management_layout) {
                ActivityNavigator.openCvInventory(getActivity(), hasHighQualityCv);
            }
        }
    };

    @Override
    public void onHomeIndexLoaded(String type, HomeIndexResults results) {
        // The spinner stops before the null check, so a null result still ends the refresh and
        // leaves every section as it was.
        swipeRefreshLayout.setRefreshing(false);
        if (results == null) {
            return;
        }
        // Type "0" is the full index and redraws every section, while type "3" carries only
        // recommendations. Any other type changes nothing but the spinner.
        if (type.equals("0")) {
            showBanners(results.banner);
            showPeopleMap(results.archives);
            showRecommendList(results.recommend);
            showConnections(results.interpolate);
            showTalentOverview(results.archiveOverview);
        } else if (type.equals("3")) {
            showRecommendList(results.recommend);
        }
    }

    @Override
    public void onLoadStart(String type) {

    }

    @Override
    public void onLoadError(String type) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the index and the resume menu but not the daily login mission.
        presenter.loadInitial();
        resumeMenuLoader.loadResumeMenu();
    }
}
