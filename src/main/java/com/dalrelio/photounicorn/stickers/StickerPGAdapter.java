/*
 * Supplies the sticker picker's ten pages and their custom tab views. initTabs fills mToolList
 * with one CategoriesModel per category, which fixes the page count and the tab labels. getItem
 * pairs each position with a 1-based category number and that category's sticker count from
 * categoriesArray. SetOnSelectView and SetUnSelectView toggle an indicator inside a tab view, so
 * the tabs must already use views from getTabView.
 */
package com.dalrelio.photounicorn.stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dalrelio.photounicorn.R;

import java.util.ArrayList;
import java.util.List;

public class StickerPGAdapter extends FragmentPagerAdapter {

    private List<CategoriesModel> mToolList = new ArrayList<>();
    private Context context;

    // Number of stickers in each category
    private int categoriesArray[] = {27,49,58,27,52,41,55,43,35,39};

    public StickerPGAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        initTabs();
    }

    /**
     * Example: position 2 yields category 3 with 58 stickers.
     */
    @Override
    public Fragment getItem(int position) {
        return StickerPGFragment.newInstance(position + 1, categoriesArray[position]);
    }

    @Override
    public int getCount() {
        return mToolList.size();
    }

    public View getTabView(int position) {
        // Inflated without a parent, so the layout params of the root in the item layout are not
        // applied here.
        View v = LayoutInflater.from(context).inflate(R.layout.sticker_tabs_item_view, null);
        TextView tv = v.findViewById(R.id.tabItemViewText);
        tv.setText(mToolList.get(position).getmToolName());
        ImageView img = v.findViewById(R.id.tabItemViewImage);
        img.setImageResource(mToolList.get(position).getmToolIcon());
        return v;
    }

    public void SetOnSelectView(TabLayout tabLayout, int position) {
        // Expects this tab's custom view to come from getTabView, which holds the indicator image.
        View selectedTab = tabLayout.getTabAt(position).getCustomView();
        ImageView imgIndicator = selectedTab.findViewById(R.id.tabItemViewIndicator);
        imgIndicator.setVisibility(View.VISIBLE);

    }

    public void SetUnSelectView(TabLayout tabLayout, int position) {
        View selectedTab = tabLayout.getTabAt(position).getCustomView();
        ImageView imgIndicator = selectedTab.findViewById(R.id.tabItemViewIndicator);
        // INVISIBLE keeps the indicator's space, so the tab layout does not shift when the
        // selection moves.
        imgIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mToolList.get(position).getmToolName();
    }

    // Function where you instanced your tabs
    private void initTabs() {
        // The order of these calls sets the page order. Names and icons come from resources sc_1
        // to sc_10 and c_1 to c_10.
        mToolList.add(new CategoriesModel(context.getString(R.string.sc_1), R.drawable.c_1, StickerCategoriesType.ONE));
        mToolList.add(new CategoriesModel(context.getString(R.string.sc_2), R.drawable.c_2, StickerCategoriesType.TWO));
        mToolList.add(new CategoriesModel(context.getString(R.string.sc_3), R.drawable.c_3, StickerCategoriesType.THREE));
        mToolList.add(new CategoriesModel(context.getString(R.string.sc_4), R.drawable.c_4, StickerCategoriesType.FOUR));
        mToolList.add(new CategoriesModel(context.getString(R.string.sc_5), R.drawable.c_5, StickerCategoriesType.FIVE));
        mToolList.add(new CategoriesModel(context.getString(R.string.sc_6), R.drawable.c_6, StickerCategoriesType.SIX));
        mToolList.add(new CategoriesModel(context.getString(R.string.sc_7), R.drawable.c_7, StickerCategoriesType.SEVEN));
        mToolList.add(new CategoriesModel(context.getString(R.string.sc_8), R.drawable.c_8, StickerCategoriesType.EIGHT));
        mToolList.add(new CategoriesModel(context.getString(R.string.sc_9), R.drawable.c_9, StickerCategoriesType.NINE));
        mToolList.add(new CategoriesModel(context.getString(R.string.sc_10), R.drawable.c_10, StickerCategoriesType.TEN));
    }
}
