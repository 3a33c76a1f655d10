/*
 * Builds a black full-screen pager with one zoomable page per entry in urls. Pages are filled by
 * the supplied image loader. The shared position field follows the selected page: the page
 * listener updates it, the "n/m" indicator reads it, and the save button uses it to pick which
 * entry to store. The indicator must exist before showIndicator runs, which onCreate ensures by
 * creating it before the first call.
 */
package com.ralrorex.happy.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;
import com.lxj.xpopup.widget.HackyViewPager;
import com.ralrorex.happy.R;
import com.ralrorex.happy.tool.MyXPopupUtils;

import java.util.List;

/**
 * Full-screen viewer: one page per image, loaded by the image loader. Tapping a picture closes
 * it; with several images a "n/m" indicator is shown, and the optional save button stores the
 * current picture in the album.
 */
public class ImageViewerPopupView extends BasePopupView {

    private final List<Object> urls;
    /**
     * Starts at the page passed in and is then rewritten on every page change. Both the indicator
     * and the save action read it.
     */
    private int position;
    private final boolean showSaveBtn;
    private final OnSrcViewUpdateListener srcViewUpdateListener;
    private final XPopupImageLoader imageLoader;
    private TextView tvIndicator;

    public ImageViewerPopupView(Context context, List<Object> urls, int position, boolean showSaveBtn,
                                OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
        super(context);
        this.urls = urls;
        this.position = position;
        this.showSaveBtn = showSaveBtn;
        this.srcViewUpdateListener = srcViewUpdateListener;
        this.imageLoader = imageLoader;
    }

    @Override
    protected FrameLayout.LayoutParams createPopupLayoutParams(ViewGroup root) {
        // Covers the whole root instead of wrapping the content.
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setBackgroundColor(Color.BLACK);
        HackyViewPager pager = new HackyViewPager(getContext());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PhotoAdapter());
        // Set before the listener is added, so opening at a page does not report a page change to
        // srcViewUpdateListener.
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Stored before showIndicator and before any save click, because both read the
                // field rather than the argument.
                position = i;
                showIndicator();
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, i);
                }
            }
        });

        // A 16 dp margin in pixels. For example, at density 3 it is 48.
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        tvIndicator = new TextView(getContext());
        tvIndicator.setTextColor(Color.WHITE);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(tvIndicator, indicatorParams);
        // Gives the indicator its starting text, since no page-change event fires for the opening
        // page.
        showIndicator();

        if (showSaveBtn) {
            TextView tvSave = new TextView(getContext());
            tvSave.setText(R.string.image_viewer_save);
            tvSave.setTextColor(Color.WHITE);
            tvSave.setPadding(margin, margin / 2, margin, margin / 2);
            LayoutParams saveParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            saveParams.setMargins(margin, margin, margin, margin);
            addView(tvSave, saveParams);
            tvSave.setOnClickListener(v -> {
                try {
                    // The current entry is passed as its String.valueOf form. A failure shows the
                    // generic failure toast instead of throwing out of the click.
                    MyXPopupUtils.saveBmpToAlbum(getContext(), imageLoader, String.valueOf(urls.get(position)));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), getContext().getString(R.string.opera_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showIndicator() {
        // With one image the indicator is hidden, though its text is still set (for example
        // "1/1").
        tvIndicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
        tvIndicator.setText((position + 1) + "/" + urls.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a loader the page stays empty but can still be tapped to close.
            if (imageLoader != null) {
                imageLoader.loadImage(i, urls.get(i), photoView);
            }
            // Every page closes the whole popup on tap.
            photoView.setOnClickListener(v -> dismiss());
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int i, Object object) {
            // Removes the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by their own view, because instantiateItem returns the
            // PhotoView itself.
            return view == object;
        }
    }
}
