/*
 * Shows a resume's skills, languages, trainings and certificates as swipeable tabs. The four lists
 * and the tag of the tab to open arrive as fragment arguments in onCreate. onCreateView then
 * builds one ListView page and one tab for each list that is neither null nor empty, always in the
 * order skill, language, training, certificate, so tab index and page index match. The TabHost and
 * ViewPager keep each other in step: a swipe selects the tab with the same index, and a tab change
 * moves the pager to that index. Each list has its own row adapter, and each adapter hides the
 * divider under its last row.
 */
package com.obrodor.tob.modules.cv;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.lib.widget.TabContentView;
import com.obrodor.tob.activities.DisplayUtils;
import com.obrodor.tob.activities.TabViewFactory;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.ResumeCertificate;
import com.obrodor.tob.beans.ResumeLanguage;
import com.obrodor.tob.beans.ResumeSkill;
import com.obrodor.tob.beans.ResumeTraining;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CvGeneralInfoFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
    private TabHost tabHost;
    private ViewPager viewPager;
    /**
     * Prebuilt page views, indexed like the tabs; the pager adapter shows these same objects and
     * never creates new ones.
     */
    private List<View> pages = CollectionUtils.newArrayList();
    private List<ResumeSkill> skills;
    private List<ResumeLanguage> languages;
    private List<ResumeTraining> trainings;
    private List<ResumeCertificate> certificates;
    /**
     * Compared against the tags cv_skill, cv_language, cv_training and cv_certificate given to the
     * tabs in setupViews.
     */
    private String infoType;

    public static CvGeneralInfoFragment newInstance() {
        return new CvGeneralInfoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate, because readArguments reads from the bundle
        // without a null check.
        readArguments(getArguments());
    }

    @SuppressWarnings("unchecked")
    private void readArguments(Bundle args) {
        // Any list key may be absent, which leaves that field null; setupViews then skips that
        // list.
        skills = (List<ResumeSkill>) args.getSerializable("cv_skill_list");
        languages = (List<ResumeLanguage>) args.getSerializable("cv_language_list");
        trainings = (List<ResumeTraining>) args.getSerializable("cv_training_list");
        certificates = (List<ResumeCertificate>) args.getSerializable("cv_certificate_list");
        infoType = args.getString("cv_general_info_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_cv_general_info, container, false);
        setupViews(itemView, inflater);
        return itemView;
    }

    private void setupViews(View rootView, LayoutInflater inflater) {
        // The back view closes the hosting activity, not only this fragment.
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        tabHost.setup();

        viewPager = (ViewPager) rootView.findViewById(R.id.real_content);
        viewPager.setOnPageChangeListener(this);

        // Each block below appends a tab and a page together, which keeps tab index equal to page
        // index. With only languages and certificates present, for example, the language tab and
        // page are at 0 and the certificate tab and page are at 1.
        if (skills != null && skills.size() > 0) {
            ListView v1 = (ListView) inflater.inflate(R.layout.view_listview, viewPager, false);
            v1.setAdapter(new SkillAdapter(getActivity(), skills));
            // TabViewFactory builds the tab's indicator from the section label; the list itself
            // goes into the pager, not into the tab's content.
            tabHost.addTab(tabHost.newTabSpec("cv_skill").setIndicator(TabViewFactory.createCvGeneralTab(getActivity(), tabHost.getTabWidget(), getString(R.string.cv_ability_label))).setContent(new TabContentView(getActivity())));
            pages.add(v1);
        }

        if (languages != null && languages.size() > 0) {
            ListView v2 = (ListView) inflater.inflate(R.layout.view_listview, viewPager, false);
            v2.setAdapter(new LanguageAdapter(getActivity(), languages));
            tabHost.addTab(tabHost.newTabSpec("cv_language").setIndicator(TabViewFactory.createCvGeneralTab(getActivity(), tabHost.getTabWidget(), getString(R.string.cv_language_label))).setContent(new TabContentView(getActivity())));
            pages.add(v2);
        }

        if (trainings != null && trainings.size() > 0) {
            ListView v3 = (ListView) inflater.inflate(R.layout.view_listview, viewPager, false);
            v3.setAdapter(new TrainingAdapter(getActivity(), trainings));
            tabHost.addTab(tabHost.newTabSpec("cv_training").setIndicator(TabViewFactory.createCvGeneralTab(getActivity(), tabHost.getTabWidget(), getString(R.string.cv_traning_label))).setContent(new TabContentView(getActivity())));
            pages.add(v3);
        }

        if (certificates != null && certificates.size() > 0) {
            ListView v4 = (ListView) inflater.inflate(R.layout.view_listview, viewPager, false);
            v4.setAdapter(new CertificateAdapter(getActivity(), certificates));
            tabHost.addTab(tabHost.newTabSpec("cv_certificate").setIndicator(TabViewFactory.createCvGeneralTab(getActivity(), tabHost.getTabWidget(), getString(R.string.cv_certificate_label))).setContent(new TabContentView(getActivity())));
            pages.add(v4);
        }

        // The listener is added only after all tabs exist. TabHost selects the first tab during
        // the first addTab, and that selection therefore does not reach onTabChanged before the
        // pager has an adapter.
        tabHost.setOnTabChangedListener(this);

        // The adapter must be in place before setCurrentTabByTag, because the onTabChanged call
        // that follows moves the pager to the matching page.
        viewPager.setAdapter(new ContentPagerAdapter());

        // If infoType names the first tab, which is already current, or matches none of the added
        // tabs, the first page stays shown.
        tabHost.setCurrentTabByTag(infoType);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Focus for the tab widget's children is blocked while the tab changes and then restored,
        // so a swipe does not move focus onto a tab indicator. setCurrentTab then calls
        // onTabChanged, which asks the pager for the page it is already on.
        TabWidget tabWidget = tabHost.getTabWidget();
        int oldFocusability = tabWidget.getDescendantFocusability();
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        tabWidget.setDescendantFocusability(oldFocusability);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab index is used as the page index, which holds because setupViews appends tabs and
        // pages in pairs.
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }

    /**
     * Serves the prebuilt views in pages. A page removed by destroyItem stays in the list, and
     * instantiateItem adds it back when the user returns to it.
     */
    private class ContentPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pages.get(position);
            container.addView(v);
            return v;
        }
    }

    /**
     * Fills a skill row with the name and a second line that combines level and duration.
     */
    private class SkillAdapter extends BaseListAdapter<ResumeSkill> {

        public SkillAdapter(Context ctx, List<ResumeSkill> list) {
            super(ctx, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in. Every field of the row is
            // set again below, so no text or divider state is left from an earlier item.
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.item_list_cv_skill, parent, false);
            }

            TextView skillName = (TextView) convertView.findViewById(R.id.skill_name);
            TextView skillTime = (TextView) convertView.findViewById(R.id.skill_level_time);
            View bottomDivider = convertView.findViewById(R.id.bottom_divider);

            ResumeSkill skill = getItem(position);
            skillName.setText(skill.name);
            // The second line joins the level and the month count with a comma and skips whichever
            // part is missing. For level "Senior" and period 6 it is "Senior," followed by the
            // period_month_suffix string formatted with "6". With no level and period 0 it is
            // empty.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(skill.level)) {
                builder.append(skill.level);
            }
            if (skill.period > 0) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(AppContext.getContext().getString(R.string.period_month_suffix, String.valueOf(skill.period)));
            }
            skillTime.setText(builder.toString());

            // Only the last row hides its bottom divider; visibility is set in both branches
            // because rows are recycled.
            if (getCount() - 1 == position) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Fills a language row with the name and level as given.
     */
    private class LanguageAdapter extends BaseListAdapter<ResumeLanguage> {
        public LanguageAdapter(Context ctx, List<ResumeLanguage> list) {
            super(ctx, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.item_list_cv_language, parent, false);
            }

            TextView languageName = (TextView) convertView.findViewById(R.id.language_name);
            TextView languageLevel = (TextView) convertView.findViewById(R.id.language_level);
            View bottomDivider = convertView.findViewById(R.id.bottom_divider);

            ResumeLanguage language = getItem(position);
            languageName.setText(language.name);
            languageLevel.setText(language.level);

            if (getCount() - 1 == position) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Fills a training row: the title text comes from the certificate field, and the time line
     * comes from DisplayUtils.formatPeriod with the start, end and so_far values.
     */
    private class TrainingAdapter extends BaseListAdapter<ResumeTraining> {
        public TrainingAdapter(Context ctx, List<ResumeTraining> list) {
            super(ctx, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.item_list_cv_training, parent, false);
            }

            TextView trainingName = (TextView) convertView.findViewById(R.id.training_name);
            TextView trainingTime = (TextView) convertView.findViewById(R.id.training_time);
            TextView trainingPublisher = (TextView) convertView.findViewById(R.id.training_authority);
            View bottomDivider = convertView.findViewById(R.id.bottom_divider);

            ResumeTraining training = getItem(position);
            trainingName.setText(training.certificate);
            trainingTime.setText(DisplayUtils.formatPeriod(training.start_time, training.end_time, training.so_far));
            // The authority line is collapsed when empty and made visible otherwise, so a recycled
            // row that had hidden it shows it again.
            if (!TextUtils.isEmpty(training.authority)) {
                trainingPublisher.setText(training.authority);
                trainingPublisher.setVisibility(View.VISIBLE);
            } else {
                trainingPublisher.setVisibility(View.GONE);
            }

            if (getCount() - 1 == position) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Fills a certificate row with the name, and uses start_time as the only date shown.
     */
    private class CertificateAdapter extends BaseListAdapter<ResumeCertificate> {
        public CertificateAdapter(Context ctx, List<ResumeCertificate> list) {
            super(ctx, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.item_list_cv_certificate, parent, false);
            }

            TextView certificateName = (TextView) convertView.findViewById(R.id.certificate_name);
            TextView certificateTime = (TextView) convertView.findViewById(R.id.certificate_time);
            View bottomDivider = convertView.findViewById(R.id.bottom_divider);

            ResumeCertificate certificate = getItem(position);
            certificateName.setText(certificate.name);
            certificateTime.setText(certificate.start_time);

            if (getCount() - 1 == position) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
