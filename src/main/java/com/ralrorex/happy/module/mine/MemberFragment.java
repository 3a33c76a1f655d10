/*
 * One page of a benefit pager, built from arguments only. newInstance stores the bean, page index
 * and page count in a bundle, and onCreateView reads them back to fill the text, load the picture
 * and set the arrows. Arrow taps call back into the hosting MemberActivity, so the fragment must
 * live in that activity.
 */
package com.ralrorex.happy.module.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.member.InterestListBean;

/**
 * One page of the VIP benefit pager: the benefit's example picture, name and description, with
 * arrows to the neighbouring pages (hidden at either end).
 */
public class MemberFragment extends Fragment {

    private static final String KEY_BEAN = "bean";
    private static final String KEY_POS = "pos";
    private static final String KEY_SIZE = "size";

    /**
     * Values go in the arguments bundle rather than fields, so they are still there when the
     * system recreates the fragment.
     */
    public static MemberFragment newInstance(InterestListBean bean, int pos, int size) {
        MemberFragment fragment = new MemberFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BEAN, bean);
        bundle.putInt(KEY_POS, pos);
        bundle.putInt(KEY_SIZE, size);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        InterestListBean bean = (InterestListBean) getArguments().getSerializable(KEY_BEAN);
        int pos = getArguments().getInt(KEY_POS);
        int size = getArguments().getInt(KEY_SIZE);
        ((TextView) view.findViewById(R.id.tv_interest)).setText(bean.interest);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(bean.description);
        ImageLoad.loadImage(getActivity(), bean.exampleUrl, (ImageView) view.findViewById(R.id.iv_example));
        View left = view.findViewById(R.id.iv_left);
        View right = view.findViewById(R.id.iv_right);
        // With size 5, page 0 hides the left arrow, page 4 hides the right one, and pages 1 to 3
        // show both; size 1 hides both. INVISIBLE keeps the space so the layout does not shift.
        left.setVisibility(pos > 0 ? View.VISIBLE : View.INVISIBLE);
        right.setVisibility(pos < size - 1 ? View.VISIBLE : View.INVISIBLE);
        // The host is cast to MemberActivity, so any other host throws ClassCastException on tap.
        left.setOnClickListener(v -> ((MemberActivity) getActivity()).pageToLeft());
        right.setOnClickListener(v -> ((MemberActivity) getActivity()).pageToRight());
        return view;
    }
}
