/*
 * Adds a news-site picker to the browser and fills the bookmark list with news sites grouped by
 * region. initBookmarkList loads every site as a SiteRecord tagged with a NewsRegion and then
 * builds the sorted lists. initMenuItems adds a start-menu entry that opens
 * showSiteSelectionDialog; showFirstUseGuide opens the same dialog. The dialog groups bookmarks by
 * region and reads each site's visibility from shared preferences under a key built from the
 * region name and site name. On OK it writes every choice back, marks first use done and swaps in
 * a fresh grid adapter through reloadContent.
 */
package com.drarofen.basebrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.drarofen.newsbrowser.R;

import java.util.ArrayList;

public class CustomActivity extends BrowserActivity {

    /**
     * Declaration order sets both the ordinal used to index regionLabelIds and the order of groups
     * in the selection dialog. The constant names also form part of each stored visibility key, so
     * renaming a constant makes saved choices for its sites fall back to the default of shown.
     */
    public enum NewsRegion {HK, CN, TW, JP, KR, USA, UK};

    /**
     * Indexed by NewsRegion ordinal in showSiteSelectionDialog, so entries must stay in the same
     * order and count as the enum constants. Adding a region without a label here throws
     * ArrayIndexOutOfBoundsException when the dialog opens.
     */
    public static final int[] regionLabelIds =
            {   R.string.hongkong,
                R.string.china,
                R.string.taiwan,
                R.string.japan,
                R.string.korea,
                R.string.usa,
                R.string.uk
            };

