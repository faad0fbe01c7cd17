/*
 * Draws skier icons with white, rounded name bubbles over a map shown in a TouchImageView, mapping
 * every position through that view's current matrix so the overlay follows pan and zoom.
 * setTouchImageView must be called first; without it onDraw draws nothing. In group mode onDraw
 * draws each member and then, if displaySelf is on, the local user, pushing bubbles down when
 * users share a location string. After userLocationNoGroup, only the local user is drawn, located
 * through the given resort. updateTimer advances every user's tick by the clamped elapsed time,
 * which feeds drawImagePos when useInterpolatedPosition is on.
 */
package com.dranoren.slandroidui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGroup;
import com.dranoren.slandroidplatform.datamgr.SLLocation;
import com.dranoren.slandroidplatform.datamgr.SLUser;
import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.ClVector3d;
import com.dranoren.slandroidplatform.skiinfo.SLBaseAreaInfo;
import com.dranoren.slandroidplatform.skiinfo.SLBowlAreaInfo;
import com.dranoren.slandroidplatform.skiinfo.SLBuildingInfo;
import com.dranoren.slandroidplatform.skiinfo.SLCrosscutInfo;
import com.dranoren.slandroidplatform.skiinfo.SLDataInfo;
import com.dranoren.slandroidplatform.skiinfo.SLHikeInfo;
import com.dranoren.slandroidplatform.skiinfo.SLLiftInfo;
import com.dranoren.slandroidplatform.skiinfo.SLMapResult;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLRunInfo;
import com.dranoren.slandroidplatform.skiinfo.SLSkiAreaInfo;
import com.dranoren.slandroidui.R;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.thirdparty.TouchImageView;

import java.util.Date;

/*

  Draws the group members on the map, each as an icon with a name bubble.

 */

public class GroupOverlayView extends View {

    /**
     * Guid of the resort whose map size is cached; compared case-insensitively on each draw, and
     * the size fields are recomputed only when it differs.
     */
    private String resortGuid = "";
    private SLResortData resort;
    /**
     * When true, bubbles use each location's drawImagePos instead of imagePos.
     */
    public boolean useInterpolatedPosition = false;
    private TouchImageView  touchImageView;

    private float viewScale;
    private float mapAspect;
    public int _bkgdWidth, _bkgdHeight;
    /**
     * Image positions are divided by this and later multiplied by 2 for the icon, so each icon
     * lands back on the image position itself.
     */
    private float mapScale;
    private float viewWidth;
    /**
     * Set only by userLocationNoGroup; once true, onDraw takes the single-user path through
     * drawLocalUser.
     */
    private boolean noGroupMode = false;

    /**
     * Null until the first updateTimer call, which therefore ticks users by zero.
     */
    private Date lastUpdateTime = null;

    /**
     * Reused for every icon and bubble; each use starts with set() from the image view's matrix,
     * so nothing carries over between users.
     */
    private final Matrix drawMatrix = new Matrix();
    private final Paint bubbleFillPaint = new Paint();
    /**
     * Centered alignment makes drawText centre each name on the x it is given; size and typeface
     * are set per bubble.
     */
    private final Paint textPaint;

