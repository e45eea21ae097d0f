/*
 * A Button that sits in the activity's AbsoluteLayout (R.id.FrameLayoutStart) and changes its
 * background drawable by state. setImage stores a drawable name for each state in arrClipSize, and
 * setAction applies one by looking it up by name. onTouch switches to the highlighted image on
 * press and back on release or cancel. addSubView and removeFromSuperview use the superview flag,
 * so a repeated add or remove does nothing.
 */
package zalvaLio;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.tellerel.jumpoverlotus.JumpoverLotus;
import com.tellerel.jumpoverlotus.R;

public class iButton extends Button implements View.OnTouchListener {
    /**
     * Normal, Highlighted and Disabled also index arrClipSize.
     */
    public static final int Normal = 0;
    public static final int Highlighted = 1;
    public static final int Disabled = 2;


    public int frame_origin_x;
    public int frame_origin_y;
    public int frame_size_width;
    public int frame_size_height;

    public boolean superview;

    /**
     * One entry per state. setAction reads only strName.
     */
    Frame[] arrClipSize;

    MyImage myImage = new MyImage();
    private AbsoluteLayout.LayoutParams _param;


    Activity m_activity;
    int m_nDeviceWidth = 480;
    int m_nDeviceHeight = 320;
    boolean m_bEnable;


    /**
     * context must be an Activity because it is cast to one.
     */
    public iButton(Context context) {
        super(context);
        m_bEnable = true;
        m_activity = (Activity) context;
        m_nDeviceWidth = m_activity.getWindowManager().getDefaultDisplay().getWidth();
        m_nDeviceHeight = m_activity.getWindowManager().getDefaultDisplay().getHeight();
        superview = false;
        setOnTouchListener(this);
        arrClipSize = new Frame[3];

        for (int i = 0; i < 3; i++) {
            arrClipSize[i] = new Frame();
        }
    }

    /**
     * Looks up the drawable by name in the app package and takes the frame size from its pixel
     * size. An unknown name gives id 0, and getDrawable then throws Resources.NotFoundException.
     */
    public void selectBackgroundImage(String imgName) {
        int index = getResources().getIdentifier(("com.tellerel.jumpoverlotus:drawable/" + imgName.trim()), null,
                null);
        setBackgroundDrawable(getResources().getDrawable(index));
        frame_size_width = this.getResources().getDrawable(index).getIntrinsicWidth();

        frame_size_height = this.getResources().getDrawable(index).getIntrinsicHeight();

    }


    /**
     * aModeType must be 0, 1 or 2. width and height are truncated to int.
     */
    public void setImage(String picture, int aModeType, float width, float height) {
        arrClipSize[aModeType].x = 0;
        arrClipSize[aModeType].y = 0;
        arrClipSize[aModeType].width = (int) width;
        arrClipSize[aModeType].height = (int) height;
        arrClipSize[aModeType].strName = picture;

    }

    public void selectFrame(float x, float y, float width, float height) {

        int nLeft = 0;
        // Horizontal letterbox margin. Example: an 854 px wide screen with scale 1.5 gives
        // (854-720)/2 = 67, so x 10 is placed at 77. No vertical margin is added here.
        nLeft = (int) (m_nDeviceWidth - JumpoverLotus.g_ins.m_fScaleX * 480) / 2;

        _param = new AbsoluteLayout.LayoutParams((int) width, (int) height, nLeft + (int) (x), (int) (y));

        setLayoutParams(_param);
        frame_origin_x = (int) x;
        frame_origin_y = (int) y;
        frame_size_width = (int) width;
        frame_size_height = (int) height;
    }

    /**
     * Does nothing unless addSubView attached the button.
     */
    public void removeFromSuperview() {
        if (!superview) {
            return;
        }

        AbsoluteLayout _parentLo = (AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);
        _parentLo.removeView(this);
        superview = false;

    }

    public void addSubView() {
        if (superview) {
            return;
        }

        // setImage for Normal must have been called first, since setAction trims that name. A
        // disabled button keeps its disabled image.
        if (m_bEnable == true) {

            setAction(Normal);
        }
        AbsoluteLayout _parentLo = (AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);
        _parentLo.addView(this);
        superview = true;

    }

    public void setTitle(String str) {
        this.setText(str);
    }

    /**
     * Only Disabled and Normal change anything. Highlighted is ignored.
     */
    public void setEnable(int flag) {

        if (flag == Disabled) {

            setAction(Disabled);
            super.setEnabled(false);
            m_bEnable = false;
        } else if (flag == Normal) {
            setAction(Normal);
            super.setEnabled(true);
            m_bEnable = true;
        }
    }

    void setAction(int index) {
        int resId = getResources().getIdentifier(("com.tellerel.jumpoverlotus:drawable/" + arrClipSize[index].strName.trim()),
                null, null);
        // An unknown drawable name gives id 0 and leaves the background unchanged.
        if (resId != 0) {
            Drawable drawable = getResources().getDrawable(resId);
            if (drawable != null) {
                setBackgroundDrawable(drawable);
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (m_bEnable == false) {
            // Consuming the event keeps a disabled button from pressing or clicking.
            return true;
        }
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setAction(Highlighted);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                setAction(Normal);
                break;
            case MotionEvent.ACTION_CANCEL:
                setAction(Normal);
                break;
        }

        // Every touch event applies the stored frame again as layout params.
        selectFrame(frame_origin_x, frame_origin_y, frame_size_width, frame_size_height);
        // Returning false lets Button's own touch handling and click run.
        return false;
    }

    class Frame {

        public int x;
        public int y;
        public int width;
        public int height;
        public String strName;
    }
}
