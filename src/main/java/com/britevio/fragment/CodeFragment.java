/*
 * Shows a code image for a text: the text is stored in the arguments bundle, and when the view is
 * created the layout's CodeView encodes it through cretaeBitmap together with a bitmap decoded
 * from a drawable resource.
 */
package com.britevio.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.WriterException;
import com.britevio.R;
import com.britevio.ui.CodeView;

/**
 * @Description: 二维码展示fragment
 */
@SuppressLint("ValidFragment")
public class CodeFragment extends Fragment {

    private View view;
    private Bitmap bitmap;
    private CodeView code;
    private String show;
    /**
     * The text to encode comes through the constructor and is kept in the arguments, so a
     * recreated fragment shows it again.
     */
    @SuppressLint("ValidFragment")
    public CodeFragment (String show){
        this.show = show;
        Bundle args = new Bundle ();
        args.putString ("show", show);
        setArguments (args);
    }

    /**
     * This constructor sets no arguments, and onCreateView reads the text only from the arguments.
     */
    public CodeFragment (){
    }
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // The text is read from the arguments, not from the show field, because only the bundle is
        // kept when the system recreates the fragment.
        show = getArguments ().getString ("show");
        view = inflater.inflate (R.layout.one, container,false);
        initView();
        return view;
    }
    public void initView (){
        code = (CodeView)view.findViewById (R.id.code);
        bitmap = BitmapFactory.decodeResource (getActivity ().getResources (), R.drawable.girl);
        try {
            // A WriterException from encoding is only printed, and the inflated view is still
            // returned.
            code.cretaeBitmap (show, bitmap);
        } catch (WriterException e) {
            e.printStackTrace ();
        }
    }
}
