/*
 * Canvas drawing and view animation helpers. The text and rectangle methods make a new Paint on
 * every call. The drawImage methods place a bitmap by a packed anchor value. The animation methods
 * wrap their animations in an AnimationSet that shares one interpolator, attach the caller's
 * listener, and start it on the view. The class keeps no state, so one instance can serve any
 * number of views.
 */
package zalvaLio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class MyImage {

    /**
     * x and y give the left end of the text baseline. Color.parseColor accepts forms such as
     * "#RRGGBB" and throws IllegalArgumentException on a string it does not know.
     */
    public void drawString(Canvas canvas, String text, int x, int y, int size, String color) {
        Paint p = new Paint();
        p.setTextSize(size);
        p.setColor(Color.parseColor(color));
        canvas.drawText(text, x, y, p);

    }

    /**
     * The shadow is drawn 1 px right and 1 px down first, and the main text then covers it except
     * along that offset edge. Text size is the Paint default because a new Paint is made.
     */
    public void drawShadhowText(Canvas canvas, String szText, int x, int y, int nColor, int nShadow, Paint paint) {

        Paint tempPaint = new Paint();
        tempPaint.setColor(nShadow);

        canvas.drawText(szText, x + 1, y + 1, tempPaint);
        tempPaint.setColor(nColor);
        canvas.drawText(szText, x, y, tempPaint);
    }

    /**
     * Same two-pass shadow as drawShadhowText, but with a chosen font size.
     */
    public void drawCustomeText(Canvas canvas, String szText, int x, int y, int nColor, int nShadow, int fontSize) {

        Paint tempPaint = new Paint();
        tempPaint.setTextSize(fontSize);
        tempPaint.setColor(nShadow);
        canvas.drawText(szText, x + 1, y + 1, tempPaint);
        tempPaint.setColor(nColor);
        canvas.drawText(szText, x, y, tempPaint);

    }

    public void drawRect(Canvas canvas, int x, int y, int width, int height, int nColor) {
        Paint paint = new Paint();
        paint.setColor(nColor);
        canvas.drawRect(x, y, width, height, paint);
    }

    /**
     * Example: a 40x20 image at (100,50) with anchor 0x11 is drawn from (80,40), so it is centred.
     * Anchor 0x22 puts its bottom-right corner at (x,y), and 0 puts its top-left corner there. Odd
     * sizes round down, so a width of 41 shifts by 20.
     */
    public void drawImage(Canvas canvas, Bitmap bitmap, int x, int y, int anchor, Paint paint) {
        if (bitmap == null) {
            return;
        }
        // upper 4 bits of anchor shift x, lower 4 bits shift y, in half-image steps
        int imgW = bitmap.getWidth();
        int imgH = bitmap.getHeight();
        int newx = x - (imgW >> 1) * (anchor >> 4);
        int newy = y - (imgH >> 1) * (anchor & 15);
        canvas.drawBitmap(bitmap, newx, newy, paint);
    }

    /**
     * Draws the source region at its own size with no scaling. Example: region left 10, right 50,
     * top 0, bottom 20, with anchor 0x11 at (100,100), is drawn into (80,90)-(120,110).
     */
    void drawImage(Canvas canvas, Bitmap image, int x, int y, int anchor, int top, int left, int right, int bottom,
                   Paint paint) {
        if (image == null) {
            return;
        }

        // the region from left/top to right/bottom, placed by anchor as in the overload above
        int newx = x - ((right - left) >> 1) * (anchor >> 4);
        int newy = y - ((bottom - top) >> 1) * (anchor & 15);
        canvas.drawBitmap(image, new Rect(left, top, right, bottom),
                new Rect(newx, newy, newx + right - left, newy + bottom - top), paint);
    }

    /**
     * Rasterizes the drawable into a new ARGB_8888 bitmap of that size. The drawable keeps the new
     * bounds after the call.
     */
    public Bitmap loadBitmap(Drawable _dw, int _width, int _height) {
        Bitmap bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        _dw.setBounds(0, 0, _width, _height);
        _dw.draw(canvas);

        return bitmap;
    }

    /**
     * The drawable is first drawn at _width x _height and then resampled with filtering to the
     * scaled size, so two bitmaps are allocated and only the scaled one is returned.
     */
    public Bitmap loadScaledBitmap(Drawable _dw, int _width, int _height, int _scale_width, int _scale_height) {
        Bitmap bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
        // 비트맵 이미지를 하나를 생성한다.
        Canvas canvas = new Canvas(bitmap);
        // 비트맵 이미지를 그릴 canvas를 생성한다.
        _dw.setBounds(0, 0, _width, _height);
        // 그릴 이미지의 영역을 정해준다. 이것은 비트맵 이미지의 크기와 일치해야한다.
        _dw.draw(canvas);
        // 캔버스에 Draw 한다

        bitmap = Bitmap.createScaledBitmap(bitmap, _scale_width, _scale_height, true);
        return bitmap;
    }

    /**
     * The destination rectangle has the same size as the source region, so the pixels are copied
     * at 1:1.
     */
    public void drawRegion(Canvas canvas, Bitmap _src, int _src_x, int _src_y, int _src_width, int _src_height,
                           int _dst_x, int _dst_y, Paint _paint) {
        // _src 이미지를 _src_x, _src_y, _src_width, _src_height의 영역으로 잘라낸다.
        // 그리고 _dst_x, _dst_y 영역에 그린다.
        canvas.drawBitmap(_src, new Rect(_src_x, _src_y, _src_x + _src_width, _src_y + _src_height),
                new Rect(_dst_x, _dst_y, _dst_x + _src_width, _dst_y + _src_height), _paint);
    }

    /**
     * Bitmap.createBitmap throws IllegalArgumentException if the region extends past the source
     * bitmap.
     */
    public Bitmap getRegionImage(Bitmap _src, int _src_x, int _src_y, int _src_width, int _src_height) {
        // _src비트맵에 _x, _y, _src_width, _src_h영역의 부분 비트맵을 리턴한다.

        return Bitmap.createBitmap(_src, _src_x, _src_y, _src_width, _src_height);
    }

    /**
     * Fills the canvas clip with an opaque color. Each component is 0–255.
     */
    public void setColor(Canvas canvas, int R, int G, int B) {
        // 캔버스의 배경색을 설정한다.

        canvas.drawRGB(R, G, B);
    }

    /**
     * from and to are alpha values from 0 to 1. nCount is the number of extra runs, so 0 plays
     * once. nRepeatMode 1 plays every other run backwards; any other value restarts from the start
     * each run.
     */
    public void FadeAnimation(View v, float from, float to, int duration, int nCount, int nRepeatMode,
                              Animation.AnimationListener animationListener) {
        if (v == null) {
            return;
        }

        Animation mAnimation = new AlphaAnimation(from, to);
        mAnimation.setDuration(duration);
        mAnimation.setRepeatCount(nCount);

        if (nRepeatMode == 1) {
            mAnimation.setRepeatMode(Animation.REVERSE);
        }

        // true makes every child use the set's interpolator.
        AnimationSet as = new AnimationSet(true);

        as.addAnimation(mAnimation);
        as.setDuration(duration);
        as.setRepeatCount(nCount);

        // the listener goes on the set alone; on the child too it would hear each run twice
        as.setAnimationListener(animationListener);
        v.startAnimation(as);

    }

    /**
     * strInter must not be null because equalsIgnoreCase is called on it. "accelerate" and "bound"
     * (bounce) pick an interpolator, ignoring case; any other string keeps the default.
     */
    public void TransAnimation(Activity m_activity, View v, String strInter, Animation.AnimationListener animationListener,
                               float xFrom, float xTo, float yFrom, float yTo, boolean bFill, int duration, int nCount) {

        if (m_activity == null) {
            return;
        }
        if (v == null) {
            return;
        }

        TranslateAnimation mAnimation = new TranslateAnimation(xFrom, xTo, yFrom, yTo);

        mAnimation.setDuration(duration);
        mAnimation.setRepeatCount(nCount);
        // Fill-after on the translation and on the set leaves the view drawn at its end offset
        // once the animation finishes.
        if (bFill) {
            mAnimation.setFillAfter(true);
        }

        if (strInter.equalsIgnoreCase("accelerate")) {
            mAnimation.setInterpolator(
                    AnimationUtils.loadInterpolator(m_activity, android.R.anim.accelerate_interpolator));
        } else if (strInter.equalsIgnoreCase("bound")) {
            mAnimation.setInterpolator(AnimationUtils.loadInterpolator(m_activity, android.R.anim.bounce_interpolator));
        }

        v.setAnimation(mAnimation);

        AnimationSet as = new AnimationSet(true);

        as.addAnimation(mAnimation);
        as.setDuration(duration);
        as.setRepeatCount(nCount);
        as.setAnimationListener(animationListener);
        if (bFill) {
            as.setFillAfter(true);
        }

        v.startAnimation(as);

    }

    /**
     * Scales the view about its centre. The scaling begins 500 ms after the call, and the end
     * scale stays in place because of fill-after. It does not repeat.
     */
    public void ScaleAnimation(View v, float xFrom, float xTo, float yFrom, float yTo, int duration,
                               Animation.AnimationListener animationListener) {

        AnimationSet mAnimationSet = new AnimationSet(true);

        // pivot at the center of the view
        int pivotType = Animation.RELATIVE_TO_SELF;
        ScaleAnimation _mAnimation = new ScaleAnimation(xFrom, xTo, yFrom, yTo, pivotType, 0.5f, pivotType, 0.5f);
        _mAnimation.setFillAfter(true);

        _mAnimation.setDuration(duration);
        _mAnimation.setStartOffset(500);

        mAnimationSet.addAnimation(_mAnimation);
        mAnimationSet.setDuration(duration);
        mAnimationSet.setAnimationListener(animationListener);

        mAnimationSet.setFillAfter(true);
        v.startAnimation(mAnimationSet);
    }

    /**
     * Same as ScaleAnimation, but the pivot is the bottom-right corner, so the view grows or
     * shrinks towards that corner.
     */
    public void ScaleAnimation1(View v, float xFrom, float xTo, float yFrom, float yTo, int duration,
                                Animation.AnimationListener animationListener) {

        AnimationSet mAnimationSet = new AnimationSet(true);

        // pivot at the bottom-right corner of the view
        int pivotType = Animation.RELATIVE_TO_SELF;
        ScaleAnimation _mAnimation = new ScaleAnimation(xFrom, xTo, yFrom, yTo, pivotType, 1f, pivotType, 1f);
        _mAnimation.setFillAfter(true);

        _mAnimation.setDuration(duration);
        _mAnimation.setStartOffset(500);

        mAnimationSet.addAnimation(_mAnimation);
        mAnimationSet.setDuration(duration);
        mAnimationSet.setAnimationListener(animationListener);

        mAnimationSet.setFillAfter(true);
        v.startAnimation(mAnimationSet);
    }

    /**
     * The fade and the move run together with the same duration and repeat count, and one listener
     * on the set reports both. The final alpha and offset stay in place.
     */
    public void FadeTranAnimation(View v, float from, float to, float xFrom, float xTo, float yFrom, float yTo,
                                  int duration, int nCount, Animation.AnimationListener animationListener) {
        if (v == null) {
            return;
        }

        AnimationSet mAnimationSet = new AnimationSet(true);

        Animation pa = new AlphaAnimation(from, to);
        pa.setDuration(duration);
        pa.setRepeatCount(nCount);

        TranslateAnimation mAnimation = new TranslateAnimation(xFrom, xTo, yFrom, yTo);

        mAnimation.setDuration(duration);
        mAnimation.setRepeatCount(nCount);
        mAnimation.setFillAfter(true);

        mAnimationSet.addAnimation(pa);
        mAnimationSet.addAnimation(mAnimation);

        mAnimationSet.setDuration(duration);
        mAnimationSet.setRepeatCount(nCount);
        mAnimationSet.setAnimationListener(animationListener);

        mAnimationSet.setFillAfter(true);
        v.startAnimation(mAnimationSet);

    }

    /**
     * Unlike the other TransAnimation overload, this one runs back and forth: with nCount 1 the
     * view moves out and then back. The listener is on the translation itself.
     */
    public void TransAnimation(Activity m_activity, View v, int nCount, Animation.AnimationListener animationListener, float xFrom,
                               float xTo, float yFrom, float yTo, int duration) {

        if (m_activity == null) {
            return;
        }
        if (v == null) {
            return;
        }

        TranslateAnimation mAnimation = new TranslateAnimation(xFrom, xTo, yFrom, yTo);

        mAnimation.setDuration(duration);
        mAnimation.setRepeatCount(nCount);
        mAnimation.setRepeatMode(Animation.REVERSE);

        mAnimation.setAnimationListener(animationListener);

        // The animation is only attached here, not started. With no start time set, it begins the
        // next time the view is drawn.
        v.setAnimation(mAnimation);

    }

}
