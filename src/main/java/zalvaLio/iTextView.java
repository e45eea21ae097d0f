/*
 * A TextView that attaches to and detaches from R.id.FrameLayoutStart. selectFrame places it
 * offset by the letterbox margins, computed from JumpoverLotus.g_ins's scale. The superview flag
 * makes addSubView and removeFromSuperview do nothing when the view is already in that state.
 */
package zalvaLio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.tellerel.jumpoverlotus.JumpoverLotus;
import com.tellerel.jumpoverlotus.R;

public class iTextView extends TextView {
    public int frame_origin_x;
    public int frame_origin_y;
    public int frame_size_width;
    public int frame_size_height;
    public int tag;

    public boolean superview;

    private final Paint mPaint = new Paint();

    Activity m_activity;
    private AbsoluteLayout.LayoutParams _param;
    int m_nDeviceWidth = 480;
    int m_nDeviceHeight = 320;

    public iTextView(Context context) {
        super(context);

        m_activity = (Activity) context;
        superview = false;
        m_nDeviceWidth = m_activity.getWindowManager().getDefaultDisplay().getWidth();
        m_nDeviceHeight = m_activity.getWindowManager().getDefaultDisplay().getHeight();

    }

    public void selectAlpha(float value) {
        setAlpha(value);
    }

    public void selectFrame(float x, float y, float width, float height) {

        int nLeft = 0;
        int nTop = 0;

        // Same margin calculation as iScrollView: the display size minus the scaled 480x320 area,
        // halved.
        nLeft = (int) (m_nDeviceWidth - JumpoverLotus.g_ins.m_fScaleX * 480) / 2;
        nTop = (int) (m_nDeviceHeight - JumpoverLotus.g_ins.m_fScaleY * 320) / 2;

        _param = new AbsoluteLayout.LayoutParams((int) width, (int) height, (int) x + nLeft, (int) y + nTop);

        // Unlike iScrollView, this does not update the frame_* fields.
        setLayoutParams(_param);

    }

    public void selectTag(int value) {
        // A plain int field, separate from View.setTag.
        tag = value;

    }

    public void selectBackgroundColor(float r, float g, float b, float a) {

        setBackgroundColor(Color.rgb((int) (r * 255), (int) (g * 255), (int) (b * 255)));

    }

    public void removeFromSuperview() {
        if (superview) {
            AbsoluteLayout _parentLo = (AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);
            _parentLo.removeView(this);
            superview = false;
        } else {
            return;
        }
    }

    public void addSubView() {
        if (superview) {
            return;
        }

        AbsoluteLayout _parentLo = (AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);
        _parentLo.addView(this);
        superview = true;
    }

    public void insertSubviewAt(int index) {
        AbsoluteLayout _parentLo = (AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);
        // index sets the stacking order among the layout's children. A lower index is drawn
        // beneath the later children.
        _parentLo.addView(this, index);
        superview = true;
    }

}