    public  GroupOverlayView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        bubbleFillPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);

    }
    public  GroupOverlayView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }
    public   GroupOverlayView(Context ctx) {
        this(ctx, null);
    }

    /**
     * The map bitmap is needed only for its width and height; if the resort has none loaded, it is
     * loaded long enough to read them and unloaded again. The local user's location is then
     * resolved through the resort and drawn by drawUserOnMap.
     */
    private void drawLocalUser(Canvas canvas) {
        if(this.resortGuid.compareToIgnoreCase(this.resort.guid) != 0){
            this.resortGuid =this.resort.guid;
            Bitmap bkgdMap = this.resort.map;
            if(bkgdMap == null){
                this.resort.loadMap();
                bkgdMap = this.resort.map;
                this.resort.unloadMap();
            }
            this._bkgdWidth = bkgdMap.getWidth();
            this._bkgdHeight = bkgdMap.getHeight();

            //mapScale is always 2 for the bitmap
            this.mapScale = 2*this._bkgdWidth/(float)this._bkgdWidth;
            this.mapAspect = _bkgdWidth/(float)_bkgdHeight;
        }

        this.viewWidth = (float)getWidth();
        this.viewScale = this.viewWidth/this.mapAspect;

        if (null == touchImageView) {
            SLLog.error("GroupOverlay draw matrix is null");
            return;
        }
        Matrix mat = touchImageView.getCurrentMatrix();
        if (null == mat) return;



        SLDataMgr dataMgr = SLDataMgr.getInstance();
        SLUser u = dataMgr.userLocal;

        SLMapResult r = this.resort.getMapLocation(u.userLocation, null);
        drawUserOnMap(canvas, r, u);

    }

    /**
     * Current zoom of the image view; text size, corner radius and padding are multiplied by it so
     * bubbles grow and shrink with the map.
     */
    private float getScale() {
        return this.touchImageView.getCurrentZoom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every position is drawn through this matrix, so nothing is drawn until the image view
        // and its matrix exist.
        if (null == touchImageView) return;
        Matrix mat = touchImageView.getCurrentMatrix();
        if (null == mat) return;

        if(this.noGroupMode){
            drawLocalUser(canvas);
            return;
        }

        SLDataMgr dataMgr = SLDataMgr.getInstance();
        SLGroup group = dataMgr.getCurGroup();

        if(group == null)return;
        if(SLResortList.getInstance().curResort == null)return;

        // Unlike drawLocalUser, this path reads size from the current resort's loaded map bitmap.
        if(this.resortGuid.compareToIgnoreCase(SLResortList.getInstance().curResort.guid) != 0){
            this.resortGuid = SLResortList.getInstance().curResort.guid;
            Bitmap bkgdMap = SLResortList.getInstance().curResort.map;
            this._bkgdWidth = bkgdMap.getWidth();
            this._bkgdHeight = bkgdMap.getHeight();

            //mapScale is always 2 for the bitmap
            this.mapScale = 2*this._bkgdWidth/(float)this._bkgdWidth;
            this.mapAspect = _bkgdWidth/(float)_bkgdHeight;
        }

        this.viewWidth = (float)getWidth();
        this.viewScale = this.viewWidth/this.mapAspect;

        if (null == touchImageView) {
            SLLog.error("GroupOverlay draw matrix is null");
            return;
        }
        Matrix matrix = touchImageView.getCurrentMatrix();
        if (null == matrix) return;

        // An inactive group draws nothing, not even the local user.
        if (!group.getActive()) return;

        //draw remote users
        for (int x = 0; x < group.numUsers(); x++) {
            // numAbove counts only earlier members at the same location string (case-insensitive);
            // three members in one spot get 0, 1 and 2, so their bubbles stack instead of
            // overlapping.
            SLUser u = group.getUser(x);

            //find out if a user has same-lat-lon.  If so, the bubble needs to be lower
            int	numAbove = 0;
            for(int y = 0; y < x; ++y){
                SLUser u2 = group.getUser(y);
                if(x != y){
                    if(u.userLocation.locationString.compareToIgnoreCase(u2.userLocation.locationString) == 0){
                        ++numAbove;
                    }
                }
            }

            drawUserBubble(canvas, numAbove, u);
        }

        //draw local user
        if (true == SLAndroidUI.getInstance().displaySelf) {
            // The local user counts every member at its location, so its bubble goes below all of
            // theirs; two members sharing its spot give numAbove 2.
            int numAbove = 0;
            for (int y = 0; y < group.numUsers(); ++y) {
                SLUser u2 = group.getUser(y);
                if (u2.userLocation.locationString.compareToIgnoreCase(SLDataMgr.getInstance().userLocal.userLocation.locationString) == 0) {
                    ++numAbove;
                }
            }
            SLUser localUser =SLDataMgr.getInstance().userLocal;
            drawUserBubble(canvas, numAbove, localUser);
        }
    }

    public void setTouchImageView(TouchImageView tiv) {
        this.touchImageView = tiv;
    }

    /**
     * Elapsed seconds since the last call, clamped to [0, 1]: a 2.5 s gap ticks by 1.0, and a
     * clock that moved backwards ticks by 0. The reference time is updated before the group
     * checks, so calls made without an active group still reset it.
     */
    public void updateTimer() {
        if(this.lastUpdateTime==null) this.lastUpdateTime = new Date();
        Date now = new Date();
        long ms = now.getTime() - this.lastUpdateTime.getTime();
        double difTM = ((double)ms)/1000.0;
        if(difTM>1.0) difTM=1.0;
        if(difTM<0) difTM=0.0;
        this.lastUpdateTime = now;

        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if (group == null) return;
        if (!group.getActive()) return;

        SLUser localUser = SLDataMgr.getInstance().userLocal;
        // The local user ticks whether or not displaySelf is on.
        localUser.tick((float)difTM);

        for (int x = 0; x < group.numUsers(); x++) {
            SLUser u = group.getUser(x);
            u.tick((float)difTM);
        }
    }

    public void userLocationNoGroup(SLResortData resort) {
        this.noGroupMode = true;
        this.resort = resort;
    }


    /**
     * Skips users with status 0, 12 or 13, invalid locations, data types 0, 5 and 6, and types
     * with no icon for the current resort's activity. Otherwise it draws a 50-unit icon centred on
     * the user's position, then a name bubble below it, pushed down by one scaled text height for
     * each user counted in above.
     */
    private void drawUserBubble(Canvas canvas, int above, SLUser u) {

        if(u.status == 0 || u.status == 12 || u.status == 13)return;

        SLLocation location = u.userLocation;
        if(!location.valid)return;
        if (location.dataType == 0 || location.dataType == 5 || location.dataType == 6)
            return;
        Bitmap icon = SLResortList.getInstance().getIconForTypeByActivity(location.dataType, u.userLocation.objectDifficulty, SLResortList.getInstance().curResort.activityType);
        if (null == icon) return;
        ClVector2d pos;
        pos = useInterpolatedPosition ? location.drawImagePos: location.imagePos;

        // draw icon
        float x = pos.x / this.mapScale;
        float y = pos.y / this.mapScale ;

        // Example: pos (400, 300) with mapScale 2 gives x = 200 and y = 150; translating by (375,
        // 275) and scaling the icon to 50 by 50 covers 375–425 by 275–325 in image space, centred
        // on pos. The scale is in image units, so icons zoom with the map.
        this.drawMatrix.set(touchImageView.getCurrentMatrix());
        this.drawMatrix.preTranslate(x * 2 - 25, y * 2 - 25);

        float dstWidth = 50;
        float dstHeight = 50;
        float scaleWidth = dstWidth / icon.getWidth();
        float scaleHeight = dstHeight / icon.getHeight();
        this.drawMatrix.preScale(scaleWidth, scaleHeight);

        Paint paint = new Paint();
        paint.setAntiAlias(true); // set anti alias so it smooths
        paint.setFilterBitmap(true); // set filter so it doesn't get too pixelated
        paint.setDither(true); // set dither so like gradients are smooth

        canvas.drawBitmap(icon, this.drawMatrix, paint);

        String str = u.firstName;
        float textSize = getResources().getDimension(R.dimen.slui_text_bubble_textsize);

        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        textPaint.setTypeface(SLAndroidUI.getInstance().getBoldFont());
        textPaint.setTextSize(this.getScale() * textSize);
        textPaint.getFontMetrics(fontMetrics);
        float textHeight = textPaint.getTextSize() * 0.7f;
        float textWidth = textPaint.measureText(str)/2.0f;

        // Base offset plus one scaled text height per stacked user above.
        float offset = getResources().getDimension(R.dimen.slui_text_bubble_offset) + textPaint.getTextSize()*above;

        drawMatrix.set(touchImageView.getCurrentMatrix());
        // Mapping (x, y) through this matrix yields the screen point of image position (pos.x,
        // pos.y + 25 + textSize/2 + offset), which is the icon's bottom edge plus a gap, so the
        // bubble centre sits under the icon.
        drawMatrix.preTranslate(x ,y + 25 + textSize/2 + offset);

        RectF rectDraw;
        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = y;
        drawMatrix.mapPoints(pts);

        x = pts[0];
        y = pts[1];

        float pad = getResources().getDimension(R.dimen.slui_text_bubble_radius);
        float textpad = getResources().getDimension(R.dimen.slui_text_bubble_padding) ;
        float fpad = pad * this.getScale();
        float fpadIn = textpad * this.getScale();
        // textWidth is already half the measured width, so the box spans the text plus scaled
        // padding on each side; its height is 1.4 times the text size.
        rectDraw = new RectF(x - textWidth - fpadIn, y - textHeight, x + textWidth + fpadIn, y + textHeight);

        // Draw filled interior
        bubbleFillPaint.setColor(Color.WHITE);
        bubbleFillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectDraw, fpad, fpad, bubbleFillPaint);

        // Draw border
        bubbleFillPaint.setColor(Color.BLACK);
        bubbleFillPaint.setStyle(Paint.Style.STROKE);
        bubbleFillPaint.setStrokeWidth(2f);
        canvas.drawRoundRect(rectDraw, fpad, fpad, bubbleFillPaint);

        textPaint.setColor(Color.BLACK);
        // The baseline is half of textHeight below the bubble centre.
        canvas.drawText(str, x , y + textHeight/2, textPaint);

        return;
    }

    /**
     * Draws the local user from a map lookup rather than from group data, returning if the user is
     * outside the resort or the result lacks info or a GPS position. Types 3, 8, 9 and 4 convert
     * the GPS point to an image position through the info object; types 2, 7, 1 and 10 pick a
     * point along the object by percentage. Any other type draws nothing. Icon and bubble
     * placement then follow drawUserBubble with no stacking.
     */
    private void drawUserOnMap(Canvas canvas, SLMapResult r, SLUser u) {
        if(r.inResort == false)return;
        if(r.info  == null)return;
        if(r.gpsPos  == null)return;

        ClVector2d posGPS = new ClVector2d(r.gpsPos.x, r.gpsPos.y);
        ClVector2d p;

        int dataType = r.info.dataType;
        if(dataType == 3){
            SLSkiAreaInfo i = (SLSkiAreaInfo)r.info;
            p = i.getImagePosFromGPS(posGPS);
        }
        else if(dataType == 8){
            SLBowlAreaInfo i = (SLBowlAreaInfo)r.info;
            p = i.getImagePosFromGPS(posGPS);
        }
        else if(dataType == 9){
            SLBaseAreaInfo i = (SLBaseAreaInfo)r.info;
            p = i.getImagePosFromGPS(posGPS);
        }
        else if(dataType == 4){
            SLBuildingInfo i = (SLBuildingInfo)r.info;
            p = i.getImagePosFromGPS(posGPS);
        }
        else if(dataType == 2){
            // Rounds to the nearest multiple of 10: percentage 0.437 gives round(4.37) = 4, so 40.
            int  percent = Math.round(r.percentage * 10.0f) * 10;
            p = ((SLRunInfo)r.info).getImagePos(percent);
        }
        else if(dataType == 7){
            int  percent = Math.round(r.percentage * 10.0f) * 10;
            p = ((SLCrosscutInfo)r.info).getImagePos(percent);
        }
        else if(dataType == 1){
            int  percent = Math.round(r.percentage * 10.0f) * 10;
            p = ((SLLiftInfo)r.info).getImagePos(percent);
        }
        else if(dataType == 10){
            // Rounds to the nearest multiple of 2: 0.437 × 50 = 21.85 rounds to 22, so 44.
            int  percent = Math.round(r.percentage * 50.0f) * 2;
            p = ((SLHikeInfo)r.info).getImagePos(percent);
        }else{
            return;
        }

        // The activity type comes from the resort passed to userLocationNoGroup, not from the
        // resort list's current resort.
        Bitmap icon = SLResortList.getInstance().getIconForTypeByActivity(r.info.dataType, r.info.dataDifficulty, this.resort.activityType);
        if(icon == null)return;
        // draw icon
        float x = p.x / this.mapScale;
        float y = p.y / this.mapScale ;

        this.drawMatrix.set(touchImageView.getCurrentMatrix());
        this.drawMatrix.preTranslate(x * 2 - 25, y * 2 - 25);

        float dstWidth = 50;
        float dstHeight = 50;
        float scaleWidth = dstWidth / icon.getWidth();
        float scaleHeight = dstHeight / icon.getHeight();
        this.drawMatrix.preScale(scaleWidth, scaleHeight);

        Paint paint = new Paint();
        paint.setAntiAlias(true); // set anti alias so it smooths
        paint.setFilterBitmap(true); // set filter so it doesn't get too pixelated
        paint.setDither(true); // set dither so like gradients are smooth

        canvas.drawBitmap(icon, this.drawMatrix, paint);

        String str = u.firstName;
        float textSize = getResources().getDimension(R.dimen.slui_text_bubble_textsize);

        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        textPaint.setTypeface(SLAndroidUI.getInstance().getBoldFont());
        textPaint.setTextSize(this.getScale() * textSize);
        textPaint.getFontMetrics(fontMetrics);
        float textHeight = textPaint.getTextSize() * 0.7f;
        float textWidth = textPaint.measureText(str)/2.0f;

        // A single user is drawn here, so no stacking term is added.
        float offset = getResources().getDimension(R.dimen.slui_text_bubble_offset) + textPaint.getTextSize()*0;

        drawMatrix.set(touchImageView.getCurrentMatrix());
        drawMatrix.preTranslate(x ,y + 25 + textSize/2 + offset);

        RectF rectDraw;
        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = y;
        drawMatrix.mapPoints(pts);

        x = pts[0];
        y = pts[1];

        float pad = getResources().getDimension(R.dimen.slui_text_bubble_radius);
        float textpad = getResources().getDimension(R.dimen.slui_text_bubble_padding) ;
        float fpad = pad * this.getScale();
        float fpadIn = textpad * this.getScale();
        rectDraw = new RectF(x - textWidth - fpadIn, y - textHeight, x + textWidth + fpadIn, y + textHeight);

        // Draw filled interior
        bubbleFillPaint.setColor(Color.WHITE);
        bubbleFillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectDraw, fpad, fpad, bubbleFillPaint);

        // Draw border
        bubbleFillPaint.setColor(Color.BLACK);
        bubbleFillPaint.setStyle(Paint.Style.STROKE);
        bubbleFillPaint.setStrokeWidth(2f);
        canvas.drawRoundRect(rectDraw, fpad, fpad, bubbleFillPaint);

        textPaint.setColor(Color.BLACK);
        canvas.drawText(str, x , y + textHeight/2, textPaint);

        return;
    }

}