    /**
     * Runs while the start menu is being built and adds one entry for the site picker. The entry's
     * click handler closes the menu before opening the dialog, so the two never show at once.
     */
    @Override
    public void initMenuItems() {

        // add site selection
        MenuEntry selectSites = new MenuEntry(15, R.string.selection, R.drawable.site_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeMenu();
                        showSiteSelectionDialog();
                    }
                });

        // insert before the last two items
        int listSize = startMenuItems.size();
        // The entry is placed two slots from the end. With five items it goes in at index 3, and
        // the old items at 3 and 4 move to 4 and 5. With zero or one item the guard fails and the
        // entry is not added at all.
        if (listSize > 1)
            startMenuItems.add(listSize - 2, selectSites);
    }

    /**
     * Builds one RegionGroup per NewsRegion from the current bookmarks and preferences, then shows
     * a modal dialog. Choices only reach preferences when the user presses OK.
     */
    private void showSiteSelectionDialog() {
        SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, because the AlertDialog supplies the container once the view is
        // passed to setView.
        View view = inflater.inflate(R.layout.dialog_news_selection, null);

        // prepare data list
        final ArrayList<RegionGroup> regionList = new ArrayList<>();
        // values() returns the constants in declaration order, so groups appear as HK, CN, TW, JP,
        // KR, USA, UK.
        NewsRegion[] regions = NewsRegion.values();

        for (NewsRegion r : regions) {
            // The group key is the enum name, and it must match the region part of the preference
            // key used when saving. The label is looked up by ordinal in regionLabelIds.
            RegionGroup rg = new RegionGroup(r.name(), getString(regionLabelIds[r.ordinal()]));

            // check whether each site in the bookmarks is in this region
            boolean hasChecked = false;
            // Scans the whole bookmark list once for each region, so work grows as regions times
            // bookmarks. The loop index k becomes the entry's id, which is the site's position in
            // bookmarks rather than its running number.
            for (int k = 0; k < bookmarks.size(); k++) {
                // Every element of bookmarks must be a SiteRecord; any other type throws
                // ClassCastException here.
                SiteRecord sr = (SiteRecord) bookmarks.get(k);
                // Enum compareTo returns 0 only for the same constant, so a site joins only the
                // group of its own region.
                if (sr.siteType.compareTo(r) == 0) {
                    // make a site entry with its checked state
                    SiteEntry e = new SiteEntry(String.valueOf(k), sr.name, sr.url);
                    final String type = sr.siteType.name();
                    String name = sr.name;
                    // The name goes into the key exactly as written, trailing and non-breaking
                    // spaces included. A site with no stored value counts as shown, so on first
                    // use every box starts checked.
                    boolean isShown = prefs.getBoolean("is show site" + type + name, true);
                    e.setChecked(isShown);

                    // Records whether at least one site in this region is shown, which decides
                    // whether the group starts expanded.
                    if (isShown) hasChecked = true;
                    rg.addChild(e);
                }
            }
            // A region whose sites are all unchecked, or which has no sites, starts collapsed.
            rg.setExpanded(hasChecked);
            regionList.add(rg);
        }

        // set data list to custom expandable list view
        ExpandableListView ex = (ExpandableListView) view.findViewById(R.id.listView);
        // The adapter gets this same regionList, which the OK handler walks later. What is saved
        // is therefore whatever checked state the SiteEntry objects hold when OK is pressed.
        RegionExpandableAdapter regionAdapter = new RegionExpandableAdapter(this, regionList);
        ex.setAdapter(regionAdapter);

        // Because the dialog is not cancelable, the back key and outside taps do not close it;
        // only the two buttons do. Cancel has no listener, so it just dismisses and writes
        // nothing.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh editor is taken so that every change lands in one commit.
                        SharedPreferences.Editor editPrefs =
                                getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

                        // Writes one boolean per site in every group, checked or not. Unchecked
                        // sites are stored as false rather than removed, since a missing key would
                        // read back as shown.
                        for (RegionGroup rg : regionList)
                            for (int i = 0; i < rg.getChildCount(); i++) {
                                // getChild reads the entry at position i, which runs from 0 to
                                // getChildCount() - 1.
                                SiteEntry se = rg.getChild(i);
                                // Logs each entry's name and checked state at info level on every
                                // save.
                                Log.i("News", se.getName() + " " + se.isChecked());
                                // The key is the prefix, then the group key (the region name),
                                // then the site name.
                                editPrefs.putBoolean("is show site" + rg.getKey() + se.getName(),
                                        se.isChecked());
                            }

                        // commit writes to storage synchronously and returns only once done, so
                        // the calls after it run with the new values already saved.
                        editPrefs.commit();

                        // Runs only on OK, so pressing Cancel in the first-use dialog skips this
                        // step.
                        markFirstUseDone();
                        // Rebuilds the start grid so it reflects the choices just saved.
                        reloadContent();
                    }
                });

        alertDialog.create().show();
    }

    /**
     * The first-use guide is simply the site selection dialog. Its OK path calls markFirstUseDone,
     * but Cancel does not.
     */
    @Override
    public void showFirstUseGuide() {
        showSiteSelectionDialog();
    }

    /**
     * Appends every built-in site to bookmarks, each tagged with its region, a name, a URL, an
     * icon and a running number from 1 to 157. The dialog groups sites by their region tag, not by
     * where they sit in this list, so the order here only sets the order within each group and
     * each entry's index-based id.
     */
    @Override
    public void initBookmarkList() {
        // Names are stored exactly as written, trailing spaces included, and they become part of
        // the visibility preference key. Editing a name here resets that site's saved choice to
        // shown.
        bookmarks.add(new SiteRecord(NewsRegion.HK, "Yahoo! 香港新聞", "http://hk.news.yahoo.com/", R.drawable.news, 1));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "Google 新聞香港版", "http://news.google.com.hk/", R.drawable.news, 2));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "新浪網 香港新聞", "http://news.sina.com.hk/", R.drawable.news, 3));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "都市日報", "http://www.metrohk.com.hk/", R.drawable.news, 4));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "蘋果日報 ", "http://hk.apple.nextmedia.com/", R.drawable.news, 5));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "AM730", "http://www.am730.com.hk/", R.drawable.news, 6));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "頭條日報", "http://hd.stheadline.com/", R.drawable.news, 7));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "東方日報", "http://orientaldaily.on.cc/", R.drawable.news, 8));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "明報", "http://www.mingpao.com/", R.drawable.news, 9));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "太陽報", "http://the-sun.on.cc/", R.drawable.news, 10));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "星島日報", "http://www.singtao.com/", R.drawable.news, 11));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "成報", "http://www.singpao.com/", R.drawable.news, 12));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "香港文匯報", "http://www.wenweipo.com/", R.drawable.news, 13));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "大公報", "http://www.takungpao.com.hk/", R.drawable.news, 14));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "新報 ", "http://www.hkdailynews.com.hk/", R.drawable.news, 15));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "香港商報", "http://www.hkcd.com.hk/", R.drawable.news, 16));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "有線新聞", "http://cablenews.i-cable.com/", R.drawable.news, 17));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "Now 新聞", "http://news.now.com/", R.drawable.news, 18));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "亞洲電視新聞", "http://www.hkatv.com/zh-hk/atvnews ", R.drawable.news, 19));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "無綫新聞", "http://news.tvb.com/", R.drawable.news, 20));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "RTHK中文新聞頻道", "http://rthk.hk/rthk/news/expressnews/", R.drawable.news, 21));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "商業電台新聞", "http://www.881903.com/page/zh-tw/news.aspx ", R.drawable.news, 22));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "南華早報", "http://www.scmp.com/news/hong-kong ", R.drawable.news, 23));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "The Standard", "http://www.thestandard.com.hk/", R.drawable.news, 24));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "信報財經新聞", "http://www.hkej.com/", R.drawable.news, 25));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "香港經濟日報", "http://www.hket.com/", R.drawable.news, 26));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "財經日報", "http://www.businesstimes.com.hk/", R.drawable.news, 27));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "香港政府新聞網 ", "http://www.news.gov.hk/tc/", R.drawable.news, 28));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "新華網-港澳台頻道", "http://www.xinhuanet.com/tai_gang_ao/xgxw.htm", R.drawable.news, 29));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "世界新聞網", "http://www.worldjournal.com/aHK ", R.drawable.news, 30));
        bookmarks.add(new SiteRecord(NewsRegion.HK, "華爾街日報 ", "http://cn.wsj.com/big5/", R.drawable.news, 31));

        // Region CN entries, running numbers 32 to 59.
        bookmarks.add(new SiteRecord(NewsRegion.CN, "人民日报", "http://paper.people.com.cn/", R.drawable.news, 32));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "光明日报", "http://www.guangming.com.my/", R.drawable.news, 33));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "参考消息", "http://www.cankaoxiaoxi.com/", R.drawable.news, 34));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "环球时报", "http://www.huanqiu.com/", R.drawable.news, 35));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "解放军报", "http://www.chinamil.com.cn/jfjbmap/paperindex.htm ", R.drawable.news, 36));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "解放日报", "http://epaper.jfdaily.com/", R.drawable.news, 37));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "文汇报", "http://www.wenweipo.com/", R.drawable.news, 38));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "新民晚报", "http://xinmin.news365.com.cn/", R.drawable.news, 39));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "工人日报", "http://www.grrb.com.cn/", R.drawable.news, 40));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "中国青年报", "http://zqb.cyol.com/", R.drawable.news, 41));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "中华女性网", "http://www.china-woman.com/", R.drawable.news, 42));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "中国教育新闻网", "http://www.jyb.cn/", R.drawable.news, 43));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "中国少年报", "http://paper.ccppg.com.cn/zgsnb/", R.drawable.news, 44));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "中国儿童报", "http://paper.ccppg.com.cn/zgetb/", R.drawable.news, 45));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "文汇读书周报", "http://whdszb.news365.com.cn/", R.drawable.news, 46));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "中华读书报", "http://epaper.gmw.cn/zhdsb/", R.drawable.news, 47));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "中国经济网", "http://www.ce.cn/", R.drawable.news, 48));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "经济参考网", "http://jjckb.xinhuanet.com/", R.drawable.news, 49));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "经济观察网", "http://www.eeo.com.cn/", R.drawable.news, 50));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "中国证券报", "http://www.cs.com.cn/", R.drawable.news, 51));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "中国经营网", "http://www.cb.com.cn/", R.drawable.news, 52));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "21世纪经济报导", "http://www.21cbh.com/", R.drawable.news, 53));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "21世纪环球报导", "http://www.21cbh.com/", R.drawable.news, 54));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "南方周末", "http://www.infzm.com/", R.drawable.news, 55));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "南方体育", "http://sports.southcn.com/", R.drawable.news, 56));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "电脑报", "http://www.icpcw.com/", R.drawable.news, 57));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "中国日报", "http://cn.chinadaily.com.cn/", R.drawable.news, 58));
        bookmarks.add(new SiteRecord(NewsRegion.CN, "时代周报", "http://www.time-weekly.com/", R.drawable.news, 59));

        // Region TW entries, running numbers 60 to 98.
        bookmarks.add(new SiteRecord(NewsRegion.TW, "Yahoo奇摩新聞", "http://tw.news.yahoo.com/", R.drawable.news, 60));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "Google 新聞", "http://news.google.com.tw/", R.drawable.news, 61));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "新浪新聞", "http://news.sina.com.tw/", R.drawable.news, 62));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "MSN.com新聞", "http://www.msn.com/zh-tw/news ", R.drawable.news, 63));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "蘋果日報 ", "http://www.appledaily.com.tw/", R.drawable.news, 64));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "爽報 ", "http://sharpdaily.tw/", R.drawable.news, 65));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "勁報 ", "http://www.twpowernews.com/", R.drawable.news, 66));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "風傳媒", "http://www.stormmediagroup.com/", R.drawable.news, 67));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "東森新聞雲", "http://www.ettoday.net/", R.drawable.news, 68));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "自由時報 ", "http://www.ltn.com.tw/", R.drawable.news, 69));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "旺報", "http://www.want-daily.com/", R.drawable.news, 70));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "大台灣新聞網", "http://tnews.cc/", R.drawable.news, 71));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "三立新聞網SETN.COM", "http://www.setn.com/", R.drawable.news, 72));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "中天新聞", "http://www.ctitv.com.tw/new/news/", R.drawable.news, 73));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "台視新聞", "http://www.ttv.com.tw/news/", R.drawable.news, 74));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "聯合報", "http://udn.com/", R.drawable.news, 75));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "經濟日報", "http://edn.udn.com/", R.drawable.news, 76));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "聯合晚報", "http://udn.com/hotnews/uen0.html ", R.drawable.news, 77));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "Upaper ", "http://reading.udn.com/upaper/", R.drawable.news, 78));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "中國時報", "http://www.chinatimes.com/", R.drawable.news, 79));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "工商時報", "http://www.chinatimes.com/newspapers/2602 ", R.drawable.news, 80));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "青年日報 ", "http://news.gpwb.gov.tw/", R.drawable.news, 81));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "臺灣時報 ", "http://www.twtimes.com.tw/", R.drawable.news, 82));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "台灣新聞報 ", "http://www.newstaiwan.com.tw/", R.drawable.news, 83));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "中華日報 ", "http://www.cdns.com.tw ", R.drawable.news, 84));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "更生日報 ", "http://www.ksnews.com.tw/", R.drawable.news, 85));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "澎湖時報 ", "http://www.penghutimes.com/", R.drawable.news, 86));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "大紀元時報 ", "http://www.epochtimes.com/b5/", R.drawable.news, 87));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "國語日報 ", "http://www.mdnkids.com/", R.drawable.news, 88));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "中學生報 ", "http://www.mdnkids.com/youth/", R.drawable.news, 89));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "台灣立報 ", "http://www.lihpao.com/", R.drawable.news, 90));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "電子時報 ", "http://www.digitimes.com.tw/", R.drawable.news, 91));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "Taiwan News ", "http://www.etaiwannews.com/", R.drawable.news, 92));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "NOWnews 今日新聞", "http://www.nownews.com/", R.drawable.news, 93));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "自立晚報 ", "http://www.idn.com.tw/", R.drawable.news, 94));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "新頭殼 NewTalk", "http://newtalk.tw/", R.drawable.news, 95));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "大成報 ", "http://www.greatnews.com.tw/", R.drawable.news, 96));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "自由新聞報 ", "http://www.freedomnews.com.tw/", R.drawable.news, 97));
        bookmarks.add(new SiteRecord(NewsRegion.TW, "Taipei Times ", "http://www.taipeitimes.com/", R.drawable.news, 98));

        // Region JP entries, running numbers 99 to 113.
        bookmarks.add(new SiteRecord(NewsRegion.JP, "Yahoo!ニュース", "http://headlines.yahoo.co.jp", R.drawable.news, 99));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "朝日新聞", "http://www.asahi.com", R.drawable.news, 100));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "日本経済新聞", "http://www.nikkei.com/", R.drawable.news, 101));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "読売新聞", "http://www.yomiuri.co.jp", R.drawable.news, 102));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "ニュース MSN.com", "http://www.msn.com/ja-jp/news/", R.drawable.news, 103));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "日経BPネット", "http://nikkeibp.jp", R.drawable.news, 104));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "日刊スポーツ", "http://www.nikkansports.com", R.drawable.news, 105));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "サンスポ", "http://www.sanspo.com", R.drawable.news, 106));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "Google ニュース", "http://news.google.co.jp", R.drawable.news, 107));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "スポニチ", "http://www.sponichi.co.jp", R.drawable.news, 108));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "Infoseek ニュース", "http://news.infoseek.co.jp/", R.drawable.news, 109));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "goo ニュース", "http://news.goo.ne.jp/", R.drawable.news, 110));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "エキサイトニュース", "http://www.excite.co.jp/News/", R.drawable.news, 111));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "ライブドアニュース", "http://news.livedoor.com/", R.drawable.news, 112));
        bookmarks.add(new SiteRecord(NewsRegion.JP, "はてなニュース", "http://hatenanews.com/", R.drawable.news, 113));

        // Region KR entries, running numbers 114 to 126.
        bookmarks.add(new SiteRecord(NewsRegion.KR, "네이버 뉴스", "http://news.naver.com/", R.drawable.news, 114));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "Google 뉴스", "http://news.google.co.kr/", R.drawable.news, 115));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "SBS 뉴스", "http://news.sbs.co.kr/", R.drawable.news, 116));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "연합뉴스: 뉴스 홈", "http://www.yonhapnews.co.kr/", R.drawable.news, 117));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "미디어다음 - 다음(Daum)", "http://media.daum.net/", R.drawable.news, 118));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "KBS 뉴스", "http://news.kbs.co.kr/", R.drawable.news, 119));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "오마이뉴스: 뉴스게릴라의 뉴스연대", "http://www.ohmynews.com/", R.drawable.news, 120));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "네이트 뉴스", "http://news.nate.com/", R.drawable.news, 121));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "JTBC 뉴스", "http://news.jtbc.joins.com/", R.drawable.news, 122));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "미주 중앙일보", "http://www.koreadaily.com/", R.drawable.news, 123));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "조선일보", "http://news.chosun.com/ent/", R.drawable.news, 124));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "The Korea Herald", "http://www.koreaherald.com/", R.drawable.news, 125));
        bookmarks.add(new SiteRecord(NewsRegion.KR, "The Korea Times", "http://www.koreatimes.com/", R.drawable.news, 126));

        // Region USA entries, running numbers 127 to 143.
        bookmarks.add(new SiteRecord(NewsRegion.USA, "Yahoo! News USA ", "http://news.yahoo.com/", R.drawable.news, 127));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "Google News USA ", "http://news.google.com/", R.drawable.news, 128));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "HuffingtonPost ", "http://www.huffingtonpost.com/", R.drawable.news, 129));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "CNN ", "http://www.cnn.com/", R.drawable.news, 130));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "New York Times ", "http://www.nytimes.com/", R.drawable.news, 131));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "Fox News ", "http://www.foxnews.com/", R.drawable.news, 132));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "NBC News ", "http://www.nbcnews.com/", R.drawable.news, 133));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "Washington Post ", "http://www.washingtonpost.com/", R.drawable.news, 134));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "The Guardian ", "http://www.theguardian.com/", R.drawable.news, 135));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "WSJ ", "http://www.wsj.com/", R.drawable.news, 136));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "ABCNews ", "http://www.abcnews.go.com/", R.drawable.news, 137));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "BBC News ", "http://www.bbc.com/news/world/us_and_canada/", R.drawable.news, 138));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "USA Today ", "http://www.usatoday.com/", R.drawable.news, 139));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "LA Times ", "http://www.latimes.com/", R.drawable.news, 140));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "Daily News ", "http://www.nydailynews.com/", R.drawable.news, 141));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "Los Angeles Times ", "http://www.latimes.com/", R.drawable.news, 142));
        bookmarks.add(new SiteRecord(NewsRegion.USA, "USA Today ", "http://www.usatoday.com/", R.drawable.news, 143));

        bookmarks.add(new SiteRecord(NewsRegion.UK, "Yahoo! News\u00a0 UK ", "http://uk.news.yahoo.com/", R.drawable.news, 144));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "Google News UK ", "http://news.google.co.uk/", R.drawable.news, 145));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "BBC (UK) ", "http://news.bbc.co.uk/2/hi/uk_news/default.stm", R.drawable.news, 146));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "Belfast Post ", "http://www.belfastdaily.com/", R.drawable.news, 147));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "London Globe ", "http://www.londonglobe.com/", R.drawable.news, 148));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "Moreover\u00a0 ", "http://www.moreover.com/", R.drawable.news, 149));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "NewsNow ", "http://www.newsnow.co.uk/", R.drawable.news, 150));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "Daily Mail", "http://www.dailymail.co.uk/", R.drawable.news, 151));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "Belfast Telegraph", "http://www.belfasttelegraph.co.uk/", R.drawable.news, 152));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "Daily Record ", "http://www.dailyrecord.co.uk/", R.drawable.news, 153));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "Daily Telegraph ", "http://www.telegraph.co.uk/", R.drawable.news, 154));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "Evening Standard\u00a0 ", "http://www.thisislondon.co.uk/", R.drawable.news, 155));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "The Sunday Times ", "http://www.sunday-times.co.uk/", R.drawable.news, 156));
        bookmarks.add(new SiteRecord(NewsRegion.UK, "The Scotsman ", "http://www.thescotsman.co.uk/", R.drawable.news, 157));

        // The four sortBookmarks calls run after every add, so each one sees the full bookmark
        // list. Results are appended to sortedLists in argument order 0 to 3.
        sortedLists.add(sortBookmarks(0));
        sortedLists.add(sortBookmarks(1));
        sortedLists.add(sortBookmarks(2));
        sortedLists.add(sortBookmarks(3));
    }

    /**
     * Gives the start screen a SiteGridSetup, which reloadContent later treats as a
     * GridConfigurator through currentFragment.
     */
    @Override
    public GridConfigurator createStartFragment() {
        return new SiteGridSetup();
    }

    /**
     * Replaces the grid's adapter with a new SiteVisibilityAdapter on each call, passing this
     * activity. currentFragment must be a GridConfigurator here, or the cast throws
     * ClassCastException.
     */
    @Override
    public void reloadContent() {
        ((GridConfigurator) currentFragment).gridView.setAdapter(
                new SiteVisibilityAdapter(getBaseContext(), this));
    }
}
