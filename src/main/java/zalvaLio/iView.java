/*
 * Wraps an ImageView as an element placed on the activity's FrameLayoutStart AbsoluteLayout.
 * Images come from packaged drawables or from .sdt files on external storage whose first 256 bytes
 * are inverted. Frames are given in scaled 480 by 320 design coordinates, and selectFrame centres
 * them on the real screen. addSubView, insertSubviewAt and removeFromSuperview keep the superview
 * flag in step with the layout. startAnimating runs a worker thread that posts a tick every 500 ms
 * to a handler, which advances the frame index and redraws; onDraw then paints that frame's region
 * from m_customFrameList.
 */
package zalvaLio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.tellerel.jumpoverlotus.JumpoverLotus;
import com.tellerel.jumpoverlotus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class iView extends ImageView {
    public int tag;
    /**
     * Last alpha in the range 0 to 1 set through this class; initWithImage resets it to 1.
     */
    public float alpha;

    public String m_strImage;
    MyImage myImage = new MyImage();
    private final Paint mPaint = new Paint();

    /**
     * Design-size defaults, replaced in the constructor by the real display size.
     */
    int m_nDeviceWidth = 480, m_nDeviceHeight = 320;
    protected JumpoverLotus m_activity;
    public boolean superview = false;
    /**
     * m_nTotalCount is the frame count and must be positive before startAnimating, because the
     * handler takes the index modulo it. m_nCurrentIndex is the frame that onDraw paints.
     */
    public int m_nTotalCount, m_nCurrentIndex;
    public float frame_size_width;
    public float frame_size_height;
    public int frame_center_x;
    public int frame_center_y;
    /**
     * Origin in scaled design coordinates, without the centring offset that selectFrame adds to
     * the layout params.
     */
    public int frame_origin_x;
    public int frame_origin_y;

    private AbsoluteLayout.LayoutParams _param;
    public boolean bDisable = false;
    String rootPath;
    Bitmap m_bmpAnimation;
    /**
     * Volatile because the worker thread reads these while the UI thread changes them.
     */
    volatile Thread m_animationThread = null;
    volatile boolean m_bIsThread = false;

    public iView(Context context) {
        super(context);

        // The context must be the JumpoverLotus activity, or this cast throws ClassCastException.
        m_activity = (JumpoverLotus) context;
        superview = false;

        m_nDeviceWidth = m_activity.getWindowManager().getDefaultDisplay().getWidth();
        m_nDeviceHeight = m_activity.getWindowManager().getDefaultDisplay().getHeight();
        // Whether a marker file exists decides which of two storage roots image files are read
        // from.
        if(isInternalPath())
            rootPath = "/sdcard/KiraKira/";
        else
            rootPath = "/sdcard/sd/KiraKira/";
    }

    boolean isInternalPath() {
        File f = new File("/sdcard/KiraKira/tempdown.dat");
        if (f.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Reads the file named by the trimmed image name plus .sdt in rootPath's image folder,
     * restores the inverted header and decodes the bytes. A missing file is logged and returns
     * null.
     */
    Bitmap getBitmap(String strImage) {

        Bitmap img = null;
        try {
            File f = new File(rootPath + "image/" + strImage.trim() + ".sdt");
            FileInputStream fin = new FileInputStream(f);
            int length = (int) f.length();
            byte[] buffer = new byte[length + 10];
            try {
                fin.read(buffer);
            } catch (IOException ex) {
            }
            try {
                fin.close();
            } catch (IOException ex) {
            }
            // the first 256 bytes of an .sdt file are stored inverted
            for (int i = 0; i < 256; i++) {
                buffer[i] = (byte) (255 - buffer[i]);
            }

            // Only length bytes are decoded, so the ten spare bytes at the end of the buffer are
            // ignored.
            img = BitmapFactory.decodeByteArray(buffer, 0, length);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * iType 0 loads a drawable resource by name. Any other value loads an .sdt file through
     * getBitmap, and a null bitmap falls back to a 5 by 5 frame with no image.
     */
    public void initWithImage(String strImage, int iType) {
        int id;
        if (iType == 0) {
            // getIdentifier returns 0 for an unknown name, and getDrawable then throws
            // Resources.NotFoundException.
            id = getResources().getIdentifier("com.tellerel.jumpoverlotus:drawable/" + strImage.trim(), null, null);
            this.setImageDrawable(getResources().getDrawable(id));
            frame_size_width = getResources().getDrawable(id).getIntrinsicWidth();
            frame_size_height = getResources().getDrawable(id).getIntrinsicHeight();
        } else {

            Bitmap img = null;
            img = getBitmap(strImage);
            if (img != null) {
                this.setImageBitmap(img);
                frame_size_width = img.getWidth();
                frame_size_height = img.getHeight();
            } else {
                frame_size_width = 5;
                frame_size_height = 5;
            }
        }
        // The intrinsic size is scaled into the frame, and the element is placed at the design
        // origin.
        selectFrame(0, 0, frame_size_width * JumpoverLotus.g_ins.m_fScaleX, frame_size_height * JumpoverLotus.g_ins.m_fScaleY);
        frame_origin_x = 0;
        frame_origin_y = 0;
        alpha = 1;
    }

    /**
     * Same marker-file check as isInternalPath.
     */
    boolean isInternalCard() {
        File f = new File("/sdcard/KiraKira/tempdown.dat");
        if (f.exists()) {
            return true;
        }
        return false;
    }

    /**
     * The arguments are already scaled; only the offset that centres the scaled 480 by 320 area on
     * the device is added. On an 800 by 480 screen with both scales at 1.5, that area is 720 by
     * 480, so add_x is 40 and add_y is 0.
     */
    public void selectFrame(float x, float y, float width, float height) {
        int add_x = (int) (m_nDeviceWidth - 480 * JumpoverLotus.g_ins.m_fScaleX) / 2;
        int add_y = (int) (m_nDeviceHeight - 320 * JumpoverLotus.g_ins.m_fScaleY) / 2;
        _param = new AbsoluteLayout.LayoutParams((int) width, (int) height, (int) x + add_x, (int) y + add_y);
        setLayoutParams(_param);
        frame_origin_x = (int) x;
        frame_origin_y = (int) y;
        frame_size_width = (int) width;
        frame_size_height = (int) height;
        // The centre is taken from the float values before truncation.
        frame_center_x = (int) (x + width / 2);
        frame_center_y = (int) (y + height / 2);
    }

    /**
     * Keeps the current frame size and moves the origin so the centre of the frame lands at (cx,
     * cy).
     */
    public void setCenter(float cx, float cy) {

        int add_x = (int) (m_nDeviceWidth - 480 * JumpoverLotus.g_ins.m_fScaleX) / 2;
        int add_y = (int) (m_nDeviceHeight - 320 * JumpoverLotus.g_ins.m_fScaleY) / 2;

        // For example, a frame 100 wide centred at 240 gets origin 190.
        float x = cx - frame_size_width / 2;
        float y = cy - frame_size_height / 2;
        int ix = (int) x;
        int iy = (int) y;
        _param = new AbsoluteLayout.LayoutParams((int) frame_size_width, (int) frame_size_height, ix + add_x, iy + add_y);
        setLayoutParams(_param);
        frame_origin_x = ix;
        frame_origin_y = iy;
    }

    /**
     * Searches the FrameLayoutStart layout tree for any view with that id.
     */
    public boolean isExistId(int nId) {
        AbsoluteLayout v = (AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);
        if (v.findViewById(nId) != null)
            return true;
        return false;
    }

    public void selectTag(int nTag) {
        tag = nTag;
    }

    public void selectBackgroundColor(float r, float g, float b, float a) {
        // Components run from 0 to 1 and are scaled to 0 to 255. The colour stays opaque, and a is
        // applied through the view's image alpha instead.
        setBackgroundColor(Color.rgb((int) (255 * r), (int) (255 * g), (int) (255 * b)));
        setAlpha((int) (255 * a));
        alpha = a;
    }

    public void selectAlpha(float a) {
        setAlpha((int) (255 * a));
        alpha = a;
    }

    /**
     * Does nothing when not attached. Otherwise it stops any frame animation before detaching, so
     * the worker loop ends.
     */
    public void removeFromSuperview() {
        if (superview == false)
            return;
        stopAnimating();
        AbsoluteLayout v = (AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);
        v.removeView(this);
        superview = false;
    }

    public void addSubView() {
        // The flag guards against adding the view twice, which the layout would reject because the
        // view already has a parent.
        if (superview == true)
            return;
        AbsoluteLayout v = (AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);
        v.addView(this);
        superview = true;
    }

    /**
     * Detaches first if attached, so the view can be re-added at nIndex, which sets its drawing
     * order among the layout's children.
     */
    public void insertSubviewAt(int nIndex) {
        if (superview == true)
            removeFromSuperview();
        AbsoluteLayout v = (AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);
        v.addView(this, nIndex);
        superview = true;
    }

    public void setDisable(boolean disable) {
        bDisable = disable;
    }

    /**
     * Needs m_strImage, m_customFrameList and a positive m_nTotalCount set beforehand. The frame
     * sheet is reloaded from file on each start.
     */
    public void startAnimating() {
        m_nCurrentIndex = 0;
        m_bIsThread = true;
        m_bmpAnimation = getBitmap(m_strImage);
        // The new worker replaces m_animationThread before it starts, so any older worker sees it
        // is no longer current and exits.
        creatAniThread();
        m_animationThread.start();
    }

    /**
     * Clearing both ends the worker at its next check and makes onDraw skip the frame overlay.
     */
    public void stopAnimating() {
        m_bIsThread = false;
        m_animationThread = null;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Frame i passes ints 4i to 4i+3 of m_customFrameList to drawRegion, in order.
        if (m_animationThread != null) {
            mPaint.setAlpha(255);
            myImage.drawRegion(canvas, m_bmpAnimation,m_customFrameList[m_nCurrentIndex*4], m_customFrameList[m_nCurrentIndex*4+1], m_customFrameList[m_nCurrentIndex*4+2], m_customFrameList[m_nCurrentIndex*4+3], 0, 0,mPaint);
        }
    }

    /**
     * Four ints per frame, so the 50 slots hold 12 full frames.
     */
    public int[] m_customFrameList = new int[50];


    /**
     * Created on the thread that builds the view, so ticks sent from the worker are handled on
     * that thread.
     */
    Handler anihandler = new Handler() {
        public void handleMessage(Message msg) {
            // With three frames the index runs 0, 1, 2, 0, and postInvalidate then requests
            // onDraw.
            m_nCurrentIndex = m_nCurrentIndex + 1;
            m_nCurrentIndex = m_nCurrentIndex % m_nTotalCount;
            postInvalidate();
        }
    };

    /**
     * Posts one tick every 500 ms while m_bIsThread is true and this worker is still the current
     * one, so a restart leaves one worker running. Any Throwable just ends the loop.
     */
    void creatAniThread() {
        m_animationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (m_bIsThread && m_animationThread == Thread.currentThread()) {
                        Thread.sleep(500);
                        anihandler.sendMessage(anihandler.obtainMessage());
                    }
                } catch (Throwable t) {

                }
            }
        });
    }

}
