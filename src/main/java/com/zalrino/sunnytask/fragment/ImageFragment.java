/*
 * Shows one image in a zoomable PhotoView, loaded from a file under the resource root when that
 * file exists, or otherwise downloaded in the background when the argument starts with "http".
 * newInstance stores the unit id and image path in the arguments bundle, and onCreate reads them
 * back before onCreateView builds the view. Tapping the photo removes the fragment registered
 * under the tag "imageFragment" from the activity's fragment manager. The static helpers decode a
 * Bitmap from a file or a URL and hand back null instead of throwing when the file is missing or
 * the download fails.
 */
package com.zalrino.sunnytask.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gd.syslearning.R;
import com.zalrino.sunnytask.utils.SharedPreferencesUtil;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.LoadingInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends BaseFragment {
    private String imageUrl;
    private String mUnitID;
    PhotoView image;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ImageFragment.
     */
    public static ImageFragment newInstance(String unitId, String image) {
        // Both values go into the arguments bundle under the keys "image" and "unitId", which
        // onCreate reads back; arguments are kept when the framework recreates the fragment,
        // unlike constructor parameters.
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("image", image);
        args.putString("unitId", unitId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all input has to
     * arrive through newInstance's arguments.
     */
    public ImageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null; the file path below then ends in the text
        // "null", and the download is skipped because of the null check.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image");
            mUnitID= getArguments().getString("unitId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        image = (PhotoView) view.findViewById(cn.visualing.R.id.image);
        // A tap anywhere on the photo closes the viewer by removing the fragment tagged
        // "imageFragment"; commitAllowingStateLoss lets this go through even after the activity
        // has saved its state.
        image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment fragment = fragmentManager.findFragmentByTag("imageFragment");
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        // A local copy under the resource root takes priority; the network is used only when no
        // such file exists and the string starts with "http", which also matches "https".
        File file = new File(SharedPreferencesUtil.getResRoot() + imageUrl);
        if (file.exists()) {
            Bitmap bitmap = getBitmap(file);
            image.setImageBitmap(bitmap);
        }else if(null!=imageUrl&&imageUrl.startsWith("http")){
            doHttpLoad();
        }
        return view;
    }

    public static String encodeUrl(String url) {
        return Uri.encode(url, "-![.:/,%?&=]");
    }

    /**
     * Returns null for a null argument, a missing file or data BitmapFactory cannot decode; the
     * finally block closes the stream whether or not decoding succeeded.
     */
    public static Bitmap getBitmap(File imgFile) {
        Bitmap bitmap = null;
        if (null != imgFile) {
            InputStream is = null;
            try {
                try {
                    is = new BufferedInputStream(new FileInputStream(
                            imgFile));
                    //把流转化为Bitmap图片
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }



    /**
     * The loading dialog appears in onPreExecute, getHttpBitmap runs on a background thread, and
     * onPostExecute runs back on the main thread, where it dismisses the dialog and shows the
     * bitmap only if one arrived.
     */
    public void doHttpLoad() {

        final LoadingInterface dialog = new DefaultDialogLoading();
        AsyncTask<Void,Void,Bitmap> asyncTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                dialog.showDialog(getActivity(),"请稍后");
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap httpBitmap = getHttpBitmap(imageUrl);
                return httpBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                dialog.dismissDialog();
                if (bitmap!=null){
                    image.setImageBitmap(bitmap);
                }

            }
        };
        asyncTask.execute();
    }

    /**
     * Opens the encoded URL with 6-second connect and read timeouts and decodes the response body
     * directly; any exception, such as a timeout or a malformed URL, is printed and gives null.
     * The connection blocks, so callers run this in the background, as doHttpLoad does.
     */
    public static Bitmap getHttpBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(encodeUrl(url));
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(true);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
