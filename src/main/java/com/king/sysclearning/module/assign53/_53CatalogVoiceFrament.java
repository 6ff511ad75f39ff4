/*
 * Plays the audio of one catalog entry in a fragment laid over the catalog. It reads the entry id,
 * name, book name, optional "type" and mp3 path from the arguments. It resumes from a position
 * stored per catalog id in `DataBaseUtil`, and hands the player UI and playback to
 * `MusicControll`. The work button leaves for a task or report activity and finishes the host. The
 * back button removes only this fragment. On destroy it writes the shared player's current
 * position back under the same id, so the next open of that entry resumes there.
 */
package com.king.sysclearning.module.assign53;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.widght.Toast_Util;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.fragment.BaseFragment;
import com.zalrino.sunnytask.utils.MediaPlayerUtil;
import com.zalrino.sunnytask.utils.MusicControll;
import com.zalrino.sunnytask.utils.StringUtils;

public class _53CatalogVoiceFrament extends BaseFragment implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    String mCatalogId;
    String mCatalogName;
    String mType;
    View view;
    ImageButton backBtn;
    Button workBtn;
    TextView titleTextView;
    RelativeLayout include_controll;
    MusicControll musicControll;
    final int TYPE_PLAY = 1;
    final int TYPE_PAUSE = 2;
    String bookName = "";
    /**
     * A default that `onCreateView` overwrites with the "path" argument before `MusicControll` is
     * created.
     */
    String pathString = "soundEffect/furen.mp3";
    /**
     * Start offset for playback: loaded from `DataBaseUtil` for `mCatalogId` in `onCreateView` and
     * saved again in `onDestroy`.
     */
    int lastPostion = 0;

    public _53CatalogVoiceFrament() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tt_fragment_voice, container, false);
        mCatalogId = getArguments().getString("catalogId");
        bookName = getArguments().getString("bookName");
        // Non-null only when the caller stored "type" (entries whose isSubmit is "0"). `onClick`
        // uses it to choose between the task screen and the report screen.
        mType = getArguments().getString("type");
        mCatalogName = getArguments().getString("catalogName");
        pathString = getArguments().getString("path");
        lastPostion = DataBaseUtil.getLastPostion(getContext(), mCatalogId);
        // The title view is looked up through a different generated `R` class from the rest of the
        // layout.
        titleTextView = (TextView) view.findViewById(xl.kings.gif.R.id.title);
        include_controll = (RelativeLayout) view.findViewById(R.id.include_controll);
        titleTextView.setText(mCatalogName);
        backBtn = (ImageButton) view.findViewById(R.id.iv_back_register);
        workBtn = (Button) view.findViewById(R.id.btn_work);
        // Both buttons route to `onClick` below, which handles them and then forwards the click to
        // the base class.
        backBtn.setOnClickListener(this);
        workBtn.setOnClickListener(this);
        // `lastPostion` must already be loaded here, since the controller receives it as its start
        // point and `play()` is called right after.
        musicControll = new MusicControll(getActivity(), include_controll, pathString, lastPostion);
        musicControll.play();
        // Making the root clickable consumes touches, so taps do not fall through to the catalog
        // list beneath this added fragment.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_work:
                Intent intent;
                // Any non-empty type opens a task screen, chosen by the same book-title test as
                // the catalog. Otherwise the report activity opens.
                if (!StringUtils.isEmpty(mType)) {
                    if (bookName.equals("口语课课练")) {
                        intent = new Intent(getContext(), _53KeKeLianActivity.class);
                    } else {
                        intent = new Intent(getContext(), _53TaskDetailActivity.class);
                    }
                    intent.putExtra("catalogId", mCatalogId);
                    intent.putExtra("catalogName", mCatalogName);
                    intent.putExtra("type", "StuDoWork");
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    intent = new Intent(getActivity(), _53TTReportActivity.class);
                    intent.putExtra("catalogId", mCatalogId);
                    intent.putExtra("catalogName", mCatalogName);
                    startActivity(intent);
                    getActivity().finish();
                }

                break;
            case R.id.iv_back_register:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.down_in,
                        R.anim.down_out);
                // Removes only this fragment, with the same animations used when it was added,
                // uncovering the catalog underneath.
                transaction.remove(_53CatalogVoiceFrament.this).commitAllowingStateLoss();
                break;
        }
        super.onClick(v);

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback as soon as the player reports it is prepared.
        mp.start();

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast_Util.ToastString(getContext(), "播放出错！");
        mp.stop();
        // Returning false marks the error as unhandled, so `MediaPlayer` then calls the completion
        // listener.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {
        // Simulates a tap on the controller's play image, so playback state changes through the
        // same handler a user tap would use.
        musicControll.playImageView.performClick();
        super.onPause();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        // The position is read from the shared `MediaPlayerUtil` instance before `stop()` is
        // called, because that call halts the same player.
        DataBaseUtil.insertMp3Postion(getContext(), MediaPlayerUtil.getInstance().getCurrentPosition(), mCatalogId);
        MediaPlayerUtil.stop();
        // The controller's timer may not exist, so it is cancelled only when set.
        if (musicControll.timer != null) {
            musicControll.timer.cancel();
        }
        super.onDestroy();
    }
}
