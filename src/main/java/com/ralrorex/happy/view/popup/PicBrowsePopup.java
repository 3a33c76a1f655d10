/*
 * Shows a list of pictures in a pager, one PhotoView per entry, opened at a given index. The
 * position field tracks the page on screen: the page-change listener updates it and redraws the
 * "n/total" indicator. The save button saves the picture at that position to the album. Tapping
 * any picture dismisses the popup.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrorex.happy.R;
import com.ralrorex.happy.network.bean.PicBrowseResource;
import com.ralrorex.happy.tool.ImageLoader;
import com.ralrorex.happy.tool.MyXPopupUtils;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;
import com.lxj.xpopup.widget.HackyViewPager;
import com.lxj.xpopup.widget.PhotoViewContainer;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PicBrowsePopup extends BasePopupWindow implements View.OnClickListener {

    protected PhotoViewContainer photoViewContainer;
    protected TextView tv_pager_indicator, tv_save;
    protected HackyViewPager pager;
    protected int position;
    /**
     * Replaced by the constructor argument; the adapter reads it by index next to imageViews, so
     * both lists must stay the same length.
     */
    protected List<PicBrowseResource> urls = new ArrayList<>();
    protected ImageView iv_loading;
    protected XPopupImageLoader imageLoader;
    /**
     * One PhotoView per URL, created up front in onCreate and reused whenever the pager re-adds a
     * page.
     */
    private List<View> imageViews = new ArrayList<>();

    public PicBrowsePopup(Context mContext, List<PicBrowseResource> urls, int position) {
        super(mContext);
        this.urls = urls;
        this.position = position;
        // Called here, after urls and position are set, because it builds one view per URL and
        // opens the pager at position.
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_pic_browse);
    }

    protected void onCreate() {
        // Used both to load each page and by the save helper.
        imageLoader = new ImageLoader();
        tv_pager_indicator = (TextView) findViewById(R.id.tv_pager_indicator);
        tv_save = (TextView) findViewById(R.id.tv_save);
        photoViewContainer = (PhotoViewContainer) findViewById(R.id.photoViewContainer);
        pager = (HackyViewPager) findViewById(R.id.pager);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        for (int i = 0; i < urls.size(); i++) {
            PhotoView item = new PhotoView(getContext());
            imageViews.add(item);
        }
        pager.setAdapter(new PhotoViewAdapter());
        pager.setCurrentItem(position);
        // Keeps one page on each side of the current one attached.
        pager.setOffscreenPageLimit(1);
        // Added after setCurrentItem, so the opening page is not reported here; the direct
        // showPagerIndicator call below covers it.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position = i;
                showPagerIndicator();
            }
        });
        showPagerIndicator();

        tv_save.setOnClickListener(this);
    }

    private void showPagerIndicator() {
        // Drawn only for more than one picture: index 2 of 5 shows "3/5", while a single picture
        // leaves the layout's text.
        if (urls.size() > 1) {
            tv_pager_indicator.setText((position + 1) + "/" + urls.size());
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // Saves the URL of the page currently shown; any exception is logged and reported with
            // an opera_fail toast.
            try {
                MyXPopupUtils.saveBmpToAlbum(getContext(), imageLoader, urls.get(position).getUrl());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), getContext().getString(R.string.opera_fail), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onShowing() {
    }

    public class PhotoViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This position is the pager's page index, not the field; each time a page is
            // instantiated its view is re-added and its image reloaded.
            container.addView(imageViews.get(position));
            imageLoader.loadImage(position, urls.get(position), (ImageView) imageViews.get(position));

            imageViews.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in imageViews for reuse.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is its view, so identity decides the match.
            return arg1 == arg0;
        }
    }


}
