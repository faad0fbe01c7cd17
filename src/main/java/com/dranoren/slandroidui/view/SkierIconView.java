package com.dranoren.slandroidui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dranoren.slandroidplatform.datamgr.SLUser;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;

/**
 * Shows the map icon of where a skier is (lift, run by difficulty, building, in or out of resort).
 */
public class SkierIconView extends AppCompatImageView {

    public SkierIconView(Context context) {
        super(context);
    }

    public SkierIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSkier(SLUser user) {
        int activity = SLResortList.getInstance().curResort != null ? SLResortList.getInstance().curResort.activityType : 0;
        setImageBitmap(SLResortList.getInstance().getIconForTypeByActivity(user.userLocation.dataType, user.userLocation.objectDifficulty, activity));
    }
}
