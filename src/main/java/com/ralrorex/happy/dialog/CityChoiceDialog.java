/*
 * Bottom sheet that shows the device's current place as a province and city string and lets the
 * user choose to use it or reset it. show(title) opens the dialog and calls setLocation. When a
 * fix is available, setLocation reverse-geocodes it into the label. Otherwise it checks the
 * location service and permission and starts a new location request. Both rows pass the label's
 * current text to the callback, as currentLocation or resetLocation, and then dismiss.
 */
package com.ralrorex.happy.dialog;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralrorex.happy.R;
import com.ralrorex.happy.utils.LocationUtils;
import com.module.tools.util.ToastUtil;

import java.io.IOException;
import java.util.List;

public class CityChoiceDialog extends FullScreenDialog implements View.OnClickListener{
    CityChoiceDialogCallback callback;
    TextView tv_current_location;
    String title;
    /**
     * Requested with request code 1 in setLocation; the answer goes to the hosting activity, not
     * to this dialog.
     */
    private String[] mPermission = {Manifest.permission.ACCESS_FINE_LOCATION};
    public CityChoiceDialog(Context context) {
        super(context);
    }

    public CityChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CityChoiceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.city_choice_dialog;
    }

    public void setCallback(CityChoiceDialogCallback callback){
        this.callback = callback;
    }

    @Override
    public void initViews(View view) {
        setCanceledOnTouchOutside(true);
        findViewById(R.id.ll_current_location).setOnClickListener(this);
        findViewById(R.id.ll_reset_location).setOnClickListener(this);
        tv_current_location = (TextView) find_view(R.id.tv_current_location);
    }

    public void show(String title) {
        this.title = title;
        super.show();
        setLocation();
    }

    private void setLocation() {
        Location location = LocationUtils.getInstance(activity).showLocation();
        //网络定位成功
        if (location != null && location.getLatitude() != 0) {
            Geocoder geocoder = new Geocoder(activity);
            List<Address> addList = null;
            try {
                // Asks for at most one address; on IOException the trace is printed, addList stays
                // null and the label keeps its previous text.
                addList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addList != null && addList.size() > 0) {
                // Each address overwrites the label, so the last one wins; with a limit of 1 there
                // is at most one.
                for (int i = 0; i < addList.size(); i++) {
                    Address add = addList.get(i);
                    StringBuilder sb = new StringBuilder();
                    String adminArea = add.getAdminArea(); //省
                    String sublocality = add.getLocality();   //市

                    // Province plus city, with the city dropped when it is empty or equals the
                    // province: "A"/"B" gives "AB", and "A"/"A" gives "A". A null adminArea is
                    // left out.
                    sb.append(adminArea == null ? "" : adminArea).append(TextUtils.isEmpty(sublocality)?"":sublocality.equals(adminArea)?"":sublocality);

                    tv_current_location.setText(sb.toString());
                }
            }

            //定位失败
        } else {
            // In this branch the label is not updated; it only asks for a new fix, or shows a tip
            // when the location service is off.
            if (LocationUtils.isLocServiceEnable(getContext())) {
                if (Build.VERSION.SDK_INT >= 23){
                    int permission = ContextCompat.checkSelfPermission(getActivity(), mPermission[0]);
                    // With permission granted, showLocation is called again and the method returns
                    // without reaching getLocation.
                    if(permission == PackageManager.PERMISSION_GRANTED){
                        LocationUtils.getInstance(getContext()).showLocation();
                        return;
                    }else if(permission == PackageManager.PERMISSION_DENIED){
                        // The permission request does not wait for an answer; execution falls
                        // through to getLocation right away.
                        ActivityCompat.requestPermissions(getActivity(), mPermission, 1);
                    }
                }
                // Below API 23 no runtime permission check is made and this request runs directly.
                LocationUtils.getInstance(activity).getLocation();
            } else {
                ToastUtil.show(getContext().getString(R.string.location_open_tip));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both rows pass whatever the label holds, which may be empty or the layout's text
            // when no address was resolved.
            case R.id.ll_current_location://当前位置
                if(callback != null)
                    callback.currentLocation(tv_current_location.getText().toString());
                dismiss();
                break;
            case R.id.ll_reset_location://不显示
                if(callback != null)
                    callback.resetLocation(tv_current_location.getText().toString());
                dismiss();
                break;
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }


    public interface  CityChoiceDialogCallback{
        void currentLocation(String place);
        void resetLocation(String place);
    }
}
