/*
 * A ScrollView that holds one AbsoluteLayout child, so views added with addSubViewToScroll are
 * placed by absolute position and scroll together. It attaches to R.id.FrameLayoutStart, and the
 * superview flag makes a repeated add or remove a no-op. selectFrame shifts the frame by the
 * letterbox margins on both axes, using the scale from JumpoverLotus.g_ins.
 */
package zalvaLio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tellerel.jumpoverlotus.JumpoverLotus;
import com.tellerel.jumpoverlotus.R;

public class iScrollView extends ScrollView {
    MyImage myImage = new MyImage();
    public int frame_origin_x;
    public int frame_origin_y;
    public int frame_size_width;
    public int frame_size_height;
    public float alpha;
    public boolean superview = false;
    public boolean bDisable = false;

    Activity m_activity;
    int m_nDeviceWidth = 480;
    int m_nDeviceHeight = 320;
    AbsoluteLayout subLayout;

    private AbsoluteLayout.LayoutParams _param;

    public iScrollView(Context context) {
        super(context);
        m_activity = (Activity) context;
        superview = false;
        subLayout = new AbsoluteLayout(m_activity);
        subLayout
                .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        // A ScrollView takes one direct child, so all content goes into subLayout.
        addView(subLayout);
        m_nDeviceWidth = m_activity.getWindowManager().getDefaultDisplay().getWidth();
        m_nDeviceHeight = m_activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * With btntype 0 the background and base size come from the named drawable. Other values keep
     * the current frame size. The size is then scaled, for example 200x100 at scale 1.5 becomes
     * 300x150, and the view is placed at the origin.
     */
    public void initWithImage(String str, int btntype) {
        if (btntype == 0) {
            int index = getResources().getIdentifier(("com.tellerel.jumpoverlotus:drawable/" + str.trim()),
                    null, null);
            setBackgroundDrawable(getResources().getDrawable(index));
            frame_size_width = this.getResources().getDrawable(index).getIntrinsicWidth();

            frame_size_height = this.getResources().getDrawable(index).getIntrinsicHeight();

        }

        selectFrame(0, 0, frame_size_width * JumpoverLotus.g_ins.m_fScaleX,
                frame_size_height * JumpoverLotus.g_ins.m_fScaleY);

        // Sets the origin back to 0 after selectFrame stored an x that included the margin.
        frame_origin_x = 0;
        frame_origin_y = 0;

    }

    public void selectFrame(float x, float y, float width, float height) {

        int nLeft = 0;
        int nTop = 0;

        // Example: 800x480 with scale 1.5 gives nLeft (800-720)/2 = 40 and nTop (480-480)/2 = 0.
        nLeft = (int) (m_nDeviceWidth - JumpoverLotus.g_ins.m_fScaleX * 480) / 2;
        nTop = (int) (m_nDeviceHeight - JumpoverLotus.g_ins.m_fScaleY * 320) / 2;

        _param = new AbsoluteLayout.LayoutParams((int) width, (int) height, (int) x + nLeft, nTop + (int) (y));

        setLayoutParams(_param);
        frame_origin_x = (int) x + nLeft;
        frame_origin_y = (int) y;
        frame_size_width = (int) width;
        frame_size_height = (int) height;

    }

    public void selectBackgroundColor(float r, float g, float b, float a) {

        // Components from 0.0 to 1.0 are scaled to 0–255 and truncated, so 0.5 becomes 127. The
        // color is opaque.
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

    public void addSubViewToScroll(View v) {
        subLayout.addView(v);
    }

    public void insertSubviewAt(int index) {
        if (superview) {
            // Detached first because ViewGroup.addView throws IllegalStateException for a view
            // that already has a parent.
            removeFromSuperview();

        }
        AbsoluteLayout _parentLo = (AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);

        // index is the position among the layout's children. A lower index is drawn beneath the
        // later children.
        _parentLo.addView(this, index);
        superview = true;
    }

    public void setDisable(boolean stat) {
        bDisable = stat;
    }

}
