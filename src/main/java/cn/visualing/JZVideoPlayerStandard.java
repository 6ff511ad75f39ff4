package cn.visualing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * JZVideoPlayer with a thumbnail (a Fresco view) over the picture; a tap on the thumbnail plays too.
 * While playing the thumbnail stays unless setThumbAllowDismiss(true) lets it give way to the picture.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {
    public final SimpleDraweeView thumbImageView;
    private boolean thumbAllowDismiss;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new SimpleDraweeView(context);
        thumbImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JZVideoPlayerStandard.this.onClick(startButton);
            }
        });
        addView(thumbImageView, 1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setThumbAllowDismiss(boolean allow) {
        thumbAllowDismiss = allow;
    }

    @Override
    protected void onStateChanged(boolean playing) {
        super.onStateChanged(playing);
        thumbImageView.setVisibility(playing && thumbAllowDismiss ? View.GONE : View.VISIBLE);
    }
}
